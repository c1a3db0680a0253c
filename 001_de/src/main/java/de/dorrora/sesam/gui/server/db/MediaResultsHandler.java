package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class MediaResultsHandler {
	private final SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "media_results";

	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	static String quoteList(String list) {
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
			sb.append("'").append(escapeSql(p)).append("'");
		}
		return sb.toString();
	}

	/**
	 * Retrieves a Vector of MediaResult objects of Restore results from the
	 * database.
	 * 
	 * @param query
	 * @param traceLevel
	 * @return Vector of MediaResult objects
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	private Vector<MediaResult> retrieve(String query, int traceLevel)
			throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<MediaResult> v = new Vector<>();
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			for (; rs.next();) {
				MediaResult info = new MediaResult();
				info.setId(rs.getString("id"));
				info.setAction(rs.getString("action"));
				info.setSesamDate(rs.getString("sesam_date"));
				info.setRun(rs.getString("run"));
				info.setPriority(rs.getString("priority"));
				info.setState(rs.getString("state"));
				info.setDataStore(rs.getString("data_store"));
				info.setPool(rs.getString("pool"));
				info.setLabel(rs.getString("label"));
				info.setBarcode(rs.getString("barcode"));
				info.setClientId(rs.getString("client_id"));
				info.setClient(rs.getString("client"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setDevice(rs.getString("device"));
				info.setDeviceName(rs.getString("device_name"));
				info.setStartTime(rs.getString("start_time"));
				info.setStopTime(rs.getString("stop_time"));
				info.setSessionId(rs.getString("session_id"));
				info.setLoader(rs.getString("loader"));
				info.setSlotRange(rs.getString("slot_range"));
				info.setBlocks(rs.getString("blocks"));
				info.setThroughput(rs.getString("throughput"));
				info.setDriveType(rs.getString("drive_type"));
				info.setMediaType(rs.getString("media_type"));
				info.setMessage(rs.getString("message"));
				info.setCheckFlag(rs.getString("check_flag"));
				info.setPid(rs.getString("pid"));
				info.setSize(rs.getString("size"));

				info.setOriginalId(info.getId());
				v.add(info);
			}
		} catch (final SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaResultsHandler.retrieve: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Retrieves all Sesam dates from the restore results with an array of
	 * result
	 * 
	 * @return an array of Sesam dates string
	 * @throws SQLException
	 */
	public DataInfo getSesamDatesFromMediaResults() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector<String> v = new Vector<>();
		final String query = "SELECT DISTINCT sesam_date FROM media_results ORDER BY sesam_date DESC";
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);

			for (; rs.next();) {
				String s = rs.getString(1);
				v.add(s);
			}
		} catch (final SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaResultsHandler.getSesamDatesFromMediaResults: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		String[] infos = v.toArray(new String[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves an array of Restore result from the database which date, state,
	 * client are same as the given ones.
	 * 
	 * @param from:
	 *            *Date,
	 * @param to:
	 *            *Date,
	 * @param client
	 * @param state:
	 *            a certain state
	 * @return a specified array of Restore result
	 * @throws SQLException
	 */
	public DataInfo getMediaResults(String from, String to, String client,
			String state, boolean cyclicContext) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME;
		String whereOrAnd = " WHERE ";

		if (from != null) {
			query += (whereOrAnd + "sesam_date>='" + escapeSql(from) + "'");
			whereOrAnd = " AND ";
		}
		if (to != null) {
			query += (whereOrAnd + "sesam_date<='" + escapeSql(to) + "'");
			whereOrAnd = " AND ";
		}
		if (!"*".equals(client)) {
			query += (whereOrAnd + "client = '" + escapeSql(client) + "'");
			whereOrAnd = " AND ";
		}
		if (null != state && state.length() > 0) {
			query += (whereOrAnd + "state IN (" + quoteList(state) + ")");
			whereOrAnd = " AND ";
		}
		query += (" ORDER BY start_time");

		int traceLevel = 2;
		if (cyclicContext) {
			traceLevel = 3;
		}
		Vector<?> v = retrieve(query.toString(), traceLevel);

		MediaResult[] infos = v.toArray(new MediaResult[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getStatesFromMediaResult(String from, String to,
			String client) throws SQLException {
		final DataInfo dataInfo = getMediaResults(from, to, client, "", false);
		if (dataInfo.getData() == null) {
			return null;
		}
		MediaResult[] mediaResults = (MediaResult[]) (MediaResult[]) dataInfo
				.getData();

		@SuppressWarnings("unchecked")
		Vector<String> v = new Vector<>();
		for (MediaResult result : mediaResults) {
			v.add(result.getState());
		}
		String[] infos = v.toArray(new String[v.size()]);

		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves the Restore result from the database which id is the same as
	 * the given one
	 * 
	 * @param id
	 *            the restore result's id
	 * @return the restore result
	 * @throws SQLException
	 */
	public DataInfo getMediaResultById(String id) throws SQLException {
		final String query = ("SELECT * FROM " + TABLE_NAME + " WHERE id='" + escapeSql(id) + "'");

		Vector<?> v = retrieve(query.toString(), 2);

		MediaResult info;
		try {
			info = (MediaResult) v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Retrieves the restore result from the database which startTime is the
	 * same as the given one
	 * 
	 * @param startTime
	 * @return the restore result
	 * @throws SQLException
	 */
	public MediaResult getRestoreResultByStartTim(String startTime)
			throws SQLException {
		final String query = ("SELECT * FROM " + TABLE_NAME
				+ " WHERE start_time='" + escapeSql(startTime) + "'");

		Vector<?> v = retrieve(query.toString(), 2);

		MediaResult info = new MediaResult();

		try {
			info = (MediaResult) v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}

		return info;
	}

	/**
	 * Retrieves a Vector of Restore result from the database which label is
	 * same as the given one.
	 * 
	 * @param label
	 * @return a specified array of restore results
	 * @throws SQLException
	 */
	public DataInfo getMediaResultsByLabel(String label) throws SQLException {
		final String query = ("SELECT * FROM " + TABLE_NAME
				+ " WHERE label='" + escapeSql(label) + "' ORDER BY start_time");

		Vector<MediaResult> v = retrieve(query.toString(), 2);
		MediaResult[] infos = v.toArray(new MediaResult[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves the newest start time from the restore results.
	 * 
	 * @return the newest start time
	 * @throws SQLException
	 */
	public DataInfo getNewestStartFromMediaResults() throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		String info = null;
		final String query = ("SELECT MAX(start_time) FROM " + TABLE_NAME);
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				info = rs.getString(1);
			}
		} catch (final SQLException ex) {
			sesamLogger.warn("DB SQL Exception in ResultsHandler.getNewestStartFromMediaResults: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Retrieves an array of Restore result from the database which date is the
	 * same as the given one.
	 * 
	 * @param datum
	 * @return a certain array of restore results
	 * @throws SQLException
	 */
	public DataInfo getMediaResults(String datum) throws SQLException {
		final String query = ("SELECT * FROM " + TABLE_NAME
				+ " WHERE sesam_date='" + escapeSql(datum) + "' " + "AND state <> 'n' ORDER BY start_time");

		Vector<?> v = retrieve(query, 2);
		MediaResult[] infos = v.toArray(new MediaResult[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves an array of Media restore results of a data store.
	 * 
	 * @param dataStore
	 * @return a certain array of media restore results.
	 * @throws SQLException
	 */
	public DataInfo getMediaResultsByDataStore(String dataStore)
			throws SQLException {
		final String query = ("SELECT * FROM " + TABLE_NAME
				+ " WHERE data_store='" + escapeSql(dataStore) + "'" + " ORDER BY start_time");

		Vector<MediaResult> v = retrieve(query.toString(), 2);
		MediaResult[] infos = v.toArray(new MediaResult[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

}
