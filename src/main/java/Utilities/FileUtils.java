/*
 * File helpers that log failures and return null or false instead of throwing; text is always read
 * and written as UTF-8.
 */
package Utilities;

import UI_Desktop.Cutter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class FileUtils
{
	/** The whole text of f, or null when it cannot be read. */
	public static String read(File f)
	{
		if (f == null) return null;
		try
		{
			// Reads the whole file into memory at once; bytes that are not valid UTF-8 decode to
			// replacement characters.
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException ex)
		{
			Cutter.setLog("    Error:FileUtils.read() - " + ex);
			return null;
		}
	}

	/** Overwrites f with text, making its folder when needed; false on failure. */
	public static boolean writeFile(File f, String text)
	{
		try
		{
			File dir = f.getAbsoluteFile().getParentFile();
			// The result of mkdirs is not checked; a folder that could not be made shows up as the
			// write's IOException.
			if (dir != null) dir.mkdirs();
			// With no options, Files.write creates or truncates the file, so the old content is
			// fully replaced.
			Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
			return true;
		}
		catch (IOException ex)
		{
			Cutter.setLog("    Error:FileUtils.writeFile() - " + ex);
			return false;
		}
	}

	public static void copy(File from, File to)
	{
		try
		{
			// An existing target is replaced, and errors are only logged, so the caller gets no
			// sign of whether the copy happened.
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException ex)
		{
			Cutter.setLog("    Error:FileUtils.copy() - " + ex);
		}
	}

	/** The program's home: the working directory, which holds Cutter_Help and Cutter_Prefs. */
	public static File getPWDFile()
	{
		String dir = System.getProperty("user.dir");
		return dir == null ? null : new File(dir);
	}

	public static String getPWD()
	{
		File f = getPWDFile();
		return f == null ? null : f.getPath();
	}

	/** The sorted names of the files in dir whose names end with ext (".py"); never null. */
	public static String[] getListOfFileNames(File dir, String ext)
	{
		// The filter keeps regular files only, so a folder named "x.py" is skipped; list gives
		// null for a missing or unreadable dir, which becomes an empty array.
		String[] names = dir == null ? null : dir.list((d, name) -> name.endsWith(ext) && new File(d, name).isFile());
		if (names == null) return new String[0];
		// Sorted in String order, so upper case comes first: "B.py" precedes "a.py".
		Arrays.sort(names);
		return names;
	}

	/** The extension of fileName without its dot ("a.rib" gives "rib"), null when it has none. */
	public static String getExtension(String fileName)
	{
		int dot = fileName.lastIndexOf('.');
		// No dot or a trailing dot gives null ("a" and "a."), "a.b.rib" gives "rib", and in a path
		// a dot in a folder name counts too: "dir.x/file" gives "x/file".
		return (dot == -1 || dot == fileName.length() - 1) ? null : fileName.substring(dot + 1);
	}

	/** path with each backslash turned into '/'. */
	public static String toUnixPath(String path)
	{
		return path.replace('\\', '/');
	}
}
