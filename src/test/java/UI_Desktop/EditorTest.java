/*
 * Each test starts the whole desktop through Cutter.main on a file in its own temporary directory,
 * then works with the front text window on the Swing event thread. The first test edits, saves and
 * shuts down. It checks the dirty marker in the title and the bytes on disk, then checks the
 * session record read back from disk: path, save count and size. The second test swaps in a stub
 * help object that records what it receives, then feeds hand-made mouse events to the caret. The
 * fields word and popupText carry what the stub recorded back to the assertions in the same
 * event-thread block.
 */
package UI_Desktop;

import static org.junit.jupiter.api.Assertions.*;

import FenvaTor.Help.KAbstractHelp;
import Session.SessionManager;
import UI_BBXT.BBxt;
import UI_Text.KTextPane.KCaret;
import UI_Text.KTextPane.KTextPane;
import UI_Window.KWindow.KTextWindow;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Editing, the caret and the sessions, through the desktop that Cutter.main builds. */
public class EditorTest
{
	/**
	 * JUnit makes a fresh directory for each test, and start points user.dir at it before the
	 * desktop is built.
	 */
	@TempDir
	Path home;

	/**
	 * Written by the stub's showHelpDocFor when the double-click completes.
	 */
	private String word;
	/**
	 * Written by the stub's popupOnlineHelp when the popup-trigger press arrives.
	 */
	private String popupText;

	/**
	 * user.dir is set before main so the desktop sees it at startup. The empty invokeAndWait
	 * returns only after the events main has queued so far have run, so the front window exists
	 * when it is read.
	 */
	private KTextWindow start(File f) throws Exception
	{
		System.setProperty("user.dir", home.toString());
		Cutter.main(new String[] { f.getPath() });
		SwingUtilities.invokeAndWait(() -> { });
		return BBxt.getFrontWindow();
	}

	@Test
	public void opensEditsSavesAndRemembersTheFile() throws Exception
	{
		File f = home.resolve("a.rib").toFile();
		Files.writeString(f.toPath(), "WorldBegin\n");
		KTextWindow w = start(f);
		SwingUtilities.invokeAndWait(() ->
		{
			assertEquals("a.rib", w.getTitle());
			// The caret is still at offset 0, so the inserted line goes before the existing text,
			// as the later file check expects.
			w.getTextPane().replaceSelection("Sphere 1 -1 1 360\n");
			assertEquals("a.rib*", w.getTitle());
			// A save clears the trailing asterisk that marks unsaved changes.
			w.saveFile();
			assertEquals("a.rib", w.getTitle());
		});
		// Read after invokeAndWait has returned, so the save made on the event thread is already
		// complete.
		assertEquals("Sphere 1 -1 1 360\nWorldBegin\n", Files.readString(f.toPath()));

		// The session database is written by the shutdown and then read back from disk below.
		SwingUtilities.invokeAndWait(() -> Cutter.desktop.shutdown());
		SessionManager sm = SessionManager.getInstance();
		// Records whose files no longer exist are dropped, so the one session for a.rib, which
		// still exists, must remain.
		SessionManager.SessionDBItem[] db = sm.cullNonExistingFiles(sm.getDBFromDisk());
		assertEquals(1, db.length);
		SessionManager.DocDBItem doc = (SessionManager.DocDBItem)db[0].docs.elementAt(0);
		assertEquals(f.getAbsolutePath(), doc.closedPath);
		assertEquals(1, doc.saved);
		// The recorded size must match the saved file: 18 bytes for the Sphere line plus 11 for
		// WorldBegin, 29 in all.
		assertEquals(f.length(), doc.closedBytes);
	}

	@Test
	public void doubleClickSelectsTheWordAndPopupTriggerReachesTheHelper() throws Exception
	{
		File f = home.resolve("b.txt").toFile();
		Files.writeString(f.toPath(), "hello surface_color world\n");
		KTextWindow w = start(f);
		SwingUtilities.invokeAndWait(() ->
		{
			KTextPane pane = w.getTextPane();
			// The anonymous helper keeps the arguments instead of showing any help, so the
			// assertions can see what the caret passed on.
			pane.setHelper(new KAbstractHelp(pane)
			{
				public void popupOnlineHelp(Point origin, String selectedText, int endOffset, MouseEvent e) { popupText = selectedText; }
				public void showHelpDocFor(String s, MouseEvent e) { word = s; }
			});
			KCaret caret = (KCaret)pane.getCaret();
			Point p;
			try
			{
				// Offset 10 is the a in surface_color, since the word starts at offset 6. The
				// point sits one pixel inside that character's box, halfway down it.
				Rectangle r = pane.modelToView2D(10).getBounds();
				p = new Point(r.x + 1, r.y + r.height / 2);
			}
			catch (Exception ex) { throw new RuntimeException(ex); }
			caret.mousePressed(press(pane, p, 1, InputEvent.BUTTON1_DOWN_MASK, false));	// the focusing first click
			// The second press carries a click count of 2 and the click event repeats it. Together
			// these make the double-click, which must select the whole word, underscore included,
			// and pass it to showHelpDocFor.
			caret.mousePressed(press(pane, p, 2, InputEvent.BUTTON1_DOWN_MASK, false));
			caret.mouseClicked(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, 2, false, MouseEvent.BUTTON1));
			assertEquals("surface_color", pane.getSelectedText());
			assertEquals("surface_color", word);

			// A right-button press flagged as a popup trigger, made while the word is still
			// selected, must hand that selection to popupOnlineHelp.
			caret.mousePressed(press(pane, p, 1, InputEvent.BUTTON3_DOWN_MASK, true));
			assertEquals("surface_color", popupText);
		});
	}

	/**
	 * Builds a MOUSE_PRESSED event with the given modifiers and click count at time 0. The button
	 * is BUTTON3 exactly when popup is true, otherwise BUTTON1.
	 */
	private static MouseEvent press(KTextPane pane, Point p, int clicks, int mask, boolean popup)
	{
		return new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, mask, p.x, p.y, clicks, popup,
			popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
	}
}
