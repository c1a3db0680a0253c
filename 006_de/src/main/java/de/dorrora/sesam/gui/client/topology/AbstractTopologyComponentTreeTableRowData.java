/*
 * Abstract row data for topology tree tables; it adds nothing beyond a constructor that passes the
 * entity, the owning model and the write-through flag to the base row data.
 */
package de.dorrora.sesam.gui.client.topology;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractTopologyComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends
		AbstractComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = -5224887868595203580L;

	public AbstractTopologyComponentTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}
}
