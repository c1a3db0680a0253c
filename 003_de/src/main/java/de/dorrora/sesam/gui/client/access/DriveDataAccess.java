/*
 * Runs drive, drive-group, client, loader, media-pool and default-value queries and updates
 * through a DataService built from the held LocalDBConns. Each data method follows the same path.
 * It builds a new CajoDataAccess from getServerConnection() at call time and calls the matching
 * service method. It then unwraps the reply with getData() and a cast, or with getFlag() for
 * writes. NullPointerException and SQLException are caught and logged with the class and method
 * name, and the method then returns its default: null for objects and arrays, false for booleans,
 * 0 for ints. Any other exception, including a failed cast, reaches the caller.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.MigrationTask;

import java.sql.SQLException;

/**
 * The only instance state is the connection, and no DataService is kept between calls, so swapping
 * the connection redirects every later call.
 */
public class DriveDataAccess {

	/**
	 * Read fresh by every data method through getServerConnection(); nothing else in the class
	 * holds a reference to it.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Static, so all instances share the one logger returned by
	 * SesamLogger.getInstanceForClient().
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * The connection is stored as given, and no null check is made here.
	 */
	public DriveDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * @return Returns the dbConnection.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection
	 *            The dbConnection to set.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// Takes effect on the next data method call, since each call builds its own CajoDataAccess
		// from this field.
		this.dbConnection = dbConnection;
	}

	public String[] getDriveNumsByLoader(String loaderNum, String loaderDrive) {

		// Stays null when either exception is caught, so a null return means either a failed call
		// or a reply whose data was null.
		String[] result = null;

		// A new CajoDataAccess is built for this single call and dropped afterwards, so no
		// per-call state carries over to the next method.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If the service returns null instead of a reply object, calling getData() throws a
			// NullPointerException, which the first catch logs like any other failure.
			result = (String[]) trans.getDriveNumsByLoader(loaderNum, loaderDrive).getData();
		} catch (NullPointerException e) {
			// getMessage() of a NullPointerException may be null, and string concatenation then
			// writes the text "null" at the end of the log line.
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumsByLoader: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumsByLoader: " + e.getMessage());
		}

		// Callers get no exception for a failed lookup, only the null default, so they must check
		// the result before use.
		return result;

	}

	public String[] getDriveNumsByHwDrive(String clientID, String device) {

		String[] result = null;

		// The connection is fetched at this moment, so a setServerConnection call made after
		// construction is honoured here.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Both arguments are forwarded unchanged, and the result array comes back exactly as
			// the service built it.
			result = (String[]) trans.getDriveNumsByHwDrive(clientID, device).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumsByHwDrive: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumsByHwDrive: " + e.getMessage());
		}

		return result;
	}
	

	public String[] getLoaderDrivesFromHwDrivesByName(String name) {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The untyped reply is cast to String[]; a reply of another type throws
			// ClassCastException, which neither catch handles.
			result = (String[]) trans.getLoaderDrivesFromHwDrivesByName(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getLoaderDrivesFromHwDrivesByName: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getLoaderDrivesFromHwDrivesByName: " + e.getMessage());
		}

		return result;

	}

	public String getMaxDriveNumFromHwDrives() {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The maximum drive number comes back as a String rather than a number, so any
			// arithmetic on it needs parsing by the caller; failure gives null.
			result = (String) trans.getMaxDriveNumFromHwDrives().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getMaxDriveNumFromHwDrives: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getMaxDriveNumFromHwDrives: " + e.getMessage());
		}

		return result;
	}

	public HwDrive getHwDrive(String driveNum, boolean cyclicContext) {

		HwDrive result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// cyclicContext is passed through unchanged, and this method adds no logic of its own
			// around it.
			result = (HwDrive) trans.getHwDrive(driveNum, cyclicContext).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getHwDrive: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getHwDrive: " + e.getMessage());
		}

		return result;

	}

	public String getLoaderDriveFromHwDrives(String driveNum) {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Null here can mean either that the lookup failed or that the service returned no
			// value for this drive number.
			result = (String) trans.getLoaderDriveFromHwDrives(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getLoaderDriveFromHwDrives: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getLoaderDriveFromHwDrives: " + e.getMessage());
		}

		return result;
	}

	public String getClientIdFromClients(String name) {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The name goes through unchanged, and any matching or case handling happens behind
			// the service.
			result = (String) trans.getClientIdFromClients(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClientIdFromClients: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClientIdFromClients: " + e.getMessage());
		}

		return result;
	}

	public String getGrpIdFromDriveGroups(String grpName) {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Looks up a group id by group name; failure and "not found" both reach the caller as
			// null.
			result = (String) trans.getGrpIdFromDriveGroups(grpName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpIdFromDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpIdFromDriveGroups: " + e.getMessage());
		}

		return result;
	}

	public String getTypFromDriveGroups(String grpName) {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Same lookup shape as the group id above, but it returns the group's type value
			// instead.
			result = (String) trans.getTypFromDriveGroups(grpName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getTypFromDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getTypFromDriveGroups: " + e.getMessage());
		}

		return result;
	}

	public HwDrive[] getHwDrives() {

		HwDrive[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A failed call yields null rather than an empty array, so loops over the result must
			// guard against null.
			result = (HwDrive[]) trans.getHwDrives().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getHwDrives: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getHwDrives: " + e.getMessage());
		}

		return result;

	}

	public String getDefault(String key, String userName) {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Forwards to the service's getDefaultsValue; the key and user name are passed through
			// unchanged.
			result = (String) trans.getDefaultsValue(key, userName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDefault: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDefault: " + e.getMessage());
		}

		return result;

	}

	public DriveGroup getDriveGroupByGrpId(String grpId) {

		DriveGroup result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The reply is cast to a single DriveGroup; null results from either failure or a null
			// reply value.
			result = (DriveGroup) trans.getDriveGroupByGrpId(grpId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveGroupByGrpId: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveGroupByGrpId: " + e.getMessage());
		}

		return result;

	}

	public String getTypFromHwDrives(String grpId) {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The argument is forwarded as is, and its meaning is decided entirely by the service
			// call.
			result = (String) trans.getTypFromHwDrives(grpId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getTypFromHwDrives: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getTypFromHwDrives: " + e.getMessage());
		}

		return result;
	}

	public String[] getClientIdAndNameByHwDriveNum(String driveNum) {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Both values come back in one String array, with the element order set by the
			// service.
			result = (String[]) trans.getClientIdAndNameByHwDriveNum(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClientIdAndNameByHwDriveNum: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClientIdAndNameByHwDriveNum: " + e.getMessage());
		}

		return result;
	}

	public String[] getLoaderNumsFromHwLoaders() {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Returns loader numbers as strings; null on failure.
			result = (String[]) trans.getLoaderNumsFromHwLoaders().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getLoaderNumsFromHwLoaders: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getLoaderNumsFromHwLoaders: " + e.getMessage());
		}

		return result;
	}

	public String[] getDriveTypes() {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The list of drive types is returned unfiltered, in the order the service sends it.
			result = (String[]) trans.getDriveTypes().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveTypes: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveTypes: " + e.getMessage());
		}

		return result;
	}

	public String[] getNamesFromClients() {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Client names come back as an array, or null if either exception was caught.
			result = (String[]) trans.getNamesFromClients().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getNamesFromClients: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getNamesFromClients: " + e.getMessage());
		}

		return result;
		
	}

	public String[] getGrpNamesFromDriveGroups() {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Group names come back as an array, or null if either exception was caught.
			result = (String[]) trans.getGrpNamesFromDriveGroups().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpNamesFromDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpNamesFromDriveGroups: " + e.getMessage());
		}

		return result;
		
	}

	public boolean insertHwDrive(HwDrive hwDrive) {

		// Starts false, so a caught exception reports the same result as a write the service
		// refused.
		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// getFlag() carries the service's own success result; the two cases behind a false
			// return cannot be told apart here.
			result = trans.insertHwDrive(hwDrive).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".insertHwDrive: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".insertHwDrive: " + e.getMessage());
		}

		return result;
	}

	public boolean updateHwDrive(HwDrive hwDrive) {

		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Same flag handling as insertHwDrive, applied to an update of an existing drive.
			result = trans.updateHwDrive(hwDrive).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateHwDrive: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateHwDrive: " + e.getMessage());
		}

		return result;
	}

	public boolean updateHwDriveTyp(String typ, String grpId) {

		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Passes typ and grpId unchanged; the write's scope is decided by the service, and
			// false means refused or failed.
			result = trans.updateHwDriveTyp(typ, grpId).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateHwDriveTyp: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateHwDriveTyp: " + e.getMessage());
		}

		return result;
		
	}

	public boolean updateHwDriveLoaderDrive(String loaderDrive, String name) {

		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Passes loaderDrive and name unchanged; false means the service refused the write or
			// an exception was caught.
			result = trans.updateHwDriveLoaderDrive(loaderDrive, name).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateHwDriveLoaderDrive: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateHwDriveLoaderDrive: " + e.getMessage());
		}

		return result;
	}

	public String[] getDriveNumsFromHwDrivesByGrpId(String grpId) {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The group id is forwarded as is; null here can mean failure or a null reply value.
			result = (String[]) trans.getDriveNumsFromHwDrivesByGrpId(grpId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumsFromHwDrivesByGrpId: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumsFromHwDrivesByGrpId: " + e.getMessage());
		}

		return result;
	}

	public int getMaxGrpIdFromDrivesGroups() {
		
		// Defaults to 0, so a failure returns the same value as an empty result.
		int result = 0;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The (Integer) cast is unboxed into the int. If getData() returns null, unboxing
			// throws a NullPointerException, the first catch logs it, and 0 is returned.
			result = (Integer) trans.getMaxGrpIdFromDrivesGroups().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getMaxGrpIdFromDrivesGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getMaxGrpIdFromDrivesGroups: " + e.getMessage());
		}

		return result;
	}

	public int getHwDrivesCountByGrpId(String grpId) {
		
		int result = 0;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A count of 0 is returned both for a group with no drives and for a failed call, and
			// callers cannot tell these apart.
			result = (Integer) trans.getHwDrivesCountByGrpId(grpId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getHwDrivesCountByGrpId: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getHwDrivesCountByGrpId: " + e.getMessage());
		}

		return result;
		
	}

	public boolean deleteDriveGroup(String grpId) {
		
		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The grpId is passed unchanged; false covers both a refused delete and a caught
			// exception.
			result = trans.deleteDriveGroup(grpId).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".deleteDriveGroup: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".deleteDriveGroup: " + e.getMessage());
		}

		return result;
	}

	public boolean insertDriveGroup(DriveGroup driveGroup) {
		
		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The DriveGroup object is handed to the service as is, with no field check on this
			// side.
			result = trans.insertDriveGroup(driveGroup).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".insertDriveGroup: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".insertDriveGroup: " + e.getMessage());
		}

		return result;
	}

	public boolean updateDriveGroup(DriveGroup driveGroup) {
		
		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Same flag handling as insertDriveGroup; false means refused or failed.
			result = trans.updateDriveGroup(driveGroup).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateDriveGroup: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".updateDriveGroup: " + e.getMessage());
		}

		return result;
		
	}

	public String[] getDriveNumsFromHwDrives() {
		
		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Unlike getDriveNumsFromHwDrivesByGrpId, this call takes no filter and asks the
			// service for the full list.
			result = (String[]) trans.getDriveNumsFromHwDrives().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumsFromHwDrives: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumsFromHwDrives: " + e.getMessage());
		}

		return result;
	}

	public String[] getClientIdsFromClients() {
		
		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Client ids come back as strings in service order, or null on failure.
			result = (String[]) trans.getClientIdsFromClients().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClientIdsFromClients: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClientIdsFromClients: " + e.getMessage());
		}

		return result;
		
	}

	public int getTaskEventsCountByDriveNum(String driveNum) {
		
		
		int result = 0;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A failed call returns 0, the same value as a drive with no task events; a null reply
			// value also unboxes into a caught NullPointerException.
			result = (Integer) trans.getTaskEventsCountByDriveNum(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getTaskEventsCountByDriveNum: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getTaskEventsCountByDriveNum: " + e.getMessage());
		}

		return result;
	}

	public boolean deleteHwDrive(String driveNum) {
		
		
		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The driveNum is passed unchanged; false covers both a refused delete and a caught
			// exception.
			result = trans.deleteHwDrive(driveNum).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".deleteHwDrive: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".deleteHwDrive: " + e.getMessage());
		}

		return result;
	}

	public int getMediaPoolsCountByDriveGrp(String driveGrp) {
		
		int result = 0;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Integer reply unboxed into an int; null data or a failure both end as 0.
			result = (Integer) trans.getMediaPoolsCountByDriveGrp(driveGrp).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getMediaPoolsCountByDriveGrp: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getMediaPoolsCountByDriveGrp: " + e.getMessage());
		}

		return result;
		
	}

	public String[] getNamesFromMediaPoolsByDriveGrp(String driveGrp) {
		
		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Returns media pool names for the given drive group, or null if either exception was
			// caught.
			result = (String[]) trans.getNamesFromMediaPoolsByDriveGrp(driveGrp).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getNamesFromMediaPoolsByDriveGrp: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getNamesFromMediaPoolsByDriveGrp: " + e.getMessage());
		}

		return result;
		
		
	}

	public int getGrpNameCount(String grpName) {
		
		int result = 0;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// 0 on failure matches a count of zero, so a zero count can also mean the call failed.
			result = (Integer) trans.getGrpNameCount(grpName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpNameCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpNameCount: " + e.getMessage());
		}

		return result;	
		
	}

	public Client getClient(String clientId) {
		Client result = null;
		
		DataService trans = new CajoDataAccess(getServerConnection());
		
		try{
			// Built with the same pattern as the other lookups, with the try block on its own
			// line; failure returns null.
			result = (Client) trans.getClient(clientId).getData();
		} catch(NullPointerException e){
			sesamLogger.error(getClass().getName() 
					+ ".getClient: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getClient: " + e.getMessage());
		}
		return result;
	}

	public String[] getINamesFromInterfaces(String driveGroup) {
		String[] result = null;
		
		DataService trans = new CajoDataAccess(getServerConnection());
		
		try{
			// The driveGroup argument is forwarded unchanged; the result is an array of names or
			// null.
			result = (String[]) trans.getINamesFromInterfaces(driveGroup).getData();
		} catch(NullPointerException e){
			sesamLogger.error(getClass().getName() 
					+ ".getINamesFromInterfaces: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getINamesFromInterfaces: " + e.getMessage());
		}
		return result;
	}
	

	/**
	 * Method declaration getEvents2DimArrayByDriveNum : Transaction "Get the events by drive num"
	 * (moved in from the 001 copy)
	 * @param driveNum
	 * @return
	 */
	public String[][] getEvents2DimArrayByDriveNum(String driveNum) {
		// Casting null has no effect at run time, so result is simply null until the call
		// succeeds.
		String[][] result = (String[][]) null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The two-dimensional array is returned as the service built it; the shape of its rows
			// is not checked here.
			result = (String[][])trans.getEvents2DimArrayByDriveNum(driveNum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getEvents2DimArrayByDriveNum: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getEvents2DimArrayByDriveNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Method declaration getMigrationTaskByDriveNum : Transaction "Get the migrationtasks by drive
	 * number" (moved in from the 001 copy)
	 * @param drivenum
	 * @return
	 */
	public MigrationTask[] getMigrationTaskByDriveNum(String drivenum) {
		MigrationTask[] result = null;
		// Declared as CajoDataAccess rather than DataService, so this call is resolved against
		// CajoDataAccess's own getMigrationTasksByDriveNum.
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try {
			// The service method name is plural while this method's name is singular; the array is
			// returned whole, or null on failure.
			result = (MigrationTask[])trans.getMigrationTasksByDriveNum(drivenum).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMigrationTaskByDriveNum: "  + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMigrationTaskByDriveNum: " + e.getMessage());
		}
		// Null on failure, consistent with the other array-returning methods in this class.
		return result;
	}
}
