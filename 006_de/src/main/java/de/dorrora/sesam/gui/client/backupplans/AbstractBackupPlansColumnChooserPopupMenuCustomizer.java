package de.dorrora.sesam.gui.client.backupplans;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

/**
 * custom modeling of dialog column chooser: hierarchy
 */
public abstract class AbstractBackupPlansColumnChooserPopupMenuCustomizer extends AbstractTreeTableColumnChooserPopupMenuCustomizer {

	/**
	 * Creates a new instance.
	 *
	 */
	public AbstractBackupPlansColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		// Passes the owning tree table panel to the base customizer; this class adds no behavior
		// of its own.
		super(owner);
	}

}
