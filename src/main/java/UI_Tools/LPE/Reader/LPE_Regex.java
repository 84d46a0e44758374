/*
 * Parses a bracketed part of a light path expression. The constructor scans from index to the
 * first unquoted closing bracket, then splits the body into items and sorts them into a kind.
 * toString turns that into a sentence, through describe for each item and ExprReader.repeat for
 * counts. Clearing isSolo switches toString to a short trailing phrase.
 */
package UI_Tools.LPE.Reader;

import java.util.ArrayList;
import java.util.List;

/**
 * The bracketed part of a light path expression that starts at an index: a set of events or of
 * quoted lpe groups in [...], or a repeat count in {...}. valid is false when the closing bracket
 * is missing; toString says what the expression matches.
 */
public class LPE_Regex
{
	private static final int GROUPS = 1;
	static final int EVENTS = 2;
	private static final int COUNT = 3;

	public boolean valid = false;
	/** false when the expression follows an event char and so narrows that event. */
	public boolean isSolo = true;
	/** the expression with its brackets */
	public String expr = "";
	/**
	 * Stays -1 when no closing bracket is found.
	 */
	public int nextIndex = -1;
	/** GROUPS (quoted names only), EVENTS (a set of events: a token of its own) or COUNT ({...}). */
	public int bodyType = 0;
	private boolean negated = false;
	private final List<String> items = new ArrayList<>();

	public LPE_Regex(String lpeLine, int index)
	{
		// Anything but '{' at index is treated as an opening '['.
		char close = (lpeLine.charAt(index) == '{') ? '}' : ']';
		boolean quoted = false;
		for (int i = index + 1; i < lpeLine.length() && !valid; i++)
		{
			char ch = lpeLine.charAt(i);
			// A single quote turns quoting on or off, so a closing bracket inside 'name' does not
			// end the expression.
			if (ch == '\'') quoted = !quoted;
			else if (ch == close && !quoted)
			{
				valid = true;
				nextIndex = i + 1;
				expr = lpeLine.substring(index, nextIndex);
			}
		}
		if (!valid) return;
		String body = expr.substring(1, expr.length() - 1);
		if (close == '}')
		{
			bodyType = COUNT;
			// A count keeps its whole trimmed body as one item; it is checked only in toString.
			items.add(body.trim());
			return;
		}
		// A leading ^ negates the set and is skipped.
		negated = body.startsWith("^");
		int i = negated ? 1 : 0;
		while (i < body.length())
		{
			char ch = body.charAt(i);
			int end = i + 1;
			if (ch == '\'' || ch == '<')
			{
				// A quoted name or a <...> event runs to its closing quote or '>', inclusive. With
				// no closing character it runs to the body's end, so "<D" is one item.
				end = body.indexOf((ch == '<') ? '>' : '\'', i + 1) + 1;
				if (end == 0) end = body.length();
			}
			else while (end < body.length() && Character.isDigit(body.charAt(end))) end++;
			// Spaces separate items and are dropped.
			if (ch != ' ') items.add(body.substring(i, end));
			i = end;
		}
		bodyType = EVENTS;
		// When every item is quoted the body is a group set; an empty body stays EVENTS.
		if (!items.isEmpty() && items.stream().allMatch(s -> s.startsWith("'"))) bodyType = GROUPS;
	}

	@Override
	public String toString()
	{
		if (!isSolo) return " specific to the " + expr + " regular expression";
		if (bodyType == COUNT)
		{
			// Limit -1 keeps a trailing empty field, so "2," splits in two and reads as at least 2
			// times, {1,3} as 1 to 3 times, and {2} as 2 times.
			String[] n = items.get(0).split(",", -1);
			if (!items.get(0).matches("\\d+(,\\d*)?")) return "Error. " + expr + " is not a count such as {2} or {1,3}.";
			if (n.length == 1) return ExprReader.repeat(n[0] + " times");
			return ExprReader.repeat(n[1].isEmpty() ? "at least " + n[0] + " times" : n[0] + " to " + n[1] + " times");
		}
		List<String> names = new ArrayList<>();
		for (String item : items) names.add(describe(item));
		return (negated ? "Evaluate any event but these: " : "Evaluate any one of these events: ") + String.join(", ", names) + ".";
	}

	private static String describe(String item)
	{
		// Quoted names and <...> events are named as they are written.
		if (item.startsWith("'")) return "the " + item + " lpe group";
		if (item.startsWith("<")) return "the " + item + " event";
		// Digits after the letter name a lobe, used only for D, S and U: "D2" gives "Diffuse
		// scattering (lobe 2)".
		String lobe = (item.length() > 1) ? " (lobe " + item.substring(1) + ")" : "";
		switch (item.charAt(0))
		{
			case 'D': return "Diffuse scattering" + lobe;
			case 'S': return "Specular scattering" + lobe;
			case 'U': return "User material properties" + lobe;
			case 'L': return "geometric Light";
			case 'O': return "emissive (glowing) Object";
			case 'T': return "Transmission";
			case 'R': return "Reflection";
			case 'C': return "Camera";
			case '.': return "any event";
			// Any other character is echoed in quotes.
			default: return "'" + item + "'";
		}
	}
}
