/*
 * Handles the location object of the command line by action code: add, modify, remove, list or
 * help. Each call rebuilds cliDataAccess from the server's connections and takes the location id
 * from the parser's current optarg. It reads -L, -p, -i, -c and -j into one Location and writes it
 * with storeData. Errors from parsing and checks collect in cliFailure and are checked before and
 * after each write. lId and location stay set after first use, so a second add or modify on the
 * same object is reported as two arguments.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Location;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliLocations extends CliData {

	private String lId;
	private String currentString = null;
	/**
	 * Hides the cliDataAccess inherited from CliData; every method here uses this field, assigned
	 * at the start of handleLocation.
	 */
	CliDataAccess cliDataAccess; 
	private Location location; 
	private String lName; 
	private String lParent; 
	private String lDescribe;
	private String lContact; 
	private String lKomment; 
	private int action;

	//************************************ Constructor ***********************************

	CliLocations(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "Location");
	}
	CliLocations(LocalDBConns localDBConns) {
		super(localDBConns, "Location");
	}

	//******************************* Methods ***************************************
	
	protected void handleLocation(int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;
		this.action = action;
		// Replaces the connections given to the constructor with the server's current ones.
		localDBConns = cliServer.getLocalDBConns();
		cliDataAccess = new CliDataAccess(localDBConns);

		switch (action) {
		case 0:
			if (location == null) location = new Location();
			if (lId == null) {
				currentString = argParser.getOptarg();
				lId = new String(currentString);
				// Compared after upper-casing, so auto, Auto and AUTO all ask for a generated id.
				// With a highest stored id of 41 the new location gets 42, and that id is also
				// handed back to CliMain as the object name. parseInt throws if the stored maximum
				// is null or not a number.
				if (lId.toUpperCase().matches("AUTO")) {
					int maxTermId = Integer.parseInt(cliDataAccess.getMaxIdFromLocations());
					String id = String.valueOf(++maxTermId);
					cliServer.setObjectName(id);
					location.setId(id);
				} else {
					location.setId(String.valueOf(lId));				
				}
				parseLocation(argParser);
				// Only add requires -L; modify sets just the fields given.
				checkParameter();
				storeData();
			} else {
				cliFailure.twoArgumentsForCliObject(lId);
			}
			break;

		case 1:
			if (location == null) location = new Location();
			if (lId == null) {
				currentString = argParser.getOptarg();
				lId = new String(currentString);
				location.setId(String.valueOf(lId));
				parseLocation(argParser);
				storeData();
			} else {
				cliFailure.twoArgumentsForCliObject(lId);
			}
			break;
			
		case 2:
			// Refuses removal while other locations name this id as parent or clients are found at
			// it. Both problems are recorded before the single check, so one run reports both.
			if (lId == null) {
				currentString = argParser.getOptarg();
				lId = new String(currentString);
				Location[] location;
				if ((location = cliDataAccess.getLocationsByParent(lId)).length > 0) {
					cliFailure.stillInUse(lId, location);
				} 
				Client[] clients;
				if ((clients = cliDataAccess.getClientsByLocation(lId)) != null) {
					cliFailure.stillInUse(lId, clients);
				}
				cliFailure.checkErrorStatus();
				// A false delete is reported as a location that does not exist.
				if (!cliDataAccess.deleteLocation(lId)) {
					cliFailure.notExists(lId);
				}
				cliFailure.checkErrorStatus();
			}
			break;

		case 3:
			Location[] locations = cliDataAccess.getAllLocations();
			if (locations == null || locations.length == 0) {
				System.out.println("No locations in DB");
			} else {
				ListObject listObject = new ListObject(argParser, "locations", cliDataAccess);
				listObject.printObjects();
			}
			break;
			
		case 4:
			// helpfile chooses the shared help text; otherwise the built-in usage and example
			// below are printed.
			if (helpfile) CliHelp.printHelp("location");
			else {
				printUsageLocation();
				printExample();
			}
			break;
		default: 
			break;
		}
	}
	
	private void checkParameter() {
		if (lName == null) {
			cliFailure.missingParameter(new CliParameter("L", "name"));
		}
	}
	
	private void parseLocation(Getopt argParser) throws Exception {
		int c;
		// A leading '-' returns stray non-option words as code 1, which go to
		// tooManyArgumentsForOneParameter.
		argParser.setOptstring("-:L:p:i:c:j:");
		
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (c) {
				case 'L':
					lName = new String(currentString);
					location.setName(lName);
					break;
				case 'p':
					lParent = new String(currentString);
					location.setParent(lParent);
					// The parent is stored even when it is not found; the error only stops the
					// later write in storeData, not the parse.
					if (cliDataAccess.getLocation(lParent) == null) {
						cliFailure.notExists(lParent);
					}
					break;
				case 'i':
					lDescribe = new String(currentString);
					location.setDescribe(lDescribe);
					break;
				case 'c':
					lContact = new String(currentString);
					location.setContact(lContact);
					break;
				case 'j':
					lKomment = new String(currentString);
					location.setComment(lKomment);
					break;
				case 1:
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

	private void storeData() throws SQLException, CliException {
		cliFailure.checkErrorStatus();
		// Updates for modify and inserts otherwise; a false result becomes a not-exists or
		// already-exists error for the id.
		if (action == 1) {
			if (!cliDataAccess.updateLocation(location)) {
				cliFailure.notExists(lId);
			}
		} else {
			if (!cliDataAccess.insertLocation(location)) {
				cliFailure.alreadyExists(lId);
			}
		}
		cliFailure.checkErrorStatus();
	}

	private void printUsageLocation() {
		System.out.println("*** Locations Parameter ***");
		System.out.println("-L   locationName");
		System.out.println("-p   parent");
		System.out.println("-i   describe");
		System.out.println("-c   contract");
		System.out.println("-j   comment");
		System.out.println("");
	}
	private void printExample() {
		System.out.println("Example:");
		System.out.println("sm_cli add location 33 -L cli-loc-03");
		System.out.println("if id = 'auto' then ");
		System.out.println("cli will generate an auto id for database");
	}
}
