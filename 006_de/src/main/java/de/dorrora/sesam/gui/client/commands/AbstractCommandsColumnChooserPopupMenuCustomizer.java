/*
 * Gives the commands views a common base for the tree table column chooser popup menu customizer,
 * passing the owning panel straight to the superclass.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractCommandsColumnChooserPopupMenuCustomizer extends
        AbstractTreeTableColumnChooserPopupMenuCustomizer {

    public AbstractCommandsColumnChooserPopupMenuCustomizer(
            TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
        super(owner);
    }

}
