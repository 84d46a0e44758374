package FenvaTor.Help;

import UI_Desktop.Cutter;

import UI_Text.KTextPane.KTextPane;

import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.net.URI;

/**
 * The online help of a text pane: its popup on a popup trigger and its documentation lookup on a
 * double-click.
 */
public abstract class KAbstractHelp implements PopUpTriggerListener
{
	protected KTextPane textpane;

	public KAbstractHelp(KTextPane textpane)
	{
		this.textpane = textpane;
	}

	public void showHelpDocFor(String word, MouseEvent e)
	{
		Cutter.setLog("    Info:KAbstractHelp.showHelpDocFor() - no documentation for \"" + word + "\"");
	}

	/** Opens a page (an http address or a file path) in the system browser, or logs it where there is none. */
	public static void showDocument(String url)
	{
		try
		{
			URI uri = url.startsWith("http") ? new URI(url) : new java.io.File(url).toURI();
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(uri);
				return;
			}
		}
		catch (Exception ex)
		{
			Cutter.setLog("    Error:KAbstractHelp.showDocument() - " + ex);
		}
		Cutter.setLog("    Info:KAbstractHelp.showDocument() - no browser to show " + url);
	}
}
