package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.db.MediaPoolsFilterSet;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.MediaWithHwDrive;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.ResultLbl;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Client-side facade over DataService for the media, drive, capacity, loader and defaults tables.
 * Every method follows one pattern: build a fresh CajoDataAccess on the current connection,
 * forward the call, and on NullPointerException or SQLException log the message and return the
 * initial value (false, 0 or null). Callers therefore cannot tell a caught failure from a genuine
 * negative or empty answer. Any other runtime exception is not caught and reaches the caller.
 */
public class MediaDataAccess {

	/**
	 * Read through getServerConnection on every call, and no DataService is cached between calls.
	 * A connection set with setServerConnection therefore applies to the next call without
	 * rebuilding this object.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Shared by all instances. Each log line is prefixed with the class name and the method name,
	 * so a failure can be traced to the entry point.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	

	/**
	 * The connection is stored as given, with no null check here; how a null connection behaves is
	 * left to CajoDataAccess.
	 */
	public MediaDataAccess(LocalDBConns dbConnection) {
		super();
		this.dbConnection = dbConnection;
	}
	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Not synchronized. A call already running keeps the DataService it built from the previous
	 * connection.
	 */
	public void setServerConnection(LocalDBConns conn) {
		dbConnection = conn;
	}
	
	/**
	 * Deletes all rows from the table capacities with media_typ as in the query an named drive_typ
	 * specified in the arguments mediaTyp, driveTyp
	 * @param mediaTyp - the value of media_type as in the query
	 * @param driveTyp - the name of the drive type in the query
	 * @return  boolean result
	 */
	public boolean deleteCapacity(String mediaTyp, String driveTyp)  {
		// Stays false if the delete throws. A false result covers both a delete reported as
		// unsuccessful and an error that was only logged.
		boolean result = false;
		// Constructed outside the try, so an exception thrown while building the CajoDataAccess is
		// not handled by the catch blocks below and propagates to the caller.
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// Same rule as in deleteDefault: these literal table and column names must stay in
			// step with the server schema.
			String tableName = "capacities";
			String columnName1 = "media_typ";
			String columnValue1 = mediaTyp;
			String columnName2 = "drive_typ";
			String columnValue2 = driveTyp;
			result = trans.deleteRow(tableName, columnName1, columnValue1, columnName2, columnValue2 ).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteCapacity: " + e.getMessage()); 
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteCapacity: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the count of rows in the table media_types where column media_type is mediaTyp specified in the argument
	 * @param mediaTypes
	 * @return  int result
	 */
	public int getMediaTypesCount(String mediaTypes)  {
		// Zero is also returned after a caught failure. A count of 0 is therefore not proof that
		// the media type is unused, for example before deleting it.
		int result = 0;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Integer) trans.getMediaTypesCount(mediaTypes).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediaTypesCount: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediaTypesCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes all rows from the Table media_type, where media_type is specified in the query as mediaTyp
	 * @param mediaTyp - the value for media_type as in the query (Refers to the table media_type)
	 * @return  boolean result
	 */
	public boolean deleteMediaType(String mediaTyp) {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = trans.deleteMediaType( mediaTyp).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteMediaType: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteMediaType: " + e.getMessage());
		}
		return (result);
	}

	/**
	 * Returns all rows from the table capacities
	 * @param none
	 * @return  Capacity[] result
	 */
	public Capacity[] getCapacities() {
		// Null here signals a caught failure. Whether an empty table yields null or an empty array
		// is decided by DataService, so callers should handle both.
		Capacity[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Capacity[]) trans.getCapacities().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getCapacities: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getCapacities: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a String[] of media_type's from all rows in the table media_types
	 * @param none
	 * @return  String[] result
	 */
	public String[] getMediaTypes() {
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) trans.getMediaTypes().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediaTypes: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediaTypes: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a String[] with the type_name of the conected drives from table drive_type
	 * @param none
	 * @return  String[] result
	 */
	public String[] getDriveTypes() {
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) trans.getDriveTypes().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveTypes: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveTypes: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the value of the protection from all rows in the table capacities where media_typ, drive_typ as in the query
	 * @param mediaTyp - the name of the media type, drive_type - the name of the drive type
	 * @return  String  result
	 */
	public String getProtectionFromCapacities(String mediaTyp, String driveTyp)  {
		String result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String) trans.getProtectionFromCapacities( mediaTyp, driveTyp ).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getProtectionFromCapacities: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getProtectionFromCapacities: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the value of the kapaz_num from the row in the table capacities where media_typ, drive_typ as in the query
	 * @param mediaTyp - the name of the media type, drive_type - the name of the drive type
	 * @return  String  result
	 */
	public String getKapazNumFromCapacities(String mediaTyp, String driveTyp)  {
		String result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String) trans.getKapazNumFromCapacities(mediaTyp, driveTyp ).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getKapazNumFromCapacities: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getKapazNumFromCapacities: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Inserts the values from the Capacity in the table capacities
	 * @param capacity -Capacity object to look for
	 * @return  boolean result
	 */
	public boolean insertCapacity(Capacity capacity)  {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try{
			result = trans.insertCapacity(capacity).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertCapacity: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertCapacity: " + e.getMessage());			
		}
		return result;
	}

	/**
	 * Update the columns and values of the table Capacity
	 * @param capacity -Capacity object for update
	 * @return  boolean result
	 */
	public boolean updateCapacity(Capacity capacity)  {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = trans.updateCapacity(capacity).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateCapacity: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateCapacity: " + e.getMessage());			
		}
		return result;
	}

	/**
	 * Inserts a new row in the table drive_type
	 * @param driveTyp - object for specific drive type
	 * @return  boolean result
	 */
	public boolean insertDriveType(DriveType driveTyp)  {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = trans.insertDriveType(driveTyp).getFlag();	
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertDriveType: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertDriveType: " + e.getMessage());			
		}
		return result;
	}

	/**
	 * Inserts a new media type in the table media_types
	 * @param mediaTyp - object for specific media type
	 * @return  boolean result
	 */
	public boolean insertMediaType(MediaType mediaTyp)  {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = trans.insertMediaType(mediaTyp).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertMediaType: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertMediaType: " + e.getMessage());			
		}
		return result;
	}

	/**
	 * Returns a String[] with all drive_nums from the table hw_drives, where name fromatch the query
	 * @param name - the name of the drive num from the table mediapools
	 * @return  String[] result
	 */
	public String[] getDriveNumsByMediaPoolsName(String name) {
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) trans.getDriveNumsByMediaPoolsName(name).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsByMediaPoolsName: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumsByMediaPoolsName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * The result is a String[] of distinct mediapoollocations that belong to the 
	 * resultset of the table mediapool_relations with mediapool equal to the provided search string
	 * @param mediapool - search string from the table mediapool_relations
	 * @return String[] result
	 */
	public String[] getMediapoolLocationsFromMediapoolRelations(String mediapool)  {
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) trans.getMediapoolLocationsFromMediapoolRelations(mediapool).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: " + e.getMessage());			
		}
		return result;
	}

	/**
	 * Returns a String[] with all media_type's that can be handled with this driveNum
	 * @param driveNum - the drive_number to look for in the table hw_drives
	 * @return  String[] result
	 */
	public String[] getMediatypesByHwDrivesNum(String driveNum)  {
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) trans.getMediatypesByHwDrivesNum(driveNum).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediatypesByHwDrivesNum: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediatypesByHwDrivesNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Select a String[] of media_pool names from the table media_pools
	 * @param exclude - the pools to leave out
	 * @return  String[] result
	 */
	public String[] getNamesFromMediaPools(String exclude)  {
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) trans.getNamesFromMediaPools(exclude).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a String[] with the loaded and model_loadder columns from the table hw_drives
	 * @param driveNum - DRIVE_NUM from the table hw_drives
	 * @return  String[] result
	 */
	public String[] getLoaderInfoByHwDriveNum(String driveNum)  {
		String[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) trans.getLoaderInfoByHwDriveNum(driveNum).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderInfoByHwDriveNum: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getLoaderInfoByHwDriveNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the drive_num from the table hw_drives matching the query
	 * @param label - the name of the drive, where DRIVE_LABEL is in the uperCase in the table hw_drives
	 * @return  String result
	 */
	public String getDriveNumFromHwDrives(String label) {
		String result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String) trans.getDriveNumFromHwDrives(label).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumFromHwDrives: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveNumFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the Media object, that have label specified in the String label
	 * @param String label of specific Media object
	 * @return  Media object
	 */
	public Media getMedia(String label)  {
		Media result = null;
		// Null is returned both when DataService returns null and after a caught failure, so a
		// missing label and an error look the same to the caller.
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Media) trans.getMedia(label).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMedia: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMedia: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a list of distinct ResultLbl Objects if result is from a specific 'INFO'-saveset
	 * @param saveset
	 * @return  ResultLbl[] result
	 */
	public ResultLbl[] getResultLbls(String saveset) {
		ResultLbl[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (ResultLbl[]) trans.getResultLbls(saveset).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getResultLbls: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getResultLbls: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a result[] with all results from the table result_lbls matching the query
	 * @param label
	 * @return  Result[] result
	 */
	public Result[] getResultsByLabel(String label)  {
		Result[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Result[]) trans.getResultsByLabel(label).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getResultsByLabel: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getResultsByLabel: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Changes the value of the sperrkz where lebel as in the query
	 * @param sperrkz, label
	 * @return  booleanresult
	 */
	public boolean updateMedia(String sperrkz, String label)  {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// Both updateMedia overloads log under the same ".updateMedia" tag, so the log does
			// not show which overload failed.
			result = trans.updateMedia(sperrkz, label).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateMedia: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateMedia: " + e.getMessage());			
		}
		return result;
	}

	/**
	 * Resets lader and slot of the rows in the table Media with lader and slot as specified
	 * @param lader, slot
	 * @return boolean result
	 */
	public boolean resetLaderAndSlotFromMedia(String lader, String slot)  {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = trans.resetLaderAndSlotFromMedia( lader, slot).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".resetLaderAndSlotFromMedia: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".resetLaderAndSlotFromMedia: " + e.getMessage());			
		}
		return result;
	}

	/**
	 * Update row in the table medi, for this you have to specify the Media object
	 * @param Media object
	 * @return boolean result
	 */
	public boolean updateMedia(Media media)  {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// Passes the whole Media object to DataService. This differs from the two-string
			// overload, which takes only a sperrkz value and a label.
			result = trans.updateMedia(media).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateMedia: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateMedia: " + e.getMessage());			
		}
		return result;
	}

	/**
	 * method returns a Vector with all cur_labels from the table media
	 * @param none
	 * @return Vector result
	 */
	public Vector getCurLabelsFromMedia() {
		// Raw Vector: the element type is whatever DataService puts in it, so callers must cast
		// the elements themselves.
		Vector result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Vector) trans.getCurLabelsFromMedia().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getCurLabelsFromMedia: " + e.getMessage());
		}
		catch (SQLException | java.text.ParseException e) {
			sesamLogger.error(getClass().getName() + ".getCurLabelsFromMedia: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns an array of all rows in the table media matching the filterSet, 
	 * "filterSet may be null" for unrestricted results
	 * @param filterSet - filter for selecting specified rows
	 * @return Media[] result 
	 */
	public Media[] retrieveMedia(FilterSet filterSet)  {
		Media[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// A null filterSet is forwarded unchanged; the contract above describes that case as
			// returning unrestricted rows.
			result = (Media[]) trans.retrieveMedia(filterSet).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".retrieveMedia: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".retrieveMedia: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns an array of all rows in the table media_pools 
	 * @param none
	 * @return MediaPool[] result 
	 */
	public MediaPool[] retrieveMediaPools()  {
		MediaPool[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (MediaPool[]) trans.retrieveMediaPools().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".retrieveMediaPools: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".retrieveMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * The older form (moved in from the 001 copy): excludeInactivePools leaves out the pools no
	 * longer in use.
	 */
	public MediaPool[] retrieveMediaPools(boolean excludeInactivePools) {
		MediaPool[] result = null;
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaPool[]) trans.retrieveMediaPools(excludeInactivePools).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".retrieveMediaPools: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".retrieveMediaPools: " + e.getMessage());
		}
		return result;
	}

	public MediaWithHwDrive[] retrieveMediaWithDrive(FilterSet filterSet) {
		MediaWithHwDrive[] result = null;
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaWithHwDrive[]) trans.retrieveMediaWithDrive(filterSet).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".retrieveMediaWithDrive: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".retrieveMediaWithDrive: " + e.getMessage());
		}
		return result;
	}

	public boolean updateUserCommentInMedia(String label, String usercomment) {
		boolean result = false;
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateUserCommentInMedia(label, usercomment).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateUserCommentInMedia: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateUserCommentInMedia: " + e.getMessage());
		}
		return result;
	}

	public String getPreferenceValue(String prefNode, String key, String userName) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getPreferenceValue(prefNode, key, userName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getPreferenceValue: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getPreferenceValue: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns an array of HWLoader rows sorted by loader_name
	 * @param none
	 * @return HwLoader[] result 
	 */
	public HwLoader[] retrieveLoaders()  {
		HwLoader[] result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (HwLoader[]) trans.retrieveLoaders().getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".retrieveLoaders: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".retrieveLoaders: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the value from the specified columns from the TABLE defaults, which is depending on the arguments key and userName
	 * @param key, userName
	 * @return String value 
	 */
	public String getDefaultsValue(String key, String userName)  {
		String result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String) trans.getDefaultsValue(key, userName).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		}
		return result;
	}

	/**
	 * returns the selected row from table defaults as a String depending on user and key
	 * @param key, userName
	 * @return String result
	 */
	public String getDefault(String key, String userName)  {
		String result = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// Calls the same DataService method as getDefaultsValue with the same arguments. The
			// two differ only in the method name written to the log.
			result = (String) trans.getDefaultsValue( key, userName).getData();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getDefault: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDefault: " + e.getMessage());
		}
		return result;
	}


	/**
	 * Inserts a row into the table defaults as specified by the arguments
	 * @param key, value, userName
	 * @return boolean result
	 */
	public boolean insertDefault(String key, String value, String userName) {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = trans.insertDefault( key, value, userName).getFlag();
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertDefault: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertDefault: " + e.getMessage());
		}
		return result;
	}


	/**
	 * Deletes the row from the table defaults specified by th argument userName and key
	 * @param key, userName
	 * @return boolean result
	 */
	public boolean deleteDefault(String key, String userName)  {
		boolean result = false;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			String tableName = "defaults";
			// Table and column names are literal strings sent to DataService and have to match the
			// server schema. Renaming a column there means changing the string here.
			String columnName1 = "key";
			String columnValue1 = key;
			// Passing explicit "=" operators selects the seven-argument deleteRow overload, where
			// each column carries its own comparison operator. deleteCapacity uses the
			// five-argument form without operators.
			String columnOperator1 = "=";
			String columnName2 = "user_name";
			String columnValue2 = userName;
			String columnOperator2 = "=";
			// Whatever DataService returns is passed through. On a caught exception the initial
			// false is returned instead, and the two cases are not distinguished.
			result = trans.deleteRow(tableName, columnName1, columnValue1, columnOperator1, columnName2, columnValue2, columnOperator2  ).getFlag();	
		} 
		catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteDefault: " + e.getMessage());
		}
		catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteDefault: " + e.getMessage());
		}
		return result;
	}
	
}
