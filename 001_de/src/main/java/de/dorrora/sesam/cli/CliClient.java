/*
 * Implements the client subcommand of the command-line tool, where handleClient dispatches an
 * action code to create (0), modify (1), remove (2), list (3) or help (4). Create and modify share
 * one path: the name comes from the option argument, setDefaults seeds or looks up the id,
 * parseClient copies each option into both a field and the Client object, and storeData inserts or
 * updates. Errors are collected on cliFailure and checked with checkErrorStatus between steps.
 * Passwords are encrypted with a Blowfish key that each constructor derives from four fixed
 * fragments, and handleClient must set the action field before the other methods read it.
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
import de.dorrora.sesam.gui.server.RemoteLicCheck;

import gnu.getopt.Getopt;

import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;

public class CliClient extends CliData {

    /**
     * Latest option argument read from Getopt, reused as scratch by handleClient and parseClient.
     */
    private String currentString = null;
    /**
     * Record being built or edited: created lazily in handleClient, replaced by the stored record
     * when modifying, and filled in by setDefaults and parseClient.
     */
    private Client client;
    private String cName;
    private String cId;
    private String cLocation;
    private String cAccessmode;
    private String cUserComment;
    private String cPermit;
    private String cUserName;
    /**
     * Plain-text password from -P; pastCheck encrypts it again from this field before storing.
     */
    private String cPassword;
    private String cAccessOptions;
    private String cStpdOptions;
    private String cStpdPort;
    private String cDataMover;
    private String cOS;

    /**
     * Value of -V; the text vsphere in any letter case makes pastCheck demand a data mover, user
     * name and password.
     */
    private String cServerType;

    /**
     * Action code from handleClient, read later by parseClient, storeData and setDefaults to
     * choose their branch.
     */
    private int action;

    /**
     * Blowfish key used by cryptPassword, set in both constructors.
     */
    private String ky = "";
    private final String s1 = "4b7357577dcfe036";
    private final String s2 = "d2feb5c59a48a3e5";
    private final String s3 = "a415245341e448cd";
    private final String s4 = "e72ef3246ee91eed";
    /**
     * Argument of -F on removal; only the exact text YES selects forced removal.
     */
    private String force;

    /**
     * Built with an empty key and used only to decrypt the joined fragments into ky.
     */
    BlowfishEasy blow = new BlowfishEasy("");

    private CliClient(LocalDBConns localDBConfigData, CliFailure cliFailure) {
        super(localDBConfigData, cliFailure, "client");
        // The fragments are joined in the fixed order s1 to s4, then decrypted into the password
        // key.
        StringBuffer sb = new StringBuffer();
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        ky = blow.decryptString(sb.toString());
    }

    public CliClient(LocalDBConns localDBConns, PrintStream cliOutputStream, PrintStream cliErrorStream) {
        super(localDBConns, "client", cliOutputStream, cliErrorStream);
        // Same key derivation as the other constructor, so passwords are encrypted alike from
        // either entry point.
        StringBuffer sb = new StringBuffer();
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
        ky = blow.decryptString(sb.toString());
    }

    /**
     * Handles the given client action and parses its arguments.
     * @param action
     * @param argParser
     * @param mainObject
     * @throws Exception
     */
    protected void handleClient(int action, Getopt argParser, CliMain mainObject)
            throws Exception {
        // cliMain must be set here because removeClient reads its interactiveMode flag.
        cliMain = mainObject;
        this.action = action;
        switch (action) {
            case 0:
                // Runs only for creation and throws CliException when the license allows no
                // further clients, before any option is parsed.
                licenseCheck();
                if (client == null) {
                    client = new Client();
                }
                // A name already set means a second object name was given for one command, which
                // is reported instead of processed.
                if (cName == null) {
                    currentString = argParser.getOptarg();
                    cName = new String(currentString);
                    mainObject.setObjectName(cName);
                    // An overlong name is recorded as an error, but processing continues until a
                    // later checkErrorStatus.
                    if (ClientsChecker.isClientNameTooLong(cName)) {
                        cliFailure.nameTooLong(cName, ClientsChecker.getMaxClientNameLength());
                    }
                    // Order matters: setDefaults seeds the id and defaults, parseClient overrides
                    // them with options, pastCheck validates the result, and storeData writes it.
                    setDefaults();
                    parseClient(argParser);
                    pastCheck();
                    storeData();
                } else {
                    cliFailure.twoArgumentsForCliObject(cName);
                }
                break;
            case 1:
                if (client == null) {
                    client = new Client();
                }
                if (cName == null) {
                    currentString = argParser.getOptarg();
                    cName = new String(currentString);
                    mainObject.setObjectName(cName);
                    // Loads the existing record so options only overwrite the fields given; the
                    // first match by name is used.
                    Client[] cArray = cliDataAccess.getClientsByName(cName);
                    if (cArray == null) {
                        cliFailure.notExists(cName);
                        cliFailure.checkErrorStatus();
                    } else {
                        client = cliDataAccess.getClientsByName(cName)[0];
                    }
                    // For modify, setDefaults only resolves the client id and applies no field
                    // defaults, so unspecified fields keep their stored values.
                    setDefaults();
                    parseClient(argParser);
                    storeData();
                } else {
                    cliFailure.twoArgumentsForCliObject(cName);
                }
                break;
            case 2:
                if (cName == null) {
                    // Removal takes the name already recorded on the main object rather than an
                    // option argument.
                    currentString = mainObject.getObjectName();
                    cName = new String(currentString);
                    mainObject.setObjectName(cName);
                    cId = cliDataAccess.getClientIdFromClients(cName);
                    if (cId == null) {
                        cliFailure.notExists(cName);
                    }
                    cliFailure.checkErrorStatus();
                    // Client id 0 is protected from removal.
                    if (cId.equals("0")) {
                        cliFailure.addError("client with id '0' not removeable");
                    }
                    cliFailure.checkErrorStatus();
                    parseClient(argParser);
                    // Without -F, a client still referenced by tasks, drives or loaders is
                    // refused, while -F YES deletes its tasks first. For example, -F yes is
                    // rejected because the match is case-sensitive and covers the whole string.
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
            case 3: {
                // Listing and help need no client state and bypass the name handling.
                ListObject lO = new ListObject(mainObject, argParser, "clients", cliDataAccess, cliOutputStream, cliErrorStream);
                lO.printObjects();

            }
            break;
            case 4:
                CliHelp.printHelp("client");
                break;
        }
    }

    /**
     * Lizenz Check-Methode;
     * @throws CliException
     * @throws SQLException
     */
    private void licenseCheck() throws CliException, SQLException
    {
        //Create an instance of license check
        RemoteLicCheck clc = new RemoteLicCheck();
        // licenseAllowsNewClient decides the outcome; getLicensed is also queried, and its value
        // is logged on refusal.
        boolean allowNewClients = clc.licenseAllowsNewClient();
        clc.getLicensed();
        if(!allowNewClients)
        {
            SesamLogger logger = SesamLogger.getInstance();
            logger.error("All available licenses already in use.");
            logger.info("Please contact your distributor to upgrade your license.");
            logger.info("Lizence check: New Client: " + clc.getLicensed());
            throw new CliException("Invalid license");
        }
    }

    /**
     * Check after parse arguments
     * @throws CliException
     * @throws SQLException
     */
    private void pastCheck() throws CliException, SQLException {
        // The OS is mandatory for creation and must name a known operating system, whose platform
        // drives the remaining checks.
        if (cOS == null) {
            cliFailure.missingParameter(new CliParameter("-o", "OS"));
        }
        cliFailure.checkErrorStatus();
        String platform = cliDataAccess.getPlatformFromOperSystems(cOS);
        if (platform == null) {
            cliFailure.notExists("OS", cOS);
        }

        cliFailure.checkErrorStatus();
        // NETWARE clients and vSphere servers (e.g. -V VSPHERE, lowercased to vsphere) need a data
        // mover, user name and password. All missing options are reported together before one
        // status check.
        if (platform.equals("NETWARE") || (cServerType != null && cServerType.toLowerCase().equals("vsphere"))) {
            if (platform.equals("NETWARE")) {
                SesamLogger.getInstance().info("Using Netware Platform for os: " + cOS);
            } else if (cServerType.toLowerCase().equals("vsphere")) {
                SesamLogger.getInstance().info("Using client as vcenter server");
            }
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
            String newPass = cryptPassword(cPassword);
            client.setPassword(newPass);
        } else if (cPassword != null) {
            String newPass = cryptPassword(cPassword);
            client.setPassword(newPass);
        }

    }

    /**
     * Encrypts with the derived key. Null or empty input returns null, and the cipher instance is
     * destroyed in either case.
     */
    private String cryptPassword(String password) {
        BlowfishEasy bfe = new BlowfishEasy(ky);
        String data = null;
        if (password != null && password.length() > 0) {
            data = bfe.encryptString(password);
        }
        bfe.destroy();
        return data;
    }

    /**
     * Remove client together with the tasks that still use it
     * @throws SQLException
     * @throws CliException
     * @throws IOException
     */
    private void forceRemoveClient() throws SQLException, CliException, IOException {
        HwDrive[] hwDrive;
        HwLoader[] hwLoader;
        SesamLogger.getInstance().info("using Force Mode");
        SesamLogger.getInstance().info("delete all tasks with its taskgrouprelations, taskevents, who still use this client");
        // Loaders and drives on this client still block removal even in force mode; only tasks are
        // deleted.
        if ((hwLoader = cliDataAccess.getHwLoadersByClientId(cId)) != null) {
            cliFailure.stillInUse(cName, hwLoader);
        }
        if ((hwDrive = cliDataAccess.getHwDrivesByClientId(cId)) != null) {
            cliFailure.stillInUse(cName, hwDrive);
        }
        cliFailure.checkErrorStatus();

        // Interfaces are deleted before the tasks and the client row.
        cliDataAccess.deleteInterfaces(cId);
        cliDataAccess.getClient(cId);
        Task[] taskGArray = cliDataAccess.getTasksByClientId(cId);
        if (taskGArray != null) {
            // For each task, its group relations, terms and events are removed first, then the
            // task itself by name.
            for (Task tItem : taskGArray) {
                String task = tItem.getTask();
                cliDataAccess.removeTaskGroupRelationByTask(task);
                cliDataAccess.removeTermsByTask(task);
                cliDataAccess.removeTaskEventsByTask(task);
                cliDataAccess.removeTaskByName(task);
            }
        }
        // Data mover references in tasks are cleared by client name, not id.
        cliDataAccess.removeDataMoverInTasks(cName);
        cliDataAccess.removeClientByName(cName);
    }

    /**
     * Remove client by Name
     * @throws java.sql.SQLException
     * @throws CliException
     * @throws IOException
     */
    private void removeClient() throws SQLException, CliException, IOException {
        Task[] tasks;
        // Tasks, drives and loaders are all collected as errors before one status check, so every
        // blocker is reported at once.
        if ((tasks = cliDataAccess.getTasksByClientId(cId)) != null) {
            cliFailure.stillInUse(cId, tasks);
        }
        HwDrive[] hwDrive = cliDataAccess.getHwDrivesByClientId(cId);
        HwLoader[] hwLoader = cliDataAccess.getHwLoadersByClientId(cId);
        if (hwDrive != null) {
            cliFailure.stillInUse(cId, hwDrive);
        }
        if (hwLoader != null) {
            cliFailure.stillInUse(cId, hwLoader);
        }

        cliFailure.checkErrorStatus();
        // Interactive mode lists the matching records and asks for confirmation before deleting.
        if (cliMain.interactiveMode) {
            cliOutputStream.println("*** interactiveMode ***");
            cliOutputStream.println("Remove dataset:");
            Client[] clientArray = cliDataAccess.getClientsByName(cName);
            for (Client cItem : clientArray) {
                printClient(cItem);
            }

            System.out.print("Are you sure (y/n) : ");
            while (true) {
                // Reads one character per loop. End of input counts as n, and any other character,
                // a line break included, prints the hint and asks again.
                int ch = System.in.read();
                String eingabe = ch == -1 ? "n" : String.valueOf((char) ch);
                if (eingabe.matches("[Yy]")) {
                    cliFailure.checkErrorStatus();
                    cliDataAccess.deleteInterfaces(cId);
                    // A false result means no row matched the name.
                    if (!cliDataAccess.removeClientByName(cName)) {
                        cliFailure.notExists(cName);
                    }
                } else if (eingabe.matches("[Nn]")) {
                    cliOutputStream.println("Cancel Remove Client");
                } else {
                    cliOutputStream.println("invalid input, use y or n");
                    System.out.print("Are you sure (y/n) : ");
                    continue;
                }
                break;
            }

        } else {
            // Non-interactive removal deletes interfaces and the row without prompting.
            cliFailure.checkErrorStatus();
            cliDataAccess.deleteInterfaces(cId);
            if (!cliDataAccess.removeClientByName(cName)) {
                cliFailure.notExists(cName);
            }
        }
        cliFailure.checkErrorStatus();
    }

    /**
     *   parse the arguments
     */
    private void parseClient(Getopt argParser)
            throws Exception {
        // Removal accepts only -F; every other action takes the full option set, each letter with
        // a required argument.
        if (action == 2) {
            argParser.setOptstring("F:");
        } else {
            argParser.setOptstring("L:o:a:i:y:U:P:O:r:p:d:V:");
        }
        int c;
        // Tracks the previous option so that a following code-1 return can be attributed to it.
        char lastParameter = '?';
        while ((c = argParser.getopt()) != -1) {
            currentString = argParser.getOptarg();
            switch (c) {
                case 'F':
                    force = new String(currentString);
                    break;
                case 'L': {
                    cLocation = new String(currentString);
                    Location location = new Location();
                    // The location name is resolved to its id, and an unknown name is reported at
                    // the status check that follows.
                    if ((location = cliDataAccess.getLocation(cLocation)) == null) {
                        cliFailure.notExists("Location", cLocation);
                    }
                    cliFailure.checkErrorStatus();
                    client.setLocation(location.getId());
                }
                break;
                case 'o':
                    cOS = new String(currentString);
                    client.setOs(cOS);
                    break;
                case 'a':
                    cAccessmode = new String(currentString);
                    // The access mode is validated but stored upper-cased either way; e.g. ssh
                    // becomes SSH.
                    if (!ClientsChecker.checkAccessMode(cAccessmode)) {
                        cliFailure.addError("(-a) Accessmode : \"" + cAccessmode.toUpperCase() + "\" not exist - use SSH, SMSSH, CTRL, RSH, PROXY");
                    }
                    client.setAccessmode(cAccessmode.toUpperCase());
                    break;
                case 'i':
                    cUserComment = new String(currentString);
                    client.setUserComment(cUserComment);
                    break;
                case 'y':
                    cPermit = new String(currentString);
                    if (!ClientsChecker.checkPermit(cPermit)) {
                        cliFailure.addError("[CLIENT -y]  \"" + cPermit + "\" must be \"y\" or \"n\"");
                    }
                    client.setPermit(cPermit);
                    break;
                case 'U':
                    cUserName = new String(currentString);
                    client.setUserName(cUserName);
                    break;
                case 'P':
                    cPassword = currentString;
                    // Encrypted right away; cPassword keeps the plain text for pastCheck.
                    client.setPassword(cryptPassword(cPassword));
                    break;
                case 'O':
                    cAccessOptions = new String(currentString);
                    client.setAccessOptions(cAccessOptions);
                    break;
                case 'r':
                    cStpdOptions = new String(currentString);
                    client.setStpdOptions(cStpdOptions);
                    break;
                case 'p':
                    cStpdPort = new String(currentString);
                    client.setStpdPort(cStpdPort);
                    break;
                case 'd':
                    cDataMover = new String(currentString);
                    client.setDataMover(cDataMover);
                    break;
                case 'V':
                    cServerType = currentString;
                    client.setVmServerType(cServerType);
                    break;
                // Unknown option letters are reported and checked immediately.
                case '?':
                    cliFailure.invalidParameter((char) argParser.getOptopt());
                    cliFailure.checkErrorStatus();
                    break;
                // Code 1 is handed to handleParameter along with the preceding option letter.
                case 1:
                    handleParameter(action, argParser, lastParameter, currentString);
                    break;
            }
            lastParameter = (char) c;
        }
    }

    /**
     * Store the client (update or insert)
     * @throws CliException
     * @throws SQLException
     */
    private void storeData()
            throws CliException, SQLException {
        // Errors from parsing and checks are checked before any write.
        cliFailure.checkErrorStatus();
        // Modify updates the record; every other action inserts with a new client id, and a failed
        // insert is reported as an existing name.
        if (action == 1) {
            if (!cliDataAccess.updateClient(client)) {
                cliFailure.notExists(cName);
            }
        } else if (!cliDataAccess.insertClientWithNewClientId(client)) {
            cliFailure.alreadyExists(cName);
        }
        cliFailure.checkErrorStatus();

        // Create buffer instances for cli client creation
        if((client.getVmServerType() != null) && (client.getVmServerType().equals("vCenter")))
        {
            try
            {
                cliDataAccess.bufferVSphereServer(client);
            }
            catch (Exception ex)
            {
                SesamLogger.getInstance().info("Buffer VM data of created client failed");
            }
        }
    }

    /**
     * set the default values (create or modify)
     * @throws SQLException
     */
    private void setDefaults()
            throws SQLException {
        // set defaults
        if (action == 1) {
            cId = cliDataAccess.getClientIdFromClients(cName);
            if (cId == null) {
                cliFailure.notExists(cName);
            }

        } else {
            // The new id is the current maximum plus one; e.g. "41" gives "42".
            cId = cliDataAccess.getMaxClientIdFromClients();
            int max = Integer.parseInt(cId);
            max++;
            cId = String.valueOf(max);
            client.setName(cName);
            client.setClientId(cId);
            client.setNetProt("TCPIP");
            client.setAccessmode("CTRL");
            client.setPermit("y");
            // cLocation gets the smallest location id, but the record is seeded with location 0
            // until -L overrides it.
            cLocation = cliDataAccess.getMinIdFromLocations();
            client.setLocation("0");

        }

    }

    /**
     * Prints one record for the removal confirmation, with the password field as stored.
     */
    private void printClient(Client client) {
        cliOutputStream.println("*** Client with Id '" + client.getClientId() + "' ***\n");
        cliOutputStream.println("ClientName: " + client.getName());
        cliOutputStream.println("Location: " + client.getLocation());
        cliOutputStream.println("os: " + client.getOs());
        cliOutputStream.println("netProt: " + client.getNetProt());
        cliOutputStream.println("accessmode: " + client.getAccessmode());
        cliOutputStream.println("comment: " + client.getComment());
        cliOutputStream.println("userComment: " + client.getUserComment());
        cliOutputStream.println("permit " + client.getPermit());
        cliOutputStream.println("userName: " + client.getUserName());
        cliOutputStream.println("password: " + client.getPassword());
        cliOutputStream.println("accessOption: " + client.getAccessOptions());
        cliOutputStream.println("stpdOption: " + client.getStpdOptions());
        cliOutputStream.println("stpdPort: " + client.getStpdPort());
        cliOutputStream.println("sbcVersion: " + client.getSbcVersion());
        cliOutputStream.println("dataMover: " + client.getDataMover());
        cliOutputStream.println("");
    }
}
