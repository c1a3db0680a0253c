/*
 * A sortable table that treats some rows as disabled and never reports a cell in such a row as
 * selected, so those rows cannot show as selected.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.swing.treetable.ToolTipSortableTable;

public class TasksTable extends ToolTipSortableTable{

	private static final long serialVersionUID = -7955311359933836298L;

	@Override
	public boolean isCellSelected(final int row, final int column) {
	    if (!isRowEnabled(row)) {
	        return false;
	    }
	    return super.isCellSelected(row, column);
	}

	/**
	 * Row is enabled
	 * @param rowIndex
	 * @return boolean
	 */
	public boolean isRowEnabled(final int rowIndex) {
		// Expects column 0 to hold a BackupType; any other value would throw a ClassCastException.
		BackupType type = (BackupType) getValueAt(rowIndex, 0);
		boolean disabled = false;
		if (type == BackupType.VM_WARE_VSPHERE) {
			// A VM_WARE_VSPHERE row at level 0 stays enabled, while one at level 1 or deeper is
			// disabled. Every other backup type is always enabled.
			if (getRowAt(rowIndex).getLevel() > 0) {
				disabled = true;
			}
		}
		return !disabled;
	}
}
