/*
 * A text field sized in columns whose text can be read back as an Integer.
 */
package UI_Components.KTextField;

/**
 * A text field that holds a whole number.
 */
public class KIntTextField extends KTextField
{
	public KIntTextField(String text, int columns)
	{
		super(text);
		setColumns(columns);
	}

	/** The number in the field, or null when its text is not an integer. */
	public Integer getInt()
	{
		try
		{
			// Surrounding spaces are ignored. Empty text, decimals and values beyond the int range
			// all throw here and so give null.
			return Integer.valueOf(getText().trim());
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
