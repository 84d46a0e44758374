/*
 * Common base of desktop windows, holding a shared message constant for peer connections.
 */
package UI_Window.KWindow;

import javax.swing.JInternalFrame;

/**
 * A window inside the desktop.
 */
public abstract class KAbstractWindow extends JInternalFrame
{
	/** What connecting to a peer gives when the peer refuses the connection. */
	public static final String CANNOT_CONNECT_TO_CLIENT = "Cannot connect to client";

	public KAbstractWindow(String title)
	{
		// The four flags make every window resizable, closable, maximizable and iconifiable.
		super(title, true, true, true, true);
	}
}
