/*
 * Builds and drives a topology tree of servers, locations, clients, loaders and drives, then opens
 * the matching dialogs for toolbar buttons and popup-menu items. populateTree loads locations,
 * clients, loaders and drives through TreeDataAccess into the shared arrays. The fill helpers then
 * filter those arrays in memory and attach nodes under treePanel.p1, which each step must point at
 * the current parent location before it adds clients. Tree selection and property-change events
 * refresh the property panel, the toolbar buttons and the popup menu. SymAction routes every
 * button and menu action to its handler by comparing the event source. updateTreeContent detaches
 * both listeners, rebuilds the tree and reattaches them later on the event thread.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.LoaderDialogVE;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Location;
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
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Topology view: shows locations, clients, loaders and drives as a tree.
 */
public class ComponentClient extends DockableCenterPanel implements Printable {
	
	private static final long serialVersionUID = 9087158818562896961L;
	/** the parent frame. */
	Frame parent;
	/**
	Thread runner.
                       */
	Thread runner;

	/**
	 * Built lazily by getDataAccess; setServerConnection sets it back to null, so the next
	 * getDataAccess call builds a fresh instance for the new connection.
	 */
	private TreeDataAccess dataAccess = null;
	/**
	 * Fallback connection that getServerConnection returns only while the tree panel reports no
	 * current DB connection.
	 */
	private LocalDBConns dbConnection = null;

	ComponentClientToolBar toolBar;

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * The four arrays are reloaded by populateTree(LocalDBConns) for each server and overwritten
	 * by the next server; getClientsByLocation, getHwDrivesByClientId and getHwLoadersByClientId
	 * filter them in memory.
	 */
	Client[] _clients = null;
	HwLoader[] _hwLoaders = null;
	HwDrive[] _hwDrives = null;
	Location[] _locations = null;
	boolean frameSizeAdjusted = true;
	ImageIcons imageIcons = ImageIcons.getInstance();

	private final ImageIcon topologyIcon = new ImageIcon(imageIcons.getImage("topology"));
	private final ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
	private final ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
	private final ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));
	private final ImageIcon expandAllIcon = new ImageIcon(imageIcons.getImage("expand_all"));
	private final ImageIcon collapseAllIcon = new ImageIcon(imageIcons.getImage("collapse_all"));
	private final ImageIcon locationIcon = new ImageIcon(imageIcons.getImage("location"));
	private final ImageIcon clientIcon = new ImageIcon(imageIcons.getImage("client"));

	JMenuItem propertiesMI = new JMenuItem();
	JMenuItem helpMI = new JMenuItem();
	JMenuItem deleteMI = new JMenuItem();
	JMenuItem expandAllMI = new JMenuItem();
	JMenuItem collapseAllMI = new JMenuItem();
	JMenuItem newLocationMI = new JMenuItem();
	JMenuItem newClientMI = new JMenuItem();
	JMenuItem cancelRunningTasksMI = new JMenuItem();

	/**
	 * Each of the two listeners is a single instance, so updateTreeContent and expandAllTreeNodes
	 * can remove and re-add the same objects by identity.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	private boolean logClientsWithNoLocation = false;

	/**
	Das ComponentClient entspricht einem geöffneten Fenster.<p>
	*/
	public ComponentClient() {
		// This name doubles as the print job name, the TreePrinter title and the key under which
		// saveTreeContent stores expansion and selection state.
		setName(LocalStrings.getString("ComponentClient.Title_Topology")); //$NON-NLS-1$
		this.setLayout(new BorderLayout(0, 0));
		this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		this.setSize(620, 280);
		// The first getToolBar call creates the toolbar, so the button wiring below can rely on it
		// existing.
		getToolBar().setFloatable(false);

		// The tree panel is created here but is not wired to the listeners or added to the layout
		// until doOpenActions runs.
		treePanel = new TabTree(LocalStrings.getString("TopPanel.Topology")); //$NON-NLS-1$

		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("ComponentClient.JItem_Properties")); //$NON-NLS-1$
		// SymAction dispatches on the source object, not on the action command, so these command
		// strings do not affect which handler runs.
		propertiesMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Properties")); //$NON-NLS-1$
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.SIZE_9));

		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("ComponentClient.JItem_Delete")); //$NON-NLS-1$
		deleteMI.setActionCommand("Loeschen"); //$NON-NLS-1$
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.SIZE_9));

		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ComponentClient.JItem_Help")); //$NON-NLS-1$
		helpMI.setActionCommand("Hilfe"); //$NON-NLS-1$
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.SIZE_9));

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Expand_all")); //$NON-NLS-1$
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Expand_all")); //$NON-NLS-1$
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.SIZE_9));

		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Collapse_all")); //$NON-NLS-1$
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Collapse_all")); //$NON-NLS-1$
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.SIZE_9));

		newLocationMI.setIcon(locationIcon);
		newLocationMI.setText(LocalStrings.getString("ComponentClient.Button_New_location")); //$NON-NLS-1$
		newLocationMI.setActionCommand(LocalStrings.getString("ComponentClient.Button_New_location")); //$NON-NLS-1$
		newLocationMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.SIZE_9));
		newClientMI.setIcon(clientIcon);
		newClientMI.setText(LocalStrings.getString("ComponentClient.Button_New_client")); //$NON-NLS-1$
		newClientMI.setActionCommand(LocalStrings.getString("ComponentClient.Button_New_client")); //$NON-NLS-1$
		newClientMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.SIZE_9));

		cancelRunningTasksMI.setIcon(SesamIconsFactory.getImageIcon("/images/cancel.gif")); //$NON-NLS-1$
		cancelRunningTasksMI.setText(LocalStrings.getString("ComponentClient.MenuItem_Cancel_running_backups")); //$NON-NLS-1$
		cancelRunningTasksMI.setActionCommand(LocalStrings.getString("ComponentClient.Button_New_client")); //$NON-NLS-1$
		cancelRunningTasksMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.SIZE_9));

		// One SymAction serves both the toolbar buttons and the popup items, so a button and the
		// menu item for the same operation reach the same handler.
		SymAction lSymAction = new SymAction();

		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewClient().addActionListener(lSymAction);
		getToolBar().getNewLocation().addActionListener(lSymAction);
		getToolBar().getSaveTask().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);

		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		newLocationMI.addActionListener(lSymAction);
		newClientMI.addActionListener(lSymAction);
		cancelRunningTasksMI.addActionListener(lSymAction);

		// Tints the tree while the filter has text: typing "a" gives length 1 and the darker
		// colour, and deleting back to "" gives length 0 and restores treeColor.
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

		// The filter field's button restores the normal background and collapses the subtree under
		// the selected node through expandAllTreeNodes(false).
		AbstractAction abstractAction = new AbstractAction() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};

		getQuickFilterField().getButton().addActionListener(abstractAction);

		// Nothing is selected yet, so the toolbar starts with the root set of buttons.
		getToolBar().showRootButtons();

	}

	/**
	ComponentClient that has an associated parent frame.<p>
	@param frame Parent Frame
	*/
	public ComponentClient(Frame frame) {
		// this() builds every menu item and toolbar wiring first; only then is the owner frame
		// stored.
		this();
		parent = frame;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	Main method for panel<p>
	*/
	public static void main(String[] args) {
		new ComponentClient().setVisible(true);
	}

	/**
	 * Adds the Searchbar to the Toolbar
	 *
	 * @param toolBar
	 *            - the Toolbar
	 * @return - The Toolbar with added Searchbar.
	 */
	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return this.treePanel.addSearchbarToToolbar(toolBar);
	}

	/**
	Registers the tree listeners and shows the tree panel.<p>
	*/
	@Override
	protected void doOpenActions() {
		// Buttons stay disabled while the listeners are attached and the panel is added, and are
		// enabled again once the view is complete.
		setButtons(false);

		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

		add("Center", treePanel); //$NON-NLS-1$

		initShowToolbarButtonText(getClass().getSimpleName());
		// Button captions show unless the global icon-only flag is set.
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		
		setButtons(true);

		setVisible(true);
	}

	/**
	 * Ignores selection changes while the quick-filter text field has focus, so the property panel
	 * is not refilled for each node the filter selects as the user types.
	 */
	class SymTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			if (getQuickFilterField().getTextField().hasFocus()) {
				return;
			}
			valueChanged_actionPerformed();
		}

	}

	/**
	 * Last node handled by valueChanged_actionPerformed; it is compared by identity, so nodes
	 * recreated by a rebuild count as new even with the same text.
	 */
	private IconNode lastNode = null;

	/**
	Click-Events werden bearbeitet. Wenn derselbe Knoten erneut ausgewählt wird,
	wird ein doppeltes Bearbeiten verhindert.<p>
	*/
	private void valueChanged_actionPerformed() {
		// The selection is null when it has been cleared; then nothing is updated.
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		if (node == null) {
			return;
		}

		if (node == lastNode) {
			return;
		}
		lastNode = node;

		// Switches to the connection of the tree panel's current node. Because setServerConnection
		// also drops dataAccess, the getDataAccess call on the next line builds an accessor bound
		// to that connection.
		setServerConnection(treePanel.getCurrentDBConnection());

		fillPropertyPanelByIconName(node, getDataAccess());
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	/**
	Toolbar mit Buttons mit den nötigen Funktionen versehen<p>
	@param	typ	Entspricht den Knotenarten
	*/
	private void setToolbarButtons(String typ) {
		// Matching uses prefixes, so "client_off" and "client_sesam_srv" get the client buttons
		// and "loader_virtual" gets the loader buttons; an unknown type leaves the toolbar
		// unchanged.
		if (typ.startsWith("root")) { //$NON-NLS-1$
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) { //$NON-NLS-1$
			getToolBar().showServerButtons();
		} else if (typ.startsWith("location")) { //$NON-NLS-1$
			getToolBar().showLocationButtons();
		} else if(typ.startsWith("client")) { //$NON-NLS-1$
			getToolBar().showClientButtons();
		} else if(typ.startsWith("loader")) { //$NON-NLS-1$
			getToolBar().showLoaderButtons();
		} else if(typ.startsWith("drive")) { //$NON-NLS-1$
			getToolBar().showDriveButtons();
		}
	}

	/**
	Read all available locations from every server connection and build the tree structure.<p>
	*/
	void populateTree() {
		// In no-master mode only the master connection is read; otherwise each server in the combo
		// model is read in model order, and each one adds its own server node.
		if (ServerConnectionManager.isNoMasterMode()) {
			setServerConnection(ServerConnectionManager.getMasterConnection());
			populateTree(getServerConnection());
		} else {
			StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
			int anz = serverNameCBModel.size();

			// load data for every server
			for (int i = 0; i < anz; i++) {
				_clients = null;
				String serverName = (String) serverNameCBModel.elementAt(i);

				// The connection is stored before the per-server build, but getDataAccess uses it
				// only while the tree panel reports no current connection.
				setServerConnection(ServerConnectionManager.getConnection(serverName));
				populateTree(getServerConnection());
			}
		}
	}

	/**
	Read all available locations from the server connection and build the tree structure.<p>
	@param	dbConnection A connection object to the server
	*/
	void populateTree(LocalDBConns dbConnection) {
		String actIconName = null;
		String actIconValue = null;

		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		// create ServerNode
		IconNode serverNode;
		int iServerCount = serverNameCBModel.size();

		// With one server and no master, top-level locations hang directly under the root; in
		// every other case they go under a new node named after the server.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server", dbConnection.serverName); //$NON-NLS-1$
		}
		
		// All four arrays must be loaded here before any fill helper runs, because the helpers
		// read them instead of querying the server.
		_locations = getDataAccess().getAllLocations();
		_hwDrives = getDataAccess().getHwDrives();
		_clients = getDataAccess().getAllClients();
		_hwLoaders = getDataAccess().getHwLoaders();
		
		if(_locations != null) {
			for (Location location : _locations) {
				// Only locations with a null or empty parent start a branch here; their
				// sublocations are added recursively by fillLocationsWithParent.
				if (location.getParent() == null || location.getParent().length() == 0) {
					actIconName = location.getName();
					actIconValue = location.getId();
					// p1 must point at the new location before fillClients, which attaches the
					// clients to treePanel.p1.
					treePanel.p1 = treePanel.addObject(serverNode, actIconName, "location", actIconValue); //$NON-NLS-1$
					fillClients(location);
					treePanel.setCurrentNode(treePanel.p1);
					// fill all locations by current location
					fillLocationsWithParent(treePanel.p1, location.getId());
				}
			}
		}

		// Read all clients without location
		Client[] clients = getClientsByLocation("null"); //$NON-NLS-1$
		if (clients != null && clients.length > 0) {
			// These clients go under an extra server node added to the root. They get the plain
			// client icon and no loader or drive children, unlike the clients placed by
			// fillClients.
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server", dbConnection.serverName); //$NON-NLS-1$
			for (Client client : clients) {
				treePanel.p1 = treePanel.addObject(serverNode, client.getName(), "client", client.getClientId()); //$NON-NLS-1$
			}
		}

		// Only the root path is expanded; deeper levels keep their default state until
		// expandSavedTreePaths runs.
		TreePath rootTreePath = new TreePath(treePanel.rootNode);
		treePanel.tree.expandPath(rootTreePath);

		treePanel.setCurrentNode(treePanel.rootNode);
	}

	/**
	 * Adds one node per client of the location under treePanel.p1, with a permit of "y" in any
	 * case giving the "client" icon and anything else "client_off". Client id "0" always gets
	 * "client_sesam_srv". The label appends the user comment in parentheses, or else the Sesam
	 * comment only when it starts with "E00". For example, name "host1", an empty user comment and
	 * comment "E001" give "host1 (E001)".
	 */
	private void fillClients(Location location) {
		Client[] clients = getClientsByLocation(location.getId());
		if (clients != null) {
			for (Client client : clients) {
				String data = client.getPermit();
				String icon;
				if (data != null && data.toString().equalsIgnoreCase("y")) { //$NON-NLS-1$
					icon = "client"; //$NON-NLS-1$
				} else {
					icon = "client_off"; //$NON-NLS-1$
				}
				if (client.getClientId().equals("0")) { //$NON-NLS-1$
					icon = "client_sesam_srv"; //$NON-NLS-1$
				}

				String nodename = client.getName();
				// append the UserComment, if exists else the SesamComment.
				String userComment = client.getUserComment();
				if (userComment != null && userComment.length() > 0) {
					nodename += " (" + userComment + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					String sesamComment = client.getComment();
					if (sesamComment != null && sesamComment.length() > 0 && sesamComment.startsWith("E00")) { //$NON-NLS-1$
						nodename += " (" + sesamComment + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				}

				String clientId = client.getClientId();
				// Loaders are added before drives, so under each client node the loader children
				// come first.
				IconNode clientNode = treePanel.addObject(treePanel.p1, nodename, icon, clientId);
				addHwLoaderToTree(clientNode, clientId);
				addHwDriveToTree(clientNode, clientId);
			}
		}
	}

	/**
	 * Fills the clients of all the sublocations.
	 *
	 * @param currentNode - The currentNode.
	 * @param parent - The parent.
	 */
	private void fillLocationsWithParent(IconNode currentNode, String parent) {
		// Each call scans the whole _locations array for direct children of parent and recurses
		// depth-first, so children appear in array order with their own subtrees directly below
		// them.
		String id = null;
		String name = null;
		String parentId = null;

		for(Location location : _locations) {
			id = location.getId();
			name = location.getName();
			parentId = location.getParent();
			if (parentId != null && parentId.equals(parent)) {
				IconNode p1 = treePanel.addObject(currentNode, name, "location", id); //$NON-NLS-1$
				// p1 is reset to each child before fillClients, because after a recursive call
				// returns, p1 still points at the last location added deeper down.
				treePanel.p1 = p1;
				fillClients(location);
				fillLocationsWithParent(p1, id);
			}
		}
	}

	/**
	 * Adds one "drive" node per drive of the client, valued with the drive number that Properties
	 * and deleteDrive later read back through getIconValue.
	 */
	private void addHwDriveToTree(IconNode clientNode, String clientId) {
		String loaderStr;
		String driveNameStr;
		String driveStr;
		HwDrive[] hwDrives = getHwDrivesByClientId(clientId);
		if(hwDrives != null) {
			for (HwDrive drive : hwDrives) {
				// Any drive on a client other than id "0" switches that client's icon to
				// "sesam_rds".
				if (!clientId.equals("0")) { //$NON-NLS-1$
					clientNode.setIcon(ImageIcons.get("sesam_rds")); //$NON-NLS-1$
				}

				driveStr = drive.getDriveNum();
				loaderStr = drive.getLoaderNum();
				driveNameStr = drive.getName();

				String actIconName;
				// Labels: with no loader number, the localized drive text plus the drive number.
				// With a loader and a name, the name plus the localized loader text, the loader
				// number and ")". With a loader but no name, the drive text, number and loader
				// part; for example drive "2" on loader "1" gives the drive text, "2", the loader
				// text, "1" and ")".
				if (loaderStr == null) {
					actIconName = LocalStrings.getString("TabTree._Drive_") + driveStr; //$NON-NLS-1$
				} else {
					if (driveNameStr != null) {
						actIconName = driveNameStr + LocalStrings.getString("TabTree._(Loader_") + loaderStr + ")"; //$NON-NLS-1$ //$NON-NLS-3$
					} else {
						actIconName = LocalStrings.getString("TabTree._Drive_") + driveStr + LocalStrings.getString("TabTree._(Loader_") + loaderStr + ")"; //$NON-NLS-1$ //$NON-NLS-3$
					}
				}
				treePanel.addObject(clientNode, actIconName, "drive", driveStr); //$NON-NLS-1$
			}
		}
	}

	/**
	 * getHwLoadersByClientId returns null when no loaders were loaded at all, which the null check
	 * below covers.
	 */
	private void addHwLoaderToTree(IconNode clientNode, String clientId) {
		String loaderNum;
		String name;

		HwLoader[] hwLoaders = getHwLoadersByClientId(clientId);
		if(hwLoaders != null) {
			for (HwLoader hwLoader : hwLoaders) {
				loaderNum = hwLoader.getLoaderNum();
				name = hwLoader.getName();
				String child = null;
				String icon = "loader"; //$NON-NLS-1$
				// Loader number "0" gets the localized virtual-loader label and the
				// "loader_virtual" icon; other loaders show either the name with the loader number
				// or the loader text plus the number.
				if ("0".equalsIgnoreCase(loaderNum)) { //$NON-NLS-1$
					child = LocalStrings.getString("ComponentLoader.Panel_Virtual_Loader"); //$NON-NLS-1$
					icon = "loader_virtual"; //$NON-NLS-1$
				} else if (name != null) {
					child = name + LocalStrings.getString("TabTree._(Loader_") + loaderNum + ")"; //$NON-NLS-1$//$NON-NLS-2$
				} else {
					child = LocalStrings.getString("TabTree.Loader_") + loaderNum; //$NON-NLS-1$
				}
				// The node value is the loader number, which deleteLoader and the loader dialog
				// read back.
				treePanel.addObject(clientNode, child, icon, loaderNum);
			}
		}
	}

	/**
	Set buttons
	@param	b	true(enabled) or false(disabled)
	*/
	void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	Dispatches the toolbar and popup menu actions.<p>
	*/
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Compares the source by identity against each button and menu item; an unmatched
			// source runs no handler but still refreshes the property panel below.
			Object object = event.getSource();
			if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getNewClient()) {
				NewClient_actionPerformed(event);
			} else if (object == getToolBar().getNewLocation()) {
				NewLocation_actionPerformed(event);
			} else if (object == getToolBar().getSaveTask()) {
				backupTask_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			} else if (object == deleteMI) {
				Delete_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == newLocationMI) {
				NewLocation_actionPerformed(event);
			} else if (object == newClientMI) {
				NewClient_actionPerformed(event);
			} else if (object == cancelRunningTasksMI) {
				CancelRunningTasks_actionPerformed(event);
			}
			// After every action, including dialogs that may change data, the property panel is
			// refilled for the tree panel's current node.
			fillPropertyPanelByIconName(treePanel.getCurrentNode(), getDataAccess());
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}
	
	public void CancelRunningTasks_actionPerformed(ActionEvent event) {
		parent.Cancel_running_backups_actionPerformed(null);
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	Shows the properties panel of the selected location/client from the current server connection.<p>
	@param	event	Objekt das einen ActionEvent erzeugt.
	*/
	void Properties_actionPerformed(ActionEvent event) {
		// A wait cursor is shown and the buttons are disabled while a modal dialog is open; both
		// are restored after show returns.
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		setButtons(false);
		String iconName = null;
		String iconValue = null;
		String itemName = null;

		iconName = treePanel.getSelectionPathNode().getIconName();
		iconValue = treePanel.getSelectionPathNode().getIconValue();
		itemName = treePanel.getSelectedNodeString();

		if (iconName != null) {
			// The dialog is chosen by the node's icon name; startsWith covers "client_off" for
			// clients and "loader_virtual" for loaders. The location, client, loader, drive and
			// media branches open nothing when the tree panel has no connection.
			if (iconName.equals("server")) { //$NON-NLS-1$
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
				rsDlg.show();
			} else if (iconName.equals("location")) { //$NON-NLS-1$
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if(dbConnection != null) {
					LocationDialog locationDlg = new LocationDialog(parent, itemName, iconValue, "properties", treePanel, dbConnection); //$NON-NLS-1$
					locationDlg.show();
				}
			} else if (iconName.startsWith("client")) { //$NON-NLS-1$
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if(dbConnection != null) {
					ClientDialog clientDlg = new ClientDialog(parent, this, itemName, iconValue, treePanel, dbConnection, true);
					clientDlg.show();
				}
			} else if (iconName.equals("client_sesam_srv")) { //$NON-NLS-1$
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if(dbConnection != null) {
					ClientDialog clientDlg = new ClientDialog(parent, null, itemName, iconValue, treePanel, dbConnection, true);
					clientDlg.show();
				}
			} else if (iconName.startsWith("loader")) { //$NON-NLS-1$
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if(dbConnection != null) {
					LoaderDialogVE loaderDlg = new LoaderDialogVE(parent, itemName, iconValue, treePanel, dbConnection);
					loaderDlg.show();
				}
			} else if (iconName.equals("drive")) { //$NON-NLS-1$
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if(dbConnection != null) {
					DriveDialog driveDlg = new DriveDialog(parent, itemName, iconValue, treePanel, dbConnection);
					driveDlg.show();
				}
			} else if (iconName.equals("media")) { //$NON-NLS-1$
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if(dbConnection != null) {
					MediaFrame mediaDlg = new MediaFrame(parent, itemName, dbConnection);
					mediaDlg.show();
				}
			}
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	Shows the client dialog for a new sub-client of the currently selected location.<p>
	@param	event	Objekt das einen ActionEvent erzeugt.
	*/
	void NewClient_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();

		// With nothing usable selected, an error is shown and the method returns before the cursor
		// or the buttons change.
		if (iconName == null) {
			JXOptionPane.showMessageDialog(ComponentClient.this, LocalStrings.getString("ComponentClient.Dialog_Select_location"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE);//$NON-NLS-1$//$NON-NLS-2$
			return;
		}
		getToolBar().getNewClient().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		// a selected client is replaced by its parent location
		if (iconName.startsWith("client")) { //$NON-NLS-1$
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "location"; //$NON-NLS-1$
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
		}

		if (iconName.equals("location")) { //$NON-NLS-1$
			LocalDBConns _dbConnection = treePanel.getCurrentDBConnection();
			if (_dbConnection != null) {
				ComponentLicCheck clc = new ComponentLicCheck();
				// The new-client dialog opens only when the license check allows another client on
				// that connection.
				if (clc.licenseAllowsNewClient(parent, _dbConnection)) {
					ClientNew clientNewDlg = new ClientNew(parent, itemName, iconValue, treePanel,_dbConnection);
					clientNewDlg.setVisible(true);
				}
			}
		} else {
			JXOptionPane.showMessageDialog(ComponentClient.this, LocalStrings.getString("ComponentClient.Dialog_New_client"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE);//$NON-NLS-1$//$NON-NLS-2$
		}

		getToolBar().getNewClient().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	Shows the location dialog for a new sub-location of the currently selected location.<p>
	@param	event	Objekt das einen ActionEvent erzeugt.
	*/
	void NewLocation_actionPerformed(ActionEvent event) {
		String iconName = null;
		String itemName = null;

		iconName = treePanel.getSelectionPathNode().getIconName();
		itemName = treePanel.getSelectedNodeString();

		// Without a selected text, the tree panel's current node is selected first so a name is
		// available.
		if (itemName == null) {
			IconNode node = treePanel.getCurrentNode();
			treePanel.setSelectionRowForNode(node);
			itemName = treePanel.getSelectedNodeString();
		}
		// if iconName of this root node is "root" and the number of server in the combobox is equal to one, then:
		// the dialog has to display the new location dialog
		if ((iconName == null || iconName.equals("root")) && ServerConnectionManager.getServerCBModel().size() == 1) { //$NON-NLS-1$
			iconName = "location"; //$NON-NLS-1$
		}

		if (iconName == null) {
			JXOptionPane.showMessageDialog(ComponentClient.this, LocalStrings.getString("ComponentClient.Dialog_New_server_location"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE); //$NON-NLS-2$
			return;
		}

		getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		// a selected client is replaced by its parent location
		if (iconName.startsWith("client")) { //$NON-NLS-1$
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "location"; //$NON-NLS-1$
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}

		// Only a server or location selection reaches the dialog; any other type shows the
		// sublocation error message.
		if (iconName.equals("server") || iconName.equals("location")) { //$NON-NLS-2$ //$NON-NLS-1$
			String iconValue = treePanel.getSelectionPathNode().getIconValue();
			if (iconName == "server") { //$NON-NLS-1$
				itemName = ""; //$NON-NLS-1$
				iconValue = "0"; //$NON-NLS-1$
			}

			LocalDBConns _dbConnection = treePanel.getCurrentDBConnection();
			if(_dbConnection != null) {
				LocationDialog locationDlg = new LocationDialog(parent, itemName, iconValue, "new location",  //$NON-NLS-1$
						treePanel, _dbConnection);
				locationDlg.show();
			}
		} else {
			JXOptionPane.showMessageDialog(ComponentClient.this, LocalStrings.getString("ComponentClient.Dialog_New_sublocation"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE); //$NON-NLS-2$
		}
		getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	Displays a dialog for creating a new Backup Task for the currently selected client.<p>
	@param	event	Objekt das einen ActionEvent erzeugt.
	*/
	private void backupTask_actionPerformed(ActionEvent event) {
		// Rejects null, "location" and "server" selections; every other node type opens an empty
		// TaskDialog on the tree panel's current connection.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		treePanel.getSelectedNodeString();
		if (iconName == null || iconName.equals("location") || iconName.equals("server")) { //$NON-NLS-1$ //$NON-NLS-2$
			JXOptionPane.showMessageDialog(ComponentClient.this, LocalStrings.getString("ComponentClient.Dialog_please_client"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}

		LocalDBConns _dbConnection = treePanel.getCurrentDBConnection();
		// Dialog fuer die Definition von Backup Tasks
		if(_dbConnection != null) {
			TaskDialog T_Dlg = new TaskDialog(parent, "", treePanel, _dbConnection, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
			T_Dlg.show();
		}
	}

	/**
	Print<p>
	@param	event	Objekt das einen ActionEvent erzeugt.
	*/
	void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// This panel is the Printable, so PrinterJob calls print below for each page; printDialog
		// returns false when the dialog is cancelled, and then nothing prints.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);

		boolean ok = job.printDialog();

		if (ok) {
			try {
				job.print();
			}
			catch (PrinterException ex) {
			}
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	Help<p>
	@param	event	Objekt das einen ActionEvent erzeugt.
	*/
	void Help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
	}

	class SymPropertyChange implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// Only events whose source is the tree panel are forwarded.
			Object object = event.getSource();
			if (object == treePanel) {
				treePanel_propertyChange(event);
			}
		}
	}

	/**
	Set the buttons depending on what node the left button was clicked on.
	This event method is activated by a item change event from the Treepanel<p>
	@param	event	Objekt das einen PropertyChangeEvent erzeugt.
	*/
	void treePanel_propertyChange(PropertyChangeEvent event) {
		// A "mouse" event handles the selection first. When its old value is "Double", doClick on
		// the Properties button sends the event through SymAction, so the properties dialog opens
		// for the freshly handled node.
		if (event.getPropertyName() == "mouse") { //$NON-NLS-1$
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") { //$NON-NLS-1$
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") { //$NON-NLS-1$
			// A "popup" event carries the node as its new value and the MouseEvent as its old
			// value, and the menu is rebuilt from scratch for each popup.
			IconNode node = ((IconNode) event.getNewValue());
			treePanel.removeAllPopupItems();
			if (node.getIconName().startsWith("root")) { //$NON-NLS-1$
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("server")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newLocationMI);
			} else if (node.getIconName().startsWith("location")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newClientMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newLocationMI);
			} else if (node.getIconName().startsWith("client")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newClientMI);
				if (node.getIconName().equals("client_sesam_srv")) { //$NON-NLS-1$
					treePanel.addPopupItem(new JSeparator());
					treePanel.addPopupItem(cancelRunningTasksMI);
				}
			} else if (node.getIconName().startsWith("drive")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
			} else if (node.getIconName().startsWith("loader")) { //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
			}

			// A non-root node with children gets "selected" captions and expand/collapse items
			// appended. The root (level 0) keeps the "all" captions, and leaves get no
			// expand/collapse items; for example, a location with two clients has level 1 and
			// child count 2, so it gets the "selected" captions.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Expand_selected")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Collapse_selected")); //$NON-NLS-1$
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Expand_all")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Collapse_all")); //$NON-NLS-1$
			}
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}

	/**
	Deletes the selected node.<p>
	@param	event	Objekt das einen ActionEvent erzeugt.
	*/
	void Delete_actionPerformed(ActionEvent event) {
		// Dispatch is by icon name: exact "location", any "client" prefix, exact "loader" (so
		// "loader_virtual" runs nothing), "drive" and "media".
		String iconName = treePanel.getSelectionPathNode().getIconName();
		treePanel.getSelectionPathNode().getIconValue();
		treePanel.getSelectedNodeString();

		if (iconName.equals("location")) { //$NON-NLS-1$
			deleteLocation();
		} else if (iconName.startsWith("client")) { //$NON-NLS-1$
			deleteClient();
		} else if (iconName.equals("loader")) { //$NON-NLS-1$
			deleteLoader();
		} else if (iconName.equals("drive")) { //$NON-NLS-1$
			deleteDrive();
		} else if (iconName.equals("media")) { //$NON-NLS-1$
			deleteMedia();
		}
	}

	/**
	Informs that the selected media cannot be deleted.<p>
	*/
	void deleteMedia() {
		String itemName = treePanel.getSelectedNodeString();
		treePanel.getSelectionPathNode().getIconValue();
		treePanel.getSelectionPathNode();

		// Media nodes are never deleted; only an information dialog naming the item is shown.
		JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentClient.Dialog_Permission_denied_to_delete_media"), LocalStrings.getString("ComponentClient.Dialog_Media") + itemName + LocalStrings.getString("ComponentClient.Dialog_Permission_denied"), JXOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	Deletes the selected location.<p>
	*/
	void deleteLocation() {
		DeleteLocation deleter = new DeleteLocation();

		deleter.deleteLocation(parent, treePanel);
	}

	/**
	Deletes the selected Client.<p>
	*/
	void deleteClient() {
		DeleteClient deleteClient = new DeleteClient();

		deleteClient.deleteClient(parent, treePanel);
	}

	/**
	Deletes the selected loader.<p>
	*/
	void deleteLoader() {
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		// Drives that still reference the loader number send the user to LoaderDelDialog;
		// otherwise the user is asked to confirm and, on Yes, the loader contents and then the
		// loader are deleted and the node is removed.
		boolean references = false;
		int count = 0;

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if(dbConnection == null) {
			return;
		}
		// Binds data access to the node's connection before counting the referencing drives.
		setServerConnection(dbConnection);
		// Check references to drive and loader node
		count = getDataAccess().getHwDrivesCountByLoaderNum(iconValue);

		if (count > 0) {
			references = true;
		}

		if (references == true) {
			LoaderDelDialog loaderDelDlg	= new LoaderDelDialog(parent, iconValue, dbConnection);
			loaderDelDlg.show();
		} else {
			// Ask back
			String yesString = LocalStrings.getString("ComponentClient.Dialog_Yes"); //$NON-NLS-1$
			String noString = LocalStrings.getString("ComponentClient.Dialog_No"); //$NON-NLS-1$
			Object[] options = {yesString, noString  };
			// The No text is the initial value, so the default answer is No.
			int cancel = JXOptionPane.showOptionDialog(parent, LocalStrings.getString("ComponentClient.Dialog_do_you_really_want_to_delete_this_loader"), itemName + LocalStrings.getString("ComponentClient._l_u00F6schen_148"), //$NON-NLS-1$ //$NON-NLS-2$
					JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null, options, noString);

			if (cancel == JXOptionPane.YES_OPTION) {
				boolean success = getDataAccess().deleteLoaderContents(iconValue);
				success = getDataAccess().deleteHwLoader(iconValue);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	Deletes the selected drive.<p>
	*/
	void deleteDrive() {
		treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if(dbConnection == null) {
			return;
		}
		setServerConnection(dbConnection);

		String driveString = iconValue;
		DelDrive delDrive = new DelDrive(parent, dbConnection);
		// The node is removed from the tree only when DelDrive reports success.
		boolean success = delDrive.deleteAction(driveString);

		if ( success	)	{
			treePanel.removeCurrentNode();
		}
	}

	/**
	Returns the cvs revision number and is use to create a log entry.<p>
	@return String cvs revision.
	*/
	String getCVSId() {
		return "$Id: ComponentClient.java,v 1.132 2012/07/11 12:47:58 jdoe Exp $"; //$NON-NLS-1$
	}

	/**
	 * Print this PrintabelObject with a given graphics context
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new TreePrinter is built on every page callback and renders the current tree under the
		// panel name for the requested page index.
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Every call re-points an existing accessor at getServerConnection(), so callers always query
	 * the connection that is current at call time.
	 */
	public TreeDataAccess getDataAccess() {
		if(dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		else {
			dataAccess.setServerConnection(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * The tree panel's current connection always wins; the stored field is used only when the
	 * panel has none.
	 */
	public LocalDBConns getServerConnection() {
		if(treePanel.getCurrentDBConnection() != null)
			return treePanel.getCurrentDBConnection();
		return dbConnection;
	}

	/**
	 *
	 * @param dbConnection the dbconnection to choose
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// Clears the cached accessor so it cannot keep serving the previous connection.
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	@Override
	public ComponentClientToolBar getToolBar() {
		// Created on first use; the constructor's first getToolBar call triggers it.
		if (toolBar == null) {
			String key = "ComponentClient Toolbar"; //$NON-NLS-1$
			toolBar = new ComponentClientToolBar(key);
		}
		return toolBar;
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Requires _clients loaded by populateTree. It renames any client with a null or empty name to
	 * its client id, a change made on the shared objects. The result is never null, only possibly
	 * empty. A client matches when its non-empty location equals the argument, or, for the "null"
	 * argument, when its location is null or empty.
	 */
	Client[] getClientsByLocation(String location) {
		Vector<Client> v = new Vector<Client>();

		for (Client client : _clients) {
			if (client.getName() == null || client.getName().length() == 0) {
				client.setName(client.getClientId());
			}

			if (location.equals("null") && (client.getLocation() == null || client.getLocation().length() == 0)) { //$NON-NLS-1$
				v.add(client);
			}

			if (client.getLocation() != null
					&& client.getLocation().length() > 0
					&& client.getLocation().equals(location)) {
				v.add(client);
			}
		}
		logClientsWithNoLocation = true;
		return v.toArray(new Client[v.size()]);
	}

	/**
	 * Requires _hwDrives to be loaded; returns an empty array when no drive's client id matches.
	 */
	HwDrive[] getHwDrivesByClientId(String clientId) {
		Vector<HwDrive> v = new Vector<HwDrive>();
		for (HwDrive drive : _hwDrives) {
			if (drive.getClientId().equals(clientId)) {
				v.add(drive);
			}
		}
		return v.toArray(new HwDrive[v.size()]);
	}

	/**
	 * Returns null when no loaders are loaded and an empty array when none belong to the client.
	 */
	HwLoader[] getHwLoadersByClientId(String clientId) {
		Vector<HwLoader> v = new Vector<HwLoader>();
		if (_hwLoaders == null || _hwLoaders.length == 0) {
			return null;
		}
		for (HwLoader loader : _hwLoaders) {
			if (loader.getClientId().equals(clientId)) {
				v.add(loader);
			}
		}
		return v.toArray(new HwLoader[v.size()]);
	}
	
	@Override
	public void updateTreeContent() {
		// Listeners are removed first, so clearing and rebuilding the tree does not run the
		// selection and popup handlers for every node created.
		sesamLogger.debug("  Timestamp in ComponentClient.updateTreeContent - entered. "); //$NON-NLS-1$
		// remove existing listeners
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		sesamLogger.debug("  Timestamp in ComponentClient.updateTreeContent - removePropertyChangeListener done. "); //$NON-NLS-1$
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		sesamLogger.debug("  Timestamp in ComponentClient.updateTreeContent - removePropertyChangeListener removeTreeSelectionListener done. "); //$NON-NLS-1$
		treePanel.clear();
		sesamLogger.debug("  Timestamp in ComponentClient.updateTreeContent - removePropertyChangeListener treePanel.clear done. "); //$NON-NLS-1$
		populateTree();
		// Restores the expansion state that saveTreeContent stored under this panel's name.
		expandSavedTreePaths(treePanel.getTree());
		sesamLogger.debug("  Timestamp in ComponentClient.updateTreeContent - removePropertyChangeListener expandSavedTreePaths done. "); //$NON-NLS-1$

		// set new notifications
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				treePanel.addPropertyChangeListener(lSymPropertyChange);
				sesamLogger.debug("  Timestamp in ComponentClient.updateTreeContent - addPropertyChangeListener expandSavedTreePaths done. "); //$NON-NLS-1$
				treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
				sesamLogger.debug("  Timestamp in ComponentClient.updateTreeContent - addTreeSelectionListener expandSavedTreePaths done. "); //$NON-NLS-1$

			}
		});
		sesamLogger.debug("  Timestamp in ComponentClient.updateTreeContent - exited. "); //$NON-NLS-1$
	}

	@Override
	public void saveTreeContent() {
		// Stores the expansion state and the selected row indices under the panel name, for
		// updateTreeContent to restore.
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	@Override
	protected String getPropertyName() {
		return "Client"; //$NON-NLS-1$
	}

	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}

	@Deprecated
	public void refreshTree() {
		sesamLogger.debug("ComponentClient.refreshTree..."); //$NON-NLS-1$
		sesamLogger.debug("  RowCount=" + treePanel.tree.getRowCount());//$NON-NLS-1$
		TreeModel tm = treePanel.tree.getModel();
		tm.getClass();

		// reading tree for clients
		int numRows = treePanel.tree.getRowCount();
		// getRowCount counts visible rows only, so clients inside collapsed branches are skipped;
		// only icon name exactly "client" is handled, not "client_off" or "client_sesam_srv".
		for (int i = 0; i < numRows; i++) {
			// get tree path
			TreePath tp = treePanel.tree.getPathForRow(i);
			if (tp != null) {
				IconNode iNode = (IconNode) tp.getLastPathComponent();
				// fill node
				if (iNode.getIconName() != null && iNode.getIconName().equals("client") //$NON-NLS-1$
				) {
					refreshClient(iNode);
				}
			}
		}
	}

	private void refreshClient(IconNode iNode) {
		String iconValue = iNode.getIconValue();
		String name = ""; //$NON-NLS-1$
		String location = ""; //$NON-NLS-1$
		String permit = ""; //$NON-NLS-1$

		// Fetches the client by the node's value through the current data access.
		Client client = getDataAccess().getClient(iconValue);
		if (client != null) {
			name = client.getName();
			location = client.getLocation();
			permit = client.getPermit();
		}
	}

	public void expandAllTreeNodes(boolean expand) {
		boolean removeListenerTemporary = false;
		// The check looks at any registered listener on the panel or the tree, not only this
		// class's two, before detaching and later re-adding this class's listeners around the bulk
		// expand or collapse.
		if (treePanel.getPropertyChangeListeners().length > 0 ||
				treePanel.getTree().getTreeSelectionListeners().length > 0) {
			removeListenerTemporary = true;
		}

		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}
		// Works on the subtree of the selected node, so a selected root expands or collapses the
		// whole tree; a selected node is required.
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		TreeUtils.expandAll(treePanel.tree, path, expand);
		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}

}
