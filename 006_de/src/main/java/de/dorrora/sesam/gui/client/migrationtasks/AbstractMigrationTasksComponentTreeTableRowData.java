/*
 * Common row data type for migration task tree table rows that passes the entity, the table model
 * and the write-through flag unchanged to its superclass and adds nothing else.
 */
package de.dorrora.sesam.gui.client.migrationtasks;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractMigrationTasksComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = -7875858677302921182L;

	/**
	 * <p>
	 * Create a new instance of AbstractMigrationTasksComponentTreeTableRowData.java.
	 * </p>
	 *
	 * @param entity
	 * @param tableModel
	 * @param writeThrough
	 */
	public AbstractMigrationTasksComponentTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

}
