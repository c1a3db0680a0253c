package de.dorrora.sesam.gui.client.wizard.listener;

import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardStrings;

public class RWChangeListener {
	RestoreWizard restoreWizard = null;

	public RWChangeListener(RestoreWizard rw) {
		restoreWizard = rw;
	}

	/**
	 * Each visit to the start page regenerates the restore name and overwrites any text typed into
	 * the task name field.
	 */
	public void tabbedPane_stateChangedStart() {
		restoreWizard.makeRestoreName();
		getRWComponents().getRTaskTextField().setText(restoreWizard.getRestoreName());
		checkMailBackup();
		int selectedNodeCount = getRWComponents().getPanelBrowser().getSelectedRowCount();
		boolean isTaskTreeFilled = selectedNodeCount > 0;
		// A browser selection means a partial restore. Without one, a full restore is forced and
		// the partial option is disabled. This method never enables it again.
		if (isTaskTreeFilled) {
			getRWComponents().getShadowNotCompleteRB().setSelected(true);
			String text = getRWComponents().getShadowNotCompleteRB().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
			restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
		} else {
			getRWComponents().getShadowCompleteRB().setSelected(true);
			getRWComponents().getShadowNotCompleteRB().setEnabled(false);
			String text = getRWComponents().getShadowCompleteRB().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
			restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
		}
		// A complete task with backup source "all" (case-insensitive) overrides the choice above
		// and also turns mail mode off.
		if (getRWComponents().getTaskCompleteCB().isSelected() && (restoreWizard.getBackupSource() != null && restoreWizard.getBackupSource().equalsIgnoreCase("all"))) {
			restoreWizard.setMailRequestMode(false);
			getRWComponents().getShadowCompleteRB().setSelected(true);
			getRWComponents().getShadowNotCompleteRB().setEnabled(false);
			String text = getRWComponents().getShadowCompleteRB().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
			restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
		}
		// Mail mode must be final before this line, because the target fields follow it.
		restoreWizard.switchTargetFields(restoreWizard.isMailRequestMode());
		restoreWizard.switchBackupTypeDependingFields();
		restoreWizard.fillTargetComboboxes();
		// A generation restore needs the checkbox to be both enabled and selected.
		boolean isGenerationRestore = getRWComponents().getGenRestoreCB().isEnabled() && getRWComponents().getGenRestoreCB().isSelected();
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
		// Mail target checks run only after the task tree has changed. An overwritten mail backup
		// always falls back to file mode.
		if (restoreWizard.isTaskTreeChanged()) {
			checkMailBackup();
			restoreWizard.switchMailViewFields(restoreWizard.isMailRequestMode());
			restoreWizard.checkSloxViewFeature();
		}
		if (restoreWizard.isOverwriteMailBackup()) {
			restoreWizard.setMailRequestMode(false);
			getRWComponents().getMailboxRB().setSelected(false);
			getRWComponents().getFilesRB().setSelected(true);
		}
		restoreWizard.getRestoreWizardDialog().getRWComponents().getPanelBrowser().filesPageInit(restoreWizard, false, "");
	}

	private void checkMailBackup() {
		boolean isMail = restoreWizard.isMailRequestMode();
		String backupType = restoreWizard.getBackupType();
		// Matches are exact and case-sensitive. Exchange types get their own panel, the listed
		// mail types switch on mail mode, and every other type shows the path panel.
		if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server 2003") || backupType.equals("Exchange Server DAG")) {
			restoreWizard.getJPanel5().showTargetExchangeServerPanel(isMail, true);
		} else if (backupType.equals("SuSE Linux Openexchange Server") || backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP")
				|| backupType.equals("Scalix") || backupType.equals("Zarafa") || backupType.equals("ESX Server")
				|| backupType.equals("Citrix XenServer")) {
			if (isMail) {
				restoreWizard.getJPanel5().showTargetMailPanel();
			} else {
				restoreWizard.getJPanel5().showTargetPathPanel();
			}
		} else {
			restoreWizard.getJPanel5().showTargetPathPanel();
		}
	}

	public void tabbedPane_stateChangedAuftraege() {
		// The checkbox state is passed straight to fillAllData.
		boolean fillExternRestore = getRWComponents().getCbShowAllResults().isSelected();
		restoreWizard.fillAllData(fillExternRestore);
	}

	private RWComponents getRWComponents() {
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}

}
