/*
 * Holds one replication service's settings as a bean for a GUI table row: ids, name, pipe
 * location, copy commands, log file, state and message, plus an icon. The public label constants
 * are read through LocalStrings once, when the class loads, and are used as keys in toString. The
 * insert, update and delete flags and the ORIGINAL, INSERT, UPDATE and DELETE labels are not
 * declared here and come in through Markable.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * SlrService bean for GUI table
 * 
 */
public class SlrService extends Markable implements Serializable {

	private static final long serialVersionUID = -4726725532021199237L;

	private ImageIcon icon = null;

	/**
	 * These labels are resolved once at class load, so toString output follows the locale that
	 * LocalStrings serves at that moment.
	 */
	public static final String SLR_ID = LocalStrings.getString("SLR_ID");
	public static final String NAME = LocalStrings.getString("NAME");
	public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
	public static final String PIPE_DIR = LocalStrings.getString("PIPE_DIR");
	public static final String PIPE_NAME = LocalStrings
			.getString("PIPE_NAME");
	public static final String COPY_DB_CMD = LocalStrings.getString("COPY_DB_CMD");
	public static final String COPY_LOG_CMD = LocalStrings.getString("COPY_LOG_CMD");
	public static final String COPY_OFFLINE_LOG_CMD = LocalStrings.getString("COPY_OFFLINE_LOG_CMD");
	public static final String COPY_ONLINE_LOG_CMD = LocalStrings.getString("COPY_ONLINE_LOG_CMD");
	public static final String LOG_FILE = LocalStrings.getString("LOG_FILE");
	public static final String STATE = LocalStrings.getString("STATE");
	public static final String MSG = LocalStrings.getString("MSG");

	/**
	 * Every text field starts as "" rather than null, so toString prints an empty value until a
	 * setter is called. A null passed to a setter is printed as "null".
	 */
	private String slrId = "";
	private String name = "";
	private String clientId = "";
	private String pipeDir = "";
	private String pipeName = "";
	private String copyDbCmd = "";
	private String copyLogCmd = "";
	private String copyOfflineLogCmd = "";
	private String copyOnlineLogCmd = "";
	private String logFile = "";
	private String state = "";
	private String msg = "";
	/**
	 * Stored separately from slrId; nothing in this class keeps the two in sync.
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

    @Override
	public String toString() {
		// Builds "SlrService(" followed by label=value pairs joined by commas, for example
		// "SlrService(<SLR_ID>=7,<NAME>=x,...,<DELETE>=false)". The icon is left out.
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("SlrService(");
		sb.append(SLR_ID);
		sb.append(is);
		sb.append(this.getSlrId());
		sb.append(comma);
		sb.append(NAME);
		sb.append(is);
		sb.append(this.getName());
		sb.append(comma);
		sb.append(CLIENT_ID);
		sb.append(is);
		sb.append(this.getClientId());
		sb.append(comma);
		sb.append(PIPE_DIR);
		sb.append(is);
		sb.append(this.getPipeDir());
		sb.append(comma);
		sb.append(PIPE_NAME);
		sb.append(is);
		sb.append(this.getPipeName());
		sb.append(comma);
		sb.append(COPY_DB_CMD);
		sb.append(is);
		sb.append(this.getCopyDbCmd());
		sb.append(comma);
		sb.append(COPY_LOG_CMD);
		sb.append(is);
		sb.append(this.getCopyLogCmd());
		sb.append(comma);
		sb.append(COPY_OFFLINE_LOG_CMD);
		sb.append(is);
		sb.append(this.getCopyOfflineLogCmd());
		sb.append(comma);
		sb.append(COPY_ONLINE_LOG_CMD);
		sb.append(is);
		sb.append(this.getCopyOnlineLogCmd());
		sb.append(comma);
		sb.append(LOG_FILE);
		sb.append(is);
		sb.append(this.getLogFile());
		sb.append(comma);
		sb.append(STATE);
		sb.append(is);
		sb.append(this.getState());
		sb.append(comma);
		sb.append(MSG);
		sb.append(is);
		sb.append(this.getMsg());
		sb.append(comma);
		// ORIGINAL and SLR_ID are appended with no separator, forming a single key for
		// originalSlrId.
		sb.append(ORIGINAL);
		sb.append(SLR_ID);
		sb.append(is);
		sb.append(this.getOriginalSlrId());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		// The three flags are printed as true or false.
		sb.append(this.isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(this.isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(this.isDelete());
		// No comma comes after the last pair, only the closing parenthesis.
		sb.append(")");
		return sb.toString();
	}
}
