/*
 * Command-line tool that asks a GUI server to add one lis file to its Lucene index. main parses
 * the options into the static fields, stores user, server and access mode through ClipHandler,
 * initialises the ini handler from a remote ini access, and registers a database connection for
 * the server with ServerConnectionManager. Only when a -f file name was given after the index word
 * does it open a separate Lucene access and call addLisFiles; any listed failure there is logged
 * and ends the process with status 1. The static fields are shared state, so decodeArgs must run
 * before they are read.
 */
package de.dorrora.sesam.gui.client.lucene;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LuceneService;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.access.LuceneDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoLuceneAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.sql.SQLException;
import java.util.Hashtable;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.store.LockObtainFailedException;

/**
 * The java class culd be started with
 * java -cp    de.dorrora.sesam.gui.client.lucene.FileAdder [<options>] index -f <LisFileFullPath>
 * =====================================================
 * <options>:
 *    -s <masterserver-name>
 *    -p <portnumber> (default is 11401)
 *    -v <level> the log level to set
 *
 */
public class FileAdder {

    // ----------------------------------------------------------------------


    // Model
    static String     guiUser        = System.getProperty("user.name");
    /**
     * Defaults used unless -s, -a or -p override them in decodeArgs; the server and port are
     * reused for every remote access created in main.
     */
    static String     argGUIServer   = "localhost";
    static String     argResources   = null;
    static String     argdbAccess    = "RMI";
    static int        argPort        = 11401;
 
    /**
     * Filled only by decodeIndexArgs; the key "fileName" holds the -f value, and its absence is
     * what checkGivenArgs treats as insufficient input.
     */
    static Hashtable  indexArgs      = new Hashtable();

    /**
     * Created lazily by getDataAccess from whatever connection is set at the time of the first
     * call.
     */
    private static LuceneDataAccess dataAccess = null;
    private static LocalDBConns    dbConnection;

    private static SesamLogger      sesamLogger     = SesamLogger.getInstanceWithoutFileLog();


    // ----------------------------------------------------------------------

    static void printUsage() {

        System.out.println("--- FileAdder: Client Part of SEP sesam Index Utility ---");
        System.out.println("");
        System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.lucene.FileAdder [options]  index <args>");
        System.out.println("");
        printClasspath();
        printOptions();   
        printIndexArgs();
        // Ends the process with status 1, so callers such as decodeIndexArgs never continue past
        // this call.
        System.exit(1);
    }

    // ----------------------------------------------------------------------

    static void printClasspath() {
        System.out.println(" where <classpath> is");
        System.out.println("  <installation path name>/sm_gui.jar;");
        System.out.println("");
    }   

    // ----------------------------------------------------------------------
    static void printOptions() {
        System.out.println(" where [options] include");
        System.out.println("   -s <gui servername>       set the GUI server to connect to");
        System.out.println("   -p <number>               the rmi port to use (default is 11401)");
        System.out.println("   -? -help                  print this help message");
        System.out.println("");
    }

    // ----------------------------------------------------------------------

    private static void printIndexArgs()
    {
        System.out.println(" where <args> include:");
        System.out.println("   -f <filename>             the lis file name to be added to the index");
        System.out.println("   -?                        print this usage help message");
        System.out.println();
    }

    // ----------------------------------------------------------------------


    public static void main(String args[]) {
        boolean addLisFileSuccess = false;
     	sesamLogger.info("SEP sesam FileAdder " + Brand.getString() + "   gitId: " + Brand.getGitId());

        // set the parameters
        decodeArgs(args);
    	// Runs after decodeArgs, so the clipped server and access values reflect any -s or -a
    	// option.
    	ClipHandler.clip("user", guiUser);
        ClipHandler.clip("masterServer",  argGUIServer); 
        ClipHandler.clip("dbAccess",  argdbAccess); 
        IniService remoteIni = null;
        try {
            // A failure to reach the remote ini service ends the process with status 1 before any
            // database connection is made.
            remoteIni = new CajoIniAccess (argGUIServer, argPort);
        } catch ( Exception e ) {
            sesamLogger.error("FileAdder -- Exception: " + e.getMessage());
            System.exit(1);
        }
        SmIniHandler.init(remoteIni); 

        // makeLocalDBConns returns null when its constructor throws one of the listed exceptions,
        // and that value is stored and registered as is.
        setServerConnection(makeLocalDBConns()); 
        ServerConnectionManager.insertConnection(argGUIServer, getServerConnection());
      	// Returns "" when no -f was given; checkGivenArgs then stops the add.
      	String fileName = getFileName();

        // On false the index help and the missing argument are reported, and main returns without
        // attempting an add or calling System.exit.
        boolean isSufficient = checkGivenArgs();
        if ( isSufficient ) {
            // Assumed successful and reset to false by any caught exception; a RuntimeException
            // other than AccessControlException is not caught here and escapes main.
            addLisFileSuccess = true;
            try {
                addLisFile(dbConnection, fileName);
            } catch (AccessControlException e) {
                sesamLogger.error("FileAdder -- AccessControlException " + e.getMessage());
                addLisFileSuccess = false;
            } catch (RemoteException e) {
                sesamLogger.error("FileAdder -- RemoteException " + e.getMessage());
                addLisFileSuccess = false;
            } catch (CorruptIndexException e) {
                sesamLogger.error("FileAdder -- CorruptIndexException " + e.getMessage());
                addLisFileSuccess = false;
            } catch (LockObtainFailedException e) {
                sesamLogger.error("FileAdder -- LockObtainFailedException " + e.getMessage());
                addLisFileSuccess = false;
            } catch (IOException e) {
                sesamLogger.error("FileAdder -- IOException " + e.getMessage());
                addLisFileSuccess = false;
            } catch (InvocationTargetException e) {
                // The message of the exception thrown by the invoked target is logged rather than
                // that of the wrapper.
                sesamLogger.error("FileAdder -- " + e.getTargetException().getMessage());
                addLisFileSuccess = false;
            }

            if ( addLisFileSuccess ) {
                sesamLogger.info("FileAdder -- addLisFile done sucessfully.");
            } else {
                sesamLogger.fatal("FileAdder -- addLisFile failed.");
                // Status 1 signals failure to the calling shell; on success main simply returns.
                System.exit(1);
            }
        }
    }

    /**
     * Opens its own Lucene access to the same server and port. If init is unsuccessful, nothing is
     * added and a RemoteException is thrown, so main reports failure.
     */
    private static void addLisFile(LocalDBConns dbConnection, String fileName) throws RemoteException, CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException {
        LuceneService indexService = new CajoLuceneAccess(argGUIServer, argPort);
        if (indexService.isInitSucessful()) {
            indexService.addLisFiles(fileName);
        } else {
            throw new RemoteException("Lucene access to " + argGUIServer + " could not be initialised");
        }
    }

    /**
     * Only the fileName key is checked, the same key checkGivenArgs requires.
     */
    private static void printInsufficientOptions(Hashtable elem)
    {
        SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
        sesamLogger.error("ERROR: the given options are insufficient:");
        
        if ( elem.get("fileName") == null ) {
            sesamLogger.error("\t missing argument: -f <filename>");
        }
    }
    
    private static String getFileName() {
        String fileName="";
        if ( indexArgs.get("fileName") != null )
            fileName = (String)indexArgs.get("fileName");
        return (fileName);
     }
    /**
     * Prints the index argument help and then logs which argument is missing; any file name
     * present passes, even an empty string given as the -f value.
     */
    private static boolean checkGivenArgs()
    {
        if ( indexArgs.get("fileName") == null ) {
            printIndexArgs();
            printInsufficientOptions(indexArgs);
            return (false);
        }

        return (true);     
    }

    /**
     * Any of the listed exceptions is logged and leaves the result null; other exceptions
     * propagate to main.
     */
    private static LocalDBConns makeLocalDBConns() {
        SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
        LocalDBConns dbConnection = null;
        try {
            dbConnection = new LocalDBConns(argGUIServer, argPort);
        } catch ( ClassNotFoundException cnfe ) {
            sesamLogger.error(cnfe.toString());
        } catch ( FileNotFoundException fnfe ) {
            sesamLogger.error(fnfe.toString());
        } catch (IOException ioe) {
            sesamLogger.error(ioe.toString());
        } catch (SQLException sqle) {
            sesamLogger.error(sqle.toString());
        } catch (AuthoriseException ae) {
            sesamLogger.error(ae.toString());
        } catch (de.dorrora.sesam.rest.exceptions.ServiceException se) {
            sesamLogger.error(se.toString());
        }
        return dbConnection;
    }

    // ----------------------------------------------------------------------

    /**
       Method: decodeArgs
    */
    private static void decodeArgs(String[] args)
    {
        // The leading '-' in the option string makes Getopt return each non-option word as code 1
        // in order, which is how the index keyword reaches the switch below; upper and lower case
        // of each letter are accepted alike.
        Getopt  argParser = new Getopt("Indexer", args, "-:hH?s:S:p:P:a:A:v:V:r:R:");
        int c ;
        for ( ; (c=argParser.getopt()) != -1; ) 
        {
            String currentString = argParser.getOptarg();
            switch ( c ) {
            case 'p':
            case 'P':
                // A non-numeric port makes Integer.parseInt throw NumberFormatException, which is
                // not caught and ends main.
                argPort = Integer.parseInt(currentString);
                break;
            case 'r':
            case 'R':
                argResources = currentString;
                break;
            case 'a':
            case 'A':
                argdbAccess = currentString;
                break;
            case 's':
            case 'S':
                argGUIServer = currentString;
                break;
            case 'v':
            case 'V':
                // The log level is applied at once, so the remaining parsing messages already use
                // it.
                sesamLogger.setLevel(currentString);
                sesamLogger.info("set loglevel: " + currentString);
                break;
            // Example: for -s master -p 11402 index -f /tmp/a.lis the options before index set
            // argGUIServer and argPort, then decodeIndexArgs reads -f from the same parser.
            case 1:
                // we have some extra options that need further parsing
                if (currentString.equals("index")) {
                    decodeIndexArgs(argParser);
                } else {
                  // Any other bare word is logged and skipped, and parsing continues with the next
                  // argument.
                  sesamLogger.error("too many arguements for a parameter given "); 
                }
                break;
            // Getopt also returns '?' for an unrecognised option, so -f given before the index
            // word ends here with status 1.
            case '?':
            case 'h':
            case 'H':
                printOptions();
                System.exit(1);
                break;
            default:
                break;
            }
        }

        sesamLogger.info("   argGUIServer=" + argGUIServer );
        sesamLogger.info("   argPort=" + argPort );

    }
    
    /**
       Method: decodeIndexArgs
    */
    private static void decodeIndexArgs(Getopt argIndexParser)
    {
        int     c;
        int     k;

        // Switches the shared parser to accept only -f with an argument, so everything after the
        // index word is read against this option set.
        argIndexParser.setOptstring("f:");
        k       = 0;


        for  (  ; (c=argIndexParser.getopt()) != -1; )
        {
            String currentString = argIndexParser.getOptarg();
            // k only numbers the parsed arguments in the debug log.
            sesamLogger.debug("  arg["+(k++)+"]="+(char)c+" '"+currentString+"'");
            switch ( c )
            {

            case 'f':
                // A repeated -f overwrites the previous value, so the last one wins.
                indexArgs.put("fileName", currentString);
                break;
            case '?':
                // printUsage exits with status 1 itself, so the exit below is not reached.
                printUsage();
                System.exit(1);
                break;
                      
            default:
                break;
            }
        }
    }

    // ----------------------------------------------------------------------
    public static LuceneDataAccess getDataAccess() {
        // Built once from the connection current at the first call; a later setServerConnection
        // does not replace the cached access.
        if ((dataAccess == null)) {
            dataAccess = new LuceneDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    // ----------------------------------------------------------------------

    public static LocalDBConns getServerConnection() {
        return dbConnection;
    }

    // ----------------------------------------------------------------------

    public static void setServerConnection(LocalDBConns conn) {
        dbConnection = conn;
    }

    // ----------------------------------------------------------------------

    public static String getDecription() { return("Sesam FileAdder - adds the content of a single lisfile to lucene index"); }

}
