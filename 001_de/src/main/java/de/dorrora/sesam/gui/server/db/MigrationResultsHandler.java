/*
 * Loads rows of the migration_results table, either as full MigrationResult objects or as single
 * column values such as distinct start times and dates. Results are returned in a DataInfo
 * together with the SQL text. Full-row queries go through retrieve, which binds string parameters
 * and maps each column by name, while the column-only queries run a plain Statement through
 * ServersDB. Every query takes its connection from the ServersDB singleton and returns it through
 * closeConnection in a finally block; SQL errors are logged and rethrown as SQLQueryException with
 * the query attached. getStatesFromMigrationResults builds on the filtered getMigrationResults
 * rather than querying on its own.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationResult;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class MigrationResultsHandler{
	
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "migration_results";

	// Binds the given values to the placeholders of the statement
	private static void bind(PreparedStatement st, String[] params) throws SQLException {
		// Parameter indexes start at 1, so the i-th array entry fills the (i+1)-th placeholder.
		// The array must have exactly as many entries as the query has ?.
		for (int i = 0; i < params.length; i++) {
			st.setString(i + 1, params[i]);
		}
	}

	// Migration Results
	public DataInfo getMigrationResults() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY migration_id");
		// Rows come back ordered by migration_id; an empty table gives null data, not an empty
		// array.
		Vector v = retrieve(query.toString(), 2);
		MigrationResult[] infos = null;
		if (v.isEmpty()) {
			infos = null;
		} else {
			infos = (MigrationResult[]) v.toArray(new MigrationResult[v.size()]);
		}
		DataInfo info = new DataInfo();
		info.setData(infos);
		info.addQuery(query.toString());
		return info;
	}

	private Vector retrieve(String query, int traceLevel) throws SQLException {
		return retrieve(query, traceLevel, new String[0]);
	}

	/**
	 * Every column is read as a string, so the query must return the full migration_results row;
	 * an empty result gives an empty Vector.
	 */
	private Vector retrieve(String query, int traceLevel, String[] params) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = conn.prepareStatement(query);
		Vector v = new Vector();

		ResultSet rs = null;
		try {
			bind(st, params);
			rs = st.executeQuery();

			while (rs.next()) {
				MigrationResult info = new MigrationResult();
				info.setMigrationId(rs.getString("migration_id"));
				info.setMigrationTask(rs.getString("migration_task"));
				info.setSesamDate(rs.getString("sesam_date"));
				info.setStartTime(rs.getString("start_time"));
				info.setStopTime(rs.getString("stop_time"));
				info.setSourcePool(rs.getString("source_pool"));
				info.setTargetPool(rs.getString("target_pool"));
				info.setSourceDrive(rs.getString("source_drive"));
				info.setTargetDrive(rs.getString("target_drive"));
				info.setToDate(rs.getString("to_date"));
				info.setSaveset(rs.getString("saveset"));
				info.setGrpflag(rs.getString("grpflag"));
				info.setTask(rs.getString("task"));
				info.setSavesetDate(rs.getString("saveset_date"));
				info.setMigratedFlag(rs.getString("migrated_flag"));
				info.setSavesetCnt(rs.getString("saveset_cnt"));
				info.setBackupState(rs.getString("backup_state"));
				info.setCfdiType(rs.getString("cfdi_type"));
				info.setClient(rs.getString("client"));
				info.setClientId(rs.getString("client_id"));
				info.setLabel(rs.getString("label"));
				info.setFilter(rs.getString("filter"));
				info.setOptions(rs.getString("options"));
				info.setGenmode(rs.getString("genmode"));
				info.setListmode(rs.getString("listmode"));
				info.setEol(rs.getString("eol"));
				info.setIName(rs.getString("i_name"));
				info.setSubtaskFlag(rs.getString("subtask_flag"));
				info.setParentTask(rs.getString("parent_task"));
				info.setUserName(rs.getString("user_name"));
				info.setUserComment(rs.getString("user_comment"));
				info.setState(rs.getString("state"));
				info.setSize(rs.getString("size"));
				info.setThroughput(rs.getString("throughput"));
				info.setMsg(rs.getString("msg"));
				info.setMigrationCmd(rs.getString("migration_cmd"));
				// Copies the id just read into originalMigrationId, so both fields hold the same
				// value for a freshly loaded row.
				info.setOriginalMigrationId(info.getMigrationId());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MigrationResultsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Retrieves the distinct start times from the migration results
	 * 
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getStartTimesFromMigrationResults() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		// No placeholders are needed, so a plain Statement created by ServersDB runs the query.
		// Distinct start times come back in descending order as a String array, which is empty
		// when the table is empty.
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector v = new Vector();
		String startTim = null;
		String query = "SELECT DISTINCT start_time FROM " + TABLE_NAME + " ORDER BY start_time DESC";

		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				startTim = rs.getString(1);
				v.add(startTim);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MigrationResultsHandler.getStartTimAndCntFromMigrationResults: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves the migration results filtered on parameters
	 * 
	 * @param from
	 * @param to
	 * @param client
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getMigrationResults(String from, String to, String client, boolean cyclicContext) throws SQLException {
		String additionalCondition = null;
		String query = "SELECT * FROM " + TABLE_NAME;
		String whereOrAnd = " WHERE ";
		Vector params = new Vector();

		if (from != null) {
			query += whereOrAnd + "sesam_date>=?";
			params.add(from);
			whereOrAnd = " AND ";
		}
		if (to != null) {
			query += whereOrAnd + "sesam_date<=?";
			params.add(to);
			whereOrAnd = " AND ";
		}
		if (additionalCondition != null) {
			query += whereOrAnd + additionalCondition;
			whereOrAnd = " AND ";
		}
		// A null client or "*" means all clients, so no client condition is added.
		if (client != null && !"*".equals(client)) {
			query += whereOrAnd + "client = ?";
			params.add(client);
			whereOrAnd = " AND ";
		}
		query += " ORDER BY start_time";

		int traceLevel = 2;
		
		// cyclicContext only changes the trace level handed to retrieve, from 2 to 3; the query
		// itself stays the same.
		if (cyclicContext) {
			traceLevel = 3;
		}
		Vector v = retrieve(query.toString(), traceLevel, (String[]) params.toArray(new String[params.size()]));
		// Unlike getMigrationResults(), an empty match gives an empty array rather than null.
		MigrationResult[] infos = (MigrationResult[]) v.toArray(new MigrationResult[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves the states of the migration results filtered on parameters
	 * 
	 * @param from
	 * @param to
	 * @param client
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getStatesFromMigrationResults(String from, String to, String client) throws SQLException {
		// Reuses the filtered query, then replaces its data with one state per result in the same
		// start_time order, so duplicate states are kept. The returned DataInfo still carries the
		// query text.
		DataInfo dataInfo = getMigrationResults(from, to, client, false);
		MigrationResult[] results = (MigrationResult[]) dataInfo.getData();
		if (results == null) {
			dataInfo.setData(null);
		} else {
			Vector v = new Vector();
			for (int i = 0; i < results.length; i++) {
				MigrationResult result = results[i];
				v.add(result.getState());
			}
			String[] infos = (String[]) v.toArray(new String[v.size()]);
			dataInfo.setData(infos);
		}
		return dataInfo;
	}

	public DataInfo getMigrationResultByMigrationId(String migrationId) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE migration_id=?";
		Vector v = retrieve(query.toString(), 2, new String[] { migrationId });
		MigrationResult info = new MigrationResult();
		try {
			// firstElement throws NoSuchElementException on an empty Vector, which is turned into
			// null data. If several rows share the id, only the first is returned.
			info = (MigrationResult) v.firstElement();
		} catch (java.util.NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	public DataInfo getMigrationResultByStartTim(String startTim) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE start_time=?";
		Vector v = retrieve(query.toString(), 2, new String[] { startTim });
		MigrationResult info = new MigrationResult();
		// Same pattern as the lookup by id: data is null when no row has this start time, and
		// otherwise it is the first matching row.
		try {
			info = (MigrationResult) v.firstElement();
		} catch (java.util.NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	public DataInfo getNewestStartFromMigrationResults() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		String info = null;
		// Returns the largest sesam_date rather than a start_time. On an empty table MAX yields
		// SQL NULL, so getString returns null and the data is null.
		String query = "SELECT MAX(sesam_date) FROM " + TABLE_NAME;

		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			if (rs.next()) {
				info = rs.getString(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getNewestStartFromMigrationResults: " + ex.getMessage());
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
	 * Retrieves the distinct sesam dates from the migration results
	 * 
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getSesamDatesFromMigrationResults() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector v = new Vector();
		String s = null;
		// Distinct dates are returned in descending order as a String array, which is empty when
		// the table has no rows.
		String query = "SELECT DISTINCT sesam_date FROM " + TABLE_NAME + " ORDER BY sesam_date DESC";

		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				s = rs.getString(1);
				v.add(s);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MigrationResultsHandler.getSesamDatesFromMigrationResults: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

}
