/*
 * Runs a command-line client that asks a remote index service on a GUI server to add one list file
 * to the index. main first parses the general options with decodeArgs; the word "index" passes the
 * same parser to decodeIndexArgs, which stores -v and -f in the shared indexArgs table. main then
 * registers the user and server in Globals, opens the ini access and a database connection, and
 * reads the table through checkVerboseLevel, getFileName and checkGivenArgs. Only when a file name
 * was given does addLisFile contact the service, and any caught failure ends the process with
 * status 1.
 */
package de.dorrora.sesam.gui.client.lucene;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LuceneService;
import de.dorrora.sesam.gui.client.access.LuceneDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoLuceneAccess;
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



public class FileAdder
{
    static String guiUser = System.getProperty("user.name");
    /**
     * These defaults hold until decodeArgs overwrites them from -s, -p, -a, -v and -r; 11401
     * matches the default port that printOptions names.
     */
    static String argGUIServer = "localhost";
    static String argTrace = "2";
    static String argResources = null;
    static String argdbAccess = "RMI";
    static int argPort = 11401;
    /**
     * Holds only the String values under "verbose" and "fileName", written by decodeIndexArgs; it
     * is a raw Hashtable, so every read casts back to String.
     */
    static Hashtable indexArgs = new Hashtable();
    /**
     * Created on the first getDataAccess call and then kept.
     */
    private static LuceneDataAccess dataAccess = null;
    /**
     * Set once by main through setServerConnection; it stays null if makeLocalDBConns caught an
     * exception.
     */
    private static LocalDBConns dbConnection;
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Ends the process with status 1, so no caller ever continues after it.
     */
    static void printUsage()
    {
        System.out.println("--- FileAdder: Client Part of SEPsesam Index Utility ---");
        System.out.println("");
        System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.lucene.FileAdder [options]  index <args>");
        System.out.println("");
        printClasspath();
        printOptions();
        printIndexArgs();
        System.exit(1);
    }

    static void printClasspath()
    {
        System.out.println(" where <classpath> is");
        System.out.println("  <installation path name>/sm_rmigui.jar;");
        System.out.println("");
    }

    static void printOptions()
    {
        System.out.println(" where [options] include");
        System.out.println("   -s <gui servername>       set the GUI server to connect to");
        System.out.println("   -p <number>               the rmi port to use (default is 11401)");
        System.out.println("   -? -help                  print this help message");
        System.out.println("");
    }

    private static void printIndexArgs()
    {
        System.out.println(" where <args> include:");
        System.out.println("   -v [0|1]                  set the optional verbose level");
        System.out.println("   -f <filename>             the lis file name to be added to the index");
        System.out.println("   -?                        print this usage help message");
        System.out.println();
    }

    public static void main(String[] args)
    {
        sesamLogger.info("SEPsesam FileAdder " + Brand.getString());
        // Parsing must come first because the Globals entries and both connections below use
        // argGUIServer and argPort.
        decodeArgs(args);

        Globals.clip("user", guiUser);
        Globals.clip("masterServer", argGUIServer);
        Globals.clip("dbAccess", argdbAccess);

        IniService remoteIni = null;
        try
        {
            // If the ini access cannot be created the process exits with status 1 before
            // Globals.init is reached.
            remoteIni = new CajoIniAccess(argGUIServer, argPort);
        }
        catch (Exception e)
        {
            sesamLogger.error("FileAdder -- Exception: " + e.getMessage());
            System.exit(1);
        }
        Globals.init(remoteIni);
        // A null connection from makeLocalDBConns is still stored and registered under the server
        // name.
        setServerConnection(makeLocalDBConns());
        Globals.insertConnection(argGUIServer, getServerConnection());


        // The index arguments are checked only after the connections are set up, so a run without
        // -f still connects first.
        boolean debug = checkVerboseLevel();
        String fileName = getFileName();
        boolean isSufficient = checkGivenArgs();
        

        // Without a file name, main just returns after checkGivenArgs has printed the help and the
        // error, and System.exit is not called.
        if (isSufficient)
        {
            boolean success = true;
            // RemoteException, CorruptIndexException and LockObtainFailedException are subclasses
            // of IOException, so their catch blocks must come before the IOException one or Java
            // rejects them as unreachable.
            try
            {
                addLisFile(dbConnection, fileName, debug);
            }
            catch (AccessControlException e)
            {
                sesamLogger.error("FileAdder -- AccessControlException " + e.getMessage());
                success = false;
            }
            catch (RemoteException e)
            {
                sesamLogger.error("FileAdder -- RemoteException " + e.getMessage());
                success = false;
            }
            catch (CorruptIndexException e)
            {
                sesamLogger.error("FileAdder -- CorruptIndexException "
                        + e.getMessage());
                success =false;
            }
            catch (LockObtainFailedException e)
            {
                sesamLogger.error("FileAdder -- LockObtainFailedException "
                        + e.getMessage());
                success =false;
            }
            catch (IOException e)
            {
                sesamLogger.error("FileAdder -- IOException " + e.getMessage());
                success =false;
            }
            catch (InvocationTargetException e)
            {
                // InvocationTargetException wraps an exception thrown by a method called through
                // reflection, so the wrapped exception's message is logged.
                sesamLogger.error("FileAdder -- " + e.getTargetException().getMessage());
                success =false;
            }
            if (success)
            {
                sesamLogger.info("FileAdder -- addLisFile done sucessfully.");
            }
            else
            {
                // Every caught failure reaches this branch, so the exit status is 1 whenever the
                // add did not complete.
                sesamLogger.fatal("FileAdder -- addLisFile failed.");
                System.exit(1);
            }
        }
    }



    /**
     * If the service reports a failed init, no file is added and a RemoteException is thrown, so
     * main logs the failure.
     */
    private static void addLisFile(LocalDBConns dbConnection, String fileName, boolean debug) throws RemoteException, CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException
    {
        // A new service proxy is built on every call from the parsed server and port; the passed
        // connection is not used here.
        LuceneService indexService = new CajoLuceneAccess(argGUIServer, argPort);
        if (indexService.isInitSucessful())
            indexService.addLisFile(fileName, debug);
        else
            throw new RemoteException("index service initialisation failed");
    }

    /**
     * Any positive number turns debugging on: "-v 1" and "-v 2" give true, while "-v 0", "-v -1"
     * and "-v abc" give false, and a missing -v also gives false.
     */
    private static boolean checkVerboseLevel()
    {
        boolean debug = false;
        if (indexArgs.get("verbose") != null)
        {
            String s = (String) indexArgs.get("verbose");
            int i = 0;
            try
            {
                // If parsing fails, i stays 0 and debug stays false.
                i = Integer.parseInt(s);
            }
            catch (NumberFormatException e)
            {
            }
            debug = i > 0;
        }
        return debug;
    }

    private static void printInsufficientOptions(Hashtable elem)
    {
        SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
        sesamLogger.error("ERROR: the given options are insufficient:");
        if (elem.get("fileName") == null)
            sesamLogger.error("\t missing argument: -f <filename>");
    }

    /**
     * Returns an empty string when -f is missing, but checkGivenArgs then stops main, so that
     * empty name never reaches the service.
     */
    private static String getFileName()
    {
        String fileName = "";
        if (indexArgs.get("fileName") != null)
            fileName = (String) indexArgs.get("fileName");
        return fileName;
    }

    /**
     * A file name is the only required index argument; a missing one prints the argument help and
     * the error lines and returns false.
     */
    private static boolean checkGivenArgs()
    {
        if (indexArgs.get("fileName") == null)
        {
            printIndexArgs();
            printInsufficientOptions(indexArgs);
            return false;
        }
        return true;
    }

    private static LocalDBConns makeLocalDBConns()
    {
        SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
        LocalDBConns dbConnection = null;
        try
        {
            // Any of the four caught exceptions is only logged, so the method then returns null.
            dbConnection = new LocalDBConns(argGUIServer, "", argPort);
        }
        catch (ClassNotFoundException cnfe)
        {
            sesamLogger.error(cnfe.toString());
        }
        catch (FileNotFoundException fnfe)
        {
            sesamLogger.error(fnfe.toString());
        }
        catch (IOException ioe)
        {
            sesamLogger.error(ioe.toString());
        }
        catch (SQLException sqle)
        {
            sesamLogger.error(sqle.toString());
        }
        return dbConnection;
    }


    private static void decodeArgs(String[] args)
    {

        // The leading '-' makes Getopt return each non-option word as code 1 with the word in
        // getOptarg. Each letter followed by ':' takes an argument, and both cases of each letter
        // are accepted. For example, "-s host -p 11500 index -v 1 -f a.lis" sets the server and
        // port and then hands over to decodeIndexArgs at "index".
        Getopt argParser = new Getopt("Indexer", args, "-:hH?s:S:p:P:a:A:v:V:r:R:");
        int param;
        String currentString;
        while ((param = argParser.getopt()) != -1)
        {
            currentString = argParser.getOptarg();
            switch (param)
            {
                // non-option argument; "index" starts the index arguments
                case 1:
                    // Any other loose word is logged and skipped, and parsing goes on.
                    if (currentString.equals("index"))
                    {
                        decodeIndexArgs(argParser);
                    }
                    else
                    {
                        sesamLogger.error("too many arguements for a parameter given ");
                    }
                    break;
                case 'a':
                case 'A':
                    argdbAccess = currentString;
                    break;
                case 'h':
                case 'H':
                case '?':
                    printOptions();
                    System.exit(1);
                    break;
                case 'r':
                case 'R':
                    argResources = currentString;
                    break;
                case 's':
                case 'S':
                    argGUIServer = currentString;
                    break;
                case 'v':
                case 'V':
                    argTrace = currentString;
                    break;
                case 'p':
                case 'P':
                    // A non-numeric port throws NumberFormatException, which nothing catches
                    // before it leaves main.
                    argPort = Integer.parseInt(currentString);
                    break;
                default:
            }
        }
        sesamLogger.info("   argGUIServer=" + argGUIServer);
        sesamLogger.info("   argPort=" + argPort);
    }

    private static void decodeIndexArgs(Getopt argIndexParser)
    {
        // From this point the same parser, still at its current position, knows only -v and -f, so
        // -s or -p after "index" are treated as unknown.
        argIndexParser.setOptstring("v:f:");
        int param;
        String currentString;
        int k = 0;
        while ((param = argIndexParser.getopt()) != -1)
        {
            currentString = argIndexParser.getOptarg();
            sesamLogger.debug("  arg[" + (k++) + "]=" + (char) param + " '" + currentString + "'");
            switch (param)
            {
                case 'v':
                    indexArgs.put("verbose", currentString);
                    break;
                // An unknown option after "index" reaches this case, and printUsage exits with
                // status 1.
                case '?':
                    printUsage();
                    System.exit(1);
                    break;
                case 'f':
                    indexArgs.put("fileName", currentString);
                    break;
            }
        }
    }


    /**
     * The instance is cached, so a call made before setServerConnection keeps a null connection
     * even after the connection is set later.
     */
    public static LuceneDataAccess getDataAccess()
    {
        if (dataAccess == null)
        {
            dataAccess = new LuceneDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    public static LocalDBConns getServerConnection()
    {
        return dbConnection;
    }

    public static void setServerConnection(LocalDBConns conn)
    {
        dbConnection = conn;
    }
}
