/*
 * Reads and updates rows of the results table through JDBC. Every query that returns Result
 * objects goes through retrieve, which binds string parameters with prepare and maps each row onto
 * a Result. The other queries read one or two columns into Strings, String[] pairs or a
 * StringComboBoxModel. Each method gets the cached connection from getDbConnection and runs one
 * statement. After reading, it closes the result set, the statements and the connection, so
 * getDbConnection builds a new one on a later call. SQL errors are logged and rethrown, except in
 * getStringValues.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.server.ServersDBConnection;
import de.dorrora.swing.models.StringComboBoxModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

public class ResultsHandler {
	
	/**
	 * Shared logger instance; each query logs its SQL text before running it and logs the message
	 * of any SQLException.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Cached connection, created lazily by getDbConnection and closed at the end of each
	 * successful query, or supplied from outside through setDbConnection.
	 */
	private ServersDBConnection dbConnection = null;
	
	/**
	 * Only retrieveResults, getActiveResults and retrieveResultsCount build their SQL from this
	 * constant; every other query names the results table literally, so renaming the table means
	 * changing both.
	 */
	private static final String TABLE_NAME = "results";
	
	/**
	 * Returns every row of the table as Result objects, sorted by saveset, or an empty array when
	 * the table is empty.
	 */
	public Result[] retrieveResults() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY saveset");
		Vector v = retrieve(query.toString(),3);
		Result[] infos = (Result[]) v.toArray(new Result[v.size()]);
		return infos;
	}

	/**
	 * Rows for one drive number that have state 'a' and an fdi_typ other than 'm', sorted by task;
	 * driveNum is bound as the only placeholder.
	 */
	public Result[] getActiveResults(String driveNum, boolean cyclicContext) throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE drive_num=?");
		query.append(" AND state='a'");
		query.append(" AND fdi_typ<>'m'");
		query.append(" ORDER BY task");
		int traceLevel = 2;
		if (cyclicContext) {
			traceLevel = 3;
		}
		Vector v = retrieve(query.toString(), new String[] { driveNum }, traceLevel);
		Result[] infos = (Result[]) v.toArray(new Result[v.size()]);
		return infos;
	}

	/**
	 * The given Statement is used only to reach its Connection, which prepares the query. The
	 * placeholders are filled in array order starting at JDBC index 1, so params {"x","y"} become
	 * setString(1,"x") and setString(2,"y"). The array length must equal the number of '?' in the
	 * query.
	 */
	private PreparedStatement prepare(Statement st, String query, String[] params) throws SQLException {
		PreparedStatement ps = st.getConnection().prepareStatement(query);
		for (int i = 0; i < params.length; i++) {
			ps.setString(i + 1, params[i]);
		}
		return ps;
	}

	/**
	 * Overload for queries without placeholders: it passes an empty parameter array, so prepare
	 * binds nothing.
	 */
	private Vector retrieve(String query, int traceLevel) throws SQLException {
		return retrieve(query, new String[0], traceLevel);
	}

	/**
	 * The query must return all 34 columns read below by name, which is why every caller selects *
	 * or results.*. Rows come back in the order the SQL gives, one new Result per row.
	 */
	private Vector retrieve(String query, String[] params, int traceLevel) throws SQLException {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			PreparedStatement ps = prepare(st, query, params);
			ResultSet rs = ps.executeQuery();
			// Each column is read with getString, so numeric columns such as cnt or blocks reach
			// Result as text.
			while (rs.next()) {
				Result info = new Result();
				info.setSaveset(rs.getString("saveset"));
				info.setTask(rs.getString("task"));
				info.setSesamDate(rs.getString("datum"));
				info.setCnt(rs.getString("cnt"));
				info.setFdiType(rs.getString("fdi_typ"));
				info.setLblCnt(rs.getString("lbl_cnt"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setClientId(rs.getString("client_id"));
				info.setClient(rs.getString("client"));
				info.setLocation(rs.getString("location"));
				info.setSource(rs.getString("source"));
				info.setVersionId(rs.getString("version_id"));
				info.setExclude(rs.getString("exclude"));
				info.setStartTime(rs.getString("start_tim"));
				info.setStopTime(rs.getString("stop_tim"));
				info.setSessionId(rs.getString("session_id"));
				info.setState(rs.getString("state"));
				info.setBlocks(rs.getString("blocks"));
				info.setMsg(rs.getString("msg"));
				info.setSmsFlag(rs.getString("sms_flag"));
				info.setIName(rs.getString("i_name"));
				info.setSbcStart(rs.getString("sbc_start"));
				info.setSavesetExist(rs.getString("saveset_exist"));
				info.setMediaPool(rs.getString("media_pool"));
				info.setBackupCmd(rs.getString("backup_cmd"));
				info.setBackupType(rs.getString("backup_type"));
				info.setRestoreOptions(rs.getString("restore_options"));
				info.setCompressFlag(rs.getString("compress_flag"));
				info.setCryptFlag(rs.getString("crypt_flag"));
				info.setCryptKey(rs.getString("crypt_key"));
				info.setOriginalSaveset(rs.getString("original_saveset"));
				info.setThroughput(rs.getString("throughput"));
				info.setProcessed(rs.getString("processed"));
				info.setNotprocessed(rs.getString("notprocessed"));
				v.add(info);
			}
			// Closes in reverse order of opening (result set, prepared statement, statement,
			// connection); this happens only when the loop ends without an exception.
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
			return v;
		} catch (SQLException ex) {
			// Logs only the message and rethrows the same exception, so callers still receive the
			// original SQLException.
			sesamLogger.warn("DB SQL Exception in ResultsHandler.retrieve: " +  ex.getMessage());
			throw ex;
		}
	}
	
	/**
	 * count(*) always yields one row, so the if branch normally sets the count. The count stays 0
	 * only if no row comes back. The value is returned boxed as an Integer.
	 */
	public Integer retrieveResultsCount(String saveset) throws SQLException {
		String query = "SELECT count(*) FROM "+TABLE_NAME+" WHERE saveset=?";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			PreparedStatement ps = prepare(st, query, new String[] { saveset });
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.retrieveResultsCount: " +  ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}
	
	/**
	 * Creates a new ServersDBConnection when none is cached or the cached one reports isClosed. If
	 * the constructor throws, the stack trace is printed and the old value, null or the closed
	 * connection, is returned. Callers then fail on getConnectionStatement.
	 */
	public ServersDBConnection getDbConnection() {
		if ((dbConnection == null) || dbConnection.isClosed()) {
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
	 * The task is bound twice because both the outer query and the subquery have a placeholder.
	 * Only the first row is read, so the vector holds at most one String[]{start_tim, cnt} for the
	 * latest start_tim of the task. It is empty when the task has no rows.
	 */
	public Vector getStartTimAndCntFromResults(String task) throws SQLException {
		Vector infos = new Vector();
		String query = " SELECT start_tim, cnt FROM results WHERE "
			+ "(results.task=?)"
			+ " AND start_tim = (SELECT MAX(results.start_tim)"
			+ " FROM results WHERE (results.task=?))";
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			PreparedStatement ps = prepare(st, query, new String[] { task, task });
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				String startTim = rs.getString(1);
				String cnt      = rs.getString(2);
				String[] model = new String[2];
				model[0] = startTim;
				model[1] = cnt;
				infos.add(model);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getStartTimAndCntFromResults: " +  ex.getMessage());
			throw ex;
		}
		return infos;
	}
	
	/**
	 * Distinct datum values in descending order, without placeholders, so the plain Statement runs
	 * the query directly; getNewestStartFromResults relies on this order.
	 */
	public String[] getDatumFromResults() throws SQLException {
		Vector v = new Vector();
		String query = "SELECT DISTINCT datum FROM results ORDER BY datum DESC";
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				String datum = rs.getString(1);
				v.add(datum);
			} 
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getDatumFromResults: " +  ex.getMessage());
			throw ex;
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}
	
	
	/**
	 * A client of "*" means all clients. Otherwise a third placeholder is appended, and the
	 * parameter array is rebuilt so that its length matches: client "c1" gives {from, to, "c1"}.
	 */
	public Result[] getResults(String from, String to, String client) throws SQLException {
		String query = "SELECT * FROM results "
			+ " WHERE datum>=?"
			+ " AND datum<=?";
		String[] params = new String[] { from, to };
		
		if (!"*".equals(client)) {
			query += " AND client = ?";
			params = new String[] { from, to, client };
		}
		query += " ORDER BY start_tim";
		
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), params, traceLevel);
		Result[] infos = (Result[]) v.toArray(new Result[v.size()]);
		return infos;
	}

	/**
	 * Groups by task, so the vector holds one String[]{task, latest stop_tim} per task among rows
	 * with fdi_typ 'F' and state '0' or '1'. A client of "*" leaves out the client filter and
	 * binds no parameters.
	 */
	public Vector getTaskAndMaxStopTimeFromResults(String choosenClient) throws SQLException {
		Vector v = new Vector();
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT task, MAX(stop_tim) FROM results");
		sb.append(" WHERE fdi_typ='F'");
		sb.append(" AND state IN ('0', '1')");
		String[] params = new String[0];
		if (!"*".equals(choosenClient)) {
			sb.append(" AND client = ?");
			params = new String[] { choosenClient };
		}
		sb.append(" GROUP BY task");
		String query = sb.toString();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			PreparedStatement ps = prepare(st, query, params);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String task = rs.getString(1);
				String stopTim = rs.getString(2);
				String[] model = new String[2];
				model[0] = task;
				model[1] = stopTim;
				v.add(model);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getStartTimAndCntFromResults: " +  ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * Task and latest stop time of the results of the given backup levels and states (null: any), of one task
	 * (null: all) and client ("*": all), as getTaskAndMaxStopTimeFromResults reads them for full backups.
	 */
	public Vector getDateOfLastBackup(String[] fdiTypes, String[] states, String task, String choosenClient) throws SQLException {
		// Each clause below appends its placeholders and their values together, so the order of
		// params matches the order of '?' in the query. WHERE 1=1 lets every optional clause begin
		// with AND.
		Vector v = new Vector();
		Vector<String> params = new Vector<String>();
		StringBuffer sb = new StringBuffer("SELECT task, MAX(stop_tim) FROM results WHERE 1=1");
		if (fdiTypes != null) {
			// StringUtils.repeat("?", ",", n) writes n placeholders joined by commas: fdiTypes
			// {"F","I"} gives "fdi_typ IN (?,?)", bound to "F" and "I".
			sb.append(" AND fdi_typ IN (").append(StringUtils.repeat("?", ",", fdiTypes.length)).append(")");
			params.addAll(Arrays.asList(fdiTypes));
		}
		if (states != null) {
			sb.append(" AND state IN (").append(StringUtils.repeat("?", ",", states.length)).append(")");
			params.addAll(Arrays.asList(states));
		}
		if (task != null) {
			sb.append(" AND task = ?");
			params.add(task);
		}
		if (!"*".equals(choosenClient)) {
			sb.append(" AND client = ?");
			params.add(choosenClient);
		}
		sb.append(" GROUP BY task");
		String query = sb.toString();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			PreparedStatement ps = prepare(st, query, params.toArray(new String[params.size()]));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				v.add(new String[] { rs.getString(1), rs.getString(2) });
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getDateOfLastBackup: " +  ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * One state per matching row, duplicates kept and in no set order, since the query has neither
	 * DISTINCT nor ORDER BY.
	 */
	public String[] getStatesFromResults(String from, String to, String client) throws SQLException {
		Vector v = new Vector();
		String query = "SELECT state FROM results"
			+ " WHERE datum >=?"
			+ " AND datum <= ?";
		String[] params = new String[] { from, to };
		if (!"*".equals(client)) {
			query += " AND " + "client" + "=?";
			params = new String[] { from, to, client };
		}
		Statement st = getDbConnection().getConnectionStatement();
		String state;
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			PreparedStatement ps = prepare(st, query, params);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				state = rs.getString(1);
				v.add(state);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getStatesFromResults: " +  ex.getMessage());
			throw ex;
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * Rows of one exact datum whose fdi_typ is outside the listed letters, optionally limited to
	 * one client ("*" means all clients).
	 */
	public Result[] getRestartableResults(String datum, String client) throws SQLException {
		String query = " SELECT * FROM results "
			+ "WHERE datum=?"
			+ " AND results.fdi_typ not in ('N','M','X','S','G')";
		String[] params = new String[] { datum };
		if (!"*".equals(client)) {
			query += " AND client = ?";
			params = new String[] { datum, client };
		}
		Vector v = retrieve(query.toString(), params, 2);
		Result[] infos = (Result[]) v.toArray(new Result[v.size()]);
		return infos;
	}
	
	/**
	 * Returns the first row for the saveset, or null when there is none.
	 */
	public Result getResult(String saveset) throws SQLException {
		String query = " SELECT * FROM results WHERE saveset=?";
		Vector v = retrieve(query.toString(), new String[] { saveset }, 2);
		if (v.isEmpty()) {
			return null;
		} else {
			Result info = (Result) v.elementAt(0);
			return info;
		}
	}

	/**
	 * Distinct client names with null clients left out; the query has no ORDER BY, so the order is
	 * the database's.
	 */
	public String[] getClientsFromResults() throws SQLException {
		String query = "SELECT DISTINCT client FROM results WHERE (client IS NOT null)";
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getClientsFromResults: " +  ex.getMessage());
			throw ex;
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * First row whose original_saveset equals the argument, or null when none matches.
	 */
	public Result getResultByOriginalSaveset(String originalSaveset) throws SQLException {
		String query = " SELECT * FROM results WHERE original_saveset=?";
		Vector v = retrieve(query.toString(), new String[] { originalSaveset }, 2);
		if (v.isEmpty()) {
			return null;
		} else {
			Result info = (Result) v.elementAt(0);
			return info;
		}
	}

	/**
	 * whereOrAnd starts as " WHERE " and becomes " AND " once any clause is added, so only the
	 * first condition gets WHERE. Only task, from and to are bound as parameters. An auftrag of
	 * "*" and a null from or to each drop their filter.
	 */
	public Result[] getResults(String auftrag, String from, String to, String allowedClients, boolean hideMigrated, boolean brokenBackups) throws SQLException {
		String query = "SELECT * FROM results";
		String whereOrAnd = " WHERE ";
		Vector params = new Vector();
		if (!"*".equals(auftrag)) {
			query += whereOrAnd + "results.task=?";
			params.add(auftrag);
			whereOrAnd = " AND ";
		}
		if (from != null) {
			query += whereOrAnd + "results.datum>=?";
			params.add(from);
			whereOrAnd = " AND ";
		}
		if (to != null) {
			query += whereOrAnd + "results.datum<=?";
			params.add(to);
			whereOrAnd = " AND ";
		}
		if (allowedClients != null) {
			// allowedClients is pasted into the SQL text as it stands, so it must already be a
			// comma-separated list in SQL literal form; null means no client filter.
			query += whereOrAnd +  "results.client IN ("+allowedClients+")";
			whereOrAnd = " AND ";
		}
		if (hideMigrated) {
			query += whereOrAnd +  "original_saveset IS NULL";
			whereOrAnd = " AND ";
		}
		// Both branches add a blocks condition and set whereOrAnd, so by the next step a WHERE
		// clause always exists. That is why the saveset exclusion below can start with a literal
		// AND. With brokenBackups false, the state filter '0','1' is added as well.
		if (brokenBackups) {
			query += whereOrAnd + " blocks>0";
			whereOrAnd = " AND ";
		} else {
			query += whereOrAnd + " blocks>0 AND state IN ('0', '1')";
			whereOrAnd = " AND ";
		}
		// Leaves out every saveset that has any row with saveset_exist 'd'.
		query += " AND saveset NOT IN (SELECT saveset FROM results WHERE saveset_exist='d')";
		query += " ORDER BY start_tim";
		Vector v = retrieve(query.toString(), (String[]) params.toArray(new String[params.size()]), 2);
		Result[] infos = (Result[]) v.toArray(new Result[v.size()]);
		return infos;
	}

	/**
	 * Joins results with result_lbls on saveset and keeps only label rows whose num is 1 and
	 * results with blocks > 0. allowedClients is pasted into the SQL as in getResults.
	 */
	public Result[] getResultsByLblsSaveset(String saveset, String allowedClients) throws SQLException {
		String query = " SELECT results.*  FROM result_lbls, results WHERE result_lbls.saveset = ?"
			+ " AND (results.blocks>0)" 
			+ " AND (results.saveset=result_lbls.saveset)"
			+ " AND (result_lbls.num=1)";
		if (allowedClients != null) {
			query += " AND results.client IN (" + allowedClients + ")";
		}
		Vector v = retrieve(query.toString(), new String[] { saveset }, 2);
		Result[] infos = (Result[]) v.toArray(new Result[v.size()]);
		return infos;
	}

	/**
	 * Looks up by task, datum and cnt; when several rows match, the first one returned by the
	 * database is used.
	 */
	public Result getResultViaDatum(String task, String datum, String cnt) throws SQLException {
		String query = "SELECT * FROM results "
			+ " WHERE task=?"
			+ " AND datum=?"
			+ " AND cnt=?";
		Vector v = retrieve(query.toString(), new String[] { task, datum, cnt }, 2);
		if (v.isEmpty()) {
			return null;
		} else {
			Result info = (Result) v.elementAt(0);
			return info;
		}
	}
	
	/**
	 * There is no ORDER BY, so when several rows qualify, the source comes from whichever row the
	 * database returns first; null means no row with blocks > 0 and state '0' or '1'.
	 */
	public String getSourceFromResults(String task) throws SQLException{
		String query = "SELECT * FROM results WHERE task =?"
			+ " AND blocks > 0 AND state IN ('0', '1')";
		Vector v = retrieve(query.toString(), new String[] { task }, 2);
		if (v.isEmpty()) {
			return null;
		} else {
			Result info = (Result) v.elementAt(0);
			return info.getSource();
		}
	}

	/**
	 * Lookup by task, cnt and start_tim that the three getters below share; returns null when no
	 * row matches.
	 */
	public Result getResultViaStartTim(String task, String cnt, String startTim) throws SQLException {
		String query = "SELECT * FROM results "
			+ " WHERE task=?"
			+ " AND cnt=?"
			+ " AND start_tim=?";
		Vector v = retrieve(query.toString(), new String[] { task, cnt, startTim }, 2);
		if (v.isEmpty()) {
			return null;
		} else {
			Result info = (Result) v.elementAt(0);
			return info;
		}
	}
	
	/**
	 * Null when no row matches, otherwise the drive number of the row that getResultViaStartTim
	 * finds.
	 */
	public String getDriveNumFromResults(String task, String cnt, String startTim) throws SQLException {
		Result info = getResultViaStartTim(task, cnt, startTim);
		if (info == null) {
			return null;
		}
		return info.getDriveNum();		
	}
	
	/**
	 * Null when no row matches, otherwise that row's saveset.
	 */
	public String getSavesetFromResults(String task, String cnt, String startTim) throws SQLException {
		Result info = getResultViaStartTim(task, cnt, startTim);
		if (info == null) {
			return null;
		}
		return info.getSaveset();
	}

	private StringComboBoxModel retrieveModel(String query) throws SQLException {
		return retrieveModel(query, new String[0]);
	}

	/**
	 * Collects the first column of every row, in query order, into a new combo box model; the
	 * connection is closed only after all rows have been read.
	 */
	private StringComboBoxModel retrieveModel(String query, String[] params) throws SQLException {
		StringComboBoxModel model = new StringComboBoxModel();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			PreparedStatement ps = prepare(st, query, params);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				model.addElement(rs.getString(1));
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();

		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.retrieveModel: " +  ex.getMessage());
			throw ex;
		}
		return model;
	}

	/**
	 * auftrag must not be null, because "*".compareTo(null) throws; "*" means all tasks. With
	 * includeBroken false, only rows with blocks > 0 and state '0' or '1' count. The client list
	 * is the last clause, so whereOrAnd is not updated after it.
	 */
	public String[] getDatesFromResults(String auftrag, String allowedClients, boolean includeBroken) throws SQLException {
		StringBuffer sb = new StringBuffer();
		String whereOrAnd = " WHERE ";
		sb.append(" SELECT DISTINCT datum FROM results");
		if (!includeBroken) {
			sb.append(whereOrAnd);
			sb.append("blocks>0 AND state IN ('0', '1')");
			whereOrAnd = " AND ";
		}
		String[] params = new String[0];
		if ("*".compareTo(auftrag) != 0) {
			sb.append(whereOrAnd);
			sb.append("task =?");
			params = new String[] { auftrag };
			whereOrAnd = " AND ";
		}
		if (allowedClients != null) {
			sb.append(whereOrAnd);
			sb.append("client IN (");
			sb.append(allowedClients);
			sb.append(")");
		}
		sb.append(" ORDER BY datum ASC");
		String query = sb.toString();
		StringComboBoxModel model = retrieveModel(query, params);
		return model.getItems();
	}

	/**
	 * Unlike the other readers, this one logs an SQLException and returns the values read so far,
	 * possibly none, instead of throwing. Callers therefore get an array even when the query
	 * fails.
	 */
	private String[] getStringValues(String query) throws SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		Vector v = new Vector();
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getStringValues: " +  ex.getMessage());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * Distinct tasks that have rows with blocks > 0 and state '0' or '1', sorted by task;
	 * allowedClients is pasted into the SQL as a ready list.
	 */
	public String[] getTasksFromResults(String allowedClients) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DISTINCT task FROM results");
		sb.append(" WHERE blocks > 0");
		sb.append(" AND state IN ('0', '1')");
		if (allowedClients != null) {
			sb.append(" AND client IN  (");
			sb.append(allowedClients);
			sb.append(")");
		}
		sb.append(" ORDER BY task");
		String query = sb.toString();
		return getStringValues(query);
	}

	/**
	 * Every result whose saveset has a result_lbls row with the given label; a saveset listed
	 * under that label several times still yields its result rows once each.
	 */
	public Result[] getResultsByLabel(String label) throws SQLException {
		String query = " SELECT * FROM results WHERE saveset "
			+ "IN(SELECT saveset FROM result_lbls WHERE label=?)";
		Vector v = retrieve(query.toString(), new String[] { label }, 2);
		Result[] infos = (Result[]) v.toArray(new Result[v.size()]);
		return infos;
	}

	public String getBackupTypeFromResults(String task, String cnt, String startTim) throws SQLException {
		Result info = getResultViaStartTim(task, cnt, startTim);
		if (info == null) {
			return null;
		}
		return info.getBackupType();
	}

	/**
	 * The result of the task on the given day with the highest count (the forms the 002
	 * RemoteData calls, written from their names with the columns of getResultViaDatum).
	 */
	public Result getResultFromMaxCntByTaskAndDate(String task, String datum) throws SQLException {
		// Sorting by cnt descending and taking the first row picks the highest cnt as the database
		// orders that column.
		String query = "SELECT * FROM results WHERE task=? AND datum=? ORDER BY cnt DESC";
		Vector v = retrieve(query, new String[] { task, datum }, 2);
		return v.isEmpty() ? null : (Result) v.elementAt(0);
	}

	/**
	 * The newest result of the task: the latest day, and on it the highest count.
	 */
	public Result getResultFromMaxDateAndCntByTask(String task) throws SQLException {
		// datum sorts first, so a row on a later datum with cnt 1 wins over a row on an earlier
		// datum with cnt 5; cnt only breaks ties within one datum.
		String query = "SELECT * FROM results WHERE task=? ORDER BY datum DESC, cnt DESC";
		Vector v = retrieve(query, new String[] { task }, 2);
		return v.isEmpty() ? null : (Result) v.elementAt(0);
	}

	/**
	 * The newest day of the results: the first of getDatumFromResults, which lists them newest first.
	 */
	public String getNewestStartFromResults() throws SQLException {
		String[] dates = getDatumFromResults();
		// Null when the table has no rows, otherwise the first and highest datum of that
		// descending list.
		return dates.length == 0 ? null : dates[0];
	}

	/**
	 * Unlike getTasksFromResults, this lists every task with no filter on blocks, state or client;
	 * on an SQL error it returns what getStringValues gathered.
	 */
	public String[] getTaskNamesFromResults() throws SQLException {
		return getStringValues("SELECT DISTINCT task FROM results ORDER BY task");
	}

	/**
	 * The results of getResults(from, to, client) that are migrated savesets, the ones that
	 * getResults(auftrag, ..., hideMigrated, ...) leaves out.
	 */
	public Result[] getMigratedTaskResults(String from, String to, String client) throws SQLException {
		// Rows in the datum range that carry an original_saveset; the parameter array is rebuilt
		// as in getResults when a client other than "*" is given.
		String query = "SELECT * FROM results WHERE datum>=? AND datum<=? AND original_saveset IS NOT NULL";
		String[] params = new String[] { from, to };
		if (!"*".equals(client)) {
			query += " AND client = ?";
			params = new String[] { from, to, client };
		}
		query += " ORDER BY start_tim";
		Vector v = retrieve(query, params, 2);
		return (Result[]) v.toArray(new Result[v.size()]);
	}

	/**
	 * eol is bound first because its placeholder in SET comes before the saveset placeholder in
	 * WHERE.
	 */
	public boolean updateEolInResults(String saveset, String eol) throws SQLException {
		String query = "UPDATE results SET eol=? WHERE saveset=?";
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			int count = prepare(st, query, new String[] { eol, saveset }).executeUpdate();
			st.close();
			getDbConnection().close();
			// executeUpdate returns a row count of zero or more, so the method returns true
			// whenever the update runs, even when no row had that saveset.
			return count >= 0;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.updateEolInResults: " + ex.getMessage());
			throw ex;
		}
	}
}
