/*
 * Holds one restore event as a set of string properties, each starting as an empty string and
 * changed only through its own setter, plus an optional icon and an originalId kept beside id. The
 * property labels are looked up through LocalStrings once, when the class loads. toString pairs
 * each label with the current value to give a one-line dump of the whole object. The insert,
 * update and delete flags, and the ORIGINAL, INSERT, UPDATE and DELETE labels used in that dump,
 * come from the superclass Markable.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Only the instance fields are serialized state; the static label constants are not part of that
 * state and are looked up again by whichever JVM loads the class.
 */
public class RestoreEvent extends Markable implements Serializable{

	/**
	 * Pinned so that stream compatibility is checked against this value rather than one computed
	 * from the class shape; changing it makes streams written earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7019635457411332577L;

	/**
	 * It is the one field left null instead of an empty string, and the one that toString does not
	 * print.
	 */
	private ImageIcon icon = null;

	/**
	 * Each label is resolved by key once, at class initialisation, so a later change of locale or
	 * resource bundle does not alter these values. toString uses them as entry names.
	 * RestoreResult resolves DRIVE_NUM, I_NAME, LISTMODE, STATE and OPTIONS by the same keys.
	 */
	public final static String ID = LocalStrings.getString("ID");
	public final static String OBJECT = LocalStrings.getString("OBJECT");
	public final static String SCHEDULE = LocalStrings.getString("SCHEDULE");
	public final static String PRIORITY = LocalStrings.getString("PRIORITY");
	public final static String SUPPRESS = LocalStrings.getString("SUPPRESS");
	public final static String OWNER = LocalStrings.getString("OWNER");
	public final static String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public final static String I_NAME = LocalStrings.getString("I_NAME");
	public final static String LISTMODE = LocalStrings.getString("LISTMODE");
	public final static String ABSOLUTE_FLAG = LocalStrings.getString("ABSOLUTE_FLAG");
	public final static String SAVESET_START = LocalStrings.getString("SAVESET_START");
	public final static String SAVESET_END = LocalStrings.getString("SAVESET_END");
	public final static String MIN_MAX = LocalStrings.getString("MIN_MAX");
	public final static String DATE_START = LocalStrings.getString("DATE_START");
	public final static String DATE_END = LocalStrings.getString("DATE_END");
	public final static String STATE = LocalStrings.getString("STATE");
	public final static String CFDI_TYPE = LocalStrings.getString("CFDI_TYPE");
	public final static String MEDIA_POOLS = LocalStrings.getString("MEDIA_POOLS");
	public final static String MEDIA_TOLERANCE = LocalStrings.getString("MEDIA_TOLERANCE");
	public final static String MEDIA_PREFERENCE = LocalStrings.getString("MEDIA_PREFERENCE");
	public final static String DATA_MOVER = LocalStrings.getString("DATA_MOVER");
	public final static String USE_SAVESET = LocalStrings.getString("USE_SAVESET");
	public final static String RESTORE_CMD = LocalStrings.getString("RESTORE_CMD");
	public final static String OPTIONS = LocalStrings.getString("OPTIONS");


	/**
	 * Every property starts as an empty string, so a getter returns an empty string rather than
	 * null for a value never set. The setters do not check their argument, so passing null stores
	 * null, which toString then prints as the text null.
	 */
	private String id = "";
	private String object = "";
	private String schedule = "";
	private String priority = "";
	private String suppress = "";
	private String owner = "";
	private String driveNum = "";
	private String iName = "";
	private String listmode = "";
	private String absoluteFlag = "";
	private String savesetStart = "";
	private String savesetEnd = "";
	private String minMax = "";
	private String dateStart = "";
	private String dateEnd = "";
	private String state = "";
	private String cfdiType = "";
	private String mediaPools = "";
	private String mediaTolerance = "";
	private String mediaPreference = "";
	private String dataMover = "";
	private String useSaveset = "";
	private String restoreCmd = "";
	private String options = "";

	/**
	 * Held apart from id and printed by toString under the ORIGINAL label joined to the ID label.
	 * Nothing in this class copies id into it, so it stays empty until setOriginalId is called.
	 */
	private String originalId = "";


	public String getAbsoluteFlag() {
		return absoluteFlag;
	}

	public void setAbsoluteFlag(String absoluteFlag) {
		this.absoluteFlag = absoluteFlag;
	}

	public String getCfdiType() {
		return cfdiType;
	}

	public void setCfdiType(String cfdiType) {
		this.cfdiType = cfdiType;
	}

	public String getDataMover() {
		return dataMover;
	}

	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}

	public String getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}

	public String getDateStart() {
		return dateStart;
	}

	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}

	public String getDriveNum() {
		return driveNum;
	}

	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	/**
	 * Hands back the stored icon reference itself, so changes made through it are seen by every
	 * holder of this event.
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	/**
	 * Changing id leaves originalId as it was; the two values are only ever set separately.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getIName() {
		return iName;
	}

	/**
	 * The parameter is named name, which does not shadow the field, so iName is assigned without a
	 * this qualifier.
	 */
	public void setIName(String name) {
		iName = name;
	}

	public String getListmode() {
		return listmode;
	}

	public void setListmode(String listmode) {
		this.listmode = listmode;
	}

	public String getMediaPools() {
		return mediaPools;
	}

	public void setMediaPools(String mediaPools) {
		this.mediaPools = mediaPools;
	}

	public String getMediaPreference() {
		return mediaPreference;
	}

	public void setMediaPreference(String mediaPreference) {
		this.mediaPreference = mediaPreference;
	}

	public String getMediaTolerance() {
		return mediaTolerance;
	}

	public void setMediaTolerance(String mediaTolerance) {
		this.mediaTolerance = mediaTolerance;
	}

	public String getMinMax() {
		return minMax;
	}

	public void setMinMax(String minMax) {
		this.minMax = minMax;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getRestoreCmd() {
		return restoreCmd;
	}

	public void setRestoreCmd(String restoreCmd) {
		this.restoreCmd = restoreCmd;
	}

	public String getSavesetEnd() {
		return savesetEnd;
	}

	public void setSavesetEnd(String savesetEnd) {
		this.savesetEnd = savesetEnd;
	}

	public String getSavesetStart() {
		return savesetStart;
	}

	public void setSavesetStart(String savesetStart) {
		this.savesetStart = savesetStart;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSuppress() {
		return suppress;
	}

	public void setSuppress(String suppress) {
		this.suppress = suppress;
	}

	public String getUseSaveset() {
		return useSaveset;
	}

	public void setUseSaveset(String useSaveset) {
		this.useSaveset = useSaveset;
	}


	/**
	 * Appends the properties in the fixed order shown, each written as label=value and followed by
	 * a comma except the last, then closes with a parenthesis. For example, with the ID label
	 * resolving to L and id set to 7, the output starts RestoreEvent(L=7, and a property still at
	 * its default shows as its label followed by an equals sign and nothing else.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("RestoreEvent(");
		sb.append(ID).append('=').append(getId()).append(',');
		sb.append(OBJECT).append('=').append(getObject()).append(',');
		sb.append(SCHEDULE).append('=').append(getSchedule()).append(',');
		sb.append(PRIORITY).append('=').append(getPriority()).append(',');
		sb.append(SUPPRESS).append('=').append(getSuppress()).append(',');
		sb.append(OWNER).append('=').append(getOwner()).append(',');
		sb.append(DRIVE_NUM).append('=').append(getDriveNum()).append(',');
		sb.append(I_NAME).append('=').append(getIName()).append(',');
		sb.append(LISTMODE).append('=').append(getListmode()).append(',');
		sb.append(ABSOLUTE_FLAG).append('=').append(getAbsoluteFlag()).append(',');
		sb.append(SAVESET_START).append('=').append(getSavesetStart()).append(',');
		sb.append(SAVESET_END).append('=').append(getSavesetEnd()).append(',');
		sb.append(MIN_MAX).append('=').append(getMinMax()).append(',');
		sb.append(DATE_START).append('=').append(getDateStart()).append(',');
		sb.append(DATE_END).append('=').append(getDateEnd()).append(',');
		sb.append(STATE).append('=').append(getState()).append(',');
		sb.append(CFDI_TYPE).append('=').append(getCfdiType()).append(',');
		sb.append(MEDIA_POOLS).append('=').append(getMediaPools()).append(',');
		sb.append(MEDIA_TOLERANCE).append('=').append(getMediaTolerance()).append(',');
		sb.append(MEDIA_PREFERENCE).append('=').append(getMediaPreference()).append(',');
		sb.append(DATA_MOVER).append('=').append(getDataMover()).append(',');
		sb.append(USE_SAVESET).append('=').append(getUseSaveset()).append(',');
		sb.append(RESTORE_CMD).append('=').append(getRestoreCmd()).append(',');
		sb.append(OPTIONS).append('=').append(getOptions()).append(',');
		// ORIGINAL and ID are appended back to back with no separator, so the entry name is the
		// two labels run together. If ORIGINAL resolves to O, ID to L and originalId is 5, the
		// entry reads OL=5.
		sb.append(ORIGINAL).append(ID).append('=').append(getOriginalId()).append(',');
		// The three Markable flags are printed as true or false.
		sb.append(INSERT).append('=').append(isInsert()).append(',');
		sb.append(UPDATE).append('=').append(isUpdate()).append(',');
		// The final entry has no trailing comma, so the closing parenthesis follows the delete
		// flag directly.
		sb.append(DELETE).append('=').append(isDelete());
		sb.append(')');
		return sb.toString();
	}

}
