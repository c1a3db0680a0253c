/*
 * Describes the columns of the migration status table as three parallel vectors: localized header
 * names, result field names and per-column visibility flags. Each vector is built on first access
 * and then reused, so index i means the same column in all three. The order matches the indexes in
 * MigrationByStatusConstants, and toString joins field names with their visibility flags into one
 * line.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.Result;

import java.util.Vector;

public class MigrationByStatusColumns implements StatusColumnsInterface {
	private static final long serialVersionUID = 5058267294249126057L;
	private java.util.Vector<String> columnNames = null;
	private java.util.Vector<String> fieldNames = null;
	private Vector<Boolean> visibility = null;

	/**
	 * @return Returns the columnNames.
	 */
	public Vector<String> getColumnNames() {
		// The twelve headers are added only once; later calls return the same Vector, so changes a
		// caller makes to it persist.
		if (columnNames == null) {
			columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Task"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Server"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_StateArtId"));

			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_State"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Sesam_date"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Start_time"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Stop_time"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Source_pool"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Target_pool"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Msg"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Parent_task"));
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Id"));
		}
		return columnNames;
	}

	/**
	 * @return Returns the fieldNames.
	 */
	public Vector<String> getFieldNames() {
		if (fieldNames == null) {
			fieldNames = new Vector<String>();
			fieldNames.addElement(RestoreResult.TASK);
			fieldNames.addElement(Result.SERVER);
			// STATE is added twice so that the state-art column and the state column both read the
			// same result field, which keeps field index 3 aligned with header index 3.
			fieldNames.addElement(RestoreResult.STATE);
			fieldNames.addElement(RestoreResult.STATE);
			fieldNames.addElement(RestoreResult.DATUM);
			fieldNames.addElement(RestoreResult.START_TIM);
			fieldNames.addElement(RestoreResult.STOP_TIM);
			fieldNames.addElement(RestoreResult.SOURCE_POOL);
			fieldNames.addElement(RestoreResult.TARGET_POOL);
			fieldNames.addElement(RestoreResult.MSG);
			fieldNames.addElement(RestoreResult.PARENT_TASK);
			fieldNames.addElement(RestoreResult.ID);
			
		}
		return fieldNames;
	}

	/**
	 * @return Returns the visibility.
	 */
	public Vector<Boolean> getVisibility() {
		// Defaults to one true per header, twelve visible columns in all; the size follows
		// getColumnNames, which has the same count as getFieldNames.
		if (this.visibility == null) {
			this.visibility = new Vector<Boolean>();
			for (int i = 0; i < getColumnNames().size(); i++) {
				this.visibility.addElement(new Boolean(true));
			}
		}
		return this.visibility;
	}

	/**
	 * Takes a raw Vector. toString casts each element to Boolean and reads one element per field
	 * name, so the vector must hold Booleans and have at least twelve entries, or toString throws.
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

		sb.append("MigrationByStatusColumns(");
		// Each entry is the field name, "=", then "[1]" for a visible column or "[0]" for a hidden
		// one, followed by a comma.
		for (int i = 0; i < getFieldNames().size(); i++) {
			sb.append(getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean b = (Boolean)getVisibility().elementAt(i);
			if (b.booleanValue()) {
				sb.append("1");
			} else {
				sb.append("0");
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// Removes the comma after the last entry; with twelve fields there is always one to
		// remove.
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		return sb.toString();
	}

}
