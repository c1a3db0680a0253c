/*
 * Builds and drives a Swing tree that shows servers, locations, clients, loaders and drives, with
 * a toolbar, popup menus and printing. `updateTreeContent` detaches the listeners, clears the tree
 * and calls `populateTree`. `populateTree` runs one pass per server: it sets the connection, loads
 * the location, client, loader and drive arrays into shared fields through `getTreeDataAccess`,
 * and then adds nodes recursively under the shared `treePanel.p1` parent pointer. Selection
 * changes and the tree panel's "mouse" and "popup" property events lead to
 * `valueChanged_actionPerformed`, which refills the property panel and picks toolbar buttons by
 * the node's icon-name prefix. `SymAction` routes toolbar and menu clicks to dialogs, using the
 * event source to choose. The connection is shared state: `setServerConnection` drops the cached
 * data access, and `getServerConnection` prefers the tree's current connection.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.LoaderDialogVE;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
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
 * ComponentLocation represents the Location panel contents,
 * containing the logic for handling the client/location topology tree.
 */
public class ComponentLocation extends DockableCenterPanel implements Printable
{
	private static final long serialVersionUID = 9087158818562896961L;
	
	/**
	 * Owner for the dialogs and the target of the cancel-running-tasks call; only the one-argument
	 * constructor sets it, so it stays null after `new ComponentLocation()` as used in `main`.
	 */
	Frame parent;
	Thread runner;
	
	/**
	 * Cached data access object; `getTreeDataAccess` creates it lazily, and `setServerConnection`
	 * resets it to null so the next call builds a new one.
	 */
	private TreeDataAccess dataAccess = null;
	/**
	 * Fallback connection; `getServerConnection` returns it only while the tree panel reports no
	 * current connection of its own.
	 */
	private LocalDBConns dbConnection = null;

	/**
	 * Created lazily by `getToolBar`; the constructor calls `getToolBar` before anything else uses
	 * the toolbar, so it exists from construction on.
	 */
	ComponentLocationToolBar toolBar;
	
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/* These items are used in more than one context: */
	Client [] _clients = null;
	/**
	 * `populateTree(LocalDBConns)` overwrites these arrays on each server pass, so the lookups by
	 * location or client id only see data of the server being built at that moment.
	 */
	HwLoader[] _hwLoaders = null;
	HwDrive[] _hwDrives = null;
	Location[] _locations = null;
	
	/**
	 * Icons used for the popup menu items set up in the constructor.
	 */
	private final ImageIcon topologyIcon = SesamIconsFactory.getImageIcon("/images/topology.gif");
	private final ImageIcon detailIcon =SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private final ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");
	private final ImageIcon locationIcon = SesamIconsFactory.getImageIcon("/images/location.gif");
	private final ImageIcon clientIcon = SesamIconsFactory.getImageIcon("/images/client.gif");
	
	/**
	 * These menu items are shared by every popup; `treePanel_propertyChange` re-adds a subset of
	 * them each time a popup opens, and changes the expand and collapse labels to suit the clicked
	 * node.
	 */
	JMenuItem miProperties = new JMenuItem();
	JMenuItem miHelp = new JMenuItem();
	JMenuItem miDelete = new JMenuItem();
	JMenuItem miExpandAll = new JMenuItem();
	JMenuItem miCollapseAll = new JMenuItem();

	JMenuItem miNewLocation = new JMenuItem();
	JMenuItem newClientMI = new JMenuItem();
	JMenuItem miCancelRunningTasks = new JMenuItem();

	/**
	 * The listener instances are kept in fields so the very same objects can be removed and
	 * re-added by `updateTreeContent` and `expandAllTreeNodes`; removing a newly created instance
	 * would leave the attached one in place.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 * Sets up the panel, the tree and the menu items and wires all actions; the tree listeners are
	 * not attached here but in `doOpenActions`.
	 */
	public ComponentLocation()
	{
		
		// The name also serves as the print job name and as the key under which `saveTreeContent`
		// stores the expansion state and selection.
		setName(LocalStrings.getString("ComponentLocation.Title_Topology"));
		setLayout(new BorderLayout(0, 0));
		
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		
		// The first call to `getToolBar` creates the toolbar.
		getToolBar().setFloatable(false);
		// The tree panel must exist before `doOpenActions`, `getQuickFilterField` and the filter
		// listeners below refer to it.
		treePanel = new TabTree(LocalStrings.getString("TopPanel.Topology"));
		
		miProperties.setIcon(detailIcon);

		// `SymAction` picks the handler by comparing the event source object, so the action
		// command strings set on these items do not decide which handler runs.
		miProperties.setText(LocalStrings.getString("ComponentLocation.JItem_Properties" )); miProperties.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Properties"));
		miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		miDelete.setIcon(cancelIcon);

		miDelete.setText(LocalStrings.getString("ComponentLocation.JItem_Delete" )); miDelete.setActionCommand("Loeschen");
		miDelete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		miHelp.setIcon(helpIcon);

		miHelp.setText(LocalStrings.getString("ComponentLocation.JItem_Help" )); miHelp.setActionCommand("Hilfe");
		miHelp.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		miExpandAll.setIcon(expandAllIcon);

		miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all" )); miExpandAll.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		miExpandAll.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		miCollapseAll.setIcon(collapseAllIcon);

		miCollapseAll.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all" )); miCollapseAll.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		miCollapseAll.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		miNewLocation.setIcon(locationIcon);

		miNewLocation.setText(LocalStrings.getString("ComponentLocation.Button_New_location" )); miNewLocation.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_location"));
		miNewLocation.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		newClientMI.setIcon(clientIcon);

		newClientMI.setText(LocalStrings.getString("ComponentLocation.Button_New_client" )); newClientMI.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_client"));
		newClientMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		miCancelRunningTasks.setIcon(SesamIconsFactory.getImageIcon("/images/cancel.gif"));

		miCancelRunningTasks.setText(LocalStrings.getString("ComponentLocation.MenuItem_Cancel_running_backups" )); miCancelRunningTasks.setActionCommand(LocalStrings.getString("ComponentLocation.Button_New_client"));
		miCancelRunningTasks.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		
		
		// One listener serves every toolbar button and menu item; `SymAction` tells them apart by
		// source identity.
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
		
		// Listener added to QuickFilterField
		
		getQuickFilterField().getTextField().addKeyListener(
            new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                	// The tree background turns darker while the filter field holds any text and
                	// goes back to the normal colour once the text is empty again, e.g. after the
                	// last character is deleted.
                	OverlayTextField otf = (OverlayTextField) e.getSource();
                	int len = otf.getText().length();
                	if (len == 0)
                		treePanel.getTree().setBackground(treeColor);
                	else
                		treePanel.getTree().setBackground(treeColorDarker);
                }                	
            }
        );
        // Clicking the filter field's button restores the normal background and collapses the
        // subtree of the selected node.
        AbstractAction abstractAction = new AbstractAction(){
			@Override
			public void actionPerformed(ActionEvent e) {
        		treePanel.getTree().setBackground(treeColor);
                expandAllTreeNodes(false);//boolean expand value: showing expansion state before searching.
			}
        };
        getQuickFilterField().getButton().addActionListener(abstractAction);
		
		// Before anything is selected, the toolbar shows the set of buttons for the root node.
		getToolBar().showRootButtons();
	}

	/**
	 * Same as the no-argument constructor, then records the frame that dialogs and task cancelling
	 * use.
	 */
	public ComponentLocation(Frame parent) 
	{
		this();
		this.parent=parent;
	}
	
	@Override
	public void setVisible(boolean b) 
	{
		super.setVisible(b);
	}

	/**
	 * Builds the panel without a parent frame and makes it visible.
	 */
	public static void main(String[] args) 
	{
		new ComponentLocation().setVisible(true);
	}
	
	/**
	 * The search bar comes from the tree panel, which owns the quick filter field.
	 */
	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar)
	{
		return treePanel.addSearchbarToToolbar(toolBar);
    }
	
    /**
     * Buttons stay disabled while the listeners are attached and the tree is added to the centre,
     * then are enabled again; `updateTreeContent` later detaches and re-attaches these same
     * listeners.
     */
    @Override
	protected void doOpenActions() {
		// Starting from a disabled state keeps the buttons from being used before the listeners
		// and the tree are in place.
		setButtons(false);
		
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		
		add("Center", treePanel);
		
		
		// Restores the show-button-text setting stored under the class's simple name; the next
		// line then applies the global icon-only setting.
		initShowToolbarButtonText(this.getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		
		
		setButtons(true);
		setVisible(true);
	}

    /**
     * Ignores selection changes while the quick filter text field has focus, so filtering does not
     * reload the property panel or switch the toolbar for every match.
     */
    class SymTreeSelectionListener implements TreeSelectionListener
	{
		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
        	if (getQuickFilterField().getTextField().hasFocus()) 
				return;
			
			valueChanged_actionPerformed();
		}
	}
	
	/**
	 * The node handled last; a second event for the same node, such as the "mouse" property event
	 * after a selection change, returns early.
	 */
	private IconNode lastNode = null;
	
	/**
	 * Reads the last selected node, takes the tree's connection, fills the property panel for that
	 * node and switches the toolbar to match its icon name.
	 */
	private void valueChanged_actionPerformed()
	{
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		
		if (node == null) return;
		if(node == lastNode) return;
		lastNode = node;

		// Passing the connection through `setServerConnection` also drops the cached data access,
		// so the property panel reads from the selected node's server.
		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getServerConnection());

		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	/**
	 * Chooses toolbar buttons by the prefix of the icon name: "client_off" and "client_sesam_srv"
	 * get the client buttons, and "loader_virtual" gets the loader buttons. Any other prefix, such
	 * as "media", leaves the current buttons as they are.
	 */
	private void setToolbarButtons(String typ)
	{
		if (typ.startsWith("root"))
		{
			getToolBar().showRootButtons();
		}
		else if (typ.startsWith("server"))
		{
			getToolBar().showServerButtons();
		}
		else if (typ.startsWith("location"))
		{
			getToolBar().showLocationButtons();
		}
		else if (typ.startsWith("client"))
		{
			getToolBar().showClientButtons();
		}
		else if (typ.startsWith("loader"))
		{
			getToolBar().showLoaderButtons();
		}
		else if (typ.startsWith("drive"))
		{
			getToolBar().showDriveButtons();
		}
	}
	
	
	/**
	 * In no-master mode the tree is built once from the master connection; otherwise it is built
	 * once for each name in the server combo box model, with that server's connection.
	 */
	void populateTree()
	{
		if (ServerConnectionManager.isNoMasterMode())
		{
			setServerConnection(ServerConnectionManager.getMasterConnection());
			populateTree(getServerConnection());
		}
		else
		{
			StringComboBoxModel serverNameCBModel= ServerConnectionManager.getServerCBModel();
			int anz = serverNameCBModel.size();
			for(int i=0; i<anz; i++)
			{
				// Reset for each server so that no client of the previous server is matched while
				// this server's data is loading.
				this._clients = null;
				String serverName = (String) serverNameCBModel.elementAt(i);
				setServerConnection(ServerConnectionManager.getConnection(serverName));
				// The data loaded inside comes from getTreeDataAccess(), which uses the connection set
				// here only while the tree has no current connection of its own.
				populateTree(getServerConnection());
			}
		}
	}
    	
	/**
	 * Adds the server node, loads the four arrays, and adds each top-level location with its
	 * clients and all sublocations in depth-first order. Clients without a location come at the
	 * end, and the root is expanded.
	 */
	void populateTree(LocalDBConns dbConnection)
	{	
		String actIconName= null;
		String actIconValue = null;
		
		IconNode serverNode;
		StringComboBoxModel serverNameCBModel= ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();

		// With one server in no-master mode, the locations hang directly under the root; in every
		// other case a server node is added first, e.g. two servers give two server nodes under
		// the root.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode())
			serverNode = treePanel.rootNode;
		else
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(),  "server", dbConnection.getServerName());
		
		// Each of these four calls goes through `getTreeDataAccess`, which applies
		// `getServerConnection` again before querying.
		_locations = getTreeDataAccess().getAllLocations();
		_hwDrives = getTreeDataAccess().getHwDrives();
		_clients = getTreeDataAccess().getAllClients();
		_hwLoaders = getTreeDataAccess().getHwLoaders();

		if (_locations != null )
		{
			for (Location location : _locations)
			{
				// A location counts as top level when its parent is null or empty; the others are
				// added by `fillLocationsWithParent`.
				if (location.getParent() ==null || location.getParent().length()==0)
				{
					actIconName= location.getName();
					actIconValue = location.getId();
					// `treePanel.p1` is the shared parent that `fillClients` adds to, so it has to
					// point at the new location node before `fillClients` is called.
					treePanel.p1 = treePanel.addObject(serverNode, actIconName, "location", actIconValue);
					
					fillClients(location);

					treePanel.setCurrentNode(treePanel.p1);
					fillLocationsWithParent(treePanel.p1, location.getId());
				}
			}
		}

		// jetzt noch Clients einfuegen, an die keine Location angehaengt ist
				
		Client [] clients = getClientsByLocation("null");
		// Clients with a null or empty location get a second server node under the root, even when
		// the single-server branch above used the root itself. They are added directly below that
		// node, without loaders or drives.
		if (clients != null && clients.length > 0)
		{	
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(),  "server", dbConnection.getServerName());
			
			for (Client client : clients)
			{
				treePanel.p1 = treePanel.addObject(serverNode, client.getName(), "client", client.getClientId());
			}
		}
		
		// After building, the root path is expanded and the root becomes the current node.
		TreePath rootTreePath = new TreePath(treePanel.rootNode);
		treePanel.tree.expandPath(rootTreePath);
		treePanel.setCurrentNode(treePanel.rootNode);
	}

	/**
	 * Adds the clients of the given location below `treePanel.p1`, which the caller must already
	 * have set to that location's node.
	 */
	private void fillClients( Location location) 
	{
		String icon, userComment;
		IconNode clientNode;
		
		Client [] clients = getClientsByLocation(location.getId());

    	if (clients != null)
    	{
	    	for(Client client: clients)
	    	{
	    		// The icon is "client" when the permit is "y" in any case and "client_off"
	    		// otherwise; the client with id "0" always gets "client_sesam_srv", whatever its
	    		// permit.
	    		String data = client.getPermit();
	    		if (data != null && data.toString().equalsIgnoreCase("y"))
	    			icon="client";
	    		else
	    			icon="client_off";
	    		if (client.getClientId().equals("0"))
	    			icon="client_sesam_srv";
	    		String nodename = client.getName();
	    		
	    		// A non-empty user comment is added in parentheses, e.g. name "web1" and comment
	    		// "DMZ" give "web1 (DMZ)". Only without one is the other comment added, and only
	    		// when it starts with the "E00" prefix.
	    		userComment = client.getUserComment();
	    		if (userComment != null && userComment.length() > 0)
	    			nodename = nodename + " (" + userComment + ")";
	    		else
	    		{
	    			String sesamComment = client.getComment();
	    			if (sesamComment != null && sesamComment.length() > 0 && sesamComment.startsWith("E00"))
	    				nodename = nodename + " (" + sesamComment + ")";
	    		}
	    		String clientId = client.getClientId();
	    		clientNode = treePanel.addObject(treePanel.p1,nodename, icon, clientId);
		    	
	    		// Loaders are added before drives, so loader nodes come first under each client.
	    		addHwLoaderToTree(clientNode, clientId);
	    		addHwDriveToTree(clientNode, clientId);
		 	}
    	}
	}

	/**
	 * Recursively adds every location whose parent id equals `parent` under `currentNode`, each
	 * one followed by its clients and then its own sublocations. The whole `_locations` array is
	 * scanned at each level.
	 */
	private void fillLocationsWithParent(IconNode currentNode, String parent)
	{
		IconNode p1;
		
		String id = null, name = null, parentId = null;

		for (Location location : _locations)
		{
			id = location.getId();
			name = location.getName();
			parentId = location.getParent();
					
			if (parentId != null && parentId.equals(parent))
			{
				p1 = treePanel.addObject(currentNode, name, "location", id);
				// `p1` is updated before `fillClients` because that method adds to `treePanel.p1`
				// rather than to a passed node.
				treePanel.p1 = p1;
					fillClients( location);
					
					//Eine Ebene tiefer:
					fillLocationsWithParent(p1, id);
			}
		}
	}

	/**
	 * Adds one node per drive of the client, with the drive number as node value. A drive without
	 * a loader is labelled with the localized drive prefix and its number. With a loader, the
	 * virtual name is used if present, otherwise the drive prefix and number, and in both cases
	 * the loader part follows, e.g. name "VD" with loader "1" gives "VD" + loader prefix + "1)".
	 */
	private void addHwDriveToTree(IconNode clientNode, String clientId)
	{
		String actIconName = null;
		// Laufwerke
		HwDrive []hwDrives = getHwDrivesByClientId(clientId);
		
		if (hwDrives != null)
		{
			String driveStr, loaderStr, driveNameStr;	
			for (HwDrive drive : hwDrives)
			{
				// RDS an Client?, rds icon anzeigen
				if (!clientId.equals("0"))
				{
					// Any client other than "0" that has at least one drive has its icon replaced
					// by the RDS image, once per drive.
					clientNode.setIcon(SesamIconsFactory.getImageIcon("/images/sesam_rds.gif"));
			    }
				driveStr = drive.getDriveNum();				// drive
				loaderStr = drive.getLoaderNum();			// loader
				driveNameStr = drive.getName();				// virtueller Drive-Name

				if (loaderStr == null)
					actIconName = LocalStrings.getString("TabTree._Drive_") + driveStr;
				else
					if (driveNameStr != null)
						actIconName = driveNameStr + LocalStrings.getString("TabTree._(Loader_") + loaderStr+")";
					else
						actIconName = LocalStrings.getString("TabTree._Drive_") + driveStr + LocalStrings.getString("TabTree._(Loader_")+loaderStr+")";

				treePanel.addObject(clientNode, actIconName, "drive", driveStr);
			}
		}
	}

	/**
	 * Adds one node per loader of the client, with the loader number as node value.
	 */
	private void addHwLoaderToTree(IconNode clientNode, String clientId)
	{
		String loaderNum, name, child, icon;
		HwLoader []hwLoaders = getHwLoadersByClientId(clientId);

		if (hwLoaders != null)
		{
			for (HwLoader hwLoader : hwLoaders)
			{
				loaderNum = hwLoader.getLoaderNum();
				name = hwLoader.getName();				// virtueller Loader-Name
				child = null; icon = "loader";
				// Loader number "0" gets the localized virtual-loader label and the
				// "loader_virtual" icon. Other loaders show their name with the loader number in
				// parentheses, or the loader prefix and number when the name is null.
				if ("0".equalsIgnoreCase(loaderNum))
				{
					child = LocalStrings.getString("ComponentLoader.Panel_Virtual_Loader");
					icon = "loader_virtual";
				}
				else
				if (name != null)
					child = name + LocalStrings.getString("TabTree._(Loader_") + loaderNum+")";
				else
					child = LocalStrings.getString("TabTree.Loader_") + loaderNum;

				treePanel.addObject(clientNode, child, icon, loaderNum);
			}
		}
	}
	
	/**
	 * Turns all toolbar buttons on or off together; handlers use it to block further clicks while
	 * they run.
	 */
	void setButtons(boolean b)
	{
		getToolBar().setButtons(b);
	}
	
	/* D I E       ---        A C T I O N S   */
	class SymAction implements ActionListener
	{
		/**
		 * Handlers are chosen by the identity of the event source. After any source, whether it
		 * matched or not, the property panel is refilled for the tree's current node.
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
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
			} else if (object == miProperties) {
				Properties_actionPerformed(event);
			} else if (object == miHelp) {
				Help_actionPerformed(event);
			} else if (object == miDelete) {
				Delete_actionPerformed(event);
			} else if (object == miExpandAll) {
				ExpandAll_actionPerformed(event);
			} else if (object == miCollapseAll) {
				CollapseAll_actionPerformed(event);
			} else if (object == miNewLocation) {
				NewLocation_actionPerformed(event);
			} else if (object == newClientMI) {
				NewClient_actionPerformed(event);
			} else if (object == miCancelRunningTasks) {
				CancelRunningTasks_actionPerformed(event);
			}

			fillPropertyPanelByIconName(treePanel.getCurrentNode(), getServerConnection());
		}
	}
	
	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}

	/**
	 * Hands over to the parent frame's cancel action, passing no event.
	 */
	public void CancelRunningTasks_actionPerformed(ActionEvent event)
	{
		parent.Cancel_running_backups_actionPerformed(null);
	}	

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * Opens the properties dialog that fits the selected node's icon name. Every icon name
	 * starting with "client", including "client_off" and "client_sesam_srv", opens `ClientDialog`
	 * with this panel as its second argument. All branches except the server one need the tree's
	 * current connection and do nothing without one.
	 */
	void Properties_actionPerformed(ActionEvent event)
	{
		// A wait cursor and disabled buttons cover the time the dialog runs; both are restored
		// after `show()` returns, even if no branch matched.
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor((Cursor.WAIT_CURSOR)));
		setButtons(false);
		
		String iconName= null, iconValue= null, itemName= null; 
		LocalDBConns dbConnection=null;
		
		iconName=treePanel.getSelectionPathNode().getIconName();
		iconValue=treePanel.getSelectionPathNode().getIconValue();
		itemName=treePanel.getSelectedNodeString();
		
				if (iconName != null) 
				{
					if (iconName.equals("server"))
					{
						SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
						rsDlg.show();
					} 
					else 
						if (iconName.equals("location")) 
						{
							dbConnection=treePanel.getCurrentDBConnection();
							if (dbConnection != null)
							{
								LocationDialog locationDlg = new LocationDialog((SepFrame) null, itemName, iconValue, "properties", treePanel, dbConnection);
								locationDlg.show();
							}
						} 
						else 
							if (iconName.startsWith("client")) 
							{
								dbConnection=treePanel.getCurrentDBConnection();
								if (dbConnection != null)
								{
									ClientDialog clientDlg = new ClientDialog(parent, this, itemName, iconValue, treePanel, dbConnection, true);
									clientDlg.show();
								}
							}
							else
								if (iconName.equals("client_sesam_srv")) //sesam server 
								{
									dbConnection=treePanel.getCurrentDBConnection();
									if (dbConnection != null)
									{
										ClientDialog clientDlg = new ClientDialog(parent, null, itemName, iconValue, treePanel, dbConnection, true);
										clientDlg.show();
									}
								}
								else if (iconName.startsWith("loader"))
								{
									dbConnection = treePanel.getCurrentDBConnection();
									if (dbConnection != null)
									{
										LoaderDialogVE loaderDlg = new LoaderDialogVE(parent,itemName,iconValue,treePanel, dbConnection);
										loaderDlg.show();
									}
								}
								else 
									if (iconName.equals("drive")) 
									{
										dbConnection=treePanel.getCurrentDBConnection();
										if (dbConnection != null)
										{
											DriveDialog driveDlg = new DriveDialog(parent, itemName, iconValue, treePanel, dbConnection);
											driveDlg.show();
										}
									}
									else
										if (iconName.equals("media"))
										{
											dbConnection=treePanel.getCurrentDBConnection();
											if (dbConnection != null)
											{
												MediaFrame mediaDlg = new MediaFrame(parent, itemName, dbConnection);
												mediaDlg.show();
											}
										}
				}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor((Cursor.DEFAULT_CURSOR)));
		setButtons(true);
	}

	 /**
	  * Opens the new-client dialog for a location. A null icon name gives an error, and the
	  * license check has to pass before the dialog appears.
	  */
	 void NewClient_actionPerformed(ActionEvent event)
	{
			String iconName, iconValue, itemName;
			LocalDBConns dbConnection;

			iconName = treePanel.getSelectionPathNode().getIconName();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
			itemName = treePanel.getSelectedNodeString();

			if (iconName == null)
			{
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLocation.Dialog_Select_location"), 
						LocalStrings.getString("ComponentLocation.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE);
				return;
			}
	
			getToolBar().getNewClient().setCursor(Cursor.getPredefinedCursor((Cursor.WAIT_CURSOR)));
			setButtons(false);
	
			// When a client is selected, the selection moves to its parent, and that parent is
			// used as the location for the new client when it is a location.
			if (iconName.startsWith("client"))	{
				// When a client is selected, selecting its parent makes the enclosing location the
				// target; the name comes from the parent's user object.
				treePanel.setSelectionRowForNode((IconNode) (IconNode) treePanel.getSelectionPathNode().getParent());
				iconName = treePanel.getSelectionPathNode().getIconName();
				itemName =  (String)treePanel.getSelectionPathNode().getUserObject();			
				iconValue =treePanel.getSelectionPathNode().getIconValue();
			}
	
			if (iconName.equals("location")) {
				dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null ) {
					ComponentLicCheck clc = new ComponentLicCheck();
					if (clc.licenseAllowsNewClient(parent, dbConnection)) {
						// The location record is looked up by converting the node's value to a
						// long and reading it through the connection.
						ClientNew clientNewDlg = new ClientNew(parent, dbConnection.getAccess().getLocation(SEPUtils.toLong(iconValue)), dbConnection);
						clientNewDlg.setVisible(true);
					}
				}
			} else {
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLocation.Dialog_New_client"), 
						LocalStrings.getString("ComponentLocation.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE);
			}

			getToolBar().getNewClient().setCursor(Cursor.getPredefinedCursor((Cursor.DEFAULT_CURSOR)));
			setButtons(true);
	}

	/**
	 * Opens the location dialog to create a location under a server or another location. When a
	 * client is selected, its parent node is used instead.
	 */
	void NewLocation_actionPerformed(ActionEvent event)
	{
			LocalDBConns dbConnection=null;
		
			String iconName =null, itemName =null, iconValue=null;
			iconName=treePanel.getSelectionPathNode().getIconName();
			itemName=treePanel.getSelectedNodeString();
			// If no node string is selected, the current node is selected first, so a name is
			// available.
			if (itemName == null)
			{
				IconNode node = treePanel.getCurrentNode();
				treePanel.setSelectionRowForNode(node);
				itemName = treePanel.getSelectedNodeString();
			}
			// With only one server, an empty selection or the root is treated like a location,
			// because the locations then hang directly from the root.
			if ((iconName == null || iconName.equals("root")) && ServerConnectionManager.getServerCBModel().size()==1)
				iconName= "location";

			if (iconName == null)
			{
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLocation.Dialog_New_server_location"), 
						LocalStrings.getString("ComponentLocation.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE);
				return;
			}

			getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor((Cursor.WAIT_CURSOR)));
			setButtons(false);

			if (iconName.startsWith("client"))
			{
				treePanel.setSelectionRowForNode((IconNode) (IconNode) treePanel.getSelectionPathNode().getParent());
				iconName = treePanel.getSelectionPathNode().getIconName();
				itemName =  (String)treePanel.getSelectionPathNode().getUserObject();
			}
	
			if (iconName.equals("server") || iconName.equals("location") )
			{
				iconValue = treePanel.getSelectionPathNode().getIconValue();
				// For a server node the dialog gets an empty name and parent value "0" instead of
				// the node's own value.
				if (iconName == "server")
				{
					itemName = "";
					iconValue = "0";
				}
		
				dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					LocationDialog locationDlg = new LocationDialog((SepFrame) null, itemName, iconValue, "new location", treePanel, dbConnection);
					locationDlg.show();
				}
			}
			else 
			{
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLocation.Dialog_New_sublocation"), 
						LocalStrings.getString("ComponentLocation.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE);
			}
	
			getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor((Cursor.DEFAULT_CURSOR)));
			setButtons(true);
	}

	/**
	 * Opens a new backup task dialog with empty name fields. It refuses a null icon name, a
	 * location or a server; any other node, such as a client, loader or drive, is accepted when
	 * the tree has a connection.
	 */
	private void backupTask_actionPerformed(ActionEvent event) 
	{
			String iconName = treePanel.getSelectionPathNode().getIconName();
			treePanel.getSelectedNodeString();
			if (iconName == null || iconName.equals("location") || iconName.equals("server"))
			{
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLocation.Dialog_please_client"), 
						LocalStrings.getString("ComponentLocation.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE);
			}
			else
			{
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					TaskDialog T_Dlg = new TaskDialog(parent, "", treePanel, dbConnection, "", "");
					T_Dlg.show();
				}
			}
	}

	/**
	 * Prints the tree: the print system calls this panel's `print` method for each page, and the
	 * job name is the panel name.
	 */
	void Print_actionPerformed(ActionEvent event)
	{
			getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor((Cursor.WAIT_CURSOR)));

			/* Get a PrinterJob */
			PrinterJob job = PrinterJob.getPrinterJob();   

			/* Ask the printable object to use this: */
			job.setPrintable(this);
			String jobName = getName();
			job.setJobName(jobName);

			/* Show the standard Java print dialog and print if the user confirms it. */
			boolean ok = job.printDialog();
			// Printing only starts when the user confirms the print dialog; in either case the
			// cursor is reset at the end.
			if (ok)
			{
				try
				{   
					job.print();
				}
				catch (PrinterException ex)
				{
					/* The job did not successfully complete */
				}
			}
			getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor((Cursor.DEFAULT_CURSOR)));
	}
	
	/**
	 * Opens the browser with help for this class.
	 */
	void Help_actionPerformed(ActionEvent event)
	{
		ProgramExecuter.startBrowser(getClass());
	}

	class SymPropertyChange implements PropertyChangeListener
	{
		/**
		 * Only events whose source is the tree panel are handled; others are ignored.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent event)
		{
			Object object = event.getSource();
			if(object == treePanel)
			{
				treePanel_propertyChange(event);
			}
		}
	}

	/**
	 * A "mouse" event is treated like a selection change. If its old value is "Double", the
	 * Properties button is clicked as well. A "popup" event carries the node as new value and the
	 * mouse event as old value.
	 */
	void treePanel_propertyChange(PropertyChangeEvent event)
	{
		if(event.getPropertyName() == "mouse")
		{
			valueChanged_actionPerformed();
			if(event.getOldValue() == "Double")
			{
				/*  ...      Properties      ... */
				getToolBar().getProperties().doClick();
			}
		}
		else if (event.getPropertyName() == "popup")
		{
			/*  ...  Here has to be the jobs for position and filling of the PopupMenu  ... */
			
			IconNode node = (IconNode)event.getNewValue();

			/* Clean the popup menu */
			treePanel.removeAllPopupItems();
			// Menu contents by prefix: root gets expand and collapse all; server gets properties
			// and new location. Locations and clients get properties, delete and new client, and
			// locations also new location; the sesam server client also gets cancel running tasks.
			// Drives and loaders get properties only.
			if (node.getIconName().startsWith("root"))
			{
				treePanel.addPopupItem(miExpandAll);
				treePanel.addPopupItem(miCollapseAll);
			}
			else
				if (node.getIconName().startsWith("server"))
				{
					treePanel.addPopupItem(miProperties);
					treePanel.addPopupItem(new JSeparator());
					
					treePanel.addPopupItem(miNewLocation);
				}
			else
			if (node.getIconName().startsWith("location"))
			{
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miDelete);
				treePanel.addPopupItem(newClientMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miNewLocation);
			}
			else if (node.getIconName().startsWith("client"))
			{
				treePanel.addPopupItem(miProperties);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(miDelete);
				treePanel.addPopupItem(newClientMI);
				if (node.getIconName().equals("client_sesam_srv"))
				{
					treePanel.addPopupItem(new JSeparator());
					treePanel.addPopupItem(miCancelRunningTasks);
				}
			}
			else if (node.getIconName().startsWith("drive"))
			{
				treePanel.addPopupItem(miProperties);
			}
			else if (node.getIconName().startsWith("loader"))
			{
				treePanel.addPopupItem(miProperties);
			}
			
			// Expand all/Expand selected, etc:
			if (node.getChildCount() > 0 && node.getLevel()> 0)
			{
				miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected"));
				miCollapseAll.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected"));
				treePanel.addPopupItem(new JSeparator());
				
				treePanel.addPopupItem(miExpandAll);
				treePanel.addPopupItem(miCollapseAll);
			}
			else
			{
				miExpandAll.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
				miCollapseAll.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
			}

			// Shows the popup at the position of the mouse event that came as the old value.
			treePanel.popupShow((MouseEvent)event.getOldValue());
		}
		
	}

	/**
	 * Deletes according to the selected node's icon name. "loader_virtual", server and root nodes
	 * match no branch, so nothing happens for them.
	 */
	void Delete_actionPerformed(ActionEvent event)
	{
		String iconName = treePanel.getSelectionPathNode().getIconName();
		treePanel.getSelectionPathNode().getIconValue();
		treePanel.getSelectedNodeString();
		
		if (iconName.equals("location"))
		{
			deleteLocation();
		}
		else if (iconName.startsWith("client"))
		{
			deleteClient();
		}
		else if (iconName.equals("loader"))
		{
			deleteLoader();
		}
		else if (iconName.equals("drive"))
		{
			deleteDrive();
		}
		else if (iconName.equals("media"))
		{
			deleteMedia();
		}
	}
	
	/**
	 * Media are never deleted here; the user only gets an information message with the item name
	 * in the title.
	 */
	void deleteMedia()
	{
		String itemName = treePanel.getSelectedNodeString();
		treePanel.getSelectionPathNode().getIconValue();
		treePanel.getSelectionPathNode();
		JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLocation.Dialog_Permission_denied_to_delete_media"), 
				LocalStrings.getString("ComponentLocation.Dialog_Media") + itemName + LocalStrings.getString("ComponentLocation.Dialog_Permission_denied"), JXOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Location removal is done by `DeleteLocation`, using the tree's current connection.
	 */
	void deleteLocation()
	{
		DeleteLocation deleter = new DeleteLocation(treePanel.getCurrentDBConnection());
		deleter.deleteLocation(parent, treePanel);
	}
	
	void deleteClient()
	{
		DeleteClient deleteClient = new DeleteClient();
		deleteClient.deleteClient(parent, treePanel);
	}
	
	/**
	 * If any drive refers to the selected loader number, `LoaderDelDialog` takes over. Otherwise a
	 * yes/no question with "No" as default decides, and "Yes" deletes the loader contents, then
	 * the loader, then the selected node.
	 */
	void deleteLoader()
	{
		LocalDBConns dbConnection;
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		
		boolean references = false;
		int count = 0;
		
		dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) return;
		// This sets the connection that `getTreeDataAccess` uses for the count and delete calls
		// below.
		setServerConnection(dbConnection);
		
		count = getTreeDataAccess().getHwDrivesCountByLoaderNum(iconValue);
		if (count > 0)
			references = true;
				
		if (references)
		{
			LoaderDelDialog loaderDelDlg = new LoaderDelDialog(parent, iconValue, dbConnection);
			loaderDelDlg.show();
		}
		else
		{
			String yesText = LocalStrings.getString("ComponentLocation.Dialog_Yes"), noText = LocalStrings.getString("ComponentLocation.Dialog_No");
			Object [] options = {yesText, noText};
			
			int choice = JXOptionPane.showOptionDialog(parent, LocalStrings.getString("ComponentLocation.Dialog_do_you_really_want_to_delete_this_loader"), itemName 
					+ LocalStrings.getString("ComponentLocation._l_u00F6schen_148"),
			                                          JXOptionPane.YES_NO_OPTION,
			                                          JXOptionPane.QUESTION_MESSAGE,
			                                          null,
			                                          options,
			                                          noText);
			if (choice == JXOptionPane.YES_OPTION) {
				boolean success = getTreeDataAccess().deleteLoaderContents(iconValue);
				success = getTreeDataAccess().deleteHwLoader(iconValue);
				treePanel.removeCurrentNode();
			}
		}
	}
	
	/**
	 * Deletes the selected drive by its number through `DelDrive`; the node is removed from the
	 * tree only when `deleteAction` returns true.
	 */
	void deleteDrive()
	{
		
		LocalDBConns dbConnection;
		treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		boolean success;
		
		dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) return;
		setServerConnection(dbConnection);
		
		String driveString = iconValue;
		
		DelDrive del_drive = new DelDrive(parent, dbConnection);
		success = del_drive.deleteAction(driveString);
		if (success)
		{
			treePanel.removeCurrentNode();
		}
	}

		
	/**
	 * refreshClient
	 */
	private void refreshClient(IconNode iNode)
	{	
		String iconValue, name = "", location = "", permit = "";	
		
		iconValue=iNode.getIconValue();		
		Client client = getTreeDataAccess().getClient(iconValue);
		if (client != null)
		{
			name = client.getName();
			location = client.getLocation();
			permit = client.getPermit();
		}		
	}

	String getCVSId()
	{
		return "$Id: ComponentLocation.java,v 1.132 2012/07/11 12:47:58 author Exp $";
	}

	/**
	 * print
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
							throws PrinterException 
	{
		// A new `TreePrinter` is built for each page request, and the page index and its result
		// are passed through unchanged.
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}
	
	
	/**
	 * Easy access to TreeDataAccess object.
	 * 
	 * All the data retrieval operations are performed via that object:
	 *
	 *  <li>Lazy initialization of TreeDataAccess.</li>
	 *  <li>Reusing of object between requests by updating LocalDBConns to work with.</li>
	 */
	
	public TreeDataAccess getTreeDataAccess() 
	{
		// After `setServerConnection` the cache is null, so a new object is built; otherwise the
		// existing one gets the current connection again on each call.
		if (dataAccess == null) 
		{
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		else
		{
			dataAccess.setServerConnection(getServerConnection());
		}
		return dataAccess;
	}
	
	/**
	 * Util method: 
	 * as the connection is loaded at the level of the topological tree, 
	 * it takes preference over local lastly known one.
	 * 
	 * (Several connections, belonging to different servers are placed as root nodes in topology.)
	 * 
	 * <p>dbConnection is getting actual client conn by default.
	 *   
	 *   If current tree client conn is not set - then taking the local sys connection.</p>
	 */
	public LocalDBConns getServerConnection() 
	{
		if (treePanel.getCurrentDBConnection() != null) return treePanel.getCurrentDBConnection();
		else return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) 
	{
		this.dbConnection = dbConnection;
		setDataAccess(null); //Recreated lazily by getTreeDataAccess().
	}
	
	@Override
	public ComponentLocationToolBar getToolBar() 
	{
		// The toolbar is built on first use with a fixed key.
		if (toolBar == null) 
		{
			final String key = "ComponentClient Toolbar";
			toolBar = new ComponentLocationToolBar(key);
		}
		return toolBar;		
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	
		/* Utility methods for working with Arrays */
	
	Client[] getClientsByLocation(String location)
	{
		// Returns the clients whose location equals the argument, never null. The literal "null"
		// selects clients with a null or empty location. `_clients` must already be loaded.
		Vector<Client> v = new Vector<Client>();
		
		for(Client client: _clients)
		{
			// This also changes the shared client objects: a client with a null or empty name gets
			// its client id as name, so the tree label is never empty.
			if (client.getName() == null || client.getName().length() == 0)
				client.setName(client.getClientId()); // Format of the sesam_srv getted from clientId, and not from clientName
			
			if (location.equals("null") && (client.getLocation() == null || client.getLocation().length() == 0))
				v.add(client);
			
			// A client whose location is literally "null" also matches `"null"` through this
			// second check, so both conditions lead to the same result.
			if (client.getLocation() != null && client.getLocation().length() > 0 )
			{
				if (client.getLocation().equals(location))
					v.add(client);
			}
		}
		
		return v.toArray(new Client[v.size()]);
	}
	
	/**
	 * Returns the drives of the client, an empty array when there are none; every drive's client
	 * id must be non-null.
	 */
	HwDrive[] getHwDrivesByClientId(String clientId)
	{
		Vector<HwDrive> v = new Vector<HwDrive>();
		
		for(HwDrive drive: _hwDrives)
		{	
			if (drive.getClientId().equals(clientId))
				v.add(drive);
		}
		
		return v.toArray(new HwDrive[v.size()]);
	}
	
	HwLoader[] getHwLoadersByClientId(String clientId)
	{
		Vector<HwLoader> v = new Vector<HwLoader>();
		
		// Unlike the other lookups, this returns null when no loaders were loaded at all;
		// `addHwLoaderToTree` checks for null.
		if (_hwLoaders == null || _hwLoaders.length == 0) return null;
		
		for(HwLoader loader: _hwLoaders)
		{	
			if (loader.getClientId().equals(clientId))
				v.add(loader);
		}
		
		return v.toArray(new HwLoader[v.size()]);
	}

	
	/**
	 * Rebuilds the whole tree. The listeners are removed first, so clearing and refilling do not
	 * run the selection and popup handlers for every node change.
	 */
	@Override
	public void updateTreeContent()
	{
		sesamLogger.debug("  Timestamp in ComponentLocation.updateTreeContent - entered. ");
		
		    treePanel.removePropertyChangeListener(lSymPropertyChange);
		    sesamLogger.debug("  Timestamp in ComponentLocation.updateTreeContent - removePropertyChangeListener done. ");
		    treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		    sesamLogger.debug("  Timestamp in ComponentLocation.updateTreeContent - removePropertyChangeListener removeTreeSelectionListener done. ");
		treePanel.clear();
		sesamLogger.debug("  Timestamp in ComponentLocation.updateTreeContent - removePropertyChangeListener treePanel.clear done. ");
					
		populateTree();
		
		// Restores the expansion state that `saveTreeContent` stored under the panel name.
		expandSavedTreePaths(treePanel.getTree());
		sesamLogger.debug("  Timestamp in ComponentLocation.updateTreeContent - removePropertyChangeListener expandSavedTreePaths done. ");
		
		/* Re-attach the listeners after the pending events have been processed */
		SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						treePanel.addPropertyChangeListener(lSymPropertyChange);
						sesamLogger.debug("  Timestamp in ComponentLocation.updateTreeContent - addPropertyChangeListener expandSavedTreePaths done. ");
						treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
						sesamLogger.debug("  Timestamp in ComponentLocation.updateTreeContent - addTreeSelectionListener expandSavedTreePaths done. ");
					}
				}
		);
		sesamLogger.debug("  Timestamp in ComponentLocation.updateTreeContent - exited. ");
	}
	
	@Override
	public void saveTreeContent() 
	{
		// Both the expansion state and the selected rows are stored under the panel name, which
		// `updateTreeContent` uses to restore them.
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
    }

	@Override
	protected String getPropertyName() 
	{
		// Fixed property name that this panel reports to its superclass.
		return "Client";
	}
	
	public QuickFilterField getQuickFilterField() 
	{
		// The quick filter field belongs to the tree panel.
		return treePanel.getQuickTreeFilterTF();
	}

	@Deprecated
	public void refreshTree()
	{
		IconNode iNode;
		
		sesamLogger.debug("ComponentLocation.refreshTree...");
		sesamLogger.debug("  RowCount=" + treePanel.tree.getRowCount());

		TreeModel tm = treePanel.tree.getModel();
		tm.getClass();
			
		int numRows = treePanel.tree.getRowCount();
		for (int i=0; i<numRows; i++)
		{
			TreePath tp = treePanel.tree.getPathForRow(i);
			if (tp != null)
			{
				iNode = (IconNode) (IconNode)tp.getLastPathComponent();
				if (iNode.getIconName() != null && iNode.getIconName().equals("client"))
				{
					refreshClient(iNode);
				}
			}
		}
	}

    /**
     * Expands or collapses the subtree of the selected node, which is the whole tree when the root
     * is selected, and does nothing without a selection.
     */
    public void expandAllTreeNodes(boolean expand)
    {
		boolean removeListenerTemporary = false;
		// The panel's own listeners are removed during the change if the tree panel has any
		// property-change or selection listeners, and added back afterwards, so the expansion does
		// not reach its handlers.
		if (treePanel.getPropertyChangeListeners().length > 0 || treePanel.getTree().getTreeSelectionListeners().length > 0)
		{
			removeListenerTemporary = true;
		}

		//Remove property change listeners from tree, if any:
		if (removeListenerTemporary)
		{
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}

		IconNode node = treePanel.getSelectedNode();
		if (node != null)
		{			
			TreePath path = new TreePath(node.getPath());
			TreeUtils.expandAll(treePanel.tree, path, expand);
		}

		//Re-add the removed listeners to the tree, if any:
		if (removeListenerTemporary)
		{
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}
    
}
