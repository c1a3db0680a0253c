/*
 * Adapts one RestoreDataObject to a tree-table row. getValueAt maps each column index the model
 * uses to one getter of the data object. The id, parent id and modification time used for tree
 * updates are read from the wrapped result. setObj swaps in a new data object so the same row can
 * show a refreshed result.
 */
package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.swing.tree.UpdateableTreeTableRow;

import java.util.Date;

import javax.swing.Icon;

@SuppressWarnings("nls")
public class RestoreTreeTableRow
extends UpdateableTreeTableRow<String, RestoreDataObject>
{
	private transient Icon _icon;

	/**
	 * Every accessor below dereferences this field, so it must be non-null before the row is read.
	 */
	private RestoreDataObject dataObject = null;

	public RestoreTreeTableRow(RestoreDataObject dataObject) {
		this.dataObject = dataObject;

	}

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
			// Column 4 shows the data size, falling back to the plain size when the data size is
			// null.
			return dataObject.getDataSize() != null ?
					dataObject.getDataSize(): dataObject.getSize();
		case 5:
			return dataObject.getRestoreSize();
		case 6:
			return dataObject.getProgress();
		case 7:
			return dataObject.getSbcStart();
		case 8:
			return dataObject.getDuration();
		case 9:
			return dataObject.getThroughput();
		case 10:
			return dataObject.getGenerationRestore();
		case 11:
			return dataObject.getClient();
		case 12:
			return dataObject.getMediaPool();
		case 13:
			return dataObject.getSesamDate();
		case 14:
			return dataObject.getMsg();
		case 15:
			return dataObject.getTask();
		case 16:
			return dataObject.getServer();
		case 17:
			return dataObject.getCnt();
		case 18:
			return dataObject.getDriveNum();
		case 19:
			return dataObject.getSaveset();
		case 20:
			return dataObject.getParent();
		case 21:
			return dataObject.getRestoreId();
		case 22:
			return dataObject.getUserComment();
		case 23:
			return dataObject.getRestoreType();
		case 24:
			return dataObject.getGenMode();
		case 25:
			return dataObject.getTreeType();
		}
		// Any index outside 0 to 25 yields null.
		return null;
	}

	public Icon getIcon() {
		return _icon;
	}

	public RestoreDataObject getObj() {
		return dataObject;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.swing.tree.UpdateableTreeTableRow#setObj(java.lang.Object)
	 */
	@Override
	public void setObj(RestoreDataObject obj) {
		this.dataObject = obj;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("RestoreTreeTableRow [");
		sb.append("DataObject=");
		sb.append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}

	@Override
	public String getId() {
		// The row id is the result's name, whereas the model's getId keys entities by primary key.
		return dataObject.getResult().getName();
	}

	@Override
	public Date getMtime() {
		return dataObject.getResult().getMtime();
	}

	@Override
	public String getParentId() {
		return dataObject.getResult().getParent();
	}
}
