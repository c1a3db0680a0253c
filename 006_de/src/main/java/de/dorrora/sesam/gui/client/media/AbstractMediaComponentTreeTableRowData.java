/*
 * Gives media row data a shared base type; its constructor hands the entity, the owning table
 * model and the write-through flag unchanged to the generic component row data.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractMediaComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractComponentTreeTableRowData<TM> {
	private static final long serialVersionUID = -7958549159077048183L;

	public AbstractMediaComponentTreeTableRowData(IEntity<?> iEntity, TM tableModel, boolean writeThrough) {
		super(iEntity, tableModel, writeThrough);
	}

}
