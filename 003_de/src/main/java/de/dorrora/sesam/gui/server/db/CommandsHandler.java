/*
 * Reads and writes rows of the commands table as Command objects for the server side of the GUI.
 * Reads go through retrieve or getStringValues, which bind parameters, map each row and then close
 * the statement and connection; getDbConnection opens a fresh connection on the next call once the
 * old one is closed. Writes go through saveCommands and storeCommands, which choose delete,
 * insert, update or rename for each Command from its flags and hand the row work to CommandsRow.
 * Every SQLException is logged as a warning and rethrown to the caller.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class CommandsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Current connection, created lazily by getDbConnection and closed at the end of each read, so
	 * it is reopened on demand.
	 */
	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "commands";

	/**
	 * Database --> DTO
	 * @param query
	 * @return
	 * @throws SQLException
	 */
	private Vector retrieve(String query) throws SQLException
	{
		// Delegates with an empty parameter array, so the query must contain no placeholders.
		return retrieve(query, new String[0]);
	}

	/**
	 * Database --> DTO
	 * @param query
	 * @param params
	 * @return
	 * @throws SQLException
	 */
	private Vector retrieve(String query, String[] params) throws SQLException
	{
		Vector v = new Vector();
		// The statement is used only to reach its JDBC Connection for the prepared statement, and
		// it is closed together with the rest below.
		Statement st = getDbConnection().getConnectionStatement();
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			// Binds each parameter as a string; JDBC indexes start at 1, so params[0] fills the
			// first "?".
			for(int i = 0; i < params.length; i++)
			{
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				Command info = new Command();
				info.setName(rs.getString("name"));
				info.setOwner(rs.getString("owner"));
				info.setType(rs.getString("type"));
				info.setHost(rs.getString("host"));
				info.setUserName(rs.getString("user_name"));
				info.setCommand(rs.getString("command"));
				// The loaded name is kept as the original name so storeCommands can detect a
				// rename and CommandsRow.updateInfo can still find the old row.
				info.setOriginalName(info.getName());
				v.add(info);
			}

			rs.close();
			ps.close();
			st.close();
			// Closing the connection here makes the next getDbConnection call create a new one.
			getDbConnection().close();
		}
		catch(SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in CommandsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}

	/**
	 * DTO --> Database
	 * @param infos
	 * @return
	 * @throws SQLException
	 */
	private Boolean storeCommands(Command[] infos) throws SQLException
	{
		// Every Command is processed even after an earlier failure; the result is true only if
		// each one succeeded, and true for an empty array.
		boolean allSuccessful = true;
		for(int i = 0; i < infos.length; i++)
		{
			Command info = infos[i];
			boolean success = true;
			// The flags are checked as an else-if chain, so delete wins over insert and insert
			// over update; a Command with no flag set counts as successful.
			if(info.isDelete())
			{
				success = doDelete(info);
			}
			else
			if(info.isInsert())
			{
				success = doInsert(info);
			}
			else
			if(info.isUpdate())
			{
				// A non-empty original name that differs from the name means a rename: original
				// "backup" and name "backup2" inserts a copy named "backup2" and, only if that
				// insert succeeds, deletes the row named "backup", so a failed insert leaves the
				// old row in place.
				if (info.getOriginalName().length() != 0 && info.getOriginalName().compareTo(info.getName()) != 0)
				{
					Command newCmd = new Command(info);
					newCmd.setOriginalName(info.getName());
					success = doInsert(newCmd);
					if (success)
					{
						Command oldCmd = new Command(info);
						oldCmd.setName(info.getOriginalName());
						success = doDelete(oldCmd);
					}
				}
				else
				{
					success = doUpdate(info);
				}
			}
			allSuccessful = allSuccessful && success;
		}
		return new Boolean(allSuccessful);
	}

	/**
	 * DTO --> Database
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doDelete(Command info) throws SQLException
	{
		CommandsRow row = new CommandsRow(getDbConnection());
		row.addWhereCondition("name", info.getName());
		boolean success = row.deleteRow();
		return success;
	}

	/**
	 * DTO --> Database
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doInsert(Command info) throws SQLException
	{
		CommandsRow row = new CommandsRow(getDbConnection());
		row.setInfo(info);
		row.addWhereCondition("name", info.getName());
		// Inserts only when getRowCount reports no row for this name condition; otherwise returns
		// false without writing, so a rename onto an existing name also fails.
		if(row.getRowCount() == 0)
		{
			return row.insertInfo();
		}
		else
		{
			return false;
		}
	}

	/**
	 * DTO --> Database
	 * @param info
	 * @return
	 * @throws SQLException
	 */
	private boolean doUpdate(Command info) throws SQLException
	{
		CommandsRow row = new CommandsRow(getDbConnection());
		row.setInfo(info);
		return row.updateInfo();
	}

	/**
	 * Retrieve a Command by the given knowing name
	 * @param name
	 * @return
	 * @throws SQLException
	 */
	public Command getCommand(String name) throws SQLException
	{
		String query = "SELECT * FROM commands WHERE name=?";
		Vector v = retrieve(query, new String[] { name });
		Command info = new Command();
		try
		{
			// firstElement throws NoSuchElementException on an empty result, which is turned into
			// a null return.
			info = (Command)v.firstElement();
		}
		catch(NoSuchElementException e)
		{
			return null;
		}
		return info;
	}

	private ServersDBConnection getDbConnection()
	{
		// Reuses the open connection; if creating a new one fails, the stack trace is printed and
		// the previous field value is returned as it is.
		if(dbConnection == null || dbConnection.isClosed())
		{
			try
			{
				dbConnection = new ServersDBConnection();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}

	/**
	 * Retrieve all Commands 
	 * @return
	 * @throws SQLException
	 */
	public Command[] getCommands() throws SQLException
	{
		String query = "SELECT * FROM commands ORDER BY name";
		Vector v = retrieve(query);
		Command[] infos = (Command[])v.toArray(new Command[v.size()]);
		return infos;
	}

	private String[] getStringValues(String query) throws SQLException
	{
		Statement st = getDbConnection().getConnectionStatement();
		Vector v = new Vector();
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			ResultSet rs = st.executeQuery(query);
			while(rs.next())
			{
				// Only the first column of each row is collected, as a string.
				String obj = rs.getString(1);
				v.add(obj);
			}

			rs.close();
			st.close();
			getDbConnection().close();
		}
		catch(SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in CommandsHandler.getStringValues: " + ex.getMessage());
			throw ex;
		}
		String[] infos = (String[])v.toArray(new String[v.size()]);
		return infos;
	}

	/**
	 * All defined names for a Commmands 
	 * @return
	 * @throws SQLException
	 */
	public String[] getNamesFromCommands() throws SQLException
	{
		String query = "SELECT name FROM commands ORDER BY name";
		return getStringValues(query);
	}

	/**
	 * Save all Commands
	 * @param infos
	 * @return
	 * @throws SQLException
	 */
	public boolean saveCommands(Command[] infos) throws SQLException
	{
		Boolean success = storeCommands(infos);
		return success.booleanValue();
	}
}
