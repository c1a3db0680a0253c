package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.info.MediaCheck;

import java.util.Vector;

/**
 * Column indexes and matching lists of column titles and data field names for media check tables.
 * The indexes and both lists are static, so they are shared by all instances; only the visibility
 * list belongs to one instance.
 */
public class MediaCheckColumns {
	private static int labelCol = 1;
	private static int runCol = 2;
	private static int stateCol = 3;
	private static int startTimeCol = 4;
	private static int stopTimeCol = 5;
	private static int driveCol = 6;
	private static int deviceCol = 7;
	private static int deviceNameCol = 8;
	private static int messageCol = 9;

	private static Vector columnNames = null;
	private static Vector fieldNames = null;
	private Vector visibility = null;

	
	/**
	 * @return the labelCol
	 */
	public static int getLabelCol() {
		return labelCol;
	}

	/**
	 * @return the runCol
	 */
	public static int getRunCol() {
		return runCol;
	}

	/**
	 * @return the stateCol
	 */
	public static int getStateCol() {
		return stateCol;
	}

	/**
	 * @return the startTimeCol
	 */
	public static int getStartTimeCol() {
		return startTimeCol;
	}

	/**
	 * @return the stopTimeCol
	 */
	public static int getStopTimeCol() {
		return stopTimeCol;
	}

	/**
	 * @return the driveCol
	 */
	public static int getDriveCol() {
		return driveCol;
	}

	/**
	 * @return the deviceCol
	 */
	public static int getDeviceCol() {
		return deviceCol;
	}

	/**
	 * @return the deviceNameCol
	 */
	public static int getDeviceNameCol() {
		return deviceNameCol;
	}

	/**
	 * @return the messageCol
	 */
	public static int getMessageCol() {
		return messageCol;
	}

	/**
	 * @param includeLabelColumn
	 * @return the columnNames
	 */
	public static Vector getColumnNames(boolean includeLabelColumn) {
		// The list is built only once. Later calls return the cached list whatever
		// includeLabelColumn is, so the flag only counts on the first call.
		if (columnNames == null) {
			columnNames = new Vector();
			if (includeLabelColumn) {
				columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Label"));
			}
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Run"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_State"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Start_time"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Stop_time"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Drive"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Device"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Device_name"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Message"));
		}
		return columnNames;
	}

	/**
	 * @param includeLabelColumn
	 * @return the fieldNames
	 */
	public static Vector getFieldNames(boolean includeLabelColumn) {
		// Cached like the column names, so includeLabelColumn only counts on the first call. Keep
		// the entries in the same order as the titles in getColumnNames so that each index refers
		// to the same column in both lists.
		if (fieldNames == null) {
			fieldNames = new Vector();
			if (includeLabelColumn) {
				fieldNames.addElement(MediaCheck.LABEL);
			}
			fieldNames.addElement("run");
			fieldNames.addElement("stat");
			fieldNames.addElement("start");
			fieldNames.addElement("stop");
			fieldNames.addElement("drnum");
			fieldNames.addElement("dev");
			fieldNames.addElement("devnam");
			fieldNames.addElement("msg");
		}
		return fieldNames;
	}

	/**
	 * @return the visibility
	 */
	public Vector getVisibility() {
		// The column names must already be built. The list gets one visible entry per column name.
		if (visibility == null) {
			visibility = new Vector();
			for (int i=0; i<columnNames.size(); i++) {
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}

	/**
	 * @return the columnNames
	 */
	public static Vector getColumnNames() {
		return columnNames;
	}

	/**
	 * @param columnNames the columnNames to set
	 */
	public static void setColumnNames(Vector columnNames) {
		MediaCheckColumns.columnNames = columnNames;
	}

	/**
	 * @return the fieldNames
	 */
	public static Vector getFieldNames() {
		return fieldNames;
	}

	/**
	 * @param fieldNames the fieldNames to set
	 */
	public static void setFieldNames(Vector fieldNames) {
		MediaCheckColumns.fieldNames = fieldNames;
	}

	/**
	 * @param labelCol the labelCol to set
	 */
	public static void setLabelCol(int labelCol) {
		MediaCheckColumns.labelCol = labelCol;
	}

	/**
	 * @param runCol the runCol to set
	 */
	public static void setRunCol(int runCol) {
		MediaCheckColumns.runCol = runCol;
	}

	/**
	 * @param stateCol the stateCol to set
	 */
	public static void setStateCol(int stateCol) {
		MediaCheckColumns.stateCol = stateCol;
	}

	/**
	 * @param startTimeCol the startTimeCol to set
	 */
	public static void setStartTimeCol(int startTimeCol) {
		MediaCheckColumns.startTimeCol = startTimeCol;
	}

	/**
	 * @param stopTimeCol the stopTimeCol to set
	 */
	public static void setStopTimeCol(int stopTimeCol) {
		MediaCheckColumns.stopTimeCol = stopTimeCol;
	}

	/**
	 * @param driveCol the driveCol to set
	 */
	public static void setDriveCol(int driveCol) {
		MediaCheckColumns.driveCol = driveCol;
	}

	/**
	 * @param deviceCol the deviceCol to set
	 */
	public static void setDeviceCol(int deviceCol) {
		MediaCheckColumns.deviceCol = deviceCol;
	}

	/**
	 * @param deviceNameCol the deviceNameCol to set
	 */
	public static void setDeviceNameCol(int deviceNameCol) {
		MediaCheckColumns.deviceNameCol = deviceNameCol;
	}

	/**
	 * @param messageCol the messageCol to set
	 */
	public static void setMessageCol(int messageCol) {
		MediaCheckColumns.messageCol = messageCol;
	}

	/**
	 * @param visibility the visibility to set
	 */
	public void setVisibility(Vector visibility) {
		this.visibility = visibility;
	}

	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();

		String squaredBracketOpen = "[";
		String squaredBracketClose = "]";

		sb.append("MediaCheckColumns(");

		// Visibility entries are read by the field's index, so both lists must be in the same
		// order. Example output: "MediaCheckColumns(run=[1],stat=[1],...)".
		for (int i=0; i<getFieldNames(false).size(); i++) {
			sb.append(getFieldNames(false).elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean b = (Boolean)getVisibility().elementAt(i);
			if (b) {
				sb.append("1");
			} else {
				sb.append("0");
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}

		// Drops the trailing comma after the last field.
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		return sb.toString();
	}
}
