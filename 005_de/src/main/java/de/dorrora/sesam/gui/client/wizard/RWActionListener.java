/*
 * Routes each button click of the restore wizard to a handler that reads and changes the shared
 * RestoreWizard parent. Next and back move the parent's tabbed pane, skipping the files tab when a
 * complete task is restored. On the last tab Next turns into start: it validates and saves the
 * restore task, checks the loader for missing tapes, then writes the start tables and closes the
 * wizard. Store only saves and closes. While saving or starting, restore on the calling Frame is
 * switched off and switched back on afterwards.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.browser.CliBroDialog;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class RWActionListener implements ActionListener {

	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * The wizard whose widgets and state every handler reads and writes; it is set once by the
	 * constructor and is never null-checked here.
	 */
	RestoreWizard	       parent = null;

	public RWActionListener(RestoreWizard parent) {
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatch compares by identity against each button the wizard exposes, so an event from
		// any other source is ignored.
		Object source = e.getSource();
		if (source == parent.getWeiterButton()) {
			weiterButton_actionPerformed();
		} else if (source == parent.getBackwardButton()) {
			backwardButton_actionPerformed();
		} else if (source == parent.getAbbrechenButton()) {
			abbrechenButton_actionPerformed();
		} else if (source == parent.getSearchButton()) {
			searchButton_actionPerformed();
		} else if (source == parent.getStoreButton()) {
			((Frame) parent.getCaller()).enableRestore(false);
			// Restore on the calling Frame stays disabled while saving; the wizard closes only
			// when validation passed, otherwise it stays open for correction.
			if (storeButton_actionPerformed()) {
				informSaved();
				disposeParent();
			}
			((Frame) parent.getCaller()).enableRestore(true);
		} else if (source == parent.getHilfeButton()) {
			hilfeButton_actionPerformed();
		} else if (source == parent.getMemButton()) {
			memButton_actionPerformed();
		} else if (source == parent.getExpertButton()) {
			expertButton_actionPerformed();
		} else if (source == parent.getCliBroButton()) {
			cliBroButton_actionPerformed();
		} else if (source == parent.getButtonExtendedSearch()) {
			// The extended-search button opens the search dialog with style 2.
			buttonLuceneSearch_actionPerformed(2);
		}
	}

	void disposeParent() {
		// Bounds are saved before hiding so the dialog's last position is kept; exceptions from
		// hiding or disposing are swallowed so callers always go on.
		Placer.saveBounds(parent.getRestoreWizardDialog());
		try {
			parent.getRestoreWizardDialog().setVisible(false);
			parent.getRestoreWizardDialog().dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Advances from the tab currently shown; on the last tab this becomes the start action.
	 */
	public void weiterButton_actionPerformed() {

		sesamLogger.debug("RWActionListener.weiterButton_actionPerformed -- TabbedPane selected index = " + parent.getTabbedPane().getSelectedIndex());
		try {
			// If reading the pane fails, the previously stored index stays in effect.
			parent.setCurTabIndex(parent.getTabbedPane().getSelectedIndex());
		} catch (Exception ex) {
		};

		// Nach "Weiter" Dateinamen fuer Suche verlangen
		if (parent.getCurTabIndex() == 2 &&
		    parent.getByFilenameRB().isSelected()  &&
				    parent.getSearchPatternTextField().getText().equals("")) {

			// No tab is selected in this branch, so the user stays on tab 2 with focus in the
			// pattern field.
			JXOptionPane.showMessageDialog(parent.getRestoreWizardDialog(),
			    RWStrings.getString("RestoreWizard.Bitte_geben_Sie_einen_Suchbegriff_f_u00FCr_einen__nDateinamen_oder_Pfad_ein._178"),
			    RestoreWizard.sTitle, JXOptionPane.ERROR_MESSAGE);
			parent.getSearchPatternTextField().requestFocus();
        }
		// Nach "Weiter" Startseite anzeigen, falls schon erledigt
		else if (parent.getCurTabIndex() == 2 &&
		    parent.getTaskCompleteCB().isSelected()) {
			// String.valueOf keeps a null backup type from throwing in the comparison below.
			String backupType = String.valueOf(parent.getBackupType());
			if (backupType.equalsIgnoreCase("scalix")) {
				parent.setMailBackup(false);
			}
			// Jumps from tab 2 straight to tab 4, skipping the files tab 3; backward mirrors this
			// jump.
			parent.getTabbedPane().setSelectedIndex(4);
		}
		// normaler Fall
		else if (parent.getCurTabIndex() < parent.getMaxTabIndex()) {
			// falls wir aus dem "FILTER"-Tab kommen, gemachte Filter übernehmen
			if (parent.getCurTabIndex() == 1) {
				// Leaving the filter tab (index 1) reloads the tasks table; the show-all checkbox
				// decides whether fillAllData gets true or false, and the changed flag marks the
				// table as rebuilt.
				if (parent.getCbShowAllResults().isSelected()) {
					parent.clearTable();
					parent.setTasksTableChanged(true);
					parent.fillAllData(true);
				}
				else {
					parent.clearTable();
					parent.setTasksTableChanged(true);
					parent.fillAllData(false);
				}
			}
			// Example: from tab 1 with a maximum of 4 this selects tab 2; selecting the tab is
			// what moves the wizard on.
			parent.getTabbedPane().setSelectedIndex(parent.getCurTabIndex() + 1);
		} else if (parent.getCurTabIndex() == parent.getMaxTabIndex()) { // Start!
			((Frame) parent.getCaller()).enableRestore(false);
			// evtl. fehlende Label in einem Vector sammeln und vor dem eigentlichen
			// Start nachfragen

			if (storeButton_actionPerformed()) {
				// bei single-tape-drive muss kein Dialog erscheinen
				boolean singleTapeDrive = parent.useSingleTapeDrive();
				if (singleTapeDrive) {
					// keine vermissten Medien anzeigen
					startButton_actionPerformed();
				} else {
					// Declining the dialog below leaves the wizard open, but the task was already
					// saved by storeButton_actionPerformed.
					Vector<String> missingLabels = parent.getMissingTapesInLoader();
					// bei komplett geladene Loader -> kein Dialog
					// oder Benutzer kann erst mal alle fehlenden Tapes nachladen
					if (missingLabels.isEmpty() || askStartWithMissingTapes(missingLabels)) {
						startButton_actionPerformed();
					}
				}
			}

			((Frame) parent.getCaller()).enableRestore(true);
		}
	}

	/**
	 * From tab 4 with the complete-task box set it returns to tab 2, skipping tab 3; on tab 0
	 * nothing happens because there is no earlier tab.
	 */
	void backwardButton_actionPerformed() {
		try {
			parent.setCurTabIndex(parent.getTabbedPane().getSelectedIndex());
		} catch (Exception ex) {
		};
		if (parent.getCurTabIndex() == 3) {
		}
		if (parent.getCurTabIndex() == 4 && parent.getTaskCompleteCB().isSelected()) {
			parent.getTabbedPane().setSelectedIndex(2);
		}
		else if (parent.getCurTabIndex() > 0) {
			parent.getTabbedPane().setSelectedIndex(parent.getCurTabIndex() - 1);
		}
	}

	void abbrechenButton_actionPerformed() {
		// Restore on the Frame is re-enabled only when the wizard was opened directly from it; the
		// wizard then closes without saving.
		if (parent.isDirectCallViaFrame()) {
			((Frame) parent.getCaller()).enableRestore(true);
		}
		disposeParent();
	}

	void searchButton_actionPerformed() {
		parent.beginWaitingCursor();
		// The search dialog gets the selected task's name, the date converted to a stamp and the
		// run counter; it is non-modal and kept on the parent, so other code can reach it.
		String auftrag = parent.getTask().getName();

		String datum = parent.getDatum();
		datum = DateUtils.makeDateStamp(datum);

		String lauf = parent.getCnt();
		LocalDBConns dbCon = parent.getServerConnection();
		parent.setDialog(new RWSearchDialog(parent, auftrag, datum, lauf, dbCon));
		parent.getDialog().setModal(false);
		parent.getDialog().show();
		parent.endWaitingCursor();
	}

	/**
	 * Validates name, drive and target path in that order and stops at the first failure with an
	 * error message. Returns true after the database write.
	 */
	boolean storeButton_actionPerformed() {

		boolean result = false;

		String restoreTask = parent.getRTaskTextField().getText().trim();
		// Example: " my restore " is trimmed to "my restore" and stored as "my_restore"; an
		// all-blank field becomes empty and fails the check below.
		restoreTask = restoreTask.replaceAll(" ", "_");
		parent.setRestoreName(restoreTask);

		if (parent.getRestoreName().length() < 1){
			JXOptionPane.showMessageDialog(parent.getRestoreWizardDialog(),
			    RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_angeben_!_549"),
			    RestoreWizard.sTitle, JXOptionPane.ERROR_MESSAGE);
			return result;
		}
		Object drive = parent.getRestoreDriveCB().getSelectedItem();
		// The cast assumes the combo box holds strings; null and empty both count as no drive.
		if (drive == null || ((String) drive).equals("")){
			JXOptionPane.showMessageDialog(parent.getRestoreWizardDialog(),
			    RWStrings.getString("RestoreWizard.Bitte_Laufwerksnummer_angeben_!_551"),
			    RestoreWizard.sTitle, JXOptionPane.ERROR_MESSAGE);
			return result;
		}
		// A target path is only required when restoring to a new target.
		if (parent.getToNewTargetRB().isSelected() && parent.getRestorePath().getText().equals("")){
			JXOptionPane.showMessageDialog(parent.getRestoreWizardDialog(),
			    RWStrings.getString("RestoreWizard.Bitte_Zielpfad_angeben_!_555"),
			    RestoreWizard.sTitle, JXOptionPane.ERROR_MESSAGE);
			return result;
		}
		int linesWritten = 0;
		// The tree selection is written only when the task tree was filled; the restore task table
		// is written in every case that passed validation.
		if (parent.isTaskTreeFilled()) {
			// Auswahl schreiben
			linesWritten = parent.writeTreeToFile();
		}
		// und in DB schreiben
		parent.writeToRestoreTaskTable();
		result = true;

		return result;
	}

	/**
	 * The start tables are written and the notice shown only when proveCrypt passes; the wizard
	 * closes either way, so a failed check ends it without starting.
	 */
	void startButton_actionPerformed() {

		if (parent.isDirectCallViaFrame()) {
			((Frame) parent.getCaller()).enableRestore(true);
		}
		if (parent.proveCrypt()) {
			// in die Tabellen schreiben
			parent.writeToDirectTables();

			// Info erzeugen, dass die Ruecksicherung gestartet wurde
			informStarted();
		}
		disposeParent();
	}

	/**
	 * @param missingLabels
	 * @return false wenn Abbruch, true wenn trotz fehlender Medien gestartet werden soll
	 */
	private boolean askStartWithMissingTapes(Vector<String> missingLabels) {
		// Builds the question from text fragments, one indented line per missing label and the
		// restore name, then asks with strNo preselected so the default answer does not start the
		// restore.
		String newline = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_1"));
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_2"));
		sb.append(newline).append(newline);
		for (int i = 0; i < missingLabels.size(); i++) {
			sb.append("   ").append(missingLabels.elementAt(i)).append(newline);
		}
		sb.append(newline).append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_3")).append(newline)
		        .append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_4"))
		        .append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_5")).append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_6"))
		        .append(parent.getRestoreName())
		        .append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_7"))
		        .append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_8"))
		        .append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_9")).append(newline)
		        .append(newline);
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_10"));

		String strYes = RWStrings.getString("RestoreWizard.Ja_254");
		String strNo = RWStrings.getString("RestoreWizard.Nein_255");
		int answer = JXOptionPane.showOptionDialog(parent.getRestoreWizardDialog(), sb.toString(), RestoreWizard.sTitle,
		    JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null, new Object[] { strYes, strNo },
		    strNo);
		return answer == JXOptionPane.OK_OPTION;
	}

	private void informSaved() {
		// Shown modally, so disposeParent runs only after this notice returns.
		TimedDialog ti = new TimedDialog(RestoreWizard.sTitle, "", RWStrings
		        .getString("RestoreWizard.Ruecksicherungstask_gespeichert_675"), "", 1500);
		ti.setModal(true);
		ti.show();
	}

	private void informStarted() {
		// Same modal pattern as informSaved, used after the start tables were written.
		TimedDialog ti = new TimedDialog(RestoreWizard.sTitle, "", RWStrings
		        .getString("RestoreWizard.___________Sofort-R_u00FCcksicherung_gestartet._674"), "", 1500);
		ti.setModal(true);
		ti.show();
	}

	void hilfeButton_actionPerformed() {
		// Help is opened in the browser, keyed by this listener's class.
		ProgramExecuter.startBrowser(getClass());
	}

	void memButton_actionPerformed() {
		parent.setDefaultDrive();
	}

	/**
	 * Expertenschalter: Pre-/Postprocessing
	 */
	void expertButton_actionPerformed() {
		parent.beginWaitingCursor();
		Tasks auftrag;
		String datum, lauf;
		TaskTypes backupType;
		PrePost rPrePost;
		LocalDBConns dbCon;

		// The expert dialog opens only when the selected-task table has at least one row; with
		// none, the click only toggles the wait cursor.
		if (parent.getSelectedTaskTable().getRowCount() > 0) {
			auftrag = parent.getTask();
			datum = parent.getDatum();
			datum = DateUtils.makeDateStamp(datum);
			lauf = parent.getCnt();
			backupType = parent.getTaskType();
			rPrePost = parent.getRPrePost();
			dbCon = parent.getServerConnection();
			RWExpertOptsDialog dlg = new RWExpertOptsDialog(parent.getRestoreWizardDialog(), parent, auftrag, datum, lauf,
			        backupType, rPrePost, dbCon);
			dlg.setModal(false);
			dlg.show();
		}
		parent.endWaitingCursor();
	}

	void cliBroButton_actionPerformed() {
		String selhost = "";

		// The client browser lists the host currently selected as target node, runs in restore
		// mode and writes its chosen path into the wizard's restore path field.
		selhost = parent.getTargetNodeCB().getSelectedItem().toString();
		CliBroDialog cliBroDialog = new CliBroDialog(parent, selhost,
		        parent.getServerConnection());
		cliBroDialog.setSelectionMode("restore");
		cliBroDialog.setCallingTextField(parent.getRestorePath());
	}

	private void buttonExtendedSearch_actionPerformed() {
		parent.beginWaitingCursor();
		try {
			new ExtendedSearchDialog(parent, parent.getServerConnection()).setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		parent.endWaitingCursor();
	}

	private void buttonLuceneSearch_actionPerformed(int style) {
		// Any Exception is printed and swallowed, so endWaitingCursor still runs after a failure
		// to open the dialog.
		parent.beginWaitingCursor();
		try {
			if ("devuser".equalsIgnoreCase(System.getProperty("user.name"))) {
				RestoreWizardDialog rwd = parent.getRestoreWizardDialog();
				rwd.setVisible(true);
			} else {
				LuceneSearchDialog lsd = new LuceneSearchDialog(parent, style);
				lsd.setVisible(true);
			}
		} catch (java.lang.IllegalStateException ise) {
			ise.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		parent.endWaitingCursor();
	}
}
