/*
 * Holds one restore task's settings as plain strings and renders them in two forms: a one-line
 * text dump and a list of categorized property entries. Both forms read the fields through getters
 * in a fixed order. Both label each value with the display strings that the constants at the top
 * look up through LocalStrings, so changing one of those strings changes both outputs. The text
 * form takes its separator characters from instance fields, which toString(char, char) overwrites
 * before delegating to toString(). Insert/update/delete marking and the ORIGINAL marker come from
 * the inherited Markable side.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every value, including ids, dates and flags, is stored as an untyped String, and no getter or
 * setter parses or validates it. Callers must agree on each field's format among themselves.
 */
public class RestoreEvent extends Markable implements Serializable {
	/**
	 * A fixed serial id keeps previously serialized instances readable as long as the field layout
	 * stays compatible. Changing it makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 7019635457411332577L;
	/**
	 * The constants in this block are resolved once, when the class is initialized, so a later
	 * change to LocalStrings' lookup result does not reach them. They act both as text labels in
	 * toString and as property names in getPropertyList.
	 */
	public static final String ID = LocalStrings.getString("ID");
	public static final String OBJECT = LocalStrings.getString("OBJECT");
	public static final String SCHEDULE = LocalStrings.getString("SCHEDULE");
	public static final String PRIORITY = LocalStrings.getString("PRIORITY");
	public static final String SUPPRESS = LocalStrings.getString("SUPPRESS");
	public static final String OWNER = LocalStrings.getString("OWNER");
	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public static final String I_NAME = LocalStrings.getString("I_NAME");
	public static final String LISTMODE = LocalStrings.getString("LISTMODE");
	public static final String ABSOLUTE_FLAG = LocalStrings.getString("ABSOLUTE_FLAG");
	public static final String SAVESET_START = LocalStrings.getString("SAVESET_START");
	public static final String SAVESET_END = LocalStrings.getString("SAVESET_END");
	public static final String MIN_MAX = LocalStrings.getString("MIN_MAX");
	public static final String DATE_START = LocalStrings.getString("DATE_START");
	public static final String DATE_END = LocalStrings.getString("DATE_END");
	public static final String STATE = LocalStrings.getString("STATE");
	public static final String CFDI_TYPE = LocalStrings.getString("CFDI_TYPE");
	public static final String MEDIA_POOLS = LocalStrings.getString("MEDIA_POOLS");
	public static final String MEDIA_TOLERANCE = LocalStrings.getString("MEDIA_TOLERANCE");
	public static final String MEDIA_PREFERENCE = LocalStrings.getString("MEDIA_PREFERENCE");
	public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER");
	public static final String USE_SAVESET = LocalStrings.getString("USE_SAVESET");
	public static final String RESTORE_CMD = LocalStrings.getString("RESTORE_CMD");
	public static final String OPTIONS = LocalStrings.getString("OPTIONS");
	public static final String FOLLOW_UP = LocalStrings.getString("FOLLOW_UP");

	/**
	 * Unlike the labels above, this group key is a fixed literal and is not looked up. Every
	 * property from getPropertyList carries it, so entries from this class share the same key
	 * regardless of the label strings.
	 */
	public static final String RESTOREEVENT = "RESTOREEVENT";

	/**
	 * Fields start as empty strings, so getters return "" rather than null until a setter is
	 * called. A setter given null stores null, and the outputs then receive that null.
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
	private String reference_type = "";
	private String reference_id = "";

	/**
	 * These three values are carried along with the event, but toString writes only originalId,
	 * and getPropertyList includes none of them.
	 */
	private String followUp = "";
	private String originalId = "";
	private String originalSchedule = "";
	/**
	 * These two characters are instance state, not per-call arguments. They default to ',' between
	 * entries and '=' between label and value, and they stay changed after toString(char, char)
	 * sets them.
	 */
	private char separator = ',';
	private char is = '=';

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIName() {
		return iName;
	}

	/**
	 * The parameter is named name but assigns the iName field.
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

	public String getOriginalSchedule() {
		return originalSchedule;
	}

	public void setOriginalSchedule(String originalSchedule) {
		this.originalSchedule = originalSchedule;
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
	 * The reference type and id are stored only; neither toString nor getPropertyList reads them.
	 */
	public String getReferenceType() {
		return reference_type;
	}

	public void setReferenceType(String referenceType) {
		this.reference_type = referenceType;
	}

	public String getReferenceId() {
		return reference_id;
	}

	public void setReferenceId(String reference_id) {
		this.reference_id = reference_id;
	}

	public String getFollowUp() {
		return followUp;
	}

	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}	

	@Override
	public String toString() {
		// Entries are appended in the same order the label constants are declared, from ID through
		// OPTIONS. Reordering these calls changes the text layout that readers of this string
		// depend on.
		StringBuffer sb = new StringBuffer();
		sb.append("RestoreEvent("); //$NON-NLS-1$
		// InfoUtils.createLabelWithValue receives the label, the current is character, the value
		// and the current separator. How it joins them is decided there.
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

		// After the ORIGINAL marker inherited from the superclass side, the original id is written
		// under the same ID label as the current id. The marker is the only thing that tells the
		// two apart in the text.
		sb.append(ORIGINAL); 
		sb.append(InfoUtils.createLabelWithValue(ID, is, getOriginalId(), separator));
		
		// The three mark flags are written last, using the inherited labels and the
		// isInsert/isUpdate/isDelete results.
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));

		// The opening "RestoreEvent(" and this closing parenthesis wrap the whole dump.
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * This overload does not restore the previous characters. For example, after toString(';',
	 * ':') returns, a later plain toString() still uses ';' and ':' until another call changes
	 * them.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

	/**
	 * Builds a new list on each call with one property per task field, 24 in all. Each is created
	 * by InfoUtils.createProperty from the RESTOREEVENT group key, a label, the current value and
	 * a category key. The category keys are literal strings, passed as written and not looked up
	 * through LocalStrings. Mark flags, original values, follow-up and reference fields are not
	 * included.
	 */
	public ArrayList<MapBasedProperty> getPropertyList() {
		ArrayList<MapBasedProperty> list = new ArrayList<MapBasedProperty>();

		// The first ten entries, ID through ABSOLUTE_FLAG, are filed under the task category.
		list.add(InfoUtils.createProperty(RESTOREEVENT, ID, getId(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, OBJECT, getObject(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, SCHEDULE, getSchedule(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, PRIORITY, getPriority(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, SUPPRESS, getSuppress(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, OWNER, getOwner(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, DRIVE_NUM, getDriveNum(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, I_NAME, getIName(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, LISTMODE, getListmode(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, ABSOLUTE_FLAG, getAbsoluteFlag(), "PROPERTY_CATEGORY_TASK"));
		
		// The saveset bounds are filed under the date category, alongside DATE_START and DATE_END
		// below.
		list.add(InfoUtils.createProperty(RESTOREEVENT, SAVESET_START, getSavesetStart(), "PROPERTY_CATEGORY_DATE"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, SAVESET_END, getSavesetEnd(), "PROPERTY_CATEGORY_DATE"));
		
		// MIN_MAX sits between date entries in list order but is filed under the task category.
		// The list order and the category grouping are therefore independent.
		list.add(InfoUtils.createProperty(RESTOREEVENT, MIN_MAX, getMinMax(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, DATE_START, getDateStart(), "PROPERTY_CATEGORY_DATE"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, DATE_END, getDateEnd(), "PROPERTY_CATEGORY_DATE"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, STATE, getState(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, CFDI_TYPE, getCfdiType(), "PROPERTY_CATEGORY_TASK"));
		// The three media settings share the media category.
		list.add(InfoUtils.createProperty(RESTOREEVENT, MEDIA_POOLS, getMediaPools(), "PROPERTY_CATEGORY_MEDIA"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, MEDIA_TOLERANCE, getMediaTolerance(), "PROPERTY_CATEGORY_MEDIA"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, MEDIA_PREFERENCE, getMediaPreference(), "PROPERTY_CATEGORY_MEDIA"));
		// The last four entries, DATA_MOVER through OPTIONS, form the restore-task category. This
		// separates them from the general task category used above.
		list.add(InfoUtils.createProperty(RESTOREEVENT, DATA_MOVER, getDataMover(), "PROPERTY_CATEGORY_RESTORE_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, USE_SAVESET, getUseSaveset(), "PROPERTY_CATEGORY_RESTORE_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, RESTORE_CMD, getRestoreCmd(), "PROPERTY_CATEGORY_RESTORE_TASK"));
		list.add(InfoUtils.createProperty(RESTOREEVENT, OPTIONS, getOptions(), "PROPERTY_CATEGORY_RESTORE_TASK"));
	
		// The caller owns the returned list. Changes to it do not touch this event, but it is not
		// refreshed if the event's fields change afterwards.
		return list;
	}

}
