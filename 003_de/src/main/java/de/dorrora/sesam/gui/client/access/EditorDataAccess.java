/*
 * Looks up client data for the editor through a DataService. Each call builds a new CajoDataAccess
 * over the held LocalDBConns, asks it for one result and casts the payload from getData(). A
 * NullPointerException or SQLException is logged with the class and method name and ends in a null
 * return, so callers must check for null before using any result.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.sql.SQLException;

public class EditorDataAccess
{
	/**
	 * Every lookup reads this field when it builds its CajoDataAccess, so a connection swapped in
	 * through setServerConnection takes effect from the next call on.
	 */
	private LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
    /**
     * Constructor
     * @param dbConnection
     */
    public EditorDataAccess(LocalDBConns dbConnection)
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

	public String getPlatformByClientName(String clientName)
	{
		String result = null;
		// A fresh CajoDataAccess is made per call; none is kept between lookups.
		DataService trans = new CajoDataAccess(this.getServerConnection());
		
		try 
		{
			// If the service returns null instead of a result object, calling getData() on it
			// throws a NullPointerException; the catch below logs it and result stays null.
			result = (String) trans.getPlatformByClientName(clientName).getData();
		} 
		catch (NullPointerException e) 
		{
			sesamLogger.error(getClass().getName() + ".getPlatformByClientName: " + e.getMessage());
		} 
		catch (SQLException e) 
		{
			sesamLogger.error(getClass().getName() + ".getPlatformByClientName: " + e.getMessage());
		}
		
		return result;
	}
	
	public String[] getClientNames()
	{
	    String[] result = null;
	    DataService trans = new CajoDataAccess(this.getServerConnection());
	    
	    try 
	    {
	        // The payload is cast straight to String[]; on failure the caller gets null, not an
	        // empty array.
	        result = (String[]) trans.getClientNames().getData();
	    }
	    catch (NullPointerException e) 
	    {
	        sesamLogger.error(getClass().getName() + ".getClientNames: " + e.getMessage());
	    } 
	    catch (SQLException e) 
	    {
	        sesamLogger.error(getClass().getName() + ".getClientNames: " + e.getMessage());
	    }
	    
	    return result;
	}
	
	public String[] getClientIds()
    {
        String[] result = null;
        DataService trans = new CajoDataAccess(this.getServerConnection());
        
        try 
        {
            // Ids and names come from two separate service calls, so nothing here keeps their
            // order or length in step.
            result = (String[]) trans.getClientIds().getData();
        }
        catch (NullPointerException e) 
        {
            sesamLogger.error(getClass().getName() + ".getClientIds: " + e.getMessage());
        } 
        catch (SQLException e) 
        {
            sesamLogger.error(getClass().getName() + ".getClientIds: " + e.getMessage());
        }
        
        return result;
    }

}
