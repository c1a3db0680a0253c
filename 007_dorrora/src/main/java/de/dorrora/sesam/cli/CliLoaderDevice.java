/*
 * Handles the loaderdevice object of the command line: add, modify, remove, list or help, chosen
 * by an action code from CliMain. Add and modify read the loader number from the parser's current
 * optarg and collect -s slot and -d device path into one LoaderDevice. That object is written
 * through cliDataAccess, and errors gathered in cliFailure are checked before and after each
 * database call. Add also requires the loader number to exist among the hardware loaders and needs
 * both options.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.LoaderDevice;

import gnu.getopt.Getopt;

import java.sql.SQLException;

public class CliLoaderDevice extends CliData {

	//************************************ Attributes  ***********************************
	
	// cli loaderdevice parameter
	private String ldLoaderNum;
	private String currentString = null;
	
	/**
	 * One object per handler, filled field by field from the options, so on modify only the fields
	 * named on the command line are set besides the loader number.
	 */
	private LoaderDevice	loaderDevice = new LoaderDevice();
	private String ldSlot;
	private String ldDevicePath;

	/**
	 * Kept for storeData, which updates for 1 and inserts otherwise.
	 */
	int action;

	//************************************ Constructor ***********************************
	
	public CliLoaderDevice(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "loaderdevice");
	}
	public CliLoaderDevice(LocalDBConns localDBConns) {
		super(localDBConns, "loaderdevice");
	}

	//******************************* Methods ***************************************
	
	protected void handleLoaderDevice(int action, Getopt argParser, CliMain cliServer) throws Exception {
		cliMain = cliServer;
		this.action = action;

		// Action codes: 0 add, 1 modify, 2 remove, 3 list, 4 help; any other value does nothing.
		switch (action) {
		case 0:
			// add loader devices
			currentString = argParser.getOptarg();
			ldLoaderNum = new String(currentString);
			setDefaults();
			// Runs before parsing, so an unknown loader number is only recorded; parsing still
			// continues and the error stops the write in storeData.
			checkLoaderNumberExistsInHWLoaders();
			parseTaskGroup(argParser, false);
			checkParameter();
			storeData();
			break;
		case 1:
			// modify loader devices
			currentString = argParser.getOptarg();
			ldLoaderNum = new String(currentString);
			loaderDevice.setLoaderNum(ldLoaderNum);
			// Modify skips checkParameter, so -s and -d are both optional here.
			parseTaskGroup(argParser, true);
			storeData();
			break;
		case 2:
			// remove loader devices
			currentString = argParser.getOptarg();
			ldLoaderNum = new String(currentString);
			loaderDevice.setLoaderNum(ldLoaderNum);
			removeLoaderDevice();
			break;
		case 3:
			// list loader devices
			LoaderDevice [] loaderDevices = cliDataAccess.getAllLoaderDevices();
			// A null result and an empty result print the same message; otherwise ListObject
			// prints the rows using the remaining parser options.
			if (loaderDevices == null || loaderDevices.length == 0) {
				System.out.println("No loaderDevices in DB");
			} else {
				ListObject listObject = new ListObject(argParser, "loader_devices", cliDataAccess);
				listObject.printObjects();
			}
			break;
		case 4:
			CliHelp.printHelp("loaderdevice");
			break;
		default:
			break;
		}
	}

	private void checkLoaderNumberExistsInHWLoaders() throws SQLException {
		HwLoader hwLoader = cliDataAccess.getHwLoader(ldLoaderNum);
		if (hwLoader == null) {
			cliFailure.addError("loadernum '" + ldLoaderNum + "' does not exists for hwloaders");
		}
		
	}
	private void checkParameter() {
		if (ldDevicePath == null) {
			cliFailure.missingParameter(new CliParameter("d","devicePath"));
		}
		if (ldSlot == null) {
			cliFailure.missingParameter(new CliParameter("s","slot"));
		}		
	}
	private void setDefaults() {
		loaderDevice.setLoaderNum(ldLoaderNum);
	}
	private void removeLoaderDevice() throws SQLException, CliException {
		cliFailure.checkErrorStatus();
		if (!cliDataAccess.deleteLoaderDevice(loaderDevice)) {
			cliFailure.notExists("loader_devices.loader_num", ldLoaderNum);
		}
		cliFailure.checkErrorStatus();
	}
	private void parseTaskGroup(Getopt argParser, boolean modify) throws Exception {
		int c;
		// The leading '-' makes GNU getopt return each non-option word as code 1, which is
		// reported as too many arguments for one parameter.
		argParser.setOptstring("-:s:d:");
		while ((c = argParser.getopt()) != -1) {
			// Read before the switch for every returned code, so it is null for codes that carry
			// no value.
			currentString = argParser.getOptarg();
			switch (c) {
			case 's':
				ldSlot = new String(currentString);
				loaderDevice.setSlot(ldSlot);
				break;
			case 'd':
				ldDevicePath = new String(currentString);
				loaderDevice.setDevicePath(ldDevicePath);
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
	
	private void storeData() throws CliException, SQLException {
		// Errors collected during validation are checked here, before any write.
		cliFailure.checkErrorStatus();
		if (action == 1) {
			if (!cliDataAccess.updateLoaderDevice(loaderDevice)) {
				cliFailure.notExists("LoaderDevice.loader_num", ldLoaderNum);
			}
		} else {
			// A false insert is reported as an already existing loader number.
			if (!cliDataAccess.insertLoaderDevice(loaderDevice)) {
				cliFailure.alreadyExists("LoaderDevice.loader_num", ldLoaderNum);
			}
		}
		cliFailure.checkErrorStatus();
	}
	private void printUsageAddTaskGroup() {
		System.out.println("\n*** TaskGroup Parameter ***\n");
		System.out.println("-i   text");
		System.out.println("-P   prepost");
		System.out.println("");
	}
	private void printExample() {
		System.out.println("\n*** Example: ***\n");
		System.out.println("sm_cli add taskgroup tg01 -i testgroup");
	}
}
