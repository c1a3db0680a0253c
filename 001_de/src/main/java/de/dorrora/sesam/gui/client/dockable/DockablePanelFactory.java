/*
 * Builds the docking windows of the client, one per view. Each public create method builds its
 * view, reuses the view's toolbar as the main command bar, and may add a tree search bar, a
 * by-status filter bar or a protocol seek bar. It may also build side frames for a property panel
 * or a filter panel. createDockableBarDockableHolderPanel then registers the bars and frames
 * inside the managers' layout-loading brackets and places the view in the workspace. Most methods
 * then bind the quick-filter shortcuts and activate the panel through CenterArea. The class holds
 * no mutable state, only static titles and keys that every built panel shares.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.action.DockableBarPopupMenuCustomizer;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.QuickFilterField;

import de.dorrora.sesam.gui.client.CalendarSheet;
import de.dorrora.sesam.gui.client.ComponentDriveGroups;
import de.dorrora.sesam.gui.client.ComponentLoader;
import de.dorrora.sesam.gui.client.ComponentLocation;
import de.dorrora.sesam.gui.client.ComponentTaskGroups;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MigrationTasksPanel;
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
import de.dorrora.sesam.gui.client.clients.ComponentClients;
import de.dorrora.sesam.gui.client.datastore.ComponentDataStore;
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
import de.dorrora.sesam.gui.client.tasks.ComponentTasksAsList;
import de.dorrora.sesam.gui.common.SesamLogger;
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
 * Factory to create the following docking windows (type DockableBarDockableHolderPanel)
 * of the SEP SESAM GUI client<br>
 * Due to every configuration item needs some specific attributes like a toolbar and
 * sometimes other attributes like a searchbar, an other treenode datatype (ByClient or
 * ByGroup for example) and the docking frames (property frame, filter frames for example)
 * have different names and positions so all these setting has been defined in this factory.
 */
public class DockablePanelFactory {

    /**
     * Localized title used as both the title and the side title of every property frame. It is
     * looked up once, when the class loads, so a later change of strings does not reach frames
     * built after that.
     */
    private static final String PROPERTY_VIEW = LocalStrings.getString("DockablePanelFactory.Subtitle_Properties_view"); //$NON-NLS-1$
    /**
     * Docking key given to every property frame. Each holder panel has its own DockingManager, so
     * the same key is reused once per panel rather than clashing across panels.
     */
    static final String PROPERTY_KEY = "property_key"; //$NON-NLS-1$

    protected static final String TOOL_BAR = LocalStrings.getString("DockablePanelFactory.Subtitle_Toolbar"); //$NON-NLS-1$
    /**
     * Key that initCommandBar puts on each view's main toolbar. It comes from the localized
     * strings, so the key text follows the resource bundle in use.
     */
    protected static final String TOOL_BAR_STANDARD = LocalStrings.getString("DockablePanelFactory.Subtitle_Toolbar_standard"); //$NON-NLS-1$
    /**
     * Key for the extra bar built by createByStatusFilterBar, which only the by-status views
     * receive.
     */
    protected static final String TOOL_BAR_FILTER_KEY = LocalStrings.getString("DockablePanelFactory.Subtitle_Toolbar_filter"); //$NON-NLS-1$
    /**
     * Search bar key shared by the tree search bars and the protocol seek bars. No method here
     * puts both kinds on one panel, so the key stays unique within a panel.
     */
    protected static final String TOOL_BAR_SEARCH_KEY = LocalStrings.getString("DockablePanelFactory.Subtitle_Toolbar_search"); //$NON-NLS-1$

    /**
     * Localized title and side title of the filter frames made by createFilterDockableFrame.
     */
    protected static final String FILTER_VIEW = LocalStrings.getString("DockablePanelFactory.Subtitle_Filter_view"); //$NON-NLS-1$
    /**
     * Docking key of the filter frame. In the by-status methods it sits beside the property frame
     * in the same DockingManager, and the two keys differ.
     */
    protected static final String FILTER_KEY = "filter_key"; //$NON-NLS-1$

    /**
     * Builds the location view as a tree view with a property side frame. The steps run in order:
     * the property panel is named after the view and handed to it, the toolbar and tree search bar
     * are configured, the property frame wraps the panel, the holder panel is assembled, shortcuts
     * are bound and the panel is activated. The property and search variants below repeat these
     * steps for other views.
     */
    public static DockableBarDockableHolderPanel createComponentLocation(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        ComponentLocation componentLocation = new ComponentLocation(parent);
        // Naming the property panel after the view gives both the same name. The holder panel also
        // takes its name from the view later on.
        propertyPanel.setName(componentLocation.getName());
        // The view receives its property panel before the frame wraps it, so the view and the side
        // frame share one panel instance.
        componentLocation.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(componentLocation.getToolBar());
        // The search bar is built from the view itself, via addSearchbarToToolbar, and sits beside
        // the main toolbar.
        CommandBar searchBar = createTreeSearchBar(componentLocation);
        // Order in this array is the order in which createDockableBarDockableHolderPanel adds the
        // bars to the DockableBarManager.
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentLocation, commandBars, frames);
        // Binding happens on the finished holder panel, so Ctrl+F, Shift+7 or '/' pressed anywhere
        // inside it move focus to this view's quick filter field.
        registerKeyListener(panel, componentLocation.getQuickFilterField());
        // Activation comes last, after the bars, frames and shortcuts are in place.
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Loader view, built with the same property panel, tree search bar and shortcut steps as
     * createComponentLocation.
     */
    public static DockableBarDockableHolderPanel createComponentLoader(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        ComponentLoader componentLoader = new ComponentLoader(parent);
        propertyPanel.setName(componentLoader.getName());
        componentLoader.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(componentLoader.getToolBar());
        CommandBar searchBar = createTreeSearchBar(componentLoader);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentLoader, commandBars, frames);
        registerKeyListener(panel, componentLoader.getQuickFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Drive group view, built with the same property panel, tree search bar and shortcut steps as
     * createComponentLocation.
     */
    public static DockableBarDockableHolderPanel createComponentDriveGroups(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        ComponentDriveGroups componentDriveGroups = new ComponentDriveGroups(parent);
        propertyPanel.setName(componentDriveGroups.getName());
        componentDriveGroups.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(componentDriveGroups.getToolBar());
        CommandBar searchBar = createTreeSearchBar(componentDriveGroups);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentDriveGroups, commandBars, frames);
        registerKeyListener(panel, componentDriveGroups.getQuickFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Media date schedule view, built with the same property panel, tree search bar and shortcut
     * steps as createComponentLocation.
     */
    public static DockableBarDockableHolderPanel createComponentMediaDates(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        ScheduleMediaDates componentMediaDates = new ScheduleMediaDates(parent);
        propertyPanel.setName(componentMediaDates.getName());
        componentMediaDates.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(componentMediaDates.getToolBar());
        CommandBar searchBar = createTreeSearchBar(componentMediaDates);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentMediaDates, commandBars, frames);
        registerKeyListener(panel, componentMediaDates.getQuickFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Client view with its toolbar only. No search bar or side frames are built, and no shortcuts
     * are bound, so Ctrl+F and the other keys do nothing here.
     */
    public static DockableBarDockableHolderPanel createComponentClients(Frame parent) {
        ComponentClients componentClients = new ComponentClients(parent);
        CommandBar commandBar = initCommandBar(componentClients.getToolBar());
        CommandBar[] commandBars = { commandBar };
        // A null frame array is accepted; createDockableBarDockableHolderPanel skips adding frames
        // when it gets null.
        DockableFrame[] frames = null;
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentClients, commandBars, frames);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Media view with a filter side frame and no property frame. The filter frame comes back empty
     * from createFilterDockableFrame and gets the view's own media filter panel. No search bar or
     * shortcuts are set up.
     */
    public static DockableBarDockableHolderPanel createComponentMedia(Frame parent) {
        ComponentMedia componentMedia = new ComponentMedia(parent);
        CommandBar commandBar = initCommandBar(componentMedia.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableFrame frame = createFilterDockableFrame();
        frame.add(componentMedia.getMediaFilterPanel());
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentMedia, commandBars, frames);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Data store view with only its toolbar. It has no side frames and no shortcuts.
     */
    public static DockableBarDockableHolderPanel createComponentDataStore(Frame parent) {
        ComponentDataStore componentDataStore = new ComponentDataStore(parent);
        CommandBar commandBar = initCommandBar(componentDataStore.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableFrame[] frames = null;
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentDataStore, commandBars, frames);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Task list view with only its toolbar. It has no side frames and no shortcuts.
     */
    public static DockableBarDockableHolderPanel createComponentTasksAsList(Frame parent) {
        ComponentTasksAsList componentTasks = new ComponentTasksAsList(parent);
        CommandBar commandBar = initCommandBar(componentTasks.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableFrame[] frames = null;
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentTasks, commandBars, frames);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Task-by-client tree view, built with the same property panel, tree search bar and shortcut
     * steps as createComponentLocation.
     */
    public static DockableBarDockableHolderPanel createComponentTask(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        TaskByClient taskByClient = new TaskByClient(parent);
        propertyPanel.setName(taskByClient.getName());
        taskByClient.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(taskByClient.getToolBar());
        CommandBar searchBar = createTreeSearchBar(taskByClient);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                taskByClient, commandBars, frames);
        registerKeyListener(panel, taskByClient.getQuickFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Task group view, built with the same property panel, tree search bar and shortcut steps as
     * createComponentLocation.
     */
    public static DockableBarDockableHolderPanel createComponentTaskGroup(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        ComponentTaskGroups componentTaskgroup = new ComponentTaskGroups(parent);
        propertyPanel.setName(componentTaskgroup.getName());
        componentTaskgroup.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(componentTaskgroup.getToolBar());
        CommandBar searchBar = createTreeSearchBar(componentTaskgroup);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentTaskgroup, commandBars, frames);
        registerKeyListener(panel, componentTaskgroup.getQuickFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Backup task schedule view, built with the same property panel, tree search bar and shortcut
     * steps as createComponentLocation.
     */
    public static DockableBarDockableHolderPanel createComponentBackupTasks(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        ScheduleBackupTasks scheduleBackupTasks = new ScheduleBackupTasks(parent);
        propertyPanel.setName(scheduleBackupTasks.getName());
        scheduleBackupTasks.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(scheduleBackupTasks.getToolBar());
        CommandBar searchBar = createTreeSearchBar(scheduleBackupTasks);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                scheduleBackupTasks, commandBars, frames);
        registerKeyListener(panel, scheduleBackupTasks.getQuickFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Migration task view, built with the same property panel, tree search bar and shortcut steps
     * as createComponentLocation.
     */
    public static DockableBarDockableHolderPanel createComponentMigrationTask(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        MigrationTasksPanel migrationTasksPanel = new MigrationTasksPanel(parent);
        propertyPanel.setName(migrationTasksPanel.getName());
        migrationTasksPanel.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(migrationTasksPanel.getToolBar());
        CommandBar searchBar = createTreeSearchBar(migrationTasksPanel);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                migrationTasksPanel, commandBars, frames);
        registerKeyListener(panel, migrationTasksPanel.getQuickFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Time table view, built with the same property panel, tree search bar and shortcut steps as
     * createComponentLocation.
     */
    public static DockableBarDockableHolderPanel createComponentTimeTable(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        TimeTable timeTable = new TimeTable(parent);
        propertyPanel.setName(timeTable.getName());
        timeTable.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(timeTable.getToolBar());
        CommandBar searchBar = createTreeSearchBar(timeTable);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                timeTable, commandBars, frames);
        registerKeyListener(panel, timeTable.getQuickFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Schedule dates view, built with the same property panel, tree search bar and shortcut steps
     * as createComponentLocation.
     */
    public static DockableBarDockableHolderPanel createComponentScheduleDates(Frame parent) {
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        ScheduleDates scheduleDates = new ScheduleDates(parent);
        propertyPanel.setName(scheduleDates.getName());
        scheduleDates.setPropertyPanel(propertyPanel);
        CommandBar commandBar = initCommandBar(scheduleDates.getToolBar());
        CommandBar searchBar = createTreeSearchBar(scheduleDates);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableFrame frame = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                scheduleDates, commandBars, frames);
        registerKeyListener(panel, scheduleDates.getQuickFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Calendar view with its toolbar as the only bar. It has no side frames and no shortcut
     * binding.
     */
    public static DockableBarDockableHolderPanel createComponentCalenderSheet(Frame parent) {
        CalendarSheet calendersheet = new CalendarSheet(parent);
        CommandBar commandBar = new CommandBar();
        commandBar = initCommandBar(calendersheet.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                calendersheet, commandBars, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Restore status view. It gets its toolbar plus a by-status filter bar, and two side frames:
     * the filter frame first, then the property frame. viewName is optional and is passed into the
     * view as given.
     */
    public static DockableBarDockableHolderPanel createComponentRestoreByStatus(Frame parent,
            String viewName) {
        RestoreByStatus<?> restorebystatus = new RestoreByStatus(parent, viewName);
        // A non-null viewName is appended in angle brackets. For example, a view named X with
        // viewName V becomes "X <V>". Because this runs before the property panel and the holder
        // panel copy the view's name, both carry the suffix. With null, the name stays unchanged.
        if (viewName != null) {
            restorebystatus.setName(restorebystatus.getName() + " <" + viewName + ">"); //$NON-NLS-2$
        }
        CommandBar commandBar = initCommandBar(restorebystatus.getToolBar());
        // The filter bar is filled from the view's toolbar layout item. The same item gets an
        // observer once the panel is active.
        CommandBar commandBarFilter = createByStatusFilterBar(restorebystatus);
        CommandBar[] commandBars = { commandBar, commandBarFilter };
        // Create a frame for the property view and attach it to the main frame. Attach two
        // frame properties to lock at the same place (ie the filter).
        DockableFrame frame = createFilterDockableFrame();
        // The filter frame's content is the filter panel owned by the view's by-status panel.
        frame.add(restorebystatus.getByStatusPanel().getByStatusFilterPanel());
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        propertyPanel.setName(restorebystatus.getName());
        restorebystatus.setPropertyPanel(propertyPanel);
        DockableFrame frame2 = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame, frame2 };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                restorebystatus, commandBars, frames);
        // By-status views bind the shortcuts to their quick table filter field, not to the tree
        // quick filter field used by the tree views.
        registerKeyListener(panel, restorebystatus.getQuickTableFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        // After activation, the navigation panel is added as an observer of the same toolbar
        // layout item that filled the filter bar.
        restorebystatus.getToolBarLayoutItem().addObserver(DockingController.getNavigationPanel());
        return panel;
    }

    /**
     * Media status view, built with the same steps as createComponentRestoreByStatus, including
     * the optional viewName suffix, the filter and property frames, and the navigation panel
     * observer.
     */
    public static DockableBarDockableHolderPanel createComponentMediaByStatus(Frame parent,
            String viewName) {
        MediaByStatus<?> mediabystatus = new MediaByStatus(parent, viewName);
        if (viewName != null) {
            mediabystatus.setName(mediabystatus.getName() + " <" + viewName + ">"); //$NON-NLS-2$
        }
        CommandBar commandBar = initCommandBar(mediabystatus.getToolBar());
        CommandBar commandBarFilter = createByStatusFilterBar(mediabystatus);
        CommandBar[] commandBars = { commandBar, commandBarFilter };
        // Create a frame for the property view and attach it to the main frame. Attach two
        // frame properties to lock at the same place (ie the filter).
        DockableFrame frame = createFilterDockableFrame();
        frame.add(mediabystatus.getByStatusPanel().getByStatusFilterPanel());
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        propertyPanel.setName(mediabystatus.getName());
        mediabystatus.setPropertyPanel(propertyPanel);
        DockableFrame frame2 = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame, frame2 };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                mediabystatus, commandBars, frames);
        registerKeyListener(panel, mediabystatus.getQuickTableFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        mediabystatus.getToolBarLayoutItem().addObserver(DockingController.getNavigationPanel());
        return panel;
    }

    /**
     * Task status view, built with the same steps as createComponentRestoreByStatus, including the
     * optional viewName suffix, the filter and property frames, and the navigation panel observer.
     */
    public static DockableBarDockableHolderPanel createComponentTaskByStatus(Frame parent,
            String viewName) {
        TaskByStatus<?> taskbystatus = new TaskByStatus(parent, viewName);
        if (viewName != null) {
            taskbystatus.setName(taskbystatus.getName() + " <" + viewName + ">"); //$NON-NLS-2$
        }
        CommandBar commandBar = initCommandBar(taskbystatus.getToolBar());
        CommandBar commandBarFilter = createByStatusFilterBar(taskbystatus);
        CommandBar[] commandBars = { commandBar, commandBarFilter };
        // Create a frame for the property view and attach it to the main frame. Attach two
        // frame properties to lock at the same place (ie the filter).
        DockableFrame frame = createFilterDockableFrame();
        frame.add(taskbystatus.getByStatusPanel().getByStatusFilterPanel());
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        propertyPanel.setName(taskbystatus.getName());
        taskbystatus.setPropertyPanel(propertyPanel);
        DockableFrame frame2 = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame, frame2 };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                taskbystatus, commandBars, frames);
        registerKeyListener(panel, taskbystatus.getQuickTableFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        taskbystatus.getToolBarLayoutItem().addObserver(DockingController.getNavigationPanel());
        return panel;
    }

    /**
     * Task result view for a single task. It has its toolbar only and a filter frame, no property
     * frame, and it opens undocked instead of docked.
     */
    public static DockableBarDockableHolderPanel createComponentTaskByStatusAsPropertyView(
            Frame parent, String task) {
        ResultsByTask taskbystatus = new ResultsByTask(parent, task);
        // The name becomes the view name, a space, the localized "from" label, and the task in
        // single quotes. For task T the name ends with " 'T'". A null task would appear as 'null'.
        taskbystatus.setName(taskbystatus.getName() + " "
                + LocalStrings.getString("TaskByStatus.Label_From") + " '" + task + "'");
        CommandBar commandBar = initCommandBar(taskbystatus.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableFrame frame = createFilterDockableFrame();
        frame.add(taskbystatus.getByStatusPanel().getByStatusFilterPanel());
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                taskbystatus, commandBars, frames);
        registerKeyListener(panel, taskbystatus.getQuickTableFilterField());
        // Unlike the docked views, this panel is handed to activateUndockedComponent.
        CenterArea.getInstance().activateUndockedComponent(panel);
        // The task filter is applied only after activation, once the panel is already shown.
        taskbystatus.setFilterForPropertyView(task);
        return panel;
    }

    /**
     * Restart view for task results, opened undocked. It carries its toolbar and the view's
     * restart command bar. The side frames depend on whether one result was passed in.
     */
    public static DockableBarDockableHolderPanel createComponentTaskByStatusAsRestartTask(
            Frame parent, Result singleTaskResult) {
        RestartTask restartTask = new RestartTask(parent, singleTaskResult);
        CommandBar commandBar = initCommandBar(restartTask.getToolBar());
        RestartTaskCommandBar commandBarRestartTask = restartTask.getRestartTaskCommandBar();
        // The restart bar gets placement values, its own key "restart_task_toolbar", and the same
        // fixed, non-hidable settings that initCommandBar applies to main toolbars.
        commandBarRestartTask.setInitSide(2);
        commandBarRestartTask.setInitMode(2);
        commandBarRestartTask.setInitIndex(0);
        commandBarRestartTask.setKey("restart_task_toolbar");
        commandBarRestartTask.setFloatable(false);
        commandBarRestartTask.setHidable(false);
        CommandBar[] commandBars = null;
        if (singleTaskResult == null) {
            commandBars = new CommandBar[] { commandBar, commandBarRestartTask };
        } else {
            commandBars = new CommandBar[] { commandBar, commandBarRestartTask };
        }
        DockableFrame frame = createFilterDockableFrame();
        frame.add(restartTask.getByStatusPanel().getByStatusFilterPanel());
        // The view still gets a named property panel of its own, as the other status views do.
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        propertyPanel.setName(restartTask.getName());
        restartTask.setPropertyPanel(propertyPanel);
        createPropertyFrame(propertyPanel);
        DockableFrame[] frames = null;
        // Only a null singleTaskResult gives the panel the filter frame. With a result given,
        // frames stays null and the panel has no side frames at all.
        if (singleTaskResult == null) {
            frames = new DockableFrame[] { frame };
        }
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                restartTask, commandBars, frames);
        // Size, preferred size and minimum size are all set to 800 by 450 before the undocked
        // activation, so the window starts at that size and reports it as its lower bound.
        panel.setSize(800, 450);
        panel.setPreferredSize(new Dimension(800, 450));
        panel.setMinimumSize(new Dimension(800, 450));
        registerKeyListener(panel, restartTask.getQuickTableFilterField());
        CenterArea.getInstance().activateUndockedComponent(panel);
        return panel;
    }

    /**
     * Migration status view, built with the same steps as createComponentRestoreByStatus,
     * including the optional viewName suffix, the filter and property frames, and the navigation
     * panel observer.
     */
    public static DockableBarDockableHolderPanel createComponentMigrationByStatus(Frame parent,
            String viewName) {
        MigrationByStatus<?> migrationByStatus = new MigrationByStatus(parent, viewName);
        if (viewName != null) {
            migrationByStatus.setName(migrationByStatus.getName() + " <" + viewName + ">"); //$NON-NLS-2$
        }
        CommandBar commandBar = initCommandBar(migrationByStatus.getToolBar());
        CommandBar commandBarFilter = createByStatusFilterBar(migrationByStatus);
        CommandBar[] commandBars = { commandBar, commandBarFilter };
        // Create a frame for the property view and attach it to the main frame. Attach two
        // frame properties to lock at the same place (ie the filter).
        DockableFrame frame = createFilterDockableFrame();
        frame.add(migrationByStatus.getByStatusPanel().getByStatusFilterPanel());
        PropertyPanelObj propertyPanel = new PropertyPanelObj();
        propertyPanel.setName(migrationByStatus.getName());
        migrationByStatus.setPropertyPanel(propertyPanel);
        DockableFrame frame2 = createPropertyFrame(propertyPanel);
        DockableFrame[] frames = { frame, frame2 };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                migrationByStatus, commandBars, frames);
        registerKeyListener(panel, migrationByStatus.getQuickTableFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        migrationByStatus.getToolBarLayoutItem().addObserver(DockingController.getNavigationPanel());
        return panel;
    }

    /**
     * Protocol view with its toolbar and the protocol's own search bar, set up by
     * createProtocolSeekBar. It has no side frames and no shortcut binding.
     */
    public static DockableBarDockableHolderPanel createComponentProtocolSesam(Frame parent) {
        ProtocolSesam componentProtocol = new ProtocolSesam(parent);
        CommandBar commandBar = initCommandBar(componentProtocol.getToolBar());
        CommandBar searchBar = createProtocolSeekBar(componentProtocol);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentProtocol, commandBars, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * State protocol view, built with the same toolbar and seek bar steps as
     * createComponentProtocolSesam.
     */
    public static DockableBarDockableHolderPanel createComponentProtocolState(Frame parent) {
        ProtocolState componentProtocol = new ProtocolState(parent);
        CommandBar commandBar = initCommandBar(componentProtocol.getToolBar());
        CommandBar searchBar = createProtocolSeekBar(componentProtocol);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentProtocol, commandBars, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Error protocol view, built with the same toolbar and seek bar steps as
     * createComponentProtocolSesam.
     */
    public static DockableBarDockableHolderPanel createComponentProtocolError(Frame parent) {
        ProtocolError componentProtocol = new ProtocolError(parent);
        CommandBar commandBar = initCommandBar(componentProtocol.getToolBar());
        CommandBar searchBar = createProtocolSeekBar(componentProtocol);
        CommandBar[] commandBars = { commandBar, searchBar };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentProtocol, commandBars, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Restore protocol view with its toolbar only. It has no seek bar, no side frames and no
     * shortcuts.
     */
    public static DockableBarDockableHolderPanel createComponentProtocolRestore(Frame parent) {
        ProtocolRestore componentProtocolRestore = new ProtocolRestore(parent);
        CommandBar commandBar = initCommandBar(componentProtocolRestore.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentProtocolRestore, commandBars, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Disaster protocol view with its toolbar only, set up the same way as
     * createComponentProtocolRestore.
     */
    public static DockableBarDockableHolderPanel createComponentProtocolDisaster(Frame parent) {
        ProtocolDisaster componentProtocolRestore = new ProtocolDisaster(parent);
        CommandBar commandBar = initCommandBar(componentProtocolRestore.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentProtocolRestore, commandBars, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Notify protocol view with its toolbar only, set up the same way as
     * createComponentProtocolRestore.
     */
    public static DockableBarDockableHolderPanel createComponentProtocolNotify(Frame parent) {
        ProtocolNotify componentProtocolRestore = new ProtocolNotify(parent);
        CommandBar commandBar = initCommandBar(componentProtocolRestore.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentProtocolRestore, commandBars, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Alarm protocol view with its toolbar only, set up the same way as
     * createComponentProtocolRestore.
     */
    public static DockableBarDockableHolderPanel createComponentProtocolAlarm(Frame parent) {
        ProtocolAlarm componentProtocolRestore = new ProtocolAlarm(parent);
        CommandBar commandBar = initCommandBar(componentProtocolRestore.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                componentProtocolRestore, commandBars, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Process monitor with no command bars and no frames. Both nulls are skipped by
     * createDockableBarDockableHolderPanel, so the panel holds only the view.
     */
    public static DockableBarDockableHolderPanel createComponentMonitoringProcess(Frame parent) {
        MonitoringProcess monitoringProcess = new MonitoringProcess(parent);
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                monitoringProcess, null, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Drive monitor with its toolbar as the only bar.
     */
    public static DockableBarDockableHolderPanel createComponentMonitoringDrives(Frame parent) {
        MonitoringDrives monitoringDrives = new MonitoringDrives(parent);
        CommandBar commandBar = initCommandBar(monitoringDrives.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                monitoringDrives, commandBars, null);
        CenterArea.getInstance().activateDockedComponent(panel);
        return panel;
    }

    /**
     * Last-done-jobs monitor. Its name is replaced by a fixed localized title before the holder
     * panel copies it. It has a filter frame but no property frame.
     */
    public static DockableBarDockableHolderPanel createComponentMonitoringLastDoneJobs(Frame parent) {
        MonitoringLastDoneJobs taskbystatus = new MonitoringLastDoneJobs(parent);
        taskbystatus.setName(LocalStrings.getString("TaskByStatus.Title_Last_backup_state")); //$NON-NLS-1$
        CommandBar commandBar = initCommandBar(taskbystatus.getToolBar());
        CommandBar[] commandBars = { commandBar };
        DockableFrame frame = createFilterDockableFrame();
        frame.add(taskbystatus.getByStatusPanel().getByStatusFilterPanel());
        DockableFrame[] frames = { frame };
        DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(parent,
                taskbystatus, commandBars, frames);
        registerKeyListener(panel, taskbystatus.getQuickTableFilterField());
        CenterArea.getInstance().activateDockedComponent(panel);
        // The last-done-jobs filter is set after activation, in the same order that
        // createComponentTaskByStatusAsPropertyView uses for its task filter.
        taskbystatus.setFilterForLastDoneJobs();
        return panel;
    }

    /**
     * Returns a new, empty filter frame on each call. The caller must add the filter panel itself.
     * The frame has the filter key and title, fixed initial placement values and a minimum size of
     * 300 by 200.
     */
    private static DockableFrame createFilterDockableFrame() {
        DockableFrame frame = new DockableFrame();
        frame.setKey(FILTER_KEY);
        frame.setTitle(FILTER_VIEW);
        frame.setSideTitle(FILTER_VIEW);
        frame.getContext().setInitMode(2);
        frame.getContext().setInitSide(4);
        frame.getContext().setInitIndex(0);
        frame.setMinimumSize(new Dimension(300, 200));
        return frame;
    }

    /**
     * Wraps the given property panel in a new frame. The frame has the property key and title,
     * fixed initial placement values, a minimum and preferred size of 200 by 200, a context menu,
     * and it can be hidden by the user.
     */
    private static DockableFrame createPropertyFrame(PropertyPanelObj panel) {
        DockableFrame frame = new DockableFrame();
        frame.setKey(PROPERTY_KEY);
        frame.setTitle(PROPERTY_VIEW);
        frame.setSideTitle(PROPERTY_VIEW);
        frame.add(panel);
        frame.getContext().setInitSide(4);
        frame.getContext().setInitMode(4);
        frame.getContext().setInitIndex(0);
        frame.setMinimumSize(new Dimension(200, 200));
        frame.setPreferredSize(new Dimension(200, 200));
        frame.setShowContextMenu(true);
        frame.setHidable(true);
        return frame;
    }

    /**
     * Assembles one holder panel. It applies the docking mode, names the panel after the view and
     * sets fixed profile keys. It then adds the bars inside one begin/load layout pair, and the
     * frames and the view inside a second pair. Finally it reads the view back from the workspace
     * to add its menu item to the bar popup menu. Null bar or frame arrays are skipped.
     */
    private static DockableBarDockableHolderPanel createDockableBarDockableHolderPanel(
            Frame parent, DockableCenterPanel workspace, CommandBar[] commandBars,
            DockableFrame[] dockableFrames) {
        DockableBarDockableHolderPanel panel = new DockableBarDockableHolderPanel(parent);
        // The docking flags are applied before any bar or frame is added, so they are in force
        // when the layouts load.
        initDocking(DockingController.isUseDockingInternalGUI(), panel);
        panel.setName(workspace.getName());
        // Every panel built here uses these same two profile key strings, for bars and for frames
        // alike.
        panel.getDockableBarManager().setProfileKey("default_commandbar_profile_key");
        panel.getDockingManager().setProfileKey("default_docking_profile_key");
        // adding toolbars
        panel.getDockableBarManager().beginLoadLayoutData();
        if (commandBars != null) {
            for (CommandBar commandBar : commandBars) {
                panel.getDockableBarManager().addDockableBar(commandBar);
            }
        }
        panel.getDockableBarManager().loadLayoutData();
        // add frames
        panel.getDockingManager().beginLoadLayoutData();
        if (dockableFrames != null) {
            for (DockableFrame dockableFrame : dockableFrames) {
                panel.getDockingManager().addFrame(dockableFrame);
            }
        }
        // add main frame
        panel.getDockingManager().getWorkspace().add(workspace);
        panel.getDockingManager().loadLayoutData();
        // Child 0 of the workspace is the view added just above. The cast succeeds because the
        // parameter was already a DockableCenterPanel.
        DockableCenterPanel center = (DockableCenterPanel) panel.getDockingManager()
                .getWorkspace().getComponent(0);
        // The view's own check box item, for button text visibility, is appended to the bar popup
        // menu. That call also makes the bar manager hidable.
        addMenuItemToDockingToolbarMenu(panel, center.getCBMenuItemButtonTextVisible());
        return panel;
    }

    /**
     * Sets floating, rearranging and grippers from one flag. true enables all four settings, false
     * disables them. In both cases frames stay hidable. The bar manager is set not hidable here,
     * but addMenuItemToDockingToolbarMenu later sets it to hidable for panels built by this
     * factory.
     */
    public static void initDocking(boolean dockingMode, DockableBarDockableHolderPanel panel) {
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
        panel.getDockingManager().setHidable(true);
        panel.getDockableBarManager().setHidable(false);
    }

    /**
     * Installs a popup customizer on the bar manager that runs each time the bar popup menu is
     * built. It adds a separator and the given item at the end of the menu. A Swing component has
     * a single parent, so each newly built menu takes the item from any earlier one.
     */
    private static void addMenuItemToDockingToolbarMenu(
            DockableBarDockableHolderPanel panel,
            final JMenuItem item) {
        panel.getDockableBarManager().setDockableBarPopupMenuCustomizer(
                new DockableBarPopupMenuCustomizer() {

                    @Override
                    public void customizePopupMenu(JPopupMenu menu, DockableBarManager manager,
                            Component component) {
                        menu.add(new JSeparator());
                        menu.add(item);
                    }
                });
        panel.getDockableBarManager().setHidable(true);
    }

    /**
     * Configures the view's own toolbar in place and returns the same instance. It sets fixed
     * initial side, mode and index values, the standard toolbar key, and turns off floating and
     * hiding for the bar itself, whatever the docking mode.
     */
    private static CommandBar initCommandBar(CommandBar commandBar) {
        commandBar.getContext().setInitSide(1);
        commandBar.getContext().setInitMode(2);
        commandBar.setInitIndex(0);
        commandBar.setKey(TOOL_BAR_STANDARD);
        commandBar.setFloatable(false);
        commandBar.setHidable(false);
        return commandBar;
    }

    /**
     * Builds a new filter bar whose buttons come from the view's toolbar layout item. It uses the
     * same placement values as the main toolbar, the filter key, and a sub-index that places it
     * after the main toolbar.
     */
    private static CommandBar createByStatusFilterBar(
            ByStatusInternalFrame byStatusInternalFrame) {
        // Building toolbar
        // create new command bar
        // get buttons from toolbar layout items
        CommandBar commandBarFilter = new CommandBar();
        byStatusInternalFrame.getToolBarLayoutItem().addTo(commandBarFilter);
        commandBarFilter.setInitSide(1);
        commandBarFilter.setInitMode(2);
        commandBarFilter.setInitIndex(0);
        commandBarFilter.setKey(TOOL_BAR_FILTER_KEY);
        commandBarFilter.setFloatable(false);
        commandBarFilter.setHidable(false);
        commandBarFilter.setInitSubindex(10000); // 2nd bar
        return commandBarFilter;
    }

    /**
     * Reuses and changes the protocol's own search bar instance instead of making a new one. Its
     * sub-index of 5000 would sit below the 10000 of the by-status filter bar, but the two never
     * share a panel here.
     */
    private static CommandBar createProtocolSeekBar(Protocol protocol) {
        CommandBar commandBar = protocol.getSearchBar();
        commandBar.setInitSide(1);
        commandBar.setInitMode(2);
        commandBar.setInitIndex(0);
        commandBar.setKey(TOOL_BAR_SEARCH_KEY);
        commandBar.setFloatable(false);
        commandBar.setHidable(false);
        commandBar.setInitSubindex(5000); // one below toolbar (constant fixed)
        return commandBar;
    }

    /**
     * Passes a new bar to the view's addSearchbarToToolbar and keeps whatever bar that method
     * returns. The returned bar gets the same placement values as the main toolbar and the search
     * key.
     */
    private static CommandBar createTreeSearchBar(DockableCenterPanel panel) {
        // create new command bar
        CommandBar commandBar = new CommandBar();
        commandBar = panel.addSearchbarToToolbar(commandBar);
        commandBar.getContext().setInitSide(1);
        commandBar.getContext().setInitMode(2);
        commandBar.setInitIndex(0);
        commandBar.setKey(TOOL_BAR_SEARCH_KEY);
        commandBar.setFloatable(false);
        commandBar.setHidable(false);
        return commandBar;
    }

    /**
     * Binds three keystrokes on the component that all focus the field's text field. They fire
     * whenever focus is anywhere inside the component. A null component only logs a debug message
     * and binds nothing. field is not checked here; it is read only when a shortcut fires, so it
     * must be non-null by then.
     */
    public static void registerKeyListener(JComponent component, final QuickFilterField field) {
        if (component == null) {
            SesamLogger.getInstance().debug("try to register a null component");
            return;
        }
        // reqister the key listener on the dockablepanel to switch focus to the quicfilterfield
        // register ctrl + f
        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Focus goes to the text field inside the quick filter field rather than to the
                // filter component itself.
                field.getTextField().requestFocus();
            }
        };
        // Each binding reuses the one listener, so all three keys act the same.
        component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_F,
                java.awt.event.InputEvent.CTRL_MASK),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // register shift + 7
        component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_7,
                java.awt.event.InputEvent.SHIFT_MASK),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // register '/'
        component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH,
                0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }
}
