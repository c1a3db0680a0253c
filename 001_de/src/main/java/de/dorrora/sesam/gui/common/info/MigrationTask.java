/*
 * Holds one migration task as a set of string fields for the GUI and renders it as readable text.
 * A task is filled either field by field through the setters, by copying another task, or from a
 * model MigrationTasks DTO through toMigrationTask. The static converter turns a whole DTO list
 * into an array. The public constants are localized label texts. toString pairs each of them with
 * the matching getter value, joined by the instance's current `is` and `separator` characters. The
 * insert, update and delete flags from Markable are appended at the end.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.MigrationTasks;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MigrationTask extends Markable implements Serializable{
    private static final long serialVersionUID = 7169593538728447696L;
    private ImageIcon icon = null;
    /**
     * Each label is looked up through LocalStrings once, when the class loads, so the text
     * reflects the locale active at that moment. These constants are only used here as labels in
     * toString.
     */
    public static final String NAME = LocalStrings.getString("NAME");
    public static final String SOURCE_POOL = LocalStrings.getString("SOURCE_POOL");
    public static final String TARGET_POOL = LocalStrings.getString("TARGET_POOL");
    public static final String SOURCE_DRIVE = LocalStrings.getString("SOURCE_DRIVE");
    public static final String TARGET_DRIVE = LocalStrings.getString("TARGET_DRIVE");
    public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE");
    public static final String SAVESET_CNT = LocalStrings.getString("SAVESET_CNT");
    public static final String DATE_START = LocalStrings.getString("DATE_START");
    public static final String DATE_END = LocalStrings.getString("DATE_END");
    public static final String ABSOLUTE_FLAG = LocalStrings.getString("ABSOLUTE_FLAG");
    public static final String SAVESET = LocalStrings.getString("SAVESET");
    public static final String GRPFLAG = LocalStrings.getString("GRPFLAG");
    public static final String TASK = LocalStrings.getString("TASK");
    public static final String TASK_GROUP = LocalStrings.getString("TASK_GROUP");
    public static final String BACKUP_STATE = LocalStrings.getString("BACKUP_STATE");
    public static final String CFDI_TYPE = LocalStrings.getString("CFDI_TYPE");
    public static final String LABEL = LocalStrings.getString("LABEL");
    public static final String GENMODE = LocalStrings.getString("GENMODE");
    public static final String MIGRATED_FLAG = LocalStrings.getString("MIGRATED_FLAG");
    public static final String ORIGINAL = LocalStrings.getString("ORIGINAL");
    public static final String CLIENT = LocalStrings.getString("CLIENT");
    public static final String I_NAME = LocalStrings.getString("I_NAME");
    public static final String FILTER = LocalStrings.getString("FILTER");
    public static final String SUBMIT_FLAG = LocalStrings.getString("SUBMIT_FLAG");
    public static final String MAKE_STAMP = LocalStrings.getString("MAKE_STAMP");
    public static final String EOL = LocalStrings.getString("EOL");
    public static final String MIGRATION_CMD = LocalStrings.getString("MIGRATION_CMD");
    public static final String OPTIONS = LocalStrings.getString("OPTIONS");
    public static final String USER_COMMENT = LocalStrings.getString("USER_COMMENT");
	/**
	 * Every field starts as an empty string, so an unfilled task prints and compares as empty
	 * rather than null. toMigrationTask can still store null in any field whose DTO value is null.
	 */
	private String name = "";
    private String sourcePool = "";
    private String targetPool = "";
    private String sourceDrive = "";
    private String targetDrive = "";
    private String sesamDate = "";
    private String savesetCnt = "";
    private String dateStart = "";
    private String dateEnd = "";
    private String absoluteFlag = "";
    private String saveset = "";
    private String grpflag = "";
    private String task = "";
    private String taskGroup = "";
    private String backupState = "";
    private String cfdiType = "";
    private String label = "";
    private String genmode = "";
    private String migratedFlag = "";
    private String original = "";
    private String client = "";
    private String iName = "";
    private String filter = "";
    private String submitFlag = "";
    private String makeStamp = "";
    private String eol = "";
    private String migrationCmd = "";
    private String options = "";
    private String userComment = "";

    /**
     * Never set by toMigrationTask. It is carried over by the copy constructor and printed in
     * toString after the ORIGINAL label text.
     */
    private String originalName = "";
    /**
     * These are instance state, not constants. toString(char, char) overwrites them and never
     * restores them, so every later plain toString() on the same object keeps using the last
     * characters passed in.
     */
    private char separator = ',';
    private char is = '=';

    public MigrationTask(){
		super();
	}

    public MigrationTask(String name){
    	super();
    	setName(name);
    }

    /**
     * Copies the 29 data fields plus originalName through the setters. The icon is not copied, so
     * the new task starts with a null icon. Strings are immutable, so sharing the references is
     * enough for an independent copy. A null argument throws NullPointerException on the first
     * getter.
     */
    public MigrationTask(MigrationTask task){
    	super();
    	setName(task.getName());
    	setSourcePool(task.getSourcePool());
    	setTargetPool(task.getTargetPool());
    	setSourceDrive(task.getSourceDrive());
    	setTargetDrive(task.getTargetDrive());
    	setSesamDate(task.getSesamDate());
    	setSavesetCnt(task.getSavesetCnt());
    	setDateStart(task.getDateStart());
    	setDateEnd(task.getDateEnd());
    	setAbsoluteFlag(task.getAbsoluteFlag());
    	setSaveset(task.getSaveset());
    	setGrpflag(task.getGrpflag());
    	setTask(task.getTask());
    	setTaskGroup(task.getTaskGroup());
    	setBackupState(task.getBackupState());
    	setCfdiType(task.getCfdiType());
    	setLabel(task.getLabel());
    	setGenmode(task.getGenmode());
    	setMigratedFlag(task.getMigratedFlag());
    	setOriginal(task.getOriginal());
    	setClient(task.getClient());
    	setIName(task.getIName());
    	setFilter(task.getFilter());
    	setSubmitFlag(task.getSubmitFlag());
    	setMakeStamp(task.getMakeStamp());
    	setEol(task.getEol());
    	setMigrationCmd(task.getMigrationCmd());
    	setOptions(task.getOptions());
    	setUserComment(task.getUserComment());
    	setOriginalName(task.getOriginalName());
    }


    public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getName() {
        return name;
    }

    public void setName(String migrationTask) {
        this.name = migrationTask;
    }

    public String getSourcePool() {
        return sourcePool;
    }

    public void setSourcePool(String sourcePool) {
        this.sourcePool = sourcePool;
    }

    public String getTargetPool() {
        return targetPool;
    }

    public void setTargetPool(String targetPool) {
        this.targetPool = targetPool;
    }

    public String getSourceDrive() {
        return sourceDrive;
    }

    public void setSourceDrive(String sourceDrive) {
        this.sourceDrive = sourceDrive;
    }

    public String getTargetDrive() {
        return targetDrive;
    }

    public void setTargetDrive(String targetdrive) {
        this.targetDrive = targetdrive;
    }

    public String getSesamDate() {
        return sesamDate;
    }

    public void setSesamDate(String sesamdate) {
        this.sesamDate = sesamdate;
    }

    public String getMigratedFlag() {
        return migratedFlag;
    }

    public void setMigratedFlag(String migratedFlag) {
        this.migratedFlag = migratedFlag;
    }

    public String getSavesetCnt() {
        return savesetCnt;
    }

    public void setSavesetCnt(String savesetcnt) {
        this.savesetCnt = savesetcnt;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getAbsoluteFlag() {
        return absoluteFlag;
    }

    public void setAbsoluteFlag(String absoluteFlag) {
        this.absoluteFlag = absoluteFlag;
    }

    public String getSaveset() {
        return saveset;
    }

    public void setSaveset(String saveset) {
        this.saveset = saveset;
    }

    public String getGrpflag() {
        return grpflag;
    }

    public void setGrpflag(String grpflag) {
        this.grpflag = grpflag;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTaskGroup() {
        return taskGroup;
    }

    public void setTaskGroup(String taskGroup) {
        this.taskGroup = taskGroup;
    }

    public String getBackupState() {
        return backupState;
    }

    public void setBackupState(String backupstate) {
        this.backupState = backupstate;
    }

    public String getCfdiType() {
        return cfdiType;
    }

    /**
     * Substring test on the stored type: with "abc" stored, val "b" gives true and val "d" gives
     * false. A null or empty stored value always gives false. An empty val gives true for any
     * non-empty stored value, because indexOf("") is 0. A null val with a non-empty stored value
     * throws NullPointerException from indexOf.
     */
    public boolean getCfdiType(String val) {
        String s = getCfdiType();
        if (s == null||s.length()==0)
            return false;
        else {
            if (s.indexOf(val) > -1)
                return true;
            else
                return false;
        }
    }

    public void setCfdiType(String cfdiType) {
        this.cfdiType = cfdiType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getGenmode() {
        return genmode;
    }

    public void setGenmode(String genmode) {
        this.genmode = genmode;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getIName() {
        return iName;
    }

    public void setIName(String iName) {
        this.iName = iName;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSubmitFlag() {
        return submitFlag;
    }

    public void setSubmitFlag(String submitFlag) {
        this.submitFlag = submitFlag;
    }

    public String getMakeStamp() {
        return makeStamp;
    }

    public void setMakeStamp(String makeStamp) {
        this.makeStamp = makeStamp;
    }

    public String getEol() {
        return eol;
    }

    public void setEol(String eol) {
        this.eol = eol;
    }

    public String getMigrationCmd() {
        return migrationCmd;
    }

    public void setMigrationCmd(String migrationCmd) {
        this.migrationCmd = migrationCmd;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    @Override
    public String toString() {
    	// Builds the text in the same order as the fields are declared. Every pair is formatted by
    	// InfoUtils.createLabelWithValue using the current `is` and `separator` fields.
    	StringBuffer sb = new StringBuffer();
    	sb.append("MigrationTask(");
    	sb.append(InfoUtils.createLabelWithValue(NAME, is, getName(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SOURCE_POOL, is, getSourcePool(), separator));
    	sb.append(InfoUtils.createLabelWithValue(TARGET_POOL, is, getTargetPool(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SOURCE_DRIVE, is, getSourceDrive(), separator));
    	sb.append(InfoUtils.createLabelWithValue(TARGET_DRIVE, is, getTargetDrive(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SESAM_DATE, is, getSesamDate(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SAVESET_CNT, is, getSavesetCnt(), separator));
    	sb.append(InfoUtils.createLabelWithValue(DATE_START, is, getDateStart(), separator));
    	sb.append(InfoUtils.createLabelWithValue(DATE_END, is, getDateEnd(), separator));
    	sb.append(InfoUtils.createLabelWithValue(ABSOLUTE_FLAG, is, getAbsoluteFlag(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SAVESET, is, getSaveset(), separator));
    	sb.append(InfoUtils.createLabelWithValue(GRPFLAG, is, getGrpflag(), separator));
    	sb.append(InfoUtils.createLabelWithValue(TASK, is, getTask(), separator));
    	sb.append(InfoUtils.createLabelWithValue(TASK_GROUP, is, getTaskGroup(), separator));
    	sb.append(InfoUtils.createLabelWithValue(BACKUP_STATE, is, getBackupState(), separator));
    	sb.append(InfoUtils.createLabelWithValue(CFDI_TYPE, is, getCfdiType(), separator));
    	sb.append(InfoUtils.createLabelWithValue(LABEL, is, getLabel(), separator));
    	sb.append(InfoUtils.createLabelWithValue(GENMODE, is, getGenmode(), separator));
    	sb.append(InfoUtils.createLabelWithValue(MIGRATED_FLAG, is, getMigratedFlag(), separator));
    	sb.append(InfoUtils.createLabelWithValue(ORIGINAL, is, getOriginal(), separator));
    	sb.append(InfoUtils.createLabelWithValue(CLIENT, is, getClient(), separator));
    	sb.append(InfoUtils.createLabelWithValue(I_NAME, is, getIName(), separator));
    	sb.append(InfoUtils.createLabelWithValue(FILTER, is, getFilter(), separator));
    	sb.append(InfoUtils.createLabelWithValue(SUBMIT_FLAG, is, getSubmitFlag(), separator));
    	sb.append(InfoUtils.createLabelWithValue(MAKE_STAMP, is, getMakeStamp(), separator));
    	sb.append(InfoUtils.createLabelWithValue(EOL, is, getEol(), separator));
    	sb.append(InfoUtils.createLabelWithValue(MIGRATION_CMD, is, getMigrationCmd(), separator));
    	sb.append(InfoUtils.createLabelWithValue(OPTIONS, is, getOptions(), separator));
    	sb.append(InfoUtils.createLabelWithValue(USER_COMMENT, is, getUserComment(), separator));
    	// The ORIGINAL label text is written bare and directly followed by the NAME pair, so the
    	// original name is printed under a combined ORIGINAL+NAME label.
    	sb.append(ORIGINAL);
    	sb.append(InfoUtils.createLabelWithValue(NAME, is, getOriginalName(), separator));
    	// INSERT, UPDATE and DELETE are not declared in this class; they are passed with the
    	// boolean results of the Markable flag getters.
    	sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
    	sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
    	sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
       	sb.append(")");
    	return sb.toString();
    }

    /**
     * Stores both characters on the instance before delegating. For example, toString(';', ':')
     * makes this call and all later toString() calls use ';' and ':'.
     */
    public String toString(char separator, char is) {
		this.separator = separator;
		this.is=is;
		return toString();
	}


	/**
	 * Convert {@link MigrationTasks} to {@link MigrationTask}.
	 *
	 * @param dto
	 *            the {@link MigrationTasks}.
	 * @return the {@link MigrationTask}.
	 */
	public MigrationTask toMigrationTask(MigrationTasks dto){
		// The name is not null-checked, so a DTO without a name throws NullPointerException here
		// and leaves the task only partly unchanged. All later mappings keep null as null,
		// replacing the empty-string default.
		setName(dto.getName().toString());
		// Source pool, task, task group and client are taken as they are, without toString, so
		// they are used directly as strings. The surrounding null test changes nothing for them.
		setSourcePool((dto.getSourcePool() == null) ? null : dto.getSourcePool());
		setTargetPool((dto.getTargetPool() == null) ? null : dto.getTargetPool().toString());
		setSourceDrive((dto.getSourceDrive() == null) ? null : dto.getSourceDrive().toString());
		setTargetDrive((dto.getTargetDrive() == null) ? null : dto.getTargetDrive().toString());
		// The date is converted by DateUtils.dateToTableFormat rather than toString. dateStart and
		// dateEnd below use plain toString and may therefore print in a different form.
		setSesamDate((dto.getSesamDate() == null) ? null : DateUtils.dateToTableFormat(dto.getSesamDate()));
		setSavesetCnt((dto.getSavesetCnt() == null) ? null : dto.getSavesetCnt().toString());
		setDateStart((dto.getDateStart() == null) ? null : dto.getDateStart().toString());
		setDateEnd((dto.getDateEnd() == null) ? null : dto.getDateEnd().toString());
		// The ternary parses as null-check first, then boolean choice. Boolean.TRUE gives "1",
		// Boolean.FALSE gives "0", and null gives null. grpflag, genmode and original follow the
		// same rule.
		setAbsoluteFlag((dto.getAbsoluteFlag() == null) ? null : dto.getAbsoluteFlag().booleanValue() ? "1" : "0");
		setSaveset((dto.getSaveset() == null) ? null : dto.getSaveset().toString());
		setGrpflag((dto.getGrpflag() == null) ? null : dto.getGrpflag().booleanValue() ? "1" : "0");
		setTask((dto.getTask() == null) ? null : dto.getTask());
		setTaskGroup((dto.getTaskGroup() == null) ? null : dto.getTaskGroup());
		setBackupState((dto.getBackupState() == null) ? null : dto.getBackupState().toString());
		setCfdiType((dto.getCfdiType() == null) ? null : dto.getCfdiType().toString());
		// The label field is filled from the DTO's media value; the DTO has no separate label
		// here.
		setLabel((dto.getMedia() == null) ? null : dto.getMedia().toString());
		setGenmode((dto.getGenmode() == null) ? null : dto.getGenmode().booleanValue() ? "1" : "0");
		setMigratedFlag((dto.getMigratedFlag() == null) ? null : dto.getMigratedFlag().toString());
		setOriginal((dto.getOriginal() == null) ? null : dto.getOriginal().booleanValue() ? "1" : "0");
		setClient((dto.getClient() == null) ? null : dto.getClient());
		// Only the interface name is null-checked. A DTO whose getIface() returns null throws
		// NullPointerException.
		setIName((dto.getIface().getName() == null) ? null : dto.getIface().getName());
		setFilter((dto.getFilter() == null) ? null : dto.getFilter().toString());
		setSubmitFlag((dto.getSubmitFlag() == null) ? null : dto.getSubmitFlag().toString());
		setMakeStamp((dto.getMakeStamp() == null) ? null : dto.getMakeStamp().toString());
		setEol((dto.getEol() == null) ? null : dto.getEol().toString());
		setMigrationCmd((dto.getMigrationCmd() == null) ? null : dto.getMigrationCmd().toString());
		setOptions((dto.getOptions() == null) ? null : dto.getOptions().toString());
		setUserComment((dto.getUsercomment() == null) ? null : dto.getUsercomment().toString());
		// Returns the same instance so the converter can add it in one step. icon and originalName
		// are left as they were.
		return this;
	}

	/**
	 * Convert List of {@link MigrationTasks} to Array of {@link MigrationTask}.
	 *
	 * @param list
	 *            List of {@link MigrationTasks}s.
	 * @return the Array of {@link MigrationTask}s.
	 */
	public static MigrationTask[] convertMigrationTasksListToMigrationTaskArray(final List<MigrationTasks> list) {
		// Each DTO gets a fresh MigrationTask, so no state, including separator and is, is shared
		// between the results. An empty list yields a zero-length array, and a null list throws
		// NullPointerException. Because the array passed to toArray has exactly v.size() slots,
		// that array itself is filled and returned, and the cast cannot fail.
		final Vector v = new Vector<>();
		for (MigrationTasks dto : list) {
			MigrationTask c =new MigrationTask();
			v.add(c.toMigrationTask(dto));
		}
		MigrationTask[] infos = (MigrationTask[])v.toArray(new MigrationTask[v.size()]);
		return infos;
	}
}
