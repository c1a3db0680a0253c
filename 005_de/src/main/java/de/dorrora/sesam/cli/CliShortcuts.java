/*
 * Handles the shortcut command: action 4 prints help, or the location usage and an example when
 * helpfile is off, and action 53 hands the argument parser to a new CliMigrationTask. The class
 * also holds location editing steps. parseLocation fills the location field from options,
 * checkParameter requires a name, and storeData writes the record. storeData updates when action
 * is 1 and inserts otherwise. The location field must be non-null before parseLocation runs.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.Location;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliShortcuts extends CliData {
	
	private String currentString = null;
	private String lId;
	private String lParent;
	private String lDescribe;
	private String lContact;
	private String lName;
	private String lKomment;
	
	private int action;
	
	private Location location;

	CliShortcuts(LocalDBConns localDBConns, CliFailure cliFailure){
		super(localDBConns, cliFailure, "Shortcut");
	}
	
	CliShortcuts(LocalDBConns localDBConns){
		super(localDBConns, "Shortcut");
	}

	protected void handleShortcut(int action, Getopt argParser, CliMain cliServer)
	throws Exception {
		cliMain = cliServer;
		this.action = action;
		
		switch (action){
			case 4:
				
				String typ = argParser.getOptarg();
				if(helpfile)
					CliHelp.printHelp(typ);
				else{
					printUsageLocation();
					printExample();
				}
				break;
			case 53:
				CliMigrationTask cliMigrationTask = new CliMigrationTask(null);
				cliMigrationTask.createMigrationTaskWithParameter(0, argParser, cliMain);
				break;
				
			default:
				break;
		}
	}

	/**
	 * A location name given with -L is mandatory; without it a missing-parameter failure is
	 * recorded.
	 */
	private void checkParameter() {
		if(lName == null)
			cliFailure.missingParameter( new CliParameter( "L", "name" ) );
	}

	/**
	 * The leading '-' in the option string makes getopt return 1 for a bare argument, which is
	 * reported against the option that preceded it. The numeric cases are the character codes of
	 * '?', 'L', 'p', 'i', 'c' and 'j'.
	 */
	private void parseLocation( Getopt argParser )
			throws Exception
	{
		int c;
		char lastParameter = '?';
		argParser.setOptstring("-:L:p:i:c:j:");
		while ((c = argParser.getopt()) != -1)
		{
			currentString = argParser.getOptarg();
			switch (c)
			{
				case 63:
					cliFailure.invalidParameter(( char ) argParser.getOptopt());
					cliFailure.checkErrorStatus();
		              break;
				case 76:
					lName = new String(currentString);
					location.setName(lName);
					break;
				case 112:
					lParent = new String(currentString);
					location.setParent(lParent);
					// The parent named with -p must already exist as a location, or a notExists
					// failure is recorded.
					Object o = cliDataAccess.getLocation(lParent);
					if (o == null)
						cliFailure.notExists(lParent);
					break;
				case 105:
					lDescribe = new String(currentString);
					location.setDescribe(lDescribe);
					break;
				case 99:
					lContact = new String(currentString);
					location.setContact(lContact);
				break;
				case 106:
					lKomment = new String(currentString);
					location.setComment(lKomment);
					break;
				case 1:
					cliFailure.tooManyArgumentsForOneParameter(lastParameter);
					cliFailure.checkErrorStatus();
					break;
				default:
					break;
			}
			// Remembers the option just handled so a following stray argument can be attributed to
			// it.
			lastParameter = ( char ) c;
		}
	}
	
	/**
	 * Failure status is checked before and after the write, so earlier parse failures stop the
	 * database call. A failed update is reported as not existing, and a failed insert as already
	 * existing, both under lId.
	 */
	private void storeData() throws SQLException, CliException{
		cliFailure.checkErrorStatus();
		if(action == 1){
			if(!cliDataAccess.updateLocation(location))
				cliFailure.notExists(lId);
		}
		else if(!cliDataAccess.insertLocation(location))
			cliFailure.alreadyExists(lId);
		cliFailure.checkErrorStatus();
	}

	private void printUsageLocation(){
		System.out.println("*** Locations Parameter ***");
		System.out.println("-L   locationName");
		System.out.println("-p   parent");
		System.out.println("-i   describe");
		System.out.println("-c   contract");
		System.out.println("-j   comment");
		System.out.println("");
	}
	
	/**
	 * Prints a fixed usage example showing an id followed by -L and the note on the 'auto' id.
	 */
	private void printExample(){
		System.out.println("Example:");
		System.out.println("sm_cli add location 33 -L cli-loc-03");
		System.out.println("if id = 'auto' then ");
		System.out.println("cli will generate an auto id for database");
	}
	
}
