/*
 * Holds one database entry as a set of string fields, plus the insert, update and delete marks it
 * inherits, so a table row can be edited and flagged as one object. The public labels are looked
 * up through LocalStrings and serve both as column names and as the keys printed by toString. Each
 * field is a plain get/set pair with no checks and starts as an empty string, so a fresh object
 * reports "" rather than null. toString walks the fields in column order, masks the password and
 * ends with the original id and the marks.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class SlrDb extends Markable implements Serializable {
	/**
	 * Fixed stream identifier checked when an instance is read back; changing it makes previously
	 * serialized SlrDb objects fail to load.
	 */
	private static final long serialVersionUID = -2835900245061506323L;
	private ImageIcon icon = null;

	/* column names */
	public static final String DB_ID 				= LocalStrings.getString("DB_ID");
	/**
	 * These labels, DB_ID included, are static final, so each LocalStrings lookup runs once when
	 * the class loads; a later change of language leaves the strings as they were.
	 */
	public static final String DB_NAME 				= LocalStrings.getString("DB_NAME");
	public static final String CLIENT_ID 			= LocalStrings.getString("CLIENT_ID");
	public static final String SLR_ID 				= LocalStrings.getString("SLR_ID");
	public static final String SECONDARY_FLG 		= LocalStrings.getString("SECONDARY_FLG");
	public static final String SHADOW_OF 			= LocalStrings.getString("SHADOW_OF");
	public static final String DB_USER 				= LocalStrings.getString("DB_USER");
	public static final String DB_PASS 				= LocalStrings.getString("DB_PASS");
	public static final String LOG_DIR 				= LocalStrings.getString("LOG_DIR");
	public static final String LOG_SPACE 			= LocalStrings.getString("LOG_SPACE");
	public static final String LOG_MEDIUM 			= LocalStrings.getString("LOG_MEDIUM");
	public static final String LOG_DELAY 			= LocalStrings.getString("LOG_DELAY");
	public static final String COPY_MEDIUM 			= LocalStrings.getString("COPY_MEDIUM");
	public static final String RECOVERED_LOG 		= LocalStrings.getString("RECOVERED_LOG");
	public static final String RECOVERED_TIME 		= LocalStrings.getString("RECOVERED_TIME");
	public static final String DB_STATE 			= LocalStrings.getString("DB_STATE");
	public static final String LR_STATE 			= LocalStrings.getString("LR_STATE");
	public static final String MSG 					= LocalStrings.getString("MSG");


	/* fields */
	private String dbId = "";
	/**
	 * Every field starts as an empty string, so getters return "" until a setter stores something
	 * else; setters accept null, after which toString prints the text null for that field.
	 */
	private String dbName = "";
	private String clientId = "";
	private String slrId = "";
	private String secondaryFlg = "";
	private String shadowOf = "";
	private String dbUser = "";
	/**
	 * Held exactly as given and returned unmasked by getDbPass; only toString hides it.
	 */
	private String dbPass = "";
	private String logDir = "";
	private String logSpace = "";
	private String logMedium = "";
	private String logDelay = "";
	private String copyMedium = "";
	private String recoveredLog = "";
	private String recoveredTime = "";
	private String dbState = "";
	private String lrState = "";
	private String msg = "";
	/**
	 * Kept apart from dbId: setDbId leaves it untouched, so after an edit both the current and the
	 * original id can be read, and toString prints both.
	 */
	private String originalDbId = "";

public String getClientId() {
	return clientId;
}
public void setClientId(String clientId) {
	this.clientId = clientId;
}
public String getCopyMedium() {
	return copyMedium;
}
public void setCopyMedium(String copyMedium) {
	this.copyMedium = copyMedium;
}
public String getDbId() {
	return dbId;
}
public void setDbId(String dbId) {
	this.dbId = dbId;
}
public String getDbName() {
	return dbName;
}
public void setDbName(String dbName) {
	this.dbName = dbName;
}
/**
 * Returns the stored password as set, unlike toString, which replaces it with asterisks.
 */
public String getDbPass() {
	return dbPass;
}
public void setDbPass(String dbPass) {
	this.dbPass = dbPass;
}
public String getDbState() {
	return dbState;
}
public void setDbState(String dbState) {
	this.dbState = dbState;
}
public String getDbUser() {
	return dbUser;
}
public void setDbUser(String dbUser) {
	this.dbUser = dbUser;
}
public String getLogDelay() {
	return logDelay;
}
public void setLogDelay(String logDelay) {
	this.logDelay = logDelay;
}
public String getLogDir() {
	return logDir;
}
public void setLogDir(String logDir) {
	this.logDir = logDir;
}
public String getLogMedium() {
	return logMedium;
}
public void setLogMedium(String logMedium) {
	this.logMedium = logMedium;
}
public String getLogSpace() {
	return logSpace;
}
public void setLogSpace(String logSpace) {
	this.logSpace = logSpace;
}
public String getLrState() {
	return lrState;
}
public void setLrState(String lrState) {
	this.lrState = lrState;
}
public String getMsg() {
	return msg;
}
public void setMsg(String msg) {
	this.msg = msg;
}
public String getOriginalDbId() {
	return originalDbId;
}
public void setOriginalDbId(String originalDbId) {
	this.originalDbId = originalDbId;
}
public String getRecoveredLog() {
	return recoveredLog;
}
public void setRecoveredLog(String recoveredLog) {
	this.recoveredLog = recoveredLog;
}
public String getRecoveredTime() {
	return recoveredTime;
}
public void setRecoveredTime(String recoveredTime) {
	this.recoveredTime = recoveredTime;
}
public String getSecondaryFlg() {
	return secondaryFlg;
}
public void setSecondaryFlg(String secondaryFlg) {
	this.secondaryFlg = secondaryFlg;
}
public String getShadowOf() {
	return shadowOf;
}
public void setShadowOf(String shadowOf) {
	this.shadowOf = shadowOf;
}
public String getSlrId() {
	return slrId;
}
public void setSlrId(String slrId) {
	this.slrId = slrId;
}
	/**
	 * Builds comma-separated label=value pairs inside "SlrDb(" and ")" in column order, then the
	 * original id and the three inherited marks. For example, with dbId 7 and dbName PROD the text
	 * starts with "SlrDb(", then the DB_ID label, "=7", a comma, the DB_NAME label and "=PROD".
	 */
	public String toString() {
		char equal = '=';
		char comma = ',';
		StringBuffer result = new StringBuffer();
		result.append("SlrDb(");
		result.append(DB_ID);
		result.append(equal);
		result.append(getDbId());
		result.append(comma);
		result.append(DB_NAME);
		result.append(equal);
		result.append(getDbName());
		result.append(comma);
		result.append(CLIENT_ID);
		result.append(equal);
		result.append(getClientId());
		result.append(comma);
		result.append(SLR_ID);
		result.append(equal);
		result.append(getSlrId());
		result.append(comma);
		result.append(SECONDARY_FLG);
		result.append(equal);
		result.append(getSecondaryFlg());
		result.append(comma);
		result.append(SHADOW_OF);
		result.append(equal);
		result.append(getShadowOf());
		result.append(comma);
		result.append(DB_USER);
		result.append(equal);
		result.append(getDbUser());
		result.append(comma);
		result.append(DB_PASS);
		result.append(equal);
		// Four asterisks stand in for the password whatever its length, even when it is empty, so
		// this text never carries dbPass.
		result.append("****");
		result.append(comma);
		result.append(LOG_DIR);
		result.append(equal);
		result.append(getLogDir());
		result.append(comma);
		result.append(LOG_SPACE);
		result.append(equal);
		result.append(getLogSpace());
		result.append(comma);
		result.append(LOG_MEDIUM);
		result.append(equal);
		result.append(getLogMedium());
		result.append(comma);
		result.append(LOG_DELAY);
		result.append(equal);
		result.append(getLogDelay());
		result.append(comma);
		result.append(COPY_MEDIUM);
		result.append(equal);
		result.append(getCopyMedium());
		result.append(comma);
		result.append(RECOVERED_LOG);
		result.append(equal);
		result.append(getRecoveredLog());
		result.append(comma);
		result.append(RECOVERED_TIME);
		result.append(equal);
		result.append(getRecoveredTime());
		result.append(comma);
		result.append(DB_STATE);
		result.append(equal);
		result.append(getDbState());
		result.append(comma);
		result.append(LR_STATE);
		result.append(equal);
		result.append(getLrState());
		result.append(comma);
		result.append(MSG);
		result.append(equal);
		result.append(getMsg());
		result.append(comma);
		// The inherited ORIGINAL prefix and the DB_ID label are appended with no separator, so the
		// key reads as one word and cannot clash with the plain DB_ID pair printed first.
		result.append(ORIGINAL);
		result.append(DB_ID);
		result.append(equal);
		result.append(getOriginalDbId());
		result.append(comma);
		result.append(INSERT);
		result.append(equal);
		// The three marks are booleans and are appended as true or false.
		result.append(isInsert());
		result.append(comma);
		result.append(UPDATE);
		result.append(equal);
		result.append(isUpdate());
		result.append(comma);
		result.append(DELETE);
		result.append(equal);
		result.append(isDelete());
		// The closing parenthesis follows the last value directly, with no trailing comma.
		result.append(")");
		return result.toString();
	}
}
