package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A serializable holder of one migration definition. Every value is kept as a string exactly as
 * set, with no parsing or validation. It carries the insert, update and delete marking inherited
 * from Markable.
 */
public class MigrationEvent extends Markable implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5755877934925791991L;

	/**
	 * Each label is looked up once, when the class is initialized, and stays fixed afterwards. The
	 * same localized text serves as the toString() label and as the property name in
	 * getPropertyList(). Renaming a key changes both.
	 */
	public static final String ID = LocalStrings.getString("ID");
	public static final String OBJECT = LocalStrings.getString("OBJECT");
	public static final String SCHEDULE = LocalStrings.getString("SCHEDULE");
	public static final String PRIORITY = LocalStrings.getString("PRIORITY");
	public static final String SUPPRESS = LocalStrings.getString("SUPPRESS");
	public static final String OWNER = LocalStrings.getString("OWNER");
	public static final String SAVESET = LocalStrings.getString("SAVESET");
	public static final String GRPFLAG = LocalStrings.getString("GRPFLAG");
	public static final String TASK = LocalStrings.getString("TASK");
	public static final String TASK_GROUP = LocalStrings.getString("TASK_GROUP");
	public static final String SAVESET_CNT = LocalStrings.getString("SAVESET_CNT");
	public static final String TARGET_DRIVE = LocalStrings.getString("TARGET_DRIVE");
	public static final String TARGET_POOL = LocalStrings.getString("TARGET_POOL");
	public static final String I_NAME = LocalStrings.getString("I_NAME");
	public static final String ABSOLUTE_FLAG = LocalStrings.getString("ABSOLUTE_FLAG");
	public static final String DATE_START = LocalStrings.getString("DATE_START");
	public static final String DATE_END = LocalStrings.getString("DATE_END");
	public static final String CFDI_TYPE = LocalStrings.getString("CFDI_TYPE");
	public static final String STATE = LocalStrings.getString("STATE");
	public static final String LABEL = LocalStrings.getString("LABEL");
	public static final String LISTMODE = LocalStrings.getString("LISTMODE");
	public static final String VISIBLE = LocalStrings.getString("VISIBLE");
	public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER");
	public static final String MIGRATION_CMD = LocalStrings.getString("MIGRATION_CMD");
	public static final String USER_COMMENT = LocalStrings.getString("USER_COMMENT");
	public static final String ORIGINAL_ID = LocalStrings.getString("ORIGINAL_ID");
	public static final String FOLLOW_UP = LocalStrings.getString("FOLLOW_UP");
	public static final String SUBMIT_FLAG = LocalStrings.getString("SUBMIT_FLAG");

	/**
	 * Unlike the labels above, this is a fixed, non-localized name. It is passed as the first
	 * argument of every createProperty call.
	 */
	public static final String MIGRATIONEVENT = "MIGRATIONEVENT";

	/**
	 * Every field starts as an empty string rather than null, but the setters store whatever they
	 * receive, including null.
	 */
	private String id = "";// ; ID -- number of migration definition (primary key)
	private String object = "";// ; OBJECT -- ID of source object
	private String schedule = "";// ; SCHEDULE -- schedule to use (optional)
	private String priority = "";// ; PRIORITY - priority of this migration task
	private String suppress = "";// ; SUPPRESS -- days to postpone execution
	private String owner = "";// ; OWNER -- owner of scheduled migration
	private String saveset = "";// ; SAVESET -- savesets to migrate
	private String grpflag = "";// ; GRPFLAG - migration for task groups
	private String task = "";// ; TASK -- optional task to migrate
	private String taskGroup = "";// ; SELTG -- optional taskGroup
	private String savesetCnt = "";// ; SSCNT -- number of groups of savesets
	private String targetDrive = "";// ; TDRIVE -- target device (optional)
	private String targetPool = "";// ; TPOOL -- target pool (optional)
	private String iName = "";// ; INAME -- optional savesets order by name
	private String absoluteFlag = "";// ; ABSFLAG -- use absolute time flag
	private String dateStart = "";// ; TIMESTP -- scheduled migration start time
	private String dateEnd = "";// ; ENDDATE -- maximum end date
	private String cfdiType = "";// ; CFDITYP -- client crash handling definition
	private String state = "";// ; STATE -- state of the execution
	private String label = "";// ; LABEL -- type label for list display
	private String listmode = "";// ; LISTMOD -- list of alternate modes
	private String visible = "";// ; VISIBLE -- hide entity from user display
	private String dataMover = "";// ; SESAMCD -- command name for datamover
	private String migrationCmd = "";// ; DMVCD -- migration command name
	private String userComment = "";// ; USRCOM -- user comment
	private String followUp = "";// ; FOLLOUP -- migration follow up
	private String submitFlag = "";// ; SBMTFLG -- submitted or not flag
	/**
	 * These three values have no label constant of their own. Only originalId is shown, and only
	 * in toString().
	 */
	private String originalId = "";
	private String originalObject = "";
	private String originalSchedule = "";

	// separator and assignment characters used by toString()
	private char separator = ',';
	/**
	 * Both characters are plain instance fields, not transient. They are serialized with the
	 * object, and toString(char, char) overwrites them.
	 */
	private char is = '=';

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the object
	 */
	public String getObject() {
		return object;
	}

	/**
	 * @param object
	 *            the object to set
	 */
	public void setObject(String object) {
		this.object = object;
	}

	/**
	 * @return the schedule
	 */
	public String getSchedule() {
		return schedule;
	}

	/**
	 * @param schedule
	 *            the schedule to set
	 */
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * @return the suppress
	 */
	public String getSuppress() {
		return suppress;
	}

	/**
	 * @param suppress
	 *            the suppress to set
	 */
	public void setSuppress(String suppress) {
		this.suppress = suppress;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner
	 *            the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @return the saveset
	 */
	public String getSaveset() {
		return saveset;
	}

	/**
	 * @param saveset
	 *            the saveset to set
	 */
	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	/**
	 * @return the grpflag
	 */
	public String getGrpflag() {
		return grpflag;
	}

	/**
	 * @param grpflag
	 *            the grpflag to set
	 */
	public void setGrpflag(String grpflag) {
		this.grpflag = grpflag;
	}

	/**
	 * @return the task
	 */
	public String getTask() {
		return task;
	}

	/**
	 * @param task
	 *            the task to set
	 */
	public void setTask(String task) {
		this.task = task;
	}

	/**
	 * @return the taskGroup
	 */
	public String getTaskGroup() {
		return taskGroup;
	}

	/**
	 * @param taskGroup
	 *            the taskGroup to set
	 */
	public void setTaskGroup(String taskGroup) {
		this.taskGroup = taskGroup;
	}

	/**
	 * @return the savesetCnt
	 */
	public String getSavesetCnt() {
		return savesetCnt;
	}

	/**
	 * @param savesetCnt
	 *            the savesetCnt to set
	 */
	public void setSavesetCnt(String savesetCnt) {
		this.savesetCnt = savesetCnt;
	}

	/**
	 * @return the targetDrive
	 */
	public String getTargetDrive() {
		return targetDrive;
	}

	/**
	 * @param targetDrive
	 *            the targetDrive to set
	 */
	public void setTargetDrive(String targetDrive) {
		this.targetDrive = targetDrive;
	}

	/**
	 * @return the targetPool
	 */
	public String getTargetPool() {
		return targetPool;
	}

	/**
	 * @param targetPool
	 *            the targetPool to set
	 */
	public void setTargetPool(String targetPool) {
		this.targetPool = targetPool;
	}

	/**
	 * @return the iName
	 */
	public String getIName() {
		return iName;
	}

	/**
	 * @param iName
	 *            the iName to set
	 */
	public void setIName(String iName) {
		this.iName = iName;
	}

	/**
	 * @return the absoluteFlag
	 */
	public String getAbsoluteFlag() {
		return absoluteFlag;
	}

	/**
	 * @param absoluteFlag
	 *            the absoluteFlag to set
	 */
	public void setAbsoluteFlag(String absoluteFlag) {
		this.absoluteFlag = absoluteFlag;
	}

	/**
	 * @return the dateStart
	 */
	public String getDateStart() {
		return dateStart;
	}

	/**
	 * @param dateStart
	 *            the dateStart to set
	 */
	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}

	/**
	 * @return the dateEnd
	 */
	public String getDateEnd() {
		return dateEnd;
	}

	/**
	 * @param dateEnd
	 *            the dateEnd to set
	 */
	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}

	/**
	 * @return the cfdiType
	 */
	public String getCfdiType() {
		return cfdiType;
	}

	/**
	 * Tests whether val occurs anywhere inside the stored cfdiType string, not whether it is
	 * equal. For example, a stored "XY" gives true for "Y" and for "XY", and false for "Z". A null
	 * or empty stored value always gives false. A null val throws NullPointerException from
	 * String.indexOf. An empty val matches any non-empty stored value.
	 */
	public boolean getCfdiType(String val) {
		String s = getCfdiType();
		if (s == null || s.length() == 0) {
			return false;
		}
		if (s.indexOf(val) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * @param cfdiType
	 *            the cfdiType to set
	 */
	public void setCfdiType(String cfdiType) {
		// Stored as given. getCfdiType(String) reads this value for its containment test.
		this.cfdiType = cfdiType;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the listmode
	 */
	public String getListmode() {
		return listmode;
	}

	/**
	 * @param listmode
	 *            the listmode to set
	 */
	public void setListmode(String listmode) {
		this.listmode = listmode;
	}

	/**
	 * @return the visible
	 */
	public String getVisible() {
		return visible;
	}

	/**
	 * @param visible
	 *            the visible to set
	 */
	public void setVisible(String visible) {
		this.visible = visible;
	}

	/**
	 * @return the dataMover
	 */
	public String getDataMover() {
		return dataMover;
	}

	/**
	 * @param dataMover
	 *            the dataMover to set
	 */
	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}

	/**
	 * @return the migrationCmd
	 */
	public String getMigrationCmd() {
		return migrationCmd;
	}

	/**
	 * @param migrationCmd
	 *            the migrationCmd to set
	 */
	public void setMigrationCmd(String migrationCmd) {
		this.migrationCmd = migrationCmd;
	}

	/**
	 * @return the userComment
	 */
	public String getUserComment() {
		return userComment;
	}

	/**
	 * @param userComment
	 *            the userComment to set
	 */
	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	/**
	 * @return the followUp
	 */
	public String getFollowUp() {
		return followUp;
	}

	/**
	 * @param followUp
	 *            the followUp to set
	 */
	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}

	/**
	 * @return the submitFlag
	 */
	public String getSubmitFlag() {
		return submitFlag;
	}

	/**
	 * @param submitFlag
	 *            the submitFlag to set
	 */
	public void setSubmitFlag(String submitFlag) {
		this.submitFlag = submitFlag;
	}

	/**
	 * @return the originalId
	 */
	public String getOriginalId() {
		return originalId;
	}

	/**
	 * @param originalId
	 *            the originalId to set
	 */
	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	/**
	 * @return the originalObject
	 */
	public String getOriginalObject() {
		return originalObject;
	}

	/**
	 * @param originalObject
	 *            the originalObject to set
	 */
	public void setOriginalObject(String originalObject) {
		this.originalObject = originalObject;
	}

	/**
	 * @return the originalSchedule
	 */
	public String getOriginalSchedule() {
		return originalSchedule;
	}

	/**
	 * @param originalSchedule
	 *            the originalSchedule to set
	 */
	public void setOriginalSchedule(String originalSchedule) {
		this.originalSchedule = originalSchedule;
	}

	/**
	 * Fields are appended in a fixed order: the 27 own fields, then the original id, then the
	 * three marking flags. Reordering these calls changes the text seen by anything that reads
	 * this output.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MigrationEvent(");
		sb.append(InfoUtils.createLabelWithValue(ID, is, getId(), separator));
		sb.append(InfoUtils.createLabelWithValue(OBJECT, is, getObject(), separator));
		sb.append(InfoUtils.createLabelWithValue(SCHEDULE, is, getSchedule(), separator));
		sb.append(InfoUtils.createLabelWithValue(PRIORITY, is, getPriority(), separator));
		sb.append(InfoUtils.createLabelWithValue(SUPPRESS, is, getSuppress(), separator));
		sb.append(InfoUtils.createLabelWithValue(OWNER, is, getOwner(), separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET, is, getSaveset(), separator));
		sb.append(InfoUtils.createLabelWithValue(GRPFLAG, is, getGrpflag(), separator));
		sb.append(InfoUtils.createLabelWithValue(TASK, is, getTask(), separator));
		sb.append(InfoUtils.createLabelWithValue(TASK_GROUP, is, getTaskGroup(), separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET_CNT, is, getSavesetCnt(), separator));
		sb.append(InfoUtils.createLabelWithValue(TARGET_DRIVE, is, getTargetDrive(), separator));
		sb.append(InfoUtils.createLabelWithValue(TARGET_POOL, is, getTargetPool(), separator));
		sb.append(InfoUtils.createLabelWithValue(I_NAME, is, getIName(), separator));
		sb.append(InfoUtils.createLabelWithValue(ABSOLUTE_FLAG, is, getAbsoluteFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATE_START, is, getDateStart(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATE_END, is, getDateEnd(), separator));
		sb.append(InfoUtils.createLabelWithValue(CFDI_TYPE, is, getCfdiType(), separator));
		sb.append(InfoUtils.createLabelWithValue(STATE, is, getState(), separator));
		sb.append(InfoUtils.createLabelWithValue(LABEL, is, getLabel(), separator));
		sb.append(InfoUtils.createLabelWithValue(LISTMODE, is, getListmode(), separator));
		sb.append(InfoUtils.createLabelWithValue(VISIBLE, is, getVisible(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATA_MOVER, is, getDataMover(), separator));
		sb.append(InfoUtils.createLabelWithValue(MIGRATION_CMD, is, getMigrationCmd(), separator));
		sb.append(InfoUtils.createLabelWithValue(USER_COMMENT, is, getUserComment(), separator));
		sb.append(InfoUtils.createLabelWithValue(FOLLOW_UP, is, getFollowUp(), separator));
		sb.append(InfoUtils.createLabelWithValue(SUBMIT_FLAG, is, getSubmitFlag(), separator));
		// The original id is printed under the ID label with the inherited ORIGINAL prefix.
		// originalObject and originalSchedule never appear in toString() or in getPropertyList().
		sb.append(ORIGINAL + InfoUtils.createLabelWithValue(ID, is, getOriginalId(), separator));

		// INSERT, UPDATE and DELETE and the matching isX() accessors are not declared here and
		// there is no static import, so they come from Markable. The output therefore also shows
		// the marking state inherited from it.
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));

		sb.append(")");
		return sb.toString();
	}

	/**
	 * Changes the separator and assignment characters stored on this instance before delegating,
	 * so the change stays in effect. Every later plain toString() call on the same object keeps
	 * using these characters, not ',' and '='. Concurrent callers share the same two fields.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return this.toString();
	}

	/**
	 * Builds a new list on every call, so callers may modify it without affecting this object. It
	 * holds the same 27 fields in the same order as toString(). The original values and the
	 * marking flags are not included.
	 */
	public ArrayList<MapBasedProperty> getPropertyList() {
		ArrayList<MapBasedProperty> list = new ArrayList<>();
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, ID, getId(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, OBJECT, getObject(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, SCHEDULE, getSchedule(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, PRIORITY, getPriority(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, SUPPRESS, getSuppress(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, OWNER, getOwner(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, SAVESET, getSaveset(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, GRPFLAG, getGrpflag(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, TASK, getTask(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, TASK_GROUP, getTaskGroup(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, SAVESET_CNT, getSavesetCnt(), "PROPERTY_CATEGORY_TASK"));
		// Target drive and pool go under the target category, the two dates under the date
		// category and the user comment under the info category. All other entries use the task
		// category.
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, TARGET_DRIVE, getTargetDrive(), "PROPERTY_CATEGORY_TARGET"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, TARGET_POOL, getTargetPool(), "PROPERTY_CATEGORY_TARGET"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, I_NAME, getIName(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, ABSOLUTE_FLAG, getAbsoluteFlag(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, DATE_START, getDateStart(), "PROPERTY_CATEGORY_DATE"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, DATE_END, getDateEnd(), "PROPERTY_CATEGORY_DATE"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, CFDI_TYPE, getCfdiType(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, STATE, getState(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, LABEL, getLabel(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, LISTMODE, getListmode(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, VISIBLE, getVisible(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, DATA_MOVER, getDataMover(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, MIGRATION_CMD, getMigrationCmd(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, USER_COMMENT, getUserComment(), "PROPERTY_CATEGORY_INFO"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, FOLLOW_UP, getFollowUp(), "PROPERTY_CATEGORY_TASK"));
		list.add(InfoUtils.createProperty(MIGRATIONEVENT, SUBMIT_FLAG, getSubmitFlag(), "PROPERTY_CATEGORY_TASK"));
		return list;
	}
}
