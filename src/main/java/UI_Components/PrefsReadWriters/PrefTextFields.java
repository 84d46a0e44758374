package UI_Components.PrefsReadWriters;

import Preferences.PreferencesReadWriter;

import UI_Components.GBC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;

/**
 * A column of PrefTextField rows, with an optional popup that switches every row to another key.
 */
public class PrefTextFields extends JPanel implements ItemListener, PreferencesReadWriter {
    final static int COLUMNS = 3;
    // vars:
    private JComboBox popup = null;
    /**
     * Next free grid row. Each add post-increments it so rows never overlap.
     */
    private int y = 0;
    private Vector listOfFields = new Vector();
    @SuppressWarnings("unused")
    private String popupTitle = null;
    @SuppressWarnings("unused")
    private String fieldTitle = null;


    /** Constructor: */
    public PrefTextFields() {
        setLayout(new GridBagLayout());
    }

    /** Add this callback to a text field inside this widget: */
    public void addActionListenerTo(final String fieldName, final ActionListener listener) {
        final JTextField tf = getFieldTitled(fieldName);
        if (tf != null) {
            tf.addActionListener(listener);
        }
    }

    /** Add this callback to a text field inside this widget: */
    public void addCaretListenerTo(final String fieldName, final CaretListener listener) {
        final JTextField tf = getFieldTitled(fieldName);
        if (tf != null) {
            tf.addCaretListener(listener);
        }
    }

    /**
     * Add a popup selection menu to this panel. Use only if you have multiple PrefTextFields that depend on the
     * selection.
     */
    public JComboBox addPopup(final String title, final String[] items) {
        popup = new JComboBox(items);
        popup.setPreferredSize(new Dimension(65, 20));
        popup.addItemListener(this);
        // The popup spans all COLUMNS so it sits above the label, field and button columns.
        add(popup, new GBC(0, y++, COLUMNS, 1, 1.0, 1.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0)));
        popupTitle = title;
        return popup;
    }

    /**
     * Fixes pathMode to FILEPATH and replaceMode to FIELD_TEXT_REPLACE.
     */
    public PrefTextField addField(final String title, final String[] keys, final int[] prefIDs, final int charWidth,
            final int mode, final boolean addButton, final boolean modelPopUP) {
        final PrefTextField field = new PrefTextField(title, keys, prefIDs, charWidth, mode, modelPopUP,
                PrefTextField.FILEPATH, PrefTextField.FIELD_TEXT_REPLACE);
        // With addButton false, the row loses its chooser button and path checking.
        field.addToParent(this, y++, addButton);
        listOfFields.addElement(field);
        return field;
    }

    /**
     * Add a new text-field component to this panel.
     * 
     * @param title
     * @param keys
     * @param prefIDs
     * @param charWidth
     * @param mode
     * @param addButton
     * @param modelPopUP
     * @param pathMode
     * @param replaceMode
     * @return
     */
    public PrefTextField addField(final String title, final String[] keys, final int[] prefIDs, final int charWidth,
            final int mode, final boolean addButton, final boolean modelPopUP, final int pathMode,
            final int replaceMode) {
        final PrefTextField field = new PrefTextField(title, keys, prefIDs, charWidth, mode, modelPopUP, pathMode,
                replaceMode);
        field.addToParent(this, y++, addButton);
        listOfFields.addElement(field);
        return field;
    }

    /**
     * Add a special widget - with a left side checkbox and a remember folder
     * 
     * @param title
     * @param titlewidth
     * @param prefCbID
     * @param prefPathID
     * @return
     */
    public PrefTextField addCheckboxField(final String title, final int titlewidth, final int prefCbID,
            final int prefPathID, final int charWidth) {
        // Stored with the other rows, so reads, writes and lookups treat it as a PrefTextField.
        final PrefCBTextField field = new PrefCBTextField(title, titlewidth, prefCbID, prefPathID, charWidth);
        field.addToParent(this, y++);
        listOfFields.addElement(field);
        return field;
    }

    /** Add a new separator component to this panel. */
    public void addSeparator() {
        // This row is used only for its layout helper. It is not added to listOfFields, so it is
        // never read or written.
        final PrefTextField field = new PrefTextField();
        field.addSeparatorToParent(this, y++, new JSeparator());
    }

    /**
     * Get the text from a field based on its title.
     */
    public String getFieldText(final String title) {
        for (int n = 0; n < listOfFields.size(); n++) {
            final PrefTextField item = (PrefTextField) listOfFields.elementAt(n);
            // Titles compare trimmed, and the first match wins, so later rows with the same title
            // cannot be reached. A null title throws NullPointerException.
            if (item.label.getText().trim().equals(title.trim())) {
                return item.field.getText().trim();
            }
        }
        // A missing title and an empty field both give "".
        return "";
    }

    /**
     * Get the text field widget containing a label title.
     */
    public JTextField getFieldTitled(final String title) {
        for (int n = 0; n < listOfFields.size(); n++) {
            final PrefTextField item = (PrefTextField) listOfFields.elementAt(n);
            if (item.label.getText().trim().equals(title.trim())) {
                return item.field;
            }
        }
        return null;
    }

    public void itemStateChanged(final ItemEvent e) {
        final JComboBox combo = (JComboBox) e.getSource();
        // A selection change fires DESELECTED for the old item, then SELECTED for the new one.
        // Acting once per change saves each row's text under the old key exactly once.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        final String key = combo.getSelectedItem().toString();
        for (int n = 0; n < listOfFields.size(); n++) {
            final PrefTextField field = (PrefTextField) listOfFields.elementAt(n);
            // Every row switches to the same key. A row whose keys lack it shows null text.
            field.setTextUsingKey(key);
        }

    }

    /**
     * Convert every field text to Unix file-separator format.
     */
    public void convertToUnix() {
        for (int n = 0; n < listOfFields.size(); n++) {
            final PrefTextField field = (PrefTextField) listOfFields.elementAt(n);
            field.convertToUnix();
        }
    }

    /** Write all widgets to the PrefsFile: */
    public void writeToPrefs() {
        for (int n = 0; n < listOfFields.size(); n++) {
            final PrefTextField field = (PrefTextField) listOfFields.elementAt(n);
            field.writeToPrefs();
        }
    }

    /** Read all widgets from the PrefsFile: */
    public void readFromPrefs() {
        // Each row returns to its first key whatever the popup shows.
        for (int n = 0; n < listOfFields.size(); n++) {
            final PrefTextField field = (PrefTextField) listOfFields.elementAt(n);
            field.readFromPrefs();
        }
    }

    /**
     * Set whether all widgets should be enabled or disabled.
     */
    @Override
    public void setEnabled(final boolean flag) {
        // The popup is left as it is.
        for (int n = 0; n < listOfFields.size(); n++) {
            final PrefTextField field = (PrefTextField) listOfFields.elementAt(n);
            field.setEnabled(flag);
        }
    }

    public void checkPathValidity() {
        for (int n = 0; n < listOfFields.size(); n++) {
            final PrefTextField field = (PrefTextField) listOfFields.elementAt(n);
            field.checkPathValidity();
        }
    }

}
