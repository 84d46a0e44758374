/*
 * Builds one submenu for each subdirectory of lib/RIS under the install tree, filled by
 * addArgsFiles from that subdirectory's Args folder. Only submenus that got an item are added, and
 * when none did, addNone marks the menu as empty.
 */
package UI_Tools.Rman.RIS;

import UI_Tools.Rman.RenderInfo;

import java.io.File;
import java.util.Arrays;

import javax.swing.JMenu;

/**
 * "Plugins" for RenderMan 20: a submenu per plug-in type, with the .args files of
 * $RMANTREE/lib/RIS/&lt;type&gt;/Args.
 */
public class Ris20PluginsMenu extends PluginsMenu
{
	public Ris20PluginsMenu()
	{
		File tree = RenderInfo.getRmanTree();
		File ris = tree == null ? null : new File(tree, "lib/RIS");
		File[] types = ris == null ? null : ris.listFiles(File::isDirectory);
		if (types != null)
		{
			// Sorting orders the submenus by path, since listFiles returns entries in no set
			// order.
			Arrays.sort(types);
			for (File type : types)
			{
				JMenu sub = new JMenu(type.getName());
				if (addArgsFiles(sub, new File(type, "Args")) > 0) add(sub);
			}
		}
		if (getMenuComponentCount() == 0) addNone(ris);
	}
}
