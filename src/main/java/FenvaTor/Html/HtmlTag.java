/*
 * Builds lookup tables once, at class load, from four space-separated lists of tag names. Each
 * table maps a name to itself, so either containsKey or get serves as a membership test. Keys are
 * lowercase and the lookup is case-sensitive, so callers must lowercase a name first.
 */
package FenvaTor.Html;

import java.util.Hashtable;

/**
 * Tables of the HTML tag names in common use, keyed by lowercase name; the tables of closing
 * tags hold the name with its leading "/", as in "/div".
 */
public class HtmlTag
{
	private static final String INLINE = "a abbr b big cite code em font i kbd q s samp small span strike strong sub sup tt u var";
	private static final String BLOCK = "html head body div p ul ol dl table thead tbody tfoot tr form blockquote section article header footer nav aside main center fieldset frameset select";
	private static final String PAIRED = "title script style noscript li td th dt dd caption label option textarea button pre h1 h2 h3 h4 h5 h6 iframe map object";
	private static final String EMPTY = "br hr img input meta link base area param col frame";

	/** Closing inline style tags, such as "/b". */
	public static final Hashtable<String, String> Style = table("/", INLINE);
	public static final Hashtable<String, String> StyleBegin = table("", INLINE);
	/**
	 * Empty elements such as br are only in Open, since they have no closing tag; inline, block
	 * and paired names are in both Open and Close.
	 */
	public static final Hashtable<String, String> Open = table("", INLINE, BLOCK, PAIRED, EMPTY);
	public static final Hashtable<String, String> Close = table("/", INLINE, BLOCK, PAIRED);
	public static final Hashtable<String, String> BlockBegin = table("", BLOCK);
	public static final Hashtable<String, String> BlockEnd = table("/", BLOCK);

	private static Hashtable<String, String> table(String prefix, String... lists)
	{
		Hashtable<String, String> t = new Hashtable<String, String>();
		// Example: prefix "/" with the list "div p" adds "/div" and "/p", each mapped to itself.
		for (String list : lists) for (String name : list.split(" ")) t.put(prefix + name, prefix + name);
		return t;
	}
}
