/*
 * Builds a tree of servers, nested locations, clients, loaders and drives from each connection's
 * clients cache, and opens dialogs or deletes items for the node the user picks. Every toolbar
 * button and popup item goes through one SymAction dispatcher, which routes by event source to a
 * handler that reads the selected node's icon name and value, then refreshes the property panel.
 * Tree selection and "mouse"/"popup" property events refresh the property panel and toolbar, or
 * rebuild the popup menu. The two listener fields are detached while the tree is rebuilt or
 * bulk-expanded. The connection in use is held in dbConnection, is preferred over by the tree
 * panel's current connection, and is bound into a lazily created RMIDataAccess. doOpenActions
 * registers the panel for server model events, doCloseActions unregisters it, and handle rebuilds
 * the tree on location or client changes.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.EventReceiver;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.LoaderDialogVE;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.ServerModelEvent;
import de.dorrora.sesam.model.type.ServerModelType;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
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
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Implementing Printable lets Print_actionPerformed pass this panel to a PrinterJob. Implementing
 * EventReceiver lets LocalDBConns deliver model events to handle between doOpenActions and
 * doCloseActions.
 */
public class ComponentLocation extends DockableCenterPanel implements
		Printable, EventReceiver {

	private static final long serialVersionUID = 9087158818562896961L;

	/**
	 * Set only by the Frame constructor; the no-argument constructor leaves it null. It is passed
	 * as owner to every dialog and is called directly by CancelRunningTasks_actionPerformed.
	 */
	Frame parent;
	Thread runner;
	/**
	 * Built on demand by getDataAccess and reset to null by setServerConnection, so it is rebound
	 * whenever the connection changes.
	 */
	private RMIDataAccess dataAccess = null;
	/**
	 * Fallback connection; getServerConnection returns it only while the tree panel reports no
	 * current connection.
	 */
	private LocalDBConns dbConnection = null;

	/**
	 * Created lazily by getToolBar. The constructor's first call creates it, so the field is
	 * non-null once construction ends.
	 */
	ComponentLocationToolBar toolBar;

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private final ImageIcon topologyIcon = SesamIconsFactory
			.getImageIcon("/images/topology.gif");
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private final ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");
	private final ImageIcon locationIcon = SesamIconsFactory.getImageIcon("/images/location.gif");
	private final ImageIcon clientIcon = SesamIconsFactory.getImageIcon("/images/client.gif");

	JMenuItem miProperties = new JMenuItem();
	JMenuItem miHelp = new JMenuItem();
	JMenuItem miDelete = new JMenuItem();
	JMenuItem miExpandAll = new JMenuItem();
	JMenuItem miCollapseAll = new JMenuItem();
	JMenuItem miNewLocation = new JMenuItem();
	JMenuItem newClientMI = new JMenuItem();
	JMenuItem miCancelRunningTasks = new JMenuItem();

	/**
	 * Kept as fields so the very same instances can be removed and re-added in updateTreeContent
	 * and expandAllTreeNodes; removing a listener needs the identical object.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 * Sets up fonts and menu items and wires all actions. The tree is not filled here: listeners
	 * on the tree panel are attached in doOpenActions, and the content is built through
	 * populateTree.
	 */
	public ComponentLocation() {
		setName(LocalStrings.getString("ComponentLocation.Title_Topology"));
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		setSize(620, 280);

		getToolBar().setFloatable(false);
		// treePanel is assigned here, before the quick filter listeners below are attached,
		// because getQuickFilterField reads it.
		treePanel = new TabTree(LocalStrings.getString("TopPanel.Topology"));

    // miProperties
    miProperties.setIcon(detailIcon);
    // Each item gets an action command, but SymAction dispatches on the source object, so the
    // command strings do not decide which handler runs.
    miProperties.setText(LocalStrings.getString("ComponentLocation.JItem_Properties"));
    miProperties.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Properties"));
    miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

    // miDelete
    miDelete.setIcon(cancelIcon);
    miDelete.setText(LocalStrings.getString("ComponentLocation.JItem_Delete"));
    miDelete.setActionCommand("Loeschen");
    miDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

    // miHelp
    miHelp.setIcon(helpIcon);
    miHelp.setText(LocalStrings.getString("ComponentLocation.JItem_Help"));
    miHelp.setActionCommand("Hilfe");
    miHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

    // miExpandAll
    miExpandAll.setIcon(expandAllIcon);
    miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
    miExpandAll.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
    miExpandAll.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

    // miCollapseAll
    miCollapseAll.setIcon(collapseAllIcon);
    miCollapseAll.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
    miCollapseAll.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
    miCollapseAll.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

    // miNewLocation
    miNewLocation.setIcon(locationIcon);
    miNewLocation.setText(LocalStrings.getString("ComponentLocation.Button_New_location"));
    miNewLocation.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_location"));
    miNewLocation.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

    // newClientMI
    newClientMI.setIcon(clientIcon);
    newClientMI.setText(LocalStrings.getString("ComponentLocation.Button_New_client"));
    newClientMI.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_client"));
    newClientMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

    // miCancelRunningTasks
    miCancelRunningTasks.setIcon(SesamIconsFactory.getImageIcon("/images/cancel.gif"));
    miCancelRunningTasks.setText(LocalStrings.getString("ComponentLocation.MenuItem_Cancel_running_backups"));
    // The command text repeats the new-client string. Routing still reaches
    // CancelRunningTasks_actionPerformed because SymAction compares sources, not commands.
    miCancelRunningTasks.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_client"));
    miCancelRunningTasks.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		// add action listener
		SymAction lSymAction = new SymAction();
    getToolBar().getProperties().addActionListener(lSymAction);
    getToolBar().getNewClient().addActionListener(lSymAction);
    getToolBar().getNewLocation().addActionListener(lSymAction);
    getToolBar().getSaveTask().addActionListener(lSymAction);
    getToolBar().getPrint().addActionListener(lSymAction);
    getToolBar().getHelp().addActionListener(lSymAction);

		miProperties.addActionListener(lSymAction);
		miHelp.addActionListener(lSymAction);
		miDelete.addActionListener(lSymAction);
		miExpandAll.addActionListener(lSymAction);
		miCollapseAll.addActionListener(lSymAction);
		miNewLocation.addActionListener(lSymAction);
		newClientMI.addActionListener(lSymAction);
		miCancelRunningTasks.addActionListener(lSymAction);

		// After each key release, the tree background shows whether a filter is active. For
		// example, typing "a" gives length 1 and the darker colour, and deleting it again gives
		// length 0 and the normal colour.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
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
		// The filter field's button restores the normal background and collapses the tree from the
		// selected node. expandAllTreeNodes works on the selection, not on the root.
		AbstractAction abstractAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);

		// Until a node is selected, the toolbar offers the root button set.
		getToolBar().showRootButtons();
	}

	public ComponentLocation(Frame frame) {
		// Runs all of the no-argument setup first, then records the owner frame used by the
		// dialogs.
		this(); // Aufrufen des Standardkonstruktors
		parent = frame; // Referenz des Hauptfensters
	} // ComponentLocation(Frame frame)

	public void setVisible(boolean b) {
		super.setVisible(b);
	} // setVisible

	static public void main(String args[]) {
		// Builds and shows the panel without an owner frame, so parent stays null.
		ComponentLocation loc = new ComponentLocation();
		loc.setVisible(true);
	}

	/**
	 * Delegates to the tree panel, which contributes its own search bar to the given command bar.
	 */
	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return treePanel.addSearchbarToToolbar(toolBar);
	}

	protected void doOpenActions() {
		// Buttons stay disabled while listeners are attached and the tree panel is added. They are
		// enabled only after the toolbar text mode is set.
		setButtons(false);

		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		add("Center", treePanel);

		// add icon and refresh toolbar
		initShowToolbarButtonText(this.getClass().getSimpleName());

		// Button text is shown unless the global icon-only flag is set.
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		setButtons(true);
		setVisible(true);
		// Registration comes last, so model events reach handle only after the tree panel is in
		// place.
		LocalDBConns.addEventReceiver(this);
	}

	/**
	 * Selection changes that arrive while the quick filter text field has focus are ignored, so
	 * typing in the filter does not load node properties.
	 */
	class SymTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			if (getQuickFilterField().getTextField().hasFocus()) {
				return;
			}
			valueChanged_actionPerformed();
		}
	}

	/**
	 * Remembers the last node processed by valueChanged_actionPerformed. A selection event and a
	 * "mouse" event for the same node then load its properties only once.
	 */
	private IconNode lastNode = null;

	private void valueChanged_actionPerformed() {
		String typ;
		// aktuelle Connection holen und damit für die RMIAccesse setzen
		IconNode node = (IconNode) treePanel.getTree()
				.getLastSelectedPathComponent();
		// With nothing selected there is nothing to show. A repeat of the previous node is skipped
		// just below.
		if (node == null) {
			return;
		}
		if (node == lastNode) {
			return;
		}
		lastNode = node;

		// Adopting the tree's current connection clears dataAccess, so the getDataAccess call on
		// the next line builds one bound to the selected node's server.
		setServerConnection(treePanel.getCurrentDBConnection());

		fillPropertyPanelByIconName(node, getDataAccess());

		typ = node.getIconName();
		setToolbarButtons(typ);

	} // valueChanged_actionPerformed()

	/**
	 * Matching is by prefix, so "client_off" and "client_sesam_srv" get the client buttons and
	 * "loader_virtual" gets the loader buttons. Other names, such as "media", leave the current
	 * button set unchanged.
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
		} else if (typ.startsWith("loader")) {
			getToolBar().showLoaderButtons();
		} else if (typ.startsWith("drive")) {
			getToolBar().showDriveButtons();
		}
	}

	void populateTree() {
		// In no-master mode only the master connection is shown. Otherwise each server in the
		// combo model is processed in list order, each becoming the current fallback connection
		// before its subtree is added.
		if (ServerConnectionManager.isNoMasterMode()) {

			setServerConnection(ServerConnectionManager.getMasterConnection());
			populateTree(getServerConnection());
		} else {
			StringComboBoxModel serverNameCBModel = ServerConnectionManager
					.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				setServerConnection(ServerConnectionManager
						.getConnection(serverName));
				populateTree(getServerConnection());
			}
		}
	}

	/**
	 * Labels the server node from the parameter but reads locations and clients through
	 * getServerConnection. That returns the tree panel's current connection when one is set, and
	 * otherwise the connection just stored by the caller.
	 */
	void populateTree(LocalDBConns dbConnection) {
		// fill location
		String actIconName = null;
		String actIconValue = null;
		List<Locations> _locations = null;
		StringComboBoxModel serverNameCBModel = ServerConnectionManager
				.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		IconNode serverNode;
		// With exactly one server in no-master mode, the root itself acts as the server node and
		// locations hang directly under it. In every other case a "server" node is added per
		// connection.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode,
					dbConnection.serverName, "server", dbConnection.serverName);
		}

		_locations = getServerConnection().getClientsCache()
				.getAllLocations();
		if (_locations != null) {
			for (Locations location : _locations) {
				// Only top-level locations (null parent) start a branch here. Their descendants
				// are added recursively by fillLocationsWithParent.
				if (location.getParent() == null) {
					actIconName = location.getName();
					actIconValue = String.valueOf(location.getId());
					IconNode locationNode = treePanel.addObject(serverNode,
							actIconName, "location", actIconValue);
					fillLocationsWithParent(locationNode, location.getId());
					fillClients(locationNode, location);
				}
			}
		}
		// Clients stored with location id -1 are grouped under a further "server" node added to
		// the root. They appear as plain "client" nodes without loaders or drives.
		List<Clients> clients = getServerConnection().getClientsCache().getClientsByLocation((long) -1);
		if (clients != null && clients.size() > 0) {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server", dbConnection.serverName);
			for (Clients client: clients) {
				treePanel.addObject(serverNode, client.getName(), "client", String.valueOf(client.getId()));
			}
		}
		
		// Only the root path is expanded; deeper expansion comes from the saved paths restored in
		// updateTreeContent.
		TreePath rootTreePath = new TreePath(treePanel.rootNode);
		treePanel.tree.expandPath(rootTreePath);
		treePanel.setCurrentNode(treePanel.rootNode);
	} // populateTree( dbConnection)

	/**
	 * Adds one node per client of the location, valued with the client id, then adds that client's
	 * loaders and then its drives as children.
	 */
	private void fillClients(IconNode rootNode, Locations location) {
		List<Clients> clients = getServerConnection().getClientsCache().getClientsByLocation(location.getId());
		if (clients != null) {
			for (Clients client : clients) {
				String icon;
				// Permitted clients get "client" and others get "client_off". The check below then
				// overrides both with "client_sesam_srv" for id 0.
				if (client.getPermit()) {
					icon = "client";
				} else {
					icon = "client_off";
				}
				if (client.getId().longValue() == 0) {
					icon = "client_sesam_srv";
				}
				String nodename = client.getName();
				String userComment = client.getUsercomment();
				// The user comment wins over the system comment. For example, name "web1" with
				// user comment "rack 3" becomes "web1 (rack 3)". With no user comment, a system
				// comment is appended only if it starts with "E0".
				if (userComment != null && userComment.length()>0) {
					nodename += " ("+userComment+")";
				} else {
					String sesamComment = client.getSepcomment();
					if (sesamComment != null && sesamComment.length() > 0 && sesamComment.startsWith("E0")) {
						nodename += " (" +sesamComment+")";
					}
				}
				IconNode clientNode = treePanel.addObject(rootNode,
					    nodename, icon, String.valueOf(client.getId()));
			    addHwLoaderToTree(clientNode, client);
			    addHwDriveToTree(clientNode, client.getId());
			}
		}
		
	}
	
	/**
	 * Recurses depth-first, so inside each location its sublocations are added before its clients.
	 * Recursion stops when getLocationsByParent yields an empty list; the result is iterated
	 * without a null check, so it must not be null.
	 */
	private void fillLocationsWithParent(IconNode currentNode, Long parent) {
		for (Locations location : getServerConnection().getClientsCache().getLocationsByParent(parent)) {
			IconNode locationNode = treePanel.addObject(currentNode,
					location.getName(), "location", String.valueOf(location.getId()));
			fillLocationsWithParent(locationNode, location.getId());
			fillClients(locationNode, location);
		}
	}

	/**
	 * Adds one "drive" node per drive of the client, valued with the drive id.
	 */
	private void addHwDriveToTree(IconNode clientNode, Long clientId) {
		
		List<HwDrives> hwDrives = getServerConnection().getClientsCache().getHwDrivesByClientId(clientId);
		if (hwDrives != null) {
			for (HwDrives drive : hwDrives) {
				// The Long is unboxed for the comparison. For any client other than id 0 that has
				// at least one drive, the client node's icon is replaced; it is set once per drive
				// with the same image.
				if (clientId!=0) {
					clientNode
							.setIcon(SesamIconsFactory.getImageIcon("/images/sesam_rds.gif"));
				}

				String actIconName;
				// Builds the label. A drive without a loader gets the drive prefix plus its id. A
				// named drive on a loader gets its name, the loader text, the loader id and ")".
				// For example, drive "D" on loader 2 gives "D", the loader text, "2" and ")". An
				// unnamed drive on a loader gets the drive prefix and id, then the same loader
				// suffix.
				if (drive.getLoader() == null) {
					actIconName = LocalStrings
							.getString("TabTree._Drive_") + drive.getId();
				} else {
					if (drive.getName() != null) {
						actIconName = drive.getName()
								+ LocalStrings
										.getString("TabTree._(Loader_")
								+ drive.getLoader().getId() + ")";
					} else {
						actIconName = LocalStrings
								.getString("TabTree._Drive_")
								+ drive.getId()
								+ LocalStrings
										.getString("TabTree._(Loader_")
								+ drive.getLoader().getId() + ")";
					}
				}
				treePanel.addObject(clientNode, actIconName,
						"drive", String.valueOf(drive.getId()));
			}
		}
	}

	/**
	 * Adds one node per loader of the client, valued with the loader id as a decimal string.
	 * deleteLoader later parses that value back.
	 */
	private void addHwLoaderToTree(IconNode clientNode, Clients client) {

		List<HwLoaders> hwLoaders = getServerConnection().getClientsCache().getHwLoadersByClient(client.getId());
		if (hwLoaders != null) {
			for (HwLoaders hwLoader : hwLoaders) {
				Long loaderNum = hwLoader.getId();
				String name = hwLoader.getName();

				String child = null;
				String icon = "loader";
				// Unboxes the id, so a null id would throw NullPointerException. Id 0 is shown as
				// the virtual loader with its own icon. A named loader shows name, loader text, id
				// and ")"; an unnamed one shows the loader prefix followed by the id.
				if (loaderNum == 0) {
					child = LocalStrings
							.getString("ComponentLoader.Panel_Virtual_Loader");
					icon = "loader_virtual";
				} else if (name != null) {
					child = name
							+ LocalStrings
									.getString("TabTree._(Loader_")
							+ loaderNum + ")";
				} else {
					child = LocalStrings.getString("TabTree.Loader_")
							+ loaderNum;
				}
				treePanel.addObject(clientNode, child, icon,
						String.valueOf(loaderNum));
			}
		}
	}

	/**
	 * Enables or disables the whole toolbar button set at once.
	 */
	void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	class SymAction implements ActionListener {
		/**
		 * Handlers run in the order of this chain; the first matching source wins. The toolbar
		 * buttons and their popup counterparts lead to the same handlers.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getProperties())
				Properties_actionPerformed(event);
			else if (object == getToolBar().getNewClient())
				NewClient_actionPerformed(event);
			else if (object == getToolBar().getNewLocation())
				NewLocation_actionPerformed(event);
			else if (object == getToolBar().getSaveTask())
				backupTask_actionPerformed(event);
			else if (object == getToolBar().getPrint())
				Print_actionPerformed(event);
			else if (object == getToolBar().getHelp())
				Help_actionPerformed(event);
			else if (object == miProperties)
				Properties_actionPerformed(event);
			else if (object == miHelp)
				Help_actionPerformed(event);
			else if (object == miDelete)
				Delete_actionPerformed(event);
			else if (object == miExpandAll)
				ExpandAll_actionPerformed(event);
			else if (object == miCollapseAll)
				CollapseAll_actionPerformed(event);
			else if (object == miNewLocation)
				NewLocation_actionPerformed(event);
			else if (object == newClientMI)
				NewClient_actionPerformed(event);
			else if (object == miCancelRunningTasks)
				CancelRunningTasks_actionPerformed(event);

			// neu erstelltes Objekt in Infofenster anzeigen
			fillPropertyPanelByIconName(treePanel.getSelectedNode(),
					getDataAccess());
		}
	}

	/**
	 * methode wird aufgerufen, wenn der MenuPunkt "Alle Knoten aufklappen"
	 * gewaehlt wurde
	 * 
	 * @param event
	 *            die ursuechliche Aktion
	 */
	private void ExpandAll_actionPerformed(ActionEvent event) {
		// Expansion starts at the selected node, so selecting the root expands the whole tree.
		expandAllTreeNodes(true);
	}

	public void CancelRunningTasks_actionPerformed(ActionEvent event) {
		// Needs the owner frame from the Frame constructor and passes no event on.
		parent.Cancel_running_backups_actionPerformed(null);
	}

	/**
	 * methode wird aufgerufen, wenn der MenuPunkt "Alle Knoten zuklappen"
	 * gewaehlt wurde
	 * 
	 * @param event
	 *            die ursuechliche Aktion
	 */
	private void CollapseAll_actionPerformed(ActionEvent event) {
		// Collapses the subtree of the selected node, the same starting point as expanding.
		expandAllTreeNodes(false);
	}

	/**
	 * Shows a wait cursor and disables the buttons, opens the dialog matching the selected node's
	 * icon name, and restores both after the dialog's setVisible returns. Node kinds without a
	 * branch open nothing.
	 */
	void Properties_actionPerformed(ActionEvent event) {
		getToolBar().getProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		String iconName = null;
		String iconValue = null;
		String itemName = null;

		// The selection path node is dereferenced directly, so a node must be selected. With
		// nothing selected this call would throw NullPointerException.
		iconName = treePanel.getSelectionPathNode().getIconName();
		iconValue = treePanel.getSelectionPathNode().getIconValue();
		itemName = treePanel.getSelectedNodeString();

		if (iconName != null) {
			if (iconName.equals("server")) {
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(
						parent, null, itemName);
				rsDlg.setVisible(true);
			} else if (iconName.equals("location")) {
				LocalDBConns dbConnection = treePanel
						.getCurrentDBConnection();
				if (dbConnection != null) {
					// Location nodes store their id as a decimal string, written with
					// String.valueOf in populateTree, so parseLong turns it back into the cache
					// key.
					Locations location = dbConnection.getClientsCache().getLocationById(Long.parseLong(iconValue));
					Locations parentLocation = location.getParent();
					LocationDialog locationDlg = new LocationDialog(parent,
							parentLocation, location, treePanel, dbConnection);
					locationDlg.setVisible(true);
				}
			} else if (iconName.startsWith("client")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					ClientDialog clientDlg = new ClientDialog(parent, this,
							itemName, iconValue, treePanel, dbConnection, true);
					clientDlg.setVisible(true);
				}
			} else if (iconName.equals("client_sesam_srv")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					ClientDialog clientDlg = new ClientDialog(parent, null,
							itemName, iconValue, treePanel, dbConnection, true);
					clientDlg.setVisible(true);
				}
			} else if (iconName.startsWith("loader")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					LoaderDialogVE loaderDlg = new LoaderDialogVE(parent,
							itemName, SEPUtils.toLong(iconValue), treePanel,
							dbConnection);
					loaderDlg.setVisible(true);
				}
			} else if (iconName.equals("drive")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					DriveDialog driveDlg = new DriveDialog(parent, itemName,
							iconValue, treePanel, dbConnection);
					driveDlg.setVisible(true);
				}
			} else if (iconName.equals("media")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					MediaFrame mediaDlg = new MediaFrame(parent, itemName,
							dbConnection);
					mediaDlg.setVisible(true);
				}
			}
		}

		getToolBar().getProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);

	} // Properties_actionPerformed( event)

	void NewClient_actionPerformed(ActionEvent event) {
		// A client can only be created under a location. If a client is selected, its parent
		// location is used instead. The license check decides whether the creation dialog opens at
		// all.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		if (iconName == null) {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ComponentLocation.Dialog_Select_location"),
							LocalStrings
									.getString("ComponentLocation.Dialog_Sesam"),
							JXOptionPane.ERROR_MESSAGE);
			return;
		}

		getToolBar().getNewClient().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		// Client nodes built by fillClients sit directly under a location node. The selection
		// therefore moves to that parent, and its label and id are read again, while iconName is
		// simply set to "location".
		if (iconName.startsWith("client")) {
			treePanel.setSelectionRowForNode((IconNode) treePanel
					.getSelectionPathNode().getParent());
			iconName = "location";
			itemName = (String) treePanel.getSelectionPathNode()
					.getUserObject();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
		}

		if (iconName.equals("location")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				// Gültige Lizenz ?
				ComponentLicCheck clc = new ComponentLicCheck();
				// The creation dialog opens only when the license check allows another client for
				// this connection; otherwise nothing further happens here.
				if (clc.licenseAllowsNewClient(parent, dbConnection)) {
					ClientNew clientNewDlg = new ClientNew(
							parent,
							dbConnection
									.getClientsCache()
									.getLocationById(SEPUtils.toLong(iconValue)),
							treePanel, dbConnection);
					clientNewDlg.setVisible(true);
				}
			}
		} else {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ComponentLocation.Dialog_New_client"),
							LocalStrings
									.getString("ComponentLocation.Dialog_Sesam"),
							JXOptionPane.ERROR_MESSAGE);
		}
		getToolBar().getNewClient().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		setButtons(true);

	} // NewClient_actionPerformed( event)

	/**
	 * Decides the parent of the new location. A server node gives a top-level location. A location
	 * node gives a sublocation. A client node uses its parent location. The root counts as a
	 * location only when one server is configured.
	 */
	void NewLocation_actionPerformed(ActionEvent event) {
		String iconName = null;
		String itemName = null;

		iconName = treePanel.getSelectionPathNode().getIconName();
		itemName = treePanel.getSelectedNodeString();

		// Without a selected label, the panel's current node is selected first so that a label is
		// available.
		if (itemName == null) {
			IconNode node = treePanel.getCurrentNode();
			treePanel.setSelectionRowForNode(node);
			itemName = treePanel.getSelectedNodeString();
		}

		// Example: with one server and the root selected, iconName becomes "location" while
		// itemName stays the root label. That label then leads to a null parent below when it
		// equals the topology text.
		if ((iconName == null || iconName.equals("root"))
				&& ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "location";
		}
		if (iconName == null) {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ComponentLocation.Dialog_New_server_location"),
							LocalStrings
									.getString("ComponentLocation.Dialog_Sesam"),
							JXOptionPane.ERROR_MESSAGE);
			return;
		}

		getToolBar().getNewLocation().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.startsWith("client")) {
			treePanel.setSelectionRowForNode((IconNode) treePanel
					.getSelectionPathNode().getParent());
			iconName = "location";
			itemName = (String) treePanel.getSelectionPathNode()
					.getUserObject();
		}

		if (iconName.equals("server") || iconName.equals("location")) {
			String iconValue = treePanel.getSelectionPathNode().getIconValue();

			if (iconName == "server") {
				itemName = "";
				iconValue = "0";
			}
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				Locations parentLocation = null;
				// An empty name or the topology label means no parent, so the dialog creates a
				// top-level location. Otherwise the node's id is parsed and looked up as the
				// parent.
				if (itemName.equals("")
						|| itemName.equals(LocalStrings
								.getString("TabTree.String_Topology"))) {
					parentLocation = null;
				} else {
					parentLocation = dbConnection.getClientsCache()
							.getLocationById(Long.parseLong(iconValue));
				}

				LocationDialog locationDlg = new LocationDialog(parent,
						parentLocation, null, treePanel, dbConnection);
				locationDlg.setVisible(true);
			}
		} else {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ComponentLocation.Dialog_New_sublocation"),
							LocalStrings
									.getString("ComponentLocation.Dialog_Sesam"),
							JXOptionPane.ERROR_MESSAGE);
		}

		getToolBar().getNewLocation().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		setButtons(true);

	} // NewLocation_actionPerformed( event)

	/**
	 * A backup task needs a node below the location level. A missing icon name, a location or a
	 * server node only produces an error message; any other node opens the task dialog with empty
	 * strings.
	 */
	private void backupTask_actionPerformed(ActionEvent event) {

		String iconName = treePanel.getSelectionPathNode().getIconName();
		treePanel.getSelectedNodeString();

		if (iconName == null || iconName.equals("location")
				|| iconName.equals("server")) {
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings
									.getString("ComponentLocation.Dialog_please_client"),
							LocalStrings
									.getString("ComponentLocation.Dialog_Sesam"),
							JXOptionPane.ERROR_MESSAGE);
		} else {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				TaskDialog T_Dlg = new TaskDialog(parent, "", treePanel,
						dbConnection, "", "");
				T_Dlg.setVisible(true);
			}
		}

	}

	/**
	 * Prints the tree through this panel's print method, with the panel name as job name. If the
	 * print dialog is cancelled nothing is printed. A PrinterException ends the job without a
	 * message, and the cursor is restored either way.
	 */
	void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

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

		getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	} // Print_actionPerformed( event)

	void Help_actionPerformed(ActionEvent event) {

		// Opens the browser for the help keyed by this class.
		ProgramExecuter.startBrowser(getClass());
	}

	class SymPropertyChange implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			Object object = event.getSource();
			// Events from sources other than the tree panel are ignored.
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	void treePanel_propertyChange(PropertyChangeEvent event) {
		// A "mouse" event handles the selection like a tree selection event. An old value of
		// "Double" marks a double click, which also fires the properties button and opens the
		// properties dialog.
		if (event.getPropertyName() == "mouse") {
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") {
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {
			IconNode node = (IconNode) event.getNewValue();

			treePanel.removeAllPopupItems();

			if (node.getIconName().startsWith("root")) {
				treePanel.addPopupItem(miExpandAll);
				treePanel.addPopupItem(miCollapseAll);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miNewLocation);
			} else if (node.getIconName().startsWith("location")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miDelete);
				treePanel.addPopupItem(newClientMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miNewLocation);
			} else if (node.getIconName().startsWith("client")) {
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miDelete);
				treePanel.addPopupItem(newClientMI);
				// Only the node for client id 0 gets the cancel-running-tasks entry.
				if (node.getIconName().equals("client_sesam_srv")) {
					treePanel.addPopupItem(new JSeparatorEx());
					treePanel.addPopupItem(miCancelRunningTasks);
				}
			} else if (node.getIconName().startsWith("drive")) {
				treePanel.addPopupItem(miProperties);
			} else if (node.getIconName().startsWith("loader")) {
				treePanel.addPopupItem(miProperties);
			}

			// Expand and collapse items are relabelled to act on the selection and appended for
			// any non-root node that has children. For example, a location holding two clients
			// gets them, while a leaf drive does not. For the root and for leaves the "all" labels
			// are restored; the root already received these items in its own branch.
			if (node.getChildCount() > 0
					&& node.getLevel() > 0) {
				miExpandAll.setText(LocalStrings
						.getString("ComponentLocation.JItem_Expand_selected"));
				miCollapseAll
						.setText(LocalStrings
								.getString("ComponentLocation.JItem_Collapse_selected"));
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miExpandAll);
				treePanel.addPopupItem(miCollapseAll);
			} else { // "Alle Knoten expandieren" nur anbieten, wenn node Kinder
						// hat
				miExpandAll.setText(LocalStrings
						.getString("ComponentLocation.JItem_Expand_all"));
				miCollapseAll.setText(LocalStrings
						.getString("ComponentLocation.JItem_Collapse_all"));
			}
			// The MouseEvent from the old value positions the popup.
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}

	void Delete_actionPerformed(ActionEvent event) {
		// Dispatches on the icon name. "location", "loader", "drive" and "media" must match
		// exactly, while every name starting with "client" goes to deleteClient. Other names, such
		// as "loader_virtual", delete nothing.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		treePanel.getSelectionPathNode().getIconValue();
		treePanel.getSelectedNodeString();

		if (iconName.equals("location")) {
			deleteLocation();
		} else if (iconName.startsWith("client")) {
			deleteClient();
		} else if (iconName.equals("loader")) {
			deleteLoader();
		} else if (iconName.equals("drive")) {
			deleteDrive();
		} else if (iconName.equals("media")) {
			deleteMedia();
		}
	}

	/**
	 * Deletes nothing: it only tells the user that media cannot be deleted, using the selected
	 * node's label in the title.
	 */
	void deleteMedia() {
		String itemName;
		itemName = treePanel.getSelectedNodeString();
		treePanel.getSelectionPathNode().getIconValue();
		treePanel.getSelectionPathNode();

		JXOptionPane
				.showMessageDialog(
						this,
						LocalStrings
								.getString("ComponentLocation.Dialog_Permission_denied_to_delete_media"),
						LocalStrings.getString("ComponentLocation.Dialog_Media")
								+ itemName
								+ LocalStrings
										.getString("ComponentLocation.Dialog_Permission_denied"),
						JXOptionPane.INFORMATION_MESSAGE);

	}

	void deleteLocation() {
		// Uses the connection from getServerConnection and leaves it to DeleteLocation to act on
		// the tree panel's selection.
		DeleteLocation deleter = new DeleteLocation(getServerConnection());
		deleter.deleteLocation(parent, treePanel);
	}

	void deleteClient() {
		DeleteClient deleteClient = new DeleteClient();
		deleteClient.deleteClient(parent, treePanel);
	}

	/**
	 * A loader still referenced by drives is handed to LoaderDelDialog. An unreferenced loader is
	 * deleted after a yes/no question and its node is removed.
	 */
	void deleteLoader() {
		String itemName;
		itemName = treePanel.getSelectedNodeString();
		Long iconValue = Long.parseLong(treePanel.getSelectionPathNode()
				.getIconValue());
		boolean references = false;
		int count = 0;

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) {
			return;
		}
		// Switches the fallback connection and clears dataAccess, so the getDataAccess calls below
		// target the selected node's server.
		setServerConnection(dbConnection);
		List<Long> driveNums = getDataAccess()
				.getDriveNumsFromHwDrivesByLoaderNum((Long) iconValue);
		// The returned list is used without a null check. Any non-zero size counts as a reference.
		count = driveNums.size();
		if (count > 0)
			references = true;

		if (references) {
			LoaderDelDialog loaderDelDlg = new LoaderDelDialog(parent,
					(Long) iconValue, dbConnection);
			loaderDelDlg.setVisible(true);
		}
		// Loader löschen, wenn keine Referenzen auf das Loader-Objekt von
		// Laufwerken
		else {
			String yesText = LocalStrings.getString("ComponentLocation.Dialog_Yes");
			String noText = LocalStrings.getString("ComponentLocation.Dialog_No");
			Object[] options = new Object[] { yesText, noText };
			// The options run yes, then no, and no is preselected. The choice is compared with
			// YES_OPTION, so only the first option deletes, and any other result, including
			// closing the dialog, keeps the loader.
			int n = JXOptionPane.showOptionDialog(
					parent,
					LocalStrings
							.getString("ComponentLocation.Dialog_do_you_really_want_to_delete_this_loader"),
					itemName
							+ LocalStrings
									.getString("ComponentLocation._l_u00F6schen_148"),

					JXOptionPane.YES_NO_OPTION,
					JXOptionPane.QUESTION_MESSAGE, null, options, noText);
			if (n == JXOptionPane.YES_OPTION) {
				getDataAccess().deleteHwLoader((Long) iconValue);
				treePanel.removeCurrentNode();
			}
		}

	} // deleteLoader( )

	void deleteDrive() {
		// The node is removed only when DelDrive reports success. A failed or declined deletion
		// leaves the tree unchanged.
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) {
			return;
		}
		setServerConnection(dbConnection);
		Long driveString = SEPUtils.toLong(iconValue);
		DelDrive delDrive = new DelDrive(parent, dbConnection);
		boolean success = delDrive.deleteAction(driveString);
		if (success == true) {
			treePanel.removeCurrentNode();
		}
	} // deleteDrive()

	/**
	 * Asks the clients cache to reload the client whose id is stored in the node value.
	 */
	private void refreshClient(IconNode iNode) {

		String iconValue = iNode.getIconValue();
		Long clientNum = SEPUtils.toLong(iconValue);
		getServerConnection().getClientsCache().updateClient(clientNum);
	}

	/**
	 * Builds a new TreePrinter for every page request and returns its result, which tells the
	 * printer job whether the requested page exists.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {

		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(),
				getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	} // print()

	/**
	 * Every call returns an instance bound to getServerConnection, either new or rebound. Callers
	 * therefore always reach the server currently in effect.
	 */
	public RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		} else {
			dataAccess.setServerConnection(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		// The tree panel's current connection, when present, overrides the stored one.
		if (treePanel.getCurrentDBConnection() != null) {
			return treePanel.getCurrentDBConnection();
		}
		return this.dbConnection;
	}

	/**
	 * Clearing dataAccess forces the next getDataAccess to build an instance for the new
	 * connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * Created once with a fixed key and reused for the panel's lifetime.
	 */
	public ComponentLocationToolBar getToolBar() {
		if (toolBar == null) {
			String key = "ComponentClient Toolbar";
			toolBar = new ComponentLocationToolBar(key);
		}
		return toolBar;
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Clears and rebuilds the tree with both listeners detached, then restores the saved
	 * expansion. The listeners are re-added through invokeLater, so they return only after events
	 * already queued on the event thread, including selection changes from the rebuild, have been
	 * processed.
	 */
	public void updateTreeContent() {
		// Im Refresh das Nachladen des letzen Knotens vermeiden
		// wg. recursiver Events
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		treePanel.clear();
		// Verbindungsbaum neu aufbauen
		populateTree();
		// gespeicherte Expansionsinformationen wiederherstellen
		expandSavedTreePaths(treePanel.getTree());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				treePanel.addPropertyChangeListener(lSymPropertyChange);
				treePanel.getTree().addTreeSelectionListener(
						lSymTreeSelectionListener);
			}
		});
	}

	/**
	 * Stores the quick filter text under the panel name and then clears the filter. Only after
	 * that are the expansion paths and selected rows captured for updateTreeContent to restore.
	 */
	@Override
	public void saveTreeContent() {
		// den QuickFilter-Eintrag merken
		String quickFilterText = getQuickFilterField().getTextField().getText();
		saveQuickFilterItem(getName(), quickFilterText);
		// und wieder löschen
		getQuickFilterField().getTextField().setText(null);
		// Expansionsinformationen sichern
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		// die aktuell selektierte Zeile merken
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	@Override
	protected String getPropertyName() {
		// The property name this panel reports to its base class is "Client".
		return 	"Client";
	}

	/**
	 * The filter field belongs to the tree panel, so this works only once treePanel is assigned in
	 * the constructor.
	 */
	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}

	@Deprecated
	public void refreshTree() {
		sesamLogger.debug("ComponentLocation.refreshTree...");
		sesamLogger.debug("  RowCount="+treePanel.tree.getRowCount());
		TreeModel tm = treePanel.tree.getModel();
		tm.getClass();
		int numRows=treePanel.tree.getRowCount();
		for (int i=0; i < numRows; i++){
			TreePath treePath = treePanel.tree.getPathForRow(i);
			if (treePath!=null){
				IconNode iNode=(IconNode)treePath.getLastPathComponent();
				if (iNode.getIconName()!=null){
					if (iNode.getIconName().equals("client")){
						refreshClient(iNode);
					}
				}
			}
		}
	}
	
	/**
	 * If either the panel or the tree has any listeners, both of this class's listeners are
	 * removed for the expansion and added back afterwards, so the expansion does not trigger
	 * selection handling. With no selected node the tree is left as it is.
	 */
	public void expandAllTreeNodes(boolean expand) {
		boolean removeListenerTemporary = false;
		if (treePanel.getPropertyChangeListeners().length>0 || treePanel.getTree().getTreeSelectionListeners().length>0) {
			removeListenerTemporary = true;
		}
		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}
		IconNode node = treePanel.getSelectedNode();
		if (node != null) {
			TreePath path = new TreePath(node.getPath());
			TreeUtils.expandAll(this.treePanel.tree, path, expand);
		}
		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}
	
	@Override
	protected void doCloseActions() {
		LocalDBConns.removeEventReceiver(this);
		super.doCloseActions();
	}

	@Override
	public void handle(LocalDBConns localdbconn, ServerModelEvent event) {
		// Only location and client model events matter. The current filter, expansion and
		// selection are saved first, then the whole tree is rebuilt and the saved expansion
		// restored, whichever connection sent the event.
		if ((event.getModelType()==ServerModelType.LOCATION)||(event.getModelType()==ServerModelType.CLIENT)) {
			saveTreeContent();
			updateTreeContent();
		}
	}
}
