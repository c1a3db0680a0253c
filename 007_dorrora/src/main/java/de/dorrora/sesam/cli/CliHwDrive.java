/*
 * Runs one hw_drive command: the action code picks a branch, and the drive number is read from the
 * parser's current argument. Add, update and remove fill the shared fields and the HwDrive record
 * through setDefaults, then parse, then the checks, then saveStore, so later steps read what
 * earlier steps set. Errors build up in CliFailure and are thrown together when checkErrorStatus
 * is called. CliSrs then configures the drive unless -o noconfig was given. The other branches
 * list drives, print help, or check that the drive exists and then ask CliSrs to configure, mount,
 * dismount or unload it.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliHwDrive extends CliData {

	private String name;

	/** The current string. */
	private String currentString = null;

	/** The hw drive data. */
	HwDrive hwDrive = new HwDrive();

	private String hddriveNum;

	private String hdDevice; // HW_DRIVE.DEVICE

	private String hdClientId;

	private String hdLoaderNum;

	private String hdLoaderDrive;

	private String hdTyp;

	private String hdDeviceServer;

	private String hdName;

	private String hdSmsCnts;

	private String hdGrpId;

	private String grpName;

	private String force;

	private boolean configDrive = true;

	public CliHwDrive(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "hw_drive");
	}

	public CliHwDrive(LocalDBConns localDBConns) {
		super(localDBConns, "hw_drive");
	}

	/**
	 * cliServer is stored as cliMain so the drive number can be passed on through setObjectName.
	 * setDefaults runs before parse, so any option given on the command line overrides a default.
	 */
	protected void handleHwDrive(int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;
		this.action = action;

		CliSrs cliSrs = new CliSrs(localDBConns);

		switch (action) {
		case 0:
			currentString = argParser.getOptarg();
			// The comparison ignores case, so "auto" and "Auto" also ask getAutoNum for the next
			// free number.
			if (currentString.toUpperCase().equals("AUTO")) {
				hddriveNum = getAutoNum();
			} else {
				hddriveNum = currentString;
			}
			cliMain.setObjectName(hddriveNum);
			setDefaults();
			parse(argParser);
			checkParameter();
			checkDB();
			saveStore();
			if (configDrive) {
				// skipped when -o noconfig is given
				cliSrs.configDrive(null);
			}
			break;

		case 1:
			currentString = argParser.getOptarg();
			hddriveNum = currentString;
			cliMain.setObjectName(hddriveNum);
			setDefaults();
			parse(argParser);
			// Update skips checkParameter, so -t, -d and a drive group are not required here.
			// checkDB still checks any loader or type that is given.
			checkDB();
			saveStore();
			if (configDrive) {
				// skipped when -o noconfig is given
				cliSrs.configDrive(null);
			}
			break;

		case 2:
			currentString = argParser.getOptarg();
			hddriveNum = currentString;
			cliMain.setObjectName(hddriveNum);

			// For remove, parse accepts only -o. An invalid -o value is raised by the next
			// checkErrorStatus, before anything is deleted.
			parse(argParser);

			cliFailure.checkErrorStatus();

			removeHwDrive(hddriveNum);
			if (configDrive) {
				cliSrs.configDrive(null);
			}
			break;

		case 3:

			HwDrive[] hwDrives = cliDataAccess.getHwDrives();
			if (hwDrives == null || hwDrives.length == 0) {
				System.out.println("No hwdrives in DB");
			} else {
				ListObject listObject = new ListObject(argParser, "hw_drives", cliDataAccess);
				listObject.printObjects();
			}

			break;

		case 4:
			if (helpfile) {
				CliHelp.printHelp("hwdrive");
			} else {
				printUsage();
			}
			break;

		case 5:
			currentString = argParser.getOptarg();
			hddriveNum = currentString;
			// getOptarg gives null when no drive number follows the command, so this reports the
			// missing number instead of querying the database.
			if (hddriveNum == null) {
				cliFailure.addError("missing driveNumber");
			} else if (cliDataAccess.getHwDrive(hddriveNum) == null) {
				cliFailure.notExists("hwDrive.driveNum", hddriveNum);
			}
			cliFailure.checkErrorStatus();

			cliSrs.configDrive(hddriveNum);
			break;

		case 8:
			currentString = argParser.getOptarg();
			hddriveNum = currentString;
			if (cliDataAccess.getHwDrive(hddriveNum) == null) {
				cliFailure.notExists(hddriveNum);
			}
			cliFailure.checkErrorStatus();
			cliSrs.mountDrive(hddriveNum);
			break;

		case 9:
			currentString = argParser.getOptarg();
			hddriveNum = currentString;
			if (cliDataAccess.getHwDrive(hddriveNum) == null) {
				cliFailure.notExists(hddriveNum);
			}
			cliFailure.checkErrorStatus();
			cliSrs.dismountDrive(hddriveNum);
			break;

		case 10:
			currentString = argParser.getOptarg();
			hddriveNum = currentString;
			if (cliDataAccess.getHwDrive(hddriveNum) == null) {
				cliFailure.notExists(hddriveNum);
			}
			cliFailure.checkErrorStatus();
			cliSrs.unloadDrive(hddriveNum);
			break;
		}
	}

	/**
	 * Returns 0 whenever it returns normally. If deleteHwDrive reports false, the drive is
	 * reported as not found and checkErrorStatus throws.
	 */
	private int removeHwDrive(String hddriveNum) throws Exception {
		if (!cliDataAccess.deleteHwDrive(hddriveNum)) {
			cliFailure.notExists(hddriveNum); // Id not exists in db
		}
		cliFailure.checkErrorStatus();

		return 0;
	}

	/**
	 * The next number is the current maximum plus one: a maximum of "15" gives "16".
	 * Integer.parseInt throws NumberFormatException if the stored maximum is not a plain integer.
	 */
	private String getAutoNum() throws SQLException {
		// select max from hwdrive
		String strId = cliDataAccess.getMaxDriveNumFromHwDrives();
		int id = Integer.parseInt(strId);
		id++;
		strId = String.valueOf(id);
		return strId;
	}

	private void checkDB() throws SQLException, CliException {

		if (hdLoaderNum != null) {

			// An unknown loader throws at once, before the type and duplicate checks. Errors from
			// those later checks are collected and thrown together at the end.
			HwLoader hwLoader = cliDataAccess.getHwLoader(hdLoaderNum);
			if (hwLoader == null) {
				cliFailure.notExists("loadernum", hdLoaderNum);
				cliFailure.checkErrorStatus();
			}
		}

		if (hdTyp != null) {
			if (cliDataAccess.getDriveTypeFromDriveTypes(hdTyp) == null) {
				cliFailure.notExists("drivetype", hdTyp);
			}
		}

		if (action == 0) {
			// The device-and-client duplicate check runs only on add. hdClientId is "0" from
			// setDefaults unless -S replaced it.
			if (cliDataAccess.getHwDriveByDeviceAndClientId(hdDevice, hdClientId) != null) {
				cliFailure.addError("HWDrive with ClientId '" + hdClientId + "' and device '" + hdDevice + "' already exists");
			}
		}
		cliFailure.checkErrorStatus();

	}

	/**
	 * Every missing or conflicting parameter is recorded before the single throw, so each one gets
	 * logged. With two or more errors, the exception message is "Multiple Errors".
	 */
	private void checkParameter() throws CliException {

		if (hdTyp == null) {
			cliFailure.missingParameter(new CliParameter("t", "typ"));
		}
		if (hdDevice == null) {
			cliFailure.missingParameter(new CliParameter("d", "device"));
		}

		// Exactly one of -g or -G must be given: neither gives a missing-parameter error, and both
		// give a use-only-one error.
		if (hdGrpId == null && grpName == null) {
			CliParameter grpNameParameter = new CliParameter("G", "grpName");
			CliParameter grpIdParameter = new CliParameter("g", "grpId");
			cliFailure.missingParameter(grpNameParameter, grpIdParameter);
		}
		if (hdGrpId != null && grpName != null) {
			CliParameter grpNameParameter = new CliParameter("G", "grpName");
			CliParameter grpIdParameter = new CliParameter("g", "grpId");
			cliFailure.setOnlyOneParameter(grpIdParameter, grpNameParameter);
		}

		// -l and -L must come together. If one is given without the other, the absent one is
		// reported.
		if (hdLoaderNum != null && hdLoaderDrive == null) {
			cliFailure.missingParameter(new CliParameter("L", "loaderdrive"));
		}

		if (hdLoaderNum == null && hdLoaderDrive != null) {
			cliFailure.missingParameter(new CliParameter("l", "loaderNum"));
		}

		cliFailure.checkErrorStatus();
	}

	private void setDefaults() throws SQLException {
		hwDrive.setDriveNum(hddriveNum);
		// Only add gets these defaults; for example, "add drive 16" names the drive "Drive-16"
		// with block size 65536, 5 SMS counts and client 0.
		if (action == 0) {
			hwDrive.setName("Drive-" + hddriveNum);
			hwDrive.setBlockSize("65536");
			hwDrive.setSmsCnts("5");
			hdClientId = "0";
			hwDrive.setClientId("0");
		}

	}

	private void parse(Getopt argParser) throws Exception {

		if (action == 2) {
			// Return codes 1 and '?' throw at once through checkErrorStatus. Lookup failures in -G
			// and -S only record an error and let parsing go on.
			argParser.setOptstring("o:");

		} else {
			argParser.setOptstring("l:L:t:G:d:N:n:S:g:o:");
		}

		int option;

		while ((option = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();

			switch (option) {
			case 1:
				cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;
			case '?':
				cliFailure.invalidParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
				break;

			case 'g':
				hdGrpId = currentString;
				hwDrive.setGrpId(hdGrpId);
				break;

			case 'G':
				grpName = currentString;
				// An unknown group name records an error and leaves the group id null in the
				// record. saveStore then throws before any write.
				String grpId = cliDataAccess.getGrpIdFromDriveGroups(grpName);
				if (grpId == null) {
					cliFailure.notExists("driveGroup", grpName);
				}
				hwDrive.setGrpId(grpId);
				break;

			case 'd':
				hdDevice = currentString;
				hwDrive.setDevice(hdDevice);
				break;

			case 'N':
				hdName = currentString;
				hwDrive.setName(hdName);
				break;

			case 'n':
				hdSmsCnts = currentString;
				hwDrive.setSmsCnts(hdSmsCnts);
				break;

			case 'l':
				hdLoaderNum = currentString;
				hwDrive.setLoaderNum(hdLoaderNum);
				break;

			case 'L':
				hdLoaderDrive = currentString;
				hwDrive.setLoaderDrive(hdLoaderDrive);
				break;

			case 't':
				hdTyp = currentString;
				hwDrive.setDriveType(hdTyp);
				break;

			case 'S':
				String client = currentString;
				hdDeviceServer = cliDataAccess.getClientIdFromClients(client);
				if (hdDeviceServer == null) {
					cliFailure.notExists("deviceServer", client);
					// An unknown device server records an error and stores an empty client id.
					// That id is never written, because saveStore throws first.
					hdDeviceServer = "";
				}
				hdClientId = hdDeviceServer;
				hwDrive.setClientId(hdDeviceServer);
				break;

			case 'o':
				String config = currentString;
				// Only "noconfig", in any case, is accepted. It clears configDrive, which skips
				// the CliSrs configuration after add, update and remove.
				if (config.toUpperCase().equals("NOCONFIG")) {
					configDrive = false;
				} else {
					cliFailure.invalidArgumentForParameter("o", config, "noconfig");
				}
				break;

			default:
			}
		}
	}

	private void saveStore() throws SQLException, CliException {
		// This first check raises parse and validation errors before any write. The second reports
		// a failed insert as already existing and a failed update as not found.
		cliFailure.checkErrorStatus();

		if (action == 0) {

			if (!cliDataAccess.insertHwDrive(hwDrive)) {
				cliFailure.alreadyExists(hddriveNum);
			}
		}
		if (action == 1) {

			if (!cliDataAccess.updateHwDrive(hwDrive)) {
				cliFailure.notExists(hddriveNum);
			}
		}
		cliFailure.checkErrorStatus();
	}

	private void printUsage() {

		// Printed for the help action when no help file is to be used.
		System.out.println("\n*** DriveGroup Parameter ***\n");

		System.out.println("-l   loadernumber");
		System.out.println("-L   loaderdrive");
		System.out.println("-t   typ");
		System.out.println("-S   deviceServer");
		System.out.println("-G   GrpId");
		System.out.println("-d   device");
		System.out.println("-N   driveName");
		System.out.println("-n   smscnts");
		System.out.println("");
		System.out.println("Example:");
		System.out.println("#>sm_cmd add drive auto -l 1");
		System.out.println("#>sm_cmd add drive 16 -l 1");
	}

}
