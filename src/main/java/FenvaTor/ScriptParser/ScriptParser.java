/*
 * Chooses a scan by the lower-cased extension and fills one ScriptStructure with ProcDBItems in
 * text order. For brace languages, a regex finds a header and control keywords are rejected. The
 * header must then have a balanced argument group, optional qualifiers or an initializer list, and
 * a braced body whose matching close ends the procedure. Scanning resumes after that body, so
 * definitions nested inside one are not listed. Python defs end by indentation instead.
 */
package FenvaTor.ScriptParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the procedures of a script by its extension: C-like function definitions (cpp, h, c,
 * osl, sl), Python def, Tcl and MEL proc. Other extensions give no procedures.
 */
public class ScriptParser
{
	/** Type words, then the name before "(": a definition when its parameters are followed by a body. */
	private static final Pattern C_LIKE = Pattern.compile("^[ \\t]*(?:[A-Za-z_][\\w:<>,]*[ \\t*&]+)*([~A-Za-z_][\\w:~]*)[ \\t]*(?=\\()", Pattern.MULTILINE);
	/** Tcl "proc name args {body}". */
	private static final Pattern TCL = Pattern.compile("^[ \\t]*proc[ \\t]+([^\\s{}]+)", Pattern.MULTILINE);
	/** MEL "global proc type name(args) {body}". */
	private static final Pattern MEL = Pattern.compile("^[ \\t]*(?:global[ \\t]+)?proc[ \\t]+(?:[\\w\\[\\]]+[ \\t]+)?(\\w+)[ \\t]*(?=\\()", Pattern.MULTILINE);
	/**
	 * Group 1 is the def line's indentation: its length decides where the def ends, and its end is
	 * the procedure's begin offset.
	 */
	private static final Pattern DEF = Pattern.compile("^([ \\t]*)def[ \\t]+(\\w+)", Pattern.MULTILINE);
	/** What may stand between the parameters and the body: qualifiers, a constructor's initializers. */
	private static final Pattern BEFORE_BODY = Pattern.compile("\\s*(?:(?:const|override|final|noexcept)\\s*)*(?::[^;{}]*)?\\{");
	/**
	 * Tested against the whole name, because a line such as "if (x) {" fits C_LIKE's header shape
	 * and would otherwise be listed.
	 */
	private static final Pattern KEYWORD = Pattern.compile("if|for|while|switch|catch|return|sizeof");

	private ScriptStructure structure = new ScriptStructure();

	/** ext: the extension without its dot. */
	public ScriptParser(String text, String ext)
	{
		// A null text leaves the structure empty; ext itself must not be null.
		if (text == null) return;
		ext = ext.toLowerCase();
		if (ext.equals("py")) findDefs(text);
		else if (ext.equals("tcl")) findBraced(text, TCL);
		else if (ext.equals("mel")) findBraced(text, MEL);
		else if (ext.matches("cpp|h|c|osl|sl")) findBraced(text, C_LIKE);
	}

	public ScriptStructure getStructure()
	{
		return structure;
	}

	/** Each match whose name is followed by its parameters and a braced body, which ends the procedure. */
	private void findBraced(String text, Pattern pattern)
	{
		// Without anchoring bounds, ^ still means a real line start after the region is moved past
		// a body, not the region's first character.
		Matcher m = pattern.matcher(text).useAnchoringBounds(false);
		while (m.find())
		{
			if (KEYWORD.matcher(m.group(1)).matches()) continue;
			// Whitespace between the name and its arguments is skipped. For Tcl, the group found
			// next is the argument list, either braced or a single word.
			int at = m.end(1);
			while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
			at = skipGroup(text, at);
			// An argument bracket that never closes drops this match, and the scan goes on.
			if (at == -1) continue;
			Matcher body = BEFORE_BODY.matcher(text).region(at, text.length());
			if (!body.lookingAt()) continue;
			// body.end() - 1 is the opening brace. A body that never closes runs to the end of the
			// text instead of dropping the procedure.
			int end = skipGroup(text, body.end() - 1);
			if (end == -1) end = text.length();
			// The begin offset skips the line's leading spaces and tabs; the name offset is where
			// the name itself starts.
			structure.procDB.addElement(new ProcDBItem(m.group(1), skipBlanks(text, m.start()), end, m.start(1)));
			// Restricting the region to after the body is what keeps inner matches from being
			// listed.
			m.region(end, text.length());
		}
	}

	/**
	 * at must be inside text; it stops at the first character that is neither a space nor a tab.
	 */
	private static int skipBlanks(String text, int at)
	{
		while (text.charAt(at) == ' ' || text.charAt(at) == '\t') at++;
		return at;
	}

	/**
	 * The offset after the group that starts at at: a bracketed group up to its matching bracket,
	 * else a word; -1 when the bracket is never closed.
	 */
	private static int skipGroup(String text, int at)
	{
		if (at >= text.length()) return -1;
		char open = text.charAt(at);
		// Only ( and { start a bracketed group, so a Tcl argument word falls through to the word
		// branch.
		char close = open == '(' ? ')' : open == '{' ? '}' : 0;
		if (close == 0)
		{
			while (at < text.length() && !Character.isWhitespace(text.charAt(at)) && text.charAt(at) != '{') at++;
			return at;
		}
		// Only the opening character's own kind is counted, including any inside strings or
		// comments. For "(a, (b)) {" from its '(', depth goes 1, 2, 1, 0 and the offset after the
		// second ')' is returned.
		for (int depth = 0; at < text.length(); at++)
		{
			if (text.charAt(at) == open) depth++;
			else if (text.charAt(at) == close && --depth == 0) return at + 1;
		}
		return -1;
	}

	/** Python: a def runs up to the last line before the next one that is not blank and indented no deeper. */
	private void findDefs(String text)
	{
		Matcher m = DEF.matcher(text);
		while (m.find())
		{
			int indent = m.group(1).length(), end = text.length();
			// Walks each following line start. The first non-blank line indented no deeper than
			// the def ends it; blank lines never end it.
			for (int line = text.indexOf('\n', m.end()); line != -1; line = text.indexOf('\n', line + 1))
			{
				int next = text.indexOf('\n', line + 1);
				String s = text.substring(line + 1, next == -1 ? text.length() : next);
				// Indentation is counted in characters, so a tab counts as one. With a def at
				// indent 4, body lines at 8 and then a line at 4, the def ends at the newline
				// before that line.
				if (s.trim().length() > 0 && s.length() - s.stripLeading().length() <= indent)
				{
					end = line;
					break;
				}
			}
			while (Character.isWhitespace(text.charAt(end - 1))) end--;
			structure.procDB.addElement(new ProcDBItem(m.group(2), m.end(1), end, m.start(2)));
		}
	}
}
