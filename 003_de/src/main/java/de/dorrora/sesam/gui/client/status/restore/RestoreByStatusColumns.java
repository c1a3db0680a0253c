/*
 * Describes the columns of the restore status table through StatusColumnsInterface. It keeps three
 * parallel vectors: localized headers, result field keys and per-column visibility flags. Each
 * vector is built on first access and cached, and visibility is sized from the header list.
 * toString combines the field keys and visibility flags by position into a compact settings
 * string.
 */
package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.RestoreResult;

import java.util.Vector;

public class RestoreByStatusColumns implements StatusColumnsInterface {

	private static final long serialVersionUID = 5058267294249126057L;

	private Vector<String> columnNames = null;
	private Vector<String> fieldNames  = null;
	private Vector<Boolean> visibility = null;
	
	@Override
	public Vector<String> getColumnNames() {
		if (columnNames == null) {
			columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_P_task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_StateArtId"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_R_task"));			
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Count"));			
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Size"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Drive"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Saveset"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Generation_restore"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Client"));	
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Message"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Id"));
		}
		return columnNames;
	}

	@Override
	public Vector<String> getFieldNames() {
		if(fieldNames == null) {
			fieldNames = new Vector<String>();
			fieldNames.addElement(RestoreResult.P_TASK);
			fieldNames.addElement(RestoreResult.SERVER);
			fieldNames.addElement(RestoreResult.STATE);
			fieldNames.addElement(RestoreResult.TASK);
			fieldNames.addElement(RestoreResult.R_TASK);
			fieldNames.addElement(RestoreResult.DATUM);
			fieldNames.addElement(RestoreResult.START_TIM);
			fieldNames.addElement(RestoreResult.STOP_TIM);
			fieldNames.addElement(RestoreResult.CNT);
			fieldNames.addElement(RestoreResult.SIZE);
			fieldNames.addElement(RestoreResult.DRIVE_NUM);
			fieldNames.addElement(RestoreResult.SAVESET);
			fieldNames.addElement(RestoreResult.MODE);
			fieldNames.addElement(RestoreResult.CLIENT);
			fieldNames.addElement(RestoreResult.MSG);
			fieldNames.addElement(RestoreResult.RESTORE_ID);
		}
		return fieldNames;
	}
	
	@Override
	public Vector<Boolean> getVisibility() {
		if(visibility == null) {
			visibility = new Vector<Boolean>();
			for(int i = 0; i < getColumnNames().size(); i++) {
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}

	@Override
	public void setVisibility(Vector visibility) {
		this.visibility = visibility;
	}
	
	@Override
	public String toString(){
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		String squaredBracketOpen = "[";
		String squaredBracketClose = "]";
		sb.append("TaskByStatusColumns(");
		for(int i = 0; i < getFieldNames().size(); i++) {
			sb.append(getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			Boolean b = getVisibility().elementAt(i);
			if(b){
				sb.append("1");
			}
			else {
				sb.append("0");
			}
			sb.append(squaredBracketClose);
			sb.append(comma);
		}
		// Removes the comma left after the last entry; with 16 field keys there is always one to
		// remove.
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		return sb.toString();
	}
}
