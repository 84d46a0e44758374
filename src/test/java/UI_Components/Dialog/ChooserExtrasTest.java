/*
 * Checks the accessory that Save As adds beside its file chooser: a presets button whose menu
 * lists known directories, a Win option that saves with CRLF line ends, and a Show Hidden Items
 * box. The first test opens two files, starts Save As later on the event thread, polls for the
 * chooser and then works the accessory on the event thread. The second test drives
 * DefaultMenuModel directly. find walks the component tree depth first and returns the first
 * match.
 */
package UI_Components.Dialog;

import static org.junit.jupiter.api.Assertions.*;

import UI_BBXT.BBxt;
import UI_Components.ButtonPopups.DefaultMenuModel;
import UI_Components.ButtonPopups.KButtonPopup;
import UI_Desktop.Cutter;
import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The extras that Save As shows beside its chooser, and the rules of the presets model. */
public class ChooserExtrasTest
{
	@TempDir
	Path home;

	/**
	 * A field rather than a local, so the polling lambda can set it and later event-thread steps
	 * can read it.
	 */
	private JFileChooser chooser;

	@Test
	public void presetsMoveTheChooserAndWinSavesCRLF() throws Exception
	{
		System.setProperty("user.dir", home.toString());
		File docs = Files.createDirectory(home.resolve("docs")).toFile();
		File gone = Files.createDirectory(home.resolve("gone")).toFile();
		Files.writeString(docs.toPath().resolve("a.rib"), "x");
		Files.writeString(gone.toPath().resolve("g.rib"), "A\nB\n");
		Cutter.main(new String[] { new File(docs, "a.rib").getPath(), new File(gone, "g.rib").getPath() });
		SwingUtilities.invokeAndWait(() -> { });
		KTextWindow w = BBxt.getFrontWindow();
		// Queued with invokeLater, since the modal chooser would hold an invokeAndWait until it
		// closed.
		SwingUtilities.invokeLater(w::saveFileAs);
		// Polls up to 100 times at 50 ms for a showing window that holds a JFileChooser.
		for (int n = 0; n < 100 && chooser == null; n++)
		{
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() ->
			{
				for (Window win : Window.getWindows()) if (win.isShowing()) chooser = find(win, JFileChooser.class, null);
			});
		}
		SwingUtilities.invokeAndWait(() ->
		{
			KButtonPopup button = find(chooser, KButtonPopup.class, null);
			button.doClick();
			Component[] items = ((JMenu)button.popup.getComponent(0)).getMenuComponents();
			// Home comes first and in blue, followed by the folders of the two opened files.
			assertEquals(home.toString(), ((JMenuItem)items[0]).getText());
			assertEquals(Color.blue, items[0].getForeground());
			assertEquals(docs.getPath(), ((JMenuItem)items[1]).getText());
			assertEquals(gone.getPath(), ((JMenuItem)items[2]).getText());
			button.popup.setVisible(false);

			// A folder deleted meanwhile leaves the menu when it opens again.
			new File(gone, "g.rib").delete();
			gone.delete();
			button.doClick();
			items = ((JMenu)button.popup.getComponent(0)).getMenuComponents();
			// Only home and docs remain; clicking home moves the chooser there.
			assertEquals(2, items.length);
			((JMenuItem)items[0]).doClick();
			assertEquals(home.toFile(), chooser.getCurrentDirectory());
			button.popup.setVisible(false);

			// Win is set before approving, so the save writes g.rib's text, the front window's,
			// with CRLF line ends.
			find(chooser, AbstractButton.class, "win").doClick();
			chooser.setSelectedFile(new File(docs, "b.rib"));
			chooser.approveSelection();
		});
		// Flushes the work the approval queued, so the file is written before it is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("A\r\nB\r\n", Files.readString(docs.toPath().resolve("b.rib")));

		// A later chooser gets the same panel, and its box drives that chooser.
		SwingUtilities.invokeAndWait(() ->
		{
			JFileChooser next = new JFileChooser();
			find(AccessoryPanel.getInstance(next), AbstractButton.class, "Show Hidden Items").doClick();
			assertFalse(next.isFileHidingEnabled());
		});
	}

	@Test
	public void presetModelSortsDropsDeletedAndRepeatedDirectoriesAndSeparatesAppendedOnce() throws Exception
	{
		File a = Files.createDirectory(home.resolve("a")).toFile();
		File b = Files.createDirectory(home.resolve("b")).toFile();
		File c = Files.createDirectory(home.resolve("c")).toFile();
		DefaultMenuModel model = new DefaultMenuModel();
		model.add(c);
		model.add(a);
		model.add(b);
		model.add(a);
		// b is deleted after being added, so it drops out of the sorted entries, yet the later
		// append of b still shows.
		Files.delete(b.toPath());
		// Added entries are sorted, and a repeated entry appears once; the disabled "___"
		// separator goes only before the first appended entry.
		model.append(home.toFile(), null, 3);
		model.append(b, null, 3);
		JMenuItem[] items = model.getItems();
		assertEquals(List.of(a.getPath(), c.getPath(), "___", home.toString(), b.getPath()),
			Arrays.stream(items).map(JMenuItem::getText).toList());
		assertFalse(items[2].isEnabled());
	}

	/** The first component of the type under c, with that text when text is given. */
	private static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents())
		{
			// The text test casts to AbstractButton, so a text is only passed for button types.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton)child).getText()))) return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container)child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
