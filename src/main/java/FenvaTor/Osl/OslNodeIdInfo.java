/*
 * Reads every .osl file in the user plug-in directory that the args lookup uses. It keeps the
 * shaders whose metadata gives a nodeid and formats them under an OSL heading, using the same line
 * format as the args report.
 */
package FenvaTor.Osl;

import FenvaTor.Args.ArgsNodeIdInfo;

import Utilities.FileUtils;

import java.io.File;
import java.util.Vector;

/** The .osl shaders of the user plug-in directory whose shader metadata holds a Maya nodeid. */
public class OslNodeIdInfo
{
	public static Vector<OslShader> getNodeIdsInUse()
	{
		Vector<OslShader> out = new Vector<OslShader>();
		File dir = ArgsNodeIdInfo.getUserPluginDir();
		for (String name : FileUtils.getListOfFileNames(dir, ".osl"))
		{
			// Each shader reads and parses its file as it is constructed.
			OslShader shader = new OslShader(new File(dir, name));
			if (shader.getNodeIdStr() != null) out.addElement(shader);
		}
		return out;
	}

	/** A line per shader with its nodeid, null when there is none. */
	public static String writeReport(Vector<OslShader> shaders)
	{
		if (shaders == null || shaders.isEmpty()) return null;
		StringBuffer buf = new StringBuffer("OSL shaders\n");
		for (OslShader s : shaders) ArgsNodeIdInfo.appendLine(buf, s.file.getName(), s.getNodeIdStr());
		return buf.toString();
	}
}
