/*
 * Builds menus of web pages. Each {title, page} pair becomes an item that opens the joined address
 * through the help's document call.
 */
package UI_Components;

import FenvaTor.Help.KAbstractHelp;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu whose items open pages in the system browser, as the help does.
 */
public class KMenu extends JMenu
{
	public KMenu(String title)
	{
		super(title);
	}

	/** An item per {title, page}, opening location + page; its tool tip shows the address. */
	protected void addPages(String location, String[][] pages)
	{
		for (String[] page : pages)
		{
			// page[0] is the label. page[1] is appended to location with no separator added, and
			// the result is captured by this item's listener.
			String address = location + page[1];
			JMenuItem item = new JMenuItem(page[0]);
			item.setToolTipText(address);
			item.addActionListener(e -> KAbstractHelp.showDocument(address));
			add(item);
		}
	}
}
