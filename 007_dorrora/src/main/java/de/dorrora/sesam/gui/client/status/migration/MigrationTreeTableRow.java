/*
 * Expandable grid row that reads and writes the fields of one MigrationDataObject by column index.
 * getValueAt and setValueAt share one layout of columns 0 to 15: column 2 holds the state icon,
 * columns 4 to 6 hold dates, columns 13 and 14 hold drive numbers as Integer, and column 15 holds
 * the sub task flag. setObj can swap the backing object, and toString prints it.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

public class MigrationTreeTableRow extends DefaultExpandableRow {
	
	
	/**
	 * Transient, so serialization leaves the icon out; getIcon returns whatever this field holds,
	 * which is null until something assigns it.
	 */
	private transient Icon _icon;
    
    private MigrationDataObject dataObject = null;

    /**
     * Creates a row backed by the given migration data object.
     * @param dataObject the data object
     */
    public MigrationTreeTableRow(MigrationDataObject dataObject) {
        super();        
        this.dataObject = dataObject;
    }



	@Override
	public Object getValueAt(int columnIndex) {
		
		// Any index outside 0 to 15 falls through to the null return below.
		switch(columnIndex){
		case 0: return dataObject.getKey();
		case 1: return dataObject.getTask();
		case 2: return dataObject.getStateArt();
		case 3: return dataObject.getState();
		case 4: return dataObject.getSesamDate();
		case 5: return dataObject.getStartTim();
		case 6: return dataObject.getStopTim();
		case 7: return dataObject.getSourcePool();
		case 8: return dataObject.getTargetPool();
		case 9: return dataObject.getMsg();
		case 10: return dataObject.getServerName();
		case 11: return dataObject.getParentTask();
		case 12: return dataObject.getMigrationId();
		case 13: return dataObject.getSourceDriveNum();
		case 14: return dataObject.getTargetDriveNum();
		case 15: return dataObject.getSubTaskFlag();
		}
		return null;
	}



	
	@Override
	public void setValueAt(Object value, int columnIndex) {
		
		// Each value is cast to the type of its field, so passing, for example, a String for
		// column 13 throws ClassCastException; any index outside 0 to 15 changes nothing.
		switch(columnIndex){
		case 0: dataObject.setKey((String)value); break;
		case 1: dataObject.setTask((String)value); break;
		case 2: dataObject.setStateArt((Icon)value); break;
		case 3: dataObject.setState((String)value); break;
		case 4: dataObject.setSesamDate((Date)value); break;
		case 5: dataObject.setStartTim((Date)value); break;
		case 6: dataObject.setStopTim((Date)value); break;
		case 7: dataObject.setSourcePool((String)value); break;
		case 8: dataObject.setTargetPool((String)value); break;
		case 9: dataObject.setMsg((String)value); break;
		case 10: dataObject.setServerName((String)value); break;
		case 11: dataObject.setParentTask((String)value); break;
		case 12: dataObject.setMigrationId((String)value); break;
		case 13: dataObject.setSourceDriveNum((Integer)value); break;
		case 14: dataObject.setTargetDriveNum((Integer)value); break;
		case 15: dataObject.setSubTaskFlag((String)value); break;
		}
	}



	/* Icon-Funktionen */ 
	/**
     * Get the user object's icon
     * 
     * @return icon
     */
    public Icon getIcon() {
        return _icon;
    }

    /** get field name */
	public static Object getName() {return "test_name";}
    public MigrationDataObject getObj() {return dataObject;}
    public void  setObj(MigrationDataObject obj) {this.dataObject=obj;}
    
    /** get field file */
    public Object getFile() {return "test_file";}
    
    
    @Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MigrationTreeTableRow [");
		sb.append("DataObject=");
		// dataObject must not be null here, because its toString is called directly.
		sb.append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}


	
}
