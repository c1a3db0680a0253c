package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.grid.TableModelWrapperUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.restapi.core.vms.VMDtoParser;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements Printable {


	private RestoreTasks restoreTask;

    private String restoreOptions = "";

	private String vmRecoverMode;
	private boolean hyperVMount = false;

	public boolean showRestoreDeep = false;
	public boolean useGivenRestoreTask = false; //gibt an ob der uebergebene RestoreTask verwendet werden soll

	private final StringComboBoxModel clusterVMCBModel = new StringComboBoxModel();
	private final StringComboBoxModel overCBModel = new StringComboBoxModel();
	private final StringComboBoxModel transactionCBModel = new StringComboBoxModel();

	/**
	 * A null or empty list leaves the previous list data in place.
	 */
	private void fillUsedMediaCBModel(final List<Media> medias) {
		if (CollectionUtils.isEmpty(medias)) {
			return;
		}
		getRWComponents().getListUsedMedia().setListData(medias);
	}

	public void fillRestoreOption() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0) {
			// auswahlliste ist leer
			return;
		}
		// Column 1 of the first row holds the task name used for the lookup.
		Object obj = tm.getValueAt(0, 1);
		String taskString = obj.toString();
		Tasks task = getDataAccess().getTask(taskString);

		if (task != null) {
			restoreOptions = task.getRestoreOptions();
            setRPrePost(task.getrPrepost());
		}
		// Null restore options are stored as "", so later code always sees a string.
		if (restoreOptions == null) {
			restoreOptions = "";
		}
        // Without a pre/post setting, the options read above are replaced by the fixed value
        // "nnnn".
        if (getRPrePost() == null) {
			restoreOptions = "nnnn";
		}

		if (useGivenRestoreTask) {
			// A missing overwrite mode counts as NONE, which leaves the overwrite combo box
			// unchanged.
			RestoreOverwriteMode overwrite = restoreTask.getOverwrite() != null ? restoreTask.getOverwrite() : RestoreOverwriteMode.NONE;
			String recover = restoreTask.getRecover();

			switch (overwrite) {
			case NO_OVERWRITE:
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.do_not_overwrite_existing_items"));
				break;
			case OVERWRITE:
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
				break;
			case OVERWRITE_NEWER:
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_newer"));
				break;
			case OVERWRITE_OLDER:
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_older"));
				break;
			case NONE:
			default:
				break;
			}

			vmRecoverMode = recover;
			// Any recover string containing "start" selects the second entry of the transaction
			// combo box.
			if (recover != null && recover.contains("start")) {
				getRWComponents().getCbTransaction().setSelectedIndex(1);
			}

			// The match is case-sensitive. A null recover mode matches nothing, so the button gets
			// the default title.
			if (Strings.CS.containsAny(vmRecoverMode, ".attach-ro-nfs.", ".attach-ro-nfs4.")) {
				getRWComponents().getBtnVMRecover().setText(I18n.get("VMRecoverOption.Title_Instance_recovery"));
			} else {
				getRWComponents().getBtnVMRecover().setText(I18n.get("VMRecoverOption.Title_Restore_VM_Options"));
			}
		}
	}

	public void switchBackupTypeDependingFields() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		TableModel ttm = TableModelWrapperUtils.getActualTableModel(tm);
		if (tm.getRowCount() == 0) {
			return;
		}
		// A DefaultTableModel with exactly four columns holds only placeholder text. Returning
		// here keeps the read of column 4 below from running against a four-column model.
		if (ttm instanceof DefaultTableModel) {
			if (ttm.getColumnCount() == 4) {
				// Platzhaltertext in Tabelle
				return;
			}
		}

		// Row 0 holds column 4 as the fdi type string and column 0 as the BackupType. Only the
		// first selected task decides the field layout.
		String fdiType = tm.getValueAt(0, 4).toString();
		BackupType backupType = (BackupType)tm.getValueAt(0, 0);

		// The dump flag takes precedence over the path flag. The path flag only yields AS_PATH
		// when the backup is not already a PATH backup.
		if (isDumpFlag()) {
			setResultsBackupType(ResultsBackupType.AS_DUMP);
		} else if (isPathFlag() && backupType != BackupType.PATH) {
			setResultsBackupType(ResultsBackupType.AS_PATH);
		} else {
			setResultsBackupType(ResultsBackupType.AS_BACKUP_TYPE);
		}

		// This runs before the type-specific switch, so a target panel it shows can still be
		// replaced by the branch chosen below.
		switchUserAndFolderRBs(backupType);
		// The first matching branch wins, so the order matters. Exchange 2003 with the dump or
		// path flag set, and NDMP with a mounted saveset, skip their own branch and carry on down
		// the chain.
		if (BackupType.SUSE_LINUX_OPENEXCHANGE_SERVER.equals(backupType)
				|| BackupType.OPEN_EXCHANGE_SERVER.equals(backupType)
				|| BackupType.CYRUS_IMAP.equals(backupType)
				|| BackupType.DOVECOT_IMAP.equals(backupType)
				|| BackupType.COURIER_IMAP.equals(backupType)) {
			switchOpenBackupTypes(fdiType);
		} else if (BackupType.PATH.equals(backupType)
				|| BackupType.ORACLE.equals(backupType)
				|| BackupType.SAP_R3.equals(backupType)
				|| BackupType.NET_APP.equals(backupType)) {
			switchPathBackupTypes(backupType, fdiType);
		} else if (BackupType.MY_SQL.equals(backupType) || BackupType.POSTGRESQL.equals(backupType)) {
			switchSQLBackupTypes();
		} else if (BackupType.GROUPWISE.equals(backupType)) {
			switchGroupWiseBackupTypes(fdiType);
		} else if (BackupType.SCALIX.equals(backupType)) {
			switchScalixBackupTypes();
		} else if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
				|| BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) {
			switchExchangeBackupTypes();
		} else if (backupType.isVirtual()) {
			switchVirtualizationTypes();
		} else if (BackupType.EXCHANGE_SERVER_2003.equals(backupType) && !isDumpFlag() && !isPathFlag()) {
			switchExchange2003BackupTypes();
		} else if (BackupType.NDMP.equals(backupType) && !isMountSavesetFlag()) {
			switchNDMPBackupType();
		} else if (BackupType.JIRA.equals(backupType)) {
			switchJIRAOptions();
		} else if (backupType.isNetware()) {
			switchNetwareBackupType();
		} else if (BackupType.CITRIX_XEN_SERVER.equals(backupType)){
			switchDBBackupTypes(fdiType);
		} else {
			switchGenerationCB(fdiType);
		}
	}

	private void switchJIRAOptions(){
		getRWComponents().getCbOptions().setVisible(true);
	}

	/**
	 * Schaltet die Auswahlfelder abh. von der Virtualisierungsumgebung.
	 */
	private void switchVirtualizationTypes() {
		final BackupType backupType = getBackupType();

		// Attaching or mounting to a VM restores into a path and offers only the two basic
		// overwrite choices.
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			getStartPage().showTargetPathPanel();
			final String[] tempString = new String[2];
			tempString[0] = I18n.get("RestoreWizard.do_not_overwrite_existing_items");
			tempString[1] = I18n.get("RestoreWizard.overwrite_existing_items");
			overCBModel.setItems(tempString);
		} else {
			if (isDumpFlag()) {
				getStartPage().showTargetDumpfilePanel();
			} else if (isPathFlag()) {
				getStartPage().showTargetPathPanel();
			} else {
				getStartPage().showTargetVMPanel();
				if (BackupType.HYPERV.equals(backupType)) {
					getRWComponents().getTargetPanel().getLblDSData().setText(I18n.get("TargetVMPanelNB.Label_Original_Location"));
					String[] tmpString = new String[2];
					tmpString[0] = I18n.get("TargetVMPanelNB.ComboBox.DoNotAddVMToCluster");
					tmpString[1] = I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster");
					clusterVMCBModel.setItems(tmpString);
					// A given restore task keeps its own cluster choice, so the preselection from
					// the saveset runs only for new restores.
					if (!useGivenRestoreTask) {

						// The source info is parsed first. The additional source info is then
						// parsed into the same VMDto, so it adds to or overrides the source
						// values.
						VMDto vmDto = restoreTask.getResult() != null ? VMDtoParser.parseVMSourceInfo(true, null, restoreTask.getResult().getSource()) : null;
						if (restoreTask.getResult() != null && StringUtils.isNotBlank(restoreTask.getResult().getAdditionalSourceInfo())) {
							VMDtoParser.parseVMSourceInfo(true, vmDto, restoreTask.getResult().getAdditionalSourceInfo());
						}
						// A clustered value of null counts as not clustered.
						if (vmDto != null && Boolean.TRUE.equals(vmDto.getClustered())) {
							clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"));
						} else {
							clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.DoNotAddVMToCluster"));
						}

					}
                    if (getTask() != null && getTask().getClient() != null) {
						Clients c = getDataAccess().getClient(getTask().getClient().getId());
						// The cluster combo box is only shown when the task's client is a Hyper-V
						// cluster.
						if (c != null && VmServerType.HYPER_V_CLUSTER.equals(c.getVmServerType())) {
							getStartPage().getTargetPanel().getTargetVMChangePanelNB().getCbClusterVm().setVisible(true);
						}
					}
				} else if (BackupType.PROXMOX.equals(backupType)){
					String[] tempString = new String[1];
					tempString[0] = I18n.get("RestoreWizard.ExistingVMWithNewName");
					overCBModel.setItems(tempString);
				}
			}
		}
		// The combo models were just refilled. This reapplies the restore options and, for a given
		// restore task, its overwrite and transaction selections on the new items.
		fillRestoreOption();
	}

	public boolean isVMTaskPageControllerPanelVisible() {
		return getRWComponents().getVMTaskPageControllerPanel().isVisible();
	}

	public boolean isMountSavesetControllerPanelVisible() {
		return getRWComponents().getMountSavesetControllerPanel().isVisible();
	}

	public boolean isMountExchangeControllerPanelVisible() {
		return getRWComponents().getMountExchangeControllerPanel().isVisible();
	}

	/**
	 * Each of these flags is true only while its controlling panel is visible. A checkbox left
	 * selected on a hidden panel does not count.
	 */
	public boolean isAttachToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getCkbAttachToVM().isSelected();
	}

	public boolean isMountToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getCkbMountToVM().isSelected();
	}

	public boolean isHyperVMount() {
		return hyperVMount;
	}

	public boolean isMountSavesetFlag() {
		return isMountSavesetControllerPanelVisible() && getRWComponents().getCkbMountSaveset().isSelected();
	}

	public boolean isMountExchangeFlag() {
		return isMountExchangeControllerPanelVisible() && getRWComponents().getCkbMountExchange().isSelected();
	}

	private void switchScalixBackupTypes() {
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
		} else {
			getStartPage().showTargetPathPanel();

			getRWComponents().getRbToOriginalTarget().setVisible(true);
			getRWComponents().getRbToNewTarget().setVisible(true);
			getRWComponents().getTfTargetRestorePath().setVisible(true);

			getRWComponents().getCkbShadowGeneration().setVisible(false);
			// The deep option is shown, and then preselected, only when showRestoreDeep is set.
			getRWComponents().getCkbDeep().setVisible(showRestoreDeep);
			if (showRestoreDeep) {
				getRWComponents().getCkbDeep().setSelected(true);
			}
			getRWComponents().getCbTransaction().setVisible(true);
		}
	}

	private void switchExchangeBackupTypes() {
		getRWComponents().getRbToOriginalTarget().setVisible(true);
		getRWComponents().getRbToNewTarget().setVisible(true);
		getRWComponents().getTfTargetRestorePath().setVisible(true);

		getRWComponents().getCkbShadowGeneration().setVisible(false);
		getRWComponents().getCkbDeep().setVisible(showRestoreDeep);
		if (showRestoreDeep) {
			getRWComponents().getCkbDeep().setSelected(true);
		}
		getRWComponents().getCbTransaction().setVisible(true);
	}

	/**
	 * Exchange 2003 always restores deep. The option is locked while the original target is
	 * selected.
	 */
	private void switchExchange2003BackupTypes() {
		getRWComponents().getCbTransaction().setVisible(false);
		getRWComponents().getCkbDeep().setSelected(true);
		if (getRWComponents().getRbToOriginalTarget().isSelected()) {
			getRWComponents().getCkbDeep().setEnabled(false);
		}
	}

	/**
	 * When generation restore is off, the shadow generation box is cleared as well as hidden, so a
	 * hidden selection is not carried over.
	 */
	private void switchGenerationCB(final String fdiType) {
		if (getRWComponents().getCkbGenRestore().isSelected()) {
			getRWComponents().getCkbShadowGeneration().setVisible(true);
		} else {
			getRWComponents().getCkbShadowGeneration().setSelected(false);
			getRWComponents().getCkbShadowGeneration().setVisible(false);
		}
		// For fdi types "I" and "D", the shadow generation box is enabled exactly when generation
		// restore is enabled.
		if (fdiType.equals("I") || fdiType.equals("D")) {
			getRWComponents().getCkbShadowGeneration().setEnabled(getRWComponents().getCkbGenRestore().isEnabled());
		}
	}

	/**
	 * GroupWise always locks the deep option, whatever target is chosen.
	 */
	private void switchGroupWiseBackupTypes(final String fdiType) {
		switchDBBackupTypes(fdiType);
		getRWComponents().getCkbDeep().setEnabled(false);
	}

	/**
	 * A given restore task keeps its own deep setting, so the default is applied only to new
	 * restores.
	 */
	private void switchDBBackupTypes(final String fdiType) {
			if (!useGivenRestoreTask) {
				getRWComponents().getCkbDeep().setSelected(true);
				if (getRWComponents().getRbToOriginalTarget().isSelected()) {
					getRWComponents().getCkbDeep().setEnabled(false);
				}
			}
	}

	private void switchSQLBackupTypes() {
		getStartPage().showTargetPathPanel();
		getRWComponents().getCkbDeep().setEnabled(false);
		String[] tmpString = new String[2];
		tmpString[0] = I18n.get("RestoreWizard.do_not_overwrite_existing_items");
		tmpString[1] = I18n.get("RestoreWizard.overwrite_existing_items");
		overCBModel.setItems(tmpString);
		getRWComponents().getCbTransaction().setVisible(true);
	}

	private void switchNDMPBackupType() {
		// NDMP offers only the overwrite choice, and it is preselected.
		final String[] tmpString = { I18n.get("RestoreWizard.overwrite_existing_items") };
		overCBModel.setItems(tmpString);
		overCBModel.setSelectedItem(tmpString[0]);
		// Deep follows showRestoreDeep, but a restore to the original target locks it again below.
		getRWComponents().getCkbDeep().setEnabled(showRestoreDeep);
		getRWComponents().getCkbDeep().setSelected(true);
		if (getRWComponents().getRbToOriginalTarget().isSelected()) {
			getRWComponents().getCkbDeep().setEnabled(false);
		}
	}

	private void switchNetwareBackupType() {
		String[] tmpString = new String[2];
		tmpString[0] = I18n.get("RestoreWizard.do_not_overwrite_existing_items");
		tmpString[1] = I18n.get("RestoreWizard.overwrite_existing_items");
		overCBModel.setItems(tmpString);
		// A given restore task keeps its overwrite selection, and only new restores default to not
		// overwriting.
		if (!useGivenRestoreTask) {
			overCBModel.setSelectedItem(tmpString[0]);
		}
		getRWComponents().getCkbDeep().setEnabled(showRestoreDeep);
		getRWComponents().getCkbDeep().setSelected(true);
		if (getRWComponents().getRbToOriginalTarget().isSelected()) {
			getRWComponents().getCkbDeep().setEnabled(false);
		}
	}

	private void switchPathBackupTypes(final BackupType backupType, final String fdiType) {
		if (isDumpFlag()) {
			getStartPage().showTargetDumpfilePanel();
		} else {
			getStartPage().showTargetPathPanel();
		}

		getRWComponents().getCkbDeep().setVisible(showRestoreDeep);
		if (getRWComponents().getRbToOriginalTarget().isSelected()) {
			getRWComponents().getCkbDeep().setEnabled(false);
		}
		if (!useGivenRestoreTask) {
			getRWComponents().getCkbDeep().setSelected(true);
		}
		if (fdiType.equals("I") || fdiType.equals("D")) {
			getRWComponents().getCkbShadowGeneration().setText(I18n.get("RestoreWizard.GenerationsRestore"));
		}

		// The transaction combo box is only visible while the shadow disk info option is selected.
		getRWComponents().getCbTransaction().setVisible(getRWComponents().getRbShadowDiskInfo().isSelected());
	}

	private void switchOpenBackupTypes(final String fdiType) {
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
			final List<RestoreType> modes = new ArrayList<>();
			modes.add(RestoreType.NO);
			modes.add(RestoreType.RECOVER);
			modes.add(RestoreType.RECOVER_START);
		    modes.add(RestoreType.HOT);
		    modes.add(RestoreType.HOT_RECOVER);
			// The row count equals the five modes, so all of them show without scrolling. Index 4
			// below selects HOT_RECOVER.
			getRWComponents().getCbTransaction().setMaximumRowCount(5);
			transactionCBModel.setItemsByLabel(modes);
			getRWComponents().getCbTransaction().setSelectedIndex(4);
			getRWComponents().getCkbDeep().setVisible(false);
			getRWComponents().getCkbDeep().setSelected(false);
		} else {
			getStartPage().showTargetPathPanel();
			final List<RestoreType> modes = new ArrayList<>();
			modes.add(RestoreType.NO);
		    modes.add(RestoreType.RECOVER);
		    modes.add(RestoreType.RECOVER_START);
			getRWComponents().getCbTransaction().setMaximumRowCount(3);
			transactionCBModel.setItemsByLabel(modes);
			// Three modes are listed here, and index 2 selects RECOVER_START.
			getRWComponents().getCbTransaction().setSelectedIndex(2);
			getRWComponents().getCkbDeep().setVisible(showRestoreDeep);
			if (!useGivenRestoreTask) {
				getRWComponents().getCkbDeep().setSelected(true);
			}
		}

		getRWComponents().getCbTransaction().setVisible(true);

		if (fdiType.equals("I") || fdiType.equals("D")) {
			getRWComponents().getCkbShadowGeneration().setText(I18n.get("RestoreWizard.GenerationsRestore"));
		}
		String[] tmpString = new String[2];
		tmpString[0] = I18n.get("RestoreWizard.do_not_overwrite_existing_items");
		tmpString[1] = I18n.get("RestoreWizard.overwrite_existing_items");
		overCBModel.setItems(tmpString);
	}

	private void switchUserAndFolderRBs(final BackupType backupType) {
		if (BackupType.SCALIX.equals(backupType)) {
			if (isAlternateViewRequestMode()) {
				getStartPage().showTargetMailPanel();
				getRWComponents().getRbOriginalMailUser().setText(I18n.get("RestoreWizard.Original_Mailnode"));
				getRWComponents().getRbNewMailUser().setText(I18n.get("RestoreWizard.anderer_Mailnode"));
				getRWComponents().getRbOriginalMailFolder().setText(I18n.get("RestoreWizard.Original_Instanz"));
				getRWComponents().getRbNewMailFolder().setText(I18n.get("RestoreWizard.andere_Instanz"));
			} else {
				getStartPage().showTargetPathPanel();
			}
		} else {
			if (BackupType.ZARAFA.equals(backupType) || BackupType.KOPANO.equals(backupType)) {
				// Only Kopano allows a different mail folder, while both Zarafa and Kopano allow a
				// different mail user.
				getRWComponents().getRbNewMailFolder().setEnabled(BackupType.KOPANO.equals(backupType));
				getRWComponents().getTfNewMailFolder().setEnabled(BackupType.KOPANO.equals(backupType));
				getRWComponents().getRbNewMailUser().setEnabled(true);
				getRWComponents().getTfNewMailUser().setEnabled(true);
			} else {
				// Exchange targets use their own panel unless a saveset is mounted.
				if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType))
						&& !isMountSavesetFlag()) {
					getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode(), true);
				} else {
					// The mail radio labels are only reset while the mail panel is the active
					// target.
					if (getStartPage().isTargetMailPanelActive()) {
						getRWComponents().getRbOriginalMailUser().setText(I18n.get("RestoreWizard.Original_Mailbenutzer"));
						getRWComponents().getRbNewMailUser().setText(I18n.get("RestoreWizard.anderer_Mailbenutzer"));
						getRWComponents().getRbOriginalMailFolder().setText(I18n.get("RestoreWizard.Original_Ordner"));
						getRWComponents().getRbNewMailFolder().setText(I18n.get("RestoreWizard.anderer_Ordner"));
					}
				}
			}
		}
	}


	public boolean checkBrokenBackupsFeature(){
		// The broken backups checkbox is shown exactly when the server setting is on, and the same
		// value is returned.
		boolean retVal = getServerConnection().getSystemSettings().getProvideBrokenBackups();

		getRWComponents().getCkbBrokenBackups().setVisible(retVal);

		return retVal;
	}


	public void checkSloxViewFeature() {
		BackupType backupType = getBackupType();
		boolean result = getServerConnection().getSystemSettings().getChangeSloxView();

		if (result) {
			// Exchange and Zarafa/Kopano never get the alternate view enabled here, even when the
			// server setting allows it.
			if (!BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
					&& !BackupType.EXCHANGE_SERVER_DAG.equals(backupType)
					&& !BackupType.ZARAFA.equals(backupType) && !BackupType.KOPANO.equals(backupType)) {
			getRWComponents().getRbAlternateView().setEnabled(true);
			getRWComponents().getRbFiles().setEnabled(true);

			getRWComponents().getRbAlternateView().setSelected(true);
			}
			if(BackupType.SUSE_LINUX_OPENEXCHANGE_SERVER.equals(backupType)){
				try{
					// An IllegalStateException from setting the text is ignored, and the field is
					// left as it was.
					getRWComponents().getTfNewMailUser().setText("restore.");
				} catch(IllegalStateException e){

				}
			}
		} else {
			// With the setting off, the files view is forced: both radios are disabled and
			// alternate view mode is cleared.
			getRWComponents().getRbAlternateView().setEnabled(false);
			getRWComponents().getRbFiles().setEnabled(false);

			setAlternateViewRequestMode(false);
			getRWComponents().getRbFiles().setSelected(true);
		}
	}

}
