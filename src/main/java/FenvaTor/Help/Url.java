/*
 * Holds the fixed addresses that help menus open: one reference page, the root of each
 * documentation version with its page list, and the quick links. location picks a local copy of
 * the documentation when its preference is set, and falls back to the online root when it is
 * blank.
 */
package FenvaTor.Help;

/**
 * Addresses of the documentation that the help pages and menus open.
 */
public class Url
{
	/** RenderMan (RIS) documentation. */
	public static class ri
	{
		/**
		 * Not final; quickLinks copies this value when Url is initialized, so a later change here
		 * does not reach that menu.
		 */
		public static String patternRef_html = "https://renderman.pixar.com/resources/RenderMan_20/rixPattern.html";
	}

	/**
	 * The Docs menus: the public online documentation of each RenderMan version, used while its
	 * location preference is blank, and its pages as {title, page under the location}.
	 */
	public static class docs
	{
		public static final String ris20 = "https://renderman.pixar.com/resources/RenderMan_20/";
		public static final String ris21 = "https://renderman.pixar.com/resources/RenderMan_21/";
		public static final String[][] pages20 = {
			{ "Home", "home.html" }, { "RixPattern", "rixPattern.html" }, { "RixBxdf", "rixBxdf.html" },
			{ "RixIntegrator", "rixIntegrator.html" }, { "Args Files", "argsFiles.html" } };
		public static final String[][] pages21 = {
			{ "Home", "home.html" }, { "Writing Patterns", "writingPatterns.html" },
			{ "Writing Bxdfs", "writingBxdfs.html" }, { "Writing Integrators", "writingIntegrators.html" },
			{ "Light Path Expressions", "lightPathExpressions.html" }, { "Args Files", "argsFiles.html" } };

		/** The location that the preference prefID names, else online; either ends with a '/'. */
		public static String location(int prefID, String online)
		{
			// Example: a preference of /opt/docs gives /opt/docs/, while a Windows path that
			// already ends with the separator is kept as it is.
			String loc = Preferences.Preferences_2.get(prefID).trim();
			if (loc.length() == 0) return online;
			return loc.endsWith("/") || loc.endsWith(java.io.File.separator) ? loc : loc + "/";
		}
	}

	/** The QLinks menu: {title, address}. */
	public static final String[][] quickLinks = {
		{ "RenderMan", "https://renderman.pixar.com/" },
		{ "RenderMan Forums", "https://renderman.pixar.com/forum" },
		{ "RixPattern Reference", ri.patternRef_html },
		{ "OSL Language Specification", "https://github.com/AcademySoftwareFoundation/OpenShadingLanguage/blob/main/src/doc/osl-languagespec.pdf" } };
}
