/*
 * Reads license-related values (one stored default and two counts) through a DataService, building
 * a new CajoDataAccess over the held LocalDBConns for each call. NullPointerException and
 * SQLException are logged with the method name. The String lookup then returns null and the two
 * counts return 0, so a failed read cannot be told apart from a real count of zero.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.sql.SQLException;

public class LicenseDataAccess 
{
	private LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * 
	 * @param dbConnection
	 */
	public LicenseDataAccess(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
	}
	
	public LocalDBConns getServerConnection()
	{
		return this.dbConnection;
	}
	
	public void setServerConnection(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
	}
	
	/**
	 * Fetches row from table defaults by params provided
	 * 
	 * @param definition
	 * @param user
	 * @return
	 */
	public String getDefault(String definition, String user)
	{	
		String result = null;
		// The connection is fetched through the getter at call time, so a later
		// setServerConnection applies to the next read.
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Both definition and user go to the service unchanged as the lookup key.
			result = (String) trans.getDefaultsValue(definition, user).getData();
		} 
		catch (NullPointerException e)
		{
			sesamLogger.error(getClass().getName() + ".getDefault: " + e.getMessage());
		}  
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getDefault: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public int getPermittedClientsCount()
	{
		// 0 is what callers see whenever the count cannot be read.
		int result = 0;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// Unboxing needs a non-null Integer: if getData() yields null, the unboxing throws a
			// NullPointerException, the catch logs it and 0 is returned.
			result = (Integer) trans.getPermittedClientsCount().getData();
		} 
		catch (NullPointerException e)
		{
			sesamLogger.error(getClass().getName() + ".getPermittedClientsCount: " + e.getMessage());
		}  
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getPermittedClientsCount: " + e.getMessage());
		}
		
		return result;
	}
	
	
	public int getRealHwLoadersCount()
	{
		int result = 0;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// A null payload or a missing result object ends the same way, as a logged error and
			// 0.
			result = (Integer) trans.getRealHwLoadersCount().getData();
		} 
		catch (NullPointerException e)
		{
			sesamLogger.error(getClass().getName() + ".getRealHwLoadersCount: " + e.getMessage());
		}  
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getRealHwLoadersCount: " + e.getMessage());
		}
		
		return result;
	}
}
