/*
 * Handles the restore wizard's buttons: cancel, save, start, help, the default-drive button and
 * the expert options button. Save and start share one validation path that trims the task name,
 * checks the drive and target path, writes the selection file when browser rows are selected, and
 * stores the restore task. Start then checks tape availability and launches the restore at once.
 * Around both, the caller's restore action is disabled while they run and enabled again
 * afterwards, whether or not saving succeeded.
 */
package de.dorrora.sesam.gui.client.wizard.listener;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.wizard.RWExpertOptsDialog;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RWActionListener implements ActionListener {
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	RestoreWizard restoreWizard = null;

	public RWActionListener(RestoreWizard rw) {
		restoreWizard = rw;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == restoreWizard.getAbbrechenButton()) {
			abbrechenButton_actionPerformed();
		} else if (source == restoreWizard.getStoreButton()) {
			restoreWizard.getCaller().enableRestore(false);
			if (storeButton_actionPerformed()) {
				informSaved();
				restoreWizard.getRestoreWizardDialog().doDisposeAction();
			}
			restoreWizard.getCaller().enableRestore(true);
		} else if (source == restoreWizard.getStartButton()) {
			startButton_actionPerformed();
		} else if (source == restoreWizard.getHilfeButton()) {
			hilfeButton_actionPerformed();
		} else if (source == getRWComponents().getMemButton()) {
			memButton_actionPerformed();
		} else if (source == getRWComponents().getExpertButton()) {
			expertButton_actionPerformed();
		}
	}

	void abbrechenButton_actionPerformed() {
		if (restoreWizard.isDirectCallViaFrame()) {
			restoreWizard.getCaller().enableRestore(true);
		}
	}

	/**
	 * Returns true only when writeToRestoreTaskTable does; each failed check shows an error dialog
	 * and returns false. Spaces in the name become underscores after trimming, so '  daily restore
	 * ' is stored as 'daily_restore'.
	 */
	private boolean storeButton_actionPerformed() {
		boolean result = false;
		String s = getRWComponents().getRTaskTextField().getText().trim();
		s = s.replaceAll(" ", "_");
		restoreWizard.setRestoreName(s);
		// The check reads back the stored name, so an entry made only of blanks is rejected here.
		if (restoreWizard.getRestoreName().length() < 1) {
			JXOptionPane.showMessageDialog(restoreWizard.getRestoreWizardDialog(), RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_angeben_!_549"),
					RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
			return result;
		}
		Object oNo = getRWComponents().getRestoreDriveCB().getSelectedItem();
		// A missing or empty drive selection skips everything below and falls through to the drive
		// number error.
		if (oNo != null && !((String) oNo).equals("")) {
			if (getRWComponents().getToNewTargetRB().isSelected() && getRWComponents().getRestorePath().getText().equals("")) {
				JXOptionPane.showMessageDialog(restoreWizard.getRestoreWizardDialog(), RWStrings.getString("RestoreWizard.Bitte_Zielpfad_angeben_!_555"),
						RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
				return result;
			}
			// The selection file is written only when rows are selected in the file browser; its
			// outcome is only logged and does not affect the result.
			int rows = getRWComponents().getPanelBrowser().getSelectedRowCount();
			boolean isTaskTreeFilled = rows > 0;
			if (isTaskTreeFilled) {
				String sel = restoreWizard.writeTreeToFile();
				if (sel == null)
					sesamLogger.info("no sel-File written.");
				else
					sesamLogger.info("sel-File '" + sel + "' written");
			}
			result = restoreWizard.writeToRestoreTaskTable();
			return result;
		}
		JXOptionPane.showMessageDialog(restoreWizard.getRestoreWizardDialog(), RWStrings.getString("RestoreWizard.Bitte_Laufwerksnummer_angeben_!_551"),
				RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
		return result;
	}

	/**
	 * The dialog is disposed in every case, also when proveCrypt fails and nothing is written or
	 * started.
	 */
	void doStartActionPerformed() {
		if (restoreWizard.isDirectCallViaFrame()) {
			restoreWizard.getCaller().enableRestore(true);
		}
		if (restoreWizard.proveCrypt()) {
			restoreWizard.writeToDirectTables();
			informStarted();
		}
		restoreWizard.getRestoreWizardDialog().doDisposeAction();
	}

	/**
	 * Start first runs the full save. When useSingleTapeDrive is false, the missing tapes in the
	 * loader are checked, and if any are missing the user must confirm before the restore starts.
	 */
	private void startButton_actionPerformed() {
		restoreWizard.getCaller().enableRestore(false);
		if (storeButton_actionPerformed()) {
			boolean b = restoreWizard.useSingleTapeDrive();
			if (b) {
				doStartActionPerformed();
			} else {
				Vector missingLabels = restoreWizard.getMissingTapesInLoader();
				if (missingLabels.isEmpty() || askStartWithMissingTapes(missingLabels)) {
					doStartActionPerformed();
				}
			}
		}
		restoreWizard.getCaller().enableRestore(true);
	}

	/**
	 * Lists each missing label on its own line, indented by three spaces, between the localized
	 * text parts. The options are custom Yes/No strings with No preselected. showOptionDialog
	 * returns the chosen index, so Yes gives 0, which equals YES_OPTION, while closing the dialog
	 * gives a negative value and counts as no.
	 */
	private boolean askStartWithMissingTapes(Vector missingLabels) {
		String newline = System.getProperty("line.separator");
		StringBuffer text = new StringBuffer();
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_1"));
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_2"));
		text.append(newline);
		text.append(newline);
		for (int i = 0; i < missingLabels.size(); i++) {
			text.append("   ");
			text.append(missingLabels.elementAt(i));
			text.append(newline);
		}
		text.append(newline);
		text.append(newline);
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_3"));
		text.append(newline);
		text.append(newline);
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_4"));
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_5"));
		text.append(newline);
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_6"));
		text.append(restoreWizard.getRestoreName());
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_7"));
		text.append(newline);
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_8"));
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_9"));
		text.append(newline);
		text.append(newline);
		text.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_10"));

		String strYes = RWStrings.getString("RestoreWizard.Ja_254");
		String strNo = RWStrings.getString("RestoreWizard.Nein_255");
		int a = JXOptionPane.showOptionDialog(restoreWizard.getRestoreWizardDialog(), text.toString(), RestoreWizard.sTitle, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, new Object[] { strYes, strNo }, strNo);
		return (a == JOptionPane.YES_OPTION);
	}

	/**
	 * The dialog is modal, so the caller's disposal of the wizard runs only after it has gone
	 * away.
	 */
	private void informSaved() {
		TimedDialog td = new TimedDialog(RestoreWizard.sTitle, "", RWStrings.getString("RestoreWizard.Ruecksicherungstask_gespeichert_675"), "", 1500);

		td.setModal(true);

		td.setVisible(true);
	}

	private void informStarted() {
		TimedDialog td = new TimedDialog(RestoreWizard.sTitle, "", RWStrings.getString("RestoreWizard.___________Sofort-R_u00FCcksicherung_gestartet._674"), "", 1500);

		td.setModal(true);

		td.setVisible(true);
	}

	void hilfeButton_actionPerformed() {
		ProgramExecuter.startBrowser(RWStrings.getString("restorewizard"));
	}

	void memButton_actionPerformed() {
		restoreWizard.setDefaultDrive();
	}

	/**
	 * The expert dialog opens only when the selected task table has rows. It receives the task,
	 * its date turned into a stamp, the run count, the task type, the pre/post setting and the
	 * wizard's database connection. The wait cursor is ended after the modal dialog closes.
	 */
	private void expertButton_actionPerformed() {
		restoreWizard.beginWaitingCursor();
		if (getRWComponents().getSelectedTaskTable().getRowCount() > 0) {
			String auftrag = restoreWizard.getTask();
			String datum = restoreWizard.getDatum();
			datum = DateUtils.makeDateStamp(datum);
			String lauf = restoreWizard.getCnt();
			TaskType backupType = restoreWizard.getTaskType();
			String rPrePost = restoreWizard.getRPrePost();
			LocalDBConns conn = RestoreWizard.getDbConnection();
			RWExpertOptsDialog dlg = new RWExpertOptsDialog(restoreWizard, auftrag, datum, lauf, backupType, rPrePost, conn);
			dlg.setModal(true);
			dlg.setVisible(true);
		}
		restoreWizard.endWaitingCursor();
	}

	private RWComponents getRWComponents() {
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}
}
