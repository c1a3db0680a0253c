/*
 * Holds one restore task record as a set of string fields and turns it into a one-line text form.
 * Each field starts with a default and is read and written only through its plain getter and
 * setter pair, with no checks or conversion. The labels used in the text form are looked up once,
 * when the class is first loaded. Besides the ordinary fields, the record keeps a separate copy of
 * its key and the insert, update and delete flags it gets from its supertype. toString appends all
 * of these in a fixed order.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * The record is serializable, and so is every field it declares; none is transient, so the icon is
 * written out together with the data.
 */
public class RestoreTask extends Markable implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles, as long as
	 * the field layout stays compatible.
	 */
	private static final long serialVersionUID = -358585865026902237L;

	// internal data

	private ImageIcon icon = null;

	// Resource Names

	public static final String R_TASK = LocalStrings.getString("R_TASK");

	/**
	 * Each label constant is filled by LocalStrings.getString when the class initializes, so the
	 * text is fixed for the life of the JVM; toString uses these constants as the names in its
	 * name=value pairs.
	 */
	public static final String SAVESET = LocalStrings.getString("SAVESET");

	public static final String TASK = LocalStrings.getString("TASK");

	public static final String DATUM = LocalStrings.getString("DATUM");

	public static final String CNT = LocalStrings.getString("CNT");

	public static final String REST_TYP = LocalStrings.getString("REST_TYP");

	public static final String GENMODE = LocalStrings.getString("GENMODE");

	public static final String LISTMODE = LocalStrings.getString("LISTMODE");

	public static final String TREE_TYP = LocalStrings.getString("TREE_TYP");

	public static final String MODE = LocalStrings.getString("MODE");

	public static final String RECOVER = LocalStrings.getString("RECOVER");

	public static final String ONLINEMODE = LocalStrings.getString("ONLINEMODE");

	public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");

	public static final String CLIENT = LocalStrings.getString("CLIENT");

	public static final String TARGET = LocalStrings.getString("TARGET");

	public static final String USER_NAME = LocalStrings.getString("USER_NAME");

	public static final String SUBTASK_FLAG = LocalStrings
			.getString("SUBTASK_FLAG");

	public static final String PARENT_TASK = LocalStrings
			.getString("PARENT_TASK");

	public static final String LOCATION = LocalStrings.getString("LOCATION");

	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");

	public static final String I_NAME = LocalStrings.getString("I_NAME");

	public static final String FILTER = LocalStrings.getString("FILTER");

	public static final String RELOC_SOURCE = LocalStrings
			.getString("RELOC_SOURCE");

	public static final String R_PREPOST = LocalStrings.getString("R_PREPOST");

	public static final String MAKE_STAMP = LocalStrings.getString("MAKE_STAMP");

	public static final String EOL = LocalStrings.getString("EOL");

	public static final String RESTORE_CMD = LocalStrings
			.getString("RESTORE_CMD");

	public static final String OPTIONS = LocalStrings.getString("OPTIONS");

	public static final String KOMMENT = LocalStrings.getString("KOMMENT");

	// Resource data

	private String rTask = ""; // Primary key

	/**
	 * Several fields default to "-" and others to "", so a fresh record prints either a dash or
	 * nothing after the equals sign, depending on the field.
	 */
	private String saveset = "-";

	private String task = "-";

	private String datum = "-";

	/**
	 * The count is kept as a string, starting at "0"; nothing here parses it, so any text a caller
	 * sets is stored and printed unchanged.
	 */
	private String cnt = "0";

	private String restTyp = "-";

	private String genmode = "";

	private String listmode = "";

	private String treeTyp = "-";

	private String mode = "-";

	private String recover = "";

	private String onlinemode = "";

	/**
	 * The client id defaults to the string "0" rather than to an empty string or a number.
	 */
	private String clientId = "0";

	private String client = "sesam server";

	/**
	 * The target default holds literal double quotes, so the stored value is the three characters
	 * quote, dash, quote, and toString prints them that way.
	 */
	private String target = "\"-\"";

	private String userName = "sesam";

	private String subtaskFlag = "";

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

	private String komment = "";

	// Original copies

	private String originalRTask = "";

	// Getters and setters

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

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getIName() {
		return iName;
	}

	/**
	 * The parameter is called name, but it is written to iName; this class has no field called
	 * name.
	 */
	public void setIName(String name) {
		iName = name;
	}

	public String getKomment() {
		return komment;
	}

	public void setKomment(String komment) {
		this.komment = komment;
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
	 * The key copy is set only here; setRTask never changes it, so after editing the key the old
	 * and new values can differ until this is called.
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

	public String getRestTyp() {
		return restTyp;
	}

	public void setRestTyp(String restTyp) {
		this.restTyp = restTyp;
	}

	public String getRPrepost() {
		return rPrepost;
	}

	public void setRPrepost(String prepost) {
		rPrepost = prepost;
	}

	public String getRTask() {
		return rTask;
	}

	/**
	 * Writes the key field rTask, not the separate task field, even though the parameter is called
	 * task.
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

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTask() {
		return task;
	}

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

	// Miscellaneous methods

	public String toString() {

		// Builds "RestoreTask(" followed by label=value pairs separated by commas, then ")". A
		// null value set earlier is appended as the text null, because StringBuffer.append does
		// that.
		final char is = '=';

		final char comma = ',';

		StringBuffer sb = new StringBuffer();

		sb.append("RestoreTask(");

		// With the default empty key, this pair prints the label, then "=", then nothing, then the
		// comma; with defaults the count pair further on prints as its label followed by "=0,".
		sb.append(R_TASK);
		sb.append(is);
		sb.append(this.getRTask());
		sb.append(comma);

		sb.append(SAVESET);
		sb.append(is);
		sb.append(this.getSaveset());
		sb.append(comma);

		sb.append(TASK);
		sb.append(is);
		sb.append(this.getTask());
		sb.append(comma);

		sb.append(DATUM);
		sb.append(is);
		sb.append(this.getDatum());
		sb.append(comma);

		sb.append(CNT);
		sb.append(is);
		sb.append(this.getCnt());
		sb.append(comma);

		sb.append(REST_TYP);
		sb.append(is);
		sb.append(this.getRestTyp());
		sb.append(comma);

		sb.append(GENMODE);
		sb.append(is);
		sb.append(this.getGenmode());
		sb.append(comma);

		sb.append(LISTMODE);
		sb.append(is);
		sb.append(this.getListmode());
		sb.append(comma);

		sb.append(TREE_TYP);
		sb.append(is);
		sb.append(this.getTreeTyp());
		sb.append(comma);

		sb.append(MODE);
		sb.append(is);
		sb.append(this.getMode());
		sb.append(comma);

		sb.append(RECOVER);
		sb.append(is);
		sb.append(this.getRecover());
		sb.append(comma);

		sb.append(ONLINEMODE);
		sb.append(is);
		sb.append(this.getOnlinemode());
		sb.append(comma);

		sb.append(CLIENT_ID);
		sb.append(is);
		sb.append(this.getClientId());
		sb.append(comma);

		sb.append(CLIENT);
		sb.append(is);
		sb.append(this.getClient());
		sb.append(comma);

		sb.append(TARGET);
		sb.append(is);
		sb.append(this.getTarget());
		sb.append(comma);

		sb.append(USER_NAME);
		sb.append(is);
		sb.append(this.getUserName());
		sb.append(comma);

		sb.append(SUBTASK_FLAG);
		sb.append(is);
		sb.append(this.getSubtaskFlag());
		sb.append(comma);

		sb.append(PARENT_TASK);
		sb.append(is);
		sb.append(this.getParentTask());
		sb.append(comma);

		sb.append(LOCATION);
		sb.append(is);
		sb.append(this.getLocation());
		sb.append(comma);

		sb.append(DRIVE_NUM);
		sb.append(is);
		sb.append(this.getDriveNum());
		sb.append(comma);

		sb.append(I_NAME);
		sb.append(is);
		sb.append(this.getIName());
		sb.append(comma);

		sb.append(FILTER);
		sb.append(is);
		sb.append(this.getFilter());
		sb.append(comma);

		sb.append(RELOC_SOURCE);
		sb.append(is);
		sb.append(this.getRelocSource());
		sb.append(comma);

		sb.append(R_PREPOST);
		sb.append(is);
		sb.append(this.getRPrepost());
		sb.append(comma);

		sb.append(MAKE_STAMP);
		sb.append(is);
		sb.append(this.getMakeStamp());
		sb.append(comma);

		sb.append(EOL);
		sb.append(is);
		sb.append(this.getEol());
		sb.append(comma);

		sb.append(RESTORE_CMD);
		sb.append(is);
		sb.append(this.getRestoreCmd());
		sb.append(comma);

		sb.append(OPTIONS);
		sb.append(is);
		sb.append(this.getOptions());
		sb.append(comma);

		sb.append(KOMMENT);
		sb.append(is);
		sb.append(this.getKomment());
		sb.append(comma);

		// The label for the key copy is the ORIGINAL prefix joined directly to the R_TASK label,
		// with no separator, so it reads differently from the plain key pair above.
		sb.append(ORIGINAL);
		sb.append(R_TASK);
		sb.append(is);
		sb.append(this.getOriginalRTask());
		sb.append(comma);

		// The three flags are booleans read through the inherited isInsert, isUpdate and isDelete,
		// so they print as true or false.
		sb.append(INSERT);
		sb.append(is);
		sb.append(this.isInsert());
		sb.append(comma);

		sb.append(UPDATE);
		sb.append(is);
		sb.append(this.isUpdate());
		sb.append(comma);

		// The delete pair is the last one and has no trailing comma, so the closing parenthesis
		// follows its value directly.
		sb.append(DELETE);
		sb.append(is);
		sb.append(this.isDelete());

		sb.append(")");

		return sb.toString();

	}

}
