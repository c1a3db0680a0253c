/*
 * Builds the target-path section of a restore form: two mutually exclusive radio buttons that
 * choose the original or a new target, a check box, and a path field with an icon button in the
 * new-target row. The constructor creates and lays out the controls, then customInit adds the icon
 * and the titled border. Every control is exposed through a getter. The panel attaches no
 * listeners, so nothing here links the radio choice to the field or button.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.LayoutStyle.ComponentPlacement;

@SuppressWarnings("serial")
public class TargetPathPanelNB extends javax.swing.JPanel {

	/** Creates new form TargetPathPanelNB */
	public TargetPathPanelNB() {
		initComponents();
		// Runs second because it dereferences cliBroButton, created in initComponents; its border
		// replaces the one set there, built from the same bundle key.
		customInit();
	}

	private void initComponents() {
		this.buttonGroup = new javax.swing.ButtonGroup();
		this.toOriginalTargetRB = new javax.swing.JRadioButton();
		this.toNewTargetRB = new javax.swing.JRadioButton();
		this.deepCB = new javax.swing.JCheckBox();
		this.restorePath = new javax.swing.JTextField();
		this.cliBroButton = new javax.swing.JButton();

		ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings"); // NOI18N
		JideTitledBorder titledBorder = new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED,
				1), bundle.getString("RestoreWizard.Target_path_settings")); // NOI18N
		this.setBorder(titledBorder);

		// Adding both radio buttons to one group makes them exclusive, and selecting the
		// original-target button next means the panel starts with that choice made.
		this.buttonGroup.add(this.toOriginalTargetRB);
		this.toOriginalTargetRB.setSelected(true);
		this.toOriginalTargetRB.setText(bundle.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89")); // NOI18N

		this.buttonGroup.add(this.toNewTargetRB);
		this.toNewTargetRB.setText(bundle.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91")); // NOI18N

		this.deepCB.setText(bundle.getString("RestoreWizard.urspr_u00FCngliche_Baumstruktur_93")); // NOI18N

		this.cliBroButton.setText("Browser"); // NOI18N

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Two stacked rows share a leading edge. The first holds the original-target button, a
		// fixed 195-pixel gap and the check box, both stretchable. The second holds the new-target
		// button fixed at 171 pixels, the path field preferring 243 pixels and growing to take
		// extra width, then the browse button. Only a trailing container gap is added, so there is
		// none on the left.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(toOriginalTargetRB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(195, 195, 195)
						.addComponent(deepCB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addGroup(layout.createSequentialGroup()
						.addComponent(toNewTargetRB, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(restorePath, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(cliBroButton)))
				.addContainerGap())
		);
		// Each row aligns its controls on a shared baseline, with a small related gap between the
		// rows and no gap added above or below.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(toOriginalTargetRB)
					.addComponent(deepCB))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(toNewTargetRB)
					.addComponent(restorePath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cliBroButton))
				)
		);
	}

	private void customInit() {
		Icon icon = SesamIconsFactory.getImageIcon("/images/arrowdown.gif"); // NOI18N
		this.cliBroButton.setIcon(icon);
		JideTitledBorder titledBorder = new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED,
				1), ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings")
				.getString("RestoreWizard.Target_path_settings"));
		this.setBorder(titledBorder);
	}

	/**
	 * @return the cliBroButton
	 */
	public javax.swing.JButton getCliBroButton() {
		return this.cliBroButton;
	}

	/**
	 * @return the deepCB
	 */
	public javax.swing.JCheckBox getDeepCB() {
		return this.deepCB;
	}

	/**
	 * @return the restorePath
	 */
	public javax.swing.JTextField getRestorePath() {
		return this.restorePath;
	}

	/**
	 * @return the toNewTargetRB
	 */
	public javax.swing.JRadioButton getToNewTargetRB() {
		return this.toNewTargetRB;
	}

	/**
	 * @return the toOriginalTargetRB
	 */
	public javax.swing.JRadioButton getToOriginalTargetRB() {
		return this.toOriginalTargetRB;
	}

	/**
	 * Holds only the two radio buttons; the check box stays independent of the target choice.
	 */
	private javax.swing.ButtonGroup buttonGroup;
	private javax.swing.JButton cliBroButton;
	private javax.swing.JCheckBox deepCB;
	private javax.swing.JTextField restorePath;
	private javax.swing.JRadioButton toNewTargetRB;
	private javax.swing.JRadioButton toOriginalTargetRB;

}
