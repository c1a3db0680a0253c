/*
 * Common tree table model type for migration task panels, restricting rows to migration task tree
 * table rows and adding no behaviour.
 */
package de.dorrora.sesam.gui.client.migrationtasks;

import de.dorrora.swing.treetable.component.AbstractComponentTreeTableModel;

public abstract class AbstractMigrationTasksComponentTreeTableModel<T extends AbstractMigrationTasksComponentTreeTableRow> extends AbstractComponentTreeTableModel<T> {

	private static final long serialVersionUID = 8594158751042767343L;

}
