/*
 * Builds the viewer around the parent window's history: the info panel and its EditListPanel get
 * both windows, so they can read the parent's items and show text in this one. The constructor
 * displays the newest item.
 */
package UI_Window.KWindow;

import UI_Window.Panels.HistoryInfoPanel.HistoryInfoPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the edit history of one text window, read-only: the navigation and remove controls of
 * HistoryInfoPanel above the text of the item shown. It opens on the newest item.
 */
public class KTextHistoryWindow extends KAbstractTextWindow
{
	public KTextHistoryWindow(KTextWindow parent)
	{
		super("History: " + parent.getTitle());
		textpane.setEditable(false);
		HistoryInfoPanel info = new HistoryInfoPanel(parent, this);
		JPanel top = new JPanel(new BorderLayout());
		top.add(info, BorderLayout.CENTER);
		// EditListPanel is an inner class of HistoryInfoPanel, so it is created on this info
		// instance and is tied to it.
		top.add(info.new EditListPanel(parent, this), BorderLayout.EAST);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(textpane), BorderLayout.CENTER);
		int newest = parent.getHistorySize() - 1;
		String[] item = parent.getHistoryAt(newest);
		// An empty parent history asks for index -1, which gives null, leaving the pane blank and
		// no version label set.
		if (item == null) return;
		setText(item[0]);
		// The label counts from 1: with three items, newest is 2 and the label reads "3 of 3 [at
		// ...]".
		info.setVersion((newest + 1) + " of " + item[3] + " [at " + item[1] + "]");
		// Moves the caret back to the start, so the view opens at the top rather than where
		// setText left it.
		setSelection(0, 0);
	}

	public void deleteAllText()
	{
		textpane.setText("");
	}

	public void setText(String text)
	{
		textpane.setText(text);
	}
}
