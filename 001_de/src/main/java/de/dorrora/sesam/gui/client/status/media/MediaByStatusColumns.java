/*
 * Supplies the media status table's column setup as three parallel vectors, each built on first
 * request: localized column headers, the MediaResult field keys each column reads, and one
 * visibility flag per column. Position i in every vector describes the same column, and the 27
 * positions match the indices in MediaByStatusConstants. Adding, removing or reordering a column
 * therefore means changing both getters and the constants together. Visibility defaults to all
 * visible and can be replaced wholesale, and toString flattens field keys and visibility into one
 * string.
 */
package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.MediaResult;

import java.util.Vector;

public class MediaByStatusColumns implements StatusColumnsInterface {

	public MediaByStatusColumns() {
		super();
	}

	/**
	 * Each cache stays null until its getter first runs. After that the same Vector instance is
	 * returned to every caller, so changes a caller makes to it persist here.
	 */
	private Vector<String> columnNames = null;
	private Vector<String> fieldNames = null;
	private Vector<Boolean> visibility = null;

	/**
	 * Looks up each header through LocalStrings once, on the first call, and later calls return
	 * the cached texts. The order here must match getFieldNames entry for entry.
	 */
	public Vector<String> getColumnNames() {
		if (this.columnNames == null) {
			this.columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Label")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Action")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Client")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Drive_num")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Datum")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Message")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Throughput")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Pool")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Blocks")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Run")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Priority")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Session_id")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Device")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Device_name")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Id")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Check_flag")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Data_store")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Barcode")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Loader")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Slot_range")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Size")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Drive_type")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Media_type")); //$NON-NLS-1$
		}
		return this.columnNames;
	}

	/**
	 * Lists field keys in the same order as the headers, so header i labels the value stored under
	 * field key i of a MediaResult; for example, index 7 pairs the Datum header with SESAM_DATE.
	 */
	public Vector<String> getFieldNames() {
		if (this.fieldNames == null) {
			this.fieldNames = new Vector<String>();
			fieldNames.addElement(MediaResult.LABEL);
			fieldNames.addElement(MediaResult.STATE);
			fieldNames.addElement(MediaResult.ACTION);
			fieldNames.addElement(MediaResult.START_TIME);
			fieldNames.addElement(MediaResult.STOP_TIME);
			fieldNames.addElement(MediaResult.CLIENT);
			fieldNames.addElement(MediaResult.DRIVE_NUM);
			fieldNames.addElement(MediaResult.SESAM_DATE);
			fieldNames.addElement(MediaResult.MESSAGE);
			fieldNames.addElement(MediaResult.SERVER);
			fieldNames.addElement(MediaResult.THROUGHPUT);
			fieldNames.addElement(MediaResult.POOL);
			fieldNames.addElement(MediaResult.BLOCKS);
			fieldNames.addElement(MediaResult.RUN);
			fieldNames.addElement(MediaResult.PRIORITY);
			fieldNames.addElement(MediaResult.SESSION_ID);
			fieldNames.addElement(MediaResult.DEVICE);
			fieldNames.addElement(MediaResult.DEVICE_NAME);
			fieldNames.addElement(MediaResult.ID);
			fieldNames.addElement(MediaResult.CHECK_FLAG);
			fieldNames.addElement(MediaResult.DATA_STORE);
			fieldNames.addElement(MediaResult.BARCODE);
			fieldNames.addElement(MediaResult.LOADER);
			fieldNames.addElement(MediaResult.SLOT_RANGE);
			fieldNames.addElement(MediaResult.SIZE);
			fieldNames.addElement(MediaResult.DRIVE_TYPE);
			fieldNames.addElement(MediaResult.MEDIA_TYPE);
		}
		return this.fieldNames;
	}

	/**
	 * Creates one true flag per column header, so every column starts visible. Calling this also
	 * forces getColumnNames to build and localize the headers.
	 */
	public Vector<Boolean> getVisibility() {
		if (this.visibility == null) {
			this.visibility = new Vector<Boolean>();
			for (int i = 0; i < getColumnNames().size(); i++)
				visibility.addElement(new Boolean(true));
		}
		return this.visibility;
	}

	/**
	 * Replaces the flags wholesale without checking length or element type. toString later reads
	 * one Boolean per field key, so a replacement with fewer than 27 entries, a null element or a
	 * non-Boolean element makes toString throw.
	 */
	public void setVisibility(Vector visibility) {
		this.visibility = visibility;
	}

	/**
	 * Produces the fixed prefix followed by key=[1] or key=[0] for each column, comma separated.
	 * For example, with only the first column hidden the result starts TaskByStatusColumns(<label
	 * key>=[0],<state key>=[1],... and ends with ) in place of the last comma.
	 */
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		String squaredBracketOpen = "["; //$NON-NLS-1$
		String squaredBracketClose = "]"; //$NON-NLS-1$
		sb.append("TaskByStatusColumns("); //$NON-NLS-1$
		for (int i = 0; i < getFieldNames().size(); i++) {
			sb.append((String) getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean b = (Boolean) getVisibility().elementAt(i);
			if (b) {
				sb.append("1"); //$NON-NLS-1$
			} else {
				sb.append("0"); //$NON-NLS-1$
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// Drops the comma after the last pair; since there are always 27 field keys, the removed
		// character is always that comma.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

}
