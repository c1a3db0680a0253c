/*
 * Command-line tool that lists the names of indexed lisfiles held by a GUI server. main first
 * parses options with Getopt into static fields, then writes the user, server and access mode into
 * Globals, opens the ini service and initialises Globals, then builds and registers a database
 * connection. Finally a remote index service is asked for the names, which are logged. All state
 * is static and shared by the methods, so decodeArgs must run before anything that reads
 * argGUIServer or argPort. On a failed connection or lookup the process exits with status 1.
 */
package de.dorrora.sesam.gui.client.lucene;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LuceneService;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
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
import java.sql.SQLException;
import java.util.Hashtable;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.store.LockObtainFailedException;

public class LisFileChecker {

    /**
     * Login name of the user running the JVM, passed to Globals under the key "user".
     */
    static String guiUser = System.getProperty("user.name");

    /**
     * These defaults hold unless decodeArgs replaces them through -s, -r, -a or -p.
     */
    static String argGUIServer= "localhost";
    static String argResources = null;
    static String argdbAccess = "RMI" ;
    static int argPort=11401;

    /**
     * Read under the keys "verbose" and "fileName" by checkVerboseLevel and
     * printInsufficientOptions.
     */
    static Hashtable indexArgs=new Hashtable();

    /**
     * Created on first use by getDataAccess.
     */
    private static LuceneDataAccess dataAccess = null;

    private static LocalDBConns dbConnection;
    private static SesamLogger sesamLogger;

    static{
        // A logger without a file log is ready before main runs, so argument parsing can already
        // log.
        sesamLogger = SesamLogger.getInstanceWithoutFileLog();
    }

    /**
     * Prints the full help text and ends the process with status 1, so it never returns to its
     * caller.
     */
    static void printUsage() {
        System.out.println("--- LisFileChecker: Client Part of SEP sesam Index Utility ---");
        System.out.println("");
        System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.lucene.LisFileChecker [options]  index <args>");
        System.out.println("");
        printClasspath();
        printOptions();
        printIndexArgs();
        System.exit(1);
    }

    static void printClasspath(){
        System.out.println(" where <classpath> is");
        System.out.println("  <installation path name>/sm_gui.jar;");
        System.out.println("");
    }

    static void printOptions(){
        System.out.println(" where [options] include");
        System.out.println("   -s <gui servername>       set the GUI server to connect to");
        System.out.println("   -p <number>               the rmi port to use (default is 11401)");
        System.out.println("   -? -help                  print this help message");
        System.out.println("");
    }

    private static void printIndexArgs() {
        System.out.println(" where <args> include:");
        System.out.println("   -?                        print this usage help message");
        System.out.println();
    }

    public static void main(String[] args) {
        sesamLogger.info("SEP sesam LisFileChecker " + Brand.getString());
        decodeArgs(args);
        Globals.clip ("user", guiUser);
        Globals.clip ("masterServer", argGUIServer);
        Globals.clip ("dbAccess", argdbAccess);
        IniService config = null;
        try {
            // If the ini service cannot be reached, the process exits here, before Globals.init.
            config = new CajoIniAccess (argGUIServer, argPort );
        }
        catch (Exception ex) {
            sesamLogger.error("LisFileChecker -- Exception: " + ex.getMessage());
            System.exit(1);
        }
        Globals.init (config);

        // makeLocalDBConns returns null when LocalDBConns.get throws, and that null is then stored
        // and registered under the server name.
        setServerConnection( makeLocalDBConns());
        ServerConnectionManager.insertConnection (argGUIServer, getServerConnection ());
        boolean isSufficient = true;
        // checkGivenArgs returns true in every case, so the lookup below always runs.
        isSufficient = checkGivenArgs ();
        String[] names = null;
        if (isSufficient) {
            boolean success = true;
            try {
                // A null result, which comes from an index service that failed to initialise,
                // counts as failure below just like a caught exception.
                names = LisFileChecker.getLisfileNames(dbConnection);
            }
            catch (AccessControlException e) {
                sesamLogger.error("LisFileChecker -- AccessControlException " + e.getMessage());
                success = false;
            }
            catch (RemoteException e) {
                sesamLogger.error("LisFileChecker -- RemoteException " + e.getMessage());
                success = false;
            }
            catch (CorruptIndexException e) {
                sesamLogger.error("LisFileChecker -- InvocationTargetException " + e.getMessage());
                success = false;
            }
            catch (LockObtainFailedException e) {
                sesamLogger.error("LisFileChecker -- LockObtainFailedException " + e.getMessage());
                success = false;
            }
            catch (IOException e) {
                sesamLogger.error("LisFileChecker -- IOException " + e.getMessage());
                success = false;
            }
            catch (InvocationTargetException e) {
                sesamLogger.error("LisFileChecker -- " + e.getTargetException().getMessage());
                success = false;
            }

            // An empty array still counts as success and logs "found 0"; a failure or a null
            // result logs fatal and exits with status 1.
            if (success && names != null) {
                sesamLogger.info("LisFileChecker -- LisfileNames:");
                for (int i = 0; i < names.length; i++) {
                    String name = names[i];
                    sesamLogger.info("  " + name);
                }
                sesamLogger.info("LisFileChecker -- found " + names.length + " lisfile names.");
                sesamLogger.info("LisFileChecker -- getLisfileNames done sucessfully.");
            }
            else {
                sesamLogger.fatal("LisFileChecker -- getLisfileNames failed.");
                System.exit(1);
            }
        }
    }


    private static String[] getLisfileNames(LocalDBConns dbConnection) throws RemoteException, CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException {
        String[] retVal = null;
        // A new remote index service is built on every call from the current server and port; when
        // its initialisation did not succeed the method returns null instead of throwing.
        LuceneService indexService = new CajoLuceneAccess(argGUIServer,argPort);
        if(indexService.isInitSucessful()){
            retVal = indexService.getLisfileNames();
        }
        return retVal;
    }

    /**
     * Returns true only when "verbose" parses to a positive integer. For example, "2" gives true,
     * while "abc" falls back to 0 and gives false, as does a missing entry.
     */
    private static boolean checkVerboseLevel() {
        boolean debug=false;
        if(indexArgs.get("verbose")!=null){
            String s=(String)indexArgs.get("verbose");
            int i=0;
            try{
                i = Integer.parseInt(s);
            }catch(NumberFormatException e){
                // tja - kein sinnvoller string, dann's d'rum
            }
            debug = (i > 0);
        }
        return debug;
    }

    /**
     * Only a missing "fileName" entry produces a detail line after the general error.
     */
    private static void printInsufficientOptions(Hashtable indexArgs) {
        SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
        sesamLogger.error("ERROR: the given options are insufficient:");
        if(indexArgs.get("fileName")==null){
            sesamLogger.error("\t missing argument: -f <filename>");
        }
    }

    private static boolean checkGivenArgs() {
        boolean retVal = true;
        return retVal;
    }

    /**
     * FileNotFoundException is caught before IOException because it is a subclass; every failure
     * is logged and yields null.
     */
    private static LocalDBConns makeLocalDBConns() {
        SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
        LocalDBConns dbConnection = null;
        try{
            dbConnection = LocalDBConns.get( argGUIServer, argPort, null, null);
        }catch(FileNotFoundException fnfe){
            sesamLogger.error(fnfe.toString());
        }catch(IOException ioe){
            sesamLogger.error(ioe.toString());
        }catch(ServiceException se){
            sesamLogger.error(se.toString());
        }
        return dbConnection;
    }

    private static void decodeArgs(String[] args) {
        // In GNU getopt style, a leading '-' returns non-option words as code 1 with the word as
        // optarg. A following ':' reports a missing option argument as ':' rather than '?'.
        // Letters followed by ':' require a value.
        Getopt argParser = new Getopt("LisFileChecker",args,"-:hH?s:S:p:P:a:A:v:V:r:R:");

        int c;

        while ((c = argParser.getopt()) != -1) {
            String currentString = argParser.getOptarg();

            switch (c) {
            case 1:  // non-option parameter detected
                // "index" hands the same parser to decodeIndexArgs, which consumes every remaining
                // argument; any other bare word is only logged.
                if (currentString.equals("index")){
                    decodeIndexArgs(argParser);
                }else{
                    sesamLogger.error("too many arguements for a parameter given ");
                }
                break;
            case 'H':
            case 'h':
            case '?':
                printOptions();
                System.exit(1);
                break;
            case 'R':
            case 'r':
                argResources = currentString;
                break;
            case 'A':
            case 'a':
                argdbAccess = currentString;
                break;
            case 'S':
            case 's':
                argGUIServer=currentString;
                break;
            case 'P':
            case 'p':
                // A non-numeric port throws NumberFormatException, which is not caught and ends
                // main.
                argPort = Integer.parseInt(currentString);
                break;
            case 'V':
            case 'v':
                // The new level applies at once, so the confirmation message below appears only if
                // that level still admits info output.
                sesamLogger.setLevel(currentString);
                sesamLogger.info("set loglevel: "+currentString);
                break;
            case ':':      // element missing
                break;
            default:
                break;
            }
        }
        sesamLogger.info("   argGUIServer="+argGUIServer);
        sesamLogger.info("   argPort="+argPort);
    }

    private static void decodeIndexArgs(Getopt argIndexParser) {
        // With an empty option string no letter is known, so every option after "index" comes back
        // as '?'. That prints usage and exits.
        argIndexParser.setOptstring("");
        int k=0;
        int c;

        while ((c = argIndexParser.getopt()) != -1) {
            String currentString = argIndexParser.getOptarg();
            // Each parsed argument is logged with a running index k.
            sesamLogger.debug("  arg["+(k++)+"]="+((char)c)+" '"+currentString+"'");
        switch(c){
        case '?': // "--help" printUsage(and exit)
            printUsage();
            System.exit(1);
            break;
        default:
            break;
        }

        }
        return;
    }



    public static LuceneDataAccess getDataAccess() {

        // Built once from whatever connection is current at the first call; a later
        // setServerConnection does not replace it.
        if (dataAccess == null) {
            dataAccess = new LuceneDataAccess(LisFileChecker.getServerConnection());
        }
        return dataAccess;
    }

    public static LocalDBConns getServerConnection() {
        return dbConnection;
    }


    public static void setServerConnection(LocalDBConns conn) {
        dbConnection = conn;
    }

     public static String getDecription(){
        return "Sesam LisFileChecker - list names of all indexed lisfiles";
    }


}
