/*
 * Reads and writes command_events rows on the server side. Each query runs one SQL statement on a
 * Statement taken from the shared connection, then closes the result set, the statement and the
 * connection. Writes go through storeCommandEvents, which hands each event to a new
 * CommandEventsRow for delete, insert or update. The dbConnection field is shared by all methods,
 * and getDbConnection opens a new ServersDBConnection whenever the field is null or closed. As a
 * result, a query that follows a close starts on a fresh connection.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class CommandEventsHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private ServersDBConnection dbConnection;
	private static final String TABLE_NAME = "command_events";
	
	/**
	 * Doubles every single quote so the value fits inside a quoted SQL literal, e.g. O'Neil
	 * becomes O''Neil. null stays null, and concatenating it into a query yields the text 'null'.
	 */
	private static String quoteValue (String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	/**
	 * Turns each result row into a CommandEvent and copies its id into originalId, so a later
	 * update can still find the row after the id is edited. On SQLException it logs a warning and
	 * rethrows.
	 */
	private Vector retrieve (String query) throws java.sql.SQLException {
		Vector v= new Vector ();
		Statement st = getDbConnection().getConnectionStatement();
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				CommandEvent info = new CommandEvent();
				info.setId(rs.getString("id"));
				info.setObject(rs.getString("object"));
				info.setSchedule(rs.getString("schedule"));
				info.setPriority(rs.getString("priority"));
				info.setSuppress(rs.getString("suppress"));
				info.setOwner(rs.getString("owner"));
				info.setType(rs.getString("type"));
				info.setHost(rs.getString("host"));
				info.setUserName(rs.getString("user_name"));
				info.setCommand(rs.getString("command"));
				info.setOriginalId(info.getId());
				
				v.add(info);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (java.sql.SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in CommandEventsHandler.retrieve: "+ex.getMessage());	
			throw ex;
		}
		return v;
	}
	
	/**
	 * Delete wins over insert, and insert over update, when several flags are set; an event with
	 * none of the flags counts as a success. The loop goes on after a failed event, so the result
	 * is false if any event failed, and an empty array yields true. An SQLException leaves the
	 * loop and skips the remaining events.
	 */
	public Boolean storeCommandEvents (CommandEvent[] infos) throws java.sql.SQLException {
		boolean allSuccessful = true;
		
		// synchronize the incoming events here
		for (int i = 0; i < infos.length; i++) {
			CommandEvent info = infos[i];
			boolean success = true;
			if (info.isDelete()) {
				success = doDelete(info);
			} else if (info.isInsert()) {
				success = doInsert(info);
			} else if (info.isUpdate()) {
				success = doUpdate(info);
			}
			if (!success) allSuccessful = false;
		}
		
		return new Boolean(allSuccessful);
	}
	private boolean doDelete (CommandEvent info) throws java.sql.SQLException {
		CommandEventsRow row = new CommandEventsRow(getDbConnection());
		row.addWhereCondition("id", info.getId());
		boolean success = row.deleteRow();
		return success;
	}
	/**
	 * Returns false without inserting when getRowCount, after the id condition is added, reports
	 * an existing row; a duplicate is not turned into an update.
	 */
	private boolean doInsert (CommandEvent info) throws java.sql.SQLException {
		CommandEventsRow row = new CommandEventsRow(getDbConnection());
		row.setInfo(info);
		row.addWhereCondition("id", info.getId());
		if (row.getRowCount() == 0) { // not already in db
			return row.insertInfo();
		} else {
			return false;
		}
	}
	/**
	 * updateInfo matches on getOriginalId, so the event must carry the id the row currently has in
	 * the table.
	 */
	private boolean doUpdate (CommandEvent info) throws java.sql.SQLException {
		CommandEventsRow row = new CommandEventsRow(getDbConnection());
		row.setInfo(info);
		return row.updateInfo();
	}
	
	/**
	 * Returns 0 when the query yields no row.
	 */
	public Integer retrieveCommandEventsCount (String object) throws java.sql.SQLException {
		String query = "SELECT count(*) FROM " + TABLE_NAME + " WHERE object='"+quoteValue(object)+"'";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			ResultSet rs = st.executeQuery(query);
			
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (java.sql.SQLException ex) {
			this.sesamLogger.warn("DB SQL Exception in CommandEventsHandler.retrieveCommandEventsCount: "+ex.getMessage());		
			throw ex;
		}
		return new Integer(count);
	}
	
	/**
	 * Returns the first matching event, or null when none match; the CommandEvent created first is
	 * only a placeholder that gets overwritten.
	 */
	public CommandEvent getCommandEvent (String id) throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id='"+quoteValue(id)+"'";
		
		Vector v = retrieve(query);
		
		CommandEvent info = new CommandEvent();
		try {
			info = (CommandEvent)v.firstElement();
		} catch (NoSuchElementException e) { info = null; }
		
		return info;
	}

	/**
	 * Wraps the single event in a one-element array so it goes through the same delete, insert or
	 * update dispatch.
	 */
	public Boolean storeCommandEvent (CommandEvent commandEvent) throws java.sql.SQLException {
		CommandEvent[] infos = { commandEvent };
		Boolean retVal = storeCommandEvents(infos);

		return retVal;
	}
	/**
	 * If the ServersDBConnection constructor throws, the stack trace is printed and the previous
	 * value is returned, which is either null or a closed connection.
	 */
	public ServersDBConnection getDbConnection() {
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}
	public void setDbConnection (ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;	
	}
	
	/**
	 * Events are sorted by command and then by host; an empty table gives an empty array.
	 */
	public CommandEvent[] getCommandEvents () throws java.sql.SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY command, host";
		Vector v = retrieve(query);
		
		CommandEvent[] infos = (CommandEvent[])v.toArray(new CommandEvent[v.size()]);
		
		return infos;
	}
	
	/**
	 * Collects the first column of each row as text. Unlike retrieve, an SQLException is logged at
	 * info level and not rethrown, so callers get whatever values were gathered before the
	 * failure, possibly none.
	 */
	private Vector getStringValues (String query) throws java.sql.SQLException {
		Statement st = getDbConnection().getConnectionStatement();
		Vector infos = new Vector ();
		
		try {
			sesamLogger.info("DB SQL Executing: '"+query+"'");
			ResultSet rs = st.executeQuery(query);
			
			while (rs.next()) {
				infos.add(rs.getString(1));
			}
			rs.close();
			st.close();
			getDbConnection().close();
			
			return infos;
		} catch (java.sql.SQLException ex) {
			this.sesamLogger.info("DB SQL Exception in CommandEventsHandler.getStringValues: "+ex.getMessage());	
		}
		return infos;
	}
	
	/**
	 * Lists the object column of every event with the given schedule, duplicates included.
	 */
	public Vector getObjectsFromCommandEvents(String schedule)throws java.sql.SQLException{
		String query = "SELECT object FROM " + TABLE_NAME + " WHERE schedule = '" + quoteValue(schedule) + "'";
		
		return (getStringValues(query));
	}

}
