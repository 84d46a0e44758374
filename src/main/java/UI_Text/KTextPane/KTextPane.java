package UI_Text.KTextPane;

import FenvaTor.Help.KAbstractHelp;

import UI_Window.KWindow.KAbstractTextWindow;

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
		caret.setBlinkRate(getCaret().getBlinkRate());
		setCaret(caret);
	}

	public KAbstractTextWindow getFrame()
	{
		return frame;
	}

	/** Makes help the pane's helper and its caret's popup trigger listener. */
	public void setHelper(KAbstractHelp help)
	{
		KCaret caret = (KCaret)getCaret();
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
		setFont(getFont().deriveFont((float)points));
	}
}
