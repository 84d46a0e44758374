/*
 * Static helpers that split, join, filter, sort and wrap text and char arrays. The tokenizers that
 * take a delimiter go through chop, which keeps every block, empty ones included, and then drop
 * the empty blocks. Both chop and those tokenizers collect into a Vector and turn it into an array
 * through VectorUtils. Most methods return new arrays or strings and leave their input as it was.
 */
package Utilities;

import java.util.Arrays;
import java.util.Vector;

public class TextUtils
{
	/** Splits at white space; null for null or blank text. */
	public static String[] tokenize(String text)
	{
		// Trimming first means leading white space never yields an empty first token. Blank text
		// returns null, not an empty array.
		if (text == null || text.trim().length() == 0) return null;
		return text.trim().split("\\s+");
	}

	/** Splits at delim; empty tokens are dropped. */
	public static String[] tokenize(String text, char delim)
	{
		return tokenize(text, String.valueOf(delim));
	}

	/** Splits at each occurrence of the separator string; empty tokens are dropped. */
	public static String[] tokenize(String text, String separator)
	{
		Vector<String> out = new Vector<String>();
		for (String s : chop(text, separator)) if (s.length() > 0) out.addElement(s);
		return VectorUtils.toStringArray(out);
	}

	/** Splits at each occurrence of the separator; block 0 is the text before the first one. */
	public static String[] chop(String text, String separator)
	{
		// Null text gives an empty array, so tokenize(text, separator) also gives an empty array
		// for null, unlike tokenize(text), which gives null.
		if (text == null) return new String[0];
		Vector<String> out = new Vector<String>();
		int begin = 0, at;
		// Example: chop("head\n---\none\n---", "---") finds the separator at 5 and at 12, giving
		// "head\n" and "\none\n", and then the empty tail "".
		while ((at = text.indexOf(separator, begin)) != -1)
		{
			out.addElement(text.substring(begin, at));
			begin = at + separator.length();
		}
		out.addElement(text.substring(begin));
		return VectorUtils.toStringArray(out);
	}

	/** a followed by b; a null a gives a copy of b. */
	public static char[] addToCharArray(char[] a, char[] b)
	{
		if (a == null) a = new char[0];
		if (b == null) b = new char[0];
		char[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	/** a without any of the characters in remove. */
	public static char[] removeFromCharArray(char[] a, char[] remove)
	{
		StringBuffer buf = new StringBuffer();
		for (char c : a) if (new String(remove).indexOf(c) == -1) buf.append(c);
		return buf.toString().toCharArray();
	}

	public static String[] sortByAlpha(String[] list)
	{
		// Sorts a clone, so the caller's array keeps its order; the ordering is String.compareTo,
		// so capitals sort before lower case.
		String[] out = list.clone();
		Arrays.sort(out);
		return out;
	}

	/** n tab characters. */
	public static String getTabString(int n)
	{
		return "\t".repeat(Math.max(n, 0));
	}

	/** text with its lines broken at spaces so that each is at most width characters where it can be. */
	public static String format(String text, int width)
	{
		if (text == null) return null;
		StringBuffer out = new StringBuffer();
		// The -1 limit keeps trailing empty lines, so blank lines survive the wrap.
		for (String line : text.split("\n", -1))
		{
			int length = 0;
			for (String word : line.split(" "))
			{
				// A word longer than width is never split; it just starts a line of its own.
				if (length > 0 && length + 1 + word.length() > width)
				{
					out.append('\n');
					length = 0;
				}
				else if (length > 0)
				{
					out.append(' ');
					length++;
				}
				out.append(word);
				length += word.length();
			}
			out.append('\n');
		}
		// Every input line got a newline appended, so the last one is cut off and the output has
		// as many line breaks as the input.
		return out.substring(0, out.length() - 1);
	}

	/** text without any c. */
	public static String remove(String text, char c)
	{
		return text.replace(String.valueOf(c), "");
	}

	/** The name without its last extension: "Foo.args" gives "Foo". */
	public static String removeExtension(String name)
	{
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that only starts with a dot, such as ".profile", whole.
		return (dot > 0) ? name.substring(0, dot) : name;
	}

	/** The integers among the texts, lowest first; text that is not an integer is skipped. */
	public static int[] sortIntsAscending(String[] list)
	{
		// Only an optionally signed run of digits, after trimming, reaches NumberUtils.strToInt.
		return Arrays.stream(list).filter(s -> s.trim().matches("[-+]?\\d+")).mapToInt(NumberUtils::strToInt).sorted().toArray();
	}
}
