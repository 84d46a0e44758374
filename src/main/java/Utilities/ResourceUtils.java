/*
 * Loads classpath resources through this class by absolute path; the info properties are loaded on
 * the first lookup and kept in a static field for all later calls.
 */
package Utilities;

import UI_Desktop.Cutter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

public class ResourceUtils
{
	/** The icon at a classpath path, or null when there is none. */
	public static ImageIcon getIconResource(String path)
	{
		// The path is absolute ("/resources/..."), so it does not resolve relative to this class's
		// package.
		URL url = ResourceUtils.class.getResource(path);
		if (url == null) Cutter.setLog("    Error:ResourceUtils.getIconResource() - no resource " + path);
		return url == null ? null : new ImageIcon(url);
	}

	private static Properties info = null;

	/** The info (tooltip) text kept under key in /resources/info.properties, "" when there is none. */
	public static String getInfoString(String key)
	{
		if (info == null)
		{
			// Assigned before loading, so a failed load leaves an empty table that is never
			// reloaded, and every later lookup gives "".
			info = new Properties();
			try (InputStream in = ResourceUtils.class.getResourceAsStream("/resources/info.properties"))
			{
				info.load(in);
			}
			catch (IOException | NullPointerException ex)
			{
				Cutter.setLog("    Error:ResourceUtils.getInfoString() - " + ex);
			}
		}
		return info.getProperty(key, "");
	}
}
