package UI_Components.KTextField;

import javax.swing.JTextField;

public class KTextField extends JTextField
{
	public KTextField(String text)
	{
		super(text);
	}

	public KTextField(int columns)
	{
		super(columns);
	}
}
