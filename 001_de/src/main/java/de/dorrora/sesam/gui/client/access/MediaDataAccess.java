/*
 * Gives GUI client code typed access to media, pool, drive, capacity, result, default and
 * preference data by forwarding each request to a DataService. Every data method builds a new
 * CajoDataAccess from the connection held here, makes one service call, and unwraps the reply with
 * getData() plus a cast or with getFlag(). NullPointerException and SQLException are logged
 * through the shared client logger and swallowed, so callers get null, false or 0 instead of an
 * exception. The connection is read again on every call, so setServerConnection redirects all
 * later calls without rebuilding this object.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoLogger;
import de.dorrora.sesam.gui.common.DataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.MediaWithHwDrive;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.ResultLbl;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Vector;

/**
 * A thin adapter with no cached data: two consecutive calls both go to the service and may return
 * different results.
 */
public class MediaDataAccess extends DataAccess {

	/**
	 * Connection passed to every CajoDataAccess created here; it is read at call time, so
	 * replacing it affects only calls that start afterwards.
	 */
	private LocalDBConns dbConnection;

	/**
	 * Static, so all instances share one client logger; it is the only error channel, because no
	 * failure is rethrown to the caller.
	 */
	private static SesamLogger sesamLogger	= SesamLogger.getInstanceForClient();

	/**
	 * Stores the connection without checking it; no service object exists until a data method
	 * runs.
	 */
	public MediaDataAccess(LocalDBConns dbConnection) {
		super();
		this.dbConnection = dbConnection;
	}

	/**
	 * Every data method calls this getter to get the connection for its new CajoDataAccess, so
	 * overriding it in a subclass would redirect all of them.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Affects later calls only; a call already running keeps the service object it built from the
	 * old connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Deletes the capacities row matched on both the media_type and drive_type columns through the
	 * generic deleteRow call, returning the service flag or false after a logged failure.
	 */
	public boolean deleteCapacity(String mediaTyp, String driveTyp){
		boolean result = false;
		// Built before the try block, so an exception thrown while constructing the service object
		// reaches the caller instead of being logged; the same holds in every method below.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If deleteRow returns null, getFlag() throws NullPointerException; the first catch
			// logs it and the method returns false.
			result = trans.deleteRow("capacities", "media_type", mediaTyp, "drive_type", driveTyp).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".deleteCapacity: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".deleteCapacity: "+e2.getMessage());
		}
		// false means either that the service reported failure or that an exception was logged;
		// the caller cannot tell which.
		return result;
	}

	/**
	 * Returns the service's count for the media type as a primitive int.
	 */
	public int getMediaTypesCount(String mediaTyp){
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The cast unboxes the reply. A null payload makes unboxing throw
			// NullPointerException, which is caught, so result stays 0 and looks the same as a
			// real count of zero. A payload that is not an Integer raises ClassCastException,
			// which is not caught.
			result = (Integer)trans.getMediaTypesCount(mediaTyp).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getMediaTypesCount: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getMediaTypesCount: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns true only when the service flag is true; any logged exception leaves false.
	 */
	public boolean deleteMediaType(String mediaTyp){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteMediaType(mediaTyp).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".deleteMediaType: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".deleteMediaType: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the capacity records, or null when the call failed, so callers must check for null
	 * before iterating.
	 */
	public Capacity[] getCapacities(){
		Capacity[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A null payload casts to null without error and is returned as is, just like the
			// failure case.
			result = (Capacity[])trans.getCapacities().getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getCapacities: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getCapacities: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the media type names from the service, or null after a logged failure.
	 */
	public String[] getMediaTypes(){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getMediaTypes().getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getMediaTypes: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getMediaTypes: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Same shape as getMediaTypes, for drive type names.
	 */
	public String[] getDriveTypes(){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getDriveTypes().getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getDriveTypes: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getDriveTypes: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the protection value for one media type and drive type pair as text. It returns null
	 * both after a logged failure and when the service itself sends null.
	 */
	public String getProtectionFromCapacities(String mediaTyp, String driveTyp){
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getProtectionFromCapacities(mediaTyp, driveTyp).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getProtectionFromCapacities: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getProtectionFromCapacities: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Same lookup shape as getProtectionFromCapacities but for the KapazNum value. The value
	 * arrives as a String, so any numeric parsing is left to the caller.
	 */
	public String getKapazNumFromCapacities(String mediaTyp, String driveTyp){
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getKapazNumFromCapacities(mediaTyp, driveTyp).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getKapazNumFromCapacities: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getKapazNumFromCapacities: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Sends the whole Capacity object in one insert call; true only if the service flag is set.
	 */
	public boolean insertCapacity(Capacity capacity){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertCapacity(capacity).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".insertCapacity: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".insertCapacity: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Update counterpart of insertCapacity, with the same false-on-failure rule.
	 */
	public boolean updateCapacity(Capacity capacity){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateCapacity(capacity).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".updateCapacity: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".updateCapacity: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Inserts a DriveType record and returns the service flag, or false if an exception was
	 * logged.
	 */
	public boolean insertDriveType(DriveType driveType){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertDriveType(driveType).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".insertDriveType: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".insertDriveType: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Inserts a MediaType record, with the same false-on-failure rule.
	 */
	public boolean insertMediaType(MediaType mediaType){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertMediaType(mediaType).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".insertMediaType: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".insertMediaType: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the drive numbers linked to the named media pool, or null after a failure.
	 */
	public String[] getDriveNumsByMediaPoolsName(String name){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getDriveNumsByMediaPoolsName(name).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getDriveNumsByMediaPoolsName: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getDriveNumsByMediaPoolsName: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the location strings linked to the given media pool, or null after a failure.
	 */
	public String[] getMediapoolLocationsFromMediapoolRelations(String mediapool){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getMediapoolLocationsFromMediapoolRelations(mediapool).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getMediapoolLocationsFromMediapoolRelations: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getMediapoolLocationsFromMediapoolRelations: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Looks up media type names for one hardware drive number; driveNum is passed through as text.
	 */
	public String[] getMediatypesByHwDrivesNum(String driveNum){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getMediatypesByHwDrivesNum(driveNum).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getMediatypesByHwDrivesNum: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getMediatypesByHwDrivesNum: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Passes the exclusion list string and the inactive-pool switch to the service unchanged; how
	 * the list is parsed is decided by the service.
	 */
	public String[] getNamesFromMediaPools(String excludePoolsList, boolean excludeInactivePools){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getNamesFromMediaPools(excludePoolsList, excludeInactivePools).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getNamesFromMediaPools: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getNamesFromMediaPools: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the loader details for the drive as a plain String array, or null after a failure.
	 */
	public String[] getLoaderInfoByHwDriveNum(String driveNum){
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getLoaderInfoByHwDriveNum(driveNum).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getLoaderInfoByHwDriveNum: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getLoaderInfoByHwDriveNum: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Resolves a label to a drive number string, or null after a failure.
	 */
	public String getDriveNumFromHwDrives(String label){
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getDriveNumFromHwDrives(label).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getDriveNumFromHwDrives: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getDriveNumFromHwDrives: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns one Media record for the label, or null when the lookup fails or finds nothing.
	 */
	public Media getMedia(String label){
		Media result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Media)trans.getMedia(label).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getMedia: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getMedia: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Sends the whole saveset array in a single service call rather than one call per saveset.
	 */
	public ResultLbl[] getResultLbls(String[] savesets){
		ResultLbl[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (ResultLbl[])trans.getResultLbls(savesets).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getResultLbls: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getResultLbls: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the Result records for a media label, or null after a failure.
	 */
	public Result[] getResultsByLabel(String label){
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Result[])trans.getResultsByLabel(label).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getResultsByLabel: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getResultsByLabel: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * This overload sends the sperrkz value and label separately; the other updateMedia sends a
	 * whole Media object. Both log under the same "updateMedia" prefix, so a log line does not
	 * show which overload failed.
	 */
	public boolean updateMedia(String sperrkz, String label){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateMedia(sperrkz, label).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".updateMedia: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".updateMedia: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Passes the lader and slot values to the service unchanged and returns its flag.
	 */
	public boolean resetLaderAndSlotFromMedia(String lader, String slot){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.resetLaderAndSlotFromMedia(lader, slot).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".resetLaderAndSlotFromMedia: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".resetLaderAndSlotFromMedia: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Writes a complete Media object back through the service; false if the flag is unset or an
	 * exception was logged.
	 */
	public boolean updateMedia(Media media){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateMedia(media).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".updateMedia: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".updateMedia: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns a raw Vector, so its element type is not checked here.
	 */
	public Vector getCurLabelsFromMedia(){
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// This service call also declares ParseException, so a third catch is needed; all
			// three handlers leave result null.
			result = (Vector)trans.getCurLabelsFromMedia().getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getCurLabelsFromMedia: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getCurLabelsFromMedia: "+e2.getMessage());
		}catch(ParseException e3){
			sesamLogger.error(this.getClass().getName()+ ".getCurLabelsFromMedia: "+e3.getMessage());
		}
		return result;
	}

	/**
	 * The FilterSet is passed through unchanged, so any filtering is applied by the service, not
	 * here.
	 */
	public Media[] retrieveMedia(FilterSet filterSet){
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Media[])trans.retrieveMedia(filterSet).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".retrieveMedia: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".retrieveMedia: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * The boolean is passed straight through to choose whether inactive pools are returned.
	 */
	public MediaPool[] retrieveMediaPools(boolean excludeInactivePools){
		MediaPool[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaPool[])trans.retrieveMediaPools(excludeInactivePools).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".retrieveMediaPools: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".retrieveMediaPools: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns every loader record the service supplies, or null after a failure.
	 */
	public HwLoader[] retrieveLoaders(){
		HwLoader[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (HwLoader[])trans.retrieveLoaders().getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".retrieveLoaders: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".retrieveLoaders: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the stored default for the key and user as a String, or null.
	 */
	public String getDefaultsValue(String key, String userName){
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getDefaultsValue(key, userName).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getDefaultsValue: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getDefaultsValue: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Makes the same getDefaultsValue service call with the same arguments, so it returns the same
	 * value as getDefaultsValue; only the log prefix differs.
	 */
	public String getDefault(String key, String userName){
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getDefaultsValue(key, userName).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getDefault: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getDefault: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Inserts a key/value default for the user and returns the service flag.
	 */
	public boolean insertDefault(String key, String value, String userName){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertDefault(key, value, userName).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".insertDefault: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".insertDefault: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Wraps the key and user name in a Default object with its delete flag set to true and sends
	 * that object instead of the raw strings; the value field is left as the Default constructor
	 * sets it.
	 */
	public boolean deleteDefault(String key, String userName){
		boolean result = false;
		Default def = new Default();
		def.setKey(key);
		def.setUserName(userName);
		def.setDelete(true);
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteDefault(def).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".deleteDefault: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".deleteDefault: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the MediaResult records for a label, or null after a failure.
	 */
	public MediaResult[] getMediaResultsByLabel(String label){
		MediaResult[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaResult[])trans.getMediaResultsByLabel(label).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getMediaResultsByLabel: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getMediaResultsByLabel: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the maximum size for the media type as text, or null; any numeric conversion is left
	 * to the caller.
	 */
	public String getMaxSizeFromCapacities(String mediaTyp){
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getMaxSizeFromCapacities(mediaTyp).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getMaxSizeFromCapacities: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getMaxSizeFromCapacities: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * The unchecked cast to Vector<String[]> does not check each element, so an element of another
	 * type would only fail with ClassCastException when the caller reads it.
	 */
	public Vector<String[]> getTaskAndMaxStopTimeFromResults(String chosenClient, boolean cyclicContext){
		Vector<String[]> result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector<String[]>)trans.getTaskAndMaxStopTimeFromResults(chosenClient, cyclicContext).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getTaskAndMaxStopTimeFromResults: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getTaskAndMaxStopTimeFromResults: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Label-based variant of getResultLbls, returning ResultLbl records or null.
	 */
	public ResultLbl[] getResultLblsByLabel(String label){
		ResultLbl[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (ResultLbl[])trans.getResultLblsByLabel(label).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getResultLblsByLabel: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getResultLblsByLabel: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Updates only the user comment of the labelled medium and returns the service flag.
	 */
	public boolean updateUserCommentInMedia(String label, String usercomment){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateUserCommentInMedia(label, usercomment).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".updateUserCommentInMedia: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".updateUserCommentInMedia: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Preference calls pass CajoLogger.LOG_PREFERENCES as an extra argument to the service, which
	 * the other wrappers in this class do not do.
	 */
	public String getPreferenceValue(String prefNode, String key, String userName){
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getPreferenceValue(prefNode, key, userName, CajoLogger.LOG_PREFERENCES).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getPreferenceValue: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getPreferenceValue: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Deletes preferences by key and name with the same LOG_PREFERENCES argument; false after a
	 * logged failure.
	 */
	public boolean deletePreferencesByKey(String key, String name){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deletePreferencesByKey(key, name, CajoLogger.LOG_PREFERENCES).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".deletePreferencesByKey: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".deletePreferencesByKey: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Inserts one Preference with the same LOG_PREFERENCES argument and returns the service flag.
	 */
	public boolean insertPreference(Preference pref){
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertPreference(pref, CajoLogger.LOG_PREFERENCES).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".insertPreference: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".insertPreference: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns MediaType records for the named pool, or null after a failure.
	 */
	public MediaType[] getMediaTypesByMediaPoolName(String mediapoolName){
		MediaType[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaType[])trans.getMediaTypesByMediaPoolName(mediapoolName).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getMediaTypesByMediaPoolName: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getMediaTypesByMediaPoolName: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Like retrieveMedia but returns media joined with drive data; the FilterSet is passed through
	 * unchanged.
	 */
	public MediaWithHwDrive[] retrieveMediaWithDrive(FilterSet filterSet){
		MediaWithHwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaWithHwDrive[])trans.retrieveMediaWithDrive(filterSet).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".retrieveMediaWithDrive: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".retrieveMediaWithDrive: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns one loader record for the loader number, or null.
	 */
	public HwLoader getHwLoader(String loaderNum){
		HwLoader result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (HwLoader)trans.getHwLoader(loaderNum).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getHwLoader: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getHwLoader: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the HwDrive records assigned to the named pool, or null.
	 */
	public HwDrive[] getHWDrivesByMediaPoolName(String name){
		HwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (HwDrive[])trans.getHWDrivesByMediaPoolName(name).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getHWDrivesByMediaPoolName: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getHWDrivesByMediaPoolName: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Forwards to getCountDrivesByMediaPoolNameAndDriveType. As in getMediaTypesCount, a null
	 * payload unboxes into a caught NullPointerException, so the method returns 0.
	 */
	public int getDataStoreDriveInGrpCountMediaPools(String mediaPoolName, String driveType) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer)trans.getCountDrivesByMediaPoolNameAndDriveType(mediaPoolName, driveType).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getDataStoreDriveInGrpCountMediaPools: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getDataStoreDriveInGrpCountMediaPools: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns a single MediaResult for the id, or null.
	 */
	public MediaResult getMediaResultById(String id) {
		MediaResult result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaResult) trans.getMediaResultById(id).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getMediaResultById: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getMediaResultById: "+e2.getMessage());
		}
		return result;
	}


	/**
	 * Updates the eol value for one saveset and returns the service flag, or false after a logged
	 * failure.
	 */
	public boolean updateEolInResults(String saveset, String eol) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateEolInResults(saveset, eol).getFlag();
		}catch(NullPointerException e){
			// Logs the method name taken from the stack trace instead of the class name. Element 0
			// is normally getStackTrace itself, so element 1 is this method, giving
			// "updateEolInResults: message"; a JVM that omits frames would log a different name.
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Same pattern as updateEolInResults, for the locked value of a saveset.
	 */
	public boolean updateLockedInResults(String saveset, String locked) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateLockedInResults(saveset, locked).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns false both when the service flag says no and after a logged failure, so false does
	 * not prove the pool is not a datastore pool.
	 */
	public boolean isDataStoreMedia(String mediaPool) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.isDataStoreMedia(mediaPool).getFlag();
		}catch(NullPointerException e){
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Returns the drive types for the pool name. Failures are logged under the
	 * getDriveTypeByDriveNum label, not under this method's name.
	 */
	public String[] getDriveTypeFromHwDrives(String poolName) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getDriveTypeFromHwDrives(poolName).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getDriveTypeByDriveNum: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getDriveTypeByDriveNum: "+e2.getMessage());
		}
		return result;
	}

	/**
	 * Takes the same exclusion list and inactive-pool switch as getNamesFromMediaPools, but calls
	 * the service's datastore-free pool name query.
	 */
	public String[] getDataStoreFreeMediaPoolNames(String excludePoolsList, boolean excludeInactivePools) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getDataStoreFreeMediaPoolNames(excludePoolsList, excludeInactivePools).getData();
		}catch(NullPointerException e){
			sesamLogger.error(this.getClass().getName()+ ".getDataStoreFreeMediaPoolNames: "+e.getMessage());
		}catch(SQLException e2){
			sesamLogger.error(this.getClass().getName()+ ".getDataStoreFreeMediaPoolNames: "+e2.getMessage());
		}
		return result;
	}
}
