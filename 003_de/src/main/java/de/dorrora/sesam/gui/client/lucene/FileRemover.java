/*
 * Runs a command-line client that asks a remote index service on a GUI server to remove list files
 * matching a given name and logs how many were deleted. decodeArgs parses the general options and
 * hands the parser to decodeIndexArgs at the word "index", which fills the shared indexArgs table
 * with -v and -f. main then sets up Globals, the ini access and a database connection registered
 * with ServerConnectionManager, and reads the table through checkVerboseLevel, getFileName and
 * checkGivenArgs. Only when a file name is present does removeLisFile run, and any caught failure
 * ends the process with status 1.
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

public class FileRemover
{
    static String guiUser = System.getProperty("user.name");
    /**
     * These defaults hold until decodeArgs overwrites them; 11401 is also the port that
     * printOptions states as default.
     */
    static String argGUIServer = "localhost";
    static String argTrace = "2";
    static String argResources = null;
    static String argdbAccess = "RMI";
    static int argPort = 11401;
    /**
     * Holds only "verbose" and "fileName" as Strings written by decodeIndexArgs, and each read
     * casts the raw Hashtable value back to String.
     */
    static Hashtable indexArgs = new Hashtable();
    /**
     * Built lazily by getDataAccess and kept for the rest of the run.
     */
    private static LuceneDataAccess dataAccess = null;
    /**
     * Stays null if LocalDBConns.get threw one of the exceptions caught in makeLocalDBConns.
     */
    private static LocalDBConns dbConnection;
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Always ends with exit status 1 after printing the usage text.
     */
    static void printUsage()
    {
        System.out.println("--- FileRemover: Client Part of SEPsesam Index Utility ---");
        System.out.println("");
        System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.lucene.FileRemover [options]  index <args>");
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
        sesamLogger.info("SEPsesam FileRemover " + Brand.getString());
        // Parsing has to precede the Globals entries and the connections, which read argGUIServer
        // and argPort.
        decodeArgs(args);

        Globals.clip("user", guiUser);
        Globals.clip("masterServer", argGUIServer);
        Globals.clip("dbAccess", argdbAccess);

        IniService remoteIni = null;
        try
        {
            // If the ini access cannot be built the process exits with status 1 and Globals.init
            // is never called.
            remoteIni = new CajoIniAccess(argGUIServer, argPort);
        }
        catch (Exception e)
        {
            sesamLogger.error("FileRemover -- Exception: " + e.getMessage());
            System.exit(1);
        }
        Globals.init(remoteIni);
        // The connection is stored and registered under the server name even when it is null.
        setServerConnection(makeLocalDBConns());
        ServerConnectionManager.insertConnection(argGUIServer, getServerConnection());


        // These checks run only after both connections are made, so a missing -f still contacts
        // the server first.
        boolean debug = checkVerboseLevel();
        String fileName = getFileName();
        boolean isSufficient = checkGivenArgs();


        // The count stays -1 unless removeLisFile returns, and a failure exits before the count is
        // logged.
        int cnt = -1;
        // Without a file name main returns normally after the help and the error have been
        // printed.
        if (isSufficient)
        {
            boolean success = true;
            // RemoteException, CorruptIndexException and LockObtainFailedException extend
            // IOException, so they must be caught before IOException; the plain IOException thrown
            // for a failed service init lands in that later branch.
            try
            {
                cnt = removeLisFile(dbConnection, fileName, debug);
            }
            catch (AccessControlException e)
            {
                sesamLogger.error("FileRemover -- AccessControlException " + e.getMessage());
                success = false;
            }
            catch (RemoteException e)
            {
                sesamLogger.error("FileRemover -- RemoteException " + e.getMessage());
                success = false;
            }
            catch (CorruptIndexException e)
            {
                sesamLogger.error("FileRemover -- CorruptIndexException "
                        + e.getMessage());
                success =false;
            }
            catch (LockObtainFailedException e)
            {
                sesamLogger.error("FileRemover -- LockObtainFailedException "
                        + e.getMessage());
                success =false;
            }
            catch (IOException e)
            {
                sesamLogger.error("FileRemover -- IOException " + e.getMessage());
                success =false;
            }
            catch (InvocationTargetException e)
            {
                // The wrapped exception from the reflective call carries the message that is
                // useful to log.
                sesamLogger.error("FileRemover -- " + e.getTargetException().getMessage());
                success =false;
            }
            if (success)
            {
                // The count here is the one the service reported.
                sesamLogger.info("FileRemover -- removeLisFile done sucessfully (Files deleted: " + cnt + ").");
            }
            else
            {
                // Any caught failure reaches this branch, so a failed removal always exits with
                // status 1.
                sesamLogger.fatal("FileRemover -- removeLisFile failed.");
                System.exit(1);
            }
        }
    }


    /**
     * Throws an IOException without contacting the remove operation when the service init failed.
     * Otherwise it returns the count the service reports.
     */
    private static int removeLisFile(LocalDBConns dbConnection, String fileName, boolean debug) throws RemoteException, CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException
    {
        // Starts at -1 and is replaced only by the service result.
        int retVal = -1;
        // A new proxy is built for each call; the connection and debug parameters are not passed
        // on to the service.
        LuceneService indexService = new CajoLuceneAccess(argGUIServer, argPort);
        if (indexService.isInitSucessful())
            retVal = indexService.removeLisFiles(fileName);
        else
            throw new IOException("index service initialization failed");
        return retVal;
    }

    /**
     * Any positive -v value switches debugging on. For example, "-v 1" gives true, while "-v 0",
     * "-v x" or no -v at all gives false.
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
                // On a parse failure i keeps its value 0, so debug stays false.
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
     * Falls back to an empty string, but checkGivenArgs stops main before such a name could be
     * sent.
     */
    private static String getFileName()
    {
        String fileName = "";
        if (indexArgs.get("fileName") != null)
            fileName = (String) indexArgs.get("fileName");
        return fileName;
    }

    /**
     * -f is the only required index argument; without it, the argument help and the error lines
     * are printed and false is returned.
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
            // The connection is obtained from the LocalDBConns.get factory with two null
            // arguments; any caught exception is logged and null is returned.
            dbConnection = LocalDBConns.get(argGUIServer, argPort, null, null);
        }
        catch (FileNotFoundException fnfe)
        {
            sesamLogger.error(fnfe.toString());
        }
        catch (IOException ioe)
        {
            sesamLogger.error(ioe.toString());
        }
        catch (ServiceException se)
        {
            sesamLogger.error(se.toString());
        }
        return dbConnection;
    }


    private static void decodeArgs(String[] args)
    {

        // With the leading '-', each loose word comes back as code 1 with the word in getOptarg.
        // Letters followed by ':' need an argument, and upper and lower case act alike. For
        // example, "-S host index -f a.lis" sets argGUIServer to "host" and then switches to the
        // index arguments.
        Getopt argParser = new Getopt("FileRemover", args, "-:hH?s:S:p:P:a:A:v:V:r:R:");
        int param;
        String currentString;
        while ((param = argParser.getopt()) != -1)
        {
            currentString = argParser.getOptarg();
            switch (param)
            {
                // non-option argument; "index" starts the index arguments
                case 1:
                    // Words other than "index" are logged and ignored, and the loop continues.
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
                    // A non-numeric -p value throws NumberFormatException, which propagates out of
                    // main.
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
        // The same parser continues from its current position with a new option set of only -v and
        // -f, so options placed after "index" are read here.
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
                // Unknown options after "index" end the process through printUsage with status 1.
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
     * Because the instance is cached, it keeps whatever connection was set at the first call,
     * including null.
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
