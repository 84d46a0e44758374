/*
 * A check box that does not request focus when it is clicked.
 */
package UI_Components;

import javax.swing.JCheckBox;

/**
 * A check box that takes no keyboard focus when clicked.
 */
public class KCheckBox extends JCheckBox
{
	public KCheckBox()
	{
		setRequestFocusEnabled(false);
	}
}
