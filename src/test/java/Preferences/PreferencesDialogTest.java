/*
 * Checks that the Preferences dialog writes every panel's values on OK and nothing on Cancel or
 * Esc. The test starts the desktop in a temporary home and opens the dialog through its Edit menu
 * item. It edits fields found by their titles in the component tree, then reads the results back
 * through Preferences_2 and a new document's text pane. open, field, button and find search the
 * live window tree, so they only work while the dialog is showing.
 */
package Preferences;

import static org.junit.jupiter.api.Assertions.*;

import UI_Components.PrefsReadWriters.PrefColorFields;
import UI_Components.PrefsReadWriters.PrefTextFields;
import UI_Desktop.Cutter;
import UI_Desktop.Desktop.KAbstractDesktop;
import UI_Text.KTextPane.KCaret;
import UI_Text.KTextPane.KTextPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Edit > Preferences... of the desktop that Cutter.main builds. */
public class PreferencesDialogTest
{
	@TempDir
	Path home;

	@Test
	public void okWritesEveryPanelAndCancelAndEscWriteNothing() throws Exception
	{
		System.setProperty("user.dir", home.toString());
		Cutter.main(new String[0]);
		// Lets everything Cutter.main queued run before the menu bar is used.
		SwingUtilities.invokeAndWait(() -> { });

		PreferencesDialog d = open();
		SwingUtilities.invokeAndWait(() ->
		{
			field(d, "Font Size").setText("18");
			field(d, "Maximum").setText("1000");
			find(d, PrefColorFields.class).get(0).setAllFieldsNamed("Caret", "255 0 0");
			button(d, "OK").doClick();
		});
		assertFalse(d.isShowing());
		assertEquals("18", Preferences_2.get(Preferences_2.TEXT_FONT_SIZE));
		assertEquals("1000", Preferences_2.get(Preferences_2.HYPERSHADE_NODE_MAX_ID));
		assertEquals("255 0 0", Preferences_2.get(Preferences_2.CARET_COLOR));
		SwingUtilities.invokeAndWait(() ->
		{
			// A new document picks up the font size and caret colour, so OK reaches new panes as
			// well as the stored values.
			KTextPane pane = KAbstractDesktop.newDocument().getTextPane();
			assertEquals(18, pane.getFont().getSize());
			assertEquals(Color.red, ((KCaret)pane.getCaret()).color);
			assertEquals(Color.red, pane.getCaretColor());
		});

		PreferencesDialog cancelled = open();
		SwingUtilities.invokeAndWait(() ->
		{
			field(cancelled, "Font Size").setText("22");
			button(cancelled, "Cancel").doClick();
		});
		PreferencesDialog escaped = open();
		SwingUtilities.invokeAndWait(() ->
		{
			field(escaped, "Maximum").setText("2000");
			// Calls the root pane's Esc action directly instead of sending a key event.
			escaped.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null);
		});
		assertFalse(cancelled.isShowing() || escaped.isShowing());
		// The values from the first OK still stand, so neither Cancel nor Esc wrote its edit.
		assertEquals("18", Preferences_2.get(Preferences_2.TEXT_FONT_SIZE));
		assertEquals("1000", Preferences_2.get(Preferences_2.HYPERSHADE_NODE_MAX_ID));
	}

	/** Chooses Edit > Preferences... as the menu does (the modal dialog holds that call) and finds the dialog. */
	private static PreferencesDialog open() throws Exception
	{
		JMenu edit = Cutter.desktop.getJMenuBar().getMenu(1);
		assertEquals("Edit", edit.getText());
		for (Component c : edit.getMenuComponents())
			if (((JMenuItem)c).getText().equals("Preferences...")) SwingUtilities.invokeLater(((JMenuItem)c)::doClick);
		// Polls up to 200 times at 25 ms, about five seconds, before failing.
		for (int n = 0; n < 200; n++)
		{
			for (Window w : Window.getWindows())
				if (w instanceof PreferencesDialog && w.isShowing()) return (PreferencesDialog)w;
			Thread.sleep(25);
		}
		throw new AssertionError("no Preferences dialog");
	}

	private static JTextField field(Container d, String title)
	{
		for (PrefTextFields f : find(d, PrefTextFields.class))
			if (f.getFieldTitled(title) != null) return f.getFieldTitled(title);
		throw new AssertionError("no field " + title);
	}

	private static JButton button(Container d, String text)
	{
		// The label is trimmed, so padding around it does not stop a match.
		for (JButton b : find(d, JButton.class)) if (b.getText().trim().equals(text)) return b;
		throw new AssertionError("no button " + text);
	}

	private static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> out = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child)) out.add(type.cast(child));
			// Recurses into every container, a matching one included, so nested matches are found
			// too; results come in depth-first order.
			if (child instanceof Container) out.addAll(find((Container)child, type));
		}
		return out;
	}
}
