/*
 * These tests choose items from the desktop's own menu bar by their text and then read the text of
 * whichever window is front. Export HTML is expected to open a new untitled .html window. In it
 * each coloured run is wrapped in a font tag with a lowercase hex colour, angle brackets are
 * escaped, and the whole is wrapped in pre; with a selection, only the selected part is exported.
 * Reformat HTML instead rewrites the window's own text with tab indentation and marks it unsaved.
 * Colours are set directly on the styled document so the export has runs to convert.
 */
package UI_Desktop;

import static org.junit.jupiter.api.Assertions.*;

import UI_BBXT.BBxt;
import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Export HTML and Edit > Reformat HTML through the desktop's menus. */
public class HtmlMenusTest
{
	@TempDir
	Path home;

	/**
	 * Writes text to name in the temporary directory, then starts the desktop on that file the
	 * same way EditorTest does.
	 */
	private KTextWindow start(String name, String text) throws Exception
	{
		File f = home.resolve(name).toFile();
		Files.writeString(f.toPath(), text);
		System.setProperty("user.dir", home.toString());
		Cutter.main(new String[] { f.getPath() });
		SwingUtilities.invokeAndWait(() -> { });
		return BBxt.getFrontWindow();
	}

	/** Chooses item from the main frame's menu named menu. */
	public static void click(String menu, String item)
	{
		JMenuBar bar = Cutter.desktop.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++)
		{
			JMenu jm = bar.getMenu(m);
			if (!jm.getText().equals(menu)) continue;
			// JMenu.getItem returns null for components that are not menu items, such as
			// separators, hence the null check.
			for (int i = 0; i < jm.getItemCount(); i++) if (jm.getItem(i) != null && jm.getItem(i).getText().equals(item)) jm.getItem(i).doClick();
		}
	}

	private static void colour(KTextWindow w, int begin, int length, Color c)
	{
		SimpleAttributeSet a = new SimpleAttributeSet();
		// The attributes are applied with replace set to false, so only the foreground is merged
		// into whatever attributes the range already has.
		StyleConstants.setForeground(a, c);
		((StyledDocument)w.getTextPane().getDocument()).setCharacterAttributes(begin, length, a, false);
	}

	/**
	 * After an export the front window is the new HTML window, so this reads the exported text
	 * rather than the source.
	 */
	private static String frontText()
	{
		StringBuffer out = new StringBuffer();
		BBxt.getFrontWindow().getText(out);
		return out.toString();
	}

	@Test
	public void exportKeepsColoursAndEscapesAndASelectionExportsOnlyItself() throws Exception
	{
		KTextWindow w = start("a.cpp", "int x<3>;\nfloat y = 2;\n");
		SwingUtilities.invokeAndWait(() ->
		{
			colour(w, 0, 3, Color.blue);
			// The first line, "int x<3>;\n", takes offsets 0 to 9, so offset 10 with length 5 is
			// exactly "float" and 0 with length 3 is "int".
			colour(w, 10, 5, new Color(0x12ab34));
			click("File", "Export HTML");
			assertTrue(BBxt.getFrontWindow().getTitle().matches("untitled_\\d+\\.html"));
			String html = frontText();
			// Color.blue comes out as #0000ff, and the < and > in x<3> are written as &lt; and
			// &gt;.
			assertTrue(html.startsWith("<pre><font color=\"#0000ff\">int</font> x&lt;3&gt;;"), html);
			assertTrue(html.contains("<font color=\"#12ab34\">float</font> y = 2;"), html);
			assertTrue(html.endsWith("</pre>"), html);

			// Selects "float" in the source window, then closes the first export window so the
			// second Export HTML starts from the source again.
			w.setSelection(10, 15);
			BBxt.getFrontWindow().doDefaultCloseAction();
			click("File", "Export HTML");
			// Only the selected coloured run appears, with nothing from the rest of the line.
			assertEquals("<pre><font color=\"#12ab34\">float</font></pre>", frontText());
		});
	}

	@Test
	public void reformatIndentsNestedBlocks() throws Exception
	{
		KTextWindow w = start("p.html", "<div><div><div>x</div></div></div>\n");
		SwingUtilities.invokeAndWait(() ->
		{
			click("Edit", "Reformat HTML");
			// The innermost div holds only text and stays on one line; each enclosing level adds
			// one tab.
			assertEquals("<div>\n\t<div>\n\t\t<div>x</div>\n\t</div>\n</div>\n", frontText());
			// The asterisk shows the reformat changed this window's own document rather than
			// opening a new one.
			assertEquals("p.html*", w.getTitle());
		});
	}
}
