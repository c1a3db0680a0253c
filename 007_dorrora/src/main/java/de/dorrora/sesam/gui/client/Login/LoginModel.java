/*
 * Logs a user into a server in fixed steps: it checks that the remote data service answers, opens
 * a LocalDBConns to the server and port, and registers that connection with
 * ServerConnectionManager. It then rejects users bound to a different client and checks the
 * MD5-hashed password through AuthorizeAccess. Every failure is thrown as an Exception with a
 * message. User, server, port and connection are static, so the values of the latest Login or
 * setUser are shared with every caller through the static getters.
 */
package de.dorrora.sesam.gui.client.Login;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.access.AuthorizeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.CrypterASync;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.User;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

public class LoginModel {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private static int port;

	private static String server;

	private char[] password;

	private static String user;

	private static LocalDBConns dbConnection;

	public void Login(String user, char[] password, String server, String port)
			throws Exception {
		// These fields are assigned before any check, so after a failed attempt the static getters
		// still return the values of that attempt.
		LoginModel.user = user;
		this.password = password;
		LoginModel.server = server;
		// A non-numeric port such as "abc" throws NumberFormatException here, before any
		// connection is tried.
		LoginModel.port = Integer.parseInt(port);
		connectDB();
		boolean result = false;
		//check authorisation for gui
		AuthorizeAccess access = new AuthorizeAccess(dbConnection);

		// A user bound to a client passes only when that client equals the connection's server
		// name. For example, a user bound to "backup1" who logs into a connection named "backup2"
		// is rejected.
		String s = dbConnection.getServerName();
		User u = access.getUsersByNameAndClient(user, server);
		// a user bound to a client may only connect to that server
		if (u != null && u.getClient() != null) {
			if (!s.equals(u.getClient())) {
				throw new Exception("user not allowed to connect");
			}
		}
		// check authorisation for gui
		String cryptPassword = CrypterASync.cryptMD5(password);
		// A false result, meaning an unknown user or a wrong password hash, becomes the localized
		// invalid-login message that the dialog displays.
		result = access.authoriseUser(user, cryptPassword);
		if (!result) {
			throw new Exception(LocalStrings
					.getString("LoginDialog.Invalid_Login_Data"));
		}

	}

	/**
	 * The connection is registered only after the service check and the connection both succeed,
	 * but before authorisation, so it stays registered even if the password check in Login then
	 * fails.
	 */
	private void connectDB() throws Exception {
		boolean available = checkRMiService();
		if (!available) {
			throw new Exception("connection to server failed");
		}
		//initalise db service
		if (initLocalDBConns() == null) {
			throw new Exception("connection to database failed");
		}
		//add connection
		ServerConnectionManager.insertConnection(server, dbConnection);
	}

	/**
	 * checks if RMI service is started on server
	 * 
	 * @return true if available, otherwise false
	 * @throws Exception
	 */
	private boolean checkRMiService() throws Exception {
		String available = null;
		// Any non-null answer from isAvailable counts as reachable. Null means the service did not
		// respond.
		DataService data = new CajoDataAccess(server, port);
		available = data.isAvailable();
		if (available == null) {
			//service not available
			sesamLogger.warn("rmiservice not available");
			return false;
		} else {
			//message service running
			sesamLogger.info("rmiservice is available");
			return true;
		}
	}

	/**
	 * 
	 * @return LocalDBConns
	 */
	private LocalDBConns initLocalDBConns() {
		// Resetting to null first means that a failed construction does not leave the previous
		// attempt's connection in place, and connectDB detects the failure from the null return.
		// All exceptions are only logged here.
		dbConnection = null;
		try {
			dbConnection = new LocalDBConns(server, port);
		} catch (ClassNotFoundException cnfe) {
			sesamLogger.error(cnfe.toString());
		} catch (FileNotFoundException fnfe) {
			sesamLogger.error(fnfe.toString());
		} catch (IOException ioe) {
			sesamLogger.error(ioe.toString());
		} catch (SQLException sqle) {
			sesamLogger.error(sqle.toString());
		} catch (Exception e) {
			sesamLogger.error(e.toString());
		}
		return dbConnection;
	}

	public static int getPort() {
		return port;
	}

	public static String getServer() {
		return server;
	}

	public static String getUser() {
		return user;
	}

	public static LocalDBConns getDbConnection() {
		return dbConnection;
	}

	/**
	 * AuthoriseUser calls this before any dialog is shown, so getUser can return a name even when
	 * Login has never run.
	 */
	public static void setUser(String user) {
		LoginModel.user = user;
	}

}
