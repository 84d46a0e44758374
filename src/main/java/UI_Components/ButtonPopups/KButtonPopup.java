/*
 * A toggle button opens a popup menu when it becomes selected and swaps between its up and down
 * icons. When the popup hides, its listener calls doClick, which deselects the button again and
 * restores the up icon. Each time the popup is about to show, it removes every plain item, adds
 * fresh items from the single ungrouped model, and rebuilds each group submenu from its
 * DefaultMenuModel. The menus stay current because items are rebuilt from the models on every show
 * rather than cached.
 */
package UI_Components.ButtonPopups;

import Utilities.ResourceUtils;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A toggle button that shows a popup menu while it is pressed.
 * Menus are supplied through addMenuToPopup(DefaultMenuModel) and
 * addItemsToPopup(DefaultMenuModel).
 */
public class KButtonPopup extends JToggleButton implements Serializable  {
	private static final long serialVersionUID = 1L;

	// bold variant of the button font, used for the group menus
	//
	private static Font menuFont = null;
	static {
		// The group menu font takes the look-and-feel button font's family but is always bold at
		// 11 points.
		Font fb = (Font)(UIManager.get("Button.font"));
		menuFont = new Font(fb.getName(), Font.BOLD, 11);
	}


	public class Popup extends JPopupMenu implements PopupMenuListener, Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Implements a multilevel JPopupMenu
		 */
		public class GroupMenu extends JMenu {
			private static final long serialVersionUID = 1L;
			
			public DefaultMenuModel gl = null;
			public void setMenuModel(DefaultMenuModel menuModel)  {
				setFont(menuFont);
				this.gl = menuModel;
				// A null model or a null label gives the text "more...".
				if(menuModel!=null && menuModel.getLabel()!=null)
					 setText(menuModel.getLabel());
				else setText("more...");
			}

			/**
			 * Clears and refills the submenu from the model. It returns the array length, which
			 * counts null entries that were skipped, or 0 when there is no model or no array.
			 */
			public int buildSubMenu()  {
				setEnabled(true);
				removeAll();
				if(gl==null) return 0;
				JMenuItem[] items = gl.getItems();
				if(items!=null) {
					for(int i = 0; i < items.length; i++) {
						JMenuItem item = items[i];
						if(item!=null) {
							add(item);
						}
					}
					setEnabled(true);
      			  	return items.length;
				} return 0;
			}
		}

		// this is how you add items that are not part of a menu, e.g., recently update files
		DefaultMenuModel modelNotGrouped = null;
		/**
		 * Records each model passed to addGroupMenu, in order.
		 */
		Vector 		     listOfSubMenus 	    = new Vector();

		public Popup() {
			addPopupMenuListener(this);
		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			// Clicking the button programmatically flips its selection back off, so the action
			// listener sets the up icon again.
			doClick();
		}
		public void popupMenuCanceled(PopupMenuEvent e) {}

		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			// The element snapshot is taken before the ungrouped items are re-added, so the later
			// loop sees only the earlier elements.
			MenuElement[] elements = getSubElements();

			if(elements!=null)
  			   	for(int n = 0; n < elements.length; n++) 
			         if(!(elements[n] instanceof GroupMenu)) 
						      remove( (JMenuItem)elements[n] );

			// Group menus are never removed, so the ungrouped items are added after them, at the
			// bottom of the popup.
			if(modelNotGrouped!=null) {
			   JMenuItem[] items = modelNotGrouped.getItems();
			   if(items!=null && items.length>0)
				  for(int n = 0; n < items.length; n++)
          	        add(items[n]);
			}			    

			if(elements!=null || elements.length==0)
				for(int n = 0; n < elements.length; n++) {
					// Only GroupMenu entries are rebuilt, each from its own model.
					if(elements[n] instanceof GroupMenu) {
				   	   GroupMenu groupMenu = (GroupMenu)elements[n];
					   groupMenu.buildSubMenu();
					}
				}
		}

		public void addGroupMenu(DefaultMenuModel menuModel)  {
		    GroupMenu groupMenu = new GroupMenu();
			groupMenu.setMenuModel(menuModel);
			add(groupMenu);
			listOfSubMenus.addElement(menuModel);
		}

		public void addWithoutMenu(DefaultMenuModel menuModel)  {
		    modelNotGrouped = menuModel;
		}
	}

	public Popup popup = new Popup();

	private ImageIcon 	     upIcon      = null;
	private ImageIcon 	     downIcon 	 = null;

	public KButtonPopup() {
		addActionListener( new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if(((KButtonPopup)e.getSource()).isSelected()) {
	  	              if(downIcon!=null)
						  ((JToggleButton)e.getSource()).setIcon(downIcon);
					  // The popup opens offset 10 pixels right of and 10 pixels below the button's
					  // top-left corner.
					  popup.show(KButtonPopup.this, 10, 10);
				}
		        else {   if(upIcon    !=null)
	                        ((JToggleButton)e.getSource()).setIcon(upIcon);
		        }
			}
		});        	
	}
	
	/**
	 *  This method sets what image to show with the button
	 *  in each state - up or down.
	 */
	public void setIcons(String upIconPath, String downIconPath) {
        upIcon   = ResourceUtils.getIconResource(upIconPath);
        downIcon = ResourceUtils.getIconResource(downIconPath);
		// The button starts in the up state, showing the up icon.
		setIcon(upIcon);
	}

	public void removeGroup(String name) {
	}
	/**
	 * Each call adds one more submenu.
	 */
	public void addMenuToPopup(DefaultMenuModel listener) {
	    popup.addGroupMenu(listener);
	}

	public void addItemsToPopup(DefaultMenuModel listener) {
		popup.addWithoutMenu(listener);
	}

	
}
