/*
 * Holds one migration event as a flat set of string fields for the GUI side. The fields are filled
 * either through plain setters or in bulk from a MigrationEvents model object via
 * toMigrationEvent. The static converter builds one fresh instance per model object and returns
 * them as an array in list order. Every field starts as an empty string, but the model copy stores
 * null wherever the model value is null. toString renders the fields as label-value pairs, using
 * localized labels and the separator and assignment characters held on the instance;
 * toString(char, char) overwrites those characters for all later calls.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.MigrationEvents;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Extends Markable, through which toString reaches ORIGINAL, INSERT, UPDATE, DELETE and the
 * isInsert, isUpdate and isDelete flags. Being Serializable, every non-transient field here
 * travels with the object, including separator and is.
 */
public class MigrationEvent extends Markable implements Serializable {

	/**
	 * Java serialization compares this explicit version id when reading, so it must be changed if
	 * the serialized field set changes incompatibly.
	 */
	private static final long serialVersionUID = 5755877934925791991L;
	/**
	 * Each label is resolved once by key through LocalStrings when the class is initialized. A
	 * later change in what LocalStrings returns does not reach these constants. toString uses them
	 * as the label part of each pair.
	 */
	public static final String ID = LocalStrings.getString("ID");
	public static final String NAME = LocalStrings.getString("NAME");
	public static final String OBJECT = LocalStrings.getString("OBJECT");
    public static final String EXEC = LocalStrings.getString("EXEC");
    public static final String EOL = LocalStrings.getString("EOL");
	public static final String SCHEDULE = LocalStrings.getString("SCHEDULE");
	public static final String FOLLOW_UP = LocalStrings.getString("FOLLOW_UP");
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
	public static final String MIGRATED_FLAG = LocalStrings.getString("MIGRATED_FLAG");
    public static final String ABSOLUTE_FLAG = LocalStrings.getString("ABSOLUTE_FLAG");
    public static final String DELETE_FLAG = LocalStrings.getString("DELETE_FLAG");
	public static final String DATE_START = LocalStrings.getString("DATE_START");
	public static final String DATE_END = LocalStrings.getString("DATE_END");
	public static final String CFDI_TYPE = LocalStrings.getString("CFDI_TYPE");
	public static final String STATE = LocalStrings.getString("STATE");
	public static final String LABEL = LocalStrings.getString("LABEL");
	public static final String LISTMODE = LocalStrings.getString("LISTMODE");
	public static final String SUBMIT_FLAG = LocalStrings.getString("SUBMIT_FLAG");
	public static final String VISIBLE = LocalStrings.getString("VISIBLE");
	public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER");
	public static final String MIGRATION_CMD = LocalStrings.getString("MIGRATION_CMD");
	public static final String USER_COMMENT = LocalStrings.getString("USER_COMMENT");
	public static final String ORIGINAL_ID = LocalStrings.getString("ORIGINAL_ID");
	/**
	 * A plain literal, unlike the localized labels above.
	 */
	public static final String MIGRATIONEVENT = "MIGRATIONEVENT";

	/**
	 * Every value is kept as a string and starts as an empty string. toMigrationEvent may replace
	 * a value with null when the model value is null, so callers of the getters must allow for
	 * null.
	 */
	private String id = "";
    private String name = "";
	private String object = "";
    private String exec = "";
    private String eol = "";
	private String schedule = "";
	private String followUp = "";
	private String priority = "";
    private String suppress = "";
	private String owner = "";
	private String saveset = "";
	private String grpflag = "";
	private String task = "";
	private String taskGroup = "";
	private String savesetCnt = "";
	private String targetDrive = "";
	private String targetPool = "";
	private String iName = "";
	private String migratedFlag = "";
    private String absoluteFlag = "";
    private String deleteFlag = "";
	private String dateStart = "";
	private String dateEnd = "";
	private String cfdiType = "";
	private String state = "";
	private String label = "";
	private String listmode = "";
	private String submitFlag = "";
	private String visible = "";
	private String dataMover = "";
	private String migrationCmd = "";
	private String userComment = "";
	private String originalId = "";
	/**
	 * These two are reachable only through their accessors; neither toMigrationEvent nor toString
	 * reads or writes them.
	 */
	private String originalObject = "";
	private String originalSchedule = "";
	/**
	 * Passed to every InfoUtils.createLabelWithValue call in toString, as the fourth and second
	 * argument respectively. They are not final, because toString(char, char) replaces them for
	 * good.
	 */
	private char separator = ',';
	private char is = '=';
	
	/**
	 * @return id
	 */
	public String getId() {
        return id;
    }

	/**
	 * @param id Aktualisierung des Feldes id.
	 */
	public void setId(String id) {
        this.id = id;
    }

	/**
	 * @return object
	 */
	public String getObject() {
        return object;
    }

	/**
	 * @param object Aktualisierung des Feldes object.
	 */
	public void setObject(String object) {
        this.object = object;
    }

	/**
	 * @return schedule
	 */
	public String getSchedule() {
        return schedule;
    }

	/**
	 * @param schedule Aktualisierung des Feldes schedule.
	 */
	public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

	/**
	 * @return priority
	 */
	public String getPriority() {
        return priority;
    }

	/**
	 * @param priority Aktualisierung des Feldes priority.
	 */
	public void setPriority(String priority) {
        this.priority = priority;
    }

	/**
	 * @return suppress
	 */
	public String getSuppress() {
        return suppress;
    }

	/**
	 * @param suppress Aktualisierung des Feldes suppress.
	 */
	public void setSuppress(String suppress) {
        this.suppress = suppress;
    }

	/**
	 * @return owner
	 */
	public String getOwner() {
        return owner;
    }

	/**
	 * @param owner Aktualisierung des Feldes owner.
	 */
	public void setOwner(String owner) {
        this.owner = owner;
    }

	/**
	 * @return saveset
	 */
	public String getSaveset() {
        return saveset;
    }

	/**
	 * @param saveset Aktualisierung des Feldes saveset.
	 */
	public void setSaveset(String saveset) {
        this.saveset = saveset;
    }

	/**
	 * @return grpflag
	 */
	public String getGrpflag() {
        return grpflag;
    }

	/**
	 * @param grpflag Aktualisierung des Feldes grpflag.
	 */
	public void setGrpflag(String grpflag) {
        this.grpflag = grpflag;
    }

	/**
	 * @return task
	 */
	public String getTask() {
        return task;
    }

	/**
	 * @param task Aktualisierung des Feldes task.
	 */
	public void setTask(String task) {
        this.task = task;
    }

	/**
	 * @return taskGroup
	 */
	public String getTaskGroup() {
        return taskGroup;
    }

	/**
	 * @param taskGroup Aktualisierung des Feldes taskGroup.
	 */
	public void setTaskGroup(String taskGroup) {
        this.taskGroup = taskGroup;
    }

	/**
	 * @return savesetCnt
	 */
	public String getSavesetCnt() {
        return savesetCnt;
    }

	/**
	 * @param savesetCnt Aktualisierung des Feldes savesetCnt.
	 */
	public void setSavesetCnt(String savesetCnt) {
        this.savesetCnt = savesetCnt;
    }

	/**
	 * @return targetDrive
	 */
	public String getTargetDrive() {
        return targetDrive;
    }

	/**
	 * @param targetDrive Aktualisierung des Feldes targetDrive.
	 */
	public void setTargetDrive(String targetDrive) {
        this.targetDrive = targetDrive;
    }

	/**
	 * @return targetPool
	 */
	public String getTargetPool() {
        return targetPool;
    }

	/**
	 * @param targetPool Aktualisierung des Feldes targetPool.
	 */
	public void setTargetPool(String targetPool) {
        this.targetPool = targetPool;
    }

	/**
	 * @return iName
	 */
	public String getIName() {
        return iName;
    }

	/**
	 * @param iName Aktualisierung des Feldes iName.
	 */
	public void setIName(String iName) {
        this.iName = iName;
    }

    /**
     * toMigrationEvent sets this to "1", "0" or null from the model's nullable boolean.
     */
    public String getAbsoluteFlag() {
        return absoluteFlag;
    }

    public void setAbsoluteFlag(String absoluteFlag) {
        this.absoluteFlag = absoluteFlag;
    }

    /**
     * toMigrationEvent copies the model value unchanged, without the "1"/"0" mapping used for the
     * other flags, and toString does not print it.
     */
    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

	/**
	 * @return dateStart
	 */
	public String getDateStart() {
        return dateStart;
    }

	/**
	 * @param dateStart Aktualisierung des Feldes dateStart.
	 */
	public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

	/**
	 * @return dateEnd
	 */
	public String getDateEnd() {
        return dateEnd;
    }

	/**
	 * @param dateEnd Aktualisierung des Feldes dateEnd.
	 */
	public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

	/**
	 * @return cfdiType
	 */
	public String getCfdiType() {
        return cfdiType;
    }

	/**
	 * Reports whether cfdiType contains val as a substring; a null or empty cfdiType gives false.
	 */
	public boolean getCfdiType(String val) {
        String s = getCfdiType();
        // Guards against the null that toMigrationEvent can store, which would otherwise throw on
        // the indexOf call below.
        if ((s == null) || s.length()==0) {
            return false;
        }
        // Plain substring match, for example cfdiType "ab" with val "b" gives index 1, so true.
        // With val "c" it gives -1, so false. An empty val matches any non-empty cfdiType, and a
        // null val throws NullPointerException.
        if (s.indexOf(val) > -1) {
            return true;
        }
        return false;
    }

	/**
	 * @param cfdiType Aktualisierung des Feldes cfdiType.
	 */
	public void setCfdiType(String cfdiType) {
        this.cfdiType = cfdiType;
    }

	/**
	 * @return state
	 */
	public String getState() {
        return state;
    }

	/**
	 * @param state Aktualisierung des Feldes state.
	 */
	public void setState(String state) {
        this.state = state;
    }

	/**
	 * @return label
	 */
	public String getLabel() {
        return label;
    }

	/**
	 * @param label Aktualisierung des Feldes label.
	 */
	public void setLabel(String label) {
        this.label = label;
    }

	/**
	 * @return listmode
	 */
	public String getListmode() {
        return listmode;
    }

	/**
	 * @param listmode Aktualisierung des Feldes listmode.
	 */
	public void setListmode(String listmode) {
        this.listmode = listmode;
    }

	/**
	 * @return visible
	 */
	public String getVisible() {
        return visible;
    }

	/**
	 * @param visible Aktualisierung des Feldes visible.
	 */
	public void setVisible(String visible) {
        this.visible = visible;
    }

	/**
	 * @return dataMover
	 */
	public String getDataMover() {
        return dataMover;
    }

	/**
	 * @param dataMover Aktualisierung des Feldes dataMover.
	 */
	public void setDataMover(String dataMover) {
        this.dataMover = dataMover;
    }

	/**
	 * @return migrationCmd
	 */
	public String getMigrationCmd() {
        return migrationCmd;
    }

	/**
	 * @param migrationCmd Aktualisierung des Feldes migrationCmd.
	 */
	public void setMigrationCmd(String migrationCmd) {
        this.migrationCmd = migrationCmd;
    }

	/**
	 * @return userComment
	 */
	public String getUserComment() {
        return userComment;
    }

	/**
	 * @param userComment Aktualisierung des Feldes userComment.
	 */
	public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

	public String getFollowUp() {
        return followUp;
    }

	public void setFollowUp(String followUp) {
        this.followUp = followUp;
    }

	/**
	 * @return submitFlag
	 */
	public String getSubmitFlag() {
        return submitFlag;
    }

	/**
	 * @param submitFlag Aktualisierung des Feldes submitFlag.
	 */
	public void setSubmitFlag(String submitFlag) {
        this.submitFlag = submitFlag;
    }

	public String getOriginalId() {
        return originalId;
    }

	public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

	public String getOriginalObject() {
        return originalObject;
    }

	public void setOriginalObject(String originalObject) {
        this.originalObject = originalObject;
    }

	public String getOriginalSchedule() {
        return originalSchedule;
    }

	public void setOriginalSchedule(String originalSchedule) {
        this.originalSchedule = originalSchedule;
    }

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
    public String toString() {
        // Builds "MigrationEvent(" followed by one createLabelWithValue piece per field in a fixed
        // order, then ")". The pieces are appended with no extra characters, so any separation
        // comes from InfoUtils.
        StringBuffer sb = new StringBuffer();
        sb.append("MigrationEvent(");
		// Each getter result may be null if toMigrationEvent copied a null model value; how that
		// prints depends on InfoUtils.createLabelWithValue.
		sb.append(InfoUtils.createLabelWithValue(ID, is, getId(), separator));
        sb.append(InfoUtils.createLabelWithValue(NAME, is, getName(), separator));
        sb.append(InfoUtils.createLabelWithValue(OBJECT, is, getObject(), separator));
        sb.append(InfoUtils.createLabelWithValue(EXEC, is, getExec(), separator));
        sb.append(InfoUtils.createLabelWithValue(EOL, is, getEol(), separator));
		sb.append(InfoUtils.createLabelWithValue(SCHEDULE, is, getSchedule(), separator));
        sb.append(InfoUtils.createLabelWithValue(FOLLOW_UP, is, getFollowUp(), separator));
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
		sb.append(InfoUtils.createLabelWithValue(MIGRATED_FLAG, is, getMigratedFlag(), separator));
        sb.append(InfoUtils.createLabelWithValue(ABSOLUTE_FLAG, is, getAbsoluteFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATE_START, is, getDateStart(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATE_END, is, getDateEnd(), separator));
		sb.append(InfoUtils.createLabelWithValue(CFDI_TYPE, is, getCfdiType(), separator));
		sb.append(InfoUtils.createLabelWithValue(STATE, is, getState(), separator));
		sb.append(InfoUtils.createLabelWithValue(LABEL, is, getLabel(), separator));
		sb.append(InfoUtils.createLabelWithValue(LISTMODE, is, getListmode(), separator));
		sb.append(InfoUtils.createLabelWithValue(SUBMIT_FLAG, is, getSubmitFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(VISIBLE, is, getVisible(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATA_MOVER, is, getDataMover(), separator));
		sb.append(InfoUtils.createLabelWithValue(MIGRATION_CMD, is, getMigrationCmd(), separator));
		sb.append(InfoUtils.createLabelWithValue(USER_COMMENT, is, getUserComment(), separator));
		// After the ORIGINAL marker, originalId is printed under the same ID label as the current
		// id. This means the two ids are told apart only by their position after the marker.
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(ID, is, getOriginalId(), separator));
        // The three flags are passed in the same way as the string fields and close the list
        // before the closing parenthesis.
        sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
        sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
        sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
        sb.append(")");
        return sb.toString();
    }

	/**
	 * Stores both characters on the instance before rendering. As a result every later plain
	 * toString() call, and any serialized copy, keeps using them rather than the defaults ',' and
	 * '='.
	 */
	public String toString(char separator, char is) {
        this.separator = separator;
        this.is = is;
        return this.toString();
    }

	/**
	 * Copies the model values into this instance and returns this, so it can be used inline as the
	 * converter does. Fields the model does not supply keep their earlier values: name, exec, eol,
	 * migratedFlag, submitFlag and the original fields.
	 */
	public MigrationEvent toMigrationEvent(MigrationEvents dto) {
        // id, migrationTask and priority are dereferenced without a null check, so a model object
        // lacking any of them throws NullPointerException. By then the fields set earlier in this
        // method are already changed.
        setId(dto.getId().toString());
        setObject(dto.getMigrationTask().toString());
		// The null check leaves the value unchanged either way, so a null schedule name is stored
		// as null rather than kept as the empty default.
		setSchedule(dto.getScheduleName() == null ? null : dto.getScheduleName());
		setPriority(dto.getPriority().toString());
		// The nested conditional parses as null ? null : (value ? "1" : "0"): a null Boolean gives
		// null, true gives "1" and false gives "0". The same pattern is used for grpflag,
		// absoluteFlag and visible.
		setSuppress(dto.getSuppress() == null ? null : dto.getSuppress() ? "1" : "0");
		// For non-string model values, toString() is called only after the null check, so null
		// stays null instead of becoming the text "null".
		setOwner(dto.getOwner() == null ? null : dto.getOwner().toString());
		setSaveset(dto.getSaveset() == null ? null : dto.getSaveset().toString());
		setGrpflag(dto.getGrpflag() == null ? null : dto.getGrpflag() ? "1" : "0");
		setTask(dto.getTask() == null ? null : dto.getTask());
		setTaskGroup(dto.getTaskGroup() == null ? null : dto.getTaskGroup());
		setSavesetCnt(dto.getSavesetCnt() == null ? null : dto.getSavesetCnt().toString());
		setTargetDrive(dto.getTargetDrive() == null ? null : dto.getTargetDrive().toString());
		setTargetPool(dto.getTargetPool() == null ? null : dto.getTargetPool());
		setIName(dto.getIfaceName() == null ? null : dto.getIfaceName());
		setAbsoluteFlag(dto.getAbsoluteFlag() == null ? null : dto.getAbsoluteFlag() ? "1" : "0");
		// Assigned directly without conversion, so the model getter must return a String here.
		setDeleteFlag(dto.getDeleteFlag() == null ? null : dto.getDeleteFlag());
		// The dates are stored in whatever form the model value's toString() produces. No date
		// format is applied here, so display code must parse that form.
		setDateStart(dto.getDateStart() == null ? null : dto.getDateStart().toString());
		setDateEnd(dto.getDateEnd() == null ? null : dto.getDateEnd().toString());
		setCfdiType(dto.getCfdiType() == null ? null : dto.getCfdiType().toString());
		setState(dto.getState() == null ? null : dto.getState().toString());
		setLabel(dto.getMediaLabel() == null ? null : dto.getMediaLabel());
		setListmode(dto.getListmode() == null ? null : dto.getListmode().toString());
		setVisible(dto.getVisible() == null ? null : dto.getVisible() ? "1" : "0");
		setDataMover(dto.getDataMover() == null ? null : dto.getDataMover());
		setMigrationCmd(dto.getMigrationCmd() == null ? null : dto.getMigrationCmd().toString());
		setUserComment(dto.getUsercomment() == null ? null : dto.getUsercomment().toString());
		// followUp is the last field copied. Any later field added to this class must be added
		// here too, or instances built from a model object keep its default.
		setFollowUp(dto.getFollowUp() == null ? null : dto.getFollowUp().toString());
        // Returning the same instance rather than a copy means the converter's array holds exactly
        // the objects it created.
        return this;
    }

	/**
	 * Maps each model object to a newly created MigrationEvent, keeping list order. An empty list
	 * gives an empty array. A null list throws NullPointerException at the loop, and so does a
	 * null element, via toMigrationEvent.
	 */
	public static MigrationEvent[] convertMigrationEventsListToMigrationEventArray(List<MigrationEvents> list) {
        // A raw Vector collects the results; it is converted to a typed array before returning, so
        // callers never see the Vector.
        Vector v = new Vector();
        for (MigrationEvents dto : list) {
            MigrationEvent c = new MigrationEvent();
            v.add(c.toMigrationEvent(dto));
        }
        // The array passed in is sized to v.size(), so toArray fills it and returns that same
        // array with no extra allocation.
        MigrationEvent[] infos = (MigrationEvent[]) v.toArray(new MigrationEvent[v.size()]);
        return infos;
    }

    /**
     * toMigrationEvent never fills migratedFlag, but toString prints it, so it shows its default
     * or whatever a setter stored.
     */
    public String getMigratedFlag() {
        return migratedFlag;
    }

    public void setMigratedFlag(String migratedFlag) {
        this.migratedFlag = migratedFlag;
    }

    /**
     * name, exec and eol are filled only through these setters. toString prints them right after
     * the id and object, in that order.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Like name, exec keeps its empty default after toMigrationEvent, because the model copy does
     * not set it.
     */
    public String getExec() {
        return exec;
    }

    public void setExec(String exec) {
        this.exec = exec;
    }

    /**
     * eol is printed by toString directly before the schedule.
     */
    public String getEol() {
        return eol;
    }

    public void setEol(String eol) {
        this.eol = eol;
    }
}
