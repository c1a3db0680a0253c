/*
 * Holds one service entry as string fields (slrId, name, clientId, a pipe directory and name, four
 * copy command strings, a log file, state and msg), plus the inherited insert, update and delete
 * marks. Unlike SlrDb and SlrLog, it exposes its icon through getIcon and setIcon, so a view can
 * attach an image to the row. Labels are resolved once through LocalStrings at class load and
 * serve as column names and toString keys. Every string field is unchecked and starts empty; only
 * slrId has an original copy.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class SlrService extends Markable implements Serializable {
	/**
	 * Stream identifier compared on deserialization; stored objects load only while it matches.
	 */
	private static final long serialVersionUID = -4726725532021199237L;
	/**
	 * Starts as null, so getIcon returns null until setIcon stores an image, and callers must
	 * allow for a row without one. As a non-transient field, it is written along with the strings
	 * when the object is serialized.
	 */
	private ImageIcon icon = null;

	/* column names */
	public static final String SLR_ID  				= LocalStrings.getString("SLR_ID");
	public static final String NAME 				= LocalStrings.getString("NAME");
	public static final String CLIENT_ID 			= LocalStrings.getString("CLIENT_ID");
	public static final String PIPE_DIR 			= LocalStrings.getString("PIPE_DIR");
	public static final String PIPE_NAME 			= LocalStrings.getString("PIPE_NAME");
	public static final String COPY_DB_CMD 			= LocalStrings.getString("COPY_DB_CMD");
	public static final String COPY_LOG_CMD 		= LocalStrings.getString("COPY_LOG_CMD");
	public static final String COPY_OFFLINE_LOG_CMD = LocalStrings.getString("COPY_OFFLINE_LOG_CMD");
	public static final String COPY_ONLINE_LOG_CMD 	= LocalStrings.getString("COPY_ONLINE_LOG_CMD");
	public static final String LOG_FILE 			= LocalStrings.getString("LOG_FILE");
	public static final String STATE 				= LocalStrings.getString("STATE");
	public static final String MSG 					= LocalStrings.getString("MSG");

	/* fields */
	private String slrId = "";
	private String name = "";
	private String clientId = "";
	private String pipeDir = "";
	private String pipeName = "";
	/**
	 * The four command fields are stored and printed verbatim; nothing here splits, checks or runs
	 * them.
	 */
	private String copyDbCmd = "";
	private String copyLogCmd = "";
	private String copyOfflineLogCmd = "";
	private String copyOnlineLogCmd = "";
	private String logFile = "";
	private String state = "";
	private String msg = "";
	/**
	 * Kept apart from slrId; setSlrId does not update it, so it keeps whatever value was last set
	 * directly.
	 */
	private String originalSlrId = "";

public String getClientId() {
	return clientId;
}
public void setClientId(String clientId) {
	this.clientId = clientId;
}
public String getCopyDbCmd() {
	return copyDbCmd;
}
public void setCopyDbCmd(String copyDbCmd) {
	this.copyDbCmd = copyDbCmd;
}
public String getCopyLogCmd() {
	return copyLogCmd;
}
public void setCopyLogCmd(String copyLogCmd) {
	this.copyLogCmd = copyLogCmd;
}
public String getCopyOfflineLogCmd() {
	return copyOfflineLogCmd;
}
public void setCopyOfflineLogCmd(String copyOfflineLogCmd) {
	this.copyOfflineLogCmd = copyOfflineLogCmd;
}
public String getCopyOnlineLogCmd() {
	return copyOnlineLogCmd;
}
public void setCopyOnlineLogCmd(String copyOnlineLogCmd) {
	this.copyOnlineLogCmd = copyOnlineLogCmd;
}
/**
 * Returns the stored reference itself, so changes made to the returned icon show in this row too.
 */
public ImageIcon getIcon() {
	return icon;
}
public void setIcon(ImageIcon icon) {
	this.icon = icon;
}
public String getLogFile() {
	return logFile;
}
public void setLogFile(String logFile) {
	this.logFile = logFile;
}
public String getMsg() {
	return msg;
}
public void setMsg(String msg) {
	this.msg = msg;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getOriginalSlrId() {
	return originalSlrId;
}
public void setOriginalSlrId(String originalSlrId) {
	this.originalSlrId = originalSlrId;
}
public String getPipeDir() {
	return pipeDir;
}
public void setPipeDir(String pipeDir) {
	this.pipeDir = pipeDir;
}
public String getPipeName() {
	return pipeName;
}
public void setPipeName(String pipeName) {
	this.pipeName = pipeName;
}
public String getSlrId() {
	return slrId;
}
public void setSlrId(String slrId) {
	this.slrId = slrId;
}
public String getState() {
	return state;
}
public void setState(String state) {
	this.state = state;
}
	/**
	 * Prints every string field as label=value in declaration order inside "SlrService(" and ")",
	 * then the original id and the three marks; the icon is left out. For example, with name copy1
	 * and nothing else set, the NAME pair reads "=copy1" after its label, and every other string
	 * pair ends in "=" with nothing after it.
	 */
	public String toString() {
		char equal = '=';
		char comma = ',';
		StringBuffer result = new StringBuffer();
		result.append("SlrService(");
		result.append(SLR_ID);
		result.append(equal);
		result.append(getSlrId());
		result.append(comma);
		result.append(NAME);
		result.append(equal);
		result.append(getName());
		result.append(comma);
		result.append(CLIENT_ID);
		result.append(equal);
		result.append(getClientId());
		result.append(comma);
		result.append(PIPE_DIR);
		result.append(equal);
		result.append(getPipeDir());
		result.append(comma);
		result.append(PIPE_NAME);
		result.append(equal);
		result.append(getPipeName());
		result.append(comma);
		result.append(COPY_DB_CMD);
		result.append(equal);
		result.append(getCopyDbCmd());
		result.append(comma);
		result.append(COPY_LOG_CMD);
		result.append(equal);
		result.append(getCopyLogCmd());
		result.append(comma);
		result.append(COPY_OFFLINE_LOG_CMD);
		result.append(equal);
		result.append(getCopyOfflineLogCmd());
		result.append(comma);
		result.append(COPY_ONLINE_LOG_CMD);
		result.append(equal);
		result.append(getCopyOnlineLogCmd());
		result.append(comma);
		result.append(LOG_FILE);
		result.append(equal);
		result.append(getLogFile());
		result.append(comma);
		result.append(STATE);
		result.append(equal);
		result.append(getState());
		result.append(comma);
		result.append(MSG);
		result.append(equal);
		result.append(getMsg());
		result.append(comma);
		// ORIGINAL and SLR_ID run together with no separator, giving a key that differs from the
		// plain SLR_ID pair at the start.
		result.append(ORIGINAL);
		result.append(SLR_ID);
		result.append(equal);
		result.append(getOriginalSlrId());
		result.append(comma);
		result.append(INSERT);
		result.append(equal);
		result.append(isInsert());
		result.append(comma);
		result.append(UPDATE);
		result.append(equal);
		result.append(isUpdate());
		result.append(comma);
		result.append(DELETE);
		result.append(equal);
		result.append(isDelete());
		// The closing parenthesis follows the DELETE mark directly, with no trailing comma.
		result.append(")");
		return result.toString();
	}
}
