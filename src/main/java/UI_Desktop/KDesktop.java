/*
 * The main frame. It sets the static desktopPane that KAbstractDesktop's helpers use to add and
 * find windows, and makes it the content pane.
 */
package UI_Desktop;

import UI_Desktop.Desktop.ExtendedDesktopPane;
import UI_Desktop.Desktop.KAbstractDesktop;

/**
 * The main frame; its content is the desktop pane that holds the windows.
 */
public class KDesktop extends KAbstractDesktop
{
	public static ExtendedDesktopPane desktopPane;

	public KDesktop()
	{
		super("Cutter");
		// Static, so each new KDesktop replaces the pane that the helpers see.
		desktopPane = new ExtendedDesktopPane();
		setContentPane(desktopPane);
		setSize(1000, 750);
	}
}
