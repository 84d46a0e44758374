/*
 * Builds a single shared "Extras" accessory for file choosers. It holds a show-hidden checkbox,
 * win/unix radio buttons that call BBxt.setOutputFormat, and the shared DirPresetsPanel.
 * getInstance creates the panel once. Every call then points the preset panel at the given
 * chooser, makes the chooser's hidden-file setting match the checkbox, and enables both subpanels
 * again.
 */
package UI_Components.Dialog;

import UI_BBXT.BBxt;

import UI_Components.GBC;
import UI_Components.KTitledPanel;

import UI_Tools.KTools;

import Utilities.EnvUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AccessoryPanel extends KTitledPanel {
	private static final long serialVersionUID = 1L;

	private static AccessoryPanel singleInstance = null;
	/**
	 * The single instance is reused, but each call rebinds it to jfc, so it follows whichever
	 * chooser asked for it last.
	 */
	public static AccessoryPanel getInstance(final JFileChooser jfc) {
		if(singleInstance==null) {
			singleInstance = new AccessoryPanel(jfc);
		}
		singleInstance.presetPanel = DirPresetsPanel.getInstance();
		singleInstance.presetPanel.setFileChooser(jfc);
		// Hiding is the opposite of the checkbox, so a new chooser shows hidden items only if the
		// box is already checked.
		jfc.setFileHidingEnabled(!singleInstance.showHidden.isSelected());
		
		// Both subpanels are enabled again here because enableFormatPanel or enablePresetPanel may
		// have disabled them during an earlier use.
		singleInstance.formatPanel.setEnabled(true);
		singleInstance.presetPanel        .setEnabled(true);			
		
		return singleInstance;
	}

	private JRadioButton unixButton = new JRadioButton("unix");
	private JRadioButton windButton = new JRadioButton("win");	
	public KTitledPanel formatPanel = new KTitledPanel(" Format "); 
	private DirPresetsPanel presetPanel;
	private JPanel padding = new JPanel();
	private JCheckBox showHidden;
	
	/**
	 *  This method sets the state for the output format panel.
	 */
	public void enableFormatPanel(boolean flag) {
		formatPanel.setEnabled(flag);
	}

	/**
	 *  This method sets the state for the directory presets panel.
	 */
	public void enablePresetPanel(boolean flag) {
		presetPanel.setEnabled(flag);
	}

	
	private AccessoryPanel(final JFileChooser chooser) {
		super(" Extras ");		

		presetPanel = DirPresetsPanel.getInstance();
		presetPanel.setFileChooser(chooser);
		// registerSelf is called only here, so it runs once for the single instance.
		presetPanel.registerSelf();
		
		formatPanel.add(windButton, new GBC(0,0,1,1,1.0,0.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0)));
		formatPanel.add(unixButton, new GBC(0,1,1,1,1.0,0.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0)));
		// The padding row has vertical weight 1.0, so it takes the spare height and keeps the
		// radio buttons at the top.
		formatPanel.add(padding,   new GBC(0,2,1,1,1.0,1.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0)));

		ButtonGroup radioButtonGroup = new ButtonGroup();
		radioButtonGroup.add(windButton);
		radioButtonGroup.add(unixButton);

		// Only the initial selection follows the environment; BBxt.setOutputFormat is called only
		// when the user clicks a button.
		boolean isWind = EnvUtils.isWinEnvironment();
		windButton.setSelected(  isWind);
		unixButton.setSelected(!isWind);
		
		windButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The win button sets output format 1 and the unix button sets 2.
				BBxt.setOutputFormat(1);
			}
		});

		unixButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BBxt.setOutputFormat(2);
			}
		});

		showHidden = new JCheckBox("Show Hidden Items", false);
		// Hiding is turned on to match the checkbox, which starts unchecked.
		chooser.setFileHidingEnabled(true);
		showHidden.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// This acts on DirPresetsPanel.currentChooser rather than the chooser given to the
				// constructor.
				DirPresetsPanel.currentChooser.setFileHidingEnabled(!KTools.getCheckBoxState(e));
			}
		});
		
		// now composite together the panels and buttons in this dialog

		add(showHidden, new GBC(0,0,1,1,1.0,0.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,0)));
		add(formatPanel,new GBC(0,1,1,1,1.0,0.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0)));
		add(presetPanel,new GBC(0,2,1,1,1.0,0.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0)));
		
		// padding at bottom
		
		add(new JPanel(), new GBC(0,3,1,1,1.0,1.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0)));
	}
	
	/**
	 * Only the preset panel is rebound here; unlike getInstance, the chooser's hidden-file setting
	 * is not updated.
	 */
	public void setFileChooser(JFileChooser jfc) {
		presetPanel.setFileChooser(jfc);
	}
}
