/*
 * Supplies the task status table's column headers, the Result field key that fills each column,
 * and a visibility flag for each column, as three parallel Vectors. Each Vector is built on its
 * first request and cached in a field. Position i in every Vector describes the same column, and
 * these positions match the indexes in TaskByStatusConstants. Visibility defaults to one true flag
 * per header. setVisibility replaces that Vector outright, and toString reads it by field-name
 * index, so a replacement must be at least as long as the field-name list.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.Result;

import java.util.Vector;

public class TaskByStatusColumns implements StatusColumnsInterface {

	private static final long serialVersionUID = 5058267294249126057L;

	public TaskByStatusColumns() {
		super();
	}

	/**
	 * Each of these fields stays null until its getter first runs. The getter then fills it, and
	 * later calls return the same instance.
	 */
	private Vector<String> columnNames = null;
	private Vector<String> fieldNames = null;
	private Vector<Boolean> visibility = null;

	/**
	 * The headers are localized through LocalStrings. Their order sets the column index used by
	 * TaskByStatusConstants and by the field list below.
	 */
	public Vector<String> getColumnNames() {
		if (columnNames == null) {
			columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_StateArtId"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Last_full"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Size"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Type"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Client"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Media_pool"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Message"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_SessionId"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Count"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Saveset"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_SavesetOriginal"));
		}
		return columnNames;
	}

	public Vector<String> getFieldNames() {
		if (fieldNames == null) {
			fieldNames = new Vector<String>();
			fieldNames.addElement(Result.TASK);
			// Positions 1 and 2 (state art and state) both read Result.STATE, so the field list
			// keeps the same length and order as the 17 headers.
			fieldNames.addElement(Result.STATE);
			fieldNames.addElement(Result.STATE);
			fieldNames.addElement(Result.LAST_FULL);
			fieldNames.addElement(Result.START_TIM);
			fieldNames.addElement(Result.STOP_TIM);
			fieldNames.addElement(Result.BLOCKS);
			fieldNames.addElement(Result.FDI_TYP);
			fieldNames.addElement(Result.CLIENT);
			fieldNames.addElement(Result.MEDIA_POOL);
			fieldNames.addElement(Result.DATUM);
			fieldNames.addElement(Result.MSG);
			fieldNames.addElement(Result.SESSION_ID);
			fieldNames.addElement(Result.SERVER);
			fieldNames.addElement(Result.CNT);
			fieldNames.addElement(Result.SAVESET);
			fieldNames.addElement(Result.SAVESET_ORIGINAL);
		}
		return fieldNames;
	}

	/**
	 * The default list is sized from getColumnNames, so it holds 17 true flags and calling it also
	 * builds the header list.
	 */
	public Vector<Boolean> getVisibility() {
		if (visibility == null) {
			visibility = new Vector<Boolean>();
			for (int i = 0; i < getColumnNames().size(); i++) {
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}

	public void setVisibility(Vector visibility) {
		this.visibility = visibility;
	}

	/**
	 * Output lists each field key with 1 for visible or 0 for hidden. For example, two fields A
	 * and B with flags true and false give "TaskByStatusColumns(A=[1],B=[0])".
	 */
	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();
		String squaredBracketOpen = "[";
		String squaredBracketClose = "]";
		sb.append("TaskByStatusColumns(");
		for (int i = 0; i < getFieldNames().size(); i++) {
			sb.append(getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean b = getVisibility().elementAt(i);
			if (b.booleanValue()) {
				sb.append("1");
			} else {
				sb.append("0");
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// Every entry appends a trailing comma, so the last one is removed here. The field list
		// always has 17 entries, so a comma is always present to remove.
		sb.deleteCharAt(sb.length() - 1); // delete last comma
		sb.append(")");
		return sb.toString();
	}
}
