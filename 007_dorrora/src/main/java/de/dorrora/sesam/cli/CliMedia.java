/*
 * Runs the media CLI commands, choosing the work by action code. Introduce and remove build an
 * argument string in commandString and pass it to CliSrs.startArch. Modify fills the media field
 * and writes it with updateMedia, and show prints every medium through ListObject. handleMedia
 * must run first, because it sets action and cliMain, which the parse, check and store helpers
 * read. Each step records problems in cliFailure and calls checkErrorStatus before anything is
 * started or stored.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;

import gnu.getopt.Getopt;

import java.sql.SQLException;
import java.util.Date;

/**
 *	Media-handling for CLI-commands.
 */
public class CliMedia extends CliData {
	/**
	 * Action code set by handleMedia. parseParameter, checkDBReference and storeData branch on it:
	 * 0 introduce, 1 modify, 2 remove.
	 */
	private int action;
	/**
	 * Filled only by the modify path. The local variables named media in handleMedia hide this
	 * field inside their cases.
	 */
	private Media media = new Media ();
	private String name;
	private String currentString=null;
	private String smDriveNumber;
	private String smAction;
	private String smMediaPool;
	private String smLabel;
	private String smFormat;
	@SuppressWarnings("unused")
	private String smFastMode;
	private String smStoragePoolLocation;
	@SuppressWarnings("unused")
	private String smDriveGroup;
	private String smVolumeType;
	private String smOption;
	private String smBarCode;
	private String smSaveSet;
	private String smLader;
	private String mEol;
	/**
	 * Collects the archive arguments: the verb first, then each option with a leading space, for
	 * example " introduce -t Day00012 -M Day -d 1".
	 */
	StringBuffer commandString = new StringBuffer ();
	/**
	 * Set when the label is given as AUTO in any letter case. parseParameter then also accepts -m,
	 * and checkParameter then requires it.
	 */
	boolean auto = false;
	private String mSperrKz;
	private String mComment;
	private String mLoader;
	private String mSlot;
	private String force;


	public CliMedia (LocalDBConns localDBConns, CliFailure cliFailure) {
		super (localDBConns, cliFailure, "Media");
	}
	public CliMedia (LocalDBConns localDBConns) {
		super (localDBConns, "Media");
	}

	protected void handleMedia (int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;

		// used by subroutines
		this.action = action;

		CliSrs cliSrs = new CliSrs (localDBConns);

		switch (action) {
			case 0: /* introduce */
				commandString.append (" introduce");
				currentString = argParser.getOptarg ();
				smLabel = currentString;
				// With AUTO there is no label to check, so the label and pool checks are skipped
				// and the pool must come from -m.
				if (smLabel.toUpperCase ().equals ("AUTO")) {
					auto = true;
				} else {
				// check if the given label ends with 5 numbers.
					checkLableSyntax ();

					// no medium with given name has to be found
					Media media =cliDataAccess.getMedia (smLabel);
					if (media != null) {
						cliFailure.alreadyExists (smLabel);
					}
					cliFailure.checkErrorStatus ();

					// calculate the pool name, last 5 chars have to be removed
					smMediaPool = smLabel.substring (0, smLabel.length () - 5);

					// check if pool exists
					MediaPool mediaPool =cliDataAccess.getMediaPool (smMediaPool);
					if (mediaPool == null) {
						cliFailure.notExists ("mediapool", smMediaPool);
					}
					cliFailure.checkErrorStatus ();

					// Label and derived pool are appended before parseParameter runs, so they come
					// before the user's options in the argument string.
					commandString.append (" -t " + smLabel + " -M " + smMediaPool);
				}
				// Parsing has to come after the branch above, because parseParameter picks its
				// option letters from auto.
				parseParameter (argParser);
				checkParameter ();
				checkDBReference ();
				// The collected arguments are started only after the parameter and database
				// checks.
				cliSrs.startArch (commandString.toString ());
				break;

			case 3: /* show */
				Media []list = cliDataAccess.getAllMedia ();
				if ((list == null) || (list.length == 0)) {
					System.out.println ("No media in DB");
				} else {
					ListObject listObject = new ListObject (argParser, "media", cliDataAccess);
					listObject.printObjects ();
				}
				break;

			case 4: /* usage */
				// helpfile is inherited from CliData; it selects the help-file text over the
				// built-in usage.
				if (helpfile) {
					CliHelp.printHelp ("media");
				} else {
					printUsage ();
					printExample ();
				}
				break;
			case 2: /* remove */
				/*
				 * remove a medium from database, if eol is past.
				 */
				commandString.append (" remove");
				currentString = argParser.getOptarg ();
				smLabel = currentString;
				// 			check if medium exists
				Media media =cliDataAccess.getMedia (smLabel);
				if (media == null) {
					cliFailure.notExists ("media", smLabel);
				}
				cliFailure.checkErrorStatus ();
				commandString.append (" -t " + smLabel);
				parseParameter (argParser);

				// check for eol ?
				if (force != null) {
					if (force.toUpperCase ().matches ("Y")) {
						CliMain.getSesamLogger ().info ("Force Mode: remove media '" + smLabel + "' without eol check");
							cliSrs.startArch (commandString.toString ());
					}
				} else {
					String eol = media.getEol ();
					// A negative result means the current time is still before the medium's eol,
					// so removal is refused. Equal or later starts it.
					int timeCompare = compareTimeWithCurrentTime (eol);
					if (timeCompare < 0) {
						cliFailure.addError ("media.eol '" + eol + "' is still active");
					} else {
							cliSrs.startArch (commandString.toString ());
					}
					cliFailure.checkErrorStatus ();
				}
				break;
			case 1: /* modify */
				// Modify writes directly to the database and does not use commandString.
				currentString = argParser.getOptarg ();
				smLabel = currentString;
				this.media.setLabel (smLabel);
				parseModifyParameter (argParser);
				pastModifyCheck ();
				storeData ();
				break;
			case 6: /* remove journal */
				commandString.append (" remove_journal");
				System.out.println ("todo");
				break;
			case 7: /* restore journal */
				System.out.println ("todo");
				commandString.append (" restore_journal");
				break;

			default:
				break;
		}
	}

	/**
	 * Compares now with the parsed timestamp using Date.compareTo: negative when the date lies in
	 * the future, zero or positive otherwise.
	 */
	private int compareTimeWithCurrentTime (String date) throws Exception {
		Date currentTime = new Date (System.currentTimeMillis ());
		java.util.Date mediaDate = DateUtils.timeStampStrToDate (date);
		return (currentTime.compareTo (mediaDate));
	}

	/*
	 	storeData ()
		stores the modified medium.
	*/
	private void storeData () throws Exception {
		// Stops on errors recorded by pastModifyCheck before any write.
		cliFailure.checkErrorStatus ();
		if (action == 1) {
			// The original label equals the new label, so modify updates the row found by that
			// label and never renames it.
			media.setOriginalLabel (smLabel);
			if (!cliDataAccess.updateMedia (media)) {
				cliFailure.notExists (smLabel);
			}
		}
		cliFailure.checkErrorStatus ();
	}

	/*
	 	pastModifyCheck ()
		after the parameter are in the Media Object
		the syntax and context of passed parameter
		will be checked.

		value of -e eol will be modified to the correct format and stored in the object
	*/
	private void pastModifyCheck ()
		throws SQLException, CliException
	{
		// lock flag must be '+' or '-'
		if ((mSperrKz != null) && (!mSperrKz.matches ("[+-]"))) {
			// matches requires the whole string, so "++", "" or "x" are all rejected.
			cliFailure.invalidArgumentForParameter ("k", mSperrKz, "'+'=unlock, '-'=lock write protection");
		}

		// loader must exist
		if (mLoader != null) {
			HwLoader hwLoader = null;
			// The lookup runs before the digit check, so a bad loader can record both errors
			// before checkErrorStatus.
			hwLoader = cliDataAccess.getHwLoader (mLoader);
			if (!mLoader.matches ("[0-9]+")) {
				cliFailure.invalidArgumentForParameter ("l", mLoader, "numbers 0-9");
			}
			if (hwLoader == null) {
				cliFailure.notExists ("hwloader", mLoader);
			}
			cliFailure.checkErrorStatus ();

			// slot and loader ?
			if (mSlot != null) {
				if (!mSlot.matches ("[0-9]+")) {
					cliFailure.invalidArgumentForParameter ("s", mSlot, "numbers 0-9");
				}
				// compare count of slots in loader with Slot Parameter
				String hwLoaderSlots = hwLoader.getSlots ();
				int hwSlots = Integer.parseInt (hwLoaderSlots);
				int hwParameterSlots = Integer.parseInt (mSlot);
				if (hwParameterSlots > hwSlots) {
					cliFailure.addError ("slot '" + hwParameterSlots + "' does not exist in loader '" + mLoader +  "' with count of slots " + hwSlots);
				}
			}
		}

		// eol format
		if (mEol != null) {
			// veraendern
			if (mEol.matches ("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
				// A date-only value gets midnight appended, so yyyy-mm-dd becomes "yyyy-mm-dd
				// 00:00:00", replacing the raw value parseModifyParameter put in media.
				mEol = mEol + " 00:00:00";
				media.setEol (mEol);
			} else
			// validation
			if (!mEol.matches ("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}")) {
				cliFailure.invalidArgumentForParameter ("e", "eol", "{yyyy-mm-dd hh:mm:ss}");
			}
		}
	}

	/*
	 	checkParameter ()
		before adding a Medium some checks
		will be done.
    */
	private void checkParameter () {
		//-d || --drive_number required
		if (smDriveNumber == null) {
			// Errors here are only recorded; the checkErrorStatus in checkDBReference reports
			// them.
			cliFailure.missingParameter (new CliParameter ("d", "driveNumber"));
		}

		// The value is upper-cased, so any letter case of check, nocheck or recover is accepted,
		// and only as the whole value.
		if ((smOption != null) && (!smOption.toUpperCase ().matches ("CHECK|NOCHECK|RECOVER"))) {
			cliFailure.invalidArgumentForParameter ("o", smOption, "{check|nocheck|recover}");
		}

		if ((smAction != null) &&  (!smAction.toUpperCase ().matches ("TAKE|OVER"))) {
			cliFailure.invalidArgumentForParameter ("i", smAction, "{over|take}");
		}
		// In AUTO mode there is no label to derive the pool from.
		if (auto && smMediaPool == null) {
			cliFailure.missingParameter (new CliParameter ("m", "mediapool"));
		}
	}

	private void checkLableSyntax ()
		throws CliException
	{
		// last five chars are numbers
		if (!smLabel.matches (".*[0-9]{5}$")) {
			cliFailure.addError ("Invalid Label '" + smLabel + "', last five chars must be numbers");
		}
	}

	/*
		checkDBReference ()
		before adding a Medium some checks
		will be done.
	*/
	private void checkDBReference ()
		throws SQLException, CliException
	{
		// Check if mediapool and media type exist
		if (action == 0) {
			// Checks the pool again, which also covers a pool given with -m in AUTO mode.
			if (smMediaPool != null) {
				MediaPool mediaPool = cliDataAccess.getMediaPool (smMediaPool);
				if (mediaPool == null) {
					cliFailure.notExists ("mediapool", smMediaPool);
				}
			}

			if (smVolumeType != null) {
				if (cliDataAccess.getMediaType (smVolumeType) == null) {
					cliFailure.notExists ("capacities", smVolumeType);
				}
			}
		}

		cliFailure.checkErrorStatus ();

		// Uniqueness of the drive number within a loader is checked only for a loader value other
		// than "0".
		if ((smLader != null) && (!smLader.matches ("0"))) {
			// check if given values are unique
			if (cliDataAccess.getMediaByDriveNumWithoutLaderNull (smLader, smDriveNumber) != null) {
				cliFailure.addError ("smDriveNumber '" + smDriveNumber + "' in " +
										"loader '" + smLader + "'" +
										" is not unique");
			}
		}
	}


	private void parseParameter (Getopt argParser)
		throws Exception
	{
		// Remove accepts only -F. Other actions accept -m only in AUTO mode, because otherwise the
		// pool is taken from the label.
		if (action == 2) {		// remove media
			argParser.setOptstring ("F:");
		}
		else {
			if (auto) {
				argParser.setOptstring ("i:o:T:b:c:d:m:L:s:t:");
			} else {
				argParser.setOptstring ("i:o:T:b:c:d:L:s:t:");
			}
		}

		int c;
		// Each option value is kept in its field and appended with its flag to commandString. -F
		// only sets force.
		while (((c = argParser.getopt ()) != -1)) {
			currentString = argParser.getOptarg ();
			switch (c) {
				case 'i':
					smAction = new String (currentString);
					commandString.append (" -i " + smAction);
					break;
				case 'o':
					smOption = new String (currentString);
					commandString.append (" -o " + smOption);
					break;
				case 'L':
					smStoragePoolLocation = new String (currentString);
					commandString.append (" -L " + smStoragePoolLocation);
					break;
				case 'T':
					smVolumeType = new String (currentString);
					commandString.append (" -T " + smVolumeType);
					break;
				case 'b':
					smBarCode = new String (currentString);
					commandString.append (" -b " + smBarCode);
					break;
				case 'c':
					smFormat = new String (currentString);
					commandString.append (" -c " + smFormat);
					break;
				case 'd':
					smDriveNumber = new String (currentString);
					commandString.append (" -d " + smDriveNumber);
					break;
				case 'm':
					smMediaPool = new String (currentString);
					commandString.append (" -m " + smMediaPool);
					break;
				case 's':
					smSaveSet = new String (currentString);
					commandString.append (" -s " + smSaveSet);
					break;
				case 't':
					smLabel = new String (currentString);
					commandString.append (" -t " + smLabel);
					break;
				case 'F':
					force = new String (currentString);
					break;
				// Getopt returns '?' for an unknown option letter or an option missing its
				// argument.
				case '?': cliFailure.invalidParameter ((char) argParser.getOptopt ()); cliFailure.checkErrorStatus (); // for example, an undefined parameter will call this case branch
						break;            // invalid Param
				case 1: cliFailure.tooManyArgumentsForOneParameter ((char) argParser.getOptopt ()); cliFailure.checkErrorStatus ();
						break;
			}

		}    // while options

	}


	// fuer Aenderungen am Mediadatensatz
	private void parseModifyParameter (Getopt argParser)
		throws Exception
	{
		// Modify accepts -e, -l, -s, -i and -k. With an empty option string, every option comes
		// back as '?', which the default branch ignores.
		if (1 == action) {
			argParser.setOptstring ("e:l:s:i:k:");

		} else {
			argParser.setOptstring ("");
		}
		int c;

		// Each value goes both into a field, for pastModifyCheck, and into media, for storeData.
		while (((c = argParser.getopt ()) != -1)) {
			currentString = argParser.getOptarg ();
			switch (c) {
				case 'e':
					mEol = new String (currentString);
					media.setEol (mEol);
					break;
				case 'i':
					mComment = new String (currentString);
					media.setComment (mComment);
					break;
				case 'k':	// lock field '+' for unlock, '-' for lock
					mSperrKz  = new String (currentString);
					media.setLocked (mSperrKz);
					break;
				case 'l':
					mLoader  = new String (currentString);
					media.setLoader (mLoader);
					break;
				case 's':
					mSlot  = new String (currentString);
					media.setSlot (mSlot);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Prints the option list for add and then for modify, where -i and -s have a different
	 * meaning.
	 */
	private void printUsage () {
		System.out.println ("\n*** Media Parameter ***\n" );
		System.out.println ("-i   action (over|take) default: take" );
		System.out.println ("-o   option (check|noncheck|recover) default: check" );
		System.out.println ("-t   label" );
		System.out.println ("-T   volume_type (media type)" );
		System.out.println ("-b   barcode" );
		System.out.println ("-c   format" );
		System.out.println ("-d   drive Number" );
		System.out.println ("-m   mediaPool" );
		System.out.println ("-L   mediapool location" );
		System.out.println ("-s   saveset" );
		System.out.println ("" );
		System.out.println ("Parameter for Modify Media action" );
		System.out.println ("-e   eol" );
		System.out.println ("-l   loadernr" );
		System.out.println ("-s   slot" );
		System.out.println ("-i   comment" );
		System.out.println ("-k   '+' for unlock, '-' for lock media" );
	}

	private void printExample () {
		System.out.println ("Example:" );
		System.out.println ("" );
		System.out.println ("sm_cli add media -d 1 -i check -m Day -b XL0004 -T THXKD" );
		System.out.println ("sm_cli modify media ISK00001 -k + -i cgtest3 -s 5 -l 1" );
	}
}
