/*
 * Builds the Tools menu, with each item's listener calling straight into a static tool entry
 * point; createCpp looks up the front window's file and hands it to RixCppWriter.
 */
package UI_Tools.Rman;

import FenvaTor.PixarDev.RixPlugins.RixCppWriter;

import UI_BBXT.BBxt;

import UI_Tools.LPE.Reader.ExprReader;
import Utilities.MayaNodeIdUtils;

import java.io.File;

import javax.swing.JMenu;

/**
 * "Tools" of the Rman window: the tools that work on .args files and the front window.
 */
public class ToolsMenu extends JMenu
{
	public ToolsMenu()
	{
		super("Tools");
		add("Create C++ from Args").addActionListener(e -> createCpp());
		add("LPE Reader").addActionListener(e -> ExprReader.readFrontWindow());
		add("Nodeid Report").addActionListener(e -> MayaNodeIdUtils.writeFullReport());
	}

	/** C++ from the front window's .args file; the writer shows why when it cannot. */
	private static void createCpp()
	{
		File f = BBxt.getFrontWindowFile();
		// With no front window file there is nothing to convert, so the item does nothing.
		if (f == null) return;
		RixCppWriter writer = RixCppWriter.getInstance(f);
		// A null writer simply ends the action here.
		if (writer != null) writer.createDoc();
	}
}
