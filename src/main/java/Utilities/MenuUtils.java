/*
 * Works on menu items whose text is a directory path: a validity test against the file system,
 * plus sorting and array conversion that leave the input Vector unchanged.
 */
package Utilities;

import java.io.File;
import java.util.Vector;

import javax.swing.JMenuItem;

/**
 * Helpers for menus whose items are named by a directory path.
 */
public class MenuUtils
{
	/** True while the item's text is the path of an existing directory. */
	public static boolean itemIsValid(JMenuItem item)
	{
		// Checked against the file system on every call, so an item turns invalid as soon as its
		// directory disappears.
		return item != null && new File(item.getText()).isDirectory();
	}

	/** A new Vector of the items sorted by their text. */
	public static Vector sortMenuItemsByAlpha(Vector items)
	{
		Vector<JMenuItem> out = new Vector<JMenuItem>(items);
		// Uses case-sensitive String order; every element must be a JMenuItem.
		out.sort((a, b) -> a.getText().compareTo(b.getText()));
		return out;
	}

	public static JMenuItem[] toMenuItemArray(Vector items)
	{
		JMenuItem[] out = new JMenuItem[items.size()];
		// Keeps the input order; an element that is not a JMenuItem fails at the cast.
		for (int n = 0; n < out.length; n++) out[n] = (JMenuItem)items.elementAt(n);
		return out;
	}
}
