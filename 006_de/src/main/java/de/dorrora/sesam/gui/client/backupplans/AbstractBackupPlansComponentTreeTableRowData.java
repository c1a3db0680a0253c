/*
 * Base row-data type for backup-plan tree tables, bound to an adjustable tree-table model type.
 * The constructor hands the entity, the model and the writeThrough flag straight to its parent
 * without further handling.
 */
package de.dorrora.sesam.gui.client.backupplans;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractBackupPlansComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = -7958549159077048183L;

	public AbstractBackupPlansComponentTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

}
