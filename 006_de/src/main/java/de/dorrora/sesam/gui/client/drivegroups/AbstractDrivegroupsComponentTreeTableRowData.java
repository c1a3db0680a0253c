/*
 * A generic base row type for the drive-groups tree table; it adds nothing of its own and only
 * passes the entity, model and write-through flag to AbstractComponentTreeTableRowData.
 */
package de.dorrora.sesam.gui.client.drivegroups;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

public abstract class AbstractDrivegroupsComponentTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractComponentTreeTableRowData<TM> {

    private static final long serialVersionUID = 5235614856057306418L;

    public AbstractDrivegroupsComponentTreeTableRowData(IEntity<?> entity, TM model, boolean writeThrough) {
        super(entity,model,writeThrough);
    }

}
