/*
 * Builds a Swing panel around a single-selection JTree of IconNode objects and fills it lazily
 * from the server database. Selecting a leaf calls insertTreeItems, which picks a loader by the
 * node's icon name. The loader reads its key from the node's icon value, queries TreeDataAccess
 * and appends children through treeModel. Selecting a task-like node also stores its trimmed name
 * with Globals.clip under a key built from the enclosing server node. Clicks, popup triggers and
 * expansions are reported to PropertyChangeListeners as "mouse", "popup" and "value" events.
 * setServerConnection must run before getDataAccess, because it drops the cached data access so
 * the next one is built on the new connection.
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

/**
 * Every insert and remove goes through treeModel rather than through the nodes alone, so the JTree
 * receives model events and redraws.
 */
public class TabTree extends JPanel {

	private static final long serialVersionUID = -8042102055044951800L;

	IconNode p1;

	/**
	 * The insert methods read their lookup key from this node and append children to it. init sets
	 * it to the root, and the selection handler sets it to each newly selected node.
	 */
	private IconNode currentNode;
	/**
	 * Only the five-argument addObject updates this. Most insert methods reach that overload
	 * through addObject(parent, child, icon, value).
	 */
	private IconNode lastInsertedNode;

	public IconNode rootNode;

	protected DefaultTreeModel treeModel;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
	/**
	 * Set by the selection handler to the selection path after a leaf's children have been loaded.
	 */
	protected TreePath currentPath;
	/**
	 * insertClients and insertTreeItems compare this root label with localized strings to decide
	 * what a client node gets as children.
	 */
	protected String sRootName;
	/**
	 * The user-object string of the last selected node. Both modifyCurrentNode overloads also
	 * update it after a rename.
	 */
	private String sSelectedNode;
	/**
	 * Carries the "mouse", "popup" and "value" events that this panel reports to its listeners.
	 */
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);
	JPopupMenu popup = new JPopupMenu();

	/**
	 * init replaces this instance with a JTree built on treeModel, so the initial tree is never
	 * shown.
	 */
	JTree tree = new JTree();

	/**
	 * Created on first use by getDataAccess and set back to null by every setServerConnection
	 * call.
	 */
	private TreeDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * this("Root") already builds the tree, scroll pane and listeners. The lines after it only
	 * reapply the layout and fonts and add scrollPane again; Container.add detaches a component
	 * before adding it, so it is not added twice.
	 */
	public TabTree() {
		this("Root");
		setLayout(new BorderLayout());
		this.setFont(new Font("Tahoma", 0, 11));
		popup.setLightWeightPopupEnabled(false);
		popup.setFont(new Font("Tahoma", 0, 8));
		this.add("Center", scrollPane);

	}

	public TabTree(String rootName) {
		init(rootName);
	}

	/**
	 * Declared after the constructors, but these null initializers still run before any
	 * constructor body, so the values that init assigns are kept.
	 */
	JScrollPane scrollPane = null;
	SymTreeSelection lSymTreeSelection = null;
	SymTreeExpansion lSymTreeExpansion = null;
	SymMouse aSymMouse = null;

	/**
	 * Builds a new root, model, tree, scroll pane and three listeners, and puts the scroll pane in
	 * the centre. modifyCurrentNode calls this again after detaching the old listeners and
	 * removing the old scroll pane.
	 */
	private void init(String rootName) {
		sRootName = rootName;

		rootNode = new IconNode(rootName);
		treeModel = new DefaultTreeModel(rootNode);
		setCurrentNode(rootNode);
		tree = new JTree(treeModel);
		// The keys of this table match the icon names that addObject gives to nodes, such as
		// "task_ok" from getStatusIcon.
		tree.putClientProperty("JTree.icons", makeIcons());
		tree.setCellRenderer(new IconNodeRenderer());
		tree.setEditable(false);
		tree.getSelectionModel()
				.setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(17);
		// A JTree shows tooltips only after it has been registered with the shared ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(tree);
		scrollPane = new JScrollPane(tree);
		this.setLayout(new BorderLayout());
		this.add("Center", scrollPane);
		popup = new JPopupMenu();

		lSymTreeSelection = new SymTreeSelection();
		tree.addTreeSelectionListener(lSymTreeSelection);
		lSymTreeExpansion = new SymTreeExpansion();
		tree.addTreeExpansionListener(lSymTreeExpansion);
		aSymMouse = new SymMouse(this);
		tree.addMouseListener(aSymMouse);

	}

	/**
	 * Has no body; init already attaches all listeners.
	 */
	public void registerListeners() {
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	/**
	 * Maps node icon names to loaded images. Note that the keys "event01" to "event09" are looked
	 * up as "event1" to "event9".
	 */
	private Hashtable makeIcons() {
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
	 * Only the root's children are removed. currentNode is not reset, and reload() makes the tree
	 * redraw from the root.
	 */
	public void clear() {
		rootNode.removeAllChildren();
		treeModel.reload();
	}

	/**
	 * Searches only the visible rows, that is, nodes whose ancestors are all expanded, from top to
	 * bottom. It returns the first node whose String user object equals userObject, or null. Nodes
	 * in collapsed subtrees are not found. Every visible node must hold a String user object, or
	 * the cast fails.
	 */
	public IconNode findNode(String userObject) {
		int actRowCount = tree.getRowCount();
		IconNode retNode = null;
		for (int cnt = 0; cnt < actRowCount; cnt++) {
			TreePath actPath = tree.getPathForRow(cnt);
			IconNode node = (IconNode) actPath.getLastPathComponent();
			String s = (String) node.getUserObject();
			if (s.equals(userObject)) {
				retNode = node;
				break;
			}
		}
		return retNode;
	}

	/**
	 * Checks only the direct children of iconNode and returns the first match or null. Deeper
	 * descendants are not searched.
	 */
	public IconNode findNode(IconNode iconNode, String userObject) {
		Enumeration e = iconNode.children();
		while (e.hasMoreElements()) {
			IconNode node = (IconNode) e.nextElement();
			String s = (String) node.getUserObject();
			if (s.equals(userObject)) { return node; }
		}
		return null;
	}

	/**
	 * A null parent does nothing. Otherwise the parent needs at least one child, because child 0
	 * is fetched without a count check.
	 */
	public void removeFirstChild(IconNode parent) {
		if (parent != null) {
			IconNode currentNode = (IconNode) parent.getChildAt(0);
			treeModel.removeNodeFromParent(currentNode);
			return;
		}
	}

	/**
	 * Falls back to rootNode when nothing is selected, whereas getSelectedNode returns null in
	 * that case.
	 */
	public IconNode getSelectionPathNode() {
		if (tree.getSelectionPath() == null) { return rootNode; }
		return (IconNode) tree.getSelectionPath().getLastPathComponent();
	}

	/**
	 * Selects the first visible row whose node equals the given node. The new selection fires
	 * SymTreeSelection, which may lazily load that node's children. Returns false when the node is
	 * hidden in a collapsed subtree.
	 */
	public boolean setSelectionRowForNode(IconNode node) {
		boolean found = false;
		int numRows = tree.getRowCount();
		for (int row = 0; (!found) && (row < numRows); row++) {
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

	public IconNode getSelectedNode() {
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null) {
			IconNode node = (IconNode) currentSelection.getLastPathComponent();
			return node;
		}
		return null;
	}

	public String getSelectedNodeString() {
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null) {
			IconNode node = (IconNode) currentSelection.getLastPathComponent();
			return (String) node.getUserObject();
		}
		return null;
	}

	/**
	 * Renames getCurrentNode() while a selection exists; the selection handler keeps that node
	 * equal to the selected one. It fires nodeChanged only for a node with a parent, so renaming
	 * the root is not announced to the model. If changeIconValue is true, newString also becomes
	 * the icon value.
	 */
	public void modifyCurrentNode(String newString, boolean changeIconValue) {

		TreePath selection = tree.getSelectionPath();
		if (selection != null) {
			IconNode node = (IconNode) selection.getLastPathComponent();
			IconNode parent = (IconNode) node.getParent();
			getCurrentNode().setUserObject(newString);
			if (changeIconValue) {
				getCurrentNode().setIconValue(newString);
			}
			if (parent != null) {
				treeModel.nodeChanged(getCurrentNode());
				sSelectedNode = newString;
			}
		}
	}

	/**
	 * Renames the selected non-root node and moves newIcon onto that node or onto its parent,
	 * whichever icon already has the same stem. If the parent's icon starts with "event" and the
	 * panel sits inside ScheduleDates, the whole tree is rebuilt first.
	 */
	public void modifyCurrentNode(String newString, String newIcon) {
		TreePath selection = tree.getSelectionPath();
		if (selection != null) {
			IconNode cNode = (IconNode) selection.getLastPathComponent();
			IconNode parent = (IconNode) cNode.getParent();
			if (parent != null) {
				String match = newIcon;
				String parentIcon = ((IconNode) cNode.getParent()).getIconName();
				if ((parentIcon != null) && (parentIcon.startsWith("event"))) {
					// Walks exactly four AWT parents up. This requires at least four enclosing
					// containers, because a null parent on the way would throw.
					Container c = getParent();
					Container cc = c.getParent();
					Container ccc = cc.getParent();
					Container cccc = ccc.getParent();
					String nnnn = cccc.getClass().getName();
					String name = "de.dorrora.sesam.gui.client.ScheduleDates";
					// This is an exact class-name comparison, so a subclass of ScheduleDates would
					// not match.
					if (nnnn.compareTo(name) == 0) {
						// The old listeners and scroll pane are detached here so that the
						// following init call installs one fresh set instead of adding duplicates.
						tree.removeMouseListener(aSymMouse);
						tree.removeTreeExpansionListener(lSymTreeExpansion);
						tree.removeTreeSelectionListener(lSymTreeSelection);
						TabTree.this.remove(scrollPane);
						scrollPane = null;
						lSymTreeSelection = null;
						lSymTreeExpansion = null;
						aSymMouse = null;
						String s = LocalStrings.getString("ScheduleDates.Termine");
						// init replaces the root, the model and the JTree with new ones labelled
						// with the localized schedule-dates string.
						init(s);

						ScheduleDates scheduleDates = (ScheduleDates) cccc;
						// Restarts the enclosing ScheduleDates, calling stop before start.
						scheduleDates.stop();
						scheduleDates.start();
						this.repaint();
					}
				}
				// Cuts the name at its first underscore to get the stem, so "schedule_off" gives
				// "schedule". A name with an earlier underscore, such as "a_b_off", gives just
				// "a".
				if (newIcon.endsWith("_off")) {
					match = newIcon.substring(0, newIcon.indexOf("_"));
				}
				// Example: with newIcon "schedule" and a node icon of "schedule_off", the node
				// itself gets "schedule". Otherwise the parent gets newIcon if its icon has that
				// stem, and otherwise no icon changes. The node's iconName must not be null here.
				if (cNode.iconName.startsWith(match)) {
					cNode.setIconName(newIcon);
				} else if (parent.iconName.startsWith(match)) {
					parent.setIconName(newIcon);
				}
				cNode.setUserObject(newString);
				treeModel.nodeChanged(cNode);
				sSelectedNode = newString;
			}
		}
	}

	public void removeNode(IconNode aNode) {
		treeModel.removeNodeFromParent(aNode);
	}

	/**
	 * Removes the selected non-root node and then selects the row above it. For example, removing
	 * row 5 selects row 4, and that selection fires the selection handler, which can load children
	 * if row 4 is a leaf. The beep at the end sounds on every call, even when nothing was removed.
	 */
	public void removeCurrentNode() {
		TreePath currentSelection = tree.getSelectionPath();
		int currentRow = tree.getRowForPath(currentSelection);
		if (currentSelection != null) {
			IconNode currentNode = (IconNode) currentSelection.getLastPathComponent();
			IconNode parent = (IconNode) currentNode.getParent();
			if (parent != null) {
				// Records the indexes of expanded rows, skipping row 0, before the removal, and
				// then expands the same row indexes again afterwards.
				Vector expandedVector = new Vector();
				int actRowCount = tree.getRowCount();
				Integer iValue;
				for (int i = 1; i < actRowCount; i++) {
					if (tree.isExpanded(i)) {
						iValue = new Integer(i);
						expandedVector.addElement(iValue);
					}
				}
				treeModel.removeNodeFromParent(currentNode);
				int iv = 0;
				for (int i = 0; i < expandedVector.size(); i++) {
					iValue = (Integer) expandedVector.elementAt(i);
					iv = iValue.intValue();
					tree.expandRow(iv);
				}
				tree.scrollRowToVisible(currentRow - 1);
				tree.setSelectionRow(currentRow - 1);
				tree.revalidate();
				tree.repaint();
			}
		}
		toolkit.beep();
	}

	/**
	 * Always adds under the root with shouldBeVisible set to true. The boolean b parameter is not
	 * read.
	 */
	public IconNode addObject(Object child, String icon, boolean b) {
		IconNode parentNode = rootNode;
		return addObject(parentNode, child, true, icon);
	}

	public IconNode addObject(IconNode parent, Object child) {
		return addObject(parent, child, false);
	}

	/**
	 * Adds the child at the end of the parent's children with no icon name; a null parent means
	 * the root. When shouldBeVisible is true, the parent is expanded and the new child is scrolled
	 * into view.
	 */
	public IconNode addObject(IconNode parent, Object child, boolean shouldBeVisible) {
		IconNode childNode = new IconNode(child);
		if (parent == null) {
			parent = rootNode;
		}
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
		if (shouldBeVisible) {
			tree.expandPath(new TreePath(parent.getPath()));
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}

	public IconNode addObject(IconNode parent, Object child, String icon) {
		return addObject(parent, child, false, icon);
	}

	public IconNode addObject(IconNode parent, Object child, String icon, String value) {
		return addObject(parent, child, false, icon, value);
	}

	/**
	 * Works like the three-argument overload but also sets the icon name, which selects the node's
	 * image from the table made by makeIcons.
	 */
	public IconNode addObject(IconNode parent, Object child, boolean shouldBeVisible, String icon) {
		if (parent == null) {
			parent = rootNode;
		}
		IconNode childNode = new IconNode(child);
		childNode.setIconName(icon);
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
		if (shouldBeVisible) {
			tree.expandPath(new TreePath(parent.getPath()));
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}

	/**
	 * The only overload that sets the icon value and records lastInsertedNode. The icon value is
	 * the lookup key that the insert methods later read from a selected node.
	 */
	public IconNode addObject(IconNode parent, Object child, boolean shouldBeVisible,
			String icon, String value) {
		if (parent == null) {
			parent = rootNode;
		}
		IconNode childNode = new IconNode(child);
		childNode.setIconName(icon);
		childNode.setIconValue(value);
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
		setLastInsertedNode(childNode);
		if (shouldBeVisible) {
			tree.expandPath(new TreePath(parent.getPath()));
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}

	/**
	 * Skips events that leave the selection empty, such as a removal or clear, so the handlers can
	 * assume a selected node exists.
	 */
	class SymTreeSelection implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			Object object = event.getSource();
			if (object == tree && !tree.isSelectionEmpty()) {
				treeSelection_valueChanged0(event);
				treeSelection_valueChanged(event);
			}
		}
	}

	/**
	 * Sets the selection to the path carried by the event again.
	 */
	void treeSelection_valueChanged0(TreeSelectionEvent event) {

		TreePath tp = event.getPath();
		tree.setSelectionPath(tp);
	}

	/**
	 * Runs only for added paths. It makes the new node the current node, clips task-like names for
	 * the owning server, and lazily loads children when the node is a leaf.
	 */
	void treeSelection_valueChanged(TreeSelectionEvent event) {
		sesamLogger.debug("treeSelection_valueChanged()...");

		if (!event.isAddedPath()) {
			sesamLogger.debug("treeSelection_valueChanged() event.isAddedPath()="
					+ event.isAddedPath());
			return;
		}
		setCurrentNode((IconNode) event.getPath().getLastPathComponent());
		sSelectedNode = (String) getCurrentNode().getUserObject();
		sesamLogger.debug("treeSelection_valueChanged() sSelectedNode=" + sSelectedNode);

		String iconName = getCurrentNode().getIconName();
		String key;
		// Matches icon names starting with "task" or "tsk", or ending with "restoretask" or
		// "migrationtask". "genrestoretask" also passes this test, but none of the key branches
		// below handle it, so its key stays empty and no prefix is stripped.
		if (iconName != null
				&& (iconName.startsWith("task") || iconName.startsWith("tsk")
						|| iconName.endsWith("restoretask") || iconName
						.endsWith("migrationtask"))) {
			sesamLogger.debug("treeSelection_valueChanged() iconName=" + iconName);
			int patternIndex = 0;
			String currentServer = null;
			IconNode serverParent;
			serverParent = (IconNode) getCurrentNode().getParent();
			if (serverParent != null) {
				// Climbs ancestors until one has the icon name "server". A node with a null icon
				// name is treated as the server and gets its user object replaced by the first
				// server in the combo model. If neither is found before the root's parent, which
				// is null, the next getIconName call throws.
				while (currentServer == null) {
					String s = serverParent.getIconName();
					if (s == null) {
						s = "server";
						serverParent.setUserObject(Globals.getServerCBModel()
								.elementAt(0));
					}
					if (s.equals("server")) {
						currentServer = (String) serverParent.getUserObject();
						key = "";
						if (iconName.startsWith("task")) {
							key = "clippedBTask_" + currentServer;
							// Strips a leading parenthesised prefix and one more character. For
							// "(3) backup", lastIndexOf(")") is 2, so patternIndex is 4 and
							// "backup" is clipped.
							if (sSelectedNode.startsWith("(")) {
								patternIndex = sSelectedNode.lastIndexOf(")") + 2;
							}
						} else if (iconName.startsWith("tsk")) {
							key = "clippedGTask_" + currentServer;
						} else if (iconName.startsWith("restoretask")) {
							key = "clippedRTask_" + currentServer;
							if (sSelectedNode.startsWith(LocalStrings
									.getString("TabTree._Single_restore"))) {
								// Skips the localized single-restore prefix by its length. The
								// migration branch below does the same with its own prefix.
								patternIndex = LocalStrings.getString(
										"TabTree._Single_restore").length();
							}
						} else if (iconName.startsWith("migrationtask")) {
							key = "clippedMigrationTask_" + currentServer;
							if (sSelectedNode.startsWith(LocalStrings
									.getString("TabTree._Migration_task"))) {
								patternIndex = LocalStrings.getString(
										"TabTree._Migration_task").length();
							}
						}
						// Example: a backup task under a server named srv1 is stored under
						// "clippedBTask_srv1".
						Globals.clip(key, sSelectedNode.substring(patternIndex));
						sesamLogger.debug("                                     key=" + key);
						sesamLogger.debug("                            patternIndex="
								+ patternIndex);
						sesamLogger.debug("                            sSelectedNode="
								+ sSelectedNode);
						sesamLogger.debug("    sSelectedNode.substring(patternIndex)="
								+ sSelectedNode.substring(patternIndex));
						System.out.println("TabTree.treeSelection_valueChanged().getClipped("
								+ key + " , " + Globals.getClipped(key) + ")");
					}

					sesamLogger.debug("treeSelection_valueChanged() serverParent="
							+ serverParent);
					serverParent = (IconNode) serverParent.getParent();
					sesamLogger.debug("treeSelection_valueChanged() new serverParent="
							+ serverParent);
				}
			}
		}

		sesamLogger.debug("treeSelection_valueChanged() check leaf");
		// Only leaves are loaded. Because a node with no data stays a leaf, it is queried again on
		// every later selection.
		if (getCurrentNode().isLeaf()) {
			sesamLogger.debug("treeSelection_valueChanged() is leaf " + getCurrentNode());
			tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String name = (String) getCurrentNode().getIconName();
			// Clears any children and reloads this node in the model before inserting fresh ones,
			// so repeated loads do not stack up duplicates.
			getCurrentNode().removeAllChildren();
			treeModel.reload(getCurrentNode());
			// The connection comes from the selected path. With several servers the selection must
			// lie below the root, or getCurrentDBConnection fails.
			insertTreeItems(getCurrentDBConnection(), name);
			currentPath = tree.getSelectionPath();
			if (currentPath != null) {
				IconNode cNode = (IconNode) currentPath.getLastPathComponent();
				IconNode parent = (IconNode) cNode.getParent();
				if (parent != null) {
					tree.expandPath(currentPath);
				}
			}
			tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		sesamLogger.debug("treeSelection_valueChanged() end");
	}

	/**
	 * Collapses are ignored; only expansions are acted on.
	 */
	class SymTreeExpansion implements TreeExpansionListener {
		public void treeCollapsed(TreeExpansionEvent event) {
		}

		public void treeExpanded(TreeExpansionEvent event) {
			Object object = event.getSource();
			if (object == tree) {
				tree_treeExpanded(event);
			}
		}
	}

	/**
	 * Expanding a node also selects it. The "value" event uses unequal fixed strings, so
	 * PropertyChangeSupport always delivers it.
	 */
	void tree_treeExpanded(TreeExpansionEvent event) {
		tree.setSelectionPath(event.getPath());
		changes.firePropertyChange("value", "oldValue", "newValue");
	}

	/**
	 * Picks a loader by the icon name of the current node. A "location" node gets its clients and
	 * then its sub-locations. Any name starting with "client", including "client_off", gets
	 * loaders and drives under the topology root, or tasks and restore tasks under the clients
	 * root. Icon names not listed here add nothing.
	 */
	void insertTreeItems(LocalDBConns dbConnection, String name) {
		// Resets dataAccess so that the loaders below query through this connection.
		setServerConnection(dbConnection);
		if (name != null) {
			if (name.equals("location")) {
				insertClients();
				insertLocations();
			} else if (name.startsWith("client")) {
				if (sRootName.equals(LocalStrings.getString("TabTree.String_Topology"))) {
					insertLoaders();
					insertDrives();
				}
				if (sRootName.equals(LocalStrings.getString("TabTree.String_Clients"))) {
					insertTasks();
					insertRestoreTasks();
				}
			} else if (name.equals("loader")) {
				insertLoaderDrives();
			} else if (name.equals("drive")) {
				insertMedia();
			} else if (name.equals("slr")) {
				insertSlrDbs();
			} else if (name.equals("slrdb")) {
				insertShadowDbs();
			}

		}
	}

	void expandRoot() {
		TreePath rootTreePath = new TreePath(rootNode);
		tree.expandPath(rootTreePath);
	}

	/**
	 * Builds a TreePath that holds aNode alone, not its full path from the root.
	 */
	void expandPath(Object aNode) {
		TreePath aTreePath = new TreePath(aNode);
		tree.expandPath(aTreePath);
	}

	/**
	 * With a single server, always returns that server's connection. Otherwise it climbs to the
	 * level-1 ancestor, a direct child of the root, and uses that node's icon value as the server
	 * name. For example, a node at level 3 climbs two steps. aNode must be at level 2 or deeper,
	 * because otherwise serverNode stays null.
	 */
	public LocalDBConns getDBConnection(IconNode aNode) {
		IconNode serverNode = null;

		int level = aNode.getLevel();
		int i = level;
		if (Globals.getServerCBModel().size() == 1) {
			String serverName = "";
			serverName = Globals.getServerCBModel().elementAt(0).toString();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			return dbConnection;
		}

		while (i > 1) {
			serverNode = (IconNode) aNode.getParent();
			aNode = serverNode;
			i--;
		}
		String serverName = serverNode.getIconValue();
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		return dbConnection;
	}

	/**
	 * Path component 1 is the root's child, which holds the server name in its icon value. Returns
	 * null when nothing is selected. With several servers, selecting only the root makes
	 * getPathComponent(1) throw.
	 */
	public LocalDBConns getCurrentDBConnection() {
		if (Globals.getServerCBModel().size() == 1) {
			String serverName = "";
			serverName = Globals.getServerCBModel().elementAt(0).toString();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			return dbConnection;
		}

		TreePath currentTreePath = tree.getSelectionPath();
		if (currentTreePath != null) {
			IconNode serverNode = (IconNode) currentTreePath.getPathComponent(1);
			String serverName = serverNode.getIconValue();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			return dbConnection;
		}
		return null;
	}

	/**
	 * Appends the sub-locations of the location whose id is the current node's icon value. Each
	 * child keeps its location id as its icon value.
	 */
	void insertLocations() {
		String id = null;
		String name = null;

		id = getCurrentNode().getIconValue();
		Location[] locations = getDataAccess().getLocationsByParent(id);
		if (locations == null) { return; }

		for (int i = 0; i < locations.length; i++) {
			Location location = locations[i];
			id = location.getId();
			name = location.getName();
			p1 = addObject(getCurrentNode(), name, "location", id);
		}
	}

	/**
	 * The clients-root label decides whether tasks and restore tasks are inserted under each
	 * client right away.
	 */
	void insertClients() {
		String location = null;
		location = getCurrentNode().getIconValue();
		IconNode parent = getCurrentNode();

		if (sRootName.equals(LocalStrings.getString("TabTree.String_Clients"))) {
			insertClients(parent, location, true);
		} else {
			insertClients(parent, location, false);
		}
	}

	private void insertClients(IconNode parent, String location, boolean withTasks) {
		if (withTasks) {
			insertClientsWithTasksAndRestoreTasks(location);
		} else {
			insertClients(location);
		}
	}

	/**
	 * Adds one node per loader of the current client, with the loader number as its value. Loader
	 * "0" gets the virtual-loader label and icon, while "3" gets the localized loader prefix
	 * followed by "3".
	 */
	private void insertLoaders() {
		String clientId = null;

		clientId = getCurrentNode().getIconValue();
		HwLoader[] hwLoaders = getDataAccess().getHwLoadersByClientId(clientId);
		if (hwLoaders != null) {
			for (int i = 0; i < hwLoaders.length; i++) {
				HwLoader loader = hwLoaders[i];
				String loaderNum = loader.getLoaderNum();
				String child = LocalStrings.getString("TabTree._Loader") + loaderNum;
				String icon = "loader";
				if ("0".equalsIgnoreCase(loaderNum)) {
					child = LocalStrings.getString("ComponentLoader.Panel_Virtual_Loader");
					icon = "loader_virtual";
				}
				p1 = addObject(getCurrentNode(), child, icon, loaderNum);
			}
		}

	}

	/**
	 * The label depends on which fields are set. Without a loader number it shows the drive prefix
	 * and number. With a loader number it shows the drive name, or the prefix and number when
	 * there is no name, followed by the loader suffix and a closing ")".
	 */
	private void insertDrives() {
		String loaderStr = null;
		String driveStr = null;
		String driveNameStr = null;
		String actIconName = null;

		String clientId = getCurrentNode().getIconValue();
		HwDrive[] hwDrives = getDataAccess().getHwDrivesByClientId(clientId);
		if (hwDrives != null) {
			for (int i = 0; i < hwDrives.length; i++) {
				HwDrive drive = hwDrives[i];

				driveStr = drive.getDriveNum();
				loaderStr = drive.getLoaderNum();
				driveNameStr = drive.getName();
				if (loaderStr == null) {
					actIconName = LocalStrings.getString("TabTree._Drive") + driveStr;
				} else if (driveNameStr != null) {
					actIconName = driveNameStr + LocalStrings.getString("TabTree._Loader_")
							+ loaderStr + ")";
				} else {
					actIconName = LocalStrings.getString("TabTree._Drive") + driveStr
							+ LocalStrings.getString("TabTree._Loader_") + loaderStr + ")";
				}
				p1 = addObject(getCurrentNode(), actIconName, "drive", driveStr);
			}
		}
	}

	/**
	 * Each row is a String array holding the drive number, client and drive name, in that order.
	 * The client part is appended only when the client is not null.
	 */
	public void insertLoaderDrives() {
		String driveNameStr = null;
		String driveStr = null;
		String clientStr = null;
		String loaderStr = getCurrentNode().getIconValue();
		String actIconName = null;

		Vector models = getDataAccess().getDriveNumAndNamesByLoaderNum(loaderStr);
		if (models == null) { return; }

		for (int i = 0; i < models.size(); i++) {
			String[] model = (String[]) models.elementAt(i);
			driveStr = model[0];
			clientStr = model[1];
			driveNameStr = model[2];
			if (clientStr != null) {
				if (driveNameStr != null) {
					actIconName = LocalStrings.getString("TabTree._Drive") + driveStr + ":  "
							+ driveNameStr
							+ LocalStrings.getString("TabTree._Client_") + clientStr + ")";
				} else {
					actIconName = LocalStrings.getString("TabTree._Drive") + driveStr + ":  "
							+ LocalStrings.getString("TabTree._Client_") + clientStr
							+ ")";
				}
			} else {
				actIconName = LocalStrings.getString("TabTree._Drive") + driveStr;
			}
			p1 = addObject(getCurrentNode(), actIconName, "drive", driveStr);
		}
	}

	/**
	 * Resolves its own connection from the selection and returns early when there is none. Each
	 * service is labelled "SLR-Service: " plus its name.
	 */
	private void insertSLR() {
		String actID = null;
		String slrStr = null;

		actID = getCurrentNode().getIconValue();
		LocalDBConns dbConnection = getCurrentDBConnection();
		if (dbConnection == null) { return; }
		setServerConnection(dbConnection);
		SlrService[] slrServices = getDataAccess().getSlrServices(actID);
		if (slrServices == null) { return; }

		if (slrServices != null) {
			for (int i = 0; i < slrServices.length; i++) {
				SlrService service = slrServices[i];
				slrStr = service.getName();
				p1 = addObject(getCurrentNode(), "SLR-Service: " + slrStr, "slr",
						slrStr);
			}
		}
	}

	/**
	 * The current node's icon value is the id passed to getSlrDbs. Each database name serves as
	 * both label and value.
	 */
	private void insertSlrDbs() {
		String actID = null;
		String slrStr = null;

		actID = getCurrentNode().getIconValue();
		SlrDb[] slrDbs = getDataAccess().getSlrDbs(actID);
		if (slrDbs != null) {
			for (int i = 0; i < slrDbs.length; i++) {
				SlrDb db = slrDbs[i];
				slrStr = db.getDbName();
				p1 = addObject(getCurrentNode(), slrStr, "slrdb", slrStr);
			}
		}
	}

	/**
	 * Looks up databases by the service name stored in the current node's icon value.
	 */
	private void insertShadowDbs() {
		String slrStr = null;

		String name = getCurrentNode().getIconValue();
		SlrDb[] slrDbs = getDataAccess().getSlrDbsByServiceName(name);
		if (slrDbs == null) { return; }
		for (int i = 0; i < slrDbs.length; i++) {
			SlrDb db = slrDbs[i];
			slrStr = db.getDbName();
			p1 = addObject(getCurrentNode(), slrStr, "slrdb", slrStr);
		}
	}

	/**
	 * Adds at most one media node, holding the label of the drive numbered by the current node's
	 * icon value.
	 */
	private void insertMedia() {
		String driveNum = getCurrentNode().getIconValue();
		String label = getDataAccess().getLabelFromHwDrives(driveNum);
		if (label != null) {
			addObject(getCurrentNode(), label, "media", label);
		}
	}

	private void insertTasks() {
		String actID = null;

		actID = getCurrentNode().getIconValue();
		String clientId = actID;

		IconNode parent = getCurrentNode();
		insertTasks(parent, clientId);
	}

	/**
	 * Each task's icon gets a status suffix from getStatusIcon, based on its result status.
	 */
	private void insertTasks(IconNode parent, String clientId) {
		Task[] tasks = getDataAccess().getTasksByClientId(clientId);

		if (tasks != null) {
			for (int i = 0; i < tasks.length; i++) {
				Task task = tasks[i];
				String taskStr = task.getTask();
				String taskResultSts = task.getResultsSts();
				String icon = getStatusIcon("task", taskResultSts);
				addObject(parent, taskStr, icon, taskStr);
			}
		}
	}

	private void insertRestoreTasks() {
		String actID = null;

		actID = getCurrentNode().getIconValue();
		String clientId = actID;

		IconNode parent = getCurrentNode();
		insertRestoreTasks(parent, clientId);
	}

	/**
	 * A mode ending in "g" gives a generation restore. Otherwise a restore type starting with "fu"
	 * gives a migration task, and anything else a single restore. Both fields must not be null.
	 * The prefixed label is what the selection handler later strips by length.
	 */
	private void insertRestoreTasks(IconNode parent, String clientId) {
		String taskStrFull = null;
		RestoreTask[] restoreTasks = getDataAccess().getRestoreTasksByClientId(clientId);
		if (restoreTasks != null) {
			for (int i = 0; i < restoreTasks.length; i++) {
				RestoreTask restoreTask = restoreTasks[i];
				String taskStr = restoreTask.getRTask();
				String modeStr = restoreTask.getMode();
				String restTypStr = restoreTask.getRestTyp();
				if (modeStr.endsWith("g")) {
					taskStrFull = LocalStrings.getString("TabTree._Generation_restore")
							+ taskStr;
					p1 = addObject(parent, taskStrFull, "genrestoretask", taskStr);
				} else if (restTypStr.startsWith("fu")) {
					taskStrFull = LocalStrings.getString("TabTree._Migration_task")
							+ taskStr;
					p1 = addObject(parent, taskStrFull, "migrationtask", taskStr);
				} else {
					taskStrFull = LocalStrings.getString("TabTree._Single_restore")
							+ taskStr;
					p1 = addObject(parent, taskStrFull, "restoretask", taskStr);
				}
			}
		}
	}

	/**
	 * Writes the selected node, or the root when nothing is selected, to the debug log. When a
	 * selection exists, it also logs every visible row with its icon value and name.
	 */
	public void traceTree() {
		int actRowCount = tree.getRowCount();
		tree.getMinSelectionRow();
		tree.getAccessibleContext();
		sesamLogger.debug("traceTree: ");
		IconNode parentNode = null;
		TreePath parentPath = tree.getSelectionPath();
		if (parentPath == null) {
			parentNode = rootNode;
		} else {
			parentNode = (IconNode) parentPath.getLastPathComponent();
		}

		IconNode actNode = parentNode;
		String actIconName = parentNode.getIconName();
		String actIconValue = parentNode.getIconValue();
		sesamLogger.debug("actIconValue"+"  "+"IconName"+"  "+"parentNode");
		sesamLogger.debug(actIconValue + "  "+actIconName + "  "+parentNode);
		if (parentPath != null) {
			TreePath actPath = null;
			sesamLogger.debug("actPath(cnt)   actIconValue  IconName   parentNode");
			for (int cnt = 0; cnt < actRowCount; cnt++) {
				actPath = tree.getPathForRow(cnt);
				actNode = (IconNode) actPath.getLastPathComponent();
				actIconName = actNode.getIconName();
				actIconValue = actNode.getIconValue();
				sesamLogger.debug(cnt+"  "+actIconValue + "  "+actIconName + "  "+actNode);
			}
		} else {
			actNode = rootNode;
		}
	}

	/**
	 * Keeps an explicit TabTree reference so it can reach tree and changes as a static nested
	 * class.
	 */
	static class SymMouse extends MouseAdapter {

		private final TabTree tabTree;

		SymMouse(TabTree tabTree) {
			this.tabTree = tabTree;
		}

		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == tabTree.tree) {
				tabTree.TabTree_mouseClicked(event);
			}
		}

		/**
		 * Swing reports the popup trigger on press on some platforms and on release on others, so
		 * both are checked.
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
		 * Selects the node under the pointer and fires "popup" with the mouse event as old value
		 * and the node as new value. Nodes with no icon name and clicks on empty space fire
		 * nothing, and the popup itself is not shown here.
		 */
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {

				TreePath selPath = tabTree.tree.getPathForLocation(e.getX(), e.getY());
				if (selPath == null) { return; }
				tabTree.tree.setSelectionPath(selPath);
				Object selectedObject = selPath.getLastPathComponent();
				IconNode node = (IconNode) selectedObject;
				if (node.getIconName() != null) {

					tabTree.changes.firePropertyChange("popup", e, node);

				}

			}
		}
	}

	/**
	 * Fires "mouse" with "Single", "Double" or "Multi" as old value and "Left" or "Right" as new
	 * value. Only a modifier set exactly equal to BUTTON1_MASK counts as "Left", so a click with
	 * Shift held reports "Right".
	 */
	private void TabTree_mouseClicked(MouseEvent event) {
		String oldValue = "info1";
		String newValue = "info2";

		int clickCount = event.getClickCount();
		if (clickCount == 1) {
			oldValue = "Single";
		} else if (clickCount == 2) {
			oldValue = "Double";
		} else {
			oldValue = "Multi";
		}

		int id = event.getModifiers();
		if (id == MouseEvent.BUTTON1_MASK) {
			newValue = "Left";
		} else {
			newValue = "Right";
		}
		changes.firePropertyChange("mouse", oldValue, newValue);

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
	 * Shows the popup only when it has items. A popup not yet laid out reports height 0, so 39 is
	 * used instead. If the popup would overflow the panel it opens above the pointer: with a view
	 * height of 300, y of 280 and height 39, 319 exceeds 300, so it opens at y 245.
	 */
	void popupShow(MouseEvent event) {
		int viewheight = getSize().height;
		if (popup.getComponentCount() > 0) {
			int ppheight = popup.getSize().height;
			if (ppheight == 0) {
				ppheight = 39;
			}
			if ((event.getY() + ppheight) > viewheight) {
				popup.show(event.getComponent(), event.getX(), (event.getY() - ppheight
						+ 4));
			} else {
				popup.show(event.getComponent(), event.getX(), event.getY());
			}
		}
	}

	String getCVSId() {
		return "$Id: TabTree.java,v 1.81 2008/11/21 12:56:32 dev Exp $";
	}

	/**
	 * A null status returns the icon unchanged. Otherwise the first character picks the suffix:
	 * "S..." gives "task_ok", "X" gives "task_bad" and an unlisted "9" gives plain "task". s must
	 * not be empty.
	 */
	public String getStatusIcon(String icon, String s) {
		StringBuffer sb = new StringBuffer();
		sb.append(icon);
		if (s == null) { return icon; }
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
		default:
		}
		return sb.toString();
	}

	JTree getTree() {
		return tree;
	}

	/**
	 * The data access is bound to whichever connection was set when it was created.
	 * setServerConnection clears it, so the next call here builds one for the new connection.
	 */
	public TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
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

	/**
	 * Public entry point that sets the connection before loading sub-locations of the current
	 * node.
	 */
	public void insertLocations(LocalDBConns dbConnection) {
		setServerConnection(dbConnection);
		insertLocations();
	}

	public void insertClientsWithTasksAndRestoreTasks(LocalDBConns dbConnection,
			String location) {
		setServerConnection(dbConnection);
		insertClientsWithTasksAndRestoreTasks(location);
	}

	/**
	 * The icon is "client" only when permit equals "y", ignoring case. A null or any other permit
	 * gives "client_off". Each client's id becomes its node's icon value.
	 */
	private void insertClients(String location) {
		Client[] clients = getDataAccess().getClientsByLocation(location);
		if (clients == null) { return; }
		for (int c = 0; c < clients.length; c++) {
			Client client = clients[c];
			String clientId = client.getClientId();
			String name = client.getName();
			String permit = client.getPermit();
			String icon = "client_off";
			if (permit != null) {
				if (permit.equalsIgnoreCase("y")) {
					icon = "client";
				}
			}
			p1 = addObject(getCurrentNode(), name, icon, clientId);
		}
	}

	/**
	 * Fetches clients, client tasks and client restore tasks for the location in three queries. It
	 * then attaches each task to its client by matching client ids, which scans every task for
	 * every client. Only a null client list ends the method early; a null task list only skips
	 * that part.
	 */
	private void insertClientsWithTasksAndRestoreTasks(String location) {
		Client[] clients = getDataAccess().getClientsByLocation(location);
		if (clients == null) { return; }

		ClientTask[] clientTasks = getDataAccess()
				.getValuesFromClientsAndTasks(location);
		ClientRestoreTask[] clientRestoreTasks = getDataAccess()
				.getValuesFromClientsAndRestoreTasks(location);

		for (int c = 0; c < clients.length; c++) {
			Client client = clients[c];
			String clientId = client.getClientId();
			String name = client.getName();
			String permit = client.getPermit();
			String icon = "client_off";
			if (permit != null) {
				if (permit.equalsIgnoreCase("y")) {
					icon = "client";
				}
			}
			p1 = addObject(getCurrentNode(), name, icon, clientId);
			if (clientTasks != null) {
				for (int t = 0; t < clientTasks.length; t++) {
					ClientTask task = clientTasks[t];
					if (client.getClientId().equals(task.getClientId())) {
						String taskStr = task.getTask();
						String taskResultSts = task.getResultsSts();
						String icon1 = getStatusIcon("task", taskResultSts);
						addObject(p1, taskStr, icon1, taskStr);
					}
				}
			}
			if (clientRestoreTasks != null) {
				for (int r = 0; r < clientRestoreTasks.length; r++) {
					ClientRestoreTask task = clientRestoreTasks[r];
					if (client.getClientId().equals(task.getClientId())) {
						String taskStr = task.getRTask();
						String modeStr = task.getMode();
						String restTypStr = task.getRestTyp();
						// Uses the same generation, migration and single-restore rules as
						// insertRestoreTasks.
						if (modeStr.endsWith("g")) {
							String taskStrFull = LocalStrings
									.getString("TabTree._Generation_restore") + taskStr;
							addObject(p1, taskStrFull, "genrestoretask", taskStr);
						} else if (restTypStr.startsWith("fu")) {
							String taskStrFull = LocalStrings
									.getString("TabTree._Migration_task") + taskStr;
							addObject(p1, taskStrFull, "migrationtask", taskStr);
						} else {
							String taskStrFull = LocalStrings
									.getString("TabTree._Single_restore") + taskStr;
							addObject(p1, taskStrFull, "restoretask", taskStr);
						}
					}
				}
			}
		}
	}
}
