/*
 * Fills this menu directly with the args entries of lib/plugins/Args under the install tree, and
 * falls back to addNone when there is no tree or no entry was added.
 */
package UI_Tools.Rman.RIS;

import UI_Tools.Rman.RenderInfo;

import java.io.File;

/**
 * "Plugins" for RenderMan 21 and above: the .args files of $RMANTREE/lib/plugins/Args.
 */
public class Ris21PluginsMenu extends PluginsMenu
{
	public Ris21PluginsMenu()
	{
		File tree = RenderInfo.getRmanTree();
		File dir = tree == null ? null : new File(tree, "lib/plugins/Args");
		if (dir == null || addArgsFiles(this, dir) == 0) addNone(dir);
	}
}
