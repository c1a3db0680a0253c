/*
 * Adapts one MediaDataObject to a tree-table row by mapping column indexes 0–19 onto the object's
 * getters and setters. The table reads cells through getValueAt and writes edited values back
 * through setValueAt. MediaTreeTableModel assigns the class and converter for each of these
 * indexes, so both switches must keep the same column order. The row holds only a reference to the
 * data object, and setObj can swap it, after which every read and write goes to the new object.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

/**
 * Defines a single row in the Media TreeTable
 * 
 *
 */
public class MediaTreeTableRow extends DefaultExpandableRow {

    private transient Icon _icon;
    /**
     * Every cell access and toString dereference this object, so it must be non-null before the
     * row is read or written.
     */
    private MediaDataObject dataObject = null;

    public MediaTreeTableRow(MediaDataObject dataObject) {
        this.dataObject = dataObject;
    }

    @Override
    public Object getValueAt(int columnIndex) {
        // An index outside 0–19 matches no case and returns null.
        Object value = null;
        switch(columnIndex) {
            case 0: value = dataObject.getLabel(); break;
            case 1: value = dataObject.getStateArt(); break;
            case 2: value = dataObject.getState(); break;
            case 3: value = dataObject.getAction(); break;
            case 4: value = dataObject.getStartTime(); break;
            case 5: value = dataObject.getStopTime(); break;
            case 6: value = dataObject.getClient(); break;
            case 7: value = dataObject.getDriveNum(); break;
            case 8: value = dataObject.getSesamDate(); break;
            case 9: value = dataObject.getMessage(); break;
            case 10: value = dataObject.getServer(); break;
            case 11: value = dataObject.getThroughput(); break;
            case 12: value = dataObject.getPool(); break;
            case 13: value = dataObject.getBlocks(); break;
            case 14: value = dataObject.getRun(); break;
            case 15: value = dataObject.getPriority(); break;
            case 16: value = dataObject.getSessionId(); break;
            case 17: value = dataObject.getDevice(); break;
            case 18: value = dataObject.getDeviceName(); break;
            case 19: value = dataObject.getId(); break;
        }
        return value;
    }

    /**
     * Each case casts the value to the type its setter expects, so a value of any other type
     * throws ClassCastException; only columns 7, 14 and 15 also accept numeric text. An index
     * outside 0–19 changes nothing.
     */
    public void setValueAt(Object value, int columnIndex) {
        switch (columnIndex) {
            case 0: dataObject.setLabel((String)value); break;
            case 1: dataObject.setStateArt((Icon)value); break;
            case 2: dataObject.setState((String)value); break;
            case 3: dataObject.setAction((String)value); break;
            case 4: dataObject.setStartTime((Date)value); break;
            case 5: dataObject.setStopTime((Date)value); break;
            case 6: dataObject.setClient((String)value); break;
            // The drive number arrives as Integer or as text. Null or non-numeric text such as "abc" stores 0
            // instead of failing.
            case 7: 
            	// An Integer is stored as it is, and only a non-Integer value goes on to be parsed
            	// as text.
            	if (value instanceof Integer) {
            		dataObject.setDriveNum((Integer)value);
            		break;
            	}
            	try {
            		dataObject.setDriveNum(Integer.parseInt((String)value));
            	} catch (NumberFormatException e) {
            		dataObject.setDriveNum(0);
            	}
            	break;
            // Column 8 is written with setDatum, but getValueAt reads it back through
            // getSesamDate.
            case 8: dataObject.setDatum((Date)value); break;
            case 9: dataObject.setMessage((String)value); break;
            case 10: dataObject.setServer((String)value); break;
            // Throughput and blocks must arrive as Double, matching the Double class the model
            // reports for columns 11 and 13.
            case 11: dataObject.setThroughput((Double)value); break;
            case 12: dataObject.setPool((String)value); break;
            case 13: dataObject.setBlocks((Double)value); break;
            // The run number uses the same rule as the drive number: the Integer 3 is stored as 3,
            // the text "12" is parsed to 12, and null or "x" make parseInt throw
            // NumberFormatException, so 0 is stored.
            case 14:
            	if (value instanceof Integer) {
            		dataObject.setRun((Integer)value);
            		break;
            	}
            	try {
            		dataObject.setRun(Integer.parseInt((String)value));
            	} catch (NumberFormatException e) {
            		dataObject.setRun(0);
            	}
            	break;
            case 15:
            	// accept the priority either as Integer or as numeric text
            	if (value instanceof Integer) {
            		dataObject.setPriority((Integer)value);
            		break;
            	}
            	try {
            		dataObject.setPriority(Integer.parseInt((String)value));
            	} catch (NumberFormatException e) {
            		dataObject.setPriority(0);
            	}
            	break;
            case 16: dataObject.setSessionId((String)value); break;
            case 17: dataObject.setDevice((String)value); break;
            case 18: dataObject.setDeviceName((String)value); break;
            case 19: dataObject.setId((String)value); break;
        }
    }

    public Icon getIcon() {
        return _icon;
    }
    
    /**
     * This returns the wrapped object itself, so changes made through it show up in the row's
     * cells.
     */
    public MediaDataObject getObj() {
        return dataObject;
    }

    /**
     * Only the reference is replaced; nothing is copied, and the next getValueAt reads from the
     * new object.
     */
    public void setObj(MediaDataObject obj) {
        this.dataObject = obj;
    }
    
    @Override
    public String toString() {
        // The text is "MediaTreeTableRow [DataObject=" plus the data object's own toString, closed
        // with "]".
        StringBuffer sb = new StringBuffer();
        sb.append("MediaTreeTableRow [");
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
