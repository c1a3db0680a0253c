/*
 * Adapts one TaskDataObject to a row of a JIDE expandable tree table. The table reads cells
 * through getValueAt and writes edited cells back through setValueAt. Both methods use the same
 * column numbering from 0 to 16 and act on the single object held in dataObject. Edits therefore
 * land in the object passed to the constructor or to setObj.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.DefaultExpandableRow;

import javax.swing.Icon;

/**
 * It is used for TreeTable representation of the object held by this row.
 *
 */
public class TaskTreeTableRow extends DefaultExpandableRow {

    private transient Icon _icon;

    /**
     * Held by reference, not copied. getValueAt, setValueAt and toString all dereference it, so it
     * must be non-null before any of them runs.
     */
    private TaskDataObject dataObject = null;

    public TaskTreeTableRow(TaskDataObject dataObject) {
        this.dataObject = dataObject;
    }

    @Override
    public Object getValueAt(int columnIndex) {

        // Columns 1 and 2 both return the state, so those two table columns always show the same
        // field. Any index outside 0 to 16 yields null rather than an exception.
        switch (columnIndex) {
            case 0:
                return dataObject.getTask();
            case 1:
                return dataObject.getState();
            case 2:
                return dataObject.getState();
            case 3:
                return dataObject.getLastFull();
            case 4:
                return dataObject.getStartTim();
            case 5:
                return dataObject.getStopTim();
            case 6:
                return dataObject.getBlocks();
            case 7:
                return dataObject.getFdiTyp();
            case 8:
                return dataObject.getClient();
            case 9:
                return dataObject.getMediaPool();
            case 10:
                return dataObject.getSesamDate();
            case 11:
                return dataObject.getMsg();
            case 12:
                return dataObject.getSessionId();
            case 13:
                return dataObject.getServer();
            case 14:
                return dataObject.getCnt();
            case 15:
                return dataObject.getSaveset();
            case 16:
                return dataObject.getOriginalSaveset();
            default:
                return null;
        }
    }

    public Icon getIcon() {
        return _icon;
    }

    public TaskDataObject getObj() {
        return dataObject;
    }

    public void setObj(TaskDataObject obj) {
        this.dataObject = obj;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("TaskTreeTableRow [");

        sb.append("DataObject=");
        sb.append(dataObject.toString());
        sb.append("]");
        return sb.toString();
    }

    public static Object getName() {
        return "test_name";
    }

    public Object getFile() {
        return "test_file";
    }

    /**
     * The value is cast to String for every column, so the table must pass Strings here. A value
     * of another type ends in a ClassCastException.
     */
    public void setValueAt(Object value, int columnIndex) {

        switch (columnIndex) {
            case 0:

                dataObject.setTask((String) value);
                break;
            case 1:
                dataObject.setState((String) value);
                break;
            case 2:
                dataObject.setState((String) value);
                break;
            case 3:
                dataObject.setLastFull((String) value);
                break;
            case 4:
                dataObject.setStartTim((String) value);
                break;
            case 5:
                dataObject.setStopTim((String) value);
                break;
            case 6:
                // Text that is not a number, such as "12k", or a null value makes Long.parseLong
                // throw NumberFormatException. In that case the block count is set to 0 instead of
                // keeping its old value. "4096" stores 4096.
                try {
                    dataObject.setBlocks(Long.parseLong((String) value));
                } catch (NumberFormatException e) {
                    dataObject.setBlocks(0L);
                }

                break;
            case 7:
                dataObject.setFdiTyp((String) value);
                break;
            case 8:
                dataObject.setClient((String) value);
                break;
            case 9:
                dataObject.setMediaPool((String) value);
                break;
            case 10:
                dataObject.setSesamDate((String) value);
                break;
            case 11:
                dataObject.setMsg((String) value);
                break;
            case 12:
                dataObject.setSessionId((String) value);
                break;
            case 13:
                dataObject.setServer((String) value);
                break;
            case 14:
                // Uses the same fallback as column 6: "7" stores 7, while "seven" or null stores
                // 0. Text beyond the int range, such as "3000000000", also fails to parse and
                // stores 0.
                try {
                    dataObject.setCnt(Integer.parseInt((String) value));
                } catch (NumberFormatException e) {
                    dataObject.setCnt(0);
                }
                break;
            case 15:
                dataObject.setSaveset((String) value);
                break;
            case 16:
                dataObject.setOriginalSaveset((String) value);
                break;
            // Unknown columns are ignored silently, matching getValueAt returning null for them.
            default:
                ;
        }
    }
}
