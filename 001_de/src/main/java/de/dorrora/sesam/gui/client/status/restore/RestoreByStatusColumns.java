/*
 * Describes the 21 columns of the restore status table as three parallel vectors: localized header
 * labels, RestoreResult property keys and per-column visibility flags. Each vector is built on the
 * first call to its getter and then cached. Position i in one vector matches position i in the
 * others and the index constants in RestoreByStatusConstants. Visibility defaults to all-visible,
 * sized from the header list, and setVisibility can replace it wholesale. toString walks the
 * property keys alongside the flags to print a compact visibility summary.
 */
package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.RestoreResult;

import java.util.Vector;

/**
 * Connects an index position within a fixed ordered element list with the readable string value.
 */
public class RestoreByStatusColumns implements StatusColumnsInterface {

	/**
	 * Localized names of all available columns.
	 */
	private Vector<String> columnNames = null;
	private Vector<String> fieldNames = null;
	/**
	 * Visibility flag for the available columns.
	 */
	private Vector<Boolean> visibility = null;

	private static final long serialVersionUID = 5058267294249126057L;

	/**
	 * Builds the header labels once from LocalStrings. This order is the table's column order, so
	 * inserting or moving an entry shifts every index that RestoreTreeTableRow and the field list
	 * rely on.
	 */
	public Vector<String> getColumnNames() {
		if (this.columnNames == null) {
			this.columnNames = new Vector<>();
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_R_task"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_State"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Start_time"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Stop_time"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Data_size"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Generation_restore"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Client"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Sesam_date"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Message"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Task"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Server"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Count"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Drive"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Saveset"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_P_task"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Id"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_User_comment"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Restore_type"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Gen_mode"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Tree_type"));
			this.columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Restore_size"));
		}
		return this.columnNames;
	}

	/**
	 * @return
	 *         the list with all properties
	 */
	public Vector<String> getFieldNames() {
		// Built in the same order as the headers. The Generation_restore header at index 5 pairs
		// with the RestoreResult.MODE key.
		if (this.fieldNames == null) {
			this.fieldNames = new Vector<>();
			this.fieldNames.addElement(RestoreResult.R_TASK);
			this.fieldNames.addElement(RestoreResult.STATE);
			this.fieldNames.addElement(RestoreResult.START_TIME);
			this.fieldNames.addElement(RestoreResult.STOP_TIME);
			this.fieldNames.addElement(RestoreResult.SIZE);
			this.fieldNames.addElement(RestoreResult.MODE);
			this.fieldNames.addElement(RestoreResult.CLIENT);
			this.fieldNames.addElement(RestoreResult.SESAM_DATE);
			this.fieldNames.addElement(RestoreResult.MSG);
			this.fieldNames.addElement(RestoreResult.TASK);
			this.fieldNames.addElement(RestoreResult.SERVER);
			this.fieldNames.addElement(RestoreResult.CNT);
			this.fieldNames.addElement(RestoreResult.DRIVE_NUM);
			this.fieldNames.addElement(RestoreResult.SAVESET);
			this.fieldNames.addElement(RestoreResult.PARENT_TASK);
			this.fieldNames.addElement(RestoreResult.RESTORE_ID);
			this.fieldNames.addElement(RestoreResult.USER_COMMENT);
			this.fieldNames.addElement(RestoreResult.RESTORE_TYPE);
			this.fieldNames.addElement(RestoreResult.GENMODE);
			this.fieldNames.addElement(RestoreResult.TREE_TYPE);
			this.fieldNames.addElement(RestoreResult.RESTORE_SIZE);
		}

		return this.fieldNames;
	}

	public Vector<Boolean> getVisibility() {
		if (this.visibility == null) {
			this.visibility = new Vector<>();
			// Adds one true flag per header, so with 21 headers the default vector holds 21 trues.
			for (int i = 0; i < getColumnNames().size(); i++) {
				this.visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}

	@Override
	public void setVisibility(@SuppressWarnings("rawtypes") Vector visibility) {
		// Stores the caller's raw vector as it is, with no check on length or element type.
		// toString later reads it as Booleans by field index, so it needs at least one Boolean per
		// field.
		this.visibility = visibility;

	}

	@Override
	public String toString() {

		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		String squaredBracketOpen = "[";
		String squaredBracketClose = "]";
		sb.append("TaskByStatusColumns(");
		// Each field appends key=[1] or key=[0] plus a comma. For example, a visible field then a
		// hidden field give k1=[1],k2=[0], and the trailing comma is removed after the loop.
		for (int i = 0; i < getFieldNames().size(); i++) {
			sb.append(getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean b = getVisibility().elementAt(i);
			// Unboxes the flag, so a null element throws NullPointerException.
			if (b) {
				sb.append("1");
			} else {
				sb.append("0");
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// Drops the comma after the last field. This relies on the field list never being empty,
		// which holds because it always has 21 entries.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		return sb.toString();

	}

}
