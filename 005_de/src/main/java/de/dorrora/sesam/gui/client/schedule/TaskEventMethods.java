/*
 * Static helpers that rebuild the selection lists of a TaskEventPanel from the ScheduleDialog's
 * data access once a media pool is chosen. fillDriveGrp_and_Interfaces resolves the pool's drive
 * group and refills the drive, interface and label lists. fillTaskDriveCB refills only the drive
 * list and group name, and drops the drive a restore task reads from. Both install new models
 * through the panel's setters and then set them on the matching combo boxes.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.swing.models.StringComboBoxModel;

public class TaskEventMethods {

	public static void fillDriveGrp_and_Interfaces(TaskEventPanel taskEventPanel, ScheduleDialog scheduleDialog) {
		// Resetting first means that a pool without a drive group leaves the group field blank and
		// the interface list empty.
		taskEventPanel.getDriveGroupField().setText("");
		taskEventPanel.getInterfaceCBModel().removeAllElements();
		taskEventPanel.getTaskInterfaceCB().setSelectedItem(null);
		taskEventPanel.getTaskInterfaceCB().repaint();
		String holdGrp_id = null;
		DriveGroup driveGroup = null;
		String[] driveNums = null;
		// A null selection skips every lookup, so holdGrp_id stays null and no drive numbers are
		// fetched.
		String name = (String)taskEventPanel.getTaskMedienPoolCB().getSelectedItem();
		if (name != null) {
			driveGroup = scheduleDialog.getDataAccess().getDriveGroupByMediaPool(name);
			if (driveGroup != null) {
				taskEventPanel.getDriveGroupField().setText(driveGroup.getGrpName());
				holdGrp_id = driveGroup.getGrpId();
			}
		}
		StringComboBoxModel model = new StringComboBoxModel();
		if (holdGrp_id != null) {
			driveNums = scheduleDialog.getDataAccess().getDriveNumsByGrpId(holdGrp_id);
		}
		if (driveNums != null) {
			String[] nums = scheduleDialog.getDataAccess().getDriveNumsByGrpId(holdGrp_id);
			if (nums != null) model.setItems(nums);
		}
		// The panel's drive model is always replaced, so a pool without drives leaves it empty.
		if (model != null) taskEventPanel.setDriveCBModel(model);
		// A blank entry goes to index 0 and is selected below. After this insertion the list is
		// never empty, so the isEmpty check always passes.
		taskEventPanel.getDriveCBModel().add(0, new String(" "));
		taskEventPanel.getTaskDriveCB().setModel(taskEventPanel.getDriveCBModel());
		if (!taskEventPanel.getDriveCBModel().isEmpty()) taskEventPanel.getTaskDriveCB().setSelectedIndex(0);
		taskEventPanel.getTaskDriveCB().repaint();

		if (driveGroup != null) {
			StringComboBoxModel model1 = new StringComboBoxModel();
			model1.setItems(scheduleDialog.getDataAccess().getINamesFromInterfaces(driveGroup.getGrpName()));
			// With no group or no interface names, the panel keeps the interface model cleared at
			// the start.
			if (model1 != null && !model1.isEmpty()) taskEventPanel.setInterfaceCBModel(model1);
		}
		taskEventPanel.getTaskInterfaceCB().setModel(taskEventPanel.getInterfaceCBModel());
		if (!taskEventPanel.getInterfaceCBModel().isEmpty()) {
			// Selection order: the user's stored default for the group name; otherwise the first
			// entry when there is no group; otherwise the group's default interface name;
			// otherwise the first entry. The group name is "" when no group was found.
			String grpName = taskEventPanel.getDriveGroupField().getText();
            String usersDefaultInterface = Defaults.getDefaultInterface(scheduleDialog.getDbConnection(), grpName);
            if (usersDefaultInterface != null && usersDefaultInterface.length() > 0) {
            	// If the combo box is not editable and this name is not in the list, Swing leaves
            	// the selection unchanged.
            	taskEventPanel.getTaskInterfaceCB().setSelectedItem(usersDefaultInterface);
            }
            else if (driveGroup == null) {
				taskEventPanel.getTaskInterfaceCB().setSelectedIndex(0);
			}
            else {
                String defaultIName = driveGroup.getDefaultIName();
                if (defaultIName != null && defaultIName.length() != 0) {
                    taskEventPanel.getTaskInterfaceCB().setSelectedItem(defaultIName);
                }
                else taskEventPanel.getTaskInterfaceCB().setSelectedIndex(0);
            }
		}
		taskEventPanel.getTaskInterfaceCB().repaint();
		String pool = (String)taskEventPanel.getTaskMedienPoolCB().getSelectedItem();
		StringComboBoxModel labelCBModel = new StringComboBoxModel();
		String[] items = scheduleDialog.getDataAccess().getLabelsFromMedia(pool);
		if (items != null) labelCBModel.setItems(items);
		// Inserting GETOLDEST and then a blank at index 0 gives, for labels [A, B], the list [" ",
		// GETOLDEST, A, B] with the blank selected.
		labelCBModel.add(0, ScheduleDialog.GETOLDEST);
		taskEventPanel.setLabelCBModel(labelCBModel);
		taskEventPanel.getLabelCBModel().add(0, new String(" "));
		taskEventPanel.getLabelCB().setModel(taskEventPanel.getLabelCBModel());
		if (!taskEventPanel.getLabelCBModel().isEmpty()) taskEventPanel.getLabelCB().setSelectedIndex(0);
		taskEventPanel.getLabelCB().repaint();
	}

	public static void fillTaskDriveCB(TaskEventPanel taskEventPanel, ScheduleDialog scheduleDialog) {
		// The old model is emptied first, so the early return for an unknown pool leaves an empty
		// drive list and the group field untouched.
		taskEventPanel.getDriveCBModel().clear();
		String poolName = (String)taskEventPanel.getTaskMedienPoolCB().getSelectedItem();
		StringComboBoxModel model = new StringComboBoxModel();
		String[] driveNums = scheduleDialog.getDataAccess().getDriveNumByMediaPoolName(poolName);

		MediaPool mediaPool = scheduleDialog.getDataAccess().getMediaPool(poolName);
		if (mediaPool == null) {
			return;
		}
		DriveGroup drivegrp = scheduleDialog.getDataAccess().getDriveGroupByMediaPoolsId(mediaPool.getPoolId());
		// A pool without a drive group leaves the drive group field empty.
		taskEventPanel.getDriveGroupField().setText(drivegrp != null ? drivegrp.getGrpName() : "");

		if (driveNums != null) {
			// The blank leads the list only when drive numbers exist: ["1", "2"] becomes [" ",
			// "1", "2"].
			model.addElement(" ");
			for (int i = 0; i < driveNums.length; i++){
				model.addElement(driveNums[i]);
			}
		}

		taskEventPanel.setDriveCBModel(model);
		taskEventPanel.getTaskDriveCB().setModel(taskEventPanel.getDriveCBModel());
        if (!taskEventPanel.getDriveCBModel().isEmpty()) {
            if (scheduleDialog.getRestoreTaskEventPanel() != null) {
                // the drive the restore task reads from cannot be used as target drive
                String excludeDrive = getSourceDrive(scheduleDialog.getRestoreTaskEventPanel().getRestoreTaskname(), scheduleDialog);
                if (excludeDrive != null) {
                    // Removal matches by equals and does nothing if that drive is not in the list.
                    taskEventPanel.getDriveCBModel().removeElement(excludeDrive);
                }
            }

        }
        // This guarantees at least one entry, so the following check always passes and index 0 is
        // selected.
        if (taskEventPanel.getDriveCBModel().isEmpty()) {
            taskEventPanel.getDriveCBModel().addElement(" ");
        }
        if (!taskEventPanel.getDriveCBModel().isEmpty()) {
        	taskEventPanel.getTaskDriveCB().setSelectedIndex(0);
        }
	}

	/**
	 * Asks the data access for the drive number recorded for the named restore task and returns it
	 * unchanged.
	 */
	private static String getSourceDrive(String rTask, ScheduleDialog scheduleDialog) {
		String result = scheduleDialog.getDataAccess().getDriveNumFromRestoreTasks(rTask);
		return result;
	}
}
