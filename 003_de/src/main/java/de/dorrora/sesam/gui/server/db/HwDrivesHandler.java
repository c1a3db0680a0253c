/*
 * Reads and writes rows of the hw_drives table, sometimes joined with drive_groups, media_pools
 * and clients, by building SQL text from caller strings passed through escape or numericLiteral.
 * Most queries go through a few shared helpers: retrieve maps whole rows into HwDrive objects,
 * retrieveDriveNum fills only the drive number, and getCountValue, getStringValue and
 * getStringValues read the first column. Each helper takes a statement from getDbConnection, runs
 * one query, and on success closes the statement and then the connection. Whole drive records are
 * written through HwDrivesRow, while single-column changes go through doUpdate(String) as plain
 * UPDATE statements.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Every method shares the dbConnection field, which getDbConnection replaces whenever it is null
 * or reports itself closed.
 */
public class HwDrivesHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "hw_drives";

	// doubles single quotes so a value can be embedded in a quoted SQL literal
	private static String escape(String value) {
		// For example, O'Brien becomes O''Brien. A null stays null, and string concatenation then
		// writes it into the query as the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	// renders a value for an unquoted numeric column: numbers as they are, anything else as a quoted literal
	private static String numericLiteral(String value) {
		if (value == null) {
			return "null";
		}
		// Trimming lets " 12 " become 12, and -1.5 passes as it is. Text such as 1e3 or abc fails
		// the pattern and is returned quoted, as '1e3' or 'abc'.
		String trimmed = value.trim();
		if (trimmed.matches("-?\\d+(\\.\\d+)?")) {
			return trimmed;
		}
		return "'" + escape(value) + "'";
	}

	public HwDrive[] retrieveHwDrives() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY hw_drives.drive_num");
		int traceLevel = 2;
		// The Vector is raw, so toArray with a correctly sized HwDrive array gives the typed
		// result. No rows gives a zero-length array, not null.
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos = (HwDrive[]) v.toArray(new HwDrive[v.size()]);
		return infos;
	}
	
	public HwDrive[] retrieveHwDrives(String name) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE name='");
		query.append(escape(name));
		query.append("'");
		query.append(" ORDER BY drive_num");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos = (HwDrive[]) v.toArray(new HwDrive[v.size()]);
		return infos;
	}

	public HwDrive[] retrieveHwDrivesByGrpId(String grpId) throws SQLException {
		StringBuffer query = new StringBuffer();
		// The join keeps only drives whose grp_id also appears in drive_groups, so drives with no
		// matching group row are left out.
		query.append("SELECT * FROM hw_drives, drive_groups ");
		query.append(" WHERE hw_drives.grp_id = drive_groups.grp_id");
		query.append(" AND drive_groups.grp_id='");
		query.append(escape(grpId));
		query.append("'");
		query.append(" ORDER BY hw_drives.drive_num");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos = (HwDrive[]) v.toArray(new HwDrive[v.size()]);
		return infos;
	}
	
	public HwDrive[] retrieveHwDrivesByMediaPoolName(String poolName) throws SQLException {
		StringBuffer query = new StringBuffer();
		// Only drive_num is selected, which is why this goes through retrieveDriveNum instead of
		// retrieve. retrieve would fail on the missing columns. DISTINCT removes repeats when
		// several media_pools rows with this name join to the same drive.
		query.append("SELECT DISTINCT hw_drives.drive_num");
		query.append(" FROM hw_drives, media_pools");
		query.append(" WHERE (media_pools.drive_grp = hw_drives.grp_id)");
		query.append(" AND (media_pools.name='");
		query.append(escape(poolName));
		query.append("')");
		query.append(" ORDER BY hw_drives.drive_num");
		
		Vector v = retrieveDriveNum(query.toString());
		HwDrive[] infos = (HwDrive[]) v.toArray(new HwDrive[v.size()]);
		return infos;
	}
	
	/**
	 * Builds HwDrive objects that carry only the drive number, one per result row, in query order.
	 * Every other field stays at whatever a new HwDrive holds.
	 */
	private Vector retrieveDriveNum(String query) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				HwDrive info = new HwDrive();
				info.setDriveNum(rs.getString("drive_num"));
				v.add(info);
			}
			rs.close();
			// Closing the connection here means the next getDbConnection call sees it closed and
			// opens a new ServersDBConnection.
			st.close();getDbConnection().close();;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * Maps each result row to a HwDrive by column name, so the query must return every column read
	 * below. For that reason callers pass SELECT * on hw_drives, or a join that includes its
	 * columns.
	 */
	private Vector retrieve(String query, int traceLevel) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				HwDrive info = new HwDrive();
				info.setDriveNum(rs.getString("drive_num"));
				info.setDevice(rs.getString("device"));
				info.setClientId(rs.getString("client_id"));
				info.setTyp(rs.getString("typ"));
				info.setName(rs.getString("name"));
				info.setLoaderNum(rs.getString("loader_num"));
				info.setKompress(rs.getString("kompress"));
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
				info.setCleanBit(rs.getString("clean_bit"));
				info.setLoaderDrive(rs.getString("loader_drive"));
				info.setPath(rs.getString("path"));
				info.setBlockSize(rs.getString("block_size"));
				info.setSmsNr(rs.getString("sms_nr"));
				info.setSegmentSize(rs.getString("segment_size"));
				// Records the drive number as it was loaded, so later edits to driveNum still
				// leave the loaded value available to whoever writes the record back.
				info.setOriginalDriveNum(info.getDriveNum());
				v.add(info);
			}
			rs.close();
			st.close();getDbConnection().close();;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * Goes through every element even after a failure and returns false if any single write
	 * failed. An empty array returns true.
	 */
	public Boolean saveHwDrives(HwDrive[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			HwDrive info = infos[i];
			boolean success = true;
			// The flags are checked in this order, so delete wins over insert and insert wins over
			// update. An element with none of them set counts as a success.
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

	private boolean doDelete(HwDrive info) throws SQLException {
		// The delete is keyed only by drive_num, so the other fields of info do not affect which
		// row is removed.
		HwDrivesRow row = new HwDrivesRow(getDbConnection());
		row.addWhereCondition("drive_num", info.getDriveNum());
		boolean success = row.deleteRow();
		return success;
	}

	private boolean doInsert(HwDrive info) throws SQLException {
		HwDrivesRow row = new HwDrivesRow(getDbConnection());
		row.setInfo(info);
		row.addWhereCondition("drive_num", info.getDriveNum());
		// Inserts only when no row with this drive number is counted. A duplicate drive number
		// returns false without writing anything.
		if (row.getRowCount() == 0) {
			return (row.insertInfo());
		}
		return false;
	}

	private boolean doUpdate(HwDrive info) throws SQLException {
		HwDrivesRow row = new HwDrivesRow(getDbConnection());
		// Which row the update targets is decided inside HwDrivesRow from the info it is given,
		// since no WHERE condition is added here.
		row.setInfo(info);
		return (row.updateInfo());
	}

	/**
	 * Counts hw_drives rows whose exec column equals the argument.
	 */
	public Integer retrieveHwDrivesCount(String exec) throws SQLException {
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE exec='" + escape(exec)
				+ "'";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			// count(*) yields exactly one row, so the 0 default stays only if the driver returns
			// no row at all.
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();getDbConnection().close();;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.retrieveHwDrivesCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	/**
	 * Gives the drive numbers of all drives, in drive_num order, by reusing the full-row query.
	 */
	public String[] getDriveNumsFromHwDrives() throws SQLException {
		Vector v = new Vector();
		HwDrive[] hwDrives = retrieveHwDrives();
		for (int i = 0; i < hwDrives.length; i++) {
			HwDrive drives = hwDrives[i];
			v.add(drives.getDriveNum());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
        return infos;
	}

	public String[] getDriveNumsByGrpId(String grpId) throws SQLException {
		Vector v = new Vector();
		HwDrive[] hwDrives =retrieveHwDrivesByGrpId(grpId);
		if (hwDrives!=null){
			for (int i = 0; i < hwDrives.length; i++) {
				HwDrive drives = hwDrives[i];
				v.add(drives.getDriveNum());
			}
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
	    return infos;
	}
	
	public String[] getDriveNumByMediaPoolName(String poolName) throws SQLException {
		Vector v = new Vector();
		HwDrive[] hwDrives =retrieveHwDrivesByMediaPoolName(poolName);
		if (hwDrives!=null){
			for (int i = 0; i < hwDrives.length; i++) {
				HwDrive drive = hwDrives[i];
				v.add(drive.getDriveNum());
			}
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
	    return infos;
	}

	/**
	 * Looks up one drive by number and returns null when none matches. cyclicContext only changes
	 * the traceLevel handed to retrieve.
	 */
	public HwDrive getHwDrive(String driveNum, boolean cyclicContext)
			throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE drive_num='");
		query.append(escape(driveNum));
		query.append("'");
		int traceLevel = 2;
		if (cyclicContext) {
			traceLevel = 3;
		}
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive info = new HwDrive();
		try {
			// firstElement throws NoSuchElementException on an empty Vector, which turns "no such
			// drive" into a null result. If several rows share the number, the first returned is
			// used.
			info = (HwDrive) v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return info;
	}

	/**
	 * Opens a connection lazily. Because the query helpers close the connection after each
	 * successful query, a new ServersDBConnection is usually created for every call.
	 */
	public ServersDBConnection getDbConnection() {
		if (dbConnection==null || dbConnection.isClosed()){
			try {
				// If construction throws, the stack trace is printed and the previous value is
				// returned, which is null or a closed connection.
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	/**
	 * An injected connection is kept only until a later getDbConnection call finds isClosed true,
	 * after which a new one replaces it.
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Returns the typ of the first drive on the given loader, or null when the loader has none.
	 * There is no ORDER BY, so with several drives the database's row order decides which typ is
	 * returned.
	 */
	public String getDrivesTypFromHwDrives(String loaderNum) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE loader_num='");
		query.append(escape(loaderNum));
		query.append("'");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive info = new HwDrive();
		try {
			info = (HwDrive) v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return info.getTyp();
	}

	/**
	 * Returns the drive number of the first drive carrying this label, or null when none does.
	 */
	public String getDriveNumFromHwDrives(String label) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE label='");
		query.append(escape(label));
		query.append("'");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive info = new HwDrive();
		try {
			info = (HwDrive) v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return info.getDriveNum();
	}

	/**
	 * This overload filters by client_id, unlike the no-argument version that lists every drive.
	 * Results come in database order because the query has no ORDER BY.
	 */
	public String[] getDriveNumsFromHwDrives(String clientId) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE client_id='");
		query.append(escape(clientId));
		query.append("'");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive[] drives = (HwDrive[]) v.toArray(new HwDrive[v.size()]);
		Vector vv = new Vector();
		for (int i = 0; i < drives.length; i++) {
			HwDrive drive = drives[i];
			vv.add(drive.getDriveNum());
		}
		String[] infos = (String[]) vv.toArray(new String[vv.size()]);
		return infos;
	}

	/**
	 * Counts the drives in a group whose typ is exactly DISK_HARD.
	 */
	public int getHwDrivesCount(String grpId) throws SQLException {
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE grp_id = '"
				+ escape(grpId) + "'" + " AND ((" + TABLE_NAME + ".typ='"
				+ "DISK_HARD" + "'))";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();getDbConnection().close();;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getHwDrivesCount: " + ex.getMessage());
		}
		return count;
	}

	public int getHwDrivesCountByClientId(String clientId) throws SQLException {
		String query = "SELECT count(*) FROM " + TABLE_NAME
				+ " WHERE client_id = '" + escape(clientId) + "'";
		return getCountValue(query);
	}

	/**
	 * Returns the integer in the first column of the first row. SQL errors are logged and thrown
	 * again to the caller.
	 */
	private int getCountValue(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getCountValue: " + ex.getMessage());
			throw ex;
		}
		return count;
	}

	/**
	 * Returns the first column of the first row as text, or null when the query yields no row or
	 * the value itself is null.
	 */
	private String getStringValue(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		String result = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				result = rs.getString(1);
			}
			rs.close();
			st.close();getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getStringValue: " + ex.getMessage());
		}
		return result;
	}

	/**
	 * Collects the first column of every row in result order. No rows gives an empty array.
	 */
	private String[] getStringValues(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		Vector v = new Vector();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			rs.close();
			st.close();getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getStringValues: " + ex.getMessage());
			throw ex;
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	public HwDrive[] getHwDrivesByClientId(String clientId) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE client_id='");
		query.append(escape(clientId));
		query.append("' ORDER BY drive_num");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos = (HwDrive[]) v.toArray(new HwDrive[v.size()]);
		return infos;
	}

	public HwDrive[] getHwDrivesByName(String name) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE name='");
		query.append(escape(name));
		query.append("' ORDER BY drive_num");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive[] infos = (HwDrive[]) v.toArray(new HwDrive[v.size()]);
		return infos;
	}

	/**
	 * Goes through getHwDrive, so a missing drive gives null rather than an exception.
	 */
	public String getLabelFromHwDrives(String driveNum) throws SQLException {
		boolean cyclicContext = false;
		HwDrive drive = getHwDrive(driveNum, cyclicContext);
	    if (drive == null) {
			return null;
		}
	    return drive.getLabel();
	}

	public String getLoaderNumFromHwDrives(String driveNum) throws SQLException {
		boolean cyclicContext = false;
		HwDrive drive = getHwDrive(driveNum, cyclicContext);
		if (drive == null) {
			return null;
		}
		return drive.getLoaderNum();
	}

	/**
	 * COUNT(drive_num) counts only rows whose drive_num is not null, while count(*) in the other
	 * count methods counts every matching row.
	 */
	public int getDriveNumsCountFromHwDrives(String clientId)
		throws SQLException {
		String query = "SELECT COUNT(drive_num) FROM " + TABLE_NAME
				+ " WHERE client_id='" + escape(clientId) + "'";
		return getCountValue(query);
	}

	/**
	 * Unlike the similar lookups, this returns a raw Vector of drive number strings, in drive_num
	 * order.
	 */
	public Vector getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE loader_num = '"
				+ escape(loaderNum) + "'" + " ORDER BY drive_num";
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive[] drives = (HwDrive[]) v.toArray(new HwDrive[v.size()]);
		Vector vv = new Vector();
		for (int i = 0; i < drives.length; i++) {
			HwDrive drive = drives[i];
			vv.add(drive.getDriveNum());
		}
		return vv;
	}

	/**
	 * Finds the drive numbers of drives on one client that use one device path. Both values are
	 * quoted as text.
	 */
	public String[] getDriveNumsByHwDrive
		(	String clientID, String device
		) throws SQLException {
		
		String query = "SELECT " + "drive_num" + " FROM " + TABLE_NAME 
		+ " WHERE (" + TABLE_NAME + ".client_id='" + escape(clientID) + "')"
		+ " AND (" + TABLE_NAME + ".device" + "='" + escape(device) + "')";
		
		return getStringValues(query);
	}

	public String[] getDriveNumsByLoader (	String loaderNum, String loaderDrive) 
	throws SQLException {
	
		// loader_num and loader_drive are compared as unquoted numbers. For example, loaderNum "3"
		// and loaderDrive " 0 " give loader_num=3 AND loader_drive=0.
		String query = "SELECT " + "drive_num" + " FROM " + TABLE_NAME 
		+ " WHERE (" + TABLE_NAME + ".loader_num=" + numericLiteral(loaderNum) + ")"
		+ " AND (" + TABLE_NAME + ".loader_drive=" + numericLiteral(loaderDrive) + ")";
		
		return getStringValues(query);
	}
	
	public HwDrive[] getHwDrives() throws SQLException {
		return retrieveHwDrives();
	}

	public String getLoaderDriveFromHwDrives(String driveNum) throws SQLException {
		boolean cyclicContext = false;
		HwDrive drive = getHwDrive(driveNum, cyclicContext);
	    if (drive == null) {
	      return null;
		}
	    return drive.getLoaderDrive();
	}

	public String[] getLoaderDrivesFromHwDrivesByName(String name) throws SQLException {
		HwDrive[] drives = getHwDrivesByName(name);
		Vector v = new Vector();
		if (drives == null) {
			return null;
		}
		for (int i = 0; i < drives.length; i++) {
			HwDrive drive = drives[i];
			v.add(drive.getLoaderDrive());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * MAX returns one row even on an empty table, with a null value, so the result is then null.
	 */
	public String getMaxDriveNumFromHwDrives() throws SQLException {
		String query = "SELECT MAX(drive_num) FROM " + TABLE_NAME;
		return getStringValue(query);
	}

	/**
	 * Returns the typ of whichever drive in the group the database lists first, or null when the
	 * group has no drives.
	 */
	public String getTypFromHwDrives(String grpId) throws SQLException {
		String query = "SELECT typ FROM " + TABLE_NAME + " WHERE grp_id = '"
				+ escape(grpId) + "'";
		return getStringValue(query);
	}

	/**
	 * Returns {client_id, client name, grp_id, grp_name} for the drive. All three tables must
	 * match for the drive to be found.
	 */
	public String[] getClientIdAndNameByHwDriveNum(String driveNum) throws SQLException {
    	String q = "SELECT hw_drives.client_id, clients.name, drive_groups.grp_id, drive_groups.grp_name" +
    			" FROM hw_drives, clients, drive_groups" +
				" WHERE hw_drives.client_id = clients.client_id AND hw_drives.grp_id = drive_groups.grp_id" + 
				" AND hw_drives.drive_num='" + 
				escape(driveNum) +
				"'";
		// Empty strings are the result when no row matches. A matching row with null columns puts
		// null into those slots instead.
		String[] info = new String[4];
		info[0] = "";info[1] = "";info[2] = "";info[3] = "";
		Statement st = getDbConnection().getConnectionStatement();
	    try{
	      sesamLogger.info("DB SQL Executing: '" + q + "'");
	      ResultSet rs = st.executeQuery(q);
	      if (rs.next()) {
	        String clientId = rs.getString(1);
	        String name = rs.getString(2);
	        String grpId = rs.getString(3);
	        String grpName = rs.getString(4);
	        info[0] = clientId;info[1] = name;info[2] = grpId;info[3] = grpName;
	      }
			rs.close();
			st.close();getDbConnection().close();;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getClientIdAndNameByHwDriveNum: " + ex.getMessage());
			throw ex;
		}
	    return info;
	}

	public boolean insertHwDrive(HwDrive hwDrive) throws SQLException {
		return doInsert(hwDrive);
	}

	public boolean updateHwDrive(HwDrive hwDrive) throws SQLException {
		hwDrive.setOriginalDriveNum(hwDrive.getDriveNum());
		return doUpdate(hwDrive);
	}

	/**
	 * executeUpdate returns the number of rows changed, so this returns true whenever the
	 * statement runs, including when zero rows matched. SQL errors are thrown again.
	 */
	private boolean doUpdate(String sql) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		int result = -1;
		try {
			sesamLogger.info("DB SQL Executing: '" + sql + "'");
			result = st.executeUpdate(sql);
			st.close();getDbConnection().close();;

			return (result >= 0);
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.updateHwDriveLoaderDrive: " + ex.getMessage());
			throw ex;
		}
	}

	/**
	 * Sets loader_drive for every drive with this name. For example, loaderDrive "2" and name "d1"
	 * give SET loader_drive=2 WHERE name='d1'.
	 */
	public boolean updateHwDriveLoaderDrive(String loaderDrive, String name) throws SQLException {
		String sql = "UPDATE " + TABLE_NAME + " SET loader_drive="
				+ numericLiteral(loaderDrive) + " WHERE name='" + escape(name) + "'";
		return doUpdate(sql);
	}

	/**
	 * Rewrites typ on every drive in the group at once.
	 */
	public boolean updateHwDriveTyp(String typ, String grpId) throws SQLException {
		String sql = "UPDATE " + TABLE_NAME + " SET typ='" + escape(typ) + "'"
				+ " WHERE grp_id='" + escape(grpId) + "'";
		return doUpdate(sql);
	}
	
	/**
	 * Gives the same drive numbers as getDriveNumsByGrpId, but reads hw_drives alone without the
	 * drive_groups join and without ordering.
	 */
	public String[] getDriveNumsFromHwDrivesByGrpId(String grpId) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE grp_id ");
		query.append("='");
		query.append(escape(grpId));
		query.append("'");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		HwDrive[] drives = (HwDrive[]) v.toArray(new HwDrive[v.size()]);
		Vector vv = new Vector();
		if (drives != null) {
			for (int i = 0; i < drives.length; i++) {
				HwDrive drive = drives[i];
				vv.add(drive.getDriveNum());
			}
		}
		String[] infos = (String[]) vv.toArray(new String[vv.size()]);
		return infos;
	}
	
	/**
	 * DISTINCT returns each loader_drive value once, even when several drives in the group share
	 * it.
	 */
	public String[] getLoaderDrivesFromHwDrivesByGrpId(String grpId) throws SQLException {
		String query = "SELECT DISTINCT loader_drive"
				+ " FROM " + TABLE_NAME
				+ " WHERE grp_id ='" + escape(grpId)+ "'";
		return getStringValues(query);
	}

	public int getHwDrivesCountByGrpId(String grpId) throws SQLException {
		
    	String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE grp_id = '" + escape(grpId) + "'";
    	return getCountValue(query);
	}
	
	/**
	 * Links pool to drives through drive_groups, so a pool whose drive_grp has no drive_groups row
	 * yields no drives.
	 */
	public String[] getDriveNumsByMediaPoolsName(String name) throws SQLException {
		String query = "SELECT hw_drives.drive_num"
				+ " FROM drive_groups, hw_drives, media_pools"
				+ " WHERE hw_drives.grp_id = drive_groups.grp_id"
				+ " AND drive_groups.grp_id = media_pools.drive_grp"
				+ " AND media_pools.name='" + escape(name) + "'";
		return getStringValues(query);
	}
	
	/**
	 * Returns {loader_num, typ, device, client name} for the drive, or four empty strings when the
	 * drive has no row joined to clients.
	 */
	public String[] getLoaderInfoByHwDriveNum(String driveNum) throws SQLException {
		String query = "SELECT loader_num, typ, device, clients.name"
				+ " FROM clients, hw_drives"
				+ " WHERE hw_drives.client_id = clients.client_id"
				+ " AND hw_drives.drive_num = '" + escape(driveNum) + "'";
		String[] info = new String[4];
		info[0] = "";info[1] = "";info[2] = "";info[3] = "";
		Statement st = getDbConnection().getConnectionStatement();
		try{
	      sesamLogger.info("DB SQL Executing: '" + query + "'");
	      ResultSet rs = st.executeQuery(query);
	      if (rs.next()) {
	        String loaderNum = rs.getString(1);
	        String typ = rs.getString(2);
	        String device = rs.getString(3);
	        String name = rs.getString(4);
	        info[0] = loaderNum;info[1] = typ;info[2] = device;info[3] = name;
	      }
			rs.close();
			st.close();getDbConnection().close();;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwDrivesHandler.getLoaderInfoByHwDriveNum: " + ex.getMessage());
			throw ex;
		}
		return info;
	}	
}
