package Utilities;

import java.awt.Color;

public class NumberUtils
{
	/** The colour as "#rrggbb"; null gives black. */
	public static String convertToHex(Color c)
	{
		if (c == null) c = Color.black;
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}
}
