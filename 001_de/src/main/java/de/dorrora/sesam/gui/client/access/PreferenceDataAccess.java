/*
 * Forwards each preference operation to the server as one call on a DataService built fresh from
 * the stored LocalDBConns, then unwraps the reply with getData() for lookups or getFlag() for
 * changes, passing CajoLogger.LOG_PREFERENCES as the last argument every time. Each method catches
 * NullPointerException and SQLException, logs the message through the shared SesamLogger and
 * returns its starting value instead: null for lookups, false for changes. The connection can be
 * swapped at any time, and later calls use the new one because every method reads it when it runs.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoLogger;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Preference;

import java.sql.SQLException;

public class PreferenceDataAccess {

	/**
	 * Read anew by every method through getServerConnection(), so no DataService is kept between
	 * calls.
	 */
	private LocalDBConns dbConnection;	
	/**
	 * Static, so all instances of this class write to the same client logger.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public PreferenceDataAccess(
		LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Affects only calls made after it returns; nothing built on the old connection is held, so
	 * nothing needs releasing here.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Returns the server's flag. The result is false both when the server reports false and when a
	 * caught exception was logged, so callers cannot tell the two cases apart.
	 */
	public boolean copyPreferences(String fromUser, String toUser) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If the reply object is null, getFlag() throws NullPointerException, which the catch
			// below logs, leaving result false.
			result = trans.copyPreferences(fromUser, toUser,CajoLogger.LOG_PREFERENCES).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".copyPreferences: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".copyPreferences: " + e.getMessage());
		}
		return result;
	}

	public Preference[] getPreferencesByPrefUsers(String prefUser) {
		Preference[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The cast expects getData() to hold a Preference[]; any other type throws
			// ClassCastException, which is not caught here and reaches the caller.
			result = (Preference[])trans.getPreferencesByPrefUsers(prefUser,CajoLogger.LOG_PREFERENCES).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getPreferencesByPrefUsers: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getPreferencesByPrefUsers: " + e.getMessage());
		}
		return result;
	}

	/**
	 * The result is null after a logged error and also when the server's data is null, so a null
	 * result alone does not mean the call failed.
	 */
	public String getPreferenceValue(String prefNode, String prefKey, String prefUser) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getPreferenceValue(prefNode,prefKey,prefUser,CajoLogger.LOG_PREFERENCES).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getPreferenceValue: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getPreferenceValue: " + e.getMessage());
		}
		return result;
	}

	public String[] getPrefNodesFromPreferences() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getPrefNodesFromPreferences(CajoLogger.LOG_PREFERENCES).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getPrefNodesFromPreferences: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getPrefNodesFromPreferences: " + e.getMessage());
		}
		return result;
	}

	public String[] getPrefUsersFromPreferences() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getPrefUsersFromPreferences(CajoLogger.LOG_PREFERENCES).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getPrefUsersFromPreferences: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getPrefUsersFromPreferences: " + e.getMessage());
		}
		return result;
	}

	public boolean deletePreferences(String user) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deletePreferences(user, CajoLogger.LOG_PREFERENCES).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".deletePreferences: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".deletePreferences: " + e.getMessage());
		}
		return result;
	}

	public boolean deletePreference(Preference preference) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deletePreference(preference, CajoLogger.LOG_PREFERENCES).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".deletePreferences: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".deletePreferences: " + e.getMessage());
		}
		return result;
	}

	public boolean deletePreferencesByKey(String key, String name) {
		// Boxed so that booleanValue() can unwrap it at the end; a successful getFlag() is
		// autoboxed into it.
		Boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result =(Boolean) trans.deletePreferencesByKey(key, name,CajoLogger.LOG_PREFERENCES).getFlag();
		} catch (NullPointerException e) {
			// The log prefix is taken from the call stack rather than from the class name, so this
			// message names a method but not the class.
			sesamLogger.error(
			Thread.currentThread().getStackTrace()[1].getMethodName()+": "+e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(
			Thread.currentThread().getStackTrace()[1].getMethodName()+": "+e.getMessage());
		}
		return result.booleanValue();
	}

	public boolean insertPreference(Preference pref) {
		// Starts as false, so the method returns true only when the insert call completes and its
		// flag is true.
		Boolean result = new Boolean(false);
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertPreference(pref,CajoLogger.LOG_PREFERENCES).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(
			Thread.currentThread().getStackTrace()[1].getMethodName()+": "+e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(
			Thread.currentThread().getStackTrace()[1].getMethodName()+": "+e.getMessage());
		}
		return result.booleanValue();
	}

}
