/*
 * Static helpers that refill the combo boxes of a task event panel from the schedule dialog's data
 * access, driven by the selected media pool. The pool leads to its drive group through
 * getDriveGroupByGrpId. The group supplies the drive list, the name shown in the drive group field
 * and the interface names. The pool supplies its media list. fillDriveGrp_and_Interfaces reads the
 * interface selection before clearing the combo box and passes it to setSelectedInterfaces, so a
 * choice that is still listed is selected again after the refill. Drive lists keep only drives
 * that are not snapshot-type and not in READ access mode.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class TaskEventMethods {

	public static void fillDriveGrp_and_Interfaces(TaskEventPanel taskEventPanel, ScheduleDialog scheduleDialog, MediaPools selectedMediaPool) {
		assert taskEventPanel != null;
		assert scheduleDialog != null;
		// The current interface is read here because the model is emptied a few lines below, which
		// would lose the selection.
		Interfaces selectedInterface = taskEventPanel.getTaskInterfaceCB().getSelected();

		taskEventPanel.getDriveGroupField().setText("");
		taskEventPanel.getTaskInterfaceCB().model().removeAllElements();
		taskEventPanel.getTaskInterfaceCB().setSelectedItem(null);
		taskEventPanel.getTaskInterfaceCB().repaint();

		DriveGroups driveGroup = null;
		if (selectedMediaPool == null) {
			// A null pool argument falls back to whatever the media pool combo box currently has
			// selected.
			selectedMediaPool = (MediaPools) taskEventPanel.getTaskMedienPoolCB().model().getSelectedItem();
		}

		if (selectedMediaPool != null) {
			driveGroup = scheduleDialog.getDataAccess().getDriveGroupByGrpId(selectedMediaPool.getDriveGroupId());
			if (driveGroup != null) {
				taskEventPanel.getDriveGroupField().setText(driveGroup.getName());
			}
		}

		List<HwDrives> hwDrivesItems = new ArrayList<>();
		List<HwDrives> hwDrives = new ArrayList<>();
		if (driveGroup != null && driveGroup.getDrives() != null) {
			hwDrives.addAll(driveGroup.getDrives());
		} else if(taskEventPanel.getTaskDriveCB().getItems() !=null) {
			hwDrives.addAll(taskEventPanel.getTaskDriveCB().getItems());
		}

		Collections.sort(hwDrives, HwDrives.sorter());

		for (int i = 0; i < hwDrives.size(); i++) {
			HwDrives hwDrive = hwDrives.get(i);
			// A drive passes when its type is null or not snap, and its access mode is anything
			// but READ. A null access mode passes too, because READ.equals(null) is false.
			if((hwDrive.getDriveType()==null) || !hwDrive.getDriveType().isSnap()) {
				HwDriveAccessMode acc = hwDrive.getAccessMode();
				if (!HwDriveAccessMode.READ.equals(acc)) {
					hwDrivesItems.add(hwDrive);
				}
			}
		}

		LabelComboBoxModel<HwDrives> hwDriveModel = taskEventPanel.getTaskDriveCB().model();
		hwDriveModel.setItems(hwDrivesItems);
		// The blank deselect entry is added only after the filtered items have been set.
		hwDriveModel.addDeselectEntry(new HwDrives(), "");
		taskEventPanel.getTaskDriveCB().repaint();

		LabelComboBoxModel<Interfaces> interfaceModel = taskEventPanel.getTaskInterfaceCB().model();
		// Interfaces are loaded only when a drive group was found. Otherwise the model stays empty
		// from the clearing above, and setSelectedInterfaces then does nothing.
		if (driveGroup != null) {
			interfaceModel.addDeselectEntry(new Interfaces(""));
			interfaceModel.setItems(scheduleDialog.getDataAccess().getINamesFromInterfaces(driveGroup.getName()));
		}
		setSelectedInterfaces(taskEventPanel, selectedMediaPool, scheduleDialog.getDataAccess(), selectedInterface);
		taskEventPanel.getTaskInterfaceCB().repaint();

		LabelComboBoxModel<Media> mediaModel = taskEventPanel.getLabelCB().model();
		if (selectedMediaPool != null) {
			List<Media> medien = scheduleDialog.getDataAccess().getMediaByMediaPool(selectedMediaPool.getName());
			mediaModel.setItems(medien);
		}
		// The media deselect entry, labelled ScheduleDialog.GETOLDEST, is added even when no pool
		// is known and the media list was not loaded.
		mediaModel.addDeselectEntry(new Media(), ScheduleDialog.GETOLDEST);
		taskEventPanel.getLabelCB().repaint();
	}

	public static void fillMigrationTasks(TaskEventPanel taskEventPanel, ScheduleDialog scheduleDialog, MediaPools selectedMediaPool) {
		assert taskEventPanel != null;
		assert scheduleDialog != null;

		LabelComboBoxModel<MigrationTasks> model = taskEventPanel.getMigrationTaskCB().model();
		model.removeAllElements();
		model.addDeselectEntry(new MigrationTasks(), "");

		List<MigrationTasks> migrationTasks = scheduleDialog.getDataAccess().getMigrationTasks();
		List<MigrationTasks> items = new ArrayList<>();
		// With a pool, a task is kept only when it has no client, no task and no task group, and
		// its source pool resolves to a pool with the same id. Without a pool, every migration
		// task is listed.
		if (selectedMediaPool != null) {
			for (MigrationTasks migrationTask : migrationTasks) {
				if (migrationTask.getClient() == null && migrationTask.getTask() == null && migrationTask.getTaskGroup() == null) {
					MediaPools pool = scheduleDialog.getDataAccess().getMediaPool(migrationTask.getSourcePool());
					// A resolved pool with a null id never matches.
					if (pool != null && pool.getId() != null && pool.getId().equals(selectedMediaPool.getId())) {
						items.add(migrationTask);
					}
				}
			}
		} else {
			items.addAll(migrationTasks);
		}

		model.setItems(items);
	}

	public static void fillFailoverBackupEvents(final TaskEventPanel taskEventPanel, final ScheduleDialog scheduleDialog, final TaskEvents taskEvent) {
		assert taskEventPanel != null;
		assert scheduleDialog != null;

		List<TaskEvents> backupEvents = scheduleDialog.getDataAccess().getTaskEvents();
		if (CollectionUtils.isNotEmpty(backupEvents)) {
			if (taskEvent != null) {
				// The event being edited is removed by equals, so it is not offered in its own
				// failover list.
				backupEvents.remove(taskEvent);
			}
			// Events with blank names are dropped. A null or empty result from data access is
			// passed to the combo box unchanged.
			backupEvents = backupEvents.stream()
					.filter(v -> StringUtils.isNotBlank(v.getName()))
					.collect(Collectors.toList());
		}
		taskEventPanel.getFailoverBackupEventsCB().setItems(backupEvents);
	}

	public static void setSelectedInterfaces(TaskEventPanel taskEventPanel, MediaPools mediaPools, RMIDataAccess dataAccess, Interfaces selected) {
		LabelComboBoxModel<Interfaces> model = taskEventPanel.getTaskInterfaceCB().model();
		// Nothing is selected when the model is empty.
		if (!model.isEmpty()) {
			// A previous selection that is still in the model takes precedence over every rule
			// below.
			if (selected != null && model.contains(selected)) {
				model.setSelectedItem(selected);
				return;
			}
			DriveGroups driveGroup = null;
			if (mediaPools != null) {
				driveGroup = dataAccess.getDriveGroupByGrpId(mediaPools.getDriveGroupId());
			}
			// When the drive group has no default interface, the code looks for an interface whose
			// client id matches the client of the group's first drive.
			if (driveGroup != null && driveGroup.getDefaultInterface() == null) {

				Interfaces firstFound = null;
				// Look for an interface of the client that owns the first drive of the group
				if (driveGroup.getDrives() != null && !driveGroup.getDrives().isEmpty()) {
					HwDrives drive = driveGroup.getDrives().get(0);
					Clients client = drive.getClient();
					if (client != null && client.getId() != null) {
						for (int i = 0; i < model.size(); i++) {
							Interfaces iface = model.getElementAt(i);
							if (iface != null && iface.getClientId() != null && iface.getClientId().equals(client.getId())) {
								firstFound = iface;
								break;
							}
						}
					}
				}
				// A client match is selected first. Then the first interface in the whole model
				// whose name lacks "://" replaces it, if one exists. If none does, the client
				// match stays selected.
				if (firstFound != null) {
					model.setSelectedItem(firstFound);
					// Prefer the first interface whose name is not a URL
					if (driveGroup.getDefaultInterface() == null) {
						firstFound = getFirstInterfaceWithoutHTTP(model);
					}
					if (firstFound != null) {
						model.setSelectedItem(firstFound);
					}
				} else if(driveGroup.getDefaultInterface() == null && model.getSize() == 1){
					model.setFirst();
				} else {
					model.setSelectedItem(driveGroup.getDefaultInterface());
				}
			} else if(driveGroup != null) {
				if(driveGroup.getDefaultInterface() == null && model.getSize() == 1) {
					model.setSelectedItem(model.getElementAt(0));
				} else {
					model.setSelectedItem(driveGroup.getDefaultInterface());
				}
			}
		}
	}

	private static Interfaces getFirstInterfaceWithoutHTTP(LabelComboBoxModel<Interfaces> model) {
		for (int i = 0; i < model.getSize(); i++) {
			Interfaces item = model.getElementAt(i);
			if(!item.getName().contains("://")) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The older form: the media pool is the selected item of the task media pool combo box (a pool or its name).
	 */
	public static void fillTaskDriveCB(TaskEventPanel taskEventPanel, ScheduleDialog scheduleDialog) {
		Object selected = taskEventPanel.getTaskMedienPoolCB().getSelectedItem();
		// The combo box may hold a MediaPools object or just its name. A name is resolved through
		// getMediaPool, and no selection yields a null pool, which leaves the drive list empty.
		MediaPools pool = selected instanceof MediaPools ? (MediaPools) selected
				: selected != null ? scheduleDialog.getDataAccess().getMediaPool(selected.toString()) : null;
		fillTaskDriveCB(taskEventPanel, scheduleDialog, pool);
	}

	/**
	 * Fills the drive combo box with the writable, non-snapshot drives of the media pool's drive group.
	 */
	public static void fillTaskDriveCB(TaskEventPanel taskEventPanel, ScheduleDialog scheduleDialog, MediaPools selectedMediaPool) {
		LabelComboBoxModel<HwDrives> model = taskEventPanel.getTaskDriveCB().model();
		// The model is cleared before the early returns, so a null pool or an unknown drive group
		// leaves the drive combo box empty.
		model.removeAllElements();
		if (selectedMediaPool == null) {
			return;
		}
		DriveGroups drivegrp = scheduleDialog.getDataAccess().getDriveGroupByGrpId(selectedMediaPool.getDriveGroupId());
		if (drivegrp == null) {
			return;
		}
		taskEventPanel.getDriveGroupField().setText(drivegrp.getName());
		List<HwDrives> driveItems = new ArrayList<>();
		List<HwDrives> drives = drivegrp.getDrives();
		if (drives != null) {
			// Collections.sort reorders the list returned by getDrives in place, not a copy.
			Collections.sort(drives, HwDrives.sorter());
			for (int i = 0; i < drives.size(); i++) {
				HwDrives hwDrive = drives.get(i);
				if((hwDrive.getDriveType()==null) || !hwDrive.getDriveType().isSnap()) {
					HwDriveAccessMode acc = hwDrive.getAccessMode();
					if (!HwDriveAccessMode.READ.equals(acc)) {
						driveItems.add(hwDrive);
					}
				}
			}
		}
		model.setItems(driveItems);
		model.addDeselectEntry(new HwDrives(), "");

		// When a restore task event panel exists, the source drive of the restore task it names is
		// removed from the choices.
		if (!model.isEmpty() && scheduleDialog.getRestoreTaskEventPanel() != null) {
			HwDrives excludeDrive = getSourceDrive(scheduleDialog.getRestoreTaskEventPanel().getRestoreTaskname(), scheduleDialog);
			if (excludeDrive != null) {
				model.removeElement(excludeDrive);
			}
		}
	}

	/**
	 * Returns null when the restore task is not found or has no drive number. Otherwise it
	 * resolves the drive number through getHwDrive.
	 */
	private static HwDrives getSourceDrive(String rTask, ScheduleDialog scheduleDialog) {
		RestoreTasks result = scheduleDialog.getDataAccess().getRestoreTask(rTask);

		if (result == null) {
			return null;
		}
		return result.getDriveNum() != null ? scheduleDialog.getDataAccess().getHwDrive(result.getDriveNum()) : null;
	}
}
