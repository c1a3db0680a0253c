package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.IExtendedPermissionService;
import de.dorrora.sesam.gui.client.LocalDBConns;

import gnu.cajo.invoke.Remote;

/**
 * Erweiterter Zugriff für Benutzer für Verwaltungsbereiche mittels Cajo
 * 
 */
public class CajoExtendedPermissionAccess implements IExtendedPermissionService {

	/**
	 * Cajo Servername
	 */
	private final String SERVICE_NAME = "CajoRemoteExtPerm";
	/**
	 * url zum Cajo Sevice
	 */
	String url = "//" + Frame.argMasterServer + ":" + Frame.argPort + "/"
			+ SERVICE_NAME;
	/**
	 * ServerStub
	 */
	Object serverStub;

	/**
	 * Member des CajoServicesAccess
	 */
	public CajoExtendedPermissionAccess() {
		// If the master server name already ends in ":port", the default url would carry two
		// ports, so the url is rebuilt without Frame.argPort.
		if (containsPort(Frame.argMasterServer)) {
			url = "//" + Frame.argMasterServer + "/" + SERVICE_NAME;
		}
		// A failed lookup is only reported and serverStub stays null; every later call then fails
		// inside Remote.invoke and returns its default.
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * Prüft ob in einem übergebenen Servernamen ein Port beinhaltet ist.
	 * 
	 * @param server
	 *            Servername
	 * @return Servername besitzt einen Port
	 */
	private boolean containsPort(String server) {
		// Only a colon after at least one character counts: "host:1234" gives true, while "host"
		// and ":1234" give false.
		int i = server.indexOf(":");
		return (i > 0);
	}

	/**
	 * Member des CajoServicesAccess
	 * 
	 * @param dbConnection
	 *            Servername und Port
	 */
	public CajoExtendedPermissionAccess(LocalDBConns dbConnection)
			throws Exception {
		// Unlike the no-argument constructor, a failed lookup here is passed on to the caller.
		url = "//" + dbConnection.getServerNameWithPort() + "/"
				+ SERVICE_NAME;
		serverStub = Remote.getItem(url);
	}

	/**
	 * Prüft ob, der Service erfolgreich initialisiert worden ist.
	 * 
	 * @return Cajoservice initialisiert sich
	 */
	public boolean isInitSucessful() {
		// FALSE is kept when the remote call fails, so a failed call reads as "not initialised".
		Boolean b = Boolean.FALSE;
		try {
			b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b;
	}

	/**
	 * Prüft ob der Remote-Service zur Verfügung steht.
	 */
	@Override
	public String isAvailable() {
		// null means the availability check itself could not be made.
		String retVal = null;
		try {
			retVal = (String) Remote.invoke(serverStub, "isAvailable", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Prüft ob ein Benutzer für einen Client Adminrechte besitzt
	 * 
	 * @param user
	 *            Benutzername
	 * @param client
	 *            Clientnamen
	 * @return true = Adminrechte; false = Keine Adminrechte
	 */
	@Override
	public boolean isAdmin(String user, String client) {
		// As with the other checks, a failed call returns false, so it counts as no admin rights.
		Boolean b = Boolean.FALSE;
		String[] args = { user, client };
		try {
			b = (Boolean) Remote.invoke(serverStub, "isAdmin", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b;
	}

	/**
	 * Prüft ob ein Benutzer für einen Client Operatorsrechte besitzt
	 * 
	 * @param user
	 *            Benutzername
	 * @param client
	 *            Clientnamen
	 * @return true = Operatorsrechte; false = Keine Operatorsrechte
	 */
	@Override
	public boolean isOperator(String user, String client) {
		// A failed call returns false, so it counts as no operator rights.
		Boolean b = Boolean.FALSE;
		String[] args = { user, client };
		try {
			b = (Boolean) Remote.invoke(serverStub, "isOperator", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b;
	}

	/**
	 * Prüft ob ein Benutzer für einen Client Restores durchführen darf
	 * 
	 * @param user
	 *            Benutzername
	 * @param client
	 *            Clientnamen
	 * @return true = Restore erlaubt; false = Restore nicht erlaubt
	 */
	@Override
	public boolean isRestoreAllowed(String user, String client) {
		// A failed call returns false, so the restore is not allowed.
		Boolean b = Boolean.FALSE;
		String[] args = { user, client };
		try {
			b = (Boolean) Remote.invoke(serverStub, "isRestoreAllowed", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b;
	}

	/**
	 * Prüft ob alle Rechte für alle Clients bestehen
	 * 
	 * @return true = Alle Rechte; false = keine Alle Rechte
	 */
	@Override
	public boolean isAllAllowed() {
		Boolean b = Boolean.FALSE;
		// The remote method takes no parameters, so an empty array is passed.
		String[] args = {};
		try {
			b = (Boolean) Remote.invoke(serverStub, "isAllAllowed", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b;
	}

	/**
	 * Erfragt welche Clients einem Benutzer zugewiesen wurden
	 * 
	 * @param user
	 *            Benutzername
	 * @param fromHost
	 *            Client
	 * @return Clientnamen (Kommagetrennt)
	 */
	@Override
	public String getAllowedClients(String user, String fromHost) {
		// null is returned when the call fails, not an empty client list.
		String retVal = null;
		String[] args = { user, fromHost };
		try {
			retVal = (String) Remote.invoke(serverStub, "getAllowedClients",
					args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
}
