/*
 * Implements the command-line add, modify, delete, list and usage actions for drive groups,
 * identified by group name. Add assigns a new numeric group id one above the current highest and
 * rejects names that already exist; modify looks up the id for the name and may also change the
 * hardware drive type of the group's drives. Options go through parse into the dg* fields and the
 * shared DriveGroup object, and saveStore writes them once the collected errors are checked.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.DriveGroup;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliDriveGroup extends CliData {
	private String name;
	private String currentString = null;

	DriveGroup driveGroup = new DriveGroup();

	private String dgGrpName, dgTest, dgGrpId, hwDriveTyp;

	public CliDriveGroup(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "drivegroup");
	}

	public CliDriveGroup(LocalDBConns localDBConns) {
		super(localDBConns, "drivegroup");
	}

	protected void handleDriveGroup(int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;
		this.action = action;
		switch (action) {
		case 0: // add 
			currentString = argParser.getOptarg();
			dgGrpName = currentString; // Set grpName
			cliServer.setObjectName(dgGrpName);
			setDefaults();
			parse(argParser, false);

			checkParameter();
			checkDB();

			saveStore();
			break;
		case 1: // mod
			currentString = argParser.getOptarg();
			dgGrpName = currentString; // Set grpName

			// The name is resolved to its stored group id, which modify needs for the drive-type
			// update and as the original id of the group being changed.
			dgGrpId = cliDataAccess.getGrpIdFromDriveGroups(dgGrpName);
			// An unknown name is only recorded here; it stops at the checkErrorStatus at the start
			// of saveStore.
			if (dgGrpId == null)
				cliFailure.notExists(dgGrpName);

			cliServer.setObjectName(dgGrpName);

			setDefaults();
			parse(argParser, true);

			saveStore();
			break;
		case 2: // del 
			currentString = argParser.getOptarg();
			dgGrpName = currentString; // Set grpname
			cliServer.setObjectName(dgGrpName);

			cliFailure.checkErrorStatus();

			if (!cliDataAccess.deleteDriveGroupsByGrpName(dgGrpName))
				cliFailure.notExists(dgGrpName);
			
			cliFailure.checkErrorStatus();
			break;
		case 3: // list 
			DriveGroup[] list = cliDataAccess.getDriveGroups();
			if (list == null || list.length == 0) {
				System.out.println("No drivegroups in DB");
				break;
			}
			ListObject listObject = new ListObject(argParser, "drive_groups", cliDataAccess);
			listObject.printObjects();
			break;

		case 4: // usage 
			if (helpfile)
				CliHelp.printHelp("drivegroup");
			else
				printUsage();
			break;
		}
	}
	
	private void checkDB() throws SQLException, CliException {
		// A name that already maps to a group id is rejected, so add never creates two groups with
		// one name.
		if (cliDataAccess.getGrpIdFromDriveGroups(dgGrpName) != null)
			cliFailure.alreadyExists(dgGrpName);
		cliFailure.checkErrorStatus();
	}

	private void checkParameter() throws CliException {
	}

	private void setDefaults() throws SQLException {
		driveGroup.setGrpName(dgGrpName);
		driveGroup.setOriginalGrpId(dgGrpId);
		if (action == 0) {
			// With a highest id of 7 the new group gets id "8"; the S flag is set only for new
			// groups.
			int id = cliDataAccess.getMaxGrpIdFromDrivesGroups();
			++id;
			driveGroup.setGrpId(String.valueOf(id)); // checks the drive_groups for
											// highest GRP_ID, then increase the
											// value and assign it to the new
											// group
			driveGroup.setSmsFlag("S");
		}
	}

	private void parse(Getopt argParser, boolean modify) throws Exception {
		/* Parameter */
		if (action == 1)
			argParser.setOptstring("i:t:");
		else
			argParser.setOptstring("i:");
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
			case 'i':
				dgTest = currentString;
				driveGroup.setText(dgTest);
				break;
			case 't':
				hwDriveTyp = currentString;
				break;
			}// switch
		}// while
	}// parse

	private void saveStore() throws SQLException, CliException {
		cliFailure.checkErrorStatus();
		if (hwDriveTyp != null)
			cliDataAccess.updateHwDriveTypByGrpId(dgGrpId, hwDriveTyp);
		// Each write runs only for its own action, and a false result is turned into an
		// already-exists or not-exists error.
		if ((action == 0) && (!cliDataAccess.insertDriveGroup(driveGroup))) // Add
			cliFailure.alreadyExists(dgGrpName);
		if ((action == 1) && (!cliDataAccess.updateDriveGroup(driveGroup))) // Modify
			cliFailure.notExists(dgGrpId);
		cliFailure.checkErrorStatus();
	}

	private void printUsage() {
		System.out.println("\n*** DriveGroup Parameter ***\n");
		System.out.println("-i   description");
		System.out.println("");
		System.out.println("Example:");
		System.out.println("sm_cmd add drivegroup dgroup -i describe");
	}
}
