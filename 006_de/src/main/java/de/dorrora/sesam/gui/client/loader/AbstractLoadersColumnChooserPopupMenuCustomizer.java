/*
 * Abstract base for the column chooser popup customizers of the loader views; it only passes the
 * owning tree table panel on to its superclass.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractLoadersColumnChooserPopupMenuCustomizer extends AbstractTreeTableColumnChooserPopupMenuCustomizer {

    public AbstractLoadersColumnChooserPopupMenuCustomizer(final TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
        super(owner);
    }

}
