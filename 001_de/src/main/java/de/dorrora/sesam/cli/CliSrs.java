/*
 * Forwards storage-manager commands for the command line (schedules, inventories, media and drive
 * actions, loader and config runs, unique-ID requests) to one of two back ends. Every call except
 * the two single-string startArch and startInventory variants branches on localDBConns: null sends
 * the request through a fresh RemoteAccessNew, and non-null sends it through a fresh ExeDataAccess
 * built on those connections. Remote results arrive wrapped and are unwrapped with getRetVal,
 * while local ones are plain strings. The class keeps no state between calls beyond the connection
 * reference set at construction, and no call order is required.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.server.RemoteAccessNew;

import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.net.SocketException;

public class CliSrs {

	/**
	 * Chosen once in the constructor and never changed afterwards, so every call in an instance
	 * goes to the same back end.
	 */
	LocalDBConns     localDBConns = null;
	final int        SOCKET_TIMEOUT = 3000;
	/**
	 * Nothing in this class assigns this private field, so the remote branches of the wrapper
	 * methods always pass null as the user.
	 */
	private String   user = null;
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Passing null selects the remote path for every later call that branches on the connections.
	 */
	public CliSrs(LocalDBConns dbConnection) {
		localDBConns = dbConnection;
	}

	/**
	 * Only the schedule's name is sent; other Schedule fields play no part here.
	 */
	public void scheduleCalender(Schedule schedule) throws Exception 
	{
		if (localDBConns == null) {
			RemoteAccessNew remoteAccessNew = new RemoteAccessNew();
			remoteAccessNew.executeSMDailySchedule(user, "A", schedule.getName());
		} else {
			ExeDataAccess exeDataAccess = new ExeDataAccess(localDBConns);
			exeDataAccess.executeSMDailySchedule("A", schedule.getName());
		}
	}

	/**
	 * The parameters reach the back end in a different order from this signature: loadernum goes
	 * first, and the slot after storagePoolLocation is filled with null.
	 */
	public String startInventory(String driveNumber, String action, String mediapool, String volumeType, String slotArea, Boolean labelFlag, String fastMode, String storagePoolLocation, String driveGroup, String loadernum, String adjustWithBarcode) throws SocketException, ServiceException
	{
		String result = null;
		if (localDBConns == null) {
			RemoteAccessNew remoteAccessNew = new RemoteAccessNew();
			result = remoteAccessNew.executeSMInventory(user, "A", loadernum, mediapool, driveNumber, action, volumeType, 
													    slotArea, labelFlag, fastMode, driveGroup, storagePoolLocation, 
													    null, adjustWithBarcode).getRetVal();
		} else {
			ExeDataAccess exeDataAccess = new ExeDataAccess(localDBConns);
			result = exeDataAccess.executeSMInventory("A", loadernum, mediapool, driveNumber, action, volumeType, 
					    							  slotArea, labelFlag, fastMode, driveGroup, storagePoolLocation, 
					    							  null, adjustWithBarcode);
		}
		return result;
	}

	/**
	 * Starts an inventory with the whole sm_inventory command line <code>smCommand</code> (the form
	 * of the 003 copy, which the 007 CliInventory calls) and returns the answer.
	 */
	public String startInventory(String smCommand) {
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);
		sesamRemoteShell.setCommandString("A", "inventory", smCommand);
		return sesamRemoteShell.callRemoteShel();
	}

	/**
	 * Starts a media action with the whole sm_arch command line <code>smCommand</code> (the form of
	 * the 003 copy, which the 007 CliMedia calls) and returns the answer.
	 */
	public String startArch(String smCommand) {
		SesamRemoteShell sesamRemoteShell = new SesamRemoteShell(localDBConns);
		sesamRemoteShell.setCommandString("A", "arch", smCommand);
		return sesamRemoteShell.callRemoteShel();
	}

	/**
	 * Returns false without writing when the chosen access object reports that initialisation
	 * failed, so callers cannot tell that case from a failed write.
	 */
	public boolean writeSelFileForRestoreTask(String restoreName, String content) {			
		ExeService exeService = null;
		if (localDBConns == null) {
			// With no local connections the no-argument access object is used, otherwise one bound
			// to localDBConns.
			exeService = new CajoExeAccess();
		} else {
			exeService = new CajoExeAccess(localDBConns);
		}
		if (exeService.isInitSucessful()) {
			return exeService.writeFile(restoreName, content, false);

		} else {
			return false;
		}
	}
	
	/**
	 * option fills the introduce-mode slot of the arch call, while the external identifier,
	 * introduce option and verbose slots are sent as null.
	 */
	public String startArch(String label, String action, String option, String volumnType, String barcode, String format, 
			                String driveNumber,String mediaPool,String storagePoolLocation,String saveset) throws SocketException, ServiceException 
	{
		String synchron = "A";
		String request = "arch";
		String result;
		if (localDBConns == null) {
			RemoteAccessNew remoteAccess = new RemoteAccessNew();
			result = remoteAccess.executeSMArch(user, "A", action, driveNumber, mediaPool, option, null, null, 
										        label, volumnType, format, barcode, storagePoolLocation, saveset, null).getRetVal();
		} else {
			ExeDataAccess exeDataAccess = new ExeDataAccess(localDBConns);
			result = exeDataAccess.executeSMArch("A", action, driveNumber, mediaPool, option, null, null, 
										         label, volumnType, format, barcode, storagePoolLocation, saveset, null);
		}
		return result;
	}

	public String configDrive(String driveNum) throws SocketException, ServiceException
	{
		String sync = "A";
		String result;
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			result = access.executeSMConfigDrives(user, sync, driveNum).getRetVal();
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			result = access.executeSMConfigDrives(sync, driveNum);
		}
		return result;
	}

	public String configLoader(String actLoader) throws SocketException, ServiceException
	{
		String sync = "A";
		String result;
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			result = access.executeSMConfigLoaders(user, sync, actLoader).getRetVal();
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			result = access.executeSMConfigLoaders(sync, actLoader);
		}
		return result;
	}

	/**
	 * mountDrive, dismountDrive and unloadDrive share one drive call and differ only in keyword
	 * and option.
	 */
	public String mountDrive(String driveNum) throws SocketException, ServiceException
	{
		String sync = "A";
		String keyword = "mount";
		String option = "";
		String result;
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			result = access.executeSMDrive(user, sync, keyword, driveNum, option).getRetVal();
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			result = access.executeSMDrive(sync, keyword, driveNum, option);
		}
		return result;		
	}

	public String dismountDrive(String driveNum) throws SocketException, ServiceException
	{
		String sync = "A";
		String keyword = "dismount";
		String option = "";
		String result;
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			result = access.executeSMDrive(user, sync, keyword, driveNum, option).getRetVal();
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			result = access.executeSMDrive(sync, keyword, driveNum, option);
		}
		return result;		
	}

	public String unloadDrive(String driveNum) throws SocketException, ServiceException
	{
		String sync = "A";
		// Unloading is a dismount with the extra option "unload", not a separate keyword.
		String keyword = "dismount";
		String option = "unload";
		String result;
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			result = access.executeSMDrive(user, sync, keyword, driveNum, option).getRetVal();
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			result = access.executeSMDrive(sync, keyword, driveNum, option);
		}
		return result;		
	}
	
	/**
	 * Option, store location, log file and verbose are always sent as empty strings, so only the
	 * loader, action, drive and slot or label vary.
	 */
	public String loaderAction(String loaderNumber,String action,String driveNumber,String slotNumberOrLabel) throws SocketException, ServiceException
	{
		String sync = "A";
		String option = "";
		String storeLocation = "";
		String logFile = "";
		String verbose = "";
		String result;
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			result = access.executeSMLoader(user, sync, action, loaderNumber, driveNumber, slotNumberOrLabel, option, storeLocation, logFile, verbose).getRetVal();
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			result = access.executeSMLoader(sync, action, loaderNumber, driveNumber, slotNumberOrLabel, option, storeLocation, logFile, verbose);
		}
		return result;
	}

	/**
	 * Makes up to three attempts, passing "S" where the other methods pass "A", and returns the
	 * last line of the first non-empty answer, or an empty or null result after three failures.
	 */
	public String getUniqueId() throws SocketException, ServiceException
	{
		int    MAX_TRIES = 3;
		String synchron = "S";
		String request = "info";
		String keyword = "get_unique_id";
		String result = null;
		int i = 0;
		// The second half of the condition lets a success on the third try, when i is already 3,
		// still reach the else branch for trimming and the break. If all three tries fail, the
		// loop ends at i == 3 with result empty.
		while (i < MAX_TRIES || (result != null && result.length() > 0)) {
			// An empty answer counts the same as null, so it triggers another try.
			if (result == null || result.length() == 0) {
				sesamLogger.info("Try to create unique ID ["+(i+1)+"]");
				if (localDBConns == null) {
					RemoteAccessNew access = new RemoteAccessNew();
					result = access.executeSMInfo(user, synchron, keyword, null, null).getRetVal();
				} else {
					ExeDataAccess access = new ExeDataAccess(localDBConns);
					result = access.executeSMInfo(synchron, keyword, null, null);
				}
				if (result == null || result.length() == 0) {
					// Something went wrong
					sesamLogger.info("Create unique ID failed");

				}
				i++;
			} else {
				// get result
				result = result.trim();
				if (result.contains("\n")) {
					result = result.substring(result.lastIndexOf("\n") + 1);
				}
				sesamLogger.info("Create unique ID completed successfully -> "+result);
				break;
			}
		}
		// Reached after three failed tries, and the result is returned as is, null or empty,
		// without throwing.
		if (result == null || result.length() == 0) {
			sesamLogger.info("Create unique id failed");
		}
		return result;
	}

	/**
	 * Unlike mountDrive and its siblings, the caller supplies user and sync here, and the back
	 * end's answer is discarded. The local path ignores user.
	 */
	public void executeSMDrive(String user, String sync, String action, String driveNum, String option) throws SocketException, ServiceException
	{
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			access.executeSMDrive(user, sync, action, driveNum, option);
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			access.executeSMDrive(sync, action, driveNum, option);
		}
	}
	
	/**
	 * Passes every arch argument through unchanged and discards the answer. user is used only on
	 * the remote path.
	 */
	public void executeSMArch(String user, String sync, String action, String driveNum, String pool, String introduceMode, 
								   String externalIdentifier, String introduceOption, String label, String mediaType, 
								   String format, String barcode, String mpLocation, String saveset, String verbose) throws SocketException, ServiceException
	{
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			access.executeSMArch(user, sync, action, driveNum, pool, introduceMode, externalIdentifier, introduceOption, 
								 label, mediaType, format, barcode, mpLocation, saveset, verbose);
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			access.executeSMArch(sync, action, driveNum, pool, introduceMode, externalIdentifier, introduceOption, 
								 label, mediaType, format, barcode, mpLocation, saveset, verbose);
		}
	}

	/**
	 * Same as configDrive, except that the caller chooses user and sync instead of the fixed null
	 * user and "A".
	 */
	public String executeSMConfigDrives(String user, String sync, String driveNum) throws SocketException, ServiceException
	{
		String result;
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			result = access.executeSMConfigDrives(user, sync, driveNum).getRetVal();
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			result = access.executeSMConfigDrives(sync, driveNum);
		}
		return result;
	}

	/**
	 * The local branch drops user, and the remote branch unwraps the answer with getRetVal as the
	 * other string-returning methods do.
	 */
	public String executeSMDataStores(String user, String sync, String action, String driveNum, String dataStore, String mediumLabel, String noAction, String force) throws SocketException, ServiceException
	{
		String result;
		if (localDBConns == null) {
			RemoteAccessNew access = new RemoteAccessNew();
			result = access.executeSMDatastore(user, sync, action, driveNum, dataStore, mediumLabel, noAction, force).getRetVal();
		} else {
			ExeDataAccess access = new ExeDataAccess(localDBConns);
			result = access.executeSMDatastore(sync, action, driveNum, dataStore, mediumLabel, noAction, force);
		}
		return result;		
	}
}
