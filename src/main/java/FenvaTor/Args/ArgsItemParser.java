/*
 * Walks the tags of an .args text in order and keeps the last opened param or output as the
 * current item, so that tag elements inside it can supply its type. A self-closing element or its
 * closing tag ends the current item. All other elements, pages included, are passed over, which is
 * how items nested in pages are still collected.
 */
package FenvaTor.Args;

import java.util.Vector;

/**
 * Collects the <param> (inputs) and <output> elements of an .args file, pages included.
 * An item's type comes from its "type" attribute, else from its first tag: a "tag" attribute
 * such as "color|vector" or the <tags><tag value="..."/></tags> inside it.
 */
public class ArgsItemParser
{
	/**
	 * The items in document order: inputs from param elements, outputs from output elements.
	 */
	public static class ArgsDB
	{
		public Vector<ArgsItem> inputs = new Vector<ArgsItem>();
		public Vector<ArgsItem> outputs = new Vector<ArgsItem>();
		public String argsFileName;

		public void setArgsFileName(String name)
		{
			argsFileName = name;
		}
	}

	public ArgsDB getDB(String argsText)
	{
		ArgsDB db = new ArgsDB();
		ArgsTokenizer tok = new ArgsTokenizer();
		tok.setBuffer(argsText);
		ArgsItem item = null;
		String tag;
		while ((tag = tok.nextTag()) != null)
		{
			String name = ArgsTokenizer.getTagName(tag);
			if (name.equals("param") || name.equals("output"))
			{
				item = new ArgsItem();
				item.name = ArgsTokenizer.getAttribute(tag, "name");
				item.type = ArgsTokenizer.getAttribute(tag, "type");
				item.defaultValue = ArgsTokenizer.getAttribute(tag, "default");
				addTags(item, ArgsTokenizer.getAttribute(tag, "tag"));
				(name.equals("param") ? db.inputs : db.outputs).addElement(item);
				// A tag such as param name="x"/ has no body, so later tag elements must not attach
				// to it.
				if (tag.endsWith("/")) item = null;
			}
			else if (name.equals("/param") || name.equals("/output")) item = null;
			else if (item != null && name.equals("tag")) addTags(item, ArgsTokenizer.getAttribute(tag, "value"));
		}
		return db;
	}

	private static void addTags(ArgsItem item, String tags)
	{
		// Only the first non-empty tag sets the type, and only when no type attribute did:
		// tag="vstruct|color" gives type color and marks the item a vstruct plug.
		if (tags != null) for (String t : tags.split("\\|"))
		{
			if (t.equals("vstruct")) item.isVstructPlug = true;
			else if (item.type == null && t.length() > 0) item.type = t;
		}
		// Runs on every call, even with no tags, so an item typed struct by its attribute is
		// always marked.
		if ("struct".equals(item.type)) item.isVstructPlug = true;
	}
}
