package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * @sesam.cqo 	CommandEventsHandler: Interface of the database manager for the command_events table. 
 * 				To use this interface, a database connection must be opened.
 */
public class CommandEventsHandler {
    private SesamLogger sesamLogger = SesamLogger.getInstance();
    private ServersDBConnection dbConnection;
    		
			
	private static final String TABLE_NAME = "command_events";

	/**
	 * Doubles single quotes so a value can be placed inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// For example O'Brien becomes O''Brien. A null stays null, and string concatenation then
		// puts the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * retrieve:<br>
	 * Retrieves a set of data from the database, using the given SQL query.
	 * Other methods build the query before sending it to this method. 
	 */
	private Vector retrieve(String query) throws SQLException{
		Vector v = new Vector();
    Statement st = getDbConnection().getConnectionStatement( );
    ResultSet rs = null;
    try {
      sesamLogger.info("DB SQL Executing: '"+query+"'");
      ServerSideRow serverSideRow = new ServerSideRow();
      rs = serverSideRow.doSelectExecute(query.toString() );
			while (rs.next())
			{
				CommandEvent info = new CommandEvent();
				
				info.setId(rs.getString("id"));
				info.setObject(rs.getString("object"));
				info.setSchedule(rs.getString("schedule"));
				info.setPriority(rs.getString("priority"));
				info.setSuppress(rs.getString("suppress"));
				info.setOwner(rs.getString("owner"));
				// originalId starts out equal to id.
				info.setOriginalId(info.getId());
				
				v.add(info);
			}
		}
		catch(SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in CommandEventsHandler.retrieve: "+ex.getMessage());
			throw new SQLQueryException(ex, query);
		}
		finally
		{
      // Closes the result set, the shared statement and the whole connection. The next
      // getDbConnection call opens a new connection because isClosed is then true.
      DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		return v;
	}

	/**
	 * Write a command event array into the database.
	 * @return <code>DataInfo</code> object with the list of executed queries 
	 */			  	
	public DataInfo storeCommandEvents(CommandEvent[] infos) throws SQLException {
		// Every entry is processed even after a failure, and the flag is true only if all entries
		// succeeded. Delete is checked before insert and update, so an entry with several flags
		// gets only the first matching action.
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);

		for (int i = 0; i < infos.length; i++) {
			CommandEvent info = infos[i];
			DataInfo success = new DataInfo();

			if (info.isDelete()) {
				success = doDelete(info);
				result.addQuery(success.getQuery());
			} else if (info.isInsert()) {
				success = doInsert(info);
				result.addQuery(success.getQuery());
			} else if (info.isUpdate()) {
				success = doUpdate(info);
				result.addQuery(success.getQuery());
			}

			if (!success.getFlag()) {
				allSuccessful = false;
			}
		}
		result.setFlag(allSuccessful);
		return result;
	}

	/**
	 * Deletes the command_events row with the id of the given command event.
	 * @return DataInfo with the success of the deletion 
	 */
	private DataInfo doDelete(CommandEvent info) throws SQLException
	{	
		CommandEventsRow row = new CommandEventsRow();

		row.addWhereCondition("id", info.getId());
		DataInfo success = row.deleteRow(null);
		return success;
	}

	/**
	 * Inserts the command event, unless a row with its id already exists.
	 * @return DataInfo with the success of inserting a new command event to the database 
	 */
	private DataInfo doInsert(CommandEvent info) throws SQLException
	{
		CommandEventsRow row = new CommandEventsRow();
		row.setInfo(info);
		row.addWhereCondition("id", info.getId());
		// An existing id is not inserted again. The entry counts as failed with an empty query,
		// and storeCommandEvents carries on with the rest.
		if (row.getRowCount()== 0){
			return row.insertInfo(null);
		}
		return new DataInfo(false, new String());
	}

	/** 
	 * Updates the command event in the command_events table.
	 * @return DataInfo with the success of updating a command event in the database 
	 */
	private DataInfo doUpdate(CommandEvent info) throws SQLException
	{
		CommandEventsRow row = new CommandEventsRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}


	/**
	 * This method retrieves a count of command-events specified for the given object.
	 * @return Integer count
	 */
	public Integer retrieveCommandEventsCount(String object) throws SQLException {
		String query = "SELECT count(*) FROM command_events WHERE object='"+escapeSql(object)+"'";
	
    Statement st = getDbConnection().getConnectionStatement( );
    ResultSet rs = null;
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
      ServerSideRow serverSideRow = new ServerSideRow();
      rs = serverSideRow.doSelectExecute(query.toString() );
			// With no row the count stays 0.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in CommandEventsHandler.retrieveCommandEventsCount: "+ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
      DBHandler.closeConnection(rs, st, dbConnection, query);
		}
		return new Integer(count);
	}

	/**
	 * Retrieves a <code>CommandEvent</code> (single) object from one
	 * command_event table row specified by the given id.   
	 * @return DataInfo container object with the retrieved <code>CommandEvent</code> object
	 */
	public DataInfo getCommandEvent(String id) throws SQLException {
		String query = "SELECT * FROM command_events WHERE id='"+escapeSql(id)+"'";

		Vector v = retrieve(query);

		CommandEvent info = new CommandEvent();
		try {
			// Only the first matching row is used; no match gives null data.
			info = (CommandEvent) v.firstElement();
		}catch (NoSuchElementException e){
			info = null;
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);

		return dataInfo;

	}

	/**
	 * This method retrieves the command_event objects for the given object.
	 * @return DataInfo with an array of <code>CommandEvent</code> objects, or null data if none exist
	 */
	public DataInfo getCommandEventByCommand(String command) throws SQLException {
		String query = "SELECT * FROM command_events WHERE object='"+escapeSql(command)+"'";

		Vector v = retrieve(query);

		CommandEvent[] infos = null;
		// No rows give null data rather than an empty array.
		if (v!= null && !v.isEmpty()){
			infos = (CommandEvent[]) v.toArray(new CommandEvent[v.size()]);
		}
		
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * Stores a <code>CommandEvent</code> (single) object to the database,
	 * according to its delete, insert or update flag.
	 * 
	 * @return DataInfo container object
	 */
	public DataInfo storeCommandEvent(CommandEvent commandEvent) throws SQLException {
		CommandEvent[] infos = new CommandEvent[] { commandEvent };
		DataInfo retVal = storeCommandEvents(infos);
		return retVal;
	}

	public ServersDBConnection getDbConnection() {
		
      // Reconnects lazily, which every query needs because DBHandler.closeConnection closes the
      // connection. If the constructor throws, the old closed or null connection is returned. A
      // failed connect never reaches the catch because the constructor ends the JVM.
      if (dbConnection == null || dbConnection.isClosed()) {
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
	
	public DataInfo getCommandEvents() throws SQLException{
		
		String query = "SELECT * FROM command_events ORDER BY command, host";
		
		Vector v = retrieve(query);

		// An empty table gives an empty array here, unlike the null from getCommandEventByCommand.
		CommandEvent[] infos =
			(CommandEvent[]) v.toArray(new CommandEvent[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);

		return dataInfo;
		
	}

	private Vector getStringValues(String query) throws SQLException {
    Statement st = getDbConnection().getConnectionStatement();
    Vector infos = new Vector();
    ResultSet rs = null;
    try {
      sesamLogger.info("DB SQL Executing: '" + query + "'");
      ServerSideRow serverSideRow = new ServerSideRow();
      rs = serverSideRow.doSelectExecute(query.toString());
      while (rs.next()) {
        // Only the first column is read, as a string.
        infos.add(rs.getString(1));
      }
      DBHandler.closeConnection(rs, st, dbConnection, query);
    }
    catch (SQLException ex) {
      sesamLogger.info("DB SQL Exception in CommandEventsHandler.getStringValues: " + ex.getMessage());
      throw new SQLQueryException(ex, query);
    }
    return infos;
  }

	/**
	 * Gets all the objects which have the specified schedule.  
	 * @param schedule
	 * @return DataInfo with a vector of the object names configured in the database.
	 * @throws SQLException
	 */
	public DataInfo getObjectsFromCommandEvents(String schedule)
			throws SQLException {
		String query = "SELECT object FROM command_events WHERE schedule = '"
				+ escapeSql(schedule) + "'";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));
		return dataInfo;
	}

	/**
	 * Gets the current max Id of the command_events table.
	 * @return DataInfo with the max Id of the command_events table
	 * @throws SQLException
	 */
	public DataInfo getMaxIdFromCommandEvents() throws SQLException{
		// Yields a one-element vector. On an empty table max(id) is SQL NULL, and getString
		// returns null for it.
		String query = "SELECT max(id) FROM command_events";
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(getStringValues(query));		
		return dataInfo; 
	}

	/**
	 * The command names of the client's command events.
	 */
	public DataInfo getCommandNamesByClientId(String clientId) throws SQLException {
		String query = "SELECT DISTINCT command_name FROM " + TABLE_NAME + " WHERE client_id=? ORDER BY command_name";
		Statement st = getDbConnection().getConnectionStatement();
		Vector v = new Vector();
		try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, clientId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			DBHandler.closeConnection(rs, st, dbConnection, query);
		} catch (SQLException ex) {
			sesamLogger.info("DB SQL Exception in CommandEventsHandler.getCommandNamesByClientId: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData((String[]) v.toArray(new String[v.size()]));
		return dataInfo;
	}
}
