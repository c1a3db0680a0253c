/*
 * Presents one SavesetDataObject as a row of the saveset tree table by mapping column indexes from
 * SavesetViewColumns to that object's getters and setters. getValueAt and setValueAt read and
 * write the held object directly, so the row keeps no copy of its own, and getObj hands out that
 * same instance. toString delegates to the data object.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.model.type.StateType;

import java.util.Date;

import javax.swing.Icon;

public final class SavesetTreeTableRow extends DefaultExpandableRow {

	/**
	 * Marked transient, so it is left out when the row is serialized; getIcon returns whatever
	 * this field holds.
	 */
	private transient Icon icon;
	/**
	 * The single backing object for every column read and write of this row; it is final, so the
	 * row stays bound to it for its lifetime.
	 */
	private final SavesetDataObject dataObject;

	public SavesetTreeTableRow(SavesetDataObject dataObject) {
		// The check runs only when assertions are enabled; getValueAt, setValueAt and toString all
		// dereference dataObject without testing it for null.
		assert (dataObject != null);
		this.dataObject = dataObject;
	}

	@Override
	public Object getValueAt(int columnIndex) {
		// Each case returns the matching getter's value, for example index 6 (STATE_COL) returns
		// getState(); any index outside 0 to 19 falls to the default and yields null.
		switch (columnIndex) {
		case SavesetViewColumns.SAVESET_TASK_COL:
			return dataObject.getTask();
		case SavesetViewColumns.SESAM_DATE_COL:
			return dataObject.getSesamDate();
		case SavesetViewColumns.CNT_COL:
			return dataObject.getCnt();
		case SavesetViewColumns.SAVESET_CNT_COL:
			return dataObject.getSavesetCnt();
		case SavesetViewColumns.SAVESET_COL:
			return dataObject.getSaveset();
		case SavesetViewColumns.SAVESET_SPLIT_COL:
			return dataObject.getSplit();
		case SavesetViewColumns.STATE_COL:
			return dataObject.getState();
		case SavesetViewColumns.START_TIM_COL:
			return dataObject.getStartTim();
		case SavesetViewColumns.STOP_TIM_COL:
			return dataObject.getStopTim();
		case SavesetViewColumns.FDI_TYP_COL:
			return dataObject.getFdiTyp();
		case SavesetViewColumns.DATA_SIZE_COL:
			return dataObject.getDataSize();
		case SavesetViewColumns.SAVESET_ORIGINAL_COL:
			return dataObject.getOriginalSaveset();
		case SavesetViewColumns.MEDIA_POOL_COL:
			return dataObject.getMediaPool();
		case SavesetViewColumns.LABEL_COL:
			return dataObject.getLabel();
		case SavesetViewColumns.SAVESET_EOL_COL:
			return dataObject.getSavesetEol();
		case SavesetViewColumns.EOL_COL:
			return dataObject.getEol();
		case SavesetViewColumns.CLIENT_COL:
			return dataObject.getClient();
		case SavesetViewColumns.LAST_FULL_COL:
			return dataObject.getLastFull();
		case SavesetViewColumns.MSG_COL:
			return dataObject.getMsg();
		case SavesetViewColumns.LOCKED_COL:
			return dataObject.getLocked();
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int columnIndex) {
		// The value is cast to the type that column's setter takes, so callers must pass a Long
		// for CNT_COL and SAVESET_CNT_COL, a Double for DATA_SIZE_COL, a Boolean for LOCKED_COL
		// and a StateType for STATE_COL, or a ClassCastException follows; an unknown index changes
		// nothing.
		switch (columnIndex) {
		case SavesetViewColumns.SAVESET_TASK_COL:
			dataObject.setTask((String) value);
			break;
		case SavesetViewColumns.SESAM_DATE_COL:
			dataObject.setSesamDate((Date) value);
			break;
		case SavesetViewColumns.CNT_COL:
			dataObject.setCnt((Long) value);
			break;
		case SavesetViewColumns.SAVESET_CNT_COL:
			dataObject.setSavesetCnt((Long) value);
			break;
		case SavesetViewColumns.SAVESET_COL:
			dataObject.setSaveset((String) value);
			break;
		case SavesetViewColumns.SAVESET_SPLIT_COL:
			dataObject.setSplit((String) value);
			break;
		case SavesetViewColumns.STATE_COL:
			dataObject.setState((StateType) value);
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
		case SavesetViewColumns.LABEL_COL:
			dataObject.setLabel((String) value);
			break;
		case SavesetViewColumns.SAVESET_EOL_COL:
			dataObject.setSavesetEol((Date) value);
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
		default:
			break;
		}
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * Returns the live backing object, so changes made through it show up in this row's column
	 * values.
	 */
	public SavesetDataObject getObj() {
		return dataObject;
	}

	@Override
	public String toString() {
		return dataObject.toString();
	}

}
