/*
 * A Swing panel holding a JTree of IconNode items that fills itself from the database one level at
 * a time: when a childless node is selected, its icon name picks the query (locations, clients,
 * loaders, drives, media, SLR databases) and the results are appended beneath it. Each node
 * carries display text as its user object, an icon name used as a key into the icon table, and an
 * icon value holding the id or number that the next query for that node uses. Selection,
 * expansion, clicks and popup triggers become property change events named "value", "mouse" and
 * "popup" for listeners added through addPropertyChangeListener. The currentNode field is the
 * parent that every insert method writes under, and setServerConnection discards the cached
 * TreeDataAccess so that the next query uses the new connection. Clients together with their tasks
 * are read from a DBBuffer snapshot that is kept for as long as the connection stays the same.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.SlrDb;
import de.dorrora.sesam.gui.common.info.SlrService;
import de.dorrora.sesam.gui.common.info.Task;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Class to manage Trees of type IconTree
 *
 * This is a general-use Tree class able to handle multiple data objects
 */

public class TabTree extends JPanel {
	private static final long serialVersionUID = -8042102055044951800L;
	/**
	 * Most recent node added by the insert methods. addTaskObjects and addRestoreTaskObjects add
	 * under p1, so they depend on addClientObject having just set it to the matching client node.
	 */
	IconNode p1;
	/**
	 * Parent node for every insert method; set to the root by init and to the selected node by
	 * treeSelection_valueChanged.
	 */
	private IconNode currentNode;
    /**
     * Set only by the five-argument addObject, so nodes added through other overloads never appear
     * here.
     */
    private IconNode lastInsertedNode;
    public IconNode rootNode;
    protected DefaultTreeModel treeModel;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
    /**
     * Selection path captured after a lazy load, used to expand the node that was just filled.
     */
    protected TreePath currentPath;
	/**
	 * Compared against localized root titles in insertTreeItems and insertClients to decide which
	 * kinds of children a client node receives.
	 */
	protected  String sRootName;
	/**
	 * Text of the selected node, refreshed on each selection and by both modifyCurrentNode
	 * methods.
	 */
	private String sSelectedNode;
    private PropertyChangeSupport changes = null;
	
	/**
	 * Replaced by a fresh popup in init; addPopupItem fills the instance that init created.
	 */
	JPopupMenu popup = new JPopupMenu ();
	/**
	 * Replaced by the model-backed JTree built in init before any constructor body finishes.
	 */
	JTree tree = new JTree();

    private TreeDataAccess dataAccess = null;

    /**
     * Connection that getDataAccess builds its TreeDataAccess from; insertTreeItems and the public
     * insert entry points set it before querying.
     */
    private LocalDBConns dbConnection = null;
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    

	public TabTree()
	{
	  // The delegated constructor runs init, which already adds the tree inside a scroll pane
	  // under BorderLayout; the lines below then switch to FlowLayout and add the same tree
	  // directly, and because a Swing component has only one parent, this moves it out of the
	  // scroll pane.
	  this ("Root");
  	 setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

  	 setFont(new Font("Tahoma", 0, 11));
  	 popup.setLightWeightPopupEnabled(false);
  	 popup.setFont(new Font("Tahoma", 0, 8));
  	 add(tree);
	}

	public TabTree (String rootName) {
	  // Unlike the no-argument constructor, this keeps the BorderLayout with the tree inside the
	  // scroll pane that init sets up.
	  init(rootName);
	}
	
	/**
	 * The scroll pane and the three listener objects are kept in fields so that modifyCurrentNode
	 * can detach and drop them before calling init again.
	 */
	JScrollPane scrollPane = null;
	SymTreeSelection lSymTreeSelection = null;
	SymTreeExpansion lSymTreeExpansion = null;
	SymMouse aSymMouse = null;

	private void init(String rootName) {

		// init can run a second time on a live panel (see modifyCurrentNode), so it recreates the
		// root, model, tree, scroll pane, popup and listeners rather than reusing them.
		sRootName=rootName;
		
		rootNode = new IconNode(rootName);
	    treeModel = new DefaultTreeModel (rootNode);
	    // The root starts out as the current node, so public inserts made before any selection
	    // land directly under the root.
	    setCurrentNode(rootNode);

	    tree = new JTree(treeModel);
  	  	// The icon table is attached as the client property "JTree.icons"; its keys are the icon
  	  	// names that nodes carry, such as "client_off" or "task_ok".
  	  	tree.putClientProperty ("JTree.icons", makeIcons());
  	  	tree.setCellRenderer (new IconNodeRenderer());
  	  	tree.setEditable (false);
  	  	// Single selection means every handler can rely on getSelectionPath returning at most one
  	  	// path.
  	  	tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); 
  	  	tree.setShowsRootHandles(true);
  	  	tree.setRowHeight(17);
  	  	  	
  	  	// register the tree component with the ToolTipManager that
  	  	// displays a tooltip label when the mouse moves over a
  	  	// treewell.

  	  	ToolTipManager.sharedInstance().registerComponent(tree);


		scrollPane = new JScrollPane(tree);
	    setLayout(new BorderLayout());
	    // The string "Center" is the BorderLayout constraint, so the scroll pane fills the panel.
	    add("Center", scrollPane);
	    
	    popup = new JPopupMenu();

		lSymTreeSelection = new SymTreeSelection();
		tree.addTreeSelectionListener(lSymTreeSelection);

		lSymTreeExpansion = new SymTreeExpansion();
		tree.addTreeExpansionListener(lSymTreeExpansion);

		aSymMouse = new SymMouse();
		tree.addMouseListener(aSymMouse);

	}
	

	/**
	 * Does nothing; all listeners are attached in init.
	 */
	public void registerListeners() {

	}
	
    public void addPropertyChangeListener(PropertyChangeListener l) {
		// Listeners receive "value" on expansion, "mouse" on clicks and "popup" on a popup trigger
		// over a node with an icon name.
		getChanges().addPropertyChangeListener (l);
}

    public void removePropertyChangeListener(PropertyChangeListener l) {
		getChanges().removePropertyChangeListener (l);
}

	// create the image icons
	private Hashtable makeIcons() {
		// Each key is an icon name that nodes may carry, mapped to the image ImageIcons returns
		// for it; the event keys are zero-padded ("event01") while the names looked up are not
		// ("event1").
		Hashtable icons = new Hashtable();
  	  	icons.put("client", ImageIcons.get("client"));
  	  	icons.put("client_off", ImageIcons.get("client_off"));
  	  	icons.put("commandevent", ImageIcons.get("commandevent"));
  	  	icons.put("drive", ImageIcons.get("drive"));
  	  	icons.put("drivegroup", ImageIcons.get("drivegroup"));
  	  	icons.put("event", ImageIcons.get("event"));
  		icons.put("event01", ImageIcons.get("event1"));
  	  	icons.put("event02", ImageIcons.get("event2"));
  	  	icons.put("event03", ImageIcons.get("event3"));
  	  	icons.put("event04", ImageIcons.get("event4"));
  	  	icons.put("event05", ImageIcons.get("event5"));
  	  	icons.put("event06", ImageIcons.get("event6"));
  	  	icons.put("event07", ImageIcons.get("event7"));
  	  	icons.put("event08", ImageIcons.get("event8"));
  	  	icons.put("event09", ImageIcons.get("event9"));
  	  	icons.put("event10", ImageIcons.get("event10"));
  	  	icons.put("event11", ImageIcons.get("event11"));
  	  	icons.put("event12", ImageIcons.get("event12"));
  		icons.put("genrestoretask", ImageIcons.get("genrestoretask"));
  		icons.put("label", ImageIcons.get("label"));
  	  	icons.put("loader", ImageIcons.get("loader"));
  	    icons.put("loader_virtual", ImageIcons.get("loader_virtual"));
  	  	icons.put("location", ImageIcons.get("location"));
  	  	icons.put("media", ImageIcons.get("media"));
  	  	icons.put("mediaevent", ImageIcons.get("mediaevent"));
  	  	icons.put("mediapool", ImageIcons.get("mediapool"));
  	  	icons.put("migrationevent", ImageIcons.get("migrationevent"));
  	  	icons.put("migrationtask", ImageIcons.get("migrationtask"));
  	  	icons.put("newdayevent", ImageIcons.get("newdayevent"));
  	  	icons.put("psapdb", ImageIcons.get("psapdb"));
  	  	icons.put("restoreevent", ImageIcons.get("restoreevent"));
  	  	icons.put("restoretask", ImageIcons.get("restoretask"));
  	  	icons.put("schedule", ImageIcons.get("schedule"));
  	  	icons.put("schedule_off", ImageIcons.get("schedule_off"));
  	  	icons.put("sep", ImageIcons.get("sep"));
  	  	icons.put("server", ImageIcons.get("server"));
  	  	icons.put("slr", ImageIcons.get("slr"));
  	  	icons.put("slrdb", ImageIcons.get("slrdb"));
  	  	icons.put("ssapdb", ImageIcons.get("ssapdb"));
  	  	icons.put("task", ImageIcons.get("task"));
  	  	icons.put("task_bad", ImageIcons.get("task_bad"));
  	  	icons.put("task_cancelled", ImageIcons.get("task_cancelled"));
  	  	icons.put("task_info", ImageIcons.get("task_info"));
  	  	icons.put("task_ok", ImageIcons.get("task_ok"));
  	  	icons.put("taskevent", ImageIcons.get("taskevent"));
  	  	icons.put("taskgroupevent", ImageIcons.get("taskgroupevent"));
  	  	icons.put("tskgroup", ImageIcons.get("tskgroup"));
  	  	icons.put("tskgroup_bad", ImageIcons.get("tskgroup_bad"));
  	  	icons.put("tskgroup_cancelled", ImageIcons.get("tskgroup_cancelled"));
  	  	icons.put("tskgroup_info", ImageIcons.get("tskgroup_info"));
  	  	icons.put("tskgroup_ok", ImageIcons.get("tskgroup_ok"));
  	  	icons.put("wait", ImageIcons.get("wait"));
		return icons;
	}

	/**
	 * this clears all the nodes in the tree under the root node
	 * 
	 *  Does NOT remove the rootNode
	 */

	public void clear () {
	  // removeAllChildren changes the node without telling the model; the reload afterwards is
	  // what makes the JTree drop the old rows.
	  rootNode.removeAllChildren();
	  treeModel.reload();
	}

	/**
	 * this finds a node by name
	 *
	 *@param  userObject  Name of the node to find
	 */
	public IconNode findNode(String userObject) {
    // Only visible rows are searched, so nodes under a collapsed parent are never found. The first
    // node in display order whose user object equals the name is returned, or null if none does.
    int  actRowCount = tree.getRowCount();
    for (int cnt=0;cnt<actRowCount;cnt++) {
		    TreePath actPath = tree.getPathForRow(cnt);
	      IconNode node = (IconNode) actPath.getLastPathComponent();
			  String s = (String)node.getUserObject();
        if (s.equals(userObject)){
          return node;
        }
    }
    return null;
  }

	/**
	 * this finds a node by name in a given node
	 * @param iconNode is the node to start with
	 * @param userObject  Name of the node to find
	 */
	public IconNode findNode(IconNode iconNode, String userObject) {
    // Only the direct children of iconNode are compared, not deeper descendants; a null start node
    // or null name gives null.
    if (iconNode == null) return null;
    if (userObject == null) return null;
    IconNode node = null;
    String s = null;

    for (Enumeration<?> e = iconNode.children(); e.hasMoreElements(); ) {
   	  node = (IconNode) e.nextElement();
	  s = (String)node.getUserObject();
      if (s.equals(userObject)){
        return node;
      }
    }

    return null;
  }
  public void removeFirstChild(IconNode parent) {
    // Removal goes through the model so the JTree is notified; parent must already have at least
    // one child for index 0 to exist.
    IconNode currentNode = (IconNode)parent.getChildAt(0);

    if(parent != null) {
      treeModel.removeNodeFromParent(currentNode);
    }
  }

  public IconNode getSelectionPathNode() {
    
    // Falls back to the root when nothing is selected, whereas getSelectedNode returns null in
    // that case.
    if (tree.getSelectionPath() == null)
	  return rootNode;
    else 
	  return (IconNode)tree.getSelectionPath().getLastPathComponent();
  }

  public boolean setSelectionRowForNode(IconNode node) {
    boolean found = false;
    // Walks the visible rows and selects the first whose node equals the argument; returns false
    // when the node is absent or hidden under a collapsed ancestor.
    int numRows = tree.getRowCount();

    for(int row=0; !found && (row < numRows); row++) {
      TreePath newSelectionPath = tree.getPathForRow(row);
      if(newSelectionPath.getLastPathComponent().equals(node)) {
        tree.setSelectionRow(row);
        tree.revalidate();
        tree.repaint();
        found = true;
      }
    }
    return found;
  }

  public IconNode getSelectedNode() {
  	    TreePath currentSelection = tree.getSelectionPath();
	    if (currentSelection != null) {
	      IconNode n = (IconNode)(currentSelection.getLastPathComponent());
	      return n;
	    } 
	    
	    return null;
  }

  public String getSelectedNodeString() {
    TreePath currentSelection = tree.getSelectionPath();
    if (currentSelection != null) {
      IconNode n = (IconNode)(currentSelection.getLastPathComponent());
      return (String)n.getUserObject();
    } 
    
    return null;
  }

  public void modifyCurrentNode(String newString, boolean changeIconValue) {

	  // The selected node supplies the parent check and the old text, but the update is written
	  // through getCurrentNode(); the selection handler makes these the same node after every
	  // selection.
	  TreePath selection = tree.getSelectionPath();
  	  if (selection != null) {
      IconNode cNode = (IconNode)(selection.getLastPathComponent());

      IconNode parent = (IconNode)(cNode.getParent());
      if (changeIconValue){
         // With changeIconValue the text up to and including the first space is kept: for "(full)
         // backup1" renamed to "backup2", pos is 6, the prefix is "(full) ", the new text is
         // "(full) backup2" and the icon value becomes "backup2". A space at index 0 or no space
         // at all keeps no prefix.
         String preString = "";
         String s = (String)cNode.getUserObject();
		 int pos = s.indexOf(' ');
		 if (pos > 0) {
			 preString = s.substring(0,pos+1);
		 }
      	 getCurrentNode().setUserObject(preString+newString);
         getCurrentNode().setIconValue(newString);
      }
      	else{
      	getCurrentNode().setUserObject(newString);
      	}
      // For the root, which has no parent, the text is changed but the model is not notified and
      // sSelectedNode keeps its old value.
      if(parent != null) {
        treeModel.nodeChanged(getCurrentNode());
        sSelectedNode = newString; 
      }
    }
  }
  /**
   *  this routine modifies the name of a node
   *
   *  @parameter newString is the new name for the node
   *  @parameter newIcon is the name for the icon
   */
  public void modifyCurrentNode(String newString, String newIcon) {

	  // Only a node below the root is changed; a selected root or an empty selection leaves the
	  // tree as it is.
	  TreePath selection = tree.getSelectionPath();
  	  if (selection != null) {
      IconNode cNode = (IconNode) (selection.getLastPathComponent());

      IconNode parent = (IconNode) (cNode.getParent());
      
      if (parent != null) {
    	  String match = newIcon;

    	  String parentIcon = ((IconNode)cNode.getParent()).getIconName();
    	  // When the node sits under an event node, the code looks exactly four container levels
    	  // above this panel; if that container is a ScheduleDates, the tree is rebuilt from
    	  // scratch and that view is stopped and started again to refill it.
    	  if (parentIcon != null && parentIcon.startsWith("event")) {
    		  Container c = this.getParent();
    		  Container cc = c.getParent();
    		  Container ccc = cc.getParent();
    		  Container cccc = ccc.getParent();
    		  
    		  String nnnn = cccc.getClass().getName();
    		  String name = "de.dorrora.sesam.gui.client.ScheduleDates";
    		  if (nnnn.compareTo(name) == 0) {
    			  // rebuild the tree and restart the surrounding ScheduleDates view
        		  tree.removeMouseListener(aSymMouse);
    			  tree.removeTreeExpansionListener(lSymTreeExpansion);
				  tree.removeTreeSelectionListener(lSymTreeSelection);
    			  remove (scrollPane);
    			  scrollPane = null;
    			  lSymTreeSelection = null;
    			  lSymTreeExpansion = null;
    			  aSymMouse = null;

    			  String s = LocalStrings.getString("ScheduleDates.Termine"); //$NON-NLS-1$
    			  init(s);
    			  
    			  ScheduleDates scheduleDates = (ScheduleDates)cccc;
    			  scheduleDates.stop();
    			  scheduleDates.start();
    			  
    			  this.repaint();
    		  }
    	  }
    	  		  
    	  // An "_off" icon is matched by its text before the first underscore: "schedule_off"
    	  // gives match "schedule", so the "_off" icon goes to whichever of the node or its parent
    	  // has an icon name starting with "schedule", the node itself being checked first.
    	  if (newIcon.endsWith("_off")) {   //$NON-NLS-1$
    		  match = newIcon.substring(0, newIcon.indexOf("_")); //$NON-NLS-1$
    	  }
    	  
    	  if (cNode.iconName.startsWith(match)){
         	 cNode.setIconName(newIcon);
          } else if (parent.iconName.startsWith(match)){
              parent.setIconName(newIcon);
          }
      	  // The text and the nodeChanged notice apply to cNode even when the icon change went to
      	  // its parent.
      	  cNode.setUserObject(newString);
	      treeModel.nodeChanged(cNode);
    	  sSelectedNode = newString; 
      }
    }
  }

  public void removeNode(IconNode aNode) {
      // Goes through the model so the JTree removes the row and any listeners are told.
      treeModel.removeNodeFromParent(aNode);
  }

  public void removeCurrentNode() {
    TreePath currentSelection = tree.getSelectionPath();
    // The row is read before removal so the row above it can be selected afterwards.
    int currentRow = tree.getRowForPath(currentSelection);

    if (currentSelection != null) {
      IconNode currentNode = (IconNode)(currentSelection.getLastPathComponent());
      IconNode parent = (IconNode)(currentNode.getParent());
      if(parent != null) {
        // Expanded rows are recorded from index 1 upward (the root row 0 is skipped) and
        // re-expanded by the same index numbers after the removal.
        Vector expandedVector = new Vector();

        int actRowCount = tree.getRowCount();
        for (int i=1;i<actRowCount;i++) {
          boolean expanded = tree.isExpanded(i);
          if( expanded ) {
            Integer iValue = new Integer(i);
            expandedVector.addElement(iValue);
          }
        }
        treeModel.removeNodeFromParent(currentNode);

        int iv = 0;
        for (int i=0;i<expandedVector.size();i++) {
          Integer iValue = (Integer)expandedVector.elementAt(i);
          iv  = iValue.intValue();
          tree.expandRow(iv);
        }

        // Removing the node at row 5, for example, scrolls to and selects row 4.
        tree.scrollRowToVisible(currentRow-1); 

	    tree.setSelectionRow(currentRow-1);
        tree.revalidate();
        tree.repaint();
      }
    }

    // The beep sounds on every call, whether or not a node was removed.
    toolkit.beep();
  }

  
  /**
   * Add child to root at the end of the root's child list.
   * 
   * @param child
   *            Child object to be added
   * @param icon
   *            Name of icon to be displayed
   * @param b
   *            unused; the new node is always made visible (EXPANDED)
   * 
   * @return The <code>IconNode</code> inserted into the tree
   */

  public IconNode addObject(Object child, String icon, boolean b) {
    IconNode parentNode = rootNode;
    // Always appends to the root with shouldBeVisible true, so the root is expanded and the new
    // node scrolled into view.
    return addObject(parentNode, child, true, icon);
  }

  /**
   * Add child to at the end of the parent's child list. The child will be
   * visible only if its parent is visible (EXPANDED)
   * 
   * @param parent
   *            Parent node
   * @param child
   *            Child object to be added
   * 
   * @return The <code>IconNode</code> inserted into the tree
   */

  public IconNode addObject(IconNode parent, Object child) {
    // No icon name is set by this overload.
    return addObject(parent, child, false);
  }

  /**
   * Add a child to a parent at the end of the parent's child list.
   * 
   * @param parent
   *            Parent node
   * @param child
   *            Child object to be added
   * @param shouldBeVisible
   *            <code>true</code> if the tree should be expanded (EXPANDED)
   * 
   * @return The <code>IconNode</code> inserted into the tree
   */

  public IconNode addObject(IconNode parent, Object child, boolean shouldBeVisible) {

    // The node is created before the null check, and a null parent means the child is appended
    // under the root.
    IconNode childNode = new IconNode(child);

    // if no parent is supplied , set it to inner tree root node
    if (parent == null) {
      parent = rootNode;
    }
    // Index getChildCount() appends at the end; going through the model makes the JTree show the
    // new row.
    treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

	// Make sure the user can see the parent node
    if (shouldBeVisible ) {
      // The parent is expanded first because scrollPathToVisible can only reach a node whose
      // ancestors are expanded.
      tree.expandPath(new TreePath(parent.getPath()));
      // and then make the new child node visible
      tree.scrollPathToVisible(new TreePath(childNode.getPath()));
    }
    return childNode;
  }
  
  /**
   * Add a child to a parent at the end of the parent's child list The child
   * will be visible only if its parent is visible (EXPANDED)
   * 
   * @param parent
   *            Parent node
   * @param child
   *            Child object to be added
   * @param icon
   *            Name of icon to be displayed
   * 
   * @return The <code>IconNode</code> inserted into the tree
   */

  public IconNode addObject(IconNode parent, Object child, String icon) {
    return addObject(parent, child, false, icon);
  }

  public IconNode addObject(IconNode parent, Object child, String icon, String value) {
    // The overload the insert methods use: value becomes the node's icon value, the id that the
    // next query for that node reads back.
    return addObject(parent, child, false, icon, value);
  }

  /**
   * Add a child to a parent at the end of the parent'c child list.
   * 
   * @param parent
   *            Parent node
   * @param child
   *            Child object to be added
   * @param shouldBeVisible
   *            <code>true</code> if the tree should be expanded
   * @param icon
   *            Name of icon to be displayed
   * 
   * @return The <code>IconNode</code> inserted into the tree
   */
  public IconNode addObject(IconNode parent, Object child, boolean shouldBeVisible, String icon) {

    // if no parent is supplied , set it to inner tree root node
    if (parent == null) {
      // A null parent again means the root.
      parent = rootNode;
    }

    IconNode childNode = new IconNode(child);

    childNode.setIconName(icon);
    treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
    if(shouldBeVisible) {
      tree.expandPath(new TreePath(parent.getPath()));
      // and then make the new child node visible
      tree.scrollPathToVisible(new TreePath(childNode.getPath()));

    }

    return childNode;
  }

  public IconNode addObject(IconNode parent, Object child, boolean shouldBeVisible, String icon, String value) {

    // if no parent is supplied , set it to inner tree root node
    if (parent == null) {
      parent = rootNode;
    }

    IconNode childNode = new IconNode(child);

    childNode.setIconName(icon);
    // The icon value set here is what insertTreeItems and the insert methods later read through
    // getIconValue.
    childNode.setIconValue(value);
    treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
    // The only overload that records lastInsertedNode.
    setLastInsertedNode(childNode);
    if(shouldBeVisible) {
      tree.expandPath(new TreePath(parent.getPath()));
      // and then make the new child node visible
      tree.scrollPathToVisible(new TreePath(childNode.getPath()));

    }

    return childNode;
  }

  class SymTreeSelection  implements TreeSelectionListener {
    /**
     * Events from any other tree, and events that leave the selection empty (after clear or
     * removing the selected node), are ignored; otherwise the path is reselected first and then
     * handled.
     */
    public void valueChanged(TreeSelectionEvent event) {
		Object object = event.getSource();
			if (object == tree) {
				if (!tree.isSelectionEmpty())
				{
				treeSelection_valueChanged0(event);
				treeSelection_valueChanged(event);
				}
			}
		}
	}
  
  void treeSelection_valueChanged0(TreeSelectionEvent event) {
  	// to show first element in scrollmode correctly with colored marker
	TreePath tp = event.getPath();
	// Sets the selection again to the path the event reports.
	tree.setSelectionPath(tp);
  }

  void treeSelection_valueChanged(javax.swing.event.TreeSelectionEvent treeSelectionEvent) {
	  
	  // A path that was deselected, not added, needs no handling.
	  if (!treeSelectionEvent.isAddedPath()) 
		 return;
	  
	  // From here on the newly selected node is the current node, the parent that any lazy load
	  // below writes under.
	  setCurrentNode((IconNode)(IconNode)treeSelectionEvent.getPath().getLastPathComponent());

      sSelectedNode = (String)getCurrentNode().getUserObject();
	  String iconName = (String)getCurrentNode().getIconName();
  	  if (iconName != null) {

  		// "genrestoretask" also passes this test through endsWith("restoretask") but matches none
  		// of the key branches below, so key keeps its initial value.
  		if (iconName.startsWith("task") || iconName.startsWith("tsk") || iconName.endsWith("restoretask") || iconName.endsWith("migrationtask")) {
  			// backup, restore or migration task
  			String currentServer = null;
  			int patternIndex = 0;

  			IconNode serverParent = (IconNode)getCurrentNode().getParent();
  			if (serverParent != null) {
  				// Climbs from the parent towards the root until a node with icon "server" is
  				// found; an ancestor with no icon name is treated as the server and its text is
  				// replaced by the first entry of the server list.
  				while (currentServer == null) {
  					String s = (String)serverParent.getIconName();
  					if (s == null) {
  						s = "server"; //$NON-NLS-1$
  						serverParent.setUserObject(Globals.getServerCBModel().elementAt(0));
  					}

  					if (s.equals("server")) { //$NON-NLS-1$
  						currentServer = (String)serverParent.getUserObject();

  						// an dieser Stelle muss der selektierte Wert fuer die jeweilige Task gespeichert werden.
  						// Task, Gruppentask, Restore und Migration sind jeweils einmal pro Server gespeichert.
  						String key = "";
  						if (iconName.startsWith("task")) { //$NON-NLS-1$

  							key = "clippedBTask_" + currentServer; //$NON-NLS-1$

  							// Text such as "(full) backup1" has lastIndexOf(")") at 5, so
  							// patternIndex 7 clips "backup1"; text without a leading "(" is
  							// clipped whole.
  							if (sSelectedNode.startsWith("(")) { //$NON-NLS-1$
  								// skip the prefix up to the last ")" and the following character
  								patternIndex = sSelectedNode.lastIndexOf(")") + 2; //$NON-NLS-1$
  							}
  						} else if (iconName.startsWith("tsk")) { //$NON-NLS-1$

  							key = "clippedGTask_" + currentServer; //$NON-NLS-1$

  						} else if (iconName.startsWith("restoretask")) { //$NON-NLS-1$

  							key = "clippedRTask_" + currentServer; //$NON-NLS-1$
  							// Restore and migration entries drop their localized label prefix,
  							// leaving the bare task name that insertRestoreTasks stored as the
  							// icon value.
  							if (sSelectedNode.startsWith(LocalStrings.getString("TabTree._Single_restore_"))) { //$NON-NLS-1$
  								patternIndex = LocalStrings.getString("TabTree._Single_restore_").length(); //$NON-NLS-1$
  							}
  						} else if (iconName.startsWith("migrationtask")) { //$NON-NLS-1$

  							key = "clippedMigrationTask_" + currentServer; //$NON-NLS-1$
  							if (sSelectedNode.startsWith(LocalStrings.getString("TabTree._Migration_task_"))) { //$NON-NLS-1$
  								patternIndex = LocalStrings.getString("TabTree._Migration_task_").length(); //$NON-NLS-1$
  							}
  						}

  						// One clipped value per task kind and server, for example "clippedGTask_"
  						// followed by the server name.
  						Globals.clip(key, sSelectedNode.substring(patternIndex));
  						sesamLogger.debug( "TabTree.treeSelection_valueChanged().getClipped(" + key + " , " + Globals.getClipped(key) + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  					}

  					sesamLogger.debug( "treeSelection_valueChanged() serverParent=" + serverParent); //$NON-NLS-1$
  					serverParent = (IconNode) serverParent.getParent();
  					sesamLogger.debug( "treeSelection_valueChanged() new serverParent=" + serverParent); //$NON-NLS-1$
  				}
  			}
  		}
  	  }
  	  
      // Children are loaded only while isLeaf() is true, so a node whose query returned rows is
      // not queried again, while one that returned nothing is queried anew on each selection.
      if(getCurrentNode().isLeaf()) {
    	  // Insert new tree items below current (leaf) node...
	      tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));    
	      
	      String name = getCurrentNode().getIconName();
		  getCurrentNode().removeAllChildren();
		  treeModel.reload(getCurrentNode());
	      // The connection is taken from the selected path (or the only configured server) so the
	      // query goes to the server the node belongs to.
	      insertTreeItems(getCurrentDBConnection(), name);

	      currentPath = tree.getSelectionPath();
	      if (currentPath != null) {
		      IconNode cNode = (IconNode)(currentPath.getLastPathComponent());
		      IconNode parent = (IconNode)(cNode.getParent());
		      // The root is not expanded here; any other node is opened so the rows just inserted
		      // are visible.
		      if(parent != null) {
	        	tree.expandPath(currentPath);
		      }
	      }
	      tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));    
      }
  }

  class SymTreeExpansion implements TreeExpansionListener {
  	  /**
  	   * Only expansions of this panel's tree are forwarded; collapsing is ignored.
  	   */
  	  public void treeExpanded(TreeExpansionEvent event) {
  			Object object = event.getSource();
  			if (object == tree) {
  				tree_treeExpanded(event);
  			}
  		}

  	  public void treeCollapsed(TreeExpansionEvent event) {}
  	}
  
  void tree_treeExpanded(TreeExpansionEvent treeExpansionEvent) {
	  // Expanding a node also selects it, which runs the selection handler for that path.
	  tree.setSelectionPath(treeExpansionEvent.getPath());
      // PropertyChangeSupport drops events whose old and new values are equal; these two strings
      // differ, so every expansion reaches the listeners.
      getChanges().firePropertyChange("value", "oldValue", "newValue");
  }

  void insertTreeItems(LocalDBConns aSepConn, String name) {
	  
      // Setting the connection also discards the cached data access, so every query below is built
      // on aSepConn.
      setServerConnection(aSepConn);

      if(name != null) {
          
        // Clients are inserted before sub-locations, so a location lists its clients first.
        if (name.equals("location")) {
        	// get the Clients and sub-Locations of a Location
        	insertClients();
			insertLocations();
        }
        else if (name.startsWith("client")) {
        	// get information for a given client
        	if (sRootName.equals(LocalStrings.getString("TabTree.String_Topology"))) { //$NON-NLS-1$
			insertLoaders();
			insertDrives();
        	}
        	
        	if(sRootName.equals(LocalStrings.getString("TabTree.String_Clients"))) { //$NON-NLS-1$
			insertTasks();
			insertRestoreTasks();
        	}
        } else if(name.equals("loader")) {
			insertLoaderDrives();
        } else if (name.equals("drive")) {
        	insertMedia();
        } else if (name.equals("slr")) {
        	insertSlrDbs();
          } else if(name.equals("slrdb")) {
        	insertShadowDbs();
        }
      } 
  }
  
  void expandRoot() {
     // A one-element path is the root path, so this opens the first level.
     TreePath rootTreePath = new TreePath(rootNode);
     tree.expandPath(rootTreePath);

  }

  void expandPath(Object aNode) {
      // TreePath(Object) builds a one-element path, which only matches the tree's root node.
      TreePath aTreePath = new TreePath(aNode);
      tree.expandPath(aTreePath);
  }

  public LocalDBConns getDBConnection(IconNode aNode) {
	
	  IconNode serverNode = aNode;
	  int level = aNode.getLevel();
	  int i = level;
      // With exactly one server configured, its connection is returned whatever node is given.
      if (Globals.getServerCBModel().size() == 1)
      {
          String serverName = ""; //$NON-NLS-1$
          serverName = Globals.getServerCBModel().elementAt(0).toString(); 
          
          LocalDBConns dbConnection = Globals.getConnection(serverName);
          return dbConnection;
      }
	  // The root belongs to no server.
	  if (level == 0) {
		  return null;
	  }
	  // Climbs level-1 times to reach the child of the root: a node at level 3 goes up twice. That
	  // level-1 node's icon value is taken as the server name.
	  for(;i > 1; --i) {
	    serverNode = (IconNode)aNode.getParent();
	    aNode = serverNode;
	  }
	  
	  String serverName = (String)serverNode.getIconValue();

	  LocalDBConns dbConnection = Globals.getConnection(serverName);
	  
	  return dbConnection;
  }

  public LocalDBConns getCurrentDBConnection() {
      // Same single-server shortcut as getDBConnection.
      if (Globals.getServerCBModel().size() == 1)
      {
          String serverName = ""; //$NON-NLS-1$
          serverName = Globals.getServerCBModel().elementAt(0).toString(); 
          
          LocalDBConns dbConnection = Globals.getConnection(serverName);
          return dbConnection;
      }
	  TreePath currentTreePath = tree.getSelectionPath();
	  if(currentTreePath != null) {
	  	  // Component 1 is the child of the root on the selected path, whose icon value names the
	  	  // server; the selection has to lie below the root for index 1 to exist.
	  	  IconNode serverNode = (IconNode)currentTreePath.getPathComponent(1);
		  String serverName = (String)serverNode.getIconValue();

	      LocalDBConns dbConnection = Globals.getConnection(serverName);
	      return dbConnection;
	  }

	  // No selection and more than one server yields no connection.
	  return null;
  }

  void insertLocations () {
	  
	  String id = null;
	  String name = null;

	  // The current node's icon value is the parent location id; each result becomes a "location"
	  // node carrying its own id, so selecting it later loads that location's clients and
	  // sub-locations.
	  id = (String)getCurrentNode().getIconValue();
	  Location[] locations = getDataAccess().getLocationsByParent(id);
	  if (locations == null) {
		  return;
	  }
	  for(int i = 0; i < locations.length; i++) {
		  Location location = (Location)locations[i];
	      id = location.getId();
	      name = location.getName();
	      p1 = addObject(getCurrentNode(), name, "location", id);
	  }
  }

  void insertClients () {
	  
	  String location = null;

	  location = (String)getCurrentNode().getIconValue();
	  
	  IconNode parent = getCurrentNode();
	  
	  // Under the clients root, clients come with their tasks from the buffered snapshot; under
	  // any other root only the client nodes are queried.
	  if(sRootName.equals(LocalStrings.getString("TabTree.String_Clients"))) { //$NON-NLS-1$
		  
		  insertClients(parent, location, true);
	  }else {
		  insertClients(parent, location, false);
	  }
  }
	  
  private void insertClients(IconNode parent, String location, 
				  boolean withTasks) {
	  if(withTasks )
		  insertClientsAndTasks(location);
	  else
		  insertClients(location);
  }

  private void insertLoaders() {
	  
	  String clientId = null;

	  // The client id comes from the current client node's icon value.
	  clientId = (String)getCurrentNode().getIconValue();
	  HwLoader[] hwLoaders = getDataAccess().getHwLoadersByClientId(clientId);
	  if (hwLoaders != null) {
		  for(int i = 0; i < hwLoaders.length; i++) {
			  HwLoader loader = (HwLoader)hwLoaders[i];
	          String loaderNum = loader.getLoaderNum();
	          String child = LocalStrings.getString("TabTree._Loader_") + loaderNum; //$NON-NLS-1$
	          String icon = "loader";

	          // Loader number "0" is shown with the localized virtual-loader label and icon; every
	          // loader node stores its number as icon value for insertLoaderDrives.
	          if( "0".equalsIgnoreCase(loaderNum) ) { //$NON-NLS-1$
                  child = LocalStrings.getString("ComponentLoader.Panel_Virtual_Loader");
                  icon = "loader_virtual";
              }
	          
	          p1 = addObject(getCurrentNode(), child, icon, loaderNum);
		  }
	  }
  }

  private void insertDrives() {
	  String loaderStr = null;
	  String driveStr = null;
	  String driveNameStr = null;
	  String actIconName = null;

	  String clientId = getCurrentNode().getIconValue();
	  HwDrive[] hwDrives = getDataAccess().getHwDrivesByClientId(clientId);
	  if (hwDrives != null) {
		  for(int i=0; i<hwDrives.length; i++) {
			  HwDrive drive = (HwDrive)hwDrives[i];
	          driveStr = drive.getDriveNum();
	          loaderStr = drive.getLoaderNum();
	          driveNameStr = drive.getName();
	          // Three labels: no loader gives the drive label and number; a named drive in a
	          // loader gives "name (" plus the loader label and number plus ")"; an unnamed one
	          // concatenates drive label, number, loader label, number and ")".
	          if(loaderStr == null) {
	        	  actIconName = LocalStrings.getString("TabTree._Drive_") + driveStr; //$NON-NLS-1$
	          }
	          else if(driveNameStr != null) {
	  			  actIconName = driveNameStr + " (" + LocalStrings.getString("TabTree._Loader_") + loaderStr + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	          }
	          else {
	        	  actIconName = LocalStrings.getString("TabTree._Drive_") + driveStr + LocalStrings.getString("TabTree._Loader_") + loaderStr + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	          }
	  	      p1 = addObject(getCurrentNode(), actIconName, "drive", driveStr); //$NON-NLS-1$
		  }
	  }
  }

  public void insertLoaderDrives() {
	
	  String driveNameStr = null;
	  String driveStr = null;
	  String clientStr = null;
	  // The loader number stored on the selected loader node selects its drives.
	  String loaderStr = getCurrentNode().getIconValue();
	  String actIconName = null;

	  Vector models = getDataAccess().getDriveNumAndNamesByLoaderNum(loaderStr);
	  if (models == null)
		  return;
	  
	  for(int i=0; i<models.size(); i++) {
		  // Each row is read as drive number, client and drive name at indexes 0, 1 and 2; a null
		  // client gives just the drive label and number.
		  String[] model = (String[])(String[])models.elementAt(i);
	      driveStr = model[0];
		  clientStr = model[1];
		  driveNameStr = model[2];
		  
	      if(clientStr != null) {
	      		if (driveNameStr != null) {
	      			actIconName = LocalStrings.getString("TabTree._Drive_") + driveStr + ":  " + driveNameStr + LocalStrings.getString("TabTree._Client_") + clientStr + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	      		} else {
	      			actIconName = LocalStrings.getString("TabTree._Drive_") + driveStr + ":  " + LocalStrings.getString("TabTree._Client_") + clientStr + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	      		}
	      } else {
	          actIconName = LocalStrings.getString("TabTree._Drive_") + driveStr; //$NON-NLS-1$
	      }
	      p1 = addObject(getCurrentNode(), actIconName, "drive", driveStr); //$NON-NLS-1$
	  }
  }


  private void insertSLR() {
	  String actID = null;
	  String slrStr = null;

	  // Unlike the other insert methods, this resolves its own connection from the selection and
	  // returns when there is none.
	  actID = (String)getCurrentNode().getIconValue();
	  
	  LocalDBConns dbConnection = getCurrentDBConnection();
	  if (dbConnection == null) {
		  return;
	  }
	  // Resetting the connection here makes getDataAccess build its next TreeDataAccess on this
	  // server.
	  setServerConnection(dbConnection);
      SlrService[] slrServices = getDataAccess().getSlrServices(actID);
      if (slrServices == null) {
    	  return;
      }
	  if (slrServices != null) {
		  for(int i=0; i<slrServices.length; i++) {
			  SlrService service = slrServices[i];
	          slrStr = service.getName();
	  	      // Each service node stores the bare service name as icon value, which insertSlrDbs
	  	      // passes to its query.
	  	      p1 = addObject(getCurrentNode(), "SLR-Service: " + slrStr, "slr", slrStr); //$NON-NLS-1$ //$NON-NLS-2$
		  }
	  }
  }

  private void insertSlrDbs() {
	  String actID = null;
	  String slrStr = null;

	  // The service name stored on the "slr" node selects its databases.
	  actID = (String)getCurrentNode().getIconValue();
      SlrDb[] slrDbs = getDataAccess().getSlrDbs(actID);

	  if (slrDbs != null) {
		  for(int i=0; i<slrDbs.length; i++) {
			  SlrDb db = (SlrDb)slrDbs[i];
	          slrStr = db.getDbName();
	  	      p1 = addObject(getCurrentNode(), slrStr, "slrdb", slrStr); //$NON-NLS-1$
		  }
	  }
}

  private void insertShadowDbs() {
	  String slrStr = null;
	  // Queries by the node's display text, not its icon value; results are added with the "slrdb"
	  // icon so each can be expanded again the same way.
	  String name = (String) getCurrentNode().getUserObject();
      SlrDb[] slrDbs = getDataAccess().getSlrDbsByServiceName(name);
      
      if (slrDbs == null) {
    	  return;
      }
      for (int i=0;i<slrDbs.length;i++) {
    	  SlrDb db = (SlrDb)slrDbs[i];
          slrStr = db.getDbName();
          p1 = addObject(getCurrentNode(), slrStr, "slrdb", slrStr); //$NON-NLS-1$
      }
  }
  
  private void insertMedia() {
	  // A drive has at most one media node: its label, when the lookup finds one.
	  String driveNum = (String)getCurrentNode().getIconValue();

	  String label = getDataAccess().getLabelFromHwDrives(driveNum);
	  
	  if (label != null) {
		  addObject(getCurrentNode(), label, "media", label); //$NON-NLS-1$
	  }
  }

  private void insertTasks() {
	  String actID = null;

	  // The client id stored on the selected client node selects its backup tasks.
	  actID = (String)getCurrentNode().getIconValue();
	  String clientId = actID;
	  
	  IconNode parent = getCurrentNode();
	  
	  insertTasks(parent, clientId);
  }

  private void insertTasks(IconNode parent, String clientId) {
	  Task[] tasks = getDataAccess().getTasksByClientId(clientId);

	  if (tasks != null) {
		  for(int i=0; i<tasks.length; i++) {
			  Task task = (Task)tasks[i];
	          String taskStr = task.getTask();
	          String taskResultSts = task.getResultsSts();
	          // The first character of the result status picks the icon, so a status starting with
	          // 'S' gives "task_ok".
	          String icon = getStatusIcon("task", taskResultSts); //$NON-NLS-1$
	          addObject(parent, taskStr, icon, taskStr);
		  }
	  }
  }
  
  private void insertRestoreTasks() {
	  String actID = null;

	  // The same client id selects the client's restore tasks.
	  actID = (String)getCurrentNode().getIconValue();
	  String clientId = actID;
	  
	  IconNode parent = getCurrentNode();
	  
	  insertRestoreTasks(parent, clientId);
  }
	
  private void insertRestoreTasks(IconNode parent, String clientId) {
	
	  RestoreTask[] restoreTasks = getDataAccess().getRestoreTasksByClientId(clientId);
	  String taskStrFull = null;

	  if (restoreTasks != null) {
		  for(int i=0; i<restoreTasks.length; i++) {
			  RestoreTask restoreTask = (RestoreTask)restoreTasks[i];
		      String taskStr = restoreTask.getRTask();
			  String modeStr = restoreTask.getMode();
			  // A mode ending in "g" marks a generation restore; the display text gets the
			  // matching localized prefix while the icon value keeps the bare task name.
			  if(modeStr.endsWith("g")) {  //$NON-NLS-1$
				  taskStrFull = LocalStrings.getString("TabTree._Generation_restore_") + taskStr;  //$NON-NLS-1$
	  	          p1 = addObject(parent, taskStrFull, "genrestoretask", taskStr);  //$NON-NLS-1$
			  }
	          else {
	        	  taskStrFull = LocalStrings.getString("TabTree._Single_restore_") + taskStr;  //$NON-NLS-1$
	  	          p1 = addObject(parent, taskStrFull, "restoretask", taskStr);  //$NON-NLS-1$
	          }
		  }
	  }
  }
	
  private void traceTree() {
	    // Debug helper: logs the selected node (or the root) and then index, icon value, icon name
	    // and node for each visible row.
	    int  actRowCount = tree.getRowCount();
	    tree.getMinSelectionRow();
	    tree.getAccessibleContext();
	    sesamLogger.debug( "traceTree: "); //$NON-NLS-1$

	    IconNode parentNode = null;
		TreePath parentPath  = tree.getSelectionPath();
		if (parentPath == null) {
		  parentNode = rootNode;
		}
		else {
		  parentNode = (IconNode)(IconNode)parentPath.getLastPathComponent();
		}
	  	String actIconName = parentNode.getIconName();
		String actIconValue = parentNode.getIconValue();
		parentPath.getPathCount();
		sesamLogger.debug( "actIconValue  IconName  parentNode");  //$NON-NLS-1$
		sesamLogger.debug( actIconValue+"  "+actIconName+"  "+parentNode);		  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
		if (parentPath == null) {
		  parentNode = rootNode;
		}
		else {
		  sesamLogger.debug( "actPath(cnt)   actIconValue  IconName   parentNode"); //$NON-NLS-1$
	      for (int cnt=0;cnt<actRowCount;cnt++) {
	    	  TreePath actPath = tree.getPathForRow(cnt);
	    	  parentNode = (IconNode)(IconNode)actPath.getLastPathComponent();
	    	  actIconName = parentNode.getIconName();
	    	  actIconValue = parentNode.getIconValue();
	    	  sesamLogger.debug( cnt+"  "+actIconValue+"  "+actIconName+"  "+parentNode); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	      }
		}
}

  class SymMouse extends MouseAdapter {
	  	/**
	  	 * Clicks on this tree are turned into "mouse" events.
	  	 */
	  	public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == tree) {
				TabTree_mouseClicked(event);
			}
		}
	  	/**
	  	 * Both press and release are checked because platforms differ on which of the two reports
	  	 * isPopupTrigger.
	  	 */
	  	public void mousePressed(MouseEvent e) {
	        maybeShowPopup(e);
	     }

	     public void mouseReleased(MouseEvent e) {
	        maybeShowPopup(e);
	     }

	     private void maybeShowPopup(MouseEvent e) {
	        if (e.isPopupTrigger()) {
	        	// The node under the pointer is selected first, so listeners of "popup" see it as
	        	// the selection; clicks on empty space are ignored.
	        	TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
				if (selPath == null) return;
	           tree.setSelectionPath(selPath);
	           
	           Object selectedObject = (Object) selPath.getLastPathComponent();
	           IconNode node = (IconNode)selectedObject;
	           if(node.getIconName() != null) {
	        	   // The event is the old value and the node the new one; displaying the menu is
	        	   // left to popupShow, which takes that event.
	        	   getChanges().firePropertyChange("popup", e, node); //$NON-NLS-1$
				}
	        }
	     }
	}

  private void TabTree_mouseClicked(MouseEvent event) {
	  	String oldValue = "info1"; //$NON-NLS-1$
		String newValue = "info2"; //$NON-NLS-1$
		// One click gives "Single", two "Double" and anything else "Multi".
		int clickCount = event.getClickCount();
		if (clickCount == 1) {
			oldValue = "Single"; //$NON-NLS-1$
		} else if (clickCount == 2) {
			oldValue = "Double"; //$NON-NLS-1$
		} else {
			oldValue = "Multi"; //$NON-NLS-1$
		}

	    // The modifiers must equal BUTTON1_MASK exactly, so a left click with Shift or Ctrl held
	    // is reported as "Right".
	    int id = event.getModifiers();
		if (id == InputEvent.BUTTON1_MASK) {
			newValue = "Left"; //$NON-NLS-1$
		} else {
			newValue = "Right"; //$NON-NLS-1$
		}
		// A plain left single click fires ("Single", "Left"); the two values always differ, so the
		// event is always delivered.
		getChanges().firePropertyChange("mouse", oldValue, newValue); //$NON-NLS-1$
  }

	void removeAllPopupItems() {
  	  	popup.removeAll();
	}

	void addPopupItem(JMenuItem newItem) {
  	  	popup.add(newItem);
	}

	void addPopupItem(Component c) {
  	  	popup.add(c);
	}

	void popupShow(MouseEvent me) {

		// An empty popup is never shown.
		if (popup.getComponentCount() > 0) {
		    int viewHeight, popHeight;

		    viewHeight = getSize().height;
		    popHeight = popup.getSize().height;
		    // Before its first display the popup reports height 0, so 39 is assumed. With a
		    // 200-pixel panel and a click at y=180, 180+39 exceeds 200 and the menu opens at
		    // y=145, above the pointer.
		    if (popHeight ==0 ) popHeight=39;
			if ((me.getY() + popHeight) > viewHeight)
				popup.show(me.getComponent(), me.getX(), (me.getY() - popHeight + 4));
			else
        		popup.show(me.getComponent(), me.getX(), me.getY());
		    
		}
	}

	String getCVSId() {
		return "$Id: TabTree.java,v 1.91.6.1 2009/11/18 09:00:14 dev Exp $"; //$NON-NLS-1$
	}
	
	public String getStatusIcon(String icon, String resultStatus) {
		
		// The result is the base icon name plus a suffix chosen by the status's first character; a
		// null status or an unlisted first character returns the base name alone, for example
		// ("task", "E...") gives "task_bad".
		StringBuffer sb = new StringBuffer();
	
		sb.append(icon);
		
		if (resultStatus == null) {
			return icon;
		}
		
		switch(resultStatus.charAt(0)) {
		case 'S' :
		case '0' :
			sb.append("_ok");
			break;
		case 'I' :
		case '1' :
			sb.append("_info");
			break;
		case 'E' :
		case 'X' :
		case 'L' :
		case '2' :
			sb.append("_bad");
			break;
		case 'C' :
		case 'c' :
		case '3' :
			sb.append("_cancelled"); //$NON-NLS-1$
			break;
		}
		return sb.toString();
	}

	JTree getTree() {
		return tree;
	}
	
	public TreeDataAccess getDataAccess() {
		// Built on demand from the current connection; setServerConnection clears it so the next
		// call rebuilds it on the new connection.
		if (dataAccess == null)
			dataAccess = new TreeDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached access here keeps it in step with the connection it was built from.
		setDataAccess(null);	// reset dataAccess
	}

    public IconNode getLastInsertedNode() {
        return lastInsertedNode;
    }

    public void setLastInsertedNode(IconNode lastInsertedNode) {
        this.lastInsertedNode = lastInsertedNode;
    }

    public IconNode getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(IconNode currentNode) {
		this.currentNode = currentNode;
	}
	
	public void setDataAccess(TreeDataAccess dataAccess) {
	    this.dataAccess = dataAccess;
	}
	
	public void insertLocations(LocalDBConns dbConnection) {
		// Public entry point: sets the connection and fills the current node with the locations
		// whose parent is its icon value.
		setServerConnection(dbConnection);
	    insertLocations();
	}
	
	public void insertClientsWithTasksAndRestoreTasks(LocalDBConns dbConnection, String location) {
		// Public entry point for filling the current node with clients of a location, each
		// followed by its tasks and restore tasks.
		setServerConnection(dbConnection);
		insertClientsAndTasks(location);
	}

	private void insertClients(String location) {

		// Direct query without the buffer; only client nodes are added, no tasks.
		Client[] clients = getDataAccess().getClientsByLocation(location);
		if (clients == null) return;
		
		for(int c = 0; c < clients.length; c++) {
			addClientObject(clients, c);
		}
	}
	
	public void setInit(boolean init) {
		this.init  = init;
	}

	private boolean init = false;
	
	/**
	 * In-memory snapshot of all clients, tasks, restore tasks and migration tasks, fetched once in
	 * the constructor through the current data access.
	 */
	class DBBuffer {
		
		private Client[] clients;
		private Task[] tasks;
		private RestoreTask[] restoreTasks;
		private MigrationTask[] migrationTasks;
		public boolean init = false;
		/**
		 * Records the connection in force when the snapshot was taken; insertClientsAndTasks
		 * compares against it to decide whether to rebuild.
		 */
		private LocalDBConns conn = getServerConnection();
		
		public DBBuffer() {
			clients = getDataAccess().getAllClients();
			tasks = getDataAccess().getAllTasks();
			restoreTasks = getDataAccess().getAllRestoreTasks();
			migrationTasks = getDataAccess().getMigrationTasks();
		}

		public Client[] getClientsByLocation(String location) {
			Vector<Client> v = new Vector<Client>();
			// Filters the cached clients by location in memory; returns null rather than an empty
			// array when none match.
			for (int i=0; i<clients.length; i++) {
				Client client = clients[i];
				if (client.getLocation().equals(location)) {
					v.add(client);
				}
			}
			if (v.isEmpty()) return null;
			
	    	return (Client[])(Client[]) v.toArray(new Client[v.size()]);
		}
		
		/**
		 * Joins every cached client with its tasks by client id, not only the clients of the given
		 * location; location is copied into each record, and callers match the rows back to
		 * clients by id.
		 */
		public ClientTask[] getValuesFromClientsAndTasks (String location) {
			
			if (clients == null) return null;
			if (tasks == null) return null;
			Vector<ClientTask> v = new Vector<ClientTask>();
			for (int i=0; i<clients.length; i++) {
				for (int j=0; j<tasks.length; j++) {
					
					// Nested loops make this clients times tasks comparisons on each call.
					if (tasks[j].getClientId().equals(clients[i].getClientId()) ) {
						ClientTask clientTask = new ClientTask();
						Client client = (Client)clients[i];
						Task task = (Task)tasks[j];
					
						clientTask.setClientId(client.getClientId());
						clientTask.setLocation(location);
						clientTask.setName(client.getName());
						clientTask.setPermit(client.getPermit());
						clientTask.setResultsSts(task.getResultsSts());
						clientTask.setTask(task.getTask());
						
						v.add(clientTask);
					}
				}
			}
			
			if (v.isEmpty()) return null;
			
	    	return (ClientTask[]) (ClientTask[]) v.toArray (new ClientTask[v.size()]);
		}

		public ClientRestoreTask[] getValuesFromClientsAndRestoreTasks (String location) {

			// Same join as above, for restore tasks; null is returned when either cache is null or
			// nothing matches.
			if (clients == null) return null;
			if (restoreTasks == null) return null;
			Vector<ClientRestoreTask> v = new Vector<ClientRestoreTask>();
			for (int i=0; i<clients.length; i++) {
				for (int j=0; j<restoreTasks.length; j++) {
					
					if (restoreTasks[j].getClientId().equals(clients[i].getClientId()) ) {
						ClientRestoreTask rTask = new ClientRestoreTask();
						Client client = (Client)clients[i];
						RestoreTask restoreTask = (RestoreTask)restoreTasks[j];
					
						rTask.setClientId(client.getClientId());
						rTask.setLocation(location);
						rTask.setMode(restoreTask.getMode());
						rTask.setName(client.getName());
						rTask.setPermit(client.getPermit());
						rTask.setRestTyp(restoreTask.getRestTyp());
						rTask.setRTask(restoreTask.getRTask());
						
						v.add(rTask);
					}
				}
			}
			
			if (v.isEmpty()) return null;
			
	    	return (ClientRestoreTask[]) (ClientRestoreTask[]) v.toArray(new ClientRestoreTask[v.size()]);
		}

	}
	
	
	/**
	 * Cached snapshot reused across calls until the connection changes or setDbBuffer(null)
	 * discards it.
	 */
	private DBBuffer dbBuffer = null;
	
	public TabTree.DBBuffer getDbBuffer() {
		return dbBuffer;
	}

	public void setDbBuffer(DBBuffer dbBuffer) {
		this.dbBuffer = dbBuffer;
	}
	
	/**
	 * Clients, tasks and restore tasks come from a DBBuffer that is filled on first use and then
	 * kept; later calls for the same connection read that snapshot and not the database until
	 * setDbBuffer(null) drops it or the connection changes.
	 */
	private void insertClientsAndTasks(String location) {

	    // Connections are compared by reference, so a different connection object with the same
	    // target still triggers a fresh snapshot.
	    if (dbBuffer == null || dbBuffer.conn != getServerConnection()) {
			dbBuffer = new DBBuffer();
	    }
	
		Client[] clients = dbBuffer.getClientsByLocation(location);
		
		// A location without clients adds nothing, not even tasks.
		if (clients == null) return;
	
		ClientTask[] clientTasks = dbBuffer.getValuesFromClientsAndTasks(location);
		
		ClientRestoreTask[] clientRestoreTasks = dbBuffer.getValuesFromClientsAndRestoreTasks(location);
		
		for(int c = 0; c < clients.length; c++) {
			// addClientObject sets p1 to the new client node, which the two following calls use as
			// the parent, so this order has to be kept.
			Client client = addClientObject(clients, c);

			addTaskObjects(clientTasks, client);
			
			addRestoreTaskObjects(clientRestoreTasks, client);
		}
	}

	private void addRestoreTaskObjects(ClientRestoreTask[] clientRestoreTasks, Client client) {

		// Scans the whole array for each client and adds only rows with a matching client id under
		// p1.
		if (clientRestoreTasks != null) {
			for(int r = 0; r < clientRestoreTasks.length; r++) {
				ClientRestoreTask task = (ClientRestoreTask)clientRestoreTasks[r];
				if (client.getClientId().equals(task.getClientId())) {
					String taskStr = task.getRTask();
					String modeStr = task.getMode();
					if(modeStr.endsWith("g")) {  //$NON-NLS-1$
						String taskStrFull = LocalStrings.getString("TabTree._Generation_restore_") + taskStr;  //$NON-NLS-1$
						addObject(p1, taskStrFull, "genrestoretask", taskStr);  //$NON-NLS-1$
					} else {
						String taskStrFull = LocalStrings.getString("TabTree._Single_restore_") + taskStr;  //$NON-NLS-1$
						addObject(p1, taskStrFull, "restoretask", taskStr);  //$NON-NLS-1$
					}
				}
			}
		}
	}

	private void addTaskObjects(ClientTask[] clientTasks, Client client) {

		// Same per-client scan for backup tasks, with the icon derived from each task's result
		// status.
		if (clientTasks != null) {
			for(int t = 0; t < clientTasks.length; t++) {
				ClientTask task = (ClientTask)clientTasks[t];
				if (client.getClientId().equals(task.getClientId())) {
					String taskStr = task.getTask();
					String taskResultSts = task.getResultsSts();
					String icon = getStatusIcon("task", taskResultSts); //$NON-NLS-1$
					addObject(p1, taskStr, icon, taskStr);
				}
			}
		}
	}

	private Client addClientObject(Client[] clients, int c) {

		Client client = clients[c];
		
		String clientId = client.getClientId();
		String name = client.getName();
		String permit = client.getPermit();
		  
		// icon status show permit status
		String icon = "client_off";
		// A permit of "y" in either case gives the normal client icon; any other value, including
		// null, shows "client_off".
		if( permit != null && permit.equalsIgnoreCase("y") ) { //$NON-NLS-1$
			icon = "client";
		}
		// Stores the node in p1 so that the caller can add tasks beneath it.
		p1 = addObject(getCurrentNode(), name, icon, clientId);
		
		return client;
	}
	
    public PropertyChangeSupport getChanges() {
		// Created on first use, so listeners and events can be handled before any listener has
		// been added.
		if (changes == null) {
			changes = new PropertyChangeSupport(this);
		}
		return changes;
	}


}
