package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.HeadlessException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Static registry shared by the whole client: remote connections keyed by server name, the server
 * combo box model, the master connection and the master mode. All state is class-level, so every
 * caller sees the same tables.
 */
public final class ServerConnectionManager {
    private static int _noMasterMode = 0;
    private static int _singleMasterMode = 1;
    private static int _multiMasterMode = 2;

    private static SesamLogger _sesamLogger = SesamLogger.getInstanceForClient();

    public static Hashtable<String, String> ipHashtable = new Hashtable<String, String>();
    private static Hashtable<String, LocalDBConns> _remoteConnections = new Hashtable<String, LocalDBConns>();

    private static StringComboBoxModel _serverCBModel = new StringComboBoxModel();
    private static LocalDBConns _masterConnection = null;
    /**
     * Starts in no-master mode until one of the set methods is called.
     */
    private static int _masterMode = _noMasterMode;

    /**
     * Inserts a connection under the given name, unless a connection with
     * that name is already registered.
     * 
     * @param name key of the connection
     * @param connection the connection to insert
     * @return true if the connection was inserted
     */
    public static boolean insertConnection(String name, LocalDBConns connection) {
	Object existingConnection = _remoteConnections.get(name);
	if (existingConnection == null) {
	    _remoteConnections.put(name, connection);
	    /* Debug */
	    _sesamLogger.debug("ServerConnectionManager.insertConnection: " + connection.toString());
	    return true;
	} else {
	    return false;
	}

    }

    public static LocalDBConns getConnection(String name) {
	LocalDBConns connection = null;
	// A null name falls back to the first entry of the server combo box model.
	if(name == null) {
	    name = (String) getServerCBModel().getElementAt(0);
	}
	connection = _remoteConnections.get(name);
	// A name found among the values of ipHashtable, with no connection registered under it,
	// resolves to the master connection. This happens only when the clipped master server's IP
	// address maps to a non-empty entry.
	if (connection == null && ipHashtable.containsValue(name)) {
	    String masterIPAddress = getHostAddress(Frame.argMasterServer);
	    String val = ipHashtable.get(masterIPAddress);
	    if (val != null && !val.isEmpty()) {
		return getMasterConnection();
	    }
	}
	// Prefix fallback: returns the first registered connection whose server name starts the given
	// name, so "srv:11401" finds "srv". Hashtable enumeration order is unspecified, so when
	// several names match, the winner is not fixed.
	if (connection == null) {
	    Enumeration<LocalDBConns> enumeration = _remoteConnections.elements();
	    while (enumeration.hasMoreElements()) {
		LocalDBConns conn = enumeration.nextElement();
		if (name.startsWith(conn.getServerName())) {
		    return conn;
		}
	    }

	    _sesamLogger
		    .fatal("ServerConnectionManager.getConnection: '" + name + "' failed");
	    return null;
	} else {
	    return connection;
	}
    }

    /**
     * @return all registered connections
     */
    public static List<LocalDBConns> getConnections() {
	return new ArrayList<LocalDBConns>(_remoteConnections.values());
    }

    /**
     * Returns the connection registered as "host:port".
     * 
     * @param host
     * @param port
     * @return the connection or null
     */
    public static LocalDBConns getConnection(String host, int port) {
	// Builds the key as host:port, e.g. "srv" and 11401 give "srv:11401".
	StringBuffer sb = new StringBuffer();
	sb.append(host).append(":").append(port);
	return getConnection(sb.toString());
    }

    /**
     * Returns the connection registered as "host:port".
     * 
     * @param host
     * @param port
     * @return the connection or null
     */
    public static LocalDBConns getConnection(String host, String port) {
	StringBuffer sb = new StringBuffer();
	sb.append(host).append(":").append(port);
	return getConnection(sb.toString());
    }

    /**
     * Checks, if a connection with the given name is already registered.
     * 
     * @param name key of the connection
     * @return true if a connection is registered under the name
     */
    public static boolean containsConnection(String name) {
	LocalDBConns dbc = _remoteConnections.get(name);
	if (dbc == null)
	    return false;
	else
	    return true;
    }

    /**
     * Removes a registered connection.
     * 
     * @param name
     *            key of the connection
     */
    public static void removeConnection(String name) {
	_remoteConnections.remove(name);
    }

    /**
     * @return the _serverCBModel
     */
    public static StringComboBoxModel getServerCBModel() {
	return _serverCBModel;
    }

    public static void addToServerCBModel(String item){
	if (!(_serverCBModel.contains(item)))
	    _serverCBModel.addElement(item);
    }

    public static void removeFromServerCBModel(String item) {
	_serverCBModel.removeElement(item);
    }

    public static void dumpHashTable() {
	_sesamLogger.debug("ServerConnectionManager ipHashtable:");
	_sesamLogger.debug(ipHashtable.toString());
    }

    /**
     * @param currentString
     *            server argument of the form [alias@]name[:port]
     */
    public static LocalDBConns storeServerByArgument(String currentString) {
	// Both '@' and ':' split tokens and empty tokens are dropped. "a@srv:11401" gives three
	// tokens, "srv:11401" two, "srv" one. Two tokens are read as name and port when the argument
	// holds ':', else as alias and name. Any other
	// count leaves name and port empty.
	StringTokenizer content = new StringTokenizer(currentString, "@:");
	Vector<String> v = new Vector<String>();
	while (content.hasMoreTokens())
	    v.add(content.nextToken());

	String alias = "";
	String name = "";
	String port = "";
	switch (v.size()) {
	case 1:
	    name = v.elementAt(0);
	    break;
	case 2:
	    if (currentString.indexOf(':') < 0) {
		alias = v.elementAt(0);
		name = v.elementAt(1);
		break;
	    }
	    name = v.elementAt(0);
	    port = v.elementAt(1);
	    break;
	case 3:
	    alias = v.elementAt(0);
	    name = v.elementAt(1);
	    port = v.elementAt(2);
	    break;
	}
	LocalDBConns connection = null;
	int iPort = 0;
	try {
	    // An empty or non-numeric port falls back to the port given on the command line.
	    iPort = Integer.parseInt(port);
	} catch (Exception e) {
	    iPort = Frame.argPort;
	}

	// The server is reached through its REST interface. When the given name cannot be
	// connected, its canonical name is tried.
	try {
	    connection = LocalDBConns.get(name, iPort, null, null);
	} catch (Exception e) {
	    String symName = getCanonicalName(name);
	    if (symName == null || symName.equals(name)) {
		Globals.errorServerNotReachable();
		return null;
	    }
	    try {
		connection = LocalDBConns.get(symName, iPort, null, null);
	    } catch (Exception e2) {
		return null;
	    }
	}
	// An empty server name with RMI port 0 ends the process. Headless environments get the message
	// on standard output instead of a dialog.
	if ((connection.getServerName() == null || connection.getServerName().equals(""))
		&& connection.getPort() == 0) {
		Component parentComponent = null;
		String message = Frame.getNoPermissionMessage(null, true);
		String title = LocalStrings.getString("Frame.Message_SEP_sesam_start_");
		int messageType = JOptionPane.ERROR_MESSAGE;
		try {
		    JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
		} catch (HeadlessException e) {
		    System.out.println(message);
		    ExceptionHandler.handleException(e);
		}
		_sesamLogger.error(message);
	    System.exit(0);
	}
		
	// The key is the server name reported by the connection, not the argument. The combo entry is
	// added only on a first insert; a duplicate still returns the new, unregistered connection.
	boolean success = insertConnection(connection.getServerName(), connection);
	if (success)
	    ServerConnectionManager.addToServerCBModel(connection.getServerName());

	return connection;
    }

    /**
     * Returns null when the host cannot be resolved.
     */
    public static String getCanonicalName(String host)
    {
    	try
    	{
    		InetAddress address = InetAddress.getByName(host);
    		host = address.getCanonicalHostName();
    	}
    	catch (UnknownHostException e) {
    		_sesamLogger.fatal("SmIniHandler.getCanonicalName(): " + e);
    		return null;
    	}
    	return host;
    }

    public static String getHostAddress(String host) {
	String hostAddress = null;
	try {
	    InetAddress address = InetAddress.getByName(host);
	    hostAddress = address.getHostAddress();
	} catch (UnknownHostException e) {
	    _sesamLogger.fatal("getHostAddress(): " + e);
	    return null;
	}
	return hostAddress;
    }

    /**
     * @param conn the _masterConnection to set
     */
    public static void setMasterConnection(LocalDBConns conn) {
	ServerConnectionManager._masterConnection = conn;
    }
    /**
     * @return the _masterConnection
     */
    public static LocalDBConns getMasterConnection() {
	return _masterConnection;
    }
    public static LocalDBConns getConnectionFromServerCB() {
	String server = (String)getServerCBModel().getSelectedItem();
	return getConnection(server);
    }
    /**
     * @return true if no master mode is set
     */
    public static boolean isNoMasterMode() {
	return (ServerConnectionManager._masterMode == _noMasterMode);
    }
    public static boolean isMasterMode() {
	return (ServerConnectionManager._masterMode == _singleMasterMode);
    }
    public static boolean isMultiMasterMode() {
	return (ServerConnectionManager._masterMode == _multiMasterMode);
    }
    public static void setNoMasterMode() {
	ServerConnectionManager._masterMode = _noMasterMode;
    }
    public static void setMasterMode() {
	ServerConnectionManager._masterMode = _singleMasterMode;
    }
    public static void setMultiMasterMode() {
	ServerConnectionManager._masterMode = _multiMasterMode;
    }
}
