/*
 * Checks MayaNodeIdUtils against .args and .osl files written into a per-test user plugin
 * directory. setUp points user.dir at the temp directory and writes the preferences the code
 * reads: that plugin directory and a RenderMan tree override under stubs, named for version 21.0.
 * args and osl write minimal files declaring a nodeid. The report test reaches the report through
 * the menus, then switches the override to a 20.0 directory.
 */
package Utilities;

import static org.junit.jupiter.api.Assertions.*;

import Preferences.Preferences_2;
import UI_BBXT.BBxt;
import UI_Desktop.Cutter;
import UI_Desktop.KDesktop;
import UI_Tools.Rman.RmanMenus;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rman > Tools > Nodeid Report lists the nodeids that the user's .args files and OSL shaders declare. */
public class MayaNodeIdUtilsTest
{
	@TempDir
	Path home;

	private Path plugins;

	@BeforeEach
	public void setUp() throws Exception
	{
		System.setProperty("user.dir", home.toString());
		plugins = Files.createDirectories(home.resolve("plugins"));
		Preferences_2.write(Preferences_2.PATH_USER_PLUGIN_DIRECTORY, plugins.toString());
		Preferences_2.write(Preferences_2.RMANTREE_OVERRIDE_ON, "true");
		Preferences_2.write(Preferences_2.RMANTREE_OVERRIDE, new File("stubs/RenderManProServer-21.0").getAbsolutePath());
	}

	private void args(String name, String nodeid) throws Exception
	{
		// The id is written as text, so a value such as "seven" can be declared.
		Files.writeString(plugins.resolve(name + ".args"), "<args format=\"1.0\">\n    <rfmdata nodeid=\"" + nodeid
			+ "\" classification=\"rendernode/RenderMan/pattern\"/>\n</args>\n");
	}

	private void osl(String name, String nodeid) throws Exception
	{
		Files.writeString(plugins.resolve(name + ".osl"), "shader " + name + " [[ int rfm_nodeid = " + nodeid
			+ ", string rfm_classification = \"rendernode/RenderMan/pattern\" ]]\n(float Kd = 1, output color result = 0)\n{\n    result = Kd;\n}\n");
	}

	/** Chooses the item of that text in the bar's menu of that name. */
	private static void choose(JMenuBar bar, String menu, String item)
	{
		for (int n = 0; n < bar.getMenuCount(); n++)
		{
			JMenu m = bar.getMenu(n);
			// getItem gives null for a separator, hence the check; every matching item in every
			// menu of that title is clicked.
			if (m.getText().equals(menu))
				for (int k = 0; k < m.getItemCount(); k++) if (m.getItem(k) != null && item.equals(m.getItem(k).getText())) m.getItem(k).doClick();
		}
	}

	@Test
	public void reportListsArgsAndOslIdsUnderTheUserRangeAndOslOnlyFrom21() throws Exception
	{
		args("Checker", "1001");
		args("Stripes", "1002");
		// Declares no nodeid, so it must not appear in the report.
		Files.writeString(plugins.resolve("Plain.args"), "<args format=\"1.0\"/>\n");
		osl("Blend", "1003");
		Cutter.main(new String[0]);
		SwingUtilities.invokeAndWait(() ->
		{
			// This opens an RmanMenus internal frame, whose own Tools menu holds the report.
			choose(Cutter.desktop.getJMenuBar(), "Tools", "Rman");
			for (JInternalFrame f : KDesktop.desktopPane.getAllFrames())
				if (f instanceof RmanMenus) choose(f.getJMenuBar(), "Tools", "Nodeid Report");
			assertEquals("Registered \"nodeid's\"", BBxt.getFrontWindow().getTitle());
			String text = BBxt.getTextPane().getText();
			// With no range preference written, the range is 1 to Cutter.MAX_MAYA_FREE_NODEID.
			assertTrue(text.contains("Minimum: 1\n    Maximum: " + Cutter.MAX_MAYA_FREE_NODEID + "\n"), text);
			assertTrue(text.contains("Args files\n    Checker.args    nodeid 1001\n    Stripes.args    nodeid 1002\n"), text);
			assertTrue(text.contains("OSL shaders\n    Blend.osl    nodeid 1003\n"), text);
			assertFalse(text.contains("Plain"), text);
		});
		// The override is now a new empty directory named for 20.0: args ids stay listed but OSL
		// shaders drop out.
		Preferences_2.write(Preferences_2.RMANTREE_OVERRIDE, Files.createDirectories(home.resolve("RenderManProServer-20.0")).toString());
		SwingUtilities.invokeAndWait(() ->
		{
			MayaNodeIdUtils.writeFullReport();
			String text = BBxt.getTextPane().getText();
			assertTrue(text.contains("Checker.args"), text);
			assertFalse(text.contains("Blend"), text);
		});
	}

	@Test
	public void noIdsGiveNothingToReport() throws Exception
	{
		Files.writeString(plugins.resolve("Plain.args"), "<args format=\"1.0\"/>\n");
		Cutter.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> { });
		// invokeLater keeps the test thread free to look for the dialog while the event thread
		// shows it; the loop gives it about five seconds.
		SwingUtilities.invokeLater(MayaNodeIdUtils::writeFullReport);
		JDialog shown = null;
		for (int tries = 0; shown == null && tries < 100; tries++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "Nothing To Report".equals(((JDialog)w).getTitle())) shown = (JDialog)w;
		}
		assertNotNull(shown);
		shown.dispose();
	}

	@Test
	public void rangeRulesAndUsedIds() throws Exception
	{
		assertEquals(1, MayaNodeIdUtils.getMinNodeId());
		assertEquals(Cutter.MAX_MAYA_FREE_NODEID, MayaNodeIdUtils.getMaxNodeId());
		Preferences_2.write(Preferences_2.HYPERSHADE_NODE_MIN_ID, "1");
		Preferences_2.write(Preferences_2.HYPERSHADE_NODE_MAX_ID, "5");
		// Range 1..5: 1 and 2 are used and 9 lies outside, so 3 is the first free id.
		assertEquals(3, MayaNodeIdUtils.getFirstAvailable(new int[] { 2, 1, 9 }));
		// All five ids are used, so the result is -1.
		assertEquals(-1, MayaNodeIdUtils.getFirstAvailable(new int[] { 5, 4, 3, 2, 1 }));
		// Ids outside 1..5 come back ascending: 0 and 9, while 3 and 5 are valid.
		assertArrayEquals(new int[] { 0, 9 }, MayaNodeIdUtils.getInvalidNodeIds(new int[] { 9, 3, 0, 5 }));
		// Null rather than an empty array when every id is valid.
		assertNull(MayaNodeIdUtils.getInvalidNodeIds(new int[] { 5, 1 }));

		args("Checker", "7");
		args("Broken", "seven");
		osl("Blend", "4");
		// "seven" is skipped, and ids are merged across both file kinds and sorted with no range
		// filter: 7 is kept though it lies above 5.
		assertArrayEquals(new int[] { 4, 7 }, MayaNodeIdUtils.getAllUsedNodeIds());
	}
}
