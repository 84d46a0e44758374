/*
 * Base modal or modeless dialog that lays out its content with a GridBagLayout and provides OK and
 * Cancel buttons wired to actionPerformed. Enter and Escape are bound on the root pane to the
 * overridable hooks enterKeyPressed and escKeyPressed. In the shown code, actionPerformed and both
 * hooks do nothing, and response stays at its default CANCEL.
 */
package UI_Components.Dialog;

import UI_Components.GBC;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class AbstractDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	protected JFrame   owner;
	protected JButton cancelButton = new JButton("Cancel");
	protected JButton okButton     = new JButton(" OK ");

	protected GBC               gbc = null;
	protected Container     contentPane;
	
	protected static final String CANCEL = "cancel";
	protected static final String OK     = "ok";
	
	/**
	 * Starts as CANCEL, and nothing in this class changes it.
	 */
	public String response = CANCEL;

	/**
	 * Hook called when Enter is pressed anywhere in the dialog; it does nothing here.
	 */
	public void enterKeyPressed() {
	}
	public void escKeyPressed() {
	}

	public AbstractDialog(JFrame owner, String title, boolean modal) {
		this(owner, title, modal, false);
	}

	public AbstractDialog(JFrame owner, String title, boolean modal, boolean sizeable) {
		super(owner, title, modal);
		
		// Closing the window disposes the dialog instead of only hiding it.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setVisible(false);
		setResizable(sizeable);
		
		this.owner = owner;

		contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());

		cancelButton.addActionListener(this);
		okButton.addActionListener(this);
		
		// WHEN_IN_FOCUSED_WINDOW makes Enter and Escape work whichever child component has focus.
		getRootPane().registerKeyboardAction(new EnterAction(), "", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(new EscAction(), "", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		setTitle(title);
	}

	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * The dialog is first centred on its owner and then shifted up and left by half its own size.
	 * For example, a 400x300 dialog placed at (500,300) ends at (300,150), so its centre lands on
	 * the earlier top-left corner.
	 */
	public void showSelf() {
		setLocationRelativeTo(owner);
		setVisible(true);
		Dimension dialogSize = getSize();
		Rectangle bounds = getBounds();
		setBounds(bounds.x - (dialogSize.width/2), bounds.y - (dialogSize.height/2), dialogSize.width, dialogSize.height);
	}

	private class EnterAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public EnterAction() {}
		public void actionPerformed(ActionEvent e) {
			enterKeyPressed();
		}
	};
	private class EscAction extends AbstractAction {
		public EscAction() {}
		public void actionPerformed(ActionEvent e) {
			escKeyPressed();
		}
	};


}
