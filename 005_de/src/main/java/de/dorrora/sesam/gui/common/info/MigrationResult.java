/*
 * Holds one migration result record as a serializable bean of string fields, each starting empty
 * and changed only through plain getters and setters. Field labels are static strings resolved
 * through LocalStrings when the class loads. toString writes every field as a label and value pair
 * through InfoUtils.createLabelWithValue, then adds the originalMigrationId and the insert, update
 * and delete flags inherited from Markable. getPropertyList maps the same migration fields, but
 * not originalMigrationId or the flags, to MapBasedProperty entries, each tagged with a category
 * key. No call order is required, because both outputs read the current field values each time
 * they run.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Extends Markable for the ORIGINAL, INSERT, UPDATE and DELETE labels and the isInsert, isUpdate
 * and isDelete flags used in toString. Serializable lets a record be written out with all its
 * string fields.
 */
public class MigrationResult extends Markable implements Serializable
{
	/**
	 * Fixed stream identifier for Java serialization. Changing it makes instances written under
	 * the old value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -5876274729510414852L;

	private ImageIcon icon = null;

	/**
	 * Each label is looked up once, at class initialization, by a key equal to the constant's own
	 * name. Because the constants are static final, a locale switched after the class has loaded
	 * does not change them. The same strings serve as labels in toString and as property names in
	 * getPropertyList.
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
	public static final String FROM_DATE = LocalStrings.getString("FROM_DATE");
	public static final String TARGET_DRIVE = LocalStrings.getString("TARGET_DRIVE");
	public static final String TO_DATE = LocalStrings.getString("TO_DATE");
	public static final String SAVESET = LocalStrings.getString("SAVESET");
	public static final String GRPFLAG = LocalStrings.getString("GRPFLAG");
	public static final String TASK = LocalStrings.getString("TASK");
	public static final String SAVESET_DATE = LocalStrings.getString("SAVESET_DATE");
	public static final String MIGRATED_FLAG = LocalStrings.getString("MIGRATED_FLAG");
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
	public static final String PID = LocalStrings.getString("PID");
	public static final String STATE = LocalStrings.getString("STATE");
	public static final String SIZE = LocalStrings.getString("SIZE");
	public static final String THROUGHPUT = LocalStrings.getString("THROUGHPUT");
	public static final String MSG = LocalStrings.getString("MSG");
	public static final String MIGRATION_CMD = LocalStrings.getString("MIGRATION_CMD");

	/**
	 * Passed, with separator, to every InfoUtils.createLabelWithValue call in toString, so
	 * together they control how each label, value and following pair are joined. Both are
	 * protected, so a subclass can change the output format without overriding toString.
	 */
	protected char is = '=';
	protected char separator = ',';

	/**
	 * The fields from migrationId to migrationCmd start as empty strings. A record that was never
	 * filled therefore returns "" from its getters, not null, and toString and getPropertyList
	 * receive "" for every value not yet set.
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
	private String fromDate = "";
	private String toDate = "";
	private String saveset = "";
	private String grpflag = "";
	private String task = "";
	private String savesetDate = "";
	private String migratedFlag = "";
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
	private String pid = "";
	private String state = "";
	private String size = "";
	private String throughput = "";
	private String msg = "";
	private String migrationCmd = "";

	/**
	 * Kept apart from migrationId, so the current id can be changed through setMigrationId while
	 * this field keeps the earlier value. Only toString reads it, after the ORIGINAL marker.
	 * getPropertyList leaves it out.
	 */
	private String originalMigrationId = "";

	/**
	 * @return the migrationId
	 */
	public String getMigrationId()
	{
		return migrationId;
	}

	/**
	 * @param migrationId the migrationId to set
	 */
	public void setMigrationId(String migrationId)
	{
		// Like every setter here, stores the argument exactly as given, with no null, trim or
		// format check. A null passed in replaces the empty default and is later handed unchanged
		// to InfoUtils in toString and getPropertyList.
		this.migrationId = migrationId;
	}

	/**
	 * @return the migrationTask
	 */
	public String getMigrationTask()
	{
		return migrationTask;
	}

	/**
	 * @param migrationTask the migrationTask to set
	 */
	public void setMigrationTask(String migrationTask)
	{
		this.migrationTask = migrationTask;
	}

	/**
	 * @return the sesamDate
	 */
	public String getSesamDate()
	{
		return sesamDate;
	}

	/**
	 * @param sesamDate the sesamDate to set
	 */
	public void setSesamDate(String sesamDate)
	{
		this.sesamDate = sesamDate;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime()
	{
		return startTime;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * @return the stopTime
	 */
	public String getStopTime()
	{
		return stopTime;
	}

	/**
	 * @param stopTime the stopTime to set
	 */
	public void setStopTime(String stopTime)
	{
		this.stopTime = stopTime;
	}

	/**
	 * @return the sourcePool
	 */
	public String getSourcePool()
	{
		return sourcePool;
	}

	/**
	 * @param sourcePool the sourcePool to set
	 */
	public void setSourcePool(String sourcePool)
	{
		this.sourcePool = sourcePool;
	}

	/**
	 * @return the targetPool
	 */
	public String getTargetPool()
	{
		return targetPool;
	}

	/**
	 * @param targetPool the targetPool to set
	 */
	public void setTargetPool(String targetPool)
	{
		this.targetPool = targetPool;
	}

	/**
	 * @return the sourceDrive
	 */
	public String getSourceDrive()
	{
		return sourceDrive;
	}

	/**
	 * @param sourceDrive the sourceDrive to set
	 */
	public void setSourceDrive(String sourceDrive)
	{
		this.sourceDrive = sourceDrive;
	}

	/**
	 * @return the targetDrive
	 */
	public String getTargetDrive()
	{
		return targetDrive;
	}

	/**
	 * @param targetDrive the targetDrive to set
	 */
	public void setTargetDrive(String targetDrive)
	{
		this.targetDrive = targetDrive;
	}

	/**
	 * @return the fromDate
	 */
	public String getFromDate()
	{
		return fromDate;
	}

	/**
	 * @param fromDate the fromDate to set
	 */
	public void setFromDate(String fromDate)
	{
		this.fromDate = fromDate;
	}

	/**
	 * @return the toDate
	 */
	public String getToDate()
	{
		return toDate;
	}

	/**
	 * @param toDate the toDate to set
	 */
	public void setToDate(String toDate)
	{
		this.toDate = toDate;
	}

	/**
	 * @return the saveset
	 */
	public String getSaveset()
	{
		return saveset;
	}

	/**
	 * @param saveset the saveset to set
	 */
	public void setSaveset(String saveset)
	{
		this.saveset = saveset;
	}

	/**
	 * @return the grpflag
	 */
	public String getGrpflag()
	{
		return grpflag;
	}

	/**
	 * @param grpflag the grpflag to set
	 */
	public void setGrpflag(String grpflag)
	{
		this.grpflag = grpflag;
	}

	/**
	 * @return the task
	 */
	public String getTask()
	{
		return task;
	}

	/**
	 * @param task the task to set
	 */
	public void setTask(String task)
	{
		this.task = task;
	}

	/**
	 * @return the savesetDate
	 */
	public String getSavesetDate()
	{
		return savesetDate;
	}

	/**
	 * @param savesetDate the savesetDate to set
	 */
	public void setSavesetDate(String savesetDate)
	{
		this.savesetDate = savesetDate;
	}

	/**
	 * @return the migratedFlag
	 */
	public String getMigratedFlag()
	{
		return migratedFlag;
	}

	/**
	 * @param migratedFlag the migratedFlag to set
	 */
	public void setMigratedFlag(String migratedFlag)
	{
		this.migratedFlag = migratedFlag;
	}

	/**
	 * @return the savesetCnt
	 */
	public String getSavesetCnt()
	{
		return savesetCnt;
	}

	/**
	 * @param savesetCnt the savesetCnt to set
	 */
	public void setSavesetCnt(String savesetCnt)
	{
		this.savesetCnt = savesetCnt;
	}

	/**
	 * @return the backupState
	 */
	public String getBackupState()
	{
		return backupState;
	}

	/**
	 * @param backupState the backupState to set
	 */
	public void setBackupState(String backupState)
	{
		this.backupState = backupState;
	}

	/**
	 * @return the cfdiType
	 */
	public String getCfdiType()
	{
		return cfdiType;
	}

	/**
	 * @param cfdiType the cfdiType to set
	 */
	public void setCfdiType(String cfdiType)
	{
		this.cfdiType = cfdiType;
	}

	/**
	 * @return the client
	 */
	public String getClient()
	{
		return client;
	}

	/**
	 * @param client the client to set
	 */
	public void setClient(String client)
	{
		this.client = client;
	}

	/**
	 * @return the clientId
	 */
	public String getClientId()
	{
		return clientId;
	}

	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * @return the filter
	 */
	public String getFilter()
	{
		return filter;
	}

	/**
	 * @param filter the filter to set
	 */
	public void setFilter(String filter)
	{
		this.filter = filter;
	}

	/**
	 * @return the options
	 */
	public String getOptions()
	{
		return options;
	}

	/**
	 * @param options the options to set
	 */
	public void setOptions(String options)
	{
		this.options = options;
	}

	/**
	 * @return the genmode
	 */
	public String getGenmode()
	{
		return genmode;
	}

	/**
	 * @param genmode the genmode to set
	 */
	public void setGenmode(String genmode)
	{
		this.genmode = genmode;
	}

	/**
	 * @return the listmode
	 */
	public String getListmode()
	{
		return listmode;
	}

	/**
	 * @param listmode the listmode to set
	 */
	public void setListmode(String listmode)
	{
		this.listmode = listmode;
	}

	/**
	 * @return the eol
	 */
	public String getEol()
	{
		return eol;
	}

	/**
	 * @param eol the eol to set
	 */
	public void setEol(String eol)
	{
		this.eol = eol;
	}

	/**
	 * @return the iName
	 */
	public String getIName()
	{
		return iName;
	}

	/**
	 * @param iName the iName to set
	 */
	public void setIName(String iName)
	{
		this.iName = iName;
	}

	/**
	 * @return the subtaskFlag
	 */
	public String getSubtaskFlag()
	{
		return subtaskFlag;
	}

	/**
	 * @param subtaskFlag the subtaskFlag to set
	 */
	public void setSubtaskFlag(String subtaskFlag)
	{
		this.subtaskFlag = subtaskFlag;
	}

	/**
	 * @return the parentTask
	 */
	public String getParentTask()
	{
		return parentTask;
	}

	/**
	 * @param parentTask the parentTask to set
	 */
	public void setParentTask(String parentTask)
	{
		this.parentTask = parentTask;
	}

	/**
	 * @return the userName
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	/**
	 * @return the userComment
	 */
	public String getUserComment()
	{
		return userComment;
	}

	/**
	 * @param userComment the userComment to set
	 */
	public void setUserComment(String userComment)
	{
		this.userComment = userComment;
	}

	/**
	 * @return the pid
	 */
	public String getPid()
	{
		return pid;
	}

	/**
	 * @param pid the pid to set
	 */
	public void setPid(String pid)
	{
		this.pid = pid;
	}

	/**
	 * @return the state
	 */
	public String getState()
	{
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state)
	{
		this.state = state;
	}

	/**
	 * @return the size
	 */
	public String getSize()
	{
		return size;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(String size)
	{
		this.size = size;
	}

	/**
	 * @return the throughput
	 */
	public String getThroughput()
	{
		return throughput;
	}

	/**
	 * @param throughput the throughput to set
	 */
	public void setThroughput(String throughput)
	{
		this.throughput = throughput;
	}

	/**
	 * @return the msg
	 */
	public String getMsg()
	{
		return msg;
	}

	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	/**
	 * @return the migrationCmd
	 */
	public String getMigrationCmd()
	{
		return migrationCmd;
	}

	/**
	 * @param migrationCmd the migrationCmd to set
	 */
	public void setMigrationCmd(String migrationCmd)
	{
		// The last of the migration fields. Its label is the final pair in toString before the
		// ORIGINAL section, and the last entry added by getPropertyList.
		this.migrationCmd = migrationCmd;
	}

	/**
	 * @return the originalMigrationId
	 */
	public String getOriginalMigrationId()
	{
		return originalMigrationId;
	}

	/**
	 * @param originalMigrationId the originalMigrationId to set
	 */
	public void setOriginalMigrationId(String originalMigrationId)
	{
		// No check links this value to migrationId. The two may be equal, differ, or either may be
		// empty, and toString prints both whatever they hold.
		this.originalMigrationId = originalMigrationId;
	}

	/**
	 * Builds a single-line description that starts with "MigrationResult(" and ends with ")". In
	 * between come the 38 migration fields in declaration order, then the ORIGINAL section. Every
	 * pair goes through the same InfoUtils call with the is and separator characters, so the
	 * format of each pair is decided there.
	 */
	@Override
	public String toString()
	{
		// StringBuffer gathers the pieces in order. The result is built fresh on each call, so it
		// always reflects the field values at that moment.
		StringBuffer sb = new StringBuffer();
		sb.append("MigrationResult(");
		// The field pairs follow the field declaration order, except that sourceDrive comes before
		// fromDate and targetDrive before toDate, which matches the order of the label constants.
		// Moving a line here changes the text that any reader of toString output sees.
		sb.append(InfoUtils.createLabelWithValue(MIGRATION_ID, is, getMigrationId(),  separator));
		sb.append(InfoUtils.createLabelWithValue(MIGRATION_TASK, is, getMigrationTask(),  separator));
		sb.append(InfoUtils.createLabelWithValue(SESAM_DATE, is, getSesamDate(),  separator));
		sb.append(InfoUtils.createLabelWithValue(START_TIME, is, getStartTime(),  separator));
		sb.append(InfoUtils.createLabelWithValue(STOP_TIME, is, getStopTime(),  separator));
		sb.append(InfoUtils.createLabelWithValue(SOURCE_POOL, is, getSourcePool(),  separator));
		sb.append(InfoUtils.createLabelWithValue(TARGET_POOL, is, getTargetPool(),  separator));
		sb.append(InfoUtils.createLabelWithValue(SOURCE_DRIVE, is, getSourceDrive(),  separator));
		sb.append(InfoUtils.createLabelWithValue(FROM_DATE, is, getFromDate(),  separator));
		sb.append(InfoUtils.createLabelWithValue(TARGET_DRIVE, is, getTargetDrive(),  separator));
		sb.append(InfoUtils.createLabelWithValue(TO_DATE, is, getToDate(),  separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET, is, getSaveset(),  separator));
		sb.append(InfoUtils.createLabelWithValue(GRPFLAG, is, getGrpflag(),  separator));
		sb.append(InfoUtils.createLabelWithValue(TASK, is, getTask(),  separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET_DATE, is, getSavesetDate(),  separator));
		sb.append(InfoUtils.createLabelWithValue(MIGRATED_FLAG, is, getMigratedFlag(),  separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET_CNT, is, getSavesetCnt(),  separator));
		sb.append(InfoUtils.createLabelWithValue(BACKUP_STATE, is, getBackupState(),  separator));
		sb.append(InfoUtils.createLabelWithValue(CFDI_TYPE, is, getCfdiType(),  separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT, is, getClient(),  separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT_ID, is, getClientId(),  separator));
		sb.append(InfoUtils.createLabelWithValue(LABEL, is, getLabel(),  separator));
		sb.append(InfoUtils.createLabelWithValue(FILTER, is, getFilter(),  separator));
		sb.append(InfoUtils.createLabelWithValue(OPTIONS, is, getOptions(),  separator));
		sb.append(InfoUtils.createLabelWithValue(GENMODE, is, getGenmode(),  separator));
		sb.append(InfoUtils.createLabelWithValue(LISTMODE, is, getListmode(),  separator));
		sb.append(InfoUtils.createLabelWithValue(EOL, is, getEol(),  separator));
		sb.append(InfoUtils.createLabelWithValue(I_NAME, is, getIName(),  separator));
		sb.append(InfoUtils.createLabelWithValue(SUBTASK_FLAG, is, getSubtaskFlag(),  separator));
		sb.append(InfoUtils.createLabelWithValue(PARENT_TASK, is, getParentTask(),  separator));
		sb.append(InfoUtils.createLabelWithValue(USER_NAME, is, getUserName(),  separator));
		sb.append(InfoUtils.createLabelWithValue(USER_COMMENT, is, getUserComment(),  separator));
		sb.append(InfoUtils.createLabelWithValue(PID, is, getPid(),  separator));
		sb.append(InfoUtils.createLabelWithValue(STATE, is, getState(),  separator));
		sb.append(InfoUtils.createLabelWithValue(SIZE, is, getSize(),  separator));
		sb.append(InfoUtils.createLabelWithValue(THROUGHPUT, is, getThroughput(),  separator));
		sb.append(InfoUtils.createLabelWithValue(MSG, is, getMsg(),  separator));
		sb.append(InfoUtils.createLabelWithValue(MIGRATION_CMD, is, getMigrationCmd(),  separator));
		// The inherited ORIGINAL text separates the current values from the original id and the
		// change flags that follow.
		sb.append(ORIGINAL);
		// Reuses the MIGRATION_ID label, so the output holds that label twice. The first shows the
		// current id, and this one shows originalMigrationId. Only their position, before or after
		// ORIGINAL, tells them apart.
		sb.append(InfoUtils.createLabelWithValue(MIGRATION_ID, is, getOriginalMigrationId(),  separator));
		// The insert, update and delete markers come from the inherited Markable state, not from
		// any field declared here. They are written in that fixed order, each after its inherited
		// label.
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(),  separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(),  separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(),  separator));
		// Closes the parenthesis opened by "MigrationResult(". Nothing is trimmed, so whatever
		// createLabelWithValue adds after the DELETE pair stays in front of it.
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Returns a new list on each call, so callers may change it without affecting this record. It
	 * holds 38 properties, one for each migration field, in the same order toString uses. Each
	 * property gets a category key as a plain string, unresolved here: PROPERTY_CATEGORY_RESULT
	 * for most, _SOURCE for pools and drives, _CLIENT for client data, _INFO for user name,
	 * comment and pid, and _SUMMARY for throughput and message.
	 */
	public ArrayList<MapBasedProperty> getPropertyList()
	{
		ArrayList<MapBasedProperty> list = new ArrayList<MapBasedProperty>();
		// Each entry pairs a localized label with the current getter value and a category key. For
		// example, this line gives the label for MIGRATION_ID, the migrationId string, and
		// "PROPERTY_CATEGORY_RESULT".
		list.add(InfoUtils.createResultProperty(MIGRATION_ID, getMigrationId(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(MIGRATION_TASK, getMigrationTask(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SESAM_DATE, getSesamDate(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(START_TIME, getStartTime(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(STOP_TIME, getStopTime(), "PROPERTY_CATEGORY_RESULT"));
		// Source and target pools and drives all share the PROPERTY_CATEGORY_SOURCE key, so both
		// source and target values fall in one group. fromDate and toDate sit between them in the
		// list but stay in the result category.
		list.add(InfoUtils.createResultProperty(SOURCE_POOL, getSourcePool(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(TARGET_POOL, getTargetPool(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(SOURCE_DRIVE, getSourceDrive(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(FROM_DATE, getFromDate(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(TARGET_DRIVE, getTargetDrive(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(TO_DATE, getToDate(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SAVESET, getSaveset(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(GRPFLAG, getGrpflag(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(TASK, getTask(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SAVESET_DATE, getSavesetDate(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(MIGRATED_FLAG, getMigratedFlag(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SAVESET_CNT, getSavesetCnt(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(BACKUP_STATE, getBackupState(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(CFDI_TYPE, getCfdiType(), "PROPERTY_CATEGORY_RESULT"));
		// Client name and client id are the only two entries tagged PROPERTY_CATEGORY_CLIENT.
		list.add(InfoUtils.createResultProperty(CLIENT, getClient(), "PROPERTY_CATEGORY_CLIENT"));
		list.add(InfoUtils.createResultProperty(CLIENT_ID, getClientId(), "PROPERTY_CATEGORY_CLIENT"));
		list.add(InfoUtils.createResultProperty(LABEL, getLabel(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(FILTER, getFilter(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(OPTIONS, getOptions(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(GENMODE, getGenmode(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(LISTMODE, getListmode(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(EOL, getEol(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(I_NAME, getIName(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SUBTASK_FLAG, getSubtaskFlag(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(PARENT_TASK, getParentTask(), "PROPERTY_CATEGORY_RESULT"));
		// User name, user comment and pid are the three entries filed under
		// PROPERTY_CATEGORY_INFO, so a viewer that groups by category shows them apart from the
		// result fields around them.
		list.add(InfoUtils.createResultProperty(USER_NAME, getUserName(), "PROPERTY_CATEGORY_INFO"));
		list.add(InfoUtils.createResultProperty(USER_COMMENT, getUserComment(), "PROPERTY_CATEGORY_INFO"));
		list.add(InfoUtils.createResultProperty(PID, getPid(), "PROPERTY_CATEGORY_INFO"));
		// State and size go back to the result category, after the three info entries.
		list.add(InfoUtils.createResultProperty(STATE, getState(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SIZE, getSize(), "PROPERTY_CATEGORY_RESULT"));
		// Throughput and message are the two entries tagged PROPERTY_CATEGORY_SUMMARY.
		// migrationCmd, which follows them, goes back to the result category.
		list.add(InfoUtils.createResultProperty(THROUGHPUT, getThroughput(), "PROPERTY_CATEGORY_SUMMARY"));
		list.add(InfoUtils.createResultProperty(MSG, getMsg(), "PROPERTY_CATEGORY_SUMMARY"));
		// No property is added for originalMigrationId or the Markable flags, so the list shows
		// only the current migration values, unlike toString.
		list.add(InfoUtils.createResultProperty(MIGRATION_CMD, getMigrationCmd(), "PROPERTY_CATEGORY_RESULT"));
		return list;
	}
}
