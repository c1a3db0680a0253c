/*
 * Exposes the shared configuration reader over RMI: each remote call except isAvailable is passed
 * straight to the RemoteIni given to the constructor.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemoteIniService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

public class RemoteIniServer extends UnicastRemoteObject implements RemoteIniService {

    private static final long serialVersionUID = -2865040518367259190L;
    private RemoteIni remoteIni_;

    public RemoteIniServer(RemoteIni remoteIni) throws RemoteException {
        remoteIni_ = remoteIni;
    }

    /**
     * Exports the object on the given port; the one-argument constructor lets the RMI runtime
     * choose an anonymous port.
     */
    public RemoteIniServer(int port,RemoteIni remoteIni) throws RemoteException {
        super(port);
        remoteIni_ = remoteIni;
    }

    public String isAvailable() {
        return "remote INI Service is available.";
    }

    /**
     * Normalizes section and key in RemoteIni.get; a missing key comes back as null.
     */
    public String get(String abschnitt, String einstellung) {
        return remoteIni_.get(abschnitt,einstellung);
    }

    /**
     * Over RMI the whole table is serialized to the client on each call.
     */
    public Hashtable getHashtable(String user) {

        return remoteIni_.getHashtable(user);
    }

    public int getInternalError() {
        return remoteIni_.getInternalError();
    }

    public String getErrorText() {
        return remoteIni_.getErrorText();
    }
    /**
     *
     * @return String $Id$
     */
    String getCVSId() {
        return "$Id: RemoteIniServer.java,v 1.7 2008/11/21 15:26:07 devtwo Exp $";
    }
}
