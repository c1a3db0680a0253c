package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Reads and saves rows of mediapool_locations. Renaming a location also rewrites the
 * mediapool_relations rows that still carry the old name, so the two tables stay linked by name.
 */
public class MediapoolLocationsHandler {

    private SesamLogger sesamLogger = SesamLogger.getInstance();

    private static final String TABLE_NAME = "mediapool_locations";

    /**
     * Retrieves the list of mediapool locations
     * @return DataInfo holding the array of {@link MediapoolLocation} objects
     * @throws SQLException
     */
    public DataInfo retrieveMediapoolLocations() throws SQLException {
        DataInfo dataInfo = retrieveLocations();
        // retrieveLocations hands back a raw Vector. It is turned into a typed array here, so
        // callers get MediapoolLocation[] and the query record in the DataInfo is kept.
        Vector list = (Vector)dataInfo.getData();
        MediapoolLocation[] infos = (MediapoolLocation[]) list.toArray(new MediapoolLocation[list.size()]);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Retrieves the list of mediapool locations ordered by name
     * @return DataInfo holding a Vector of {@link MediapoolLocation} objects
     * @throws SQLException
     */
    private DataInfo retrieveLocations() throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        Vector list = new Vector();
        String query = "SELECT * FROM mediapool_locations ORDER BY name";

        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while (rs.next()) {
                MediapoolLocation info = new MediapoolLocation();
                info.setName(rs.getString("name"));
                info.setPath(rs.getString("path"));
                info.setCapacity(rs.getString("capacity"));
                info.setComment(rs.getString("comment"));
                info.setLoadCmd(rs.getString("load_cmd"));
                info.setUnloadCmd(rs.getString("unload_cmd"));
                info.setDevicePath(rs.getString("device_path"));
                // Recording the loaded name as the original name is what lets updateReferences
                // detect a rename later. Without it every update would look like a rename, or none
                // would.
                info.setOriginalName(info.getName());
                list.add(info);
            }
        } catch(SQLException ex) {
            sesamLogger.warn("DB SQL Exception in MediapoolLocationsHandler.retrieveLocations: " + ex.getMessage());
            // The SQLException is logged and rethrown wrapped with the query text, so callers
            // still see the failure.
            throw new SQLQueryException(ex, query);
        } finally {
            // Runs on success and on failure. rs is still null here if executeQuery itself threw.
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.setData(list);
        dataInfo.addQuery(query);
        return dataInfo;
    }

    /**
     * Retrieves the list of mediapool locations returned by the given query
     * @param query The complete SELECT statement on the mediapool_locations table
     * @return The Vector of {@link MediapoolLocation} objects
     * @throws SQLException
     */
    private Vector retrieveLocations(String query) throws SQLException {
        Connection conn = ServersDB.getInstance().getConnection(false);
        Statement st = ServersDB.getInstance().createStatement(conn, false);
        Vector list = new Vector();

        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            while (rs.next()) {
                MediapoolLocation info = new MediapoolLocation();
                info.setName(rs.getString("name"));
                info.setPath(rs.getString("path"));
                info.setCapacity(rs.getString("capacity"));
                info.setComment(rs.getString("comment"));
                info.setLoadCmd(rs.getString("load_cmd"));
                info.setUnloadCmd(rs.getString("unload_cmd"));
                info.setDevicePath(rs.getString("device_path"));
                info.setOriginalName(info.getName());
                list.add(info);
            }
        } catch(SQLException ex) {
            sesamLogger.warn("DB SQL Exception in MediapoolLocationsHandler.retrieveLocations: " + ex.getMessage());
            throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        return list;
    }

    /**
     * Deletes, inserts or updates the {@link MediapoolLocation} objects
     * @param infos The array of {@link MediapoolLocation} objects
     * @return True, if all objects have been saved successfully
     * @throws SQLException
     */
    public boolean saveMediapoolLocations(MediapoolLocation[] infos) throws SQLException {
        boolean allSuccessful = true;
        for(int i=0; i<infos.length; i++) {
            MediapoolLocation info = infos[i];
            boolean success = true;
            // Delete is checked before insert, and insert before update, so an entry with several
            // flags only gets the first matching action. An entry with no flag is skipped and
            // counts as a success.
            if(info.isDelete()) {
                success = doDelete(info).getFlag();
            } else if(info.isInsert()) {
                success = doInsert(info).getFlag();
            } else if(info.isUpdate()) {
                success = doUpdate(info).getFlag();
            }
            // A failed entry does not stop the loop. Later entries are still saved, and the caller
            // only learns whether any entry failed.
            if(!success) {
                allSuccessful = false;
            }
        }
        return allSuccessful;
    }

    /**
     * Deletes the {@link MediapoolLocation} info.
     * @param info
     * @throws SQLException
     */
    private DataInfo doDelete(MediapoolLocation info) throws SQLException {
        MediapoolLocationsRow row = new MediapoolLocationsRow();
        row.addWhereCondition("name", info.getName());
        DataInfo success = row.deleteRow(null);
        return success;
    }

    /**
     * Inserts the {@link MediapoolLocation} info, if no location with the same name exists.
     * @param info
     * @throws SQLException
     * @return DataInfo whose flag is true, if the object has been saved
     */
    private DataInfo doInsert(MediapoolLocation info) throws SQLException {
        MediapoolLocationsRow row = new MediapoolLocationsRow();
        row.setInfo(info);
        row.addWhereCondition("name", info.getName());
        // Inserts only when no row has this name. A duplicate name returns flag false with an
        // empty string and leaves the table unchanged.
        if(row.getRowCount() == 0) {
            return row.insertInfo();
        }
        return new DataInfo(false, new String());
    }

    /**
     * Saves the updated {@link MediapoolLocation} objects.
     * First, the base info is updated. Second, all occurrences in the mediapool relations are updated, too, if the name of the location has been changed
     * @param info
     * @throws SQLException
     * @return DataInfo whose flag is true, if the object has been saved
     */
    private DataInfo doUpdate(MediapoolLocation info) throws SQLException {
        MediapoolLocationsRow row = new MediapoolLocationsRow();
        row.setInfo(info);
        DataInfo success = row.updateInfo();
        // References are only touched after the base row was updated successfully. The returned
        // flag then reflects the reference update instead.
        if(success.getFlag()) {
            success.setFlag(updateReferences(info));
        }
        return success;
    }

    /**
     * If the name has been changed, the references in the mediapoolRelations are updated
     * @param info
     * @throws SQLException
     * @return True, if the object has been saved
     */
    private boolean updateReferences(MediapoolLocation info) throws SQLException {
        // A rename is detected by comparing the current name with the loaded one. If they are
        // equal, no relation is read or written and true is returned.
        if(info.getName().compareTo(info.getOriginalName()) != 0) {
            MediapoolRelationsHandler relObject = new MediapoolRelationsHandler();
            // Relations still hold the old name, so the count and lookup use the original name.
            // retrieveMediapoolRelationsCount yields 0 when its query fails, and then no relation
            // is changed here.
            Integer count = ((Integer)relObject.retrieveMediapoolRelationsCount(info.getOriginalName()).getData()).intValue();
            if(count.intValue() > 0) {
                MediapoolRelation[] rels = relObject.retrieveMediapoolRelationsByLocation(info.getOriginalName());
                for(int i=0; i<rels.length; i++) {
                    // Each relation is pointed at the new name and marked for update. Its recorded
                    // original location keeps the old name.
                    rels[i].setMediapoolLocation(info.getName());
                    rels[i].setUpdate(true);
                }
                RemoteData remoteData = new RemoteData();
                boolean result = remoteData.saveMediapoolRelations(rels).getFlag();
                return result;
            }
        }
        return true;
    }


    /**
     * Searches for the mediaPoolLocation with the given name
     * @param storagePool
     * @throws SQLException
     * @return DataInfo holding the found {@link MediapoolLocation} or null
     */
    public DataInfo getMediaPoolLocationByName(String storagePool) throws SQLException {
        // The name is escaped before being quoted. A null name is concatenated as the text null,
        // so it only matches a location stored under that exact text.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE name = '" + escapeSqlLiteral(storagePool) + "'";
        Vector list = retrieveLocations(query);
        MediapoolLocation mediapoolLocation;
        // No match yields data null. If several rows matched, the first one returned by the
        // database is used, since the query has no ORDER BY.
        if (list.isEmpty()) {
            mediapoolLocation = null;
        }
        else {
            mediapoolLocation = (MediapoolLocation) list.firstElement();
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.setData(mediapoolLocation);
        dataInfo.addQuery(query);
        return dataInfo;
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted SQL literal
     */
    private static String escapeSqlLiteral(String value) {
        // Example: a'b becomes a''b, which SQL reads back as a'b. Null is passed through
        // unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
