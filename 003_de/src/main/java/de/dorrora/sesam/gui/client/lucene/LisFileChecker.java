/*
 * Command-line client that asks a remote Lucene service on a chosen server and port for the names
 * of indexed lisfiles and logs them. main first runs decodeArgs, which fills the static settings
 * and hands any arguments after the word "index" to decodeIndexArgs. It then stores user, server
 * and access mode in Globals, opens a CajoIniAccess, and builds a LocalDBConns that is registered
 * under the server name. Finally getLisfileNames queries a fresh CajoLuceneAccess. Parsing must
 * come first because the connections read the static server and port fields, and every failure
 * path ends the process with exit status 1.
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

public class LisFileChecker
{
    /**
     * These static fields hold defaults that decodeArgs overwrites before main reads them; guiUser
     * comes from the JVM's user.name property.
     */
    static String guiUser = System.getProperty("user.name");
    static String argGUIServer = "localhost";
    static String argTrace = "2";
    static String argResources = null;
    static String argdbAccess = "RMI";
    /**
     * Default RMI port, replaced by -p or -P.
     */
    static int argPort = 11401;

    /**
     * Options given after the "index" word; decodeIndexArgs only ever stores the key "verbose".
     */
    static Hashtable indexArgs = new Hashtable();

    /**
     * Built lazily by getDataAccess on first use.
     */
    private static LuceneDataAccess dataAccess = null;
	/**
	 * Set by main through setServerConnection; stays null if makeLocalDBConns failed.
	 */
	private static LocalDBConns dbConnection;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    /**
     * Prints every help section and then exits with status 1, so it never returns to its caller.
     */
    static void printUsage()
    {
        System.out.println( "--- LisFileChecker: Client Part of SEP sesam Index Utility ---" );
        System.out.println( "" );

        System.out.println( "Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.lucene.LisFileChecker [options]  index <args>" );
        System.out.println( "" );

        printClasspath();
        printOptions();
        printIndexArgs();

        System.exit( 1 );
    }

    static void printClasspath()
    {
        System.out.println( " where <classpath> is" );
        System.out.println( "  <installation path name>/sm_gui.jar;" );
        System.out.println( "" );
    }

    static void printOptions()
    {
        System.out.println( " where [options] include" );
        System.out.println( "   -s <gui servername>       set the GUI server to connect to" );
        System.out.println( "   -p <number>               the rmi port to use (default is 11401)" );
        System.out.println( "   -? -help                  print this help message" );
        System.out.println( "" );
    }

    private static void printIndexArgs()
    {
        System.out.println( " where <args> include:" );
        System.out.println( "   -v [0|1]                  set the optional verbose level" );
        System.out.println( "   -?                        print this usage help message" );
        System.out.println();
    }

    public static void main( String[] args )
    {
        sesamLogger.info( "SEP sesam LisFileChecker " + Brand.getString());

        decodeArgs( args );

        Globals.clip( "user", LisFileChecker.guiUser );
        Globals.clip( "masterServer", LisFileChecker.argGUIServer );
        Globals.clip( "dbAccess", LisFileChecker.argdbAccess );

        IniService remoteIni = null;
        try
        {
            // If the ini access cannot be created, the program exits here, before Globals.init
            // runs.
            remoteIni = new CajoIniAccess( LisFileChecker.argGUIServer, LisFileChecker.argPort );
        }
        catch ( Exception e )
        {
            sesamLogger.error( "LisFileChecker -- Exception: " + e.getMessage());
            System.exit( 1 );
        }

        Globals.init( remoteIni );
        LisFileChecker.setServerConnection( LisFileChecker.makeLocalDBConns());
        // The registered connection can be null, because makeLocalDBConns logs its errors instead
        // of throwing.
        Globals.insertConnection( LisFileChecker.argGUIServer, LisFileChecker.getServerConnection());

        // Debug is true only when "-v" after "index" parses to a number greater than 0.
        boolean debug = LisFileChecker.checkVerboseLevel();

        boolean isSufficient = LisFileChecker.checkGivenArgs();
        String[] names = null;
        if ( isSufficient )
        {
            // Each catch below logs the error and clears this flag instead of exiting, so a single
            // branch handles every failure.
            boolean success = true;
            try
            {
                names = LisFileChecker.getLisfileNames( LisFileChecker.dbConnection, debug);
            }
            catch ( AccessControlException e )
            {
                sesamLogger.error( "LisFileChecker -- AccessControlException "
                                + e.getMessage());
                success = false;
            }
            catch ( RemoteException e )
            {
                sesamLogger.error("LisFileChecker -- RemoteException "
                                + e.getMessage());
                success = false;
            }
            catch ( CorruptIndexException e )
            {
                // In Lucene, CorruptIndexException and LockObtainFailedException extend
                // IOException, so their catches must come before the IOException catch or the code
                // would not compile.
                sesamLogger.error( "LisFileChecker -- CorruptIndexException "
                                + e.getMessage());
                success = false;
            }
            catch ( LockObtainFailedException e )
            {
                sesamLogger.error( "LisFileChecker -- LockObtainFailedException "
                                + e.getMessage());
                success = false;
            }
            catch ( IOException e )
            {
                sesamLogger.error( "LisFileChecker -- IOException "
                                + e.getMessage());
                success = false;
            }
            catch ( InvocationTargetException e )
            {
                // The message comes from the wrapped target exception, not from the
                // InvocationTargetException itself.
                sesamLogger.error( "LisFileChecker -- "
                                + e.getTargetException().getMessage());
                success = false;
            }

            // Exit status 1 comes from a caught failure or a null result. On success main returns normally.
            if ( success == true && names != null )
            {
                sesamLogger.info( "LisFileChecker -- LisfileNames:");
                // An empty array still counts as success and logs only the header and the done
                // line.
                for ( int i = 0; i < names.length; i++ )
                {
                    String name = names[i];
                    sesamLogger.info( "  " + name);
                }
                sesamLogger.info("LisFileChecker -- getLisfileNames done sucessfully.");
            }
            else
            {
                sesamLogger.fatal( "LisFileChecker -- getLisfileNames failed.");
                System.exit( 1 );
            }
        }
    }

    /**
     * Each call opens a new CajoLuceneAccess to argGUIServer and argPort. It returns null when
     * that service reports a failed init, and main treats null as failure.
     */
    private static String[] getLisfileNames( LocalDBConns dbConnection, boolean debug)
            throws RemoteException, CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException
    {
        String[] retVal = null;
        LuceneService indexService = new CajoLuceneAccess(LisFileChecker.argGUIServer, LisFileChecker.argPort);
        if ( indexService.isInitSucessful() )
        {
            retVal = indexService.getLisfileNames( debug);
        }
        return retVal;
    }

    /**
     * For example, "-v 1" gives true, while "-v 0" and "-v abc" give false, because a
     * NumberFormatException leaves i at 0.
     */
    private static boolean checkVerboseLevel()
    {
        boolean debug = false;
        if ( LisFileChecker.indexArgs.get( "verbose") != null )
        {
            String s = (String) LisFileChecker.indexArgs.get( "verbose");
            int i = 0;
            try
            {
                i = Integer.parseInt(s);
            }
            catch ( NumberFormatException e )
            {}
            debug = i > 0;
        }
        return debug;
    }

    /**
     * Logs a header and, when the "fileName" key is absent, a hint for the -f argument.
     */
    private static void printInsufficientOptions( Hashtable elem)
    {
    	SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
    	sesamLogger.error( "ERROR: the given options are insufficient:" );
        if ( elem.get( "fileName") == null )
        {
        	sesamLogger.error( "\t missing argument: -f <filename>" );
        }
    }

    /**
     * Accepts any argument set, so main always goes on to the query.
     */
    private static boolean checkGivenArgs()
    {
        return true;
    }

    /**
     * Each checked exception from the LocalDBConns constructor is logged with toString and
     * swallowed, so the caller gets null instead of an exception.
     */
    private static LocalDBConns makeLocalDBConns()
    {
    	SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
        LocalDBConns dbConnection = null;
        try
        {
            dbConnection = new LocalDBConns( LisFileChecker.argGUIServer, LisFileChecker.argPort);
        }
        catch ( ClassNotFoundException cnfe )
        {
            sesamLogger.error( cnfe.toString());
        }
        catch ( FileNotFoundException fnfe )
        {
        	sesamLogger.error( fnfe.toString());
        }
        catch ( IOException ioe )
        {
        	sesamLogger.error( ioe.toString());
        }
        catch ( SQLException sqle )
        {
        	sesamLogger.error( sqle.toString());
        }
        return dbConnection;
    }

    private static void decodeArgs( String[] args)
    {
        // The leading "-" makes Getopt return non-option words in order as code 1, and the ":"
        // after it suggests returning ':' for a missing argument. Letters followed by ":" need a
        // value and are accepted in both cases, while h, H and ? take none.
        Getopt argParser = new Getopt( "LisFileChecker", args, "-:hH?s:S:p:P:a:A:v:V:r:R:");

        int c = -1;
        while ( ( c = argParser.getopt()) != -1 )
        {
            // This is null for options that take no argument, such as h.
            String currentString = argParser.getOptarg();

            switch ( c )
            {
            case 'h':
            case 'H':
            case '?':
                LisFileChecker.printOptions();
                System.exit( 1);
                break;

            case 's':
            case 'S':
                LisFileChecker.argGUIServer = currentString;
                break;

            case 'p':
            case 'P':
                // A non-numeric port throws an uncaught NumberFormatException and ends the
                // program.
                LisFileChecker.argPort = Integer.parseInt( currentString);
                break;

            case 'a':
            case 'A':
                LisFileChecker.argdbAccess = currentString;
                break;

            case 'v':
            case 'V':
                // This sets argTrace only; the debug flag checked by checkVerboseLevel comes from
                // a -v given after the index word.
                LisFileChecker.argTrace = currentString;
                break;

            case 'r':
            case 'R':
                LisFileChecker.argResources = currentString;
                break;

            // Code 1 marks a non-option word. "index" switches the same parser to index options
            // for the rest of the arguments, and any other word is logged and skipped.
            case 1:
                if ( currentString.equals( "index"))
                {
                    LisFileChecker.decodeIndexArgs( argParser);
                }
                else
                {
                    sesamLogger.error( "too many arguements for a parameter given " );
                }
                break;
            } // endswitch c
        } // endwhile argParser.getopt() != -1

        sesamLogger.info( "   argGUIServer=" + LisFileChecker.argGUIServer);
        sesamLogger.info( "   argPort=" + LisFileChecker.argPort);
    }

    
    private static void decodeIndexArgs( Getopt argIndexParser)
    {
        // Replacing the option string on the same parser continues from its current position. The
        // remaining arguments then accept only -v with a value, and anything else yields '?' and
        // the usage text.
        argIndexParser.setOptstring( "v:");

        int c = -1;
        int k = 0;
        while ( ( c = argIndexParser.getopt()) != -1 )
        {
            String currentString = argIndexParser.getOptarg();
            // k numbers the parsed index options in the debug log, starting at 0.
            sesamLogger.debug( "  arg[" + k++ + "]=" + (char) c + " '" + currentString + "'");

            switch ( c )
            {
            case '?':
                LisFileChecker.printUsage();
                System.exit( 1);
                break;
                
            case 'v':
                LisFileChecker.indexArgs.put( "verbose", currentString);
                break;
            } // endswitch c
        } // endwhile argIndexParser.getopt() != -1
    }

    /**
     * The first call wraps whatever connection is current at that moment. Later calls return the
     * same instance even after setServerConnection changes the connection.
     */
    public static LuceneDataAccess getDataAccess()
    {
        if ( LisFileChecker.dataAccess == null )
            LisFileChecker.dataAccess = new LuceneDataAccess( getServerConnection());
        return LisFileChecker.dataAccess;
    }


    /**
     * Returns null until main sets a connection, and also when its creation failed.
     */
    public static LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public static void setServerConnection(LocalDBConns conn) {
		LisFileChecker.dbConnection = conn;
	}

    /**
     * Fixed one-line description of what the tool lists.
     */
    public static String getDecription()
    {
        return "Sesam LisFileChecker - list names of all indexed lisfiles";
    }
}
