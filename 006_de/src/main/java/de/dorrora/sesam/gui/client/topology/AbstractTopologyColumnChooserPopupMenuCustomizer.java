/*
 * Topology-specific abstract base for column chooser popup customizers, adding only a constructor
 * that takes a tree-table dockable panel.
 */
package de.dorrora.sesam.gui.client.topology;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractTopologyColumnChooserPopupMenuCustomizer
        extends AbstractTreeTableColumnChooserPopupMenuCustomizer {

    /**
     * The wildcards accept a panel with any type arguments, and the panel is passed straight to
     * the superclass.
     */
    public AbstractTopologyColumnChooserPopupMenuCustomizer(final TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> panel) {
        super(panel);
    }

}
