/*
 * Holds one restore result as a flat set of string fields, each paired with a localized label
 * constant, and offers two read-only views of it: a single-line text in toString and a list of
 * categorized display properties in getPropertyList. Both views read the fields through the
 * getters, so a subclass that overrides a getter changes what they show. The ORIGINAL prefix and
 * the insert, update and delete marks are inherited, not declared here. The original restore id is
 * kept apart from the current one so both can be printed. Nothing here fills the fields; callers
 * set them through the setters before reading either view.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Class for recovery result
 * 
 */
public class RestoreResult extends Markable implements Serializable {
	/**
	 * Fixed stream version id for Java serialization; changing it makes instances written under
	 * the old value fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 6140041885616937882L;

	/**
	 * Starts as null and is set only through setIcon; neither toString nor getPropertyList reads
	 * it.
	 */
	private ImageIcon icon = null;

	// Properties names

	public final static String SERVER = LocalStrings.getString("SERVER");
	/**
	 * Each label is looked up in LocalStrings once, when the class is initialized, so it keeps the
	 * language active at that moment. The labels are used as the names in the toString pairs and
	 * as the first argument of every property built in getPropertyList.
	 */
	public final static String RESTORE_ID = LocalStrings
			.getString("RESTORE_ID");
	public final static String START_TIME = LocalStrings
			.getString("START_TIME");
	public final static String R_TASK = LocalStrings.getString("R_TASK");
	public final static String SESAM_DATE = LocalStrings
			.getString("SESAM_DATE");
	public final static String SAVESET = LocalStrings.getString("SAVESET");
	public final static String TASK = LocalStrings.getString("TASK");
	public final static String SAVESET_DATE = LocalStrings
			.getString("SAVESET_DATE");
	public final static String CNT = LocalStrings.getString("CNT");
	public final static String RESTORE_TYPE = LocalStrings
			.getString("RESTORE_TYPE");
	public final static String OVERWRITE = LocalStrings.getString("OVERWRITE");
	public final static String GENMODE = LocalStrings.getString("GENMODE");
	public final static String LISTMODE = LocalStrings.getString("LISTMODE");
	public final static String TREE_TYPE = LocalStrings.getString("TREE_TYPE");
	public final static String MODE = LocalStrings.getString("MODE");
	public final static String RECOVER = LocalStrings.getString("RECOVER");
	public final static String ONLINEMODE = LocalStrings
			.getString("ONLINEMODE");
	public final static String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
	public final static String CLIENT = LocalStrings.getString("CLIENT");
	public final static String TARGET = LocalStrings.getString("TARGET");
	public final static String USER_NAME = LocalStrings.getString("USER_NAME");
	public final static String SUBTASK_FLAG = LocalStrings
			.getString("SUBTASK_FLAG");
	public final static String PARENT_TASK = LocalStrings
			.getString("PARENT_TASK");
	public final static String LOCATION = LocalStrings.getString("LOCATION");
	public final static String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public final static String I_NAME = LocalStrings.getString("I_NAME");
	public final static String FILTER = LocalStrings.getString("FILTER");
	public final static String RELOC_SOURCE = LocalStrings
			.getString("RELOC_SOURCE");
	public final static String STATE = LocalStrings.getString("STATE");
	public final static String STOP_TIME = LocalStrings.getString("STOP_TIME");
	public final static String PID = LocalStrings.getString("PID");
	public final static String SIZE = LocalStrings.getString("SIZE");
	public final static String RESTORE_SIZE = LocalStrings
			.getString("RESTORE_SIZE");
	public final static String OPTIONS = LocalStrings.getString("OPTIONS");
	public final static String THROUGHPUT = LocalStrings
			.getString("THROUGHPUT");
	public final static String MSG = LocalStrings.getString("MSG");
	public final static String SAVESET_EXIST = LocalStrings
			.getString("SAVESET_EXIST");
	public final static String USER_COMMENT = LocalStrings
			.getString("USER_COMMENT");
	public final static String DATA_MOVER = LocalStrings
			.getString("DATA_MOVER");
	public final static String ATTACH_CLIENT = LocalStrings
			.getString("ATTACH_CLIENT");
	public final static String UUID = LocalStrings.getString("UUID");
	public final static String MOUNT_STATE = LocalStrings
			.getString("MOUNT_STATE");

	protected char is = '=';
	/**
	 * Pair separator that toString passes to InfoUtils for every label/value pair; being
	 * protected, a subclass can change it and so change the text form.
	 */
	protected char separator = ',';

	/**
	 * Every field starts as the empty string, so a freshly built result prints and lists empty
	 * values instead of null. The setters do not check their argument, so this holds only until a
	 * caller passes null.
	 */
	private String restoreId = "";
	private String startTime = "";
	private String stopTime = "";
	private String rTask = "";
	private String sesamDate = "";
	private String saveset = "";
	private String task = "";
	private String savesetDate = "";
	private String cnt = "";
	private String restoreType = "";
	private String overwrite = "";
	private String genmode = "";
	private String listmode = "";
	private String treeType = "";
	private String mode = "";
	private String recover = "";
	private String onlinemode = "";
	private String clientId = "";
	private String client = "";
	private String target = "";
	private String userName = "";
	private String subtaskFlag = "";
	private String parentTask = "";
	private String location = "";
	private String driveNum = "";
	private String iName = "";
	private String filter = "";
	private String relocSource = "";
	private String state = "";
	private String pid = "";
	private String size = "";
	private String restoreSize = "";
	private String options = "";
	private String throughput = "";
	private String msg = "";
	private String savesetExist = "";
	private String userComment = "";
	private String dataMover = "";
	private String attachClient = "";
	private String uuid = "";
	private String mountState = "";
	// Original values;
	private String originalRestoreId = "";

	// /////////////////////////////////
	// Getters and Setters
	// /////////////////////////////////

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getSavesetDate() {
		return savesetDate;
	}

	public void setSavesetDate(String savesetDate) {
		this.savesetDate = savesetDate;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getSesamDate() {
		return sesamDate;
	}

	public void setSesamDate(String sesamDate) {
		this.sesamDate = sesamDate;
	}

	public String getDriveNum() {
		return driveNum;
	}

	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getGenmode() {
		return genmode;
	}

	public void setGenmode(String genmode) {
		this.genmode = genmode;
	}

	public ImageIcon getIcon() {
		return this.icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getIName() {
		return this.iName;
	}

	/**
	 * Writes iName, the value shown under I_NAME; only the parameter is called name.
	 */
	public void setIName(String name) {
		this.iName = name;
	}

	public String getListmode() {
		return listmode;
	}

	public void setListmode(String listmode) {
		this.listmode = listmode;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOnlinemode() {
		return onlinemode;
	}

	public void setOnlinemode(String onlinemode) {
		this.onlinemode = onlinemode;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getThroughput() {
		return throughput;
	}

	public void setThroughput(String throughput) {
		this.throughput = throughput;
	}

	/**
	 * Set only through setOriginalRestoreId; nothing in this class copies restoreId into it, so it
	 * stays empty until a caller sets it.
	 */
	public String getOriginalRestoreId() {
		return originalRestoreId;
	}

	public void setOriginalRestoreId(String originalRestoreId) {
		this.originalRestoreId = originalRestoreId;
	}

	public String getParentTask() {
		return parentTask;
	}

	public void setParentTask(String parentTask) {
		this.parentTask = parentTask;
	}

	public String getRecover() {
		return recover;
	}

	public void setRecover(String recover) {
		this.recover = recover;
	}

	public String getRelocSource() {
		return relocSource;
	}

	public void setRelocSource(String relocSource) {
		this.relocSource = relocSource;
	}

	/**
	 * The current id; toString prints it first and prints the original id separately near the end.
	 */
	public String getRestoreId() {
		return restoreId;
	}

	public void setRestoreId(String restoreId) {
		this.restoreId = restoreId;
	}

	public String getRestoreType() {
		return restoreType;
	}

	public void setRestoreType(String restoreType) {
		this.restoreType = restoreType;
	}

	public String getOverwrite() {
		return overwrite;
	}

	public void setOverwrite(String overwrite) {
		this.overwrite = overwrite;
	}

	public String getRTask() {
		return this.rTask;
	}

	/**
	 * Stores into rTask, the R_TASK value, while setTask writes the separate task field, so the
	 * two setters must not be swapped.
	 */
	public void setRTask(String task) {
		this.rTask = task;
	}

	public String getSaveset() {
		return saveset;
	}

	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	public String getSavesetExist() {
		return savesetExist;
	}

	public void setSavesetExist(String savesetExist) {
		this.savesetExist = savesetExist;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Listed by getPropertyList in the summary category but not written by toString.
	 */
	public String getRestoreSize() {
		return restoreSize;
	}

	public void setRestoreSize(String restoreSize) {
		this.restoreSize = restoreSize;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSubtaskFlag() {
		return subtaskFlag;
	}

	public void setSubtaskFlag(String subtaskFlag) {
		this.subtaskFlag = subtaskFlag;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getTreeType() {
		return treeType;
	}

	public void setTreeType(String treeType) {
		this.treeType = treeType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserComment() {
		return this.userComment;
	}

	/**
	 * The user comment appears in getPropertyList under the info category and is not part of the
	 * toString text.
	 */
	public void setUserComment(String comment) {
		this.userComment = comment;
	}

	/**
	 * Data mover, attach client, uuid and mount state are held and exposed only through their
	 * getters and setters; neither toString nor getPropertyList includes them.
	 */
	public String getDataMover() {
		return dataMover;
	}

	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}

	public String getAttachClient() {
		return attachClient;
	}

	public void setAttachClient(String attachClient) {
		this.attachClient = attachClient;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return the mountState
	 */
	public String getMountState() {
		return mountState;
	}

	/**
	 * @param mountState
	 *            the mountState to set
	 */
	public void setMountState(String mountState) {
		this.mountState = mountState;
	}

	// /////////////////////////////
	// Methods
	// /////////////////////////////
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';

		// The text opens with "RestoreResult(" and each following call hands a label, the '='
		// sign, the value and the separator to InfoUtils.createLabelWithValue, which builds the
		// piece for that pair. The pairs follow the order of the calls below, and the text closes
		// with ")".
		StringBuffer sb = new StringBuffer();
		sb.append("RestoreResult(");
		// Name / value pairs;
		sb.append(InfoUtils.createLabelWithValue(RESTORE_ID, is,
				getRestoreId(), separator));
		sb.append(InfoUtils.createLabelWithValue(START_TIME, is,
				getStartTime(), separator));
		sb.append(InfoUtils.createLabelWithValue(R_TASK, is,
				getRTask(), separator));
		sb.append(InfoUtils.createLabelWithValue(SESAM_DATE, is,
				getSesamDate(), separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET, is,
				getSaveset(), separator));
		sb.append(InfoUtils.createLabelWithValue(TASK, is, getTask(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET_DATE, is,
				getSavesetDate(), separator));
		sb.append(InfoUtils.createLabelWithValue(CNT, is, getCnt(), separator));
		sb.append(InfoUtils.createLabelWithValue(RESTORE_TYPE, is,
				getRestoreType(), separator));
		sb.append(InfoUtils.createLabelWithValue(OVERWRITE, is,
				getOverwrite(), separator));
		sb.append(InfoUtils.createLabelWithValue(GENMODE, is,
				getGenmode(), separator));
		sb.append(InfoUtils.createLabelWithValue(LISTMODE, is,
				getListmode(), separator));
		sb.append(InfoUtils.createLabelWithValue(TREE_TYPE, is,
				getTreeType(), separator));
		sb.append(InfoUtils.createLabelWithValue(MODE, is, getMode(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(RECOVER, is,
				getRecover(), separator));
		sb.append(InfoUtils.createLabelWithValue(ONLINEMODE, is,
				getOnlinemode(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT_ID, is,
				getClientId(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT, is, getClient(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(TARGET, is, getTarget(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(USER_NAME, is,
				getUserName(), separator));
		sb.append(InfoUtils.createLabelWithValue(SUBTASK_FLAG, is,
				getSubtaskFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(PARENT_TASK, is,
				getParentTask(), separator));
		sb.append(InfoUtils.createLabelWithValue(LOCATION, is,
				getLocation(), separator));
		sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM, is,
				getDriveNum(), separator));
		sb.append(InfoUtils.createLabelWithValue(I_NAME, is, getIName(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(FILTER, is, getFilter(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(RELOC_SOURCE, is,
				getRelocSource(), separator));
		sb.append(InfoUtils.createLabelWithValue(STATE, is, getState(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(STOP_TIME, is,
				getStopTime(), separator));
		sb.append(InfoUtils.createLabelWithValue(PID, is, getPid(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(SIZE, is, getSize(),
				separator));
		sb.append(InfoUtils.createLabelWithValue(OPTIONS, is,
				getOptions(), separator));
		sb.append(InfoUtils.createLabelWithValue(THROUGHPUT, is,
				getThroughput(), separator));
		sb.append(InfoUtils.createLabelWithValue(MSG, is, getMsg(), separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET_EXIST, is,
				getSavesetExist(), separator));
		// ORIGINAL is appended on its own and the next pair reuses the RESTORE_ID label, so that
		// prefix is the only thing that tells the original id apart from the current one.
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(RESTORE_ID, is,
				getOriginalRestoreId(), separator));
		// The three marks are booleans from the inherited isInsert, isUpdate and isDelete, passed
		// to the same InfoUtils helper as the string values.
		sb.append(InfoUtils
				.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils
				.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils
				.createLabelWithValue(DELETE, is, isDelete(), separator));

		sb.append(")");

		return sb.toString();
	}

	/**
	 * Builds a new list on every call, so a caller may reorder or trim it without touching this
	 * result. Each entry joins a label, the current value and a category key, and the order
	 * differs from toString: here STOP_TIME comes right after START_TIME. The list holds 37
	 * entries. It includes neither the original restore id nor the marks.
	 */
	public ArrayList<MapBasedProperty> getPropertyList() {
		ArrayList<MapBasedProperty> list = new ArrayList<MapBasedProperty>();
		list.add(InfoUtils.createResultProperty(RESTORE_ID, getRestoreId(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(R_TASK, getRTask(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(START_TIME, getStartTime(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(STOP_TIME, getStopTime(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SESAM_DATE, getSesamDate(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SAVESET, getSaveset(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(TASK, getTask(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(SAVESET_DATE,
				getSavesetDate(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(CNT, getCnt(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(RESTORE_TYPE, getRestoreType(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(OVERWRITE, getOverwrite(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(GENMODE, getGenmode(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(LISTMODE, getListmode(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(TREE_TYPE, getTreeType(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(MODE, getMode(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(RECOVER, getRecover(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(ONLINEMODE, getOnlinemode(),
				"PROPERTY_CATEGORY_RESULT"));
		// Client id and client name are the only two entries in the client category.
		list.add(InfoUtils.createResultProperty(CLIENT_ID, getClientId(),
				"PROPERTY_CATEGORY_CLIENT"));
		list.add(InfoUtils.createResultProperty(CLIENT, getClient(),
				"PROPERTY_CATEGORY_CLIENT"));
		// Target, filter and relocation source make up the source category.
		list.add(InfoUtils.createResultProperty(TARGET, getTarget(),
				"PROPERTY_CATEGORY_SOURCE"));
		// User name, pid, message and user comment are grouped in the info category.
		list.add(InfoUtils.createResultProperty(USER_NAME, getUserName(),
				"PROPERTY_CATEGORY_INFO"));
		list.add(InfoUtils.createResultProperty(SUBTASK_FLAG,
				getSubtaskFlag(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(PARENT_TASK, getParentTask(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(LOCATION, getLocation(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(DRIVE_NUM, getDriveNum(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(I_NAME, getIName(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(FILTER, getFilter(),
				"PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(RELOC_SOURCE,
				getRelocSource(), "PROPERTY_CATEGORY_SOURCE"));
		list.add(InfoUtils.createResultProperty(STATE, getState(),
				"PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(PID, getPid(),
				"PROPERTY_CATEGORY_INFO"));
		list.add(InfoUtils.createResultProperty(OPTIONS, getOptions(),
				"PROPERTY_CATEGORY_RESULT"));
		// Size, throughput and restore size make up the summary category.
		list.add(InfoUtils.createResultProperty(SIZE, getSize(),
				"PROPERTY_CATEGORY_SUMMARY"));
		list.add(InfoUtils.createResultProperty(THROUGHPUT, getThroughput(),
				"PROPERTY_CATEGORY_SUMMARY"));
		list.add(InfoUtils.createResultProperty(RESTORE_SIZE,
				getRestoreSize(), "PROPERTY_CATEGORY_SUMMARY"));
		list.add(InfoUtils.createResultProperty(MSG, getMsg(),
				"PROPERTY_CATEGORY_INFO"));
		list.add(InfoUtils.createResultProperty(SAVESET_EXIST,
				getSavesetExist(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(USER_COMMENT,
				getUserComment(), "PROPERTY_CATEGORY_INFO"));
		return list;

	}
}
