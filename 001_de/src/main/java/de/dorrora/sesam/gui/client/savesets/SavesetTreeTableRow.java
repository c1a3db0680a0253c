/*
 * Wraps one SavesetDataObject as an expandable tree-table row and maps each column index from
 * SavesetViewColumns to the matching getter and setter. Writes go straight into the wrapped
 * object, so anything else holding that object sees the change. The row keeps no copy of the
 * values, and setObj can swap the whole object behind the row.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.grid.DefaultExpandableRow;

import java.util.Date;

import javax.swing.Icon;

@SuppressWarnings("serial")
public class SavesetTreeTableRow extends DefaultExpandableRow {
	/**
	 * Must be non-null before getValueAt, setValueAt or toString is called, since each of them
	 * dereferences it.
	 */
	private SavesetDataObject dataObject = null;
	private transient Icon _icon;
	/**
	 * -1 when built with the one-argument constructor; otherwise it keeps whatever the caller
	 * passed.
	 */
	private int tableType;

	public SavesetTreeTableRow(SavesetDataObject dataObject) {
		this.dataObject = dataObject;
		this.tableType = -1;
	}

	public SavesetTreeTableRow(SavesetDataObject dataObject, int tableType) {
		this.dataObject = dataObject;
		this.tableType = tableType;
	}
	
	@Override
	public Object getValueAt(int columnIndex) {
		// An unknown column index yields null.
		Object retval = null;

		switch (columnIndex) {
		case SavesetViewColumns.SAVESET_TASK_COL:
			retval = dataObject.getTask();
			break;
		case SavesetViewColumns.SESAM_DATE_COL:
			retval = dataObject.getSesamDate();
			break;
		case SavesetViewColumns.SAVESET_COUNT_COL:
			// The int count is boxed to an Integer, matching the model's Integer column class.
			retval = dataObject.getCnt();
			break;
		case SavesetViewColumns.SAVESET_COL:
			retval = dataObject.getSaveset();
			break;
		case SavesetViewColumns.SAVESET_SPLIT_COL:
			retval = dataObject.getSplit();
			break;
		case SavesetViewColumns.STATE_COL:
			retval = dataObject.getState();
			break;
		case SavesetViewColumns.START_TIM_COL:
			retval = dataObject.getStartTim();
			break;
		case SavesetViewColumns.STOP_TIM_COL:
			retval = dataObject.getStopTim();
			break;
		case SavesetViewColumns.FDI_TYP_COL:
			retval = dataObject.getFdiTyp();
			break;
		case SavesetViewColumns.DATA_SIZE_COL:
			retval = dataObject.getDataSize();
			break;
		case SavesetViewColumns.SAVESET_ORIGINAL_COL:
			retval = dataObject.getOriginalSaveset();
			break;
		case SavesetViewColumns.MEDIA_POOL_COL:
			retval = dataObject.getMediaPool();
			break;
		case SavesetViewColumns.EOL_COL:
			retval = dataObject.getEol();
			break;
		case SavesetViewColumns.CLIENT_COL:
			retval = dataObject.getClient();
			break;
		case SavesetViewColumns.LAST_FULL_COL:
			retval = dataObject.getLastFull();
			break;
		case SavesetViewColumns.MSG_COL:
			retval = dataObject.getMsg();
			break;
		case SavesetViewColumns.LOCKED_COL:
			retval = dataObject.getLocked();
			break;
		}

		return retval;
	}

	@Override
	public void setValueAt(Object value, int columnIndex) {
		// Each value is cast to its column's type, so a value of the wrong type throws
		// ClassCastException; a null for the count column throws NullPointerException when it is
		// unboxed. Unknown indexes are ignored.
		switch (columnIndex) {
		case SavesetViewColumns.SAVESET_TASK_COL:
			dataObject.setTask((String) value);
			break;
		case SavesetViewColumns.SESAM_DATE_COL:
			dataObject.setSesamDate((Date) value);
			break;
		case SavesetViewColumns.SAVESET_COUNT_COL:
			dataObject.setCnt((Integer) value);
			break;
		case SavesetViewColumns.SAVESET_COL:
			dataObject.setSaveset((String) value);
			break;
		case SavesetViewColumns.SAVESET_SPLIT_COL:
			dataObject.setSplit((String) value);
			break;
		case SavesetViewColumns.STATE_COL:
			dataObject.setState((String) value);
			break;
		case SavesetViewColumns.START_TIM_COL:
			dataObject.setStartTim((Date) value);
			break;
		case SavesetViewColumns.STOP_TIM_COL:
			dataObject.setStopTim((Date) value);
			break;
		case SavesetViewColumns.FDI_TYP_COL:
			dataObject.setFdiTyp((String) value);
			break;
		case SavesetViewColumns.DATA_SIZE_COL:
			dataObject.setDataSize((Double) value);
			break;
		case SavesetViewColumns.SAVESET_ORIGINAL_COL:
			dataObject.setOriginalSaveset((String) value);
			break;
		case SavesetViewColumns.MEDIA_POOL_COL:
			dataObject.setMediaPool((String) value);
			break;
		case SavesetViewColumns.EOL_COL:
			dataObject.setEol((Date) value);
			break;
		case SavesetViewColumns.CLIENT_COL:
			dataObject.setClient((String) value);
			break;
		case SavesetViewColumns.LAST_FULL_COL:
			dataObject.setLastFull((Date) value);
			break;
		case SavesetViewColumns.MSG_COL:
			dataObject.setMsg((String) value);
			break;
		case SavesetViewColumns.LOCKED_COL:
			dataObject.setLocked((Boolean) value);
			break;
		}
	}

	public Icon getIcon() {
		return _icon;
	}

	public SavesetDataObject getObj() {
		return dataObject;
	}

	public void setObj(SavesetDataObject obj) {
		// Later reads and writes act on the new object; nothing is fired here to refresh a view.
		this.dataObject = obj;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SavesetTreeTableRow [");
		sb.append("DataObject=");
		// SavesetDataObject does not override toString, so this shows its default Object identity
		// string.
		sb.append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}

	public int getTableType() {
		return tableType;
	}

}
