package FenvaTor.Help;

import UI_Desktop.Cutter;

import UI_Text.KTextPane.KTextPane;

import java.awt.event.MouseEvent;

/**
 * The online help of a text pane: its popup on a popup trigger and its documentation lookup on a
 * double-click.
 */
public abstract class KAbstractHelp implements PopUpTriggerListener
{
	protected KTextPane textpane;

	public KAbstractHelp(KTextPane textpane)
	{
		this.textpane = textpane;
	}

	public void showHelpDocFor(String word, MouseEvent e)
	{
		Cutter.setLog("    Info:KAbstractHelp.showHelpDocFor() - no documentation for \"" + word + "\"");
	}
}
