/*
 * Builds the preferences dialog from preference panels. Every panel that reads and writes
 * preferences passes through rw, which records it, so OK can write them all in one loop. The docs
 * switcher is never passed to rw, so it is written separately. Cancel and Esc only dispose, so
 * edits are stored only on OK or Enter. column stacks each tab's sections at its top.
 */
package Preferences;

import UI_Components.Dialog.AbstractDialog;
import UI_Components.GBC;
import UI_Components.KTitledPanel;
import UI_Components.PrefsReadWriters.DirectoryPathPanel;
import UI_Components.PrefsReadWriters.PanelSwitcher;
import UI_Components.PrefsReadWriters.PrefColorFields;
import UI_Components.PrefsReadWriters.PrefTextField;
import UI_Components.PrefsReadWriters.PrefTextFields;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Edit > Preferences...: the Text and Rman (User, Docs) tabs of preference panels. OK or Enter
 * writes every panel and closes; Cancel or Esc closes without writing.
 */
public class PreferencesDialog extends AbstractDialog
{
	private static final long serialVersionUID = 1L;

	/** The one key of each single-preference field. */
	private static final String[] KEY = { "user" };

	/**
	 * Filled by rw during construction, in the order the tabs are built; enterKeyPressed writes
	 * the panels in that order.
	 */
	private Vector<PreferencesReadWriter> panels = new Vector<PreferencesReadWriter>();
	private PanelSwitcher docs;

	public PreferencesDialog(JFrame owner)
	{
		super(owner, "Preferences", true);
		JTabbedPane rman = new JTabbedPane();
		rman.addTab("User", userTab());
		rman.addTab("Docs", docsTab());
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Text", textTab());
		tabs.addTab("Rman", rman);
		contentPane.add(tabs, new GBC(0, 0, 2, 1, 1.0, 1.0, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(5, 5, 5, 5)));
		contentPane.add(cancelButton, new GBC(0, 1, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 5)));
		contentPane.add(okButton, new GBC(1, 1, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(0, 0, 5, 10)));
		// Runs after every component is added, so the dialog is sized to the tabs and buttons.
		pack();
	}

	private JPanel textTab()
	{
		PrefTextFields size = new PrefTextFields();
		size.addField("Font Size ", KEY, new int[] { Preferences_2.TEXT_FONT_SIZE }, 4, PrefTextField.IGNORE, false, true);
		PrefColorFields colors = new PrefColorFields();
		String[] titles = { "Caret ", "Selection ", "Defocused Selection " };
		int[] ids = { Preferences_2.CARET_COLOR, Preferences_2.SELECTION_COLOR, Preferences_2.DEFOCUSED_SELECTION_COLOR };
		for (int n = 0; n < titles.length; n++)
			colors.addField(titles[n], KEY, new int[] { ids[n] }, 8, new String[] { titles[n] });
		return column(titled("Font", "Preferences.Font.info", rw(size)),
			titled("Colors", "Preferences.Colors.info", rw(colors)));
	}

	private JPanel userTab()
	{
		PrefTextFields ids = new PrefTextFields();
		ids.addField("Minimum ", KEY, new int[] { Preferences_2.HYPERSHADE_NODE_MIN_ID }, 8, PrefTextField.IGNORE, false, true);
		ids.addField("Maximum ", KEY, new int[] { Preferences_2.HYPERSHADE_NODE_MAX_ID }, 8, PrefTextField.IGNORE, false, true);
		PrefTextFields rmantree = new PrefTextFields();
		// The checkbox pairs the on/off preference with the override path, so both are written by
		// the same field.
		rmantree.addCheckboxField("RMANTREE", 80, Preferences_2.RMANTREE_OVERRIDE_ON, Preferences_2.RMANTREE_OVERRIDE, 30);
		// titled wraps the component that rw returns, so the inner field set is recorded, not its
		// titled frame. The two directory panels are recorded directly.
		return column(titled("Maya Nodeid Range", "Preferences.NodeidRange.info", rw(ids)),
			rw(new DirectoryPathPanel("User Plug-ins", "Directory", Preferences_2.PATH_USER_PLUGIN_DIRECTORY, 30,
				"Preferences.UserPlugins.info")),
			rw(new DirectoryPathPanel("Devkit Includes", "Directory", Preferences_2.PATH_DEVKIT_USER_INCLUDE_DIRECTORIES, 30,
				"Preferences.DevkitIncludes.info")),
			titled("RMANTREE Override", "Preferences.RmantreeOverride.info", rw(rmantree)));
	}

	/** The combo picks the RenderMan version whose documentation location shows. */
	private JPanel docsTab()
	{
		String[] versions = { "20", "21" };
		// The arrays line up by index: versions[n] selects the panel at index n.
		docs = new PanelSwitcher(versions, new DirectoryPathPanel[] {
			new DirectoryPathPanel("RenderMan 20 Documentation", "Location", Preferences_2.RIS20_DOCS_LOCATION, 30, "Preferences.Docs.info"),
			new DirectoryPathPanel("RenderMan 21 Documentation", "Location", Preferences_2.RIS21_DOCS_LOCATION, 30, "Preferences.Docs.info") });
		JComboBox<String> version = new JComboBox<String>(versions);
		// The switcher listens to the combo, so picking a version switches the shown panel.
		version.addItemListener(docs);
		// The combo starts on its first item, so selecting versions[0] keeps the switcher in step
		// with it.
		docs.select(versions[0]);
		return column(titled("RenderMan Version", "Preferences.Version.info", version), docs);
	}

	/** rw, also kept among the panels that OK writes. */
	private <T extends JComponent & PreferencesReadWriter> T rw(T rw)
	{
		panels.addElement(rw);
		return rw;
	}

	private static KTitledPanel titled(String title, String infoResItem, JComponent inner)
	{
		KTitledPanel panel = new KTitledPanel(title, infoResItem);
		panel.add(inner, new GBC(0, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 5, 2, 5)));
		return panel;
	}

	/** The parts one below the other, at the top of the tab. */
	private static JPanel column(JComponent... parts)
	{
		JPanel column = new JPanel(new GridBagLayout());
		for (int n = 0; n < parts.length; n++)
			column.add(parts[n], new GBC(0, n, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5)));
		// Placing the column at NORTH keeps the sections at their preferred height at the top,
		// rather than stretching them over the tab.
		JPanel tab = new JPanel(new BorderLayout());
		tab.add(column, BorderLayout.NORTH);
		return tab;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any other source, which is Cancel, is treated as Esc.
		if (e.getSource() == okButton) enterKeyPressed();
		else escKeyPressed();
	}

	public void enterKeyPressed()
	{
		for (PreferencesReadWriter panel : panels) panel.writeToPrefs();
		// docs is written separately because docsTab never passes it through rw.
		docs.writeToPrefs();
		// Dispose only after every write, so closing cannot skip a panel.
		dispose();
	}

	public void escKeyPressed()
	{
		// No panel is written, so the edits are discarded.
		dispose();
	}
}
