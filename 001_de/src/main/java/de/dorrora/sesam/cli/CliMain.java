/*
 * Runs backup-server administration commands from a command line, either by forwarding the whole
 * argument list to a remote server (client mode) or by executing it locally (server mode). runCli
 * parses options with GNU Getopt until it meets the first plain word, the action, and then
 * dispatches on it. An action method reads the object type and name from the same shared parser,
 * lets initialiseCli build the matching static handler, and calls that handler with an operation
 * code so it can read the remaining options. main maps thrown exceptions to exit codes, while
 * executeCliFromServer captures all output into a CliRMIData for a remote caller. Connection,
 * logger, mode flags and handlers are static and shared by every instance in the JVM.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.cajo.CajoCliAccess;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.ClientRole;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.SesamLoggerLevels;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.server.RemoteInfo;
import de.dorrora.sesam.gui.server.communication.CurlDataAccess;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Level;
import org.xbill.DNS.Address;

public class CliMain {

	private static final Object					OBJECT				= "object";

	/**
	 * Shared server connection built by makeLocalDBConns from argGUIServer and argPort; every
	 * handler created in initialiseCli receives it, so connectDB must run before any handler is
	 * built.
	 */
	private static LocalDBConns					localDBConns;

	/**
	 * Server host set by -s or -S; while it is null, checkConnection reports false and connectDB
	 * refuses to connect.
	 */
	private static String						argGUIServer;

	/**
	 * Server port, 11401 unless -p or -P gives another; the value goes through Integer.parseInt,
	 * so "-p abc" throws NumberFormatException, which main reports as
	 * "exception=NumberFormatException" with exit code 8.
	 */
	private static int							argPort				= 11401;

	/**
	 * Created once and then kept: initialiseLogLevelFromArgs builds a console logger at the -v
	 * level, while getSesamLogger and executeCliFromServer build the default instance, and
	 * whichever runs first decides the logger for the rest of the JVM.
	 */
	private static SesamLogger					sesamLogger;

	/**
	 * Name of the object the current action targets; action methods and the parse helpers set it,
	 * handlers may set it through setObjectName, and a non-null value makes main and the server
	 * overload of runCli print a STATUS=SUCCESS line.
	 */
	private String								objectName;

	/**
	 * Single parser shared by runCli, the action methods and the handlers; each reader continues
	 * from the token where the previous one stopped, so the order of getopt calls decides which
	 * word each one gets.
	 */
	private	Getopt 								argParser 			= null;

	/**
	 * Last option argument read from the parser; after an action method has run its first getopt
	 * it holds the object type word (for example "client").
	 */
	private String 								currentString 		= null;

	protected boolean 							interactiveMode 	= false;

	/**
	 * Path given with -f; when it is set, the action branch of runCli returns without running
	 * doAction.
	 */
	private String 								commandFile;

	/**
	 * User name passed in by the server overload of runCli, or filled by fillGlobals from the
	 * user.name system property when none was given.
	 */
	private String								user				= null;

	/**
	 * When true, CliHelp is switched to its curl help text and the user role check in runCli is
	 * skipped.
	 */
	private boolean								useCurlHelpFile;

	/**
	 * Client address reported by the remote caller; a non-null value triggers determineUserRole
	 * before the action runs.
	 */
	private String								clientIp;

	private String								clientName;

	/**
	 * Defaults to the console; the server overload of runCli replaces both streams with in-memory
	 * ones so handler output ends up in the CliRMIData returned to the caller.
	 */
	private PrintStream							cliOutputStream		= System.out;

	private PrintStream							cliErrorStream		= System.err;

	/**
	 * Static, so it holds for every later run in the same JVM; true means commands execute here
	 * instead of being forwarded. It is set by the server overload of runCli, by
	 * executeCliFromServer and by the "update" action.
	 */
	private static boolean						serverMode			= false;

	/**
	 * These handler fields stay null until initialiseCli builds the one that matches the object
	 * word; an action method may only call a handler after initialiseCli has run for its object,
	 * and each new call replaces the earlier instance.
	 */
	private static CliClient					cliClient			= null;

	private static CliTask 						cliTask 			= null;

	private static CliTaskGroup					cliTaskGroup 		= null;

	private static CliTaskEvent 				cliTaskEvent 		= null;

	private static CliTaskGroupRelation			cliTaskGroupRelation = null;

	private static CliSchedule 					cliSchedule 		= null;

	private static CliLocations 				cliLocations 		= null;

	private static CliMigrationEvent 			cliMigrationEvent 	= null;

	private static CliRestoreEvent				cliRestoreEvent 	= null;

	private static CliMigrationTask 			cliMigrationTask 	= null;

	private static CliRestoreTask				cliRestoreTask 		= null;

	private static CliCommands					cliCommand 			= null;

	private static CliInventory					cliInventory 		= null;

	private static CliMedia 					cliMedia 			= null;

	private static CliMediaPool 				cliMediaPool 		= null;

	private static CliDriveGroup 				cliDriveGroup 		= null;

	private static CliHwDrive 					cliHwDrive 			= null;

	private static CliHwLoader 					cliHwLoader 		= null;

	private static CliInterface 				cliInterface 		= null;

	private static CliUpdate 					cliUpdate 			= null;

	private static CliCommandEvent 				cliCommandEvent 	= null;

	private static CliMailer 					cliMailer 			= null;

	private static CliMediapoolEvent 			cliMediaPoolEvent 	= null;

	private static CliLoaderDevice 				cliLoaderDevice 	= null;

	private static CliShortcuts					cliShortcuts 		= null;

	private static CliRestart 					cliRestart 			= null;

	private static CliResults 					cliResults 			= null;

	private static CliDataStore 				cliDataStore 		= null;

	private static CliVMAccess 					cliVMAccess 		= null;

	private static CliBrowser 					cliBrowser 			= null;

	private static CliLog 						cliLog 				= null;

	private static CliNotification 				cliNotification 	= null;
	
	private static CliResetCBT					cliResetCBT			= null;

	/**
	 * Target of the console logger; using stderr keeps log lines apart from the STATUS lines
	 * written to stdout.
	 */
	private static OutputStream					defaulOutputStream	= System.err;

	/**
	 * Rebuilt for each action word in runCli; missing names and unsupported objects are recorded
	 * in it and then raised through checkErrorStatus.
	 */
	private static CliFailure 					cliFailure 			= null;

	/**
	 * When true and serverMode is false, runCli forwards the arguments to the server instead of
	 * running them here.
	 */
	public static boolean						USE_REMOTE_CLI			= true;

	/**
	 * Raw argument array that the parse helpers index with argParser.getOptind(), so its entries
	 * must line up with the arguments the parser is working through; main stores the user's
	 * arguments, executeCliFromServer the forwarded ones.
	 */
	private static String [] 					exeParam;

	/**
	 * Runs one command and turns the result into console output and a process exit code: 0 on
	 * success, 10 to 14 for connection, authorisation, VM and SQL failures, 8 for other
	 * exceptions, and the CliException's own code for errors raised by the command itself.
	 */
	public static void main(String[] args) {
		try {
			CliMain cliMain = new CliMain();
			exeParam = args;
			// exeParam keeps the array as typed while runCli gets its own copy to parse.
			String[] newArgs = args.clone();
			cliMain.runCli(newArgs);
			String retVal = cliMain.getObjectName();
			// A handler or action method that named its object produces, for example,
			// STATUS=SUCCESS MSG="web1".
			if (retVal != null) {
				cliMain.printStatus("SUCCESS", retVal);
			}
			System.exit(0);
		} catch (Exception ex) {
			// Failures raised through reflection arrive wrapped in InvocationTargetException; the
			// wrapped exception is used so the type tests below see the real cause.
			Exception cause = ex;
			if(ex instanceof InvocationTargetException && ex.getCause() != null){
				cause = (Exception)((InvocationTargetException)ex).getCause();
			} else if (ex instanceof InvocationTargetException && ex.getCause() != null) {
				cause = (Exception) ( (InvocationTargetException) ex ).getCause( );
			}
			// An unwrapped CliException replaces ex and skips every exit branch of this chain, so
			// it goes on to the STATUS=ERROR output below.
			if (cause instanceof CliException) {
				ex = (CliException) cause;
			} else if (ex instanceof ConnectIOException) {
				cause	= (Exception)ex.getCause();
				if (cause!=null && cause instanceof SocketTimeoutException) {
					final String server = argGUIServer + ":" + argPort;
					System.out.println("Connect to Server '" + server + "' failed (" + ex.getMessage( ) + ")");
				} else if (cause!=null && cause instanceof SocketException) {
					final String server = argGUIServer + ":" + argPort;
					System.out.println("Connect to Server '" + server + "' failed (" + ex.getMessage( ) + ")\n");
					System.out.println("You have no rights to connect to server\n");
					System.out.println("Please check the socket permission of client '" +
							getArgGUIServer() +
							"'");
					System.out.println("in SEP sesam configuration file var/ini/sm_java.policy");
					System.out.println("on the sesam server '" +
							getArgGUIServer() +
							"'.");
				}
				System.exit(10);
			} else if (ex instanceof AuthoriseException) {
				final String server = argGUIServer + ":" + argPort;
				System.out.println("Connect to Server '" + server + "' failed (" + ex.getMessage( ) + ")");
				System.exit(11);
			} else if (ex instanceof ConnectException) {
				final String server = argGUIServer + ":" + argPort;
				System.out.println("Connect to Server '" + server + "' failed (" + ex.getMessage( ) + ")");
				System.exit(12);
			} else if(ex instanceof VMException){
				String msg = ex.getMessage();
				if(msg.contains("reset CBT")){
					System.out.println("Reset CBT failed. " + msg);
				}
				System.exit(13);
			} else if(ex instanceof SQLException){
				String msg = ex.getMessage();
				System.out.println("SQLException: " + msg);
				System.exit(14);
			} else {
				// Builds a one-line summary such as
				// "exception=IOException,cause=SocketException[Connection reset]", or just the
				// class name when there is no cause.
				String causeMsg = null;
				if (ex.getCause() != null && ex.getCause().getMessage() != null) {
					causeMsg = ex.getCause().getClass().getSimpleName() + "[" + ex.getCause().getMessage() + "]";
				} else if (ex.getCause() != null) {
					causeMsg = ex.getCause().getClass().getSimpleName();
				}
				StringBuffer sb = new StringBuffer();
				sb.append("exception=");
				sb.append(ex.getClass().getSimpleName());
				if (causeMsg != null) {
					sb.append(",cause=");
					sb.append(causeMsg);
				}
				System.out.println(sb.toString());
				System.exit(8);
			}
			// Every branch above except the CliException one has already called System.exit, so
			// from here on ex is the CliException raised by the command.
			if (ex.getMessage()!=null) {
				System.out.println("STATUS=ERROR MSG=\"" + ex.getMessage() + "\"");
			}
			// A missing message, or one that is literally "null", gives no useful text, so the
			// stack trace is printed instead.
			if (ex.getMessage()==null||ex.getMessage().matches("null")) {
				ex.printStackTrace();
			}
			// The type tests run in order and the first match picks the exit code; a CliException
			// that matches none of the earlier types exits with the code it carries.
			if (ex instanceof IOException) {
				System.out.println("Exception with cause:" + ex.getCause());
				ex.printStackTrace();
				System.out.println("Print stack trace of cause exception:");
				if(ex.getCause() != null){
					ex.getCause().printStackTrace();
				}
				System.exit(7);
			} else 	if (ex instanceof FileNotFoundException) {
				System.exit(6);
			} else 	if (ex instanceof RemoteException) {
				System.exit(5);
			} else 	if (ex instanceof NumberFormatException) {
				System.exit(4);
			} else 	if (ex instanceof SQLException) {
				System.exit(3);
			} else if (ex instanceof CliException) {
				System.exit(((CliException) ex).getExitCode());
			}
			System.exit(9);
		}
	}

	@SuppressWarnings("unused")
	private static InetAddress getLocalClient() {
		InetAddress addr = null;
		try {
			addr = InetAddress.getLocalHost();
		} catch (UnknownHostException e1) {
			System.out.println(e1.getMessage());
		}
		return addr;
	}

	public static int getArgPort() {
		return argPort;
	}

	/**
	 * Logs the arguments joined by spaces at INFO level, e.g. "CLI started with parameter: list
	 * client "; runCli calls it only outside server mode.
	 */
	private static void printArgs( String args [] ) {
		StringBuffer result = new StringBuffer();
		result.append( "CLI started with parameter: " );
		for( String arg: args ) result.append( arg + " " );
		sesamLogger.info( result.toString() );
	}


	/**
	 * Server-side entry for a forwarded command: stores the caller's identity and capture streams,
	 * forces serverMode so the inner runCli executes locally instead of forwarding again, and
	 * reports the result as a STATUS line on the capture stream. On failure the STATUS=ERROR line,
	 * using the class name when the exception has no message, is written before the exception is
	 * rethrown to the caller.
	 */
	public void runCli( String [] args, PrintStream outputStream, PrintStream errorStream,
		boolean useCurlHelpFile,
		String client,			// client name
		String clientIP,		// client IP
		String user
	) throws Exception {
		this.setUser(user);
		this.clientName = client;
		this.clientIp = clientIP;
		PrintStream originalOut = System.out;
		PrintStream originalErr = System.err;
		this.cliOutputStream = outputStream;
		this.cliErrorStream = errorStream;
		this.useCurlHelpFile = useCurlHelpFile;
		// CliHelp is only switched when the flag is true; false leaves its current setting
		// untouched.
		if (useCurlHelpFile) {
			CliHelp.useCurlHelpFile(useCurlHelpFile);
		}
		// Must be set before the inner runCli, which checks serverMode to choose between
		// forwarding and local execution.
		serverMode	= true;
		try {
			runCli( args );
			if( objectName != null ) printStatus( "SUCCESS", objectName );
		} catch( Exception e ) {
			String msg = e.getMessage();
			if(msg == null){
				msg = e.getClass().getSimpleName();
			}
			cliOutputStream.println("STATUS=ERROR MSG=\"" + msg + "\"");
			throw e;
		}
	}

	/**
	 * Redirects System.err for the duration of the run so that code writing straight to System.err
	 * also lands in errorStream; the original stream is put back once the run returns. No client
	 * address is passed, so no user role check runs.
	 */
	public void runCli( String [] args, PrintStream outputStream, PrintStream errorStream ) throws Exception {
		PrintStream originalErr = System.err;
		System.setErr(errorStream);
		runCli( args, outputStream, errorStream, false, null, null, null );
		System.setErr(originalErr);
	}


	/**
	 * Parses options until the first plain word and runs that word as the action. For "-s host -p
	 * 11401 list client", -s and -p set the server and port, and "list" arrives as code 1 and
	 * starts the action; options after the action word are left to the action method and its
	 * handler.
	 */
	public void runCli( String [] args ) throws Exception {
		// The logger must exist before printArgs and the option cases below log anything, so the
		// -v level is read first by a plain scan of the arguments.
		initLogLevelFromArgs( args );
		if( !serverMode) printArgs( args );
		String action = new String();
		LongOpt []	longopt = new LongOpt []{
				new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h')
		};
		// The leading '-' makes Getopt return each non-option word in order as code 1 with the
		// word as its argument, and the ':' after it makes a missing option argument return ':'
		// instead of printing an error; v, p, P, s, S and f each take an argument.
		argParser = new Getopt( "CLI", args, "-:v:p:P:s:S:f:hH?", longopt );
		// loop through command line and parse it

		boolean done = false;
		int c;
		// getopt runs before the done test, so once an action has run, one more token is taken
		// from the parser before the loop stops.
		while ((c = argParser.getopt()) != -1 && !done) {
			currentString = argParser.getOptarg();
			switch (c) {
			case 1:								//ACTION
				// Words made only of spaces are not treated as an action.
				if (currentString.matches("[ ]*"))
					break;
				done = true;
				action = currentString;
				cliFailure = new CliFailure( "CliMain" );

				// An update connects directly and switches to server mode, so it runs here instead
				// of being forwarded.
				if (action.equalsIgnoreCase("update")) {
					connectDB();
					serverMode=true;
				}
				// Help needs no server connection and is always answered locally.
				if (action.equalsIgnoreCase( "help")) {
					actionHelp();
				} else if(!isServerMode() && USE_REMOTE_CLI){
					sesamLogger.info("try to connect to '" + argGUIServer + ":" + argPort + "'" );
					connectDB();
					String user = System.getProperty("user.name");
					CliRMIData retVal = runCliAtServer(args, user);
					if(retVal == null){
						throw new VMException("CLI data not available");
					}
					printData(retVal);
					return;
				}else {
					// Local execution: resolve the user first, then check the caller's role when a
					// client address was given, before any action touches the server.
					fillGlobals();
					
					if ( !useCurlHelpFile && this.clientIp != null) {
						determineUserRole( this.clientName, this.clientIp, this.user );
					}
					if (commandFile != null) {
						return;
					} else {
						doAction(action);
					}
				}
				break;

			case 'p':
			case 'P':
				// For example "-p 11402" sets argPort to 11402 for the connection made later by
				// the action.
				argPort = Integer.parseInt(currentString);
				sesamLogger.info("set port to '" + argPort + "'");
				break;
			case 'S':
			case 's':
				argGUIServer = currentString;
				sesamLogger.info("Server set to " + argGUIServer);
				break;
			case 'v':
				// Ignored in server mode, because the logger is static and a forwarded command
				// would otherwise change the level for the whole server process.
				if( !serverMode) {
					sesamLogger.setLevel( currentString );
					sesamLogger.info( "set loglevel: " + currentString );
				}
				break;
			case 'i':
				interactiveMode = true;
				sesamLogger.info("use interactiveMode");
				break;
			case 'f':
				// Outside server mode -f runs every command in the file and then ends the process
				// with exit code 0, so options after -f are never parsed.
				if( !serverMode ) {
					commandFile = currentString;
					fillGlobals();
					connectDB();
					handleFile(commandFile);
					System.exit(0);
				}
				break;
			case 'h':
			case 'H':
			case '?':
				// Prints the general usage text; parsing then continues with the next argument.
				printUsage();
				break;
			default:
				break;
			}
		}

	}


	/**
	 * Prints the output and error text returned by the server. A reply with exactly one line has
	 * all CR and LF removed; otherwise one trailing CRLF or LF is cut because println adds its
	 * own, so "a\nb\n" is printed as "a\nb" followed by a single newline. Error text goes to
	 * System.err before the output.
	 */
	private void printData(CliRMIData retVal) {

		String outputString = retVal.getOutputString();
		String errorString = retVal.getErrorString();
		retVal.getStatusMsg();
		StringTokenizer st = new StringTokenizer(outputString, "\n");
		int countNewLineToken = st.countTokens();
		if (countNewLineToken == 1) {
			outputString = outputString.replaceAll("[\n\r]","");
		}
		if (errorString != null && errorString.length() > 0) {
			System.err.println(errorString);
		}
		if (outputString.endsWith("\r\n")) {
			outputString = outputString.substring(0,outputString.length()-2);
		} else if (outputString.endsWith("\n")){
			outputString = outputString.substring(0,outputString.length()-1);
		}
		cliOutputStream.println(outputString);
	}

	/**
	 * Picks the level from the argument after "-v", defaulting to "2" (INFO), and builds the
	 * console logger only if none exists yet. The regexes must match the whole upper-cased word,
	 * so "-v debug" gives DEBUG and "-v 1" gives EXEC, while "-v 4" throws a VMException that main
	 * turns into exit code 13.
	 */
	private void initLogLevelFromArgs( String [] args ) throws VMException {
		String levelString = "2";
		for( int i = 0; i < args.length; i++ ) {
			String arg = args[ i ];
			if( arg.equals( "-v" ) ) {
				levelString = args[ i + 1 ];
				break;
			}
		}
		if( sesamLogger == null ) {
			Level level = Level.INFO;
			if (levelString.toUpperCase().matches("DEBUG|3")) {
				level = Level.DEBUG;
			} else if (levelString.toUpperCase().matches("INFO|2")) {
				level = Level.INFO;
			} else if (levelString.toUpperCase().matches("EXEC|1")) {
				level = SesamLoggerLevels.EXEC;
			} else if (levelString.toUpperCase().matches("WARN")) {
				level = Level.WARN;
			} else if (levelString.toUpperCase().matches("ERROR|0")) {
				level = Level.ERROR;
			} else if (levelString.toUpperCase().equals("FATAL")) {
				level = Level.FATAL;
			} else {
				throw new VMException("Invalid LOG-level '" + levelString + "'");
			}
			// Console-only logger writing to defaulOutputStream, i.e. stderr.
			sesamLogger = SesamLogger.getInstanceWithoutFileLog( level, defaulOutputStream );
		}
	}


	/**
	 * Runs a command file line by line. Each line is split like a shell line, empty lines and
	 * lines whose first word starts with '#' are skipped, "sleep N" pauses N seconds (for example
	 * "sleep 5" sleeps 5000 ms), and every other line is forwarded to the server or run locally.
	 * The first failing command is logged with its number and rethrown, which stops the file.
	 */
	private void handleFile(String commandFile) throws Exception {
		File f = new File(commandFile);
		// A missing file ends in a CliException, so main reports it as STATUS=ERROR with the
		// exception's exit code.
		if( !f.exists() ) {
			throw new CliException( "File '" + commandFile + "' does not exist" );
		}
		String line = null;
		try {
			FileReader input = new FileReader(f);
			BufferedReader bufRead = new BufferedReader(input);
			int count = 0;
			int errors = 0;
			while (( line = bufRead.readLine() ) != null) {

				line = line.trim();
				String [] args = convertCliCommandLineToArray(line);
				// "-:" only needs plain words, so the first getopt returns the line's first word
				// as the action.
				argParser = new Getopt( "CLI fileaccess", args, "-:" );
				if(args != null && args.length > 0){
					argParser.getopt();
					String action = argParser.getOptarg();
					if(!action.startsWith("#") && line.length() != 0){
						if(action.equals("sleep")){
							argParser.getopt();
							String time = argParser.getOptarg();
							int t = Integer.parseInt(time) * 1000;
							sesamLogger.info("Stop java process for " + time + "' seconds");
							Thread.sleep(t);
						} else {
							count++;
							sesamLogger.info("Execute command " + count + ": '" + line + "'");
							try {
								// Same choice as in runCli: forward unless this process is the
								// server.
								if(!serverMode && USE_REMOTE_CLI){
									CliRMIData retVal = runCliAtServer( args, null );
									printData(retVal);
								} else {
									doAction(action);
								}
								sesamLogger.info("Execute command " + count + ": '" + line + "' completed successfully");
							} catch (Exception e) {
								errors++;
								sesamLogger.error("Command " + count + " '" + line + "' fails");
								sesamLogger.error("STATUS=ERROR MSG=\"" + e.getMessage() + "\"");
								throw e;
							}

						}
					}
				}
			}
			if(errors == 0){
				sesamLogger.info("All commands of file '"	+ commandFile+ "' are successfully executed");
			} else {
				sesamLogger.info("All commands of file '"	+ commandFile+ "' are executed with " + errors + " errors");
			}
			bufRead.close();
		} catch (ArrayIndexOutOfBoundsException e) {
			cliOutputStream.println("Usage: java ReadFile filename\n");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works out this host's name and address, first through InetAddress and then, when possible,
	 * through a DNS lookup of the host name with dnsjava's Address; if that lookup fails the
	 * InetAddress values stay in use. The arguments, the client identity and the user are then
	 * sent over localDBConns, so connectDB must already have run.
	 */
	private CliRMIData runCliAtServer(String[] args, String user) throws Exception{
		InetAddress addr = InetAddress.getLocalHost();
		addr.getAddress();
		String client = addr.getHostName();
		String clientIP = addr.getHostAddress();
		try {
			InetAddress address = Address.getByName(InetAddress.getLocalHost().getHostName());
			client = address.getHostName();
			clientIP = address.getHostAddress();
		} catch (Exception e) {
			sesamLogger.info("retrieve client ip with java 'org.xbill.DNS.Address' failed");
			sesamLogger.info(e.getMessage());
			sesamLogger.info("try to get client ip with java 'java.net.InetAddress' (old way)");
		}
		CajoCliAccess cli = new CajoCliAccess(localDBConns);
		sesamLogger.info("connection to server '" + localDBConns.getServerNameWithPort() +"' succeeded");
		CliRMIData retVal = cli.runCli(client, args, clientIP, user);
		return retVal;
	}

	/**
	 * Splits a command line into arguments, honouring single and double quotes. The tokenizer
	 * returns spaces and quote marks as tokens, so spaces inside quotes are kept while the quotes
	 * are dropped: add client "my host" -x 1 gives add, client, my host, -x, 1. A quote of the
	 * other kind inside an open quote sets both flags, and the next token then throws a
	 * CliException; text after an unclosed quote is not added.
	 */
	private String[] convertCliCommandLineToArray(String line) throws CliException{
		boolean isApostrophSet = false;
		boolean isHighQuoteSet = false;
		Vector<String> v = new Vector<String>();
		StringBuffer sb = new StringBuffer();
		StringTokenizer st = new StringTokenizer(line, " \"'", true);
		while(st.hasMoreTokens()){
			String elem = st.nextToken();
			if(isApostrophSet && isHighQuoteSet){
				throw new CliException("Invalid Command '" + line + "'");
			}

			if(elem.equals("\"") && !isHighQuoteSet){
				isHighQuoteSet = true;
				// Opening quote: start collecting a new argument.
				sb = new StringBuffer();
			} else if(elem.equals("\"") && isHighQuoteSet){
				isHighQuoteSet = false;
				v.add(sb.toString());
			} else if(elem.equals("\'") && !isApostrophSet){
				isApostrophSet = true;
				sb = new StringBuffer();
			} else if(elem.equals("\'") && isApostrophSet){
				isApostrophSet = false;
				v.add(sb.toString());
			} else if(isHighQuoteSet || isApostrophSet){
				sb.append(elem);
			} else {
				// Unquoted spaces only separate arguments and are never added.
				if(!elem.equals(" ")){
					v.add(elem);
				}
			}
		}
		return v.toArray(new String[v.size()]);
	}

	/**
	 * Maps the action word to its action method; the first CliAction test that matches wins, and
	 * an unknown word ends in fatalError. Handlers get an operation code: 0 add, 1 modify, 2
	 * remove, 3 list, 4 help, 5 start, 8 mount, 9 dismount, 10 unload, 11 load, 12 import, 13
	 * export, 14 send, 15 restart, 31 CBT reset, 51 backup, 52 restore, 53 migrate, 75 show, 100
	 * dir, 255 update.
	 */
	private void doAction( String action ) throws Exception, CliException {
		if( CliAction.isHelp(action) ) {
 			actionHelp();
 		} else if (CliAction.isAdd(action)) {
			actionAdd();
		} else if (CliAction.isRemove(action)) {
			actionRemove();
		} else if (CliAction.isModify(action)) {
			actionModify();
		} else if (CliAction.isList(action)) {
			actionList();
		} else if (CliAction.isSQL(action)) {
			actionSQL();
		} else if (CliAction.isStart(action)) {
			actionStart( );
		} else if (CliAction.isMount(action)) {
			actionMount( );
		} else if (CliAction.isDismount(action)) {
			actionDismount();
		} else if (CliAction.isUnload(action)) {
			actionUnload();
		} else if (CliAction.isUpdate(action)) {
			actionUpdate();
		} else if (CliAction.isLoad(action)) {
			actionLoad();
		} else if (CliAction.isUnload(action)) {
			actionUnload();
		} else if (CliAction.isImport(action)) {
			actionImport();
		} else if (CliAction.isExport(action)) {
			actionExport();
		} else if (CliAction.isSend(action)) {
			actionSend();
		} else if (CliAction.isInit(action)) {
			actionMediaPoolEventInit();
		} else if (CliAction.isBackup(action)) {
			actionBackup();
		} else if (CliAction.isRestore(action)) {
			actionRestore();
		} else if (CliAction.isMigrate(action)) {
			actionMigrate();
		} else if (CliAction.isRestart(action)) {
			actionRestart();
		} else if(CliAction.isDir(action)){
			actionDir();
		} else if(CliAction.isShow(action)){
			actionShow();
		} else if(CliAction.isResetCBT(action)){
			customAction();
		} else {
			fatalError( "Action '" + action + "' not supported");
		}
	}

	/**
	 * Nothing has been read since runCli, so the option argument is still the action word;
	 * initialiseCli creates cliResetCBT only when that word is exactly "resetcbt".
	 */
	private void customAction() throws Exception {
		currentString = argParser.getOptarg();
		// init
		initialiseCli(currentString);
		cliResetCBT.handleVMAccess(31, argParser, this);
	}

	/**
	 * Like customAction, the action word itself is passed to initialiseCli, which builds
	 * cliBrowser when CliObj.isDir accepts it.
	 */
	private void actionDir() throws Exception {
		currentString = argParser.getOptarg();
		// init
		initialiseCli(currentString);
		cliBrowser.handleVMBrowser( 100, argParser, this );
	}

	/**
	 * parseCliObjectArgument returns the word after the action and moves the parser past it, while
	 * the log handler is always set up under the fixed object word "show".
	 */
	private void actionShow() throws Exception {
		currentString =parseCliObjectArgument(argParser);
		// init
		initialiseCli("show");
		cliLog.handleLogger( 75, argParser, this );
	}

	/**
	 * The action word itself must also be accepted by CliObj.isRestart, otherwise fatalError ends
	 * the run.
	 */
	private void actionRestart() throws Exception {
		currentString = argParser.getOptarg();
		// init
		initialiseCli( currentString );
		if( CliObj.isRestart( currentString ) ) {
			cliRestart.handleRestart( 15, argParser, this );
		} else {
			fatalError( "No valid object given for start" );
		}
	}

	/**
	 * Migrate, restore and backup use a fixed object, so the handler reads every remaining
	 * argument from the parser itself.
	 */
	private void actionMigrate() throws Exception {
		initialiseCli( "migrationevent" );
		cliMigrationEvent.runMigration( 53, argParser, this );
	}

	private void actionRestore() throws Exception {
		initialiseCli( "restore" );
		cliRestoreEvent.runRestore( 52, argParser, this );
	}

	/**
	 * An explicitly passed user takes precedence over the OS login name; the chosen name is stored
	 * both in ClipHandler under "user" and in this.user so later steps see the same value.
	 */
	private void fillGlobals() {
		String guiUser = ( this.user != null ) ? this.user : System.getProperty("user.name");
		ClipHandler.clip( "user", guiUser );
		this.user = guiUser;
	}

	private void actionBackup() throws Exception {
		initialiseCli( "taskevent" );
		cliTaskEvent.runBackup( 51, argParser, this );
	}

	private void actionMediaPoolEventInit() throws Exception {
		initialiseCli( "mediapoolevent" );
		cliMediaPoolEvent.runInitAction( argParser, this );
	}

	/**
	 * Accepts a level name in any case or a number. Integer parsing errors are ignored and leave
	 * vLevel at -1, so "warn" gives WARN, "2" gives INFO, "5" falls through to DEBUG because it is
	 * above 2, and "-1" or an unknown word throws a CliException.
	 */
	private Level getLogLevel(String levelString) throws CliException{
		int vLevel = -1;
		try {
			vLevel = Integer.valueOf(levelString);
		} catch (Exception e) {
		}
		if(levelString.toUpperCase().equals("DEBUG") || vLevel == 3){
			return Level.DEBUG;
		} else if(levelString.toUpperCase().equals("INFO") || vLevel == 2){
			return Level.INFO;
		} else if(levelString.toUpperCase().equals("EXEC") || vLevel == 1){
			return SesamLoggerLevels.EXEC;
		} else if(levelString.toUpperCase().equals("WARN")){
			return Level.WARN;
		} else if(levelString.toUpperCase().equals("ERROR") || vLevel == 0){
			return Level.ERROR;
		} else if(levelString.toUpperCase().equals("FATAL")){
			return Level.FATAL;
		} else if(vLevel > 2){
			return Level.DEBUG;
		} else {
			throw new CliException("invalid Level '" + levelString + "'");
		}
	}

	/**
	 * Order matters: check parameters, build the connection, probe the service, and register the
	 * connection under the server name only outside server mode. fatalError throws, so a failed
	 * step stops the rest.
	 */
	private void connectDB() throws Exception {

		if( !checkConnection( ) ) fatalError( "missing parameter for server connect" );
		setLocalDBConns( makeLocalDBConns() );

		boolean available = checkCliService( );
		if (!available) {
			fatalError( "connection to server failed" );
		}
		if( !serverMode ) ServerConnectionManager.insertConnection( argGUIServer, getLocalDBConns() );
	}

	/**
	 * The service counts as available when isAvailable returns any non-null string.
	 */
	private boolean checkCliService() throws Exception {

		String available = null;

		DataService data = null;
		data = new CajoDataAccess(getLocalDBConns());
		available = data.isAvailable();
		if (available == null) {
			sesamLogger.warn("CLI: CliService not available");
			return false;
		} else {
			sesamLogger.info("CLI: CliService is available");
		}

		return true;
	}

	private boolean checkConnection( ) {
		// Port 0 or a missing server name means there is nothing to connect to.
		if( argPort == 0 || argGUIServer == null ) return false;
		return true;
	}

	/**
	 * The word after "sql" is the whole query, so a query with spaces must be passed as one quoted
	 * argument; the formatter gets the parser so it can read any remaining output options.
	 */
	private void actionSQL() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		IcliDBAccess cliDataAccess = new CurlDataAccess();

		String dbAnswer = cliDataAccess.executeQuery(currentString);

		SQLOutputFormatter sqlPrinter =
				new SQLOutputFormatter( argParser, dbAnswer, currentString, cliOutputStream, cliErrorStream );
		sqlPrinter.printSQLRetValue( );
	}

	/**
	 * Builds the handler for one object word, bound to the current connection and output streams.
	 * The first matching test wins; "restore" also builds the shortcut handler, and the migrate
	 * shortcut builds both the shortcut and migration event handlers. Words for objects without a
	 * handler build nothing, and an unknown word is recorded in cliFailure and raised through
	 * checkErrorStatus.
	 */
	private void initialiseCli( String cliObject ) throws CliException {
		// A missing object word is reported as a missing name before any test runs.
		if (cliObject == null) {
			cliFailure.missingObjectName(currentString, 0);
			cliFailure.checkErrorStatus();
		}
		if (CliObj.isClient(cliObject)) {
			cliClient = new CliClient( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isTask(cliObject)) {
			cliTask = new CliTask( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isTaskGroup(cliObject)) {
			cliTaskGroup = new CliTaskGroup( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isTaskGroupRelation(cliObject)) {
			cliTaskGroupRelation = new CliTaskGroupRelation( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isSchedule(cliObject)) {
			cliSchedule = new CliSchedule( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isTaskEvent(cliObject)) {
			cliTaskEvent = new CliTaskEvent( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isLocation(cliObject)) {
			cliLocations = new CliLocations( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isMigrationTask(cliObject)) {
			cliMigrationTask = new CliMigrationTask( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isMigration(cliObject)) {
			cliMigrationEvent = new CliMigrationEvent( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isRestore(cliObject) || CliObj.isRestoreEvent(cliObject)) {
			cliRestoreEvent = new CliRestoreEvent( localDBConns, cliOutputStream, cliErrorStream );
			cliShortcuts = new CliShortcuts(localDBConns, cliOutputStream, cliErrorStream);
		} else if (CliObj.isRestoreTask(cliObject)) {
			cliRestoreTask = new CliRestoreTask( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isCommand(cliObject)) {
			cliCommand = new CliCommands( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isInventory(cliObject)) {
			cliInventory = new CliInventory( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isMedia(cliObject)) {
			cliMedia = new CliMedia( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isMediaPool(cliObject)) {
			cliMediaPool = new CliMediaPool( localDBConns,
					cliOutputStream, cliErrorStream );
		} else if (CliObj.isDriveGroup(cliObject)) {
			cliDriveGroup = new CliDriveGroup( localDBConns,
					cliOutputStream, cliErrorStream );
		} else if (CliObj.isHwDrive(cliObject)) {
			cliHwDrive = new CliHwDrive( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isHwLoader(cliObject)) {
			cliHwLoader = new CliHwLoader( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isInterface(cliObject)) {
			cliInterface = new CliInterface( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliAction.isUpdate(cliObject)) {
			cliUpdate = new CliUpdate( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isAccount(cliObject)) {
			cliMailer = new CliMailer( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isMailer(cliObject)) {
			cliMailer = new CliMailer( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isCommandEvent(cliObject)) {
			cliCommandEvent = new CliCommandEvent( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isMediaPoolEvent(cliObject)) {
			cliMediaPoolEvent = new CliMediapoolEvent( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isLoaderDevice(cliObject)) {
			cliLoaderDevice = new CliLoaderDevice( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isShortcutMigrate(cliObject)) {
				cliShortcuts = new CliShortcuts( localDBConns, cliOutputStream, cliErrorStream );
				cliMigrationEvent = new CliMigrationEvent( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isRestart(cliObject)) {
			cliRestart = new CliRestart( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isShortcutInit(cliObject) || CliObj.isSQL(cliObject)
				|| CliObj.isList(cliObject)) {
			//Kind of 'virtual' object, no Class that belongs
		} else if (CliObj.isResults(cliObject)) {
			cliResults = new CliResults( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isDataStore(cliObject)) {
			cliDataStore = new CliDataStore( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isVSphere(cliObject)) {
			cliVMAccess = new CliVMAccess( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isDir(cliObject)) {
			cliBrowser = new CliBrowser( localDBConns, cliOutputStream, cliErrorStream );
		} else if (CliObj.isShow(cliObject)) {
			cliLog = new CliLog(localDBConns, cliOutputStream, cliErrorStream);
		} else if (CliObj.isNotification(cliObject)) {
			cliNotification = new CliNotification(localDBConns, cliOutputStream, cliErrorStream);
		} else if ("resetcbt".equals(cliObject)){
			cliResetCBT = new CliResetCBT(localDBConns, cliOutputStream, cliErrorStream);
		} else {
			cliFailure.addError("Cli-Object '" + cliObject + "' not supported");
			cliFailure.checkErrorStatus();
		}
	}

	/**
	 * Lists objects of one type (code 3). objectName is cleared after parsing, so a list prints no
	 * STATUS=SUCCESS line unless the handler sets a name itself.
	 */
	private void actionList() throws Exception {
		currentString = parseCliObjectArgumentForActionList( argParser );
		objectName = null;
		// init
		initialiseCli( currentString );

		if( CliObj.isClient( currentString ) ) {
			cliClient.handleClient( 3, argParser, this );
		} else if( CliObj.isTask( currentString ) ) {
			cliTask.handleTask( 3, argParser, this );
		} else if( CliObj.isTaskGroup( currentString ) ) {
			cliTaskGroup.handleTaskGroup( 3, argParser, this );
		} else if( CliObj.isTaskGroupRelation( currentString ) ) {
			cliTaskGroupRelation.handleTaskGroupRelation( 3, argParser, this );
		} else if( CliObj.isSchedule( currentString ) ) {
			cliSchedule.handleSchedule( 3, argParser, this );
		} else if( CliObj.isTaskEvent( currentString ) ) {
			cliTaskEvent.handleTaskEvent( 3, -1, argParser, this );
		} else if( CliObj.isLocation( currentString ) ) {
			cliLocations.handleLocation( 3, argParser, this );
		} else if( CliObj.isMigrationTask( currentString ) ) {
			cliMigrationTask.handleMigration( 3, argParser, this );
		} else if( CliObj.isRestoreTask( currentString ) ) {
			cliRestoreTask.handleRestoreTask( 3, argParser, this );
		} else if( CliObj.isCommand( currentString ) ) {
			cliCommand.handlecommand( 3, argParser, this );
		} else if( CliObj.isMigration( currentString ) ) {
			cliMigrationEvent.handleMigrationEvent( 3, argParser, this );
		} else if( CliObj.isRestoreEvent( currentString ) ) {
			cliRestoreEvent.handleRestoreEvent( 3, argParser, this );
		} else if( CliObj.isMediaPool( currentString ) ) {
			cliMediaPool.handleMediaPool( 3, argParser, this );
		} else if( CliObj.isDriveGroup( currentString ) ) {
			cliDriveGroup.handleDriveGroup( 3, argParser, this );
		} else if( CliObj.isHwDrive( currentString ) ) {
			cliHwDrive.handleHwDrive( 3, argParser, this );
		} else if( CliObj.isHwLoader( currentString ) ) {
			cliHwLoader.handleHwLoader( 3, argParser, this );
		} else if( CliObj.isInterface( currentString ) ) {
			cliInterface.handleInterface( 3, argParser, this );
		} else if( CliObj.isAccount( currentString ) ) {
			cliMailer.handleMailer( 3, argParser, this );
		} else if( CliObj.isCommandEvent( currentString ) ) {
			cliCommandEvent.handleCommandEvent( 3, argParser, this );
		} else if( CliObj.isMedia( currentString ) ) {
			cliMedia.handleMedia( 3, argParser, this );
		} else if( CliObj.isMediaPoolEvent( currentString ) ) {
			cliMediaPoolEvent.handleMediaPoolEvent( 3, argParser, this );
		} else if( CliObj.isLoaderDevice( currentString ) ) {
			cliLoaderDevice.handleLoaderDevice( 3, argParser, this );
		} else if( CliObj.isRestart( currentString ) ) {
			cliRestart.handleRestart( 3, argParser, this );
		} else if( CliObj.isResults( currentString ) ) {
			cliResults.handleResults( 3, argParser, this );
		} else if( CliObj.isDataStore( currentString ) ) {
			cliDataStore.handleDataStore( 3, argParser, this );
		} else if( CliObj.isVSphere( currentString ) ) {
			cliVMAccess.handleVMAccess( 3, argParser, this );
		} else if (CliObj.isNotification(currentString)) {
			cliNotification.handleNotification(3, argParser, this);
		} else {
			fatalError( "No valid object given for list" );
		}
	}


	/**
	 * Finds the object type by looking at exeParam from the parser's next index. If that word is
	 * not an option, it is the type and the following word, if it is not an option, becomes
	 * objectName; for ["list","client","web1"] the type is "client", but because "web1" is the
	 * last argument objectName is set back to "client". Otherwise the loop returns the first plain
	 * word that directly follows another plain word, e.g. "task" in ["-x","y","task","t1"], with
	 * "t1" as objectName; null if there is none.
	 */
	private String parseCliObjectArgumentForActionList( Getopt argPars ) {
		int pos = argPars.getOptind( );
		boolean objectFound = false;
		String val = exeParam[ pos ];
		if( !val.startsWith( "-" ) ) {
			int newPos = 0;
			if( exeParam.length > pos + 1  && !exeParam[ pos + 1 ].startsWith( "-" ) ) {
				newPos = pos + 1;
			} else {
				newPos = pos;
			}
			objectName = exeParam[ newPos ];
			if( objectName.startsWith( "-" ) ) {
				objectName = exeParam[ pos ];
				return val;
			}
			if( newPos == exeParam.length - 1 ) {
				objectName = exeParam[ pos ];
			}
			return val;
		}
		for( int i = pos; i < exeParam.length; i++ ) {
			val = exeParam[ i ];
			if( objectFound && !val.startsWith( "-" ) ) {
				currentString = val;
				if( i < exeParam.length - 1 ) {
					objectName = exeParam[ ++i ];
				}
				return val;
			}
			if( val.startsWith( "-" ) ) {
				objectFound = false;
			} else {
				objectFound = true;
			}
		}
		return null;

	}

	/**
	 * Returns the word at the parser's next index in exeParam and advances the parser by one token
	 * so it stands past that word.
	 */
	private String parseCliObjectArgument( Getopt argPars ) {
		int pos = argPars.getOptind( );
		boolean objectFound = false;
		String val = exeParam[ pos ];
		String nextElem = null;
		if (exeParam.length - 1 > pos) {
			nextElem = exeParam[pos+1];
		}
		argPars.getopt();
		return val;
	}

	/**
	 * Same lookup as the list variant, but any word after the type is taken as the name and the
	 * parser is advanced past both. For ["remove","client","web1"] it returns "client" with
	 * objectName "web1" after two getopt calls. When the word after the type is an option,
	 * objectName becomes the type word itself and the parser is not advanced.
	 */
	private String parseCliObjectArgumentForActionRemove( Getopt argPars ) {
		int pos = argPars.getOptind( );
		boolean objectFound = false;
		String val = exeParam[ pos ];
		if( !val.startsWith( "-" ) ) {
			int newPos = 0;
			if( exeParam.length > pos + 1  ) {
				newPos = pos + 1;
			} else {
				newPos = pos;
			}
			objectName = exeParam[ newPos ];
			if( objectName.startsWith( "-" ) ) {
				objectName = exeParam[ pos ];
				return val;
			}
			if( newPos == exeParam.length - 1 ) {
				argParser.getopt();
				argParser.getopt();
				return val;
			}
			argParser.getopt();
			String val2 = argParser.getOptarg();
			// The first getopt returns the type word, which does not start with '-', so a second
			// getopt moves on to the name.
			if( !val2.startsWith( "-" ) ) {
				argParser.getopt();
				val2 = argParser.getOptarg();
			}
			return val;
		}
		for( int i = pos; i < exeParam.length; i++ ) {
			val = exeParam[ i ];
			if( objectFound && !val.startsWith( "-" ) ) {
				currentString = val;
				if( i < exeParam.length - 1 ) {
					objectName = exeParam[ ++i ];
				}
				return val;
			}
			if( val.startsWith( "-" ) ) {
				objectFound = false;
			} else {
				objectFound = true;
			}
		}
		return null;

	}

	/**
	 * Reads the object type and then its name from the parser (code 1); a missing name is raised
	 * as an error before any handler runs.
	 */
	private void actionModify() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		// init
		initialiseCli( currentString );
		argParser.getopt();
		objectName = argParser.getOptarg();
		if (argParser.getOptarg() == null) {
			cliFailure.missingObjectName(currentString, 1);
			cliFailure.checkErrorStatus();
		}
		if( CliObj.isClient( currentString ) ) {
			cliClient.handleClient( 1, argParser, this );
		} else if( CliObj.isTask( currentString ) ) {
			cliTask.handleTask( 1, argParser, this );
		} else if( CliObj.isTaskGroup( currentString ) ) {
			cliTaskGroup.handleTaskGroup( 1, argParser, this );
		} else if( CliObj.isTaskGroupRelation( currentString ) ) {
			cliTaskGroupRelation.handleTaskGroupRelation( 1, argParser, this );
		} else if( CliObj.isSchedule( currentString ) ) {
			cliSchedule.handleSchedule( 1, argParser, this );
		} else if( CliObj.isTaskEvent( currentString ) ) {
			cliTaskEvent.handleTaskEvent( 1, -1, argParser, this );
		} else if( CliObj.isLocation( currentString ) ) {
			cliLocations.handleLocation( 1, argParser, this );
		} else if( CliObj.isMigrationTask( currentString ) ) {
			cliMigrationTask.handleMigration( 1, argParser, this );
		} else if( CliObj.isRestoreTask( currentString ) ) {
			cliRestoreTask.handleRestoreTask( 1, argParser, this );
		} else if( CliObj.isCommand( currentString ) ) {
			cliCommand.handlecommand( 1, argParser, this );
		} else if( CliObj.isMigration( currentString ) ) {
			cliMigrationEvent.handleMigrationEvent( 1, argParser, this );
		} else if( CliObj.isRestoreEvent( currentString ) ) {
			cliRestoreEvent.handleRestoreEvent( 1, argParser, this );
		} else if( CliObj.isMedia( currentString ) ) {
			cliMedia.handleMedia( 1, argParser, this );
		} else if( CliObj.isMediaPool( currentString ) ) {
			cliMediaPool.handleMediaPool( 1, argParser, this );
		} else if( CliObj.isDriveGroup( currentString ) ) {
			cliDriveGroup.handleDriveGroup( 1, argParser, this );
		} else if( CliObj.isHwDrive( currentString ) ) {
			cliHwDrive.handleHwDrive( 1, argParser, this );
		} else if( CliObj.isHwLoader( currentString ) ) {
			cliHwLoader.handleHwLoader( 1, argParser, this );
		} else if( CliObj.isAccount( currentString ) ) {
			cliMailer.handleMailer( 1, argParser, this );
		} else if( CliObj.isCommandEvent( currentString ) ) {
			cliCommandEvent.handleCommandEvent( 1, argParser, this );
		} else if( CliObj.isMediaPoolEvent( currentString ) ) {
			cliMediaPoolEvent.handleMediaPoolEvent( 1, argParser, this );
		} else if( CliObj.isLoaderDevice( currentString ) ) {
				cliLoaderDevice.handleLoaderDevice(1,  argParser, this);
		} else if( CliObj.isDataStore( currentString ) ) {
				cliDataStore.handleDataStore( 1, argParser, this );
		} else {
			fatalError( "No valid object given for modify" );
		}
	}

	/**
	 * Removes an object (code 2); the parse helper has already consumed the type and the name, so
	 * the handler sees only the options after them.
	 */
	private void actionRemove() throws Exception {
		currentString = parseCliObjectArgumentForActionRemove( argParser );
		// init
		initialiseCli(currentString);
		if (objectName == null) {
  			cliFailure.missingObjectName(currentString, 2);
  			cliFailure.checkErrorStatus();
		}
		if( CliObj.isClient( currentString ) ) {
			cliClient.handleClient( 2, argParser, this );
		} else if( CliObj.isTask( currentString ) ) {
			cliTask.handleTask( 2, argParser, this );
		} else if( CliObj.isTaskGroup( currentString ) ) {
			cliTaskGroup.handleTaskGroup( 2, argParser, this );
		} else if( CliObj.isTaskGroupRelation( currentString ) ) {
			cliTaskGroupRelation.handleTaskGroupRelation( 2, argParser, this );
		} else if( CliObj.isSchedule( currentString ) ) {
			cliSchedule.handleSchedule( 2, argParser, this );
		} else if( CliObj.isTaskEvent( currentString ) ) {
			cliTaskEvent.handleTaskEvent( 2, -1, argParser, this );
		} else if( CliObj.isLocation( currentString ) ) {
			cliLocations.handleLocation( 2, argParser, this );
		} else if( CliObj.isMigrationTask( currentString ) ) {
			cliMigrationTask.handleMigration( 2, argParser, this );
		} else if( CliObj.isRestoreTask( currentString ) ) {
			cliRestoreTask.handleRestoreTask( 2, argParser, this );
		} else if( CliObj.isCommand( currentString ) ) {
			cliCommand.handlecommand( 2, argParser, this );
		} else if( CliObj.isMigration( currentString ) ) {
			cliMigrationEvent.handleMigrationEvent( 2, argParser, this );
		} else if( CliObj.isRestoreEvent( currentString ) ) {
			cliRestoreEvent.handleRestoreEvent( 2, argParser, this );
		} else if( CliObj.isMedia( currentString ) ) {
			cliMedia.handleMedia( 2, argParser, this );
		} else if( CliObj.isMediaPool( currentString ) ) {
			cliMediaPool.handleMediaPool( 2, argParser, this );
		} else if( CliObj.isDriveGroup( currentString ) ) {
			cliDriveGroup.handleDriveGroup( 2, argParser, this );
		} else if( CliObj.isHwDrive( currentString ) ) {
			cliHwDrive.handleHwDrive( 2, argParser, this );
		} else if( CliObj.isHwLoader( currentString ) ) {
			cliHwLoader.handleHwLoader( 2, argParser, this );
		} else if( CliObj.isInterface( currentString ) ) {
			cliInterface.handleInterface( 2, argParser, this );
		} else if( CliObj.isMailer( currentString ) ) {
			cliMailer.handleMailer( 2, argParser, this );
		} else if( CliObj.isAccount( currentString ) ) {
			cliMailer.handleMailer( 2, argParser, this );
		} else if( CliObj.isCommandEvent( currentString ) ) {
			cliCommandEvent.handleCommandEvent( 2, argParser, this );
		} else if( CliObj.isMediaPoolEvent( currentString ) ) {
			cliMediaPoolEvent.handleMediaPoolEvent( 2, argParser, this );
		} else if( CliObj.isLoaderDevice( currentString ) ) {
			cliLoaderDevice.handleLoaderDevice(2,  argParser, this);
		} else if( CliObj.isDataStore( currentString ) ) {
			cliDataStore.handleDataStore( 2,  argParser, this);
		} else {
			fatalError( "No valid object given for remove" );
		}
	}

	/**
	 * Reads the type and then the name, e.g. "add client web1 -x 1" gives "client" and "web1", and
	 * the handler with code 0 reads the remaining options.
	 */
	private void actionAdd() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();
		// init
		initialiseCli(currentString);
		argParser.getopt();
		objectName = argParser.getOptarg();
		if ( objectName == null) {
  			cliFailure.missingObjectName(currentString, 0);
  			cliFailure.checkErrorStatus();
		}
		if( CliObj.isClient( currentString ) ) {
			cliClient.handleClient( 0, argParser, this );
		} else if( CliObj.isTask( currentString ) ) {
			cliTask.handleTask( 0, argParser, this );
		} else if( CliObj.isTaskGroup( currentString ) ) {
			cliTaskGroup.handleTaskGroup( 0, argParser, this );
		} else if( CliObj.isTaskGroupRelation( currentString ) ) {
			cliTaskGroupRelation.handleTaskGroupRelation( 0, argParser, this );
		} else if( CliObj.isSchedule( currentString ) ) {
			cliSchedule.handleSchedule( 0, argParser, this );
		} else if( CliObj.isTaskEvent( currentString ) ) {
			cliTaskEvent.handleTaskEvent( 0, -1, argParser, this );
		} else if( CliObj.isLocation( currentString ) ) {
			cliLocations.handleLocation( 0, argParser, this );
		} else if( CliObj.isMigrationTask( currentString ) ) {
			cliMigrationTask.handleMigration( 0, argParser, this );
		} else if( CliObj.isRestoreTask( currentString ) ) {
			cliRestoreTask.handleRestoreTask( 0, argParser, this );
		} else if( CliObj.isCommand( currentString ) ) {
			cliCommand.handlecommand( 0, argParser, this );
		} else if( CliObj.isMigration( currentString ) ) {
			cliMigrationEvent.handleMigrationEvent( 0, argParser, this );
		} else if( CliObj.isRestoreEvent( currentString ) ) {
			cliRestoreEvent.handleRestoreEvent( 0, argParser, this );
		} else if( CliObj.isMediaPool( currentString ) ) {
			cliMediaPool.handleMediaPool( 0, argParser, this );
		} else if( CliObj.isMedia( currentString ) ) {
			cliMedia.handleMedia( 0, argParser, this );
		} else if( CliObj.isDriveGroup( currentString ) ) {
			cliDriveGroup.handleDriveGroup( 0, argParser, this );
		} else if( CliObj.isHwDrive( currentString ) ) {
			cliHwDrive.handleHwDrive( 0, argParser, this );
		} else if( CliObj.isHwLoader( currentString ) ) {
			cliHwLoader.handleHwLoader( 0, argParser, this );
		} else if( CliObj.isInterface( currentString ) ) {
			cliInterface.handleInterface( 0, argParser, this );
		} else if( CliObj.isAccount( currentString ) ) {
			cliMailer.handleMailer( 0, argParser, this );
		} else if( CliObj.isCommandEvent( currentString ) ) {
			cliCommandEvent.handleCommandEvent( 0, argParser, this );
		} else if( CliObj.isMediaPoolEvent( currentString ) ) {
			cliMediaPoolEvent.handleMediaPoolEvent( 0, argParser, this );
		} else if( CliObj.isLoaderDevice( currentString ) ) {
			cliLoaderDevice.handleLoaderDevice( 0,  argParser, this);
		} else if( CliObj.isDataStore( currentString ) ) {
			cliDataStore.handleDataStore( 0,  argParser, this);
		} else if (CliObj.isNotification(currentString)) {
			cliNotification.handleNotification(0,  argParser, this);
		} else {
			fatalError( "No valid object given for add" );
		}
	}

	/**
	 * With no object word, or with "help" itself, the general usage is printed. Otherwise the
	 * handler's own help (code 4) is used, or a fixed CliHelp text for objects without one; an
	 * unknown word ends in fatalError.
	 */
	private void actionHelp() throws Exception {
		argParser.getopt();
		if((currentString = argParser.getOptarg()) != null && !currentString.equals( "help" ) ) {
				// init
				initialiseCli(currentString);
				if (CliObj.isClient(currentString)) {
					cliClient.handleClient( 4, argParser, this );
				} else if (CliObj.isShortcutBackup(currentString)) {
					CliHelp.printHelp("backup");
				} else if (CliObj.isShortcutInit(currentString)) {
					CliHelp.printHelp("init");
				} else if (CliObj.isTask(currentString)) {
					cliTask.handleTask( 4, argParser, this );
				} else if (CliObj.isTaskGroup(currentString)) {
					cliTaskGroup.handleTaskGroup( 4, argParser, this );
				} else if (CliObj.isTaskGroupRelation(currentString)) {
					cliTaskGroupRelation.handleTaskGroupRelation( 4, argParser, this );
				} else if (CliObj.isSchedule(currentString)) {
					cliSchedule.handleSchedule( 4, argParser, this );
				} else if (CliObj.isTaskEvent(currentString)) {
					cliTaskEvent.handleTaskEvent( 4, -1, argParser, this );
				} else if (CliObj.isLocation(currentString)) {
					cliLocations.handleLocation( 4, argParser, this );
				} else if (CliObj.isMigrationTask(currentString)) {
					cliMigrationTask.handleMigration( 4, argParser, this );
				} else if (CliObj.isRestoreTask(currentString)) {
					cliRestoreTask.handleRestoreTask( 4, argParser, this );
				} else if (CliObj.isRestoreEvent(currentString)) {
					cliRestoreEvent.handleRestoreEvent( 4, argParser, this );
				} else if (CliObj.isCommand(currentString)) {
					cliCommand.handlecommand( 4, argParser, this );
				} else if (CliObj.isMigration(currentString)) {
					cliMigrationEvent.handleMigrationEvent( 4, argParser, this );
				} else if (CliObj.isInventory(currentString)) {
					cliInventory.handleInventory( 4, argParser, this );
				} else if (CliObj.isMedia(currentString)) {
					cliMedia.handleMedia( 4, argParser, this );
				} else if (CliObj.isMediaPool(currentString)) {
					cliMediaPool.handleMediaPool( 4, argParser, this );
				} else if (CliObj.isDriveGroup(currentString)) {
					cliDriveGroup.handleDriveGroup( 4, argParser, this );
				} else if (CliObj.isHwDrive(currentString)) {
					cliHwDrive.handleHwDrive( 4, argParser, this );
				} else if (CliObj.isHwLoader(currentString)) {
					cliHwLoader.handleHwLoader( 4, argParser, this );
				} else if (CliObj.isInterface(currentString)) {
					cliInterface.handleInterface( 4, argParser, this );
				} else if (CliAction.isUpdate(currentString)) {
					cliUpdate.handleUpdate( 4, argParser, null, null, this );
				} else if (CliObj.isAccount(currentString)) {
					cliMailer.handleMailer( 4, argParser, this );
				} else if (CliObj.isMailer(currentString)) {
					CliHelp.printHelp("mailer");
				} else if (CliObj.isCommandEvent(currentString)) {
					cliCommandEvent.handleCommandEvent( 4, argParser, this );
				} else if (CliObj.isMediaPoolEvent(currentString)) {
					cliMediaPoolEvent.handleMediaPoolEvent( 4, argParser, this );
				} else if (CliObj.isLoaderDevice(currentString)) {
					cliLoaderDevice.handleLoaderDevice( 4,  argParser, this);
				} else if (CliObj.isRestart(currentString)) {
					cliRestart.handleRestart(4, argParser, this);
				} else if (CliObj.isShortcut(currentString)) {
					cliShortcuts.handleShortcut(4, argParser, this);
				} else if( CliObj.isResults( currentString ) ) {
					cliResults.handleResults( 4, argParser, this );
				} else if( CliObj.isDataStore( currentString ) ) {
					cliDataStore.handleDataStore( 4, argParser, this );
				} else if (CliObj.isSQL(currentString)) {
					CliHelp.printHelp("sql");
				} else if (CliObj.isList(currentString)) {
					CliHelp.printHelp("list");
				} else if(CliObj.isDir(currentString)) {
					CliHelp.printHelp("dir");
				} else if(CliObj.isShow(currentString)) {
					CliHelp.printHelp("show");
				} else if (CliObj.isNotification(currentString)) {
					CliHelp.printHelp("notification");
				} else if (CliObj.isResetCBT(currentString)) {
					CliHelp.printHelp("resetcbt");
				} else {
					fatalError( "No valid object given for help" );
				}
		} else {
			printUsage();
		}
	}


	/**
	 * Starts a task, task group, command or other runnable object (code 5). Tasks and task groups
	 * run through the task event handler with 0 for a single task and 1 for a group, and commands
	 * through the command event handler. For a task or task group initialiseCli also runs for the
	 * word itself, so both handlers are created.
	 */
	private void actionStart( ) throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		if( currentString == null ) {
			cliFailure.missingObjectName(currentString, 5);
			cliFailure.checkErrorStatus();
		}

		if( CliObj.isTask( currentString ) || CliObj.isTaskGroup( currentString )) {
			initialiseCli( "taskevent" );
		}
		if (CliObj.isCommand(currentString)) {
			initialiseCli( "commandevent" );
		} else {
			// init
			initialiseCli( currentString );
		}
		argParser.getopt();
		// A start without a name is reported as missing before any handler runs.
		objectName = argParser.getOptarg();;
		if( objectName == null ) {
			cliFailure.missingObjectName(currentString, 5);
			cliFailure.checkErrorStatus();
		} else if( CliObj.isTask( currentString ) ) {
			cliTaskEvent.handleTaskEvent( 5, 0, argParser, this );
		} else if( CliObj.isTaskGroup( currentString ) ) {
			cliTaskEvent.handleTaskEvent( 5, 1, argParser, this );
		} else if( CliObj.isMigration( currentString ) ) {
			cliMigrationEvent.handleMigrationEvent( 5, argParser, this );
		} else if( CliObj.isRestore( currentString ) ) {
			cliRestoreEvent.handleRestoreEvent( 5, argParser, this );
		} else if( CliObj.isInventory( currentString ) ) {
			cliInventory.handleInventory( 5, argParser, this );
		} else if( CliObj.isHwDrive( currentString ) ) {
			cliHwDrive.handleHwDrive( 5, argParser, this );
		} else if( CliObj.isCommand( currentString ) ) {
			cliCommandEvent.handleCommandEvent( 5, argParser, this );
		} else if( CliObj.isMediaPoolEvent( currentString ) ) {
			cliMediaPoolEvent.handleMediaPoolEvent( 5, argParser, this );
		} else if (CliObj.isSchedule(currentString)) {
			cliSchedule.handleSchedule( 5, argParser, this );
		} else {
			fatalError("No valid object given for start");
		}
	}

	/**
	 * Dismount applies only to drives (code 9); any other object ends in fatalError.
	 */
	private void actionDismount() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		// init
		initialiseCli( currentString );
		argParser.getopt();
		objectName = argParser.getOptarg();;
		objectName = argParser.getOptarg();;
		if( objectName == null ) {
			cliFailure.missingObjectName(currentString, 9);
			cliFailure.checkErrorStatus();
		} else if( CliObj.isHwDrive( currentString ) ) {
			cliHwDrive.handleHwDrive( 9, argParser, this );
		} else {
			fatalError( "No valid object given for start" );
		}
	}

	/**
	 * Mount applies only to drives (code 8).
	 */
	private void actionMount() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		// init
		initialiseCli( currentString );
		argParser.getopt();
		objectName = argParser.getOptarg();;
		if( objectName == null ) {
			cliFailure.missingObjectName(currentString, 8);
			cliFailure.checkErrorStatus();
		} else if( CliObj.isHwDrive( currentString ) ) {
			cliHwDrive.handleHwDrive( 8, argParser, this );
		} else {
			fatalError( "No valid object given for start" );
		}
	}

	/**
	 * Unload works for drives and loaders (code 10).
	 */
	private void actionUnload() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		// init
		initialiseCli( currentString );
		argParser.getopt();
		objectName = argParser.getOptarg();;
		if( objectName == null ) {
			cliFailure.missingObjectName(currentString, 10);
			cliFailure.checkErrorStatus();
		} else if( CliObj.isHwDrive( currentString ) ) {
			cliHwDrive.handleHwDrive( 10, argParser, this );
		} else if( CliObj.isHwLoader( currentString ) ) {
			cliHwLoader.handleHwLoader( 10, argParser, this );
		} else {
			fatalError( "No valid object given for start" );
		}
	}

	/**
	 * Uses its own CliUpdate instead of the static field and hands over the server name and the
	 * port as a string, e.g. "11401", so the update can reach the server (code 255).
	 */
	private void actionUpdate( ) throws Exception {

		CliUpdate cliUpdate = new CliUpdate( localDBConns, cliOutputStream, cliErrorStream );
		argParser.getopt();
		String port = String.valueOf( argPort );
		cliUpdate.handleUpdate( 255, argParser, argGUIServer, port, this );
	}

	/**
	 * Export (13), import (12) and load (11) apply only to loaders.
	 */
	private void actionExport() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		// init
		initialiseCli( currentString );
		argParser.getopt();
		objectName = argParser.getOptarg();;
		if( objectName == null ) {
			cliFailure.missingObjectName(currentString, 13);
			cliFailure.checkErrorStatus();
		} else if( CliObj.isHwLoader( currentString ) ) {
			cliHwLoader.handleHwLoader( 13, argParser, this );
		} else {
			fatalError( "No valid object given for start" );
		}
	}

	private void actionImport() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		// init
		initialiseCli( currentString );
		argParser.getopt();
		objectName = argParser.getOptarg();;
		if( objectName == null ) {
			cliFailure.missingObjectName(currentString, 12);
			cliFailure.checkErrorStatus();
		} else if( CliObj.isHwLoader( currentString ) ) {
			cliHwLoader.handleHwLoader( 12, argParser, this );
		} else {
			fatalError( "No valid object given for start" );
		}
	}

	private void actionLoad() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		// init
		initialiseCli( currentString );
		argParser.getopt();
		objectName = argParser.getOptarg();;
		if( objectName == null ) {
			cliFailure.missingObjectName(currentString, 11);
			cliFailure.checkErrorStatus();
		} else if( CliObj.isHwLoader( currentString ) ) {
			cliHwLoader.handleHwLoader( 11, argParser, this );
		} else {
			fatalError( "No valid object given for start" );
		}
	}

	/**
	 * Send applies only to mailers (code 14).
	 */
	private void actionSend() throws Exception {
		argParser.getopt();
		currentString = argParser.getOptarg();

		// init
		initialiseCli( currentString );
		argParser.getopt();
		objectName = argParser.getOptarg();;
		if( objectName == null ) {
			cliFailure.missingObjectName(currentString, 14);
			cliFailure.checkErrorStatus();
		} else if( CliObj.isMailer( currentString ) ) {
			cliMailer.handleMailer( 14, argParser, this );
		} else {
			fatalError( "No valid object given for start" );
		}
	}

	/**
	 * Calls the notification handler with code 1000; cliNotification must already have been built
	 * by initialiseCli.
	 */
	private void actionNotification() throws Exception {
 		argParser.getOptarg();
		cliNotification.handleNotification(1000, argParser, this);
	}

	private void printUsage() throws Exception {
		CliHelp.printHelp("cli");
	}

	/**
	 * Prefixes the message with "CLI: ", prints it to the output stream and throws it as a
	 * CliException. Under main, "Action 'foo' not supported" therefore leads to the line
	 * STATUS=ERROR MSG="CLI: Action 'foo' not supported" and the exception's exit code.
	 */
	private void fatalError(String message) throws CliException {
		String error = new String( "CLI: " + message );
		cliOutputStream.println( error );
		throw new CliException(error);
	}

	public static String getDescription() {
		return "Command Line Interface";
	}

	/**
	 * Status line format read by callers, e.g. STATUS=SUCCESS MSG="web1".
	 */
	protected void printStatus( String status, String primaryKey ) {
		cliOutputStream.println("STATUS=" + status + " MSG=\"" + primaryKey + "\"");
	}

	/**
	 * The connection is static, so these accessors read and replace the value shared by every
	 * instance.
	 */
	public LocalDBConns getLocalDBConns() {
		return CliMain.localDBConns;
	}

	public void setLocalDBConns(LocalDBConns localDBConns) {
		CliMain.localDBConns = localDBConns;
	}

	/**
	 * On class, file, I/O or SQL errors the exception is only logged, and the previous static
	 * value, possibly null, is returned; AuthoriseException propagates to the caller.
	 */
	private LocalDBConns makeLocalDBConns() throws AuthoriseException {
		try {
			localDBConns = new LocalDBConns( argGUIServer, argPort );
		} catch (ClassNotFoundException cnfe) {
			sesamLogger.error( cnfe.toString( ) );
		} catch (FileNotFoundException fnfe) {
			sesamLogger.error( fnfe.toString( ) );
		} catch (IOException ioe) {
			sesamLogger.error( ioe.toString( ) );
		} catch (SQLException sqle) {
			sesamLogger.error( sqle.toString( ) );
		}
		return localDBConns;
	}

	public static String getArgGUIServer() {
		return argGUIServer;
	}

	/**
	 * Creates the default logger when none exists; if this runs first, initLogLevelFromArgs later
	 * keeps that logger and -v has no effect.
	 */
	public static SesamLogger getSesamLogger(){
		if (sesamLogger == null){
			sesamLogger = SesamLogger.getInstance();
		}
		return sesamLogger;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public static boolean isServerMode(){
		return serverMode;
	}

	/**
	 * Entry used by the server for a forwarded command. It sets the static flags for every later
	 * run in this JVM, captures standard and error output in memory, and returns both texts plus a
	 * STATUS=SUCCESS message when an object was named. An exception from runCli propagates to the
	 * caller instead of a result.
	 */
	public static CliRMIData executeCliFromServer(String [] cliArgs, boolean useCurlHelp,
		String client,
		String clientIP,
		String user
	) throws Exception {
		serverMode = true;
		exeParam = cliArgs;
		USE_REMOTE_CLI = true;
		if(sesamLogger == null){
			sesamLogger = SesamLogger.getInstance();
		}
		OStream oStream = new OStream();
		OStream errorOStream = new OStream();
		PrintStream pStream = new PrintStream(oStream);
		PrintStream errorPStream = new PrintStream(errorOStream);

		CliMain cliMain = new CliMain();
		cliMain.runCli(cliArgs, pStream, errorPStream, useCurlHelp, client, clientIP, user);

		CliRMIData cliRMIData = new CliRMIData();
		cliRMIData.setOutputString(oStream.toString());
		cliRMIData.setErrorString(errorOStream.toString());
		String retVal = cliMain.getObjectName();
		if( retVal != null ) {
			cliRMIData.setStatusMsg("STATUS=SUCCESS MSG=\"" + retVal + "\"");
		}
		return cliRMIData;
	}

	/**
	 * In-memory sink for the capture streams; each byte is appended as one char, so bytes above
	 * 127 become the Latin-1 characters with the same code instead of being decoded.
	 */
	private static class OStream extends OutputStream {
		private StringBuilder string = new StringBuilder();
		public void write (int b) throws IOException {
			char c = (char)b;
		    string.append(c);
		}

		public String toString () {
			return string.toString();
		}
	}


	/**
	 * Asks the server-side RemoteInfo for the user's role on this client; the second log line is
	 * written only if determineUsersRole returns without throwing, and an exception from it stops
	 * the action before it runs.
	 */
	private static void determineUserRole( String clientName, String clientIPAddress, String user ) throws Exception {
		ClientRole clientRole = null;
		sesamLogger.info("Check, if user '" + user + "' is allowed to connect to server");
		clientRole = RemoteInfo.determineUsersRole( clientName, clientIPAddress, user );
		sesamLogger.info("User is allowed to connect to server");
		clientName = clientRole.getClientName( );
	}

	/**
	 * Returns the curl help-file flag passed to the server overload of runCli.
	 */
	public boolean isUseRestletMode() {
		return useCurlHelpFile;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
