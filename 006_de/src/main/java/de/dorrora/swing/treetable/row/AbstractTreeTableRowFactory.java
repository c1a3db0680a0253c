/*
 * Abstract factory whose subclasses build a row of type T for a connection, table model and
 * entity.
 */
package de.dorrora.swing.treetable.row;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.AbstractTreeTableModel;

public abstract class AbstractTreeTableRowFactory<T extends AbstractTreeTableRow, TM extends AbstractTreeTableModel<?>>
{
    public abstract T createRow(final LocalDBConns connection, final TM tableModel, final IEntity<?> entity);
}
