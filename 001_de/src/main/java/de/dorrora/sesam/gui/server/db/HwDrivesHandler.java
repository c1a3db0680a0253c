/*
 * Reads and writes rows of the hw_drives table through connections from the ServersDB singleton,
 * and most public methods return a DataInfo holding both the result and the SQL text that produced
 * it. Full-row lookups build a SELECT string and hand it to retrieve, which copies every listed
 * column of each row into an HwDrive; narrower helpers read one column (getStringValue,
 * getStringValues) or a single count (getCountValue, retrieveCount). Whole-drive writes go through
 * HwDrivesRow, with saveHwDrives choosing delete, insert or update per drive from its flags, while
 * single-column changes build an UPDATE string for doUpdate(String). Each query helper opens its
 * own connection and statement and closes them in a finally block, so calls share no state beyond
 * the logger field and the ServersDB singleton.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwDrivePerf;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class HwDrivesHandler {

    /**
     * Every query helper warns through this logger before rethrowing an SQLException as
     * SQLQueryException; retrieveCount and doUpdate(String) also log the statement at info level
     * before running it.
     */
    private SesamLogger sesamLogger = SesamLogger.getInstance();

    /**
     * Only the SELECT * builders append this constant; many other queries spell hw_drives
     * literally, so changing the constant alone does not move every query.
     */
    private static final String TABLE_NAME = "hw_drives";

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
     * becomes it''s; null stays null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Wraps the value as a quoted literal, or gives unquoted NULL, e.g. O'Brien becomes
     * 'O''Brien', while both a null reference and the text "null" become NULL, so a caller can
     * clear a column by passing either.
     */
    private static String sqlLiteral(String value) {
        return value == null || value.equals("null") ? "NULL" : "'" + escapeSql(value) + "'";
    }

	/**
	 * Returns every drive ordered by drive_num; an empty table gives an empty array, never null,
	 * which getDriveNumsFromHwDrives relies on when it iterates without a null check.
	 */
	public DataInfo retrieveHwDrives() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY hw_drives.drive_num");
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos = v.toArray(new HwDrive[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * The name goes through escapeSql, so a quote inside it stays part of the literal; a null name
	 * makes StringBuffer append the text null, giving WHERE name='null'.
	 */
	public DataInfo retrieveHwDrives(String name) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE name='");
		query.append(escapeSql(name));
		query.append("'");
		query.append(" ORDER BY drive_num");
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos = v.toArray(new HwDrive[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * The join with drive_groups means drives whose grp_id has no drive_groups row are left out
	 * even if their grp_id matches.
	 */
	public DataInfo retrieveHwDrivesByGrpId(String grpId) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT hw_drives.* FROM hw_drives, drive_groups ");
		query.append(" WHERE hw_drives.grp_id = drive_groups.grp_id");
		query.append(" AND drive_groups.grp_id='");
		query.append(grpId);
		query.append("'");
		query.append(" ORDER BY hw_drives.drive_num");
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos;
		// An empty result is stored as null data, not an empty array; getDriveNumsByGrpId checks
		// for this null before converting.
		if (v.isEmpty()) {
			infos = null;
		} else {
			infos = v.toArray(new HwDrive[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Goes through retrieveDriveNum, so each returned HwDrive carries only its drive_num; DISTINCT
	 * collapses repeats when more than one media_pools row with that name points at the same
	 * group.
	 */
	public DataInfo retrieveHwDrivesByMediaPoolName(String poolName) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT DISTINCT hw_drives.drive_num");
		query.append(" FROM hw_drives, media_pools");
		query.append(" WHERE (media_pools.drive_grp = hw_drives.grp_id)");
		query.append(" AND (media_pools.name='");
		query.append(poolName);
		query.append("')");
		query.append(" ORDER BY hw_drives.drive_num");
		Vector<?> v = retrieveDriveNum(query.toString());
		// The wildcard Vector can be copied into an HwDrive array because retrieveDriveNum only
		// ever adds HwDrive objects.
		HwDrive[] infos = v.toArray(new HwDrive[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/** Reads only the drive_num column into otherwise empty drives. */
	private Vector<HwDrive> retrieveDriveNum(String query) throws SQLException {
		// Follows the same connect, query, close-in-finally pattern as retrieve, but reads only
		// drive_num by name, so the query needs to return just that one column.
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<HwDrive> v = new Vector<HwDrive>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				HwDrive info = new HwDrive();
				info.setDriveNum(rs.getString("drive_num"));
				v.add(info);
			}
		} catch (SQLException ex) {
	          sesamLogger.warn("DB SQL Exception in HwDrivesHandler.retrieve: " + ex.getMessage());
	          throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Central row mapper used by every full-row lookup: it opens a non-cyclic connection, runs the
	 * query, and builds one HwDrive per row. The query has to return every column name read below,
	 * as SELECT * FROM hw_drives or SELECT hw_drives.* does; a missing column makes getString
	 * throw, which is logged and rethrown as SQLQueryException carrying the query text. Result
	 * set, statement and connection are closed in finally on both paths.
	 */
	private Vector<HwDrive> retrieve(String query, int traceLevel) throws SQLException {
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<HwDrive> v = new Vector<HwDrive>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				HwDrive info = new HwDrive();
				info.setDriveNum(rs.getString("drive_num"));
				info.setDevice(rs.getString("device"));
				info.setClientId(rs.getString("client_id"));
				info.setDriveType(rs.getString("drive_type"));
				info.setName(rs.getString("name"));
				info.setLoaderNum(rs.getString("loader_num"));
				info.setCompress(rs.getString("compress"));
				info.setSts(rs.getString("sts"));
				info.setMsg(rs.getString("msg"));
				info.setOccupy(rs.getString("occupy"));
				info.setDone(rs.getString("done"));
				info.setRun(rs.getString("run"));
				info.setWaiting(rs.getString("waiting"));
				info.setThroughput(rs.getString("throughput"));
				info.setGrpId(rs.getString("grp_id"));
				info.setSmsCnts(rs.getString("sms_cnts"));
				info.setLabel(rs.getString("label"));
				info.setTimeout(rs.getString("timeout"));
				info.setMediaTimeout(rs.getString("media_timeout"));
				info.setCleanBit(rs.getString("clean_bit"));
				info.setLoaderDrive(rs.getString("loader_drive"));
				info.setPath(rs.getString("path"));
				info.setEjectFlag(rs.getString("eject_flag"));
				info.setMountCmd(rs.getString("mount_cmd"));
				info.setUmountCmd(rs.getString("umount_cmd"));
				info.setOnlineCmd(rs.getString("online_cmd"));
				info.setLoadCmd(rs.getString("load_cmd"));
				info.setUnloadCmd(rs.getString("unload_cmd"));
				info.setEjectCmd(rs.getString("eject_cmd"));
				info.setDevicePath(rs.getString("device_path"));
				info.setBlockSize(rs.getString("block_size"));
				info.setSmsNr(rs.getString("sms_nr"));
				info.setSegmentSize(rs.getString("segment_size"));
				info.setDataStore(rs.getString("data_store"));
				info.setAccessMode(rs.getString("access_mode"));
				// Stores the number as read from the database alongside the editable drive number;
				// updateHwDrive sets the two equal the same way before an update.
				info.setOriginalDriveNum(info.getDriveNum());
				v.add(info);
			}
		} catch (SQLException ex) {
	          sesamLogger.warn("DB SQL Exception in HwDrivesHandler.retrieve: " + ex.getMessage());
	          throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Handles each drive in array order and checks the flags in the order delete, insert, update,
	 * so a drive flagged both for delete and insert is only deleted, and a drive with no flag set
	 * counts as a success. A failed flag does not stop the loop; the result is true only if every
	 * handled drive reported success. An exception from one drive ends the loop with earlier
	 * drives already written, an empty array returns true, and a null array throws
	 * NullPointerException from the for-each.
	 */
	public Boolean saveHwDrives(HwDrive[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (HwDrive info : infos) {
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
		return allSuccessful;
	}

	/**
	 * Matches the row by drive_num alone, so every other field of the passed drive is ignored.
	 */
	private DataInfo doDelete(HwDrive info) throws SQLException {
		HwDrivesRow row = new HwDrivesRow();
		row.addWhereCondition("drive_num", info.getDriveNum());
		DataInfo success = row.deleteRow(null);
		return success;
	}

	/** Inserts the drive only if no drive with the same number exists yet. */
	private DataInfo doInsert(HwDrive info) throws SQLException {
		// The where condition on drive_num makes getRowCount count rows already holding this
		// number; when any exists, the insert is skipped and a DataInfo with a false flag and an
		// empty query string is returned, which saveHwDrives counts as a failure.
		HwDrivesRow row = new HwDrivesRow();
		row.setInfo(info);
		row.addWhereCondition("drive_num", info.getDriveNum());
		if (row.getRowCount() == 0) {
			return row.insertInfo(null);
		} else {
			return new DataInfo(false, new String());
		}
	}

	/**
	 * The whole drive is handed to HwDrivesRow.updateInfo, which builds and runs the UPDATE; this
	 * method adds no checks of its own.
	 */
	private DataInfo doUpdate(HwDrive info) throws SQLException {
		HwDrivesRow row = new HwDrivesRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	/**
	 * Counts rows whose exec column equals the argument and returns a plain Integer rather than a
	 * DataInfo, so no query text reaches the caller; the count stays 0 if no row comes back.
	 */
	public Integer retrieveHwDrivesCount(String exec) throws SQLException {
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		String query = "SELECT count(*) FROM hw_drives WHERE exec='"
						+ exec
						+ "'";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
	          sesamLogger.warn("DB SQL Exception in HwDrivesHandler.retrieveHwDrivesCount: " + ex.getMessage());
	          throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return count;
	}

	/**
	 * Reuses the DataInfo from retrieveHwDrives and swaps its HwDrive array for a String array of
	 * drive numbers in the same drive_num order, so the recorded query is still the SELECT * one.
	 */
	public DataInfo getDriveNumsFromHwDrives() throws SQLException {
		Vector<String> v = new Vector<String>();
		DataInfo dataInfo = retrieveHwDrives();
		HwDrive[] hwDrives = (HwDrive[])(HwDrive[]) dataInfo.getData();
		for (HwDrive drives : hwDrives) {
			v.add(drives.getDriveNum());
		}
		String[] infos = v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * When retrieveHwDrivesByGrpId finds no drives its data is null, and that null is passed
	 * through unchanged, so an unknown or empty group yields null data rather than an empty array.
	 */
	public DataInfo getDriveNumsByGrpId(String grpId) throws SQLException {
		Vector<String> v = new Vector<String>();
		DataInfo dataInfo = retrieveHwDrivesByGrpId(grpId);
		if (dataInfo.getData() != null) {
			HwDrive[] hwDrives = (HwDrive[])(HwDrive[]) dataInfo.getData();
			if (hwDrives != null)
			for (HwDrive drives : hwDrives) {
				v.add(drives.getDriveNum());
			}
			String[] infos = v.toArray(new String[v.size()]);
			dataInfo.setData(infos);
		}
		return dataInfo;
	}

	/**
	 * retrieveHwDrivesByMediaPoolName always stores an array, so a pool with no drives gives an
	 * empty String array here, never null.
	 */
	public DataInfo getDriveNumByMediaPoolName(String poolName) throws SQLException {
		Vector<String> v = new Vector<String>();
		DataInfo dataInfo = retrieveHwDrivesByMediaPoolName(poolName);
		HwDrive[] hwDrives = (HwDrive[])(HwDrive[]) dataInfo.getData();
		if (hwDrives != null) {
			for (HwDrive drive : hwDrives) {
				v.add(drive.getDriveNum());
			}
		}
		String[] infos = v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Only the first row is used; doInsert refuses a second drive with the same number, so
	 * normally at most one row matches. With no rows firstElement throws NoSuchElementException,
	 * which is caught and turned into null data, and getLabelFromHwDrives,
	 * getLoaderNumFromHwDrives and getLoaderDriveFromHwDrives test for that null.
	 */
	public DataInfo getHwDrive(String driveNum, boolean cyclicContext) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE drive_num='");
		query.append(driveNum);
		query.append("'");
		int traceLevel = 2;
		if (cyclicContext) {
			traceLevel = 3;
		}
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive info = new HwDrive();
		try {
			info = (HwDrive) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Returns the drive_type of the first drive found for the loader; with no ORDER BY, which
	 * drive counts as first is up to the database. When the loader has no drives, setData is never
	 * called.
	 */
	public DataInfo getDrivesTypFromHwDrives(String loaderNum) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE loader_num='");
		query.append(loaderNum);
		query.append("'");
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive info = new HwDrive();
		try {
			info = (HwDrive) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		if (info != null) {
			dataInfo.setData(info.getDriveType());
		}
		return dataInfo;
	}

	/**
	 * If no drive has this label the caught exception leaves info as the blank HwDrive built just
	 * before, so the data becomes that blank object's drive number rather than the method
	 * returning null data.
	 */
	public DataInfo getDriveNumFromHwDrives(String label) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE label='");
		query.append(label);
		query.append("'");
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive info = new HwDrive();
		try {
			info = (HwDrive) v.firstElement();
		} catch (NoSuchElementException e) {
			// Ok
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info.getDriveNum());
		return dataInfo;
	}

	/**
	 * Overload keyed by client_id, distinct from the no-argument form that lists every drive; an
	 * unknown client gives an empty String array.
	 */
	public DataInfo getDriveNumsFromHwDrives(String clientId) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE client_id='");
		query.append(clientId);
		query.append("'");
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive[] drives = v.toArray(new HwDrive[v.size()]);
		Vector<String> vv = new Vector<String>();
		for (HwDrive drive : drives) {
			vv.add(drive.getDriveNum());
		}
		String[] infos = vv.toArray(new String[vv.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/** Counts the disk drives (DISK_HARD or DISK_STORE) of the given drive group. */
	public DataInfo getHwDrivesCount(String grpId) throws SQLException {
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		// The two disk type names are compared as quoted literals inside an OR, so drives of any
		// other type in the group are not counted.
		String query = "SELECT count(*) FROM hw_drives WHERE grp_id = '"
										+ grpId
										+ "' AND ( "
										+ "(hw_drives.drive_type='"
										+ "DISK_HARD"
										+ "') OR (hw_drives.drive_type='"
										+ "DISK_STORE"
										+ "'))";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
	          sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getHwDrivesCount: " + ex.getMessage());
	          throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		// count(*) always yields one row, so the Integer is the number of matching drives, 0 when
		// the group has none.
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(Integer.valueOf(count));
		return dataInfo;
	}

	/**
	 * Delegates the counting to getCountValue and records the same query text in the DataInfo.
	 */
	public DataInfo getHwDrivesCountByClientId(String clientId) throws SQLException {
		String query = "SELECT count(*) FROM hw_drives WHERE client_id='" + clientId + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(Integer.valueOf(getCountValue(query)));
		return dataInfo;
	}

	/**
	 * Reads column 1 of the first row as an int; with no row the result stays 0, and JDBC getInt
	 * also gives 0 for SQL NULL.
	 */
	private int getCountValue(String query) throws SQLException {
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
	          sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getCountValue: " + ex.getMessage());
	          throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return count;
	}

	/**
	 * Returns column 1 of the first row only, or null when no row comes back or the value is SQL
	 * NULL.
	 */
	private String getStringValue(String query) throws SQLException {
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		String result = null;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				result = rs.getString(1);
			}
		} catch (SQLException ex) {
	          sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getStringValue: " + ex.getMessage());
	          throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return result;
	}

	/**
	 * Collects column 1 of every row in result order; no rows gives an empty array, and SQL NULL
	 * values become null entries.
	 */
	private String[] getStringValues(String query)
			throws SQLException {
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<String> v = new Vector<String>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				v.add(rs.getString(1));
			}
		} catch (SQLException ex) {
	          sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getStringValues: " + ex.getMessage());
	          throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		String[] infos = v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * Unlike getDriveNumsFromHwDrives(String), an unknown client yields null data here instead of
	 * an empty array.
	 */
	public DataInfo getHwDrivesByClientId(String clientId) throws SQLException {
    	StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE client_id='");
		query.append(clientId);
		query.append("' ORDER BY drive_num");
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos;
		if (v.isEmpty()) {
			infos = null;
		} else {
			infos = v.toArray(new HwDrive[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Always stores an array, empty when no drive has the name, so
	 * getLoaderDrivesFromHwDrivesByName never finds null data.
	 */
	public DataInfo getHwDrivesByName(String name) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE name='");
		query.append(name);
		query.append("' ORDER BY drive_num");
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos = v.toArray(new HwDrive[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Reuses the DataInfo of getHwDrive, keeping its query, and replaces the drive with its label,
	 * or null when the drive does not exist.
	 */
	public DataInfo getLabelFromHwDrives(String driveNum) throws SQLException {
		boolean cyclicContext = false;
		DataInfo dataInfo = getHwDrive(driveNum, cyclicContext);
		HwDrive drive = (HwDrive)dataInfo.getData();
		if (drive == null) {
			dataInfo.setData(null);
		} else {
			dataInfo.setData(drive.getLabel());
		}
		return dataInfo;
	}

	/**
	 * Same pattern as getLabelFromHwDrives, replacing the drive with its loader number.
	 */
	public DataInfo getLoaderNumFromHwDrives(String driveNum) throws SQLException {
		boolean cyclicContext = false;
		DataInfo dataInfo = getHwDrive(driveNum, cyclicContext);
		HwDrive drive = (HwDrive)dataInfo.getData();
		dataInfo.setData(drive == null ? null : drive.getLoaderNum());
		return dataInfo;
	}

	public DataInfo getDriveNumsCountFromHwDrives(String clientId) throws SQLException {
		// COUNT(drive_num) skips rows whose drive_num is NULL, so it can come out lower than
		// count(*) in getHwDrivesCountByClientId for the same client.
		String query = "SELECT COUNT(drive_num) FROM hw_drives WHERE client_id='" + clientId + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(Integer.valueOf(getCountValue(query)));
		return dataInfo;
	}

	public DataInfo getHwDrivesByDeviceAndClientId(String device, String clientId)
			throws SQLException {
		String query = "SELECT * FROM hw_drives WHERE client_id='" + clientId
				+ "' AND device ='" + device + "'";
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query, traceLevel);
		HwDrive[] infos;
		// No match gives null data, as in getHwDrivesByClientId.
		if (v.isEmpty()) {
			infos = null;
		} else {
			infos = v.toArray(new HwDrive[v.size()]);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Data is a Vector of drive-number strings here, not a String array as in the other list
	 * methods, and null when the loader has no drives, so callers need to cast accordingly.
	 */
	public DataInfo getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) throws SQLException {
		String query = "SELECT * FROM hw_drives WHERE loader_num = '" + loaderNum + "'" + " ORDER BY drive_num";
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		if (v.isEmpty()) {
			dataInfo.setData(null);
		} else {
			HwDrive[] drives = v.toArray(new HwDrive[v.size()]);
			Vector<String> vv = new Vector<String>();
			for (HwDrive drive : drives) {
				vv.add(drive.getDriveNum());
			}
			dataInfo.setData(vv);
		}
		return dataInfo;
	}

	public DataInfo getDriveNumsByHwDrive(String clientID, String device)
			throws SQLException {
		// Selects only drive_num, so getStringValues returns the drive numbers directly without
		// building HwDrive objects.
		String query = "SELECT drive_num FROM hw_drives WHERE (hw_drives.client_id='"
										+ clientID
										+ "')"
										+ " AND (hw_drives.device='"
										+ device
										+ "')";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}

	public DataInfo getDriveNumsByLoader(String loaderNum, String loaderDrive)
			throws SQLException {
		// Both values go in without quotes, so they are compared as numbers: loaderNum 2 and
		// loaderDrive 1 give loader_num=2 AND loader_drive=1, and an empty string leaves invalid
		// SQL such as loader_num=) that fails with an SQLQueryException.
		String query = "SELECT drive_num FROM hw_drives WHERE (hw_drives.loader_num="
										+ loaderNum
										+ ")"
										+ " AND (hw_drives.loader_drive="
										+ loaderDrive
										+ ")";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}

	/**
	 * Plain alias for retrieveHwDrives.
	 */
	public DataInfo getHwDrives() throws SQLException {
		return retrieveHwDrives();
	}

	/**
	 * Same pattern as getLabelFromHwDrives, replacing the drive with its loader_drive value.
	 */
	public DataInfo getLoaderDriveFromHwDrives(String driveNum)
			throws SQLException {
		boolean cyclicContext = false;
		DataInfo dataInfo = getHwDrive(driveNum, cyclicContext);
		HwDrive drive = (HwDrive)dataInfo.getData();
		if (drive == null) {
			dataInfo.setData(null);
		} else {
		dataInfo.setData(drive.getLoaderDrive());
		}
		return dataInfo;
	}

	/**
	 * The loader drives come back in drive_num order, one entry per drive, including repeats and
	 * nulls.
	 */
	public DataInfo getLoaderDrivesFromHwDrivesByName(String name)
			throws SQLException {
		DataInfo dataInfo = getHwDrivesByName(name);
		HwDrive[] drives = (HwDrive[]) (HwDrive[])dataInfo.getData();
		Vector<String> v = new Vector<String>();
		if (drives == null) {
			dataInfo.setData(null);
		} else {
			for (HwDrive drive : drives) {
				v.add(drive.getLoaderDrive());
			}
			String[] infos = v.toArray(new String[v.size()]);
			dataInfo.setData(infos);
		}
		return dataInfo;
	}

	/** Returns the highest drive number, or "1" if there is none. */
	public DataInfo getMaxDriveNumFromHwDrives() throws SQLException {
		String query = "SELECT MAX(drive_num) FROM hw_drives";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		String data = getStringValue(query);
		// MAX over an empty table returns one row holding NULL, which getStringValue turns into
		// null; that case and an empty string both become "1".
		if ((data == null) || (data.length() == 0)) {
			data = "1";
		}
		dataInfo.setData(data);
		return dataInfo;
	}

	public DataInfo getTypeFromHwDrives(String grpId) throws SQLException {
		// When the group holds several drives, getStringValue keeps only the first row's type.
		String query = "SELECT drive_type FROM hw_drives WHERE grp_id = '" + grpId + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValue(query));
		return dataInfo;
	}

	/** Returns client id, client name, group id and group name of the drive. */
	public DataInfo getClientIdAndNameByHwDriveNum(String driveNum)
			throws SQLException {
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		String query = "SELECT hw_drives.client_id, clients.name, drive_groups.grp_id, drive_groups.grp_name FROM hw_drives, clients, drive_groups"
						+ " WHERE hw_drives.client_id = clients.client_id AND hw_drives.grp_id = drive_groups.grp_id AND hw_drives.drive_num='"
						+ driveNum
						+ "'";
		// Prefilling with empty strings means a drive missing from the three-table join comes back
		// as four empty strings, while a matched row with NULL columns stores null in those slots.
		String[] info = new String[4];
		info[0] = "";
		info[1] = "";
		info[2] = "";
		info[3] = "";
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				String clientId = rs.getString(1);
				String name = rs.getString(2);
				String grpId = rs.getString(3);
				String grpName = rs.getString(4);
				info[0] = clientId;
				info[1] = name;
				info[2] = grpId;
				info[3] = grpName;
			}
		} catch (SQLException ex) {
	          sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getClientIdAndNameByHwDriveNum: " + ex.getMessage());
	          throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Passes through doInsert's result, so the flag is false with an empty query string when the
	 * drive number is already taken.
	 */
	public DataInfo insertHwDrive(HwDrive hwDrive) throws SQLException {
		return doInsert(hwDrive);
	}

	public DataInfo updateHwDrive(HwDrive hwDrive) throws SQLException {
        // Makes the original number equal to the current one, replacing whatever value the object
        // carried, before the update is built.
        hwDrive.setOriginalDriveNum(hwDrive.getDriveNum());
		return doUpdate(hwDrive);
	}

	/** Executes the given update statement; the flag tells whether it succeeded. */
	private DataInfo doUpdate(String query) throws SQLException {
	    java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
	    java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
	    // The -1 start value never reaches the return, because any SQLException is rethrown; on
	    // return it holds the affected row count, so the flag is true even when zero rows matched.
	    int result = -1;
	    try {
	    	sesamLogger.info("DB SQL Executing: '" + query + "'");
	        result = st.executeUpdate(query);
	    } catch (SQLException ex) {
	        sesamLogger.warn("DB SQL Exception in HwDrivesHandler.updateHwDriveLoaderDrive: " + ex.getMessage());
	        throw new SQLQueryException(ex, query);
	    } finally {
	        ServersDB.getInstance().closeConnection(null, st, conn, query, false);
	    }
	    return new DataInfo(result >= 0, query);
	}

	public DataInfo updateHwDriveLoaderDrive(String loaderDrive, String name) throws SQLException {
	    // The loader drive is passed through sqlLiteral and the name through escapeSql, e.g. ("3",
	    // "lib1") gives UPDATE hw_drives SET loader_drive='3' WHERE name='lib1', and a null loader
	    // drive gives SET loader_drive=NULL.
	    String sql = "UPDATE hw_drives SET loader_drive=" + sqlLiteral(loaderDrive) + " WHERE name='" + escapeSql(name) + "'";
	    return doUpdate(sql);
	}

	/**
	 * Sets the type of every drive in the group; note the group id comes first here but second in
	 * updateHwDriveType, which runs the same statement.
	 */
	public DataInfo updateHwDriveTypByGrpId(String dgGrpId, String hwDriveType) throws SQLException {
	    String sql = "UPDATE hw_drives SET drive_type='" + hwDriveType + "' WHERE grp_id='" + dgGrpId + "'";
	    return doUpdate(sql);
	}

	/**
	 * Same UPDATE as updateHwDriveTypByGrpId with the two parameters in the opposite order.
	 */
	public DataInfo updateHwDriveType(String driveType, String grpId)
			throws SQLException {
		String sql = "UPDATE hw_drives SET drive_type='" + driveType + "'"
						+ " WHERE grp_id='" + grpId + "'";
		return doUpdate(sql);
	}

	public DataInfo getDriveNumsFromHwDrivesByGrpId(String grpId) throws SQLException {
		// Unlike getDriveNumsByGrpId this needs no drive_groups row and yields an empty array
		// rather than null for an empty group; the rows are not ordered.
		String query = "SELECT * FROM hw_drives WHERE grp_id ='" + grpId + "'";
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive[] drives = v.toArray(new HwDrive[v.size()]);
		Vector<String> vv = new Vector<String>();
		if (drives != null)
		for (HwDrive drive : drives) {
			vv.add(drive.getDriveNum());
		}
		String[] infos = vv.toArray(new String[vv.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Like getHwDrive, but when no drive matches, setData is never called instead of being set to
	 * null.
	 */
	public DataInfo getHWDriveByDriveNum(String driveNum) throws SQLException {
		String query = "SELECT * FROM hw_drives WHERE drive_num ='" + driveNum + "'";
		int traceLevel = 2;
		Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
		HwDrive[] drives = v.toArray(new HwDrive[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		if (drives != null && drives.length > 0) {
			dataInfo.setData(((HwDrive) drives[0]));
		}
		return dataInfo;
	}

	public DataInfo getLoaderDrivesFromHwDrivesByGrpId(String grpId)
			throws SQLException {
			// DISTINCT gives each loader_drive value of the group once; a NULL value appears as a
			// null entry.
			String query = "SELECT DISTINCT loader_drive FROM hw_drives WHERE grp_id ='" + grpId + "'";
			DataInfo dataInfo = new DataInfo();
			dataInfo.addQuery(query);
			dataInfo.setData(getStringValues(query));
			return dataInfo;
	}

	public DataInfo getHwDrivesCountByGrpId(String grpId) throws SQLException {
	    // Counts every drive of the group whatever its type, unlike getHwDrivesCount, which counts
	    // only the two disk types.
	    String query = "SELECT count(*) FROM hw_drives WHERE grp_id = '" + grpId + "'";
	    DataInfo dataInfo = new DataInfo();
	    dataInfo.addQuery(query);
	    dataInfo.setData(Integer.valueOf(getCountValue(query)));
	    return dataInfo;
	
	}

	public DataInfo getDriveNumsByMediaPoolsName(String name) throws SQLException {
	    // No DISTINCT here, so a drive number repeats once per media pool row with that name, and
	    // the order is up to the database.
	    String query = "SELECT hw_drives.drive_num FROM drive_groups, hw_drives, media_pools"
	                    + " WHERE hw_drives.grp_id = drive_groups.grp_id"
	                    + " AND drive_groups.grp_id = media_pools.drive_grp"
	                    + " AND media_pools.name='"
	                    + name
	                    + "'";
	    DataInfo dataInfo = new DataInfo();
	    dataInfo.addQuery(query);
	    dataInfo.setData(getStringValues(query));
	    return dataInfo;
	}

	/** Returns loader number, drive type, device and client name of the drive. */
	public DataInfo getLoaderInfoByHwDriveNum(String driveNum) throws SQLException {
	    java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
	    java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
	    String query = "SELECT loader_num, drive_type, device, clients.name FROM clients, hw_drives"
	                    + " WHERE hw_drives.client_id = clients.client_id"
	                    + " AND hw_drives.drive_num = '"
	                    + driveNum
	                    + "'";
	    // Prefilled with empty strings, so a drive without a matching clients row comes back as
	    // four empty strings.
	    String[] info = new String[4];
	    info[0] = "";
	    info[1] = "";
	    info[2] = "";
	    info[3] = "";
	    ResultSet rs = null;
	    try {
	        rs = ServersDB.getInstance().executeQuery(st, query, false);
	        if (rs.next()) {
	            String loaderNum = rs.getString(1);
	            String driveType = rs.getString(2);
	            String device = rs.getString(3);
	            String name = rs.getString(4);
	            info[0] = loaderNum;
	            info[1] = driveType;
	            info[2] = device;
	            info[3] = name;
	        }
	    } catch (SQLException ex) {
	          sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getLoaderInfoByHwDriveNum: " + ex.getMessage());
	          throw new SQLQueryException(ex, query);
	    } finally {
	        ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
	    }
	    DataInfo dataInfo = new DataInfo();
	    dataInfo.addQuery(query);
	    dataInfo.setData(info);
	    return dataInfo;
	}

    /** Returns loader number and loader name of the drive. */
    public DataInfo getLoaderNumAndNameByHwDriveNum(String driveNum) throws SQLException {
        java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
        java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
        String query = "SELECT hw_loaders.loader_num, hw_loaders.name FROM hw_drives, hw_loaders"
                        + " WHERE hw_drives.loader_num = hw_loaders.loader_num"
                        + " AND hw_drives.drive_num='"
                        + driveNum
                        + "'";
        // A drive with no matching hw_loaders row, for example one without a loader, yields two
        // empty strings.
        String[] info = new String[2];
        info[0] = "";
        info[1] = "";
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, false);
            if (rs.next()) {
                String loaderNum = rs.getString(1);
                String name = rs.getString(2);
                info[0] = loaderNum;
                info[1] = name;
            }
        } catch (SQLException ex) {
              sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getLoaderNumAndNameByHwDriveNum: " + ex.getMessage());
              throw new SQLQueryException(ex, query);
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
        }
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(info);
        return dataInfo;
    }

	/** Counts the drives in the same drive group as the given drive. */
	public DataInfo getCountOfDriveNum(String driveNum) throws SQLException {
		// The subquery finds the drive's group and the outer count covers all drives in it; for an
		// unknown drive number the subquery gives NULL, grp_id = NULL matches nothing, and the
		// count is 0. The trailing semicolon is part of the stored query text.
		String query = "SELECT COUNT(drive_num) FROM hw_drives WHERE grp_id = "
										+ "(SELECT grp_id FROM hw_drives WHERE drive_num='"
										+ driveNum + "');";
		Integer result = retrieveCount(query);
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(result);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Same reading as getCountValue but public, boxed as Integer, and the query is logged at info
	 * level before it runs.
	 */
	public Integer retrieveCount(String query) throws SQLException {
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		int count = 0;
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.error("DB SQL Exception in AccountsHandler.retrieveAccountsCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return count;
	}

	public DataInfo getHWDrivesByMediaPoolName(String mediaPoolName) throws SQLException {
        // The subquery has to return a single drive_grp; in standard SQL, two media pools sharing
        // the name make it return several rows and the database raises an error, which is
        // rethrown. Data stays unset when the group has no drives.
        String query = "SELECT * FROM " + TABLE_NAME +" WHERE grp_id=(SELECT drive_grp FROM media_pools WHERE name='" + mediaPoolName+"')";
        int traceLevel = 2;
        Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
        HwDrive[] drives = v.toArray(new HwDrive[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        if (drives != null  && drives.length>0) {
            dataInfo.setData(drives);
        }
        return dataInfo;
	}

	public DataInfo getDriveNumsByDataStore(String dataStore) throws SQLException {
	    // Drive numbers whose data_store equals the argument, in drive_num order; no match gives
	    // an empty array.
	    String query = "SELECT * FROM " + TABLE_NAME +" WHERE data_store ='" + dataStore+"'" + " ORDER BY drive_num";
	    int traceLevel = 2;
	    Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
	    HwDrive[] drives = v.toArray(new HwDrive[v.size()]);
	    Vector<String> vv = new Vector<String>();
	    if (drives != null)
	    for (HwDrive drive : drives) {
	        vv.add(drive.getDriveNum());
	    }
	    String[] infos = vv.toArray(new String[vv.size()]);
	    DataInfo dataInfo = new DataInfo();
	    dataInfo.addQuery(query);
	    dataInfo.setData(infos);
	    return dataInfo;
	}

	public DataInfo getHwDriveByDataStore(String dataStore) throws SQLException {
        String query = "SELECT * FROM " + TABLE_NAME +" WHERE data_store ='" + dataStore+"'" ;
        int traceLevel = 2;
        Vector<HwDrive> v = retrieve(query.toString(), traceLevel);
        // All matching drives go into the data as an array, which stays unset when none match.
        HwDrive[] drives = v.toArray(new HwDrive[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        if (drives != null  && drives.length>0) {
            dataInfo.setData(drives);
        }
        return dataInfo;
	}

	public DataInfo getCountDrivesByDriveTypeAndDriveGroupId(String driveGrpId, String driveType)
			throws SQLException {
		java.sql.Connection conn = ServersDB.getInstance().getConnection(false);
		java.sql.Statement st = ServersDB.getInstance().createStatement(conn, false);
		// Count of drives in the group that have exactly this type; count(*) always returns one
		// row, so 0 means none.
		String query = "SELECT count(*) FROM hw_drives WHERE hw_drives.grp_id = '"
										+ driveGrpId + "' AND hw_drives.drive_type = '" + driveType + "'";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in TaskGroupRelationsHandler.getSloxInGrpCountFromTaskGroupRelations: "
							+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(Integer.valueOf(count));
		return dataInfo;
	}

	public DataInfo getDriveTypeFromHwDrives(String poolName) throws SQLException {
        // DISTINCT returns each type in the pool's group once; a pool name matching no pool makes
        // the subquery NULL and the result an empty array.
        String query = "SELECT DISTINCT drive_type FROM hw_drives WHERE grp_id=(SELECT drive_grp FROM media_pools WHERE name='"+poolName+"')";
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(getStringValues(query));
        return dataInfo;
	}

	/** Returns the drives whose type has the same generic type as the given drive. */
	public DataInfo getDriveNumsForTapeDriveType(String driveNum) throws SQLException {
	    // Works from the inside out: find the generic_type of the given drive through drive_types,
	    // collect every drive_type sharing that generic type, then list drives of those types with
	    // no data_store (NULL or empty). The number goes through sqlLiteral, so a null argument
	    // gives drive_num=NULL, which matches nothing and yields an empty array.
	    String query = "SELECT drive_num FROM hw_drives WHERE " +
	    		"drive_type IN " +
	    		"(SELECT drive_type FROM drive_types WHERE " +
	    		"generic_type IN (" +
	    		"SELECT generic_type FROM hw_drives,drive_types WHERE hw_drives.drive_type=drive_types.drive_type " +
	    		"AND drive_num="+sqlLiteral(driveNum)+")) " +
	    		"AND (data_store is NULL OR data_store='')";
	    DataInfo dataInfo = new DataInfo();
	    dataInfo.addQuery(query);
	    dataInfo.setData(getStringValues(query));
	    return dataInfo;
	}

	public DataInfo getDriveNumsForDiskHardDriveType(String driveNum) throws SQLException {
	    // Two columns are selected, but getStringValues reads only column 1, so the data holds
	    // just the drive numbers of drives sharing the given drive's type and having no
	    // data_store, in drive_num order; the number goes in without quotes.
	    String query = "SELECT drive_num,drive_type FROM hw_drives WHERE " +
	            "drive_type IN " +
	            "(SELECT drive_type FROM hw_drives WHERE  drive_num="+driveNum+") " +
	            "AND (data_store is NULL OR data_store='') ORDER BY drive_num";
	    DataInfo dataInfo = new DataInfo();
	    dataInfo.addQuery(query);
	    dataInfo.setData(getStringValues(query));
	    return dataInfo;
	}

    /** In a cyclic context SQL errors are only logged and null is returned. */
    private HwDrivePerf retrievePerf(String query, boolean cyclicContext) throws SQLException {
        // The cyclicContext flag is handed on to every ServersDB call, and the debug trace below
        // is skipped in that context.
        java.sql.Connection conn = ServersDB.getInstance().getConnection(cyclicContext);
        java.sql.Statement st = ServersDB.getInstance().createStatement(conn, cyclicContext);
        if (!cyclicContext)
            sesamLogger.debug("HwDrivesHandler.retrievePerf(query)...");
        HwDrivePerf info = null;
        ResultSet rs = null;
        try {
            rs = ServersDB.getInstance().executeQuery(st, query, cyclicContext);
            // Only the first row is mapped, and only four columns of it; no row leaves info null.
            if (rs.next()) {
                info = new HwDrivePerf();
                info.setDriveNum(rs.getString("drive_num"));
                info.setSts(rs.getString("sts"));
                info.setRun(rs.getString("run"));
                info.setThroughput(rs.getString("throughput"));
                info.setOriginalDriveNum(info.getDriveNum());
            }
        } catch (SQLException ex) {
            sesamLogger.warn("HwDrivesHandler.retrievePerf: " + ex.getMessage());
            if (!cyclicContext) {
                throw new SQLQueryException(ex, query);
            }
            // The finally block still closes the connection after this return. If the failure came
            // while reading columns, info has already been created, so the caller receives a
            // partly filled object rather than null.
            return info;
        } finally {
            ServersDB.getInstance().closeConnection(rs, st, conn, query, cyclicContext);
        }
        return info;
    }

    /**
     * Selects the full row but retrievePerf reads only drive_num, sts, run and throughput; with no
     * matching drive, and in a cyclic context also on SQL errors, the data can be null.
     */
    public DataInfo getHwDrivePerf(String driveNum, boolean cyclicContext) throws SQLException {
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM ");
        query.append(TABLE_NAME);
        query.append(" WHERE drive_num='");
        query.append(driveNum);
        query.append("'");
        HwDrivePerf info = retrievePerf(query.toString(), cyclicContext);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query.toString());
        dataInfo.setData(info);
        return dataInfo;
    }

}
