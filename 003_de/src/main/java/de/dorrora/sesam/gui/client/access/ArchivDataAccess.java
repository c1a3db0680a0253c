/*
 * Client-side wrappers that read loader, drive, media-type and defaults data, and store or delete
 * defaults, through a DataService. Every method builds a new CajoDataAccess from the connection in
 * the field, so a connection set with setServerConnection affects only later calls. Each call
 * unwraps the service reply, with getData plus a cast or with getFlag. A NullPointerException or
 * SQLException is logged under the method name, and the method returns null or false instead of
 * throwing.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.LoaderContent;

import java.sql.SQLException;

public class ArchivDataAccess {
	/**
	 * Connection handed to the CajoDataAccess that each call creates; it may be replaced between
	 * calls.
	 */
	private LocalDBConns dbConnection;
	/**
	 * One static logger shared by all instances of this class.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public ArchivDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}


	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LoaderContent[] getLoaderContents(String loaderNum) {
		LoaderContent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If the service returns no reply object, calling getData throws NullPointerException,
			// which the catch below logs, leaving result null; the cast expects the reply data to
			// be a LoaderContent array, and a ClassCastException is not caught here.
			result = (LoaderContent[]) trans.getLoaderContents(loaderNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderContents: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderContents: " + e.getMessage());
		}
		return result;
	}

	public String getDrivesTypFromHwDrives(String loaderNum) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getDrivesTypFromHwDrives(loaderNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDrivesTypFromHwDrives: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDrivesTypFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	public String getDefaultsValue(String key, String userName) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The lookup is keyed by both the defaults key and the user name, passed to the
			// service in that order.
			result = (String) trans.getDefaultsValue(key, userName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		}
		return result;
	}

	public boolean deleteRow(String tableName, String column1, String value1, String column2, String value2) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Both column/value pairs go to the service unchanged, and the reply's flag becomes
			// the result, so false comes back both from a reported failure and from a caught
			// exception.
			result = trans.deleteRow(tableName, column1, value1, column2, value2).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteRow: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteRow: " + e.getMessage());
		}
		return result;
	}

	public boolean storeDefault(Default def) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The DataInfo service has no storeDefault: the steps flagged on the default run in
			// the server's order (delete, insert, update); the last one run gives the result.
			result = true;
			if (def.isDelete()) result = trans.deleteDefault(def).getFlag();
			if (def.isInsert()) result = trans.insertDefault(def).getFlag();
			if (def.isUpdate()) result = trans.updateDefault(def).getFlag();
		} catch (NullPointerException e) {
			// Any step that throws makes the whole store report false, including a null def
			// failing on isDelete; steps that ran before it are not undone here.
			result = false;
			sesamLogger.error(getClass().getName() + ".storeDefault: " + e.getMessage());
		} catch (SQLException e) {
			result = false;
			sesamLogger.error(getClass().getName() + ".storeDefault: " + e.getMessage());
		}
		return result;
	}

	public String getMediaTypeFromCapacities(String drivesTyp) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The media type is looked up by drive type, which can be the value returned by
			// getDrivesTypFromHwDrives.
			result = (String) trans.getMediaTypeFromCapacities(drivesTyp).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediaTypeFromCapacities: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediaTypeFromCapacities: " + e.getMessage());
		}
		return result;
	}

	public String getSlotsFromHwLoaders(String loaderNum) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The slot value comes back as a String cast from the reply data, not as a number.
			result = (String) trans.getSlotsFromHwLoaders(loaderNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getSlotsFromHwLoaders: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getSlotsFromHwLoaders: " + e.getMessage());
		}
		return result;
	}

}
