/*
 * Reads the OS name once at class load, lower-cased, and answers each platform check by its
 * prefix; the Java version is the feature release number, such as 17.
 */
package Utilities;

public class EnvUtils
{
	private static String os = System.getProperty("os.name", "").toLowerCase();

	public static int javaVersionAsInt()
	{
		return Runtime.version().feature();
	}

	public static boolean isLinuxEnvironment()
	{
		return os.startsWith("linux");
	}

	public static boolean isOSXEnvironment()
	{
		return os.startsWith("mac");
	}

	public static boolean isWinEnvironment()
	{
		return os.startsWith("windows");
	}
}
