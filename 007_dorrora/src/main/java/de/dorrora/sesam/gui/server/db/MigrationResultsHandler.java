/*
 * Reads rows of the migration_results table over a server database connection and returns them
 * wrapped in DataInfo objects, each holding both the result data and the SQL text that produced
 * it. Public query methods build a SELECT string, pass caller values through escapeSql, and then
 * either map whole rows to MigrationResult objects through the shared retrieve helper or read a
 * single column themselves. Every query gets its statement and ServerSideRow from getDbConnection,
 * which lazily opens a connection kept in the dbConnection field. Each query then hands the result
 * set, the statement and that field to DBHandler.closeConnection in its finally block. SQL errors
 * are logged as warnings and rethrown as SQLQueryException together with the query text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MigrationResult;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Implements the retrieval functions for the table <i>migration_results</i>.<br>
 * If not specified else, all method may throw:
 * @see SQLException
 * @see NullPointerException
 */
public class MigrationResultsHandler 
{	
	/**
	 * Logger used for warning lines on SQL failures and for an info line before the MAX query.
	 */
	private SesamLogger			sesamLogger = SesamLogger.getInstance();
	/**
	 * Connection shared by all queries of this instance. It is set by setDbConnection or created
	 * on demand by getDbConnection, and the same field is passed to DBHandler.closeConnection
	 * after each query.
	 */
	private ServersDBConnection	dbConnection;
	/**
	 * Used only by the unfiltered getMigrationResults; the other queries spell migration_results
	 * literally, so renaming the table means changing both.
	 */
	private final static String TABLE_NAME = "migration_results";
	
	/** 
	 * Get the current Migration_Results
	 * 
	 * @return DataInfo.data = MigrationResult[]
	 * @throws SQLException
	 */
	public DataInfo getMigrationResults() throws SQLException
	{
		MigrationResult[] infos;
    	 
		// Build the SQL statement
        StringBuffer query = new StringBuffer();
        // Produces SELECT * FROM migration_results ORDER BY migration_id.
        query.append("SELECT * FROM ").append(TABLE_NAME).append(" ORDER BY migration_id");
		Vector list = retrieve(query.toString(), 2);
	    // An empty table gives null data here, while the filtered overload sets an empty array
	    // instead.
	    if (list.isEmpty())
			infos = null;
		else
			infos = (MigrationResult[]) list.toArray(new MigrationResult[list.size()]);	
    	DataInfo info = new DataInfo();
    	info.setData(infos);
    	// The SQL text travels with the data so callers can see which query produced the result.
    	info.addQuery(query.toString());
		return info;        
	}

	/** 
	 * Fire the given query and create from result table a Vector filled with MigrationResult objects
	 * 
	 * @param query the SQL query to execute
	 * @throws SQLException
	 */
	private Vector retrieve(String query, int traceLevel) throws SQLException
	{
		Vector		 				list = new Vector();
		MigrationResult 			info;
		ResultSet       			rs   = null;
		// The statement is taken before the try so the finally block can hand it to
		// DBHandler.closeConnection; the rows themselves come from ServerSideRow below.
		Statement 					st = getDbConnection().getConnectionStatement();	
		
        try
        {	
            // getDbConnection is called again here and returns the same object as above unless
            // that connection was closed in between.
            ServerSideRow se = new ServerSideRow(getDbConnection());
            rs = se.doSelectExecute(query.toString());
	        // One MigrationResult is built per row, in the order set by the query's ORDER BY.
	        // Every column is read as a String whatever its SQL type, and JDBC returns null for
	        // SQL NULL values.
	        while (rs.next())
	        {
	            // Create new Info object and add to vector
	        	info = new MigrationResult();     	
	            info.setMigrationId  (rs.getString(  "migration_id"    ));
	    		info.setMigrationTask(rs.getString(  "migration_task"  ));
	    		info.setSesamDate    (rs.getString(  "sesam_date"      ));
	    		info.setSavesetDate  (rs.getString(  "saveset_date"    ));
	    		info.setStartTime    (rs.getString(  "start_time"      ));
	    		info.setStopTime     (rs.getString(  "stop_time"       ));
	    		info.setSourcePool   (rs.getString(  "source_pool"     ));
	    		info.setTargetPool   (rs.getString(  "target_pool"     ));
	    		info.setSourceDrive  (rs.getString(  "source_drive"    ));
	    		info.setTargetDrive  (rs.getString(  "target_drive"    )); 
	    		info.setSaveset      (rs.getString(  "saveset"         ));
	    		info.setGrpflag      (rs.getString(  "grpflag"         ));
	    		info.setTask         (rs.getString(  "task"            ));
	    		info.setSavesetCnt   (rs.getString(  "saveset_cnt"     ));
	            info.setBackupState  (rs.getString(  "backup_state"    ));
	            info.setCfdiType     (rs.getString(  "cfdi_type"       ));
	            info.setClient       (rs.getString(  "client"          ));
	            info.setClientId     (rs.getString(  "client_id"       ));
	            info.setLabel        (rs.getString(  "label"           ));
	            info.setFilter       (rs.getString(  "filter"          ));
	            info.setOptions      (rs.getString(  "options"         ));
	            info.setGenmode      (rs.getString(  "genmode"         ));
	            info.setListmode     (rs.getString(  "listmode"        ));
	            info.setEol          (rs.getString(  "eol"             ));
	            info.setIName        (rs.getString(  "i_name"          ));
	            info.setSubtaskFlag  (rs.getString(  "subtask_flag"    ));
	            info.setParentTask   (rs.getString(  "parent_task"     ));
	            info.setUserName     (rs.getString(  "user_name"       ));
	            info.setUserComment  (rs.getString(  "user_comment"    ));
	            info.setState        (rs.getString(  "state"           ));
	            info.setSize         (rs.getString(  "size"            ));
	            info.setThroughput   (rs.getString(  "throughput"      ));
	            info.setMsg          (rs.getString(  "msg"             ));
	            info.setMigrationCmd (rs.getString(  "migration_cmd"   ));
	            // keep the id as loaded from the database
	            info.setOriginalMigrationId(info.getMigrationId());

	            list.add(info);
	        }
        }
        catch (SQLException ex)
        {
        	// The failure is logged and then rethrown wrapped with the query text, so the caller
        	// sees which SQL failed; the finally block still runs.
        	sesamLogger.warn("DB SQL Exception in MigrationResultsHandler.retrieve: " + ex.getMessage());
        	throw new SQLQueryException(ex, query);
        }
        finally
        {
        	DBHandler.closeConnection(rs, st, dbConnection, query);
        }   
        // An empty result gives an empty Vector, never null.
        return list;	
	}

	/**
	 * Doubles single quotes so the value can be used inside a SQL string literal.
	 */
	private static String escapeSql(String value)
	{
		// Null is returned as is; concatenated into a query string it becomes the text null, so a
		// null argument searches for the literal 'null'.
		if (value == null)
			return null;
		// Example: it's becomes it''s, which the database reads back as it's inside a quoted
		// literal.
		return value.replace("'", "''");
	}

	public ServersDBConnection getDbConnection() 
	{
		// A new connection is made when none is held or when the held one reports itself closed.
		if (
				(dbConnection == null) ||
				(dbConnection.isClosed())
			)
		{
			try
			{
				dbConnection = new ServersDBConnection();
			}
			catch (Exception ex)
			{
				// Construction failures are only printed, so the method then returns whatever the
				// field still holds: null or the closed connection.
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection)
	{
		// Replaces the connection used by later queries; getDbConnection still replaces it if it
		// is closed.
		this.dbConnection = dbConnection;
	}

	/** 
	 * Get the DISTINCT start_time field from migration_results
	 * 
	 * @return DataInfo.data = String[]
	 * @throws SQLException
	 */
	public DataInfo getStartTimesFromMigrationResults() throws SQLException
	{
		String []		 				infos;
		Vector	 						list = new Vector();
		// SELECT
        String query = "SELECT DISTINCT start_time FROM migration_results ORDER BY start_time DESC";
		ResultSet       			rs   = null;
		Statement 					st = getDbConnection().getConnectionStatement();		
        try 
        {
            ServerSideRow se = new ServerSideRow(getDbConnection());
            rs = se.doSelectExecute(query.toString());
            // evaluate result
	        while (rs.next())
	        {
	            // Column 1 is the only selected column; a null start time is kept as a null entry.
	            String startTim = rs.getString(1);
	            list.add(startTim);
	        }
        } 
        catch (SQLException ex)
        {
        	sesamLogger.warn("DB SQL Exception in MigrationResultsHandler.getStartTimAndCntFromMigrationResults: " + ex.getMessage());
        	throw new SQLQueryException(ex, query);
        }
        finally
        {
        	DBHandler.closeConnection(rs, st, dbConnection, query);
        }
        // Entries are newest first because of DESC ordering; no rows give an empty array rather
        // than null.
        infos = (String[]) list.toArray(new String[list.size()]);
    	DataInfo dataInfo = new DataInfo();
    	dataInfo.addQuery(query);
        dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getMigrationResults(String from, String to, String client, boolean cyclicContext) throws SQLException
	{
		// SELECT
		MigrationResult[] infos;
		Vector			 list;
		// whereOrAnd starts as WHERE and becomes AND after the first condition added, so any
		// combination of filters joins correctly.
		String			whereOrAnd	= " WHERE ";
		String			additionalCondition = null;
        String query = "SELECT * FROM migration_results";
        // Trace: from = X, to = Y and client = "*" give SELECT * FROM migration_results WHERE
        // sesam_date>='X' AND sesam_date<='Y' ORDER BY start_time.
        if (from != null)
        {
            query    += whereOrAnd + "sesam_date>='" + escapeSql(from) + "'";
            whereOrAnd = " AND ";
        }
        if (to != null)
        {
            query    += whereOrAnd + "sesam_date<='" + escapeSql(to) + "'";
            whereOrAnd = " AND ";
        }
        if (additionalCondition != null)
        {
        	query    += whereOrAnd + additionalCondition;
            whereOrAnd = " AND ";
            
        }
        // Both null and "*" mean all clients and add no condition.
        if(!(client==null) && !"*".equals(client)){
        	query     += whereOrAnd + "client = '" + escapeSql(client) + "'";
            whereOrAnd = " AND ";
        }
        query += " ORDER BY start_time";
        // Cyclic callers pass trace level 3 to retrieve; all others pass 2.
        int traceLevel = 2;
        if (cyclicContext)
        {
        	traceLevel = 3;
        }
        list = retrieve(query.toString(), traceLevel);
        // Unlike getMigrationResults(), an empty result here gives an empty array, not null.
        infos = (MigrationResult[]) list.toArray(new MigrationResult[list.size()]);
    	DataInfo dataInfo = new DataInfo();
    	dataInfo.addQuery(query);
        dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Get the state field for migration results.
	 * 
	 * @param from
	 * @param to
	 * @param client
	 * @return DataInfo.data = String[]
	 * @throws SQLException
	 */
	public DataInfo getStatesFromMigrationResults(String from, String to, String client) throws SQLException
	{
		String []	 			infos;
		Vector 					list;  
	    // get the migration results, we're only interested in their state field
        DataInfo           dataInfo = getMigrationResults(from, to, client, false);
        MigrationResult[] results = (MigrationResult[])dataInfo.getData();
        // Null data is passed on as null. Otherwise there is one state per result, in start_time
        // order, with duplicates kept.
        if (results == null)
        {
        	dataInfo.setData(null);
        }
        else
        {
        	list = new Vector();
            for (int i=0; i<results.length; i++)
            {
                MigrationResult result = results[i];
                list.add(result.getState());
            }
            infos = (String[]) list.toArray(new String[list.size()]);
            dataInfo.setData(infos);
        }
        return dataInfo;			
	}

	public DataInfo getMigrationResultByMigrationId(String migrationId) throws SQLException
	{
		MigrationResult info;
		Vector			 list;
        // Example: the id a'b gives WHERE migration_id='a''b'.
        String query = "SELECT * FROM migration_results WHERE migration_id='" + escapeSql(migrationId) + "'";
		list = retrieve(query.toString(), 2);
	    try
	    {
	        // firstElement throws NoSuchElementException on an empty Vector, which becomes null
	        // data. When several rows match, only the first one returned is kept, and without
	        // ORDER BY the database decides which row that is.
	        info = (MigrationResult) list.firstElement();
	    }
	    catch (NoSuchElementException e)
	    {
	        info = null;
	    }	
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	public DataInfo getMigrationResultByStartTim(String startTim) throws SQLException
	{
		MigrationResult info;
		Vector			 list;
        String query = "SELECT * FROM migration_results WHERE start_time='" + escapeSql(startTim) + "'";
		list = retrieve(query.toString(), 2);
	    try
	    {
	        // As in getMigrationResultByMigrationId, no match gives null data and several matches
	        // keep only the first row.
	        info = (MigrationResult) list.firstElement();
	    }
	    catch (NoSuchElementException e)
	    {
	        info = null;
	    }	
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	public DataInfo getMigrationResultByTask(String task) throws SQLException
	{
		MigrationResult[]		 infos = null;
		Vector			 list;
        String query = "SELECT * FROM migration_results WHERE task='" + escapeSql(task) + "'";
		list = retrieve(query.toString(), 2);
	    // No match gives null data, as in getMigrationResults(); otherwise every matching row is
	    // returned.
	    if (list.isEmpty())
			infos = null;
		else
			infos = (MigrationResult[]) list.toArray(new MigrationResult[list.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieve the newest entry from the table migration_results.
	 * 
	 * @return string with newest date
	 * @throws SQLException 
	 */
	public DataInfo getNewestStartFromMigrationResults() throws SQLException
	{
        String info = null;
        // MAX over an empty table still yields one row whose value is SQL NULL, so info stays null
        // in that case.
        String query = "SELECT MAX(sesam_date) FROM migration_results";
		ResultSet       			rs   = null;
		Statement 					st = getDbConnection().getConnectionStatement();		
        try 
        {
            // Unlike the other queries, this one runs directly on the statement instead of going
            // through ServerSideRow.
            sesamLogger.info("DB SQL Executing: '" + query + "'");
            rs = st.executeQuery(query);
            if (rs.next())
            {
                info = rs.getString(1);
            }
        } 
        catch (SQLException ex) 
        {
        	sesamLogger.warn("DB SQL Exception in ResultsHandler.getNewestStartFromMigrationResults: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
        }
        finally
        {
        	DBHandler.closeConnection(rs, st, dbConnection, query);
        }			
    	DataInfo dataInfo = new DataInfo();
    	dataInfo.addQuery(query);
        dataInfo.setData(info);
        return dataInfo;
	}

	/** 
	 * return the DISTINCT sesam_date field from migration_results
	 * 
	 * @return DataInfo.data = String[]
	 * @throws SQLException
	 */
	public DataInfo getSesamDatesFromMigrationResults() throws SQLException
	{
		String []		 				infos;
		Vector	 						list = new Vector();
		// SELECT
		String s;
        String query = "SELECT DISTINCT sesam_date FROM migration_results ORDER BY sesam_date DESC";
		ResultSet       			rs   = null;
		Statement 					st = getDbConnection().getConnectionStatement();		
        try 
        {
            ServerSideRow se = new ServerSideRow(getDbConnection());
            rs = se.doSelectExecute(query.toString());
            // evaluate result
	        while (rs.next())
	        {
	            // Column 1 is the only selected column; a null sesam_date is kept as a null entry.
	            s = rs.getString(1);
	            list.add(s);
	        }
        } 
        catch (SQLException ex)
        {
        	sesamLogger.warn("DB SQL Exception in MigrationResultsHandler.getSesamDatesFromMigrationResults: " + ex.getMessage());
        	throw new SQLQueryException(ex, query);
        }
        finally
        {
        	DBHandler.closeConnection(rs, st, dbConnection, query);
        }
        // Entries are newest first because of DESC ordering; an empty table gives an empty array.
        infos = (String[]) list.toArray(new String[list.size()]);
    	DataInfo dataInfo = new DataInfo();
    	dataInfo.addQuery(query);
        dataInfo.setData(infos);
		return dataInfo;
	}
}
