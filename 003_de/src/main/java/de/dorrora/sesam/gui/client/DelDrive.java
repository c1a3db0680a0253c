/*
 * Deletes a drive after checking that no task events refer to it and asking the user to confirm,
 * then has the server reconfigure its drives. deleteAction stores the drive number in driveNum,
 * and checkReferences and doDelete both read it from there, so it must be set before either runs.
 * driveCouldBeDeleted sets the same field for its own check. All database calls go through a
 * DriveDataAccess that is built lazily from the connection, and replacing the connection drops the
 * cached instance.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.swing.JXOptionPane;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DelDrive {

    private JFrame frame = null;
    private LocalDBConns dbConnection = null;
    private String driveNum = null;
    private DriveDataAccess dataAccess = null;

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public DelDrive() {
    }

    /**
     * Stores the connection directly; no data access object exists yet, so the first getDataAccess
     * call builds one on this connection.
     */
    public DelDrive(JFrame frame, LocalDBConns dbConnection) {
        setFrame(frame);
        this.dbConnection = dbConnection;
    }

    /**
     * A drive counts as in use when at least one task event references its number; a count of zero
     * or less lets deletion go on.
     */
    private boolean checkReferences() {
        int count;

        count = getDataAccess().getTaskEventsCountByDriveNum(getDriveNum());

        if (count > 0) {
            return true;
        }
        return false;
    }

    private boolean doDelete() {
        boolean success;
        // Only a successful database delete triggers the remote configDrives call. That call's
        // output is only logged, so the returned flag reflects the delete alone.
        success = getDataAccess().deleteHwDrive(getDriveNum());
        if (success) {
            // run configDrives remotely after the drive was removed
            SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
            srs.makeCommandString("A", "configDrives", " ", "", "", "", "", "", "", "");
            String result = srs.callRemoteShel();
            sesamLogger.info(result);
        }

        return success;
    }

    public boolean deleteAction(String drive) {
        boolean success;
        int answer;
        boolean inUse;
        String string1;
        String string2;
        Object[] options;

        sesamLogger.debug("DelDrive.deleteAction.drive=" + drive);
        // Must be set first, because checkReferences and doDelete both read the drive number from
        // this field.
        setDriveNum(drive);

        inUse = checkReferences();
        if (inUse) {
            JXOptionPane.showMessageDialog(getFrame(), LocalStrings.getString("DriveDialog.Drive_in_use"),
                    LocalStrings.getString("DriveDialog.Dialog_Delete_Drive"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        string1 = LocalStrings.getString("DriveDialog.Button_Yes");
        string2 = LocalStrings.getString("DriveDialog.Button_No");
        Object[] options2 = { string1, string2 };
        options = options2;

        // The No button is the initial selection. showOptionDialog returns the index of the chosen
        // button, so Yes gives 0, which equals YES_OPTION. No gives 1 and closing the dialog gives
        // CLOSED_OPTION, and both skip the delete.
        answer = JXOptionPane.showOptionDialog(getFrame(),
                LocalStrings.getString("DriveDialog.Dialog_Do_you_really_want_to_delete_this_drive"),
                LocalStrings.getString("DriveDialog.Dialog_Delete_Drive"), JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, string2);

        success = false;
        if (answer == JOptionPane.YES_OPTION) {
            success = doDelete();
        }

        return success;
    }

    /**
     * get the CVS-Id
     * 
     * @return CVS-Id
     */
    String getCVSId() {
        return "$Id: DelDrive.java,v 1.11 2008/12/10 15:20:55 dev Exp $";
    }

    private String getDriveNum() {
        return driveNum;
    }

    private void setDriveNum(String drive) {
        this.driveNum = drive;
    }

    private JFrame getFrame() {
        return frame;
    }

    private void setFrame(JFrame frame) {
        this.frame = frame;
    }

    /**
     * getter with lazy-init
     * 
     * @return
     */

    public DriveDataAccess getDataAccess() {
        // Created on first use from the current connection and reused afterwards, until
        // setServerConnection or setDataAccess replaces it.
        if (dataAccess == null) {
            dataAccess = new DriveDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     * getServerConnection
     * 
     * @return
     */

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * setServerConnection
     * 
     */

    public void setServerConnection(LocalDBConns connection) {
        this.dbConnection = connection;
        // Drops the cached access object so the next getDataAccess call builds one on the new
        // connection instead of the old one.
        setDataAccess(null);
    }

    /**
     * setDataAccess
     * 
     * @param dataAccess
     */

    public void setDataAccess(DriveDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    /**
     * Moved in from the 001 copy. Side effect: this stores the drive as the current driveNum. Any
     * non-null event array blocks deletion, even an empty one. For migration tasks, null and empty
     * both count as none.
     */
    public boolean driveCouldBeDeleted(String drive) {
        setDriveNum(drive);

        // Check if in the drive any events exists
        String[][] data = getDataAccess().getEvents2DimArrayByDriveNum(getDriveNum());
        if (data != null) return false;

        // Check events in migrationTasks
        MigrationTask[] migTasks = getDataAccess().getMigrationTaskByDriveNum(getDriveNum());
        if (migTasks != null && migTasks.length > 0) {
            return false;
        } else {
            return true;
        }
    }
}
