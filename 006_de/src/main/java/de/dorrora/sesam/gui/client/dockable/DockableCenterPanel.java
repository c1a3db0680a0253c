package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.Row;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.interfaces.ICenterArea;
import de.dorrora.sesam.gui.client.dockable.interfaces.IComponentSelectionChangedListener;
import de.dorrora.sesam.gui.client.dockable.interfaces.IParentWindowOwned;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.toolbar.AbstractComponentToolBar;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IToolBarController;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewSelectionToolbarParent;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.info.model.ClientsInfo;
import de.dorrora.sesam.gui.common.info.model.CommandEventInfo;
import de.dorrora.sesam.gui.common.info.model.DriveGroupsInfo;
import de.dorrora.sesam.gui.common.info.model.HwDrivesInfo;
import de.dorrora.sesam.gui.common.info.model.HwLoadersInfo;
import de.dorrora.sesam.gui.common.info.model.LocationsInfo;
import de.dorrora.sesam.gui.common.info.model.MediaInfo;
import de.dorrora.sesam.gui.common.info.model.MediaPoolInfo;
import de.dorrora.sesam.gui.common.info.model.MediaResultInfo;
import de.dorrora.sesam.gui.common.info.model.MediapoolsEventInfo;
import de.dorrora.sesam.gui.common.info.model.MigrationEventsInfo;
import de.dorrora.sesam.gui.common.info.model.MigrationResultInfo;
import de.dorrora.sesam.gui.common.info.model.MigrationTasksInfo;
import de.dorrora.sesam.gui.common.info.model.RestoreEventInfo;
import de.dorrora.sesam.gui.common.info.model.RestoreResultInfo;
import de.dorrora.sesam.gui.common.info.model.RestoreTaskInfo;
import de.dorrora.sesam.gui.common.info.model.ResultsInfo;
import de.dorrora.sesam.gui.common.info.model.SchedulesInfo;
import de.dorrora.sesam.gui.common.info.model.ServerInfo;
import de.dorrora.sesam.gui.common.info.model.TaskEventsInfo;
import de.dorrora.sesam.gui.common.info.model.TaskGroupsInfo;
import de.dorrora.sesam.gui.common.info.model.TasksInfo;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.PropertyPanel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.print.delegates.TextPrintable;
import de.dorrora.swing.print.delegates.TreePrintable;
import de.dorrora.swing.print.delegates.TreeTablePrintable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Base panel for one dockable view in the center area, bound to one server connection. Toolbar,
 * filter panel, property panel and view selection parent are each created lazily on first access
 * through a do-Create hook. Tree refreshes run on the event dispatch thread and are guarded
 * against re-entry by redrawInProgress.
 */
public abstract class DockableCenterPanel<TB extends CommandBar, FP extends JPanel> extends JPanel
		implements ICenterArea, IParentWindowOwned {
	private static final long serialVersionUID = 2999235050439465385L;

	/**
	 * Key used to save quick filter text state into state attributes.
	 */
	protected static final String STATE_ATTR_QUICKFILTER = "quickFilter";
	/**
	 * Key used to save "updating" state into state attributes.
	 */
	protected static final String STATE_ATTR_UPDATING = "updating";

	/**
	 * Logger for this class
	 */
	private final ContextLogger logger = new ContextLogger(getClass());

	/**
	 * holds IDs selected rows when components are refreshed by
	 * {@link DockableCenterPanel#refillTree(ActionEvent)} and queried by
	 * {@link DockableCenterPanel#getSelectedItemsOrRows(String)} for setting them
	 * as selected.
	 */
	private final static Map<String, List<Row>> savedSelectedRowsContainer = new HashMap<>();

	/**
	 * @see #saveCustomStateAttribute(String, String, Object)
	 * @see #getCustomStateAttribute(String, String)
	 */
	private final static Map<String, Object> customStateAttibutesContainer = new HashMap<>();

	/** a map holding the expansion state of each older view's tree */
	private static Map<String, Enumeration<TreePath>> expansionStateContainer = new HashMap<String, Enumeration<TreePath>>();
	/** a map holding the last selected rows of each older view's tree */
	private static Map<String, int[]> selectedTreeItemContainer = new HashMap<String, int[]>();
	/** a map holding the quick filter text of each older view */
	private static Map<String, String> quickFilterContainer = new HashMap<String, String>();

	/** color for cellrenderer of the older views */
	final protected Color treeColor = Color.white;
	final protected Color treeColorDarker = new Color(235, 235, 255);
	/** the panel with the tree of the older views */
	protected TabTree treePanel;
	/**
	 * owner frame
	 */
	private final Window owner;
	/**
	 * properties panel
	 */
	private PropertyPanel propertyPanel;
	private FP filterPanel;
	private TB toolbar;
	private IViewSelectionToolbarParent viewSelectionToolbarParent;

	/**
	 * connection
	 */
	private LocalDBConns connection;

	/**
	 * flag preventing reentrant redraws, e.g. in {@link #refillTree(ActionEvent)}
	 */
	private boolean redrawInProgress;

	/**
	 * flag used to show, if the containing panel is in the active (= visible) tab.
	 */
	private boolean active;

	/**
	 * {@link Timer} used for {@link #onFilterConfigurationChanged()} calls with
	 * delay.
	 */
	private final AtomicReference<Timer> timerRef = new AtomicReference<>();

	/**
	 * The show/hide button text menu item of the older views, which create it themselves.
	 */
	protected JCheckBoxMenuItem _cbMenuItemButtonTextVisible = null;

	private JCheckBoxMenuItem btnToggleButtonTextVisibility;

	private Printable printable;

	private String currentLayout;

	/**
	 * The owner window is required and returned by getParentFrame.
	 */
	public DockableCenterPanel(final Window owner) {
		assert owner != null;
		this.owner = owner;
	}

	/**
	 * The older form, for the older views, which have no owner window: getParentFrame gives null.
	 */
	protected DockableCenterPanel() {
		this.owner = null;
	}

	@Override
	public final Window getParentFrame() {
		return owner;
	}

	/**
	 * Sets the title of the center area/itself
	 *
	 * @param title
	 */
	public final void setTitle(final String title) {
		// The title is stored as the component name, so setName and setTitle are interchangeable.
		setName(title);
	}

	/**
	 * Delivers the title
	 *
	 * @return
	 */
	public final String getTitle() {
		return getName();
	}

	public RMIDataAccess getDataAccess() {
		final LocalDBConns conn = getServerConnection();
		// Null when no connection can be resolved.
		return conn != null ? conn.getAccess() : null;
	}

	public LocalDBConns getServerConnection() {
		// The connection resolves lazily: in no-master mode to the master connection, otherwise to
		// the server currently selected in the combo box. A null result is not cached, so
		// resolution is retried on the next call.
		if (connection == null) {
			if (ServerConnectionManager.isNoMasterMode()) {
				connection = ServerConnectionManager.getMasterConnection();
			} else {
				final String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
				connection = ServerConnectionManager.getConnection(serverName);
			}
		}
		return connection;
	}

	public void setServerConnection(final LocalDBConns connection) {
		this.connection = connection;
	}

	/**
	 * Delivers the logger instance
	 *
	 * @return
	 */
	protected final ContextLogger logger() {
		return logger;
	}

	/**
	 * Delivers the visible state of this panel.
	 *
	 * @return
	 */
	public final boolean isActive() {
		return active;
	}

	protected void fillPropertyPanelByIconName(final String value, final String type, final LocalDBConns connection) {
		assert StringUtils.isNotBlank(value);
		assert StringUtils.isNotBlank(type);
		assert connection != null;
		final IconNode node = new IconNode();
		node.setIconName(type);
		node.setIconValue(value);
		fillPropertyPanelByIconName(node, connection);
	}

	protected void fillPropertyPanelByIconName(final IconNode node, final LocalDBConns connection) {
		assert node != null;
		assert connection != null;
		final RMIDataAccess dataAccess = connection.getAccess();
		// Without data access, only the "server" branch can still work, because it reads from the
		// master connection. Every other branch would dereference dataAccess, so those return
		// here.
		if (dataAccess == null && !Strings.CS.startsWith(node.getIconName(), "server")) {
			return;
		}
		final String iconName = node.getIconName();
		final String iconValue = node.getIconValue();
		// The user object must be a String or null, or this cast throws. Only the task, media,
		// schedule and server branches use it; the other branches look up by icon value.
		final String userObject = (String) node.getUserObject();
		final PropertyPanel propertyPanel = getPropertyPanel();
		if (propertyPanel == null) {
			return;
		}
		propertyPanel.clearPropertyTable();
		// Prefixes are matched in order with startsWith, so a longer name must be tested before
		// any shorter prefix of it. "drivegroup" must precede "drive", "taskevent" and
		// "taskgroupevent" must precede "task", and "mediaevent", "media_results" and "mediapool"
		// must precede "media". Moving a branch down silently sends those icons to the wrong
		// lookup.
		if (iconName.startsWith("client")) {
			final Clients client = dataAccess.getClient(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(ClientsInfo.getProperties(dataAccess, client));
		} else if (iconName.startsWith("location")) {
			final Locations location = dataAccess.getLocation(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(LocationsInfo.getProperties(dataAccess, location));
		} else if (iconName.startsWith("drivegroup")) {
			final DriveGroups drivegrp = dataAccess.getDriveGroupByGrpId(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(DriveGroupsInfo.getProperties(dataAccess, drivegrp));
		} else if (iconName.startsWith("drive")) {
			final HwDrives drive = dataAccess.getHwDrive(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(HwDrivesInfo.getProperties(dataAccess, drive));
		} else if (iconName.startsWith("loader")) {
			final HwLoaders loader = dataAccess.getHwLoader(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(HwLoadersInfo.getProperties(dataAccess, loader));
		} else if (iconName.startsWith("tskgroup")) {
			final TaskGroups taskGroup = dataAccess.getTaskGroup(iconValue);
			propertyPanel.updatePropertyTable(TaskGroupsInfo.getProperties(dataAccess, taskGroup));
		} else if (iconName.startsWith("taskevent") || iconName.startsWith("taskgroupevent")) {
			final TaskEvents taskevent = dataAccess.getTaskEvent(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(TaskEventsInfo.getProperties(dataAccess, taskevent));
		} else if (iconName.startsWith("task")) {
			final Tasks task = dataAccess.getTask(userObject);
			propertyPanel.updatePropertyTable(TasksInfo.getProperties(dataAccess, task));
		} else if (iconName.startsWith("restoretask")) {
			final RestoreTasks restoreTask = dataAccess.getRestoreTask(iconValue);
			propertyPanel.updatePropertyTable(RestoreTaskInfo.getProperties(dataAccess, restoreTask));
		} else if (iconName.startsWith("mediapool")) {
			final MediaPools mediaPool = dataAccess.getMediaPool(iconValue);
			propertyPanel.updatePropertyTable(MediaPoolInfo.getProperties(dataAccess, mediaPool));
		} else if (iconName.startsWith("mediaevent")) {
			final MediapoolsEvents mediaPoolsEvent = dataAccess.getMediapoolsEvent(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(MediapoolsEventInfo.getProperties(dataAccess, mediaPoolsEvent));
		} else if (iconName.startsWith("media_results")) {
			final MediaResults result = dataAccess.getMediaResultById(iconValue);
			propertyPanel.updatePropertyTable(MediaResultInfo.getProperties(dataAccess, result));
		} else if (iconName.startsWith("media")) {
			final Media media = dataAccess.getMedia(userObject);
			propertyPanel.updatePropertyTable(MediaInfo.getProperties(dataAccess, media));
		} else if (iconName.startsWith("schedule")) {
			final Schedules schedule = dataAccess.getSchedule(userObject);
			propertyPanel.updatePropertyTable(SchedulesInfo.getProperties(dataAccess, schedule));
		} else if (iconName.startsWith("migrationtask") || iconName.startsWith("replicationtask")) {
			final MigrationTasks migrationTask = dataAccess.getMigrationTask(iconValue);
			propertyPanel.updatePropertyTable(MigrationTasksInfo.getProperties(dataAccess, migrationTask));
		} else if (iconName.startsWith("migrationevent") || iconName.startsWith("replicationevent")) {
			final MigrationEvents migrationEvent = dataAccess.getMigrationEvent(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(MigrationEventsInfo.getProperties(dataAccess, migrationEvent));
		} else if (iconName.startsWith("commandevent")) {
			final CommandEvents command = dataAccess.getCommandEvent(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(CommandEventInfo.getProperties(dataAccess, command));
		} else if (iconName.startsWith("restoreevent")) {
			final RestoreEvents event = dataAccess.getRestoreEvent(SEPUtils.toLong(iconValue));
			propertyPanel.updatePropertyTable(RestoreEventInfo.getProperties(dataAccess, event));
		} else if (iconName.startsWith("result")) {
			final Results result = dataAccess.getResult(iconValue);
			propertyPanel.updatePropertyTable(ResultsInfo.getProperties(dataAccess, result));
		} else if (iconName.startsWith("restore_results")) {
			final RestoreResults result = dataAccess.getRestoreResultByRestoreId(iconValue);
			propertyPanel.updatePropertyTable(RestoreResultInfo.getProperties(dataAccess, result));
		} else if (iconName.startsWith("migration_results")) {
			final MigrationResults result = dataAccess.getMigrationResultByMigrationId(iconValue);
			propertyPanel.updatePropertyTable(MigrationResultInfo.getProperties(dataAccess, result));
		} else if (iconName.startsWith("server")) {
			// Server details always come from the master connection, not from the connection
			// passed in.
			LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
			Servers server = (localDBConns.getAccess()).getServer(userObject);
			propertyPanel.updatePropertyTable(ServerInfo.getProperties(localDBConns.getAccess(), server));
		}
	}

	/**
	 * The form of the older views, by their data access.
	 */
	protected void fillPropertyPanelByIconName(final IconNode node, final RMIDataAccess dataAccess) {
		fillPropertyPanelByIconName(node, dataAccess.getServerConnection());
	}

	protected void fillPropertyPanel(final IEntity<?> entity, final LocalDBConns connection) {
		assert entity != null;
		assert connection != null;
		if (!hasPropertyPanel()) {
			return;
		}
		final RMIDataAccess dataAccess = connection.getAccess();
		// A LocalDBConns entity stands for its server and is resolved through the master
		// connection. So it is the only entity shown when this connection has no data access.
		if (dataAccess == null && !(entity instanceof LocalDBConns)) {
			return;
		}
		// The first matching instanceof wins, so a subtype must be tested before its supertype.
		// Unlike the by-icon variant, the table is not cleared first.
		if (entity instanceof Clients) {
			getPropertyPanel().updatePropertyTable(ClientsInfo.getProperties(dataAccess, (Clients) entity));
		} else if (entity instanceof Locations) {
			getPropertyPanel().updatePropertyTable(LocationsInfo.getProperties(dataAccess, (Locations) entity));
		} else if (entity instanceof DriveGroups) {
			getPropertyPanel().updatePropertyTable(DriveGroupsInfo.getProperties(dataAccess, (DriveGroups) entity));
		} else if (entity instanceof HwDrives) {
			getPropertyPanel().updatePropertyTable(HwDrivesInfo.getProperties(dataAccess, (HwDrives) entity));
		} else if (entity instanceof HwLoaders) {
			getPropertyPanel().updatePropertyTable(HwLoadersInfo.getProperties(dataAccess, (HwLoaders) entity));
		} else if (entity instanceof TaskGroups) {
			getPropertyPanel().updatePropertyTable(TaskGroupsInfo.getProperties(dataAccess, (TaskGroups) entity));
		} else if (entity instanceof TaskEvents) {
			getPropertyPanel().updatePropertyTable(TaskEventsInfo.getProperties(dataAccess, (TaskEvents) entity));
		} else if (entity instanceof Tasks) {
			getPropertyPanel().updatePropertyTable(TasksInfo.getProperties(dataAccess, (Tasks) entity));
		} else if (entity instanceof RestoreTasks) {
			getPropertyPanel().updatePropertyTable(RestoreTaskInfo.getProperties(dataAccess, (RestoreTasks) entity));
		} else if (entity instanceof MediaPools) {
			getPropertyPanel().updatePropertyTable(MediaPoolInfo.getProperties(dataAccess, (MediaPools) entity));
		} else if (entity instanceof MediapoolsEvents) {
			getPropertyPanel()
					.updatePropertyTable(MediapoolsEventInfo.getProperties(dataAccess, (MediapoolsEvents) entity));
		} else if (entity instanceof MediaResults) {
			getPropertyPanel().updatePropertyTable(MediaResultInfo.getProperties(dataAccess, (MediaResults) entity));
		} else if (entity instanceof Media) {
			getPropertyPanel().updatePropertyTable(MediaInfo.getProperties(dataAccess, (Media) entity));
		} else if (entity instanceof Schedules) {
			getPropertyPanel().updatePropertyTable(SchedulesInfo.getProperties(dataAccess, (Schedules) entity));
		} else if (entity instanceof MigrationTasks) {
			getPropertyPanel().updatePropertyTable(MigrationTasksInfo.getProperties(dataAccess, (MigrationTasks) entity));
		} else if (entity instanceof MigrationEvents) {
			getPropertyPanel().updatePropertyTable(MigrationEventsInfo.getProperties(dataAccess, (MigrationEvents) entity));
		} else if (entity instanceof CommandEvents) {
			getPropertyPanel().updatePropertyTable(CommandEventInfo.getProperties(dataAccess, (CommandEvents) entity));
		} else if (entity instanceof RestoreEvents) {
			getPropertyPanel().updatePropertyTable(RestoreEventInfo.getProperties(dataAccess, (RestoreEvents) entity));
		} else if (entity instanceof Results) {
			getPropertyPanel().updatePropertyTable(ResultsInfo.getProperties(dataAccess, (Results) entity));
		} else if (entity instanceof RestoreResults) {
			getPropertyPanel().updatePropertyTable(RestoreResultInfo.getProperties(dataAccess, (RestoreResults) entity));
		} else if (entity instanceof MigrationResults) {
			getPropertyPanel().updatePropertyTable(MigrationResultInfo
					.getProperties(dataAccess, (MigrationResults) entity));
		} else if (entity instanceof LocalDBConns) {
			LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
			assert localDBConns != null;
			final RMIDataAccess access = localDBConns.getAccess();
			final Servers server = access.getServer(((LocalDBConns) entity).getServerName());
			// If the master knows no server by that name, the table keeps its previous content.
			if (server != null) {
				getPropertyPanel().updatePropertyTable(ServerInfo.getProperties(localDBConns.getAccess(), server));
			}
		}
	}

	public final PropertyPanel getPropertyPanel() {
		// Exists only in expert mode; otherwise this returns null and callers must check.
		if (propertyPanel == null && hasPropertyPanel()) {
			propertyPanel = doCreatePropertyPanel();
		}
		return propertyPanel;
	}

	protected boolean hasPropertyPanel() {
		return ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()));
	}

	protected PropertyPanel doCreatePropertyPanel() {
		PropertyPanel panel = new PropertyPanel();
		panel.setName(getName());
		panel.getTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				PropertyTable table = (PropertyTable) e.getSource();
				int selectedRow = table.getSelectedRow();
				MapBasedProperty property = null;
				try {
					property = (MapBasedProperty) table.getRowAt(selectedRow);
				} catch (ClassCastException ex) {
					getPropertyPanel().setShowDescription(false);
				}
				// Rows that are not MapBasedProperty, including those that fail the cast, hide the
				// description. It is shown only for a non-blank description.
				if (property == null) {
					getPropertyPanel().setShowDescription(false);
					return;
				}
				String description = property.getDescription();
				getPropertyPanel().setShowDescription(StringUtils.isNotBlank(description));
			}
		});
		return panel;
	}

	protected boolean hasFilterPanel() {
		return true;
	}

	public final FP getFilterPanel() {
		// The filter panel is customized once, right after creation. If creation returns null, it
		// is attempted again on the next call.
		if (filterPanel == null && hasFilterPanel()) {
			filterPanel = doCreateFilterPanel();
			if (filterPanel != null) {
				customizeFilterPanel(filterPanel);
			}
		}
		return filterPanel;
	}

	/**
	 * Creates the filter panel. If {@link DockableCenterPanel#hasFilterPanel()}
	 * equals <code>false</code> this method is not called.
	 *
	 * @return the filter panel, <code>null</code> by default.
	 */
	protected FP doCreateFilterPanel() {
		return null;
	}

	protected void customizeFilterPanel(final FP filterPanel) {
		assert filterPanel != null;
		// Only the first connected server gets clear=true; later ones add to it. For example,
		// three connected servers are called with true, false, false. Disconnected servers are
		// skipped and do not consume the flag.
		final AtomicBoolean clear = new AtomicBoolean(true);
		final List<LocalDBConns> connections = ServerConnectionManager.getConnections();
		for (LocalDBConns connection : connections) {
			if (ConnectionState.CONNECTED.equals(connection.getState())) {
				doCustomizeFilterPanel(connection, filterPanel, clear.getAndSet(false));
			}
		}
	}

	protected void doCustomizeFilterPanel(final LocalDBConns connection, final FP filterPanel, final boolean clear) {
		assert connection != null;
		assert filterPanel != null;
	}

	/**
	 * Has to be called by implementing classes whenever the filter panel input
	 * data processing should be delayed. Delay is defined by
	 * {@link DefaultsAccess#getFilterDataLoadDelayInSec} and will restart on
	 * each invocation of this method.
	 */
	public final void triggerOnFilterConfigurationChanged() {
		// The delay is in seconds. For example, 2 gives a 2000 ms timer.
		final Integer delay = DefaultsAccess.getFilterDataLoadDelayInSec(getServerConnection());
		assert delay != null;
		// This debounces filter changes: each call within the delay restarts the countdown, so
		// onFilterConfigurationChanged runs once after the input has been quiet for the full
		// delay. A delay of zero or less runs it immediately on every call.
		if (delay.intValue() > 0) {
			Timer timer = timerRef.get();
			if (timer == null) {
				timer = new Timer(delay.intValue() * 1000, e -> {
					// A Swing Timer repeats by default, so it is stopped here and the reference
					// cleared. The next trigger then builds a fresh timer instead of restarting
					// this one.
					final Timer timer1 = timerRef.getAndSet(null);
					if (timer1 != null) {
						timer1.stop();
					}
					onFilterConfigurationChanged();
				});
				timerRef.set(timer);
				timer.start();
			} else {
				timer.restart();
			}
		} else {
			onFilterConfigurationChanged();
		}
	}

	/**
	 * Called whenever the filter panel input data processing should be run.
	 * Default implementation calls {@link DockableCenterPanel#refillTree(ActionEvent)}.
	 */
	protected void onFilterConfigurationChanged() {
		refillTree(null);
	}

	protected boolean checkFiltered(final LocalDBConns connection, final IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		return false;
	}

	public final TB getToolbar() {
		if (toolbar == null) {
			toolbar = doCreateToolbar();
		}
		return toolbar;
	}

	/**
	 * The older views make their toolbar themselves and give none here.
	 */
	protected TB doCreateToolbar() {
		return null;
	}

	/**
	 * The toolbar under the name the older views use; see {@link #getToolbar()}.
	 */
	public TB getToolBar() {
		return getToolbar();
	}

	/**
	 * Customizes the toolbar before it's being added to the calling panels layout.
	 * <br/>
	 * The default implementation inserts the quick filter field (if any) at the
	 * position of the "search" component.
	 *
	 * @param toolbar
	 */
	protected void customizeToolbar(final CommandBar toolbar) {
		assert toolbar != null;
		int pos = -1;
		if (toolbar instanceof AbstractComponentToolBar) {
			pos = ((AbstractComponentToolBar) toolbar).menuIndexOfComponentByName("search");
		}
		final QuickFilterField quickFilterField = getQuickFilterField();
		if (quickFilterField != null) {
			// With pos at the "search" index, the post-increments insert spacer, field and spacer
			// consecutively. For example, search at 3 gives the spacer at 3, the field at 4 and
			// the spacer at 5, pushing "search" to 6. A pos of -1 (no search component) appends
			// all three at the end.
			toolbar.add(Box.createRigidArea(new Dimension(8, 8)), pos >= 0 ? pos++ : pos);
			toolbar.add(quickFilterField, pos >= 0 ? pos++ : pos);
			toolbar.add(Box.createRigidArea(new Dimension(8, 8)), pos);
		}
		// Toolbars that track selection start in the no-selection state.
		if (toolbar instanceof IComponentSelectionChangedListener) {
			((IComponentSelectionChangedListener) toolbar).onSelectionChanged(null);
		}
	}

	public final IViewSelectionToolbarParent getViewSelectionToolbarParent() {
		if (viewSelectionToolbarParent == null) {
			viewSelectionToolbarParent = doCreateViewSelectionToolbarParent();
		}
		return viewSelectionToolbarParent;
	}

	/**
	 * @return a {@link IViewSelectionToolbarParent} if supported, <code>null</code>
	 *         by default.
	 */
	protected IViewSelectionToolbarParent doCreateViewSelectionToolbarParent() {
		return null;
	}

	/**
	 * 
	 * @return The {@linkplain QuickFilterField} that was created for searching,
	 *         <code>null</code> by default.
	 */
	protected QuickFilterField getQuickFilterField() {
		return null;
	}

	/**
	 * Saves the selected items or rows of the calling method identified by
	 * <code>name</code> for later restoration. A <code>null</code> or empty
	 * <code>selectedRows</code> list will be treated like a removal of the
	 * selected items.
	 *
	 * @param name
	 * @param selectedRows
	 */
	protected final void saveSelectedItemsOrRows(final String name, final List<Row> selectedRows) {
		// The map is static, so names are shared by every panel instance and must be unique across
		// views. The list is stored as given, not copied here.
		assert name != null;
		if (selectedRows != null && !selectedRows.isEmpty()) {
			savedSelectedRowsContainer.put(name, selectedRows);
		} else {
			savedSelectedRowsContainer.remove(name);
		}
	}

	/**
	 * Delivers the selected items or rows of the calling method identified by
	 * <code>name</code>.
	 *
	 * @return
	 */
	protected final List<Row> getSelectedItemsOrRows(final String name) {
		return savedSelectedRowsContainer.get(name);
	}

	/**
	 * Saves the <code>value</code> of the state attribute with the
	 * <code>name</code> of the calling method or instance identified by
	 * <code>category</code> for later restoration. A <code>null</code>
	 * <code>value</code> will be treated like a removal of the selected items.
	 *
	 * @param category
	 * @param name
	 * @param value
	 */
	protected final void saveCustomStateAttribute(final String category, final String name, final Object value) {
		assert StringUtils.isNotBlank(category);
		assert StringUtils.isNoneBlank(name);
		if (value != null) {
			// The key is category and name joined by a dot, in a static map shared across all
			// instances. A null value removes the entry.
			customStateAttibutesContainer.put(category + "." + name, value);
		} else {
			customStateAttibutesContainer.remove(category + "." + name);
		}
	}

	/**
	 * @param category
	 * @param name
	 * @return the stored value of the state attribute with the <code>name</code> of
	 *         the calling method or instance identified by <code>category</code>.
	 *         <code>null</code> if not set.
	 */
	protected final Object getCustomStateAttribute(final String category, final String name) {
		assert StringUtils.isNotBlank(category);
		assert StringUtils.isNoneBlank(name);
		return customStateAttibutesContainer.get(category + "." + name);
	}

	public String getCurrentLayout() {
		return StringUtils.isNotBlank(currentLayout) ? StringUtils.trim(currentLayout) : "";
	}

	public void setCurrentLayout(final String layout) {
		this.currentLayout = layout;
		// Blank names, the localized default view label and "default_profile" all collapse to
		// "default". Title and internal docking name treat "default" as no layout.
		if (StringUtils.isBlank(currentLayout) || Strings.CS.equalsAny(currentLayout, I18n.get("ViewSelectionToolbar.DefaultView"), "default_profile")) {
			currentLayout = "default";
		}
		if (isUpdateComponentTitleOnChangeCurrentLayout()) {
			updateComponentTitle();
		}
	}

	protected boolean isUpdateComponentTitleOnChangeCurrentLayout() {
		return true;
	}

	public void doOpenActions(final DockableBarDockableHolderPanel component) {
		updateComponentTitle();
		final TB toolbar = getToolbar();
		if (toolbar != null) {
			customizeToolbar(toolbar);
		}
		initShowToolbarButtonText(getCurrentLayout(), getInternalDockingName());
	}

	protected String getComponentTitleKey() {
		return null;
	}

	protected String getComponentTitle() {
		String title = null;
		String key = getComponentTitleKey();
		if (StringUtils.isNotBlank(key)) {
			final Object[] customValues = getCustomTitleValues();
			boolean customValuesAvailable = customValues != null && customValues.length > 0;
			// Message parameters: {0} is 1 for a non-default layout, {1} is the layout in angle
			// brackets, {2} is 1 in master mode, {3} is the server name, {4} is 1 if custom values
			// exist, and {5} onward hold the custom values. For example, two custom values give an
			// array of 7.
			final Object[] params = new Object[5 + (!customValuesAvailable ? 0 : customValues.length)];
			params[0] = StringUtils.isNotBlank(getCurrentLayout()) && !Strings.CS.equals(getCurrentLayout(), "default") ? 1 : 0;
			params[1] = "<" + getCurrentLayout() + ">";
			params[2] = ServerConnectionManager.isMasterMode() ? 1 : 0;
			// Requires a resolved server connection; a null connection would throw here.
			params[3] = getServerConnection().getServerName();
			params[4] = customValuesAvailable ? 1 : 0;
			if (customValuesAvailable) {
				int i = 5;
				for (Object customValue : customValues) {
					params[i++] = customValue;
				}
			}
			title = I18n.get(key, params);
		}
		// Returns null when no title key is defined.
		return StringUtils.trim(title);
	}

	/**
	 * Returns custom values which will be appended by the creation of the title.
	 * They are placed in the formatting String starting at parameter {5}.
	 *
	 * @return
	 */
	protected Object[] getCustomTitleValues() {
		return null;
	}

	protected void updateComponentTitle() {
		final String title = getComponentTitle();
		// Falls back to the simple class name so the component never gets a blank name, which is
		// also its title.
		setName(StringUtils.isNotBlank(title) ? title : getClass().getSimpleName());
		// The document is looked up by the internal docking name, which includes the current
		// layout. It must therefore be found after any layout change.
		final DocumentComponent c = CenterArea.getInstance().getDocument(getInternalDockingName());
		if (c != null) {
			c.setTitle(getTitle());
		}
	}

	public void doCloseActions(final DockableBarDockableHolderPanel component) {

	}

	public final void updateTreeContentOnComponentActivated() {
		assert SwingUtilities.isEventDispatchThread();
		final String method = "updateTreeContentOnComponentActivated";
		logger.start(method);
		try {
			// A refresh already running for this panel wins. This call is dropped, not queued.
			if (redrawInProgress) {
				return;
			}
			redrawInProgress = true;
			try {
				active = true;
				final DockableRefreshMode refreshMode = DockableRefreshMode.FULL;
				updateTreeContent(refreshMode);
			} finally {
				redrawInProgress = false;
			}
		} finally {
			logger.success(method);
		}
	}

	public final void saveTreeContentOnComponentDeactivated() {
		assert SwingUtilities.isEventDispatchThread();
		final String method = "saveTreeContentOnComponentDeactivated";
		logger.start(method);
		try {
			if (redrawInProgress) {
				return;
			}
			redrawInProgress = true;
			active = false;
			saveCurrentTreeState();
			redrawInProgress = false;
		} finally {
			logger.success(method);
		}
	}

	public final void refillTree(final ActionEvent event) {
		assert SwingUtilities.isEventDispatchThread();
		final String method = "refillTree";
		logger.start(method);
		try {
			// Inactive panels skip refreshes entirely; the next activation performs a FULL update
			// instead.
			if (!active) {
				logger.debug(method, new SimpleMessage("Panel ''{0}'' inactive -> Dropping out.", getName()));
				return;
			}
			if (redrawInProgress) {
				return;
			}
			redrawInProgress = true;
			try {
				if (isActive()) {
					saveCurrentTreeState();
					final DockableRefreshMode refreshMode =
							event != null && (event.getModifiers() & ActionEvent.SHIFT_MASK) == 0 ? DockableRefreshMode.UPDATE : DockableRefreshMode.FULL;
					updateTreeContent(refreshMode);
				}
			} finally {
				redrawInProgress = false;
			}
		} finally {
			logger.success(method);
		}
	}

	/**
	 * Handles refill of the tree panel in the older views: saves the tree state and calls
	 * {@link #updateTreeContent()}.
	 */
	public void refillTree() {
		saveCurrentTreeState();
		saveTreeContent();
		updateTreeContent();
	}

	/**
	 * Saves the tree state of the older views; empty by default.
	 */
	public void saveTreeContent() {
		// the older views save their tree state here
	}

	/**
	 * Actions of the older views when they become active; empty by default.
	 */
	protected void doOpenActions() {
	}

	/**
	 * Actions of the older views when they are closed; empty by default.
	 */
	protected void doCloseActions() {
	}

	/**
	 * Adds a search field of the older views to the given toolbar; none by default.
	 */
	public CommandBar addSearchbarToToolbar(final CommandBar toolBar) {
		return null;
	}

	/**
	 * The name of the property the older views fill the property panel with; none by default.
	 */
	protected String getPropertyName() {
		return null;
	}

	/**
	 * Saves the expansion state of the tree under the given container name.
	 */
	public void saveTreeContent(final String containername, final Enumeration<TreePath> saveExpansionStateByTreePath) {
		expansionStateContainer.put(containername, saveExpansionStateByTreePath);
	}

	/**
	 * Saves the selected tree rows under the given container name.
	 */
	public void saveSelectedTreeItem(final String containername, final int[] saveExpansionStateByTreePath) {
		selectedTreeItemContainer.put(containername, saveExpansionStateByTreePath);
	}

	public void saveQuickFilterItem(final String containername, final String item) {
		quickFilterContainer.put(containername, item);
	}

	public String getQuickFilterItem(final String containername) {
		return quickFilterContainer.get(containername);
	}

	/**
	 * Re-expands the saved tree paths of this panel in the given tree and restores the last
	 * selected rows.
	 */
	protected void expandSavedTreePaths(final JTree tree) {
		final List<TreePath> allTreePaths = new ArrayList<TreePath>();
		getPaths(tree, new TreePath(tree.getModel().getRoot()), allTreePaths);
		final Enumeration<TreePath> paramEnumeration = expansionStateContainer.get(getName());
		if (treePanel != null && treePanel.getTree() != null) {
			if (paramEnumeration != null) {
				while (paramEnumeration.hasMoreElements()) {
					final TreePath treePath1 = paramEnumeration.nextElement();
					for (TreePath treePath : allTreePaths) {
						// paths are matched by their text: after a refill the tree holds new nodes
						if (treePath.toString().equals(treePath1.toString())) {
							tree.expandPath(treePath);
						}
					}
				}
			}
			final int[] rows = selectedTreeItemContainer.get(getName());
			tree.setSelectionRows(rows);
			if (rows != null && rows.length > 0) {
				tree.scrollRowToVisible(rows[0]);
			}
		}
	}

	private void getPaths(final JTree tree, final TreePath parent, final List<TreePath> list) {
		list.add(parent);
		final TreeNode node = (TreeNode) parent.getLastPathComponent();
		for (Enumeration<? extends TreeNode> e = node.children(); e.hasMoreElements();) {
			getPaths(tree, parent.pathByAddingChild(e.nextElement()), list);
		}
	}

	/**
	 * Tree update of the older views; empty by default.
	 */
	public void updateTreeContent() {
		// here could be implemented a default tree content
	}

	@Override
	public void saveCurrentTreeState() {
		assert SwingUtilities.isEventDispatchThread();
		logger.start("saveCurrentTreeState");
	}

	/**
	 * Will be called directly at the beginning of {@link #updateTreeContent}.
	 *
	 * @param mode
	 *
	 * @see #updateTreeContent
	 */
	protected void onUpdateTreeContentStart(final DockableRefreshMode mode) {
		assert SwingUtilities.isEventDispatchThread();
		logger.start("onUpdateTreeContentStart");
		saveCustomStateAttribute(getInternalDockingName(), STATE_ATTR_UPDATING, Boolean.TRUE);
	}

	/**
	 * Updates the tree content by calling {@link #doUpdateTreeContent} between the
	 * start and done notifications.
	 *
	 * @param mode
	 */
	@Override
	public final void updateTreeContent(final DockableRefreshMode mode) {
		assert SwingUtilities.isEventDispatchThread();
		final String method = "updateTreeContent";
		logger.start(method);
		// The start hook runs outside the try while the done hook runs in finally. Once the start
		// hook has marked the panel as updating, the flag is always reset, even if
		// doUpdateTreeContent throws.
		onUpdateTreeContentStart(mode);
		try {
			doUpdateTreeContent(mode);
		} finally {
			onUpdateTreeContentDone(mode);
			logger.success(method);
		}
	}

	protected void doUpdateTreeContent(final DockableRefreshMode mode) {
		assert SwingUtilities.isEventDispatchThread();
		logger.start("doUpdateTreeContent");
	}

	/**
	 * Will be called after processing the tree update with its filter by subclasses.
	 * Method will be called also if tree update fails!
	 * 
	 * @param mode
	 */
	protected void onUpdateTreeContentDone(final DockableRefreshMode mode) {
		assert SwingUtilities.isEventDispatchThread();
		logger.start("onUpdateTreeContentDone");
		saveCustomStateAttribute(getInternalDockingName(), STATE_ATTR_UPDATING, Boolean.FALSE);
	}

	/**
	 * @return <code>true</code> if this component is updating. See
	 *         {@link #updateTreeContent(DockableRefreshMode)} for details.
	 */
	protected final boolean isUpdating() {
		// Counts as updating if either the re-entry guard is set or the saved per-docking-name
		// attribute says so.
		return redrawInProgress || Boolean.TRUE.equals(getCustomStateAttribute(getInternalDockingName(), STATE_ATTR_UPDATING));
	}

	public JCheckBoxMenuItem getBtnToggleButtonTextVisibility() {
		if (btnToggleButtonTextVisibility == null) {
			final String showButtonText = I18n.get("DockableCenterPanel.Label.ShowText");
			btnToggleButtonTextVisibility = UIFactory.createJCheckBoxMenuItem(showButtonText, false);
			btnToggleButtonTextVisibility.setSelected(true);
			btnToggleButtonTextVisibility.addActionListener(e -> {
				final JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
				final CommandBar commandBar = getToolbar();
				JButton button = null;
				for (Component component : commandBar.getComponents()) {
					if (component instanceof JButton) {
						button = (JButton) component;
						break;
					}
				}
				if (commandBar instanceof IToolBarController) {
					// The toolbar must contain at least one JButton. The first button's current
					// text decides the new state: blank text means text is switched on.
					final boolean show = StringUtils.isBlank(button.getText());
					item.setSelected(show);
					((IToolBarController) commandBar).showButtonText(show);
					// Hiding and reshowing forces the command bar to lay out again with the
					// changed button sizes.
					commandBar.setVisible(false);
					commandBar.setVisible(true);
					// Always saved under the "default" profile name.
					saveShowToolbarButtonText("default", getInternalDockingName());
				}
			});
		}
		return btnToggleButtonTextVisibility;
	}

	protected void saveShowToolbarButtonText(final String profileName, final String node) {
		assert profileName != null;
		assert node != null;
		DockingController.getProfilesManager().saveShowToolbarButtonText(profileName, node, getBtnToggleButtonTextVisibility().isSelected());
	}

	/**
	 * The older form, on the "default" profile.
	 */
	protected void initShowToolbarButtonText(final String node) {
		initShowToolbarButtonText("default", node);
	}

	protected void initShowToolbarButtonText(final String profileName, final String node) {
		assert profileName != null;
		assert node != null;
		final boolean show = DockingController.getProfilesManager().getShowToolbarButtonText(profileName, node);
		// The menu item starts selected. A stored false clicks it once, which runs the toggle
		// listener above; the explicit call below then sets the stored state regardless of what
		// the click did.
		if (!show) {
			getBtnToggleButtonTextVisibility().doClick();
		}
		final CommandBar commandBar = getToolbar();
		if (commandBar instanceof IToolBarController) {
			((IToolBarController) commandBar).showButtonText(show);
		}
	}

	/**
	 * Creates and delivers the internal name of the docking component.
	 *
	 * @return
	 */
	public String getInternalDockingName() {
		// For example, class X on server "srv1" with layout "weekly" gives "X@srv1#weekly", and
		// with the default layout just "X@srv1". This name keys the saved state attributes, the
		// toolbar text setting and the docked document, so it changes whenever the layout or
		// connection changes.
		String internalName = getClass().getSimpleName() + "@" + getServerConnection().getServerName();
		String layout = getCurrentLayout();
		if (StringUtils.isNotBlank(layout) && !Strings.CS.equals(layout, "default")) {
			internalName += "#" + layout;
		}
		return internalName;
	}

	public List<String> getOwnerClassNames() {
		return Collections.singletonList(getClass().getSimpleName());
	}

	public JTable getExportTable() {
		return null;
	}

	protected JComponent getComponentToPrint() {
		return null;
	}

	@Override
	public PrintRequestAttributeSet getPrintAttributes() {
		return null;
	}

	@Override
	public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
		int result = Printable.NO_SUCH_PAGE;
		final JComponent c = getComponentToPrint();
		if (c != null) {
			try {
				// Chooses a delegate by component type. Components of any other type print
				// nothing.
				Printable p = printable;
				if (p == null) {
					if (c instanceof JTextComponent) {
						p = new TextPrintable((JTextComponent) c);
					}
					if (c instanceof JTable) {
						p = new TreeTablePrintable((JTable) c);
					}
					if (c instanceof JTree) {
						p = new TreePrintable((JTree) c);
					}
				}
				if (p != null) {
					result = p.print(graphics, pageFormat, pageIndex);
				}
			} catch (PrinterException e) {
				// A failing print clears the cached delegate before the exception propagates.
				printable = null;
				throw e;
			}
		}
		// Printable.NO_SUCH_PAGE ends the job and drops any cached delegate, so the next job
		// starts fresh.
		if (result == Printable.NO_SUCH_PAGE && printable != null) {
			printable = null;
		}
		return result;
	}
}
