/*
 * Routes button clicks from the restore wizard dialog to handlers that switch its tabs, check and
 * save a restore task, start an immediate restore, or open helper dialogs. Every handler reads and
 * writes state through the RestoreWizard held in parent, including the stored current tab index,
 * so parent must be set by the one-argument constructor before any event arrives. Finishing always
 * goes through storeButton_actionPerformed first. Only when its checks pass and the task table
 * write succeeds does the wizard start at once, or first ask about tapes missing from the loader.
 * While a save runs, restore is disabled on the caller and re-enabled afterwards.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.browser.CliBroDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RWActionListener implements ActionListener {
	/**
	 * Stays null unless the wizard is passed to the constructor; every handler dereferences it
	 * without a check.
	 */
	RestoreWizard parent = null;

	/**
	 * Throws and catches an exception locally only to print its stack trace, so nothing reaches
	 * the caller and parent stays null.
	 */
	public RWActionListener() {
		try {
			throw new InstantiationException("RestoreWizard cannot have null value.");
		} catch (InstantiationException  e) {
			e.printStackTrace();
		}
	}
	
	public RWActionListener(RestoreWizard p) {
		parent = p;
	}
	
	
	/**
	 * Compares the event source by identity against each button the wizard exposes; a source
	 * matching none of them is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
    if (source == parent.getWeiterButton()) {
    	weiterButton_actionPerformed();
    }
    else if (source == parent.getBackwardButton()) {
    	backwardButton_actionPerformed();
    }
    else if (source == parent.getAbbrechenButton()) {
    	abbrechenButton_actionPerformed();
    }
    else if (source == parent.getSearchButton()) {
    	searchButton_actionPerformed();
    }
    else if (source == parent.getStoreButton()) {
    	// Restore is re-enabled on the caller whether or not the save succeeded; only a successful
    	// save shows the saved notice and closes the wizard.
    	parent.getCaller().enableRestore(false);
    	boolean save=storeButton_actionPerformed();
    	if (save) {
    		informSaved();
    		disposeParent();
    	} 
    	parent.getCaller().enableRestore(true);
    }
    else if (source == parent.getHilfeButton()) {
    	hilfeButton_actionPerformed();
    }
    else if (source == parent.getMemButton())
		{
			memButton_actionPerformed();
		}
    else if (source == parent.getExpertButton())
		{
			expertButton_actionPerformed();
		}
    else if (source == parent.getCliBroButton())
		{
			cliBroButton_actionPerformed();
		}
		else if (source == parent.getButtonExtendedSearch())
		{
			buttonExtendedSearch_actionPerformed();
		}
	}

	void disposeParent() {
		// Bounds are saved before the window is hidden; exceptions from hiding or disposing are
		// swallowed.
		Placer.saveBounds(parent);
		try {parent.setVisible(false);
		     parent.dispose();
		} catch (Exception e) {;} 		
	}

	void weiterButton_actionPerformed() {
  	try {
  		// Syncs the stored index with the pane's real selection so the checks below use the
  		// visible tab; if reading fails, the previously stored index is used.
  		parent.setCurTabIndex(parent.getTabbedPane().getSelectedIndex());
  	} catch (Exception e) {;}
  	// On tab 2 with the filename search option chosen, an empty search pattern blocks moving on
  	// and puts focus back in the field.
  	if (parent.getCurTabIndex() == 2
  			&& parent.getByFilenameRB().isSelected() 
  			&& 
  			parent.getSearchPatternTextField().getText().equals("")
  	) {
  		JXOptionPane.showMessageDialog(parent, RWStrings.getString("RestoreWizard.Bitte_geben_Sie_einen_Suchbegriff_f_u00FCr_einen__nDateinamen_oder_Pfad_ein._178"), RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
  		parent.getSearchPatternTextField().requestFocus();
  	}  
  	else if (parent.getCurTabIndex() == 2 && parent.getTaskCompleteCB().isSelected() == true) {
  		// a complete task restore skips the "Dateien" tab and goes straight to the "Starten" tab,
  		// so a scalix backup is not restored as mail backup
  		String backupType = parent.getBackupType();
  		if (backupType.equalsIgnoreCase("scalix")) {
  			parent.setMailBackup(false);
  		}
  		// Index 4 is the start tab, so tab 3 is skipped; the back button mirrors this with a jump
  		// from 4 to 2.
  		parent.getTabbedPane().setSelectedIndex(4);
  	}
  	else if (parent.getCurTabIndex() < parent.getMaxTabIndex()) {
 			// Moves one tab forward, e.g. from 1 to 2; the last tab is handled by the next branch.
 			parent.getTabbedPane().setSelectedIndex(parent.getCurTabIndex() + 1);
  	}
  	else if (parent.getCurTabIndex() == parent.getMaxTabIndex()) {
    	// On the last tab the button acts as start: the task is saved first, and the restore
    	// starts only if saving returned true.
    	parent.getCaller().enableRestore(false);
    	boolean read=storeButton_actionPerformed();
    	if (read) {
    		boolean singleTapeMode = parent.useSingleTapeDrive(); 
    		if(singleTapeMode){
    			startButton_actionPerformed();
    		} else {
    			Vector missingLabels = parent.getMissingTapesInLoader();
    			// When not in single-drive mode, a non-empty list of labels missing from the
    			// loader makes the user confirm; an empty list starts directly.
    			boolean ask = missingLabels.isEmpty() ? false : true;
    			boolean doContinue = true;
    			if (ask)	{
    				doContinue = askStartWithMissingTapes(missingLabels);
    			}
    			if (doContinue)	
    				startButton_actionPerformed();
    		}
    		
    	}
    	parent.getCaller().enableRestore(true);
   } 
  }
	
	void backwardButton_actionPerformed() {
    try {
    	parent.setCurTabIndex(parent.getTabbedPane().getSelectedIndex());
    } catch (Exception e) {;}
    if (parent.getCurTabIndex() == 3) {
    }
    // Mirrors the forward jump: with the complete-task box set, going back from the start tab
    // returns to tab 2 rather than 3.
    if (parent.getCurTabIndex() == 4 && parent.getTaskCompleteCB().isSelected() == true) {
    	parent.getTabbedPane().setSelectedIndex(2);
    }
    else if (parent.getCurTabIndex() > 0) {
  		// Never moves below index 0, so Back on the first tab does nothing.
  		parent.getTabbedPane().setSelectedIndex(parent.getCurTabIndex() - 1);
    }
  }
	
	void abbrechenButton_actionPerformed() {
    // A wizard opened directly from a frame re-enables restore on the caller before it closes.
    if (parent.isDirectCallViaFrame()) {
    	parent.getCaller().enableRestore(true);
    }
    disposeParent();
    
  }
	
	void searchButton_actionPerformed() {
    parent.beginWaitingCursor();
  
    String auftrag = parent.getTask();
    String datum = parent.getDatum();
    // The date is converted with DateUtils.makeDateStamp before the search dialog is built.
    datum=DateUtils.makeDateStamp(datum);
    String lauf = parent.getCnt();
    LocalDBConns conn = RestoreWizard.getDbConnection();
    // The dialog is stored in parent and shown non-modal, so the change listener can dispose it
    // when the tab changes.
    parent.setDialog(new RWSearchDialog(parent, auftrag, datum, lauf, conn));
    parent.getDialog().setModal(false);
    parent.getDialog().show();
    parent.endWaitingCursor();
  }

	/**
	 * Checks the fields in order: task name, drive, target node, then target path when restoring
	 * to a new target; the first empty one shows an error and returns false with nothing written.
	 */
	boolean storeButton_actionPerformed() {
		boolean result=false;
		// The name is trimmed before the length check, so a name of only spaces counts as empty.
		parent.setRestoreName(parent.getRTaskTextField().getText().trim());
    if (parent.getRestoreName().length() < 1) {
    	JXOptionPane.showMessageDialog(parent, RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_angeben_!_549"), RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
    	return result;
    }
    if (((String)parent.getRestoreDriveCB().getSelectedItem()).equals("")) {
    	JXOptionPane.showMessageDialog(parent, RWStrings.getString("RestoreWizard.Bitte_Laufwerksnummer_angeben_!_551"), RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
    	return result;
    }
    if (((String)parent.getTargetNodeCB().getSelectedItem()).equals("")) {
    	JXOptionPane.showMessageDialog(parent, RWStrings.getString("RestoreWizard.Bitte_Zielknoten_angeben_!_553"), RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
    	return result;
    }
    if ((parent.getToNewTargetRB().isSelected() == true) && (parent.getRestorePath().getText().equals("") == true)) {
    	JXOptionPane.showMessageDialog(parent, RWStrings.getString("RestoreWizard.Bitte_Zielpfad_angeben_!_555"), RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
    	return result;
    }

    int linesWritten = 0;
    // The tree is written to a file only when it has been filled; the result depends only on the
    // restore task table write.
    if (parent.isTaskTreeFilled()) {
    	linesWritten = parent.writeTreeToFile();
    }
    result=parent.writeToRestoreTaskTable();
    return result;
	}
	
	/**
	 * Writes the immediate-restore tables, shows the started notice and closes the wizard.
	 */
	void startButton_actionPerformed() {
		if (parent.isDirectCallViaFrame()) {
    	parent.getCaller().enableRestore(true);
    }
		parent.writeToDirectTables();
    informStarted();
    disposeParent();
  }
	
	/**
	 * Builds the question from localized fragments, with each missing label on its own indented
	 * line and the restore name embedded.
	 */
	private boolean askStartWithMissingTapes(Vector missingLabels) {
		String newline = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_1"));
		sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_2"));
		sb.append(newline);
		sb.append(newline);
		for (int i = 0; i < missingLabels.size(); i ++) {
			sb.append("   ");
			sb.append(missingLabels.elementAt(i));
			sb.append(newline);
		}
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
		// Yes is option index 0, which equals JOptionPane.YES_OPTION; No is the default, and
		// closing the dialog returns CLOSED_OPTION, so both give false.
		int answer = JXOptionPane.showOptionDialog(parent, sb.toString(), RestoreWizard.sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{strYes, strNo}, strNo);
		return (answer == JOptionPane.YES_OPTION);
	}
	
	
	private void informSaved() {
		TimedDialog td = new TimedDialog(
				RestoreWizard.sTitle, 
				"",
				RWStrings.getString("RestoreWizard.Ruecksicherungstask_gespeichert_675"),
				"",
				1500
				);
		td.setModal(true);
		td.show();
	}
	
	private void informStarted() {
		TimedDialog td = new TimedDialog(
				RestoreWizard.sTitle, 
				"",
				RWStrings.getString("RestoreWizard.___________Sofort-R_u00FCcksicherung_gestartet._674"),
				"",
				1500
				);
		td.setModal(true);
		td.show();
	}

	void hilfeButton_actionPerformed() {
		ProgramExecuter.startBrowser("restorewizard");
	}
	
	void memButton_actionPerformed() {
		parent.setDefaultDrive();
	}
	
	/**
	 * The expert options dialog opens only when the selected-task table has at least one row;
	 * otherwise the wait cursor is merely set and cleared.
	 */
	void expertButton_actionPerformed() {
		parent.beginWaitingCursor();
		if (parent.getSelectedTaskTable().getRowCount() > 0) {
			String auftrag = parent.getTask();
			String datum = parent.getDatum();
			datum=DateUtils.makeDateStamp(datum);
			String lauf = parent.getCnt();
			String backupType = parent.getBackupType();
			String rPrePost = parent.getRPrePost();
			LocalDBConns conn = RestoreWizard.getDbConnection();
			RWExpertOptsDialog dlg = new RWExpertOptsDialog(parent, auftrag, datum, lauf, backupType, rPrePost, conn);
			dlg.setModal(false);
			dlg.show();
		}
		parent.endWaitingCursor();
	}
	
	void cliBroButton_actionPerformed() {
		String host = "";
    // Uses the target node combobox's current item as the host to browse.
    host = parent.getTargetNodeCB().getSelectedItem().toString();

    CliBroDialog cliBroDialog = new CliBroDialog(parent, host, RestoreWizard.getDbConnection());
    cliBroDialog.setSelectionMode("restore");
    // Passes the restore path field to the browser as its calling text field, in restore selection
    // mode.
    cliBroDialog.setCallingTextField(parent.getRestorePath());
	}

	private void buttonExtendedSearch_actionPerformed() {
		// The wait cursor is cleared only after show returns.
		parent.beginWaitingCursor();
		ExtendedSearchDialog dialog = new ExtendedSearchDialog(parent, RestoreWizard.getDbConnection());
		dialog.show();
		parent.endWaitingCursor();
	}

}
