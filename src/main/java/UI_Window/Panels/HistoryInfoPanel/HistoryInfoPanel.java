package UI_Window.Panels.HistoryInfoPanel;

import UI_Components.GBC;
import UI_Components.KTextField.KIntTextField;
import UI_Components.KTextField.KTextField;

import UI_Desktop.Cutter;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KTextHistoryWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.ResourceUtils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Panel which displays 'Back and Foreward' navigating arrows and a 'go to' text field
 * used to move directly to a specific edit in the edit history list, followed by a
 * description of the version currently displayed.
 */
public class HistoryInfoPanel extends JPanel implements ActionListener {
  /**
   * Pinning the minimum to the preferred size stops GridBagLayout from collapsing the label when
   * the row is narrower than it asks for.
   */
  private static final long serialVersionUID = 1L;
  /** parent of this 'info' panel */
  private KAbstractTextWindow parent;
  // panel which displays content of history item at current position
  private KTextHistoryWindow child;

  /**
   * internal panel which prints the version description (ie. "Version 1 of 22 [at ...]")
   */
  private class VersionPanel extends JPanel {
    private JLabel label;

    public VersionPanel(String text) {
      super(new GridBagLayout());
      label = new JLabel(text);
      label.setFont(Cutter.defaultFont.font);
      label.setMinimumSize(label.getPreferredSize());
      add(label, new GBC(0, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(0, 0, 0, 3)));
    }

    /**
     * replace the displayed version description
     */
    public void setVersion(String text) {
      label.setText(text);
    }
  }

  /**
   * internal panel which displays 'Back and Foreward' navigating arrows and a
   * 'go to' text field to be used to move directly to a specific edit in the
   * edit history list.
   */
  public class NavigationPanel extends JPanel {
    // navigator for moving to previous edit (using back button) or
    // foreward (using foreward button) edit states. This puts image of
    // stored edit states in History Window
    private JButton back;
    private JButton foreward;
    // field for manually navigating to a specific numbered edit state
    // given a large list of edits. This puts image of
    // stored edit states in History Window
    private JButton gotoButton = new JButton("go to");
    private KIntTextField gotoInput = new KIntTextField("1", 4);
    // colors for navigator buttons and goto button
    private DefaultMetalTheme metal = new DefaultMetalTheme();

    public NavigationPanel() {
      super(new GridBagLayout());
      initButttons();
      // back and forward directional arrows, then the 'go to' controls
      add(back, new GBC(1, 0, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(1, 0, 1, 0)));
      add(foreward, new GBC(2, 0, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(1, 2, 1, 0)));
      add(gotoButton, new GBC(3, 0, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(1, 10, 1, 0)));
      add(gotoInput, new GBC(4, 0, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(1, 2, 1, 0)));
      gotoInput.setBackground(new Color(230, 230, 230));
      Insets in = gotoInput.getMargin();
      // Adds one pixel above and below the field's existing margin, so the field is two pixels
      // taller than its default.
      gotoInput.setMargin(new Insets(in.top + 1, in.left, in.bottom + 1,
          in.right));
      gotoButton.setMargin(new Insets(-1, 4, 1, 4));
      gotoButton.setBackground(metal.getPrimaryControl());
      gotoButton.setForeground(new Color(79, 79, 118));
      gotoButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // A null from getInt leaves the index, the child window and the version text unchanged.
          Integer integer = gotoInput.getInt();
          if (integer == null)
            return;
          int value = integer.intValue();
          // The number is clamped to 1..history size and written back into the field, so the user
          // sees the value actually used. With 22 items, typing 40 shows and loads 22, and typing
          // 0 loads 1.
          if (value < 1) {
            value = 1;
            gotoInput.setText("" + value);
          }
          if (value > parent.getHistorySize()) {
            value = parent.getHistorySize();
            gotoInput.setText("" + value);
          }
          // The field counts from 1 while history positions count from 0.
          String[] history = parent.getHistoryAt(value - 1);
          if (history == null)
            return;
          // The index moves only once an item was found, so the back and forward buttons then step
          // from the item just shown.
          index = value - 1;
          child.deleteAllText();
          // history item: [0] text, [1] time stamp, [3] history size
          child.setText(history[0]);
          // This is the outer setVersion, which adds the "Version " prefix: jumping to 3 of 22
          // shows "Version 3 of 22 [at ...]".
          setVersion(
              "" + (value) + " of " + history[3]
                  + " [at " + history[1] + "]");
          child.setSelection(0, 0);
        }
      });
    }

    private void initButttons() {
      // back and forward directional arrows
      back = new JButton(ResourceUtils.getIconResource("/resources/html/back.gif"));
      back.setBackground(metal.getPrimaryControl());
      back.setDisabledIcon(ResourceUtils.getIconResource("/resources/html/back_disabled.gif"));
      back.setMargin(new Insets(1, 0, 2, 0));
      back.setEnabled(true);
      // The command strings are compared in actionPerformed, where anything other than FOREWARD
      // steps back.
      back.setActionCommand(BACK);
      back.addActionListener(HistoryInfoPanel.this);
      foreward = new JButton(ResourceUtils.getIconResource("/resources/html/foreward.gif"));
      foreward.setBackground(metal.getPrimaryControl());
      foreward.setDisabledIcon(ResourceUtils.getIconResource("/resources/html/foreward_disabled.gif"));
      foreward.setMargin(new Insets(1, 0, 2, 0));
      foreward.setEnabled(true);
      foreward.setActionCommand(FOREWARD);
      foreward.addActionListener(HistoryInfoPanel.this);
    }
  }

  /**
   * panel which provides 'remove' function for deleting edit history list
   * items 'from to'
   */
  public class EditListPanel extends JPanel {
    // button used to delete edit history items from list
    private JButton removeButton = new JButton("Remove");
    // infomational JLabels included with 'remove button panel'
    private JLabel fromLabel = new JLabel("From ");
    private JLabel toLabel = new JLabel(" to ");
    // input fields which contain beginning and ending edit history
    // parameter used to REMOVE items in edit history list
    private KTextField fromField = new KTextField(3);
    private KTextField toField = new KTextField(3);
    private KTextWindow parent;
    private KTextHistoryWindow child;

    public EditListPanel(KTextWindow parent, KTextHistoryWindow child) {
      super(new GridBagLayout());
      this.parent = parent;
      this.child = child;
      removeButton.setMargin(new Insets(0, 2, 0, 2));
      removeButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The field texts are passed unparsed. Only when the removal reports success is the item
          // at the history marker reloaded. parent and child here are the constructor's
          // parameters, which shadow both this panel's fields and the outer panel's.
          if (parent.removeHistoryFromTo(fromField.getText(), toField.getText())) {
            String[] history = parent
                .getHistoryAt(parent.getHistoryMarker());
            child.deleteAllText();
            child.setText(history[0]);
            child.setSelection(0, 0);
          }
        }
      });
      // input fields which contain beginning and ending edit history
      // parameter used to REMOVE items in edit history list
      fromField.setMargin(new Insets(1, 0, 1, 0));
      toField.setMargin(new Insets(1, 0, 1, 0));
      // Minimum sizes equal preferred sizes so the fields and labels keep their width when the row
      // is squeezed.
      fromField.setMinimumSize(fromField.getPreferredSize());
      toField.setMinimumSize(toField.getPreferredSize());
      fromLabel.setFont(Cutter.defaultFont.font);
      toLabel.setFont(Cutter.defaultFont.font);
      fromLabel.setMinimumSize(fromLabel.getPreferredSize());
      toLabel.setMinimumSize(toLabel.getPreferredSize());
      // user interface for removing items from the edit history list
      add(removeButton, new GBC(1, 0, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(1, 10, 1, 0)));
      add(fromLabel, new GBC(2, 0, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(1, 8, 1, 0)));
      add(fromField, new GBC(3, 0, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(1, 0, 1, 0)));
      add(toLabel, new GBC(4, 0, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(1, 2, 1, 0)));
      add(toField, new GBC(5, 0, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
          new Insets(1, 2, 1, 0)));
    }

    public void setFrom(int n) {
      fromField.setText("" + n);
    }

    public void setTo(int n) {
      toField.setText("" + n);
    }
  }

  /**
   * These run before the constructor body, so parent and child are still null while the panels are
   * built; nothing may use them until an event fires.
   */
  private VersionPanel versionPanel = new VersionPanel("Version ");
  private NavigationPanel navigationPanel = new NavigationPanel();
  /**
   * Both are compile-time constants, so initButttons, which runs while navigationPanel is created
   * above, still sees their values. If they were not constants it would get null.
   */
  private final String FOREWARD = "foreward", BACK = "back";
  // keep track of current position in item list
  private int index = 0;

  public HistoryInfoPanel(KAbstractTextWindow parent,
      KTextHistoryWindow child) {
    super(new GridBagLayout());
    this.parent = parent;
    this.child = child;
    // Starts on the newest item; with an empty history the index is -1.
    index = parent.getHistorySize() - 1;
    // left-most panel for displaying back and forward directional
    // arrows, followed by the version description
    add(navigationPanel, new GBC(0, 0, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
        new Insets(1, 5, 1, 0)));
    add(versionPanel, new GBC(1, 0, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST, 11,
        new Insets(1, 10, 1, 0)));
  }

  /**
   * display the given version description, prefixed with "Version "
   */
  public void setVersion(String text) {
    versionPanel.setVersion("Version " + text);
  }

  public void setEditFields(int from, int to) {
  }

  /**
   * handle events from buttons for navigating through list of history items
   * (wrapping around at either end)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Wraps at both ends: with 5 items, forward from index 4 goes to 0, and back from 0 goes to 4.
    if (e.getActionCommand().equals(FOREWARD))
      index = index + 1;
    else
      index = index - 1;
    if (index > parent.getHistorySize() - 1)
      index = 0;
    if (index < 0)
      index = parent.getHistorySize() - 1;
    // The index is committed before the lookup, so a null item leaves the position moved but the
    // display unchanged.
    String[] history = parent.getHistoryAt(index);
    if (history == null)
      return;
    child.deleteAllText();
    child.setText(history[0]);
    // The total shown is history[3], the size stored in the item, not a size read from parent.
    setVersion("" + (index + 1) + " of "
        + history[3] + " [at "
        + history[1] + "]");
    child.setSelection(0, 0);
  }
}
