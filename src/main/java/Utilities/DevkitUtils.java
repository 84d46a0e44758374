/*
 * Classifies a C++ source or header by scanning its #include lines in text order and returning the
 * HEADERS index of the first header name that appears in that table.
 */
package Utilities;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells which kind of RenderMan RIX plug-in a C++ file is, from the Rix plug-in header it includes.
 */
public class DevkitUtils
{
	public static final int NOT_DEVKIT = 0;
	/** The plug-in header of each type, indexed by the type: 1 is a pattern, 2 a bxdf, and so on. */
	private static final String[] HEADERS = { null, "RixPattern", "RixBxdf", "RixDisplayFilter", "RixSampleFilter",
		"RixProjection", "RixIntegrator", "RixLightFilter" };
	/**
	 * Captures the bare header name between <> or quotes, with optional spaces around include: "#
	 * include <RixBxdf.h>" gives "RixBxdf"; "<a/RixBxdf.h>" does not match because '/' is not a
	 * word character.
	 */
	private static final Pattern INCLUDE = Pattern.compile("#\\s*include\\s*[<\"](\\w+)\\.h[>\"]");

	/** The plug-in type of a .cpp or .h file by the first Rix plug-in header it includes, else NOT_DEVKIT. */
	public static int getDevkitScriptType(File f)
	{
		String name = f == null ? "" : f.getName().toLowerCase();
		// Only existing files whose names end in .cpp or .h, in any case, are read.
		if (!(name.endsWith(".cpp") || name.endsWith(".h")) || !f.isFile()) return NOT_DEVKIT;
		String text = FileUtils.read(f);
		Matcher m = INCLUDE.matcher(text == null ? "" : text);
		while (m.find())
		{
			// The loop starts at 1 because index 0 holds null for NOT_DEVKIT.
			for (int type = 1; type < HEADERS.length; type++) if (HEADERS[type].equals(m.group(1))) return type;
		}
		return NOT_DEVKIT;
	}
}
