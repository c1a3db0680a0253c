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
 * This class handles the operations on the user admin database tables of sesam,
 * relating to authorizing or reading user administration relations of the
 * sepsesam server.
 */
public class AuthorizeAccess {

	/**
	 * Assigned only by the constructor. Every call builds a fresh CajoDataAccess from it, so
	 * replacing it affects all later calls.
	 */
	private LocalDBConns dbConnection = null;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Creates a new AuthorizeAccess with the given database connection.
	 * 
	 * @param localDBConns
	 *            the database connection to be used.
	 */
	public AuthorizeAccess(LocalDBConns localDBConns) {

		dbConnection = localDBConns;
	}

	/**
	 * Authorises the user with the given login name and password.
	 * 
	 * @param user
	 *            the user's login name.
	 * @param password
	 *            the user's password.
	 * @return true, if the given user is authorized to access the server;
	 *         otherwise false.
	 */
	public boolean authoriseUser(String user, String password) {
		boolean result = false;
		// No DataService is kept between calls. Each method wraps the current connection anew.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Any exception is handed to ExceptionHandler and false is returned, so a failed call
			// looks the same to the caller as a refused login.
			result = trans.authoriseUser(user, password).getFlag();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Checks if there exists any user with the login name provided as
	 * argument.
	 * 
	 * @param user
	 *            the user's login name.
	 * @return true, if there exists any matching user; otherwise false.
	 */
	public boolean existUserForLogin(String user) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// On failure this stays false, the same as "no such user".
			result = trans.existUserForLogin(user).getFlag();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Returns the name of the operating system the server is run on.
	 * 
	 * @return the name of the OS as String.
	 */
	public String getOSName() {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The cast assumes the server delivers a String. A ClassCastException is caught like
			// any other failure, and the method then returns null.
			result = (String) trans.getOSName().getData();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Returns all users stored in the system as an array of {@link User}.
	 * 
	 * @return an array of {@link User}.
	 */
	public User[] getAllUser() {
		User[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Returns null, not an empty array, when the call fails. Callers must check for null
			// before iterating.
			result = (User[]) trans.getAllUser().getData();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Returns the names of all users stored in the system as an array of
	 * {@link String}.
	 * 
	 * @return an array of {@link String}.
	 */
	public String[] getAllUserNames() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Returns null rather than an empty array on failure.
			result = (String[]) trans.getAllUserNames().getData();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Removes the given user from the system.
	 * 
	 * @param user
	 *            the name of user to be removed.
	 */
	public void deleteUser(String user) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The server's reply is not inspected. The caller learns of a failure only through
			// ExceptionHandler.
			trans.deleteUser(user);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * Updates the given {@link User} entry in the system.
	 * 
	 * @param user
	 *            the user entry to be updated.
	 */
	public void updateUser(User user) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// As with deleteUser, the outcome is not returned, and failures are only reported
			// through ExceptionHandler.
			trans.updateUser(user);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * Creates the given {@link User} entry in the system.
	 * 
	 * @param user
	 *            the user entry to be created.
	 * @return true, if the given user's creation could be done; otherwise false.
	 */
	public boolean insertUser(User user) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// False means either that the server refused the insert or that the call threw. The
			// two cases are not distinguished.
			result = trans.insertUser(user).getFlag();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Returns the max id value for User objects.
	 * 
	 * @return the max id of a user in the sepdb, as String.
	 */
	public String getMaxIdFromUsers() {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The maximum id is passed on as the String the server sends. Any numeric handling is
			// left to the caller, and the result is null on failure.
			result = (String) trans.getMaxIdFromUsers().getData();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Returns the {@link User} entries for the given user name.
	 * 
	 * @param name
	 *            the user name to search for.
	 * @return the {@link User} objects with the given name value.
	 */
	public User[] getUserByName(String name) {
		User[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (User[]) trans.getUsersByName(name).getData();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Returns the {@link Server} with the given name value.
	 * 
	 * @param name
	 *            the name of the server to search for.
	 * @return the {@link Server} matching the given name value.
	 */
	public Server getServer(String name) {

		Server result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Null both when no server matches and when the call fails.
			result = (Server) trans.getServer(name).getData();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Returns the {@link User} with the given name and client attributes.
	 * 
	 * @param name
	 *            the name of the user to search for.
	 * @param client
	 *            the client the user is associated with.
	 * @return the {@link User} matching the given parameters.
	 */
	public User getUserByNameAndClient(String name, String client) {

		User result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Null both when nothing matches and when the call fails.
			result = (User) trans.getUserByNameAndClient(name, client).getData();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/*************************************************************************/
	/* Get methods */
	/*************************************************************************/

	/**
	 * Returns the current database connection being used by this access
	 * instance.
	 * 
	 * @return the current database connection.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Returns all {@link Server} entries from the configuration database.
	 * 
	 * @return an object array of {@link Server}s.
	 * @throws SQLException
	 *             if there occurs an error between accessing the database
	 *             connection.
	 */
	public Server[] getServers() throws SQLException {

		Server[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Exceptions are caught and reported here rather than propagated, and the result is
			// then null.
			result = (Server[]) trans.getServers().getData();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}

		return result;
	}

	/*************************************************************************/
	/* Update methods */
	/*************************************************************************/

	/**
	 * Updates the given {@link Server} entry in the system.
	 * 
	 * @param server
	 *            the {@link Server} to be updated.
	 * @return true, if the updating could be done successfully, otherwise false.
	 */
	public boolean updateServer(Server server) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Only NullPointerException and SQLException are caught. Both are logged rather than
			// sent to ExceptionHandler, and any other runtime exception reaches the caller.
			result = trans.updateServer(server).getFlag();
		} catch (NullPointerException ex) {
			sesamLogger.error(getClass().getName() + ".updateServer: " + ex.getMessage());
		} catch (SQLException ex) {
			sesamLogger.error(getClass().getName() + ".updateServer: " + ex.getMessage());
		}
		return result;
	}

}
