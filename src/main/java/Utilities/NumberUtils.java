/*
 * Converts a colour to lower-case hex text and text to an int, logging instead of throwing when
 * the text is not a number.
 */
package Utilities;

import UI_Desktop.Cutter;

import java.awt.Color;

public class NumberUtils
{
	/** The colour as "#rrggbb"; null gives black. */
	public static String convertToHex(Color c)
	{
		if (c == null) c = Color.black;
		// Alpha is dropped: new Color(255, 0, 16) gives "#ff0010".
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	/** The integer the text holds, 0 (logged) when it holds none. */
	public static int strToInt(String s)
	{
		try
		{
			// The text is trimmed first, so " 42 " gives 42, while "4.2" is not an int and gives
			// 0.
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException ex)
		{
			Cutter.setLog("    Error:NumberUtils.strToInt() - not an integer: " + s);
			return 0;
		}
	}
}
