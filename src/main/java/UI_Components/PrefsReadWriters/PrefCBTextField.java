/*
 * Adds a checkbox to a PrefTextField path field, with the checkbox state stored as "true" or
 * "false" under its own preference ID and the field enabled only while it is checked. The full
 * constructor reads both preferences, then hooks focus changes and Enter in the field. Those
 * events, and each checkbox toggle, recolor the path by validity and write both preferences at
 * once. addToParent lays out label, checkbox, field and button in one row of the host panel.
 */
package UI_Components.PrefsReadWriters;

import Preferences.Preferences_2;

import UI_Components.GBC;
import UI_Components.KButton.PathSearchButton;
import UI_Components.KTextField.KSerialTextField;
import UI_Components.KTextField.NewlineListener;

import UI_Desktop.Cutter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

//
// a user select checkbox and a PrefTextField paired together;
// the checkbox enables or disables the optional directory path
//

public class PrefCBTextField
	extends PrefTextField 
	implements ActionListener
{

	
	JCheckBox cb = new JCheckBox();
	
		
	/**
	 * Row holders used by the layout methods.
	 */
	JPanel top = new JPanel();
	JPanel low = new JPanel();
	
	/**
	 * Stays -1 unless the full constructor sets it; writeToPrefs passes it to Preferences_2.write
	 * as it stands.
	 */
	int prefCheckBoxID = -1;

	
	/**
	 * Sets the mode, the layouts and the checkbox listener only; the field and button are created
	 * by the full constructor.
	 */
	public PrefCBTextField()
	{
		displayMode = DIRPATH;	// default
		setLayout(new GridBagLayout());
		top.setLayout(new GridBagLayout());
		low.setLayout(new GridBagLayout());
		cb.addActionListener(this);
	}

	
	public PrefCBTextField(
		String title,
		int titlewidth,
		int prefCbID,
		int prefPathID,
		int charWidth)
	{
		this();
		
		prefCheckBoxID = prefCbID;
		
		label.setText(title);
		// Forces the label to titlewidth while keeping its height, so the labels of stacked rows
		// line up.
		Dimension d = label.getPreferredSize();
		d.width = titlewidth;
		label.setPreferredSize(d);
		title = title.replace(' ', '_');
			
		field = new KSerialTextField(title, "", charWidth);
		field.usesModelDialog = true;
		field.setFont(Cutter.defaultFont.font);
		field.setBold(false);

		// build path retrieval button
		button = new PathSearchButton(this,
									"?", 
									"Choose Directory",
									1,
									FILEPATH,
									FIELD_TEXT_REPLACE);


		String cbValue = Preferences_2.get(prefCbID);
		
		cb.setSelected(cbValue.equals("true"));	// “true” string only; not “yes”, “on”, … etc.
		
		// The path sits under the single key "user" with prefPathID, and these arrays are set
		// before readFromPrefs is called just below.
		String[] singleKey = { "user" };
		int[] prefIDs = {prefPathID};
		originalKeys = singleKey;
		originalPrefIDs = prefIDs;
		
		readFromPrefs();
		
		// set field state
		field.setEnabled(cb.isSelected());

		// validate and save the path whenever focus changes
		field.addFocusListener
		(
			new FocusListener()
			{
				public void focusGained(FocusEvent evt)
				{
					// The validity result only sets the text color; the path is written whether or
					// not it is valid.
					pathIsValid();
					writeToPrefs();
				}

				public void focusLost(FocusEvent evt)
				{
					pathIsValid();
					writeToPrefs();
				}
			}
		);


		// recognize when user presses ENTER in textfield
		// so writeToPrefs() can be performed on the fly
		field.addNewlineListener
		(
			new NewlineListener()
			{
				public void newlineHappened()
				{
					pathIsValid();
					writeToPrefs();
				}
			}
		);
		
	} 	


	/**
	 * Builds one row in a new panel: label, checkbox, field, then the button, which takes the
	 * spare width, placed at the given row of parent.
	 */
	public void addToParent(JPanel parent, int row)
	{		
		top.add(cb, 	new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 2)));
		
		top.add(label, 	new GBC(1, 0, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
		
		low.add(field, new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0)));
		
		low.add(button, new GBC(1, 0, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 5, 0, 0)));
			

		// A Swing component has a single parent, so adding these components to all takes them out
		// of top and low.
		JPanel all = new JPanel();
		all.setLayout( new GridBagLayout() );
		
		all.add(label, 	new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0)));
		
		all.add(cb, 	new GBC(1, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 0, 4, 0)));
		
		all.add(field, new GBC(2, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 0, 4, 0)));
		
		all.add(button, new GBC(3, 0, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 5, 4, 0)));
		
		parent.add(all, new GBC(0, row, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));
		
	}
	

	/**
	 * Two-row layout: checkbox and label in top, field and button in low, stacked in a panel at
	 * the given row of parent.
	 */
	public void _addToParent(JPanel parent, int row)
	{		
		top.add(cb, 	new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 2)));
		
		top.add(label, 	new GBC(1, 0, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
		
		low.add(field, new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0)));
		
		low.add(button, new GBC(1, 0, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.NONE, new Insets(0, 5, 0, 0)));
			

		JPanel all = new JPanel();
		all.setLayout( new GridBagLayout() );
		
		all.add(top, new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
		
		all.add(low, new GBC(0, 1, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0)));
		
		parent.add(all, new GBC(0, row, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
		
	}

	
	/**
	 * Only checkbox events are handled: a toggle enables or disables the field, recolors it and
	 * saves both preferences at once.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		
		if (src instanceof JCheckBox)
		{
			field.setEnabled( cbIsActive() );
			
			pathIsValid();
			writeToPrefs();
			return;
		}
	}

	
	public boolean cbIsActive()	{return cb.isSelected();}


	/**
	 * Blank or whitespace-only text returns false and leaves the color unchanged. Otherwise an
	 * existing directory turns the text black and anything else turns it red; a path to an
	 * ordinary file, for example, shows red.
	 */
	public boolean pathIsValid()
	{
		if (field.getText().trim().length() == 0) return false;
		
		File f = new File( field.getText() );
		boolean valid = (f.exists() && f.isDirectory() );
		
		field.setForeground((valid) ? Color.black : Color.red);
		return valid;
	}


	public void readFromPrefs()
	{super.readFromPrefs();}

	
	public void writeToPrefs()
	{	
		// The checkbox state is written first as the literal "true" or "false", the form the
		// constructor compares against, and then the path is written through the superclass.
		String boolStr = (cbIsActive()) ? "true" : "false";
		Preferences_2.write(prefCheckBoxID, boolStr);
		super.writeToPrefs();
	}
	
}
