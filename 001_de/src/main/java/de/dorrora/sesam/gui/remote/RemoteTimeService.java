/*
 * RMI contract exposing the server's clock as a calendar and as strings, including a unique
 * timestamp and day values, with an availability probe.
 */
package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.GregorianCalendar;

public interface RemoteTimeService extends Remote {

	final static String SERVICENAME = "TimeService";

	public String isAvailable() throws RemoteException;

	public GregorianCalendar currentGregorianCalendar() throws RemoteException;

	public String currentDateTime() throws RemoteException;

	public String getUniqueTimeStamp() throws RemoteException;

	public String getCurrentGLBVDay() throws RemoteException;

	public String getGLBVYesterday() throws RemoteException;

}
