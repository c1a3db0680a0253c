/*
 * Reads and writes rows of the preferences table through connections from ServersDB, returning
 * results and the executed SQL text in DataInfo objects. Every read goes through one of the two
 * retrieve methods, which turn each row into a Preference via readPreferences. savePreferences
 * sends each Preference to a delete, insert or update on a PreferencesRow according to its flags
 * and combines the outcomes into one flag. The public delete methods run their own parameterized
 * statements. copyPreferences chains these calls: an optional delete, then a read, then a batch
 * save.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.client.PlacementConstants;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.SesamLoggerLevels;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;

public class PreferencesHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "preferences";
	/**
	 * When true, each write logs its SQL through sesamLogger; reads are never logged.
	 */
	private boolean serverLog = false;

	public PreferencesHandler(boolean serverLog) {
		this.serverLog = serverLog;
	}

	/**
	 * Reads every preference row into a Preference array stored as the DataInfo data, with the
	 * SELECT recorded as its query. Both distinct-value listings build on this.
	 */
	private DataInfo retrievePreferences() throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(TABLE_NAME);
		sb.append(" ORDER BY name");
		String query = sb.toString();

		Vector v = retrieve(query);
		Preference[] infos = (Preference[]) v.toArray(new Preference[v.size()]);
		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Unparameterized read: an empty result gives an empty Vector. A failure is logged and wrapped
	 * in SQLQueryException with the query text, and resources are closed in finally either way.
	 */
	private Vector retrieve(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st;
		st = ServersDB.getInstance().createStatement(conn, false);

		// retrieve data
		Vector v = new Vector();
		ResultSet rs = null;
		Preference info = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			readPreferences(rs, v);
		} catch (SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in PreferencesHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Same as the plain retrieve, but params are bound in order to the ? placeholders through
	 * prepare before execution.
	 */
	private Vector retrieve(String query, String[] params) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = prepare(conn, query, params);

		// retrieve data
		Vector v = new Vector();
		ResultSet rs = null;
		try {
			rs = st.executeQuery();
			readPreferences(rs, v);
		} catch (SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in PreferencesHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Copies node, user and key into the original-value fields, so these keep the values as read
	 * even after the live fields change later, as copyPreferences does with the user.
	 */
	private void readPreferences(ResultSet rs, Vector v) throws SQLException {
		while (rs.next()) {
			Preference info = new Preference();
			info.setPrefNode(rs.getString("pref_node"));
			info.setPrefUser(rs.getString("pref_user"));
			info.setPrefKey(rs.getString("pref_key"));
			info.setPrefValue(rs.getString("pref_value"));

			// Save original values...
			info.setOriginalPrefNode(info.getPrefNode());
			info.setOriginalPrefUser(info.getPrefUser());
			info.setOriginalPrefKey(info.getPrefKey());

			v.add(info);
		}
	}

	/**
	 * JDBC parameter indices start at 1, so params[0] fills the first ?; for example {user, key}
	 * fill "pref_user = ? AND pref_key = ?". If binding fails, the statement is closed before
	 * rethrowing. Otherwise the caller must close it.
	 */
	private PreparedStatement prepare(Connection conn, String query, String[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(query);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
		} catch (SQLException ex) {
			ps.close();
			throw ex;
		}
		return ps;
	}

	/**
	 * The first matching flag wins: delete over insert over update. An entry with none of these
	 * flags runs nothing. The result flag turns false if any entry's DataInfo reports false. An
	 * exception stops the loop and propagates, and writes already run by this loop are not undone
	 * here.
	 */
	public DataInfo savePreferences(Preference[] infos) throws SQLException {
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);

		for (int i = 0; i < infos.length; i++) {
			Preference info = infos[i];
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
			if (!success.getFlag()) {
				allSuccessful = false;
			}
		}
		result.setFlag(allSuccessful);
		return result;
	}

	/**
	 * Matches on the current node, user and key fields, not on the original-value copies.
	 */
	private DataInfo doDelete(Preference info) throws SQLException {
		PreferencesRow row = new PreferencesRow();
		row.addWhereCondition("pref_node", info.getPrefNode());
		row.addWhereCondition("pref_user", info.getPrefUser());
		row.addWhereCondition("pref_key", info.getPrefKey());

		DataInfo success = row.deleteRow(null);
		if (serverLog) {
			sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL Executing: \"" + success.getQuery() + "\"");
		}
		return success;
	}

	/**
	 * Besides the row data, the three key columns are also given as where conditions for the
	 * insert.
	 */
	private DataInfo doInsert(Preference info) throws SQLException {
		PreferencesRow row = new PreferencesRow();
		row.setInfo(info);
		row.addWhereCondition("pref_node", info.getPrefNode());
		row.addWhereCondition("pref_user", info.getPrefUser());
		row.addWhereCondition("pref_key", info.getPrefKey());

		DataInfo retVal = row.insertInfo();
		if (serverLog) {
			sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL Executing: \"" + retVal.getQuery() + "\"");
		}
		return retVal;
	}

	/**
	 * Unlike delete and insert, no where conditions are added here; the whole Preference is handed
	 * over.
	 */
	private DataInfo doUpdate(Preference info) throws SQLException {
		PreferencesRow row = new PreferencesRow();
		row.setInfo(info);

		DataInfo retVal = row.updateInfo();
		if (serverLog) {
			sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL Executing: \"" + retVal.getQuery() + "\"");
		}
		return retVal;
	}

	/**
	 * Keeps each distinct pref_node once, in order of first appearance in the full read.
	 * Vector.contains compares with equals and also matches a null node. The DataInfo from
	 * retrievePreferences is reused, so its query list still holds the SELECT.
	 */
	public DataInfo getPrefNodesFromPreferences() throws SQLException {
		Vector v = new Vector();

		DataInfo dataInfo = retrievePreferences();
		Preference[] preferences = (Preference[]) dataInfo.getData();

		for (int i = 0; i < preferences.length; i++) {
			Preference preference = preferences[i];
			if (!v.contains(preference.getPrefNode())) {
				v.add(preference.getPrefNode());
			}
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);

		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Same distinct collection as for nodes, applied to pref_user.
	 */
	public DataInfo getPrefUsersFromPreferences() throws SQLException {
		Vector v = new Vector();

		DataInfo dataInfo = retrievePreferences();
		Preference[] preferences = (Preference[]) dataInfo.getData();

		for (int i = 0; i < preferences.length; i++) {
			Preference preference = preferences[i];
			if (!v.contains(preference.getPrefUser())) {
				v.add(preference.getPrefUser());
			}
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);

		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * The user is bound as a parameter, so its text is never spliced into the SQL. Rows come back
	 * ordered by node, then key.
	 */
	public DataInfo getPreferencesByPrefUsers(String prefUser) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(TABLE_NAME);
		sb.append(" WHERE pref_user=?");
		sb.append(" ORDER BY pref_node, pref_key");
		String query = sb.toString();

		Vector v = retrieve(query, new String[] { prefUser });
		Preference[] infos = (Preference[]) v.toArray(new Preference[v.size()]);
		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Reads fromUser's rows, sets each one's user to toUser, marks it for insert and saves the
	 * batch through savePreferences. For example, two rows for fromUser give two inserts for
	 * toUser.
	 */
	public DataInfo copyPreferences(String fromUser, String toUser) throws SQLException {
		DataInfo dataInfo = new DataInfo();
		DataInfo success = new DataInfo();

		// Target is a PROFILE1 user: delete its existing entries in the preferences db first.
		if (toUser.endsWith(PlacementConstants.PROFILE1)) {
			success = deletePreferences(toUser);
			dataInfo.addQuery(success.getQuery());
			dataInfo.setFlag(success.getFlag());
		}

		success = getPreferencesByPrefUsers(fromUser);
		dataInfo.addQuery(success.getQuery());
		dataInfo.setFlag(success.getFlag());
		Preference[] fromUserPreferences = (Preference[]) success.getData();

		if (fromUserPreferences == null) {
			dataInfo.setFlag(false);
			return dataInfo;
		}

		Vector v = new Vector();
		for (int i = 0; i < fromUserPreferences.length; i++) {
			Preference preference = fromUserPreferences[i];
			// The Preference objects fetched for fromUser are changed in place, while their
			// original user field still holds fromUser from readPreferences.
			preference.setPrefUser(toUser);
			preference.setInsert(true);
			v.add(preference);
		}
		Preference[] infos = (Preference[]) v.toArray(new Preference[v.size()]);

		success = savePreferences(infos);

		Iterator it = success.getQueryIterator();
		while (it.hasNext()) {
			dataInfo.addQuery((String) it.next());
		}
		dataInfo.setFlag(success.getFlag());
		return success;
	}

	/**
	 * Deletes all rows of prefUser. The flag is true whenever executeUpdate returns a count of
	 * zero or more, so deleting no rows still counts as success. The query is logged at info
	 * level, while the other writes use the EXEC level.
	 */
	public DataInfo deletePreferences(String prefUser) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		String query = "DELETE FROM " + TABLE_NAME + " WHERE pref_user = ?";
		PreparedStatement st;
		st = prepare(conn, query, new String[] { prefUser });
		DataInfo success = new DataInfo(false, new String());

		try {
			if (serverLog) {
				sesamLogger.info("DB SQL Executing: \"" + query + "\"");
			}
			success.setFlag(st.executeUpdate() >= 0);
			success.addQuery("DB SQL Executing: \"" + query + "\"");
		} catch (SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in PreferencesHandler.deletePreferences: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(null, st, conn, query, false);
		}
		return success;
	}

	/**
	 * Deletes the rows matching user and key under every node. The parameter order {prefUser, key}
	 * follows the placeholder order. The flag takes the boolean returned by execute().
	 */
	public DataInfo deletePreferencesByKey(String key, String prefUser) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		String query = "DELETE FROM " + TABLE_NAME + " WHERE pref_user = ? AND pref_key = ?";
		PreparedStatement st;
		st = prepare(conn, query, new String[] { prefUser, key });
		DataInfo success = new DataInfo();

		try {
			if (serverLog) {
				sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL Executing: \"" + query + "\"");
			}
			success.setFlag(st.execute());
			success.addQuery("DB SQL Executing: \"" + query + "\"");
		} catch (SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in PreferencesHandler.deletePreferencesByKey: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(null, st, conn, query, false);
		}
		return success;
	}

	/**
	 * Returns the value of the first preference matching prefNode, prefKey and prefUser.
	 */
	public DataInfo getPreferenceValue(String prefNode, String prefKey, String prefUser) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ");
		sb.append(TABLE_NAME);
		sb.append(" WHERE pref_node=?");
		sb.append(" AND ");
		sb.append("pref_key");
		sb.append("=?");
		sb.append(" AND ");
		sb.append("pref_user");
		sb.append("=?");
		String query = sb.toString();

		Vector v = retrieve(query, new String[] { prefNode, prefKey, prefUser });

		DataInfo dataInfo = new DataInfo();
		Preference info = null;
		if (!v.isEmpty()) {
			// When several rows match, the first one returned by the database is used; the query
			// has no ORDER BY, so which row comes first is not fixed. With no match, no data is
			// set and only the query is recorded.
			info = (Preference) v.firstElement();
			dataInfo.setData(info.getPrefValue());
		}
		dataInfo.addQuery(query);
		return dataInfo;
	}

	/**
	 * Runs the same single insert that savePreferences uses, including its serverLog logging.
	 */
	public DataInfo insertPreference(Preference pref) throws SQLException {
		return doInsert(pref);
	}

	public DataInfo deletePreference(Preference preference) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);

		String prefUser = preference.getPrefUser();
		String prefNode = preference.getPrefNode();
		String key = preference.getPrefKey();

		DataInfo success = new DataInfo();

		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM " + TABLE_NAME + " WHERE pref_user = ? AND pref_key = ?");
		String[] params;

		// The node condition is added only for a non-null, non-empty node. For example, with node
		// "" just two parameters are bound, and the key is deleted under every node of that user.
		// The params array must follow the placeholder order.
		if (prefNode != null && (prefNode.length() > 0)) {
			sb.append(" AND pref_node = ?");
			params = new String[] { prefUser, key, prefNode };
		} else {
			params = new String[] { prefUser, key };
		}

		String query = sb.toString();
		PreparedStatement st;
		st = prepare(conn, query, params);
		try {
			if (serverLog) {
				sesamLogger.log(SesamLoggerLevels.EXEC, "DB SQL Executing: \"" + query + "\"");
			}
			success.setFlag(st.execute());
			success.addQuery("DB SQL Executing: \"" + query + "\"");
		} catch (SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in PreferencesHandler.deletePreferencesByKey: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(null, st, conn, query, false);
		}
		return success;
	}
}
