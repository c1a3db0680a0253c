/*
 * Runs the command-line client update. For command 255 it stores the server name and RMI port
 * passed in by the caller, reads an optional -a jar path, reports a missing server or port, and
 * then asks the API layer to refresh the GUI and library versions. The update proceeds only when
 * ApiConnector connects. Each version step logs its own ApiException as a warning, so one failed
 * step does not stop the next, and a restore-task check runs last. Command 4 prints help instead.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.api.ApiConnector;
import de.dorrora.sesam.api.ApiException;
import de.dorrora.sesam.api.Restore;
import de.dorrora.sesam.api.UpdateVersion;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;

public class CliUpdate extends CliData {

    /**
     * Server and port come from handleUpdate's arguments, not from options, and are only checked
     * for null.
     */
    private String serverName = null;
    private String rmiPort = null;
    /**
     * Alternative jar path from -a; it stays null when the option is absent.
     */
    private String inputFileName = null;
    private SesamLogger sesamLogger = CliMain.getSesamLogger();
    private String currentString;

    public CliUpdate(LocalDBConns cliDataAccess, CliFailure cliFailure) {
        super(cliDataAccess, cliFailure, "update client");
    }

    public CliUpdate(LocalDBConns cliDataAccess) {
        super(cliDataAccess, "update client");
    }

    /**
     * cmd 255 runs the update, 4 prints help, and any other code is ignored.
     */
    public void handleUpdate(int cmd, Getopt argParser, String servername, String rmiPort) throws Exception {

        switch (cmd) {
            case 4:
                if (helpfile) {
                    CliHelp.printHelp("update");
                } else {
                    printUsage();
                }
                break;
            case 255:
                this.serverName = servername;
                this.rmiPort = rmiPort;

                // argParser übergeben
                parseParameter(argParser);
                // Abfrage auf Muss-Felder
                checkParameter();
                // ruft Update auf
                updateSmGui();

                break;
            default:
                break;
        }

    }

    private void parseParameter(Getopt argParser) throws Exception {

        // Only -a is known, and it takes an argument. Without a leading ':' in the option string,
        // both unknown options and a missing -a argument arrive as '?'.
        argParser.setOptstring("a:");

        int c;

        while ((c = argParser.getopt()) != -1) {

            currentString = argParser.getOptarg();
            switch (c) {
                case 1:
                    // String:"-p -i 2" etc...
                    cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
                    cliFailure.checkErrorStatus();
                    break;

                case '?':
                    // -i, ohne argument
                    cliFailure.invalidParameter((char) argParser.getOptopt());
                    cliFailure.checkErrorStatus();
                    break;
                case 'a':
                    // A repeated -a overwrites the earlier value, so the last one wins.
                    inputFileName = new String(currentString);
                    break;

            }
        }

    }

    /**
     * Records a missing server name or RMI port through cliFailure, reported against the -s and -p
     * parameter names.
     */
    private void checkParameter() {
        if (serverName == null) {
            cliFailure.missingParameter(new CliParameter("s",
                    "serverName"));
        }
        if (rmiPort == null) {
            cliFailure.missingParameter(new CliParameter("p",
                    "rmiPort"));

        }
    }

    private void printUsage() {

        System.out.println("\n*** Update Parameter ***\n");

        System.out.println("-u   userName");
        System.out.println("-a   alternative Path for Jar File");

    }

    private void updateSmGui() throws Exception {
        // A failed connect is swallowed and leaves connected false, so the method then returns
        // without any update.
        ApiConnector apiConnector = ApiConnector.getInstance();
        boolean connected = false;
        String version = "1.0";
        try {
            apiConnector.connect(version);
            connected = true;
        } catch (ApiException e) {
            // keine Verbindung, kein Update
        }

        if (connected) {
            UpdateVersion updateVersion = new UpdateVersion(localDBConns);

            try {
                // inputFileName is null here when -a was not given.
                updateVersion.updateGuiVersion(inputFileName);
            } catch (ApiException e) {
                sesamLogger.warn(e.getMessage());
            }

            try {
                // The library update is always called with null.
                updateVersion.updateLibVersion(null);
            } catch (ApiException e) {
                sesamLogger.warn(e.getMessage());
            }

            // Runs after both version steps whatever their outcome.
            Restore restore = new Restore();
            restore.testStoreRestoreTask();

        }
    }
}
