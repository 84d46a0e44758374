/*
 * Menu of quick links. The location is empty, so each entry of Url.quickLinks is opened as a full
 * address.
 */
package UI_Tools.Rman.RIS;

import FenvaTor.Help.Url;

import UI_Components.KMenu;

/**
 * The quick links of the Rman window, each opened in the system browser.
 */
public class HelpMenu extends KMenu
{
	public HelpMenu(String title)
	{
		super(title);
		addPages("", Url.quickLinks);
	}
}
