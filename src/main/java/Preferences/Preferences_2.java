/*
 * Stores preferences as a Properties file in a Cutter_Prefs folder under FileUtils.getPWDFile,
 * with no cache. Every get loads the file. Every write loads it, sets one key and stores the whole
 * set back, so keys written elsewhere are kept. An id is an index into KEYS, so the ids and KEYS
 * must stay in the same order.
 */
package Preferences;

import UI_Desktop.Cutter;

import Utilities.FileUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * The user's preferences, kept in Cutter_Prefs/preferences.txt and written as they change.
 * Each preference id indexes its key in KEYS.
 */
public class Preferences_2
{
	public static final int RMANTREE_OVERRIDE_ON = 0;
	public static final int RMANTREE_OVERRIDE = 1;
	public static final int RIS20_DOCS_LOCATION = 2;
	public static final int RIS21_DOCS_LOCATION = 3;
	public static final int TEXT_FONT_SIZE = 4;
	public static final int HYPERSHADE_NODE_MIN_ID = 5;
	public static final int HYPERSHADE_NODE_MAX_ID = 6;
	public static final int PATH_USER_PLUGIN_DIRECTORY = 7;
	public static final int PATH_DEVKIT_USER_INCLUDE_DIRECTORIES = 8;
	public static final int CARET_COLOR = 9;
	public static final int SELECTION_COLOR = 10;
	public static final int DEFOCUSED_SELECTION_COLOR = 11;
	/**
	 * The order must match the ids above, so KEYS[TEXT_FONT_SIZE] is "TEXT_FONT_SIZE". An id
	 * outside 0 to 11 throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] KEYS = { "RMANTREE_OVERRIDE_ON", "RMANTREE_OVERRIDE", "RIS20_DOCS_LOCATION", "RIS21_DOCS_LOCATION", "TEXT_FONT_SIZE",
		"HYPERSHADE_NODE_MIN_ID", "HYPERSHADE_NODE_MAX_ID", "PATH_USER_PLUGIN_DIRECTORY",
		"PATH_DEVKIT_USER_INCLUDE_DIRECTORIES",
		"CARET_COLOR", "SELECTION_COLOR", "DEFOCUSED_SELECTION_COLOR" };

	private static File getFile()
	{
		return new File(new File(FileUtils.getPWDFile(), "Cutter_Prefs"), "preferences.txt");
	}

	private static Properties load()
	{
		Properties prefs = new Properties();
		File f = getFile();
		// A missing file gives empty preferences, so every get returns "" until something is
		// written.
		if (!f.exists()) return prefs;
		try (Reader in = new FileReader(f))
		{
			prefs.load(in);
		}
		catch (IOException ex)
		{
			// A read failure is logged, not thrown, and the caller still gets a Properties object
			// to use.
			Cutter.setLog("    Error:Preferences_2.load() - " + ex);
		}
		return prefs;
	}

	/** The stored value, "" when there is none. */
	public static String get(int prefID)
	{
		return get(KEYS[prefID]);
	}

	public static void write(int prefID, String value)
	{
		write(KEYS[prefID], value);
	}

	public static String get(String key)
	{
		// A missing key reads as "", never as null.
		return load().getProperty(key, "");
	}

	public static void write(String key, String value)
	{
		Properties prefs = load();
		prefs.setProperty(key, value);
		File f = getFile();
		// Creates the Cutter_Prefs folder if it is absent. The result of mkdirs is not checked, so
		// a failure here shows up as the IOException below.
		f.getParentFile().mkdirs();
		try (Writer out = new FileWriter(f))
		{
			// Rewrites the whole file with a comment header, escaping keys and values as
			// Properties.store does.
			prefs.store(out, "Cutter preferences");
		}
		catch (IOException ex)
		{
			Cutter.setLog("    Error:Preferences_2.write() - " + ex);
		}
	}
}
