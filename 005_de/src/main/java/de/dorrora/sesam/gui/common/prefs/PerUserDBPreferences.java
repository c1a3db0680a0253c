/*
 * Stores GUI preferences per component and per user in a database table through a
 * PerUserDatabaseConfiguration and serves them through the GUIPreferences get and set methods. A
 * data source must be in place before setConfig runs, since the configuration is built around the
 * one held at that moment. setUp takes the shared pooled data source. The two init methods instead
 * build a private one, from system properties or from the server database settings, and only when
 * none is set yet. Every getter and setter delegates to config, so setConfig or initConfig has to
 * run before them.
 */
package de.dorrora.sesam.gui.common.prefs;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.ServersDB;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

public class PerUserDBPreferences implements GUIPreferences, Serializable{

	private static final long serialVersionUID = -4110928596629355120L;
	/**
	 * Fallbacks used by initSystemPropertyDataSource when the matching system property is unset or
	 * empty.
	 */
	public final String DATABASE_DRIVER = "SQLite.JDBCDriver";
	public final String DATABASE_URL = "jdbc:sqlite:/C:/Programme/SEPsesam/var/db/sesam_db.sdb";
	public final String DATABASE_USERNAME = "sesam";
	public final String DATABASE_PASSWORD = "<db-password>";

	/**
	 * Read once when the instance is created, so later changes to these system properties are not
	 * seen.
	 */
	String dbDriver = System.getProperty("sesam.db.driver");
	String dbUrl = System.getProperty("sesam.db.url");
	String dbUsername = System.getProperty("sesam.db.user");
	String dbPassword = System.getProperty("sesam.db.password");

	/**
	 * Null until setUp or one of the init methods runs; tearDown does nothing while it is null.
	 */
	private DataSource datasource = null;

	private PerUserDatabaseConfiguration config = null;

	public PerUserDBPreferences() {
		super();
	}

	/**
	 * Fetches the shared data source first, then builds the configuration, because setConfig hands
	 * the current data source to it.
	 */
	public PerUserDBPreferences(String componentName, String guiUser) throws Exception {
		this();
		setUp();
		setConfig(componentName, guiUser);
	}

	public void setConfig(String componentName, String guiUser) {
		// default table and columns for all tables
		String table = "preferences";
		String nameColumn = "pref_node";
		String userColumn = "pref_user";
		String keyColumn = "pref_key";
		String valueColumn = "pref_value";
		// now setting component and gui_specific informations
		SesamLogger.getInstance().debug("PerUserDBPreferences.setConfig componentName=" + componentName);
		// All components share one preferences table; rows are told apart by componentName in
		// pref_node and guiUser in pref_user.
		config = new PerUserDatabaseConfiguration(datasource, table, nameColumn, userColumn, keyColumn, valueColumn, componentName, guiUser);
	}

	public PerUserDatabaseConfiguration getConfig() {
		return config;
	}

	/**
	 * Always replaces the field with the shared pooled data source, even if an init method set one
	 * earlier.
	 */
	@Override
    public void setUp() throws Exception {
		/*
		 * ensure we have a valid datasource (once from here at start of
		 * application)
		 */
		datasource = PersistentBasicDataSource.getDataSource();

	}

	/**
	 * Init the Datasource connection with System Properties
	 *
	 * @throws Exception
	 */
	public void initSystemPropertyDataSource() throws Exception {
		// Each setting falls back to its constant on its own, so if only sesam.db.url is given the
		// other three still use the defaults.
		if (dbDriver == null || dbDriver.length() == 0) {
			dbDriver = DATABASE_DRIVER;
		}
		if (dbUrl == null || dbUrl.length() == 0) {
			dbUrl = DATABASE_URL;
		}
		if (dbUsername == null || dbUsername.length() == 0) {
			dbUsername = DATABASE_USERNAME;
		}
		if (dbPassword == null || dbPassword.length() == 0) {
			dbPassword = DATABASE_PASSWORD;
		}
		// An existing data source is kept as is, so the resolved settings only matter when none
		// has been set yet.
		if (datasource == null) {
			BasicDataSource datasource = new BasicDataSource();
			datasource.setDriverClassName(dbDriver);
			datasource.setUrl(dbUrl);
			datasource.setUsername(dbUsername);
			datasource.setPassword(dbPassword);
			this.datasource = datasource;
		}
	}

	/**
	 * Init the Datasource connection with actual value in database
	 */
	public void initServerDataSource() {
		// Builds a pool of its own from the settings ServersDB currently uses, separate from the
		// shared one in PersistentBasicDataSource; skipped if a data source already exists.
		if (datasource == null) {
			String dbDriver = null;
			String dbUrl = null;
			String dbUsername = null;
			String dbPassword = null;

			ServersDB dbConnection = ServersDB.getInstance();
			dbDriver = dbConnection.getUsedDriver();
			dbUrl = dbConnection.getUsedUrl();
			dbUsername = dbConnection.getUsedUsername();
			dbPassword = dbConnection.getUsedPassword();
			dbConnection = null;

			BasicDataSource datasource = new BasicDataSource();
			datasource.setDriverClassName(dbDriver);
			datasource.setUrl(dbUrl);
			datasource.setUsername(dbUsername);
			datasource.setPassword(dbPassword);
			this.datasource = datasource;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.common.prefs.GUIPreferences#tearDown()
	 */
	@Override
    public void tearDown() throws SQLException {
		if (datasource == null)
			return;
		// Commits on one connection taken from the data source; the finally block closes it even
		// when commit throws.
		Connection connection = datasource.getConnection();
		try {
			connection.commit();
		} finally {
			connection.close();
		}
	}

	protected void testAddPropertyDirectSingle() {
		config = new PerUserDatabaseConfiguration(datasource, "preferences", "pref_node", "pref_user", "pref_key", "pref_value", "single", "root");
		config.setProperty("single_key1", "single_value1");
		config.setProperty("single_key2", "single_value2");
		config.setProperty("single_key3", "single_value3");

		Iterator iter = config.getKeys();
		while (iter.hasNext()) {
			String key = (String) iter.next();
		}
	}

	protected void testAddPropertyDirectMultiple() {
		String table = "preferences";
		String nameColumn = "pref_node";
		String userColumn = "pref_user";
		String keyColumn = "pref_key";
		String valueColumn = "pref_value";
		String componentName = "de.dorrora.sesam.gui.client.AboutDialog";
		String guiUser = "root";
		config = new PerUserDatabaseConfiguration(datasource, table, nameColumn, userColumn, keyColumn, valueColumn, componentName, guiUser);
		config.setProperty("height", "338");
		config.setProperty("width", "220");
		config.setProperty("x", "200");
		config.setProperty("y", "400");
	}

	protected void test() {
		try {
			setUp();
		} catch (Exception e) {
		}
		testAddPropertyDirectSingle();
		testAddPropertyDirectMultiple();
		try {
			tearDown();
		} catch (SQLException e) {
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.dorrora.sesam.gui.common.prefs.GUIPreferences#getBoolean(java.lang.String
	 * )
	 */
	@Override
    public boolean getBoolean(String key) {
		return config.getBoolean(key);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.common.prefs.GUIPreferences#getInt(java.lang.String)
	 */
	@Override
    public int getInt(String key) {
		return config.getInt(key);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.dorrora.sesam.gui.common.prefs.GUIPreferences#getProperty(java.lang.String
	 * )
	 */
	@Override
    public Object getProperty(String key) {
		return config.getProperty(key);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.dorrora.sesam.gui.common.prefs.GUIPreferences#setProperty(java.lang.String
	 * , java.lang.Object)
	 */
	@Override
    public void setProperty(String key, Object value) {
		config.setProperty(key, value);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * de.dorrora.sesam.gui.common.prefs.GUIPreferences#initConfig(java.lang.String,
	 * java.lang.String)
	 */
	@Override
    public Object initConfig(String componentName, String guiUser) {
		// If setUp throws, null is returned and config keeps its previous value, which may still
		// be null.
		try {
			setUp();
		} catch (Exception e) {
			return null;
		}
		setConfig(componentName, guiUser);
		return config;
	}

	/**
	 * Integers and booleans are stored as their string forms, for example 42 becomes "42", and
	 * getInt and getBoolean read them back through config.
	 */
	@Override
	public void setProperty(String key, int value) {
		config.setProperty(key, Integer.toString(value));
	}

	@Override
	public void setProperty(String key, boolean value) {
		config.setProperty(key, Boolean.toString(value));
	}
}
