/*
 * Looks up a client record, a client's operating system, the platform for an operating system and
 * a defaults value through a DataService created anew on every call from the held connection.
 * These service calls return their values directly, so no reply object is unwrapped and no cast is
 * needed. A NullPointerException or SQLException is logged under the method name, and null is
 * returned.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;

import java.sql.SQLException;

public class CliBroDataAccess {
	private LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public CliBroDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}


	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}


	public String getDefaultsValue(String path, String name) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Path and name go to the service in that order, and its String result is returned as
			// it is.
			result = trans.getDefaultsValue(path, name);
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		}
		return result;
	}

	public String getOsFromClients(String name) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Null comes back both when the service returns null and when the call throws, so
			// callers cannot tell the two apart.
			result = trans.getOsFromClients(name);
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getOsFromClients: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getOsFromClients: " + e.getMessage());
		}
		return result;
	}

	public String getPlatformFromOperSystems(String os) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The os argument is passed through unchanged, so a null from a failed
			// getOsFromClients call reaches the service as null if a caller chains the two calls.
			result = trans.getPlatformFromOperSystems(os);
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getPlatformFromOperSystems: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getPlatformFromOperSystems: " + e.getMessage());
		}
		return result;
	}

	public Client getClient(String name) {
		Client result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The Client object is returned exactly as the service gives it.
			result = trans.getClient(name);
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getClient: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getClient: " + e.getMessage());
		}
		return result;
	}
}
