package de.dorrora.sesam.gui.client.schedules;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.schedules.filter.TasksInTaskGroupsFilter;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Tree table of schedules, with each schedule's events as child rows. An optional "without
 * schedule" group node can head the list. Subclasses supply the row, model, factory, toolbar,
 * filter panel and column chooser types.
 */
public abstract class AbstractSchedulesComponent<TTR extends AbstractSchedulesComponentTreeTableRow,
	TM extends AbstractSchedulesComponentTreeTableModel<TTR>,
	TTRF extends AbstractTreeTableRowFactory<TTR, TM>,
	TB extends AbstractSchedulesComponentToolBar,
	FP extends AbstractSchedulesComponentFilterPanel,
	TCCPMC extends AbstractSchedulesColumnChooserPopupMenuCustomizer>
	extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC> {

    private static final long serialVersionUID = -9029218949390632048L;

    /**
     * Create a new <code>AbstractSchedulesComponent</code>.
     *
     * @param owner
     *            The owning {@link Window}
     */
    public AbstractSchedulesComponent(final Window owner) {
	// The panel is initialized after the superclass constructor has run. Fields declared in
	// subclasses are not yet assigned at this point, so hooks called during initialization must
	// not rely on them.
	super(owner, null);
	initializeTreeTablePanel();
    }

    @Override
    protected String doGetRootNodeLabel() {
	return I18n.get("Label.Schedules");
    }

    @Override
    public boolean isToolbarBtnViewModeVisible() {
	// The view mode toolbar button is hidden in schedule views.
	return false;
    }

    @Override
    protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel, final IEntity<?> entity) {
	assert factory != null;
	// Unchecked cast: the factory is expected to produce rows of type TTR.
	return (TTR) factory.createRow(connection, tableModel, entity);
    }

    /**
     * @see de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel#doFillTreeTableWithContent(de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode,
     *      de.dorrora.sesam.gui.client.LocalDBConns,
     *      de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory,
     *      de.dorrora.swing.treetable.row.AbstractTreeTableRow)
     */
    @Override
    protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection,
	    final TTRF factory, final TTR parentRow) throws ServiceException {
	assert connection != null;
	assert factory != null;
	assert parentRow != null;

	// Schedules are the only top-level content here; the refresh mode is not used.
	doFillTreeTableWithSchedules(connection, factory, parentRow);
    }

    /**
     * (Re-)fill the tree table with schedules from the database.
     *
     * @param connection
     *            The database connection.
     * @param factory
     *            The row factory used to create new rows.
     * @param parentRow
     *            The root row, the rows constructed are added to.
     */
    protected void doFillTreeTableWithSchedules(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
	assert connection != null;
	assert factory != null;
	assert parentRow != null;

	// add events without schedule first
	if (DefaultsAccess.getEventsWithoutScheduleMode(connection)) {
	    // The group node stands in for a schedule. It is added before the schedules so it comes
	    // first under the root.
	    GroupNode withoutSchedule = new GroupNode(I18n.get("Label.WithoutSchedule"), ImageRegistry.getInstance().getImageIcon("schedule_without"));
	    // A filtered group node is skipped together with all of its events.
	    boolean filtered = checkFiltered(connection, withoutSchedule);
	    if (!filtered) {
		TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), withoutSchedule);
		assert row != null;

		// add the new row to the tree table
		doAddRow((TM) getTreeTableModel(), parentRow, row);
		// A null schedule makes every event query below run with a null name. Events under this
		// node carry no schedule exec state.
		doFillSchedulesWithChildren(connection, factory, row, null);
	    }
	}

	// add schedules from the database
	List<Schedules> schedules = connection.getAccess().getSchedules();
	// A null or empty list adds no schedule rows, leaving only the optional group node.
	if (CollectionUtils.isNotEmpty(schedules)) {
	    for (Schedules schedule : schedules) {
		// A filtered schedule hides its events as well, because children are filled only for rows
		// that were added.
		boolean filtered = checkFiltered(connection, schedule);
		if (filtered) {
		    continue;
		}
		// create a new row
		TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), schedule);
		assert row != null;

		// add the new row to the tree table
		doAddRow((TM) getTreeTableModel(), parentRow, row);
		doFillSchedulesWithChildren(connection, factory, row, schedule);
	    }
	}
    }

    /**
     * (Re-)fill the provided schedule node with subnodes from the database
     *
     * @param connection
     *            The database connection
     * @param factory
     *            The factory used to create new rows.
     * @param parentRow
     *            Row to add schedule rows to.
     * @param schedule
     *            Schedule to build subnodes for.
     * @see de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponent#doFillTreeTableWithSchedules(LocalDBConns, AbstractTreeTableRowFactory,
     *      AbstractTreeTableRow)
     */
    protected void doFillSchedulesWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Schedules schedule) throws ServiceException {
	// Children are appended by event type in the fixed order below, so within a schedule the rows
	// are grouped by type in that order.
	assert connection != null;
	assert factory != null;
	assert parentRow != null;

	// add subnodes for each event type

	// 1. command events
	doFillScheduleWithCommandEventChildren(connection, factory, parentRow, schedule);

	// 2. media events
	doFillScheduleWithMediaEventChildren(connection, factory, parentRow, schedule);

	// 3. migration events
	doFillScheduleWithMigrationEventChildren(connection, factory, parentRow, schedule);

	// 4. newday events
	doFillScheduleWithNewdayEventChildren(connection, factory, parentRow, schedule);

	// 5. restore events
	doFillScheduleWithRestoreEventChildren(connection, factory, parentRow, schedule);

	// 6. backup/replication events
	doFillScheduleWithTaskEventChildren(connection, factory, parentRow, schedule);
    }

    /**
     * Add all the schedule's command event rows to the provided parent row.
     *
     * @param connection
     *            The database connection
     * @param factory
     *            The row factory used to create new rows.
     * @param parentRow
     *            The parent row, the rows constructed are added to.
     * @param schedule
     *            The schedule to use for filling.
     * @see #doFillSchedulesWithChildren(LocalDBConns, AbstractTreeTableRowFactory, AbstractTreeTableRow, Schedules)
     */
    protected void doFillScheduleWithCommandEventChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Schedules schedule) throws ServiceException {
	assert connection != null;
	assert factory != null;
	assert parentRow != null;

	// A null schedule queries with a null name, which is how the "without schedule" node gets its
	// events.
	List<CommandEvents> events = connection.getAccess().getCommandEventsBySchedule((schedule != null) ? schedule.getName() : null);
	if (CollectionUtils.isNotEmpty(events)) {
	    for (CommandEvents event : events) {
		boolean filtered = checkFiltered(connection, event);
		if (filtered) {
		    continue;
		}

		/*
		 * create a new row and store the schedule's execution state in the row data
		 */
		TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), event);
		assert row != null;
		AbstractTreeTableRowData<?> rowData = row.getRowData();
		assert rowData != null;
		if (schedule != null) {
		    // Set only for real schedules; events under the group node have no exec property.
		    rowData.setCustomProperty("Property.Event.Schedule.Exec", schedule.getExec());
		}

		// add the new row to the tree table
		doAddRow((TM) getTreeTableModel(), parentRow, row);
	    }
	}
    }

    /**
     * Add all the schedule's media event rows to the provided parent row.
     *
     * @param connection
     *            The database connection
     * @param factory
     *            The row factory used to create new rows.
     * @param parentRow
     *            The parent row, the rows constructed are added to.
     * @param schedule
     *            The schedule to use for filling.
     * @see #doFillSchedulesWithChildren(LocalDBConns, AbstractTreeTableRowFactory, AbstractTreeTableRow, Schedules)
     */
    protected void doFillScheduleWithMediaEventChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Schedules schedule) throws ServiceException {
	assert connection != null;
	assert factory != null;
	assert parentRow != null;

	List<MediapoolsEvents> events = connection.getAccess().getMediapoolsEventsBySchedule((schedule != null) ? schedule.getName() : null);
	if (CollectionUtils.isNotEmpty(events)) {
	    for (MediapoolsEvents event : events) {
		boolean filtered = checkFiltered(connection, event);
		if (filtered) {
		    continue;
		}

		/*
		 * create a new row and store the schedule's execution state in the row data
		 */
		TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), event);
		assert row != null;
		AbstractTreeTableRowData<?> rowData = row.getRowData();
		assert rowData != null;
		if (schedule != null) {
		    rowData.setCustomProperty("Property.Event.Schedule.Exec", schedule.getExec());
		}
		// Resolve drive number to drive
		HwDrives drive = connection.getAccess().getHwDrive(event.getDriveNum());
		// The drive property is set only when the lookup finds a drive. An unknown drive number
		// leaves it unset.
		if (drive != null) {
		    rowData.setCustomProperty("Property.Drive", drive);
		}

		// add the new row to the tree table
		doAddRow((TM) getTreeTableModel(), parentRow, row);
	    }
	}
    }

    /**
     * Add all the schedule's migration event rows to the provided parent row.
     *
     * @param connection
     *            The database connection.
     * @param factory
     *            The row factory used to create new rows.
     * @param parentRow
     *            The parent row, the rows constructed are added to.
     * @param schedule
     *            The schedule to use for filling.
     * @see #doFillSchedulesWithChildren(LocalDBConns, AbstractTreeTableRowFactory, AbstractTreeTableRow, Schedules)
     */
    protected void doFillScheduleWithMigrationEventChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Schedules schedule) throws ServiceException {
	assert connection != null;
	assert factory != null;
	assert parentRow != null;

	List<MigrationEvents> events = connection.getAccess().getMigrationEventsBySchedule((schedule != null) ? schedule.getName() : null);
	if (CollectionUtils.isNotEmpty(events)) {
	    for (MigrationEvents event : events) {
		boolean filtered = checkFiltered(connection, event);
		if (filtered) {
		    continue;
		}

		/*
		 * create a new row and store the schedule's execution state in the row data
		 */
		TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), event);
		assert row != null;
		AbstractTreeTableRowData<?> rowData = row.getRowData();
		assert rowData != null;
		if (schedule != null) {
		    rowData.setCustomProperty("Property.Event.Schedule.Exec", schedule.getExec());
		}
		// The replication flag is set only when the migration task exists and its replication type
		// is a replication. Otherwise the property is absent rather than false.
		MigrationTasks mt = connection.getAccess().getMigrationTask(event.getObjectLabel());
		if (mt != null && mt.getReplicationType() != null && mt.getReplicationType().isAnyReplication()) {
		    rowData.setCustomProperty("Property.Migration.Is.Replication", Boolean.TRUE);
		}
		// Resolve target drive number to drive
		HwDrives drive = connection.getAccess().getHwDrive(event.getTargetDrive());
		// Set only when the target drive number resolves to a drive.
		if (drive != null) {
		    rowData.setCustomProperty("Property.Target.Drive", drive);
		}

		// add the new row to the tree table
		doAddRow((TM) getTreeTableModel(), parentRow, row);
	    }
	}
    }

    /**
     * Add all the schedule's newday event rows to the provided parent row.
     *
     * @param connection
     *            The database connection.
     * @param factory
     *            The row factory used to create new rows.
     * @param parentRow
     *            The parent row, the rows constructed are added to.
     * @param schedule
     *            The schedule to use for filling.
     * @see #doFillSchedulesWithChildren(LocalDBConns, AbstractTreeTableRowFactory, AbstractTreeTableRow, Schedules)
     */
    protected void doFillScheduleWithNewdayEventChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Schedules schedule) throws ServiceException {
	assert connection != null;
	assert factory != null;
	assert parentRow != null;

	List<NewdayEvents> events = connection.getAccess().getNewdayEventsBySchedule((schedule != null) ? schedule.getName() : null);
	if (CollectionUtils.isNotEmpty(events)) {
	    for (NewdayEvents event : events) {
		boolean filtered = checkFiltered(connection, event);
		if (filtered) {
		    continue;
		}

		/*
		 * create a new row and store the schedule's execution state in the row data
		 */
		TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), event);
		assert row != null;
		AbstractTreeTableRowData<?> rowData = row.getRowData();
		assert rowData != null;
		if (schedule != null) {
		    rowData.setCustomProperty("Property.Event.Schedule.Exec", schedule.getExec());
		}

		// add the new row to the tree table
		doAddRow((TM) getTreeTableModel(), parentRow, row);
	    }
	}
    }

    /**
     * Add all the schedule's restore event rows to the provided parent row.
     *
     * @param connection
     *            The database connection
     * @param factory
     *            The row factory used to create new rows.
     * @param parentRow
     *            The parent row, the rows constructed are added to.
     * @param schedule
     *            The schedule to use for filling.
     * @see #doFillSchedulesWithChildren(LocalDBConns, AbstractTreeTableRowFactory, AbstractTreeTableRow, Schedules)
     */
    protected void doFillScheduleWithRestoreEventChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Schedules schedule) throws ServiceException {
	assert connection != null;
	assert factory != null;
	assert parentRow != null;

	List<RestoreEvents> events = connection.getAccess().getRestoreEventsBySchedule((schedule != null) ? schedule.getName() : null);
	if (CollectionUtils.isNotEmpty(events)) {
	    for (RestoreEvents event : events) {
		boolean filtered = checkFiltered(connection, event);
		if (filtered) {
		    continue;
		}

		/*
		 * create a new row and store the schedule's execution state in the row data
		 */
		TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), event);
		assert row != null;
		AbstractTreeTableRowData<?> rowData = row.getRowData();
		assert rowData != null;
		if (schedule != null) {
		    rowData.setCustomProperty("Property.Event.Schedule.Exec", schedule.getExec());
		}
		// Resolve drive number to drive
		HwDrives drive = connection.getAccess().getHwDrive(event.getDriveNum());
		// Set only when the drive number resolves to a drive.
		if (drive != null) {
		    rowData.setCustomProperty("Property.Drive", drive);
		}

		// add the new row to the tree table
		doAddRow((TM) getTreeTableModel(), parentRow, row);
	    }
	}
    }

    /**
     * Add all the schedule's task event rows to the provided parent row.
     *
     * @param connection
     *            The database connection
     * @param factory
     *            The row factory used to create new rows.
     * @param parentRow
     *            The parent row, the rows constructed are added to.
     * @param schedule
     *            The schedule to use for filling.
     * @see #doFillSchedulesWithChildren(LocalDBConns, AbstractTreeTableRowFactory, AbstractTreeTableRow, Schedules)
     */
    protected void doFillScheduleWithTaskEventChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Schedules schedule) throws ServiceException {
	assert connection != null;
	assert factory != null;
	assert parentRow != null;

	List<TaskEvents> events = connection.getAccess().getTaskEventsBySchedule((schedule != null) ? schedule.getName() : null);
	if (CollectionUtils.isNotEmpty(events)) {
	    for (TaskEvents event : events) {
		boolean filtered = checkFiltered(connection, event);
		if (filtered) {
		    continue;
		}

		/*
		 * create a new row and store the schedule's execution state in the row data
		 */
		TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), event);
		assert row != null;
		AbstractTreeTableRowData<?> rowData = row.getRowData();
		assert rowData != null;
		if (schedule != null) {
		    rowData.setCustomProperty("Property.Event.Schedule.Exec", schedule.getExec());
		}
		IEntity<?> objectEntity = null;
		// With the group flag and a non-blank object, the object names a task group. Any other
		// non-blank object names a task. A blank object triggers no lookup.
		if (Boolean.TRUE.equals(event.getGrpFlag()) && StringUtils.isNotBlank(event.getObject())) {
		    objectEntity = connection.getAccess().getTaskGroup(event.getObject());
		} else if (StringUtils.isNotBlank(event.getObject())) {
		    objectEntity = connection.getAccess().getTask(event.getObject());
		}

		// The exec state of the referenced task group or task replaces the schedule's value set
		// above. If the lookup found nothing, the schedule's value stays.
		if (objectEntity instanceof TaskGroups) {
		    rowData.setCustomProperty("Property.Event.Schedule.Exec", ((TaskGroups) objectEntity).getExec());
		} else if (objectEntity instanceof Tasks) {
		    rowData.setCustomProperty("Property.Event.Schedule.Exec", ((Tasks) objectEntity).getExec());
		}
		// Resolve drive number to drive
		HwDrives drive = connection.getAccess().getHwDrive(event.getDriveNum());
		if (drive != null) {
		    rowData.setCustomProperty("Property.Drive", drive);
		}

		// add the new row to the tree table
		doAddRow((TM) getTreeTableModel(), parentRow, row);

		// FP is bounded by AbstractSchedulesComponentFilterPanel, so this cast holds.
		TasksInTaskGroupsFilter taskInTaskGroupsFilter = ((AbstractSchedulesComponentFilterPanel) getFilterPanel()).getTasksInTaskGroupsFilter();
		assert taskInTaskGroupsFilter != null;

		// add the tasks of the task group as child rows of the group event row
		if (Boolean.TRUE.equals(taskInTaskGroupsFilter.getFilterValue("showTasksInTaskGroups"))
			&& Boolean.TRUE.equals(event.getGrpFlag()) && StringUtils.isNotBlank(event.getObjectLabel())) {
		    // The variable row is reused for the member rows below, so the group row is kept here
		    // as their parent.
		    TTR taskGroupRow = row;
		    List<Tasks> tasks = connection.getAccess().getTasksDao().getByGroup(event.getObjectLabel());
		    if (tasks != null) {
			for (Tasks task : tasks) {
			    filtered = checkFiltered(connection, task);
			    if (filtered) {
				continue;
			    }

			    // In tree view mode the member row shows the task itself; otherwise it shows the
			    // group event again. In both cases the event is attached under
			    // Property.Event.Object.
			    row = doCreateRow(factory, connection, (TM) getTreeTableModel(), ((TM) getTreeTableModel()).isTreeViewMode() ? task : event);
			    assert row != null;
			    rowData = row.getRowData();
			    assert rowData != null;
			    // Member rows get the schedule's exec state, not the exec state of the task or the
			    // group.
			    if (schedule != null) {
				rowData.setCustomProperty("Property.Event.Schedule.Exec", schedule.getExec());
			    }
			    rowData.setCustomProperty("Property.Event.Object", event);
			    doAddRow((TM) getTreeTableModel(), taskGroupRow, row);
			}
		    }
		}
	    }
	}
    }

    /**
     * Cache types whose changes this view depends on. The same array instance is returned on every
     * call, so callers must not modify it.
     */
    private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] {
	    DiffCacheType.ACLS, DiffCacheType.SCHEDULES,
	    DiffCacheType.TASKEVENTS, DiffCacheType.COMMANDEVENTS,
	    DiffCacheType.MEDIAEVENTS, DiffCacheType.MIGRATIONEVENTS,
	    DiffCacheType.NEWDAYEVENTS, DiffCacheType.RESTOREEVENTS };

    @Override
    protected DiffCacheType[] getCacheTypes() {
	return CACHE_TYPES;
    }
}
