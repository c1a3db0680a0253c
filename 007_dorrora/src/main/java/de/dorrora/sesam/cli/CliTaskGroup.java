/*
 * Carries out the sm_cli add, modify, remove, list and usage commands for task groups, chosen by
 * the action code given to handleTaskGroup. Add and modify take the group name from the positional
 * argument, read -i text and -P prepost into a TaskGroup, and write it through storeData. Remove
 * refuses a group that tasks still reference. Errors are collected on cliFailure and checked
 * before anything is written.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.db.TaskGroupsChecker;
import de.dorrora.sesam.gui.common.db.TasksChecker;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;

import gnu.getopt.Getopt;

import java.sql.SQLException;

/**
 * Handles all tasks for sm_cli regarding TaskGroups
 *
 */
public class CliTaskGroup extends CliData{

	/**
	 * Group name from the command line. A non-null value means this instance has already taken a
	 * name, so another name is reported as an extra argument.
	 */
	private String tgGrpName;
	private String currentString = null;
	private TaskGroup taskGroup;
	private String tgText;
	private String tgPrepost;
    /**
     * 0 add, 1 modify, 2 remove, 3 list, 4 usage; storeData updates for 1 and inserts for any
     * other value.
     */
    int action;

    public CliTaskGroup(LocalDBConns localDBConns, CliFailure cliFailure) {
    	super(localDBConns, cliFailure, "taskgroup");
    }

    public CliTaskGroup(LocalDBConns localDBConns) {
    	super(localDBConns, "taskgroup");
    }

    protected void handleTaskGroup(int action, Getopt argParser, CliMain cliServer) throws Exception {
        cliMain = cliServer;
        this.action = action;
        switch(action) {

	        case 0: // add
	            if(taskGroup == null) {
	                taskGroup = new TaskGroup();
	            }
	            if(tgGrpName == null) {
	                currentString = argParser.getOptarg();
	                tgGrpName = new String(currentString);
	    			// A true result means the name is longer than allowed. The error is recorded
	    			// here and acted on at the next status check.
	    			if(TaskGroupsChecker.checkMaxTaskGroupNameLength(tgGrpName)) {
	    				cliFailure.nameTooLong("TaskGroup", tgGrpName,
	    								TaskGroupsChecker.getMaxTaskGroupNameLength());
	    			}
	                setDefaults();
	                parseTaskGroup(argParser, false);
	                storeData();
	            }
	            else {
	                cliFailure.twoArgumentsForCliObject(tgGrpName);
	            }
	            break;
	        case 1: // modify
	            if(taskGroup == null) {
	                taskGroup = new TaskGroup();
	            }
	            if(tgGrpName == null) {
	                currentString = argParser.getOptarg();
	                tgGrpName = new String(currentString);
	                // Modify skips setDefaults and builds a TaskGroup holding only the name and
	                // the options given, which updateTaskGroup then writes.
	                taskGroup.setGrpName(tgGrpName);
	    			if(TaskGroupsChecker.checkMaxTaskGroupNameLength(tgGrpName)) {
	    				cliFailure.nameTooLong("TaskGroup", tgGrpName,
	    								TaskGroupsChecker.getMaxTaskGroupNameLength());
	    			}
	                parseTaskGroup(argParser, true);
	                storeData();
	            }
	            else {
	                cliFailure.twoArgumentsForCliObject(tgGrpName);
	            }
	            break;
	        case 2: // remove
	            if(tgGrpName == null) {
	                currentString = argParser.getOptarg();
	                tgGrpName = new String(currentString);
	                removeTaskGroup();
	            }
	            else {
	                cliFailure.twoArgumentsForCliObject(tgGrpName);
	            }
	            break;
	        case 3: // list
	            TaskGroup[] taskGroups = cliDataAccess.getTaskGroups();
	            if (taskGroups == null || taskGroups.length == 0){
	                System.out.println("No taskGroups in DB");
	            }
	            else {
	            	ListObject listObject = new ListObject(argParser, "task_groups", cliDataAccess);
	            	listObject.printObjects();
	            }
	            break;
	        case 4: // usage
				if(helpfile) {
					CliHelp.printHelp("taskgroup");
				} else {
		            printUsageAddTaskGroup();
		            printExample();
				}
				break;
			default:
				break;
        }
    }

    private void setDefaults(){
        taskGroup.setGrpName(tgGrpName);
    }

    private void removeTaskGroup() throws SQLException, CliException{
    	TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
    	taskGroupRelation.setGrpName(tgGrpName);

    	// Any task still linked to the group blocks removal: stillInUse records it, and the status
    	// check acts on it before the delete.
    	String[] tasks = cliDataAccess.getTasksFromTaskGroupRelations(tgGrpName);
    	if(tasks != null) {
    		cliFailure.stillInUse(tgGrpName, tasks);
    	}
    	cliFailure.checkErrorStatus();
    	// A false result from the delete is taken to mean the group does not exist.
    	if(!cliDataAccess.removeTaskGroupByName(tgGrpName)){
    		cliFailure.notExists("TaskGroup", tgGrpName);
    	}
    	cliFailure.checkErrorStatus();
    }

    private void parseTaskGroup(Getopt argParser, boolean modify) throws Exception {

        taskGroup.setGrpName(tgGrpName);
        // The leading '-' makes Getopt return stray non-option words in order as code 1, which the
        // loop reports as too many arguments.
        argParser.setOptstring("-:i:P:");

        int c;
        while ((c = argParser.getopt()) != -1) {
            currentString = argParser.getOptarg();
            switch (c) {
            case 'i':
                tgText = new String(currentString);
                taskGroup.setText(tgText);
                break;
            case 'P':
            	tgPrepost = new String(currentString);
    			// -P takes four y or n letters, for example yynn. An invalid value is reported but
    			// still set on the group, and the status check in storeData acts on the error.
    			if(!TasksChecker.checkPrePost(tgPrepost)){
    				cliFailure.invalidArgumentForParameter("P", "prepost", "[yn]{4} ('yynn', 'nyny')");
    			}
    			taskGroup.setPrepost(tgPrepost);
    			break;
            case 1: // non-option
            	cliFailure.tooManyArgumentsForOneParameter((char)argParser.getOptopt());
            	cliFailure.checkErrorStatus();
                break;
            case '?':
                cliFailure.invalidParameter((char)argParser.getOptopt());
                cliFailure.checkErrorStatus();
                break;
            }
        }
    }

    private void storeData() throws CliException, SQLException {
    	// Name and option errors recorded earlier are acted on here, before the database is
    	// touched. A false update result is reported as not existing, and a false insert result as
    	// already existing.
    	cliFailure.checkErrorStatus();

        if(action == 1) { // modify
        	if(!cliDataAccess.updateTaskGroup(taskGroup)){
        		cliFailure.notExists("TaskGroup", tgGrpName);
        	}
        }
        else {
        	if(!cliDataAccess.insertTaskGroup(taskGroup)){
        		cliFailure.alreadyExists(tgGrpName);
        	}
        }
    	cliFailure.checkErrorStatus();
    }

    private void printUsageAddTaskGroup() {
        System.out.println("\n*** TaskGroup Parameter ***\n");
        System.out.println("-i   text");
        System.out.println("-P   prepost");
        System.out.println("");
       }

    private void printExample() {
        System.out.println("\n*** Example: ***\n");
        System.out.println("sm_cli add taskgroup tg01 -i testgroup");
    }
}
