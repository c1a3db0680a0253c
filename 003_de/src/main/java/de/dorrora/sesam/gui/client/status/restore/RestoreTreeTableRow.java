/*
 * Wraps one RestoreDataObject as a row of a JIDE expandable tree table; the table asks the row for
 * each cell through getValueAt, using a column index from 0 to 16.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.DefaultExpandableRow;

import javax.swing.Icon;

public class RestoreTreeTableRow extends DefaultExpandableRow {
	private transient Icon _icon;
	/**
	 * Must be set before getValueAt or toString is called, since both dereference it without a
	 * null check.
	 */
	private RestoreDataObject dataObject = null;

	public RestoreTreeTableRow(RestoreDataObject obj) {
		super();
		this.dataObject = obj;
	}

	/**
	 * Liefert die Werte für die jeweilige Spalte.
	 * 
	 * @param column
	 *            Spaltenindex
	 * @return Object
	 */
	public Object getValueAt(int column) {
		// Columns 2 and 3 both show the state, and columns 9 to 11 return boxed Integer, Long and
		// Integer values; any index outside 0 to 16 yields null.
		switch (column) {
		case 0:
			return dataObject.getParentTask();
		case 1:
			return dataObject.getServer();
		case 2:
			return dataObject.getState();
		case 3:
			return dataObject.getState();
		case 4:
			return dataObject.getTask();
		case 5:
			return dataObject.getRestoreTask();
		case 6:
			return dataObject.getSesamDate();
		case 7:
			return dataObject.getStartTim();
		case 8:
			return dataObject.getStopTim();
		case 9:
			return dataObject.getCnt();
		case 10:
			return dataObject.getSize();
		case 11:
			return dataObject.getDriveNum();
		case 12:
			return dataObject.getSaveset();
		case 13:
			return dataObject.getGenerationRestore();
		case 14:
			return dataObject.getClient();
		case 15:
			return dataObject.getMsg();
		case 16:
			return dataObject.getRestoreId();

		default:
			return null;
		}
	}

	/**
	 * @return the _icon
	 */
	public Icon getIcon() {
		return _icon;
	}

	public static Object getName() {
		return "test_name";
	}

	public Object getFile() {
		return "test_file";
	}

	public RestoreDataObject getObj() {
		return this.dataObject;
	}

	/**
	 * Replacing the object changes every cell this row reports on the next getValueAt call.
	 */
	public void setObj(RestoreDataObject obj) {
		this.dataObject = obj;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskTreeTableRow [");
		sb.append("DataObject=");
		sb.append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}

}
