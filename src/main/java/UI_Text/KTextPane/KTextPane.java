/*
 * Text pane of a text window, built on a DefaultStyledDocument with a 12-point monospaced font. It
 * swaps in a KCaret coloured from Preferences_2. Help goes through an optional KAbstractHelp,
 * which setHelper also registers for the caret's popup triggers.
 */
package UI_Text.KTextPane;

import FenvaTor.Help.KAbstractHelp;

import Preferences.Preferences_2;

import UI_Window.KWindow.KAbstractTextWindow;

import Utilities.TextUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * The text pane of a text window: a styled document with a KCaret, and an optional help object
 * that receives double-click help requests and popup triggers.
 */
public class KTextPane extends JTextPane
{
	public KAbstractHelp helper = null;
	private KAbstractTextWindow frame;

	public KTextPane(KAbstractTextWindow frame)
	{
		super(new DefaultStyledDocument());
		this.frame = frame;
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		KCaret caret = new KCaret();
		// Copies the default caret's blink rate before it is replaced, so the blinking does not
		// change.
		caret.setBlinkRate(getCaret().getBlinkRate());
		setCaret(caret);
		// The colours of the preferences that are set; the caret is painted in the pane's caret colour.
		Color c = prefColor(Preferences_2.CARET_COLOR);
		if (c != null)
		{
			caret.color = c;
			setCaretColor(c);
		}
		c = prefColor(Preferences_2.SELECTION_COLOR);
		// Preferences that are unset or malformed leave the caret's own colours in place.
		if (c != null) caret.selectionColor = c;
		c = prefColor(Preferences_2.DEFOCUSED_SELECTION_COLOR);
		if (c != null) caret.defocusedSelectionColor = c;
	}

	public KAbstractTextWindow getFrame()
	{
		return frame;
	}

	/** Makes help the pane's helper and its caret's popup trigger listener. */
	public void setHelper(KAbstractHelp help)
	{
		KCaret caret = (KCaret)getCaret();
		// The old helper is removed before the field changes, so only the current helper hears
		// popup triggers; on the first call the helper removed is still null.
		caret.removePopUpTriggerListener(helper);
		helper = help;
		caret.addPopUpTriggerListener(helper);
	}

	/** Asks the helper, if there is one, for the documentation of word. */
	public void showHelpDocFor(String word, MouseEvent e)
	{
		if (helper != null) helper.showHelpDocFor(word, e);
	}

	/** The character at offset as a string, or null outside the document. */
	public String getCharAt(int offset)
	{
		try
		{
			// An offset below 0 or at or past the document length throws, and so gives null;
			// offset equal to getLength gives null.
			return getDocument().getText(offset, 1);
		}
		catch (BadLocationException ex)
		{
			return null;
		}
	}

	/** Sets the size, in points, of the pane's font. */
	public void setFontSize(int points)
	{
		// deriveFont with a float changes only the size; the family and style stay.
		setFont(getFont().deriveFont((float)points));
	}

	/** The colour that the preference holds as "r g b", null when it holds none. */
	private static Color prefColor(int prefID)
	{
		// The preference text is split into tokens, and anything but exactly three gives null;
		// "255 0 0" gives red.
		String[] rgb = TextUtils.tokenize(Preferences_2.get(prefID));
		if (rgb == null || rgb.length != 3) return null;
		// Each token must be an integer from 0 to 255, or parseInt or the Color constructor
		// throws.
		return new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
	}
}
