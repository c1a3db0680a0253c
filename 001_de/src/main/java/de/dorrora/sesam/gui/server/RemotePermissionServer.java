package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemotePermissionService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;

/**
 * implements the methods for checking user permissions.
 */
public class RemotePermissionServer
    extends UnicastRemoteObject
    implements RemotePermissionService
{
    private static final long serialVersionUID = -658799168371935240L;
    /**
     * ref. to class implementing the performing methods.
     */
    private RemotePermission remotePermission_;

    /**
     * @param remotePermission  ref. to class implementing the performing methods.
     */
    public RemotePermissionServer(RemotePermission remotePermission)
	throws RemoteException
    {
        remotePermission_ = remotePermission;
    }

    /**
     * @param port              designated port number.
     * @param remotePermission  ref. to class implementing the performing methods.
     */
    public RemotePermissionServer(
	int port,
	RemotePermission remotePermission)
	throws RemoteException, SQLException
    {
        super(port);
        remotePermission_ = remotePermission;
    }

    /**
     * a meaningless method.
     * @return a reply.
     */
    @Override
    public String isAvailable()
    {
	return ("remote permission service is available.");
    }

    @Override
    public boolean isOperator(String user)
    {
        return (remotePermission_.isOperator(user));
    }

    @Override
    public boolean isRestoreAllowed( String user, String client )
    {
        return (remotePermission_.isRestoreAllowed(user, client));
    }

    @Override
    public String getAllowedClients(String user) throws SQLException
    {
        return (remotePermission_.getAllowedClients(user));
    }

    /**
     * @return Returns the CVS Id of this class.
     */
    String getCVSId()
    {
	return ("$Id: RemotePermissionServer.java,v 1.9 2012/02/22 13:32:02 dev1 Exp $");
    }

}
