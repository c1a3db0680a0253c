/*
 * Client-side lookups of hardware drives and their active results. Each method builds a new
 * CajoDataAccess on the current connection, makes one service call and casts the reply payload. A
 * NullPointerException or SQLException is logged and yields null.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Result;

import java.sql.SQLException;

public class MessageDataAccess {
	/**
	 * Read through getServerConnection() on each call, so setServerConnection() affects the next
	 * lookup.
	 */
	private LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public MessageDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}


	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * The cyclicContext flag is forwarded unchanged to the service; this class does not interpret
	 * it.
	 */
	public HwDrive getHwDrive(String driveNum, boolean cyclicContext) {
		HwDrive result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A missing reply throws NullPointerException in getData(), which is caught and leaves
			// result null.
			result = (HwDrive) trans.getHwDrive(driveNum, cyclicContext).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrive: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrive: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns null both when the call fails and when the service supplies no payload.
	 */
	public Result[] getActiveResults(String driveNum, boolean cyclicContext) {
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Result[]) trans.getActiveResults(driveNum, cyclicContext).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getActiveResults: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getActiveResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * The drive numbers returned here are the kind of value the two lookups above take as
	 * driveNum.
	 */
	public String[] getDriveNumsFromHwDrives() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getDriveNumsFromHwDrives().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrives: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrives: "
					+ e.getMessage());
		}
		return result;
	}

}
