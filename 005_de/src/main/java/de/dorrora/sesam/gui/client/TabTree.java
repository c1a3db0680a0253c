/*
 * Shows a filterable tree of icon nodes in a scrollable panel and turns mouse activity on it into
 * property-change events. Nodes are built in a DefaultTreeModel rooted at rootNode, and the JTree
 * displays the model that the QuickTreeFilterTF derives from it, so all structural edits go
 * through treeModel. Most lookups and selections scan the visible rows, so nodes under collapsed
 * parents are not reached. Database connections are resolved from the server level of a node's
 * path through ServerConnectionManager. A lazily built TreeDataAccess feeds drive insertion and a
 * cached table of protection flags that decides which popup items are added.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.QuickTreeFilterTF;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.text.Position;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TabTree extends JPanel {
	
	private static final long serialVersionUID = -8042102055044951800L;
	/**
	 * Holds the drive node most recently added by insertLoaderDrives; each loop pass overwrites
	 * it.
	 */
	IconNode driveNode;
	/**
	 * Set to the root in init; insertLoaderDrives uses it as the parent, and
	 * modifyCurrentNode(String, boolean) edits it rather than the selected node.
	 */
	private IconNode currentNode; 
	public IconNode rootNode;
	/**
	 * Unfiltered model that all inserts and removals act on; the tree itself renders the filter's
	 * display model.
	 */
	private DefaultTreeModel treeModel;
	private TreePath currentPath;
	/**
	 * Receives the new text from either modifyCurrentNode method, but only when the edited node
	 * has a parent.
	 */
	private String sSelectedNode;

	/**
	 * Created on first use by getChanges, so listeners can register at any time.
	 */
	private PropertyChangeSupport changes = null;
	private JidePopupMenu popup = new JidePopupMenu();;
	
	/**
	 * Replaced by the tree built in initTreeModel before any listener is attached, so only that
	 * instance is shown and listened to.
	 */
	JTree tree = new JTree();

	/**
	 * Built lazily from dbConnection by getDataAccess and dropped by setServerConnection, so it
	 * always follows the connection last set.
	 */
	private TreeDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;
	
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	private QuickTreeFilterTF quickTreeFiltererTF = null;

	/**
	 * Task name to protection flags, filled on the first getProtFlags call and not rebuilt
	 * afterwards.
	 */
	private Hashtable<String, ProtectionFlags> protectionHash = null;

	TabTree(String rootName) {
		init(rootName);
	}

	/**
	 * Kept so modifyCurrentNode can remove the scroll pane and mouse listener before calling init
	 * again.
	 */
	private JScrollPane scrollPane = null;
	private SymTabTreeMouse symTabTreeMouse = null;
/**
 * Builds a fresh root, model, tree, scroll pane, popup and mouse listener. initTreeModel must run
 * before the listener is registered, because it replaces the tree field. modifyCurrentNode calls
 * this method again to rebuild the whole tree, which discards all existing nodes.
 */
private void init(String rootName) {
		rootNode = new IconNode(rootName);
		rootNode.setIconName("root");
		rootNode.setIconValue("0");
		treeModel = new DefaultTreeModel(rootNode);

		// New nodes from insertLoaderDrives go under the root until setCurrentNode is called.
		setCurrentNode(rootNode);
		initTreeModel();

		// Tooltips from the renderer only appear for components registered with the shared
		// ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.setLargeModel(true);
		
		scrollPane = new JScrollPane(tree);

		// Tree Layout
		setLayout(new BorderLayout());
		add("Center", scrollPane);
		
		// create a popup menu
		popup = new JidePopupMenu();

		// now register the mouse listener with the tree
		symTabTreeMouse = new SymTabTreeMouse();
		
		tree.addMouseListener(symTabTreeMouse);
	}
	/**
	 * The model must be handed to the filter first, because the tree is built over the filter's
	 * display model; afterwards the filter is given the tree so both stay linked. On a rebuild the
	 * same filter instance is reused with the new model and tree.
	 */
	private void initTreeModel() {
		getQuickTreeFilterTF().setTreeModel(treeModel);
		// Returning null from getNextMatch switches off JTree's own prefix type-ahead, which
		// leaves searching to the installed searchable and the filter field. The preferred
		// viewport is fixed at 400 by 400 pixels.
		tree = new JTree(getQuickTreeFilterTF().getDisplayTreeModel()) {
			private static final long serialVersionUID = -5164013129028550098L;

			public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias) {return null;}
			public Dimension getPreferredScrollableViewportSize() { return new Dimension(400, 400); }
		};
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		getQuickTreeFilterTF().setTree(tree);
		SearchableUtils.installSearchable(tree);
		// Right after construction only the root exists, so this mainly expands whatever the
		// display model already holds.
		TreeUtils.expandAll(tree, true);

		// Makes the name-to-image table reachable from the tree under the client property
		// "JTree.icons".
		tree.putClientProperty("JTree.icons", makeIcons());

		IconNodeRenderer renderer = new IconNodeRenderer();

		tree.setCellRenderer(renderer);
		tree.setEditable(false);

		TreeSelectionModel tsm = tree.getSelectionModel();
		// With single selection, getSelectionPath describes the only selected node, which every
		// selection-based method here relies on.
		tsm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(17);
	}
	public void addPropertyChangeListener(PropertyChangeListener l) {
		getChanges().addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		getChanges().removePropertyChangeListener(l);
	}
	/**
	 * Maps icon names to images. Some keys share one image: "dsevent" uses the mediaevent image,
	 * and the plural keys such as "taskevents" use the singular ones. The keys "event01" to
	 * "event12" map to image names without the leading zero. Both datastore icons are loaded from
	 * resource paths instead of ImageIcons.
	 */
	private Hashtable<String, ImageIcon> makeIcons() {
		Hashtable<String, ImageIcon> icons = new Hashtable<String, ImageIcon>();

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
		icons.put("media_datastore", SesamIconsFactory.getImageIcon("/images/media_datastore.gif"));
		icons.put("mediaevent", ImageIcons.get("mediaevent"));
		icons.put("dsevent",ImageIcons.get("mediaevent"));
		icons.put("mediapool", ImageIcons.get("mediapool"));
		icons.put("mediapool_datastore", SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif"));
		icons.put("mediapool_off", ImageIcons.get("mediapool_off"));
		icons.put("migrationevent", ImageIcons.get("migrationevent"));
		icons.put("migrationevents", ImageIcons.get("migrationevent"));
		icons.put("migrationtask", ImageIcons.get("migrationtask"));
		icons.put("newdayevent", ImageIcons.get("newdayevent"));
		icons.put("psapdb", ImageIcons.get("psapdb"));
		icons.put("restoreevent", ImageIcons.get("restoreevent"));
		icons.put("restoretask", ImageIcons.get("restoretask"));
		icons.put("schedule", ImageIcons.get("schedule"));
		icons.put("schedule_off", ImageIcons.get("schedule_off"));
		icons.put("server", ImageIcons.get("server"));
		icons.put("client_sesam_srv", ImageIcons.get("sesam_srv"));
		icons.put("client_sesam_rds", ImageIcons.get("sesam_rds"));
		icons.put("slr", ImageIcons.get("slr"));
		icons.put("slrdb", ImageIcons.get("slrdb"));
		icons.put("ssapdb", ImageIcons.get("ssapdb"));
		icons.put("task", ImageIcons.get("task"));
		icons.put("task_bad", ImageIcons.get("task_bad"));
		icons.put("task_cancelled", ImageIcons.get("task_cancelled"));
		icons.put("task_info", ImageIcons.get("task_info"));
		icons.put("task_ok", ImageIcons.get("task_ok"));
		icons.put("taskevent", ImageIcons.get("taskevent"));
		icons.put("taskevents", ImageIcons.get("taskevent"));
		icons.put("taskgroupevent", ImageIcons.get("taskgroupevent"));
		icons.put("taskgroupevents", ImageIcons.get("taskgroupevent"));
		icons.put("tskgroup", ImageIcons.get("tskgroup"));
		icons.put("tskgroup_bad", ImageIcons.get("tskgroup_bad"));
		icons.put("tskgroup_cancelled", ImageIcons.get("tskgroup_cancelled"));
		icons.put("tskgroup_info", ImageIcons.get("tskgroup_info"));
		icons.put("tskgroup_ok", ImageIcons.get("tskgroup_ok"));
		icons.put("wait", ImageIcons.get("wait"));

		return icons;
	}

	/**
	 * reload is needed so the view drops the removed rows; removeAllChildren alone sends no model
	 * event.
	 */
	void clear() {
		rootNode.removeAllChildren();
		treeModel.reload();
	}

	/**
	 * Walks only the visible rows in order and returns the first node whose user object equals the
	 * text, or null if there is none. Every visible node must hold a String user object, or the
	 * cast fails.
	 */
	public IconNode findNode(String userObject) {
		boolean bFound = false;
		int numRows = tree.getRowCount();
		IconNode node = null;
		TreePath actPath = null;
		String s = null;
		for (int cnt = 0; cnt < numRows; cnt++) {
			actPath = tree.getPathForRow(cnt);
			node = (IconNode) actPath.getLastPathComponent();
			s = (String) node.getUserObject();
			if (s.equals(userObject)) {
				bFound = true;
				break;
			}
		}

		if (bFound) {
			return node;
		}
		return null;
	}

	/**
	 * Checks only the direct children of iconNode, not deeper levels; a null node or null text
	 * gives null.
	 */
	IconNode findNode(IconNode iconNode, String userObject) {
		if (iconNode == null) {
			return null;
		}
		if (userObject == null) {
			return null;
		}
		IconNode node = null;
		String s = null;

		Enumeration<?> e = iconNode.children();
		while (e.hasMoreElements()) {
			node = (IconNode) e.nextElement();
			s = (String) node.getUserObject();
			if (s.equals(userObject)) {
				return node;
			}
		}

		return null;
	}

	/**
	 * Goes through the model rather than the node, so the tree receives a removal event.
	 */
	void removeFirstChild(IconNode parent) {
		IconNode currentNode = (IconNode) parent.getChildAt(0);
		if (parent != null) {
			treeModel.removeNodeFromParent(currentNode);
			return;
		}
	}

	/**
	 * Falls back to the root when nothing is selected, whereas getSelectedNode returns null in
	 * that case.
	 */
	public IconNode getSelectionPathNode() {
		if (tree.getSelectionPath() == null) {
			return rootNode;
		}
		return (IconNode) tree.getSelectionPath().getLastPathComponent();
	}

	/**
	 * Compares each visible row's node with equals and selects the first match; it returns false
	 * when the node is hidden under a collapsed parent.
	 */
	public boolean setSelectionRowForNode(IconNode node) {
		boolean found = false;
		int numRows = tree.getRowCount();
		TreePath newSelectionPath;
		for(int row = 0;!found && row < numRows;row++) {
			newSelectionPath = tree.getPathForRow(row);
			if(newSelectionPath.getLastPathComponent().equals(node)) {
				tree.setSelectionRow(row);
				tree.revalidate();
				tree.repaint();
				found = true;
			}
		}
		return found;
	}
	public boolean setSelectionNodeByIconNode(IconNode node) {
		//anhand von iconName und iconValue und String (UserObject) Knoten finden 
		// und selektieren
		// Wert im String wird abgeschnitten bis blank-Klammer
		boolean found = false;
		int numRows = tree.getRowCount();
		TreePath newSelectionPath;
		for(int row = 0;!found && row < numRows;row++) {
			newSelectionPath = tree.getPathForRow(row);
			IconNode lastPath = (IconNode) newSelectionPath.getLastPathComponent();
			Object lastPathUserObject = lastPath.getUserObject();
			// Example: a row showing "backup1 (daily)" is compared as "backup1", so the caller's
			// node must hold the short text.
			if (lastPathUserObject instanceof String) {
				String str = (String)lastPathUserObject;
				if (str.contains(" (")) {
					str = str.substring(0, str.indexOf(" ("));
				}
				lastPathUserObject = str;
			}
			// All three parts must match. A user object that is not a String is compared
			// unchanged.
			if (lastPath.getIconName().equals(node.getIconName()) &&
			    lastPath.getIconValue().equals(node.getIconValue()) && 
			    lastPathUserObject.equals(node.getUserObject())) {
				tree.setSelectionRow(row);
				found = true;
			}
		}
		return found;
	}

	public IconNode getSelectedNode() {
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null) {
			IconNode node = (IconNode) currentSelection.getLastPathComponent();
			return node;
		}
		return null;
	}

	public String getSelectedNodeString() {
		TreePath currentSelectionPath = tree.getSelectionPath();
		if (currentSelectionPath != null) {
			IconNode node = (IconNode) currentSelectionPath.getLastPathComponent();
			return (String) node.getUserObject();
		}
		return null;
	}

	/**
	 * The selection is only checked for presence and a parent; the text is written to
	 * getCurrentNode(). With changeIconValue set, the text up to and including the first space is
	 * kept. Example: "Drive 3" with "5" becomes "Drive 5" with icon value "5". If there is no
	 * space, or it is the first character, only newString remains. Only the other branch sends
	 * nodeChanged.
	 */
	public void modifyCurrentNode(String newString,boolean changeIconValue) {
		TreePath selection = tree.getSelectionPath();
		if (selection != null) {

			IconNode node = (IconNode) selection.getLastPathComponent();
			IconNode parent = (IconNode) node.getParent();
			if (changeIconValue) {
				String preString = "";
				String s = (String)node.getUserObject();
				int pos = s.indexOf(' ');
				if(pos > 0) {
					preString = s.substring(0, pos + 1);
				}
				
				getCurrentNode().setUserObject(preString+newString);
				getCurrentNode().setIconValue(newString);
			} else {
				getCurrentNode().setUserObject(newString);
				treeModel.nodeChanged(getCurrentNode());
			}

			if (parent != null) {
				sSelectedNode = newString;
			}
		}
	}

	/**
	 * Edits the selected node, and does nothing for the root. newIcon is compared by prefix with
	 * the node's icon name and, failing that, the parent's. Example: "schedule_off" gives the
	 * prefix "schedule", so a node whose icon name starts with "schedule" gets "schedule_off".
	 */
	public void modifyCurrentNode(String newString,String newIcon) {
		String cIconName;
		String pIconName;
		String match;

		TreePath selection = tree.getSelectionPath();
		if (selection != null) {
			IconNode cNode = (IconNode) selection.getLastPathComponent();
			IconNode parent = (IconNode) cNode.getParent();

			if (parent != null) {

				match = newIcon;
				String parentIcon = ((IconNode) cNode.getParent()).getIconName();
				// Under an event parent, when the container four levels up is a ScheduleDates, the
				// tree is rebuilt with a localized root. The icon and text changes below then act
				// on nodes that are no longer shown.
				if (parentIcon != null && parentIcon.startsWith("event")) {
					Container c            = this.getParent();
					Container cc           = c.getParent();
					Container ccc          = cc.getParent();
					Container cccc         = ccc.getParent();
					String    nnnn         = cccc.getClass().getName();
					String name = "de.dorrora.sesam.gui.client.ScheduleDates";
					if (nnnn.compareTo(name) == 0) {
						tree.removeMouseListener(symTabTreeMouse);
						remove(scrollPane);
						scrollPane = null;
						symTabTreeMouse = null;
						
						String s = LocalStrings.getString("ScheduleDates.Termine");
						init(s);
						repaint();
					}
				}

				// Geloeschten Eintrag..
				if (newIcon.endsWith("_off")) {
					// Cuts at the first underscore. Example: "mediapool_off" becomes "mediapool",
					// and "loader_virtual_off" becomes "loader".
					match = newIcon.substring(0, newIcon.indexOf("_"));
				}
				cIconName = cNode.getIconName();
				pIconName = parent.getIconName();
				if (cIconName.startsWith(match)) {
					cNode.setIconName(newIcon);
				} else if (pIconName.startsWith(match)) {
					parent.setIconName(newIcon);
				}
				cNode.setUserObject(newString);

				sSelectedNode = newString;
			}
		}
	}

	/**
	 * The structure-changed event is fired for the node that was just detached, after its removal.
	 */
	public void removeNode(IconNode aNode) {
		treeModel.removeNodeFromParent(aNode);
		treeModel.nodeStructureChanged(aNode);
	}

	/**
	 * Records which visible rows past the root are expanded, removes the node, then expands the
	 * same row numbers again and selects the row above. Rows are restored by position, not by
	 * node, so rows below the removed one shift. Example: removing row 5 selects row 4.
	 */
	public void removeCurrentNode() {
		TreePath currentSelection = tree.getSelectionPath();
		int currentRow = tree.getRowForPath(currentSelection);

		if (currentSelection != null) {
			IconNode currentNode = (IconNode) currentSelection.getLastPathComponent();

			IconNode parent = (IconNode) currentNode.getParent();
			if (parent != null) {
				Vector<Integer> expandedVector = new Vector<Integer>();
				int actRowCount = tree.getRowCount();
				for (int cnt = 1; cnt < actRowCount; cnt++) {

					if (tree.isExpanded(cnt)) {
						Integer iValue = new Integer(cnt);
						expandedVector.addElement(iValue);
					}
				}

				treeModel.removeNodeFromParent(currentNode);
				treeModel.nodeStructureChanged(currentNode);

				int iv = 0;
				for (int i = 0; i < expandedVector.size(); i++) {
					Integer iValue = (Integer) expandedVector.elementAt(i);
					iv = (int) iValue;
					tree.expandRow(iv);
				}// des for i Schleife Vector

				tree.scrollRowToVisible(currentRow - 1);
				tree.setSelectionRow(currentRow - 1);
				
				tree.revalidate();
				tree.repaint();				
			}// des parent nicht null
		}
	}

	/**
	 * Like the overloads that follow, this only adds defaults: not made visible and, unless given,
	 * a null icon value.
	 */
	IconNode addObject(IconNode parent, Object child, String icon) {
		return addObject(parent, child, false,icon);
	}

	public IconNode addObject(IconNode parent, Object child, String icon,String value) {
		return addObject(parent, child, false,icon,value);
	}
	private IconNode addObject(IconNode parent, Object child,
			boolean shouldBeVisible,String icon) {
		return addObject(parent, child, shouldBeVisible,icon,null);
	}
	/**
	 * A null parent means the root. The new child is always appended as the last child. Expanded
	 * row numbers are taken before the insert and expanded again afterwards, because the
	 * structure-changed event on currentNode can reset expansion below it. Rows are restored by
	 * position, so an insert above an expanded row can shift which node is expanded again.
	 */
	public IconNode addObject(IconNode parent,
			Object child, boolean shouldBeVisible,String icon,String value) {

		if (parent == null) {
			 parent = rootNode;
		}
		IconNode childNode = new IconNode(child);
		childNode.setIconName(icon);
		childNode.setIconValue(value);
		if (parent != null) {

			Vector<Integer> expandedVector = new Vector<Integer>();
			int actRowCount = tree.getRowCount();
			for (int cnt = 1; cnt < actRowCount; cnt++) {

				if (tree.isExpanded(cnt)) {
					Integer iValue = new Integer(cnt);
					expandedVector.addElement(iValue);
				}
			}

			treeModel.insertNodeInto(childNode, parent, parent
					.getChildCount());

			treeModel.nodeStructureChanged(currentNode);

			int iv = 0;
			for (int i = 0; i < expandedVector.size(); i++) {
				Integer iValue = (Integer) expandedVector.elementAt(i);
				iv = (int) iValue;
				tree.expandRow(iv);
			}// des for i Schleife Vector
		}// des parent nicht null

		// Only when asked, the parent is expanded and the view scrolled so the new child shows.
		if (shouldBeVisible) {
			tree.expandPath(new TreePath(parent.getPath()));
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;

	}

	void expandRoot() {
		TreePath rootTreePath = new TreePath(rootNode);
		tree.expandPath(rootTreePath);
	}

	/**
	 * The path holds aNode alone, so it names a tree row only when aNode is the root.
	 */
	void expandPath(Object aNode) {
		TreePath aTreePath = new TreePath(aNode);
		tree.expandPath(aTreePath);
	}

	/**
	 * With exactly one known server, that server's connection is returned whatever the node is.
	 * Otherwise the loop climbs level minus one steps to the ancestor at level 1 directly under
	 * the root. Example: a level-3 node climbs two parents. For nodes at level 0 or 1 the loop
	 * never runs, so the master server from the arguments is used.
	 */
	LocalDBConns getDBConnection(IconNode aNode) {
		IconNode serverNode = null;

		int level = aNode.getLevel();

		int i = level;
		if (ServerConnectionManager.getServerCBModel().size() == 1) {
			String serverName = "";
			serverName = ServerConnectionManager.getServerCBModel().elementAt(0)
					.toString();
			LocalDBConns dbConnection = ServerConnectionManager
					.getConnection(serverName);
			return dbConnection;
		}
		for (; i > 1; i--) {
			serverNode = (IconNode) aNode.getParent();
			aNode = serverNode;
		}

		String serverName = null;
		if (serverNode == null) {
			serverName = SepFrame.getArgMasterServer();
		} else {
			// Server nodes carry the server name in their icon value; a missing value also falls
			// back to the master server.
			serverName = (String) serverNode.getIconValue();
			if (serverName == null) {
				serverName = SepFrame.getArgMasterServer();
			}
		}

		LocalDBConns dbConnection = ServerConnectionManager
				.getConnection(serverName);
		return dbConnection;
	}

	/**
	 * In no-master mode the master connection is always used. Otherwise the server is taken from
	 * the second element of the selected path, and with no selection the result is null.
	 */
	LocalDBConns getCurrentDBConnection() {
		if (ServerConnectionManager.isNoMasterMode()) {
			LocalDBConns dbConnection = ServerConnectionManager
					.getMasterConnection();
			return dbConnection;
		}

		TreePath currentTreePath = tree.getSelectionPath();
		if (currentTreePath != null) {
			IconNode serverNode = null;
			try {
				serverNode = (IconNode) currentTreePath.getPathComponent(1);
			} catch (IllegalArgumentException e) {
				// the selected path has no server level below the root
				return null;
			}
			String serverName = serverNode.getIconValue();
			LocalDBConns dbConnection = ServerConnectionManager
					.getConnection(serverName);
			return dbConnection;
		}
		return null;
	}

	/**
	 * Reads the loader number from the current node's icon value. Each row from the data access is
	 * an array of drive number, client and drive name. Every drive becomes a "drive" child of the
	 * current node, with the drive number as its icon value. A null result adds nothing.
	 */
	public void insertLoaderDrives() {
		String driveStr = null;
		String driveNameStr = null;
		String clientStr = null;
		String loaderStr = getCurrentNode().getIconValue();
		String actIconName = null;
		String actIconValue = null;

		Vector<?> models = getDataAccess().getDriveNumAndNamesByLoaderNum(loaderStr);

		if (models == null){
			return;
		}
		for (int i = 0; i < models.size(); i++) {
			String[] model = (String[]) models.elementAt(i);

			driveStr = model[0];
			clientStr = model[1];
			driveNameStr = model[2];

			if(clientStr != null) {
				if(driveNameStr != null) {
					actIconName = LocalStrings.getString("TabTree._Drive_")+driveStr+":  "+driveNameStr+LocalStrings.getString("TabTree._Client_")+clientStr+")";
				} else {
					actIconName = LocalStrings.getString("TabTree._Drive_")+driveStr+":  "+LocalStrings.getString("TabTree._Client_")+clientStr+")";
				}
			} else {
				// Without a client only the drive number appears in the label, and any drive name
				// is dropped.
				actIconName = LocalStrings.getString("TabTree._Drive_")+driveStr;
			}
			actIconValue = driveStr; 

			driveNode = addObject(getCurrentNode(),actIconName,"drive",actIconValue);
		}
	}			

	/**
	 * nur fuer den Programmierer beim Debug mit Ausgabe
	 */
	private void traceTree() {
		// Logs the selected node, or the root, and then the icon value, icon name and text of
		// every visible row.
		IconNode parentNode = null;
		int actRowCount = tree.getRowCount();
		tree.getMinSelectionRow();
		String actIconName;
		String actIconValue;
		
		tree.getAccessibleContext();
		
	    sesamLogger.debug("traceTree: ");
		
	    parentNode = null;
		TreePath parentPath = tree.getSelectionPath();
		if(parentPath == null) {
			parentNode = rootNode;
		} else {
			parentNode = (IconNode)parentPath.getLastPathComponent(); 
		}
		actIconName = parentNode.getIconName();
		actIconValue = parentNode.getIconValue();
		
		parentPath.getPathCount();
	    sesamLogger.debug("actIconValue  IconName  parentNode");
	    sesamLogger.debug(actIconValue+"  "+actIconName+"  "+parentNode);
	    if(parentPath == null) {
	    	parentNode = rootNode;
	    } else {
		    sesamLogger.debug("actPath(cnt)   actIconValue  IconName   parentNode");	    	
			TreePath actPath;
			for(int cnt = 0; cnt < actRowCount; cnt++) {
				actPath = tree.getPathForRow(cnt);
				parentNode = (IconNode) actPath.getLastPathComponent();
				actIconName = parentNode.getIconName();
				actIconValue = parentNode.getIconValue();
			    sesamLogger.debug(cnt+"  "+actIconValue+"  "+actIconName+"  "+parentNode);	    	
	    	}
	    }
	}

	/**
	 * Click events from the tree go to TabTree_mouseClicked. Both press and release are tested for
	 * the popup trigger because platforms differ on which of the two raises it.
	 */
	class SymTabTreeMouse extends MouseAdapter {

		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == tree) {
				TabTree_mouseClicked(event);
			}
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		/**
		 * The row under the pointer is selected first, so listeners of "popup" see it through
		 * getSelectedNode. The event is sent as the old value and the node as the new value.
		 * Clicks on empty space, or on nodes without an icon name, send nothing.
		 */
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
			    if(selPath==null)
			    	return;
			    tree.setSelectionPath(selPath);
			    Object selectedObject = selPath.getLastPathComponent();
			    IconNode node = (IconNode) selectedObject;
			    if(node.getIconName()!=null)
			    	getChanges().firePropertyChange("popup",e,node);
			}
		}
	}
	/**
	 * Sends "mouse" with the click kind as the old value and the button as the new value. Example:
	 * a plain left double click gives ("Double", "Left"). The modifiers must equal the left-button
	 * mask exactly, so a left click with Shift held reports "Right".
	 */
	private void TabTree_mouseClicked(MouseEvent event) {
		String oldValue = "info1";
		String newValue = "info2";
		
	    int clickCount = event.getClickCount();
	    if(clickCount == 1) {
	    	oldValue = "Single";
	    } else if(clickCount == 2) {
	    	oldValue = "Double";
	    } else {
	    	oldValue = "Multi";
	    }

		int id = event.getModifiers();
		if(id == MouseEvent.BUTTON1_MASK) {
	    	newValue = "Left";
		} else {
	    	newValue = "Right";
		}
		getChanges().firePropertyChange("mouse",oldValue,newValue);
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
	/**
	 * An empty popup is not shown. Before its first display the popup reports height 0, so 39 is
	 * used instead. If the popup would pass the panel's bottom, it opens above the pointer.
	 * Example: panel height 300, pointer y 280 and height 39 give 319 > 300, so it opens at 280 -
	 * 39 + 4 = 245.
	 */
	void popupShow(MouseEvent event) {
		if(popup.getComponentCount()>0){
			int viewHeight = this.getSize().height;
			int popupHeight = popup.getSize().height;
			if (popupHeight == 0)
				popupHeight = 39;
			if(event.getY()+popupHeight>viewHeight)
				popup.show(event.getComponent(),event.getX(),event.getY()-popupHeight+4);
			else popup.show(event.getComponent(),event.getX(),event.getY());
		}
	}

	@SuppressWarnings("unused")
	private String getCVSId() {
		return "$Id: TabTree.java,v 1.162 2013/03/14 17:18:39 dev Exp $";
	}

	/**
	 * converts a normal icon (e.g. event) to one with a status suffix
	 * derived from the first character of the status (e.g. event_ok)
	 * 
	 * @param icon
	 * @param s
	 * @return
	 */
	public static String getStatusIcon( String icon, String s ) {
		// A null or empty status, or an unknown first character, returns icon unchanged. Example:
		// ("task", "S") gives "task_ok", and ("tskgroup", "E") gives "tskgroup_bad", both keys
		// found in makeIcons.
		StringBuffer sb = new StringBuffer();
		sb.append(icon);
		if (s == null || s.length() == 0) {
			return icon;
		}

		switch (s.charAt(0)) {
		case '0':
		case 'S':
			sb.append("_ok");
			break;
		case '1':
		case 'I':
			sb.append("_info");
			break;
		case '2':
		case 'E':
		case 'L':
		case 'X':
			sb.append("_bad");
			break;
		case '3':
		case 'C':
		case 'c':
			sb.append("_cancelled");
			break;
		}

		return sb.toString();
	}

	public JTree getTree() {
		return this.tree;
	}
	
	/**
	 * Uses whatever connection is set at first use, which may still be null.
	 */
	private TreeDataAccess getDataAccess() {
		if ( dataAccess == null ) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Dropping the data access makes the next getDataAccess call build one for the new connection.
	 */
	private void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}
	@Deprecated
	IconNode getCurrentNode() {
		return currentNode;
	}

	@Deprecated
	void setCurrentNode(IconNode currentNode) {
		this.currentNode = currentNode;
	}

	private void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	private PropertyChangeSupport getChanges() {
		if ( changes == null ) {
			changes = new PropertyChangeSupport(this);
		}
		return changes;
	}
	/**
	 * Created on first use with fixed sizes. keyTyped fires before the typed character reaches the
	 * field, so the character is appended by hand. Example: with "ba" in the field, typing "c"
	 * searches "bac". The tree is fully expanded, and the first visible row containing that text
	 * is selected. When the field is empty, the tree collapses instead. The listener reads the
	 * tree field at each keystroke, so it follows a tree rebuilt by init.
	 */
	QuickTreeFilterTF getQuickTreeFilterTF() {
		if ( quickTreeFiltererTF == null ) {
			quickTreeFiltererTF = new QuickTreeFilterTF();
			quickTreeFiltererTF.setPreferredSize(new Dimension(150, 20));
			quickTreeFiltererTF.setMaximumSize(new Dimension(150, 25));
			quickTreeFiltererTF.setMinimumSize(new Dimension(120, 20));
			quickTreeFiltererTF.getTextField().addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					JTextField tf = (JTextField)e.getSource();
					if (tf.getText().length() > 0) {
						TreeUtils.expandAll(tree, true);
						int cnt;
						String userObject = tf.getText()+e.getKeyChar();
						int actRowCount = tree.getRowCount();
						TreePath actPath;
						IconNode node = null;
						String s;
						for (cnt = 0; cnt < actRowCount; cnt++) {
							actPath = tree.getPathForRow(cnt);
							node = (IconNode) actPath.getLastPathComponent();
							s = (String) node.getUserObject();
							if (s.contains(userObject)) {
								getTree().setSelectionPath(actPath);
								break;
							}
						}
					} else {
						TreeUtils.expandAll(tree, false);
					}
				}
			});
		}
		return quickTreeFiltererTF;
	}
	/**
	 * Adds an 8-pixel gap and then the same filter field that is linked to the tree.
	 */
	CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		JLabel lblSearch = new JLabel(LocalStrings.getString("ComponentClient.Label_search"));
		lblSearch.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		toolBar.add(Box.createHorizontalStrut(8));
		toolBar.add(getQuickTreeFilterTF());
		return toolBar;
	}
	/**
	 * In master mode row 1 holds the first server under the root; otherwise the root row is
	 * selected.
	 */
	void selectCurrentServerNode() {
		TreePath rowZeroPath = tree.getPathForRow(0);
		TreePath rowOnePath = tree.getPathForRow(1);
		
		if (ServerConnectionManager.isMasterMode()) {
			tree.setSelectionPath(rowOnePath);
		} else {
			tree.setSelectionPath(rowZeroPath);
		}
	}
	IconNode addObject(IconNode parent, String child, ClockIcon clockIcon, String value) {
		return addObject(parent, child, false, clockIcon, value);
	}
	/**
	 * Unlike the other addObject, it skips saving and restoring expanded rows and stores the
	 * ClockIcon itself on the node besides its icon name.
	 */
	private IconNode addObject(IconNode parent, String child,
			boolean shouldBeVisible, ClockIcon clockIcon, String value) {
		if (parent == null) {
			 parent = rootNode;
		}
		IconNode childNode = new IconNode(child);
		childNode.setIconName(clockIcon.getIconName());
		childNode.setIcon(clockIcon);
		childNode.setIconValue(value);
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
		if (shouldBeVisible) {
			tree.expandPath(new TreePath(parent.getPath()));
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}	
	/**
	 * When no connection is set yet, it is taken from the current selection before protection
	 * flags are read. The item and a separator are added when the task has no flags or its flags
	 * lack the extern flag; tasks flagged extern get nothing.
	 */
	public void addPopupItem(IconNode node,	JMenuItem immediateMI) {

		LocalDBConns con = getServerConnection();
		if (con == null){
			setServerConnection(getCurrentDBConnection());
		}

		String taskName = (String) node.getUserObject();
		ProtectionFlags taskFlags = getProtFlags(taskName);
	
		if (taskFlags == null ) {
			addPopupItem(immediateMI);
			addPopupItem(new JSeparator());
		} else {
			if (taskFlags.isExternFlag()) {
				sesamLogger.debug(
						"task '" + taskName
						+ "' is a external backup type - skip adding immediate start popup");
			} else {
				addPopupItem(immediateMI);
				addPopupItem(new JSeparator());
			}
		}
	}

	/**
	 * Loads every result value once, on the first call, and keeps only tasks whose protection
	 * value is between 1 and 15. For a repeated task name the later value replaces the earlier
	 * one. Unknown tasks give null.
	 */
	private ProtectionFlags getProtFlags(String taskName) {
		if (protectionHash == null) {
				protectionHash = new Hashtable<String, ProtectionFlags>();

			ResultValues[] resVals = getDataAccess().getResultValues();
			if (resVals != null) {
				for (ResultValues resVal : resVals) {
					int intProt = resVal.getIntProtection();
					if (intProt > 0 && intProt < 16) {
						String key = resVal.getTask();
						ProtectionFlags value = new ProtectionFlags();
						value.setProtectionFlags(intProt);

						protectionHash.put(key, value);
					}
				}
			}
		}
		return protectionHash.get(taskName);
	}
}
