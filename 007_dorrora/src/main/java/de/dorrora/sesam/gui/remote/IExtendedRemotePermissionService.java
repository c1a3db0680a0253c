/*
 * RMI contract that answers whether a user on a given machine is admin, operator or may restore,
 * and which clients that user is allowed. SERVICENAME holds the service's name string.
 */
package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IExtendedRemotePermissionService extends Remote {

    public static final String SERVICENAME = "ExtendedPermissionService";

    public String isAvailable() throws RemoteException;
    public boolean isAdmin(String userId, String machine)   throws RemoteException;
    public boolean isOperator(String userId, String machine)   throws RemoteException;
    public boolean isRestoreAllowed(String userId, String machine)   throws RemoteException;
    public String getAllowedClients(String userId, String machine)   throws RemoteException;

}
