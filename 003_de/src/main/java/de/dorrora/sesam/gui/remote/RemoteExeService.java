/*
 * RMI interface for running commands on the server or on a named client, reading command output as
 * a stream, writing text files, and pausing or restarting a logger; each method declares
 * RemoteException, as Java RMI requires.
 */
package de.dorrora.sesam.gui.remote;

import java.io.BufferedReader;
import java.net.SocketException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteExeService extends Remote {
	/**
	 * Name of this Service
	 */
	public static final String SERVICENAME= "ExeService";
	
	String isAvailable() throws RemoteException;

	String executeLocal(String command, int timeout) throws RemoteException,
			SocketException;

	String executeLocal(String command, int timeout, String workDir)
			throws RemoteException, SocketException;

	/**
	 * 
	 * @param command
	 * @param timeout
	 * @param workDir
	 * @return BufferedReader
	 * @throws RemoteException
	 * @throws SocketException
	 */
	BufferedReader executeLocalStream(String command, int timeout, String workDir) throws RemoteException, SocketException;
	
	String executeClient(String client, String command, String workDir,
			int timeout, String input) throws RemoteException;

	/**
	 * Shorter overload of executeClient, without the timeout and the input string.
	 */
	String executeClient(String client, String command, String workDir)
			throws RemoteException;

	boolean writeFile(String fileName, String content) throws RemoteException;

	/**
	 * Both logger methods also declare Throwable, so callers must catch it.
	 */
	String restartLogger() throws RemoteException, Throwable;

	String pauseLogger() throws RemoteException, Throwable;
}
