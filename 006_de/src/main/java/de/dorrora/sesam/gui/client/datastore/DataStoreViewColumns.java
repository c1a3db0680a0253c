/*
 * Describes the twenty columns of the data store table: index constants 0 to 19, two lazily built
 * static lists holding a localized header title and a localized field name for each column, and a
 * per-instance list of visibility flags. All three lists are indexed by the same constants, so the
 * addElement order in each builder must match the constant values. The static lists are shared by
 * every instance and built on first use. toString turns the field names and flags into one text
 * line of name=[1 or 0] pairs.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

public class DataStoreViewColumns
{

    /**
     * Each constant equals the position of its column in getColumnNames and getFieldNames, running
     * without gaps from 0 to 19.
     */
    public static final int NAME_COL = 0;
    public static final int TYPE_COL = 1;
    public static final int TOTAL_COL = 2;
    public static final int CAPACITY_COL = 3;
    public static final int HIGH_WATER_MARK_COL = 4;
    public static final int LOW_WATER_MARK_COL = 5;
    public static final int FILLED_COL = 6;
    public static final int STORED_COL = 7;
    public static final int DEDUP_COL = 8;
    public static final int USED_COL = 9;
    public static final int FREE_COL = 10;
    public static final int STATUS_COL = 11;
    public static final int ACCESS_MODE_COL = 12;
    public static final int LAST_ACTION_COL = 13;
    public static final int TIMESTAMP_COL = 14;
    public static final int COMMENT_COL = 15;
    public static final int MSG_COL = 16;
    public static final int SERVER_COL = 17;
    public static final int MEDIAPOOLS_COL = 18;
    public static final int DEVICES_COL = 19;

    /**
     * column names for data store view table.
     */
    private static Vector<String> columnNames = null;

    /**
     * Built on the first call and then returned as the same shared vector, so a change any caller
     * makes to it is seen by every later caller.
     */
    public static Vector<String> getColumnNames()
    {
        if (columnNames == null)
        {
            columnNames = new Vector<String>();
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Name"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Type"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Total"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Capacity"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_High_water_mark"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Low_water_mark"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Filled"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Stored"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Dedup"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Used"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Free"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Status"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Access_mode"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Last_action"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Timestamp"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Comment"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Msg"));

            // These last three entries must stay at positions 17, 18 and 19 to match SERVER_COL,
            // MEDIAPOOLS_COL and DEVICES_COL.
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Server"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Mediapools"));
            columnNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Devices"));
        }
        return columnNames;
    }

    /**
     * field names for data store columns.
     */
    private static Vector<String> fieldNames = null;

    /**
     * Same lazy pattern and order as getColumnNames; the entries are localized strings looked up
     * from mostly upper-case keys, and toString uses them as the names in its output.
     */
    public static Vector<String> getFieldNames()
    {
        if (fieldNames == null)
        {
            fieldNames = new Vector<String>();
            fieldNames.addElement(LocalStrings.getString("NAME"));
            fieldNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Type"));
            fieldNames.addElement(LocalStrings.getString("TOTAL"));
            fieldNames.addElement(LocalStrings.getString("CAPACITY"));
            fieldNames.addElement(LocalStrings.getString("HIGH_WATER_MARK"));
            fieldNames.addElement(LocalStrings.getString("LOW_WATER_MARK"));
            fieldNames.addElement(LocalStrings.getString("FILLED"));
            fieldNames.addElement(LocalStrings.getString("STORED"));
            fieldNames.addElement(LocalStrings.getString("DEDUP"));
            fieldNames.addElement(LocalStrings.getString("USED"));
            fieldNames.addElement(LocalStrings.getString("FREE"));
            fieldNames.addElement(LocalStrings.getString("STATUS"));
            fieldNames.addElement(LocalStrings.getString("ACCESS_MODE"));
            fieldNames.addElement(LocalStrings.getString("LAST_ACTION"));
            fieldNames.addElement(LocalStrings.getString("TIMESTAMP"));
            fieldNames.addElement(LocalStrings.getString("COMMENT"));
            fieldNames.addElement(LocalStrings.getString("MSG"));

            fieldNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Server"));
            fieldNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Mediapools"));
            fieldNames.addElement(LocalStrings.getString("ComponentDataStore.Column_Devices"));
        }
        return fieldNames;
    }

    /**
     * visibility State for each datastore column.
     */
    private Vector<Boolean> visibility = null;

    /**
     * On the first call, or after setVisibility(null), builds one true flag per column, twenty in
     * all, so every column starts visible.
     */
    public Vector<Boolean> getVisibility()
    {
        if (visibility == null)
        {
            visibility = new Vector<Boolean>();
            for (int i = 0; i < getColumnNames().size(); i++)
            {
                visibility.addElement(new Boolean(true));
            }
        }
        return visibility;
    }

    /**
     * Stores the given vector itself; toString reads one flag per field name, so a vector with
     * fewer than twenty entries makes it throw ArrayIndexOutOfBoundsException.
     */
    public void setVisibility(Vector<Boolean> visibility)
    {
        this.visibility = visibility;
    }

    /**
     * get name column
     *
     * @return int
     */
    public static int getNameCol()
    {
        return NAME_COL;
    }

    /**
     * Like getNameCol, each static getter here returns its constant unchanged; for example,
     * getCommentCol gives 15.
     */
    public static int getCommentCol()
    {
        return COMMENT_COL;
    }

    public static int getMsgCol()
    {
        return MSG_COL;
    }

    public static int getCapacityCol()
    {
        return CAPACITY_COL;
    }

    public static int getLowWaterMarkCol()
    {
        return LOW_WATER_MARK_COL;
    }

    public static int getHighWaterMarkCol()
    {
        return HIGH_WATER_MARK_COL;
    }

    public static int getFilledCol()
    {
        return FILLED_COL;
    }

    public static int getLastActionCol()
    {
        return LAST_ACTION_COL;
    }

    public static int getTimestampCol()
    {
        return TIMESTAMP_COL;
    }

    public static int getAccessModeCol()
    {
        return ACCESS_MODE_COL;
    }

    public static int getStatusCol()
    {
        return STATUS_COL;
    }

    public static int getUsedCol()
    {
        return USED_COL;
    }

    public static int getTotalCol()
    {
        return TOTAL_COL;
    }

    public static int getFreeCol()
    {
        return FREE_COL;
    }

    public static int getServerCol()
    {
        return SERVER_COL;
    }

    @Override
    public String toString()
    {
        // Output shape, for example with a first field name A visible and a second B hidden:
        // DataStoreCols(A=[1],B=[0],...), continuing through all twenty pairs.
        char is = '=';
        char comma = ',';
        StringBuffer sb = new StringBuffer();
        String squaredBracketOpen = "[";
        String squaredBracketClose = "]";

        sb.append("DataStoreCols(");
        for (int i = 0; i < getFieldNames().size(); i++)
        {
            sb.append(getFieldNames().elementAt(i));
            sb.append(is);

            // storing isVisible
            sb.append(squaredBracketOpen);
            // The flag is unboxed below, so a null element in a vector passed to setVisibility
            // throws NullPointerException here.
            Boolean b = getVisibility().elementAt(i);
            if (b.booleanValue())
            {
                sb.append("1");
            }
            else
            {
                sb.append("0");
            }
            sb.append(squaredBracketClose);
            sb.append(comma);
        }
        // Drops the comma after the last pair; getFieldNames always returns twenty entries, so
        // that comma is always present.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        return sb.toString();
    }
}
