/*
 * Command-line entry point that forwards a command to a remote CLI service and prints its answer.
 * main first silences System.out. decodeArgs then reads the server and port options with GNU
 * getopt and cuts out the words after the first "cli" word. checkCliService asks a fresh
 * CajoCliAccess whether the service answers, and runCli sends the cut-out words through another
 * fresh instance. The returned text is split into lines: lines beginning with CLI go to standard
 * error, all others to the restored standard output. decodeArgs writes the static server and port
 * fields, which must be set before both service checks read them.
 */
package de.dorrora.sesam.gui.client.cli;

import de.dorrora.sesam.gui.client.CliService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoCliAccess;
import de.dorrora.sesam.gui.common.Brand;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CliStarter {
	
	static String guiUser = System.getProperty("user.name");	//$NON-NLS-1$
	static String argGUIServer =  "localhost" ;				//$NON-NLS-1$ 
	static String argTrace =  "2" ;							//$NON-NLS-1$
	static String argResources = null;
	static String argdbAccess = "RMI"; //$NON-NLS-1$
	static int argPort = 11401;
	static Hashtable cliArgs = new Hashtable();			// currently not used
	private static CliDataAccess dataAccess = null;
	private static LocalDBConns dbConnection;
	/**
	 * Captured at class load, before main redirects System.out, so printUsage can put the real
	 * console back.
	 */
	private static final PrintStream stdOut = System.out;

	static void printUsage () {
		System.setOut(stdOut);
		System.out.println ("--- Client part of SEP sesam Command Line Interpreter Utility ---"); //$NON-NLS-1$
		System.out.println (""); //$NON-NLS-1$
		System.out.println ("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.Cli [options]  cli <args>"); //$NON-NLS-1$
		System.out.println (""); //$NON-NLS-1$
		printClasspath ();
		printOptions ();
		printCliArgs ();
		printUsageSample ();
		// Exits with status 1 after printing, so the help and unknown-option paths in decodeArgs
		// never return.
		System.exit (1);
	}
	
	static void printClasspath () {
		System.out.println (" where <classpath> is"); //$NON-NLS-1$
		System.out.println ("  <installation path name>/sm_gui.jar;"); //$NON-NLS-1$
		System.out.println (""); //$NON-NLS-1$
	}
	
	static void printOptions () {
		System.out.println (" where [options] include"); //$NON-NLS-1$
		System.out.println ("   -s <gui servername>       set the GUI server to connect to");   //$NON-NLS-1$
		System.out.println ("   -p <number>               the rmi port to use (default is 11401)"); //$NON-NLS-1$
		System.out.println ("   -? -help                  print this help message"); //$NON-NLS-1$
		System.out.println (""); //$NON-NLS-1$
	}
	
	private static void printCliArgs() {
		System.out.println (" where <args> include:"); //$NON-NLS-1$
		System.out.println ();
	}
	
	private static void printUsageSample() {
		System.out.println (" Usage sample:"); //$NON-NLS-1$
		System.out.println ();
		System.out.println ("java -classpath C:\\Programme\\SEP sesam\\bin\\gui\\sm_gui.jar; de.dorrora.sesam.gui.client.Cli"); //$NON-NLS-1$
		System.out.println (" -s server.example -p 11401 cli"); //$NON-NLS-1$
		System.out.println ();
	}
	
	public static void main (String[] args) {
		// suppress standard output until the CLI result is printed
		OutputStream systemOut = new PrintStream(System.out);
		// From here on, anything printed to System.out goes into a discarded buffer until the
		// result is ready; systemOut still writes to the original console.
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		
		System.err.println ("SEP sesam CliStarter " + Brand.getString());//$NON-NLS-1$
		// Null when no cli word was given; if cli is the last word, decodeArgs exits instead.
		String[] cliArgs = decodeArgs (args);
		boolean available = checkCliService ();
		if ( !available) {
			return;
		}
		boolean isSufficient = checkGivenArgs ();
		if ( isSufficient ) {
			try {
				String retVal =runCli(cliArgs);
				if(retVal!= null){
					// StringTokenizer skips empty tokens, so consecutive newlines produce no blank
					// output lines.
					StringTokenizer st = new StringTokenizer(retVal, "\n");
					System.setOut((PrintStream) systemOut);
					while(st.hasMoreTokens()) {
						String str = st.nextToken();
						if(str.matches("^CLI.*")){
							System.err.println(str);
						}
						else{
							System.out.println(str);
						}
					}
					Thread.sleep(100);
					System.err.println("CliStarter -- runCli done sucessfully.");//$NON-NLS-1$
				}
				else{
					// A null result, including when the service reports failed initialization,
					// ends here without a nonzero exit status.
					System.err.println("CliStarter -- runCli failed:");//$NON-NLS-1$
				}
			} catch ( Exception e) {
				System.err.println("CliStarter -- runCli failed:");//$NON-NLS-1$
				System.err.println(e.toString());
				// Any exception from the remote run ends the process with status 1.
				System.exit(1);
			}
		} 
		
	}
	
	/**
	 * check for sufficient args to perform a login
	 * @return true or false
	 */
	private static boolean checkGivenArgs() {
		// Accepts any arguments, so main proceeds whenever the service answers.
		return true;
	}

	/**
	 * @param cliArgs
	 * @return the output of the remote CLI call, or null
	 */
	private static String runCli(String[] cliArgs) throws Exception {
		String retVal = null;
		// Each call builds its own CajoCliAccess from the current argGUIServer and argPort.
		CliService cliService = new CajoCliAccess( argGUIServer, argPort);
		if( cliService.isInitSucessful()) {
			try {
				retVal = cliService.runCli(cliArgs);
			} catch ( Exception e) {
				System.err.println("CliStarter.runCli(): " + e.toString());//$NON-NLS-1$
				throw e;
			}
		}
		return retVal;
	}
	/**
	 * @return true or false
	 */
	private static boolean checkCliService() {
		String available = null;
		CliService cli = new CajoCliAccess( argGUIServer, argPort);
		available = cli.isAvailable();
		// A null answer counts as unavailable, and main then returns without running the command.
		if ( available == null) { 
			System.err.println("CliStarter: CliService not available");//$NON-NLS-1$	
			return false;
		}
		System.err.println("CliStarter: CliService is available");//$NON-NLS-1$
		return true;
	}
	
	String getCVSId() {
		return "$Id: CliStarter.java,v 1.13 2009/07/02 08:03:14 asmith Exp $"; //$NON-NLS-1$
	}
	
	/**
	 * @return the dataAccess
	 */
	public static CliDataAccess getDataAccess() {
		// Built once from whatever connection is set at the first call; a later
		// setServerConnection does not replace it.
		if(dataAccess==null) {
			dataAccess = new CliDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	/**
	 * @return the serverConnection
	 */
	public static LocalDBConns getServerConnection() {
		return dbConnection;
	}
	/**
	 * @param conn the serverConnection to set
	 */
	public static void setServerConnection(LocalDBConns conn) {
		dbConnection = conn;
	}	

	private static String[] decodeArgs(String[] args) {
		String[] cliServerArgs = null;
		
		LongOpt[] longopts = new LongOpt[1];
		longopts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h');//$NON-NLS-1$
		// The leading '-' in the option string makes getopt return non-option words in order as
		// code 1, with the word as optarg, which is how the cli keyword is seen below; S/s and P/p
		// take a value.
		Getopt argParser = new Getopt( "cli", args, "-:HhS:s:P:p:", longopts);//$NON-NLS-1$ $NON-NLS-2$
		boolean cli = false;
		int c;
		while (( c = argParser.getopt()) != -1) {
			String currentString = argParser.getOptarg();
			// Once cli has been seen, the next getopt result ends the loop before the switch, so
			// options after the cli word are not applied.
			if(cli){ // switch is over when 'CLI' is used
				break;
			}
			switch ( c) {
				case 'H':
				case 'h':
					printUsage ();
					break;
				case 'S':
				case 's':
					argGUIServer = currentString;
					System.err.println("GUIServer set to " + argGUIServer);
					break;
				case 'P':
				case 'p':
					// A non-numeric value makes parseInt throw NumberFormatException out of main.
					argPort = Integer.parseInt(currentString);
					System.err.println("Port set to " + argPort);
					break;					
				case 1: //"cli"
					if(currentString.toUpperCase().equals("CLI")){
						cliServerArgs = decodeCliArgs(args);
						// decodeCliArgs returns null when cli is the last word, and the program
						// then exits with -1.
						if(cliServerArgs==null) {
							System.exit(-1);
						}
						cli = true;
					}
					// Non-option words other than cli are ignored.
					break;
					
				case '?':
					printUsage();
					break;
			}
		}
		return cliServerArgs;
	}
	/**
	 * @param args
	 * @return the arguments following 'cli', or null if there are none
	 */
	private static String[] decodeCliArgs(String[] args) {
		boolean sFlag = false;
		// Example: {"-s","host","cli","list","x"} sets the flag at index 2, then at index 3 copies
		// the 5-3=2 words "list","x" and returns them.
		for( int i = 0; i<args.length; i++){
			if(sFlag){
				String[] cliServerArgs = new String[args.length-i];
				for( int j = 0; j < args.length-i; j++){
					cliServerArgs[j]= args[i+j];
					if(j == args.length-i-1){
						return cliServerArgs;
					}
				}
			}
			// Uppercasing and then matching the literal is a case-insensitive equality test on the
			// raw array, so the first word equal to cli anywhere, even an option value, marks the
			// start.
			if(args[i].toUpperCase().matches("CLI")){ // case-insensitive match
				sFlag = true;
			}
		}
		return null;
	}
	/**
	 * get the description of the Service
	 * @return the description
	 */
	public static String getDecription() {
		return "Sesam Command Line Interface";
	}
}
