package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.GregorianCalendar;

public interface RemoteTimeService extends Remote {

	public static final String SERVICENAME = "TimeService";

	/**
	 * test method
	 * @throws RemoteException 
	 */
	public String isAvailable() throws RemoteException;

	/**
	 * gibt das aktuelle Datum als GregorianCalendar zurueck
	 * @throws RemoteException 
	 */
	public GregorianCalendar currentGregorianCalendar() throws RemoteException; 

	/**
	 * gibt das aktuelle Datum mit Uhrzeit als String zurueck
	 * @throws RemoteException 
	 */
	public String currentDateTime() throws RemoteException; 

}
