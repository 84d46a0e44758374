/*
 * Tokenises the file's tags in order and returns at the first rfmdata tag, so any later rfmdata
 * tag is never read.
 */
package Utilities;

import FenvaTor.Args.ArgsTokenizer;

import java.io.File;

/** What a RenderMan .args file declares. */
public class ArgsUtils
{
	/** The nodeid attribute of the file's rfmdata element (as Maya's RenderMan reads it), null when there is none. */
	public static String getNodeidValue(File argsFile)
	{
		ArgsTokenizer tokenizer = new ArgsTokenizer();
		tokenizer.setBuffer(FileUtils.read(argsFile));
		String tag;
		while ((tag = tokenizer.nextTag()) != null)
			if (ArgsTokenizer.getTagName(tag).equals("rfmdata")) return ArgsTokenizer.getAttribute(tag, "nodeid");
		return null;
	}
}
