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

/**
 * The MediaViewHandler provides access to media results joined with their
 * capacities and to media joined with loader contents in a sesam database.
 */
public class MediaViewHandler {

	// Instance of the SesamLogger used to handle logging and error handling.
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	// The database connection used to connect to the sesam database.
	private ServersDBConnection dbConnection;
	
	
	/**
     * Selects all the media results.
     * 
     * @param from
     *            the time from which the results shall be listed. If null,
     *            results from database start will be listed.
     * @param to
     *            the time up to which the results shall be listed. If null,
     *            results up to now will be listed.
     * @param client
     *            the client for whose results shall be listed. If "*", all
     *            results will be listed
     * @param state
     *            the state of the list. If null or empty, all states will be listed
     * @return DataInfo Object with a MediaView-Array with information about the
     *         extendent media results
     * @exception SQLException
     *                if any problems with the database occur
     */
	public DataInfo getExtendedMediaResults(String from, String to,
    		String client, String state) throws SQLException {
    	// The left outer join keeps media results that have no matching capacities row. For those
    	// rows kapaz_num is null.
    	String query = "SELECT capacities.kapaz_num, media_results.* FROM media_results";
    	query += " LEFT OUTER JOIN capacities ON capacities.drive_typ = media_results.drive_typ";
    	query += " AND capacities.media_typ = media_results.media_typ";
    	// The first filter that is added writes WHERE, and every later one writes AND.
    	String whereOrAnd = " WHERE ";
    	if (from != null) {
    		// from and to are compared as quoted literals against start_time and stop_time.
    		query += whereOrAnd + "start_time>=" + "'" + escapeLiteral(from) + "'";
    		whereOrAnd = " AND ";
    	}
    	if (to != null) {
    		query += whereOrAnd + "stop_time<=" + "'" + escapeLiteral(to) + "'";
    		whereOrAnd = " AND ";
    	}
    	// Only the exact value "*" skips the client filter.
    	if (!"*".equals(client)) {
    		query += whereOrAnd + "client = " + "'" + escapeLiteral(client) + "'";
    		whereOrAnd = " AND ";
    	}
    	if (state != null && state.length() > 0) {
    		// The state list becomes quoted literals, for example a, 'b' gives IN ('a','b').
    		query += whereOrAnd + "state IN (" + quoteLiterals(state) + ")";
    		whereOrAnd = " AND ";
    	}
    	// Grouping by media_results.id returns one row per media result even when several
    	// capacities rows match.
    	query +=  " GROUP BY media_results.id ORDER BY media_results.datum, media_results.start_time";
    	int traceLevel = 2;

    	 Vector v = retrieve(query.toString(), traceLevel);
      MediaView[] infos = (MediaView[]) v.toArray(new MediaView[v.size()]);
      DataInfo dataInfo = new DataInfo();
      dataInfo.addQuery(query);
      dataInfo.setData(infos);
      return dataInfo;
    }
	
    /**
     * Executes every string as SELECT-Query and returns the corresponding
     * vector of MediaView-objects built from the media_results rows.
     * 
     * @param query
     *            the query
     * @param traceLevel
     *            trace level for query output
     * @return Vector containing all MediaView
     * @exception SQLQueryException
     *                if any Problems occur with the Query or in this algorithm.
     */
    private Vector retrieve(String query, int traceLevel) throws SQLException {
        Vector v = new Vector();
        Statement st = getDbConnection().getConnectionStatement();
        ResultSet rs = null;
        try {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            // Unlike the other handlers, this query runs directly on the connection statement.
            rs = st.executeQuery(query);
            while (rs.next()) {
                MediaView info = new MediaView();
                // kapaz_num is read by position because it is the first select column.
                info.getCapacity().setKapazNum(rs.getString(1));
                info.getMediaResult().setId(rs.getString("id"));
                info.getMediaResult().setAction(
                        rs.getString("action"));
                info.getMediaResult()
                        .setDatum(rs.getString("datum"));
                info.getMediaResult().setRun(rs.getString("run"));
                info.getMediaResult().setPriority(
                        rs.getString("priority"));
                info.getMediaResult().setState(rs.getString("state"));
                info.getMediaResult().setPool(rs.getString("pool"));
                info.getMediaResult().setLabel(rs.getString("label"));
                info.getMediaResult().setClientId(
                        rs.getString("client_id"));
                info.getMediaResult().setClient(
                        rs.getString("client"));
                info.getMediaResult().setDriveNum(
                        rs.getString("drive_num"));
                info.getMediaResult()
                        .setDevice(rs.getString("device"));
                info.getMediaResult().setDeviceName(
                        rs.getString("device_name"));
                info.getMediaResult().setStartTime(
                        rs.getString("start_time"));
                info.getMediaResult().setStopTime(
                        rs.getString("stop_time"));
                info.getMediaResult().setSessionId(
                        rs.getString("session_id"));
                info.getMediaResult().setBlocks(
                        rs.getString("blocks"));
                info.getMediaResult().setThroughput(
                        rs.getString("throughput"));
                info.getMediaResult().setMessage(
                        rs.getString("message"));
                // The original id is kept so that a later change can find the row after the id was
                // edited.
                info.getMediaResult().setOriginalId(info.getMediaResult().getId());
                // Every row carries the query text that produced it.
                info.setStatement("DB SQL Executing: '" + query + "'");

                v.add(info);
            }
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in MediaViewHandler.retrieve: "
                            + ex.getMessage());
			throw new SQLQueryException(ex, query);
        } 
        finally {
            // The result set, statement and connection are closed on every path. getDbConnection
            // opens a new connection when the current one is closed.
            DBHandler.closeConnection(rs, st, dbConnection, query);
        }
        return v;
    }

	/**
	 * Returns the active database connection.
	 * @return the active database connection.
	 */
	private ServersDBConnection getDbConnection() {
		// A new connection is opened when none exists yet or the last one was closed.
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				throw new IllegalStateException("DB connection could not be opened: " + ex.getMessage(), ex);
			}
		}
		return dbConnection;
	}
	
	/**
     * Selects all media of the given pool with their loader contents.
     * 
     * @param pool
     *            the media pool
     * @return DataInfo containing an array of all MediaLoaderContentsInfo
     * @exception SQLQueryException
     *                if any Problems occur with the Query or in this algorithm.
     */
    public DataInfo getMediaLoaderContentsInfos(String pool) throws SQLException {
        // The left outer join keeps media that have no loader contents. For those, loader, object
        // and number are null.
        String query = "SELECT media.label, loader_contents.loader, loader_contents.object, loader_contents.number FROM media"
        + " LEFT OUTER JOIN loader_contents ON media.label=loader_contents.lbl"
        + " WHERE media.pool = '" + escapeLiteral(pool) + "'";
        
        Vector v = new Vector();
        Statement st = getDbConnection().getConnectionStatement();
        ResultSet rs = null;
        try {
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            rs = st.executeQuery(query);
            while (rs.next()) {
                MediaLoaderContentsInfo info = new MediaLoaderContentsInfo();
                // The columns are read by position, so their order must match the select list.
                info.setLabel(rs.getString(1));
                info.setLoader(rs.getString(2));
                info.setObject(rs.getString(3));
                info.setNumber(rs.getString(4));
                info.setStatement("DB SQL Executing: '" + query + "'");

                v.add(info);
            }
        } catch (SQLException ex) {
            sesamLogger
                    .warn("DB SQL Exception in MediaViewHandler.retrieve: "
                            + ex.getMessage());
			throw new SQLQueryException(ex, query);
        } finally {
            DBHandler.closeConnection(rs, st, dbConnection, query);
        }
        // The array is built after the finally block, once the connection is already closed.
        MediaLoaderContentsInfo[] infos = (MediaLoaderContentsInfo[])v.toArray(new MediaLoaderContentsInfo[v.size()]);
        DataInfo dataInfo = new DataInfo();
        dataInfo.addQuery(query);
        dataInfo.setData(infos);
        return dataInfo;
    }

    /**
     * Doubles single quotes so the value can be used inside an SQL string literal.
     */
    private static String escapeLiteral(String value) {
        // For example, a'b becomes a''b. A null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Turns a comma separated list of values, quoted or not, into a list of
     * SQL string literals.
     */
    private static String quoteLiterals(String list) {
        StringBuffer literals = new StringBuffer();
        // Empty items are kept, so "a,,b" gives 'a','','b'.
        String[] items = list.split(",");
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            // Surrounding quotes are stripped only when both are present. A lone ' is kept and
            // escaped to ''''.
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            if (literals.length() > 0) {
                literals.append(",");
            }
            literals.append("'").append(escapeLiteral(item)).append("'");
        }
        return literals.toString();
    }
}
