/*
 * Builds a titled panel holding a single BackupStateComboBox, which its getter creates on first
 * call and caches, and places it at the top left with GroupLayout.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MigrationPanelState extends JPanel {
	private static final long serialVersionUID = -1290753726437959444L;
	private BackupStateComboBox comboBoxBackupState;

	@SuppressWarnings("unchecked")
	public MigrationPanelState() {
		super();
		this.setBorder(new TitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Backup_state"), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));

		GroupLayout layout = new GroupLayout(this);
		// The combo is fixed at 201 pixels wide because min and max are both PREFERRED_SIZE, so
		// the 236 width set in the getter is not used here. The trailing container gap of at least
		// 160 absorbs any extra width.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(getComboBoxBackupState(), GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(160, Short.MAX_VALUE)));
		// Vertically the combo keeps its preferred height of 24, and the gap of at least 20 below
		// it stretches.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addComponent(getComboBoxBackupState(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
								.addContainerGap(20, Short.MAX_VALUE)));
		this.setLayout(layout);
	}

	/**
	 * This method initializes comboBoxBackupState
	 *
	 * @return BackupStateComboBox
	 */
	BackupStateComboBox getComboBoxBackupState() {
		if (comboBoxBackupState == null) {
			comboBoxBackupState = new BackupStateComboBox();
			// Only the 24-pixel height of this size takes effect, since the horizontal group fixes
			// the width at 201.
			comboBoxBackupState.setPreferredSize(new Dimension(236, 24));
		}
		return comboBoxBackupState;
	}

}
