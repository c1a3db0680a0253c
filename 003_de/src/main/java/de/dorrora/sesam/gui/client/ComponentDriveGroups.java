/*
 * Shows a server's drive groups and their drives as a tree inside an internal frame, and offers
 * toolbar and popup actions to view properties, create groups or drives, start a drive action,
 * delete, print and open help. The frame constructor starts a background thread whose run loads
 * each server by first switching the shared connection with setServerConnection and then calling
 * populateTree, which reads through the cached getDataAccess object. Switching the connection
 * clears that cache, so every read after a switch goes to the new server. Each action branches on
 * the icon name of the selected tree node ("server", "drivegroup", "drive" or "media") and hands
 * the tree's current connection to a dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.info.DriveGroup;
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

public class ComponentDriveGroups extends BaseInternalFrame 
implements Runnable, Printable {

	private static final long serialVersionUID = -6278111276520195432L;
	
	/**
	 * Last group and drive nodes added by populateTree; driveGroupNode is the parent for every
	 * drive node added in the inner loop.
	 */
	IconNode driveGroupNode;
	IconNode driveNode;
	
	/**
	 * Owner passed to every dialog this frame opens; it stays null when the frame is built with
	 * the no-argument constructor.
	 */
	Frame parent;



/**
 * Builds the layout and the popup menu items, then wires one SymAction to six toolbar buttons and
 * four menu items; the tree is not loaded here, only the Frame constructor starts loading.
 */
public ComponentDriveGroups() {
	setTitle(LocalStrings.getString("ComponentDriveGroups.Title_Drive_groups"));
	getContentPane().setLayout(new BorderLayout(0, 0));
	getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
	setSize(620, 280);
	getToolBar().setFloatable(false);
	// The first getToolBar call creates the toolbar, so every later call in this constructor and
	// in the handlers refers to this same instance.
	getContentPane().add(BorderLayout.NORTH, getToolBar());
	setFrameIcon(drivegroupIcon);

	if (Globals.gbOnlyIconViewOnButtons) {
		getToolBar().showButtonText(false);
	}

	propertiesMI.setIcon(detailIcon);
	propertiesMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Properties"));
	// The properties and start items use localized text as action command while delete and help
	// use fixed strings; this does not matter to dispatch, because SymAction compares event
	// sources, not commands.
	propertiesMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_Properties"));
	propertiesMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
	deleteMI.setIcon(cancelIcon);
	deleteMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Delete"));
	deleteMI.setActionCommand("Loeschen");
	deleteMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
	helpMI.setIcon(helpIcon);
	helpMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Help"));
	helpMI.setActionCommand("Hilfe");
	helpMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
	startActionMI.setIcon(startIcon);
	startActionMI.setText(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action"));
	startActionMI.setActionCommand(LocalStrings.getString("ComponentDriveGroups.Button_Drive_action"));
	startActionMI.setFont(new Font("Tahoma", Font.PLAIN, 9));

	setIconifiable(true);
	setMaximizable(true);
	setResizable(true);
	setClosable(true);

	// A single listener serves all buttons and items; it tells them apart by object identity of
	// the event source.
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

}
/**
 * Starts loading the tree on a separate thread; any exception thrown by start is caught and
 * ignored, leaving the frame without a tree.
 */
public ComponentDriveGroups(Frame frame) {
	this();
	parent = frame;
	try {
		this.start();
		}
	catch (Exception e) { 
		}		
	}

public void setVisible(boolean b) {
	super.setVisible(b);
}
static public void main(String args[]) {
	(new ComponentDriveGroups()).setVisible(true);
}
/**
 * Enlarges the frame once by its insets, the menu bar height and the preferred height of every
 * child other than the root pane. Since frameSizeAdjusted starts out true, the method returns
 * right after super.addNotify unless that flag has been cleared.
 */
public void addNotify() {
	// The size is read before super.addNotify so the growth is added to the size set in the
	// constructor.
	Dimension size = getSize();
	super.addNotify();

	if (frameSizeAdjusted)
	return;
	frameSizeAdjusted = true;

	Insets insets = getInsets();
	JMenuBar menuBar = getRootPane().getJMenuBar();
	int menuBarHeight = 0;
	if (menuBar != null) {
	menuBarHeight = menuBar.getPreferredSize().height;
	}
	int offset = 0;
	// Sums preferred heights of the direct children other than the root pane; with only a root
	// pane present the offset stays 0.
	Component[] comp = getComponents();
	for (int i=0; i<comp.length; i++)
	if (!(comp[i] instanceof JRootPane))
	offset += comp[i].getPreferredSize().height;

	setSize(insets.left + insets.right + size.width,
	insets.top + insets.bottom + size.height + menuBarHeight + offset);
}
boolean frameSizeAdjusted = true;

ImageIcons imageIcons = ImageIcons.getInstance();

private ImageIcon drivegroupIcon = new ImageIcon(imageIcons.getImage("drivegroup"));
private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
private ImageIcon startIcon = new ImageIcon(imageIcons.getImage("start"));
private ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
private ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));


JMenuItem propertiesMI = new JMenuItem();
JMenuItem helpMI = new JMenuItem();
JMenuItem deleteMI = new JMenuItem();
JMenuItem startActionMI = new JMenuItem();


/**
 * Created with the frame but filled and added to the content pane only by run.
 */
TabTree treePanel = new TabTree(LocalStrings.getString("ComponentDriveGroups.TabTree_Drive_groups"));

/**
 * At most one loader thread is started; a second call while runner is set does nothing.
 */
public void start() {
	if (runner == null) {
		runner = new Thread(this);
		runner.start();
		}
	}
/**
 * Only clears the reference; run never checks it, so a load in progress still finishes, and a
 * later start creates a new thread.
 */
public void stop() {
	if (runner != null) {
		runner = null;
		}
	}
	
Thread runner;

/**
 * dataAccess is built lazily from dbConnection and cleared whenever the connection changes.
 */
private TreeDataAccess dataAccess = null;
private LocalDBConns dbConnection = null;

/**
 * Runs on the runner thread: buttons stay disabled while servers are read, and the tree is added
 * and listened to only after loading.
 */
public void run() {
	setButtons(false);

	
	StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel(); 
	// This local shadows the field; the field changes only through setServerConnection.
	LocalDBConns dbConnection = null;
	String serverName = null;
	int anz = serverNameCBModel.size();
	// Any count other than one takes the loop, including zero, in which case no server is read and
	// an empty tree is still added.
	if (anz != 1) {
		for (int i = 0; i< anz; i++) {
			serverName = (String) serverNameCBModel.elementAt(i);
			dbConnection = ServerConnectionManager.getConnection(serverName);
			// Must come before populateTree, which reads through getDataAccess; with servers A and
			// B, skipping it for B would list A's groups under B's node.
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
			
			}
		}
	else {
			serverName = (String) serverNameCBModel.elementAt(0);
			dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
		}
	// The listener is attached after loading, so tree events during population reach no handler
	// here.
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	treePanel.addPropertyChangeListener(lSymPropertyChange);
	getContentPane().add(BorderLayout.CENTER, treePanel);
	setButtons(true);
	// Called again after the tree is added so the size adjustment can account for it, subject to
	// frameSizeAdjusted.
	addNotify();
} 


/**
 * Adds a server node (or uses the root), one node per drive group under it and one node per drive
 * under each group. The dbConnection argument only supplies the server name; group and drive data
 * come from getDataAccess, i.e. the connection last passed to setServerConnection.
 */
public void populateTree(LocalDBConns dbConnection, TabTree treePanel) {

	StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel(); 
	int iServerCount = serverNameCBModel.size();
	IconNode serverNode;
	// a single server without master mode hangs its groups directly under the root
	if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
		serverNode = treePanel.rootNode;	
		}	
	else {
		// The server node shows the server name and also stores it as its icon value.
		serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server", dbConnection.getServerName());
		}
	String GrpId = null;
	String GrpName = null;
	String driveNameStr = null;
	String driveStr = null;
	String clientStr = null;
	
	// A null result adds no groups, but the server node added above remains.
	DriveGroup[] driveGroups = getDataAccess().getDriveGroups();
	
	if( driveGroups != null ) {
	    for(int i=0; i<driveGroups.length; i++) {
		DriveGroup driveGroup = driveGroups[i];
		GrpId = driveGroup.getGrpId();
		GrpName = driveGroup.getGrpName();
		// The group node displays the group name and stores the group id as icon value;
		// properties, start action and delete read these back.
		driveGroupNode = treePanel.addObject(
		    serverNode , GrpName, "drivegroup", GrpId);
		// Each element is a String array read as drive number, client and drive name at indexes 0
		// to 2; a null vector leaves the group without children.
		Vector models = getDataAccess().getDriveNumAndNamesByDriveGrpId(GrpId);
		
		if( models != null ) {
		    for(int j=0; j < models.size() ; j++ ) {
			String model[] = (String[]) models.elementAt(j);
			driveStr = model[0];
			clientStr = model[1];
			driveNameStr = model[2];
			// Label is the localized drive prefix, the number, a colon and two spaces, then the
			// name and the client part when present; number "3" with name and client both null
			// gives prefix + "3:  ".
			StringBuffer sb = new StringBuffer();
			sb.append(LocalStrings.getString("ComponentDriveGroups.Panel_Drive"));
			sb.append(driveStr);
			sb.append(":  ");
			if (driveNameStr != null) {
			    sb.append(driveNameStr);
			}
			if (clientStr != null) {
			    sb.append(LocalStrings.getString("TabTree._Client_"));
			    sb.append(clientStr);
			    sb.append(")");
			}
			// The drive node stores the drive number as icon value, which start action and
			// deleteDrive read.
			driveNode = treePanel.addObject(driveGroupNode, sb.toString(),"drive", driveStr);
			}
		    }
		}
	}
	treePanel.expandRoot();
	}





void setButtons(boolean b) {
	getToolBar().setButtons(b);
	}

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
		}
	}
	
/**
 * Opens the dialog that fits the selected node type; group and drive nodes need a non-null icon
 * value, and every type except server also needs a current connection from the tree, otherwise
 * nothing opens. Cursor and buttons are reset after the dialog's show returns.
 */
void Properties_actionPerformed(ActionEvent event) {
	getToolBar().getProperties().setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	setButtons(false);

	String iconName = null;
	String iconValue = null;
	String itemName = null;
	
	iconName = treePanel.getSelectionPathNode().getIconName();
	iconValue = treePanel.getSelectionPathNode().getIconValue();

	itemName = treePanel.getSelectedNodeString();
	if (iconName != null) {     
		if (iconName.equals("server")) {
			// The server dialog gets the node's display text and no connection.
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
			rsDlg.show();
			}
		else if (iconName.equals("drivegroup") && iconValue != null) {
			String driveGroup_num="";
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				DriveGroupDialog driveGroupDlg = 
					new DriveGroupDialog(parent,itemName, treePanel, dbConnection);
				driveGroupDlg.show();
				}
			}
		else if (iconName.equals("media")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				MediaDialog mediaDlg = new MediaDialog(parent, itemName, dbConnection);
				mediaDlg.show();
				}			
			
			}
		else if (iconName.equals("drive") && iconValue != null) {
		
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				DriveDialog driveDlg = 
					new DriveDialog(parent, itemName, iconValue, treePanel, dbConnection);
				driveDlg.show();
				}
			}
		}		
	getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	setButtons(true);
	} 

/**
 * With no icon name on the selected node, several servers make the call return without action,
 * while exactly one server is treated as if the server were selected. A selected group moves the
 * selection up to its server before the dialog opens; any other node type shows an error.
 */
void NewDriveGroup_actionPerformed(ActionEvent event) {
	String iconName = null;
	String itemName = null;
	
	iconName = treePanel.getSelectionPathNode().getIconName();
	itemName = treePanel.getSelectedNodeString();
	if (iconName == null && ServerConnectionManager.getServerCBModel().size() > 1) return;
	if (iconName == null && ServerConnectionManager.getServerCBModel().size() == 1) {
		iconName = "server";
		}
	getToolBar().getNewDriveGroup().setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	setButtons(false);
	if (iconName.equals("drivegroup")) {
		// Moves the tree selection to the group's parent, so getCurrentDBConnection and the dialog
		// work against the owning server.
		treePanel.setSelectionRowForNode( (IconNode)  treePanel.getSelectionPathNode().getParent());
		iconName = "server";
		}
	if (iconName.equals("server"))  {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			DriveGroupDialog driveGroupDlg = new DriveGroupDialog(parent, "", treePanel, dbConnection);
			driveGroupDlg.show();
			}
		}
	else {
		
		 JOptionPane.showMessageDialog(
		   this,
  		   LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive_groups_only_possible_on_server"),
		   LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive_group"),
		   JOptionPane.ERROR_MESSAGE);
		}
	getToolBar().getNewDriveGroup().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	setButtons(true);
	} 

/**
 * A selected drive moves the selection up to its group, so a new drive is always created in a
 * group; other node types other than a group show an error. The dialog is opened with empty name
 * and number, which it treats as a new drive.
 */
void NewDrive_actionPerformed(ActionEvent event) {
	String iconName = null;
	String itemName = null;
	
	iconName = treePanel.getSelectionPathNode().getIconName();
	if (iconName == null) return;
	itemName = treePanel.getSelectedNodeString();
	treePanel.getSelectionPathNode().getIconValue();


 	getToolBar().getNewDrive().setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
 	setButtons(false);
	if (iconName.equals("drive")) {
		treePanel.setSelectionRowForNode( (IconNode)  treePanel.getSelectionPathNode().getParent());
		iconName = "drivegroup";
		}
	if (iconName.equals("drivegroup")) {		
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			DriveDialog driveDlg = new DriveDialog(parent, "", "", treePanel, dbConnection);
			driveDlg.show();
			}
		}
	else {

		JOptionPane.showMessageDialog(
		    this,
    		LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive_is_only_possible_within_a_drive_group"),
		    LocalStrings.getString("ComponentDriveGroups.Dialog_New_drive"), 
		    JOptionPane.ERROR_MESSAGE
		    );
    }
    getToolBar().getNewDrive().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    setButtons(true);
} 

/**
 * Works out the group name and drive number from the selected node: a group uses its own display
 * name and an empty drive number, a drive uses its stored number and its parent's name, and a
 * media node uses its parent drive and grandparent group. Any other type, or a missing icon name,
 * shows the selection hint.
 */
void StartAction_actionPerformed(ActionEvent event) {
	IconNode currentNode = treePanel.getSelectionPathNode();
	String iconName = currentNode.getIconName();
	
	if (iconName != null) {
	    if (iconName.equals("drivegroup")) {

		String driveNum = "";
		// The user object's text is the display name, i.e. the group name that populateTree shows,
		// not its id.
		String driveGroup = currentNode.getUserObject().toString();
		setButtons(false);
		getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null ) {
		    DriveActionDialog driveActDlg = 
			new DriveActionDialog(parent, driveGroup, SEPUtils.toLong(driveNum), dbConnection);
		    driveActDlg.show();
		}			
		getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	    }
	    else if (iconName.equals("drive")) {
		String driveNum = currentNode.getIconValue();
		IconNode father = (IconNode)currentNode.getParent();
		String driveGroup = father.getUserObject().toString();
		setButtons(false);
		getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null ) {
		    DriveActionDialog driveActDlg = 
			new DriveActionDialog(parent, driveGroup, SEPUtils.toLong(driveNum), dbConnection );
		    driveActDlg.show();
		}			
		getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	    }
	    else if (iconName.equals("media")) {
		IconNode father = (IconNode)currentNode.getParent();
		IconNode grandFather = (IconNode)father.getParent();
		String driveGroup = grandFather.getUserObject().toString();
		
		if (father != null) 
		{
		    String driveNum = father.getIconValue();
		    setButtons(false);
		    getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		    if (dbConnection != null ) {
			DriveActionDialog driveActDlg = 
			    new DriveActionDialog(parent, driveGroup, SEPUtils.toLong(driveNum), dbConnection );
			driveActDlg.show();
		    }			
		    getToolBar().getStartAction().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    setButtons(true);
		}
	    }
	    else {
		showOptionPane();
	    }
	}
	else {
	    showOptionPane();
	}
} 


/**
 * Error message asking the user to select a drive before starting an action.
 */
void showOptionPane() {
    String s = LocalStrings.getString("ComponentDriveGroups.OptionPane_Please_select_drive_first");
    JXOptionPane.showMessageDialog(
	this,
	s,
	LocalStrings.getString("ComponentDriveGroups.OptionPane_Sesam"),
	JXOptionPane.ERROR_MESSAGE);						
}

/**
 * Prints the tree with this frame as Printable; nothing is printed if the print dialog is
 * cancelled, and a PrinterException is caught and dropped before the cursor is reset.
 */
void Print_actionPerformed(ActionEvent event) {
 	getToolBar().getPrint().setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	PrinterJob pj = PrinterJob.getPrinterJob();
	pj.setPrintable(this);
	String jobName = this.getTitle();
	pj.setJobName(jobName);
	boolean ok = pj.printDialog();
	if(ok) {
		try {
			pj.print();
			}
		catch (PrinterException ex) { }
		}
	getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
	}
	
/**
 * Called by the printer job once per page; a new TreePrinter renders the tree and its return value
 * tells the job whether pageIndex exists.
 */
public int print(Graphics g, PageFormat pageFormat, int pageIndex)
throws PrinterException {
	TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getTitle());
	return treePrinter.print(g, pageFormat, pageIndex);
	}

void Help_actionPerformed(ActionEvent event) {
    
    ProgramExecuter.startBrowser("componentdrivegroups");
}

/**
 * Picks the delete routine by node type; server nodes and other types do nothing. The icon name
 * must be non-null, since equals is called on it.
 */
void Delete_actionPerformed(ActionEvent event) {
    String iconName = treePanel.getSelectionPathNode().getIconName();
    treePanel.getSelectionPathNode().getIconValue();
    treePanel.getSelectedNodeString();
    
    if (iconName.equals("drivegroup")) {
	
	deleteDriveGroup();
	
    } else if (iconName.equals("drive")) {
	
	deleteDrive();
	
    } else if (iconName.equals("media")) {
	
	deleteMedia();
	
    }
 }


/**
 * Media is never deleted here; the user only sees an information message naming the item.
 */
void deleteMedia() {
    String itemName = treePanel.getSelectedNodeString();
    treePanel.getSelectionPathNode().getIconValue();
    
    JXOptionPane.showMessageDialog(
	this,
 	LocalStrings.getString("ComponentDriveGroups.Dialog_Permission_denied_to_delete_media"),
	LocalStrings.getString("ComponentDriveGroups.Dialog_Media") + itemName + LocalStrings.getString("ComponentDriveGroups.Dialog_Permission_denied"),
	JXOptionPane.INFORMATION_MESSAGE
	);
}

/**
 * Deletion is left to DelDrive; the tree node is removed only when deleteAction reports success,
 * so a refused or failed delete leaves the tree unchanged.
 */
void deleteDrive() {
    String driveString = null;
    String iconValue = treePanel.getSelectionPathNode().getIconValue();
    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
    if (dbConnection == null) return;
    
    driveString = iconValue;
    
    DelDrive delDrive = new DelDrive(parent, dbConnection);
    
    boolean success = delDrive.deleteAction(driveString);
    if (success) {
	treePanel.removeCurrentNode();
    }
}

/**
 * Switches the shared connection to the selected group's server, then checks whether drives or
 * media pools still use the group. Without references, a yes/no confirmation deletes it directly
 * and removes the node; with references, the dedicated dialog handles deletion.
 */
void deleteDriveGroup() {
    String itemName = treePanel.getSelectedNodeString();
    String iconValue = treePanel.getSelectionPathNode().getIconValue();
    boolean references = false;
    int count = 0;
    
    
    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
    if (dbConnection == null) return;
    
    // Needed so getHwDrivesCount, the pool count and deleteDriveGroups go to the server that owns
    // this group, not to the one last loaded.
    setServerConnection(dbConnection);
    
    // groups still referenced by drives or media pools get the dedicated delete dialog
    count = getDataAccess().getHwDrivesCount(iconValue);
    if (count > 0) {
	references = true;
   }
    if (!references) {
	// Pools are only counted when the group has no drives; e.g. 0 drives and 2 pools still mark
	// the group as referenced.
	count = getDataAccess().getMediaPoolsCountByDriveGrp(iconValue);
	if (count > 0) {
	    references = true;
	}
    }
    if (references) {
	DriveGroupDelDialog drvGrpDelDlg = 
		new DriveGroupDelDialog(parent, iconValue, itemName, dbConnection);
	drvGrpDelDlg.show();
	    }
    else {
	
	String string1 = LocalStrings.getString("ComponentDriveGroups.Dialog_Yes");
	String string2 = LocalStrings.getString("ComponentDriveGroups.Dialog_No");
	// Yes is option 0 and No option 1, so choosing Yes returns 0, which equals YES_OPTION; closing
	// the dialog returns -1 and counts as No, as does the preset No default.
	Object[] options = {string1,string2};
	int n = JOptionPane.showOptionDialog(parent, 
		LocalStrings.getString("ComponentDriveGroups.Dialog_Do_you_really_want_to_delete_this_drive_group"), 
		itemName + LocalStrings.getString("ComponentDriveGroups._l_u00F6schen_128"), 
		JOptionPane.YES_NO_OPTION,
		    JOptionPane.QUESTION_MESSAGE,
			null,
			options,
			string2
			);
	
	if(n == JOptionPane.YES_OPTION)
	{
	    getDataAccess().deleteDriveGroups(iconValue);
	    treePanel.removeCurrentNode();
	}
    }
}


/**
 * Forwards property changes fired by the tree to treePanel_propertyChange.
 */
class SymPropertyChange implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent event) {
	Object object = event.getSource();
	if (object == treePanel)
	    treePanel_propertyChange(event);
	}
    }

/**
 * A "mouse" event whose old value is "Double" clicks the properties button, so a double click
 * opens the properties dialog. A "popup" event carries the node as new value and the mouse event
 * as old value, and the menu is rebuilt for every popup.
 */
void treePanel_propertyChange(PropertyChangeEvent event) {
	if (event.getPropertyName() == "mouse") {
		if (event.getOldValue() == "Double") {
			getToolBar().getProperties().doClick();
			}
		}
	else if (event.getPropertyName() == "popup") {
		IconNode node = (IconNode) event.getNewValue();
		treePanel.removeAllPopupItems();
		if (node.getIconName().startsWith("server")) {
			treePanel.addPopupItem(propertiesMI);
			}
		else {
			treePanel.addPopupItem(propertiesMI);
			// startsWith("drive") matches both "drive" and "drivegroup", so both get the start
			// item; media nodes get properties and delete only.
			if (node.getIconName().startsWith("drive")) {
				treePanel.addPopupItem(startActionMI);
				}
			treePanel.addPopupItem(deleteMI);
			}
		treePanel.popupShow((MouseEvent) event.getOldValue());
		}
		
	}
		
	String getCVSId() {
		return "$Id: ComponentDriveGroups.java,v 1.46 2008/12/10 15:20:54 dev Exp $";
		}

    /**
     * Builds the access object for the connection that is current at the first call, and reuses it
     * until setServerConnection or setDataAccess clears it.
     */
    public TreeDataAccess getDataAccess() {
        if( dataAccess == null ) {
	    dataAccess = new TreeDataAccess(getServerConnection());
	}

	return dataAccess;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Clearing the cached access forces the next getDataAccess to bind to this connection.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
	setDataAccess(null);
    }


	ComponentDriveGroupsToolBar toolBar;
	/**
	 * Created on first use; the constructor's first call creates it, so all listeners are attached
	 * to this instance.
	 */
	public ComponentDriveGroupsToolBar getToolBar() {
		if(toolBar == null) {
			toolBar = new ComponentDriveGroupsToolBar();
		}
		return this.toolBar;
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
