/*
 * Static helpers that turn a Hashtable into String arrays of its keys, its values, "key    value"
 * lines, or keys ordered by value. Each walks table.keys() into a Vector and converts it with
 * VectorUtils.toStringArray.
 */
package Utilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class HashTableUtils
{

	public static String[] getAllValuesWithKey(Hashtable table, String key)
	{
		Vector list = new Vector();
		Enumeration e = table.keys();
		while(e.hasMoreElements())
		{
			// Each key is cast to String, so a table with other key types throws
			// ClassCastException; because keys are unique, the result holds the matching key
			// itself at most once.
			String str = (String)e.nextElement();
			if (str.equals(key)) list.addElement(str);
		}
		return VectorUtils.toStringArray(list);
	}

	public static String[] getAllValues(Hashtable table)
	{
		Vector list = new Vector();
		Enumeration e = table.keys();
		Object obj, v;
		while(e.hasMoreElements())
		{
			obj = e.nextElement();
			if (obj == null) continue;
			v = table.get(obj);
			if (v != null)
				list.addElement(v.toString());
			else
				list.addElement("null");
		}
		return VectorUtils.toStringArray(list);
	}

	public static String[] getAllKeys(Hashtable table)
	{
		Vector list = new Vector();
		Enumeration e = table.keys();
		while(e.hasMoreElements())
		{
			list.addElement(e.nextElement().toString());
		}
		return VectorUtils.toStringArray(list);
	}

	public static String[] getAllKeyValuePairs(Hashtable table)
	{
		String[] k = getAllKeys(table);
		String[] v = getAllValues(table);
		// Pairs k[n] with v[n], relying on getAllKeys and getAllValues enumerating the same table
		// in the same key order.
		for(int n=0; n<k.length; n++)
			k[n] = k[n] + "    " + v[n];
		return k;
	}

	public static String[] getKeysByTheirSortedValues(Hashtable<String, String> table)
	{
		String[] keys = getAllKeys(table);
		if (keys == null) return null;
		Vector<String> out = new Vector<String>();
		// invert the table so the values can be sorted and mapped back to their keys; each value
		// is joined to its key, so keys that share a value are all kept
		Hashtable<String, String> t = new Hashtable<String, String>();
		for(int n=0; n<keys.length; n++) t.put(table.get(keys[n]) + "\0" + keys[n], keys[n]);
		keys = getAllKeys(t);
		// Sorting the joined strings orders by value first, then by key, e.g. {a:"2", b:"1"} gives
		// "1\0b","2\0a" and so returns b, a.
		String[] sortedkeys = TextUtils.sortByAlpha(keys);
		for(int n=0; n<sortedkeys.length; n++)
		{
			out.add(t.get(sortedkeys[n]));
		}
		return VectorUtils.toStringArray(out);
	}
}
