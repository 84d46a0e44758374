package FenvaTor.Help;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Notified by the caret when the user asks for a popup (e.g. a right-click) in a text pane.
 */
public interface PopUpTriggerListener
{
	/** selectedText is the selection ending at endOffset ("" with no selection). */
	public void popupOnlineHelp(Point origin, String selectedText, int endOffset, MouseEvent e);
}
