/*
 * Wraps server-side command calls for the GUI client. Each execute method opens a new
 * CajoExeAccessNew on the stored LocalDBConns, forwards its arguments, and returns either the
 * call's return-value string, its raw output bytes or the whole ExeInfo. Model objects such as
 * pools, media types, locations and drives are reduced to their name or id before the call. A
 * SocketException from the remote call (any Exception in executeSMShoWrite) is logged through the
 * shared logger and leaves the result null, so callers must treat null as a failed call. The later
 * text-based forms convert mode, numbers and loader action with the private helpers at the end,
 * then make the same remote calls.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.model.core.types.SMLoaderAction;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccessNew;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolLocations;

import java.net.SocketException;

public class ExeDataAccess {

    
    /**
     * Set once in the constructor and never reassigned, so every command made through this
     * instance goes over the same connection via getServerConnection.
     */
    private LocalDBConns dbConnection = null;

	/**
	 * Error channel for failed remote calls, tagged with the RMI component and this class. Each
	 * message is prefixed with class and method name so a log line shows which command failed.
	 */
	private SesamLogger sesamLogger = new SesamLogger(this.getClass(), SesamComponent.RMI);

    /**
     * Stores the connection only; nothing is contacted until an execute method runs, and the value
     * given here is passed unchanged to each CajoExeAccessNew.
     */
    public ExeDataAccess(LocalDBConns dbConnection) {
        super();
        this.dbConnection = dbConnection;
        
    }

    /**
     * Single access point to the connection used by all execute methods; it returns the same
     * instance the constructor received.
     */
    public LocalDBConns getServerConnection()
    {
        return this.dbConnection;
    }

    public String executeSMArch(boolean sync,  String action, String driveNum, MediaPools pool,  String introduceMode,  String externalIdentifier,  String introduceOption,  String label,  MediaTypes mediaType,  String client,  String barcode, String mpLocation,  String saveset,  String verbose) {
        // Null stays the result when the remote call throws SocketException, so callers see null
        // for a transport failure; exceptions of other types are not caught here and reach the
        // caller.
        String result = null;
        // A fresh transport object is built for each call; nothing is cached between commands.
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // Pool and media type go to the server by name, and a null object becomes a null name
            // instead of throwing. For example, a null pool and a media type named X send poolName
            // null and mediaTypeName X.
            String mediaTypeName = null;
            if (mediaType!=null) {
                mediaTypeName = mediaType.getName();
            }
            String poolName = null;
            if (pool != null) {
                poolName = pool.getName();
            }
            // Only the return-value string of the ExeInfo is kept; its output bytes and other
            // fields are discarded.
            result = trans.executeSMArch(sync, action, driveNum, poolName, introduceMode, externalIdentifier, introduceOption, label, mediaTypeName, client, barcode, mpLocation, saveset, verbose).getRetVal();
        } catch (SocketException e) {
			// Only the exception message is logged, not the stack trace; the method then returns
			// null.
			sesamLogger.error(this.getClass().getName()+".executeSMArch: "+e.getMessage());
        }
        
        return result;
    }

    public String executeSMBreak(boolean sync, String caller, String remoteTapeServer, String sesamServer, Long driveNum, String driveGrp, String savesetId, String backupSavesetId, String restoreId, String migrationId, String pid, String tracingFile, String verbose) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // All identifiers pass through unchanged; driveNum stays a Long and may be null.
            result = trans.executeSMBreak(sync, caller, remoteTapeServer, sesamServer, driveNum, driveGrp, savesetId, backupSavesetId, restoreId, migrationId, pid, tracingFile, verbose).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMBreak: "+e.getMessage());
        }
        
        return result;
    }

    public String executeSMConfigClient(boolean sync,  String timestamp,  String nodeName,  String os, Locations location,  String address,  String mode,  String sender) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // The location is sent as its numeric id in text form, so id 3 becomes "3"; a null
            // location sends null.
            result = trans.executeSMConfigClient(sync, timestamp, nodeName, os, location != null ? String.valueOf(location.getId()) : null, address, mode, sender).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMConfigClient: "+e.getMessage());
        }
        
        return result;
    }

    public String executeSMConfigDrives(boolean sync, Long driveNum) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMConfigDrives(sync, driveNum).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMConfigDrives: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * actLoader is a Long that may be null and is forwarded as is; the text form further down
     * parses it with toLong first.
     */
    public String executeSMConfigLoaders(boolean sync, Long actLoader) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMConfigLoaders(sync, actLoader).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMConfigLoaders: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * scheduleName is forwarded unchanged, and only the return-value string of the call is kept.
     */
    public String executeSMDailySchedule(boolean sync, String scheduleName) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMDailySchedule(sync, scheduleName).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMDailySchedule: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * Unlike most wrappers here, this returns the whole ExeInfo so the caller can read more than
     * the return value; null means the remote call failed with SocketException.
     */
    public ExeInfo executeSMDatastore(boolean sync,  String action,  String ssid, HwDrives driveNum,  String dataStore,  String mediumLabel,  String noAction,  String force, boolean genMode, String backupType) {
        ExeInfo result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // The drive is sent as its id in text form, so a drive with id 2 is sent as "2"; a
            // null drive sends null.
            String driveNumber = null;
            if (driveNum != null) {
                driveNumber = String.valueOf(driveNum.getId());
            }
            result = trans.executeSMDatastore(sync, action, ssid, driveNumber, dataStore, mediumLabel, noAction, force, genMode, backupType);
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMDatastore: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * driveNum is already a Long here; the text form below derives it with toLong.
     */
    public String executeSMDrive(boolean sync, String keyword, Long driveNum, String option) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMDrive(sync, keyword, driveNum, option).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMDrive: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * Returns the command's raw output bytes rather than its return-value string, leaving decoding
     * to the caller; the result is null on SocketException.
     */
    public byte[] executeSMDriveStsAsByteArray(boolean sync, String value1, String value2, String value3) {
        byte[] result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            ExeInfo info = trans.executeSMDriveSts(sync, value1, value2, value3);
            result = info.getOutputAsByteArray();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMDriveSts: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * Makes the same remote call as executeSMInfoAsByteArray but keeps only the return-value
     * string.
     */
    @Deprecated
    public String executeSMInfo(boolean sync, String value1, String value2, String value3) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            ExeInfo info = trans.executeSMInfo(sync, value1, value2, value3);
            result = info.getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMInfo: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * Runs the same remote command as executeSMInfo and keeps the output bytes instead of the
     * return value.
     */
    public byte[] executeSMInfoAsByteArray(boolean sync, String value1, String value2, String value3) {
        byte[] result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            ExeInfo info = trans.executeSMInfo(sync, value1, value2, value3);
            result = info.getOutputAsByteArray();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMInfoAsByteArray: "+e.getMessage());
        }
        
        return result;
    }

    public String executeSMInventory(boolean sync, Long loaderNumber, String mediaPool, Long driveNumber, String action, String volumeType, String slotArea, Boolean labelFlag, String fastMode, String driveGroup, MediapoolLocations storagePoolLocation, String verbose, String adjustWithBarcode) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // The storage pool location goes to the server by name, and null sends null. The media
            // pool is already a name in this form, unlike executeSMArch, which takes a MediaPools
            // object.
            String locationsName = null;
            if (storagePoolLocation != null) {
                locationsName = storagePoolLocation.getName();
            }
            result = trans.executeSMInventory(sync, loaderNumber, mediaPool, driveNumber, action, volumeType, slotArea, labelFlag, fastMode, driveGroup, locationsName, verbose, adjustWithBarcode).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMInventory: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * searchFlag is a Boolean object and may be null; it is forwarded unchanged with the other
     * filters.
     */
    public String executeSMLisItems(boolean sync, Boolean searchFlag, String genFlag, String mailLflag, String savesetID, String searchPattern, String dir) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMLisItems(sync, searchFlag, genFlag, mailLflag, savesetID, searchPattern, dir).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMLisItems: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * The action is passed as the SMLoaderAction constant itself; the text form further down first
     * converts a letter to a constant.
     */
    public String executeSMLoader(boolean sync, SMLoaderAction action, Long loaderNumber, String driveNumber, String slotNumberOrLabel, String option, String storeLocation, String logFile, String verbose) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMLoader(sync, action, loaderNumber, driveNumber, slotNumberOrLabel, option, storeLocation, logFile, verbose).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMLoader: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * Both values are passed through untouched, and the return-value string of the call is the
     * result.
     */
    public String executeSMProcessSts(boolean sync, String value1, String value2) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMProcessSts(sync, value1, value2).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMProcessSts: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * All arguments, including the password string, are forwarded as given; unattendedMode is a
     * Boolean and may be null.
     */
    public String executeSMRecover(boolean sync, String action, String driveNum, String file, String outputFile, String task, String sepuler, String password, String targetPath, String verboseLevelSBC, String verboseLevelSMRecover, Boolean unattendedMode) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMRecover(sync, action, driveNum, file, outputFile, task, sepuler, password, targetPath, verboseLevelSBC, verboseLevelSMRecover, unattendedMode).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMRecover: "+e.getMessage());
        }
        
        return result;
    }

    public String executeSMSearchLis(boolean sync, String searchpattern, String from, String to, String task) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMSearchLis(sync, searchpattern, from, to, task).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMSearchLis: "+e.getMessage());
        }
        
        return result;
    }

    public String executeSMSetup(boolean sync, String function, String options, String user, String client, String rights, String language, String verbose) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMSetup(sync, function, options, user, client, rights, language, verbose).getRetVal();
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMSetup: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * Five-value form; it returns the full ExeInfo so callers can read the output as well as the
     * return value.
     */
    public ExeInfo executeSMSho(boolean sync, String value1, String value2, String value3, String value4, String value5) {
        ExeInfo result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMSho(sync, value1, value2, value3, value4, value5);
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMSho: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * Ten-value overload of the same remote command, with named slots for task, saveset and task
     * type; it also returns the full ExeInfo.
     */
    public ExeInfo executeSMSho(boolean sync, String value1, String task, String saveset, String taskType, String taskTypeOption, String option, String param6, String param7, String param8, String param9) {
        ExeInfo result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMSho(sync, value1, task, saveset, taskType, taskTypeOption, option, param6, param7, param8, param9);
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMSho: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * Returns the full ExeInfo of the call rather than only its return value.
     */
    public ExeInfo executeSMSepulerCal(boolean sync, String value1, String value2, String value3) {
        ExeInfo result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMSepulerCal(sync, value1, value2, value3);
        } catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMSepulerCal: "+e.getMessage());
        }
        
        return result;
    }

    /**
     * Takes no sync flag, and catches any Exception rather than only SocketException, so every
     * failure of this call ends as a logged null result.
     */
    public ExeInfo executeSMShoWrite(String fileName, String clientId, String solParams) {
        ExeInfo result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMShoWrite(fileName, clientId, solParams);
        } catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".executeSMSho: "+e.getMessage());
        }
        
        return result;
    }
	/**
	 * The session id from Frame.getSessionId() is inserted before txId, so callers do not supply
	 * it; vmdkMountedDrives is passed through as a plain Object.
	 */
	public ExeInfo executeSMVMDKInterface(boolean sync, String action, String client, String node, String hostInterface, String vmId,Object vmdkMountedDrives, String restoreId,String esxServer, boolean direct, 
			
			String txId) {
		ExeInfo result = null;
		CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
		try {
			result = trans.executeSMVMDKInterface(sync, action, client, node, hostInterface, vmId,vmdkMountedDrives, restoreId,esxServer, direct,Frame.getSessionId(),txId);
		} catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMVMDKInterface: "+e.getMessage());
		}
		
		return result;
	}
	/**
	 * As in executeSMVMDKInterface, the session id from Frame.getSessionId() is added just before
	 * txId in the forwarded argument list.
	 */
	public ExeInfo executeSMCopyFiles(boolean sync, String action, String restoreTask, String proxy,String client,String restoreTarget, String mode, String restoreId,String iFace,String mountDir,
			String logOutputToFile, 
			
			String txId) {
		ExeInfo result = null;
		CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
		try {
			result = trans.executeSMCopyFiles(sync, action, restoreTask, proxy, client, restoreTarget, mode, restoreId,iFace, mountDir, logOutputToFile,Frame.getSessionId(), txId);
		} catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSMCopyFiles: "+e.getMessage());
		}
		
		return result;
	}
	/**
	 * hostName and arguments are forwarded untouched, and the full ExeInfo comes back.
	 */
	public ExeInfo executeRemoteSMClient(boolean sync, String hostName, String arguments){
		ExeInfo result = null;
		CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
		try {
			result = trans.executeRemoteSMClient(sync, hostName,arguments);
		}
		catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeRemoteSMClient: "+e.getMessage());
		}
		return result;
	}

	/**
	 * preferredMediaPool is passed as text rather than as a MediaPools object, and the full
	 * ExeInfo is returned.
	 */
	public ExeInfo executeSmSesam(boolean sync, String action, String saveSetId, String preferredMediaPool) {
		ExeInfo result = null;
		CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
		try
		{
			result = trans.executeSmSesam(sync, action, saveSetId, preferredMediaPool);
		} catch (SocketException e) {
			sesamLogger.error(this.getClass().getName()+".executeSmSesam: "+e.getMessage());
		}
		return result;
	}

    /*
     * The older forms (the getopt CLI's CliSrs): the mode is given as "S" (synchronous, as from the
     * command line) or "A" (through sm_gui_request), numbers as text, the loader action by its
     * letter (U, L, I, E, C); they run the forms above.
     */

    public String executeSMDailySchedule(String sync, String scheduleName) {
        // Makes the same remote call as the boolean form above; the mode text goes through isSync,
        // so anything other than S or s passes false.
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMDailySchedule(isSync(sync), scheduleName).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMDailySchedule: "+e.getMessage());
        }
        return result;
    }

    public String executeSMInventory(String sync, String loaderNumber, String mediaPool, String driveNumber, String action, String volumeType, String slotArea, Boolean labelFlag, String fastMode, String driveGroup, String storagePoolLocation, String verbose, String adjustWithBarcode) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // loaderNumber and driveNumber are parsed by toLong, so blank text gives null and " 4
            // " gives 4. Text that is not a number throws NumberFormatException, which is not
            // caught here. storagePoolLocation is already a name and goes on unchanged.
            result = trans.executeSMInventory(isSync(sync), toLong(loaderNumber), mediaPool, toLong(driveNumber), action, volumeType, slotArea, labelFlag, fastMode, driveGroup, storagePoolLocation, verbose, adjustWithBarcode).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMInventory: "+e.getMessage());
        }
        return result;
    }

    public String executeSMArch(String sync, String action, String driveNum, String pool, String introduceMode, String externalIdentifier, String introduceOption, String label, String mediaType, String format, String barcode, String mpLocation, String saveset, String verbose) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // The format argument takes the position that the typed form fills with client. Pool
            // and mediaType are already names here, so no conversion happens.
            result = trans.executeSMArch(isSync(sync), action, driveNum, pool, introduceMode, externalIdentifier, introduceOption, label, mediaType, format, barcode, mpLocation, saveset, verbose).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMArch: "+e.getMessage());
        }
        return result;
    }

    public String executeSMConfigDrives(String sync, String driveNum) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // driveNum text becomes a Long or null through toLong before the call.
            result = trans.executeSMConfigDrives(isSync(sync), toLong(driveNum)).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMConfigDrives: "+e.getMessage());
        }
        return result;
    }

    public String executeSMConfigLoaders(String sync, String actLoader) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // actLoader is converted the same way as drive numbers, so blank text sends null to
            // the server.
            result = trans.executeSMConfigLoaders(isSync(sync), toLong(actLoader)).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMConfigLoaders: "+e.getMessage());
        }
        return result;
    }

    public String executeSMDrive(String sync, String keyword, String driveNum, String option) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSMDrive(isSync(sync), keyword, toLong(driveNum), option).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMDrive: "+e.getMessage());
        }
        return result;
    }

    public String executeSMLoader(String sync, String action, String loaderNumber, String driveNumber, String slotNumberOrLabel, String option, String storeLocation, String logFile, String verbose) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // The action letter becomes an SMLoaderAction through toLoaderAction, and a null,
            // empty or unmatched letter forwards null as the action. driveNumber stays text
            // because the remote call takes it as a String.
            result = trans.executeSMLoader(isSync(sync), toLoaderAction(action), toLong(loaderNumber), driveNumber, slotNumberOrLabel, option, storeLocation, logFile, verbose).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMLoader: "+e.getMessage());
        }
        return result;
    }

    public String executeSMInfo(String sync, String value1, String value2, String value3) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // Only the return-value string is kept, and isSync maps the mode text to the boolean
            // the remote call needs.
            result = trans.executeSMInfo(isSync(sync), value1, value2, value3).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMInfo: "+e.getMessage());
        }
        return result;
    }

    public String executeSMDatastore(String sync, String action, String driveNum, String dataStore, String mediumLabel, String noAction, String force) {
        String result = null;
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            // The text form has no ssid, genMode or backupType and sends null, false and null for
            // them. driveNum goes on as text, without the id conversion the typed form does.
            result = trans.executeSMDatastore(isSync(sync), action, null, driveNum, dataStore, mediumLabel, noAction, force, false, null).getRetVal();
        } catch (SocketException e) {
            sesamLogger.error(this.getClass().getName()+".executeSMDatastore: "+e.getMessage());
        }
        return result;
    }

    /**
     * The comparison is case-insensitive, so "S" and "s" give true, while "A", any other text and
     * null give false. Calling equalsIgnoreCase on the literal keeps a null argument from
     * throwing.
     */
    private static boolean isSync(String sync) {
        return "S".equalsIgnoreCase(sync);
    }

    /**
     * Trims before both the blank test and the parse, so null, "" and "  " give null and " 12 "
     * gives 12. Non-numeric or out-of-range text makes Long.valueOf throw NumberFormatException to
     * the caller.
     */
    private static Long toLong(String number) {
        return number == null || number.trim().length() == 0 ? null : Long.valueOf(number.trim());
    }

    /**
     * Upper-cases the input and returns the first constant, in values() order, whose name starts
     * with it. A one-letter input therefore picks the first constant beginning with that letter,
     * and a longer prefix narrows the match. Null, empty or unmatched input falls out of the loop
     * and returns null.
     */
    private static SMLoaderAction toLoaderAction(String action) {
        for (SMLoaderAction loaderAction : SMLoaderAction.values()) {
            if (action != null && action.length() > 0 && loaderAction.name().startsWith(action.toUpperCase())) {
                return loaderAction;
            }
        }
        return null;
    }
}
