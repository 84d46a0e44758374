/*
 * Copies a Vector's elements, each cast to String, into a String array in the same order.
 */
package Utilities;

import java.util.Vector;

public class VectorUtils
{
	public static String[] toStringArray(Vector v)
	{
		String[] out = new String[v.size()];
		for (int n = 0; n < out.length; n++) out[n] = (String)v.elementAt(n);
		return out;
	}
}
