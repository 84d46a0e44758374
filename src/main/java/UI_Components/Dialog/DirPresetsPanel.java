/*
 * Keeps one shared presets panel for file choosers. getInstance builds it once. setFileChooser
 * records the chooser in the static currentChooser and adds directories to the menu model.
 * registerSelf then attaches that model to the popup button, and it does so at most once, so later
 * setFileChooser calls only add to the model already on the button.
 */
package UI_Components.Dialog;

import Session.SessionManager;

import UI_Components.ButtonPopups.DefaultMenuModel;
import UI_Components.ButtonPopups.KButtonPopup;
import UI_Components.GBC;
import UI_Components.KTitledPanel;

import Utilities.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * The directory presets of the file chooser accessory: a popup button whose menu lists the
 * program's home and the directories of the session's documents. Choosing one moves the current
 * chooser there.
 */
public class DirPresetsPanel extends KTitledPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Static, so code outside the panel can reach the chooser the presets act on; every
	 * setFileChooser call replaces it.
	 */
	public static JFileChooser currentChooser = null;
	private static DirPresetsPanel instance = null;

	private KButtonPopup button = new KButtonPopup();
	private DefaultMenuModel directories = new DefaultMenuModel();
	/**
	 * Guards registerSelf so the directory model is handed to the button once, however often the
	 * panel is reused.
	 */
	private boolean registered = false;

	public static DirPresetsPanel getInstance()
	{
		if (instance == null) instance = new DirPresetsPanel();
		return instance;
	}

	private DirPresetsPanel()
	{
		super(" Presets ");
		button.setIcons("/resources/presets_up.gif", "/resources/presets_down.gif");
		directories.setLabel("Directories");
		// Column 0, row 0, anchored north-west with no fill, so the button keeps its own size at
		// the panel's top left.
		add(button, new GBC(0, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));
	}

	/** Points the presets at chooser and adds the home and the documents' directories not listed yet. */
	public void setFileChooser(JFileChooser chooser)
	{
		currentChooser = chooser;
		directories.add(FileUtils.getPWDFile());
		File[] dirs = SessionManager.getInstance().getCurrentDirectories();
		// Both the returned array and its elements may be null; null entries are skipped rather
		// than added to the menu.
		if (dirs != null) for (File dir : dirs) if (dir != null) directories.add(dir);
	}

	/** Hands the menu models to the button; only the first call does. */
	public void registerSelf()
	{
		if (registered) return;
		registered = true;
		button.addMenuToPopup(directories);
	}
}
