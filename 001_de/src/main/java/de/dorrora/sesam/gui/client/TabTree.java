/*
 * Shows a tree of icon-tagged nodes in a scrollable panel and lets the surrounding client fill,
 * search, edit and prune it. init builds a root node and a DefaultTreeModel and hands the model to
 * a QuickTreeFilterTF, so the JTree displays the filter's display model. Mouse clicks and popup
 * triggers on the tree become "mouse" and "popup" property change events for listeners registered
 * on this panel, which can then fill the popup menu and call popupShow. Node operations go through
 * the model and save and re-expand rows around structural changes. Database access is built lazily
 * from a stored connection and feeds the loader drive listing and a per-task protection flag
 * cache.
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

import javax.accessibility.AccessibleContext;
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

/**
 * Each IconNode carries a user object (treated as a String label), an icon name used for rendering
 * and matching, and an icon value that holds data such as a server name, loader number or drive
 * number.
 */
public class TabTree extends JPanel {

	private static final long serialVersionUID = -8042102055044951800L;
	/**
	 * Holds the node most recently added by insertLoaderDrives.
	 */
	IconNode p1;
	/**
	 * Target of modifyCurrentNode(String, boolean), insertLoaderDrives and the structure event in
	 * addObject; init sets it to the root, and it changes only through setCurrentNode, not when
	 * the selection changes.
	 */
	private IconNode currentNode;
	public IconNode rootNode;
	private DefaultTreeModel treeModel;
	@SuppressWarnings("unused")
	private TreePath currentPath;
	/**
	 * Label last written by either modifyCurrentNode variant.
	 */
	private String sSelectedNode;

	private PropertyChangeSupport changes = null;
	private JidePopupMenu popup = new JidePopupMenu();
	/**
	 * This first instance is replaced inside initTreeModel, so the tooltip registration, scroll
	 * pane and mouse listener set up later in init all attach to the replacement.
	 */
	JTree tree = new JTree();

	private TreeDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private QuickTreeFilterTF quickTreeFiltererTF = null;
	/**
	 * Task name to protection flags, filled once on the first getProtFlags call and not refreshed
	 * afterwards.
	 */
	private Hashtable<String, ProtectionFlags> protectionHash = null;

	TabTree(String rootName) {
		init(rootName);
	}

	private JScrollPane scrollPane = null;
	private SymTabTreeMouse symTabTreeMouse = null;

	/**
	 * The model must exist before initTreeModel passes it to the filter, and the scroll pane and
	 * mouse listener are added only after initTreeModel has created the final tree.
	 * modifyCurrentNode runs this again to rebuild, which replaces the root, the model and the
	 * tree.
	 */
	private void init(String rootName) {
        rootNode = new IconNode(rootName);
        rootNode.setIconName("root");
        rootNode.setIconValue("0");

		// Create the tree model with the root node.
		treeModel = new DefaultTreeModel(rootNode);
		// Makes the root the default target of the current-node operations until a caller sets
		// another node.
		setCurrentNode(rootNode);
		initTreeModel();

		// Enable tool tips.
		ToolTipManager.sharedInstance().registerComponent(tree);

		// Large-model mode works with the fixed row height of 17 set in initTreeModel.
		tree.setLargeModel(true);
        scrollPane = new JScrollPane(tree);

		setLayout(new BorderLayout());
		add("Center", scrollPane);

		// A fresh popup is created here, so a rebuild through init drops any items added earlier.
		popup = new JidePopupMenu();

		symTabTreeMouse = new SymTabTreeMouse();
		tree.addMouseListener(symTabTreeMouse);
	}

	/**
	 * The filter keeps the raw model and supplies a display model; the tree shows only that
	 * display model, so visible rows come from the filter while edits go to treeModel.
	 */
	private void initTreeModel() {
		getQuickTreeFilterTF().setTreeModel(treeModel);
		// Returning null from getNextMatch turns off JTree's own prefix type-ahead, leaving
		// keyboard search to the Searchable installed below; the viewport asks for 400 by 400
		// pixels.
		tree = new JTree(getQuickTreeFilterTF().getDisplayTreeModel()) {
			private static final long serialVersionUID = -5164013129028550098L;

			@Override
			public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias) {
				return null;
			}

			@Override
			public Dimension getPreferredScrollableViewportSize() {
				return new Dimension(400, 400);
			}
		};
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		getQuickTreeFilterTF().setTree(tree);
		SearchableUtils.installSearchable(tree);
		TreeUtils.expandAll(tree, true);
		// Create and set up a custom icon renderer for the tree.
		tree.putClientProperty("JTree.icons", makeIcons());
		tree.setCellRenderer(new IconNodeRenderer());

		tree.setEditable(false);
		// Single selection lets every method below read just one node from getSelectionPath.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(17);
	}

	/**
	 * Listeners go to the lazily created PropertyChangeSupport that fires the "mouse" and "popup"
	 * events, not to the panel's own bound-property support.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		getChanges().addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		getChanges().removePropertyChangeListener(l);
	}

	/**
	 * Builds the table of tree icons, keyed by icon name.
	 */
	private Hashtable<String, ImageIcon> makeIcons() {
		// Keys are the icon names stored on nodes. Some keys share one image, e.g. "dsevent" and
		// "mediaevent", or "taskevent" and "taskevents". The "_ok", "_bad", "_cancelled" and
		// "_info" variants of "task" and "tskgroup" match what getStatusIcon produces.
		Hashtable<String, ImageIcon> icons = new Hashtable<String, ImageIcon>();

		icons.put("client", SesamIconsFactory.getImageIcon("/images/client.gif"));
		icons.put("client_off", SesamIconsFactory.getImageIcon("/images/client_off.gif"));
		icons.put("commandevent", SesamIconsFactory.getImageIcon("/images/commandevent.gif"));
		icons.put("drive", SesamIconsFactory.getImageIcon("/images/drive.gif"));
		icons.put("drivegroup", SesamIconsFactory.getImageIcon("/images/drivegroup.gif"));
		icons.put("event", SesamIconsFactory.getImageIcon("/images/event.gif"));
		icons.put("event01", SesamIconsFactory.getImageIcon("/images/event1.gif"));
		icons.put("event02", SesamIconsFactory.getImageIcon("/images/event2.gif"));
		icons.put("event03", SesamIconsFactory.getImageIcon("/images/event3.gif"));
		icons.put("event04", SesamIconsFactory.getImageIcon("/images/event4.gif"));
		icons.put("event05", SesamIconsFactory.getImageIcon("/images/event5.gif"));
		icons.put("event06", SesamIconsFactory.getImageIcon("/images/event6.gif"));
		icons.put("event07", SesamIconsFactory.getImageIcon("/images/event7.gif"));
		icons.put("event08", SesamIconsFactory.getImageIcon("/images/event8.gif"));
		icons.put("event09", SesamIconsFactory.getImageIcon("/images/event9.gif"));
		icons.put("event10", SesamIconsFactory.getImageIcon("/images/event10.gif"));
		icons.put("event11", SesamIconsFactory.getImageIcon("/images/event11.gif"));
		icons.put("event12", SesamIconsFactory.getImageIcon("/images/event12.gif"));

		icons.put("genrestoretask", SesamIconsFactory.getImageIcon("/images/genrestoretask.gif"));
		icons.put("label", SesamIconsFactory.getImageIcon("/images/label.gif"));
		icons.put("loader", SesamIconsFactory.getImageIcon("/images/loader.gif"));
		icons.put("loader_virtual", SesamIconsFactory.getImageIcon("/images/loader_virtual.gif"));
		icons.put("location", SesamIconsFactory.getImageIcon("/images/location.gif"));
		icons.put("media", SesamIconsFactory.getImageIcon("/images/media.gif"));
		icons.put("media_datastore", SesamIconsFactory.getImageIcon("/images/media_datastore.gif"));
		icons.put("mediaevent", SesamIconsFactory.getImageIcon("/images/mediaevent.gif"));
		icons.put("dsevent", SesamIconsFactory.getImageIcon("/images/mediaevent.gif"));
		icons.put("mediapool", SesamIconsFactory.getImageIcon("/images/mediapool.gif"));
		icons.put("mediapool_datastore", SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif"));
		icons.put("mediapool_off", SesamIconsFactory.getImageIcon("/images/mediapool_off.gif"));

		icons.put("migrationevent", SesamIconsFactory.getImageIcon("/images/migrationevent.gif"));
		icons.put("migrationevents", SesamIconsFactory.getImageIcon("/images/migrationevent.gif"));

		icons.put("migrationtask", SesamIconsFactory.getImageIcon("/images/migrationtask.gif"));

		icons.put("newdayevent", SesamIconsFactory.getImageIcon("/images/newdayevent.gif"));
		icons.put("psapdb", SesamIconsFactory.getImageIcon("/images/psapdb.gif"));
		icons.put("restoreevent", SesamIconsFactory.getImageIcon("/images/restoreevent.gif"));
		icons.put("restoretask", SesamIconsFactory.getImageIcon("/images/restoretask.gif"));

		icons.put("schedule", SesamIconsFactory.getImageIcon("/images/schedule.gif"));
		icons.put("schedule_off", SesamIconsFactory.getImageIcon("/images/schedule_off.gif"));
		icons.put("server", SesamIconsFactory.getImageIcon("/images/server.gif"));

		icons.put("client_sesam_srv", SesamIconsFactory.getImageIcon("/images/sesam_srv.gif"));
		icons.put("client_sesam_rds", SesamIconsFactory.getImageIcon("/images/sesam_rds.gif"));

		icons.put("slr", SesamIconsFactory.getImageIcon("/images/slr.gif"));
		icons.put("slrdb", SesamIconsFactory.getImageIcon("/images/slrdb.gif"));
		icons.put("ssapdb", SesamIconsFactory.getImageIcon("/images/ssapdb.gif"));
		icons.put("task", SesamIconsFactory.getImageIcon("/images/task.gif"));
		icons.put("task_bad", SesamIconsFactory.getImageIcon("/images/task_bad.gif"));
		icons.put("task_cancelled", SesamIconsFactory.getImageIcon("/images/task_cancelled.gif"));
		icons.put("task_info", SesamIconsFactory.getImageIcon("/images/task_info.gif"));
		icons.put("task_ok", SesamIconsFactory.getImageIcon("/images/task_ok.gif"));
		icons.put("taskevent", SesamIconsFactory.getImageIcon("/images/taskevent.gif"));
		icons.put("taskevents", SesamIconsFactory.getImageIcon("/images/taskevent.gif"));

		icons.put("taskgroupevent", SesamIconsFactory.getImageIcon("/images/taskgroupevent.gif"));
		icons.put("taskgroupevents", SesamIconsFactory.getImageIcon("/images/taskgroupevent.gif"));

		icons.put("tskgroup", SesamIconsFactory.getImageIcon("/images/tskgroup.gif"));
		icons.put("tskgroup_bad", SesamIconsFactory.getImageIcon("/images/tskgroup_bad.gif"));
		icons.put("tskgroup_cancelled", SesamIconsFactory.getImageIcon("/images/tskgroup_cancelled.gif"));
		icons.put("tskgroup_info", SesamIconsFactory.getImageIcon("/images/tskgroup_info.gif"));
		icons.put("tskgroup_ok", SesamIconsFactory.getImageIcon("/images/tskgroup_ok.gif"));
		icons.put("wait", SesamIconsFactory.getImageIcon("/images/wait.gif"));

		return icons;
	}

	/**
	 * Removes all children of the root node and reloads the tree model.
	 */
	void clear() {
		// The root itself stays; reload tells the model's listeners that the whole structure
		// changed.
		rootNode.removeAllChildren();
		treeModel.reload();
	}

	/**
	 * Scans only the rows currently shown, so nodes under collapsed parents are not found. Labels
	 * are compared with equals against userObject, the first matching row wins, and null means no
	 * visible match.
	 */
	public IconNode findNode(String userObject) {
		Object anObj = null;
		String aCurrentUserObject = null;
		IconNode actNode = null;

		int actRowCount = tree.getRowCount();

		for (int cnt = 0; cnt < actRowCount; cnt++) {
			TreePath actPath = tree.getPathForRow(cnt);
			actNode = (IconNode) (IconNode) actPath.getLastPathComponent();
			anObj = actNode.getUserObject();
			// Every row's user object is cast to String, so the scan relies on all nodes carrying
			// String labels.
			aCurrentUserObject = (String) anObj;

			// found ?
			if (aCurrentUserObject.equals(userObject))
				return actNode;
		}
		return null;
	}

	/**
	 * Searches only the direct children of iconNode, not deeper levels, and returns the first
	 * child whose String label equals userObject; a null node or label gives null.
	 */
	IconNode findNode(IconNode iconNode, String userObject) {
		if (iconNode == null)
			return null;
		if (userObject == null)
			return null;
		IconNode node = null;
		String s = null;

		@SuppressWarnings("rawtypes")
		Enumeration e = iconNode.children();
		while (e.hasMoreElements()) {
			node = (IconNode) e.nextElement();
			s = (String) node.getUserObject();
			if (s.equals(userObject))
				return node;
		}
		return null;
	}

	/**
	 * Removal goes through the model so that the tree is notified of the deleted child at index 0.
	 */
	void removeFirstChild(IconNode parent) {

		IconNode currentNode = (IconNode) parent.getChildAt(0);

		if (parent != null) {
			treeModel.removeNodeFromParent(currentNode);
			return;
		}
	}

	/**
	 * Unlike getSelectedNode, which returns null, this falls back to the root when nothing is
	 * selected.
	 */
	public IconNode getSelectionPathNode() {
		IconNode node = null;
		if (tree.getSelectionPath() == null)
			return rootNode;
		node = (IconNode) tree.getSelectionPath().getLastPathComponent();
		return node;
	}

	/**
	 * Compares each visible row's node with node using equals and selects the first match. It
	 * returns false when the node is not visible, for example because an ancestor is collapsed.
	 */
	public boolean setSelectionRowForNode(IconNode node) {
		boolean found = false;
		int numRows = tree.getRowCount();
		for (int row = 0; !found && row < numRows; row++) {
			TreePath newSelectionPath = tree.getPathForRow(row);
			if (newSelectionPath.getLastPathComponent().equals(node)) {
				tree.setSelectionRow(row);
				tree.revalidate();
				tree.repaint();
				found = true;
			}
		}
		return found;
	}

	/**
	 * setzt für einen IconNode den alten Pfad wieder, (für den Update eines
	 * IconNodes)
	 * 
	 * @param node
	 * @return found
	 */
	public boolean setSelectionNodeByIconNode(IconNode node) {
		boolean found = false;
		int numRows = tree.getRowCount();

		for (int row = 0; !found && row < numRows; row++) {
			TreePath newSelectionPath = tree.getPathForRow(row);
			IconNode lastPath = (IconNode) newSelectionPath.getLastPathComponent();
			Object lastPathUserObject = lastPath.getUserObject();
			if (lastPathUserObject instanceof String) {
				String str = (String) lastPathUserObject;
				if (str.contains(" ("))
					str = str.substring(0, str.indexOf(" ("));
				lastPathUserObject = str;
			}

			if (lastPath.getIconName().equals(node.getIconName()) && lastPath.getIconValue().equals(node.getIconValue())
					&& lastPathUserObject.equals(node.getUserObject())) {
				tree.setSelectionRow(row);
				found = true;
			}
		}
		return found;
	}

	/**
	 * Returns null without a selection, where getSelectionPathNode would return the root.
	 */
	public IconNode getSelectedNode() {
		IconNode node = null;
		// Get current selection.
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null) {
			node = (IconNode) (IconNode) currentSelection.getLastPathComponent();
			return node;
		} else
			return null;
	}

	/**
	 * The selected node's user object is cast to String; null is returned when nothing is
	 * selected.
	 */
	public String getSelectedNodeString() {
		String aLabel = null;
		IconNode node = null;
		Object selection = null;
		// Get current selection.
		TreePath currentSelectionPath = tree.getSelectionPath();
		if (currentSelectionPath != null) {
			node = (IconNode) (IconNode) currentSelectionPath.getLastPathComponent();
			selection = node.getUserObject();
			aLabel = (String) selection;
			return aLabel;
		} else
			return null;
	}

	/**
	 * A selection is required, but the edit goes to getCurrentNode(), not to the selected node.
	 * The selection only gates the call and decides whether sSelectedNode is set (not when the
	 * root is selected). With changeIconValue, the text up to and including the first blank is
	 * kept. For example, "event01 12:00" with newString "13:00" becomes "event01 13:00" with icon
	 * value "13:00". A label with no blank, or one starting with a blank, becomes newString alone.
	 */
	public void modifyCurrentNode(String newString, boolean changeIconValue) {
		// Get current selection.
		TreePath selection = tree.getSelectionPath();
		if (selection != null) {
			IconNode cNode = (IconNode) (IconNode) selection.getLastPathComponent();
			IconNode parent = (IconNode) (IconNode) cNode.getParent();

			if (changeIconValue) {
				String preString = "";
				String s = (String) cNode.getUserObject();

				// Keep the prefix up to the first blank (e.g. "event01 "),
				// the rest is replaced by the new value
				int pos = s.indexOf((char) 32);
				if (pos > 0)
					preString = s.substring(0, pos + 1);

				getCurrentNode().setUserObject(preString + newString);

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
	 * Acts on the selected node and does nothing when the root is selected. Under an "event"
	 * parent inside ScheduleDates, the whole tree is rebuilt first. Then the new icon goes either
	 * to the node or to its parent, whichever icon name starts with the match text, and the node
	 * gets the new label.
	 */
	public void modifyCurrentNode(String newString, String newIcon) {
		// Get current selection.
		TreePath selection = tree.getSelectionPath();
		if (selection != null) {
			IconNode cNode = (IconNode) (IconNode) selection.getLastPathComponent();
			IconNode parent = (IconNode) (IconNode) cNode.getParent();
			if (parent != null) {
				String match = newIcon;
				String parentIcon = ((IconNode) cNode.getParent()).getIconName();

				// rebuilds the tree, only for the ScheduleDates panel
				if (parentIcon != null && parentIcon.startsWith("event")) {
					// Climbs four container levels from this panel and compares that container's
					// exact fully qualified class name with ScheduleDates.
					Container level1 = getParent();
					Container level2 = level1.getParent();
					Container level3 = level2.getParent();
					Container level4 = level3.getParent();
					String className = level4.getClass().getName();
					String name = "de.dorrora.sesam.gui.client.ScheduleDates";

					if (className.compareTo(name) == 0) {
						// Before init builds a new tree, the old listener and scroll pane are
						// detached so they are not left on the previous tree; the new root is
						// named from the localized "ScheduleDates.Termine" string.
						tree.removeMouseListener(symTabTreeMouse);
						remove(scrollPane);
						scrollPane = null;
						symTabTreeMouse = null;

						String s = LocalStrings.getString("ScheduleDates.Termine");

						init(s);
						repaint();
					}
				}// end if (parentIcon.startsWith("event")

				// Der Filter ist bei uns wahrscheinlich nicht der richtige
				// BildName
				if (newIcon.endsWith("_off"))
					match = newIcon.substring(0, newIcon.indexOf("_"));

				// For an "_off" icon the match is the text before the first underscore, e.g.
				// "schedule_off" gives "schedule", so a node "schedule" becomes "schedule_off". A
				// plain icon such as "client" is used whole and also matches "client_off", which
				// switches the icon back. If the node's own icon does not match, the parent's icon
				// is tried instead.
				if (cNode.getIconName().startsWith(match))
					cNode.setIconName(newIcon);
				else if (parent.getIconName().startsWith(match))
					parent.setIconName(newIcon);
				cNode.setUserObject(newString);
				sSelectedNode = newString;
			}
		}
	}

	/**
	 * Removes aNode through the model, then reports a structure change for the removed node
	 * itself.
	 */
	public void removeNode(IconNode aNode) {
		treeModel.removeNodeFromParent(aNode);
		treeModel.nodeStructureChanged(aNode);
	}

	/**
	 * Records the expanded rows from row 1 upward (the root is skipped), removes the selected
	 * node, expands the same row indices again and selects and scrolls to the row above the
	 * removed one. For example, removing row 5 selects row 4. Expansion is restored by row index,
	 * not by node. Nothing happens without a selection or when the root is selected.
	 */
	public void removeCurrentNode() {
		// Get current selection.
		TreePath currentSelection = tree.getSelectionPath();
		int currentRow = tree.getRowForPath(currentSelection);
		if (currentSelection != null) {
			IconNode currentNode = (IconNode) (IconNode) currentSelection.getLastPathComponent();
			IconNode parent = (IconNode) (IconNode) currentNode.getParent();
			if (parent != null) {
				// Merkt sich die expandierten Knoten und expandiert diese nach
				// dem Löeschen des aktuellen Knotens wieder neu
				Vector<Integer> expandedVector = new Vector<Integer>();

				int actRowCount = tree.getRowCount();
				for (int i = 1; i < actRowCount; i++) {
					if (tree.isExpanded(i)) {
						Integer iValue = new Integer(i);
						expandedVector.addElement(iValue);
					}
				}
				treeModel.removeNodeFromParent(currentNode);
				treeModel.nodeStructureChanged(currentNode);
				int iv = 0;
				for (int i = 0; i < expandedVector.size(); i++) {
					Integer iValue = expandedVector.elementAt(i);
					iv = iValue.intValue();
					tree.expandRow(iv);
				}
				tree.scrollRowToVisible(currentRow - 1);
				tree.setSelectionRow(currentRow - 1);
				tree.revalidate();
				tree.repaint();
			}
		}
	}

	/** Add child to the given parent node. */
	IconNode addObject(IconNode parent, Object child, String icon) {
		return addObject(parent, child, false, icon);
	}

	/**
	 * Same as the four-argument form below with shouldBeVisible false, but keeps the given icon
	 * value.
	 */
	public IconNode addObject(IconNode parent, Object child, String icon, String value) {
		return addObject(parent, child, false, icon, value);
	}

	/** Add child to the given parent node. */
	private IconNode addObject(IconNode parent, Object child, boolean shouldBeVisible, String icon) {

		return addObject(parent, child, shouldBeVisible, icon, null);
	}

	/**
	 * A null parent means the root. The child is appended as the last child through
	 * insertNodeInto, so the model fires the insertion. The rows expanded before the insert are
	 * expanded again afterwards by index. With shouldBeVisible, the parent is expanded and the new
	 * node is scrolled into view.
	 */
	public IconNode addObject(IconNode parent, Object child, boolean shouldBeVisible, String icon, String value) {
		if (parent == null)
			parent = rootNode;

		IconNode childNode = new IconNode(child);
		childNode.setIconName(icon);
		childNode.setIconValue(value);
		if (parent != null) {

			// Merkt sich die expandierten Knoten und expandiert diese nach
			// dem neuen Knoten
			Vector<Integer> expandedVector = new Vector<Integer>();

			int actRowCount = tree.getRowCount();
			for (int i = 1; i < actRowCount; i++) {
				if (tree.isExpanded(i)) {
					Integer iValue = new Integer(i);
					expandedVector.addElement(iValue);

				}
			}
			treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
			// The structure change is reported for the currentNode field, not for parent; the
			// re-expansion below restores the rows saved before the insert.
			treeModel.nodeStructureChanged(currentNode);
			int iv = 0;
			for (int i = 0; i < expandedVector.size(); i++) {
				Integer iValue = expandedVector.elementAt(i);
				iv = iValue.intValue();
				tree.expandRow(iv);
			}

		}

		if (shouldBeVisible) {
			tree.expandPath(new TreePath(parent.getPath()));
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}

	/**
	 * Expand tree root node
	 */
	void expandRoot() {
		TreePath rootTreePath = new TreePath(rootNode);
		tree.expandPath(rootTreePath);
	}

	/**
	 * Expand the path of the given node
	 */
	void expandPath(Object aNode) {
		TreePath aTreePath = new TreePath(aNode);
		tree.expandPath(aTreePath);
	}

	/**
	 * When the server combo model holds exactly one entry, that server's connection is returned
	 * for any node. Otherwise the level-1 ancestor's icon value is taken as the server name,
	 * falling back to the master server for the root or for a null icon value.
	 */
	LocalDBConns getDBConnection(IconNode aNode) {
		IconNode serverNode = null;
		int level = aNode.getLevel();
		int i = level;

		if (ServerConnectionManager.getServerCBModel().size() == 1) {
			String serverName = "";
			serverName = (ServerConnectionManager.getServerCBModel().elementAt(0)).toString();

			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			return dbConnection;
		}

		// Climbs to the ancestor at level 1, the child of the root. For example, a node at level 3
		// takes two steps up. At level 1 the node itself is used; at level 0 the master server is used.
		for (; i > 1; i--) {
			serverNode = (IconNode) aNode.getParent();
			aNode = serverNode;
		}
		if (level == 1)
			serverNode = aNode;
		String serverName = null;

		if (serverNode == null) {
			serverName = SepFrame.getArgMasterServer();
		}
		else {

			serverName = (String) serverNode.getIconValue();
			if (serverName == null)
				serverName = SepFrame.getArgMasterServer();
		}
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
		return dbConnection;
	}

	/**
	 * In no-master mode the master connection is returned regardless of selection. Otherwise the
	 * second component of the selection path, the level-1 server node, supplies the server name
	 * through its icon value. Selecting only the root makes getPathComponent(1) throw
	 * IllegalArgumentException, which yields null, as does having no selection.
	 */
	LocalDBConns getCurrentDBConnection() {
		if (ServerConnectionManager.isNoMasterMode()) {
			LocalDBConns dbConnection = (LocalDBConns) ServerConnectionManager.getMasterConnection();

			return dbConnection;
		} else {
			TreePath currentTreePath = tree.getSelectionPath();
			if (currentTreePath != null) {
				IconNode serverNode = null;
				try {
					serverNode = (IconNode) currentTreePath.getPathComponent(1);
				} catch (IllegalArgumentException e) {
					return null;
				}
				String serverName = (String) serverNode.getIconValue();
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				return dbConnection;
			} // if (currentTreePath != null)
			else {
				return null;
			}
		}
	}

	/**
	 * Insert drive information in currentnode.
	 */
	public void insertLoaderDrives() {
		String driveNameStr = null;
		String driveStr = null;
		String clientStr = null;
		String loaderStr = getCurrentNode().getIconValue();
		String actIconName = null;
		Vector<?> models = getDataAccess().getDriveNumAndNamesByLoaderNum(loaderStr);
		if (models == null)
			return;
		for (int i = 0; i < models.size(); i++) {
			String model[];
			model = (String[]) models.elementAt(i);
			driveStr = (String) model[0];
			clientStr = (String) model[1];
			driveNameStr = (String) model[2];

			if (clientStr != null)
				if (driveNameStr != null)
					actIconName = LocalStrings.getString("TabTree._Drive_") + (String) driveStr + ":  "
							+ (String) driveNameStr + LocalStrings.getString("TabTree._Client_")
							+ (String) clientStr + ")";
				else
					actIconName = LocalStrings.getString("TabTree._Drive_") + (String) driveStr + ":  "
							+ LocalStrings.getString("TabTree._Client_") + (String) clientStr + ")";
			else
				actIconName = LocalStrings.getString("TabTree._Drive_") + (String) driveStr;
			p1 = addObject(getCurrentNode(), actIconName, "drive", driveStr);
		}
	}

	/**
	 * Writes the selected node, or the root, and then every visible row's icon value, icon name
	 * and label to the debug log.
	 */
	private void traceTree() {
		int actRowCount = tree.getRowCount();

		@SuppressWarnings("unused")
		int driveCount = tree.getMinSelectionRow();
		@SuppressWarnings("unused")
		AccessibleContext actContext = tree.getAccessibleContext();

		sesamLogger.debug("traceTree: ");
		IconNode parentNode = null;
		TreePath parentPath = tree.getSelectionPath();
		if (parentPath == null)
			parentNode = rootNode;
		else
			parentNode = (IconNode) (IconNode) parentPath.getLastPathComponent();

		String actIconName = parentNode.getIconName();
		String actIconValue = parentNode.getIconValue();
		@SuppressWarnings("unused")
		int pathcount = parentPath.getPathCount();
		sesamLogger.debug("actIconValue  IconName  parentNode");
		sesamLogger.debug(actIconValue + "  " + actIconName + "  " + parentNode);

		if (parentPath == null) {
			parentNode = rootNode;
		} else {
			sesamLogger.debug("actPath(cnt)   actIconValue  IconName   parentNode");

			// iterate through all rows
			for (int cnt = 0; cnt < actRowCount; cnt++) {
				TreePath actPath = tree.getPathForRow(cnt);
				parentNode = (IconNode) (IconNode) actPath.getLastPathComponent();

				actIconName = parentNode.getIconName();
				actIconValue = parentNode.getIconValue();
				sesamLogger.debug(cnt + "  " + actIconValue + "  " + actIconName + "  " + parentNode);
			}
		} // outer else
	}

	// Mouse listener for clicks and popup menus
	class SymTabTreeMouse extends MouseAdapter {
		/**
		 * Only clicks whose source is the tree are forwarded as "mouse" events.
		 */
		@Override
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == tree) {
				TabTree_mouseClicked(event);
			}
		}

		/**
		 * The popup trigger is checked on both press and release because platforms differ in which
		 * of the two events reports isPopupTrigger.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		/**
		 * A trigger outside any row is ignored. The node under the cursor is selected before the
		 * event fires, so listeners that read the selection see the clicked node. The "popup"
		 * event carries the mouse event as its old value and the node as its new value. Nodes
		 * without an icon name fire nothing.
		 */
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				// Select node selected by cursor press.
				// Node selection path.
				TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
				if (selPath == null) {
					return;
				}

				// Select node.
				tree.setSelectionPath(selPath);

				// Get selection object from path.
				Object selectedObject = (Object) selPath.getLastPathComponent();
				IconNode node = (IconNode) selectedObject;

				if (node.getIconName() != null) {
					getChanges().firePropertyChange("popup", e, node);
				}
			} // if(e.isPopupTrigger())
		} // void maybeShowPopup(MouseEvent e)
	} // class SymTabTreeMouse extends MouseAdapter

	/**
	 * Event listener to handle mouse clicks.
	 */
	private void TabTree_mouseClicked(MouseEvent event) {
		// The old value encodes the click count (1 "Single", 2 "Double", more "Multi") and the new
		// value the button. 16 is the AWT BUTTON1_MASK, so only a plain left click with no
		// modifier keys counts as "Left"; any other mask, including shift plus left, is reported
		// as "Right". The two values always differ, so the event is never suppressed as unchanged.
		String oldValue = "info1";
		String newValue = "info2";
		// Value of click count.
		int clickCount = event.getClickCount();
		if (clickCount == 1)
			oldValue = "Single";
		else if (clickCount == 2)
			oldValue = "Double";
		else
			oldValue = "Multi";
		// Value of mouse button.
		int modifiers = event.getModifiers();
		// Left Mouse button
		if (modifiers == 16)
			newValue = "Left";
		// Right Mouse button
		else
			newValue = "Right";

		// Notify property change listeners of mouse click event.
		getChanges().firePropertyChange("mouse", oldValue, newValue);
	}

	/**
	 * Removes all items from current context menu.
	 */
	void removeAllPopupItems() {
		popup.removeAll();
	}

	/**
	 * Add a new item to current popup menu.
	 */
	void addPopupItem(JMenuItem newItem) {
		popup.add(newItem);
	}

	void addPopupItem(Component c) {
		popup.add(c);
	}

	/**
	 * Shows the popup only when it has items. When the menu would extend past this panel's bottom,
	 * it opens above the cursor instead. For example, with a panel 300 high, a click at y 280 and
	 * a not-yet-shown menu (height taken as 39), 280 + 39 exceeds 300, so the menu appears at y
	 * 280 - 39 + 4 = 245.
	 */
	void popupShow(MouseEvent event) {
		if (popup.getComponentCount() > 0) {
			// Check if popup is inside the visible range of this panel.

			int screenHeight = getSize().height;
			// Popup height.

			int popupHeight = popup.getSize().height;

			// Popup has not been displayed on screen yet so we have to use a
			// height that suits more than one item with a horizontal separator.

			if (popupHeight == 0)
				popupHeight = 39;

			if (event.getY() + popupHeight > screenHeight) {
				popup.show(event.getComponent(), event.getX(), event.getY() - popupHeight + 4);
			} else
				// Popup is in a visible range.
				popup.show(event.getComponent(), event.getX(), event.getY());
		}
	}

	private String getCVSId() {
		return "$Id: TabTree.java,v 1.162 2013/03/14 17:18:39 user Exp $";
	}

	/*
	 * return ICON name + status suffix (if available)
	 */
	public static String getStatusIcon(String icon, String s) {
		// Appends a status suffix chosen by the first character of s: "0" or "S" gives "_ok"; "C",
		// "c" or "3" gives "_cancelled"; "I" or "1" gives "_info"; "E", "L", "X" or "2" gives
		// "_bad". For example, "task" with "E..." gives "task_bad". A null or empty s, or any
		// other first character such as "R", returns icon unchanged.
		StringBuffer sb = new StringBuffer();

		sb.append(icon);

		if (s == null || s.length() == 0)
			return icon;

		switch (s.charAt(0)) {
		case '0':
		case 'S':
			sb.append("_ok");
			break;
		case 'C':
		case 'c':
		case '3':
			sb.append("_cancelled");
			break;
		case 'I':
		case '1':
			sb.append("_info");
			break;
		case 'E':
		case 'L':
		case 'X':
		case '2':
			sb.append("_bad");
			break;
		}

		return sb.toString();
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Built from the stored connection on first use; setServerConnection clears it so that the
	 * next call rebuilds it for the new connection.
	 */
	private TreeDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new TreeDataAccess(getServerConnection());
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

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

	/**
	 * One lazily created support object is shared by the listener methods and by every event fired
	 * from the mouse handlers.
	 */
	private PropertyChangeSupport getChanges() {
		if (this.changes == null)
			changes = new PropertyChangeSupport(this);
		return changes;
	}

	/**
	 * Created once and kept across rebuilds through init, so the same field is handed each new
	 * model and tree. keyTyped runs before the typed character reaches the field, so the search
	 * text is the current text plus the key character: with "ba" in the field, typing "c" searches
	 * "bac". That search expands everything and selects the first visible row whose label contains
	 * the text. When the field is still empty at the key event, as when its first character is
	 * typed, the tree is collapsed instead.
	 */
	QuickTreeFilterTF getQuickTreeFilterTF() {
		if (quickTreeFiltererTF == null) {
			quickTreeFiltererTF = new QuickTreeFilterTF();
			quickTreeFiltererTF.setPreferredSize(new Dimension(150, 20));
			quickTreeFiltererTF.setMaximumSize(new Dimension(150, 25));
			quickTreeFiltererTF.setMinimumSize(new Dimension(120, 20));
			quickTreeFiltererTF.getTextField().addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					JTextField tf = (JTextField) e.getSource();
					if (tf.getText().length() > 0) {
						TreeUtils.expandAll(TabTree.this.tree, true);
						String userObject = tf.getText() + e.getKeyChar();
						int actRowCount = TabTree.this.tree.getRowCount();
						for (int cnt = 0; cnt < actRowCount; cnt++) {
							TreePath actPath = TabTree.this.tree.getPathForRow(cnt);
							IconNode node = (IconNode) (IconNode) actPath.getLastPathComponent();
							String s = (String) node.getUserObject();
							if (s.contains(userObject)) {
								TabTree.this.getTree().setSelectionPath(actPath);
								break;
							}
						}
					} else {
						TreeUtils.expandAll(TabTree.this.tree, false);
					}
				}
			});
		}
		return quickTreeFiltererTF;
	}

	/**
	 * Appends an 8-pixel gap and the shared filter field to the given toolbar and returns that
	 * same toolbar.
	 */
	@SuppressWarnings("deprecation")
	CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		JLabel lblSearch = new JLabel(LocalStrings.getString("ComponentLocation.Label_search"));
		lblSearch.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		toolBar.add(Box.createHorizontalStrut(8));
		toolBar.add(getQuickTreeFilterTF());
		return toolBar;
	}

	/**
	 * In master mode row 1, the first child under the root, is selected; otherwise row 0, the
	 * root.
	 */
	void selectCurrentServerNode() {
		TreePath firstRowPath = tree.getPathForRow(0);
		TreePath secondRowPath = tree.getPathForRow(1);
		if (ServerConnectionManager.isMasterMode()) {
			tree.setSelectionPath(secondRowPath);
		} else {
			tree.setSelectionPath(firstRowPath);
		}
	}

	/**
	 * The icon name is taken from the clock icon, and the icon object itself is also set on the
	 * node.
	 */
	IconNode addObject(IconNode parent, String child, ClockIcon clockIcon, String value) {
		return addObject(parent, child, false, clockIcon, value);
	}
	
	/**
	 * Unlike the other addObject, this inserts without saving and restoring expanded rows and
	 * without a structure event for the current node.
	 */
	private IconNode addObject(IconNode parent, String child, boolean shouldBeVisible, ClockIcon clockIcon, String value) {
		if (parent == null)
			parent = rootNode;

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
	 * Adds the given menu item and a separator to the popup menu, unless the
	 * task of the node is an external backup type: those have no
	 * volume-pools, so the item is skipped.
	 *
	 * @param node
	 * @param immediateMI
	 */
	public void addPopupItem(IconNode node, JMenuItem immediateMI){
		ProtectionFlags taskFlags;
		LocalDBConns con = getServerConnection();
		if (con == null) {
			setServerConnection(getCurrentDBConnection());
		}
		String taskName = (String)node.getUserObject();
		taskFlags = getProtFlags(taskName);
		if (taskFlags==null){
			// task not found in store: add the item anyway
			addPopupItem(immediateMI);
			addPopupItem(new JSeparator());
		}
		else if (taskFlags.isExternFlag()){
			sesamLogger.debug("task '"+taskName+"' is a external backup type - skip adding immediate start popup");
		}
		else {
			addPopupItem(immediateMI);
			addPopupItem(new JSeparator());
		}
	}

	/**
	 * On the first call, all result values are loaded and only protection values from 1 to 15 are
	 * kept, keyed by task name; a later entry with the same task name overwrites an earlier one.
	 * Every later call reads only this cache.
	 */
	private ProtectionFlags getProtFlags(String taskName) {
		if (protectionHash==null){
			protectionHash = new Hashtable<String, ProtectionFlags>();
			ResultValues[] resVals = getDataAccess().getResultValues();
			if (resVals!=null){
				for (ResultValues resVal : resVals){
					int intProt = resVal.getIntProtection();
					if (intProt>0 && intProt<16){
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
