package UI_Tools.Rman;

import UI_Tools.LPE.Reader.ExprReader;

import javax.swing.JMenu;

/**
 * "Tools" of the Rman window: the tools that work on .args files and the front window.
 */
public class ToolsMenu extends JMenu
{
	public ToolsMenu()
	{
		super("Tools");
		add("LPE Reader").addActionListener(e -> ExprReader.readFrontWindow());
	}
}
