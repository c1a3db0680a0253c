/*
 * Reads rows of the media_results table and returns them, mostly wrapped in DataInfo together with
 * the SQL text that produced them. Query methods build a SELECT string and quote caller-supplied
 * values through escape, or through inList for state lists. They then pass the string to retrieve,
 * which maps each row to a MediaResult and collects the results in a Vector. The date and
 * newest-start queries read a single column themselves instead of going through retrieve. Each
 * query takes its Statement from getDbConnection, which reopens the shared connection field when
 * needed, and hands that field to DBHandler.closeConnection afterwards.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class MediaResultsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Shared by every query method, opened lazily by getDbConnection and handed to
	 * DBHandler.closeConnection after each query, so the next call may have to open it again.
	 */
	private ServersDBConnection dbConnection;
	private static final String TABLE_NAME = "media_results";
	/**
	 * ermitteln MediaResults aus der DB
	 * 
	 * @param query String
	 * @return
	 * @throws SQLException
	 */
	private Vector retrieve(String query, int traceLevel) throws SQLException {

		Vector v = new Vector();
		// The statement comes from getDbConnection, so a null or closed connection is replaced
		// before the query runs.
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			// Returns an empty Vector, not null, when no row matches.
			rs = st.executeQuery(query);
			while (rs.next()) {
				MediaResult info = new MediaResult();
				info.setId(rs.getString("id"));
				info.setAction(rs.getString("action"));
				info.setSesamDate(rs.getString("sesam_date"));
				info.setRun(rs.getString("run"));
				info.setPriority(rs.getString("priority"));
				info.setState(rs.getString("state"));
				info.setPool(rs.getString("pool"));
				info.setLabel(rs.getString("label"));
				info.setClientId(rs.getString("client_id"));
				info.setClient(rs.getString("client"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setDevice(rs.getString("device"));
				info.setDeviceName(rs.getString("device_name"));
				info.setStartTime(rs.getString("start_time"));
				info.setStopTime(rs.getString("stop_time"));
				info.setSessionId(rs.getString("session_id"));
				info.setBlocks(rs.getString("blocks"));
				info.setThroughput(rs.getString("throughput"));
				info.setMessage(rs.getString("message"));
				// Copies the id read from the row into originalId, so both hold the same value on
				// a freshly read result.
				info.setOriginalId(info.getId());
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaResultsHandler.retrieve: " + ex.getMessage());
			// The SQLException is wrapped together with the query text, so the caller can see
			// which SQL failed.
			throw new SQLQueryException(ex, query);
		} finally {
			// Runs on both success and failure, releasing the result set and statement and passing
			// the shared connection to DBHandler.
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		return v;
	}

	public ServersDBConnection getDbConnection() {
		// A new ServersDBConnection is created only when the field is null or reports itself
		// closed; otherwise the existing one is reused.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				// If opening fails, the stack trace is printed and the previous null or closed
				// value is returned to the caller.
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}
	
	/**
	 * ermitteln der verschiedenen Daten aus MediaResults
	 * 
	 * @return DataInfo(String[])
	 * @throws SQLException
	 */
	public DataInfo getSesamDatesFromMediaResults() throws SQLException {
		Vector v = new Vector();
		DataInfo dataInfo = new DataInfo();
		
		// DISTINCT with DESC gives each sesam_date once, newest first by the column's sort order.
		String query = "SELECT DISTINCT sesam_date FROM media_results ORDER BY sesam_date DESC";

		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = st.executeQuery(query);
			while (rs.next()) {
				String s = rs.getString(1);
				v.add(s);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaResultsHandler.getSesamDatesFromMediaResults: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		// An empty table yields a zero-length array, not null.
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
	/**
	 * ermitteln MediaResults aus der DB
	 * 
	 * @param from String
	 * @param to String
	 * @throws SQLException
	 */
	public DataInfo getMediaResults(String from, String to, String client, String state, boolean cyclicContext) throws SQLException {

		String query = "SELECT * FROM media_results";
		// Holds " WHERE " until the first filter is added and " AND " afterwards, so the optional
		// conditions chain correctly in any combination. For example, from "A", client "*" and
		// state "x" give: SELECT * FROM media_results WHERE sesam_date>='A' AND state IN ('x')
		// ORDER BY start_time.
		String whereOrAnd = " WHERE ";

		// A null from or to leaves that side of the sesam_date range open.
		if (from != null) {
			query = query + whereOrAnd + "sesam_date>='" + escape(from) + "'";
			whereOrAnd = " AND ";
		}
		if (to != null) {
			query = query + whereOrAnd + "sesam_date<='" + escape(to) + "'";
			whereOrAnd = " AND ";
		}
		// The value "*" means all clients and adds no condition.
		if (!"*".equals(client)) {
			query = query + whereOrAnd + "client = '" + escape(client) + "'";
			whereOrAnd = " AND ";
		}
		// A null or empty state adds no state condition; otherwise the comma-separated list
		// becomes an IN list of quoted literals.
		if (state != null && state.length() > 0) {
			query = query + whereOrAnd + "state IN (" + inList(state) + ")";
			whereOrAnd = " AND ";
		}

		query = query + " ORDER BY start_time";
	
		// Derives 3 in a cyclic context and 2 otherwise, then passes it on to retrieve.
		int traceLevel = 2;
		if (cyclicContext) {
			traceLevel = 3;
		}

		Vector v = retrieve(query.toString(), traceLevel);
		MediaResult[] infos = (MediaResult[]) v.toArray(new MediaResult[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
	/**
	 * ermitteln der verschiedenen states aus MediaResults
	 * 
	 * @param from String
	 * @param to String
	 * @param client String
	 * @return DataInfo(String[]) String[]
	 * @throws SQLException
	 */
	public DataInfo getStatesFromMediaResult(String from, String to, String client) throws SQLException {

		// Passing "" as state disables the state filter, so every row matching the date and client
		// filters contributes a state.
		DataInfo dataInfo = getMediaResults(from, to, client, "", false);
		if (dataInfo.getData() == null) {
			return null;
		}
		MediaResult mediaResult[] = (MediaResult[]) dataInfo.getData();

		Vector v = new Vector();
		// One state is collected per result row, so repeated states appear repeatedly, in
		// start_time order.
		for (int i = 0; i < mediaResult.length; i++) {
			MediaResult result = mediaResult[i];
			v.add(result.getState());
		}
		String[] infos = (String[]) v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}
	/**
	 * ermitteln MediaResult aus der DB mit der Nummer id
	 * 
	 * @param id String
	 * @return DataInfo (MediaResult) info MediaResult
	 * @throws SQLException
	 */
	public DataInfo getMediaResultById(String id) throws SQLException {

		String query = "SELECT * FROM media_results WHERE id='" + escape(id) + "'";
		Vector v = retrieve(query.toString(), 2);
		MediaResult info = new MediaResult();
		
		try {
			// Only the first matching row is used; firstElement throws NoSuchElementException on
			// an empty Vector.
			info = (MediaResult) v.firstElement();
		} catch (NoSuchElementException e) {
			// No matching row yields null instead of a DataInfo, so callers must check for null.
			return null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}
	
	/**
	 * ermitteln MediaResult aus der DB mit der start_time
	 * 
	 * @param startTime String
	 * @return info MediaResult
	 * @throws SQLException
	 */
	public MediaResult getRestoreResultByStartTim(String startTime) throws SQLException {

		String query = "SELECT * FROM media_results WHERE start_time='" + escape(startTime) + "'";
		Vector v = retrieve(query.toString(), 2);
		MediaResult info = new MediaResult();
		
		try {
			// If several rows share the start time, only the first returned by the database is
			// used; none yields null.
			info = (MediaResult) v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return info;
	}
	
	/**
	 * ermitteln MediaResults aus der DB mit dem media label
	 * 
	 * @param label String
	 * @return DataInfo(MediaResult[])
	 * @throws SQLException
	 */
	public DataInfo getMediaResultsByLabel(String label) throws SQLException {

		String query = "SELECT * FROM media_results WHERE label='" + escape(label) + "' ORDER BY start_time";
		Vector v = retrieve(query.toString(), 2);
		MediaResult[] infos = (MediaResult[]) v.toArray(new MediaResult[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
	public DataInfo getNewestStartFromMediaResults() throws SQLException {

		String info = null;

		// MAX returns one row, whose value is null when the table is empty, so the DataInfo then
		// carries null data.
		String query = "SELECT MAX(start_time) FROM media_results";
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = st.executeQuery(query);
			if (rs.next()) {
				info = rs.getString(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getNewestStartFromMediaResults: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}
	/**
	 * ermitteln MediaResults aus der DB zu einem sesam_date mit state ungleich 'n'
	 * 
	 * @return DataInfo(MediaResult[])
	 * @throws SQLException
	 */
	public DataInfo getMediaResults(String datum) throws SQLException {

		// Rows whose state is 'n' are excluded.
		String query = "SELECT * FROM media_results WHERE sesam_date='" + escape(datum) + "' AND state <> 'n' ORDER BY start_time";
		Vector v = retrieve(query, 2);
		MediaResult[] infos = (MediaResult[]) v.toArray(new MediaResult[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}	

	/**
	 * Verdoppelt einfache Anfuehrungszeichen fuer die Verwendung in einem SQL-String-Literal
	 */
	private static String escape(String value) {
		// Doubles each single quote, so O'Neil becomes O''Neil inside a quoted literal; null is
		// returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Baut aus einer kommagetrennten Liste eine Liste von SQL-String-Literalen
	 */
	private static String inList(String values) {
		StringBuilder sb = new StringBuilder();
		// Each comma-separated item is trimmed and emitted as its own quoted literal.
		for (String item : values.split(",")) {
			String v = item.trim();
			// Items already wrapped in single quotes are unwrapped and un-doubled first, so they
			// are not quoted twice. For example, "a, 'b''c',d" becomes 'a','b''c','d'.
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			// A comma is added before every literal except the first.
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(escape(v)).append('\'');
		}
		return sb.toString();
	}

}
