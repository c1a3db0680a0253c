/*
 * Prepares the restore wizard pages when the user switches tabs. The start page gets the task
 * name, the target panel, the restore scope radio buttons, the target combo boxes and the label
 * lists. The files page recomputes the mail view fields and reinitialises the browser, and the
 * tasks page reloads its data. checkMailBackup chooses between the Exchange, mail and path target
 * panels from the backup type.
 */
package de.dorrora.sesam.gui.client.wizard.listener;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardStrings;

public class RWChangeListener {
	RestoreWizard restoreWizard = null;

	public RWChangeListener(RestoreWizard rw) {
		restoreWizard = rw;
	}

	/**
	 * Scope is decided in two steps. First the browser selection picks a partial or a complete
	 * restore. Then a selected complete-restore checkbox with backup source 'all' (in any case)
	 * overrides that choice and turns alternate view off. The order matters because
	 * switchTargetFields reads the view mode afterwards.
	 */
	public void tabbedPane_stateChangedStart() {
		restoreWizard.makeRestoreName();
		getRWComponents().getTfRestoreTaskName().setText(restoreWizard.getRestoreName());
		checkMailBackup();
		int selectedNodeCount = getRWComponents().getPanelBrowser().getSelectedRowCount();
		boolean isTaskTreeFilled = selectedNodeCount > 0;
		if (isTaskTreeFilled) {
			getRWComponents().getRbShadowNotComplete().setSelected(true);
			String text = getRWComponents().getRbShadowNotComplete().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
			restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
		} else {
			getRWComponents().getRbShadowComplete().setSelected(true);
			getRWComponents().getRbShadowNotComplete().setEnabled(false);
			String text = getRWComponents().getRbShadowComplete().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
			restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
		}
		if (getRWComponents().getCkbCompleteRestoreOfSelectedTask().isSelected() && (restoreWizard.getBackupSource() != null && restoreWizard.getBackupSource().equalsIgnoreCase("all"))) {
			restoreWizard.setAlternateViewRequestMode(false);
			getRWComponents().getRbShadowComplete().setSelected(true);
			getRWComponents().getRbShadowNotComplete().setEnabled(false);
			String text = getRWComponents().getRbShadowComplete().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
			restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
		}
		restoreWizard.switchTargetFields(restoreWizard.isAlternateViewRequestMode());
		restoreWizard.switchBackupTypeDependingFields();
		restoreWizard.fillTargetComboboxes();
		// Generation labels are used only when the generation checkbox is both enabled and
		// selected.
		boolean isGenerationRestore = getRWComponents().getCkbGenRestore().isEnabled() && getRWComponents().getCkbGenRestore().isSelected();
		if (isGenerationRestore) {
			restoreWizard.fillGenerationLabelList();
		} else {
			restoreWizard.fillLabelList();
		}
		restoreWizard.fillRestoreOption();
		restoreWizard.initializeStartTab();
		restoreWizard.updateP2();
	}

	public void tabbedPane_stateChangedDateien() {
		if (restoreWizard.isTaskTreeChanged()) {
			checkMailBackup();
			restoreWizard.switchMailViewFields(restoreWizard.isAlternateViewRequestMode());
			restoreWizard.checkSloxViewFeature();
		}
		// Overwriting a mail backup always falls back to the plain files view, whether or not the
		// task tree changed.
		if (restoreWizard.isOverwriteMailBackup()) {
			restoreWizard.setAlternateViewRequestMode(false);
			getRWComponents().getRbAlternateView().setSelected(false);
			getRWComponents().getRbFiles().setSelected(true);
		}
		restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().filesPageInit(restoreWizard, BrowserMethods.BrowserType.UNDEFINED, false, null, true, null);
	}

	private void checkMailBackup() {
		boolean isMail = restoreWizard.isAlternateViewRequestMode();
		// String.valueOf turns a null type into the text 'null', which matches no case and so ends
		// in the path panel. Exchange types pass the view mode into their own panel; the other
		// listed types show the mail panel only in alternate view mode.
		String backupType = String.valueOf(restoreWizard.getBackupType());
		if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server 2003") || backupType.equals("Exchange Server DAG")) {
			restoreWizard.getStartPage().showTargetExchangeServerPanel(isMail, true);
		} else if (backupType.equals("SuSE Linux Openexchange Server") || backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP")
				|| backupType.equals("Scalix") || backupType.equals("Zarafa") || backupType.equals("ESX Server")
				|| backupType.equals("Citrix XenServer")) {
			if (isMail) {
				restoreWizard.getStartPage().showTargetMailPanel();
			} else {
				restoreWizard.getStartPage().showTargetPathPanel();
			}
		} else {
			restoreWizard.getStartPage().showTargetPathPanel();
		}
	}

	/**
	 * The state of the show-all checkbox is passed on as fillExternRestore.
	 */
	public void tabbedPane_stateChangedAuftraege() {
		boolean fillExternRestore = getRWComponents().getCkbShowAllResults().isSelected();
		restoreWizard.fillAllData(fillExternRestore);
	}

	private RWComponents getRWComponents() {
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}

}
