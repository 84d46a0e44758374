/*
 * Entry point and holder of program-wide static state. main reads the arguments, then on the event
 * thread builds the KDesktop, stores it in desktop and opens the named files or a new document.
 * Other classes read desktop, defaultFont, defaultBackground and input.
 */
package UI_Desktop;

import UI_Desktop.Desktop.KAbstractDesktop;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Starts the editor: builds the desktop and opens each file named on the command line.
 * Holds the application-wide settings the other classes read.
 */
public class Cutter
{
	public static class DefaultFont
	{
		public String name;
		public int size;
		public Font font;
		/**
		 * The Font is built once from name and size; changing the fields later does not rebuild
		 * it.
		 */
		public DefaultFont(String name, int size) { this.name = name; this.size = size; font = new Font(name, Font.PLAIN, size); }
	}

	public static class Input
	{
		public boolean debug = false;
	}

	public static String version = "1.0";
	public static KDesktop desktop = null;
	public static Color defaultBackground = Color.white;
	public static DefaultFont defaultFont = new DefaultFont("Dialog", 11);
	public static Input input = new Input();
	/** The top of the node ids Maya leaves free for local, internal use (0 to 0x7ffff). */
	public static final int MAX_MAYA_FREE_NODEID = 0x7ffff;

	public static void setLog(String str)
	{
		System.err.println(str);
	}

	public static void main(String[] args)
	{
		Vector<File> files = new Vector<File>();
		for (String arg : args)
		{
			// Only the exact -debug flag is recognised; every other argument, including unknown
			// options, is treated as a file path.
			if (arg.equals("-debug")) input.debug = true;
			else files.addElement(new File(arg));
		}
		// The desktop is built on the Swing event thread, after all arguments have been read.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				desktop = new KDesktop();
				desktop.setVisible(true);
				// A blank document opens only when no files were given.
				if (files.isEmpty()) KAbstractDesktop.newDocument();
				for (File f : files) KAbstractDesktop.openFile(f);
			}
		});
	}
}
