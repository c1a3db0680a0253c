package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemotePermissionService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemotePermissionServer extends UnicastRemoteObject implements RemotePermissionService {

    private static final long serialVersionUID = -658799168371935240L;
    private RemotePermission remotePermission_;

    public RemotePermissionServer(RemotePermission remotePermission) throws RemoteException {
        remotePermission_ = remotePermission;
    }
    /**
     * constructor with defined port
     * used, if the default port should not be used
     *
    *=========================================
     * @param    port
     * @param    remotePermission
    */
    public RemotePermissionServer(int port, RemotePermission remotePermission)
            throws RemoteException {
        super(port);
        remotePermission_ = remotePermission;
    }

    /**
     * Testet, ob der remote permission Service erreichbar ist.
     *
    *=========================================
     * @return String
    */
    public String isAvailable() {
        return "remote permission service is available.";
    }

    /**
     * Testet, ob der angegebene Login Operator-Berechtigung besitzt.
     *
    *=========================================
     * @param    user
     * @return   boolean (true/false)
    */
    public boolean isOperator(String user) {
        return remotePermission_.isOperator(user);
    }
                            
    /**
     * Testet, ob der angegebene Login Berechtigung fuer den angegebenen
     * Client besitzt.
     *
    *========================================================
     * @param    user
     * @param    client
     * @return   boolean (true/false)
    */
   public boolean isRestoreAllowed(String user, String client) {
        return remotePermission_.isRestoreAllowed(user, client);
    }

   /**
    * Ermittelt alle Clients, fÃ¼r die der Login laut Permissions zum
    * Restore berechtigt ist.
    *
   *===================================================
    * @param    user
    * @return   String bzw. String-Array
   */
   public String getAllowedClients(String user) {
       return remotePermission_.getAllowedClients(user);

   }
   /**
    *   Gibt aktuelle CVS-Version aus.
    *=======================================
    */
    String getCVSId() {
        return "$Id: RemotePermissionServer.java,v 1.8 2008/11/21 15:26:07 dev1 Exp $";
    }

}
