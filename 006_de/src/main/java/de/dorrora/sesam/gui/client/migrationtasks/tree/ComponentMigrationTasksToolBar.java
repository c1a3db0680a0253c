package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponentToolBar;

import java.awt.Component;

/**
 * Main component tool bar for migration tasks.<br>
 *
 *
 */
public class ComponentMigrationTasksToolBar extends AbstractMigrationTasksComponentToolBar {

    private static final long serialVersionUID = -4420889852826922951L;

    /**
     * Creates a new instance of migration tasks main component toolbar.<br>
     *
     * @param owner       the owner component
     * @param controller  the controller handling the toolbar actions
     */
    public ComponentMigrationTasksToolBar(Component owner, IComponentActionController controller) {
        // This class adds no actions of its own. The toolbar content and its action handling come
        // from the migration tasks base toolbar.
        super(owner, controller);
    }

}
