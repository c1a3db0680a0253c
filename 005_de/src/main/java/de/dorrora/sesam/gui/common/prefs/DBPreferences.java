package de.dorrora.sesam.gui.common.prefs;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * The preferences of one component in the sesam database, the store gui.server.RemotePreference
 * creates for DB_PREF: the same table as PerUserDBPreferences (one row per node, user, key and value),
 * shared by all users of the component (stored under an empty user).
 */
public class DBPreferences implements GUIPreferences {

	private DataSource datasource = null;
	private PerUserDatabaseConfiguration config = null;

	public DBPreferences(String componentName, String guiUser) throws Exception {
		setUp();
		setConfig(componentName);
	}

	private void setConfig(String componentName) {
		config = new PerUserDatabaseConfiguration(datasource, "preferences", "pref_node", "pref_user", "pref_key", "pref_value", componentName, "");
	}

	@Override
	public Object initConfig(String componentName, String guiUser) {
		try {
			setUp();
		} catch (Exception e) {
			return null;
		}
		setConfig(componentName);
		return config;
	}

	@Override
	public void setUp() throws Exception {
		datasource = PersistentBasicDataSource.getDataSource();
	}

	@Override
	public void tearDown() throws SQLException {
		if (datasource == null)
			return;
		Connection connection = datasource.getConnection();
		try {
			connection.commit();
		} finally {
			connection.close();
		}
	}

	@Override
	public boolean getBoolean(String key) {
		return config.getBoolean(key);
	}

	@Override
	public int getInt(String key) {
		return config.getInt(key);
	}

	@Override
	public Object getProperty(String key) {
		return config.getProperty(key);
	}

	@Override
	public void setProperty(String key, Object value) {
		config.setProperty(key, value);
	}

	@Override
	public void setProperty(String key, int value) {
		config.setProperty(key, Integer.toString(value));
	}

	@Override
	public void setProperty(String key, boolean value) {
		config.setProperty(key, Boolean.toString(value));
	}
}
