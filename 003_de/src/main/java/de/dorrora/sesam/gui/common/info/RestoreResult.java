/*
 * Holds one restore result as string properties, each starting as an empty string and replaced
 * only through its setter, plus an optional icon and an originalRestoreId kept beside restoreId.
 * Counts, sizes and times are stored as text exactly as given; nothing here parses or validates
 * them, so callers must convert them before comparing or computing with them. The labels are
 * resolved through LocalStrings when the class loads and are used by toString as the entry names.
 * The insert, update and delete flags and the ORIGINAL, INSERT, UPDATE and DELETE labels come from
 * the superclass Markable.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Only the instance fields form the serialized state; the static labels are looked up again in
 * whichever JVM loads the class.
 */
public class RestoreResult extends Markable implements Serializable{
	
	/**
	 * Fixed so that deserialization checks this value instead of one derived from the class
	 * layout; altering it makes streams written earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6140041885616937882L;
	
	/**
	 * Stays null until setIcon is called. It is the only field with no empty-string default and is
	 * left out of toString.
	 */
	private ImageIcon icon = null;
	
	/**
	 * Each label is read once during class initialisation, so these values keep whatever
	 * LocalStrings returned at that moment even if the locale or bundle changes later. DRIVE_NUM,
	 * I_NAME, LISTMODE, STATE and OPTIONS use the same keys as the labels in RestoreEvent.
	 */
	public final static String RESTORE_ID = LocalStrings.getString("RESTORE_ID");
	public final static String START_TIM = LocalStrings.getString("START_TIM");
	public final static String R_TASK = LocalStrings.getString("R_TASK");
	public final static String SAVESET = LocalStrings.getString("SAVESET");
	public final static String TASK = LocalStrings.getString("TASK");
	public final static String DATUM = LocalStrings.getString("DATUM");
	public final static String CNT = LocalStrings.getString("CNT");
	public final static String REST_TYP = LocalStrings.getString("REST_TYP");
	public final static String GENMODE = LocalStrings.getString("GENMODE");
	public final static String LISTMODE = LocalStrings.getString("LISTMODE");
	public final static String TREE_TYP = LocalStrings.getString("TREE_TYP");
	public final static String MODE = LocalStrings.getString("MODE");
	public final static String RECOVER = LocalStrings.getString("RECOVER");
	public final static String ONLINEMODE = LocalStrings.getString("ONLINEMODE");
	public final static String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
	public final static String CLIENT = LocalStrings.getString("CLIENT");
	public final static String TARGET = LocalStrings.getString("TARGET");
	public final static String USER_NAME = LocalStrings.getString("USER_NAME");
	public final static String SUBTASK_FLAG = LocalStrings.getString("SUBTASK_FLAG");
	public final static String PARENT_TASK = LocalStrings.getString("PARENT_TASK");
	public final static String LOCATION = LocalStrings.getString("LOCATION");
	public final static String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public final static String I_NAME = LocalStrings.getString("I_NAME");
	public final static String FILTER = LocalStrings.getString("FILTER");
	public final static String RELOC_SOURCE = LocalStrings.getString("RELOC_SOURCE");
	public final static String STATE = LocalStrings.getString("STATE");
	public final static String STOP_TIM = LocalStrings.getString("STOP_TIM");
	public final static String SIZE = LocalStrings.getString("SIZE");
	public final static String OPTIONS = LocalStrings.getString("OPTIONS");
	public final static String MSG = LocalStrings.getString("MSG");
	public final static String SAVESET_EXIST = LocalStrings.getString("SAVESET_EXIST");
	
	
	/**
	 * The empty-string defaults mean a getter never yields null for a property that was never set.
	 * The setters accept null without a check, and a stored null then appears in toString as the
	 * text null.
	 */
	private String restoreId = "";
	private String startTim = "";
	private String rTask = "";
	private String saveset = "";
	private String task = "";
	private String datum = "";
	private String cnt = "";
	private String restTyp = "";
	private String genmode = "";
	private String listmode = "";
	private String treeTyp = "";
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
	private String stopTim = "";
	private String size = "";
	private String options = "";
	private String msg = "";
	private String savesetExist = "";
	
	/**
	 * Kept separately from restoreId and printed by toString under the ORIGINAL label joined to
	 * the RESTORE_ID label. Nothing in this class fills it from restoreId, so it stays empty until
	 * setOriginalRestoreId is called.
	 */
	private String originalRestoreId = "";



	public String getClient() {
		return client;
	}


	public void setClient(String client) {
		this.client = client;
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


	public String getDatum() {
		return datum;
	}


	public void setDatum(String datum) {
		this.datum = datum;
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


	/**
	 * Returns the stored icon reference, not a copy, so any change made through it affects this
	 * result too.
	 */
	public ImageIcon getIcon() {
		return icon;
	}


	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}


	public String getIName() {
		return iName;
	}


	/**
	 * The parameter name does not shadow the field iName, which is why no this qualifier is needed
	 * here.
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


	public String getOriginalRestoreId() {
		return originalRestoreId;
	}


	/**
	 * Setting this has no effect on restoreId, and setRestoreId does not update this field either.
	 */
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


	public String getRestoreId() {
		return restoreId;
	}


	/**
	 * Only restoreId changes; originalRestoreId keeps its previous value until it is set on its
	 * own.
	 */
	public void setRestoreId(String restoreId) {
		this.restoreId = restoreId;
	}


	public String getRestTyp() {
		return restTyp;
	}


	public void setRestTyp(String restTyp) {
		this.restTyp = restTyp;
	}


	public String getRTask() {
		return rTask;
	}


	/**
	 * The parameter is called task, like the separate field task, and inside this method it
	 * shadows that field. The assignment therefore copies the argument into rTask and leaves the
	 * task field unchanged.
	 */
	public void setRTask(String task) {
		rTask = task;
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


	public String getStartTim() {
		return startTim;
	}


	public void setStartTim(String startTim) {
		this.startTim = startTim;
	}


	public String getState() {
		return state;
	}


	public void setState(String state) {
		this.state = state;
	}


	public String getStopTim() {
		return stopTim;
	}


	public void setStopTim(String stopTim) {
		this.stopTim = stopTim;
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


	/**
	 * Here this.task is needed because the parameter has the same name as the field it is meant to
	 * set.
	 */
	public void setTask(String task) {
		this.task = task;
	}


	public String getTreeTyp() {
		return treeTyp;
	}


	public void setTreeTyp(String treeTyp) {
		this.treeTyp = treeTyp;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	/**
	 * Writes every property in the fixed order shown as label=value, with a comma after each entry
	 * except the last, between RestoreResult( and a closing parenthesis. For example, with
	 * RESTORE_ID resolving to R and restoreId set to 12, the output begins RestoreResult(R=12, and
	 * any property never set shows as its label followed by an equals sign with nothing after it.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("RestoreResult(");
		sb.append(RESTORE_ID).append('=').append(getRestoreId()).append(',');
		sb.append(START_TIM).append('=').append(getStartTim()).append(',');
		sb.append(R_TASK).append('=').append(getRTask()).append(',');
		sb.append(SAVESET).append('=').append(getSaveset()).append(',');
		sb.append(TASK).append('=').append(getTask()).append(',');
		sb.append(DATUM).append('=').append(getDatum()).append(',');
		sb.append(CNT).append('=').append(getCnt()).append(',');
		sb.append(REST_TYP).append('=').append(getRestTyp()).append(',');
		sb.append(GENMODE).append('=').append(getGenmode()).append(',');
		sb.append(LISTMODE).append('=').append(getListmode()).append(',');
		sb.append(TREE_TYP).append('=').append(getTreeTyp()).append(',');
		sb.append(MODE).append('=').append(getMode()).append(',');
		sb.append(RECOVER).append('=').append(getRecover()).append(',');
		sb.append(ONLINEMODE).append('=').append(getOnlinemode()).append(',');
		sb.append(CLIENT_ID).append('=').append(getClientId()).append(',');
		sb.append(CLIENT).append('=').append(getClient()).append(',');
		sb.append(TARGET).append('=').append(getTarget()).append(',');
		sb.append(USER_NAME).append('=').append(getUserName()).append(',');
		sb.append(SUBTASK_FLAG).append('=').append(getSubtaskFlag()).append(',');
		sb.append(PARENT_TASK).append('=').append(getParentTask()).append(',');
		sb.append(LOCATION).append('=').append(getLocation()).append(',');
		sb.append(DRIVE_NUM).append('=').append(getDriveNum()).append(',');
		sb.append(I_NAME).append('=').append(getIName()).append(',');
		sb.append(FILTER).append('=').append(getFilter()).append(',');
		sb.append(RELOC_SOURCE).append('=').append(getRelocSource()).append(',');
		sb.append(STATE).append('=').append(getState()).append(',');
		sb.append(STOP_TIM).append('=').append(getStopTim()).append(',');
		sb.append(SIZE).append('=').append(getSize()).append(',');
		sb.append(OPTIONS).append('=').append(getOptions()).append(',');
		sb.append(MSG).append('=').append(getMsg()).append(',');
		sb.append(SAVESET_EXIST).append('=').append(getSavesetExist()).append(',');
		// ORIGINAL and RESTORE_ID are appended with no separator between them, so the entry name
		// is both labels run together. If ORIGINAL resolves to O, RESTORE_ID to R and
		// originalRestoreId is 9, the entry reads OR=9.
		sb.append(ORIGINAL).append(RESTORE_ID).append('=').append(getOriginalRestoreId()).append(',');
		// The three Markable flags are printed as true or false, in the order insert, update,
		// delete.
		sb.append(INSERT).append('=').append(isInsert()).append(',');
		sb.append(UPDATE).append('=').append(isUpdate()).append(',');
		// The last entry has no trailing comma, so the closing parenthesis follows the delete flag
		// directly.
		sb.append(DELETE).append('=').append(isDelete());
		sb.append(')');
		return sb.toString();
	}

}
