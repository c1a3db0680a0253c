package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponentFilterPanel;

/**
 * Filter panel for the migration tasks tree. All of its behaviour comes from the abstract
 * migration tasks filter panel.
 */
public class ComponentMigrationTasksFilterPanel extends AbstractMigrationTasksComponentFilterPanel {

	private static final long serialVersionUID = 6052217730612478934L;

	public ComponentMigrationTasksFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
