/*
 * Stacks three localized VM backup checkboxes, all in the default application font, in one
 * left-aligned column, with no further logic; callers read and change their state through the
 * getters.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PanelVMOptions extends JPanel {
	private static final long serialVersionUID = -939084407670564657L;
	/**
	 * This box is created when the field is initialized and the other two in the constructor, so
	 * all three exist before the layout is built.
	 */
	private JCheckBox cbBackupVMConfig = new JCheckBox(
			LocalStrings.getString("TaskDialog.Label_Backup_VM_config"));
	private JCheckBox cbBackupVMConfigAndDiskSeperated;
	private JCheckBox cbVMCBT;

	public PanelVMOptions() {
		cbBackupVMConfig.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		cbBackupVMConfigAndDiskSeperated = new JCheckBox(
				LocalStrings.getString("TaskDialog.Label_Backup_VM_config_and_disk_seperately"));
		cbBackupVMConfigAndDiskSeperated.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		cbVMCBT = new JCheckBox(LocalStrings.getString("TaskDialog.Label_Backup_VM_enable_CBT"));
		cbVMCBT.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));

		GroupLayout groupLayout = new GroupLayout(this);
		// GroupLayout needs every component in both the horizontal and the vertical group. Here
		// the boxes share the leading edge and stack top to bottom as config, then config and
		// disk, then CBT.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(cbBackupVMConfig)
				.addComponent(cbBackupVMConfigAndDiskSeperated).addComponent(cbVMCBT));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				groupLayout.createSequentialGroup().addComponent(cbBackupVMConfig)
						.addComponent(cbBackupVMConfigAndDiskSeperated).addComponent(cbVMCBT)));
		setLayout(groupLayout);
	}

	public JCheckBox getCbBackupVMConfig() {
		return cbBackupVMConfig;
	}

	public JCheckBox getCbBackupVMConfigAndDiskSeperated() {
		return cbBackupVMConfigAndDiskSeperated;
	}

	public JCheckBox getCbVMCBT() {
		return cbVMCBT;
	}
}
