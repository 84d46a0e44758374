/*
 * This test starts the desktop on a RIB file that holds an lpe line and a quoted expression, and
 * finds the LPE Reader item in a freshly built ToolsMenu. It clicks the item twice, first with
 * only a caret in the RIB window and then with a selection. Each click is expected to leave a
 * window titled "LPE Reader" whose text is the chosen expression, a blank line, then ExprReader's
 * explanation.
 */
package UI_Tools.LPE.Reader;

import static org.junit.jupiter.api.Assertions.*;

import UI_BBXT.BBxt;
import UI_Desktop.Cutter;
import UI_Tools.Rman.ToolsMenu;
import UI_Window.KWindow.KTextWindow;

import java.beans.PropertyVetoException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The LPE Reader from the Rman window's Tools > LPE Reader. */
public class LPEReaderMenuTest
{
	@TempDir
	Path home;

	@Test
	public void explainsTheSelectionElseTheCurrentLineInANewWindow() throws Exception
	{
		System.setProperty("user.dir", home.toString());
		File f = home.resolve("a.rib").toFile();
		Files.writeString(f.toPath(), "# diffuse\nlpe:CD[LO]\n\"CS\"\n");
		Cutter.main(new String[] { f.getPath() });
		SwingUtilities.invokeAndWait(() ->
		{
			ToolsMenu tools = new ToolsMenu();
			JMenuItem item = null;
			for (int n = 0; n < tools.getItemCount(); n++) if (tools.getItem(n).getText().equals("LPE Reader")) item = tools.getItem(n);
			KTextWindow rib = BBxt.getFrontWindow();
			// "# diffuse\n" takes offsets 0 to 9, so offset 12 lies inside the lpe line. With no
			// selection the whole line is used, shown with its prefix and explained without it.
			rib.getTextPane().setCaretPosition(12);
			item.doClick();
			assertEquals("LPE Reader", BBxt.getWindowTitle());
			assertEquals("lpe:CD[LO]\n\n" + ExprReader.read("CD[LO]"), BBxt.getWindowText());

			// Brings the RIB window back to the front so the second click reads it and not the
			// reader window; setSelected can be vetoed, hence the catch.
			try { rib.setSelected(true); } catch (PropertyVetoException e) { fail(e); }
			// The lpe line ends with its newline at offset 20 and the quote sits at 21, so offsets
			// 22 to 24 select CS without the quotes.
			rib.setSelection(22, 24);
			item.doClick();
			assertEquals("CS\n\nC   Light path evaluations begin at the Camera.\nS   Evaluate all Specular scattering paths.\n", BBxt.getWindowText());
		});
	}
}
