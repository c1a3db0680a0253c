/*
 * Builds a two-level tree of task groups and their tasks from the local database access layer,
 * plus an extra node for tasks that belong to no group. A refresh enters through
 * doFillTreeTableWithContent, which first adds one row per task group together with that group's
 * tasks, and then adds the "not assigned" node. Every entity passes through checkFiltered before a
 * row is made, and every row is made by doCreateRow through the row factory. The view has no
 * filter panel, no view-mode toolbar button and no preset sort columns. It declares the diff cache
 * kinds it depends on.
 */
package de.dorrora.sesam.gui.client.taskgroups;

import com.jidesoft.grid.ISortableTableModel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The six type parameters tie together the row, model, row factory, toolbar, filter panel and
 * column chooser customizer that a concrete task groups view supplies.
 */
public abstract class AbstractTaskGroupsComponent<TTR extends AbstractTaskGroupsComponentTreeTableRow, TM extends AbstractTaskGroupsComponentTreeTableModel<TTR>, TTRF extends AbstractTreeTableRowFactory<TTR, TM>, TB extends AbstractTaskGroupsComponentToolBar, FP extends AbstractTaskGroupsComponentFilterPanel, TCCPMC extends AbstractTaskGroupsColumnChooserPopupMenuCustomizer> extends
	TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC> {

	private static final long serialVersionUID = 5226376161264045136L;

	public AbstractTaskGroupsComponent(final Window owner) {
		super(owner, null);
		// Runs after the base constructor returns, so the panel is set up with this class's
		// overrides already in place.
		initializeTreeTablePanel();
	}

	@Override
	protected String doGetRootNodeLabel() {
		return I18n.get("Label.TaskGroups");
	}

	@Override
	protected boolean hasFilterPanel() {
		return false;
	}

	@Override
	public boolean isToolbarBtnViewModeVisible() {
		return false;
	}

	@Override
	protected void customizeTreeTableSortingColumns(final List<ISortableTableModel.SortItem> sortingColumns) {
		super.customizeTreeTableSortingColumns(sortingColumns);
		// Anything the base method placed in the list is discarded, so the tree starts with no
		// sort columns.
		sortingColumns.clear();
	}

	@Override
	protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel, final IEntity<?> entity) {
		assert factory != null;
		return factory.createRow(connection, tableModel, entity);
	}

	/**
	 * Task group rows are added first, then the "not assigned" node, so that node always comes
	 * after every group under the same parent.
	 */
	@Override
	protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		doFillTreeTableWithTaskGroups(connection, factory, parentRow);
		doFillTreeTableWithGroupNodes(connection, factory, parentRow);
	}

	protected void doFillTreeTableWithTaskGroups(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		final List<TaskGroups> taskGroups = connection.getAccess().getTaskGroups();
		// A null list adds nothing, and the method returns without error.
		if (taskGroups != null) {
			for (final TaskGroups group : taskGroups) {
				final boolean filtered = checkFiltered(connection, group);
				if (filtered) {
					continue;
				}
				final TTR row = doCreateRow(factory, connection, getTreeTableModel(), group);
				assert row != null;

				// The group row is added to the model before its children are filled, so the task
				// rows attach to a parent that is already in the tree.
				doAddRow(getTreeTableModel(), parentRow, row);

				doFillTaskGroupsWithChildren(connection, factory, row, group);
			}
		}
	}

	protected void doFillTaskGroupsWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final TaskGroups group) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert group != null;
		// A group whose name is blank gets no child rows, because tasks are looked up by group
		// name.
		if (StringUtils.isNotBlank(group.getName())) {
			final List<Tasks> tasks = connection.getAccess().getTasksByGroup(group.getName());
			if (tasks != null) {
				for (final Tasks task : tasks) {
					final boolean filtered = checkFiltered(connection, task);
					if (filtered) {
						continue;
					}
					final TTR row = doCreateRow(factory, connection, getTreeTableModel(), task);
					assert row != null;

					doAddRow(getTreeTableModel(), parentRow, row);
				}
			}
		}
	}

	protected void doFillTreeTableWithGroupNodes(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		// The node's label comes from the i18n key and its icon is the disabled "tskgroup" image.
		final GroupNode group = new GroupNode(I18n.get("Label.TaskGroupNotAssigned"), ImageRegistry.getInstance().getDisabledImageIcon("tskgroup"));
		assert group != null;
		final TTR row = doCreateRow(factory, connection, getTreeTableModel(), group);
		assert row != null;

		// The row is only created here and not added. doFillGroupNodeWithChildren adds it under
		// parentRow once the first ungrouped task is found.
		doFillGroupNodeWithChildren(connection, factory, parentRow, row, group);
	}

	/**
	 * A task is listed here only if checkFiltered is false for it and getTaskGroupsByTask returns
	 * null or an empty list. For example, with tasks A (in group G), B (no group) and C (no group
	 * but filtered), only B appears, and with no B the node itself is never added.
	 */
	protected void doFillGroupNodeWithChildren(final LocalDBConns connection, final TTRF factory, final TTR grandParentRow, final TTR parentRow, final GroupNode group) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert grandParentRow != null;
		assert parentRow != null;
		assert group != null;
		// The group node is added only once it receives its first task without a task group
		boolean parentRowAdded = false;
		if (StringUtils.isNotBlank(group.getName())) {
			final List<Tasks> tasks = connection.getAccess().getTasks();
			if (tasks != null) {
				for (final Tasks task : tasks) {
					// The filter check runs before the group lookup, so a filtered task costs no
					// getTaskGroupsByTask query, while each task that passes costs one.
					final boolean filtered = checkFiltered(connection, task);
					if (filtered) {
						continue;
					}

					final List<TaskGroups> tskGroups = connection.getAccess().getTaskGroupsByTask(task.getName());
					if (CollectionUtils.isNotEmpty(tskGroups)) {
						continue;
					}

					if (!parentRowAdded) {
						parentRowAdded = true;
						doAddRow(getTreeTableModel(), grandParentRow, parentRow);
					}

					final TTR row = doCreateRow(factory, connection, getTreeTableModel(), task);
					assert row != null;
					doAddRow(getTreeTableModel(), parentRow, row);
				}
			}
		}
	}

	/**
	 * These are the four diff cache kinds this view depends on: ACLs, task groups, the relations
	 * between tasks and groups, and tasks. getCacheTypes returns this same array on every call.
	 */
	private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] {
		DiffCacheType.ACLS,
		DiffCacheType.TASKGROUPS,
		DiffCacheType.TASKGROUPRELATIONS,
		DiffCacheType.TASKS
	};

	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}

}
