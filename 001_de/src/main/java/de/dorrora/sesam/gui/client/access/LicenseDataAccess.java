/*
 * Wraps license and notification server calls for the client, each made through a fresh
 * CajoDataAccess on the stored connection. When a call raises NullPointerException or
 * SQLException, the error is logged and a default is returned: 0 for counts, null for strings and
 * null for the license check. The two notification methods catch any Exception instead, log it and
 * return false. setServerConnection replaces the connection used by later calls.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;

import java.sql.SQLException;
import java.util.Date;

public class LicenseDataAccess {

	private LocalDBConns dbConnection;
	/**
	 * Static logger shared by all instances, as in the other data access classes.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();


	public LicenseDataAccess(LocalDBConns dbConnection) {
		super();
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public String getDefault(String key, String project) {
		String result = null;
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try {
			// Reads the defaults value for the key and project; null is returned when the call
			// fails.
			result = (String) trans.getDefaultsValueWithoutBuffer(key, project).getData();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".getDefault: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() +  ".getDefault: "+se.getMessage());
		}

		return result;
	}
	
	public int getPermittedClientsCount() {
		// Failure leaves 0, which callers cannot tell apart from a real zero count.
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Unboxing the Integer data throws NullPointerException if the data is null; that is
			// caught and the count stays 0.
			result = (Integer) trans.getPermittedClientsCount().getData();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".getPermittedClientsCount: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() +  ".getPermittedClientsCount: "+se.getMessage());
		}
		
		return result;
	}
	
	public int getRealHwLoadersCount() {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getRealHwLoadersCount().getData();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".getRealHwLoadersCount: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() +  ".getRealHwLoadersCount: "+se.getMessage());
		}
		
		return result;
	}
	
	public int getUsedSlotsCount() {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getUsedSlotsCount().getData();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".getUsedSlotsCount: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() +  ".getRealSlotsCount: "+se.getMessage());
		}
		
		return result;
	}
	
	public String saveLicenseAgreedForServer(String svrName, String last_user) {
		String result = null;
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try {
			// The server's String answer is returned as is, or null when the call fails.
			result = (String) trans.saveLicenseAgreedForServer(svrName, last_user).getData();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".saveLicenseAgreedForServer: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() +  ".saveLicenseAgreedForServer: "+se.getMessage());
		}
		
		return result;
	}
	
	public Boolean checkLicenseAgreedForServer(String last_user) {
		// A boxed Boolean, so a failed call can return null apart from a real false.
		Boolean result = null;
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.checkLicenseAgreedForServer(last_user).getFlag();
		} catch (NullPointerException ne) {
			sesamLogger.error(this.getClass().getName() + ".checkLicenseAgreedForServer: "+ne.getMessage());
		} catch (SQLException se) {
			sesamLogger.error(this.getClass().getName() +  ".checkLicenseAgreedForServer: "+se.getMessage());
		}
		
		return result;
	}

	public Boolean updateNotification(Notifications notification) {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try {
			// Success only means the server returned a non-null result; its content is not
			// inspected.
			return trans.updateNotification(notification) != null;
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName() +  ".updateNotification: "+e.getMessage());
			return false;
		}
	}

	public Boolean acknowledgeNotification(Long id, NotificationsAcknowledged answer, String user, Date next) {
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try {
			// The server's answer is returned directly; any exception, checked or not, is logged
			// and gives false.
			return trans.acknowledgeNotification(id, answer, user, next);
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName() +  ".acknowledgeNotification: "+e.getMessage());
			return false;
		}
	}

}
