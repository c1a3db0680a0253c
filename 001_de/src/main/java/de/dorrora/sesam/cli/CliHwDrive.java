/*
 * Implements the hw_drive command of the command-line interface: add, modify, remove, list, help,
 * and configuring, mounting, dismounting and unloading a drive. handleHwDrive dispatches on a
 * numeric action code. Add and modify run setDefaults, parse, checkParameter, checkDB and
 * saveStore in that order, filling both the hd* fields used for validation and the hwDrive object
 * that is written to the database. Errors are collected in cliFailure and raised by
 * checkErrorStatus at checkpoints, so a failed stage stops the command before any database write.
 * After add, modify or remove, CliSrs.configDrive is called unless -o noconfig was given.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;

public class CliHwDrive extends CliData {
	private String name;
	
	private String currentString = null;
	/**
	 * Accumulates the values that saveStore inserts or updates; setDefaults and parse write into
	 * it, and checkParameter may overwrite device and type.
	 */
	HwDrive hwDrive = new HwDrive();
	private String hddriveNum; 
	private String hdDevice; 
	private String hdClientId;
	private String hdLoaderNum;
	private String hdLoaderDrive;
	private String hdType;
	private String hdDeviceServer;
	private String hdName;
	private String hdSmsCnts;
	private String hdGrpId; 
	private String hdDataStore; 
	private String hdPath;
	private String hdAccessMode;
	private String grpName;
	@SuppressWarnings("unused")
	private String force;
	/**
	 * Cleared only by -o NOCONFIG in parse; it decides whether add, modify and remove end with a
	 * CliSrs.configDrive call.
	 */
	private boolean configDrive = true;
	
	private CliHwDrive(LocalDBConns localDBConns, CliFailure cliFailure) {
		super(localDBConns, cliFailure, "hw_drive");
	}
	
	/**
	 * Creates a new instance of CliHwDrive
	 */
	public CliHwDrive(LocalDBConns localDBConns, PrintStream cliOutputStream, PrintStream cliErrorStream) {
	    super(localDBConns, "hw_drive", cliOutputStream, cliErrorStream);
    }
	
	/**
	 * Action codes are 0 add, 1 modify, 2 remove, 3 list, 4 help, 5 configdrive, 8 mount, 9
	 * dismount and 10 unload. The drive number comes from the option argument, except for remove,
	 * which reads the object name already set on cliMain.
	 */
	protected void handleHwDrive(int action, Getopt argParser, CliMain cliServer) throws Exception {
		this.cliMain = cliServer;
		this.action = action;
		CliSrs cliSrs = new CliSrs(localDBConns);
		
   		switch (action) {
    		case 0: // add
    			currentString = argParser.getOptarg();
    			// AUTO takes the next drive number after the highest one in the database
    			if (currentString.toUpperCase().equals("AUTO")) {
    				hddriveNum = getAutoNum();
    			} else {
   					hddriveNum = currentString;
    			}
    			cliServer.setObjectName(hddriveNum);
    			// setDefaults must run before parse so that options such as -N and -S overwrite
    			// the default name and client id rather than being overwritten by them.
    			setDefaults();
    			parse(argParser);
    			checkParameter();
    			checkDB();
    			saveStore();
    			if (configDrive) {
    				cliSrs.configDrive(null);
    				}
    			break;
    		case 1: // modify
    			currentString = argParser.getOptarg();
    			hddriveNum= currentString;
    			cliServer.setObjectName(hddriveNum);
    			setDefaults();
    			parse(argParser);
    			checkParameter();
    			checkDB();
    			saveStore();
    			if (configDrive) {
    				cliSrs.configDrive(null);
    				}
    			break;
    		case 2: // remove
    			// Unlike the other actions, the drive number here is taken from cliMain's object
    			// name, not from getOptarg.
    			currentString = cliMain.getObjectName();
    			hddriveNum =currentString;
    			cliServer.setObjectName(hddriveNum);
    			parse(argParser);
    			cliFailure.checkErrorStatus();
				// The group branch is taken only when the number is AUTO and -g or -G was given;
				// every other combination removes the single named drive.
				if (hdGrpId == null && grpName == null || !hddriveNum.toUpperCase().equals("AUTO")) {
					HwDrive drive=cliDataAccess.getHwDrive(hddriveNum);
					if (drive != null) {
						// A drive that still holds media or task events records errors, and the
						// following checkErrorStatus aborts before the delete.
						checkIfDriveIsStillInUse(drive);
						cliFailure.checkErrorStatus();
					}
    							
					if (!cliDataAccess.deleteHwDrive(hddriveNum)) cliFailure.notExists(hddriveNum);
				} else {
					// -g takes precedence over -G; the group name is resolved to an id only when
					// no id was given.
					String grpId="";
					if (hdGrpId != null) {
						grpId=hdGrpId;
					} else {
						grpId=cliDataAccess.getGrpIdFromDriveGroups(grpName);
					}
					if (grpId != null && grpId.length() >0) {
						removeAllDrivesByDriveGroupId(grpId);
					} else {
						cliFailure.notExists("DriveGroup", grpName);
					}
				}
				// Raises the error that removeAllDrivesByDriveGroupId adds when a group has no
				// drives, before any configDrive call.
				cliFailure.checkErrorStatus();
				if (configDrive) {
					cliSrs.configDrive(null);
				}
    			break;
    		case 3: // list
    			ListObject listObject = new ListObject(cliMain, argParser,
						"hw_drives",cliDataAccess,cliOutputStream, cliErrorStream);
    			listObject.printObjects();
    			
    			break;
    		case 4: // help
    			CliHelp.printHelp("hwdrive");
    			break;
    		case 5: // configdrive
    			currentString = argParser.getOptarg();
    			hddriveNum = currentString;
    			// Without a drive number this reports a missing argument; otherwise the drive must
    			// exist, and both cases stop at checkErrorStatus before CliSrs is called.
    			if (hddriveNum == null) {
    				cliFailure.addError("missing driveNumber");
    			} else {
    				if (cliDataAccess.getHwDrive(hddriveNum) == null) cliFailure.notExists("hwDrive.driveNum",hddriveNum);
    			}
    			cliFailure.checkErrorStatus();
    			cliSrs.configDrive(hddriveNum);
    			break;
    		case 8: // mount
    			currentString = argParser.getOptarg();
    			hddriveNum = currentString;
    			// mount, dismount and unload share one pattern: confirm the drive row exists, stop
    			// on error, then hand the number to CliSrs.
    			if (cliDataAccess.getHwDrive(hddriveNum) == null) cliFailure.notExists(hddriveNum);
    			cliFailure.checkErrorStatus();
    			cliSrs.mountDrive(hddriveNum);
    			break;
    		case 9: // dismount
    			currentString = argParser.getOptarg();
    			hddriveNum = currentString;
    			if (cliDataAccess.getHwDrive(hddriveNum) == null) cliFailure.notExists(hddriveNum);
    			cliFailure.checkErrorStatus();
    			cliSrs.dismountDrive(hddriveNum);
    			break;
    		case 10: // unload
    			currentString = argParser.getOptarg();
    			hddriveNum = currentString;
    			if (cliDataAccess.getHwDrive(hddriveNum) == null) cliFailure.notExists(hddriveNum);
    			cliFailure.checkErrorStatus();
        		cliSrs.unloadDrive(hddriveNum);
    			break;
		}
	}

	/**
	 * Records a stillInUse error if any media sits at the drive's data store location or any task
	 * event refers to the drive number. Callers learn the outcome from cliFailure's error state
	 * through checkErrorStatus, not from the returned value.
	 */
	private boolean checkIfDriveIsStillInUse(HwDrive drive) throws CliException, SQLException {
		Media[] medias=cliDataAccess.getMediaByLocation(drive.getDataStore());
		
		if (medias != null && medias.length > 0) cliFailure.stillInUse(drive.getName(), medias);
		TaskEvent[] taskEvents=cliDataAccess.getTaskEventByDriveNum(drive.getDriveNum());
		if (taskEvents != null) cliFailure.stillInUse(drive.getName(), taskEvents);
		return true;
	}

	/**
	 * Deletes each drive of the group that is not in use. Drives still in use are checked and
	 * skipped one by one, so one busy drive does not prevent the others from being removed.
	 */
	private void removeAllDrivesByDriveGroupId(String grpId) throws Exception {
		if (grpId != null && grpId.length() != 0) {
			HwDrive[] drives = cliDataAccess.getHwDrivesByGrpId(grpId);
			// This error is only recorded here; it is raised by the caller's checkErrorStatus
			// after this method returns.
			if (drives == null || drives.length == 0) {
				cliFailure.addError("no drives found for drive group '"+grpName+"'");
				return;
			} 
		
			cliFailure.checkErrorStatus();
			SesamLogger.getInstance().info("Remove all drives that belongs to drivegroup '"+grpName+"'");
			for (HwDrive drive : drives) {
				checkIfDriveIsStillInUse(drive);
				// drives still in use are skipped, their errors are discarded
				try {
					cliFailure.checkErrorStatus();
				} catch (CliException e1) {
					continue;
				} finally {
					// Runs for busy and free drives alike, so a busy drive's errors are cleared
					// before the next drive is checked.
					cliFailure.resetErrorList();
				}
				SesamLogger.getInstance().info("Remove drive with drivenum '"+drive.getDriveNum()+"'");
				if (!cliDataAccess.deleteHwDrive(drive.getDriveNum())) cliFailure.notExists(drive.getDriveNum());
			}
		} 
		
	}

	/**
	 * @return the highest drive number in the database plus one
	 * @throws SQLException
	 */
	private String getAutoNum() throws SQLException {
		// For example, a maximum of "7" yields "8". A result that is not a decimal integer,
		// including null, makes Integer.parseInt throw NumberFormatException.
		String strId = cliDataAccess.getMaxDriveNumFromHwDrives();
		int id = Integer.parseInt(strId);
		++id;
		strId = String.valueOf(id);
		return strId;
	}

	private void checkDB() throws SQLException, CliException
	{
		HwLoader hwLoader;
		
		// An unknown loader aborts at once; the later drive type and data store problems are
		// collected and raised together by the final checkErrorStatus.
		if (hdLoaderNum!=null) {
			hwLoader=cliDataAccess.getHwLoader(hdLoaderNum);
			if (hwLoader == null) {
				cliFailure.notExists("loadernum",hdLoaderNum);
				cliFailure.checkErrorStatus();
			}
		}
		if (hdType!=null) {
			if (cliDataAccess.getDriveTypeFromDriveTypes(hdType) == null) {
				cliFailure.notExists("drivetype",hdType);
			}
		}
		if (action == 0) {
			// Only on add: a second drive with the same device on the same client is refused.
			// hdClientId is "0" unless -S named a client.
			if (cliDataAccess.getHwDriveByDeviceAndClientId(hdDevice,hdClientId) != null){
				cliFailure.addError("HWDrive with ClientId '"+hdClientId
						+"' and device '"+hdDevice
						+"' already exists");
			}
			if (hdDataStore!=null) {
				if (cliDataAccess.getDataStore(hdDataStore) == null) {
					cliFailure.notExists("dataStore",hdDataStore);
				}
			}
		}
		cliFailure.checkErrorStatus();
	}
	
	private void checkParameter() throws CliException
	{
		// -d and -D are mutually exclusive, because a data store drive gets a generated device
		// name instead.
		if (hdDataStore != null && hdDevice != null ) {
			cliFailure.setOnlyOneParameter(new CliParameter("-d","device"),
					new CliParameter("-D", "data store"));
		}
		
		if (hdDataStore != null) {
			String generatedDeviceName = null;
			// For data store "ds1" and drive number 5 the device becomes "DS@ds1_5", and the type
			// is forced to DISK_STORE whatever -t said.
			generatedDeviceName = "DS@"+hdDataStore+"_"+hddriveNum;
			hwDrive.setDevice(generatedDeviceName);
			hdType = "DISK_STORE";
			hwDrive.setDriveType(hdType);
		}
			
		// The remaining requirements apply only to add. A modify may change any subset of fields.
		if (action == 0) {
			if (hdType == null) {
				cliFailure.missingParameter(new CliParameter("t","typ"));
			}
			if ( hdDevice == null && hdDataStore == null) {
				cliFailure.missingParameter(new CliParameter("d","device"));
			}
			if (hdGrpId == null && grpName == null) {
				CliParameter p1=new CliParameter("G","grpName");
				CliParameter p2=new CliParameter("g","grpId");
				cliFailure.missingParameter(p1,p2);
			}
			if (hdGrpId != null && grpName != null) {
				CliParameter p1=new CliParameter("G","grpName");
				CliParameter p2=new CliParameter("g","grpId");
				cliFailure.setOnlyOneParameter(p2, p1);
			}
			// The loader number and the loader drive must be given together; either one alone is
			// reported as missing its partner.
			if (hdLoaderNum!=null && hdLoaderDrive == null) {
				cliFailure.missingParameter(new CliParameter("L","loaderdrive"));
			}
			if (hdLoaderNum==null && hdLoaderDrive!=null) {
				cliFailure.missingParameter(new CliParameter("l","loaderNum"));
			}
			// The string "0" is rejected as a drive number; other values are not range-checked
			// here.
			if (hddriveNum != null && hddriveNum.equals("0")) {
				cliFailure.invalidArgument(hddriveNum,"drivenum greater then '0'");
			}
		}
		cliFailure.checkErrorStatus();
	}
	
	private void setDefaults() throws SQLException {
		hwDrive.setDriveNum(hddriveNum);
		// Add defaults: name "Drive-" plus the number, block size 65536, count 5 and client id
		// "0"; modify keeps the stored values for anything not given.
		if (action == 0) {
			hwDrive.setName("Drive-" + hddriveNum);
			hwDrive.setBlockSize("65536");
			hwDrive.setSmsCnts("5");
			hdClientId = "0";
			hwDrive.setClientId("0");
		}
	}
	
	

	
	private void parse(Getopt argParser) throws Exception
	{
		// Remove accepts only -o, -G and -g; every other action accepts the full option set.
		if (action == 2) {
			argParser.setOptstring("o:G:g:");
		} else {
			argParser.setOptstring("l:L:t:G:d:N:n:S:g:o:D:p:a:");
		}
		int c;
		char lastParameter = '?';
		while ((c = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();
			switch (c) {
			// Code 1 is treated as a stray non-option argument; lastParameter names the option
			// that preceded it in the error message.
			case 1:
				cliFailure.nonOptionArgumentFound(lastParameter, currentString);
				cliFailure.checkErrorStatus();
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
				hdType = currentString;
				hwDrive.setDriveType(hdType);
				break;
			case 'G':
				grpName = currentString;
				// The group name is resolved to an id immediately; an unknown name records an
				// error and leaves the drive's group id null.
				String grpId=cliDataAccess.getGrpIdFromDriveGroups(grpName);
				if (grpId == null) cliFailure.notExists("driveGroup",grpName);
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
			case 'S':
				String client = currentString;
				// Resolves the device server name to its client id; an unknown name records an
				// error and stores an empty id.
				hdDeviceServer=cliDataAccess.getClientIdFromClients(client);
				if (hdDeviceServer == null) {
					cliFailure.notExists("deviceServer", client);
					hdDeviceServer="";
				}
				hdClientId = hdDeviceServer;
    			hwDrive.setClientId(hdDeviceServer);
    			break;
    		case 'g':
    			hdGrpId = currentString;
    			hwDrive.setGrpId(hdGrpId);
    			break;
    		case 'o':
    			String config = currentString;
    			// The only accepted value is NOCONFIG, compared case-insensitively; anything else
    			// is reported as invalid.
    			if (config.toUpperCase().equals("NOCONFIG")) {
    				configDrive = false;
    			} else {
    				cliFailure.invalidArgumentForParameter("o", config, "noconfig");
    			}
    			break;
    		case 'D':
    			hdDataStore = currentString;
    			hwDrive.setDataStore(hdDataStore);
    			break;
    		case 'p':
    			hdPath = currentString;
    			hwDrive.setPath(hdPath);
    			break;
    		case 'a':
    			hdAccessMode = currentString;
    			hwDrive.setAccessMode(hdAccessMode);
    			break;
    		case '?':
    			// getOptopt gives the option character getopt did not recognise, and the command
    			// stops at once.
    			cliFailure.invalidParameter((char) argParser.getOptopt());
    			cliFailure.checkErrorStatus();
    			break;
			}
			lastParameter = (char) c;
		}
	}
	
	private void saveStore() throws SQLException, CliException
	{		
		// Checks the error list first so that nothing is written when earlier stages left errors.
		// A false result from insert or update is reported as already existing or not existing.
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

	
}
