/*
 * Runs commands and writes files for the GUI server, either as local operating-system processes or
 * by sending a request to a control daemon over a socket. Most string commands go through
 * executeClient, which splits them into an argument list and passes it to executeClientOld and
 * then executeProcess, which returns the captured output in an ExeInfo. executeWriteProcess
 * instead pipes a string into a process's standard input while the inner RunCommand and
 * ErrorStreamThread classes drain its output streams on their own threads. The doExec flag, fixed
 * at construction, turns every write and process launch into a no-op that reports success, and
 * process calls then record their unexecuted ExeInfo in lastCommand.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.remote.RemoteExeService;
import de.dorrora.sesam.io.SystemCommandExecutor;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.server.impl.GUIServerImpl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import org.apache.commons.io.IOUtils;

/**
 * Remote- Services gehören zu den grundlegenden Methoden des verteilten Rechnens
 * RPCS
 */
public class RemoteExec implements RemoteExeService, ExeService {

	/**
	 * Source of the [SERVER] gv_server entry that executeLocal and executeLocalOld use as the
	 * target host.
	 */
	private RemoteIni                 remoteIni = RemoteIni.getInstance();

	/** Eigener Logger */
	private ContextLogger log       = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);

	/**
	 * Set only on the doExec == false paths, so it holds the most recent skipped process request;
	 * it stays null until such a call happens.
	 */
	private ExeInfo lastCommand = null;
	/**
	 * When false, writeFile and write return true without touching the disk, and the process
	 * methods return their ExeInfo without running anything.
	 */
	private boolean doExec = true;

	public RemoteExec(boolean doExec) {
		String method = "RemoteExec";
		this.doExec = doExec;
		log.debug(method, "new instance of RemoteExec()");
	}

	/*
	 * The older forms of the 003 copy, which RemoteExeServer and the older GUI servers call
	 * (moved in from there).
	 */

	/** The port of the client's control daemon that executeClient2 connects to. */
	int iPort = 11301;

	/**
	 * Defaults to really executing commands and writing files.
	 */
	public RemoteExec() {
		this(true);
	}

	public boolean writeFile(String filename, String stringToWrite) {
		return writeFile(filename, stringToWrite, false);
	}

	/**
	 * Uses timeout 0 and the server-wide encoding, then follows the quote-splitting path of the
	 * five-argument executeClient.
	 */
	public String executeClient(String host, String user, String cmd) throws ServiceException {
		return executeClient(host, user, cmd, 0, GUIServerImpl.encoding);
	}

	/**
	 * Picks the user "root", or "system" when the JVM runs on Windows, and returns the daemon's
	 * reply stream from executeClient2 instead of a finished string.
	 */
	public BufferedReader executeLocalStream(String cmd, int socketTimeout, String encoding) throws java.net.SocketException {
		String host = "stream-host.example"; //$NON-NLS-N 
		if(host == null) {
			SesamLogger.getInstance().info(LocalStrings.getString("RemoteExec.kein_[SERVER]_gv_server_in_sm.ini._8")); //$NON-NLS-1N
			try {
				host = InetAddress.getLocalHost().getHostName();
				SesamLogger.getInstance().info(LocalStrings.getString("RemoteExec.verwende_localhost._9")); //$NON-NLS-N				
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
	 * Opens a socket to iPort on the host and sends one NUL-framed request: NUL, user, NUL,
	 * command, NUL. It returns a reader over the reply, which the caller must read and close. A
	 * socketTimeout of 0 means reads block without limit, as java.net.Socket defines. The same
	 * named charset encodes the request and decodes the reply; an unknown name makes
	 * Charset.forName throw, which the first catch logs.
	 */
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
				SesamLogger.getInstance().error(LocalStrings.getString("RemoteExec.Ung_u00FCltiger__CTRLD_Port_in_sm.ini___43")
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
			// Socket creation, timeout and stream setup share one try, so a failure in any of them
			// leaves in as null and logs the cause.
			socket = new Socket(host, iPort);
			socket.setSoTimeout(socketTimeout);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName(encoding)));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), Charset.forName(encoding)));
			
		} catch (Exception e) {
			SesamLogger.getInstance().error(
					"RemoteExec.executeClient: Couldn't create stream socket: " //$NON-NLS-N
					+ e.getMessage());
		}
		try
		{
			// Each field is flushed separately so the daemon receives the NUL separators in this
			// exact order.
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
			
			// Half-closes the socket: the daemon sees the end of the request while the reply can
			// still be read through in.
			socket.shutdownOutput();
		}
		catch (SecurityException e){
			sb.append(e.toString());
			SesamLogger.getInstance().warn("SecurityException: " + e.toString()); //$NON-NLS-N$
		} 
		catch (OutOfMemoryError e) {
			sb.append(e.toString());
			SesamLogger.getInstance().error(LocalStrings.getString("RemoteExec.____Die_begonnene_Aktion_kann_nicht_n_63") //$NON-NLS-N
					+ LocalStrings.getString("RemoteExec.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__64") //$NON-NLS-1$
					+ LocalStrings.getString("RemoteExec.____Nicht_gen_u00FCgend_Arbeitsspeicher._65")); //$NON-NLS-1$
		} 
		catch (IOException ioe) {
			sb.append(ioe.toString());
			SesamLogger.getInstance().warn("IOException: " + ioe.getMessage());
			
		} 
		catch (Exception e)	{
			sb.append(e.toString());
			SesamLogger.getInstance().error("Exception: " + e.getMessage());
		}

		// Null when the connection could not be set up.
		return in;
	}

	/**
	 * Resets the shared SesamLogger; the returned string is null.
	 */
	public String restartLogger() throws RemoteException {
		SesamLogger.getInstance().resetInstance();
		return null;
	}

	public String pauseLogger() throws RemoteException {
		SesamLogger.getInstance().pauseLogger();
		return null;
	}

	/**
	 * Targets the gv_server host, or the local host name when that entry is missing; the host
	 * stays null if the local name cannot be resolved either.
	 */
	@Override
	public String executeLocal(String cmd, int socketTimeout, String encoding) throws SocketException, ServiceException {
		String method = "executeLocal";

		String host = remoteIni.get("SERVER", "gv_server");
		if (host == null) {
			log.info(method, LocalStrings.getString("RemoteExec.kein_[SERVER]_gv_server_in_sm.ini._8")); //$NON-NLS-1$
			try {
				host = InetAddress.getLocalHost().getHostName();
				log.info(method, LocalStrings.getString("RemoteExec.verwende_localhost._9")); //$NON-NLS-1$
			} catch (UnknownHostException e) { }
		}

		String userName = "root";

		if (System.getProperty("os.name").startsWith("Windows")) {
			userName = "system";
		}

		SepVersion.getVersion();
		// matches() must cover the whole string, so this fires only for commands that start with
		// sm_gui_request, contain an S later and contain get_policy. Example: "sm_gui_request S
		// sm_setup get_policy" becomes "sm_setup get_policy". Such a command must also contain
		// "sm_setup", otherwise substring(-1) throws StringIndexOutOfBoundsException.
		if (cmd.matches("sm_gui_request.*S.*") && cmd.contains("get_policy")) {
			// workaround invalid command mit sync=S und sm_gui_request
			log.info(method, "Invalid Command mit sync=S and sm_gui_request, cut sm_gui_request from command");
			cmd = cmd.substring(cmd.indexOf("sm_setup"));
		}

		return executeClient(host, userName, cmd, socketTimeout, encoding);


	}

	/**
	 * Takes an argument list that is already split, so no quote splitting happens and no user is
	 * chosen.
	 */
	public String executeLocalOld(List<String> cmd, int socketTimeout, String encoding) throws ServiceException {
		String method = "executeLocalOld";

		String host = remoteIni.get("SERVER", "gv_server");
		if (host == null) {
			log.info(method, LocalStrings.getString("RemoteExec.kein_[SERVER]_gv_server_in_sm.ini._8")); //$NON-NLS-1$
			try {
				host = InetAddress.getLocalHost().getHostName();
				log.info(method, LocalStrings.getString("RemoteExec.verwende_localhost._9")); //$NON-NLS-1$
			} catch (UnknownHostException e) { }
		}

		return executeClientOld(host, cmd, socketTimeout, encoding);

	}

	@Override
	public String executeLocal(String cmd, int socketTimeout) throws SocketException,
	ServiceException {
		return executeLocal(cmd, socketTimeout, GUIServerImpl.encoding);
	}

	/**
	 * writeBytes writes only the low eight bits of each char, so text is stored correctly only
	 * when every character fits in one byte. appendToFile chooses between appending and
	 * truncating; an IOException is reported as false.
	 */
	@Override
	public boolean writeFile(String filename, String stringToWrite, boolean appendToFile) {

		if (!doExec) {
			return true;
		}

		try {
			DataOutputStream o = new DataOutputStream(new FileOutputStream(filename, appendToFile));
			o.writeBytes(stringToWrite);
			o.close();
		} catch (IOException e) {
			System.err.println("Exception: I/O error trying to write " + filename); //$NON-NLS-1$
			return false;
		}

		return true;
	}

	/**
	 * Returns only the captured standard output and drops the exit code and stderr.
	 */
	public String executeClientOld(String host, List<String> cmd, int socketTimeout, String encoding)  throws ServiceException {
		ExeInfo info = executeProcess(host, cmd, socketTimeout, encoding);
		return info.getRetVal();
	}

	public ExeInfo executeProcess(String host, List<String> cmd, int socketTimeout, String encoding) throws ServiceException {
		return executeProcess(host, cmd, socketTimeout, encoding, (String)null, false, null, null, null);
	}

	/**
	 * Neither host nor socketTimeout is read: the list runs as a local process through
	 * SystemCommandExecutor, which receives input as its standard input. IOException and
	 * InterruptedException are printed rather than rethrown, so callers see the sentinel exit code
	 * instead. On success the ExeInfo carries the exit code, stderr text, stdout text if present,
	 * and the raw stdout bytes.
	 */
	@Deprecated
	public ExeInfo executeProcess(String host, List<String> cmd, int socketTimeout, String encoding, String input,
			boolean streamOutput, String logToFile, String sessionId, String txId) throws ServiceException {
		String method = "executeProcess";

		ExeInfo data = new ExeInfo();
		data.setCommand(cmd);
		data.setInput(input);

		if (!doExec) {
			lastCommand = data;
			return data;
		}

		log.info(method, String.format("executeProcess: command [%s], encoding [%s]", data.getQuotedCommand(), encoding));

		SystemCommandExecutor commandExecutor = new SystemCommandExecutor(cmd, encoding, streamOutput, logToFile);

		// Sentinel exit code that remains when executeCommand throws before returning a real exit
		// code.
		int result = -99;

		try {
			result = commandExecutor.executeCommand(input);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		String stdout = commandExecutor.getStandardOutputFromCommand();
		String stderr = commandExecutor.getStandardErrorFromCommand();

		data.setExitCode(result);
		data.setErrorMessage(stderr.toString());
		// retVal is set only when the executor produced stdout text.
		if (stdout != null) {
			data.setRetVal(stdout.toString());
		}

		byte[] outputAsByteArray = commandExecutor.getStandardOutputAsByte();
		data.setOutputAsByteArray(outputAsByteArray);


		return data;
	}

	/**
	 * Same flow as the deprecated overload, but output is handed to consumer.consume as it
	 * arrives, and no callback is passed when consumer is null.
	 */
	public ExeInfo executeProcess(String host, List<String> cmd, int socketTimeout, String encoding, String input,
			String logToFile, StreamOutputConsumer consumer) throws ServiceException {
		String method = "executeProcess";

		ExeInfo data = new ExeInfo();
		data.setCommand(cmd);
		data.setInput(input);

		if (!doExec) {
			lastCommand = data;
			return data;
		}

		log.info(method, String.format("executeProcess: command [%s], encoding [%s]", data.getQuotedCommand(), encoding));

		SystemCommandExecutor commandExecutor = new SystemCommandExecutor(cmd, encoding, logToFile, consumer == null ? null : consumer::consume);

		int result = -99;

		try {
			result = commandExecutor.executeCommand(input);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		String stdout = commandExecutor.getStandardOutputFromCommand();
		String stderr = commandExecutor.getStandardErrorFromCommand();

		data.setExitCode(result);
		data.setErrorMessage(stderr.toString());
		if (stdout != null) {
			data.setRetVal(stdout.toString());
		}

		byte[] outputAsByteArray = commandExecutor.getStandardOutputAsByte();
		data.setOutputAsByteArray(outputAsByteArray);


		return data;
	}

	/**
	 * Drains a stream until end of file, keeping the exact bytes in bos and a char per byte in sb.
	 * sb therefore matches the stream only for single-byte text. The thread it runs on is the one
	 * created in start(), so callers must join thread, not this object.
	 */
	class RunCommand extends Thread
	{
		private BufferedReader   br       = null;
		private InputStream      is       = null;
		private StringBuffer     sb       = new StringBuffer();
		private Thread           thread   = null;
		private ByteArrayOutputStream  bos    = new ByteArrayOutputStream();

		public RunCommand(java.io.InputStream is, String encoding)
		{
			this.is = is;
			if (encoding != null) {
				br = new BufferedReader(new InputStreamReader(is, Charset.forName(encoding)));
			} else {
				br = new BufferedReader(new InputStreamReader(is));
			}
		}

		@Override
		public void start()
		{
			// run() executes on this new Thread wrapping the object; the RunCommand thread itself
			// is never started.
			thread = new Thread(this);
			thread.start();
		}

		@Override
		public void run()
		{
			String method = "run";
			try
			{
				int c;
				// read from input stream until it runs out.
				while ((c = is.read()) >= 0)
				{
					bos.write(c);
					sb.append((char) c);
				}
				// The whole output is logged once, after the stream ends.
				log.info(method, sb.toString());
				is.close();
			}
			catch (Exception e)
			{
				log.error(method, e);
			}
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		public String getRetVal() {
			return sb.toString();
		}

		/**
		 * Returns the exact bytes read so far.
		 */
		byte[] getRetValAsCharArray() {
			return bos.toByteArray();
		}
	}
	/**
	 * Starts the command, writes fileContent to its standard input and waits for it to finish. The
	 * returned ExeInfo holds the exit code and stderr text; stdout goes only to the log through
	 * RunCommand.
	 */
	public ExeInfo executeWriteProcess(List<String>cmd, String fileContent) {
		String method = "executeWriteProcess";
		ExeInfo data = new ExeInfo();
		data.setCommand(cmd);

		if (!doExec) {
			lastCommand = data;
			return data;
		}

		log.info(method, String.format("Process started [command=%s]", data.getQuotedCommand()));

		String encoding = GUIServerImpl.encoding;

		// Stays 2 when the process cannot be started or when waitFor is interrupted.
		int retsbcValue = 2;
		ProcessBuilder pb = new ProcessBuilder(cmd);
		// Keeps stderr separate so ErrorStreamThread can collect it apart from stdout.
		pb.redirectErrorStream(false);
		Process p = null;
		try {
			p = pb.start();
		} catch (IOException e1) {
			e1.printStackTrace();
			data.setExitCode(retsbcValue);
			data.setErrorMessage(e1.getMessage());
			return data;
		}
		InputStream is = p.getInputStream();
		InputStream errIs = p.getErrorStream();
		OutputStream os = p.getOutputStream();
		BufferedReader br = null;
		BufferedReader errBr = null;
		if (encoding != null) {
			br = new BufferedReader(new InputStreamReader(is, Charset.forName(encoding)));
			errBr = new BufferedReader(new InputStreamReader(errIs, Charset.forName(encoding)));
		} else {
			br = new BufferedReader(new InputStreamReader(is));
			errBr = new BufferedReader(new InputStreamReader(errIs));
		}
		StringReader buf = new StringReader(fileContent);
		BufferedReader in = new BufferedReader(buf);

		int b = 0;
		ErrorStreamThread errorStreamThread = new ErrorStreamThread(errBr);
		// Both readers start before any input is written, so a process that fills its output pipes
		// cannot block while this thread is still writing.
		errorStreamThread.start();
		RunCommand outLogger = new RunCommand(is, encoding);
		outLogger.start();
		try {
			// read() returns one char at a time and write() keeps only its low eight bits.
			while ((b = in.read()) != -1) {
				os.write(b);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			buf.close();
			try {
				os.flush();
				// Closing standard input signals end of file, which many commands wait for before
				// they exit.
				os.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		// waiting for end of process
		try {
			retsbcValue = p.waitFor();
			// Joins the inner thread because RunCommand.start() runs the work on a separate
			// Thread.
			outLogger.thread.join();
			errorStreamThread.join();
		} catch (InterruptedException e) {
		} finally {
			try {
				br.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		data.setExitCode(retsbcValue);
		// Safe to read here because the join above guarantees the stderr reader has finished.
		data.setErrorMessage(errorStreamThread.getErrorMessage());

		log.info(method, String.format("Process finished: [command=%s, exitcode=%s]", data.getQuotedCommand(), data.getExitCode()));

		return data;
	}

	/**
	 * Collects stderr line by line with "\n" endings and echoes each line to System.err. An
	 * IOException simply ends the loop, keeping the lines read so far.
	 */
	class ErrorStreamThread extends Thread
	{
		private String line;
		private StringBuffer sbErrorLog =new StringBuffer();
		private BufferedReader errBr = null;

		public ErrorStreamThread(BufferedReader errBr)
		{
			this.errBr = errBr;
		}

		@Override
		public void run()
		{
			try
			{
				while ((line = errBr.readLine()) != null)
				{
					sbErrorLog.append(line+"\n");
					System.err.println(line);
				}
			}
			catch (IOException e)
			{
			}
		}
		public String getErrorMessage() {
			return sbErrorLog.toString();
		}
	}

	/**
	 * Splits only at double-quote characters, trimming each piece and dropping empty ones, so
	 * spaces outside quotes do not split. Example: sm_cmd "a b" c gives sm_cmd, a b and c, while
	 * ls -l stays the single argument "ls -l".
	 */
	@Override
    @Deprecated
	public String executeClient(String host, String user, String cmd,
			int socketTimeout, String encoding) throws ServiceException {
		List<String> lCommand = new ArrayList<>();
		StringTokenizer st = new StringTokenizer(cmd, "\"");
		while(st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if (token.length() > 0) {
				lCommand.add(token);
			}

		}

		return executeClientOld(host, lCommand, socketTimeout, encoding);

	}

	/**
	 * Unboxes to true.
	 */
	@Override
	public boolean isInitSucessful() {
		return Boolean.TRUE;
	}

	@Override
	public String isAvailable() {
		return "remote exec service is available.";
	}



	/**
	 * Raw-list overload that uses the server-wide encoding.
	 */
	public String executeLocal(List cmd, int socketTimeout) throws SocketException, ServiceException {
		return executeLocalOld(cmd, socketTimeout, GUIServerImpl.encoding);
	}

	/**
	 * Appends the bytes unchanged to the file. closeQuietly in finally closes the stream if write
	 * threw before the explicit close.
	 */
	private boolean write(File file, byte[] bytes) {
		if (!doExec) {
			return true;
		}
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(new FileOutputStream(file, true));
			dos.write(bytes);
			dos.close();
		} catch (IOException e) {
			System.err.println("Exception: I/O error trying to write " + file.getName()); //$NON-NLS-1$
			return false;
		} finally {
			IOUtils.closeQuietly(dos);
		}
		return true;
	}

	@Override
	public Exception getLastException() {
		return null;
	}

	@Override
	public Object getServerStub() {
		return null;
	}

	/**
	 * Lets callers inspect what would have run when doExec is false.
	 */
	public ExeInfo getLastCommand() {
		return lastCommand;
	}
}
