/*
 * Command-line tool that asks a GUI server to pause or restart its logger through a remote exe
 * service. main fills the static arg fields from the command line, probes the service, validates
 * the fields, then sends the action and logs any reply. All methods share those static fields, so
 * decodeArgs must run before the checks and sendCommand read them. Usage output and a failed send
 * end the JVM with status 1. An unreachable service or rejected arguments just return.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

public class LogController {

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    static String argAction = "restart";
    static String argGUIServer = "localhost";
    static String argResources = null;
    static String argTrace = "2";
    static String argdbAccess = "RMI";
    static String guiUser = System.getProperty("user.name");

    /**
     * Default RMI port; -p replaces it and checkGivenArgs rejects values below 1.
     */
    static int argPort = 11401;

    /**
     * <p>
     * print usage
     */
    static void printUsage() {
        System.out.println("--- SEPsesam Logging Controll Utility ---");
        System.out.println("");
        System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.LogController [options]");
        System.out.println("");
        printClasspath();
        printOptions();
        // Exits with status 1 even when help was asked for, so nothing after the usage text runs.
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
        System.out.println("   -a <action>               command to sen to the gui server logger [pause|restart]");
        System.out.println("   -? -help                  print this help message");
        System.out.println("");
    }

    /**
     * <p>
     * main - do the real work
     *
     * @param argv command line arguments
     */
    public static void main(String argv[]) {
        sesamLogger.info("SEPsesam LogController " + Brand.getString());

        decodeArgs(argv);

        // Probing first means an unreachable server ends the run quietly, before any validation or
        // sending.
        boolean available = checkExeService();
        if (!available) return;

        boolean isSufficient = checkGivenArgs();

        // When validation fails main returns without a message, so "-a stop" produces only the
        // "Action set to stop" log line from decodeArgs.
        if (isSufficient) {
            try {
                String retVal = sendCommand();
                // A null or empty reply is skipped, but the success line below is still logged.
                if (retVal != null && retVal.length() > 0) {
                    sesamLogger.info(retVal);
                }
                sesamLogger.info("LogController -- reset of logging done sucessfully.");
            } catch (Exception e) {
                sesamLogger.fatal("LogController -- reset of logging  failed:");
                sesamLogger.fatal(e.toString());
                System.exit(1);
            }
        }
    }

    private static boolean checkGivenArgs() {
        if (argAction == null || argAction.length() == 0)
            return false;

        // The comparison is case-insensitive, so "-a Pause" and "-a RESTART" pass and any other
        // word fails.
        if (!argAction.toLowerCase().equals("restart") && !argAction.toLowerCase().equals("pause"))
            return false;

        if (argGUIServer == null || argGUIServer.length() == 0) {
            return false;
        }
        // Only a lower bound is checked; the port is not compared with any upper limit.
        if (argPort < 1) {
            return false;
        }

        return true;

    }

    private static String sendCommand() throws Exception {
        String retVal = null;
        // This is a separate CajoExeAccess instance from the one used for the probe in
        // checkExeService.
        CajoExeAccess exeService = new CajoExeAccess(argGUIServer, argPort);
        // If initialisation fails, nothing is sent and null is returned, which main treats like an
        // empty reply.
        if (exeService.isInitSucessful()) {
            try {
                // Example: "-a Pause" lowercases to "pause", skips this branch and calls
                // pauseLogger below. The two tests exclude each other, so at most one remote call
                // is made.
                if (argAction.toLowerCase().equals("restart")) {
                    retVal = exeService.restartLogger();
                }
                if (argAction.toLowerCase().equals("pause")) {
                    retVal = exeService.pauseLogger();
                }
            } catch (Throwable e) {
                sesamLogger.error("LogController.sendCommand(): " + e.toString());
                // Any Throwable from the remote call is logged, then rethrown as an Exception
                // built from its cause so that main's catch handles it.
                throw new Exception(e.getCause());
            }
        }
        return retVal;
    }

    private static boolean checkExeService() {
        String available = null;
        // isAvailable returns a string; null is the only value treated as unavailable.
        ExeService exe = new CajoExeAccess(argGUIServer, argPort);
        available = exe.isAvailable();
        if (available == null) {
            sesamLogger.info("LogController: ExeService not available");
            return false;
        }
        sesamLogger.info("LogController: ExeService is available");
        return true;
    }

    /**
     * <p>
     * decodeArgs - handle command line args
     *
     * @param argv command line arguments
     */
    private static void decodeArgs(String argv[]) {
        Getopt argParser; // command line decoder
        String currentString; // argument string being decoded

        LongOpt[] longopts = new LongOpt[1];
        longopts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h');

        // Every option letter appears in both cases. Those followed by a colon (s, S, p, P, v, V,
        // a, A) need an argument, while h and H take none.
        argParser = new Getopt("LogController", argv,
                "-:HhS:s:P:p:V:v:a:A:", // option string
                longopts);
        int getopt;
        while ((getopt = argParser.getopt()) != -1) {
            // at this point, the next option in the command line
            // is processed
            currentString = argParser.getOptarg();
            // this string will either be an option argument
            // or null

            switch (getopt) {
                case 'h':
                case 'H':
                // Getopt reports unknown options with '?', so they print usage and exit just like
                // -h and --help.
                case '?':
                    printUsage();
                    break;

                case 's':
                case 'S':
                    argGUIServer = currentString;
                    sesamLogger.info("GUIServer set to " + argGUIServer);
                    break;

                case 'p':
                case 'P':
                    // A non-numeric value such as "-p abc" throws NumberFormatException, which
                    // nothing in main catches.
                    argPort = Integer.parseInt(currentString);
                    sesamLogger.info("Port set to " + argPort);
                    break;

                case 'v':
                case 'V':
                    argTrace = currentString;
                    sesamLogger.info("Verbose set to " + argTrace);
                    break;

                case 'a':
                case 'A':
                    argAction = currentString;
                    sesamLogger.info("Action set to " + argAction);
                    break;

                // Any other code Getopt returns is ignored and parsing continues.
                default:
                    break;
            }
        }
    }

    public static String getDecription() {
        return "SEPsesam Logging Reset Utility";
    }

}
