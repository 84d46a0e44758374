/*
 * Shows wrapped text as a tip on several lines by turning it into HTML with a break for each
 * newline. The text given at construction takes the place of any later setTipText argument.
 */
package UI_Components.ToolTip;

import javax.swing.JToolTip;

/**
 * A tooltip that shows its text on several lines, broken where the text has newlines.
 */
public class MultiLineToolTip extends JToolTip
{
	/** The width, in characters, that callers wrap the tip text to. */
	public static int DEFAULT_TIP_TEXT_WIDTH = 60;

	private String lines;

	public MultiLineToolTip(String wrappedText)
	{
		lines = wrappedText;
		setTipText(wrappedText);
	}

	/** Always shows the lines given to the constructor: the tooltip manager passes the unwrapped text. */
	public void setTipText(String tipText)
	{
		// Until lines is set, the text passes through as given.
		if (lines == null)
		{
			super.setTipText(tipText);
			return;
		}
		// & is escaped before <, so the entity added for < is not escaped again; "a<b\nc" becomes
		// "<html>a&lt;b<br>c</html>".
		super.setTipText("<html>" + lines.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>");
	}
}
