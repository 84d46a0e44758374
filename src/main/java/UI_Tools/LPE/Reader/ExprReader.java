/*
 * Turns a light path expression into a plain-text explanation. read walks the string by index: it
 * handles '*' and '+' itself, hands '<' to readPair and gives everything else to LPE_Token, whose
 * nextIndex says where to go on. A negative index ends the loop. readFrontWindow takes text from
 * the front pane and shows the result in a new document.
 */
package UI_Tools.LPE.Reader;

import UI_BBXT.BBxt;
import UI_Text.KTextPane.KTextPane;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * Explains a light path expression token by token, one line a token: an LPE_Token at each index
 * (SOLO outside <...>), a <type event> pair read as one sentence, and the * and + qualifiers that
 * follow a regular expression, a group or a pair. Reading stops where a token says so.
 */
public class ExprReader
{
	/** The symbol in a four-character column, then the description. */
	public static String format(String symbol, String description)
	{
		// Pads the symbol to three characters and adds a space, so format("*", "x") gives "*   x".
		return String.format("%-3s %s", symbol, description);
	}

	/** The description of a repeat of the previous event: times reads "2 times", "at least once"... */
	static String repeat(String times)
	{
		return "Repeat the previous lpe event " + times + ".";
	}

	/** The explanation of lpe (an lpe: prefix allowed), a line a token. */
	public static String read(String lpe)
	{
		String line = lpe.trim();
		// The prefix is dropped before indexing, so index 0 is the first character of the
		// expression itself.
		if (line.startsWith("lpe:")) line = line.substring(4);
		StringBuilder text = new StringBuilder();
		int index = 0;
		// A negative index is how a token or pair marks the end of the reading.
		while (index >= 0 && index < line.length())
		{
			char ch = line.charAt(index);
			if (ch == '*' || ch == '+')
			{
				addLine(text, format("" + ch, repeat((ch == '*') ? "zero or more times" : "at least once")));
				index++;
			}
			else if (ch == '<')
			{
				index = readPair(line, index, text);
			}
			else
			{
				LPE_Token token = new LPE_Token(line, index, LPE_Token.SOLO);
				String s = token.toString();
				// When a token cannot describe itself, its tokens text is shown beside the marker
				// string instead.
				addLine(text, s.equals(LPE_Token.NOT_HANDLED_STR) ? format(token.tokens, s) : s);
				// The camera ends the reading, but where it begins the expression the path starts there.
				index = (index == 0 && ch == 'C') ? 1 : token.nextIndex;
			}
		}
		return text.toString();
	}

	/**
	 * Reads the <type event> at index: the event's text, then the type's, make one sentence.
	 * Returns the index after the closing '>', or -1 when a token stopped the reading.
	 */
	private static int readPair(String line, int index, StringBuilder text)
	{
		String sentence = "";
		int next = index + 1;
		// The type is read first and the event second.
		for (int context : new int[] { LPE_Token.SPEC_TYPE, LPE_Token.SPEC_EVENT })
		{
			char ch = LPE_Token.peekNextChar(line, next);
			// A 0 or a '>' ends the pair early, so "<>" reads no tokens.
			if (ch == 0 || ch == '>') break;
			LPE_Token token = new LPE_Token(line, next, context);
			// Event text is put before what was read so far and type text after it, so the
			// sentence starts with the event even though the type comes first.
			sentence = (context == LPE_Token.SPEC_EVENT) ? token + sentence : sentence + token;
			next = token.nextIndex;
		}
		// A closing '>' is consumed when present; without one, next stays on the following
		// character.
		if (LPE_Token.peekNextChar(line, next) == '>') next++;
		// When next is -1, the rest of the line is shown as the pair's symbol.
		addLine(text, format(line.substring(index, (next < 0) ? line.length() : next), sentence));
		return next;
	}

	/** Tools > LPE Reader: the front window's selection, else its current line, explained in a new window. */
	public static void readFrontWindow()
	{
		KTextPane pane = BBxt.getTextPane();
		if (pane == null) return;
		int start = pane.getSelectionStart(), end = pane.getSelectionEnd();
		if (start == end)
		{
			// With no selection, the whole line holding the caret is used.
			Element line = pane.getDocument().getDefaultRootElement().getElement(BBxt.getLineNumberAtOffset(start));
			start = line.getStartOffset();
			// The last line's end offset can pass the document length, so it is clamped.
			end = Math.min(line.getEndOffset(), pane.getDocument().getLength());
		}
		try
		{
			String lpe = pane.getText(start, end - start).trim();
			BBxt.newDocument("LPE Reader", lpe + "\n\n" + read(lpe));
		}
		catch (BadLocationException e) { }
	}

	private static void addLine(StringBuilder text, String s)
	{
		text.append(s);
		// A string that already ends in a newline gets no second one, so each token gives exactly
		// one line.
		if (!s.endsWith("\n")) text.append('\n');
	}
}
