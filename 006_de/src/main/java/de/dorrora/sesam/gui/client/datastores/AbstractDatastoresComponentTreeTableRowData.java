/*
 * Abstract row-data base for datastore tree-table rows; it adds no behaviour and passes the
 * entity, owning table model and write-through flag straight to the component row-data base.
 */
package de.dorrora.sesam.gui.client.datastores;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractDatastoresComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>>
extends AbstractComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = 1318893118510793855L;

	public AbstractDatastoresComponentTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}
}
