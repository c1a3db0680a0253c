package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Sesam database connection class for the sesam gui server.
 * The database connection may be either a direct database connection or a RMI connection.
 * Connections to Postgres, SQLite and OpenAccess databases are supported.
 */
public class ServersDBConnection {

    private RemoteIni remoteIni = RemoteIni.getInstance();
    private SesamLogger sesamLogger = SesamLogger.getInstance();
    Connection db;
    Statement st;
    final String defaultDBName = "sesam_db";
    final String defaultDBPath = "";
    final String defaultUsername = System.getProperty("sesam.db.user", "sesam");
    final String defaultPassword  = System.getProperty("sesam.db.password", "sesam");
    public String serverName = "localhost";
    String dbName = "";
    int dbPort = 11201;
    int rmiPort = 11401;
    String exceptionMessage = null;
    String connectionType = "";
    private String usedDriver = null;
    private String usedUrl = null;
    private String usedUsername = null;
    private String usedPassword = null;


    /**
     * Extract some server properties and create a sesam databse connection.
     * Exits the process if no connection can be established.
     */
    public ServersDBConnection() {
        // These fields must be set before openConnection, because every connect method builds its
        // URL from them.
        serverName = remoteIni.get("SERVER","gv_server");
        if(serverName == null) {
            sesamLogger.info(LocalStrings.getString("ServersDBConnection.kein_[SERVER]_gv_server_in_sm.ini._6"));
            try {
                // If this lookup fails too, serverName stays null.
                serverName = InetAddress.getLocalHost().getHostName();
                sesamLogger.info(LocalStrings.getString("ServersDBConnection.verwende_localhost._7"));
            } catch(UnknownHostException e) {}
        }

        dbName = remoteIni.get("params","gv_db_name");
        if(dbName == null) {
            sesamLogger.info(LocalStrings.getString("ServersDBConnection.kein_[params]_gv_db_name_in_sm.ini._10"));
            dbName = defaultDBName;
        }

        String portValueString = null;
        portValueString = remoteIni.get("server","gv_port_db");
        if(portValueString != null) {
            try {
                // An unparsable value keeps the default of 11201.
                dbPort = Integer.parseInt(portValueString);
            } catch(NumberFormatException e) {
                sesamLogger.info(LocalStrings.getString("ServersDBConnection.Ung_u00FCltiger_[SERVER]_dbPort_in_sm.ini___13") + portValueString);
            }
        }

        boolean connected = openConnection();
        if(!connected) {
            sesamLogger.info("GUIServer err: no connection to database.");
            sesamLogger.info("GUIServer is going down.");
            // The constructor never returns without a connection; the whole process exits with
            // status 1.
            System.exit(1);
        }

    }

    /**
     * Try to set up the SESAM DB connection.
     *
     * @param jurl JDBC URL
     * @return <code>true</code> if OK
     */
    public boolean doConnect(String jurl) {
       boolean result = false;
       try {
           sesamLogger.debug("");
           sesamLogger.debug("ServersDBConnection.doConnect: " + jurl);
           // The login timeout (30 seconds) is global to DriverManager, so it also affects other
           // connections opened in this JVM.
           DriverManager.setLoginTimeout(30);
           // The default credentials are always used, whichever URL or driver was chosen.
           db = DriverManager.getConnection(jurl,defaultUsername,defaultPassword);
           sesamLogger.debug("ServersDBConnection opening " + db.toString());
           // The used* fields are updated only after getConnection succeeds, so after a failure
           // they still describe the last good connection.
           this.setUsedUrl(jurl);
           Driver d = DriverManager.getDriver(jurl);
           this.setUsedDriver(d.getClass().getName());
           this.setUsedUsername(defaultUsername);
           this.setUsedPassword(defaultPassword);
           result = true;
       } catch(Exception e) {
           sesamLogger.warn("ServersDBConnection.doConnect getDriver: "+e.getMessage());
           return result;
       }
       // The result stays true even if this fails. st is then null, and getConnectionStatement
       // retries it.
       try {
           st = db.createStatement();
       } catch(Exception e) {
           sesamLogger.warn("ServersDBConnection.doConnect createStatement: "+e.getMessage());
       }
       return result;
   }

    private boolean isDbDirect() {
        // Always true, so every connect method takes its direct-URL branch.
        boolean dbDirect = true;
        return dbDirect;
    }

    private boolean isSQLite() {
        String dbType = remoteIni.get("params","gv_db_type");
        // The type is matched ignoring case here, but exactly in isPostgres.
        if(dbType != null && dbType.equalsIgnoreCase("sqlite")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isPostgres() {
        String dbType = remoteIni.get("params","gv_db_type");
        if(dbType != null && dbType.equals("postgres")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check the java properties for driver and url.
     *
     * Note:<br>
     * You can override the driver and url setting via java system properties.
     * They begin with "sesam.db." e.g.
     * <pre>
     * -Dsesam.db.driver org.postgresql.Driver
     * -Dsesam.db.url jdbc:postgresql://localhost:11201/sesam_db
     * </pre>
     *
     * @return <code>true</code> if driver and url are get from java properties
     */
    private boolean connectPropValue() {
        String driver = System.getProperty("sesam.db.driver");
        if(driver != null) {
            sesamLogger.debug("loading "+driver+"...");
            try {
                Class.forName(driver);
                // connectionType is set only if the driver class loads. The URL is still tried
                // when loading fails.
                connectionType = driver;
            } catch (ClassNotFoundException e) {
                sesamLogger.warn("WARNING: "+driver+" not loaded");
            }
        }
        String url = System.getProperty("sesam.db.url");
        if(url == null)
            return false;

        // only use the URL if it refers to the configured server
        boolean urlContainsHost = url.indexOf(serverName) > 0;
        if(urlContainsHost) {
            // A false result lets openConnection fall back to the type-specific connect.
            return doConnect(url);
        }
        else {
            return false;
        }
    }


    private boolean connectOpenAccess(boolean dbDirect) {
        // This shows how to load the JDBC-ODBC bridge
        String url = null;
        try {
            sesamLogger.debug("loading sun.jdbc.odbc.JdbcOdbcDriver...");
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        } catch (ClassNotFoundException e) {
            sesamLogger.warn("WARNING: sun.jdbc.odbc.JdbcOdbcDriver not loaded");
        }

        if(dbDirect) {
            url = "jdbc:odbc:"+dbName;
            sesamLogger.info("Try direct DB access: " + url);
            connectionType = "JDBC OpenAccess";
        }
        else  {
            url = "jdbc:rmi://" + serverName + ":" + rmiPort + "/jdbc:odbc:"+dbName;
            connectionType = "JDBC RMI OpenAccess";
        }
        return doConnect(url);
    }

    private boolean connectSQLite(boolean dbDirect) {
        // These showes how to load the SQLite JDBC driver.
        String url = null;
        // The path is joined directly to the name, so it needs its own trailing separator. With
        // the empty default the direct URL is "jdbc:sqlite:/sesam_db.sdb".
        String dbPath = remoteIni.get("pathes","gv_rw_db");
        if(dbPath == null)
            dbPath = defaultDBPath;
        try {
            if(dbDirect) {
                // The URL is assigned before the driver loads, so doConnect still gets a URL when
                // a driver is missing.
                url = "jdbc:sqlite:/"+dbPath+dbName+".sdb";
                connectionType = "JDBC SQLITE";
            }
            else {
                url = "jdbc:rmi://" + serverName + ":" + rmiPort + "/jdbc:sqlite:/"+dbPath+dbName+".sdb";
                connectionType = "JDBC RMI SQLITE";
            }

            sesamLogger.debug("loading SQLite.JDBCDriver...");
            Class.forName("SQLite.JDBCDriver");
        } catch (ClassNotFoundException e) {
            sesamLogger.warn("WARNING: SQLite.JDBCDriver not loaded");
            // fall back to the org.sqlite.JDBC driver
            try {
                sesamLogger.debug("loading org.sqlite.JDBC...");
                if(dbDirect) {
                    url = "jdbc:sqlite:/"+dbPath+dbName+".sdb";
                    connectionType = "JDBC org.SQLITE";
                }
                else {
                    url = "jdbc:rmi://" + serverName + ":" + rmiPort + "/jdbc:sqlite:"+dbPath+dbName+".sdb";
                    connectionType = "JDBC RMI org.SQLITE";
                }
                Class.forName("org.sqlite.JDBC");
            } catch (ClassNotFoundException cnfe) {
                sesamLogger.warn("WARNING: org.sqlite.JDBC not loaded");
            }
        }
        return doConnect(url);
    }

    /**
     * Connect to the Postgres database, directly or via RMI.
     *
     * @param dbDirect <code>true</code> for a direct connection
     * @return <code>true</code> if connected
     */
    private boolean connectPostgres(boolean dbDirect) {
        String url = null;

        try {
            sesamLogger.debug("loading org.postgresql.Driver...");
            Class.forName("org.postgresql.Driver");

        } catch (ClassNotFoundException e) {
            sesamLogger.warn("WARNING: org.postgresql.Driver not loaded");
        }
        if(dbDirect) {
            url = "jdbc:postgresql://localhost:"+dbPort+"/"+dbName;
            connectionType = "JDBC POSTGRES";
        }
        else {
            url = "jdbc:rmi://" + serverName + ":" + rmiPort + "/" + "jdbc:postgresql://" +
            "localhost:"+dbPort+"/"+dbName;
            connectionType = "RMI JDBC POSTGRES";
        }
        return doConnect(url);
    }

    /**
     * Open the SESAM DB connection.
     *
     * @return connection status (<code>true</code> if OK)
     */
    public boolean openConnection() {
        boolean usePostgres	= isPostgres();
        boolean useSQLite 	= isSQLite();
        boolean dbDirect 	= isDbDirect();
        boolean connected 	= false;

        // System properties take priority. Postgres is checked before SQLite, and any other or
        // missing type goes to OpenAccess.
        connected = connectPropValue();
        if(!connected) {
            if(usePostgres) {
                connected = connectPostgres(dbDirect);
            }
            else if(useSQLite) {
                connected = connectSQLite(dbDirect);
            }
            else
                connected = connectOpenAccess(dbDirect);
        }

        if(!connected) {
            exceptionMessage = LocalStrings.getString("LocalDBConns._No_connection_to") + serverName + LocalStrings.getString("LocalDBConns._point");
            // "---" marks a failed connection attempt.
            connectionType = "---";
            sesamLogger.warn("ServersDBConnection: "+exceptionMessage);
        }
        return connected;
    }

    /**
     * Returns one cached statement shared by every caller. It is null if creation fails.
     */
    public Statement getConnectionStatement() {
        if(st == null) {
            try {
                st = db.createStatement();
            } catch (Exception e) {
                sesamLogger.warn("ServersDBConnection: "+e.getMessage());
            }
        }
        return st;
    }
    /**
     * Returns a fresh statement each call, so the caller owns closing it. It is null on failure.
     */
    public Statement getNewConnectionStatement() {
        Statement st = null;
        try {
            st = db.createStatement();
        } catch (Exception e) {
            sesamLogger.warn("ServersDBConnection: "+e.getMessage());
        }
        return st;
    }
    String getCVSId() {
        return "$Id: ServersDBConnection.java,v 1.36.12.1 2009/02/20 09:08:39 dev Exp $";
    }

    /**
     * @return the used JDBC driver
     */
    public String getUsedDriver() {
        return usedDriver;
    }

    /**
     * @param usedDriver the used JDBC driver to set
     */
    public void setUsedDriver(String usedDriver) {
        this.usedDriver = usedDriver;
    }

    /**
     * @return the used password
     */
    public String getUsedPassword() {
        return usedPassword;
    }

    /**
     * @param usedPassword the used password to set
     */
    public void setUsedPassword(String usedPassword) {
        this.usedPassword = usedPassword;
    }

    /**
     * @return the used url
     */
    public String getUsedUrl() {
        return usedUrl;
    }

    /**
     * @param usedUrl the used url to set
     */
    public void setUsedUrl(String usedUrl) {
        this.usedUrl = usedUrl;
    }

    /**
     * @return the used username
     */
    public String getUsedUsername() {
        return usedUsername;
    }

    /**
     * @param usedUsername the used usename to set
     */
    public void setUsedUsername(String usedUsername) {
        this.usedUsername = usedUsername;
    }

    /**
     * Close the current connection.
     *
     * @throws SQLException
     */
    public void close() throws SQLException {
        sesamLogger.debug("ServersDBConnection closing " + db.toString());
        db.close();
     }

    /**
     * @return <code>true</code> if connection is OK
     */
    public boolean testConnection() {
        // This opens a separate test connection, closes it, and then restores the previous db
        // and st, so the instance keeps its working connection.
        Connection oldDb = db;
        Statement oldSt = st;
        boolean connected = openConnection();
        if(db != oldDb) {
            try {
                close();
            } catch (SQLException e) {
                sesamLogger.warn("ServersDBConnection: "+e);
            }
        }
        db = oldDb;
        st = oldSt;
       return connected;
    }

    /**
     * Check the current connection.
     * @return closed status (<code>TRUE</code> if closed)
     */
    public boolean isClosed() {
        // Reports closed when the check itself throws.
        boolean closed = true;
        try {
            closed = db.isClosed();
        } catch (SQLException e) {
            sesamLogger.warn("ServersDBConnection.isClosed: "+e);
        }
        return closed;
    }

    /**
     * Check the current connection.
     * @return auto-commit mode (<code>TRUE</code> if activated)
     */
    public boolean isAutoCommit() {
        // Reports false when the mode cannot be read.
        boolean autoCommit = false;
        try {
            autoCommit = db.getAutoCommit();
        } catch (SQLException e) {
            sesamLogger.warn("ServersDBConnection.isAutoCommit: "+e);
        }
        return autoCommit;
    }

    /**
     * Set the auto-commit mode.
     */
    public void setAutoCommit(boolean autoCommit) {
        try {
            db.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            sesamLogger.warn("ServersDBConnection.setAutoCommit: "+e);
        }
    }

    /**
     * Call the commit() method of the current connection.
     */
    public void commit() {
        try {
            // A failed commit is only logged; callers cannot detect it.
            db.commit();
        } catch (SQLException e) {
            sesamLogger.warn("ServersDBConnection.commit: "+e);
        }
    }
}
