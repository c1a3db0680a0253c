/*
 * Client proxy for the remote permission service registered as CajoRemoteExtPerm. A constructor
 * resolves the URL once into serverStub. The permission methods then send a user and a client or
 * host name to the remote method of the same name. Any failure goes to ExceptionHandler and yields
 * false or null, so a denied check and a failed call look the same to the caller.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.ExtendedPermissionService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;

public class CajoExtendedPermissionAccess implements ExtendedPermissionService {
    private final String SERVICE_NAME = "CajoRemoteExtPerm";

    /**
     * Default URL from the master-server and port arguments; replaced in the no-argument
     * constructor when the server argument already carries a port.
     */
    String url =
        "//"
        + SepFrame.getArgMasterServer()
        + ":"
        + SepFrame.argPort
        + "/"
        + SERVICE_NAME;

    Object serverStub;

	public CajoExtendedPermissionAccess() {
	    // Uses the master-server argument alone when it already contains a colon after the first
	    // character, so the port is not appended twice.
	    if (containsPort(SepFrame.getArgMasterServer())) {
	        url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
	    }
		try {
            serverStub = gnu.cajo.invoke.Remote.getItem(url);
		} catch (Exception e) {
            ExceptionHandler.handleException(e);
		}
	}

    private boolean containsPort(String server) {
       int i = server.indexOf(":");
       return i > 0;
    }

    public CajoExtendedPermissionAccess(LocalDBConns dbConnection) {
        // The connection supplies host and port together, so no separate port is appended.
        url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
		try {
            serverStub = gnu.cajo.invoke.Remote.getItem(url);
		} catch (Exception e) {
            ExceptionHandler.handleException(e);
		}
	}

	public CajoExtendedPermissionAccess(String serverName, int serverPort) {
        url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME;
		try {
            serverStub = gnu.cajo.invoke.Remote.getItem(url);
		} catch (Exception e) {
            ExceptionHandler.handleException(e);
		}
	}

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.ExtendedPermissionService#isInitSucessful()
     */
    public boolean isInitSucessful() {
        Boolean b = Boolean.FALSE;
        try {
            b = (Boolean) gnu.cajo.invoke.Remote.invoke(serverStub, "isInitSucessful", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return b;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.client.ExtendedPermissionService#isAvailable()
     */
    public String isAvailable() {
        String retVal = null;
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "isAvailable", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public boolean isAdmin(String user, String client) {
        Boolean b = Boolean.FALSE;
        // Each String in the array becomes one remote argument, so the remote isAdmin gets user
        // and client as two parameters, in that order.
        String[] args = {user, client};
        try {
            b = (Boolean) gnu.cajo.invoke.Remote.invoke(serverStub, "isAdmin", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        // Stays FALSE when the call fails, so a lookup or network error reads as "not an admin".
        return b;
    }

    public boolean isOperator(String user, String client) {
        Boolean b = Boolean.FALSE;
        String[] args = {user, client};
        try {
            b = (Boolean) gnu.cajo.invoke.Remote.invoke(serverStub, "isOperator", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return b;
    }

    /**
     * Same pattern as isAdmin and isOperator; a failed call reports restore as not allowed.
     */
    public boolean isRestoreAllowed(String user, String client) {
        Boolean b = Boolean.FALSE;
        String[] args = {user, client};
        try {
            b = (Boolean) gnu.cajo.invoke.Remote.invoke(serverStub, "isRestoreAllowed", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return b;
    }

    public String getAllowedClients(String user, String fromHost) {
        String retVal = null;
        // The second value is the requesting host, not a client name as in the checks above.
        String[] args = {user, fromHost};
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "getAllowedClients", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        // Null means the call failed.
        return retVal;

    }

    public String getCVSId() {
      return "$Id: CajoExtendedPermissionAccess.java,v 1.8 2008/11/24 14:58:25 bob Exp $";
    }
}
