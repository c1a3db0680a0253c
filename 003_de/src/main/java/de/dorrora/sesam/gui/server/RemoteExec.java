/*
 * Runs commands through a control service reached over TCP on port 11301. Each request is a frame
 * of NUL, user, NUL, command, NUL, and the reply is read as text lines, dropping those that
 * LogFilter matches. executeLocal picks the host from the SERVER gv_server entry of RemoteIni and
 * a fixed user, then calls executeClient, which reads the whole reply into one string.
 * executeLocalStream calls executeClient2 instead; it returns the open reader and keeps the socket
 * in streamSocket until executeClient2Close closes it. writeFile and the logger controls are local
 * helpers offered through the same interface.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.LogFilter;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.remote.RemoteExeService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.util.Random;

/**
 * RemoteExec iFace implementation
 * 
 */
public class RemoteExec implements RemoteExeService
{
	private RemoteIni remoteIni = RemoteIni.getInstance();
	private SesamLogger sesamLogger;
	static final char SP = ' ';
	/**
	 * Port used by both executeClient variants for every new connection.
	 */
	int iPort = 11301;
	/**
	 * Socket behind the reader last returned by executeClient2. A later stream call replaces it,
	 * so only the newest socket can be closed through executeClient2Close.
	 */
	private Socket streamSocket;

	public RemoteExec() {
		sesamLogger = SesamLogger.getInstance();
		sesamLogger.debug("new instance of RemoteExec()");
	}

	/**
	 * run the command in cmd as local process; the gv_server of sm.ini is used as
	 * host in executeClient (falls back to the local host name).
	 * 
	 * @param cmd
	 * @param socketTimeout
	 */
	public String executeLocal(String cmd, int socketTimeout, String encoding) throws java.net.SocketException {
		// If the entry is absent, the local host name is used; if that lookup also fails, host
		// stays null, which Socket treats as the loopback address.
		String host = remoteIni.get("SERVER", "gv_server"); //$NON-NLS-N 
		if(host == null) {
			sesamLogger.info(LocalStrings.getString("RemoteExec.kein_[SERVER]_gv_server_in_sm.ini._8")); //$NON-NLS-1N
			try {
				host = InetAddress.getLocalHost().getHostName();
				sesamLogger.info(LocalStrings.getString("RemoteExec.verwende_localhost._9")); //$NON-NLS-N				
			}
			catch (UnknownHostException e) { }
		}
		// The request runs as root, or as system when os.name starts with Windows.
		String userName = "root"; //$NON-NLS-N
		if( System.getProperty("os.name").startsWith("Windows") )
			userName =  "system"; //$NON-NLS-N
		
		return executeClient(host, userName, cmd, socketTimeout, encoding);
	}
	
	public BufferedReader executeLocalStream(String cmd, int socketTimeout, String encoding) throws java.net.SocketException {
		// The stream variant connects to this fixed host and does not use the configured
		// gv_server.
		String host = "stream-host.example"; //$NON-NLS-N 
		if(host == null) {
			sesamLogger.info(LocalStrings.getString("RemoteExec.kein_[SERVER]_gv_server_in_sm.ini._8")); //$NON-NLS-1N
			try {
				host = InetAddress.getLocalHost().getHostName();
				sesamLogger.info(LocalStrings.getString("RemoteExec.verwende_localhost._9")); //$NON-NLS-N				
			}
			catch (UnknownHostException e) { }
		}
		String userName = "root"; //$NON-NLS-N
		if( System.getProperty("os.name").startsWith("Windows") )
			userName =  "system"; //$NON-NLS-N
		host = "stream-host.example"; //$NON-NLS-1$
		return executeClient2(host, userName, cmd, socketTimeout, encoding);
	}
	
	/**
	 * run the command in cmd as local process with the default encoding.
	 * 
	 * @param cmd
	 * @param socketTimeout
	 */
	public String executeLocal(String cmd, int socketTimeout) throws java.net.SocketException {
		// Delegates using the server-wide encoding held in GUIServer.encoding.
		return executeLocal(cmd, socketTimeout, GUIServer.encoding);
	}
	
	public BufferedReader executeLocal2(String cmd, int socketTimeout) throws java.net.SocketException{
		return executeLocalStream(cmd, socketTimeout, GUIServer.encoding);
	}
	
	public boolean writeFile(String filename, String stringToWrite){
		return writeFile(filename, stringToWrite, false);
	}

	/**
	 * Creates or truncates filename, or appends to it when appendToFile is true. writeBytes keeps
	 * only the low eight bits of each char, so the text is written one byte per char with no
	 * charset applied. If opening or writing fails, the method prints a message to standard error
	 * and returns false.
	 */
	public boolean writeFile(String filename, String stringToWrite, boolean appendToFile){
		try{
			DataOutputStream o = new DataOutputStream(new FileOutputStream(filename, appendToFile));
			o.writeBytes(stringToWrite);
			o.close();		
			return true;
		}
		catch (IOException e) {
			System.err.println("Exception: I/O error trying to write " + filename);
			return false;
		}
	}

	/**
	 * opens the client socket and executes the command in cmd.
	 * 
	 * @param host
	 * @param user
	 * @param cmd
	 */
	public String executeClient( String host, String user, String cmd, int socketTimeout, String encoding)
	{
		Random r = new Random();
		int pid = 0;
		boolean isTooSmall = true;
		while(isTooSmall){
			pid = r.nextInt();
			if (pid > 999999999)
				isTooSmall = false;
		}

		String portValueString = null;
		if(portValueString!=null){
			try{
				iPort=Integer.parseInt(portValueString);
			}
			catch (NumberFormatException e) {
				sesamLogger.error(LocalStrings.getString("RemoteExec.Ung_u00FCltiger__CTRLD_Port_in_sm.ini___43")
						+ portValueString); //$NON-NLS-1$
			}
		}

		Socket socket = null;
		BufferedReader in = null;
		PrintWriter out = null;
		StringBuffer sb = new StringBuffer();
		String line = "";
		try
		{
			// socketTimeout applies to every read on this socket; 0 means reads wait without
			// limit.
			socket = new Socket(host, iPort);
			socket.setSoTimeout(socketTimeout);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName(encoding)));			
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), Charset.forName(encoding)));
			
		} catch (Exception e) {
			sesamLogger.error(
					"RemoteExec.executeClient: Couldn't create stream socket: " //$NON-NLS-N
					+ e.getMessage());
		}
		try
		{
			// Same frame as the other clients of port 11301: NUL, user, NUL, command, NUL, with
			// each part flushed.
			out.print("\0"); //$NON-NLS-N$
			out.flush();
			out.print(user);
			out.flush();
			out.print("\0"); //$NON-NLS-N$ 
			out.flush();
			out.print(cmd);		
			out.flush();
			out.print("\0"); //$NON-NLS-N$ 
			out.flush();
			// Drops the first reply character, then reads lines until the server closes the
			// connection.
			in.read();
			while ((line = in.readLine()) != null){		
                if(LogFilter.isMatching(line)){
                    // skip filtered log lines
                    continue;
                } else {
                    // Each kept line gets a trailing newline, so a reply of lines a and b is
                    // returned as a, newline, b, newline.
                    sb.append(line);
                    sb.append("\n");
                }
			}
			out.close();			
			in.close();
			socket.close();
		}
		catch (SecurityException e){
			// The handlers append the exception text to the result, so callers see it after any
			// output already read instead of receiving an exception.
			sb.append(e.toString());
			sesamLogger.warn("SecurityException: " + e.toString()); //$NON-NLS-N$
		} 
		catch (OutOfMemoryError e) {
			sb.append(e.toString());
			sesamLogger.error(LocalStrings.getString("RemoteExec.____Die_begonnene_Aktion_kann_nicht_n_63") //$NON-NLS-N
					+ LocalStrings.getString("RemoteExec.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__64") //$NON-NLS-1$
					+ LocalStrings.getString("RemoteExec.____Nicht_gen_u00FCgend_Arbeitsspeicher._65")); //$NON-NLS-1$
		} 
		catch (IOException ioe) {
			sb.append(ioe.toString());
			sesamLogger.warn("IOException: " + ioe.getMessage());
			
		} 
		catch (Exception e)	{
			sb.append(e.toString());
			sesamLogger.error("Exception: " + e.getMessage());
		}

		return sb.toString();
	}
	
	public BufferedReader executeClient2( String host, String user, String cmd, int socketTimeout, String encoding){
		Random r = new Random();
		int pid = 0;
		boolean isTooSmall = true;
		while(isTooSmall){
			pid = r.nextInt();
			if (pid > 999999999)
				isTooSmall = false;
		}

		String portValueString = null;
		if(portValueString!=null){
			try{
				iPort=Integer.parseInt(portValueString);
			}
			catch (NumberFormatException e) {
				sesamLogger.error(LocalStrings.getString("RemoteExec.Ung_u00FCltiger__CTRLD_Port_in_sm.ini___43")
						+ portValueString); //$NON-NLS-1$
			}
		}

		Socket socket = null;
		BufferedReader in = null;
		PrintWriter out = null;
		StringBuffer sb = new StringBuffer();
		String line = "";
		try
		{
			socket = new Socket(host, iPort);
			socket.setSoTimeout(socketTimeout);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName(encoding)));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), Charset.forName(encoding)));
			
		} catch (Exception e) {
			sesamLogger.error(
					"RemoteExec.executeClient: Couldn't create stream socket: " //$NON-NLS-N
					+ e.getMessage());
		}
		try
		{
			out.print("\0"); //$NON-NLS-N$
			out.flush();
			out.print(user);
			out.flush();
			out.print("\0"); //$NON-NLS-N$ 
			out.flush();
			out.print(cmd);		
			out.flush();
			out.print("\0"); //$NON-NLS-N$ 
			out.flush();
			
			// Half-closes the socket: the server sees the end of the request while the input side
			// stays open for the returned reader.
			socket.shutdownOutput();
			// Kept so that executeClient2Close can close the connection once the caller has
			// finished reading; the reader cannot be used after that.
			streamSocket = socket;
		}
		catch (SecurityException e){
			sb.append(e.toString());
			sesamLogger.warn("SecurityException: " + e.toString()); //$NON-NLS-N$
		} 
		catch (OutOfMemoryError e) {
			sb.append(e.toString());
			sesamLogger.error(LocalStrings.getString("RemoteExec.____Die_begonnene_Aktion_kann_nicht_n_63") //$NON-NLS-N
					+ LocalStrings.getString("RemoteExec.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__64") //$NON-NLS-1$
					+ LocalStrings.getString("RemoteExec.____Nicht_gen_u00FCgend_Arbeitsspeicher._65")); //$NON-NLS-1$
		} 
		catch (IOException ioe) {
			sb.append(ioe.toString());
			sesamLogger.warn("IOException: " + ioe.getMessage());
			
		} 
		catch (Exception e)	{
			sb.append(e.toString());
			sesamLogger.error("Exception: " + e.getMessage());
		}

		// The reader is returned unread, including the leading character that executeClient drops;
		// it is null if the streams could not be opened.
		return in;
	}
	
	/**
	 * Closes and forgets the stream socket, ignoring close errors; it does nothing when no socket
	 * is held.
	 */
	public void executeClient2Close(){
		if (streamSocket != null) {
			try {
				streamSocket.close();
			} catch (IOException e) { }
			streamSocket = null;
		}
	}

	/**
	 * opens the client socket and executes the command in cmd.
	 * 
	 * @param host
	 * @param user
	 * @param cmd
	 * @see de.dorrora.sesam.gui.server.RemoteExec#executeClient(String, String, String, int, String)
	 */
	public String executeClient( String host, String user, String cmd)
	{
		// A timeout of 0 makes reads block until the server responds or closes the connection.
		return executeClient( host, user, cmd, 0, GUIServer.encoding);
	}
	
	/**
	 * always reports a successful initialization
	 */
	public Boolean isInitSucessful(){
		return Boolean.TRUE;
	}
	
	public String isAvailable(){
		return("remote exec service is available.");
	}

	public String getCVSId()
	{
		return "$Id: RemoteExec.java,v 1.33.12.3 2009/07/17 11:28:02 cg Exp $"; //$NON-NLS-N$
	}
	
	public String restartLogger() throws RemoteException{
		SesamLogger sesamLogger = SesamLogger.getInstance();
		// Resets the shared logger instance and always returns null.
		sesamLogger.resetInstance();
		return null;
	}
	
	public String pauseLogger() throws RemoteException{
		SesamLogger sesamLogger = SesamLogger.getInstance();
		// Pauses the shared logger and always returns null.
		sesamLogger.pauseLogger();
		return null;
	}

}
