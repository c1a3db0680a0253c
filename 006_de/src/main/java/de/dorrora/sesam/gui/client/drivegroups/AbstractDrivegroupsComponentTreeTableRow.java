/*
 * Base row for drive-group tree tables; it only passes the local database connection on to the
 * superclass constructor.
 */
package de.dorrora.sesam.gui.client.drivegroups;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractDrivegroupsComponentTreeTableRow extends AbstractTreeTableRow {

    public AbstractDrivegroupsComponentTreeTableRow(LocalDBConns connection) {
        super(connection);
    }
}
