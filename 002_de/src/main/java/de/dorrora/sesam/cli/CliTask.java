/*
 * Implements the command-line handling of backup tasks. handleTask dispatches on an action code: 0
 * insert, 1 modify, 2 remove, 3 list and 4 help. For insert and modify it takes the task name,
 * fills in defaults, and then parseTask reads the remaining options into the shared Task object
 * and the t-prefixed fields. storeTask then writes the task through cliDataAccess. Problems are
 * collected on cliFailure and acted on by checkErrorStatus before any write. Because the fields
 * keep their state, a second insert, modify or remove call on the same instance reports two
 * arguments instead of overwriting tTask.
 */
package de.dorrora.sesam.cli;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.TasksChecker;
import de.dorrora.sesam.gui.common.info.Task;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliTask extends CliData {

	private String currentString = null;
	/**
	 * Created lazily by insert and modify, then filled by setDefaults and parseTask; remove and
	 * list never touch it.
	 */
	private Task task;
	/**
	 * Non-null once a task name has been taken, which is the guard against a second name on one
	 * instance.
	 */
	private String tTask;

	private String tBackupType;
	private String tClientId;
	private String tClientName;
	private String tSource;
	private String tExclude;
	private String tKomment;
	private String tBackupOptions;
	private String tRestoreOptions;
	private String tPrepost;
	private String tRPrepost;
	private String tNfsMount;
	private String tFilesystem;
	private String tBsrFlag;
	private String tCompressFlag;
	private String tCryptFlag;
	private String tCryptKey;
	
	/**
	 * Set by handleTask and read by parseTask, setDefaults and storeTask to choose the option
	 * string, the defaults and insert versus update.
	 */
	int action;

	/**
	 * Used only in the -k branch to decrypt the joined s1 to s4 value.
	 */
	private BlowfishEasy blow = new BlowfishEasy("");

	/**
	 * Joined in the order s1, s2, s3, s4 in the -k branch before decryption.
	 */
	private String s1 = "4b7357577dcfe036";
	private String s2 = "d2feb5c59a48a3e5";
	private String s3 = "a415245341e448cd";
	private String s4 = "e72ef3246ee91eed";
	
	/**
	 * Raw -F argument; only the exact text YES turns on the cascading remove.
	 */
	private String force;

/**
 * CliTask Client
 * creates New Instance of local object CliTask
 * 
 * @param local
 * @param cliFailure
 */
public CliTask(LocalDBConns local, CliFailure cliFailure) {
		super(local, cliFailure, "task");
	}


/**
 * CliTask Server
 * creates New Instance of local object CliTask
 * 
 * @param local
 */

	public CliTask(LocalDBConns local) {
		super(local, "task");
	}

	/**
	 * Handles the given CLI action for a task.
	 * 
	 * @param action: task action.
	 * @param argParser: Getopt object to get parameters and arguments of command line.
	 * @param cliServer: CliMain instance.
	 * @throws Exception
	 */
	protected void handleTask(int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;
		this.action = action;

		switch (action) {
		case 0: // insert
			if (task == null)
			{
				task = new Task();
			}
			if (tTask == null)
			{
				// Reads the argument of the option last returned by the caller's parser, before
				// parseTask changes the option string.
				currentString = argParser.getOptarg();
				tTask = new String(currentString);
				if (TasksChecker.isTaskNameTooLong(tTask))
					cliFailure.nameTooLong(tTask, TasksChecker.getMaxTaskNameLength());
				// default values
				setDefaults();
				// Defaults are set before parsing, so values given on the command line override
				// them. Only insert runs checkParameter, so modify may supply any subset of
				// options.
				parseTask(argParser);
				checkParameter();		
				storeTask();
			}
			else
			{
				cliFailure.twoArgumentsForCliObject(tTask);
			}
			break;
		case 1: // modify
			if (task == null)
			{
				task = new Task();
			}
			if (tTask == null)
			{
				currentString = argParser.getOptarg();
				tTask = new String(currentString);
		
				// default values
				setDefaults();
				parseTask(argParser);
				storeTask();
			}
			else
			{
				cliFailure.twoArgumentsForCliObject(tTask);
			}
			break;
		case 2: // remove
			if (tTask == null)
			{
				currentString = argParser.getOptarg();
				tTask = new String(currentString);
				parseTask(argParser);
				removeTask();
			}
			else
			{
				cliFailure.twoArgumentsForCliObject(tTask);
			}
			break;
	case 3: // list
		Task[] tasks = cliDataAccess.getAllTasks();
		cliDataAccess.getTasksFromTasks();
		if (tasks.length == 0) {
			System.out.println("No tasks in DB");
		} else {
			ListObject listObject = new ListObject(argParser, "tasks");
			for (int i = 0; i < tasks.length; i++) {
				// Each task becomes one row, with tab and equals sign passed to Task.toString as
				// separators.
				String row = tasks[i].toString('\t', '=');
				listObject.printObject(row);
			}
		}
		break;
		case 4: // help
			// helpfile comes from the inherited state and chooses between the help text and the
			// built-in usage.
			if (helpfile)
				CliHelp.printHelp("task");
			else {
				printUsageAddTask();
				printExample();
			}
			break;
		
		default:
		}
	}
	
	/**
	 * Parsing before insert, update and remove action for a task;
	 * sets the task specific object to the given parameters of command line
	 * 
	 * @param argParser
	 * @throws Exception 
	 */
	private void parseTask(Getopt argParser) throws Exception {
		int c;
		
		// Remove accepts only -F; insert and modify accept the sixteen value options, each of
		// which requires an argument.
		if (action == 2)
			argParser.setOptstring("F:");
		else
			argParser.setOptstring("t:s:x:i:o:r:P:R:N:f:b:C:E:k:I:c:");
		
		// parse given parameters
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch(c) {
			case 't':
				tBackupType = new String(currentString);
				task.setBackupType(tBackupType);
				break;
			case 's':
				tSource = new String(currentString);
				task.setSource(tSource);
				break;
			case 'i':
				tKomment = new String(currentString);
				task.setKomment(tKomment);
				break;
			case 'o':
				tBackupOptions = new String(currentString);
				// An empty -o value is stored as the literal text null.
				if (tBackupOptions.equals(""))
					tBackupOptions = "null";
				task.setBackupOptions(tBackupOptions);
				break;
			case 'r':
				tRestoreOptions = new String(currentString);
				task.setRestoreOptions(tRestoreOptions);
				break;
			case 'P':
				tPrepost = new String(currentString);
				// check prepost
				if (!TasksChecker.checkPrePost(tPrepost))
						cliFailure.addError("[TASK -P] " + tPrepost + " should be y or n with a length of 4 (yynn)");
				task.setPrepost(tPrepost);
				break;
			case 'R':
				tRPrepost = new String(currentString);
				// check rprepost
				if (!TasksChecker.checkRPrePost(tRPrepost))
						cliFailure.addError("[TASK -R] " + tRPrepost + " should be y or n with a length of 4 (yynn)");
				task.setRPrepost(tRPrepost);
				break;
			case 'N':
				tNfsMount = new String(currentString);
				// check nfs_mount
				if (!TasksChecker.checkNfsMount(tNfsMount))
					cliFailure.addError("[TASK -N] " + tNfsMount + " should be y or n");
				task.setNfsMount(tNfsMount);
				break;
			case 'f':
				tFilesystem = new String(currentString);
				if (!TasksChecker.checkNfsMount(tFilesystem))
					cliFailure.addError("[TASK -f] " + tFilesystem + " should be y or n");
				task.setFilesystem(tFilesystem);
				break;
			case 'b':
				tBsrFlag = new String(currentString);
				// -b and -C must be exactly one character, 0 or 1; for example, 01 fails the
				// whole-string match.
				if (!tBsrFlag.matches("[01]"))
					cliFailure.invalidArgumentForParameter("-b", "bsrFlag", "0, 1");
				task.setBsrFlag(tBsrFlag);
				break;
			case 'C':
				tCompressFlag = new String(currentString);
				if (!tCompressFlag.matches("[01]"))
					cliFailure.invalidArgumentForParameter("-C", "compressFlag", "0, 1");
				task.setCompressFlag(tCompressFlag);
				break;
			case 'E':
				tCryptFlag = new String(currentString);
				String cryptflag = tCryptFlag;
				// Accepts a, e or 0. The value is still set on the task, and the error is only
				// recorded here.
				if (!cryptflag.matches("[ae0]"))
				{
						cliFailure.addError("CryptFlag: " + tCryptFlag + " is invalid, try (0, a, b");
				}
				task.setCryptFlag(tCryptFlag);
				break;
			case 'k':
				tCryptKey = new String(currentString);
				// Reports the key as too long when the checker returns true, using the checker's
				// maximum in the message.
				if (TasksChecker.checkMaxCryptKeyLength(tCryptKey))
					cliFailure.nameTooLong("CryptKey", tCryptKey, TasksChecker.getMaxCryptKeyLength());
				// assemble and decrypt the stored key, then encrypt the crypt key with it for the DB
				StringBuffer sb = new StringBuffer();

				sb.append(s1);
				sb.append(s2);
				sb.append(s3);
				sb.append(s4);
				String ky = blow.decryptString(sb.toString());
				// The decrypted text becomes the key of a second cipher that encrypts the user's
				// key. That cipher is destroyed right after use, and only the encrypted form is
				// stored on the task.
				BlowfishEasy bfe = new BlowfishEasy(ky);
				String cryptKeyForDB = bfe.encryptString(tCryptKey);
				bfe.destroy();
				task.setCryptKey(cryptKeyForDB);
				break;
			case 'I':
				tClientId = new String(currentString);
				// check if client exists
				if (cliDataAccess.getClient(tClientId) == null)
					cliFailure.notExists("ClientId", tClientId);
				task.setClientId(tClientId);
				break;
			case 'c':
				tClientName = new String(currentString);
				// check if client exists
				String clientId = cliDataAccess.getClientIdFromClients(tClientName);
				if (clientId == null)
					cliFailure.notExists("ClientName", tClientName);
				task.setClientId(clientId);
			    break;
			case 'x':
				tExclude = new String(currentString);
				task.setExclude(tExclude);
				break;
			case 'F':
				force = currentString;
				break;

			// An unknown option is recorded and then checked at once, before any further options
			// are parsed.
			case '?':
				cliFailure.invalidParameter((char)argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			// Return code 1 is treated as an extra argument to one option and checked immediately.
			case 1:
				cliFailure.tooManyArgumentsForOneParameter((char)argParser.getOptopt());
				cliFailure.checkErrorStatus();
			default:
				break;
			}
		}
	}

	/**
	 * Cross-checks for insert only. The crypt flag and key must be given together, and the flag
	 * becomes 0 when both are absent. Exactly one of -I and -c is required, and -s is mandatory.
	 */
	private void checkParameter() throws CliException
	{
		if (tCryptFlag == null)
		{
			task.setCryptFlag("0");
			if (tCryptKey != null)
				cliFailure.missingParameter(new CliParameter("E", "CryptFlag"));
		}
		else
		{
			if (tCryptKey == null)
				cliFailure.missingParameter(new CliParameter("k", "CryptKey"));
		}
		
		if ((tClientId == null) && (tClientName == null))
			cliFailure.addError("require one of following parameters : -c (clientname), -I (clientID");
		if ((tClientId != null) && (tClientName != null))
			cliFailure.addError("require either -I (clientID) or -c (clientName), not both");
		if (tSource == null)
			cliFailure.missingParameter(new CliParameter("s", "source"));
	}
	
	/**
	 * Removes a task from BASIS Database
	 * 
	 * @throws SQLException 
	 * @throws CliException 
	 */
	private void removeTask() throws SQLException, CliException
	{
	
		if (force != null)
		{
			// matches needs the whole string to equal YES, so yes or Y is rejected.
			if (force.matches("YES"))
			{
				SesamLogger.getInstance().info("using Force Mode");
				SesamLogger.getInstance().info("delete all taskgrouprelations and taskevents who still use this task");
				// Group relations and task events are removed before the task, so nothing still
				// references it when it is deleted.
				cliDataAccess.removeTaskGroupRelationByTask(tTask);
				cliDataAccess.removeTaskEventsByTask(tTask);
				cliDataAccess.removeTaskByName(tTask);
			}
			else
			{
				cliFailure.invalidArgumentForParameter("-F", force, "YES");
				cliFailure.checkErrorStatus();
			}
		}
		else
		{
			// Without force, any group still using the task blocks the remove, and the error check
			// stops before the delete.
			String[] grpNames = cliDataAccess.getGrpNamesFromTaskGroupRelations(tTask);
			if (grpNames.length > 0)
				cliFailure.stillInUse(tTask, grpNames);
			cliFailure.checkErrorStatus();
			// A false result from the delete is reported as a task that does not exist.
			if (!cliDataAccess.removeTaskByName(tTask))
				cliFailure.notExists(tTask);
			cliFailure.checkErrorStatus();
		}
	}
	/**
	 * Sets all the default values of a task 
	 */
	private void setDefaults() {
		// Only insert receives backup type Path and nnnn pre/post flags; modify sets nothing but
		// the name.
		if (0 == action)
		{
			task.setBackupType("Path");
			task.setPrepost("nnnn");
			task.setRPrepost("nnnn");
		}
		task.setTask(tTask);
	}

	private void storeTask() throws SQLException, CliException
	{
		// Checking first means errors recorded while parsing stop the write; the second check
		// reports a failed update or a duplicate insert.
		cliFailure.checkErrorStatus();
		if (1 == action)
		{
			if (!cliDataAccess.updateTask(task))
				cliFailure.notExists(tTask);
		}
		else
		{
			if (!cliDataAccess.insertTask(task))
				cliFailure.alreadyExists(tTask);
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * Lists each option letter with the task column it fills.
	 */
	private void printUsageAddTask() {
		System.out.println("\n*** Task Parameter ***");
		System.out.println("-t   backup_type");
		System.out.println("-c   client_name");
		System.out.println("-I   client_id");
		System.out.println("-s   source");
		System.out.println("-x   exclude");
		System.out.println("-i   comment");
		System.out.println("-o   backup_options");
		System.out.println("-r   restore_options");
		System.out.println("-P   prepost");
		System.out.println("-R   r_prepost");
		System.out.println("-N   nfs_mount");
		System.out.println("-f   filesystem");
		System.out.println("-b   bsr_flag");
		System.out.println("-C   compress_flag");
		System.out.println("-E   crypt_flag");
		System.out.println("-k   crypt_key");
		System.out.println("");
		System.out.println("Options for Remove Action:");
		System.out.println("   -F y remove task completely from all depending tables");
	}
	
	/**
	 * Shows the minimum insert: a name, a client via -c and a source via -s.
	 */
	private void printExample() {
		System.out.println("Example:");
		System.out.println("");
		System.out.println("sm_cli add task minus_ini -c minus -s C:/programme/sepsesam/var/ini");
	}
}
