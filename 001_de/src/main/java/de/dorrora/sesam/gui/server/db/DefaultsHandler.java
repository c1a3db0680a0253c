/*
 * Reads and changes rows of the defaults table, which holds a value per key and user name. Reads
 * go through the three-argument retrieve, which binds the given strings to a PreparedStatement in
 * order, maps each row to a Default and closes everything through ServersDB.closeConnection. SQL
 * errors are logged and rethrown as SQLQueryException carrying the query. Single-row inserts,
 * updates and deletes are handed to DefaultsRow, while deleteDefaultWithLike and
 * retrieveDefaultsCount run their own statements. Results come back in a DataInfo with the query
 * text, except the count, which is returned as an Integer.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DefaultsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	// Private constants --------------------------------------------------------

	private static final String TABLE_NAME = "defaults";

	// Private ------------------------------------------------------------------

	private DataInfo retrieve(String key, String userName, int traceLevel) throws SQLException {
		// Looks up one default by key and user name. The data is the first matching row, or null
		// when none match.
		final String query = "SELECT * FROM " + TABLE_NAME + " WHERE key=? AND user_name=?";

		final Vector<?> v = retrieve(query, traceLevel, new String[] { key, userName });

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		final Default result = v.isEmpty() ? null : (Default) v.firstElement();
		dataInfo.setData(result);

		return dataInfo;
	}

	private Vector<Default> retrieve(String query, int traceLevel) throws SQLException {
		// Overload for queries with no placeholders; binds nothing.
		return retrieve(query, traceLevel, new String[0]);
	}

	private Vector<Default> retrieve(String query, int traceLevel, String[] params) throws SQLException {
		final Connection conn = ServersDB.getInstance().getConnection(false);
		final PreparedStatement st = conn.prepareStatement(query);
		final Vector<Default> v = new Vector<Default>();
		ResultSet rs = null;

		try {
			// params are bound to the placeholders in order, params[0] to the first ?, so their
			// count must match the query's placeholders.
			for (int i = 0; i < params.length; i++) {
				st.setString(i + 1, params[i]);
			}
			rs = st.executeQuery();
			while (rs.next()) {
				final Default info = new Default();
				info.setKey(rs.getString("key"));
				info.setUserName(rs.getString("user_name"));
				info.setValue(rs.getString("value"));

				// Keeps the loaded key and user name as original values alongside the editable
				// ones.
				info.setOriginalKey(info.getKey());
				info.setOriginalUserName(info.getUserName());

				v.add(info);
			}
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DefaultsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		}
		finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return v;
	}

	// Public -------------------------------------------------------------------

	public DataInfo deleteDefault(Default info) throws SQLException {
		final DefaultsRow row = new DefaultsRow();
		// Both conditions are set, so only the row for this key and this user name is targeted.
		row.addWhereCondition("key", info.getKey());
		row.addWhereCondition("user_name", info.getUserName());

		final DataInfo success = row.deleteRow(null);

		return success;
	}

	public DataInfo deleteDefaultWithLike(String key, String userName) throws SQLException {
		final String query = "DELETE FROM " + TABLE_NAME + " WHERE key LIKE ? ESCAPE '!' AND user_name = ?";

		final Connection conn = ServersDB.getInstance().getConnection(false);
		final PreparedStatement st = conn.prepareStatement(query);
		boolean result = false;

		try {
			// Escapes the LIKE wildcards in key with the ESCAPE character !, replacing ! first so
			// the escapes added for % and _ are not doubled. It then appends "_%", so only keys
			// that start with key and have at least one more character match. Example: key a_b
			// becomes a!_b_%, which deletes a_b1 but not a_b or aXb1.
			st.setString(1, key.replace("!", "!!").replace("%", "!%").replace("_", "!_") + "_%");
			st.setString(2, userName);
			st.executeUpdate();
			// Set only after executeUpdate returns; a failure throws instead, so a returned
			// DataInfo carries true.
			result = true;
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DefaultsHandler.deleteDefaultWithLike: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		}
		finally {
			// This statement has no result set to release, hence null.
			ServersDB.getInstance().closeConnection(null, st, conn, query, false);
		}

		final DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(result);
		dataInfo.addQuery(query);

		return dataInfo;
	}

	public DataInfo getDefaultWithLike(String key, String userName) throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME + " WHERE key LIKE ? AND user_name = ? ORDER BY key";
		// Here key is bound without escaping, so % or _ inside it act as wildcards. The appended
		// "_%" needs at least one character after key, and rows come sorted by key.
		final Vector<Default> v = retrieve(query, 0, new String[] { key + "_%", userName });
		final Default[] result = v.isEmpty() ? null : v.toArray(new Default[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.setData(result);
		dataInfo.addQuery(query);

		return dataInfo;
	}

	public DataInfo getDefaults() throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME;

		final Vector<Default> v = retrieve(query, 0);
		// An empty table yields null data rather than an empty array.
		final Default[] result = v.isEmpty() ? null : v.toArray(new Default[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.setData(result);
		dataInfo.addQuery(query);

		return dataInfo;
	}

	public DataInfo insertDefault(Default info) throws SQLException {
		final DefaultsRow row = new DefaultsRow();
		row.setInfo(info);

		return row.insertInfo();
	}

	public DataInfo updateDefault(Default info) throws SQLException {
		final DefaultsRow row = new DefaultsRow();
		row.setInfo(info);

		return row.updateInfo();
	}

	public Integer retrieveDefaultsCount(String key) throws SQLException {
		final Connection conn = ServersDB.getInstance().getConnection(false);
		// Counts rows with this key across all user names; the count stays 0 if no row comes back.
		final String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE key=?";
		final PreparedStatement st = conn.prepareStatement(query);

		int count = 0;
		ResultSet rs = null;

		try {
			st.setString(1, key);
			rs = st.executeQuery();
			if (rs.next())
				count = rs.getInt(1);
		}
		catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in DefaultsHandler.retrieveDefaultsCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		}
		finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return new Integer(count);
	}

	public DataInfo getDefaultsValue(String key, String userName) throws SQLException {
		final int traceLevel = 2;
		final DataInfo info = retrieve(key, userName, traceLevel);

		return info;
	}

	/**
	 * Builds a Default from the three values and inserts it through the same DefaultsRow path as
	 * insertDefault(Default).
	 */
	public DataInfo insertDefault(String key, String value, String userName) throws SQLException {
		final Default info = new Default();
		info.setKey(key);
		info.setValue(value);
		info.setUserName(userName);

		final DataInfo success = insertDefault(info);

		return success;
	}

	public DataInfo getDefaults(String userName) throws SQLException {
		final String query = "SELECT * FROM " + TABLE_NAME + " WHERE user_name=?" + " ORDER BY key";

		final int traceLevel = 2;
		final Vector<?> v = retrieve(query, traceLevel, new String[] { userName });
		// Unlike getDefaults() and getDefaultWithLike, no match here yields an empty array rather
		// than null.
		final Default[] infos = (Default[]) v.toArray(new Default[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);

		return dataInfo;
	}

}
