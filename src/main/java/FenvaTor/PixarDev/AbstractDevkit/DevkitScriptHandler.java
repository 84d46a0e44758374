/*
 * Base of the handlers that a text window uses for one kind of devkit C++ file. The constructor
 * asks the subclass for the build file names and the plug-in name placeholder. execute copies the
 * template for the running system, puts the file's base name in place of the placeholder and
 * writes the result beside the file. It then starts make or cmd there through ProcRunner, with
 * this handler as listener. Output lines and the exit status are appended, on the event thread, to
 * a window that execute opens for each build.
 */
package FenvaTor.PixarDev.AbstractDevkit;

import FenvaTor.Help.KAbstractHelp;

import Processes.ProcListener;
import Processes.ProcRunner;

import UI_Desktop.Cutter;
import UI_Desktop.Desktop.KAbstractDesktop;

import UI_Text.KTextPane.KTextPane;

import UI_Tools.Rman.RenderInfo;

import UI_Window.KWindow.KTextWindow;

import Utilities.EnvUtils;
import Utilities.FileUtils;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Handles a kind of RenderMan devkit C++ file in a text window: its help, its syntax colouring, its
 * include lookup and its compile, which writes this system's build file from Cutter_Help/ris/rix_plugin/
 * beside the file and runs it, showing the output in a window as it comes.
 */
public abstract class DevkitScriptHandler implements ProcListener
{
	/** The file of the window that the handler serves. */
	public File file = null;
	protected String[] ext;
	protected DevkitTokenizer tokenizer;
	protected String compile_OSX, compile_LIN, compile_WIN;
	/** The word in the build files that stands for the plug-in's name. */
	protected String DSO_EXE_STR;
	private KTextWindow output;

	public DevkitScriptHandler()
	{
		// These run before the subclass's field initializers, so the overrides should only assign
		// the fields declared here.
		setMakefileName_OSX();
		setMakefileName_LIN();
		setMakefileName_WIN();
		setMakefileDSO_EXE_STR();
	}

	public boolean canRunSelection()
	{
		return true;
	}

	protected abstract void setTokenizer();
	protected abstract void setMakefileName_OSX();
	protected abstract void setMakefileName_LIN();
	protected abstract void setMakefileName_WIN();
	protected abstract void setMakefileDSO_EXE_STR();
	public abstract String getScriptName();
	public abstract KAbstractHelp getHelper(KTextPane textpane);
	public abstract String getSyntaxListenerClassName(KTextPane textpane);
	public abstract boolean canHandle(File file);

	/** The included file that sel names ("x.h", <x.h> or x.h), beside the file or under $RMANTREE/include, else null. */
	public File convertSelectionToFile(String sel)
	{
		// Example: "<RixPattern.h>", "\"RixPattern.h\"" and "RixPattern.h" all give RixPattern.h.
		String name = sel.replaceAll("[\"<>]", "").trim();
		if (name.length() == 0) return null;
		File tree = RenderInfo.getRmanTree();
		File[] places = { file == null ? null : new File(file.getParentFile(), name), tree == null ? null : new File(new File(tree, "include"), name) };
		// A file beside the edited file wins over one of the same name in the include directory.
		for (File f : places) if (f != null && f.isFile()) return f;
		return null;
	}

	/** Builds the file: writes this system's build file beside it, with the plug-in's name, and runs it. */
	public void execute()
	{
		if (file == null) return;
		// Any system that is not detected as macOS or Linux uses the Windows build file.
		String build = EnvUtils.isOSXEnvironment() ? compile_OSX : EnvUtils.isLinuxEnvironment() ? compile_LIN : compile_WIN;
		output = new KTextWindow("Build " + file.getName(), "");
		KAbstractDesktop.addWindow(output);
		String text = FileUtils.read(new File(FileUtils.getPWDFile(), "Cutter_Help/ris/rix_plugin/" + build));
		File dir = file.getParentFile();
		// Example: foo.cpp gives foo and a.b.cpp gives a.b, since only the last extension is
		// dropped.
		if (text == null || !FileUtils.writeFile(new File(dir, build), text.replace(DSO_EXE_STR, file.getName().replaceFirst("\\.[^.]*$", ""))))
		{
			procOutput("cannot write " + build + " into " + dir);
			// Reports the failure the same way a finished build is reported, so the window ends
			// with an exit status line here too.
			procEnded(-1);
			return;
		}
		ProcessBuilder pb = new ProcessBuilder(build.endsWith(".bat") ? new String[] { "cmd", "/c", build } : new String[] { "make", "-f", build });
		pb.directory(dir);
		File tree = RenderInfo.getRmanTree();
		// When no tree is known, the child keeps whatever RMANTREE the inherited environment
		// holds.
		if (tree != null) pb.environment().put("RMANTREE", tree.getPath());
		else procOutput("no RenderMan install: set RMANTREE");
		procOutput(String.join(" ", pb.command()) + "   (in " + dir + ")");
		ProcRunner.run(pb, this);
	}

	/** Appends the line to the build window. */
	public void procOutput(String line)
	{
		// Takes the current window now, so that lines queued before a later execute replaces
		// output still land in their own build's window.
		final KTextWindow win = output;
		SwingUtilities.invokeLater(() ->
		{
			Document doc = win.getTextPane().getDocument();
			try
			{
				// invokeLater keeps call order, and each line goes at the end, so lines appear in
				// the order procOutput was called.
				doc.insertString(doc.getLength(), line + "\n", null);
			}
			catch (BadLocationException ex)
			{
				Cutter.setLog("    Error:DevkitScriptHandler.procOutput() - " + ex);
			}
		});
	}

	public void procEnded(int status)
	{
		procOutput("exit status " + status);
	}
}
