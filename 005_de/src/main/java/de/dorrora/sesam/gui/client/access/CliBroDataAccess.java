package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;

import java.sql.SQLException;

/**
 * Thin wrapper over DataService. Every method builds a new CajoDataAccess from the current
 * connection, so setServerConnection affects the next call.
 */
public class CliBroDataAccess {
	private LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Constructor
	 */
	public CliBroDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Get defaults value by key and user name
	 * @param key Key
	 * @param userName Username 
	 * @return Value
	 */
	public String getDefaultsValue(String key, String userName) {
		String result = null;
		// try to get data from DB over cajo
		DataService trans = new CajoDataAccess(this.getServerConnection());

		// A NullPointerException, for example from calling getData on a null response, and an
		// SQLException are both only logged. The method then returns null, so callers cannot tell
		// a failure apart from a missing value.
		try {
			result = (String) trans.getDefaultsValue(key, userName).getData();

		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDefaultsValue: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDefaultsValue: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Get OS from CLIENTS
	 * @param name Client name
	 * @return Os
	 */
	public String getOsFromClients(String name) {
		String result = null;
		// try to get data from DB over cajo
		DataService trans = new CajoDataAccess(this.getServerConnection());

		try {
			result = (String) trans.getOsFromClients(name).getData();

		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getOsFromClients: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getOsFromClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Get PlatformFromOperSystems by os
	 */
	public String getPlatformFromOperSystems(String os) {
		String result = null;
		// try to get data from DB over cajo
		DataService trans = new CajoDataAccess(this.getServerConnection());

		try {
			result = (String) trans.getPlatformFromOperSystems(os).getData();

		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getPlatformFromOperSystems: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getPlatformFromOperSystems: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Get Client by id
	 */
	public Client getClient(String cliendId) {
		Client result = null;
		// try to get data from DB over cajo
		DataService trans = new CajoDataAccess(this.getServerConnection());

		try {
			// Returns null if the lookup fails or if the response carries no data.
			result = (Client) trans.getClient(cliendId).getData();

		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClient: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClient: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Get Client by name
	 */
	public Client[] getClientsByName(String name) {
		Client[] result = null;
		// try to get data from DB over cajo
		DataService trans = new CajoDataAccess(this.getServerConnection());

		try {
			// Returns null on any logged failure, not an empty array. Callers must check for null
			// before iterating.
			result = (Client[]) trans.getClientsByName(name)
					.getData();

		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClientsByName: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClientsByName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Update Client
	 * @return true or false
	 */
	public boolean updateClient(Client client) {
		boolean result = false;
		// try to get data from DB over cajo
		DataService trans = new CajoDataAccess(this.getServerConnection());

		try {
			// Returns the response flag. It is false if the call throws, so false covers both a
			// rejected update and a failed call.
			result = trans.updateClient(client).getFlag();

		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateClient: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateClient: " + e.getMessage());
		}
		return result;
	}
	
	public String getPlatformByClientName(String clientName){
		String result = null;
		// try to get data from DB over cajo
		DataService trans = new CajoDataAccess(this.getServerConnection());

		try {
			// Uses the same error handling as the other lookups: failures are logged and null is
			// returned.
			result = (String) trans.getPlatformByClientName(clientName)
					.getData();

		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getPlatformByClientName: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getPlatformByClientName: " + e.getMessage());
		}
		return result;
	}
	
}
