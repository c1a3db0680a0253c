package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponentActionController;

/**
 * Adds nothing to its superclass. It is the concrete controller type created by
 * ComponentMigrationTasksBase.
 */
public class ComponentMigrationTasksActionController extends AbstractMigrationTasksComponentActionController {

    /**
     * Creates a new {@link ComponentMigrationTasksActionController}
     * 
     * @param owner
     *            The owner
     */
    public ComponentMigrationTasksActionController(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }
}
