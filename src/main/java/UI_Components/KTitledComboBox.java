/*
 * Wraps a string combo box and its title label in one panel, so they can be placed and enabled as
 * one component. Items and listeners go straight to the inner box.
 */
package UI_Components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A combo box with its title on a label before it. Its action events come from the inner combo box.
 */
public class KTitledComboBox extends JPanel
{
	private JComboBox<String> box = new JComboBox<String>();

	/** gap: pixels between the title and the box; ipadx, ipady: the box's internal padding. */
	public KTitledComboBox(String title, int gap, int ipadx, int ipady)
	{
		super(new GridBagLayout());
		// Column 0. gap is the label's right inset, so it is the space between the title and the
		// box.
		add(new JLabel(title), new GBC(0, 0, 1, 1, 0, 0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, gap)));
		// Column 1 on the same row; ipadx and ipady enlarge the box beyond its preferred size.
		add(box, new GBC(1, 0, 1, 1, 0, 0, ipadx, ipady, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));
	}

	public void addItem(String item)
	{
		box.addItem(item);
	}

	public void addActionListener(ActionListener listener)
	{
		box.addActionListener(listener);
	}

	/**
	 * A panel's enabled state does not pass to its children, so the inner box is switched along
	 * with the panel.
	 */
	public void setEnabled(boolean flag)
	{
		super.setEnabled(flag);
		box.setEnabled(flag);
	}
}
