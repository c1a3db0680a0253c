/*
 * Describes the twenty columns of the media status table as three parallel vectors: display titles
 * looked up through LocalStrings, the MediaResult field each column reads, and a visibility flag
 * per column. Each vector is built on first request, and the same instance is returned afterwards,
 * so a caller's edits to it persist. Position i in every vector refers to the same column, in the
 * index order given by MediaByStatusConstants. toString walks the field names and visibility flags
 * side by side to produce a compact summary.
 */
package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.MediaResult;

import java.util.Vector;

public class MediaByStatusColumns implements StatusColumnsInterface {
	private static final long serialVersionUID = 5058267294249126057L;
	
	private Vector<String> columnNames = null;
	private Vector<String> fieldNames = null;
	private Vector<Boolean> visibility = null;

	public MediaByStatusColumns() {
	};

	/**
	 * Titles are resolved once on the first call and cached, so later calls return the same list
	 * without new lookups.
	 */
	public Vector<String> getColumnNames() {
		if (columnNames == null) {
			columnNames = new Vector<String>();
			// The order here must match MediaByStatusConstants, from labelCol at 0 through idCol
			// at 19.
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Label"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_StateArtId"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_State"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Action"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Start_time"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Stop_time"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Client"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Drive_num"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Datum"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Message"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Server"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Throughput"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Pool"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Blocks"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Run"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Priority"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Session_id"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Device"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Device_name"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Id"));
		}
		return columnNames;
	}

	public Vector<String> getFieldNames() {

		if (fieldNames == null) {
			fieldNames = new Vector<String>();
			fieldNames.addElement(MediaResult.LABEL);
			// STATE is added twice because the state icon column (index 1) and the state text
			// column (index 2) both read the state field. Dropping one entry would shift every
			// later field out of line with its title.
			fieldNames.addElement(MediaResult.STATE);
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
		}
		return fieldNames;
	}

	public Vector<Boolean> getVisibility() {
		if (visibility == null) {
			visibility = new Vector<Boolean>();
			// The flags are sized from the column titles, so by default all twenty columns start
			// visible.
			for (int i = 0; i < getColumnNames().size(); i++) {
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}

	/**
	 * Replaces the flags wholesale. toString casts each element to Boolean and reads one flag per
	 * field name, so the vector needs at least twenty Boolean entries or toString throws.
	 */
	public void setVisibility(Vector visibility) {
		this.visibility = visibility;
	}

	public String toString() {
		final String squaredBracketOpen = "[";
		final String squaredBracketClose = "]";
		final char assign = '=';
		final char delimiter = ',';
		StringBuffer sb = new StringBuffer();

		sb.append("TaskByStatusColumns(");
		// concatenate fields with names and state info of visibility
		for (int i = 0; i < getFieldNames().size(); i++) {
			sb.append((String) getFieldNames().elementAt(i));
			sb.append(assign);
			sb.append(squaredBracketOpen);
			Boolean b = (Boolean) getVisibility().elementAt(i);
			if (b.booleanValue()) {
				sb.append("1");
			} else {
				sb.append("0");
			}
			sb.append(squaredBracketClose);
			sb.append(delimiter);
		}
		// The field list always has twenty entries, so a trailing comma is always present to
		// remove.
		sb.deleteCharAt(sb.length() - 1); // delete last delimiter
		sb.append(")");
		return sb.toString();
	}
}
