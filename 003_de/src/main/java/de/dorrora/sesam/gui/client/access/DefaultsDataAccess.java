/*
 * Reads and writes stored defaults, each identified by a key and a user name, through the server's
 * DataService. Each method builds a new CajoDataAccess from the connection currently held and
 * makes its DataService call or calls. NullPointerException and SQLException are caught, logged,
 * and turned into a null or false result. storeDefault picks delete, insert and update calls based
 * on the flags set on a Default.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;

import java.sql.SQLException;

public class DefaultsDataAccess {

	/**
	 * Read through getServerConnection on each call, so replacing it with setServerConnection
	 * affects only calls made afterwards.
	 */
	private LocalDBConns dbConnection;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public DefaultsDataAccess(LocalDBConns dbConnection) {
		super();
		this.dbConnection = dbConnection;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

    /**
     * Returns null both when the reply carries no data and after a logged failure.
     */
    public String getDefault(String key, String userName){
		
    	String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getDefaultsValue(key, userName).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getDefault: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getDefault: "+e.getMessage());
		}
		return result;
    }
  
    public boolean deleteDefault(String key, String userName){
		
    	boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Deletion goes through the generic deleteRow, given the table name "defaults" and two
			// column conditions: key compared with "=" to the given key, and user_name compared
			// with "=" to the given user name.
			final String tableName = "defaults";
			final String columnName1 = "key";
			final String columnValue1 = key;
			final String columnOperator1 = "=";
			final String columnName2 = "user_name";
			final String columnValue2 = userName;
			final String columnOperator2 = "=";
			result = trans.deleteRow(tableName, columnName1, columnValue1, columnOperator1, columnName2, columnValue2, columnOperator2).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".deleteDefault: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".deleteDefault: "+e.getMessage());
		}
		return result;
    }

    /**
     * Takes three plain strings; storeDefault instead calls the insertDefault overload that takes
     * a Default object.
     */
    public boolean insertDefault(String key, String value, String userName){
        boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertDefault(key, value, userName).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".insertDefault: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".insertDefault: "+e.getMessage());
		}
		return result;
    }

    /**
     * Returns all defaults for the user name as an array, or null.
     */
    public Default[] getDefaults(String userName){
		
    	Default[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Default[]) trans.getDefaults(userName).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()+".getDefaults: "+e.getMessage());
		} 
		catch (SQLException e) {
			sesamLogger.error(getClass().getName()+".getDefaults: "+e.getMessage());
		}
		return result;
    }
    
    public boolean storeDefault(Default info){
        boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The DataInfo service has no storeDefault: the steps flagged on the default run in
			// the server's order (delete, insert, update); the last one run gives the result.
			result = true;
			if (info.isDelete()) result = trans.deleteDefault(info).getFlag();
			if (info.isInsert()) result = trans.insertDefault(info).getFlag();
			if (info.isUpdate()) result = trans.updateDefault(info).getFlag();
		} 
		catch (NullPointerException e) {
			// Also reached when info is null, because info.isDelete() then throws. A step that had
			// already run before the exception stays applied even though false is returned.
			result = false;
			sesamLogger.error(getClass().getName()+".storeDefault: "+e.getMessage());
		} 
		catch (SQLException e) {
			result = false;
			sesamLogger.error(getClass().getName()+".storeDefault: "+e.getMessage());
		}
    	return result;
    }
}
