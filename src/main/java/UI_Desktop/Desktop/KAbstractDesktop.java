/*
 * Builds the main frame's File, Edit and Tools menus. It also holds the static helpers that place
 * windows in KDesktop.desktopPane: openFile and newDocument create text windows, addWindow
 * cascades and selects them, and getWindowWithPath finds an open one by its file. Menu actions
 * work on BBxt's front window or on the pane's selected frame. Quitting closes each frame, writes
 * the session file and exits, in that order.
 */
package UI_Desktop.Desktop;

import Preferences.PreferencesDialog;

import Session.SessionManager;

import UI_BBXT.BBxt;

import UI_Components.Dialog.AccessoryPanel;

import UI_Desktop.KDesktop;

import UI_Tools.Rman.RmanMenus;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextHistoryWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.HTMLUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The main frame's menus and the bookkeeping of its windows.
 */
public class KAbstractDesktop extends JFrame
{
	/**
	 * Shared by every desktop. newDocument takes the current value and then increments it, so the
	 * first untitled window is untitled_1.
	 */
	private static int frameCount = 1;

	public KAbstractDesktop(String title)
	{
		super(title);
		// Closing the frame is left to quit, so windows close and the session is written before
		// the program exits.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e) { quit(); }
		});

		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		addItem(file, "New", KeyEvent.VK_N, e -> newDocument());
		addItem(file, "Open...", KeyEvent.VK_O, e -> open());
		// Save and Save As do nothing when there is no front window.
		addItem(file, "Save", KeyEvent.VK_S, e -> { if (BBxt.getFrontWindow() != null) BBxt.getFrontWindow().saveFile(); });
		addItem(file, "Save As...", 0, e -> { if (BBxt.getFrontWindow() != null) BBxt.getFrontWindow().saveFileAs(); });
		// Uses the pane's selected frame, so Close also closes tool windows, through their default
		// close action.
		addItem(file, "Close", KeyEvent.VK_W, e -> { if (KDesktop.desktopPane.getSelectedFrame() != null) KDesktop.desktopPane.getSelectedFrame().doDefaultCloseAction(); });
		addItem(file, "Execute", 0, e -> BBxt.execute());
		addItem(file, "Export HTML", 0, e -> HTMLUtils.generateHTML(null, true));
		file.addSeparator();
		addItem(file, "Quit", KeyEvent.VK_Q, e -> quit());
		bar.add(file);

		JMenu edit = new JMenu("Edit");
		addItem(edit, "Reformat HTML", 0, e -> reformatHTML());
		addItem(edit, "Preferences...", 0, e -> new PreferencesDialog(this).showSelf());
		bar.add(edit);

		JMenu tools = new JMenu("Tools");
		addItem(tools, "History", 0, e -> { if (BBxt.getFrontWindow() != null) addWindow(new KTextHistoryWindow(BBxt.getFrontWindow())); });
		// The item itself is passed so the Rman window can disable it while it is open.
		addItem(tools, "Rman", 0, e -> openRman((JMenuItem)e.getSource()));
		tools.add(new SessionsMenu());
		bar.add(tools);
		setJMenuBar(bar);
	}

	protected static JMenuItem addItem(JMenu menu, String text, int key, ActionListener action)
	{
		JMenuItem item = new JMenuItem(text);
		// A key of 0 means no shortcut. Any other key is combined with the platform's menu
		// shortcut modifier.
		if (key != 0) item.setAccelerator(KeyStroke.getKeyStroke(key, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	/** Lists the documents of the earlier sessions that still exist, a submenu per session. */
	private static class SessionsMenu extends JMenu implements MenuListener
	{
		SessionsMenu()
		{
			super("Sessions");
			addMenuListener(this);
		}

		/**
		 * Rebuilt each time the menu opens, so it follows the session file on disk and drops
		 * documents that no longer exist.
		 */
		public void menuSelected(MenuEvent e)
		{
			removeAll();
			SessionManager sm = SessionManager.getInstance();
			SessionManager.SessionDBItem[] db = sm.cullNonExistingFiles(sm.getDBFromDisk());
			// A null result gives a single disabled item instead of an empty menu.
			if (db == null)
			{
				JMenuItem none = new JMenuItem("no sessions");
				none.setEnabled(false);
				add(none);
				return;
			}
			// Walks the array backwards, so the last session in the array is listed first.
			for (int n = db.length - 1; n >= 0; n--)
			{
				JMenu session = new JMenu(db[n].date);
				for (Object obj : db[n].docs)
				{
					// Each item captures its own path and opens that file when chosen.
					String path = ((SessionManager.DocDBItem)obj).closedPath;
					addItem(session, path, 0, a -> openFile(new File(path)));
				}
				add(session);
			}
		}

		public void menuDeselected(MenuEvent e) { }
		public void menuCanceled(MenuEvent e) { }
	}

	private void open()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setAccessory(AccessoryPanel.getInstance(chooser));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) openFile(chooser.getSelectedFile());
	}

	/** Opens f in a text window, or brings forward the window that already shows it. */
	public static KTextWindow openFile(File f)
	{
		// Paths are compared in absolute form, so a relative File finds a window opened by its
		// absolute path.
		KAbstractWindow w = getWindowWithPath(f.getAbsolutePath());
		// Only a KTextWindow is reused; any other window kind with the same path leads to a new
		// text window.
		if (w instanceof KTextWindow)
		{
			select(w);
			return (KTextWindow)w;
		}
		KTextWindow win = new KTextWindow(f);
		addWindow(win);
		// Only newly opened files are reported to the session; bringing an existing window forward
		// is not.
		SessionManager.getInstance().opened(win.getFile().getAbsolutePath());
		return win;
	}

	/** Opens an untitled text window. */
	public static KTextWindow newDocument()
	{
		KTextWindow win = new KTextWindow("untitled_" + frameCount++, "");
		addWindow(win);
		return win;
	}

	public static void addWindow(JInternalFrame win)
	{
		// Cascades 20 pixels per frame already in the pane and starts over every 10 frames. With 3
		// frames present the new window goes to 60,60; with 10 it goes back to 0,0.
		int offset = 20 * (KDesktop.desktopPane.getAllFrames().length % 10);
		win.setBounds(offset, offset, 700, 500);
		KDesktop.desktopPane.add(win);
		// The window is added and made visible before it is selected and focused.
		win.setVisible(true);
		select(win);
		// A text window's pane gets the keyboard focus, so typing goes there at once.
		if (win instanceof KTextWindow) ((KTextWindow)win).getTextPane().requestFocusInWindow();
	}

	private static void select(JInternalFrame win)
	{
		try
		{
			win.setSelected(true);
		}
		catch (PropertyVetoException ex) { }
	}

	/** The open window whose file has this path, or null. */
	public static KAbstractWindow getWindowWithPath(String path)
	{
		// Also null while no desktop pane exists yet.
		if (path == null || KDesktop.desktopPane == null) return null;
		for (JInternalFrame f : KDesktop.desktopPane.getAllFrames())
		{
			// Only text windows have a file to match.
			if (!(f instanceof KAbstractTextWindow)) continue;
			File file = ((KAbstractTextWindow)f).getFile();
			if (file != null && file.getAbsolutePath().equals(new File(path).getAbsolutePath())) return (KAbstractWindow)f;
		}
		return null;
	}

	public static int getFrameCount()
	{
		return frameCount;
	}

	public static void incrFrameCount()
	{
		++frameCount;
	}

	/** Closes every window, so each reports its closing, and writes the session file. */
	public void shutdown()
	{
		// Windows close before writeToFile runs, so the session written includes their closing.
		for (JInternalFrame f : KDesktop.desktopPane.getAllFrames()) f.doDefaultCloseAction();
		SessionManager.getInstance().writeToFile();
		dispose();
	}

	public void quit()
	{
		shutdown();
		// Exits once shutdown returns, whatever the windows did on closing.
		System.exit(0);
	}

	/** Replaces the front window's text with its re-indented form. */
	private static void reformatHTML()
	{
		KTextWindow w = BBxt.getFrontWindow();
		// Leaves things unchanged when there is no front window or its pane is read-only.
		if (w == null || !w.getTextPane().isEditable()) return;
		String[] out = HTMLUtils.reformat(w.text());
		// The second element of the array from reformat is the new text; a null result leaves the
		// window unchanged.
		if (out != null) w.setText(out[1]);
	}

	/** Opens the Rman tool window, its size that of its menu bar; item stays disabled while it is open. */
	private static void openRman(JMenuItem item)
	{
		// pack runs after addWindow, so the 700 by 500 bounds set there give way to the window's
		// preferred size.
		RmanMenus rman = new RmanMenus("Rman", item, -1) { };
		addWindow(rman);
		rman.pack();
	}
}
