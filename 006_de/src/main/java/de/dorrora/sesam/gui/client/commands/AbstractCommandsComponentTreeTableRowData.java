/*
 * Holds the base row data for commands tree tables, passing the entity, the table model and the
 * write-through flag unchanged to the generic component row data constructor.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractCommandsComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends
        AbstractComponentTreeTableRowData<TM> {

    private static final long serialVersionUID = -285236718412675172L;

    public AbstractCommandsComponentTreeTableRowData(final IEntity<?> entity, final TM tableModel,
            final boolean writeThrough) {
        super(entity, tableModel, writeThrough);
    }

}
