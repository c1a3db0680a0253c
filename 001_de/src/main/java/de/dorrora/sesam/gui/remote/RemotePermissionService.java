/*
 * RMI contract for permission checks keyed by user alone, except restore, which also names the
 * client; client lists may fail with SQLException.
 */
package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;

public interface RemotePermissionService extends Remote {

  final static String SERVICENAME = "PermissionService";

  public String isAvailable() throws RemoteException;

  public boolean isOperator(String user) throws RemoteException;

  public boolean isRestoreAllowed(String user, String client) throws RemoteException;

  public String getAllowedClients(String user) throws RemoteException, SQLException;

}
