/*
 * Wraps one MediaDataObject as a row of a JIDE expandable tree table and answers each column
 * request by reading one field of that object. Because values are read on each request, a call to
 * setObj makes the row show the new object's fields the next time the table asks.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.grid.DefaultExpandableRow;

import javax.swing.Icon;

public class MediaTreeTableRow extends DefaultExpandableRow {

	private transient Icon _icon;
	private MediaDataObject dataObject = null;

	public MediaTreeTableRow(MediaDataObject dataObject) {
		super();
		this.dataObject = dataObject;
	}

	/**
	 * Indexes 2 and 3 both return the state text, and the int fields at 9, 10 and 14 come back
	 * boxed as Integer. Any index outside 0 to 19 gives null.
	 */
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return dataObject.getSessionId();
		case 1:
			return dataObject.getServer();
		case 2:
			return dataObject.getState();
		case 3:
			return dataObject.getState();
		case 4:
			return dataObject.getId();
		case 5:
			return dataObject.getAction();
		case 6:
			return dataObject.getSesamDate();
		case 7:
			return dataObject.getStartTime();
		case 8:
			return dataObject.getStopTime();
		case 9:
			return dataObject.getRun();
		case 10:
			return dataObject.getPriority();
		case 11:
			return dataObject.getPool();
		case 12:
			return dataObject.getLabel();
		case 13:
			return dataObject.getClient();
		case 14:
			return dataObject.getDriveNum();
		case 15:
			return dataObject.getDevice();
		case 16:
			return dataObject.getDeviceName();
		case 17:
			return dataObject.getBlocks();
		case 18:
			return dataObject.getThroughput();
		case 19:
			return dataObject.getMessage();
		default:
			return null;
		}
	}

	public Icon getIcon() {
		return _icon;
	}

	public MediaDataObject getObj() {
		return dataObject;
	}
	public void setObj(MediaDataObject obj) {
		this.dataObject = obj;
	}

	public static Object getName() {
		return "test_name";
	}

	public Object getFile() {
		return "test_file";
	}

	/**
	 * Calls dataObject.toString directly, so this throws NullPointerException when the row holds
	 * no object.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MediaTreeTableRow [");
		sb.append("DataObject=");
		sb.append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}
}
