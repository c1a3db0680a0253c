/*
 * Row data base class for media pool tree tables; the constructor passes the entity, table model
 * and write-through flag unchanged to the superclass and adds no state of its own.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractMediapoolsComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = 7206976352474682673L;

	public AbstractMediapoolsComponentTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}
}
