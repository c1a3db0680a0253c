package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;

import gnu.cajo.invoke.Remote;

import java.util.Hashtable;

/**
 * Reads sesam.ini settings through the remote "CajoRemoteIni" service. Remote failures are
 * reported through ExceptionHandler and a default is returned; only the (serverName, serverPort)
 * constructor throws.
 */
public class CajoIniAccess implements IniService {

	/**
	 * Cajo Servername
	 */
	private final String SERVICE_NAME = "CajoRemoteIni";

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
	public CajoIniAccess() {
		// A port already inside argMasterServer replaces Frame.argPort, so the url never gets two
		// ports.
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
	 */
	public CajoIniAccess(LocalDBConns dbConnection) {
		url = "//" + dbConnection.getServerNameWithPort() + "/"
				+ SERVICE_NAME;
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * Member des CajoServicesAccess
	 * 
	 */
	public CajoIniAccess(String serverName, int serverPort)
			throws Exception {
		// serverPort is always appended, so serverName must not already contain a port. A failed
		// lookup is rethrown here, unlike in the other constructors.
		url = ("//" + serverName + ":" + serverPort + "/" + SERVICE_NAME);
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Prüft ob der Remote-Service zur Verfügung steht.
	 */
	@Override
	public String isAvailable() {
		String retVal = null;
		try {
			retVal = (String) Remote.invoke(serverStub, "isAvailable", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Fragt Einstellungen aus der Sesam.ini ab
	 * 
	 * @param abschnitt
	 *            Name des Abschnittes
	 * @param einstellung
	 *            Name der Einstellung
	 * @return Einstellungswert der angeforderten Einstellung
	 */
	@Override
	public String get(String abschnitt, String einstellung) {
		// null is returned both when the setting is absent on the server and when the call fails.
		String retVal = null;
		String[] args = new String[] { abschnitt, einstellung };
		try {
			retVal = (String) Remote.invoke(serverStub, "get", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * liest die Daten aus der sesam.ini ein und gibt alle Abschnitt als
	 * Hashtable zurück
	 * 
	 * @param user
	 *            Benutzername
	 * @return Abschnitte-Hashtable
	 */
	@Override
	public Hashtable getHashtable(String user) {
		// null means the sections could not be fetched.
		Hashtable retVal = null;
		String[] args = new String[] { user };
		try {
			retVal = (Hashtable) Remote.invoke(serverStub,
					"getHashtable", args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Liefert den internen Fehlercode (-99, falls der Aufruf scheitert)
	 */
	@Override
	public int getInternalError() {
		// Preset so that a failed call reports -99 instead of a real error code.
		Integer retVal = new Integer(-99);
		try {
			retVal = (Integer) Remote.invoke(serverStub,
					"getInternalError", null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.intValue();
	}

	/**
	 * Liefert den Fehlertext
	 */
	@Override
	public String getErrorText() {
		String retVal = null;
		try {
			retVal = (String) Remote.invoke(serverStub, "getErrorText",
					null);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
}
