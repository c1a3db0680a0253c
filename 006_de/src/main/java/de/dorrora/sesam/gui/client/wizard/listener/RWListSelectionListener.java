/*
 * Reconfigures the restore wizard's mount, attach, Exchange, generation-restore and
 * disaster-restore controls each time the user settles on a row in the tasks table. valueChanged
 * filters the raw Swing event and hands the row to tasksTable_valueChanged. That method reads the
 * row's data vector and queries the data access for the saveset tree, results, drives, media pools
 * and clients. It then sets visibility, enablement and label text on the components reached
 * through getRWComponents. Private helpers resolve a drive number from the saveset tree or the
 * media pool, build HTML labels that show the first error, and decide attach and mount button
 * visibility from server defaults (configIR) or system settings (configHyperVMount). The
 * listener's only state is the wizard reference, and step order matters because later steps read
 * visibility and flags set by earlier ones.
 */
package de.dorrora.sesam.gui.client.wizard.listener;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.wizard.RestoreResultsTableRow;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.TaskTableColumns;
import de.dorrora.sesam.gui.client.wizard.TaskTableModel;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Listens to the tasks table's selection model; every data source, setting and component it
 * touches is reached through the wizard.
 */
public class RWListSelectionListener implements ListSelectionListener {

	/**
	 * Assigned only in the constructor; all UI state changed here belongs to this wizard and its
	 * dialog's components.
	 */
	private RestoreWizard restoreWizard;
	private final ContextLogger logger = new ContextLogger(getClass());

	public RWListSelectionListener(final RestoreWizard restoreWizard) {
		this.restoreWizard = restoreWizard;
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		boolean isAdjusting = e.getValueIsAdjusting();
		if (!isAdjusting && !lsm.isSelectionEmpty()) {
			int row = getRWComponents().getTasksTable().getSelectedRow();
			tasksTable_valueChanged(row);
		}

	}

	/**
	 * A negative row does nothing. The argument is used only for that check, isRowEnabled and
	 * logging; the row data is re-read from the table's current selection, so callers must have
	 * that selection matching the row they pass.
	 */
	public void tasksTable_valueChanged(final int row) {
		String method = "tasksTable_valueChanged";
		if (row > -1) {
			int index = getRWComponents().getTasksTable().getSelectedRow();
			RestoreResultsTableRow currentRow = (RestoreResultsTableRow) getRWComponents().getTasksTable().getRowAt(index);
			Vector<Object> rowData = currentRow.getData();
			logger.debug(method, "RWListSelectionListener.tasksTable_valueChanged: row=" + row + " ==> index=" + index);
			// Column 14 holds the saveset name, which keys the tree lookup, the results lookup and
			// the Results stored at the end.
			String saveset = (String) rowData.get(14);
			List<String> rawVMDKError = restoreWizard.checkIfRawVMDK();
			List<String> exchangeError = new ArrayList<>();
			// rawVMDK starts true when checkIfRawVMDK reports no errors (null or empty); later
			// branches may force it true or false regardless of this list.
			boolean rawVMDK = rawVMDKError == null || rawVMDKError.isEmpty();

			// For a disabled row the tasks page gets a different button event code and the method
			// returns, so every other control keeps the state from the previous selection.
			if (!restoreWizard.isRowEnabled(row)) {
				restoreWizard.getRestoreWizardDialog().getTasksPage().fireButtonEvent(3302, "NEXT");
				return;
			} else {
				restoreWizard.getRestoreWizardDialog().getTasksPage().fireButtonEvent(3301, "NEXT");
			}
			List<String> mountSavesetError = restoreWizard.checkIfSavesetMountable();
			boolean savesetMountable = CollectionUtils.isEmpty(mountSavesetError);
			boolean savesetTreeInvalid = false;
			// Fetched once and reused below by getDriveNumFromSavesetTree when the result has no
			// pool name.
			SavesetTree savesetTree = restoreWizard.getDataAccess().getSavesetTree(saveset, null);
			// an availability below 5 means the saveset is not fully available
			if (savesetTree != null
					&& savesetTree.getStatus() != null
					&& savesetTree.getStatus().getAvailability() != null
					&& savesetTree.getStatus().getAvailability() < 5) {
				// The same message goes into both error lists, so both the saveset mount label and
				// the VM task page label show it.
				String m = I18n.get("RestoreWizard.Message.Mount.SavesetTreeInvalidAvailability");
				mountSavesetError.add(m);
				rawVMDKError.add(m);
				savesetTreeInvalid = true;
			}
			// Needed because both flags were derived from the lists before this message was added.
			if (savesetTreeInvalid) {
				rawVMDK = false;
				savesetMountable = false;
			}
			// Hidden up front; its final visibility is decided later from showSavesetMount, so the
			// branches below mainly set its label text and checkbox visibility.
			restoreWizard.getRWComponents().getMountSavesetControllerPanel().setVisible(false);
			// Columns 0, 19 and 4 give the row's backup type, subtype and cfdi string. This row
			// type drives the Netware and saveset mount decisions, while resultsBackupType from
			// the Results lookup drives the virtual and Exchange branches.
			BackupType type = (BackupType) currentRow.getValueAt(0);
			BackupSubType subtype = (BackupSubType) currentRow.getValueAt(19);
			CfdiType cfditype = new CfdiType((String) currentRow.getValueAt(4));
			// With errors present, the label shows the title plus the first error; the checkbox
			// and tooltip button are visible only for non-Netware types.
			if (CollectionUtils.isNotEmpty(mountSavesetError)) {
				restoreWizard.getRWComponents().getMountSavesetControllerPanel()
						.getlblMountSavesetLabel()
						.setText(buildErrorMsg(mountSavesetError,
								I18n.get(!type.isNetware() ? "VMTaskPageControllerPanel.Border_text_mount" : "VMTaskPageControllerPanel.Border_text")));
				restoreWizard.getRWComponents().getMountSavesetControllerPanel().getCkbMountSaveset().setVisible(!type.isNetware());
				restoreWizard.getRWComponents().getMountSavesetControllerPanel().getBtnTooltipAttach().setVisible(!type.isNetware());
			} else if (!type.isNetware()) {
				restoreWizard.getRWComponents().getMountSavesetControllerPanel().getlblMountSavesetLabel()
						.setText(I18n.get("VMTaskPageControllerPanel.Border_text_mount"));
			} else {
				restoreWizard.getRWComponents().getMountSavesetControllerPanel().setVisible(false);
				restoreWizard.getRWComponents().getMountSavesetControllerPanel().getlblMountSavesetLabel()
						.setText(I18n.get("VMTaskPageControllerPanel.Border_text"));
			}
			// The first match found by name filter is used; with no match, it falls back to a
			// direct getResult lookup by saveset name.
			ResultsFilter resultsFilter = new ResultsFilter();
			resultsFilter.setName(saveset);
			@SuppressWarnings("unchecked")
			List<Results> candidates = restoreWizard.getDataAccess().getResultsFiltered(resultsFilter);
			Results result = CollectionUtils.isNotEmpty(candidates) ? candidates.get(0) : restoreWizard.getDataAccess().getResult(saveset);
			// Computed for every row but consulted only in the BackupType.HYPERV branch below.
			boolean enableHyperVMount = configHyperVMount(result, rowData);
			BackupType resultsBackupType = result.getBackupType();
			boolean expertGui = ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(restoreWizard.getServerConnection()));
			boolean isAdminUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
			boolean isBackupUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.BACKUP_USER);
			boolean isRestoreUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.RESTORE_USER);
			// Example: a blank pool name sends the lookup to the saveset tree; if the tree yields
			// no drive id, the null is replaced by the result's own drive number. A non-blank pool
			// goes through the pool's drive group instead.
			Long driveNum = StringUtils.isBlank(result.getSavesetPool()) ? getDriveNumFromSavesetTree(savesetTree, saveset) : getDriveNumFromPool(result.getSavesetPool());
			if (driveNum == null) {
				driveNum = result.getDriveNum();
			}
			// The node owning the resolved drive; its platform decides the virtual mount rules,
			// and it becomes the default mount client further down.
			Clients rdsClient = restoreWizard.retrieveTargetNodeByDriveNum(driveNum);

			// VD-Mount
			String os = null;
			boolean showVDMount = false;
			boolean showSavesetMount = false;

			// Only virtual results reach the VM task page logic; all others hide that panel in the
			// else branch.
			if (resultsBackupType.isVirtual()) {
				if (rdsClient != null) {
					os = rdsClient.getOperSystem().getPlatform();
				}
				if (os != null) {
					// On a "WINDOWS" node the guest OS is looked up from the VM parameters, using
					// "server" when "vcenter" is blank. A ServiceException, missing parameters or
					// a missing guest leave guestOS blank, which takes the unknown-guest rule
					// below.
					if (Strings.CS.equals("WINDOWS", os)) {
						//check vmdk (OS)
						restoreWizard.fillMapVMParameter(true, result.getSource());
						String guestOS = null;
						String vcenter = (String) restoreWizard.getVmParameter().get("vcenter");
						if (StringUtils.isBlank(vcenter))
							vcenter = (String) restoreWizard.getVmParameter().get("server");
						String datacenter = (String) restoreWizard.getVmParameter().get("datacenter");
						String vm = (String) restoreWizard.getVmParameter().get("vm");
						if (StringUtils.isNotBlank(vcenter) && StringUtils.isNotBlank(datacenter) && StringUtils.isNotBlank(vm)) {
							try {
								VirtualMachineFilter filter = VirtualMachineFilter
										.builder()
										.withServer(vcenter)
										.withDatacenterName(datacenter)
										.withNamePattern(vm)
										.build();
								IBufferVirtualMachineObject v = restoreWizard.getDataAccess().getVirtualMachinesService().getMachineByName(filter);
								if (v != null && v.getGuestOs() != null)
									guestOS = v.getGuestOs().getFullName();
							} catch (ServiceException e1) {
								// guest OS stays unknown
							}
						}
						if (StringUtils.isNotBlank(guestOS)) {
							// The "WINDOWS" match on the guest name ignores case; the expert-mode
							// check is repeated inline rather than using expertGui.
							if (!Strings.CI.contains(guestOS, "WINDOWS") && (ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(restoreWizard.getServerConnection())) || isBackupUser || isRestoreUser))
								// non-windows guest os is shown only for experts, backup and restore users
								showVDMount = true;
							else if (Strings.CI.contains(guestOS, "WINDOWS"))
								// windows guest os is always shown
								showVDMount = true;
						} else { // unknown guest os is shown only for experts, backup and restore users
							if (ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(restoreWizard.getServerConnection())) || isBackupUser || isRestoreUser)
								showVDMount = true;
						}

					} else if (Strings.CS.equals("LINUX", os)) {
						// VD-Mount only for experts, backup and restore users
						if (ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(restoreWizard.getServerConnection())) || isBackupUser || isRestoreUser)
							showVDMount = true;
					}
				}
				// The attach checkbox is enabled from rawVMDK before the type branches; the mount
				// checkbox is set after them, so only it reflects overrides made inside those
				// branches.
				getRWComponents().getCkbAttachToVM().setEnabled(rawVMDK);
				if (BackupType.VM_WARE_VSPHERE.equals(resultsBackupType) ||
						BackupType.HYPERV.equals(resultsBackupType) ||
						BackupType.PROXMOX.equals(resultsBackupType)) {
					// BackupType.VM_WARE_VSPHERE offers attach only to admins. A COPY backup with
					// subtype NONE adds an incompatible-subtype error, turns rawVMDK off and
					// disables both checkboxes; in expert mode the whole VM panel is disabled as
					// well.
					if (BackupType.VM_WARE_VSPHERE.equals(resultsBackupType)) {
						getRWComponents().showAttachButton(isAdminUser);
						getRWComponents().showMountButton(true);
						if ((BackupSubType.NONE.equals(subtype) && cfditype != null && Cfdi.COPY.equals(cfditype.getCfdi()))) {
							if (ExpertModes.EXPERT
									.equals(DefaultsAccess.getExpertMode(restoreWizard.getServerConnection()))) {
								getRWComponents().getVMTaskPageControllerPanel().setEnabled(false);
							}
							rawVMDKError.add(I18n.get("RestoreWizard.Message.Mount.IncompatibleSubType", type));
							rawVMDK = false;
							getRWComponents().getVMTaskPageControllerPanel().getCkbMountToVM().setEnabled(false);
							getRWComponents().getVMTaskPageControllerPanel().getCkbAttachToVM().setEnabled(false);
						}
					} else if (BackupType.HYPERV.equals(resultsBackupType)) {
						// When configHyperVMount refuses, the VM panel is hidden whatever the
						// guest OS rules decided.
						if (Boolean.TRUE.equals(enableHyperVMount)) {
							restoreWizard.getRWComponents().showAttachButton(false);
							restoreWizard.getRWComponents().showMountButton(true);
							restoreWizard.getRWComponents().getCkbMountToVM().setEnabled(true);
						} else {
							showVDMount = false;
						}
					} else if (BackupType.PROXMOX.equals(resultsBackupType)) {
						// BackupType.PROXMOX forces rawVMDK on, offers mount only and hides the VM
						// panel.
						rawVMDK = true;
						getRWComponents().showAttachButton(false);
						getRWComponents().showMountButton(true);
						getRWComponents().getMountSavesetControllerPanel().setVisible(false);
						showVDMount = false;
					} else if (rawVMDK) {
						configIR(result, rowData);
					}
				} else {
					// Other virtual types re-enable the VM panel, which an earlier
					// BackupType.VM_WARE_VSPHERE selection may have disabled, and offer mount
					// only.
					getRWComponents().getVMTaskPageControllerPanel().setEnabled(true);
					rawVMDK = true;
					getRWComponents().showAttachButton(false);
					getRWComponents().showMountButton(true);
					getRWComponents().getMountSavesetControllerPanel().setVisible(false);
				}
				restoreWizard.getRWComponents().getCkbMountToVM().setEnabled(rawVMDK);
				getRWComponents().getVMTaskPageControllerPanel().setVisible(showVDMount);
				getRWComponents().getMountSavesetControllerPanel().setVisible(false);
			} else {
				// no VD
				getRWComponents().getVMTaskPageControllerPanel().setVisible(false);
				// For the two Exchange types, a known drive whose type name is not "DISK_STORE"
				// queues an error that later disables the Exchange mount checkbox; a null drive or
				// drive type adds no error.
				if (BackupType.EXCHANGE_SERVER_2007_2010.equals(resultsBackupType) || BackupType.EXCHANGE_SERVER_DAG.equals(resultsBackupType)) {
					HwDrives drive = restoreWizard.getDataAccess().getHwDrive(result.getDriveNum());
					if (drive != null
							&& drive.getDriveType() != null
							&& Boolean.FALSE.equals("DISK_STORE".equals(drive.getDriveType().getName()))) {
						exchangeError.add(I18n.get("RestoreWizard.Message.Mount.BackupOnlyAvailableOnTape"));
					}
				}
			}

			// setup ui restore controller panel visible status
			// is there a mount saveset panel?
			getRWComponents().getCkbMountSaveset().setEnabled(savesetMountable);
			// The Exchange panel is visible for the two Exchange types and enabled only when the
			// saveset is also mountable.
			getRWComponents().getMountExchangeControllerPanel().setVisible(BackupType.EXCHANGE_SERVER_2007_2010.equals(resultsBackupType) || BackupType.EXCHANGE_SERVER_DAG.equals(resultsBackupType));
			getRWComponents().getMountExchangeControllerPanel().setEnabled(savesetMountable && (BackupType.EXCHANGE_SERVER_2007_2010.equals(resultsBackupType) || BackupType.EXCHANGE_SERVER_DAG.equals(resultsBackupType)));

			//MountSaveSet
			showSavesetMount = ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(restoreWizard.getServerConnection()))
					&& !type.isNetware() && !type.isVirtual() && !BackupType.HYPERV.equals(type) && !BackupType.BSR_WINDOWS.equals(type); //NW excluded
			getRWComponents().getMountSavesetControllerPanel().setVisible(showSavesetMount);
			// The main table's column-5 converter is reused so the two single-row tables render
			// that column like the main table.
			ConverterContext context = restoreWizard.getTaskTableModel().getConverterAt(5);

			//setup swing controller panel visible status
			getRWComponents().getAdvancedMountOptionsPanel().setVisible(expertGui && isAdminUser && (showSavesetMount || showVDMount || getRWComponents().getMountExchangeControllerPanel().isVisible()));
			// The border text gets argument 1 when the VM panel and the attach checkbox are both
			// visible and 0 otherwise, so the localized text can vary with it.
			getRWComponents().getAdvancedMountOptionsPanel().getLblAdvancedMountOptions().setText(I18n.get("AdvancedMountOptionsPanel.Border_text", (getRWComponents().getVMTaskPageControllerPanel().isVisible() && getRWComponents().getCkbAttachToVM().isVisible()) ? 1 : 0));
			// Both single-row models are built from the same row vector with children cleared, so
			// the row shows without its subtree; the first also drops its parent link, and the
			// second table is made non-expandable.
			TaskTableModel selectedTaskTableModel = new TaskTableModel();
			selectedTaskTableModel.setDataVector(rowData, TaskTableColumns.getColumnNames());
			selectedTaskTableModel.getRowAt(0).setChildren(null);
			RestoreResultsTableRow rootRow = selectedTaskTableModel.getRowAt(0);
			rootRow.setParent(null);
			getRWComponents().getSelectedTaskTable().setModel(selectedTaskTableModel);
			getRWComponents().getSelectedTaskTable().setColumnAutoResizable(true);
			getRWComponents().getSelectedTaskTable().setTableStyleProvider(null);
			selectedTaskTableModel.setConverterAt(5, context);

			TaskTableModel selectedTaskTableModel2 = new TaskTableModel();
			selectedTaskTableModel2.setDataVector(rowData, TaskTableColumns.getColumnNames());
			selectedTaskTableModel2.getRowAt(0).setChildren(null);
			getRWComponents().getSelectedTaskTable2().setModel(selectedTaskTableModel2);
			getRWComponents().getSelectedTaskTable2().setColumnAutoResizable(true);
			getRWComponents().getSelectedTaskTable2().setTableStyleProvider(null);
			getRWComponents().getSelectedTaskTable2().setExpandable(false);
			selectedTaskTableModel2.setConverterAt(5, context);

			restoreWizard.setupSelectedTaskTablesLayout();

			// create standard restore view
			restoreWizard.initialiseTaskType(resultsBackupType, true);

			// now set swing component properties
			// 1) does Result have alternate restore method ?
			restoreWizard.showSwingElementsByTaskType();
			restoreWizard.setAlternateViewBackup(resultsBackupType);
			// 2) is it a restorable Result ?
			if (!restoreWizard.checkValidSaveset(rowData)) {
				getRWComponents().getCkbGenRestore().setEnabled(false);
				getRWComponents().getCkbGenRestore().setSelected(false);
				getRWComponents().getCkbShadowGeneration().setEnabled(false);
				getRWComponents().getCkbShadowGeneration().setSelected(false);
			} else {
				restoreWizard.setDoGenerationRestoreCB();
			}
			// 3) and finally do we have a Restore generation option ?
			restoreWizard.setResultsBackupType(null);
			// The generation restore checkbox is hidden for BackupType.VM_WARE_VSPHERE and
			// otherwise shown only to admins.
			if (BackupType.VM_WARE_VSPHERE.equals(resultsBackupType)) {
				getRWComponents().getCkbGenRestore().setVisible(false);
			} else {
				getRWComponents().getCkbGenRestore().setVisible(isAdminUser);
			}

			// The VM label includes any availability or incompatible-subtype message added above,
			// showing the first error only.
			if (CollectionUtils.isNotEmpty(rawVMDKError)) {
				restoreWizard.getRWComponents().getVMTaskPageControllerPanel().getLblVMTaskPage().setText(buildErrorMsg(rawVMDKError, I18n.get("VMTaskPageControllerPanel.Border_text")));
			} else {
				restoreWizard.getRWComponents().getVMTaskPageControllerPanel().getLblVMTaskPage().setText(I18n.get("VMTaskPageControllerPanel.Border_text"));
			}
			// The Exchange checkbox is enabled only with no Exchange error and a mountable
			// saveset. Otherwise it is disabled and the label shows the first Exchange error, or
			// just the title when the list is empty.
			if (!CollectionUtils.isNotEmpty(exchangeError) && savesetMountable) {
				restoreWizard.getRWComponents().getMountExchangeControllerPanel().getLblExchange().setText(I18n.get("MountExchangeControllerPanel.mountExchange_title"));
				restoreWizard.getRWComponents().getMountExchangeControllerPanel().getCkbMountExchange().setEnabled(true);
			} else {
				restoreWizard.getRWComponents().getMountExchangeControllerPanel().getLblExchange().setText(buildErrorMsg(exchangeError, I18n.get("MountExchangeControllerPanel.mountExchange_title")));
				restoreWizard.getRWComponents().getMountExchangeControllerPanel().getCkbMountExchange().setEnabled(false);
			}
			getRWComponents().getCkbAsPath().setVisible(restoreWizard.isShowRestoreAsPath() && isAdminUser);

			// Column 1 of the selected row is the task name; "DISASTER" is matched
			// case-sensitively and "sesam" ignoring case.
			String task = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();
			// set ui visible for disaster restore
			if (
					isAdminUser
							&& (task.contains("DISASTER") || task.toLowerCase().contains("sesam"))
							&& (ExpertModes.ADVANCED.equals(DefaultsAccess.getExpertMode(restoreWizard.getServerConnection())) || ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(restoreWizard.getServerConnection())))
			) {
				getRWComponents().getCkbDisasterRestore().setEnabled(true);
				getRWComponents().getCkbDisasterRestore().setVisible(true);
			} else {
				getRWComponents().getCkbDisasterRestore().setEnabled(false);
				getRWComponents().getCkbDisasterRestore().setVisible(false);
			}
			// Unchecked on every selection change, even when it stays visible.
			getRWComponents().getCkbDisasterRestore().setSelected(false);
			//get media pool for data store type
			restoreWizard.getMountClientCBModel().clear();
			if (saveset != null) {
				RMIDataAccess dataAccess = restoreWizard.getServerConnection().getAccess();
				assert dataAccess != null;
				MediaPools mediaPool = dataAccess.getMediaPool((String) currentRow.getValueAt(13));
				if (mediaPool != null) {
					DataStoreTypes dataStoreType = dataAccess.getDataStoreType(mediaPool.getDriveGroupId());
					boolean si3 = dataStoreType != null && dataStoreType.isSepSI3();
					boolean hpe = dataStoreType != null && (dataStoreType.isHPEStore() || dataStoreType.isHPECloudBankStore());

					Clients defaultMountClient = null;
					// For si3 or hpe stores, the offered clients are those with a non-blank
					// version string that meets the version threshold (a higher threshold for hpe)
					// and contains "server" ignoring case. rdsClient is preselected only when it
					// is among them.
					if (si3 || hpe) {
						List<Clients> allClients = restoreWizard.getServerConnection().getAccess().getAllClients();
						List<Clients> clients = new ArrayList<>();
						for (Clients client : allClients) {
							SesamVersion currentClientVersion = client.getSesamVersion();
							boolean ssddCompatible =
									currentClientVersion != null &&
											StringUtils.isNotBlank(currentClientVersion.getValue())
											&& SesamVersion.compareVersion(currentClientVersion.getValue(), hpe ? "4.4.3.77" : "4.4.3") >= 0
											&& currentClientVersion.getValue().toLowerCase().contains("server");
							if (ssddCompatible) {
								clients.add(client);
								if (client.equals(rdsClient)) {
									defaultMountClient = rdsClient;
								}
							}
						}
						restoreWizard.getMountClientCBModel().setItems(clients);
						if (defaultMountClient != null)
							restoreWizard.getMountClientCBModel().setSelectedItem(defaultMountClient);
						// Only in this branch does the client combo box follow the advanced
						// panel's visibility.
						getRWComponents().getAdvancedMountOptionsPanel().getCbClient().setVisible(getRWComponents().getAdvancedMountOptionsPanel().isVisible());
					} else {
						// login server client
						if (rdsClient != null) {
							restoreWizard.getMountClientCBModel().setItems(List.of(rdsClient));
							restoreWizard.getMountClientCBModel().setSelectedItem(rdsClient);
						}
					}
				}
			}


			// The advanced options are enabled only while the panel is visible and at least one of
			// the four mount or attach checkboxes is selected; the attach state is passed
			// separately.
			boolean enabled = getRWComponents().getAdvancedMountOptionsPanel().isVisible() && (getRWComponents().getCkbAttachToVM().isSelected() || getRWComponents().getCkbMountToVM().isSelected() || getRWComponents().getCkbMountSaveset().isSelected() || getRWComponents().getCkbMountExchange().isSelected());
			boolean attach = getRWComponents().getCkbAttachToVM().isSelected();
			getRWComponents().getAdvancedMountOptionsPanel().updateEnablement(enabled, attach);

			restoreWizard.setTaskTreeChanged(true);
			restoreWizard.showAllOptions();
			// The stored Results carries only the saveset name, not the looked-up result.
			restoreWizard.setResult(new Results(saveset));

		}
	}

	/**
	 * Returns null for a null tree, an empty tree list or a blank saveset. It takes the top-level
	 * entry whose name matches, else the first, then descends one level the same way, then takes
	 * the first drive with a non-null id. Example: tree [A{savesets:[A1, A2]}] with saveset "A2"
	 * finds no top match, so it uses A, matches A2, and from drives [id null, id 7] returns 7.
	 */
	private Long getDriveNumFromSavesetTree(SavesetTree savesetTree, String saveset) {
		if (savesetTree != null && !CollectionUtils.isEmpty(savesetTree.getSavesettree()) && !StringUtils.isBlank(saveset)) {
			Long driveNum = null;
			Optional<Saveset> sset = savesetTree.getSavesettree().stream().filter(s -> Strings.CS.equals(s.getSaveset(), saveset)).findFirst();
			Saveset sobj = sset.orElse(savesetTree.getSavesettree().get(0));
			if (sobj != null && CollectionUtils.isNotEmpty(sobj.getSavesets())) {
				sset = sobj.getSavesets().stream().filter(s -> Strings.CS.equals(s.getSaveset(), saveset)).findFirst();
				sobj = sset.orElse(sobj.getSavesets().get(0));
			}
			if (sobj != null && CollectionUtils.isNotEmpty(sobj.getDrives())) {
				Optional<HwDrives> candidate = sobj.getDrives().stream().filter(d -> d.getId() != null).findFirst();
				// With no drive carrying an id, the id of a fresh HwDrives is returned.
				driveNum = candidate.orElse(new HwDrives()).getId();
			}
			return driveNum;
		}
		return null;
	}

	/**
	 * Follows the pool name to its media pool, then to that pool's drive group, and returns the id
	 * of the first drive in the group that has one. A blank name, an unknown pool, a missing group
	 * or an empty drive list gives null.
	 */
	private Long getDriveNumFromPool(String poolName) {
		if (StringUtils.isBlank(poolName)) return null;
		Long driveNum = null;
		MediaPools pool = restoreWizard.getDataAccess().getMediaPool(poolName);
		if (pool != null && pool.getDriveGroupId() != null) {
			List<HwDrives> drives = restoreWizard.getDataAccess().getHwDrivesByDriveGroup(pool.getDriveGroupId());
			if (CollectionUtils.isNotEmpty(drives)) {
				Optional<HwDrives> candidate = drives.stream().filter(d -> d.getId() != null).findFirst();
				driveNum = candidate.orElse(new HwDrives()).getId();
			}
		}
		return driveNum;
	}

	/**
	 * Only the first error is shown. A non-blank label is bolded and the error follows after a
	 * spaced dash in the UI color "Sesam.Color.Blue"; a null or empty list yields the label alone.
	 */
	private String buildErrorMsg(List<String> errors, String label) {
		String error = "";
		if (CollectionUtils.isNotEmpty(errors)) {
			error = errors.get(0);
		}
		return HtmlUtils.wrapBody((StringUtils.isNotBlank(label) ? "<b>" + label + "</b>" : "") + (StringUtils.isNotBlank(error) ? "&nbsp;&nbsp; - &nbsp;&nbsp;" + HtmlUtils.span(error, null, UIManager.getColor("Sesam.Color.Blue")) : ""), true);
	}

	/**
	 * Sets attach and mount button visibility for a virtual result from server defaults. The
	 * inputs are the drive node's platform and OS type, whether the cfdi type is not COPY (cbt) or
	 * is FULL, whether the pool's data store is si3, and whether the subtype is IMAGE.
	 */
	private void configIR(Results results, Vector<Object> vRow) {
		assert results != null;
		RMIDataAccess dataAccess = restoreWizard.getServerConnection().getAccess();
		HwDrives drive = dataAccess.getHwDrive(results.getDriveNum());
		Clients clients = drive != null ? drive.getClient() : null;
		String platform = clients != null ? clients.getOperSystem().getPlatform() : null;
		OperatingSystemType operSystemType = clients != null ? clients.getOperatingSystemType() : null;
		CfdiType fdiType = new CfdiType((String) vRow.get(4));
		boolean cbt = fdiType.getCfdi() != Cfdi.COPY;
		boolean full = fdiType.getCfdi() == Cfdi.FULL;
		MediaPools mediaPool = dataAccess.getMediaPool(results.getMediaPool());
		DataStoreTypes dataStoreTypes = mediaPool != null ? dataAccess.getDataStoreType(mediaPool.getDriveGroupId()) : null;
		boolean si3 = dataStoreTypes != null && dataStoreTypes.isSepSI3();
		Boolean image = null;
		if (results.getBackupSubType() != null) {
			image = BackupSubType.IMAGE == BackupSubType.fromString(results.getBackupSubType().toString());
		}
		String defAttach = DefaultsAccess.getDefaultEnableVMAttach(restoreWizard.getServerConnection());
		String defAttachDedup = DefaultsAccess.getDefaultEnableVMAttachDedup(restoreWizard.getServerConnection());
		String defAttachCBT = DefaultsAccess.getDefaultEnableVMAttachCBT(restoreWizard.getServerConnection());
		String defAttachCBTDedup = DefaultsAccess.getDefaultEnableVMAttachCBTDedup(restoreWizard.getServerConnection());
		String defIr = DefaultsAccess.getDefaultEnableVMIr(restoreWizard.getServerConnection());
		String defIrDedup = DefaultsAccess.getDefaultEnableVMIrDedup(restoreWizard.getServerConnection());
		String defIrCBT = DefaultsAccess.getDefaultEnableVMIrCBT(restoreWizard.getServerConnection());
		String defIrCBTDedup = DefaultsAccess.getDefaultEnableVMIrCBTDedup(restoreWizard.getServerConnection());
		String defMount = DefaultsAccess.getDefaultEnableVMMount(restoreWizard.getServerConnection());
		String defMountDedup = DefaultsAccess.getDefaultEnableVMMountDedup(restoreWizard.getServerConnection());
		String defMountCBT = DefaultsAccess.getDefaultEnableVMMountCBT(restoreWizard.getServerConnection());
		String defMountCBTDedup = DefaultsAccess.getDefaultEnableVMMountCBTDedup(restoreWizard.getServerConnection());
		String fullAttach = DefaultsAccess.getDefaultEnableGuiVmAttachFull(restoreWizard.getServerConnection());
		String fullMount = DefaultsAccess.getDefaultEnableGuiVmMountFull(restoreWizard.getServerConnection());

		// With all eleven of these defaults unset (defIrDedup, fullAttach and fullMount are not
		// checked), the method returns and the buttons keep their earlier state.
		if (defAttach == null && defAttachCBT == null && defAttachDedup == null && defAttachCBTDedup == null && defIr == null && defIrCBT == null && defIrCBTDedup == null && defMount == null && defMountDedup == null && defMountCBT == null && defMountCBTDedup == null)
			return;

		// Both buttons are hidden first, then flags are accumulated and applied once at the end.
		getRWComponents().showAttachButton(false);
		getRWComponents().showMountButton(false);
		boolean showAttach = false;
		boolean showMount = false;
		boolean isWindows = Strings.CS.equals(platform, "WINDOWS");
		boolean isLinux = operSystemType == OperatingSystemType.LINUX;
		// "W" applies on a "WINDOWS" platform, "U" on a LINUX OS type and "UW" on any; the "1"
		// rules further down ignore the platform. The "0" rules on the IR defaults run after all
		// of these and clear both flags. The full-backup settings run last and can turn a flag
		// back on.
		if (("W".equals(defAttach) && isWindows) || "UW".equals(defAttach) || ("U".equals(defAttach) && isLinux)) {
			showAttach = true;
		}
		if (cbt && (("W".equals(defAttachCBT) && isWindows) || "UW".equals(defAttachCBT) || ("U".equals(defAttachCBT) && isLinux))) {
			showAttach = true;
		}
		if (si3 && cbt && (("W".equals(defAttachCBTDedup) && isWindows) || "UW".equals(defAttachCBTDedup) || ("U".equals(defAttachCBTDedup) && isLinux))) {
			showAttach = true;
		}
		if (("W".equals(defMount) && isWindows) || "UW".equals(defMount) || ("U".equals(defMount) && isLinux)) {
			showMount = true;
		}
		if (cbt && (("W".equals(defMountCBT) && isWindows) || "UW".equals(defMountCBT) || ("U".equals(defMountCBT) && isLinux))) {
			showMount = true;
		}
		if (si3 && cbt && (("W".equals(defMountCBTDedup) && isWindows) || "UW".equals(defMountCBTDedup) || ("U".equals(defMountCBTDedup) && isLinux))) {
			showMount = true;
		}
		if (("W".equals(defIr) && isWindows) || "UW".equals(defIr) || ("U".equals(defIr) && isLinux)) {
			showAttach = true;
			showMount = true;
		}
		if (cbt && (("W".equals(defIrCBT) && isWindows) || "UW".equals(defIrCBT) || ("U".equals(defIrCBT) && isLinux))) {
			showAttach = true;
			showMount = true;
		}
		if (si3 && cbt && (("W".equals(defIrCBTDedup) && isWindows) || "UW".equals(defIrCBTDedup) || ("U".equals(defIrCBTDedup) && isLinux))) {
			showAttach = true;
			showMount = true;
		}
		// Example: with cbt true, defIr "1" sets both flags, defIrCBT "0" then clears both, and
		// fullMount "1" shows mount again.
		if (!si3 && cbt && full && Boolean.TRUE.equals(image) && !si3 && "1".equals(defAttach)) {
			showAttach = true;
		} else if (!si3 && !cbt && "1".equals(defAttach)) {
			showAttach = true;
		}
		if (si3 && !cbt && "1".equals(defAttachDedup)) {
			showAttach = true;
		}
		if (cbt && !si3 && "1".equals(defAttachCBT)) {
			showAttach = true;
		}
		if (si3 && cbt && "1".equals(defAttachCBTDedup)) {
			showAttach = true;
		}
		if (!si3 && !cbt && "1".equals(defMount)) {
			showMount = true;
		}
		if (si3 && !cbt && "1".equals(defMountDedup)) {
			showMount = true;
		}
		if (cbt && !si3 && "1".equals(defMountCBT)) {
			showMount = true;
		}
		if (si3 && cbt && "1".equals(defMountCBTDedup)) {
			showMount = true;
		}
		if ("1".equals(defIr)) {
			showAttach = true;
			showMount = true;
		}
		if (si3 && "1".equals(defIrDedup)) {
			showAttach = true;
			showMount = true;
		}
		if (cbt && "1".equals(defIrCBT)) {
			showAttach = true;
			showMount = true;
		}
		if (si3 && cbt && "1".equals(defIrCBTDedup)) {
			showAttach = true;
			showMount = true;
		}
		if ("0".equals(defIr)) {
			showAttach = false;
			showMount = false;
		}
		if (si3 && "0".equals(defIrDedup)) {
			showAttach = false;
			showMount = false;
		}
		if (cbt && "0".equals(defIrCBT)) {
			showAttach = false;
			showMount = false;
		}
		if (si3 && cbt && "0".equals(defIrCBTDedup)) {
			showAttach = false;
			showMount = false;
		}
		if ("W".equals(fullAttach) && isWindows || "UW".equals(fullAttach) || "U".equals(fullAttach) && isLinux || "1".equals(fullAttach)) {
			showAttach = true;
		}
		if ("W".equals(fullMount) && isWindows || "UW".equals(fullMount) || "U".equals(fullMount) && isLinux || "1".equals(fullMount)) {
			showMount = true;
		}
		getRWComponents().showAttachButton(showAttach);
		getRWComponents().showMountButton(showMount);
	}

	/**
	 * Returns false at once for an RCT subtype while the system setting disables RCT mount.
	 * Otherwise the flag "W" on a "WINDOWS" node, "U" on a LINUX node, or "1" anywhere enables
	 * mounting.
	 */
	private boolean configHyperVMount(final Results results, Vector<Object> vRow) {
		assert results != null;
		boolean retVal = false;
		if (BackupSubType.RCT.equals(results.getBackupSubType()) && !restoreWizard.getDataAccess().getSystemSettings().getEnableHyperVMountRct()) return retVal;
		String hyperVMountFlag = restoreWizard.getDataAccess().getSystemSettings().getEnableHyperVMount();
		HwDrives drive = restoreWizard.getDataAccess().getHwDrive(results.getDriveNum());
		Clients clients = drive != null ? drive.getClient() : null;
		String platform = clients != null ? clients.getOperSystem().getPlatform() : null;
		OperatingSystemType operSystemType = clients != null ? clients.getOperatingSystemType() : null;
		boolean isWindows = Strings.CS.equals(platform, "WINDOWS");
		boolean isLinux = operSystemType == OperatingSystemType.LINUX;
		if ((hyperVMountFlag.equals("W") && isWindows)
				|| (hyperVMountFlag.equals("U") && isLinux)) {
			retVal = true;
		} else if (hyperVMountFlag.equals("1")) {
			retVal = true;
		}

		// A known cfdi type keeps mounting only for "F", "C" or "I", and "I" also needs the
		// result's version to meet the fixed threshold; a null version refuses. With an unknown
		// cfdi type the flag decision stands.
		if (retVal && results.getFdiType() != null && results.getFdiType().getCfdiType() != null) {
			final CfdiType type = results.getFdiType().getCfdiType();
			if (!Strings.CS.equalsAny(type.toString(), "F", "C", "I")) {
				retVal = false;
			} else if (Strings.CS.equals(type.toString(), "I")) {
				SesamVersion sesamVersion = results.getSesamVersion();
				retVal = sesamVersion != null && SesamVersion.compareVersion(sesamVersion.toString(), "4.4.3.73") >= 0;
			}
		}
		return retVal;
	}

	/**
	 * Fetched from the dialog on each call rather than cached, so it always reflects the dialog's
	 * current component holder.
	 */
	private RWComponents getRWComponents() {
		return restoreWizard.getRestoreWizardDialog().getRWComponents();
	}


}
