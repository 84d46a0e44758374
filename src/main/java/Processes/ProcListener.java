package Processes;

/**
 * Told what a process started by ProcRunner prints, line by line, and how it ended.
 */
public interface ProcListener
{
	/** A line of the process's output (its errors included). */
	public void procOutput(String line);

	/** The process ended with this exit status (-1 when it could not run). */
	public void procEnded(int status);
}
