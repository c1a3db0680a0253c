/*
 * Declares a command-execution service: run commands locally or on a named client with a timeout
 * and an extra response string, write a file, expose the server stub, pause or restart a logger,
 * and report the last exception.
 */
package de.dorrora.sesam.gui.client;

import java.io.BufferedReader;
import java.net.SocketException;

public interface ExeService {

	// methods
	public boolean isInitSucessful();
	public String isAvailable();
	public String executeLocal(String command, int timeOut) throws SocketException; 
	public String executeLocal(String cmd, int timeOut,
			String response) throws SocketException;
	/**
	 * Takes the same arguments as the String overload above but returns a reader, so the caller
	 * consumes the output itself.
	 */
	public BufferedReader executeLocal2(String cmd, int timeOut,
			String response) throws SocketException;
	public String executeClient(String client, String command, String workdir);
	public String executeClient(String client, String command, String workdir, 
			int timeout, String response);
	public boolean writeFile(String filename, String content);
	public Exception getLastException();
	public Object getServerStub();
	public String restartLogger() throws Exception;
	public String pauseLogger() throws Exception;
}
