/*
 * Client-side reading, copying and deleting of stored preferences. Each method wraps the current
 * connection in a new CajoDataAccess, makes one service call and unwraps the reply, either by
 * casting getData() or by reading getFlag(). NullPointerException and SQLException are caught,
 * logged through the shared client logger and turned into null or false, so callers check for
 * those values instead of handling exceptions.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Preference;

import java.sql.SQLException;

public class PreferenceDataAccess {
	/**
	 * Replaced by setServerConnection(); calls that start after the change use the new connection.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Static, so every instance shares one client logger.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public PreferenceDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Both user names go to the service unchanged; the result is the service's flag, or false
	 * after a logged exception, for example when the reply is null.
	 */
	public boolean copyPreferences(String fromUser, String toUser) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.copyPreferences(fromUser, toUser).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".copyPreferences: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".copyPreferences: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Null on failure; otherwise the payload is cast to a Preference array, and any other payload
	 * type raises an uncaught ClassCastException.
	 */
	public Preference[] getPreferencesByPrefUsers(String prefUser) {
		Preference[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Preference[]) trans.getPreferencesByPrefUsers(prefUser).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getPreferencesByPrefUsers: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getPreferencesByPrefUsers: " + e.getMessage());
		}
		return result;
	}

	/**
	 * A value is addressed by node, key and user together. Null comes back both when no such value
	 * exists and when the call fails.
	 */
	public String getPreferenceValue(String prefNode, String prefKey, String prefUser) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getPreferenceValue(prefNode, prefKey, prefUser).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getPreferenceValue: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getPreferenceValue: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns null after a logged exception, so an empty result and a failure differ only if the
	 * service sends an empty array.
	 */
	public String[] getPrefNodesFromPreferences() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getPrefNodesFromPreferences().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getPrefNodesFromPreferences: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getPrefNodesFromPreferences: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same contract as getPrefNodesFromPreferences, but for the user names stored with
	 * preferences.
	 */
	public String[] getPrefUsersFromPreferences() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getPrefUsersFromPreferences().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getPrefUsersFromPreferences: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getPrefUsersFromPreferences: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes by the given name and returns the service's flag; false also covers a call that
	 * threw.
	 */
	public boolean deletePreferences(String name) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deletePreferences(name).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deletePreferences: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".deletePreferences: " + e.getMessage());
		}
		return result;
	}
}
