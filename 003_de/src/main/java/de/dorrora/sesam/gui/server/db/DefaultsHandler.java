/*
 * Reads and writes user defaults, key and value pairs stored per user name in the defaults table,
 * as Default objects. Lookups by key and user, by user alone, or a count per key go through
 * retrieve or a prepared count query and then close the statement and connection; getDbConnection
 * reopens it on the next call. Changes go through storeDefaults, which runs delete, insert or
 * update through DefaultsRow according to each Default's flags. SQLExceptions are logged and
 * rethrown.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class DefaultsHandler
{

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private ServersDBConnection dbConnection;

	private static final String TABLE_NAME = "defaults";

	private Vector retrieve(String key, String userName, int trace_level) throws SQLException
	{
		// The key and user name are bound in this order to the two placeholders.
		String query = "SELECT * FROM defaults WHERE key=?" + " AND user_name=?";
		return retrieve(query, new String[] { key, userName }, trace_level);
	}

	private Vector retrieve(String query, int trace_level) throws SQLException
	{
		return retrieve(query, new String[0], trace_level);
	}

	private Vector retrieve(String query, String[] params, int trace_level) throws SQLException
	{
		Vector v = new Vector();
		Statement st = getDbConnection().getConnectionStatement();
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			for(int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				Default info = new Default();
				info.setKey(rs.getString("key"));
				info.setUserName(rs.getString("user_name"));
				info.setValue(rs.getString("value"));
				// Both the key and the user name are also stored as originals next to the loaded
				// values.
				info.setOriginalKey(info.getKey());
				info.setOriginalUserName(info.getUserName());
				v.add(info);
			}
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		}
		catch(SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in DefaultsHandler.retrieve: " + ex.getMessage());
			throw ex;
		}
		return v;
	}

	public Boolean storeDefaults(Default infos[]) throws SQLException
	{
		boolean allSuccessful = true;
		for(int i = 0; i < infos.length; i++)
		{
			Default info = infos[i];
			boolean success = true;
			// The flags are checked independently rather than as an else-if chain, so a Default
			// with several flags runs delete, then insert, then update, and only the result of the
			// last one run counts toward the total.
			if(info.isDelete())
				success = doDelete(info);
			if(info.isInsert())
				success = doInsert(info);
			if(info.isUpdate())
				success = doUpdate(info);
			allSuccessful = allSuccessful && success;
		}

		return new Boolean(allSuccessful);
	}

	private boolean doDelete(Default info) throws SQLException
	{
		DefaultsRow row = new DefaultsRow(getDbConnection());
		// A delete matches on both key and user name, so the same key belonging to other users
		// stays.
		row.addWhereCondition("key", info.getKey());
		row.addWhereCondition("user_name", info.getUserName());
		boolean success = row.deleteRow();
		return success;
	}

	private boolean doInsert(Default info) throws SQLException
	{
		DefaultsRow row = new DefaultsRow(getDbConnection());
		row.setInfo(info);
		return row.insertInfo();
	}

	private boolean doUpdate(Default info) throws SQLException
	{
		DefaultsRow row = new DefaultsRow(getDbConnection());
		row.setInfo(info);
		return row.updateInfo();
	}

	public Integer retrieveDefaultsCount(String key) throws SQLException
	{
		// Counts across all users; returns 0 when the query yields no row.
		String query = "SELECT count(*) FROM defaults WHERE key=?";
		Statement st = getDbConnection().getConnectionStatement();
		int count = 0;
		try
		{
			sesamLogger.info("DB SQL Executing: '" + query + "'");
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			ps.setString(1, key);
			ResultSet rs = ps.executeQuery();
			if(rs.next())
				count = rs.getInt(1);
			rs.close();
			ps.close();
			st.close();
			getDbConnection().close();
		}
		catch(SQLException ex)
		{
			sesamLogger.warn("DB SQL Exception in DefaultsHandler.retrieveDefaultsCount: " + ex.getMessage());
			throw ex;
		}
		return new Integer(count);
	}

	public Default getDefaultsValue(String key, String userName) throws SQLException
	{
		int trace_level = 2;
		Vector v = retrieve(key, userName, trace_level);
		Default info = new Default();
		try
		{
			// An empty result makes firstElement throw, which is returned as null.
			info = (Default)v.firstElement();
		}
		catch(NoSuchElementException e)
		{
			return null;
		}
		return info;
	}

	public Boolean storeDefault(Default deFault) throws SQLException
	{
		Default infos[] = {
			deFault
		};
		// Wraps the single Default in a one-element array so it goes through the same flag
		// handling as storeDefaults.
		Boolean retVal = storeDefaults(infos);
		return retVal;
	}

	public ServersDBConnection getDbConnection()
	{
		// Reuses the open connection; if creating a new one fails, the stack trace is printed and
		// the old field value is returned.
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

	public void setDbConnection(ServersDBConnection dbConnection)
	{
		this.dbConnection = dbConnection;
	}

	public Boolean insertDefault(String key, String value, String userName) throws SQLException
	{
		Default info = new Default();
		info.setKey(key);
		info.setValue(value);
		info.setUserName(userName);
		// Goes straight to the insert; the Default's flags are not consulted.
		boolean success = doInsert(info);
		return new Boolean(success);
	}

	public Default[] getDefaults(String userName) throws SQLException
	{
		// Returns an empty array when the user has no defaults.
		String query = "SELECT * FROM defaults WHERE user_name=?" + " ORDER BY key";
		int trace_level = 2;
		Vector v = retrieve(query, new String[] { userName }, trace_level);
		Default infos[] = (Default[])v.toArray(new Default[v.size()]);
		return infos;
	}
}
