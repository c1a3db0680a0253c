package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Reads and writes rows of the media_pools table. Every value embedded in SQL text has its single
 * quotes doubled first.
 */
public class MediaPoolsHandler {
	/** The SesamLogger . */
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;
	private final static String TABLE_NAME = "media_pools";

	public MediaPoolsHandler() {
		super();
	}

	/**
	 * Doubles single quotes so the value can be embedded in a quoted SQL literal.
	 * 
	 * @param value the raw value, may be null
	 * @return the escaped value, or null if the value was null
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Method to retrieve information from the table media_pools.
	 * 
	 * @return MediaPool[]
	 * @throws SQLException
	 */
	public MediaPool[] retrieveMediaPools() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY name");
		Vector v = retrieve(query.toString());
		// No rows yields an empty array, never null.
		MediaPool[] infos = (MediaPool[]) v.toArray(new MediaPool[v.size()]);
		return infos;
	}

	/**
	 * Method to retrieve information about all media pools or about the given one only.
	 * 
	 * @param name
	 * @return MediaPool[]
	 * @throws SQLException
	 */
	public MediaPool[] retrieveMediaPools(String name) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		if (name != null) {
			query.append(" WHERE name='");
			query.append(escapeSql(name));
			query.append("'");
		}
		query.append(" ORDER BY name");
		Vector v = retrieve(query.toString());
		// Unlike the no-argument variant, no match yields null rather than an empty array. A null
		// name drops the WHERE clause and returns all pools.
		if (v.size() == 0)
			return null;
		MediaPool[] infos = (MediaPool[]) v.toArray(new MediaPool[v.size()]);
		return infos;
	}

	/**
	 * Retrieves the data on media pools, returns {@link Vector} list of {@link MediaPool} object references.
	 * 
	 * @param query SQL statement to use to perform the query.
	 * @return {@link Vector} containing all media pools returned by the query.
	 * @throws SQLException when thrown by the database system.
	 */
	private Vector retrieve(String query) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				MediaPool info = new MediaPool();
				info.setName(rs.getString("name"));
				info.setPoolId(rs.getString("pool_id"));
				info.setDescript(rs.getString("descript"));
				info.setDriveGrp(rs.getString("drive_grp"));
				info.setMediaStrg(rs.getString("media_strg"));
				info.setMediaChg(rs.getString("media_chg"));
				info.setDiskCapac(rs.getString("disk_capac"));
				info.setDiskDir(rs.getString("disk_dir"));
				info.setEol(rs.getString("eol"));
				info.setAcceptEmpty(rs.getString("accept_empty"));
				info.setAcceptEol(rs.getString("accept_eol"));
				info.setAcceptSpare(rs.getString("accept_spare"));
				info.setUseStoragepools(rs.getString("use_storagepools"));
				// The name read now is also kept as the original name, because updateInfo finds
				// the row by it. After a rename, the new name goes into SET and the old one into
				// WHERE.
				info.setOriginalName(info.getName());
				v.add(info);
			}
			rs.close();
			st.close();
			// Every query closes the connection when done. The next getDbConnection call sees it
			// closed and opens a fresh one.
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaPoolsHandler.retrieve: " + ex.getMessage());
			throw ex;
		} // try
		return v;
	}

	/**
	 * Retrieves media pools joined with their drive groups, returns {@link Vector} list of {@link Vector} pairs,
	 * each holding a {@link MediaPool} and its {@link DriveGroup}.
	 * 
	 * @param query SQL statement to use to perform the query.
	 * @return {@link Vector} containing all returned pairs from the query.
	 * @throws SQLException when thrown by the database system.
	 */
	private Vector retrieveMediaPoolsAndDriveGroups(String query) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				MediaPool mediaPool = new MediaPool();
				mediaPool.setName(rs.getString("name"));
				mediaPool.setPoolId(rs.getString("pool_id"));
				mediaPool.setDescript(rs.getString("descript"));
				mediaPool.setDriveGrp(rs.getString("drive_grp"));
				mediaPool.setMediaStrg(rs.getString("media_strg"));
				mediaPool.setMediaChg(rs.getString("media_chg"));
				mediaPool.setDiskCapac(rs.getString("disk_capac"));
				mediaPool.setDiskDir(rs.getString("disk_dir"));
				mediaPool.setEol(rs.getString("eol"));
				mediaPool.setAcceptEmpty(rs.getString("accept_empty"));
				mediaPool.setAcceptEol(rs.getString("accept_eol"));
				mediaPool.setAcceptSpare(rs.getString("accept_spare"));
				mediaPool.setUseStoragepools(rs.getString("use_storagepools"));
				mediaPool.setOriginalName(mediaPool.getName());

				DriveGroup driveGroup = new DriveGroup();
				driveGroup.setGrpId(rs.getString("grp_id"));
				driveGroup.setGrpName(rs.getString("grp_name"));
				driveGroup.setSmsFlag(rs.getString("sms_flag"));
				driveGroup.setRestoreDrive(rs.getString("restore_drive"));
				driveGroup.setText(rs.getString("text"));
				driveGroup.setOriginalGrpId(driveGroup.getGrpId());

				// Each result element is a two-element Vector: index 0 holds the MediaPool and
				// index 1 its DriveGroup.
				Vector infos = new Vector();
				infos.add(mediaPool);
				infos.add(driveGroup);
				v.add(infos);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaPoolsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * Stores the data on media pools.
	 * 
	 * @param infos array of Objects.
	 * @return true if all delete, insert and update operations succeeded, false otherwise.
	 * @see Boolean
	 */
	public Boolean saveMediaPools(MediaPool[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			MediaPool info = infos[i];
			boolean success = true;
			// Delete takes precedence over insert, and insert over update. An entry with none of
			// these flags is left untouched. The loop keeps going after a failure, so the result
			// is false if any single operation failed.
			if (info.isDelete()) {
				success = doDelete(info);
			} else if (info.isInsert()) {
				success = doInsert(info);
			} else if (info.isUpdate()) {
				success = doUpdate(info);
			}
			if (!success) {
				allSuccessful = false;
			}
		}
		return new Boolean(allSuccessful);
	}

	private boolean doDelete(MediaPool info) throws SQLException {
		MediaPoolsRow row = new MediaPoolsRow();
		// Deletes by the current name, not by the original name.
		row.addWhereCondition("name", info.getName());
		boolean success = row.deleteRow(null).getFlag();
		return success;
	}

	private boolean doInsert(MediaPool info) throws SQLException {
		MediaPoolsRow row = new MediaPoolsRow();
		row.setInfo(info);
		row.addWhereCondition("name", info.getName());
		// Inserts only when no row with this name is counted, so a duplicate name yields false
		// instead of a second row.
		if (row.getRowCount() == 0) {
			return row.insertInfo(null).getFlag();
		}
		return false;
	}

	private boolean doUpdate(MediaPool info) throws SQLException {
		MediaPoolsRow row = new MediaPoolsRow();
		row.setInfo(info);
		return row.updateInfo(null).getFlag();
	}

	/**
	 * @param name
	 * @return {@link MediaPool}
	 * @throws SQLException
	 */
	public MediaPool getMediaPool(String name) throws SQLException {
		MediaPool info = null;
		// get complete record
		MediaPool[] infos = retrieveMediaPools(name);
		if (infos != null) {
			// Takes the first match in name order.
			info = infos[0];
		}
		return info;
	}

	/**
	 * @param excludePools name prefix of the pools to leave out of the list
	 * @throws SQLException
	 */
	public String[] getNamesFromMediaPools(String excludePools) throws SQLException {
		Vector v = new Vector();
		// A null or empty prefix turns the filter off. Names that are null, empty or already
		// listed are always skipped. With prefix "tmp", "tmp1" is dropped and "daily" is kept.
		boolean mustCheck = (excludePools != null && excludePools.length() > 0);
		MediaPool[] pools = retrieveMediaPools();
		for (int i = 0; i < pools.length; i++) {
			MediaPool pool = (MediaPool) pools[i];
			if (pool.getName() != null && !pool.getName().isEmpty() && !v.contains(pool.getName())) {
				if (mustCheck) {
					if (!pool.getName().startsWith(excludePools)) {
						v.add(pool.getName());
					}
				} else {
					v.add(pool.getName());
				}
			}
		}
		String infos[] = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * @return the database connection, reopened if it was closed
	 */
	public ServersDBConnection getDbConnection() {
		// A missing or closed connection is replaced by a new one. If opening fails, the exception
		// is only printed and the previous value, which may be null or closed, is returned.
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
	 * @return largest pool id
	 * @throws SQLException
	 */
	public int getMaxPoolIdFromMediaPools() throws SQLException {
		String query = "SELECT MAX(pool_id) FROM media_pools";
		Statement st = getDbConnection().getConnectionStatement();
		int max = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				// MAX over an empty table yields SQL NULL, which getInt reports as 0, so an empty
				// table returns 0.
				max = rs.getInt(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaPoolsHandler.getMaxPoolIdFromMediaPools: " + ex.getMessage());
			throw ex;
		}
		return max;
	}

	/**
	 * @param name
	 * @return name of the drive group of the media pool, or null if none was found
	 * @throws SQLException
	 */
	public String getGrpNameFromMediaPools(String name) throws SQLException {
		String query = "SELECT drive_groups.grp_name FROM drive_groups, media_pools WHERE media_pools.drive_grp = drive_groups.grp_id AND media_pools.name='" + escapeSql(name)
				+ "'";
		Statement st = getDbConnection().getConnectionStatement();
		String grpName = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				grpName = rs.getString(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			// The exception is logged and not rethrown, so an SQL error also returns null, just as
			// a missing pool or group does.
			sesamLogger.warn("DB SQL Exception in MediaPoolsHandler.getGrpNameFromMediaPools: " + ex.getMessage());
		}
		return grpName;
	}

	/**
	 * @param mediaPool
	 * @return success of insert in database
	 * @throws SQLException
	 */
	public boolean insertMediaPool(MediaPool mediaPool) throws SQLException {
		return doInsert(mediaPool);
	}

	/**
	 * @param name
	 * @return MediaPool and DriveGroup from database
	 * @throws SQLException
	 */
	public Vector getMediaPoolsAndDriveGroups(String name) throws SQLException {
		// The inner join leaves out pools whose drive_grp matches no drive group, so such a pool
		// yields null, as an unknown name does.
		String query = "SELECT * FROM media_pools, drive_groups WHERE media_pools.drive_grp = drive_groups.grp_id AND media_pools.name = '" + escapeSql(name) + "'";
		Vector v = retrieveMediaPoolsAndDriveGroups(query);
		Vector info = new Vector();
		try {
			info = (Vector) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		return info;
	}

	/**
	 * @param mediaPool
	 * @return success of update from database
	 * @throws SQLException
	 */
	public boolean updateMediaPool(MediaPool mediaPool) throws SQLException {
		return doUpdate(mediaPool);
	}

	public String[] getNamesFromMediaPoolsByDriveGrp(String driveGrp) throws SQLException {
		// Results come in name order; a group with no pools gives an empty array.
		String query = "SELECT name FROM media_pools WHERE drive_grp = '" + escapeSql(driveGrp) + "' ORDER BY name";
		Statement st = getDbConnection().getConnectionStatement();
		Vector v = new Vector();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaPoolsHandler.getNamesFromMediaPoolsByDriveGrp: " + ex.getMessage());
			throw ex;
		}
		String[] infos = (String[])v.toArray(new String[v.size()]);
		return infos;
	}
}
