/*
 * Builds a Swing panel for a restore target path. Two grouped radio buttons choose the original
 * path or a new target, a text field with a browse button takes the new path, and a right-aligned
 * checkbox sits beside the first button. The constructor must call initComponents, which creates
 * and lays out every component, before customInit, which adds the arrow icon to the existing
 * browse button. No listener is attached here; the getters return the live components, including
 * the browse button.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class TargetPathPanelNB extends JPanel {

	private static final long serialVersionUID = 6911075017445588153L;
	private ButtonGroup buttonGroup;
	private JButton cliBroButton;
	private JCheckBox deepCB;
	private JTextField restorePath;
	private JRadioButton toNewTargetRB;
	private JRadioButton toOriginalTargetRB;

	public TargetPathPanelNB() {
		initComponents();
		customInit();
	}

	private void initComponents() {
		buttonGroup = new javax.swing.ButtonGroup();
		toOriginalTargetRB = new javax.swing.JRadioButton();
		toNewTargetRB = new javax.swing.JRadioButton();
		deepCB = new javax.swing.JCheckBox();
        deepCB.setHorizontalAlignment(SwingConstants.RIGHT);
		restorePath = new javax.swing.JTextField();
        // A minimum of 6 by 23 pixels is the smallest size GroupLayout may give the field when the
        // panel narrows, since DEFAULT_SIZE takes the component's minimum.
        restorePath.setMinimumSize(new Dimension(6, 23));
		cliBroButton = new javax.swing.JButton();
	    ResourceBundle wizStr=ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
        setBorder(new com.jidesoft.swing.JideTitledBorder(new com.jidesoft.swing.PartialEtchedBorder(1, 1), wizStr.getString("RestoreWizard.Target_path_settings")));
		buttonGroup.add(toOriginalTargetRB);
		// Both buttons share one group, so the panel starts in the original-path state and at most
		// one option is ever selected.
		toOriginalTargetRB.setSelected(true);
		toOriginalTargetRB.setText(wizStr.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89"));

		buttonGroup.add(toNewTargetRB);
		toNewTargetRB.setText(wizStr.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91"));

		deepCB.setText(wizStr.getString("RestoreWizard.urspr_u00FCngliche_Baumstruktur_93"));

		cliBroButton.setText("Browser");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the radio buttons form the first column. The second column holds the path
		// field, a 6-pixel gap and the 106-pixel fixed-width browse button in one row, with the
		// checkbox below. Trailing alignment, together with the checkbox's right-aligned text,
		// makes the checkbox end under the button's right edge.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(toNewTargetRB, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE)
						.addComponent(toOriginalTargetRB, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(restorePath, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
							.addGap(6)
							.addComponent(cliBroButton, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
						.addComponent(deepCB, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertically, row one puts the original-target button and the checkbox on one baseline,
		// and row two puts the new-target button beside the path field and browse button; the
		// growable 228-pixel bottom gap keeps both rows at the top.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(toOriginalTargetRB)
						.addComponent(deepCB))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(restorePath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(cliBroButton))
						.addComponent(toNewTargetRB))
					.addContainerGap(228, Short.MAX_VALUE))
		);
	}
	/**
	 * Uses the field directly, which initComponents has already set, so a call before it would
	 * throw a NullPointerException; it then sets the titled border from the same bundle key,
	 * replacing the current one.
	 */
	private void customInit(){
        Icon icon=SesamIconsFactory.getImageIcon("/images/arrowdown.gif");
        cliBroButton.setIcon(icon);
	    ResourceBundle wizStr=ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings");
        setBorder(new com.jidesoft.swing.JideTitledBorder(new com.jidesoft.swing.PartialEtchedBorder(1, 1), wizStr.getString("RestoreWizard.Target_path_settings")));
	}

	public JButton getCliBroButton() {
		return cliBroButton;
	}

	public JCheckBox getDeepCB() {
		return deepCB;
	}

	public JTextField getRestorePath() {
		return restorePath;
	}

	public JRadioButton getToNewTargetRB() {
		return toNewTargetRB;
	}

	public JRadioButton getToOriginalTargetRB() {
		return toOriginalTargetRB;
	}
}
