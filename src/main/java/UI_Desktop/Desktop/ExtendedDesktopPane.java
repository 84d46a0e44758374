package UI_Desktop.Desktop;

import javax.swing.JDesktopPane;

/**
 * The pane inside the main frame that holds the text and tool windows.
 */
public class ExtendedDesktopPane extends JDesktopPane
{
}
