/*
 * Runs the datastore command of the command-line client: handleDataStore dispatches on a numeric
 * action (0 add, 1 modify, 2 delete, 3 list, 4 help). Add and modify share one flow: parse fills
 * the instance's dataStore, hwDrive, driveGroup and mediaPool fields, checkParameter and checkDB
 * validate them, and saveStore writes them. Problems are recorded on cliFailure, and
 * checkErrorStatus is called after each stage to act on them. The action field set at entry also
 * selects the accepted options in parse and the branches in checkDB and saveStore. A forced delete
 * dismounts the store's drives, locks and removes its media, removes the store on the server, and
 * then removes leftover pools, drives, drive groups and the datastore row.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.checker.DataStoreChecker;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.net.SocketException;
import java.sql.SQLException;
import java.util.Vector;

public class CliDataStore extends CliData {

	// ---------------------------------------------------------------------

	private String name;
	/**
	 * Holds the argument of the option being handled; parse overwrites it on every option.
	 */
	private String currentString = null;
	/**
	 * The objects of one command run; on add they start empty and parse fills them, while on
	 * modify dataStore is replaced by the stored record.
	 */
	DataStore dataStore = new DataStore();
	HwDrive hwDrive = new HwDrive();
	DriveGroup driveGroup = new DriveGroup();
	MediaPool mediaPool = new MediaPool();
	String dsName;
	/**
	 * Set by -p; makes add also build a disk drive, a drive group and possibly a media pool, saved
	 * together in one transaction.
	 */
	private boolean createDrive = false;
	/**
	 * Set in createDataStoreWithDriveAndDriveGroup when no group was named or the named one does
	 * not exist; only then is the group inserted.
	 */
	private boolean createDriveGroup = false;
	private boolean createMediaPool = false;
	/**
	 * Server name from -S, resolved to a client id in checkParameter; without it the drive gets
	 * client id "0".
	 */
	private String rds;
	/**
	 * Cleared by -o noconfig, which skips the server drive configuration after the add
	 * transaction.
	 */
	private boolean configDrive = true;
	private String force;
	SesamLogger sesamLogger = null;
	/**
	 * Raw -t value; checkParameter normalizes and validates it before copying it into dataStore.
	 */
	private String dsType;// dsType=['Path'|'SEP EasyArchive'|'SEP FDS Deduplication Store'|'SEP Si3 ...']

	private CliDataStore(
			LocalDBConns localDBConns,
			CliFailure cliFailure) {
		super(localDBConns, cliFailure,"datastore");
	}

	public CliDataStore(
			LocalDBConns localDBConns,
			PrintStream cliOutputStream,
			PrintStream cliErrorStream) {
		super(localDBConns,"datastore", cliOutputStream, cliErrorStream);
	}

	protected void handleDataStore(int action, Getopt argParser, CliMain cliServer) throws Exception {
		this.cliMain = cliServer;
		this.action = action;
		sesamLogger = CliMain.getSesamLogger();
		switch (action) {
		case 0: // add
			this.currentString = argParser.getOptarg();
			dsName = currentString;
			dataStore.setName(dsName);
			cliServer.setObjectName(dsName);
			// Defaults are set before parse so that any option given on the command line overrides
			// them.
			setDefaults();
			parse(argParser, false);
			checkParameter();
			checkDB();
			if (createDrive) {
				// Fills in drive, group and pool ids and names before saveStore puts them into the
				// transaction.
				createDataStoreWithDriveAndDriveGroup();
			}
			saveStore();
			break;

		case 1: // modify
			this.currentString = argParser.getOptarg();
			dsName = currentString;
			dataStore.setName(dsName);
			// Modify works on the stored record, so parse overwrites only the values whose options
			// were given.
			dataStore = cliDataAccess.getDataStore(dsName);
			if (dataStore == null) {
				cliFailure.notExists(dsName);
			}
			// Runs before parse, which writes into dataStore and would otherwise work on a null
			// record.
			cliFailure.checkErrorStatus();
			cliServer.setObjectName(dsName);
			parse(argParser, true);
			checkParameter();
			String driveNum = hwDrive.getDriveNum();
			if (driveNum != null && driveNum.equals("0")) {
				cliFailure.invalidArgument(driveNum, "drivenum greater then '0'");
			}
			checkDB();
			saveStore();
			break;

		case 2: // delete
			// Delete takes the name from cliMain's object name rather than from an option
			// argument.
			this.currentString = this.cliMain.getObjectName();
			this.dsName = this.currentString;
			this.dataStore = this.cliDataAccess.getDataStore(this.dsName);
			if (this.dataStore == null) {
				this.cliFailure.notExists(this.dsName);
			}
			this.cliFailure.checkErrorStatus();
			cliServer.setObjectName(dsName);
			this.parse(argParser, false);
			if (this.force != null) {
				// matches needs the whole string to equal "YES", case-sensitively, so "yes" is
				// rejected.
				if (this.force.matches("YES")) {
					forceRemoveDataStore();
				} else {
					this.cliFailure.invalidArgumentForParameter("-F", this.force, "YES");
					this.cliFailure.checkErrorStatus();
				}
			} else {
				// Without -F the delete stops while any drive still references the store.
				this.checkIfDataStoreIsStillInUse();
				this.cliDataAccess.deleteDataStore(this.dsName);
			}
			this.cliFailure.checkErrorStatus();
			break;

		case 3: // list
			ListObject listObject =
			new ListObject(cliMain, argParser, "data_stores",
							cliDataAccess, cliOutputStream, cliErrorStream);
			listObject.printObjects();
			break;

		case 4: // help
			CliHelp.printHelp("datastore");
			break;
		default:
			break;
		}
	}

	/**
	 * Entry point for callers outside the command flow; the private variant reads dsName and
	 * sesamLogger from fields, so both are set first.
	 */
	public boolean forceRemoveDataStore(final String dataStoreName, SesamLogger logger) throws Exception {
		dsName = dataStoreName;
		sesamLogger = logger;
		return forceRemoveDataStore();
	}

	/**
	 * Its addElement override drops duplicates, so the vector behaves like an ordered set.
	 */
	@SuppressWarnings("serial")
	Vector<String> vUsedDrives = new Vector<String>(){
		public synchronized void addElement(String obj) {
			if (!contains(obj)){
				super.addElement(obj);
			}
		};
	};

	/**
	 * The order matters: all drives are checked for dependencies before any is dismounted, media
	 * are locked and removed before the server removes the store, and the datastore row is deleted
	 * last, its result being the return value.
	 */
	private boolean forceRemoveDataStore() throws Exception {
        MediaPool[] mediaPools = cliDataAccess.getMediaPoolsByDataStore(dsName);
        HwDrive[] drives = cliDataAccess.getHwDriveByDataStore(dsName);
        boolean success = false;

        Vector<String> usedPools = new Vector<String>();
        vUsedDrives = new Vector<String>();

        // - dismount all ds and srs drives
        String action = "dismount";
        String option = "";
        String sync = "S";

        CliSrs cliSrs = new CliSrs(localDBConns);

        if (drives != null) {
        	// A separate first loop means a drive still used by a migration task or event throws
        	// before any drive is dismounted.
        	for (HwDrive drive : drives) {
        		String driveNum = drive.getDriveNum();
        		checkDependenciesOfDrive(driveNum);
        	}
            for (HwDrive drive : drives) {
                String driveOnServer = drive.getDriveNum();
                sesamLogger.info("dismount drive '" + drive.getDriveNum() + "'");
                // Dismounts the drive on the server synchronously ("S") with an empty option.
                cliSrs.executeSMDrive(null, sync, action, drive.getDriveNum(), option);
                sesamLogger.info("dismount drives successfully completed");
            }
        } else {
            sesamLogger.info("no drives found belongs to datastore '" + dsName + "'");
        }

        // - lock and remove the media of the datastore
        String[] labels = cliDataAccess.getLabelByDataStore(dsName);
        for (String label : labels) {
            Media media = cliDataAccess.getMedia(label);
            String pool = media.getPool();
            String sperrkz = "X";
            // Each medium is locked in the database before it is removed on the server; a failed
            // update throws and stops all remaining steps.
            success = cliDataAccess.updateMedia(sperrkz, label);
            if (!success) {
                throw new VMException("update media: sperrkz="+sperrkz+",label="+label +" failed");
            }

            cliSrs.executeSMArch(null, "S", "remove", media.getDriveNum(),
                    media.getPool(), null, null, null, label, null, null, null, null, null, null);
        }

        // - remove datastore on server
        // - delete media pool
        // - delete drive in db
        // - delete drivegroup from db
        // - signal core server
        String opts = "FORCE";
        // The server-side removal is forced; success is taken from whether the result text
        // contains "SUCCESS".
        String result = cliSrs.executeSMDataStores(null, sync, "remove", null, dsName, null, null, opts);
        success = result.contains("SUCCESS");

        if (mediaPools != null && mediaPools.length > 0) {
        	for (MediaPool mediapool: mediaPools) {
        		String mpName = mediapool.getName();
        		String count = cliDataAccess.getCountMediaPoolByName(mpName);
        		// A pool is deleted only when its count is zero; a non-numeric count makes
        		// Integer.parseInt throw NumberFormatException.
        		int iCount = Integer.parseInt(count);

        		if ( iCount == 0 ) {
        			cliDataAccess.deleteMediaPool(mpName);
        		}
        	}
        }

        if (drives != null) {
        	for (HwDrive drive : drives) {
        		String grpId = drive.getGrpId();
        		String driveNum = drive.getDriveNum();
        		success = cliDataAccess.deleteHwDrive(driveNum);

        		// remove the drive group only if no drive is left in it
                HwDrive[] hwDrives = cliDataAccess.getHwDrivesByGrpId(grpId);        		
                // The group is deleted only when neither the drive query nor the drive-number
                // query finds anything left in it.
                if (hwDrives == null || hwDrives.length == 0)  {
                    String[] driveNums = cliDataAccess.getDriveNumsByGrpId(grpId);
                	if (driveNums == null || driveNums.length == 0)  {
                		cliDataAccess.deleteDriveGroup(grpId);
                	}
                }
        	}

            if (!success) {
          		throw new CliException("remove hw drive from db failed");
          	}
            // Reconfigures the drives on the server after their rows are gone; this only runs when
            // the store had drives.
            String configResult = cliSrs.executeSMConfigDrives(null, sync, "");
            sesamLogger.info(configResult);
        }
        success = cliDataAccess.deleteDataStore(dsName);
        return success;
	}

	// ---------------------------------------------------------------------

	private void checkIfDataStoreIsStillInUse() throws CliException, SQLException {
		HwDrive[] hwdrives = cliDataAccess.getHwDriveByDataStore(dsName);
		if (hwdrives != null && hwdrives.length > 0) {
			cliFailure.stillInUse(dsName, hwdrives);
		}
		cliFailure.checkErrorStatus();
	}

	private void checkDB() throws SQLException, CliException {
		// Only add checks for an existing name; modify and delete load the record themselves.
		if (action == 0) {
			String datastorename = dataStore.getName();
			if (cliDataAccess.getDataStore(datastorename) != null) {
				cliFailure.alreadyExists(datastorename);
			}
			cliFailure.checkErrorStatus();
		}
	}

	private void checkParameter() throws CliException, SQLException {
		// The pattern uses *, so an empty name passes as well; a null name skips the check.
		if (dsName != null && !dsName.matches("[a-zA-Z0-9_-]*")) {
			cliFailure.invalidArgument(dsName, "datastore name without blanks and valid chars ('a-zA-Z0-9_-')");
		}

		if (dataStore.getCapacity() == null) {
			cliFailure.missingParameter(new CliParameter("c", "capacity"));
		}
		if (dataStore.getHighWaterMark() == null) {
			cliFailure.missingParameter(new CliParameter("h", "high water mark"));
		}

		if (createDrive) {
			// An empty count is allowed; a non-empty one must be digits only, e.g. "5" passes and
			// "5a" is rejected.
			if (hwDrive.getSmsCnts() != null) {
				if (hwDrive.getSmsCnts().length() > 0
						&& !hwDrive.getSmsCnts().matches("[0-9]*")) {
					cliFailure.invalidArgumentForParameter("n", hwDrive.getSmsCnts(), "digits  [0-9] ");
				}
			}
			

			String driveNum = hwDrive.getDriveNum();
			// A drive number given by the user must not be "0" and must not already exist.
			if (driveNum != null && driveNum.length() > 0) {
				if (driveNum.equals("0")) {
					cliFailure.invalidArgument(driveNum, "drivenum greater then '0'");
				}
				if (cliDataAccess.getHwDrive(driveNum) != null) {
					cliFailure.alreadyExists("drive number", driveNum);
				}
			}
			// resolve the client id of the given server
			if (rds != null) {
				// The first client found with that name supplies the id; if none is found the
				// client id is left unchanged.
				Client[] clients = cliDataAccess.getClientsByName(rds);
				if (clients != null && clients.length > 0) {
					String id = clients[0].getClientId();
					hwDrive.setClientId(id);
				}
			} else {
				hwDrive.setClientId("0");
			}
		}

		// handle dsType
		if (dsType != null) {
			// Any value starting with "SEP Si3" becomes the full type name, e.g. "SEP Si3 Store"
			// becomes "SEP Si3 Deduplication Store"; the other three names are compared ignoring
			// case and stored as typed, so "path" is kept as "path".
			if (dsType.startsWith("SEP Si3")) {
				dsType = "SEP Si3 Deduplication Store";
			} 
			if (!dsType.equalsIgnoreCase("Path") && !dsType.equalsIgnoreCase("SEP EasyArchive") && 
					!dsType.equalsIgnoreCase("SEP FDS Deduplication Store") && !dsType.startsWith("SEP Si3")) {
				cliFailure.invalidArgumentForParameter("t", "datastore type", "[Path | SEP EasyArchive | SEP FDS Deduplication Store | SEP Si3 Store]");
			} else {
				dataStore.setDataStoreType(dsType);
			}
		}
		checkDataStoreFormat();
		cliFailure.checkErrorStatus();
	}

	private void checkDataStoreFormat() throws CliException {
		boolean usePositiveValues = false;// only check for positive values if all of them are set
		// True only when high water mark > 0, capacity > 0 and low water mark >= 0, e.g. 100/80/0
		// gives true and a low mark of -1 gives false; null checks come first, but a non-numeric
		// value makes Float.parseFloat throw NumberFormatException.
		if (dataStore.getHighWaterMark() != null && Float.parseFloat(dataStore.getHighWaterMark())>0
				&& dataStore.getCapacity() != null && Float.parseFloat(dataStore.getCapacity())>0
				&& dataStore.getLowWaterMark() != null && Float.parseFloat(dataStore.getLowWaterMark())>=0) {
			usePositiveValues=true;
		}
		// The checker works on the model, as the older data store frame's check does; the free disk
		// space of the store is not known here, so that check is left out.
		DataStores checked = new DataStores(dataStore.getName());
		de.dorrora.sesam.model.DataStores values = DataStore.toDataStores(dataStore);
		checked.setCapacity(values.getCapacity());
		checked.setHighWaterMark(values.getHighWaterMark());
		checked.setLowWaterMark(values.getLowWaterMark());
		checked.setFilled(values.getFilled());
		checked.setFree(values.getFree());
		checked.setType(values.getType());
		// The last argument tells the checker whether this is an add; each returned code is turned
		// into a message below, and codes not listed add no error.
		int checkValue = DataStoreChecker.checkDataStore(checked, null, null, usePositiveValues, action == 0);
		switch (checkValue) {
		case 2: // capacity
		case 3:
			cliFailure.invalidArgumentForParameter("c", dataStore.getCapacity(), "digits (negative) [0-9] (in Gb)");
			break;
		case 4: // high water mark
		case 5:
			cliFailure.invalidArgumentForParameter("h", dataStore.getHighWaterMark(), "digits (negative) [-0-9] (in Gb)");
			break;
		case 6: // low water mark
		case 7:
			cliFailure.invalidArgumentForParameter("l", dataStore.getLowWaterMark(), "digits (negative ans positive) [0-9] (in Gb)");
			break;

		case 11:
			cliFailure.addError("capacity must be greater then high water mark");
			break;

		case 12:
			cliFailure.addError("capacity must be greater then low water mark");
			break;

		case 13:
			cliFailure.addError("high water mark must be greater then low water mark");
			break;

		default:
			break;
		}
		cliFailure.checkErrorStatus();
	}

	private void createDataStoreWithDriveAndDriveGroup() throws SQLException, CliException {
		String grpIdOfExistingDriveGroup = null;

		// create drivegroup if necessary
		if (driveGroup.getGrpName() == null || driveGroup.getGrpName().length() == 0) {
			// create new driveGroup with the same grpName as the new dataStore
			driveGroup.setGrpName(dataStore.getName());
			createDriveGroup = true;
		} else {
			// get grpId of existing driveGroup if driveGroup already exists
			String dGroup = driveGroup.getGrpName();
			DriveGroup[] drivegrp = cliDataAccess.getDriveGroupByName(dGroup);
			if (drivegrp == null || drivegrp.length==0) {
				createDriveGroup = true;
			} else {
				String storedType = cliDataAccess.getTypeFromHwDrives(drivegrp[0].getGrpId());
				if (storedType == null || storedType.length() == 0) {
					cliFailure.addError("storedType '" + storedType + "' is not existing");
				} else {
					if (storedType.equals("DISK_STORE") == false) {
						// existing drive group incompatible with new datastore
						cliFailure.addError("drivegroup '" + dGroup + "' is not compatible to datastore");
					} else {
						// get the grpId of the existing driveGroup
						grpIdOfExistingDriveGroup = drivegrp[0].getGrpId();
					}
				}
			}
		}

		// get new grpId
		if ((grpIdOfExistingDriveGroup == null) &&
			(driveGroup.getGrpId() == null || driveGroup.getGrpId().length() == 0)) {
			// A new group id is the current maximum plus one, e.g. a maximum of 7 gives "8".
			int id = cliDataAccess.getMaxGrpIdFromDrivesGroups() + 1;
			grpIdOfExistingDriveGroup = String.valueOf(id);
			driveGroup.setGrpId(grpIdOfExistingDriveGroup);
		} else if ((grpIdOfExistingDriveGroup != null) &&
				(driveGroup.getGrpId() == null || driveGroup.getGrpId().length() == 0)) {
				// use the grpId of the existing driveGroup
				driveGroup.setGrpId(grpIdOfExistingDriveGroup);
		}


		// create media pool for this driveGroup if necessary
		if (createMediaPool) {
			if (cliDataAccess.getMediaPool(mediaPool.getName()) != null) {
				cliFailure.alreadyExists("mediapool", mediaPool.getName());
			}
			String id = ((driveGroup.getGrpId() != null) && (driveGroup.getGrpId().length() != 0)?
				driveGroup.getGrpId(): grpIdOfExistingDriveGroup);
			mediaPool.setDriveGrp(id);
			// The pool id is likewise the maximum plus one, and the pool's drive group is the
			// group id chosen above.
			mediaPool.setPoolId(createMediaPoolId());
			mediaPool.setMediaStrg("OLD");
			mediaPool.setMediaChg("TIME");
		}

		// A number is always generated but used only when no drive number was given, e.g. a
		// maximum of 12 for store "ds1" gives drive 13 with device "DS@ds1_13".
		String generatedDriveNum = getHwDriveAutoNum();
		String generatedDeviceName = null;

		String hddriveNum = generatedDriveNum;
		if (hwDrive.getDriveNum() == null || hwDrive.getDriveNum().length() == 0) {
			// auto-generate the drivenumber
			generatedDeviceName = "DS@" + dataStore.getName() + "_" + hddriveNum;
			hwDrive.setDevice(generatedDeviceName);
			hwDrive.setDriveNum(hddriveNum);
		} else {
			generatedDeviceName = "DS@" + dataStore.getName() + "_" + hwDrive.getDriveNum();
			hwDrive.setDevice(generatedDeviceName);
		}

		// Tests the generated number; a user-given number was already tested in checkParameter.
		if (hddriveNum != null && hddriveNum.equals("0")) {
			cliFailure.invalidArgument(hddriveNum, "drivenum greater then '0'");
		}

		// set driveType
		String hdType = "DISK_STORE";
		// DISK_STORE is the type that an existing drive group must have to be reused for a new
		// store.
		hwDrive.setDriveType(hdType);

		// set datastore
		hwDrive.setDataStore(dsName);

		// set grpId
		hwDrive.setGrpId(grpIdOfExistingDriveGroup);
	}

	private String createMediaPoolId() throws SQLException {

		int mpPoolId = cliDataAccess.getMaxPoolIdFromMediaPools() + 1;
		return String.valueOf(mpPoolId);
	}

	private String getHwDriveAutoNum() throws SQLException {
		// An empty table yields null or empty, which is treated as "0" so the first drive gets
		// number 1; a non-numeric maximum makes parseInt throw NumberFormatException.
		String strId = cliDataAccess.getMaxDriveNumFromHwDrives();
		if (strId == null || strId.isEmpty()) {
			strId="0";
		}
		int id = Integer.parseInt(strId);
		id++;
		strId = String.valueOf(id);
		return strId;
	}

	private void setDefaults() throws SQLException {

		// Defaults for add: five heavy tasks, low water mark 0, type Path and group flag "S".
		hwDrive.setSmsCnts("5");

		//setting the default value of the lower watermark to 0
		dataStore.setLowWaterMark("0"); // default
		dataStore.setDataStoreType("Path"); // default (may be modified later using command line parameter -t)

		driveGroup.setSmsFlag("S"); // as default for every new driveGroup
	}

	private void parse(Getopt argParser, boolean modify) throws Exception {
		char lastParameter = '?';
		// The option string limits what each action accepts: delete only -F, modify only -i, -c,
		// -l and -h, add the full set.
		if (action == 2) {
			argParser.setOptstring("F:");
		} else if (action == 0) {
			argParser.setOptstring("i:c:l:h:S:p:G:n:d:m:e:o:t:");
		} else if (action == 1) {
			argParser.setOptstring("i:c:l:h:");
		}

		int c;
		while ((c = argParser.getopt()) != -1) {
			this.currentString = argParser.getOptarg();
			switch (c) {
			case 1://default = string without parameter
				// A free argument is passed on together with the option letter that preceded it,
				// tracked in lastParameter.
				handleParameter(action, argParser, lastParameter, currentString);
				break;

			case 'F'://force remove
				force = new String(currentString);
				break;

			case 'c':// capacity
				dataStore.setCapacity(currentString);
				break;

			case 'd':// drive number
				hwDrive.setDriveNum(currentString);
				break;

			case 'e':// media pool eol
				mediaPool.setEol(currentString);
				break;

			case 'G'://drive group
				driveGroup.setGrpName(currentString);
				break;

			case 'h':// high value water mark
				dataStore.setHighWaterMark(currentString);
				break;

			case 'i':// comment
				dataStore.setComment(currentString);
				break;

			case 'l':// lower value water mark
				dataStore.setLowWaterMark(currentString);
				break;

			case 'm':// media pool
				createMediaPool = true;
				mediaPool.setName(currentString);
				break;

			case 'n'://number of running heavy tasks
				hwDrive.setSmsCnts(currentString);
				break;

			case 'o':// no configure drives
				String config = currentString;
				// Compared after upper-casing, so "noconfig" in any letter case is accepted.
				if (config.toUpperCase().equals("NOCONFIG")) {
					configDrive = false;
				} else {
					cliFailure.invalidArgumentForParameter("o", config, "noconfig");
				}
				break;

			case 'p'://path
				hwDrive.setPath(currentString);
				// -p both sets the drive path and switches on creating the drive, group and pool.
				createDrive = true;
				break;

			case 'S'://sicherungsserver
				rds = currentString;
				break;

			case 't':// datastore type
				dsType = currentString;
				break;

			// Getopt returns '?' for an unknown option or a missing argument; getOptopt gives the
			// option letter involved.
			case '?':
				cliFailure.invalidParameter((char) argParser.getOptopt());
				cliFailure.checkErrorStatus();
			}
			lastParameter = ((char) c);
		}
	}

	private void saveStore() throws SQLException, CliException, SocketException, ServiceException {
		cliFailure.checkErrorStatus();
		// On add with a drive, the store, the group if new, the drive and the pool if requested
		// are all flagged for insert and passed to one transaction, store before drive.
		if (action == 0) {
			if (createDrive) { // nur wenn ein neues Laufwerk mit erzeugt werden soll...
				// the drive group of the build is a model Markable, the store, drive and pool info ones
				Vector<Object> markables = new Vector<Object>();
				dataStore.setInsert(true);
				driveGroup.setInsert(true);
				hwDrive.setInsert(true);
				mediaPool.setInsert(true);
				markables.add(dataStore);
				if (createDriveGroup) {
					markables.add(driveGroup);
				}
				markables.add(hwDrive);
				if (createMediaPool) {
					markables.add(mediaPool);
				}
				cliDataAccess.executeTransaction((Vector) markables);
				// Drive configuration runs only after the transaction and only if -o noconfig was
				// not given.
				if (configDrive) {
					CliSrs cliSrs = new CliSrs(localDBConns);
					cliSrs.configDrive(null);
				}
			} else if (!cliDataAccess.insertDataStore(dataStore)) {
				cliFailure.alreadyExists(dsName);
			}
		}
		if (action == 1) {
			// Modify writes the record back; a false result is reported as a missing store.
			if (!cliDataAccess.updateDataStore(dataStore)) {
				cliFailure.notExists(dsName);
			}
		}
		cliFailure.checkErrorStatus();
	}

	/**
	 * Throws a VMException listing the migration tasks and events that still use the drive.
	 */
	private void checkDependenciesOfDrive(String driveNum) throws SQLException, VMException {
		StringBuffer sb = new StringBuffer();
		boolean isOK = true;
		sb.append("Drive '"+driveNum+"' is still in use\n");
        // Migration tasks and events are collected into one message before throwing, so the error
        // lists every dependency found.
        MigrationTask[] migTasks = this.cliDataAccess.getMigrationTasksByDriveNum( driveNum );
        if ( migTasks != null && migTasks.length > 0 ) {
        	isOK = false;
        	sb.append("MigrationTasks:\n");
        	for ( int i = 0; i < migTasks.length; i++ ) {
        		String task = migTasks[i].getName();
        		sb.append(task + "\n");
        	}
        	this.sesamLogger.info("Drive '"+driveNum+"' cannot be deleted, is still used by migrationtask '"+sb.toString()+"'");
        }
        String[][] data = this.cliDataAccess.getEvents2DimArrayByDriveNum(driveNum);
        if ( data != null ) {
        	isOK = false;
        	sb.append("Events:\n");
        	for ( int i = 0; i < data.length; i++ ) {
        		// Columns 0, 1, 2 and 4 of each event row are read as event, name, client and
        		// schedule.
        		String event = data[i][0];
        		String name = data[i][1];
        		String client = data[i][2];
        		String schedule = data[i][4];
        		sb.append(event + ": name="+name+",client="+client+",schedule="+schedule+"\n");
        	}
        	this.sesamLogger.info("Drive '"+driveNum+"' cannot be deleted, is still used by events");
        }
        if (!isOK) {
			throw new VMException(sb.toString());
		}
	}
}
