/*
 * Stand-in for Maya's command port and Houdini's port (stubs/, not part of the program): it
 * listens on the port it is given and prints each line it receives, as a host would receive the
 * text that the network panel's Send button sends.
 *
 *     java stubs/PeerStandIn.java PORT
 *
 * For Maya, connect the panel to PORT; for Houdini the panel adds 10000 to its port field, so
 * start the stand-in on that field's value + 10000.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PeerStandIn
{
	public static void main(String[] args) throws IOException
	{
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0])))
		{
			System.out.println("listening on port " + server.getLocalPort());
			while (true)
			{
				Socket socket = server.accept();
				new Thread(() -> print(socket)).start();
			}
		}
	}

	private static void print(Socket socket)
	{
		System.out.println("connected: " + socket.getRemoteSocketAddress());
		try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)))
		{
			// Each line is only printed and nothing is sent back, unlike Maya's command port,
			// which executes the commands it receives.
			for (String line; (line = in.readLine()) != null; ) System.out.println(line);
		}
		catch (IOException ex) { }
		System.out.println("closed: " + socket.getRemoteSocketAddress());
	}
}
