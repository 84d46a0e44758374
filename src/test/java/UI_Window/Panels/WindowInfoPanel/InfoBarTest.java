/*
 * Drives the real program end to end: each test writes a Python file into a fresh temp directory,
 * opens it through Cutter.main and inspects the front text window's info bar. start opens the
 * window, infoBar takes the panel north of its content pane, find reaches widgets by type,
 * openProcedures opens the procedures menu and item picks an entry by label. Swing calls run
 * inside invokeAndWait, except waitForFocus, which polls from the test thread.
 */
package UI_Window.Panels.WindowInfoPanel;

import static org.junit.jupiter.api.Assertions.*;

import Preferences.Preferences_2;
import UI_BBXT.BBxt;
import UI_Desktop.Cutter;
import UI_Window.KWindow.KTextWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The info bar of a text window as the program builds it. */
public class InfoBarTest
{
	@TempDir
	Path home;

	/**
	 * Beta's three-line body is followed by a blank line and a top-level print, which lets the
	 * selection test check where a procedure ends.
	 */
	private static final String PY = "import sys\n\ndef alpha():\n    return 1\n\ndef beta(x):\n    if x:\n        pass\n\nprint(beta(1))\n";

	private KTextWindow start(String name, String text) throws Exception
	{
		System.setProperty("user.dir", home.toString());
		Path f = Files.writeString(home.resolve(name), text);
		Cutter.main(new String[] { f.toString() });
		// Returns only after tasks queued on the event thread ahead of it have run, so any work
		// main queued there is done before getFrontWindow is called.
		SwingUtilities.invokeAndWait(() -> { });
		return BBxt.getFrontWindow();
	}

	public static WindowInfoPanel infoBar(KTextWindow w)
	{
		return (WindowInfoPanel)((BorderLayout)w.getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH);
	}

	/**
	 * Depth-first: a child is tested before its own children are searched, and the first match in
	 * component order wins; null if nothing matches.
	 */
	private static <T> T find(Container c, Class<T> type)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child)) return type.cast(child);
			T found = child instanceof Container ? find((Container)child, type) : null;
			if (found != null) return found;
		}
		return null;
	}

	/** Presses the procedures button, with shift held when asked, and returns the menu it opens. */
	private static JPopupMenu openProcedures(KTextWindow w, boolean shift)
	{
		KProcsButton button = find(infoBar(w), KProcsButton.class);
		// doClick carries no modifiers, so shift reaches the button only through this earlier
		// synthetic press.
		if (shift) button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
		button.doClick();
		// The popup is the first element of the menu selection path; if no menu opened, the path
		// is empty and indexing it throws.
		return (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
	}

	private static JMenuItem item(JPopupMenu menu, String text)
	{
		// Direct children only, so entries inside a submenu must be reached with getMenuComponent.
		for (Component c : menu.getComponents()) if (c instanceof JMenuItem && ((JMenuItem)c).getText().equals(text)) return (JMenuItem)c;
		return null;
	}

	@Test
	public void fontSizeAndBoldChangeTheTextAndThePathIsShown() throws Exception
	{
		System.setProperty("user.dir", home.toString());
		Preferences_2.write(Preferences_2.TEXT_FONT_SIZE, "16");
		KTextWindow w = start("a.py", PY);
		SwingUtilities.invokeAndWait(() ->
		{
			WindowInfoPanel bar = infoBar(w);
			assertEquals(home.resolve("a.py").toString(), find(bar, JTextField.class).getText());
			assertEquals(16, w.getTextPane().getFont().getSize());
			bar.fontSizePopup.setSelectedItem("18");
			assertEquals(18, w.getTextPane().getFont().getSize());
			bar.fontStyleButton.doClick();
			assertEquals(Font.BOLD, w.getTextPane().getFont().getStyle());
			assertEquals(18, w.getTextPane().getFont().getSize());
			bar.setFontStyle("plain");
			assertEquals(Font.PLAIN, w.getTextPane().getFont().getStyle());
		});
	}

	@Test
	public void proceduresMenuListsTheProceduresSelectsOneAndMarksTheirLines() throws Exception
	{
		KTextWindow w = start("a.py", PY);
		SwingUtilities.invokeAndWait(() ->
		{
			JPopupMenu menu = openProcedures(w, false);
			assertNotNull(item(menu, "alpha"));
			item(menu, "beta").doClick();
			// The selection runs from the def line to the end of beta's body, without the trailing
			// newline, the blank line or the print.
			assertEquals("def beta(x):\n    if x:\n        pass", w.getTextPane().getSelectedText());

			// Numbering is hidden first, so the last assertion shows that adding markers turns it
			// back on.
			w.setSelection(0, 0);
			w.showLineNumbering(false);
			item(menu, "Add Line Markers").doClick();
			assertEquals(2, w.getTextPane().getHighlighter().getHighlights().length);
			assertTrue(w.lineNumberingIsVisible());
		});
	}

	@Test
	public void theRootOfTheProceduresMenuHoldsThirtyBeforeMore() throws Exception
	{
		StringBuffer py = new StringBuffer();
		for (int n = 1; n <= 31; n++) py.append("def p" + n + "():\n    pass\n");
		KTextWindow w = start("many.py", py.toString());
		SwingUtilities.invokeAndWait(() ->
		{
			JPopupMenu menu = openProcedures(w, false);
			assertNotNull(item(menu, "p30"));
			// p31 leads the "more..." submenu, so the overflow starts at the thirty-first
			// procedure.
			assertEquals("p31", ((JMenuItem)((JMenu)item(menu, "more...")).getMenuComponent(0)).getText());
		});
	}

	/** Typing goes into an opened window's text, and choosing a procedure brings the focus back there. */
	@Test
	public void anOpenedWindowAndAChosenProcedureHaveTheFocusInTheText() throws Exception
	{
		KTextWindow w = start("a.py", PY);
		waitForFocus(w.getTextPane());
		// Focus is moved away first, so the last wait proves that choosing a procedure brings it
		// back rather than it simply staying.
		SwingUtilities.invokeAndWait(() -> infoBar(w).fontSizePopup.requestFocusInWindow());
		waitForFocus(infoBar(w).fontSizePopup);
		SwingUtilities.invokeAndWait(() -> item(openProcedures(w, false), "beta").doClick());
		waitForFocus(w.getTextPane());
	}

	private static void waitForFocus(Component c) throws Exception
	{
		KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// About five seconds at most; this must run off the event thread, where sleeping would
		// block the focus events being awaited.
		for (int n = 0; n < 100 && focus.getPermanentFocusOwner() != c; n++) Thread.sleep(50);
		assertSame(c, focus.getPermanentFocusOwner());
	}

	@Test
	public void withShiftTheOtherFilesAreListedButOneOver500KBIsNotParsed() throws Exception
	{
		Files.writeString(home.resolve("b.py"), "def gamma():\n    pass\n");
		// 11 bytes plus 60000 lines of 9 bytes give 540011 bytes, over 500KB whether counted as
		// 500000 or 512000.
		Files.writeString(home.resolve("big.py"), "def huge():\n" + "    pass\n".repeat(60000));
		KTextWindow w = start("a.py", PY);
		SwingUtilities.invokeAndWait(() ->
		{
			JPopupMenu menu = openProcedures(w, true);
			assertEquals("gamma", ((JMenuItem)((JMenu)item(menu, "b.py")).getMenuComponent(0)).getText());
			assertFalse(item(menu, "big.py - too large to parse").isEnabled());
		});
	}
}
