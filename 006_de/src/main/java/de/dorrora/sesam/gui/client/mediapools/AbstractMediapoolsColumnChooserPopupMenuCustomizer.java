package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

/**
 * Column chooser menu for media pool tree tables; it only binds the base customizer to its owner
 * panel.
 */
public abstract class AbstractMediapoolsColumnChooserPopupMenuCustomizer extends
        AbstractTreeTableColumnChooserPopupMenuCustomizer {

    public AbstractMediapoolsColumnChooserPopupMenuCustomizer(
        TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
        super(owner);
    }
}
