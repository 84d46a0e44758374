/*
 * Holds the text and an index that each getNextStr call advances. getBufferIndex and getBuffer let
 * a caller re-read the raw text between two token positions, including the white space that tokens
 * skip.
 */
package FenvaTor.Html;

/**
 * Splits HTML text into tokens: a whole tag "<...>" or a run of text, skipping the white space
 * before each token. A text run ends at white space or at the next tag; while grabPreformatted
 * is true it ends only at the next tag. getNextStr returns "" at the end of the text.
 */
public class HtmlTokenizer
{
	public boolean grabPreformatted = false;
	private String buffer = "";
	private int index = 0;

	public void setBuffer(String text)
	{
		buffer = (text == null) ? "" : text;
		index = 0;
	}

	public String getNextStr()
	{
		int len = buffer.length();
		while (index < len && Character.isWhitespace(buffer.charAt(index))) index++;
		int begin = index;
		if (index == len) return "";
		if (buffer.charAt(index) == '<')
		{
			int close = buffer.indexOf('>', index);
			// An unclosed tag runs to the end of the text.
			index = (close == -1) ? len : close + 1;
		}
		else if (grabPreformatted)
		{
			// a run that ends the text loses its trailing white space
			int open = buffer.indexOf('<', index);
			index = (open == -1) ? len : open;
			// A run that stops at a tag keeps its trailing white space: the text "a b " followed
			// by a tag comes back with its last space.
			if (open == -1) return buffer.substring(begin).stripTrailing();
		}
		else
		{
			while (index < len && buffer.charAt(index) != '<' && !Character.isWhitespace(buffer.charAt(index))) index++;
		}
		return buffer.substring(begin, index);
	}

	/** The index just after the last token returned. */
	public int getBufferIndex()
	{
		return index;
	}

	public String getBuffer(int begin, int end)
	{
		return buffer.substring(begin, end);
	}

	public String getBuffer(int begin)
	{
		return buffer.substring(begin);
	}
}
