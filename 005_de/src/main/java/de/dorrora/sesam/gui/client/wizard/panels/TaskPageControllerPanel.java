/*
 * Lays out a single horizontal row of restore options for a task page: six check boxes followed by
 * a print button. Each control is made lazily by its getter, which sets its text, font and
 * starting state, and is cached in a field. initialize adds them in a fixed order, and that order
 * is their left-to-right order on screen. Starting states differ per box: hide-migrated is
 * checked, generation restore is disabled and hidden, and disaster restore is shown but disabled.
 * Public getters let the wizard read the selections and change what is enabled or visible.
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

public class TaskPageControllerPanel extends JPanel {

	private static final long serialVersionUID = -4860546829808794645L;
	private JCheckBox completeRestoreOfSelectedTaskCB = null;
	private JCheckBox hideMigratedCB = null;
	private JCheckBox brokenBackupsCB = null;
	private JCheckBox genRestoreCB = null;
	private JCheckBox asPathCB = null;
	private JCheckBox disasterRestoreCB = null;
	private PrintButton printButton = null;

	
	/**
	 * This is the default constructor
	 */
	public TaskPageControllerPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// setSize gives only the initial bounds. Once a parent lays the panel out, BoxLayout works
		// from the children's preferred sizes.
		this.setSize(595, 35);
		// BoxLayout is bound to the container passed in, here this panel, and cannot be shared
		// with another one.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(getCompleteRestoreOfSelectedTaskCB(), null);
		this.add(getHideMigratedCB(), null);
		this.add(getBrokenBackupsCB(), null);
		this.add(getGenRestoreCB(), null);
		this.add(getAsPathCB(), null);
		this.add(getDisasterRestoreCB(), null);
		this.add(getPrintButton(), null);
	}


	/**
	 * This method initializes completeRestoreOfSelectedTaskCB
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCompleteRestoreOfSelectedTaskCB() {
		if (completeRestoreOfSelectedTaskCB == null) {
			completeRestoreOfSelectedTaskCB = new JCheckBox();
			// Alignment 0 is SwingConstants.CENTER, which centres the box and its text within the
			// check box's bounds.
			completeRestoreOfSelectedTaskCB.setHorizontalAlignment(0);
			completeRestoreOfSelectedTaskCB
					.setText(
RWStrings.getString("RestoreWizard.complete_restore_of_selected_task")
			);

            completeRestoreOfSelectedTaskCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return completeRestoreOfSelectedTaskCB;
	}

	/**
	 * This method initializes hideMigratedCB
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getHideMigratedCB() {
		if (hideMigratedCB == null) {
			hideMigratedCB = new JCheckBox();
			hideMigratedCB.setHorizontalAlignment(0);
			hideMigratedCB.setText(
RWStrings.getString("RestoreWizard.hide_migrated")
			);

            hideMigratedCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Checked from the start, unlike the other boxes, which start unchecked.
			hideMigratedCB.setSelected(true);
		}
		return hideMigratedCB;
	}

	/**
	 * This method initializes brokenBackups
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getBrokenBackupsCB() {
		if (brokenBackupsCB == null) {
			brokenBackupsCB = new JCheckBox();
			brokenBackupsCB.setHorizontalAlignment(0);
			brokenBackupsCB.setText(RWStrings.getString("RestoreWizard.broken_tasks"));

            brokenBackupsCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Explicitly unchecked, which is also the JCheckBox default.
			brokenBackupsCB.setSelected(false);
		}
		return brokenBackupsCB;
	}

	/**
	 * This method initializes genRestore
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getGenRestoreCB() {
		if (genRestoreCB == null) {
			genRestoreCB = new JCheckBox();
			genRestoreCB.setHorizontalAlignment(0);
			genRestoreCB.setText(
RWStrings.getString("RestoreWizard.Generations-Restore_61")
			);

            // Disabled and hidden. BoxLayout leaves hidden components out, so this box takes no
            // room until other code both shows it and enables it.
            genRestoreCB.setEnabled(false);
            genRestoreCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			genRestoreCB.setVisible(false);
		}
		return genRestoreCB;
	}

	/**
	 * This method initializes asPath
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getAsPathCB() {
		if (asPathCB == null) {
			asPathCB = new JCheckBox();
			asPathCB.setHorizontalAlignment(0);
			asPathCB.setText(RWStrings.getString("RestoreWizard.As_path_restore"));

            // Both true values match the JCheckBox defaults, so this box starts usable.
            asPathCB.setEnabled(true);
            asPathCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			asPathCB.setVisible(true);
		}
		return asPathCB;
	}

	/**
	 * This method initializes disasterRestore
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getDisasterRestoreCB() {
		if (disasterRestoreCB == null) {
			disasterRestoreCB = new JCheckBox();
			disasterRestoreCB.setHorizontalAlignment(0);
			disasterRestoreCB.setText(
RWStrings.getString("RestoreWizard.Sesam_disaster_restore")
			);

            // Visible but disabled, so the user sees it greyed out and cannot tick it until other
            // code enables it.
            disasterRestoreCB.setEnabled(false);
            disasterRestoreCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			disasterRestoreCB.setVisible(true);
		}
		return disasterRestoreCB;
	}

	/**
	 * This method initializes PrintButton
	 * 
	 * @return de.dorrora.sesam.gui.client.PrintButton
	 */
	public PrintButton getPrintButton() {
		if (printButton == null) {
			printButton = new PrintButton();
			// A 2 px empty border, no painted border and no filled content area together make the
			// print button look flat, like the labels beside it.
			printButton.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
			// LEADING aligns the button's content to the start edge set by the component
			// orientation.
			printButton.setHorizontalAlignment(SwingConstants.LEADING);
            printButton.setBorderPainted(false);
            printButton.setContentAreaFilled(false);
			printButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return printButton;
	}
}
