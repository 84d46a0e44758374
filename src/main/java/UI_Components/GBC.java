/*
 * Lets callers give the grid position, weights, padding, anchor, fill and insets of a
 * GridBagConstraints in one constructor call.
 */
package UI_Components;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints built in one call.
 */
public class GBC extends GridBagConstraints
{
	public GBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
			int ipadx, int ipady, int anchor, int fill, Insets insets)
	{
		// The superclass takes ipadx and ipady last, so they are moved from their place in this
		// constructor's argument order.
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}
}
