/*
 * Handles the command-line actions for task groups: add (0), modify (1), remove (2), list (3) and
 * usage (4), selected by the action code given to handleTaskGroup. For add, modify and remove it
 * first advances the parser one step to read the group name, and add and modify reject names over
 * the length limit. parseTaskGroup then applies the -i text and -P prepost options to the shared
 * TaskGroup and inserts or updates it. The name is kept in a field, so a second name on the same
 * instance is reported as an error.
 */
package de.dorrora.sesam.gui.server.cmd.cli;

import de.dorrora.sesam.gui.PrintfFormat;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.server.db.TaskGroupsChecker;
import de.dorrora.sesam.gui.server.db.TaskGroupsHandler;

import gnu.getopt.Getopt;

public class CliTaskGroup {

	// VARIABLEN START

	private String name;

	private String currentString = null;

	private TaskGroupsHandler taskGroupsHandler;

	private TaskGroup taskGroup;

	private String tgText;
	private String tgPrepost;

	private CliServer cliServer = null;

	// VARIABLEN END

	// ***************************************** OPTIONS GETOPT
	// *****************************************//

	protected void handleTaskGroup(int action, Getopt argParser, CliServer cliServer) throws Exception {
		this.cliServer = cliServer;
		// A fresh handler on every call, used by the case branches and by parseTaskGroup.
		taskGroupsHandler = new TaskGroupsHandler();
		cliServer.logParameter("object 'taskgroup'");
		switch (action) {
		case 0:
			if (taskGroup == null)
				taskGroup = new TaskGroup();

			if (name != null) {
				cliServer.fatalError("found two object names \"" + name + "\"");
			} else {
				// The name is fetched by advancing the parser one step and reading that step's
				// argument.
				argParser.getopt();
				currentString = argParser.getOptarg();
				name = new String(currentString);
				cliServer.logParameter(" with name \"" + name + "\" and options ");
				// The checker returns true when the name is too long, and the error shows the
				// actual length next to the maximum.
				if (TaskGroupsChecker.checkMaxTaskGroupNameLength(name)) {
					cliServer.fatalError("clientname \"" + name + "\" too long (" + name.length() + ") - max. "
							+ TaskGroupsChecker.getMaxTaskGroupNameLength() + " chars");
				}
				parseTaskGroup(argParser, false);
			}
			break;
		case 1:
			if (taskGroup == null)
				taskGroup = new TaskGroup();

			if (name != null) {
				cliServer.fatalError("found two object names :" + name);
			} else {
				argParser.getopt();
				currentString = argParser.getOptarg();
				name = new String(currentString);
				cliServer.logParameter(" with name \"" + name + "\" and options ");
				if (TaskGroupsChecker.checkMaxTaskGroupNameLength(name)) {
					cliServer.fatalError("clientName too long (" + name.length() + ") - max. "
							+ TaskGroupsChecker.getMaxTaskGroupNameLength() + " chars");
				}
				parseTaskGroup(argParser, true);
			}
			break;
		case 2:
			if (name != null) {
				cliServer.fatalError("found two object names :" + name);
			} else {
				argParser.getopt();
				currentString = argParser.getOptarg();
				name = new String(currentString);
				// Removal is by group name; a false flag means no group of that name was removed.
				if (taskGroupsHandler.removeTaskGroupByName(name).getFlag() == false)
					cliServer.fatalError("TaskGroup not found in DB - no remove");
				cliServer.logParameter(" with name '" + name + "'");
			}
			break;
		case 3:
			taskGroupsHandler = new TaskGroupsHandler();

			// Lists group names only, each left-justified and padded to 20 characters.
			String[] output = (String[]) taskGroupsHandler.getTaskGroupNamesFromTaskGroups().getData();
			cliServer.println(new PrintfFormat("%-20s").sprintf("TaskGroup:"));
			cliServer.println("==========================================");
			for (int i = 0; i < output.length; i++) {
				cliServer.println(new PrintfFormat("%-20s").sprintf(output[i]));
			}
			cliServer.println("==========================================");

			break;
		case 4:
			printUsageAddTaskGroup();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the group name from the name field, reads -i and -P into taskGroup, then inserts it for
	 * add or updates it for modify.
	 */
	private void parseTaskGroup(Getopt argParser, boolean modify) throws Exception {
		int getopt;

		taskGroup.setGrpName(name);
		// Non-option words come back as code 1 and are reported as errors; only i and P take an
		// argument.
		argParser.setOptstring("-:i:P:hH?");
		while ((getopt = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();

			switch (getopt) {
			case 1:
				cliServer.fatalError("2 arguments are given for one parameter");
				break;

			case 'i':
				tgText = new String(currentString);
				taskGroup.setText(tgText);
				cliServer.logParameter("i", tgText);
				break;

			case 'P':
				tgPrepost = new String(currentString);
				taskGroup.setPrepost(tgPrepost);
				cliServer.logParameter("P", tgPrepost);
				break;

			case 'h': // help
			case 'H':
			case '?':
				printUsageAddTaskGroup();
				break;
			default:
				break;
			}
		}
		if (modify == false) {
			// A false insert flag is reported as the name already being in the database.
			if (taskGroupsHandler.insertTaskGroup(taskGroup).getFlag() == false)
				cliServer.fatalError("TaskGroup with the name: \"" + name + "\" already in db");
		} else {
			// A false update flag means no group of that name; an exception is reported together
			// with its message.
			try {
				if (taskGroupsHandler.updateTaskGroup(taskGroup).getFlag() == false)
					cliServer.fatalError("TaskGroup with name \"" + name + "\" not found in db");
			} catch (Exception e) {
				cliServer.fatalError("TaskGroup not exists - Exception: " + e.getMessage());
			}
		}

	}

	// ********************************************** HELPROUTINES
	// ********************************************//

	private void printUsageAddTaskGroup() {
		cliServer.println("\n*** TaskGroup Parameter ***\n");
		cliServer.println("-i   text");
		cliServer.println("-P   prepost");
	}

}
