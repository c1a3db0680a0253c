/*
 * Turns command-line task options into a Task record, and then adds, updates, removes or lists
 * tasks in the database, or prints help, depending on the action code passed to handleTask. For
 * add and update, handleTask takes the task name from the current option argument and applies
 * defaults. parseTask then copies the remaining options into both the raw t-fields and the Task
 * object, and storeTask writes the record once cliFailure's collected errors have been checked.
 * Remove reads only -F and either clears every dependent row first or refuses while groups or
 * events still use the task.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.TasksChecker;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliTask extends CliData {
	 /**
	  * Argument of the option being handled, overwritten for every option read.
	  */
	 private String currentString = null;
	 /**
	  * Created on first use by the add and update actions and kept afterwards, so a later call on
	  * the same instance reuses the same Task.
	  */
	 private Task task;

	 /**
	  * Task name; a non-null value means a name was already taken, so any further name is reported
	  * through twoArgumentsForCliObject.
	  */
	 private String tTask;
	 /**
	  * Raw option values are kept apart from task so checkParameter can tell which options the
	  * user gave, regardless of the defaults already placed in task.
	  */
	 private String tBackupType;
	 private String tClientId;
	 private String tClientName;
	 private String tSource;
	 private String tExclude;
	 private String tComment;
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
	  * Stored so parseTask, setDefaults and storeTask can branch on it: 0 add, 1 update, 2 remove.
	  */
	 int action;
	 /**
	  * Raw -F argument, read only by removeTask.
	  */
	 private String force;


	public CliTask(final LocalDBConns localDBConns, final CliFailure cliFailure) {
		super(localDBConns, cliFailure, "task");
	}

	public CliTask(final LocalDBConns localDBConns) {
		super(localDBConns, "task");
	}

	/**
	 * The name is the argument of the option that led here; parseTask then continues on the same
	 * Getopt instance with the options after it.
	 */
	protected void handleTask(final int action,final Getopt argParser,final CliMain cliServer) throws Exception{
		this.cliMain = cliServer;
		this.action = action;
		switch (action){
			case 0:
				if(task == null) task =new Task();
				if(tTask==null){
					currentString = argParser.getOptarg();
					tTask=new String(currentString);
					// A long name is only recorded as an error here; it surfaces at the
					// checkErrorStatus call at the start of storeTask.
					if(TasksChecker.isTaskNameTooLong(tTask)) cliFailure.nameTooLong(tTask, TasksChecker.getMaxTaskNameLength());
					// Must run before parseTask so that user options overwrite the defaults.
					setDefaults();
					parseTask(argParser);
					// Only add enforces the required options, so an update may change just a few
					// fields.
					checkParameter();
					storeTask();
				}else cliFailure.twoArgumentsForCliObject(tTask);
				break;

			case 1:
				if(task == null) task =new Task();
				if(tTask==null){
					currentString = argParser.getOptarg();
					tTask=new String(currentString);
					setDefaults();
					parseTask(argParser);
					storeTask();
				}else cliFailure.twoArgumentsForCliObject(tTask);
				break;

			case 2:
				if(tTask==null){
					currentString = argParser.getOptarg();
					tTask=new String(currentString);
					// With action 2, parseTask accepts only -F, which removeTask reads.
					parseTask(argParser);
					removeTask();
				}else cliFailure.twoArgumentsForCliObject(tTask);
			    break;

			case 3:
				final Task tmpTaks[] = cliDataAccess.getAllTasks();
				cliDataAccess.getTasksFromTasks();
				// A null or empty result from getAllTasks prints a message instead of an empty
				// listing.
				if ((tmpTaks == null) || (tmpTaks.length == 0)) {
					System.out.println("No tasks in DB");
				} else {
					final ListObject listObject = new ListObject(argParser,"tasks", cliDataAccess);
					listObject.printObjects();
				}
				break;
			case 4:
				// When the inherited helpfile flag is set, the full help text is printed instead
				// of the short usage and example.
				if (helpfile) {
					CliHelp.printHelp("task");
					break;
				}
				printUsageAddTask();
				printExample();
				break;
			}
	}


	 private void parseTask(final Getopt argParser) throws Exception {
		 // The option string decides which letters getopt accepts; any other letter comes back as
		 // '?'.
		 if(action == 2) argParser.setOptstring("F:");
		 else argParser.setOptstring("t:s:x:i:o:r:P:R:N:f:b:C:E:k:I:c:");
		 // get next opt from CliServer
		 int c;
		 // getopt returns -1 once no options remain.
		 while ((c = argParser.getopt()) != -1) {
			 currentString = argParser.getOptarg();

			 switch(c){
			 	case 't': // set backup Type (db, path ...)
			 		tBackupType = new String(currentString);
			 		task.setBackupType(tBackupType);
			 		break;
			 		
			 	case 'i': // set comment
			 		tComment = new String(currentString);
			 		task.setComment(tComment);
			 		break;
			 		
			 	case 's': // set source
			 		tSource = new String(currentString);
			 		task.setSource(tSource);
			 		break;
			 		
			 	case 'x': // set exclude
			 		tExclude = new String(currentString);
			 		task.setExclude(tExclude);
			 		break;
			 		
			 	case 'o': // set backup_options
			 		tBackupOptions= new String(currentString);
			 		// An empty -o value is stored as the literal text "null".
			 		if(tBackupOptions.equals("")) tBackupOptions="null";
			 		task.setBackupOptions(tBackupOptions);
			 		break;
			 		
			 	case 'r': // set restore_options
			 		tRestoreOptions = new String(currentString);
			 		task.setRestoreOptions(tRestoreOptions);
			 		break;
			 		
				case 'c': // set client name (ID will be search in DB)
					tClientName= new String(currentString);
					// The name is resolved to an id; if no client matches, an error is recorded
					// and a null id is still set on the task.
					final String clientId = cliDataAccess.getClientIdFromClients(tClientName);
					if(clientId == null) cliFailure.notExists("ClientName", tClientName);
					task.setClientId(clientId);
					break;
					
				case 'I': // set client ID (if most information is not available)
					tClientId = new String(currentString);
					if(cliDataAccess.getClient(tClientId) == null) cliFailure.notExists("ClientId",tClientId);
					task.setClientId(tClientId);
					break;
					
			 	case 'P': // set prePost Parameter
			 		tPrepost= new String(currentString);
			 		if(!TasksChecker.checkPrePost(tPrepost)) cliFailure.addError("[TASK -P] " + tPrepost + " should be y or n with a length of 4 (yynn)");
			 		task.setPrepost(tPrepost);
			 		break;
			 		
			 	case 'R': // set RPrepost Parameter
			 		tRPrepost= new String(currentString);
			 		if(!TasksChecker.checkRPrePost(tRPrepost)) cliFailure.addError("[TASK -R] " + tRPrepost + " should be y or n with a length of 4 (yynn)");
			 		task.setRPrepost(tRPrepost);
			 		break;
			 		
			 	case 'N': // set nfs_mount
			 		tNfsMount= new String(currentString);
			 		if(!TasksChecker.checkNfsMount(tNfsMount)) cliFailure.addError("[TASK -N] " + tNfsMount + " should be y or n");
			 		task.setNfsMount(tNfsMount);
			 		break;
			 		
			 	case 'f': // set filesystem (y or n)
			 		tFilesystem= new String(currentString);
			 		if(!TasksChecker.checkNfsMount(tFilesystem)) cliFailure.addError("[TASK -f] " + tFilesystem + " should be y or n");
			 		task.setFilesystem(tFilesystem);
			 		break;
			 		
			 	// matches tests the whole string, so "1" passes and "01" fails.
			 	case 'b': // set bsr_flag (must be 0 or 1)
			 		tBsrFlag= new String(currentString);
			 		if(!tBsrFlag.matches("[01]")) cliFailure.invalidArgumentForParameter("-b", "bsrFlag", "0, 1");
			 		task.setBsrFlag(tBsrFlag);
			 		break;
			 		
			 	case 'C': // set compress_flag (must be 0, 1)
			 		tCompressFlag= new String(currentString);
			 		if(!tCompressFlag.matches("[01]")) cliFailure.invalidArgumentForParameter("-C", "compressFlag", "0, 1");
			 		task.setCompressFlag(tCompressFlag);
			 		break;
			 		
			 	case 'E': // set crypt_flag (must be 0, a, b)
			 		tCryptFlag= new String(currentString);
			 		final String cryptflag = tCryptFlag;
			 		// The character class allows exactly one character, so "a" passes and "ab"
			 		// fails.
			 		if(!cryptflag.matches("[ab0]")) cliFailure.addError("CryptFlag: " + tCryptFlag + " is invalid, try (0, a, b");
			 		task.setCryptFlag(tCryptFlag);
			 		break;
			 		
			 	case 'k': // set crypt_key
			 		tCryptKey=new String(currentString);
			 		if(TasksChecker.checkMaxCryptKeyLength(tCryptKey)) cliFailure.nameTooLong("CryptKey", tCryptKey, TasksChecker.getMaxCryptKeyLength());
			 		// The key is encrypted through PasswordController before it is stored in the
			 		// task.
			 		final PasswordController pc = PasswordController.getInstance();
			 		final String cryptKeyForDB = pc.encryptPW(tCryptKey);
			 		task.setCryptKey(cryptKeyForDB);
			 		break;
			 		
			 	case 'F': // set force Mode
			 		force = currentString;
			 		break;

			 	// Code 1 is reported as too many arguments and checked at once, whereas the value
			 	// errors above are only checked in storeTask.
			 	case 1:
			 		cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
			 		cliFailure.checkErrorStatus();
			 		break;
			 	case '?':
			 		cliFailure.invalidParameter((char) argParser.getOptopt());
			 		cliFailure.checkErrorStatus();
			 		break;
			 	}
		 }
	 }

	 private void checkParameter() throws CliException{
		 // Flag and key belong together: with neither, the flag defaults to "0"; -k alone reports
		 // a missing -E, and -E a alone reports a missing -k.
		 if(tCryptFlag==null) {
			 task.setCryptFlag("0");
			 if(tCryptKey !=null) cliFailure.missingParameter(new CliParameter("E", "CryptFlag"));
		 }else if(tCryptKey==null) cliFailure.missingParameter(new CliParameter("k", "CryptKey"));

		 // Exactly one client selector is required: with neither or both of -c and -I, an error is
		 // recorded.
		 if(tClientId == null && tClientName == null){
			 cliFailure.addError("require one of following parameters : -c (clientname), -I (clientID");
  	     }

  	     if(tClientId != null && tClientName != null){
  	    	 cliFailure.addError("require either -I (clientID) or -c (clientName), not both");
  	     }
  	     // A source is required for add; any missing parameters are checked together in storeTask.
  	     if(tSource==null) cliFailure.missingParameter(new CliParameter("s", "source"));
	 }

	 private void removeTask() throws SQLException, CliException{
		 // Force mode deletes group relations, terms and task events before the task itself, so no
		 // rows still point at the removed name.
		 if(force!=null) {
			 // matches on a literal pattern means the argument must be exactly "YES".
			 if( force.matches("YES") ){
				SesamLogger.getInstance().info("using Force Mode");
				SesamLogger.getInstance().info("delete all taskgrouprelations and taskevents who still use this task");
				cliDataAccess.removeTaskGroupRelationByTask(tTask);
				cliDataAccess.removeTermsByTask(tTask);
				cliDataAccess.removeTaskEventsByTask(tTask);
				cliDataAccess.removeTaskByName(tTask);
			 }
			 else{
				 cliFailure.invalidArgumentForParameter("-F", force,
						 				 "YES");
				 cliFailure.checkErrorStatus();
			 }
		 }
		 else{
			 // Without force, removal is refused if any task group or task event still uses the
			 // task or if the task does not exist.
			 final String[] grpNames = cliDataAccess.getGrpNamesFromTaskGroupRelations(tTask);
			 if(grpNames.length >0) cliFailure.stillInUse(tTask, grpNames);
			 cliFailure.checkErrorStatus();
			 // A null events result is treated as no events.
			 final TaskEvent[] taskEvents = cliDataAccess.getTaskEventsWithTask(tTask);
			 if(taskEvents!=null && taskEvents.length > 0) cliFailure.stillInUse(tTask, taskEvents);
			 if(cliDataAccess.getTask(tTask)==null) cliFailure.notExists(tTask);
			 cliFailure.checkErrorStatus();
			 cliDataAccess.removeTaskByName(tTask);
		 }
	}

	 private void setDefaults(){
		 // Defaults apply only to add; on update, fields the user did not give stay as they were
		 // in task.
		 if(action == 0){
			 task.setBackupType("Path");
			 task.setPrepost("nnnn");
			 task.setRPrepost("nnnn");
		 }
		 // The name is set for every action, and update and insert use it to identify the row.
		 task.setTask(tTask);
	 }

	 private void storeTask() throws SQLException, CliException{
		 cliFailure.checkErrorStatus();
		 // Action 1 updates and any other action inserts; a false result means not found for an
		 // update, or already present for an insert.
		 if(1==action){
			 if(!cliDataAccess.updateTask(task)) cliFailure.notExists(tTask);
		 }else{
			 if(!cliDataAccess.insertTask(task)) cliFailure.alreadyExists(tTask);
		 }
		 // Checked again so a failed write is reported through cliFailure.
		 cliFailure.checkErrorStatus();
	 }

	 /**
	  * Lists the option letters that parseTask accepts, followed by the remove option.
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
	  * Prints a sample add command that selects the client by name with -c and sets only the
	  * source.
	  */
	 private void printExample() {
		 System.out.println("Example:");
		 System.out.println("");
		 System.out.println("sm_cli add task minus_ini -c minus -s C:/programme/sepsesam/var/ini");
	 }
}
