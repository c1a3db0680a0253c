/*
 * Abstract base shared by the migration and replication task views. It fills the parent's factory
 * hooks with the migration-task model, row factory, toolbar, filter panel, column chooser
 * customizer and action and menu controllers, and it fixes the column layout. The toolbar and the
 * menu controller both take the controller returned by getActionController, so they act through
 * the same action controller. Column names come from ComponentMigrationTasksColumns, whose sixteen
 * entries (indexes 0 to 15) are what the order, hidden and invisible index arrays below refer to.
 * Subclasses choose the mode passed to the constructor, the title and the table type.
 */
package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponent;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * Migration tasks component base class.<br>
 *
 *
 */
public abstract class ComponentMigrationTasksBase
        extends AbstractMigrationTasksComponent<
                ComponentMigrationTasksTreeTableRow,
                ComponentMigrationTasksTreeTableModel,
                ComponentMigrationTasksTreeTableRowFactory,
                ComponentMigrationTasksToolBar,
                ComponentMigrationTasksFilterPanel,
                ComponentMigrationTasksColumnChooserPopupMenuCustomizer> {

    private static final long serialVersionUID = -2710188172140256528L;

    /**
     * Creates a new component instance containing tree table rows according to the specified mode.<br>
     *
     * @param   owner           the owner window
     * @param   mode            the specified mode
     */
    public ComponentMigrationTasksBase(Window owner, AbstractMigrationTasksComponent.MODE mode) {
        // The mode is handed to the parent unchanged; ComponentMigrationTasks passes MIGRATIONS
        // and ComponentReplicationTasks passes REPLICATIONS.
        super(owner, mode);
    }

    @Override
    protected ComponentMigrationTasksTreeTableModel doCreateTreeTableModel() {
        return new ComponentMigrationTasksTreeTableModel();
    }

    @Override
    protected ComponentMigrationTasksTreeTableRowFactory doCreateTreeTableRowFactory() {
        return new ComponentMigrationTasksTreeTableRowFactory();
    }

    @Override
    protected ComponentMigrationTasksToolBar doCreateToolbar() {
        return new ComponentMigrationTasksToolBar(this, getActionController());
    }

    @Override
    protected ComponentMigrationTasksColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
        return new ComponentMigrationTasksColumnChooserPopupMenuCustomizer(this);
    }

    @Override
    protected ComponentMigrationTasksFilterPanel doCreateFilterPanel() {
        return new ComponentMigrationTasksFilterPanel(this);
    }

    @Override
    protected IComponentActionController doCreateActionController(DockableCenterPanel<?, ?> owner) {
        return new ComponentMigrationTasksActionController(owner);
    }

    @Override
    protected IComponentMenuController doCreateMenuController(DockableCenterPanel<?, ?> owner) {
        return new ComponentMigrationTasksMenuController(owner, getActionController());
    }

    /**
     * Get identifiers of table columns (or tree table columns, respectively).<br>
     *
     * @return      identifiers of table columns (or tree table columns, respectively)
     */
    @Override
    protected List<String> getTreeTableColumnIdentifiers(boolean treeMode) {
        // treeMode is forwarded, but the shared helper builds the same sixteen names in both modes
        // and caches them in a static list.
        return ComponentMigrationTasksColumns.getColumnNames(treeMode);
    }

    @Override
    public int[] getTreeTableColumnOrder(boolean treeMode) {
        // Lists all sixteen column indexes in their natural order, so the columns appear in the
        // order ComponentMigrationTasksColumns names them.
        List<Integer> columns = new ArrayList<>();
        columns.add(Integer.valueOf(0));
        columns.add(Integer.valueOf(1));
        columns.add(Integer.valueOf(2));
        columns.add(Integer.valueOf(3));
        columns.add(Integer.valueOf(4));
        columns.add(Integer.valueOf(5));
        columns.add(Integer.valueOf(6));
        columns.add(Integer.valueOf(7));
        columns.add(Integer.valueOf(8));
        columns.add(Integer.valueOf(9));
        columns.add(Integer.valueOf(10));
        columns.add(Integer.valueOf(11));
        columns.add(Integer.valueOf(12));
        columns.add(Integer.valueOf(13));
        columns.add(Integer.valueOf(14));
        columns.add(Integer.valueOf(15));
        if (!columns.isEmpty()) {
            return columns.stream().mapToInt(i -> i).toArray();
        }
        return super.getTreeTableColumnOrder(treeMode);
    }

    @Override
    public int[] getTreeTableHiddenColumns(boolean treeMode) {
        List<Integer> columns = new ArrayList<>();
        // In tree mode the two interface columns, source interface (4) and target interface (8),
        // are hidden as well.
        if (treeMode) {
            columns.add(Integer.valueOf(4));
            columns.add(Integer.valueOf(8));
        }
        // Indexes 9 to 14 (migration command, options, end of life, client, task, task group) are
        // hidden in both modes; for example treeMode false yields {9, 10, 11, 12, 13, 14} and true
        // yields {4, 8, 9, 10, 11, 12, 13, 14}.
        columns.add(Integer.valueOf(9));
        columns.add(Integer.valueOf(10));
        columns.add(Integer.valueOf(11));
        columns.add(Integer.valueOf(12));
        columns.add(Integer.valueOf(13));
        columns.add(Integer.valueOf(14));
        if (!columns.isEmpty()) {
            return columns.stream().mapToInt(i -> i).toArray();
        }
        return super.getTreeTableHiddenColumns(treeMode);
    }

    @Override
    public int[] getTreeTableInvisibleColumns(boolean treeMode) {
        List<Integer> columns = new ArrayList<>();
        // The server column (1) is made invisible only in no-master mode; otherwise the list stays
        // empty and the parent's invisible columns are used.
        if (ServerConnectionManager.isNoMasterMode()) {
            columns.add(Integer.valueOf(1));
        }
        if (!columns.isEmpty()) {
            return columns.stream().mapToInt(i -> i).toArray();
        }
        return super.getTreeTableInvisibleColumns(treeMode);
    }

}
