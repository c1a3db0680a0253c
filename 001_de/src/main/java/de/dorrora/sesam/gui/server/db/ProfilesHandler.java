package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.SesamLoggerLevels;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The class ProfilesHandler.
 * 
 * 
 */
public class ProfilesHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "profiles";
	private boolean serverLog = false;

	/**
	 * Creates a new instance of <code>ProfilesHandler</code>.
	 * 
	 */
	public ProfilesHandler(boolean serverLog) {
		this.serverLog = serverLog;
	}

	/**
	 * doubles single quotes so the value can be used inside an SQL string literal
	 * 
	 * @param value
	 * @return the escaped value, or null if value is null
	 */
	private static String escape(String value) {
		// Doubling quotes keeps a value from ending the SQL literal early, so "it's" becomes
		// "it''s". A null stays null, and StringBuffer or string concatenation then writes the
		// text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * retrieves all information from the profiles table
	 * 
	 * @return Array of {@link Profile} objects
	 * @throws SQLException
	 */
	private DataInfo retrieveProfiles() throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(TABLE_NAME);
		sb.append(" ORDER BY name");

		String query = sb.toString();
		Vector<Profile> list = retrieve(query);

		Profile[] infos = list.toArray(new Profile[list.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * performs the SQL Query contained in the string parameter, retrieves Profile objects and returns all results as
	 * Vector of Profile objects.
	 * 
	 * @param query
	 *            string containing query
	 * @return Vector containing all results of query.
	 * @throws SQLException
	 */
	private Vector<Profile> retrieve(String query) throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement statement = ServersDB.getInstance().createStatement(conn, false);
		Vector<Profile> list = new Vector<Profile>();

		ResultSet rs = null;
		try {

			rs = ServersDB.getInstance().executeQuery(statement, query, false);

			while (rs.next()) {
				Profile info = new Profile();
				info.setName(rs.getString("name"));
				info.setNode(rs.getString("node"));
				info.setUserName(rs.getString("user_name"));
				info.setKey(rs.getString("key"));
				info.setValue(rs.getString("value"));

				// Records the identifying columns as they were read. This must follow the setters
				// above, because the originals are copied back from the fields just filled.
				info.setOriginalNode(info.getNode());
				info.setOriginalUser(info.getUserName());
				info.setOriginalKey(info.getKey());
				info.setOriginalName(info.getName());

				list.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ProfilesHandler.retrieve: " + ex.getMessage());
			// The query is attached to the rethrown exception. The finally block still closes
			// everything, and rs is null if executeQuery itself failed.
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, statement, conn, query, false);
		}

		return list;
	}

	/**
	 * saves the array of {@link Profile} objects passed as argument
	 * 
	 * @param infos
	 * @return
	 * @throws SQLException
	 */
	public DataInfo saveProfiles(Profile[] infos) throws SQLException {
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		// A null array throws before anything is saved. An SQLException from any row ends the loop
		// and leaves earlier rows written. A plain failure flag only clears allSuccessful, and the
		// loop goes on.
		for (int i = 0; i < infos.length; i++) {
			Profile info = infos[i];
			DataInfo success = new DataInfo();

			// Delete is checked before insert, and insert before update. A profile flagged for
			// several operations gets only the first one.
			if (info.isDelete()) {
				success = doDelete(info);
				result.addQuery(success.getQuery());
			} else if (info.isInsert()) {
				success = doInsert(info);
				result.addQuery(success.getQuery());
			} else if (info.isUpdate()) {
				success = doUpdate(info);
				result.addQuery(success.getQuery());
			}
			if (!success.getFlag()) {
				allSuccessful = false;
			}
		}
		result.setFlag(allSuccessful);
		return result;
	}

	/**
	 * {@link Profile} delete method
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doDelete(Profile info) throws SQLException {
		ProfilesRow row = new ProfilesRow();
		// Matches on node, user and key but not on name, so every row with that triple is removed
		// whatever its name.
		row.addWhereCondition("node", info.getNode());
		row.addWhereCondition("user_name", info.getUserName());
		row.addWhereCondition("key", info.getKey());

		DataInfo success = row.deleteRow(null);
		if (serverLog) {
			sesamLogger.exec("DB SQL Executing: \"" + success.getQuery() + "\"");
		}
		return success;
	}

	/**
	 * {@link Profile} insert method
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doInsert(Profile info) throws SQLException {
		ProfilesRow row = new ProfilesRow();
		row.setInfo(info);
		row.addWhereCondition("node", info.getNode());
		row.addWhereCondition("user_name", info.getUserName());
		row.addWhereCondition("key", info.getKey());

		DataInfo retVal = row.insertInfo();
		if (serverLog) {
			sesamLogger.exec("DB SQL Executing: \"" + retVal.getQuery() + "\"");
		}
		return retVal;
	}

	/**
	 * {@link Profile} update method
	 * 
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private DataInfo doUpdate(Profile info) throws SQLException {
		ProfilesRow row = new ProfilesRow();
		// No where conditions are added here, unlike delete and insert, so the row is built from
		// info alone.
		row.setInfo(info);

		DataInfo retVal = row.updateInfo();
		if (serverLog) {
			sesamLogger.exec("DB SQL Executing: \"" + retVal.getQuery() + "\"");
		}
		return retVal;
	}

	/**
	 * @return all nodes used by any preference.
	 * @throws SQLException
	 */
	public DataInfo getNodesFromProfiles() throws SQLException {
		Vector<String> nodes = new Vector<String>();
		DataInfo dataInfo = retrieveProfiles();
		// retrieveProfiles always stores a Profile[], so this cast holds. The data is then
		// replaced with a String[], while the recorded query stays the full select.
		Profile[] profiles = (Profile[]) dataInfo.getData();
		for (int i = 0; i < profiles.length; i++) {
			Profile preference = profiles[i];
			// Vector.contains compares with equals, so each node is kept once, including null, in
			// first-seen order. That order follows the name ordering, not node order.
			if (!nodes.contains(preference.getNode())) {
				nodes.add(preference.getNode());
			}
		}
		String[] infos = nodes.toArray(new String[nodes.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * @return all users used by any preference.
	 * @throws SQLException
	 */
	public DataInfo getUserNamesFromProfiles() throws SQLException {
		Vector<String> userNames = new Vector<String>();
		DataInfo dataInfo = retrieveProfiles();
		Profile[] profiles = (Profile[]) dataInfo.getData();
		for (int i = 0; i < profiles.length; i++) {
			Profile preference = profiles[i];
			// Deduplicated the same way as nodes: each user name once, in first-seen order.
			if (!userNames.contains(preference.getUserName())) {
				userNames.add(preference.getUserName());
			}
		}
		String[] infos = userNames.toArray(new String[userNames.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * @param userName
	 * @return all profiles for a user
	 * @throws SQLException
	 */
	public DataInfo getProfilesByPrefUsers(String userName) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE user_name='");
		query.append(escape(userName));
		query.append("'");
		// Rows for the user come grouped by node, then sorted by key within each node.
		query.append(" ORDER BY node, key");

		Vector<Profile> list = retrieve(query.toString());
		Profile[] infos = list.toArray(new Profile[list.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * @param node
	 * @param prefKey
	 * @param userName
	 * @return the value of the first profile which meets the conditions
	 * @throws SQLException
	 */
	public DataInfo getProfileValue(String node, String prefKey, String userName) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(TABLE_NAME);
		sb.append(" WHERE node='");
		sb.append(escape(node));
		sb.append("' AND key='");
		sb.append(escape(prefKey));
		sb.append("' AND user_name='");
		sb.append(escape(userName));
		sb.append("'");

		String query = sb.toString();
		Vector<Profile> list = retrieve(query);

		DataInfo dataInfo = new DataInfo();
		Profile info = null;

		// Only the first returned row's value is used, and no ORDER BY decides which row that is.
		// With no match, no data is set.
		if (!list.isEmpty()) {
			info = list.firstElement();
			dataInfo.setData(info.getValue());
		}
		dataInfo.addQuery(query);
		return dataInfo;

	}

	/**
	 * @param profilName
	 * @param node
	 * @param prefKey
	 * @param userName
	 * @return the value of the first profile which meets the conditions
	 * @throws SQLException
	 */
	public DataInfo getProfileValue(String profilName, String node, String prefKey, String userName) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(TABLE_NAME);
		// Each later clause begins by closing the quote opened before it; a null node opens it
		// with '1'='1. For node n1, key k, user u and an empty name, this gives WHERE node='n1' AND
		// key='k' AND user_name='u' AND name IS NULL.
		if (node != null) {
			sb.append(" WHERE node='");
			sb.append(escape(node));
		} else {
			sb.append(" WHERE '1'='1");
		}
		if (prefKey != null) {
			sb.append("' AND key='");
			sb.append(escape(prefKey));
		}
		if (userName != null) {
			sb.append("' AND user_name='");
			sb.append(escape(userName));
		}
		// A null or empty name selects rows whose name IS NULL, not rows with an empty name.
		if (profilName != null && profilName.length() > 0) {
			sb.append("' AND name='");
			sb.append(escape(profilName));
			sb.append("'");
		} else {
			sb.append("' AND name IS NULL");
		}

		String query = sb.toString();
		Vector<Profile> list = retrieve(query);

		DataInfo dataInfo = new DataInfo();
		Profile info = null;

		if (!list.isEmpty()) {
			info = list.firstElement();
			dataInfo.setData(info.getValue());
		}
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * @param profilName
	 * @param node
	 * @param prefKey
	 * @param userName
	 * @return all profiles which meet the conditions
	 * @throws SQLException
	 */
	public DataInfo getProfiles(String profilName, String node, String prefKey, String userName) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(TABLE_NAME);

		// Same chaining as getProfileValue with four arguments. Here every matching row is
		// returned.
		if (node != null) {
			sb.append(" WHERE node='");
			sb.append(escape(node));
		} else {
			sb.append(" WHERE '1'='1");
		}
		if (prefKey != null) {
			sb.append("' AND key='");
			sb.append(escape(prefKey));
		}
		if (userName != null) {
			sb.append("' AND user_name='");
			sb.append(escape(userName));
		}
		if (profilName != null && profilName.length() > 0) {
			sb.append("' AND name='");
			sb.append(escape(profilName));
			sb.append("'");
		} else {
			sb.append("' AND name IS NULL");
		}

		String query = sb.toString();
		Vector<Profile> list = retrieve(query);

		DataInfo dataInfo = new DataInfo();

		Profile[] infos = null;

		// With no match, the data stays unset rather than becoming an empty array, unlike
		// getAllProfiles.
		if (!list.isEmpty()) {
			infos = list.toArray(new Profile[list.size()]);
			dataInfo.setData(infos);
		}
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * inserts a new {@link Profile}
	 * 
	 * @param pref
	 * @return
	 * @throws SQLException
	 */
	public DataInfo insertProfile(Profile pref) throws SQLException {
		return doInsert(pref);
	}

	/**
	 * @param layout
	 * @param node
	 * @param userName
	 * @return all the profiles for a layout, an user ans a node
	 * @throws SQLException
	 */
	public DataInfo getProfilesForLayout(String layout, String node, String userName) throws SQLException {
		String query = "SELECT * from profiles WHERE name = '" + escape(layout) + "' AND user_name = '" + escape(userName)
				+ "' AND node = '" + escape(node) + "'";

		Vector<Profile> list = retrieve(query.toString());
		DataInfo dataInfo = new DataInfo();
		Profile[] infos = null;

		if (!list.isEmpty()) {
			infos = list.toArray(new Profile[list.size()]);
			dataInfo.setData(infos);
		}

		dataInfo.addQuery(query.toString());
		return dataInfo;
	}

	/**
	 * perform SQL query and return the values of its first column
	 * 
	 * @param query
	 * @return
	 * @throws SQLException
	 */
	private String[] getStringValues(String query) throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement statement = ServersDB.getInstance().createStatement(conn, false);
		Vector<String> values = new Vector<String>();

		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(statement, query, false);
			while (rs.next()) {
				// Only the first column of each row is kept, as a string.
				values.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreEventsHandler.getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, statement, conn, query, false);
		}
		String[] retVal = values.toArray(new String[values.size()]);
		return retVal;
	}

	/**
	 * @param node
	 * @param userName
	 * @return all names of the profiles for a user and node
	 * @throws SQLException
	 */
	public DataInfo getNamesFromProfiles(String node, String userName) throws SQLException {

		// Null names are excluded, and distinct returns each name once.
		String query = "SELECT distinct name from profiles WHERE name is not null AND node = '" + escape(node)
				+ "' AND user_name = '" + escape(userName) + "'";
		String[] data = getStringValues(query.toString());
		DataInfo dataInfo = new DataInfo();
		Profile info = null;
		dataInfo.setData(data);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * @param profile
	 * @param node
	 * @throws SQLException
	 */
	public DataInfo removeProfileFromProfiles(String profile, String node) throws SQLException {
		// Deletes rows of that name on the node for every user, since user_name is not part of the
		// condition.
		String query = "DELETE FROM profiles WHERE name = '" + escape(profile) + "' AND node = '" + escape(node) + "'";

		ServerSideRow serverSideRow = new ServerSideRow();
		boolean flag = serverSideRow.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(flag);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * delete all profiles with the keys and the name chosen
	 * 
	 * @param profileName
	 * @param key
	 * @param userName
	 * @return
	 * @throws SQLException
	 */
	public DataInfo deleteProfilesByKeyAndName(String profileName, String key, String userName) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement statement = ServersDB.getInstance().createStatement(conn, false);

		DataInfo success = new DataInfo();
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM profiles WHERE user_name ='" + escape(userName) + "' AND key = '" + escape(key) + "'");
		// A null or empty name targets rows named 'default'. The getters treat that case as name
		// IS NULL instead.
		if (profileName != null && profileName.length() > 0) {
			sb.append(" AND name = '" + escape(profileName) + "'");
		} else {
			sb.append(" AND name = 'default'");
		}

		String query = sb.toString();

		try {
			if (serverLog) {
				sesamLogger.exec("DB SQL Executing: \"" + query + "\"");
			}

			// The logged query carries the "DB SQL Executing" prefix, while the other methods
			// record the bare query.
			success.setFlag(statement.executeUpdate(query) >= 0);
			success.addQuery("DB SQL Executing: \"" + query.toString() + "\"");
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ProfilesHandler.deleteProfilesByKey: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			// No result set is read here, so null is passed in place of one.
			ServersDB.getInstance().closeConnection(null, statement, conn, query, false);
		}

		return success;

	}

	/**
	 * @param profile
	 * @return deletes a profile
	 * @throws SQLException
	 */
	public DataInfo deleteProfile(Profile profile) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement statement = ServersDB.getInstance().createStatement(conn, false);

		String name = profile.getName();
		String userName = profile.getUserName();
		String node = profile.getNode();
		String key = profile.getKey();

		DataInfo success = new DataInfo();
		StringBuffer sb = new StringBuffer();
		// Only user_name is always a condition. Each null or empty name, node or key widens the
		// delete, so a profile holding only a user name removes all of that user's rows.
		sb.append("DELETE FROM profiles WHERE user_name ='" + escape(userName) + "'");
		if (name != null && name.length() > 0) {
			sb.append(" AND name = '" + escape(name) + "'");
		}
		if (node != null && node.length() > 0) {
			sb.append(" AND node = '" + escape(node) + "'");
		}
		if (key != null && key.length() > 0) {
			sb.append(" AND key = '" + escape(key) + "'");
		}

		String query = sb.toString();

		try {
			if (serverLog) {
				sesamLogger.exec("DB SQL Executing: \"" + query + "\"");
			}

			success.setFlag(statement.executeUpdate(query) >= 0);
			success.addQuery("DB SQL Executing: \"" + query + "\"");
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ProfilesHandler.deleteProfilesByKey: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(null, statement, conn, query, false);
		}
		return success;
	}

	public DataInfo getAllProfiles(String userName) throws SQLException {
		String query = "SELECT * from profiles WHERE user_name = '" + escape(userName) + "'";
		Vector<Profile> list = retrieve(query.toString());
		Profile[] infos = list.toArray(new Profile[list.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(infos);
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}
	
	public DataInfo getAllProfileNames(String userName) throws SQLException {
		String query = "SELECT * from profiles WHERE user_name = '" + escape(userName) + "'";
		// Returns the first column of every row for the user, including duplicates.
		String[] data = getStringValues(query.toString());
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(data);
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}
	
	public DataInfo getViewNames(String userName) throws SQLException {
		String query = "SELECT * from profiles WHERE user_name = '" + escape(userName) + "'";
		String[] data = getStringValues(query.toString());
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(data);
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}
	

}
