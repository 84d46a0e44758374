package UI_Window.KWindow;

import javax.swing.JInternalFrame;

/**
 * A window inside the desktop.
 */
public abstract class KAbstractWindow extends JInternalFrame
{
	public KAbstractWindow(String title)
	{
		super(title, true, true, true, true);
	}
}
