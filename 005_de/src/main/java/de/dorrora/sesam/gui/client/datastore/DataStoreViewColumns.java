/*
 * Describes the layout of a data store table view: fixed column index constants, shared lazily
 * built lists of localized header titles and of field keys, and a per-instance list of visibility
 * flags. The three lists are parallel, so position i in each refers to the column whose constant
 * equals i. getVisibility sizes its default list from getColumnNames. toString walks getFieldNames
 * and reads getVisibility at the same index, so all three lists must keep the same order and the
 * visibility list must be at least as long as the field list. The static lists are built on first
 * use and then shared by every instance.
 */
package de.dorrora.sesam.gui.client.datastore;

import java.util.Vector;

public class DataStoreViewColumns {
	/**
	 * These constants are positions in the lists built below; they run from 0 to 16 without gaps,
	 * giving 17 columns, and each list entry must sit at the index its constant names.
	 */
	public final static int NAME_COL = 0;
	public final static int TOTAL_COL = 1;
	public final static int CAPACITY_COL = 2;
	public final static int HIGH_WATER_MARK_COL = 3;
	public final static int LOW_WATER_MARK_COL = 4;
	public final static int FILLED_COL=5;
	public final static int USED_COL = 6;
	public final static int FREE_COL = 7;
	public final static int STATUS_COL =8;
	public final static int ACCESS_MODE_COL = 9;
	public final static int LAST_ACTION_COL = 10;
	public final static int TIMESTAMP_COL = 11;
	public final static int COMMENT_COL = 12;
	public final static int MSG_COL = 13;
	public final static int SERVER_COL = 14;
	public final static int MEDIAPOOLS_COL =15;
	public final static int DEVICES_COL = 16;

	
	
	/**
	 * Static, so all instances share one header list and one field list; each is filled on the
	 * first getter call and then returned as is.
	 */
	private static Vector<String> columnNames = null;
	private static Vector<String> fieldNames = null;
	/**
	 * Per-instance flags, null until getVisibility builds the default or setVisibility supplies
	 * one.
	 */
	private Vector<Boolean> visibility = null;

	

	/**
	 * @return the columnNames
	 */
	public static Vector<String> getColumnNames() {
		// Built only once; the localized titles are fetched on this first call and kept for later
		// calls. The trailing index comments must match the column constants.
		if (columnNames == null) {
			columnNames = new Vector<String>();
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Name"));//0
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Total"));//1
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Capacity"));//2
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_High_water_mark"));//3
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Low_water_mark"));//4
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Filled"));//5
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Used"));//6
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Free"));//7
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Status"));//8
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Access_mode"));//9
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Last_action"));//10
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Timestamp"));//11
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Comment"));//12
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Msg"));//13
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Server"));//14
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Mediapools"));//15
			columnNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Devices"));//16

		}
		return columnNames;
	}

	/**
	 * @return the fieldNames
	 */
	public static Vector<String> getFieldNames() {
		// toString pairs the field name at position i with visibility flag i. The order here
		// follows the column index constants above.
		if (fieldNames == null) {
			fieldNames = new Vector<String>();
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.NAME);//0
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.TOTAL);//1
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.CAPACITY);//2
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.HIGH_WATER_MARK);//3
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.LOW_WATER_MARK);//4
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.FILLED);//5
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.USED);//6
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.FREE);//7
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.STATUS);//8
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.ACCESS_MODE);//9
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.LAST_ACTION);//10
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.TIMESTAMP);//11
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.COMMENT);//12
			fieldNames.addElement(de.dorrora.sesam.gui.common.info.DataStore.MSG);//13
			// Unlike the entries above, positions 14 to 16 hold the localized header titles, the
			// same strings that getColumnNames adds for these columns, rather than constants from
			// the info class.
			fieldNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Server"));//14
			fieldNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Mediapools"));//15
			fieldNames.addElement(de.dorrora.sesam.gui.client.LocalStrings.getString("ComponentDataStore.Column_Devices"));//16

		}
		return fieldNames;
	}

	/**
	 * @return the visibility
	 */
	public Vector<Boolean> getVisibility() {
		// The default shows every column: one true flag per header title, so 17 flags, each
		// matching the column at the same index.
		if (visibility == null) {
			visibility = new Vector <Boolean>();
			for (int i = 0; i < getColumnNames().size(); i++) {
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}

	/**
	 * @param visibility
	 *            the visibility to set
	 */
	public void setVisibility(Vector <Boolean> visibility) {
		// Stored as given with no length check. Passing null makes the next getVisibility call
		// build a fresh all-visible default.
		this.visibility = visibility;
	}
	public DataStoreViewColumns(){
		
	}
	/**
	 * @return the NAME_COL
	 */
	public static int getNameCol() {
		// These static getters return the index constants unchanged, so callers can use either
		// form.
		return NAME_COL;
	}
	/**
	 * @return the COMMENT_COL
	 */
	public static int getCommentCol() {
		return COMMENT_COL;
	}
	/**
	 * @return the MSG_COL
	 */
	public static int getMsgCol() {
		return MSG_COL;
	}
	/**
	 * @return the CAPACITY_COL
	 */
	public static int getCapacityCol() {
		return CAPACITY_COL;
	}
	/**
	 * @return the LOW_WATER_MARK_COL
	 */
	public static int getLowWaterMarkCol() {
		return LOW_WATER_MARK_COL;
	}
	/**
	 * @return the HIGH_WATER_MARK_COL
	 */
	public static int getHighWaterMarkCol() {
		return HIGH_WATER_MARK_COL;
	}
	
	/**
	 * @return the FILLED_COL
	 */
	public static int getFilledCol() {
		return FILLED_COL;
	}
	/**
	 * @return the LAST_ACTION_COL
	 */
	public static int getLastActionCol() {
		return LAST_ACTION_COL;
	}
	/**
	 * @return the TIMESTAMP_COL
	 */
	public static int getTimestampCol() {
		return TIMESTAMP_COL;
	}
	/**
	 * @return the ACCESS_MODE_COL
	 */
	public static int getAccessModeCol() {
		return ACCESS_MODE_COL;
	}
	/**
	 * @return the STATUS_COL
	 */
	public static int getStatusCol() {
		return STATUS_COL;
	}
	/**
	 * Like the getters above, these return the constants as they are. Mediapools and devices have
	 * no getter here.
	 */
	public static int getUsedCol() {
		return USED_COL;
	}
	public static int getTotalCol() {
		return TOTAL_COL;
	}
	public static int getFreeCol() {
		return FREE_COL;
	}
	public static int getServerCol() {
		return SERVER_COL;
	}
	

	@Override
	public String toString() {

		final char is = '=';
		final char comma = ',';

		StringBuffer sb = new StringBuffer();
		String squaredBracketOpen = "[";
		String squaredBracketClose = "]";

		// Output format example: with field keys a and b, a visible and b hidden, the result is
		// "DataStoreCols(a=[1],b=[0])".
		sb.append("DataStoreCols(");

		// Each pass appends "key=[flag]," where the flag is 1 for visible and 0 for hidden.
		for (int i = 0; i < getFieldNames().size(); i++) {
			sb.append(getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			// The flag is read at the same index as the field key. A visibility list shorter than
			// 17 entries makes elementAt throw. A null entry fails when it is unboxed in the test
			// below.
			Boolean visible = getVisibility().elementAt(i);
			if (visible) {
				sb.append("1");
			} else {
				sb.append("0");			
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// Drops the comma after the last entry. The field list always has 17 entries, so the last
		// character is always that comma.
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");

		return sb.toString();
	}
}
