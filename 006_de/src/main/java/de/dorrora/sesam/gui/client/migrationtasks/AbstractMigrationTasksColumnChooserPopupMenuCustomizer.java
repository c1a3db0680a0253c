/*
 * Gives the migration tasks tree table panels a shared column chooser popup menu customizer type,
 * which adds nothing beyond handing the owning panel to its superclass.
 */
package de.dorrora.sesam.gui.client.migrationtasks;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractMigrationTasksColumnChooserPopupMenuCustomizer extends
		AbstractTreeTableColumnChooserPopupMenuCustomizer {

	/**
	 * <p>
	 * Create a new instance of AbstractMigrationTasksColumnChooserPopupMenuCustomizer.java.
	 * </p>
	 *
	 * @param owner
	 */
	public AbstractMigrationTasksColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}

}
