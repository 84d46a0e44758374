package UI_Components.PrefsReadWriters;

import Preferences.PreferencesReadWriter;
import Preferences.Preferences_2;

import UI_Components.GBC;

import UI_Desktop.Cutter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

//
// a column of color fields whose values switch with the key
// chosen in an optional popup
//

public class PrefColorFields
	extends JPanel
	implements ItemListener, PreferencesReadWriter
{
	private static final long serialVersionUID = 1L;


	static final int COLUMNS = 2;

	/**
	 * One color row that keeps a text per key; it shows the text of currentKey and that key's
	 * alternative title.
	 */
	public class PrefColorField
		extends JPanel
	{
		private static final long serialVersionUID = 1L;


		private Hashtable textTable;
		private Hashtable prefTable;
		private Hashtable altTitleTable;

		private JLabel		label;
		private KColorField	field;
		private String		currentKey;

		private String[] originalKeys = null;
		private int[] originalPrefIDs = null;
		

		/**
		 * key, prefID and altTitles are parallel, and key and altTitles must be at least as long
		 * as prefID.
		 */
		public PrefColorField(
			String title,		/* title of field */
			String[] key,		/* array of corresponding state keys, arranged in a parallel array */
			int[] prefID,		/* preference IDs, arranged in a parallel array */
			int charWidth,		/* width in characters of field */
			String[] altTitles)	/* array of potential alternative titles if the key has changed to a
									selection for which the present title doesn’t apply */
		{
			super();
			label		= new JLabel();
			setLayout(new GridBagLayout());
			label.setFont(Cutter.defaultFont.font);
			label.setText(title);
			field = new KColorField(charWidth);

			originalKeys = key;
			originalPrefIDs = prefID;

			readFromPrefs();
			
			altTitleTable = new Hashtable(altTitles.length);
			for (int n = 0; n < originalPrefIDs.length; n++)
				altTitleTable.put(key[n], altTitles[n]);
		}
		

		public void addToParent(JPanel host, int row)
		{
			host.add(label, new GBC(0, row, 1, 1, 1.0, 1.0, 0, 0,
									GridBagConstraints.EAST,
									GridBagConstraints.NONE,
									new Insets(0, 0, 2, 0)));
			host.add(field, new GBC(1, row, 1, 1, 1.0, 1.0, 0, 0,
									GridBagConstraints.EAST,
									GridBagConstraints.NONE,
									new Insets(0, 0, 2, 5)));
		}


		// store the field text under the current key, then show the new key's text and title
		public void setTextTableUsingKey(String key)
		{
			textTable.remove(currentKey);
			textTable.put(currentKey, field.getText());
			
			// Passing currentKey, as writeToPrefs does, only stores the field text.
			currentKey = key;
			field.setText((String)textTable.get(key));

			label.setText((String)altTitleTable.get(key));
		}


		public void readFromPrefs()
		{
			// Rebuilds both tables from the preferences, dropping unsaved edits for every key, and
			// returns to the first key whatever the popup shows. originalKeys must not be empty.
			textTable = new Hashtable(originalPrefIDs.length);
			prefTable   = new Hashtable(originalPrefIDs.length);
			
			for (int n = 0; n < originalPrefIDs.length; n++)
			{
				textTable.put(originalKeys[n],
					Preferences_2.get(originalPrefIDs[n]));
				// With duplicate keys, only the last preference ID is kept, so only that one is
				// written.
				prefTable.put(originalKeys[n],
                    new Integer(originalPrefIDs[n]));
			}
			currentKey = originalKeys[0];

			String text = (String)textTable.get(currentKey);
			field.setText(text);
		}


		public void writeToPrefs()
		{
			setTextTableUsingKey(currentKey);	// ensure most recent field value is written

			Enumeration e = textTable.keys();
			while (e.hasMoreElements())
			{
				String key = (String)e.nextElement();
				int prefID = ((Integer)prefTable.get(key)).intValue();
				Preferences_2.write(prefID, (String)textTable.get(key));
			}
		}

		
		public void setEnabled(boolean flag)
		{
			label.setEnabled(flag);
			field.setEnabled(flag);
		}
	}


	/**
	 * Stays null unless addPopup is called.
	 */
	private JComboBox popup = null;
	/**
	 * The next free grid row is shared by the popup and the field rows, so they stack in call
	 * order.
	 */
	private int y=0;

	// listOfFields is a vector of PrefColorField objects
	private Vector listOfFields = new Vector();


	public PrefColorFields()
	{
		setLayout(new GridBagLayout());
	}


	public void addPopup(String title, String[] items)
	{
		popup = new JComboBox(items);
		popup.setPreferredSize( new Dimension(65, 20) );
		popup.addItemListener(this);
		add(popup, new GBC(0, y++, 2, 1, 1.0, 1.0, 0, 0,
			               GridBagConstraints.WEST,
					       GridBagConstraints.NONE,
			               new Insets(0, 0, 5, 0)));
	}


	// adds a color field row bound to the given keys and preference IDs
	public void addField(
		String title,   /* title of field */
		String[] keys,	/* keys */
		int[] prefIDs,  /* preference IDs */
		int charWidth,	/* length of field */
		String[] altTitles) /* array of parallel alternate titles */
	{
		PrefColorField field = new PrefColorField(title, keys, prefIDs,
												  charWidth, altTitles);
		field.addToParent(this, y++);
		listOfFields.addElement(field);
	}


	// get the string for the color of the title passed,
	// from whatever key is selected in the popup
	public String getColorStrForItem(String itemLabel)
	{
		for (int n = 0; n < listOfFields.size(); n++)
		{
			PrefColorField pcf =  (PrefColorField)listOfFields.elementAt(n);
			// The match is against the trimmed current title, which may be an alternative title
			// after a popup switch; the method returns null when nothing matches.
			if (pcf.label.getText().trim().equals(itemLabel))
				return pcf.field.getText();
		}
		return null;
	}


	public void itemStateChanged(ItemEvent e)
	{
		JComboBox combo = (JComboBox)e.getSource();
		if (e.getStateChange() == ItemEvent.DESELECTED)
			return;
		String key = combo.getSelectedItem().toString();
		// Every field switches to the chosen key, so popup items should be keys each field knows.
		for (int n = 0; n < listOfFields.size(); n++)
		{
			PrefColorField field = (PrefColorField)listOfFields.elementAt(n);
			field.setTextTableUsingKey(key);
		}
	}


	public void setAllFieldsNamed(String name, String rgbStr)
	{
		for (int n = 0; n < listOfFields.size(); n++)
		{
			PrefColorField pcf =  (PrefColorField)listOfFields.elementAt(n);
			String label = pcf.label.getText().trim();
			if (label.equals(name))
			{
				// Replacing the values of keys already present adds no key, so the enumeration
				// stays valid. New values reach the preferences only through writeToPrefs.
				Hashtable table = pcf.textTable;
				Enumeration e = table.keys();
				while (e.hasMoreElements())
				{
					String key = (String)e.nextElement();
					table.put(key, rgbStr);
				}
				pcf.field.setText(rgbStr);
			}
		}
	}


	public void writeToPrefs()
	{
		for (int n = 0; n < listOfFields.size(); n++)
		{
			PrefColorField field = (PrefColorField)listOfFields.elementAt(n);
			field.writeToPrefs();
		}
	}


	public void readFromPrefs()
	{
		for (int n = 0; n < listOfFields.size(); n++)
		{
			PrefColorField field = (PrefColorField)listOfFields.elementAt(n);
			field.readFromPrefs();
		}
	}


	/**
	 * Only the field rows change; the popup stays enabled.
	 */
	public void setEnabled(boolean flag)
	{
		for (int n = 0; n < listOfFields.size(); n++) 
		{
			PrefColorField field = (PrefColorField)listOfFields.elementAt(n);
			field.setEnabled(flag);
		}
	}

}
