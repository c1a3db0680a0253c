/*
 * Base type for the column chooser popup menu customizer of the schedules tree table; it only
 * hands the owning tree table panel to its base class.
 */
package de.dorrora.sesam.gui.client.schedules;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractSchedulesColumnChooserPopupMenuCustomizer extends AbstractTreeTableColumnChooserPopupMenuCustomizer {

    public AbstractSchedulesColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
	super(owner);
    }
}
