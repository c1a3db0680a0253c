package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PermissionService;
import de.dorrora.sesam.gui.client.SepFrame;

import gnu.cajo.invoke.Remote;

/**
 * Access to the Permission Service
 */
public class CajoPermissionAccess implements PermissionService {

  private final String SERVICE_NAME = "CajoRemotePermission";
  String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + this.SERVICE_NAME;
  Object serverStub;

  public CajoPermissionAccess() {
    // A master server string that already contains a port, e.g. "host:1234", is used without
    // appending argPort.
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
    return (i > 0) ? true : false;
  }

  public CajoPermissionAccess(LocalDBConns dbConnection) {
    url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
    try {
      serverStub = gnu.cajo.invoke.Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }

  public CajoPermissionAccess(String serverName, int serverPort) {
    url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME;
    try {
      serverStub = gnu.cajo.invoke.Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }

  public boolean isInitSucessful() {
    Boolean b = Boolean.FALSE;
    try {
      b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
  }

  /**
   * Access to Permission service possible
   * @return String : 
   *         null        : yes 
   *         anything else: error message
   */
  public String isAvailable() {
    String retVal = null;
    try {
      retVal = (String) Remote.invoke(serverStub, "isAvailable", null);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return retVal;
  } // isAvailable

  /**
   * The associated user is a verified operator
   * true   : the user is an operator
   * false  : the user is NO operator
   * @param user
   * @return
   */
  public boolean isOperator(String user) {
    Boolean b = Boolean.FALSE;
    try {
      // The user is passed as a bare argument. getAllowedClients wraps the same kind of value in a
      // one-element array.
      b = (Boolean) Remote.invoke(serverStub, "isOperator", user);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
  } // isOperator

  /**
   * clients that can be accessed by the user
   * @param user
   * @return String : allowed clients as returned by the service
   */
  public String getAllowedClients(String user) {
    String retVal = null;
    Object args[] = { user };
    try {
      retVal = (String) Remote.invoke(serverStub, "getAllowedClients", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return retVal;
  }

  /**
   * any restore operation possible?
   * @param user
   * @param client
   * @return true if client allowed to restore
   */
  public boolean isRestoreAllowed(String user, String client) {
    Boolean b = Boolean.FALSE;
    // Order must match the remote isRestoreAllowed call: user first, then client.
    Object args[] = { user, client };
    try {
      b = (Boolean) Remote.invoke(serverStub, "isRestoreAllowed", args);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    // Stays false when the call throws, so a failed check reads as not allowed.
    return b;
  } // isRestoreAllowed

  @Override
  public String getCVSId() {
    return "$Id: CajoPermissionAccess.java,v 1.7 2008/11/21 12:56:33 dev Exp $";
  }

}// class CajoPermissionAccess
