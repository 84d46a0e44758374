package UI_BBXT;

import UI_Desktop.KDesktop;
import UI_Desktop.Desktop.KAbstractDesktop;

import UI_Text.KTextPane.KTextPane;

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

	/** The front window's pane, or null. */
	public static KTextPane getTextPane()
	{
		KTextWindow w = getFrontWindow();
		return (w == null) ? null : w.getTextPane();
	}

	/** -1 without a front window. */
	public static int getSelectionStart()
	{
		KTextPane pane = getTextPane();
		return (pane == null) ? -1 : pane.getSelectionStart();
	}

	/** -1 without a front window. */
	public static int getSelectionEnd()
	{
		KTextPane pane = getTextPane();
		return (pane == null) ? -1 : pane.getSelectionEnd();
	}

	public static int getDocumentLength()
	{
		KTextPane pane = getTextPane();
		return (pane == null) ? 0 : pane.getDocument().getLength();
	}

	/** Opens a new text window holding text. */
	public static void newDocument(String title, CharSequence text)
	{
		KAbstractDesktop.addWindow(new KTextWindow(title, (text == null) ? null : text.toString()));
	}

	/** The line endings the front window saves with: 1 CRLF (win), 2 LF (unix). */
	public static void setOutputFormat(int format)
	{
		KTextWindow w = getFrontWindow();
		if (w != null) w.setOutputFormat(format);
	}
}
