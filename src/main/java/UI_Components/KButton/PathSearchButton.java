/*
 * Ties a button to a PrefTextField. Each click opens a chooser that starts at the field's current
 * text and asks the owner to show the chosen file. It can join the choice to the earlier text,
 * then has the owner check the path.
 */
package UI_Components.KButton;

import UI_Components.PrefsReadWriters.PrefTextField;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * The button beside a preference path field: opens a file or directory chooser and gives the
 * chosen file to the field's PrefTextField, which shows it in its own way.
 */
public class PathSearchButton extends JButton
{
	private static final long serialVersionUID = 1L;

	/**
	 * chooserMode: 1 chooses a directory, 2 a file. replaceMode: PrefTextField.FIELD_TEXT_REPLACE,
	 * or FIELD_TEXT_ADD to append the choice to the field's text after a path separator.
	 * pathMode is the owner's business (its display mode decides the text).
	 */
	public PathSearchButton(PrefTextField owner, String label, String dialogTitle, int chooserMode, int pathMode, int replaceMode)
	{
		super(label);
		addActionListener(e ->
		{
			// Read before setTextFromPath changes the field, so the earlier text is still there
			// for the append mode.
			String old = owner.field.getText().trim();
			JFileChooser chooser = new JFileChooser(old);
			chooser.setDialogTitle(dialogTitle);
			// Any chooserMode other than 1 chooses files only.
			chooser.setFileSelectionMode(chooserMode == 1 ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
			// Cancelling or closing the dialog leaves the field untouched.
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
			owner.setTextFromPath(chooser.getSelectedFile());
			// Appends after the owner has written the new path: an old text "a" and a choice shown
			// as "b" give "a", the path separator, then "b". An empty old text keeps just the new
			// path.
			if (replaceMode == PrefTextField.FIELD_TEXT_ADD && old.length() > 0)
				owner.field.setText(old + File.pathSeparator + owner.field.getText());
			// Runs in both modes, once the final text is in place.
			owner.checkPathValidity();
		});
	}
}
