/*
 * Builds two joined views for the GUI: media results joined to capacities by drive type and media
 * type, and the media labels of a pool joined to their loader contents. Both queries quote caller
 * values with escape or inList and log the SQL. They read rows through a Statement from
 * getDbConnection and release the result set, the statement and the shared connection through
 * DBHandler.closeConnection in a finally block. Each row object also carries the logged statement
 * text, and the resulting arrays are returned inside DataInfo together with the query.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.MediaLoaderContentsInfo;
import de.dorrora.sesam.gui.common.db.MediaView;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class MediaViewHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Opened lazily by getDbConnection and passed to DBHandler.closeConnection after each query.
	 */
	private ServersDBConnection dbConnection;
	/**
	 * Ermittelt Media Tapes per JDBC
	 * 
	 * @param from String
	 * @param to String
	 * @param client String
	 * @param state String
	 * @throws SQLException
	 */
	public DataInfo getExtendedMediaResults(String from, String to, String client, String state) throws SQLException {

		// capacities.size is selected first because retrieve reads it by position 1.
		String query = "SELECT capacities.size, media_results.* FROM media_results";
		// The outer join keeps media results that have no capacity entry; their size column is
		// then null.
		query = query + " LEFT OUTER JOIN capacities ON capacities.drive_type = media_results.drive_type";
		query = query + " AND capacities.media_type = media_results.media_type";
		// Switches to " AND " after the first condition, so any subset of the filters produces
		// valid SQL.
		String whereOrAnd = " WHERE ";

		if (from != null) {
			// Unlike the sesam_date filter in MediaResultsHandler, this range filters on
			// start_time from below and stop_time from above.
			query = query + whereOrAnd + "start_time>='" + escape(from) + "'";
			whereOrAnd = " AND ";
		}
		if (to != null) {
			query = query + whereOrAnd + "stop_time<='" + escape(to) + "'";
			whereOrAnd = " AND ";
		}
		// "*" means every client and adds no condition.
		if (!"*".equals(client)) {
			query = query + whereOrAnd + "client = '" + escape(client) + "'";
			whereOrAnd = " AND ";
		}
		// A null or empty state adds no condition; otherwise inList turns the comma-separated
		// states into quoted literals.
		if (state != null && state.length() > 0) {
			query = query + whereOrAnd + "state IN (" + inList(state) + ")";
			whereOrAnd = " AND ";
		}
		// Grouping by media_results.id collapses several matching capacity rows into one row per
		// media result.
		query = query + " GROUP BY media_results.id ORDER BY media_results.datum, media_results.start_time";

		Vector v = retrieve(query.toString(), 2);
		// When nothing matches, the result is a zero-length array, not null.
		MediaView[] infos = (MediaView[]) v.toArray(new MediaView[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}
	private Vector retrieve(String query, int traceLevel) throws SQLException {

		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = st.executeQuery(query);
			while (rs.next()) {
				MediaView info = new MediaView();
				// Position 1 is capacities.size from the SELECT list.
				info.getCapacity().setSize(rs.getString(1));
				info.getMediaResult().setId(rs.getString("id"));
				info.getMediaResult().setAction(rs.getString("action"));
				info.getMediaResult().setSesamDate(rs.getString("sesam_date"));
				info.getMediaResult().setRun(rs.getString("run"));
				info.getMediaResult().setPriority(rs.getString("priority"));
				info.getMediaResult().setState(rs.getString("state"));
				info.getMediaResult().setPool(rs.getString("pool"));
				info.getMediaResult().setLabel(rs.getString("label"));
				info.getMediaResult().setClientId(rs.getString("client_id"));
				info.getMediaResult().setClient(rs.getString("client"));
				info.getMediaResult().setDriveNum(rs.getString("drive_num"));
				info.getMediaResult().setDevice(rs.getString("device"));
				info.getMediaResult().setDeviceName(rs.getString("device_name"));
				info.getMediaResult().setStartTime(rs.getString("start_time"));
				info.getMediaResult().setStopTime(rs.getString("stop_time"));
				info.getMediaResult().setSessionId(rs.getString("session_id"));
				info.getMediaResult().setBlocks(rs.getString("blocks"));
				info.getMediaResult().setThroughput(rs.getString("throughput"));
				info.getMediaResult().setMessage(rs.getString("message"));
				// originalId starts out equal to the id just read.
				info.getMediaResult().setOriginalId(info.getMediaResult().getId());
				// Every row gets the same logged statement text, so the GUI can show which SQL
				// produced it.
				String statement = "DB SQL Executing: '" + query + "'";
				info.setStatement(statement);
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaViewHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			// Runs whether the query succeeds or throws, so the statement and result set are
			// always handed to DBHandler.
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}

		return v;
	}
	private ServersDBConnection getDbConnection() {

		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				// A failure to open is rethrown with its cause, so callers never get a null or
				// closed connection from here.
				throw new IllegalStateException("DB connection could not be opened: " + ex.getMessage(), ex);
			}
		}
		return dbConnection;
	}
	/**
	 * Ermittelt Objekte für einen bestimmten Pool
	 * 
	 * @param pool
	 * @return
	 * @throws SQLException
	 */
	public DataInfo getMediaLoaderContentsInfos(String pool) throws SQLException {

		String query = "SELECT media.label, loader_contents.loader, loader_contents.object, loader_contents.number";
		// Labels without a loader_contents row still appear, with null loader, object and number.
		query = query + " FROM media LEFT OUTER JOIN loader_contents ON media.label=loader_contents.lbl";
		// Filters on the pool of the media row; the pool value is escaped before it is embedded.
		query = query + " WHERE media.pool = '" + escape(pool) + "'";

		Vector v = new Vector();

		Statement st = getDbConnection().getConnectionStatement();
		ResultSet rs = null;

		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = st.executeQuery(query);
			while (rs.next()) {
				MediaLoaderContentsInfo info = new MediaLoaderContentsInfo();
				// Columns are read by position in the SELECT order: label, loader, object, number.
				info.setLabel(rs.getString(1));
				info.setLoader(rs.getString(2));
				info.setObject(rs.getString(3));
				info.setNumber(rs.getString(4));
				String statement = "DB SQL Executing: '" + query + "'";
				info.setStatement(statement);
				v.add(info);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaViewHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		// An empty result gives a zero-length array.
		MediaLoaderContentsInfo[] infos = (MediaLoaderContentsInfo[]) v.toArray(new MediaLoaderContentsInfo[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Verdoppelt einfache Anfuehrungszeichen fuer die Verwendung in einem SQL-String-Literal
	 */
	private static String escape(String value) {
		// Doubles single quotes for a SQL string literal, so a'b becomes a''b; null is returned
		// unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Baut aus einer kommagetrennten Liste eine Liste von SQL-String-Literalen
	 */
	private static String inList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String item : values.split(",")) {
			String v = item.trim();
			// A trimmed item already in quotes is unwrapped and its doubled quotes are undone, so
			// "'x''y'" yields x'y before escape quotes it again as 'x''y'.
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			// Every item, including an empty one, becomes a quoted literal, joined by commas with
			// no spaces.
			sb.append('\'').append(escape(v)).append('\'');
		}
		return sb.toString();
	}
}
