package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.SesamLoggerLevels;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Handles the contents of the profiles table.
 */
public class ProfilesHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;
	private static final String TABLE_NAME = "profiles";
	private boolean serverLog = false;

	public ProfilesHandler(boolean serverLog) {
		this.serverLog = serverLog;
	}

	/**
	 * Doubles single quotes so the value can be used inside an SQL string
	 * literal.
	 * 
	 * @param value
	 * @return the escaped value, or null if the value is null
	 */
	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Retrieves the Vector of Profiles in all rows of the profiles table.
	 * 
	 * @return
	 * @throws SQLException
	 */
	private DataInfo retrieveProfiles() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY name");
		Vector v = retrieve(query.toString());
		Profile[] infos = (Profile[]) v.toArray(new Profile[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves the Vector of Profiles selected by the given query.
	 * 
	 * @param query
	 * @return
	 * @throws SQLException
	 */
	private Vector retrieve(String query) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
			ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
			rs = serverSideRow.doSelectExecute(query.toString());
			while (rs.next()) {
				Profile info = new Profile();
				info.setName(rs.getString("name"));
				info.setNode(rs.getString("node"));
				info.setUserName(rs.getString("user_name"));
				info.setKey(rs.getString("key"));
				info.setValue(rs.getString("value"));
				info.setOriginalNode(info.getNode());
				info.setOriginalUser(info.getUserName());
				info.setOriginalKey(info.getKey());
				info.setOriginalName(info.getName());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ProfilesHandler.retrieve: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		return v;
	}

	/*
	 * Saves the given Array of Profiles into the database.
	 * 
	 * @param Profile[]
	 * 
	 * @return true when all operations were successfully executed, false
	 * otherwise.
	 * 
	 */
	public DataInfo saveProfiles(Profile[] infos) throws SQLException {
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);

		for (int i = 0; i < infos.length; i++) {
			Profile info = infos[i];
			DataInfo success = new DataInfo();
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
			if (!success.getFlag())
				allSuccessful = false;
		}
		result.setFlag(allSuccessful);
		return result;
	}

	/**
	 * Executes the DELETE statement of the given Profile info.
	 * 
	 * @param info
	 * @return method result (true when successful, false otherwise).
	 * @throws SQLException
	 */
	private DataInfo doDelete(Profile info) throws SQLException {
		ProfilesRow row = new ProfilesRow();
		row.addWhereCondition("node", info.getNode());
		row.addWhereCondition("user_name", info.getUserName());
		row.addWhereCondition("key", info.getKey());
		DataInfo success = row.deleteRow(null);
		if (serverLog)
			sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL Executing: \""
					+ success.getQuery() + "\"");
		return success;
	}

	/**
	 * Executes the INSERT statement of the given Profile info.
	 * 
	 * @param info
	 * @return method result (true when successful, false otherwise).
	 * @throws SQLException
	 */
	private DataInfo doInsert(Profile info) throws SQLException {
		ProfilesRow row = new ProfilesRow();
		row.setInfo(info);
		row.addWhereCondition("node", info.getNode());
		row.addWhereCondition("user_name", info.getUserName());
		row.addWhereCondition("key", info.getKey());
		DataInfo retVal = row.insertInfo();
		if (serverLog)
			sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL Executing: \""
					+ retVal.getQuery() + "\"");
		return retVal;
	}

	/**
	 * Executes the UPDATE statement of the given Profile info.
	 * 
	 * @param info
	 * @return method result (true when successful, false otherwise).
	 * @throws SQLException
	 */
	private DataInfo doUpdate(Profile info) throws SQLException {
		ProfilesRow row = new ProfilesRow();
		row.setInfo(info);
		DataInfo retVal = row.updateInfo();
		if (serverLog)
			sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL Executing: \""
					+ retVal.getQuery() + "\"");
		return retVal;
	}

	/**
	 * Takes the all Profiles from the database and returns the nodes as String
	 * array.
	 * 
	 * @throws SQLException
	 * 
	 */
	public DataInfo getNodesFromProfiles() throws SQLException {
		Vector v = new Vector();
		DataInfo dataInfo = retrieveProfiles();
		Profile[] profiles = (Profile[]) dataInfo.getData();
		for (int i = 0; i < profiles.length; i++) {
			Profile preference = profiles[i];
			if (!v.contains(preference.getNode()))
				v.add(preference.getNode());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Takes the all Profiles from the database and returns the user names as
	 * String array.
	 * 
	 * @throws SQLException
	 * 
	 */
	public DataInfo getUserNamesFromProfiles() throws SQLException {
		Vector v = new Vector();
		DataInfo dataInfo = retrieveProfiles();
		Profile[] profiles = (Profile[]) dataInfo.getData();
		for (int i = 0; i < profiles.length; i++) {
			Profile preference = profiles[i];
			if (!v.contains(preference.getUserName()))
				v.add(preference.getUserName());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * @return the dbConnection
	 */
	public ServersDBConnection getDbConnection() {
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Retrieves the Vector of Profiles by preference user name.
	 * 
	 * @throws SQLException
	 */
	public DataInfo getProfilesByPrefUsers(String userName)
			throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE user_name='");
		query.append(quote(userName));
		query.append("'");
		query.append(" ORDER BY node, key");
		Vector v = retrieve(query.toString());
		Profile[] infos = (Profile[]) v.toArray(new Profile[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves the Profiles value of the row to the given key, node and user.
	 * 
	 * @param node
	 * @param prefKey
	 * @return the value
	 * @throws SQLException
	 */
	public DataInfo getProfileValue(String node, String prefKey,
			String userName) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE node='");
		query.append(quote(node));
		query.append("' AND key='");
		query.append(quote(prefKey));
		query.append("' AND user_name='");
		query.append(quote(userName));
		query.append("'");
		Vector v = retrieve(query.toString());
		DataInfo dataInfo = new DataInfo();
		Profile info = null;
		if (!v.isEmpty()) {
			info = (Profile) v.firstElement();
			dataInfo.setData(info.getValue());
		}
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}

	/**
	 * Retrieves the Profile value of the row to the given key, node and user.
	 * 
	 * @param profilName
	 * @param node
	 * @param prefKey
	 * @param userName
	 * @return the value
	 * @throws SQLException
	 */
	public DataInfo getProfileValue(String profilName, String node,
			String prefKey, String userName) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		if (node != null) {
			query.append(" WHERE node='");
			query.append(quote(node));
		} else {
			query.append(" WHERE '1'='1");
		}
		if (prefKey != null) {
			query.append("' AND key='");
			query.append(quote(prefKey));
		}
		if (userName != null) {
			query.append("' AND user_name='");
			query.append(quote(userName));
		}

		if (profilName != null && profilName.length() > 0) {
			query.append("' AND name='");
			query.append(quote(profilName));
			query.append("'");
		} else {
			query.append("' AND name IS NULL");
		}
		Vector v = retrieve(query.toString());
		DataInfo dataInfo = new DataInfo();
		Profile info = null;
		if (!v.isEmpty()) {
			info = (Profile) v.firstElement();
			dataInfo.setData(info.getValue());
		}
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}

	/**
	 * Retrieves the Profiles of the rows to the given key, node and user.
	 * 
	 * @param profilName
	 * @param node
	 * @param prefKey
	 * @param userName
	 * @return the profiles
	 * @throws SQLException
	 */
	public DataInfo getProfiles(String profilName, String node, String prefKey,
			String userName) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		if (node != null) {
			query.append(" WHERE node='");
			query.append(quote(node));
		} else {
			query.append(" WHERE '1'='1");
		}
		if (prefKey != null) {
			query.append("' AND key='");
			query.append(quote(prefKey));
		}
		if (userName != null) {
			query.append("' AND user_name='");
			query.append(quote(userName));
		}

		if (profilName != null && profilName.length() > 0) {
			query.append("' AND name='");
			query.append(quote(profilName));
			query.append("'");
		} else {
			query.append("' AND name IS NULL");
		}
		Vector v = retrieve(query.toString());
		DataInfo dataInfo = new DataInfo();
		Profile[] infos = null;
		if (!v.isEmpty()) {
			infos = (Profile[]) v.toArray(new Profile[v.size()]);
			dataInfo.setData(infos);
		}
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}

	/**
	 * Returns the count value of the given query.
	 * 
	 * @param query
	 * @return rows count
	 * @throws SQLException
	 */
	@SuppressWarnings("unused")
	private int getCountValue(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		ResultSet rs = null;
		try {
			ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
			rs = serverSideRow.doSelectExecute(query.toString());
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in ProfilesHandler.getCountValue: "
							+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		return count;
	}

	/**
	 * Executes the INSERT statement of the given Profile info.
	 * 
	 * @param pref
	 * @return method result (true when successful, false otherwise).
	 * @throws SQLException
	 */
	public DataInfo insertProfile(Profile pref) throws SQLException {
		return doInsert(pref);
	}

	/**
	 * returns the a profile for the uiLayout
	 * 
	 * @param layout
	 * @param node
	 * @param userName
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getProfilesForLayout(String layout, String node,
			String userName) throws SQLException {
		String query = "SELECT * from profiles WHERE name = '" + quote(layout)
				+ "' AND user_name = '" + quote(userName) + "' AND node = '"
				+ quote(node) + "'";
		Vector v = retrieve(query.toString());
		DataInfo dataInfo = new DataInfo();
		Profile[] infos = null;
		if (!v.isEmpty()) {
			infos = (Profile[]) v.toArray(new Profile[v.size()]);
			dataInfo.setData(infos);
		}
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}

	/**
	 * Returns the rows as string array
	 * 
	 * @param query
	 * @return string arry of query results
	 * @throws SQLException
	 */
	private String[] getStringValues(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		Vector infos = new Vector();
		ResultSet rs = null;
		try {
			ServerSideRow serverSideRow = new ServerSideRow(getDbConnection());
			rs = serverSideRow.doSelectExecute(query.toString());
			while (rs.next()) {
				infos.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in RestoreEventsHandler.getStringValues: "
							+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		String[] retVal = (String[]) infos
				.toArray(new String[infos.size()]);
		return retVal;
	}

	/**
	 * Retrieves the distinct profile names of the given node and user.
	 * 
	 * @param node
	 * @param userName
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo getNamesFromProfiles(String node, String userName)
			throws SQLException {
		String query = "SELECT distinct name from profiles" + " WHERE name"
				+ " is not null AND node = '" + quote(node)
				+ "' AND user_name = '" + quote(userName) + "'";
		String[] data = getStringValues(query.toString());
		DataInfo dataInfo = new DataInfo();
		Profile info = null;
		dataInfo.setData(data);
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}

	/**
	 * Removes Profile with name from profiles table.
	 * 
	 * @param profile
	 * @param node
	 * @return
	 * @throws SQLException
	 */
	public DataInfo removeProfileFromProfiles(String profile, String node)
			throws SQLException {
		String query = "DELETE FROM profiles WHERE name"
				+ " = '" + quote(profile) + "' AND node = '" + quote(node) + "'";
		ServerSideRow serverSideRow = new ServerSideRow();
		boolean b = serverSideRow.doExecute(query, "", "");
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(b);
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Deletes the Profiles entries with the given key and name.
	 * 
	 * @param profileName
	 * @param key
	 * @param userName
	 * @return method result (true when successful, false otherwise)
	 * @throws SQLException
	 */
	public DataInfo deleteProfilesByKeyAndName(String profileName, String key,
			String userName) throws SQLException {
		DataInfo success = new DataInfo();
		StringBuffer query = new StringBuffer();
		query.append("DELETE FROM " + TABLE_NAME
				+ " WHERE user_name ='" + quote(userName) + "'" + " AND key = '"
				+ quote(key) + "'");
		// If no profile name was set, we take the default one.
		if (profileName != null && profileName.length() > 0) {
			query.append(" AND name = '" + quote(profileName) + "'");
		} else {
			query.append(" AND name = 'default'");
		}
		String sql = query.toString();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (serverLog)
				sesamLogger.log(SesamLoggerLevels.EXEC,
						"DB SQL Executing: \"" + sql + "\"");
			success.setFlag(st.executeUpdate(sql) >= 0);
			success.addQuery("DB SQL Executing: \"" + sql.toString() + "\"");
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in ProfilesHandler.deleteProfilesByKey: "
							+ ex.getMessage());
			throw new SQLQueryException(ex, sql);
		}
		return success;
	}

	/**
	 * Deletes the Profiles entries matching the user, name, node and key of
	 * the given profile.
	 * 
	 * @param profile
	 * @return method result (true when successful, false otherwise)
	 * @throws SQLException
	 */
	public DataInfo deleteProfile(Profile profile) throws SQLException {
		String name = profile.getName();
		String userName = profile.getUserName();
		String node = profile.getNode();
		String key = profile.getKey();
		DataInfo success = new DataInfo();
		StringBuffer query = new StringBuffer();
		query.append("DELETE FROM " + TABLE_NAME
				+ " WHERE user_name ='" + quote(userName) + "'");
		if (name != null && name.length() > 0) {
			query.append(" AND name = '" + quote(name) + "'");
		}
		if (node != null && node.length() > 0) {
			query.append(" AND node = '" + quote(node) + "'");
		}
		if (key != null && key.length() > 0) {
			query.append(" AND key = '" + quote(key) + "'");
		}
		String sql = query.toString();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (serverLog)
				sesamLogger.log(SesamLoggerLevels.EXEC,
						"DB SQL Executing: \"" + sql + "\"");
			success.setFlag(st.executeUpdate(sql) >= 0);
			success.addQuery("DB SQL Executing: \"" + sql.toString() + "\"");
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in ProfilesHandler.deleteProfilesByKey: "
							+ ex.getMessage());
			throw new SQLQueryException(ex, sql);
		}
		return success;
	}

	public DataInfo getAllProfiles(String userName) throws SQLException {
		String query = "SELECT * from profiles WHERE user_name = '"
				+ quote(userName) + "'";
		Vector v = retrieve(query.toString());
		Profile[] infos = (Profile[]) v.toArray(new Profile[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(infos);
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}

	public DataInfo getAllProfileNames(String userName) throws SQLException {
		String query = "SELECT * from profiles WHERE user_name = '"
				+ quote(userName) + "'";
		String[] data = getStringValues(query.toString());
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(data);
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}

	/**
	 * Returns the view of a user.
	 * 
	 * @param userName
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getViewNames(String userName) throws SQLException {
		String query = "SELECT * from profiles WHERE user_name = '"
				+ quote(userName) + "'";
		String[] data = getStringValues(query.toString());
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(data);
		dataInfo.addQuery(query.toString());
		return dataInfo;
	}
}
