/*
 * Base of the desktop's text windows: it owns the text pane, the backing file and an edit history
 * that subclasses fill (KTextWindow appends a snapshot on each save) and viewers read through
 * getHistorySize and getHistoryAt. The selection is read and set as the pane's caret and mark.
 */
package UI_Window.KWindow;

import UI_Text.KTextPane.KTextPane;

import java.io.File;
import java.util.Vector;

/**
 * A desktop window that shows a text pane, with the file it was read from.
 */
public abstract class KAbstractTextWindow extends KAbstractWindow
{
	protected File file = null;
	protected KTextPane textpane;
	/** The edit history, oldest first: each item is {text, time stamp, path}. */
	protected Vector<String[]> history = new Vector<String[]>();

	public KAbstractTextWindow(String title)
	{
		super(title);
		// The pane is created with this window as its owner during the superclass constructor, so
		// it already exists when subclass field initializers run.
		textpane = new KTextPane(this);
	}

	/** The file on disk, or null while the window is unsaved. */
	public File getFile()
	{
		return file;
	}

	public KTextPane getTextPane()
	{
		return textpane;
	}

	public boolean appearanceIsSelected()
	{
		return isSelected();
	}

	public int[] getSelection()
	{
		return new int[] { textpane.getSelectionStart(), textpane.getSelectionEnd() };
	}

	public void setSelection(int begin, int end)
	{
		// Placing the caret at begin and then moving it to end selects the range between them; an
		// end below begin selects backwards.
		textpane.setCaretPosition(begin);
		textpane.moveCaretPosition(end);
	}

	public int getHistorySize()
	{
		return history.size();
	}

	/** Item index0 of the history as {text, time stamp, path, history size}, or null outside it. */
	public String[] getHistoryAt(int index0)
	{
		if (index0 < 0 || index0 >= history.size()) return null;
		String[] item = history.elementAt(index0);
		// A new array whose fourth element is the current size as text, so a caller can show "n of
		// size" from one call without touching the stored item's array.
		return new String[] { item[0], item[1], item[2], "" + history.size() };
	}
}
