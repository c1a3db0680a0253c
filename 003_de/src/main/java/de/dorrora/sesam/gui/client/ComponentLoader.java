/*
 * Shows one internal desktop frame with a tree of servers, their loaders and the drives of each
 * loader. Toolbar buttons and popup menu items act on the selected tree node. The tree is built on
 * a background thread. For each server, the connection is set and then the tree is filled from
 * data-access queries. The handlers use node icon names ("server", names starting with "loader",
 * "drive", "media") to decide what was selected. They use icon values, the loader or drive
 * numbers, to look records up. Shared state is the current connection plus a data-access object
 * built lazily from it. Every handler sets the connection before querying, because setting it
 * discards the data-access object bound to the previous server.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.loader.LoaderDialog;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;

/**
 * Implements Runnable so the tree can be loaded on a separate thread by start(). Implements
 * Printable so the print button can hand this frame to a PrinterJob, which calls print() for each
 * page.
 */
public class ComponentLoader extends BaseInternalFrame implements Runnable, Printable{

	private static final long serialVersionUID = -6285893960024108933L;

	/**
	 * While this is true, addNotify returns right after the superclass call and skips its size
	 * adjustment. It starts true, and addNotify sets it back to true after adjusting, so the
	 * adjustment runs at most once each time the flag is cleared.
	 */
	boolean frameSizeAdjusted = true;

	ImageIcons imageIcons = ImageIcons.getInstance();
	/**
	 * Each icon is built once per frame from the shared ImageIcons instance and then reused by the
	 * frame, the menu items and the toolbar.
	 */
	private ImageIcon loaderIcon = new ImageIcon(imageIcons.getImage("loader")); //$NON-NLS-1$
	private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail")); //$NON-NLS-1$
	private ImageIcon inventoryIcon = new ImageIcon(imageIcons.getImage("inventory")); //$NON-NLS-1$
	private ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list")); //$NON-NLS-1$
	private ImageIcon startIcon = new ImageIcon(imageIcons.getImage("start")); //$NON-NLS-1$
	private ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help")); //$NON-NLS-1$
	private ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel")); //$NON-NLS-1$

	/**
	 * Popup menu items shared by all tree nodes; treePanel_propertyChange picks which of them to
	 * attach before each popup is shown.
	 */
	JMenuItem propertiesMI = new JMenuItem();
	JMenuItem helpMI = new JMenuItem();
	JMenuItem deleteMI = new JMenuItem();
	JMenuItem contentMI = new JMenuItem();
	JMenuItem inventoryMI = new JMenuItem();
	JMenuItem startActionLoaderMI = new JMenuItem();

	/**
	 * Placeholder tree; run() replaces this field with a newly built TabTree, and only that one is
	 * added to the content pane.
	 */
	TabTree treePanel = new TabTree(LocalStrings.getString("ComponentLoader.Title_Loader")); //$NON-NLS-1$
	/**
	 * Set by populateTree to the most recently added loader node, which is the parent for that
	 * loader's drives.
	 */
	IconNode loaderNode;
	IconNode driveGroupNode;

	/**
	 * Owner passed to the dialogs; it stays null when the no-argument constructor is used.
	 */
	Frame parent;
	/**
	 * Background loader thread; start() only launches one while this is null. stop() just clears
	 * the reference and does not interrupt a running thread.
	 */
	Thread runner;

	// data access layer
	private TreeDataAccess dataAccess = null;
	/**
	 * Connection of the server currently being queried; getDataAccess builds its data-access
	 * object from this value.
	 */
	private LocalDBConns dbConnection = null;

	/**
	 * No initializer, so the toolbar created lazily by getToolBar during construction is not
	 * overwritten afterwards.
	 */
	ComponentLoaderToolBar toolBar;

	/**
	 * Builds the layout, toolbar and popup items and wires one shared listener to all of them. It
	 * does not load the tree; only the Frame constructor starts that. The action commands set
	 * below are never read by SymAction, which dispatches by comparing event sources.
	 */
	public ComponentLoader() {
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		setSize(620, 280);
		// getToolBar creates the toolbar on first use, so this call also instantiates it.
		getToolBar().setFloatable(false);
		getContentPane().add(BorderLayout.NORTH ,getToolBar());
		setFrameIcon(loaderIcon);

		//icons in toolbar or text
		if (Globals.gbOnlyIconViewOnButtons)
			getToolBar().switchToIconView();

		//Icons in Popup menu
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Properties")); //$NON-NLS-1$
		propertiesMI.setActionCommand(LocalStrings.getString("ComponentLoader.JIcon_Properties")); //$NON-NLS-1$
		propertiesMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$

		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Help")); //$NON-NLS-1$
		helpMI.setActionCommand("Hilfe"); //$NON-NLS-1$
		helpMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$

		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Delete")); //$NON-NLS-1$
		deleteMI.setActionCommand("Loeschen"); //$NON-NLS-1$
		deleteMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$

		contentMI.setIcon(listIcon);
		contentMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Contents")); //$NON-NLS-1$
		contentMI.setActionCommand("Inhalt"); //$NON-NLS-1$
		contentMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$

		inventoryMI.setIcon(inventoryIcon);
		inventoryMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Archive_Adjustment")); //$NON-NLS-1$
		inventoryMI.setActionCommand("Archivabgleich"); //$NON-NLS-1$
		inventoryMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$

		startActionLoaderMI.setIcon(startIcon);
		startActionLoaderMI.setText(LocalStrings.getString("ComponentLoader.JIcon_Loader_action")); //$NON-NLS-1$
		startActionLoaderMI.setActionCommand("Laderaktion"); //$NON-NLS-1$
		startActionLoaderMI.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$

		setIconifiable(true);
		setMaximizable(true);
		setResizable ( true );
		setClosable ( true );
		setTitle(LocalStrings.getString("ComponentLoader.Title_Loader")); //$NON-NLS-1$

		// A single listener instance serves every button and menu item; its actionPerformed tells
		// them apart by object identity.
		SymAction lSymAction = new SymAction();
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewLoader().addActionListener(lSymAction);
		getToolBar().getContent().addActionListener(lSymAction);
		getToolBar().getInventory().addActionListener(lSymAction);
		getToolBar().getStartActionLoader().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		contentMI.addActionListener(lSymAction);
		inventoryMI.addActionListener(lSymAction);
		startActionLoaderMI.addActionListener(lSymAction);
		}

	/**
	 * Starts the background tree load right after the UI is built. Any exception from start() is
	 * caught and ignored here, so construction always completes.
	 */
	public ComponentLoader(Frame parentFrame) {
		this();
		parent=parentFrame;
		try {
		    start();
		    } catch (Exception ex) { }
		}

	public void setVisible(boolean visible) {
	    super.setVisible(visible);
		}

	/**
	 * Opens the frame through the no-argument constructor, so no parent is set and the tree is
	 * never loaded.
	 */
	public static void main(String args[]) {
		(new ComponentLoader()).setVisible(true);
		}

	/**
	 * Grows the frame by its insets, the menu bar height and the preferred heights of all direct
	 * children other than the root pane. For example, a 620x280 frame with 4-pixel insets on each
	 * side, no menu bar and no extra children becomes 628x288.
	 */
	public void addNotify(){
		// The size is read before super.addNotify so the adjustment starts from the size set in
		// the constructor.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted) return;
		frameSizeAdjusted = true;

		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;

		if (menuBar != null) {
			menuBarHeight = menuBar.getPreferredSize().height;
			}

		int offset = 0;
		Component[] comp = getComponents();
		// Sums the heights of components added beside the root pane; the content lives inside the
		// root pane and is already covered by the original size.
		for(int i = 0;i < comp.length;i++)
		  if (!(comp[i] instanceof JRootPane)) offset+=comp[i].getPreferredSize().height;

		setSize(insets.left + insets.right  + size.width,
				insets.top  + insets.bottom + size.height + menuBarHeight + offset);
		}

	/**
	 * The null check makes repeated calls harmless while a runner reference is held; the new
	 * thread executes run().
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
		    runner.start();
		    }
		}

	public void stop() {
		if (runner != null) {
			runner = null;
		    }
		}

	/**
	 * Disables the toolbar while loading, builds a fresh tree, fills it once per server, hooks up
	 * the tree listener, places the tree in the center and enables the toolbar again. Handlers
	 * that fire before the new tree is assigned still see the placeholder tree.
	 */
	public void run() {
        setButtons(false);
        treePanel = new TabTree(LocalStrings.getString("ComponentLoader.Title_Loader")); //$NON-NLS-1$

        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
        String serverName;
        // With zero servers the loop runs no times and the tree stays empty. With two or more,
        // each server is filled in turn. For servers A and B, populateTree runs twice, once with
        // each connection current.
        int anz = serverNameCBModel.size();
        // check for more than 1 server
        if(anz != 1) {
            // fill server names into tree
            for(int i = 0; i < anz; i++){
                serverName = (String)serverNameCBModel.elementAt(i);
                // Setting the connection first is required because populateTree queries through
                // getDataAccess, which is rebuilt for the connection current at that moment.
                setServerConnection(ServerConnectionManager.getConnection(serverName));
                populateTree(getServerConnection(), treePanel);
            }
        } else {
            // Exactly one server: index 0 is the only entry.
            serverName = (String)serverNameCBModel.elementAt(0);
            setServerConnection(ServerConnectionManager.getConnection(serverName));
            populateTree(getServerConnection(), treePanel);
        }

		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		getContentPane().add("Center" ,treePanel); //$NON-NLS-1$
		treePanel.setVisible(true);
		setButtons(true);
        // Called again after the tree is added so a pending size adjustment, if the flag was
        // cleared, takes the new children into account.
        addNotify();
		}

	/**
	 * The dbConnection parameter shadows the field and supplies only the server name. All queries
	 * go through getDataAccess, which uses the field, so the caller must make the same connection
	 * current beforehand, as run() does. Loaders are added under the server node, drives under
	 * their loader, and drives that share a name are placed under a common group node.
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
	    StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
	    int iServerCount = serverNameCBModel.size();
	    IconNode serverNode;
        //Use only the root node with a single server outside of master mode
        if ((iServerCount != 1) || !ServerConnectionManager.isNoMasterMode()){
	        //fill server name into the tree
	        serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server", dbConnection.getServerName());  //$NON-NLS-1$
	    } else
	        serverNode = treePanel.rootNode;
		//fill loader into tree below server node
		String loaderNum = null;
		String loaderName = null;
        String driveNameStr = null;
        String driveStr = null;
        String clientStr = null;
        String icon = null;
        String driveGroupName = null;
		String child;

		// hwloaders
		HwLoader[] loaders = getDataAccess().getLoaders();

		if (loaders != null) {
           for (int i = 0; i < loaders.length; i++) {

               loaderNum = loaders[i].getLoaderNum();
               loaderName = loaders[i].getName();
               StringBuffer label = new StringBuffer();

               // Label for virtual loader
               icon = "loader"; //$NON-NLS-1$
               // Loader number "0" gets the virtual-loader label and icon. Its icon name still
               // starts with "loader", so the handlers treat it like any other loader.
               if ("0".equalsIgnoreCase(loaderNum)) { //$NON-NLS-1$
            	   label.append(LocalStrings.getString("ComponentLoader.Panel_Virtual_Loader")); //$NON-NLS-1$
            	   icon = "loader_virtual"; //$NON-NLS-1$
            	   }
            	   else {
            		   label.append(LocalStrings.getString("ComponentLoader.Panel_Loader_")); //$NON-NLS-1$
            		   label.append(loaderNum);
            		   }
               // The name is appended only when it is non-empty. Loader 3 named "Tape" gets the
               // localized prefix followed by "3: Tape"; without a name, just the prefix and "3".
               if (loaderName != null && loaderName.length() > 0) {
                   label.append(": ");
                   label.append(loaderName);
               }
               child = label.toString();

               // The loader number is stored as the node's icon value; the content, inventory,
               // action and delete handlers read it back from there.
               loaderNode = treePanel.addObject(serverNode, child, icon, loaderNum);

               // Count drives of the loader per drive name;
               // drives sharing a name are grouped below a common node
               String lastDriveNameStr = "";
               // Each entry is a String array holding drive number at index 0, client at 1, drive
               // name at 2 and group name at 3.
               Vector models = getDataAccess().getDriveNumAndNamesByLoaderNum(loaderNum);
               // First pass counts how often each drive name occurs under this loader. Names X, X,
               // Y give X=2 and Y=1. Drive names must not be null, because Hashtable does not
               // accept null keys.
               Hashtable driveNameCounts = new Hashtable();
               if(models != null){
                   for (int j = 0; j < models.size(); j++){
                       String[] model = (String[]) models.elementAt(j);
                       driveNameStr = model[2];
                       Integer cnt = new Integer(1);
                       if(driveNameCounts.containsKey(driveNameStr)){
                           cnt = (Integer)driveNameCounts.get(driveNameStr);
                           int iCnt = cnt.intValue();
                           iCnt++;
                           cnt = new Integer(iCnt);
                       }
                       driveNameCounts.put(driveNameStr, cnt);
                   }
               }
               // Local variable that shadows the field of the same name; it holds the current
               // group node for drives whose name is shared.
               IconNode driveGroupNode = null;

               // hwdrives
               for (int j = 0; models != null && j < models.size(); j++){
                   String[] model = (String[]) models.elementAt(j);
                   driveStr = model[0];
                   clientStr = model[1];
                   driveNameStr = model[2];
                   driveGroupName = model[3];

                   // Label format: localized drive prefix, drive number, ":  ", group name, a
                   // space, and, if a client is set, the localized client prefix, the client and
                   // ")". Drive 5 in group G on client c1 gives the prefix plus "5:  G " plus the
                   // client prefix plus "c1)".
                   StringBuffer sb = new StringBuffer();
                   sb.append(LocalStrings.getString("ComponentLoader.Panel_Drive")); //$NON-NLS-1$
                   sb.append(driveStr);
                   sb.append(":  ");
                   sb.append(driveGroupName);
                   sb.append(" ");
                   if (clientStr != null) {
                       sb.append(LocalStrings.getString("TabTree._Client_")); //$NON-NLS-1$
                       sb.append(clientStr);
                       sb.append(")");
                   }

                   // A drive whose name occurs once goes directly under the loader, with its drive
                   // number as icon value.
                   if(((Integer)driveNameCounts.get(driveNameStr)).intValue() == 1){
                       driveGroupNode = treePanel.addObject(loaderNode,
                                                            sb.toString(),
                                                            "drive", //$NON-NLS-1$
                                                            driveStr) ;
                       lastDriveNameStr = driveNameStr;

                   } else {
                       // A shared name opens a new group node only when it differs from the last
                       // group or single-drive name seen. Grouping therefore depends on drives
                       // with equal names being adjacent in the query result. The order X, Y, X
                       // yields two separate X group nodes.
                       if (!lastDriveNameStr.equals(driveNameStr)) {
                           // The group node carries the "drive" icon and the shared drive name as
                           // label, so handlers meet it as a drive node.
                           driveGroupNode = treePanel.addObject(loaderNode,
                                                                driveNameStr,
                                                                "drive", //$NON-NLS-1$
                                                                "");
                           lastDriveNameStr = driveNameStr;
                        }
                        // A grouped drive's parent has the "drive" icon. The handlers check for
                        // this to climb one extra level to reach the loader.
                        treePanel.addObject(driveGroupNode,
                                            sb.toString(),
                                            "drive", //$NON-NLS-1$
                                            driveStr);

                   }
               } // end of for
           }
		}

        treePanel.expandRoot();

	}

    /**
     * Enables or disables the toolbar buttons together; handlers disable them while a dialog is
     * open and enable them again afterwards.
     */
    void setButtons(boolean enable) {
		getToolBar().setButtons(enable);
    }

	/**
	 * Routes each event by its source object. Delete is reachable only from the popup menu, while
	 * new loader and print are reachable only from the toolbar.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == getToolBar().getProperties())
			Properties_actionPerformed(event);
		else if (object == getToolBar().getNewLoader())
			newLoader_actionPerformed(event);
		else if (object == getToolBar().getStartActionLoader())
			startActionLoader_actionPerformed(event);
		else if (object == getToolBar().getContent())
			content_actionPerformed(event);
		else if (object == getToolBar().getInventory())
			inventory_actionPerformed(event);
		else if (object == getToolBar().getPrint())
			Print_actionPerformed(event);
		else if (object == getToolBar().getHelp())
			Help_actionPerformed(event);
		else if (object == propertiesMI)
		    Properties_actionPerformed(event);
		else if (object == helpMI)
		    Help_actionPerformed(event);
		else if (object == deleteMI)
		    Delete_actionPerformed(event);
		else if (object == startActionLoaderMI)
		    startActionLoader_actionPerformed(event);
		else if (object == contentMI)
		    content_actionPerformed(event);
	    else if (object == inventoryMI)
		    inventory_actionPerformed(event);
	    }
    }

	/**
	 * Opens the archive contents dialog for a loader. A loader node uses its own number. A drive
	 * node climbs to its parent, and one level further if that parent is a drive group, to find
	 * the loader number. Any other node, or no icon name, shows the "choose a loader" error.
	 */
	void content_actionPerformed(ActionEvent event) {
        ArchivDialog archivDlg;
        HwLoader hwLoader;
        String iconName = treePanel.getSelectionPathNode().getIconName();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        if (iconName != null ) {
            if (iconName.startsWith("loader")) { //$NON-NLS-1$
                setButtons(false);
                getToolBar().getContent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The connection comes from the selected node's server and is made current before
                // getDataAccess, so the loader is looked up on that server. If there is no
                // connection, no dialog opens, but the cursor and buttons are still restored.
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    hwLoader = getDataAccess().getHwLoader(iconValue);
                    archivDlg = new ArchivDialog(parent, hwLoader, dbConnection);
                    archivDlg.show();
                }
                getToolBar().getContent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                setButtons(true);
            } else if (iconName.equals("drive")) { //$NON-NLS-1$
                // The parent may be the loader itself or a drive-group node, whose own parent is
                // the loader.
                IconNode father = (IconNode)treePanel.getSelectionPathNode().getParent();
                if (father != null){
                    if ("drive".equals(father.getIconName())) //$NON-NLS-1$
                        father = (IconNode)father.getParent();
                    iconValue = father.getIconValue();
                    setButtons(false);
                    getToolBar().getContent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                    if (dbConnection != null) {
                        setServerConnection(dbConnection);
                        hwLoader = getDataAccess().getHwLoader(iconValue);
                        archivDlg = new ArchivDialog(parent, hwLoader, dbConnection);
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
	 * Same node-to-loader resolution as content_actionPerformed, but opens the inventory dialog
	 * for the resolved loader.
	 */
	void inventory_actionPerformed(ActionEvent event){
        // when clicked on a drive the parent loader of the drive is used
        HwLoader hwLoader;
        String iconName = treePanel.getSelectionPathNode().getIconName();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        if (iconName != null ) {
            if(iconName.startsWith("loader")){ //$NON-NLS-1$
                setButtons(false);
                getToolBar().getInventory().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    hwLoader = getDataAccess().getHwLoader(iconValue);
                    Inventory inventoryDlg = new Inventory(parent, hwLoader, dbConnection);
                    inventoryDlg.show();
                }
                getToolBar().getInventory().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                setButtons(true);
            } else if (iconName.equals("drive")) { //$NON-NLS-1$
                IconNode father = (IconNode)treePanel.getSelectionPathNode().getParent();
                if (father != null) {
                    if ("drive".equals(father.getIconName())) //$NON-NLS-1$
                        father = (IconNode)father.getParent();
                    iconValue = father.getIconValue();
                    setButtons(false);
                    getToolBar().getInventory().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                    if (dbConnection != null) {
                        setServerConnection(dbConnection);
                        hwLoader = getDataAccess().getHwLoader(iconValue);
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

    /**
     * Opens the properties dialog matching the selected node type. Server nodes get a remote
     * server dialog, drives and loaders get their dialogs with the number from the icon value, and
     * media nodes get a media dialog. When a drive or loader node has no icon value, its number is
     * cut out of the label text instead.
     */
    void Properties_actionPerformed(ActionEvent event){
        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);
        String drive_num;
        int stringStart = 0;
        int stringEnde = 0;
        int stringLaenge = 0;
        int stringPar = 0;
        final char SP = ' ' ;
        final char PA = '(' ;
        String iconName = treePanel.getSelectionPathNode().getIconName();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        String itemName = treePanel.getSelectedNodeString();
        if (iconName != null ) {
            if (iconName.equals("server")){ //$NON-NLS-1$
                SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
                rsDlg.show();
            } else if (iconName.equals("drive") && iconValue != null) { //$NON-NLS-1$
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    DriveDialog driveDlg = new DriveDialog(parent, itemName, iconValue, treePanel, dbConnection);
                    driveDlg.show();
                }
            } else if (iconName.equals("drive") && iconValue == null) {
                // Drive in drive group
                // Drive num is before ( in item name or at the end
                drive_num = null;
                // The number starts after the first space. For "Drive 7 (host)", the space is at 5
                // and the start is 6. Because '(' is present, the end is the next space at 7,
                // giving "7". For "Drive 7", the end is the text length, again giving "7". With no
                // space at all, indexOf returns -1 and the start becomes 0. When '(' is present, a
                // space must follow the number, or substring receives -1 and throws.
                stringStart = itemName.indexOf(SP);
                stringStart++;
                stringPar = itemName.indexOf(PA);
                if(stringPar > -1){
                    stringEnde = itemName.indexOf(SP, stringStart);
                    drive_num = itemName.substring(stringStart, stringEnde);
                }else{
                    stringEnde = itemName.length();  // Text Ende
                    drive_num = itemName.substring(stringStart, stringEnde);
                }

                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    DriveDialog driveDlg = new DriveDialog(parent, itemName, drive_num, treePanel, dbConnection);
                    driveDlg.show();
                }
            } else if (iconName.equals("media")) { //$NON-NLS-1$
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    MediaDialog mediaDlg = new MediaDialog(parent, itemName, dbConnection);
                    mediaDlg.show();
                }
            } else if (iconName.startsWith("loader") && iconValue != null) { //$NON-NLS-1$
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    // This loader dialog is created with a null SepFrame owner rather than the
                    // parent frame.
                    LoaderDialog loaderDlg = new LoaderDialog((SepFrame) null, itemName, iconValue, treePanel, dbConnection);
                    loaderDlg.show();
                }
            } else if (iconName.startsWith("loader") && iconValue == null) {
                // Loader in loader group
                // Loader Num is at the end of item name
                String loader_num = null;
                // The cut starts at the space itself rather than after it. For "Loader 3" the
                // value passed is " 3". With no space, substring gets -1 and throws.
                stringStart = itemName.indexOf(SP);
                stringLaenge = itemName.length();  // Text Ende
                loader_num = itemName.substring(stringStart, stringLaenge);
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    LoaderDialog loaderDlg = new LoaderDialog((SepFrame) null, itemName, loader_num, treePanel, dbConnection);
                    loaderDlg.show();
                }
            }
        }
        // Runs after every branch, including when no branch matched, so the cursor and buttons are
        // always restored.
        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

    /**
     * Prints the tree through this frame's print method, using the window title as job name.
     * Printing happens only if the user confirms the print dialog. The wait cursor is reset
     * whether or not printing was confirmed or failed.
     */
    void Print_actionPerformed(ActionEvent event) {
        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        String jobName = getTitle();
        job.setJobName(jobName);
        boolean ok = job.printDialog();
        if ( ok ){
            try {
                job.print();
            } catch (PrinterException ex) { /*TODO The job did not successfully complete*/}
        }
        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

	void Help_actionPerformed(ActionEvent event) {
        // Opens the help browser for the topic key of this view.
        ProgramExecuter.startBrowser("componentloader");
	}

	// execute an action at the selected loader or drive
	void startActionLoader_actionPerformed(ActionEvent event) {
        // Loader nodes open the action dialog for that loader with no drive. Drive nodes resolve
        // the loader through the parent, or grandparent for grouped drives, and also pass the
        // drive. Numbers are converted with SEPUtils.toLong and looked up through the connection's
        // own access object rather than getDataAccess.
        String iconName = treePanel.getSelectionPathNode().getIconName();
        if (iconName != null) {
            if (iconName.startsWith("loader")) { //$NON-NLS-1$
                String loaderNum = treePanel.getSelectionPathNode().getIconValue();
                setButtons(false);
				getToolBar().getStartActionLoader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					LoaderActionDialog loaderActDlg = new LoaderActionDialog(parent, dbConnection.getAccess().getHwLoader(SEPUtils.toLong(loaderNum)), null, dbConnection);
					loaderActDlg.show();
				}
				getToolBar().getStartActionLoader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setButtons(true);
		        } else if (iconName.equals("drive")) { //$NON-NLS-1$
					String driveNum = treePanel.getSelectionPathNode().getIconValue();
					IconNode father = (IconNode)treePanel.getSelectionPathNode().getParent();
					if (father != null) {
						if ("drive".equals(father.getIconName())) //$NON-NLS-1$
							father = (IconNode)father.getParent();
						String loaderNum = father.getIconValue();
	                    setButtons(false);
						getToolBar().getStartActionLoader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
						if (dbConnection != null) {
							setServerConnection(dbConnection);
							LoaderActionDialog loaderActDlg = new LoaderActionDialog(parent, dbConnection.getAccess().getHwLoader(SEPUtils.toLong(loaderNum)), dbConnection.getAccess().getHwDrive(SEPUtils.toLong(driveNum)), dbConnection);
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

	// fill option-pane
    void showOptionPane(){
        // Shared error shown by the loader-based handlers when the selection is neither a loader
        // nor a drive.
        String s = LocalStrings.getString("ComponentLoader.Dialog_Please_choose_a_loader_first"); //$NON-NLS-1$
        JXOptionPane.showMessageDialog(this, s, LocalStrings.getString("ComponentLoader.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
    }

   /**
    * Finds the server the new loader belongs to by moving the selection up the tree, then opens an
    * empty loader dialog if the license check allows it. The three climbing steps are separate
    * ifs, not else-ifs. Each one replaces the selection with its parent and relabels it, so a
    * media node climbs through drive and loader to server.
    */
   void newLoader_actionPerformed(ActionEvent event) {
       LoaderDialog loaderDlg;
       String iconName = treePanel.getSelectionPathNode().getIconName();
       String iconValue = treePanel.getSelectionPathNode().getIconValue();
       String itemName = treePanel.getSelectedNodeString();
       // there is only one server and nothing is selected:
       // proceed as if a loader was selected
       if (iconName == null && ServerConnectionManager.getServerCBModel().size() == 1){
           iconName = "loader";
           }
       // new loader is activated but there is no server specified
       if (iconName == null) {
           JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentLoader.Dialog_Please_select_the_server_for_the_new_loader"), LocalStrings.getString("ComponentLoader.Dialog_Sesam"), JXOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
           return;
           }
       // get the server for actual selected medium
       if (iconName.equals("media")){ //$NON-NLS-1$
            treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());
            iconName = "drive";  //$NON-NLS-1$
            itemName = (String)treePanel.getSelectionPathNode().getUserObject();
            iconValue = treePanel.getSelectionPathNode().getIconValue();
        }
       // get the server for actual selected drive
       if (iconName.equals("drive")) { //$NON-NLS-1$
            treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());
            iconName = "loader";  //$NON-NLS-1$
            itemName = (String)treePanel.getSelectionPathNode().getUserObject();
            iconValue = treePanel.getSelectionPathNode().getIconValue();
        }
       // get the server for the actual selected loader
       if (iconName.startsWith("loader")) { //$NON-NLS-1$
            treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());
            iconName = "server";  //$NON-NLS-1$
            itemName = (String)treePanel.getSelectionPathNode().getUserObject();
            iconValue = treePanel.getSelectionPathNode().getIconValue();
        }

        // if a server is specified for the new loader,
        // open a loader dialog
        if (iconName.equals("server")) { //$NON-NLS-1$
	        getToolBar().getNewLoader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    	setButtons(false);
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                setServerConnection(dbConnection);
                // The dialog opens only when the license check for this server allows another
                // loader.
                ComponentLicCheck clc = new ComponentLicCheck();
                if(clc.licenseAllowsNewLoader(parent, dbConnection)) {
                    loaderDlg = new LoaderDialog((SepFrame) null, "", "", treePanel, dbConnection);
                    loaderDlg.show();
                }
            }
            getToolBar().getNewLoader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        setButtons(true);
        }
    }




    /**
     * Dispatches deletion by node type; nodes of any other type are ignored.
     */
    void Delete_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName.startsWith("loader")) //$NON-NLS-1$
            deleteLoader();
        else if (iconName.equals("drive")) { //$NON-NLS-1$
            deleteDrive();
        } else if (iconName.equals("media")){ //$NON-NLS-1$
            deleteMedia();
        }
    }

	/**
	 * Media are never deleted here; the user only gets an information message naming the item.
	 */
	void deleteMedia(){
        String itemName = treePanel.getSelectedNodeString();
        JXOptionPane.showMessageDialog(this,
        							   LocalStrings.getString("ComponentLoader.Dialog_Permission_denied_to_delete_media"),
                                       LocalStrings.getString("ComponentLoader.Dialog_Media")+itemName+LocalStrings.getString("ComponentLoader.Dialog_Permission_denied"),
                                       JXOptionPane.INFORMATION_MESSAGE);
    }

 	/**
 	 * Deletes the drive whose number is the selected node's icon value. The tree node is removed
 	 * only when deleteAction reports success, so the tree matches the stored state.
 	 */
 	void deleteDrive(){
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        boolean success;
		LocalDBConns dbConnection;
        dbConnection = treePanel.getCurrentDBConnection();
        if (dbConnection == null) {
            return;
        }
        setServerConnection(dbConnection);
        String driveString = iconValue;
        DelDrive delDrive = new DelDrive(parent, dbConnection);
        success = delDrive.deleteAction(driveString);
        if (success) {
            treePanel.removeCurrentNode();
        }
    }

	/**
	 * If any drives still reference the loader, the LoaderDelDialog handles the deletion and this
	 * method does not touch the tree. Otherwise the user confirms with Yes or No, and on Yes the
	 * loader's contents are deleted, then the loader itself, and then its tree node is removed.
	 */
	void deleteLoader() {
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		boolean references = false;
        int count = 0;
        LocalDBConns dbConnection;
        dbConnection = treePanel.getCurrentDBConnection();
        if (dbConnection == null) {
            return;
        }
        setServerConnection(dbConnection);
        // are there references in the hwdrives (1:n-relation) ?
        count = getDataAccess().getHwDrivesCountByLoaderNum(iconValue);
        if(count > 0){
            references = true;
        }
        if (references) {
            LoaderDelDialog loaderDelDlg = new LoaderDelDialog(parent, iconValue, dbConnection);
            loaderDelDlg.show();
        }
        else {
            String string1 = LocalStrings.getString("ComponentLoader.Dialog_Yes"); //$NON-NLS-1$
            String string2 = LocalStrings.getString("ComponentLoader.Dialog_No"); //$NON-NLS-1$
            Object[] options = {string1, string2};
            String loaderNum = treePanel.getSelectionPathNode().getIconValue();

            // showOptionDialog returns the index of the chosen option, so picking the first option
            // (Yes) returns 0, which equals YES_OPTION. The default button is No, so pressing
            // Enter does not delete.
            int n = JXOptionPane.showOptionDialog(this,
                                                  //Do you really want to delete the loader
                                                  // <loader>, really want to delete?
                                                  LocalStrings.getString("ComponentLoader.Dialog_Do_you_really_want_to_delete_the_loader") + loaderNum + LocalStrings.getString("ComponentLoader.Dialog_really_want_to_delete"),
                                                  //Loader <loader>_l&#252;schen
                                                  LocalStrings.getString("ComponentLoader.Dialog_Loader") + iconValue + LocalStrings.getString("ComponentLoader._l_u00F6schen_141"),
                                                  JXOptionPane.YES_NO_OPTION,
                                                  JXOptionPane.QUESTION_MESSAGE,
                                                  null,     //don't use a custom Icon
                                                  options,  //the titles of buttons
                                                  string2); //default button title
            if (n == JXOptionPane.YES_OPTION) {
                // first delete the loader contents to ensure rel. integrity
                getDataAccess().deleteLoaderContents(iconValue);
				getDataAccess().deleteHwLoader(iconValue);
                treePanel.removeCurrentNode();
            }
        }
    }

	/**
	 * Forwards property changes fired by the tree; events from any other source are ignored.
	 */
	class SymPropertyChange implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel)
			    treePanel_propertyChange(event);
			}
		}

	/**
	 * Reacts to two tree events. These comparisons use ==, which compares references, so they
	 * match only when TabTree passes the very same String instances. Equal literals qualify
	 * because they are interned.
	 */
	void treePanel_propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName() == "mouse") { //$NON-NLS-1$
            if (event.getOldValue() == "Double") { //$NON-NLS-1$
                // A double click triggers the properties button programmatically, which runs the
                // properties handler through SymAction.
                getToolBar().getProperties().doClick();
            	}
        	}
        else if (event.getPropertyName() == "popup") { //$NON-NLS-1$
		    // For popup events the new value is the clicked node and the old value is the
		    // MouseEvent used to position the menu.
		    IconNode node = (IconNode)event.getNewValue();
		    // The menu is rebuilt on every popup so it only holds the items for the clicked node's
		    // type.
		    treePanel.removeAllPopupItems();
			    // Nodes whose icon name starts with "Lader" get no items, but the (empty) popup is
			    // still shown.
			    if (!node.getIconName().startsWith("Lader")) { //$NON-NLS-1$
   			    	if (node.getIconName().startsWith("server")) {     //$NON-NLS-1$
		   	   			treePanel.addPopupItem(propertiesMI);}
			        else if (node.getIconName().startsWith("loader")) { //$NON-NLS-1$
                        treePanel.addPopupItem(propertiesMI);
			            treePanel.addPopupItem(contentMI);
			            treePanel.addPopupItem(inventoryMI);
			            treePanel.addPopupItem(startActionLoaderMI);
                        treePanel.addPopupItem(deleteMI);
			        } else {
                        treePanel.addPopupItem(propertiesMI);
                        treePanel.addPopupItem(deleteMI);
                    }
				}
		    treePanel.popupShow((MouseEvent)event.getOldValue());
			}
		}

    /**
     * Called by the PrinterJob for each page index. A new TreePrinter renders the current tree and
     * returns whether the page exists, which tells the job when to stop.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getTitle());
        return treePrinter.print(g, pageFormat, pageIndex);
    }

    String getCVSId() {
        return "$Id: ComponentLoader.java,v 1.52 2008/12/10 15:20:54 dev Exp $"; //$NON-NLS-1$
    }

    /**
     * @return the dataAccess
     */
    public TreeDataAccess getDataAccess() {
        // Built lazily for the connection current at the first call. setServerConnection clears
        // it, so the next call rebinds to the new server.
        if (dataAccess == null) {
            dataAccess = new TreeDataAccess(getServerConnection());
            }
        return dataAccess;
        }

    /**
     * @param dataAccess the dataAccess to set
     */
    public void setDataAccess(TreeDataAccess dataAccess) {
        this.dataAccess = dataAccess;
        }

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
		}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached data access is what makes getDataAccess follow the new connection;
		// without it, queries would still go to the previous server.
		setDataAccess(null);
		}

	/**
	 * @return the toolBar
	 */
	public ComponentLoaderToolBar getToolBar() {
		// Created on first use, which happens in the constructor's first calls, so all later
		// callers share this single instance.
		if (toolBar == null)
			toolBar = new ComponentLoaderToolBar();
		return toolBar;
		}
	}
