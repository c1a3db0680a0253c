/*
 * Adapts a MigrationDataObject to a JIDE expandable row so the migration table model can read and
 * edit its fields by column index. getValueAt and setValueAt share one fifteen-column layout:
 * columns 3 to 5 hold dates, 12 and 13 hold drive numbers, and 14 holds the sub-task flag. setObj
 * swaps the wrapped object, so later reads and writes go to the new one.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

public class MigrationTreeTableRow extends DefaultExpandableRow{

	private transient javax.swing.Icon _icon;

	/**
	 * All column access is delegated to this object. getValueAt, setValueAt and toString all
	 * dereference it, so it must be non-null before any of them runs.
	 */
	private MigrationDataObject dataObject = null;

	public MigrationTreeTableRow( MigrationDataObject dataObject )  {
		this.dataObject = dataObject;
	}

	/**
	 * Returns value at index.
	 */
	@Override
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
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
		// Each value is cast to the type its setter takes, so a value of another type, such as a
		// String for column 12, throws ClassCastException. Indices outside 0 to 14 are ignored.
		switch (columnIndex) {
		case 0:
			dataObject.setKey( (String)aValue );
			break;
		case 1:
			dataObject.setTask( (String)aValue );
			break;
		case 2:
			dataObject.setState((String) aValue);
			break;
		case 3:
			dataObject.setSesamDate((Date) aValue);
			break;
		case 4:
			dataObject.setStartTim((Date)aValue);
			break;
		case 5:
			dataObject.setStopTim((Date) aValue);
			break;
		case 6:
			dataObject.setSourcePool((String) aValue);
			break;
		case 7:
			dataObject.setTargetPool((String) aValue);
			break;
		case 8:
			dataObject.setMsg((String) aValue);
			break;
		case 9:
			dataObject.setServerName( (String)aValue );
			break;
		case 10:
			dataObject.setParentTask( (String)aValue );
			break;
		case 11:
			dataObject.setMigrationId((String) aValue);
			break;
		case 12:
			dataObject.setSourceDriveNum((Integer) aValue );
			break;
		case 13:
			dataObject.setTargetDriveNum((Integer) aValue);
			break;
		case 14:
			dataObject.setSubTaskFlag((String) aValue);
			break;
		}
	}

	public Icon getIcon() {
		return _icon;
	}

	/**
	 * Return the matching objects Data object.
	 */
	public MigrationDataObject getObj() {
		return dataObject;
	}

	public void setObj(MigrationDataObject obj) {
		this.dataObject = obj;
	}

	@Override
	public String toString() {
		// The result has the form "MigrationTreeTableRow [DataObject=...]", with the data object's
		// own text inside the brackets.
		StringBuffer sb = new StringBuffer();
		sb.append("MigrationTreeTableRow [");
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
