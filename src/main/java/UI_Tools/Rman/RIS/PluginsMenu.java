/*
 * Base for a Plugins menu. Subclasses list a directory's .args files with addArgsFiles and fall
 * back to addNone when nothing is found. A chosen file opens read-only in a desktop text window.
 */
package UI_Tools.Rman.RIS;

import UI_Desktop.Desktop.KAbstractDesktop;

import UI_Window.KWindow.KTextWindow;

import java.io.File;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * "Plugins": the .args files of the RenderMan install, each opened read-only in a text window.
 */
public abstract class PluginsMenu extends JMenu
{
	protected PluginsMenu()
	{
		super("Plugins");
	}

	/** Adds to menu an item per .args file of dir, by name; returns how many. */
	protected static int addArgsFiles(JMenu menu, File dir)
	{
		// Keeps only names ending in .args; the check is case-sensitive.
		File[] files = dir.listFiles((d, name) -> name.endsWith(".args"));
		// listFiles gives null when dir cannot be listed, and that counts as zero files.
		if (files == null) return 0;
		// Sorted by path, so names from one directory appear in path order.
		Arrays.sort(files);
		for (File f : files)
		{
			JMenuItem item = new JMenuItem(f.getName());
			item.addActionListener(e -> openReadOnly(f));
			menu.add(item);
		}
		// The count lets callers decide whether to add the none item.
		return files.length;
	}

	/** A disabled item that tells why there is nothing to list; dir is null without an install. */
	protected void addNone(File dir)
	{
		JMenuItem none = new JMenuItem(dir == null ? "No RenderMan install (RMANTREE)" : "No .args files in " + dir.getPath());
		none.setEnabled(false);
		add(none);
	}

	/** Opens f in a text window titled "Name.args [NOT EDITABLE]" whose text cannot be changed. */
	public static KTextWindow openReadOnly(File f)
	{
		KTextWindow win = new KTextWindow(f);
		win.setTitle(f.getName() + " [NOT EDITABLE]");
		// Editing is turned off before the window is added and shown.
		win.getTextPane().setEditable(false);
		KAbstractDesktop.addWindow(win);
		return win;
	}
}
