/*
 * Builds a Swing panel for choosing where a restore goes. Two grouped radio buttons pick the
 * original or a new target, a text field takes a restore path, a checkbox sits beside the first
 * button, and a labeled datastore field has a browse button. The constructor runs initComponents
 * and then customInit. The label, datastore field and browse button are created lazily by their
 * getters, which the layout code calls, so they exist before customInit reaches the button field
 * directly. Callers read the choices through the public getters, which return the live components.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class TargetHyperVPanelNB extends JPanel {

	private static final long serialVersionUID = 6911075017445588153L;
	private ButtonGroup buttonGroup;
	private JCheckBox deepCB;
	private JTextField restorePath;
	private JRadioButton toNewTargetRB;
	private JRadioButton toOriginalTargetRB;
	private JLabel tfTargetDatastore;
	private JTextField cbToNewVM;
	private JButton btnBrowseDataStore;

	public TargetHyperVPanelNB() {
		initComponents();
		customInit();
	}

	/**
	 * Creates the eager components, takes their text from the RestoreWizStrings bundle, and
	 * arranges everything in three columns and three rows with GroupLayout.
	 */
	private void initComponents() {
		buttonGroup = new javax.swing.ButtonGroup();
		toOriginalTargetRB = new javax.swing.JRadioButton();
		toNewTargetRB = new javax.swing.JRadioButton();
		deepCB = new javax.swing.JCheckBox();
		restorePath = new javax.swing.JTextField();
		ResourceBundle wizStr=ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
        setBorder(new com.jidesoft.swing.JideTitledBorder(new com.jidesoft.swing.PartialEtchedBorder(1, 1), wizStr.getString("RestoreWizard.Target_path_settings")));
		buttonGroup.add(toOriginalTargetRB);
		// Adding both buttons to one group keeps them mutually exclusive, and selecting this one
		// makes the panel start in the original-target state.
		toOriginalTargetRB.setSelected(true);
		toOriginalTargetRB.setText(wizStr.getString("RestoreWizard.Restore_to_original_VM"));

		buttonGroup.add(toNewTargetRB);
		toNewTargetRB.setText(wizStr.getString("RestoreWizard.Restore_to_new_VM"));

		deepCB.setText(wizStr.getString("RestoreWizard.urspr_u00FCngliche_Baumstruktur_93"));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the radio buttons and label form the first column, the two text fields the
		// second, and the checkbox and browse button the third; all but the new-target button can
		// grow up to Short.MAX_VALUE as the panel widens.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(getLblTargetDatastore(), GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE)
						.addComponent(toNewTargetRB, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
						.addComponent(toOriginalTargetRB, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(restorePath, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
						.addComponent(getTfTargetDatastore(), Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(deepCB, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
						.addComponent(getBtnBrowseDatastore(), GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertically, row one pairs the original-target button with the checkbox, row two the
		// new-target button with the path field, and row three the label, the datastore field and
		// a 25-pixel-high browse button; the bottom gap of at least 202 pixels can grow without
		// limit, so the rows stay packed at the top.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(toOriginalTargetRB)
						.addComponent(deepCB))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(restorePath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(toNewTargetRB))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(getTfTargetDatastore(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(getLblTargetDatastore())
						.addComponent(getBtnBrowseDatastore(), GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(202, Short.MAX_VALUE))
		);
	}
	/**
	 * Sets the icon through the field, not the getter, so it depends on initComponents having
	 * created the button via getBtnBrowseDatastore in the layout; if called earlier it would throw
	 * a NullPointerException. It then sets the titled border from the same bundle key, replacing
	 * the one already there.
	 */
	private void customInit(){
        Icon icon=SesamIconsFactory.getImageIcon("/images/arrowdown.gif");
        btnBrowseDataStore.setIcon(icon);
	    ResourceBundle wizStr=ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
        setBorder(new com.jidesoft.swing.JideTitledBorder(new com.jidesoft.swing.PartialEtchedBorder(1, 1), wizStr.getString("RestoreWizard.Target_path_settings")));
	}

	public JCheckBox getDeepCB() {
		return deepCB;
	}

	public JTextField getTfRestorePath() {
		return restorePath;
	}

	public JRadioButton getToNewTargetRB() {
		return toNewTargetRB;
	}

	public JRadioButton getToOriginalTargetRB() {
		return toOriginalTargetRB;
	}

	/**
	 * @return the tfTargetDatastore
	 */
	private JLabel getLblTargetDatastore() {
		// Creates the label only on the first call, so both layout groups receive the same
		// instance, as GroupLayout needs each component placed both horizontally and vertically.
		if(tfTargetDatastore == null){
			tfTargetDatastore = new JLabel();
			tfTargetDatastore.setText(RWStrings.getString("RestoreWizard.Restore_to_target_location"));
		}
		return tfTargetDatastore;
	}

	/**
	 * @return the cbToNewVM
	 */
	public JTextField getTfTargetDatastore() {
		// Uses the same lazy creation as the label; the horizontal and vertical groups each call
		// this and get one shared field.
		if(cbToNewVM == null)
			cbToNewVM = new JTextField();
		return cbToNewVM;
	}

	/**
	 * @return the btnBrowseDataStore
	 */
	JButton getBtnBrowseDatastore() {
		// Creates the button once with the text Browser; customInit later adds the arrow icon to
		// this same instance.
		if(btnBrowseDataStore == null){
			btnBrowseDataStore = new JButton();
			btnBrowseDataStore.setText("Browser");
		}
		return btnBrowseDataStore;
	}

}
