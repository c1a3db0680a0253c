/*
 * Holds the outcome of one migration run for the GUI as string fields, each starting as an empty
 * string and exposed through getter/setter pairs. Label constants read from the client-package
 * LocalStrings name the fields. toString uses those labels to write label=value pairs joined by
 * commas, followed by the insert, update and delete marks inherited from Markable. Unlike
 * MigrationEvent, the '=' and ',' characters here are fixed locals of toString, so the format
 * cannot be changed per call. The icon, toDate and migratedFlag fields are not part of the text
 * output.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * The class is Serializable with a fixed serialVersionUID. The icon and every string field,
 * including toDate and migratedFlag, are non-transient and so are written out with the object;
 * ImageIcon is itself Serializable.
 */
public class MigrationResult extends Markable implements Serializable {
    private static final long serialVersionUID = -5876274729510414852L;
    private ImageIcon icon = null;
    /**
     * Labels are resolved once, at class initialization, through
     * de.dorrora.sesam.gui.client.LocalStrings rather than the common-package LocalStrings that
     * MigrationEvent imports. Names such as TARGET_POOL, SAVESET and LABEL reuse the same keys but
     * go through that other lookup class.
     */
    public static final String SERVER = LocalStrings.getString("SERVER");
    public static final String MIGRATION_ID = LocalStrings.getString("MIGRATION_ID");
    public static final String MIGRATION_TASK = LocalStrings.getString("MIGRATION_TASK");
    public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE");
    public static final String START_TIME = LocalStrings.getString("START_TIME");
    public static final String STOP_TIME = LocalStrings.getString("STOP_TIME");
    public static final String SOURCE_POOL = LocalStrings.getString("SOURCE_POOL");
    public static final String TARGET_POOL = LocalStrings.getString("TARGET_POOL");
    public static final String SOURCE_DRIVE = LocalStrings.getString("SOURCE_DRIVE");
    public static final String TARGET_DRIVE = LocalStrings.getString("TARGET_DRIVE");
    public static final String SAVESET = LocalStrings.getString("SAVESET");
    public static final String GRPFLAG = LocalStrings.getString("GRPFLAG");
    public static final String TASK = LocalStrings.getString("TASK");
    public static final String SAVESET_CNT = LocalStrings.getString("SAVESET_CNT");
    public static final String BACKUP_STATE = LocalStrings.getString("BACKUP_STATE");
    public static final String CFDI_TYPE = LocalStrings.getString("CFDI_TYPE");
    public static final String CLIENT = LocalStrings.getString("CLIENT");
    public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
    public static final String LABEL = LocalStrings.getString("LABEL");
    public static final String FILTER = LocalStrings.getString("FILTER");
    public static final String OPTIONS = LocalStrings.getString("OPTIONS");
    public static final String GENMODE = LocalStrings.getString("GENMODE");
    public static final String LISTMODE = LocalStrings.getString("LISTMODE");
    public static final String EOL = LocalStrings.getString("EOL");
    public static final String I_NAME = LocalStrings.getString("I_NAME");
    public static final String SUBTASK_FLAG = LocalStrings.getString("SUBTASK_FLAG");
    public static final String PARENT_TASK = LocalStrings.getString("PARENT_TASK");
    public static final String USER_NAME = LocalStrings.getString("USER_NAME");
    public static final String USER_COMMENT = LocalStrings.getString("USER_COMMENT");
    public static final String STATE = LocalStrings.getString("STATE");
    public static final String SIZE = LocalStrings.getString("SIZE");
    public static final String THROUGHPUT = LocalStrings.getString("THROUGHPUT");
    public static final String MSG = LocalStrings.getString("MSG");
    public static final String MIGRATION_CMD = LocalStrings.getString("MIGRATION_CMD");
    public static final String SAVESET_DATE = LocalStrings.getString("SAVESET_DATE");

    /**
     * All value fields default to "" so toString on a fresh result prints empty values. A null
     * passed to a setter is stored as it is and later printed as the text null.
     */
    private String migrationId = "";
    private String migrationTask = "";
    private String sesamDate = "";
    private String startTime = "";
    private String stopTime = "";
    private String sourcePool = "";
    private String targetPool = "";
    private String sourceDrive = "";
    private String targetDrive = "";
    private String saveset = "";
    private String grpflag = "";
    private String task = "";
    private String savesetCnt = "";
    private String backupState = "";
    private String cfdiType = "";
    private String client = "";
    private String clientId = "";
    private String label = "";
    private String filter = "";
    private String options = "";
    private String genmode = "";
    private String listmode = "";
    private String eol = "";
    private String iName = "";
    private String subtaskFlag = "";
    private String parentTask = "";
    private String userName = "";
    private String userComment = "";
    private String state = "";
    private String size = "";
    private String throughput = "";
    private String msg = "";
    private String migrationCmd = "";
    private String savesetDate = "";
    /**
     * This field has no label constant of its own. toString prints it under ORIGINAL followed by
     * MIGRATION_ID.
     */
    private String originalMigrationId = "";

    public MigrationResult() {
    }

    /**
     * Each getter returns the stored reference and each setter replaces it with no checks, so
     * callers decide what text, if any, a field holds.
     */
    public String getMigrationId() {
        return this.migrationId;
    }

    public void setMigrationId(String migrationId) {
        this.migrationId = migrationId;
    }

    public String getMigrationTask() {
        return this.migrationTask;
    }

    public void setMigrationTask(String migrationTask) {
        this.migrationTask = migrationTask;
    }

    public String getSesamDate() {
        return this.sesamDate;
    }

    public void setSesamDate(String sesamDate) {
        this.sesamDate = sesamDate;
    }

    /**
     * This is the class's only accessor that returns startTime, and toString reads the START_TIME
     * entry through it.
     */
    public String getStartTim() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return this.stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getSourcePool() {
        return this.sourcePool;
    }

    public void setSourcePool(String sourcePool) {
        this.sourcePool = sourcePool;
    }

    public String getTargetPool() {
        return this.targetPool;
    }

    public void setTargetPool(String targetPool) {
        this.targetPool = targetPool;
    }

    public String getSourceDrive() {
        return this.sourceDrive;
    }

    public void setSourceDrive(String sourceDrive) {
        this.sourceDrive = sourceDrive;
    }

    public String getTargetDrive() {
        return this.targetDrive;
    }

    public void setTargetDrive(String targetDrive) {
        this.targetDrive = targetDrive;
    }

    public String getSaveset() {
        return this.saveset;
    }

    public void setSaveset(String saveset) {
        this.saveset = saveset;
    }

    public String getGrpflag() {
        return this.grpflag;
    }

    public void setGrpflag(String grpflag) {
        this.grpflag = grpflag;
    }

    public String getTask() {
        return this.task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getSavesetCnt() {
        return this.savesetCnt;
    }

    public void setSavesetCnt(String savesetCnt) {
        this.savesetCnt = savesetCnt;
    }

    public String getBackupState() {
        return this.backupState;
    }

    public void setBackupState(String backupState) {
        this.backupState = backupState;
    }

    public String getCfdiType() {
        return this.cfdiType;
    }

    public void setCfdiType(String cfdiType) {
        this.cfdiType = cfdiType;
    }

    public String getClient() {
        return this.client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFilter() {
        return this.filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getOptions() {
        return this.options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getGenmode() {
        return this.genmode;
    }

    public void setGenmode(String genmode) {
        this.genmode = genmode;
    }

    public String getListmode() {
        return this.listmode;
    }

    public void setListmode(String listmode) {
        this.listmode = listmode;
    }

    public String getEol() {
        return this.eol;
    }

    public void setEol(String eol) {
        this.eol = eol;
    }

    public String getIName() {
        return this.iName;
    }

    public void setIName(String name) {
        this.iName = name;
    }

    public String getSubtaskFlag() {
        return this.subtaskFlag;
    }

    public void setSubtaskFlag(String subtaskFlag) {
        this.subtaskFlag = subtaskFlag;
    }

    public String getParentTask() {
        return this.parentTask;
    }

    public void setParentTask(String parentTask) {
        this.parentTask = parentTask;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserComment() {
        return this.userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getThroughput() {
        return this.throughput;
    }

    public void setThroughput(String throughput) {
        this.throughput = throughput;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMigrationCmd() {
        return this.migrationCmd;
    }

    public void setMigrationCmd(String migrationCmd) {
        this.migrationCmd = migrationCmd;
    }

    public String getOriginalMigrationId() {
        return this.originalMigrationId;
    }

    public void setOriginalMigrationId(String originalMigrationId) {
        this.originalMigrationId = originalMigrationId;
    }

    /**
     * Only savesetDate is touched here. toString prints it under SAVESET_DATE, right after the
     * migration command.
     */
    public void setSavesetDate(String savesetDate) {
        this.savesetDate = savesetDate;
    }

    public String getSavesetDate() {
        return this.savesetDate;
    }

    /**
     * Writes "MigrationResult(", then label=value for each field in declaration order with a comma
     * after every pair, then the inherited INSERT, UPDATE and DELETE flags, then ")". The DELETE
     * pair is the only one with no comma after it. Example of the shape:
     * MigrationResult(<MIGRATION_ID label>=<id>,<MIGRATION_TASK label>=<task>,...,<DELETE
     * label>=false).
     */
    public String toString() {
        // These are fixed locals rather than instance fields, so every call uses '=' between label
        // and value and ',' between pairs, and no call can change what a later one prints.
        char is = '=';
        char comma = ',';
        StringBuffer sb = new StringBuffer();
        sb.append("MigrationResult(");
        sb.append(MIGRATION_ID);
        sb.append(is);
        sb.append(this.getMigrationId());
        sb.append(comma);
        sb.append(MIGRATION_TASK);
        sb.append(is);
        sb.append(this.getMigrationTask());
        sb.append(comma);
        sb.append(SESAM_DATE);
        sb.append(is);
        sb.append(this.getSesamDate());
        sb.append(comma);
        sb.append(START_TIME);
        sb.append(is);
        // The start time is read through getStartTim, the one getter the class has for that field.
        sb.append(this.getStartTim());
        sb.append(comma);
        sb.append(STOP_TIME);
        sb.append(is);
        sb.append(this.getStopTime());
        sb.append(comma);
        sb.append(SOURCE_POOL);
        sb.append(is);
        sb.append(this.getSourcePool());
        sb.append(comma);
        sb.append(TARGET_POOL);
        sb.append(is);
        sb.append(this.getTargetPool());
        sb.append(comma);
        sb.append(SOURCE_DRIVE);
        sb.append(is);
        sb.append(this.getSourceDrive());
        sb.append(comma);
        sb.append(TARGET_DRIVE);
        sb.append(is);
        sb.append(this.getTargetDrive());
        sb.append(comma);
        sb.append(SAVESET);
        sb.append(is);
        sb.append(this.getSaveset());
        sb.append(comma);
        sb.append(GRPFLAG);
        sb.append(is);
        sb.append(this.getGrpflag());
        sb.append(comma);
        sb.append(TASK);
        sb.append(is);
        sb.append(this.getTask());
        sb.append(comma);
        sb.append(SAVESET_CNT);
        sb.append(is);
        sb.append(this.getSavesetCnt());
        sb.append(comma);
        sb.append(BACKUP_STATE);
        sb.append(is);
        sb.append(this.getBackupState());
        sb.append(comma);
        sb.append(CFDI_TYPE);
        sb.append(is);
        sb.append(this.getCfdiType());
        sb.append(comma);
        sb.append(CLIENT);
        sb.append(is);
        sb.append(this.getClient());
        sb.append(comma);
        sb.append(CLIENT_ID);
        sb.append(is);
        sb.append(this.getClientId());
        sb.append(comma);
        sb.append(LABEL);
        sb.append(is);
        sb.append(this.getLabel());
        sb.append(comma);
        sb.append(FILTER);
        sb.append(is);
        sb.append(this.getFilter());
        sb.append(comma);
        sb.append(OPTIONS);
        sb.append(is);
        sb.append(this.getOptions());
        sb.append(comma);
        sb.append(GENMODE);
        sb.append(is);
        sb.append(this.getGenmode());
        sb.append(comma);
        sb.append(LISTMODE);
        sb.append(is);
        sb.append(this.getListmode());
        sb.append(comma);
        sb.append(EOL);
        sb.append(is);
        sb.append(this.getEol());
        sb.append(comma);
        sb.append(I_NAME);
        sb.append(is);
        sb.append(this.getIName());
        sb.append(comma);
        sb.append(SUBTASK_FLAG);
        sb.append(is);
        sb.append(this.getSubtaskFlag());
        sb.append(comma);
        sb.append(PARENT_TASK);
        sb.append(is);
        sb.append(this.getParentTask());
        sb.append(comma);
        sb.append(USER_NAME);
        sb.append(is);
        sb.append(this.getUserName());
        sb.append(comma);
        sb.append(USER_COMMENT);
        sb.append(is);
        sb.append(this.getUserComment());
        sb.append(comma);
        sb.append(STATE);
        sb.append(is);
        sb.append(this.getState());
        sb.append(comma);
        sb.append(SIZE);
        sb.append(is);
        sb.append(this.getSize());
        sb.append(comma);
        sb.append(THROUGHPUT);
        sb.append(is);
        sb.append(this.getThroughput());
        sb.append(comma);
        sb.append(MSG);
        sb.append(is);
        sb.append(this.getMsg());
        sb.append(comma);
        sb.append(MIGRATION_CMD);
        sb.append(is);
        sb.append(this.getMigrationCmd());
        sb.append(comma);
        sb.append(SAVESET_DATE);
        sb.append(is);
        sb.append(this.getSavesetDate());
        sb.append(comma);
        // The original migration ID has no constant of its own. Its label is ORIGINAL, inherited
        // from Markable, followed directly by the MIGRATION_ID text with nothing between them, and
        // its value comes from originalMigrationId.
        sb.append(ORIGINAL);
        sb.append(MIGRATION_ID);
        sb.append(is);
        sb.append(this.getOriginalMigrationId());
        sb.append(comma);
        // isInsert, isUpdate and isDelete come from Markable, and their boolean results print as
        // true or false.
        sb.append(INSERT);
        sb.append(is);
        sb.append(this.isInsert());
        sb.append(comma);
        sb.append(UPDATE);
        sb.append(is);
        sb.append(this.isUpdate());
        sb.append(comma);
        sb.append(DELETE);
        sb.append(is);
        sb.append(this.isDelete());
        sb.append(")");
        return sb.toString();
    }

    /**
     * toDate and migratedFlag have setters but no getters or label constants, and toString leaves
     * them out. Any value set here is still kept in the object and in its serialized form.
     */
    private String toDate = "";
    private String migratedFlag = "";

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setMigratedFlag(String migratedFlag) {
        this.migratedFlag = migratedFlag;
    }
}
