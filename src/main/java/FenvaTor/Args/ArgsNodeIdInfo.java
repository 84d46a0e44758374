/*
 * Finds the .args files in the user plug-in directory that carry a nodeid and formats them as a
 * report. The OSL lookup reuses this directory and this line format. Each file is read once when
 * it is filtered and again when the report is written.
 */
package FenvaTor.Args;

import Preferences.Preferences_2;

import Utilities.ArgsUtils;
import Utilities.FileUtils;

import java.io.File;
import java.util.Vector;

/**
 * The .args files of the user plug-in directory (preference PATH_USER_PLUGIN_DIRECTORY) that
 * give their node a Maya nodeid.
 */
public class ArgsNodeIdInfo
{
	/** The user plug-in directory, null when the preference is blank. */
	public static File getUserPluginDir()
	{
		String dir = Preferences_2.get(Preferences_2.PATH_USER_PLUGIN_DIRECTORY).trim();
		return (dir.length() == 0) ? null : new File(dir);
	}

	public static Vector<File> getNodeIdsInUse()
	{
		Vector<File> out = new Vector<File>();
		File dir = getUserPluginDir();
		// Only names ending in .args are listed; a file is kept when ArgsUtils finds a nodeid
		// value in it.
		for (String name : FileUtils.getListOfFileNames(dir, ".args"))
			if (ArgsUtils.getNodeidValue(new File(dir, name)) != null) out.addElement(new File(dir, name));
		return out;
	}

	/** A line per file with its nodeid, null when there is no file. */
	public static String writeReport(Vector<File> files)
	{
		if (files == null || files.isEmpty()) return null;
		StringBuffer buf = new StringBuffer("Args files\n");
		for (File f : files) appendLine(buf, f.getName(), ArgsUtils.getNodeidValue(f));
		return buf.toString();
	}

	/** A report line: the file's name and its nodeid. */
	public static void appendLine(StringBuffer buf, String name, String nodeid)
	{
		// Example: four spaces, foo.args, four spaces, then nodeid 1000 and a newline.
		buf.append("    ").append(name).append("    nodeid ").append(nodeid).append("\n");
	}
}
