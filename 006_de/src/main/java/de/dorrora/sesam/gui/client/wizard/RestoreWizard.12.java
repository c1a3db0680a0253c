package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.clients.AbstractClientDialog;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.model.VMStore;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.type.VMDKCommand;
import de.dorrora.sesam.model.vms.dto.VMwithOS;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements Printable {

	public void setVmParameter(final Map<String, String> vmParameter) {
		this.vmParameter = vmParameter;
	}

	private RestoreWizardDialog _restoreWizardDialog = null;
	
	public RestoreWizardMountWorker mountWorker;
	
	private RestoreTasks restoreTask;
	private RWItemListener lSymItem;
	private final ContextLogger logger = new ContextLogger(getClass());
	private BackupSubType subType;
	private Map<String, String> vmParameter = null;

	private final List<VMStore> lDataStores = new ArrayList<>();
	private String vmRecoverMode;
	public boolean useGivenRestoreTask = false;
	private final LabelComboBoxModel<Clients> dataMoverCBModel = new LabelComboBoxModel<>();
	/**
	 * Group 2 is everything between the optional "Exchange Server:" prefix and the last slash,
	 * since ".*" is greedy. For "Exchange Server:/Store/DB1/log", group 2 is "Store/DB1".
	 */
	private static final Pattern EXCHANGE_PATH_PATTHER = Pattern.compile("(Exchange Server:)?/?(.*)/.*");

		
	/**
	 * Refreshes the VM panel data for the given vCenter or, if it is blank, for the selected ESX server.
	 */		
	public void fillAllVMData(final String vCenter) {
		// Listeners are detached while the panel is refilled so the programmatic combo changes do
		// not reach lSymItem, and they are attached again afterwards. A blank vCenter falls back
		// to the selected ESX server label.
		addVSphereItemListener(false);
		if(StringUtils.isBlank(vCenter)) {
			String server = this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedLabel();
			updateVMPanelData("", "", "", server);
		}else{
			updateVMPanelData("", "", vCenter, "");
		}
		addVSphereItemListener(true);
	}

	public RWComponents getRWComponents() {
		return getRestoreWizardDialog().getRWComponents();
	}


	/**
	 * Calls must alternate add/remove, since Swing listener lists accept the same listener more
	 * than once.
	 */
	private void addVSphereItemListener(final boolean b) {
		if (b) {
			getCbVC().addItemListener(lSymItem);
			this.getRWComponents().getRbToNewVM().addItemListener(lSymItem);
			this.getRWComponents().getRbToOriginalVM().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().addItemListener(lSymItem);

			this.getRWComponents().getTargetPanel().getCbVMHost().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getCbVMNames().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getCbClients().addItemListener(lSymItem);

			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().addItemListener(lSymItem);
		} else {
			getCbVC().removeItemListener(lSymItem);
			this.getRWComponents().getRbToNewVM().removeItemListener(lSymItem);
			this.getRWComponents().getRbToOriginalVM().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().removeItemListener(lSymItem);

			this.getRWComponents().getTargetPanel().getCbVMHost().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getCbVMNames().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getCbClients().removeItemListener(lSymItem);

			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().removeItemListener(lSymItem);
		}
	}

	/**
	 * This is a smaller set than the vSphere one, and it includes the target node combo.
	 */
	private void addVirtualizationItemListener(final boolean b) {
		if (b) {
			getCbVC().addItemListener(lSymItem);
			this.getRWComponents().getRbToNewVM().addItemListener(lSymItem);
			this.getRWComponents().getRbToOriginalVM().addItemListener(lSymItem);
			this.getRWComponents().getCbTargetNodeVM().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().addItemListener(lSymItem);
		} else {
			getCbVC().removeItemListener(lSymItem);
			this.getRWComponents().getRbToNewVM().removeItemListener(lSymItem);
			this.getRWComponents().getRbToOriginalVM().removeItemListener(lSymItem);
			this.getRWComponents().getCbTargetNodeVM().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().removeItemListener(lSymItem);
		}
	}

	/**
	 * This is false when no restore type is available.
	 */
	public boolean isFullRestore() {
		RestoreOptions restoreType = retrieveRestoreType();
		return restoreType != null && RestoreType.FULL.equals(restoreType.getMode());
	}

	/**
	 * Names are returned in list order, and the array is empty when there are no datastores.
	 */
	public String[] getDataStores() {
		String[] retVal = new String[lDataStores.size()];
		for (int i=0; i<lDataStores.size(); i++) {
			retVal[i] = lDataStores.get(i).getName();
		}
		return retVal;
	}

	public String getSelectedDatastore() {
		return (String) this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().getSelectedItem();
	}

	private void executeVMDKInterfaceCommand(final VMDKCommand action, final boolean showRetvalOfCommand) {
		String method = "executeVMDKInterfaceCommand";
		StringBuilder sb = new StringBuilder();
		sb.append("Run command '").append(action).append("'");
		logger.info(method, sb.toString());
		// Unmount runs only while mounted, and the three mount commands are skipped once mounted.
		// ATTACH has no such guard. mountWorker must be non-null here.
		if (VMDKCommand.UMOUNT.equals(action) && !MountState.MOUNTED.equals(mountWorker.getStatus())) {
			return;
		}
		if (VMDKCommand.MOUNT.equals(action) || VMDKCommand.MOUNT_EXCHANGE.equals(action) || VMDKCommand.MOUNT_SAVESET.equals(action)) {
			if (MountState.MOUNTED.equals(mountWorker.getStatus())) {
				return;
			}
		}
		// The waiting cursor covers only creating the dialog, not the command itself.
		beginWaitingCursor();
		TextAreaSplitDialog textAreaDialog = createMountOutputDialog(action, showRetvalOfCommand);
		endWaitingCursor();
		final String advancedMountOptions = this.getRWComponents().getAdvancedMountOptionsPanel().getAdvancedMountOptions();
		// A mount path is passed only while its field is visible; otherwise null.
		final String mountPath = this.getRWComponents().getAdvancedMountOptionsPanel().getTfMountPath().isVisible() ? this.getRWComponents().getAdvancedMountOptionsPanel().getTfMountPath().getText() : null;
		switch (action) {
		case ATTACH: {
			final String client = (String) this.getRWComponents().getTargetPanel().getCbClients().getSelectedItem();
			final VMwithOS vmWithOs = (VMwithOS) this.getRWComponents().getTargetPanel().getCbVMNames().getSelectedItem();
			final String nfsInterface = (String) this.getRWComponents().getTargetPanel().getCbNfsInterface().getSelectedItem();
			//save the value for attach
			saveAttachConfigToDefault(client, vmWithOs.getVm(), nfsInterface);
			final boolean attachRO  = this.getRWComponents().getTargetPanel().getCkbAttachRo().isSelected();
			final String vCenter = (String)this.getRWComponents().getTargetPanel().getCbVMHost().getSelectedItem();
			mountWorker.attachVm(restoreTask, vmWithOs, client, mountPath, nfsInterface, attachRO, vCenter, null);
			break;
		}
		case MOUNT:
			if(this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem() != null){
				String client = (String) this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem();
				// The selected client is dropped to null when it equals the node of the saveset's
				// drive, with a case-sensitive comparison. mountVm then receives no explicit
				// client.
				Clients c =  retrieveTargetNodeByDriveNum(restoreTask.getResult().getDriveNum());
				if(c != null) {
					if(Strings.CS.equals(c.getName(), client))
						client = null;
				}
				mountWorker.mountVm(restoreTask, client, mountPath, advancedMountOptions);
			} else {
				mountWorker.mountVm(restoreTask, null, mountPath, advancedMountOptions);
			}
			break;
		case MOUNT_SAVESET:
			if(this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem() != null){
				String client = (String) this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem();
				Clients c =  retrieveTargetNodeByDriveNum(restoreTask.getResult().getDriveNum());
				if(c != null) {
					if(Strings.CS.equals(c.getName(), client))
						client = null;
				}
				mountWorker.mountSaveset(restoreTask, client, mountPath, advancedMountOptions);
			} else {
				mountWorker.mountSaveset(restoreTask, null, mountPath, advancedMountOptions);
			}
			break;
		case MOUNT_EXCHANGE: {
			final String backupType = getMountExchangeBackupType();
			final String client = (String) this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem();
			mountWorker.mountExchange(restoreTask, backupType, client, advancedMountOptions);
			break;
		}
		case UMOUNT:
			mountWorker.umount();
            mountWorker.waitForCommand(textAreaDialog, true, () -> {
                // Noop
            });
			break;
		default:
			break;
		}
		// UMOUNT already waited inside its case, so this keeps every action to exactly one wait on
		// the output dialog.
		if (!VMDKCommand.UMOUNT.equals(action)) {
			// Wait for the command and show its output on the text area dialog
			mountWorker.waitForCommand(textAreaDialog, true, () -> {
			    // Noop
			});
		}
	}

	private void saveAttachConfigToDefault(final String client, final String vm, final String nfsInterface) {
		// Column 3 of row 0 is taken as the server, so the table needs at least one row.
		String server = (String) this.getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 3);
		this.getDataAccess().getUserSettings().setAttachConfig(server, client, vm, nfsInterface);
	}

	private TextAreaSplitDialog createMountOutputDialog(final VMDKCommand action, final boolean showRetvalOfCommand) {
		String method = "createTitleForMountDialog";
		TextAreaSplitDialog textAreaDialog = null;
		if (showRetvalOfCommand) {
			logger.info(method, "Show output of command '" + action + "' at separate window");
			textAreaDialog = new TextAreaSplitDialog(getRestoreWizardDialog(), true);
			textAreaDialog.setModal(true);
			switch (action) {
			case ATTACH:
				textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_attach_to_VM"));
				break;
			case MOUNT:
			case MOUNT_SAVESET:
				textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_mount_to_deviceserver"));
				break;
			case MOUNT_EXCHANGE:
				textAreaDialog.setTitle(I18n.get("MountExchangeControllerPanel.Title_mountAction"));
				break;
			// Attach mode is checked first, so it wins if several mount flags are set.
			case UMOUNT:
				if (isAttachToVMFlag()) {
					textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_detach_to_VM"));
				} else if (isMountToVMFlag() || isMountSavesetFlag()) {
					textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_umount_from_deviceserver"));
				} else if (getBackupType().isExchangeServer() && isMountExchangeFlag()) {
					textAreaDialog.setTitle(I18n.get("MountExchangeControllerPanel.Title_unmountAction"));
				} else {
					textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_umount_from_deviceserver"));
				}
				break;
			default:
				break;
			}
		} else {
			// This dialog gets no title and is not set modal here.
			textAreaDialog = new TextAreaSplitDialog(getRestoreWizardDialog(), true);
		}
		return textAreaDialog;
	}

	/**
	 * Only the first selected browser row is used. With no selection this returns null, and a path
	 * without any slash does not match and is returned unchanged rather than as "rpex=...".
	 */
	private String getMountExchangeBackupType() {
		String path = null;
		if (!getRWComponents().getPanelBrowser().getSelectedRows().isEmpty()) {
			path = (String) getRWComponents().getPanelBrowser().getSelectedRows().get(0);
			Matcher matcher = EXCHANGE_PATH_PATTHER.matcher(path);
			if (matcher.find()) {
				path = String.format("rpex=%s", matcher.group(2));
			}
		}
		return path;
	}

	/**
	 * This is null until a mount worker exists.
	 */
	public List<String> getVmdkMountedDrives() {
		if (mountWorker != null)
			return mountWorker.getDrives();
		else
			return null;
	}

	/**
	 * Show the ExchangeCustomPathDialog.
	 */
	public void setDBPathesFromBrowser() {
		ExchangeCustomPathDialog dbCustomPathDialog = new ExchangeCustomPathDialog(this, getRestoreOptions());
		dbCustomPathDialog.setVisible(true);
	}

	/**
	 * The data mover comes from the restore task if it has one. Otherwise it comes from the
	 * original saveset, when the result has none but refers to an original. Otherwise it comes
	 * from the result itself.
	 */
	private void fillDataMoverCBModel() {
		TableModel tm = this.getRWComponents().getSelectedTaskTable().getModel();
		// Column 14 of row 0 holds the saveset and must be non-null here.
		String saveset = tm.getValueAt(0, 14).toString();
		Results result = getDataAccess().getResult(saveset);
		Clients dataMover = null;
		if (this.restoreTask != null && this.restoreTask.getDataMover() != null) {
			dataMover = getDataAccess().getClientByName(restoreTask.getDataMover());
		} else if (result.getDataMover() == null && result.getOriginalSaveset() != null) {
			Results originalResult = getDataAccess().getResult(result.getOriginalSaveset());
			dataMover = getDataAccess().getClientByName(originalResult.getDataMover());
		} else {
			dataMover = getDataAccess().getClientByName(result.getDataMover());
		}
		List<Clients> clients = null;
		// The candidate platforms follow the mover: a WINDOWS mover gives WINDOWS clients, Citrix
		// XenServer gives LINUX and WINDOWS, and anything else gives LINUX. Without a mover, the
		// result's interpreter decides.
		if (dataMover != null) {
			if(dataMover.getOperSystem() != null && Strings.CS.equals("WINDOWS", dataMover.getOperSystem().getPlatform())) {
				clients = getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
			} else if (dataMover.getOperSystem() != null && OperatingSystemType.CITRIX_XENSERVER.equals(dataMover.getOperatingSystemType())) {
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS");
			} else {
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX");
			}
		} else if (result.getInterpreter() != null) {
			switch (result.getInterpreter()) {
			case MTF:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
				break;
			case SDIF:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "NETWARE");
				break;
			case CPIO:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX");
				break;
			default:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS");
				break;
			}
		} else {
			clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS");
		}
		// The deselect entry is added ahead of the clients. A selection is made only when a mover
		// was found.
		dataMoverCBModel.addDeselectEntry(AbstractClientDialog.NOCLIENT);
		dataMoverCBModel.setItems(clients);
		if (dataMover != null) {
			dataMoverCBModel.setSelectedItem(dataMover);
		}
	}

	/**
	 * Select the interface in the interface combobox in relation to the saveset source
	 */
	public void selectInterfaceFromResult() {
		String saveset = (String) this.getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		if (StringUtils.isNotBlank(saveset)) {
			Results result = getDataAccess().getResult(saveset);
			Interfaces iname = null;
			// In attach mode the NFS interface chosen on the target panel is selected instead of
			// the saveset's own interface. A blank saveset leaves the selection unchanged.
			if (isAttachToVMFlag()) {
				iname = new Interfaces((String)this.getRWComponents().getTargetPanel().getCbNfsInterface().getSelectedItem());
			}else{
				iname = new Interfaces(result.getIfaceName());
			}
			getInterfaceCBModel().setSelectedItem(iname);
		}
	}


	/**
	 * Set the vm restore to original
	 */
	public void setRestoreToOriginalVM() {
		beginWaitingCursor();
		// vmParameter stays null until setVmParameter is called, so that must happen first.
		String originalvCenter =getVmParameter().get("org_vcenter");
		String originalVM =getVmParameter().get("org_vm");
		String originalDatastore = retrieveOriginalDatastore();
		String originalDatacenter =getVmParameter().get("org_datacenter");
		String originalServer =getVmParameter().get("org_server");
		if(originalvCenter!=null)
			getCbVC().setSelectedLabel(originalvCenter);

		// invokeLater runs this after the events already queued by the vCenter selection. Each
		// value is skipped when its parameter is absent. The index resets and endWaitingCursor
		// below run before this block.
		SwingUtilities.invokeLater(() -> {
			if(originalDatacenter!=null)
				RestoreWizard.this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().
						setSelectedLabel(originalDatacenter);
			if(originalServer!=null)
				RestoreWizard.this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().
						getCbESXServer().setSelectedLabel(originalServer);
			if(originalVM!=null)
			{
				getTextFieldTargetVM().setText(originalVM);
				setTargetPath(originalVM);
			}

			if(originalDatastore!=null)
				RestoreWizard.this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(originalDatastore);
		});
		getRWComponents().getCbOver().setSelectedIndex(0);
		getRWComponents().getCbTransaction().setSelectedIndex(0);
		endWaitingCursor();
	}

	public String getAttachedClient() {
		String client = null;
		if (isAttachToVMFlag()) {
			// In attach mode a given restore task's data mover takes precedence over the combo
			// box. Outside attach mode the result is null.
			if (useGivenRestoreTask && restoreTask != null) {
				client = restoreTask.getDataMover();
			} else {
				client = (String)this.getRWComponents().getTargetPanel().getCbClients().getSelectedItem();
			}
		}
		return client;
	}

	/**
	 * @param clientName the client name
	 * @return client with specified name, otherwise the client of the selected saveset's result
	 */
	public Clients getClientByName(final String clientName) {
		// A blank name gives null.
		if (StringUtils.isBlank(clientName)) {
			return null;
		}
		Clients client = getDataAccess().getClientByName(clientName);
		// An unknown name falls back to the client of the selected saveset's result. That is null
		// when the result has no client id, and an empty Clients when the result is missing.
		if (client == null) {
			client = new Clients();
			String saveset = (String)this.getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
			Results result = getDataAccess().getResult(saveset);
			if (result != null) {
				client = result.getClientId() != null ? getDataAccess().getClient(result.getClientId()) : null;
			}
			return client;
		}
		return client;
	}

	/**
	 * Opens up a relocation dialog
	 */
	public void showRelocationExpertOptsDialog() {
		// This is a prefix match on the enum text, so any backup type whose name starts with this
		// constant's name also qualifies.
		if (getBackupType().toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString())) {
			showExpertOptsDialog(true);
		}
	}

	/**
	 * Show the expert option dialog
	 *
	 * @param showOnlyRelocationPanel Open expert dialog at relocation tabitem
	 */
	public void showExpertOptsDialog(final boolean showOnlyRelocationPanel) {
		Tasks auftrag = getTask();
		String datum = getDatum();
		String lauf = getCnt();
		TaskTypes taskType = getTaskType();
		PrePost rPrePost = getRPrePost();
		LocalDBConns conn = getServerConnection();
		// The modal dialog blocks until it closes, and the browser's use-saveset-data flag is then
		// restored to its value from before the dialog.
		boolean useSavesetData = getRWComponents().getPanelBrowser().getUseSaveData();
		RWExpertOptsDialog dlg = null;
		if (showOnlyRelocationPanel) {
			dlg = new RWExpertOptsDialog(_restoreWizardDialog, this, auftrag, datum, lauf, taskType, rPrePost, true, conn);
			final BackupSubType subType = getSubBackupType();
			// Relocation is preset only for the Exchange 2013 subtype and only when no given
			// restore task is used.
			if (!useGivenRestoreTask && subType != null && BackupSubType.EXCHANGE_2013.equals(subType)) {
				dlg.setRelocation(true);
				getRWComponents().getTargetPanel().getCkbWithRelocation().setSelected(true);
			}
		} else {
			dlg = new RWExpertOptsDialog(_restoreWizardDialog, this, auftrag, datum, lauf, taskType, rPrePost, conn);
		}
		dlg.setModal(true);
		dlg.setVisible(true);
		getRestoreWizardDialog().toFront();
		getRWComponents().getPanelBrowser().setUseSaveData(useSavesetData);
	}

	/**
	 * Update restore path and exchange db restore path textfield
	 * with operateable default value
	 *
	 * @param text
	 */
	public void updatePathAndRecoveryDBTextFields(final String text) {
		// Without a task type nothing is changed.
		if (getTaskType() == null) {
			return;
		}
		// Exchange and SharePoint types always get "/" and ignore text. Other types are set only
		// when text is non-null.
		switch (getTaskType().getBackupType()) {
		case EXCHANGE_SERVER_2007_2010:
			getRestoreWizardDialog().getRWComponents().getTfPath().setText("/");
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
			break;
		case EXCHANGE_SERVER_DAG:
			getRestoreWizardDialog().getRWComponents().getTfPath().setText("/");
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
			break;
		case SHAREPOINT_SERVER:
			getRestoreWizardDialog().getRWComponents().getTfPath().setText("/");
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
			break;
		default:
			if (text != null) {
				getRestoreWizardDialog().getRWComponents().getTfPath().setText(text);
				getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(text);
			}
			break;
		}
	}

	public void setVMRecoverMode(final String recoverMode){
		vmRecoverMode = recoverMode;
	}

	public String getVMRecoverMode() {
		return vmRecoverMode;
	}

}
