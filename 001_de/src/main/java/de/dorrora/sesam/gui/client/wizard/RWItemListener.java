/*
 * Routes item events from the restore wizard's radio buttons, check boxes and combo boxes to one
 * handler per control, matching the event source by identity against the wizard's getters.
 * Handlers read and write wizard state such as the target path, the mail-backup and overwrite
 * flags and the tasks-table and task-tree changed flags, and trigger refills. Fills that open a
 * popup or follow a new selection are deferred with SwingUtilities.invokeLater so they run after
 * the current event completes. Several handlers swallow exceptions from widget calls.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

public class RWItemListener implements ItemListener {

	/**
	 * The wizard whose controls and state every handler uses; set by the one-argument constructor.
	 */
	RestoreWizard parent = null;

	/**
	 * Localized texts of the special combo entries that ask for more choices, compared with the
	 * selected item by equals.
	 */
	private static final String andererAuftrag = RWStrings
			.getString("RestoreWizard.anderer_Auftrag..._5");
	private static final String anderesLaufwerk = RWStrings
	.getString("RestoreWizard.anderes_LW..._6");
	private static final String anderesDatum = RWStrings
	.getString("RestoreWizard.anderes_Datum..._7");

	/**
	 * Prints the stack trace of a locally thrown and caught InstantiationException and leaves
	 * parent null; itemStateChanged reads parent, so the one-argument constructor is the one that
	 * yields a working listener.
	 */
	public RWItemListener() {
		super();
		try {
			throw new InstantiationException(
					"RestoreWizard cannot have null value.");
		} catch (InstantiationException e) {
			e.printStackTrace();
			return;
		}
	}

	public RWItemListener(RestoreWizard parent) {
		super();
		this.parent = parent;
	}

	public void itemStateChanged(ItemEvent event) {

		Object object = event.getSource();
		// Comparison is by reference; the partial and disk-info radio buttons share completeRB's
		// handler, and a source matching none is only traced at trace level 7 or above.
		if (object == parent.getByTasknameRB())
			byTasknameRB_itemStateChanged(event);
		else if (object == parent.getByFilenameRB())
			byFilenameRB_itemStateChanged(event);
		else if (object == parent.getCompleteRB())
			completeRB_itemStateChanged(event);
		else if (object == parent.getNotCompleteRB())
			completeRB_itemStateChanged(event);
		else if (object == parent.getDiskinfoRB())
			completeRB_itemStateChanged(event);
		else if (object == parent.getTaskCB())
			taskCB_itemStateChanged(event);
		else if (object == parent.getFromCB())
			fromCB_itemStateChanged(event);
		else if (object == parent.getToCB())
			toCB_itemStateChanged(event);
		else if (object == parent.getRestoreDriveCB())
			restoreDriveCB_itemStateChanged(event);
		else if (object == parent.getToNewTargetRB())
			toNewTargetRB_itemStateChanged(event);
		else if (object == parent.getToOriginalTargetRB())
			toOriginalTargetRB_itemStateChanged(event);
		else if (object == parent.getTargetNodeCB())
			targetNodeCB_itemStateChanged(event);
		else if (object == parent.getGenRestoreCB())
			genRestoreCB_itemStateChanged(event);
		else if (object == parent.getFilesRB())
			filesRB_itemStateChanged(event);
		else if (object == parent.getHideMigratedCB())
			getHideMigratedCB_itemStateChanged(event);
		else if (object == parent.getGenerationCB())
			getGenerationCB_itemStateChanged(event);
		else if (object == parent.getBrokenBackupsCB())
			getBrokenTasksCB_itemStateChanged(event);
		else if (object == parent.getOriginalMailUserRB())
			getOriginalMailUserRB_itemStateChanged(event);
		else if (object == parent.getNewMailUserRB())
			getNewMailUserRB_itemStateChanged(event);
		else if (object == parent.getOriginalMailFolderRB())
			getOriginalMailFolderRB_itemStateChanged(event);
		else if (object == parent.getNewMailFolderRB())
			getNewMailFolderRB_itemStateChanged(event);
		else if(Trace.actLevel>=7) 
			MessageView.trace("SymItem_itemStateChanged() with no effect: " + event);

	} // itemStateChanged

	private void getNewMailFolderRB_itemStateChanged(ItemEvent event) {

		// Choosing a new mail folder focuses its field before updateInstance; choosing the
		// original folder calls resetInstance instead.
		parent.getNewMailFolder().requestFocus();
		parent.updateInstance();

	} // getNewMailFolderRB_itemStateChanged

	private void getOriginalMailFolderRB_itemStateChanged(ItemEvent event) {

		parent.resetInstance();

	} // getOriginalMailFolderRB_itemStateChanged

	private void getNewMailUserRB_itemStateChanged(ItemEvent event) {

		parent.getNewMailUser().requestFocus();
		parent.updateMailNode();

	} // getNewMailUserRB_itemStateChanged

	private void getOriginalMailUserRB_itemStateChanged(ItemEvent event) {

		parent.resetMailNode();

	} // getOriginalMailUserRB_itemStateChanged

	private void getHideMigratedCB_itemStateChanged(ItemEvent event) {
		// Marks the tasks table changed and refills; Next is enabled only while the tasks table
		// has a selected column, and when fillAllData returns false the Back button is clicked
		// programmatically to leave the page.
		parent.setTasksTableChanged(true);
		boolean isFilled = parent.fillAllData();
		int cnt = parent.getTasksTable().getSelectedColumnCount();
		parent.getWeiterButton().setEnabled(
				cnt > 0
		);
		if (isFilled) {
			parent.getTasksTable().repaint();
		} else {
			parent.getBackwardButton().doClick();
		}
	} // getHideMigratedCB_itemStateChanged

	private void getGenerationCB_itemStateChanged(ItemEvent event) {
		// Marks the task tree changed only when the generation box is enabled and the tasks table
		// has a selected column.
		if (parent.getGenerationCB().isEnabled()) {
        	int cnt = parent.getTasksTable().getSelectedColumnCount();
        	if (cnt > 0) {
        		parent.setTaskTreeChanged(true);
        	}
    	} 
	}

	private void getBrokenTasksCB_itemStateChanged(ItemEvent event) {
		// Same sequence as the hide-migrated handler: refill, set Next from the column selection,
		// repaint or go back.
		parent.setTasksTableChanged(true);
		boolean isFilled = parent.fillAllData();
		int cnt = parent.getTasksTable().getSelectedColumnCount();
		parent.getWeiterButton().setEnabled(
				cnt > 0
		);
		if (isFilled) {
			parent.getTasksTable().repaint();
		} else {
			parent.getBackwardButton().doClick();
		}
	} // getBrokenTasksCB_itemStateChanged

	/**
	 * 'Suche nach: Auftragsname' ausgewählt
	 */
	void byTasknameRB_itemStateChanged(ItemEvent event) {
		try {
			// Widget errors are swallowed, but setTasksTableChanged below sits outside the try and
			// always runs.
			parent.getSearchPatternLabel().setForeground(Color.gray);
			parent.getSearchPatternTextField().setEnabled(false);
			parent.getSearchPatternTextField().setEditable(false);
			parent.getTaskCB().requestFocus();
		} catch (Exception e) {
		}
		parent.setTasksTableChanged(true);

	} // byTasknameRB_itemStateChanged

	/**
	 * 'Suche nach: Filename' ausgewählt
	 */
	void byFilenameRB_itemStateChanged(ItemEvent event) {
		try {
			parent.getSearchPatternLabel().setForeground(Color.black);
			parent.getSearchPatternTextField().setEnabled(true);
			parent.getSearchPatternTextField().setEditable(true);
			parent.getSearchPatternTextField().setBackground(Color.white);
			// A non-empty pattern stored in Globals under "clippedPattern" replaces the field's
			// text; null or empty leaves it as it is.
			String clippedPattern = Globals
					.getClipped("clippedPattern");
			if (clippedPattern != null && clippedPattern.length() > 0)
				parent.getSearchPatternTextField().setText(clippedPattern);
			parent.getSearchPatternTextField().requestFocus();
		} catch (Exception e) {
		}
		parent.setTasksTableChanged(true);
	} // byFilenameRB_itemStateChanged

	/**
	 * Auswahl Complete-, Teil- oder Diskinfo-Restore geändert
	 */
	void completeRB_itemStateChanged(ItemEvent event) {
		// No state-change check, so this runs on both select and deselect of any of the three
		// radio buttons.
		String backupType = String.valueOf(parent.getBackupType());
		parent.setTargetPath(parent.getRestorePath().getText());
		// Leaving disk-info mode restores the saved path. Example: path "/data", choose disk info,
		// so oldTargetPath becomes "/data" and the field shows "/tmp/disk_info"; choose complete,
		// and the target read back is "/tmp/disk_info", replaced by "/data".
		if ((parent.getCompleteRB().isSelected() || parent.getNotCompleteRB()
				.isSelected())
				&& parent.getTargetPath().equals("/tmp/disk_info")) {
			parent.setTargetPath(parent.getOldTargetPath());
		}
		if (parent.getCompleteRB().isSelected()) {
			if (Trace.actLevel >= 7)
				MessageView
						.trace("completeRB_itemStateChanged: completeRB is selected");
			// A complete restore of a backup whose source is "all" clears the mail-backup flag.
			if (parent.getBackupSource().equalsIgnoreCase("all")) {
				parent.setMailBackup(false);
				MessageView
						.trace("completeRB_itemStateChanged: isMailBackup = false");
			}
		} else if (parent.getNotCompleteRB().isSelected()) {
			if (Trace.actLevel >= 7)
				MessageView
						.trace("completeRB_itemStateChanged: notCompleteRB is selected");
			// A partial restore of one of these mail-server backup types counts as a mail backup
			// unless the overwrite flag, set when the files view is chosen, is true.
			if ((backupType.equalsIgnoreCase("slox")
					|| backupType.startsWith("SuSE Linux O")
					|| backupType.equalsIgnoreCase("ox")
					|| backupType.startsWith("Open-Exchange")
					|| backupType.startsWith("Open-Xchange")
					|| backupType.equalsIgnoreCase("scalix") || backupType
					.equalsIgnoreCase("zarafa"))
					&& !parent.isOverwriteMailBackup()) {
				parent.setMailBackup(true);
				if (Trace.actLevel >= 7)
					MessageView
							.trace("completeRB_itemStateChanged: isOverwriteMailBackup="
									+ parent.isOverwriteMailBackup()
									+ " >> isMailBackup=" + parent.isMailBackup());
			} else {
				parent.setMailBackup(false);
				MessageView
						.trace("completeRB_itemStateChanged: isMailBackup = false");
			}
		} else if (parent.getDiskinfoRB().isSelected()) {
			if (Trace.actLevel >= 7)
				MessageView
						.trace("completeRB_itemStateChanged: diskinfoRB is selected");
			parent.setOldTargetPath(parent.getRestorePath().getText());
			parent.setTargetPath("/tmp/disk_info");

		} else {
			if (Trace.actLevel >= 7)
				MessageView
						.trace("completeRB_itemStateChanged: no RB is selected >> return");
			// With no radio button selected the method returns before the path field or target
			// fields are touched.
			return;
		}
		// The chosen target is written back to the path field, then the field sets are switched
		// for mail or non-mail backup.
		parent.getRestorePath().setText(parent.getTargetPath());
		parent.switchTargetFields(parent.isMailBackup());
		parent.switchBackupTypeDependingFields();
		parent.getTabbedPane().repaint();
	}

	/**
	 * 'Auftrag wählen: <anderer Auftrag...>' ausgewählt
	 */
	void taskCB_itemStateChanged(ItemEvent event) {

		// Deselect events are ignored.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			parent.beginWaitingCursor();

			if (event.getItem().equals(andererAuftrag)) /*
														 * if anderer Auftrag...
														 * ?
														 */{
				parent.fillTaskCB();
				// The popup is reopened later so it shows over the refilled list after this event
				// finishes.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						parent.getTaskCB().showPopup();
					}
				});
			} else if (!parent.isSkipUpdateTaskCB()) {
				// Unless the wizard asks to skip, the from, to and source fields are refilled
				// later for the chosen task; endWaitingCursor runs before these deferred fills.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						parent.fillFromCB();
						parent.fillToCB();
						parent.fillSourceTextField();
					}
				});
			}
			parent.endWaitingCursor();
			parent.setTasksTableChanged(true);

		} // if ItemEvent.SELECTED

	} // taskCB_itemStateChanged

	/**
	 * 'Zeitpunkt: <anderes Datum...>' ausgewählt
	 */
	void fromCB_itemStateChanged(ItemEvent event) {
		// Any change, selection or deselection, marks the tasks table changed.
		parent.setTasksTableChanged(true);
		// Only a SELECTED event for the "other date" entry runs the deferred refill. An empty
		// from-list disables Next instead of opening the popup.
		if (event.getStateChange() == ItemEvent.SELECTED && event.getItem().equals(anderesDatum)) /*
												 * if Zeitpunkt:
												 * anderes Datum...
												 * ?
												 */{
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					parent.fillFromCB_viaDB();
					parent.fillToCB();
					if (parent.getFromCBModel().isEmpty()) {
						parent.getWeiterButton().setEnabled(false);
					} else {
						parent.getFromCB().showPopup();
					}
				}
			});
		}
	} // fromCB_itemStateChanged

	/**
	 * Auswahl in toCB geändert
	 */
	void toCB_itemStateChanged(ItemEvent event) {
		parent.setTasksTableChanged(true);
	}

	/**
	 * 'Laufwerk wählen: <anderes Laufwerk...>' ausgewählt
	 */
	void restoreDriveCB_itemStateChanged(ItemEvent event) {

		if (event.getStateChange() == ItemEvent.SELECTED) {

			if (event.getItem().equals(anderesLaufwerk)) /*
														 * if anderes Laufwerk...
														 * ?
														 */{
				parent.fillRestoreDriveCB();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						parent.getRestoreDriveCB().showPopup();
					}
				});
			} else {
				// Fill the interface model for the selected drive.
				parent.fillInterfaceCBModel();
			}
		}
	} // restoreDriveCB_itemStateChanged

	/**
	 * Wiederherstellung auf ein neues Ziel gewählt
	 */
	void toNewTargetRB_itemStateChanged(ItemEvent event) {
		try {
			parent.getFolderCB().setEnabled(true);
			// The folder check box is ticked only when no given restore task is in use; otherwise
			// its state stays as it was.
			if (!parent.useGivenRestoreTask)
				parent.getFolderCB().setSelected(true);
			parent.updateP2();
			parent.getRestorePath().requestFocus();
		} catch (Exception e) {
		}
	} // toNewTargetRB_itemStateChanged

	/**
	 * Wiederherstellung auf das Originalziel gewählt
	 */
	void toOriginalTargetRB_itemStateChanged(ItemEvent event) {

		try {
			// Restoring to the original target disables the folder check box.
			parent.getFolderCB().setEnabled(false);
			if (!parent.useGivenRestoreTask)
				parent.getFolderCB().setSelected(true);
			parent.updateP2();
		} catch (Exception e) {
		}
	} // toOriginalTargetRB_itemStateChanged

	/**
	 * 'Wiederherstellen auf'
	 */
	void targetNodeCB_itemStateChanged(ItemEvent event) {
		try {
			// The target-ID combo follows the target-node combo by index, so both lists must keep
			// the same order; exceptions such as an out-of-range index are swallowed.
			parent.getTargetIDCB().setSelectedIndex(
					parent.getTargetNodeCB().getSelectedIndex());
		} catch (Exception e) {
		}
	}

	/**
	 * Generationenrestore
	 */
	void genRestoreCB_itemStateChanged(ItemEvent event) {
		try {
			// Mirrors the generation-restore box into the generation box.
			parent.getGenerationCB().setSelected(parent.getGenRestoreCB().isSelected());
		} catch (Exception e) {
		}
	}

	void filesRB_itemStateChanged(ItemEvent event) {
		// The files view clears the mail-backup flag and sets overwrite, and the mailbox view does
		// the reverse, which completeRB's handler then honours; afterwards the task tree is marked
		// changed and refilled.
		if (parent.getFilesRB().isSelected()) {
			parent.setMailBackup(false);
			parent.setOverwriteMailBackup(true);
		} else {
			parent.setMailBackup(true);
			parent.setOverwriteMailBackup(false);
		}
		parent.setTaskTreeChanged(true);
		parent.fillTaskTree();

		if (Trace.actLevel >= 7)
			MessageView.trace("filesRB_itemStateChanged: isMailBackup= "
					+ parent.isMailBackup());
	}

}
