package de.dorrora.sesam.gui.client;

import java.net.SocketException;
import java.util.List;

/**
 * JAVA COMMAND INNER INTERFACE:
 * Definiert alle Befehle für die externen lokal auszuführenden Prozesse.
 *
 */
public interface ExeService {

	/**
	 * Returns initialization status
	 * @return init-flag
	 */
	public boolean isInitSucessful();
	/**
	 * Tests the connection to the Server 
	 * @return null if successful else Error message
	 */
	public String isAvailable();

	/**
	 * FUEHRT EINEN PROZESSAUFRUF (AUFFORDERUNG ZUR PROZESSBEENDIGUNG, KEINE ANTWORT) AUF DEM LOKALEN SYSTEM (DER PROZESS IST BEI CTR Z UNABHAENGIG VON GUI) AUS:
	 * 
	 * @param command Full command
	 * @param waitmsec wait time after process start
	 * @return null if okay otherwise error message
	 */
	public String executeLocal(String command, int waitmsec) throws SocketException;

	/**
	 * FUEHRT EINEN PROZESSAUFRUF (dh. AUFFORDERUNG ZUR PROZESSBEENDIGUNG, KEINE ANTWORT) AUF DEM LOKALEN SYSTEM (DER PROZESS SOLL BEI CTR Z UNABHAENGIG VON GUI weiterlaufen) AUS:
	 * 
	 * @param commands List of commandtokens (including \")
	 * @param waitmsec wait time after process start
	 * @return null if okay otherwise error message
	 */
	public String executeLocal(List<String> commands, int waitmsec) throws SocketException;

	/**
	 * FUEHRT EINEN PROZESSAUFRUF (dh. AUFFORDERUNG ZUR PROZESSBEENDIGUNG, KEINE ANTWORT) AUF DEM LOKALEN SYSTEM (DER PROZESS SOLL BEI CTR Z UNABHAENGIG VON GUI weiterlaufen) AUS:
	 * 
	 * @param commands List of commandtokens (including \")
	 * @param waitmsec wait time after process start
	 * @param input Input to pipeline the process via stdin
	 * @return null if okay otherwise error message
	 * @throws SocketException
	 */
	public String executeLocal(List<String> commands, int waitmsec, String input) throws SocketException;

	/**
	 * FUEHRT EINEN PROZESSAUFRUF (AUFFORDERUNG ZUR PROZESSBEENDIGUNG, KEINE ANTWORT) MIT EINEM AGENTEN ALS SERVER AUS:
	 * 
	 * @param clientname The agent host
	 * @param user username to start the process
	 * @param command Full command
	 * @return null if okay otherwise agentresponse
	 */
	public String executeClient(String clientname, String user, String command);

	/**
	 * FUEHRT EINEN PROZESSAUFRUF (AUFFORDERUNG ZUR PROZESSBEENDIGUNG, KEINE ANTWORT) MIT EINEM AGENTEN ALS SERVER AUS:
	 * 
	 * @param clientname The agent host
	 * @param user username to start the process
	 * @param command Full command
	 * @param waitmsec wait time after process start
	 * @param passphrase An agent passphrase to failsafe connection
	 * @return null if okay otherwise agentresponse
	 */
	public String executeClient(String clientname, String user, String command, int waitmsec, String passphrase);
	
	/**
	 * WRITES A FILE
	 * 
	 * @param target Full path to file
	 * @param content Content to write
	 */
	public boolean writeFile(String target, String content);

	/**
	 * Returns the last exception on case of return != null
	 */
	public Exception getLastException();

	/**
	 * Returns the server stub to make specialized calls.
	 * @return the server stub
	 */
	public Object getServerStub();

	/**
	 * Declared to throw Exception, unlike executeLocal, which throws only SocketException. Every
	 * caller must catch or declare it. The meaning of the returned String is not defined here.
	 */
	public String pauseLogger() throws Exception; 

	/**
	 * Same contract as pauseLogger: any Exception may propagate to the caller.
	 */
	public String restartLogger() throws Exception; 
}
