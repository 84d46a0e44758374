package UI_Window.Panels.WindowInfoPanel;

import Preferences.Preferences_2;

import UI_Desktop.Cutter;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 *  Non-editable combobox which sets point size of text displayed in editor
 *  window, and restores the window's selection when its popup closes.
 */
public class FontSizePopup extends JComboBox implements PopupMenuListener {
  private static final long serialVersionUID = 1L;
  // color of text in combo box menu item list
  private Color textColor = Color.darkGray;
  // present as font-size choices
  private String[] sizes = { "9", "10", "11", "12", "14", "16", "18", "20",
      "22", "26", "30" };
  /**
   * Read once, when the popup is created; later preference changes are not picked up.
   */
  private String prefSize = Preferences_2.get(Preferences_2
      .TEXT_FONT_SIZE);
  // text window whose text is being changed
  private KAbstractTextWindow window = null;
  private int[] selectionOffsets = null;

  public FontSizePopup(KTextWindow window) {
    this.window = window;
    // set font on combo box
    setFont(Cutter.defaultFont.font);
    for (int n = 0; n < sizes.length; n++) {
      addItem(sizes[n]);
    }
    // Shows all eleven sizes without a scroll bar.
    setMaximumRowCount(sizes.length);
    // Registered after the items are added, so filling the list changes no font.
    addActionListener(new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        String str = getSelectedItem().toString();
        // convert string to int
        int size = Integer.parseInt(str);
        // get current text and set new font with changed size
        KTextPane tp = window.getTextPane();
        // Only the point size changes; family and style come from the pane's current font.
        Font font = new Font(tp.getFont().getName(), tp.getFont().getStyle(),
            size);
        // set font style and size
        tp.setFont(font);
        window.updateLineMargin();
      }
    });
    // Index 3 is "12". Selecting an index fires the action listener above, so the pane takes that
    // size at once.
    setSelectedIndex(3); // set default to 12 point
    if (prefSize == null || prefSize.trim().length() <= 0)
      ; // leave it as is (at 12 point)
    else {
      // The match is exact after trimming; a preference not in the list, such as "13", leaves 12
      // selected.
      prefSize = prefSize.trim();
      for (int n = 0; n < sizes.length; n++) {
        if (sizes[n].equals(prefSize)) {
          setSelectedIndex(n);
          break;
        }
      }
    }

    addPopupMenuListener(this);
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    if (selectionOffsets != null)
      window.setSelection(selectionOffsets[0], selectionOffsets[1]);
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // The selection is saved as the popup opens and put back as it closes.
    selectionOffsets = window.getSelection();
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {

  }

  /*
   * set font size given an integer point size (filter out bad input)
   */
  public void setSize(int size) {
    setSize("" + size);
  }

  /*
   * set font size given an integer String size (sizes not in the list are
   * ignored)
   */
  public void setSize(String str) {
    // A size not in the list, such as 13, matches no entry and changes nothing.
    for (int n = 0; n < sizes.length; n++) {
      if (sizes[n].equals(str)) {
        try {
          int size = Integer.parseInt(str);
          setSelectedIndex(n);
          window.getTextPane().setFontSize(size);
        } catch (NumberFormatException e) {
          Cutter.setLog("    Exception:" + "FontSizePopup.setSize(String)"
              + "\n    " + e.toString());
        }
      }
    }
  }
}
