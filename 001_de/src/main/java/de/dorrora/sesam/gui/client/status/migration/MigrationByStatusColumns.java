/*
 * Describes the fifteen columns of the migration status table as three parallel lists that are
 * built on first use: localized header texts, MigrationResult field keys and per-column visibility
 * flags. Position i in each list refers to the same column, and MigrationByStatusConstants gives
 * names to these positions. Visibility defaults to one true flag per header, and setVisibility can
 * replace the whole list. toString pairs each field key with its flag.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.MigrationResult;

import java.util.Vector;

/**
 * <p>Title:  MigrationByStatusColumns </p>
 * <p>Description: MigrationByStatusColumns </p>
 */
public class MigrationByStatusColumns implements StatusColumnsInterface {

	private static final long serialVersionUID = 5058267294249126057L;
	/**
	 * Cached after the first build, so each getter returns the same Vector and any change a caller
	 * makes to it shows up in later calls.
	 */
	private Vector<String> columnNames = null;
	private Vector<String> fieldNames = null;
	/**
	 * Null until getVisibility or setVisibility runs; a Vector stored by setVisibility is used as
	 * is, including its length.
	 */
	private Vector<Boolean> visibility = null;

	@Override
	public Vector<String> getColumnNames() {
		// Headers are added in column order; this order must match the field keys in getFieldNames
		// and the indexes in MigrationByStatusConstants.
		if (columnNames == null) {
			columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Migration_task")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Task")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_State")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Sesam_date")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Start_time")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Stop_time")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Source_pool")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Target_pool")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Msg")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Server")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Parent_task")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Id")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Source_drive_num")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings
					.getString("ByStatusColumns.Element_Target_drive_num")); //$NON-NLS-1$
			// The last header is a literal rather than a localized string; it must stay at index
			// 14 to line up with SUBTASK_FLAG and subTaskFlagCol.
			columnNames.addElement("subtaskflag"); //$NON-NLS-1$
		}

		return columnNames;
	}

	@Override
	public Vector<String> getFieldNames() {
		// Keys must follow the same order as the headers; adding or moving an entry in only one
		// list shifts every later column out of step with its header and with the constant
		// indexes.
		if (fieldNames == null) {
			fieldNames = new Vector<String>();
			fieldNames.addElement(MigrationResult.MIGRATION_TASK);
			fieldNames.addElement(MigrationResult.TASK);
			fieldNames.addElement(MigrationResult.STATE);
			fieldNames.addElement(MigrationResult.SESAM_DATE);
			fieldNames.addElement(MigrationResult.START_TIME);
			fieldNames.addElement(MigrationResult.STOP_TIME);
			fieldNames.addElement(MigrationResult.SOURCE_POOL);
			fieldNames.addElement(MigrationResult.TARGET_POOL);
			fieldNames.addElement(MigrationResult.MSG);
			fieldNames.addElement(MigrationResult.SERVER);
			fieldNames.addElement(MigrationResult.PARENT_TASK);
			fieldNames.addElement(MigrationResult.MIGRATION_ID);
			fieldNames.addElement(MigrationResult.SOURCE_DRIVE);
			fieldNames.addElement(MigrationResult.TARGET_DRIVE);
			fieldNames.addElement(MigrationResult.SUBTASK_FLAG);
		}

		return fieldNames;
	}

	@Override
	public Vector<Boolean> getVisibility() {
		if (visibility == null) {
			visibility = new Vector<Boolean>();
			// Sized from the header list, so by default there are 15 entries, all true.
			for (int i = 0; i < getColumnNames().size(); i++) {
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}

	@Override
	public void setVisibility(Vector v) {
		this.visibility = v;
	}

	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		String squaredBracketOpen = "["; //$NON-NLS-1$
		String squaredBracketClose = "]"; //$NON-NLS-1$
		sb.append("MigrationByStatusColumns("); //$NON-NLS-1$
		// Each field key is printed with the flag at the same index, as 1 or 0, so the visibility
		// Vector needs at least as many entries as the field list for elementAt to succeed.
		// Example with keys f0 visible and f1 hidden: MigrationByStatusColumns(f0=[1],f1=[0]).
		for (int i = 0; i < getFieldNames().size(); i++) {
			sb.append((String) getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean b = getVisibility().elementAt(i);
			if (b) {
				sb.append("1"); //$NON-NLS-1$
			} else {
				sb.append("0"); //$NON-NLS-1$
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// Drops the comma appended after the last entry.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")"); //$NON-NLS-1$

		String s = sb.toString();
		return s;

	}

}
