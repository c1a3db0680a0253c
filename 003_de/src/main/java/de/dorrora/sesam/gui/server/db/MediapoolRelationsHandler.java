/*
 * Reads, counts and saves mediapool_relations rows, which link a media pool to a location with a
 * priority and a comment. Reads bind their parameters through PreparedStatements created on the
 * Connection behind getConnectionStatement. After reading, each query closes its result set, both
 * statements and the connection, and getDbConnection opens a new one on the next call. Saving
 * works per entry using delete, insert and update flags, with each row keyed by the pair of
 * mediapool and mediapool_location.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class MediapoolRelationsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Created lazily by getDbConnection and replaced once closed.
	 */
	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "mediapool_relations";

	/** Creates a new instance of MediapoolRelationsHandler */
	public MediapoolRelationsHandler() {
	}

	/**
	 * Returns the relations of one pool as an array, ordered by location; no matches give an empty
	 * array.
	 */
	public MediapoolRelation[] retrieveMediapoolRelations(String poolName)
			throws java.sql.SQLException {
		Vector<MediapoolRelation> v = retrieveRelations(poolName);
		MediapoolRelation[] infos = v
				.toArray(new MediapoolRelation[v.size()]);
		return infos;

	}

	private Vector<MediapoolRelation> retrieveRelations(String poolName)
			throws java.sql.SQLException {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();

		String query = "SELECT * FROM " + TABLE_NAME
				+ " WHERE mediapool=? ORDER BY mediapool_location";
		// The Statement only serves to reach its Connection for the prepared query and is closed
		// together with it.
		Statement st = getDbConnection().getConnectionStatement();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, poolName);
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				MediapoolRelation info = new MediapoolRelation();
				info.setMediapool(rs.getString("mediapool"));
				info.setMediapoolLocation(rs.getString("mediapool_location"));
				info.setPriority(rs.getString("priority"));
				info.setKomment(rs.getString("komment"));
				// The loaded pool and location are kept as originals so that a later update can
				// locate the row after either key changes.
				info.setOriginalPool(info.getMediapool());
				info.setOriginalLocation(info.getMediapoolLocation());
				v.add(info);
			}// of while
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();

		} catch (java.sql.SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in MediapoolRelationsHandler.retrieveRelations: "
							+ ex.getMessage());
			// Logged, then rethrown to the caller.
			throw ex;
		}
		return v;
	}

	/**
	 * Delete beats insert, and insert beats update; unflagged entries count as success. A failed
	 * entry makes the result false but the loop continues, while an SQLException aborts it.
	 */
	public boolean saveMediapoolRelations(MediapoolRelation[] infos)
			throws java.sql.SQLException {
		boolean allSuccessful = true;

		for (int i = 0; i < infos.length; i++) {
			MediapoolRelation info = infos[i];
			boolean success = true;

			if (info.isDelete())
				success = doDelete(info);
			else if (info.isInsert())
				success = doInsert(info);
			else if (info.isUpdate())
				success = doUpdate(info);

			if (!success)
				allSuccessful = false;
		}// of for
		return allSuccessful;
	}

	private boolean doDelete(MediapoolRelation info)
			throws java.sql.SQLException {
		MediapoolRelationsRow row = new MediapoolRelationsRow(
				getDbConnection());
		// Both key columns are matched, so only the one relation between this pool and this
		// location is deleted.
		row.addWhereCondition("mediapool", info.getMediapool());
		row.addWhereCondition("mediapool_location", info
				.getMediapoolLocation());
		boolean success = row.deleteRow();
		return success;
	}

	private boolean doInsert(MediapoolRelation info)
			throws java.sql.SQLException {
		MediapoolRelationsRow row = new MediapoolRelationsRow(
				getDbConnection());
		row.setInfo(info);
		row.addWhereCondition("mediapool", info.getMediapool());
		row.addWhereCondition("mediapool_location", info
				.getMediapoolLocation());

		// insert only if no row with this mediapool / mediapool_location exists yet
		if (row.getRowCount() == 0)
			return row.insertInfo();
		// An existing pair is reported as false rather than as an error.
		return false;
	}

	private boolean doUpdate(MediapoolRelation info)
			throws java.sql.SQLException {
		MediapoolRelationsRow row = new MediapoolRelationsRow(
				getDbConnection());
		row.setInfo(info);
		// Unlike a location update, no follow-up changes to other tables are made here.
		return row.updateInfo();
	}

	/**
	 * Counts the relations pointing at a location. A failing query is logged and not rethrown, so
	 * the caller then sees 0.
	 */
	public Integer retrieveMediapoolRelationsCount(String location)
			throws java.sql.SQLException {

		String query = "SELECT count(*) FROM " + TABLE_NAME
				+ " WHERE mediapool_location=?";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, location);
			ResultSet rs = ps.executeQuery();

			// count(*) yields a single row; if it were missing, the count would stay 0.
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();

		} catch (java.sql.SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in MediapoolRelationsHandler.retrieveMediapoolRelationsCount: "
							+ ex.getMessage());
		}
		return new Integer(count);
	}

	/**
	 * Returns the relations that reference a location; the location handler uses this to rewrite
	 * them after a rename.
	 */
	public MediapoolRelation[] retrieveMediapoolRelationsByLocation(
			String location) throws java.sql.SQLException {

		Vector<MediapoolRelation> v = retrieveRelationsByLocations(location);
		MediapoolRelation[] infos = v
				.toArray(new MediapoolRelation[v.size()]);
		return infos;
	}

	private Vector<MediapoolRelation> retrieveRelationsByLocations(String location)
			throws java.sql.SQLException {
		Vector<MediapoolRelation> v = new Vector<MediapoolRelation>();

		String query = "SELECT * FROM " + TABLE_NAME
				+ " WHERE mediapool_location=? ORDER BY mediapool_location";
		Statement st = getDbConnection().getConnectionStatement();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, location);
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				MediapoolRelation info = new MediapoolRelation();
				info.setMediapool(rs.getString("mediapool"));
				info.setMediapoolLocation(rs.getString("mediapool_location"));
				info.setPriority(rs.getString("priority"));
				info.setKomment(rs.getString("komment"));
				info.setOriginalPool(info.getMediapool());
				info.setOriginalLocation(info.getMediapoolLocation());
				v.add(info);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();

		} catch (java.sql.SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in MediapoolRelationsHandler.retrieveRelationsByLocations: "
							+ ex.getMessage());
			// Unlike the count query, failures here reach the caller.
			throw ex;
		}
		return v;

	}

    public ServersDBConnection getDbConnection() {
        // A failing constructor leaves the previous null or closed connection in place, and that
        // is what gets returned.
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

	/**
	 * Returns all locations belonging to a mediapool
	 * 
	 * @param mediapool
	 *            The mediapool you are looking for.
	 * @return String[]
	 * @throws java.sql.SQLException
	 */

	public String[] getLocationsFromMediapoolRelation(String mediapool)
			throws java.sql.SQLException {
		/* First get all relations */
		MediapoolRelation[] relations = retrieveMediapoolRelations(mediapool);
		// Collects each relation's location in the query's order, so duplicates, if stored, appear
		// twice.
		Vector<String> v = new Vector<String>();
		if (relations != null) {
			for (int i = 0; i < relations.length; i++) {
				MediapoolRelation relation = relations[i];
				v.add(relation.getMediapoolLocation());

			}
		}
		String[] infos = v.toArray(new String[v.size()]);
		return infos;

	}

	/**
	 * Runs the given query and returns the first column of every result row
	 * 
	 * @param query
	 *            String
	 * @throws java.sql.SQLException
	 * @return String[]
	 */
	private String[] getStringValues(String query) throws SQLException {
		// Delegates with no parameters to bind.
		return getStringValues(query, new String[0]);
	}

	private String[] getStringValues(String query, String... values) throws SQLException {

		Statement st = getDbConnection().getConnectionStatement();
		Vector<String> v = new Vector<String>();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			for (int i = 0; i < values.length; i++) {
				// Values are bound to the placeholders in order, starting at index 1 as JDBC
				// requires.
				ps.setString(i + 1, values[i]);
			}
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				v.add(rs.getString(1));
			}// of while rs.next()
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();

		} catch (java.sql.SQLException ex) {
			// The error is only logged; the result then holds the rows read before the failure, or
			// none.
			sesamLogger
					.warn("DB SQL Exception in HwDrivesHandler.getStringValues: "
							+ ex.getMessage());
		}
		String[] infos = v.toArray(new String[v.size()]);
		return infos;
	}
	
	
    /**
     * Unlike getLocationsFromMediapoolRelation, the locations are unordered, and a failing query
     * yields an empty or partial array instead of an exception.
     */
    public String[] getMediapoolLocationsFromMediapoolRelations(String mediapool) throws SQLException {
        String query = "SELECT mediapool_location FROM " + TABLE_NAME
                + " WHERE  mediapool=?";
        return getStringValues(query, mediapool);
    }

}
