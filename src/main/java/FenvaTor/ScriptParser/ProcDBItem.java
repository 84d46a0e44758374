/*
 * Records one procedure that ScriptParser found, and builds a menu item that jumps to it. Choosing
 * the item opens the file if one is given, selects [begin, end) in whatever window BBxt then
 * reports as front, and focuses that window's pane.
 */
package FenvaTor.ScriptParser;

import UI_BBXT.BBxt;

import UI_Desktop.Cutter;
import UI_Desktop.Desktop.KAbstractDesktop;

import java.awt.Font;
import java.io.File;

import javax.swing.JMenuItem;

/**
 * One procedure of a script: its name, its text range and the offset of its name.
 */
public class ProcDBItem
{
	/**
	 * Read once when the class loads, so a later change to Cutter.defaultFont.font does not reach
	 * items made afterwards.
	 */
	public static Font plainFont = Cutter.defaultFont.font;

	public String name;
	/** [0] the first offset of the procedure, [1] the offset after its end. */
	public int[] procOffset;
	/** [0] the offset of the name. */
	public int[] procNameOffset;

	public ProcDBItem(String name, int begin, int end, int nameOffset)
	{
		this.name = name;
		procOffset = new int[] { begin, end };
		procNameOffset = new int[] { nameOffset };
	}

	/**
	 * A menu item, in bold unless plain, that selects the procedure in the front window; with a
	 * file, the file is opened (or brought forward) first.
	 */
	public JMenuItem getHiliteProcItem(File file, boolean plain)
	{
		JMenuItem item = new JMenuItem(name);
		item.setFont(plain ? plainFont : plainFont.deriveFont(Font.BOLD));
		item.addActionListener(e ->
		{
			if (file != null) KAbstractDesktop.openFile(file);
			// Runs after openFile, so with a file the range is selected in the window that is
			// front after opening. Without a file it goes to the current front window.
			BBxt.setSelection(procOffset[0], procOffset[1]);
			if (BBxt.getTextPane() != null) BBxt.getTextPane().requestFocusInWindow();
		});
		return item;
	}
}
