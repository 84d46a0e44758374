/*
 * Base for tool windows: internal frames that can be resized, closed, maximized and iconified.
 * Each disables the menu item that opened it and enables it again once the frame is closed, so an
 * item opens one window at a time.
 */
package UI_Tools;

import java.awt.event.ItemEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * A tool window inside the desktop. The menu item that opened it stays disabled while it is open.
 */
public abstract class KTools extends JInternalFrame
{
	protected JMenuItem menuItem;
	/**
	 * Stored for subclasses; the base class never reads it.
	 */
	protected int prefItem;

	protected KTools(String title, JMenuItem menuItem, int prefItem)
	{
		super(title, true, true, true, true);
		this.menuItem = menuItem;
		this.prefItem = prefItem;
		// A null item is allowed; the window then has no item to disable or restore.
		if (menuItem != null) menuItem.setEnabled(false);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosed(InternalFrameEvent e)
			{
				// Runs on internalFrameClosed, after the frame is gone, not when closing starts,
				// so a vetoed close keeps the item disabled.
				if (KTools.this.menuItem != null) KTools.this.menuItem.setEnabled(true);
			}
		});
	}

	/** The tool's menu whose text is name, ignoring case; the base has none. */
	public JMenu getMenuWithName(String name)
	{
		return null;
	}

	/**
	 * True only for a selection change; a deselection gives false.
	 */
	public static boolean getCheckBoxState(ItemEvent e)
	{
		return e.getStateChange() == ItemEvent.SELECTED;
	}
}
