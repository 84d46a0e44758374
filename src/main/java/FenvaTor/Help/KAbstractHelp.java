/*
 * Base of the help objects attached to text panes. A subclass supplies the popup, and it may set a
 * default page that a double-click lookup opens in the system browser. A static registry keeps one
 * help object per pane and class, and builds one by reflection on first request.
 */
package FenvaTor.Help;

import UI_Desktop.Cutter;

import UI_Text.KTextPane.KTextPane;

import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The online help of a text pane: its popup on a popup trigger and its documentation lookup on a
 * double-click.
 */
public abstract class KAbstractHelp implements PopUpTriggerListener
{
	protected KTextPane textpane;
	/** The page that the help shows when nothing more specific applies, or null. */
	protected String defaultDocURL = null;

	public KAbstractHelp(KTextPane textpane)
	{
		this.textpane = textpane;
		// Runs before any subclass field initializers, so an override must not depend on the
		// subclass's own fields.
		setDefaultDocURL();
	}

	public void showHelpDocFor(String word, MouseEvent e)
	{
		if (defaultDocURL != null) showDocument(defaultDocURL);
		else Cutter.setLog("    Info:KAbstractHelp.showHelpDocFor() - no documentation for \"" + word + "\"");
	}

	/** Opens a page (an http address or a file path) in the system browser, or logs it where there is none. */
	public static void showDocument(String url)
	{
		try
		{
			// Anything that does not start with http is taken as a local file path and turned into
			// a file URI.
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
		// Reached after an error as well as when browsing is unsupported.
		Cutter.setLog("    Info:KAbstractHelp.showDocument() - no browser to show " + url);
	}

	/** Sets defaultDocURL; the constructor calls it. */
	protected void setDefaultDocURL()
	{
	}

	/**
	 * Shared by every pane; getInstanceByName matches entries by the identity of the pane and the
	 * exact class name.
	 */
	private static Vector<KAbstractHelp> helpers = new Vector<KAbstractHelp>();

	/** Registers a help object (null is ignored) so that getInstanceByName finds it again. */
	public static void add(KAbstractHelp help)
	{
		if (help != null && !helpers.contains(help)) helpers.add(help);
	}

	/** The registered help of that class for the pane, else a new one, registered; null when it cannot be made. */
	public static KAbstractHelp getInstanceByName(String className, KTextPane textpane)
	{
		for (KAbstractHelp h : helpers) if (h.textpane == textpane && h.getClass().getName().equals(className)) return h;
		try
		{
			// The class needs a public constructor taking a KTextPane; any reflection failure, or
			// a class that is not a KAbstractHelp, lands in the catch and yields null.
			KAbstractHelp h = (KAbstractHelp)Class.forName(className).getConstructor(KTextPane.class).newInstance(textpane);
			add(h);
			return h;
		}
		catch (Exception ex)
		{
			Cutter.setLog("    Error:KAbstractHelp.getInstanceByName() - " + ex);
			return null;
		}
	}

	/** The popup menu of a help object. */
	public static class KPopupMenu extends JPopupMenu
	{
	}

	/** An item of a help popup. */
	public static class KPopupMenuItem extends JMenuItem
	{
		public KPopupMenuItem(String text)
		{
			super(text);
		}
	}
}
