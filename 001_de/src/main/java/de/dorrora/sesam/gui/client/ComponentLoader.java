/*
 * Builds a dockable tree of each connected server's loaders and drives, and sends toolbar and
 * popup-menu actions on the selected node to dialogs for properties, content, inventory, loader
 * and drive actions, new loaders and deletion. populateTree fills the tree through a lazily
 * created TreeDataAccess. Each node carries an icon name ("server", "loader", "loader_virtual",
 * "drive") and an icon value (server name, loader number or drive number), and the action handlers
 * read these back to decide what to open. The shared state is the current connection:
 * setServerConnection drops the cached data access, so the next getDataAccess call queries the
 * newly set server. Handlers therefore set the connection from the selected node before querying.
 * The two listener objects are attached in doOpenActions and detached while the tree is rebuilt or
 * bulk-expanded.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.LoaderDialogVE;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Baumansicht der Lader und Laufwerke aller verbundenen Server. Über die Maske können
 * Eigenschaften geändert und Komponenten gelöscht werden.
 */
public class ComponentLoader extends DockableCenterPanel implements Printable {

	private static final long	serialVersionUID	= -6285893960024108933L;

	boolean						frameSizeAdjusted	= true;

	/* Icons */
	private final ImageIcon		loaderIcon			= SesamIconsFactory.getImageIcon("/images/loader.gif");

	private final ImageIcon		detailIcon			= SesamIconsFactory.getImageIcon("/images/detail.gif");

	private final ImageIcon		inventoryIcon		= SesamIconsFactory.getImageIcon("/images/inventory.gif");

	private final ImageIcon		listIcon			= SesamIconsFactory.getImageIcon("/images/list.gif");

	private final ImageIcon		startIcon			= SesamIconsFactory.getImageIcon("/images/start.gif");

	private final ImageIcon		helpIcon			= SesamIconsFactory.getImageIcon("/images/help.gif");

	private final ImageIcon		cancelIcon			= SesamIconsFactory.getImageIcon("/images/cancel.gif");

	private final ImageIcon		expandAllIcon		= SesamIconsFactory.getImageIcon("/images/expand_all.gif");

	private final ImageIcon		collapseAllIcon		= SesamIconsFactory.getImageIcon("/images/collapse_all.gif");

	/** PopupMenuItems */
	JMenuItem					propertiesMI		= new JMenuItem();
	JMenuItem					helpMI				= new JMenuItem();
	JMenuItem					deleteMI			= new JMenuItem();
	JMenuItem					contentMI			= new JMenuItem();
	JMenuItem					inventoryMI			= new JMenuItem();
	JMenuItem					startActionLoaderMI	= new JMenuItem();
	JMenuItem					startActionDriveMI	= new JMenuItem();
	JMenuItem					newLoaderMI			= new JMenuItem();

	/**
	 * These two items are reused in every popup, so treePanel_propertyChange rewrites their labels
	 * each time to say either "all" or "selected".
	 */
	JMenuItem					expandAllMI			= new JMenuItem();
	JMenuItem					collapseAllMI		= new JMenuItem();

	/** Nodes */
	IconNode					loaderNode, driveNode;

	/** Remember Parent Frame for setting as parent for dialogs */
	Frame						parent				= null;

	Thread						runner;

	/**
	 * Never read directly; getDataAccess creates it for the current dbConnection, and
	 * setServerConnection clears it so it cannot outlive its connection.
	 */
	private TreeDataAccess		dataAccess			= null;

	/**
	 * The connection the next getDataAccess call binds to; handlers overwrite it with the selected
	 * node's connection before any query.
	 */
	private LocalDBConns		dbConnection		= null;

	/**
	 * Created lazily by getToolBar, which the constructor calls before any listener wiring.
	 */
	ComponentLoaderToolBar		toolBar				= null;

	/**
	 * Refetched by populateTree for each server in turn, so after a multi-server fill this and the
	 * three arrays below hold only the last server's data.
	 */
	private HwLoader[]			_loaders			= null;

	/**
	 * Scanned linearly by fillModelByLoaderNum for every loader; it must be filled before that
	 * method runs.
	 */
	private HwDrive[]			_drives				= null;

	/**
	 * Lookup table for getDriveGroupNameByGrpId; the first entry with a matching group id wins.
	 */
	private DriveGroup[]		_driveGroups		= null;

	/**
	 * Lookup table for getClientNameByClientId; the first entry with a matching client id wins.
	 */
	private Client[]			_clients			= null;

	/**
	 * Kept as a single instance so updateTreeContent and expandAllTreeNodes can remove and re-add
	 * the very same listener object.
	 */
	SymPropertyChange			lSymPropertyChange			= new SymPropertyChange();

	/**
	 * Same single-instance rule as above; a fresh instance would not be found by
	 * removeTreeSelectionListener.
	 */
	SymTreeSelectionListener	lSymTreeSelectionListener	= new SymTreeSelectionListener();

	/** Konstruktor */
	public ComponentLoader() {
		super();

		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

		setSize(620, 280);
		// getToolBar creates the toolbar lazily on this first call, so all later getToolBar calls
		// in the constructor reach the same object.
		getToolBar().setFloatable(false);

		// treePanel is only created here; doOpenActions adds it to the layout and attaches the
		// listeners later.
		treePanel = new TabTree(LocalStrings.getString("ComponentLoader.Title_Loader"));

		/* PopupMenuItem "Eigenschaften" */
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Properties"));
		// Some action commands are localized texts and others are fixed words, but SymAction
		// dispatches on the event source, so none of these strings is compared.
		propertiesMI.setActionCommand(LocalStrings.getString("ComponentLoader.JIcon_Properties"));
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		/* PopupMenuItem "Hilfe" */
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Help"));

		helpMI.setActionCommand("Hilfe");

		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		/* PopupMenuItem "Löschen" */
		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Delete"));

		deleteMI.setActionCommand("Loeschen");

		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		/* PopupMenuItem "Inhalt anzeigen" */
		contentMI.setIcon(listIcon);
		contentMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Contents"));

		contentMI.setActionCommand("Inhalt");

		contentMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		/* PopupMenuItem "Archivabgleich" */
		inventoryMI.setIcon(inventoryIcon);
		inventoryMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Archive_Adjustment"));

		inventoryMI.setActionCommand("Archivabgleich");

		inventoryMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		/* PopupMenuItem "Starten: Laderaktion" */
		startActionLoaderMI.setIcon(startIcon);
		startActionLoaderMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Loader_action"));

		startActionLoaderMI.setActionCommand("Laderaktion");

		startActionLoaderMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		/* PopupMenuItem "Starten: Laufwerksaktion" */
		startActionDriveMI.setIcon(startIcon);
		startActionDriveMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Drive_action"));

		startActionDriveMI.setActionCommand("Laufwerksaktion");

		startActionDriveMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		/* PopupMenuItem "Neuer Lader" */
		newLoaderMI.setIcon(loaderIcon);
		newLoaderMI.setText(LocalStrings.getString("ComponentLoader.Button_New_loader"));

		newLoaderMI.setActionCommand("Neuer Lader");

		newLoaderMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		/* PopItem "Expand All" */
		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		/* PopItem "Collapse All" */
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		setName(LocalStrings.getString("ComponentLoader.Title_Loader"));

		/* Listener */
		SymAction lSymAction = new SymAction();

		// ----------------- ToolBar -------------------------------------------

		getToolBar().getProperties().addActionListener(lSymAction);
		// Every toolbar button shares one SymAction, which tells the buttons apart by object
		// identity.
		getToolBar().getNewLoader().addActionListener(lSymAction);
		getToolBar().getContent().addActionListener(lSymAction);
		getToolBar().getInventory().addActionListener(lSymAction);
		getToolBar().getStartActionLoader().addActionListener(lSymAction);
		getToolBar().getStartActionDrive().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);

		// ----------------- PopupMenu -----------------------------------------

		propertiesMI.addActionListener(lSymAction);
		// The popup items use the same SymAction; an item that is shown both as a button and as a
		// menu item maps to one handler.
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		contentMI.addActionListener(lSymAction);
		inventoryMI.addActionListener(lSymAction);
		startActionLoaderMI.addActionListener(lSymAction);
		startActionDriveMI.addActionListener(lSymAction);
		newLoaderMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);

		// --------------------------------------------------------------------------

		getToolBar().showRootButtons();

		// QuickTreeFilterField textfield for filtering this trees nodes
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// A darker tree background signals that a filter is active; clearing the text back
				// to length 0 restores the normal color.
				OverlayTextField otf = (OverlayTextField) e.getSource();
				int len = otf.getText().length();
				if (len == 0)
					treePanel.getTree().setBackground(treeColor);
				else
					treePanel.getTree().setBackground(treeColorDarker);
			}
		});
		/**
		 * this is needed for QuickTreeFilterField CancelButton
		 */
		AbstractAction abstractAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The filter's cancel button restores the normal color and collapses the tree
				// below the currently selected node.
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}

		};
		getQuickFilterField().getButton().addActionListener(abstractAction);
		// The toolbar starts with the root-level buttons until a selection calls
		// setToolbarButtons.
		getToolBar().showRootButtons();

		// --------------------------------------------------------------------------
	}

	/**
	 * Constructor: the given frame is used as parent for dialogs.
	 * 
	 * @param frame
	 */
	public ComponentLoader(Frame frame) {
		// this() runs first to build all components; the frame then becomes the parent for every
		// dialog opened later, while the no-argument constructor leaves parent null.
		this();
		parent = frame;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);

	}

	/** Main-Methode */
	public static void main(String args[]) {
		new ComponentLoader().setVisible(true);
	}

	@Override
	public void doOpenActions() {
		// Buttons stay disabled while the panel and listeners are wired up; the tree itself is not
		// filled here.
		setButtons(false);
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		add("Center", treePanel);
		initShowToolbarButtonText(getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		treePanel.setVisible(true);
		setButtons(true);
	}

	/** Fills the tree with the loaders and drives of every connected server */
	void populateTree() {
		// Both branches do the same per-server work; for each server, setServerConnection must
		// come before the two-argument populateTree, because that method takes its data from
		// getDataAccess and not from its parameter.
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		if (anz == 1) {
			String serverName = (String) serverNameCBModel.elementAt(0);
			setServerConnection(ServerConnectionManager.getConnection(serverName));
			populateTree(getServerConnection(), treePanel);
		} else {
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				setServerConnection(ServerConnectionManager.getConnection(serverName));
				populateTree(getServerConnection(), treePanel);
			}
		}
	}

	/**
	 * Uses dbConnection only for the server node's name; all loader and drive data comes from
	 * getDataAccess, which is bound to the dbConnection field, so callers set that field first.
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		IconNode serverNode;
		// with a single server and no master mode the loaders hang directly below the root
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			// Loaders hang directly below the root node here, so no node with icon name "server"
			// exists in this mode.
			serverNode = treePanel.rootNode;
		} else {
			// The server node carries the server name both as its text and as its icon value.
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server", dbConnection.getServerName());
		}
		String driveNameStr = null;
		String driveStr = null;
		String clientStr = null;
		String driveGroupName = null;
		_loaders = getDataAccess().getLoaders();
		_drives = getDataAccess().getHwDrives();
		_driveGroups = getDataAccess().getDriveGroups();
		_clients = getDataAccess().getAllClients();
		// When no loaders come back, only the server node is added for this server.
		if (_loaders != null) {
			for (HwLoader loader : _loaders) {
				String loaderNum = loader.getLoaderNum();
				String loaderName = loader.getName();
				StringBuffer child = new StringBuffer();
				String icon = "loader";
				// Loader number "0" marks the virtual loader with icon "loader_virtual"; the
				// handlers test startsWith("loader"), so it is treated like any other loader. For
				// example, number "3" with name "Lib" gives the loader prefix text followed by "3:
				// Lib".
				if ("0".equalsIgnoreCase(loaderNum)) {
					child.append(LocalStrings.getString("ComponentLoader.Panel_Virtual_Loader"));
					icon = "loader_virtual";
				} else {
					child.append(LocalStrings.getString("ComponentLoader.Panel_Loader_"));
					child.append(loaderNum);
				}
				if (loaderName != null && loaderName.length() > 0) {
					child.append(": ");
					child.append(loaderName);
				}
				// The loader number stored as icon value is what content, inventory, property and
				// delete actions read back later.
				loaderNode = treePanel.addObject(serverNode, child.toString(), icon, loaderNum);
				String lastDriveNameStr = "";
				// Each entry is {driveNum, clientName, driveName, driveGroupName}, in the order
				// the drives appear in _drives.
				Vector<String[]> models = fillModelByLoaderNum(loaderNum);

				// count how many drives share the same name
				Hashtable<String, Integer> driveNameCounts = new Hashtable<>();
				if (models != null) {
					for (int j = 0; j < models.size(); j++) {
						String[] model = models.elementAt(j);
						driveNameStr = model[2];
						// For drive names A, B, A this pass ends with A→2 and B→1; a count of 1
						// means the drive gets a node directly below the loader.
						Integer cnt = new Integer(1);
						if (driveNameCounts.containsKey(driveNameStr)) {
							cnt = driveNameCounts.get(driveNameStr);
							int iCnt = cnt;
							iCnt++;
							cnt = new Integer(iCnt);
						}
						driveNameCounts.put(driveNameStr, cnt);
					}
				}
				IconNode driveNode = null;
				for (int j = 0; j < models.size(); j++) {
					String[] model = models.elementAt(j);
					driveStr = model[0];
					clientStr = model[1];
					driveNameStr = model[2];
					driveGroupName = model[3];
					// The label is the drive prefix, then the number, ":  ", the group name and a
					// blank, then the client part when clientStr is not null; an empty client name
					// still appends the client part.
					StringBuffer sb = new StringBuffer();
					sb.append(LocalStrings.getString("ComponentLoader.Panel_Drive_"));
					sb.append(driveStr);
					sb.append(":  ");
					sb.append(driveGroupName);
					sb.append(" ");
					if (clientStr != null) {
						sb.append(LocalStrings.getString("TabTree._Client_"));
						sb.append(clientStr);
						sb.append(")");
					}
					Integer cnt = driveNameCounts.get(driveNameStr);
					// A drive with a unique name becomes a direct child of the loader, with its
					// drive number as icon value.
					if (cnt.intValue() == 1) {
						driveNode = treePanel.addObject(loaderNode, sb.toString(), "drive", driveStr);
						lastDriveNameStr = driveNameStr;
					} else {
						// drives with the same name are grouped below a common node
						if (!lastDriveNameStr.equals(driveNameStr)) {
							// The group node also gets icon name "drive" and takes the first
							// drive's number as its icon value. This is why several handlers climb
							// one more level when a drive's parent is itself a "drive" node.
							driveNode = treePanel.addObject(loaderNode, driveNameStr, "drive", driveStr);
							lastDriveNameStr = driveNameStr;
						}
						// Only drives that are next to each other share a group node: for the
						// order A, B, A the second A gets a new group node because
						// lastDriveNameStr is then B.
						treePanel.addObject(driveNode, sb.toString(), "drive", driveStr);
					}
				}
			}
		}
		// The root is expanded once after each server's nodes are added.
		treePanel.expandRoot();
	}

	/**
	 * Collects drive number, client name, drive name and drive group name of all drives of
	 * the given loader.
	 */
	private Vector<String[]> fillModelByLoaderNum(String loaderNum) {
		// Drives whose loader number is null are skipped. A loader without drives gets an empty
		// vector, not null.
		String hwDrivesNum = "";
		String clientsName = "";
		String hwDrivesName = "";
		String driveGroupName = "";
		Vector<String[]> retVal = new Vector<>();
		// The group and client names are resolved once per drive by linear scans, so the work
		// grows with drives times groups plus clients.
		for (HwDrive drive : _drives) {
			if (drive.getLoaderNum() != null && drive.getLoaderNum().equals(loaderNum)) {
				hwDrivesName = drive.getName();
				hwDrivesNum = drive.getDriveNum();
				driveGroupName = getDriveGroupNameByGrpId(drive.getGrpId());
				clientsName = getClientNameByClientId(drive.getClientId());
				retVal.addElement(new String[] { hwDrivesNum, clientsName, hwDrivesName, driveGroupName });
			}
		}
		return retVal;
	}

	/**
	 * grpId is the receiver of equals, so the drive's group id must not be null; an unmatched id
	 * yields "".
	 */
	private String getDriveGroupNameByGrpId(String grpId) {
		for (DriveGroup driveGroup : _driveGroups) {
			if (grpId.equals(driveGroup.getGrpId())) {
				return driveGroup.getGrpName();
			}
		}
		return "";
	}

	/**
	 * Here clientId is the argument, so a null client id simply matches nothing and gives "".
	 */
	private String getClientNameByClientId(String clientId) {
		for (Client client : _clients) {
			if (client.getClientId().equals(clientId)) {
				return client.getName();
			}
		}
		return "";
	}

	/**
	 * Toggled off before each dialog opens and back on after show() returns.
	 */
	void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/** Button/MenuItem-Listener-Klasse */
	class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			// Sources are compared by identity, one branch per button or menu item; buttons and
			// items for the same action call the same handler.
			Object object = event.getSource();
			if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getNewLoader() || object == newLoaderMI) {
				newLoader_actionPerformed(event);
			} else if (object == getToolBar().getStartActionLoader()) {
				startActionLoader_actionPerformed(event);
			} else if (object == getToolBar().getContent()) {
				content_actionPerformed(event);
			} else if (object == getToolBar().getInventory()) {
				inventory_actionPerformed(event);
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
			} else if (object == startActionLoaderMI) {
				startActionLoader_actionPerformed(event);
			} else if (object == contentMI) {
				content_actionPerformed(event);
			} else if (object == inventoryMI) {
				inventory_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == getToolBar().getStartActionDrive() || object == startActionDriveMI) {
				startActionDrive_actionPerformed(event);
			}

			// After any action the property panel is refilled for the current node, using whatever
			// connection the handler last set.
			fillPropertyPanelByIconName(treePanel.getCurrentNode(), getDataAccess());
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/** When Button "Starten: Laufwerksaktion" or MenuItem is pressed */
	public void startActionDrive_actionPerformed(ActionEvent event) {
		// The group and drive number depend on the node type: a "drive" node uses its own icon
		// value and its parent's text, and a "media" node uses its parent's icon value and its
		// grandparent's text. Here the dialog gets the connection directly and setServerConnection
		// is not called.
		IconNode currentNode = treePanel.getSelectionPathNode();
		String iconName = currentNode.getIconName();
		if (iconName != null) {
			if (iconName.equals("drivegroup")) {
				String driveNum = ""; // no driveNum
				String driveGroup = currentNode.getUserObject().toString();
				setButtons(false);
				// A wait cursor on the button and disabled buttons cover the time the dialog is
				// open; both are reset after show() returns.
				getToolBar().getStartActionDrive().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					DriveActionDialog driveActDlg = new DriveActionDialog(parent, driveGroup, driveNum, dbConnection);
					driveActDlg.show();
				}

				getToolBar().getStartActionDrive().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setButtons(true);
			} else if (iconName.equals("drive")) {
				String driveNum = currentNode.getIconValue();
				IconNode father = (IconNode) ((IconNode) currentNode.getParent());
				// For drives built by populateTree the parent is a loader node or a same-name
				// group node, so that node's display text is passed as the group.
				String driveGroup = father.getUserObject().toString();

				setButtons(false);
				getToolBar().getStartActionDrive().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					DriveActionDialog driveActDlg = new DriveActionDialog(parent, driveGroup, driveNum, dbConnection);
					// For a single drive, dismount is offered and unload is not.
					driveActDlg.dismountRB.setEnabled(true);
					driveActDlg.unloadRB.setEnabled(false);
					driveActDlg.show();
				}

				getToolBar().getStartActionDrive().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setButtons(true);
			} else if (iconName.equals("media")) {
				IconNode father = (IconNode) ((IconNode) currentNode.getParent());
				IconNode grandFather = (IconNode) ((IconNode) father.getParent());
				String driveGroup = grandFather.getUserObject().toString();
				if (father != null) {
					String driveNum = father.getIconValue();

					setButtons(false);
					getToolBar().getStartActionDrive().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null) {
						DriveActionDialog driveActDlg = new DriveActionDialog(parent, driveGroup, driveNum, dbConnection);
						driveActDlg.show();
					}

					getToolBar().getStartActionDrive().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					setButtons(true);
				}
			} else {
				// Any other node type gets the "choose a loader first" message.
				showOptionPane();
			}
		} else {
			showOptionPane();
		}
	}

	/**
	 * When Button "Inhalt anzeigen" or MenuItem is pressed, Archivdialog for selected
	 * loader or drive is opened
	 */
	void content_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		if (iconName != null) {
			// The prefix test also covers "loader_virtual"; the loader number comes from the
			// node's icon value.
			if (iconName.startsWith("loader")) {
				setButtons(false);
				getToolBar().getContent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					// Set before getDataAccess so the loader record is read from the selected
					// node's server.
					setServerConnection(dbConnection);
					HwLoader hwLoader = getDataAccess().getHwLoader(iconValue);
					ArchivDialog archivDlg = new ArchivDialog(parent, hwLoader, dbConnection);
					archivDlg.show();
				}
				getToolBar().getContent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				setButtons(true);
			} else if (iconName.equals("drive")) {
				IconNode father = (IconNode) ((IconNode) treePanel.getSelectionPathNode().getParent());
				if (father != null) {
					// When the parent is a same-name group node (icon "drive"), one more step up
					// reaches the loader node that holds the loader number.
					if ("drive".equals(father.getIconName()))
						father = (IconNode) father.getParent();
					iconValue = father.getIconValue();
					setButtons(false);
					getToolBar().getContent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null) {
						setServerConnection(dbConnection);
						HwLoader hwLoader = getDataAccess().getHwLoader(iconValue);
						ArchivDialog archivDlg = new ArchivDialog(parent, hwLoader, dbConnection);
						archivDlg.show();
					}
					getToolBar().getContent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					setButtons(true);
				}
			} else {
				showOptionPane();
			}
		} else {
			showOptionPane();
		}
	}

	/**
	 * When Button "Archivabgleich" or MenuItem is pressed, Inventorydialog for selected
	 * loader or drive is opened
	 */
	void inventory_actionPerformed(ActionEvent event) {
		// Same node handling as content_actionPerformed, but opens the inventory dialog for the
		// resolved loader.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		if (iconName != null) {
			if (iconName.startsWith("loader")) {
				setButtons(false);
				getToolBar().getInventory().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					HwLoader hwLoader = getDataAccess().getHwLoader(iconValue);
					Inventory inventoryDlg = new Inventory(parent, hwLoader, dbConnection);
					inventoryDlg.show();
				}
				getToolBar().getInventory().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				setButtons(true);
			} else if (iconName.equals("drive")) {
				IconNode father = (IconNode) ((IconNode) treePanel.getSelectionPathNode().getParent());
				if (father != null) {
					// Climbs past a same-name group node to the loader, as in
					// content_actionPerformed.
					if ("drive".equals(father.getIconName()))
						father = (IconNode) father.getParent();
					iconValue = father.getIconValue();
					setButtons(false);
					getToolBar().getInventory().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null) {
						setServerConnection(dbConnection);
						HwLoader hwLoader = getDataAccess().getHwLoader(iconValue);
						Inventory inventoryDlg = new Inventory(parent, hwLoader, dbConnection);
						inventoryDlg.show();
					}
					getToolBar().getInventory().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					setButtons(true);
				}
			} else {
				showOptionPane();
			}
		} else {
			showOptionPane();
		}
	}

	/** When Button "Eigenschaften" or MenuItem is pressed */
	void Properties_actionPerformed(ActionEvent event) {
		// The wait cursor and disabled buttons set here are reset at the end of the method on
		// every branch, including the message branches.
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		// itemName is the node's display text, which is passed to the dialogs as a title or name.
		String itemName = treePanel.getSelectedNodeString();
		if (iconName != null) {
			if (iconName.equals("server")) {
				// Server properties get the node text as the server name and null as the second
				// argument.
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
				rsDlg.show();
			} else if (iconName.equals("drive") && iconValue != null) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					DriveDialog driveDlg = new DriveDialog(parent, itemName, iconValue, treePanel, dbConnection);
					driveDlg.show();
				}
			} else if (iconName.equals("drive") && iconValue == null) {
				String drive_num = null;

				// Temporäre Variable
				int stringStart = 0;
				int stringEnde = 0;
				int stringPar = 0;

				final char SP = ' ';
				final char PA = '(';

				// drive number follows the first blank of the node text
				stringStart = itemName.indexOf(SP) + 1;
				stringPar = itemName.indexOf(PA);
				if (stringPar > -1) {
					stringEnde = itemName.indexOf(SP, stringStart);
					drive_num = itemName.substring(stringStart, stringEnde);
				} else {
					stringEnde = itemName.length();
					drive_num = itemName.substring(stringStart, stringEnde);
				}

				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					DriveDialog driveDlg = new DriveDialog(parent, itemName, drive_num, treePanel, dbConnection);
					driveDlg.show();
				}

			} else if (iconName.equals("media")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					// Media properties take the node text as the medium name.
					MediaFrame mediaDlg = new MediaFrame(parent, itemName, dbConnection);
					mediaDlg.show();
				}
			} else if (iconName.startsWith("loader") && iconValue != null) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					// This covers both real and virtual loaders, because the test uses
					// startsWith("loader").
					LoaderDialogVE loaderDlg = new LoaderDialogVE(parent, itemName, iconValue, treePanel, dbConnection);
					loaderDlg.show();
				}
			} else if (iconName.startsWith("loader") && iconValue == null) {
				String loader_num = null;
				int stringStart = 0;
				int stringLaenge = 0;
				char SP = ' ';

				// loader number starts at the first blank of the node text
				stringStart = itemName.indexOf(SP);
				stringLaenge = itemName.length();
				loader_num = itemName.substring(stringStart, stringLaenge);

				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					LoaderDialogVE loaderDlg = new LoaderDialogVE(parent, itemName, loader_num, treePanel, dbConnection);
					loaderDlg.show();
				}
			} else
				showOptionPane();
		} else
			showOptionPane();
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/** Prints the tree */
	void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// PrinterJob calls back this class's print method once per page index after the user
		// confirms the print dialog.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();

		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		// The cursor is reset whether or not the user confirmed printing.
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/** When Button "Hilfe" is pressed, the help page opens in the browser */
	void Help_actionPerformed(ActionEvent event) {
		// Passes this panel's class to ProgramExecuter.startBrowser.
		ProgramExecuter.startBrowser(this.getClass());
	}

	/** When Button "Starten: Laderaktion" or MenuItem is pressed */
	void startActionLoader_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName != null) {

			// For a loader node the dialog gets the loader number from the icon value and null as
			// the drive.
			if (iconName.startsWith("loader")) {
				String loaderNum = treePanel.getSelectionPathNode().getIconValue();

				setButtons(false);
				getToolBar().getStartActionLoader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					LoaderActionDialog loaderActDlg = new LoaderActionDialog(parent, loaderNum, null, dbConnection);

					loaderActDlg.show();
				}

				getToolBar().getStartActionLoader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				setButtons(true);
			} else if (iconName.equals("drive")) {
				// For a drive node the drive number comes from its icon value, and the loader
				// number from its parent, or from the grandparent when the parent is a same-name
				// group node.
				String driveNum = treePanel.getSelectionPathNode().getIconValue();
				IconNode father = (IconNode) ((IconNode) treePanel.getSelectionPathNode().getParent());
				if (father != null) {
					if ("drive".equals(father.getIconName()))
						father = (IconNode) father.getParent();
					String loaderNum = father.getIconValue();

					setButtons(false);
					getToolBar().getStartActionLoader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null) {
						setServerConnection(dbConnection);
						LoaderActionDialog loaderActDlg = new LoaderActionDialog(parent, loaderNum, driveNum, dbConnection);

						loaderActDlg.show();
					}

					getToolBar().getStartActionLoader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					setButtons(true);
				}
			} else {
				showOptionPane();
			}
		} else {
			showOptionPane();
		}
	}

	/** When no loader or drive is selected and a dialog is needed */
	void showOptionPane() {
		String s = LocalStrings.getString("ComponentLoader.Dialog_Please_choose_a_loader_first");

		JXOptionPane.showMessageDialog(this, s, LocalStrings.getString("ComponentLoader.Dialog_Sesam"), 0);
	}

	/** When Button "Neuer Lader" or MenuItem is pressed */
	void newLoader_actionPerformed(ActionEvent event) {

		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();

		// IF exact ONE SERVER is already attached
		// and the rootNode is selected
		// getting the node for adding the new loader on server level
		if ((iconName == null || iconName.equals("root")) && ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "loader";
		}

		// or if nothing is selected yet
		if (iconName == null) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLoader.Dialog_Please_select_the_server_for_the_new_loader"), //$NON-NLS-1$
					LocalStrings.getString("ComponentLoader.Dialog_Sesam"), //$NON-NLS-1$
					0);
			return;
		}
		// media node lifted to drive level
		if (iconName.equals("media")) {
			// Each lift step also moves the tree selection to the parent, so a media node passes
			// through drive and loader to the server level; the selection change is visible to the
			// user.
			treePanel.setSelectionRowForNode((IconNode) ((IconNode) treePanel.getSelectionPathNode().getParent()));
			iconName = "drive";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
		}

		// drive node lifted to loader level
		if (iconName.equals("drive")) {
			treePanel.setSelectionRowForNode((IconNode) ((IconNode) treePanel.getSelectionPathNode().getParent()));
			iconName = "loader";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
		}

		// loader node lifted to server level
		if (iconName.startsWith("loader")) {
			treePanel.setSelectionRowForNode((IconNode) ((IconNode) treePanel.getSelectionPathNode().getParent()));
			iconName = "server";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
		}

		// Only a selection that has reached "server" opens the dialog; other results fall through
		// silently.
		if (iconName.equals("server")) {
			getToolBar().getNewLoader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);

			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);

				ComponentLicCheck clc = new ComponentLicCheck();
				// The license check runs before the dialog opens; a new loader starts with an
				// empty name and number.
				if (clc.licenseAllowsNewLoader(parent, dbConnection)) {
					LoaderDialogVE loaderDlg = new LoaderDialogVE(parent, "", "", treePanel, dbConnection);
					loaderDlg.show();
				}
			}

			getToolBar().getNewLoader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}

	/** When Button "Löschen" or MenuItem is pressed */
	void Delete_actionPerformed(ActionEvent event) {
		// Only loader, drive and media nodes have delete actions; other node types do nothing.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName.startsWith("loader"))
			deleteLoader();
		else if (iconName.equals("drive"))
			deleteDrive();
		else if (iconName.equals("media"))
			deleteMedia();
	}

	/** Media cannot be deleted here; only a message is shown */
	void deleteMedia() {
		String itemName = treePanel.getSelectedNodeString();
		// Media cannot be deleted here; the title combines the media text with the denial text.
		JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLoader.Dialog_Permission_denied_to_delete_media"),
				LocalStrings.getString("ComponentLoader.Dialog_Media_") + itemName + LocalStrings.getString("ComponentLoader.Dialog_Permission_denied"),
				1);
	}

	/** Deletes the selected drive */
	void deleteDrive() {

		// The drive number is the icon value set by populateTree; for a same-name group node that
		// is its first drive's number.
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return; // Connection has been broken
		setServerConnection(dbConnection);
		String driveString = iconValue;

		DelDrive delDrive = new DelDrive(parent, dbConnection);
		// The tree node is removed only when deleteAction reports success; otherwise the tree
		// stays unchanged.
		boolean success = delDrive.deleteAction(driveString);

		// remove the node of the deleted drive
		if (success == true) {
			treePanel.removeCurrentNode();
		}

	}

	/** Deletes the selected loader */
	void deleteLoader() {

		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		boolean references = false;
		/** Number of drivereferences */
		int count = 0;

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return; // Connection has been broken
		setServerConnection(dbConnection);
		// Counts the drives still assigned to this loader on the selected server.
		count = getDataAccess().getHwDrivesCountByLoaderNum(iconValue);
		if (count > 0)
			references = true;

		// loader still referenced by drives
		if (references == true) {
			// When drives still reference the loader, LoaderDelDialog handles the deletion and
			// this method does not remove the tree node.
			LoaderDelDialog loaderDelDlg = new LoaderDelDialog(parent, iconValue, dbConnection);
			loaderDelDlg.show();
		} else {

			String string1 = LocalStrings.getString("ComponentLoader.Dialog_Yes");
			String string2 = LocalStrings.getString("ComponentLoader.Dialog_No");
			Object[] options = { string1, string2 };
			String loaderNum = treePanel.getSelectionPathNode().getIconValue();

			// The confirmation dialog defaults to "No"; answer 0 is the first option, "Yes".
			int answer = JXOptionPane.showOptionDialog(this, LocalStrings.getString("ComponentLoader.Dialog_Do_you_really_want_to_delete_the_loader") + loaderNum
					+ LocalStrings.getString("ComponentLoader.Dialog_really_want_to_delete"),
					LocalStrings.getString("ComponentLoader.Dialog_Loader_") + iconValue + LocalStrings.getString("ComponentLoader._l_u00F6schen_141"), 0,
					3, null, options, string2);

			if (answer == 0)
			{
				// The loader's contents are deleted before the loader record, and the node is
				// removed only if deleting the loader itself succeeds.
				getDataAccess().deleteLoaderContents(iconValue);
				boolean success = getDataAccess().deleteHwLoader(iconValue);

				if (success == true) {
					treePanel.removeCurrentNode();
				}

			}
		}

	}

	/** Listener for property changes of the tree panel */
	class SymPropertyChange implements PropertyChangeListener {
		@Override
		public void propertyChange(java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			// Only events fired by treePanel are forwarded.
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	/** Events which occour when values are changed */
	class SymTreeSelectionListener implements javax.swing.event.TreeSelectionListener {
		@Override
		public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
			// Selection changes are ignored while the quick filter field has focus, so the
			// property panel is not refilled during typing.
			if(getQuickFilterField().getTextField().hasFocus())
				return;
			valueChanged_actionPerformed();
		}
	}
	
	/**
	 * to prevent multiple selections caused by select 
	 * when jumping by quickfilter; selection is notified twice 
	 */
	private IconNode lastNode = null;
	/** method for Valueevents */
	private void valueChanged_actionPerformed() {
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		if(node == null)
			return;
		// A repeated notification for the same node is dropped, so the property panel and toolbar
		// are refilled once per new node.
		if(node == lastNode)
			return;
		lastNode = node;
		
		LocalDBConns dbConn = treePanel.getCurrentDBConnection();
		// Set from the selected node first, so getDataAccess queries that node's server.
		setServerConnection(dbConn);
		fillPropertyPanelByIconName(node, getDataAccess());
		/** Set Toolbar buttons */
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	/** Events on property changes for loaders or drives */
	void treePanel_propertyChange(java.beans.PropertyChangeEvent event) {
		if (event.getPropertyName() == "mouse") {
			valueChanged_actionPerformed();
			// A "mouse" event also re-runs selection handling (lastNode suppresses duplicates); an
			// old value of "Double" opens the properties as if the button were clicked.
			if (event.getOldValue() == "Double")
				getToolBar().getProperties().doClick();
		} else if (event.getPropertyName() == "popup") {
			// For "popup" the new value is the clicked node and the old value is the mouse event
			// used to place the menu; the menu is rebuilt from scratch on each popup.
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();

			/**
			 * add node related menuItems
			 */
			if (node.getIconName().startsWith("root")) {
				 treePanel.addPopupItem(expandAllMI);
				 treePanel.addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newLoaderMI);
			} else if (node.getIconName().startsWith("loader")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());

				// newLoaderMI is also valid for loader level
				treePanel.addPopupItem(newLoaderMI);
				treePanel.addPopupItem(contentMI);
				treePanel.addPopupItem(inventoryMI);
				treePanel.addPopupItem(startActionLoaderMI);
				treePanel.addPopupItem(deleteMI);
			} else if (node.getIconName().startsWith("drive")) {
				// Drive nodes get their own drive actions plus the loader-level actions, which the
				// handlers resolve by climbing to the parent loader.
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(startActionDriveMI);
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newLoaderMI);
				treePanel.addPopupItem(contentMI);
				treePanel.addPopupItem(inventoryMI);
				treePanel.addPopupItem(startActionLoaderMI);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
			}
			/**
			 * set Label for expanding nodes - Expand all - Expand selected
			 */
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected"));

				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
			}

			// The old value carries the mouse event that gives the menu's position.
			treePanel.popupShow((MouseEvent) event.getOldValue()); // show modified menu
		}
	}

	/**
	 * Setzt die Buttons der Toolbar passend zum Knotentyp
	 * 
	 * @param typ
	 */
	private void setToolbarButtons(String typ) {
		// Prefix matching sends "loader_virtual" to the loader buttons; an unknown type leaves the
		// current buttons unchanged.
		if (typ.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) {
			getToolBar().showServerButtons();
		} else if (typ.startsWith("loader")) {
			getToolBar().showLoaderButtons();
		} else if (typ.startsWith("drive")) {
			getToolBar().showDriveButtons();
		}
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new TreePrinter is built on every page callback; its return value tells PrinterJob
		// whether the page index exists.
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	String getCVSId() {
		return "$Id: ComponentLoader.java,v 1.88 2012/07/04 16:01:07 builder Exp $";
	}

	public TreeDataAccess getDataAccess() {
		// For example, after setServerConnection(A) the first call builds an accessor for A, and
		// later calls reuse it until the connection is set again.
		if (dataAccess == null)
			dataAccess = new TreeDataAccess(getServerConnection());
		return dataAccess;
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached accessor makes the next getDataAccess call bind to the new
		// connection.
		setDataAccess(null);
	}

	@Override
	public ComponentLoaderToolBar getToolBar() {
		if (toolBar == null) {
			toolBar = new ComponentLoaderToolBar();
		}
		return toolBar;
	}

	@Override
	public void updateTreeContent() {
		// Listeners are detached so that clearing and refilling the tree do not trigger selection
		// or popup handling for vanishing nodes.
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		treePanel.clear();

		populateTree();

		// restore saved tree expansions
		expandSavedTreePaths(treePanel.getTree());

		// Listeners are re-attached on a later pass of the event queue, after events already
		// queued during the rebuild have been handled.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				treePanel.addPropertyChangeListener(lSymPropertyChange);
				treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
			}
		});
	}

	@Override
	public void saveTreeContent() {
		// Expansion state and selected rows are saved under the panel's localized name, which
		// expandSavedTreePaths later reads back.
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return treePanel.addSearchbarToToolbar(toolBar);
	}

	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}

	public void expandAllTreeNodes(boolean expand) {

		// The check looks for any listeners on the panel or tree, but only this class's two
		// listener objects are removed and re-added.
		boolean removeListenerTemporary = false;
		if (treePanel.getPropertyChangeListeners().length > 0 || treePanel.getTree().getTreeSelectionListeners().length > 0)
			removeListenerTemporary = true;

		if (removeListenerTemporary) {
			// disable event handling while expanding
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}

		// Expansion starts at the selected node, so with the root selected the whole tree expands
		// or collapses.
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		TreeUtils.expandAll(treePanel.tree, path, expand);

		if (removeListenerTemporary) {
			// enable event handling
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}
}
