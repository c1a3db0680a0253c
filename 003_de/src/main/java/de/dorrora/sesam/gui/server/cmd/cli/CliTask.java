/*
 * Carries out the task-object actions that CliServer dispatches by code. Add and modify read the
 * name, parse the task options into a Task and then insert it, or update it, through TasksHandler.
 * Remove refuses a task that still belongs to a task group before deleting it by name. List prints
 * task names with their client ids, and help prints the option list. All output and errors go
 * through the CliServer passed to handleTask, which must be stored before parseTask or the usage
 * printer run. A crypt key is stored encrypted, never as given.
 */
package de.dorrora.sesam.gui.server.cmd.cli;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.PrintfFormat;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupRelationsHandler;
import de.dorrora.sesam.gui.server.db.TasksChecker;
import de.dorrora.sesam.gui.server.db.TasksHandler;

import gnu.getopt.Getopt;

import java.util.Vector;

public class CliTask {
	/**
	 * Set once per instance; a second name on the same instance is rejected as "found two object
	 * names".
	 */
	private String name;
	private String currentString = null;
	private TasksHandler tasksHandler;
	private TaskGroupRelationsHandler taskGroupRelationsHandler;
	private ClientsHandler clientsHandler;
	private Task task;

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
	 * Used only to decrypt the concatenation of s1 to s4, which yields the key for encrypting
	 * crypt keys before storage.
	 */
	private BlowfishEasy blow = new BlowfishEasy("");
	private String s1 = "4b7357577dcfe036";
	private String s2 = "d2feb5c59a48a3e5";
	private String s3 = "a415245341e448cd";
	private String s4 = "e72ef3246ee91eed";

	private CliServer cliServer = null;

	public CliTask() {
		super();
	}

	/**
	 * action follows CliServer's codes: 0 add, 1 modify, 2 remove, 3 list, 4 help. For 0 to 2, the
	 * parser's current optarg must hold the object name when this is called.
	 */
	protected void handleTask(int action, Getopt argParser, CliServer cliServer)
			throws Exception {
		this.cliServer = cliServer;
		tasksHandler = new TasksHandler();
		int i;
		Task tasks[];
		Vector vTaskGroups;

		cliServer.logParameter("object 'task'");

		switch (action) {
		case 0: // ADD
			if (task == null)
				task = new Task();
			if (name == null) {
				currentString = argParser.getOptarg();
				name = new String(currentString);

				cliServer.logParameter(" with name: '" + name
						+ "' and options :");
				// check if taskname is not too long
				if (TasksChecker.isTaskNameTooLong(name))
					cliServer.fatalError("clientName too long ("
							+ name.length() + ") - max. "
							+ TasksChecker.getMaxTaskNameLength() + " chars");
				// Consumes the rest of the argument list and also writes the task to the database.
				parseTask(argParser, false);

			} else
				cliServer.fatalError("found two object names '" + name + "'");
			break;
		case 1: // MODIFY
			if (task == null)
				task = new Task();

			if (name == null) {
				currentString = argParser.getOptarg();
				name = new String(currentString);

				cliServer.logParameter(" with name '" + name
						+ "' and options ");
				// check if taskname is not too long
				if (TasksChecker.isTaskNameTooLong(name))
					cliServer.fatalError("clientName too long ("
							+ name.length() + ") - max. "
							+ TasksChecker.getMaxTaskNameLength() + " chars");

				parseTask(argParser, true);
			} else
				cliServer.fatalError("found two object names :" + name);
			break;
		case 2: // REMOVE
			// Removal is checked in order: first the task must not belong to any task group, then
			// the delete must report success.
			if (name == null) {
				currentString = argParser.getOptarg();
				name = new String(currentString);
				// check if task is in taskgroup
				taskGroupRelationsHandler = new TaskGroupRelationsHandler();
				// Any exception in this block, including the CliException that fatalError throws
				// for a grouped or unknown task, ends up reported with the single message below.
				try {
					vTaskGroups = (Vector) taskGroupRelationsHandler
							.getGrpNamesFromTaskGroupRelations(name).getData();
					if (vTaskGroups.size() > 0)
						cliServer.fatalError("task \"" + name
								+ "\" is in taskgroup \""
								+ vTaskGroups.toString() + "\" -> no remove");
					// remove task from DB
					if (!tasksHandler.removeTaskByName(name).getFlag()) {
						cliServer.fatalError("Taskname not found in DB - no remove");
					}
				} catch (Exception e) {
					cliServer.fatalError("task is in taskgroup");
				}

				cliServer.logParameter(" with name '" + name + "'");
			} else
				cliServer.fatalError("found two object names \"" + name + "\"");
			break;
		case 3: // LIST
			// Columns are left-aligned and padded to 20 characters, so "backuphost_etc" is
			// followed by six spaces before its client id.
			tasks = (Task[]) tasksHandler.getAllTasks().getData();
			tasksHandler.getTasksFromTasks();
			cliServer.println(""
					+ new PrintfFormat("%-20s").sprintf("Task:")
					+ new PrintfFormat("%-20s").sprintf("clientId:"));
			cliServer
					.println("==========================================");

			for (i = 0; i < tasks.length; i++) {
				cliServer.println(""
						+ new PrintfFormat("%-20s").sprintf(tasks[i].getTask())
						+ new PrintfFormat("%-20s").sprintf(tasks[i]
								.getClientId()));
			}

			cliServer
					.println("==========================================");

			break;
		case 4: // HELP
			printUsageAddTask();
			break;
		}
	}

	/**
	 * Reads options until getopt returns -1, filling the Task field by field, then updates it when
	 * modify is set and otherwise checks the collected values and inserts it.
	 */
	private void parseTask(Getopt argParser, boolean modify) throws Exception {
		int getopt;
		task.setTask(name);
		// Defaults only for a new task, so modify leaves the stored backup type and prepost values
		// unless -t, -P or -R are given.
		if (!modify) {
			task.setBackupType("Path");
			task.setPrepost("nnnn");
			task.setRPrepost("nnnn");
		}
		// Replaces the parser's option letters with the task options; the leading '-' still
		// returns stray words as code 1.
		argParser.setOptstring("-:t:s:x:i:o:r:P:R:N:f:b:C:E:k:I:c:hH?");
		while ((getopt = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (getopt) {
			// A non-option word here means a value had no option letter in front of it, for
			// example "-s /etc /var".
			case 1:
				cliServer.fatalError("2 arguments are given for one parameter");
				break;

			// ### BackupType
			case 't':
				tBackupType = new String(currentString);
				// TODO Prüfen, ob Backup-Type in der Tabelle backuptypes
				// enthalten
				task.setBackupType(tBackupType);
				cliServer.logParameter("t", tBackupType);
				break;

			// ### ClientName
			case 'c':
				// The database stores the client id, so the name is looked up and an unknown name
				// stops the command.
				tClientName = new String(currentString);
				cliServer.logParameter("c", tClientName);
				// does clientname exist
				clientsHandler = new ClientsHandler();
				String clientId = clientsHandler
						.getClientIdFromClients(tClientName);
				if (clientId == null)
					cliServer.fatalError("clientName (-c): " + tClientName
							+ " not exists");
				// set clientName to clientID for database
				task.setClientId(clientId);
				cliServer.logParameter("c", tClientName);
				break;

			// ### ClientId
			case 'I':
				// The given id is only accepted if a client with that id exists.
				clientsHandler = new ClientsHandler();
				tClientId = new String(currentString);
				// does clientId exist
				if (clientsHandler.getClient(tClientId) == null)
					cliServer.fatalError("[TASK -I] clientId '" + tClientId
							+ "' not exists");
				// set clientId for database
				task.setClientId(tClientId);
				cliServer.logParameter("I", tClientId);
				break;

			// ### Source
			case 's':
				// TODO prüfen, ob Source valid ist
				tSource = new String(currentString);
				task.setSource(tSource);
				cliServer.logParameter("s", tSource);
				break;

			// ### Exclude
			case 'x':
				tExclude = new String(currentString);
				task.setExclude(tExclude);
				cliServer.logParameter("x", tExclude);
				break;

			// ### Comment
			case 'i':
				tKomment = new String(currentString);
				task.setComment(tKomment);
				cliServer.logParameter("i", tKomment);
				break;

			// ### Backup options
			case 'o':
				tBackupOptions = new String(currentString);
				task.setBackupOptions(tBackupOptions);
				cliServer.logParameter("o", tBackupOptions);
				break;

			// ### Restore options
			case 'r':
				tRestoreOptions = new String(currentString);
				task.setRestoreOptions(tRestoreOptions);
				cliServer.logParameter("r", tRestoreOptions);
				break;

			// ### Prepost
			case 'P':
				tPrepost = new String(currentString);
				if (!TasksChecker.checkPrePost(tPrepost))
					cliServer.fatalError("[TASK -P] " + tPrepost
							+ " should be y or n with a length of 4 (yynn)");
				task.setPrepost(tPrepost);
				cliServer.logParameter("P", tPrepost);
				break;

			// ### R_Prepost
			case 'R':
				tRPrepost = new String(currentString);
				if (!TasksChecker.checkRPrePost(tRPrepost))
					cliServer.fatalError("[TASK -R] " + tRPrepost
							+ " should be y or n with a length of 4 (yynn)");
				task.setRPrepost(tRPrepost);
				cliServer.logParameter("R", tRPrepost);
				break;

			// ### NFS mount
			case 'N':
				tNfsMount = new String(currentString);
				if (!TasksChecker.checkNfsMount(tNfsMount))
					cliServer.fatalError("[TASK -N] " + tNfsMount
							+ " should be y or n");
				task.setNfsMount(tNfsMount);
				cliServer.logParameter("N", tNfsMount);
				break;

			// ### Filesystem
			case 'f':
				tFilesystem = new String(currentString);
				if (!TasksChecker.checkNfsMount(tFilesystem))
					cliServer.fatalError("[TASK -f] " + tFilesystem
							+ " should be y or n");
				task.setFilesystem(tFilesystem);
				cliServer.logParameter("f", tFilesystem);
				break;

			// ### BSR Flag
			case 'b':
				tBsrFlag = new String(currentString);
				task.setBsrFlag(tBsrFlag);
				cliServer.logParameter("b", tBsrFlag);
				break;

			// ### Compress Flag
			case 'C':
				tCompressFlag = new String(currentString);
				task.setCompressFlag(tCompressFlag);
				cliServer.logParameter("C", tCompressFlag);
				break;

			// ### CryptFlag
			case 'E':
				tCryptFlag = new String(currentString);
				String cryptflag = tCryptFlag;
				// Exactly one character a, e or 1 passes; "-E a" is accepted, "-E ae" or "-E b"
				// stops the command.
				if (!cryptflag.matches("[ae1]"))
					cliServer.fatalError("CryptFlag: " + tCryptFlag
							+ " is invalid, try (a, b");
				task.setCryptFlag(tCryptFlag);
				cliServer.logParameter("E", tCryptFlag);
				break;

			// ### CryptKey
			case 'k':
				tCryptKey = new String(currentString);
				// The length check returns true when the key exceeds TasksChecker's maximum, which
				// stops the command.
				if (TasksChecker.checkMaxCryptKeyLength(tCryptKey))
					cliServer.fatalError("length of Cryptkey is too long: "
							+ tCryptKey.length() + "allowed are max. "
							+ TasksChecker.getMaxCryptKeyLength() + " chars");

				String decryptKey;
				StringBuffer sb = new StringBuffer();
				sb.append(s1);
				sb.append(s2);
				sb.append(s3);
				sb.append(s4);

				// the stored key is encrypted before it is written to the DB
				decryptKey = blow.decryptString(sb.toString());
				// The plain key is encrypted with the recovered key, and the cipher object is
				// destroyed right after use.
				BlowfishEasy bfe = new BlowfishEasy(decryptKey);
				String cryptKeyForDB = bfe.encryptString(tCryptKey);
				bfe.destroy();
				task.setCryptKey(cryptKeyForDB);
				// The key is logged as asterisks so it never appears in the returned command echo.
				cliServer.logParameter("k", "********");
				break;

			// ### Help
			case 'h':
			case 'H':
			case '?':
				printUsageAddTask();
				break;
			}
		}
		// modify ?
		if (modify) {
			// Any failure here, including the fatalError for an unknown name, is re-raised with
			// the "ClientName for modify not in DB" prefix.
			try {
				if (!tasksHandler.updateTask( task).getFlag())
					cliServer.fatalError("task with the name: " + name
							+ " not found in db");
			} catch (Exception e) {
				cliServer.fatalError("ClientName for modify not in DB: "
						+ e.getMessage());
			}
		}
		// add directly to DB
		else {
			// test if parameter are valid
			if (tCryptFlag == null) {
				task.setCryptFlag("0");
				if (tCryptKey != null)
					cliServer
							.fatalError("missing the the corresponding CryptFlag (-E) parameter");
			} else if (tCryptKey == null)
				cliServer
						.fatalError("missing the the corresponding CryptKey (-k) parameter for CryptFlag");
			if (tClientId == null && tClientName == null)
				cliServer
						.fatalError("require one of the following parameters : -c (clientname), -I (clientID");
			if (tClientId != null && tClientName != null)
				cliServer
						.fatalError("require either -I (clientID) or -c (clientName), not both");
			if (tSource == null)
				cliServer
						.fatalError("required parameter source -s not found");

			// insertTask's flag is false for an existing name; example: adding backuphost_etc
			// twice fails the second time.
			if (!tasksHandler.insertTask( task).getFlag()) {
				cliServer.fatalError("task with the name: " + name
						+ " already in db");
			}
		}
	}

	private void printUsageAddTask() {
		cliServer.println("\n*** ADD Task Parameter ***");
		cliServer.println("-t   backup_type");
		cliServer.println("-c   client_name");
		cliServer.println("-I   client_id");
		cliServer.println("-s   source");
		cliServer.println("-x   exclude");
		cliServer.println("-i   comment");
		cliServer.println("-o   backup_options");
		cliServer.println("-r   restore_options");
		cliServer.println("-P   prepost");
		cliServer.println("-R   r_prepost");
		cliServer.println("-N   nfs_mount");
		cliServer.println("-f   filesystem");
		cliServer.println("-b   bsr_flag");
		cliServer.println("-C   compress_flag");
		cliServer.println("-E   crypt_flag");
		cliServer.println("-k   crypt_key");
	}
}
