/*
 * Connects a socket to the server as soon as a Client is built, then reads length-prefixed UTF-8
 * texts on its own daemon thread until the connection fails or is closed. Each text goes to the
 * receiver on the Swing event thread. close ends the reading loop, because the blocked read then
 * throws. send writes the same framing to any stream. getLocalIP looks this machine's address up
 * once and keeps it in a static field.
 */
package ClientServer.ClientServer.client;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * The Cutter client connection: receives each text that a Cutter server sends and hands it to
 * its receiver on the event thread. A text goes over the wire as its UTF-8 length, then its bytes.
 */
public class Client extends Thread
{
	/**
	 * Milliseconds that connect waits before it gives up and throws out of the constructor, so the
	 * reading thread is never started.
	 */
	public static final int CONNECT_TIMEOUT = 5000;
	private static String localIP = null;

	private Socket socket = new Socket();
	private Consumer<String> receiver;

	/** Connects from localIP (when not blank) to the server; throws when it can't. */
	public Client(String serverIP, int port, String localIP, Consumer<String> receiver) throws IOException
	{
		this.receiver = receiver;
		// Port 0 lets the system pick a free local port; only the outgoing address is fixed.
		if (localIP != null && localIP.trim().length() > 0) socket.bind(new InetSocketAddress(localIP.trim(), 0));
		socket.connect(new InetSocketAddress(serverIP, port), CONNECT_TIMEOUT);
		// Must come before start, since a started thread cannot change it; as a daemon the reader
		// never keeps the program from exiting.
		setDaemon(true);
		start();
	}

	public void run()
	{
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream())))
		{
			while (true)
			{
				// The 4-byte length that send writes gives the size of the next text; readFully
				// then blocks until all those bytes arrive, and an end of stream mid-text throws
				// and ends the loop.
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				String text = new String(bytes, StandardCharsets.UTF_8);
				// Deferred to the event thread so receivers may touch Swing components; texts are
				// delivered in the order they were read.
				SwingUtilities.invokeLater(() -> receiver.accept(text));
			}
		}
		catch (IOException ex) { }	// the connection was closed
	}

	public void close()
	{
		try
		{
			socket.close();
		}
		catch (IOException ex) { }
	}

	/** Sends text the way a Cutter server does. */
	public static void send(DataOutputStream out, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// Example: "hé" encodes to 3 bytes, so the frame is the int 3 followed by those 3 bytes.
		out.writeInt(bytes.length);
		out.write(bytes);
		out.flush();
	}

	/** This machine's IP address as text. */
	public static String getLocalIP()
	{
		if (localIP == null)
		{
			try
			{
				// Only the first call looks the address up; later calls return the cached text,
				// and a failed lookup caches the loopback address instead.
				localIP = InetAddress.getLocalHost().getHostAddress();
			}
			catch (IOException ex)
			{
				localIP = "127.0.0.1";
			}
		}
		return localIP;
	}
}
