package Utilities;

import UI_Desktop.Cutter;

import java.net.URL;

import javax.swing.ImageIcon;

public class ResourceUtils
{
	/** The icon at a classpath path, or null when there is none. */
	public static ImageIcon getIconResource(String path)
	{
		URL url = ResourceUtils.class.getResource(path);
		if (url == null) Cutter.setLog("    Error:ResourceUtils.getIconResource() - no resource " + path);
		return url == null ? null : new ImageIcon(url);
	}
}
