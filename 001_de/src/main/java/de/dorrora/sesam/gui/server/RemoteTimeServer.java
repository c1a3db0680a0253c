package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemoteTimeService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.GregorianCalendar;

/**
 * implements the methods for getting the current date and time.
 */
public class RemoteTimeServer
    extends UnicastRemoteObject
    implements RemoteTimeService
{
    private static final long serialVersionUID = 4810136340050446376L;
    /**
     * ref. to class implementing the performing methods.
     */
    private RemoteTime remoteTime_;

    /**
     * @param remoteTime        ref. to class implementing the performing methods.
     */
    public RemoteTimeServer(RemoteTime remoteTime)
	throws RemoteException
    {
        remoteTime_ = remoteTime;
    }

    /**
     * @param port              designated port number.
     * @param remoteTime        ref. to class implementing the performing methods.
     */
    public RemoteTimeServer(
	int port,
	RemoteTime remoteTime)
	throws RemoteException
    {
        super(port);
        remoteTime_ = remoteTime;
    }
    /**
     * a meaningless method.
     * @return a reply.
     */
    @Override
    public String isAvailable()
    {
	return ("remote time service is available.");
    }

    @Override
    public GregorianCalendar currentGregorianCalendar()
    {
        return (remoteTime_.currentGregorianCalendar());
    }

    @Override
    public String currentDateTime()
    {
        return (remoteTime_.currentDateTime());
    }

    @Override
    public String getUniqueTimeStamp()
    {
        return (remoteTime_.getUniqueTimeStamp());
    }

    @Override
    public String getCurrentGLBVDay()
    {
        return (RemoteTime.getCurrentGLBVDay());
    }

    @Override
    public String getGLBVYesterday()
    {
        return (RemoteTime.getGLBVYesterday());
    }

    /**
     * @return Returns the cVS Id of this class.
     */
    String getCVSId()
    {
	return ("$Id: RemoteTimeServer.java,v 1.8 2011/12/20 10:47:49 dev2 Exp $");
    }

}
