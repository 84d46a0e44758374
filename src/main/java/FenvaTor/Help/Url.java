package FenvaTor.Help;

/**
 * Addresses of the documentation that the help pages and menus open.
 */
public class Url
{
	/** RenderMan (RIS) documentation. */
	public static class ri
	{
		public static String patternRef_html = "https://renderman.pixar.com/resources/RenderMan_20/rixPattern.html";
	}
}
