/*
 * Adapts one RestoreDataObject to a JIDE expandable tree table row. Column indexes map to the
 * object's getters and setters in the seventeen-column order of RestoreByStatusColumns, where
 * columns 1 and 2 both show the state. The row keeps a reference to the data object, so setValueAt
 * writes straight into it.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.DefaultExpandableRow;

import javax.swing.Icon;

public class RestoreTreeTableRow extends DefaultExpandableRow {
    private transient Icon _icon;
    
    private RestoreDataObject dataObject = null;

    public RestoreTreeTableRow(RestoreDataObject dataObject) {
    	this.dataObject = dataObject;
    }

    /**
     * Indexes outside 0 to 16 return null.
     */
    public Object getValueAt(int columnIndex) {
    	switch(columnIndex) {
    		case 0: return dataObject.getRestoreTask();
    		case 1: return dataObject.getState();
    		case 2: return dataObject.getState();
    		case 3: return dataObject.getStartTim();
    		case 4: return dataObject.getStopTim();
    		case 5: return dataObject.getSize();
    		case 6: return dataObject.getGenerationRestore();
    		case 7: return dataObject.getClient();
    		case 8: return dataObject.getSesamDate();
    		case 9: return dataObject.getMsg();
    		case 10: return dataObject.getTask();
    		case 11: return dataObject.getServer();
    		case 12: return dataObject.getCnt();
    		case 13: return dataObject.getDriveNum();
    		case 14: return dataObject.getSaveset();
    		case 15: return dataObject.getParentTask();
    		case 16: return dataObject.getRestoreId();
    		default: return null;
    	}
    	
    }

    /**
     * Values are expected as Strings, except that column 12 also accepts an Integer. Any other
     * type fails the cast with a ClassCastException, and unknown indexes are ignored.
     */
    public void setValueAt(Object value,int columnIndex) {
    	switch (columnIndex) {
    	case 0:
    		dataObject.setRestoreTask((String) value);
    		break;
    	case 1:
    		dataObject.setState((String) value);
    		break;
    	case 2:
    		dataObject.setState((String) value);
    		break;
    	case 3:
    		dataObject.setStartTim((String) value);
    		break;
    	case 4:
    		dataObject.setStopTim((String) value);
    		break;
    	case 5:
    		// A non-numeric or null size, such as "12k", makes parseLong throw a
    		// NumberFormatException, and 0 is stored.
    		try {
    			dataObject.setSize(Long.parseLong((String)value));
    		} catch(NumberFormatException e) {
    			dataObject.setSize(0L);
    		}
    		break;
    	case 6:
    		dataObject.setGenerationRestore((String) value);
    		break;
    	case 7:
    		dataObject.setClient((String) value);
    		break;
    	case 8:
    		dataObject.setSesamDate((String) value);
    		break;
    	case 9:
    		dataObject.setMsg((String) value);
    		break;
    	case 10:
    		dataObject.setTask((String) value);
    		break;
    	case 11:
    		dataObject.setServer((String) value);
    		break;
    	case 12:
    		// An Integer is stored as it is. A String is parsed, and "abc" or null stores 0.
    		if (value instanceof Integer) {
    			dataObject.setCnt((Integer)value);
    			break;
    		}
    		try {
    			dataObject.setCnt(Integer.parseInt((String)value));
    		} catch(NumberFormatException e) {
    			dataObject.setCnt(0);
    		}
    		break;
    	case 13:
    		try {
    			// The drive number follows the same rule: text that cannot be parsed stores 0.
    			dataObject.setDriveNum(Integer.parseInt((String)value));
    		} catch(NumberFormatException e) {
    			dataObject.setDriveNum(0);
    		}
    		break;
    	case 14:
    		dataObject.setSaveset((String) value);
    		break;
    	case 15:
    		dataObject.setParentTask((String) value);
    		break;
    	case 16:
    		dataObject.setId((String) value);
    		break;
    	default:
    	}
    }

    public Icon getIcon() {
        return _icon;
    }

	/**
	 * Returns the held object itself, so changes to it show up in this row.
	 */
	public RestoreDataObject getObj() {
		return dataObject;
	}

	public void setObj(RestoreDataObject obj) {
		this.dataObject = obj;
	}
	
	/**
	 * dataObject must not be null here, because its toString is called directly.
	 */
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
}
