/*
 * Holds one log entry as string fields (slrId, dbId, logNumber, a beginPage/endPage range,
 * logDate, state and msg), plus the inherited insert, update and delete marks. Labels are resolved
 * once through LocalStrings at class load and name both the columns and the toString keys. Fields
 * are unchecked strings that start empty. The three original fields are stored apart from slrId,
 * dbId and logNumber, so both the current and the earlier key values can be read after an edit.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class SlrLog extends Markable implements Serializable {
	/**
	 * Stream identifier checked on deserialization; a mismatch makes stored SlrLog objects fail to
	 * load.
	 */
	private static final long serialVersionUID = -4726725532021199237L;
	private ImageIcon icon = null;

	/* column names */
	public static final String SLR_ID  			= LocalStrings.getString("SLR_ID");
	public static final String DB_ID 			= LocalStrings.getString("DB_ID");
	public static final String LOG_NUMBER 		= LocalStrings.getString("LOG_NUMBER");
	public static final String BEGIN_PAGE 		= LocalStrings.getString("BEGIN_PAGE");
	public static final String END_PAGE 		= LocalStrings.getString("END_PAGE");
	public static final String LOG_DATE 		= LocalStrings.getString("LOG_DATE");
	public static final String STATE 			= LocalStrings.getString("STATE");
	public static final String MSG 				= LocalStrings.getString("MSG");

	/* fields */
	private String slrId = "";
	private String dbId = "";
	private String logNumber = "";
	/**
	 * Page bounds are plain strings: nothing here checks that they are numbers or that beginPage
	 * does not exceed endPage.
	 */
	private String beginPage = "";
	private String endPage = "";
	private String logDate = "";
	private String state = "";
	private String msg = "";
	/**
	 * These three mirror slrId, dbId and logNumber, but no setter of the current fields touches
	 * them, so they must be set on their own.
	 */
	private String originalSlrId = "";
	private String originalDbId = "";
	private String originalLogNumber = "";

public String getBeginPage() {
	return beginPage;
}
public void setBeginPage(String beginPage) {
	this.beginPage = beginPage;
}
public String getDbId() {
	return dbId;
}
public void setDbId(String dbId) {
	this.dbId = dbId;
}
public String getEndPage() {
	return endPage;
}
public void setEndPage(String endPage) {
	this.endPage = endPage;
}
public String getLogDate() {
	return logDate;
}
public void setLogDate(String logDate) {
	this.logDate = logDate;
}
public String getLogNumber() {
	return logNumber;
}
public void setLogNumber(String logNumber) {
	this.logNumber = logNumber;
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
public String getOriginalLogNumber() {
	return originalLogNumber;
}
public void setOriginalLogNumber(String originalLogNumber) {
	this.originalLogNumber = originalLogNumber;
}
public String getOriginalSlrId() {
	return originalSlrId;
}
public void setOriginalSlrId(String originalSlrId) {
	this.originalSlrId = originalSlrId;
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
	 * Uses the same layout as the other row types: label=value pairs inside "SlrLog(" and ")",
	 * then ORIGINAL-prefixed copies of the three key labels, then the marks. For a row with only
	 * logNumber 12 set, it yields "SlrLog(", the SLR_ID label, "=,", the DB_ID label, "=,", the
	 * LOG_NUMBER label and "=12", and so on.
	 */
	public String toString() {
		char equal = '=';
		char comma = ',';
		StringBuffer result = new StringBuffer();
		result.append("SlrLog(");
		result.append(SLR_ID);
		result.append(equal);
		result.append(getSlrId());
		result.append(comma);
		result.append(DB_ID);
		result.append(equal);
		result.append(getDbId());
		result.append(comma);
		result.append(LOG_NUMBER);
		result.append(equal);
		result.append(getLogNumber());
		result.append(comma);
		result.append(BEGIN_PAGE);
		result.append(equal);
		result.append(getBeginPage());
		result.append(comma);
		result.append(END_PAGE);
		result.append(equal);
		result.append(getEndPage());
		result.append(comma);
		result.append(LOG_DATE);
		result.append(equal);
		result.append(getLogDate());
		result.append(comma);
		result.append(STATE);
		result.append(equal);
		result.append(getState());
		result.append(comma);
		result.append(MSG);
		result.append(equal);
		result.append(getMsg());
		result.append(comma);
		// ORIGINAL is joined to each key label with no separator, so the three original pairs
		// carry keys distinct from the current ones.
		result.append(ORIGINAL);
		result.append(SLR_ID);
		result.append(equal);
		result.append(getOriginalSlrId());
		result.append(comma);
		result.append(ORIGINAL);
		result.append(DB_ID);
		result.append(equal);
		result.append(getOriginalDbId());
		result.append(comma);
		result.append(ORIGINAL);
		result.append(LOG_NUMBER);
		result.append(equal);
		result.append(getOriginalLogNumber());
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
		// No comma comes before the closing parenthesis.
		result.append(")");
		return result.toString();
	}
}
