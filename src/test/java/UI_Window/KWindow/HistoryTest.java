/*
 * These tests drive KTextHistoryWindow through its own buttons and text fields, found by walking
 * its component tree, and check both the text it shows and its "Version n of m" label. Saves, or
 * direct addToHistory calls, add versions to a text window's history. The history window is
 * expected to browse them, wrap at both ends, clamp go-to numbers and remove ranges. The buttons
 * and fields lists depend on the order the walk finds them, so the indexes used below follow the
 * comments on those fields.
 */
package UI_Window.KWindow;

import static UI_Desktop.HtmlMenusTest.click;
import static org.junit.jupiter.api.Assertions.*;

import UI_BBXT.BBxt;
import UI_Desktop.Cutter;
import UI_Desktop.KDesktop;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The history of a text window, browsed and pruned in its history window. */
public class HistoryTest
{
	@TempDir
	Path home;

	/**
	 * Set by look and read by shown and goTo.
	 */
	private KTextHistoryWindow hw;
	private List<JButton> buttons;	// back, forward, go to, Remove
	private List<JTextField> fields;	// go to, from, to

	/**
	 * Caches the window and its controls in the depth-first order that find produces.
	 */
	private void look(KTextHistoryWindow w)
	{
		hw = w;
		buttons = find(w.getContentPane(), JButton.class, new ArrayList<JButton>());
		fields = find(w.getContentPane(), JTextField.class, new ArrayList<JTextField>());
	}

	private String shown()
	{
		// Joins the shown text and the first label with "|", after removing any " [at ...]" part
		// from the label, giving for example "c|Version 3 of 3".
		return hw.getTextPane().getText() + "|" + find(hw.getContentPane(), JLabel.class, new ArrayList<JLabel>()).get(0).getText().replaceAll(" \\[at .*\\]", "");
	}

	/**
	 * Types n into the go-to field and presses the go-to button.
	 */
	private void goTo(String n)
	{
		fields.get(0).setText(n);
		buttons.get(2).doClick();
	}

	@Test
	public void savesBrowsesAndPrunesTheHistoryOfTheFrontWindow() throws Exception
	{
		File f = home.resolve("a.rib").toFile();
		System.setProperty("user.dir", home.toString());
		Cutter.main(new String[] { f.getPath() });
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() ->
		{
			KTextWindow w = BBxt.getFrontWindow();
			// Each save adds a version, so three saves leave three, with "c" the newest.
			for (String s : new String[] { "a", "b", "c" })
			{
				w.setText(s);
				w.saveFile();
			}
			// The third menu's first component is expected to open a history window; it is then
			// picked out from the desktop's frames.
			JMenu tools = Cutter.desktop.getJMenuBar().getMenu(2);
			((JMenuItem)tools.getMenuComponent(0)).doClick();
			for (JInternalFrame frame : KDesktop.desktopPane.getAllFrames()) if (frame instanceof KTextHistoryWindow) look((KTextHistoryWindow)frame);
			// The history window opens on the newest version.
			assertEquals("c|Version 3 of 3", shown());
			buttons.get(0).doClick();
			assertEquals("b|Version 2 of 3", shown());
			buttons.get(1).doClick();
			assertEquals("c|Version 3 of 3", shown());
			goTo("2");
			assertEquals("b|Version 2 of 3", shown());
			// Removing versions 1 to 2 leaves only version 3, and the history window then shows
			// "c".
			fields.get(1).setText("1");
			fields.get(2).setText("2");
			buttons.get(3).doClick();
			assertEquals(1, w.getHistorySize());
			assertEquals("c", hw.getTextPane().getText());
		});
	}

	@Test
	public void fileCloseClosesTheSelectedHistoryWindowNotItsTextWindow() throws Exception
	{
		System.setProperty("user.dir", home.toString());
		Cutter.main(new String[] { home.resolve("b.rib").toString() });
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() ->
		{
			KTextWindow w = BBxt.getFrontWindow();
			w.saveFile();
			click("Tools", "History");
			// The history window just opened is the selected frame, so the following File > Close
			// acts on it.
			JInternalFrame history = KDesktop.desktopPane.getSelectedFrame();
			assertEquals("History: b.rib", history.getTitle());
			click("File", "Close");
			assertTrue(history.isClosed());
			assertFalse(w.isClosed());
		});
	}

	@Test
	public void wrapsAtBothEndsClampsGoToAndRefusesBadNumbers() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			// Built directly, without the desktop, and addToHistory records versions without
			// saving to any file.
			KTextWindow w = new KTextWindow("t", "");
			for (String s : new String[] { "a", "b", "c" })
			{
				w.setText(s);
				w.addToHistory();
			}
			look(new KTextHistoryWindow(w));
			// Forward at the newest version wraps to version 1, and back at the first wraps to the
			// last.
			buttons.get(1).doClick();
			assertEquals("a|Version 1 of 3", shown());
			buttons.get(0).doClick();
			assertEquals("c|Version 3 of 3", shown());

			// Go-to numbers are clamped to the range 1 to 3 and the field is rewritten with the
			// clamped value; text that is not a number leaves the view unchanged.
			goTo("0");
			assertEquals("a|Version 1 of 3", shown());
			assertEquals("1", fields.get(0).getText());
			goTo("40");
			assertEquals("c|Version 3 of 3", shown());
			assertEquals("3", fields.get(0).getText());
			goTo("x");
			assertEquals("c|Version 3 of 3", shown());

			// Refused in turn: a non-number, an end past the size (4 of 3), and a start of 0.
			// Nothing is removed by these, as the size check below confirms.
			assertFalse(w.removeHistoryFromTo("x", "2"));
			assertFalse(w.removeHistoryFromTo("2", "4"));
			assertFalse(w.removeHistoryFromTo("0", "1"));
			assertFalse(w.removeHistoryFromTo("1", "3"));	// would leave nothing to show
			assertEquals(3, w.getHistorySize());
			// Removing just version 2 leaves "a" and "c". getHistoryAt counts from 0, returns null
			// past the end, and holds the text at element 0.
			assertTrue(w.removeHistoryFromTo("2", "2"));
			assertEquals("a c", w.getHistoryAt(0)[0] + " " + w.getHistoryAt(1)[0]);
			assertNull(w.getHistoryAt(2));
		});
	}

	/**
	 * Walks depth-first in component order, recursing into every container, matches included, so a
	 * match's own children are collected too.
	 */
	private static <T> List<T> find(Container c, Class<T> type, List<T> out)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child)) out.add(type.cast(child));
			if (child instanceof Container) find((Container)child, type, out);
		}
		return out;
	}
}
