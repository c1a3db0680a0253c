/*
 * Adapts a RestoreDataObject to a JIDE expandable row, mapping 21 column indices to its fields for
 * reading and writing. The layout matches RestoreTreeTableModel: column 1 is the state, columns 4
 * and 20 are sizes, and column 16 is the editable user comment. setValueAt converts incoming
 * values per column. It parses drive numbers from text and accepts the comment either as one
 * string or as an array of parts.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

public class RestoreTreeTableRow extends DefaultExpandableRow {

	private transient javax.swing.Icon _icon;

	/**
	 * Every column access and toString go through this object, so it has to be set before use;
	 * setObj replaces it for all later calls.
	 */
	private RestoreDataObject dataObject = null;

	public RestoreTreeTableRow( RestoreDataObject dataObject )  {
		this.dataObject = dataObject;
	}

	/**
	 * Returns value at index.
	 */
	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return dataObject.getRestoreTask();
		case 1:
			return dataObject.getState();
		case 2:
			return dataObject.getStartTim();
		case 3:
			return dataObject.getStopTim();
		case 4:
			return dataObject.getSize();
		case 5:
			return dataObject.getGenerationRestore();
		case 6:
			return dataObject.getClient();
		case 7:
			return dataObject.getSesamDate();
		case 8:
			return dataObject.getMsg();
		case 9:
			return dataObject.getTask();
		case 10:
			return dataObject.getServer();
		case 11:
			return dataObject.getCnt();
		case 12:
			return dataObject.getDriveNum();
		case 13:
			return dataObject.getSaveset();
		case 14:
			return dataObject.getParentTask();
		case 15:
			return dataObject.getRestoreId();
        case 16:
            return dataObject.getUserComment();
        case 17:
            return dataObject.getRestoreType();
        case 18:
            return dataObject.getGenMode();
        case 19:
            return dataObject.getTreeType();
        case 20:
            return dataObject.getRestoreSize();
		default:
			return null;
		}
	}

	/**
	 * Sets value at index.
	 *
	 * @param aValue
	 *            The new value as an object
	 * @param columnIndex
	 *            Index of the column
	 */
	@Override
	public void setValueAt(Object aValue, int columnIndex) {
	    StringBuffer sb;
		// Columns 17 to 19 and any index above 20 have no case, so writes to them leave the data
		// object unchanged.
		switch (columnIndex) {
		case 0:
			dataObject.setRestoreTask((String) aValue);
			break;
		case 1:
			dataObject.setState( (String)aValue );
			break;
		case 2:
			dataObject.setStartTim((Date)aValue);
			break;
		case 3:
			dataObject.setStopTim((Date) aValue);
			break;
        case 4:
            dataObject.setSize( (Double)aValue);
            break;
        case 5:
            dataObject.setGenerationRestore((String) aValue );
            break;
		case 6:
			dataObject.setClient((String) aValue);
			break;
		case 7:
			dataObject.setSesamDate((Date) aValue);
			break;
		case 8:
			dataObject.setMsg((String) aValue);
			break;
		case 9:
			dataObject.setTask( (String)aValue);
			break;
		case 10:
			dataObject.setServer((String) aValue);
			break;
		case 11:
			dataObject.setCnt( (Integer)aValue );
            try {
                dataObject.setCnt(Integer.parseInt((String) aValue));
            } catch (NumberFormatException nfe) {
                dataObject.setCnt(0);
            }
			break;
		case 12:
            // The drive number arrives as text. For example, "3" stores 3, while "x" or null
            // stores 0, because both raise NumberFormatException.
            try {
                dataObject.setDriveNum(Integer.parseInt((String) aValue));
            } catch (NumberFormatException nfe) {
                dataObject.setDriveNum(0);
            }
			break;
		case 13:
			dataObject.setSaveset((String) aValue);
			break;
		case 14:
			dataObject.setParentTask((String) aValue);
			break;
		case 15:
			dataObject.setId((String) aValue);
			break;
        case 16:
            // The comment column may deliver a single string or a string array. An array such as
            // {"ab", "cd"} is joined without separators into "abcd", and any other value type
            // leaves the comment as it was.
            if (aValue instanceof String) {
                dataObject.setUserComment((String) aValue);
            } else if (aValue instanceof String[]) {
                sb = new StringBuffer();
                for (String s : (String[])aValue) sb.append(s);
                dataObject.setUserComment(sb.toString());
            }
            break;
        case 20:
            // The restore size must arrive as a Double, matching the Double class the model
            // reports for column 20.
            dataObject.setRestoreSize((Double)aValue);
            break;
		}
	}

	public Icon getIcon() {
		return _icon;
	}

	/**
	 * Return the matching objects Data object.
	 */
	public RestoreDataObject getObj() {
		return dataObject;
	}

	public void setObj(RestoreDataObject obj) {
		this.dataObject = obj;
	}

	@Override
	public String toString() {
		// Produces "RestoreTreeTableRow [DataObject=...]" around the data object's own text.
		StringBuffer sb = new StringBuffer();
		sb.append("RestoreTreeTableRow [");
		sb.append("DataObject=");
		sb.append(dataObject.toString());
		sb.append("]");

		return sb.toString();
	}

	public static Object getName() {
		// todo change implementation
		return "test_name";
	}

	public Object getFile() {
		// todo change implementation
		return "test_file";
	}
}
