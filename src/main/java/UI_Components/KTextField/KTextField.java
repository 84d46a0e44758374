/*
 * Extends the Swing text field with a bold switch and Enter notifications sent to NewlineListener
 * objects. usesModelDialog is a public flag for code that opens dialogs from the field.
 */
package UI_Components.KTextField;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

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

	public KTextField(String text, int columns)
	{
		super(text, columns);
	}

	public void setBold(boolean bold)
	{
		// Only the style changes; the current font's family and size are kept.
		setFont(getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN));
	}

	/** listener is told of each Enter pressed in the field; the key goes on to the window too. */
	public void addNewlineListener(NewlineListener listener)
	{
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Each addNewlineListener call adds its own key listener, so a listener added
				// twice is told twice. The event is not consumed.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) listener.newlineHappened();
			}
		});
	}
}
