/*
 * Handles button clicks from the restore wizard dialog by comparing each event's source with the
 * wizard's buttons and running the matching action. Storing checks the task name, drive and target
 * path, writes a selection file only when it is needed, and then writes the restore task table
 * entry. Starting takes one of two paths. VM attach, mount and instance-recovery restores copy
 * files and may ask whether to detach or unmount. Other restores are stored first, and then the
 * loader is checked for missing tapes. Restore on the caller is disabled while work runs and
 * enabled again afterwards, and a completed start ends in doStartActionPerformed, which disposes
 * the dialog.
 */
package de.dorrora.sesam.gui.client.wizard.listener;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Holds only the wizard reference. Every UI component is looked up through the wizard's dialog on
 * each event, so the dialog must exist before any event arrives.
 */
public class RWActionListener implements ActionListener {

    private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    private RestoreWizard restoreWizard = null;

    public RWActionListener(RestoreWizard restoreWizard) {
        this.restoreWizard = restoreWizard;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch compares object references, not action commands, so the source must be the
        // exact button instance the wizard returns; the abbrechen and cancel buttons share one
        // handler.
        Object o = e.getSource();

        if (o == restoreWizard.getAbbrechenButton()){
            abbrechenButton_actionPerformed();
        } else if (o == restoreWizard.getCancelButton()){
            abbrechenButton_actionPerformed();
        } else if (o == restoreWizard.getStoreButton()) {
            // Restore on the caller stays disabled while storing and is enabled again afterwards
            // whether or not storing succeeded; the saved notice and the dialog disposal happen
            // only when storing returned true.
            restoreWizard.getCaller().enableRestore(false);
            if (storeButton_actionPerformed()) {
                informSaved();
                restoreWizard.getRestoreWizardDialog().doDisposeAction();
            }
            restoreWizard.getCaller().enableRestore(true);
        } else if (o == restoreWizard.getStartButton()){
            startButton_actionPerformed();
        } else if (o == restoreWizard.getHilfeButton()){
            hilfeButton_actionPerformed();
        } else if (o == getRWComponents().getMemButton()){
            memButton_actionPerformed();
        } else if (o == getRWComponents().getButtonSetOriginalVM()){
            buttonSetOriginalVM_actionPerformed();
        }
    }

    private void buttonSetOriginalVM_actionPerformed() {
        restoreWizard.setRestoreToOriginalVM();
    }

    /**
     * Cleans up without closing the dialog. For attach or instance-recovery restores where an
     * attach already ran, it asks whether to detach, with No preselected. For mount restores where
     * a mount ran, it unmounts without asking. The cancel state is written to the results table in
     * every case.
     */
    void abbrechenButton_actionPerformed(){
        restoreWizard.beginWaitingCursor();
        if (restoreWizard.isDirectCallViaFrame()){
            restoreWizard.getCaller().enableRestore(true);
        }
        if (restoreWizard.isAttachToVMFlag() || restoreWizard.isInstanceRecoveryVMFlag()){
            if(restoreWizard.isAttachVMExecuted()){
                String strYes = LocalStrings.getString("ClientDialog.Button_Yes");
                String strNo = LocalStrings.getString("ClientDialog.Button_No");
                String str1 = RWStrings.getString("RestoreWizard.Message_Execute_Detach_Action");
                String str2 = RWStrings.getString("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text");
                Object[] options = {strYes, strNo };
                int answer = JXOptionPane.showOptionDialog(restoreWizard.getRestoreWizardDialog(),
                        str1, str2,
                        JXOptionPane.YES_NO_OPTION,
                        JXOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        strNo);
                // Any answer other than Yes leaves the disk attached.
                if (answer == JXOptionPane.YES_OPTION) {
                    restoreWizard.executeVMDKInterfaceCommand("detach",true);
                }
            }
        } else if (restoreWizard.isMountToVMFlag()){
            if(restoreWizard.isMountVMExecuted()){
                restoreWizard.executeVMDKInterfaceCommand("umount", true);
            }
        }
        restoreWizard.writeRestoreResultsTableCancelState();
        restoreWizard.endWaitingCursor();
    }

    /**
     * Returns true only when all three input checks pass and writeToRestoreTaskTable succeeds.
     * Each failed check shows an error dialog and returns false before anything is written.
     */
    private boolean storeButton_actionPerformed() {

        boolean mustWriteSelFile = false;
        boolean result = false;

        // Trimming comes before the replacement, so " my task " becomes "my_task"; a name of only
        // spaces trims to empty and fails the check below.
        String s = getRWComponents().getRTaskTextField().getText().trim();
        s = s.replaceAll(" ", "_");
        restoreWizard.setRestoreName(s);

        if (restoreWizard.getRestoreName().length() < 1) {
             RestoreWizardDialog restoreWizardDialog = restoreWizard.getRestoreWizardDialog();
             String applicationName = RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_angeben_!_549");
             JXOptionPane.showMessageDialog (restoreWizardDialog, applicationName, RestoreWizard.sTitle, JXOptionPane.ERROR_MESSAGE);
             return result;
        }

        Object item = getRWComponents().getRestoreDriveCB().getSelectedItem();

        // The selected drive item is cast to String, so the drive combo box must hold strings.
        if (item == null || ((String) item).equals("")) {
            RestoreWizardDialog restoreWizardDialog = restoreWizard.getRestoreWizardDialog();
            String applicationName = RWStrings.getString("RestoreWizard.Bitte_Laufwerksnummer_angeben_!_551");
            JXOptionPane.showMessageDialog (restoreWizardDialog, applicationName, RestoreWizard.sTitle, JXOptionPane.ERROR_MESSAGE);
            return result;
        }

        boolean targetPathPanelActive = restoreWizard.getStartPage().isTargetPathPanelActive();
        // An empty target path is rejected only when a new target is chosen and the start page's
        // target path panel is active.
        if (getRWComponents().getToNewTargetRB().isSelected() && (getRWComponents().getTargetRestorePath().getText().equals("")) && targetPathPanelActive) {
             RestoreWizardDialog restoreWizardDialog = restoreWizard.getRestoreWizardDialog();
             String applicationName = RWStrings.getString("RestoreWizard.Bitte_Zielpfad_angeben_!_555");
             JXOptionPane.showMessageDialog (restoreWizardDialog, applicationName, RestoreWizard.sTitle, JXOptionPane.ERROR_MESSAGE);
             return result;
        }

        // A full restore needs no selection file. Otherwise the file is written in four cases:
        // nothing is selected and no file exists yet; no earlier selection is stored; the selected
        // paths differ from the stored ones; or the file is missing.
        if (restoreWizard.isFullRestore()){
            mustWriteSelFile = false;
        } else {
            int amountOfSelectedFiles = getRWComponents().getPanelBrowser().getSelectedRowCount();
            if (amountOfSelectedFiles == 0){
                if (!restoreWizard.checkIfSelFileExist()) {
                    mustWriteSelFile = true;
                }
            } else {
                Vector<String> vSelectedRows = null;
                vSelectedRows = getRWComponents().getPanelBrowser().getSelectedRows();
                if (restoreWizard.selectedLinesFromRestoreListing == null){
                    mustWriteSelFile = true;
                } else if (vSelectedRows != null && !compareVector(vSelectedRows,restoreWizard.selectedLinesFromRestoreListing.getSelPathesAsVector())){
                    mustWriteSelFile = true;
                } else if (!restoreWizard.checkIfSelFileExist()) {
                    mustWriteSelFile = true;
                }
            }
        }
        if (mustWriteSelFile) {
            writeSelFile();
        }

        // The task table is written whether or not a selection file was written, and the active
        // tab's tree is refreshed before the result is returned.
        result = restoreWizard.writeToRestoreTaskTable();
        CenterArea.getInstance().refreshTreeOfActiveTab();

        return result;
    }

    // returns true if both vectors hold the same elements
    private boolean compareVector(Vector<String> v1, Vector<String> v2){
        boolean changed = false;
        if (v1.size() != v2.size()){
            return false;
        } else {
            Iterator<String> it = v1.iterator();
            while (it.hasNext()){
                String s = it.next();
                if (!v2.contains(s)){
                    changed = true;
                    break;
                }
            }
            return !changed;
        }
    }

    /**
     * The direct tables and the started notice are written only when proveCrypt passes and the
     * restore is neither an attach, mount nor instance-recovery restore. The dialog is disposed in
     * every case, including a failed proveCrypt.
     */
    void doStartActionPerformed() {

        if (restoreWizard.isDirectCallViaFrame()){
            restoreWizard.getCaller().enableRestore(true);
        }

        if(restoreWizard.proveCrypt()){
            if (!(restoreWizard.isAttachToVMFlag() || restoreWizard.isMountToVMFlag()) && !restoreWizard.isInstanceRecoveryVMFlag()){
                restoreWizard.writeToDirectTables();
                informStarted();
            }
        }
        restoreWizard.getRestoreWizardDialog().doDisposeAction();
    }

    /**
     * VM restores (attach, mount or instance recovery) always write the selection file, record
     * results for attach or mount, run the copy command and then ask whether to detach or unmount.
     * Other restores start only if storing succeeded and, without a single tape drive, only after
     * any missing tapes are accepted.
     */
    private void startButton_actionPerformed() {

        restoreWizard.beginWaitingCursor();
        restoreWizard.getCaller().enableRestore(false);

        if (restoreWizard.isAttachToVMFlag() || restoreWizard.isMountToVMFlag() || restoreWizard.isInstanceRecoveryVMFlag()){

            writeSelFile();

            boolean overwrite = false;
            if (restoreWizard.isAttachToVMFlag() || restoreWizard.isMountToVMFlag()) {
                restoreWizard.writeToRestoreResultsTable();
            }

            // Overwrite is on only when the overwrite combo box has its second entry, index 1,
            // selected.
            if (getRWComponents().getOverCB().getSelectedIndex()==1){
                overwrite = true;
            }
            restoreWizard.executeSMCopyFilesCommand(overwrite);

            String strYes = LocalStrings.getString("ClientDialog.Button_Yes");
            String strNo = LocalStrings.getString("ClientDialog.Button_No");
            String strCancel = LocalStrings.getString("ClientDialog.Button_Cancel");
            String str1 = RWStrings.getString("RestoreWizard.Message_Execute_Detach_Action");
            String str2 = RWStrings.getString("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text");

            int answer;

            // Instance-recovery restores match neither branch, so no question is asked and the
            // flow goes straight to doStartActionPerformed.
            if (restoreWizard.isAttachToVMFlag()){
                Object[] options = {strYes, strNo, strCancel };
                answer = JXOptionPane.showOptionDialog(restoreWizard.getRestoreWizardDialog(),
                        str1, str2,
                        JXOptionPane.YES_NO_CANCEL_OPTION,
                        JXOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        strNo);

                if (answer == JXOptionPane.YES_OPTION) {
                    restoreWizard.executeVMDKInterfaceCommand("detach",true);
                } else if (answer == JXOptionPane.CANCEL_OPTION) {
                    restoreWizard.getCaller().enableRestore(true);
                    restoreWizard.endWaitingCursor();
                    return;
                }
            } else if (restoreWizard.isMountToVMFlag()){
                // The mount case asks the same three-button question with its own unmount message
                // and title.
                str1 = RWStrings.getString("RestoreWizard.Message_Execute_Unmount_Action");
                str2 = RWStrings.getString("RestoreWizard.Titel_Execute_Unmount_Action");
                Object[] options = {strYes, strNo, strCancel };
                answer = JXOptionPane.showOptionDialog(restoreWizard.getRestoreWizardDialog(),
                        str1, str2,
                        JXOptionPane.YES_NO_CANCEL_OPTION,
                        JXOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        strNo);
                if (answer == JXOptionPane.YES_OPTION) {
                    restoreWizard.executeVMDKInterfaceCommand("umount",true);
                } else if (answer == JXOptionPane.CANCEL_OPTION) {
                    restoreWizard.getCaller().enableRestore(true);
                    restoreWizard.endWaitingCursor();
                    return;
                }
            }
            doStartActionPerformed();
        } else {
            if (storeButton_actionPerformed()) {

                // With a single tape drive the loader is not checked for missing tapes.
                boolean isSingleTapeDrive = restoreWizard.useSingleTapeDrive();

                if (isSingleTapeDrive) {
                    doStartActionPerformed();
                } else {
                    Vector missingLabels = restoreWizard.getMissingTapesInLoader();

                    if (missingLabels.isEmpty()) {
                        doStartActionPerformed();
                    } else {
                        // ask for cancel or continue
                        if (askStartWithMissingTapes(missingLabels)) {
                            doStartActionPerformed();
                        }
                    }
                }
            }
        }

        // Reached on every path except the two Cancel returns, so restore and the cursor are
        // restored even when storing failed or the tape question was answered No.
        restoreWizard.getCaller().enableRestore(true);
        restoreWizard.endWaitingCursor();
    }

    /**
     * writeTreeToFile returns the written file's name, or null when nothing was written; both
     * outcomes are only logged, and callers continue either way.
     */
    private void writeSelFile() {
        String fullRestoreName;

        fullRestoreName = restoreWizard.writeTreeToFile();
        if (fullRestoreName == null) {
            sesamLogger.info("no sel-File written.");
        } else {
            sesamLogger.info("sel-File '" + fullRestoreName + "' written");
        }
    }

    /**
     * Builds the question from localized pieces, lists each missing label on its own line indented
     * by three spaces, and inserts the restore name. It returns true only for Yes, and No is
     * preselected.
     */
    private boolean askStartWithMissingTapes(Vector missingLabels) {
        boolean result = false;

        // The platform line separator is used, so the break matches the operating system the
        // client runs on.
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
        sb.append(restoreWizard.getRestoreName());
        sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_7"));
        sb.append(newline);
        sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_8"));
        sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_9"));
        sb.append(newline);
        sb.append(newline);
        sb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_10"));
        String strYes = RWStrings.getString("RestoreWizard.Ja_254");
        String strNo = RWStrings.getString("RestoreWizard.Nein_255");
        Component parentComponent = restoreWizard.getRestoreWizardDialog();
        Object message = sb.toString();
        String title = RestoreWizard.sTitle;
        int optionType = JXOptionPane.YES_NO_OPTION;
        int messageType = JXOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        Object[] options = { strYes, strNo };
        Object initialValue = strNo;
        int answer = JXOptionPane.showOptionDialog(parentComponent,
                                              message,
                                              title,
                                              optionType,
                                              messageType,
                                              icon,
                                              options,
                                              initialValue);

        if (answer == JXOptionPane.YES_OPTION) {
            result = true;
        }

        return result;
    }

    /**
     * Shown just before actionPerformed disposes the dialog after a successful store.
     */
    private void informSaved(){
        TimedDialog timedDialog = new TimedDialog(RestoreWizard.sTitle, "", RWStrings.getString("RestoreWizard.Ruecksicherungstask_gespeichert_675"), "", 1500);
        timedDialog.setModal(true);
        timedDialog.setVisible(true);
    }

    private void informStarted(){
        // Shown only from doStartActionPerformed, after the direct tables were written for a
        // non-VM restore.
        TimedDialog timedDialog = new TimedDialog(RestoreWizard.sTitle, "", RWStrings.getString("RestoreWizard.___________Sofort-R_u00FCcksicherung_gestartet._674"), "", 1500);
        timedDialog.setModal(true);
        timedDialog.setVisible(true);
    }

    void hilfeButton_actionPerformed(){
        // The help page is resolved through the "restorewizard" string key and then opened in a
        // browser.
        String helpPage = RWStrings.getString("restorewizard");
        ProgramExecuter.startBrowser(helpPage);
    }

    void memButton_actionPerformed(){
        restoreWizard.setDefaultDrive();
    }

    /**
     * Looked up again on every call instead of being cached, so it always reflects the dialog's
     * current components.
     */
    private RWComponents getRWComponents() {
        return restoreWizard.getRestoreWizardDialog().getRWComponents();
    }


}
