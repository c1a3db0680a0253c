/*
 * Declares a command-execution service with an init check, an availability query, local command
 * execution with a timeout, file writing, last-exception access and a server stub.
 */
package de.dorrora.sesam.gui.client;

public interface ExeService {
	public boolean isInitSucessful();
	public String isAvailable();
	public String executeLocal(String command, int timeOut) throws java.net.SocketException,
			de.dorrora.sesam.rest.exceptions.ServiceException;
	public boolean writeFile(String filename, String data,boolean add);
	public Exception getLastException();
	public Object getServerStub();
}
