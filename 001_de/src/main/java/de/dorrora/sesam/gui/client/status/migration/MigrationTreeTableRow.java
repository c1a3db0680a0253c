/*
 * Adapts one migration status record to a JIDE expandable tree-table row, so the grid can read and
 * edit the record's fields by column index. The row holds a reference to a MigrationDataObject.
 * getValueAt and setValueAt translate column numbers 0 to 14 into that object's getters and
 * setters, so both switches and the table's column order must agree. getObj and setObj expose or
 * swap the backing object, and toString embeds the object's own text.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

public class MigrationTreeTableRow extends DefaultExpandableRow {
    
    private transient Icon _icon;
    /**
     * Backing record for every column access. The constructor stores the caller's object by
     * reference, so edits made through setValueAt appear in that same object.
     */
    private MigrationDataObject dataObject = null;

    /**
     * Creates a new instance of MigrationTreeTableRow
     */
    public MigrationTreeTableRow(MigrationDataObject dataObject) {
        super();
        this.dataObject = dataObject;
    }
    
       /**
        * Maps a column index to the matching getter: column 3 gives the sesam date and column 14
        * the sub-task flag. Any index outside 0 to 14 falls past the switch and yields null.
        */
       public Object getValueAt(int column) {
        switch (column) {
            case 0:
                return dataObject.getKey();
            case 1:
                return dataObject.getTask();
            case 2:
                return dataObject.getState();
            case 3:
                return dataObject.getSesamDate();
            case 4:
                return dataObject.getStartTim();
            case 5:
                return dataObject.getStopTim();
            case 6:
                return dataObject.getSourcePool();
            case 7:
                return dataObject.getTargetPool();
            case 8:
                return dataObject.getMsg();
            case 9:
                return dataObject.getServerName();
            case 10:
                return dataObject.getParentTask();
            case 11:
                return dataObject.getMigrationId();
            case 12:
                return dataObject.getSourceDriveNum();
            case 13:
                return dataObject.getTargetDriveNum();
            case 14:
                return dataObject.getSubTaskFlag();
 
        }
        return null;
    }
    
    /**
     * Each value is cast to the type its column holds (String, Date or Integer), so passing
     * another type throws ClassCastException. An index outside 0 to 14 matches no case and changes
     * nothing.
     */
    public void setValueAt(Object value, int column) {
        switch (column) {
            case 0:
                dataObject.setKey((String) value);
                break;
            case 1:
                dataObject.setTask((String) value);
                break;
            case 2:
                dataObject.setState((String) value);
                break;
            case 3:
                dataObject.setSesamDate((Date) value);
                break;
            case 4:
                dataObject.setStartTim((Date) value);
                break;
            case 5:
                dataObject.setStopTim((Date) value);
                break;
            case 6:
                dataObject.setSourcePool((String) value);
                break;
            case 7:
                dataObject.setTargetPool((String) value);
                break;
            case 8:
                dataObject.setMsg((String) value);
                break;
            case 9:
                dataObject.setServerName((String) value);
                break;
            case 10:
                dataObject.setParentTask((String) value);
                break;
            case 11:
                dataObject.setMigrationId((String) value);
                break;
            case 12:
                dataObject.setSourceDriveNum((Integer) value);
                break;
            case 13:
                dataObject.setTargetDriveNum((Integer) value);
                break;
            case 14:
                dataObject.setSubTaskFlag((String) value);
                break;
        }
    }
    

    
    public Icon getIcon() {
        return _icon;
    }
    
    public MigrationDataObject getObj() {
        return dataObject;
    }

    public void setObj(MigrationDataObject obj) {
        this.dataObject = obj;
    }
    
    /**
     * Calls toString on the backing object, so this needs a non-null data object or a
     * NullPointerException follows.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MigrationTreeTableRow [");
        sb.append("DataObject=");
        sb.append(dataObject.toString());
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Static, so it returns the same fixed string no matter what the row holds.
     */
    public static Object getName() {
        return "test_name";
    }
    
    public Object getFile() {
        return "test_file";
    }
}
