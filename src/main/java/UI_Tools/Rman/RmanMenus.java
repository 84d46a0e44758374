/*
 * Builds the shared menu bar of a tool window: the constructor reads the RenderMan major version
 * through RenderInfo, creates RIS 20 or RIS 21 documents and plugins menus to match, adds tools
 * and help menus, and installs all four on a new bar. The menus live in static fields, so each
 * construction replaces them for every instance, and getMenuWithName looks them up by title.
 */
package UI_Tools.Rman;

import UI_Components.KMenu;

import FenvaTor.Rib.Animation.MultiFramer;

import UI_Tools.KTools;
import UI_Tools.Rman.RIS.Ris20DocumentsMenu;
import UI_Tools.Rman.RIS.Ris20PluginsMenu;
import UI_Tools.Rman.RIS.Ris21DocumentsMenu;
import UI_Tools.Rman.RIS.Ris21PluginsMenu;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public abstract class RmanMenus extends KTools {
	private static final long 	serialVersionUID = 1L;

	public static int untitledCounter = 1;

	public static MultiFramer multiframer = new MultiFramer();

	public static JMenu pluginsMenu =null;
	public static JMenu toolsMenu;
	protected static KMenu docsMenu;
	protected static KMenu risDocsMenu =null;

	protected static JMenu helpMenu;
	protected static JMenu risHelpMenu =null;
	private static JMenuBar menuBar;

	protected RmanMenus(String title,  JMenuItem menuItem, int prefItem) {
		super(title, menuItem, prefItem);

		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		menuBar.setRequestFocusEnabled(false);

		RenderInfo.init();
		int majorVersion = RenderInfo.prmanMajorVersionNumber();
		// Versions below 21 get the RIS 20 menus; 21 and anything later, such as 22, get the RIS
		// 21 ones.
		if ( majorVersion < 21) {
			risDocsMenu = new Ris20DocumentsMenu();
			pluginsMenu = new Ris20PluginsMenu();
		} else {
			risDocsMenu = new Ris21DocumentsMenu();
			pluginsMenu = new Ris21PluginsMenu();
		}
		risHelpMenu = new UI_Tools.Rman.RIS.HelpMenu("QLinks");

		toolsMenu = new ToolsMenu();

		docsMenu = risDocsMenu;
		helpMenu = risHelpMenu;

		menuBar.add(docsMenu);
		menuBar.add(pluginsMenu);
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);
		menuBar.setBackground( docsMenu.getBackground());
	}
	public String     getClassName( ) {return getClass().getName();}

	@Override
	public JMenu getMenuWithName( String name) {
		// Titles compare case-insensitively; the plugins menu is not searched, and an unmatched
		// name returns null.
		if (docsMenu.getText().equalsIgnoreCase(name)) return docsMenu;
		if (toolsMenu.getText().equalsIgnoreCase(name)) return toolsMenu;
		if (helpMenu.getText().equalsIgnoreCase(name)) return helpMenu;
		return null;
	}

}
