/*
 * Checks how the program treats a C++ file that includes a RIX header: its handler and helper,
 * syntax colouring, the right-click snippet popup, include lookup and the make build behind File >
 * Execute. open sets user.dir to a temporary home, links the project's Cutter_Help into it, turns
 * the RMANTREE override on at STUB_TREE, writes the file and launches the desktop on it.
 * unlinkHelp removes the link after each test. execute runs the build and polls the build window
 * until make reports its exit status.
 */
package FenvaTor.PixarDev.RixPlugins;

import static UI_Components.PrefsReadWriters.PrefsReadWritersTest.choose;
import static org.junit.jupiter.api.Assertions.*;

import Preferences.Preferences_2;
import UI_BBXT.BBxt;
import UI_Desktop.Cutter;
import UI_Text.KTextPane.KCaret;
import UI_Text.KTextPane.KTextPane;
import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A RIX plug-in .cpp in a text window, its colours, its popup, its include lookup and its build. */
public class RixPluginTest
{
	/**
	 * The RixPattern.h include is what gets the file its handler; aCppWithoutRixHeaderIsNotHandled
	 * shows that a file without it gets none.
	 */
	private static final String PLUGIN = "// scales a value\n#include \"RixPattern.h\"\n"
		+ "extern \"C\" float Scale(float value)\n{\n    return value * 2.0f;\n}\n";
	private static final File STUB_TREE = new File("stubs/RenderManProServer-21.0").getAbsoluteFile();
	private static final Path HELP = Path.of("Cutter_Help").toAbsolutePath();

	@TempDir
	Path home;

	/** Starts the program in home (with the project's Cutter_Help and RMANTREE at the stand-in) on a file holding text. */
	private KTextWindow open(String name, String text) throws Exception
	{
		System.setProperty("user.dir", home.toString());
		// A symbolic link lets the project's help files be found from home without copying them.
		// It must be deleted in unlinkHelp, because creating it fails when the link already
		// exists.
		Files.createSymbolicLink(home.resolve("Cutter_Help"), HELP);
		Preferences_2.write(Preferences_2.RMANTREE_OVERRIDE_ON, "true");
		Preferences_2.write(Preferences_2.RMANTREE_OVERRIDE, STUB_TREE.getPath());
		File f = home.resolve(name).toFile();
		Files.writeString(f.toPath(), text);
		Cutter.main(new String[] { f.getPath() });
		// Lets the opening of the file run on the event thread before the front window is taken.
		SwingUtilities.invokeAndWait(() -> { });
		return BBxt.getFrontWindow();
	}

	@AfterEach
	public void unlinkHelp() throws Exception
	{
		Files.deleteIfExists(home.resolve("Cutter_Help"));
	}

	@Test
	public void pluginIsColouredAndItsPopupReplacesTheWordWithASnippet() throws Exception
	{
		KTextWindow w = open("Scale.cpp", PLUGIN);
		assertTrue(w.handler instanceof RixPluginScriptHandler);
		SwingUtilities.invokeAndWait(() ->
		{
			KTextPane pane = w.getTextPane();
			assertTrue(pane.helper instanceof RixPatternHelp);
			StyledDocument doc = pane.getStyledDocument();
			int word = PLUGIN.indexOf("value *");
			// Compares foreground colours: a keyword, a comment and a string literal must each
			// differ from the colour of plain text.
			Color plain = colourAt(doc, word), keyword = colourAt(doc, PLUGIN.indexOf("return"));
			assertNotEquals(plain, keyword);
			assertNotEquals(plain, colourAt(doc, 3));	// comment
			assertNotEquals(plain, colourAt(doc, PLUGIN.indexOf("\"C\"")));
			pane.setCaretPosition(0);
			// Inserts a line that starts with RtFloat at offset 0, so the next task can check the
			// colouring after an edit.
			pane.replaceSelection("RtFloat g;\n");
		});
		// A separate event-thread task, so work the edit queued runs first.
		SwingUtilities.invokeAndWait(() ->
		{
			KTextPane pane = w.getTextPane();
			assertNotEquals(colourAt(pane.getStyledDocument(), 8), colourAt(pane.getStyledDocument(), 0));	// Rix type, coloured after the change
			int at = pane.getText().indexOf("value *");
			KCaret caret = (KCaret)pane.getCaret();
			try
			{
				Rectangle r = pane.modelToView2D(at + 2).getBounds();
				caret.mousePressed(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, r.x, r.y + 2, 1, false, MouseEvent.BUTTON1));	// the focusing first click
				// Selects the word "value" so the right click acts on it.
				pane.select(at, at + 5);
				// Right click at the same point with isPopupTrigger true, which opens the popup.
				caret.mousePressed(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, r.x, r.y + 2, 1, true, MouseEvent.BUTTON3));
			}
			catch (Exception ex) { throw new RuntimeException(ex); }
			// The open popup is the first element of the menu selection path.
			JPopupMenu popup = (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
			List<String> names = new ArrayList<String>();
			for (Component c : popup.getComponents()) if (c instanceof JMenuItem) names.add(((JMenuItem)c).getText());
			// The order of the items is part of the expectation: Find in header first, then the
			// snippet menus.
			assertEquals(List.of("Find in header", "Utility Functions", "GetOption", "GetAttribute", "GetBuiltinVar", "Transform", "General Options"), names);
			for (Component c : ((JMenu)popup.getComponent(1)).getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem)c).getText().equals("Clamp")) ((JMenuItem)c).doClick();
			assertTrue(pane.getText().contains("return RixClamp(value, 0.0f, 1.0f) * 2.0f;"), pane.getText());
		});
	}

	private static Color colourAt(StyledDocument doc, int offset)
	{
		// Foreground colour of the character run that holds offset.
		return StyleConstants.getForeground(doc.getCharacterElement(offset).getAttributes());
	}

	@Test
	public void executeBuildsThePluginWithMakeAndShowsItsOutputAndStatus() throws Exception
	{
		KTextWindow w = open("Scale.cpp", PLUGIN);
		String out = execute();
		assertTrue(out.contains("make -f Makefile.rixplugin_LINUX"), out);
		// The include path passed to make comes from the RMANTREE override set in open.
		assertTrue(out.contains("-I\"" + STUB_TREE + "/include\""), out);
		assertTrue(out.endsWith("exit status 0\n"), out);
		// The built library appears beside the source, named after it.
		assertTrue(home.resolve("Scale.so").toFile().isFile());

		SwingUtilities.invokeAndWait(() ->
		{
			// Dropping the semicolon makes the compile fail. setSelected brings the window forward
			// so that execute acts on it, and any exception it throws is ignored.
			w.setText(PLUGIN.replace("2.0f;", "2.0f"));	// unsaved: Execute saves it first
			try { w.setSelected(true); } catch (Exception ex) { }
		});
		out = execute();
		assertTrue(out.contains("error"), out);
		// The failed build shows error text and ends with exit status 2.
		assertTrue(out.endsWith("exit status 2\n"), out);

		// Saved with Save As in another folder and mended, Execute builds the new file, not the old one.
		File moved = Files.createDirectories(home.resolve("moved")).resolve("Scaled.cpp").toFile();
		// Save As moves the window to moved/Scaled.cpp, so the build title and the built library
		// must follow the new name and folder.
		choose(w::saveFileAs, moved);
		SwingUtilities.invokeAndWait(() ->
		{
			w.setText(PLUGIN);
			try { w.setSelected(true); } catch (Exception ex) { }
		});
		out = execute();
		assertTrue(BBxt.getFrontWindow().getTitle().startsWith("Build Scaled.cpp"), BBxt.getFrontWindow().getTitle());
		assertTrue(out.endsWith("exit status 0\n"), out);
		assertTrue(home.resolve("moved/Scaled.so").toFile().isFile());
	}

	/** File > Execute on the front window; the build window's text once make has ended. */
	private static String execute() throws Exception
	{
		KTextWindow[] build = new KTextWindow[1];
		// The build window is captured right after execute, while it is still in front.
		SwingUtilities.invokeAndWait(() -> { BBxt.execute(); build[0] = BBxt.getFrontWindow(); });
		StringBuffer text = new StringBuffer();
		// Polls up to 600 times at 100 ms; each pass clears text and refills it from the build
		// window on the event thread.
		for (int n = 0; n < 600 && !text.toString().contains("exit status"); n++)
		{
			Thread.sleep(100);
			text.setLength(0);
			SwingUtilities.invokeAndWait(() -> build[0].getText(text));
		}
		return text.toString();
	}

	@Test
	public void aCppWithoutRixHeaderIsNotHandled() throws Exception
	{
		KTextWindow w = open("plain.cpp", "#include <stdio.h>\nint main() { return 0; }\n");
		// Without a RIX header the file gets neither a handler nor a helper.
		assertNull(w.handler);
		assertNull(w.getTextPane().helper);
	}

	@Test
	public void includesResolveBesideTheFileUnderRmantreeAndInTheUserIncludeDirectory() throws Exception
	{
		KTextWindow w = open("Scale.cpp", PLUGIN);
		Files.writeString(home.resolve("local.h"), "");
		Path user = Files.createDirectories(home.resolve("user"));
		Files.writeString(user.resolve("mine.h"), "");
		// Before the user include preference is set, a bare name that exists only in the user
		// directory is not found.
		assertNull(w.handler.convertSelectionToFile("mine.h"));
		Preferences_2.write(Preferences_2.PATH_DEVKIT_USER_INCLUDE_DIRECTORIES, user.toString());
		assertEquals(user.resolve("mine.h").toFile(), w.handler.convertSelectionToFile("mine.h"));
		// A quoted name resolves beside the file, an angled name under RMANTREE's include folder,
		// and a name found nowhere gives null.
		assertEquals(home.resolve("local.h").toFile(), w.handler.convertSelectionToFile("\"local.h\""));
		assertEquals(new File(STUB_TREE, "include/RixPattern.h"), w.handler.convertSelectionToFile("<RixPattern.h>"));
		assertNull(w.handler.convertSelectionToFile("none.h"));
	}
}
