/*
 * Builds a horizontal row of four option check boxes and a print button, which sits under the task
 * table in RWJPanel3. Each component is created lazily by its package-private getter and cached.
 * RWJPanel3's public getters call these getters, so they get the same instances that initialize
 * added to the row. Defaults are set at creation: hide-migrated is checked, broken-backups is
 * unchecked and generation-restore is disabled.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.sesam.gui.client.PrintButton;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RWJPanel6 extends JPanel {

	private static final long serialVersionUID = -4860546829808794645L;
	private JCheckBox taskCompleteCB = null;
	private JCheckBox hideMigratedCB = null;
	private JCheckBox brokenBackupsCB = null;
	private JCheckBox genRestoreCB = null;
	private PrintButton printButton = null;
	/**
	 * This is the default constructor
	 */
	public RWJPanel6() {
		super();
		initialize();
	}
	/**
	 * This method initializes this
	 */
	private void initialize() {
		// setSize only sets an initial 595 by 35. As the south part of RWJPanel3's BorderLayout,
		// the panel's height is later taken from the preferred size that BoxLayout computes from
		// its children.
		this.setSize(595, 35);
		// X_AXIS places children left to right in the order they are added, so the calls below fix
		// the on-screen order of the five controls.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(getTaskCompleteCB(), null);
		this.add(getHideMigratedCB(), null);
		this.add(getBrokenBackupsCB(), null);
		this.add(getGenRestoreCB(), null);
		this.add(getPrintButton(), null);
	}
	/**
	 * This method initializes taskCompleteCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getTaskCompleteCB() {
		if (taskCompleteCB == null) {
			taskCompleteCB = new JCheckBox();
			taskCompleteCB.setHorizontalAlignment(SwingConstants.CENTER);
			taskCompleteCB.setText(RWStrings.getString("RestoreWizard.gew_u00E4hlten_Auftrag_komplett_zur_u00FCcksichern_59")); //$NON-NLS-1$
			taskCompleteCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
		}
		return taskCompleteCB;
	}
	/**
	 * This method initializes hideMigratedCB
	 *
	 * @return javax.swing.JCheckBox
	 */

	JCheckBox getHideMigratedCB() {
		if (hideMigratedCB == null) {
			hideMigratedCB = new JCheckBox();
			hideMigratedCB.setHorizontalAlignment(SwingConstants.CENTER);
			hideMigratedCB.setText(RWStrings.getString("RestoreWizard.hide_migrated")); //$NON-NLS-1$
			hideMigratedCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
			hideMigratedCB.setSelected(true);
		}
		return hideMigratedCB;
	}

	JCheckBox getBrokenBackupsCB() {
		if (brokenBackupsCB == null) {
			brokenBackupsCB = new JCheckBox();
			brokenBackupsCB.setHorizontalAlignment(SwingConstants.CENTER);
			brokenBackupsCB.setText(RWStrings.getString("RestoreWizard.broken_tasks")); //$NON-NLS-1$
			brokenBackupsCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
			brokenBackupsCB.setSelected(false);
		}
		return brokenBackupsCB;
	}
	/**
	 * This method initializes genRestoreCB
	 *
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getGenRestoreCB() {
		if (genRestoreCB == null) {
			genRestoreCB = new JCheckBox();
			genRestoreCB.setHorizontalAlignment(SwingConstants.CENTER);
			genRestoreCB.setText(RWStrings.getString("RestoreWizard.Generations-Restore_61")); //$NON-NLS-1$
			// The box starts disabled but visible, so its label shows greyed out until a caller
			// enables it through getGenRestoreCB.
			genRestoreCB.setEnabled(false);
			genRestoreCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
			genRestoreCB.setVisible(true);
		}
		return genRestoreCB;
	}
	/**
	 * This method initializes printButton
	 *
	 * @return de.dorrora.sesam.gui.client.PrintButton
	 */
	PrintButton getPrintButton() {
		if (printButton == null) {
			printButton = new PrintButton();
			// The empty border, unpainted border and unfilled content area leave only the button's
			// text or icon drawn, so it blends into the check box row.
			printButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			printButton.setHorizontalAlignment(SwingConstants.LEADING);
			printButton.setBorderPainted(false);
			printButton.setContentAreaFilled(false);
			printButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,java.awt.Font.PLAIN, 11));
		}
		return printButton;
	}
}
