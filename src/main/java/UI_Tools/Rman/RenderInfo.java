/*
 * Resolves the install folder on every call: getRmanTree re-runs init, so a changed environment or
 * preference takes effect at once, and prmanMajorVersionNumber parses the version from the
 * folder's name.
 */
package UI_Tools.Rman;

import Preferences.Preferences_2;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where RenderMan is installed and which version it is. The install is the RMANTREE environment
 * variable, or the path of the RMANTREE override preference when its check box is on.
 */
public class RenderInfo
{
	private static File rmanTree = null;

	public static void init()
	{
		String path = System.getenv("RMANTREE");
		// When the override is on, its value wins even if blank, and a blank value then gives no
		// tree instead of falling back to the environment.
		if (Preferences_2.get(Preferences_2.RMANTREE_OVERRIDE_ON).equals("true")) path = Preferences_2.get(Preferences_2.RMANTREE_OVERRIDE);
		rmanTree = (path == null || path.trim().length() == 0) ? null : new File(path.trim());
	}

	/** The install folder, or null when there is none. */
	public static File getRmanTree()
	{
		init();
		// A path that is not an existing directory counts as no install.
		return rmanTree != null && rmanTree.isDirectory() ? rmanTree : null;
	}

	/** The major version in the install folder's name ("RenderManProServer-21.0" gives 21), -1 without one. */
	public static int prmanMajorVersionNumber()
	{
		File tree = getRmanTree();
		if (tree == null) return -1;
		// A name with no dotted number after a '-', such as one ending in "-21", finds no match
		// and gives -1.
		Matcher m = Pattern.compile("-(\\d+)\\.\\d+").matcher(tree.getName());
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}
}
