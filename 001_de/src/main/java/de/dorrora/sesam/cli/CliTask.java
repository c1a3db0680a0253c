/*
 * Runs the command-line "task" object: creating, altering, deleting, listing and showing help for
 * backup tasks in the server database, chosen by the action number given to handleTask. For create
 * and alter, option values flow from parseTask into the t-prefixed fields and the shared Task,
 * then through optional path-based generation, parameter and database checks and snapshot
 * handling, before storeTask writes the row and any collected task group relations are inserted.
 * Errors are gathered in cliFailure and reported at fixed checkErrorStatus calls, so several
 * problems can surface together. Each instance handles one task name, because tTask is set once
 * and a second name is rejected.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.browsernew.BrowserUtils;
import de.dorrora.sesam.gui.common.BackupTypes;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.TasksChecker;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.exception.ServiceException;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * With the Task-Parameter, Tasks are created, modified and deleted in the Server
 * database
 */
public class CliTask extends CliData {

	/**
	 * Holds the latest option argument from Getopt; parseTask overwrites it for each option read.
	 */
	private String currentString = null;
	/**
	 * The Task being built on create or loaded from the database on alter; the parse and check
	 * steps write into it and storeTask persists it.
	 */
	private Task task;

	/**
	 * Raw option values, kept apart from task so the checks can tell an option that was not given
	 * (null) from one that was.
	 */
	private String tTask, tBackupType, tClientId, tClientName, tSource;
	private String tExclude, tComment, tBackupOptions, tRestoreOptions;
	private String tPrepost, tRPrepost, tNfsMount, tFilesystem;
	private String tBsrFlag, tCompressFlag, tCryptFlag, tCryptKey, tCryptSavekeyFlag;
	private String tSubType;
	/**
	 * 0 create, 1 alter, 2 delete, 3 list, 4 help; parseTask, checkParameter, checkDB and
	 * storeTask all branch on this value.
	 */
	int action;
	/**
	 * force is the -F argument used by removeTask; useVSS is the -V argument handled by manageVSS.
	 */
	private String force, useVSS;
	private boolean autoFlag = false;
	/**
	 * The -S path; when set, generateTask derives the client, backup type, source and possibly the
	 * task name from it.
	 */
	private String generateTask = null;
	/**
	 * Set by checkTaskType for some backup types so that generateTask drops the leading slash of
	 * the source it builds from the path.
	 */
	private boolean removeSlashAtBeginningOfSource = false;
	/**
	 * Set when the -S path has a single segment; a UNIX client whose path ends in "/" then gets
	 * "/" as its source.
	 */
	private boolean useOneToken;
	/**
	 * The -p value, put in front of generated task names before they are cut to 32 characters.
	 */
	private String praefixName;
	/**
	 * The -G value, a comma-separated list of task group names that checkDB turns into relations.
	 */
	private String addToTaskGroup;
	/**
	 * Relations built by checkDB; they are inserted only after storeTask, so the task row exists
	 * first.
	 */
	Vector<TaskGroupRelation> vTaskGroupRelations = new Vector<TaskGroupRelation>();

	@SuppressWarnings("unused")
	private CliTask(final LocalDBConns dbConnection, final CliFailure cliFailure) {
		super(dbConnection, cliFailure, "task");
	}

	/**
	 * Passes the object name "task" and the output and error streams to CliData.
	 */
	public CliTask(final LocalDBConns dbConnection, final PrintStream cliOutputStream, final PrintStream cliErrorStream) {
		super(dbConnection, "task", cliOutputStream, cliErrorStream);
	}

	/**
	 * For create and alter the order of steps matters: defaults first so options override them,
	 * generation before the checks so derived client and source count as given, checkParameter
	 * before checkDB so an alter has a backup type, and manageVSS after both because it reads the
	 * final backup type.
	 */
	@Override
	protected void handleTask(final int obj_action, final Getopt g, final CliMain cliMain) throws Exception {

		this.cliMain = cliMain;
		action = obj_action;
		switch (action) {
		case 0: // create
			if (task == null) {
				task = new Task();
			}
			// A second object name in the same run is reported through twoArgumentsForCliObject
			// instead of being handled.
			if (tTask == null) {
				currentString = g.getOptarg();
				tTask = new String(currentString);
				if (TasksChecker.isTaskNameTooLong(tTask)) {
					cliFailure.nameTooLong(tTask, TasksChecker.getMaxTaskNameLength());
				}
				// A name of AUTO in any case makes generateTask replace it with a generated name.
				if (tTask.toUpperCase().equals("AUTO")) {
					autoFlag = true;
				}
				setDefaults();
				parseTask(g);
				generateTask();
				checkParameter();
				checkDB();
				manageVSS();
				storeTask();
				if (vTaskGroupRelations.size() > 0) {
					addTaskgroupRelation(vTaskGroupRelations);
				}
			} else {
				cliFailure.twoArgumentsForCliObject(tTask);
			}
			break;
		case 1: // alter
			if (task == null) {
				task = new Task();
			}
			if (tTask == null) {
				currentString = g.getOptarg();
				tTask = new String(currentString);
				setDefaults();
				// Alter starts from the stored task, so options that are not given keep their
				// stored values; the new Task made above is replaced.
				task = cliDataAccess.getTask(tTask);
				if (task == null) {
					cliFailure.notExists(tTask);
				}
				// Stops before parsing when the task is missing, since parseTask writes into task.
				cliFailure.checkErrorStatus();
				parseTask(g);
				checkParameter();
				checkDB();
				manageVSS();
				storeTask();
				if (vTaskGroupRelations.size() > 0) {
					addTaskgroupRelation(vTaskGroupRelations);
				}
			} else {
				cliFailure.twoArgumentsForCliObject(tTask);
			}
			break;
		case 2: // delete
			if (tTask == null) {
				// Delete reads the name from cliMain rather than from the option argument.
				currentString = cliMain.getObjectName();
				tTask = new String(currentString);
				parseTask(g);
				removeTask();
			} else {
				cliFailure.twoArgumentsForCliObject(tTask);
			}
			break;
		case 3: // list
			final ListObject lo;
			lo = new ListObject(cliMain, g, "tasks", cliDataAccess, cliOutputStream, cliErrorStream);
			lo.printObjects();
			break;
		case 4: // help
			CliHelp.printHelp("task");
			break;
		}
	}

	private void addTaskgroupRelation(final Vector<TaskGroupRelation> addToTaskGroup) throws Exception {
		for (final TaskGroupRelation aVTaskGroupRelations : addToTaskGroup) {
			cliDataAccess.insertTaskGroupRelation(aVTaskGroupRelations);
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * Checks each given value against its format and against the database, building the task group
	 * relations on the way; errors are collected and reported together by the last
	 * checkErrorStatus.
	 */
	private void checkDB() throws SQLException, CliException, ServiceException {
		if ((tPrepost != null) && !TasksChecker.checkPrePost(tPrepost)) {
			cliFailure.invalidArgumentForParameter("P", tPrepost, "'y' or 'n' with a length of 4 (yynn)");
		}

		if ((tRPrepost != null) && !TasksChecker.checkRPrePost(tRPrepost)) {
			cliFailure.invalidArgumentForParameter("R", tRPrepost, "'y' or 'n' with a length of 4 (yynn)");
		}

		if ((tNfsMount != null) && !TasksChecker.checkNfsMount(tNfsMount)) {
			cliFailure.invalidArgumentForParameter("N", tNfsMount, "'y' or 'n'");
		}

		if ((tFilesystem != null) && !TasksChecker.checkNfsMount(tFilesystem)) {
			cliFailure.invalidArgumentForParameter("f", tFilesystem, "'y' or 'n'");
		}

		// -b and -C accept exactly one character, 0 or 1; -E accepts 0, a or b.
		if ((tBsrFlag != null) && !tBsrFlag.matches("[01]")) {
			cliFailure.invalidArgumentForParameter("-b", tBsrFlag, "'0', '1'");
		}

		if ((tCompressFlag != null) && !tCompressFlag.matches("[01]")) {
			cliFailure.invalidArgumentForParameter("-C", tCompressFlag, "'0', '1'");
		}

		if ((tCryptFlag != null) && !tCryptFlag.matches("[ab0]")) {
			cliFailure.invalidArgumentForParameter("E", tCryptFlag, "'0', 'a', 'b'");
		}

		if ((tCryptKey != null) && TasksChecker.checkMaxCryptKeyLength(tCryptKey)) {
			cliFailure.nameTooLong("CryptKey", tCryptKey, TasksChecker.getMaxCryptKeyLength());
		}
		if ((tCryptSavekeyFlag != null) && TasksChecker.checkMaxCryptKeyLength(tCryptSavekeyFlag)) {
			cliFailure.nameTooLong("tCryptSavekeyFlag", tCryptSavekeyFlag, TasksChecker.getMaxCryptSavekeyLength());
		}
		Client[] clients;
		Client client = null;
		// A client found by -I is kept for the type check below; a lookup by -c replaces it.
		if ((tClientId != null) && ((client = cliDataAccess.getClient(tClientId)) == null)) {
			cliFailure.notExists("ClientId", tClientId);
		}
		if (tClientName != null) {
			clients = cliDataAccess.getClientsByName(tClientName);
			if ((clients == null) || (clients.length == 0)) {
				cliFailure.notExists("Client", tClientName);
			}
			// Reports a missing client name before clients[0] is read; when several clients share
			// the name, the first is used and its id goes to the task.
			cliFailure.checkErrorStatus();
			client = clients[0];
			task.setClientId(client.getClientId());
		}
		
		// The type check runs only when both a client and a backup type are known, so an alter
		// without -c, -I or -S skips it.
		if(client!=null && tBackupType!=null) {
			TaskTypeChecker checker = new TaskTypeChecker(client);
			if(!checker.isTaskTypeValid(tBackupType)) {
				String message = String.format("Tasktype '%s' is not compatible to client '%s' with os '%s'", tBackupType, client.getName(), client.getOs());
				cliFailure.addError(message);
			}
		}

		// Create needs exactly one of -c and -I and a name not yet taken; alter needs the name to
		// exist.
		if (action == 0) {
			if ((tClientName == null) && (tClientId == null)) {
				cliFailure.notExists("clientname", tClientName);
			} else if ((tClientName != null) && (tClientId != null)) {
				cliFailure.addError("client is not unique, use parameter 'c' (clientname) or 'I' (clientId)");
			}
			if ((tTask != null) && (cliDataAccess.getTask(tTask) != null)) {
				cliFailure.alreadyExists(tTask);
			}
		} else if (action == 1) {
			if ((tTask != null) && (cliDataAccess.getTask(tTask) == null)) {
				cliFailure.notExists(tTask);
			}
		}

		if (addToTaskGroup != null) {
			// For example "g1, g2" becomes "g1,g2" and then yields the tokens g1 and g2.
			addToTaskGroup = addToTaskGroup.replaceAll(" ",""); // remove all spaces
			final StringTokenizer st = new StringTokenizer(addToTaskGroup, ",");
			while (st.hasMoreTokens()) {
				final String grpName = st.nextToken();
				final Vector vRelations = cliDataAccess.getTasksFromTaskGroupRelations(grpName);
				// An unknown group is reported and skipped; a group that already holds the task
				// only logs a warning and is skipped.
				if (cliDataAccess.getTaskGroup(grpName) == null) {
					cliFailure.notExists("taskgroup", grpName);
					continue;
				} else if ((vRelations != null) && vRelations.contains(tTask)) {
					CliMain.getSesamLogger().warn("Task '" + tTask + "' already belongs to taskgroup '" + grpName + "'");
					continue;
				}
				final TaskGroupRelation relation = new TaskGroupRelation();
				relation.setGrpName(grpName);
				relation.setTask(tTask);
				// The new task goes after the group's current members: a group with three
				// relations gives order "3", one with none gives "0".
				final String order = String.valueOf(vRelations == null ? 0 : vRelations.size());
				relation.setTaskOrder(order);
				vTaskGroupRelations.addElement(relation);
			}
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * Reads a -S path of the form client/type/detail. Example: "srv1/MySQL/db1" gives client srv1
	 * and type segment MySQL; checkTaskType returns "MySQL" and asks for the leading slash to be
	 * dropped, the default "Path" type is replaced, the remaining token builds "/db1", which
	 * becomes "db1" as the source.
	 */
	private void generateTask() throws SQLException, CliException {

		if (generateTask == null) {
			return;
		}

		String client = null;
		String tasktype = null;

		final StringTokenizer st = new StringTokenizer(generateTask, "/");
		boolean useTwoTokens = false;
		// Fewer than one token means the path was empty or held only slashes, so nothing is
		// derived.
		if (st.countTokens() < 1) {
			return;
		}

		// One segment names only the client and the type defaults to Path; with more than two
		// segments only the first two are read here and the rest stay in st for the source path.
		if (st.countTokens() == 1) {
			client = st.nextToken();
			tasktype = "Path";
			useOneToken = true;
		} else if (st.countTokens() == 2) {
			useTwoTokens = true;
			client = st.nextToken();
			tasktype = st.nextToken();
		} else {
			// more tokens
			client = st.nextToken();
			tasktype = st.nextToken();
		}

		Client[] clients;

		clients = cliDataAccess.getClientsByName(client);
		if ((clients == null) || (clients.length == 0)) {
			cliFailure.notExists("client", client);
		}
		cliFailure.checkErrorStatus();
		// When several clients share the name, the first one's id is used.
		final String clientID = clients[0].getClientId();
		tClientId = clientID;

		final String os = clients[0].getOs();
		final String platform = cliDataAccess.getPlatformFromOperSystems(os);

		task.setClientId(tClientId);
		// The second segment is matched first; if it names no known type, the whole path is
		// searched for tree node labels.
		String retVal = checkTaskType(tasktype, useTwoTokens);
		if (retVal == null) {
			retVal = checkTaskTypeAtTree(client, generateTask);
		}

		if (retVal != null) {
			// specific task type detected
			if ((tBackupType == null) || (tBackupType.length() == 0) || tBackupType.equals("Path")) {
				tBackupType = retVal;
				task.setBackupType(tBackupType);
			}
			if (st.countTokens() > 0) {
				String path = "";
				// we have a detailed path here
				// merge tokens
				while (st.hasMoreTokens()) {
					path += "/" + st.nextToken();
				}
				if (removeSlashAtBeginningOfSource) {
					path = path.substring(1);
				}
				tSource = path;
			} else if ((tSource == null) || (tSource.length() <= 0)) {
				// For example "-S host/" for a UNIX client yields one token and ends in "/", so
				// the source becomes "/".
				if (useOneToken && platform.equals("UNIX") && generateTask.endsWith("/")) {
					tSource = "/";
				}
			}
			tSource = formatSource(tSource, tBackupType);
			task.setSource(tSource);

		} else {
			// With no known type the source is the path from the type segment on: "srv1/home/user"
			// gives "home/user", which becomes "/home/user" on a UNIX client; "srv1/C:/data" keeps
			// "C:/data" elsewhere.
			final int pathIndex = generateTask.indexOf(tasktype);
			String path = generateTask.substring(pathIndex);
			if (!removeSlashAtBeginningOfSource && !path.startsWith("/") && platform.equals("UNIX")) {
				path = "/" + path;
			}
			if ((tSource == null) || (tSource.length() == 0)) {
				// "/all" and "/all:" are both stored as the plain word "all".
				if (path.matches("/all[:]{0,1}")) {
					path = "all";
				}
				tSource = path;
				task.setSource(path);
			}
		}

		boolean generateTask = false;
		// A name is generated only when none was given or it is AUTO; dots are removed, NetWare is
		// spelled nss, and a -p prefix is added with the result cut to 32 characters.
		if ((tTask == null) || (tTask.length() == 0) || tTask.toUpperCase().equals("AUTO")) {
			tTask = BrowserUtils.createGeneratedTaskName(tBackupType, tSource, client);
			tTask = tTask.replaceAll("\\.", "");
			tTask = tTask.replaceAll("[nN]et[Ww]are", "nss");
			if ((praefixName != null) && (praefixName.length() > 0)) {
				final String addToName = praefixName;
				tTask = addToName + tTask;
				if (tTask.length() > 32) {
					tTask = tTask.substring(0, 32);
				}
			}
			generateTask = true;
		}
		// finally, check if task already exists, if so, add a numeric suffix
		int i = 1;
		if (generateTask) {
			String taskname = tTask;
			while (true) {
				final Task task = cliDataAccess.getTask(taskname);
				if (task == null) {
					break;
				} else {
					taskname = tTask + "_" + i;
					if (taskname.length() > 32) {
						final int len = String.valueOf(i).length() + 1;
						taskname = tTask.substring(0, tTask.length() - len) + "_" + i;
					}
					i++;
				}
			}
			tTask = taskname;
		}

		// Hands the final name back to cliMain and to the task, so later messages and the stored
		// row use it.
		cliMain.setObjectName(tTask);
		task.setTask(tTask);
	}

	/**
	 * Hyper-V sources lose every "/Hyper-V:/" part; NSS File System, iFolder and eDirectory
	 * sources keep only the part from their second path separator on, via cutStringAfterTokenPos.
	 */
	private String formatSource(String source, final String taskType) {
		String retVal = source;
		if (retVal == null) {
			return retVal;
		}
		if (taskType.equals("Hyper-V")) {
			retVal = retVal.replaceAll("/Hyper-V:/", "");
		} else if (taskType.equals("NSS File System")) {
			retVal = cutStringAfterTokenPos(retVal, 1);
		} else if (taskType.equals("iFolder")) {
			retVal = cutStringAfterTokenPos(retVal, 1);
		} else if (taskType.equals("eDirectory")) {
			retVal = cutStringAfterTokenPos(retVal, 1);
		}
		return retVal;
	}

	/**
	 * Example: "/vol1/dir" with pos 1 starts with "/", so the search for "/" begins at index 2,
	 * finds index 5 and returns "/dir"; with no further separator indexOf gives -1, substring
	 * throws and "/" is returned.
	 */
	private String cutStringAfterTokenPos(String retVal, int pos) {
		if (retVal.startsWith("/")) {
			pos++;
		}
		try {
			retVal = retVal.substring(retVal.indexOf("/", pos));
		} catch (final Exception e) {
			retVal = "/";
		}
		return retVal;
	}

	/**
	 * Finds tree node labels anywhere in the path; the Linux and NetWare file system nodes both
	 * map to NSS File System.
	 */
	private String checkTaskTypeAtTree(String client, final String path) {
		if (path.matches(".*iFolder Store.*")) {
			return "iFolder";
		}

		if (path.matches(".*Linux File System.*")) {
			return "NSS File System";
		}

		if (path.matches(".*NetWare File System.*")) {
			return "NSS File System";
		}

		if (path.matches(".*Novell Directory.*") || path.matches(".*NetIQ Directory.*")) {
			return "eDirectory";
		}

		return null;

	}

	/**
	 * Matches by substring in a fixed order and the first hit wins, so the specific Exchange
	 * Server variants must stay before plain "Exchange Server". Some types also set a default
	 * source ("all", or "/" for SharePoint) through setSourceDependsOnTaskType, or set
	 * removeSlashAtBeginningOfSource.
	 */
	private String checkTaskType(final String tasktype, final boolean useTwoTokens) {
		tasktype.replaceAll(":", "");
		BackupTypes.getString();

		if (tasktype.contains("ABAS")) {
			return "ABAS";
		}
		if (tasktype.contains("BSR_Windows")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "BSR_Windows";
		}
		if (tasktype.contains("Linux BSR")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "Linux BSR";
		}
		if (tasktype.contains("Citrix XenServer")) {
			removeSlashAtBeginningOfSource = true;
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "Citrix XenServer";
		}
		if (tasktype.contains("Cyrus IMAP")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "Cyrus IMAP";
		}
		if (tasktype.contains("DB2_UDB")) {
			return "DB2_UDB";
		}
		if (tasktype.contains("eDirectory")) {
			return "eDirectory";
		}
		if (tasktype.contains("ESX Server")) {
			return "ESX Server";
		}
		if (tasktype.contains("Exchange Server 2003")) {
			removeSlashAtBeginningOfSource = true;
			return "Exchange Server 2003";
		}
		if (tasktype.contains("Exchange Server 5.x")) {
			return "Exchange Server 5.x";
		}

		if (tasktype.contains("Exchange Server DAG")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "Exchange Server DAG";
		}
		if (tasktype.contains("Exchange Server Single Mailbox")) {
			return "Exchange Server Single Mailbox";
		}
		if (tasktype.contains("Exchange Server")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "Exchange Server";
		}
		if (tasktype.contains("GroupWise")) {
			return "GroupWise";
		}
		if (tasktype.contains("Hyper-V")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "Hyper-V";
		}
		if (tasktype.contains("iFolder")) {
			return "iFolder";
		}
		if (tasktype.contains("INFORMIX")) {
			return "INFORMIX";
		}
		if (tasktype.contains("Ingres")) {
			return "Ingres";
		}
		if (tasktype.contains("Lotus Notes")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "Lotus Notes";
		}
		if (tasktype.contains("MaxDB")) {
			return "MaxDB";
		}
		if (tasktype.contains("MS SQL Server")) {
			removeSlashAtBeginningOfSource = true;
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "MS SQL Server";
		}
		if (tasktype.contains("MySQL")) {
			removeSlashAtBeginningOfSource = true;
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "MySQL";
		}
		if (tasktype.contains("NDMP")) {
			return "NDMP";
		}
		if (tasktype.contains("NSS File System")) {
			removeSlashAtBeginningOfSource = true;
			return "NSS File System";
		}
		if (tasktype.contains("OES Novell Directory")) {
			return "OES Novell Directory";
		}
		if (tasktype.contains("Open-Exchange Server")) {
			return "Open-Exchange Server";
		}
		if (tasktype.contains("OpenLDAP")) {
			return "OpenLDAP";
		}
		if (tasktype.contains("ORACLE")) {
			return "ORACLE";
		}
		if (tasktype.contains("Path")) {
			return "Path";
		}
		if (tasktype.contains("PostgreSQL")) {
			removeSlashAtBeginningOfSource = true;
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "PostgreSQL";
		}
		if (tasktype.contains("SAP/R3")) {
			return "SAP/R3";
		}
		if (tasktype.contains("SAP HANA")) {
			return "SAP HANA";
		}
		if (tasktype.contains("Scalix")) {
			removeSlashAtBeginningOfSource = true;
			return "Scalix";
		}
		if (tasktype.contains("SharePoint Server")) {
			setSourceDependsOnTaskType("/", useTwoTokens);
			return "SharePoint Server";
		}
		if (tasktype.contains("SharePoint Sites")) {
			setSourceDependsOnTaskType("/", useTwoTokens);
			return "SharePoint Sites";
		}
		if (tasktype.contains("SuSE Linux Openexchange Server")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "SuSE Linux Openexchange Server";
		}
		if (tasktype.contains("System Recovery")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			return "System Recovery";
		}
		if (tasktype.contains("System State")) {
			return "System State";
		}
		if (tasktype.contains("VCB File")) {
			return "VCB File";
		}
		if (tasktype.contains("VCB Image")) {
			return "VCB Image";
		}
		if (tasktype.contains("VMware vSphere")) {
			return "VMware vSphere";
		}
		if (tasktype.contains("Zarafa")) {
			setSourceDependsOnTaskType("all", useTwoTokens);
			removeSlashAtBeginningOfSource = true;
			return "Zarafa";
		}
		if (tasktype.contains("NetApp")) {
			return "NetApp";
		}
		return null;
	}

	/**
	 * The default applies only when the path was exactly client/type and no -s source exists; with
	 * a deeper path the remaining segments give the source.
	 */
	private void setSourceDependsOnTaskType(final String source, final boolean useTwoTokens) {
		if (((tSource == null) || (tSource.length() == 0)) && useTwoTokens) {
			tSource = source;
		}
	}

	/**
	 * -V takes 1/yes/on, 0/no/off, or mode=flag with mode vss or lvm, and stores "vss", "lvm" or
	 * the word "null" as the snapshot flags. Example: "LVM=on" fails the short forms, which are
	 * case-sensitive, is lowercased to "lvm=on" and needs a LINUX or OES-Linux client. The Path
	 * check below applies to every -V value, even one that disables.
	 */
	private void manageVSS() throws SQLException, CliException {
		if (useVSS == null) {
			return;
		}
		if (!task.getBackupType().equals("Path")) {
			cliFailure.addError("enable VSS failed, backup type of task must be 'Path' type");
		}
		if (useVSS.matches("1|yes|on")) {
			task.setSnapshotFlags("vss");
		} else if (useVSS.matches("0|no|off")) {
			task.setSnapshotFlags("null");
		} else {
			useVSS = useVSS.toLowerCase();
			if (!useVSS.matches("(vss|lvm)=(1|on|yes|0|off|no)")) {
				cliFailure.invalidArgumentForParameter("V", useVSS, "<vss|lvm>=<on|1|yes|off|0|no>");
				cliFailure.checkErrorStatus();
			}
			boolean enable = false;

			// The regular expression above fixes the form, so splitting at "=" gives exactly a
			// mode and a flag.
			final StringTokenizer st = new StringTokenizer(useVSS, "=");

			final String mode = st.nextToken();
			final String flag = st.nextToken();
			if (flag.matches("(1|on|yes)")) {
				enable = true;
			}
			if (!enable) {
				task.setSnapshotFlags("null");
			} else if (mode.equals("vss")) {
				if (!task.getBackupType().equals("Path")) {
					cliFailure.addError("enable VSS failed, backup type of task must be 'Path' type");
				}
				task.setSnapshotFlags("vss");
			} else if (mode.equals("lvm")) {
				final Client c = cliDataAccess.getClient(task.getClientId());
				final String os = c.getOs();
				if (!os.matches("LINUX|OES-Linux")) {
					cliFailure.addError("Invalid client os '" + os + "' for backup with LVM");
					cliFailure.checkErrorStatus();
				}
				task.setSnapshotFlags("lvm");
			}
		}
	}

	/**
	 * The option string depends on the action: delete accepts only -F, and alter also accepts -J
	 * for renaming.
	 */
	private void parseTask(final Getopt g) throws Exception {
		int c;
		if (action == 2) {
			g.setOptstring("F:");
		} else if (action == 1) {
			g.setOptstring("t:s:x:i:o:r:P:R:N:f:b:C:E:k:I:c:V:S:O:p:y:G:J:T:");
		} else {
			g.setOptstring("t:s:x:i:o:r:P:R:N:f:b:C:E:k:I:c:V:S:O:p:y:G:T:");
		}

		// The previous option code, passed to handleParameter when Getopt returns code 1.
		char lastParameter = '?';
		while ((c = g.getopt()) != -1) {
			currentString = g.getOptarg();
			switch (c) {
			case 1:
				handleParameter(action, g, lastParameter, currentString);
				break;
			case 's':
				tSource = new String(currentString);
				task.setSource(tSource);
				break;
			case 'c':
				tClientName = new String(currentString);
				break;
			case 't':
				tBackupType = new String(currentString);
				task.setBackupType(tBackupType);
				break;
			case 'C':
				tCompressFlag = new String(currentString);
				task.setCompressFlag(tCompressFlag);
				break;
			case 'E':
				tCryptFlag = new String(currentString);
				task.setCryptFlag(tCryptFlag);
				break;
			case 'k':
				// The key is stored in the task encrypted through PasswordController, while
				// tCryptKey keeps the plain value for the length check in checkDB.
				tCryptKey = currentString;
				final PasswordController pc = PasswordController.getInstance();
				final String cryptKeyForDB = pc.encryptPW(tCryptKey);
				task.setCryptKey(cryptKeyForDB);
				break;
			case 'y':
				tCryptSavekeyFlag = currentString;
				task.setCryptSavekeyFlag(tCryptSavekeyFlag);
				break;
			case 'x':
				tExclude = new String(currentString);
				task.setExclude(tExclude);
				break;
			case 'b':
				tBsrFlag = new String(currentString);
				task.setBsrFlag(tBsrFlag);
				break;
			case 'I':
				tClientId = new String(currentString);
				task.setClientId(tClientId);
				break;
			case 'J':
				// Renaming records the current name through setOriginalTask and puts the new one
				// on the task.
				task.setOriginalTask(task.getTask());
				task.setTask(currentString);
				break;
			case 'G':
				addToTaskGroup = currentString;
				break;
			case 'o':
				tBackupOptions = new String(currentString);
				// An empty -o is stored as the word "null".
				if (tBackupOptions.equals("")) {
					tBackupOptions = "null";
				}
				task.setBackupOptions(tBackupOptions);
				break;
			case 'p':
				praefixName = currentString;
				break;
			case 'r':
				tRestoreOptions = new String(currentString);
				task.setRestoreOptions(tRestoreOptions);
				break;
			case 'P':
				tPrepost = new String(currentString);
				task.setPrepost(tPrepost);
				break;
			case 'R':
				tRPrepost = new String(currentString);
				task.setRPrepost(tRPrepost);
				break;
			case 'N':
				tNfsMount = new String(currentString);
				task.setNfsMount(tNfsMount);
				break;
			case 'f':
				tFilesystem = new String(currentString);
				task.setFilesystem(tFilesystem);
				break;
			case 'F':
				force = currentString; // YES
				break;
			case 'S':
				generateTask = currentString;
				break;
			case 'V':
				useVSS = currentString;
				break;

			case 'T':
				tSubType = currentString;
				break;
			case 'i':
				tComment = new String(currentString);
				task.setComment(tComment);
				break;
			// An unknown option is reported and the error status checked at once.
			case '?':
				cliFailure.invalidParameter((char) g.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			}
			lastParameter = (char) c;
		} // end while
	}

	/**
	 * On create a missing -E means crypt flag "0", and a key without a flag or a flag without a
	 * key is an error; on alter a missing -t takes the stored type so the subtype checks below
	 * have one.
	 */
	private void checkParameter() throws CliException {
		if (action == 0) {
			if (tCryptFlag == null) {
				task.setCryptFlag("0");
				if (tCryptKey != null) {
					cliFailure.missingParameter(new CliParameter("E", "CryptFlag"));
				}
			} else {
				if (tCryptKey == null) {
					cliFailure.missingParameter(new CliParameter("k", "CryptKey"));
				}
			}

			if ((tClientId == null) && (tClientName == null)) {
				cliFailure.addError("require one of following parameters : -c (clientname), -I (clientID");
			}
			if ((tClientId != null) && (tClientName != null)) {
				cliFailure.addError("require either -I (clientID) or -c (clientName), not both");
			}
			if (tSource == null) {
				cliFailure.missingParameter(new CliParameter("s", "source"));
			}
			if ((tCryptSavekeyFlag != null) && !tCryptSavekeyFlag.matches("[01]")) {
				cliFailure.invalidArgumentForParameter("y", tCryptSavekeyFlag, "'0' or '1']");
			}
		} else if (action == 1) {
			if (tBackupType == null) {
				tBackupType = task.getBackupType();
			}
		}
		// -T is only allowed with the VMware vSphere or ESX Server types; tBackupType is set here
		// on both create (setDefaults) and alter.
		if ((tSubType != null) && !tBackupType.equals("VMware vSphere") && !tBackupType.equals("ESX Server")) {
			cliFailure.addError("Backuptype for parameter '-T <subtype>' must be '-t=VMware vSphere' or '-t=ESX Server'");
		}
		if (tTask != null) {
			// Parentheses and "!" are removed; on alter the name set on the task is its current
			// name, which may be a -J name, cleaned the same way.
			tTask = tTask.replaceAll("[\\(\\)!]", "");
			task.setTask(action == 1 ? task.getTask().replaceAll("[\\(\\)!]", "") : tTask);
		}
		// The subtype is matched case-insensitively in order, so a value holding both "config" and
		// "main" gives "_CONFIG".
		if (tBackupType.equals("VMware vSphere") || tBackupType.equals("ESX Server")) {
			if ((tSubType != null) && tSubType.toLowerCase().contains("config")) {
				task.setSubtype("_CONFIG");
			} else if ((tSubType != null) && tSubType.toLowerCase().contains("main")) {
				task.setSubtype("_MAIN");
			} else if ((tSubType != null) && tSubType.toLowerCase().contains("img")) {
				task.setSubtype("_IMG");
			} else {
				if ((tSubType != null) && !tSubType.isEmpty()) {
					cliFailure.invalidArgumentForParameter("-T", "subType", "[config|main|img]");
				} else {
					task.setSubtype("null"); // we need the 'null' here to be able to clear the subtype field with '-T "" '
				}
			}

		}

		cliFailure.checkErrorStatus();
	}

	/**
	 * With the -F YES option the task is removed together with its task group relations, terms and task events.
	 * @throws SQLException
	 * @throws CliException
	 */
	private void removeTask() throws SQLException, CliException {
		// In force mode the task must exist, and only the exact text "YES" is accepted; its
		// relations, terms and events are removed before the task row. Without -F the delete is
		// refused while any group or task event still refers to the task.
		if (force != null) {
			if (cliDataAccess.getTask(tTask) == null) {
				cliFailure.notExists(tTask);
			}
			cliFailure.checkErrorStatus();
			if (force.matches("YES")) {
				SesamLogger.getInstance().info("using Force Mode");
				SesamLogger.getInstance().info("delete all taskgrouprelations and taskevents who still use this task");
				cliDataAccess.removeTaskGroupRelationByTask(tTask);
				cliDataAccess.removeTermsByTask(tTask);
				cliDataAccess.removeTaskEventsByTask(tTask);
				cliDataAccess.removeTaskByName(tTask);
			} else {
				cliFailure.invalidArgumentForParameter("-F", force, "YES");
				cliFailure.checkErrorStatus();
			}
		} else {
			final String[] grpNames = cliDataAccess.getGrpNamesFromTaskGroupRelations(tTask);
			if (grpNames.length > 0) {
				cliFailure.stillInUse(tTask, grpNames);
			}
			cliFailure.checkErrorStatus();
			final TaskEvent[] taskEvents = cliDataAccess.getTaskEventsWithTask(tTask);
			if ((taskEvents != null) && (taskEvents.length > 0)) {
				cliFailure.stillInUse(tTask, taskEvents);
			}
			if (cliDataAccess.getTask(tTask) == null) {
				cliFailure.notExists(tTask);
			}
			cliFailure.checkErrorStatus();
			cliDataAccess.removeTaskByName(tTask);
		}
	}

	/**
	 * Only create gets defaults (Path type, "nnnn" pre/post flags, save-key flag "1"); alter keeps
	 * the stored values.
	 */
	private void setDefaults() {
		if (action == 0) {
			task.setBackupType("Path");
			tBackupType = "Path";
			task.setPrepost("nnnn");
			task.setRPrepost("nnnn");
			task.setCryptSavekeyFlag("1");
		}
	}

	/**
	 * Nothing is written while errors are pending; alter updates, create inserts, and a false
	 * result is reported as not existing or already existing.
	 */
	private void storeTask() throws SQLException, CliException {
		cliFailure.checkErrorStatus();
		if (1 == action) {
			if (!cliDataAccess.updateTaskTransaction(task)) {
				cliFailure.notExists(tTask);
			}
		} else {
			if (!cliDataAccess.insertTask(task)) {
				cliFailure.alreadyExists(tTask);
			}
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * Builds the backup types a client may use: all types from the database, minus those whose
	 * protection flags fit none of the client's platforms.
	 */
	class TaskTypeChecker {
		Vector<String> vTaskTypes = new Vector<String>();
		ProtectionFlags protFlags = new ProtectionFlags();
		boolean novellOESFlag = false;

		/**
		 * The platform comes from the client's operating system entry: WNT counts as Windows, UNIX
		 * or VMS as Unix, NETWARE as NetWare, and an OS named LINUX sets novellOESFlag. Without an
		 * entry every flag stays false.
		 */
		public TaskTypeChecker(final Client c) throws SQLException, ServiceException {
			boolean isUnix = false;
			boolean isWindows = false;
			boolean isNetware = false;
			String platform = "";
			String os = c.getOs();
			final String clientName = c.getName();
			final OperSystems operSystem = cliDataAccess.getOperSystemByClientName(clientName);
			if (operSystem != null) {
				platform = operSystem.getPlatform();
				os = operSystem.getName();
				if (platform.equals("WNT")) {
					isWindows = true;
				} else if (platform.equalsIgnoreCase("UNIX") || platform.equalsIgnoreCase("VMS")) {
					isUnix = true;
				} else if (platform.equalsIgnoreCase("NETWARE")) {
					isNetware = true;
				}
				if (os.equalsIgnoreCase("LINUX")) {
					novellOESFlag = true;
				}
			}
			checkIfTaskTypeIsValid(platform, isUnix, isWindows, isNetware);
		}

		public boolean isTaskTypeValid(final String taskType) {
			return vTaskTypes.contains(taskType);
		}

		private void checkIfTaskTypeIsValid(final String platform, final boolean isUnix, final boolean isWindows, final boolean isNetware)
				throws SQLException {
			vTaskTypes.clear();

			final String[] backupTypes = cliDataAccess.getBackupTypesFromTaskTypes();
			for (final String backupType : backupTypes) {
				vTaskTypes.addElement(backupType);
			}

			final ResultValues[] resVals = getResultValues();
			for (final ResultValues resVal : resVals) {
				final int intProt = resVal.getIntProtection();
				// Only protection values from 0x1 to 0xF are evaluated; a type with 0, an
				// unparsable value or anything from 0x10 up stays in the list.
				if ((intProt > 0x0000) && (intProt < 0x0010)) {
					protFlags.setProtectionFlags(intProt);
					useBooleansForModelUpdate(resVal.getBackupType(), isUnix, isWindows, isNetware);
				}
			}
		}

		private ResultValues[] getResultValues() throws SQLException {
			final Vector v = new Vector<ResultValues>();
			int intProtection = 0;
			ResultValues[] resVals = null;
			final TaskType[] taskTypes = cliDataAccess.getTaskTypes();
			if (taskTypes != null) {
				for (final TaskType type : taskTypes) {
					final String backupType = type.getBackupType();
					final String protection = type.getProtection();
					try {
						// The protection text is read as hexadecimal, so "3" gives 3 and "a" gives
						// 10; text that does not parse becomes 0.
						intProtection = Integer.parseInt(protection, 16);
					} catch (final NumberFormatException e) {
						intProtection = 0;
					}
					final ResultValues result = new ResultValues();
					result.setBackupType(backupType);
					result.setIntProtection(intProtection);
					v.add(result);
				}
			}
			resVals = (ResultValues[]) v.toArray(new ResultValues[v.size()]);
			return resVals;
		}

		private void useBooleansForModelUpdate(final String backupType, final boolean isUnix, final boolean isWindows, final boolean isNetware) {
			// A type stays if one of its flags matches the client (Windows flag with a Windows
			// client, Unix with Unix, NetWare with NetWare) or the client is LINUX and the type is
			// NetWare. For example, a type with only the Windows flag on a Unix client meets all
			// four conditions and is removed.
			if ((!protFlags.isWindowsFlag() || !isWindows) && (!protFlags.isUnixFlag() || !isUnix)
					&& (!protFlags.isNetwareFlag() || !isNetware) && (!novellOESFlag || !backupType.equalsIgnoreCase("NetWare"))) {
				vTaskTypes.removeElement(backupType);
			}
		}
	}
}
