/*
 * Reads rows of the restore_users table into RestoreUser objects, counts rows for a given name and
 * lists names for a given task, all through one lazily opened ServersDBConnection. Each query
 * method gets a Statement from getDbConnection, logs the SQL and runs it. It then closes the
 * result set, the statement and the connection, so the next call opens a connection again through
 * getDbConnection. save walks the flagged SesamTable entries, hands each one to a delete, insert
 * or update method, and folds their results into one Boolean.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.RestoreUser;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Implementation of {@link SesamTableHandler} for table "restore_users".
 *
 *
 */
public class RestoreUsersHandler implements SesamTableHandler {
	/**
	 * A logging helper.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Database connection.
	 */
	private ServersDBConnection dbConnection;
	/**
	 * The name of this table.
	 */
	private static final String TABLE_NAME = "restore_users";

	/**
	 * Rows are sorted by name, then task, then path. The Vector from retrieve is copied into a
	 * typed array, which is empty when the table has no rows.
	 */
	private RestoreUser[] retrieveRestoreUsers()
			throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM "); //$NON-NLS-1$
		query.append(TABLE_NAME);
		query.append(" ORDER BY name, task, path"); //$NON-NLS-1$
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		RestoreUser[] infos = (RestoreUser[]) v
				.toArray(new RestoreUser[v.size()]);
		return infos;
	}

	/**
	 * Runs the given SQL unchanged and expects the columns name, task, path and komment in its
	 * result. It returns an empty Vector when no row matches, and a SQLException is logged and
	 * then rethrown to the caller.
	 */
	public Vector retrieve(String query, int traceLevel)
			throws SQLException {
		// instantiate the vector for the data records
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				RestoreUser info = new RestoreUser();
				info.setName(rs.getString("name")); //$NON-NLS-1$
				info.setTask(rs.getString("task")); //$NON-NLS-1$
				info.setPath(rs.getString("path")); //$NON-NLS-1$
				info.setKomment(rs.getString("komment")); //$NON-NLS-1$

				// Stores the loaded name, task and path a second time as the original values,
				// apart from the fields the setters above fill.
				info.setOriginalName(info.getName());
				info.setOriginalTask(info.getTask());
				info.setOriginalPath(info.getPath());
				v.add(info);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in RestoreUsersHandler.retrieve: "
							+ ex.getMessage());
			throw ex;
		}

		return v;
	}

	/**
	 * @param infos
	 *            Array of {@link RestoreUser}s to save.
	 */
	public Boolean save(SesamTable[] infos) {
		// The loop keeps going after a failed entry, so every entry is still processed. One false
		// result anywhere makes the whole return false, while entries with none of the three flags
		// count as successful.
		boolean allSuccessful = true;
		for (int i = 0; i < infos.length; i++) {
			RestoreUser info = (RestoreUser) infos[i];
			/*
			 * reset flag
			 */
			boolean success = true;
			/*
			 * DELETE
			 */
			if (info.isDelete()) {
				success = doDelete(info);
			}
			/*
			 * INSERT
			 */
			else if (info.isInsert()) {
				success = doInsert(info);
			}
			/*
			 * UPDATE
			 */
			else if (info.isUpdate()) {
				success = doUpdate(info);
			}
			if (!success) {
				allSuccessful = false;
			}
		}
		return new Boolean(allSuccessful);
	}

	public boolean doDelete(SesamTable info) {
		return false;
	}


	public boolean doInsert(SesamTable info) {
		return false;
	}


	public boolean doUpdate(SesamTable info) {
		return false;
	}

	// escapes single quotes for use inside a SQL string literal; null stays null
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// METHODEN UM COUNT ZU ERHALTEN

	public Integer retrieveCount(String name) throws SQLException {
		// The name is embedded as a quoted literal after escaping, so a'b becomes 'a''b' in the
		// WHERE clause. The method returns 0 when the query yields no row.
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE name ='"
				+ escapeSql(name) + "'";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in RestoreUsersHandler.retrieveCount: "
							+ ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	public ServersDBConnection getDbConnection() {
		// A new connection is built when none exists or the current one reports closed, which is
		// the expected state after a query method has closed it. If construction throws, the stack
		// trace is printed and the old field value, possibly null, is returned.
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
	 * Collects the first column of every row as a String, in result order, with duplicates kept.
	 */
	private Vector getStringValues(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		Vector infos = new Vector();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				infos.add(rs.getString(1));
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger
					.warn("DB SQL Exception in TaskGroupRelationsHandler.getStringValues: "
							+ ex.getMessage());
			throw ex;
		}
		return infos;
	}

	// zusammengesetzte Datenbankabfragen

	public Vector getNamesFromRestoreUsers(String task) throws SQLException {
		// Returns the name from each row whose task equals the given task, one entry per matching
		// row.
		String query = "SELECT name FROM " + TABLE_NAME + " WHERE task = "
				+ "'" + escapeSql(task) + "'";
		return getStringValues(query);
	}

}
