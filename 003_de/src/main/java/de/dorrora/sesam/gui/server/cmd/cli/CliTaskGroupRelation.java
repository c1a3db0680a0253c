/*
 * Runs the command-line actions for links between a task and a task group: add, modify, delete,
 * list and help. handleTaskGroupRelation picks the action from a numeric code. For add, modify and
 * delete it takes the task group name from the current getopt argument and stores it in a
 * TaskGroupRelation. It then hands over to parseTaskGroupRelation, which reads -j and -n and ends
 * with one insert, update or remove call on the relations handler. The name, relation, task and
 * order live in instance fields and persist between calls, while list and help use none of them.
 */
package de.dorrora.sesam.gui.server.cmd.cli;

import de.dorrora.sesam.gui.PrintfFormat;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.server.db.TaskGroupRelationsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupsHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;

import gnu.getopt.Getopt;

public class CliTaskGroupRelation
{
    /**
     * Task group name taken from the object argument; once it is set, a later modify or delete on
     * this instance is reported as a second object name, and a later add does nothing.
     */
    private String name;
    private String currentString = null;
    private TaskGroupRelationsHandler taskGroupRelationsHandler;
    private TaskGroupsHandler taskGroupsHandler;
	private TasksHandler tasksHandler;
    /**
     * Relation being built: created lazily for add and modify, replaced for delete, then given
     * group, task and order before the DB call.
     */
    private TaskGroupRelation taskGroupRelation;
    /**
     * Holds the first -n value seen, because the field is only filled while it is still null, so a
     * repeated -n keeps the earlier order.
     */
    private String tgrTaskOrder;
    /**
     * Holds the first -j value seen, under the same only-while-null rule as tgrTaskOrder.
     */
    private String tgrTask;
    /**
     * Assigned on each handleTaskGroupRelation call; all output and error reporting in this class
     * goes through it, so the private helpers only work after that call.
     */
    CliServer cliServer = null;
    
    /**
     * handleTaskGroupRelation()
     * 
     * Handles all actions which reference <i>taskgroup relations</i>
     * 
     * @throws Exception
     */
    protected void handleTaskGroupRelation(int action, Getopt argParser,
            CliServer cliServer) throws Exception
    {
    	// Must come before anything else, since the next line and every helper write through this
    	// field.
    	this.cliServer = cliServer;
        this.taskGroupRelationsHandler = new TaskGroupRelationsHandler();
        this.cliServer.logParameter("object 'taskgrouprelation'");

        // Action codes: 0 add, 1 modify, 2 delete, 3 list, 4 help; any other code does nothing.
        switch (action)
        {
            // ADD
            case 0: // "add"
                taskGroupsHandler = new TaskGroupsHandler();
                if (taskGroupRelation == null)
                {
                    taskGroupRelation = new TaskGroupRelation();
                }
                if (name == null)
                {
                    currentString = argParser.getOptarg();
                    name = new String(currentString);
                    // Only add checks that the task group exists; modify and delete rely on the
                    // result of the update or remove call instead.
                    if(taskGroupsHandler.getTaskGroup(name) == null) {
                    	this.cliServer.fatalError("[ADD TASK_GROUP_RELATION] Taskgroup \"" + name + "\" not found");
                    }
                    this.cliServer.logParameter(" with name '" + name + "' and options ");
                    taskGroupRelation.setGrpName(name);
                    // Neither flag is set, so parsing ends with insertTaskGroupRelation.
                    parseTaskGroupRelation(argParser, false, false);
                }
                break;

            // MODIFY
            case 1: // "modify"
                if (name == null)
                {
                    taskGroupsHandler = new TaskGroupsHandler();
                    if (taskGroupRelation == null)
                    {
                        taskGroupRelation = new TaskGroupRelation();
                    }
                    taskGroupRelationsHandler = new TaskGroupRelationsHandler();
                    currentString = argParser.getOptarg();
                    name = new String(currentString);
                    taskGroupRelation.setGrpName(name);
                    this.cliServer.logParameter(" with name '" + name + "' and options ");
                    // modify=true makes parsing end with updateTaskGroupRelation.
                    parseTaskGroupRelation(argParser, true, false);
                }
                else
                {
                    this.cliServer.fatalError("found two object names \"" + name + "\"");
                }
                break;

            // DELETE
            case 2: // "delete"
                if (name == null)
                {
                    currentString = argParser.getOptarg();
                    taskGroupRelation = new TaskGroupRelation();
                    taskGroupRelationsHandler = new TaskGroupRelationsHandler();
                    name = new String(currentString);
                    taskGroupRelation.setGrpName(name);
                    this.cliServer.logParameter(" with name '" + name + "'");
                    // remove=true makes parsing end with removeTaskGroupRelation; a new relation
                    // object is built here rather than reusing an earlier one.
                    parseTaskGroupRelation(argParser, false, true);
                }
                else
                {
                    this.cliServer.fatalError("found two object names \"" + name + "\"");
                }
                break;

            // LIST
            case 3: // "list"
                taskGroupRelationsHandler = new TaskGroupRelationsHandler();
                // getData is cast to TaskGroupRelation[], so the handler's result must carry an
                // array of exactly that type.
                TaskGroupRelation[] taskGroupRelations = (TaskGroupRelation[]) taskGroupRelationsHandler
                        .getAllTaskGroupRelations().getData();
                this.cliServer.println("list taskGroupRelation entries");
                // Each column is left-justified and padded to 20 characters, e.g. task "backup"
                // prints as "backup" plus 14 spaces, so values up to 20 characters line up under
                // the headers.
                this.cliServer.println((new PrintfFormat("%-20s").sprintf("Task"))
                        + (new PrintfFormat("%-20s").sprintf("TaskGroup")));
                this.cliServer.println("==================================================");
                for (int i = 0; i < taskGroupRelations.length; i++)
                {
                    this.cliServer.println((new PrintfFormat("%-20s").sprintf(taskGroupRelations[i]
                            .getTask()))
                            + (new PrintfFormat("%-20s")
                                    .sprintf(taskGroupRelations[i].getGrpName())));
                }
                this.cliServer.println("==================================================");
                break;

            // USAGE
            case 4: // "usage/help"
                printUsageAddTaskGroupRelation();
                break;

            default:
                break;
        }
    }

    /**
     * parseTaskGroupRelation()
     * 
     * parses the parameters for adding, modifying and deleting taskgroup relations.
     * 
     * @throws Exception
     */
    private void parseTaskGroupRelation(Getopt argParser, 
            boolean modify, boolean remove) throws Exception
    {
        int getopt;
        // modify and remove choose mutually exclusive DB calls at the end, so passing both is
        // reported as an internal error.
        if (modify && remove)
        {
            this.cliServer.fatalError("internal error - use either modify = true or remove = true, not both");
        }
        // With gnu.getopt, the leading '-' makes getopt return 1 for each non-option word, and the
        // ':' makes it return ':' when an option's value is missing; -j, -G and -n take a value.
        argParser.setOptstring("-:j:G:n:hH?");

        // getopt returns -1 once the arguments are used up; getOptarg holds the value of the
        // option just returned, or the word itself for code 1.
        while ((getopt = argParser.getopt()) != -1)
        {
            String currentString = argParser.getOptarg();
            char c = (char) getopt;

            switch (c)
            {
                // Code 1 means a second plain word after the object name already consumed.
                case 1:
                    this.cliServer.fatalError("2 arguments found - try <action> taskgrouprelation -G, -j without <object> name");
                    // falls through to the -j handling

                case 'j':
                    // The task must exist according to TasksHandler before it is stored on the
                    // relation.
                    if (tgrTask == null)
                    {
                    	tgrTask = new String(currentString);
                    }
                	tasksHandler = new TasksHandler();
                    if(tasksHandler.getTask(tgrTask) == null) {
                    	this.cliServer.fatalError("[TaskGroupRelation -j] \"" + tgrTask + "\" task not found");
                    }
                    taskGroupRelation.setTask(tgrTask);
                    this.cliServer.logParameter("j", tgrTask);
                    break;

                case 'n':
                    // The order text is not checked and is stored as given, e.g. "3".
                    if (tgrTaskOrder == null)
                    {
                    	tgrTaskOrder = new String(currentString);
                    }
                    taskGroupRelation.setTaskOrder(tgrTaskOrder);
                    this.cliServer.logParameter("n", tgrTaskOrder);
                    break;

                case 'h':
                case 'H':
                case '?':
                    printUsageAddTaskGroupRelation();
                    break;

                // getOptopt names the option whose value was missing, e.g. "-n" given as the last
                // word.
                case ':':
                    this.cliServer.fatalError("[TaskGroupRelation -" + (char) argParser.getOptopt() + "] value missing");
                    break;

                // -G and any other returned code are accepted and ignored.
                default:
                    break;
            }
        }
        // after the parsing process we check whether all required parameters
        // are set
        if (tgrTask == null)
        {
            this.cliServer.fatalError("[TASGGROUPRELATION]" + " required Parameter -j not set");
        }

        // Each handler call returns an object whose getFlag() is false on failure; the messages
        // read a failure as a missing row for update and remove and as a duplicate for insert.
        if (modify)
        {
            if (!taskGroupRelationsHandler.updateTaskGroupRelation(taskGroupRelation).getFlag())
            {
                this.cliServer.fatalError("[TASK_GROUP_RELATION] name (taskgrp:" + name 
                        + " task:" + tgrTask + ") not exists");
            }
        }
        else if (remove)
        {
            if (!taskGroupRelationsHandler.removeTaskGroupRelation(taskGroupRelation).getFlag())
            {
                this.cliServer.fatalError("[TASK_GROUP_RELATION] name (taskgrp=" + name
                        + " task=" + tgrTask + ") not exists");
            }
        }
        else if (!taskGroupRelationsHandler.insertTaskGroupRelation(taskGroupRelation).getFlag())
        {
            this.cliServer.fatalError("[TASK_GROUP_RELATION] taskgrp \"" + name
                    + "\" and task \"" + tgrTask + "\" already in DB");
        }
    }

    /**
     * printUsageAddTaskGroupRelation()
     * 
     * prints help information for adding taskgroup relations
     */
    private void printUsageAddTaskGroupRelation()
    {
        this.cliServer.println("\n*** ADD TaskGroup Parameter ***\n");
        this.cliServer.println("ADD TaskGroupRelation taskgroup -j task -n task_order");
        this.cliServer.println("-j   task");
        this.cliServer.println("-n   taskOrder");
    }
}
