/*
 * Shows drive groups and their hardware drives as a tree, with one server node for each configured
 * server connection, and routes toolbar buttons and popup-menu items to dialogs that show
 * properties, create groups or drives, start drive actions, delete entries or print the tree.
 * populateTree walks the server list and points the shared connection at each server in turn,
 * which discards the cached TreeDataAccess. It then loads groups, drives and clients and adds
 * nodes tagged with the icon names "server", "drivegroup" and "drive". Tree selection and the
 * panel's "mouse" and "popup" property events pass through SymTreeSelectionListener and
 * SymPropertyChange. These refresh the property panel and pick toolbar buttons or popup items from
 * the node's icon name. Both listeners are attached in doOpenActions and are detached while nodes
 * are expanded, collapsed or rebuilt, so those tree changes do not trigger selection handling.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Media;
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
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The panel is also its own Printable, so a print job started from the toolbar renders the tree
 * through print().
 */
public class ComponentDriveGroups extends DockableCenterPanel implements Printable
{

	private static final long serialVersionUID = -6278111276520195432L;

	/**
	 * Holds the group node most recently added by populateTree; each drive node of that group is
	 * added under it.
	 */
	IconNode driveGroupNode;
	IconNode driveNode;
	/**
	 * Owner frame handed to every dialog opened here; it stays null when the no-argument
	 * constructor is used.
	 */
	Frame parent;
	Thread runner;

	/**
	 * Built lazily from dbConnection by getDataAccess and set back to null by setServerConnection,
	 * so it always matches the most recently set connection.
	 */
	private TreeDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;

	/**
	 * Has no initializer, so the first getToolBar call creates it, even when that call comes from
	 * the constructor.
	 */
	ComponentDriveGroupsToolBar toolBar;

	boolean frameSizeAdjusted = true;

	private final ImageIcon drivegroupIcon = SesamIconsFactory.getImageIcon("/images/drivegroup.gif");//$NON-NLS-1$
	private final ImageIcon driveIcon = SesamIconsFactory.getImageIcon("/images/drive.gif");//$NON-NLS-1$
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");//$NON-NLS-1$
	private final ImageIcon startIcon = SesamIconsFactory.getImageIcon("/images/start.gif");//$NON-NLS-1$
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");//$NON-NLS-1$
	private final ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");//$NON-NLS-1$

	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");//$NON-NLS-1$
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");//$NON-NLS-1$


	/**
	 * Popup items are created once and reused; treePanel_propertyChange rebuilds the popup from
	 * them on each right-click and changes the expand and collapse labels to fit the node.
	 */
	JMenuItem propertiesMI = new JMenuItem();
	JMenuItem helpMI = new JMenuItem();
	JMenuItem deleteMI = new JMenuItem();
	JMenuItem startActionMI = new JMenuItem();
	JMenuItem newDriveGroupMI = new JMenuItem();
	JMenuItem newDriveMI = new JMenuItem();
	JMenuItem expandAllMI = new JMenuItem();
	JMenuItem collapseAllMI = new JMenuItem();

	/**
	 * Filled by populateTree for the server being loaded and read by the lookup helpers below;
	 * after a multi-server load they hold the last server's data.
	 */
	private DriveGroup[] _driveGroups = null;
	private HwDrive[] _hwDrives = null;
	private Client[] _clients = null;

	/**
	 * Kept in fields so the same listener instances can be removed and added again around tree
	 * rebuilds and expand/collapse.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();


	public ComponentDriveGroups()
	{
		// set the internal frame properties
		setName(LocalStrings.getString("ComponentDriveGroups.Title_Drive_groups")); //$NON-NLS-1$

		// set the layout manager
		setLayout(new BorderLayout(0,0));
		// set the font and size
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		// Initial size only; the dockable container may lay the panel out differently.
		setSize(620,280);

		getToolBar().setFloatable(false);

		// Create the tree panel
		treePanel = new TabTree(LocalStrings.getString("ComponentDriveGroups.TabTree_Drive_groups")); //$NON-NLS-1$

		// Properties MenuItem for popup-Menu
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Properties")); //$NON-NLS-1$
		// SymAction tells items apart by event source, not by action command, so the localized
		// command string does not affect dispatch.
		propertiesMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_Properties")); //$NON-NLS-1$
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));

		// Delete MenuItem for popup-Menu
		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Delete")); //$NON-NLS-1$
		// Delete and Help get fixed command strings rather than localized ones.
		deleteMI.setActionCommand("Loeschen"); //$NON-NLS-1$
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));

		// Help MenuItem for popup-Menu
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Help")); //$NON-NLS-1$
		helpMI.setActionCommand("Hilfe"); //$NON-NLS-1$
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));

		// Start Action MenuItem for popup-Menu
		startActionMI.setIcon(startIcon);
		startActionMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action")); //$NON-NLS-1$
		startActionMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action")); //$NON-NLS-1$
		startActionMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));

		// Expand All MenuItem for popup-Menu
		expandAllMI.setIcon(expandAllIcon);
		// The expand and collapse labels come from another component's string keys and are
		// switched between the "all" and "selected" variants when a popup is built.
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));

		// Collapse All MenuItem for popup-Menu
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));

		// New Drive Group MenuItem for popup-Menu
		newDriveGroupMI.setIcon(drivegroupIcon);
		newDriveGroupMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_group")); //$NON-NLS-1$
		newDriveGroupMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_New_group")); //$NON-NLS-1$
		newDriveGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));

		// New Drive MenuItem for popup-Menu
		newDriveMI.setIcon(driveIcon);
		newDriveMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_New_drive")); //$NON-NLS-1$
		newDriveMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_New_drive")); //$NON-NLS-1$
		newDriveMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.SIZE_9));

		// Create the ActionListener
		SymAction lSymAction = new SymAction();
		getToolBar().getProperties().addActionListener(
				lSymAction);
		getToolBar().getNewDriveGroup().addActionListener(
				lSymAction);
		getToolBar().getNewDrive().addActionListener(lSymAction);
		getToolBar().getStartAction().addActionListener(
				lSymAction);
		getToolBar().getPrint().addActionListener(
				lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		startActionMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		newDriveGroupMI.addActionListener(lSymAction);
		newDriveMI.addActionListener(lSymAction);

		// Darkens the tree while the quick filter holds text; typing "a" gives length 1 and the
		// darker colour, and deleting back to length 0 restores the normal colour.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent e)
			{
				// Casts the source on the assumption that the filter's text field is an
				// OverlayTextField.
				OverlayTextField otf = (OverlayTextField)e.getSource();
				int len = otf.getText().length();
				if (len == 0)
					treePanel.getTree().setBackground(treeColor);
				else
					treePanel.getTree().setBackground(treeColorDarker);
			}
		});
		// The filter's button restores the normal background and collapses everything below the
		// selected node.
		AbstractAction abstractAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);

		// Nothing is selected yet, so the toolbar starts with the root button set.
		getToolBar().showRootButtons();
	}


	public ComponentDriveGroups(Frame frame)
	{
		this();
		// The frame is assigned after this() returns, so the no-argument constructor runs with
		// parent still null.
		parent = frame;
	}


	/**
	 * Method: setVisible
	 */
	@Override
	public void setVisible(boolean lb)
	{
		super.setVisible(lb);
	}


	/**
	 * Method: main
	 */
	public static void main(String args[])
	{
		(new ComponentDriveGroups()).setVisible(true);
	}


	/**
	 * Method: openActions() Sinn: Wird bei Aufruf dieser View gestartet
	 */
	@Override
	public void doOpenActions()
	{
		// Buttons stay disabled while the tree panel is wired up and added, and are enabled again
		// at the end.
		setButtons(false);

		// Both listeners are attached here rather than in the constructor, so events only start to
		// be handled once the view is opened.
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		// Uses the name-based add, which places the tree in the BorderLayout centre region.
		add("Center", treePanel); //$NON-NLS-1$

		initShowToolbarButtonText(getClass().getSimpleName());
		// Button captions are shown unless the global icon-only setting is on.
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);

		setButtons(true);
	}


	/**
	 * Method: populateTree()
	 */
	void populateTree()
	{
		// Both branches do the same work for each server name: set it as the current connection,
		// then add its subtree. Afterwards the last server's connection stays current.
		StringComboBoxModel serverNameCBModel = ServerConnectionManager
				.getServerCBModel();
		int anz = serverNameCBModel.size();
		if (anz == 1)
		{
			String serverName = (String) serverNameCBModel.elementAt(0);

			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			// This must come before populateTree, because populateTree reads through
			// getDataAccess, which builds its data access from the connection set here.
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
		}
		else
		{
			for (int i = 0; i < anz; i++)
			{
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel);
			}
		}
	}


	/** Reacts on a change of the tree selection */
	class SymTreeSelectionListener implements TreeSelectionListener
	{
		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			// Selection changes are ignored while the quick filter text field has focus, so typing
			// a filter does not refresh the property panel or the toolbar.
			if (getQuickFilterField().getTextField().hasFocus())
				return;
			valueChanged_actionPerformed();
		}
	}

	/**
	 * The node handled last; a repeated event for the same node returns early, so the panel is not
	 * refilled twice.
	 */
	private IconNode lastNode = null;

	private void valueChanged_actionPerformed()
	{
		// gewaehlte Node ermitteln
		IconNode node = (IconNode) treePanel.getTree()
				.getLastSelectedPathComponent();
		if (node == null)
			return;
		if (node == lastNode)
			return;

		lastNode = node;

		// Takes the connection of the server the selection belongs to, so data access follows the
		// selection across servers.
		setServerConnection(treePanel.getCurrentDBConnection());

		fillPropertyPanelByIconName(node, getDataAccess());
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}


	private void setToolbarButtons(String typ)
	{
		// Order matters: "drivegroup" also starts with "drive", so it has to be tested first;
		// otherwise a group node would get the drive buttons.
		if (typ.startsWith("root")) //$NON-NLS-1$
			getToolBar().showRootButtons();
		else if (typ.startsWith("server")) //$NON-NLS-1$
			getToolBar().showServerButtons();
		else if (typ.startsWith("drivegroup")) //$NON-NLS-1$
			getToolBar().showDriveGroupButtons();
		else if (typ.startsWith("drive")) //$NON-NLS-1$
			getToolBar().showDriveButtons();
	}


	/**
	 * Method: populateTree(LocalDBConns dbConnection, TabTree treePanel) Beschr: baut aus
	 * Connection den Baum auf
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel)
	{
		IconNode serverNode;

		StringComboBoxModel serverNameCBModel = ServerConnectionManager
				.getServerCBModel();
		int iServerCount = serverNameCBModel.size();

		// With a single server in no-master mode, groups hang directly under the root and no
		// server node is created.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode())
		{
			serverNode = treePanel.rootNode;
		}
		else
		{
			// The server node's display text and icon value are both the server name.
			serverNode = treePanel.addObject(
					treePanel.rootNode, dbConnection.getServerName(), "server", //$NON-NLS-1$
					dbConnection.getServerName());
		}
		// Drive groups and their drives are added below the server node
		String grpId = null;
		String grpName = null;
		String driveNameStr = null;
		String driveStr = null;
		String clientStr = null;

		// All three arrays are fetched again for each server through the data access bound to the
		// current connection.
		_driveGroups = getDataAccess().getDriveGroups();
		_hwDrives = getDataAccess().getHwDrives();
		_clients = getDataAccess().getAllClients();
		// If no groups come back, the server node is left without children.
		if (_driveGroups != null)
		{
			for (DriveGroup group : _driveGroups)
			{
				grpId = group.getGrpId();
				grpName = group.getGrpName();
				driveGroupNode = treePanel.addObject(
						serverNode, grpName, "drivegroup", grpId); //$NON-NLS-1$

				// The helper always returns a Vector, possibly empty; an empty one adds no drive
				// nodes.
				Vector models = getDriveNumAndNamesByDriveGrpId(grpId);
				if (models != null)
				{
					for (int j = 0; j < models.size(); j++)
					{
						String[] model = (String[]) models.elementAt(j);
						driveStr = model[0];
						clientStr = model[1];
						driveNameStr = model[2];
						// Builds the label as prefix + number + ":  " + name + client text +
						// client + ")". For example, drive "3" named "LTO" on client "srv1" gives
						// prefix + "3:  LTO" + client text + "srv1)". A missing name or client
						// leaves that part out.
						StringBuffer sb = new StringBuffer();
						sb.append(LocalStrings.getString("ComponentDriveGroups.Panel_Drive")); //$NON-NLS-1$
						sb.append(driveStr);
						sb.append(":  "); //$NON-NLS-1$
						if (driveNameStr != null)
							sb.append(driveNameStr);
						if (clientStr != null)
						{
							sb.append(LocalStrings.getString("TabTree._Client_")); //$NON-NLS-1$
							sb.append(clientStr);
							sb.append(")"); //$NON-NLS-1$
						}
						// The drive number is stored as the node's icon value; Properties, Start
						// action and Delete read it back from there.
						driveNode = treePanel.addObject(
								driveGroupNode, sb.toString(), "drive", //$NON-NLS-1$
								driveStr);
					}
				}
			}
		}
		treePanel.expandRoot();
	}


	/**
	 * Returns a String[3] of {drive number, client name, drive name} for each drive whose group id
	 * equals grpId, in the order of _hwDrives. It loops over _hwDrives, so that array must already
	 * be loaded.
	 */
	private Vector getDriveNumAndNamesByDriveGrpId(String grpId)
	{
		String hwDriveDriveNum = null;
		String clientName = null;
		String hwDriveName = null;
		Vector retVal = new Vector();
		for (HwDrive hwDrive : _hwDrives)
		{
			// Calls equals on the drive's group id, so each drive must carry a non-null group id.
			if (hwDrive.getGrpId().equals(grpId))
			{
				hwDriveDriveNum = hwDrive.getDriveNum();
				clientName = getClientNameByClientId(hwDrive.getClientId());
				hwDriveName = hwDrive.getName();
				retVal.addElement(new String[]{hwDriveDriveNum, clientName, hwDriveName});
			}
		}
		return retVal;
	}


	private String getClientNameByClientId(String clientId)
	{
		// Linear search; the first client with a matching id wins, and null comes back when none
		// matches, which drops the client part from the drive label.
		for (Client client : _clients)
			if (client.getClientId().equals(clientId))
				return client.getName();
		return null;
	}


	/*
	 * Method: setButtons Parameter: enabled = true wenn alles freigegeben
	 * (enabled) werden soll
	 */
	void setButtons(boolean enabled)
	{
		getToolBar().setButtons(enabled);
	}


	/**
	 * Inner Class: SymAction
	 * 
	 * action methods of widgets on this panel
	 */
	class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Toolbar buttons and their popup counterparts reach the same handler methods.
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

			// After any action the property panel is refilled from the current node, so changes
			// made in a dialog show up straight away.
			fillPropertyPanelByIconName(treePanel.getCurrentNode(), getDataAccess());
		}
	}


	private void ExpandAll_actionPerformed(ActionEvent event)
	{
		expandAllTreeNodes(true);
	}


	private void CollapseAll_actionPerformed(ActionEvent event)
	{
		expandAllTreeNodes(false);
	}


	/**
	 * Expands or collapses the whole subtree below the selected node; with the root selected it
	 * covers the entire tree.
	 */
	public void expandAllTreeNodes(boolean expand)
	{
		boolean removeListenerTemporary = false;

		// The flag is set when the panel or the tree has any listener at all; in that case both of
		// this class's listeners are removed for the duration and then added back.
		if (treePanel.getPropertyChangeListeners().length > 0
				|| treePanel.getTree().getTreeSelectionListeners().length > 0)
			removeListenerTemporary = true;
		if (removeListenerTemporary)
		{
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}

		// The path is built from the selected node, so a node must be selected when this runs.
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		TreeUtils.expandAll(treePanel.tree, path, expand);

		if (removeListenerTemporary)
		{
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}


	/**
	 * Method: Properties_actionPerformed Parameter: ActionEvent event
	 * antwortet auf Button 'Properties' (Detail) und Doppelklick auf einen Node
	 */
	void Properties_actionPerformed(ActionEvent event)
	{
		// Shows a wait cursor and disables the buttons while the dialog runs; both are restored at
		// the end of the method.
		getToolBar().getProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		String iconName = null;
		String iconValue = null;
		String itemName = null;

		// The icon name chooses the dialog type, and the icon value carries the group id or drive
		// number.
		iconName = treePanel.getSelectionPathNode().getIconName();
		iconValue = treePanel.getSelectionPathNode().getIconValue();

		itemName = treePanel.getSelectedNodeString();

		if (iconName != null)
		{
			if (iconName.equals("server"))
			{
				// The server dialog gets null as its second argument and the node's display text
				// as the server name.
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(
						parent, null, itemName);
				rsDlg.show();
			}
			else if (iconName.equals("drivegroup") && iconValue != null)
			{
				String driveGroup_num = ""; //$NON-NLS-1$

				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					// The group dialog is opened with the node text and the tree panel, against
					// the connection of the selected server.
					DriveGroupDialog driveGroupDlg = new DriveGroupDialog(
							parent, itemName, treePanel, dbConnection);
					driveGroupDlg.show();
				}

			}
			else if (iconName.equals("media"))
			{
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					MediaFrame mediaDlg = new MediaFrame(parent, itemName, dbConnection);
					mediaDlg.show();
				}
			}
			else if (iconName.equals("drive") && iconValue != null)
			{
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					// The drive dialog receives both the display text and the drive number from
					// the icon value.
					DriveDialog driveDlg = new DriveDialog(parent, itemName,
							iconValue, treePanel, dbConnection);
					driveDlg.show();
				}
			}
		}
		getToolBar().getProperties().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}


	/**
	 * Method: NewDriveGroup_actionPerformed Parameter: ActionEvent event antwortet
	 * auf Button 'New drive group'
	 */
	void NewDriveGroup_actionPerformed(ActionEvent event)
	{
		String iconName = null;
		String itemName = null;
		iconName = treePanel.getSelectionPathNode().getIconName();
		itemName = treePanel.getSelectedNodeString();

		// With several servers and no icon name on the selection, the method returns without doing
		// anything; with one server, the missing icon name is treated as "server" below.
		if (iconName == null && ServerConnectionManager.getServerCBModel().size() > 1)
			return;

		getToolBar().getNewDriveGroup().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName == null && ServerConnectionManager.getServerCBModel().size() == 1)
			iconName = "server"; //$NON-NLS-1$

		// Selecting a group first moves the selection up to its server node, so the new group is
		// created beside the selected one, under the same server.
		if (iconName.equals("drivegroup"))
		{
			// Gewaehltes Icon ist Drivegroup-Node -> Selektion auf parent setzen
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			// Und neue Drivegroup daneben anlegen
			iconName = "server"; //$NON-NLS-1$
		}
		// A new group is accepted only when the target is the server or the root; any other
		// selection gets an error message.
		if (iconName.equals("server") || iconName.equals("root"))
		{ //$NON-NLS-1$ //$NON-NLS-2$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null)
			{
				DriveGroupDialog driveGroupDlg = new DriveGroupDialog(parent, "", treePanel, dbConnection); //$NON-NLS-1$
				driveGroupDlg.show();
			}

		}
		else
		{
			JOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive_groups_only_possible_on_server"), //$NON-NLS-1$  
					LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive_group"), JOptionPane.ERROR_MESSAGE);   //$NON-NLS-1$
		}
		getToolBar().getNewDriveGroup().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}


	/**
	 * Method: NewDrive_actionPerformed Parameter: ActionEvent event antwortet auf
	 * Button 'New Drive'
	 */
	void NewDrive_actionPerformed(ActionEvent event)
	{
		String iconName = null;
		String itemName = null;

		iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null)
			return;

		itemName = treePanel.getSelectedNodeString();
		// Reads the icon value without using it.
		treePanel.getSelectionPathNode().getIconValue();

		getToolBar().getNewDrive().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		// Selecting a drive first moves the selection up to its group, so the new drive is created
		// within that group.
		if (iconName.equals("drive"))
		{
			// Gewaehltes Icon ist Drive-Node -> Selektion auf parent setzen
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			// Und neue Drive daneben anlegen
			iconName = "drivegroup"; //$NON-NLS-1$
		}
		if (iconName.equals("drivegroup"))
		{ //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null)
			{
				// The drive dialog is opened with empty display text and an empty drive number.
				DriveDialog driveDlg = new DriveDialog(parent, "", "", treePanel, dbConnection); //$NON-NLS-1$ //$NON-NLS-2$
				driveDlg.show();
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive_is_only_possible_within_a_drive_group"), //$NON-NLS-1$
					LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}
		getToolBar().getNewDrive().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}


	/**
	 * Method: StartAction_actionPerformed Parameter: ActionEvent antwortet auf den
	 * Button 'Start Action'
	 */
	void StartAction_actionPerformed(ActionEvent event)
	{
		// Works out the group name and drive number to pass on. A group node gives its own name
		// and an empty drive number. A drive node gives its icon value and its parent's name. A
		// media node gives its parent's icon value and its grandparent's name.
		IconNode currentNode = treePanel.getSelectionPathNode();
		String iconName = currentNode.getIconName();
		if (iconName != null)
		{
			if (iconName.equals("drivegroup"))
			{
				String driveNum = ""; //$NON-NLS-1$
				// The group name is the node's user object text, which is the display name
				// populateTree stored.
				String driveGroup = currentNode.getUserObject().toString();

				setButtons(false);
				getToolBar().getStartAction().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					DriveActionDialog driveActDlg = new DriveActionDialog(parent,
							driveGroup, driveNum, dbConnection);
					driveActDlg.show();
				}

				getToolBar().getStartAction().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setButtons(true);
			}
			else if (iconName.equals("drive"))
			{

				String driveNum = currentNode.getIconValue();
				IconNode father = (IconNode) currentNode.getParent();
				String driveGroup = father.getUserObject().toString();

				setButtons(false);
				getToolBar().getStartAction().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null)
				{
					DriveActionDialog driveActDlg = new DriveActionDialog(parent,
							driveGroup, driveNum, dbConnection);
					driveActDlg.show();
				}

				getToolBar().getStartAction().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setButtons(true);
			}
			else if (iconName.equals("media"))
			{
				// A media node sits two levels below its group, so the group comes from the
				// grandparent and the drive number from the parent.
				IconNode father = (IconNode) currentNode.getParent();
				IconNode grandFather = (IconNode) father.getParent();

				String driveGroup = grandFather.getUserObject().toString();
				if (father != null)
				{
					String driveNum = father.getIconValue();

					setButtons(false);
					getToolBar().getStartAction().setCursor(
							Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null)
					{
						DriveActionDialog driveActDlg = new DriveActionDialog(parent,
								driveGroup, driveNum, dbConnection);
						driveActDlg.show();
					}

					getToolBar().getStartAction().setCursor(
							Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					setButtons(true);
				}
			}
			else
			{
				// Any other node type asks the user to select a drive first.
				showOptionPane();
			}
		}
		else
		{
			showOptionPane();
		}
	}


	void showOptionPane()
	{
		String s = LocalStrings.getString("ComponentDriveGroups.OptionPane_Please_select_drive_first"); //$NON-NLS-1$
		JXOptionPane.showMessageDialog(this, s, LocalStrings.getString("ComponentDriveGroups.OptionPane_Sesam"), //$NON-NLS-1$
				JOptionPane.ERROR_MESSAGE);
	}


	void Print_actionPerformed(ActionEvent event)
	{
		getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The panel itself is the Printable, so print() below draws each page.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);
		// printDialog returns false when the user cancels, and then nothing is printed.
		boolean ok = job.printDialog();
		if (ok)
		{
			try
			{
				job.print();
			}
			catch (PrinterException ex)
			{}
		}

		// The cursor is restored whether or not anything was printed.
		getToolBar().getPrint().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	/**
	 * Method: Help_actionPerformed(ActionEvent event) Parameter: ActionEvent event
	 * antwortet auf Button 'Help'
	 */
	void Help_actionPerformed(ActionEvent event)
	{
		// Opens the help page tied to this class in a browser.
		ProgramExecuter.startBrowser(getClass());
	}


	/**
	 * Method: Delete_actionPerformed Parameter: ActionEvent event antwortet auf Button
	 * 'Delete'
	 */
	void Delete_actionPerformed(ActionEvent event)
	{
		// Dispatches on the exact icon name; other node types do nothing.
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();

		if (iconName.equals("drivegroup"))
		{ //$NON-NLS-1$
			deleteDriveGroup();
		}
		else if (iconName.equals("drive"))
		{ //$NON-NLS-1$
			deleteDrive();
		}
		else if (iconName.equals("media"))
		{ //$NON-NLS-1$
			deleteMedia();
		}
	}


	void deleteMedia()
	{
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		// Media are never deleted from here; the user only gets an information message that names
		// the media item.
		JXOptionPane.showMessageDialog(this, LocalStrings.getString("ComponentDriveGroups.Dialog_Permission_denied_to_delete_media"),  //$NON-NLS-1$
				LocalStrings.getString("ComponentDriveGroups.Dialog_Media") + itemName + LocalStrings.getString("ComponentDriveGroups.Dialog_Permission_denied"),  //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane.INFORMATION_MESSAGE);
	}


	/*
	 * Method: deleteDrive Sinn: loeschen des gewaehlten Laufwerkes
	 */
	void deleteDrive()
	{
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

		// Without a connection for the selected node, nothing happens.
		if (dbConnection == null)
			return;

		boolean success;
		String driveString = iconValue;

		DelDrive delDrive = new DelDrive(parent, dbConnection);
		// Deletion runs only if checkDrive passes, and the tree node is removed only if
		// deleteAction reports success.
		success = checkDrive(driveString);
		if (success)
		{
			success = delDrive.deleteAction(driveString);
			if (success)
				treePanel.removeCurrentNode();
		}
	}


	/**
	 * Returns true when another drive shares this drive's data store, or when no media are located
	 * at that store. Otherwise it lists the media labels and returns false. For example, if drive
	 * 2 is the only drive on store DS1 and media A and B are located at DS1, the message shows
	 * "[A, B]" and the result is false.
	 */
	private boolean checkDrive(String driveNum)
	{
		// first check dataStore usage
		HwDrive drive = getDataAccess().getHwDrive(driveNum);
		// Assumes getHwDrive finds the drive for this number.
		String dataStore = drive.getDataStore();
		HwDrive[] drives = getDataAccess().getHwDriveByDataStore(dataStore);
		if (drives != null)
		{
			int countDSDrives = drives.length;
			// More than one drive on the data store means deleting this drive leaves the store
			// with another drive.
			if (countDSDrives > 1)
				return true;
		}
		// if we end here there is no other drive for this datastore
		// So we have to check the media(s) ...
		Media[] medias = getDataAccess().getMediaByLocation(dataStore);
		if (medias != null && medias.length > 0)
		{
			String usedByMedia = null;
			StringBuffer sb = new StringBuffer();
			sb.append("["); //$NON-NLS-1$
			for (int i = 0; i < medias.length; i++)
			{
				sb.append(medias[i].getLabel());
				// A comma goes between labels but not after the last one.
				if (i < medias.length - 1)
					sb.append(", "); //$NON-NLS-1$
			}
			sb.append("]"); //$NON-NLS-1$
			usedByMedia = sb.toString().trim();

			JXOptionPane.showMessageDialog(
					this,
					LocalStrings.getString("DriveDialog.Message_drive_still_used_by_media") //$NON-NLS-1$  
							+ "\n\n" + usedByMedia, LocalStrings.getString("DriveDialog.Message_Drive"), //$NON-NLS-1$ //$NON-NLS-2$
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// if we end up here there is no checking reason
		return true;
	}


	/*
	 * Method: deleteDriveGroup Sinn: loeschen der gewaehlten Treffer
	 */
	void deleteDriveGroup()
	{
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		boolean references = false;
		int count = 0;
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return;

		// Switches the data access to the selected node's server before the reference counts are
		// queried.
		setServerConnection(dbConnection);
		// Drives are counted first; media pools are only counted when no drive references the
		// group.
		count = getDataAccess().getHwDrivesCount(iconValue);
		if (count > 0)
			references = true;

		if (!references)
		{
			count = getDataAccess().getMediaPoolsCountByDriveGrp(iconValue);
			if (count > 0)
				references = true;
		}

		if (references)
		{
			// A group that is still referenced is passed to the dedicated delete dialog instead of
			// being deleted here.
			DriveGroupDelDialog drvGrpDelDlg = new DriveGroupDelDialog(parent,
					iconValue, itemName, dbConnection);

			drvGrpDelDlg.show();
		}
		else
		{ // delete directly if neither drives nor media pools reference the group
			String string1 = LocalStrings.getString("ComponentDriveGroups.Dialog_Yes"); //$NON-NLS-1$
			String string2 = LocalStrings.getString("ComponentDriveGroups.Dialog_No"); //$NON-NLS-1$
			Object[] options = {string1, string2};
			// The custom buttons make "No" the default, and the first option (Yes) maps to
			// YES_OPTION.
			int n = JOptionPane.showOptionDialog(parent,
					LocalStrings.getString("ComponentDriveGroups.Dialog_Do_you_really_want_to_delete_this_drive_group"), //$NON-NLS-1$
					itemName + LocalStrings.getString("ComponentDriveGroups._l_u00F6schen_128"), //$NON-NLS-1$
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, // do not use a custom Icon
					options, // the titles of buttons
					string2); // default button title
			if (n == JOptionPane.YES_OPTION)
			{ // user agree to delete
				// The group is deleted in the database first, and only then is its node removed
				// from the tree.
				getDataAccess().deleteDriveGroups(iconValue);
				treePanel.removeCurrentNode();
			}
		}
	}


	/**
	 * 
	 * PropertyChange Event, Mausclicks
	 */
	class SymPropertyChange implements PropertyChangeListener
	{
		@Override
		public void propertyChange(PropertyChangeEvent event)
		{
			Object object = event.getSource();
			// Only events from the tree panel itself are handled.
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}


	void treePanel_propertyChange(PropertyChangeEvent event)
	{
		// The property names are compared by reference, so the panel must fire these exact string
		// constants. For "mouse", the old value tells a double click apart.
		if (event.getPropertyName() == "mouse")
		{ //$NON-NLS-1$
		  // mouse click, a double click opens the properties
			valueChanged_actionPerformed();

			// A double click behaves like the Properties button by clicking it programmatically,
			// which goes through SymAction.
			if (event.getOldValue() == "Double") //$NON-NLS-1$
				getToolBar().getProperties().doClick();
		}
		if (event.getPropertyName() == "popup")
		{ //$NON-NLS-1$
			// For "popup", the new value is the node that was clicked and the old value is the
			// mouse event used to place the menu.
			IconNode node = (IconNode) event.getNewValue();
			// The popup is cleared and rebuilt on every request, so its items always match the
			// clicked node.
			treePanel.removeAllPopupItems();
			// add the items in the proper order and divide with separators.
			if (node.getIconName().startsWith("root"))
			{ //$NON-NLS-1$
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			}
			else if (node.getIconName().startsWith("server"))
			{ //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newDriveGroupMI);
			}
			else if (node.getIconName().startsWith("drivegroup"))
			{ //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newDriveMI);
				treePanel.addPopupItem(startActionMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newDriveGroupMI);
			}
			else if (node.getIconName().startsWith("drive"))
			{ //$NON-NLS-1$
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
				treePanel.addPopupItem(newDriveMI);
				treePanel.addPopupItem(startActionMI);
			}

			// Nodes below the root that have children get the "selected" variants of expand and
			// collapse after a separator. Other nodes reset the labels to "all"; the root already
			// added those items above.
			if (node.getChildCount() > 0 && node.getLevel() > 0)
			{
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected")); //$NON-NLS-1$

				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			}
			else
			{
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$
			}

			// The menu is shown at the position of the mouse event carried in the old value.
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}


	/**
	 * Prints the tree by delegating to a TreePrinter.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException
	{
		// A new TreePrinter is created for each page request and titled with the panel name.
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());

		return treePrinter.print(g, pageFormat, pageIndex);
	}


	String getCVSId()
	{
		return "$Id: ComponentDriveGroups.java,v 1.82 2012/08/27 12:56:24 builder Exp $"; //$NON-NLS-1$
	}


	public TreeDataAccess getDataAccess()
	{
		// The cache is rebuilt after each setServerConnection, because that method nulls it.
		if (dataAccess == null)
		{
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}


	/**
	 * Returns the dbConnection.
	 * 
	 * @return LocalDBConns
	 */
	public LocalDBConns getServerConnection()
	{
		return dbConnection;
	}


	/**
	 * Sets the dbConnection.
	 * 
	 * @param dbConnection
	 *            The dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
		// Clearing the cached data access keeps it from pointing at the previous server.
		this.setDataAccess(null);
	}


	@Override
	public ComponentDriveGroupsToolBar getToolBar()
	{
		if (toolBar == null)
		{
			toolBar = new ComponentDriveGroupsToolBar();
		}
		return toolBar;
	}


	public void setDataAccess(TreeDataAccess access)
	{
		dataAccess = access;
	}


	@Override
	public void updateTreeContent()
	{
		// Detaches both listeners, clears the tree and reloads all servers, then restores the
		// saved expansion paths. The listeners are added back through invokeLater, so events
		// already queued during the rebuild run first and find no handler.
		this.treePanel.removePropertyChangeListener(this.lSymPropertyChange);
		this.treePanel.getTree().removeTreeSelectionListener(
				this.lSymTreeSelectionListener);
		this.treePanel.clear();
		populateTree();
		expandSavedTreePaths(treePanel.getTree());
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				ComponentDriveGroups.this.treePanel.addPropertyChangeListener(ComponentDriveGroups.this.lSymPropertyChange);
				ComponentDriveGroups.this.treePanel.getTree().addTreeSelectionListener(ComponentDriveGroups.this.lSymTreeSelectionListener);
			}
		});
	}


	@Override
	public void saveTreeContent()
	{
		// Stores the expansion state and the selected row numbers under the panel name, so they
		// can be restored later.
		saveTreeContent(
				this.getName(),
				TreeUtils.saveExpansionStateByTreePath(this.treePanel.getTree()));
		saveSelectedTreeItem(this.getName(), this.treePanel.getTree().getSelectionRows());
	}


	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar)
	{
		// The search bar is built by the tree panel and added to the given command bar.
		return this.treePanel.addSearchbarToToolbar(toolBar);
	}


	public QuickFilterField getQuickFilterField()
	{
		// The constructor calls this, so treePanel has to be created before the filter listeners
		// are attached.
		return this.treePanel.getQuickTreeFilterTF();
	}
}// ende: class ComponentDriveGroups
