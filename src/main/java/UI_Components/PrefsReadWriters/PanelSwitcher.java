/*
 * Pairs choice strings with DirectoryPathPanels stacked in a single grid cell, all hidden at
 * first. Registered as an ItemListener on a combo box, it shows the panel whose key matches the
 * selection and hides the rest. Reading and writing preferences go to every panel, visible or not.
 */
package UI_Components.PrefsReadWriters;

import UI_Components.GBC;
import UI_Components.KTitledPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComboBox;

//
// a panel for pairing a combo box with a series of directory panels and
// reacting to the combo box’s choice by switching panels
//

public class PanelSwitcher
	extends KTitledPanel
	implements ItemListener
{

	/**
	 * Choice string to panel; Hashtable refuses null keys and values, hence the null skip in the
	 * constructor.
	 */
	private Hashtable table;
	private GBC gbc;


	public PanelSwitcher(String[] key,	/* choice strings */
						 DirectoryPathPanel[] panel) /* corresp. panels */
	{
		table = new Hashtable();
		// One constraint at cell 0,0 for every panel, so they overlap and only visibility tells
		// them apart.
		gbc = new GBC(0, 0, 1, 0, 1.0, 0.0, 0, 0, 
					GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, 
					new Insets(0, 0, 0, 0));
		// key and panel are parallel arrays, walked by key's length.
		for (int n = 0; n < key.length; n++)
		{
			if ((panel[n] == null) || (key[n] == null))
				continue;
			table.put(key[n], panel[n]);
			add(panel[n], gbc);
			panel[n].setVisible(false);
		}
	}

	public void readFromPrefs()
	{
		// Every stored panel reads, not just the one shown.
		Enumeration e = table.elements();
		while (e.hasMoreElements())
			((DirectoryPathPanel)e.nextElement()).readFromPrefs();
	}

	public void writeToPrefs()
	{
		Enumeration e = table.elements();
		while (e.hasMoreElements())
			((DirectoryPathPanel)e.nextElement()).writeToPrefs();
	}

	public void itemStateChanged(ItemEvent e)
	{
		JComboBox combo = (JComboBox)e.getSource();
		// A combo change fires a DESELECTED event for the old item as well as SELECTED for the new
		// one; only the second should switch panels.
		if (e.getStateChange() == ItemEvent.DESELECTED)
			return;
		String key = combo.getSelectedItem().toString();
		select(key);
	}

	/**
	 * Shows the panel whose key equals target and hides all others; an unknown target hides every
	 * panel.
	 */
	public void select(String target)
	{
			Enumeration e = table.keys();
			while (e.hasMoreElements())
			{
				String k = (String)e.nextElement();
				if (k == null) continue;
				DirectoryPathPanel comp = (DirectoryPathPanel)table.get(k);
				if (comp == null) continue;
				if (k.equals(target))
					comp.setVisible(true);
				else
					comp.setVisible(false);
			}
	}
}
