package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksColumnChooserPopupMenuCustomizer;

/**
 * Migration task component column chooser popup menu customizer.<br>
 *
 *
 */
public class ComponentMigrationTasksColumnChooserPopupMenuCustomizer extends AbstractMigrationTasksColumnChooserPopupMenuCustomizer {

    /**
     * Creates a new instance of this customizer.<br>
     *
     * @param owner     the owner to receive a migration tasks column chooser popup menu customizer
     */
    public ComponentMigrationTasksColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
        // This class adds no behaviour. The column chooser popup customization comes entirely from
        // the migration tasks base class.
        super(owner);
    }

}
