/*
 * Describes the seventeen columns of the restore status table as three lazily built, parallel
 * vectors: localized headers, RestoreResult field keys and visibility flags, where index i in each
 * refers to the same column. Visibility defaults to one true flag per header, and toString joins
 * each field key with its visibility flag into a settings string.
 */
package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.RestoreResult;

import java.util.Vector;

public class RestoreByStatusColumns implements StatusColumnsInterface {

	private static final long serialVersionUID = 5058267294249126057L;

	/**
	 * Built on the first call. Its order fixes the column positions, and
	 * RestoreTreeTableRow.getValueAt returns values in this same order.
	 */
	private Vector<String> columnNames = null;
	/**
	 * Parallel to columnNames: entry i is the key written for column i in the settings string, so
	 * positions 1 and 2 both carry STATE.
	 */
	private Vector<String> fieldNames = null;
	/**
	 * One flag per column. toString reads it by the same index as fieldNames, so a vector passed
	 * to setVisibility must have at least as many entries as there are field names.
	 */
	private Vector<Boolean> visibility = null;
	
	public RestoreByStatusColumns() {
	}

	@Override
	public Vector<String> getColumnNames() {
		if (columnNames == null) {
			columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_R_task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_StateArtId"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Size"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Generation_restore"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Client"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Sesam_date"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Message"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Server"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Count"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Drive"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Saveset"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_P_task"));
			columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Id"));
			
		}

		return columnNames;
	}
	
	public Vector<String> getFieldNames() {
		if (fieldNames == null) {
			fieldNames = new Vector<String>();
			fieldNames.addElement(RestoreResult.R_TASK);
			fieldNames.addElement(RestoreResult.STATE);
			fieldNames.addElement(RestoreResult.STATE);
			fieldNames.addElement(RestoreResult.START_TIM);
			fieldNames.addElement(RestoreResult.STOP_TIM);
			fieldNames.addElement(RestoreResult.SIZE);
			fieldNames.addElement(RestoreResult.MODE);
			fieldNames.addElement(RestoreResult.CLIENT);
			fieldNames.addElement(RestoreResult.DATUM);
			fieldNames.addElement(RestoreResult.MSG);
			fieldNames.addElement(RestoreResult.TASK);
			fieldNames.addElement(RestoreResult.SERVER);
			fieldNames.addElement(RestoreResult.CNT);
			fieldNames.addElement(RestoreResult.DRIVE_NUM);
			fieldNames.addElement(RestoreResult.SAVESET);
			fieldNames.addElement(RestoreResult.P_TASK);
			fieldNames.addElement(RestoreResult.RESTORE_ID);
		}
		
		return fieldNames;
		
	}
	
	public Vector<Boolean> getVisibility() {
		if (visibility==null) {
			visibility = new Vector<Boolean>();
			
			// The flag count follows the header list, so a new column name gets a visible flag
			// automatically. fieldNames must grow in step, or toString runs past the end of this
			// vector.
			for (int i=0; i<getColumnNames().size(); i++)
				visibility.addElement(Boolean.valueOf(true));
		}
		return visibility;
	}
	
	/**
	 * This is a raw Vector, but toString treats each entry as a Boolean. An entry of another type
	 * fails there with a ClassCastException, and a null entry fails on booleanValue.
	 */
	public void setVisibility(Vector visibility) {
		this.visibility = visibility;
	}

	/**
     * Creates the required settings string of this object.
     * 
     * @return A String in the format: <i>
     *         "TaskByStatusColumns(NAME1=[1|0],NAME2=[1|0],...)"
     *         </i>.
     */
    @Override
	public String toString()
    {
        final char is = '=';
        final char comma = ',';
        final StringBuffer sb = new StringBuffer();

        final String squaredBracketOpen = "[";
        final String squaredBracketClose = "]";
        final char ZERO = '0';
        final char ONE = '1';
        
        
        
        // identification
        sb.append("TaskByStatusColumns(");

        // columns
        for (int i = 0; i < getFieldNames().size(); ++i )
        {
            // name
            sb.append((String)getFieldNames().elementAt(i));
            sb.append(is);

            // value
            sb.append(squaredBracketOpen);
            Boolean b = getVisibility().elementAt(i);
            if (b.booleanValue()) {
            	sb.append(ONE);
            } else {
            	sb.append(ZERO);
            }
            sb.append(squaredBracketClose);
            // Every entry ends with a comma. For a visible field A and a hidden field B the loop
            // builds "TaskByStatusColumns(A=[1],B=[0],", and the step below trims the last comma
            // before ")" is added.
            sb.append(comma);

        }

        // remove last comma
        sb.deleteCharAt(sb.length() - 1);

        sb.append(")");

        return sb.toString();
    } // toString

	
}
