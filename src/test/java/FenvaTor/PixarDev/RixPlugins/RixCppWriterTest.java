/*
 * Drives the Tools menu item that turns an .args file into C++, and checks the generated text, the
 * window title and the later build. start copies the project's rix_plugin templates into a
 * temporary home, points user.dir at it and launches the desktop once for the whole class, because
 * the writer keeps the home of its first use. Each test writes an .args file into home. generate
 * then opens it and clicks the menu item on the event thread, and the test reads the front
 * window's text through BBxt.
 */
package FenvaTor.PixarDev.RixPlugins;

import static UI_Components.PrefsReadWriters.PrefsReadWritersTest.choose;
import static org.junit.jupiter.api.Assertions.*;

import UI_BBXT.BBxt;
import UI_Desktop.Cutter;
import UI_Desktop.Desktop.KAbstractDesktop;
import UI_Tools.Rman.ToolsMenu;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C++ from an .args file, with the project's templates. */
public class RixCppWriterTest
{
	/**
	 * Static, so the one home set up in start serves every test in the class.
	 */
	@TempDir
	static Path home;

	/** Once: the writer keeps the program's home of its first use. */
	@BeforeAll
	public static void start() throws Exception
	{
		Path templates = Path.of("Cutter_Help/ris/rix_plugin").toAbsolutePath();
		Path copy = Files.createDirectories(home.resolve("Cutter_Help/ris/rix_plugin"));
		// listFiles returns null when the folder is absent, so the run depends on starting in the
		// project directory, where Cutter_Help lives.
		for (File f : templates.toFile().listFiles()) Files.copy(f.toPath(), copy.resolve(f.getName()));
		System.setProperty("user.dir", home.toString());
		Cutter.main(new String[0]);
		// Queues an empty task and waits for it, so whatever Cutter.main posted to the event
		// thread has run before any test begins.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private File args(String name, String text) throws Exception
	{
		return Files.writeString(home.resolve(name), text).toFile();
	}

	/** Opens f, then the Rman window's Tools > Create C++ from Args. */
	private String generate(File f) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			KAbstractDesktop.openFile(f);
			ToolsMenu tools = new ToolsMenu();
			// Finds the item by its label and clicks every item whose text matches.
			for (int n = 0; n < tools.getItemCount(); n++) if (tools.getItem(n).getText().equals("Create C++ from Args")) tools.getItem(n).doClick();
		});
		// Read only after invokeAndWait has returned, so the work started by the click on the
		// event thread is done.
		return BBxt.getWindowText();
	}

	@Test
	public void patternArgsGiveTheirPlugin() throws Exception
	{
		// The commented-out param, the struct input and the vstruct output are expected to leave
		// no trace in the C++, as the later assertFalse checks.
		File f = args("PxrTest.args", "<args format=\"1.0\">\n"
			+ "<shaderType><tag value=\"pattern\"/></shaderType>\n"
			+ "<!-- <param name=\"old\" type=\"float\"/> -->\n"
			+ "<page name=\"Basic\">\n"
			+ "<param name=\"gain\" label=\"Gain > 1\" type=\"float\" default=\"0.5\"><help>How much.</help></param>\n"
			+ "<param name=\"inputColor\" type=\"color\" default=\"1 0.5 0\"/>\n"
			+ "</page>\n"
			+ "<param name=\"inputMaterial\" type=\"struct\"/>\n"
			+ "<output name=\"resultRGB\"><tags><tag value=\"color\"/><tag value=\"vector\"/></tags></output>\n"
			+ "<output name=\"outMaterial\" tag=\"vstruct\"/>\n"
			+ "</args>\n");
		String cpp = generate(f);
		assertEquals("PxrTest.cpp", BBxt.getWindowTitle());
		assertTrue(cpp.contains("class PxrTest : public RixPattern"));
		assertTrue(cpp.contains(f.getPath()));
		// Outputs come before inputs, and inputs follow file order whether or not they sit inside
		// a page.
		assertTrue(cpp.contains("RixSCParamInfo(\"resultRGB\", k_RixSCColor, k_RixSCOutput),\n"
			+ "\t\tRixSCParamInfo(\"gain\", k_RixSCFloat),\n\t\tRixSCParamInfo(\"inputColor\", k_RixSCColor),\n"));
		assertTrue(cpp.contains("RtColorRGB const inputColorDefault = RtColorRGB(1, 0.5, 0);\n"
			+ "\tsctx->EvalParam(k_inputColor, -1, &inputColor, &inputColorDefault, true);"));
		assertTrue(cpp.contains("out[0].paramId = k_resultRGB;"));
		assertFalse(cpp.contains("old") || cpp.contains("Material"));
		// No run of capitals bounded by underscores, such as _A_B_, may remain anywhere in the
		// output.
		assertFalse(cpp.matches("(?s).*_[A-Z]+(_[A-Z]+)*_.*"));

		// Saved with Save As, it gets the RIX handler, and File > Execute builds it with make.
		File saved = Files.createDirectories(home.resolve("gen")).resolve("PxrTest.cpp").toFile();
		choose(BBxt.getFrontWindow()::saveFileAs, saved);
		SwingUtilities.invokeAndWait(BBxt::execute);
		assertEquals("Build PxrTest.cpp", BBxt.getWindowTitle());
		String out = "";
		// Polls up to 600 times at 100 ms, about a minute, until make's exit status shows in the
		// build window.
		for (int n = 0; n < 600 && !out.contains("exit status"); n++, Thread.sleep(100)) out = BBxt.getWindowText();
		assertTrue(out.contains("make -f Makefile.rixplugin_LINUX") && out.contains("exit status"), out);
		assertTrue(saved.toPath().resolveSibling("Makefile.rixplugin_LINUX").toFile().isFile());
	}

	@Test
	public void aNotEditableTitleIsLeftOutOfTheClassName() throws Exception
	{
		// The file name itself carries the suffix, yet the title and the class name must come out
		// as plain Foo.
		File f = args("Foo.args [NOT EDITABLE]", "<args><shaderType><tag value=\"bxdf\"/></shaderType>"
			+ "<param name=\"roughness\" type=\"float\"/></args>");
		String cpp = generate(f);
		assertEquals("Foo.cpp", BBxt.getWindowTitle());
		assertTrue(cpp.contains("class Foo : public RixBxdfFactory"));
		assertTrue(cpp.contains("RtFloat const *m_roughness;"));
	}

	@Test
	public void argsItCannotUseShowWhyAndGiveNull() throws Exception
	{
		String[][] cases =
		{
			{ " \n", "Error: Empty Args File" },
			{ "<args><param name=\"a\" type=\"float\"/></args>", "Error: <shaderType> Not Defined" },
			{ "<args><shaderType><tag value=\"light\"/></shaderType></args>", "Error: Unsupported <shaderType>" },
		};
		for (String[] c : cases)
		{
			File f = args("bad.args", c[0]);
			CompletableFuture<RixCppWriter> result = new CompletableFuture<RixCppWriter>();
			// Queued with invokeLater because getInstance shows a modal dialog that holds the call
			// until it closes; the future carries the result back to this thread.
			SwingUtilities.invokeLater(() -> result.complete(RixCppWriter.getInstance(f)));
			JDialog dialog = null;
			// Polls every 50 ms until some JDialog is showing.
			while (dialog == null)
			{
				Thread.sleep(50);
				for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialog = (JDialog)w;
			}
			assertEquals(c[1], dialog.getTitle());
			dialog.dispose();
			// Disposing the dialog lets getInstance return, and its null result completes the
			// future.
			assertNull(result.get());
		}
	}
}
