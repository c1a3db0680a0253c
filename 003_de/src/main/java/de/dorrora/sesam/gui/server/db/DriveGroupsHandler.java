package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DefaultInterfaceInfo;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * This class controls the drive_groups.
 * @see DriveGroup
 * @see DriveGroupsRow
 */
public class DriveGroupsHandler {

    private SesamLogger sesamLogger = SesamLogger.getInstance();

    /**
     * The connection to the DB
     */
    private ServersDBConnection dbConnection;

    /**
     * The table used to manage the drive groups
     */
    private final static String TABLE_NAME = "drive_groups";

    /**
     * <p>
     * Retrieves all drive groups assigned to the media pool
     * </p>
     * 
     * @param poolName the name of the media pool
     * 
     * @return all found drive groups
     * @throws SQLException
     */
    private DriveGroup[] retrieveDriveGroups(String poolName) throws SQLException {

        // The join keeps only the drive group that the named pool refers to via drive_grp.
        // retrieve reads just the drive group columns by name, so the media_pools columns in
        // SELECT * are not used.
        String query = "SELECT * FROM drive_groups, media_pools "
                + "WHERE media_pools.name=? "
                + "  AND drive_groups.grp_id = media_pools.drive_grp";

        Vector results = retrieve(query, new String[] { poolName });

        DriveGroup[] infos = (DriveGroup[]) results
                .toArray(new DriveGroup[results.size()]);

        return infos;
    }

    /**
     * <p>
     * Retrieves all information for one table and column
     * </p>
     * 
     * @param select the query for the DB
     * 
     * @return all information found as a vector of DriveGroups
     * @throws SQLException
     */
    private Vector retrieve(String select) throws SQLException {
        return retrieve(select, new String[0]);
    }

    /**
     * <p>
     * Retrieves all information for one table and column, binding the given
     * values to the placeholders of the query
     * </p>
     * 
     * @param select the query for the DB
     * @param params the values for the placeholders of the query
     * 
     * @return all information found as a vector of DriveGroups
     * @throws SQLException
     */
    private Vector retrieve(String select, String[] params) throws SQLException {

        Vector results = new Vector();
        // The plain statement is only used to reach its Connection, on which the parameterised
        // query is prepared.
        Statement statement = getDbConnection().getConnectionStatement();

        try {
            this.sesamLogger.info("DB SQL Executing: '" + select + "'");

            PreparedStatement preparedStatement = statement.getConnection()
                    .prepareStatement(select);
            // JDBC placeholders are numbered from 1, so params[0] binds the first "?". The number
            // of params must match the number of placeholders in the query.
            for (int i = 0; i < params.length; i++) {
                preparedStatement.setString(i + 1, params[i]);
            }

            ResultSet resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                DriveGroup info = new DriveGroup();

                info.setGrpId(resultSet.getString("grp_id"));
                info.setGrpName(resultSet.getString("grp_name"));
                info.setSmsFlag(resultSet.getString("sms_flag"));
                info.setRestoreDrive(resultSet.getString("restore_drive"));
                info.setText(resultSet.getString("text"));
                info.setDefaultIName(resultSet.getString("default_i_name"));
                // The id as loaded is kept separately so that an update can still find the stored
                // row after the user has changed grp_id. DriveGroupsRow.updateInfo puts the
                // original id in its WHERE clause.
                info.setOriginalGrpId(info.getGrpId());
                results.add(info);

            }

            // The connection is closed after each query. The next getDbConnection call sees it as
            // closed and opens a new one.
            resultSet.close();
            preparedStatement.close();
            statement.close();
            getDbConnection().close();

            return results;
        } catch (SQLException ex) {
            // The exception is logged and then rethrown, so the caller still sees the failure.
            this.sesamLogger.warn("DB SQL Exception in DriveGroupsHandler.retrieve: "
                + ex.getMessage());

            // throw the exception once again
            throw ex;
        }
    }

    /**
     * <p>
     * Saves (creates, updates or deletes) all entries in the given array to the
     * database
     * </p>
     * 
     * @param infos the drive group entries to be put to the DB
     * @return true, if all drive groups were saved successfully
     */
    public Boolean saveDriveGroupss(DriveGroup[] infos)
            throws SQLException {

        // Each entry is saved on its own, and a failed entry does not stop the rest. Delete wins
        // over insert, and insert wins over update. An entry with none of these flags is skipped
        // and counts as success, so an empty array gives TRUE.
        boolean allSuccessfull = true;

        DriveGroup info = null;
        boolean success = true;

        for (int i = 0; i < infos.length; i++) {
            info = infos[i];
            success = true;

            if (info.isDelete()) {
                success = doDelete(info);
            } else if (info.isInsert()) {
                success = doInsert(info);
            } else if (info.isUpdate()) {
                success = doUpdate(info);
            }

            // keep the success state
            if (!success) {
                allSuccessfull = false;
            }
        }

        // convert the result to Boolean and put it out
        return new Boolean(allSuccessfull);
    }

    /**
     * <p>
     * Deletes one entry from "drive_groups" table from the database
     * </p>
     * 
     * @param info The entry to be deleted
     * 
     * @return true on success
     * @throws SQLException
     */
    private boolean doDelete(DriveGroup info) throws SQLException {

        // create a container for the new table
        DriveGroupsRow row = new DriveGroupsRow(getDbConnection());

        // add a where condition for the WHERE-clause
        // e.g. "WHERE grp_id = '1'"
        String key = "grp_id";
        // The row is matched by its original grp_id when one was loaded, else by the current one.
        String value = info.getOriginalGrpId() != null ? info.getOriginalGrpId()
                : info.getGrpId();
        row.addWhereCondition(key, value);

        // make the operation, returns true on success
        boolean success = row.deleteRow();

        return success;
    }

    /**
     * <p>
     * Inserts one entry to "drive_groups" table on the database
     * </p>
     * 
     * @param info The entry to be inserted
     * 
     * @return true on success
     */
    private boolean doInsert(DriveGroup info) throws SQLException {

        // create a container for the new table
        DriveGroupsRow row = new DriveGroupsRow(getDbConnection());

        // set the info to the row created
        row.setInfo(info);

        // add a where condition for the WHERE-clause
        // e.g. "WHERE grp_id = '1'"
        String key = "grp_id";
        // This WHERE condition only feeds the existence check below. The INSERT itself is built
        // from the info.
        String value = info.getGrpId();
        row.addWhereCondition(key, value);

        // insert only if there is no entry with this id yet
        if (row.getRowCount() == 0) {
            // make the operation, returns true on success
            return row.insertInfo();
        }
        // An id that already exists is reported as a failure (false), not as an exception.
        return false;
    }

    /**
     * <p>
     * Updates one entry on the database
     * </p>
     * 
     * @param info The entry to be updated
     * 
     * @return true on success
     */
    private boolean doUpdate(DriveGroup info) throws SQLException {

        // create a container for the new table
        DriveGroupsRow row = new DriveGroupsRow(getDbConnection());

        // set the info to the row created
        row.setInfo(info);

        // make the operation, returns true on success
        return row.updateInfo();
    }

    /**
     * <p>
     * A generic function to make query for numeric values
     * </p>
     * 
     * @param select the select string
     * @return an int value
     * @throws SQLException
     */
    private int getCountValue(String select) throws SQLException {

        // Unlike retrieve, an SQLException here is logged and not rethrown, so the caller gets 0.
        // The caller also gets 0 when no row is returned.
        Statement statement = getDbConnection().getConnectionStatement();
        int count = 0;
        try {
            this.sesamLogger.info("DB SQL Executing: '" + select + "'");

            ResultSet resultSet = statement.executeQuery(select);

            if (resultSet.next()) {
                // Under JDBC, getInt returns 0 for SQL NULL. So max() over an empty table yields
                // 0.
                count = resultSet.getInt(1);
            }

            resultSet.close();
            statement.close();
            getDbConnection().close();
        } catch (SQLException ex) {
            this.sesamLogger.warn("DB SQL Exception in DriveGroupsHandler.getCountValue: "
                    + ex.getMessage());
        }

        return count;
    }

    /**
     * <p>
     * Returns the driver groups assigned to the media pool (most likely only one
     * entry)
     * </p>
     * 
     * @param mediaPoolName the name of the media pool
     * 
     * @return the found driver group
     */
    public DriveGroup getDriveGroup(String mediaPoolName)
            throws SQLException {
        DriveGroup[] driveGroups = retrieveDriveGroups(mediaPoolName);
        // A pool refers to at most one group through drive_grp, so only the first match is used.
        // The result is null when the pool is unknown or has no group.
        if (driveGroups == null || driveGroups.length == 0) {
            return null;
        }
        DriveGroup info = driveGroups[0];
        return info;
    }

    /**
     * <p>
     * Gets the database connection associated with this class
     * </p>
     * 
     * @return db connection
     */
    public ServersDBConnection getDbConnection() {
        // The connection is created lazily and re-created once it has been closed. If creation
        // fails, the stack trace is printed and the old reference is returned, which may be null
        // or closed.
        if (this.dbConnection == null || this.dbConnection.isClosed()) {
            try {
                this.dbConnection = new ServersDBConnection();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return this.dbConnection;
    }

    /**
     * <p>
     * Sets the database connection associated with this class
     * </p>
     * 
     * @param dbConnection the db connection
     */
    public void setDbConnection(ServersDBConnection dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * @return all drive groups ordered by name
     */
    public DriveGroup[] getDriveGroups() throws SQLException {
        // getGrpNamesFromDriveGroups, getGrpIdsFromDriveGroups and getDefaultInterfaceInfos return
        // their results in this name order.
        String select = " SELECT * FROM drive_groups ORDER BY grp_name";

        Vector results = retrieve(select);
        DriveGroup[] infos = (DriveGroup[]) results
                .toArray(new DriveGroup[results.size()]);
        return infos;

    }

    /**
     * Returns a Vector of String[3] holding {drive_num, client name, drive name} for each drive in
     * the group, ordered by drive_num. Columns are read by index because two of them are named
     * "name".
     */
    public Vector getDriveNumAndNamesByDriveGrpId(String grpId)
            throws SQLException {
        String select = "SELECT hw_drives.drive_num, clients.name, hw_drives.name  FROM clients, drive_groups, hw_drives  WHERE drive_groups.grp_id = hw_drives.grp_id  AND hw_drives.client_id = clients.client_id  AND drive_groups.grp_id=?"
                + " ORDER BY hw_drives.drive_num";

        Vector results = new Vector();
        Statement statement = getDbConnection().getConnectionStatement();
        try {
            this.sesamLogger.info("DB SQL Executing: '" + select + "'");

            PreparedStatement preparedStatement = statement.getConnection()
                    .prepareStatement(select);
            preparedStatement.setString(1, grpId);

            ResultSet resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                String[] info = new String[3];

                info[0] = resultSet.getString(1);
                info[1] = resultSet.getString(2);
                info[2] = resultSet.getString(3);

                results.add(info);
            }

            resultSet.close();
            preparedStatement.close();
            statement.close();
            getDbConnection().close();

            return results;
        } catch (SQLException ex) {
            this.sesamLogger.warn("DB SQL Exception in DriveGroupsHandler.retrieve: "
                    + ex.getMessage());

            // throw the exception once again
            throw ex;
        }
    }

    /**
     * @param grpName
     * @return the id of the drive group with the given name
     */
    public String getGrpIdFromDriveGroups(String grpName) throws SQLException {
        // If several groups share the name, only the first row's id is returned.
        String select = "SELECT * FROM drive_groups WHERE grp_name=?";
        Vector results = retrieve(select, new String[] { grpName });

        if (results == null || results.isEmpty())
            return null;

        DriveGroup info = (DriveGroup) results.firstElement();

        return info.getGrpId();

    }

    /**
     * @param grpName
     * @return the drive type of the drives in the given drive group
     */
    public String getTypFromDriveGroups(String grpName) throws SQLException {
        // DISTINCT removes repeated types, but only the first row is read. If the group's drives
        // have several types, one of them is returned, and with no ORDER BY the query does not fix
        // which. The result is null for an unknown group or a group without drives.
        String select = "SELECT DISTINCT hw_drives.typ FROM drive_groups, hw_drives "
                + "WHERE (drive_groups.grp_id = hw_drives.grp_id) AND (drive_groups.grp_name=?)";

        Statement statement = getDbConnection().getConnectionStatement();
        String info = null;
        try {
            this.sesamLogger.info("DB SQL Executing: '" + select + "'");

            PreparedStatement preparedStatement = statement.getConnection()
                    .prepareStatement(select);
            preparedStatement.setString(1, grpName);

            ResultSet resultSet = preparedStatement.executeQuery();

            if (resultSet.next()) {
                info = resultSet.getString(1);
            }

            resultSet.close();
            preparedStatement.close();
            statement.close();
            getDbConnection().close();

            return info;
        } catch (SQLException ex) {
            this.sesamLogger.warn("DB SQL Exception in DriveGroupsHandler.getTypFromDriveGroups: "
                    + ex.getMessage());

            // throw the exception once again
            throw ex;
        }

    }

    /**
     * @param grpId
     * @return info A driveGroup
     */
    public DriveGroup getDriveGroupByGrpId(String grpId) throws SQLException {
        String select = "SELECT * FROM drive_groups WHERE grp_id = ?";

        Vector results = retrieve(select, new String[] { grpId });
        if (results == null || results.size() == 0) {
            return null;
        }

        // Returns null when no group has this id.
        DriveGroup info = (DriveGroup) results.firstElement();
        return info;
    }

    /**
     * @return the names of all drive groups
     */
    public String[] getGrpNamesFromDriveGroups() throws SQLException {
        // collects the group names from getDriveGroups into an array of strings

        DriveGroup[] driveGroup = getDriveGroups();
        if (driveGroup == null)
            return null;

        DriveGroup info = null;
        String grpName = "";
        Vector results = new Vector();

        for (int i = 0; i < driveGroup.length; i++) {
            info = driveGroup[i];

            grpName = info.getGrpName();
            results.add(grpName);
        }
        // Ids and names come out in the grp_name order of getDriveGroups, not in id order.
        String[] infos = (String[]) results.toArray(new String[results.size()]);
        return infos;

    }

    /**
     * @param poolId
     * @return info A driveGroup
     */
    public DriveGroup getDriveGroupByMediaPoolsId(String poolId)
            throws SQLException {
        String select = "SELECT * FROM drive_groups, media_pools WHERE media_pools.drive_grp = drive_groups.grp_id AND media_pools.pool_id=?";

        Vector results = retrieve(select, new String[] { poolId });

        if (results == null || results.size() == 0) {
            return null;
        }

        DriveGroup info = (DriveGroup) results.firstElement();

        return info;
    }

    /**
     * @return drive_group_id An integer
     */
    public int getMaxGrpIdFromDrivesGroups() throws SQLException {
        // Example: with ids 1, 2 and 5 this returns 5. An empty table or a database error returns
        // 0.
        String select = "SELECT max(grp_id) FROM drive_groups";

        int result = getCountValue(select);

        return result;
    }

    /**
     * @param driveGroup
     * @return status An boolean
     */
    public boolean insertDriveGroup(DriveGroup driveGroup) throws SQLException {
        return doInsert(driveGroup);
    }

    /**
     * @param driveGroup
     * @return status An boolean
     */
    public boolean updateDriveGroup(DriveGroup driveGroup) throws SQLException {
        return doUpdate(driveGroup);
    }

    /**
     * @return the ids of all drive groups
     */
    public String[] getGrpIdsFromDriveGroups() throws SQLException {
        // collects the group ids from getDriveGroups into an array of strings

        DriveGroup[] driveGroup = getDriveGroups();
        if (driveGroup == null)
            return null;

        DriveGroup info = null;
        String grpId = "";
        Vector results = new Vector();

        for (int i = 0; i < driveGroup.length; i++) {
            info = driveGroup[i];

            grpId = info.getGrpId();
            results.add(grpId);
        }
        String[] infos = (String[]) results.toArray(new String[results.size()]);
        return infos;

    }

    /**
     * @param grpName
     * @return the interface names of the drive group
     */
    private String[] getInterfaces(String grpName) throws SQLException {
        RemoteData remoteData = new RemoteData();
        String[] result = remoteData.getINamesFromInterfaces(grpName);
        return result;
    }

    /**
     * <p>
     * Checks, if there are entries in defaults table regarding the specified
     * driver group name
     * </p>
     * 
     * @param grpName the group name to get default interface from
     * @return value a string giving the default interface name
     */
    private String getDefaultInterface(String grpName) throws SQLException {
        // Example: group "G1" is looked up under the key "default_interface_G1" for user "sesam".
        String key = "default_interface_" + grpName;
        String userName = "sesam";

        RemoteData remoteData = new RemoteData();
        String result = remoteData.getDefaultsValue(key, userName);

        return result;
    }

    /**
     * Builds one DefaultInterfaceInfo per drive group, in name order. Each group costs two
     * RemoteData lookups: its interfaces and its configured default.
     */
    public DefaultInterfaceInfo[] getDefaultInterfaceInfos()
            throws SQLException {

        DriveGroup[] driveGroups = getDriveGroups();
        if (driveGroups == null)
            return null;

        Vector results = new Vector();
        String[] interfaces = null;
        String userDefinedInterface = null;
        DriveGroup driveGroup = null;

        for (int i = 0; i < driveGroups.length; i++) {
            DefaultInterfaceInfo info = new DefaultInterfaceInfo();

            driveGroup = driveGroups[i];
            info.setDriveGroup(driveGroup);

            interfaces = getInterfaces(driveGroup.getGrpName());
            // When no interface names come back, setInterfaces is not called and the info keeps
            // its initial value.
            if (interfaces != null && interfaces.length > 0)
                info.setInterfaces(interfaces);

            userDefinedInterface = getDefaultInterface(driveGroup.getGrpName());
            info.setUserDefinedInterface(userDefinedInterface);

            results.add(info);
        }
        DefaultInterfaceInfo[] infos = (DefaultInterfaceInfo[]) results
                .toArray(new DefaultInterfaceInfo[results.size()]);
        return infos;
    }

}
