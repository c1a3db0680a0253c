/*
 * Builds the content views of a Swing client and docks each one into the client's center area.
 * Each public create method constructs one view and prepares its own toolbar as a command bar,
 * sometimes together with a search, seek, filter or restart bar. It may add a property or filter
 * side frame, wraps everything in a DockableBarDockableHolderPanel and hands that panel to the
 * CenterArea singleton, either docked or undocked. The private helpers give every bar and frame
 * the same fixed keys and initial placement values. createDockableBarDockableHolderPanel adds bars
 * and frames inside begin/load layout brackets, so the saved profile is applied after all parts
 * are registered. The only shared state is the set of static strings, read from LocalStrings when
 * the class loads.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.action.DockableBarPopupMenuCustomizer;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.QuickFilterField;

import de.dorrora.sesam.gui.client.CalendarSheet;
import de.dorrora.sesam.gui.client.ComponentClient;
import de.dorrora.sesam.gui.client.ComponentDriveGroups;
import de.dorrora.sesam.gui.client.ComponentLoader;
import de.dorrora.sesam.gui.client.ComponentTaskGroups;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MigrationTasks;
import de.dorrora.sesam.gui.client.MonitoringDrives;
import de.dorrora.sesam.gui.client.MonitoringProcess;
import de.dorrora.sesam.gui.client.Protocol;
import de.dorrora.sesam.gui.client.ProtocolAlarm;
import de.dorrora.sesam.gui.client.ProtocolDisaster;
import de.dorrora.sesam.gui.client.ProtocolError;
import de.dorrora.sesam.gui.client.ProtocolNotify;
import de.dorrora.sesam.gui.client.ProtocolRestore;
import de.dorrora.sesam.gui.client.ProtocolSesam;
import de.dorrora.sesam.gui.client.ProtocolState;
import de.dorrora.sesam.gui.client.ScheduleBackupTasks;
import de.dorrora.sesam.gui.client.ScheduleDates;
import de.dorrora.sesam.gui.client.ScheduleMediaDates;
import de.dorrora.sesam.gui.client.TaskByClient;
import de.dorrora.sesam.gui.client.TimeTable;
import de.dorrora.sesam.gui.client.media.ComponentMedia;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.media.MediaByStatus;
import de.dorrora.sesam.gui.client.status.migration.MigrationByStatus;
import de.dorrora.sesam.gui.client.status.restore.RestoreByStatus;
import de.dorrora.sesam.gui.client.status.task.MonitoringLastDoneJobs;
import de.dorrora.sesam.gui.client.status.task.RestartTask;
import de.dorrora.sesam.gui.client.status.task.RestartTaskCommandBar;
import de.dorrora.sesam.gui.client.status.task.ResultsByTask;
import de.dorrora.sesam.gui.client.status.task.TaskByStatus;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.PropertyPanelObj;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * A static factory. Every create method takes the main Frame, which becomes the owner of the
 * holder panel it builds.
 */
public class DockablePanelFactory {

	/**
	 * A localized title, used as both the title and the side title of every property frame.
	 */
	public static final String PROPERTY_VIEW = LocalStrings.getString("DockablePanelFactory.Subtitle_Properties_view"); //$NON-NLS-1$

	/**
	 * A fixed, non-localized key for the property frame. Every view built with createPropertyFrame
	 * reuses it, and each holder panel has its own DockingManager, so the keys do not collide.
	 */
	static final String PROPERTY_KEY = "property_key"; //$NON-NLS-1$

	protected static final String TOOL_BAR = LocalStrings.getString("DockablePanelFactory.Subtitle_Toolbar"); //$NON-NLS-1$

	/**
	 * initCommandBar gives this key to every main toolbar. Because the value comes from
	 * LocalStrings, the key text depends on the active locale.
	 */
	public static final String TOOL_BAR_STANDARD = LocalStrings.getString("DockablePanelFactory.Subtitle_Toolbar_standard"); //$NON-NLS-1$

	/**
	 * The key given to the by-status filter bars built in createByStatusFilterBar.
	 */
	public static final String TOOL_BAR_FILTER_KEY = LocalStrings.getString("DockablePanelFactory.Subtitle_Toolbar_filter"); //$NON-NLS-1$

	/**
	 * One key shared by the tree search bar, the protocol seek bar and the by-status seek bar.
	 */
	public static final String TOOL_BAR_SEARCH_KEY = LocalStrings.getString("DockablePanelFactory.Subtitle_Toolbar_search"); //$NON-NLS-1$

	/**
	 * A localized title, used as both the title and the side title of the filter frame.
	 */
	protected static final String FILTER_VIEW = LocalStrings.getString("DockablePanelFactory.Subtitle_Filter_view"); //$NON-NLS-1$

	/**
	 * A fixed, non-localized key for the filter frame, used the same way as PROPERTY_KEY.
	 */
	protected static final String FILTER_KEY = "filter_key"; //$NON-NLS-1$

	private static byte[] bytes;

	/**
	 * Create component client.
	 *
	 * @param parent
	 */
	public static void createComponentClient(final Frame parent) {

		// The property panel is named after the view and handed to it before it is placed in the
		// property frame. The view and the frame therefore share one panel instance.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final ComponentClient componentClient = new ComponentClient(parent);
		propertyPanel.setName(componentClient.getName());
		componentClient.setPropertyPanel(propertyPanel);

		// initCommandBar changes the view's own toolbar and returns it. The array order here is
		// the order in which the bars are added to the DockableBarManager.
		CommandBar commandBar = initCommandBar(componentClient.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(componentClient);
		final CommandBar[] commandBars = { commandBar, searchBar };

		// The property frame wraps the same panel that was just given to the view.
		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		// The holder panel must exist before registerKeyListener runs, because the shortcuts are
		// bound to this panel and not to the view.
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentClient, commandBars, frames);

		// The bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the shortcuts work while focus
		// is on any component inside this holder panel.
		registerKeyListener(panel, componentClient.getQuickFilterField());

		// Adds the finished panel to the center area as a docked component.
		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component loader.
	 *
	 * @param parent
	 */
	public static void createComponentLoader(final Frame parent) {

		// Built the same way as createComponentClient, but with a ComponentLoader as the view:
		// property frame, main toolbar, tree search bar and quick filter shortcuts.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final ComponentLoader componentLoader = new ComponentLoader(parent);
		propertyPanel.setName(componentLoader.getName());
		componentLoader.setPropertyPanel(propertyPanel);

		CommandBar commandBar = initCommandBar(componentLoader.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(componentLoader);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentLoader, commandBars, frames);

		registerKeyListener(panel, componentLoader.getQuickFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component drive group.
	 *
	 * @param parent
	 */
	public static void createComponentDriveGroups(final Frame parent) {

		// Follows the createComponentClient steps with a ComponentDriveGroups view.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final ComponentDriveGroups componentDriveGroups = new ComponentDriveGroups(parent);
		propertyPanel.setName(componentDriveGroups.getName());
		componentDriveGroups.setPropertyPanel(propertyPanel);

		CommandBar commandBar = initCommandBar(componentDriveGroups.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(componentDriveGroups);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentDriveGroups, commandBars, frames);

		registerKeyListener(panel, componentDriveGroups.getQuickFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component media dates.
	 *
	 * @param parent
	 */
	public static void createComponentMediaDates(final Frame parent) {

		// Follows the createComponentClient steps with a ScheduleMediaDates view as the workspace.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final ScheduleMediaDates componentMediaDates = new ScheduleMediaDates(parent);
		propertyPanel.setName(componentMediaDates.getName());
		componentMediaDates.setPropertyPanel(propertyPanel);

		CommandBar commandBar = initCommandBar(componentMediaDates.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(componentMediaDates);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentMediaDates, commandBars, frames);

		registerKeyListener(panel, componentMediaDates.getQuickFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component media.
	 *
	 * @param parent
	 */
	public static void createComponentMedia(final Frame parent) {

		// The media view gets no property panel, no search bar and no keyboard shortcuts. Its only
		// side frame is the filter frame.
		final ComponentMedia componentMedia = new ComponentMedia(parent);

		CommandBar commandBar = initCommandBar(componentMedia.getToolBar());
		final CommandBar[] commandBars = { commandBar };

		// createFilterDockableFrame returns an empty frame, so the caller must fill it. Here it
		// receives the view's media filter panel.
		final DockableFrame frame = createFilterDockableFrame();
		frame.add(componentMedia.getMediaFilterPanel());
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentMedia, commandBars, frames);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component task.
	 *
	 * @param parent
	 */
	public static void createComponentTask(final Frame parent) {

		// Follows the createComponentClient steps with a TaskByClient view.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final TaskByClient taskByClient = new TaskByClient(parent);
		propertyPanel.setName(taskByClient.getName());
		taskByClient.setPropertyPanel(propertyPanel);

		CommandBar commandBar = initCommandBar(taskByClient.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(taskByClient);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, taskByClient, commandBars, frames);

		registerKeyListener(panel, taskByClient.getQuickFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component task group.
	 *
	 * @param parent
	 */
	public static void createComponentTaskGroup(final Frame parent) {

		// Follows the createComponentClient steps with a ComponentTaskGroups view.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final ComponentTaskGroups componentTaskgroup = new ComponentTaskGroups(parent);
		propertyPanel.setName(componentTaskgroup.getName());
		componentTaskgroup.setPropertyPanel(propertyPanel);

		CommandBar commandBar = initCommandBar(componentTaskgroup.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(componentTaskgroup);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentTaskgroup, commandBars, frames);

		registerKeyListener(panel, componentTaskgroup.getQuickFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component backup tasks.
	 *
	 * @param parent
	 */
	public static void createComponentBackupTasks(final Frame parent) {

		// Follows the createComponentClient steps with a ScheduleBackupTasks view.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final ScheduleBackupTasks scheduleBackupTasks = new ScheduleBackupTasks(parent);
		propertyPanel.setName(scheduleBackupTasks.getName());
		scheduleBackupTasks.setPropertyPanel(propertyPanel);

		CommandBar commandBar = initCommandBar(scheduleBackupTasks.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(scheduleBackupTasks);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, scheduleBackupTasks, commandBars, frames);

		registerKeyListener(panel, scheduleBackupTasks.getQuickFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component migration task.
	 *
	 * @param parent
	 */
	public static void createComponentMigrationTask(final Frame parent) {

		// Follows the createComponentClient steps with a MigrationTasks view.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final MigrationTasks migrationTasks = new MigrationTasks(parent);
		propertyPanel.setName(migrationTasks.getName());
		migrationTasks.setPropertyPanel(propertyPanel);

		CommandBar commandBar = initCommandBar(migrationTasks.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(migrationTasks);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, migrationTasks, commandBars, frames);

		registerKeyListener(panel, migrationTasks.getQuickFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component time table.
	 *
	 * @param parent
	 */
	public static void createComponentTimeTable(final Frame parent) {

		// Follows the createComponentClient steps with a TimeTable view.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final TimeTable timeTable = new TimeTable(parent);
		propertyPanel.setName(timeTable.getName());
		timeTable.setPropertyPanel(propertyPanel);

		CommandBar commandBar = initCommandBar(timeTable.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(timeTable);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, timeTable, commandBars, frames);

		registerKeyListener(panel, timeTable.getQuickFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component schedule dates.
	 *
	 * @param parent
	 */
	public static void createComponentScheduleDates(final Frame parent) {

		// Follows the createComponentClient steps with a ScheduleDates view.
		final PropertyPanelObj propertyPanel = new PropertyPanelObj();
		final ScheduleDates scheduleDates = new ScheduleDates(parent);
		propertyPanel.setName(scheduleDates.getName());
		scheduleDates.setPropertyPanel(propertyPanel);

		CommandBar commandBar = initCommandBar(scheduleDates.getToolBar());
		final CommandBar searchBar = createTreeSearchBar(scheduleDates);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableFrame frame = createPropertyFrame(propertyPanel);
		final DockableFrame[] frames = { frame };
		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, scheduleDates, commandBars, frames);

		registerKeyListener(panel, scheduleDates.getQuickFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * The calendar sheet has no toolbar of its own. A new CommandBar holding only its refresher is
	 * built, then given the standard key and placement. No side frames are passed, so the frames
	 * argument is null.
	 */
	public static void createComponentCalenderSheet(final Frame parent) {
		final CalendarSheet calendersheet = new CalendarSheet(parent);

		CommandBar commandBar = new CommandBar();
		commandBar.add(calendersheet.getRefresher());
		commandBar = initCommandBar(commandBar);

		final CommandBar[] commandBars = { commandBar };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, calendersheet, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);
	}

	/**
	 * Create component restore By Status
	 *
	 * @param parent
	 * @param viewName
	 */
	public static void createComponentRestoreByStatus(final Frame parent, final String viewName) {
		// When viewName is not null, it is appended to the view's name in angle brackets; for
		// example "Restore" with view "Daily" becomes "Restore <Daily>". The rename has to happen
		// before the holder is built, because createDockableBarDockableHolderPanel copies the
		// view's name onto the panel.
		final RestoreByStatus<?> restorebystatus = new RestoreByStatus<>(parent, viewName);
		if (viewName != null) {
			restorebystatus.setName(restorebystatus.getName() + " <" + viewName + ">");
		}

		CommandBar commandBar = initCommandBar(restorebystatus.getToolBar());
		// The filter bar is filled from the view's toolbar layout item, the same object that later
		// gets the navigation panel as an observer.
		final CommandBar commandBarFilter = createByStatusFilterBar(restorebystatus);

		final CommandBar[] commandBars = { commandBar, commandBarFilter };

		final DockableFrame frame = createFilterDockableFrame();
		// The filter frame holds the view's by-status filter panel.
		frame.add(restorebystatus.getByStatusPanel().getByStatusFilterPanel());
		final DockableFrame[] frames = { frame };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, restorebystatus, commandBars, frames);

		// Appends a separator and the view's button-text menu item to the bar popup menu of this
		// panel's DockableBarManager.
		addMenuItemToDockingToolbarMenu(panel, restorebystatus.getCBMenuItemButtonTextVisible());
		registerKeyListener(panel, restorebystatus.getQuickTableFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

		// Runs after the panel is in the center area. It registers the navigation panel as an
		// observer of the view's toolbar layout item.
		restorebystatus.getToolBarLayoutItem().addObserver(DockingController.getNavigationPanel());

	}

	/**
	 * Create component media By Status
	 *
	 * @param parent
	 * @param viewName
	 */
	public static void createComponentMediaByStatus(final Frame parent, final String viewName) {
		// The same steps as createComponentRestoreByStatus, with a MediaByStatus view, including
		// the "<viewName>" suffix on the name.
		final MediaByStatus<?> mediabystatus = new MediaByStatus<>(parent, viewName);
		if (viewName != null) {
			mediabystatus.setName(mediabystatus.getName() + " <" + viewName + ">");
		}

		CommandBar commandBar = initCommandBar(mediabystatus.getToolBar());
		final CommandBar commandBarFilter = createByStatusFilterBar(mediabystatus);

		final CommandBar[] commandBars = { commandBar, commandBarFilter };

		final DockableFrame frame = createFilterDockableFrame();
		frame.add(mediabystatus.getByStatusPanel().getByStatusFilterPanel());
		final DockableFrame[] frames = { frame };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, mediabystatus, commandBars, frames);

		addMenuItemToDockingToolbarMenu(panel, mediabystatus.getCBMenuItemButtonTextVisible());
		registerKeyListener(panel, mediabystatus.getQuickTableFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

		mediabystatus.getToolBarLayoutItem().addObserver(DockingController.getNavigationPanel());

	}

	private static boolean opened = false;

	/**
	 * Create By Status
	 *
	 * @param parent
	 * @param viewName
	 */
	public static void createComponentTaskByStatus(final Frame parent, final String viewName) {
		// The same steps as createComponentRestoreByStatus, with a TaskByStatus view.
		final TaskByStatus<?> taskbystatus = new TaskByStatus<>(parent, viewName);
		if (viewName != null) {
			taskbystatus.setName(taskbystatus.getName() + " <" + viewName + ">");
		}

		CommandBar commandBar = initCommandBar(taskbystatus.getToolBar());
		final CommandBar commandBarFilter = createByStatusFilterBar(taskbystatus);

		final CommandBar[] commandBars = { commandBar, commandBarFilter };

		final DockableFrame frame = createFilterDockableFrame();
		frame.add(taskbystatus.getByStatusPanel().getByStatusFilterPanel());
		final DockableFrame[] frames = { frame };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, taskbystatus, commandBars, frames);

		addMenuItemToDockingToolbarMenu(panel, taskbystatus.getCBMenuItemButtonTextVisible());
		registerKeyListener(panel, taskbystatus.getQuickTableFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

		taskbystatus.getToolBarLayoutItem().addObserver(DockingController.getNavigationPanel());
	}

	/**
	 * Opens the results for one task. The title is the view name, a space, the localized "from"
	 * label and the task in single quotes; with name N, label L and task T1 it is "N L 'T1'".
	 * There is no filter bar, only the main toolbar.
	 */
	public static void createComponentTaskByStatusAsPropertyView(final Frame parent, final String task) {
		final ResultsByTask taskbystatus = new ResultsByTask(parent, task);
		taskbystatus.setName(taskbystatus.getName() + " " + LocalStrings.getString("TaskByStatus.Label_From") + " '" + task + "'");

		CommandBar commandBar = initCommandBar(taskbystatus.getToolBar());
		final CommandBar[] commandBars = { commandBar };

		final DockableFrame frame = createFilterDockableFrame();
		frame.add(taskbystatus.getByStatusPanel().getByStatusFilterPanel());
		final DockableFrame[] frames = { frame };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, taskbystatus, commandBars, frames);

		addMenuItemToDockingToolbarMenu(panel, taskbystatus.getCBMenuItemButtonTextVisible());
		registerKeyListener(panel, taskbystatus.getQuickTableFilterField());

		// Unlike the by-status views, this panel is added as an undocked component.
		CenterArea.getInstance().addUndockedComponent(panel);

		// The task filter is applied only after the panel has been placed in the center area.
		taskbystatus.setFilterForPropertyView(task);

	}

	public static void createComponentTaskByStatusAsRestartTask(final Frame parent, final Result singleTaskResult) {
		// singleTaskResult may be null; it is passed to the view as is and also decides below
		// whether the filter frame is used.
		final RestartTask restartTask = new RestartTask(parent, singleTaskResult);

		CommandBar commandBar = initCommandBar(restartTask.getToolBar());
		final RestartTaskCommandBar commandBarRestartTask = restartTask.getRestartTaskCommandBar();

		// The restart bar gets its own fixed key and placement values, which differ from the side
		// value used by initCommandBar. Like the other bars, it cannot float.
		commandBarRestartTask.setInitSide(2);
		commandBarRestartTask.setInitMode(2);
		commandBarRestartTask.setInitIndex(0);
		commandBarRestartTask.setKey("restart_task_toolbar"); //$NON-NLS-1$
		commandBarRestartTask.setFloatable(false);

		// The main toolbar comes first, followed by the restart bar.
		CommandBar[] commandBars = null;
		if (singleTaskResult == null) {
			commandBars = new CommandBar[] { commandBar, commandBarRestartTask };
		} else {
			commandBars = new CommandBar[] { commandBar, commandBarRestartTask };
		}

		// The filter frame is created and filled with the view's filter panel before the decision
		// about whether it is used.
		DockableFrame frame = DockablePanelFactory.createFilterDockableFrame();
		frame.add(restartTask.getByStatusPanel().getByStatusFilterPanel());
		// the filter frame is only shown when no single task result is given
		DockableFrame[] frames = null;
		if (singleTaskResult == null) {
			frames = new DockableFrame[] { frame };
		}

		// createDockableBarDockableHolderPanel accepts a null frames array and then adds only the
		// workspace and the bars.
		final DockableBarDockableHolderPanel panel = DockablePanelFactory.createDockableBarDockableHolderPanel(parent, restartTask, commandBars, frames);

		DockablePanelFactory.addMenuItemToDockingToolbarMenu(panel, restartTask.getCBMenuItemButtonTextVisible());
		DockablePanelFactory.registerKeyListener(panel, restartTask.getQuickTableFilterField());

		// The restart view is added undocked, like the single-task results view.
		CenterArea.getInstance().addUndockedComponent(panel);

	}

	/**
	 * Create component migration By Status
	 *
	 * @param parent
	 * @param viewName
	 */
	public static void createComponentMigrationByStatus(final Frame parent, final String viewName) {
		// The same steps as createComponentRestoreByStatus, with a MigrationByStatus view.
		final MigrationByStatus<?> migrationByStatus = new MigrationByStatus<>(parent, viewName);
		if (viewName != null) {
			migrationByStatus.setName(migrationByStatus.getName() + " <" + viewName + ">");
		}

		CommandBar commandBar = initCommandBar(migrationByStatus.getToolBar());
		final CommandBar commandBarFilter = createByStatusFilterBar(migrationByStatus);

		final CommandBar[] commandBars = { commandBar, commandBarFilter };

		final DockableFrame frame = createFilterDockableFrame();
		frame.add(migrationByStatus.getByStatusPanel().getByStatusFilterPanel());
		final DockableFrame[] frames = { frame };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, migrationByStatus, commandBars, frames);

		addMenuItemToDockingToolbarMenu(panel, migrationByStatus.getCBMenuItemButtonTextVisible());
		registerKeyListener(panel, migrationByStatus.getQuickTableFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

		migrationByStatus.getToolBarLayoutItem().addObserver(DockingController.getNavigationPanel());

	}

	/**
	 * Create component protocol.
	 *
	 * @param parent
	 */
	public static void createComponentProtocolSesam(final Frame parent) {

		// Protocol views get no side frames and no keyboard shortcuts. The second bar is the
		// protocol's own search bar, set up by createProtocolSeekBar.
		final ProtocolSesam componentProtocol = new ProtocolSesam(parent);

		CommandBar commandBar = initCommandBar(componentProtocol.getToolBar());
		final CommandBar searchBar = createProtocolSeekBar(componentProtocol);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentProtocol, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component protocol state.
	 *
	 * @param parent
	 */
	public static void createComponentProtocolState(final Frame parent) {

		// The same layout as createComponentProtocolSesam: main toolbar plus the protocol's own
		// search bar, with no frames.
		final ProtocolState componentProtocol = new ProtocolState(parent);

		final CommandBar commandBar = initCommandBar(componentProtocol.getToolBar());
		final CommandBar searchBar = createProtocolSeekBar(componentProtocol);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentProtocol, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component protocol error.
	 *
	 * @param parent
	 */
	public static void createComponentProtocolError(final Frame parent) {

		// The same layout as createComponentProtocolSesam, with a ProtocolError view.
		final ProtocolError componentProtocol = new ProtocolError(parent);

		final CommandBar commandBar = initCommandBar(componentProtocol.getToolBar());
		final CommandBar searchBar = createProtocolSeekBar(componentProtocol);
		final CommandBar[] commandBars = { commandBar, searchBar };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentProtocol, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component protocol restore.
	 *
	 * @param parent
	 */
	public static void createComponentProtocolRestore(final Frame parent) {

		// Only the main toolbar is added; there is no search bar and no side frame.
		final ProtocolRestore componentProtocolRestore = new ProtocolRestore(parent);

		final CommandBar commandBar = initCommandBar(componentProtocolRestore.getToolBar());
		final CommandBar[] commandBars = { commandBar };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentProtocolRestore, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component protocol disaster.
	 *
	 * @param parent
	 */
	public static void createComponentProtocolDisaster(final Frame parent) {

		// Only the main toolbar, like createComponentProtocolRestore, with a ProtocolDisaster
		// view.
		final ProtocolDisaster componentProtocolRestore = new ProtocolDisaster(parent);

		final CommandBar commandBar = initCommandBar(componentProtocolRestore.getToolBar());
		final CommandBar[] commandBars = { commandBar };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentProtocolRestore, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component protocol notify.
	 *
	 * @param parent
	 */
	public static void createComponentProtocolNotify(final Frame parent) {

		// Only the main toolbar, like createComponentProtocolRestore, with a ProtocolNotify view.
		final ProtocolNotify componentProtocolRestore = new ProtocolNotify(parent);

		final CommandBar commandBar = initCommandBar(componentProtocolRestore.getToolBar());
		final CommandBar[] commandBars = { commandBar };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentProtocolRestore, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create component protocol alarm.
	 *
	 * @param parent
	 */
	public static void createComponentProtocolAlarm(final Frame parent) {

		// Only the main toolbar, like createComponentProtocolRestore, with a ProtocolAlarm view.
		final ProtocolAlarm componentProtocolRestore = new ProtocolAlarm(parent);

		final CommandBar commandBar = initCommandBar(componentProtocolRestore.getToolBar());
		final CommandBar[] commandBars = { commandBar };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, componentProtocolRestore, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create monitoring process.
	 *
	 * @param parent
	 */
	public static void createComponentMonitoringProcess(final Frame parent) {

		final MonitoringProcess monitoringProcess = new MonitoringProcess(parent);

		// Both arrays are null, so the holder panel contains only the monitoring view, with no
		// bars and no frames.
		final CommandBar[] commandBars = null;

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, monitoringProcess, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	/**
	 * Create monitoring drives.
	 *
	 * @param parent
	 */
	public static void createComponentMonitoringDrives(final Frame parent) {

		// One main toolbar and no side frames.
		final MonitoringDrives monitoringDrives = new MonitoringDrives(parent);

		final CommandBar commandBar = initCommandBar(monitoringDrives.getToolBar());
		final CommandBar[] commandBars = { commandBar };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, monitoringDrives, commandBars, null);

		CenterArea.getInstance().addDockedComponent(panel);

	}

	public static void createComponentMonitoringLastDoneJobs(final Frame parent) {
		final MonitoringLastDoneJobs taskbystatus = new MonitoringLastDoneJobs(parent);
		// The name is replaced by a fixed localized title before the holder is built, so the panel
		// takes that title.
		taskbystatus.setName(LocalStrings.getString("TaskByStatus.Title_Last_backup_state")); //$NON-NLS-1$

		CommandBar commandBar = initCommandBar(taskbystatus.getToolBar());

		final CommandBar[] commandBars = { commandBar };

		final DockableFrame frame = createFilterDockableFrame();
		frame.add(taskbystatus.getByStatusPanel().getByStatusFilterPanel());

		final DockableFrame[] frames = { frame };

		final DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent, taskbystatus, commandBars, frames);

		addMenuItemToDockingToolbarMenu(panel, taskbystatus.getCBMenuItemButtonTextVisible());
		registerKeyListener(panel, taskbystatus.getQuickTableFilterField());

		CenterArea.getInstance().addDockedComponent(panel);

		// The last-done-jobs filter is applied as the final step, after the panel is in the center
		// area.
		taskbystatus.setFilterForLastDoneJobs();
	}

	/**
	 * Returns an empty filter frame with the shared key and title. Callers add the content panel.
	 */
	private static DockableFrame createFilterDockableFrame() {
		final DockableFrame frame = new DockableFrame();
		frame.setKey(FILTER_KEY);
		frame.setTitle(FILTER_VIEW);
		frame.setSideTitle(FILTER_VIEW);

		// The placement values are raw ints passed to the frame context. Compared with
		// createPropertyFrame, the side and index are the same but the mode differs (2 here, 4
		// there).
		frame.getContext().setInitMode(2);
		frame.getContext().setInitSide(4);
		frame.getContext().setInitIndex(0);
		// The minimum size is 300 by 200 pixels, wider than the 200 by 200 property frame.
		frame.setMinimumSize(new Dimension(300, 200));

		return frame;
	}

	/**
	 * Create property dockableframe.
	 *
	 * @param panel
	 * @return {@link DockableFrame}
	 */
	private static DockableFrame createPropertyFrame(final PropertyPanelObj panel) {
		// Wraps the given property panel in a frame with the shared property key and a localized
		// title.
		final DockableFrame frame = new DockableFrame();
		frame.setKey(PROPERTY_KEY);
		frame.setTitle(PROPERTY_VIEW);
		frame.setSideTitle(PROPERTY_VIEW);
		frame.add(panel);

		frame.getContext().setInitSide(4);
		frame.getContext().setInitMode(4);
		frame.getContext().setInitIndex(0);
		// The minimum and preferred sizes are both 200 by 200 pixels. The frame shows a context
		// menu and can be hidden.
		frame.setMinimumSize(new Dimension(200, 200));
		frame.setPreferredSize(new Dimension(200, 200));
		frame.setShowContextMenu(true);
		frame.setHidable(true);

		return frame;
	}

	/**
	 * Create dockable bar dockable holder panel.
	 *
	 * @param parent
	 * @param workspace
	 * @param commandBars
	 *            Can be null
	 * @param dockableFrames
	 *            Can be null
	 * @return {@link DockableBarDockableHolderPanel}
	 */
	private static DockableBarDockableHolderPanel createDockableBarDockableHolderPanel(final Frame parent, final DockableCenterPanel workspace, final CommandBar[] commandBars, final DockableFrame[] dockableFrames) {
		// Creates the holder panel owned by parent and applies the global docking mode first, so
		// the manager switches are set before any bars or frames are added.
		final DockableBarDockableHolderPanel panel = new DockableBarDockableHolderPanel(parent);
		initDocking(DockingController.isUseDockingInternalGUI(), panel);

		// Copies the workspace's name onto the holder panel. Callers that rename their view must
		// do so before this call.
		panel.setName(workspace.getName());
		// Every holder panel uses the same fixed profile keys for its bar manager and its docking
		// manager, so all views share one saved profile for each.
		panel.getDockableBarManager().setProfileKey("default_commandbar_profile_key"); //$NON-NLS-1$
		panel.getDockingManager().setProfileKey("default_docking_profile_key"); //$NON-NLS-1$

		// Bars are added between beginLoadLayoutData and loadLayoutData, so the stored layout is
		// applied once, after all bars are known by their keys. A null commandBars array is
		// skipped.
		panel.getDockableBarManager().beginLoadLayoutData();

		if (commandBars != null) {
			for (final CommandBar commandBar : commandBars) {
				panel.getDockableBarManager().addDockableBar(commandBar);
			}
		}

		panel.getDockableBarManager().loadLayoutData();

		// Frames use the same bracket on the DockingManager. A null dockableFrames array is
		// skipped.
		panel.getDockingManager().beginLoadLayoutData();

		if (dockableFrames != null) {
			for (final DockableFrame dockableFrame : dockableFrames) {
				panel.getDockingManager().addFrame(dockableFrame);
			}
		}

		// The view itself becomes the content of the docking workspace. It is added before
		// loadLayoutData completes the layout.
		panel.getDockingManager().getWorkspace().add(workspace);

		panel.getDockingManager().loadLayoutData();

		return panel;
	}

	/**
	 * Set docking mode.
	 *
	 * @param dockingMode
	 * @param panel
	 */
	public static void initDocking(final boolean dockingMode, final DockableBarDockableHolderPanel panel) {
		// True makes command bars floatable and rearrangeable, shows frame grippers and lets
		// frames float; false turns all four settings off.
		if (dockingMode) {
			panel.getDockableBarManager().setFloatable(true);
			panel.getDockableBarManager().setRearrangable(true);
			panel.getDockingManager().setShowGripper(true);
			panel.getDockingManager().setFloatable(true);
		} else {
			panel.getDockableBarManager().setFloatable(false);
			panel.getDockableBarManager().setRearrangable(false);
			panel.getDockingManager().setShowGripper(false);
			panel.getDockingManager().setFloatable(false);
		}

		// Whatever the mode, frames in this docking manager can always be hidden.
		panel.getDockingManager().setHidable(true);

	};

	/**
	 * Add a menu item to the toolbar menu
	 *
	 * @param panel
	 * @param item
	 */
	private static void addMenuItemToDockingToolbarMenu(final DockableBarDockableHolderPanel panel, final JMenuItem item) {
		// Installs a new customizer on this panel's bar manager, replacing any earlier one. Each
		// time the bar popup menu is customized, a separator and the given item are appended.
		panel.getDockableBarManager().setDockableBarPopupMenuCustomizer(new DockableBarPopupMenuCustomizer() {
			public void customizePopupMenu(final JPopupMenu menu, final DockableBarManager manager, final Component component) {
				menu.add(new JSeparator());
				menu.add(item);
			}
		});
		// Allows command bars in this panel to be hidden.
		panel.getDockableBarManager().setHidable(true);
	}

	/**
	 * Init default commandbar.
	 *
	 * @param commandBar
	 * @return {@link CommandBar}
	 */
	private static CommandBar initCommandBar(final CommandBar commandBar) {
		// Changes the given bar in place and returns the same object, so callers can wrap the
		// view's toolbar inline. Side and mode are set through the context, the index on the bar
		// itself. The key is TOOL_BAR_STANDARD and floating is disabled.
		commandBar.getContext().setInitSide(1);
		commandBar.getContext().setInitMode(2);
		commandBar.setInitIndex(0);
		commandBar.setKey(TOOL_BAR_STANDARD);
		commandBar.setFloatable(false);
		return commandBar;
	}

	/**
	 * Create By Status Filter Commandbar.
	 *
	 * @param byStatusInternalFrame
	 * @return {@link CommandBar}
	 */
	private static CommandBar createByStatusFilterBar(final ByStatusInternalFrame byStatusInternalFrame) {
		// Creates a new bar, lets the view's toolbar layout item add its controls to it, then sets
		// the filter key and a fixed placement that cannot float.
		final CommandBar commandBarFilter = new CommandBar();
		byStatusInternalFrame.getToolBarLayoutItem().addTo(commandBarFilter);

		commandBarFilter.setInitSide(1);
		commandBarFilter.setInitMode(2);
		commandBarFilter.setInitIndex(0);
		commandBarFilter.setKey(TOOL_BAR_FILTER_KEY);
		commandBarFilter.setFloatable(false);
		// The sub-index 10000 is larger than the protocol seek bar's 5000; the main toolbar and
		// the tree search bar get no sub-index.
		commandBarFilter.setInitSubindex(10000);
		return commandBarFilter;
	}

	/**
	 * Create By Status Seek Commandbar.
	 *
	 * @param byStatusInternalFrame
	 * @return {@link CommandBar}
	 */
	private static CommandBar createByStatusSeekBar(final ByStatusInternalFrame byStatusInternalFrame) {
		// Creates a new bar and lets the view add its seek controls to it, then gives it the
		// shared search key and fixed placement.
		final CommandBar commandBar = new CommandBar();
		byStatusInternalFrame.addSeekToCommandBar(commandBar);

		commandBar.setInitSide(1);
		commandBar.setInitMode(2);
		commandBar.setInitIndex(0);
		commandBar.setKey(TOOL_BAR_SEARCH_KEY);
		commandBar.setFloatable(false);
		return commandBar;
	}

	/**
	 * Create Protocol Seek Commandbar
	 *
	 * @param protocol
	 * @return {@link CommandBar}
	 */
	private static CommandBar createProtocolSeekBar(final Protocol protocol) {
		// Does not create a bar. It configures and returns the protocol's own search bar instance,
		// so these settings change that object directly.
		final CommandBar commandBar = protocol.getSearchBar();
		commandBar.setInitSide(1);
		commandBar.setInitMode(2);
		commandBar.setInitIndex(0);
		commandBar.setKey(TOOL_BAR_SEARCH_KEY);
		commandBar.setFloatable(false);
		commandBar.setInitSubindex(5000);
		return commandBar;
	}

	/**
	 * Create treeSeek Commandbar
	 *
	 * @param panel
	 * @return {@link CommandBar}
	 */
	private static CommandBar createTreeSearchBar(final DockableCenterPanel panel) {
		CommandBar commandBar = new CommandBar();

		// The result of addSearchbarToToolbar is assigned back, so the bar configured and returned
		// here is the one the panel returns, which may not be the new instance passed in.
		commandBar = panel.addSearchbarToToolbar(commandBar);
		commandBar.getContext().setInitSide(1);
		commandBar.getContext().setInitMode(2);
		commandBar.setInitIndex(0);
		commandBar.setKey(TOOL_BAR_SEARCH_KEY);
		commandBar.setFloatable(false);
		return commandBar;
	}

	/**
	 * Register keyboard listener for QuickFilterfield
	 *
	 * @param component
	 * @param field
	 */
	public static void registerKeyListener(final JComponent component, final QuickFilterField field) {
		// A null component returns without binding anything. field is not checked here; its text
		// field is looked up only when a shortcut fires.
		if (component == null) {
			return;
		}

		// ctrl + f, shift + 7 and slash focus the quick filter field
		final ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				field.getTextField().requestFocus();
			}
		};

		// All three keystrokes share one listener. registerKeyboardAction stores each binding
		// under its keystroke, so registering the same keystroke again on the same component
		// replaces the previous binding.
		component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_7, ActionEvent.SHIFT_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

}
