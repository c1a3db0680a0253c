/*
 * Represents one restore event as a flat set of string fields that all start empty, together with
 * change marks inherited from Markable (insert, update, delete). Instances are normally produced
 * from RestoreEvents data objects: the static converter creates one object per list element and
 * fills it through toRestoreEvent, which turns non-string values into strings and booleans into 1
 * or 0. toString renders the fields as labelled pairs through InfoUtils, using separator and
 * assignment characters held on the instance. toString(char, char) replaces those characters for
 * that call and for all later calls. Labels come from LocalStrings at class initialization.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.RestoreEvents;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class RestoreEvent extends Markable implements Serializable {

	/**
	 * Fixed stream identifier checked by Java serialization on reading; it must change when a
	 * field change breaks compatibility with older serialized events.
	 */
	private static final long serialVersionUID = 7019635457411332577L;
    
	/**
	 * Localized labels looked up once by key when the class initializes; most of them name the
	 * pairs in toString. They stay fixed after class load, so a later locale change does not
	 * affect them.
	 */
	public static final String ID = de.dorrora.sesam.gui.client.LocalStrings.getString("ID");   
    public static final String OBJECT = de.dorrora.sesam.gui.client.LocalStrings.getString("OBJECT");   
    public static final String SCHEDULE = de.dorrora.sesam.gui.client.LocalStrings.getString("SCHEDULE");   
    public static final String PRIORITY = de.dorrora.sesam.gui.client.LocalStrings.getString("PRIORITY");   
    public static final String SUPPRESS = de.dorrora.sesam.gui.client.LocalStrings.getString("SUPPRESS");   
    public static final String OWNER = de.dorrora.sesam.gui.client.LocalStrings.getString("OWNER");   
    public static final String DRIVE_NUM = de.dorrora.sesam.gui.client.LocalStrings.getString("DRIVE_NUM");   
    public static final String I_NAME = de.dorrora.sesam.gui.client.LocalStrings.getString("I_NAME");   
    public static final String LISTMODE = de.dorrora.sesam.gui.client.LocalStrings.getString("LISTMODE");   
    public static final String ABSOLUTE_FLAG = de.dorrora.sesam.gui.client.LocalStrings.getString("ABSOLUTE_FLAG");   
    public static final String SAVESET_START = de.dorrora.sesam.gui.client.LocalStrings.getString("SAVESET_START");   
    public static final String SAVESET_END = de.dorrora.sesam.gui.client.LocalStrings.getString("SAVESET_END");   
    public static final String MIN_MAX = de.dorrora.sesam.gui.client.LocalStrings.getString("MIN_MAX");   
    public static final String DATE_START = de.dorrora.sesam.gui.client.LocalStrings.getString("DATE_START");   
    public static final String DATE_END = de.dorrora.sesam.gui.client.LocalStrings.getString("DATE_END");   
    public static final String STATE = de.dorrora.sesam.gui.client.LocalStrings.getString("STATE");   
    public static final String CFDI_TYPE = de.dorrora.sesam.gui.client.LocalStrings.getString("CFDI_TYPE");   
    public static final String MEDIA_POOLS = de.dorrora.sesam.gui.client.LocalStrings.getString("MEDIA_POOLS");   
    public static final String MEDIA_TOLERANCE = de.dorrora.sesam.gui.client.LocalStrings.getString("MEDIA_TOLERANCE");   
    public static final String MEDIA_PREFERENCE = de.dorrora.sesam.gui.client.LocalStrings.getString("MEDIA_PREFERENCE");   
    public static final String DATA_MOVER = de.dorrora.sesam.gui.client.LocalStrings.getString("DATA_MOVER");   
    public static final String USE_SAVESET = de.dorrora.sesam.gui.client.LocalStrings.getString("USE_SAVESET");   
    public static final String RESTORE_CMD = de.dorrora.sesam.gui.client.LocalStrings.getString("RESTORE_CMD");   
    public static final String OPTIONS = de.dorrora.sesam.gui.client.LocalStrings.getString("OPTIONS");   
    public static final String FOLLOW_UP = de.dorrora.sesam.gui.client.LocalStrings.getString("FOLLOW_UP");   
    
    /**
     * Unlike the labels above, this is a literal and is not looked up through LocalStrings, so its
     * value does not vary with locale.
     */
    public final static String RESTOREEVENT = "RESTOREEVENT"; 
    
    /**
     * All event fields default to empty strings, but toRestoreEvent sets many of them to null when
     * the matching data object value is absent. Readers of the getters must therefore expect both
     * empty and null.
     */
    private String id="";
    private String object="";
    private String schedule="";
    private String priority="";
    private String suppress="";
    private String owner="";
    private String driveNum="";
    private String iName="";
    private String listmode="";
    private String absoluteFlag="";
    private String savesetStart="";
    private String savesetEnd="";
    private String minMax="";
    private String dateStart="";
    private String dateEnd="";
    private String state="";
    private String cfdiType="";
    private String mediaPools="";
    private String mediaTolerance="";
    private String mediaPreference="";
    private String dataMover="";
    private String useSaveset="";
    private String restoreCmd="";
    private String options="";
    /**
     * Filled by toRestoreEvent and readable through getReferenceType, getReferenceId and
     * getFollowUp, together with followUp below; none of these three appears in the toString
     * output.
     */
    private String reference_type="";
    private String reference_id="";
    private String followUp="";
    
    /**
     * Set only through their setters; toRestoreEvent leaves them unchanged, and toString prints
     * only originalId, placed after the inherited ORIGINAL value.
     */
    private String originalId = "";
    private String originalSchedule = "";
    
    /**
     * Per-instance formatting characters for toString, defaulting to a comma between pairs and an
     * equals sign between label and value. toString(char, char) overwrites them for good on this
     * object, and because they are ordinary fields they are serialized with the event.
     */
    private char separator = ',';
    private char is = '=';
    

	/**
	 * @return the absoluteFlag
	 */
	public String getAbsoluteFlag() {
		return absoluteFlag;
	}
	/**
	 * @param absoluteFlag the absoluteFlag to set
	 */
	public void setAbsoluteFlag(String absoluteFlag) {
		this.absoluteFlag = absoluteFlag;
	}
	/**
	 * @return the cfdiType
	 */
	public String getCfdiType() {
		return cfdiType;
	}
	/**
	 * @param cfdiType the cfdiType to set
	 */
	public void setCfdiType(String cfdiType) {
		this.cfdiType = cfdiType;
	}
	/**
	 * @return the dataMover
	 */
	public String getDataMover() {
		return dataMover;
	}
	/**
	 * @param dataMover the dataMover to set
	 */
	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}
	/**
	 * @return the dateEnd
	 */
	public String getDateEnd() {
		return dateEnd;
	}
	/**
	 * @param dateEnd the dateEnd to set
	 */
	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}
	/**
	 * @return the dateStart
	 */
	public String getDateStart() {
		return dateStart;
	}
	/**
	 * @param dateStart the dateStart to set
	 */
	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}
	/**
	 * @return the driveNum
	 */
	public String getDriveNum() {
		return driveNum;
	}
	/**
	 * @param driveNum the driveNum to set
	 */
	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the iName
	 */
	public String getIName() {
		return iName;
	}
	/**
	 * @param name the iName to set
	 */
	public void setIName(String name) {
		// Assigns the field directly, since the parameter name does not shadow iName.
		iName = name;
	}
	/**
	 * @return the listmode
	 */
	public String getListmode() {
		return listmode;
	}
	/**
	 * @param listmode the listmode to set
	 */
	public void setListmode(String listmode) {
		this.listmode = listmode;
	}
	/**
	 * @return the mediaPools
	 */
	public String getMediaPools() {
		return mediaPools;
	}
	/**
	 * @param mediaPools the mediaPools to set
	 */
	public void setMediaPools(String mediaPools) {
		this.mediaPools = mediaPools;
	}
	/**
	 * @return the mediaPreference
	 */
	public String getMediaPreference() {
		return mediaPreference;
	}
	/**
	 * @param mediaPreference the mediaPreference to set
	 */
	public void setMediaPreference(String mediaPreference) {
		this.mediaPreference = mediaPreference;
	}
	/**
	 * @return the mediaTolerance
	 */
	public String getMediaTolerance() {
		return mediaTolerance;
	}
	/**
	 * @param mediaTolerance the mediaTolerance to set
	 */
	public void setMediaTolerance(String mediaTolerance) {
		this.mediaTolerance = mediaTolerance;
	}
	/**
	 * @return the minMax
	 */
	public String getMinMax() {
		return minMax;
	}
	/**
	 * @param minMax the minMax to set
	 */
	public void setMinMax(String minMax) {
		this.minMax = minMax;
	}
	/**
	 * @return the object
	 */
	public String getObject() {
		return object;
	}
	/**
	 * @param object the object to set
	 */
	public void setObject(String object) {
		this.object = object;
	}
	/**
	 * @return the options
	 */
	public String getOptions() {
		return options;
	}
	/**
	 * @param options the options to set
	 */
	public void setOptions(String options) {
		this.options = options;
	}
	/**
	 * @return the originalId
	 */
	public String getOriginalId() {
		return originalId;
	}
	/**
	 * @param originalId the originalId to set
	 */
	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}
	/**
	 * @return the originalSchedule
	 */
	public String getOriginalSchedule() {
		return originalSchedule;
	}
	/**
	 * @param originalSchedule the originalSchedule to set
	 */
	public void setOriginalSchedule(String originalSchedule) {
		this.originalSchedule = originalSchedule;
	}
	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}
	/**
	 * @param owner the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}
	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}
	/**
	 * @param priority the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}
	/**
	 * @return the restoreCmd
	 */
	public String getRestoreCmd() {
		return restoreCmd;
	}
	/**
	 * @param restoreCmd the restoreCmd to set
	 */
	public void setRestoreCmd(String restoreCmd) {
		this.restoreCmd = restoreCmd;
	}
	/**
	 * @return the savesetEnd
	 */
	public String getSavesetEnd() {
		return savesetEnd;
	}
	/**
	 * @param savesetEnd the savesetEnd to set
	 */
	public void setSavesetEnd(String savesetEnd) {
		this.savesetEnd = savesetEnd;
	}
	/**
	 * @return the savesetStart
	 */
	public String getSavesetStart() {
		return savesetStart;
	}
	/**
	 * @param savesetStart the savesetStart to set
	 */
	public void setSavesetStart(String savesetStart) {
		this.savesetStart = savesetStart;
	}
	/**
	 * @return the schedule
	 */
	public String getSchedule() {
		return schedule;
	}
	/**
	 * @param schedule the schedule to set
	 */
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * @return the suppress
	 */
	public String getSuppress() {
		return suppress;
	}
	/**
	 * @param suppress the suppress to set
	 */
	public void setSuppress(String suppress) {
		this.suppress = suppress;
	}
	/**
	 * @return the useSaveset
	 */
	public String getUseSaveset() {
		return useSaveset;
	}
	/**
	 * @param useSaveset the useSaveset to set
	 */
	public void setUseSaveset(String useSaveset) {
		this.useSaveset = useSaveset;
	}
	
	/**
     * @return the referenceType
     */
    public String getReferenceType() {
        return reference_type;
    }
    /**
     * @param referenceType the referenceType to set
     */
    public void setReferenceType(String referenceType) {
        this.reference_type = referenceType;
    }
    /**
     * @return the referenceId
     */
    public String getReferenceId() {
        return reference_id;
    }
    /**
     * @param referenceId the referenceId to set
     */
    public void setReferenceId(String referenceId) {
        this.reference_id = referenceId;
    }
	/**
	 * @return the followUp
	 */
	public String getFollowUp() {
		return followUp;
	}
	/**
	 * @param followUp the followUp to set
	 */
	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}

	/**
	 * Appends one pair per event field, from id through options, each produced by
	 * InfoUtils.createLabelWithValue with the current is and separator characters. It then appends
	 * the original id, followed by the insert, update and delete marks from isInsert, isUpdate and
	 * isDelete. Reference type, reference id, follow-up and original schedule are not rendered.
	 */
	@Override
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("RestoreEvent(");
    	sb.append(InfoUtils.createLabelWithValue(ID, is, getId(), separator));
    	sb.append(InfoUtils.createLabelWithValue(OBJECT, is, getObject(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SCHEDULE, is, getSchedule(), separator));
    	sb.append(InfoUtils.createLabelWithValue(PRIORITY, is, getPriority(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SUPPRESS, is, getSuppress(), separator));
    	sb.append(InfoUtils.createLabelWithValue(OWNER, is, getOwner(), separator));
    	sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM, is, getDriveNum(), separator));
    	sb.append(InfoUtils.createLabelWithValue(I_NAME, is, getIName(), separator));
    	sb.append(InfoUtils.createLabelWithValue(LISTMODE, is, getListmode(), separator));
    	sb.append(InfoUtils.createLabelWithValue(ABSOLUTE_FLAG, is, getAbsoluteFlag(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SAVESET_START, is, getSavesetStart(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SAVESET_END, is, getSavesetEnd(), separator));
    	sb.append(InfoUtils.createLabelWithValue(MIN_MAX, is, getMinMax(), separator));
    	sb.append(InfoUtils.createLabelWithValue(DATE_START, is, getDateStart(), separator));
    	sb.append(InfoUtils.createLabelWithValue(DATE_END, is, getDateEnd(), separator));
    	sb.append(InfoUtils.createLabelWithValue(STATE, is, getState(), separator));
    	sb.append(InfoUtils.createLabelWithValue(CFDI_TYPE, is, getCfdiType(), separator));
    	sb.append(InfoUtils.createLabelWithValue(MEDIA_POOLS, is, getMediaPools(), separator));
    	sb.append(InfoUtils.createLabelWithValue(MEDIA_TOLERANCE, is, getMediaTolerance(), separator));
    	sb.append(InfoUtils.createLabelWithValue(MEDIA_PREFERENCE, is, getMediaPreference(), separator));
    	sb.append(InfoUtils.createLabelWithValue(DATA_MOVER, is, getDataMover(), separator));
    	sb.append(InfoUtils.createLabelWithValue(USE_SAVESET, is, getUseSaveset(), separator));
    	sb.append(InfoUtils.createLabelWithValue(RESTORE_CMD, is, getRestoreCmd(), separator));
    	sb.append(InfoUtils.createLabelWithValue(OPTIONS, is, getOptions(), separator));
    	
    	// The inherited ORIGINAL value is appended directly before a pair that reuses the ID
    	// label, so the original id appears under a prefixed id label rather than a label of its
    	// own.
    	sb.append(ORIGINAL).append(InfoUtils.createLabelWithValue(ID, is, getOriginalId(), separator));
    	    	
    	// The inherited marks are passed as the values of these pairs, so the output shows the
    	// change state next to the data.
    	sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
    	sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
    	sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
        // The closing bracket follows whatever createLabelWithValue emitted last for the delete
        // pair, with nothing added in between.
        sb.append(")");
    	
    	return sb.toString();
    }
    
    /**
     * Changes the stored characters before delegating, so the change is not limited to this call.
     * After toString(';', ':'), a plain toString() on the same object still uses ; and :.
     */
    public String toString(char separator, char is) {
    	this.separator = separator;
    	this.is = is;
    	return toString();
    }
    
    /**
     * Overwrites this object's event fields from the data object and returns this, so a new
     * instance can be filled and collected in one expression, as the converter does. Id, restore
     * task and priority are dereferenced without a null check, so the data object must provide
     * them. Every other value maps null to null, replacing the empty default, while original id,
     * original schedule and the inherited marks keep their current values.
     */
    public RestoreEvent toRestoreEvent(RestoreEvents dto) {
    	setId(dto.getId().toString());
    	setObject(dto.getRestoreTask().toString());
    	// The source is already a string here, so the check passes the same value through
    	// unchanged, and an absent schedule name stays null.
    	setSchedule((dto.getScheduleName() == null) ? null : dto.getScheduleName());
    	setPriority(dto.getPriority().toString());
    	// Boolean flags become 1 for true and 0 for false; for example, a suppress value of false
    	// is stored as the string 0, and an absent one as null.
    	setSuppress((dto.getSuppress() == null) ? null : (dto.getSuppress() == true) ? "1" : "0");
    	// Other values are stored through their toString, so the text depends on the source type;
    	// for example, a number 3 becomes the string 3.
    	setOwner((dto.getOwner() == null) ? null : dto.getOwner().toString());
    	setDriveNum((dto.getDriveNum() == null) ? null : dto.getDriveNum().toString());
    	setIName((dto.getIfaceName() == null) ? null : dto.getIfaceName());
    	setListmode((dto.getListmode() == null) ? null : dto.getListmode().toString());
    	setAbsoluteFlag((dto.getAbsoluteFlag() == null) ? null : (dto.getAbsoluteFlag() == true) ? "1" : "0");
    	setSavesetStart((dto.getSavesetStart() == null) ? null : dto.getSavesetStart().toString());
    	setSavesetEnd((dto.getSavesetEnd() == null) ? null : dto.getSavesetEnd().toString());
    	setMinMax((dto.getMinMax() == null) ? null : dto.getMinMax().toString());
    	setDateStart((dto.getDateStart() == null) ? null : dto.getDateStart().toString());
    	setDateEnd((dto.getDateEnd() == null) ? null : dto.getDateEnd().toString());
    	setState((dto.getState() == null) ? null : dto.getState().toString());
    	setCfdiType((dto.getCfdiType() == null) ? null : dto.getCfdiType().toString());
    	// Media pool and data mover are passed through unchanged, like the schedule and interface
    	// name.
    	setMediaPools((dto.getMediaPool() == null) ? null : dto.getMediaPool());
    	setMediaTolerance((dto.getMediaTolerance() == null) ? null : dto.getMediaTolerance().toString());
    	setMediaPreference((dto.getMediaPreference() == null) ? null : dto.getMediaPreference().toString());
    	setDataMover((dto.getDataMover() == null) ? null : dto.getDataMover());
    	setUseSaveset((dto.getUseSaveset() == null) ? null : dto.getUseSaveset().toString());
    	setRestoreCmd((dto.getRestoreCmd()== null) ? null : dto.getRestoreCmd().toString());
    	setOptions((dto.getOptions()== null) ? null : dto.getOptions().toString());
    	
    	// Reference and follow-up values are stored here even though toString leaves them out, so
    	// they can be read only through their getters.
    	setReferenceType((dto.getReferenceType() == null) ? null : dto.getReferenceType().toString());
        setReferenceId((dto.getReferenceId() == null) ? null : dto.getReferenceId().toString());
        setFollowUp((dto.getFollowUp() == null) ? null : dto.getFollowUp().toString());
    	
    	// Returning this rather than a new object means that calling the method on an existing
    	// event mutates that event.
    	return this;
    }
    
    // ------------------------------------------------------------------------
	// STATIC CONVERT METHODS
	// ------------------------------------------------------------------------
	public static RestoreEvent[] convertRestoreEventsListToRestoreEventArray(List<RestoreEvents> list ) {
		// Creates a fresh RestoreEvent for each element, so no state is shared between results,
		// and the array keeps the list's iteration order. An empty list yields an empty array, and
		// a null list fails with NullPointerException at the loop.
		Vector<RestoreEvent> v = new Vector<RestoreEvent>();
		for (RestoreEvents dto : list) {
			RestoreEvent restoreEvent = new RestoreEvent();
			v.add(restoreEvent.toRestoreEvent(dto));
		}
		// Because the target array is sized to v.size(), toArray fills and returns that same
		// array, so the cast only restates its type.
		RestoreEvent[] ninfo = (RestoreEvent[])v.toArray(new RestoreEvent[v.size()]);
		return ninfo;
	}
}
