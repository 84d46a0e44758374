/*
 * Keeps two lists of menu items: directory entries added by path with duplicates skipped, and a
 * separate list of appended extra items. getItems drops entries that MenuUtils rejects and sorts
 * the rest alphabetically. It then moves the entry matching FileUtils.getPWD() to the top in blue
 * and adds the appended items after the directory entries. Clicking any item sends
 * DirPresetsPanel.currentChooser to that directory. The first append also inserts a disabled bar
 * of underscores, and clearAppendedItems removes that bar, so the next append adds a new one.
 */
package UI_Components.ButtonPopups;

import UI_Components.Dialog.DirPresetsPanel;

import Utilities.FileUtils;
import Utilities.MenuUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 *  Holds the directory items shown in a popup menu, plus any appended
 *  special items, and supplies them sorted and formatted.
 */

public class DefaultMenuModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private class KSeparator extends JMenuItem {
		private JSeparator separator = new JSeparator();
		public KSeparator() {}
		public Component getComponent() {
			return separator.getComponent(2);
		}
	}
	
	/**
	 * Holds the directory items; get() expects every element to be a JMenuItem and removes any
	 * that is not.
	 */
	public Vector listOfItems = new Vector();
	/**
	 * Once non-empty, its first element is always the disabled underscore bar added by append.
	 */
	public Vector listOfAppendedItems = new Vector();
    public String  label      = "untitled";
    
    public JMenuItem[] getItems() {
    	
    	// first restore/sort all menu items
    	//
    	Vector temp = new Vector();
    	// Items that MenuUtils.itemIsValid rejects are left out of temp, and because temp replaces
    	// listOfItems below, they are dropped for good rather than just hidden.
    	for(int n = 0; n < listOfItems.size(); n++) {
    		if(MenuUtils.itemIsValid((JMenuItem)listOfItems.elementAt(n))) {
    			temp.addElement(listOfItems.elementAt(n));
    		}
    	}

    	// now sort them.
    	//
    	temp = MenuUtils.sortMenuItemsByAlpha(temp);  	
    	listOfItems = temp;
    	
    	// handle <file>/<user's pwd> special item by making it blue
    	// and putting it on top
    	//
    	JMenuItem cutterHome = null;
    	for(int n = 0; n < listOfItems.size(); n++) {
    		JMenuItem item = (JMenuItem)listOfItems.elementAt(n);
    		// Every item whose text equals the working directory turns blue, but if several match,
    		// only the last one is moved to the top.
    		if(item.getText().equals(FileUtils.getPWD())) {
    			item.setForeground(Color.blue);
    			cutterHome = item;
    		}
    	}
    	if(cutterHome!=null) {
    		// Removing the item before inserting it at index 0 keeps it from appearing twice.
    		listOfItems.remove(cutterHome);
    		listOfItems.add(0, cutterHome);
    	}
    	
    	// append any special items
    	//
    	Vector all = new Vector();
    	// The items are copied into a new vector so that listOfItems never holds the appended
    	// items.
    	for(int n = 0; n < listOfItems.size(); n++) {
    		all.addElement(listOfItems.elementAt(n));
    	}
    	if(listOfAppendedItems.size()>0) {
        	for(int n = 0; n < listOfAppendedItems.size(); n++) {
        		all.addElement(listOfAppendedItems.elementAt(n));
        	}    		
    	}
    	
    	return MenuUtils.toMenuItemArray(all);
    }
    
    public void setLabel(String name) {
    	label = name;
    }
    public String getLabel() {
    	return label;
    }
    
	/**
	 * Unlike add, this method does not check for duplicates, so appending the same directory twice
	 * shows it twice.
	 */
	public void append(final File dir, Color color, int maxchars) {
		final String path = dir.getPath();
		JMenuItem item = new JMenuItem(path);
		if(color!=null) {
			item.setForeground(color);
		}
		// The chooser first opens the parent and selects dir, then makes dir itself the current
		// directory, so it ends up inside dir.
		AbstractAction action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				DirPresetsPanel.currentChooser.setCurrentDirectory(dir.getParentFile());
				DirPresetsPanel.currentChooser.setSelectedFile(dir);
				DirPresetsPanel.currentChooser.setCurrentDirectory(dir);
			}
		};
		item.addActionListener(action);

		// check if we need to add in the separator bar
		//
		if(listOfAppendedItems.size()==0) {
			// The bar is maxchars underscores, for example 5 gives "_____"; a maxchars of 0 or
			// less gives an empty item.
			StringBuffer buf = new StringBuffer();
			for(int n = 0; n < maxchars; n++) {
				buf.append("_");
			}
			JMenuItem separator = new JMenuItem(buf.toString());
			// The bar is disabled so that it cannot be clicked and has no action.
			separator.setEnabled(false);
			listOfAppendedItems.addElement(separator);
		}
		
		listOfAppendedItems.addElement(item);
	}
	
	/**
	 *  Removes all special/appended/volatile items from the menu
	 */
	public void clearAppendedItems() {
		// The separator is cleared too, so the next append starts with a new bar.
		listOfAppendedItems.removeAllElements();
	}
	
    public void add(File dir) {
    	add(dir, null);
	}
    public void add(final File dir, Color color) {					
		String name = dir.getPath();
		
		// check if item is already in the list
		//
		JMenuItem item = get(name);
		// Duplicates are found by comparing path text, and a second add of the same path does
		// nothing, even if it has a different color.
		if(item!=null) return;
			
		item = new JMenuItem(name);	
		if(color!=null) {
			item.setForeground(color);
		}
		
		AbstractAction action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				DirPresetsPanel.currentChooser.setCurrentDirectory(dir.getParentFile());
				DirPresetsPanel.currentChooser.setSelectedFile(dir);
				DirPresetsPanel.currentChooser.setCurrentDirectory(dir);
			}
		};
		item.addActionListener(action);
		listOfItems.addElement(item);
    }

    public boolean remove(String path) {
    	JMenuItem item = get(path);
    	if(item==null) return false;
    	// The result is false when no item has that exact path text.
    	return listOfItems.removeElement(item);
    }
    
    private JMenuItem get(String name)  {
    	for(int n = 0; n < listOfItems.size(); n++) {
    		// A non-JMenuItem entry is removed and the search starts again from index 0 by
    		// recursion, because removing it shifts the indices.
    		if(!(listOfItems.elementAt(n) instanceof JMenuItem)) {
    			listOfItems.removeElementAt(n);
    			return get(name);
    		}
    		JMenuItem item = (JMenuItem)listOfItems.elementAt(n);
    		if(item.getText().equals(name)) return item;
    	}
    	return null;
    }
}
