/*
 * Reads rows of the media_results table over a ServersDBConnection and returns them, mostly
 * wrapped in DataInfo objects together with the SQL text that produced them. The query methods
 * build SQL by string concatenation, doubling single quotes through esc and quoteList. They then
 * either delegate to retrieve, which maps each row to a MediaResult, or run their own statement
 * for single-column results. Every database path gets its statement through getDbConnection and
 * passes the result set, statement and connection to DBHandler.closeConnection in a finally block.
 * SQL failures are logged and rethrown as SQLQueryException carrying the query.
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

public class MediaResultsHandler{
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Cached connection, replaced by getDbConnection when null or closed, or set from outside
	 * through setDbConnection.
	 */
	private ServersDBConnection dbConnection;
	private static final String TABLE_NAME = "media_results";
	
	public MediaResultsHandler(){
	}

	/**
	 * Returns one MediaResult per row in result-set order, with every column read as a string; an
	 * empty result gives an empty Vector.
	 */
	private Vector retrieve(String query, final int traceLevel) throws SQLException{
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = st.executeQuery(query);
			MediaResult info;
			while (rs.next()) {
				info = new MediaResult();
				info.setId(rs.getString("id"));
				info.setAction(rs.getString("action"));
				// The sesam_date column is stored as the result's datum.
				info.setDatum(rs.getString("sesam_date"));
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
				// originalId starts out equal to the row's id.
				info.setOriginalId(info.getId());
				
				v.add(info);
			}
		}catch(SQLException ex){
			sesamLogger.warn("DB SQL Exception in MediaResultsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			// Runs on success and failure alike, so the result set, statement and connection are
			// handed back even when the query throws.
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		return v;
	}

	public ServersDBConnection getDbConnection() {
        // If the constructor throws, the exception is only printed and the previous value,
        // possibly null, is returned.
        if (dbConnection ==  null || dbConnection.isClosed()){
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
	 * Doubles each single quote, so O'Brien becomes O''Brien; null stays null and then
	 * concatenates into the SQL as the text null.
	 */
	private static String esc(String s) {
		return s == null ? null : s.replaceAll("'", "''");
	}

	/**
	 * Splits on commas, trims, strips one surrounding pair of quotes, escapes and re-quotes, so
	 * the input 'a', b becomes 'a','b'.
	 */
	private static String quoteList(String list) {
		String[] parts = list.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			String p = parts[i].trim();
			if (p.length() >= 2 && p.startsWith("'") && p.endsWith("'")) {
				p = p.substring(1, p.length() - 1);
			}
			if (i > 0) {
				sb.append(",");
			}
			sb.append("'").append(esc(p)).append("'");
		}
		return sb.toString();
	}
	
	
	/**
	 * Distinct run dates, newest first, returned as a String array.
	 */
	public DataInfo getSesamDatesFromMediaResults() throws SQLException {
		Vector v = new Vector();
		String query = "SELECT DISTINCT sesam_date FROM media_results ORDER BY sesam_date DESC";
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = st.executeQuery(query);
			String s;
			while (rs.next()){
				s = rs.getString(1);
				v.add(s);
			}
			
		}catch(SQLException ex){
			sesamLogger.warn("DB SQL Exception in MediaResultsHandler.getSesamDatesFromMediaResults: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		String infos[] = (String[]) v.toArray(new String[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
	
	/**
	 * Adds each filter only when given, using WHERE for the first and AND afterwards; client "*"
	 * means all clients, and a null or empty state means all states. For example, from "a", client
	 * "*" and state "x,y" give SELECT * FROM media_results WHERE sesam_date>='a' AND state IN
	 * ('x','y') ORDER BY start_time.
	 */
	public DataInfo getMediaResults(String from, String to, String client, String state) throws SQLException {
		String query = "SELECT * FROM media_results";
		String whereOrAnd = " WHERE ";
		if(from != null){
			query += whereOrAnd + "sesam_date>='" + esc(from) + "'";
			whereOrAnd = " AND ";
		}
		if(to != null){
			query += whereOrAnd + "sesam_date<='" + esc(to) + "'";
			whereOrAnd = " AND ";
		}
		// A null client is not "*", so it still adds client = 'null'.
		if(!"*".equals(client)){
			query += whereOrAnd + "client = '" + esc(client) + "'";			
			whereOrAnd = " AND ";
		}
		if(state != null && state.length() > 0){
			query += whereOrAnd + "state IN (" + quoteList(state) + ")";			
			whereOrAnd = " AND ";
		}
		query += " ORDER BY start_time";

		Vector v = retrieve(query.toString(), 2);
		MediaResult infos[]   = (MediaResult[]) v.toArray(new MediaResult[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getStatesFromMediaResult(String from, String to, String client) throws SQLException {
		// Passing an empty state skips the state filter, so the result holds one state per
		// matching row in start_time order, duplicates included.
		DataInfo dataInfo = getMediaResults(from, to, client, "");
		if(dataInfo.getData() == null){
			return null;
		}
		MediaResult[] mediaResults = (MediaResult[])dataInfo.getData();
		Vector v = new Vector();
		for(int i=0; i<mediaResults.length; i++){
			MediaResult result = mediaResults[i];
			v.add(result.getState());
		}
		// The MediaResult array is swapped for a String array while the recorded query stays on
		// the same DataInfo.
		String infos[] = (String[]) v.toArray(new String[v.size()]);
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getMediaResultById(String id) throws SQLException {
		String query = "SELECT * FROM media_results WHERE id='" + esc(id) + "'";

		Vector v = retrieve(query.toString(), 2);
		MediaResult info = new MediaResult();
		try{
			// firstElement throws on an empty Vector, which is turned into a null return; if
			// several rows match, only the first is used.
			info = (MediaResult)v.firstElement();
		}catch(NoSuchElementException e){
			return null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Same lookup as getMediaResultById, but keyed on start_time and returning the MediaResult
	 * itself.
	 */
	public MediaResult getRestoreResultByStartTim(final String startTime) throws SQLException {
		String query = "SELECT * FROM media_results WHERE start_time='" + esc(startTime) + "'";

		Vector v = retrieve(query.toString(), 2);
		MediaResult info = new MediaResult();
		try{
			info = (MediaResult)v.firstElement();
		}catch(NoSuchElementException e){
			return null;
		}
		return info;
	}

	public DataInfo getMediaResultsByLabel(String label) throws SQLException {
		String query = "SELECT * FROM media_results WHERE label='" + esc(label) + "' ORDER BY start_time";

		Vector v = retrieve(query.toString(), 2);
		MediaResult[] infos = (MediaResult[]) v.toArray(new MediaResult[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getNewestStartFromMediaResults() throws SQLException {
		String info = null;
		String query = "SELECT MAX(start_time) FROM media_results";
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = st.executeQuery(query);

			// MAX over an empty table still yields one row whose value is SQL NULL, so info stays
			// null in that case too.
			if(rs.next()){
				info = rs.getString(1);
			}

		}catch(SQLException ex){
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

	public DataInfo getMediaResults(String datum) throws SQLException {
		// Rows whose state is 'n' are left out, unlike in the range query above.
		String query = "SELECT * FROM media_results WHERE sesam_date='" + esc(datum) + "' AND state <> 'n' ORDER BY start_time";
		Vector v = retrieve(query, 2);
		MediaResult[] infos = (MediaResult[]) v.toArray(new MediaResult[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
}
