/*
 * Holds one restore task as a flat set of text fields with display defaults, together with an
 * optional icon and the insert, update and delete marks inherited from Markable. Callers fill it
 * through the setters and then render it in one of two ways. toString gives a single label and
 * value string, and getPropertyList gives a list of MapBasedProperty entries. Both renderings take
 * their label text from LocalStrings, and that text is resolved into static constants when the
 * class is initialized. The pair and separator characters used by toString are instance state:
 * toString(char, char) overwrites them, so the last characters passed there stay in effect for
 * later plain toString calls.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Every task value is held as a String, even counts and ids, so nothing in this class parses,
 * range-checks or validates them. The setters store exactly what they are given.
 */
public class RestoreTask extends Markable implements Serializable {
	/**
	 * Fixed stream version id for Java serialization; changing it makes previously serialized
	 * instances of this class unreadable.
	 */
	private static final long serialVersionUID = -358585865026902237L;
	/**
	 * Icon for display; neither toString nor getPropertyList includes it, so it is reached only
	 * through its own getter and setter.
	 */
	private ImageIcon icon = null;

	/**
	 * Starts empty, while several of the descriptive fields below start as "-", which prints as a
	 * visible placeholder when no setter has run.
	 */
	private String rTask = "";
	private String saveset = "-";
	private String task = "-";
	private String savesetDate = "-";
	/**
	 * The count is text; its default is the string "0", and nothing here converts it to or from a
	 * number.
	 */
	private String cnt = "0";
	private String restoreType = "-";
	private String genmode = "";
	private String listmode = "";
	private String mapMode = "";
	private String treeType = "-";
	private String mode = "-";
	/**
	 * Overwrite, rename and original start empty and appear in toString, but only original also
	 * gets an entry in getPropertyList.
	 */
	private String overwrite = "";
    private String	rename = "";
    private String original = "";
    private String recover = "";
    private String onlinemode = "";
    private String startmode = "";
	/**
	 * The client id and client name both start non-empty, so a fresh task already names a client
	 * before any setter is called.
	 */
	private String clientId = "0";
	private String client = "sesam server";
	/**
	 * The default is three characters, a dash wrapped in literal double quotes, unlike the bare
	 * "-" defaults of the other fields; comparing it with "-" gives false.
	 */
	private String target = "\"-\"";
	private String targetServer = "";
	private String targetStore = "";
	/**
	 * The user name also starts with a fixed non-empty value rather than empty or "-".
	 */
	private String userName = "sesam";
	private String subtaskFlag = "";
	private String pathFlag = "";
	private String dumpFlag = "";
	private String parentTask = "";
	private String location = "";
	private String driveNum = "";
	private String iName = "";
	private String filter = "";
	private String relocSource = "";
	private String rPrepost = "";
	private String makeStamp = "-";
	private String eol = "";
	private String restoreCmd = "";
	private String options = "";
	private String cryptFlag = "";
	/**
	 * Holds the real key; toString and getPropertyList both print a fixed mask instead, so
	 * getCryptKey is the only member here that returns it.
	 */
	private String cryptKey = "";
	private String comment = "";
	private String dataMover = "";
	private String verify= "";
	private String attachClient = "";
	/**
	 * Printed by toString in the trailing block after the ORIGINAL header, under the R_TASK label,
	 * and given no entry in getPropertyList.
	 */
	private String originalRTask = "";

	/**
	 * These are the character written after each value and the one between label and value in
	 * toString. They start as ',' and '=' and change only through toString(char, char), which
	 * keeps the new pair for every later call.
	 */
	private char separator =',';
	private char is = '=';


	/**
	 * All initial state comes from the field initializers above; the constructor only runs
	 * Markable's constructor.
	 */
	public RestoreTask() {
		super();
	}

	public String getClient() {
		return client;
	}


	/**
	 * Stores the argument as given; like every setter here it does no null check, trimming or
	 * format check.
	 */
	public void setClient(String client) {
		this.client = client;
	}


	public String getClientId() {
		return clientId;
	}


	/**
	 * Any text is accepted, numeric or not, since the id is only ever stored and printed.
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}


	public String getCnt() {
		return cnt;
	}


	/**
	 * Replaces the "0" default with any text, including non-numeric text.
	 */
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}


	public String getSavesetDate() {
		return savesetDate;
	}


	public void setSavesetDate(String savesetDate) {
		this.savesetDate = savesetDate;
	}


	public String getDriveNum() {
		return driveNum;
	}


	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}


	public String getEol() {
		return eol;
	}


	public void setEol(String eol) {
		this.eol = eol;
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
		return icon;
	}


	/**
	 * Passing null leaves no icon; no other member reads this field.
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}


	public String getIName() {
		return iName;
	}


	/**
	 * The parameter is called name, but it writes iName, which both renderings show under the
	 * I_NAME label.
	 */
	public void setIName(String name) {
		iName = name;
	}


	public String getComment() {
		return comment;
	}

	public void setComment (String comment) {
		this.comment = comment;
	}

	public String getListmode() {
		return listmode;
	}


	public void setListmode(String listmode) {
		this.listmode = listmode;
	}

	public String getMapMode() {
		return mapMode;
	}


	/**
	 * Map mode is printed by toString but has no getPropertyList entry, so a change made here
	 * shows only in the string form.
	 */
	public void setMapMode(String mapMode) {
		this.mapMode = mapMode;
	}

	public String getLocation() {
		return location;
	}


	public void setLocation(String location) {
		this.location = location;
	}


	public String getMakeStamp() {
		return makeStamp;
	}


	public void setMakeStamp(String makeStamp) {
		this.makeStamp = makeStamp;
	}


	public String getMode() {
		return mode;
	}


	public void setMode(String mode) {
		this.mode = mode;
	}


	public String getOnlinemode() {
		return onlinemode;
	}


	public void setOnlinemode(String onlinemode) {
		this.onlinemode = onlinemode;
	}


	public String getStartmode() {
		return startmode;
	}


	public void setStartmode(String startmode) {
		this.startmode = startmode;
	}

	public String getOptions() {
		return options;
	}


	public void setOptions(String options) {
		this.options = options;
	}


	public String getOriginalRTask() {
		return originalRTask;
	}


	/**
	 * Only toString reads this value, in its trailing block, under the R_TASK label.
	 */
	public void setOriginalRTask(String originalRTask) {
		this.originalRTask = originalRTask;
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


	public String getRestoreCmd() {
		return restoreCmd;
	}


	public void setRestoreCmd(String restoreCmd) {
		this.restoreCmd = restoreCmd;
	}


	public String getRestoreType() {
		return restoreType;
	}


	public void setRestoreType(String restoreType) {
		this.restoreType = restoreType;
	}


	public String getRPrepost() {
		return rPrepost;
	}


	/**
	 * The parameter is called prepost but it writes rPrepost, shown under the R_PREPOST label.
	 */
	public void setRPrepost(String prepost) {
		rPrepost = prepost;
	}


	public String getRTask() {
		return rTask;
	}


	/**
	 * The parameter is called task but this writes rTask; the separate task field is changed only
	 * by setTask.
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


	public String getSubtaskFlag() {
		return subtaskFlag;
	}


	public void setSubtaskFlag(String subtaskFlag) {
		this.subtaskFlag = subtaskFlag;
	}


	public String getTarget() {
		return target;
	}


	/**
	 * The argument replaces the quoted default exactly; no quotes are added here, so plain text
	 * stays plain.
	 */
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


	public void setDumpFlag(String dumpFlag) {
		this.dumpFlag = dumpFlag;
	}


	public String getDumpFlag() {
		return dumpFlag;
	}


	public void setPathFlag(String pathFlag) {
		this.pathFlag = pathFlag;
	}


	public String getPathFlag() {
		return pathFlag;
	}


	/**
	 * Overwrite appears in toString only; getPropertyList has no entry for it.
	 */
	public void setOverwrite(String overwrite) {
		this.overwrite = overwrite;
	}


	public String getOverwrite() {
		return overwrite;
	}


	public void setOriginal(String original) {
		this.original = original;
	}


	public String getOriginal() {
		return original;
	}


	/**
	 * Rename, like overwrite, appears in toString only.
	 */
	public void setRename(String rename) {
		this.rename = rename;
	}


	public String getRename() {
		return rename;
	}


	/**
	 * The crypt flag is independent of cryptKey; setting one never changes the other.
	 */
	public void setCryptFlag(String cryptFlag) {
		this.cryptFlag = cryptFlag;
	}


	public String getCryptFlag() {
		return cryptFlag;
	}


	/**
	 * Stored as given; the two renderings mask it, so only getCryptKey returns the stored text.
	 */
	public void setCryptKey(String cryptKey) {
		this.cryptKey = cryptKey;
	}


	/**
	 * Returns the unmasked key, unlike the fixed mask that toString and getPropertyList emit.
	 */
	public String getCryptKey() {
		return cryptKey;
	}

	public String getTargetServer() {
		return targetServer;
	}

	public void setTargetServer(String targetServer) {
		this.targetServer = targetServer;
	}

	public String getTargetStore() {
		return targetStore;
	}

	public void setTargetStore(String targetStore) {
		this.targetStore = targetStore;
	}

	public String getDataMover() {
		return dataMover;
	}

	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getAttachClient() {
		return attachClient;
	}

	public void setAttachClient(String attachClient) {
		this.attachClient = attachClient;
	}

	/**
	 * Label constants are looked up through LocalStrings once, when the class is initialized. Each
	 * one serves as the label text in toString, as the fallback display name in getPropertyList,
	 * and as the third argument to each MapBasedProperty.
	 */
	public static final String R_TASK = LocalStrings.getString("R_TASK");
	public static final String SAVESET = LocalStrings.getString("SAVESET");
	public static final String TASK = LocalStrings.getString("TASK");
	public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE");
	public static final String CNT = LocalStrings.getString("CNT");
	public static final String RESTORE_TYPE = LocalStrings.getString("RESTORE_TYPE");
	public static final String GENMODE = LocalStrings.getString("GENMODE");
	public static final String LISTMODE = LocalStrings.getString("LISTMODE");
	public static final String MAP_MODE = LocalStrings.getString("MAP_MODE");
	public static final String TREE_TYPE = LocalStrings.getString("TREE_TYPE");
	public static final String MODE = LocalStrings.getString("MODE");
	public static final String OVERWRITE = LocalStrings.getString("OVERWRITE");
	public static final String RENAME = LocalStrings.getString("RENAME");
	/**
	 * The ORIGINAL text is used twice in toString: once as the label of the original field and
	 * once alone as the header of the trailing block. Changing this key's text changes both
	 * places.
	 */
	public static final String ORIGINAL = LocalStrings.getString("ORIGINAL");
	public static final String RECOVER = LocalStrings.getString("RECOVER");
	public static final String ONLINEMODE = LocalStrings.getString("ONLINEMODE");
	public static final String STARTMODE = LocalStrings.getString("STARTMODE");
	public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
	public static final String CLIENT = LocalStrings.getString("CLIENT");
	public static final String TARGET = LocalStrings.getString("TARGET");
	public static final String TARGET_SERVER = LocalStrings.getString("TARGET_SERVER");
	public static final String TARGET_STORE = LocalStrings.getString("TARGET_STORE");
	public static final String USER_NAME = LocalStrings.getString("USER_NAME");
	public static final String SUBTASK_FLAG = LocalStrings.getString("SUBTASK_FLAG");
	public static final String PATH_FLAG = LocalStrings.getString("PATH_FLAG");
	public static final String DUMP_FLAG = LocalStrings.getString("DUMP_FLAG");
	public static final String PARENT_TASK = LocalStrings.getString("PARENT_TASK");
	public static final String LOCATION = LocalStrings.getString("LOCATION");
	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public static final String I_NAME = LocalStrings.getString("I_NAME");
	public static final String FILTER = LocalStrings.getString("FILTER");
	public static final String RELOC_SOURCE = LocalStrings.getString("RELOC_SOURCE");
	public static final String R_PREPOST = LocalStrings.getString("R_PREPOST");
	public static final String MAKE_STAMP = LocalStrings.getString("MAKE_STAMP");
	public static final String EOL = LocalStrings.getString("EOL");
	public static final String RESTORE_CMD = LocalStrings.getString("RESTORE_CMD");
	public static final String OPTIONS = LocalStrings.getString("OPTIONS");
	public static final String CRYPT_FLAG = LocalStrings.getString("CRYPT_FLAG");
	public static final String CRYPT_KEY = LocalStrings.getString("CRYPT_KEY");
	public static final String COMMENT = LocalStrings.getString("COMMENT");
	public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER");
	public static final String VERIFY = LocalStrings.getString("VERIFY");
	public static final String ATTACH_CLIENT = LocalStrings.getString("ATTACH_CLIENT");

	/**
	 * Writes each field as label, the current "is" character, the value, and the current
	 * separator, in the fixed order below. The main block is followed by the ORIGINAL label and
	 * then the original r-task and the three marks. The crypt key value is written as a fixed mask.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataStore(");

		// The order of these appends fixes the order of pairs in the output text; moving a line
		// moves its pair. For example, with the default characters and rTask set to "t1", this
		// first call adds the R_TASK label text, then "=t1,".
		sb.append(InfoUtils.createLabelWithValue(R_TASK, is, getRTask(),	separator));
		sb.append(InfoUtils.createLabelWithValue(SAVESET, is, getSaveset(),	separator));
		sb.append(InfoUtils.createLabelWithValue(TASK, is, getTask(),	separator));
		sb.append(InfoUtils.createLabelWithValue(SESAM_DATE, is, getSavesetDate(),	separator));
		sb.append(InfoUtils.createLabelWithValue(CNT, is, getCnt(),		separator));
		sb.append(InfoUtils.createLabelWithValue(RESTORE_TYPE, is, getRestoreType(),	separator));
		sb.append(InfoUtils.createLabelWithValue(GENMODE, is, getGenmode(),	separator));
		sb.append(InfoUtils.createLabelWithValue(LISTMODE, is, getListmode(),	separator));
		sb.append(InfoUtils.createLabelWithValue(MAP_MODE, is, getMapMode(),	separator));
		sb.append(InfoUtils.createLabelWithValue(TREE_TYPE, is, getTreeType(),	separator));
		sb.append(InfoUtils.createLabelWithValue(MODE, is, getMode(),		separator));
		sb.append(InfoUtils.createLabelWithValue(OVERWRITE, is, getOverwrite(),	separator));
		sb.append(InfoUtils.createLabelWithValue(RENAME, is, getRename(),	separator));
        // This is the plain original field; it is distinct from the originalRTask value printed in
        // the trailing block.
        sb.append(InfoUtils.createLabelWithValue(ORIGINAL, is, getOriginal(),	separator));
        sb.append(InfoUtils.createLabelWithValue(RECOVER, is, getRecover(),	separator));
        sb.append(InfoUtils.createLabelWithValue(ONLINEMODE, is, getOnlinemode(),	separator));
        sb.append(InfoUtils.createLabelWithValue(STARTMODE, is, getStartmode(),	separator));
        sb.append(InfoUtils.createLabelWithValue(CLIENT_ID, is, getClientId(),	separator));
        sb.append(InfoUtils.createLabelWithValue(CLIENT, is, getClient(),	separator));
        // With no setter called, the value written here is the quoted dash, quotes included.
        sb.append(InfoUtils.createLabelWithValue(TARGET, is, getTarget(),	separator));
        sb.append(InfoUtils.createLabelWithValue(TARGET_SERVER, is, getTargetServer(),	separator));
        sb.append(InfoUtils.createLabelWithValue(TARGET_STORE, is, getTargetStore(),	separator));
        sb.append(InfoUtils.createLabelWithValue(USER_NAME, is, getUserName(),	separator));
        sb.append(InfoUtils.createLabelWithValue(SUBTASK_FLAG, is, getSubtaskFlag(),	separator));
        sb.append(InfoUtils.createLabelWithValue(PATH_FLAG, is, getPathFlag(),	separator));
        sb.append(InfoUtils.createLabelWithValue(DUMP_FLAG, is, getDumpFlag(),	separator));
        sb.append(InfoUtils.createLabelWithValue(PARENT_TASK, is, getParentTask(),	separator));
        sb.append(InfoUtils.createLabelWithValue(LOCATION, is, getLocation(),	separator));
        sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM, is, getDriveNum(),	separator));
        sb.append(InfoUtils.createLabelWithValue(I_NAME, is, getIName(),	separator));
        sb.append(InfoUtils.createLabelWithValue(FILTER, is, getFilter(),	separator));
        sb.append(InfoUtils.createLabelWithValue(RELOC_SOURCE, is, getRelocSource(),	separator));
        sb.append(InfoUtils.createLabelWithValue(R_PREPOST, is, getRPrepost(),	separator));
        sb.append(InfoUtils.createLabelWithValue(MAKE_STAMP, is, getMakeStamp(),	separator));
        sb.append(InfoUtils.createLabelWithValue(EOL, is, getEol(),	separator));
        sb.append(InfoUtils.createLabelWithValue(RESTORE_CMD, is, getRestoreCmd(),	separator));
        sb.append(InfoUtils.createLabelWithValue(OPTIONS, is, getOptions(),	separator));
        sb.append(InfoUtils.createLabelWithValue(CRYPT_FLAG, is, getCryptFlag(),	separator));
        // This line passes the mask literal rather than getCryptKey(), so the key never reaches
        // this string. The output holds the same six characters whether the key is empty or set.
        sb.append(InfoUtils.createLabelWithValue(CRYPT_KEY, is, "******",	separator));
        sb.append(InfoUtils.createLabelWithValue(COMMENT, is, getComment(),	separator));
        sb.append(InfoUtils.createLabelWithValue(DATA_MOVER, is, getDataMover(),	separator));
        sb.append(InfoUtils.createLabelWithValue(VERIFY, is, getVerify(),	separator));
        sb.append(InfoUtils.createLabelWithValue(ATTACH_CLIENT, is, getAttachClient(),	separator));

        // The header is appended bare, without the pair character or the separator, so its text
        // runs straight into the R_TASK label that follows.
        sb.append(ORIGINAL);

        // The R_TASK label is reused here, so the string holds two pairs with that label: the
        // current task first and then the original one.
        sb.append(InfoUtils.createLabelWithValue(R_TASK, is, getOriginalRTask(),	separator));
        // INSERT, UPDATE and DELETE and the matching checks come from Markable, and they go
        // through the same helper and characters as the text fields.
        sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(),	separator));
        sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(),	separator));
        sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(),	separator));
        // The closing parenthesis comes directly after the separator written by the last pair.
        sb.append(")");

		return sb.toString();
	}

	/**
	 * Overwrites both instance characters before delegating, so the change outlasts this call. For
	 * example, after toString(';', ':'), a later plain toString() also writes ':' between label
	 * and value and ';' after each value.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}
	/**
	 * Builds a new list on each call, with one MapBasedProperty per listed field, all typed
	 * String.class and all placed in the restore task category. The return type is the raw
	 * ArrayList, but every element added is a MapBasedProperty.
	 */
	public ArrayList getPropertyList() {
		ArrayList<MapBasedProperty> result = new ArrayList<MapBasedProperty>();

		// Each entry follows the same steps. It looks up a description and a label under the
		// RESTORETASK_ keys and falls back to the static constant when the label text is empty. It
		// then passes the current value and the constant, and sets the category. For example, if
		// RESTORETASK_LABEL_R_TASK resolves to "", the display name becomes the R_TASK constant.
		String description = LocalStrings.getString("RESTORETASK_DESCRIPTION_R_TASK");
		String label = LocalStrings.getString("RESTORETASK_LABEL_R_TASK");
		// The value is read at this moment; because only the String is passed, a later setRTask
		// call does not change a property that has already been built.
		MapBasedProperty property = new MapBasedProperty(label.isEmpty() ? R_TASK : label, getRTask(), R_TASK, description, String.class);
		// The category text is looked up again for every entry, so all entries share whatever that
		// key resolves to during this call.
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_SAVESET");
		label = LocalStrings.getString("RESTORETASK_LABEL_SAVESET");
		property = new MapBasedProperty(label.isEmpty() ? SAVESET : label, getSaveset(), SAVESET, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_TASK");
		label = LocalStrings.getString("RESTORETASK_LABEL_TASK");
		property = new MapBasedProperty(label.isEmpty() ? TASK : label, getTask(), TASK, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_SESAM_DATE");
		label = LocalStrings.getString("RESTORETASK_LABEL_SESAM_DATE");
		property = new MapBasedProperty(label.isEmpty() ? SESAM_DATE : label, getSavesetDate(), SESAM_DATE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_CNT");
		label = LocalStrings.getString("RESTORETASK_LABEL_CNT");
		property = new MapBasedProperty(label.isEmpty() ? CNT : label, getCnt(), CNT, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_RESTORE_TYPE");
		label = LocalStrings.getString("RESTORETASK_LABEL_RESTORE_TYPE");
		property = new MapBasedProperty(label.isEmpty() ? RESTORE_TYPE : label, getRestoreType(), RESTORE_TYPE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_GENMODE");
		label = LocalStrings.getString("RESTORETASK_LABEL_GENMODE");
		property = new MapBasedProperty(label.isEmpty() ? GENMODE : label, getGenmode(), GENMODE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_LISTMODE");
		label = LocalStrings.getString("RESTORETASK_LABEL_LISTMODE");
		property = new MapBasedProperty(label.isEmpty() ? LISTMODE : label, getListmode(), LISTMODE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		// After LISTMODE the list moves straight to tree type, leaving out map mode. It likewise
		// leaves out overwrite and rename further on, even though toString prints all three.
		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_TREE_TYPE");
		label = LocalStrings.getString("RESTORETASK_LABEL_TREE_TYPE");
		property = new MapBasedProperty(label.isEmpty() ? TREE_TYPE : label, getTreeType(), TREE_TYPE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_MODE");
		label = LocalStrings.getString("RESTORETASK_LABEL_MODE");
		property = new MapBasedProperty(label.isEmpty() ? MODE : label, getMode(), MODE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		// This shows the plain original field; the originalRTask value from toString's trailing
		// block is not listed.
		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_ORIGINAL");
		label = LocalStrings.getString("RESTORETASK_LABEL_ORIGINAL");
		property = new MapBasedProperty(label.isEmpty() ? ORIGINAL : label, getOriginal(), ORIGINAL, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_RECOVER");
		label = LocalStrings.getString("RESTORETASK_LABEL_RECOVER");
		property = new MapBasedProperty(label.isEmpty() ? RECOVER : label, getRecover(), RECOVER, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_ONLINEMODE");
		label = LocalStrings.getString("RESTORETASK_LABEL_ONLINEMODE");
		property = new MapBasedProperty(label.isEmpty() ? ONLINEMODE : label, getOnlinemode(), ONLINEMODE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_CLIENT_ID");
		label = LocalStrings.getString("RESTORETASK_LABEL_CLIENT_ID");
		property = new MapBasedProperty(label.isEmpty() ? CLIENT_ID : label, getClientId(), CLIENT_ID, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_CLIENT");
		label = LocalStrings.getString("RESTORETASK_LABEL_CLIENT");
		property = new MapBasedProperty(label.isEmpty() ? CLIENT : label, getClient(), CLIENT, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_TARGET");
		label = LocalStrings.getString("RESTORETASK_LABEL_TARGET");
		// The target value passes through unchanged, so the default shows with its literal quote
		// characters.
		property = new MapBasedProperty(label.isEmpty() ? TARGET : label, getTarget(), TARGET, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_TARGET_SERVER");
		label = LocalStrings.getString("RESTORETASK_LABEL_TARGET_SERVER");
		property = new MapBasedProperty(label.isEmpty() ? TARGET_SERVER : label, getTargetServer(), TARGET_SERVER, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_TARGET_STORE");
		label = LocalStrings.getString("RESTORETASK_LABEL_TARGET_STORE");
		property = new MapBasedProperty(label.isEmpty() ? TARGET_STORE : label, getTargetStore(), TARGET_STORE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_USER_NAME");
		label = LocalStrings.getString("RESTORETASK_LABEL_USER_NAME");
		property = new MapBasedProperty(label.isEmpty() ? USER_NAME : label, getUserName(), USER_NAME, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_SUBTASK_FLAG");
		label = LocalStrings.getString("RESTORETASK_LABEL_SUBTASK_FLAG");
		property = new MapBasedProperty(label.isEmpty() ? SUBTASK_FLAG : label, getSubtaskFlag(), SUBTASK_FLAG, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_PATH_FLAG");
		label = LocalStrings.getString("RESTORETASK_LABEL_PATH_FLAG");
		property = new MapBasedProperty(label.isEmpty() ? PATH_FLAG : label, getPathFlag(), PATH_FLAG, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_DUMP_FLAG");
		label = LocalStrings.getString("RESTORETASK_LABEL_DUMP_FLAG");
		property = new MapBasedProperty(label.isEmpty() ? DUMP_FLAG : label, getDumpFlag(), DUMP_FLAG, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_PARENT_TASK");
		label = LocalStrings.getString("RESTORETASK_LABEL_PARENT_TASK");
		property = new MapBasedProperty(label.isEmpty() ? PARENT_TASK : label, getParentTask(), PARENT_TASK, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_LOCATION");
		label = LocalStrings.getString("RESTORETASK_LABEL_LOCATION");
		property = new MapBasedProperty(label.isEmpty() ? LOCATION : label, getLocation(), LOCATION, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_DRIVE_NUM");
		label = LocalStrings.getString("RESTORETASK_LABEL_DRIVE_NUM");
		property = new MapBasedProperty(label.isEmpty() ? DRIVE_NUM : label, getDriveNum(), DRIVE_NUM, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_I_NAME");
		label = LocalStrings.getString("RESTORETASK_LABEL_I_NAME");
		property = new MapBasedProperty(label.isEmpty() ? I_NAME : label, getIName(), I_NAME, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_FILTER");
		label = LocalStrings.getString("RESTORETASK_LABEL_FILTER");
		property = new MapBasedProperty(label.isEmpty() ? FILTER : label, getFilter(), FILTER, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_RELOC_SOURCE");
		label = LocalStrings.getString("RESTORETASK_LABEL_RELOC_SOURCE");
		property = new MapBasedProperty(label.isEmpty() ? RELOC_SOURCE : label, getRelocSource(), RELOC_SOURCE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_R_PREPOST");
		label = LocalStrings.getString("RESTORETASK_LABEL_R_PREPOST");
		property = new MapBasedProperty(label.isEmpty() ? R_PREPOST : label, getRPrepost(), R_PREPOST, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_MAKE_STAMP");
		label = LocalStrings.getString("RESTORETASK_LABEL_MAKE_STAMP");
		property = new MapBasedProperty(label.isEmpty() ? MAKE_STAMP : label, getMakeStamp(), MAKE_STAMP, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_EOL");
		label = LocalStrings.getString("RESTORETASK_LABEL_EOL");
		property = new MapBasedProperty(label.isEmpty() ? EOL : label, getEol(), EOL, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_RESTORE_CMD");
		label = LocalStrings.getString("RESTORETASK_LABEL_RESTORE_CMD");
		property = new MapBasedProperty(label.isEmpty() ? RESTORE_CMD : label, getRestoreCmd(), RESTORE_CMD, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_OPTIONS");
		label = LocalStrings.getString("RESTORETASK_LABEL_OPTIONS");
		property = new MapBasedProperty(label.isEmpty() ? OPTIONS : label, getOptions(), OPTIONS, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_CRYPT_FLAG");
		label = LocalStrings.getString("RESTORETASK_LABEL_CRYPT_FLAG");
		property = new MapBasedProperty(label.isEmpty() ? CRYPT_FLAG : label, getCryptFlag(), CRYPT_FLAG, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_CRYPT_KEY");
		label = LocalStrings.getString("RESTORETASK_LABEL_CRYPT_KEY");
		// The crypt key is masked here in the same way as in toString; only the label and
		// description are localized.
		property = new MapBasedProperty(label.isEmpty() ? CRYPT_KEY : label, "******", CRYPT_KEY, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_COMMENT");
		label = LocalStrings.getString("RESTORETASK_LABEL_COMMENT");
		property = new MapBasedProperty(label.isEmpty() ? COMMENT : label, getComment(), COMMENT, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_DATA_MOVER");
		label = LocalStrings.getString("RESTORETASK_LABEL_DATA_MOVER");
		property = new MapBasedProperty(label.isEmpty() ? DATA_MOVER : label, getDataMover(), DATA_MOVER, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_VERIFY");
		label = LocalStrings.getString("RESTORETASK_LABEL_VERIFY");
		property = new MapBasedProperty(label.isEmpty() ? VERIFY : label, getVerify(), VERIFY, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		// Start mode is added after verify, while toString prints it right after online mode; the
		// list order follows these blocks, not the field order or the string order.
		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_STARTMODE");
		label = LocalStrings.getString("RESTORETASK_LABEL_STARTMODE");
		property = new MapBasedProperty(label.isEmpty() ? STARTMODE : label, getStartmode(), STARTMODE, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);


		// Attach client is the last entry. A new field needs its own block here, its own append in
		// toString and its own label constant, because none of the three is derived from the
		// others.
		description = LocalStrings.getString("RESTORETASK_DESCRIPTION_ATTACH_CLIENT");
		label = LocalStrings.getString("RESTORETASK_LABEL_ATTACH_CLIENT");
		property = new MapBasedProperty(label.isEmpty() ? ATTACH_CLIENT : label, getAttachClient(), ATTACH_CLIENT, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_RESTORE_TASK"));
		result.add(property);

		// The caller receives the list itself and can add to it or reorder it without affecting
		// this task's fields.
		return result;
	}
}
