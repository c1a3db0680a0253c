package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Reads and saves rows of mediapool_relations. A relation is identified by the pair of mediapool
 * and mediapool_location.
 */
public class MediapoolRelationsHandler {

    private SesamLogger sesamLogger = SesamLogger.getInstance();

    private static final String TABLE_NAME = "mediapool_relations";

    /**
     * Retrieves the list of {@link MediapoolRelation} objects for the given poolname
     * @param poolName
     * @return DataInfo holding the array of {@link MediapoolRelation} objects
     * @throws SQLException
     */
    public DataInfo retrieveMediapoolRelations(String poolName) throws SQLException {
        DataInfo dataInfo = retrieveRelations(poolName);
        Vector list = (Vector)dataInfo.getData();
        MediapoolRelation[] infos = (MediapoolRelation[]) list.toArray(new MediapoolRelation[list.size()]);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Retrieves the list of {@link MediapoolRelation} objects for the given poolname
     * @param poolName
     * @return DataInfo holding a Vector of {@link MediapoolRelation} objects
     * @throws SQLException
     */
    private DataInfo retrieveRelations(String poolName) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        Vector list = new Vector();
        // Rows of one pool come back sorted by location name.
        String query = "SELECT * FROM mediapool_relations WHERE mediapool='"+escapeSqlLiteral(poolName)+"' ORDER BY mediapool_location";
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while (rs.next()) {
                MediapoolRelation info = new MediapoolRelation();
                info.setMediapool(rs.getString("mediapool"));
                info.setMediapoolLocation(rs.getString("mediapool_location"));
                info.setPriority(rs.getString("priority"));
                info.setComment(rs.getString("comment"));
                // Remembering the loaded pool and location keeps the key the row was read under,
                // even if the caller later changes either field.
                info.setOriginalPool(info.getMediapool());
                info.setOriginalLocation(info.getMediapoolLocation());
                list.add(info);
            }
        } catch(SQLException ex) {
            sesamLogger.warn("DB SQL Exception in MediapoolRelationsHandler.retrieveRelations: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(list);
        return dataInfo;
    }

    /**
     * Deletes, inserts or updates the {@link MediapoolRelation} objects
     * @param infos
     * @return DataInfo whose flag is true, if all objects have been saved successfully
     * @throws SQLException
     */
    public DataInfo saveMediapoolRelations(MediapoolRelation[] infos) throws SQLException {
        boolean allSuccessful = true;
        // The result starts with flag true and collects the query of every entry that was acted
        // on. Entries with no flag add no query.
        DataInfo result = new DataInfo(true);
        for(int i=0; i<infos.length; i++) {
            MediapoolRelation info = infos[i];
            // Replaced only when one of the flags is set; otherwise this fresh DataInfo decides
            // whether the entry counts as failed.
            DataInfo success = new DataInfo();
            if(info.isDelete()) {
                success = doDelete(info);
                result.addQuery(success.getQuery());
            } else if(info.isInsert()) {
                success = doInsert(info);
                result.addQuery(success.getQuery());
            } else if(info.isUpdate()) {
                success = doUpdate(info);
                result.addQuery(success.getQuery());
            }
            // A failure does not stop the loop. Remaining entries are still saved, and only the
            // combined flag reports the failure.
            if(!success.getFlag()) {
                allSuccessful = false;
            }
        }
        result.setFlag(allSuccessful);
        return result;
    }

    /**
     * Deletes the {@link MediapoolRelation} objects
     * @param info
     * @throws SQLException
     * @return DataInfo whose flag is true, if the object has been successfully deleted
     */
    private DataInfo doDelete(MediapoolRelation info) throws SQLException {
        MediapoolRelationsRow row = new MediapoolRelationsRow();
        // Both columns are required, so only the relation between this pool and this location is
        // deleted, not the other relations of either.
        row.addWhereCondition("mediapool", info.getMediapool());
        row.addWhereCondition("mediapool_location", info.getMediapoolLocation());
        DataInfo success = row.deleteRow(null);
        return success;
    }

    /**
     * Inserts the {@link MediapoolRelation} objects, if the relation does not exist yet
     * @param info
     * @throws SQLException
     * @return DataInfo whose flag is true, if the object has been successfully inserted
     */
    private DataInfo doInsert(MediapoolRelation info) throws SQLException {
        MediapoolRelationsRow row = new MediapoolRelationsRow();
        row.setInfo(info);
        row.addWhereCondition("mediapool", info.getMediapool());
        row.addWhereCondition("mediapool_location", info.getMediapoolLocation());
        // Inserts only when this pool and location pair is not present yet. A duplicate returns
        // flag false with an empty string.
        if(row.getRowCount() == 0) {
            return row.insertInfo();
        }
        return new DataInfo(false, new String());
    }

    /**
     * Updates the {@link MediapoolRelation} objects
     * @param info
     * @throws SQLException
     * @return DataInfo whose flag is true, if the object has been successfully updated
     */
    private DataInfo doUpdate(MediapoolRelation info) throws SQLException {
        MediapoolRelationsRow row = new MediapoolRelationsRow();
        row.setInfo(info);
        return row.updateInfo();
    }

    /**
     * Retrieves the number of {@link MediapoolRelation} objects containing the given location
     * @param location The mediapool location
     * @return DataInfo holding the number of {@link MediapoolRelation} objects containing the given location
     * @throws SQLException
     */
    public DataInfo retrieveMediapoolRelationsCount(String location) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT count(*) FROM mediapool_relations WHERE mediapool_location='"+escapeSqlLiteral(location)+"'";
        int count = 0;
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            // count(*) always yields exactly one row. On an SQLException the error is only logged,
            // not rethrown, and the count stays 0.
            if(rs.next()) {
                count = rs.getInt(1);
            }
        } catch(SQLException ex) {
            sesamLogger.warn("DB SQL Exception in MediapoolRelationsHandler.retrieveMediapoolRelationsCount: " + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(new Integer(count));
        return dataInfo;
    }

    /**
     * Retrieves the {@link MediapoolRelation} objects containing the given location
     * @param location The mediapool location
     * @return The array of {@link MediapoolRelation} objects containing the given location
     * @throws SQLException
     */
    public MediapoolRelation[] retrieveMediapoolRelationsByLocation(String location) throws SQLException {
        // Returns an empty array when no relation uses the location.
        Vector list = retrieveRelationsByLocations(location);
        MediapoolRelation[] infos = (MediapoolRelation[]) list.toArray(new MediapoolRelation[list.size()]);
        return infos;
    }

    /**
     * Retrieves the list of {@link MediapoolRelation} objects for the given mediapool location
     * @param location
     * @return The Vector of {@link MediapoolRelation} objects
     * @throws SQLException
     */
    private Vector retrieveRelationsByLocations(String location) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        Vector list = new Vector();
        String query = "SELECT * FROM mediapool_relations WHERE mediapool_location='"+escapeSqlLiteral(location)+"' ORDER BY mediapool_location";
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while (rs.next()) {
                MediapoolRelation info = new MediapoolRelation();
                info.setMediapool(rs.getString("mediapool"));
                info.setMediapoolLocation(rs.getString("mediapool_location"));
                info.setPriority(rs.getString("priority"));
                info.setComment(rs.getString("comment"));
                info.setOriginalPool(info.getMediapool());
                info.setOriginalLocation(info.getMediapoolLocation());
                list.add(info);
            }
        } catch(SQLException ex) {
            sesamLogger.warn("DB SQL Exception in MediapoolRelationsHandler.retrieveRelationsByLocations: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        return list;
    }

    /**
     * Retrieves the location names of all relations of the given mediapool
     * @param mediapool
     * @return DataInfo holding the array of location names
     * @throws SQLException
     */
    public DataInfo getLocationsFromMediapoolRelation(String mediapool) throws SQLException {
        // Both calls run the same query. The first DataInfo is returned for its query record, with
        // its data replaced below by the location names.
        DataInfo dataInfo = retrieveMediapoolRelations(mediapool);
        MediapoolRelation[] relations = (MediapoolRelation[])retrieveMediapoolRelations(mediapool).getData();
        Vector list = new Vector();
        // Each name is taken in the order retrieveRelations sorted them, by location.
        if (relations!=null) {
            for (int i = 0; i < relations.length; i++) {
                MediapoolRelation relation = relations[i];
                list.add(relation.getMediapoolLocation());
            }
        }
        String[] infos = (String[]) list.toArray(new String[list.size()]);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Returns the first column of all rows of the given query as strings
     */
    private String[] getStringValues(String query) throws SQLException {
        // Only the first column of each row is read, so the query should select the wanted column
        // first.
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        Vector list = new Vector();
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while(rs.next()) {
                list.add(rs.getString(1));
            }
        } catch (SQLException ex) {
            // An SQLException is logged and swallowed. The rows read before the failure are still
            // returned, possibly none.
            sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getStringValues: " + ex.getMessage());
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        String[] infos = (String[])list.toArray(new String[list.size()]);
        return infos;
    }


    /**
     * Retrieves the location names of all relations of the given mediapool
     * @param mediapool
     * @return DataInfo holding the array of location names
     * @throws SQLException
     */
    public DataInfo getMediapoolLocationsFromMediapoolRelations(String mediapool) throws SQLException {
        // Gives the same names as getLocationsFromMediapoolRelation with a single query, but
        // without ORDER BY, and an empty or partial array on a database error instead of an
        // exception.
        String query = "SELECT mediapool_location FROM " + TABLE_NAME + " WHERE " +
                " mediapool='" + escapeSqlLiteral(mediapool) + "'";
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(getStringValues(query));
        return dataInfo;
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted SQL literal
     */
    private static String escapeSqlLiteral(String value) {
        // Example: a'b becomes a''b inside the quoted literal. Null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
