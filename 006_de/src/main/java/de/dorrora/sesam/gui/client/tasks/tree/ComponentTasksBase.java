/*
 * Builds the tasks tree table for clients: it plugs in the tasks-specific model, row factory,
 * toolbar, filter panel and column chooser customizer, and adds each client's backup tasks and
 * restore tasks as child rows. A fill starts in doFillTreeTableWithContent, which empties the two
 * name sets before the base class fill runs. doFillClientWithCustomContent gets a client id as
 * parentId and adds that client's task rows. checkFiltered decides which entities show, and keeps
 * a hidden client when one of its tasks would show. The column methods give a separate column
 * order, hidden set and invisible set for tree mode and list mode.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import com.jidesoft.action.CommandBar;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.tasks.AbstractTasksComponent;
import de.dorrora.sesam.gui.client.tasks.filter.EntityTypeFilter;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentToolBar;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class ComponentTasksBase extends AbstractTasksComponent<ComponentTasksTreeTableRow, ComponentTasksTreeTableModel, ComponentTasksTreeTableRowFactory, ComponentTasksToolBar, ComponentTasksFilterPanel, ComponentTasksColumnChooserPopupMenuCustomizer> {

	private static final long serialVersionUID = 4640934148864306815L;

	/**
	 * Names of backup tasks already added during the current fill; in list mode a task whose name
	 * is in here is not added again under a later client. Emptied at the start of each fill.
	 */
	private final Set<String> backupTaskNames = new HashSet<>();
	/**
	 * Same role as backupTaskNames, for restore tasks.
	 */
	private final Set<String> restoreTaskNames = new HashSet<>();

	public ComponentTasksBase(final Window owner) {
		super(owner);
	}

	@Override
	protected ComponentTasksTreeTableModel doCreateTreeTableModel() {
		return new ComponentTasksTreeTableModel();
	}

	@Override
	protected ComponentTasksTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentTasksTreeTableRowFactory();
	}

	@Override
	protected ComponentTasksToolBar doCreateToolbar() {
		return new ComponentTasksToolBar(this, getActionController());
	}

	@Override
	protected ComponentTasksColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentTasksColumnChooserPopupMenuCustomizer(this);
	}

	@Override
	protected ComponentTasksFilterPanel doCreateFilterPanel() {
		return new ComponentTasksFilterPanel(this);
	}

	/**
	 * Starts from the base result and also hides clients whose operating system platform is
	 * exactly "STORAGE" (case-sensitive). It then shows a hidden client again when its exec value
	 * is 1 and at least one of its children passes the filter. Example: a client hidden by the
	 * name filter has tasks A and B, and only B passes; the method returns false, so B keeps a
	 * visible parent.
	 */
	@Override
	protected boolean checkFiltered(final LocalDBConns connection, final IEntity<?> entity) {
		boolean filtered = super.checkFiltered(connection, entity);
		if (!filtered && entity instanceof Clients clients && clients.getOperSystem() != null) {
			filtered = Strings.CS.equals(((Clients) entity).getOperSystem().getPlatform(), "STORAGE"); //$NON-NLS-1$
		}
		// Only clients with exec equal to 1 get the child check; for any other exec value, or
		// null, a hidden client stays hidden. A STORAGE client hidden just above can also become
		// visible again here.
		if (filtered && entity instanceof Clients clients && Long.valueOf(1).equals(clients.getExec())) {
			// if the current entity has at least one visible child the parent must be
			// visible as well
			boolean childVisible = false;
			List<Tasks> tasks = null;
			// A ServiceException leaves tasks null, which is treated like a client without tasks
			// instead of failing the filter.
			try {
				tasks = connection.getAccess().getTasksDao().getByClient(clients.getId());
			} catch (ServiceException e) {}
			if (CollectionUtils.isNotEmpty(tasks)) {
				for (Tasks task : tasks) {
					// For a task this call reduces to the base class check, since both extra
					// branches need a Clients entity.
					if (!checkFiltered(connection, task)) {
						childVisible = true;
						break;
					}
				}
			}
			// Restore tasks count only in tree view mode, and only when no backup task was
			// visible; in list mode a client whose only visible children are restore tasks stays
			// hidden.
			if (!childVisible && getTreeTableModel().isTreeViewMode()) {
				List<RestoreTasks> restoreTasks = null;
				try {
					restoreTasks = connection.getAccess().getRestoreTasksDao().getByClient(clients.getId());
				} catch (ServiceException e) {}
				if (CollectionUtils.isNotEmpty(restoreTasks)) {
					for (RestoreTasks restoreTask : restoreTasks) {
						if (!checkFiltered(connection, restoreTask)) {
							childVisible = true;
							break;
						}
					}
				}
			}
			if (childVisible) {
				filtered = false;
			}
		}
		return filtered;
	}

	/**
	 * After the base setup, hides the drive and loader checkboxes of the entity type filter; the
	 * assert expects the panel to have created that filter.
	 */
	@Override
	protected void customizeFilterPanel(final ComponentTasksFilterPanel filterPanel) {
		super.customizeFilterPanel(filterPanel);
		final EntityTypeFilter filter = filterPanel.getEntityTypeFilter();
		assert filter != null;
		filter.getCbDrives().setVisible(false);
		filter.getCbLoaders().setVisible(false);
	}

	/**
	 * Hides the drive and loader object type menu items, but only when the toolbar is an
	 * AbstractTopologyComponentToolBar.
	 */
	@Override
	protected void customizeToolbar(final CommandBar toolbar) {
		super.customizeToolbar(toolbar);
		if (getToolbar() instanceof AbstractTopologyComponentToolBar) {
			final AbstractTopologyComponentToolBar tbb = getToolbar();
			tbb.getObjectTypeDrivesMenuItem().setVisible(false);
			tbb.getObjectTypeLoadersMenuItem().setVisible(false);
		}
	}

	/**
	 * Duplicates are detected only within one fill. Without emptying the sets first, a refresh in
	 * list mode would find every name from the previous fill and add no task rows.
	 */
	@Override
	protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection, final ComponentTasksTreeTableRowFactory factory, final ComponentTasksTreeTableRow parentRow)
			throws ServiceException {
		// clear the names of the tasks to avoid adding the same task twice in tasks
		// view mode
		backupTaskNames.clear();
		restoreTaskNames.clear();
		super.doFillTreeTableWithContent(mode, connection, factory, parentRow);
	}

	/**
	 * Adds the base class content for the client, then its backup task rows, then its restore task
	 * rows, passing in the shared name sets.
	 */
	@Override
	protected void doFillClientWithCustomContent(final LocalDBConns connection, final ComponentTasksTreeTableRowFactory factory, final ComponentTasksTreeTableRow parentRow, final Long parentId)
			throws ServiceException {
		super.doFillClientWithCustomContent(connection, factory, parentRow, parentId);
		doFillClientsWithTasks(connection, factory, parentRow, parentId, backupTaskNames);
		doFillClientsWithRestoreTasks(connection, factory, parentRow, parentId, restoreTaskNames);
	}

	/**
	 * Adds one child row under parentRow for each backup task of the client with id parentId that
	 * passes checkFiltered; in list mode a name already in backupTaskNames is skipped. Unlike in
	 * checkFiltered, a ServiceException from the lookups here goes to the caller. The parameter
	 * shadows the field of the same name and receives that field.
	 */
	private void doFillClientsWithTasks(final LocalDBConns connection,
			final ComponentTasksTreeTableRowFactory factory,
			final ComponentTasksTreeTableRow parentRow,
			final Long parentId,
			final Set<String> backupTaskNames) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert parentId != null;
		final List<Tasks> tasks = connection.getAccess().getTasksDao().getByClient(parentId);
		if (CollectionUtils.isNotEmpty(tasks)) {
			for (final Tasks task : tasks) {
				final boolean filtered = checkFiltered(connection, task);
				// Tree mode adds every unfiltered task, even if its name was seen before; list
				// mode adds only the first one with a given name. Example in list mode: clients X
				// and Y both have task "T"; X adds the row, and Y finds "T" in the set and skips
				// it.
				if (!filtered && (getTreeTableModel().isTreeViewMode() || !backupTaskNames.contains(task.getName()))) {
					// The name is recorded before the row is built, so in list mode later clients
					// skip it even if a lookup below throws.
					backupTaskNames.add(task.getName());
					final ComponentTasksTreeTableRow row = doCreateRow(factory, connection, getTreeTableModel(), task);
					assert row != null;
					final AbstractTreeTableRowData<?> data = row.getRowData();
					assert data != null;
					final List<TaskGroups> groups = connection.getAccess().getTaskGroupsByTask(task.getName());
					if (CollectionUtils.isNotEmpty(groups)) {
						// Group names are joined in list order with a comma and a space, so groups
						// Daily and Weekly give "Daily, Weekly". With no groups, the property is
						// left unset.
						final List<String> groupNames = groups.stream().map(TaskGroups::getName).collect(Collectors.toList());
						data.setCustomProperty("Property.Task.Group", String.join(", ", groupNames));//$NON-NLS-1$ //$NON-NLS-2$
					}
					doAddRow(getTreeTableModel(), parentRow, row);
				}
			}
		}
	}

	/**
	 * Same pattern as doFillClientsWithTasks, applied to restore tasks and using restoreTaskNames
	 * for the list mode check.
	 */
	private void doFillClientsWithRestoreTasks(final LocalDBConns connection,
			final ComponentTasksTreeTableRowFactory factory,
			final ComponentTasksTreeTableRow parentRow,
			final Long parentId,
			final Set<String> restoreTaskNames) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert parentId != null;
		final List<RestoreTasks> restoreTasks = connection.getAccess().getRestoreTasksDao().getByClient(parentId);
		if (CollectionUtils.isNotEmpty(restoreTasks)) {
			for (final RestoreTasks restoreTask : restoreTasks) {
				final boolean filtered = checkFiltered(connection, restoreTask);
				if (!filtered && (getTreeTableModel().isTreeViewMode() || !restoreTaskNames.contains(restoreTask.getName()))) {
					restoreTaskNames.add(restoreTask.getName());
					final ComponentTasksTreeTableRow row = doCreateRow(factory, connection, getTreeTableModel(), restoreTask);
					assert row != null;
					final AbstractTreeTableRowData<?> data = row.getRowData();
					assert data != null;
					// When the restore task's result names a task, the Tasks entity with that name
					// is looked up and attached as "Property.Task". A missing result, a blank name
					// or a null lookup result leaves the property unset.
					if (restoreTask.getResult() != null && StringUtils.isNotBlank(restoreTask.getResult().getTask())) {
						final Tasks task = connection.getAccess().getTask(restoreTask.getResult().getTask());
						if (task != null) {
							data.setCustomProperty("Property.Task", task); //$NON-NLS-1$
						}
					}
					doAddRow(getTreeTableModel(), parentRow, row);
				}
			}
		}
	}

	/**
	 * Client rows are not shown in list mode, so the list holds only non-client rows; in tree mode
	 * the base class decides.
	 */
	@Override
	protected boolean isVisible(final IEntity<?> entity, final boolean treeMode) {
		assert entity != null;
		if (!treeMode && entity instanceof Clients) {
			return false;
		}
		return super.isVisible(entity, treeMode);
	}

	/**
	 * List mode gets its own order: name, backup type, sub type and server first, the user comment
	 * moved after the exclude type, and no operatingSystemCol or sepCommentCol. Tree mode adds
	 * nothing, so the base order is used.
	 */
	@Override
	public int[] getTreeTableColumnOrder(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<>();
		if (!treeMode) {
			columns.add(ComponentTasksConstants.nameCol);
			columns.add(ComponentTasksConstants.backupTypeCol);
			columns.add(ComponentTasksConstants.subTypeCol);
			columns.add(ComponentTasksConstants.serverCol);
			columns.add(ComponentTasksConstants.locationCol);
			columns.add(ComponentTasksConstants.clientCol);
			columns.add(ComponentTasksConstants.taskGroupCol);
			columns.add(ComponentTasksConstants.sourceCol);
			columns.add(ComponentTasksConstants.sourceEncodingCol);
			columns.add(ComponentTasksConstants.sourceUuidCol);
			columns.add(ComponentTasksConstants.excludeCol);
			columns.add(ComponentTasksConstants.excludeTypeCol);
			columns.add(ComponentTasksConstants.userCommentCol);
			columns.add(ComponentTasksConstants.stateCol);
			columns.add(ComponentTasksConstants.backupCmdCol);
			columns.add(ComponentTasksConstants.backupOptionsCol);
			columns.add(ComponentTasksConstants.backupSrvOptionsCol);
			columns.add(ComponentTasksConstants.restoreOptionsCol);
			columns.add(ComponentTasksConstants.restoreSrvOptionsCol);
			columns.add(ComponentTasksConstants.prepostCol);
			columns.add(ComponentTasksConstants.restorePrepostCol);
			columns.add(ComponentTasksConstants.nfsMountCol);
			columns.add(ComponentTasksConstants.multiSourceCol);
			columns.add(ComponentTasksConstants.multiSourceTypeCol);
			columns.add(ComponentTasksConstants.fileSystemCol);
			columns.add(ComponentTasksConstants.granularityCol);
			columns.add(ComponentTasksConstants.bsrFlagCol);
			columns.add(ComponentTasksConstants.compressFlagCol);
			columns.add(ComponentTasksConstants.cryptFlagCol);
			columns.add(ComponentTasksConstants.cryptKeyCol);
			columns.add(ComponentTasksConstants.cryptSavekeyFlagCol);
			columns.add(ComponentTasksConstants.snapshotFlagsCol);
			columns.add(ComponentTasksConstants.dataMoverCol);
			columns.add(ComponentTasksConstants.nodeFlagCol);
			columns.add(ComponentTasksConstants.preferredModeCol);
			columns.add(ComponentTasksConstants.allowOtherModeCol);
			columns.add(ComponentTasksConstants.userNameCol);
			columns.add(ComponentTasksConstants.passwordCol);
			columns.add(ComponentTasksConstants.lastFullBackupCol);
			columns.add(ComponentTasksConstants.lastDiffBackupCol);
			columns.add(ComponentTasksConstants.lastIncrBackupCol);
			columns.add(ComponentTasksConstants.lastFdiBackupCol);
			columns.add(ComponentTasksConstants.lastCopyBackupCol);
		}
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableColumnOrder(treeMode);
	}

	/**
	 * Builds the columns hidden by default. A common set applies to both modes. Tree mode adds the
	 * exclude, command, option, mount, source, file system, flag, key, data mover and user name
	 * columns. List mode adds operatingSystemCol.
	 */
	@Override
	public int[] getTreeTableHiddenColumns(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<>();
		// add the columns which are always hidden in tasks topology
		columns.add(ComponentTasksConstants.subTypeCol);
		columns.add(ComponentTasksConstants.sepCommentCol);
		columns.add(ComponentTasksConstants.userCommentCol);
		columns.add(ComponentTasksConstants.sourceEncodingCol);
		columns.add(ComponentTasksConstants.sourceUuidCol);
		columns.add(ComponentTasksConstants.stateCol);
		columns.add(ComponentTasksConstants.backupSrvOptionsCol);
		columns.add(ComponentTasksConstants.restoreSrvOptionsCol);
		columns.add(ComponentTasksConstants.prepostCol);
		columns.add(ComponentTasksConstants.restorePrepostCol);
		columns.add(ComponentTasksConstants.granularityCol);
		columns.add(ComponentTasksConstants.nodeFlagCol);
		columns.add(ComponentTasksConstants.preferredModeCol);
		columns.add(ComponentTasksConstants.allowOtherModeCol);
		columns.add(ComponentTasksConstants.passwordCol);
		columns.add(ComponentTasksConstants.lastFullBackupCol);
		columns.add(ComponentTasksConstants.lastDiffBackupCol);
		columns.add(ComponentTasksConstants.lastIncrBackupCol);
		columns.add(ComponentTasksConstants.lastFdiBackupCol);
		columns.add(ComponentTasksConstants.lastCopyBackupCol);
		if (treeMode) {
			// add the columns which are hidden in tree view mode
			columns.add(ComponentTasksConstants.excludeCol);
			columns.add(ComponentTasksConstants.excludeTypeCol);
			columns.add(ComponentTasksConstants.backupCmdCol);
			columns.add(ComponentTasksConstants.backupOptionsCol);
			columns.add(ComponentTasksConstants.restoreOptionsCol);
			columns.add(ComponentTasksConstants.nfsMountCol);
			columns.add(ComponentTasksConstants.multiSourceCol);
			columns.add(ComponentTasksConstants.multiSourceTypeCol);
			columns.add(ComponentTasksConstants.fileSystemCol);
			columns.add(ComponentTasksConstants.bsrFlagCol);
			columns.add(ComponentTasksConstants.compressFlagCol);
			columns.add(ComponentTasksConstants.cryptFlagCol);
			columns.add(ComponentTasksConstants.cryptKeyCol);
			columns.add(ComponentTasksConstants.cryptSavekeyFlagCol);
			columns.add(ComponentTasksConstants.snapshotFlagsCol);
			columns.add(ComponentTasksConstants.dataMoverCol);
			columns.add(ComponentTasksConstants.userNameCol);
		}
		if (!treeMode) {
			columns.add(ComponentTasksConstants.operatingSystemCol);
		}
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableHiddenColumns(treeMode);
	}

	/**
	 * Builds the columns not offered at all: serverCol whenever no-master mode is on, most detail
	 * columns in tree mode, and sepCommentCol in list mode. For example, tree mode with no-master
	 * mode yields serverCol followed by the tree list.
	 */
	@Override
	public int[] getTreeTableInvisibleColumns(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<>();
		// the server column is unavailable in no master mode
		if (ServerConnectionManager.isNoMasterMode()) {
			columns.add(ComponentTasksConstants.serverCol);
		}
		// add the columns which are never available in tree view mode
		if (treeMode) {
			columns.add(ComponentTasksConstants.locationCol);
			columns.add(ComponentTasksConstants.clientCol);
			columns.add(ComponentTasksConstants.sourceEncodingCol);
			columns.add(ComponentTasksConstants.sourceUuidCol);
			columns.add(ComponentTasksConstants.stateCol);
			columns.add(ComponentTasksConstants.backupCmdCol);
			columns.add(ComponentTasksConstants.backupOptionsCol);
			columns.add(ComponentTasksConstants.backupSrvOptionsCol);
			columns.add(ComponentTasksConstants.restoreOptionsCol);
			columns.add(ComponentTasksConstants.restoreSrvOptionsCol);
			columns.add(ComponentTasksConstants.prepostCol);
			columns.add(ComponentTasksConstants.restorePrepostCol);
			columns.add(ComponentTasksConstants.nfsMountCol);
			columns.add(ComponentTasksConstants.multiSourceCol);
			columns.add(ComponentTasksConstants.multiSourceTypeCol);
			columns.add(ComponentTasksConstants.fileSystemCol);
			columns.add(ComponentTasksConstants.granularityCol);
			columns.add(ComponentTasksConstants.bsrFlagCol);
			columns.add(ComponentTasksConstants.compressFlagCol);
			columns.add(ComponentTasksConstants.cryptFlagCol);
			columns.add(ComponentTasksConstants.cryptKeyCol);
			columns.add(ComponentTasksConstants.cryptSavekeyFlagCol);
			columns.add(ComponentTasksConstants.snapshotFlagsCol);
			columns.add(ComponentTasksConstants.dataMoverCol);
			columns.add(ComponentTasksConstants.nodeFlagCol);
			columns.add(ComponentTasksConstants.preferredModeCol);
			columns.add(ComponentTasksConstants.allowOtherModeCol);
			columns.add(ComponentTasksConstants.userNameCol);
			columns.add(ComponentTasksConstants.passwordCol);
			columns.add(ComponentTasksConstants.lastFullBackupCol);
			columns.add(ComponentTasksConstants.lastDiffBackupCol);
			columns.add(ComponentTasksConstants.lastIncrBackupCol);
			columns.add(ComponentTasksConstants.lastFdiBackupCol);
			columns.add(ComponentTasksConstants.lastCopyBackupCol);
		}
		if (!treeMode) {
			columns.add(ComponentTasksConstants.sepCommentCol);
		}
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableInvisibleColumns(treeMode);
	}

	/**
	 * After the base settings, reads the "stateFormat" entry and applies it to stateCol; a missing
	 * or blank entry is passed on as null instead of a blank string.
	 */
	@Override
	protected void restoreDataSizeAndDateFormatSettings(final ComponentTasksColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter, final String defaultDataSizeFormat, final String defaultDateFormat) {
		super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
		final String value = sizeConverter.getData("stateFormat"); //$NON-NLS-1$
		customizer.setStateFormatForColumn(ComponentTasksConstants.stateCol, StringUtils.isNotBlank(value) ? value : null);
	}

	/**
	 * Counterpart of restoreDataSizeAndDateFormatSettings and uses the same "stateFormat" key.
	 * After the base settings, stores the state column's format; a null or blank format writes
	 * nothing.
	 */
	@Override
	protected void persistDataSizeAndDateFormatSettings(final ComponentTasksColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter) {
		super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
		final String value = customizer.getStateFormatForColumn(ComponentTasksConstants.stateCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("stateFormat", value); //$NON-NLS-1$
		}
	}

}
