/*
 * Builds popup items for a devkit pane that wrap the selected word in a call template.
 */
package FenvaTor.PixarDev.AbstractDevkit;

import FenvaTor.Help.KAbstractHelp;

import UI_Text.KTextPane.KTextPane;

import javax.swing.JMenuItem;

/**
 * Menu items that replace the selected word of a pane with a call of the plug-in API, the word
 * (x when none is selected) as the call's argument.
 */
public class DevkitCalls
{
	protected KTextPane textpane;

	public DevkitCalls(KTextPane textpane)
	{
		this.textpane = textpane;
	}

	/** An item that replaces [at - sel.length(), at) with call, each %s in it being the word. */
	protected JMenuItem item(String label, final String call, final String sel, final int at)
	{
		JMenuItem mi = new KAbstractHelp.KPopupMenuItem(label);
		mi.addActionListener(e ->
		{
			// at and sel are the values captured when the item was built. Example: sel "P", at 10
			// and call "foo(%s)" replace [9, 10) with foo(P); an empty sel inserts foo(x) at 10.
			textpane.setSelectionStart(at - sel.length());
			textpane.setSelectionEnd(at);
			textpane.replaceSelection(call.replace("%s", sel.length() == 0 ? "x" : sel));
		});
		return mi;
	}
}
