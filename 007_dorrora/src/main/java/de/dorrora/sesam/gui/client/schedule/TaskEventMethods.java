/*
 * Fills the combo boxes of a task event panel from the schedule dialog's data access, based on the
 * media pool currently selected. fillDriveGrp_and_Interfaces finds the pool's drive group and then
 * rebuilds the drive, interface and label models, in that order. fillTaskDriveCB rebuilds only the
 * drive list and the drive group field, and drops the drive used by the restore task panel's task
 * when that panel exists. Both methods set new models on the panel and then read them back through
 * the panel's getters to attach them to the combo boxes.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.swing.models.StringComboBoxModel;

public class TaskEventMethods {

	public static void fillDriveGrp_and_Interfaces(TaskEventPanel taskEventPanel, ScheduleDialog scheduleDialog) {
		// Clears the drive group text and interface list first, so a pool with no drive group
		// shows empty values instead of the previous pool's.
		taskEventPanel.getDriveGroupField().setText("");
		taskEventPanel.getInterfaceCBModel().removeAllElements();
		taskEventPanel.getTaskInterfaceCB().setSelectedItem(null);
		taskEventPanel.getTaskInterfaceCB().repaint();

		String holdGrp_id = null;
		DriveGroup driveGroup = null;
		String[] driveNums = null;

		// The pool combo's selection is the lookup key; a null selection leaves holdGrp_id null,
		// so no drives and no interfaces are loaded.
		String name = (String) taskEventPanel.getTaskMedienPoolCB().getSelectedItem();
		if (name != null) {
			driveGroup = scheduleDialog.getDataAccess().getDriveGroup(name);
			if (driveGroup != null) {
				taskEventPanel.getDriveGroupField().setText(driveGroup.getGrpName());
				holdGrp_id = driveGroup.getGrpId();
			}
		}

		StringComboBoxModel model = new StringComboBoxModel();
		if (holdGrp_id != null) { driveNums = scheduleDialog.getDataAccess().getDriveNumsByGrpId(holdGrp_id); }
		if (driveNums != null) {
			String[] nums = scheduleDialog.getDataAccess().getDriveNumsByGrpId(holdGrp_id);
			if (nums != null) {
				model.setItems(nums);
			}
		}

		// When the group yields no drives, the panel gets an empty drive model holding only
		// the blank entry added below.
		if (model != null) {
			taskEventPanel.setDriveCBModel(model);
		}

		// Inserting at index 0 puts the blank before the drive numbers, e.g. drives {"1","2"} give
		// [" ", "1", "2"], and selecting index 0 leaves no drive chosen.
		taskEventPanel.getDriveCBModel().add(0, new String(" ")); // empty entry at beginning

		taskEventPanel.getTaskDriveCB().setModel(taskEventPanel.getDriveCBModel());
		if (!taskEventPanel.getDriveCBModel().isEmpty()) {
			taskEventPanel.getTaskDriveCB().setSelectedIndex(0);
		}
		taskEventPanel.getTaskDriveCB().repaint();

		// get interfacescb's
		if (driveGroup != null) {
			StringComboBoxModel model1 = new StringComboBoxModel();
			model1.setItems(scheduleDialog.getDataAccess().getINamesFromInterfaces(driveGroup.getGrpName()));
			if (model1 != null && !model1.isEmpty()) {
				taskEventPanel.setInterfaceCBModel(model1);
			}
		}

		taskEventPanel.getTaskInterfaceCB().setModel(taskEventPanel.getInterfaceCBModel());
		// Selection order is the user default from Defaults for the group name in the field, then
		// the group's own default interface name, then the first entry. With no group the field
		// holds "", and that name is passed to the lookup.
		if (!taskEventPanel.getInterfaceCBModel().isEmpty()) {
			String grpName = taskEventPanel.getDriveGroupField().getText();
			String usersDefaultInterface = Defaults.getDefaultInterface(scheduleDialog.dbConnection, grpName);
			if (usersDefaultInterface != null && usersDefaultInterface.length() > 0) {
				taskEventPanel.getTaskInterfaceCB().setSelectedItem(usersDefaultInterface);
			} else if (driveGroup == null) {
				taskEventPanel.getTaskInterfaceCB().setSelectedIndex(0);
			} else {
				String defaultIName = driveGroup.getDefaultIName();
				if (defaultIName == null || defaultIName.length() == 0) {
					taskEventPanel.getTaskInterfaceCB().setSelectedIndex(0);
				} else {
					taskEventPanel.getTaskInterfaceCB().setSelectedItem(defaultIName);
				}
			}
		}
		taskEventPanel.getTaskInterfaceCB().repaint();

		// get label
		String pool = (String) taskEventPanel.getTaskMedienPoolCB().getSelectedItem();
		StringComboBoxModel labelCBModel = new StringComboBoxModel();
		String[] items = scheduleDialog.getDataAccess().getLabelsFromMedia(pool);
		if (items != null) {
			labelCBModel.setItems(items);
		}
		// Two insertions at index 0 set the order: labels {"A","B"} become [" ", GETOLDEST, "A",
		// "B"], and index 0 selects the blank.
		labelCBModel.add(0, ScheduleDialog.GETOLDEST);
		taskEventPanel.setLabelCBModel(labelCBModel);
		taskEventPanel.getLabelCBModel().add(0, new String(" ")); // entry at beginning
		taskEventPanel.getLabelCB().setModel(taskEventPanel.getLabelCBModel());
		if (!taskEventPanel.getLabelCBModel().isEmpty()) {
			taskEventPanel.getLabelCB().setSelectedIndex(0);
		}
		taskEventPanel.getLabelCB().repaint();
	}

	public static void fillTaskDriveCB(TaskEventPanel taskEventPanel, ScheduleDialog scheduleDialog) {
		// Clears the current entries first; if the pool lookup at 107 fails, the method returns
		// with this emptied model and leaves the drive group field unchanged.
		taskEventPanel.getDriveCBModel().clear();

		String poolName = (String) taskEventPanel.getTaskMedienPoolCB().getSelectedItem();

		StringComboBoxModel model = new StringComboBoxModel();
		String[] driveNums = scheduleDialog.getDataAccess().getDriveNumByMediaPoolName(poolName);

		MediaPool mediaPool = scheduleDialog.getDataAccess().getMediaPool(poolName);
		if (mediaPool == null) { return; }

		DriveGroup drivegrp = scheduleDialog.getDataAccess().getDriveGroupByMediaPoolsId(mediaPool.getPoolId());
		taskEventPanel.getDriveGroupField().setText(drivegrp != null ? drivegrp.getGrpName() : "");

		if (driveNums != null) {
			// The blank is added only when drive numbers come back; a null array leaves the model
			// empty until the check below.
			model.addElement(" "); // empty entry at beginning
			for (int i = 0; i < driveNums.length; i++) {
				model.addElement(driveNums[i]);
			}
		}

		taskEventPanel.setDriveCBModel(model);

		// drive selected on restore tasks tab is excluded from drive list
		taskEventPanel.getTaskDriveCB().setModel(taskEventPanel.getDriveCBModel());
		// Exclusion example: drives {"1","2"} with a restore-task source drive "1" give [" ",
		// "2"].
		if (!taskEventPanel.getDriveCBModel().isEmpty() && scheduleDialog.getRestoreTaskEventPanel() != null) {
			String excludeDrive = getSourceDrive(scheduleDialog.getRestoreTaskEventPanel().getRestoreTaskname(), scheduleDialog);
			if (excludeDrive != null) {
				taskEventPanel.getDriveCBModel().removeElement(excludeDrive);
			}
		}
		// Keeps at least one entry, so setSelectedIndex(0) always has a valid index.
		if (taskEventPanel.getDriveCBModel().isEmpty()) {
			// select empty drive
			taskEventPanel.getDriveCBModel().addElement(" ");
		}
		if (!taskEventPanel.getDriveCBModel().isEmpty()) {
			taskEventPanel.getTaskDriveCB().setSelectedIndex(0);
		}

	}

	private static String getSourceDrive(String rTask, ScheduleDialog scheduleDialog) {
		// Returns the drive number the data access holds for the restore task name; a null result
		// means no drive is removed.
		String result = scheduleDialog.getDataAccess().getDriveNumFromRestoreTasks(rTask);
		return result;
	}
}
