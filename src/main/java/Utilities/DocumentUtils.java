/*
 * Reads one character's foreground attribute from a styled document.
 */
package Utilities;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class DocumentUtils
{
	/**
	 * The foreground colour that the style of the character at offset sets; Color.black itself
	 * when it sets none (the pane's own default colour is not looked up).
	 */
	public static Color getCharacterStyleColor(Document doc, int offset)
	{
		// The cast throws ClassCastException for a document that is not a StyledDocument; a
		// JTextPane's document is one.
		AttributeSet a = ((StyledDocument)doc).getCharacterElement(offset).getAttributes();
		// isDefined does not look through the resolve parent, so a colour set only on a parent
		// style gives black.
		return a.isDefined(StyleConstants.Foreground) ? StyleConstants.getForeground(a) : Color.black;
	}
}
