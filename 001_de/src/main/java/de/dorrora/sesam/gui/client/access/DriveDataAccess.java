package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Syntax;

import java.sql.SQLException;

/**
 * This class contains database accessing and updating methods for drives.
 * 
 */
public class DriveDataAccess {

	/**
	 * Each method reads this field when it builds its CajoDataAccess, so a connection swapped in
	 * through setServerConnection applies to every later request. The constructor stores whatever
	 * it is given, including null, without checking it.
	 */
	private LocalDBConns dbConnection;
	/**
	 * One logger is shared by all instances. Every method below follows the same pattern. It
	 * builds a fresh CajoDataAccess over the current connection and makes one call. It then
	 * unwraps the reply, and on a NullPointerException or SQLException it logs the error and
	 * returns its starting value instead of throwing. Any other exception still reaches the
	 * caller, for example a ClassCastException when the reply holds an unexpected type.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public DriveDataAccess(LocalDBConns dbConnection) {
	    this.dbConnection = dbConnection;
    }
	
	/**
	 * Returns the server connection.
	 * 
	 * @return LocalDBConns instance
	 */
	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Sets the server connection.
	 * 
	 * @param dbConnection
	 *            LocalDBConns instance
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// This takes effect from the next method call onward, because each call reads the field
		// once when it creates its CajoDataAccess.
		this.dbConnection = dbConnection;
	}

	/**
	 * Method declaration getDriveNumsByLoader : Transaction "Get drive numbers by loader".
	 * @param loaderNum
	 * @param loaderDrive
	 * @return
	 */
	public String[] getDriveNumsByLoader(String  loaderNum, String loaderDrive) {
		// A failed call leaves null here, so callers must check for null before iterating the
		// array.
		String[] result = null;
		// A new CajoDataAccess is created for every request. Nothing is cached or reused between
		// calls.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If the call returns null, getData() throws a NullPointerException, and the first
			// catch turns that into a null result. The doubled cast has the same effect as a
			// single one.
			result = (String[])(String[])trans.getDriveNumsByLoader(loaderNum,loaderDrive).getData();
		} catch (NullPointerException e) {
			// The message of a NullPointerException can be null, so this line may log the method
			// name followed by the text "null".
			sesamLogger.error(getClass().getName() + ".getDriveNumsByLoader: "  + e.getMessage());
		} catch (SQLException e) {
			// Only the message is logged, not the stack trace. The exception goes no further, so
			// the caller sees only the null return.
			sesamLogger.error(getClass().getName() + ".getDriveNumsByLoader: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getDriveNumsByHwDrive : Transaction "Get drive numbers by hw drive". 
	 * @param clientID
	 * @param device
	 * @return
	 */
	public String[] getDriveNumsByHwDrive(String clientID, String device) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getDriveNumsByHwDrive(clientID,device).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsByHwDrive: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsByHwDrive: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getLoaderDrivesFromHwDrivesByName : Transaction "Get loader drives from hw drives by name".
	 * @param name
	 * @return
	 */
	public String[] getLoaderDrivesFromHwDrivesByName(String name) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getLoaderDrivesFromHwDrivesByName(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderDrivesFromHwDrivesByName: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderDrivesFromHwDrivesByName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getMaxDriveNumFromHwDrives : Transaction "Get max drive num from hw drives".
	 * @return
	 */
	public String getMaxDriveNumFromHwDrives() {
		// This stays null when the call fails, so a missing maximum and a failed request look the
		// same to the caller.
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A reply whose data is not a String throws a ClassCastException. That exception is
			// not caught here and propagates to the caller.
			result = (String)trans.getMaxDriveNumFromHwDrives().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMaxDriveNumFromHwDrives: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMaxDriveNumFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getHwDrive : Transaction "Get hw drive".
	 * @param driveNum
	 * @param cyclicContext
	 * @return
	 */
    public HwDrive getHwDrive(String driveNum, boolean cyclicContext) {
		HwDrive result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// cyclicContext is passed through unchanged. The method returns null when the call
			// fails or throws.
			result = (HwDrive)trans.getHwDrive(driveNum, cyclicContext).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrive: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrive: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getLoaderDriveFromHwDrives : Transaction "Get loader drive from hw drives".
	 * @param driveNum
	 * @return
	 */
	public String getLoaderDriveFromHwDrives(String driveNum) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getLoaderDriveFromHwDrives(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderDriveFromHwDrives: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderDriveFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getClientIdFromClients : Transaction "Get client id from clients".
	 * @param name
	 * @return
	 */
	public String getClientIdFromClients(String name) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getClientIdFromClients(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getClientIdFromClients: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getClientIdFromClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getGrpIdFromDriveGroups : Transaction "Get grp id from driveGroups".
	 * @param grpName
	 * @return
	 */
	public String getGrpIdFromDriveGroups(String grpName) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getGrpIdFromDriveGroups(grpName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getGrpIdFromDriveGroups: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getGrpIdFromDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getTypFromDriveGroups : Transaction "Get driveGroups from groups".
	 * @param grpName
	 * @return
	 */
	public String getTypFromDriveGroups(String grpName) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getTypFromDriveGroups(grpName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTypFromDriveGroups: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTypFromDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getHwDrives : Transaction "Get hw drives".
	 * @return
	 */
	public HwDrive[] getHwDrives() {
		HwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The result is null on failure, not an empty array. Code that loops over all drives
			// has to guard against null.
			result = (HwDrive[])(HwDrive[])trans.getHwDrives().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrives: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getDefault : Transaction "Gets defaults value".
	 * @param key
	 * @param user
	 * @return
	 */
	public String getDefault(String key, String user) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Both key and user are forwarded as given. A null result can mean either a failed
			// call or a reply whose data was null.
			result = (String)trans.getDefaultsValue(key,user).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDefault: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDefault: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getDriveGroupByGrpId : Transaction "Get driveGroup by grpId".
	 * @param grpId
	 * @return
	 */
	public DriveGroup getDriveGroupByGrpId(String grpId) {
		DriveGroup result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The reply data is cast to DriveGroup, so any other type throws a ClassCastException
			// past both catches.
			result = (DriveGroup)trans.getDriveGroupByGrpId(grpId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveGroupByGrpId: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveGroupByGrpId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getTypeFromHwDrives : Transaction "Get type by group id.".
	 * @param grpId
	 * @return
	 */
	public String getTypeFromHwDrives(String grpId) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getTypeFromHwDrives(grpId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTypeFromHwDrives: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTypeFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getClientIdAndNameByHwDriveNum : Transaction "Get client id and name by hw drive number".
	 * @param driveNum
	 * @return
	 */
	public String[] getClientIdAndNameByHwDriveNum(String driveNum) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getClientIdAndNameByHwDriveNum(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getClientIdAndNameByHwDriveNum: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getClientIdAndNameByHwDriveNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getLoaderNumsFromHwLoaders : Transaction "Get loader numbers from hw loaders".
	 * @return
	 */
	public String[] getLoaderNumsFromHwLoaders() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getLoaderNumsFromHwLoaders().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderNumsFromHwLoaders: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderNumsFromHwLoaders: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getDriveTypes : Transaction "Get drive types".
	 * @return
	 */
	public String[] getDriveTypes() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getDriveTypes().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveTypes: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveTypes: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getNamesFromClients : Transaction "Get names from clients".
	 * @return
	 */
	public String[] getNamesFromClients() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getNamesFromClients().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromClients: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getDeviceServerNamesFromClients : Transaction "Get device server names from clients".
	 * @return
	 */
	public String[] getDeviceServerNamesFromClients() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getDeviceServerNamesFromClients().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDeviceServerNamesFromClients: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDeviceServerNamesFromClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getGrpNamesFromDriveGroups : Transaction "Get group names from drive groups".
	 * @return
	 */
	public String[] getGrpNamesFromDriveGroups() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getGrpNamesFromDriveGroups().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNamesFromDriveGroups: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNamesFromDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration insertHwDrive : Transaction "Insert into hwDrives".
	 * @param hwDrive
	 * @return
	 */
	public boolean insertHwDrive(HwDrive hwDrive) {
		// A false result covers both a refusal reported through the flag and a call that threw and
		// was logged. The caller cannot tell these apart.
		boolean  result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A null reply from insertHwDrive makes getFlag() throw a NullPointerException. The
			// exception is caught below, so the method returns false.
			result = trans.insertHwDrive(hwDrive).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertHwDrive: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertHwDrive: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateHwDrive : Transaction "Update a hw drive".
	 * @param hwDrive
	 * @return
	 */
	public boolean updateHwDrive(HwDrive hwDrive) {
		boolean  result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateHwDrive(hwDrive).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateHwDrive: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateHwDrive: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateHwDriveTyp : Transaction "Update hw drive typ".
	 * @param typ
	 * @param inamgrp
	 * @return
	 */
	public boolean updateHwDriveTyp(String typ, String inamgrp) {
		boolean  result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateHwDriveTyp(typ,inamgrp).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateHwDriveTyp: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateHwDriveTyp: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateHwDriveLoaderDrive : Transaction "Update Loader Drive in HW Drives dialog".
	 * @param loaderDrive
	 * @param name
	 * @return
	 */
	public boolean updateHwDriveLoaderDrive(String loaderDrive, String name) {
		boolean  result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateHwDriveLoaderDrive(loaderDrive,name).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateHwDriveLoaderDrive: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateHwDriveLoaderDrive: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getDriveNumsFromHwDrivesByGrpId : Transaction "Get drive numbers from hw drives by group id".
	 * @param inamgrp
	 * @return
	 */
	public String[] getDriveNumsFromHwDrivesByGrpId(String inamgrp) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getDriveNumsFromHwDrivesByGrpId(inamgrp).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrivesByGrpId: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrivesByGrpId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getMaxGrpIdFromDrivesGroups : Transaction "Get maximal group id from drives groups".
	 * @return
	 */
	public int getMaxGrpIdFromDrivesGroups() {
		// Failure leaves 0, which cannot be told apart from a real maximum of 0.
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Unboxing a null reply throws a NullPointerException before the assignment. A null
			// reply therefore also yields 0 and is logged as an error.
			result = (Integer)trans.getMaxGrpIdFromDrivesGroups().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMaxGrpIdFromDrivesGroups: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMaxGrpIdFromDrivesGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getHwDrivesCountByGrpId : Transaction "Get drives count by group id".
	 * @param inam Unique name of the row.
	 * @return
	 */
	public int getHwDrivesCountByGrpId(String inam) {
		// This returns 0 both when no drives match inam and when the call fails.
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer)trans.getHwDrivesCountByGrpId(inam).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrivesCountByGrpId: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrivesCountByGrpId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration deleteDriveGroup : Transaction "Drive group group delete".
	 * @param inamgrp
	 * @return
	 */
	public boolean deleteDriveGroup(String inamgrp) {
		boolean  result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Nothing here checks getHwDrivesCountByGrpId or getMediaPoolsCountByDriveGrp first.
			// Any such check before deleting a group is up to the caller.
			result = trans.deleteDriveGroup(inamgrp).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteDriveGroup: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteDriveGroup: " + e.getMessage());
		}
		return result;
	}


	/**
	 * Method declaration insertDriveGroup : Transaction "Insert drive group".
	 * @param driveGroup
	 * @return
	 */
	public boolean insertDriveGroup(DriveGroup driveGroup) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// getGrpNameCount is not consulted here, so this method does not stop an insert under
			// a name that already exists.
			result = trans.insertDriveGroup(driveGroup).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertDriveGroup: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertDriveGroup: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateDriveGroup : Transaction "Update drive group".
	 * @param driveGroup
	 * @return
	 */
	public boolean updateDriveGroup(DriveGroup driveGroup) {
		boolean  result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateDriveGroup(driveGroup).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateDriveGroup: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateDriveGroup: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getDriveNumsFromHwDrives : Transaction "Get drive numbers from hw drives".
	 * @return
	 */
	public String[] getDriveNumsFromHwDrives() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getDriveNumsFromHwDrives().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrives: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getClientIdsFromClients : Transaction "get client ids from clients".
	 * @return
	 */
	public String[] getClientIdsFromClients() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getClientIdsFromClients().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getClientIdsFromClients: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getClientIdsFromClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getTaskEventsCountByDriveNum : Transaction "Get the task events count by drive number".
	 * @param driveNum
	 * @return
	 */
	public int getTaskEventsCountByDriveNum(String driveNum) {
		// A failed lookup returns 0, the same value as a drive with no task events. A zero here
		// alone does not show the drive is unreferenced.
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer)trans.getTaskEventsCountByDriveNum(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskEventsCountByDriveNum: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskEventsCountByDriveNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration deleteHwDrive : Transaction "Delete hw drive by driveNum".
	 * @param driveNum
	 * @return
	 */
	public boolean deleteHwDrive(String driveNum) {
		boolean  result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// This method does not consult getTaskEventsCountByDriveNum or
			// getMigrationTaskByDriveNum before deleting. Any such check is the caller's job.
			result = trans.deleteHwDrive(driveNum).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteHwDrive: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteHwDrive: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getMediaPoolsCountByDriveGrp : Transaction "Get the mediapools count by drive group name".
	 * @param inamgrp
	 * @return
	 */
	public int getMediaPoolsCountByDriveGrp(String inamgrp) {
		// As with the other counts, 0 is returned on failure as well as when no media pool uses
		// the group.
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer)trans.getMediaPoolsCountByDriveGrp(inamgrp).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediaPoolsCountByDriveGrp: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediaPoolsCountByDriveGrp: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getNamesFromMediaPoolsByDriveGrp : Transaction "Get the mediapool names by drive group name.".
	 * @param inamgrp
	 * @return
	 */
	public String[] getNamesFromMediaPoolsByDriveGrp(String inamgrp) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getNamesFromMediaPoolsByDriveGrp(inamgrp).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromMediaPoolsByDriveGrp: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromMediaPoolsByDriveGrp: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getGrpNameCount : Transaction "Get the drive group name count by name."
	 * @param grpName
	 * @return
	 */
	public int getGrpNameCount(String grpName) {
		// A failed call reports 0, the same value as a group name that is not yet in use.
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer)trans.getGrpNameCount(grpName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNameCount: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNameCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getClient : Transaction "Get client data by client id"
	 * @param clientId
	 * @return
	 */
	public Client getClient(String clientId) {
		Client result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Client)trans.getClient(clientId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getClient: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getClient: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getINamesFromInterfaces : Transaction "Get INames from Interfaces"
	 * @param grpName
	 * @return
	 */
	public String[] getINamesFromInterfaces(String grpName) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getINamesFromInterfaces(grpName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getINamesFromInterfaces: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getINamesFromInterfaces: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getDrivesTypFromHwDrives : Transaction "Get drives typ from hwdrives"
	 * @param loader_drive
	 * @return
	 */
	public HwDrive getDrivesTypFromHwDrives(String loader_drive) {
		HwDrive result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (HwDrive)trans.getDrivesTypFromHwDrives(loader_drive).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDrivesTypFromHwDrives: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDrivesTypFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getCountOfDriveNum : Transaction "Get count of drive num"
	 * @param driveNum
	 * @return
	 */
	public int getCountOfDriveNum(String driveNum) {
		// This is an Integer rather than an int, so a null reply can be mapped to 0 below without
		// an unboxing NullPointerException.
		Integer result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer)trans.getCountOfDriveNum(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getCountOfDriveNum: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getCountOfDriveNum: " + e.getMessage());
		}
		// Both a null reply and a caught exception end here as 0, but only the exception is
		// logged.
		return result == null ? 0 : result;
	}

	/**
	 * Method declaration removeTaskEvent : Transaction "Remove Task State Schedules"
	 * @param taskEventId
	 * @return
	 */
	public boolean removeTaskEvent(String taskEventId) {
		// This starts as false, so a caught failure reports the task event as not removed.
		Boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.removeTaskEvent(taskEventId).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".removeTaskEvent: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".removeTaskEvent: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateTaskEventSetINameToNull : Transaction "Update task events and set iname to null"
	 * @param iname
	 * @return
	 */
	public boolean updateTaskEventSetINameToNull(String iname) {
		Boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateTaskEventSetINameToNull(iname).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateTaskEventSetINameToNull: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateTaskEventSetINameToNull: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateTaskEventOverInterface : Transaction "Update task events over interface"
	 * @param iname
	 * @return
	 */
	public boolean updateTaskEventOverInterface(String iname) {
		Boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateTaskEventOverInterface(iname).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateTaskEventOverInterface: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateTaskEventOverInterface: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateRestoreEventSetINameToNull : Transaction "Update restore events and set iname to null"
	 * @param iname
	 * @return
	 */
	public boolean updateRestoreEventSetINameToNull(String iname) {
		Boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateRestoreEventSetINameToNull(iname).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateRestoreEventSetINameToNull: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateRestoreEventSetINameToNull: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateRestoreEventOverInterface : Transaction "Update restore events over interface"
	 * @param iname
	 * @return
	 */
	public boolean updateRestoreEventOverInterface(String iname) {
		Boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateRestoreEventOverInterface(iname).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateRestoreEventOverInterface: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateRestoreEventOverInterface: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateMigrationEventSetINameToNull : Transaction "Update migration event and set iname to null"
	 * @param iname
	 * @return
	 */
	public boolean updateMigrationEventSetINameToNull(String iname) {
		Boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateMigrationEventSetINameToNull(iname).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateMigrationEventSetINameToNull: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateMigrationEventSetINameToNull: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration updateMigrationEventOverInterface : Transaction "Update migration event over interface"
	 * @param iname
	 * @return
	 */
	public boolean updateMigrationEventOverInterface(String iname) {
		Boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateMigrationEventOverInterface(iname).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateMigrationEventOverInterface: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateMigrationEventOverInterface: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getEvents2DimArrayByClientId : Transaction "Get the events of a client"
	 * @param inam
	 * @return
	 */
	public String[][] getEvents2DimArrayByClientId(String inam) {
		// The cast on null has no effect. The result stays null when the call fails.
		String[][] result = (String[][]) null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[][])(String[][])trans.getEvents2DimArrayByClientId(inam).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getEvents2DimArrayByClientId: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getEvents2DimArrayByClientId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getEvents2DimArrayByDriveNum : Transaction "Get the events by drive num"
	 * @param driveNum
	 * @return
	 */
	public String[][] getEvents2DimArrayByDriveNum(String driveNum) {
		String[][] result = (String[][]) null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[][])(String[][])trans.getEvents2DimArrayByDriveNum(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getEvents2DimArrayByDriveNum: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getEvents2DimArrayByDriveNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getHwLoader : Transaction "Get the hwloader by loader number"
	 * @param loaderNum
	 * @return
	 */
	public HwLoader getHwLoader(String loaderNum) {
		HwLoader result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The result is null when the call fails or the reply carries no data.
			result = (HwLoader)trans.getHwLoader(loaderNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getHwLoader: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getHwLoader: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getMigrationTaskByDriveNum : Transaction "Get the migrationtasks by drive number"
	 * @param drivenum
	 * @return
	 */
	public MigrationTask[] getMigrationTaskByDriveNum(String drivenum) {
		MigrationTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The transaction called is getMigrationTasksByDriveNum, with a plural Tasks. The
			// result is null on failure.
			result = (MigrationTask[])(MigrationTask[])trans.getMigrationTasksByDriveNum(drivenum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMigrationTaskByDriveNum: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMigrationTaskByDriveNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getSyntaxes : Transaction "Get syntaxes"
	 * @return
	 */
	public Syntax[] getSyntaxes() {
		Syntax[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Syntax[])(Syntax[])trans.getSyntaxes().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getSyntaxes: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getSyntaxes: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getSyntaxesByClient : Transaction "Get syntaxes by name"
	 * @param name
	 * @return
	 */
	public Syntax[] getSyntaxesByClient(String name) {
		Syntax[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Syntax[])(Syntax[])trans.getSyntaxesByClient(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getSyntaxesByClient: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getSyntaxesByClient: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getHWDriveByDriveNum : Transaction "Get the hw drive by drive number"
	 * @param driveNum
	 * @return
	 */
	public HwDrive getHWDriveByDriveNum(String driveNum) {
		HwDrive result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// This reads one drive by number through getHWDriveByDriveNum, which is a separate
			// server call from getHwDrive.
			result = (HwDrive)trans.getHWDriveByDriveNum(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getHWDriveByDriveNum: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getHWDriveByDriveNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getNamesFromDataStores : Transaction "Get names from datastores"
	 * @return
	 */
	public String[] getNamesFromDataStores() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])(String[])trans.getNamesFromDataStores().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromDataStores: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromDataStores: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getDriveGroupsByDriveType : Transaction "Get drivegroups by drive type"
	 * @param type
	 */
	public DriveGroup[] getDriveGroupsByDriveType(String type) {
		DriveGroup[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (DriveGroup[])(DriveGroup[])trans.getDriveGroupsByDriveType(type).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveGroups: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getMediaByLocation : Transaction "Get media by location"
	 * @param location
	 */
	public Media[] getMediaByLocation(String location) {
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Media[])(Media[])trans.getMediaByLocation(location).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".executeTransaction: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".executeTransaction: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getHwDriveByDataStore : Transaction "Get the hw drives by datastore".
	 * @param name name of the data store
	 * @return result list of hw drives which have the datastore
	 */
	public HwDrive[] getHwDriveByDataStore(String name) {
		// The result is null on failure, not an empty array, so callers must check it before
		// counting or iterating the drives.
		HwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (HwDrive[])(HwDrive[])trans.getHwDriveByDataStore(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getHwDriveByDataStore: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getHwDriveByDataStore: " + e.getMessage());
		}
		return result;
	}
}
