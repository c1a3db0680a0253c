/*
 * Carries out one login attempt. It parses the port, asks the remote data service whether it is
 * available, opens a LocalDBConns and registers it with ServerConnectionManager. Only then does it
 * look up the user for the server and check the MD5-hashed password. Port, server, user and
 * connection are held in static fields that the static getters hand to the rest of the client. A
 * connection opened before a rejected password therefore stays registered and readable. Every
 * failure surfaces as an exception whose message LoginDialog displays.
 */
package de.dorrora.sesam.gui.client.Login;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.AuthorizeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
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
	private char [ ] password;
	private static String user;
	private static LocalDBConns  dbConnection;
	
	public void Login(String user, char [ ] password, String server,String port) throws Exception {
		this.user = user;
		this.password = password;
		this.server = server;

		// Non-numeric text throws NumberFormatException here, before any connection is tried.
		this.port= Integer.parseInt(port);

		connectDB();
		
		boolean result = false;
		
		AuthorizeAccess access = new AuthorizeAccess(dbConnection);
		String s = dbConnection.getServerName();
		User  u = access.getUserByNameAndClient(user, server);
		
		// A user without a client may log in to any server; otherwise the client must equal the
		// server name the new connection reports.
		if (u.getClient()== null || s.equals(u.getClient())) {
		
			// Only the MD5 hash produced by CrypterASync.cryptMD5 is passed to the authorisation
			// check.
			String cryptPassword  = CrypterASync.cryptMD5(password);
			result = access.authoriseUser(user, cryptPassword );
			if (result == false)		
		    {	
	    		throw new Exception(LocalStrings.getString("LoginDialog.Invalid_Login_Data"));
	    	
	    	}
		}
		else{
			throw new Exception("user not allowed to connect");
		}
	}

	private void connectDB() throws Exception {
		// The service is checked first so an unreachable server fails before a database connection
		// is attempted.
		boolean available = checkRMiService() ;
		if (!available ){
			throw new Exception("connection to server failed");
		}
		if (initLocalDBConns() == null) {
			throw new Exception("connection to database failed");
		}
		// Registered under the server name as typed in the dialog.
		ServerConnectionManager.insertConnection(server,dbConnection); 
	}



	private boolean checkRMiService() throws Exception {
		
		String available = null; 
		DataService data = new CajoDataAccess(server,this.port);
		
		available = data.isAvailable();
		// Any non-null answer counts as available; null means the service did not respond as
		// expected.
		if( available == null ){
			sesamLogger.warn("rmiservice not available");
			return false;
		}
		sesamLogger.info("rmiservice is available");
		return true;	


	}

	private LocalDBConns initLocalDBConns() {
		// Reset first so a failed attempt returns null instead of an earlier connection; each
		// caught exception is logged and yields null.
		dbConnection = null;
		try
		{
			
				dbConnection = new LocalDBConns(server, this.port);
		}
		catch (ClassNotFoundException cnfe)
		{
			sesamLogger.error(cnfe.toString());
		}
		catch (FileNotFoundException fnfe)
		{
			sesamLogger.error(fnfe.toString());
		}
		catch (IOException ioe)
		{
			sesamLogger.error(ioe.toString());
		}
		catch (SQLException sqle)
		{
			sesamLogger.error(sqle.toString());
		}
		catch (AuthoriseException ae)
		{
			sesamLogger.error(ae.toString());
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
	 * Used by AuthoriseUser to record the name before any dialog appears.
	 */
	public static void setUser(String user2) {
		LoginModel.user = user2;
	}
	
	
}
