package UI_Components.PrefsReadWriters;

import Preferences.Preferences_2;

import UI_Components.GBC;
import UI_Components.KButton.PathSearchButton;
import UI_Components.KTextField.KTextField;

import UI_Desktop.Cutter;

import Utilities.EnvUtils;
import Utilities.FileUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * 
 * User Interface Component to Read and Write Preferences. Features a Label, Button and TextField, combined on a JPanel.
 * 
 */
public class PrefTextField extends JPanel {

    /**
     * Mode codes are compared only for equality. Any value not matched by the constructor gets a
     * directory chooser.
     */
    public final static int IGNORE = 0;
    public final static int DIRPATH = 1;
    public final static int FILENAME = 3;
    public final static int FILEEXT = 5;
    public final static int FILEPATH = 7;

    public final static int FIELD_TEXT_REPLACE = 0;
    public final static int FIELD_TEXT_ADD = 1;

    /**
     * Set by the constructor. It drives setTextFromPath, checkPathValidity and convertToUnix; the
     * pathMode argument does not.
     */
    protected int displayMode = DIRPATH;
    /**
     * Both tables are rebuilt by readFromPrefs and share the same keys, except where
     * setTextUsingKey adds a key with no preference ID.
     */
    protected Hashtable textTable; // map key to text
    protected Hashtable prefTable; // map key to Preference int
    protected JLabel label = new JLabel();
    public KTextField field;
    protected PathSearchButton button;
    protected String currentKey;
    protected String[] originalKeys = null;
    protected int[] originalPrefIDs = null;

    /** Constructor: */
    public PrefTextField() {
    }

    public PrefTextField(final String title, final String[] key, final int[] prefID, final int charWidth, final int mode,
            final boolean modelPopUP) {
        this(title, key, prefID, charWidth, mode, modelPopUP, FILEPATH, FIELD_TEXT_REPLACE);
    }

    /**
     * Constructor
     * 
     * @param title
     * @param key
     *            - keys, one per preference ID
     * @param prefID
     *            - preference IDs; entries of -1 are skipped
     * @param charWidth
     *            - for field
     * @param mode
     *            - IGNORE (no button), FILEPATH or FILENAME (file chooser), other (directory chooser)
     * @param modelPopUP
     *            - true means modal
     * @param pathMode
     *            : filenameMode or FullPathMode
     * @param replaceMode
     *            : FIELD_TEXT_REPLACE or FIELD_TEXT_ADD
     */
    public PrefTextField(final String title, final String[] key, final int[] prefID, final int charWidth, final int mode,
            final boolean modelPopUP, final int pathMode, final int replaceMode) {
        displayMode = mode;
        setLayout(new GridBagLayout());
        label.setFont(Cutter.defaultFont.font);
        label.setText(title);
        field = new KTextField(title, charWidth);
        field.usesModelDialog = modelPopUP;
        field.setFont(Cutter.defaultFont.font);
        field.setBold(false);
        // FILEPATH and FILENAME get a file chooser, IGNORE gets no button, and everything else
        // (DIRPATH, FILEEXT, unknown codes) gets a directory chooser.
        if (mode == FILEPATH) {
            button = new PathSearchButton(this, "?", "Choose File", 2, pathMode, replaceMode);
        } else
            if (mode == FILENAME) {
                button = new PathSearchButton(this, "?", "Choose File", 2, pathMode, replaceMode);
            } else
                if (mode == IGNORE) {
                    button = null;
                } else {
                    button = new PathSearchButton(this, "?", "Choose Directory", 1, pathMode, replaceMode);
                }

        // These must be set before readFromPrefs, which reads them. key must be at least as long
        // as prefID, and prefID must not be empty, or readFromPrefs throws
        // ArrayIndexOutOfBoundsException.
        originalKeys = key;
        originalPrefIDs = prefID;

        readFromPrefs();

        // This tests the pathMode argument, not displayMode. The field is coloured both on entry
        // and on exit.
        field.addFocusListener(new FocusListener() {
            public void focusGained(final FocusEvent evt) {
                if (pathMode != PrefTextField.FILENAME) {
                    checkPathValidity();
                }
            }

            public void focusLost(final FocusEvent evt) {
                if (pathMode != PrefTextField.FILENAME) {
                    checkPathValidity();
                }
            }
        });

    }

    /**
     * Checks validity of Path. If field shows text that doesnt corresponds to 'File' or 'Directory', sets the font to
     * RED color
     */
    public void checkPathValidity() {
        // Blank text keeps whatever colour it had last.
        if (field.getText().trim().length() == 0) {
            return;
        }
        if (field.getText().startsWith("http")) { // URLs are not checked on disk, so just show in black
            field.setForeground(Color.black);
            return;
        }
        // No button, including after addToParent without one, means no disk check at all.
        if (button != null) {
            // A bare name or extension cannot be resolved to a file, so it is never coloured.
            if ((displayMode != FILENAME) && (displayMode != FILEEXT)) {
                final File f = new File(field.getText().trim());
                if (f.exists()) {
                    field.setForeground(Color.black);
                } else {
                    field.setForeground(Color.red);
                }
            }
        }
    }

    /** Create the widget within your container: */
    public JPanel addToParent(final JPanel host, final int row, final boolean addButton) {
        host.add(label, new GBC(0, row, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0)));
        if (addButton) {
            host.add(field, new GBC(1, row, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5)));
            host.add(button, new GBC(2, row, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0)));
        } else {
            host.add(field, new GBC(1, row, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 5)));
            // Dropping the button here also turns off setEnabled and checkPathValidity for it.
            button = null;
        }
        return host;
    }

    /** Create the separator within your container: */
    public JPanel addSeparatorToParent(final JPanel host, final int row, final JSeparator separator) {
        host.add(separator, new GBC(0, row, 0, 1, 1.0, 1.0, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 5, 0)));
        return host;
    }

    /**
     * When you want to support multiple fields and values associated with a single popup selection.
     */
    public void setTextUsingKey(final String key) {
        // Saves the visible text under the old key before switching. A key missing from the table
        // makes get return null for the field. currentKey must not be null, because Hashtable
        // rejects null keys.
        textTable.remove(currentKey); // record the old text:
        textTable.put(currentKey, field.getText());
        currentKey = key;
        field.setText((String) textTable.get(key)); // update the text:
    }

    /** Set the new path: */
    public void setTextFromPath(final File file) {
        // IGNORE has no case, so the field is left unchanged.
        switch (displayMode) {
        case DIRPATH: // directory only; for a file use its parent
            if (file.isDirectory()) {
                field.setText(file.getPath());
            } else {
                // For a path with no parent, getParent returns null.
                field.setText(file.getParent());
            }
            break;
        case FILENAME: // file name only
            // Outside OS X a name is taken only from an existing regular file. On OS X it is taken
            // unconditionally.
            if (!EnvUtils.isOSXEnvironment()) { // if WINDOWS or UNIX | LINUX
                if (file.isFile()) {
                    field.setText(file.getName());
                }
            } else {
                field.setText(file.getName());
            }
            break;
        case FILEEXT: // extract only extension
            if (file.isDirectory()) {
                return;
            }
            final String ext = FileUtils.getExtension(file.getName());
            // With no extension, the field keeps its previous text.
            if (ext != null) {
                field.setText(ext);
            }
            break;
        case FILEPATH: // full path with name
            if (!EnvUtils.isOSXEnvironment()) { // if WINDOWS or UNIX | LINUX
                if (file.isFile()) {
                    field.setText(file.getPath());
                }
            } else {
                field.setText(file.getPath());
            }
            break;
        }
    }

    /** Get the text from the field: */
    public String getTextFromField() {
        return field.getText();
    }

    /**
     * At instance creation or at setText when popups are in use, load the text from prefs.
     */
    public void readFromPrefs() {
        // Fresh tables drop any per-key edits that were not yet written.
        textTable = new Hashtable(originalPrefIDs.length);
        prefTable = new Hashtable(originalPrefIDs.length);
        for (int n = 0; n < originalPrefIDs.length; n++) {
            // A -1 ID leaves that key out of both tables.
            if (originalPrefIDs[n] != -1) {
                textTable.put(originalKeys[n], Preferences_2.get(originalPrefIDs[n]));
                prefTable.put(originalKeys[n], new Integer(originalPrefIDs[n]));
            }
        }
        // A first ID of 0 shows empty text under the key "". That key gets a textTable entry on
        // the next switch but never a prefTable entry.
        if (originalPrefIDs[0] == 0) {
            field.setText("");
            currentKey = "";
        } else {
            // If the first ID was -1, this key is not in the table and the lookup yields null.
            currentKey = originalKeys[0];
            final String text = (String) textTable.get(currentKey);
            field.setText(text);
        }
    }

    /**
     * Convert the field's text to Unix file-separator format.
     */
    public void convertToUnix() {
        // Only path modes are converted. Others are logged and keep their text.
        if ((displayMode != DIRPATH) && (displayMode != FILEPATH)) {
            Cutter.setLog("    Warning:PrefTextField.convertToUnix() - ignore request on field with label:\n         \""
                    + label.getText() + "\"");
            return;
        }
        final String originalText = field.getText();
        final String unixedText = FileUtils.toUnixPath(originalText);
        Cutter.setLog("PrefTextField originalText >" + originalText + "<");
        Cutter.setLog("PrefTextField unixedText >" + unixedText + "<");
        field.setText(unixedText);
    }

    /** Finish setting the key (record the last text entry) before committing changes: */
    public void writeToPrefs() {
        // Null only when readFromPrefs never ran, as with the no-argument constructor.
        if (currentKey == null) {
            System.out.println("  Error: PrefTextField.writeToPrefs() - currentKey is null");
            Cutter.setLog("    Error: PrefTextField.writeToPrefs() - currentKey is null");
            return;
        }
        // Puts the visible text into the table so that the shown key is written too.
        setTextUsingKey(currentKey);
        for (final Enumeration e = textTable.keys(); e.hasMoreElements();) {
            if (e == null) {
                Cutter.setLog("    Error: PrefTextFields.PrefTextField.writeToPrefs() - Enumeration is null");
                return;
            }
            final String key = (String) e.nextElement();
            if (key == null) {
                Cutter.setLog("    Error: PrefTextFields.PrefTextField.writeToPrefs() - key is null");
                return;
            }

            final Integer integer = ((Integer) prefTable.get(key));
            // A key without a preference ID is skipped; the keys after it are still written.
            if (integer == null) {
                Cutter.setLog("    Error: PrefTextFields.PrefTextField.writeToPrefs() - integer is null");
                continue;
            }
            final int prefID = integer.intValue();
            // Every key in the table is written, not just the one on screen.
            Preferences_2.write(prefID, (String) textTable.get(key));
        }
    }

    /**
     * Set whether this widget is enabled and disabled.
     */
    @Override
    public void setEnabled(final boolean flag) {
        // The panel itself is not passed the flag; only its child widgets are.
        label.setEnabled(flag);
        field.setEnabled(flag);
        if (button != null) {
            button.setEnabled(flag);
        }
    }

    /** Set the label's font style: */
    public void setLabelStyle(final int style) {
        // style takes Font constants such as Font.BOLD or Font.ITALIC; name and size are kept.
        Font f = label.getFont();
        label.setFont(new Font(f.getName(), style, f.getSize()));
    }

}
