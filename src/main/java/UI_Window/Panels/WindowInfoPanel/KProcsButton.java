package UI_Window.Panels.WindowInfoPanel;

import UI_BBXT.BBxt;

import UI_Components.ToolTip.MultiLineToolTip;

import UI_Desktop.Cutter;

import FenvaTor.ScriptParser.ProcDBItem;
import FenvaTor.ScriptParser.ScriptParser;
import FenvaTor.ScriptParser.ScriptStructure;

import Utilities.FileUtils;
import Utilities.ResourceUtils;
import Utilities.TextUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 *  <p>
 *  Toggle button which drops down a menu of the procedures present within the
 *  current front window file. With a modifier key held while pressing, the
 *  procedures of other files in the same folder are listed too.
 *  </p>
 */
public class KProcsButton extends JToggleButton {

  public static final String SEPARATOR = "::";
  private static final long serialVersionUID = 1L;
  /*
   * Constants which can be altered to increase/decrease maximum number of
   * submenu items displayed at the same time.
   */
  public static int MAX_SUBMENU_DISPLAY_LENGTH = 30;
  public static int MAX_SUBMENUS = 60;
  // file larger than this will be displayed, but menu file-proc items are
  // disabled
  private static int MAX_SUBMENU_FILE_SIZE = 500 * 1024;
  // tooltip displayed on button (also allows more than one line)
  private MultiLineToolTip tooltip = null;
  // pop-up menu displayed when button is active (down)
  private KProcsMenu pu = new KProcsMenu();
  // used internally to set font, also used with sub-classes
  private static Font menuFont = null;
  // arrows used to indicate raised or depressed button
  private ImageIcon upIcon = ResourceUtils
      .getIconResource("/resources/procsUP.gif");
  private ImageIcon downIcon = ResourceUtils
      .getIconResource("/resources/procsDOWN.gif");
  // used internally to indicate if local or other files's procedures should be
  // displayed in pane
  private boolean displayProcsInOtherFiles = false;

  static String info = ResourceUtils.getInfoString(
      "KProcsMenu.KProcsButton.info");

  static {
    // The menu font follows the look and feel's button font as it is when the class loads, made
    // bold at 11 points; later look-and-feel changes are not reflected.
    Font fb = (Font) UIManager.get("Button.font");
    // set font (same family as default button font, bold, 11 point) on menus
    menuFont = new Font(fb.getName(), Font.BOLD, 11);
  }

  public KProcsButton() {
    // This calls the override below, so the multi-line tooltip exists from construction.
    setIcon(upIcon);
    setToolTipText(info);
    // pressing with a modifier key held displays the
    // procedures found in other files of the same folder
    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // A toggle button changes state on release, so this flag is set by the press before the
        // item listener opens the menu. Shift, Control or Alt each turn on listing of other files.
        if (!e.isShiftDown() && !e.isControlDown() && !e.isAltDown())
          displayProcsInOtherFiles = false;
        else
          displayProcsInOtherFiles = true;
      }
    });
    addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          ((JToggleButton) e.getSource()).setIcon(downIcon);
          // Opens 10 pixels right of and below the button's corner.
          pu.show(KProcsButton.this, 10, 10);
        } else
          ((JToggleButton) e.getSource()).setIcon(upIcon);
      }
    });
  }

  /**
   * set tooltip properties for line break (etc)
   */
  @Override
  public void setToolTipText(String tipText) {
    super.setToolTipText(tipText);
    tipText = TextUtils.format(tipText,
        MultiLineToolTip.DEFAULT_TIP_TEXT_WIDTH);
    // The wrapped text goes only to the custom tooltip; the base class keeps the plain text.
    tooltip = new MultiLineToolTip(tipText);
  }

  /**
   * returns the multi-line tooltip
   */
  @Override
  public JToolTip createToolTip() {
    // The same tooltip instance is returned every time and is rebuilt only when the text is set.
    return tooltip;
  }

  /**
   * * Menu which displays list of procedures within current window
   */
  public class KProcsMenu extends JPopupMenu implements PopupMenuListener {
    private String text, ext;
    private ScriptParser sp;
    private ProcDBItem db;
    private ScriptStructure struct;

    /**
     * * Submenu which displays list of procedures in another file (single
     * depth)
     */
    private class KProcsSubMenu extends JMenu {
      /**
       * Its own struct field keeps the enclosing menu's struct intact while this submenu parses
       * another file. text, sp and db are shared with the enclosing menu and are overwritten.
       */
      private ScriptStructure struct;

      public KProcsSubMenu(File file) {
        if (menuFont != null)
          setFont(menuFont);
        // A null file gives an empty menu used as a "more..." holder.
        if (file == null)
          return; // dummy menu
        // Files over 500 * 1024 = 512000 bytes get a disabled entry naming the file and are never
        // read.
        if (file.length() > MAX_SUBMENU_FILE_SIZE) {
          setEnabled(false);
          setText(file.getName() + " - too large to parse");
          return;
        }
        setText(file.getName());
        // read in the file's text
        text = FileUtils.read(file);
        try {
          // ext is the extension read when the menu opened, minus its first character, so submenus
          // can only be built after it is set.
          sp = new ScriptParser(text, ext.substring(1));
        } catch (Exception ex) {
          setEnabled(false);
          return;
        }
        this.struct = sp.getStructure();
        if (struct == null || struct.procDB == null
            || struct.procDB.size() == 0) {
          setEnabled(false);
        } else {
          KProcsSubMenu more = null;
          for (int i = 0; i < struct.procDB.size(); i++) {
            // get procDB object
            db = struct.procDB.elementAt(i);
            if (db != null) {
              // Every 20th procedure starts a new "more..." submenu at the same level. With 45
              // procedures, 0-19 sit here, 20-39 go in the first "more..." and 40-44 in the
              // second.
              if (i > 0 && i % 20 == 0) {
                more = new KProcsSubMenu(null);
                more.setText("more...");
                add(more);
              }
              if (more != null)
                more.add(db.getHiliteProcItem(file, true));
              else
                add(db.getHiliteProcItem(file, true));
            }
          }
        }
      }

      /**
       * forward clicks to the main button
       */
      @Override
      public void doClick() {
        KProcsButton.this.doClick();
      }
    }

    public KProcsMenu() {
      addPopupMenuListener(this);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      // Items are removed on close so each opening rebuilds from the current window. doClick
      // releases the toggle, which puts back the up icon.
      super.removeAll();
      KProcsButton.this.doClick();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
      super.removeAll();
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      text = BBxt.getWindowText();
      ext = BBxt.getWindowExtension();
      // A missing extension, or one shorter than two characters, leaves the menu empty.
      if (ext == null || ext.length() < 2)
        return; // invisible
      try {
        sp = new ScriptParser(text, ext.substring(1));
      } catch (Exception ee) {
        Cutter.setLog("KProcsMenu.menuSelected() - " + "Cannot get ScriptParser"
            + "\n" + ee.toString());
        return;
      }
      this.struct = sp.getStructure();
      if (struct == null || struct.procDB == null
          || struct.procDB.size() == 0) {
        JMenuItem mi = new JMenuItem("no procedures");
        mi.setEnabled(false);
        add(mi);
        // Without a structure or a list there is nothing more to build.
        if (struct == null || struct.procDB == null)
          return;
      }
      // include procedures from current file
      Container currentMenu = this;
      Vector listOfOtherFileProcs = new Vector();
      // scan up to MAX_SUBMENUS files in the same directory (folder)
      if (displayProcsInOtherFiles) {
        File file = BBxt.getFrontWindowFile();
        String tooManyWarning = null;
        if (file != null) {
          // scan files in list
          File srcDir = file.getParentFile();
          String[] docs = FileUtils.getListOfFileNames(srcDir, ext);
          // creates array objects of File
          File[] files = new File[docs.length];
          // get name of current window (used to exclude it from end list)
          String name = TextUtils.remove(BBxt.getWindowTitle(), '*');
          // build menu with submenus
          int numSubMenus = files.length;
          // Only the first MAX_SUBMENUS names are considered; with 75 files the warning reads "15
          // items not displayed".
          if (numSubMenus > MAX_SUBMENUS) {
            tooManyWarning = (numSubMenus - MAX_SUBMENUS)
                + " items not displayed";
            numSubMenus = MAX_SUBMENUS;
          }
          for (int n = 0; n < numSubMenus; n++) {
            // The current window is left out by comparing each name with its title, with '*'
            // removed.
            if (!docs[n].equals(name))
              listOfOtherFileProcs.addElement(new File(srcDir, docs[n]));
          }
        }
        // embed with sub-menus if from external list (and if greater than
        // MAX_SUBMENU_DISPLAY_LENGTH items in length)
        if (listOfOtherFileProcs.size() > MAX_SUBMENU_DISPLAY_LENGTH) {
          for (int n = 0; n < listOfOtherFileProcs.size(); n++) {
            // place in 'more' submenu each time we get to
            // x % MAX_SUBMENU_DISPLAY_LENGTH
            if ((n % MAX_SUBMENU_DISPLAY_LENGTH) == 0) {
              JMenu temp = new JMenu("more...");
              // add item to menu...
              currentMenu.add(temp);
              currentMenu = temp;
            }
            File f = (File) listOfOtherFileProcs.elementAt(n);
            KProcsSubMenu sub = new KProcsSubMenu(f);
            currentMenu.add(sub);
          }
          addSeparator(); // add separators in root menu
          listOfOtherFileProcs = null;
        }
        // if more than MAX_SUBMENUS files were found, include warning
        if (tooManyWarning != null)
          add(new JMenuItem(tooManyWarning));
      }
      KProcsSubMenu more = null;
      // find which procedure, if any, that cursor currently resides
      int cursorOffset = BBxt.getSelectionStart(), itemCount = 0;
      for (int n = 0; n < struct.procDB.size(); n++) {
        db = struct.procDB.elementAt(n);
        if (db != null) {
          // the root holds the first MAX_SUBMENU_DISPLAY_LENGTH items, and every
          // MAX_SUBMENU_DISPLAY_LENGTH after them start a new 'more' submenu
          if (++itemCount > 1 && (itemCount % MAX_SUBMENU_DISPLAY_LENGTH) == 1) {
            more = new KProcsSubMenu(null);
            more.setText("more...");
            add(more);
          }
          // search
          JMenuItem mi;
          // The procedure whose offset range holds the cursor, both ends included, gets the item
          // built with false. A cursor at offset 0 never matches.
          if (cursorOffset > 0 && cursorOffset >= db.procOffset[0]
              && cursorOffset <= db.procOffset[1])
            mi = db.getHiliteProcItem(null, false);
          else
            mi = db.getHiliteProcItem(null, true);
          if (more != null)
            more.add(mi);
          else
            add(mi);
        }
      }
      // add last item to add line markers
      addSeparator();
      JMenuItem mi = new JMenuItem("Add Line Markers");
      mi.setFont(ProcDBItem.plainFont);
      mi.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Uses struct and db as they are when clicked, not as they were when the menu was built.
          for (int n = 0; n < struct.procDB.size(); n++) {
            // search
            db = struct.procDB.elementAt(n);
            // mark the line holding the procedure name
            int line = BBxt.getLineNumberAtOffset(db.procNameOffset[0]);
            BBxt.setMarkedStyle(line + 1);
          }
          // Line numbering is turned on only if it is hidden and at least one procedure was
          // marked.
          if (!BBxt.lineNumberingIsVisible()
              && struct.procDB.size() > 0) {
            BBxt.showLineNumbering(true);
          }
        }
      });
      add(mi);
      // other files' procedures not already embedded above
      if (listOfOtherFileProcs != null) {
        addSeparator(); // add separators in root menu
        // With the default limit of 30 this list holds at most 30 files, so none are placed in a
        // "more..." menu.
        for (int n = 0; n < listOfOtherFileProcs.size(); n++) {
          // place in 'more' submenu each time we get to x % MAX_SUBMENU_DISPLAY_LENGTH
          if (n != 0
              && (n % MAX_SUBMENU_DISPLAY_LENGTH) == 0) {
            JMenu temp = new JMenu("more...");
            // add item to menu...
            currentMenu.add(temp);
            currentMenu = temp;
          }
          File f = (File) listOfOtherFileProcs.elementAt(n);
          KProcsSubMenu sub = new KProcsSubMenu(f);
          currentMenu.add(sub);
        }
      }
    }

    /**
     * Show the menu, then repaint all its items.
     */
    @Override
    public void show(Component invoker, int x, int y) {
      super.show(invoker, x, y);
      // getSubElements returns only MenuElement children, so separators are skipped and every
      // element is a menu item. Each one is painted once, right after the menu appears.
      MenuElement[] element = getSubElements();
      for (int n = 0; n < element.length; n++) {
        JMenuItem item = (JMenuItem) element[n];
        Graphics g = item.getGraphics();
        item.paint(g);
        g.dispose();
      }
    }
  }
}
