/*
 * Reads rows of the restore_results table into RestoreResult objects or plain string arrays. Every
 * query gets its connection from getDbConnection, which creates a new ServersDBConnection when
 * none is held or the held one is closed. Each successful read closes the connection again, so the
 * next call opens a fresh one. Filtered lookups build parameterised SQL and go through the shared
 * retrieve, which copies each column into a setter. The distinct-value lookups loop over a plain
 * Statement themselves. Arrays keep query order, and the single-row lookups return null when
 * nothing matches.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Class for handling the stored restore_results in restore_results 
 * database table.
 * 
 */
public class RestoreResultsHandler {
	
	/**
	 * Shared logger instance; every query is logged at info level before it runs.
	 */
	private SesamLogger sesamLogger; 
	/**
	 * Created lazily in getDbConnection. A connection injected with setDbConnection is only used
	 * until it is closed.
	 */
	private ServersDBConnection dbConnection;
	private static final String TABLE_NAME="restore_results";
	
	/**
	 * Constructor for RestoreResultsHandler.
	 */
	public RestoreResultsHandler() {
		super();
		sesamLogger = SesamLogger.getInstance();
	}
	
	
	
	/**
	 * Reads the whole table ordered by restore_id, with no filter and no placeholders.
	 */
	private RestoreResult[] retrieveRestoreResults() throws SQLException {		
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY restore_id");
		Vector v = retrieve(query.toString(), 2);		
		RestoreResult[] infos = (RestoreResult[])v.toArray(new RestoreResult[v.size()]);
		return infos;
	}
	
	/**
	 * Convenience form with no bind parameters.
	 */
	private Vector retrieve(String query , int traceLevel) throws SQLException{
		return retrieve(query, new String[0], traceLevel);
	}

	/**
	 * Binds params as strings to the ? placeholders, 1-based and in array order, then maps each
	 * row to a RestoreResult. The result set, prepared statement, statement and connection are
	 * closed in that order on success. On SQLException it logs a warning and rethrows.
	 */
	private Vector retrieve(String query, String[] params, int traceLevel) throws SQLException{
		Vector v = new Vector();
		Statement st = this.getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				RestoreResult info = new RestoreResult();
				info.setRestoreId(rs.getString("restore_id"));
				info.setStartTime(rs.getString("start_tim"));
				info.setRTask(rs.getString("r_task"));
				info.setSaveset(rs.getString("saveset"));
				info.setTask(rs.getString("task"));
				info.setSesamDate(rs.getString("datum"));
				info.setCnt(rs.getString("cnt"));
				info.setRestoreType(rs.getString("rest_typ"));
				info.setGenmode(rs.getString("genmode"));
				info.setListmode(rs.getString("listmode"));
				info.setTreeType(rs.getString("tree_typ"));
				info.setMode(rs.getString("mode"));
				info.setRecover(rs.getString("recover"));
				info.setOnlinemode(rs.getString("onlinemode"));
				info.setClientId(rs.getString("client_id"));
				info.setClient(rs.getString("client"));
				info.setTarget(rs.getString("target"));
				info.setUserName(rs.getString("user_name"));
				info.setSubtaskFlag(rs.getString("subtask_flag"));
				info.setParentTask(rs.getString("parent_task"));
				info.setLocation(rs.getString("location"));
				info.setDriveNum(rs.getString("drive_num"));
				info.setIName(rs.getString("i_name"));
				info.setFilter(rs.getString("filter"));
				info.setRelocSource(rs.getString("reloc_source"));
				info.setState(rs.getString("state"));
				info.setStopTime(rs.getString("stop_tim"));
				info.setSize(rs.getString("size"));
				info.setOptions(rs.getString("options"));
				info.setMsg(rs.getString("msg"));
				info.setSavesetExist(rs.getString("saveset_exist"));
								
				// Keeps the restore_id as read in a separate original-id field, next to the
				// settable restore id.
				info.setOriginalRestoreId(info.getRestoreId());
				v.add(info);
			}
			rs.close();
			ps.close();
			st.close();
            // getDbConnection returns the same open connection here. Closing it makes the next
            // getDbConnection call create a new one.
            this.getDbConnection().close();
		}catch (SQLException ex){
			sesamLogger.warn("DB SQL Exception in RestoreResultsHandler.retrieve: " + ex.getMessage());
			throw ex;	
		}
		return v;
	}

	/**
	 * Returns instance variable <code>dbConnection</code>.
	 * @return ServersDBConnection
	 */
	public ServersDBConnection getDbConnection() {
		// If creating the connection fails, the stack trace is printed and the field keeps its
		// previous value, which may be null or a closed connection.
		if(dbConnection ==null || dbConnection.isClosed()){
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	
	}

	/**
	 * Sets instance variable <code>dbConnection</code>.
	 * @param dbConnection
	 */
	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}
	
	/**
	 * Returns distinct restore start times from restore_results, latest first,
	 * as a String array.
	 * 
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getStartTimesFromRestoreResults()
        throws SQLException {

		// Unlike retrieve, a SQLException here is only logged. The method then returns whatever
		// start times were read before the error.
		Vector v = new Vector();
		String query = "SELECT DISTINCT start_tim FROM restore_results ORDER BY start_tim DESC";
		Statement st = this.getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while(rs.next()){
				String startTim = rs.getString(1);				
				v.add(startTim);				
			}
			rs.close();
			st.close();
            this.getDbConnection().close();
		}catch (SQLException ex){
			sesamLogger.warn("DB SQL Exception in RestoreResultsHandler.getStartTimAndCntFromRestoreResults: " + ex.getMessage());						
		}
		String[] infos = (String[])v.toArray(new String[v.size()]);
		return infos;
	}
	
	
	/**
	 * Returns an array of RestoreResult for the
	 * <code>from</code>, <code>to</code> period, filtered by
	 * <code>client</code> and <code>viewTask</code>.
	 * 
	 * @param from
	 * @param to
	 * @param client
	 * @param viewTask
	 * @return RestoreResult[]
     * @throws SQLException
     */

    public RestoreResult[] getRestoreResults(String from, String to,
                                             String client, String viewTask)
            throws SQLException {
		// default:
		String additionalCondition = "";
		// viewTask must be non-null and non-empty, since only its first character is read. 'R'
		// drops rows whose rest_typ is 'fu'. 'C' keeps only 'fu' rows with a null subtask_flag.
		// Any other letter adds no condition.
		if (viewTask.charAt(0) == 'R')
			additionalCondition = " AND rest_typ <>'fu'";
		if (viewTask.charAt(0) == 'C')
			additionalCondition =
                " AND rest_typ='fu' AND subtask_flag IS null";
		
		
		// Parameter order must match the ? order in the query: from, to, then client if it is
		// used.
		Vector params = new Vector();
		params.add(from);
		params.add(to);
		String query =
                "SELECT * FROM restore_results WHERE start_tim>=?"
				+ " AND start_tim<=?" + additionalCondition;
		// "*" means all clients. Example: client "*" binds 2 parameters, while any other client
		// value adds "AND client = ?" and binds 3.
		if (!"*".equals(client)) {
			query = query + " AND client = ?";
			params.add(client);
		}
		// Keeps only top-level rows, those with no parent_task or an empty one.
		query = query + " AND (parent_task is null OR parent_task='')";
		Vector v = retrieve(query.toString(),
				(String[])params.toArray(new String[params.size()]), 2);
		RestoreResult[] infos =
				(RestoreResult[])v.toArray(new RestoreResult[v.size()]);
		return infos;
	}

    /**
     * Returns the states of the matching restore results.
     * 
     * @param from
     * @param to
     * @param client
     * @param viewTask
     * @return String[] of states as they are stored in the restore_results
     * @throws SQLException
     */

    public String[] getStatesFromRestoreResults(String from, String to,
                                                String client, String viewTask)
            throws SQLException {
        RestoreResult[] results = getRestoreResults(from, to, client, viewTask);

        if (results == null)
            return null;

        Vector v = new Vector();
        // One state per result, in the same order; duplicate states are kept.
        for (int i = 0; i < results.length; i++) {
            RestoreResult result = results[i];
            v.add(result.getState());
        }
        String[] infos = (String[]) v.toArray(new String[v.size()]);
        return infos;
    }

	/**
	 * Returns all field values of the restore result with requested
	 * <code>restoreId</code> as a RestoreResult object.  
	 *
	 * @param restoreId
	 * @return RestoreResult
	 * @throws SQLException
	 */
	public RestoreResult getRestoreResultByRestoreId(String restoreId)
        throws SQLException {
		String query =
                "SELECT * FROM restore_results WHERE restore_id=?";
		Vector v = retrieve(query.toString(), new String[] { restoreId }, 2);
		RestoreResult info = new RestoreResult();
		try {
			// firstElement throws NoSuchElementException on an empty vector, and that is turned
			// into a null return.
			info = (RestoreResult)v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return info;
	}
	
	
	
	
	/**
	 * Returns the first restore result for the given <code>startTim</code>,
	 * or null if there is none.
	 * 
	 * @param startTim
	 * @return RestoreResult
	 * @throws SQLException
	 */
	public RestoreResult getRestoreResultByStartTim(String startTim) throws SQLException {
		String query = "SELECT * FROM restore_results WHERE start_tim=?";
		Vector v = retrieve(query.toString(), new String[] { startTim }, 2);
		RestoreResult info = new RestoreResult();
		try {
			// The query has no ORDER BY, so if several rows share the start time, the one returned
			// is whichever the database lists first.
			info = (RestoreResult)v.firstElement();
		} catch (NoSuchElementException e) {
			return null;
		}
		return info;			
	}
	

	/**
	 * The newest start: the first of getStartTimesFromRestoreResults, which lists them newest first.
	 */
	public String getNewestStartFromRestoreResults() throws SQLException {
		String[] times = getStartTimesFromRestoreResults();
		// With no rows the array is empty and null is returned. Otherwise the first entry is the
		// newest start, because the query sorts descending.
		return times.length == 0 ? null : times[0];
	}

	/**
	 * The distinct sesam dates, newest first, as MigrationResultsHandler.getSesamDatesFromMigrationResults
	 * reads them from migration_results.
	 */
	public String[] getSesamDatesFromRestoreResults() throws SQLException {
		// Unlike getStartTimesFromRestoreResults, a SQLException here is logged and then rethrown.
		Vector v = new Vector();
		String query = "SELECT DISTINCT sesam_date FROM restore_results ORDER BY sesam_date DESC";
		Statement st = this.getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			rs.close();
			st.close();
			this.getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in RestoreResultsHandler.getSesamDatesFromRestoreResults: " + ex.getMessage());
			throw ex;
		}
		return (String[]) v.toArray(new String[v.size()]);
	}
}
