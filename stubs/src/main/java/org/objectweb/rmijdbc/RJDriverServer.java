// Stand-in for org.objectweb.rmijdbc.RJDriverServer of the RmiJdbc library (not served by Maven Central): the remote
// JDBC driver object that gui.server.RmiJdbcServer creates and binds in the RMI registry (Naming.rebind). Only what
// its caller uses: the no-argument constructor, which exports the object. It serves no JDBC calls.
package org.objectweb.rmijdbc;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RJDriverServer extends UnicastRemoteObject {

    private static final long serialVersionUID = 1L;

    public RJDriverServer() throws RemoteException {
        super();
    }
}
