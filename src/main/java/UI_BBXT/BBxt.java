/*
 * Finds the front window afresh on every call, so each method acts on whichever window is front at
 * that moment. When there is none, queries return a neutral value (null, -1, 0 or false) and
 * actions do nothing.
 */
package UI_BBXT;

import UI_Desktop.KDesktop;
import UI_Desktop.Desktop.KAbstractDesktop;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KTextWindow;

import Utilities.FileUtils;

import java.io.File;

import javax.swing.JInternalFrame;

/**
 * Static access to the front text window: the selected window when it is a text window, else
 * the topmost text window.
 */
public class BBxt
{
	public static KTextWindow getFrontWindow()
	{
		// With no desktop pane yet there can be no window, so null is returned.
		if (KDesktop.desktopPane == null) return null;
		// A selected frame that is not a text window falls through to the search below.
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
		// Gives 0 rather than -1 without a window, so the length can be used as is.
		return (pane == null) ? 0 : pane.getDocument().getLength();
	}

	/** Opens a new text window holding text. */
	public static void newDocument(String title, CharSequence text)
	{
		// A null text is passed on to KTextWindow as null rather than as "".
		KAbstractDesktop.addWindow(new KTextWindow(title, (text == null) ? null : text.toString()));
	}

	/** The line endings the front window saves with: 1 CRLF (win), 2 LF (unix). */
	public static void setOutputFormat(int format)
	{
		KTextWindow w = getFrontWindow();
		if (w != null) w.setOutputFormat(format);
	}

	/** The front window's text, or null without one. */
	public static String getWindowText()
	{
		KTextWindow w = getFrontWindow();
		return w == null ? null : w.text();
	}

	/** The extension, with its dot, of the front window's file; null without one. */
	public static String getWindowExtension()
	{
		File f = getFrontWindowFile();
		String ext = f == null ? null : FileUtils.getExtension(f.getName());
		// The dot is added here, so a.cpp gives ".cpp" when getExtension yields "cpp".
		return ext == null ? null : "." + ext;
	}

	public static File getFrontWindowFile()
	{
		KTextWindow w = getFrontWindow();
		return w == null ? null : w.getFile();
	}

	public static String getWindowTitle()
	{
		KTextWindow w = getFrontWindow();
		return w == null ? null : w.getTitle();
	}

	/** The 0-based line of the front window's text that holds offset. */
	public static int getLineNumberAtOffset(int offset)
	{
		KTextPane pane = getTextPane();
		// The root element's children are the lines, so the index of the child holding offset is
		// the line. Without a window this gives 0, the same as the first line.
		return (pane == null) ? 0 : pane.getDocument().getDefaultRootElement().getElementIndex(offset);
	}

	/** Marks a line (1-based) of the front window. */
	public static void setMarkedStyle(int line)
	{
		KTextWindow w = getFrontWindow();
		if (w != null) w.setMarkedStyle(line);
	}

	public static boolean lineNumberingIsVisible()
	{
		KTextWindow w = getFrontWindow();
		return w != null && w.lineNumberingIsVisible();
	}

	public static void showLineNumbering(boolean flag)
	{
		KTextWindow w = getFrontWindow();
		if (w != null) w.showLineNumbering(flag);
	}

	/** Runs the front window's script: a window connected to Maya sends its text there, else its script handler builds its file, saved first. */
	public static void execute()
	{
		KTextWindow w = getFrontWindow();
		if (w == null) return;
		// The order matters. Sending to the client comes first and skips saving. Without a handler
		// nothing runs. Unsaved text is saved before the handler runs, so it builds the file as it
		// reads on screen.
		if (w.sendToMayaClient()) return;
		if (w.handler == null) return;
		if (!w.isSaved()) w.saveFile();
		w.handler.execute();
	}

	/** True when there is no front window or its text is saved. */
	public static boolean isSaved()
	{
		KTextWindow w = getFrontWindow();
		return w == null || w.isSaved();
	}

	public static void save()
	{
		KTextWindow w = getFrontWindow();
		if (w != null) w.saveFile();
	}
}
