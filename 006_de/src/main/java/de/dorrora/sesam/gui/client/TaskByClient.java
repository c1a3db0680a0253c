/*
 * Builds a dockable panel that shows, for each configured server, a tree of locations, nested
 * sublocations, clients and their backup and restore tasks, and routes toolbar, context-menu and
 * tree events to dialogs and wizards for the selected node. updateTreeContent clears the tree,
 * rebuilds it server by server through populateTree, then restores the expansion state and
 * quick-filter text that saveTreeContent stored under the panel name. The current server
 * connection is shared state: setServerConnection replaces it and drops the cached RMIDataAccess,
 * so getDataAccess builds a new one for that server. The kind of a node is read from a prefix or
 * suffix of its icon name, and that choice drives the toolbar buttons, the popup items and which
 * dialog opens. doOpenActions must run before the tree can deliver events, because it registers
 * the listeners and adds the tree to the layout.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.type.RestoreModeType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Tree panel for clients and their tasks; as a Printable it hands each page to a TreePrinter built
 * over the tree.
 */
public class TaskByClient extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = 9132485657254399278L;
	/**
	 * These menu items are created once and reused: treePanel_propertyChange clears the popup and
	 * adds the same instances each time it opens, and changes the expand and collapse texts in
	 * place.
	 */
	private JMenuItem miProperties = new JMenuItem();
	private JMenuItem miNewClient = new JMenuItem();
	private JMenuItem miHelp = new JMenuItem();
	private JMenuItem miDelete = new JMenuItem();
	private JMenuItem miResults = new JMenuItem();
	private JMenuItem miCopy = new JMenuItem();
	private JMenuItem miImmediateStart = new JMenuItem();
	private JMenuItem miNewBackupTask = new JMenuItem();
	private JMenuItem miNewRestoreTask = new JMenuItem();
	private JMenuItem miExpandAll = new JMenuItem();
	private JMenuItem miCollapseAll = new JMenuItem();
	private JMenuItem miNewLocation = new JMenuItem();

	private ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private ImageIcon clientIcon = SesamIconsFactory.getImageIcon("/images/client.gif");
	private ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private ImageIcon resultsIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
	private ImageIcon copyIcon = SesamIconsFactory.getImageIcon("/images/copy.gif");
	private ImageIcon immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
	private ImageIcon newBackupIcon = SesamIconsFactory.getImageIcon("/images/task.gif");
	private ImageIcon newRestoreIcon = SesamIconsFactory.getImageIcon("/images/restoretask.gif");
	private ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");
	private ImageIcon locationIcon = SesamIconsFactory.getImageIcon("/images/location.gif");

	/**
	 * Owner frame handed to every dialog and wizard this panel opens; it stays null when only the
	 * no-argument constructor runs.
	 */
	Frame parent;

	/**
	 * Cached data access bound to dbConnection; setServerConnection resets it to null so the next
	 * getDataAccess call binds to the new server.
	 */
	private RMIDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;
	TaskByClientToolBar toolBar;

	private static ContextLogger sesamLogger = new ContextLogger(TaskByClient.class, SesamComponent.SWINGUI);

	/**
	 * Only the top-level locations (parent null) of the server populated last; each populateTree
	 * call overwrites it.
	 */
	private List<Locations> _locations = null;

	/**
	 * The listener instances are kept in fields so expandAllTreeNodes can remove and re-add
	 * exactly these objects.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 * Builds the tree panel and menu items and wires every item and toolbar button to one
	 * SymAction; the tree is not placed in the layout here but in doOpenActions.
	 */
	public TaskByClient() {
		super();

		setName(LocalStrings.getString("TaskByClient.Title_Tasks_by_clients"));

		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);

		getToolBar().setFloatable(false);

		// The toolbar starts in the root-node state; setToolbarButtons switches it once a node is
		// selected.
		getToolBar().showRootButtons();

		// treePanel must exist before the key listener below, because getQuickFilterField reads
		// the filter field from it.
		treePanel = new TabTree(LocalStrings.getString("TaskByClient.Panel_Clients")); //$NON-NLS-1$
		miProperties.setIcon(detailIcon);
		miProperties.setText(LocalStrings.getString("TaskByClient.Item_Properties")); //$NON-NLS-1$
		miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewClient.setIcon(clientIcon);
		miNewClient.setText(LocalStrings.getString("TaskByClient.Item_Create_client")); //$NON-NLS-1$
		miNewClient.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miHelp.setIcon(helpIcon);
		miHelp.setText(LocalStrings.getString("TaskByClient.Item_Help")); //$NON-NLS-1$
		miHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miDelete.setIcon(cancelIcon);
		miDelete.setText(LocalStrings.getString("TaskByClient.Item_Delete")); //$NON-NLS-1$
		miDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miResults.setIcon(resultsIcon);
		miResults.setText(LocalStrings.getString("TaskGroups.Item_Results")); //$NON-NLS-1$
		miResults.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miCopy.setIcon(copyIcon);
		miCopy.setText(LocalStrings.getString("TaskByClient.Item_Copy")); //$NON-NLS-1$
		miCopy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miImmediateStart.setIcon(immediateIcon);
		miImmediateStart.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start")); //$NON-NLS-1$
		miImmediateStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewBackupTask.setIcon(newBackupIcon);
		miNewBackupTask.setText(LocalStrings.getString("TaskByClient.Item_New_backup_task")); //$NON-NLS-1$
		miNewBackupTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewRestoreTask.setIcon(newRestoreIcon);
		miNewRestoreTask.setText(LocalStrings.getString("TaskByClient.Item_New_restore_task")); //$NON-NLS-1$
		miNewRestoreTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miExpandAll.setIcon(expandAllIcon);
		miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		// The action command is the same localized text as the label, so both items differ only by
		// that text and their object identity.
		miExpandAll.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		miExpandAll.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miCollapseAll.setIcon(collapseAllIcon);
		miCollapseAll.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		miCollapseAll.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		miCollapseAll.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewLocation.setIcon(locationIcon);
		miNewLocation.setText(LocalStrings.getString("ComponentLocation.Button_New_location"));
		miNewLocation.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_location"));
		miNewLocation.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		// A single SymAction serves all sources; it tells them apart by comparing the event source
		// with each item by identity.
		SymAction lSymAction = new SymAction();
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewClient().addActionListener(lSymAction);
		getToolBar().getNewLocation().addActionListener(lSymAction);
		getToolBar().getNewTask().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		miProperties.addActionListener(lSymAction);
		miNewClient.addActionListener(lSymAction);
		miHelp.addActionListener(lSymAction);
		miDelete.addActionListener(lSymAction);
		miResults.addActionListener(lSymAction);
		miCopy.addActionListener(lSymAction);
		miImmediateStart.addActionListener(lSymAction);
		miNewBackupTask.addActionListener(lSymAction);
		miNewRestoreTask.addActionListener(lSymAction);
		getToolBar().getNewRestoreTask().addActionListener(lSymAction);
		miExpandAll.addActionListener(lSymAction);
		miCollapseAll.addActionListener(lSymAction);
		miNewLocation.addActionListener(lSymAction);

		// Tints the tree while a filter is typed: after each key release a text length of 0
		// restores treeColor, any other length, e.g. 1 after typing "a", sets treeColorDarker.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				OverlayTextField otf = (OverlayTextField) e.getSource();
				int len = otf.getText().length();
				if (len == 0) {
					treePanel.getTree().setBackground(treeColor);
				} else {
					treePanel.getTree().setBackground(treeColorDarker);
				}
			}
		});

		// The filter field's clear button restores the normal background and collapses the subtree
		// of the selected node, since expandAllTreeNodes works only from the selection.
		AbstractAction abstractAction = new AbstractAction() {
			private static final long serialVersionUID = -3142200710148435035L;

			@Override
			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);

		getToolBar().showRootButtons();
	}

	/**
	 * Runs the full setup of the no-argument constructor first, then records the owner frame used
	 * by all dialogs.
	 */
	public TaskByClient(Frame parentFrame) {
		this();
		parent = parentFrame;
	}

	@Override
	public void setVisible(boolean visible) {

		super.setVisible(visible);
	}

	/**
	 * Creates the panel without an owner frame and without calling doOpenActions, so the tree
	 * panel is not in the layout.
	 */
	public static void main(String[] args) {
		new TaskByClient().setVisible(true);
	}

	/**
	 * The search bar comes from the tree panel, which owns the quick filter field.
	 */
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return treePanel.addSearchbarToToolbar(toolBar);
	}

	/**
	 * Toolbar buttons are disabled while the listeners are attached and the tree is added, then
	 * enabled again.
	 */
	@Override
	public void doOpenActions() {
		setButtons(false);

		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

		add("Center", treePanel);

		initShowToolbarButtonText(this.getClass().getSimpleName());

		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);

		setButtons(true);
	}

	/**
	 * Rebuilds the tree once per server name in the server combo-box model; the one-server branch
	 * and the loop do the same work for each name. The connection is switched before each
	 * populateTree call because that method reads getServerConnection(), so after the loop the
	 * shared connection is that of the last server.
	 */
	private void populateTree() {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();

		int anz = serverNameCBModel.size();
		if (anz == 1) {
			String serverName = (String) serverNameCBModel.elementAt(0);
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);

			populateTree(dbConnection, treePanel);
		} else {
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);

				populateTree(dbConnection, treePanel);
			}
		}

	}

	/**
	 * On each selection change the property panel is refreshed first, then a selected task is
	 * remembered per server by clip_valueChanged.
	 */
	class SymTreeSelectionListener implements javax.swing.event.TreeSelectionListener {
		public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
			fillPropertyPanel_actionPerformed();
			clip_valueChanged(e);
		}
	}

	/**
	 * This is an event auditor for the JTree.
	 * 
	 * @param event
	 */
	private void clip_valueChanged(javax.swing.event.TreeSelectionEvent event) {
		// For a selected task-like node, walks up the parents until it reaches a node that counts
		// as a server and stores the selection in LocalGuiSettings under that server's name. A
		// root node or one without an icon name counts as the server and gets the first server
		// name as user object, which covers the layout where locations hang directly under the
		// root. Example: task under client under location under root visits client, location, then
		// root, which ends the loop.
		String method = "clip_valueChanged";

		// Events that only remove a path from the selection are ignored.
		if (!event.isAddedPath())
			return;

		IconNode currentNode = (IconNode) event.getPath().getLastPathComponent();
		String sSelectedNode = (String) currentNode.getUserObject();

		String iconName = currentNode.getIconName();

		// Matches backup tasks by prefix ("task", "tsk") and restore, migration and replication
		// tasks by suffix, so "genrestoretask" also matches.
		if (iconName != null && (iconName.startsWith("task") || iconName.startsWith("tsk") || iconName.endsWith("restoretask")
				|| iconName.endsWith("migrationtask") || iconName.endsWith("replicationtask"))) {
			String currentServer = null;
			IconNode serverParent = (IconNode) currentNode.getParent();
			if (serverParent != null) {
				while (currentServer == null) {
					String s = serverParent.getIconName();
					if (s == null || s.equals("root")) {
						s = "server";
						serverParent.setUserObject(ServerConnectionManager.getServerCBModel().elementAt(0));
					}

					if (s.equals("server")) {
						// current Server present!

						currentServer = (String) serverParent.getUserObject();

						LocalGuiSettings.setSelectedTask(currentServer, iconName, sSelectedNode);
					}
					serverParent = (IconNode) serverParent.getParent();
					sesamLogger.info(method, "Server Parent changed.");
				}
			}

		}
	}

	/**
	 * Node for which the property panel was filled last; repeated events for the same node, e.g. a
	 * selection event followed by a mouse event, do not fill it again.
	 */
	private IconNode lastNode = null;

	/**
	 * TaskByClient.fillPropertyPanel_actionPerformed()<br>
	 */
	private void fillPropertyPanel_actionPerformed() {
		// Takes the selected node, skips null and the same node as last time, points the shared
		// connection at that node's server, fills the property panel and adjusts the toolbar.
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();

		if (node == null)
			return;
		if (node == lastNode)
			return;

		lastNode = node;

		// Must come before getDataAccess, because setServerConnection discards the old data access
		// so the one built next uses this node's server.
		setServerConnection(treePanel.getCurrentDBConnection());

		fillPropertyPanelByIconName(node, getDataAccess());

		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	/**
	 * @param typ
	 */
	private void setToolbarButtons(String typ) {
		// Chooses the toolbar state from the icon name prefix; "client_off" and the other client
		// icons all start with "client", and names matching no branch, such as "genrestoretask",
		// leave the toolbar as it is.
		if (typ.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) {
			getToolBar().showServerButtons();
		} else if (typ.startsWith("location")) {
			getToolBar().showLocationButtons();
		} else if (typ.startsWith("client")) {
			getToolBar().showClientButtons();
		} else if (typ.startsWith("task")) {
			getToolBar().showTaskButtons();
		} else if (typ.startsWith("restoretask")) {
			getToolBar().showTaskButtons();
		}
	}

	/**
	 * @param dbConnection
	 *            server connection
	 * @param treePanel
	 *            TabTree
	 */
	private void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
		// With one server in no-master mode the locations go directly under the root node;
		// otherwise a "server" node named after the connection is added first. The clients cache
		// is reloaded before any read so the tree shows current data. The treePanel parameter
		// receives only the top-level nodes, while the helpers add to the treePanel field; the
		// only caller passes the field.
		final String method = "populateTree";
		sesamLogger.start(method, dbConnection, treePanel);

		IconNode serverNode;
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server", dbConnection.serverName); //$NON-NLS-1$
		}

		// Load clients cache data.
		getServerConnection().getClientsCache().reload();

		// A null parent selects the top-level locations; their sublocations are reached through
		// getChildren().
		_locations = getServerConnection().getClientsCache().getLocationsByParent(null);
		sesamLogger.debug(method, "gotAllLocations");

		if (_locations != null) {
			for (Locations location : _locations) {
				String actIconName = location.getName();
				String actIconValue = String.valueOf(location.getId());

				IconNode node = treePanel.addObject(serverNode, actIconName, "location", actIconValue);

				// At this top level the sublocations are added before the location's own clients,
				// while fillLocationsWithParent adds clients first at deeper levels.
				fillLocationsWithParent(node, location.getChildren());
				fillClients(node, location.getId());

				sesamLogger.debug(method, "filledClients for location.id {0}", location.getId());
			}
		}
	}

	/**
	 * Adds one node per client of the location, then that client's task nodes. The icon is
	 * "client" when the client is permitted, otherwise "client_off"; id 0 overrides both with
	 * "client_sesam_srv", and an RDS client gets "client_sesam_rds". Example: id 0 not permitted
	 * gives "client_sesam_srv". The node value is the client id as text. A null client list adds
	 * nothing.
	 */
	private void fillClients(IconNode rootNode, Long locationId) {

		List<Clients> clients = getServerConnection().getClientsCache().getClientsByLocation(locationId);
		if (clients == null) {
			return;
		}

		// All backup and restore tasks of the location are fetched once and then matched per
		// client, which costs one comparison per client and task.
		ClientTask clientTasks[] = getServerConnection().getClientsCache().getValuesFromClientsAndTasks(locationId);
		List<RestoreTasks> clientRestoreTasks = getServerConnection().getClientsCache().getValuesFromClientsAndRestoreTasks(locationId);

		for (Clients client : clients) {
			String icon;
			if (client.getPermit()) {
				icon = "client";
			} else {
				icon = "client_off";
			}

			if(client.getId().longValue() == 0) {
				icon = "client_sesam_srv";
			} else {
				if (getServerConnection().getClientsCache().clientIsRDS(client.getId())) {
					icon = "client_sesam_rds";
				}
			}

			IconNode node = treePanel.addObject(rootNode, client.getName(), icon, String.valueOf(client.getId()));

			addTaskObjects(node, clientTasks, client);
			addRestoreTaskObjects(node, clientRestoreTasks, client);
		}
	}

	/**
	 * Adds a node for each backup task whose client id, converted with SEPUtils.toLong, equals the
	 * client's id. The icon comes from TabTree.getStatusIcon("task", state of the task's result
	 * status), and both label and value are the task name. A null array adds nothing.
	 */
	private void addTaskObjects(IconNode rootNode, ClientTask[] clientTasks, Clients client) {
		// Add tasks.
		if (clientTasks != null) {
			for (ClientTask task : clientTasks) {
				if (client.getId().equals(SEPUtils.toLong(task.getClientId()))) {
					String taskStr = task.getTask();
					String taskResultSts = task.getResultsSts();

					String icon = TabTree.getStatusIcon("task",
							StateType.fromString(taskResultSts));

					treePanel.addObject(rootNode, taskStr, icon, taskStr);

				}
			}
		}
	}

	/**
	 * Adds restore tasks of the client; the label carries the localized restore prefix while the
	 * value keeps the plain name, which Properties, Immediate and Delete read. Generation mode
	 * gives "genrestoretask", otherwise "restoretask"; both end with "restoretask" for the suffix
	 * checks elsewhere.
	 */
	private void addRestoreTaskObjects(IconNode rootNode, List<RestoreTasks> clientRestoreTasks, Clients client) {
		// Add restoretasks.
		if (clientRestoreTasks != null) {
			for (RestoreTasks task : clientRestoreTasks) {
				if (client.getId().equals(task.getClient().getId())) {
					String taskStr = task.getName();
					RestoreModeType modeStr = task.getMode();
					if (modeStr.getGeneration()) {
						String taskStrFull = LocalStrings.getString("TabTree._Restore_") + taskStr;
						treePanel.addObject(rootNode, taskStrFull, "genrestoretask", taskStr);
					} else {
						String taskStrFull = LocalStrings.getString("TabTree._Restore_") + taskStr;
						treePanel.addObject(rootNode, taskStrFull, "restoretask", taskStr);
					}
				}
			}
		}
	}

	/**
	 * Recurses depth first through the sublocations, adding each location node, then its clients,
	 * then its own children; a null or empty list ends the recursion.
	 */
	private void fillLocationsWithParent(IconNode currentNode, List<Locations> locations) {
		if (CollectionUtils.isEmpty(locations)) {
			return;
		}

		for (Locations location : locations) {
			IconNode locationNode = treePanel.addObject(currentNode, location.getName(), "location", String.valueOf(location.getId()));

			fillClients(locationNode, location.getId());
			fillLocationsWithParent(locationNode, location.getChildren());
		}
	}

	/**
	 * <p>
	 * setButtons()
	 * </p>
	 * <p>
	 * Used to set the buttons on the toolbar if the whole container is enabled or disabled.
	 * </p>
	 * 
	 * @param enabled
	 *            true == on, false == off
	 */
	private void setButtons(boolean enabled) {
		// Enables or disables all toolbar buttons at once; the action handlers switch them off
		// while a dialog is open.
		getToolBar().setButtons(enabled);
	}

	/**
	 * Dispatches by source identity; miNewClient and the toolbar's new-client button share one
	 * handler, as do each menu item and its toolbar twin. After any handler, even for an unmatched
	 * source, the property panel is refilled for the current selection without the lastNode check.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getProperties())
				Properties_actionPerformed(event);
			else if (object == getToolBar().getNewTask())
				newTask_actionPerformed(event);
			else if (object == getToolBar().getNewRestoreTask())
				newRestoreTask_actionPerformed(event);
			else if (object == getToolBar().getPrint())
				Print_actionPerformed(event);
			else if (object == getToolBar().getHelp())
				Help_actionPerformed(event);
			else if (object == miProperties)
				Properties_actionPerformed(event);
			else if (object == miNewClient || object == getToolBar().getNewClient())
				NewClient_actionPerformed(event);
			else if (object == getToolBar().getNewLocation())
				NewLocation_actionPerformed(event);
			else if (object == miHelp)
				Help_actionPerformed(event);
			else if (object == miDelete)
				Delete_actionPerformed(event);
			else if (object == miResults)
				Results_actionPerformed(event);
			else if (object == miCopy)
				Copy_actionPerformed(event);
			else if (object == miImmediateStart)
				Immediate_actionPerformed(event);
			else if (object == miNewBackupTask)
				newTask_actionPerformed(event);
			else if (object == miNewRestoreTask)
				newRestoreTask_actionPerformed(event);
			else if (object == miExpandAll)
				ExpandAll_actionPerformed(event);
			else if (object == miCollapseAll)
				CollapseAll_actionPerformed(event);
			else if (object == miNewLocation)
				NewLocation_actionPerformed(event);

			fillPropertyPanelByIconName(treePanel.getSelectionPathNode(), getDataAccess());
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {

		expandAllTreeNodes(true);

	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * This method is called to expand or collapse each node of a JTree.
	 */
	public void expandAllTreeNodes(boolean expand) {

		// Disabling tree selection listener temporary to avoid mass request of system properties
		// NOTE: this method could be optimized since tree listening would not be needed at all on
		// expanding the whole tree

		boolean removeListenerTemporary = false;
		// The flag is set when either listener list has any entry.
		if (treePanel.getPropertyChangeListeners().length > 0 || treePanel.getTree().getTreeSelectionListeners().length > 0)
			removeListenerTemporary = true;

		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}

		IconNode node = treePanel.getSelectedNode();
		if (node == null) {
			node = treePanel.getSelectedNode();
		}
		if (node != null) {
			TreeNode treeNode[] = node.getPath();
			if (treeNode != null) {
				// The path is built from the root down to the selected node, as
				// TreeUtils.expandAll expects.
				TreePath path = new TreePath(treeNode);
				// Mimic the expansion of the tree
				TreeUtils.expandAll(treePanel.tree, path, expand);
			}
		}
		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}

	/**
	 * Properties_actionPerformed This is the code running on the event auditor.
	 * 
	 * @param event
	 */
	void Properties_actionPerformed(ActionEvent event) {
		// Shows a wait cursor and disables the toolbar, opens the dialog matching the selected
		// node type, then restores both; the dialogs are modal, so the restore runs after they
		// close. Client icons are matched by prefix, so "client_off" and the server client open
		// ClientDialog too.
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		String iconName = treePanel.getSelectionPathNode().getIconName();

		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		String itemName = treePanel.getSelectedNodeString();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

		if (iconName != null) {
			if (iconName.equals("server")) {
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
				rsDlg.setModal(true);
				rsDlg.setVisible(true);
			} else if (iconName.equals("location")) {
				if (dbConnection != null) {

					// The location is looked up by the id kept as the node value, and its parent
					// is passed so the dialog knows where the location sits.
					Locations location = dbConnection.getClientsCache().getLocationById(SEPUtils.toLong(iconValue));
					Locations parentLocation = location.getParent();

					LocationDialog locationDlg = new LocationDialog(parent, parentLocation, location, treePanel, dbConnection);
					locationDlg.setModal(true);
					locationDlg.setVisible(true);
				}
			} else if (iconName.startsWith("client")) {
				if (dbConnection != null) {
					ClientDialog clientDlg = new ClientDialog(parent, this, itemName, iconValue, treePanel, dbConnection, false);
					clientDlg.setModal(true);
					clientDlg.setVisible(true);
				}
			} else if (iconName.startsWith("task")) {
				if (dbConnection != null) {
					// A task node's parent is its client node, whose user object is the client
					// name TaskDialog needs.
					IconNode node = ((IconNode) ((IconNode) treePanel.getSelectionPathNode().getParent()));
					String currentClientName = (String) node.getUserObject();

					TaskDialog dialog = new TaskDialog(parent, this, itemName, treePanel, dbConnection, "", currentClientName);
					dialog.setModal(true);
					dialog.setVisible(true);
				}
			} else if (iconName.endsWith("restoretask")) {
				try {
					// The stored server key is read and removed, so it applies to one wizard only;
					// without it the wizard is built without a server name.
					String server = SmIniHandler.get("ComponentClient_Tree_Current_Server");
					SmIniHandler.remove("ComponentClient_Tree_Current_Server");
					RestoreWizard restoreWizard = null;
					if (server != null)
						restoreWizard = new RestoreWizard(parent, server, true);
					else
						restoreWizard = new RestoreWizard(parent, true);
					restoreWizard.initializeWithGivenTask(iconValue, dbConnection);
				} catch (Exception ex) {
					ex.printStackTrace();
					ExceptionHandler.handleException(ex);
				}
			}
		}

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * With a client selected, the selection moves to its parent location first, so the user object
	 * read next is a location name; the new client is created in the location found under that
	 * name, and only if the license check allows another client.
	 */
	public void NewClient_actionPerformed(ActionEvent event) {

		if (treePanel.getSelectionPathNode().getIconName().startsWith("client")) {
			treePanel.setSelectionRowForNode(((IconNode) treePanel.getSelectionPathNode().getParent()));
		}
		String itemName = (String) treePanel.getSelectionPathNode().getUserObject();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

		if (dbConnection != null) {
			ComponentLicCheck clc = new ComponentLicCheck();
			if (clc.licenseAllowsNewClient(parent, dbConnection)) {
				ClientNew clientNewDlg = new ClientNew(parent, dbConnection.getClientsCache().getLocationByName(itemName), treePanel,
						dbConnection);
				clientNewDlg.setVisible(true);
			}
		}
	}

	/**
	 * Event auditor for the items in the contextual menu.
	 * 
	 * @param event
	 */
	void NewLocation_actionPerformed(ActionEvent event) {
		// Normalizes the selection before creating a location: a missing node text is fetched
		// again after re-selecting the node, a root node with a single server counts as a
		// location, and a client node is replaced by its parent location. Nodes other than server
		// and location get a message instead of the dialog.
		String iconName = treePanel.getSelectionPathNode().getIconName();

		String itemName = treePanel.getSelectedNodeString();
		if (itemName == null) {
			IconNode node = treePanel.getSelectedNode();
			treePanel.setSelectionRowForNode(node);
			itemName = treePanel.getSelectedNodeString();
		}

		if ((iconName == null || iconName.equals("root")) && ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "location";
		}

		if (iconName == null) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLocation.Dialog_New_server_location"), //$NON-NLS-1$
					LocalStrings.getString("ComponentLocation.Dialog_Sesam"), 0); //$NON-NLS-1$
			return;
		}

		getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.startsWith("client")) {
			treePanel.setSelectionRowForNode(((IconNode) ((IconNode) treePanel.getSelectionPathNode().getParent())));
			iconName = LocalStrings.getString("ComponentLocation.JItem_Location"); //$NON-NLS-1$
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}
		if (!iconName.equals("server") && !iconName.equals("location")) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLocation.Dialog_New_sublocation"), //$NON-NLS-1$
					LocalStrings.getString("ComponentLocation.Dialog_Sesam"), 0); //$NON-NLS-1$
		} else {
			String iconValue = treePanel.getSelectionPathNode().getIconValue();

			if (iconName == "server") {
				itemName = "";
				iconValue = "0";
			}

			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {

				Locations parentLocation;

				// The new location gets no parent when the item name is empty, as set for a server
				// node, or equals the localized "Clients" label; otherwise the parent is looked up
				// by the node's id value.
				if (!StringUtils.isEmpty(itemName)
						&& !itemName.equals(LocalStrings.getString("TabTree.String_Clients"))) {
					parentLocation = dbConnection.getClientsCache().getLocationById(Long.parseLong(iconValue));
				} else {
					parentLocation = null;
				}

				LocationDialog locationDlg = new LocationDialog(parent, parentLocation, null, treePanel, dbConnection);
				locationDlg.setVisible(true);
			}
		}

		getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Event auditor for the items in the contextual menu.
	 * 
	 * @param event
	 */
	void newTask_actionPerformed(ActionEvent event) {
		// Root, location and server nodes are rejected with a message; with a task or restore task
		// selected, the selection moves up to the owning client so that the selected node's user
		// object is the client name for the new task.
		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("root") || iconName.equals("location")  || iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TaskByClient.Dialog_Please_select_a_client_for_the_new_task"), //$NON-NLS-1$
					LocalStrings.getString("TaskByClient.Dialog_Sesam"), 0); //$NON-NLS-1$
		} else {
			if (iconName.startsWith("task") || iconName.endsWith("restoretask")) {
				treePanel.setSelectionRowForNode(((IconNode) ((IconNode) treePanel.getSelectionPathNode().getParent())));
			}

			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				IconNode node = treePanel.getSelectedNode();
				String currentClientName = (String) node.getUserObject();

				TaskDialog dlg = new TaskDialog(parent, "", treePanel, dbConnection, "", currentClientName);
				dlg.setVisible(true);
			}
		}

		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Event auditor for the items in the contextual menu.
	 * 
	 * @param event
	 */
	void newRestoreTask_actionPerformed(ActionEvent event) {
		// Rejects the same node types as newTask_actionPerformed; for other nodes it constructs a
		// RestoreWizard with false, without passing the selected client.
		getToolBar().getNewRestoreTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("root") || iconName.equals("location") || iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TaskByClient.Dialog_Please_select_a_client_for_the_new_restore_task"), //$NON-NLS-1$
					LocalStrings.getString("TaskByClient.Dialog_Sesam"), 0); //$NON-NLS-1$
		} else {
			setButtons(false);
			new RestoreWizard(parent, false);
			getToolBar().getNewRestoreTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}

	/**
	 * Event auditor for the items in the contextual menu.
	 * 
	 * @param event
	 */
	void Delete_actionPerformed(ActionEvent event) {
		// Order matters: backup tasks by "task" prefix, restore tasks by suffix, clients by
		// prefix, and only an exact "location"; server and root nodes are ignored.
		String iconName = treePanel.getSelectionPathNode().getIconName();

		if (iconName.startsWith("task")) {
			deleteTask();
		} else if (iconName.endsWith("restoretask")) {
			deleteRestoreTask();
		} else if (iconName.startsWith("client")) {
			deleteClient();
		} else if (iconName.equals("location")) {
			deleteLocation();
		}
	}

	/**
	 * Event auditor for the items in the contextual menu.
	 * 
	 * @param event
	 */
	void Copy_actionPerformed(ActionEvent event) {
		// Dispatches copying by node type with the same prefix and suffix checks as
		// Delete_actionPerformed.
		String iconName = treePanel.getSelectionPathNode().getIconName();

		if (iconName.startsWith("task")) {
			copyTask();
		} else if (iconName.endsWith("restoretask")) {
			copyRestoreTask();
		} else if (iconName.startsWith("client")) {
			copyClient();
		}
	}

	private void copyClient() {
	}

	private void copyRestoreTask() {
	}

	/**
	 * Opens the modal clone dialog for the selected backup task, whose node value is the task
	 * name; any exception is logged as a warning and not shown.
	 */
	private void copyTask() {
		String method = "copyTask";
		sesamLogger.start(method);
		String iconName = treePanel.getSelectionPathNode().getIconName();

		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		if (iconName.startsWith("task")) {
			try {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					CloneTaskDialog dlg = new CloneTaskDialog(parent, iconValue, treePanel, dbConnection);
					dlg.setModal(true);
					dlg.setVisible(true);
				}
			} catch (Exception ex) {
				sesamLogger.warn(method, ex);
			}
		}
	}

	/**
	 * Event auditor for the items in the contextual menu.
	 * 
	 * @param event
	 */
	void Results_actionPerformed(ActionEvent event) {
		// Loads every result of the selected task, since maxResults -1 removes the limit, filtered
		// by the node text; backup task nodes use the plain task name as text. If results exist,
		// the node's server is set as the selected server before the status view opens; otherwise
		// a timed notice is shown.
		String iconName = treePanel.getSelectionPathNode().getIconName();

		String itemName = treePanel.getSelectedNodeString();

		if (iconName == null) {
			return;
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		setServerConnection(dbConnection);

		ResultsFilter filter = new ResultsFilter();
		filter.setTaskName(itemName);
		filter.maxResults = -1; // get all results
		List<Results> results = getDataAccess().getResultsFiltered(filter);

		if (!results.isEmpty()) {
			ServerConnectionManager.getServerCBModel().setSelectedItem(dbConnection.getServerName());
			DockablePanelFactory.createComponentTaskByStatusAsPropertyView(parent, itemName, results);

		} else {
			informNotAvailable(itemName);
		}

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * @param name
	 */
	private void informNotAvailable(String name) {
		// The message is the first localized part, the name, then the second part; option type -1
		// and message type 0 are JOptionPane's DEFAULT_OPTION and ERROR_MESSAGE, and 3 is passed
		// as the timeout.
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_1"));
		sb.append(name);
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_2"));
		String message = sb.toString();
		Component parentComponent = this;
		String title = getName();
		int optionType = -1;
		int messageType = 0;
		Object[] options = null;
		Object initialValue = null;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options,
				initialValue, 3);
	}

	/**
	 * Event auditor for the items in the contextual menu.
	 * 
	 * @param event
	 */
	void Immediate_actionPerformed(ActionEvent event) {
		// A backup task opens the modal run dialog with its name; a restore task first sets the
		// server's BTask setting to "*" and then opens a restore wizard pre-filled from the task
		// name kept as node value.
		final String method = "Immediate_actionPerformed";
		sesamLogger.start(method, event);
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String userObject = (String) treePanel.getSelectionPathNode().getUserObject();

		if (iconName.startsWith("task")) {
			try {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					RunBackupDialog dlg = new RunBackupDialog(parent, userObject, dbConnection);
					dlg.setModal(true);
					dlg.setVisible(true);
				}
			} catch (Exception ex) {
			}
		} else if (iconName.endsWith("restoretask")) {

			try {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					LocalGuiSettings.get().setBTask(dbConnection.serverName, "*");

					RestoreWizard dlg = new RestoreWizard(parent, true);
					dlg.initializeWithGivenTask(iconValue, dbConnection);
				}
			} catch (Exception ex) {
				sesamLogger.warn(method, ex);
			}

		}
	}

	/**
	 * Event auditor for the items in the contextual menu.
	 * 
	 * @param event
	 */
	void Print_actionPerformed(ActionEvent event) {
		// The panel itself is the Printable, so print() below renders the tree; the wait cursor is
		// reset whether or not the dialog was confirmed.
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
				/* The job did not successfully complete */
			}
		}

		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Event auditor for the items in the contextual menu.
	 * 
	 * @param event
	 */
	void Help_actionPerformed(ActionEvent event) {
		// Opens the help for this panel's class in a browser.
		ProgramExecuter.startBrowser(getClass());
	}

	/**
	 * Only events whose source is treePanel are handled.
	 */
	class SymPropertyChange implements java.beans.PropertyChangeListener {
		@Override
		public void propertyChange(java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	/**
	 * Handles mouse and popup events of the tree panel.
	 * 
	 * @param event
	 *            java.beans.PropertyChangeEvent
	 */
	void treePanel_propertyChange(PropertyChangeEvent event) {
		// A "mouse" event refreshes the property panel, and an old value of "Double" clicks the
		// properties button, which runs Properties_actionPerformed through SymAction. A "popup"
		// event carries the node as new value and the MouseEvent as old value and rebuilds the
		// popup for that node.
		if (event.getPropertyName() == "mouse") {
			fillPropertyPanel_actionPerformed();
			if (event.getOldValue() == "Double") {
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {

			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();

			// Root nodes get only expand and collapse; Results only for backup tasks with a status
			// icon ("task_"), Copy only for backup tasks, Delete for tasks, clients and locations.
			if (node.getIconName().startsWith("root")) {
				treePanel.addPopupItem(miExpandAll);
				treePanel.addPopupItem(miCollapseAll);
			} else if (node.getIconName().startsWith("task") || node.getIconName().endsWith("restoretask")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(node, miImmediateStart);
				treePanel.addPopupItem(miNewBackupTask);
				treePanel.addPopupItem(miNewRestoreTask);
				treePanel.addPopupItem(new JSeparatorEx());
				if (node.getIconName().startsWith("task_")) {
					treePanel.addPopupItem(miResults);
				}
				if (node.getIconName().startsWith("task")) {
					treePanel.addPopupItem(miCopy);
				}
				treePanel.addPopupItem(miDelete);
			} else if (node.getIconName().startsWith("client")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miNewBackupTask);
				treePanel.addPopupItem(miNewRestoreTask);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miDelete);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miNewClient);
			} else if (node.getIconName().startsWith("location")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miDelete);
				treePanel.addPopupItem(miNewClient);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miNewLocation);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miNewLocation);
			}

			// A non-root node with children also gets expand and collapse, labelled for the
			// selection; otherwise the labels return to the whole-tree text. Example: a location
			// at level 1 with three clients gets "Expand selected" and "Collapse selected"; the
			// root has level 0 and keeps the whole-tree labels.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected"));
				miCollapseAll.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected"));
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miExpandAll);
				treePanel.addPopupItem(miCollapseAll);
			} else {
				miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
				miCollapseAll.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
			}

			treePanel.popupShow((MouseEvent) event.getOldValue());

		}
	}

	/**
	 * Deletion of the selected client is handled entirely by DeleteClient using the tree panel.
	 */
	public void deleteClient() {
		DeleteClient deleteClient = new DeleteClient();
		deleteClient.deleteClient(parent, treePanel);
	}

	/**
	 * Uses the shared connection, which fillPropertyPanel_actionPerformed points at the selected
	 * node's server.
	 */
	void deleteLocation() {
		DeleteLocation deleter = new DeleteLocation(getServerConnection());
		deleter.deleteLocation(parent, treePanel);
	}

	/**
	 * The task is looked up by its node text, the plain task name, on the connection of the
	 * selected node; nothing happens without a connection.
	 */
	public void deleteTask() {
		String taskName = treePanel.getSelectedNodeString();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

		if (dbConnection == null) {
			return;
		}

		setServerConnection(dbConnection);

		TaskDelDialog.doDeleteAction(this, parent, treePanel, dbConnection, dbConnection.getAccess().getTask(taskName));
	}

	/**
	 * The restore task is fetched by its node value, the name without the restore prefix, through
	 * getDataAccess, which after setServerConnection is rebuilt for this node's server.
	 */
	private void deleteRestoreTask() {
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

		if (dbConnection == null) {
			return;
		}

		setServerConnection(dbConnection);

		if (TaskDelDialog.doDeleteAction(this, parent, treePanel, dbConnection, getDataAccess().getRestoreTask(iconValue))) {
		}
	}

	/**
	 * Prints the tree of this panel.
	 * 
	 * @param g
	 *            Graphics
	 * @param pageFormat
	 *            PageFormat
	 * @param pageIndex
	 *            index of the page to print
	 * @return the result of the tree printer
	 * @exception PrinterException
	 *                if printing fails
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new TreePrinter is built per call; it decides from pageIndex whether the page exists.
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Built on first use for the current connection and reused until setServerConnection clears
	 * it.
	 */
	private RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the data access keeps RMI calls from going to the previous server after a switch.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * Created on first call, which happens in the constructor, so all later callers share one
	 * toolbar.
	 */
	public TaskByClientToolBar getToolBar() {
		if (toolBar == null) {
			toolBar = new TaskByClientToolBar();
		}
		return toolBar;
	}

	private void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Clears and rebuilds the tree for all servers, reapplies the saved expansion state, then puts
	 * back the filter text that saveTreeContent stored under the panel name.
	 */
	@Override
	public void updateTreeContent() {
		// Tree updaten
		treePanel.clear();
		populateTree();

		// Expansionszustand des Baumes reproduzieren
		expandSavedTreePaths(treePanel.getTree());

		// Filtertext wieder anzeigen
		String quickFilterText = getQuickFilterItem(getName());
		getQuickFilterField().getTextField().setText(quickFilterText);
	}

	@Override
	public void saveTreeContent() {
		// The filter text is saved and the field cleared before the expansion state and selected
		// rows are saved under the panel name; updateTreeContent reads them back.
		String quickFilterText = getQuickFilterField().getTextField().getText();
		saveQuickFilterItem(getName(), quickFilterText);
		getQuickFilterField().getTextField().setText(null);
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	/**
	 * The filter field belongs to the tree panel, so treePanel must be set before this is called.
	 */
	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}
}
