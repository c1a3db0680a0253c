/*
 * Serves as the base row type for commands tree tables, handing its connection straight to the
 * generic tree table row.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractCommandsComponentTreeTableRow extends AbstractTreeTableRow {

    public AbstractCommandsComponentTreeTableRow(final LocalDBConns connection) {
        super(connection);
    }
}
