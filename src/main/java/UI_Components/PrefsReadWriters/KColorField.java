/*
 * A read-only text field holding an "r g b" string (three integers separated by spaces), painted
 * entirely in the color that string names. Double-clicking opens one shared modal chooser dialog
 * set to the current color. When the dialog closes, the picked color is written back as "r g b"
 * text through setText, which repaints the field. The dialog hands its pick back in outColor, and
 * Cancel clears it to null. Key events are swallowed, so the text changes only through setText or
 * the dialog.
 */
package UI_Components.PrefsReadWriters;

import UI_Components.GBC;

import UI_Desktop.Cutter;

import Utilities.TextUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//
// a read-only field holding a string of three integers,
// each corresponding to an r, g, or b value in a color.
// each value ranges from 0 to 255.  this field does not
// accept user input, except for double-clicking to pop
// up a color dialog
//

public class KColorField
	extends JTextField
{
	private static final long serialVersionUID = 1L;


	/**
	 * Modal color dialog without the swatch panel; setVisible(true) blocks the caller until OK or
	 * Cancel hides it.
	 */
	private static class KColorChooser
		extends JDialog
	{
		private static final long serialVersionUID = 1L;


		public JColorChooser chooser;
		private JButton cancelButton;
		private JButton okButton;
		/**
		 * Latest color reported by the selection model's listener; Cancel sets it to null so the
		 * caller leaves the field's text as it was.
		 */
		public Color outColor;

		private KColorChooser()
		{
			// Modal, so the mouse handler can read outColor straight after setVisible(true)
			// returns.
			super(Cutter.desktop, "Color Chooser", true);
			chooser = new JColorChooser();
			cancelButton = new JButton("Cancel");
			okButton = new JButton(" OK ");
			outColor = null;
			setVisible(false);
		
			// Panels are pruned before the chooser is laid out and packed, so the dialog is sized
			// without the swatches.
			removeSwatchPanel();

			Container contentPane = getContentPane();
			contentPane.setLayout(new GridBagLayout());
			contentPane.add(chooser, new GBC(0, 0, 6, 1, 1.0, 1.0, 0, 0,
									GridBagConstraints.CENTER,
									GridBagConstraints.NONE,
									new Insets(2, 2, 2, 2)));
			cancelButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						outColor = null;
						setVisible(false);
					}
				}
			);
			contentPane.add(cancelButton,   new GBC(4, 1, 1, 1, 1.0, 1.0, 0, 0,
									GridBagConstraints.EAST,
									GridBagConstraints.NONE,
									new Insets(0, 0, 5, 10)));
			okButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						setVisible(false);
					}
				}
			);

			contentPane.add(okButton,   new GBC(5, 1, 1, 1, 0.0, 0.0, 0, 0,
									GridBagConstraints.EAST,
									GridBagConstraints.NONE,
									new Insets(0, 0, 5, 10)));
			pack();
			// Tracking every selection change keeps outColor current, which is why the OK button
			// only has to hide the dialog.
			chooser.getSelectionModel().addChangeListener(
				new ChangeListener()
				{
					public void stateChanged(ChangeEvent e)
					{
						outColor = chooser.getColor();
					}
				}
			);
		}

		/**
		 * Pushes the color into the chooser, refreshes every remaining panel and repaints the
		 * preview, so the dialog opens showing this color.
		 */
		public void setColor(Color color)
		{
			chooser.setColor(color);
			AbstractColorChooserPanel panels[] = chooser.getChooserPanels();
			for (int n = 0; n < panels.length; n++)
				if (panels[n] != null)
					panels[n].updateChooser();
			
			JComponent preview = chooser.getPreviewPanel();
			Graphics graphics = preview.getGraphics();
			graphics.setColor(color);
			preview.update(graphics);
		}

		// drops the first chooser panel (the swatches)
		private void removeSwatchPanel()
		{
			// Copies panels from index 1 onward into an array one shorter; with 5 panels, the last
			// 4 are kept.
			AbstractColorChooserPanel oldPanel[] = chooser.getChooserPanels();
			AbstractColorChooserPanel newPanel[] = new AbstractColorChooserPanel[oldPanel.length - 1];
			for (int n = 0; n < newPanel.length; n++)
				newPanel[n] = oldPanel[n + 1];
			chooser.setChooserPanels(newPanel);
		}
	}

	/**
	 * One dialog shared by every KColorField, built when the class loads.
	 */
	private static KColorChooser colorDialog = new KColorChooser();


	public KColorField(int charWidth)
	{
		super(charWidth);
		setEditable(false);
		addMouseListener(
			new MouseAdapter()
			{
				public void mouseReleased(MouseEvent e)
				{
					// Only a double-click release opens the dialog; single clicks do nothing.
					if (e.getClickCount() == 2)
					{
						colorDialog.setColor(textToColor(getText()));
						colorDialog.setVisible(true);
						Color c = colorDialog.outColor;
						if (c == null)
							return;
						// Uses the same space-separated format that textToColor parses back.
						setText(c.getRed() + " " + c.getGreen() + " " + c.getBlue());
					}
				}
			}
		);
	}

	private void getColorFromChooser()
	{

	}


	// sets the text and paints the field in the color it names
	public void setText(String string)
	{
		// Foreground, background and selection all get the same color, so the digits blend into a
		// solid swatch.
		Color selectedColor = textToColor(string);
		setForeground(selectedColor);
		setBackground(selectedColor);
		setSelectedTextColor(selectedColor);
		setSelectionColor(selectedColor);
		super.setText(string);
	}


	/**
	 * Null, empty, or not exactly three tokens gives Cutter.defaultBackground; "255 128 0" gives
	 * Color(255, 128, 0). Each token must be an integer from 0 to 255 for the Color constructor.
	 */
	private static Color textToColor(String str)
	{
		if ((str == null) || (str.length() == 0))
			return Cutter.defaultBackground;
		String[] comp = TextUtils.tokenize(str);
		if (comp == null)
			return Cutter.defaultBackground;
		
		Color color = Color.white;
		if (comp.length == 3)
			color = new Color(	Integer.parseInt(comp[0]),
								Integer.parseInt(comp[1]),
								Integer.parseInt(comp[2]));
		else
			return Cutter.defaultBackground;
		return color;
	}


	// ignore all key input; the text changes only through the color dialog
	protected void processKeyEvent(KeyEvent e) {}
}
