package FenvaTor.Args;

import Preferences.Preferences_2;

import Utilities.ArgsUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * The .args files of the user plug-in directory (preference PATH_USER_PLUGIN_DIRECTORY) that
 * give their node a Maya nodeid.
 */
public class ArgsNodeIdInfo
{
	/** The files of the user plug-in directory whose names end with ext, by name; empty without a directory. */
	public static File[] getUserPluginFiles(String ext)
	{
		String dir = Preferences_2.get(Preferences_2.PATH_USER_PLUGIN_DIRECTORY).trim();
		File[] files = (dir.length() == 0) ? null : new File(dir).listFiles((d, name) -> name.endsWith(ext));
		if (files == null) return new File[0];
		Arrays.sort(files);
		return files;
	}

	public static Vector<File> getNodeIdsInUse()
	{
		Vector<File> out = new Vector<File>();
		for (File f : getUserPluginFiles(".args")) if (ArgsUtils.getNodeidValue(f) != null) out.addElement(f);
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
		buf.append("    ").append(name).append("    nodeid ").append(nodeid).append("\n");
	}
}
