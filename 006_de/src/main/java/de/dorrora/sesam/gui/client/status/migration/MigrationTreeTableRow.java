/*
 * Maps one MigrationDataObject to table cells, using one of two column layouts chosen by table
 * type. In the restart-migration layout, column 0 holds the restart flag, column 1 holds the
 * result's migration task in place of the name, and the remaining by-status columns follow one
 * index higher. Source and target drive labels are looked up on first read through the origin
 * server's connection and cached in fields. Only the restart flag in the restart layout is written
 * here; every other edit goes to the base class.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.swing.tree.UpdateableTreeTableRow;

import java.util.Date;

/**
 * MigrationTreeTableRow represents a single row of a table.
 */
public class MigrationTreeTableRow extends UpdateableTreeTableRow<String, MigrationDataObject> {

	/**
	 * The wrapped data behind every cell; setObj replaces it.
	 */
	private MigrationDataObject	dataObject;
	private TableTypeConstants.TableType			tableType;
	/**
	 * Drive records cached after the first successful lookup; they stay null until then.
	 */
	private HwDrives			sourceDrive;
	private HwDrives			targetDrive;

	/**
	 * Creates a row for the given migration data object and table type.
	 * 
	 * @param dataObject
	 * @param tableType
	 */
	public MigrationTreeTableRow(MigrationDataObject dataObject, TableTypeConstants.TableType tableType) {
		this.dataObject = dataObject;
		this.tableType = tableType;
	}

	@Override
	public Object getValueAt(int columnIndex) {
		// Any table type other than RESTART_MIGRATION, including null, uses the by-status layout.
		if (tableType == TableTypeConstants.TableType.RESTART_MIGRATION) {
			return getRestartMigrationValueAt(columnIndex);
		} else {
			return getMigrationByStatusValueAt(columnIndex);
		}
	}

	private Object getMigrationByStatusValueAt(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return dataObject.getName();
		case 1:
			return dataObject.getTaskName();
		case 2:
			return dataObject.getState();
		case 3:
			return dataObject.getSesamDate();
		case 4:
			return dataObject.getStartTim();
		case 5:
			return dataObject.getStopTim();
		case 6:
			return dataObject.getSize();
		case 7:
			return dataObject.getTransferred();
		case 8:
			return dataObject.getTransferredBrutto();
		case 9:
			return dataObject.getProgress();
		case 10:
			return dataObject.getSpeedup();
		case 11:
			return dataObject.getThroughput();
		case 12:
			return dataObject.getDuration();
		case 13:
			return dataObject.getReplicationType();
		case 14:
			return dataObject.getSourcePool();
		case 15:
			return dataObject.getTargetPool();
		case 16:
			return dataObject.getSaveset();
		case 17:
			return dataObject.getTargetSavesetName();
		case 18:
			return dataObject.getMsg();
		case 19:
			return dataObject.getServerName();
		case 20:
			return dataObject.getParent();
		case 21:
			return dataObject.getMigrationId();
		case 22:
			// The drive is looked up only when none is cached and a drive number exists. If there
			// is no connection or no matching drive, the raw number is shown and the cache stays
			// null, so the next read tries the lookup again.
			if (sourceDrive == null && dataObject.getSourceDriveNum() != null) {
				LocalDBConns connection = ServerConnectionManager.getConnection(dataObject.getOriginServer());
				sourceDrive = connection != null ? connection.getAccess().getHwDrive(dataObject.getSourceDriveNum()) : null;
			}
			return sourceDrive != null ? sourceDrive.getDisplayLabel() : dataObject.getSourceDriveNum();
		case 23:
			if (targetDrive == null && dataObject.getTargetDriveNum() != null) {
				LocalDBConns connection = ServerConnectionManager.getConnection(dataObject.getOriginServer());
				targetDrive = connection != null ? connection.getAccess().getHwDrive(dataObject.getTargetDriveNum()) : null;
			}
			return targetDrive != null ? targetDrive.getDisplayLabel() : dataObject.getTargetDriveNum();
		case 24:
			return dataObject.getSubTaskFlag();
		default:
			// Column indexes outside the layout yield null.
			return null;
		}
	}

	private Object getRestartMigrationValueAt(int columnIndex) {
		switch (columnIndex) {
		case 0:
			// Column 0 is the editable restart checkbox, written through setValueAt.
			return dataObject.isRestartMigration();
		case 1:
			return dataObject.getResult().getMigrationTask();
		case 2:
			return dataObject.getTaskName();
		case 3:
			return dataObject.getState();
		case 4:
			return dataObject.getSesamDate();
		case 5:
			return dataObject.getStartTim();
		case 6:
			return dataObject.getStopTim();
		case 7:
			return dataObject.getSize();
		case 8:
			return dataObject.getTransferred();
		case 9:
			return dataObject.getTransferredBrutto();
		case 10:
			return dataObject.getProgress();
		case 11:
			return dataObject.getSpeedup();
		case 12:
			return dataObject.getThroughput();
		case 13:
			return dataObject.getDuration();
		case 14:
			return dataObject.getReplicationType();
		case 15:
			return dataObject.getSourcePool();
		case 16:
			return dataObject.getTargetPool();
		case 17:
			return dataObject.getSaveset();
		case 18:
			return dataObject.getTargetSavesetName();
		case 19:
			return dataObject.getMsg();
		case 20:
			return dataObject.getServerName();
		case 21:
			return dataObject.getParent();
		case 22:
			return dataObject.getMigrationId();
		case 23:
			// Same lazy lookup and number fallback as in the by-status layout, one column later.
			if (sourceDrive == null && dataObject.getSourceDriveNum() != null) {
				LocalDBConns connection = ServerConnectionManager.getConnection(dataObject.getOriginServer());
				sourceDrive = connection != null ? connection.getAccess().getHwDrive(dataObject.getSourceDriveNum()) : null;
			}
			return sourceDrive != null ? sourceDrive.getDisplayLabel() : dataObject.getSourceDriveNum();
		case 24:
			if (targetDrive == null && dataObject.getTargetDriveNum() != null) {
				LocalDBConns connection = ServerConnectionManager.getConnection(dataObject.getOriginServer());
				targetDrive = connection != null ? connection.getAccess().getHwDrive(dataObject.getTargetDriveNum()) : null;
			}
			return targetDrive != null ? targetDrive.getDisplayLabel() : dataObject.getTargetDriveNum();
		case 25:
			return dataObject.getSubTaskFlag();
		default:
			return null;
		}
	}

	public MigrationDataObject getObj() {
		return dataObject;
	}

	@Override
	public void setObj(MigrationDataObject obj) {
		this.dataObject = obj;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MigrationTreeTableRow [");
		sb.append("DataObject=");
		sb.append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}

	@Override
	public String getId() {
		// The row id comes from the result's name and the parent id from the result's parent,
		// which the base tree uses to nest rows.
		return this.dataObject.getResult().getName();
	}

	@Override
	public Date getMtime() {
		return this.dataObject.getResult().getMtime();
	}

	@Override
	public String getParentId() {
		return this.dataObject.getResult().getParent();
	}

	@Override
	public void setValueAt(Object value, int columnIndex) {
		// Only column 0 in the restart layout is written to the data object, and the value is cast
		// to Boolean.
		if (TableTypeConstants.TableType.RESTART_MIGRATION.equals(tableType) && columnIndex == 0) {
			dataObject.setRestartMigration((Boolean) value);
		} else {
			super.setValueAt(value, columnIndex);
		}
	}
}
