/*
 * Serves as the base for server-side table rows: it builds DELETE, UPDATE and count statements
 * from per-column condition maps and runs SQL on connections obtained from ServersDB, logging each
 * statement. Subclasses call setTableName first, then fill the maps through addWhereCondition,
 * addWhereRelation and addSetCondition; makeWhereString and makeSetString turn the maps into
 * clause text that deleteRow, updateRow and getRowCount append to the table name. When the driver
 * reports a locked database, the execute helpers wait and retry, counting against a limit held on
 * the row. Updates run either on a connection of their own, closed afterwards, or on a caller's
 * transaction connection, which is left open.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.client.Table;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.SesamLoggerLevels;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.server.ProtLogger;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;

public class ServerSideRow {

	private final SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Column-to-value maps for WHERE terms, per-column comparison operators and SET assignments;
	 * each getter creates its map on first use.
	 */
	private Table whereConditions;
	private Table whereRelations;
	private Table setConditions;
	private String tableName = null;

	public ServerSideRow() {
	}

	public ServerSideRow(ServersDB serversDB) {
	}

	/**
	 * map der Spaltennamen/Inhalte in der relatierten Tabelle (moved from the 003 copy: the
	 * 007 rows call initRow in their constructors).
	 */
	private Table t;

	/**
	 * Overwrite this to extend...
	 */
	public void initRow() {
		// Uses the table name current at call time, so setTableName must run before initRow.
		t = new Table(getTableName());
	}

	/**
	 * When no where condition has a value it returns a DataInfo flagged false without touching the
	 * database, so this method issues no DELETE without a WHERE clause. Empty client and user
	 * strings leave the log line without a user@client prefix.
	 */
	DataInfo deleteRow(Connection transaction) throws SQLException {
		DataInfo dataInfo = new DataInfo();
		boolean result;
		String whereCondition = makeWhereString();
		if (whereCondition == null || whereCondition.length() == 0) {
			dataInfo.setFlag(false);
			return dataInfo;
		}
		String query = "DELETE FROM " + getTableName() + whereCondition;
		dataInfo.addQuery(query);

		if (transaction == null) {
			result = doExecute(query, "", "");
		} else {
			result = doExecute(query, "", "", transaction);
		}

		dataInfo.setFlag(result);
		return dataInfo;
	}

	/**
	 * The form of the 003 rows: the delete on a statement of its own, with its success flag (moved
	 * in from the 003 copy for the 003 PreferencesHandler).
	 */
	public boolean deleteRow() throws SQLException {
		// Passes a null transaction, so the delete runs on a connection of its own.
		return deleteRow(null).getFlag();
	}

	/**
	 * Runs on its own connection, and the finally block releases statement and connection through
	 * closeConnection even when executeUpdate fails. With no where conditions the UPDATE has no
	 * WHERE clause. Example: set exec to 1 where name is x gives UPDATE schedules SET exec='1'
	 * WHERE name='x'.
	 */
	DataInfo updateRow() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		int result = -1;
		String setCondition = makeSetString();
		String whereCondition = makeWhereString();
		String query = "UPDATE " + getTableName() + setCondition + whereCondition;
		try {
			sesamLogger.exec("DB SQL Executing: \"" + query + "\"");
			ProtLogger.smProtLogInfo("DB SQL: '" + query + "'");
			result = st.executeUpdate(query);
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ServerSideRow.updateRow: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(null, st, conn, query, false);
		}
		// executeUpdate returns zero or more on success, so the flag is true even when no row
		// matched.
		return new DataInfo(result >= 0, query);
	}

	/**
	 * Appends one column, operator and quoted value per condition with a value, prefixing the
	 * first with WHERE and each later one with AND; the operator comes from whereRelations and
	 * defaults to =. Hashtable iteration order is unspecified, so the order of terms can vary.
	 * Example: name=x with relation <> on name gives " WHERE name<>'x'"; with no usable condition
	 * the result is empty.
	 */
	private String makeWhereString() {
		StringBuffer sb = new StringBuffer();
		String whereOrAnd = " WHERE ";
		String oparator;

		Hashtable map = getWhereConditions().col;

		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String key, value;

			key = (String)it.next();
			value = (String)map.get(key);

			if(value == null || value.length() <= 0)
				continue;

			sb.append(whereOrAnd);
			sb.append(key);

			oparator = (String)getWhereRelations().col.get(key);

			if(oparator == null || oparator.length() == 0)
				oparator = "=";

			sb.append(oparator);
			sb.append("'");
			sb.append(value.replace("'", "''"));
			sb.append("'");

			whereOrAnd = " AND ";
		}

		return sb.toString();
	}

	/**
	 * Uses the same scheme as makeWhereString, with SET before the first assignment, commas
	 * between the rest and always = as the operator; an empty map yields an empty string.
	 */
	private String makeSetString() {
		StringBuffer sb = new StringBuffer();
		String setOrAnd = " SET ";

		Hashtable map = getSetConditions().col;

		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String key, value;

			key = (String)it.next();
			value = (String)map.get(key);

			if(value == null || value.length() <= 0)
				continue;

			sb.append(setOrAnd);
			sb.append(key);
			sb.append("='");
			sb.append(value.replace("'", "''"));
			sb.append("'");

			// further assignments are separated by commas
			setOrAnd = ", ";
		}

		return sb.toString();
	}

	/**
	 * Counts the rows that match the current where conditions, or all rows when there are none; if
	 * the result set has no row the count stays 0. closeConnection in the finally block releases
	 * the result set, statement and connection.
	 */
	protected int getRowCount() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		int count = 0;

		String whereCondition = makeWhereString();
		String query = "SELECT count(*) FROM " + getTableName() + whereCondition;

		ResultSet rs = null;

		try {
			sesamLogger.info("DB SQL Executing: \"" + query + "\"");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return count;
	}

	void addWhereCondition(String column, String value) {
		getWhereConditions().col.put(column, value);
	}

	void addSetCondition(String column, String value) {
		getSetConditions().col.put(column, value);
	}

	private String getTableName() {
		return tableName;
	}

	void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Retry state for locked-database errors. The counter belongs to the row, not to a call, so
	 * retries from earlier calls on the same row count toward maxRetries. From zero, a call sleeps
	 * 20, 40, ... up to 180 ms: at most nine retries and 900 ms before the exception is thrown.
	 */
	int retryCnt = 0;
	int maxRetries = 10;
	long millis = 20L;

	/**
	 * Runs an update on a fresh connection and returns true when executeUpdate reports a count of
	 * zero or more. The log line carries a user@client prefix only when both are non-empty.
	 */
	protected boolean doExecute(String sql, String client, String user) throws SQLException {
		boolean returnState = false;
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		int result;
		try {
			sesamLogger.exec("DB SQL Executing: \"" + sql + "\"");
			StringBuffer sb = new StringBuffer();
			if (user != null && !user.isEmpty() && client != null && !client.isEmpty()) {
				sb.append(user).append("@").append(client).append(" ");
			}
			ProtLogger.smProtLogInfo(sb.toString() + "DB SQL: '" + sql + "'");

			result = st.executeUpdate(sql);
			if (result >= 0) {
				returnState = true;
			}
			return returnState;

		} catch (SQLException ex) {
			String mess = ex.getMessage();
			// A locked-database error is retried recursively after a growing sleep; an interrupt
			// during the sleep, or running out of retries, falls through to the throw below.
			if (mess.startsWith("database is locked")) {
				retryCnt++;
				if (retryCnt < maxRetries) {
					try {
						Thread.sleep(millis * retryCnt);
						sesamLogger.info("DB SQL retry No. " + retryCnt);
						return doExecute(sql, client, user);
					} catch (InterruptedException e) {
						sesamLogger.error("ServerSideRow.doExecute InterruptedException: " + e.getMessage());
					}
				}
			}
			// A "No row count was produced" message is not logged as a warning, but the exception
			// is still thrown.
			if (!mess.startsWith("No row count was produced")) {
				sesamLogger.warn("DB SQL Exception in ServerSideRow.return doExecute: " + mess);
				returnState = false;
			}
			throw new SQLQueryException(ex, sql);

		} finally {
			st.close();
			conn.close();
		}
	}

	/**
	 * On success the result set comes back with its statement and connection still open, and the
	 * caller must close them; on failure they are released before any retry.
	 */
	@Deprecated
	ResultSet doSelectExecute(String sql) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		try {
			sesamLogger.info("DB SQL Executing: \"" + sql + "\"");
			ProtLogger.smProtLogInfo("DB SQL: '" + sql + "'");
			ResultSet rs = st.executeQuery(sql);
			return rs;
		} catch (SQLException ex) {
			ServersDB.getInstance().closeConnection(null, st, conn, sql, false);
			String mess = ex.getMessage();
			if (mess.startsWith("database is locked")) {
				retryCnt++;
				if (retryCnt < maxRetries) {
					try {
						Thread.sleep(millis * retryCnt);
						sesamLogger.info("DB SQL retry No. " + retryCnt);
						return doSelectExecute(sql);
					} catch (InterruptedException e) {
						sesamLogger.error("ServerSideRow.doExecute InterruptedException: " + e.getMessage());
					}
				}
			}
			throw new SQLQueryException(ex, sql);
		}
	}

	/**
	 * Same as doSelectExecute without the log lines; a retry goes through doSelectExecute, so
	 * retried queries are logged.
	 */
	ResultSet doSelectExecuteWithoutLog(String sql) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		try {
			ResultSet rs = st.executeQuery(sql);
			return rs;
		} catch (SQLException ex) {
			ServersDB.getInstance().closeConnection(null, st, conn, sql, false);
			String mess = ex.getMessage();
			if (mess.startsWith("database is locked")) {
				retryCnt++;
				if (retryCnt < maxRetries) {
					try {
						Thread.sleep(millis * retryCnt);
						sesamLogger.info("DB SQL retry No. " + retryCnt);
						return doSelectExecute(sql);
					} catch (InterruptedException e) {
						sesamLogger.error("ServerSideRow.doExecute InterruptedException: " + e.getMessage());
					}
				}
			}
			throw new SQLQueryException(ex, sql);
		}
	}

	/**
	 * Runs on the caller's connection and leaves it open, so commit or rollback stays with the
	 * caller; a null transaction falls back to the three-argument form. Retries reuse the same
	 * connection.
	 */
	protected boolean doExecute(String sql, String client, String user, Connection transaction)
			throws SQLException {

		if (transaction == null) {
			return doExecute(sql, client, user);
		}

		boolean returnState = false;
		Statement st = transaction.createStatement();
		int result;
		try {
			sesamLogger.exec("DB SQL Executing: \"" + sql + "\"");
			StringBuffer sb = new StringBuffer();
			if (user != null && !user.isEmpty() && client != null && !client.isEmpty()) {
				sb.append(user).append("@").append(client).append(" ");
			}
			ProtLogger.smProtLogInfo(sb.toString() + "DB SQL: '" + sql + "'");
			result = st.executeUpdate(sql);
			if (result >= 0) {
				returnState = true;
			}
			st.close();
			return returnState;
		} catch (SQLException ex) {
			String mess = ex.getMessage();
			if (mess.startsWith("database is locked")) {
				retryCnt++;
				if (retryCnt < maxRetries) {
					try {
						Thread.sleep(millis * retryCnt);
						sesamLogger.info("DB SQL retry No. " + retryCnt);
						return doExecute(sql, client, user, transaction);
					} catch (InterruptedException e) {
						sesamLogger.error("ServerSideRow.doExecute InterruptedException: " + e.getMessage());
					}
				}
			}
			if (!mess.startsWith("No row count was produced")) {
				sesamLogger.warn("DB SQL Exception in ServerSideRow.return doExecute: " + mess);
				returnState = false;
			}
			throw new SQLQueryException(ex, sql);
		}
	}

	/**
	 * Each condition map is created on first use, with the table name current at that moment.
	 */
	private Table getWhereConditions() {
		if (whereConditions == null)
			whereConditions = new Table(getTableName());

		return whereConditions;
	}

	private Table getWhereRelations() {
		if (whereRelations == null)
			whereRelations = new Table(getTableName());

		return whereRelations;
	}

	private Table getSetConditions() {
		if (setConditions == null)
			setConditions = new Table(getTableName());

		return setConditions;
	}

	/**
	 * Stores the comparison operator for a column, which makeWhereString puts between the column
	 * and its value in place of =, e.g. <>.
	 */
	void addWhereRelation(String column, String value) {
		getWhereRelations().col.put(column, value);
	}

}
