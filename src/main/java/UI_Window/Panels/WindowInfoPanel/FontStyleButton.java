/*
 * A toggle that starts plain and never keeps focus; the info bar's action listener reacts to its
 * clicks, and setStyle drives it by clicking, so a restored style goes through that same listener.
 */
package UI_Window.Panels.WindowInfoPanel;

import UI_Window.KWindow.KTextWindow;

import Utilities.ResourceUtils;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * The bold toggle of a text window's info bar: selected, the window's text is bold. The info
 * bar's action listener sets the icon and the font.
 */
public class FontStyleButton extends JToggleButton
{
	/**
	 * Public so the listener can swap icons; getIconResource gives null when the image resource is
	 * missing.
	 */
	public ImageIcon boldIcon = ResourceUtils.getIconResource("/resources/bold.gif");
	public ImageIcon plainIcon = ResourceUtils.getIconResource("/resources/plain.gif");

	public FontStyleButton(KTextWindow window)
	{
		setIcon(plainIcon);
		setToolTipText("Bold");
		// Clicking it does not take focus, so the text pane keeps its caret.
		setRequestFocusEnabled(false);
	}

	/** "bold" or "plain": clicks the button when its state differs, so the text follows. */
	public void setStyle(String style)
	{
		// doClick(0) fires the action listeners without a visible press; "bold" in any case
		// selects bold, and any other string means plain.
		if (isSelected() != style.equalsIgnoreCase("bold")) doClick(0);
	}
}
