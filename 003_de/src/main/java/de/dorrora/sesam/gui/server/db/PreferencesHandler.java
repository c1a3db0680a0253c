/*
 * Reads, copies and deletes rows of the preferences table, which are keyed by pref_node, pref_user
 * and pref_key. Reads go through retrieve, which turns each row into a Preference, records its
 * loaded key columns, and then closes the statement and connection. getDbConnection reopens a
 * connection whenever the cached one is null or closed. savePreferences dispatches on each
 * Preference's delete, insert and update flags to PreferencesRow objects built on the current
 * connection. copyPreferences chains getPreferencesByPrefUsers and savePreferences, and for some
 * target users clears their rows first through deletePreferences.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.client.PlacementConstants;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class PreferencesHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "preferences";

	/**
	 * Doubles single quotes so the value can be embedded in an SQL string literal.
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Loads every row sorted by the name column; the distinct-value lists below keep this order.
	 */
	private Preference[] retrievePreferences() throws SQLException {
		StringBuffer query = new StringBuffer();

		query.append("SELECT * ");
		query.append("FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY name");

		Vector results = retrieve(query.toString());
		Preference[] infos = (Preference[]) results.toArray(new Preference[results.size()]);
		return infos;
	}

	/**
	 * Maps each row into a Preference and closes the result set, statement and connection only
	 * after the loop; an SQLException is logged and rethrown.
	 */
	private Vector retrieve(String query) throws SQLException {
		Vector results = new Vector();
		Statement st = getDbConnection().getConnectionStatement();

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);

			while (rs.next()) {
				Preference info = new Preference();

				info.setPrefNode(rs.getString("pref_node"));
				info.setPrefUser(rs.getString("pref_user"));
				info.setPrefKey(rs.getString("pref_key"));
				info.setPrefValue(rs.getString("pref_value"));
				
				// The original key columns are what PreferencesRow.updateInfo puts in its WHERE
				// clause, so a row whose node, user or key is changed in memory is still matched
				// by its stored values.
				info.setOriginalPrefNode(info.getPrefNode());
				info.setOriginalPrefUser(info.getPrefUser());
				info.setOriginalPrefKey(info.getPrefKey());
				
				results.add(info);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in PreferencesHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return results;
	}

	/**
	 * The three flags are checked separately in the order delete, insert, update. If more than one
	 * is set, the later result replaces the earlier one, and a Preference with no flag counts as a
	 * success. The loop always runs over the whole array and returns false if any entry failed; an
	 * empty array returns true.
	 */
	public boolean savePreferences(Preference[] infos) throws SQLException {
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			Preference info = infos[i];
			boolean success = true;

			if (info.isDelete())
				success = doDelete(info);
			if (info.isInsert())
				success = doInsert(info);
			if (info.isUpdate())
				success = doUpdate(info);
			allSuccessful = allSuccessful && success;
		}
		return allSuccessful;
	}

	private boolean doDelete(Preference info) throws SQLException {
		// Matches on the current key fields, not on the original ones recorded by retrieve.
		PreferencesRow row = new PreferencesRow(getDbConnection());
		row.addWhereCondition("pref_node", info.getPrefNode());
		row.addWhereCondition("pref_user", info.getPrefUser());
		row.addWhereCondition("pref_key", info.getPrefKey());
		boolean success = row.deleteRow();
		return success;
	}

	private boolean doInsert(Preference info) throws SQLException {
		PreferencesRow row = new PreferencesRow(getDbConnection());
		row.setInfo(info);
		row.addWhereCondition("pref_node", info.getPrefNode());
		row.addWhereCondition("pref_user", info.getPrefUser());
		row.addWhereCondition("pref_key", info.getPrefKey());
		return true;
	}

	private boolean doUpdate(Preference info) throws SQLException {
		// The update itself is built by PreferencesRow, which takes its SET values from the
		// current fields and its WHERE values from the original key fields.
		PreferencesRow row = new PreferencesRow(getDbConnection());
		row.setInfo(info);
		return row.updateInfo();
	}

	/**
	 * Collects distinct pref_node values in order of first appearance; Vector.contains compares
	 * with equals, so nodes a, b, a give [a, b].
	 */
	public String[] getPrefNodesFromPreferences() throws SQLException {
		Vector values = new Vector();
		Preference[] preferences = retrievePreferences();
		for (int i = 0; i < preferences.length; i++) {
			Preference preference = preferences[i];

			if (!values.contains(preference.getPrefNode())) {
				values.add(preference.getPrefNode());
			}
		}

		String[] infos = (String[]) values.toArray(new String[values.size()]);
		return infos;
	}
	
	/**
	 * Same distinct collection as for nodes, applied to pref_user.
	 */
	public String[] getPrefUsersFromPreferences() throws SQLException {
		Vector values = new Vector();
		Preference[] preferences = retrievePreferences();
		for (int i = 0; i < preferences.length; i++) {
			Preference preference = preferences[i];

			if (!values.contains(preference.getPrefUser())) {
				values.add(preference.getPrefUser());
			}
		}

		String[] infos = (String[]) values.toArray(new String[values.size()]);
		return infos;
	}

	/**
	 * Reopens the connection after the close done at the end of every query; if construction
	 * throws, only the stack trace is printed.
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

	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}


	/**
	 * A user x'y becomes WHERE pref_user='x''y'; the rows come back sorted by node, then by key.
	 */
	public Preference[] getPreferencesByPrefUsers(String prefUser) throws SQLException {
		StringBuffer query = new StringBuffer();

		query.append("SELECT * ");
		query.append("FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE pref_user='");
		query.append(escapeQuotes(prefUser));
		query.append("'");
		query.append(" ORDER BY pref_node, pref_key");

		Vector results = retrieve(query.toString());
		Preference[] infos = (Preference[]) results.toArray(new Preference[results.size()]);
		
		return infos;		
	}
	
	/**
	 * The target's existing rows are deleted first only when toUser ends with PROFILE1; otherwise
	 * the copied rows are added next to them. The delete result is overwritten, so the return
	 * value is that of savePreferences.
	 */
	public boolean copyPreferences(String fromUser, String toUser) throws SQLException {
		boolean success = false;

		if (toUser.endsWith(PlacementConstants.PROFILE1)) {
			success = deletePreferences(toUser);
		}

		Preference[] fromUserPreferences = getPreferencesByPrefUsers(fromUser);
		
		if (fromUserPreferences == null) return false; 
		
		Vector toInsert = new Vector();
		for (int i = 0; i < fromUserPreferences.length; i++) {
			Preference preference = fromUserPreferences[i];
			
			// Setting the new user and the insert flag turns each loaded row into a row to insert
			// for toUser, while the original key fields still hold fromUser's values.
			preference.setPrefUser(toUser);
			preference.setInsert(true);
			
			toInsert.add(preference);
		}
		
		Preference[] infos = (Preference[]) toInsert.toArray(new Preference[toInsert.size()]);
		success = savePreferences(infos);
		
		return success;
	}
	
	/**
	 * Returns true when the DELETE ran, also when no row matched.
	 */
	public boolean deletePreferences(String prefUser) throws SQLException {
		boolean success = false;
		
		String sql = "DELETE FROM " + TABLE_NAME + " WHERE pref_user ='" + escapeQuotes(prefUser) + "'";
		
		Statement st = getDbConnection().getConnectionStatement();
		
		try {
			sesamLogger.info("DB SQL Executing: '" + sql + "'");
			// executeUpdate returns the number of deleted rows.
			success = st.executeUpdate(sql) >= 0;
			st.close();
			// The connection is closed here, so the next call gets a fresh one from
			// getDbConnection.
			getDbConnection().close();
			
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in PreferencesHandler.deletePreferences: " + ex.getMessage());
			throw ex;
		}
		
		return success;
	}
	
	
	/**
	 * Requires an exact match on all three key columns. It returns null when no row matches, and
	 * the first row's value when several match.
	 */
	public String getPreferenceValue(String prefNode, String prefKey, String prefUser) throws SQLException {
		StringBuffer query = new StringBuffer();

		query.append("SELECT * ");
		query.append("FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE pref_node='");
		query.append(escapeQuotes(prefNode));
		query.append("' AND pref_key='");
		query.append(escapeQuotes(prefKey));
		query.append("' AND pref_user='");
		query.append(escapeQuotes(prefUser));
		query.append("'");

		Vector results = retrieve(query.toString());
		if (results == null || results.isEmpty()) return null;
		
		Preference info = (Preference) results.firstElement();
		
		return info.getPrefValue();
		
	}
	
	/**
	 * Returns the first column of the first row as an int, or 0 when the query returns no row.
	 */
	private int getCountValue(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();

		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);

			if (rs.next()) count = rs.getInt(1);

			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in PreferencesHandler.getCountValue: " + ex.getMessage());
			throw ex;
		}
		return count;
	}
	
	/**
	 * Returns the first column of the first row, or null when there is no row or the column is SQL
	 * NULL.
	 */
	private String getStringValue(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();

		String result = null;
		
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);

			if (rs.next()) result = rs.getString(1);

			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in PreferencesHandler.getStringValue: " + ex.getMessage());
			throw ex;
		}
		return result;

	}

}
