/*
 * Before the desktop starts, these tests turn on the RenderMan tree override and point it at a
 * stub install, a temporary tree, or nothing. They then open the Rman internal frame through Tools
 * > Rman. The frame's Docs and Plugins menus follow the major version found in that tree: 21 gets
 * the Ris21 menus, while 20 or no install gets the Ris20 ones. The Tools > Rman item is disabled
 * while the frame is open and enabled again when it closes. The stub paths are relative, so they
 * resolve against the directory the tests run in.
 */
package UI_Tools.Rman;

import static UI_Desktop.HtmlMenusTest.click;
import static org.junit.jupiter.api.Assertions.*;

import FenvaTor.Help.Url;
import Preferences.Preferences_2;
import UI_BBXT.BBxt;
import UI_Desktop.Cutter;
import UI_Desktop.KDesktop;
import UI_Tools.Rman.RIS.HelpMenu;
import UI_Tools.Rman.RIS.Ris20DocumentsMenu;
import UI_Tools.Rman.RIS.Ris20PluginsMenu;
import UI_Tools.Rman.RIS.Ris21DocumentsMenu;
import UI_Tools.Rman.RIS.Ris21PluginsMenu;
import UI_Window.KWindow.KTextWindow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tools > Rman opens the Rman window, whose menus follow the installed RenderMan. */
public class RmanMenusTest
{
	@TempDir
	Path home;

	/**
	 * Found by start and clicked by openRman.
	 */
	private JMenuItem rmanItem;

	/**
	 * The preferences are written before main runs. The first test later rewrites them and reopens
	 * the frame, showing they are read again each time the Rman window opens.
	 */
	private void start(String rmanTree) throws Exception
	{
		System.setProperty("user.dir", home.toString());
		Preferences_2.write(Preferences_2.RMANTREE_OVERRIDE_ON, "true");
		Preferences_2.write(Preferences_2.RMANTREE_OVERRIDE, rmanTree);
		Cutter.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> { });
		JMenu tools = menu(Cutter.desktop.getJMenuBar(), "Tools");
		for (int n = 0; n < tools.getItemCount(); n++)
			if (tools.getItem(n) != null && "Rman".equals(tools.getItem(n).getText())) rmanItem = tools.getItem(n);
	}

	/** Chooses Tools > Rman and returns the window it opened. */
	private RmanMenus openRman()
	{
		rmanItem.doClick();
		// The menu item stays disabled while the Rman window exists, so clicking it again cannot
		// open a second one.
		assertFalse(rmanItem.isEnabled());
		for (JInternalFrame f : KDesktop.desktopPane.getAllFrames())
			if (f instanceof RmanMenus) return (RmanMenus)f;
		// fail always throws, and its generic return type lets it stand as the return value.
		return fail("no Rman window");
	}

	/**
	 * Exact, case-sensitive match on the text, or null; getMenuWithName is the case-blind
	 * counterpart tested below.
	 */
	private static JMenu menu(JMenuBar bar, String text)
	{
		for (int n = 0; n < bar.getMenuCount(); n++) if (bar.getMenu(n).getText().equals(text)) return bar.getMenu(n);
		return null;
	}

	@Test
	public void version21And20GetTheirMenusAndPluginsOpenReadOnly() throws Exception
	{
		File args21 = new File("stubs/RenderManProServer-21.0/lib/plugins/Args").getAbsoluteFile();
		// Three levels up from Args (plugins, lib) is the RenderManProServer-21.0 directory, which
		// becomes the override.
		start(args21.getParentFile().getParentFile().getParent());
		SwingUtilities.invokeAndWait(() ->
		{
			RmanMenus w = openRman();
			JMenuBar bar = w.getJMenuBar();
			assertEquals(4, bar.getMenuCount());
			assertInstanceOf(Ris21DocumentsMenu.class, menu(bar, "Docs"));
			assertInstanceOf(Ris21PluginsMenu.class, menu(bar, "Plugins"));
			assertInstanceOf(ToolsMenu.class, menu(bar, "Tools"));
			assertInstanceOf(HelpMenu.class, menu(bar, "QLinks"));
			assertTrue(menu(bar, "Docs").getItem(0).getToolTipText().startsWith(Url.docs.ris21));

			JMenu plugins = menu(bar, "Plugins");
			// File.list gives no order, so the names are sorted to match the order the Plugins
			// menu is expected to use.
			String[] names = args21.list();
			java.util.Arrays.sort(names);
			assertEquals(names.length, plugins.getItemCount());
			for (int n = 0; n < names.length; n++) assertEquals(names[n], plugins.getItem(n).getText());
			// Opening a plugin shows its file read-only, with " [NOT EDITABLE]" added to the
			// title.
			plugins.getItem(0).doClick();
			KTextWindow text = BBxt.getFrontWindow();
			assertEquals(names[0] + " [NOT EDITABLE]", text.getTitle());
			assertEquals(new File(args21, names[0]), text.getFile());
			assertFalse(text.getTextPane().isEditable());

			// Closing the Rman window re-enables Tools > Rman, which the second half relies on to
			// reopen it.
			w.doDefaultCloseAction();
			assertTrue(rmanItem.isEnabled());
		});

		// Builds a minimal 20.0 tree with one args file under lib/RIS/pattern/Args. The 20 plugins
		// menu is expected to show "pattern" as a submenu holding that file.
		File args20 = home.resolve("RenderManProServer-20.0/lib/RIS/pattern/Args").toFile();
		args20.mkdirs();
		Files.writeString(new File(args20, "Old.args").toPath(), "<args format=\"1.0\"/>\n");
		// Changed between event-thread blocks without restarting; the reopened window picks up the
		// new tree and the docs location.
		Preferences_2.write(Preferences_2.RMANTREE_OVERRIDE, home.resolve("RenderManProServer-20.0").toString());
		Preferences_2.write(Preferences_2.RIS20_DOCS_LOCATION, home.resolve("docs").toString());
		SwingUtilities.invokeAndWait(() ->
		{
			JMenuBar bar = openRman().getJMenuBar();
			assertInstanceOf(Ris20DocumentsMenu.class, menu(bar, "Docs"));
			// For 20 the doc tooltips begin with the configured docs directory followed by a
			// slash.
			assertTrue(menu(bar, "Docs").getItem(0).getToolTipText().startsWith(home.resolve("docs") + "/"));
			JMenu plugins = menu(bar, "Plugins");
			assertInstanceOf(Ris20PluginsMenu.class, plugins);
			assertEquals("pattern", plugins.getItem(0).getText());
			assertEquals("Old.args", ((JMenu)plugins.getItem(0)).getItem(0).getText());
		});
	}

	@Test
	public void reformatHtmlLeavesANotEditablePluginWindowUnchanged() throws Exception
	{
		start(new File("stubs/RenderManProServer-21.0").getAbsolutePath());
		SwingUtilities.invokeAndWait(() ->
		{
			menu(openRman().getJMenuBar(), "Plugins").getItem(0).doClick();
			KTextWindow text = BBxt.getFrontWindow();
			String before = text.text();
			click("Edit", "Reformat HTML");
			assertEquals(before, text.text());
			// The title keeps its read-only suffix and gains no asterisk, confirming the reformat
			// made no change.
			assertEquals("StubChecker.args [NOT EDITABLE]", text.getTitle());
		});
	}

	@Test
	public void menusAreFoundCaseBlindAndNoInstallIsVersionMinusOne() throws Exception
	{
		// An empty override means no install, which the version query reports as -1; that check is
		// made off the event thread.
		start("");
		assertEquals(-1, RenderInfo.prmanMajorVersionNumber());
		SwingUtilities.invokeAndWait(() ->
		{
			RmanMenus w = openRman();
			// getMenuWithName ignores case and returns the very same menu instance, or null when
			// no menu has that name.
			assertSame(menu(w.getJMenuBar(), "QLinks"), w.getMenuWithName("qLINKS"));
			assertSame(menu(w.getJMenuBar(), "Docs"), w.getMenuWithName("docs"));
			assertNull(w.getMenuWithName("Render"));
			JMenu plugins = menu(w.getJMenuBar(), "Plugins");
			assertInstanceOf(Ris20PluginsMenu.class, plugins);
			// With no install the Ris20 plugins menu is used, and its first item is disabled.
			assertFalse(plugins.getItem(0).isEnabled());
		});
	}
}
