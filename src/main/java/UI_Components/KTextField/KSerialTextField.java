/*
 * Stores a field's text in Preferences_2 under "field." plus its serial name. The constructor
 * loads it and saveSelf writes it back.
 */
package UI_Components.KTextField;

import Preferences.Preferences_2;

/**
 * A text field whose text is kept in Cutter_Prefs under its serial name.
 */
public class KSerialTextField extends KTextField
{
	private String serialName;

	/** Shows the text saved under serialName, or defaultText when none was saved. */
	public KSerialTextField(String serialName, String defaultText, int columns)
	{
		// An empty saved value counts as unsaved, so the default text is shown.
		super(Preferences_2.get("field." + serialName).length() > 0 ? Preferences_2.get("field." + serialName) : defaultText);
		this.serialName = serialName;
		// A columns value of zero or below keeps the default column count.
		if (columns > 0) setColumns(columns);
	}

	public void saveSelf()
	{
		Preferences_2.write("field." + serialName, getText());
	}
}
