package UI_Components.KTextField;

import javax.swing.JTextField;

public class KTextField extends JTextField
{
	/** True when any dialog the field opens is modal. */
	public boolean usesModelDialog = false;

	public KTextField(String text)
	{
		super(text);
	}

	public KTextField(int columns)
	{
		super(columns);
	}
}
