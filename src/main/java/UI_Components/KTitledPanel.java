package UI_Components;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel laid out with a GridBagLayout, with its title on its border.
 */
public class KTitledPanel extends JPanel
{
	public KTitledPanel()
	{
		super(new GridBagLayout());
	}

	public KTitledPanel(String title)
	{
		this();
		setBorder(BorderFactory.createTitledBorder(title));
	}
}
