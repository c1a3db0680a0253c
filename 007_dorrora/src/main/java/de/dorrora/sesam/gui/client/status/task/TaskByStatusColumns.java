/*
 * Supplies the headers, record field names and per-column visibility flags for the task-by-status
 * table through StatusColumnsInterface. Each list is built lazily on the first call, and the same
 * Vector is handed back afterwards, so callers that change it change the stored state. Visibility
 * defaults to one true flag per header, and setVisibility replaces the whole vector. toString
 * folds the field names and flags into one line of text.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;
import de.dorrora.sesam.gui.common.info.Result;

import java.util.Vector;

public class TaskByStatusColumns implements StatusColumnsInterface {

    private static final long serialVersionUID = 5058267294249126057L;

    /**
     * All three vectors start null and are filled by their getters on first use, so read them
     * through the getters and not the fields.
     */
    private Vector<String> columnNames = null;
    private Vector<String> fieldNames = null;
    private Vector<Boolean> visibility = null;

    public TaskByStatusColumns() {
    }

    @Override
    public Vector<String> getColumnNames() {
        // Headers come from localized strings keyed by ByStatusColumns entries. They are in the
        // same order as the indices in TaskByStatusConstants, from 0 for the task through 25 for
        // the last successful run.
        if (columnNames == null) {
            columnNames = new Vector<String>();
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Task"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_StateArtId"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_State"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Last_full"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Start_time"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Stop_time"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Block_size"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Data_size"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Throughput"));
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
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_User_comment"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Drive_num"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Verify_stat"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Verify_date"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Backup_type"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Source"));
            columnNames.addElement(LocalStrings.getString("ByStatusColumns.Element_Last_Successful_run"));
        }

        return columnNames;
    }

    @Override
    public Vector<String> getFieldNames() {
        // Result.STATE is added twice, once for each of the two state headers at positions 1 and
        // 2. The last entry is a literal name rather than a Result constant.
        if (fieldNames == null) {
            fieldNames = new Vector<String>();
            fieldNames.addElement(Result.TASK);
            fieldNames.addElement(Result.STATE);
            fieldNames.addElement(Result.STATE);
            fieldNames.addElement(Result.LAST_FULL);
            fieldNames.addElement(Result.START_TIME);
            fieldNames.addElement(Result.STOP_TIME);
            fieldNames.addElement(Result.BLOCKS);
            fieldNames.addElement(Result.FDI_TYPE);
            fieldNames.addElement(Result.CLIENT);
            fieldNames.addElement(Result.MEDIA_POOL);
            fieldNames.addElement(Result.SESAM_DATE);
            fieldNames.addElement(Result.MSG);
            fieldNames.addElement(Result.SESSION_ID);
            fieldNames.addElement(Result.SERVER);
            fieldNames.addElement(Result.CNT);
            fieldNames.addElement(Result.SAVESET);
            fieldNames.addElement(Result.SAVESET_ORIGINAL);
            fieldNames.addElement(Result.USER_COMMENT);
            fieldNames.addElement(Result.DRIVE_NUM);
            fieldNames.addElement(Result.VERIFY_STATE);
            fieldNames.addElement(Result.VERIFY_DATE);
            fieldNames.addElement(Result.BACKUP_TYPE);
            fieldNames.addElement(Result.SOURCE);
            fieldNames.addElement("last_successful_run");
        }
        return fieldNames;
    }

    @Override
    public Vector<Boolean> getVisibility() {
        if (visibility == null) {
            // The size comes from getColumnNames, so this also builds the headers if needed. With
            // 26 headers, all 26 flags start true.
            visibility = new Vector<Boolean>();
            for (int i = 0; i < getColumnNames().size(); i++)
                visibility.addElement(new Boolean(true));
        }
        return visibility;
    }

    @Override
    public void setVisibility(Vector visibility) {
        // Stores the caller's vector itself, with no copy or size check, so later edits by the
        // caller show up here. Passing null resets the flags to the all-true default on the next
        // getVisibility call.
        this.visibility = visibility;
    }

    @Override
    public String toString() {
        final char is = '=';
        final char comma = ',';
        StringBuffer sb = new StringBuffer();
        final String squaredBracketOpen = "[";
        final String squaredBracketClose = "]";

        // Builds text of the form TaskByStatusColumns(name=[1],name=[0]), with one pair per field
        // name. Each flag is 1 for visible and 0 for hidden, taken from the same index in the
        // visibility vector.
        sb.append("TaskByStatusColumns(");

        for (int i = 0; i < getFieldNames().size(); i++) {
            sb.append((String) getFieldNames().elementAt(i));
            sb.append(is);
            sb.append(squaredBracketOpen);

            Boolean b = (Boolean) getVisibility().elementAt(i);
                    if (b) {
                        sb.append("1");
            } else {
                        sb.append("0");
            }

            sb.append(squaredBracketClose);
            sb.append(comma);
        }
        // Drops the comma after the last pair. The field list always has entries, so this never
        // removes the opening parenthesis.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        return sb.toString();
    }

}
