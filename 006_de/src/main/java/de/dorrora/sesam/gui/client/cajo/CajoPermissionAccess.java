package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.PermissionService;

import gnu.cajo.invoke.Remote;

/**
 * berechtigungs Klasse
 * 
 */
public class CajoPermissionAccess implements PermissionService {
	/**
	 * Cajo Servername
	 */
	private final String SERVICE_NAME = "CajoRemotePermission";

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
	public CajoPermissionAccess() {
		// If argMasterServer already holds a port, Frame.argPort is left out of the url.
		if (containsPort(Frame.argMasterServer)) {
			url = "//" + Frame.argMasterServer + "/" + SERVICE_NAME;
		}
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
		int i = server.indexOf(":");
		return (i > 0);
	}

	/**
	 * Member des CajoServicesAccess
	 * 
	 * @param serverNameWithPort
	 *            Servername und Port
	 */
	public CajoPermissionAccess(String serverNameWithPort) {
		// The caller must pass host and port together, e.g. "host:1234"; no default port is added.
		url = "//" + serverNameWithPort + "/" + SERVICE_NAME;
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * checkt ob dieser Benutzer Operator ist
	 * 
	 * @param user
	 *            Benutzername
	 * @return true/false
	 */
	@Override
	public boolean isOperator(String user) {
		Boolean b = Boolean.FALSE;
		try {
			// The single user argument is passed unwrapped, while the other methods pass an Object
			// array.
			b = (Boolean) Remote.invoke(serverStub, "isOperator", user);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b;
	}

	/**
	 * Returns null when the remote call fails.
	 */
	@Override
	public String getAllowedClients(String user) {
		String retVal = null;
		Object[] args = { user };
		try {
			retVal = (String) Remote.invoke(serverStub, "getAllowedClients",
					args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * A failed call returns false, so it counts as restore not allowed.
	 */
	@Override
	public boolean isRestoreAllowed(String user, String client) {
		Boolean b = Boolean.FALSE;
		Object[] args = { user, client };
		try {
			b = (Boolean) Remote.invoke(serverStub, "isRestoreAllowed", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b;
	}

}
