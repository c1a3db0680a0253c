/*
 * Command-line tool that parses -U, -F and -V options, loads settings through a GuiIni built for
 * the chosen user, and copies each key/value pair from that GuiIni's hashtable into the defaults
 * table through one InsertDefaults instance. main keeps the parsed values in the static fields,
 * and printHeader then echoes them, so parsing must come before any output. Each pair is counted
 * as processed, and also as inserted when the insert returns true; printFooter reports both counts
 * at the end.
 */
package de.dorrora.sesam.gui.tools;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *     Process reads content of given ini file and puts it in the sesam database table defaults
 */

public class Ini2Defaults
    {

    /** work on this user data
     */
    static String		argUser = "sesam";

    /** initialization is read from this file
     */
    static String		argFile = "sm_gui.ini";

    /** level of internal tracing
     */
    static String		argTrace = "0";


    public static void main( String[] args )
	{
        /** activate internal tracing during processing
         */
	boolean		doTrace = false;



        // With no arguments at all, usage is printed and the process exits with status 1, so the
        // field defaults above only take effect when at least one argument is given.
        if ( args.length < 1 )
	    {
	    printOptions();
	    System.exit(1);
	    }



        for ( int i = 0;i < args.length; i++ )
	    {
	    String  currentString = null;

            // An argument counts as an option only if it begins with a dash and has a letter after
            // it; a lone "-" and plain words are passed over.
            if ( args[i].startsWith("-") && args[i].length() > 1 )
		{
	        // The value may be joined to the letter, as in -Fmy.ini giving "my.ini", or given as
	        // the next argument, as in -F my.ini.
	        if ( args[i].length() > 2 )
                    {
                    /** use the tail of the string
                     */
                    currentString = args[i].substring(2);
                    }
                else
                    {
                    /** use the following argument
                     */
                    if ( i+1 < args.length )
                        {
                        // The following argument is read, but i is not advanced, so that same
                        // argument is also checked as an option on the next pass of the loop.
                        currentString = args[i+1];
                        }
                    else
                        {
                        // An option given last with no value is ignored, except help.
                        currentString = null;
                        }
                    }

                // Help is accepted even without a value, while every other option needs one to be
                // acted on.
                if ( currentString != null || args[i].charAt(1) == 'H' || args[i].charAt(1) == 'h' || args[i].charAt(1) == '?' )
                    {
                    // Only the letters H, F, V and U (either case) and "?" are acted on; any other
                    // option letter is passed over silently.
                    if ( args[i].charAt(1) == 'H' || args[i].charAt(1) == 'h' || args[i].charAt(1) == '?' )
                        {
                        // Help ends the run at once, so options after -h are never read.
                        printOptions();
                        System.exit(1);
                        }
                    else
                    if ( args[i].charAt(1) == 'F' || args[i].charAt(1) == 'f' )
                        {
                        argFile = currentString;
                        }
                    else
                    if ( args[i].charAt(1) == 'V' || args[i].charAt(1) == 'v' )
                        {
                        argTrace = currentString;
                        }
                    else
                    if ( args[i].charAt(1) == 'U' || args[i].charAt(1) == 'u' )
                        {
                        argUser = currentString;
                        }
		    }
		}
	    }



        /** set some default values for parameters...
         */
        if ( argUser == null )
            argUser = System.getProperty("user.name");
        if ( argFile == null )
            {
            printOptions();
            System.exit(1);
            }



        /** activate tracing
         */
        int traceNum = new Integer(argTrace).intValue();
        // argTrace must be a decimal integer, or the Integer constructor above throws
        // NumberFormatException; only levels above 1 turn tracing on, so -V1 behaves like -V0.
        if ( traceNum > 1 ) doTrace = true;


        printHeader(doTrace);


        /** get content of the ini file
         */
	GuiIni guiIni = new GuiIni( doTrace );
        // GuiIni is initialised with the user name only, and its error text is shown only when
        // tracing.
        guiIni.init( argUser );


        Hashtable	hash = new Hashtable();


        if ( doTrace ) System.out.println("guiIni error=" + guiIni.getErrorText() );


	// The table's values, not its keys, are taken as KeyValueObject instances; a value of any
	// other type would fail the cast in the loop below.
	hash = guiIni.getHashtable();



	Enumeration	enumeration   = hash.elements();
	KeyValueObject	keyValue      = new KeyValueObject();
	// A single InsertDefaults, and so a single database connection, serves every row.
	InsertDefaults	insert        = new InsertDefaults( doTrace );
	boolean		done          = false;
	int		processed     = 0;
	int		inserted      = 0;

	while( enumeration.hasMoreElements() )
	    {
	    keyValue = (KeyValueObject)enumeration.nextElement();

	    // A false result still counts as processed, so processed minus inserted gives the number
	    // of rows that were not inserted.
	    done = insert.defaults(keyValue,argUser);
	    processed++;
	    if ( done )
		{
		inserted++;
		}
	    }


        printFooter(processed, inserted);
	}



    static void printHeader(boolean doTrace)
        {
        System.out.println("+++ SEP sesam +++ Ini2Defaults V1.0 +++");
        System.out.println("(C) 2002 SEP AG, Weyarn, Germany");

        // Tracing adds a description block before the argument summary.
        if ( doTrace )
            {
            System.out.println("");
            System.out.println("Description:");
            System.out.println("  read content of given ini file and puts it in sesams table defaults.");
            System.out.println("");
            System.out.println("Arguments:");
            }

        System.out.println("  user "+argUser+", working on file "+argFile);
        System.out.println("  verbose level is "+argTrace+".");
        System.out.println("");
        }



    static void printFooter(int processed, int inserted)
        {
        System.out.println("");
        System.out.println("Items processed: "+processed+", items inserted: "+inserted);
        System.out.println("Bye.");
        }



    /**
     * Called when there are no arguments and for -H, -h or -?; each caller exits with status 1
     * afterwards.
     */
    static void printOptions()
        {
        System.out.println("");

        System.out.println("Ini2Defaults V1.0");
        System.out.println("");

        System.out.println("Version:");
        System.out.println("   "+getCVSId() );
        System.out.println("");

        System.out.println("Usage: java ");
        System.out.println("   -Djava.rmi.server.codebase=file://<hostname>//<installation path name>/guiserver.jar");
        System.out.println("   -Djava.rmi.server.hostname=<hostname>");
        System.out.println("   -Djava.security.policy=<policy path name>/java.policy de.dorrora.sesam.gui.tools.Ini2Defaults");
        System.out.println("   [-options]");
	System.out.println("   ");
        System.out.println("   where options include:");
        System.out.println("     -U[<SP>]<username>        set the name of the user of the ini file, e.g. root");

        System.out.println("     -F[<SP>]<filename>        set the name of the ini file, e.g. sm_gui.ini");

        System.out.println("     -V[<SP>]<verboselevel>    set the level of internal tracing, e.g. 2");

        System.out.println("     -? -help                  print this help message");
        System.out.println("");
        }



    /**
     * Returns the version control keyword string that the usage text prints.
     */
    static String getCVSId()
        {
        return( "$Id: Ini2Defaults.java,v 1.5 2008/11/27 13:46:43 dev Exp $" );
        }

    public static String getDecription()
        {
	return( "Process reads content of given ini file and puts it in the sesam database table defaults" );
	}
    }
