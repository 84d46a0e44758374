package UI_Window.KWindow;

import UI_Text.KTextPane.KTextPane;

import java.io.File;

/**
 * A desktop window that shows a text pane, with the file it was read from.
 */
public abstract class KAbstractTextWindow extends KAbstractWindow
{
	protected File file = null;
	protected KTextPane textpane;

	public KAbstractTextWindow(String title)
	{
		super(title);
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
		textpane.setCaretPosition(begin);
		textpane.moveCaretPosition(end);
	}
}
