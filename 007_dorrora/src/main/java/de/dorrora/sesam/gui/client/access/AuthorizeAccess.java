/*
 * Runs user, login and server queries against one stored server connection. Each method creates a
 * new CajoDataAccess on that connection, makes a single remote call and unwraps the reply, with
 * getFlag for yes/no answers and a cast of getData for data. Every exception is caught and passed
 * to ExceptionHandler.handleException, after which the method returns its starting value: false
 * for booleans, null for objects, and nothing for the two void updates.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.User;

import java.sql.SQLException;

/**
 * Class provides access to user- and server-specific operations.
 * 
 */
public class AuthorizeAccess {

    /**
     * Set once in the constructor; every method sends its call over this connection.
     */
    private LocalDBConns dbConnection;

    private static SesamLogger sesamLogger = SesamLogger
	    .getInstanceForClient();

    public AuthorizeAccess(LocalDBConns localDBConns) {
	this.dbConnection = localDBConns;
    }

    /**
     * True only when the server's reply flag is set; a call that throws counts as not authorised.
     */
    public boolean authoriseUser(String user, String password) {
	boolean result	= false;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = trans.authoriseUser(user, password).getFlag();
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
	return result;
    }

    /**
     * A failed call returns false, so it cannot be told apart from a user who does not exist.
     */
    public boolean existUserForLogin(String user) {
		boolean result	= false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.existUserForLogin(user).getFlag();
		} catch (Exception e) {		
			ExceptionHandler.handleException(e);		
		}
		return result;
    }

    public String getOSName() {
	String result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    // The payload is cast to String; a payload of another type throws ClassCastException,
	    // which the catch turns into a null result.
	    result = (String) trans.getOSName().getData();
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
	return result;
    }

    public User[] getAllUser() {

	User[] result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (User[]) trans.getAllUser().getData();
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
	return result;
    }

    public String[] getAllUserNames() {

	String[] result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (String[]) trans.getAllUserNames().getData();
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
	return result;
    }

    /**
     * Delete the given user.<br>
     * @param user
     */
    public void deleteUser(String user) {
	// The remote call's reply is ignored, so the only sign of failure is what ExceptionHandler
	// does with the exception.
	String result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    trans.deleteUser(user);
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
    }

    /**
     * As with deleteUser, the caller gets no success flag back.
     */
    public void updateUser(User user) {
	String result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    trans.updateUser(user);
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
    }

    /**
     * False either when the server's flag is not set or when the call throws.
     */
    public boolean insertUser(User user) {
		boolean result	= false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertUser(user).getFlag();
		} catch (Exception e) {		
			ExceptionHandler.handleException(e);		
		}
		return result;
    }

    /**
     * Get the maximal user id from users table.<br>
     * 
     * @return maximal user id
     */
    public String getMaxIdFromUsers() {
	// The id comes back as a String, not as a number.
	String result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (String) trans.getMaxIdFromUsers().getData();
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
	return result;
    }

    public User[] getUserByName(String name) {
	User[] result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (User[]) trans.getUsersByName(name).getData();
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
	return result;
    }

    public Server getServer(String name) {
	Server result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (Server) trans.getServer(name).getData();
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
	return result;
    }

    public User getUsersByNameAndClient(String name, String client) {	
	User result	= null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    // Unlike getUserByName, this casts the reply to a single User rather than an array.
	    result = (User) trans.getUsersByNameAndClient(name, client).getData();
	} catch (Exception e) {		
		ExceptionHandler.handleException(e);		
	}
	return result;
    }

    public LocalDBConns getServerConnection() {
	return dbConnection;
    }
    
    /**
     * SQLException is declared, but the catch of Exception below also covers it, so on any failure
     * the caller gets null instead.
     */
    public Server[] getServers() throws SQLException {
    	Server[] result = null;
    	DataService trans = new CajoDataAccess(getServerConnection());
    	try {
			result = (Server[]) trans.getServers().getData();		
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	    	return result;
    }

}
