/*
 * Lazily creates a single pooled data source from the ServersDB driver, URL, user and password and
 * keeps it in a static field; later calls return that same object. Only the static members are
 * used.
 */
package de.dorrora.sesam.gui.common.prefs;

import de.dorrora.sesam.gui.server.ServersDB;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Final Class to make it possible to instantiate once datasource to be avoided
 * opening many new persistent connections
 *
 */
public final class PersistentBasicDataSource extends BasicDataSource {
	private static BasicDataSource persistentDataSource = null;

	public static BasicDataSource getDataSource() {
		// Only the first call, or the first after the field was set to null, reads ServersDB;
		// later calls ignore changed server settings.
		if (persistentDataSource == null) {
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
			setPersistentDataSource(datasource);
		}
		return getPersistentDataSource();
	}

	public static BasicDataSource getPersistentDataSource() {
		return persistentDataSource;
	}

	/**
	 * Replaces the shared instance for all later callers; passing null makes the next
	 * getDataSource build a new one.
	 */
	public static void setPersistentDataSource(BasicDataSource datasource) {
		persistentDataSource = datasource;
	}
}
