/*
 * Holds the process-wide database access point for the GUI server: it reads server name, database
 * name, port and database type from the remote ini, then picks a JDBC URL and prepares one of
 * three connection strategies (plain DriverManager, a commons-dbcp BasicDataSource, or a
 * GenericObjectPool-backed PoolingDataSource). Setup happens once in the constructor via
 * openConnection, which fills the shared url, usedDriver and props fields. Later callers go
 * through getConnection, createStatement and executeQuery, then hand all three back to
 * closeConnection. The cyclicContext flag passed to these methods only controls whether debug
 * tracing is written.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.CloseGuiException;
import de.dorrora.sesam.gui.common.SQLQueryException;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.sqlite.SQLiteConfig;

public class ServersDB {
	/**
	 * Created lazily by getInstance; every caller shares this one object and its connection
	 * settings.
	 */
	private static ServersDB										instance				= null;

	private RemoteIni												remoteIni				= RemoteIni.getInstance();

	private SesamLogger												sesamLogger				= SesamLogger.getInstance();

	final String													defaultDBName			= "sesam_db";
	final String													defaultDBPath			= "";
	final String													defaultUsername			= "sesam";
	final String													defaultPassword			= "sesam";

	public String													serverName				= "localhost";
	String															dbName					= "";
	int																dbPort					= 11201;
	int																rmiPort					= 11401;

	String															exceptionMessage		= null;

	private String													usedDriver				= null;
	private String													usedUrl					= null;
	private String													usedUsername			= null;
	private String													usedPassword			= null;

	BasicDataSource													bdSource				= null;
	DataSource														poolingDataSource		= null;

	private String													url						= null;

	Properties														props					= null;
	/**
	 * Stays UNDEFINED unless gv_db_type names a known type, in which case openConnection has no
	 * fallback after the system-property URL.
	 */
	private int														_dbType					= DbType.UNDEFINED;
	/**
	 * Defaults to DRIVERMANAGER when the sesam.server.connectiontype property is absent or has an
	 * unrecognised value.
	 */
	private int														_connectionType			= ConnectionType.DRIVERMANAGER;
	public int getConnectionType() {
		return _connectionType;
	}

	/**
	 * Maps a ConnectionType constant to the same lowercase word the constructor accepts from the
	 * system property; UNDEFINED and any other value give "undefined".
	 */
	public String getConnectionType(final int connectionType) {
		switch (connectionType) {
		case ConnectionType.DRIVERMANAGER:
			return "drivermanager";
		case ConnectionType.DATASOURCE:
			return "datasource";
		case ConnectionType.POOLED:
			return "pooled";
		}
		return "undefined";
	}

	/**
	 * The first call runs the constructor, which also tries to set up the database connection, so
	 * it can block for several seconds.
	 */
	public static ServersDB getInstance() {
		if (instance == null) {
			instance = new ServersDB();
		}
		return instance;
	}

	/**
	 * The ini lookups must come before openConnection, because the URL builders use dbName and
	 * dbPort and openConnection branches on the database type.
	 */
	private ServersDB() {
		sesamLogger.debug("");
		sesamLogger.debug("new instance of class ServersDB");

		retrieveGVServerName();
		retrieveGVDbName();
		retrieveGVDbPort();
		retrieveGVDbType();

		String argConnectionType = System.getProperty("sesam.server.connectiontype");
		if (argConnectionType != null) {
			if (argConnectionType.equalsIgnoreCase("drivermanager")) {
				_connectionType = ConnectionType.DRIVERMANAGER;
			} else if (argConnectionType.equalsIgnoreCase("datasource")) {
				_connectionType = ConnectionType.DATASOURCE;
			} else if (argConnectionType.equalsIgnoreCase("pooled")) {
				_connectionType = ConnectionType.POOLED;
			}
		}
		sesamLogger.info("set connection type to '" + getConnectionType(_connectionType) + "'");

		boolean connected = openConnection();
		if (!connected) {
			sesamLogger.info("GUI-Server err: no connection to database.");
			// If the first attempt fails, one retry follows after a random pause of 200 to 400 ms;
			// for example d = 137.6 rounds to 138, giving 338 ms.
			long millis = 0;
			try {
				double d = Math.random() * 200;
				int i = (int) Math.rint(d);
				millis = 200 + i;
				Thread.sleep(millis);
			} catch (InterruptedException ex) {
			}
			sesamLogger.info("retry connection after " + millis + " ms.");
			connected = openConnection();
		}
	}

	/**
	 * Keeps the default port 11201 when the entry is missing or not an integer; a bad value is
	 * only logged.
	 */
	private void retrieveGVDbPort() {
		String portValueString = null;
		portValueString = remoteIni.get("server", "gv_port_db");
		if (portValueString != null) {
			try {
				dbPort = Integer.parseInt(portValueString);
			} catch (NumberFormatException e) {
				sesamLogger.info(LocalStrings.getString("Invalid entry [SERVER] dbPort in sm.ini: ") + portValueString);
			}
		}
	}

	private void retrieveGVDbName() {
		dbName = remoteIni.get("params", "gv_db_name");
		if (dbName == null) {
			sesamLogger.info("missing entry [params] gv_db_name in sm.ini.");
			dbName = defaultDBName;
		}
	}

	/**
	 * Falls back to the local host name; if that lookup fails too, serverName ends up null.
	 */
	private void retrieveGVServerName() {
		serverName = remoteIni.get("SERVER", "gv_server");
		if (serverName == null) {
			sesamLogger.info("missing entry [SERVER] gv_server in sm.ini.");
			try {
				serverName = InetAddress.getLocalHost().getHostName();
				sesamLogger.info("will use localhost.");
			} catch (UnknownHostException e) {
			}
		}
	}

	/**
	 * Turns JDBC driver log output into debug log lines: bytes are collected as characters until
	 * CR or LF, then the line is logged; the empty line between a CR LF pair is skipped.
	 */
	private OutputStream driverManagerOutputStream = new OutputStream() {

		StringBuffer	sBuf	= new StringBuffer();

		@Override
		public void write(final int b) throws IOException {
			char c = (char) b;
			if (c == '\n' || c == '\r') {
				String log = sBuf.toString();
				if (log != null && log.length() > 0) {
					sesamLogger.debug(log);
				}
				sBuf = new StringBuffer();
			} else {
				sBuf.append(c);
			}
		}
	};

	/**
	 * Dispatches on the chosen connection type, using the url set beforehand by one of the connect
	 * methods.
	 */
	private boolean initConnection() {
		switch (_connectionType) {
		case ConnectionType.DRIVERMANAGER:
			return initDriverManager(url);
		case ConnectionType.DATASOURCE:
			return initBasicDataSource(url);
		case ConnectionType.POOLED:
			return initPooledSource(url);
		}
		return false;
	}

	/**
	 * Only configures the BasicDataSource, taking the driver class name from sesam.sqlite.driver;
	 * connections are opened later by getConnection.
	 */
	private boolean initBasicDataSource(final String jurl) {
		bdSource = new BasicDataSource();
		String sqliteDriver = System.getProperty("sesam.sqlite.driver");
		bdSource.setDriverClassName(sqliteDriver);
		bdSource.setUrl(jurl);

		bdSource.setUsername(defaultUsername);
		bdSource.setPassword(defaultPassword);
		return true;
	}

	private boolean initPooledSource(final String jurl) {
		poolingDataSource = setupPooledDataSource(jurl);
		return true;
	}

	/**
	 * Builds a pool of at most 10 active connections from DriverManager connections made with the
	 * default credentials.
	 */
	private DataSource setupPooledDataSource(final String url) {
		try {
			if (usedDriver != null) {
				Class.forName(usedDriver).newInstance();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		GenericObjectPool connectionPool = new GenericObjectPool();
		connectionPool.setMaxActive(10);
		ConnectionFactory cf = new DriverManagerConnectionFactory(url, defaultUsername, defaultPassword);
		// The PoolableConnectionFactory constructor registers itself as the pool's factory, so the
		// new object needs no reference of its own.
		new PoolableConnectionFactory(cf, connectionPool, null, null, false, true);
		DataSource poolingDataSource = new PoolingDataSource(connectionPool);
		String key = System.getProperty("java.sql.DriverManager.debug");
		if (key != null && key.compareTo("true") == 0) {
			try {
				poolingDataSource.setLogWriter(new PrintWriter(driverManagerOutputStream));
			} catch (SQLException e) {

			}
		}
		return poolingDataSource;
	}

	/**
	 * Makes up to three attempts to find a registered driver for the URL, without opening a
	 * connection, and records the driver, URL and credentials on success.
	 */
	public boolean initDriverManager(final String jurl) {

		boolean result = false;
		final int COUNT = 3;
		final int SLEEP_TIME = 1000;
		for (int i = 0; i < COUNT; ++i) {
			boolean success = false;
			try {
				sesamLogger.debug("try (" + (i + 1) + " of " + COUNT + ") to get CONNECTION");
				sesamLogger.debug("  ServersDB.doConnect " + jurl);
				String key = System.getProperty("java.sql.DriverManager.debug");
				if (key != null && key.compareTo("true") == 0) {
					DriverManager.setLogWriter(new PrintWriter(driverManagerOutputStream));
				}
				DriverManager.setLoginTimeout(30);
				String sqliteDriver = System.getProperty("sesam.sqlite.driver");
				if (sqliteDriver != null) {
					if ("sqlite-jdbc".equals(sqliteDriver)) {
						// For the "sqlite-jdbc" setting, connection properties are built with
						// foreign keys enforced plus the default user and password; getConnection
						// later passes these props for the same setting.
						SQLiteConfig config = new SQLiteConfig();
						config.enforceForeignKeys(true);
						props = config.toProperties();
						props.put("user", defaultUsername);
						props.put("password", defaultPassword);
					}
				}
				setUsedUrl(jurl);
				Driver d = DriverManager.getDriver(jurl);
				setUsedDriver(d.getClass().getName());
				setUsedUsername(defaultUsername);
				setUsedPassword(defaultPassword);
				result = true;
				success = true;
			} catch (Exception e) {
				sesamLogger.warn("ServersDB.doConnect getDriver: " + e.getMessage());
				// Pauses grow with the attempt number: 1 s, 2 s, then 3 s before the third failure
				// ends the loop with false.
				try {
					Thread.sleep(SLEEP_TIME * (i + 1));
				} catch (InterruptedException ex) {
				}
				if (i == COUNT-1) {
					// abort connection
					sesamLogger.fatal("try (" + (i + 1) + ") Exception at DriverManager.getConnection for database: "
							+ e.getMessage());
					return result;
				}
			}
			if (success) {
				break;
			}
		}
		return result;
	}

	public boolean isSQLite() {
		return _dbType == DbType.SQLITE;
	}

	public boolean isPostgres() {
		return _dbType == DbType.POSTGRES;
	}

	/**
	 * A sesam.db.url system property takes precedence over all ini-based settings; without it this
	 * returns false so openConnection can try the configured type.
	 */
	private boolean connectPropValue() {
		url = System.getProperty("sesam.db.url");
		if (url == null) {
			return false;
		}
		String driver = System.getProperty("sesam.db.driver");
		if (driver != null) {
			sesamLogger.debug("loading " + driver + "...");
			try {
				usedDriver = driver;
				Class.forName(driver);
			} catch (java.lang.ClassNotFoundException e) {
				sesamLogger.warn("WARNING: " + driver + " not loaded");
			}
		}
		return initConnection();
	}

	private boolean connectSQLite() {
		url = null;
		String dbPath = remoteIni.get("pathes", "gv_rw_db");

		if (dbPath == null) {
			dbPath = defaultDBPath;
		}

		try {
			url = "jdbc:sqlite:/" + dbPath + dbName + ".sdb";
			String sqliteDriver = System.getProperty("sesam.sqlite.driver");
			if (sqliteDriver != null) {
				// The two known driver names are matched ignoring case and stored in their exact
				// spelling; any other value is used as the class name as given.
				if ("org.sqlite.JDBC".equalsIgnoreCase(sqliteDriver)) {
					usedDriver = "org.sqlite.JDBC";
				} else if ("SQLite.JDBCDriver".equalsIgnoreCase(sqliteDriver)) {
					usedDriver = "SQLite.JDBCDriver";
				} else {
					usedDriver = sqliteDriver;
				}

				// Calls ClassLoader.findLoadedClass through reflection so that the driver class is
				// loaded with Class.forName only if the system class loader has not loaded it yet.
				Method m = ClassLoader.class.getDeclaredMethod("findLoadedClass", new Class[] { String.class });
				m.setAccessible(true);
				ClassLoader cl = ClassLoader.getSystemClassLoader();
				Object testObj = m.invoke(cl, usedDriver);
				boolean isLoaded = testObj != null;
				if (!isLoaded) {
					sesamLogger.info("loading " + usedDriver + "...");
					Class.forName(usedDriver);
					sesamLogger.info("The GUI-Server is loading sqliteDriver: '" + usedDriver + "'");
				}
			} else {
				String defaultDriver = "org.sqlite.JDBC";
				Class.forName(defaultDriver);
				setUsedDriver(defaultDriver);
				sesamLogger
						.info("The GUI-Server does not use an explicit given sqlite driver - load default driver "
								+ defaultDriver);
			}
		} catch (java.lang.ClassNotFoundException e) {
			sesamLogger.warn("WARNING: " + usedDriver + " not loaded");
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		return initConnection();
	}

	private boolean connectPostgres() {
		usedDriver = "org.postgresql.Driver";
		url = null;
		try {
			sesamLogger.info("loading " + usedDriver + "...");
			Class.forName(usedDriver);
			sesamLogger.info("  GUI-Server will use " + usedDriver + " for DB connection");
		} catch (java.lang.ClassNotFoundException e) {
			sesamLogger.warn("WARNING: " + usedDriver + " not loaded");
		}

		url = "jdbc:postgresql://localhost:" + dbPort + "/" + dbName;
		return initConnection();
	}

	/**
	 * Tries the system-property URL first, then the ini database type; on failure it stores a
	 * localised message naming serverName in exceptionMessage.
	 */
	private boolean openConnection() {

		boolean connected = connectPropValue();

		if (!connected) {
			if (isPostgres()) {
				connected = connectPostgres();
			} else if (isSQLite()) {
				connected = connectSQLite();
			}
		}

		if (!connected) {
			exceptionMessage = LocalStrings.getString("LocalDBConns._No_connection_to_") + serverName
					+ LocalStrings.getString("LocalDBConns._point");
			sesamLogger.warn("ServersDB: " + exceptionMessage);
		}
		return connected;
	}

	private void retrieveGVDbType() {
		String dbType = remoteIni.get("params", "gv_db_type");
		if (dbType != null) {
			// "postgres" must match exactly, while "sqlite" is matched ignoring case; any other
			// value leaves the type UNDEFINED.
			if (dbType.equals("postgres")) {
				_dbType = DbType.POSTGRES;
			} else if (dbType.equalsIgnoreCase("sqlite")) {
				_dbType = DbType.SQLITE;
			}
		}
	}

	/**
	 * Closes in the order result set, statement, connection, each guarded on its own so that one
	 * failure does not skip the rest; any argument may be null.
	 */
	public void closeConnection(final ResultSet rs, final Statement st, final Connection conn, final String query,
			final boolean cyclicContext) throws SQLException {
		try {
			if (rs != null) {
				if (!cyclicContext) {
					sesamLogger.debug("      ServersDB try to close RESULTSET " + rs.toString());
				}
				rs.close();
			}
		} catch (Exception e) {
			sesamLogger.warn("  ServersDB.getInstance().closeConnection:" + e.toString());
		}
		try {
			if (st != null) {
				if (!cyclicContext) {
					sesamLogger.debug("    ServersDB try to close STATEMENT " + st.toString());
				}
				st.close();
			}
		} catch (Exception e) {
			sesamLogger.warn("  ServersDB.getInstance().closeConnection:" + e.toString());
		}
		try {
			if (conn != null) {
				if (!cyclicContext) {
					sesamLogger.debug("  ServersDB try to close DBCONNECTION " + conn.toString());
				}
				conn.close();
			}
		} catch (Exception e) {
			// Only connection close failures propagate: an SQLException becomes SQLQueryException
			// carrying the query unless its message says the database is already closed, and a
			// NullPointerException becomes CloseGuiException.
			sesamLogger.warn("ServersDB.getInstance().closeConnection:" + e.toString());
			if (e instanceof SQLException) {
				SQLException cause = (SQLException) e;
				if (cause.getMessage().contains("database already closed") == false) {
					throw new SQLQueryException(cause, query);
				}
			} else if (e instanceof NullPointerException) {
				throw new CloseGuiException(e);
			}
		}
	}

	/**
	 * Returns null when the connection type is UNDEFINED or when opening fails, as failures are
	 * logged or printed and not thrown; callers must check the result.
	 */
	public Connection getConnection(final boolean cyclicContext) {
		Connection connection = null;
		try {
			switch (_connectionType) {
			case ConnectionType.DRIVERMANAGER:
				String sqliteDriver = System.getProperty("sesam.sqlite.driver");
				// Must use the same "sqlite-jdbc" test as initDriverManager, since props is only
				// filled in that case.
				if (sqliteDriver != null && "sqlite-jdbc".equals(sqliteDriver)) {
					connection = DriverManager.getConnection(url, props);
				} else {
					connection = DriverManager.getConnection(url, defaultUsername, defaultPassword);
				}
				break;
			case ConnectionType.DATASOURCE:
				try {
					connection = bdSource.getConnection();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			case ConnectionType.POOLED:
				try {
					connection = poolingDataSource.getConnection();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			default:
				return null;
			}
		} catch (java.lang.Exception e) {
			sesamLogger.warn("ServersDB.getConnection: " + e.getMessage());
		}
		if (!cyclicContext) {
			sesamLogger.debug("  ServersDB got connection DBCONNECTION " + connection);
		}
		return connection;
	}

	public Statement createStatement(final Connection conn, final boolean cyclicContext) throws SQLException {
		Statement st = conn.createStatement();
		if (!cyclicContext) {
			sesamLogger.debug("    ServersDB createStatement STATEMENT " + st.toString());
		}
		return st;
	}

	/**
	 * The query text is logged at info level only outside cyclic contexts; the caller owns the
	 * returned ResultSet and closes it through closeConnection.
	 */
	public ResultSet executeQuery(final Statement st, final String query, final boolean cyclicContext) throws SQLException {
		if (!cyclicContext) {
			sesamLogger.info("DB SQL Executing: \"" + query + "\"");
		}
		ResultSet rs = st.executeQuery(query);
		return rs;
	}

	public String getUsedDriver() {
		return usedDriver;
	}

	private void setUsedDriver(final String usedDriver) {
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
	 * Integer codes for the connection strategy; UNDEFINED has no branch in initConnection or
	 * getConnection, so that code can never yield a connection.
	 */
	public interface ConnectionType {
		public final int	UNDEFINED		= 0;
		public final int	DRIVERMANAGER	= 1;
		public final int	DATASOURCE		= 2;
		public final int	POOLED			= 3;
	}

	/**
	 * Integer codes for the database kind that retrieveGVDbType sets and isPostgres and isSQLite
	 * test.
	 */
	public interface DbType {
		public final int	UNDEFINED	= 0;
		public final int	POSTGRES	= 1;
		public final int	SQLITE		= 2;
	}
}
