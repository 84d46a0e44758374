/*
 * Reads the file once, when an OslShader is built, and keeps only the nodeid; an unreadable file,
 * or one without shader metadata, gives null.
 */
package FenvaTor.Osl;

import Utilities.FileUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An OSL shader source file and the nodeid its shader metadata gives it, as in [[ int rfm_nodeid = 1000 ]]. */
public class OslShader
{
	/**
	 * Only the first shader-level [[ ... ]] block counts, and the lazy match stops at its first
	 * closing brackets, even across lines.
	 */
	private static final Pattern METADATA = Pattern.compile("\\b(?:shader|surface|displacement|volume)\\s+\\w+\\s*\\[\\[(.*?)\\]\\]", Pattern.DOTALL);
	/**
	 * Example: int rfm_nodeid = 1000, string label = "x" gives 1000; a quoted "1000" also gives
	 * 1000, because the quotes are skipped.
	 */
	private static final Pattern NODEID = Pattern.compile("\\w*nodeid\\s*=\\s*\"?([^,\"\\s\\]]+)");

	public final File file;
	private String nodeid = null;

	public OslShader(File file)
	{
		this.file = file;
		String text = FileUtils.read(file);
		Matcher m = (text == null) ? null : METADATA.matcher(text);
		if (m == null || !m.find()) return;
		Matcher id = NODEID.matcher(m.group(1));
		if (id.find()) nodeid = id.group(1);
	}

	/** The nodeid text, null when the shader's metadata holds none. */
	public String getNodeIdStr()
	{
		return nodeid;
	}
}
