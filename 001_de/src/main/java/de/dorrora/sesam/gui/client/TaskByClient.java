/*
 * Builds and drives a dockable tree view of backup servers, their nested locations, the clients in
 * each location and each client's backup and restore tasks. updateTreeContent clears the tree and
 * rebuilds it one server at a time: setServerConnection swaps the connection and drops the cached
 * TreeDataAccess, and populateTree then walks the locations and calls fillClients, which attaches
 * task nodes under the client node held in currentParentNode. Each node's icon name serves as its
 * type. Toolbar buttons and popup items all feed one SymAction, which picks a dialog or wizard for
 * the selected node's icon name and then refreshes the property panel. Tree selection and
 * treePanel property events update the property panel, the toolbar buttons, the popup menu and the
 * per-server task clipboard.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements Printable so that Print_actionPerformed can pass the panel to a PrinterJob; each page
 * is drawn by a TreePrinter over the current tree.
 */
public class TaskByClient extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = 9132485657254399278L;
	boolean				frameSizeAdjusted = true;
	/**
	 * Popup menu items are created once and reused; treePanel_propertyChange clears the popup and
	 * re-adds a subset of them for each right-clicked node type.
	 */
	private JMenuItem	miProperties		= new JMenuItem();
	private JMenuItem	miNewClient			= new JMenuItem();
	private JMenuItem	miHelp				= new JMenuItem();
	private JMenuItem	miDelete			= new JMenuItem();
	private JMenuItem	miResults			= new JMenuItem();
	private JMenuItem	miCopy				= new JMenuItem();
	private JMenuItem	miImmediateStart	= new JMenuItem();
	private JMenuItem	miNewBackupTask		= new JMenuItem();
	private JMenuItem	miNewRestoreTask	= new JMenuItem();
	private JMenuItem	miExpandAll			= new JMenuItem();
	private JMenuItem	miCollapseAll		= new JMenuItem();
	private JMenuItem	miNewLocation		= new JMenuItem();

	private ImageIcon	taskIcon			= SesamIconsFactory.getImageIcon("/images/task.gif");

	private ImageIcon	detailIcon			= SesamIconsFactory.getImageIcon("/images/detail.gif");

	private ImageIcon	clientIcon			= SesamIconsFactory.getImageIcon("/images/client.gif");

	private ImageIcon	helpIcon			= SesamIconsFactory.getImageIcon("/images/help.gif");

	private ImageIcon	cancelIcon			= SesamIconsFactory.getImageIcon("/images/cancel.gif");

	private ImageIcon	resultsIcon			= SesamIconsFactory.getImageIcon("/images/list.gif");

	private ImageIcon	copyIcon			= SesamIconsFactory.getImageIcon("/images/copy.gif");

	private ImageIcon	immediateIcon		= SesamIconsFactory.getImageIcon("/images/start.gif");

	private ImageIcon	newBackupIcon		= SesamIconsFactory.getImageIcon("/images/task.gif");

	private ImageIcon	newRestoreIcon		= SesamIconsFactory.getImageIcon("/images/restoretask.gif");

	private ImageIcon	expandAllIcon		= SesamIconsFactory.getImageIcon("/images/expand_all.gif");

	private ImageIcon	collapseAllIcon		= SesamIconsFactory.getImageIcon("/images/collapse_all.gif");

	private ImageIcon	locationIcon		= SesamIconsFactory.getImageIcon("/images/location.gif");

	/**
	 * Node that new child nodes hang under while the tree is built; fillClients sets it to each
	 * client node so that addTaskObjects and addRestoreTaskObjects put that client's tasks beneath
	 * it.
	 */
	IconNode			currentParentNode;

	IconNode			spareNode;

	Frame				parent;

	Thread				runner;

	WaitWatcher			waitTime			= new WaitWatcher();

	/**
	 * Cached data access for dbConnection; it is built lazily in getDataAccess and reset to null
	 * whenever setServerConnection changes the connection.
	 */
	private TreeDataAccess 	dataAccess 	= null;
	/**
	 * Connection of the server that the next getDataAccess queries go to; handlers set it from the
	 * selected node's connection before reading or deleting data.
	 */
	private LocalDBConns 	dbConnection = null;
	TaskByClientToolBar		toolBar;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * All locations of the server currently being added, replaced on each populateTree call;
	 * fillLocationsWithParent scans it to find child locations.
	 */
	private Location[] _locations = null;

	/**
	 * Kept as fields so that expandAllTreeNodes can remove and re-add these same listener
	 * instances around a bulk expand or collapse.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 * Sets up the toolbar, creates the tree panel and the popup items, and routes every button and
	 * item to a single SymAction. The tree is not added to the panel and gets no listeners here;
	 * doOpenActions does that later.
	 */
	public TaskByClient() {
		super();
		setName(LocalStrings.getString("TaskByClient.Title_Tasks_by_clients"));
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		getToolBar().setFloatable(false);
		getToolBar().showRootButtons();
		// The tree panel exists from this point, before the search field listeners below are added
		// to it.
		treePanel = new TabTree(LocalStrings.getString("TaskByClient.Panel_Clients"));
		miProperties.setIcon(detailIcon);
		miProperties.setText(LocalStrings.getString("TaskByClient.Item_Properties"));
		miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewClient.setIcon(clientIcon);
		miNewClient.setText(LocalStrings.getString("TaskByClient.Item_Create_client"));
		miNewClient.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miHelp.setIcon(helpIcon);
		miHelp.setText(LocalStrings.getString("TaskByClient.Item_Help"));
		miHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miDelete.setIcon(cancelIcon);
		miDelete.setText(LocalStrings.getString("TaskByClient.Item_Delete"));
		miDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miResults.setIcon(resultsIcon);
		miResults.setText(LocalStrings.getString("TaskGroups.Item_Results"));
		miResults.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miCopy.setIcon(copyIcon);
		miCopy.setText(LocalStrings.getString("TaskByClient.Item_Copy"));
		miCopy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miImmediateStart.setIcon(immediateIcon);
		miImmediateStart.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start"));
		miImmediateStart.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewBackupTask.setIcon(newBackupIcon);
		miNewBackupTask.setText(LocalStrings.getString("TaskByClient.Item_New_backup_task"));
		miNewBackupTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewRestoreTask.setIcon(newRestoreIcon);
		miNewRestoreTask.setText(LocalStrings.getString("TaskByClient.Item_New_restore_task"));
		miNewRestoreTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miExpandAll.setIcon(expandAllIcon);
		miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		// The action command is set to the localized label, but SymAction dispatches on the event
		// source object, so the command text does not affect routing.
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
		// One shared listener instance; it tells the sources apart by object identity.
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

		// After each key release the tree background shows whether filter text is present: empty
		// text restores treeColor, any other length switches to treeColorDarker.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
	    		OverlayTextField otf = (OverlayTextField)e.getSource();
	            int len = otf.getText().length();

	    		if (len == 0) {
	             	treePanel.getTree().setBackground(treeColor);
	    		} else {
	             	treePanel.getTree().setBackground(treeColorDarker);
	    		}
	    	}});
		// The filter field's clear button resets the background and collapses the tree below the
		// selected node, or below the current node when nothing is selected.
		AbstractAction abstractAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
            	treePanel.getTree().setBackground(treeColor);
            	expandAllTreeNodes(false);
            }
        };
		getQuickFilterField().getButton().addActionListener(abstractAction);
		getToolBar().showRootButtons();
	}

	/**
	 * The frame is kept in parent and used as the owner of every dialog and wizard opened from
	 * this panel.
	 */
	public TaskByClient(Frame frame) {
		this();
		parent = frame;
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public static void main(String[] args) {
		new TaskByClient().setVisible(true);
	}

	/**
	 * Delegates to TabTree so that the search bar goes into the host's command bar.
	 */
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
    	return treePanel.addSearchbarToToolbar(toolBar);
    }

	/**
	 * Buttons are disabled while listeners are attached and the tree is placed in the center, then
	 * enabled again. Button text is shown unless the global icon-only flag is set.
	 */
	public void doOpenActions() {
		setButtons(false);
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		add("Center", treePanel);
		initShowToolbarButtonText(getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		setButtons(true);
	}

	/**
	 * Adds one subtree per server name in the shared combo model. Before each call,
	 * setServerConnection switches the connection and drops the cached data access, so the inner
	 * populateTree and its getDataAccess calls read from that server. With no server names nothing
	 * is added.
	 */
	private void populateTree() {
		final StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		final int anz = serverNameCBModel.size();
		if (anz == 1) {
			String serverName = (String) serverNameCBModel.elementAt(0);
			final LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
		} else {
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				final LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel);
			}
		}
	}

	/**
	 * Refreshes the property panel and toolbar first, then records the selected task in the
	 * clipboard.
	 */
	class SymTreeSelectionListener implements javax.swing.event.TreeSelectionListener {
		public void valueChanged(javax.swing.event.TreeSelectionEvent event) {
			fillPropertyPanel_actionPerformed();
			clip_valueChanged(event);
		}
	}

	/**
	 * For task-like nodes, climbs the ancestors to the server node to get the server name, then
	 * stores the task name under a key built from task kind and server. The display prefix is cut
	 * off first. Example: "(3) nightly" on a task icon gives lastIndexOf(")") = 2 and patternIndex
	 * = 4, so "nightly" is clipped under "clippedBTask_" plus the server name.
	 */
	private void clip_valueChanged(javax.swing.event.TreeSelectionEvent event) {
		// Only reacts when the event's path was added to the selection, not when it was removed.
		if (!event.isAddedPath()) return;

		int patternIndex = 0;

		IconNode currentNode = (IconNode) event.getPath().getLastPathComponent();
		String sSelectedNode = (String) currentNode.getUserObject();
		String iconName = currentNode.getIconName();

		// Accepts icon names starting with task or tsk, or ending with restoretask or
		// migrationtask; any other node leaves the clipboard unchanged.
		if (iconName != null && (iconName.startsWith("task") || iconName.startsWith("tsk") || iconName.endsWith("restoretask") || iconName.endsWith("migrationtask"))) {
			String currentServer = null;
			String s;
			IconNode serverParent = (IconNode) currentNode.getParent();

			if (serverParent != null) {
				// Loops one level up per pass until a server node is found. When the climb reaches
				// a node whose icon is null or root, that node is treated as the server and given
				// the first server name from the combo model as its user object. This matches
				// populateTree, which hangs locations directly under the root in single-server
				// no-master mode.
				while (currentServer == null) {
					s = (String) serverParent.getIconName();
						if (s == null || s.equals("root")) {
						s = "server";
						serverParent.setUserObject(ServerConnectionManager.getServerCBModel().elementAt(0));
						}

					if (s.equals("server")) {
						currentServer = (String) serverParent.getUserObject();
						String key = "", removeKey = null;
						// Task group icons also start with "task", so this branch must come before
						// the plain task branch; it leaves key empty, and nothing is clipped.
						if (iconName.startsWith("taskgroup")) {
						} else if (iconName.startsWith("task")) {
						// Clipping a backup task removes the same server's clipped group task, and
						// the tsk branch does the reverse, so at most one of the two kinds stays
						// clipped per server.
						key = "clippedBTask_" + currentServer;
						removeKey = "clippedGTask_" + currentServer;
							if (sSelectedNode.startsWith("(")) {
								patternIndex = sSelectedNode.lastIndexOf(")") + 2;
							}
						} else if (iconName.startsWith("tsk")) {
						key = "clippedGTask_" + currentServer;
						removeKey = "clippedBTask_" + currentServer;
						} else if (iconName.startsWith("restoretask")) {
						key = "clippedRTask_" + currentServer;
							// Cuts off the localized restore prefix that addRestoreTaskObjects
							// puts in front of each restore task's display text, so only the bare
							// task name is clipped.
							if (sSelectedNode.startsWith(LocalStrings.getString("TabTree._Restore_"))) {
								patternIndex = LocalStrings.getString("TabTree._Restore_").length();
							}
						} else if (iconName.startsWith("migrationtask")) {
							key = "clippedMigrationTask_" + currentServer;
							if (sSelectedNode.startsWith(LocalStrings.getString("TabTree._Migration_task_"))) {
								patternIndex = LocalStrings.getString("TabTree._Migration_task_").length();
							}
						}
						// Only a branch that set a non-empty key leads to a clip; key starts as
						// the empty string.
						if (key != null && key.length() > 0) {
							String value = sSelectedNode.substring(patternIndex);
							ClipHandler.clip(key, value);
							sesamLogger.debug("TabTree clip(" + key + " , " +
							ClipHandler.getClipped(key) + ")");
							if (removeKey != null) {
								ClipHandler.removeClipped(removeKey);
								sesamLogger.debug("TabTree removeClipped(" + removeKey + ")");
							}
						}
					}
					sesamLogger.debug("treeSelection_valueChanged() serverParent=" + serverParent);
					// Runs after the server level as well; currentServer is now set, so the loop
					// ends after this step.
					serverParent = (IconNode) serverParent.getParent();
					sesamLogger.debug("treeSelection_valueChanged() new serverParent=" + serverParent);
				}
			}
		}
	}

	/**
	 * Node whose properties were shown last; both the selection listener and the mouse property
	 * event call fillPropertyPanel_actionPerformed, and this check stops the second call from
	 * reloading the same node.
	 */
	private IconNode lastNode = null;

	/**
	 * The connection is taken from the tree's current node before fillPropertyPanelByIconName, so
	 * the data access it gets queries that node's server. The toolbar buttons are then matched to
	 * the node's icon name.
	 */
	private void fillPropertyPanel_actionPerformed() {
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		if (node == null)
			return;
		if (node == lastNode)
			return;
		lastNode = node;
		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getDataAccess());
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	/**
	 * Checks icon-name prefixes in this order. Names such as genrestoretask or tsk… match no
	 * branch and keep the buttons already shown. Client variants like client_off match "client".
	 */
	private void setToolbarButtons(String typ) {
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
	 * In single-server no-master mode the root itself acts as the server node; otherwise a server
	 * node is added under the root. Only locations with a null or empty parent are added here, and
	 * each one's sublocations are added by recursion. The caller must have set the matching
	 * connection first, because getDataAccess uses it.
	 */
	private void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
		sesamLogger.debug("  Timestamp in TaskByClient.populateTree - entered. ");
		IconNode serverNode;
		final StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		final int iServerCount = serverNameCBModel.size();
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			// Display text and icon value of a server node are both the server name.
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server", dbConnection.getServerName());
		}
		_locations = getDataAccess().getAllLocations();
		sesamLogger.debug("  Timestamp in TaskByClient.populateTree - gotAllLocations. ");
		final DBBuffer dbBuffer = DBBuffer.getInstance();
		// The shared DBBuffer must be initialized with this server's connection before fillClients
		// reads clients and tasks from it.
		dbBuffer.init(dbConnection);
		if (_locations != null) {
			for (Location location : _locations) {
				if (location.getParent() == null || location.getParent().length() == 0) {
					String actIconName = location.getName();
					String actIconValue = location.getId();
					currentParentNode = treePanel.addObject(serverNode, actIconName, "location", actIconValue);
					// fillClients adds clients under treePanel.getCurrentNode(), so the new
					// location has to become the current node before clients are filled.
					treePanel.p1 = currentParentNode;
					treePanel.setCurrentNode(treePanel.p1);
					fillClients(dbBuffer, location.getId());
					sesamLogger.debug("  Timestamp in TaskByClient.populateTree - filledClients for location.id " + location.getId());
					fillLocationsWithParent(dbBuffer, treePanel.getCurrentNode(), location.getId());
					sesamLogger.debug("  Timestamp in TaskByClient.populateTree - filledLocationsWithParent for location.id " + location.getId());
				}
			}
		}
		// After all locations are added, the root is expanded and made the current node again.
		treePanel.expandPath(treePanel.rootNode);
		sesamLogger.debug("  Timestamp in TaskByClient.populateTree - expandedPath.");
		treePanel.setCurrentNode(treePanel.rootNode);
		sesamLogger.debug("  Timestamp in TaskByClient.populateTree - exited.");
	}

	/**
	 * Reads the location's clients once and its backup and restore tasks once, then matches the
	 * tasks to clients in the helpers; no clients means no nodes. The icon is client when permit
	 * equals "y" in any case, otherwise client_off. Client id "0" overrides both with
	 * client_sesam_srv, and an RDS client gets client_sesam_rds. Example: permit "Y" and id "0"
	 * give client_sesam_srv.
	 */
	private void fillClients(DBBuffer dbBuffer, String location) {
		Client[] clients = dbBuffer.getClientsByLocation(location);
		if (clients == null) return;
		ClientTask[] clientTasks = dbBuffer.getValuesFromClientsAndTasks(location);
		ClientRestoreTask[] clientRestoreTasks = dbBuffer.getValuesFromClientsAndRestoreTasks(location);

		for (Client client : clients) {
			String clientId = client.getClientId();
			String name = client.getName();
			String permit = client.getPermit();
			String icon = null;
			if (permit != null && permit.equalsIgnoreCase("y")) {
				icon = "client";
			} else {
				icon = "client_off";
			}
			if (client.getClientId().equals("0")) {
				icon = "client_sesam_srv";
			} else if (dbBuffer.clientIsRDS(clientId)) {
				icon = "client_sesam_rds";
			}
			// The client node becomes currentParentNode, and the two calls below add its tasks
			// under it.
			currentParentNode = treePanel.addObject(treePanel.getCurrentNode(), name, icon, clientId);
			addTaskObjects(clientTasks, client);
			addRestoreTaskObjects(clientRestoreTasks, client);
		}
	}

	@SuppressWarnings("unused")
	private Client addClientObject(Client[] clients, int index) {
		Client client = clients[index];
		String clientId = client.getClientId();
		String name = client.getName();
		String permit = client.getPermit();
		String icon = "client_off";

		if (permit != null && permit.equalsIgnoreCase("y")) {
			icon = "client";
		}
		if (client.getClientId().equals("0")) {
			icon = "client_sesam_srv";
		} else {
			final HwDrive[] hwDrives = getDataAccess().getHwDrivesByClientId(clientId);
			if (hwDrives != null && hwDrives.length > 0) {
				icon = "client_sesam_rds";
			}
		}
		currentParentNode = treePanel.addObject(treePanel.getCurrentNode(), name, icon, clientId);

		return client;
	}

	/**
	 * Scans all of the location's backup tasks for each client and keeps those with the same
	 * client id. Display text and value are both the task name, and the icon comes from
	 * TabTree.getStatusIcon using the last result status.
	 */
	private void addTaskObjects(ClientTask[] clientTasks, Client client) {
		if (clientTasks == null) return;
		for (ClientTask task : clientTasks) {
			if (client.getClientId().equals(task.getClientId())) {
				String taskStr = task.getTask();
				String taskResultSts = task.getResultsSts();
				String icon = TabTree.getStatusIcon("task", taskResultSts);
				treePanel.addObject(currentParentNode, taskStr, icon, taskStr);
			}
		}
	}

	/**
	 * The display text gets the localized restore prefix, but the node value is the bare task
	 * name; deleteRestoreTask and the restore wizard rely on that value. A mode ending in "g"
	 * gives the genrestoretask icon, and any other mode gives restoretask.
	 */
	private void addRestoreTaskObjects(ClientRestoreTask[] clientRestoreTasks, Client client) {
		if (clientRestoreTasks == null) return;
		for (ClientRestoreTask task : clientRestoreTasks) {
			if (client.getClientId().equals(task.getClientId())) {
				String taskStr = task.getRTask();
				String modeStr = task.getMode();
				if (modeStr.endsWith("g")) {
					String taskStrFull = LocalStrings.getString("TabTree._Restore_") + taskStr;
					treePanel.addObject(currentParentNode, taskStrFull, "genrestoretask", taskStr);
				} else {
					String taskStrFull = LocalStrings.getString("TabTree._Restore_") + taskStr;
					treePanel.addObject(currentParentNode, taskStrFull, "restoretask", taskStr);
				}
			}
		}
	}

	/**
	 * Adds every location whose parent id equals the given id under currentNode, fills its clients
	 * and then recurses into its own children, building the tree depth first. Each call scans all
	 * of _locations, so it depends on populateTree having loaded that array.
	 */
	private void fillLocationsWithParent(DBBuffer dbBuffer, IconNode currentNode, String parent) {
		String locationId = null;
		String name = null;
		String parentId = null;

		for (Location location : _locations) {
			locationId = location.getId();
			name = location.getName();
			parentId = location.getParent();
			if (parentId != null && parentId.equals(parent)) {
				IconNode locationNode = treePanel.addObject(currentNode, name, "location", locationId);
				treePanel.p1 = locationNode;
				// The child location must be the current node before fillClients, which attaches
				// clients to the current node.
				treePanel.setCurrentNode(treePanel.p1);
				fillClients(dbBuffer, locationId);
				fillLocationsWithParent(dbBuffer, locationNode, locationId);
			}
		}
	}

	@SuppressWarnings("unused")
	private void fillLocationsWithParent(String parent) {
		String id = null;
		String name = null;

		for (Location location : _locations) {
			id = location.getId();
			name = location.getName();
			if (location.getParent() != null && location.getParent().equals(parent)) {
				id = location.getId();
				name = location.getName();
				treePanel.addObject(treePanel.getCurrentNode(), name, "location", id);
			}
		}
	}

	private void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Dispatches on the identity of the clicked button or item. The toolbar and popup New Client
	 * sources both go to NewClient_actionPerformed.
	 */
	class SymAction implements java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getNewTask()) {
				newTask_actionPerformed(event);
			} else if (object == getToolBar().getNewRestoreTask()) {
				newRestoreTask_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == miProperties) {
				Properties_actionPerformed(event);
			} else if (object == miNewClient
					|| object == getToolBar().getNewClient()) {
				NewClient_actionPerformed(event);
			} else if (object == getToolBar().getNewLocation()) {
				NewLocation_actionPerformed(event);
			} else if (object == miHelp) {
				Help_actionPerformed(event);
			} else if (object == miDelete) {
				Delete_actionPerformed(event);
			} else if (object == miResults) {
				Results_actionPerformed(event);
			} else if (object == miCopy) {
				Copy_actionPerformed(event);
			} else if (object == miImmediateStart) {
				Immediate_actionPerformed(event);
			} else if (object == miNewBackupTask) {
				newTask_actionPerformed(event);
			} else if (object == miNewRestoreTask) {
				newRestoreTask_actionPerformed(event);
			} else if (object == miExpandAll) {
				ExpandAll_actionPerformed(event);
			} else if (object == miCollapseAll) {
				CollapseAll_actionPerformed(event);
			} else if (object == miNewLocation) {
				NewLocation_actionPerformed(event);
			}
			// Runs after every action, matched or not, so the property panel shows the selected
			// node again after a dialog may have changed its data.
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
	 * Expands or collapses the whole subtree under the selected node, or under the current node
	 * when nothing is selected. The panel's own listeners are detached during the operation so the
	 * bulk change does not run the selection and property handlers for each node, and are attached
	 * again afterwards.
	 */
	public void expandAllTreeNodes(boolean expand) {
		boolean removeListenerTemporary = false;
		if (treePanel.getPropertyChangeListeners().length > 0 || treePanel.getTree().getTreeSelectionListeners().length > 0) {
			removeListenerTemporary = true;
		}
		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}
		IconNode node = treePanel.getSelectedNode();
		if (node == null) {
			node = treePanel.getCurrentNode();
		}
		if (node != null) {
			TreeNode[] treeNode = node.getPath();
			if (treeNode != null) {
				TreePath path = new TreePath(treeNode);
				TreeUtils.expandAll(treePanel.tree, path, expand);
			}
		}
		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}

	/**
	 * Opens the properties dialog that fits the selected node type. The toolbar button shows a
	 * wait cursor and all buttons are disabled until the modal dialog or wizard returns. For a
	 * task, the parent node's user object is passed as the client name.
	 */
	void Properties_actionPerformed(java.awt.event.ActionEvent event) {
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
					LocationDialog locationDlg = new LocationDialog(parent, itemName, iconValue, "properties", treePanel, dbConnection);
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
					IconNode node = (IconNode) (IconNode) treePanel.getSelectionPathNode().getParent();
					String currentClientName = (String) node.getUserObject();
					TaskDialog dialog = new TaskDialog(parent, this, itemName, treePanel, dbConnection, "", currentClientName);
					dialog.setModal(true);
					dialog.setVisible(true);
				}
			} else if (iconName.endsWith("restoretask")) {
				try {
					// The stored server name is read and then removed, so it applies to this one
					// wizard only; without it the wizard is opened without a server name.
					String server = SmIniHandler.get("ComponentClient_Tree_Current_Server");
					SmIniHandler.remove("ComponentClient_Tree_Current_Server");

					RestoreWizard restoreWizard = null;
					if (server != null) {
						restoreWizard = new RestoreWizard(parent, server, true);
					} else {
						restoreWizard = new RestoreWizard(parent, true);
					}
					restoreWizard.initializeWithGivenTask(iconValue, dbConnection);
				} catch (Exception ex) {
					ExceptionHandler.handleException(ex);
				}
			}
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Creates the new client under the selected location. When a client is selected, selection
	 * first moves up to its parent so that the location's name and value are passed on. The dialog
	 * opens only if a connection exists and the license check allows another client.
	 */
	public void NewClient_actionPerformed(java.awt.event.ActionEvent event) {
		//Auswahl nochmal um eine Stufe nach oben setzen, falls ein Client ausgewählt wurde
		if (treePanel.getSelectionPathNode().getIconName().startsWith("client")) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
		}
		String itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			ComponentLicCheck clc = new ComponentLicCheck();
			if (clc.licenseAllowsNewClient(parent, dbConnection)) {
				ClientNew clientNewDlg = new ClientNew(parent, itemName, iconValue, treePanel, dbConnection);
				clientNewDlg.show();
			}
		}
	}

	/**
	 * Picks the parent for a new location. With nothing selected, the current node is selected
	 * first. With a single server, a root or null icon counts as a location. For a client, the
	 * client's parent location is used. For a server, the dialog gets an empty name and the value
	 * "0". Task nodes get the sublocation error message.
	 */
	void NewLocation_actionPerformed(java.awt.event.ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = treePanel.getSelectedNodeString();
		if (itemName == null) {
			IconNode node = treePanel.getCurrentNode();
			treePanel.setSelectionRowForNode(node);
			itemName = treePanel.getSelectedNodeString();
		}
		if ((iconName == null || iconName.equals("root")) && ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "location";
		}
		if (iconName == null) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ComponentLocation.Dialog_New_server_location"),
					LocalStrings.getString("ComponentLocation.Dialog_Sesam"),
					JXOptionPane.ERROR_MESSAGE);
			return;
		}

		getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.startsWith("client")) {
			IconNode parentNode = (IconNode) treePanel.getSelectionPathNode().getParent();
			treePanel.setSelectionRowForNode(parentNode);
			iconName = "location";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}
		if (iconName.equals("server") || iconName.equals("location")) {
			String iconValue = treePanel.getSelectionPathNode().getIconValue();

			if (iconName == "server") {
				itemName = "";
				iconValue = "0";
			}
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				LocationDialog locationDlg = new LocationDialog(parent, itemName, iconValue, "new location", treePanel, dbConnection);
				locationDlg.show();
			}
		} else {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("ComponentLocation.Dialog_New_sublocation"),
					LocalStrings.getString("ComponentLocation.Dialog_Sesam"),
					JXOptionPane.ERROR_MESSAGE);
		}

		getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * New backup tasks need a client. Root, location, server and null icons are rejected. For a
	 * task or restore task, selection moves up to the parent client so that its name is passed to
	 * TaskDialog.
	 */
	void newTask_actionPerformed(java.awt.event.ActionEvent event) {
		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null
				|| iconName.equals("root") || iconName.equals("location")	|| iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TaskByClient.Dialog_Please_select_a_client_for_the_new_task"),
					LocalStrings.getString("TaskByClient.Dialog_Sesam"),
					JXOptionPane.ERROR_MESSAGE);
		} else {
			if (iconName.startsWith("task") || iconName.endsWith("restoretask")) {
				IconNode parentNode = (IconNode) treePanel.getSelectionPathNode().getParent();
				treePanel.setSelectionRowForNode(parentNode);
			}
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				IconNode node = (IconNode) treePanel.getSelectedNode();
				String currentClientName = (String) node.getUserObject();
				TaskDialog dlg = new TaskDialog(parent, "", treePanel, dbConnection, "", currentClientName);
				dlg.setVisible(true);
			}
		}
		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Rejects the same node types as newTask_actionPerformed. Otherwise it opens a restore wizard
	 * with no task preselected, disabling the buttons while the wizard is built.
	 */
	void newRestoreTask_actionPerformed(java.awt.event.ActionEvent event) {
		getToolBar().getNewRestoreTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null
				|| iconName.equals("root") || iconName.equals("location")	|| iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TaskByClient.Dialog_Please_select_a_client_for_the_new_restore_task"),
					LocalStrings.getString("TaskByClient.Dialog_Sesam"),
					JXOptionPane.ERROR_MESSAGE);
		} else {
			setButtons(false);
			new RestoreWizard(parent, false);
			getToolBar().getNewRestoreTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}

	/**
	 * The task prefix is tested before the restoretask suffix. Icon names like genrestoretask
	 * therefore go to deleteRestoreTask, and a location must match exactly.
	 */
	void Delete_actionPerformed(java.awt.event.ActionEvent event) {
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

	void Copy_actionPerformed(java.awt.event.ActionEvent event) {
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
	 * Clones the selected backup task, passing its node value as the name to CloneTaskDialog.
	 * Exceptions are only logged as warnings.
	 */
	private void copyTask() {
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
				sesamLogger.warn("Exception:" + ex);
			}
		}
	}

	/**
	 * Looks up start time and count rows in the results for the selected task name. If there are
	 * any, the node's server is selected in the shared combo model and a task-by-status view
	 * filtered on the task name is opened. Otherwise a timed error message is shown.
	 */
	void Results_actionPerformed(java.awt.event.ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = (String) treePanel.getSelectedNodeString();
		if (iconName == null ) {
			return;
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		setServerConnection(dbConnection);
		Vector<?> v = getDataAccess().getStartTimAndCntFromResults(itemName);
		if (!v.isEmpty()) {
			String[] model = (String[]) v.firstElement();
			String startTime = model[0];
			String cnt = model[1];
			// Selecting the server first makes the status view read from the same server as the
			// clicked node.
			ServerConnectionManager.getServerCBModel().setSelectedItem(dbConnection.getServerName());
			DockablePanelFactory.createComponentTaskByStatusAsPropertyView(parent, itemName);
		} else {
			informNotAvailable(itemName);
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Builds the message as the first localized part, then the name, then the second part, and
	 * shows it with the panel's name as title. TimedJOptionPane gets a timeout value of 3.
	 */
	private void informNotAvailable(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_1"));
		sb.append(name);
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_2"));
		String message = sb.toString();
		Component parentComponent = this;
		String title = this.getName();
		int optionType = JXOptionPane.DEFAULT_OPTION;
		int messageType = JXOptionPane.ERROR_MESSAGE;
		Object[] options = null;
		Object initialValue = null;
		int timeout = 3;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options, initialValue, timeout);
	}

	/**
	 * Starts the selected item at once. A backup task opens RunBackupDialog with the node's
	 * display text. A restore task opens a restore wizard preloaded with the task's node value.
	 */
	void Immediate_actionPerformed(java.awt.event.ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String userObject = (String) treePanel.getSelectionPathNode().getUserObject();

		if (iconName.startsWith("task")) {

			try {
				try {
					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null) {
						RunBackupDialog dlg = new RunBackupDialog(parent, userObject, dbConnection);
						dlg.setModal(true);
						dlg.setVisible(true);
					}
				} catch (Exception e) {
				}
			} catch (Throwable e) {
				throw e;
			}
		} else if (iconName.endsWith("restoretask")) {
			try {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					// Puts "*" into this server's backup task clip slot, replacing any task stored
					// there by clip_valueChanged, before the wizard starts.
					ClipHandler.clip("clippedBTask_" + dbConnection.getServerName(), "*");
					RestoreWizard dlg = new RestoreWizard(parent, true);
					dlg.initializeWithGivenTask(iconValue, dbConnection);
				}
			} catch (Exception ex) {
				sesamLogger.warn("Exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Shows the system print dialog; only if it is confirmed does job.print run, calling back into
	 * print for each page.
	 */
	void Print_actionPerformed(java.awt.event.ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
        String jobName = getName();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (java.awt.print.PrinterException ex) {
			}
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Help_actionPerformed(java.awt.event.ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
	}

	/**
	 * Passes on only events whose source is the tree panel.
	 */
	class SymPropertyChange implements java.beans.PropertyChangeListener {

		public void propertyChange(java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel) {
				treePanel_propertyChange(event);
			}
		}
	}

	/**
	 * A "mouse" event refreshes the property panel, and an old value of "Double" clicks the
	 * Properties button, which opens the properties dialog through SymAction. A "popup" event
	 * carries the clicked node as new value and the MouseEvent as old value, and rebuilds the
	 * popup for that node's type before showing it at the mouse position.
	 */
	void treePanel_propertyChange(java.beans.PropertyChangeEvent event) {
		if (event.getPropertyName() == "mouse") {
			fillPropertyPanel_actionPerformed();
			if (event.getOldValue() == "Double") {
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();
			if (node.getIconName().startsWith("root")) {
				treePanel.addPopupItem(miExpandAll);
				treePanel.addPopupItem(miCollapseAll);
			} else if (node.getIconName().startsWith("task") || node.getIconName().endsWith("restoretask")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(node, miImmediateStart);
				treePanel.addPopupItem(miNewBackupTask);
				treePanel.addPopupItem(miNewRestoreTask);
				treePanel.addPopupItem(new JSeparator());
				// Results are offered only for icons starting with "task_", the form getStatusIcon
				// gives backup tasks, and not for restore tasks.
				if (node.getIconName().startsWith("task_")) {
					treePanel.addPopupItem(miResults);
				}
				if (node.getIconName().startsWith("task")) {
					treePanel.addPopupItem(miCopy);
				}
				treePanel.addPopupItem(miDelete);
			} else if (node.getIconName().startsWith("client")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miNewBackupTask);
				treePanel.addPopupItem(miNewRestoreTask);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miDelete);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miNewClient);
			} else if (node.getIconName().startsWith("location")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miDelete);
				treePanel.addPopupItem(miNewClient);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miNewLocation);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miNewLocation);
			}
			// Nodes below the root that have children get "selected" labels for expand and
			// collapse at the end of the menu. Otherwise the labels go back to the "all" texts, so
			// the root menu, at level 0, always says all.
			if ( node.getChildCount() > 0
					&& node.getLevel()>0) {
				miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected"));
				miCollapseAll.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected"));
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miExpandAll);
				treePanel.addPopupItem(miCollapseAll);
			} else {
				miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
				miCollapseAll.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
			}
			treePanel.popupShow((java.awt.event.MouseEvent) event.getOldValue());
		}
	}

	public void deleteClient() {
		DeleteClient deleteClient = new DeleteClient();
		deleteClient.deleteClient(parent, treePanel);
	}

	void deleteLocation() {
		DeleteLocation deleter = new DeleteLocation();
		deleter.deleteLocation(parent, treePanel);
	}

	/**
	 * Checks in order for task group relations, restore users, task events and task event
	 * relations, and stops at the first hit. A referenced task goes to TaskDelDialog. Otherwise a
	 * Yes/No question with No as default is shown, and only Yes deletes the task in the database
	 * and removes the node.
	 */
	public void deleteTask() {
		String taskName = treePanel.getSelectedNodeString();
		boolean references = false;
		final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) return;

		// The selected node's connection is set first, so every count and the delete below run
		// against that node's server.
		setServerConnection(dbConnection);
		references = referencesTaskGroupRelations(taskName);
		if (!references) {
			references = referencesRestoreUsers(taskName);
		}
		if (!references) {
			references = referencesTaskEvents(taskName);
		}
		if (!references) {
			references = referencesTaskEventRelations(taskName);
		}

		if (references) {
			final TaskDelDialog taskDelDlg = new TaskDelDialog(parent, taskName, dbConnection);
			taskDelDlg.setVisible(true);
		} else {
			String string1 = LocalStrings.getString("TaskByClient._Yes");
			String string2 = LocalStrings.getString("TaskByClient._No");
			Object[] options = {string1, string2};
			// The return value is the index of the chosen option, so Yes at index 0 equals
			// YES_OPTION (0). No returns 1, and closing the dialog returns CLOSED_OPTION (-1);
			// neither deletes.
			int n = JOptionPane.showOptionDialog(parent,
					LocalStrings.getString("TaskByClient.Dialog_Do_you_really_want_to_delete_this_task"),
					LocalStrings.getString("TaskByClient.Dialog_Delete_task"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, options, string2);
			if (n == JOptionPane.YES_OPTION) {
				getDataAccess().deleteTask(taskName);
				treePanel.removeCurrentNode();
			}
		}
	}

	private boolean referencesTaskEvents(String task) {
		int count = getDataAccess().getTaskEventsCount(task);
		return (count > 0);
	}

	private boolean referencesRestoreEvents(String task) {
		int count = getDataAccess().getRestoreEventsCount(task);
		return (count > 0);
	}

	private boolean referencesRestoreUsers(String task) {
		int count = getDataAccess().getRestoreUsersCount(task);
		return (count > 0);
	}

	private boolean referencesTaskEventRelations(String task) {
		int count = getDataAccess().getTaskEventsCount(task);
		return (count > 0);
	}

	private boolean referencesRestoreEventRelations(String task) {
		int count = getDataAccess().getRestoreEventsCount(task);
		return (count > 0);
	}

	private boolean referencesTaskGroupRelations(String task) {
		int count = getDataAccess().getTaskGroupRelationsCountByTask(task);
		return (count > 0);
	}

	/**
	 * Works like deleteTask, but uses the node value, the bare restore task name without the
	 * display prefix, and checks restore event relations, restore users and restore events.
	 */
	private void deleteRestoreTask() {
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		boolean references = false;
		final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) return;
		setServerConnection(dbConnection);
		references = referencesRestoreEventRelations(iconValue);
		if (!references) {
			references = referencesRestoreUsers(iconValue);
		}
		if (!references) {
			references = referencesRestoreEvents(iconValue);
		}

		if (references) {
			final TaskDelDialog taskDelDlg = new TaskDelDialog(parent, iconValue, dbConnection);
			taskDelDlg.setVisible(true);
		} else {
			if (dbConnection == null) return;
			setServerConnection(dbConnection);
			String string1 = LocalStrings.getString("TaskByClient._Yes");
			String string2 = LocalStrings.getString("TaskByClient._No");
			Object[] options = { string1, string2 };
			int n = JXOptionPane.showOptionDialog(parent,
					LocalStrings.getString("TaskByClient.Dialog_Do_you_really_want_to_delete_this_restore_task"),
					LocalStrings.getString("TaskByClient.Dialog_Delete_task"),
					JXOptionPane.YES_NO_OPTION,
					JXOptionPane.QUESTION_MESSAGE,
					null, options, string2);
			if (n == JXOptionPane.YES_OPTION) {
				getDataAccess().deleteRestoreTask(iconValue);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	 * A new TreePrinter over the current tree is built for each page request; it returns the page
	 * status for the given index.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	String getCVSId() {
		return "$Id: TaskByClient.java,v 1.145 2012/10/02 15:11:03 jdoe Exp $";
	}

   /**
    * Creates the data access on first use for the current connection. setServerConnection resets
    * it, so the next call builds one for the new server.
    */
   private TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Always drops the cached data access, even for the same connection, so the next getDataAccess
	 * creates a fresh one.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * Lazily created; the constructor's first call creates it.
	 */
	public TaskByClientToolBar getToolBar() {
		if (toolBar == null) {
			toolBar = new TaskByClientToolBar();
		}
		return toolBar;
	}

	private void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Rebuilds the tree from all servers, then restores the saved expansion state. The saved quick
	 * filter text is put back only after the tree is filled.
	 */
	@Override
	public void updateTreeContent() {
		treePanel.clear();
		populateTree();
		expandSavedTreePaths(treePanel.getTree());
		String quickFilterText = getQuickFilterItem(this.getName());
		getQuickFilterField().getTextField().setText(quickFilterText);
	}

	/**
	 * Saves the filter text, then clears the field before saving expansion state and selected
	 * rows, so those are taken with no filter text applied.
	 */
	@Override
	public void saveTreeContent() {
		String quickFilterText = getQuickFilterField().getTextField().getText();
		saveQuickFilterItem(this.getName(), quickFilterText);
		getQuickFilterField().getTextField().setText(null);
		saveTreeContent(this.getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(this.getName(), treePanel.getTree().getSelectionRows());
	}

	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}
}
