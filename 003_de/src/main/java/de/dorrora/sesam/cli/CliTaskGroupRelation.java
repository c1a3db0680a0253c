/*
 * Handles the command-line add, modify, remove, list and help actions for the link between a task
 * group and a task, chosen by an action code. For add and modify, the current option argument is
 * taken as the task group name and checked to exist. The remaining options are then parsed from
 * the same Getopt into a TaskGroupRelation, and storeData writes it through LocalDBConns as an
 * insert or an update. Problems are recorded on cliFailure and acted on at fixed checkErrorStatus
 * calls. The name and relation fields stay on the instance between calls.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliTaskGroupRelation extends CliData {

    /**
     * Task group name taken from the option argument. Once it is set, a later add call does
     * nothing, while modify or remove calls report two arguments for the object.
     */
    private String name;
    private String currentString = null;
    private TaskGroupRelation taskGroupRelation;
    /**
     * Raw -n value, kept as text and checked to hold only digits before it is put on the relation.
     */
    private String tgrTaskOrder;
    /**
     * Task name from -j, also used in error messages. Only the first -j value is kept, so a
     * repeated -j reuses it.
     */
    private String tgrTask;
    /**
     * Action code of the current call. storeData reads it to choose update (1) or insert (any
     * other code).
     */
    int action;

    public CliTaskGroupRelation(LocalDBConns cliDataAccess,
            CliFailure cliFailure) {
        super(cliDataAccess, cliFailure, "TaskGroupRelation");
    }

    public CliTaskGroupRelation(LocalDBConns cliDataAccess) {
        super(cliDataAccess, "TaskGroupRelation");
    }

    /**
     * Dispatches on action: 0 adds, 1 modifies, 2 removes, 3 lists every relation, 4 prints help,
     * and other codes do nothing. getOptarg must return the task group name of the option just
     * parsed by the caller.
     */
    protected void handleTaskGroupRelation(int action, Getopt argParser, CliMain cliServer) throws Exception {
        cliMain = cliServer;
        this.action = action;

        switch (action) {
            case 0:
                if (taskGroupRelation == null) {
                    taskGroupRelation = new TaskGroupRelation();
                }
                if (name == null) {

                    currentString = argParser.getOptarg();
                    name = new String(currentString);

                    // Prüfen ob Taskgroup vorhanden
                    if (cliDataAccess.getTaskGroup(name) == null) {
                        cliFailure.notExists("taskgroup", name);
                    }

                    // The group name goes onto the relation before parsing, because parsing fills
                    // the rest of the same object.
                    setDefaults();
                    parseTaskGroupRelation(argParser, false);

                    // Only adding demands -j, so a modify may supply just -n.
                    checkParameter();

                    storeData();
                }
                break;
            case 1:
                if (name == null) {
                    if (taskGroupRelation == null) {
                        taskGroupRelation = new TaskGroupRelation();
                    }
                    currentString = argParser.getOptarg();
                    name = new String(currentString);

                    // Prüfen ob Taskgroup vorhanden
                    if (null == cliDataAccess.getTaskGroup(name)) {
                        cliFailure.notExists("taskgroup", name);
                    }

                    setDefaults();
                    parseTaskGroupRelation(argParser, true);

                    storeData();
                } else {
                    cliFailure.twoArgumentsForCliObject(name);
                }

                break;
            case 2:
                if (name == null) {
                    currentString = argParser.getOptarg();
                    // Remove builds a fresh relation with only the group name set and parses no
                    // further options, so tgrTask in the message below holds whatever an earlier
                    // parse left.
                    taskGroupRelation = new TaskGroupRelation();
                    name = new String(currentString);
                    taskGroupRelation.setGrpName(name);

                    // Acts on errors recorded earlier in the same command line before the delete
                    // is attempted.
                    cliFailure.checkErrorStatus();

                    // Löschen, Fehler falls nicht vorhanden
                    if (!cliDataAccess.removeTaskGroupRelation(taskGroupRelation)) {
                        cliFailure.addError("[TASK_GROUP_RELATION] name (taskgrp=" + name + " task=" + tgrTask + ") not exists");
                    }

                    cliFailure.checkErrorStatus();
                } else {
                    cliFailure.twoArgumentsForCliObject(name);
                }
                break;
            case 3:

                TaskGroupRelation[] taskGroupRelations = cliDataAccess.getAllTaskGroupRelations();

                // An empty table prints a message and skips ListObject, so no list options are
                // parsed in that case.
                if (taskGroupRelations.length == 0) {
                    System.out.println("No taskGroupRelations in DB");
                    break;
                }

                // ListObject consumes the list options from the same parser. Each relation is
                // flattened to tab-separated key=value text, which ListObject then reformats.
                ListObject listObject = new ListObject(argParser, "task_group_relations");
                for (int i = 0; i < taskGroupRelations.length; i++) {
                    String row = taskGroupRelations[i].toString('\t', '=');
                    listObject.printObject(row);
                }
                break;
            case 4:
                // helpfile comes from CliData and picks the shared help text over the short usage
                // below.
                if (helpfile) {
                    CliHelp.printHelp("taskgrouprelation");
                } else {
                    printUsageAddTaskGroupRelation();
                }
                break;
            default:
                break;
        }

    }

    private void setDefaults() {

        taskGroupRelation.setGrpName(name);

    }

    private void parseTaskGroupRelation(Getopt argParser, boolean modify) throws Exception {

        // The leading '-' makes Getopt return stray non-option words in order as code 1. The ':'
        // right after it makes a missing option argument come back as ':' instead of '?'. -G is
        // accepted but has no case below, so it has no effect.
        argParser.setOptstring("-:j:G:n:");

        int c;
        String currentString;

        while ((c = argParser.getopt()) != -1) {
            currentString = argParser.getOptarg();
            switch (c) {

                // Code 1 is a bare word after an option's argument; for example -n 2 3 delivers 3
                // here.
                case 1:
                    // String:"-p -i 2" etc...
                    cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
                    cliFailure.checkErrorStatus();
                    break;

                case ':':
                case '?':
                    // -i, ohne argument
                    cliFailure.invalidParameter((char) argParser.getOptopt());
                    cliFailure.checkErrorStatus();
                    break;

                case 'j':
                    if (tgrTask == null) {
                        tgrTask = new String(currentString);
                    }
                    if (cliDataAccess.getTask(tgrTask) == null) {
                        cliFailure.notExists("Task", tgrTask);
                    }
                    taskGroupRelation.setTask(tgrTask);
                    break;

                case 'n':
                    if (tgrTaskOrder == null) {
                        tgrTaskOrder = new String(currentString);
                    }
                    // The pattern also accepts an empty value. For example -n 10 passes and -n 1a
                    // is reported. The value is set on the relation either way, leaving it to the
                    // error status checked in storeData.
                    if (!tgrTaskOrder.matches("[0-9]*")) {
                        cliFailure.invalidArgumentForParameter("n",
                                "task order",
                                "numbers [0-9]");
                    }
                    taskGroupRelation.setTaskOrder(tgrTaskOrder);
                    break;

            }

        }

    }

    private void checkParameter() throws CliException {

        // Only -j is mandatory; the task order may be left unset.
        if (tgrTask == null)
        {
            cliFailure.missingParameter(new CliParameter("j", "task"));
        }

    }

    /**
     * The error status is checked before the write, so parse errors are acted on before the
     * database call, and again after it, so a failed write is acted on at once.
     */
    private void storeData() throws CliException, SQLException {
        cliFailure.checkErrorStatus();

        if (action == 1) {
            // Update

            if (!cliDataAccess.updateTaskGroupRelation(taskGroupRelation)) {
                cliFailure.addError("[TASK_GROUP_RELATION] name (taskgrp:" + name
                        + " task:" + tgrTask + ") not exists");
            }
        } else {
            // Insert

            if (!cliDataAccess.insertTaskGroupRelation(taskGroupRelation)) {
                cliFailure.addError("[TASK_GROUP_RELATION] taskgrp \""
                        + name + "\" and task \"" + tgrTask + "\" already in DB");
            }
        }
        cliFailure.checkErrorStatus();
    }

    /**
     * Short usage shown when no help file is used.
     */
    private void printUsageAddTaskGroupRelation() {

        System.out.println("\n*** ADD TaskGroup Parameter ***\n");
        System.out.println("ADD TaskGroupRelation taskgroup -j task -n task_order");

        System.out.println("-j   task");
        System.out.println("-n   taskOrder");
    }

}
