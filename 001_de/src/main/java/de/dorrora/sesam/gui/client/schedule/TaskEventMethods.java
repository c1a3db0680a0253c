/*
 * Static helpers that refill a TaskEventPanel's drive, interface and label combo boxes from the
 * media pool currently selected in it, using the ScheduleDialog's data access for every lookup.
 * fillDriveGrp_and_Interfaces rebuilds all three selectors and the drive-group text field in one
 * pass. fillTaskDriveCB rebuilds only the drive selector and group field, and drops the source
 * drive of the dialog's restore task when one is set. Both install new models on the panel and
 * then attach the panel's stored model to the combo box, so the stored and displayed models are
 * the same object.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.swing.models.StringComboBoxModel;

import javax.swing.JComboBox;

public class TaskEventMethods {

	/**
	 * Clears the group field and interface list first, so a pool with no drive group leaves both
	 * empty instead of showing the previous pool's values. The drive group found for the selected
	 * pool then drives the rest: its id yields the drive numbers, and its name yields the
	 * interfaces and the default-interface lookup.
	 */
	public static void fillDriveGrp_and_Interfaces(
	    TaskEventPanel taskEventPanel, ScheduleDialog parentDialog) {

		taskEventPanel.getDriveGroupField().setText("");

		taskEventPanel.getInterfaceCBModel().removeAllElements();
		taskEventPanel.getTaskInterfaceCB().setSelectedItem(null);
		taskEventPanel.getTaskInterfaceCB().repaint();

		String holdGrp_id = null;
		DriveGroup driveGroup = null;
		String[] driveNums = null;

		String name = (String) taskEventPanel.getTaskMedienPoolCB()
		    .getSelectedItem();
		if (name != null)
		{

			driveGroup = parentDialog.getDataAccess().getDriveGroupByMediaPool(
			    name);

			if (driveGroup != null) {

				taskEventPanel.getDriveGroupField()
				    .setText(driveGroup.getGrpName());
				holdGrp_id = driveGroup.getGrpId();
			}
		}

		StringComboBoxModel m = new StringComboBoxModel();
		if (holdGrp_id != null)
		{

			driveNums = parentDialog.getDataAccess().getDriveNumsByGrpId(holdGrp_id);
		}

		if (driveNums != null) {

			String[] nums = parentDialog.getDataAccess().getDriveNumsByGrpId(
			    holdGrp_id);
			if (nums != null)
			{

				m.setItems(nums);
			}
		}
		// Without drive numbers the panel gets an empty drive model, and the blank entry below
		// is added to it.
		if (m != null)
		{

			taskEventPanel.setDriveCBModel(m);
		}
		// The blank goes in at index 0 after the numbers are loaded, so drives 1 and 2 give the
		// list blank, 1, 2, and index 0 selects the blank.
		taskEventPanel.getDriveCBModel().add(0, new String(" "));
		taskEventPanel.getTaskDriveCB().setModel(
		    taskEventPanel.getDriveCBModel());
		if (!taskEventPanel.getDriveCBModel().isEmpty())
		{

			taskEventPanel.getTaskDriveCB().setSelectedIndex(0);
		}
		taskEventPanel.getTaskDriveCB().repaint();

		if (driveGroup != null) {

			StringComboBoxModel m2 = new StringComboBoxModel();
			m2.setItems(parentDialog.getDataAccess().getINamesFromInterfaces(
			    driveGroup.getGrpName()));
			// If the group has no interfaces, the model emptied at the start stays in place, the
			// interface combo stays empty and the selection step below is skipped.
			if ((m2 != null) && (!m2.isEmpty()))
			{

				taskEventPanel.setInterfaceCBModel(m2);
			}
		}
		taskEventPanel.getTaskInterfaceCB().setModel(
		    taskEventPanel.getInterfaceCBModel());
		if (!taskEventPanel.getInterfaceCBModel().isEmpty()) {

			String grpName = taskEventPanel.getDriveGroupField().getText();
			String usersDefaultInterface = DefaultsAccess.getDefaultInterface(
			    parentDialog.getDbConnection(), grpName);

			// The selection order is the default stored for this group name through
			// DefaultsAccess, then the group's own default interface name, then the first entry
			// without "://".
			if ((usersDefaultInterface != null)
			    && (usersDefaultInterface.length() > 0))
			{

				taskEventPanel.getTaskInterfaceCB().setSelectedItem(
				    usersDefaultInterface);
			}
			else if (driveGroup == null)
			{

				initInterfaceCBWithValidValue(taskEventPanel.getTaskInterfaceCB());
			}
			else
			{

				String defaultIName = driveGroup.getDefaultIName();

				if ((defaultIName != null) && (defaultIName.length() != 0)) {

					taskEventPanel.getTaskInterfaceCB()
					    .setSelectedItem(defaultIName);
				}
				else
				{

					initInterfaceCBWithValidValue(taskEventPanel.getTaskInterfaceCB());
				}
			}
		}
		taskEventPanel.getTaskInterfaceCB().repaint();

		String pool = (String) taskEventPanel.getTaskMedienPoolCB()
		    .getSelectedItem();
		StringComboBoxModel m3 = new StringComboBoxModel();
		String[] items = parentDialog.getDataAccess().getLabelsFromMedia(pool);
		if (items != null)
		{

			m3.setItems(items);
		}

		// Two inserts at index 0 give the order blank, GETOLDEST, then the pool's labels, and
		// index 0 then selects the blank.
		m3.add(0, ScheduleDialog.GETOLDEST);
		taskEventPanel.setLabelCBModel(m3);
		taskEventPanel.getLabelCBModel().add(0, new String(" "));
		taskEventPanel.getLabelCB().setModel(taskEventPanel.getLabelCBModel());
		if (!taskEventPanel.getLabelCBModel().isEmpty())
		{

			taskEventPanel.getLabelCB().setSelectedIndex(0);
		}
		taskEventPanel.getLabelCB().repaint();
	}

	// selects the first interface entry that is not a URL
	private static void initInterfaceCBWithValidValue(
	    JComboBox<String> cbInterfaces) {
		for (int k = 0; k < cbInterfaces.getModel().getSize(); k++) {
			String item = (String) (cbInterfaces.getModel().getElementAt(k));
			if (!item.contains("://")) {
				cbInterfaces.setSelectedIndex(k);
				break;
			}
		}
	}

	/**
	 * An unknown pool returns right after the old model has been cleared, so the combo keeps that
	 * now-empty model and the group field keeps its previous text.
	 */
	public static void fillTaskDriveCB(TaskEventPanel taskEventPanel,
	    ScheduleDialog parentDialog) {

		taskEventPanel.getDriveCBModel().clear();
		String poolName = (String) taskEventPanel.getTaskMedienPoolCB()
		    .getSelectedItem();

		StringComboBoxModel m = new StringComboBoxModel();

		String[] driveNums = parentDialog.getDataAccess().getDriveNumByMediaPoolName(
		    poolName);

		MediaPool mediaPool = parentDialog.getDataAccess().getMediaPool(poolName);
		if (mediaPool == null) {
			return;
		}
		DriveGroup drivegrp = parentDialog.getDataAccess().getDriveGroupByMediaPoolsId(
		    mediaPool.getPoolId());
		taskEventPanel.getDriveGroupField().setText(
		    drivegrp != null ? drivegrp.getGrpName() : "");

		if (driveNums != null) {
			m.addElement(" ");
			for (int i = 0; i < driveNums.length; i++)
			{

				m.addElement(driveNums[i]);
			}
		}

		taskEventPanel.setDriveCBModel(m);

		taskEventPanel.getTaskDriveCB().setModel(
		    taskEventPanel.getDriveCBModel());

		// Example: pool drives 1 and 2 and a restore task whose source drive is 2 leave blank and
		// 1, and the blank is selected.
		if ((!taskEventPanel.getDriveCBModel().isEmpty()) && (parentDialog.getRestoreTaskEventPanel() != null)) {

			String excludeDrive = TaskEventMethods.getSourceDrive(
			    parentDialog.getRestoreTaskEventPanel().getRestoreTaskname(),
			    parentDialog);
			if (excludeDrive != null)
			{

				taskEventPanel.getDriveCBModel().removeElement(excludeDrive);
			}
		}

		// This guarantees at least one entry, for example when the pool returned no drive numbers.
		if (taskEventPanel.getDriveCBModel().isEmpty())
		{

			taskEventPanel.getDriveCBModel().addElement(" ");
		}

		if (!taskEventPanel.getDriveCBModel().isEmpty())
		{

			taskEventPanel.getTaskDriveCB().setSelectedIndex(0);
		}
	}

	private static String getSourceDrive(String rTask, ScheduleDialog parentDialog) {

		String result = parentDialog.getDataAccess().getDriveNumFromRestoreTasks(rTask);

		return result;
	}
}
