/*
 * Presents one TaskDataObject as a row of a JIDE tree table: getValueAt turns a column index into
 * one field of that object, and setObj swaps the object so later reads show the new values.
 * Columns 2 and 3 both return the state, and any index outside 0 to 16 returns null.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.DefaultExpandableRow;

import javax.swing.Icon;

public class TaskTreeTableRow extends DefaultExpandableRow {

	/**
	 * Transient keeps the icon out of Java serialization; this class never assigns it, so getIcon
	 * returns null.
	 */
	private transient Icon _icon;
	/** main dataobj */
	private TaskDataObject dataObject = null;


	// //////////////////////////////////////////
	// Konstruktor
	// //////////////////////////////////////////

	public TaskTreeTableRow(TaskDataObject dataObject) {
		this.dataObject = dataObject;
	}

	// //////////////////////////////////////////
	// Methoden
	// //////////////////////////////////////////

	@Override
	public Object getValueAt(int column) {
		Object result = null;

		// Columns 9 and 10 autobox to Integer and Long; the rest return Strings. For example,
		// column 10 returns -1 when the result's blocks text could not be parsed.
		switch (column) {
		case 0:
			result = dataObject.getSessionId();
			break;
		case 1:
			result = dataObject.getServer();
			break;
		case 2:
			result = dataObject.getState();
			break;
		case 3:
			result = dataObject.getState();
			break;
		case 4:
			result = dataObject.getTask();
			break;
		case 5:
			result = dataObject.getSesamDate();
			break;
		case 6:
			result = dataObject.getStartTim();
			break;
		case 7:
			result = dataObject.getStopTim();
			break;
		case 8:
			result = dataObject.getFdiTyp();
			break;
		case 9:
			result = dataObject.getCnt();
			break;
		case 10:
			result = dataObject.getBlocks();
			break;
		case 11:
			result = dataObject.getSaveset();
			break;
		case 12:
			result = dataObject.getOriginalSaveset();
			break;
		case 13:
			result = dataObject.getClient();
			break;
		case 14:
			result = dataObject.getLastFull();
			break;
		case 15:
			result = dataObject.getMsg();
			break;
		case 16:
			result = dataObject.getMediaPool();
			break;
		default:
			result = null;
		}
		return result;
	}

	public Icon getIcon() {
		return _icon;
	}

	public TaskDataObject getObj() {
		return dataObject;
	}

	public void setObj(TaskDataObject obj) {
		dataObject = obj;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskTreeTableRow [");

		sb.append("DataObject=");
		// A row holding a null data object throws NullPointerException here.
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
