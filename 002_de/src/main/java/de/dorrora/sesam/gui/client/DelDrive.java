/*
 * Deletes a hardware drive after clearing the references that task, restore and migration events
 * hold on its drive number. deleteAction records the drive number and looks up the events that use
 * it. It either lists them in an EventsDialog or asks for a yes/no confirmation. On approval it
 * clears the references and calls doDelete, which removes the drive and then sends a remote shell
 * command to reconfigure drives. All database work goes through a DriveDataAccess built lazily
 * from the stored connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.JXOptionPane;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DelDrive {

  private JFrame frame = null;

  private LocalDBConns dbConnection = null;

  private String driveNum = null;

  private DriveDataAccess dataAccess = null;
  
  private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient(); 


  public DelDrive () {
  }


  public DelDrive (JFrame frame, LocalDBConns dbConnection) {
    setFrame(frame);
    this.dbConnection = dbConnection;
  }


  /**
   * True when at least one task event still uses the current drive number.
   */
  private boolean checkReferences () {
    int count = getDataAccess().getTaskEventsCountByDriveNum(getDriveNum());
    if (count > 0)
      return true;
    else
      return false;
    
  }


  /**
   * The configDrives command is sent only after a successful delete, and its output is only
   * logged; the returned flag reflects the delete alone.
   */
  private boolean doDelete () {
    boolean success = getDataAccess().deleteHwDrive(getDriveNum());
    if (success) {
      SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
      srs.makeCommandString("A", "configDrives", " ", "", "", "", "", "", "",
          "");
      String result = srs.callRemoteShel();
      sesamLogger.info(result);
    }
    return success;
  }


  /**
   * Returns true only when the final answer is 0 and the delete in the last block succeeds; an
   * answer of 1 from the events dialog returns false at once.
   */
  public boolean deleteAction (String drive) {
    boolean askForDelete = false;
    sesamLogger.debug("DelDrive.deleteAction.drive=" + drive);
    setDriveNum(drive);
    HwDrive hwDrive = getDataAccess().getHwDrive(drive, false);
    hwDrive.getClientId();

    int countDriveNum = getDataAccess().getCountOfDriveNum(driveNum);
    TaskEvent[] taskEvents=null;
    int answer = -1;
    boolean success = false;
    
    String[][] data = getDataAccess().getEvents2DimArrayByDriveNum(driveNum);
    // A null event table leads to the plain confirmation dialog even when the count is non-zero.
    if (data == null)
      askForDelete = true;
    // no events with driveNum
    if (countDriveNum == 0) {
      askForDelete = true;
      // events with driveNum
    } else {
      // open events-dialog
      if (data != null) {
        EventsDialog showTaskEvents = new EventsDialog(LocalStrings
            .getString("DelDrive.showEventsWithDriveNum"), data, null);
        showTaskEvents.setVisible(true);
        // answer
        answer = showTaskEvents.getAnswer();
        // onCancel action
        if (answer == 1)
          return false;
        else
          // onOk action
          success = getDataAccess().updateTaskEventSetINameToNull(driveNum);
        // Reached for an events-dialog answer other than 1, that is YES_OPTION. That answer of 0
        // also carries on into the final block below.
        success = getDataAccess().updateTaskEventOverInterface(driveNum);
        doDelete();
        
      } else
        askForDelete = true;
    }

    if (askForDelete) {
      String string1 = LocalStrings.getString("DriveDialog.Button_Yes");
      String string2 = LocalStrings.getString("DriveDialog.Button_No");
      Object[] options = { string1, string2 };
      answer = JXOptionPane.showOptionDialog(getFrame(), LocalStrings
          .getString("DriveDialog.Dialog_Do_you_really_want_to_delete_this_drive"),
          LocalStrings.getString("DriveDialog.Dialog_Delete_Drive"),
          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
          options, string2);
      // Cleared so that only the final block can report success; the answer is 0 for the first
      // (Yes) option, 1 for No and -1 if the dialog is closed.
      success = false;;
    }

    // Event references are cleared for all three event kinds before doDelete removes the drive;
    // the results of these updates are not checked.
    if (answer == 0) {
      getDataAccess().updateTaskEventSetINameToNull(driveNum);
      getDataAccess().updateRestoreEventSetINameToNull(driveNum);
      getDataAccess().updateMigrationEventSetINameToNull(driveNum);
      getDataAccess().updateTaskEventOverInterface(driveNum);
      getDataAccess().updateRestoreEventOverInterface(driveNum);
      getDataAccess().updateMigrationEventOverInterface(driveNum);
      success = doDelete();
    }
    return success;
  }


  
  /**
   * Removes each event by id and stops at the first failure; an empty array returns false because
   * nothing succeeded.
   */
  private boolean setTaskEventsDriveNumToNull(TaskEvent[] taskEvents){
    boolean success = false;
    for(int i=0; i<taskEvents.length; i++){
      String id = taskEvents[i].getId();
      success = getDataAccess().removeTaskEvent(id);
      if(!success)
        break;
    }
    return success;
  }

  String getCVSId () {
    return "$Id: DelDrive.java,v 1.21.6.1 2009/11/18 12:07:08 jdoe Exp $";
  }




  private String getDriveNum () {
    return driveNum;
  }


  private void setDriveNum (String drive) {
    driveNum = drive;
  }


  private JFrame getFrame () {
    return frame;
  }


  private void setFrame (JFrame frame) {
    this.frame = frame;
  }


  /**
   * Created on first use from the current connection; with the no-argument constructor that
   * connection stays null until setServerConnection is called.
   */
  public DriveDataAccess getDataAccess () {
    if (dataAccess == null)
      dataAccess = new DriveDataAccess(getServerConnection());
    return dataAccess;
  }


  public LocalDBConns getServerConnection () {
    return dbConnection;
  }


  /**
   * Drops the cached DriveDataAccess so the next getDataAccess call builds one for the new
   * connection.
   */
  public void setServerConnection (LocalDBConns dbConnection) {
    this.dbConnection = dbConnection;
    setDataAccess(null);
  }


  public void setDataAccess (DriveDataAccess dataAccess) {
    this.dataAccess = dataAccess;
  }

}
