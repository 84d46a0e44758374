package UI_Window.KWindow;

import static UI_Desktop.HtmlMenusTest.click;
import static UI_Window.Panels.WindowInfoPanel.InfoBarTest.infoBar;
import static org.junit.jupiter.api.Assertions.*;

import UI_BBXT.BBxt;
import UI_Desktop.Cutter;
import UI_Desktop.Desktop.KAbstractDesktop;
import UI_Window.Panels.WindowInfoPanel.WindowInfoPanel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each mode of the network panel moves text over loopback. */
public class NetworkTest
{
	@TempDir
	Path home;

	/**
	 * Two lines, so receive reads exactly two lines to get all of it back.
	 */
	private static final String TEXT = "sphere -r 2;\nmove 0 1 0;\n";

	private KTextWindow start() throws Exception
	{
		System.setProperty("user.dir", home.toString());
		// Files.writeString returns the path it wrote, which is passed straight to main.
		Cutter.main(new String[] { Files.writeString(home.resolve("a.mel"), TEXT).toString() });
		SwingUtilities.invokeAndWait(() -> { });
		return BBxt.getFrontWindow();
	}

	/** A port that nothing listens on. */
	private static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	/**
	 * Runs c on the event thread and returns its value through a one-element array, since the
	 * lambda can only capture effectively final variables. Checked exceptions come back wrapped in
	 * a RuntimeException, which invokeAndWait then reports as its own failure.
	 */
	private static <T> T onEDT(Callable<T> c) throws Exception
	{
		Object[] out = new Object[1];
		SwingUtilities.invokeAndWait(() -> { try { out[0] = c.call(); } catch (Exception ex) { throw new RuntimeException(ex); } });
		return (T)out[0];
	}

	/**
	 * Checks the condition on the event thread up to 100 times, 50 ms apart, which is about 5
	 * seconds. It then asserts it once more, so a timeout fails the test.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 100 && !onEDT(condition); i++) Thread.sleep(50);
		assertTrue(onEDT(condition));
	}

	private static void connect(KTextWindow w, String mode, String ip, int port) throws Exception
	{
		SwingUtilities.invokeAndWait(connecting(w, mode, ip, port));
	}

	/** Sets the address of w's mode and checks its box, which connects; to be run on the event thread. */
	private static Runnable connecting(KTextWindow w, String mode, String ip, int port)
	{
		return () ->
		{
			WindowInfoPanel.NetworkPanel net = infoBar(w).netPanel;
			net.setIPFor(mode, ip);
			net.setPortFor(mode, "" + port);
			net.setActiveFor(mode, true);
		};
	}

	/** The first lines that the peer listening on host receives. */
	private static String receive(ServerSocket host, int lines) throws Exception
	{
		// accept has no timeout and waits until the window connects. The read timeout applies only
		// after that, and a stream that ends early appends "null" lines that make the comparison
		// fail.
		try (Socket s = host.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)))
		{
			s.setSoTimeout(5000);
			StringBuffer out = new StringBuffer();
			// readLine strips the line endings, so a newline is added back to each line to rebuild
			// TEXT exactly.
			for (int n = 0; n < lines; n++) out.append(in.readLine()).append('\n');
			return out.toString();
		}
	}

	@Test
	public void executeSendsTheTextToMaya() throws Exception
	{
		KTextWindow w = start();
		try (ServerSocket maya = new ServerSocket(0))
		{
			connect(w, "maya", "127.0.0.1", maya.getLocalPort());
			// Execute sends the front window's text to the Maya peer listening here.
			SwingUtilities.invokeAndWait(() -> BBxt.execute());
			assertEquals(TEXT, receive(maya, 2));
		}
	}

	@Test
	public void houdiniSendAddsToHistoryAndSendsToThePortPlus10000() throws Exception
	{
		KTextWindow w = start();
		try (ServerSocket houdini = new ServerSocket(0))
		{
			// The panel is given a port 10000 lower than the one the peer listens on. For example,
			// a peer on 50123 means 40123 is entered, so the ephemeral port must exceed 10000.
			assertTrue(houdini.getLocalPort() > 10000);
			connect(w, "houdini", "127.0.0.1", houdini.getLocalPort() - 10000);
			// The history size is read before sending, because a send must add a version.
			int before = onEDT(() -> w.getHistorySize());
			SwingUtilities.invokeAndWait(() -> infoBar(w).netPanel.houdiniPeerPanel.sendButton.doClick());
			assertEquals(TEXT, receive(houdini, 2));
			assertTrue(onEDT(() -> w.getHistorySize()) > before);
		}
	}

	@Test
	public void aClientWindowShowsTheServersTextAndFollowsItsEdits() throws Exception
	{
		KTextWindow server = start();
		int port = freePort();
		// Server mode with an empty address listens on the port.
		connect(server, "server", "", port);
		KTextWindow client = onEDT(() -> KAbstractDesktop.newDocument());
		connect(client, "client", "127.0.0.1", port);
		// The client is expected to receive the server's whole text and then become read-only.
		waitFor(() -> TEXT.equals(client.getTextPane().getText()));
		assertFalse(client.getTextPane().isEditable());

		// The caret is at 0, so the insert goes at the start, and the client must follow with the
		// same text.
		SwingUtilities.invokeAndWait(() -> server.getTextPane().replaceSelection("polyCube;\n"));
		waitFor(() -> ("polyCube;\n" + TEXT).equals(client.getTextPane().getText()));

		// A client cannot also broadcast: its server panel stays disabled.
		SwingUtilities.invokeAndWait(() -> ((JComboBox)infoBar(client).netPanel.popup.getComponent(1)).setSelectedItem("Cutter Server"));
		assertFalse(onEDT(() -> ((Component)infoBar(client).netPanel.cutrServerPanel).isEnabled()));
	}

	@Test
	public void closingTheDeleteTextWarningKeepsTheClientsText() throws Exception
	{
		KTextWindow server = start();
		int port = freePort();
		connect(server, "server", "", port);
		KTextWindow client = onEDT(() -> KAbstractDesktop.newDocument());
		// The client already has text, so connecting asks before replacing it with the server's.
		SwingUtilities.invokeAndWait(() -> client.getTextPane().setText("mine"));
		// Later, since the warning it shows is modal.
		SwingUtilities.invokeLater(connecting(client, "client", "127.0.0.1", port));
		JDialog warning = null;
		// Polls every visible window for up to about 5 seconds to find the warning by its title.
		for (int n = 0; n < 100 && warning == null; n++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && "Deleting Existing Text Warning".equals(((JDialog)w).getTitle())) warning = (JDialog)w;
		JDialog shown = warning;
		// Closing the warning with its window button counts as declining, so the client stays
		// editable and keeps its own text.
		SwingUtilities.invokeAndWait(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
		assertTrue(onEDT(() -> client.getTextPane().isEditable()));
		// Waits so that any server text sent in spite of the refusal would have arrived before the
		// check.
		Thread.sleep(300);
		assertEquals("mine", onEDT(() -> client.getTextPane().getText()));
	}

	@Test
	public void theTcpListenerAppendsWhatArrivesOnItsPort() throws Exception
	{
		KTextWindow w = start();
		int port = freePort();
		connect(w, "tcp listener", "", port);
		// Opens a connection, writes one line and closes it; the listener must append the line
		// after the existing text.
		try (Socket s = new Socket("127.0.0.1", port))
		{
			s.getOutputStream().write("print hello\n".getBytes(StandardCharsets.UTF_8));
		}
		waitFor(() -> (TEXT + "print hello\n").equals(w.getTextPane().getText()));
	}

	@Test
	public void fileCloseEndsTheWindowsListener() throws Exception
	{
		KTextWindow w = start();
		int port = freePort();
		connect(w, "tcp listener", "", port);
		// Connecting and closing at once shows the listener is up before the window is closed.
		new Socket("127.0.0.1", port).close();
		SwingUtilities.invokeAndWait(() -> click("File", "Close"));
		assertTrue(w.isClosed());
		// After File > Close the port refuses connections, so the window's listener has stopped.
		assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port));
	}

	@Test
	public void aRefusedConnectionAndABusyPortAreReported() throws Exception
	{
		KTextWindow w = start();
		int refused = freePort();
		// A Maya connection to a port nobody listens on returns CANNOT_CONNECT_TO_CLIENT, and
		// broadcasting on a port already bound returns false.
		assertEquals(KAbstractWindow.CANNOT_CONNECT_TO_CLIENT, onEDT(() -> w.addMayaClient("127.0.0.1", refused)));
		try (ServerSocket busy = new ServerSocket(0))
		{
			assertFalse(onEDT(() -> w.startBroadcasting(busy.getLocalPort())));
		}
	}
}
