/*
 * Reads and writes rows of the interfaces table, each pairing a client id with an interface name.
 * It also finds the interfaces linked to drives, drive groups or media pools by joining with
 * hw_drives, drive_groups and media_pools. The direct SQL queries bind their parameters as strings
 * through prepare. Each run takes a connection from ServersDB, logs any SQLException from
 * execution and wraps it in an SQLQueryException carrying the query, and releases the connection
 * in a finally block. Public methods return a DataInfo holding the SQL text plus the result, which
 * is Interface objects, name strings, a count or a flag, while inserts, updates and deletes go
 * through InterfacesRow and ClientsRow objects.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

public class InterfacesHandler {
    /**
     * Logger for the warnings written before each wrapped SQLException is thrown.
     */
    private SesamLogger sesamLogger = SesamLogger.getInstance();

    /**
     * Used where queries are assembled from parts, and as the table set on the delete-by-name row.
     */
    private static final String TABLE_NAME = "interfaces";

    /**
     * Returns every interface ordered by client id; only client_id and i_name are read into each
     * Interface.
     */
    public DataInfo getInterfaces() throws SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);

        query.append(" ORDER BY client_id");
        Vector v = retrieve(query.toString());
        Interface[] infos = (Interface[]) v.toArray(new Interface[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Finds the distinct interfaces whose client owns the given drive, optionally limited to one
     * drive group. DISTINCT is needed because the three-way join yields one row per matching
     * drive.
     */
    public DataInfo retrieveInterfacesByDrive(String driveGroup, String taskDrive) throws SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT DISTINCT interfaces.client_id, interfaces.i_name");
        query.append(" FROM drive_groups, hw_drives, interfaces");
        query.append(" WHERE interfaces.client_id = hw_drives.client_id");
        query.append(" AND hw_drives.grp_id = drive_groups.grp_id");
        Vector params = new Vector();
        // The group filter is added only for a non-null, non-empty name, and params is filled in
        // the same order as the placeholders are appended. Example: driveGroup "" and taskDrive
        // "3" give a query with only the drive_num placeholder and params ["3"].
        if (driveGroup != null && driveGroup.length() > 0) {
            query.append(" AND drive_groups.grp_name=?");
            params.add(driveGroup);
        }
        // The drive filter is always applied, so a null taskDrive is bound as a null string.
        query.append(" AND hw_drives.drive_num=?");
        params.add(taskDrive);
        query.append(" ORDER BY interfaces.i_name");
        Vector v = retrieve(query.toString(), (String[]) params.toArray(new String[params.size()]));
        Interface[] infos = (Interface[]) v.toArray(new Interface[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Same join as retrieveInterfacesByDrive, filtered only on the drive group name.
     */
    public DataInfo retrieveInterfacesByGrpName(String grpName) throws
            SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT DISTINCT interfaces.client_id, interfaces.i_name");
        query.append(" FROM drive_groups, hw_drives, interfaces");
        query.append(" WHERE interfaces.client_id = hw_drives.client_id");
        query.append(" AND hw_drives.grp_id = drive_groups.grp_id");
        query.append(" AND drive_groups.grp_name=?");
        query.append(" ORDER BY interfaces.i_name");
        Vector v = retrieve(query.toString(), new String[] { grpName });
        Interface[] infos = (Interface[]) v.toArray(new Interface[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(infos);
        return dataInfo;
    }
    
    
    /**
     * Reaches interfaces from a media pool name in three steps. The pool's drive_grp column points
     * at a drive group, that group's drives point at clients, and those clients' interfaces are
     * returned once each.
     */
    public DataInfo retrieveInterfacesByMediaPool(String mediapool) throws
    SQLException {
    StringBuffer query = new StringBuffer();
    query.append("SELECT DISTINCT interfaces.client_id, interfaces.i_name");
    query.append(" FROM drive_groups, hw_drives, interfaces, media_pools");
    query.append(" WHERE interfaces.client_id = hw_drives.client_id");
    query.append(" AND hw_drives.grp_id = drive_groups.grp_id");
    query.append(" AND drive_groups.grp_id=media_pools.drive_grp AND media_pools.name=?");
    query.append(" ORDER BY interfaces.i_name");
    Vector v = retrieve(query.toString(), new String[] { mediapool });
    Interface[] infos = (Interface[]) v.toArray(new Interface[v.size()]);
    DataInfo dataInfo = new DataInfo();
    dataInfo.addQuery(query.toString());
    dataInfo.setData(infos);
    return dataInfo;
}

    /**
     * Returns all interfaces of one client with no ordering clause; the array is empty when the
     * client has none.
     */
    public DataInfo retrieveInterfacesByClientId(String clientId) throws SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        query.append(" WHERE client_id=?");
        Vector v = retrieve(query.toString(), new String[] { clientId });
        Interface[] infos = (Interface[]) v.toArray(new Interface[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Runs a query that has no parameters, using the same row mapping as the parameterised form.
     */
    private Vector retrieve(String query) throws SQLException {
        return retrieve(query, new String[0]);
    }

    /**
     * Runs the query and maps each row to an Interface. The query must select columns named
     * client_id and i_name, because both are read by name.
     */
    private Vector retrieve(String query, String[] params) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        PreparedStatement st = prepare(conn, query, params);
        Vector v = new Vector();
        ResultSet rs = null;
        try {
            rs = st.executeQuery();
            while (rs.next()) {
                Interface info = new Interface();
                info.setClientId(rs.getString("client_id"));
                info.setIName(rs.getString("i_name"));
                // Stores a copy of the loaded client id as the original client id, next to the
                // editable one.
                info.setOriginalClientId(info.getClientId());
                v.add(info);
            }
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in InterfacesHandler.retrieve: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            // Runs on success and on failure; rs is still null when executeQuery failed.
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        return v;
    }


    /**
     * Applies each Interface's pending change according to its flags, checked in the order delete,
     * insert, update, so a delete flag wins. Entries with no flag count as successful. The result
     * is false when any operation reported failure, and true for an empty array.
     */
    private Boolean storeInterfaces(Interface[] infos) throws SQLException {
        boolean allSuccessful = true;
        for (int i = 0; i < infos.length; i++) {
            Interface info = infos[i];
            boolean success = true;
            if (info.isDelete()) {
                success = doDelete(info).getFlag();
            } else if (info.isInsert()) {
            	success = doInsert(info).getFlag();
            } else if (info.isUpdate()) {
            	success = doUpdate(info).getFlag();
            }
            if (!success) {
                allSuccessful = false;
            }
        }
        return new Boolean(allSuccessful);
    }

    /**
     * Deletes through a ClientsRow filtered on client_id; storeInterfaces checks the flag of the
     * returned DataInfo.
     */
    private DataInfo doDelete(Interface info) throws SQLException {
        ClientsRow row = new ClientsRow();
        row.addWhereCondition("client_id", info.getClientId());
        DataInfo success = row.deleteRow(null);
        return success;
    }
    /**
     * Deletes the rows of interfaces with the given name; the table name is set on the row before
     * the where condition is added.
     */
    private DataInfo doDeleteByIName(Interface info) throws SQLException {
        ClientsRow row = new ClientsRow();
        row.setTableName(TABLE_NAME);
        row.addWhereCondition("i_name", info.getIName());
        DataInfo success = row.deleteRow(null);
        return success;
    }
    
    /**
     * Wraps the name in an otherwise empty Interface so the shared by-name delete can be used.
     */
    public DataInfo deleteInterfaceByIName(String iName) throws SQLException {
    	Interface info = new Interface();
    	info.setIName(iName);
    	return doDeleteByIName(info);
    }

    /**
     * Inserts the Interface through an InterfacesRow, with client_id and i_name passed as the
     * row's where conditions.
     */
    private DataInfo doInsert(Interface info) throws SQLException {
        InterfacesRow row = new InterfacesRow();
        row.setInfo(info);
        row.addWhereCondition("client_id", info.getClientId());
        row.addWhereCondition("i_name", info.getIName());
        return row.insertInfo(null);
    }

    /**
     * Updates through an InterfacesRow built from the Interface alone; no where conditions are
     * added here.
     */
    private DataInfo doUpdate(Interface info) throws SQLException {
        InterfacesRow row = new InterfacesRow();
        row.setInfo(info);
        return row.updateInfo(null);
    }

    /**
     * Counts a client's interfaces. count(*) returns one row, so the zero default remains only if
     * no row comes back.
     */
    public Integer retrieveInterfacesCount(String client_id) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE client_id=?";
        PreparedStatement st = prepare(conn, query, new String[] { client_id });
        int count = 0;
        ResultSet rs = null;
        try {
            rs = st.executeQuery();
            if (rs.next()) {
                count = rs.getInt(1);
            }
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in InterfacesHandler.retrieveInterfacesCount: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        return new Integer(count);
    }

    /**
     * Returns the client's first interface as a single Interface instead of an array, keeping the
     * recorded query. A client with no interfaces makes infos[0] throw
     * ArrayIndexOutOfBoundsException.
     */
    public DataInfo getInterface(String clientId) throws SQLException
    {
        DataInfo dataInfo = retrieveInterfacesByClientId(clientId);
        Interface[] infos = (Interface[]) dataInfo.getData();
        Interface info = infos[0];
        dataInfo.setData(info);
        return dataInfo;
    }

    /**
     * Turns the group lookup's Interface array into a String array of names in the query's i_name
     * order, reusing the same DataInfo and its query.
     */
    public DataInfo getINamesFromInterfaces(String grpName) throws SQLException
    {
        Vector v = new Vector();
        DataInfo dataInfo = retrieveInterfacesByGrpName(grpName);
        Interface[] interfaces = (Interface[]) dataInfo.getData();
        for (int i = 0; i < interfaces.length; i++)
            {
                Interface interFace = interfaces[i];
                v.add(interFace.getIName());
            }
        String[] infos = (String[]) v.toArray(new String[v.size()]);
        dataInfo.setData(infos);
        return dataInfo;
    }

   
    
    /**
     * Same projection to names as the group variant, applied to the media-pool lookup.
     */
    public DataInfo getINamesFromInterfacesByMediaPool(String mediapool) throws SQLException
    {
        Vector v = new Vector();
        DataInfo dataInfo = retrieveInterfacesByMediaPool(mediapool);
        Interface[] interfaces = (Interface[]) dataInfo.getData();
        for (int i = 0; i < interfaces.length; i++)
            {
                Interface interFace = interfaces[i];
                v.add(interFace.getIName());
            }
        String[] infos = (String[]) v.toArray(new String[v.size()]);
        dataInfo.setData(infos);
        return dataInfo;
    }  
    

    /**
     * Name projection over retrieveInterfacesByDrive; an empty or null driveGroup searches by
     * drive only.
     */
    public DataInfo getINamesFromInterfaces(String driveGroup, String taskDrive) throws SQLException
    {
        Vector v = new Vector();
        DataInfo dataInfo = retrieveInterfacesByDrive(driveGroup, taskDrive);
        Interface[] interfaces = (Interface[]) dataInfo.getData();
        for (int i = 0; i < interfaces.length; i++)
            {
                Interface interFace = interfaces[i];
                v.add(interFace.getIName());
            }
        String[] infos = (String[]) v.toArray(new String[v.size()]);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Lists the interface names of the clients that own the drive, straight from SQL. Without
     * DISTINCT, a name comes back once for each matching hw_drives row.
     */
    public DataInfo getINamesFromInterfacesAndHwDrives(String driveNum) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        String query = "SELECT interfaces.i_name FROM hw_drives, interfaces WHERE interfaces.client_id=hw_drives.client_id "
                +"AND hw_drives.drive_num=? ORDER BY interfaces.i_name";
        PreparedStatement st = prepare(conn, query, new String[] { driveNum });
        Vector v = new Vector();
        ResultSet rs = null;
        try {
            rs = st.executeQuery();
            while (rs.next()) {
                v.add(rs.getString(1));
            }
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in InterfacesHandler.getINamesFromInterfacesAndHwDrives: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        String[] infos = (String[]) v.toArray(new String[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Deletes the client's interfaces whose names are not used by any task event.
     */
    public DataInfo deleteInterfacesByTaskEvents(String clientId) throws SQLException {
    	Connection conn = ServersDB.getInstance().getConnection(false);
        // The IS NOT NULL in the subquery matters: in SQL, NOT IN against a list that holds a NULL
        // is never true. Without it, a single task event with no i_name would stop every delete.
        String query = "DELETE FROM interfaces WHERE i_name NOT IN (SELECT i_name FROM task_events WHERE i_name IS NOT NULL) AND client_id=?";
        PreparedStatement st = prepare(conn, query, new String[] { clientId });
        try {
            sesamLogger.info("DB SQL Executing: '"+query+"'");
            // The flag is the boolean from execute, which is false when the statement yields an
            // update count, as a DELETE does. So the flag does not show whether any rows were
            // deleted.
            return new DataInfo(st.execute(), query);
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in InterfacesHandler.deleteInterfacesByTaskEvents: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
    	} finally {
            // No result set was opened, so null is passed in its place.
            ServersDB.getInstance().closeConnection(null, st, conn, query, false);
        }
    }

    public DataInfo getInterfaces(String clientId) throws SQLException {
        return retrieveInterfacesByClientId(clientId);
    }

    private int getCountValue(String query) throws SQLException {
        return getCountValue(query, new String[0]);
    }

    /**
     * Returns the int in the first column of the first row, or 0 when the query returns no row.
     */
    private int getCountValue(String query, String[] params) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        PreparedStatement st = prepare(conn, query, params);
        int count = 0;
        ResultSet rs = null;
        try {
            rs = st.executeQuery();
            if (rs.next()) {
                    count = rs.getInt(1);
            }
        } catch (SQLException ex) {
            sesamLogger.warn("DB SQL Exception in InterfacesHandler.getCountValue: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        return count;
    }
    
    /**
     * Counts rows that match both the client id and the name, so a result above 0 means the pair
     * exists.
     */
    public DataInfo getInterfacesCount(String clientId, String iName) throws SQLException {
    	String query = "SELECT count(*) FROM interfaces WHERE client_id=? AND i_name=?";
    	DataInfo dataInfo = new DataInfo();
    	dataInfo.addQuery(query);
        dataInfo.setData(new Integer(getCountValue(query, new String[] { clientId, iName })));
        return dataInfo;
    }

    public DataInfo insertInterface(Interface interFace) throws SQLException {
    	return doInsert(interFace);
    }
    /**
     * Checks whether any interface has the given name by loading the whole table and comparing
     * names in Java, stopping at the first match with flag true. Every row's i_name must be
     * non-null, because equals is called on it.
     */
    public DataInfo existInterfaceName(String iName) throws SQLException {
    	String query = "SELECT * FROM interfaces";
        Vector v = retrieve(query);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        Interface iFace;
        Iterator it = v.iterator();
        int i = 0;
        while (it.hasNext()) {
        	iFace = (Interface) it.next();
        	if (iFace.getIName().equals(iName)) {
        		dataInfo.setFlag(true);
        		return dataInfo;
        	}
        }
        dataInfo.setFlag(false);
        return dataInfo;
    }
    
    /**
     * Returns the client's interface names as a String array read from the first result column.
     */
    public DataInfo getInterfaceNamesByClientId(String clientId) throws SQLException {
    	String query = "SELECT i_name FROM interfaces WHERE client_id = ?";
        String[] ret = getStringValues(query, new String[] { clientId });
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(ret);
        return dataInfo;
    }

    ////////
    // PRIVATE
    ////////


    private PreparedStatement prepare(Connection conn, String query, String[] params) throws SQLException {
        // Binds params in array order to placeholders 1 to n, all with setString. The caller's
        // array must therefore match the placeholders in count and order, and an empty array binds
        // nothing.
        PreparedStatement st = conn.prepareStatement(query);
        for (int i = 0; i < params.length; i++) {
            st.setString(i + 1, params[i]);
        }
        return st;
    }

    /**
     * Form of getStringValues for queries without parameters.
     */
    private String[] getStringValues(String query) throws SQLException {
        return getStringValues(query, new String[0]);
    }

    /**
     * Collects the first column of each row as strings, in result order; an empty result gives an
     * empty array.
     */
    private String[] getStringValues(String query, String[] params) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        PreparedStatement st = prepare(conn, query, params);
        Vector infos = new Vector();
        ResultSet rs = null;
        try {
            rs = st.executeQuery();
            while (rs.next()) {
            	infos.add(rs.getString(1));
            }
        } catch (SQLException ex) {
        	sesamLogger.warn("DB SQL Exception in TaskEventsHandler.getStringValues: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        return (String[]) infos.toArray(new String[infos.size()]);
    }


}
