/*
 * Command-line entry point that sends a SEPsesam CLI command to a remote GUI server. main parses
 * options with Getopt into the static server, port and trace fields, collects every argument after
 * the word "cli", and checks the remote CLI service with isAvailable. It then opens a new
 * CajoCliAccess to run the command and prints the result. Help or unknown options print the usage
 * text and exit with status 1, a missing command after "cli" exits with -1, and a failing remote
 * run exits with 1. The static data-access getter builds its object lazily from the connection set
 * before its first call.
 */
package de.dorrora.sesam.gui.client.cli;

import de.dorrora.sesam.gui.client.CliService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoCliAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.util.Hashtable;

/**
 * Titel: CliStarter <br>
 *
 */
public class CliStarter {

    static String guiUser = System.getProperty("user.name");
    /**
     * Defaults stay in effect until decodeArgs overrides them with -s, -p or -v.
     */
    static String argGUIServer = "localhost";
    static String argTrace = "2";
    static String argResources = null;
    static String argdbAccess = "RMI";
    static int argPort = 11401;

    static Hashtable cliArgs = new Hashtable();

    private static CliDataAccess dataAccess = null;
    private static LocalDBConns dbConnection;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    /**
     * Prints the help text and always ends the process with status 1, so no caller continues after
     * it.
     */
    static void printUsage() {
        System.out.println("--- Client part of SEPsesam Command Line Interpreter Utility ---");
        System.out.println("");
        System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.Cli [options]  cli <args>");
        System.out.println("");
        printClasspath();
        printOptions();
        printCliArgs();
        printUsageSample();
        System.exit(1);
    }

    static void printClasspath() {
        System.out.println(" where <classpath> is");
        System.out.println("  <installation path name>/sm_rmigui.jar;");
        System.out.println("");
    }

    static void printOptions() {
        System.out.println(" where [options] include");
        System.out.println("   -s <gui servername>       set the GUI server to connect to");
        System.out.println("   -p <number>               the rmi port to use (default is 11401)");
        System.out.println("   -? -help                  print this help message");
        System.out.println("");
    }


    private static void printCliArgs() {
        System.out.println(" where <args> include:");
        System.out.println();
    }

    private static void printUsageSample() {
        System.out.println(" Usage sample:");
        System.out.println();
        System.out.println("java -classpath C:\\Programme\\SEPsesam\\bin\\gui\\sm_rmigui.jar; de.dorrora.sesam.gui.client.Cli");
        System.out.println(" -s server.example -p 11401 cli");

        System.out.println();
    }

    /**
     *
     * @param args
     */
    public static void main(String[] args) {
        sesamLogger.info("SEPsesam CliStarter " +Brand.getString());

        // Parsing must come first, because it sets argGUIServer and argPort, which both service
        // checks below read.
        String[] cliArgs = decodeArgs(args);
        boolean available = checkCliService();
        // When the service is unavailable, main returns without running anything, leaving only a
        // log line.
        if (!available) {
            return;
        }

        // checkGivenArgs always returns true, so the command runs whenever the service answered.
        boolean isSufficient = checkGivenArgs();
        if (isSufficient) {
            try {
                System.out.println("*****************************************************");
                String retVal = runCli(cliArgs);
                // A null result, from a failed init or a command with no output, prints nothing.
                if (retVal != null) {
                    System.out.println(retVal);
                }
                sesamLogger.info("CliStarter -- runCli done sucessfully.");
            } catch (Exception e) {
                sesamLogger.fatal("CliStarter -- runCli failed:");
                sesamLogger.fatal(e.toString());
                System.exit(1);
            }
        }
    }

    /**
     *
     * @return true if the given arguments of CliStarter are enough
     */
    private static boolean checkGivenArgs() {
        return true;
    }

    /**
     *
     * @param cliArgs
     * @return
     */
    private static String runCli(String[] cliArgs) throws Exception {
        String retVal = null;
        // A new proxy is opened here instead of reusing the one from checkCliService; the command
        // runs only if its init reports success, and otherwise null is returned.
        CliService cliService = new CajoCliAccess(argGUIServer, argPort);
        if (cliService.isInitSucessful()) {
            try {
                retVal = cliService.runCli(cliArgs);
            } catch (Exception e) {
                sesamLogger.error("CliStarter.runCli(): " +e.toString());
                // Logs the error and rethrows so main can log it as fatal and exit with status 1.
                throw e;
            }
        }
        return retVal;
    }


    /**
     *
     * @return check if the Cli Service is available
     */
    private static boolean checkCliService() {

        String available = null;
        CliService cli = new CajoCliAccess(argGUIServer, argPort);
        available = cli.isAvailable();
        if (available == null) {
            sesamLogger.info("CliStarter: CliService not available");
            return false;
        }
        sesamLogger.info("CliStarter: CliService is available");
        return true;
    }

    String getCVSId() {

        return "$Id: CliStarter.java,v 1.9 2008/12/11 12:07:23 dev Exp $";
    }

    /**
     *
     * @return dataAccess
     */
    public static CliDataAccess getDataAccess() {
        // Created on first use from the current connection, so setServerConnection must be called
        // before then; later calls do not replace an existing instance.
        if (dataAccess == null) {
            dataAccess = new CliDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     *
     * @return serverConnection
     */
    public static LocalDBConns getServerConnection() {
        return dbConnection;
    }


    /**
     *
     * @param conn
     */
    public static void setServerConnection(LocalDBConns conn) {
        dbConnection = conn;
    }

    /**
     *
     * @param args
     * @return Cli Args values
     */
    private static String[] decodeArgs(String[] args) {
        // Parse options first, then split off the args following "cli"

        String[] cliServerArgs = null;

        LongOpt[] longopts = new LongOpt[1];
        // --help maps to 'h' and takes no argument.
        longopts[0] = new LongOpt("help", 0, null, 'h');

        // The leading '-' makes Getopt return each non-option word as code 1, with the word in
        // getOptarg(); s, p and v take an argument in either letter case.
        Getopt argParser = new Getopt("cli", args, "-:HhS:s:P:p:V:v:", longopts);

        int getopt;
        boolean cli = false;

        while ((getopt = argParser.getopt()) != -1) {
            // The loop breaks only on the iteration after "cli" was seen, so one more token is
            // fetched but not handled.
            String currentString = argParser.getOptarg();
            if (cli)
                break; // Stop parsing options once the cli args were found

            switch (getopt) {

            case 1:
                // now follow the cli arguments
                if (currentString.toUpperCase().equals("CLI")) {
                    cliServerArgs = decodeCliArgs(args);
                    if (cliServerArgs == null) {
                        // Nothing after "cli" yields null, and the process exits with status -1.
                        System.exit(-1);
                    }
                    cli = true;
                }
                break;
            case '?':
                printUsage();
                break;

            // Set the GUIServer to connect
            case 's':
            case 'S':
                argGUIServer = currentString;
                sesamLogger.info("GUIServer set to " +argGUIServer);
                break;

            case 'h':
            case 'H':
                printUsage();
                break;
            // Set the port to use
            case 'p':
            case 'P':
                // The port is taken from the option text as a decimal number.
                argPort = Integer.parseInt(currentString);
                sesamLogger.info("Port set to " +argPort);
                break;
            //			Set the Trace Level
            case 'v':
            case 'V':
                argTrace = currentString;
			    sesamLogger.info("Verbose set to " +argTrace);
			    // The trace string goes directly to the logger's level setting, in addition to
			    // being stored.
			    sesamLogger.setLevel(argTrace);
                break;
            } // switch   (getopt) {
        }
        return cliServerArgs;
    }

    /**
     *
     * @param args
     * @return the Cli Server args
     */
    private static String[] decodeCliArgs(String args[]) {

        // sflag turns on at the first element matching "cli", and at the next index the remaining
        // elements are copied and returned at once. For example, {"-s","host","cli","a","b"} gives
        // {"a","b"}; if "cli" is last or absent, the result is null.
        boolean sflag = false;
        for (int i = 0; i < args.length; i++) {
            if (sflag) {
                String cliServerArgs[] = new String[args.length - i];
                for (int j = 0; j < args.length - i; j++) {

                    cliServerArgs[j] = args[i + j];
                    if (j == args.length - i - 1) {
                        return cliServerArgs;
                    }
                }
            }
            // matches("CLI") on the upper-cased word requires the whole word to equal cli, so
            // "client" does not count.
            if (args[i].toUpperCase().matches("CLI")) {
                sflag = true;
            }
        }
        return null;
    }

    public static String getDecription() {
        return "Sesam Command Line Interface";
    }

}
