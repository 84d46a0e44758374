/*
 * Edits one text, optionally tied to a file, and can share it over sockets. Document events drive
 * the window's state: every insert or remove marks it dirty, resizes the line margin and, in
 * broadcast mode 1, resends the text to all connected clients. Saving writes the text with the
 * chosen line endings, clears the dirty mark and appends a history snapshot. Networking has three
 * independent parts: outgoing peer sockets in two fixed slots, a broadcast server whose accepted
 * clients receive the text, and a TCP listener that appends incoming text. Accept and read loops
 * run on daemon threads and pass document changes to the event thread.
 */
package UI_Window.KWindow;

import ClientServer.ClientServer.client.Client;

import FenvaTor.PixarDev.AbstractDevkit.DevkitScriptHandler;
import FenvaTor.PixarDev.RixPlugins.RixPluginScriptHandler;

import Session.SessionManager;

import UI_Components.Dialog.AccessoryPanel;

import UI_Desktop.Cutter;

import UI_Text.KTextPane.KTextPane;

import UI_Window.Panels.WindowInfoPanel.WindowInfoPanel;

import Utilities.DateTimeUtils;
import Utilities.FileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;

/**
 * A text window: the text pane in a scroll pane with a line-number margin. The title ends with
 * '*' while the text differs from the file.
 */
public class KTextWindow extends KAbstractTextWindow implements DocumentListener
{
	/**
	 * The title without the dirty marker; setDirty rebuilds the title from it.
	 */
	private String name;
	private boolean dirty = false;
	private JScrollPane scroll;
	/**
	 * This is a field initializer, which runs after the superclass constructor, so textpane
	 * already exists when LineMargin reads its font.
	 */
	private LineMargin margin = new LineMargin();
	private WindowInfoPanel infoPanel;

	/** A window on the file; a file that does not exist yet starts empty and is made on Save. */
	public KTextWindow(File f)
	{
		// A missing file starts empty; an unreadable one yields null from FileUtils.read, which
		// the other constructor skips, leaving the pane empty as well.
		this(f.getName(), f.exists() ? FileUtils.read(f) : "");
		// The absolute path keeps session entries and history paths independent of the working
		// directory.
		file = f.getAbsoluteFile();
		infoPanel.setPath(file.getPath());
		// Runs only after file is set, because handlers choose by the file.
		setHandler();
	}

	public KTextWindow(String title, String text)
	{
		super(title);
		name = title;
		// CRLF is turned into LF so document offsets and line counts match; saveFile writes CRLF
		// back when outputFormat is 1.
		if (text != null) textpane.setText(text.replace("\r\n", "\n"));
		textpane.setCaretPosition(0);
		// The listener is attached after the initial text is set, so loading the file does not
		// mark the window dirty.
		textpane.getDocument().addDocumentListener(this);
		scroll = new JScrollPane(textpane);
		scroll.setRowHeaderView(margin);
		getContentPane().add(scroll);
		getContentPane().add(infoPanel = new WindowInfoPanel(this, "unsaved"), BorderLayout.NORTH);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent e)
			{
				// An untitled window has no session entry to close; the info panel then saves its
				// own settings and resets.
				if (file != null) SessionManager.getInstance().closed(file.getAbsolutePath());
				infoPanel.saveSelf();
				infoPanel.restoreToDefaults();
			}
		});
	}

	public boolean isSaved()
	{
		return !dirty;
	}

	private void setDirty(boolean flag)
	{
		dirty = flag;
		setTitle(name + (dirty ? "*" : ""));
	}

	public void insertUpdate(DocumentEvent e) { changed(); }
	public void removeUpdate(DocumentEvent e) { changed(); }
	/**
	 * Attribute-only changes, such as syntax colouring, leave the dirty state and the margin
	 * untouched.
	 */
	public void changedUpdate(DocumentEvent e) { }

	private void changed()
	{
		// Only the first change after a save retitles the window, which avoids calling setTitle on
		// every keystroke.
		if (!dirty) setDirty(true);
		margin.revalidate();
		margin.repaint();
		// In mode 1 the whole text is resent after every edit; in mode 0 clients get it only when
		// they connect.
		if (server != null && broadcastMode == 1) broadcast();
	}

	/** Writes the text to the window's file; an untitled window asks for one first. */
	public void saveFile()
	{
		if (file == null)
		{
			// saveFileAs picks a file and then calls back into saveFile, so an untitled window is
			// written exactly once.
			saveFileAs();
			return;
		}
		String text = text();
		// A failed write leaves the window dirty and adds no history. outputFormat 1 turns each LF
		// into CRLF; any other value writes LF.
		if (!FileUtils.writeFile(file, outputFormat == 1 ? text.replace("\n", "\r\n") : text)) return;
		setDirty(false);
		// The history records saved states only: one snapshot per successful write.
		addToHistory();
		SessionManager.getInstance().saved(file.getAbsolutePath());
	}

	public void saveFileAs()
	{
		JFileChooser chooser = new JFileChooser(file == null ? null : file.getParentFile());
		chooser.setAccessory(AccessoryPanel.getInstance(chooser));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
		// From here on, the window is bound to the chosen file and name before the write;
		// saveFile's setDirty then retitles it with the new name.
		file = chooser.getSelectedFile().getAbsoluteFile();
		name = file.getName();
		infoPanel.setPath(file.getPath());
		saveFile();
		// The first save of an untitled window attaches a handler, while an existing handler is
		// only pointed at the new file and keeps its colouring listener.
		if (handler == null) setHandler();
		else handler.file = file;
	}

	/** Appends the window's text to out. */
	public void getText(StringBuffer out)
	{
		Document doc = textpane.getDocument();
		try
		{
			out.append(doc.getText(0, doc.getLength()));
		}
		catch (BadLocationException ex)
		{
			Cutter.setLog("    Error:KTextWindow.getText() - " + ex);
		}
	}

	public void setText(String text)
	{
		textpane.setText(text);
	}

	public void updateLineMargin()
	{
		margin.setFont(textpane.getFont());
		margin.revalidate();
		margin.repaint();
	}

	/** Adds a snapshot of the text, with the time and the file's path, as the newest history item. */
	public void addToHistory()
	{
		String[] now = DateTimeUtils.getDateTime();
		// The stamp joins getDateTime's date, time and AM/PM parts with spaces; the path is empty
		// for an untitled window.
		history.addElement(new String[] { text(), now[0] + " " + now[1] + " " + now[2], file == null ? "" : file.getPath() });
	}

	/** The index of the newest history item. */
	public int getHistoryMarker()
	{
		// -1 when the history is empty.
		return history.size() - 1;
	}

	/**
	 * Removes the history items numbered from..to, counted from 1. False, with nothing removed, when
	 * either is not a number, the range lies outside the history or it would leave no item to show.
	 */
	public boolean removeHistoryFromTo(String from, String to)
	{
		int first, last;
		try
		{
			first = Integer.parseInt(from.trim());
			last = Integer.parseInt(to.trim());
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
		// With 5 items, "2" and "4" remove items 2 to 4 and leave 2; "1" and "5" are refused
		// because that would empty the history.
		if (first < 1 || last > history.size() || first > last || last - first + 1 == history.size()) return false;
		// The end index of subList is exclusive, so passing last unchanged still removes item
		// number last.
		history.subList(first - 1, last).clear();
		return true;
	}

	/**
	 * The default of 2 writes LF endings.
	 */
	private int outputFormat = 2;

	/** The line endings that saveFile writes: 1 CRLF (win), 2 LF (unix). */
	public void setOutputFormat(int format)
	{
		outputFormat = format;
	}

	/** Highlights a line (1-based), as the procedures menu marks each procedure's line. */
	public void setMarkedStyle(int line)
	{
		// A line past the end gives no element and no highlight; each call adds another highlight
		// and removes none.
		Element e = textpane.getDocument().getDefaultRootElement().getElement(line - 1);
		try
		{
			if (e != null) textpane.getHighlighter().addHighlight(e.getStartOffset(), e.getEndOffset(), MARK);
		}
		catch (BadLocationException ex) { }
	}

	private static final DefaultHighlighter.DefaultHighlightPainter MARK = new DefaultHighlighter.DefaultHighlightPainter(new Color(255, 240, 170));

	public boolean lineNumberingIsVisible()
	{
		return scroll.getRowHeader().isVisible();
	}

	public void showLineNumbering(boolean flag)
	{
		scroll.getRowHeader().setVisible(flag);
		scroll.revalidate();
	}

	// ** The network panel's links: Maya's command port, Houdini's port, the Cutter server and client, the TCP listener

	private static final int MAYA = 0, HOUDINI = 1;
	/**
	 * Indexed by MAYA or HOUDINI; a null slot means that peer is not connected.
	 */
	private Socket[] peers = new Socket[2];
	private ServerSocket server = null, tcpListener = null;
	private Vector<DataOutputStream> clients = new Vector<DataOutputStream>();
	/**
	 * Read by changed(): 1 resends on every edit, 0 does not.
	 */
	private int broadcastMode = 0;
	private Client client = null;

	/** Connects to Maya's command port: "" when connected, else the error to show. */
	public String addMayaClient(String ip, int port) { return addPeer(MAYA, ip, port); }
	public void removeMayaClient() { removePeer(MAYA); }
	/** Sends the text to Maya; false when the window is not connected to Maya. */
	public boolean sendToMayaClient() { return sendToPeer(MAYA); }
	/** Connects to the port Houdini opened: "" when connected, else the error to show. */
	public String addHoudiniClient(String ip, int port) { return addPeer(HOUDINI, ip, port); }
	public void removeHoudiniClient() { removePeer(HOUDINI); }
	public void sendToHoudiniClient() { sendToPeer(HOUDINI); }

	/** "" when connected, CANNOT_CONNECT_TO_CLIENT when the peer refuses, else the error's message. */
	private String addPeer(int peer, String ip, int port)
	{
		// Closes any earlier connection in the slot first, so reconnecting leaves no stray socket
		// open and a failed attempt leaves the slot empty.
		removePeer(peer);
		Socket socket = new Socket();
		try
		{
			// Blocks the calling thread for up to Client.CONNECT_TIMEOUT.
			socket.connect(new InetSocketAddress(ip, port), Client.CONNECT_TIMEOUT);
			peers[peer] = socket;
			return "";
		}
		catch (ConnectException ex)
		{
			// ConnectException is caught before its superclass IOException, so a refusal gets the
			// fixed message.
			return CANNOT_CONNECT_TO_CLIENT;
		}
		catch (IOException ex)
		{
			// Some IOExceptions carry no message, so the exception's own text is used instead.
			return ex.getMessage() == null ? ex.toString() : ex.getMessage();
		}
	}

	private void removePeer(int peer)
	{
		close(peers[peer]);
		peers[peer] = null;
	}

	/** Sends the text, ended by a newline; false when there is no connection. */
	private boolean sendToPeer(int peer)
	{
		if (peers[peer] == null) return false;
		StringBuffer text = new StringBuffer(text());
		// Adds a newline when the text lacks a final one, so the peer gets a complete last line;
		// an empty text sends a single newline.
		if (text.length() == 0 || text.charAt(text.length() - 1) != '\n') text.append('\n');
		try
		{
			OutputStream out = peers[peer].getOutputStream();
			// Raw UTF-8 bytes with no framing, unlike the broadcast path, which goes through
			// Client.send.
			out.write(text.toString().getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
		catch (IOException ex)
		{
			Cutter.setLog("    Error:KTextWindow.sendToPeer() - " + ex);
		}
		return true;
	}

	/** The window's text. */
	public String text()
	{
		StringBuffer text = new StringBuffer();
		// A document read error appends nothing, so the result is then "".
		getText(text);
		return text.toString();
	}

	/** Serves the text to each Cutter client that connects on port; false when the port can't be had. */
	public boolean startBroadcasting(int port)
	{
		// Each accept is handled on a daemon thread, but registering the client and the first send
		// are moved to the event thread, where broadcast also touches clients and reads the
		// document.
		server = listen(port, socket -> SwingUtilities.invokeLater(() ->
		{
			try
			{
				DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				// Registered before the first send, so edits made afterwards in mode 1 reach this
				// client too.
				clients.addElement(out);
				Client.send(out, text());
			}
			catch (IOException ex)
			{
				Cutter.setLog("    Error:KTextWindow.startBroadcasting() - " + ex);
			}
		}));
		return server != null;
	}

	/** 1: the clients get the text again after each change; 0: only as they connect. */
	public void setBroadcastMode(int mode)
	{
		broadcastMode = mode;
	}

	public void stopBroadcasting()
	{
		// Closing the server socket makes the blocked accept throw, which ends the accept thread
		// started in listen.
		close(server);
		server = null;
		// Each stream wraps its socket's output stream, so closing the stream also closes the
		// socket.
		for (DataOutputStream out : clients) close(out);
		clients.clear();
	}

	/** Sends the text to every client; a client that can't be reached is dropped. */
	private void broadcast()
	{
		String text = text();
		// Iterates over a copy because clients that fail are removed from clients inside the loop.
		for (DataOutputStream out : new Vector<DataOutputStream>(clients))
		{
			try
			{
				Client.send(out, text);
			}
			catch (IOException ex)
			{
				clients.removeElement(out);
				close(out);
			}
		}
	}

	/** Shows the text that the Cutter server at serverIP:port sends; false when it can't be reached. */
	public boolean addCutterClient(String serverIP, int port, String localIP)
	{
		try
		{
			// The callback replaces the whole text and restores the caret, clamped to the new
			// length: a caret at 120 in a text that shrinks to 80 characters lands at 80.
			client = new Client(serverIP, port, localIP, text ->
			{
				int caret = textpane.getCaretPosition();
				setText(text);
				textpane.setCaretPosition(Math.min(caret, textpane.getDocument().getLength()));
			});
			return true;
		}
		catch (IOException ex)
		{
			Cutter.setLog("    Error:KTextWindow.addCutterClient() - " + ex);
			return false;
		}
	}

	public void removeCutterClient()
	{
		if (client != null) client.close();
		client = null;
	}

	/** Appends whatever arrives on port to the text; false when the port can't be had. */
	public boolean startTCPListener(int port)
	{
		// Each connection is read on its own daemon thread in chunks of up to 4096 chars, and
		// every chunk is appended at the document's end on the event thread; invokeLater keeps the
		// chunks of one connection in arrival order.
		tcpListener = listen(port, socket ->
		{
			try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))
			{
				char[] buf = new char[4096];
				for (int n; (n = in.read(buf)) != -1; )
				{
					// Builds the string now, because buf is overwritten by the next read before
					// the queued append runs.
					String text = new String(buf, 0, n);
					SwingUtilities.invokeLater(() ->
					{
						try
						{
							// The insert fires insertUpdate, so incoming data marks the window
							// dirty and, in mode 1, is rebroadcast.
							textpane.getDocument().insertString(textpane.getDocument().getLength(), text, null);
						}
						catch (BadLocationException ex) { }
					});
				}
			}
			catch (IOException ex) { }	// the sender closed
		});
		return tcpListener != null;
	}

	public void stopTCPListener()
	{
		close(tcpListener);
		tcpListener = null;
	}

	/** A server socket on port that hands each connection to handler on a thread of its own; null when the port can't be had. */
	private static ServerSocket listen(int port, Consumer<Socket> handler)
	{
		try
		{
			// Throws at once when the port is taken, so the caller gets null and no thread starts.
			ServerSocket serverSocket = new ServerSocket(port);
			daemon(() ->
			{
				try
				{
					while (true)
					{
						Socket socket = serverSocket.accept();
						// Each connection gets its own thread, so a slow sender does not hold up
						// further accepts; daemon threads do not keep the program alive at exit.
						daemon(() -> handler.accept(socket));
					}
				}
				catch (IOException ex) { }	// closed
			});
			return serverSocket;
		}
		catch (IOException ex)
		{
			Cutter.setLog("    Error:KTextWindow.listen() - port " + port + ": " + ex);
			return null;
		}
	}

	private static void daemon(Runnable r)
	{
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private static void close(Closeable c)
	{
		try
		{
			// Null is accepted so callers can close fields that were never opened; close errors
			// are ignored.
			if (c != null) c.close();
		}
		catch (IOException ex) { }
	}

	/** The script handlers, asked in turn whether they can handle a file. */
	private static final DevkitScriptHandler[] SCRIPT_HANDLERS = { new RixPluginScriptHandler() };
	/** The handler of the window's file, or null when none can handle it. */
	public DevkitScriptHandler handler = null;

	/** Gives the file to a new handler like the first one that accepts it: its help and its syntax colouring. */
	private void setHandler()
	{
		for (DevkitScriptHandler h : SCRIPT_HANDLERS)
		{
			// The shared instances in SCRIPT_HANDLERS only test the file; the window gets a fresh
			// instance of the matching class, which needs a no-argument constructor, so its file
			// is not shared with other windows.
			if (!h.canHandle(file)) continue;
			try
			{
				handler = h.getClass().getDeclaredConstructor().newInstance();
				handler.file = file;
				textpane.setHelper(handler.getHelper(textpane));
				// The syntax listener is loaded by class name and must have a public constructor
				// taking a KTextPane; it joins the document's listeners alongside this window.
				Object listener = Class.forName(handler.getSyntaxListenerClassName(textpane)).getConstructor(KTextPane.class).newInstance(textpane);
				textpane.getDocument().addDocumentListener((DocumentListener)listener);
			}
			catch (Exception ex)
			{
				// Any reflection or setup failure is only logged, and handler keeps whatever was
				// assigned before the failure.
				Cutter.setLog("    Error:KTextWindow.setHandler() - " + ex);
			}
			// Only the first handler that accepts the file is used, even when its setup failed.
			return;
		}
	}

	/** Paints the number of each line beside it. */
	private class LineMargin extends JComponent
	{
		LineMargin()
		{
			setFont(textpane.getFont());
		}

		public Dimension getPreferredSize()
		{
			// The root's element count is the line count, so the width fits the widest number:
			// 1234 lines at 7 px per digit gives 28 + 12 = 40.
			int lines = textpane.getDocument().getDefaultRootElement().getElementCount();
			// The height follows the pane so the margin scrolls with the text as the row header.
			return new Dimension(getFontMetrics(getFont()).stringWidth(String.valueOf(lines)) + 12, textpane.getPreferredSize().height);
		}

		protected void paintComponent(Graphics g)
		{
			Rectangle clip = g.getClipBounds();
			g.setColor(new Color(235, 235, 235));
			// Only the clip area is filled and only the lines crossing it are drawn, which keeps
			// repaints cheap on long files.
			g.fillRect(clip.x, clip.y, clip.width, clip.height);
			g.setColor(Color.gray);
			Element root = textpane.getDocument().getDefaultRootElement();
			// The model offsets at the clip's top and bottom edges map to the first and last line
			// indices to paint.
			int first = root.getElementIndex(textpane.viewToModel2D(new Point(0, clip.y)));
			int last = root.getElementIndex(textpane.viewToModel2D(new Point(0, clip.y + clip.height)));
			int descent = g.getFontMetrics().getDescent();
			for (int line = first; line <= last; line++)
			{
				try
				{
					Rectangle2D r = textpane.modelToView2D(root.getElement(line).getStartOffset());
					String num = String.valueOf(line + 1);
					// Each number is right-aligned 6 px from the margin's edge, with its baseline
					// at the line's bottom minus the font descent.
					g.drawString(num, getWidth() - 6 - g.getFontMetrics().stringWidth(num), (int)(r.getY() + r.getHeight()) - descent);
				}
				catch (BadLocationException ex) { }
			}
		}
	}
}
