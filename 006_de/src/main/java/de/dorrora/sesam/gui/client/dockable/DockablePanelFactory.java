/*
 * Builds the JIDE dockable holder panels that host each client view and hands them to the center
 * area, and opens web interface URLs in the system browser. Most public factory methods create a
 * fresh view and pass it to doCreateComponentHolderPanel. That method gathers the view's command
 * bars and its optional filter and property frames, and wraps them through
 * createDockableBarDockableHolderPanel. It then binds quick-filter keystrokes and activates the
 * panel as docked, floating or external. A few methods build their bars by hand or skip that path.
 * Shared state is limited to the static localized titles and keys, the logger and the CenterArea
 * singleton that receives each panel.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.action.DockableBarPopupMenuCustomizer;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.grid.QuickFilterField;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.gui.client.CalendarSheet;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.MonitoringDrives;
import de.dorrora.sesam.gui.client.MonitoringProcess;
import de.dorrora.sesam.gui.client.Protocol;
import de.dorrora.sesam.gui.client.ProtocolAlarm;
import de.dorrora.sesam.gui.client.ProtocolDisaster;
import de.dorrora.sesam.gui.client.ProtocolError;
import de.dorrora.sesam.gui.client.ProtocolNotify;
import de.dorrora.sesam.gui.client.ProtocolSesam;
import de.dorrora.sesam.gui.client.ProtocolState;
import de.dorrora.sesam.gui.client.backupplans.tree.ComponentBackupPlans;
import de.dorrora.sesam.gui.client.commands.tree.ComponentCommands;
import de.dorrora.sesam.gui.client.datastores.table.ComponentDatastores;
import de.dorrora.sesam.gui.client.drivegroups.tree.ComponentDrivegroups;
import de.dorrora.sesam.gui.client.events.tree.ComponentEvents;
import de.dorrora.sesam.gui.client.loader.tree.ComponentLoaders;
import de.dorrora.sesam.gui.client.events.table.ComponentEventsList;
import de.dorrora.sesam.gui.client.media.table.ComponentMedia;
import de.dorrora.sesam.gui.client.mediapools.tree.ComponentMediapools;
import de.dorrora.sesam.gui.client.migrationtasks.tree.ComponentMigrationTasks;
import de.dorrora.sesam.gui.client.migrationtasks.tree.ComponentReplicationTasks;
import de.dorrora.sesam.gui.client.multipledrive.MultipleDriveConfig;
import de.dorrora.sesam.gui.client.notification.ConfirmRssNotificationsFrame;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.status.media.DatastoreMediaActions;
import de.dorrora.sesam.gui.client.status.media.MediaByStatus;
import de.dorrora.sesam.gui.client.status.migration.MigrationByStatus;
import de.dorrora.sesam.gui.client.status.migration.RestartMigration;
import de.dorrora.sesam.gui.client.status.restore.RestoreByStatus;
import de.dorrora.sesam.gui.client.status.result.ResultByStatus;
import de.dorrora.sesam.gui.client.status.task.DataStoreSavesets;
import de.dorrora.sesam.gui.client.status.task.MonitoringLastDoneJobs;
import de.dorrora.sesam.gui.client.status.task.RestartTask;
import de.dorrora.sesam.gui.client.status.task.ResultsByTask;
import de.dorrora.sesam.gui.client.status.task.TaskByStatusGrouped;
import de.dorrora.sesam.gui.client.tasks.table.ComponentTasksList;
import de.dorrora.sesam.gui.client.schedules.tree.ComponentSchedules;
import de.dorrora.sesam.gui.client.taskgroups.tree.ComponentTaskGroups;
import de.dorrora.sesam.gui.client.tasks.tree.ComponentTasks;
import de.dorrora.sesam.gui.client.topology.table.ComponentClients;
import de.dorrora.sesam.gui.client.topology.tree.ComponentTopology;
import de.dorrora.sesam.gui.client.vmtasks.VMTaskManager;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.PropertyPanel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no per-panel state. Every panel built here gets its own bar and docking managers, and only
 * the static strings below are shared.
 */
public class DockablePanelFactory {

	/**
	 * Fixed layout key of the filter frame, paired with PROPERTY_KEY to tell the two frames apart
	 * within one docking manager. Unlike the toolbar keys below, it does not depend on the UI
	 * language.
	 */
	public static final String FILTER_KEY = "filter_key";
	/**
	 * Localized once when the class loads, and used as both the title and the side title of the
	 * filter frame.
	 */
	public static final String FILTER_VIEW = I18n.get("Label.Filter");
	public static final String PROPERTY_KEY = "property_key";
	private static final String PROPERTY_VIEW = I18n.get("Label.Properties");
	/**
	 * The toolbar keys below are localized strings resolved at class load, so the key a bar
	 * carries changes with the UI language. TOOL_BAR is set only on the drive table bar in
	 * createComponentMultipleDriveConfig.
	 */
	public static final String TOOL_BAR = I18n.get("DockablePanelFactory.SubtitleToolbar");
	public static final String TOOL_BAR_STANDARD = I18n.get("DockablePanelFactory.SubtitleToolbarStandard");
	public static final String TOOL_BAR_FILTER_KEY = I18n.get("DockablePanelFactory.SubtitleToolbarFilter");
	public static final String TOOL_BAR_VIEW_KEY = I18n.get("DockablePanelFactory.SubtitleToolbarView");
	public static final String TOOL_BAR_SEARCH_KEY = I18n.get("DockablePanelFactory.SubtitleToolbarSearch");
	/**
	 * Templates for createComponentExternalBrowser, filled by MessageFormat: server name as {0},
	 * port as {1}, session id as {2}, and extra arguments from {3} on. Only the landing page has
	 * no session placeholder and no fragment. It is also the only case whose browser failure is
	 * logged rather than shown in a dialog.
	 */
	public static final String BASE_URL_LANDING_PAGE = "http://{0}:{1}/sep/ui/home/";
	public static final String BASE_URL_DASHBOARD = "http://{0}:{1}/sep/ui/#/dashboard?session={2}";
	public static final String BASE_URL_RESTORE = "http://{0}:{1}/sep/ui/restore/#/restore/action?session={2}";
	/**
	 * Example: with extra arguments {"daily", null}, {3} becomes daily and {4} becomes an empty
	 * string, because blank arguments are replaced by empty strings.
	 */
	public static final String BASE_URL_REPORT = "http://{0}:{1}/sep/ui/#/server-report?session={2}&report={3}{4}";

	private static final ContextLogger logger = new ContextLogger(DockablePanelFactory.class, SesamComponent.CLIENT);

	/**
	 * Shorthand for the common case: docked, with no initial size.
	 */
	private static DockableBarDockableHolderPanel doCreateComponentHolderPanel(Window owner, DockableCenterPanel<?, ?> component) {
		return doCreateComponentHolderPanel(owner, component, PanelType.DOCKED, null);
	}

	/**
	 * Central build path, in this order: collect command bars, collect frames, build the holder
	 * panel, bind quick-filter keys, apply the size, activate the panel in the CenterArea, and
	 * only then attach the by-status observer. The view's own toolbar is required (asserted) and
	 * is always the first bar.
	 */
	private static DockableBarDockableHolderPanel doCreateComponentHolderPanel(Window owner, DockableCenterPanel<?, ?> component, PanelType panelType, Dimension initialSize) {
		assert owner != null;
		assert component != null;
		assert panelType != null;

		// Always receives the standard toolbar first, so the bar array built below is never null
		// on this path.
		List<CommandBar> commandBarList = new ArrayList<CommandBar>();

		CommandBar toolbar = component.getToolbar();
		assert toolbar != null;
		CommandBar commandBar = initCommandBar(toolbar);
		assert commandBar != null;
		commandBarList.add(commandBar);

		// Restart views add a second, fixed bar. The restart task and restart migration views use
		// the same settings but distinct keys, so the bar manager can tell the bars apart.
		if (component instanceof RestartTask) {
			commandBar = ((RestartTask) component).getRestartTaskCommandBar();
			if (commandBar != null) {
				// Same init index 0 as the standard bar, but on side value 2, while initCommandBar
				// puts the standard bar on side value 1.
				commandBar.setInitSide(2);
				commandBar.setInitMode(2);
				commandBar.setInitIndex(0);
				commandBar.setKey("restart_task_toolbar");
				commandBar.setFloatable(false);
				commandBar.setHidable(false);
				commandBarList.add(commandBar);
			}
		}

		if (component instanceof RestartMigration) {
			commandBar = ((RestartMigration) component).getRestartMigrationCommandBar();
			if (commandBar != null) {
				commandBar.setInitSide(2);
				commandBar.setInitMode(2);
				commandBar.setInitIndex(0);
				commandBar.setKey("restart_migration_toolbar");
				commandBar.setFloatable(false);
				commandBar.setHidable(false);
				commandBarList.add(commandBar);
			}
		}

		// By-status views get their toolbar layout item as an extra bar, keyed with
		// TOOL_BAR_FILTER_KEY and given subindex 10000 in createByStatusFilterBar.
		if (component instanceof ByStatusInternalFrame<?, ?, ?>) {
			commandBar = createByStatusFilterBar((ByStatusInternalFrame<?, ?, ?>) component);
			assert commandBar != null;
			commandBarList.add(commandBar);
		}
		// Protocol views get their search bar wrapped in a command bar at init index 1, next to
		// the standard bar at index 0.
		if (component instanceof Protocol) {
			commandBar = createProtocolSeekBar((Protocol) component);
			assert commandBar != null;
			commandBarList.add(commandBar);
		}

		// An empty list would be passed on as null, meaning no bars. Here the list always holds at
		// least the standard bar.
		CommandBar[] commandBars = commandBarList.isEmpty() ? null : commandBarList.toArray(new CommandBar[commandBarList.size()]);

		// Frames are optional. A view without a filter panel or a property panel contributes none,
		// and an empty list becomes null so createDockableBarDockableHolderPanel adds no frames.
		List<DockableFrame> frameList = new ArrayList<DockableFrame>();
		JPanel filterPanel = component.getFilterPanel();
		if (filterPanel != null) {
			DockableFrame frame = createFilterDockableFrame(filterPanel);
			assert frame != null;
			frameList.add(frame);
		}
		PropertyPanel propertyPanel = component.getPropertyPanel();
		if (propertyPanel != null) {
			DockableFrame frame = createPropertyFrame(propertyPanel);
			assert frame != null;
			frameList.add(frame);
		}
		DockableFrame[] frames = frameList.isEmpty() ? null : frameList.toArray(new DockableFrame[frameList.size()]);

		DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(owner, component, commandBars, frames);

		// Keystrokes are bound on the holder panel, not on the view, so they fire wherever the
		// focus is inside the panel, including its bars and frames.
		QuickFilterField quickFilterField = component.getQuickFilterField();
		if (quickFilterField != null) {
			registerKeyListener(panel, component.getQuickFilterField());
		}

		// The size is applied before activation. Only the floating results and restart views pass
		// a size; the datastore views and the default path pass null.
		if (initialSize != null) {
			panel.setSize(initialSize);
		}
		// DOCKED and default share one branch, so any other panel type still produces a docked
		// view.
		switch (panelType) {
			case FLOATING:
				CenterArea.getInstance().activateUndockedComponent(panel);
				break;
			case EXTERNAL:
				CenterArea.getInstance().activateExternComponent(panel);
				break;
			case DOCKED:
			default:
				CenterArea.getInstance().activateDockedComponent(panel);
				break;
		}

		// Registered after activation: the navigation panel is added as an observer of the view's
		// toolbar layout item. Views without such an item are skipped.
		if (component instanceof ByStatusInternalFrame<?, ?, ?>) {
			ByStatusInternalFrame<?, ?, ?> byStatusInternalFrame = (ByStatusInternalFrame<?, ?, ?>) component;
			if (byStatusInternalFrame.getToolBarLayoutItem() != null) {
				byStatusInternalFrame.getToolBarLayoutItem().addObserver(DockingController.getNavigationPanel());
			}
		}

		return panel;
	}

	/**
	 * Each simple factory below builds a fresh view for the owner and returns the activated holder
	 * panel. No view instance is reused between calls.
	 */
	public static DockableBarDockableHolderPanel createComponentTopology(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentTopology(owner));
	}

	public static DockableBarDockableHolderPanel createComponentClients(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentClients(owner));
	}

	public static DockableBarDockableHolderPanel createComponentDatastores(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentDatastores(owner));
	}

	public static DockableBarDockableHolderPanel createComponentLoader(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentLoaders(owner));
	}

	public static DockableBarDockableHolderPanel createComponentDrivegroups(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentDrivegroups(owner));
	}

	public static DockableBarDockableHolderPanel createComponentMediapools(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentMediapools(owner));
	}

	public static DockableBarDockableHolderPanel createComponentMedia(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentMedia(owner));
	}

	public static DockableBarDockableHolderPanel createComponentTasks(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentTasks(owner));
	}

	public static DockableBarDockableHolderPanel createComponentTaskGroups(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentTaskGroups(owner));
	}

	public static DockableBarDockableHolderPanel createComponentCommands(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentCommands(owner));
	}

	public static DockableBarDockableHolderPanel createComponentBackupPlans(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentBackupPlans(owner));
	}

	public static DockableBarDockableHolderPanel createComponentBackupTasks(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentBackupPlans(owner));
	}

	/**
	 * Migration and replication views: ComponentMigrationTasks and ComponentReplicationTasks.
	 */
	public static DockableBarDockableHolderPanel createComponentMigrationTask(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentMigrationTasks(owner));
	}

	public static DockableBarDockableHolderPanel createComponentReplicationTask(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentReplicationTasks(owner));
	}

	public static DockableBarDockableHolderPanel createComponentTasksList(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentTasksList(owner));
	}

	public static DockableBarDockableHolderPanel createComponentSchedules(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentSchedules(owner));
	}

	public static DockableBarDockableHolderPanel createComponentEvents(Window owner) {
		return doCreateComponentHolderPanel(owner, new ComponentEvents(owner));
	}

	public static DockableBarDockableHolderPanel createComponentEventsAsList(Window owner, String filterByPool) {
		return doCreateComponentHolderPanel(owner, new ComponentEventsList(owner, filterByPool));
	}

	public static DockableBarDockableHolderPanel createComponentCalendarSheet(Window owner) {
		return doCreateComponentHolderPanel(owner, new CalendarSheet(owner));
	}

	/**
	 * The by-status factories pass viewName to the view unchanged and open it docked.
	 */
	public static DockableBarDockableHolderPanel createComponentResultByStatus(Window owner, String viewName) {
		return doCreateComponentHolderPanel(owner, new ResultByStatus(owner, viewName));
	}

	public static DockableBarDockableHolderPanel createComponentTaskByStatus(Window owner, String viewName) {
		return doCreateComponentHolderPanel(owner, new TaskByStatusGrouped(owner, viewName));
	}

	public static DockableBarDockableHolderPanel createComponentRestoreByStatus(Window owner, String viewName) {
		return doCreateComponentHolderPanel(owner, new RestoreByStatus(owner, viewName));
	}

	public static DockableBarDockableHolderPanel createComponentMigrationByStatus(Window owner, String viewName) {
		return doCreateComponentHolderPanel(owner, new MigrationByStatus(owner, viewName));
	}

	public static DockableBarDockableHolderPanel createComponentMediaByStatus(Window owner, String viewName) {
		return doCreateComponentHolderPanel(owner, new MediaByStatus(owner, viewName));
	}

	// The arguments as an array, not varargs: with two varargs forms, calls that pass the error message and the
	// arguments are ambiguous for the Java 8+ compiler (all callers of this form pass (String[]) null).
	public static void createComponentExternalBrowser(Window owner, LocalDBConns connection, String baseURL, String[] arguments) {
		// Delegates with a null error message, so a failure shows the generic text.
		createComponentExternalBrowser(owner, connection, baseURL, null, arguments);
	}

	/**
	 * As above; a non-blank errorMessage is shown instead of the generic text when the browser
	 * cannot be opened.
	 */
	public static void createComponentExternalBrowser(Window owner, LocalDBConns connection, String baseURL, String errorMessage, String... arguments) {
		// A blank base URL is rejected only when assertions are enabled.
		assert StringUtils.isNotBlank(baseURL);

		final String method = "createComponentExternalBrowser";

		// A null owner falls back to the main frame, so the error dialog still has a parent.
		if (owner == null) {
			owner = LocalGuiSettings.get().getMainFrame();
		}

		// without a session id, drop the fragment part of the URL
		if (connection != null) {
			assert connection.getSession() != null;
			if (StringUtils.isBlank(connection.getSession().getId()) && StringUtils.indexOf(baseURL, "/#/") != -1) {
				baseURL = StringUtils.left(baseURL, StringUtils.indexOf(baseURL, "/#/"));
			}
		}

		// replace protocol if wanted
		if (StringUtils.startsWithIgnoreCase(baseURL, "http://") && LocalGuiSettings.get().isEnableExternalBrowserHttps()) {
			baseURL = "https://" + StringUtils.removeStartIgnoreCase(baseURL, "http://");
		}

		// Three leading slots are reserved whenever there is a connection or at least one extra
		// argument, plus one slot per argument. Example: a connection plus {"a","b"} gives 5
		// slots. No connection and no arguments give 0 slots; the template is then used
		// unformatted, so its placeholders stay in the URL.
		Object[] formatArguments = new Object[(connection != null || (arguments != null && arguments.length > 0) ? 3 : 0) + (arguments != null ? arguments.length : 0)];
		if (connection != null) {
			formatArguments[0] = connection.getServerName();
			formatArguments[1] = Integer.toString(connection.getPort());
			formatArguments[2] = connection.getSession().getId();
		}
		// Extra arguments always start at slot 3, after the connection slots. Blank values become
		// empty strings, so MessageFormat prints nothing for them.
		if (arguments != null && arguments.length > 0) {
			int idx = 3;
			for (String v : arguments) {
				formatArguments[idx++] = StringUtils.isNotBlank(v) ? v : "";
			}
		}

		// MessageFormat treats single quotes in a template as quoting characters. The templates
		// defined above contain none.
		String url = formatArguments.length > 0 ? MessageFormat.format(baseURL, formatArguments) : baseURL;

		try {
			logger.info(method, "Opening external browser with URL ''{0}''.", url);
			// The inner try handles only a desktop without browse support. On non-Windows hosts it
			// tries xdg-open instead. A non-zero exit code or a failed launch rethrows the
			// original exception to the outer handler.
			try {
				Desktop.getDesktop().browse(new URI(url));
			} catch (UnsupportedOperationException e) {
				if (StringUtils.contains(e.getMessage(), "BROWSE") && !HostUtils.isWindowsHost()) {
					try {
						Process p = Runtime.getRuntime().exec(new String[] { "xdg-open", url });
						assert p != null;
						// Blocks the calling thread until xdg-open exits.
						int exitCode = p.waitFor();
						if (exitCode != 0) {
							throw e;
						}
					} catch (IOException | InterruptedException ex) {
						throw e;
					}
				} else {
					throw e;
				}
			}
		} catch (UnsupportedOperationException e) {
			// A landing page failure is only logged. Any other URL shows a dialog with the custom
			// message if it is not blank, otherwise the generic text.
			if (StringUtils.equals(baseURL, BASE_URL_LANDING_PAGE)) {
				logger.error(method, LogGroup.ERROR, new SimpleMessage(I18n.get("Frame.Message.OpenUrlFailed", url, e.getMessage())));
			} else {
				JXOptionPane.showMessageDialog(owner, StringUtils.isNotBlank(errorMessage) ? errorMessage : I18n.get("Frame.Message.OpenUrlFailed", url, e.getMessage()), I18n.get("Common.Title.Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		} catch (Exception e) {
			// Other failures, such as a malformed URI or an I/O error from browse, always show the
			// dialog, even for the landing page.
			JXOptionPane.showMessageDialog(owner, StringUtils.isNotBlank(errorMessage) ? errorMessage : I18n.get("Frame.Message.OpenUrlFailed", url, e.getMessage()), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	public static DockableBarDockableHolderPanel createComponentMonitoringLastDoneJobs(Window owner, String viewName) {
		return doCreateComponentHolderPanel(owner, new MonitoringLastDoneJobs(owner, viewName));
	}

	/**
	 * Takes a shorter path than doCreateComponentHolderPanel: no command bars, no frames, no
	 * quick-filter keys, and the panel is always docked.
	 */
	public static DockableBarDockableHolderPanel createComponentMonitoringProcess(Window owner) {
		MonitoringProcess monitoringProcess = new MonitoringProcess(owner);

		DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(owner, monitoringProcess, null, null);
		CenterArea.getInstance().activateDockedComponent(panel);

		return panel;
	}

	public static DockableBarDockableHolderPanel createComponentMonitoringDrives(Window owner) {
		return doCreateComponentHolderPanel(owner, new MonitoringDrives(owner));
	}

	/**
	 * Returns null at once. The shared notification dialog is run and brought to front later on
	 * the event thread, so callers get no panel to track.
	 */
	public static DockableBarDockableHolderPanel createComponentNotificationCenter(Window owner) {
		assert owner != null;
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				ConfirmRssNotificationsFrame dlg = ConfirmRssNotificationsFrame.getInstance();
				dlg.run();
				dlg.setVisible(true);
				dlg.toFront();
			}
		});
		return null;
	}

	public static DockableBarDockableHolderPanel createComponentProtocolState(Window owner) {
		return doCreateComponentHolderPanel(owner, new ProtocolState(owner));
	}

	public static DockableBarDockableHolderPanel createComponentProtocolSesam(Window owner) {
		return doCreateComponentHolderPanel(owner, new ProtocolSesam(owner));
	}

	public static DockableBarDockableHolderPanel createComponentProtocolError(Window owner) {
		return doCreateComponentHolderPanel(owner, new ProtocolError(owner));
	}

	public static DockableBarDockableHolderPanel createComponentProtocolAlarm(Window owner) {
		return doCreateComponentHolderPanel(owner, new ProtocolAlarm(owner));
	}

	public static DockableBarDockableHolderPanel createComponentProtocolDisaster(Window owner) {
		return doCreateComponentHolderPanel(owner, new ProtocolDisaster(owner));
	}

	public static DockableBarDockableHolderPanel createComponentProtocolNotify(Window owner) {
		return doCreateComponentHolderPanel(owner, new ProtocolNotify(owner));
	}

	/**
	 * These wrappers turn a name into a model object of the matching type. Only tasks and commands
	 * pass isGroup through; clients and locations always use false.
	 */
	public static DockableBarDockableHolderPanel createComponentTaskByStatusFilterByTaskView(final Window parent, final String task, boolean isGroup) {
		return createComponentTaskByStatusAsPropertyView(parent, new Tasks(task), isGroup);
	}

	public static DockableBarDockableHolderPanel createComponentTaskByStatusFilterByCommandView(final Window parent, final String command, boolean isGroup) {
		return createComponentTaskByStatusAsPropertyView(parent, new Commands(command), isGroup);
	}

	public static DockableBarDockableHolderPanel createComponentTaskByStatusFilterByClientView(final Window parent, final String client) {
		return createComponentTaskByStatusAsPropertyView(parent, new Clients(client), false);
	}

	public static DockableBarDockableHolderPanel createComponentTaskByStatusFilterByLocationView(final Window parent, Locations locations) {
		return createComponentTaskByStatusAsPropertyView(parent, locations, false);
	}

	/**
	 * Opens a floating results view filtered by a task, command, client or location. For any other filter
	 * type, name stays null.
	 */
	private static DockableBarDockableHolderPanel createComponentTaskByStatusAsPropertyView(final Window owner, final AbstractSerializableObject filterObj, boolean isGroup) {
		String name = null;
		if (filterObj instanceof Tasks) {
			name = ((Tasks) filterObj).getName();
		} else if (filterObj instanceof Commands) {
			name = ((Commands) filterObj).getName();
		} else if (filterObj instanceof Clients) {
			name = ((Clients) filterObj).getName();
		} else if (filterObj instanceof Locations) {
			name = ((Locations) filterObj).getName();
		}
		final ResultsByTask component = new ResultsByTask(owner, filterObj, isGroup);

		// check 30 chars limit for tab name
		String key = MessageFormat.format(component.getName(), name);
		if (key.length() > 29) {
			key = name;
		}

		// Must be set before the holder panel is built, because
		// createDockableBarDockableHolderPanel copies the view name onto the panel.
		component.setName(key);

		// Opens floating at 960 x 480, scaled by UIFactory for the display.
		final DockableBarDockableHolderPanel panel = doCreateComponentHolderPanel(owner, component, PanelType.FLOATING,
				UIFactory.scaleDimension(new Dimension(960, 480)));
		// The tree is filled only after the current event finishes, so the panel is already
		// activated when the first data load runs.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				component.refillTree(null);
			}
		});
		return panel;
	}

	/**
	 * Both restart factories open floating at the same scaled size. Their extra restart bar is
	 * added inside doCreateComponentHolderPanel.
	 */
	public static DockableBarDockableHolderPanel createComponentTaskByStatusAsRestartTask(final Window owner, final Results singleTaskResult) {
		return doCreateComponentHolderPanel(owner, new RestartTask(owner, singleTaskResult), PanelType.FLOATING,
				UIFactory.scaleDimension(new Dimension(960, 480)));
	}

	public static DockableBarDockableHolderPanel createComponentMigrationByStatusAsRestartMigrations(final Window owner, final MigrationResults singleMigrationResult) {
		return doCreateComponentHolderPanel(owner, new RestartMigration(owner, singleMigrationResult), PanelType.FLOATING,
				UIFactory.scaleDimension(new Dimension(960, 480)));
	}

	/**
	 * Both datastore factories open as external panels with no initial size. The savesets view
	 * gets null as its view name.
	 */
	public static DockableBarDockableHolderPanel createComponentDatastoreMediaActions(Window owner, JTabbedPane tabbedPane, TableTypeConstants.TableType type, String viewName,
			String dsFilter, String mediaFilter) {
		return doCreateComponentHolderPanel(owner, new DatastoreMediaActions(owner, tabbedPane, type, viewName, dsFilter, mediaFilter), PanelType.EXTERNAL, null);
	}

	public static DockableBarDockableHolderPanel createComponentDatastoreSavesets(Window owner, JTabbedPane tabbedPane, TableTypeConstants.TableType type, String dsFilter,
			Component[] additionalToolbarButtons) {
		return doCreateComponentHolderPanel(owner, new DataStoreSavesets(owner, tabbedPane, type, null, dsFilter, additionalToolbarButtons), PanelType.EXTERNAL, null);
	}

	/**
	 * Builds its bars by hand instead of using doCreateComponentHolderPanel. No quick-filter keys
	 * are bound, and the panel always opens undocked.
	 */
	public static DockableBarDockableHolderPanel createComponentCreateVMTaskGroup(Window owner, Clients vCenter) {
		assert owner != null;
		assert vCenter != null;
		VMTaskManager vmDockableTaskManager = new VMTaskManager(owner, vCenter);
		vmDockableTaskManager.setName(I18n.get("Button.ManageVmTasks"));

		// The standard bar is stretched. The view selection bar reuses TOOL_BAR_FILTER_KEY with
		// subindex 1000.
		CommandBar commandBar = initCommandBar(vmDockableTaskManager.getToolbar());
		commandBar.setStretch(true);
		CommandBar commandBarView = new CommandBar();
		vmDockableTaskManager.getViewSelectionToolbar().addTo(commandBarView);
		commandBarView.setInitSide(1);
		commandBarView.setInitMode(2);
		commandBarView.setKey(TOOL_BAR_FILTER_KEY);
		commandBarView.setFloatable(false);
		commandBarView.setHidable(false);
		commandBarView.setInitSubindex(1000);
		// The filter panel must be non-null here, since createFilterDockableFrame asserts it. The
		// frame's init mode is then changed from 2 to 4.
		DockableFrame frame = createFilterDockableFrame(vmDockableTaskManager.getFilterPanel());
		frame.getContext().setInitMode(4);
		CommandBar[] commandBars = { commandBar, commandBarView };

		DockableFrame[] dockableFrames = { frame };

		DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(owner, vmDockableTaskManager, commandBars, dockableFrames);
		CenterArea.getInstance().activateUndockedComponent(panel);
		return panel;
	}

	/**
	 * Also bypasses the central path. driveNum goes to the view unchanged, and the panel opens
	 * undocked.
	 */
	public static DockableBarDockableHolderPanel createComponentMultipleDriveConfig(Window owner, Long driveNum) {
		assert owner != null;
		MultipleDriveConfig multipleDriveConfig = new MultipleDriveConfig(owner, driveNum);
		multipleDriveConfig.setName(I18n.get("Button.ManageDrives"));

		CommandBar commandBar = initCommandBar(multipleDriveConfig.getToolbar());
		// Overrides the side value 1 that initCommandBar just set, so this line must come after
		// that call.
		commandBar.getContext().setInitSide(2);
		commandBar.setInitSubindex(5000);

		// Both bars get TOOL_BAR_STANDARD from initCommandBar, and the table bar is then rekeyed
		// to TOOL_BAR, so the two keys differ. The table bar comes first in the array.
		CommandBar tableCommandBar = initCommandBar(multipleDriveConfig.getTableToolBar());
		tableCommandBar.setKey(TOOL_BAR);
		CommandBar[] commandBars = { tableCommandBar, commandBar };

		DockableBarDockableHolderPanel panel = createDockableBarDockableHolderPanel(owner, multipleDriveConfig, commandBars, null);
		CenterArea.getInstance().activateUndockedComponent(panel);
		return panel;
	}

	/**
	 * Filter and property frames share the same side and mode values and the same 350 x 200
	 * minimum and preferred sizes. They differ in init index: 0 for the filter frame, 1 for the
	 * property frame.
	 */
	private static DockableFrame createFilterDockableFrame(JPanel panel) {
		assert panel != null;
		DockableFrame frame = new DockableFrame();
		frame.setKey(FILTER_KEY);
		frame.setTitle(FILTER_VIEW);
		frame.setSideTitle(FILTER_VIEW);
		frame.getContext().setInitSide(4);
		frame.getContext().setInitMode(2);
		frame.getContext().setInitIndex(0);
		frame.setMinimumSize(new Dimension(350, 200));
		frame.setPreferredSize(new Dimension(350, 200));
		frame.setFrameIcon(ImageRegistry.getInstance().getImageIcon("funnel"));
		frame.add(panel);
		return frame;
	}

	/**
	 * Like the filter frame, but at index 1, without an icon, and with its context menu enabled.
	 */
	private static DockableFrame createPropertyFrame(PropertyPanel panel) {
		assert panel != null;
		DockableFrame frame = new DockableFrame();
		frame.setKey(PROPERTY_KEY);
		frame.setTitle(PROPERTY_VIEW);
		frame.setSideTitle(PROPERTY_VIEW);
		frame.getContext().setInitSide(4);
		frame.getContext().setInitMode(2);
		frame.getContext().setInitIndex(1);
		frame.setMinimumSize(new Dimension(350, 200));
		frame.setPreferredSize(new Dimension(350, 200));
		frame.setShowContextMenu(true);
		frame.add(panel);
		return frame;
	}

	/**
	 * Each manager gets its bars or frames between beginLoadLayoutData and loadLayoutData, so they
	 * are in place when the layout for the fixed profile key loads. The view enters the workspace
	 * before the docking layout loads. All panels use the same two profile keys.
	 */
	private static DockableBarDockableHolderPanel createDockableBarDockableHolderPanel(final Window parent, DockableCenterPanel<?, ?> workspace, CommandBar[] commandBars,
			DockableFrame[] dockableFrames) {
		// create the main panel
		DockableBarDockableHolderPanel panel = new DockableBarDockableHolderPanel(parent instanceof RootPaneContainer ? (RootPaneContainer) parent : null);
		initDocking(panel);

		// The panel takes the view's name, so views must be named before this call.
		panel.setName(workspace.getName());

		panel.getDockableBarManager().setProfileKey("default_commandbar_profile_key");
		panel.getDockableBarManager().beginLoadLayoutData();
		if (commandBars != null) {
			for (CommandBar commandBar : commandBars) {
				panel.getDockableBarManager().addDockableBar(commandBar);
			}
		}
		panel.getDockableBarManager().loadLayoutData();

		panel.getDockingManager().setProfileKey("default_docking_profile_key");

		panel.getDockingManager().beginLoadLayoutData();
		if (dockableFrames != null) {
			for (DockableFrame dockableFrame : dockableFrames) {
				panel.getDockingManager().addFrame(dockableFrame);
			}
		}
		panel.getDockingManager().getWorkspace().add(workspace);
		panel.getDockingManager().loadLayoutData();

		// Runs after initDocking, so its setHidable(true) on the bar manager overrides the false
		// set there.
		addMenuItemToDockingToolbarMenu(panel, workspace.getBtnToggleButtonTextVisibility());

		return panel;
	}

	/**
	 * Applies the default docking settings to the given panel.
	 * 
	 * @param panel
	 *            the panel to configure
	 */
	public static void initDocking(DockableBarDockableHolderPanel panel) {
		// Leaves both managers non-hidable. For panels built in this class,
		// addMenuItemToDockingToolbarMenu later makes the bar manager hidable again.
		panel.getDockableBarManager().setFloatable(true);
		panel.getDockableBarManager().setRearrangable(true);
		panel.getDockingManager().setShowGripper(true);
		panel.getDockingManager().setFloatable(true);
		panel.getDockingManager().setHidable(false);
		panel.getDockableBarManager().setHidable(false);
	}

	private static void addMenuItemToDockingToolbarMenu(DockableBarDockableHolderPanel panel, final JMenuItem item) {
		// Every bar popup of this panel gets a separator and the view's text-visibility toggle
		// item appended at the end.
		panel.getDockableBarManager().setDockableBarPopupMenuCustomizer(new DockableBarPopupMenuCustomizer() {

			@Override
			public void customizePopupMenu(JPopupMenu menu, DockableBarManager barManager, Component dockableBar) {
				menu.add(UIFactory.createJSeparatorEx());
				menu.add(item);
			}
		});
		panel.getDockableBarManager().setHidable(true);
	}

	/**
	 * Mutates and returns the same bar, so callers can either chain the call or keep their own
	 * reference.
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
	 * Fills a new bar from the view's toolbar layout item, keyed like the VM view selection bar
	 * but with subindex 10000.
	 */
	private static CommandBar createByStatusFilterBar(ByStatusInternalFrame<?, ?, ?> byStatusInternalFrame) {
		CommandBar commandBarFilter = new CommandBar();
		byStatusInternalFrame.getToolBarLayoutItem().addTo(commandBarFilter);
		commandBarFilter.setInitSide(1);
		commandBarFilter.setInitMode(2);
		commandBarFilter.setInitIndex(0);
		commandBarFilter.setKey(TOOL_BAR_FILTER_KEY);
		commandBarFilter.setFloatable(false);
		commandBarFilter.setHidable(false);
		commandBarFilter.setInitSubindex(10000);
		return commandBarFilter;
	}

	/**
	 * Puts the protocol's own search bar into a command bar (the served jide-oss SearchableBar is a
	 * plain tool bar, no command bar).
	 */
	private static CommandBar createProtocolSeekBar(Protocol protocol) {
		// Init index 1 places it next to the standard bar at index 0, and stretch lets it widen.
		CommandBar commandBar = new CommandBar();
		commandBar.add(protocol.getSearchBar());
		commandBar.setInitSide(1);
		commandBar.setInitMode(2);
		commandBar.setInitIndex(1);
		commandBar.setKey(TOOL_BAR_SEARCH_KEY);
		commandBar.setFloatable(false);
		commandBar.setHidable(false);
		commandBar.setStretch(true);
		return commandBar;
	}

	/**
	 * A null component is logged and ignored. The field must be non-null, since the listener
	 * dereferences it when a key fires. All three strokes share one listener that moves focus to
	 * the quick filter's text field.
	 */
	public static void registerKeyListener(JComponent component, final QuickFilterField field) {
		final String method = "registerKeyListener";

		if (component == null) {
			logger.debug(method, "try to register a null component");
			return;
		}
		final ActionListener actionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				field.getTextField().requestFocus();
			}
		};

		component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_7, InputEvent.SHIFT_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		component.registerKeyboardAction(actionListener, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Chooses which CenterArea activation doCreateComponentHolderPanel uses for a panel.
	 */
	private enum PanelType {
		DOCKED, FLOATING, EXTERNAL
	}
}
