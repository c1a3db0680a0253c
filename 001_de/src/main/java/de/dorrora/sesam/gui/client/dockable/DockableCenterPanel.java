package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.ShowButtonCommandBar;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationResult;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.model.ClientInfo;
import de.dorrora.sesam.gui.common.info.model.CommandEventInfo;
import de.dorrora.sesam.gui.common.info.model.DriveGroupInfo;
import de.dorrora.sesam.gui.common.info.model.HwDriveInfo;
import de.dorrora.sesam.gui.common.info.model.HwLoaderInfo;
import de.dorrora.sesam.gui.common.info.model.LocationInfo;
import de.dorrora.sesam.gui.common.info.model.MediaInfo;
import de.dorrora.sesam.gui.common.info.model.MediaPoolInfo;
import de.dorrora.sesam.gui.common.info.model.MediaResultInfo;
import de.dorrora.sesam.gui.common.info.model.MediapoolsEventInfo;
import de.dorrora.sesam.gui.common.info.model.MigrationEventInfo;
import de.dorrora.sesam.gui.common.info.model.MigrationResultInfo;
import de.dorrora.sesam.gui.common.info.model.MigrationTaskInfo;
import de.dorrora.sesam.gui.common.info.model.RestoreEventInfo;
import de.dorrora.sesam.gui.common.info.model.RestoreResultInfo;
import de.dorrora.sesam.gui.common.info.model.RestoreTaskInfo;
import de.dorrora.sesam.gui.common.info.model.ResultInfo;
import de.dorrora.sesam.gui.common.info.model.ScheduleInfo;
import de.dorrora.sesam.gui.common.info.model.ServerInfo;
import de.dorrora.sesam.gui.common.info.model.TaskEventInfo;
import de.dorrora.sesam.gui.common.info.model.TaskGroupInfo;
import de.dorrora.sesam.gui.common.info.model.TaskInfo;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.swing.PropertyPanelObj;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A panel to be docked, holding a tree and a property panel.
 */
@SuppressWarnings("serial")
public abstract class DockableCenterPanel extends JPanel implements ICenterArea {

	/** the object to hold the propertys of the tree selection */
	private PropertyPanelObj propertyPanel = null;

	/** a map holding the expansion state of each dockable plugin **/
	private static Map<String, Enumeration<TreePath>> expansionStateContainer = new HashMap<String, Enumeration<TreePath>>();
	/** a map holding the last selected row of the tree of each dockable plugin **/
	private static Map<String, int[]> selectedTreeItemContainer = new HashMap<String, int[]>();
	/** a map holding the last selected node of the tree of each dockable plugin **/
	private static Map<String, String> selectedItemContainer = new HashMap<String, String>();
	/** a map holding the quick fiter state of each dockable plugin **/
	private static Map<String, String> quickFilterContainer = new HashMap<String, String>();

	/** color for cellrenderer */
	final protected Color treeColor = Color.white;
	final protected Color treeColorDarker = new Color(235, 235, 255);
	/** Delivers this object a panel with trees **/
	protected TabTree treePanel;
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	protected JCheckBoxMenuItem _cbMenuItemButtonTextVisible = null;

	public void setTitle(String title) {
		setName(title);
	}

    public String getTitle() {
    	return getName();
    }

    public TabTree getTreePanel() {
    	return treePanel;
    }

	public void setFrameIcon(Icon icon) {
		// nothing to do by default
	}

    /**
     * Method to activate the property panel from the outside,
     * sets the given type as node type for retreiving its properties
     * @param value -> the id of the object
     * @param type -> the node type
     */
    protected void fillPropertyPanelByIconName(String value, String type, TreeDataAccess dbConnection) {
    	// The node is temporary, so any status icon the lookup sets on it is discarded.
    	final IconNode node = new IconNode();
    	node.setIconName(type);
    	node.setIconValue(value);
    	fillPropertyPanelByIconName(node, dbConnection);
    }

    /**
     * Method to fill the propterypanel with the values which are provided by the node,
     * according to its nodetpye.
     * @param node
     */
    protected void fillPropertyPanelByIconName(IconNode node, TreeDataAccess dbConnection) {

    	String taskResultSts;
    	final String iconName;
    	final String iconValue;		// the id of the object / his value
    	final String userObject;

    	try {
	    	iconName = node.getIconName();
	    	iconValue = node.getIconValue();
	    	// the userobject
	    	userObject = (String) node.getUserObject();


	    	// Event list nodes are handled before the null check on the panel and leave the table
	    	// as it is. Their exact names must match here, because "taskevents" would otherwise
	    	// fall into the startsWith("taskevent") branch below.
	    	if ("taskevents".equals(iconName)) {
	    		// do not fill
	    	} else if ("taskgroupevents".equals(iconName)) {
	    		// do not fill
	    	} else if ("migrationevents".equals(iconName)) {
	    		// do not fill
	    	} else if (propertyPanel == null) {
	    		// Without a property panel nothing is looked up, and the node's icon is not
	    		// updated either.
	    		return;
	    	} 
//	    			for all other nodes, which can be show in the property pane
	    			else if (iconName.startsWith("client")) {
	    	Client client = dbConnection.getClient(iconValue);
	    	propertyPanel.updatePropertyTable(ClientInfo.getProperties(client));
	    } else if (iconName.startsWith("location"))  {
	    	Location location = dbConnection.getLocation(iconValue);
	    	propertyPanel.updatePropertyTable(LocationInfo.getProperties(location));
	    } else if (iconName.startsWith("drivegroup"))  {
	    	DriveGroup drivegrp = dbConnection.getDriveGroupByGrpId(iconValue);
	    	propertyPanel.updatePropertyTable(DriveGroupInfo.getProperties(drivegrp));
	    } else if (iconName.startsWith("drive"))  {
	    	HwDrive drive = dbConnection.getHwDrive(iconValue);
	    	propertyPanel.updatePropertyTable(HwDriveInfo.getProperties(drive));
	    } else if (iconName.startsWith("loader"))  {
	    	HwLoader loader = dbConnection.getHwLoader(iconValue);
	    	propertyPanel.updatePropertyTable(HwLoaderInfo.getProperties(loader));
	    } else if (iconName.startsWith("tskgroup"))  {
	    	TaskGroup taskGroup = dbConnection.getTaskGroup(iconValue);
	    	propertyPanel.updatePropertyTable(TaskGroupInfo.getProperties(taskGroup));
	    	// set the icon according to the taskgroup results
	    	taskResultSts = taskGroup.getResultsSts();
	    	final String icon = TabTree.getStatusIcon("tskgroup", taskResultSts);
	    	// The node's icon name is replaced by a status icon, so a later call with this same
	    	// node takes the branch for the new name.
	    	node.setIconName(icon);
	    } else if (iconName.startsWith("taskevent"))  {
	    	TaskEvent taskevent = dbConnection.getTaskEvent(iconValue);
	    	propertyPanel.updatePropertyTable(TaskEventInfo.getProperties(taskevent));
	    } else if (iconName.startsWith("taskgroupevent"))  {
	    	TaskEvent taskevent = dbConnection.getTaskEvent(iconValue);
	    	propertyPanel.updatePropertyTable(TaskEventInfo.getProperties(taskevent));
	    } else if (iconName.startsWith("task"))  {
	    	// Tasks, media, schedules and servers are looked up by the node's display text (the
	    	// user object), not by its icon value.
	    	Task task = dbConnection.getTask(userObject);
	    	propertyPanel.updatePropertyTable(TaskInfo.getProperties(task));
	    	task.getTask();
	    	final String taskResultSts1 = task.getResultsSts();
	    	// set the icon according to the task results
	    	final String iconName1 = TabTree.getStatusIcon("task", taskResultSts1);
	    	node.setIconName(iconName1);
	    	
	    } else if (iconName.startsWith("restoretask"))  {
	    	RestoreTask restoreTask = dbConnection.getRestoreTask(iconValue);
	    	propertyPanel.updatePropertyTable(RestoreTaskInfo.getProperties(restoreTask));
	    } else if (iconName.startsWith("mediapool"))  {
	    	MediaPool mediaPool = dbConnection.getMediaPool(iconValue);
	    	propertyPanel.updatePropertyTable(MediaPoolInfo.getProperties(mediaPool));
	    } else if (iconName.startsWith("mediaevent"))  {
	    	MediapoolsEvent mediaPoolsEvent = dbConnection.getMediapoolsEvent(iconValue);
	    	propertyPanel.updatePropertyTable(MediapoolsEventInfo.getProperties(mediaPoolsEvent));
	    // the more specific prefixes have to be checked before the shorter ones
	    } else if (iconName.startsWith("media_results"))  {
	    	MediaResult result = dbConnection.getMediaResultById(iconValue);
	    	propertyPanel.updatePropertyTable(MediaResultInfo.getProperties(result));
	    } else if (iconName.startsWith("media"))  {
	    	Media media = dbConnection.getMedia(userObject);
	    	propertyPanel.updatePropertyTable(MediaInfo.getProperties(media));
	    } else if (iconName.startsWith("schedule"))  {
	    	Schedule schedule = dbConnection.getSchedule(userObject);
	    	propertyPanel.updatePropertyTable(ScheduleInfo.getProperties(schedule));
	    } else if (iconName.startsWith("migrationtask"))  {
	    	MigrationTask migrationTask = dbConnection.getMigrationTask(iconValue);
	    	propertyPanel.updatePropertyTable(MigrationTaskInfo.getProperties(migrationTask));
	    } else if (iconName.startsWith("migrationevent"))  {
	    	MigrationEvent migrationEvent = dbConnection.getMigrationEvent(iconValue);
	    	propertyPanel.updatePropertyTable(MigrationEventInfo.getProperties(migrationEvent));
	    } else if (iconName.startsWith("commandevent"))  {
	    	CommandEvent command = dbConnection.getCommandEvent(iconValue);
	    	propertyPanel.updatePropertyTable(CommandEventInfo.getProperties(command));
	    } else if (iconName.startsWith("restoreevent"))  {
	    	RestoreEvent event = dbConnection.getRestoreEvent(iconValue);
	    	propertyPanel.updatePropertyTable(RestoreEventInfo.getProperties(event));
	    }  else if (iconName.startsWith("result"))  {
	    	Result result = dbConnection.getResult(iconValue);
	    	propertyPanel.updatePropertyTable(ResultInfo.getProperties(result));
	    } else if (iconName.startsWith("restore_results"))  {
	    	RestoreResult result = dbConnection.getRestoreResultByRestoreId(iconValue);
	    	propertyPanel.updatePropertyTable(RestoreResultInfo.getProperties(result));
	    } else if (iconName.startsWith("migration_results"))  {
	    	MigrationResult result = dbConnection.getMigrationResultByMigrationId(iconValue);
	    	propertyPanel.updatePropertyTable(MigrationResultInfo.getProperties(result));
	    }  else if (iconName.startsWith("server"))  {
	    	// i.e. .getUserObject is a name
			SmIniHandler.getParent();
			// Servers are always read through a new connection to the master server, and the
			// passed dbConnection is not used.
			LocalDBConns localDBConns = ServerConnectionManager.getConnection(SepFrame.getArgMasterServer());
			TreeDataAccess dbLocalConnection = new TreeDataAccess(localDBConns);
			Server server = dbLocalConnection.getServer(userObject);
			propertyPanel.updatePropertyTable(ServerInfo.getProperties(server));
	    } else {
	    	propertyPanel.clearPropertyTable();
	    }
    	} catch (NullPointerException exe) {
    		propertyPanel.clearPropertyTable();
    	}
    }

    /**
     * Set the propertypanel.
     * @param propertyPanel the propertyPanel to set
     */
    public void setPropertyPanel(PropertyPanelObj propertyPanel) {
    	this.propertyPanel = propertyPanel;
    	// The panel must not be null. Each call adds another mouse listener to the table.
    	this.propertyPanel.getTable().addMouseListener(new MouseAdapter() {
    		@Override
    		public void mouseClicked(MouseEvent e) {
    			PropertyTable table = (PropertyTable)e.getSource();
    			table.getSelectedColumn();
    			int row = table.getSelectedRow();
    			// only property entries have an description in the table
    			MapBasedProperty prop = null;
    			try {
    				// Rows that are not a MapBasedProperty throw here and hide the description
    				// pane. prop then stays null, so the check below returns.
    				prop = (de.dorrora.sesam.gui.common.property.MapBasedProperty)table.getRowAt(row);
    			} catch (ClassCastException cce) {
    				DockableCenterPanel.this.getPropertyPanel().setShowPropertyPane(false);
    			}

    			if (prop == null) {
    				DockableCenterPanel.this.getPropertyPanel().setShowPropertyPane(false);
    				return;
    			}

    			String desc = prop.getDescription();
    			// The description pane is shown only for a property with a non-empty description.
    			if (desc == null || desc.length() == 0) {
    				DockableCenterPanel.this.getPropertyPanel().setShowPropertyPane(false);
    			} else {
    				DockableCenterPanel.this.getPropertyPanel().setShowPropertyPane(true);
    			}
		    }
    	});
    }

    /**
     * Method to get the name of the property,
     * which should be filled within the properpanel.
     * null should be returned if no needed.
     * @return
     */
    protected String getPropertyName() {
    	// Panels that show a property override this; returning null means none.
    	return null;
    }

	/**
     * @return the propertyPanel
     */
    public PropertyPanelObj getPropertyPanel() {
    	return propertyPanel;
    }

    @Override
    public void updateTreeContent() {
        // here could be implemented a default tree content
    }

    /**
     * Method to save the expansion state of the tree under the given container name.
     */
    public void  saveTreeContent(String containername, Enumeration<TreePath> saveExpansionStateByTreePath){
    	// An Enumeration can be walked only once. After expandSavedTreePaths has consumed it, it
    	// yields nothing until a new one is saved.
    	expansionStateContainer.put(containername, saveExpansionStateByTreePath);
    }

    /**
     * Method to get the saved expansion state of the tree for the given container name.
     */
    public Enumeration<TreePath> getExpansionState(String containername){
    	return expansionStateContainer.get(containername);
    }

    /**
     * Method to save the selected tree rows under the given container name.
     */
    public void  saveSelectedTreeItem(String containername, int[] saveExpansionStateByTreePath){
    	selectedTreeItemContainer.put(containername, saveExpansionStateByTreePath);
    }
    /**
     * Method to save the selected item under the given container name.
     */
    public void  saveSelectedItem(String containername, String selectedItem){
    	selectedItemContainer.put(containername, selectedItem);
    }
    public void  saveQuickFilterItem(String containername, String item){
       	quickFilterContainer.put(containername, item);
    }

    /**
     * Method to get the last selected tree rows for the given container name.
     */
    public int[] getSelectedTreeItem(String containername){
    	return selectedTreeItemContainer.get(containername);
    }

    /**
     * Method to get the last selected tree item for the given container name.
     */
    public String getSelectedItem(String containername){
    	return selectedItemContainer.get(containername);
    }
    public String getQuickFilterItem(String containername){
    	return quickFilterContainer.get(containername);
    }

    /**
     * Get all TreePaths in a treemodel.
     * If parameter expanded is set to true, only found expanded paths
     * @param tree The Treemodel
     * @param expanded Flag for including just the visible paths, else all
     * @return Array of (expanded) TreePaths
     */
    public TreePath[] getPaths(JTree tree, boolean expanded) {
    	TreeNode root = (TreeNode) tree.getModel().getRoot();
    	List list = new ArrayList();
    	getPaths(tree, new TreePath(root), expanded, list);
    	// Every element added to the raw list is a TreePath, so this conversion holds.
    	return (TreePath[]) list.toArray(new TreePath[list.size()]);
    }

    public  void getPaths(JTree tree, TreePath parent, boolean expanded, List list) {
    	// With expanded set, a path hidden under a collapsed parent is skipped together with its
    	// whole subtree.
    	if (expanded && !tree.isVisible(parent)) {
    		return;
    	}
    	list.add(parent);
    	TreeNode node = (TreeNode) parent.getLastPathComponent();
    	if (node.getChildCount() >= 0) {
    		for (Enumeration e = node.children(); e.hasMoreElements();) {
    			TreeNode n = (TreeNode) e.nextElement();
    			TreePath path = parent.pathByAddingChild(n);
    			getPaths(tree, path, expanded, list);
    		}
    	}
    }

    /**
     * Method to re-expand the saved Treepaths of this panel in the given tree
     * and to restore the last selected rows.
     */
    public void expandSavedTreePaths(JTree tree){
    	sesamLogger.debug(
      		"  Timestamp in DockableCenterPanel.expandSavedTreePaths - entered. ");
    	// All paths are collected, collapsed ones included, so a saved path below a collapsed
    	// parent can still be found.
    	TreePath[] allTreePaths = getPaths(tree, false);
    	Enumeration<TreePath> paramEnumeration = getExpansionState(this.getName());

    	if(treePanel != null && treePanel.getTree()!= null) {
    		treePanel.getTree();


	    	// try first to restore expansion
	    	if (paramEnumeration != null) {
	    		var p = paramEnumeration;
		    	while(p.hasMoreElements()){
		    		TreePath treePath1 = p.nextElement();
		    		for (TreePath treePath : allTreePaths) {
		    			// Paths are matched by their text, because after a refill the tree holds
		    			// new node objects that an equals check would not match. Two nodes with
		    			// the same labels along the path are treated as the same node.
		    			if (treePath.toString().equals(treePath1.toString())) {
		    				tree.expandPath(treePath);
		    			}
		    		}
		    	}
		    	sesamLogger.debug(
		              		"  Timestamp in DockableCenterPanel.expandSavedTreePaths - tree.expandedPaths done. ");
	    	}
	    	// try to restore last selected items
	    	int[] rows = getSelectedTreeItem(this.getName());
	    	// Rows are plain indices, so this runs after the expansion that decides which node
	    	// sits at each row. If the tree shape changed, another node may be selected.
	    	tree.setSelectionRows(rows);
	    	sesamLogger.debug(
	          		"  Timestamp in DockableCenterPanel.expandSavedTreePaths - tree.setSelectionRows done. ");

	    	// try to scroll to the last selected row that might have newly appeared
	    	if(rows != null && rows.length > 0){
	    		sesamLogger.debug("DockableCenterPanel: Try to recover the view of the last selected row " + rows[0]);
	    	    // Only the first saved row is scrolled into view.
	    	    tree.scrollRowToVisible(rows[0]);
		    	sesamLogger.debug(
			          		"  Timestamp in DockableCenterPanel.expandSavedTreePaths - tree.scrollRowToVisible done. ");
	    	}
    	}
    	sesamLogger.debug(
          		"  Timestamp in DockableCenterPanel.expandSavedTreePaths - exited. ");
    }

		/**
     * Method to add a search field which could be used within the given toolbar
     * @param toolBar - The toolbar
     */
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
	  // Returning null means this panel adds no search bar.
	  return null;
  }

	/**
     * Method for actions when this dockable becomes active.
     * derived class can override this
     */
    protected void doOpenActions() {
    }

    /**
     * Method for actions when this dockable becomes closed.
     * derived class can override this
     */
    protected void doCloseActions() {
    }

    /**
     * Handles refill of the tree panel.
     */
    public void refillTree() {
        if (this.getTreePanel() == null) {
            this.saveTreeContent();
            this.updateTreeContent();
        } else {
            // need to remove and re-add TreeSelectionListener
            TreeSelectionListener[] treeSelectionListeners = this.getTreePanel().getTree().getTreeSelectionListeners();
            for (TreeSelectionListener treeSelectionListener : treeSelectionListeners) {
                this.getTreePanel().getTree().removeTreeSelectionListener( treeSelectionListener );
            }
            this.saveTreeContent();
            this.updateTreeContent();
            for (TreeSelectionListener treeSelectionListener : treeSelectionListeners) {
                this.getTreePanel().getTree().addTreeSelectionListener( treeSelectionListener );
            }
        }
    }

    public CommandBar getToolBar() {
    	return null;
    }

    private String _node = null;
    /**
     * The user name is read once, when the panel is constructed, and used for every profile read
     * and write.
     */
    String username = ClipHandler.getClipped("user");
    String profileName = "default";
	String key = "show_toolbar_labels";

    public JCheckBoxMenuItem getCBMenuItemButtonTextVisible(){
    	// The item is created once and then reused, so its listener is attached only once.
    	if(_cbMenuItemButtonTextVisible == null) {

    		String showButtonText = LocalStrings.getString("TaskByStatus.JMenuItem_Show_text");
    		String hideButtonText = LocalStrings.getString("TaskByStatus.JMenuItem_Hide_text");

    		_cbMenuItemButtonTextVisible = new JCheckBoxMenuItem(showButtonText, false);
    		_cbMenuItemButtonTextVisible.setSelected(true);
    		_cbMenuItemButtonTextVisible.addActionListener(new ActionListener() {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
    				// The default toolbar is null, so this listener needs a subclass that returns
    				// a real toolbar.
    				CommandBar commandBar = getToolBar();

    				JideButton button = null;
    				// The last JideButton in the toolbar stands for all of them. A null text means
    				// labels are hidden, so the click turns them on, and the reverse when a text
    				// is set.
    				for (Component component : commandBar
    						.getComponents()) {
    					if (component instanceof JideButton) {
    						button = (JideButton) component;
    					}
    				}
    				boolean show = button.getText() == null;
    				// Only a ShowButtonCommandBar is switched and persisted. Other toolbars leave
    				// the item unchanged.
    				if(commandBar instanceof ShowButtonCommandBar) {
    					item.setSelected(show);
    					if(show) {
    						item.setText(hideButtonText);
    					} else {
    						item.setText(showButtonText);
    					}
    					((ShowButtonCommandBar)commandBar).showButtonText(show);

    					// Hiding and showing the bar again makes it lay out and repaint with the
    					// changed button labels.
    					commandBar.setVisible(false);
    					commandBar.setVisible(true);

    					// The choice is saved as "1" (shown) or "0" (hidden), and only once
    					// initShowToolbarButtonText has set a node.
    					if(_node != null) {
    						Profile profile = new Profile();
    						profile.setName(profileName);
    						profile.setNode(_node);
    						profile.setKey(key);
    						profile.setUserName(username);
    						profile.setValue(show ? "1" : "0");
    						DockingController.getProfilesManager().insertProfile(profile);
    					}
    				}
    			}
    		});
    	}
    	return _cbMenuItemButtonTextVisible;
    }

    protected void initShowToolbarButtonText(String node) {
    	// The node is set before the simulated click, so that the click stores the profile under
    	// it.
    	_node = node;
		String value = DockingController.getProfilesManager().getProfileValue(profileName, node, key, username);
		// A stored "0" is applied by a simulated click, which runs the toggle listener and hides
		// the labels. A stored "1" keeps the shown labels and only relabels the item. Without a
		// stored value, the defaults are kept.
		if ((value != null) && (value.equals("0"))){
			getCBMenuItemButtonTextVisible().doClick();
		} else if ((value  != null) && value.equals("1")) {
			String hideButtonText = LocalStrings.getString("TaskByStatus.JMenuItem_Hide_text");
			getCBMenuItemButtonTextVisible().setText(hideButtonText);
    	}
    }

}
