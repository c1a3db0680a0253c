package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.type.CryptFlagType;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Display row for one restore task. Every column is held as a string so it can be shown in a table
 * and written out by toString. The defaults below hold only until toRestoreTask runs. That method
 * overwrites most of them, and with null, not the default, wherever the source value is absent.
 */
public class RestoreTask
extends Markable
implements
Serializable
{

	private static final long serialVersionUID = -358585865026902237L;

	private ImageIcon icon = null;
	
	/**
	 * These are localized labels, looked up once when the class loads. toString uses them as the
	 * label half of each label/value pair, so changing a resource string changes the text toString
	 * produces.
	 */
	public static final String R_TASK = LocalStrings.getString("R_TASK"); //$NON-NLS-1$
	public static final String SAVESET = LocalStrings.getString("SAVESET");; //$NON-NLS-1$

	public static final String TASK = LocalStrings.getString("TASK"); //$NON-NLS-1$
	public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE"); //$NON-NLS-1$
	public static final String CNT = LocalStrings.getString("CNT"); //$NON-NLS-1$
	public static final String RESTORE_TYPE = LocalStrings.getString("RESTORE_TYPE"); //$NON-NLS-1$
	public static final String GENMODE = LocalStrings.getString("GENMODE"); //$NON-NLS-1$
	public static final String LISTMODE = LocalStrings.getString("LISTMODE"); //$NON-NLS-1$
	public static final String MAP_MODE = LocalStrings.getString("MAP_MODE"); //$NON-NLS-1$
	public static final String TREE_TYPE = LocalStrings.getString("TREE_TYPE"); //$NON-NLS-1$
	public static final String MODE = LocalStrings.getString("MODE"); //$NON-NLS-1$
	public static final String OVERWRITE = LocalStrings.getString("OVERWRITE"); //$NON-NLS-1$
	public static final String RENAME = LocalStrings.getString("RENAME"); //$NON-NLS-1$
	public static final String ORIGINAL = LocalStrings.getString("ORIGINAL"); //$NON-NLS-1$
	public static final String RECOVER = LocalStrings.getString("RECOVER"); //$NON-NLS-1$
	public static final String ONLINEMODE = LocalStrings.getString("ONLINEMODE"); //$NON-NLS-1$
	public static final String STARTMODE = LocalStrings.getString("STARTMODE"); //$NON-NLS-1$
	public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID"); //$NON-NLS-1$
	public static final String CLIENT = LocalStrings.getString("CLIENT"); //$NON-NLS-1$
	public static final String TARGET = LocalStrings.getString("TARGET"); //$NON-NLS-1$
	public static final String TARGET_SERVER = LocalStrings.getString("TARGET_SERVER"); //$NON-NLS-1$
	public static final String TARGET_STORE = LocalStrings.getString("TARGET_STORE"); //$NON-NLS-1$
	public static final String USER_NAME = LocalStrings.getString("USER_NAME"); //$NON-NLS-1$
	public static final String SUBTASK_FLAG = LocalStrings.getString("SUBTASK_FLAG"); //$NON-NLS-1$
	public static final String PATH_FLAG = LocalStrings.getString("PATH_FLAG"); //$NON-NLS-1$
	public static final String DUMP_FLAG = LocalStrings.getString("DUMP_FLAG"); //$NON-NLS-1$
	public static final String PARENT_TASK = LocalStrings.getString("PARENT_TASK"); //$NON-NLS-1$
	public static final String LOCATION = LocalStrings.getString("LOCATION"); //$NON-NLS-1$
	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM"); //$NON-NLS-1$
	public static final String I_NAME = LocalStrings.getString("I_NAME"); //$NON-NLS-1$
	public static final String FILTER = LocalStrings.getString("FILTER"); //$NON-NLS-1$
	public static final String RELOC_SOURCE = LocalStrings.getString("RELOC_SOURCE"); //$NON-NLS-1$
	public static final String R_PREPOST = LocalStrings.getString("R_PREPOST"); //$NON-NLS-1$
	public static final String MAKE_STAMP = LocalStrings.getString("MAKE_STAMP"); //$NON-NLS-1$
	public static final String EOL = LocalStrings.getString("EOL"); //$NON-NLS-1$
	public static final String RESTORE_CMD = LocalStrings.getString("RESTORE_CMD"); //$NON-NLS-1$
	public static final String OPTIONS = LocalStrings.getString("OPTIONS"); //$NON-NLS-1$
	public static final String CRYPT_FLAG = LocalStrings.getString("CRYPT_FLAG"); //$NON-NLS-1$
	public static final String CRYPT_KEY = LocalStrings.getString("CRYPT_KEY"); //$NON-NLS-1$
	public static final String COMMENT = LocalStrings.getString("COMMENT"); //$NON-NLS-1$
	public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER"); //$NON-NLS-1$
	public static final String VERIFY = LocalStrings.getString("VERIFY"); //$NON-NLS-1$
	public static final String ATTACH_CLIENT = LocalStrings.getString("ATTACH_CLIENT"); //$NON-NLS-1$
	
	/**
	 * Some defaults are "-", some are "0" and the rest are empty. After toRestoreTask every field
	 * it sets may be null. Code that reads these getters cannot rely on a non-null value.
	 */
	private String rTask = ""; //$NON-NLS-1$
	private String saveset = "-"; //$NON-NLS-1$
	private String task = "-"; //$NON-NLS-1$
	private String savesetDate = "-"; //$NON-NLS-1$
	private String cnt = "0"; //$NON-NLS-1$
	private String restoreType = "-"; //$NON-NLS-1$
	private String genmode = ""; //$NON-NLS-1$
	private String listmode = ""; //$NON-NLS-1$
	private String mapMode = ""; //$NON-NLS-1$
	private String treeType = "-"; //$NON-NLS-1$
	private String mode = "-"; //$NON-NLS-1$
	private String overwrite = ""; //$NON-NLS-1$
	private String rename = ""; //$NON-NLS-1$
	private String original = ""; //$NON-NLS-1$
	private String recover = ""; //$NON-NLS-1$
	private String onlinemode = ""; //$NON-NLS-1$
	private String startmode = ""; //$NON-NLS-1$
	private String clientId =  "0"; //$NON-NLS-1$
	private String client = "sesam server"; //$NON-NLS-1$
	/**
	 * The default here is a dash wrapped in literal double quotes, unlike the bare "-" used by the
	 * other fields.
	 */
	private String target = "\"-\""; //$NON-NLS-1$
	private String targetServer = ""; //$NON-NLS-1$
	private String targetStore = ""; //$NON-NLS-1$
	private String userName = "sesam"; //$NON-NLS-1$
	private String subtaskFlag = ""; //$NON-NLS-1$
	private String pathFlag = ""; //$NON-NLS-1$
	private String dumpFlag = ""; //$NON-NLS-1$
	private String parentTask = ""; //$NON-NLS-1$
	private String location = ""; //$NON-NLS-1$
	private String driveNum = ""; //$NON-NLS-1$
	private String iName = ""; //$NON-NLS-1$
	private String filter = ""; //$NON-NLS-1$
	private String relocSource = ""; //$NON-NLS-1$
	private String rPrepost = ""; //$NON-NLS-1$
	private String makeStamp = "-"; //$NON-NLS-1$
	private String eol = ""; //$NON-NLS-1$
	private String restoreCmd = ""; //$NON-NLS-1$
	private String options = ""; //$NON-NLS-1$
	private String cryptFlag = ""; //$NON-NLS-1$
	private String cryptKey = ""; //$NON-NLS-1$
	private String comment = ""; //$NON-NLS-1$
	private String dataMover = ""; //$NON-NLS-1$
	private String verify = ""; //$NON-NLS-1$
	private String attachClient = ""; //$NON-NLS-1$
	
	/**
	 * toRestoreTask never sets this field; only setOriginalRTask does. It is printed in toString
	 * after the ORIGINAL label, next to the current rTask.
	 */
	private String originalRTask = ""; //$NON-NLS-1$
	
	/**
	 * Pair separator and label/value joiner used by toString(). They are instance state, so
	 * toString(char, char) changes them for every later toString() call on this object.
	 */
	private char separator = ',';
	private char is = '=';

	/**
	 * @return Returns the client.
	 */
	public String getClient() {
		return client;
	}

	/**
	 * @param client
	 *            The client to set.
	 */
	public void setClient(String client) {
		this.client = client;
	}

	/**
	 * @return Returns the clientId.
	 */
	public String getClientId() {
		return clientId;
	}

	/**
	 * @param clientId
	 *            The clientId to set.
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return Returns the cnt.
	 */
	public String getCnt() {
		return cnt;
	}

	/**
	 * @param cnt
	 *            The cnt to set.
	 */
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	/**
	 * @return Returns the savesetDate.
	 */
	public String getSavesetDate() {
		return savesetDate;
	}

	/**
	 * @param savesetDate
	 *            The savesetDate to set.
	 */
	public void setSavesetDate(String savesetDate) {
		this.savesetDate = savesetDate;
	}

	/**
	 * @return Returns the driveNum.
	 */
	public String getDriveNum() {
		return driveNum;
	}

	/**
	 * @param driveNum
	 *            The driveNum to set.
	 */
	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	/**
	 * @return Returns the eol.
	 */
	public String getEol() {
		return eol;
	}

	/**
	 * @param eol
	 *            The eol to set.
	 */
	public void setEol(String eol) {
		this.eol = eol;
	}

	/**
	 * @return Returns the filter.
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * @param filter
	 *            The filter to set.
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	/**
	 * @return Returns the genmode.
	 */
	public String getGenmode() {
		return genmode;
	}

	/**
	 * @param genmode
	 *            The genmode to set.
	 */
	public void setGenmode(String genmode) {
		this.genmode = genmode;
	}

	/**
	 * @return Returns the icon.
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * @param icon
	 *            The icon to set.
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @return Returns the name.
	 */
	public String getIName() {
		return iName;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setIName(String name) {
		this.iName = name;
	}

	/**
	 * @return Returns the comment.
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            The comment to set.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return Returns the listmode.
	 */
	public String getListmode() {
		return listmode;
	}

	/**
	 * @param listmode
	 *            The listmode to set.
	 */
	public void setListmode(String listmode) {
		this.listmode = listmode;
	}

	/**
	 * @return Returns the mapMode.
	 */
	public String getMapMode() {
		return mapMode;
	}

	/**
	 * @param mapMode
	 *            The mapMode to set.
	 */
	public void setMapMode(String mapMode) {
		this.mapMode = mapMode;
	}

	/**
	 * @return Returns the location.
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            The location to set.
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return Returns the makeStamp.
	 */
	public String getMakeStamp() {
		return makeStamp;
	}

	/**
	 * @param makeStamp
	 *            The makeStamp to set.
	 */
	public void setMakeStamp(String makeStamp) {
		this.makeStamp = makeStamp;
	}

	/**
	 * @return Returns the mode.
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * @param mode
	 *            The mode to set.
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * @return Returns the onlinemode.
	 */
	public String getOnlinemode() {
		return onlinemode;
	}

	/**
	 * @param onlinemode
	 *            The onlinemode to set.
	 */
	public void setOnlinemode(String onlinemode) {
		this.onlinemode = onlinemode;
	}

	/**
	 * @return Returns the startmode.
	 */
	public String getStartmode() {
		return startmode;
	}

	/**
	 * @param startmode
	 *            The startmode to set.
	 */
	public void setStartmode(String startmode) {
		this.startmode = startmode;
	}

	/**
	 * @return Returns the options.
	 */
	public String getOptions() {
		return options;
	}

	/**
	 * @param options
	 *            The options to set.
	 */
	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * @return Returns the originalRTask.
	 */
	public String getOriginalRTask() {
		return originalRTask;
	}

	/**
	 * @param originalRTask
	 *            The originalRTask to set.
	 */
	public void setOriginalRTask(String originalRTask) {
		this.originalRTask = originalRTask;
	}

	/**
	 * @return Returns the parentTask.
	 */
	public String getParentTask() {
		return parentTask;
	}

	/**
	 * @param parentTask
	 *            The parentTask to set.
	 */
	public void setParentTask(String parentTask) {
		this.parentTask = parentTask;
	}

	/**
	 * @return Returns the recover.
	 */
	public String getRecover() {
		return recover;
	}

	/**
	 * @param recover
	 *            The recover to set.
	 */
	public void setRecover(String recover) {
		this.recover = recover;
	}

	/**
	 * @return Returns the relocSource.
	 */
	public String getRelocSource() {
		return relocSource;
	}

	/**
	 * @param relocSource
	 *            The relocSource to set.
	 */
	public void setRelocSource(String relocSource) {
		this.relocSource = relocSource;
	}

	/**
	 * @return Returns the restoreCmd.
	 */
	public String getRestoreCmd() {
		return restoreCmd;
	}

	/**
	 * @param restoreCmd
	 *            The restoreCmd to set.
	 */
	public void setRestoreCmd(String restoreCmd) {
		this.restoreCmd = restoreCmd;
	}

	/**
	 * @return Returns the restoreType.
	 */
	public String getRestoreType() {
		return restoreType;
	}

	/**
	 * @param restoreType
	 *            The restoreType to set.
	 */
	public void setRestoreType(String restoreType) {
		this.restoreType = restoreType;
	}

	
	/**
	 * @return Returns the rPrepost.
	 */
	public String getRPrepost() {
		return rPrepost;
	}

	/**
	 * @param prepost
	 *            The rPrepost to set.
	 */
	public void setRPrepost(String prepost) {
		this.rPrepost = prepost;
	}

	/**
	 * @return Returns the rTask.
	 */
	public String getRTask() {
		return rTask;
	}

	/**
	 * @param rTask
	 *            The rTask to set.
	 */
	public void setRTask(String rTask) {
		this.rTask = rTask;
	}

	/**
	 * @return Returns the saveset.
	 */
	public String getSaveset() {
		return saveset;
	}

	/**
	 * @param saveset
	 *            The saveset to set.
	 */
	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	/**
	 * @return Returns the subtaskFlag.
	 */
	public String getSubtaskFlag() {
		return subtaskFlag;
	}

	/**
	 * @param subtaskFlag
	 *            The subtaskFlag to set.
	 */
	public void setSubtaskFlag(String subtaskFlag) {
		this.subtaskFlag = subtaskFlag;
	}

	/**
	 * @return Returns the target.
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @param target
	 *            The target to set.
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * @return Returns the task.
	 */
	public String getTask() {
		return task;
	}

	/**
	 * @param task
	 *            The task to set.
	 */
	public void setTask(String task) {
		this.task = task;
	}

	/**
	 * @return Returns the treeType.
	 */
	public String getTreeType() {
		return treeType;
	}

	/**
	 * @param treeType
	 *            The treeType to set.
	 */
	public void setTreeType(String treeType) {
		this.treeType = treeType;
	}

	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            The userName to set.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	/**
	 * @param dumpFlag The dumpFlag to set.
	 */
	public void setDumpFlag(String dumpFlag) {
		this.dumpFlag = dumpFlag;
	}
	/**
	 * @return Returns the dumpFlag.
	 */
	public String getDumpFlag() {
		return dumpFlag;
	}
	/**
	 * @param pathFlag The pathFlag to set.
	 */
	public void setPathFlag(String pathFlag) {
		this.pathFlag = pathFlag;
	}
	/**
	 * @return Returns the pathFlag.
	 */
	public String getPathFlag() {
		return pathFlag;
	}
	/**
	 * @param overwrite The overwrite to set.
	 */
	public void setOverwrite(String overwrite) {
		this.overwrite = overwrite;
	}
	/**
	 * @return Returns the overwrite.
	 */
	public String getOverwrite() {
		return overwrite;
	}
	/**
	 * @param original The original to set.
	 */
	public void setOriginal(String original) {
		this.original = original;
	}
	/**
	 * @return Returns the original.
	 */
	public String getOriginal() {
		return original;
	}
	/**
	 * @param rename The rename to set.
	 */
	public void setRename(String rename) {
		this.rename = rename;
	}
	/**
	 * @return Returns the rename.
	 */
	public String getRename() {
		return rename;
	}
	/**
	 * @param cryptFlag The cryptFlag to set.
	 */
	public void setCryptFlag(String cryptFlag) {
		this.cryptFlag = cryptFlag;
	}
	/**
	 * @return Returns the cryptFlag.
	 */
	public String getCryptFlag() {
		return cryptFlag;
	}
	
	/**
	 * @param cryptKey The cryptKey to set.
	 */
	public void setCryptKey(String cryptKey) {
		this.cryptKey = cryptKey;
	}
	/**
	 * @return Returns the cryptKey.
	 */
	public String getCryptKey() {
		return cryptKey;
	}
	/**
	 * @return Returns the targetServer.
	 */
	public String getTargetServer() {
		return targetServer;
	}
	/**
	 * @param targetServer The targetServer to set.
	 */
	public void setTargetServer(String targetServer) {
		this.targetServer = targetServer;
	}
	/**
	 * @return Returns the targetStore.
	 */
	public String getTargetStore() {
		return targetStore;
	}
	/**
	 * @param targetStore The targetStore to set.
	 */
	public void setTargetStore(String targetStore) {
		this.targetStore = targetStore;
	}
	/**
	 * @return Returns the dataMover.
	 */
	public String getDataMover() {
		return dataMover;
	}
	/**
	 * @param dataMover The dataMover to set.
	 */
	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}
	/**
	 * @return Returns the verify.
	 */
	public String getVerify() {
		return verify;
	}
	/**
	 * @param verify The verify to set.
	 */
	public void setVerify(String verify) {
		this.verify = verify;
	}
	/**
	 * @return Returns the attachClient.
	 */
	public String getAttachClient() {
		return attachClient;
	}
	/**
	 * @param attachClient The attachClient to set.
	 */
	public void setAttachClient(String attachClient) {
		this.attachClient = attachClient;
	}
	/**
	 * The pairs come out in a fixed order: the data columns first, then the original rTask, then
	 * the insert, update and delete marks. Anything that parses this text depends on that order,
	 * so new fields belong before the ORIGINAL entry.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("DataStore("); //$NON-NLS-1$
		sb.append(InfoUtils.createLabelWithValue(R_TASK, is, getRTask(), separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET, is, getSaveset(), separator));
		sb.append(InfoUtils.createLabelWithValue(TASK, is, getTask(),separator));
		sb.append(InfoUtils.createLabelWithValue(SESAM_DATE, is, getSavesetDate(), separator));
		sb.append(InfoUtils.createLabelWithValue(CNT, is, getCnt(), separator));
		sb.append(InfoUtils.createLabelWithValue(RESTORE_TYPE, is, getRestoreType(), separator));
		sb.append(InfoUtils.createLabelWithValue(GENMODE, is, getGenmode(), separator));
		sb.append(InfoUtils.createLabelWithValue(LISTMODE, is, getListmode(), separator));
		sb.append(InfoUtils.createLabelWithValue(MAP_MODE, is, getMapMode(), separator));
		sb.append(InfoUtils.createLabelWithValue(TREE_TYPE, is, getTreeType(), separator));
		sb.append(InfoUtils.createLabelWithValue(MODE, is, getMode(), separator));		
		sb.append(InfoUtils.createLabelWithValue(OVERWRITE, is, getOverwrite(), separator));
		sb.append(InfoUtils.createLabelWithValue(RENAME, is, getRename(), separator));			
		sb.append(InfoUtils.createLabelWithValue(ORIGINAL, is, getOriginal(), separator));			
		sb.append(InfoUtils.createLabelWithValue(RECOVER, is, getRecover(), separator));			
		sb.append(InfoUtils.createLabelWithValue(ONLINEMODE, is, getOnlinemode(), separator));
		sb.append(InfoUtils.createLabelWithValue(STARTMODE, is, getStartmode(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT_ID, is, getClientId(), separator));
		sb.append(InfoUtils.createLabelWithValue(CLIENT, is, getClient(), separator));
		sb.append(InfoUtils.createLabelWithValue(TARGET, is, getTarget(), separator));
		sb.append(InfoUtils.createLabelWithValue(TARGET_SERVER, is, getTargetServer(), separator));
		sb.append(InfoUtils.createLabelWithValue(TARGET_STORE, is, getTargetStore(), separator));
		sb.append(InfoUtils.createLabelWithValue(USER_NAME, is, getUserName(), separator));
		sb.append(InfoUtils.createLabelWithValue(SUBTASK_FLAG, is, getSubtaskFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(PATH_FLAG, is, getPathFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(DUMP_FLAG, is, getDumpFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(PARENT_TASK, is, getParentTask(), separator));
		sb.append(InfoUtils.createLabelWithValue(LOCATION, is, getLocation(), separator));
		sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM, is, getDriveNum(), separator));
		sb.append(InfoUtils.createLabelWithValue(I_NAME, is, getIName(), separator));
		sb.append(InfoUtils.createLabelWithValue(FILTER, is, getFilter(), separator));
		sb.append(InfoUtils.createLabelWithValue(RELOC_SOURCE, is, getRelocSource(), separator));
		sb.append(InfoUtils.createLabelWithValue(R_PREPOST, is, getRPrepost(), separator));
		sb.append(InfoUtils.createLabelWithValue(MAKE_STAMP, is, getMakeStamp(), separator));
		sb.append(InfoUtils.createLabelWithValue(EOL, is, getEol(), separator));
		sb.append(InfoUtils.createLabelWithValue(RESTORE_CMD, is, getRestoreCmd(), separator));
		sb.append(InfoUtils.createLabelWithValue(OPTIONS, is, getOptions(), separator));
		sb.append(InfoUtils.createLabelWithValue(CRYPT_FLAG, is, getCryptFlag(), separator));
		sb.append(InfoUtils.createLabelWithValue(CRYPT_KEY, is, "******", separator));
		sb.append(InfoUtils.createLabelWithValue(COMMENT, is, getComment(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATA_MOVER, is, getDataMover(), separator));
		sb.append(InfoUtils.createLabelWithValue(VERIFY, is, getVerify(), separator));
		sb.append(InfoUtils.createLabelWithValue(ATTACH_CLIENT, is, getAttachClient(), separator));
		// ORIGINAL goes in with no joiner or separator, so it runs straight into the R_TASK label
		// of the next pair. With labels "Original" and "RTask" the label reads "OriginalRTask".
		sb.append(ORIGINAL);
		sb.append(InfoUtils.createLabelWithValue(R_TASK, is,getOriginalRTask(), separator));
		// These three pairs carry the mark state as booleans. INSERT, UPDATE, DELETE and the is*
		// methods are not declared in this class.
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
		sb.append(")"); //$NON-NLS-1$
		
		return sb.toString();
	}

	/**
	 * This permanently replaces the separator and joiner on this instance before formatting. Calls
	 * to toString() afterwards keep using the new characters, not ',' and '='.
	 */
	public String toString(char separator,  char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

	/**
	 * Fills this instance from the dto and returns this, not a copy. These values are dereferenced
	 * with no null check: name, result, the result's task, cnt and client, type, treeType and
	 * mode. If any of them is null, a NullPointerException is thrown partway through, and the
	 * fields set before that point stay changed. Every other optional value that is null sets its
	 * field to null. attachClient, dataMover, verify and originalRTask are not touched and keep
	 * their previous values.
	 */
	public RestoreTask toRestoreTask(RestoreTasks dto) {
		setRTask(dto.getName().toString());
		setSaveset(dto.getResult().getName());
		setTask(dto.getResult().getTask());
		// The saveset date is stored already formatted for table display by
		// DateUtils.dateToTableFormat, not as a raw date.
		setSavesetDate(DateUtils.dateToTableFormat(dto.getResult().getSesamDate()));
		setCnt(dto.getResult().getCnt().toString());
		setRestoreType(dto.getType().toString());
		// Boolean flags become "1" or "0", and null stays null. For example, Boolean.TRUE gives
		// "1" and Boolean.FALSE gives "0". The same mapping is used for overwrite, rename,
		// original, pathFlag, dumpFlag and cryptFlag.
		setGenmode(dto.getGenmode() == null ? null : (dto.getGenmode()) ? "1" : "0" );
		setListmode(dto.getListmode() == null ? null : dto.getListmode().toString());
		setMapMode(dto.getMapMode() == null ? null : dto.getMapMode().toString());
		setTreeType(dto.getTreeType().toString());
		setMode(dto.getMode().toString());
		setOverwrite(dto.getOverwrite() == null ? null : dto.getOverwrite().toString() );
		setRename(dto.getRename() == null ? null : (dto.getRename()) ? "1" : "0" );
		setOriginal(dto.getOriginal() == null ? null : (dto.getOriginal()) ? "1" : "0" );
		setRecover(dto.getRecover() == null ? null : dto.getRecover().toString());
		setOnlinemode(dto.getOnlinemode() == null ? null : dto.getOnlinemode().toString());
		setStartmode(dto.getStartmode() == null ? null : dto.getStartmode().toString());
		// When the dto has no client, both clientId and client become null. The defaults "0" and
		// "sesam server" are replaced, not kept.
		setClientId(dto.getClient() == null ? null : dto.getClient().getId().toString());
		setClient(dto.getClient() == null ? null : dto.getClient().getName().toString());
		setTarget(dto.getTargetPath() == null ? null : dto.getTargetPath().toString());
		setTargetServer(dto.getTargetServer() == null ? null : dto.getTargetServer().toString());
		setTargetStore(dto.getTargetStore() == null ? null : dto.getTargetStore().toString());
		setUserName(dto.getUserName() == null ? null : dto.getUserName().toString());
		setSubtaskFlag(dto.getSubtaskFlag() == null ? null : dto.getSubtaskFlag().toString());
		setPathFlag(dto.getPathFlag() == null ? null : (dto.getPathFlag()) ? "1" : "0" );
		setDumpFlag(dto.getDumpFlag() == null ? null : (dto.getDumpFlag()) ? "1" : "0" );
		setParentTask(dto.getParentTask() == null ? null : dto.getParentTask().toString());
		// Location comes from the dto's own client (the built Results holds its client by name
		// only). The location's id is stored, not its name.
		setLocation(dto.getClient() == null || dto.getClient().getLocation() == null ? null : dto.getClient().getLocation().getId().toString());
		// The drive's id is stored, and it is taken from the result, not the dto.
		setDriveNum(dto.getResult().getDriveNum() == null ? null : dto.getResult().getDriveNum().toString());
		setIName(dto.getIfaceName() == null ? null : dto.getIfaceName().toString());
		setFilter(dto.getFilter() == null ? null : dto.getFilter().toString());
		setRelocSource(dto.getRelocSource() == null ? null : dto.getRelocSource().toString());
		setRPrepost(dto.getrPrepost() == null ? null : dto.getrPrepost().toString());
		setMakeStamp(dto.getMakeStamp() == null ? null : dto.getMakeStamp().toString());
		setEol(dto.getEol() == null ? null : dto.getEol().toString());
		setRestoreCmd(dto.getRestoreCmd() == null ? null : dto.getRestoreCmd().toString());
		// Options are read from the result's restore options, not from the dto itself.
		setOptions(dto.getResult().getRestoreOptions() == null ? null : dto.getResult().getRestoreOptions().toString());
		setCryptFlag(dto.getCryptFlag() == null ? null : (dto.getCryptFlag() != CryptFlagType.NONE) ? "1" : "0" );
		setCryptKey(dto.getCryptKey() == null ? null : dto.getCryptKey().toString());
		// The comment column holds the dto's user comment.
		setComment(dto.getUsercomment() == null ? null : dto.getUsercomment().toString());

		return this;
	}

	/**
	 * Builds one new RestoreTask per dto, in list order. An empty list gives an empty array. A
	 * null list, or a null element, throws a NullPointerException. A failure inside toRestoreTask
	 * stops the whole conversion.
	 */
	public static RestoreTask[] convertRestoreTasksListToRestoreTaskArray(List<RestoreTasks> aList) {
		Vector<RestoreTask> v = new Vector<RestoreTask>();
		for (Iterator<RestoreTasks> iterator = aList.iterator(); iterator.hasNext();) {
			RestoreTasks dto = (RestoreTasks) iterator.next();
			RestoreTask c = new RestoreTask();
			c = c.toRestoreTask(dto);
			v.add(c);
		}
		// The array is sized exactly to the Vector, so toArray fills this array instead of
		// allocating another.
		RestoreTask[] infos = new RestoreTask[v.size()];
		infos = v.toArray(infos);
		return infos;
	}
}
