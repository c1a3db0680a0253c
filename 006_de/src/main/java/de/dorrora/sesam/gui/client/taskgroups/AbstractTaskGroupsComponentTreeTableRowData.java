/*
 * Base row-data type for the task groups tree. It adds no behaviour and forwards the entity, the
 * table model and the writeThrough flag unchanged to the generic component row data.
 */
package de.dorrora.sesam.gui.client.taskgroups;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractTaskGroupsComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = 6116124040543121675L;

	/**
	 * All three arguments go straight to the superclass constructor.
	 */
	public AbstractTaskGroupsComponentTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

}
