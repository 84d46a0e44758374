/*
 * Adds to the shared help base the items that devkit C++ panes offer. These are a search of the
 * headers under the RMANTREE include directory, plus cut, copy, paste and an item that opens an
 * include. Resolving an include is left to the window's DevkitScriptHandler, and subclasses supply
 * the popups themselves.
 */
package FenvaTor.PixarDev.AbstractDevkit;

import FenvaTor.Help.KAbstractHelp;

import UI_Desktop.Cutter;
import UI_Desktop.Desktop.KAbstractDesktop;

import UI_Text.KTextPane.KTextPane;

import UI_Tools.Rman.RenderInfo;

import UI_Window.KWindow.KTextWindow;

import Utilities.FileUtils;

import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComponent;

/**
 * The help of a devkit C++ pane: the popup's "Find in header" item and its general editing items.
 */
public abstract class DevkitHelp extends KAbstractHelp
{
	public DevkitHelp(KTextPane textpane)
	{
		super(textpane);
	}

	public abstract void popupTypingCompletion(Point origin, String selectedText, int endOffset, MouseEvent e);

	/** A popup whose first item, label, opens the first header under $RMANTREE/include that holds sel, at that line. */
	public KPopupMenu getDefaultDevkitPopup(String label, final String sel, int at)
	{
		KPopupMenu popup = new KPopupMenu();
		popup.add(item(label, a -> findInHeader(sel)));
		return popup;
	}

	private void findInHeader(String sel)
	{
		File tree = RenderInfo.getRmanTree();
		// Only plain files directly in include are searched, not subdirectories; a missing tree
		// leaves headers null, so the search goes straight to the log line.
		File[] headers = tree == null ? null : new File(tree, "include").listFiles(File::isFile);
		if (headers != null && sel.length() > 0)
		{
			// Sorted by path so the same header is found first on every system.
			Arrays.sort(headers);
			for (File h : headers)
			{
				String text = FileUtils.read(h);
				// Windows line ends are folded to a single newline so that the selection offsets
				// count one character per line break.
				int at = text == null ? -1 : (text = text.replace("\r\n", "\n")).indexOf(sel);
				if (at < 0) continue;
				int end = text.indexOf('\n', at);
				// Selects the whole line of the match: from just after the previous newline (0 on
				// the first line, since lastIndexOf gives -1) to the next newline or the end of
				// the text.
				KAbstractDesktop.openFile(h).setSelection(text.lastIndexOf('\n', at) + 1, end < 0 ? text.length() : end);
				return;
			}
		}
		Cutter.setLog("    Info:DevkitHelp.findInHeader() - no header under $RMANTREE/include holds \"" + sel + "\"");
	}

	/** Cut, copy, paste and, when sel names an include that resolves, an item that opens it (else null). */
	public JComponent[] getDefaultPopupItems(MouseEvent e, String sel, final int begin, final int end)
	{
		// items[3] stays null when no include resolves, so callers must skip null entries.
		JComponent[] items = new JComponent[4];
		items[0] = item("Cut", a -> { textpane.select(begin, end); textpane.cut(); });
		items[1] = item("Copy", a -> { textpane.select(begin, end); textpane.copy(); });
		items[2] = item("Paste", a -> { textpane.select(begin, end); textpane.paste(); });
		DevkitScriptHandler handler = textpane.getFrame() instanceof KTextWindow ? ((KTextWindow)textpane.getFrame()).handler : null;
		final File f = handler == null || sel.trim().length() == 0 ? null : handler.convertSelectionToFile(sel);
		if (f != null && f.isFile()) items[3] = item("Open " + f.getName(), a -> KAbstractDesktop.openFile(f));
		return items;
	}

	private static KPopupMenuItem item(String label, ActionListener action)
	{
		KPopupMenuItem mi = new KPopupMenuItem(label);
		mi.addActionListener(action);
		return mi;
	}
}
