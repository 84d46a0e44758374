package UI_Window.KWindow;

import Session.SessionManager;

import UI_Components.Dialog.AccessoryPanel;

import UI_Desktop.Cutter;

import Utilities.DateTimeUtils;
import Utilities.FileUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * A text window: the text pane in a scroll pane with a line-number margin. The title ends with
 * '*' while the text differs from the file.
 */
public class KTextWindow extends KAbstractTextWindow implements DocumentListener
{
	private String name;
	private boolean dirty = false;
	private JScrollPane scroll;
	private LineMargin margin = new LineMargin();

	/** A window on the file; a file that does not exist yet starts empty and is made on Save. */
	public KTextWindow(File f)
	{
		this(f.getName(), f.exists() ? FileUtils.read(f) : "");
		file = f.getAbsoluteFile();
	}

	public KTextWindow(String title, String text)
	{
		super(title);
		name = title;
		if (text != null) textpane.setText(text.replace("\r\n", "\n"));
		textpane.setCaretPosition(0);
		textpane.getDocument().addDocumentListener(this);
		scroll = new JScrollPane(textpane);
		scroll.setRowHeaderView(margin);
		getContentPane().add(scroll);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent e)
			{
				if (file != null) SessionManager.getInstance().closed(file.getAbsolutePath());
			}
		});
	}

	public boolean isSaved()
	{
		return !dirty;
	}

	private void setDirty(boolean flag)
	{
		dirty = flag;
		setTitle(name + (dirty ? "*" : ""));
	}

	public void insertUpdate(DocumentEvent e) { changed(); }
	public void removeUpdate(DocumentEvent e) { changed(); }
	public void changedUpdate(DocumentEvent e) { }

	private void changed()
	{
		if (!dirty) setDirty(true);
		margin.revalidate();
		margin.repaint();
	}

	/** Writes the text to the window's file; an untitled window asks for one first. */
	public void saveFile()
	{
		if (file == null)
		{
			saveFileAs();
			return;
		}
		StringBuffer text = new StringBuffer();
		getText(text);
		if (!FileUtils.writeFile(file, outputFormat == 1 ? text.toString().replace("\n", "\r\n") : text.toString())) return;
		setDirty(false);
		addToHistory();
		SessionManager.getInstance().saved(file.getAbsolutePath());
	}

	public void saveFileAs()
	{
		JFileChooser chooser = new JFileChooser(file == null ? null : file.getParentFile());
		chooser.setAccessory(AccessoryPanel.getInstance(chooser));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
		file = chooser.getSelectedFile().getAbsoluteFile();
		name = file.getName();
		saveFile();
	}

	/** Appends the window's text to out. */
	public void getText(StringBuffer out)
	{
		Document doc = textpane.getDocument();
		try
		{
			out.append(doc.getText(0, doc.getLength()));
		}
		catch (BadLocationException ex)
		{
			Cutter.setLog("    Error:KTextWindow.getText() - " + ex);
		}
	}

	public void setText(String text)
	{
		textpane.setText(text);
	}

	public void updateLineMargin()
	{
		margin.setFont(textpane.getFont());
		margin.revalidate();
		margin.repaint();
	}

	/** Adds a snapshot of the text, with the time and the file's path, as the newest history item. */
	public void addToHistory()
	{
		StringBuffer text = new StringBuffer();
		getText(text);
		String[] now = DateTimeUtils.getDateTime();
		history.addElement(new String[] { text.toString(), now[0] + " " + now[1] + " " + now[2], file == null ? "" : file.getPath() });
	}

	/** The index of the newest history item. */
	public int getHistoryMarker()
	{
		return history.size() - 1;
	}

	/**
	 * Removes the history items numbered from..to, counted from 1. False, with nothing removed, when
	 * either is not a number, the range lies outside the history or it would leave no item to show.
	 */
	public boolean removeHistoryFromTo(String from, String to)
	{
		int first, last;
		try
		{
			first = Integer.parseInt(from.trim());
			last = Integer.parseInt(to.trim());
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
		if (first < 1 || last > history.size() || first > last || last - first + 1 == history.size()) return false;
		history.subList(first - 1, last).clear();
		return true;
	}

	private int outputFormat = 2;

	/** The line endings that saveFile writes: 1 CRLF (win), 2 LF (unix). */
	public void setOutputFormat(int format)
	{
		outputFormat = format;
	}

	/** Paints the number of each line beside it. */
	private class LineMargin extends JComponent
	{
		LineMargin()
		{
			setFont(textpane.getFont());
		}

		public Dimension getPreferredSize()
		{
			int lines = textpane.getDocument().getDefaultRootElement().getElementCount();
			return new Dimension(getFontMetrics(getFont()).stringWidth(String.valueOf(lines)) + 12, textpane.getPreferredSize().height);
		}

		protected void paintComponent(Graphics g)
		{
			Rectangle clip = g.getClipBounds();
			g.setColor(new Color(235, 235, 235));
			g.fillRect(clip.x, clip.y, clip.width, clip.height);
			g.setColor(Color.gray);
			Element root = textpane.getDocument().getDefaultRootElement();
			int first = root.getElementIndex(textpane.viewToModel2D(new Point(0, clip.y)));
			int last = root.getElementIndex(textpane.viewToModel2D(new Point(0, clip.y + clip.height)));
			int descent = g.getFontMetrics().getDescent();
			for (int line = first; line <= last; line++)
			{
				try
				{
					Rectangle2D r = textpane.modelToView2D(root.getElement(line).getStartOffset());
					String num = String.valueOf(line + 1);
					g.drawString(num, getWidth() - 6 - g.getFontMetrics().stringWidth(num), (int)(r.getY() + r.getHeight()) - descent);
				}
				catch (BadLocationException ex) { }
			}
		}
	}
}
