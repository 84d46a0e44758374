/*
 * Checks the building blocks of the Preferences dialog one by one: path fields that flag missing
 * directories, a browse button that appends in add mode, a check box that enables its field, a
 * colour field, panels built from arrays and a panel switcher. @BeforeEach points user.dir at a
 * fresh temporary home, so writes through Preferences_2 land there. choose is also used by other
 * test classes to answer a file chooser opened on the event thread.
 */
package UI_Components.PrefsReadWriters;

import static org.junit.jupiter.api.Assertions.*;

import Preferences.Preferences_2;
import UI_Desktop.Cutter;
import UI_Tools.Rman.RenderInfo;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of the preference components that the Preferences dialog is made of. */
public class PrefsReadWritersTest
{
	/**
	 * A one-entry key list for fields that hold a single preference.
	 */
	private static final String[] KEY = { "user" };

	@TempDir
	Path home;

	@BeforeEach
	public void prefsInTemp()
	{
		System.setProperty("user.dir", home.toString());
	}

	@Test
	public void aMissingPathTurnsRedAndAnHttpAddressDoesNot()
	{
		PrefTextFields fields = new PrefTextFields();
		fields.addField("Location", KEY, new int[] { Preferences_2.RIS21_DOCS_LOCATION }, 20, PrefTextField.DIRPATH, true, true);
		JTextField f = fields.getFieldTitled("Location");
		f.setText("https://example.com/docs");
		// An address with a scheme is not looked up on disk and stays black.
		fields.checkPathValidity();
		assertEquals(Color.black, f.getForeground());
		f.setText(home.resolve("missing").toString());
		fields.checkPathValidity();
		// A path that does not exist turns red, and an existing directory turns the field black
		// again.
		assertEquals(Color.red, f.getForeground());
		f.setText(home.toString());
		fields.checkPathValidity();
		assertEquals(Color.black, f.getForeground());
	}

	/** Runs shows later on the event thread and, once its file chooser dialog shows, chooses file in it. */
	public static void choose(Runnable shows, File file) throws Exception
	{
		// Queued with invokeLater, because the modal chooser would block an invokeAndWait.
		SwingUtilities.invokeLater(shows);
		JFileChooser chooser = null;
		// Polls up to 200 times at 25 ms for a showing JDialog whose content pane starts with a
		// JFileChooser.
		for (int n = 0; n < 200 && chooser == null; n++, Thread.sleep(25))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog)w).getContentPane().getComponent(0) instanceof JFileChooser)
					chooser = (JFileChooser)((JDialog)w).getContentPane().getComponent(0);
		// Copied to an effectively final local so the lambda below can capture it.
		JFileChooser shown = chooser;
		SwingUtilities.invokeAndWait(() ->
		{
			shown.setSelectedFile(file);
			shown.approveSelection();
		});
	}

	@Test
	public void theChosenDirectoryIsAppendedToTheFieldInAddMode() throws Exception
	{
		PrefTextField includes = new PrefTextFields().addField("Include", KEY, new int[] { Preferences_2.PATH_DEVKIT_USER_INCLUDE_DIRECTORIES },
			20, PrefTextField.DIRPATH, true, true, PrefTextField.DIRPATH, PrefTextField.FIELD_TEXT_ADD);
		includes.field.setText("/usr/include");
		choose(includes.button::doClick, home.toFile());
		// Lets the button's queued handling finish before the field is read.
		SwingUtilities.invokeAndWait(() -> { });
		// Add mode joins the old text and the chosen directory with the platform's path separator.
		assertEquals("/usr/include" + File.pathSeparator + home, includes.field.getText());
	}

	@Test
	public void theCheckBoxEnablesItsFieldAndIsSavedAsTrueOrFalse()
	{
		PrefCBTextField override = new PrefCBTextField("RMANTREE", 80, Preferences_2.RMANTREE_OVERRIDE_ON, Preferences_2.RMANTREE_OVERRIDE, 20);
		assertFalse(override.field.isEnabled());
		override.field.setText(home.toString());
		override.cb.doClick();
		assertTrue(override.field.isEnabled());
		assertEquals("true", Preferences_2.get(Preferences_2.RMANTREE_OVERRIDE_ON));
		// The check box writes its state at once, and RenderInfo.getRmanTree then returns the
		// field's directory.
		assertEquals(home.toFile(), RenderInfo.getRmanTree());
		override.cb.doClick();
		assertFalse(override.field.isEnabled());
		assertEquals("false", Preferences_2.get(Preferences_2.RMANTREE_OVERRIDE_ON));
	}

	@Test
	public void theColourFieldShowsItsRgbText()
	{
		KColorField c = new KColorField(8);
		c.setText("10 20 30");
		assertEquals(new Color(10, 20, 30), c.getBackground());
		c.setText("");
		// Empty text resets the background to Cutter.defaultBackground.
		assertEquals(Cutter.defaultBackground, c.getBackground());
	}

	/** "b" has no preference ID, and the table lists it before "a". */
	private static final String[] KEYS = { "b", "a" };
	private static final int[] IDS = { -1, Preferences_2.RIS21_DOCS_LOCATION };

	@Test
	public void theArrayConstructorsTitleTheFieldWithTheGivenTitle()
	{
		// Both array constructors must title the field with the entry of the title array.
		assertNotNull(new DirectoryPathPanel(new String[] { "Location" }, KEYS, IDS, 20).getFieldTitled("Location"));
		assertNotNull(new DirectoryPathPanel("Docs", new String[] { "Location" }, KEYS, IDS, 20, "").getFieldTitled("Location"));
	}

	@Test
	public void aKeyWithoutAPreferenceIdDoesNotStopTheOthersBeingWritten()
	{
		PrefTextFields fields = new PrefTextFields();
		JComboBox version = fields.addPopup("Version", KEYS);
		fields.addField("Location", KEYS, IDS, 20, PrefTextField.DIRPATH, true, true);
		// Selecting a and then typing stores /docs21 under a. Switching to b, whose ID is -1, must
		// not stop writeToPrefs from saving a's value.
		version.setSelectedItem("a");
		fields.getFieldTitled("Location").setText("/docs21");
		version.setSelectedItem("b");
		fields.writeToPrefs();
		assertEquals("/docs21", Preferences_2.get(Preferences_2.RIS21_DOCS_LOCATION));
	}

	@Test
	public void theSwitcherShowsOnlyTheChosenVersionAndWritesBoth()
	{
		DirectoryPathPanel docs20 = new DirectoryPathPanel("20", "Location", Preferences_2.RIS20_DOCS_LOCATION, 20, "");
		DirectoryPathPanel docs21 = new DirectoryPathPanel("21", "Location", Preferences_2.RIS21_DOCS_LOCATION, 20, "");
		// The switcher listens to the combo box's item events and shows the panel at the chosen
		// entry's position.
		PanelSwitcher switcher = new PanelSwitcher(new String[] { "20", "21" }, new DirectoryPathPanel[] { docs20, docs21 });
		JComboBox<String> version = new JComboBox<String>(new String[] { "20", "21" });
		version.addItemListener(switcher);
		docs20.getFieldTitled("Location").setText("/docs20");
		version.setSelectedItem("21");
		assertTrue(docs21.isVisible());
		assertFalse(docs20.isVisible());
		switcher.writeToPrefs();
		// docs20 is hidden by then, yet its edit is still written.
		assertEquals("/docs20", Preferences_2.get(Preferences_2.RIS20_DOCS_LOCATION));
	}
}
