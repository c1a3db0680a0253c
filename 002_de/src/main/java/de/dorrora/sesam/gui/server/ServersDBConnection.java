/*
 * Opens one JDBC connection for the GUI server and hands out Statements on it, using settings from
 * the RemoteIni store and from system properties. The constructor reads the server name, database
 * name and port, then calls openConnection. openConnection first tries a URL given in
 * sesam.db.url, and otherwise builds a Postgres, SQLite or ODBC URL chosen by gv_db_type. Every
 * path ends in doConnect, which retries getConnection and then createStatement with growing waits
 * and stores the results in the shared fields db and st. The accessors below work on those fields,
 * so they rely on a connect having run first, and a constructor that cannot connect ends the JVM
 * with exit code 5.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * open a connection to database, createStatement once.
 */
public class ServersDBConnection {
	/**
	 * Singleton ini store; the constructor reads from it, and isSQLite and isPostgres read
	 * gv_db_type from it again on each call.
	 */
	private RemoteIni remoteIni = RemoteIni.getInstance();

    private SesamLogger sesamLogger = SesamLogger.getInstance();
    
    /**open database connection*/
    Connection db;
    
    /**database statement*/
    Statement st;
    
    /** Default DB-Name*/
    final String defaultDBName = "sesam_db";
    
    /** Default DB-Path*/
    final String defaultDBPath = "";
    
    /** Default DB-User*/
    final String defaultUsername = System.getProperty("sesam.db.user", "sesam");
    
    /** Default DB-User-Password*/
    final String defaultPassword = System.getProperty("sesam.db.password", "sesam");

    /** GV-Server.*/
    public String serverName = "localhost";

    /** The database name */
    String dbName = "";

    /** The database port */
    int dbPort = 11201;

    /** The rmi port */
    int rmiPort = 11401;
    
    /**conection exception message*/
    String exceptionMessage = null;

    /**type of jdbc connection for informational purposes */
    String connectionType = "";
    
    /** The used driver for DB-Connection*/
    private String usedDriver = null;
    
    /** The	used	url	for	DB-Connection*/
    private String usedUrl = null;
    
    /** The used username for DB-Login*/    
    private String usedUsername = null;
    
    /** The used password for DB-Login*/
    private String usedPassword = null;
    
    public ServersDBConnection(){
        // If the entry is missing, the local host name is used; if that lookup also fails,
        // serverName stays null.
        serverName = remoteIni.get("SERVER","gv_server");
        if (serverName == null){
        	sesamLogger.info("missing entry [SERVER] gv_server in sm.ini.");
            try{
                serverName = InetAddress.getLocalHost().getHostName();
                sesamLogger.info("will use localhost.");
            }catch (UnknownHostException e){
                // ignore.
            }
        }
        // The fallback value is the same as defaultDBName.
        dbName = remoteIni.get("params","gv_db_name");
        if (dbName == null){
        	sesamLogger.info("missing entry [params] gv_db_name in sm.ini.");
            dbName = "sesam_db";
        }
        String portValueString = null;
        // A non-numeric value is only logged, and dbPort keeps its default of 11201.
        portValueString = remoteIni.get("server","gv_port_db");
        if (portValueString != null){
            try{
                dbPort = Integer.parseInt(portValueString);
            }catch (NumberFormatException e){
            	sesamLogger.info("Invalid entry [SERVER] dbPort in sm.ini: " + portValueString);
            }
        }
        // Connecting here means the object is never returned without db having been set.
        boolean connected = openConnection();
        if(!connected){
        	sesamLogger.info("GUI-Server err: no connection to database.");
        	sesamLogger.info("GUI-Server is going down.");
            System.exit(5);
        }
    }

    /**
     * Try to connect to the specified jdbc connection URL. If the connection
     * fails a maximum number (<code>COUNT</code>) of retries are made.
     * @param jurl jdbc connection URL
     * @return connection success
     */
    public boolean doConnect( String jurl ) {
        // Becomes true only once getConnection succeeds; a later createStatement failure does not
        // reset it.
        boolean result = false;
        //retry after Exception in DriverManager, with growing login timeout and sleep time:
        int COUNT = 6;
        // On attempt i (0 to 5) the login timeout is 30*(i+1) s (30 to 180 s) and the wait after a
        // failure is 10*(i+1) s. If all six attempts fail, the waits alone add up to 210 s.
        int SLEEP_TIME = 10000;
        for( int i=0; i<COUNT; i++ ) {
            try {
            	sesamLogger.debug("try(" + ( i+1 ) + " of " + COUNT + ") DriverManager.getConnection");
            	sesamLogger.debug("ServersDBConnection.doConnect: "+jurl);
                 // DriverManager's login timeout is global, so it also applies to other
                 // connections opened in this JVM.
                 DriverManager.setLoginTimeout( 30 * (i+1) );
                 db = DriverManager.getConnection( jurl, defaultUsername, defaultPassword );
                 sesamLogger.debug("ServersDBConnection opening "+db.toString());
                 setUsedUrl( jurl );
                 sesamLogger.debug("ServersDBConnection getting driver for "+jurl);
                 // Any exception from this point on, including from getDriver, counts as a failed
                 // attempt and starts the wait-and-retry path.
                 Driver d = DriverManager.getDriver( jurl );
                 sesamLogger.debug("ServersDBConnection driver got.");
                 setUsedDriver( d.getClass().getName() );
                 sesamLogger.debug("ServersDBConnection using driver "+getUsedDriver()+".");

                 // The user name and password are recorded only after a successful connect, so
                 // they stay null until then.
                 setUsedUsername( defaultUsername );
                 setUsedPassword( defaultPassword );

             result = true;
             break;
            } catch (Exception e) {            	
            	sesamLogger.warn("ServersDBConnection.doConnect getDriver: "+e.getMessage());
                
                // The wait also happens on the last attempt, before the fatal log and the return.
                try {Thread.sleep(SLEEP_TIME * (i+1));}//retry all 10,20,30,40,50,60 Sec
                catch (InterruptedException ie) {} //ignore
                // After the sixth failure, result is still false.
                if (i == COUNT-1) {
                    sesamLogger.fatal("try("+(i+1)+ ") Exception at DriverManager.getConnection for database: "+
                        e.getMessage());
                    return result;
                }
            }
       }
        
        // autocreate statement:
        for (int i = 0; i< COUNT; i++){
            // Retries statement creation on the already open connection, using the same growing
            // waits.
            try {
	        sesamLogger.debug("try("+(i+1)+" of " + COUNT+ ") db.createStatement");
                st = db.createStatement( );
                break;
            } catch (Exception e){
            	
                try {Thread.sleep(SLEEP_TIME * (i+1) );} //retry all 10,20,30,40,50,60 Sec
                catch (InterruptedException ie) {} //ignore
                // Here result is already true, so doConnect reports success while st stays null;
                // getConnectionStatement tries to create it again later.
                if (i == COUNT-1) {
                    sesamLogger.fatal("Exception at db.createStatement for database: " + e.getMessage());
                    return result;
                }
                sesamLogger.warn("ServersDBConnection.doConnect createStatement: "+e.getMessage());
            }
        }
        return result;
    }
    
    /**
     * Always true, so openConnection only ever builds the direct URLs and never the jdbc:rmi
     * variants.
     */
    private boolean isDbDirect() {

        return true;
    }

  private boolean isSQLite() {
        
        // Matched case-insensitively, so "SQLite" selects SQLite.
        String dbType = remoteIni.get("params","gv_db_type");
	if( dbType != null && dbType.equalsIgnoreCase( "sqlite" ) )
	    return true;
        
	return false;
    }
    
    private boolean isPostgres() {

        String dbType = remoteIni.get("params","gv_db_type");
	// Matched case-sensitively, so "Postgres" does not match and openConnection falls through to
	// the ODBC path.
	if( dbType != null && dbType.equals( "postgres" ) )
	    return true;

	return false;
    }

    /**
     * The driver property is optional, and a class that fails to load is only logged. Without
     * sesam.db.url this returns false at once, so openConnection goes on to the gv_db_type paths.
     */
    private boolean connectPropValue() {

	String url = null;
	
	// 1. try the sesam.db.driver property:

        String driver = System.getProperty( "sesam.db.driver" );

	if( driver != null ) {
            sesamLogger.debug("loading "+driver+"...");
	    try
      {
		        Class.forName( driver );
		        // connectionType takes the driver's class name only when the class loaded.
		        connectionType = driver;
      }
      catch( ClassNotFoundException cnfe ) {
          sesamLogger.warn("WARNING: "+driver+" not loaded");
      }
	}

	// 2. try the sesam.db.url property:

	url = System.getProperty( "sesam.db.url" );

	if( url == null )
	    return false;

	return doConnect( url );
    }


    private boolean connectOpenAccess( boolean dbDirect ) {

	String url = null;
	
	try {
        sesamLogger.debug("loading sun.jdbc.odbc.JdbcOdbcDriver...");
	    // A load failure is only logged; doConnect is still attempted with the URL built below.
	    Class.forName( "sun.jdbc.odbc.JdbcOdbcDriver" );
	}
	catch( ClassNotFoundException cnfe ) {
        sesamLogger.warn("WARNING: sun.jdbc.odbc.JdbcOdbcDriver not loaded");
	}

        if( dbDirect ) {
            // Example: dbName "sesam_db" gives "jdbc:odbc:sesam_db".
            url = "jdbc:odbc:" + dbName;
            sesamLogger.info("Try direct DB access: "+url);
            connectionType = "JDBC OpenAccess";
        }
        else {
            url = "jdbc:rmi://" + serverName + ":" + rmiPort
                    + "/jdbc:odbc:" + dbName;
            connectionType = "JDBC RMI OpenAccess";
        }

	return doConnect( url );
    }

    private boolean connectSQLite( boolean dbDirect ) {

	String url = null;
        // The path is joined to dbName with no separator, so it must end in one. Example: "data/"
        // and "sesam_db" give "jdbc:sqlite:/data/sesam_db.sdb".
        String dbPath = remoteIni.get("pathes","gv_rw_db");
        if (dbPath == null)
            dbPath = "";

	try {
	    if( dbDirect ) {
                url = "jdbc:sqlite:/" + dbPath + dbName + ".sdb";
                connectionType = "JDBC SQLITE";
            }
            else {
                url = "jdbc:rmi://" + serverName + ":" + rmiPort
                    + "/jdbc:sqlite:" + "/" + dbPath + dbName + ".sdb";
                connectionType = "JDBC RMI SQLITE";
            }
            sesamLogger.debug("loading SQLite.JDBCDriver...");
	    // The URL is built before the class load, so it stands even if loading fails; the catch
	    // block then rebuilds it for the org.sqlite.JDBC driver.
	    Class.forName( "SQLite.JDBCDriver" );
	}
	catch( ClassNotFoundException cnfe ) {
        sesamLogger.warn("WARNING: SQLite.JDBCDriver not loaded");
	    try {
            sesamLogger.debug("loading org.sqlite.JDBC...");
            if( dbDirect ) {
                url = "jdbc:sqlite:/" + dbPath + dbName + ".sdb";
                connectionType = "JDBC org.SQLITE";
            }
            else {
            	// Unlike the first remote form, this one has no "/" after "jdbc:sqlite:".
            	url = "jdbc:rmi://" + serverName + ":" + rmiPort
            	+ "/jdbc:sqlite:" + dbPath + dbName + ".sdb";
            	connectionType = "JDBC RMI org.SQLITE";
            }

            Class.forName( "org.sqlite.JDBC" );
	    }
	    catch( ClassNotFoundException cnfe2 ) {
	    	sesamLogger.warn("WARNING: org.sqlite.JDBC not loaded");
	    }
	}

	// Reached even if neither SQLite driver class loaded, using whichever URL was built last.
	return doConnect( url );
    }

    private boolean connectPostgres(boolean dbDirect) {

        String url = null;

        try{
            sesamLogger.debug("loading org.postgresql.Driver...");
            Class.forName("org.postgresql.Driver");
        }
        catch(ClassNotFoundException cnfe){
            sesamLogger.warn("WARNING: org.postgresql.Driver not loaded");
	}
        
        if(dbDirect){
            url = "jdbc:postgresql://localhost:" + dbPort + "/" + dbName;
            connectionType = "JDBC POSTGRES";
        }
        else{
            url = "jdbc:rmi://" + serverName + ":" + rmiPort
                    + "/jdbc:postgresql://" + "localhost:" + dbPort
                    + "/" + dbName;
            connectionType = "RMI JDBC POSTGRES";
        }
        return doConnect(url);
    }

    /**
     * Open a database connection.
     */
    public boolean openConnection(){

	boolean usePostgres = isPostgres();
	boolean useSQLite   = isSQLite();
	boolean dbDirect    = isDbDirect();
    boolean connected = false;

        // An explicit sesam.db.url takes precedence; the typed paths run only if it is absent or
        // fails.
        connected = connectPropValue();

        if( ! connected ) {

            if( usePostgres )
                connected = connectPostgres( dbDirect );
            else if( useSQLite )
                connected = connectSQLite( dbDirect );
            else
                connected = connectOpenAccess( dbDirect );
        }

        if( ! connected ) {
            // The message and "---" let a caller tell a failed open apart from a working
            // connection type.
            exceptionMessage = " No connection to "+serverName+" point";
            connectionType = "---";
            sesamLogger.warn("ServersDBConnection: "+exceptionMessage);
        }
	return connected;
    }

    /**
     * This statement is used to perform several database calls.
     *
     * @return Statement
     */
    public Statement getConnectionStatement(){
        // Creates the shared statement lazily if doConnect left it null. It returns the same
        // object on every call, or null if creation fails.
        if (st == null){
            try{
                st = db.createStatement();
            }catch( Exception e ) {
            	sesamLogger.warn("ServersDBConnection.getConnectionStatement: "+e.getMessage());
            }
        }
        return st;
    }
    
    public Statement getNewConnectionStatement(){
    	// This local shadows the field, so each call makes a separate Statement and leaves the
    	// shared one untouched; it returns null on failure.
    	Statement st = null;
        try{
            st = db.createStatement();
        }catch( Exception e ) {
        	sesamLogger.warn("ServersDBConnection: "+e.getMessage());
        }
        return st;
    }

    /**
     * getCVSId
     * @return String
     */
   String getCVSId() {
        return "$Id: ServersDBConnection.java,v 1.48.2.3 2010/01/18 08:56:53 dev Exp $";
    }

    public String getUsedDriver() {
        return usedDriver;
    }

    public void setUsedDriver(String usedDriver) {
        this.usedDriver = usedDriver;
    }

    public String getUsedPassword() {
        return usedPassword;
    }

    public void setUsedPassword(String usedPassword) {
        this.usedPassword = usedPassword;
    }

    public String getUsedUrl() {
        return usedUrl;
    }

    public void setUsedUrl(String usedUrl) {
        this.usedUrl = usedUrl;
    }

    public String getUsedUsername() {
        return usedUsername;
    }

    public void setUsedUsername(String usedUsername) {
        this.usedUsername = usedUsername;
    }
    
    public void close() throws SQLException {
    	// If no connect ever succeeded, db is null and this line throws NullPointerException.
    	sesamLogger.debug("ServersDBConnection closing "+db.toString());
        db.close();
    }

    /**
     * Utility for server admin: test a database connection.
     * @return true if connection is ok
     */
    public boolean testConnection(){
        // Opening again replaces db and st, then the new connection is closed; the open's success
        // is returned even if the close fails.
        boolean connected = openConnection();
        try {
            close();
        } catch (SQLException e) {
            sesamLogger.warn("ServersDBConnection: "+e);
        }
        return connected;
    }
    
    public boolean isClosed(){
    	try {
			return db.isClosed();
		} catch (SQLException e) {			
			sesamLogger.warn("ServersDBConnection.isClosed: "+e);
		}
    	// Reached only after an SQLException, which is reported as closed.
    	return true;
    }

    /**
     * @return boolean
     */
    public boolean isAutoCommit() {
    	// Returns false when the driver call fails, which looks the same as autocommit being off.
    	boolean autoCommit = false;
        try {
			autoCommit = db.getAutoCommit();
		} catch (SQLException e) {
			sesamLogger.warn("ServersDBConnection.isAutoCommit: "+e);
		};
		return autoCommit;
    }

    public void setAutoCommit(boolean autoCommit) {
        try {
			db.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			sesamLogger.warn("ServersDBConnection.setAutoCommit: "+e);
		};
    }
    
    public void commit(){
        try {
			// Commit failures are only logged, whereas rollback passes its SQLException on to the
			// caller.
			db.commit();
		} catch (SQLException e) {
			sesamLogger.warn("ServersDBConnection.commit: "+e);
		};
    }

    public void rollback() throws SQLException {
		db.rollback();
	}

}
