/*
 * Routes clicks from the restore wizard's buttons to handlers by comparing each event source with
 * the buttons the RestoreWizard exposes. The forward handler steps through the tabbed pane and
 * skips from tab 2 to tab 4 when the task-complete checkbox is set. On the last tab it validates
 * and saves the restore task, then starts it at once, asking first if tapes are missing from the
 * loader. Saving and starting both pass through storeButton_actionPerformed, with the caller's
 * restore entry disabled around the work, and every finishing path closes the wizard through
 * disposeParent.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.browser.CliBroDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RWActionListener implements ActionListener {

	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Every read and write of wizard state goes through this reference; it is not checked, so a
	 * null parent fails on the first event.
	 */
	RestoreWizard parent = null;

	// ==================================================

	public RWActionListener(RestoreWizard parent) {
		this.parent = parent;
	}

	// ==================================================

	@Override
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		// Sources are matched by identity, and an event from any other component is ignored.
		if (object == parent.getWeiterButton()) {
			weiterButton_actionPerformed();
		} else if (object == parent.getBackwardButton()) {
			backwardButton_actionPerformed();
		} else if (object == parent.getAbbrechenButton()) {
			abbrechenButton_actionPerformed();
		} else if (object == parent.getSearchButton()) {
			searchButton_actionPerformed();
		} else if (object == parent.getStoreButton()) {
			// The restore entry is disabled while saving and re-enabled afterwards whatever the
			// outcome; only a successful save shows the confirmation and closes the wizard.
			parent.getCaller().enableRestore(false);
			if (storeButton_actionPerformed()) {
				informSaved();
				disposeParent();
			}
			parent.getCaller().enableRestore(true);
		} else if (object == parent.getHilfeButton()) {
			hilfeButton_actionPerformed();
		} else if (object == parent.getMemButton()) {
			memButton_actionPerformed();
		} else if (object == parent.getExpertButton()) {
			expertButton_actionPerformed();
		} else if (object == parent.getCliBroButton()) {
			cliBroButton_actionPerformed();
		} else if (object == parent.getButtonExtendedSearch()) {
			buttonExtendedSearch_actionPerformed();
		} // else if
	}

	// ==================================================

	void disposeParent() {
		// Bounds are stored before hiding the wizard, and exceptions from hiding or disposing are
		// swallowed so closing never throws to the caller.
		Placer.saveBounds(parent);
		try {
			parent.setVisible(false);
			parent.dispose();
		} catch (Exception ignored) {
		}
	}

	// ==================================================

	void weiterButton_actionPerformed() {
		sesamLogger.debug("RWActionListener.weiterButton_actionPerformed -- TabbedPane selected index = "
				+ parent.getTabbedPane().getSelectedIndex());
		try {
			// If reading the selected index fails, the previously stored tab index stays in use.
			parent.setCurTabIndex(parent.getTabbedPane().getSelectedIndex());
		} catch (Exception ignored) {
		}

		// On tab 2 with filename search chosen, an empty pattern blocks advancing; text of only
		// spaces is not equal to "" and passes.
		if ((parent.getCurTabIndex() == 2) && (parent.getByFilenameRB().isSelected())
				&& (parent.getSearchPatternTextField().getText().equals(""))) {
			JXOptionPane.showMessageDialog(parent,
					RWStrings.getString("RestoreWizard.Bitte_geben_Sie_einen_Suchbegriff_f_u00FCr_einen__nDateinamen_oder_Pfad_ein._178"),
					RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
			parent.getSearchPatternTextField().requestFocus();
		} else if ((parent.getCurTabIndex() == 2) && parent.getTaskCompleteCB().isSelected()) {
			// With the task complete, tab 3 is skipped: from index 2 the pane jumps to index 4,
			// and a "scalix" backup type (any case) clears the mail-backup flag.
			String backupType = parent.getBackupType();
			if (backupType.equalsIgnoreCase("scalix")) {
				parent.setMailBackup(false);
			}
			// jump to page 5
			parent.getTabbedPane().setSelectedIndex(4);
		} else if (parent.getCurTabIndex() < parent.getMaxTabIndex()) {
			// For example, index 1 with a maximum of 4 moves to index 2.
			parent.getTabbedPane().setSelectedIndex(parent.getCurTabIndex() + 1);
		} else if (parent.getCurTabIndex() == parent.getMaxTabIndex()) {
			// On the last tab the task is saved first, and the restore is started only if the save
			// returned true.
			parent.getCaller().enableRestore(false);
			if (storeButton_actionPerformed()) {
				// With a single tape drive the loader is not checked; otherwise an empty
				// missing-label list starts directly, and a non-empty one needs the user's yes.
				boolean isSingleTapeDrive = parent.useSingleTapeDrive();
				if (isSingleTapeDrive) {
					startButton_actionPerformed();
				} else {
					Vector missingLabels = parent.getMissingTapesInLoader();
					if (missingLabels.isEmpty() || askStartWithMissingTapes(missingLabels)) {
						startButton_actionPerformed();
					}
				}
			}
			parent.getCaller().enableRestore(true);
		} // else if
	}

	// ==================================================

	void backwardButton_actionPerformed() {
		try {
			parent.setCurTabIndex(parent.getTabbedPane().getSelectedIndex());
		} catch (Exception ignored) {
		}

		if (parent.getCurTabIndex() == 3) {
		}

		// Mirrors the forward shortcut: from index 4 with the task complete it returns to index 2;
		// at index 0 nothing changes.
		if ((parent.getCurTabIndex() == 4) && parent.getTaskCompleteCB().isSelected()) {
			// jump back to page 3
			parent.getTabbedPane().setSelectedIndex(2);
		} else if (parent.getCurTabIndex() > 0) {
			parent.getTabbedPane().setSelectedIndex(parent.getCurTabIndex() - 1);
		} // else if
	}

	// ==================================================

	void abbrechenButton_actionPerformed() {
		// The caller's restore entry is re-enabled only when the wizard was opened directly from
		// the frame.
		if (parent.isDirectCallViaFrame()) {
			parent.getCaller().enableRestore(true);
		}
		disposeParent();
	}

	// ==================================================

	void searchButton_actionPerformed() {
		// The search dialog is non-modal, so show returns at once and the wait cursor ends as soon
		// as the dialog appears.
		parent.beginWaitingCursor();

		String auftrag = parent.getTask();
		String datum = parent.getDatum();
		// The wizard's date is converted to a date stamp before it is handed to the dialog.
		datum = DateUtils.makeDateStamp(datum);
		String lauf = parent.getCnt();

		LocalDBConns conn = RestoreWizard.getDbConnection();
		// The dialog is kept on the parent via setDialog, unlike the expert and extended search
		// dialogs.
		parent.setDialog(new RWSearchDialog(parent, auftrag, datum, lauf, conn));
		parent.getDialog().setModal(false);
		parent.getDialog().show();
		parent.endWaitingCursor();
	}

	// ==================================================

	boolean storeButton_actionPerformed() {
		// Checks run in order name, drive, target path; the first failure shows an error and
		// returns false without writing anything.
		boolean result = false;
		// first step: verify if all mandatory data are in place...
		String restoreTask = parent.getRTaskTextField().getText().trim();
		// Trimmed, then spaces become underscores, e.g. " daily run " gives "daily_run"; the name
		// is stored on the parent even if a later check fails.
		restoreTask = restoreTask.replaceAll(" ", "_");

		parent.setRestoreName(restoreTask);
		if (parent.getRestoreName().length() < 1) {
			JXOptionPane.showMessageDialog(parent,
					RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_angeben_!_549"),
					RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
			return result;
		}
		Object selectedDrive = parent.getRestoreDriveCB().getSelectedItem();
		// A null or empty drive selection is rejected.
		if (selectedDrive == null || ((String) selectedDrive).equals("")) {
			JXOptionPane.showMessageDialog(parent,
					RWStrings.getString("RestoreWizard.Bitte_Laufwerksnummer_angeben_!_551"),
					RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
			return result;
		}
		// A target path is required only when restoring to a new target, and it is compared
		// without trimming.
		if (parent.getToNewTargetRB().isSelected() && parent.getRestorePath().getText().equals("")) {
			JXOptionPane.showMessageDialog(parent,
					RWStrings.getString("RestoreWizard.Bitte_Zielpfad_angeben_!_555"),
					RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
			return result;
		}
		// all mandatory data in place.
		int linesWritten = 0;
		// The task tree is written to a file only when filled; the returned value depends solely
		// on writeToRestoreTaskTable.
		if (parent.isTaskTreeFilled()) {
			linesWritten = parent.writeTreeToFile();
		}
		result = parent.writeToRestoreTaskTable();
		return result;
	}

	// ==================================================

	void startButton_actionPerformed() {
		// Called only after a successful save: writes the direct tables, shows the start notice,
		// then closes the wizard.
		if (parent.isDirectCallViaFrame()) {
			parent.getCaller().enableRestore(true);
		}
		parent.writeToDirectTables();
		informStarted();
		disposeParent();
	}

	// ==================================================

	private boolean askStartWithMissingTapes(Vector missingLabels) {
		// The message holds two intro texts, a blank line, each missing label indented by three
		// spaces on its own line, then further texts that include the restore name.
		String newline = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_1"));
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_2"));
		sb.append(newline);
		sb.append(newline);
		for (int i = 0; i < missingLabels.size(); i++) {
			sb.append("   ");
			sb.append(missingLabels.elementAt(i));
			sb.append(newline);
		} // for
		sb.append(newline);
		sb.append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_3"));
		sb.append(newline);
		sb.append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_4"));
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_5"));
		sb.append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_6"));
		sb.append(parent.getRestoreName());
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_7"));
		sb.append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_8"));
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_9"));
		sb.append(newline);
		sb.append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_10"));

		String strYes = RWStrings.getString("RestoreWizard.Ja_254");
		String strNo = RWStrings.getString("RestoreWizard.Nein_255");
		// "No" is the initial choice; closing the dialog yields an answer other than YES_OPTION,
		// so it counts as no.
		int answer = JXOptionPane.showOptionDialog(parent, sb.toString(), RestoreWizard.sTitle, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, new Object[]{strYes, strNo}, strNo);
		return (answer == JOptionPane.YES_OPTION);
	}

	// ==================================================

	private void informSaved() {
		TimedDialog timedDialog = new TimedDialog(RestoreWizard.sTitle, "",
				RWStrings.getString("RestoreWizard.Ruecksicherungstask_gespeichert_675"), "", 1500);
		// Modal, so show blocks until the dialog closes, and disposeParent runs only afterwards.
		timedDialog.setModal(true);
		timedDialog.show();
	}

	// ==================================================

	private void informStarted() {
		TimedDialog timedDialog = new TimedDialog(RestoreWizard.sTitle, "",
				RWStrings.getString("RestoreWizard.___________Sofort-R_u00FCcksicherung_gestartet._674"), "", 1500);
		// Modal like the save notice, so the wizard closes only after this dialog is gone.
		timedDialog.setModal(true);
		timedDialog.show();
	}

	// ==================================================

	void hilfeButton_actionPerformed() {
		// Opens a browser with the text looked up under the key "restorewizard".
		ProgramExecuter.startBrowser(RWStrings.getString("restorewizard"));
	}

	// ==================================================

	void memButton_actionPerformed() {
		// remember the selected drive to be used as the default.
		parent.setDefaultDrive();
	}

	// ==================================================

	void expertButton_actionPerformed() {
		parent.beginWaitingCursor();

		String auftrag = parent.getTask();
		String datum = parent.getDatum();
		datum = DateUtils.makeDateStamp(datum);
		String lauf = parent.getCnt();
		String backupType = parent.getBackupType();
		String rPrePost = parent.getRPrePost();

		LocalDBConns conn = RestoreWizard.getDbConnection();
		// Like the search dialog, but it also receives the backup type and the pre/post value, and
		// is not stored on the parent.
		RWExpertOptsDialog dlg = new RWExpertOptsDialog(parent, auftrag, datum, lauf, backupType, rPrePost, conn);
		dlg.setModal(false);
		dlg.show();
		parent.endWaitingCursor();
	}

	// ==================================================

	void cliBroButton_actionPerformed() {
		String host = "";
		// The host is the text of the target node's current selection.
		host = parent.getTargetNodeCB().getSelectedItem().toString();
		CliBroDialog cliBroDialog = new CliBroDialog(parent, host, RestoreWizard.getDbConnection());
		cliBroDialog.setSelectionMode("restore");
		// The dialog receives the restore path field through setCallingTextField; it is not shown
		// from here.
		cliBroDialog.setCallingTextField(parent.getRestorePath());
	}

	// ==================================================

	private void buttonExtendedSearch_actionPerformed() {
		parent.beginWaitingCursor();
		RestoreWizard restoreWizard = (RestoreWizard) parent;
		// The wait cursor ends once show returns.
		ExtendedSearchDialog dialog = new ExtendedSearchDialog(restoreWizard, RestoreWizard.getDbConnection());
		dialog.show();
		parent.endWaitingCursor();
	}

}
