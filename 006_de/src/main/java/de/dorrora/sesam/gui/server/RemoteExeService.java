package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.net.SocketException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface for executing a command on the SEP Sesam Server
 */

public interface RemoteExeService extends Remote {

	/**
	 * executes a command and waits for the result on the local machine (server)
	 *
	 * @param command
	 *            the command to execute
	 * @param socketTimeout
	 *            the timeout for waiting for the return value
	 * @return the command's output as a string
	 * @throws ServiceException
	 */
	public String executeLocal(String command, int socketTimeout) throws RemoteException, SocketException, ServiceException;

	/**
	 * executes a command and waits for the result on the local machine (server)
	 *
	 * @param command
	 *            the command to execute
	 * @param socketTimeout
	 *            the timeout for waiting for the return value
	 * @param encoding
	 *            for the Strings
	 * @return the command's output as a string
	 * @throws ServiceException
	 */
	public String executeLocal(String command, int socketTimeout, String encoding) throws RemoteException, SocketException, ServiceException;

	/**
	 * executes a command on a client and waits for the result
	 *
	 * @param client
	 *            the machine to execute the command on
	 * @param user
	 *            the user to execute the command as
	 * @param command
	 *            the command to execute
	 * @param socketTimeout
	 *            the timeout for waiting for the return value
	 * @param encoding
	 *            the encoding of Strings
	 * @return the command's output as a string
	 * @throws ServiceException
	 */
	public String executeClient(String client, String user, String command, int socketTimeout, String encoding) throws RemoteException, ServiceException;

}
