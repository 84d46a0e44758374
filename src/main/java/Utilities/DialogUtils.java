/*
 * Shows a modal information dialog centred on the desktop, joining the lines with newlines so each
 * becomes a row.
 */
package Utilities;

import UI_Desktop.Cutter;

import javax.swing.JOptionPane;

public class DialogUtils
{
	/** A modal message over the main frame, a line of the message a line of the dialog. */
	public static void showInfoMessage(String title, String[] lines)
	{
		JOptionPane.showMessageDialog(Cutter.desktop, String.join("\n", lines), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
