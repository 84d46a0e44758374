/*
 * Treats a word as TYPE when it is Rix or Rt followed by an uppercase letter, and leaves every
 * other word to DevkitTokenizer. So RixPattern and RtFloat are types, while Rixel and Rt alone are
 * not.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.PixarDev.AbstractDevkit.DevkitTokenizer;

/**
 * The C++ tokenizer of RIX plug-ins: the names of the RenderMan plug-in API (RixPattern, RtFloat,
 * ...) are types.
 */
public class RixPatternTokenizer extends DevkitTokenizer
{
	protected int wordType(String word)
	{
		boolean rix = (word.startsWith("Rix") && word.length() > 3 && Character.isUpperCase(word.charAt(3)))
			|| (word.startsWith("Rt") && word.length() > 2 && Character.isUpperCase(word.charAt(2)));
		return rix ? TYPE : super.wordType(word);
	}
}
