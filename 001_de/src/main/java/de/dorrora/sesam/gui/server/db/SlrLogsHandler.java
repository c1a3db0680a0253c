/*
 * Reads values from slr_logs for display: the distinct log dates, and the state of each log within
 * a date range. The state lookup can be limited to one service by joining slr_services. Each
 * method builds its SQL, logs it at trace level 2, and runs it on a Statement from
 * getDbConnection. It then closes the result set, the statement and the connection, so the next
 * call opens a new connection. SQL errors are logged, and the result keeps whatever was read
 * before them.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.info.SlrLog;
import de.dorrora.sesam.gui.server.ServerLogger;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SlrLogsHandler {

	private ServersDBConnection dbConnection;
	
	private static final String TABLE_NAME = "slr_logs";
	
	// doubles single quotes so a value can be embedded in an SQL string literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	private Vector retrieve(String query, int traceLevel) {
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= traceLevel) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				SlrLog info = new SlrLog();
				info.setSlrId(rs.getString("slr_id"));
				info.setDbId(rs.getString("db_id"));
				info.setLogNumber(rs.getString("log_number"));
				info.setBeginPage(rs.getString("begin_page"));
				info.setEndPage(rs.getString("end_page"));
				info.setLogDate(rs.getString("log_date"));
				info.setState(rs.getString("state"));
				info.setMsg(rs.getString("msg"));
				info.setOriginalDbId(info.getDbId());
				info.setOriginalLogNumber(info.getLogNumber());
				info.setOriginalSlrId(info.getSlrId());
				v.add(info);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		} catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in SlrLogsHandler.retrieve: " +
				ex.getMessage());
			}
		}
		return v;
	}

	/**
	 * @return Returns the dbConnection.
	 */
	public ServersDBConnection getDbConnection() {
		// Opens a new ServersDBConnection when none exists or the previous query closed it. If
		// that fails, the old reference is returned, which is null on first use.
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
	 * @param dbConnection The dbConnection to set.
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}
	
	public String[] getLogDatesFromSlrLogs() {
		// DISTINCT lists each date once, and DESC puts the largest value first.
		String query = "SELECT DISTINCT log_date FROM slr_logs ORDER BY log_date DESC";
		Vector v = new Vector();
		int traceLevel = 2;
		Statement st = this.getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= traceLevel) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query.toString());
			while (rs.next()) {
				String logDate = rs.getString(1);
				v.add(logDate);
			}
			rs.close();
			st.close();
			this.getDbConnection().close(); 
		}
		catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in SlrLogsHandler.retrieve: " +
					ex.getMessage());
			}
		}
		String[] infos = (String[])v.toArray(new String[v.size()]);
		return infos;
	}
	
	/**
	 * Returns one state per slr_logs row with from <= log_date <= to, both bounds inclusive, and
	 * duplicates are kept. The bounds are compared the way the database compares log_date with
	 * quoted strings. A name of "*" turns off the service filter.
	 */
	public String[] getStatesFromSlrLogs(String from, String to, String name) {
		Vector v = new Vector();
		String table = TABLE_NAME;
		// For any name other than "*", slr_services is added to the FROM list. The join condition
		// appended below must go with it, or each log row would pair with every service.
		if(!"*".equals(name)) {
			table = TABLE_NAME + ",slr_services";
		}
		String query = 
		"SELECT slr_logs.state FROM " + table + " WHERE " +
		   "log_date >='" + escape(from) + "'" +
		   " AND log_date <= '" + escape(to) + "'";
		
		// For example, name "main" appends slr_logs.slr_id=slr_services.slr_id AND
		// slr_services.name='main'. Name "*" leaves the query on slr_logs with only the date
		// range.
		if(!"*".equals(name)) {
			query =
			query + " AND slr_logs.slr_id=slr_services.slr_id" +
			   " AND slr_services.name" + "=" + "'" + escape(name) + "'";
		}
		Statement st = this.getDbConnection().getConnectionStatement();
		try {
			if (Trace.actLevel >= 2) {
				ServerLogger.println("DB SQL Executing: '" + query + "'");
			}
			ResultSet rs = st.executeQuery(query);
			while(rs.next()) {
				String state = rs.getString(1);
				v.add(state);
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		}
		catch (SQLException ex) {
			if (Trace.actLevel >= 1) {
				ServerLogger.println("DB SQL Exception in SlrLogsHandler.getStatesFromSlrLogs: " + ex.getMessage());
			}
		}
		String[] infos = (String[])v.toArray(new String[v.size()]);
		return infos;
	}
}
