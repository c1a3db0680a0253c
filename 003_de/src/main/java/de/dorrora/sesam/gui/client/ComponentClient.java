/*
 * Shows an internal frame holding a component topology tree. When built with a parent frame, it
 * starts a background thread whose run() fills the tree with the locations and clients of every
 * configured server and then adds the tree to the frame. Toolbar buttons and popup menu items go
 * through SymAction to handlers that read the selected node's icon name and icon value, then open
 * the matching properties, creation, task or delete dialog. The delete handlers first call
 * setServerConnection with the selected node's connection. That drops the cached TreeDataAccess,
 * so the next getDataAccess() builds one for that connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.loader.LoaderDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Location;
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
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Implements Runnable so the tree load runs on its own thread, and Printable so a PrinterJob can
 * call print() for each page of the tree.
 */
public class ComponentClient extends BaseInternalFrame implements Runnable, Printable {
	private static final long serialVersionUID = 9087158818562896961L;
	/**
	 * Owner frame passed to every dialog this frame opens; it stays null when the no-argument
	 * constructor is used alone.
	 */
	SepFrame parent;
	/**
	 * Kept so that start() launches at most one loader thread while the reference is set.
	 */
	Thread runner;
	/**
	 * Built lazily for dbConnection by getDataAccess(); setServerConnection resets it to null
	 * whenever the connection changes.
	 */
	private TreeDataAccess dataAccess = null;
	/**
	 * Connection the cached data access is built from; it is reassigned for each server during
	 * populateTree and before each delete.
	 */
	private LocalDBConns dbConnection = null;

	/**
	 * Created lazily by getToolBar(), so the constructor can use the toolbar before anything else
	 * assigns it.
	 */
	ComponentClientToolBar toolBar;

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	
	/**
	 * Builds the frame, toolbar and popup menu items and wires one listener to all of them; it
	 * loads no tree data, which only run() does.
	 */
	public ComponentClient() {
		setTitle(LocalStrings.getString("ComponentClient.Title_Topology"));
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().setFont(new Font("Tahoma", 0, 11));
        // Setzt die Groesse des Frames in Pixel.
        setSize(620, 280);
        // Disallow floatable toolbar.
        getToolBar().setFloatable(false);
        // Add and set the toolbar.
        getContentPane().add("North", getToolBar());
        
        // The icon and menu item fields are declared further down, but their initializers run
        // before this constructor body, so they are already set here.
        setFrameIcon(topologyIcon);

        if (Globals.gbOnlyIconViewOnButtons)
        	getToolBar().switchToIconView();

        propertiesMI.setIcon(detailIcon);
        propertiesMI.setText(LocalStrings.getString("ComponentClient.JItem_Properties"));
        // Only this item gets a localized action command; SymAction dispatches on the event
        // source, not on action commands.
        propertiesMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Properties"));
        propertiesMI.setFont(new Font("Tahoma", 0, 9));
        deleteMI.setIcon(cancelIcon);
        deleteMI.setText(LocalStrings.getString("ComponentClient.JItem_Delete"));
        deleteMI.setActionCommand("Loeschen");
        deleteMI.setFont(new Font("Tahoma", 0, 9));
        helpMI.setIcon(helpIcon);
        helpMI.setText(LocalStrings.getString("ComponentClient.JItem_Help"));
        helpMI.setActionCommand("Hilfe");
        helpMI.setFont(new Font("Tahoma", 0, 9));

        
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setClosable(true);
       	setTitle(LocalStrings.getString("ComponentClient.Title_Topology"));

        // Action listener for toolbar buttons
		SymAction lSymAction = new SymAction();
		// One SymAction instance serves every toolbar button and popup item; it tells them apart
		// by comparing the event source.
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewClient().addActionListener(lSymAction);
		getToolBar().getNewLocation().addActionListener(lSymAction);
		getToolBar().getSaveTask().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		// Action listener for popup menu
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
	}

	/**
	 * Adds the parent frame and starts the loader thread; the thread reads parent later when
	 * dialogs open.
	 */
	public ComponentClient(SepFrame frame) {
		this();
		
		parent = frame;

		// Any exception while starting the thread is swallowed, and the frame then stays without a
		// tree.
		try {
			//Starts the Thread (caused results in RUN METHD after some time!)
			start();
		}
		catch (Exception e) {

		}
	}//constructor

	public void setVisible(boolean visible) {
	  super.setVisible(visible);
	}

	/**
	 * Opens the frame with no parent and never calls start(), so no tree is loaded.
	 */
	public static void main(String args[])
	{
		new ComponentClient().setVisible(true);
	
	}
	//----------------------------------------------------------------------------------------
	public void addNotify() {
		
		// The size is read before super.addNotify(), so the adjustment below grows the size set in
		// the constructor (620x280), not a size chosen by the peer.
		Dimension size = getSize();
	
		super.addNotify();
	
		// The flag is initialized to true, so the adjustment runs only after the flag has been set
		// to false; it is then set to true again, so the adjustment runs at most once per reset.
		if (frameSizeAdjusted)
			return;
	
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();
	
		int menuBarHeight = 0;
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;
	
		int offset = 0;
		// Sums the preferred heights of the direct children other than the root pane, so that
		// space is added on top of the content size.
		Component[] comp = getComponents();
		for (int i=0; i<comp.length; i++) {
			if (!(comp[i] instanceof JRootPane))
			  offset += comp[i].getPreferredSize().height;
		}
	
		// Worked example: a 620x280 size, insets of 4 on each side, no menu bar and an offset of 0
		// give 628x288.
		setSize(
			insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height + menuBarHeight + offset
		);
	}
	//----------------------------------------------------------------------------------------

	boolean frameSizeAdjusted = true;

	/**
	 * Shared icon source used by the icon field initializers below.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();

	//Icons variables
	private ImageIcon clientIcon      = new ImageIcon(imageIcons.getImage("sesam"));
	private ImageIcon topologyIcon = new ImageIcon(imageIcons.getImage("topology"));
	private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
	private ImageIcon helpIcon    = new ImageIcon(imageIcons.getImage("help"));
	private ImageIcon cancelIcon  = new ImageIcon(imageIcons.getImage("cancel"));
	//----------------------------------------------------------------------
	//Menu item variables

	JMenuItem propertiesMI = new JMenuItem();
	JMenuItem helpMI = new JMenuItem();
	JMenuItem deleteMI = new JMenuItem();
	//----------------------------------------------------------------------

  	SymPropertyChange lSymPropertyChange = new SymPropertyChange();

	/**
	 * Placeholder tree; run() replaces it with a new TabTree before filling it and adding it to
	 * the content pane.
	 */
	TabTree treePanel = new TabTree(LocalStrings.getString("TopPanel.Topologie_29"));

	//----------------------------------------------------------------------------------------
	public void start() {
	
		// A second call while runner is set does nothing, so only one loader thread is started.
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}
	//----------------------------------------------------------------------------------------

	public void stop() {
		// Only clears the reference so that a later start() can create a new thread; a run()
		// already in progress is not interrupted and finishes.
		if (runner != null) {
			runner = null;
		}
	}
	//----------------------------------------------------------------------------------------
	//RUN-Methode

	public void run()
	{
		// Buttons stay disabled while the tree loads, so no handler reads a half-built tree.
		setButtons(false);
		// A fresh tree is created on each run, so a repeated run does not add server nodes twice
		// to the same tree.
		treePanel = new TabTree(LocalStrings.getString("TopPanel.Topologie_29"));
		populateTree();

		// The listener is attached only after loading, so nodes added during population fire no
		// mouse or popup handling here.
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		getContentPane().add("Center", treePanel);
		setButtons(true);
		// Calls addNotify() again so the sizing logic can account for the newly added tree.
		addNotify();
	}
	//------------------------------------------------------------------------------------------------------

	void populateTree()
	{
		// Read the server name list
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		// With zero servers the loop below runs no times and the tree stays empty.
		int anz = serverNameCBModel.size();

		// Both branches do the same work; the else branch handles the single-server case with
		// index 0 directly.
		if (anz != 1)
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel
						.elementAt(i);
				// setServerConnection must come first: populateTree(LocalDBConns) reads locations
				// and clients through getDataAccess(), which is built from this field, and the
				// argument only supplies the server name.
				setServerConnection(ServerConnectionManager.getConnection(serverName));
				populateTree(getServerConnection());
			}
		else {
			String serverName = (String) serverNameCBModel
					.elementAt(0);
			setServerConnection(ServerConnectionManager.getConnection(serverName));
			populateTree(getServerConnection());
		}
	}

	/**
	 * Adds one server's locations and unassigned clients. With one server in no-master mode they
	 * hang directly under the root; otherwise a "server" node is added first, carrying the server
	 * name as both label and value.
	 */
	void populateTree(LocalDBConns dbConnection) {
		String actIconName = null;
		String actIconValue = null; 
		IconNode p1serv = null;		

		// Read the server name list
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();

		IconNode serverNode;

		// The server count is read again here, so this choice matches the one made by
		// populateTree() for the same model.
		if ((iServerCount == 1) && ServerConnectionManager.isNoMasterMode()) {

			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(),
						"server", dbConnection.getServerName());
		}

		// Add node for the configured Locations to the server node

		Location[] locations = this.getDataAccess().getLocations("null");
		// The lookup above passes the literal string "null", not a null reference; a null array
		// adds no location nodes.
		if (locations != null) {
			for (int i = 0; i < locations.length; i++) {
				Location ct = locations[i];
				actIconName = ct.getName();
				actIconValue = ct.getId();
				// Every location is added directly under serverNode; treePanel.p1 ends up holding
				// the last node added.
				treePanel.p1 = treePanel.addObject(serverNode,
						actIconName, "location", actIconValue);
			}
		}

		// Add node for the configured Clients without Location assignment

		Client[] clients = this.getDataAccess().getClientsByLocation("null");
		// Clients returned for the "null" location also hang directly under the server node, next
		// to the location nodes.
		if (clients != null) {
			for (int i = 0; i < clients.length; i++) {
				Client client = clients[i];

				p1serv = serverNode;
				treePanel.p1 = treePanel.addObject(p1serv, client.getName(),
						"client", client.getClientId());
				
			}
		}

		// Expands only the root, so server and location children show while deeper levels stay
		// collapsed.
		TreePath rootTreePath = new TreePath(treePanel.rootNode);
		treePanel.tree.expandPath(rootTreePath);
	}
	//------------------------------------------------------------------------------------------------------

	void setButtons(boolean b)
	{
		// Enables or disables the toolbar buttons together; handlers use it to block new clicks
		// while a dialog is open.
		getToolBar().setButtons(b);
	}

	//----------------------------------------------------------------------------------------
	//Action listener (ActionListener)

	class SymAction implements java.awt.event.ActionListener
	{
		/**
		 * The toolbar chain and the popup chain are tested one after the other; a source matches
		 * at most one branch. The Properties button and propertiesMI both lead to
		 * Properties_actionPerformed, and the Help button and helpMI both lead to
		 * Help_actionPerformed.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			//-------------------------------------------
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
			//-------------------------------------------
			if (object == propertiesMI)
				Properties_actionPerformed(event);
			else
				if (object == helpMI)
					Help_actionPerformed(event);
			else
				if (object == deleteMI)
					Delete_actionPerformed(event);
		}
	}
	//-------------------------------------------------------------------------------------------------------
	void Properties_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Shows a wait cursor and disables the buttons until the matching dialog's show() returns;
		// both are restored at the end of the method.
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		String iconName  = null;
		String iconValue = null;
		String itemName  = null;

		// Icon name, icon value and label all come from the selected node; the icon name decides
		// which dialog opens.
		iconName = treePanel.getSelectionPathNode().getIconName(); //special for properties !!!
		iconValue = treePanel.getSelectionPathNode().getIconValue(); //special for properties !!!
		itemName = treePanel.getSelectedNodeString();   //special for properties !!!

		// A node without an icon name opens nothing; the cursor and buttons are still restored
		// below.
		if (iconName != null)
		{
			//----------------------------------------------
			if (iconName.equals("server"))
			{
         SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
				rsDlg.show();
			}
			//----------------------------------------------
			else
				if (iconName.equals("location"))
				{
					// Each branch except "server" needs the selected node's connection; a null
					// connection opens no dialog.
					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null)
					{
						LocationDialog locationDlg = new LocationDialog(parent, itemName, iconValue, "properties", treePanel, dbConnection);
						locationDlg.show();
					}
				}
			else

					if (iconName.startsWith("client"))
				{
					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null)
					{
						ClientDialog clientDlg = new ClientDialog(parent, itemName, iconValue, treePanel, dbConnection);
						clientDlg.show();
					}
				}
			else if (iconName.startsWith("loader"))
			{
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
	
					LoaderDialog loaderDlg = new LoaderDialog(parent, itemName, iconValue, treePanel, dbConnection);
									loaderDlg.show();
				}
			}
			//-----------------------------------------------------------------
			else if (iconName.equals("drive"))
			{
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					DriveDialog driveDlg = new DriveDialog(parent, itemName, iconValue, treePanel, dbConnection);
					driveDlg.show();
				}
			}
			//-----------------------------------------------------------------
			else if (iconName.equals("slr"))
			{
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {					
					// The first 13 characters of the label are dropped before it is passed on, so
					// a shorter label makes substring throw StringIndexOutOfBoundsException.
					SlrDialog slrDlg = new SlrDialog(parent, itemName.substring(13), iconValue, treePanel, dbConnection);
					slrDlg.show();
				}
			}
			//-----------------------------------------------------------------
			else if (iconName.equals("slrdb"))
			{
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					ManageLiveRecovery manageLR = new ManageLiveRecovery(parent, itemName, iconValue, treePanel, dbConnection, false);
					manageLR.show();
				}
			}
			else
			{/*Media Attribute*/
				// Every other icon name falls through to the media dialog, which receives only the
				// label and the connection.
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					MediaDialog mediaDlg = new MediaDialog(parent, itemName, dbConnection);
					mediaDlg.show();
				}
			}
		}
		// Restores the cursor and buttons that were changed at the start of the method.
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}
	//----------------------------------------------------------------------------------------
	void NewClient_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName  = null;
		String itemName  = null;
		String iconValue = null;

		// The handler needs a location; a selected client is mapped to its parent below.
		iconName  = treePanel.getSelectionPathNode().getIconName();
		iconValue = treePanel.getSelectionPathNode().getIconValue();
		itemName  = treePanel.getSelectedNodeString();
		// Cueck whether Client or location selected
		if (iconName == null) {

			// This returns before the wait cursor and the disabled buttons are set, so nothing
			// needs restoring.
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentClient.Dialog_Select_location"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.OK_OPTION);
			return;

		}
		//----------------------------------------------
		getToolBar().getNewClient().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		//----------------------------------------------
		if (iconName.startsWith("client"))//wenn Client ausgewaehlt -> GERENT selektieren
		{
			// With a client selected, its parent node becomes the selection, and label and icon
			// value are read again from it; the icon name is forced to "location".
			treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());

			iconName = "location";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
			iconValue = treePanel.getSelectionPathNode().getIconValue();
	}

		if (iconName.equals("location"))
		{
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null)
			{
				// Licence Count check
				ComponentLicCheck clc = new ComponentLicCheck();
				// The new-client dialog opens only if the license check allows another client for
				// this connection.
				if (clc.licenseAllowsNewClient(parent, dbConnection)) {
					// The location is looked up by numeric id through the connection's own access
					// object, not through the cached getDataAccess().
					ClientNew clientNewDlg = new ClientNew(parent, dbConnection.getAccess().getLocation(SEPUtils.toLong(iconValue)), dbConnection);
					clientNewDlg.show();
				}
			}
		}
		else
		{
			//-- Dialog: Bitte Gerent auswaehlen
			//
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentClient.Dialog_New_client"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.OK_OPTION);
		}
		getToolBar().getNewClient().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}
	//----------------------------------------------------------------------------------------
	void NewLocation_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = null;
		String itemName = null;

		iconName = treePanel.getSelectionPathNode().getIconName();
		itemName = treePanel.getSelectedNodeString();

		// With a single server, a selection without an icon name is handled as a location.
		if (iconName == null && ServerConnectionManager.getServerCBModel().size() == 1)
			iconName = "location";

		if (iconName == null)
		{
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentClient.Dialog_New_server_location"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.OK_OPTION);
			return;
		}
		//----------------------------------------------
		getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		//----------------------------------------------
		if (iconName.startsWith("client"))//wenn Client ausgewaehlt -> GERENT selektieren
		{
			// Same parent remapping as in NewClient_actionPerformed: a selected client is replaced
			// by the node above it.
			treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());

			iconName = "location";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}

		if ((iconName.equals("server")) ||
				(iconName.equals("location")))
		{
			String iconValue;
			// Under a server the new location gets an empty parent label; under a location the
			// selected label is passed on.
			if (iconName.equals("server")) itemName = "";
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			// Read after any remapping, so for a selected client this is the parent's icon value.
			iconValue = treePanel.getSelectionPathNode().getIconValue();
			if (dbConnection != null)
			{
				LocationDialog locationDlg = new LocationDialog(parent, itemName, iconValue, "new location", treePanel, dbConnection);
				locationDlg.show();
			}
		}
		else
		{
			//Unteres Geraet als Server auswaehlen
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentClient.Dialog_New_sublocation"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.OK_OPTION);
		}
		getToolBar().getNewLocation().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}
	//----------------------------------------------------------------------------------------
	void backupTask_actionPerformed(java.awt.event.ActionEvent event)
	{
		String iconName = null;

		iconName = treePanel.getSelectionPathNode().getIconName();
		treePanel.getSelectedNodeString();
		// Task creation is refused for no selection, for locations and for servers; every other
		// node type opens the task dialog.
		if ((iconName == null) || (iconName.equals("location")) || (iconName.equals("server")))
		{
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentClient.Dialog_please_client"), LocalStrings.getString("ComponentClient.Dialog_Sesam"), JXOptionPane.OK_OPTION);
			return;
		}

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null)
		{

			// Opens the dialog with empty strings for both text arguments; unlike the other
			// handlers, this one changes neither the cursor nor the buttons.
			TaskDialog T_Dlg = new TaskDialog(parent, "", treePanel, dbConnection, "");

			T_Dlg.show();
		}
	}

	//-------------------------------------------------------------------------------------------------------


	void Print_actionPerformed(java.awt.event.ActionEvent event)
	{
	//------------------
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// -- Print Action
		
		PrinterJob job = PrinterJob.getPrinterJob();
		// This frame is the Printable, so the job calls print() below for each page.
		job.setPrintable(this);
		String jobName = getTitle();
		job.setJobName(jobName);
		
		
		// printDialog() returns false when the user cancels, and then nothing is printed.
		boolean ok = job.printDialog();
  	if (ok) {
  		try
			{

  			// A PrinterException is swallowed; the cursor is still reset below.
  			job.print();
  
  		} catch (PrinterException ex) {
  			/* The job did not successfully complete */
  		}
  	}
		

		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}
	//----------------------------------------------------------------------------------------
	
	
	void Help_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Opens the help page for the key "componenttopology" in a browser.
		ProgramExecuter.startBrowser("componenttopology");
	}


	class SymPropertyChange implements java.beans.PropertyChangeListener
	{
		public void propertyChange(java.beans.PropertyChangeEvent event)
		{
			Object object = event.getSource();
			// Only events fired by the current tree are handled.
			if (object == treePanel)
				treePanel_propertyChange(event);

		}
	}


	void treePanel_propertyChange(java.beans.PropertyChangeEvent event)
	{
		// Property names and values are compared by reference, so these branches match only when
		// the tree fires the same interned string literals.
		if (event.getPropertyName() == "mouse")
		{
			// On a double click the Properties button is clicked by code, which goes through
			// SymAction to the properties dialog.
			if (event.getOldValue() == "Double")
			{
				getToolBar().getProperties().doClick(); //Show Properties of Icon
			}
		}
		else
			if (event.getPropertyName() == "popup")
		{
			// For "popup" events the new value is the clicked node and the old value is the
			// MouseEvent used to place the menu.
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();
			// Nodes whose icon name starts with "Topologie" get no items; server nodes get only
			// Properties; all other nodes also get Delete.
			if (!node.getIconName().startsWith("Topologie"))
			{
				if (node.getIconName().startsWith("server")) //Servereintrag
					treePanel.addPopupItem(propertiesMI);
				else           //Resteintraege
				{
					treePanel.addPopupItem(propertiesMI);
					treePanel.addPopupItem(deleteMI);
				}
			}
			// The popup is shown in every case, even when no items were added.
			treePanel.popupShow((MouseEvent)event.getOldValue());
		}
	}

	void Delete_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Dispatches on the icon name: location, loader, drive and media must match exactly,
		// client by prefix; any other name deletes nothing.
		String iconName = treePanel.getSelectionPathNode().getIconName();
    treePanel.getSelectionPathNode().getIconValue();
    treePanel.getSelectedNodeString();
								
    if (iconName.equals("location"))
			deleteLocation();
		else
    	if (iconName.startsWith("client"))
    		deleteClient();
    	else
    		if (iconName.equals("loader"))
    			deleteLoader();
    		else
    			if (iconName.equals("drive"))
    				deleteDrive();
    			else
    				if (iconName.equals("media"))
    					deleteMedia();
	}

	void deleteMedia()
	{
		      String itemName = treePanel.getSelectedNodeString();
			    treePanel.getSelectionPathNode().getIconValue();
			    treePanel.getSelectionPathNode();
					// Media is never deleted here; the user only sees a permission-denied message
					// naming the item.
					JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentClient.Dialog_Permission_denied_to_delete_media"), LocalStrings.getString("ComponentClient.Dialog_Media")+itemName+LocalStrings.getString("ComponentClient.Dialog_Permission_denied"), JXOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Deletes the selected location. If clients are still counted for it, the reference-handling
	 * dialog opens instead. Otherwise, after a confirmation, its child locations and clients are
	 * passed to updateLocation and updateClients together with the parent of the deleted location,
	 * and then the location itself is deleted.
	 */
	void deleteLocation()
  {
    String itemName     = treePanel.getSelectedNodeString();
	  String iconValue    = treePanel.getSelectionPathNode().getIconValue();
	  // Despite its name, this holds the selected node itself, so delID below equals iconValue.
	  IconNode parentNode = treePanel.getSelectionPathNode();

    boolean references = false;
    int    count      = 0;

	  LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
    if (dbConnection == null) return;
    // Points the cached data access at the selected node's server before any count or update.
    setServerConnection(dbConnection);

    count = getDataAccess().getClientsCount(iconValue);
    if (count > 0) references = true;

    if (references)
    {
      // With client references, the dedicated dialog handles the deletion, and the tree node is
      // not removed here.
      LocationDelDialog locDelDlg = new LocationDelDialog(parent, itemName, iconValue, dbConnection);
      locDelDlg.show();
    }
    else
    {
      String message  = LocalStrings.getString("ComponentClient.Dialog_Do_you_really_want_to_delete_this_location");
      String question = LocalStrings.getString("ComponentClient.Dialog_Location")+itemName+LocalStrings.getString("ComponentClient._l_u00F6schen_92");
	    String bString1 = LocalStrings.getString("ComponentClient.Dialog_Yes");
	    String bString2 = LocalStrings.getString("ComponentClient.Dialog_No");
	    Object[] options = { bString1, bString2};
      // No is the initially selected button, so pressing Enter at once does not delete.
      int n = JXOptionPane.showOptionDialog(this, message, question, JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null, options, bString2);
	    if (n == JXOptionPane.YES_OPTION)
      {
        String delID = "";
        String delParent = "";

        delID = parentNode.getIconValue();
        // If the location is not found, delParent stays an empty string and the updates below
        // receive it as it is.
        Location locationObjDel = this.getDataAccess().getLocation(delID);
        if (locationObjDel != null) {
			    delParent = locationObjDel.getParent();
		    }

        String str = "";
        Vector locationVector = new Vector();
        // Collects the parent value of each location returned for delID; each value is then passed
        // with delParent to updateLocation.
        Location[] locations = this.getDataAccess().getLocations(delID);
        if (locations != null) {
		      for (int i = 0; i < locations.length; i++) {
			      Location ct = locations[i];
            str = ct.getParent();
            locationVector.addElement(str);
		      }
	      }

        String vectorObject = null;
        int vectorCount = locationVector.size();

        for (int i = 0; i < vectorCount; i++)
        {
            vectorObject = (String)locationVector.elementAt(i);
            this.getDataAccess().updateLocation(delParent, vectorObject);
        }
        vectorObject = null;
        //----------------------------------------------------------------------------------------------------------------------
        str = "";
        Vector clientVector = new Vector();
        // Collects the client ids returned for delID; each is passed with delParent to
        // updateClients.
        Client[] clients = this.getDataAccess().getClientsByLocation(delID);
        if (clients != null) {
		      for (int i = 0; i < clients.length; i++) {
			      Client client = clients[i];
            str = client.getClientId();
			      clientVector.addElement(str);
		      }
	      }

        vectorObject = null;
        vectorCount = clientVector.size();

        for (int i = 0; i < vectorCount; i++)
        {
            vectorObject = (String)clientVector.elementAt(i);
            this.getDataAccess().updateClients(delParent, vectorObject);
        }

        // The location row is deleted only after the updates above, so the rows that referenced it
        // are handled first.
        this.getDataAccess().deleteLocation(delID);

		    treePanel.getSelectionPathNode().getParent();
		    // The node is removed from the tree only after the database steps.
		    treePanel.removeCurrentNode();
        treePanel.repaint();
        this.revalidate();
      }
    }
  }

	void deleteClient()
	{
		String itemName  = treePanel.getSelectedNodeString();
    String iconValue = treePanel.getSelectionPathNode().getIconValue();


    // A client whose icon value is 0 is refused; a non-numeric value makes parseInt throw
    // NumberFormatException.
    if ((Integer.parseInt(iconValue)) == 0) //Der Sessam Server kann nicht geloescht werden!
    {
	    JXOptionPane.showMessageDialog(this, new StringBuffer().append(LocalStrings.getString("ComponentClient.Dialog_Client")).append(itemName).append(LocalStrings.getString("ComponentClient.Dialog_is_sesam_server_do_not_delete")).toString(), new StringBuffer().append(LocalStrings.getString("ComponentClient.Dialog_Client")).append(itemName).append(LocalStrings.getString("ComponentClient.Dialog_Permission_denied")).toString(), JXOptionPane.INFORMATION_MESSAGE);
      return;
    }

    boolean references = false;
    int    count      = 0;

	  LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
    if (dbConnection == null) return;
    setServerConnection(dbConnection);

    // References are checked in order (loaders, then drives, then tasks), and the checks stop at
    // the first non-zero count.
    count = getDataAccess().getHwLoadersCount(iconValue);
    if (count > 0) references = true;
      else
      {
        count = getDataAccess().getHwDrivesCountByClientId(iconValue);
        if (count > 0) references = true;
          else
          {
            count = getDataAccess().getTasksCountByClientId(iconValue);
            if (count > 0) references = true;
          }
      }

    if (references)
    {
      // With references, the client delete dialog takes over, and the node is not removed here.
      ClientDelDialog clientDelDlg = new ClientDelDialog(parent, itemName, iconValue, dbConnection);
      clientDelDlg.show();
    }
    else
    {
      String message  = LocalStrings.getString("ComponentClient.Dialog_Do_you_really_want_to_delete_this_client");
      String question = new StringBuffer().append(LocalStrings.getString("ComponentClient.Dialog_Client")).append(itemName).append(LocalStrings.getString("ComponentClient._l_u00F6schen_135")).toString();
	    String bString1 = LocalStrings.getString("ComponentClient.Dialog_Yes");
	    String bString2 = LocalStrings.getString("ComponentClient.Dialog_No");
	    Object[] options = { bString1, bString2};
			int n = JXOptionPane.showOptionDialog(this, message, question,
				JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE,
				null, options, bString2);
	    if (n == JXOptionPane.YES_OPTION)
      {
        // The client's interfaces are deleted before the client record; the node is then removed
        // and the tree repainted.
        boolean success = getDataAccess().deleteInterfaces(iconValue);
        success = getDataAccess().deleteClients(iconValue);
				treePanel.removeCurrentNode();
        treePanel.repaint();
      }
    }
  }

	void deleteLoader()
	{
    String itemName  = treePanel.getSelectedNodeString();
    String iconValue = treePanel.getSelectionPathNode().getIconValue();

    boolean references = false;
    int    count      = 0;

	  LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
    if (dbConnection == null) return;
    setServerConnection(dbConnection);

    // Only drives attached to this loader number count as references.
    count = getDataAccess().getHwDrivesCountByLoaderNum(iconValue);
    if (count > 0) references = true;

    if (references)
    {
      // This dialog receives the loader value and connection but not the label.
      LoaderDelDialog loaderDelDlg = new LoaderDelDialog(parent, iconValue, dbConnection);
      loaderDelDlg.show();
    }
    else
    {
      String message  = LocalStrings.getString("ComponentClient.Dialog_do_you_really_want_to_delete_this_loader");
      String question = itemName+LocalStrings.getString("ComponentClient._l_u00F6schen_148");
      String bString1 = LocalStrings.getString("ComponentClient.Dialog_Yes");
      String bString2 = LocalStrings.getString("ComponentClient.Dialog_No");
	    Object[] options = { bString1, bString2};
			// Unlike the location and client prompts, this confirmation is owned by the parent
			// frame rather than this internal frame.
			int n = JXOptionPane.showOptionDialog(parent, message, question, JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null, options, bString2);
	    if (n == JXOptionPane.YES_OPTION)
      {
        // The loader's contents are deleted before the loader row itself.
        boolean success = getDataAccess().deleteLoaderContents(iconValue);
        success = getDataAccess().deleteHwLoader(iconValue);
        treePanel.removeCurrentNode();
      }
    }
  }

	void deleteDrive()
	{
    treePanel.getSelectedNodeString();
    String iconValue = treePanel.getSelectionPathNode().getIconValue();

	  LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
    if (dbConnection == null) return;
    setServerConnection(dbConnection);

    String driveString = iconValue;

    // DelDrive does the whole deletion for this drive value and reports the result.
    DelDrive delDrive = new DelDrive(parent, dbConnection);
    boolean success = delDrive.deleteAction(driveString);

    // The tree node is removed only when DelDrive reports success.
    if (success)
		{
			treePanel.removeCurrentNode();
    }
  }

	public void refreshTree()
	{
		sesamLogger.debug("ComponentClient.refreshTree...");
		sesamLogger.debug("  RowCount="+treePanel.tree.getRowCount());

		TreeModel tm = treePanel.tree.getModel();

		// Refresh icon values
		int numRows = treePanel.tree.getRowCount();
		// getRowCount() counts only visible rows, so clients under collapsed nodes are not
		// visited.
		for (int i = 0; i < numRows; i++) {
			TreePath tp2 = treePanel.tree.getPathForRow(i);
			if (tp2 != null) {
				IconNode iNode = (IconNode) tp2
						.getLastPathComponent();
				// Only icon names equal to "client" match here, while other handlers match the
				// "client" prefix.
				if ((iNode.getIconName() != null)
						&& (iNode.getIconName().equals("client"))) {
					refreshClient(iNode);
				}
			}
		}
	}



	/**
	 * Looks up the client through the current data access by the node's icon value; if none is
	 * found, the three strings stay empty.
	 */
	private void refreshClient(IconNode iNode) {
		final String iconValue = iNode.getIconValue();
		String name = "";
		String location = "";
		String permit = "";

		Client client = this.getDataAccess().getClient(iconValue);
		if (client != null) {

			name = client.getName();
			location = client.getLocation();
			permit = client.getPermit();

		}
	}

	String getCVSId() {
		return "$Id: ComponentClient.java,v 1.47 2008/12/10 15:20:54 builder Exp $";
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new TreePrinter is built for each page call, and its return value tells the job
		// whether the page exists.
		final TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getTitle());
		return treePrinter.print(g, pageFormat, pageIndex);
	}


	/**
	 * Built on first use from the current connection; after setServerConnection the next call
	 * builds a new one.
	 */
	public TreeDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new TreeDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Resetting the data access forces getDataAccess() to bind to the new connection, so callers
	 * set the connection before any data call.
	 */
	public void setServerConnection(LocalDBConns serverConnection) {
		this.dbConnection = serverConnection;
		this.setDataAccess(null);
	}

	/**
	 * Lazy creation lets the constructor and the field-initialized code share one toolbar
	 * instance.
	 */
	public ComponentClientToolBar getToolBar() {
		if (toolBar == null)
			toolBar = new ComponentClientToolBar();
		return toolBar;
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
