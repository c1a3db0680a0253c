/*
 * Carries out the "client" object of the command-line tool: add, modify, remove, help and list.
 * handleClient takes the client name from the current option argument. For add and modify it then
 * runs setDefaults, then parseClient, then (add only) pastCheck, and finally storeData, so options
 * given on the command line overwrite the defaults and validation sees the parsed values. Problems
 * are collected in cliFailure, and checkErrorStatus is called after each group of checks, before
 * any database change. Remove checks what still refers to the client and then either deletes it
 * alone or, with -F YES, deletes its tasks as well.
 */
package de.dorrora.sesam.cli;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientsChecker;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.loader.JarLoader;

import gnu.getopt.Getopt;

import java.io.IOException;
import java.sql.SQLException;

public class CliClient extends CliData {

    /**
     * Client to call sesam-cli via command line (moved in from the 006 copy).
     */
    public static void main(String[] args) {

        // Hands start-up to JarLoader under the CLI_CLIENT application id, passing the raw
        // arguments on unchanged.
        JarLoader.loadApplication(JarLoader.ApplicationID.CLI_CLIENT, args);
    }

    /**
     * Holds the argument most recently read from the Getopt parser. parseClient and handleClient
     * copy it into the typed fields.
     */
    private String currentString = null;

    /**
     * Record being built for add, or loaded for modify. Every option setter in parseClient writes
     * into it, so it must exist before parseClient runs.
     */
    private Client client;

    private String cLocation;

    private String cOS;

    private String cAccessmode;

    private String cUserComment;

    private String cPermit;

    private String cUserName;

    private String cPassword;

    private String cAccessOptions;

    private String cStpdOptions;

    private String cStpdPort;

    private String cDataMover;

    /**
     * Set once per command. While it is non-null, a further add or modify call reports
     * twoArgumentsForCliObject, and a further remove call does nothing.
     */
    private String cName;

    /**
     * Client id as a string. For add it comes from setDefaults as max id + 1; for modify and
     * remove it is looked up by name.
     */
    private String cId;
    private int action;
    /**
     * Value of -F, read only for remove. It must be exactly "YES" to choose forceRemoveClient.
     */
    private String force;
    /**
     * Key used by cryptPassword, filled in by the constructors.
     */
    private String ky = "";

    private String s1 = "4b7357577dcfe036";
    private String s2 = "d2feb5c59a48a3e5";
    private String s3 = "a415245341e448cd";
    private String s4 = "e72ef3246ee91eed";
    BlowfishEasy blow = new BlowfishEasy("");

    /**
     * Both constructors join s1 to s4 in order and decrypt the result with blow, keeping the
     * output in ky for later password encryption. This one also takes the CliFailure that collects
     * errors.
     */
    public CliClient(LocalDBConns localDBConns, CliFailure cliFailure) {
        super(localDBConns, cliFailure, "client");
        StringBuffer sb = new StringBuffer();
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        ky = blow.decryptString(sb.toString());
    }

    /**
     * Same key set-up as the other constructor, without passing a CliFailure to the superclass.
     */
    public CliClient(LocalDBConns localDBConns) {
        super(localDBConns, "client");
        StringBuffer sb = new StringBuffer();
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        ky = blow.decryptString(sb.toString());
    }

    /**
     * Stores cliServer as cliMain and the action in a field, since parseClient, setDefaults and
     * storeData branch on this.action later.
     */
    protected void handleClient(int action, Getopt argParser, CliMain cliServer) throws Exception {
        cliMain = cliServer;
        this.action = action;

        switch (action) {
        case CliAction.ADD:
            // A fresh Client is created only if none exists yet, so defaults and options are
            // applied to one object per command.
            if (client == null) {
                client = new Client();
            }

            if (cName == null) {
                currentString = argParser.getOptarg();
                cName = new String(currentString);
                cliServer.setObjectName(cName);

                // An over-long name is only recorded as an error here. It stops the command at the
                // next checkErrorStatus, which pastCheck reaches first.
                if (ClientsChecker.isClientNameTooLong(cName)) {
                    cliFailure.nameTooLong(cName, ClientsChecker.getMaxClientNameLength());
                }

                // Order matters: setDefaults fills id, name and default values; parseClient
                // overwrites them with options; pastCheck validates OS and NetWare fields;
                // storeData inserts only if no error was collected.
                setDefaults();
                parseClient(argParser);
                pastCheck();

                storeData();
            } else {
                // only one Client per command
                cliFailure.twoArgumentsForCliObject(cName);
            }
            break;

        case CliAction.MODIFY:
            if (client == null) {
                client = new Client();
            }

            if (cName == null) {
                currentString = argParser.getOptarg();
                cName = new String(currentString);
                cliServer.setObjectName(cName);

                // Replaces the empty Client with the stored record, so options given to modify
                // change only the fields they name.
                Client[] clients = cliDataAccess.getClientsByName(cName);
                if (clients == null) {
                    cliFailure.notExists(cName);
                    cliFailure.checkErrorStatus();
                } else {
                    client = cliDataAccess.getClientsByName(cName)[0];
                }

                // For modify, pastCheck is skipped, so -o is not required and the NetWare rules
                // are not checked. The password is instead encrypted directly in parseClient.
                setDefaults();
                parseClient(argParser);

                storeData();
            } else {
                // only one Client per command
                cliFailure.twoArgumentsForCliObject(cName);
            }
            break;

        case CliAction.REMOVE:
            if (cName == null) {
                currentString = argParser.getOptarg();
                cName = new String(currentString);
                cliServer.setObjectName(cName);
                cId = cliDataAccess.getClientIdFromClients(cName);
                if (cId == null) {
                    cliFailure.notExists(cName);
                }
                cliFailure.checkErrorStatus();
                // The client with id "0" is refused even when it exists, and checkErrorStatus runs
                // before any option parsing.
                if (cId.equals("0")) {
                    cliFailure.addError("client with id '0' not removeable");
                }
                cliFailure.checkErrorStatus();

                // With action REMOVE, parseClient accepts only -F and fills force.
                parseClient(argParser);

                if (force != null) {
                    if (force.matches("YES")) {
                        forceRemoveClient();
                    } else {
                        cliFailure.invalidArgumentForParameter("-F", force, "YES");
                        cliFailure.checkErrorStatus();
                    }
                } else {
                    removeClient();
                }
            }
            break;

        case CliAction.HELP:
            // helpfile is inherited state. When it is true, help comes from the help file for
            // "client"; otherwise the built-in usage and example text are printed.
            if (helpfile) {
                CliHelp.printHelp("client");
            } else {
                printUsageAddClient();
                printExample();
            }
            break;

        case CliAction.LIST:
            // This fetch only decides between the "No clients in DB" message and the list.
            // ListObject queries and prints the clients itself, using the remaining options.
            Client[] clients = cliDataAccess.getAllClients();
            if ((clients == null) || (clients.length == 0)) {
                System.out.println("No clients in DB");
            } else {
                ListObject listObject = new ListObject(argParser, "clients", cliDataAccess);
                listObject.printObjects();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Runs only for add, after parseClient. -o is required and must name an OS known to the
     * database. If that OS belongs to the NETWARE platform, -d, -U and -P are all required, and
     * the password is stored encrypted.
     */
    private void pastCheck() throws CliException, SQLException {

        if (cOS == null) {
            cliFailure.missingParameter(new CliParameter("-o", "OS"));
        }
        cliFailure.checkErrorStatus();
        String platform = cliDataAccess.getPlatformFromOperSystems(cOS);
        if (platform == null) {
            cliFailure.notExists("OS", cOS);
        }
        cliFailure.checkErrorStatus();

        // All three NetWare options are checked before a single checkErrorStatus, so every missing
        // one is reported together.
        if (platform.equals("NETWARE")) {
            SesamLogger.getInstance().info("Using Netware Platform for os: " + cOS);
            if (cDataMover == null) {
                cliFailure.missingParameter(new CliParameter("-d", "dataMover"));
            }
            if (cUserName == null) {
                cliFailure.missingParameter(new CliParameter("-U", "userName"));
            }
            if (cPassword == null) {
                cliFailure.missingParameter(new CliParameter("-P", "password"));
            }
            cliFailure.checkErrorStatus();
            client.setPassword(cryptPassword(cPassword));
        }

    }

    /**
     * Returns null for a null or empty password and otherwise the Blowfish encryption of it under
     * ky. The cipher object is destroyed after use.
     */
    private String cryptPassword(String password) {
        BlowfishEasy bfe = new BlowfishEasy(ky);
        String data = null;
        if (password != null && password.length() > 0)
            data = bfe.encryptString(password);

        bfe.destroy();
        return data;
    }

    /**
     * Refuses if any HwLoader or HwDrive still refers to the client. Otherwise it deletes the
     * client's interfaces, then every task using this client id, and finally the client row
     * itself.
     */
    private void forceRemoveClient() throws SQLException, CliException, IOException {
        SesamLogger.getInstance().info("using Force Mode");
        SesamLogger.getInstance().info(
                "delete all tasks with its taskgrouprelations, taskevents, who still use this client");

        HwLoader[] hwLoader;
        if ((hwLoader = cliDataAccess.getHwLoadersByClientId(cId)) != null) {
            cliFailure.stillInUse(cName, hwLoader);
        }

        HwDrive[] hwDrives;
        if ((hwDrives = cliDataAccess.getHwDrivesByClientId(cId)) != null) {
            cliFailure.stillInUse(cName, hwDrives);
        }

        // Both in-use checks are reported before stopping, so the user sees loaders and drives
        // together.
        cliFailure.checkErrorStatus();

        cliDataAccess.deleteInterfaces(cId);

        cliDataAccess.getClient(cId);

        // For each task, its group relations, terms and events are removed before the task itself,
        // so nothing is left pointing at a task name that no longer exists.
        Task[] tasks; 
        if ((tasks = cliDataAccess.getTasksByClientId(cId)) != null) {
            for (int i = 0; i < tasks.length; i++) {
                String task = tasks[i].getTask();

                cliDataAccess.removeTaskGroupRelationByTask(task);
                cliDataAccess.removeTermsByTask(task);
                cliDataAccess.removeTaskEventsByTask(task);
                cliDataAccess.removeTaskByName(task);
            }
        }

        cliDataAccess.removeClientByName(cName);
    }

    /**
     * Unlike the forced path, any task, drive or loader that still refers to the client blocks
     * removal, and all three kinds are reported before checkErrorStatus.
     */
    private void removeClient() throws SQLException, CliException, IOException {
        Task[] tasks;
        if ((tasks = cliDataAccess.getTasksByClientId(cId)) != null) {
            cliFailure.stillInUse(cId, tasks);
        }
        HwDrive[] hwDrives = cliDataAccess.getHwDrivesByClientId(cId);
        HwLoader[] hwLoaders = cliDataAccess.getHwLoadersByClientId(cId);
        if (hwDrives != null) {
            cliFailure.stillInUse(cId, hwDrives);
        }
        if (hwLoaders != null) {
            cliFailure.stillInUse(cId, hwLoaders);
        }
        cliFailure.checkErrorStatus();

        // In interactive mode the matching clients are printed and the user must confirm before
        // anything is deleted.
        if (cliMain.interactiveMode) {
            System.out.println("*** interactiveMode ***");
            System.out.println("Remove dataset:");
            Client[] clientArray = cliDataAccess.getClientsByName(cName);

            for (int i = 0; i < clientArray.length; i++) {
                printClient(clientArray[i]);
            }
            String answer;
            System.out.print("Are you sure (y/n) : ");
            while (true) {
                // Input is read one character at a time. End of input (-1) counts as "n". Any
                // other character, including a newline, prints "invalid input" and asks again, so
                // typing "x" then Enter produces two prompts before the next answer is read.
                int ch = System.in.read();
                answer = ch == -1 ? "n" : String.valueOf((char) ch);

                if (answer.matches("[Yy]")) {
                    cliFailure.checkErrorStatus();
                    // Interfaces are deleted before the client row. A false result from
                    // removeClientByName is reported as the client not existing.
                    cliDataAccess.deleteInterfaces(cId);
                    if (!cliDataAccess.removeClientByName(cName)) {
                        cliFailure.notExists(cName);
                    }
                    cliFailure.checkErrorStatus();
                    break;
                }
                if (answer.matches("[Nn]")) {
                    System.out.println("Cancel Remove Client");
                    break;
                }

                System.out.println("invalid input, use y or n");
                System.out.print("Are you sure (y/n) : ");
            }
        } else {
            cliFailure.checkErrorStatus();
            cliDataAccess.deleteInterfaces(cId);
            if (!cliDataAccess.removeClientByName(cName)) {
                cliFailure.notExists(cName);
            }
            cliFailure.checkErrorStatus();
        }
    }

    /**
     * The option set depends on the action: remove accepts only F with an argument, while add and
     * modify accept every client field option, each with an argument. The case labels are
     * character codes, for example 80 is 'P' and 76 is 'L'.
     */
    private void parseClient(Getopt argParser) throws Exception {
        int c;
        if (action == CliAction.REMOVE) {
            argParser.setOptstring("F:");
        } else {
            argParser.setOptstring("L:o:a:i:y:U:P:O:r:p:d:");
        }

        while ((c = argParser.getopt()) != -1) {
            currentString = argParser.getOptarg();
            switch (c) {

            // A return value of 1 is reported as too many arguments for one option, naming the
            // option from getOptopt.
            case 1:
                cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
                cliFailure.checkErrorStatus();
                break;

            case 80: // P passwd
                cPassword = new String(currentString);
                // For modify the password is encrypted here, because pastCheck, which encrypts it
                // for add, does not run for modify.
                if (action == CliAction.MODIFY) {
                    client.setPassword(cryptPassword(cPassword));
                }
                break;

            case 121: // y
                cPermit = new String(currentString);
                // An invalid permit is recorded as an error but still set on the client.
                // storeData's first checkErrorStatus stops the write.
                if (!ClientsChecker.checkPermit(cPermit)) {
                    cliFailure.addError("[CLIENT -y]  \"" + cPermit + "\" must be \"y\" or \"n\"");
                }
                client.setPermit(cPermit);
                break;

            case 105: // i
                cUserComment = new String(currentString);
                client.setUserComment(cUserComment);
                break;

            case 97: // a
                cAccessmode = new String(currentString);
                // The access mode is checked and then stored upper-cased, so "ssh" becomes "SSH".
                // An invalid value only records an error and is still set.
                if (!ClientsChecker.checkAccessMode(cAccessmode)) {
                    cliFailure.addError("(-a) Accessmode : \"" + cAccessmode.toUpperCase()
                            + "\" not exists - use SSH, CTRL, RSH");
                }
                client.setAccessmode(cAccessmode.toUpperCase());
                break;

            // Code 63 is '?', which Getopt returns for an unknown option or a missing argument. It
            // is reported and stops the command.
            case 63: // Error
                cliFailure.invalidParameter((char) argParser.getOptopt());
                cliFailure.checkErrorStatus();
                break;

            case 111: // o
                cOS = new String(currentString);
                client.setOs(cOS);
                break;

            case 76: // L
                cLocation = new String(currentString);
                Location location = new Location();
                // The -L value is resolved through the database, and the client stores the
                // location's id rather than the text given.
                location = cliDataAccess.getLocation(cLocation);
                if (location == null) {
                    cliFailure.notExists("Location", cLocation);
                }
                cliFailure.checkErrorStatus();
                client.setLocation(location.getId());
                break;

            case 85: // U
                cUserName = new String(currentString);
                client.setUserName(cUserName);
                break;

            case 79: // O
                cAccessOptions = new String(currentString);
                client.setAccessOptions(cAccessOptions);
                break;

            case 114: // r
                cStpdOptions = new String(currentString);
                client.setStpdOptions(cStpdOptions);
                break;

            case 112: // p
                cStpdPort = new String(currentString);
                client.setStpdPort(cStpdPort);
                break;

            case 100: // d
                cDataMover = new String(currentString);
                client.setDataMover(cDataMover);
                break;

            case 70: // F
                force = new String(currentString);
                break;
            }
        }

    }

    /**
     * Stops before writing if any error was collected. Modify calls updateClient and reports "not
     * exists" on false; add calls insertClientWithNewClientId and reports "already exists" on
     * false.
     */
    private void storeData() throws CliException, SQLException {

        cliFailure.checkErrorStatus();

        if (action == CliAction.MODIFY) {
            if (!cliDataAccess.updateClient(client)) {
                cliFailure.notExists(cName);
            }

        } else {

            if (!cliDataAccess.insertClientWithNewClientId(client)) {
                cliFailure.alreadyExists(cName);
            }
        }
        cliFailure.checkErrorStatus();
    }

    /**
     * For modify the existing id is looked up by name. For add the id is the current maximum plus
     * one, so "41" gives "42"; a value Integer.parseInt cannot read throws NumberFormatException.
     */
    private void setDefaults() throws SQLException {

        if (action == CliAction.MODIFY) {
            cId = cliDataAccess.getClientIdFromClients(cName);
            if (cId == null) {
                cliFailure.notExists(cName);
            }
        } else {
            cId = cliDataAccess.getMaxClientIdFromClients();
            int max = Integer.parseInt(cId);
            max++;
            cId = String.valueOf(max);
        }
        client.setName(cName);
        client.setClientId(cId);
        client.setNetProt("TCPIP");
        // Defaults applied only for add are accessmode CTRL, permit y and location "0". Any of
        // them can be overwritten by -a, -y or -L in parseClient.
        if (action != CliAction.MODIFY) {
            client.setAccessmode("CTRL");
            client.setPermit("y");
            client.setLocation("0");
        }

        // cLocation is set to the smallest location id; parseClient overwrites it when -L is
        // given.
        cLocation = cliDataAccess.getMinIdFromLocations();

    }

    /**
     * Prints every field of one client for the interactive remove confirmation, including the
     * stored password value.
     */
    private void printClient(Client client) {

        System.out.println("*** Client with Id '" + client.getClientId() + "' ***\n");
        System.out.println("ClientName: " + client.getName());
        System.out.println("Location: " + client.getLocation());
        System.out.println("os: " + client.getOs());
        System.out.println("netProt: " + client.getNetProt());
        System.out.println("accessmode: " + client.getAccessmode());
        System.out.println("comment: " + client.getComment());
        System.out.println("userComment: " + client.getUserComment());
        System.out.println("permit " + client.getPermit());
        System.out.println("userName: " + client.getUserName());
        System.out.println("password: " + client.getPassword());
        System.out.println("accessOption: " + client.getAccessOptions());
        System.out.println("stpdOption: " + client.getStpdOptions());
        System.out.println("stpdPort: " + client.getStpdPort());
        System.out.println("sbcVersion: " + client.getSbcVersion());
        System.out.println("dataMover: " + client.getDataMover());
        System.out.println("");
    }

    /**
     * Built-in help shown when no help file is used. It is followed by printExample, so two
     * example lines are printed.
     */
    protected void printUsageAddClient() {
        System.out.println("\nClient:");
        System.out.println("");
        System.out.println("Options:");
        System.out.println("   -L   location");
        System.out.println("   -o   <OS>");
        System.out.println("   -a   accessmode   <CTRL|SSH>");
        System.out.println("   -i   user comment");
        System.out.println("   -y   permit");
        System.out.println("   -O   access options");
        System.out.println("   -r   stpd options");
        System.out.println("   -p   stpd port");
        System.out.println("");
        System.out.println("Options for NetWare:");
        System.out.println("   -d   data_mover");
        System.out.println("   -U   user_name");
        System.out.println("   -P   password");
        System.out.println("");
        System.out.println("Options for Remove Action:");
        System.out
                .println("   -F y remove client completely from all depending tables except for he is in use from hwdrives, hwloaders table");
        System.out.println("");
        System.out.println("Example:");
        System.out.println("CLI -v 2 add client barometrix -o LINUX");
        System.out.println("");
    }

    private void printExample() {
        System.out.println("Example:");
        System.out.println("");
        System.out.println("sm_cli add client minus -o \"Windows XP\" -a CTRL -L 33");
    }
}
