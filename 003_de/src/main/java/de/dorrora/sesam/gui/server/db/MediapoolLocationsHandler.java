/*
 * Loads all media pool locations and saves batches of locations flagged for delete, insert or
 * update. When a location is renamed, it also moves its mediapool_relations rows to the new name.
 * Each database step gets its connection through getDbConnection, which creates a new
 * ServersDBConnection when none exists or the current one is closed. Retrieval closes the
 * connection after reading, so the next call opens a fresh one.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class MediapoolLocationsHandler {

    private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Created lazily by getDbConnection and replaced whenever it has been closed.
	 */
	private ServersDBConnection dbConnection;

    private static final String TABLE_NAME = "mediapool_locations";

    /** Creates a new instance of MediapoolLocationsHandler */
    public MediapoolLocationsHandler() {
    }

    /**
     * Copies the ordered Vector into an array of the same length; no rows gives an empty array.
     */
    public MediapoolLocation[] retrieveMediapoolLocations() throws SQLException {
        Vector<MediapoolLocation> v = retrieveLocations();
        MediapoolLocation[] infos = v.toArray(new MediapoolLocation[v.size()]);
        return infos;

    }

    private Vector<MediapoolLocation> retrieveLocations() throws SQLException {
        Vector<MediapoolLocation> v = new Vector<MediapoolLocation>();

        // Rows come back sorted by name, which is the key used by every write in this handler.
        String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY name";
        Statement st = getDbConnection().getConnectionStatement();

        try {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            ResultSet rs = st.executeQuery(query);

            while (rs.next()) {
                MediapoolLocation info = new MediapoolLocation();
                info.setName(rs.getString("name"));
                info.setPath(rs.getString("path"));
                info.setCapacity(rs.getString("capacity"));
                info.setKomment(rs.getString("komment"));
                info.setLoadCmd(rs.getString("load_cmd"));
                info.setUnloadCmd(rs.getString("unload_cmd"));
                info.setDevicePath(rs.getString("device_path"));
                // Keeps the name as loaded, so that after a rename updateInfo can still find the
                // row by its old name and updateReferences can detect the change.
                info.setOriginalName(info.getName());
                v.add(info);
            }
            rs.close();
            st.close();
            // Closing here means a later getDbConnection call sees a closed connection and opens a
            // new one.
            getDbConnection().close();

        } catch (java.sql.SQLException ex) {
            sesamLogger.warn("DB SQL Exception in MediapoolLocationsHandler.retrieveLocations: "
                    + ex.getMessage());
            // The exception is logged and then rethrown, so callers get it unchanged.
            throw ex;
        }
        return v;
    }

    /**
     * Delete takes precedence over insert, and insert over update; an entry with none of the flags
     * counts as successful. A failed entry sets the result to false without stopping the loop,
     * while a thrown SQLException ends the whole batch.
     */
    public boolean saveMediapoolLocations(MediapoolLocation[] infos)
            throws java.sql.SQLException {
        boolean allSuccessful = true;

        for (int i = 0; i < infos.length; i++) {
            MediapoolLocation info = infos[i];
            boolean success = true;

            if (info.isDelete())
                success = doDelete(info);
            else if (info.isInsert())
                success = doInsert(info);
            else if (info.isUpdate())
                success = doUpdate(info);

            if (!success)
                allSuccessful = false;
        }
        return allSuccessful;
    }

    private boolean doDelete(MediapoolLocation info) throws java.sql.SQLException {
        MediapoolLocationsRow row = new MediapoolLocationsRow(getDbConnection());
        // Deletes by the current name, not the original one.
        row.addWhereCondition("name", info.getName());
        boolean success = row.deleteRow();
        return success;
    }

    private boolean doInsert(MediapoolLocation info) throws java.sql.SQLException {
        MediapoolLocationsRow row = new MediapoolLocationsRow(getDbConnection());
        row.setInfo(info);
        row.addWhereCondition("name", info.getName());

        // Refuses duplicates: if a row with this name already exists, nothing is written and false
        // is returned.
        if (row.getRowCount() == 0)
            return row.insertInfo();
        return false;
    }

    private boolean doUpdate(MediapoolLocation info) throws java.sql.SQLException {
        MediapoolLocationsRow row = new MediapoolLocationsRow(getDbConnection());
        row.setInfo(info);
        boolean success = row.updateInfo();
        // References are only rewritten after the location row itself was updated successfully.
        if (success) {
            success = updateReferences(info);
        }
        return success;
    }

    private boolean updateReferences(MediapoolLocation info) throws java.sql.SQLException {
        // Names are compared exactly with compareTo. For example, renaming A to B moves every
        // relation stored under A to B; an unchanged name or no matching relations returns true.
        if (info.getName().compareTo(info.getOriginalName()) != 0) {
            // changed Location Name, so update references!

            MediapoolRelationsHandler relObject = new MediapoolRelationsHandler();
            Integer count = relObject.retrieveMediapoolRelationsCount(info
                    .getOriginalName());
            if (count.intValue() > 0) {// there is something to update
                MediapoolRelation[] rels = relObject
                        .retrieveMediapoolRelationsByLocation(info.getOriginalName());

                for (int i = 0; i < rels.length; i++) {
                    rels[i].setMediapoolLocation(info.getName());
                    // The relations keep their original location from loading, so the update flag
                    // lets the save find each one under the old name.
                    rels[i].setUpdate(true);
                }
                RemoteData remoteData = new RemoteData();
                boolean result = remoteData.saveMediapoolRelations(rels);

                return result;
            }// of if count > 0
        }

        return true;
    }
    public ServersDBConnection getDbConnection() {
        // If creating the connection throws, the stack trace is printed and the previous value
        // (null or closed) is returned.
        if (dbConnection == null || dbConnection.isClosed()) {
            try {
                dbConnection = new ServersDBConnection();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dbConnection;
    }

    public void setDbConnection(ServersDBConnection dbConnection) {
        this.dbConnection = dbConnection;
    }
}
