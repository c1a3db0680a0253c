/*
 * Command-line client that asks a remote Lucene service to add all lis files to its index. main
 * first parses the global options (server, port, access mode) and then, after the word "index",
 * the index options -c and -v into indexArgs. It then publishes user, server and access mode in
 * Globals, initialises Globals from a remote ini service, registers a local connection and, if -c
 * was given, calls addAllLisFiles on a fresh remote service. The static fields carry the parsed
 * arguments between these steps, so decodeArgs must run before anything reads them. A failure of
 * the ini service or of indexing is logged and ends the process with status 1.
 */
package de.dorrora.sesam.gui.client.lucene;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LuceneService;
import de.dorrora.sesam.gui.client.access.LuceneDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoLuceneAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import gnu.getopt.Getopt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.Hashtable;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.store.LockObtainFailedException;

/**
 * The uppermost main calling class on ClientSide
 * 
 * 
 */
public class Indexer {

	/**
	 * Login name of the process owner, published to Globals under "user".
	 */
	static String guiUser = System.getProperty("user.name");

	static String argGUIServer = "localhost";

	/**
	 * Set by the top-level -v option; the verbose flag that checkVerboseLevel reads comes from -v
	 * after "index" and lives in indexArgs instead.
	 */
	static String argTrace = "2";

	static String argResources = null;

	/**
	 * Access mode published to Globals as "dbAccess"; -a or -A overrides the default.
	 */
	static String argdbAccess = "RMI";

    /**
     * Port for the ini and Lucene remote services and the local connection; -p replaces it, and a
     * non-numeric value makes Integer.parseInt throw out of decodeArgs.
     */
    static int argPort = 11401;

	/**
	 * Index options keyed "create" and "verbose", holding the raw option strings; filled only by
	 * decodeIndexArgs.
	 */
	static Hashtable indexArgs = new Hashtable();

	/**
	 * Created lazily by getDataAccess and then kept, so it is bound to whichever connection was
	 * set at its first call.
	 */
	private static LuceneDataAccess dataAccess = null;

	private static LocalDBConns dbConnection;

	private static SesamLogger sesamLogger;

	static {
		sesamLogger = SesamLogger.getInstanceForClient();
	}

	/**
	 * Prints the full help and ends the JVM with status 1, so callers never continue after it.
	 */
	static void printUsage() {
		System.out
				.println("--- Indexer: Client part of SEPsesam Index Utility ---");
		System.out.println("");
		System.out
				.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.lucene.Indexer [options]  index <args>");
		System.out.println("");
		printClasspath();
		printOptions();
		printIndexArgs();
		System.exit(1);
	}

	static void printClasspath() {
		System.out.println(" where <classpath> is");
		System.out.println("  <installation path name>/sm_rmigui.jar;");
		System.out.println("");
	}

	//
	// -----------------------------------------------------------------------------------------------------------------------
	// printOptions
	// -----------------------------------------------------------------------------------------------------------------------
	static void printOptions() {
		System.out.println(" where [options] include");
		System.out
				.println("   -s <gui servername>       set the GUI server to connect to");
        System.out
                .println("   -p <number>               the rmi port to use (default is 11401)");
        System.out
                .println("   -? -help                  print this help message");
		System.out.println("");
	}

	//
	// -----------------------------------------------------------------------------------------------------------------------
	// printIndexArgs
	// -----------------------------------------------------------------------------------------------------------------------
	private static void printIndexArgs() {
		System.out.println(" where <args> include:");
		System.out.println("   -v [0|1]                  set the optional verbose level");
		System.out.println("   -c [0|1]                  0= use current index");
		System.out.println("                             1= create new index");
		System.out.println("   -?                        print this usage help message");
		System.out.println();
	}

	// ------------------------------------------------------------------------------------------------------------------------
	// main
	// ------------------------------------------------------------------------------------------------------------------------
	public static void main(String[] args) {

		sesamLogger.info("SEPsesam Indexer " + Brand.getString());

		// get options (fixed) from command line (if any)
		decodeArgs(args);

		// Arguments are decoded first because these Globals entries and every remote connection
		// below read argGUIServer, argPort and argdbAccess.
		Globals.clip("user", guiUser);
		Globals.clip("masterServer", argGUIServer);
		Globals.clip("dbAccess", argdbAccess);

		IniService remoteIni = null;
		try {
			// Without the ini service the tool cannot go on, so any failure here exits with status
			// 1 before Globals.init runs.
			remoteIni = new CajoIniAccess(argGUIServer, argPort);
		} catch (Exception e) {
			sesamLogger.error("Indexer -- Exception: " + e.getMessage());
			System.exit(1);
		}

		Globals.init(remoteIni);

		// makeLocalDBConns returns null when the connection cannot be made; that value is still
		// stored and registered under the server name.
		setServerConnection(makeLocalDBConns());
		ServerConnectionManager.insertConnection(argGUIServer, getServerConnection());

		boolean debug = checkVerboseLevel();
		boolean createIndex = checkCreationFlag();

		boolean isSufficient = checkGivenArgs();
		// When -c is missing, checkGivenArgs has already printed the help and error, and main
		// simply returns without calling System.exit.
		if (isSufficient) {

			// Each caught exception from addLisFiles is logged with its type and turns success
			// off; exceptions of other types are not caught here.
			boolean success = true;
			try {
				addLisFiles(dbConnection, createIndex, debug);
			} catch (AccessControlException e) {
				sesamLogger.error("Indexer -- AccessControlException "
						+ e.getMessage());
				success = false;
			} catch (RemoteException e) {
				sesamLogger.error("Indexer -- RemoteException "
						+ e.getMessage());
				success = false;
			} catch (CorruptIndexException e) {
				sesamLogger.error("Indexer -- CorruptIndexException "
						+ e.getMessage());
				success = false;
			} catch (LockObtainFailedException e) {
				sesamLogger.error("Indexer -- LockObtainFailedException "
						+ e.getMessage());
				success = false;
			} catch (IOException e) {
				sesamLogger.error("Indexer -- IOException " + e.getMessage());
				success = false;
			} catch (InvocationTargetException e) {
				// The reflective wrapper is unwrapped so the log shows the message of the
				// exception thrown inside the invoked method.
				sesamLogger.error("Indexer -- " + e.getTargetException().getMessage());
				success = false;
			}

			if (success) {
				sesamLogger.info("Indexer -- addLisFiles done sucessfully.");
			} else {
				sesamLogger.fatal("Indexer -- addLisFiles failed.");
				// A failed run ends with status 1; a successful one just returns from main.
				System.exit(1);
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------
	// addLisFiles
	// ------------------------------------------------------------------------------------------------------------------------
	private static void addLisFiles(LocalDBConns dbConnection, boolean createIndex, boolean debug)
			throws RemoteException, CorruptIndexException,
			LockObtainFailedException, IOException, InvocationTargetException,
			AccessControlException {
		// A new remote Lucene service is opened on the same server and port; if its initialisation
		// did not succeed the method returns quietly and main still reports success.
		LuceneService indexService = new CajoLuceneAccess(argGUIServer, argPort);
		if (indexService.isInitSucessful()) {
			// Per the -c help text, true builds a new index and false keeps using the current one.
			indexService.addAllLisFiles(createIndex);
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------
	// checkVerboseLevel
	// ------------------------------------------------------------------------------------------------------------------------
	private static boolean checkVerboseLevel() {
		// Any integer above zero enables debug: "-v 1" or "-v 5" give true, while "-v 0", an
		// absent -v, or a non-number such as "-v yes" (which leaves i at 0) give false.
		boolean debug = false;
		if (indexArgs.get("verbose") != null) {
			String s = (String) indexArgs.get("verbose");
			int i = 0;
			try {
				i = Integer.parseInt(s);
			} catch (java.lang.NumberFormatException e) {
				// default: false
			}
			debug = i > 0;
		}
		return debug;
	}

	// ------------------------------------------------------------------------------------------------------------------------
	// printInsufficientOptions
	// ------------------------------------------------------------------------------------------------------------------------
	private static void printInsufficientOptions(Hashtable elem) {

		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		sesamLogger
				.error("ERROR: the given options are insufficient:");

		if (elem.get("create") == null) {
			sesamLogger.error("\t missing argument: -c [0|1]>");
		}
	}

	// ------------------------------------------------------------------------------------------------------------------------
	// checkCreationFlag
	// ------------------------------------------------------------------------------------------------------------------------
	private static boolean checkCreationFlag() {
		// Same parsing as checkVerboseLevel: "-c 1" yields true (new index), while "-c 0" or "-c
		// abc" yields false (current index).
		boolean create = false;
		if (indexArgs.get("create") != null) {
			String s = (String) indexArgs.get("create");
			int i = 0;
			try {
				i = Integer.parseInt(s);
			} catch (java.lang.NumberFormatException e) {
				// default: false
			}
			create = i > 0;
		}
		return create;
	}

	// ------------------------------------------------------------------------------------------------------------------------
	// checkGivenArgs
	// ------------------------------------------------------------------------------------------------------------------------
	private static boolean checkGivenArgs() {

		// mandatory: -c (for create)
		if (indexArgs.get("create") == null) {
			// -c is the only mandatory index option; without it the index help and an error naming
			// the missing argument are printed, and false tells main to skip indexing.
			printIndexArgs();
			printInsufficientOptions(indexArgs);
			return false;
		}
		return true;
	}

	// ------------------------------------------------------------------------------------------------------------------------
	// makeLocalDBConns
	// ------------------------------------------------------------------------------------------------------------------------
	private static LocalDBConns makeLocalDBConns() {
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		LocalDBConns dbConnection = null;
		try {
			// Each failure is only logged and yields null, so callers receive null rather than an
			// exception.
			dbConnection = LocalDBConns.get(argGUIServer, argPort, null, null);
		} catch (FileNotFoundException fnfe) {
			sesamLogger.error(fnfe.toString());
		} catch (IOException ioe) {
			sesamLogger.error(ioe.toString());
		} catch (ServiceException se) {
			sesamLogger.error(se.toString());
		}
		return dbConnection;
	}

	// ------------------------------------------------------------------------------------------------------------------------
	// decodeArgs
	// ------------------------------------------------------------------------------------------------------------------------
	private static void decodeArgs(String args[]) {
		// A leading '-' in the option string makes Getopt report each non-option word as code 1
		// with the word as its argument, which is how the word "index" reaches case 1; each global
		// option is accepted in upper and lower case.
		Getopt argParser = new Getopt("Indexer", args, "-:hH?s:S:p:P:a:A:v:V:r:R:");

		int arg;

		while ((arg = argParser.getopt()) != -1) {
			String currentString = argParser.getOptarg();
			switch (arg) {
			// After "index", decodeIndexArgs switches the same parser to the index options and
			// consumes the remaining arguments, so "-s host index -c 1 -v 1" sets the server
			// globally and puts create and verbose into indexArgs.
			case 1: // non-optional parameter
				if (currentString.equals("index")) {
					decodeIndexArgs(argParser);
				} else {
					sesamLogger
							.error("too many arguements for a parameter given ");
				}
				break;
			case 's':
			case 'S':
				argGUIServer = currentString;
				break;
			case 'v':
			case 'V':
				// Top-level -v only sets argTrace and does not feed checkVerboseLevel.
				argTrace = currentString;
				break;
			case 'r':
			case 'R':
				argResources = currentString;
				break;
			case 'a':
			case 'A':
				argdbAccess = currentString;
				break;
			case 'p':
			case 'P':
				argPort = Integer.parseInt(currentString);
				break;
			case '?':
			case 'h':
			case 'H':
				// Help for the global options only, then exit with status 1.
				printOptions();
				System.exit(1);
				break;
			default:
				break;
			} // switch(arg)
		} // while

		sesamLogger.info("   argGUIServer=" + argGUIServer);
		sesamLogger.info("   argPort=" + argPort);
	}

	// ------------------------------------------------------------------------------------------------------------------------
	// decodeIndexArgs
	// ------------------------------------------------------------------------------------------------------------------------
	private static void decodeIndexArgs(Getopt argIndexParser) {
		// Reusing the parser keeps its position just after "index"; from here on, only -c and -v,
		// each with an argument, are recognised.
		argIndexParser.setOptstring("c:v:");
		int arg;
		int k = 0;
		while ((arg = argIndexParser.getopt()) != -1) {
			String currentString = argIndexParser.getOptarg();

			// Logged at debug level; k only numbers the parsed options for this trace.
			sesamLogger.debug(
					"  arg[" + k++ + "]=" + ((char) arg) + " '" + currentString
							+ "'");

			switch (arg) {
			case 'c':
				indexArgs.put("create", currentString);
				break;
			case 'v':
				indexArgs.put("verbose", currentString);
				break;
			case '?':
				// An option Getopt reports as unknown prints the full usage, which itself exits.
				printUsage();
				System.exit(1);
				break;
			default:
				break;
			} // switch(arg)
		} // while
	}

	String getCVSId() {
		return "$Id: Indexer.java,v 1.8 2008/11/24 17:01:16 devuser Exp $";
	}

	/**
	 * Builds the data access from the current connection on the first call only; later calls
	 * return the cached object even after setServerConnection.
	 */
	public static LuceneDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new LuceneDataAccess(getServerConnection());
		return dataAccess;
	}

	public static LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Called by main with the result of makeLocalDBConns, which may be null.
	 */
	public static void setServerConnection(LocalDBConns conn) {
		dbConnection = conn;
	}
}
