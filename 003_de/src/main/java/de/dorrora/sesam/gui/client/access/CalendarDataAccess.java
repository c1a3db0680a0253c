/*
 * Fetches the calendar sheets for an id through a DataService created anew on each call from the
 * held connection, and unwraps the reply data as a CalSheet array. The cyclicContext flag is
 * passed to the service unchanged. A NullPointerException or SQLException is logged and null is
 * returned.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CalSheet;

import java.sql.SQLException;

public class CalendarDataAccess {
	private LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public CalendarDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}


	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}


	public CalSheet[] getCalSheetsByStart(String id, boolean cyclicContext) {
		CalSheet[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Null is returned both when the reply data is null and when the call fails, so the
			// return value alone does not tell a caller which case occurred.
			result = (CalSheet[]) trans.getCalSheetsByStart(id, cyclicContext).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getCalSheetsByStart: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getCalSheetsByStart: " + e.getMessage());
		}
		return result;
	}

}
