/*
 * Drive-group base for the tree-table column chooser popup customizer; it adds no behaviour of its
 * own and only passes the owning center panel to the superclass constructor.
 */
package de.dorrora.sesam.gui.client.drivegroups;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractDrivegroupsColumnChooserPopupMenuCustomizer extends
        AbstractTreeTableColumnChooserPopupMenuCustomizer {

    public AbstractDrivegroupsColumnChooserPopupMenuCustomizer(
        TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
        super(owner);
    }
}
