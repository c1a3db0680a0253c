/*
 * Checks whether a drive is still referenced and deletes it after the user confirms. Both public
 * entry points query events and migration tasks for the drive number through a lazily built
 * RMIDataAccess. deleteAction also looks up the drive itself. It then either lists the blocking
 * references or asks a yes/no question, and on yes removes the drive through the connection's
 * clients cache.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.swing.JXOptionPane;

import java.awt.Window;
import java.util.List;

public class DelDrive {

    private Window parent = null;
    private LocalDBConns dbConnection = null;
    /**
     * Drive number of the last check or delete call. doDelete deletes this stored value, not its
     * own argument.
     */
    private Long        driveNum  = null;
    private RMIDataAccess dataAccess = null;
    private SesamLogger sesamLogger = null;

    /**
     * Leaves parent and connection null. Set a connection with setServerConnection before calling
     * the checks, since getDataAccess builds on it.
     */
    public DelDrive()
    {
        sesamLogger   = new SesamLogger(this.getClass(),SesamComponent.SWINGUI);
    }

    public DelDrive(Window frame,LocalDBConns dbConnection)
    {
        this ();
        setParent(frame);
        this.dbConnection = dbConnection;
    }

    /**
     * Deletes through the connection's clients cache rather than through dataAccess, and returns
     * the cache's result.
     */
    private boolean doDelete(Long driveNum)
    {
        return dbConnection.getClientsCache().deleteDrive(driveNum);
    }

    /**
     * Any event or migration task referring to the drive makes it not deletable. Lists that are
     * null or empty count as no references.
     */
    public boolean driveCouldBeDeleted(Long drive)
    {
        setDriveNum(drive);
        List<EventInfoDto> data = getDataAccess().getEvents2DimArrayByDriveNum(drive);
        if (data != null && !data.isEmpty()){
            return false;
        }
        List<MigrationTasks> migTasks = getDataAccess().getMigrationTaskByDriveNum(drive);
        if (migTasks != null && migTasks.size() > 0) {
            return false;
        }

        return true;
    }

    /**
     * Only an existing drive that has both events and migration tasks blocks the delete; those
     * references are shown in an EventsDialog and false is returned. Events alone, or events for a
     * drive that is no longer found, still lead to the confirmation question. Returns true only
     * when the user picks Yes and the cache reports success.
     */
    public boolean deleteAction (Long drive)
    {
        boolean askForDelete = false;
        sesamLogger.debug("DelDrive.deleteAction.drive="+drive);
        setDriveNum(drive);
        HwDrives  countDriveNum = getDataAccess().getHwDrive(drive);
        int answer = -1;
        boolean success = false;
        List<EventInfoDto> data = getDataAccess().getEvents2DimArrayByDriveNum(drive);
        List<MigrationTasks> migTasks = getDataAccess().getMigrationTaskByDriveNum(drive);
        if (data != null && !data.isEmpty()){
            if (countDriveNum == null) {
                askForDelete = true;
            }
            else if (migTasks != null && migTasks.size() > 0) {
                EventsDialog eventsDialog = new EventsDialog(LocalStrings.getString("DelDrive.showEventsWithDriveNum"),data, migTasks,null,null);
                eventsDialog.setVisible(true);
                return false;
            }
            else {
                askForDelete = true;
            }
        } else {
            askForDelete = true;
        }

        if (askForDelete) {
            String string1 = LocalStrings.getString("DriveDialog.Button_Yes");
            String string2 = LocalStrings.getString("DriveDialog.Button_No");
            Object[] options = new Object[] {string1, string2};
            // The drive number is filled into the localized question with String.format, and No is
            // the preselected option.
            String message =
                    String.format(LocalStrings.getString("DriveDialog.Dialog_Do_you_really_want_to_delete_this_drive"), drive);
            answer = JXOptionPane.showOptionDialog(getParent(),
                    message,
                    LocalStrings.getString("DriveDialog.Dialog_Delete_Drive"),
                    JXOptionPane.YES_NO_OPTION,
                    JXOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    string2);
        }
        if (answer == JXOptionPane.YES_OPTION ) {
            success = doDelete(driveNum);
        }

        return success;
    }

    private void setDriveNum(Long drive)
    {
        driveNum = drive;
    }

    private Window getParent() {
        return parent;
    }

    private void setParent(Window frame) {
        parent = frame;
    }

    /**
     * @return Returns the dataAccess.
     */
    public RMIDataAccess getDataAccess() {

        // Built once from the current connection. setServerConnection or setDataAccess(null)
        // forces a rebuild.
        if (dataAccess == null)
        {
            dataAccess=new RMIDataAccess(getServerConnection());
        }
        return dataAccess;
    }


    public LocalDBConns getServerConnection(){
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection){
        this.dbConnection= dbConnection;
        setDataAccess(null);
    }

    /**
     * @param dataAccess The dataAccess to set.
     */
    public void setDataAccess(RMIDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }
}
