/*
 * Routes button and combo box events from the restore wizard dialog to handlers that cancel, save
 * or start a restore task, or change VM restore options. actionPerformed matches the event source
 * by identity against the wizard's buttons and the components from getRWComponents, then calls one
 * handler. Starting a normal restore first runs the same validation and save path as the Store
 * button, then checks tape availability before doStartActionPerformed writes the direct tables and
 * closes the dialog. Attach and mount restores skip that path: they write the selection file, run
 * the copy command and offer a detach or unmount. While store or start runs, the caller's restore
 * action is disabled, and it is enabled again afterwards.
 */
package de.dorrora.sesam.gui.client.wizard.listener;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.VMRecoverOption;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RWActionListener implements ActionListener {

	/**
	 * Used only by writeSelFile, to log whether a selection file was written.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
    /** Eine Referenz auf den RestoreWizard. **/
    private RestoreWizard restoreWizard = null;
    
    public RWActionListener(RestoreWizard rw) {
        restoreWizard = rw;
    }
    
    /**
     * Verteilt die Aktionen der Buttons des RestoreWizards.
     * 
     * @param e Das ActionEvent welches ausgeworfen wurde.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Sources are compared with == against the current component instances, so a component
        // replaced after registration would match no branch. The first match wins, and unmatched
        // sources are ignored.
        Object object = e.getSource();
        if (object == restoreWizard.getAbbrechenButton()) {
            abbrechenButton_actionPerformed();
        }
        else if (object == restoreWizard.getCancelButton()) {
            abbrechenButton_actionPerformed();
        }
        else if (object == restoreWizard.getStoreButton()) {
            restoreWizard.getCaller().enableRestore(false);
            if (storeButton_actionPerformed()) {
                informSaved();
                restoreWizard.getRestoreWizardDialog().doDisposeAction();
            }
            restoreWizard.getCaller().enableRestore(true);
        }
        else if (object == restoreWizard.getStartButton()) {
            startButton_actionPerformed();
        }
        else if (object == restoreWizard.getHilfeButton()) {
            hilfeButton_actionPerformed();
        }
        else if (object == getRWComponents().getMemButton()) {
            memButton_actionPerformed();
        }
        else if (object == getRWComponents().getButtonSetOriginalVM()) {
        	buttonSetOriginalVM_actionPerformed();
        }
        else if (object == getRWComponents().getComboBoxVMRecover()) {
        	buttonVMRecover_actionPerformed();
        }
    }
    
    /**
     * Setzt den Modus für die VMware-Wiederherstellung fest.
     */
    private void buttonVMRecover_actionPerformed() {
    	// The option dialog starts with the wizard's current mode. getReply is read only after
    	// setVisible returns, which relies on that dialog blocking while it is shown.
    	VMRecoverOption vmro = new VMRecoverOption(this.restoreWizard, this.restoreWizard.getVMRecoverMode());
    	vmro.setVisible(true);
    	int response = vmro.getReply();
    	// Only reply 0 applies the choice; any other reply leaves both mode and datastore
    	// unchanged. A target datastore is stored only when the chosen mode string contains
    	// "reloc"; otherwise the previous datastore value is kept.
    	if( response == 0 ) {
    		String mode = vmro.getRecoverMode();
    		this.restoreWizard.setVMRecoverMode(vmro.getRecoverMode());
    		if( mode.contains("reloc")) {
    			String ds = vmro.getTargetDatastore();
    			this.restoreWizard.setRelocationTargetDataStore(ds);
    		}
    	}
    }
    
    /**
     * Beim Drücken des Buttons wird der wiederherzustellende
     * Server wieder auf Original gesetzt
     */
	private void buttonSetOriginalVM_actionPerformed() {
		this.restoreWizard.setRestoreToOriginalVM();
	}
	
    /**
     * Führt die Funktion aus den Abbrechen-Button.
     */
    void abbrechenButton_actionPerformed() {
        restoreWizard.beginWaitingCursor();
        if ((restoreWizard.isDirectCallViaFrame())) {
            restoreWizard.getCaller().enableRestore(true);
        }
        // Attach is checked before mount, so at most one branch runs. An executed attach asks the
        // user first, with No as the default. An executed mount is unmounted without asking.
        if (restoreWizard.isAttachToVMFlag()) {
            if (restoreWizard.isAttachVMExecuted()) {
                String strYes = LocalStrings.getString("ClientDialog.Button_Yes");
                String strNo = LocalStrings.getString("ClientDialog.Button_No");
                String strDetach = RWStrings.getString("RestoreWizard.Message_Execute_Detach_Action");
                String strTitle = RWStrings.getString("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text");
                Object[] options = { strYes, strNo };
                int res = JXOptionPane.showOptionDialog(
                        restoreWizard.getRestoreWizardDialog(),
                        strDetach, strTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                        options, strNo);
                if (res == JOptionPane.YES_OPTION) {
                    restoreWizard.executeVMDKInterfaceCommand("detach", true);
                }
            }
        }
        else if (restoreWizard.isMountToVMFlag()) {
            if (restoreWizard.isMountVMExecuted()) {
                restoreWizard.executeVMDKInterfaceCommand("umount", true);
            }
        }
        // The cancel state is written whatever the user answered in the detach dialog.
        restoreWizard.writeRestoreResultsTableCancelState();
        restoreWizard.endWaitingCursor();
    }
    
    /**
     * Führt die Funktion aus den Speichern-Button.
     * @return <code>true</code> wenn der Ruecksicherungstask gespeichert wurde.
     */
    private boolean storeButton_actionPerformed() {
        // Checks run in order: name, then drive, then target path. The first one that fails shows
        // an error and returns false, and by then the wizard's restore name has already been set.
        boolean ret = false;
        
        // Name der Ruecksicherungsaufgabe
        String str = getRWComponents().getRTaskName().getText().trim();
        
        // Leerzeichen werden durch Unterstriche ersetzt
        str = str.replaceAll(" ", "_");
        
        restoreWizard.setRestoreName(str);
        // The length is checked on the value read back from the wizard. A name of only spaces
        // trims to "" and fails here.
        if (restoreWizard.getRestoreName().length() < 1) {
            JXOptionPane.showMessageDialog(
                    restoreWizard.getRestoreWizardDialog(),
                    RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_angeben_!_549"),
                    RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
            return ret;
        }
        
        // Drive
        Object o = getRWComponents().getRestoreDriveCB().getSelectedItem();
        // The selected drive must be a non-empty String; the cast assumes the combo box holds
        // strings.
        if ((o == null) || (((String) o).equals(""))) {
            JXOptionPane.showMessageDialog(
                    restoreWizard.getRestoreWizardDialog(),
                    RWStrings.getString("RestoreWizard.Bitte_Laufwerksnummer_angeben_!_551"),
                    RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
            return ret;
        }
        
        // A target path is required only when the new-target radio button is selected, the path
        // field is exactly empty and the target path panel is active. The field is not trimmed, so
        // a path of spaces passes.
        boolean targetPathPanelActive = restoreWizard.getStartPage()
                .isTargetPathPanelActive();
        if ((getRWComponents().getToNewTargetRB().isSelected())
                && (getRWComponents().getTargetRestorePath().getText().equals(""))
                && targetPathPanelActive) {
            JXOptionPane.showMessageDialog(
                    restoreWizard.getRestoreWizardDialog(),
                    RWStrings.getString("RestoreWizard.Bitte_Zielpfad_angeben_!_555"),
                    RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
            return ret;
        }
        
        // Decides whether the selection file must be rewritten. A full restore never writes one
        // here. With no rows selected, it is written only when no file exists. With rows selected,
        // it is written when there is no earlier listing, when the selection differs from that
        // listing, or when the file is missing.
        boolean mustwriteselfile = false;
        
        if (!(restoreWizard.isFullRestore())) {
            int cntSelected = getRWComponents().getPanelBrowser().getSelectedRowCount();
            if (cntSelected == 0) {
                if (!(restoreWizard.checkIfSelFileExist())) {
                    mustwriteselfile = true;
                }
            } else {
                Vector<String> vSelectedRows = null;
                vSelectedRows = getRWComponents().getPanelBrowser().getSelectedRows();
                
                if (restoreWizard.selectedLinesFromRestoreListing == null) {
                    mustwriteselfile = true;
                } else if (vSelectedRows != null) {
                    if (!(compareVector(vSelectedRows,
                            restoreWizard.selectedLinesFromRestoreListing.getSelPathesAsVector()))) {
                        mustwriteselfile = true;
                    } else {
                        if (!(restoreWizard.checkIfSelFileExist())) {
                            mustwriteselfile = true;
                        }
                    }
                } else {
                    if (!(restoreWizard.checkIfSelFileExist())) {
                        mustwriteselfile = true;
                    }
                }
            }
        }
        
        if (mustwriteselfile) {
            writeSelFile();
        }
        
        // The results state is set to "0" only when the task table write succeeds. The detach
        // prompt and the tree refresh below run after the save attempt, whatever its outcome.
        ret = restoreWizard.writeToRestoreTaskTable();
        if (ret) {
            restoreWizard.updateRestoreResultsState("0");
        }
        
        detachVMDK();
        
        CenterArea.getInstance().refreshTreeOfActiveTab();
        return ret;
    }
    
    /**
     * @return <code>true</code> wenn beide Vektoren dieselben Elemente enthalten.
     */
    private boolean compareVector(Vector<String> aVec, Vector<String> bVec) {
        // FALSE --> Vektoren unterscheiden sich
        boolean ret = true;
        
        if (aVec.size() != bVec.size()) {
            return false;
        }
        
        Iterator<String> it = aVec.iterator();
        while (it.hasNext()) {
            String elem = (String) it.next();
            if (!(bVec.contains(elem))) {
                ret = false;
                break;
            }
        }
        return ret;
    }
    
    /**
     * The dialog is always disposed. The direct tables are written and the started message shown
     * only when proveCrypt returns true and neither the attach nor the mount flag is set. On the
     * attach/mount path this method therefore only re-enables the caller and closes the dialog.
     */
    void doStartActionPerformed() {
        if ((restoreWizard.isDirectCallViaFrame())) {
            restoreWizard.getCaller().enableRestore(true);
        }
        if (restoreWizard.proveCrypt()) {
            if (!(restoreWizard.isAttachToVMFlag())
                    && !(restoreWizard.isMountToVMFlag())) {
                restoreWizard.writeToDirectTables();
                informStarted();
            }
        }
        
        restoreWizard.getRestoreWizardDialog().doDisposeAction();
    }
    
    /**
     * Prüft ob das Drive zur Verfuegung steht oder nicht. Wenn das Drive
     * verfuegbar ist, dann den Restore starten, ansonsten wird der Anwender per
     * Popup informiert welche Medien fehlen und informiert, dass er ins
     * Medienmanagement wechseln soll.
     */
    private void startButton_actionPerformed() {
        restoreWizard.beginWaitingCursor();
        restoreWizard.getCaller().enableRestore(false);
        
        if (!(restoreWizard.isAttachToVMFlag())
                && !(restoreWizard.isMountToVMFlag())) {
            // If the save fails, nothing is started and the wizard dialog stays open.
            if (storeButton_actionPerformed()) {
                /*
                 * Ist nur ein einziges Bandlaufwerk installiert (oder genauer: ist der
                 * Scheduler so konfiguriert, dass nur ein einzelnes Drive verwendet
                 * werden kann), so wird fuer die ausgewaehlte Disposition (nicht
                 * zwingendermassen fuer die gesamte Kette) immer dasselbe Drive
                 * verwendet, also gesetzt werden..
                 */
                boolean isSingleTapeDrive = restoreWizard.useSingleTapeDrive();
                
                if (isSingleTapeDrive) {
                    doStartActionPerformed();
                } else {
                    // An empty list starts the restore without asking. Otherwise the user sees the
                    // missing labels, and answering No leaves the dialog open without starting.
                    Vector missingLabels = restoreWizard.getMissingTapesInLoader();
                    
                    if (missingLabels.isEmpty()
                            || askStartWithMissingTapes(missingLabels)) {
                        doStartActionPerformed();
                    }
                }
            }
        } else {
            // On the attach/mount path the selection file is always written, with no comparison
            // against an earlier listing.
            writeSelFile();
            String smCopyFilesParams = null;
            if ((restoreWizard.isAttachToVMFlag())
                    || (restoreWizard.isMountToVMFlag())) {
                restoreWizard.writeToRestoreResultsTable();
            }
            StringBuffer sbSmCopyFilesParams = new StringBuffer();
            // The parameter string is built from two controls. Combo index 1 adds "over", and an
            // unchecked deep box adds "plain", joined by a comma. For example, index 1 with the
            // box unchecked gives "over,plain", and index 0 with the box checked gives an empty
            // string.
            if (getRWComponents().getOverCB().getSelectedIndex() == 1) {
                sbSmCopyFilesParams.append("over");
            }
            if (!(getRWComponents().getDeepCB().isSelected())) {
                if (sbSmCopyFilesParams.length() > 0) {
                    sbSmCopyFilesParams.append(",");
                }
                sbSmCopyFilesParams.append("plain");
            }
            smCopyFilesParams = sbSmCopyFilesParams.toString();
            restoreWizard.executeSMCopyFilesCommand(smCopyFilesParams);
            if ((restoreWizard.isAttachToVMFlag())
                    || (restoreWizard.isMountToVMFlag())) {
                detachVMDK();
            }
            doStartActionPerformed();
        }
        
        restoreWizard.getCaller().enableRestore(true);
        restoreWizard.endWaitingCursor();
    }
    
    /**
     * Fragt nach, ob die VMDK abgehaengt bzw. ausgehaengt werden soll.
     */
    private void detachVMDK() {
        // The user is asked only when the attach or mount flag is set, and attach is checked
        // first. Yes runs detach or umount. No, Cancel or closing the dialog leaves the VMDK as it
        // is, and No is the default option.
        int result = JOptionPane.NO_OPTION;
        String strYes = LocalStrings.getString("ClientDialog.Button_Yes");
        String strNo = LocalStrings.getString("ClientDialog.Button_No");
        String strCancel = LocalStrings.getString("ClientDialog.Button_Cancel");
        
        if ((restoreWizard.isAttachToVMFlag())) {
            String strDetach = RWStrings.getString("RestoreWizard.Message_Execute_Detach_Action");
            String strTitle = RWStrings.getString("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text");
            Object[] options = { strYes, strNo, strCancel };
            result = JXOptionPane.showOptionDialog(
                    restoreWizard.getRestoreWizardDialog(),
                    strDetach, strTitle, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, strNo);
            
            if (result == JOptionPane.YES_OPTION) {
                restoreWizard.executeVMDKInterfaceCommand("detach", true);
            } else if (result == JOptionPane.CANCEL_OPTION) {
                return;
            }
        } else if (restoreWizard.isMountToVMFlag()) {
            String strUnmount = RWStrings.getString("RestoreWizard.Message_Execute_Unmount_Action");
            String strTitle = RWStrings.getString("RestoreWizard.Titel_Execute_Unmount_Action");
            Object[] options = { strYes, strNo, strCancel };
            result = JXOptionPane.showOptionDialog(
                    restoreWizard.getRestoreWizardDialog(),
                    strUnmount, strTitle, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, strNo);
            
            if (result == JOptionPane.YES_OPTION) {
                restoreWizard.executeVMDKInterfaceCommand("umount", true);
            } else if (result == JOptionPane.CANCEL_OPTION) {
                return;
            }
        }
    }
    
    /**
     * Schreibt ein File.
     */
    private void writeSelFile() {
        // writeTreeToFile returns the file name or null. A null result is only logged, and the
        // caller carries on.
        String restoreSelFileName = restoreWizard.writeTreeToFile();
        
        if (restoreSelFileName == null) {
            sesamLogger.info("no sel-File written.");
        } else {
            sesamLogger.info("sel-File '" + restoreSelFileName + "' written");
        }
    }
    
    /**
     * @param missingLabels Die Labels, welche nicht verfuegbar sind.
     * @return <code>true</code> Wenn der Anwender trotz Warnung starten will, sonst <code>false</code>.
     */
    @SuppressWarnings("rawtypes")
    private boolean askStartWithMissingTapes(Vector missingLabels) {
        // The message is put together from localized pieces joined by the platform line separator.
        // Each missing label gets its own line, indented three spaces, and the current restore
        // name is inserted in the middle.
        int result = JOptionPane.NO_OPTION;
        
        String sNl = System.getProperty("line.separator");
        StringBuffer strSb = new StringBuffer();
        
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_1"));
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_2"));
        strSb.append(sNl);
        strSb.append(sNl);
        
        // Labels auflisten
        for (int i = 0; i < missingLabels.size(); i++) {
            strSb.append("   ");
            strSb.append(missingLabels.elementAt(i));
            strSb.append(sNl);
        }
        
        strSb.append(sNl);
        strSb.append(sNl);
        
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_3"));
        strSb.append(sNl);
        strSb.append(sNl);
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_4"));
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_5"));
        strSb.append(sNl);
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_6"));
        strSb.append(restoreWizard.getRestoreName());
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_7"));
        strSb.append(sNl);
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_8"));
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_9"));
        strSb.append(sNl);
        strSb.append(sNl);
        strSb.append(RWStrings.getString("RWActionListener.Dialog_missing_tapes_10"));
        String strYes = RWStrings.getString("RestoreWizard.Ja_254");
        String strNo = RWStrings.getString("RestoreWizard.Nein_255");
        Object[] options = { strYes, strNo };
        // No is the default option. Closing the dialog gives a result other than YES_OPTION, so
        // the method then returns false.
        result = JXOptionPane.showOptionDialog(
                restoreWizard.getRestoreWizardDialog(),
                strSb.toString(), RestoreWizard.sTitle, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, strNo);
        
        return (result == JOptionPane.YES_OPTION);
    }
    
    /**
     * Informiert den Anwender darueber, dass der Restore erfolgreich gespeichert wurde.
     */
    private void informSaved() {
        // The dialog is modal, so setVisible blocks until it closes, and the caller disposes the
        // wizard only afterwards.
        TimedDialog infoDialog = new TimedDialog(RestoreWizard.sTitle, "",
                RWStrings.getString("RestoreWizard.Ruecksicherungstask_gespeichert_675"), "", 1500);
        infoDialog.setModal(true);
        infoDialog.setVisible(true);
        return;
    }
    
    /**
     * Informiert den Anwender, dass der Restore gestartet wurde.
     */
    private void informStarted() {
        // Shown only from doStartActionPerformed, after the direct tables are written. Being
        // modal, it delays the wizard's dispose until it closes.
        TimedDialog infoDialog = new TimedDialog(RestoreWizard.sTitle, "",
                RWStrings.getString("RestoreWizard.___________Sofort-R_u00FCcksicherung_gestartet._674"),
                "", 1500);
        infoDialog.setModal(true);
        infoDialog.setVisible(true);
        return;
    }
    
    /**
     * Oeffnet die Browserhilfe
     */
    void hilfeButton_actionPerformed() {
        // The text for the browser is looked up under the localized key "restorewizard".
        ProgramExecuter.startBrowser(RWStrings
                .getString("restorewizard"));
    }
    
    /**
     * Set the default drive.
     */
    void memButton_actionPerformed() {
        // Delegates to the wizard, which decides which drive becomes the default.
        restoreWizard.setDefaultDrive();
        return;
    }
    
    /**
     * The components are fetched from the dialog on each call rather than cached, so every handler
     * sees the dialog's current components.
     */
    private RWComponents getRWComponents() {
        return restoreWizard.getRestoreWizardDialog().getRWComponents();
    }
    
}
