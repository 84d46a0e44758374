/*
 * Builds the control strip shown above a text window, with a font size popup, a bold toggle, a
 * procs button, a read-only path field and a toggle that shows or hides a network panel. The
 * network panel has a mode combo box that swaps in one of five sub-panels. Each sub-panel has port
 * fields, some also have an IP field, and each has a checkbox whose item listener connects or
 * disconnects through the KTextWindow held in window. The outer class's public mode booleans are
 * shared state: sub-panel listeners set them, and the combo-box action reads them to disable
 * panels that must not run together. saveSelf and restoreToDefaults pass down from the outer panel
 * through NetworkPanel to every sub-panel.
 */
package UI_Window.Panels.WindowInfoPanel;

import ClientServer.ClientServer.client.Client;

import UI_BBXT.BBxt;

import UI_Components.GBC;
import UI_Components.KCheckBox;
import UI_Components.KTextField.KSerialTextField;
import UI_Components.KTextField.KTextField;
import UI_Components.KTitledComboBox;
import UI_Components.KTitledPanel;

import UI_Desktop.Cutter;
import UI_Desktop.KDesktop;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.ResourceUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * The panel needs a KTextWindow at construction; window is assigned in the constructor body, after
 * the field initializers have already built netPanel and its sub-panels, so the sub-panel
 * listeners only reach window when they fire later.
 */
public class WindowInfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;
    
	private JPanel defaultPanel = new JPanel();
	
	/**
	 * Both are created in the constructor because they need the window, so they are null while the
	 * field initializers run; setEnabled, setFontSize and setFontStyle depend on construction
	 * having finished.
	 */
	public  FontSizePopup fontSizePopup;
	public  FontStyleButton fontStyleButton;

	private KProcsButton procsButton = new KProcsButton();
	private PathField pathField = new PathField();	

	/**
	 * netButton shows or hides netPanel, and netPanelIsActive mirrors whether the button is
	 * selected.
	 */
	public NetButton netButton 		= new NetButton();	
	public boolean netPanelIsActive = false;
	public NetworkPanel netPanel 	= new NetworkPanel();		

	private static int    portID    = 1024;
	private Color textColor = Color.darkGray;
	
	private boolean init  = true;
	public KTextWindow window = null;
	
	/**
	 * Column counts passed to LabelField, which also uses them to size a minimum width of that
	 * many 'W' characters.
	 */
	static final int DEFAULT_IP_WIDTH = 8;
	static final int DEFAULT_PORT_WIDTH = 4;
	
	static {
		try {
			Field fields[] = {
				WindowInfoPanel.class.getDeclaredField("_sendToMaya"),
			 };
		}
		catch(NoSuchFieldException ex) {
			// A NoSuchFieldException is logged through Cutter.setLog and not rethrown, so class
			// initialization still completes.
			Cutter.setLog("Error: WindowInfoPanel.static - " + ex.toString() );
		}
	}

	public static boolean _sendToMaya = false;

	/**
	 * Mode flags written by the sub-panel checkbox listeners and read by the NetworkPanel combo
	 * action to decide which sub-panels stay enabled; while fatalServerMode is true, both Cutter
	 * checkboxes refuse to switch on.
	 */
	public boolean mayaMode 				= false;
	public boolean houdiniMode 				= false;
	public boolean cutterServerMode 		= false;
	public boolean cutterClientMode 		= false;
	public boolean fatalServerMode			= false;
	public boolean tcpListeningMode 		= false;
  
    /**
     * Read-only field showing the window's path, starting as "unsaved" until makeDefaultPanel or
     * setPath replaces it.
     */
    private class PathField extends KTextField {
    	private PathField() {
    		super("unsaved");
    		setForeground(textColor);
    		setSelectionColor(new Color(1.00f, 1.00f, 0.00f));
    		setEditable(false);
    		setFont(new Font(
    			Cutter.defaultFont.name, 
    			Font.PLAIN, 
    			Cutter.defaultFont.size + 2
    		));
    		setMargin(new Insets(0,0,0,0));
    	}
    	public void setText(String input) {
    		// Backslashes become forward slashes, so "C:\docs\a.txt" is shown as "C:/docs/a.txt";
    		// a null input throws when replace is called on it.
    		super.setText(input.replace('\\', '/'));
    	}
    }
    
    /**
     * Toggle whose action listener turns the network panel on and off.
     */
    public class NetButton extends JToggleButton {
    	private ImageIcon clientUPIcon = ResourceUtils.getIconResource("/resources/net.gif");
    	private NetButton() {
			super();
			this.setIcon(clientUPIcon);
			this.setRequestFocusEnabled(false);
			this.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// By the time the action listener runs, isSelected already reports the
						// state after the click.
						if(NetButton.this.isSelected()) {				
							netPanelIsActive = true;
							showNetPanel();
						}
						else {					
							netPanelIsActive = false;
							hideNetPanel();
						}
					}
				}
			);
    	}
    }
    
    /**
     * Label and text field pair used for every IP and port entry; the KSerialTextField is given
     * cerealName together with the default text and the width.
     */
    public class LabelField extends JPanel {
        public KSerialTextField field;
        public JLabel label;
        
	    private LabelField(String cerealName, String labelStr, String defaultFieldStr, int fieldWidth) {
	    	super(new GridBagLayout());
	    	
	    	label = new JLabel();
	    	label.setText(labelStr);
	    	
	    	field = new KSerialTextField(cerealName, defaultFieldStr, fieldWidth);
	    	field.usesModelDialog = true;
	    	field.addMouseListener(
	    		new MouseAdapter() {
	    			// Clicking the field sets its text back to black, which undoes the red that
	    			// CutterServerPanel applies after a failed broadcast start.
	    			public void mouseClicked(MouseEvent e) {
	    				field.setForeground(Color.black);
	    			}
	    		}
	    	);
	    	
	    	// If the field is empty after construction, defaultFieldStr is filled in.
	    	if(field.getText().equals("")) {
	    		field.setText(defaultFieldStr);
	    	}
	    	
	    	// A width of -1 keeps the field's own column count, and the W loop below then runs
	    	// zero times, so minWidth is 0 and the current text alone sets the width.
	    	if(fieldWidth != -1) {
	    		field.setColumns(fieldWidth);
	    	}
	    	label.setForeground(textColor);
	    	field.setForeground(textColor);
	    	int right = 0;
	    	// The ":" label separates an IP field from its port field; it is drawn bold and given
	    	// a 2 pixel gap on its right.
	    	if(labelStr.equals(":")) {
	    		right = 2;
	    		label.setFont(new Font(
	    			Cutter.defaultFont.name,
	    			Font.BOLD, 
	    			Cutter.defaultFont.size
	    		));
	    	}
	    	else {
	    		label.setFont(Cutter.defaultFont.font);
	    	}
	    	field.setFont(new Font(
	    		Cutter.defaultFont.name,
	    		Font.PLAIN, 
	    		Cutter.defaultFont.size 
	    	));
	    	// The field's width is the larger of its current text and fieldWidth 'W' characters in
	    	// the field font, plus 10 pixels, at a fixed height of 19.
	    	FontMetrics metrics = this.getFontMetrics(field.getFont());
	    	String Wstr = "";
	    	for(int n=0; n<fieldWidth; n++) {
	    		Wstr += "W";
	    	}
	    	int fieldTextWidth, minWidth;
	    	fieldTextWidth = SwingUtilities.computeStringWidth(metrics, field.getText());
	    	      minWidth = SwingUtilities.computeStringWidth(metrics, Wstr);
	    	      
	    	// For example, with fieldWidth 4 and 'W' measuring 9 pixels, minWidth is 36; if "1024"
	    	// measures 28, w is 36 and the field is 46 by 19.
	    	int w     = minWidth > fieldTextWidth ? minWidth : fieldTextWidth;
    	    field.setMinimumSize(new Dimension(w+10,19));
	    	field.setPreferredSize(new Dimension(w+10,19));
	    	
	    	this.add(label, new GBC(
	    			0, 0, 1,1, 0.0, 0.0, 
	    			0, 0, 
	    			GridBagConstraints.WEST, 
	    			GridBagConstraints.NONE, 
	    			new Insets(0,0,0,right)
	    	));
	    	// The field takes column 1 with weight 1.0 while the label in column 0 has none, so
	    	// any extra room goes to the field's cell.
	    	this.add(field, new GBC(
	    			1, 0, 1,1, 1.0, 1.0, 
	    			0, 0, 
	    			GridBagConstraints.WEST, 
	    			GridBagConstraints.NONE, 
	    			new Insets(0,0,0,0)
	    	));
	    }
	    
    	/**
    	 * Enabling or disabling the pair sets the same state on the label and the field.
    	 */
    	public void setEnabled(boolean flag) {
    		super.setEnabled(flag);
    		label.setEnabled(flag);
    		field.setEnabled(flag);
    	}
    	
	    /**
	     * Saving is handed to the KSerialTextField, which was created with this pair's cerealName.
	     */
	    public void saveSelf() {
	    	field.saveSelf();
	    }
	    
	    public String getField() {
	    	return field.getText();
	    }    
    }
    
    
    // ** Cutter client panel
    
    public class CutterClientPanel extends KTitledPanel {
	    /**
	     * IP defaults to the local address from Client.getLocalIP() and the port to "1024".
	     */
	    private LabelField clientIP      = new LabelField("WindowInfoClientIP",   "IP ", Client.getLocalIP(), DEFAULT_IP_WIDTH);
	    private LabelField clientPort    = new LabelField("WindowInfoClientPort", ":",  "1024", DEFAULT_PORT_WIDTH);
	    private JLabel     onOffLabel    = new JLabel("Connect");
	    public  KCheckBox  onOffBox      = new KCheckBox();
	    private Component  lostFocusComp = null;
    	
    	private CutterClientPanel() {
			super(
				"WindowInfoPanel.CutterClientPanel.info",
				new Insets(-6,-4,-5,-3), // main	
				new Insets(-6,0,0,5)     // inset panel			
			);
			add(clientIP, new GBC(
				0,0, 1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,3)
			));
			add(clientPort, new GBC(
				1,0, 1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,3)
			));
			add(onOffLabel, new GBC(
				2,0, 1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,5,2,-2)
			));
			add(onOffBox, new GBC(
				3,0, 1,1, 0,1, 
				0, -2, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,2,0,10)
			));
			// The filler panel in the last column carries weightx 1 with horizontal fill, so it
			// takes the spare width and keeps the controls packed to the left.
			add(new JPanel(), new GBC(
				4,0, 1,1, 1,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(0,0,0,0)
			));	
	  		
			onOffLabel.setFont(
				new Font(
					Cutter.defaultFont.name, 
					Font.BOLD, 
					Cutter.defaultFont.size + 2
				)
			);
			// Right alignment keeps the end of a long IP address visible in the narrow field.
			clientIP.field.setHorizontalAlignment(JTextField.RIGHT);
			// Checking the box connects as a Cutter client and unchecking it disconnects; every
			// failure path unchecks the box, which fires this listener again with DESELECTED.
			onOffBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						int portID;
				        String[] options;
				        int result;
				        
				        // ** Connect
				        if(e.getStateChange() == ItemEvent.SELECTED) {	
							// Because setSelected(false) fires DESELECTED, the disconnect branch
							// also runs (removeCutterClient, cutterClientMode false) before this
							// branch returns.
							if(fatalServerMode) {
								((JCheckBox)e.getSource()).setSelected(false);
								window.getTextPane().setEditable(true);
								return;					
							}		
	
					        // The window's current text is copied into buff only to test whether
					        // it is empty; an empty window connects without asking.
					        StringBuffer buff = new StringBuffer();
					        window.getText(buff);
					        if(buff.length() > 0) {
								options = new String[] {"Connect","Cancel"};
						        // The dialog's initial choice is options[1], so pressing Enter
						        // picks "Cancel".
						        result = JOptionPane.showOptionDialog(
						            null, 
						            "The result of connecting to a Cutter server will be\n" +
						            "to delete your existing text.\n", 
						            "Deleting Existing Text Warning", 
						            JOptionPane.DEFAULT_OPTION,
						            JOptionPane.QUESTION_MESSAGE, null, options, options[1]
						        );
						        // "Cancel" (index 1) and closing the dialog (-1) both abort.
						        switch(result) {
						        	case 1: // "Cancel"
						        	case JOptionPane.CLOSED_OPTION:
							        	((JCheckBox)e.getSource()).setSelected(false);
							        	window.getTextPane().setEditable(true);
							        	return;
						        }
					        }
					        
							// The address typed by the user is passed as the server IP, while
							// IPbound is always this machine's address.
							String  IP        = clientIP.field.getText();
							String  IPbound   = Client.getLocalIP();
							    // A non-numeric port unchecks the box, which disconnects as a user would.
							    try { portID = Integer.parseInt(clientPort.field.getText()); }
							    catch(NumberFormatException ex) { ((JCheckBox)e.getSource()).setSelected(false); return; }
							// A false return means no server answered at that IP and port; after
							// the error dialog, the box is unchecked and the pane made editable
							// again.
							if(!window.addCutterClient(IP,portID,IPbound)) {
								JOptionPane.showMessageDialog(
									KDesktop.desktopPane, 
									"Cutter located at the computer with the IP address,\n" +
									"     " + IP + "\n" +
									"is either not acting as a server, or is not broadcasting\n" +
									"on port\n" +
									"     " + portID, 
									"Cannot Find Server Error", 
									JOptionPane.ERROR_MESSAGE
								);
								((JCheckBox)e.getSource()).setSelected(false);
								window.getTextPane().setEditable(true);
								return;
							}
							else {
								// While connected as a client, the text pane is read-only.
								cutterClientMode = true;
								window.getTextPane().setEditable(false);
							}
			        	} 
				        // ** Disconnect
			        	else { 
			        		// The disconnect path clears the mode, drops the client and makes the
			        		// pane editable again.
			        		cutterClientMode = false;
			        		window.removeCutterClient();
			        		window.getTextPane().setEditable(true);
			        	}
				   	}
				} // client
			);
    	}

    	public void setEnabled(boolean flag) {
    		super.setEnabled(flag);
    		clientIP.setEnabled(flag);
    		clientPort.setEnabled(flag);
    		onOffBox.setEnabled(flag);
    	}
    	
	    public void saveSelf() {
	    	clientIP.saveSelf();  
	    	clientPort.saveSelf();	    	
	    }
	    
		/**
		 * doClick unchecks the box through the normal path, so the item listener runs and
		 * disconnects.
		 */
		public void restoreToDefaults() {
			if(onOffBox.isSelected()) {
				onOffBox.doClick();
			}
		}
    
	    public void setIP(String ip)     { clientIP.field.setText(ip);     }
	    public void setPort(String port) { clientPort.field.setText(port); }
	    /**
	     * setSelected fires the item listener when the state changes, so setActive(true) attempts
	     * a real connection, dialogs included.
	     */
	    public void setActive(boolean b) { onOffBox.setSelected(b); }
   } 
        
    
    // ** Cutter server panel

	private class CutterServerPanel extends KTitledPanel {

	    /**
	     * Server mode has only a port field, defaulting to "1024".
	     */
	    private LabelField serverPort   = new LabelField("WindowInfoServerPort", "Port: ", "1024", DEFAULT_PORT_WIDTH);
	    private JLabel     onOffLabel   = new JLabel("Broadcast");
	    private KCheckBox  onOffBox      = new KCheckBox();

		private CutterServerPanel() {
			super(
				"WindowInfoPanel.CutterServerPanel.info",
				new Insets(-6,-4,-5,-3), // main 
				new Insets(-6,0,0,5)     // inset panel			
			);
			add(serverPort, new GBC(
				0,0, 1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,3)
			));
			add(onOffLabel, new GBC(
				1,0, 1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,5,2,-2)
			));
			add(onOffBox, new GBC(
				2,0, 1,1, 0,1, 
				0, -2, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,2,0,10)
			));
			add(new JPanel(), new GBC(
				3,0, 1,1, 1,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(0,0,0,0)
			));		
			onOffLabel.setFont(
				new Font(
					Cutter.defaultFont.name, 
					Font.BOLD, 
					Cutter.defaultFont.size + 2
				)
			);
			onOffBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						int portID;
				        if (e.getStateChange() == ItemEvent.SELECTED) {
							// The port is parsed before fatalServerMode is checked, so a
							// non-numeric port unchecks the box without logging.
							try { portID = Integer.parseInt(serverPort.field.getText()); }
							catch(NumberFormatException ex) { ((JCheckBox)e.getSource()).setSelected(false); return; }
							if(fatalServerMode) {
								Cutter.setLog(
									"    Error:WindowInfoPanel.itemStateChanged() - " +
									"fatalServerMode = " + fatalServerMode
								);
								((JCheckBox)e.getSource()).setSelected(false);
								return;					
							}
							// On a failed start the port text turns red until the user clicks the
							// field; on success it goes back to black and the broadcast mode is
							// set.
							if(!window.startBroadcasting(portID)) {
								((JCheckBox)e.getSource()).setSelected(false);
								cutterServerMode = false;
								serverPort.field.setForeground(Color.red);
								return;
							}
							else {
								serverPort.field.setForeground(Color.black);
								window.setBroadcastMode(1);
								cutterServerMode = true;
							}            
				        }
				        else {
				        	// Unchecking, including the unchecks made by the failure paths above,
				        	// stops broadcasting.
				        	cutterServerMode = false;
				        	window.stopBroadcasting();
		        		}
				   	}
				}
			);
	    }
    	public void setEnabled(boolean flag) {
    		super.setEnabled(flag);
    		serverPort.setEnabled(flag);
    		onOffBox.setEnabled(flag);
    	}
	    public void saveSelf() { serverPort.saveSelf(); }  
		public void restoreToDefaults() {
			if(onOffBox.isSelected()) {
				onOffBox.doClick();
			}
		}	    
	    /**
	     * A server has no IP to set, so this is a no-op that keeps the set-by-name methods of
	     * NetworkPanel uniform.
	     */
	    public void setIP(String ip)     {}
	    public void setPort(String port) { serverPort.field.setText(port); }
	    public void setActive(boolean b) { onOffBox.setSelected(b); }
	} 
	
	
	// ** MAYA
	
	
	private class MayaPeerPanel extends KTitledPanel {
	    /**
	     * Peer IP defaults to the local address, and the port defaults to "2222".
	     */
	    private LabelField mayaIP          = new LabelField("WindowInfoMayaIP"  , "IP ", Client.getLocalIP(), DEFAULT_IP_WIDTH);
	    private LabelField mayaPort        = new LabelField("WindowInfoMayaPort", ":",  "2222", DEFAULT_PORT_WIDTH);
	    private JLabel     onOffLabel      = new JLabel("Connect");
	    private KCheckBox  onOffBox        = new KCheckBox();
	    private JButton    sendButton      = new JButton("Send");	    
	    private boolean    connectionError = false;
		
		private MayaPeerPanel() {		
			super(
				"WindowInfoPanel.MayaPeerPanel.info",
				new Insets(-6,-4,-5,-3), // main
				new Insets(-6,0,0,5)     // inset panel			
			);
			add(mayaIP, new GBC(
				0,0, 1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,2)
			));
			add(mayaPort, new GBC(
				1,0, 1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,3)
			));
			add(onOffLabel, new GBC(
				2,0, 1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,5,2,-2)
			));
			add(onOffBox, new GBC(
				3,0, 1,1, 0,1, 
				0, -2, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,2,0,3)
			));
			add(sendButton, new GBC(
				4, 0, 1,1, 0.0,1, 
				0, -4, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,2,0,5)
			));
			add(new JPanel(), new GBC(
				5,0, 1,1, 1,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(0,5,0,0)
			));
			onOffLabel.setFont(
				new Font(
					Cutter.defaultFont.name, 
					Font.BOLD, 
					Cutter.defaultFont.size + 2
				)
			);		
			mayaIP.field.setHorizontalAlignment(JTextField.RIGHT);
			sendButton.setRequestFocusEnabled(false);
			sendButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The window's file is saved before BBxt.execute() is called.
						window.saveFile();
						BBxt.execute();
					}
				}
			);
			// Connecting calls addMayaClient; an empty or all-blank returned string means success,
			// and anything else is an error message.
			onOffBox.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						int portID;
						String peerIP, localIP;
						
						// ** Connect
				        if(e.getStateChange() == ItemEvent.SELECTED) {
							peerIP = mayaIP.field.getText();
							 localIP = Client.getLocalIP();
							     try { portID = Integer.parseInt(mayaPort.field.getText()); }
							     catch(NumberFormatException ex) { ((JCheckBox)e.getSource()).setSelected(false); return; }
							     String msg = window.addMayaClient(peerIP, portID);
							     if(msg.trim().length() != 0) {
							    	// The CANNOT_CONNECT_TO_CLIENT result gets a help dialog built
							    	// from the port field: with "2222" it shows commandPort -n
							    	// ":2222";. Any other message is shown as it is.
							    	if(msg.equals(KAbstractWindow.CANNOT_CONNECT_TO_CLIENT)) {
							    		JOptionPane.showMessageDialog(
											KDesktop.desktopPane, 
											"Maya is not responding. Ensure the following MEL command\n" +
											"has been entered into Maya's script window:\n" +
											"     commandPort -n \":" + mayaPort.getField() + "\";",
											"Cannot Connect to Maya", 
											JOptionPane.ERROR_MESSAGE
										);
							    	}
							    	else {
								    	JOptionPane.showMessageDialog(
											KDesktop.desktopPane, 
											msg, 
											"Connection Exception", 
											JOptionPane.ERROR_MESSAGE
										);
							    	}
							    	// The failure is recorded before the box is unchecked, and the
							    	// uncheck then runs the disconnect branch below.
							    	connectionError = true;
									((JCheckBox)e.getSource()).setSelected(false);				
									return;
								}
								// mayaMode is set only after a successful connect, and the combo
								// action uses it to disable the houdini panel.
								mayaMode = true;
								connectionError = false;
			        	}
				        // ** Disconnect
				        else {
							// Disconnecting clears mayaMode and removes the client from the
							// window.
							mayaMode = false;
				        	window.removeMayaClient();				        	 
				        }
			        
					}
				}
			);
		}
		
		public void saveSelf() {
			mayaIP.saveSelf();
			mayaPort.saveSelf();
		}
		
		public void restoreToDefaults() {
			if(onOffBox.isSelected()) {
				onOffBox.doClick();
			}
		}		
		public void setEnabled(boolean flag) {
			super.setEnabled(flag);
			mayaIP.setEnabled(flag);
			mayaPort.setEnabled(flag);
			onOffBox.setEnabled(flag);
			sendButton.setEnabled(flag);
		}

		public void setIP(String ip)     { mayaIP.field.setText(ip);   }
		public void setPort(String port) { mayaPort.field.setText(port); }
		public void setActive(boolean b) { onOffBox.setSelected(b); }
	}


    // ** HOUDINI
	
    
	public class HoudiniPeerPanel extends KTitledPanel {
	    /**
	     * Peer IP defaults to the local address, and the port defaults to "3333".
	     */
	    private LabelField  houdiniIP   = new LabelField("WindowInfoHoudiniIP"  , "IP ", Client.getLocalIP(), DEFAULT_IP_WIDTH);
	    private LabelField  houdiniPort = new LabelField("WindowInfoHoudiniPort", ":",  "3333", DEFAULT_PORT_WIDTH);
	    private JLabel      onOffLabel  = new JLabel("Connect");
	    private KCheckBox   onOffBox    = new KCheckBox();
	    public  JButton     sendButton  = new JButton("Send");
	    private boolean     connectionError = false;

		private HoudiniPeerPanel() {
			super(
				"WindowInfoPanel.HoudiniPeerPanel.info",
				new Insets(-6,-4,-5,-3), // main
				new Insets(-6,0,0,5)  // inset panel			
			);
			add(houdiniIP, new GBC(
				0, 0, 1,1, 0.0, 1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,2)
			));
			add(houdiniPort, new GBC(
				1, 0, 1,1, 0.0, 1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,3)
			));
			add(onOffLabel, new GBC(
				2, 0, 1,1, 0.0, 1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,5,2,-2)
			));
			add(onOffBox, new GBC(
				3, 0, 1,1, 0.0, 1, 
				0, -2, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,2,0,3)
			));
			add(sendButton, new GBC(
				4, 0, 1,1, 0.0, 1, 
				0, -4, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,2,0,10)
			));
			add(new JPanel(), new GBC(
				5, 0, 1,1, 1.0, 1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(0,0,0,0)
			));
			houdiniIP.field.setHorizontalAlignment(JTextField.RIGHT);
			onOffLabel.setFont(
				new Font(
					Cutter.defaultFont.name, 
					Font.BOLD, 
					Cutter.defaultFont.size + 2
				)
			);
			sendButton.setRequestFocusEnabled(false);
			sendButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Send adds to the window's history, sends to the houdini client, and then
						// saves the file, in that order.
						window.addToHistory();
						window.sendToHoudiniClient();
						window.saveFile();
					}
				}
			);
			
			// Both fields are trimmed before use, so surrounding spaces in the IP or port do not
			// cause a parse or connect failure.
			onOffBox.addItemListener(
				new ItemListener() {
			        public void itemStateChanged(ItemEvent e) {
			        	String peerIP, localIP;
			        	int portID;
			        	
						// ** Connect
			        	if(e.getStateChange() == ItemEvent.SELECTED) {			        		

			        		peerIP = houdiniIP.field.getText().trim();
						     try { portID = Integer.parseInt(houdiniPort.field.getText().trim()); }
						     catch(NumberFormatException ex) { connectionError = true; ((JCheckBox)e.getSource()).setSelected(false); return; }
						     // the Houdini client is reached on the entered port offset by 10000
						     String msg = window.addHoudiniClient(peerIP, portID + 10000);			     
						     
						     // For example, entering 3333 dials port 13333, while the help dialog
						     // below still shows openport 3333 taken from the field text.
						     if(msg.trim().length() != 0) {
						    	 if(msg.equals(KAbstractWindow.CANNOT_CONNECT_TO_CLIENT)) {
							    	JOptionPane.showMessageDialog(
										KDesktop.desktopPane,
										"Houdini is not responding. Ensure the following HCommand\n" +
										"has been entered into Houdini's text port window:\n" +
										"     openport " + houdiniPort.getField(), 
										"Cannot Connect to Houdini", 
										JOptionPane.ERROR_MESSAGE
									);
						    	}
						    	else {
									JOptionPane.showMessageDialog(
										KDesktop.desktopPane, 
										msg, "Connection Exception", 
										JOptionPane.ERROR_MESSAGE
									);
						    	}			    	
								// As on the parse failure, the flag is set before the uncheck so
								// that no closing-port notice follows a failed connect.
								connectionError = true;
								((JCheckBox)e.getSource()).setSelected(false);
								return;
							}		
							houdiniMode = true;
							connectionError = false;
						}
				        // ** Disconnect
						else {
							// The closing-port notice appears only when the last connect attempt
							// succeeded, that is, when a real connection is being closed.
							houdiniMode = false;
							window.removeHoudiniClient();			        	
							if(!connectionError) {			        	
								JOptionPane.showMessageDialog(
									KDesktop.desktopPane,
									"For security reasons if you are closing a connection\n" +
									"to a Houdini session you should close the open port",
									"Closing Connection to Houdini", 
									JOptionPane.INFORMATION_MESSAGE
								);
							}			        		
						}
			        }
				}
			);
		}

		public void setEnabled(boolean flag) {
			super.setEnabled(flag);
			houdiniIP.setEnabled(flag);
			houdiniPort.setEnabled(flag);
			onOffBox.setEnabled(flag);
			sendButton.setEnabled(flag);
		}
	
		public void saveSelf() {			
			houdiniIP.saveSelf();
			houdiniPort.saveSelf();
		}
		
		/**
		 * houdiniMode is cleared directly after the uncheck, even though the disconnect branch
		 * already clears it.
		 */
		public void restoreToDefaults() {
			if(onOffBox.isSelected()) {
				onOffBox.doClick();
	    	}
	    	houdiniMode = false;
		}	
		public void setIP(String ip)     { houdiniIP.field.setText(ip); }
		public void setPort(String port) { houdiniPort.field.setText(port); }
		public void setActive(boolean b) { onOffBox.setSelected(b); }
	}
	
	
	public class TCPListenerPanel extends KTitledPanel { 	    	
	    /**
	     * The port defaults to "4444"; the field is public, as are onOffBox and clearTextButton.
	     */
	    public  LabelField portField          = new LabelField("WindowInfoTctPort", "Listen on Port : ", "4444", DEFAULT_PORT_WIDTH);
	    private JLabel     onOffLabel   = new JLabel("Connect");
	    public  KCheckBox  onOffBox        = new KCheckBox();
	    public  JButton clearTextButton = new JButton("Clear Text");

		private TCPListenerPanel() {
			super(
				"WindowInfoPanel.TCPListenerPanel.info",
				new Insets(-6,-4,-5,-3), // main
				new Insets(-6,0,0,5)  // inset panel			
			);
			// LabelField gave the label Cutter.defaultFont.font; this keeps its name and size but
			// forces the plain style.
			Font f = portField.label.getFont();
			portField.label.setFont(new Font(
				f.getName(), 
				Font.PLAIN, 
				f.getSize()
			));
			add(portField, new GBC(
				0, 0, 1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,0,0,3)
			));
			add(onOffLabel, new GBC(
				1, 0, 1,1, 0.0, 1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,5,2,-2)
			));
			add(onOffBox, new GBC(
				2, 0, 1,1, 0.0, 1, 
				0, -2, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,2,0,10)
			));
			add(clearTextButton, new GBC(
				3, 0, 1,1, 0.0, 1, 
				0, -4, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, 
				new Insets(0,2,0,10)
			));
			add(new JPanel(), new GBC(
				4, 0, 1,1, 1.0, 1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, 
				new Insets(0,5,0,0)
			));
			onOffLabel.setFont(
				new Font(
					Cutter.defaultFont.name, 
					Font.BOLD, 
					Cutter.defaultFont.size + 2
				)
			);
			clearTextButton.setRequestFocusEnabled(false);
			clearTextButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Clear Text replaces the window's whole text with an empty string.
						window.setText("");
					}
				}
			);
			onOffBox.addItemListener(
				new ItemListener() {
			        public void itemStateChanged(ItemEvent e) {
			        	int portID;
			        	
						// ** Connect
			        	if(e.getStateChange() == ItemEvent.SELECTED) {		        		
						     try { portID = Integer.parseInt(portField.field.getText()); }
						     catch(NumberFormatException ex) { ((JCheckBox)e.getSource()).setSelected(false); return; }
						     // A false return is logged, not shown in a dialog, and the box is
						     // unchecked, which runs the stop branch below.
						     if(!window.startTCPListener(portID)) {
						    	Cutter.setLog(
						    		 "    Error: WindowInfoPanel.TCPListenerPanel.itemStateChanged()\n" +
						    		 "           Cannot start TCPListener"
						    	 );
						    	 ((JCheckBox)e.getSource()).setSelected(false);				
						    	 return;
						     }						     
							 // tcpListeningMode is set only after the listener starts, and the
							 // combo action then disables both Cutter panels.
							 tcpListeningMode = true;
			        	}
				        // ** Disconnect
						else {
							window.stopTCPListener();
							tcpListeningMode = false;
						}
			        }
				}
			);
		}
		
		public void saveSelf() { portField.saveSelf(); }


		public void setEnabled(boolean flag) {
			super.setEnabled(flag);
			portField.setEnabled(flag);
			onOffBox.setEnabled(flag);
			clearTextButton.setEnabled(flag);
		}
    
		public void restoreToDefaults() {
			if(onOffBox.isSelected()) {
				onOffBox.doClick();
	    	}
	    }
	   

		/**
		 * The listener has no IP field, so this is a no-op kept for the uniform set-by-name calls.
		 */
		public void setIP(String ip)     {}
		public void setPort(String port) { portField.field.setText(port); }
		public void setActive(boolean b) { onOffBox.setSelected(b); }
	}
	
	/**
	 * Row holding the mode combo box in column 0 and whichever sub-panel is selected in column 1.
	 */
	public class NetworkPanel extends JPanel {
		public KTitledComboBox popup          = new KTitledComboBox("Mode ", 2, 0, -4); 
		public CutterClientPanel cutrClientPanel = new CutterClientPanel();
		public CutterServerPanel cutrServerPanel = new CutterServerPanel();
		public MayaPeerPanel    mayaPeerPanel    = new MayaPeerPanel();
		public HoudiniPeerPanel houdiniPeerPanel = new HoudiniPeerPanel();
		public TCPListenerPanel tcpListenerPanel = new TCPListenerPanel();
		/**
		 * activePanel is the sub-panel that setEnabled acts on; it is not reassigned when the
		 * selected Cutter panel is shown disabled.
		 */
		public KTitledPanel activePanel;
		
		public NetworkPanel() {
			super(new GridBagLayout());
			this.setBorder(BorderFactory.createLineBorder(Color.gray, 1));

			activePanel = null;   
			// These item strings must match the text.equals tests in the action below exactly,
			// "Ttp Listener" included.
			popup.addItem("Maya");
			popup.addItem("Houdini");			
			popup.addItem("Cutter Client");
			popup.addItem("Cutter Server");
			popup.addItem("Ttp Listener");
			
			// The first item's panel starts as active and is added by hand at the end of the
			// constructor, since no selection event fires while items are added before the
			// listener is attached.
			activePanel = mayaPeerPanel;

			Action action = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					String text = ((JComboBox)e.getSource()).getSelectedItem().toString();
					
					// All five panels are hidden and removed so that only the chosen one occupies
					// grid cell (1,0).
					cutrServerPanel.setVisible(false);
					cutrClientPanel.setVisible(false);
					mayaPeerPanel.setVisible(false);
					houdiniPeerPanel.setVisible(false);
					tcpListenerPanel.setVisible(false);

					remove(cutrServerPanel);
					remove(cutrClientPanel);
					remove(mayaPeerPanel);
					remove(houdiniPeerPanel);
					remove(tcpListenerPanel);
					
					if(text.equals("Cutter Server")) {
						add(cutrServerPanel, new GBC(
							1,0, 1,1, 0,0, 
							0, 0, 
							GridBagConstraints.WEST, 
							GridBagConstraints.NONE, new Insets(2,5,2,0)
						));
						cutrServerPanel.setVisible(true);
						// With client mode on, the server panel is shown but disabled, and
						// activePanel keeps its previous value.
						if(cutterClientMode) {
							Cutter.setLog("setting server panel to disabled");
							cutrServerPanel.setEnabled(false);
						}
						else {
							cutrServerPanel.setEnabled(true);
							activePanel = cutrServerPanel;
						}
					}
					else if(text.equals("Cutter Client")) {
						add(cutrClientPanel, new GBC(
							1,0, 1,1, 0,0, 
							0, 0, 
							GridBagConstraints.WEST, 
							GridBagConstraints.NONE, new Insets(2,5,2,0)
						));
						cutrClientPanel.setVisible(true);						
						// Likewise, with server mode on, the client panel is shown disabled and
						// does not become activePanel.
						if(cutterServerMode) {
							Cutter.setLog("setting client panel to disabled");
							cutrClientPanel.setEnabled(false);
						}
						else {
							cutrClientPanel.setEnabled(true);
							activePanel = cutrClientPanel;
						}
					}
	    			else if(text.equals("Maya")) {
	    				add(mayaPeerPanel, new GBC(
	    					1,0, 1,1, 0,0, 
	    					0, 0, 
	    					GridBagConstraints.WEST, 
	    					GridBagConstraints.NONE, new Insets(2,5,2,0)
	    				));
						mayaPeerPanel.setVisible(true);
						activePanel = mayaPeerPanel;
	    			}
	    			else if(text.equals("Houdini")) {
	    				add(houdiniPeerPanel, new GBC(
		    				1,0, 1,1, 0,0, 
		    				0, 0, 
		    				GridBagConstraints.WEST, 
		    				GridBagConstraints.NONE, new Insets(2,5,2,0)
	    				));
	    				houdiniPeerPanel.setVisible(true);
	    				activePanel = houdiniPeerPanel;
	    			}
	    			else if(text.equals("Ttp Listener")) {
	    				add(tcpListenerPanel, new GBC(
		    				1,0, 1,1, 0,0, 
		    				0, 0, 
		    				GridBagConstraints.WEST, 
		    				GridBagConstraints.NONE, new Insets(2,5,2,0)
	    				));
	    				tcpListenerPanel.setVisible(true);
	    				activePanel = tcpListenerPanel;
	    			}
					// These lines run after every selection, whichever panel is shown. Maya and
					// Houdini disable each other, the Cutter client and server disable each other,
					// and an active TCP listener disables both Cutter panels.
					houdiniPeerPanel.setEnabled(!mayaMode);
					mayaPeerPanel.setEnabled(!houdiniMode);
					tcpListenerPanel.setEnabled(!cutterServerMode && !cutterClientMode);
					cutrClientPanel.setEnabled(!tcpListeningMode && !cutterServerMode);
					cutrServerPanel.setEnabled(!tcpListeningMode && !cutterClientMode);
				}
			};
			
			// The combo box calls the action when its selection changes, so the initial panel is
			// added by hand below.
			popup.addActionListener(action);
			add(popup, new GBC(
				0, 0,1,1, 0,1, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, new Insets(0,5,0,3)
			));
			add(mayaPeerPanel, new GBC(
				1,0, 1,1, 0,0, 
				0, 0, 
				GridBagConstraints.WEST, 
				GridBagConstraints.NONE, new Insets(2,5,2,0)
			));
			mayaPeerPanel.setVisible(true);
		}
		
		/**
		 * Only the first peer panel's Send button is renamed; the outer setPeerButton calls this
		 * only when the text differs.
		 */
		private void setPeerButton(String name) { mayaPeerPanel.sendButton.setText(name); } 
		private String getPeerButton() { return mayaPeerPanel.sendButton.getText(); }
		
		/**
		 * Each of the five sub-panels saves its own fields, whichever one is shown.
		 */
		public void saveSelf() {
			cutrClientPanel.saveSelf();
			cutrServerPanel.saveSelf();
    		mayaPeerPanel.saveSelf();
    		houdiniPeerPanel.saveSelf();
    		tcpListenerPanel.saveSelf();
		}
		
		/**
		 * Each sub-panel unchecks itself through doClick, which runs its disconnect branch;
		 * netButton is then deselected with setSelected, which fires no action event, so the panel
		 * is hidden and the flag cleared directly.
		 */
		public void restoreToDefaults() {
			cutrClientPanel.restoreToDefaults();
			mayaPeerPanel.restoreToDefaults();
			cutrServerPanel.restoreToDefaults();
			houdiniPeerPanel.restoreToDefaults();
			tcpListenerPanel.restoreToDefaults();
			netButton.setSelected(false);
			netPanelIsActive = false;
			netPanel.setVisible(false);
		}
		
		/**
		 * Accepted names are "maya", "houdini", "client", "server" and "tcp listener"; any other
		 * name is ignored, and for "server" and "tcp listener" the call does nothing.
		 */
		public void setIPFor(String name, String ip) {
			if(name.equals("maya"))             { mayaPeerPanel.setIP(ip);    }
			else if(name.equals("houdini"))     { houdiniPeerPanel.setIP(ip); }
			else if(name.equals("client"))      { cutrClientPanel.setIP(ip);  }			
			else if(name.equals("server"))      { cutrServerPanel.setIP(ip);  }
			else if(name.equals("tcp listener")){ tcpListenerPanel.setIP(ip); }
		}
		
		public void setPortFor(String name, String port) {
			if(name.equals("maya"))             { mayaPeerPanel.setPort(port);    }
			else if(name.equals("houdini"))     { houdiniPeerPanel.setPort(port); } 
			else if(name.equals("client"))      { cutrClientPanel.setPort(port);  }
			else if(name.equals("server"))      { cutrServerPanel.setPort(port);  }
			else if(name.equals("tcp listener")){ tcpListenerPanel.setPort(port); }
		}
		
		/**
		 * setActive changes the checkbox selection, which fires its item listener, so this
		 * connects or disconnects for real.
		 */
		public void setActiveFor(String name, boolean b) {
			if(name.equals("maya"))             { mayaPeerPanel.setActive(b);    }
			else if(name.equals("houdini"))     { houdiniPeerPanel.setActive(b); }
			else if(name.equals("client"))      { cutrClientPanel.setActive(b);  }
			else if(name.equals("server"))      { cutrServerPanel.setActive(b);  }
			else if(name.equals("tcp listener")){ tcpListenerPanel.setActive(b); }
		}				
		
		/**
		 * Only the combo box and activePanel follow the flag; the hidden sub-panels keep their
		 * current enabled state.
		 */
		public void setEnabled(boolean flag) {
			super.setEnabled(flag);
	   		popup.setEnabled(flag);
	   		if(activePanel != null) {
	   			activePanel.setEnabled(flag);
	   		}
		}   		
	}
	
	///////////////////////////////////////////
	//      -  U I   E L E M E N T S  -		 //
	///////////////////////////////////////////


	private void ___UI_ELEMENTS_BEGIN________() {}
	   	
	///////////////////////////////////////////
	///////////////////////////////////////////

	
	
	public void setEnabled(boolean flag) {
		// Enabling or disabling covers the four buttons and popups; pathField and the network
		// panel's contents are not changed here.
		super.setEnabled(flag);
		fontSizePopup.setEnabled(flag);
		fontStyleButton.setEnabled(flag);
		procsButton.setEnabled(flag);
		netButton.setEnabled(flag);
	}
	
	public WindowInfoPanel(final KTextWindow window, String pathname) {
		// The text pane is captured once for the bold toggle's listener, which rebuilds its font
		// on every click.
		final KTextPane textpane = window.getTextPane();
		this.window = window;
		fontSizePopup  = new FontSizePopup(window);
		fontStyleButton = new FontStyleButton(window);
		fontStyleButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Selecting the toggle shows the bold icon and switches the pane to bold;
					// deselecting returns to the plain icon and style, and both keep the font name
					// and size.
					if(fontStyleButton.isSelected()) { 
						((JToggleButton)e.getSource()).setIcon(fontStyleButton.boldIcon); 
						textpane.setFont(new Font(
							textpane.getFont().getName(),
							Font.BOLD,
							textpane.getFont().getSize()
						));
					} 
					else { 
						((JToggleButton)e.getSource()).setIcon(fontStyleButton.plainIcon);
						textpane.setFont(new Font(
							textpane.getFont().getName(),
							Font.PLAIN,
							textpane.getFont().getSize()
						));
					}
					// Called after every style change, so the line margin follows the new font.
					window.updateLineMargin();
				}
			}
		);
		
		setLayout(new BorderLayout());
		// The whole strip sits at the top of this BorderLayout panel.
		add("North", makeDefaultPanel(pathname));
	}
	
	/**
	 * Row 0 holds the size popup, bold toggle, procs button, path field and net button; row 1
	 * holds netPanel spanning 6 columns.
	 */
	private JPanel makeDefaultPanel(String pathname) {
		JPanel defaultPanel = new JPanel(new GridBagLayout());
		netButton.setMargin(new Insets(-1,0,0,0));
		defaultPanel.add(fontSizePopup, new GBC(
			0, 0, 1,1, 0.0, 0.0, 
			0, -3, 
			GridBagConstraints.WEST, 
			GridBagConstraints.NONE, 
			new Insets(2,8,2,0)
		));
		defaultPanel.add(fontStyleButton, new GBC(
			1, 0, 1,1, 0.0, 0.0, 
			-20, -1, 
			GridBagConstraints.WEST, 
			GridBagConstraints.NONE, 
			new Insets(2,2,2,0)
		));
		defaultPanel.add(procsButton, new GBC( 
			2, 0, 1,1, 0.0, 0.0, 
			-20, -1, 
			GridBagConstraints.WEST, 
			GridBagConstraints.NONE, 
			new Insets(2,2,2,2)
		));
		// The path field is the only row-0 cell with weightx 1 and horizontal fill, so it
		// stretches and pushes netButton to the right edge.
		defaultPanel.add(pathField, new GBC( 
			3, 0, 1,1, 1.0, 0.0, 
			-1, 0, 
			GridBagConstraints.WEST, 
			GridBagConstraints.HORIZONTAL, 
			new Insets(2,4,2,4)
		));
		defaultPanel.add(netButton, new GBC(        
			4, 0, 1,1, 0.0, 0.0, 
			0, 0, 
			GridBagConstraints.WEST, 
			GridBagConstraints.NONE, 
			new Insets(2,0,2,4)
		));
		defaultPanel.add(netPanel, new GBC(        
			0, 1, 6,1, 1, 1, 
			0, 0, 
			GridBagConstraints.WEST, 
			GridBagConstraints.NONE, 
			new Insets(2,4,2,0)
		));
		// The network panel starts hidden until netButton is selected.
		netPanel.setVisible(false);
		pathField.setText(pathname);
		return defaultPanel;		
	}
	
	/**
	 * setText is skipped when the name is already shown, which avoids needless updates.
	 */
	public void setPath(String name) {
		if(!pathField.getText().equals(name)) {
			pathField.setText(name);
		}
	}
	
	public void setPeerButton(String name) {
		if(!netPanel.getPeerButton().equals(name)) {
			netPanel.setPeerButton(name);	
		}
	}
	
	private void showNetPanel() { 
		netPanel.setVisible(true);
	}
    
	public void hideNetPanel() { 
		netPanel.setVisible(false);
	}
  
  	public void setFontSize(int size) { 
  		fontSizePopup.setSize(size); 
  	}
  	public void setFontSize(String size) { 
  		fontSizePopup.setSize(size);	
  	}
	public void setFontStyle(String style) { 
	  	fontStyleButton.setStyle(style); 
	}
	public void saveSelf() { 
		netPanel.saveSelf(); 
	}
	/**
	 * netButton.doClick fires its action, which hides the panel; the bold toggle is reset the same
	 * way; then every sub-panel disconnects.
	 */
	public void restoreToDefaults() { 
		if(netButton.isSelected()) {
			netButton.doClick();
		}
		if(fontStyleButton.isSelected()) {
			// doClick runs the action listener, so the text and the icon go back to plain too.
			fontStyleButton.doClick();
		}
		netPanel.restoreToDefaults();
		// These flags are reset directly after the sub-panels' disconnects have run;
		// tcpListeningMode is left to the TCP panel's own listener, which the uncheck above has
		// already run.
		mayaMode = false;
    	houdiniMode = false;
    	cutterServerMode = false;
    	cutterClientMode = false;
    	fatalServerMode = false;
	}
}
