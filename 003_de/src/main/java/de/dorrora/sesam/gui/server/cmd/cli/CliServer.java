/*
 * Runs one command line for the backup administration tool and returns its text output instead of
 * printing it, unless called with server set. GNU Getopt walks the arguments: option letters set
 * the log level, turn on interactive mode or print usage, and the first non-option word picks an
 * action. That action reads the object word and, except for list and help, the object name. It
 * then hands the same parser to that object's handler with a code: 0 add, 1 modify, 2 remove, 3
 * list, 4 help. Handlers write back through println and logParameter, and report errors through
 * fatalError, which throws.
 */
package de.dorrora.sesam.gui.server.cmd.cli;

import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

public class CliServer {
	private static SesamLogger sesamLogger = SesamLogger
			.getInstanceWithoutFileLog();
	String objectName;
	/**
	 * One Getopt is shared with every handler, so a handler keeps consuming the argument list from
	 * where the action dispatch stopped.
	 */
	private Getopt argParser = null;
	private String currentString = null;
	protected boolean interactiveMode = false;
	/**
	 * Echo of the parsed command, built by logParameter and appended to the result after the
	 * client output; fatalError discards it.
	 */
	private StringBuffer parameterLogger;
	/**
	 * Text returned to the caller, filled line by line by println from this class and from the
	 * handlers.
	 */
	private StringBuffer clientLog;

	/**
	 * Static, but initialiseCli replaces them on every runCli call, so state a handler keeps, such
	 * as CliTask's object name, starts fresh for each command line.
	 */
	private static CliClient cliClient = null;
	private static CliTask cliTask = null;
	private static CliTaskGroup cliTaskGroup = null;
	private static CliTaskEvent cliTaskEvent = null;
	private static CliTaskGroupRelation cliTaskGroupRelation = null;
	private static CliSchedule cliSchedule = null;
	private static CliLocations cliLocations = null;

	/**
	 * Standalone entry point: server is true, so the collected output is printed; failures that
	 * escape runCli are only logged.
	 */
	public static void main(String[] args) {
		try {
			new CliServer().runCli(args, true);
		} catch (Exception e) {
			sesamLogger.fatal("[CLI Exception] " + e.getMessage());
		}
	}

	/**
	 * initialiseCli must run before parsing because it creates the buffers that println and
	 * logParameter append to. The returned text is clientLog, followed by parameterLogger on
	 * success; after an error it is clientLog only.
	 */
	public String runCli(String[] args, boolean server) {
		initialiseCli();
		String retVal = null;

		String action = new String();
		LongOpt[] longopt = new LongOpt[1];
		longopt[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h');
		// The leading '-' makes getopt return each non-option word as code 1 with its text in
		// getOptarg, so the action word arrives in case 1.
		argParser = new Getopt("CLI", args, "-:v:V:ihH?", longopt);
		sesamLogger.info("CLI executing");
		int getopt;
		while ((getopt = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (getopt) {
			// Returning from a handler resumes this loop on the same parser; a handler that reads
			// to the end, as CliTask does, ends the loop too.
			case 1:
				// non-option argument: the action
				action = currentString;
				try {
					if (CliAction.isHelp(action))
						objectHelp();
					else if (CliAction.isAdd(action))
						objectAdd();
					else if (CliAction.isRemove(action))
						objectRemove();
					else if (CliAction.isModify(action))
						objectModify();
					else if (CliAction.isList(action))
						objectList();
					else
						fatalError("Action not supported");
				} catch (Exception e) {
					// When the exception came from fatalError, parameterLogger has just been
					// emptied, so only a blank line is added; other exceptions leave the echo in
					// the output.
					sesamLogger.fatal(e.getMessage());
					println(parameterLogger.toString());
					retVal = new String(clientLog.toString());
					return retVal;
				}
				break;

			case 'v':
			case 'V':
				sesamLogger.info("set loglevel: " + currentString);
				sesamLogger.setLevel(currentString);
				break;
			case 'i':
				interactiveMode = true;
				sesamLogger.info("use interactiveMode");
				break;

			case 'h':
			case 'H':
			case '?':
				logParameter("Use HELP for CLI");
				printUsage();
				break;
			}
		}
		// Reached when getopt returns -1, that is, all arguments are consumed.
		sesamLogger.info(parameterLogger.toString());
		retVal = new String(clientLog.toString());
		retVal = retVal + new String(parameterLogger.toString());
		if (server)
			System.out.println(retVal);
		return retVal;
	}

	/**
	 * Creates new handlers and empty buffers, so nothing from an earlier runCli call carries over.
	 */
	private void initialiseCli() {
		cliClient = new CliClient();
		cliTask = new CliTask();
		cliTaskGroup = new CliTaskGroup();
		cliTaskGroupRelation = new CliTaskGroupRelation();
		cliSchedule = new CliSchedule();
		cliTaskEvent = new CliTaskEvent();
		cliLocations = new CliLocations();
		parameterLogger = new StringBuffer();
		clientLog = new StringBuffer();
	}

	/**
	 * Reads only the object word; list takes no name, so the handler gets the parser positioned
	 * right after the object.
	 */
	private void objectList() throws Exception {
		parameterLogger.append("CLI: Use list for ");
		argParser.getopt();
		currentString = argParser.getOptarg();
		if (CliObj.isClient(currentString))
			cliClient.handleClient(3, argParser, this);
		else if (CliObj.isTask(currentString))
			cliTask.handleTask(3, argParser, this);
		else if (CliObj.isTaskGroup(currentString))
			cliTaskGroup.handleTaskGroup(3, argParser, this);
		else if (CliObj.isTaskGroupRelation(currentString))
			cliTaskGroupRelation.handleTaskGroupRelation(3, argParser, this);
		else if (CliObj.isSchedule(currentString))
			cliSchedule.handleSchedule(3, argParser, this);
		else if (CliObj.isTaskEvent(currentString))
			cliTaskEvent.handleTaskEvent(3, argParser, this);
		else if (CliObj.isLocation(currentString))
			cliLocations.handleLocation(3, argParser, this);
		else
			fatalError("No valid object given for list");
	}

	private void objectModify() throws Exception {
		parameterLogger.append("CLI: Use modify for ");
		argParser.getopt();
		currentString = argParser.getOptarg();
		// The second getopt reads the object name; the handler later takes the name from
		// getOptarg, so nothing may advance the parser in between.
		argParser.getopt();
		if (argParser.getOptarg() == null)
			fatalError("name for object \"" + currentString + "\" not given");

		if (CliObj.isClient(currentString))
			cliClient.handleClient(1, argParser, this);
		else if (CliObj.isTask(currentString))
			cliTask.handleTask(1, argParser, this);
		else if (CliObj.isTaskGroup(currentString))
			cliTaskGroup.handleTaskGroup(1, argParser, this);
		else if (CliObj.isTaskGroupRelation(currentString))
			cliTaskGroupRelation.handleTaskGroupRelation(1, argParser, this);
		else if (CliObj.isSchedule(currentString))
			cliSchedule.handleSchedule(1, argParser, this);
		else if (CliObj.isTaskEvent(currentString))
			cliTaskEvent.handleTaskEvent(1, argParser, this);
		else if (CliObj.isLocation(currentString))
			cliLocations.handleLocation(1, argParser, this);
		else
			fatalError("No valid object given for modify");
	}

	private void objectRemove() throws Exception {
		parameterLogger.append("CLI: Use remove for ");
		argParser.getopt();
		currentString = argParser.getOptarg();
		argParser.getopt();
		if (argParser.getOptarg() == null)
			fatalError("name for object \"" + currentString + "\" not given");

		if (CliObj.isClient(currentString))
			cliClient.handleClient(2, argParser, this);
		else if (CliObj.isTask(currentString))
			cliTask.handleTask(2, argParser, this);
		else if (CliObj.isTaskGroup(currentString))
			cliTaskGroup.handleTaskGroup(2, argParser, this);
		else if (CliObj.isTaskGroupRelation(currentString))
			cliTaskGroupRelation.handleTaskGroupRelation(2, argParser, this);
		else if (CliObj.isSchedule(currentString))
			cliSchedule.handleSchedule(2, argParser, this);
		else if (CliObj.isTaskEvent(currentString))
			cliTaskEvent.handleTaskEvent(2, argParser, this);
		else if (CliObj.isLocation(currentString))
			cliLocations.handleLocation(2, argParser, this);
		else
			fatalError("No valid object given for remove");
	}

	/**
	 * Example "CLI add task backuphost_etc -c backuphost.example -s /etc": the first getopt yields
	 * "task", the second "backuphost_etc". CliTask then reads the name from getOptarg and parses
	 * -c and -s itself.
	 */
	private void objectAdd() throws Exception {
		parameterLogger.append("CLI: Use add for ");
		argParser.getopt();
		currentString = argParser.getOptarg();
		argParser.getopt();

		if (argParser.getOptarg() == null)
			fatalError("name for object \"" + currentString + "\" not given");

		if (CliObj.isClient(currentString))
			cliClient.handleClient(0, argParser, this);
		else if (CliObj.isTask(currentString))
			cliTask.handleTask(0, argParser, this);
		else if (CliObj.isTaskGroup(currentString))
			cliTaskGroup.handleTaskGroup(0, argParser, this);
		else if (CliObj.isTaskGroupRelation(currentString))
			cliTaskGroupRelation.handleTaskGroupRelation(0, argParser, this);
		else if (CliObj.isSchedule(currentString))
			cliSchedule.handleSchedule(0, argParser, this);
		else if (CliObj.isTaskEvent(currentString))
			cliTaskEvent.handleTaskEvent(0, argParser, this);
		else if (CliObj.isLocation(currentString))
			cliLocations.handleLocation(0, argParser, this);
		else
			fatalError("No valid object given for add");
	}

	/**
	 * With no object word after help, getOptarg is null and the general usage text is written
	 * instead of an object's option list.
	 */
	private void objectHelp() throws Exception {
		parameterLogger.append("CLI: Use help for ");
		argParser.getopt();
		currentString = argParser.getOptarg();
		if (currentString == null) {
			printUsage();
			return;
		}

		if (CliObj.isClient(currentString))
			cliClient.handleClient(4, argParser, this);
		else if (CliObj.isTask(currentString))
			cliTask.handleTask(4, argParser, this);
		else if (CliObj.isTaskGroup(currentString))
			cliTaskGroup.handleTaskGroup(4, argParser, this);
		else if (CliObj.isTaskGroupRelation(currentString))
			cliTaskGroupRelation.handleTaskGroupRelation(4, argParser, this);
		else if (CliObj.isSchedule(currentString))
			cliSchedule.handleSchedule(4, argParser, this);
		else if (CliObj.isTaskEvent(currentString))
			cliTaskEvent.handleTaskEvent(4, argParser, this);
		else if (CliObj.isLocation(currentString))
			cliLocations.handleLocation(4, argParser, this);
		else
			fatalError("No valid object given for help");
	}

	/**
	 * Writes into clientLog through println, so the usage text becomes part of the returned output
	 * rather than going to the console directly.
	 */
	private void printUsage() {
		try {
			println("\n\n");
			println("Usage: CLI <parameters> <command> <object> <options>");
			println("");
			println("Parameters:");
			println("  -v <loglevel>       Loglevel");
			println("");
			println("Commands:");
			println("  add");
			println("  modify");
			println("  remove");
			println("  help");
			println("  list");
			println("");
			println("Objects:");
			println("  client");
			println("  task");
			println("  taskgroup");
			println("  schedule");
			println("  taskEvent");
			println("  taskGroupRelation");
			println("  location");
			println("");
			println("Example:");
			println("CLI -v 2 add task backuphost_etc -c backuphost.example -s /etc");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resetting parameterLogger before throwing keeps the partial command echo out of the result.
	 * The message, suffixed with " -> cancel process", is both written to the output and carried
	 * by the CliException that runCli catches.
	 */
	protected void fatalError(String message) throws CliException {
		parameterLogger = new StringBuffer();
		String error = new String(message + " -> cancel process");
		println(error);
		throw new CliException(error);
	}

	public static String getDescription() {
		return "Command Line Interface";
	}

	/**
	 * Example: ("s", "/etc") appends  -s "/etc" to the command echo.
	 */
	protected void logParameter(String parameter, String argument) {
		parameterLogger.append(" -" + parameter + " \"" + argument + "\"");
	}

	protected void logParameter(String text) {
		parameterLogger.append(text);
	}

	protected void println(String text) {
		clientLog.append(text + "\n");
	}
}
