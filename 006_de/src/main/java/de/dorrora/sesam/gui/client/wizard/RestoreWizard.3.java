package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.Interpreter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.core.filter.type.QueryMode;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetLabel;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.table.TableModel;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements Printable {

	private RestoreTasks restoreTask;

	private final LabelComboBoxModel<HwDrives> restoreDriveCBModel = new LabelComboBoxModel<>(HwDrives.sorter());
	private final LabelComboBoxModel<Clients> targetNodeCBModel = new LabelComboBoxModel<>();
	public LabelComboBoxModel<Saveset> preferredPoolsCBModel = new LabelComboBoxModel<>();

	private ResultsBackupType resultsBackupType;

	void fillTargetNodeCB(final BackupType backupType, Interpreter interpreter) {
		Long clientId = (Long) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 8);
		String clientName = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 3);
		Clients parentClient = null;
		if (clientId != null) {
			parentClient = getDataAccess().getClient(clientId);
		} else if (StringUtils.isNotBlank(clientName)) {
			parentClient = getDataAccess().getClientByName(clientName);
		}
		// Further lookups run only when the table gave an id or a name; with neither, parentClient
		// stays null.
		if (parentClient == null && (clientId != null || StringUtils.isNotBlank(clientName))) {
			ClientsFilter filter = new ClientsFilter();
			filter.setName(clientName);
			filter.setQueryMode(QueryMode.VIRTUAL);
			List<Clients> candidates = null;
			// A ServiceException leaves candidates null, so the task-based search below still
			// runs.
			try {
				candidates = getDataAccess().getClientsService().find(filter);
			} catch (ServiceException e) {
			}
			if (CollectionUtils.isNotEmpty(candidates)) {
				parentClient = candidates.get(0);
			}
			// When a client's VM name equals the task source and its VM host equals the table's
			// client name, a client is built from that host, and the first match wins.
			if (parentClient == null) {
				String taskName = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1);
				Tasks task = StringUtils.isNotBlank(taskName) ? getDataAccess().getTask(taskName) : null;
				if (task != null) {
					String source = task.getSource();
					List<Clients> clients = getDataAccess().getAllClients();
					if (CollectionUtils.isNotEmpty(clients)) {
						for (Clients c : clients) {
							if (Strings.CS.equals(c.getVmName(), source) && Strings.CS.equals(c.getVmHost(), clientName)) {
								parentClient = new Clients(c.getVmHost());
								parentClient.setVmServerType(c.getVmHostType());
								// Hyper-V hosts get the "Windows 10" operating system and every
								// other server type gets "LINUX".
								if (VmServerType.HYPER_V_SERVER.equals(parentClient.getVmServerType()) || VmServerType.HYPER_V_CLUSTER.equals(parentClient.getVmServerType())) {
									parentClient.setOperSystem(getDataAccess().getOperSystem("Windows 10"));
								} else {
									parentClient.setOperSystem(getDataAccess().getOperSystem("LINUX"));
								}
								break;
							}
						}
					}
				}
			}
		}
		setVirtualizationServer(parentClient);

		List<Clients> clients;

		if (ResultsBackupType.AS_DUMP.equals(resultsBackupType)) {
			clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX", "WINDOWS");
		} else if (BackupType.VM_WARE_VSPHERE.equals(backupType) && isPathFlag()) {
			// A switch on a null enum throws NullPointerException, so a missing interpreter is
			// mapped to NONE, which takes the default branch.
			if (interpreter == null) {
				interpreter = Interpreter.NONE;
			}
			switch (interpreter) {
			case SDIF:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX", "NETWARE");
				break;
			case MTF:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
				break;
			case CPIO:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX");
				break;
			default:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX", "WINDOWS");
				break;
			}
		} else if (BackupType.GROUPWISE.equals(backupType)
				||
				BackupType.NSS_FILE_SYSTEM.equals(backupType)) {
			clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX", "NETWARE");
		} else {
			// A null list returns at once, leaving the target node model and the Next button as
			// they were.
			if (BackupType.VM_WARE_VSPHERE.equals(backupType) && (isAttachToVMFlag() || isMountToVMFlag())) {
				clients = fillVMAttachMountTargetNode();
				if (clients == null) {
					return;
				}
			} else {
				if (BackupType.VM_WARE_VSPHERE.equals(backupType) && !isAttachToVMFlag() && !isMountToVMFlag()) {
					clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.V_CENTER, VmServerType.ESX_SERVER);
					if (clients == null) {
						clients = new ArrayList<>();
					}

					// Both lists are merged and entries already present are skipped, using Clients
					// equality.
					List<Clients> moreClients = getDataAccess().getClientsDao().getClientsByOperSystem(OperatingSystemType.ESX_SERVER);
					if (moreClients != null && !moreClients.isEmpty()) {
						for (Clients c : moreClients) {
							if (!clients.contains(c)) {
								clients.add(c);
							}
						}
					}
					// The parent client is the fallback only when both queries found nothing and
					// it is a vCenter or ESX server.
					if (CollectionUtils.isEmpty(clients) && parentClient != null && (VmServerType.V_CENTER.equals(parentClient.getVmServerType())
								|| VmServerType.ESX_SERVER.equals(parentClient.getVmServerType()))) {
						// Arrays.asList returns a fixed-size list, so nothing may be added to it
						// later.
						clients = Arrays.asList(parentClient);
					}
				} else {
					if (isMountToVMFlag() || isMountSavesetFlag() || isMountExchangeFlag()) {
						Clients client = null;
						if (getRWComponents().getAdvancedMountOptionsPanel().getCbClient().isEnabled()) {
							Clients c = getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelected();
							if (c != null) {
								client = c;
							}
						}

						// A client chosen in the mount options overrides the table's client id.
						// Otherwise, for VM or saveset mounts, the client of the drive that wrote
						// the saveset is used.
						if (client != null && client.getId() != null) {
							clientId = client.getId();
						} else if (isMountToVMFlag() || isMountSavesetFlag()) {
							TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
							String saveset = tm.getValueAt(0, 14).toString();
							Results result = getDataAccess().getResult(saveset);
		
							HwDrives drive = getDataAccess().getHwDrive(result.getDriveNum());
		
							if (drive != null && drive.getClient() != null) {
								clientId = drive.getClient().getId();
							}
						}
					}
					clients = getDataAccess().getClientsViaBackupType(clientId, backupType);

					// When the target VM panel is active, the list from the backup type is
					// replaced by hypervisor hosts of the matching server type.
					if (getStartPage().isTargetVMPanelActive()) {
						boolean serverTypeRequired = false;
						String serverTypes = null;
						if (BackupType.CITRIX_XEN_SERVER.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByOperSystem(OperatingSystemType.CITRIX_XENSERVER);
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.CITRIX_HYPERVISOR.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.HYPERV.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.HYPER_V_SERVER, VmServerType.HYPER_V_CLUSTER);
							serverTypeRequired = true;
							// In MessageFormat a doubled quote yields one literal quote, so labels
							// A and B give "A' or 'B'", ready to sit inside a quoted message.
							serverTypes = MessageFormat.format("{0}'' or ''{1}''", VmServerType.HYPER_V_SERVER.getDisplayLabel(), VmServerType.HYPER_V_CLUSTER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && (VmServerType.HYPER_V_SERVER.equals(parentClient.getVmServerType())
									|| VmServerType.HYPER_V_CLUSTER.equals(parentClient.getVmServerType()))) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.RHEV.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.RHV);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.RHV.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.RHV.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.ORACLE_VM.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.ORACLE_VM_SERVER);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.ORACLE_VM_SERVER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.ORACLE_VM_SERVER.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.PROXMOX.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.PROXMOX);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.PROXMOX.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.PROXMOX.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.KVM_QEMU.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.KVM_SERVER);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.KVM_SERVER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.KVM_SERVER.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.NUTANIX.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.NUTANIX);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.NUTANIX.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.NUTANIX.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.OPEN_NEBULA.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.OPENNEBULA_SERVER);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.OPENNEBULA_SERVER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.OPENNEBULA_SERVER.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.V_CENTER, VmServerType.ESX_SERVER);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}'' or ''{1}''", VmServerType.V_CENTER.getDisplayLabel(), VmServerType.ESX_SERVER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && (VmServerType.V_CENTER.equals(parentClient.getVmServerType())
									|| VmServerType.ESX_SERVER.equals(parentClient.getVmServerType()))) {
								clients = Arrays.asList(parentClient);
							}
						}
						// Only the hypervisor branches that set serverTypeRequired abort; the
						// Citrix branch shows no dialog when empty. The wizard dialog is disposed
						// after the error.
						if (serverTypeRequired && CollectionUtils.isEmpty(clients)) {
							JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
									I18n.get("RestoreWizard.Error.NoTargetNodes", backupType != null ? backupType.getTypeName() : "N/A", serverTypes),
									I18n.get("Common.Title.Error"), 0);
							getRestoreWizardDialog().doDisposeAction();
							return;
						}
					}
				}
			}
		}

		// A null or empty list leaves the combo's previous items in place.
		if (CollectionUtils.isNotEmpty(clients)) {
			setClientsToTargetNode(clients);
		}

		if (getStartPage().isTargetDumpfilePanelActive()) {
			// On the dump file panel, Next needs both a selected target node and a non-empty dump
			// path.
			setEnabledNextButton(getRWComponents().getCbTargetNode().getSelectedItem() != null && !getStartPage().getTargetPanel().getTfRestorePathDump().getText().isEmpty());
		}
	}

	/**
	 * The client is taken from an enabled mount client combo, then from the proxy name with the
	 * selected restore drive, and last from the drive that wrote the saveset.
	 */
	public List<Clients> fillVMAttachMountTargetNode() {
		Clients client = null;
		if (getRWComponents().getAdvancedMountOptionsPanel().getCbClient().isEnabled()) {
			client = getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelected();
		}
		HwDrives hwDrive = null;
		if (client == null) {
			String proxy = (String) getRWComponents().getTargetPanel().getCbClients().getSelectedItem();
			if (StringUtils.isNotEmpty(proxy)) {
				client = getDataAccess().getClientByName(proxy);
				hwDrive = restoreDriveCBModel.getSelectedItem();
			} else {
				TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
				String saveset = tm.getValueAt(0, 14).toString();
				Results result = getDataAccess().getResult(saveset);

				hwDrive = getDataAccess().getHwDrive(result.getDriveNum());
			}
		}

		OperSystems clientOs = client != null ? client.getOperSystem() : null;

		// Without a drive, the list follows the client's platform, and a missing client or OS
		// counts as UNIX/LINUX.
		if (hwDrive == null) {
			if (Strings.CS.equals("WINDOWS", clientOs != null ? clientOs.getPlatform() : null)) {
				return getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
			} else {
				return getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX");
			}
		} else {
			return getTargetNodeByDriveNum(hwDrive.getId());
		}
	}

	/**
	 * Keeps the previous selection across the refill when the model accepts it again; with no
	 * selection, Next is disabled and focus moves to the matching combo.
	 */
	private void setClientsToTargetNode(final List<Clients> clients) {
		Clients targetNode = targetNodeCBModel.getSelectedItem();

		targetNodeCBModel.setItems(clients);

		targetNodeCBModel.setSelectedItem(targetNode);

		if (targetNodeCBModel.getSelectedItem() == null) {
			setEnabledNextButton(false);
			// Citrix restores pick the target in the VM target combo, so focus goes there.
			if (BackupType.CITRIX_XEN_SERVER.equals(getBackupType())) {
				getRWComponents().getCbTargetNodeVM().requestFocus();
			} else {
				getRWComponents().getCbTargetNode().requestFocus();
			}
		} else {
			setEnabledNextButton(true);
		}
	}

	public void fillTargetNodeByDriveNum(final Long driveNum) {
		List<Clients> clients = getTargetNodeByDriveNum(driveNum);

		setClientsToTargetNode(clients);
	}

	/**
	 * Returns an empty list when the drive is unknown; otherwise WINDOWS clients for a Windows
	 * drive host and UNIX/LINUX clients for any other.
	 */
	public List<Clients> getTargetNodeByDriveNum(final Long driveNum) {
		HwDrives hwDrive = getDataAccess().getHwDrive(driveNum);

		if (hwDrive == null) {
			return new ArrayList<>();
		}

		Clients client = hwDrive.getClient();
		if (Strings.CS.equals("WINDOWS", client.getOperSystem().getPlatform())) {
			return getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
		} else {
			return getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX");
		}
	}

	public Clients retrieveTargetNodeByDriveNum(final Long driveNum) {
		HwDrives hwDrive = getDataAccess().getHwDrive(driveNum);
		if (hwDrive == null) {
			return null;
		}
		return hwDrive.getClient();
	}

	/**
	 * fills the used media list and the preferred pools combo box from the saveset tree<br>
	 * fills also restoreDriveCB <br>
	 */
	public void fillLabelListViaSavesetsDao() {
		// An empty table returns before the combo models are cleared, so their old contents
		// remain.
		final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0) {
			return;
		}
		// A null saveset cell is looked up as "-".
		final String savesetName = tm.getValueAt(0, 14) == null ? "-" : tm.getValueAt(0, 14).toString();

		final List<Media> vMedia = new ArrayList<>();
		final List<Long> vDrives = new ArrayList<>();
		SavesetTree savesetTree = getDataAccess().getSavesetTree(savesetName, null);

		// A missing tree also returns before the models are cleared.
		if (savesetTree == null) {
			// INFO no saveset for the selected Task
			return;
		}

		boolean addEmpty = true;
		Saveset preferredSaveset = null;
		Media preferredMedia = null;
		// The preferred pool comes from the restore task's media pool, then the result's saveset
		// pool, then the result's media pool.
		String preferredMediaPool = restoreTask != null ? restoreTask.getMediaPool() : null;
		if (StringUtils.isBlank(preferredMediaPool) && restoreTask != null && restoreTask.getResult() != null) {
			preferredMediaPool = restoreTask.getResult().getSavesetPool();
			if (StringUtils.isBlank(preferredMediaPool)) {
				preferredMediaPool = restoreTask.getResult().getMediaPool();
			}
		}
		preferredPoolsCBModel.clear();
		restoreDriveCBModel.clear();

		if (savesetTree.getSavesettree() != null) {
			for (Saveset saveset : savesetTree.getSavesettree()) {
				List<Saveset> savesetsList = saveset.getSavesets();
				if (savesetsList == null || savesetsList.isEmpty()) {
					continue;
				}
				for (Saveset set : savesetsList) {
					// A blank entry is added once, ahead of all pools, and only when at least one
					// saveset exists.
					if (addEmpty) {
						Saveset emptyElement = Saveset.builder().withSaveset("").withPool("").withLabels(new ArrayList<>()).build();
						preferredPoolsCBModel.addElement(emptyElement);
						addEmpty = false;
					}
					// This overwrites the saveset name with the pool name on objects taken from
					// the tree, so the combo entry shows the pool.
					set.setSaveset(set.getPool());
					boolean alreadyExist = false;
					// Pools are deduplicated, so only the first saveset of each pool is listed.
					for (int i = 0; i < preferredPoolsCBModel.getSize(); i++) {
						if (Strings.CS.equals(preferredPoolsCBModel.getElementAt(i).getPool(), set.getPool())) {
							alreadyExist = true;
							break;
						}
					}
					if (!alreadyExist) {
						preferredPoolsCBModel.addElement(set);
					}
					// The first saveset in the preferred pool becomes the selection.
					if (preferredSaveset == null && StringUtils.isNotBlank(preferredMediaPool) && Strings.CS.equals(set.getPool(), preferredMediaPool)) {
						preferredSaveset = set;
					}

					List<SavesetLabel> listLabels = set.getLabels();

					if (listLabels != null) {
						for (SavesetLabel labels : listLabels) {
							Media media = new Media();
							String sLabel = labels.getLabel();
							media.setName(sLabel);
							String sBarcode = labels.getBarcode();
							media.setBarcode(sBarcode);
							media.setPoolName(set.getPool());
							// The barcode is stored before the comment fallback, so a comment only
							// affects the label. For example, label "L1" with a blank barcode and
							// comment "C" shows "L1 | C".
							if (StringUtils.isBlank(sBarcode)) {
								sBarcode = labels.getComment();
							}
							if (StringUtils.isNotBlank(sBarcode)) {
								sLabel += " | " + sBarcode;
							}
							media.setDisplayLabel(sLabel);
							// Media are deduplicated by Media equality.
							if (!vMedia.contains(media)) {
								vMedia.add(media);
							}
							// The first media seen becomes preferred, and the first media of the
							// preferred pool replaces it once; after that its pool matches and no
							// later media wins.
							if (preferredMedia == null
									|| (preferredSaveset != null
											&& !Strings.CS.equals(preferredMedia.getPoolName(), preferredSaveset.getPool())
											&& Strings.CS.equals(media.getPoolName(), preferredSaveset.getPool()))) {
								preferredMedia = media;
							}
						}
					}
					// Drive ids come only from the first saveset that yields at least one non-null
					// id; later savesets add none.
					if (vDrives.isEmpty() && set.getDrives() != null) {
						for (HwDrives drive : set.getDrives()) {
							Long driveNum = drive.getId();
							if (driveNum != null && !vDrives.contains(driveNum)) {
								vDrives.add(driveNum);
							}
						}
					}
				}
			}
		}

		fillUsedMediaCBModel(vMedia);
		if (preferredSaveset != null) {
			preferredPoolsCBModel.setSelectedItem(preferredSaveset);
		} else {
			preferredPoolsCBModel.setFirst();
		}

		List<HwDrives> hwDrivesItems = new ArrayList<>();
		for (int i = 0; i < vDrives.size(); i++) {
			HwDrives hwDrive = getDataAccess().getHwDrive(vDrives.get(i));
			// Snapshot drives and drives in WRITE access mode are not offered for restore.
			if (hwDrive != null
					&&
					(hwDrive.getDriveType() == null || !hwDrive.getDriveType().isSnap())) {

				HwDriveAccessMode acc = hwDrive.getAccessMode();
				if (!HwDriveAccessMode.WRITE.equals(acc)) {
					hwDrivesItems.add(hwDrive);
				}
			}
		}
		restoreDriveCBModel.setItems(hwDrivesItems);
		// An empty deselect entry is added and the selection is cleared, so no drive is
		// preselected.
		restoreDriveCBModel.addDeselectEntry(new HwDrives(), StringUtils.EMPTY);
		restoreDriveCBModel.setSelectedItem(null);

		if (!getRWComponents().getListUsedMedia().isEmpty() && preferredMedia != null) {
			// The list is matched by the media's toString value.
			getRWComponents().getCBAndUsedMediaPanel().getListUsedMedia().setSelectedValue(preferredMedia.toString(), true);
		}

		// The interface combos follow the first eligible drive, or null when there is none.
		fillInterfaceCBModels(!hwDrivesItems.isEmpty() ? hwDrivesItems.get(0) : null);
	}

}
