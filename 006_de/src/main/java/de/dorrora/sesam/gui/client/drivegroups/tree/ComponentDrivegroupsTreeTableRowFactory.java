/*
 * Row factory for the drivegroups tree table. It delegates to
 * ComponentDrivegroupsTreeTableRow.createRow, so rows built through the factory get their row data
 * and write-through setting the same way as rows created directly.
 */
package de.dorrora.sesam.gui.client.drivegroups.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

/**
 * Factory for creating ComponentDrivegroupsTreeTableRow objects from entities
 *
 */
public class ComponentDrivegroupsTreeTableRowFactory extends AbstractTreeTableRowFactory<ComponentDrivegroupsTreeTableRow, ComponentDrivegroupsTreeTableModel> {
    /**
     * @see de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory#createRow(de.dorrora.sesam.gui.client.LocalDBConns, de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel, de.dorrora.sesam.model.core.interfaces.IEntity)
     */
    @Override
    public ComponentDrivegroupsTreeTableRow createRow(LocalDBConns connection, ComponentDrivegroupsTreeTableModel treeTableModel, IEntity<?> entity) {
        // Adds no logic of its own; the model passed in becomes the table model of the new row
        // data.
        return ComponentDrivegroupsTreeTableRow.createRow(connection, treeTableModel, entity);
    }
}
