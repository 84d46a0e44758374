/*
 * A base panel with a GridBagLayout and one of three borders: a plain titled border, an untitled
 * line border between outer and inner empty borders, or a titled border with a tooltip. The
 * tooltips are read from ResourceUtils by key.
 */
package UI_Components;

import Utilities.ResourceUtils;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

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
		// The title is drawn by a titled border, so it sits in the border's top edge.
		setBorder(BorderFactory.createTitledBorder(title));
	}

	/**
	 * An untitled line border, main outside it and insetPanel inside it (both may be negative to
	 * pull the border in); the info text of infoKey is the tooltip.
	 */
	public KTitledPanel(String infoKey, Insets main, Insets insetPanel)
	{
		this();
		// Nesting from the outside in: the main empty border, then a titled border with a blank
		// title, then the insetPanel empty border around the content.
		setBorder(new CompoundBorder(new EmptyBorder(main), new CompoundBorder(BorderFactory.createTitledBorder(" "), new EmptyBorder(insetPanel))));
		setToolTipText(ResourceUtils.getInfoString(infoKey));
	}

	/** A titled border; the info text of infoResItem is the tooltip. */
	public KTitledPanel(String title, String infoResItem)
	{
		// Chains through the title constructor so the layout and border are set before the
		// tooltip.
		this(title);
		setToolTipText(ResourceUtils.getInfoString(infoResItem));
	}
}
