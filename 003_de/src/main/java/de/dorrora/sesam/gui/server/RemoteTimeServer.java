/*
 * A remote endpoint for the time service: constructing it exports the object over RMI. Each remote
 * method then either answers directly or delegates to the wrapped RemoteTime.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemoteTimeService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.GregorianCalendar;

/**
 * RemoteTimeServer provides the remote function.
 * 
 */
public class RemoteTimeServer extends UnicastRemoteObject implements RemoteTimeService {
	private static final long serialVersionUID = 4810136340050446376L;
	private RemoteTime remoteTime_;

	public RemoteTimeServer(RemoteTime remoteTime) throws RemoteException {
		super();
		remoteTime_ = remoteTime;
	}

	/**
	 * Exports the object on the given port. The other constructor leaves the port choice to RMI.
	 */
	public RemoteTimeServer(int port, RemoteTime remoteTime) throws RemoteException {
		super(port);
		remoteTime_ = remoteTime;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see RemoteTimeService#isAvailable()
	 */
	public String isAvailable() {
		// Answers directly instead of delegating, with the same text RemoteTime returns.
		return "remote time service is available.";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see RemoteTimeService#currentGregorianCalendar()
	 */
	@Override
	public GregorianCalendar currentGregorianCalendar() {
		// currentGregorianCalendar and currentDateTime are static in RemoteTime, so their results
		// do not depend on which instance is held.
		return remoteTime_.currentGregorianCalendar();
	}

	@Override
	public String currentDateTime() {
		return remoteTime_.currentDateTime();
	}

	String getCVSId() {
		return "$Id: RemoteTimeServer.java,v 1.6 2008/11/21 15:26:07 jdoe Exp $";
	}

}
