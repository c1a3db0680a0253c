/*
 * Builds SQL over media_results and media, runs it through the ServersDB singleton, and maps each
 * row into MediaView or MediaLoaderContentsInfo objects. getExtendedMediaResults puts the filtered
 * query together and hands it to the private retrieve, while getMediaLoaderContentsInfos reads its
 * own result set. Each path opens a connection and statement and closes them in a finally block. A
 * failing query is logged and rethrown as SQLQueryException, and results come back as arrays
 * wrapped in DataInfo together with the query text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.MediaLoaderContentsInfo;
import de.dorrora.sesam.gui.common.db.MediaView;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class MediaViewHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Doubles each single quote so a value can sit inside a quoted SQL literal, e.g. O'Neil
	 * becomes O''Neil; null stays null and is then concatenated as the text null.
	 */
	private static String esc(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * Retrieves an array of media results joined with their capacities from
	 * the database which time, state, client match the given ones.
	 * 
	 * @param from
	 * @param to
	 * @param client
	 * @param state:
	 *            a certain state
	 * @return a specified array of media results
	 * @throws SQLException
	 */
	public DataInfo getExtendedMediaResults(String from, String to,
			String client, String state) throws SQLException {

		String query = "SELECT capacities.size, media_results.* "
				+ "FROM media_results";
		// The outer join keeps media results that have no matching capacity row; their size column
		// then reads as null. A match needs both drive_type and media_type to agree.
		query += " LEFT OUTER JOIN capacities ON "
				+ "capacities.drive_type = media_results.drive_type";
		query += " AND "
				+ "capacities.media_type = media_results.media_type";


		// The first filter that applies gets WHERE and every later one gets AND; with no filters
		// the query has no WHERE clause.
		String whereOrAnd = " WHERE ";

		if (from != null) {
			query += (whereOrAnd + "start_time>='" + esc(from) + "'");
			whereOrAnd = " AND ";
		}
		if (to != null) {
			query += (whereOrAnd + "stop_time<='" + esc(to) + "'");
			whereOrAnd = " AND ";
		}
		// A client of "*" means no client filter.
		if (!"*".equals(client)) {
			query += (whereOrAnd + "client = '" + esc(client) + "'");
			whereOrAnd = " AND ";
		}
		// state is a comma-separated list that quoteList quotes part by part, e.g. "a, 'b'"
		// becomes 'a','b'; a null or empty state adds no filter.
		if (null != state && state.length() > 0) {
			query += (whereOrAnd + "state IN (" + MediaResultsHandler.quoteList(state) + ")");
			whereOrAnd = " AND ";
		}

		// Grouping by media_results.id yields one row per media result, which keeps the join from
		// repeating results.
		query += (" GROUP BY media_results.id ORDER BY media_results.datum, media_results.start_time");

		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);

		MediaView[] infos = (MediaView[]) v.toArray(new MediaView[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves a Vector of MediaView objects from the database
	 * corresponding to passed SQL query
	 * 
	 * @param query
	 * @param traceLevel
	 * @return Vector of MediaView objects
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	private Vector retrieve(String query, int traceLevel) throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector<>();
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			for (; rs.next();) {
				MediaView info = new MediaView();
				// The capacity size is read by position because media_results.* also has a size
				// column, so reading by name could pick the wrong one.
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
				info.getMediaResult().setOriginalId(info.getMediaResult().getId());
				// Each view object carries the logged statement text for its caller.
				info.setStatement("DB SQL Executing: '" + query + "'");
				v.add(info);
			}
		} catch (final SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaViewHandler.retrieve: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			// rs is still null here if executeQuery threw, so closeConnection gets a null result
			// set in that case.
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Retrieves a set of media_loader_contents info with tapes barcodes from
	 * data base.
	 * 
	 * @param pool
	 * @return a set of media loader contents with tapes and pool
	 * @throws SQLException
	 */
	public DataInfo getMediaLoaderContentsInfos(String pool)
			throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		// The outer join also returns pool media that have no loader_contents row, with loader,
		// object and number null. The columns are read below by their positions 1 to 4 in this
		// select list.
		String query = "SELECT media.label, loader_contents.loader, loader_contents.object, loader_contents.number "
				+ "FROM media LEFT OUTER JOIN loader_contents ON "
				+ "media.label=loader_contents.lbl "
				+ "WHERE media.pool = '" + esc(pool) + "'";
		Vector v = new Vector<>();
		ResultSet rs = null;
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			for (; rs.next();) {
				MediaLoaderContentsInfo info = new MediaLoaderContentsInfo();
				info.setLabel((rs.getString(1)));
				info.setLoader(rs.getString(2));
				info.setObject(rs.getString(3));
				info.setNumber(rs.getString(4));
				info.setStatement("DB SQL Executing: '" + query + "'");
				v.add(info);
			}
		} catch (final SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaViewHandler.retrieve: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		// An empty result gives an empty array, not null.
		MediaLoaderContentsInfo[] infos = (MediaLoaderContentsInfo[]) (MediaLoaderContentsInfo[]) v
				.toArray(new MediaLoaderContentsInfo[v.size()]);
		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

}
