/*
 * Recolours the whole pane after every insert or removal. All text is first set to the WORD
 * colour, then each token of a type above NUMBER is painted with COLORS at its type. Edits only
 * schedule a pass through invokeLater, and pending merges a burst of edits into one pass. The
 * constructor colours once straight away, so text already in the pane is coloured before the first
 * edit.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.PixarDev.AbstractDevkit.DevkitTokenizer;

import UI_Desktop.Cutter;

import UI_Text.KTextPane.KTextPane;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Colours the C++ keywords, the Rix types, the strings and the comments of a RIX plug-in's pane,
 * again after each change.
 */
public class RixPatternListener implements DocumentListener
{
	/** The colour of each token type, indexed as DevkitTokenizer's types. */
	private static final Color[] COLORS = { Color.black, Color.black, new Color(160, 30, 30), new Color(40, 130, 40),
		new Color(20, 40, 190), new Color(130, 30, 150) };
	private KTextPane textpane;
	private RixPatternTokenizer tokenizer = new RixPatternTokenizer();
	/**
	 * True from the moment a pass is scheduled until colour starts; colour clears it first, so an
	 * edit made after that schedules a fresh pass.
	 */
	private boolean pending = false;

	public RixPatternListener(KTextPane textpane)
	{
		this.textpane = textpane;
		colour();
	}

	public void insertUpdate(DocumentEvent e) { colourLater(); }
	public void removeUpdate(DocumentEvent e) { colourLater(); }
	/**
	 * Attribute changes are reported here, so ignoring them keeps colour's own
	 * setCharacterAttributes calls from scheduling passes without end.
	 */
	public void changedUpdate(DocumentEvent e) { }

	/** A listener may not change the document while it is told of a change: colour after it. */
	private void colourLater()
	{
		if (pending) return;
		pending = true;
		SwingUtilities.invokeLater(this::colour);
	}

	private void colour()
	{
		pending = false;
		StyledDocument doc = textpane.getStyledDocument();
		try
		{
			String text = doc.getText(0, doc.getLength());
			// The reset comes first, so text that is no longer a string or comment, such as after
			// a deleted quote, loses its old colour. false keeps the other attributes.
			doc.setCharacterAttributes(0, text.length(), style(COLORS[DevkitTokenizer.WORD]), false);
			for (DevkitTokenizer.Token t : tokenizer.tokenize(text))
			{
				// Words and numbers keep the reset colour, so only token types above NUMBER are
				// painted.
				if (t.type > DevkitTokenizer.NUMBER) doc.setCharacterAttributes(t.start, t.end - t.start, style(COLORS[t.type]), false);
			}
		}
		catch (BadLocationException ex)
		{
			Cutter.setLog("    Error:RixPatternListener.colour() - " + ex);
		}
	}

	private static SimpleAttributeSet style(Color c)
	{
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground(set, c);
		return set;
	}
}
