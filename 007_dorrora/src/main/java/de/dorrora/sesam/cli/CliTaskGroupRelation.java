/*
 * Runs the task-group-relation CLI command, dispatching on a numeric action code: 0 add, 1 update,
 * 2 remove, 3 list, 4 help. For add and update, the group name comes from the current option
 * argument and must exist. The remaining -j (task) and -n (order) options are parsed into one
 * TaskGroupRelation. storeData then inserts or updates it, using the action saved in the field.
 * Failures are gathered in cliFailure, and its error status is checked before and after each
 * database write.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliTaskGroupRelation extends CliData {

	/* Task-TaskGroup-Relation */
	private String name;
	private String currentString = null;
	/**
	 * Built lazily on the first add or update call and kept for later calls; remove always
	 * replaces it with a fresh instance.
	 */
	private TaskGroupRelation taskGroupRelation;

	private String tgrTaskOrder;
	private String tgrTask;
	/**
	 * Saved so storeData can tell an update (1) from an insert.
	 */
	int action;

	public CliTaskGroupRelation(LocalDBConns localDbWindow, CliFailure failure) {
		super(localDbWindow, failure, "TaskGroupRelation");

	}

	public CliTaskGroupRelation(LocalDBConns localDbWindow) {
		super(localDbWindow, "TaskGroupRelation");
	}

	protected void handleTaskGroupRelation(int action, Getopt gOpt, CliMain cliServer) throws Exception {
		this.cliMain = cliServer;
		this.action = action;

		switch (action) {
		case 0: // add
			if (taskGroupRelation == null) {
				taskGroupRelation = new TaskGroupRelation();
			}

			// name doubles as a once-only guard: after the first add on this instance, further add
			// calls do nothing, while update and remove report two arguments instead.
			if (name == null) {
				currentString = gOpt.getOptarg();
				name = new String(currentString);

				// check if the task group exists in db
				if (cliDataAccess.getTaskGroup(name) == null) {
					cliFailure.notExists("taskgroup", name);
				}

				// The group name must be on the relation before parsing adds the task and order.
				setDefaults();
				parseTaskGroupRelation(gOpt, false);
				// Only add requires -j; update goes straight to storeData without this check.
				checkParameter();

				storeData();

			}

			break;

		case 1: // update

			if (name == null) {

				if (taskGroupRelation == null) {
					taskGroupRelation = new TaskGroupRelation();
				}

				currentString = gOpt.getOptarg();
				name = new String(currentString);

				if (cliDataAccess.getTaskGroup(name) == null) {
					cliFailure.notExists("taskgroup", name);
				}

				setDefaults();
				parseTaskGroupRelation(gOpt, true);
				storeData();
			} else {
				cliFailure.twoArgumentsForCliObject(name);
			}
			break;

		case 2: // remove
			if (name == null) {
				currentString = gOpt.getOptarg();
				// Removal is keyed on the group name alone; no task is parsed on this path.
				taskGroupRelation = new TaskGroupRelation();
				name = new String(currentString);
				taskGroupRelation.setGrpName(name);
				cliFailure.checkErrorStatus();

				if (!cliDataAccess.removeTaskGroupRelation(taskGroupRelation)) {
					cliFailure.addError(
							"[TASK_GROUP_RELATION] name (taskgrp=" + name + " task=" + tgrTask + ") not exists");
				}
				cliFailure.checkErrorStatus();
			} else {
				cliFailure.twoArgumentsForCliObject(name);
			}
			break;

		case 3: // list
			// The list path parses no relation options; ListObject reads -d, -F, -C and -s from
			// the same Getopt and prints the task_group_relations table.
			TaskGroupRelation[] taskGroupRelations = cliDataAccess.getAllTaskGroupRelations();
			if (taskGroupRelations == null || taskGroupRelations.length == 0) {
				System.out.println("No taskGroupRelations in DB");
			} else {
				ListObject list = new ListObject(gOpt, "task_group_relations", cliDataAccess);
				list.printObjects();
			}
			break;

		case 4: // help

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

	// Setting default values for the current taskrelationgroup
	private void setDefaults() {

		taskGroupRelation.setGrpName(name);
	}

	// Parsing of the parameter of the current taskrelationgroup
	private void parseTaskGroupRelation(Getopt gOpt, boolean modify) throws Exception {

		// A leading '-' makes getopt return each non-option argument as code 1, which is reported
		// below as too many arguments for one parameter.
		gOpt.setOptstring("-:j:G:n:");
		int c;
		while ((c = gOpt.getopt()) != -1) {
			String currentString = gOpt.getOptarg();

			switch (c) {

			case 'j':

				// Only the first -j value is kept, but a repeated -j still re-checks that task and
				// sets it again.
				if (tgrTask == null) {
					tgrTask = new String(currentString);
				}
				// check if the task exists in db
				if (cliDataAccess.getTask(tgrTask) == null) {
					cliFailure.notExists("Task", tgrTask);
				}

				taskGroupRelation.setTask(tgrTask);
				break;

			case 'n':
				if (tgrTaskOrder == null) {
					tgrTaskOrder = new String(currentString);
				}

				// Digits only: "12" passes and "1a" is flagged; an empty value also passes because
				// of the '*'.
				if (!tgrTaskOrder.matches("[0-9]*")) {
					cliFailure.invalidArgumentForParameter("i", "task order", "numbers [0-9]");
				}

				taskGroupRelation.setTaskOrder(tgrTaskOrder);
				break;

			case 1:

				cliFailure.tooManyArgumentsForOneParameter((char) gOpt.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case ':':
			case '?':

				cliFailure.invalidParameter((char) gOpt.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			default:
				break;

			}
		}

	}

	// Checking if required parameters exists
	private void checkParameter() throws CliException {

		if (tgrTask == null) {
			cliFailure.missingParameter(new CliParameter("j", "task"));
		}

	}

	// Tries to store taskrelationgroup into database
	private void storeData() throws CliException, SQLException {

		cliFailure.checkErrorStatus();
		// Only add and update reach here, so every action other than 1 inserts.
		if (action == 1) {

			if (!cliDataAccess.updateTaskGroupRelation(taskGroupRelation)) {
				cliFailure.addError(
						"[TASK_GROUP_RELATION] name (taskgrp:" + name + " task:" + tgrTask + ") not exists");
			}
		} else {
			if (!cliDataAccess.insertTaskGroupRelation(taskGroupRelation)) {
				cliFailure.addError("[TASK_GROUP_RELATION] taskgrp \"" + name + "\" and task \"" + tgrTask
						+ "\" already in DB");
			}
		}
		cliFailure.checkErrorStatus();

	}

	private void printUsageAddTaskGroupRelation() {
		System.out.println("\n*** ADD TaskGroup Parameter ***\n");
		System.out.println("ADD TaskGroupRelation taskgroup -j task -n task_order");
		System.out.println("-j   task");
		System.out.println("-n   taskOrder");
	}

}
