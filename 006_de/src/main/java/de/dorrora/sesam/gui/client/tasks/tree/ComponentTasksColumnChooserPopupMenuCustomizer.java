/*
 * Reuses the topology column chooser popup menu customization for a tree table panel, adding no
 * behavior of its own.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyColumnChooserPopupMenuCustomizer;

public class ComponentTasksColumnChooserPopupMenuCustomizer extends AbstractTopologyColumnChooserPopupMenuCustomizer {

    /**
     * Only hands the owning panel to the superclass and keeps no state here.
     */
    public ComponentTasksColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
        super(owner);
    }

}
