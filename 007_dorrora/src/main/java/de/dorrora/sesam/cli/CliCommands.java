/*
 * Implements the command-line add, modify, delete, list and usage actions for stored commands,
 * keyed by command name. Options -c host, -u user name and -C command text fill both the c* fields
 * and the shared Command object. Add requires all three values, modify only validates what was
 * given, and both pass length limits and a host lookup before storeData inserts or updates the
 * row. Delete is refused while command events still reference the command.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.db.CommandChecker;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliCommands extends CliData {
	private String currentString = null;
	
	Command command = new Command();
	
	private String cName = null;
	private String cOwner = null;
	private String cType = null;
	private String cHost = null;
	private String cUserName = null;
	private String cCommand = null;
	
	private int action;

	public CliCommands(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "Command");
	}

	public CliCommands(LocalDBConns localDBConns) {
		super(localDBConns, "Command");
	}

	protected void handlecommand(int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;
		this.action = action;
		switch (action) {
		case 0: // add 
			currentString = argParser.getOptarg();
			cName = new String(currentString); // Set cName 
			command.setName(cName);
			
			// The default user name is the operating-system user running the CLI; parseParameter
			// sets it again, so a modify without -u also writes the current system user.
			setDefaults();
			parseParameter(argParser, false);
			
			checkNecessaryData();
			checkDBReference();

			storeData();
			break;

		case 1: // mod
			currentString = argParser.getOptarg();
			cName = new String(currentString); // Set cName
			command.setName(cName);

			parseParameter(argParser, true);
			checkDBReference();

			storeData();
			break;

		case 2: // del
			currentString = argParser.getOptarg();
			cName = new String(currentString); // Set cName
			command.setName(cName);
			command.setDelete(true);
			
			// Never delete as long as command events reference this command
			CommandEvent[] commandEvents = null;
			// A command still used by any command event is reported as in use, and
			// checkErrorStatus stops here before any existence check or delete.
			if ((commandEvents = cliDataAccess.getCommandEventByCommand(cName)) != null)
				cliFailure.stillInUse(cName, commandEvents);
			cliFailure.checkErrorStatus();

			if (cliDataAccess.getCommand(cName) == null)
				cliFailure.notExists(cName);
			cliFailure.checkErrorStatus();

			if (!cliDataAccess.deleteCommandByName(cName))
				cliFailure.notExists(cName);
			cliFailure.checkErrorStatus();
			break;
			
		case 3: // list
			Command[] list = cliDataAccess.getCommands();
			if (list == null || list.length == 0) {
				System.out.println("No commands in DB");
				break;
			}
			ListObject listObject = new ListObject(argParser, "commands", cliDataAccess);
			listObject.printObjects();
			break;

		case 4: // usage
			if (helpfile)
				CliHelp.printHelp("command");
			else
				printUsage();
			break;
		}
	}

	private void parseParameter(Getopt argParser, boolean modify)
			throws Exception {
		setDefaults();

		/* Parameter */
		argParser.setOptstring("C:u:c:");
		int c;
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (c) {
			case 1:
				cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case 63:// ?
				cliFailure.invalidParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case 'c':
				cHost = new String(currentString);
				command.setHost(cHost);
				break;
			case 'u':
				cUserName = new String(currentString);
				command.setUserName(cUserName);
				break;
			case 'C':
				cCommand = new String(currentString);
				command.setCommand(cCommand);
				break;
			}// switch
		}// while
	}// parseParameter
	
	private void storeData() throws SQLException, CliException {
		cliFailure.checkErrorStatus();
		if (action == 1) { // Modify
			command.setUpdate(true);
			// The original name equals the new one, so modify can change host, user and command
			// text but not the command's name.
			command.setOriginalName(cName);
			if (!cliDataAccess.updateCommand(command)) 
				cliFailure.notExists(cName);
		} else { // Add
			command.setInsert(true);
			// A false result from the insert is reported as a duplicate name.
			if (!cliDataAccess.storeCommand(command))
				cliFailure.alreadyExists(cName);
		}
		cliFailure.checkErrorStatus();
	}
	
	private void checkNecessaryData() {
		if (cHost == null)
			cliFailure.missingParameter(new CliParameter("c", "host"));
		if (cUserName == null)
			cliFailure.missingParameter(new CliParameter("u", "userName"));
		if (cCommand == null)
			cliFailure.missingParameter(new CliParameter("C", "command"));
	}

	private void checkDBReference() throws SQLException, CliException {
		if (cHost != null) {
			if (CommandChecker.isCommandHostTooLong(cHost))
				cliFailure.nameTooLong(cHost, CommandChecker.getMAX_COMMAND_HOST_LENGTH());

			// The host must already be a known client; its length is checked against the column
			// limit first.
			if (cliDataAccess.getClientsByName(cHost) == null)
				cliFailure.notExists("client.name", cHost);
		}
		if (cName != null)
			if (CommandChecker.isCommandNameTooLong(cName))
				cliFailure.nameTooLong(cName, CommandChecker.getMAX_COMMAND_NAME_LENGTH());
		
		if (cCommand != null)
			if (CommandChecker.isCommandTooLong(cCommand))
				cliFailure.nameTooLong(cCommand, CommandChecker.getMAX_COMMAND_LENGTH());

		if (cUserName != null)
			if (CommandChecker.isCommandUserNameTooLong(cUserName))
				cliFailure.nameTooLong(cUserName, CommandChecker.getMAX_COMMAND_USERNAME_LENGTH());
	}

	private void setDefaults() {
		cUserName = System.getProperty("user.name"); // default to the current system user
		command.setUserName(cUserName);
	}

	private void printUsage() {
		System.out.println("\n*** Commands Parameter ***\n");
		System.out.println("-c   host");
		System.out.println("-u   user name");
		System.out.println("-C   command");
	}
}
