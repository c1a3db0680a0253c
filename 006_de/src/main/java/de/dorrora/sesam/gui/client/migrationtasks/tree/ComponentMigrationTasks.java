/*
 * Concrete migration-tasks view: it runs the shared base in MIGRATIONS mode and supplies the title
 * key, the localized root node label and the COMPONENT_MIGRATIONS table type, while the tree table
 * parts (model, rows, toolbar, filter, controllers, column layout) come from
 * ComponentMigrationTasksBase.
 */
package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponent;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

/**
 * Migration tasks component containing summary data of migration tasks.<br>
 *
 *
 */
public class ComponentMigrationTasks extends ComponentMigrationTasksBase {

    private static final long serialVersionUID = -2792823077667544207L;

    /**
     * Creates a new component instance.<br>
     *
     * @param   owner   the owner window
     */
    public ComponentMigrationTasks(final Window owner) {
        super(owner, AbstractMigrationTasksComponent.MODE.MIGRATIONS);
    }

    @Override
    protected String getComponentTitleKey() {
        return "ComponentMigrationTasks.Title";
    }

    @Override
    protected String doGetRootNodeLabel() {
        // Localizes the same key that getComponentTitleKey returns, so the tree root and the
        // component title show the same text.
        return I18n.get("ComponentMigrationTasks.Title");
    }

    @Override
    protected TableTypeConstants.TableType getTreeTableType() {
        return TableTypeConstants.TableType.COMPONENT_MIGRATIONS;
    }

}
