/*
 * Builds and drives a single-selection tree table listing the application's navigation nodes, and
 * turns a click or key on a leaf row into a call that opens the matching dockable panel. The tree
 * is built from the static roots and children given by NavigationNodes. Nodes are filtered by
 * edition and expert mode, and saved view profiles are listed as "<name>" rows under status-type
 * nodes. Construction wires scroll pane, table and model together through lazy getters. As an
 * Observer, the panel adds or removes profile rows at runtime when a view is saved or deleted. The
 * expand state of the tree can be written to and restored from a string through a lazily created
 * expander.
 */
package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.status.ViewDataObserverContainer;
import de.dorrora.sesam.gui.client.toolbar.ViewSelectionToolbar;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The navigation tree lives in model rows nested as roots, then items, then optional profile or
 * sub-item rows. Item rows open a panel directly; for third-level rows, their names are passed on
 * as a profile or sub-item of their parent.
 */
public class NavigationPanel extends JPanel implements Observer {
	private static final long serialVersionUID = -864516487398527064L;
	private final Window parent;

	private TableScrollPane tableScrollPane;
	private TreeTable navigationTreeTable;
	/**
	 * Shared by every instance and package-visible; it is installed on column 0 in customInit.
	 */
	static final TableCellRenderer NAVIGATION_ROW_RENDERER = new NavigationRowCellRenderer();
	private final MouseListener mouseListener = new MouseListener();
	private final KeyListener keyListener = new KeyListener();
	private NavigationTableModel navigationTableModel;
	private NavigationTableExpander expander;

	/**
	 * The order matters: initialize builds the scroll pane, which creates the tree table and its
	 * model, so the model is already filled before customInit configures column 0.
	 */
	public NavigationPanel(final Window parent) {
		this.parent = parent;
		initialize();
		customInit();
	}

	/**
	 * Column 0 must already exist here, which holds because getTreeTable has run during
	 * initialize.
	 */
	private void customInit() {
		final TreeTable table = getTreeTable();
		table.getColumnModel().getColumn(0).setCellRenderer(NAVIGATION_ROW_RENDERER);
		table.setSortable(true);
		table.setShowTreeLines(false);
		table.setShowGrid(false);
		table.setSelectRowWhenToggling(false);
		table.getColumnModel().getColumn(0).setPreferredWidth(300);

		// Removing the header leaves a plain tree list with no column titles or header sort
		// clicks.
		table.setTableHeader(null);

		table.addMouseListener(mouseListener);
		table.addKeyListener(keyListener);

		// The listener is only constructed with this panel; no reference to it is kept in a field.
		new ExpandAllListener(this);
	}

	/**
	 * The 200x300 minimum keeps the tree usable when a docking layout shrinks the panel.
	 */
	private void initialize() {
		setMinimumSize(new Dimension(200, 300));
		setLayout(new BorderLayout());
		add(getTableScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * Lazily created; the first call also triggers creation of the tree table and model through
	 * getTreeTable. Grid filling is switched off on both the row-header and the main table of the
	 * scroll pane.
	 */
	protected TableScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = UIFactory.createTableScrollPane();
			tableScrollPane.setViewportView(getTreeTable());
			((JideTable) tableScrollPane.getRowHeaderTable()).setFillsGrids(false);
			((JideTable) tableScrollPane.getMainTable()).setFillsGrids(false);
		}
		return tableScrollPane;
	}

	/**
	 * Lazily created on first access, which in turn creates and fills the model; later calls
	 * return the same table.
	 */
	TreeTable getTreeTable() {
		if (navigationTreeTable == null) {
			navigationTreeTable = new TreeTable(getNavigationTableModel());
			navigationTreeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Row height comes from look-and-feel defaults, so it follows the active theme instead
			// of a fixed value.
			navigationTreeTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
			navigationTreeTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));
		}
		return navigationTreeTable;
	}

	/**
	 * Adds one model row per root and then fills its subtree; if NavigationNodes supplies no
	 * roots, the model is left untouched.
	 */
	private void populateNavigationTableModel(final List<String> modes, final ExpertModes uiMode) {
		final List<IconNode> roots = NavigationNodes.getRoots(modes);
		if (CollectionUtils.isEmpty(roots)) {
			return;
		}

		for (final IconNode root : roots) {
			final NavigationRow rootRow = new NavigationRow(root);
			getNavigationTableModel().addRow(rootRow);

			// Children are looked up with the same modes list, so a reduced mode set limits the
			// whole subtree.
			populateChildrenOfRow(rootRow, NavigationNodes.getChildren(root,modes),modes,uiMode);
		}
	}

	/**
	 * Appends a row for each allowed node and decides per node whether its children are more
	 * static nodes or view-profile rows. It returns early on a null row or an empty node list.
	 */
	private void populateChildrenOfRow(final NavigationRow row, final List<IconNode> nodes, final List<String> modes, final ExpertModes uiMode) {
		if (row == null || CollectionUtils.isEmpty(nodes)) {
			return;
		}
		for (final IconNode node : nodes) {
            // Skipped nodes: in the One edition, the two migration nodes; in any mode other than
            // EXPERT, the seven listed nodes. Skipped nodes get no row and none of their children
            // are added.
            if ((LocalGuiSettings.get().isOneEdition() && (NavigationNodes.migration.equals(node) || NavigationNodes.migrationTasks.equals(node)))
            ||(!ExpertModes.EXPERT.equals(uiMode)  && (NavigationNodes.backupPlans.equals(node)
                    || NavigationNodes.commands.equals(node)
                    || NavigationNodes.mediaActions.equals(node)
                    || NavigationNodes.mediaPools.equals(node)
                    || NavigationNodes.notificationCenter.equals(node)
                    || NavigationNodes.results.equals(node)
                    || NavigationNodes.rootInterfaces.equals(node)))) {
                continue;
            }
			final NavigationRow nodeRow = new NavigationRow(node);
			row.addChild(nodeRow);
			// Nodes that cannot have children stay leaf rows, and a left click on them opens their
			// panel.
			if (node.getAllowsChildren()) {
				// Only these four labels, compared case-sensitively, have static child nodes and
				// recurse. Every other container gets rows for saved view profiles instead.
				if (Strings.CS.equalsAny(node.getIconName() //
						, NavigationNodeLabels.TAPES //
						, NavigationNodeLabels.HEALTH_CHECK //
						, NavigationNodeLabels.PROTOCOLS //
						, NavigationNodeLabels.INTERFACE_LOG) //
				) {
					populateChildrenOfRow(nodeRow, NavigationNodes.getChildren(node,modes), modes, uiMode);
				} else {
					doAddChildren(nodeRow, node);
				}
			}
		}
	}

	/**
	 * Adds profile rows under a status-type row. The node's icon value is mapped to a profile key;
	 * for example, "Backups" becomes "TaskByStatus" and "Restores" or "ComponentRestoreStatus"
	 * becomes "RestoreByStatus". Values that match no mapping are used unchanged.
	 */
	private void doAddChildren(final NavigationRow row, final IconNode node) {
		assert(row != null);
		assert (node != null);

		String profile = node.getIconValue();
		if (Strings.CI.equalsAny(profile, "Results")) {
			profile = "AllResults";
		} else if (Strings.CI.equalsAny(profile, "Backups")){
			profile = "TaskByStatus";
		} else if (Strings.CI.equalsAny(profile, "Restores", "ComponentRestoreStatus")) {
			profile = "RestoreByStatus";
		} else if (Strings.CI.equalsAny(profile, "Migration")) {
			profile = "MigrationByStatus";
		} else if (Strings.CI.equalsAny(profile, "MediaActions")) {
			profile = "MediaByStatus";
		} else if (Strings.CI.equalsAny(profile, "LastBackupState")) {
			profile = "MonitoringLastDoneJobs";
		}

		if (StringUtils.isNotBlank(profile)) {
			// Copied into a new ArrayList so that candidates from the unmapped key can be
			// appended, and the list filtered, without touching the manager's list.
			List<String> profiles = new ArrayList<>(DockingController.getProfilesManager().getNamesFromProfiles(profile));
			// When the key was remapped, profiles stored under the raw icon value are merged in
			// too. For "Backups", names from both "TaskByStatus" and "Backups" end up in the list,
			// and duplicates between the two are kept.
			if (!Strings.CS.equals(profile, node.getIconValue())) {
				final List<String> candidates = DockingController.getProfilesManager().getNamesFromProfiles(node.getIconValue());
				if (CollectionUtils.isNotEmpty(candidates)) {
					profiles.addAll(candidates);
				}
			}
			// the default view gets its own row below
			if(CollectionUtils.isNotEmpty(profiles)) {
				// Example: ["default", "weekly"] becomes ["weekly"]. A list holding only default
				// entries becomes empty, and then no profile rows are added at all.
				profiles = profiles.stream().filter(p -> !Strings.CS.equalsAny(p, "default", ViewSelectionToolbar.DEFAULT_VIEW_NAME)).collect(Collectors.toList());
			}
			if (CollectionUtils.isNotEmpty(profiles)) {
				// The parent node's icon is reused for the child rows when it is an ImageIcon.
				// Without one, the default row is skipped, but profile rows are still added with a
				// null icon.
				final ImageIcon icon = node.getUserObject() instanceof ImageIcon? (ImageIcon)node.getUserObject() : null;
				if (icon != null) {
					final NavigationRow r = new NavigationRow(new IconNode(icon, "<" + ViewSelectionToolbar.DEFAULT_VIEW_NAME + ">", null, null, null, false));
					r.setParent(row);
					row.addChild(r);
				}
				// Each remaining profile becomes a "<name>" row. showComponent later strips the
				// brackets to get the profile name back.
				profiles.stream()
					.map(p -> new NavigationRow(new IconNode(icon, "<" + p + ">", null, null, null, false)))
					.forEach(r -> {
						r.setParent(row);
						row.addChild(r);
					});
			}
		}
	}

	/**
	 * Lazy creation populates the tree once with a null modes list and the expert mode read from
	 * the master server connection. reduceTopPanel rebuilds it later with explicit modes.
	 */
	private NavigationTableModel getNavigationTableModel() {
		if (navigationTableModel == null) {
			navigationTableModel = new NavigationTableModel();
			populateNavigationTableModel(null, DefaultsAccess.getExpertMode(ServerConnectionManager.getMasterConnection()));
		}
		return navigationTableModel;
	}

	/**
	 * A left press on a row without children opens its panel, since the click-count check passes
	 * from the first press. Rows with children only toggle.
	 */
	private class MouseListener extends MouseAdapter {
		@Override
		public void mousePressed(final MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				final Point p = e.getPoint();
				final int rowNumber = getTreeTable().rowAtPoint(p);
				final NavigationRow row = (NavigationRow) getTreeTable().getRowAt(rowNumber);
				if (e.getClickCount() >= 1 && row != null && !row.hasChildren()) {
					showComponent(rowNumber);
				}
			}
			// The selection is cleared after every press, whatever the button, so rows never stay
			// highlighted.
			getTreeTable().clearSelection();

		}
	}

	private class KeyListener extends KeyAdapter {
		@Override
		public void keyTyped(final KeyEvent event) {
			final Object object = event.getSource();
			if (object == getTreeTable()) {
				treeTable_keyTyped(event);
			}
		}
	}

	/**
	 * Acts only when the typed character belongs to one fixed Character.getType category. It then
	 * opens the row one above the current selection, and only when that index is not negative.
	 */
	private void treeTable_keyTyped(final KeyEvent event) {
		if (Character.getType(event.getKeyChar()) == 15) {
			final int rowNumber = getTreeTable().getSelectedRow() - 1;
			if (rowNumber > -1) {
				showComponent(rowNumber);
				getTreeTable().clearSelection();
			}
		}
	}

	/**
	 * Routes by the top-level label, compared case-sensitively with compareTo, to the handler for
	 * that group. Empty or null parent or item returns at once, and an unknown parent label does
	 * nothing.
	 */
	public void showComponent(final String selectedParentItem, final String selectedItem, final String selectedProfile) {
		if (selectedParentItem == null || selectedParentItem.length() == 0) {
			return;
		}
		if (selectedItem == null || selectedItem.length() == 0) {
			return;
		}

		if (selectedParentItem.compareTo(NavigationNodeLabels.COMPONENTS) == 0) {
			String item = selectedItem;
			// Under Tapes, the third-level row carries the actual component name, so it replaces
			// Tapes as the item to open.
			if (Strings.CS.equals(item, NavigationNodeLabels.TAPES) && StringUtils.isNotBlank(selectedProfile)) {
				item = selectedProfile;
			}
			setActive_Component_TabView(item);
		} else if (selectedParentItem.compareTo(NavigationNodeLabels.TASKS) == 0) {
			setActive_Task_TabView(selectedItem);
		} else if (selectedParentItem.compareTo(NavigationNodeLabels.SCHEDULING) == 0) {
			setActive_Schedule_TabView(selectedItem);
		} else if (selectedParentItem.compareTo(NavigationNodeLabels.JOB_STATE) == 0) {
			setActive_JobStatus_TabView(selectedItem, selectedProfile);
		} else if (selectedParentItem.compareTo(NavigationNodeLabels.MONITORING) == 0) {
			setActive_Monitoring_TabView(selectedItem, selectedProfile);
		}
	}

	/**
	 * Each known label opens one dockable panel owned by the parent window; unknown labels are
	 * ignored.
	 */
	private void setActive_Component_TabView(final String selectedItem) {
		if (Strings.CS.equals(selectedItem, NavigationNodeLabels.CLIENTS)) {
			DockablePanelFactory.createComponentTopology(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.DATA_STORES)) {
			DockablePanelFactory.createComponentDatastores(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.LOADERS)) {
			DockablePanelFactory.createComponentLoader(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.DRIVES)) {
			DockablePanelFactory.createComponentDrivegroups(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.MEDIA_POOLS)) {
			DockablePanelFactory.createComponentMediapools(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.MEDIA)) {
			DockablePanelFactory.createComponentMedia(parent);
		}
	}

	private void setActive_Task_TabView(final String selectedItem) {
		if (Strings.CS.equals(selectedItem, NavigationNodeLabels.TASK_BY_CLIENTS)) {
			DockablePanelFactory.createComponentTasks(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.TASK_BY_GROUPS)) {
			DockablePanelFactory.createComponentTaskGroups(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.COMMANDS)) {
			DockablePanelFactory.createComponentCommands(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.BACKUP_PLANS)) {
			DockablePanelFactory.createComponentBackupPlans(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.MIGRATION_TASKS)) {
			DockablePanelFactory.createComponentMigrationTask(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.REPLICATION_TASKS)) {
			DockablePanelFactory.createComponentReplicationTask(parent);
		}
	}

	private void setActive_Schedule_TabView(final String selectedItem) {
		if (Strings.CS.equals(selectedItem, NavigationNodeLabels.SCHEDULES)) {
			DockablePanelFactory.createComponentSchedules(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.EVENTS)) {
			DockablePanelFactory.createComponentEvents(parent);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.CALENDAR_SHEET)) {
			DockablePanelFactory.createComponentCalendarSheet(parent);
		}
	}

	public void showCalendarSheet() {
		DockablePanelFactory.createComponentCalendarSheet(parent);
	}

	/**
	 * The selected view, or null, is passed through so the status panel can open with that saved
	 * profile.
	 */
	private void setActive_JobStatus_TabView(final String selectedItem, final String selectedView) {
		if (Strings.CS.equals(selectedItem, NavigationNodeLabels.RESULTS)) {
			DockablePanelFactory.createComponentResultByStatus(parent, selectedView);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.BACKUPS)) {
			DockablePanelFactory.createComponentTaskByStatus(parent, selectedView);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.RESTORES)) {
			DockablePanelFactory.createComponentRestoreByStatus(parent, selectedView);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.MIGRATION)) {
			DockablePanelFactory.createComponentMigrationByStatus(parent, selectedView);
		}
		else if (Strings.CS.equals(selectedItem, NavigationNodeLabels.MEDIA_ACTIONS)) {
			DockablePanelFactory.createComponentMediaByStatus(parent, selectedView);
		}
	}

	public void showTaskByStatus() {
		DockablePanelFactory.createComponentTaskByStatus(parent, null);
	}

	/**
	 * Opens a monitoring or protocol panel. Dashboard and Reports open an embedded browser against
	 * the master connection, using a URL template with placeholders for host, port and session.
	 */
	private void setActive_Monitoring_TabView(final String selectedItem, final String selectedView) {
		String node = selectedItem;
		String view = selectedView;
		// For the three grouping nodes, the third-level row is the real target and not a profile.
		// So it becomes the node, and the view is cleared; for example, a child of Protocols named
		// ERROR_LOG opens the error log panel.
		if (Strings.CS.equalsAny(node, NavigationNodeLabels.HEALTH_CHECK, NavigationNodeLabels.PROTOCOLS, NavigationNodeLabels.INTERFACE_LOG)
				&& StringUtils.isNotBlank(view)) {
			node = view;
			view = null;
		}
		if (Strings.CS.equals(node, NavigationNodeLabels.DASHBOARD)) {
			DockablePanelFactory.createComponentExternalBrowser(parent, ServerConnectionManager.getMasterConnection(),
					"https://{0}:{1}/sep/ui/dashboard/?session={2}", null, (String[]) null);
		}  else if (Strings.CS.equals(node, NavigationNodeLabels.LAST_BACKUP_STATE)) {
			DockablePanelFactory.createComponentMonitoringLastDoneJobs(parent, view);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.PROCESSES)) {
			DockablePanelFactory.createComponentMonitoringProcess(parent);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.MONITORING_DRIVES)) {
			DockablePanelFactory.createComponentMonitoringDrives(parent);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.NOTIFICATION_CENTER)) {
			DockablePanelFactory.createComponentNotificationCenter(parent);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.STATE)) {
			DockablePanelFactory.createComponentProtocolState(parent);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.DAY_LOG)) {
			DockablePanelFactory.createComponentProtocolSesam(parent);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.ERROR_LOG)) {
			DockablePanelFactory.createComponentProtocolError(parent);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.PROTOCOL_DISASTER)) {
			DockablePanelFactory.createComponentProtocolDisaster(parent);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.PROTOCOL_NOTIFY)) {
			DockablePanelFactory.createComponentProtocolNotify(parent);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.PROTOCOL_ALARM)) {
			DockablePanelFactory.createComponentProtocolAlarm(parent);
		} else if (Strings.CS.equals(node, NavigationNodeLabels.REPORTS)) {
			DockablePanelFactory.createComponentExternalBrowser(parent, ServerConnectionManager.getMasterConnection(),
					"https://{0}:{1}/sep/ui/server-reports/?session={2}", null, (String[]) null);
		}
	}

	/**
	 * Rebuilds (group, item, profile) from the row's ancestry. Rows with no NavigationRow parent,
	 * meaning roots, do nothing.
	 */
	private void showComponent(final int rowNumber) {
		final NavigationRow row = (NavigationRow) getTreeTable().getRowAt(rowNumber);
		final IconNode node = row.getNode();
		String selectedProfile = null;
		String selectedItem = node.getIconName();
		String selectedParentItem;
		if (row.getParent() instanceof NavigationRow) {
			final NavigationRow parentRow = (NavigationRow) row.getParent();
			final IconNode parentNode = parentRow.getNode();
			selectedParentItem = parentNode.getIconName();
			final Object parent = parentRow.getParent();
			if (parent instanceof NavigationRow) {
				final NavigationRow parent2Row = (NavigationRow) parent;
				final IconNode parentOfParentNode = parent2Row.getNode();
				final String selectedParentItem2 = parentOfParentNode.getIconName();
				// At the third level, the names shift up one place. For example, "<weekly>" under
				// BACKUPS under JOB_STATE becomes showComponent(JOB_STATE, BACKUPS, "weekly").
				selectedProfile = selectedItem; 	
				selectedItem = selectedParentItem;
				selectedParentItem = selectedParentItem2;
				// profile rows are shown as "<name>", strip the brackets
				if (selectedProfile.contains("<") && selectedProfile.contains(">")) {
					selectedProfile = selectedProfile.substring(1, selectedProfile.length() - 1);
				}
			}
			// For a second-level row, the profile stays null, so the panel opens with its default
			// view.
			showComponent(selectedParentItem, selectedItem, selectedProfile);
		}
	}

	/**
	 * Rebuilds the whole tree for a new mode set and UI mode. Old rows are dropped before
	 * repopulating, so nodes are not duplicated.
	 */
	public void reduceTopPanel(final List<String> modes, final ExpertModes uiMode) {
		getNavigationTableModel().clear();
		getNavigationTableModel().setList(null);
		populateNavigationTableModel(modes, uiMode);
	}

	/**
	 * Lets callers trigger the same opening as a key press, using the same offset of one from the
	 * selected row.
	 */
	public void simulate_mouseClicked() {
		final int rowNumber = getTreeTable().getSelectedRow() - 1;
		if (rowNumber > -1) {
			showComponent(rowNumber);
			getTreeTable().clearSelection();
		}
	}

	/**
	 * Reacts to a view save or delete by editing the profile rows under the status node that
	 * matches the table type. Types with no case in the switch change nothing.
	 */
	@Override
	public void update(final Observable o, final Object arg) {
		// The notification argument is cast without a check, so it must be a
		// ViewDataObserverContainer.
		final ViewDataObserverContainer viewDataObject = (ViewDataObserverContainer) arg;
		final TableTypeConstants.TableType tableType = viewDataObject.getTableType();
		final int action = viewDataObject.getAction();
		final String viewName = viewDataObject.getViewName();
		NavigationRow row = null;
		ImageIcon icon = null;

		final OverlayImageDescriptor lnkOverlay = DefaultOverlayImageDescriptors.LINK;
		final List<NavigationRow> rows = getNavigationTableModel().getRows();
		switch (tableType) {
		case ALL_RESULTS:
			row = getRowByIconName(NavigationNodeLabels.RESULTS, rows);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("results", lnkOverlay);
			break;
		case TASK:
			row = getRowByIconName(NavigationNodeLabels.BACKUPS, rows);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("results", DefaultOverlayImageDescriptors.BACKUP, lnkOverlay);
			break;
		case TASK_DONE:
			row = getRowByIconName(NavigationNodeLabels.LAST_BACKUP_STATE, rows);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("last_backup_state", lnkOverlay);
			break;
		case RESTORE:
			row = getRowByIconName(NavigationNodeLabels.RESTORES, rows);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("results", DefaultOverlayImageDescriptors.RESTORE, lnkOverlay);
			break;
		case MIGRATION:
			row = getRowByIconName(NavigationNodeLabels.MIGRATION, rows);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("migration_results", lnkOverlay);
			break;
		case MEDIA:
			row = getRowByIconName(NavigationNodeLabels.MEDIA_ACTIONS, rows);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("results", DefaultOverlayImageDescriptors.MEDIA, lnkOverlay);
			break;
		default:
			break;
		}
		// A null row means the matching status node is absent, for example because it was filtered
		// out by mode or edition, and then nothing is changed.
		if (row != null) {
			final String defaultNodeName = "<" + ViewSelectionToolbar.DEFAULT_VIEW_NAME + ">";
			final IconNode newNode = new IconNode();
			newNode.setIcon(icon);
			if ("default".equals(viewName)) {
				newNode.setIconName(defaultNodeName);
			} else {
				newNode.setIconName("<" + viewName + ">");
			}

			// 1 = view inserted, 2 = view removed
			if (action == 1) {
				// Inserting a named view also makes sure the default row exists. addNode skips it
				// if present, so the default row comes first and is added only once.
				if (!"default".equals(viewName)) {
					final IconNode defaultNode = new IconNode();
					defaultNode.setIcon(icon);
					defaultNode.setIconName(defaultNodeName);
					addNode(row, defaultNode);
				}
				addNode(row, newNode);
			} else if (action == 2) {
				// The removed row is found by its bracketed name anywhere below the status row.
				NavigationRow removeRow = null;
				if ("default".equals(viewName)) {
					removeRow = getRowByIconName(defaultNodeName, row.getChildren());
				} else {
					removeRow = getRowByIconName("<" + viewName + ">", row.getChildren());
				}
				if (removeRow != null) {
					getNavigationTableModel().removeRow(removeRow);
				}
				// If only the default row is left after a removal, it is removed too. For example,
				// with "<default>" and "<weekly>" present, deleting weekly leaves no profile rows.
				if (row.getChildrenCount() == 1) {
					final Object child = row.getChildAt(0);
					if (child instanceof NavigationRow) {
						final NavigationRow childRow = (NavigationRow) child;
						if (defaultNodeName.equals(childRow.getName())) {
							getNavigationTableModel().removeRow(childRow);
						}
					}
				}
				// Fired after removals so the table redraws. Additions fire their own event inside
				// addNode.
				getNavigationTableModel().fireTableDataChanged();
				getTreeTable().clearSelection();
			}
		}

	}

	/**
	 * Adds the node as a new child row unless a row with the same icon name already exists in that
	 * subtree; adding the same view twice is a no-op.
	 */
	private void addNode(final NavigationRow parentRow, final IconNode node) {
		assert (parentRow != null);
		assert (node != null);

		if (!nodeExists(parentRow, node)) {
			final NavigationRow newRow = new NavigationRow(node);
			getNavigationTableModel().addRow(parentRow, newRow);
			getNavigationTableModel().fireTableDataChanged();
		}
	}

	/**
	 * Searches the whole subtree, not only direct children, so a same-named row deeper down also
	 * counts as existing.
	 */
	private boolean nodeExists(final NavigationRow parentRow, final IconNode node) {
		assert (parentRow != null);
		assert (node != null);

		return getRowByIconName(node.getIconName(), parentRow.getChildren()) != null;
	}

	/**
	 * Depth-first search in list order that returns the first row whose node's icon name equals
	 * iconName exactly. A null name, a null list or an empty list returns null.
	 */
	private NavigationRow getRowByIconName(final String iconName, final List<?> childs) {
		if (iconName != null && childs != null && childs.size() > 0) {
			for (final Object o : childs) {
				// The children list is untyped, so entries that are not NavigationRow are skipped
				// instead of cast.
				if (!(o instanceof NavigationRow)) {
					continue;
				}
				final NavigationRow row = (NavigationRow) o;
				if (row != null) {
					if (row.getNode() != null && iconName.equals(row.getNode().getIconName())) {
						return row;
					} else {
						// Only rows that don't match are searched further; a matching row's own
						// subtree is never searched.
						if (row.getChildrenCount() > 0) {
							final NavigationRow childRow = getRowByIconName(iconName, row.getChildren());
							if (childRow != null) {
								return childRow;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Expand states must be captured with initExpandStates first, because toString serializes what
	 * the expander currently holds.
	 */
	public String getTreeTableExpandState() {
		getExpander().initExpandStates();
		return  getExpander().toString();
	}
	/**
	 * The state string is expected in the form produced by getTreeTableExpandState.
	 */
	public void setTreeTableExpandState(final String state) {
		getExpander().fillStateOfTreeTable(state);
	}

	/**
	 * Created once, bound to this panel's tree table and model; creating it may also trigger their
	 * lazy creation.
	 */
	private NavigationTableExpander getExpander() {
		if (expander == null) {
			expander  = new NavigationTableExpander(getTreeTable(), getNavigationTableModel());
		}
		return expander;
	}

}
