package UI_Components.PrefsReadWriters;

import Preferences.PreferencesReadWriter;

import UI_Components.GBC;
import UI_Components.KTitledPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTextField;

//
// a titled panel holding a PrefTextFields group
// of preference-backed text fields
//

public class DirectoryPathPanel
	extends KTitledPanel
	implements PreferencesReadWriter
{
	/**
	 * Every preference read and write is passed on to this one field group.
	 */
	private PrefTextFields fields;

	/**
	 * Same as the next constructor, with the panel titled "Documentation " and no info item.
	 */
	public DirectoryPathPanel(
		String[] title, 	/* title of field */
		String[] key, 		/* primary preference file key */
		int[] prefID,		/* preference ID */
		int width)			/* width in characters of field */
	{
		this("Documentation ", title, key, prefID, width);
	}

	public DirectoryPathPanel(
		String panelTitle,	/* title of panel */
		String[] title, 	/* title of field */
		String[] key, 		/* primary preference file key */
		int[] prefID,		/* preference ID */
		int width,			/* width in characters of field */
		String	infoResItem)/* info ResItem tag */
	{
		super(panelTitle, infoResItem);
		fields = new PrefTextFields();
		fields.addField(title[0] + " ", key, prefID, width, 
						PrefTextField.DIRPATH, true, true);
		add(fields, new GBC(0, 0, 1, 0, 1.0, 0.0, 0, 0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.NONE, 
									new Insets(0, 5, 2, 0)));
		// In the array-key constructors the field group starts hidden, and nothing in this class
		// shows it again.
		fields.setVisible(false);
	}

	public DirectoryPathPanel(
		String panelTitle,	/* title of panel */
		String[] title, 	/* title of field */
		String[] key, 		/* primary preference file key */
		int[] prefID,		/* preference ID */
		int width)			/* width in characters of field */
	{
		super(panelTitle);
		fields = new PrefTextFields();
		fields.addField(title[0] + " ", key, prefID, width, 
						PrefTextField.DIRPATH, true, true);
		add(fields, new GBC(0, 0, 1, 0, 1.0, 0.0, 0, 0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.NONE, 
									new Insets(0, 5, 2, 0)));
		fields.setVisible(false);
	}

	
	/**
	 * One preference ID is wrapped into one-element arrays with the fixed key "dummy", because
	 * addField takes parallel key and ID arrays. Unlike the array-key constructors, the field
	 * fills its row horizontally and stays visible.
	 */
	public DirectoryPathPanel(
		String panelTitle,	/* title of panel */
		String title, 		/* title of field */
		int prefID,			/* preference ID */
		int width)			/* width in characters of field */
	{
		super(panelTitle);
		int[] singlePrefID = { prefID };
		String[] singleKey = { "dummy" };
		fields = new PrefTextFields();
		fields.addField(title + " ", singleKey, singlePrefID, width, 
						PrefTextField.DIRPATH, true, true);
		add(fields, new GBC(0, 0, 1, 0, 1.0, 0.0, 0, 0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.HORIZONTAL, 
									new Insets(0, 5, 2, 0)));
		// A preference ID of 0 leaves the field shown but disabled.
		if (prefID == 0)
			fields.setEnabled(false);
	}

	
	/**
	 * Same as the constructor above, except that mode goes to addField where the others pass
	 * DIRPATH.
	 */
	public DirectoryPathPanel(
		String panelTitle,	/* title of panel */
		String title, 		/* title of field */
		int prefID,			/* preference ID */
		int width,
		int mode)			/* like the one above, with a settable mode number */
	{
		super(panelTitle);
		int[] singlePrefID = { prefID };
		String[] singleKey = { "dummy" };
		fields = new PrefTextFields();
		fields.addField(title + " ", singleKey, singlePrefID, width, 
						mode, true, true);
		add(fields, new GBC(0, 0, 1, 0, 1.0, 0.0, 0, 0, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 
				new Insets(0, 5, 2, 0)));
		if (prefID == 0)
			fields.setEnabled(false);
	}

	
	public DirectoryPathPanel(
		String panelTitle,	/* title of panel */
		String title, 		/* title of field */
		int prefID,			/* preference ID */
		int width,
		String infoResStr)	/* like the one above, with an info help item linked to it */
	{
		super(panelTitle, infoResStr);
		int[] singlePrefID = { prefID };
		String[] singleKey = { "dummy" };
		fields = new PrefTextFields();
		fields.addField(title + " ", singleKey, singlePrefID, width, 
						PrefTextField.DIRPATH, true, true);
		add(fields, new GBC(0, 0, 1, 0, 1.0, 0.0, 0, 0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.HORIZONTAL, 
									new Insets(0, 5, 2, 0)));
		if (prefID == 0)
			fields.setEnabled(false);
	}

	
	/**
	 * Like the one above, but prefFieldType takes the place of the fixed DIRPATH passed to
	 * addField.
	 */
	public DirectoryPathPanel(
		String panelTitle,	/* title of panel */
		String title, 		/* title of field */
		int prefID,			/* preference ID */
		int width,
		String infoResStr,	/* like the one above, with an info help item linked to it */
		int prefFieldType)
	{
		super(panelTitle, infoResStr);
		int[] singlePrefID = { prefID };
		String[] singleKey = { "dummy" };
		fields = new PrefTextFields();
		fields.addField(title + " ", singleKey, singlePrefID, width, 
						prefFieldType, true, true);
		add(fields, new GBC(0, 0, 1, 0, 1.0, 0.0, 0, 0, 
									GridBagConstraints.WEST, 
									GridBagConstraints.HORIZONTAL, 
									new Insets(0, 5, 2, 0)));
		if (prefID == 0)
			fields.setEnabled(false);
	}

	
	/**
	 * Delegates with the panel title "Documentation ".
	 */
	public DirectoryPathPanel(				// assume this to be used within a context in which
		String  title, 			/* title */	// the title will be added separately
		int     prefID,			/* pref key */
		int     width)			/* width in characters */
	{this("Documentation ", title, prefID, width);}

	public void readFromPrefs()
	{fields.readFromPrefs();}

	public void writeToPrefs()
	{fields.writeToPrefs();}

	// greater utility methods
	public String getFieldText(String title)
	{return fields.getFieldText(title);}

	public JTextField getFieldTitled(String title)
	{return fields.getFieldTitled(title);}

	/**
	 * The default focus goes to whichever field carries the given title.
	 */
	public JTextField getDefaultFocusedField(String title)
	{return getFieldTitled(title);}
}
