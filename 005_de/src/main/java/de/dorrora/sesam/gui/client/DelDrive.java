package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.swing.JXOptionPane;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Checks drive references, asks for confirmation and deletes an HwDrive entry.
 */
public class DelDrive {

	private JFrame frame = null;
	private LocalDBConns dbConnection = null;
	private String driveNum = null;
	private DriveDataAccess dataAccess = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * Constructor
	 */
	public DelDrive() {
	}

	/**
	 * Constructor with JFrame and ServerConnection
	 * 
	 * @param frame
	 *            JFrame
	 * @param dbConnection
	 *            The server connection
	 */
	public DelDrive(JFrame frame, LocalDBConns dbConnection) {
		this.setFrame(frame);
		this.dbConnection = dbConnection;
	}

	/**
	 * This method handles the deletion of the drive
	 */
	private boolean doDelete() {
		// The drive configuration command runs only after the delete succeeds, and its output is
		// only logged.
		boolean success = this.getDataAccess().deleteHwDrive(this.getDriveNum());
		if(success) {
			String sync = "A";
			ExeDataAccess access = new ExeDataAccess(dbConnection);
			String result = access.executeSMConfigDrives(sync, "");
			sesamLogger.info(result);
		}
		return success;
	}
	
	/**
	 * Any non-null events array, even an empty one, or at least one migration task blocks
	 * deletion.
	 */
	public boolean driveCouldBeDeleted(String drive) {
		this.setDriveNum(drive);
		String[][] data = this.getDataAccess().getEvents2DimArrayByDriveNum(driveNum);
		if (data!=null) {
			return false;
		}
		MigrationTask[] migTasks = this.getDataAccess().getMigrationTaskByDriveNum(driveNum);
		if (migTasks!=null && migTasks.length>0) {
			return false;
		}
		return true;
	}
	
	/**
	 * This method starts the Deletion Action for a Drive (Entry in HwDrive
	 * table)
	 * 
	 * @param drive
	 *            The Drivename to delete
	 * @return true if successful
	 */
	public boolean deleteAction(String drive) {
		boolean ask = false;
		sesamLogger.debug("DelDrive.deleteAction.drive=" + drive);
		this.setDriveNum(drive);
		int countDriveNum = this.getDataAccess().getCountOfDriveNum(driveNum);
		int answer = -1;
		boolean success = false;
		String[][] data = this.getDataAccess().getEvents2DimArrayByDriveNum(driveNum);
		MigrationTask[] migTasks = this.getDataAccess().getMigrationTaskByDriveNum(driveNum);
		if (data==null) {
			ask = true;
		}
		// A count of 0 skips the event check and goes straight to the prompt.
		if (countDriveNum == 0) {
			ask = true;
		} else {
			// Referenced drives are shown in EventsDialog and never deleted from this path.
			if (data!=null || (migTasks!=null && migTasks.length>0)) {
				EventsDialog eventsDialog = new EventsDialog(LocalStrings.getString("DelDrive.showEventsWithDriveNum"), data, migTasks, null);
				eventsDialog.setVisible(true);
				return false;
			} else {
				ask = true;
			}
		}
		if (ask) {
			String yes = LocalStrings.getString("DriveDialog.Button_Yes");
			String no = LocalStrings.getString("DriveDialog.Button_No");
			Object[] options = { yes, no };
			String message = String.format(LocalStrings.getString("DriveDialog.Dialog_Do_you_really_want_to_delete_this_drive"),drive); 
			// "no" is the initial choice, so pressing Enter does not delete.
			answer = JXOptionPane.showOptionDialog(this.getFrame(), message, LocalStrings.getString("DriveDialog.Dialog_Delete_Drive"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, no);
			success = false;
		}
		// answer stays -1 unless the dialog ran. Yes is options[0], so its index 0 equals
		// YES_OPTION.
		if (answer == JOptionPane.YES_OPTION) {
			success = deleteDriveWithReferences(driveNum);
		}
		return success;
	}
	
	public boolean deleteDriveWithReferences(String driveNum) {
		// All event references to the drive are updated before doDelete, so the row is removed
		// last.
		this.getDataAccess().updateTaskEventSetINameToNull(driveNum);
		this.getDataAccess().updateRestoreEventSetINameToNull(driveNum);
		this.getDataAccess().updateMigrationEventSetINameToNull(driveNum);
		this.getDataAccess().updateTaskEventOverInterface(driveNum);
		this.getDataAccess().updateRestoreEventOverInterface(driveNum);
		this.getDataAccess().updateMigrationEventOverInterface(driveNum);
		boolean success = this.doDelete();
		return success;
	}
	/**
	 * CVS Version
	 * 
	 * @return String cvs id
	 */
	String getCVSId() {
		return "$Id: DelDrive.java,v 1.29 2012/07/03 15:42:31 dev Exp $";
	}

	/**
	 * Returns the driveNum.
	 * 
	 * @return String
	 */
	private String getDriveNum() {
		return driveNum;
	}

	/**
	 * Sets the driveNum.
	 * 
	 * @param drive
	 *            The number of the drive
	 */
	private void setDriveNum(String drive) {
		this.driveNum = drive;
	}

	/**
	 * Returns the frame.
	 * 
	 * @return JFrame
	 */
	private JFrame getFrame() {
		return frame;
	}

	/**
	 * Sets the frame.
	 * 
	 * @param frame
	 *            The frame to set
	 */
	private void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Returns the Dataaccess for the drive
	 * 
	 * @return Returns the data access
	 */
	public DriveDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new DriveDataAccess(this.getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return Returns the serverConnection.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	/**
	 * @param dbConnection The ServerConnection to set.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null); // force the next getDataAccess() to instantiate a new DriveDataAccess.
	}
	
	/**
	 * @param dataAccess The dataAccess to set.
	 */
	public void setDataAccess(DriveDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
