/*
 * Row-data base for loader tree tables. It ties an entity to a tree-table model of type TM and
 * adds no state or behaviour of its own beyond the generic component row data.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractLoadersComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = -5475577263064079926L;

	/**
	 * @see de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData#AbstractComponentTreeTableRowData(
	 *      de.dorrora.sesam.model.core.interfaces.IEntity,
	 *      DefaultAdjustableTreeTableModel, boolean)
	 */
	public AbstractLoadersComponentTreeTableRowData(IEntity<?> rowObject, TM treeTableModel, boolean writeThrough) {
		// The entity, the owning model and the writeThrough flag are all passed on unchanged to
		// the generic row-data constructor.
		super(rowObject, treeTableModel, writeThrough);
	}

}
