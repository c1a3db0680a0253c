/*
 * Opens and holds the GUI server's single JDBC connection and its shared Statement, choosing the
 * database from sm.ini values and system properties. The constructor reads the server name,
 * database name and port, then calls openConnection, which first tries a URL from the sesam.db.url
 * property and otherwise builds a Postgres, SQLite or OpenAccess URL from the configured type.
 * Every route ends in doConnect, which retries the connection and then the statement, storing them
 * in db and st. The other methods delegate to db, so they assume a connection has been opened; if
 * the constructor cannot connect, the process exits.
 */
package de.dorrora.sesam.gui.server;

import SQLite.JDBCDriver;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.sqlite.JDBC;
import org.sqlite.SQLiteConfig;

public class ServersDBConnection {

	private RemoteIni remoteIni = RemoteIni.getInstance();
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Replaced by each successful doConnect; all transaction, close and statement methods below
	 * act on whatever connection it currently holds.
	 */
	Connection db;
	/**
	 * Cached Statement created once by getConnectionStatement and shared by its callers.
	 */
	Statement st;
	final String defaultDBName = "sesam_db";
	final String defaultDBPath = "";
	final String defaultUsername = System.getProperty("sesam.db.user", "sesam");
	final String defaultPassword = System.getProperty("sesam.db.password", "sesam");

	public ServersDBConnection() {
		sesamLogger.debug("");
		sesamLogger.debug("new instance of class ServersDBConnection");
		
		// When the key is absent, the local host name is tried; if that lookup also fails,
		// serverName keeps its field default "localhost", because field initializers run before
		// this body.
		serverName = remoteIni.get("SERVER", "gv_server");
		if (serverName == null) {
			sesamLogger.info("missing entry [SERVER] gv_server in sm.ini.");
			try {
		    	serverName = InetAddress.getLocalHost().getHostName();
		    	sesamLogger.info("will use localhost.");
		    } catch (UnknownHostException e) {}
		}
		
		dbName = remoteIni.get("params", "gv_db_name");
	    if (dbName == null) {
	    	sesamLogger.info("missing entry [params] gv_db_name in sm.ini.");
	    	dbName = defaultDBName;
	    }
		
	    String portValueString = null;
		// A value that does not parse as an int is only logged, and dbPort keeps its default of
		// 11201.
		portValueString = remoteIni.get("server", "gv_port_db");
		if (portValueString != null) {
			try {
				dbPort = Integer.parseInt(portValueString);
			} catch (java.lang.NumberFormatException e) {
				sesamLogger.info(LocalStrings.getString("Invalid entry [SERVER] dbPort in sm.ini: ") + portValueString); 
			}
		}
			    
		// Without a connection the server cannot work, so it writes the error to the protocol log
		// and ends the JVM with exit status 5.
		boolean connected = openConnection();
		if (!connected) {
			sesamLogger.info("GUI-Server err: no connection to database.");
			sesamLogger.info("GUI-Server is going down.");
			ProtLogger.smProtLogError(LocalStrings.getString("GuiServer.Message_dbaccess_fails"));
			ProtLogger.smProtLogInfo(LocalStrings.getString("GuiServer.Message_close_server1"));
			System.exit(5);
		}
	}

	public String serverName = "localhost";
	String dbName = "";
	int dbPort = 11201;
	int rmiPort = 11401;
	String exceptionMessage = null;
	String connectionType = "";
	/**
	 * These four record the driver class, URL and credentials of the last successful doConnect and
	 * stay null until one succeeds.
	 */
	private String usedDriver = null;
	private String usedUrl = null;
	private String usedUsername = null;
	private String usedPassword = null;
	
	/**
	 * Adapter that turns DriverManager's log output into debug log lines: bytes are gathered until
	 * a CR or LF, then the gathered text is logged. A CR LF pair yields one entry, because the
	 * second terminator meets an empty buffer, which is skipped. Each byte is cast directly to a
	 * char, so multi-byte characters are not decoded.
	 */
	private OutputStream driverManagerOutputStream = new OutputStream() {
		  StringBuffer sBuf = new StringBuffer( );

		  public void write( int b ) throws IOException {
			  char c = (char) b;
			  if (c != '\n' && c != '\r') {
				  sBuf.append(c);
			  }
			  else {
				  final String log = sBuf.toString();
				  if (log != null && log.length() > 0)
					  sesamLogger.debug(log);
				  sBuf = new StringBuffer(); 
			  }
		  }
		};

	/**
	 * Connect the database.
	 * @param jurl the database url
	 * @return if the connection was successfully established
	 */
	public boolean doConnect(final String jurl) {			
		// Stays false unless a connection is obtained in the first loop.
		boolean result = false;
		
		final int COUNT = 3;
		final int SLEEP_TIME = 1000;
		// Up to three attempts; after failure i the thread sleeps 1000*(i+1) ms, so the waits are
		// 1 s, 2 s and 3 s. The third wait also happens before the method gives up.
		for (int i=0; i<COUNT; i++) { 
			try {
				sesamLogger.debug("try ("+(i+1)+" of "+COUNT + ") to get CONNECTION");
				sesamLogger.debug("  ServersDBConnection.doConnect " + jurl);
				String key = System.getProperty("java.sql.DriverManager.debug");
				// The log writer is installed only when the property is exactly "true".
				if(key != null && key.compareTo("true") == 0)
				{
					DriverManager.setLogWriter(new PrintWriter(driverManagerOutputStream));
				}
				// Each getConnection attempt may wait up to 30 seconds to log in.
				DriverManager.setLoginTimeout(30);
				final String sqliteDriver = System.getProperty("sesam.sqlite.driver");
				// With the sqlite-jdbc driver, the credentials travel inside SQLiteConfig
				// properties so that foreign key enforcement is switched on for this connection.
				if (sqliteDriver != null && "sqlite-jdbc".equals(sqliteDriver)) {
					// SQLITE: pass connection properties to the driver
					// see SQLiteConfig (org.sqlite.SQLiteConfig)
				    final SQLiteConfig config = new SQLiteConfig();
				    config.enforceForeignKeys(true);
				    final Properties props = config.toProperties();
				    props.put("user", defaultUsername);
					props.put("password", defaultPassword);
					synchronized (this) {
						db = DriverManager.getConnection(jurl, props);
					}
				} else {
					db = DriverManager.getConnection(jurl, defaultUsername, defaultPassword);
				}
				sesamLogger.debug("  ServersDBConnection opening " + db.toString());
				setUsedUrl(jurl);
				// Records which registered driver accepted the URL, for later use by
				// getUsedDriver.
				Driver d = DriverManager.getDriver(jurl);
				setUsedDriver(d.getClass().getName());
				setUsedUsername(defaultUsername);
				setUsedPassword(defaultPassword);
				result = true;
				break;
			} catch (Exception e) {
				sesamLogger.warn("ServersDBConnection.doConnect getDriver: " + e.getMessage());
				try {
					Thread.sleep(SLEEP_TIME * (i+1));
				} catch (InterruptedException ie) {
				}
				if (i == COUNT-1) {
					sesamLogger.fatal("try (" + (i+1) + ") Exception at DriverManager.getConnection for database: " + e.getMessage());
					return result;
				}
			}
		}

		// The statement is created with the same three tries and growing sleeps as the connection.
		for (int i=0; i<COUNT; i++) {
			try {
				sesamLogger.debug("try ("+(i+1)+" of "+COUNT + ") to create STATEMENT");
				st = getConnectionStatement();
				break;
			} catch (Exception e) {
				try {
					Thread.sleep(SLEEP_TIME * (i+1));
				} catch (InterruptedException ie) {
				}
				if (i == COUNT-1) {
					sesamLogger.fatal("Exception at db.createStatement for database: " + e.getMessage());
					return result;
				}
				sesamLogger.warn("ServersDBConnection.doConnect createStatement: " + e.getMessage());
			}
		}
		return result;
	}


	private boolean isDbDirect() {
		return true;
	}
	
	public boolean isSQLite() {
		String dbType = remoteIni.get("params", "gv_db_type");
	    // The type match ignores case, so "SQLite" and "sqlite" both select SQLite.
	    if (dbType != null && dbType.equalsIgnoreCase("sqlite")) { // SQLite
	    	return true;
	    }
	    return false;
	}
	
	public boolean isPostgres() {
	    String dbType = remoteIni.get("params", "gv_db_type");
	    // Unlike isSQLite, this comparison is case-sensitive: "Postgres" does not match and would
	    // fall through to OpenAccess in openConnection.
	    if (dbType != null && dbType.equals("postgres")) { // Postgres
	    	return true;
	    }
	    return false;
	}
	
	/**
	 * Connect the database with properties values.
	 * @return if the connection was successfully established
	 */
	private boolean connectPropValue() {
		// Loading a named driver class is optional; a class that cannot be found is only warned
		// about, and the connection attempt continues.
		final String driver = System.getProperty("sesam.db.driver");
		if (driver != null) {
			sesamLogger.debug("loading " + driver + "...");
			try {
				Class.forName(driver);
				connectionType = driver;
			} catch (ClassNotFoundException e) {
				sesamLogger.warn("WARNING: " + driver + " not loaded");
			}
		}
		final String url = System.getProperty("sesam.db.url"); 
		// Without sesam.db.url this route reports failure, and openConnection moves on to the
		// configured database type.
		if (url == null) {
			return false;
		}
		boolean connected = doConnect(url);
		return connected;
	}

	/**
	 * Connect the database using OpenAccess.
	 * @param dbDirect if a direct database access from the GUI-server is intended
	 * @return if the connection was successfully established
	 */
	private boolean connectOpenAccess(final boolean dbDirect) {
		String url = null;
		try {
			sesamLogger.debug("loading sun.jdbc.odbc.JdbcOdbcDriver...");
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		} catch (java.lang.ClassNotFoundException e1) {
			sesamLogger.warn("WARNING: sun.jdbc.odbc.JdbcOdbcDriver not loaded");
		}
		if (dbDirect) {
			// The direct URL names an ODBC data source after dbName, for example
			// jdbc:odbc:sesam_db with the default name.
			url = "jdbc:odbc:" + dbName;
			sesamLogger.info("Try direct DB access: " + url);
			connectionType = "JDBC OpenAccess";
		}
		else {
			url = "jdbc:rmi://" + serverName + ":" + rmiPort + "/jdbc:odbc:" + dbName; 
			connectionType = "JDBC RMI OpenAccess";
		}
		boolean connected = doConnect(url);
		return connected;
	}	
	
	/**
	 * Connect the database using SQLite.
	 * @param dbDirect if a direct database access from the GUI-server is intended
	 * @return if the connection was successfully established
	 */
	private boolean connectSQLite(final boolean dbDirect) {
		String url = null;
		// The path is concatenated directly in front of dbName, so it must end in a separator. For
		// example, "var/db/" with the default name gives jdbc:sqlite:/var/db/sesam_db.sdb.
		String dbPath = remoteIni.get("pathes", "gv_rw_db");
		if (dbPath == null) {
			dbPath = defaultDBPath;
		}
		// The URL is built before any driver loading, so doConnect below still receives it when
		// loading throws.
		try {
			if (dbDirect) {
				url = "jdbc:sqlite:/" + dbPath + dbName + ".sdb";
				connectionType = "JDBC SQLITE";
			}
			else {
				url = "jdbc:rmi://" + serverName + ":" + rmiPort + "/jdbc:sqlite:/" + dbPath + dbName + ".sdb";
				connectionType = "JDBC RMI SQLITE";
			}
			final String sqliteDriver = System.getProperty("sesam.sqlite.driver");			
			if (sqliteDriver != null && "sqlite-jdbc".equals(sqliteDriver)) {				
				// Uses reflection to call ClassLoader.findLoadedClass on the system class loader,
				// so that org.sqlite.JDBC is loaded only if it is not loaded already.
				final Method m = ClassLoader.class.getDeclaredMethod("findLoadedClass", new Class[]{String.class});
				m.setAccessible(true);
				final ClassLoader cl = ClassLoader.getSystemClassLoader();
				final Object testObj = m.invoke(cl,"org.sqlite.JDBC");
				final boolean isLoaded = testObj != null;
				if (!isLoaded) {
					sesamLogger.info("loading org.sqlite.JDBC...");
					Class.forName("org.sqlite.JDBC");
					sesamLogger.info("  GUI-Server will use " + JDBC.class.getName() + " for DB connection (new bridge)");
				}
			}
			else {
				sesamLogger.info("loading SQLite.JDBCDriver...");
				Class.forName("SQLite.JDBCDriver");
				sesamLogger.info("  GUI-Server will use " + JDBCDriver.class.getName() + " for DB connection (old bridge)");
			}
		} catch (ClassNotFoundException e2) {
			final String sqliteDriver = System.getProperty("sesam.sqlite.driver");	
			if (sqliteDriver != null && "sqlite-jdbc".equals(sqliteDriver)) {
				sesamLogger.warn("WARNING: org.sqlite.JDBC not loaded");
			} else {
				sesamLogger.warn("WARNING: SQLite.JDBCDriver not loaded");
			}
		} catch (final Exception e3) {
			e3.printStackTrace();
		}
		boolean connected = doConnect(url);
		return connected;
	}
	
	/**
	 * Connect the database using POSTGRES.
	 * @param dbDirect if a direct database access from the GUI-server is intended
	 * @return if the connection was successfully established
	 */
	private boolean connectPostgres(final boolean dbDirect) {
		String url = null;
		try {
			sesamLogger.info("loading org.postgresql.Driver...");
			Class.forName("org.postgresql.Driver");
		} catch (java.lang.ClassNotFoundException e2) {
			sesamLogger.warn("WARNING: org.postgresql.Driver not loaded");
		}
		if (dbDirect) {
			url = "jdbc:postgresql://localhost:" + dbPort + "/" + dbName;
			connectionType = "JDBC POSTGRES";
		}
		else {
			url = "jdbc:rmi://" + serverName + ":" + rmiPort + "/" + 
				"jdbc:postgresql://" + "localhost:" + dbPort + "/" + dbName; 
			connectionType = "RMI JDBC POSTGRES";
		}
		boolean connected = doConnect(url);
		return connected;
	}	

	public boolean openConnection() {
		final boolean usePostgres = isPostgres();
		final boolean useSQLite = isSQLite();
	    final boolean dbDirect = isDbDirect();
	    boolean connected = false;
	    
		/* props value overwrites direct values */
		connected = connectPropValue();
		if (!connected) {
			if (usePostgres) { // Postgres	    	    	
				connected = connectPostgres(dbDirect);
			} else if (useSQLite) { // SQLite	    	    		
				connected = connectSQLite(dbDirect);
			}
			else { // OpenAccess
				connected = connectOpenAccess(dbDirect);
			}
		}

		if (!connected) {
			// On failure the message and connection type are left in fields for callers to
			// display; "---" marks that no connection type is active.
			exceptionMessage = LocalStrings.getString("LocalDBConns._No_connection_to_") + 
			serverName + LocalStrings.getString("LocalDBConns._point");
			connectionType = "---";
			sesamLogger.warn("ServersDBConnection: " + exceptionMessage);
		}
		
		return connected;
	}

	/**
	 * Creates the statement at most once, on first use. If creation fails, it logs the problem and
	 * returns null, and the next call tries again.
	 */
	public Statement getConnectionStatement() {
	    if (st == null) {
			try {
				st = this.db.createStatement();
				sesamLogger.debug("ServersDBConnection.createStatement " + st.toString());
			} catch (Exception e) {
				sesamLogger.warn("ServersDBConnection.getConnectionStatement: " + e.getMessage());
			}
	    }
	    return st;
	}

	/**
	 * Returns a separate Statement on every call, or null if creation fails. The local variable
	 * hides the cached st field, so the cache is left untouched.
	 */
	public Statement getNewConnectionStatement() {
		Statement st = null;
		try {
			st = this.db.createStatement();
		} catch (Exception e) {
			sesamLogger.warn("ServersDBConnection: " + e.getMessage());
		}
		return st;
	}

	String getCVSId() {
		return "$Id: ServersDBConnection.java,v 1.59.6.1.2.6 2012/02/23 11:51:52 dev Exp $";
	}

	public String getUsedDriver() {
		return usedDriver;
	}

	public void setUsedDriver(final String usedDriver) {
		this.usedDriver = usedDriver;
	}

	public String getUsedPassword() {
		return usedPassword;
	}

	public void setUsedPassword(final String usedPassword) {
		this.usedPassword = usedPassword;
	}

	public String getUsedUrl() {
		return usedUrl;
	}

	public void setUsedUrl(final String usedUrl) {
		this.usedUrl = usedUrl;
	}

	public String getUsedUsername() {
		return usedUsername;
	}

	public void setUsedUsername(final String usedUsername) {
		this.usedUsername = usedUsername;
	}

	/**
	 * Closes db only if it is still open. A SQLException whose message says the database is
	 * already closed is logged at debug level; any other SQLException is rethrown.
	 */
	public void close() throws SQLException {
		try {
			if (!db.isClosed()) {
				sesamLogger.debug("        ServersDBConnection closing " + db.toString());
				db.close();
				if (db.isClosed()) {
					sesamLogger.debug("        ServersDBConnection is closed.");
				}
				else {
					sesamLogger.debug("        ServersDBConnection close failed.");
				}
			}
		} catch (SQLException e) {
			final String msg = e.getMessage();
			if (msg.contains("database already closed")) {
				/* an already closed database is not an error */
				sesamLogger.debug(msg);
			} else {
				throw e;
			}
		}
	}

	/**
	 * Opens a fresh connection through the full selection logic, which replaces db, then closes it
	 * again and reports whether opening succeeded.
	 */
	public boolean testConnection() {
		final boolean connected = openConnection();
		try {
			close();
		} catch (SQLException e) {
			sesamLogger.warn("ServersDBConnection: " + e);
		}
		
		return connected;
	}

	/**
	 * An error while checking is treated as closed.
	 */
	public boolean isClosed() {
		try {
			return db.isClosed();
		} catch (SQLException e) {
			sesamLogger.warn("ServersDBConnection.isClosed: " + e);
		}
		return true;
	}
	
	/**
	 * Reports false when the driver throws, the same result as a connection with auto-commit off.
	 */
	public boolean isAutoCommit() {
		boolean autoCommit = false;
		try {
			autoCommit = db.getAutoCommit();
		} catch (SQLException e) {
			sesamLogger.warn("ServersDBConnection.isAutoCommit: " + e);
		}
		return autoCommit;
	}
	
	public void setAutoCommit(final boolean autoCommit) {
		try {
			db.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			sesamLogger.warn("ServersDBConnection.setAutoCommit: " + e);
		}
	}
	
	/**
	 * Commit errors are logged and swallowed, whereas rollback below passes its SQLException on to
	 * the caller.
	 */
	public void commit() {
		try {
			db.commit();
		} catch (SQLException e) {
			sesamLogger.warn("ServersDBConnection.commit: " + e);
		}
	}
	
	public void rollback() throws SQLException {
		db.rollback();
	}
	
	public String toString() {
		return db.toString();
	}
	
}
