/*
 * Adapts one RestoreDataObject to a row of the restore tree table. getValueAt and setValueAt map
 * column indices 0 to 16 onto the object's getters and setters, so the object is the row's only
 * data store and is read on every call. Replacing it with setObj changes what every later read and
 * write touches.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

public class RestoreTreeTableRow extends DefaultExpandableRow {

    /**
     * Backing object for all column reads and writes and for toString. None of these check it for
     * null, so a row built with null fails on its first access.
     */
    private RestoreDataObject dataObject = null;

    private transient Icon _icon;

    public RestoreTreeTableRow(RestoreDataObject dataObject){
        this.dataObject=dataObject;
    }

    /**
     * Returns the object's field for the column. Any index outside 0 to 16 returns null, because
     * the default branch leaves obj unset.
     */
    public Object getValueAt(int col) {
        Object obj = null;
        switch (col) {

            case 0:
                obj = dataObject.getRestoreTask();
                break;

            case 1:
                obj = dataObject.getStateArt();
                break;

            case 2:
                obj = dataObject.getState();
                break;

            case 3:
            	obj = dataObject.getStartTim();
                break;
            case 4:
            	obj = dataObject.getStopTim();
                break;
            case 5:
            	obj = dataObject.getSize();
                break;
            
            case 6:
            	obj = dataObject.getGenerationRestore();
            	break;

            case 7:
                obj = dataObject.getClient();
                break;

            case 8:
            	obj = dataObject.getSesamDate();
                break;

            case 9:
                obj = dataObject.getMsg();
                break;

            case 10:
                obj = dataObject.getTask();
                break;

            case 11:
                obj = dataObject.getServer();
                break;

            case 12:
                obj = dataObject.getCnt();
                break;
            case 13:
                obj = dataObject.getDriveNum();
                break;
            case 14:
                obj = dataObject.getSaveset();
                break;
            case 15:
            	obj = dataObject.getParentTask();
            	break;
            case 16:
            	obj = dataObject.getRestoreId();
            	break;
            default:
        }
        return obj;
    }

    /**
     * Casts the value to the type the setter expects, so a value of another type throws
     * ClassCastException. Indices outside 0 to 16 are ignored. Columns 12 and 13 arrive as strings
     * and are parsed.
     */
    public void setValueAt(Object value, int col) {
        switch (col) {
            case 0: dataObject.setRestoreTask((String)value); break;
            case 1: dataObject.setStateArt((Icon)value); break;
            case 2: dataObject.setState((String)value); break;
            case 3: dataObject.setStartTim((Date) value); break;
            case 4: dataObject.setStopTim((Date)value); break;
            case 5: dataObject.setSize((Double)value); break;
            case 6: dataObject.setGenerationRestore((String)value); break;
            case 7: dataObject.setClient((String)value); break;
            case 8: dataObject.setSesamDate((Date)value); break;
            case 9: dataObject.setMsg((String)value); break;
            case 10: dataObject.setTask((String)value); break;
            case 11: dataObject.setServer((String)value); break;
            case 12:
            	try {
					// A non-numeric string such as "abc", or null, makes parseInt throw
					// NumberFormatException, so the count is stored as 0; "7" stores 7.
					dataObject.setCnt(Integer.parseInt((String)value));
				} catch (NumberFormatException e) {
					dataObject.setCnt(0);
				}
				break;
            case 13:
            	try {
					// Same fallback as column 12: input that cannot be parsed stores drive number
					// 0.
					dataObject.setDriveNum(Integer.parseInt((String)value));
				} catch (NumberFormatException e) {
					dataObject.setDriveNum(0);
				}
				break;
            case 14: dataObject.setSaveset((String)value); break;
            case 15 : dataObject.setParentTask((String)value); break;
            case 16 : dataObject.setId((String) value); break;
        }
    }

    public Icon getIcon(){
        return _icon;
    }

    public RestoreDataObject getObj() {
		return dataObject;
	}

	public void setObj(RestoreDataObject obj) {
		this.dataObject = obj;
	}

	/**
     * returns all attribute values at one
     */

    public String toString(){

        // Wraps the data object's own text; it calls dataObject.toString() directly, so it needs a
        // non-null data object.
        StringBuffer sb = new StringBuffer();

        sb.append("TaskTreeTableRow [");

        sb.append("DataObject=");
        sb.append(dataObject.toString());

        sb.append("]");

        return sb.toString();
    }

    
    /**
     * Returns a fixed string whatever the row's data.
     */
    public static Object getName(){
        return "test_name";
    }

    /**
     * Returns a fixed string whatever the row's data.
     */
    public Object getFile(){
        return "test_file";
    }
    
    
}
