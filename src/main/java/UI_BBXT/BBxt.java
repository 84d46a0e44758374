package UI_BBXT;

import UI_Desktop.KDesktop;

import UI_Window.KWindow.KTextWindow;

import javax.swing.JInternalFrame;

/**
 * Static access to the front text window: the selected window when it is a text window, else
 * the topmost text window.
 */
public class BBxt
{
	public static KTextWindow getFrontWindow()
	{
		if (KDesktop.desktopPane == null) return null;
		if (KDesktop.desktopPane.getSelectedFrame() instanceof KTextWindow) return (KTextWindow)KDesktop.desktopPane.getSelectedFrame();
		for (JInternalFrame f : KDesktop.desktopPane.getAllFrames()) if (f instanceof KTextWindow) return (KTextWindow)f;
		return null;
	}

	public static void setSelection(int begin, int end)
	{
		KTextWindow w = getFrontWindow();
		if (w != null) w.setSelection(begin, end);
	}
}
