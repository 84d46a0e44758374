/*
 * Each call starts a thread named ProcRunner that merges the error stream into the output,
 * forwards each line and waits for exit. procEnded is always called last, and every listener call
 * runs on that thread.
 */
package Processes;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a process in a thread of its own and hands what it prints to a ProcListener as it comes.
 */
public class ProcRunner
{
	public static void run(ProcessBuilder pb, ProcListener listener)
	{
		new Thread(() ->
		{
			// Stays -1 when starting, reading or waiting throws; the exception's text is sent as
			// one more line first.
			int status = -1;
			try
			{
				Process p = pb.redirectErrorStream(true).start();
				try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream())))
				{
					for (String line; (line = in.readLine()) != null; ) listener.procOutput(line);
				}
				status = p.waitFor();
			}
			catch (Exception ex)
			{
				listener.procOutput(ex.toString());
			}
			listener.procEnded(status);
		}, "ProcRunner").start();
	}
}
