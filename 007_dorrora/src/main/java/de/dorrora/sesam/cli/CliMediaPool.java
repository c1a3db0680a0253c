/*
 * Runs the mediapool CLI commands. Add and modify fill the shared MediaPool through setDefaults
 * and parse, validate with checkDB, then insert or update it in saveStore. Remove deletes a pool
 * only when no media, mediapool events or task events refer to it, and show prints pools through
 * ListObject. handleMediaPool sets the inherited action field first, because setDefaults and
 * saveStore branch on it. Errors collect in cliFailure and are checked before each write.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliMediaPool extends CliData {
	private String name;
	private String currentString = null;
	/**
	 * One record per command, filled by setDefaults and parse and written by saveStore.
	 */
	MediaPool mediaPool = new MediaPool ();

	private String	mpName;
	private String	mpDriveGrp;
	private String	mpDescription;
	/**
	 * On add, set to the largest pool id in the database plus one.
	 */
	private int		mpPoolId;
	private String	mpEol;
	private String	mpDiskCapac;
	private String	mpDiskDir;

	private boolean harddrive = false;
	private String mpDriveGrpId;

	public CliMediaPool (LocalDBConns localDBConns, CliFailure cliFailure) {
		super (localDBConns, cliFailure, "mediapool");
	}
	public CliMediaPool (LocalDBConns localDBConns) {
		super (localDBConns, "mediapool");
	}

	protected void handleMediaPool (int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;

		// used by subroutines
		this.action = action;

		switch (action) {
			case 0: // add mediapool
				currentString =argParser.getOptarg ();
				mpName = currentString;
				cliServer.setObjectName (mpName);
				setDefaults ();
				parse (argParser, false);
				// Only add calls checkParameter, so -G and -e are required for add but optional
				// for modify.
				checkParameter ();

				checkDB ();
				saveStore ();
				break;

			case 1: // modify mediapool
				currentString = argParser.getOptarg ();
				mpName = currentString;
				cliServer.setObjectName (mpName);
				setDefaults ();
				parse (argParser, true);
				checkDB ();
				saveStore ();
				break;

			case 2: // remove mediapool
				currentString = argParser.getOptarg ();
				mpName = currentString;
				cliServer.setObjectName (mpName);
				removeMediaPool ();
				break;

			case 3: // show mediapools
				// Passing false keeps inactive pools in the list.
				boolean excludeInactivePools = false;
				MediaPool []mediaPools = cliDataAccess.retrieveMediaPools (excludeInactivePools);
				if ((mediaPools == null) || (mediaPools.length == 0)) {
					System.out.println ("No mediaPools in DB");
				} else {
					ListObject listObject = new ListObject (argParser, "media_pools", cliDataAccess);
					listObject.printObjects ();
				}
				break;

			case 4: // usage
				if (helpfile) {
					CliHelp.printHelp ("mediapool");
				} else {
					printUsage ();
				}
				break;
		}      // switch

	}

	private void removeMediaPool () throws CliException, SQLException {

		// All three kinds of reference are gathered first and then checked once, so the user sees
		// every blocker together.
		cliFailure.checkErrorStatus ();

		Media []media = cliDataAccess.getMediaByPool (mpName);
		if (media != null) {
			cliFailure.stillInUse (mpName, media);
		}

		MediapoolsEvent []mediapoolsEvents = cliDataAccess.getMediapoolsEventsByName (mpName);
		if ((mediapoolsEvents != null) && (mediapoolsEvents.length > 0)) {
			cliFailure.stillInUse (mpName, mediapoolsEvents);
		}

		TaskEvent []taskEvents = cliDataAccess.getTaskEventsByMediaPool (mpName);
		if ((taskEvents != null) && (taskEvents.length > 0)) {
			cliFailure.stillInUse (mpName, taskEvents);
		}

		cliFailure.checkErrorStatus ();

		// A false result from the delete is reported as a pool that does not exist.
		if (!cliDataAccess.deleteMediaPool (mpName)) {
			cliFailure.notExists (mpName);
		}

		cliFailure.checkErrorStatus ();

	}

	private void checkDB ()
		throws SQLException
	{
		// drivegrp have to exist
		if (mpDriveGrp != null) {
			// parse has already resolved -G; this checks it again against the drive groups.
			if (cliDataAccess.getGrpIdFromDriveGroups (mpDriveGrp) == null) {
				cliFailure.notExists ("drivegroup", mpDriveGrp);
			}
		}

		// eol must be match  1-5 numbers
		if (mpEol != null) {
			// The whole value must be one to five digits: "30" passes, "100000" and "3d" fail.
			if (!mpEol.matches ("[0-9]{1,5}")) {
				cliFailure.invalidArgumentForParameter ("e", mpEol, "number [1-99999]");
			}
		}
	}


	private void checkParameter ()
		throws CliException
	{
		if (mpDriveGrp == null) {
			cliFailure.missingParameter (new CliParameter ("G", "drivegroup"));
		}

		if (mpEol == null) {
			cliFailure.missingParameter (new CliParameter ("e", "eol"));
		}
		cliFailure.checkErrorStatus ();
	}


	private void setDefaults ()
		throws SQLException
	{
		mediaPool.setName (mpName);
		// The original name equals the name, so an update is keyed on the name given on the
		// command line.
		mediaPool.setOriginalName (mpName);			// Needed for update

		// defaults to store in the DB
		if (action == 0) {
			mediaPool.setName (mpName);
			mediaPool.setMediaStrg ("OLD");
			mediaPool.setMediaChg ("TIME");
			mpPoolId =cliDataAccess.getMaxPoolIdFromMediaPools ();
			mpPoolId++;
			mediaPool.setPoolId (String.valueOf (mpPoolId));
		}
	}

	private void parse (Getopt argParser, boolean modify)
		throws Exception
	{
		  // The leading '-' makes getopt return non-option arguments as code 1, handled below.
		  argParser.setOptstring ("-:D:i:e:n:G:");

		int c;
		while (((c = argParser.getopt ()) != -1)) {
			currentString = argParser.getOptarg ();
			switch (c) {
				case 'G':	// drive group
					mpDriveGrp = currentString;
					// The drive group name is stored as its id, resolved right away; an unknown
					// group stops parsing at once.
					mpDriveGrpId =cliDataAccess.getGrpIdFromDriveGroups (mpDriveGrp);
					if (mpDriveGrpId == null) {
						cliFailure.notExists ("drivegroup", mpDriveGrp);
					}
					cliFailure.checkErrorStatus ();
					mediaPool.setDriveGrp (mpDriveGrpId);
					break;
				case 'i':	// description
					mpDescription = currentString;
					mediaPool.setDescript (mpDescription);
					break;
				case 'n':	// disccapacity
					mpDiskCapac = currentString;
					mediaPool.setDiskCapac (mpDiskCapac);
					break;
				case 'D':	// diskdirectory
					mpDiskDir = currentString;
					// The directory goes through CLIStrings.formatPath before it is stored.
					mpDiskDir = CLIStrings.formatPath (mpDiskDir);
					mediaPool.setDiskDir (mpDiskDir);
					break;
				case 'e':	// eol
					mpEol = currentString;
					mediaPool.setEol (mpEol);
					break;
				case '?': cliFailure.invalidParameter ((char) argParser.getOptopt ()); cliFailure.checkErrorStatus ();
						 break;            // invalid Param
				// Reached for an extra non-option argument, because of the leading '-' in the
				// option string.
				case 1: cliFailure.tooManyArgumentsForOneParameter ((char) argParser.getOptopt ()); cliFailure.checkErrorStatus ();
						 break;
			}
		}
	}


	private void saveStore ()
		throws SQLException, CliException
	{
		// Stops on errors from parse and checkDB before inserting or updating.
		cliFailure.checkErrorStatus ();
		if (action == 0) {
			boolean ok = cliDataAccess.insertMediaPool (mediaPool);
			if (!ok) { cliFailure.alreadyExists (mpName);  }
		}
		if (action == 1) {
			boolean ok = cliDataAccess.updateMediaPool (mediaPool);
			if (!ok) { cliFailure.notExists (mpName); }
		}
		cliFailure.checkErrorStatus ();
	}

	private void printUsage () {

		System.out.println ("\n*** MediaPool Parameter ***\n" );
		System.out.println ("-i   description" );
		System.out.println ("-e   eol" );

		System.out.println ("-G   drivegroup *" );

		System.out.println ("-n   disccapacity" );
		System.out.println ("-D   diskdirectory" );

		System.out.println ("" );
		System.out.println ("Example:" );
		System.out.println ("#> sm_cmd add mediapool cgmp3 -G 1 -n 100 -D c:/tet\rar\tio/" );
	}
}
