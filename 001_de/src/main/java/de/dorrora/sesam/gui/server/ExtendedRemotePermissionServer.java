/*
 * Exports an ExtendedRemotePermission over RMI: constructing it exports the object through
 * UnicastRemoteObject, and each remote call is passed straight to the wrapped instance.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.IExtendedRemotePermissionService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;

public class ExtendedRemotePermissionServer extends UnicastRemoteObject implements IExtendedRemotePermissionService {

  private static final long serialVersionUID = -7259640349858975933L;
  
  /**
   * Must be non-null, since every method except isAvailable dereferences it.
   */
  private ExtendedRemotePermission remotePermission_ = null;

  public ExtendedRemotePermissionServer(ExtendedRemotePermission remotePermission) throws java.rmi.RemoteException {
    remotePermission_ = remotePermission;
  }

  /**
   * Exports on the given port; the other constructor uses an anonymous port chosen by RMI.
   */
  public ExtendedRemotePermissionServer(int port, ExtendedRemotePermission remotePermission) throws java.rmi.RemoteException {
    super(port);
    remotePermission_ = remotePermission;
  }

public boolean isAdmin(String user, String fromHost) {
	return remotePermission_.isAdmin(user, fromHost);
}

public boolean isOperator(String user, String client) {
	return remotePermission_.isOperator(user, client);
}

public boolean isRestoreAllowed(String user, String client) {
	return remotePermission_.isRestoreAllowed(user, client);
}

/**
 * Answers without touching the wrapped object, so the probe succeeds even when that object is
 * null.
 */
public String isAvailable()  {
	return "extended remote permission service is available.";
}

public String getAllowedClients(String user, String fromHost)
		throws SQLException {
	return remotePermission_.getAllowedClients(user, fromHost);
}

  /**
   * @return cvs id of this file
   */
  String getCVSId() {
    return "$Id: ExtendedRemotePermissionServer.java,v 1.10 2012/02/22 13:32:02 dev Exp $";
  }

}
