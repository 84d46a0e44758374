/*
 * Scans the text once, left to right, and emits a token with its offsets for each word, number,
 * string or comment. Characters that start none of these, such as operators and white space, are
 * skipped and give no token. Ranges never overlap and come in text order. wordType decides each
 * word's type and is the one point a subclass can change.
 */
package FenvaTor.PixarDev.AbstractDevkit;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Splits C++ text into words, numbers, strings and comments; a word is a keyword when C++ (or its
 * preprocessor) reserves it.
 */
public class DevkitTokenizer
{
	/**
	 * The base wordType never returns TYPE; tokenize itself gives only COMMENT, STRING, NUMBER and
	 * whatever wordType returns.
	 */
	public static final int WORD = 0, NUMBER = 1, STRING = 2, COMMENT = 3, KEYWORD = 4, TYPE = 5;
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(("auto bool break case catch char class "
		+ "const const_cast continue default delete do double dynamic_cast else enum explicit extern false float for "
		+ "friend goto if inline int long mutable namespace new nullptr operator private protected public register "
		+ "reinterpret_cast return short signed sizeof static static_cast struct switch template this throw true try "
		+ "typedef typename union unsigned using virtual void volatile while").split(" ")));

	/** A piece of the text: its type and the range [start, end). */
	public static class Token
	{
		public final int type, start, end;

		Token(int type, int start, int end)
		{
			this.type = type;
			this.start = start;
			this.end = end;
		}
	}

	public Vector<Token> tokenize(String text)
	{
		Vector<Token> tokens = new Vector<Token>();
		int n = 0, len = text.length();
		while (n < len)
		{
			// next is 0 at the last character, so a lone '/' at the end is not read as the start
			// of a comment.
			char c = text.charAt(n), next = n + 1 < len ? text.charAt(n + 1) : 0;
			int start = n, type;
			if (c == '/' && next == '/')
			{
				n = text.indexOf('\n', n);
				n = n < 0 ? len : n;
				type = COMMENT;
			}
			else if (c == '/' && next == '*')
			{
				n = text.indexOf("*/", n + 2);
				n = n < 0 ? len : n + 2;
				type = COMMENT;
			}
			else if (c == '"' || c == '\'')
			{
				// A backslash skips the next character, so an escaped quote does not end the
				// string; an unclosed string stops at the line end and takes the newline with it.
				for (n++; n < len && text.charAt(n) != c && text.charAt(n) != '\n'; n++) if (text.charAt(n) == '\\') n++;
				// Math.min keeps the end within the text when a backslash is the last character.
				n = Math.min(n + 1, len);
				type = STRING;
			}
			else if (Character.isDigit(c))
			{
				while (n < len && (Character.isLetterOrDigit(text.charAt(n)) || text.charAt(n) == '.')) n++;
				// Letters and dots are taken in as well, so 1.5f and 0x1F are each one NUMBER.
				type = NUMBER;
			}
			else if (Character.isLetter(c) || c == '_' || c == '#')
			{
				// '#' is only accepted as the first character, so #include is one word, which
				// wordType then makes a KEYWORD.
				for (n++; n < len && (Character.isLetterOrDigit(text.charAt(n)) || text.charAt(n) == '_'); n++) ;
				type = wordType(text.substring(start, n));
			}
			else
			{
				n++;
				continue;
			}
			tokens.add(new Token(type, start, n));
		}
		return tokens;
	}

	/** KEYWORD for a C++ keyword or a preprocessor directive, else WORD. */
	protected int wordType(String word)
	{
		return KEYWORDS.contains(word) || word.startsWith("#") ? KEYWORD : WORD;
	}
}
