/*
 * Replication-tasks view built on the same migration-task base in REPLICATIONS mode, with its own
 * title key, root label and COMPONENT_REPLICATIONS table type.
 */
package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.migrationtasks.AbstractMigrationTasksComponent;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Replication tasks component.<br>
 *
 *
 */
public class ComponentReplicationTasks extends ComponentMigrationTasksBase {

    private static final long serialVersionUID = -2792823077667544207L;

    private List<String> columnIdentifiers;

    /**
     * Creates a new component instance.<br>
     *
     * @param owner  the owner window
     */
    public ComponentReplicationTasks(Window owner) {
        super(owner, AbstractMigrationTasksComponent.MODE.REPLICATIONS);
    }

    @Override
    protected String getComponentTitleKey() {
        return "ComponentReplicationTasks.Title";
    }

    @Override
    protected String doGetRootNodeLabel() {
        return I18n.get("ComponentReplicationTasks.Title");
    }

    @Override
    protected TableTypeConstants.TableType getTreeTableType() {
        return TableTypeConstants.TableType.COMPONENT_REPLICATIONS;
    }

    @Override
    protected List<String> getTreeTableColumnIdentifiers(boolean treeMode) {
        // The column names are copied once and cached in this instance, with only the first name
        // swapped for the replication task label; later calls return the cached list. The copy is
        // needed because the parent's list is the shared unmodifiable list from
        // ComponentMigrationTasksColumns: calling set on it would throw
        // UnsupportedOperationException, and changing it would also rename the first column in the
        // migration view.
        if (CollectionUtils.isEmpty(columnIdentifiers)) {
            columnIdentifiers = new ArrayList<>(super.getTreeTableColumnIdentifiers(treeMode));
            assert columnIdentifiers != null;
            assert columnIdentifiers.size() > 0;
            columnIdentifiers.set(0, I18n.get("Column.ReplicationTask"));
        }
        return columnIdentifiers;
    }

}
