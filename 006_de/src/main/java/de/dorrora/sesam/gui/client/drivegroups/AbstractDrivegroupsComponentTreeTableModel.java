/*
 * Generic base model for drive-group tree tables; it limits the row type to drive-group rows and
 * adds nothing else to the inherited model.
 */
package de.dorrora.sesam.gui.client.drivegroups;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractDrivegroupsComponentTreeTableModel<T extends AbstractDrivegroupsComponentTreeTableRow> extends
        AbstractComponentTreeTableModel<T> {

    private static final long serialVersionUID = -703689915007041675L;

}
