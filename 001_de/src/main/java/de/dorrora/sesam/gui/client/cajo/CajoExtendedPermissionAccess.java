package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.IExtendedPermissionService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;

import gnu.cajo.invoke.Remote;

public class CajoExtendedPermissionAccess implements IExtendedPermissionService {
	private final String SERVICE_NAME = "CajoRemoteExtPerm";
  /**
   * Default URL appends argPort; the no-argument constructor replaces it when the server argument
   * already holds a port.
   */
  String url = "//"+SepFrame.getArgMasterServer()+":"+SepFrame.argPort+"/"+SERVICE_NAME;
  Object serverStub;

  /**
   * Constructor of CajoExtendedPermissionAccess
   */
  public CajoExtendedPermissionAccess() {
  	// Es kann sein, dass bei Verwendung von Direktiven (z.B. -s IP:60000) die Parameter so
  	// übergeben den Port innerhalb des Ergebnisse von getArgMasterServer() enthalten
  	if(containsPort(SepFrame.getArgMasterServer())) {
  		url = "//"+SepFrame.getArgMasterServer()+"/"+SERVICE_NAME;
  	}
    try {
      serverStub = Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }


  private boolean containsPort(String server) {
  	int i = server.indexOf(":");
  	// A colon at index 0 is not taken as a port separator.
  	return i > 0;
	}
  
  /**
   * Constructor of CajoExtendedPermissionAccess
   * @param dbConnection LocalDBConns - An object with information about the database connection. This one is used to get the servers name and its port.
   */
  public CajoExtendedPermissionAccess(LocalDBConns dbConnection) throws Exception {
    // Unlike the other constructors, lookup failures here are thrown to the caller instead of
    // going to the handler.
    url = "//" + dbConnection.getServerNameWithPort() + "/"+SERVICE_NAME;
    serverStub = Remote.getItem(url);
  }

  /**
   * Constructor of CajoExtendedPermissionAccess
   * @param serverName String The name of the server to connect.
   * @param serverPort int The port the server is listening on.
   */
  public CajoExtendedPermissionAccess(String serverName, int serverPort) {
    url = "//" + serverName + ":" + serverPort + "/"+SERVICE_NAME;
    try {
      serverStub = Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }
  
  public boolean isInitSucessful() {
  	// Starts as false, so a failed remote call reports init as unsuccessful.
  	Boolean b = Boolean.FALSE;
    try {
    	b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
	}

  /* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.IExtendedPermissionService#isAvailable()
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

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.IExtendedPermissionService#isAdmin(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean isAdmin(String user, String client) {
  	// Defaults to false, so a failed remote call denies admin rights rather than granting them.
  	Boolean b = Boolean.FALSE;
    // Order is user, client, matching the remote method's parameters; the method is found by the
    // name string only.
    String[] args = new String[] { user, client };
    try {
    	b = (Boolean) Remote.invoke(serverStub, "isAdmin", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.IExtendedPermissionService#isOperator(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean isOperator(String user, String client) {
		// Defaults to false, so a failed call denies operator rights.
		Boolean b = Boolean.FALSE;
    String[] args = new String[] { user, client };
    try {
    	b = (Boolean) Remote.invoke(serverStub, "isOperator", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.IExtendedPermissionService#isRestoreAllowed(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean isRestoreAllowed(String user, String client) {
  	// Defaults to false, so a failed call denies restore.
  	Boolean b = Boolean.FALSE;
    String[] args = new String[] { user, client };
    try {
    	b = (Boolean) Remote.invoke(serverStub, "isRestoreAllowed", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.IExtendedPermissionService#isAllAllowed()
	 */
	@Override
	public boolean isAllAllowed() {
  	Boolean b = Boolean.FALSE;
    // Sends an empty argument array, while isInitSucessful and isAvailable send null.
    String[] args = new String[] {  };
    try {
    	b = (Boolean) Remote.invoke(serverStub, "isAllAllowed", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.IExtendedPermissionService#getAllowedClients(java.lang.String, java.lang.String)
	 */
	@Override
	public String getAllowedClients(String user, String fromHost) {
		// Stays null when the remote call fails, so callers must handle null.
		String retVal = null;
    String[] args = new String[] { user, fromHost };
    try {
			retVal = (String) Remote.invoke(serverStub, "getAllowedClients", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return retVal;
	}


	public String getCVSId() {
    return "$Id: CajoExtendedPermissionAccess.java,v 1.12 2011/07/29 14:15:48 dev Exp $";
  }
}
