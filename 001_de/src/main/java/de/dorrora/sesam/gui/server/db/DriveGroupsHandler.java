/*
 * Reads and writes drive group rows for the server and wraps each result in a DataInfo that also
 * carries the SQL it ran. Lookups go through the retrieve overloads, which bind string parameters,
 * map each row of drive_groups columns to a DriveGroup and close the connection, statement and
 * result set in a finally block. Single-value and name or id list methods reduce those DriveGroup
 * arrays further. Writes go through DriveGroupsRow: saveDriveGroupss picks delete, insert or
 * update from each item's flags, and inserts first check that no row with that grp_id exists.
 * Default interface data comes from two extra RemoteData lookups per group.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.DefaultInterfaceInfo;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DriveGroupsHandler {

	private final SesamLogger	sesamLogger				= SesamLogger.getInstance();

	private static final String	TABLE_NAME				= "drive_groups";

	private DataInfo retrieveDriveGroupsByMediaPool(String mediaPool) throws SQLException {
		// Joins each media pool to its drive group through media_pools.drive_grp, so a pool name
		// yields the one group it points to, or nothing.
		String query = "SELECT * FROM drive_groups, media_pools WHERE media_pools.name=?"
				+ "   AND drive_groups.grp_id = media_pools.drive_grp";
		// The shared mapper reads only drive_groups columns by name, so the joined media_pools
		// columns are ignored.
		Vector v = retrieve(query, new String[] { mediaPool });
		DriveGroup[] infos = (DriveGroup[]) v.toArray(new DriveGroup[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
	
	/**
	 * Fill a Vector with DriveGroup Info-Objects from the DB.
	 * @param query  The query to execute.
	 */
	private Vector retrieve(String query) throws SQLException {
		return retrieve(query, new String[0]);
	}

	/**
	 * Fill a Vector with DriveGroup Info-Objects from the DB.
	 * @param query  The query to execute.
	 * @param params  The values for the placeholders of the query.
	 */
	private Vector retrieve(String query, String[] params) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = conn.prepareStatement(query);
		// Rows are collected in result order; an empty result gives an empty Vector, not null.
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			// Parameters bind in array order to the 1-based placeholders, always as strings; the
			// array length must match the number of placeholders in the query.
			for (int i = 0; i < params.length; i++) {
				st.setString(i + 1, params[i]);
			}
			rs = st.executeQuery();
			while (rs.next()) {
				DriveGroup info = new DriveGroup();
				info.setGrpId(rs.getString("grp_id"));
				info.setGrpName(rs.getString("grp_name"));
				info.setSmsFlag(rs.getString("sms_flag"));
				info.setRestoreDrive(rs.getString("restore_drive"));
				info.setText(rs.getString("text"));
				info.setDefaultIName(rs.getString("default_i_name"));
				// Keeps the loaded key apart from grpId, so the DriveGroup overload of doDelete
				// can still match the stored row after a caller has edited grpId.
				info.setOriginalGrpId(info.getGrpId());
				v.add(info);
			}
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DriveGroupsHandler.retrieve: " + ex.getMessage());
			// The exception is rethrown wrapped with the query text; the finally block still
			// releases the connection.
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}
	
	/**
	 *
	 * @param grpName  The name of the grpName to delete
	 * @return  DataInfo with flag true if success else false
	 */
	private DataInfo doDelete(String grpName) throws SQLException {
		DriveGroupsRow row = new DriveGroupsRow();
		row.addWhereCondition("grp_name", grpName);
		// The null argument is passed through to DriveGroupsRow; every row with that grp_name is
		// targeted, whatever its grp_id.
		DataInfo success = row.deleteRow(null);
		return success;
	}
	
	public DataInfo deleteByGrpName(String grpName) throws SQLException {
		return doDelete(grpName);
	}
	
	/**
	 * @param infos  The array of DriveGroup to store
	 * @return  Boolean, if save was error free true, else false
	 */
	public Boolean saveDriveGroupss(DriveGroup[] infos) throws SQLException {
		// Delete wins over insert, and insert over update, when an item carries more than one
		// flag. An item with none of them counts as successful. The loop goes on after a failure,
		// so earlier writes stay in place. An empty array returns true.
		boolean success;
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			DriveGroup info = infos[i];
			success = true;
			if (info.isDelete()) {
				success = doDelete(info).getFlag();
			}
			else if (info.isInsert()) {
				success = doInsert(info).getFlag();
			}
			else if (info.isUpdate()) {
				success = doUpdate(info).getFlag();
			}
			if (!success) {
				allSuccessful = false;
			}
		}
		return new Boolean(allSuccessful);
	}
	
	/**
	 *
	 * @param info  The drive group to delete
	 * @return  DataInfo with flag true if success else false
	 */
	private DataInfo doDelete(DriveGroup info) throws SQLException {
		DriveGroupsRow row = new DriveGroupsRow();
		// Matches on the original grp_id when one was loaded, unlike the overload above, which
		// matches on grp_name.
		row.addWhereCondition("grp_id", info.getOriginalGrpId() != null ? info.getOriginalGrpId() : info.getGrpId());
		DataInfo success = row.deleteRow(null);
		return success;
	}
	
	private DataInfo doInsert(DriveGroup info) throws SQLException {
		DriveGroupsRow row = new DriveGroupsRow();
    row.setInfo(info);
    row.addWhereCondition("grp_id", info.getGrpId());
    // Insert runs only when no row with this grp_id exists. Otherwise it returns a false flag with
    // an empty string and writes nothing, so a duplicate id in saveDriveGroupss makes the overall
    // result false.
    if (row.getRowCount()==0) {
    	return row.insertInfo(null);
    } else {
    	return new DataInfo(false, new String());
    }
	}
	
	private DataInfo doUpdate(DriveGroup info) throws SQLException {
		DriveGroupsRow row = new DriveGroupsRow();
    row.setInfo(info);
    // The rows it matches are decided inside DriveGroupsRow from the info that was set.
    return row.updateInfo(null);
	}
	
	/**
	 * Extracts the count of rows of the select statement.
	 * @param query  The query to execute.
	 * @return  The count of the executed query.
	 */
	private int getCountValue(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			// Only the first column of the first row is read. No row leaves 0, and an SQL NULL
			// also reads as 0 through getInt, so max(grp_id) on an empty table gives 0.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		}
		catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in DriveGroupsHandler.getCountValue: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return count;
	}
	
	public DataInfo getDriveGroupsByMediaPool(String name) throws SQLException {
		DataInfo dataInfo = retrieveDriveGroupsByMediaPool(name);
		DriveGroup[] driveGroups = (DriveGroup[]) dataInfo.getData();
		// Collapses the array to its first element. With no matching pool the data is null rather
		// than an empty array.
		if (driveGroups == null || driveGroups.length == 0) {
			dataInfo.setData(null);
		} else {
			DriveGroup info = driveGroups[0];
			dataInfo.setData(info);
		}
		return dataInfo;
	}

	public DataInfo getDriveGroups()throws SQLException {
		String query = "SELECT * FROM drive_groups ORDER BY grp_name";
		Vector v = retrieve(query);
		DriveGroup[] infos = (DriveGroup[]) v.toArray(new DriveGroup[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getDriveNumAndNamesByDriveGrpId(String grpId) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		// Each entry is a String[3] of {drive_num, client name, drive name}, ordered by drive_num,
		// for drives in the given group only. A drive whose client_id has no clients row is left
		// out by the join.
		String query = "SELECT hw_drives.drive_num, clients.name, hw_drives.name "
				+ " FROM clients, drive_groups, hw_drives "
				+ " WHERE drive_groups.grp_id = hw_drives.grp_id "
				+ " AND hw_drives.client_id = clients.client_id "
				+ " AND drive_groups.grp_id=? ORDER BY hw_drives.drive_num";
		PreparedStatement st = conn.prepareStatement(query);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			st.setString(1, grpId);
			rs = st.executeQuery();
			while (rs.next()) {
				String[] info = new String[3];
				info[0] = rs.getString(1);
				info[1] = rs.getString(2);
				info[2] = rs.getString(3);
				v.add(info);
			}
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DriveGroupsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(v);
		return dataInfo;
	}

	public DataInfo getGrpIdFromDriveGroups(String grpName) throws SQLException {
		String query = "SELECT * FROM drive_groups WHERE grp_name=?";
		Vector v = retrieve(query, new String[] { grpName });
		DataInfo dataInfo = new DataInfo();
		// Returns only the grp_id of the first row with that name as data, or null when none
		// matches.
		if (v.isEmpty()) {
			dataInfo.setData(null);
		} else {
			DriveGroup info = (DriveGroup) v.firstElement();
			dataInfo.setData(info.getGrpId());
		}
		dataInfo.addQuery(query);
		return dataInfo;
	}

	public DataInfo getTypFromDriveGroups(String grpName) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		String query = "SELECT DISTINCT hw_drives.drive_type FROM drive_groups, hw_drives "
				+ "WHERE (drive_groups.grp_id = hw_drives.grp_id) "
				+ "AND (drive_groups.grp_name=?)";
		PreparedStatement st = conn.prepareStatement(query);
		String info = null;
		ResultSet rs = null;
		try {
			st.setString(1, grpName);
			rs = st.executeQuery();
			// DISTINCT can yield several drive types for one group, but only the first returned
			// row is kept. A group with no drives gives null.
			if (rs.next()) {
				info = rs.getString(1);
			}
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DriveGroupsHandler.getTypFromDriveGroups: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	public DataInfo getDriveGroupByGrpId(String grpId) throws SQLException {
		String query = "SELECT * FROM drive_groups WHERE grp_id = ?";
		Vector v = retrieve(query, new String[] { grpId });
		DriveGroup info;
		// Returns the first matching DriveGroup itself, or null, unlike getDriveGroupByName, which
		// returns an array.
		if (v.isEmpty()) {
			info = null;
		} else {
			info = (DriveGroup) v.firstElement();
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	public DataInfo getGrpNamesFromDriveGroups() throws SQLException {
		DataInfo dataInfo = getDriveGroups();
		DriveGroup[] driveGroups = (DriveGroup[]) dataInfo.getData();
		if (driveGroups == null) {
			dataInfo.setData(null);
		} else {
			// Names follow the grp_name order of getDriveGroups.
			Vector v = new Vector();
			for (int i = 0; i < driveGroups.length; i++) {
				DriveGroup group = driveGroups[i];
				v.add(group.getGrpName());
			}
			String[] infos = (String[]) v.toArray(new String[v.size()]);
			dataInfo.setData(infos);
		}
		return dataInfo;
	}

	public DataInfo getDriveGroupByMediaPoolsId(String poolId) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM drive_groups, media_pools");
		sb.append(" WHERE media_pools.drive_grp = drive_groups.grp_id");
		String[] params;
		// A null id must become "is null", because "= ?" bound to null matches no row in SQL. No
		// parameter is bound in that case.
		if (poolId == null) {
			sb.append(" AND media_pools.pool_id is null");
			params = new String[0];
		} else {
			sb.append(" AND media_pools.pool_id=?");
			params = new String[] { poolId };
		}
		String query = sb.toString();
		Vector v = retrieve(query, params);
		DataInfo dataInfo = new DataInfo();
		if (v == null || v.size() == 0) {
			dataInfo.setData(null);
		} else {
			DriveGroup info = (DriveGroup) v.firstElement();
			dataInfo.setData(info);
		}
		dataInfo.addQuery(query);
		return dataInfo;
	}

	public DataInfo getMaxGrpIdFromDrivesGroups() throws SQLException {
		String query = "SELECT max(grp_id) FROM drive_groups";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		// getCountValue reads the single max value, so the data is the highest grp_id as an
		// Integer. For example, ids 1, 4 and 7 give 7, and an empty table gives 0.
		dataInfo.setData(new Integer(getCountValue(query)));
		return dataInfo;
	}

	public DataInfo insertDriveGroup(DriveGroup driveGroup) throws SQLException {
		// A false flag here means a group with this grp_id already exists.
		DataInfo dataInfo = doInsert(driveGroup);
		return dataInfo;
	}

	public DataInfo updateDriveGroup(DriveGroup driveGroup) throws SQLException {
		DataInfo dataInfo = doUpdate(driveGroup);
		return dataInfo;
	}

	public DataInfo getGrpIdsFromDriveGroups() throws SQLException {
		DataInfo dataInfo = getDriveGroups();
		DriveGroup[] driveGroups = (DriveGroup[]) dataInfo.getData();
		if (driveGroups == null) {
			dataInfo.setData(null);
		} else {
			Vector v = new Vector();
			// Ids are collected in the grp_name order of getDriveGroups, not in id order.
			for (int i = 0; i < driveGroups.length; i++) {
				DriveGroup group = driveGroups[i];
				v.add(group.getGrpId());
			}
			String[] infos = (String[]) v.toArray(new String[v.size()]);
			dataInfo.setData(infos);
		}
		return dataInfo;
	}

	public DataInfo getGrpIdsFromDriveGroupsByDriveType(String driveType, boolean emptyDriveGroups) throws SQLException {
		String query = "";
		DataInfo dataInfo = getDriveGroups();
		DriveGroup[] driveGroups = (DriveGroup[]) dataInfo.getData();
		if (driveGroups == null) {
			dataInfo.setData(null);
		} else {
			// Builds the same list as getGrpIdsFromDriveGroups: the grp_id of every drive group in
			// grp_name order.
			Vector v = new Vector();
			for (int i = 0; i < driveGroups.length; i++) {
				DriveGroup group = driveGroups[i];
				v.add(group.getGrpId());
			}
			String[] infos = (String[]) v.toArray(new String[v.size()]);
			dataInfo.setData(infos);
		}
		return dataInfo;
	}

	private String[] getInterfaces(String grpName) throws SQLException {
		RemoteData remoteData = new RemoteData();
		String[] result = (String[]) remoteData.getINamesFromInterfaces(grpName).getData();
		return result;
	}

	private String getDefaultInterface(String grpName) throws SQLException {
		// The defaults key is the fixed prefix followed by the group name, read for one fixed user
		// name.
		String key = "default_interface_" + grpName;
		String userName = "sesam";
		RemoteData remoteData = new RemoteData();
		String result = (String) remoteData.getDefaultsValue(key, userName).getData();
		return result;
	}
	
	public DataInfo getDefaultInterfaceInfos() throws SQLException {
		DataInfo dataInfo = getDriveGroups();
		DriveGroup[] driveGroups = (DriveGroup[]) dataInfo.getData();
		if (driveGroups == null) {
			dataInfo.setData(null);
		} else {
			Vector v = new Vector();
			// Each group costs two further lookups through RemoteData, so the cost grows with the
			// number of groups.
			for (int i = 0; i < driveGroups.length; i++) {
				DefaultInterfaceInfo info = new DefaultInterfaceInfo();
				DriveGroup driveGroup = driveGroups[i];
				info.setDriveGroup(driveGroup);
				String[] interfaces = getInterfaces(driveGroup.getGrpName());
				// Interfaces are set only when at least one exists. The user-defined interface is
				// set even when the lookup returned null.
				if (interfaces != null && interfaces.length > 0) {
					info.setInterfaces(interfaces);
				}
				String userDefinedInterface = getDefaultInterface(driveGroup.getGrpName());
				info.setUserDefinedInterface(userDefinedInterface);
				v.add(info);
			}
			DefaultInterfaceInfo[] infos = (DefaultInterfaceInfo[]) v.toArray(new DefaultInterfaceInfo[v.size()]);
			dataInfo.setData(infos);
		}
		return dataInfo;
	}

	public DataInfo getDriveGroupsByDriveType(String hwDriveType) throws SQLException {
		// AND binds tighter than OR, so the result is the groups that have a drive of the given
		// type plus every group that has no drives at all. For example, with type X, group A with
		// an X drive and empty group C are returned, and group B with only Y drives is not. The
		// extra temp column is ignored by the mapper.
		String query = "SELECT DISTINCT grp_name as temp, drive_groups.* FROM drive_groups,hw_drives WHERE drive_groups.grp_id = hw_drives.grp_id AND hw_drives.drive_type = ?"
				+ " OR drive_groups.grp_id NOT IN (select grp_id from hw_drives)";
		Vector v = retrieve(query, new String[] { hwDriveType });
		DataInfo dataInfo = new DataInfo();
		// No match gives null data instead of an empty array.
		if (v.isEmpty()) {
			dataInfo.setData(null);
		} else {
			dataInfo.setData(v.toArray(new DriveGroup[v.size()]));
		}
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Extracts a string vector of the select statement.
	 * @param query  The query to execute.
	 * @return  The string values of the first column of the executed query.
	 */
	private String[] getStringValues(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			// Every row's first column is collected in result order as a string.
			while (rs.next()) {
				v.add(rs.getString(1));
			}
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in HwLoadersHandler.getStringValues: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * Extracts the Info-Objects of the drive groups with the given name.
	 * @param name  The name of the drive group.
	 * @return  DataInfo, the irformation Object of the retrived entity.
	 */
	public DataInfo getDriveGroupByName(String name) throws SQLException {
		String query = "SELECT * FROM drive_groups WHERE grp_name= ?";
		Vector v = retrieve(query, new String[] { name });
		// All groups with that name are returned, possibly none, as an array that may be empty but
		// is not null.
		DriveGroup[] infos = (DriveGroup[]) v.toArray(new DriveGroup[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
}
