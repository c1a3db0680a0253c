/*
 * Runs the sesam command line in two ways: main and exec hand the arguments on to the launcher or
 * to CliMainImpl, while runCli parses them itself with gnu getopt and dispatches to per-object
 * handler classes. In runCli the global options (-s server, -p port, -v level) set static fields,
 * and the first free word connects to the server and names the action. The action method then
 * pulls the object type and the object name from the same parser. initialiseCli builds the
 * matching handler into a static field, and the action calls it with a fixed action code, the
 * parser and this CliMain, whose getters expose the object name, connection and logger. Because
 * the parser is shared, every step depends on the words still unread, and because the connection,
 * server, port, logger and handlers are static, they carry over between runs in one JVM.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.cli.util.CliRequestExecutor;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.loader.JarLoader;
import de.dorrora.sesam.model.dto.CliDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.SQLException;

/**
 * Delegates startup and the raw arguments to JarLoader under the CLI application ID.
 *
 * The other members are those of the getopt CLI's CliMain (001, 007) that its commands (CliTask,
 * CliSchedule, ... in this package) call: the connection, server name, logger and object name they
 * share with the caller, and its dispatcher runCli (moved from the 007 copy), which the older GUI
 * server's restlets (gui.server.communication.CliRestlet, TaskStartResource) run in-process.
 * main does not use them.
 */
public class CliMain {

	/**
	 * Connection built by connectDB on every action word and handed to each handler's constructor;
	 * static, so every CliMain in the JVM sees the one made last.
	 */
	private static LocalDBConns					localDBConns;

	/**
	 * Server name from -s or -S; it stays null until one is given, and connectDB refuses to
	 * connect while it is null. It also keys the connection in ServerConnectionManager.
	 */
	private static String						argGUIServer;

	/**
	 * Port for both the service probe and the connection; 11401 unless -p or -P replaced it, and a
	 * value set by one run stays for the next.
	 */
	private static int							argPort				= 11401;

	/**
	 * Created lazily, either by getSesamLogger or at the start of runCli; whichever runs first
	 * decides how the shared logger is built, since neither replaces an existing one.
	 */
	private static SesamLogger					sesamLogger;

	/**
	 * Second word after the action (e.g. the name in 'add client name'); set by the action methods
	 * just before dispatch and read by handlers through getObjectName.
	 */
	private String								objectName;

	private String								user				= null;

	private boolean								useCurlHelpFile;

	/**
	 * Rebuilt by every runCli; action methods and handlers keep pulling words from this one
	 * parser, so its position is what passes between them.
	 */
	private Getopt argParser = null;
	/**
	 * Last option argument read; the action methods leave the object type word here before calling
	 * initialiseCli and the handler.
	 */
	private String currentString = null;
	/**
	 * Set only by option code 105 in runCli.
	 */
	protected boolean interactiveMode = false ;

	// CLi Klassen 
	private static CliClient cliClient = null ;
	/**
	 * Handlers, one per object type, filled by initialiseCli when its word matches and then called
	 * by the action methods; a handler made in an earlier run stays here until the same type is
	 * initialised again.
	 */
	private static CliTask cliTask = null;
	private static CliTaskGroup cliTaskGroup = null;
	private static CliTaskEvent cliTaskEvent = null;
	private static CliTaskGroupRelation cliTaskGroupRelation = null;
	private static CliSchedule cliSchedule = null;
	private static CliLocations cliLocations = null;
	private static CliMigration cliMigrationEvent = null;
	private static CliRestoreEvent cliRestoreEvent = null;
	private static CliMigrationTask cliMigrationTask = null;
	private static CliRestoreTask cliRestoreTask = null;
	private static CliCommands cliCommand = null;
	private static CliInventory cliInventory = null;
	private static CliMedia cliMedia	= null;
	private static CliMediaPool cliMediaPool = null;
	private static CliDriveGroup cliDriveGroup = null;
	private static CliHwDrive cliHwDrive = null ;
	private static CliHwLoader cliHwLoader = null ;
	private static CliInterface cliInterface = null ;
	private static CliUpdate  cliUpdate = null ;
    private static CliCommandEvent cliCommandEvent = null ;
    private static CliMailer	 cliMailer	  = null;
    private static CliMediapoolEvent cliMediaPoolEvent	  = null;  
    private static CliLoaderDevice cliLoaderDevice  = null ;
    private static CliShortcuts  cliShortcuts = null;
    private static CliRestart cliRestart = null;
    private static CliResults cliResults = null;
    /**
     * Stream that the logger built by runCli writes to.
     */
    private static OutputStream defaulOutputStream = System.err ;

    /** Made by the first runCli: CliFailure sets up the SesamLogger when it is loaded, which exec and main must not do. */
    private static CliFailure cliFailure;

	public static void main(String[] args) {
		JarLoader.loadApplication(JarLoader.ApplicationID.CLI_CLIENT, args);
	}

	/**
	 * Runs the command line in-process on the given streams (restapi.service.CliService of the
	 * older server); the exit code comes back in the CliDto.
	 */
	public static CliDto exec(String[] args, PrintStream out, PrintStream err) {
		// Runs CliMainImpl rather than runCli: input is System.in, only out and err come from the
		// caller, and doMain's return value becomes the exit code in the CliDto.
		final CliDto cliDto = new CliDto();
		cliDto.setExitCode(new CliMainImpl(new CliRequestExecutor()).doMain(args, System.in, out, err));
		return cliDto;
	}

	/**
	 * Instance accessors for the static connection: setting it through one CliMain changes it for
	 * all of them.
	 */
	public LocalDBConns getLocalDBConns() {
		return CliMain.localDBConns;
	}

	public void setLocalDBConns(LocalDBConns localDBConns) {
		CliMain.localDBConns = localDBConns;
	}

	public static int getArgPort() {
		return argPort;
	}

	public static String getArgGUIServer() {
		return argGUIServer;
	}

	/**
	 * Lazily fetches the shared logger; runCli checks the same field, so if this is called first
	 * runCli keeps this instance and does not build its own System.err logger.
	 */
	public static SesamLogger getSesamLogger(){
		if (sesamLogger == null){
			sesamLogger = SesamLogger.getInstance();
		}
		return sesamLogger;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public boolean isUseRestletMode() {
		return useCurlHelpFile;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Logs the whole command line as one info entry, e.g. {"list","client"} gives 'CLI: list
	 * client ' with a trailing space; it uses the field directly, which runCli has filled before
	 * it gets here.
	 */
	private void printArgs(String args[]) {
		StringBuffer result = new StringBuffer();
		result.append("CLI: ");
		for (int i = 0 ; i< args.length;i++ ) {
			result.append(args[i]+" ");
		}
		sesamLogger.info(result.toString());
	}
			  
	/**
	 * Overloaded method to run the CLI with System.out redirected to the given stream
	 * @param args
	 * @param outputStream
	 * @throws Exception
	 */
	public void runCli(String args[], PrintStream outputStream) throws Exception {
		// The redirection is global, so runs are serialised and the previous stream is put back
		// once this run is done.
		synchronized (CliMain.class) {
			final PrintStream previousOut = System.out;
			System.setOut(outputStream);
			try {
				// fatalError and anything else printing to System.out during this call lands in
				// outputStream.
				runCli(args);
			} finally {
				System.setOut(previousOut);
			}
		}
	}

	/**
	 * Parses the options and runs the single action named by the first non-option word. The server,
	 * port, logger and handlers are static, so they are shared with any other CliMain in the same
	 * JVM; the object name is kept per instance.
	 */
	public void runCli(String args[]) throws Exception {				

		int option = -1;
		// Built once per JVM at INFO level on System.err, unless getSesamLogger already made one;
		// -v later changes the level of whichever exists.
		if (sesamLogger == null) {
			sesamLogger = SesamLogger.getInstanceWithoutFileLog(SepLogLevel.INFO, defaulOutputStream);
		}
		// Also made once per JVM; the same instance collects errors for every later run and is
		// handed to CliTaskGroup and CliShortcuts.
		if (cliFailure == null) {
			cliFailure = new CliFailure("CliMain");
		}
		String action = new String();
		// --help returns 104, the code of 'h', so it ends in the same case as -h.
		LongOpt[] longopt = { new LongOpt("help", 0, null, 104) };
		// The leading '-' makes getopt hand back each free word as code 1 with the word as its
		// argument, in command line order; letters followed by ':' take a value. E.g. '-s host -p
		// 11401 list client' yields 's', 'p', then 1 with 'list'.
		argParser = new Getopt("CLI", args, "-:v:p:P:s:S:hH?", longopt);

		// After an action returns, the loop goes on with whatever words the action and its handler
		// left unread.
		while ((option = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			
			switch (option) {
			// Every free word reaching here connects first, so -s and -p must come before the
			// action word, even for help.
			case 1: {	
				connectDB();
				fillGlobals();
				printArgs(args);
				action = currentString;
				if (CliAction.isHelp(action)) {
					actionHelp();
				} else if (CliAction.isAdd(action)) {
					actionAdd();
				} else if (CliAction.isRemove(action)) {
					actionRemove();
				} else if (CliAction.isModify(action)) {
					actionModify();
				} else if (CliAction.isList(action)) {
					actionList();
				} else if (CliAction.isSQL(action)) {
					actionSQL();
				} else if (CliAction.isStart(action)) {
					actionStart();
				} else if (CliAction.isMount(action)) {
					actionMount();
				} else if (CliAction.isDismount(action)) {
					actionDismount();
				} else if (CliAction.isUnload(action)) {
					actionUnload();
				} else if (CliAction.isUpdate(action)) {
					actionUpdate();
				} else if (CliAction.isLoad(action)) {
					actionLoad();
				} else if (CliAction.isUnload(action)) {
					actionUnload();
				} else if (CliAction.isImport(action)) {
					actionImport();
				} else if (CliAction.isExport(action)) {
					actionExport();
				} else if (CliAction.isSend(action)) {
					actionSend();
				} else if (CliAction.isInit(action)) {
					actionMediaPoolEventInit();
				} else if (CliAction.isBackup(action)) {
					actionBackup();
				} else if (CliAction.isRestore(action)) {
					actionRestore();
				} else if (CliAction.isMigrate(action)) {
					actionMigrate();
				} else if (CliAction.isRestart(action)) {
					actionRestart();
				} else {
					// An unknown action word ends the run with a CliException.
					fatalError("Action not supported");
				}
				break;
			}
			case 'v': {
				// The level text goes to the shared logger as given, so it also holds for later
				// runs.
				sesamLogger.setLevel(currentString);
				sesamLogger.info("set loglevel: " + currentString);
				break;
			}
			case 'p':
			case 'P': {
				// A non-numeric port makes parseInt throw NumberFormatException out of runCli.
				argPort = Integer.parseInt(currentString); 
				sesamLogger.info("set port to '" +argPort+"'");
				break;
			}
			case 'S':
			case 's': {
				argGUIServer = currentString;
				sesamLogger.info("Server set to " + argGUIServer);
				break;
			}
			// Usage is printed and parsing continues with the next word.
			case 'h' : // -h and --help
			case 'H' :
			case 63:  // '?'
				printUsage();
				break;
			case 105: { // i
				interactiveMode = true;
				sesamLogger.info("use interactiveMode");
				break;
			}
			default: {
				break;
			}
			}
	    }	
	}

	/**
	 * Reads the option argument again without advancing the parser, so the object word is the
	 * action word itself; it both builds and selects the handler, which gets code 15.
	 */
	private void actionRestart() throws Exception {
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		if (CliObj.isRestart(currentString)) {
			cliRestart.handleRestart(15, argParser, this);
		}else {
			fatalError("No valid object given for start");
		}	
	}

	/**
	 * Shortcut action: the object type is fixed, no object word is read here, and the handler gets
	 * code 53 with the parser positioned right after the action word.
	 */
	private void actionMigrate() throws Exception {
		initialiseCli("migrationevent"); 
		cliMigrationEvent.runMigration(53, argParser, this);
	}

	/**
	 * Same pattern as migrate, with the restore handler and code 52.
	 */
	private void actionRestore() throws Exception {
		initialiseCli("restore"); 
		cliRestoreEvent.runRestore(52, argParser, this);
	}
	
	private void fillGlobals() { // stores the name of the OS user in the Globals
		String guiUser=System.getProperty("user.name");		
		Globals.clip("user", guiUser); 
	}

	/**
	 * Same pattern with the task event handler and code 51.
	 */
	private void actionBackup()  throws Exception {
		initialiseCli("taskevent"); 
		cliTaskEvent.runBackup(51, argParser, this);
	}
	
	/**
	 * Same pattern with the media pool event handler; no action code is passed.
	 */
	private void actionMediaPoolEventInit()  throws Exception {
		initialiseCli("mediapoolevent");
		cliMediaPoolEvent.runInitAction(argParser, this);
	}
	


	/**
	 * Checks that server and port are set, probes the service, then builds the connection and
	 * registers it under the server name; each fatalError throws, so a failed step stops the later
	 * ones. It runs once per action word, so each runCli opens a fresh connection.
	 */
	private void connectDB() throws Exception {
		boolean available = false;
		if (!checkConnection()) {
			fatalError("missing parameter for server connect");
		} 
			
		available = checkCliService();
			
		if (available == false) {
			fatalError("connection to server failed");
		}
		setLocalDBConns(makeLocalDBConns());
		// Registered under the server name so that lookups by server find this connection.
		ServerConnectionManager.insertConnection(argGUIServer, getLocalDBConns());
	}

	/**
	 * Asks the server over a new CajoDataAccess on argGUIServer and argPort; any non-null answer
	 * counts as available, and only null means down.
	 */
	private boolean checkCliService() throws Exception {
		String available = null;
		DataService data = new CajoDataAccess(argGUIServer, argPort);
		available = data.isAvailable();		
		if (available == null) {			
			sesamLogger.warn("CLI: CliService not available");
			return false;
		} else {
			sesamLogger.info("CLI: CliService is available");
			return true;
		}
	}
	
	/**
	 * True only when a server name was given and the port is not 0.
	 */
	private boolean checkConnection() {		
		if ((argPort != 0) && (argGUIServer != null )) {			
			return true;
		} else {			
			return false;
		}
	}

	private void actionSQL() throws Exception {
		// Advances past the action word; the return code is not checked, so the query must be the
		// very next word, quoted as one argument if it contains spaces.
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();		
		// The query goes to the server through the current connection and comes back as one
		// string, which SQLOutputFormatter prints using the query text and any options still left
		// in the parser.
		CliDataAccess cliDataAccess = new CliDataAccess(localDBConns);
		String dbAnswer = cliDataAccess.executeQuery(currentString);
		SQLOutputFormatter sqlPrinter = new SQLOutputFormatter(argParser, dbAnswer, currentString);
		sqlPrinter.printSQLRetValue();
	}

	
	/**
	 * Builds a fresh handler for the object word into its static field, so it must run with the
	 * same word before the action method calls that field. The account and mailer words both build
	 * cliMailer, isRestore and isRestoreEvent words both build cliRestoreEvent, and update is
	 * recognised through CliAction.
	 */
	private void initialiseCli(String cliObject) throws CliException  {
		// A missing word is reported through cliFailure, whose checkErrorStatus decides whether
		// the run stops.
		if (cliObject == null) {
			cliFailure.missingObjectName(currentString, 0);
			cliFailure.checkErrorStatus();		
		}
		if (CliObj.isClient(cliObject)) {			
			cliClient = new CliClient(localDBConns);
		} else if (CliObj.isTask(cliObject)) {
			cliTask = new CliTask(localDBConns);
		} else if (CliObj.isTaskGroup(cliObject)) {
			cliTaskGroup = new CliTaskGroup(localDBConns, cliFailure);
		} else if (CliObj.isTaskGroupRelation(cliObject)) {
			cliTaskGroupRelation = new CliTaskGroupRelation(localDBConns);
		} else if (CliObj.isSchedule(cliObject)) {
			cliSchedule = new CliSchedule(localDBConns);
		} else if (CliObj.isTaskEvent(cliObject)) {
			cliTaskEvent = new CliTaskEvent(localDBConns);
		} else if (CliObj.isLocation(cliObject)) {
			cliLocations = new CliLocations(localDBConns);
		} else if (CliObj.isMigrationTask(cliObject)) {
			cliMigrationTask = new CliMigrationTask(localDBConns);
		} else if (CliObj.isMigration(cliObject)) {
			cliMigrationEvent = new CliMigration(localDBConns);
		} else if (CliObj.isRestore(cliObject) || CliObj.isRestoreEvent(cliObject)) {
			cliRestoreEvent = new CliRestoreEvent(localDBConns);
		} else if (CliObj.isMigrationTask(cliObject)) {
			cliMigrationTask = new CliMigrationTask(localDBConns);			
		} else if (CliObj.isRestoreTask(cliObject)) {
			cliRestoreTask = new CliRestoreTask(localDBConns);
		} else if (CliObj.isCommand(cliObject)) {
			cliCommand = new CliCommands(localDBConns);
		} else if (CliObj.isInventory(cliObject)) {
			cliInventory = new CliInventory(localDBConns);
		} else if (CliObj.isMedia(cliObject)) {
			cliMedia = new CliMedia(localDBConns);
		} else if (CliObj.isMediaPool(cliObject)) {
			cliMediaPool = new CliMediaPool(localDBConns);
		} else if (CliObj.isDriveGroup(cliObject)) {
			cliDriveGroup = new CliDriveGroup(localDBConns);
		} else if (CliObj.isHwDrive(cliObject)) {
			cliHwDrive = new CliHwDrive(localDBConns);
		} else if (CliObj.isHwLoader(cliObject)) {
			cliHwLoader = new CliHwLoader(localDBConns);
		} else  if  (CliObj.isInterface(cliObject)) {
			cliInterface = new CliInterface(localDBConns);
		} else if (CliAction.isUpdate(cliObject)) {
			cliUpdate = new CliUpdate(localDBConns);
		} else if (CliObj.isAccount(cliObject)) {
			cliMailer = new CliMailer(localDBConns);
		} else if (CliObj.isMailer(cliObject)) {
			cliMailer = new CliMailer(localDBConns);
		} else if (CliObj.isCommandEvent(cliObject)) {
			cliCommandEvent = new CliCommandEvent(localDBConns);
		} else if (CliObj.isMediaPoolEvent(cliObject)) {
			cliMediaPoolEvent = new CliMediapoolEvent(localDBConns);
		} else if (CliObj.isLoaderDevice(cliObject)) {
			cliLoaderDevice = new CliLoaderDevice(localDBConns);
		} else if (CliObj.isShortcutMigrate(cliObject)) {
			cliMigrationEvent = new CliMigration(localDBConns);
		} else if (CliObj.isRestart(cliObject)) {
			cliRestart = new CliRestart(localDBConns);
		} else if (CliObj.isShortcutInit(cliObject)) {
			; // nothing to initialise for the init shortcut
		} else if  (CliObj.isResults(cliObject)) {
			cliResults = new CliResults(localDBConns);
		} else {
			// Any other word is added as an error and checkErrorStatus is called.
			cliFailure.addError("Cli-Object '"+cliObject +"' not supported");
			cliFailure.checkErrorStatus();
		}
	}

	/**
	 * Each action follows one pattern: advance the parser, take the object type word, initialise
	 * its handler, then call it with the action's code. List uses code 3 and, unlike add, modify
	 * and remove, reads no object name itself, leaving further words to the handler.
	 */
	private void actionList() throws Exception {
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		if (CliObj.isClient(currentString)) {
			cliClient.handleClient(3, argParser, this);
		} else if (CliObj.isTask(currentString)) {
			cliTask.handleTask(3, argParser, this);
		} else if (CliObj.isTaskGroup(currentString)) {
			cliTaskGroup.handleTaskGroup(3, argParser, this);
		} else if (CliObj.isTaskGroupRelation(currentString)) {
			cliTaskGroupRelation.handleTaskGroupRelation(3, argParser, this);
		} else if (CliObj.isSchedule(currentString)) {
			cliSchedule.handleSchedule(3, argParser, this);
		} else if (CliObj.isTaskEvent(currentString)) {
			// handleTaskEvent takes a second code: -1 here and in add, modify, remove and help, 0
			// for a task and 1 for a task group in start.
			cliTaskEvent.handleTaskEvent(3, -1, argParser, this);
		} else if (CliObj.isLocation(currentString)) {
			cliLocations.handleLocation(3, argParser, this);
		} else if (CliObj.isMigrationTask(currentString)) {
			cliMigrationTask.handleMigration(3, argParser, this);
		} else if (CliObj.isRestoreTask(currentString)) {
			cliRestoreTask.handleRestoreTask(3, argParser, this);
		} else if (CliObj.isCommand(currentString)) {
			cliCommand.handlecommand(3, argParser, this);
		} else if (CliObj.isMigration(currentString)) {
			cliMigrationEvent.handleMigrationEvent(3, argParser, this);
		} else if (CliObj.isRestoreEvent(currentString)) {
			cliRestoreEvent.handleRestoreEvent(3, argParser, this);
		} else if (CliObj.isMediaPool(currentString)) {
			cliMediaPool.handleMediaPool(3, argParser, this);
		} else if (CliObj.isDriveGroup(currentString)) {
			cliDriveGroup.handleDriveGroup(3, argParser, this);
		} else if (CliObj.isHwDrive(currentString)) {
			cliHwDrive.handleHwDrive(3, argParser, this);
		} else if (CliObj.isHwLoader(currentString)) {
			cliHwLoader.handleHwLoader(3, argParser, this);
		} else if (CliObj.isInterface(currentString)) {
			cliInterface.handleInterface(3, argParser, this);
		} else if (CliObj.isAccount(currentString)) {
			cliMailer.handleMailer(3, argParser, this);
		} else if (CliObj.isCommandEvent(currentString)) {
			cliCommandEvent.handleCommandEvent(3, argParser, this);
		} else if (CliObj.isMedia(currentString)) {
			cliMedia.handleMedia(3, argParser, this);
		} else if (CliObj.isMediaPoolEvent(currentString)) {
			cliMediaPoolEvent.handleMediaPoolEvent(3, argParser, this);
		} else if (CliObj.isLoaderDevice(currentString)) {
			cliLoaderDevice.handleLoaderDevice(3, argParser, this);
		} else if (CliObj.isRestart(currentString)) {
			cliRestart.handleRestart(3, argParser, this);
		} else if (CliObj.isResults(currentString)) {
			cliResults.handleResults(3, argParser, this);
		}else {
			fatalError("No valid object given for list");
		}
	}

	/**
	 * Works like add with code 1: the second word is stored as objectName, and a missing one is
	 * reported with code 1 before any handler runs.
	 */
	private void actionModify() throws Exception {		
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();
		if (argParser.getOptarg() == null)  {
			cliFailure.missingObjectName(currentString, 1);
			cliFailure.checkErrorStatus();
		}
		if (CliObj.isClient(currentString)) {
			cliClient.handleClient(1, argParser, this);
		} else if (CliObj.isTask(currentString)) {
			cliTask.handleTask(1, argParser, this);
		} else if (CliObj.isTaskGroup(currentString)) {
			cliTaskGroup.handleTaskGroup(1, argParser, this);
		} else if (CliObj.isTaskGroupRelation(currentString)) {
			cliTaskGroupRelation.handleTaskGroupRelation(1, argParser, this);	
		} else if (CliObj.isSchedule(currentString)) {
			cliSchedule.handleSchedule(1, argParser, this);
		} else if (CliObj.isTaskEvent(currentString)) {
			cliTaskEvent.handleTaskEvent(1, -1, argParser, this);
		} else if (CliObj.isLocation(currentString)) {
			cliLocations.handleLocation(1, argParser, this);	
		} else if (CliObj.isMigrationTask(currentString)) {
			cliMigrationTask.handleMigration(1, argParser, this);
		} else if (CliObj.isRestoreTask(currentString)) {
			cliRestoreTask.handleRestoreTask(1, argParser, this);			
		} else if (CliObj.isCommand(currentString)) {
			cliCommand.handlecommand(1, argParser, this);
		} else if (CliObj.isMigration(currentString)) {
			cliMigrationEvent.handleMigrationEvent(1, argParser, this);
		} else if (CliObj.isRestoreEvent(currentString)) {
			cliRestoreEvent.handleRestoreEvent(1, argParser, this);
		} else if (CliObj.isMedia(currentString)) {
			cliMedia.handleMedia(1, argParser, this);
		} else if (CliObj.isMediaPool(currentString)) {
			cliMediaPool.handleMediaPool(1, argParser, this);
		} else if (CliObj.isDriveGroup(currentString)) {
			cliDriveGroup.handleDriveGroup(1, argParser, this);
		} else if (CliObj.isHwDrive(currentString)) {
			cliHwDrive.handleHwDrive(1, argParser, this);
		} else if (CliObj.isHwLoader(currentString)) {
			cliHwLoader.handleHwLoader(1, argParser, this);
		} else if (CliObj.isAccount(currentString)) {
			cliMailer.handleMailer(1, argParser, this);
		} else if (CliObj.isCommandEvent(currentString)) {
			cliCommandEvent.handleCommandEvent(1, argParser, this);
		} else if (CliObj.isMediaPoolEvent(currentString)) {
			cliMediaPoolEvent.handleMediaPoolEvent(1, argParser, this);
		} else if (CliObj.isLoaderDevice(currentString)) {
			cliLoaderDevice.handleLoaderDevice(1, argParser, this);
		} else {
			fatalError("No valid object given for modify");
		}
	}

	/**
	 * Remove uses code 2; the mailer and account words both go to cliMailer.
	 */
	private void actionRemove() throws Exception {		
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 2);
			cliFailure.checkErrorStatus();
		}
		if (CliObj.isClient(currentString)) {
			cliClient.handleClient(2, argParser, this);
		} else if (CliObj.isTask(currentString)) {
			cliTask.handleTask(2, argParser, this);
		} else if (CliObj.isTaskGroup(currentString)) {
			cliTaskGroup.handleTaskGroup(2, argParser, this);
		} else if (CliObj.isTaskGroupRelation(currentString)) {
			cliTaskGroupRelation.handleTaskGroupRelation(2, argParser, this);
		} else if (CliObj.isSchedule(currentString)) {
			cliSchedule.handleSchedule(2, argParser, this);
		} else if (CliObj.isTaskEvent(currentString)) {
			cliTaskEvent.handleTaskEvent(2, -1,  argParser, this);
		} else if (CliObj.isLocation(currentString)) {
			cliLocations.handleLocation(2, argParser, this);
		} else if (CliObj.isMigrationTask(currentString)) {
			cliMigrationTask.handleMigration(2, argParser, this);
		} else if (CliObj.isRestoreTask(currentString)) {
			cliRestoreTask.handleRestoreTask(2, argParser, this);
		} else if (CliObj.isCommand(currentString)) {
			cliCommand.handlecommand(2, argParser, this);
		} else if (CliObj.isMigration(currentString)) {
			cliMigrationEvent.handleMigrationEvent(2, argParser, this);
		} else if (CliObj.isRestoreEvent(currentString)) {
			cliRestoreEvent.handleRestoreEvent(2, argParser, this);
		} else if (CliObj.isMedia(currentString)) {
			cliMedia.handleMedia(2, argParser, this);
		} else if (CliObj.isMediaPool(currentString)) {
			cliMediaPool.handleMediaPool(2, argParser, this);
		} else if (CliObj.isDriveGroup(currentString)) {
			cliDriveGroup.handleDriveGroup(2, argParser, this);
		} else if (CliObj.isHwDrive(currentString)) {
			cliHwDrive.handleHwDrive(2, argParser, this);
		} else if (CliObj.isHwLoader(currentString)) {
			cliHwLoader.handleHwLoader(2, argParser, this);
		} else if (CliObj.isInterface(currentString)) {
			cliInterface.handleInterface(2, argParser, this);
		} else if (CliObj.isMailer(currentString)) {
			cliMailer.handleMailer(2, argParser, this);
		} else if (CliObj.isAccount(currentString)) {
			cliMailer.handleMailer(2, argParser, this);
		} else if (CliObj.isCommandEvent(currentString)) {
			cliCommandEvent.handleCommandEvent(2, argParser, this);
		} else if (CliObj.isMediaPoolEvent(currentString)) {
			cliMediaPoolEvent.handleMediaPoolEvent(2, argParser, this);
		} else if (CliObj.isLoaderDevice(currentString)) {
			cliLoaderDevice.handleLoaderDevice(2, argParser, this);
		} else {
			fatalError("No valid object given for remove");
		}
	}

	/**
	 * Add uses code 0, both for the handler and for the missing-name report; the name word must
	 * follow the object type directly.
	 */
	private void actionAdd() throws Exception {		
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();		
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 0);
			cliFailure.checkErrorStatus();
		}
		if (CliObj.isClient(currentString))  {
			cliClient.handleClient(0, argParser, this);
		} else if (CliObj.isTask(currentString)) {
			cliTask.handleTask(0, argParser, this);
		} else if (CliObj.isTaskGroup(currentString)) {
			cliTaskGroup.handleTaskGroup(0, argParser, this);
		} else if (CliObj.isTaskGroupRelation(currentString)) {
			cliTaskGroupRelation.handleTaskGroupRelation(0, argParser, this);
		} else if (CliObj.isSchedule(currentString)) {
			cliSchedule.handleSchedule(0, argParser, this);
		} else if  (CliObj.isTaskEvent(currentString)) {
			cliTaskEvent.handleTaskEvent(0, -1,  argParser, this);
		} else if (CliObj.isLocation(currentString)) {
			cliLocations.handleLocation(0, argParser, this); 
		} else if (CliObj.isMigrationTask(currentString)) {
			cliMigrationTask.handleMigration(0, argParser, this);
		} else if (CliObj.isRestoreTask(currentString)){
			cliRestoreTask.handleRestoreTask(0, argParser, this);
		}	else if (CliObj.isCommand(currentString)) {
			cliCommand.handlecommand(0, argParser, this);
		}	else if (CliObj.isMigration(currentString)) {
			cliMigrationEvent.handleMigrationEvent(0, argParser, this);
		}	else if (CliObj.isRestoreEvent(currentString)) {
			cliRestoreEvent.handleRestoreEvent(0, argParser, this);
		} else if (CliObj.isMediaPool(currentString)) {
			cliMediaPool.handleMediaPool(0, argParser, this);
		}	else if (CliObj.isMedia(currentString)) {
			cliMedia.handleMedia(0, argParser, this);
		} else if (CliObj.isDriveGroup(currentString)) {
			cliDriveGroup.handleDriveGroup(0, argParser, this);
		} else if (CliObj.isHwDrive(currentString)) {
			cliHwDrive.handleHwDrive(0, argParser, this);
		} else if (CliObj.isHwLoader(currentString)) {
			cliHwLoader.handleHwLoader(0, argParser, this);
		} else if (CliObj.isInterface(currentString))  {
			cliInterface.handleInterface(0, argParser, this);
		} else if ((CliObj.isAccount(currentString)))  {
			cliMailer.handleMailer(0, argParser, this);
		} else if (CliObj.isCommandEvent(currentString)) {
			cliCommandEvent.handleCommandEvent(0, argParser, this);
		} else if (CliObj.isMediaPoolEvent(currentString)) {
			cliMediaPoolEvent.handleMediaPoolEvent(0, argParser, this);
		} else if (CliObj.isLoaderDevice(currentString)) {
			cliLoaderDevice.handleLoaderDevice(0, argParser, this);
		} else {
			fatalError("No valid object given for add");
		}
	}

	/**
	 * With no object word prints the general usage; otherwise handlers get code 4, except for the
	 * backup, init and mailer words, whose help pages are printed straight from CliHelp.
	 */
	private void actionHelp() throws Exception {		
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		if (currentString == null) {						
			printUsage();			
		} else {
			initialiseCli(currentString);
			if (CliObj.isClient(currentString)) {
				cliClient.handleClient(4, argParser, this);
			} else if (CliObj.isShortcutBackup(currentString)) {
				CliHelp.printHelp("backup");				
			} else if (CliObj.isShortcutInit(currentString)) {
				CliHelp.printHelp("init");				
			} else if (CliObj.isTask(currentString)) {
				cliTask.handleTask(4, argParser, this);
			} else if (CliObj.isTaskGroup(currentString)) {
				cliTaskGroup.handleTaskGroup(4, argParser, this);
			} else if (CliObj.isTaskGroupRelation(currentString)) {
				cliTaskGroupRelation.handleTaskGroupRelation(4, argParser, this);
			} else if (CliObj.isSchedule(currentString)) {
				cliSchedule.handleSchedule(4, argParser, this);
			} else if (CliObj.isTaskEvent(currentString)) {
				cliTaskEvent.handleTaskEvent(4, -1 , argParser, this);
			} else if (CliObj.isLocation(currentString)) {
				cliLocations.handleLocation(4, argParser, this);
			} else if (CliObj.isMigrationTask(currentString)) {
				cliMigrationTask.handleMigration(4, argParser, this);
			} else if (CliObj.isRestoreTask(currentString)) {
				cliRestoreTask.handleRestoreTask(4, argParser, this);
			} else if (CliObj.isRestoreEvent(currentString)) {
				cliRestoreEvent.handleRestoreEvent(4, argParser, this);
			} else if (CliObj.isCommand(currentString)) {
				cliCommand.handlecommand(4, argParser, this);
			} else if (CliObj.isMigration(currentString)) {
				cliMigrationEvent.handleMigrationEvent(4, argParser, this);
			} else if (CliObj.isInventory(currentString)) {
				cliInventory.handleInventory(4, argParser, this);
			} else if (CliObj.isMedia(currentString)) {
				cliMedia.handleMedia(4, argParser, this);
			} else if (CliObj.isMediaPool(currentString)) {
				cliMediaPool.handleMediaPool(4, argParser, this);
			} else if (CliObj.isDriveGroup(currentString)) {
				cliDriveGroup.handleDriveGroup(4, argParser, this);
			} else if (CliObj.isHwDrive(currentString)) {
				cliHwDrive.handleHwDrive(4, argParser, this);
			} else if (CliObj.isHwLoader(currentString)) {
				cliHwLoader.handleHwLoader(4, argParser, this);
			} else if (CliObj.isInterface(currentString)) {
				cliInterface.handleInterface(4, argParser, this);
			} else if (CliAction.isUpdate(currentString)) {
				// The update help gets null server and port, unlike actionUpdate.
				cliUpdate.handleUpdate(4, argParser, null, null); 
			} else if (CliObj.isAccount(currentString)) {
				cliMailer.handleMailer(4, argParser, this);
			} else if (CliObj.isMailer(currentString)) {
				CliHelp.printHelp("mailer");
			} else if (CliObj.isCommandEvent(currentString)) {
				cliCommandEvent.handleCommandEvent(4, argParser, this);
			} else if (CliObj.isMediaPoolEvent(currentString)) {
				cliMediaPoolEvent.handleMediaPoolEvent(4, argParser, this);
			} else if (CliObj.isLoaderDevice(currentString)) {
				cliLoaderDevice.handleLoaderDevice(4, argParser, this);
			} else if	(CliObj.isRestart(currentString)) {
				cliRestart.handleRestart(4, argParser, this);
			} else if (CliObj.isShortcut(currentString)) {
				// The shortcut handler is made here rather than by initialiseCli, with the shared
				// cliFailure.
				cliShortcuts = new CliShortcuts(localDBConns, cliFailure);
				cliShortcuts.handleShortcut(4, argParser, this);
			} else if (CliObj.isResults(currentString)) {
				cliResults.handleResults(4, argParser, this);
			} else {
				fatalError("No valid object given for help");
			}
		}
	}


	/**
	 * Start uses code 5 and works on events: a task or task group is started through cliTaskEvent,
	 * a command through cliCommandEvent.
	 */
	private void actionStart() throws Exception {		
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		if (currentString == null) {
			cliFailure.missingObjectName(currentString, 5);
			cliFailure.checkErrorStatus();
		}
		
		// initialiseCli still runs with the word itself below, so for a task both the taskevent
		// and the task handler are built, and the word is also checked there.
		if (CliObj.isTask(currentString) || CliObj.isTaskGroup(currentString)) {
			initialiseCli("taskevent");
		};
		// A command word builds the commandevent handler instead, because start dispatches it to
		// cliCommandEvent.
		if (CliObj.isCommand(currentString)) {
			initialiseCli("commandevent");
		} else {
			initialiseCli(currentString); 
		}
		option = argParser.getopt();
		objectName = argParser.getOptarg();		
		
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 5);
			cliFailure.checkErrorStatus();
		} else if (CliObj.isTask(currentString)) {
			// The second code is what separates the two calls: 0 here, 1 for a task group.
			cliTaskEvent.handleTaskEvent(5, 0, argParser, this);
		} else if (CliObj.isTaskGroup(currentString)) {
			cliTaskEvent.handleTaskEvent(5, 1, argParser, this);
		} else if (CliObj.isMigration(currentString)) {
			cliMigrationEvent.handleMigrationEvent(5, argParser, this);
		} else if (CliObj.isRestore(currentString)) { 
			cliRestoreEvent.handleRestoreEvent(5, argParser, this);	
		} else if (CliObj.isInventory(currentString)) { 
			cliInventory.handleInventory(5, argParser, this);	
		} else if (CliObj.isHwDrive(currentString)) { 
			cliHwDrive.handleHwDrive(5, argParser, this);	
		} else if (CliObj.isCommand(currentString)) { 
			cliCommandEvent.handleCommandEvent(5, argParser, this);	
		} else if (CliObj.isMediaPoolEvent(currentString)) {
			cliMediaPoolEvent.handleMediaPoolEvent(5, argParser, this);
		} else  {			
			fatalError("No valid object given for start");
		}
	}

	/**
	 * Dismount reads an object type and name like add does, reports a missing name with code 9 and
	 * accepts only the hardware drive handler.
	 */
	private void actionDismount() throws Exception {
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();
		objectName = argParser.getOptarg();		
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 9);
			cliFailure.checkErrorStatus();				
		} else if (CliObj.isHwDrive(currentString)) {
			cliHwDrive.handleHwDrive(9, argParser, this);			
		} else {
			fatalError("No valid object given for start");
		}
	}

	/**
	 * Mount: same pattern with code 8, hardware drive only.
	 */
	private void actionMount() throws Exception {
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 8);
			cliFailure.checkErrorStatus();				
		} else if (CliObj.isHwDrive(currentString)) {
			cliHwDrive.handleHwDrive(8, argParser, this);			
		} else {
			fatalError("No valid object given for start");
		}
	}

	/**
	 * Unload: same pattern with code 10, for a hardware drive or a hardware loader.
	 */
	private void actionUnload() throws Exception {
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 10);
			cliFailure.checkErrorStatus();	
		} else if (CliObj.isHwDrive(currentString)) {
			cliHwDrive.handleHwDrive(10, argParser, this);
		} else if (CliObj.isHwLoader(currentString)) {
			cliHwLoader.handleHwLoader(10, argParser, this);
		} else {
			fatalError("No valid object given for start");
		}
	}

	
	/**
	 * Builds its own CliUpdate instead of using the static field and reads no words itself; the
	 * handler gets code 255 plus the server and the port as text, e.g. '11401'.
	 */
	private void actionUpdate() throws Exception { 
		final CliUpdate cliUpdate = new CliUpdate(localDBConns);
		final String port = String.valueOf(argPort);
		cliUpdate.handleUpdate(255, argParser, argGUIServer, port);
	}

	/**
	 * Export: same pattern with code 13, hardware loader only.
	 */
	private void actionExport() throws Exception {
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 13);
			cliFailure.checkErrorStatus();
		} else if (CliObj.isHwLoader(currentString)) {
			cliHwLoader.handleHwLoader(13, argParser, this);
		} else {
			fatalError("No valid object given for start");
		}
	}

	/**
	 * Import: same pattern with code 12, hardware loader only.
	 */
	private void actionImport() throws Exception {
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 12);
			cliFailure.checkErrorStatus();
		} else if (CliObj.isHwLoader(currentString)) {
			cliHwLoader.handleHwLoader(12, argParser, this);
		} else {
			fatalError("No valid object given for start");
		}
	}

	/**
	 * Load: same pattern with code 11, hardware loader only.
	 */
	private void actionLoad() throws Exception {
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 11);
			cliFailure.checkErrorStatus();				
		} else if (CliObj.isHwLoader(currentString)) {
			cliHwLoader.handleHwLoader(11, argParser, this);
		} else {
			fatalError("No valid object given for start");
		}
	}

	/**
	 * Send: same pattern with code 14, mailer only.
	 */
	private void actionSend() throws Exception  { 
		@SuppressWarnings("unused")
		int option = argParser.getopt();
		currentString = argParser.getOptarg();
		initialiseCli(currentString);
		option = argParser.getopt();
		objectName = argParser.getOptarg();
		if (objectName == null)  {
			cliFailure.missingObjectName(currentString, 14);
			cliFailure.checkErrorStatus();
		} else if (CliObj.isMailer(currentString)) {
			cliMailer.handleMailer(14, argParser, this);		
		} else {
			fatalError("No valid object given for start");
		}
	}

	
	/**
	 * Prints the general 'cli' help page.
	 */
	private void printUsage()  throws Exception {
		CliHelp.printHelp("cli"); 	
	}

	/**
	 * Prints 'CLI: ' plus the message on System.out and throws the same text as a CliException, so
	 * no caller continues past it and runCli ends.
	 */
	private void fatalError(String message) throws  CliException {
		String error = new String("CLI: " + message);
		System.out.println(error);
			throw new CliException(error);
	}

	/**
	 * On any of the caught errors, the error is logged and whatever localDBConns held before is
	 * returned; callers must then cope with a null connection. A refused login or a failing
	 * service is thrown.
	 */
	private LocalDBConns makeLocalDBConns() throws AuthoriseException, ServiceException
	{
		try
		{
			localDBConns = new LocalDBConns(argGUIServer, argPort);
			
		} catch (ClassNotFoundException cnfe)
		{
			sesamLogger.error(cnfe.toString());
		}   catch (FileNotFoundException fnfe)
		{
			sesamLogger.error(fnfe.toString());
		} catch (IOException ioe)
		{
			sesamLogger.error(ioe.toString());
		} catch (SQLException sqle)
		{
			sesamLogger.error(sqle.toString());
		}

		return localDBConns;
	}
}
