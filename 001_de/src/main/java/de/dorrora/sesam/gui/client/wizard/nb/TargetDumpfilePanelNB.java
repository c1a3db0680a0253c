/*
 * Builds a one-row form for entering a dump file name: a localized label, a text field and an icon
 * button, inside a titled etched border. The constructor lays out the controls first and then adds
 * the icon and border. The text field and button are reachable only through their getters, because
 * the panel registers no listeners itself.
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
public class TargetDumpfilePanelNB extends javax.swing.JPanel {

	/** Creates new form TargetDumpfilePanelNB */
	public TargetDumpfilePanelNB() {
		initComponents();
		// Must follow initComponents, because it dereferences cliBroButton, which is null until
		// that method creates it.
		customInit();
	}

	private void initComponents() {
		this.buttonGroup = new javax.swing.ButtonGroup();
		this.restorePath = new javax.swing.JTextField();
		this.cliBroButton = new javax.swing.JButton();
		this.labelDumpFileName = new javax.swing.JLabel();

		this.cliBroButton.setText("Browser"); // NOI18N

		ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/RestoreWizStrings"); // NOI18N
		this.labelDumpFileName.setText(bundle.getString("TargetDumpFilePanelNB.Name_of_Dump_File")); // NOI18N

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Single horizontal row: the text field prefers 350 pixels and may grow to
		// Short.MAX_VALUE, so extra panel width goes to it. The label and button keep their
		// preferred widths, and a fixed 26-pixel gap stays on the right.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(labelDumpFileName)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(restorePath, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(cliBroButton)
				.addGap(26, 26, 26))
		);
		// Aligns the three controls on a shared text baseline, pins the field to its preferred
		// height, and leaves a fixed 29-pixel gap below.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(labelDumpFileName)
					.addComponent(restorePath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cliBroButton))
				.addGap(29, 29, 29))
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
	 * @return the restorePath
	 */
	public javax.swing.JTextField getRestorePath() {
		return this.restorePath;
	}

	private javax.swing.ButtonGroup buttonGroup;
	private javax.swing.JButton cliBroButton;
	private javax.swing.JLabel labelDumpFileName;
	private javax.swing.JTextField restorePath;

}
