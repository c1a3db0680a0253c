/*
 * Opens and holds one JDBC connection to the local database, with one cached Statement and thin
 * wrappers for commit, auto-commit and close. The constructor reads server name, database name and
 * port, then calls openConnection. openConnection first tries a URL from system properties, and
 * otherwise builds a PostgreSQL, SQLite or ODBC URL from the configured database type. Each
 * attempt ends in doConnect, which stores the connection in db and records the URL, driver and
 * credentials used. The JVM exits if construction opens no connection, and testConnection opens a
 * second connection, then restores the previous db and st.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * has methods to create and manage different JDBC connections to the 
 * sesam DB, that is as localhost installed on the Server Machine.
 */
public class ServersDBConnection
{
	/**
	 * Replaced by each doConnect that gets a connection; all wrappers below act on whatever this
	 * holds.
	 */
	Connection db;
	/**
	 * Created right after connecting, or later by getConnectionStatement when it is null.
	 */
	Statement st;
	final String defaultDBName = "sesam_db";
	final String defaultDBPath = "";
	/**
	 * doConnect always logs in with these, read from JVM system properties with built-in
	 * fallbacks.
	 */
	final String defaultUsername = System.getProperty("sesam.db.user", "sesam");
	final String defaultPassword = System.getProperty("sesam.db.password", "sesam");
	
	/**
	 * server, the jdbc connection come from
	 */
	public String serverName = "localhost";
	/**
	 * the db name of the sesam database, that is the ODBC name in the openAccess 
	 * or postgres case.
	 */
	String dbName = "";
	/**
	 * postgres port number for the sesam database.
	 */
	int dbPort = 11201;    // postgreSql port default
	int rmiPort = 11401;
	/**
	 * Filled by openConnection only when every attempt failed; it holds the localized message that
	 * is also logged.
	 */
	String exceptionMessage = null;
	
	/**
	 * Label of the URL form last chosen; openConnection sets it to "---" when nothing connected.
	 */
	String connectionType = "";   // for readable report
	
	// data of the opened DB connection
	
	private String usedDriver = null;
	private String usedUrl = null;
	private String usedUsername = null;
	private String usedPassword = null;
	
    /**
     * read the connection settings and open the jdbc connection to the database.
     * The server exits if no connection could be established.
     * 
     * sesam.ini values are:
     *     [SERVER]
     *     gv_server
     *     [params]
     *     gv_db_name
     *     gv_db_type=postgres / openAccess / sqlite
     */
    public ServersDBConnection() {
        // A missing [SERVER] gv_server falls back to the local host name; if that lookup throws,
        // serverName stays null.
        RemoteIni remoteIni = RemoteIni.getInstance();
        serverName = remoteIni.get("SERVER","gv_server");
        if(serverName == null) {
            if (Trace.actLevel >= 2) 
                ServerLogger.println(LocalStrings.getString("ServersDBConnection.kein_[SERVER]_gv_server_in_sm.ini._6")); //$NON-NLS-1$
            try {
                serverName = InetAddress.getLocalHost().getHostName();
                if (Trace.actLevel >= 2) 
                    ServerLogger.println(LocalStrings.getString("ServersDBConnection.verwende_localhost._7")); //$NON-NLS-1$
            } catch (UnknownHostException uhe) {
            }
        }
        remoteIni = RemoteIni.getInstance();
        dbName = remoteIni.get("params","gv_db_name");
        if(dbName == null) {
            if (Trace.actLevel >= 2) 
                ServerLogger.println(LocalStrings.getString("ServersDBConnection.kein_[params]_gv_db_name_in_sm.ini._10")); //$NON-NLS-1$
            // A missing database name falls back to defaultDBName.
            dbName = defaultDBName;
        }
        remoteIni = RemoteIni.getInstance();
        // A non-numeric value is logged and ignored, keeping the default dbPort; "abc" keeps
        // 11201, while "5433" replaces it.
        String portValueString = remoteIni.get("server","gv_port_db"); //$NON-NLS-1$
        if( portValueString != null ) {
            try {
                dbPort = Integer.parseInt( portValueString );
            } catch( NumberFormatException nfe ) {
                if (Trace.actLevel >= 2) 
                    ServerLogger.println(LocalStrings.getString("ServersDBConnection.Ung_u00FCltiger_[SERVER]_dbPort_in_sm.ini___13")+portValueString); //$NON-NLS-1$
            }
        }
        // A failed connection here ends the JVM with status 1, so a constructed instance has
        // opened a connection at least once.
        boolean connected = openConnection();
        if (!connected) {
        	ServerLogger.println( "GUIServer err: no connection to database." );
        	ServerLogger.println( "GUIServer is going down." );
        	System.exit(1);
        }
    }
    
	/**
	 * try to connect to datbase with URL url.
	 * @param jurl JDBC url of the database
	 * @return true if success
	 */
	public boolean doConnect(String jurl) {
        // result turns true only after getConnection and getDriver both succeed; on an exception
        // the method returns false, but steps already done, such as replacing db or usedUrl,
        // remain.
        boolean result = false;
        try {
            Driver d;
	        if (Trace.actLevel >= 9) {
	            ServerLogger.println("");
	            ServerLogger.println("  ServersDBConnection.doConnect: "+ jurl);
	        }
            // The login timeout is global to DriverManager, so it also applies to other
            // getConnection calls in this JVM.
            DriverManager.setLoginTimeout(30);   // 30 seconds
            db = DriverManager.getConnection( jurl , defaultUsername , defaultPassword );
            if (Trace.actLevel >= 9) ServerLogger.println("  ServersDBConnection opening "+ db.toString() );
            setUsedUrl(jurl);
            d = DriverManager.getDriver(jurl);
            setUsedDriver(d.getClass().getName());
           	setUsedUsername(defaultUsername);
           	setUsedPassword(defaultPassword);
            result = true;
        } catch(Exception e) {
            if (Trace.actLevel >= 1) 
                ServerLogger.println("ServersDBConnection.doConnect getDriver: "+ e.getMessage());
            return result;
        }
        try {
            // A failed createStatement still returns true; st keeps its previous value, and
            // getConnectionStatement retries only when st is null.
            st = db.createStatement();
        } catch( Exception e ) {
	        if (Trace.actLevel >= 1)
	            ServerLogger.println("  ServersDBConnection.doConnect createStatement: "+ e.getMessage());
        }
        return result;
	}
	
	private boolean isDbDirect() {
	    return true;
	}

    /**
     * Matches the type case-insensitively, while isPostgres below requires exactly "postgres".
     */
    private boolean isSQLite() {
        RemoteIni remoteIni = RemoteIni.getInstance();
        String dbType = remoteIni.get("params","gv_db_type");
        if(dbType != null )
           if(dbType.equalsIgnoreCase("sqlite"))
                return true;
        return false;
    }
    
    private boolean isPostgres() {
        RemoteIni remoteIni = RemoteIni.getInstance();
        String dbType = remoteIni.get("params","gv_db_type");
        if(dbType != null )
           if(dbType.equals("postgres"))
                return true;
        return false;
    }

	private boolean connectPropValue() {
		String url;
        String param;
	    boolean urlContainsHost;
	    boolean result = false;
	    
		// If a driver class is named, loading it by name lets it register with DriverManager; a
		// missing class only logs a warning.
		param = System.getProperty("sesam.db.driver");
		if(param != null) {
	        if (Trace.actLevel >= 7) ServerLogger.println("loading "+param+"...");
			try {
	            Class.forName(param);
	            connectionType = param;
	        } catch (ClassNotFoundException e) {
                if (Trace.actLevel >= 1) ServerLogger.println("WARNING: "+param+" not loaded");
	        }
		}
		url = System.getProperty("sesam.db.url");
		if(url == null)
			return result;
		else {
		    urlContainsHost = url.indexOf(serverName) > 0;
		    if(urlContainsHost)
		        result = doConnect(url);
		}
		return result;
	}
	
    private boolean connectOpenAccess(boolean dbDirect) {
        String url = null;
        
        try {
	        if (Trace.actLevel >= 7) ServerLogger.println("loading sun.jdbc.odbc.JdbcOdbcDriver...");
            // Loading only registers the ODBC bridge; on failure the attempt still runs and fails
            // in doConnect if no driver accepts the URL.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        } catch (ClassNotFoundException e) {
            ServerLogger.println("WARNING: sun.jdbc.odbc.JdbcOdbcDriver not loaded");
        }
        if( dbDirect ) {
            // dbName is used as the ODBC data source name: "main" gives jdbc:odbc:main.
            url = new StringBuffer().append("jdbc:odbc:").append(dbName).toString();
            if (Trace.actLevel >= 2) ServerLogger.println(new StringBuffer().append("Try direct DB access: ").append(url).toString());
            connectionType = "JDBC OpenAccess";
        } else {
            url = new StringBuffer().append("jdbc:rmi://").append(serverName).append(":").append(rmiPort)
            		.append("/jdbc:odbc:").append(dbName).toString();
            connectionType = "JDBC RMI OpenAccess";
        }
        return doConnect(url);        
    }
    
    private boolean connectSQLite(boolean dbDirect) {
        RemoteIni remoteIni;
        String dbPath;
        String url = null;
        remoteIni = RemoteIni.getInstance();
        // The path from [pathes] gv_rw_db, empty by default, is joined to dbName and ".sdb" with
        // no separator added.
        dbPath = remoteIni.get("pathes","gv_rw_db");
        if( dbPath == null ) dbPath = defaultDBPath;

        try {
            if( dbDirect ) {
                url = new StringBuffer().append("jdbc:sqlite:/").append(dbPath).append(dbName).append(".sdb").toString();
                connectionType = "JDBC SQLITE";
            } else {
                url = new StringBuffer().append("jdbc:rmi://").append(serverName).append(":").append(rmiPort)
                		.append("/jdbc:sqlite:/").append(dbPath).append(dbName).append(".sdb").toString();
                connectionType = "JDBC RMI SQLITE";
            }
	        if (Trace.actLevel >= 9) {
	            ServerLogger.println("loading SQLite.JDBCDriver...");
	        }
            // The URL is built before the load, so the catch branch can replace it with the form
            // for the second driver. In that form the RMI variant omits the slash after
            // jdbc:sqlite:.
            Class.forName("SQLite.JDBCDriver");
        } catch (ClassNotFoundException e) {
	        if (Trace.actLevel >= 1) {
	            ServerLogger.println("WARNING: SQLite.JDBCDriver not loaded");
	        }
            try {
		        ServerLogger.println("loading org.sqlite.JDBC...");
		        if( dbDirect ) {
		            url = new StringBuffer().append("jdbc:sqlite:/").append(dbPath).append(dbName).append(".sdb").toString();
		            connectionType = "JDBC org.SQLITE";
		        } else {
		            url = new StringBuffer().append("jdbc:rmi://").append(serverName).append(":").append(rmiPort)
							.append("/jdbc:sqlite:").append(dbPath).append(dbName).append(".sdb").toString();
		            connectionType = "JDBC RMI org.SQLITE";
		        }
                // If neither driver loads, url keeps the fallback value and doConnect still tries
                // it.
                Class.forName("org.sqlite.JDBC");
            } catch (ClassNotFoundException cnfe) {
    	        if (Trace.actLevel >= 1) {
    	            ServerLogger.println("WARNING: org.sqlite.JDBC not loaded");
    	        }
            }
        }
        return doConnect(url);
    }
    
	private boolean connectPostgres( boolean dbDirect ) {
        String url = null;
        
		try {
	        if (Trace.actLevel >= 7) ServerLogger.println("loading org.postgresql.Driver...");
			Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException e) {
	        if (Trace.actLevel >= 1) ServerLogger.println("WARNING: org.postgresql.Driver not loaded");
		}
        if( dbDirect ) {
            url = new StringBuffer().append("jdbc:postgresql://localhost:").append(dbPort).append("/").append(dbName).toString();
            connectionType = "JDBC POSTGRES";
        }
        else {	// postgres over RMI: rmi://<host>:<port>/sub-protocol://<further data...>
            url = new StringBuffer().append("jdbc:rmi://").append(serverName).append(":").append(rmiPort)
            		.append("/jdbc:postgresql://").append("localhost:").append(dbPort).append("/").append(dbName).toString();
            connectionType = "RMI JDBC POSTGRES";
        }
        return doConnect( url );
	}

    public boolean openConnection() {
        boolean usePostgres;
        boolean useSQLite;
        boolean dbDirect;
        boolean connected;

        usePostgres = isPostgres();
        useSQLite = isSQLite();
        dbDirect = isDbDirect();
        connected = false;
        // The system-property URL is tried first. For the ini type, postgres is checked before
        // sqlite, and any other or missing type goes to ODBC.
        connected = connectPropValue();
        if( ! connected ) { 
	        if( usePostgres ) { 
	            connected = connectPostgres(dbDirect);
	        }
	        else
	            if( useSQLite ) {
	                connected = connectSQLite(dbDirect);
	            }
	            else {
	                connected = connectOpenAccess(dbDirect);
	            }
        }
        // On failure, db keeps whatever it held before and only the message and label change.
        if( ! connected ) {
        	exceptionMessage = LocalStrings.getString("LocalDBConns._No_connection_to")+serverName+LocalStrings.getString("LocalDBConns._point"); //$NON-NLS-1$ //$NON-NLS-2$
        	connectionType = "---";
        	if (Trace.actLevel >= 1) ServerLogger.println("  ServersDBConnection: "+ exceptionMessage);
        } 
        return connected;
    }
	
	
	/**
	 * Creates the statement on demand; if that fails, the error is logged and null is returned.
	 */
	public Statement getConnectionStatement() {
		if (st == null) {
			try {
				st = db.createStatement();
			} catch (Exception e) {
			    if (Trace.actLevel >= 1) 
			        ServerLogger.println("  ServersDBConnection: "+ e.getMessage());
			}
		}
		return st;
	}

	/**
	 * The open JDBC connection, for the rows that take part in a transaction on it (the 007
	 * MigrationTasksHandler).
	 */
	public Connection getConnection() {
		return db;
	}
	
    /**
     * return the CVS version identifier of this class
     * 
     * @return the CVS version identifier
     */
    String getCVSId()
    {
        return "$Id: ServersDBConnection.java,v 1.27 2008/04/04 14:25:10 dev Exp $"; //$NON-NLS-1$
    }

    /**
     * @return Returns the usedDriver.
     */
    public String getUsedDriver() {
        return usedDriver;
    }
    /**
     * @param usedDriver The usedDriver to set.
     */
    public void setUsedDriver(String usedDriver) {
        this.usedDriver = usedDriver;
    }
    /**
     * @return Returns the usedPassword.
     */
    public String getUsedPassword()
    {
        return usedPassword;
    }
    /**
     * @param usedPassword The usedPassword to set.
     */
    public void setUsedPassword(String usedPassword)
    {
        this.usedPassword = usedPassword;
    }
    /**
     * @return Returns the usedUrl.
     */
    public String getUsedUrl()
    {
        return usedUrl;
    }
    /**
     * @param usedUrl The usedUrl to set.
     */
    public void setUsedUrl(String usedUrl)
    {
        this.usedUrl = usedUrl;
    }
    /**
     * @return Returns the usedUsername.
     */
    public String getUsedUsername()
    {
        return usedUsername;
    }
    /**
     * @param usedUsername The usedUsername to set.
     */
    public void setUsedUsername(String usedUsername)
    {
        this.usedUsername = usedUsername;
    }
    public void close() throws SQLException {
        if (Trace.actLevel >= 9) {
            // Only db is closed; st is left as it is, and an SQLException from the driver reaches
            // the caller.
            ServerLogger.println("  ServersDBConnection closing "+ db.toString() );
        }
        db.close();
    }
    public boolean testConnection() {
    		// Saves the current pair and opens a fresh connection to check that the database is
    		// reachable. A different object opened is closed, then the saved pair is restored so
    		// callers keep the original connection. The used* fields keep the values from the test
    		// connection.
    		Connection prevDb = db;
    		Statement prevSt = st;
    		boolean connected = openConnection();
            try {
				if (db != prevDb)
					close();
			} catch (SQLException e) {
			    if (Trace.actLevel >= 1) 
			        ServerLogger.println("  ServersDBConnection: "+ e);
			}
            db = prevDb;
            st = prevSt;
            return connected;
    }
    public boolean isClosed() {
    		try {
    			// A connection whose state cannot be queried is reported as closed.
    			return db.isClosed();
		    } catch (SQLException e) {
			    if (Trace.actLevel >= 1) 
			        ServerLogger.println("  ServersDBConnection.isClosed: "+ e);
			}
    		return true;
    }
    
    public boolean isAutoCommit() {
    		// Stays false when the driver raises an error, so false means either manual commit or
    		// unknown.
    		boolean autoCommit = false;
    		try {
    			autoCommit = db.getAutoCommit();
    		} catch (SQLException e) {
			    if (Trace.actLevel >= 1) 
			        ServerLogger.println("  ServersDBConnection.isAutoCommit: "+ e);
    		}
		return autoCommit;
    }

    public void setAutoCommit(boolean autoCommit) {
    		try {
    			// Errors are only logged; the caller gets no sign that the mode did not change.
    			db.setAutoCommit(autoCommit);
    		} catch (SQLException e) {
			    if (Trace.actLevel >= 1) 
			        ServerLogger.println("  ServersDBConnection.setAutoCommit: "+ e);
    		}
    }
    
    public void commit() {
		try {
			// Errors from commit are logged and swallowed; no rollback happens here.
			db.commit();
		} catch (SQLException e) {
		    if (Trace.actLevel >= 1) 
		        ServerLogger.println("  ServersDBConnection.commit: "+ e);
		}
    }
}
