/*
 * Declares one callback that receives a flag saying whether text is selected.
 */
package UI_Text.KTextPane;

public interface KTextPaneListener {
	public void selection(boolean selected);
}
