package Utilities;

import UI_BBXT.BBxt;

import UI_Desktop.Cutter;
import UI_Desktop.Desktop.KAbstractDesktop;

import FenvaTor.Html.HtmlTag;
import FenvaTor.Html.HtmlTokenizer;

import UI_Text.KTextPane.KTextPane;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

/**
 * Static helpers for re-indenting HTML text and for exporting styled text-pane content as colored
 * HTML.
 */
public class HTMLUtils
{
	// =====================================
	// Purpose: return a properly tabbed and linebroke version of
	// 			input.
	// =====================================
	public static String[] reformat(String src)
	{
		Vector<String> listOfLines = new Vector<String>();
		Vector<String> listOfLineElements = new Vector<String>();
		StringBuffer outBuf = new StringBuffer();
		StringBuffer lineBuf = new StringBuffer();
		HtmlTokenizer tok = new HtmlTokenizer();
		// Null or blank input returns null before the tokenizer is touched.
		if (src == null || src.trim().length() == 0) return null;
		tok.setBuffer(src);
		// step 0a) separate out the head portion, which should not be messed with
		String tag = tok.getNextStr();
        int bodyIndex = -1;
        while (!tag.equals(""))
        {
			String name = HTMLUtils.getTagName(tag);
			if (name != null && name.equals("/head"))
            {
				bodyIndex = tok.getBufferIndex();
            }
			tag = tok.getNextStr();
        }
        if (bodyIndex != -1)
        {
			outBuf.append(tok.getBuffer(0, bodyIndex));
			src = tok.getBuffer(bodyIndex);
        }
        // String.split drops trailing empty strings, so blank lines at the very end are not kept.
        String[] lines = src.split("\\n");
        if (lines == null || lines.length == 0) return null;
		// step 1) consolidate tags that span lines
		boolean consolidate = false;
		// A line that starts with "<" but does not end with ">" holds the start of a tag.
		// Following lines are appended to it, with no separator, until one ends with ">".
		for(int n=0; n<lines.length; n++)
		{
			String line = lines[n];
			if (consolidate)
			{
				if (line.endsWith(">"))
				{
					lineBuf.append(line);
					listOfLines.add(lineBuf.toString());
					lineBuf.setLength(0);
					consolidate = false;
				}
				else
				{
					lineBuf.append(line);
				}
			}
			else
			{
				if (line.startsWith("<") && !line.endsWith(">"))
				{
					lineBuf.append(lines[n]);
					consolidate = true;
				}
				else
				{
					listOfLines.add(lines[n]);
				}
			}
		}
		// A tag start that no later line closes keeps the lines joined to it.
		if (consolidate) listOfLines.add(lineBuf.toString());
		// step 1a) repeat the separation of repeated div elements
		lines = VectorUtils.toStringArray(listOfLines);
		listOfLines.clear();
		lineBuf.setLength(0);
		// Each pass splits one leading div tag off a line that starts with two div tags. Five
		// passes leave a line that began with up to six div tags as one tag per line.
		for(int j=0; j<5; j++) lines = breakRepeatedDivs(lines);
        // step 2) separate out all tag elements onto their own lines
		// 2a) must be a different line if the element is a block begin element
		// 2b) must also be a different line if the element is a block end element
		Hashtable<String, String> tableOfLineElementNames = new Hashtable<String, String>();
		// This flag is on only while lines are split into tags and text, and it is reset before
		// indenting.
		tok.grabPreformatted = true;
		for(int n=0; n<lines.length; n++)
		{
			listOfLineElements.clear();
			tableOfLineElementNames.clear();
			tok.setBuffer(lines[n]);
			String s = tok.getNextStr();
			String prevCloseTag = "";
			String prevOpenTag = "";
			while(!s.equals(""))
			{
				if (s.startsWith("<"))
				{
					listOfLineElements.add(s);
				}
				else
				{
					// Only the first text token right after a closing tag listed in HtmlTag.Style
					// gets a leading space. Text that starts with punctuation or a closing bracket
					// is left as is.
					if (HtmlTag.Style.containsKey(prevCloseTag.toLowerCase())
							&& !s.startsWith(".")
							&& !s.startsWith(",")
							&& !s.startsWith(":")
							&& !s.startsWith(";")
							&& !s.startsWith(")")
							&& !s.startsWith("]")
							&& !s.startsWith("}")
							&& !s.startsWith(">")
					)
					{
						listOfLineElements.add(" " + s);
					}
					else
					{
						listOfLineElements.add(s);
					}
					// Any text token ends the "just after a closing tag" state.
					prevCloseTag = "";
				}
				// if it is a beginning tag then keep the name
				if (s.startsWith("<"))
				{
					prevOpenTag = "";
					prevCloseTag = "";
					String tname = HTMLUtils.getTagName(s);
					if (tname != null && !tname.startsWith("/"))
					{
						// Records the tag names opened on this line, so a matching closer can stay
						// on the same line.
						tableOfLineElementNames.put(tname, tname);
						prevOpenTag = tname;
					}
					if (tname != null && tname.startsWith("/"))
					{
						prevCloseTag = tname;
					}
				}
				s = tok.getNextStr();
			}
			lineBuf.setLength(0);
			for(int i=0; i<listOfLineElements.size(); i++)
			{
				String ele = listOfLineElements.elementAt(i);
				if (ele == null || ele.length() == 0) continue;
				if (!ele.startsWith("<"))
				{
					lineBuf.append(ele);
					continue;
				}
				// if the element is a block begin, then it should be placed on new line
				if (HTMLUtils.isBlockBegin(ele))
				{
					lineBuf.append(ele);
				}
				else if (HTMLUtils.isBlockEnd(ele))
				{
					// check against table, if it is a match then keep it on this line
					String fullname = HTMLUtils.getTagName(ele);
					// For example, "/div" gives "div", which is the key an opening tag stored in
					// the table.
					String tname = (fullname == null) ? "" : fullname.substring(1);
					// The opener is on this line, so the closer ends the line.
					if (HTMLUtils.isBlockEnd(ele) && tableOfLineElementNames.containsKey(tname))
					{
						tableOfLineElementNames.remove(tname);
						lineBuf.append(ele);
						listOfLines.add(lineBuf.toString());
						lineBuf.setLength(0);
					}
					else
					{
						// With no opener on this line, pending text is flushed and the closer goes
						// on a line of its own.
						if (lineBuf.length() > 0)
						{
							listOfLines.add(lineBuf.toString());
						}
						listOfLines.add(ele);
						lineBuf.setLength(0);
					}
				}
				else
				{
					lineBuf.append(ele);
				}
			}
			if (lineBuf.length() > 0)
			{
				listOfLines.add(lineBuf.toString());
			}
		}
		tok.grabPreformatted = false;
		// step 3) assign tabs per input specs
		lines = VectorUtils.toStringArray(listOfLines);
		listOfLines.setSize(0);
		int tabcount = 0;
		String tabstr = "";
		String extratabs = "";
		boolean isEnd;
		for(int n=0; n<lines.length; n++)
		{
			isEnd = false;
			String line = lines[n];
			// Empty lines stay blank, with no indentation.
			if (line.length() == 0)
			{
				outBuf.append("\n");
				continue;
			}
			//-----------------------------------
			// do the begin first=begin, end else normal
			//-----------------------------------
			// check for single line
			if (HTMLUtils.isBlockBegin(line) && HTMLUtils.isBlockEnd(line))
			{
				extratabs = "";
			}
			else if (HTMLUtils.isBlockBegin(line))
			{
				extratabs = "";
				// The opening line is printed at the current depth because tabstr is only updated
				// after the append. For example, "<div>" at depth 0 gets no tab and the next line
				// gets one.
				tabcount++;
			}
			else if (HTMLUtils.isBlockEnd(line))
			{
				extratabs = "";
				isEnd = true;
				// The depth is lowered and tabstr updated before the append, so a closer lines up
				// with its opener. The depth never goes below zero.
				tabcount = (--tabcount < 0) ? 0 : tabcount;
				tabstr = TextUtils.getTabString(tabcount);
			}
			else
			{
				tok.setBuffer(line);
				String[] s = TextUtils.tokenize(line);
				// A line that TextUtils.tokenize returns null for is left out of the output.
				if (s == null)
				{
					continue;
				}
			}
			outBuf.append(tabstr).append(extratabs).append(line).append("\n");
			if (!isEnd)
			{
				tabstr = TextUtils.getTabString(tabcount);
			}
		}
		// Element 0 is the indentation in effect after the last line. Element 1 is the head text
		// followed by the re-indented body.
		String[] out = new String[2];
		out[0] = tabstr;
		out[1] = outBuf.toString();
		return out;
	}

	public static boolean isStyleBeginTagStr(String str)
	{
		String name = getTagName(str);
		if (name == null) return false;
		return HtmlTag.StyleBegin.containsKey(name);
	}

	public static boolean isBeginTagStr(String str)
	{
		String name = getTagName(str);
		if (name == null) return false;
		return HtmlTag.Open.containsKey(name);
	}

	/**
	 * Returns null for null or blank input, or when only one end is a bracket. Returns "" when
	 * neither end is a bracket. Otherwise returns the first token inside the brackets, lowercased,
	 * so closing tags keep their leading slash, as in "/head".
	 */
	public static String getTagName(String fullTagStr)
	{
		if (fullTagStr == null || fullTagStr.trim().length() == 0) return null;
		fullTagStr = fullTagStr.trim();
		if (!fullTagStr.startsWith("<") && !fullTagStr.endsWith(">")) return "";
		if (fullTagStr.startsWith("<") && fullTagStr.endsWith(">"))
		{
			String innerTagStr = fullTagStr.substring(1, fullTagStr.length()-1);
			String[] tok = TextUtils.tokenize(innerTagStr);
			return (tok == null || tok.length == 0) ? null : tok[0].toLowerCase();
		}
		return null;
	}

	public static boolean isEndTagStr(String str)
	{
		String name = getTagName(str);
		if (name == null) return false;
		return HtmlTag.Close.containsKey(name);
	}

	/**
	 * Looks only at the first tag on the line: the first token between "<" and the first ">".
	 */
	private static boolean isBlockBegin(String str)
	{
		String s = str.trim();	// need to do this first so that we get pot between leading whitespace and open arrow bracket
		if (!str.trim().startsWith("<")) return false;
		// the tag text ends at the first close bracket
		int firstCloseBracket = s.indexOf('>');
		if (firstCloseBracket == -1) return false;		// if not found, then false
		s = s.substring(1, firstCloseBracket);
		String[] tok = TextUtils.tokenize(s);
		if (tok == null || tok.length == 0) return false;
		s = tok[0];
		return HtmlTag.BlockBegin.containsKey(s.toLowerCase());
	}

	/**
	 * Looks only at the last tag on the line. Everything between its "<" and the final ">" is used
	 * as the key, lowercased, so any attributes stay part of it.
	 */
	private static boolean isBlockEnd(String str)
	{
		String s = str.trim();	// need to do this first so that we get pot between leading whitespace and open arrow bracket
		if (!s.endsWith(">")) return false;
		// find the rightmost '<'
		int lastOpenBracket = s.lastIndexOf('<');
		if (lastOpenBracket == -1) return false;
		// since this ends with a close bracket then the string between the last open bracket
		// and the string end should be the tag name
		s = s.substring(lastOpenBracket);
		s = s.substring(1, s.length()-1);
		return HtmlTag.BlockEnd.containsKey(s.toLowerCase());
	}

	public static boolean _isBlockEnd(String str)
	{
		if (!str.trim().startsWith("<")) return false;
		String[] tok = TextUtils.tokenize(str);
		if (tok == null || tok.length == 0) return false;
		String tagname;
		if (tok.length == 1)
		{
			// A single token means the whole text between the first and last characters is the tag
			// name.
			tagname = str.substring(1, str.length()-1);
		}
		else
		{
			// the tag name ends at the first space
			int firstSpaceIndex = str.indexOf(' ');
			tagname = str.substring(1, firstSpaceIndex);
		}
		return HtmlTag.BlockEnd.containsKey(tagname.toLowerCase());
	}

	/**
	 * Only opening div tags qualify, since a closer's name is "/div". Lines with fewer than two
	 * tokens are passed through untrimmed.
	 */
	private static String[] breakRepeatedDivs(String[] lines)
	{
		HtmlTokenizer tok = new HtmlTokenizer();
		Vector<String> listOfLines = new Vector<String>();
		Vector<String> tokenList = new Vector<String>();
		for(int n=0; n<lines.length; n++)
		{
			String line = lines[n].trim();
			tokenList.setSize(0);
			tok.setBuffer(line);
			String t = tok.getNextStr();
			while (!t.equals(""))
			{
				tokenList.add(t);
				t = tok.getNextStr();
			}
			if (tokenList.size() < 2)
			{
				listOfLines.add(lines[n]);
				continue;
			}
			String[] tokens = VectorUtils.toStringArray(tokenList);
			if (tokens == null || tokens.length < 2)
			{
				listOfLines.add(lines[n]);
				continue;
			}
			String t0 = getTagName(tokens[0]);
			String t1 = getTagName(tokens[1]);
			if (t0 != null && t0.equalsIgnoreCase("div")
				&& t1 != null && t1.equalsIgnoreCase("div"))
			{
				listOfLines.add(tokens[0]);
				// get the rest of the line
				int len = tokens[0].length();
				// The remainder is cut from the trimmed line, after the first token's length.
				listOfLines.add(line.substring(len));
			}
			else
			{
				listOfLines.add(lines[n]);
			}
		}
		return VectorUtils.toStringArray(listOfLines);
	}

	public static String generateHTML(JEditorPane editor, boolean openInWindow)
	{
		// A null editor falls back to the pane from BBxt. It must be a KTextPane backed by a
		// DefaultStyledDocument, or the method logs and returns null.
		if (editor == null) editor = BBxt.getTextPane();
		if (editor == null || !(editor instanceof KTextPane))
		{
			Cutter.setLog("    Error:KAbstractDesktop.ExportHtmlAction - front window editor is not an instance of KTextPane");
			return null;
		}
		KTextPane textpane = (KTextPane)editor;
		Document doc = textpane.getDocument();
		if (doc == null || !(doc instanceof DefaultStyledDocument))
		{
			Cutter.setLog("    Error:KAbstractDesktop.ExportHtmlAction - front window text pane is not a styled document");
			return null;
		}
		// get the beginning and end of selection. If no selection them convert entire document
		int begin = BBxt.getSelectionStart();
		int end = BBxt.getSelectionEnd();
		// A selection starting at offset 0, 1 or 2 is widened to start at 0; a bare caret is not.
		begin = (begin <= 2 && begin != end) ? 0 : begin;
		if (begin == -1 || end == -1)
		{
			Cutter.setLog("    Error:KAbstractDesktop.ExportHtmlAction - cannot get start and end offsets of the selection");
			return null;
		}
		else if (begin == end)
		{
			begin = 0;
			end = BBxt.getDocumentLength();
		}
		int n;
		StringBuffer buf = new StringBuffer();
		buf.append("<pre>");
		// if the selection has preceding whitespace, then the first character should be tagged via hex
		// otherwise, we could have problems with the whitespace after the preceding closing tag.
		StringBuffer tag = new StringBuffer();
		Color color;					// need this to drop the opening font tag for whitespace chars
		Color currColor = null;
		char c;
		Vector skipped = new Vector();
		// Leading whitespace goes out before the first font tag, so that tag opens at the first
		// visible character. Its color becomes the starting color.
		for(n=begin; n<end; n++)
		{
			c = textpane.getCharAt(n).charAt(0);
			if (!Character.isWhitespace(c))
			{
				currColor = DocumentUtils.getCharacterStyleColor(doc, n);
				break;
			}
			String str;
			switch(c)
			{
				case '\t':	str = "    ";	break;
				case '<':	str = "&lt;";	break;
				case '>':	str = "&gt;";	break;
				default:	str = ""+c;		break;
			}
			skipped.addElement(str);
		}
		int skipLen = skipped.size();
		for(n=0; n<skipLen; n++) buf.append((String)skipped.elementAt(n));
		skipped.setSize(0);
		buf.append("<font color=\"" + NumberUtils.convertToHex(currColor) + "\">");
		boolean tagOpen = true;		// because we just output a font tag
		StringBuffer whiteSpaceBuf = new StringBuffer();
		for(n=begin+skipLen; n<end; n++)
		{
			color = DocumentUtils.getCharacterStyleColor(doc, n);
			c = textpane.getCharAt(n).charAt(0);
			// I need to buffer up the whitespace because we can have 2+ spaces between words
			// so I only want to output the whitespace when I hit a non-whitespace character
			if (Character.isWhitespace(c))
			{
				if (c == '\t')
				{
					whiteSpaceBuf.append("    ");
				}
				else if (c == '\n')
				{
					// append space after pre text, this will allow sequential lines to be preserved
					if (n-1 > begin+skipLen && textpane.getCharAt(n-1).charAt(0) == '\n')
						whiteSpaceBuf.append("  \n");
					else
						whiteSpaceBuf.append("\n");
				}
				else
				{
					whiteSpaceBuf.append("" + c);
				}
				continue;
			}
			// a color change is indicated
			if (!Character.isWhitespace(c) && !color.equals(currColor))
			{
				if (tagOpen)
				{
					tag.append("</font>");
					// When a span closes, pending whitespace goes after "</font>", outside the
					// colored text.
					tag.append(whiteSpaceBuf.toString());
					whiteSpaceBuf.setLength(0);
					tagOpen = false;
				}
				// Black text gets no font tag and stays outside any span.
				if (!color.equals(Color.black))
				{
					// When a span opens, pending whitespace goes before "<font>".
					tag.append(whiteSpaceBuf.toString());
					whiteSpaceBuf.setLength(0);
					tag.append("<font color=\"").append(NumberUtils.convertToHex(color)).append("\">");
					tagOpen = true;
				}
				currColor = color;
			}
			switch(c)
			{
				case '\t':
				{
					buf.append("    ");
					buf.append(tag.toString());
					break;
				}
				case '\n':
				{
					buf.append(" \n");	// trailing space
					buf.append(tag.toString());
					break;
				}
				default:
				{
					buf.append(whiteSpaceBuf.toString());
					whiteSpaceBuf.setLength(0);
					buf.append(tag.toString());
					if (c == '<')
						buf.append("&lt;");
					else if (c == '>')
						buf.append("&gt;");
					else if (c == '&')
						buf.append("&amp;");
					else buf.append(c);
					break;
				}
			}
			// The tag text is cleared after each character, so a color change is emitted only
			// once.
			tag.setLength(0);
		}
		// Trailing whitespace goes after the final "</font>" and before "</pre>".
		if (tagOpen) buf.append("</font>");
		if (buf.length() > 0)
		{
			buf.append(whiteSpaceBuf.toString());
			buf.append("</pre>");
			if (openInWindow)
			{
				// The title uses the current frame count, which is then incremented so the next
				// export gets a new name.
				String title = "untitled_"+KAbstractDesktop.getFrameCount()+".html";
				KAbstractDesktop.incrFrameCount();
				BBxt.newDocument(title, buf);
			}
		}
		return buf.toString();
	}
}
