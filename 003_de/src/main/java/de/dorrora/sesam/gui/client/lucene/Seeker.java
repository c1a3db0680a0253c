/*
 * Command-line client that runs one Lucene query against a remote server's index of lis files and
 * logs the matching documents. main parses the global options and then, after the word "query",
 * the query text and -v into queryArgs. It then publishes user, server and access mode in Globals,
 * initialises Globals from a remote ini service, registers a local connection and sends the query
 * through a fresh remote Lucene service. Static fields carry the parsed arguments between these
 * steps, so decodeArgs must run first. A failed query is logged and ends the process with status
 * 1.
 */
package de.dorrora.sesam.gui.client.lucene;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LuceneService;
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

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;

/**
 * The uppermost main calling class on ClientSide
 * 
 * 
 */
public class Seeker {

	static String guiUser = System.getProperty("user.name");

	static String argGUIServer = "localhost";

	static String argTrace = "2";

	static String argResources = null;

	static String argdbAccess = "RMI";

	/**
	 * Used for the ini and Lucene remote services and the local connection; -p replaces it.
	 */
	static int argPort = 11401;
	
	/**
	 * Holds the raw strings under "query" and "verbose"; filled only by decodeQueryArgs.
	 */
	static Hashtable queryArgs = new Hashtable();

	private static LocalDBConns dbConnection;

	private static SesamLogger sesamLogger;

	static {
		sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	}

	/**
	 * Prints the full help and ends the JVM with status 1.
	 */
	static void printUsage() {
		System.out
				.println("--- Seeker: Client part of SEPsesam Index Utility ---");
		System.out.println("");
		System.out
				.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.lucene.Seeker [options]  query <args>");
		System.out.println("");
		printClasspath();
		printOptions();
		printQueryArgs();
		System.exit(1);
	}

	private static void printClasspath() {
		System.out.println(" where <classpath> is");
		System.out.println("  <installation path name>/sm_rmigui.jar;");
		System.out.println("");
	}

	private static void printOptions() {
		System.out.println(" where [options] include");
		System.out
				.println("   -s <gui servername>       set the GUI server to connect to");
        System.out
                .println("   -p <number>               the rmi port to use (default is 11401)");
        System.out
                .println("   -? -help                  print this help message");
		System.out.println("");
	}

	private static void printQueryArgs() {
		System.out.println(" where known keyword for sesam lis files are:");
		System.out.println("    file_name");
		System.out.println("    file_path");
		System.out.println("    modified_date");
		System.out.println("    modified_date_range");
		System.out.println();
		System.out
				.println(" The query syntax follows the Apache Lucene Query Parser Syntax");
		System.out
				.println(" see: http://lucene.apache.org/java/2_3_2/queryparsersyntax.html");
		System.out.println();
	}

	public static void main(String[] args) {

		sesamLogger.info("SEPsesam Seeker " + Brand.getString());

		// get options (fixed) from command line (if any)
		decodeArgs(args);

		Globals.clip("user", guiUser);
		Globals.clip("masterServer", argGUIServer);
		Globals.clip("dbAccess", argdbAccess);

		IniService remoteIni = null;
		try {
			// Unlike a failed query, a failure here is only logged, and Globals.init then receives
			// null.
			remoteIni = new CajoIniAccess(argGUIServer, argPort);
		} catch (Exception e) {
			sesamLogger.error("Seeker -- Exception: " + e.getMessage());
		}

		Globals.init(remoteIni);

		setServerConnection(makeLocalDBConns());
		ServerConnectionManager.insertConnection(argGUIServer, getServerConnection());

		boolean debug = checkVerboseLevel();

		// Without a query, the help and an error are printed and main returns without calling
		// System.exit.
		boolean isSufficient = checkGivenArgs();
		if (isSufficient) {

			boolean success = true;
			Document[] docs = null;
			try {
				docs = getQueryResults(debug);
			} catch (AccessControlException e) {
				sesamLogger.error("Seeker -- AccessControlException "
						+ e.getMessage());
				success = false;
			} catch (RemoteException e) {
				sesamLogger.error("Seeker -- RemoteException "
						+ e.getMessage());
				success = false;
			} catch (CorruptIndexException e) {
				sesamLogger.error("Seeker -- CorruptIndexException "
						+ e.getMessage());
				success = false;
			} catch (LockObtainFailedException e) {
				sesamLogger.error("Seeker -- LockObtainFailedException "
						+ e.getMessage());
				success = false;
			} catch (IOException e) {
				sesamLogger.error("Seeker -- IOException " + e.getMessage());
				success = false;
			} catch (InvocationTargetException e) {
				sesamLogger.error("Seeker -- " + e.getTargetException().getMessage());
				success = false;
			} catch (ParseException e) {
				sesamLogger.error("Seeker -- ParseException "
						+ e.getMessage());
				success = false;
			}

			if (success) {
				// A null result (service not initialised) and an empty array both end in the
				// no-match message and count as success.
				if (docs != null && docs.length > 0) {
					sesamLogger.debug("* Found " + docs.length + " matching invoices:");
					for (int i=0; i< docs.length; i++) {
						Document doc = docs[i];
						StringBuffer sb = new StringBuffer();
						sb.append("  in lis file='");
						// A field absent from a document is appended as the text "null" by
						// StringBuffer.
						sb.append(doc.get("full_lisfile_name"));
						sb.append("' file_name='");
						sb.append(doc.get("file_name"));
						sb.append("', path='");
						sb.append(doc.get("path"));
						sb.append("', modified_date='");
						sb.append(doc.get("modified_date"));
						sb.append("'");
						sesamLogger.info(sb.toString());
					}
				}
				else {
					sesamLogger.info("No matching invoices found.");
				}
				sesamLogger.info("Seeker -- getQueryResults done sucessfully.");
			} else {
				sesamLogger.fatal("Seeker -- getQueryResults failed.");
				System.exit(1);
			}
		}
	}

	private static Document[] getQueryResults(boolean debug)
			throws RemoteException, CorruptIndexException,
			LockObtainFailedException, IOException, InvocationTargetException,
			AccessControlException, ParseException {
		Document[] docs = null;
		// A new remote Lucene service is opened on the same server and port; the query string is
		// passed on unchanged, so it must follow the Lucene query syntax that printQueryArgs tells
		// the user about.
		LuceneService queryService = new CajoLuceneAccess(argGUIServer, argPort);
		if (queryService.isInitSucessful()) {
			String query = (String)queryArgs.get("query");
			sesamLogger.debug("* Seeking with query '" + query + "'");
			docs = queryService.getQueryResult(query);
		}
		return docs;
	}

	private static boolean checkVerboseLevel() {
		// Any integer above zero enables debug; "-v 0", a missing -v, or a non-number such as "-v
		// on" give false.
		boolean debug = false;
		if (queryArgs.get("verbose") != null) {
			String s = (String) queryArgs.get("verbose");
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

	private static void printInsufficientOptions(Hashtable elem) {

		sesamLogger
				.error("ERROR: the given options are insufficient:");

		if (elem.get("query") == null) {
			sesamLogger.error("\t missing argument: query <query definition>");
		}
	}

	private static boolean checkGivenArgs() {

		// mandatory: query
		if (queryArgs.get("query") == null) {
			// The query text is the only mandatory argument.
			printQueryArgs();
			printInsufficientOptions(queryArgs);
			return false;
		}
		return true;
	}

	private static LocalDBConns makeLocalDBConns() {
		LocalDBConns dbConnection = null;
		try {
			// Failures are only logged and give null, which main still stores and registers.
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

	private static void decodeArgs(String args[]) {
		// A leading '-' makes Getopt return each non-option word as code 1 with the word as its
		// argument, which is how "query" reaches case 1.
		Getopt argParser = new Getopt("Seeker", args, "-:hH?s:S:p:P:a:A:v:V:r:R:");

		int arg;

		while ((arg = argParser.getopt()) != -1) {
			String currentString = argParser.getOptarg();
			switch (arg) {
			case 1: // non-optional parameter
				if (currentString.equals("query")) {
					decodeQueryArgs(argParser);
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
				// Top-level -v only sets argTrace; the verbose flag read by checkVerboseLevel
				// comes from -v after "query".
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
				printOptions();
				System.exit(1);
				break;
			default:
				break;
			} // switch(arg)
		} // while
	}

	private static void decodeQueryArgs(Getopt argQueryParser) {
		// The same parser continues after "query" with a new option string; its leading '-' makes
		// every following non-option word arrive as code 1, and each one overwrites "query". So
		// "query file_name:a.txt -v 1" stores that query and verbose "1", while an unquoted "query
		// file_name:a AND file_path:b" keeps only "file_path:b"; a query with spaces must
		// therefore be passed as one shell argument.
		argQueryParser.setOptstring("-:v:");
		int arg;
		int k = 0;
		while ((arg = argQueryParser.getopt()) != -1) {
			String currentString = argQueryParser.getOptarg();

			// Each parsed argument, numbered by k, is logged at error level.
			sesamLogger.error("  arg[" + k++ + "]=" + ((char) arg)
					+ " '" + currentString + "'");

			switch (arg) {
			case 1:
				queryArgs.put("query", currentString);
				break;
			case 'v':
				queryArgs.put("verbose", currentString);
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

	private static LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Called by main with the result of makeLocalDBConns, which may be null.
	 */
	public static void setServerConnection(LocalDBConns conn) {
		dbConnection = conn;
	}

}
