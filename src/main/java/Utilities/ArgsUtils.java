package Utilities;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a RenderMan .args file declares. */
public class ArgsUtils
{
	private static final Pattern NODEID = Pattern.compile("<rfmdata\\b[^>]*?\\bnodeid\\s*=\\s*\"([^\"]*)\"");

	/** The nodeid attribute of the file's rfmdata element (as Maya's RenderMan reads it), null when there is none. */
	public static String getNodeidValue(File argsFile)
	{
		String text = FileUtils.read(argsFile);
		if (text == null) return null;
		Matcher m = NODEID.matcher(text);
		return m.find() ? m.group(1).trim() : null;
	}
}
