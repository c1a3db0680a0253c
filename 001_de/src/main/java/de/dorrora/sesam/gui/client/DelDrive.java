package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.swing.JXOptionPane;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Class to handle the complete process of delete a drive, so if somebody want to
 * delete a drive only the method deleteAction must be called.
 * Step 1: Search for events with the given driveNumber
 * Step 2: If any events with the driveNumber exist, a complete list of the events
 * 	will be shown in GUI and the drive is not deleted
 * Step 3: Otherwise the user is asked whether the drive should be deleted
 * Step 4: If confirmed, the references are cleared and the driveNumber
 * will be deleted.
 */
public class DelDrive {

	private JFrame frame = null;
	private LocalDBConns dbConnection = null;
	private String driveNum = null;
	private DriveDataAccess dataAccess = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * Constructor
	 * 
	 */
	public DelDrive(){
		
	}
	
	/**
	 * Constructor
	 * 
	 * @param frame
	 * @param dbConnection
	 */
	public DelDrive(JFrame frame, LocalDBConns dbConnection) {
		this.setFrame(frame);
		this.dbConnection = dbConnection;
	}

	/**
	 * Call the methods to delete a given driveNum
	 * 
	 * @return boolean
	 *
	 */
	private boolean doDelete() {
		// The configuration command runs only after the drive row was deleted successfully. Its
		// output is written to the log.
		boolean success = getDataAccess().deleteHwDrive(getDriveNum());
		if (success) {
			 String sync = "A";
			 ExeDataAccess access = new ExeDataAccess(this.dbConnection);
			 String result = access.executeSMConfigDrives(sync, "");
			 sesamLogger.info(result);
		}
		return success;
	}
	
	/**
	 * Side effect: this stores the drive as the current driveNum. Any non-null event array blocks
	 * deletion, even an empty one. For migration tasks, null and empty both count as none.
	 */
	public boolean driveCouldBeDeleted(String drive) {
		this.setDriveNum(drive);

		// Check if in the drive any events exists
		String[][] data = getDataAccess().getEvents2DimArrayByDriveNum(driveNum);
		if (data != null) return false;
		
		// Check events in migrationTasks
		MigrationTask[] migTasks = getDataAccess().getMigrationTaskByDriveNum(driveNum);
		if (migTasks != null && migTasks.length > 0) {
			return false;
		} else {
			return true;
		}
		
	}

	/**
	 * Check the possibility to delete a drive and call the methods to
	 * show all events and so on
	 * 
	 * @param drive
	 * @return boolean
	 */
	public boolean deleteAction(String drive) {

		boolean askForDelete = false;
		sesamLogger.debug("DelDrive.deleteAction.drive=" + drive);
		this.setDriveNum(drive);
		int answer = -1;
		boolean success = false;

		// Check if the driveNum exists in the table
		int countDriveNum = getDataAccess().getCountOfDriveNum(driveNum);

		// Check if in the drive any events exists
		String[][] data = getDataAccess().getEvents2DimArrayByDriveNum(driveNum);

		// Check events in migrationTasks
		MigrationTask[] migTasks = getDataAccess().getMigrationTaskByDriveNum(driveNum);
		
		if (data == null){
			askForDelete = true;
		}
		
		// A drive with a count of 0 skips the event dialog and goes straight to the confirmation.
		if (countDriveNum==0){
			askForDelete = true;
		} else {
			// first step -> Check if the given driveNum exists in some events
			if (data != null || (migTasks != null && migTasks.length > 0)) {
				// show dialog with all events where the given driveNum exists
				EventsDialog eventsDialog = new EventsDialog(LocalStrings.getString("DelDrive.showEventsWithDriveNum"), data, migTasks, null, null);
				eventsDialog.setVisible(true);
				// exit here 
				return false;
			} else {
				askForDelete = true;
			}
		}

		// second step -> ask the user whether the given driveNum should be deleted
		if (askForDelete) {
			String string1 = LocalStrings.getString("DriveDialog.Button_Yes");
			String string2 = LocalStrings.getString("DriveDialog.Button_No");
			Object[] options = { string1, string2 };

			String message = String.format(LocalStrings.getString("DriveDialog.Dialog_Do_you_really_want_to_delete_this_drive"), drive);
			// "No" is the default button. The returned index is compared with YES_OPTION (0),
			// which matches options[0], the "Yes" title. Closing the dialog yields neither
			// index, so nothing is deleted.
			answer = JXOptionPane.showOptionDialog(this.getFrame(), message, LocalStrings.getString("DriveDialog.Dialog_Delete_Drive"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, // do not use a custom Icon
					options, // the titles of buttons
					string2); // default button title				
			success = false;
		}
		// third step -> if the user has answered yes
		// then we are going to delete the complete drive
		if (answer == JOptionPane.YES_OPTION) {
			success = deleteDriveWithReferences(driveNum);
		}
		return success;
	}

	/**
	 * Clears the drive's references in task, restore and migration events before the drive row is
	 * removed. When called directly, this skips the event check and the user confirmation.
	 */
	public boolean deleteDriveWithReferences(String driveNum) {
		getDataAccess().updateTaskEventSetINameToNull(driveNum);
		getDataAccess().updateRestoreEventSetINameToNull(driveNum);
		getDataAccess().updateMigrationEventSetINameToNull(driveNum);
		getDataAccess().updateTaskEventOverInterface(driveNum);
		getDataAccess().updateRestoreEventOverInterface(driveNum);
		getDataAccess().updateMigrationEventOverInterface(driveNum);
		boolean success = doDelete();
		return success;
	}

	String getCVSId() {
		return "$Id: DelDrive.java,v 1.30 2012/10/30 10:33:36 devuser Exp $";
	}

	/**
	 * @return the driveNum
	 */
	private String getDriveNum() {
		return driveNum;
	}

	/**
	 * @param drive the driveNum to set
	 */
	private void setDriveNum(String drive) {
		this.driveNum = drive;
	}

	/**
	 * @return the frame
	 */
	private JFrame getFrame() {
		return frame;
	}

	/**
	 * @param frame the frame to set
	 */
	private void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Built lazily from the current connection. setServerConnection discards it, so the next call
	 * rebuilds it with the new connection.
	 */
	public DriveDataAccess getDataAccess() {
		if (dataAccess==null) {
			dataAccess = new DriveDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns conn) {
		this.dbConnection=conn;
		setDataAccess(null);
	}

	public void setDataAccess(DriveDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
