/*
 * Shows the drive groups of every configured server as a tree, with a toolbar and popup menus to
 * view properties, create groups and drives, delete them, start drive actions, print the tree,
 * open help and expand or collapse branches. populateTree loads all drive groups and hardware
 * drives through RMIDataAccess for one connection at a time and adds "server", "drivegroup" and
 * "drive" nodes. The fields dbConnection and dataAccess are shared state: setServerConnection
 * drops the cached data access, so the next getDataAccess call builds one for the new connection.
 * doOpenActions must run before the tree is shown, because it adds the tree panel and attaches the
 * listeners that send selection, mouse and popup events to valueChanged_actionPerformed and
 * treePanel_propertyChange. updateTreeContent detaches these listeners while the tree is rebuilt.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.dto.DriveGroupReferenceDto;
import de.dorrora.sesam.restapi.dao.filter.MediaFilter;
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
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * <p>Title: ComponentDriveGroups.java</p>
 * <p>Description: Component class containing the drive group tree and its toolbar</p>
 **/


public class ComponentDriveGroups extends DockableCenterPanel implements Printable {
	private static final long serialVersionUID = -6278111276520195432L;
	/**
	 * Most recent drive group node added by populateTree; the drive nodes of that group are
	 * appended under it.
	 */
	IconNode driveGroupNode;
	/**
	 * Most recent drive node added by populateTree; the shown code only assigns it.
	 */
	IconNode driveNode;
	/**
	 * Owner frame passed to every dialog this component opens; it stays null when the no-argument
	 * constructor is used alone.
	 */
	Frame parent;

	/**
	 * Built lazily by getDataAccess from dbConnection and reset to null by setServerConnection, so
	 * it follows the current connection.
	 */
	private RMIDataAccess dataAccess = null;
	/**
	 * Connection of the server being read or edited; it is switched by populateTree, by selection
	 * changes and by deleteDriveGroup.
	 */
	private LocalDBConns dbConnection = null;
	private ContextLogger sesamLogger = new ContextLogger(getClass(),SesamComponent.SWINGUI);
	/**
	 * Created lazily by getToolBar; use that method, because the field is null until the first
	 * call.
	 */
	ComponentDriveGroupsToolBar toolBar;
	
	//Images for toolbar and tree
	private final ImageIcon drivegroupIcon = SesamIconsFactory.getImageIcon("/images/drivegroup.gif");
	private final ImageIcon driveIcon = SesamIconsFactory.getImageIcon("/images/drive.gif");
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon startIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private final ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");
	
	//JMenuItems
	JMenuItem propertiesMI = new JMenuItem();
	JMenuItem helpMI = new JMenuItem();
	JMenuItem deleteMI = new JMenuItem();
	JMenuItem startActionMI = new JMenuItem();
	JMenuItem newDriveGroupMI = new JMenuItem();
	JMenuItem newDriveMI = new JMenuItem();
	
	/**
	 * The text of the expand and collapse items is switched between the "all" and "selected"
	 * wording by the popup handler.
	 */
	JMenuItem expandAllMI = new JMenuItem();
	JMenuItem collapseAllMI = new JMenuItem();
	
	//Drive groups and drives loaded while populating the tree
	private List<DriveGroups> _driveGroups = null;
	/**
	 * Full drive list, loaded again on each populateTree call; getDriveNumAndNamesByDriveGrpId
	 * filters it per group, so it must be loaded before that method runs.
	 */
	private List<HwDrives> _hwDrives = null;
	
	/**
	 * Both listener objects are kept in fields so the same instances can be removed and added back
	 * in expandAllTreeNodes and updateTreeContent.
	 */
	private SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	private SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 * Builds the toolbar, the tree panel and the popup menu items, and routes all their actions to
	 * one SymAction; the tree panel is only added to the layout later, in doOpenActions.
	 */
	public ComponentDriveGroups() {
		setName(LocalStrings.getString("ComponentDriveGroups.Title_Drive_groups"));
		setLayout(new BorderLayout(0,0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620,280);
		
		// The first getToolBar call creates the toolbar here.
		getToolBar().setFloatable(false);
		
		//Create TabTree and set title of Component (Drive groups)
		treePanel = new TabTree(LocalStrings.getString("ComponentDriveGroups.TabTree_Drive_groups"));
				
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Properties"));
		propertiesMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_Properties"));
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Delete"));
		// Delete and help use fixed action commands, while the others use localized text;
		// SymAction dispatches by event source, so the command string does not affect routing.
		deleteMI.setActionCommand("Loeschen");
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Help"));
		helpMI.setActionCommand("Hilfe");
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		startActionMI.setIcon(startIcon);
		startActionMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action"));
		startActionMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action"));
		startActionMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		newDriveGroupMI.setIcon(drivegroupIcon);
		newDriveGroupMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_group"));
		newDriveGroupMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_New_group"));
		newDriveGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		newDriveMI.setIcon(driveIcon);
		newDriveMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_drive"));
		newDriveMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_New_drive"));
		newDriveMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		// One SymAction instance serves both the toolbar buttons and the popup items; it tells
		// them apart by comparing the event source.
		SymAction lSymAction = new SymAction();
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewDriveGroup().addActionListener(lSymAction);
		getToolBar().getNewDrive().addActionListener(lSymAction);
		getToolBar().getStartAction().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		startActionMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		newDriveGroupMI.addActionListener(lSymAction);
		newDriveMI.addActionListener(lSymAction);
		
		// Tints the tree darker while the quick filter holds text and restores the normal color
		// once the text is cleared; typing "a" gives a length of 1 and the darker color. treePanel
		// is created above, so getQuickFilterField can reach its field here.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				OverlayTextField otf = (OverlayTextField)e.getSource();
		        int len = otf.getText().length();
				if (len == 0)
					treePanel.getTree().setBackground(treeColor);
				else
					treePanel.getTree().setBackground(treeColorDarker);
			}
		});
		// The filter field's button restores the normal background and collapses everything below
		// the selected node.
		@SuppressWarnings("serial")
		AbstractAction abstractAction = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);

		// Nothing is selected yet, so the toolbar starts with the root button set.
		getToolBar().showRootButtons();
	}

	/**
	 * The given frame becomes the owner of the dialogs opened from this component.
	 */
	public ComponentDriveGroups(Frame frame) {
		this();
		parent = frame;
	}
	
	/**
	 * Disables the buttons while the listeners are attached and the tree is placed in the center,
	 * then enables them again; button text is shown unless the global icon-only setting is on.
	 */
	@Override
	public void doOpenActions() {

		setButtons(false);
		//Add property and tree selection listener to tree
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		
		//Don't forget to render this component
		add("Center", treePanel);
		
		// Toolbar text settings are keyed by this class's simple name.
		initShowToolbarButtonText(getClass().getSimpleName());

		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
			
		setButtons(true);
	}

	/**
	 * Builds one subtree per entry in the server combo model; each pass switches the current
	 * connection first, so getDataAccess reads from that server. The single-server branch does the
	 * same work as one loop pass. Afterwards the connection is left on the last server processed.
	 */
	void populateTree() {
		/*
		 * Insert the name of all configured remote servers into tree
		 */
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		if (anz==1){
			String serverName = (String) serverNameCBModel.elementAt(0);
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
		}
		else {
			for (int i=0; i<anz; i++){
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel);
			}
		}

	}
	
	/**
	 * Selection changes are ignored while the quick filter text field has focus, so filtering does
	 * not refresh the property panel or the toolbar.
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
	 * Remembers the last node handled, so several events for the same node (for example a mouse
	 * event followed by a selection event) do the work only once.
	 */
	private IconNode lastNode = null;
	private void valueChanged_actionPerformed() {
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		
		if (node == null){
			return;
		}
		if (node == lastNode) {
			return;
		}
		lastNode = node;

		// Switches to the connection of the selected node's server, which also drops the cached
		// data access before the property panel reads data.
		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getDataAccess());
		
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}
	
	/**
	 * Matching is by prefix, and "drivegroup" also starts with "drive", so the drivegroup test
	 * must come before the drive test. Other names, such as "media", leave the buttons unchanged.
	 */
	private void setToolbarButtons(String typ) {
		if (typ.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) {
			getToolBar().showServerButtons();
		} else if (typ.startsWith("drivegroup")) {
			getToolBar().showDriveGroupButtons();
		} else if (typ.startsWith("drive")) {
			getToolBar().showDriveButtons();
		}
	}

	/**
	 * Adds the nodes for one server. With exactly one server in no-master mode, the groups go
	 * straight under the root instead of under a server node. Each node keeps a value: the server
	 * name, the group id as a string, or the drive id as a string.
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel){
		/*
		 * Insert name of remote server into tree
		 * If there is only one server and ServerConnectionManager switched to "noMasterMode"
		 * then don't display server name in the tree.
		 */
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		IconNode serverNode;
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else { 
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server", dbConnection.serverName);
		}

		Long grpId = null;
		String grpName = null;
		String driveNameStr = null;
		String driveStr = null;
		String clientStr = null;
		
		/*
		 * Select all drive groups and number and name of the containing drives from currently selected server
		 * and insert them in tree under proper node
		 */
		_driveGroups = getDataAccess().getDriveGroups();
		_hwDrives = getDataAccess().getHwDrives();
		if (_driveGroups != null){
			//Add first tree nodes containing drive groups to currently selected server node 
			for (DriveGroups group : _driveGroups) {
				grpId = group.getId();
				grpName = group.getName();
				driveGroupNode = treePanel.addObject(serverNode, grpName, "drivegroup", String.valueOf(grpId));
				//New query to get all drives/hwdrives of selected drivegroup and insert them under drivegroup node of each server
				Vector<String[]> models = getDriveNumAndNamesByDriveGrpId(grpId);
				if (models!=null){
					for (int j=0; j<models.size(); j++){

						String[] model = models.elementAt(j);
						driveStr = model[0];
						clientStr = model[1];
						driveNameStr = model[2];						

						// Label layout: Panel_Drive text + id + ":  " + name + _Client_ text +
						// client + ")". For example, drive 3 named X on client C gives
						// "<Panel_Drive>3:  X<_Client_>C)". A null name or client is left out.
						StringBuffer sb = new StringBuffer();
						sb.append(LocalStrings.getString("ComponentDriveGroups.Panel_Drive"));
						sb.append(driveStr);
						sb.append(":  ");
						if (driveNameStr != null){
							sb.append(driveNameStr);
						}
						if (clientStr != null){
							sb.append(LocalStrings.getString("TabTree._Client_"));
							sb.append(clientStr);
							sb.append(")");
						}
						driveNode = treePanel.addObject(driveGroupNode, sb.toString(), "drive", driveStr);
					}
				}
			}
		}

		// Runs after each server is added, so the root stays expanded while more servers are
		// appended.
		treePanel.expandRoot();
	
	}
	
	
	/**
	 * Scans the _hwDrives list loaded by populateTree and keeps the drives whose group id equals
	 * grpId; the primitive grpId is boxed to Long for the equals comparison. Returns one {id,
	 * client name, drive name} entry per match, or an empty vector when none match.
	 */
	private Vector<String[]> getDriveNumAndNamesByDriveGrpId(long grpId) {

		String method = "getDriveNumAndNamesByDriveGrpId";
		String hwDriveDriveNum = null;
		String clientName = null;
		String hwDriveName = null;

		Vector<String[]> retVal = new Vector<String[]>();

		
		for (HwDrives hwDrive : _hwDrives) {
			if (hwDrive.getGroup()!=null && hwDrive.getGroup().getId()!=null){
				if (hwDrive.getGroup().getId().equals(grpId)) {
					hwDriveDriveNum = String.valueOf(hwDrive.getId());
					clientName = hwDrive.getClient().getName();
					hwDriveName = hwDrive.getName();
					retVal.addElement(new String[]{hwDriveDriveNum, clientName, hwDriveName});
				}
			} 
			else {
				// A drive without a group or group id is logged as a warning and left out of every
				// group.
				sesamLogger.warn(method, LogGroup.ERROR, ErrorMessages.OBJECT_NOT_FOUND_ID, "hwDrives.group", hwDrive.getId());
			}
		}
		return retVal;
	}
	
	
	/**
	 * Enables or disables all toolbar buttons at once; the action handlers call it around their
	 * dialogs.
	 */
	void setButtons(boolean b) { 
		getToolBar().setButtons(b);
	}
	
	/**
	 * After any handled action, the property panel is refilled for the selected node, so changes
	 * made in a dialog are shown.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getProperties())
				Properties_actionPerformed(event);
			else if (object == getToolBar().getNewDriveGroup())
				NewDriveGroup_actionPerformed(event);
			else if (object == getToolBar().getNewDrive())
				NewDrive_actionPerformed(event);
			else if (object == getToolBar().getStartAction())
				StartAction_actionPerformed(event);
			else if (object == getToolBar().getPrint())
				Print_actionPerformed(event);
			else if (object == getToolBar().getHelp())
				Help_actionPerformed(event);
			else if (object == propertiesMI)
				Properties_actionPerformed(event);
			else if (object == startActionMI)
				StartAction_actionPerformed(event);
			else if (object == helpMI)
				Help_actionPerformed(event);
			else if (object == deleteMI)
				Delete_actionPerformed(event);
			else if (object == expandAllMI)
				ExpandAll_actionPerformed(event);
			else if (object == collapseAllMI)
				CollapseAll_actionPerformed(event);
			else if (object == newDriveGroupMI)
				NewDriveGroup_actionPerformed(event);
			else if (object == newDriveMI)
				NewDrive_actionPerformed(event);
			fillPropertyPanelByIconName(treePanel.getSelectedNode(), getDataAccess());
		}
	}
	
	//Expand all nodes below the selected node
	private void ExpandAll_actionPerformed(ActionEvent event){
		expandAllTreeNodes(true);
	}
	//Collapse all nodes below the selected node
	private void CollapseAll_actionPerformed(ActionEvent event){
		expandAllTreeNodes(false);
	}
	
	/**
	 * Expands or collapses the subtree below the selected node. When the panel has any property
	 * listener or the tree has any selection listener, this component's own two listeners are
	 * detached for the duration, so the expansion does not trigger selection handling.
	 */
	public void expandAllTreeNodes(boolean expand){
		boolean removeListenerTemporary = false;
		if (treePanel.getPropertyChangeListeners().length > 0 || treePanel.getTree().getTreeSelectionListeners().length > 0) 
			removeListenerTemporary = true;
		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}
		// A node must be selected; its path runs from the root down to it.
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		TreeUtils.expandAll(treePanel.tree, path, expand);
		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}

	}
	
	//Show properties of server / drive / drive group
	void Properties_actionPerformed(ActionEvent event) {
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		String iconName = null;
		String iconValue = null;
		String itemName = null;
		
		//Get highlighted node of tree in case of drive groups, drives or disks
		iconName = treePanel.getSelectionPathNode().getIconName();
		iconValue = treePanel.getSelectionPathNode().getIconValue();
		itemName = treePanel.getSelectedNodeString();
				
		LocalDBConns dbConnection = null;
		if (iconName != null) {
			if (iconName.equals("server")){
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent,null,itemName);
				rsDlg.show();
			} else if (iconName.equals("drivegroup") && iconValue != null) {
				String driveGroup_num = "";
				dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null){
					DriveGroupDialog driveGroupDlg = new DriveGroupDialog(parent, itemName, treePanel, dbConnection);
					driveGroupDlg.show();
				}
			} else if (iconName.equals("media")) {
				dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null){
					MediaFrame mediaDlg = new MediaFrame(parent, itemName, dbConnection);
					mediaDlg.show();
				}
			} else if (iconName.equals("drive") && iconValue != null) {
				dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null){
					DriveDialog driveDlg = new DriveDialog(parent, itemName, iconValue, treePanel, dbConnection);
					driveDlg.show();
				}
			} 
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);		
	}
	
	/**
	 * New groups can only be created from a server or the root. When a group is selected, the
	 * selection moves to its parent server first. With no icon name and more than one server the
	 * method returns silently; with exactly one server it acts as if the server were selected.
	 */
	void NewDriveGroup_actionPerformed(ActionEvent event) {
	
		String iconName = null;
		String itemName = null;
				
		//Get highlighted node of tree to see if it is a remoteserver
		iconName = treePanel.getSelectionPathNode().getIconName();
		itemName = treePanel.getSelectedNodeString();
		
		if (iconName == null && ServerConnectionManager.getServerCBModel().size()>1)
			return;

		getToolBar().getNewDriveGroup().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName == null) {
			if (ServerConnectionManager.getServerCBModel().size() == 1) {
				iconName = "server";
			}
		}
		
		if (iconName.equals("drivegroup")) {
			// Moving the selection up means getCurrentDBConnection and the dialog work on the
			// server that owns the group.
			treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());
			iconName = "server";
		}
	
		if (iconName.equals("server") || iconName.equals("root")){

			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null){
				DriveGroupDialog driveGroupDlg = new DriveGroupDialog(parent, "", treePanel, dbConnection);
				driveGroupDlg.show();
			}
		} else {
	    JOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive_groups_only_possible_on_server"),
				LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive_group"), JOptionPane.ERROR_MESSAGE);  
		}
					
		getToolBar().getNewDriveGroup().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);	
	}

	/**
	 * Selecting a drive moves the selection to its group first; any other type except drivegroup
	 * gets an error dialog. The drive dialog opens with an empty name and id, which marks a new
	 * drive.
	 */
	void NewDrive_actionPerformed(ActionEvent event) {
		
		String iconName = null;
		String itemName = null;
		 
		//Get highlighted node of tree to see if it is a drivegroup
		iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) return;
		itemName = treePanel.getSelectedNodeString();
		String objectName = treePanel.getSelectionPathNode().getIconValue();
				
		getToolBar().getNewDrive().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		
		if (iconName.equals("drive")) {
			treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());
			iconName = "drivegroup";
		}
		
		if (iconName.equals("drivegroup")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null){
				DriveDialog driveDlg = new DriveDialog(parent, "", "", treePanel, dbConnection); 
				driveDlg.show(); 
			}
		} else {
			JOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive_is_only_possible_within_a_drive_group"),
				LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive"), JOptionPane.ERROR_MESSAGE);
		}
		
		getToolBar().getNewDrive().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}
	
	/**
	 * Finds the group name and drive number from the selection. A group gives a null drive number;
	 * a drive takes its number from its node value and the group from its parent's label; a media
	 * node takes the drive from its parent and the group from its grandparent. Any other type
	 * shows the select-a-drive message.
	 */
	void StartAction_actionPerformed(ActionEvent event) {
		
		Long driveNum = null;
		String driveGroup = null;
		
		IconNode currentNode = treePanel.getSelectionPathNode();
		String iconName = currentNode.getIconName();
		if (iconName != null) {
			if (iconName.equals("drivegroup")){
				driveNum = null;
				driveGroup = currentNode.getUserObject().toString();
				setButtons(false);
				
				getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	
	
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null){
					DriveActionDialog driveActDlg = new DriveActionDialog(parent ,driveGroup, driveNum, dbConnection);
					driveActDlg.show();
				}
				
				getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setButtons(true);
			}
			//execute startAction on drive level
			else if (iconName.equals("drive")){
				// The node value is the drive id stored as a string by populateTree;
				// SEPUtils.toLong turns it back into a number.
				driveNum = SEPUtils.toLong(currentNode.getIconValue());
				IconNode father = (IconNode)currentNode.getParent();
				// The group is passed by its displayed label (the user object), not by the id kept
				// as the node value.
				driveGroup = father.getUserObject().toString(); 
				setButtons(false);
				
				getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null){
					DriveActionDialog driveActDlg = new DriveActionDialog(parent ,driveGroup, driveNum, dbConnection);
					driveActDlg.show();
				}
				
				getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setButtons(true);
			}
			else if (iconName.equals("media")){
				// A media node is expected to sit two levels below its drive group.
				IconNode father = (IconNode)currentNode.getParent();
				IconNode grandFather = (IconNode)father.getParent();
				driveGroup = grandFather.getUserObject().toString();
				
				if (father != null) {
					driveNum = SEPUtils.toLong(father.getIconValue()); 
					setButtons(false);
					
					getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null){
						DriveActionDialog driveActDlg = new DriveActionDialog(parent ,driveGroup, driveNum, dbConnection);
						driveActDlg.show();
					}
					
					getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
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
	 * Error dialog asking the user to select a drive first; it is used for node types the start
	 * action does not handle.
	 */
	void showOptionPane(){
		String s = LocalStrings.getString("ComponentDriveGroups.OptionPane_Please_select_drive_first");
		JXOptionPane.showMessageDialog(this, s, LocalStrings.getString("ComponentDriveGroups.OptionPane_Sesam"),
				JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Sets this component as the Printable, so the print method below renders the tree through
	 * TreePrinter; printing only happens when the print dialog is confirmed.
	 */
	void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);

		String jobName = getName();

		job.setJobName(jobName);

		boolean ok = job.printDialog();
		if (ok){
			try {
				job.print();
			} catch (PrinterException ex){
			}
		}

		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Opens the help page for this class in a browser.
	 */
	void Help_actionPerformed(ActionEvent event) {
		//Start browser and display help for this function
		ProgramExecuter.startBrowser(getClass());
	}
		
	/**
	 * Deletes according to the selected node's type; other types are ignored.
	 */
	void Delete_actionPerformed(ActionEvent event) {
			
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
					
		if (iconName.equals("drivegroup")){
			deleteDriveGroup();
		} else if (iconName.equals("drive")){
			deleteDrive();
		} else if (iconName.equals("media")){
			deleteMedia();
		} 
	}		
				
	/**
	 * Media nodes are never deleted here; the user only gets a permission message naming the
	 * media.
	 */
	void deleteMedia() {
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentDriveGroups.Dialog_Permission_denied_to_delete_media"),
				LocalStrings.getString("ComponentDriveGroups.Dialog_Media") + itemName + LocalStrings.getString("ComponentDriveGroups.Dialog_Permission_denied"),
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * The drive is deleted only when checkDrive allows it, and the tree node is removed only when
	 * DelDrive also reports success.
	 */
	void deleteDrive(){
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) return;
		
		Long driveString = SEPUtils.toLong(iconValue);
		DelDrive delDrive = new DelDrive(parent, dbConnection);
		boolean success = checkDrive(driveString);
		if (success){
			success = delDrive.deleteAction(driveString);
			if (success){
				treePanel.removeCurrentNode();
			}
		}
	}
	
	/**
	 * Returns true when the drive's data store is shared by more than one drive, or when the drive
	 * has no data store or no media located in it. Otherwise it lists the media names and returns
	 * false; a store with one drive and media A and B gives "[A, B]" in the error message.
	 */
	private boolean checkDrive(Long driveNum) {
		HwDrives drive = getDataAccess().getHwDrive(driveNum);
		DataStores dataStore = drive.getDataStore();

		List<HwDrives> drives = null;
		if (dataStore != null)
			drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
		if (drives != null && drives.size() > 1)
			return true;

		List<Media> medias = null;
		if (dataStore != null) {
			MediaFilter filter = new MediaFilter();
			filter.setLocation(dataStore.getName());
			medias = getDataAccess().filterMedia(filter);
		}
		if (medias != null && !medias.isEmpty()) {
			String usedByMedia = null;
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			for (int i = 0; i < medias.size(); i++) {
				sb.append(medias.get(i).getName());
				if (i < medias.size() - 1)
					sb.append(", ");
			}
			sb.append("]");
			usedByMedia = sb.toString().trim();
			JXOptionPane
					.showMessageDialog(
							this,
							LocalStrings.getString("DriveDialog.Message_drive_still_used_by_media") + "\n\n" + usedByMedia,
							LocalStrings.getString("DriveDialog.Message_Drive"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * The node value is parsed as the group id. When references exist, DriveGroupDelDialog handles
	 * them; otherwise the user confirms, and the group is deleted and its node removed.
	 */
	void deleteDriveGroup(){
		String itemName = treePanel.getSelectedNodeString();
		Long iconValue = Long.parseLong(treePanel.getSelectionPathNode().getIconValue());
		
		int count = 0;
		
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) return;

		// Points the data access at the server that owns the group before its references are
		// queried.
		setServerConnection(dbConnection);
		DriveGroupReferenceDto references = getDataAccess().getDriveGroupReferences(iconValue);
		if (references != null && references.isReferenced()){
			DriveGroupDelDialog drvGrpDelDlg = new DriveGroupDelDialog(parent, iconValue, itemName, references, dbConnection);
			drvGrpDelDlg.setVisible(true);
		} else {
			//Ask user if he really wants to delete this drive group
			String string1 = LocalStrings.getString("ComponentDriveGroups.Dialog_Yes");
			String string2 = LocalStrings.getString("ComponentDriveGroups.Dialog_No");

			Object[] options1 = { string1, string2};

			// The default button is "No"; choosing the first option, "Yes", returns index 0, which
			// equals YES_OPTION.
			int n = JOptionPane.showOptionDialog( parent,
					LocalStrings.getString("ComponentDriveGroups.Dialog_Do_you_really_want_to_delete_this_drive_group"), itemName +
					LocalStrings.getString("ComponentDriveGroups._l_u00F6schen_128"),JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,null,options1,string2);
			
			if (n == JOptionPane.YES_OPTION) {
				getDataAccess().deleteDriveGroups(iconValue);
				treePanel.removeCurrentNode();
			}
		}
	}

	/**
	 * Only events whose source is the tree panel are forwarded.
	 */
	class SymPropertyChange implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	/**
	 * A "mouse" event runs the selection handling, and an old value of "Double" also clicks the
	 * properties button. A "popup" event rebuilds the menu for the node in the new value and shows
	 * it at the mouse event held in the old value.
	 */
	void treePanel_propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName() == "mouse") {
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") {
				getToolBar().getProperties().doClick();
			}
		}
		else if (event.getPropertyName() == "popup") {
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();
			// Prefix tests again: drivegroup is checked before drive, because both names start
			// with "drive".
			if (node.getIconName().startsWith("root")) {
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(newDriveGroupMI);
			} else if (node.getIconName().startsWith("drivegroup")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newDriveMI);
				treePanel.addPopupItem(startActionMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(newDriveGroupMI);
			} else if (node.getIconName().startsWith("drive")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newDriveMI);
				treePanel.addPopupItem(startActionMI);
			}
			// A non-root node with children gets the "selected" expand and collapse items.
			// Otherwise the text returns to "all"; the root (level 0) already has both items,
			// added above.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected"));
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
			}
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}

	}
	
	/**
	 * Builds a new TreePrinter for every page request and returns its result for that page index.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return treePrinter.print(g, pageFormat, pageIndex); 
	}

	/**
	 * Creates the data access for the current connection, which may be null if none has been set
	 * yet.
	 */
	public RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	/**
	 * Clears the cached data access, so the next getDataAccess call uses this connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	@Override
	public ComponentDriveGroupsToolBar getToolBar() {
		if (toolBar == null)
			toolBar = new ComponentDriveGroupsToolBar();
		return toolBar;
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Detaches the listeners while the tree is cleared, refilled and its saved expansion restored,
	 * so the rebuild triggers no selection handling. They are added back through invokeLater,
	 * which runs after the events already queued.
	 */
	@Override
	public void updateTreeContent() {
		
		// remove listeners
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		treePanel.clear();
		populateTree();
		expandSavedTreePaths(treePanel.getTree());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				treePanel.addPropertyChangeListener(lSymPropertyChange);
				treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener); 
			}
		});
	}

	/**
	 * Saves the expansion state and the selected rows under this component's name;
	 * updateTreeContent restores the expansion through expandSavedTreePaths.
	 */
	@Override
	public void saveTreeContent() {
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return treePanel.addSearchbarToToolbar(toolBar);
	}

	/**
	 * Returns the tree panel's quick filter field, so treePanel must exist before this is called.
	 */
	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}

}
