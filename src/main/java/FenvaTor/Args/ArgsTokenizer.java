/*
 * Holds the whole text and a position. nextTag moves the position past each tag it returns.
 * getShaderType rewinds it to the start, so it must not be called in the middle of a nextTag loop.
 * The static helpers take apart the text of one tag.
 */
package FenvaTor.Args;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the tags of an .args file (the XML that describes a RenderMan shading plug-in's
 * parameters) one at a time. Comments are skipped; text between tags is not returned.
 */
public class ArgsTokenizer
{
	public static final String[] SHADER_TYPE_NAMES =
	{
		"bxdf", "displacement", "displayfilter", "integrator", "light",
		"lightfilter", "pattern", "projection", "samplefilter"
	};
	private String buffer = "";
	private int pos = 0;

	public void setBuffer(String text)
	{
		// Comments are removed up front, even when they span lines, so tags inside them are never
		// returned.
		buffer = (text == null) ? "" : text.replaceAll("(?s)<!--.*?-->", "");
		pos = 0;
	}

	/** The next tag without its angle brackets, e.g. "param name=\"gain\"/" or "/page"; null at the end. */
	public String nextTag()
	{
		int begin = buffer.indexOf('<', pos);
		if (begin == -1) return null;
		boolean quoted = false;
		for (int n = begin + 1; n < buffer.length(); n++)
		{
			char c = buffer.charAt(n);
			// A '>' inside a double-quoted attribute value does not end the tag.
			if (c == '"') quoted = !quoted;
			else if (c == '>' && !quoted)
			{
				pos = n + 1;
				return buffer.substring(begin + 1, n).trim();
			}
		}
		// A tag with no closing '>' ends the scan; because the position is left at the end, later
		// calls return null too.
		pos = buffer.length();
		return null;
	}

	/** The element name of a tag, with the '/' of a closing tag: "param", "/param". */
	public static String getTagName(String tag)
	{
		// The pattern can match nothing, so find always succeeds; a tag that starts with '?' gets
		// the empty string as its name.
		Matcher m = Pattern.compile("^/?[\\w:.-]*").matcher(tag);
		m.find();
		return m.group();
	}

	/** The value of the attribute, or null. */
	public static String getAttribute(String tag, String name)
	{
		// The word boundary keeps "name" from matching inside "uiname". Only double-quoted values
		// are found, and the name is used in the regex as it stands.
		Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	/** The value in <shaderType><tag value="..."/></shaderType>, or null without one. */
	public String getShaderType()
	{
		pos = 0;
		String tag;
		boolean inShaderType = false;
		while ((tag = nextTag()) != null)
		{
			String name = getTagName(tag);
			if (name.equals("shaderType")) inShaderType = !tag.endsWith("/");
			else if (name.equals("/shaderType")) inShaderType = false;
			else if (inShaderType && name.equals("tag")) return getAttribute(tag, "value");
		}
		return null;
	}
}
