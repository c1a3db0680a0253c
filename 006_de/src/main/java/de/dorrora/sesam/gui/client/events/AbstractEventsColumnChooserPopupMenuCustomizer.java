/*
 * Base for the events views' column chooser popup customizer; it adds nothing of its own and only
 * hands the owning tree table panel to the generic superclass.
 */
package de.dorrora.sesam.gui.client.events;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractEventsColumnChooserPopupMenuCustomizer extends AbstractTreeTableColumnChooserPopupMenuCustomizer {

    public AbstractEventsColumnChooserPopupMenuCustomizer(
            TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
        super(owner);
    }

}
