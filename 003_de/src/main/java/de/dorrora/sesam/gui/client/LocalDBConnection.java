/*
 * Connects the client to its master server and loads its settings. init opens a LocalDBConns to
 * the host and port taken from SepFrame, copies the stored defaults into Globals and, in master
 * mode "1", reads the server list into serverTableModel and connects each server flagged for
 * connection. Rows are built by fillTableModel and read back by column index in
 * makeLocalDBConnections and addLocalDBConnection, so the index fields must follow the order in
 * which values are added to a row. Connection failures are logged or swallowed rather than thrown.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.access.ServersDataAccess;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class LocalDBConnection {

	Connection db;

	static Statement st;

	// DB connection parameters, username and password.
	String usr;

	String pwd;

	// DBConnection related fields
	protected ObjectTableModel serverTableModel = new ObjectTableModel();

	/**
	 * Column indices into the rows built by fillTableModel; rmiPortCol 6, for example, is the
	 * seventh value added there, the parsed RMI port.
	 */
	int nameCol = 0;

	int ipAddressCol = 1;

	int connectCol = 2;

	int osCol = 3;

	int dbPortCol = 4;

	int dbNameCol = 5;

	int rmiPortCol = 6;

	/**
	 * Replaced in init by the master server named on the command line.
	 */
	private String rmiHost = "localhost";//$NON-NLS-1$

	/**
	 * Connection to the master server; readDefaults and fillTableModel both read through it.
	 */
	LocalDBConns dbConnection;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();


	// Class constructor
	public LocalDBConnection() {

		// Initialize table model fields
		Vector columnNames = new Vector();
		columnNames.addElement(LocalStrings.getString("LocalDBConnection.Column_Server_name"));//$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("LocalDBConnection.Column_IP_address" ));//$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("LocalDBConnection.Column_Connection" ));//$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("LocalDBConnection.Column_Operating_system"));//$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("LocalDBConnection.Column_DB_port"));//$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("LocalDBConnection.Column_DB_name"));//$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("LocalDBConnection.Column_Ctrl_port" ));//$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("LocalDBConnection.Column_RMI_port"));//$NON-NLS-1$
		serverTableModel.setColumnIdentifiers(columnNames);

		// init runs only after the column headers are set because makeRemoteConnections may add
		// rows to the model.
		init();
	} // Constructor

	public void init() {

		rmiHost = SepFrame.getArgMasterServer();

		try{
			sesamLogger.debug("LocalDBConnection: new LocalDBConns"); //$NON-NLS-1$
			sesamLogger.debug("    rmiHost=" + rmiHost);
			sesamLogger.debug("    Frame.argPort=" + SepFrame.argPort);//$NON-NLS-1$
			dbConnection = LocalDBConns.get(rmiHost, SepFrame.argPort, null, null);
		}
		catch(FileNotFoundException fnfe) {
			sesamLogger.warn(LocalStrings.getString("LocalDBConnection.SystemOut_FileNotFoundException_cnfe") + fnfe);	//$NON-NLS-1$
		}
		catch(IOException ioe) {
			sesamLogger.warn(LocalStrings.getString("LocalDBConnection.SystemOut_IOException_ioe") + ioe); //$NON-NLS-1$
		}
		catch(ServiceException se) {
			sesamLogger.warn(se.toString());
		}

			// Failures above are only logged, so readDefaults and makeRemoteConnections still run
			// with whatever dbConnection holds, which is null if the first get failed.
			readDefaults(dbConnection);

		makeRemoteConnections();
	}

	/**
	 * Copies the "sesam" defaults and then those of the current user into Globals under
	 * "[defaults]" plus the lower-cased, trimmed key, so a user entry overwrites a global one with
	 * the same key; " Tape_Dir " becomes "[defaults]tape_dir". A null array from either lookup is
	 * skipped.
	 */
	private void readDefaults(LocalDBConns dbConnection) {

		String hashtableKey = "";//$NON-NLS-1$
		String hashtableEntry = "";//$NON-NLS-1$

		DefaultsDataAccess defaultsDataAccess = new DefaultsDataAccess(dbConnection);

		// Read first [sesam] values from DB then [user] values from DB.
		Default[] defaults = defaultsDataAccess.getDefaults("sesam"); //$NON-NLS-1$
		if( defaults != null ) {

			for( int i = 0; i < defaults.length; i++ ) {

				Default info = defaults[i];

				hashtableKey = "[defaults]" + info.getKey().toLowerCase().trim();//$NON-NLS-1$
				hashtableEntry = info.getValue().trim();
				Globals.put(hashtableKey, new String(hashtableEntry));
			}
		}

		defaults = defaultsDataAccess.getDefaults(Globals.getClipped("user"));//$NON-NLS-1$
		if( defaults != null ) {

			for( int i = 0; i < defaults.length; i++ ) {

				Default info = defaults[i];

				hashtableKey = "[defaults]" + info.getKey().toLowerCase().trim();//$NON-NLS-1$
				hashtableEntry = info.getValue().trim();
				Globals.put(hashtableKey, new String(hashtableEntry));
			}
		}
	}

	public void closeSplashScreen() {
	}

	void makeRemoteConnections() {

		// Only master mode "1" builds and connects the server table; fillTableModel has to run
		// first because makeLocalDBConnections reads its rows.
		if ("1".equals(Globals.getClipped("masterMode"))) { //$NON-NLS-1$ //$NON-NLS-2$
			fillTableModel();
			makeLocalDBConnections() ;
		}
		if (Globals.getClipped("masterMode") == "2" ) { //$NON-NLS-1$ //$NON-NLS-2$
		}
	}


	/**
	 * Connects to every server of the table whose connect flag is 1.
	 */
	private void makeLocalDBConnections()
	{
		int numRows    = serverTableModel.getRowCount();
		String sConnect   = null;
		String host = null;
		Integer connect = new Integer(0);

		for (int row=0;row<numRows;row++)
		{
			host = (String) serverTableModel.getValueAt(row,nameCol);
			// skip over duplicate entries (redundancy in table)
			// but keep entry in servers table for further operations (edit etc.)

			if (ServerConnectionManager.getServerCBModel().contains(host)) {
				sesamLogger.debug(host + " already connected - skipping duplicate entry in servers table");//$NON-NLS-1$
			}
			else {

				try{
			   		// The connect column holds the raw value from the server record; a value that
			   		// does not parse as an integer is ignored like any value other than 1, and the
			   		// result of addLocalDBConnection is not used.
			   		sConnect = (String) serverTableModel.getValueAt(row,connectCol);
					connect  = Integer.valueOf(sConnect);

					if (connect.intValue() == 1 ) {
						addLocalDBConnection(row);
					}
				} catch(NumberFormatException nfe) {}
			}
		}
	}

	/**
	 * Reads the name and RMI port of one row and opens a connection to that name through
	 * LocalDBConns.get; returns false for a null name or when any exception is thrown, true
	 * otherwise.
	 */
	private boolean addLocalDBConnection(int row) {

		String sName    = null;
		String sIPAddress  = null;
		int    sRmiPort = 0;

		sName     = (String) serverTableModel.getValueAt(row,nameCol);
		sIPAddress   = (String) serverTableModel.getValueAt(row,ipAddressCol);
		// The cast holds because fillTableModel stores an Integer in this column, 0 when the port
		// did not parse.
		sRmiPort  = (Integer) serverTableModel.getValueAt(row,rmiPortCol);
		if (sName == null) return false;

		try {

			// LocalDBConns.get registers a new connection under the server name itself (the REST
			// connection is made to the name; the IP address is not used)
			boolean success = !ServerConnectionManager.containsConnection(sName);
			LocalDBConns.get(sName, sRmiPort, null, null);
			// success was taken before get, so only a name ServerConnectionManager did not already
			// know is added to the combo model and logged; a repeat call still returns true.
			if (success) {
				ServerConnectionManager.addToServerCBModel(sName);
			    sesamLogger.debug(LocalStrings.getString("LocalDBConnection.SystemOut_Sesam_server") + sName + LocalStrings.getString("LocalDBConnection.SystemOut_Connected")); //$NON-NLS-1$ //$NON-NLS-2$
			    sesamLogger.info(LocalStrings.getString("LocalDBConnection.Label_Sesam_server") + sName + LocalStrings.getString("LocalDBConnection.Label_Connected")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}


	/**
	 * Appends one row per server record in column order; names are stored in the canonical form
	 * from ServerConnectionManager, which is also the form later added to the server combo model.
	 */
	private void fillTableModel() {

		Vector data = null;

		ServersDataAccess serversDataAccess = new ServersDataAccess(dbConnection);

		Server[] servers = serversDataAccess.getServers();
		if( servers != null ) {

			for (int j = 0; j < servers.length; j++) {

				Server info = servers[j];

				data = new Vector();

        		String canonicalName = ServerConnectionManager.getCanonicalName(info.getName());

        		// data must match serverTableModel columns
        		data.addElement(canonicalName);        // col 0
        		data.addElement(info.getIpAddress());
        		data.addElement(info.getConnect());   // col 2
        		data.addElement(info.getOs());         // col 3

				// default to 0
        		Integer i = new Integer(0);
        		// A port that fails to parse stays 0, and the row carries 0 in that column; "5432"
        		// gives 5432.
        		try { i = Integer.valueOf(info.getDbPort()); }   // col 4
        		catch(NumberFormatException nfe) {
        		}

        		data.addElement(i);
        		data.addElement(info.getDbName());    // col 5

				// default to 0
        		i = new Integer(0);
        		try { i = Integer.valueOf(info.getRmiPort()); } // col 6
        		catch (NumberFormatException nfe) {
        		}

        		data.addElement(i);
				serverTableModel.addRow(data);
			}
		}
	}

	/**
	 * Pauses the calling thread; an interrupt ends the pause early and is logged, not rethrown.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
        }
        catch (InterruptedException ie) {
            sesamLogger.error(LocalStrings.getString("LocalDBConnection.SystemOut_InterruptedException_ie") + ie); //$NON-NLS-1$
        }
	}


	String getCVSId() {

		return "$Id: LocalDBConnection.java,v 1.38 2008/11/21 15:26:07 wf Exp $";//$NON-NLS-1$
	}

}
