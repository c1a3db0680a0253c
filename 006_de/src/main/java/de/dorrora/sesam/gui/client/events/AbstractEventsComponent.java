/*
 * Builds the rows of a dockable events tree-table, with schedule terms as parents and the events
 * of each term as children. doFillTreeTableWithContent calls doFillTreeTableWithTerms, which adds
 * one row per distinct term next execution time. It hands each term to doFillTermsWithChildren,
 * and that method picks the filler for the term's event type. Every filler runs checkFiltered,
 * creates a row through the factory, attaches custom properties read by the row and column code,
 * and adds the row with doAddRow. Two pieces of shared state steer everything: the optional
 * filterByPool field, and the model's tree-view flag, which decides which terms, unscheduled tasks
 * and unscheduled events appear.
 */
package de.dorrora.sesam.gui.client.events;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.events.filter.ScheduleStateFilter;
import de.dorrora.sesam.gui.client.schedules.filter.TasksInTaskGroupsFilter;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The generic parameters bind row, model, row factory, toolbar, filter panel and column-chooser
 * customizer into one consistent set for TreeTableDockableCenterPanel, so every hook below can use
 * the concrete types without further casts.
 */
public abstract class AbstractEventsComponent<
				TTR  extends AbstractEventsComponentTreeTableRow,
				TM   extends AbstractEventsComponentTreeTableModel<TTR>,
				TTRF extends AbstractTreeTableRowFactory<TTR, TM>,
				TB   extends AbstractEventsComponentToolBar,
				FP   extends AbstractEventsComponentFilterPanel,
				TCCPMC extends AbstractEventsColumnChooserPopupMenuCustomizer
							>
				extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC>
{
	private static final long serialVersionUID = 7600321218098145033L;

	/**
	 * Null or blank means no pool restriction. When it is set, checkFiltered hides every non-Terms
	 * row whose pool does not match, and the pool name is added to the panel title and docking
	 * name.
	 */
	private String filterByPool = null;

	public AbstractEventsComponent(final Window owner)
	{
		super(owner, null);

		initializeTreeTablePanel();
	}

	public AbstractEventsComponent(final Window owner, final String filterByPool)
	{
		super(owner, null);

		// The field is assigned before initializeTreeTablePanel runs, so any use of the pool
		// filter during that initialization already sees the value.
		this.filterByPool = filterByPool;

		initializeTreeTablePanel();
	}

	@Override
	protected String doGetRootNodeLabel()
	{
		return I18n.get("Label.Events");
	}

	@Override
	protected void customizeTreeTableSortingColumns(List<ISortableTableModel.SortItem> sortingColumns)
	{
		super.customizeTreeTableSortingColumns(sortingColumns);

		// Whatever sort order the superclass added is discarded. The result is exactly one
		// ascending sort item on model column 19.
		sortingColumns.clear();
		sortingColumns.add(new ISortableTableModel.SortItem(19, true));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object[] getCustomTitleValues()
	{
		// A non-blank pool replaces the superclass title values with the pool name alone.
		if (StringUtils.isNotBlank(filterByPool))
			return new Object[] { filterByPool };

		return super.getCustomTitleValues();
	}

	@Override
	public String getInternalDockingName()
	{
		// The pool suffix keeps docking names distinct per pool: a base name "N" with pool "P1"
		// gives "N.P1", so two panels for different pools are not stored under the same name.
		if (StringUtils.isNotBlank(filterByPool))
			return super.getInternalDockingName()+"."+filterByPool;

		return super.getInternalDockingName();
	}

	@Override
	public void onSwitchViewMode(String mode)
	{
		super.onSwitchViewMode(mode);

		// Only the exact string "TreeMode" selects tree mode. Any other value, including null, is
		// treated as list mode.
		boolean treeMode = "TreeMode".equals(mode);

		if (getFilterPanel() != null)
		{
			// The tasks-in-task-groups filter only matters in tree mode, so its collapsible pane
			// is shown only there.
			CollapsiblePane pane = getFilterPanel().getCollapsiblePaneForFilter(getFilterPanel().getTasksInTaskGroupsFilter());

			if (pane != null)
				pane.setVisible(treeMode);
		}

		// The instanceof check also handles a null toolbar. The inactive-state items are shown
		// only in list mode, and the task-group items only in tree mode, so exactly one pair is
		// visible at a time.
		if (getToolbar() instanceof AbstractEventsComponentToolBar)
		{
			AbstractEventsComponentToolBar toolbar = (AbstractEventsComponentToolBar)getToolbar();
			toolbar.getInactiveStateSeparator().setVisible(!treeMode);
			toolbar.getInactiveStateMenuItem().setVisible(!treeMode);
			toolbar.getShowTasksInTaskGroupsSeparator().setVisible(treeMode);
			toolbar.getShowTasksInTaskGroupsMenuItem().setVisible(treeMode);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected TTR doCreateRow(TTRF factory, LocalDBConns connection, TM tableModel, IEntity<?> entity)
	{
		assert (factory != null);

		// The factory returns its declared row type; the unchecked cast narrows it to this panel's
		// TTR.
		return (TTR)(factory.createRow(connection, tableModel, entity));
	}

	@Override
	protected boolean isVisible(IEntity<?> entity, boolean treeMode)
	{
		assert (entity != null);

		// Terms rows never appear in list mode, whatever the superclass decides; in tree mode they
		// act as parent rows.
		if ((!treeMode) && (entity instanceof Terms))
			return false;

		return super.isVisible(entity, treeMode);
	}

	@Override
	protected void doCustomizeFilterPanel(LocalDBConns connection, FP filterPanel, boolean clear)
	{
		super.doCustomizeFilterPanel(connection, filterPanel, clear);

		ScheduleStateFilter filter = filterPanel.getScheduleStateFilter();

		assert (filter != null);

		// The without-schedule checkbox is shown only when the connection's defaults enable that
		// mode and the view is a list. This matches doFillTreeTableWithContent, which adds such
		// events only in list mode.
		filter.getCbWithoutSchedule().setVisible(DefaultsAccess.getEventsWithoutScheduleMode(connection) && (!getTreeTableModel().isTreeViewMode()));
	}

	@Override
	protected boolean checkFiltered(LocalDBConns connection, IEntity<?> entity)
	{
		boolean filtered = super.checkFiltered(connection, entity);

		// The pool check only adds filtering on top of the superclass result; it never un-hides a
		// row the superclass already filtered.
		if (filtered == false)
		{
			if (StringUtils.isNotBlank(filterByPool))
			{
				// Terms rows are exempt from the pool filter, so the parent rows stay even when
				// all their children are hidden.
				if ((entity instanceof Terms) == false)
				{
					String poolName = null;

					// The pool comes from the media pool for task and restore events, the target
					// pool for migration events, and the pool name for media events. Any other
					// entity type, such as CommandEvents, NewdayEvents or Tasks, keeps poolName
					// null and is therefore filtered out.
					if (entity instanceof TaskEvents)
						poolName = ((TaskEvents)entity).getMediaPool();
					else if (entity instanceof RestoreEvents)
						poolName = ((RestoreEvents)entity).getMediaPool();
					else if (entity instanceof MigrationEvents)
						poolName = ((MigrationEvents)entity).getTargetPool();
					else if (entity instanceof MediapoolsEvents)
						poolName = ((MediapoolsEvents)entity).getPoolName();

					// The comparison is case-sensitive: with filterByPool "P1", an event in pool
					// "p1" is hidden.
					if ((StringUtils.isBlank(poolName)) || (Strings.CS.equals(filterByPool, poolName) == false))
						filtered = true;
				}
			}
		}

		return filtered;
	}

	@Override
	protected void doFillTreeTableWithContent(DockableRefreshMode mode, LocalDBConns connection, TTRF factory, TTR parentRow) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		// Terms and their children come first. Events without a schedule are appended afterwards
		// under the same parent, and only in list mode.
		doFillTreeTableWithTerms(connection, factory, parentRow);
		if (getTreeTableModel().isTreeViewMode() == false)
			doFillTreeTableWithEventsWithoutSchedule(connection, factory, parentRow);
	}

	protected void doFillTreeTableWithTerms(LocalDBConns connection, TTRF factory, TTR parentRow) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		// Tree mode lists only active terms; list mode lists all terms.
		List<Terms> terms = getTreeTableModel().isTreeViewMode() ? connection.getAccess().getActiveTerms() : connection.getAccess().getAllTerms();

		// This filter is built once here but only used later, to fetch unscheduled tasks when the
		// schedule-state filter asks for them.
		TasksFilter filter = new TasksFilter();
		filter.setNotScheduled(Boolean.TRUE);

		if (terms != null)
		{
			// Holds the last term row actually added. Events of a term that gets no row of its own
			// are attached to it.
			TTR lastRow = null;

			for (Terms term : terms)
			{
				boolean filtered = checkFiltered(connection, term);

				if (filtered)
					continue;

				TTR row = doCreateRow(factory, connection, getTreeTableModel(), term);

				assert (row != null);

				boolean doAdd = true;

				// Consecutive terms with the same next execution time, both null or comparing
				// equal, share one row. For terms A at 10:00, B at 10:00 and C at 11:00, only A
				// and C get rows, and B's events go under A. Only neighbours in the returned order
				// are merged.
				if ((lastRow != null) && (lastRow.getEntity() instanceof Terms))
				{
					Date lastNextExec = ((Terms)lastRow.getEntity()).getNextExec();

					if (((lastNextExec != null) && (term.getNextExec() != null) && (lastNextExec.compareTo(term.getNextExec()) == 0)) || ((lastNextExec == null) && (term.getNextExec() == null)))
						doAdd = false;
				}

				if (doAdd)
				{
					doAddRow(getTreeTableModel(), parentRow, row);

					lastRow = row;

					AbstractTreeTableRowData<?> rowData = row.getRowData();

					assert (rowData != null);

					// The schedule's exec value is stored on the term row because each child
					// filler copies "Property.Event.Schedule.Exec" from its parent row data.
					Schedules schedule = connection.getAccess().getSchedule(term.getSchedule());

					if (schedule != null)
						rowData.setCustomProperty("Property.Event.Schedule.Exec", schedule.getExec());
				}

				// lastRow cannot be null here, because the first unfiltered term always gets a row
				// (doAdd stays true while lastRow is null). Merged terms fill their children into
				// that earlier row.
				doFillTermsWithChildren(connection, factory, lastRow, term);
			}
		}

		// Unscheduled tasks are added only when the schedule-state filter is active and its
		// "notScheduled" value is exactly TRUE; a null value counts as false.
		if (getFilterPanel().getScheduleStateFilter().isActive() && Boolean.TRUE.equals(getFilterPanel().getScheduleStateFilter().getFilterValue("notScheduled")))
		{
			List<Tasks> tasks = connection.getAccess().getBackupsService().findTasks(filter);

			if (CollectionUtils.isNotEmpty(tasks))
			{
				// In list mode each task becomes a top-level row through the two-argument
				// doAddRow, not a child of parentRow. In tree mode all tasks are gathered under
				// one localized group node.
				if (getTreeTableModel().isTreeViewMode() == false)
				{
					for (Tasks task : tasks)
					{
						TTR row = doCreateRow(factory, connection, getTreeTableModel(), task);
						assert (row != null);
						AbstractTreeTableRowData<?> rowData = row.getRowData();
						assert (rowData != null);

						// The TASK flag marks these rows as plain tasks rather than events.
						rowData.setCustomProperty("Property.Event.Type", new AllEventFlag(AllEventType.TASK));

						doAddRow(getTreeTableModel(), row);
					}
				}
				else
				{
					GroupNode groupNode = new GroupNode(I18n.get("Label.NotScheduledTasks"));

					TTR groupRow = doCreateRow(factory, connection, getTreeTableModel(), groupNode);

					assert (groupRow != null);

					doAddRow(getTreeTableModel(), groupRow);

					for (Tasks task : tasks)
					{
						TTR row = doCreateRow(factory, connection, getTreeTableModel(), task);
						AbstractTreeTableRowData<?> rowData = row.getRowData();
						assert (rowData != null);

						rowData.setCustomProperty("Property.Event.Type", new AllEventFlag(AllEventType.TASK));

						doAddRow(getTreeTableModel(), groupRow, row);
					}
				}
			}
		}
	}

	protected void doFillTreeTableWithEventsWithoutSchedule(LocalDBConns connection, TTRF factory, TTR parentRow) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		// Each kind is fetched with a null schedule argument and added in this fixed order:
		// command, media pool, migration, restore, task.
		if (DefaultsAccess.getEventsWithoutScheduleMode(connection))
		{
			processEvents(connection, factory, parentRow, connection.getAccess().getCommandEventsBySchedule(null));
			processEvents(connection, factory, parentRow, connection.getAccess().getMediapoolsEventsBySchedule(null));
			processEvents(connection, factory, parentRow, connection.getAccess().getMigrationEventsBySchedule(null));
			processEvents(connection, factory, parentRow, connection.getAccess().getRestoreEventsBySchedule(null));
			processEvents(connection, factory, parentRow, connection.getAccess().getTaskEventsBySchedule(null));
		}
	}

	/**
	 * Handles events that have no term, so no next execution time or schedule exec is set. Only
	 * the event type flag is derived from the entity class, and any class outside the five handled
	 * ones keeps a default-constructed flag.
	 */
	private void processEvents(LocalDBConns connection, TTRF factory, TTR parentRow, List<? extends AbstractEventsEntity> events) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		if (CollectionUtils.isNotEmpty(events))
		{
			for (AbstractEventsEntity event : events)
			{
				boolean filtered = checkFiltered(connection, event);

				if (filtered)
					continue;

				TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);

				assert (row != null);

				AbstractTreeTableRowData<?> rowData = row.getRowData();

				assert (rowData != null);

				AllEventFlag type = new AllEventFlag();

				if (event instanceof CommandEvents)
					type.setType(AllEventType.COMMAND);
				else if (event instanceof MediapoolsEvents)
				{
					// Boolean.TRUE.equals treats a null group flag as not grouped, giving
					// GroupMode.NONE.
					type.setGroupMode(Boolean.TRUE.equals(((MediapoolsEvents)event).getGrpFlag()) ? GroupMode.ENABLED : GroupMode.NONE);
					type.setType(AllEventType.MEDIA);
				}
				else if (event instanceof MigrationEvents)
				{
					type.setGroupMode(Boolean.TRUE.equals(((MigrationEvents)event).getGrpflag()) ? GroupMode.ENABLED : GroupMode.NONE);
					boolean isReplication = false;

					// Replication is decided through the migration task named by the event's
					// object label. A missing task or a null replication type falls back to
					// MIGRATION.
					MigrationTasks mt = connection.getAccess().getMigrationTask(event.getObjectLabel());

					if ((mt != null) && (mt.getReplicationType() != null) &&  (mt.getReplicationType().isAnyReplication()))
					{
						isReplication = true;
						rowData.setCustomProperty("Property.Migration.Is.Replication", Boolean.TRUE);
					}
					type.setType(isReplication ? AllEventType.REPLICATION : AllEventType.MIGRATION);
				}
				else if (event instanceof RestoreEvents)
					type.setType(AllEventType.RESTORE);
				else if (event instanceof TaskEvents)
				{
					type.setGroupMode(Boolean.TRUE.equals(((TaskEvents)event).getGrpFlag()) ? GroupMode.ENABLED : GroupMode.NONE);
					// A null fdi type maps to NONE; otherwise its string form is resolved through
					// AllEventType.fromString.
					type.setType(((TaskEvents)event).getFdiType() != null ? AllEventType.fromString(((TaskEvents)event).getFdiType().toString()) : AllEventType.NONE);
				}
				rowData.setCustomProperty("Property.Event.Type", type);

				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	protected void doFillTermsWithChildren(LocalDBConns connection, TTRF factory, TTR parentRow, Terms term) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);
		assert (term != null);

		EventType type = term.getEventType();

		// Each term event type dispatches to the filler for that event kind. Types not listed fall
		// into default, and the term row gets no children.
		switch (type)
		{
		case BACKUP:
		{
			doFillTermsWithTaskEventChildren(connection, factory, parentRow, term);
			break;
		}

		case EXECUTE:
		{
			doFillTermsWithCommandEventChildren(connection, factory, parentRow, term);
			break;
		}

		case MEDIA:
		{
			doFillTermsWithMediaEventChildren(connection, factory, parentRow, term);
			break;
		}

		case MIGRATION:
		{
			doFillTermsWithMigrationEventChildren(connection, factory, parentRow, term);
			break;
		}

		case NEWDAY:
		{
			doFillTermsWithNewdayEventChildren(connection, factory, parentRow, term);
			break;
		}

		case RESTORE:
		{
			doFillTermsWithRestoreEventChildren(connection, factory, parentRow, term);
			break;
		}

		default:
		{
			break;
		}
		}
	}

	protected void doFillTermsWithTaskEventChildren(LocalDBConns connection, TTRF factory, TTR parentRow, Terms term) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		// With a term, only that term's events are loaded. With no term, all task events are
		// loaded and a term is resolved per event further down.
		List<TaskEvents> events = null;

		if (term != null)
			events = connection.getAccess().getTaskEventsByTerm(term);
		else
			events = connection.getAccess().getTaskEvents();

		if (events != null)
		{
			for (TaskEvents event : events)
			{
				boolean filtered = checkFiltered(connection, event);

				if (filtered)
					continue;

				TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);

				assert (row != null);

				AbstractTreeTableRowData<?> rowData = row.getRowData();

				assert (rowData != null);

				// The lookup runs only while term is still null, so the first term found is reused
				// for every later event in this loop.
				if (term == null)
					term = connection.getAccess().getTerm(event.getId());

				if (term != null)
					rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());

				assert (parentRow.getRowData() != null);

				// The schedule exec is copied from the parent term row, where
				// doFillTreeTableWithTerms stored it. A parent without that property passes null
				// along.
				rowData.setCustomProperty("Property.Event.Schedule.Exec", parentRow.getRowData().getCustomProperty("Property.Event.Schedule.Exec"));

				AllEventFlag type = new AllEventFlag();
				type.setGroupMode(Boolean.TRUE.equals(event.getGrpFlag()) ? GroupMode.ENABLED : GroupMode.NONE);
				type.setType(event.getFdiType() != null ? AllEventType.fromString(event.getFdiType().toString()) : AllEventType.NONE);
				rowData.setCustomProperty("Property.Event.Type", type);

				// The sub-task column shows the event's object for the event row itself; the
				// expanded group rows below use the task name instead.
				rowData.setCustomProperty("Property.Event.SubTask", event.getObject());

				HwDrives drive = connection.getAccess().getHwDrive(event.getDriveNum());

				if (drive != null)
					rowData.setCustomProperty("Property.Drive", drive);

				// The retention text is the pool's eol value plus the localized days label: an eol
				// of 30 gives "30 " followed by that label. Pools with a null eol get no retention
				// property.
				MediaPools pool = connection.getAccess().getMediaPool(event.getMediaPool());

				if (pool != null)
				{
					if (pool.getEol() != null)
						rowData.setCustomProperty("Property.Mediapool.RetentionTime", pool.getEol().toString()+" "+I18n.get("Label.Days"));
				}

				// The event row is added before the group expansion so it already exists in the
				// model when the task rows are attached beneath it.
				doAddRow(getTreeTableModel(), parentRow, row);

				TasksInTaskGroupsFilter taskInTaskGroupsFilter = getFilterPanel().getTasksInTaskGroupsFilter();

				assert (taskInTaskGroupsFilter != null);

				// Group expansion needs all three conditions: the show-tasks filter value is TRUE,
				// the event is a group, and the object label is non-blank. The label is also the
				// group name passed to getByGroup.
				if (Boolean.TRUE.equals(taskInTaskGroupsFilter.getFilterValue("showTasksInTaskGroups")) && GroupMode.ENABLED.equals(type.getGroupMode()) && (StringUtils.isNotBlank(event.getObjectLabel())))
				{
					// The tasks of the group are added below the group event row
					TTR groupRow = row;

					List<Tasks> tasks = connection.getAccess().getTasksDao().getByGroup(event.getObjectLabel());

					if ((tasks != null) && (tasks.isEmpty() == false))
					{
						// In tree mode the task rows get a fresh flag with GroupMode.NONE, so they
						// are not treated as groups themselves. In list mode they share the group
						// event's own flag object, with ENABLED.
						if (getTreeTableModel().isTreeViewMode())
						{
							type = new AllEventFlag();
							type.setGroupMode(GroupMode.NONE);
							type.setType(event.getFdiType() != null ? AllEventType.fromString(event.getFdiType().toString()) : AllEventType.NONE);
						}

						for (Tasks task : tasks)
						{
							// Tree mode builds each child row from the task entity; list mode
							// builds it from the same group event again, and the task is
							// identified only through the sub-task name.
							row = doCreateRow(factory, connection, getTreeTableModel(), getTreeTableModel().isTreeViewMode() ? task : event);

							assert (row != null);

							rowData = row.getRowData();

							assert (rowData != null);

							if (term != null)
								rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());

							rowData.setCustomProperty("Property.Event.Type", type);

							rowData.setCustomProperty("Property.Event.SubTask", task.getName());

							// Tree-mode child rows keep a reference to their group event, because
							// the row entity is the task. List-mode rows already wrap the event
							// and instead get the retention text.
							if (getTreeTableModel().isTreeViewMode())
								rowData.setCustomProperty("Property.Event.Object", event);
							else
							{
								if (pool != null)
								{
									if (pool.getEol() != null)
										rowData.setCustomProperty("Property.Mediapool.RetentionTime", pool.getEol().toString()+" "+I18n.get("Label.Days"));
								}
							}

							// row is reused for each child, while groupRow keeps the group event
							// row as the fixed parent.
							doAddRow(getTreeTableModel(), groupRow, row);
						}
					}
				}
			}
		}
	}

	protected void doFillTermsWithCommandEventChildren(LocalDBConns connection, TTRF factory, TTR parentRow, Terms term) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		List<CommandEvents> events = null;

		if (term != null)
			events = connection.getAccess().getCommandEventsByTerm(term);
		else
			events = connection.getAccess().getCommandEvents();

		if (events != null)
		{
			for (CommandEvents event : events)
			{
				boolean filtered = checkFiltered(connection, event);

				if (filtered)
					continue;

				TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);

				assert (row != null);

				AbstractTreeTableRowData<?> rowData = row.getRowData();

				assert (rowData != null);

				// The term is resolved per event only while it is still null, as in the task-event
				// filler.
				if (term == null)
					term = connection.getAccess().getTerm(event.getId());

				if (term != null)
					rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());

				assert (parentRow.getRowData() != null);

				rowData.setCustomProperty("Property.Event.Schedule.Exec", parentRow.getRowData().getCustomProperty("Property.Event.Schedule.Exec"));

				AllEventFlag type = new AllEventFlag();
				// Command events are never grouped, so the flag is always NONE and COMMAND.
				type.setGroupMode(GroupMode.NONE);
				type.setType(AllEventType.COMMAND);
				rowData.setCustomProperty("Property.Event.Type", type);

				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	protected void doFillTermsWithMediaEventChildren(LocalDBConns connection, TTRF factory, TTR parentRow, Terms term) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		List<MediapoolsEvents> events = null;

		if (term != null)
			events = connection.getAccess().getMediapoolsEventsByTerm(term);
		else
			events = connection.getAccess().getMediapoolsEvents();

		if (events != null)
		{
			for (MediapoolsEvents event : events)
			{
				boolean filtered = checkFiltered(connection, event);

				if (filtered)
					continue;

				TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);

				assert (row != null);

				AbstractTreeTableRowData<?> rowData = row.getRowData();

				assert (rowData != null);

				if (term == null)
					term = connection.getAccess().getTerm(event.getId());

				if (term != null)
					rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());

				assert (parentRow.getRowData() != null);

				rowData.setCustomProperty("Property.Event.Schedule.Exec", parentRow.getRowData().getCustomProperty("Property.Event.Schedule.Exec"));

				AllEventFlag type = new AllEventFlag();
				// Media events take their group mode from the event's group flag, with null
				// counting as NONE.
				type.setGroupMode((Boolean.TRUE.equals(event.getGrpFlag()) ? GroupMode.ENABLED : GroupMode.NONE));
				type.setType(AllEventType.MEDIA);
				rowData.setCustomProperty("Property.Event.Type", type);

				HwDrives drive = connection.getAccess().getHwDrive(event.getDriveNum());

				if (drive != null)
					rowData.setCustomProperty("Property.Drive", drive);

				// The pool is looked up by the event's pool name, the same field checkFiltered
				// compares for media events.
				MediaPools pool = connection.getAccess().getMediaPool(event.getPoolName());

				if (pool != null)
				{
					if (pool.getEol() != null)
						rowData.setCustomProperty("Property.Mediapool.RetentionTime", pool.getEol().toString()+" "+I18n.get("Label.Days"));
				}

				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	protected void doFillTermsWithMigrationEventChildren(LocalDBConns connection, TTRF factory, TTR parentRow, Terms term) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		List<MigrationEvents> events = null;

		if (term != null)
			events = connection.getAccess().getMigrationEventsByTerm(term);
		else
			events = connection.getAccess().getMigrationEvents();

		if (events != null)
		{
			for (MigrationEvents event : events)
			{
				boolean filtered = checkFiltered(connection, event);

				if (filtered)
					continue;

				TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);

				assert (row != null);

				AbstractTreeTableRowData<?> rowData = row.getRowData();

				assert (rowData != null);

				if (term == null)
					term = connection.getAccess().getTerm(event.getId());

				if (term != null)
					rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());

				assert (parentRow.getRowData() != null);

				rowData.setCustomProperty("Property.Event.Schedule.Exec", parentRow.getRowData().getCustomProperty("Property.Event.Schedule.Exec"));

				AllEventFlag type = new AllEventFlag();
				type.setGroupMode((Boolean.TRUE.equals(event.getGrpflag()) ? GroupMode.ENABLED : GroupMode.NONE));
				boolean isReplication = false;

				// Same replication rule as in processEvents: the migration task found by object
				// label decides between REPLICATION and MIGRATION and sets the replication
				// property.
				MigrationTasks mt = connection.getAccess().getMigrationTask(event.getObjectLabel());

				if ((mt != null) && (mt.getReplicationType() != null) &&  (mt.getReplicationType().isAnyReplication()))
				{
					isReplication = true;
					rowData.setCustomProperty("Property.Migration.Is.Replication", Boolean.TRUE);
				}
				type.setType(isReplication ? AllEventType.REPLICATION : AllEventType.MIGRATION);
				rowData.setCustomProperty("Property.Event.Type", type);

				// Migration rows use the target drive and store it under "Property.Target.Drive",
				// not "Property.Drive" as the other fillers do.
				HwDrives drive = connection.getAccess().getHwDrive(event.getTargetDrive());

				if (drive != null)
					rowData.setCustomProperty("Property.Target.Drive", drive);

				// Retention comes from the target pool, which is also the pool that checkFiltered
				// compares for migration events.
				MediaPools pool = connection.getAccess().getMediaPool(event.getTargetPool());

				if (pool != null)
				{
					if (pool.getEol() != null)
						rowData.setCustomProperty("Property.Mediapool.RetentionTime", pool.getEol().toString()+" "+I18n.get("Label.Days"));
				}

				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	protected void doFillTermsWithNewdayEventChildren(LocalDBConns connection, TTRF factory, TTR parentRow, Terms term) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		List<NewdayEvents> events = null;

		if (term != null)
			events = connection.getAccess().getNewdayEventsByTerm(term);
		else
			events = connection.getAccess().getNewdayEvents();

		if (events != null)
		{
			for (NewdayEvents event : events)
			{
				boolean filtered = checkFiltered(connection, event);

				if (filtered)
					continue;

				TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);

				assert (row != null);

				AbstractTreeTableRowData<?> rowData = row.getRowData();

				assert (rowData != null);

				if (term == null)
					term = connection.getAccess().getTerm(event.getId());

				if (term != null)
					rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());

				assert (parentRow.getRowData() != null);

				rowData.setCustomProperty("Property.Event.Schedule.Exec", parentRow.getRowData().getCustomProperty("Property.Event.Schedule.Exec"));

				AllEventFlag type = new AllEventFlag();
				// Newday events get no drive or pool properties, only next execution, schedule
				// exec and a NONE/NEWDAY flag.
				type.setGroupMode(GroupMode.NONE);
				type.setType(AllEventType.NEWDAY);
				rowData.setCustomProperty("Property.Event.Type", type);

				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	protected void doFillTermsWithRestoreEventChildren(LocalDBConns connection, TTRF factory, TTR parentRow, Terms term) throws ServiceException
	{
		assert (connection != null);
		assert (factory != null);
		assert (parentRow != null);

		List<RestoreEvents> events = null;

		if (term != null)
			events = connection.getAccess().getRestoreEventsByTerm(term);
		else
			events = connection.getAccess().getRestoreEvents();

		if (events != null)
		{
			for (RestoreEvents event : events)
			{
				boolean filtered = checkFiltered(connection, event);

				if (filtered)
					continue;

				TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);

				assert (row != null);

				AbstractTreeTableRowData<?> rowData = row.getRowData();

				assert (rowData != null);

				if (term == null)
					term = connection.getAccess().getTerm(event.getId());

				if (term != null)
					rowData.setCustomProperty("Property.Event.NextExec", term.getNextExec());

				assert (parentRow.getRowData() != null);

				rowData.setCustomProperty("Property.Event.Schedule.Exec", parentRow.getRowData().getCustomProperty("Property.Event.Schedule.Exec"));

				AllEventFlag type = new AllEventFlag();
				type.setGroupMode(GroupMode.NONE);
				type.setType(AllEventType.RESTORE);
				rowData.setCustomProperty("Property.Event.Type", type);

				// Restore rows take drive and pool from the event's drive number and media pool,
				// like task events, but are never grouped.
				HwDrives drive = connection.getAccess().getHwDrive(event.getDriveNum());

				if (drive != null)
					rowData.setCustomProperty("Property.Drive", drive);

				MediaPools pool = connection.getAccess().getMediaPool(event.getMediaPool());

				if (pool != null)
				{
					if (pool.getEol() != null)
						rowData.setCustomProperty("Property.Mediapool.RetentionTime", pool.getEol().toString()+" "+I18n.get("Label.Days"));
				}

				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	// Static context ============================================================================
	private static final DiffCacheType[] CACHE_TYPES = {	DiffCacheType.ACLS,
														DiffCacheType.TERMS,
														DiffCacheType.TASKEVENTS,
														DiffCacheType.COMMANDEVENTS,
														DiffCacheType.MEDIAEVENTS,
														DiffCacheType.MIGRATIONEVENTS,
														DiffCacheType.NEWDAYEVENTS,
														DiffCacheType.RESTOREEVENTS
														};

	/**
	 * Returns the shared static array, so every caller receives the same instance. It names the
	 * ACL, terms and six event caches this panel depends on.
	 */
	@Override
	protected DiffCacheType[] getCacheTypes()
	{
		return CACHE_TYPES;
	}
}
