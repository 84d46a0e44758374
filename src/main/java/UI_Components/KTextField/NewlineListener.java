/*
 * Callback that KTextField.addNewlineListener calls on every Enter key press.
 */
package UI_Components.KTextField;

/**
 * Told when Enter is pressed in a KTextField.
 */
public interface NewlineListener
{
	public void newlineHappened();
}
