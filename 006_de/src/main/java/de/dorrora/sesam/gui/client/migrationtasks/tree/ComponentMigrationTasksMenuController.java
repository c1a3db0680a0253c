package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponentMenuController;

/**
 * Menu controller for migration task nodes.<br>
 *
 *
 */
public class ComponentMigrationTasksMenuController extends AbstractMigrationTasksComponentMenuController {

    /**
     * Creates a new instance.<br>
     *
     * @param owner       the component a menu is created for
     * @param controller  the controller handling actions the menus are created for
     */
    public ComponentMigrationTasksMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController controller) {
        // This class adds nothing to the base menu controller. Menus for migration task nodes are
        // built there, using the given action controller.
        super(owner, controller);
    }

}
