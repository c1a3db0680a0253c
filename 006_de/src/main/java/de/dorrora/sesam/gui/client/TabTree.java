package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.SlrDb;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TaskTypesProtectionType;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.QuickTreeFilterTF;
import de.dorrora.sesam.ui.images.icons.ClockIcon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.text.Position;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TabTree extends JPanel {
	private static final long serialVersionUID = -8042102055044951800L;
	public IconNode rootNode;
	private DefaultTreeModel treeModel;
	private PropertyChangeSupport changes = null;
	private JidePopupMenu popup = new JidePopupMenu();
	JTree tree = new JTree();
	private LocalDBConns dbConnection = null;
	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);
	private QuickTreeFilterTF quickTreeFiltererTF = null;
	private Hashtable<String, TaskTypesProtectionType> protectionHash = null;

	public TabTree(String rootName) {

		init(rootName);
	}

	private JScrollPane scrollPane = null;
	private SymTabTreeMouse symTabTreeMouse = null;

	private void init(String rootName) {

		rootNode = new IconNode(rootName);
		rootNode.setIconName("root");
		rootNode.setIconValue("0");
		treeModel = new DefaultTreeModel(rootNode);

		initTreeModel();
		// Tooltips and the scroll pane must use the tree created by initTreeModel(), so these
		// steps come after it.
		ToolTipManager.sharedInstance().registerComponent(tree);

		tree.setLargeModel(true);

		scrollPane = new JScrollPane(tree);
		setLayout(new BorderLayout());
		add("Center", scrollPane);

		// A new popup replaces the old one on every init(), so items added before a rebuild are
		// lost.
		popup = new JidePopupMenu();
		symTabTreeMouse = new SymTabTreeMouse();
		tree.addMouseListener(symTabTreeMouse);
	}

	private void initTreeModel() {
		getQuickTreeFilterTF().setTreeModel(treeModel);
		// This replaces the JTree created in the field initializer. The tree shows the filter's
		// display model, while inserts and removals go through treeModel. Everything that touches
		// `tree` in init() must therefore run after this call.
		tree = new JTree(getQuickTreeFilterTF().getDisplayTreeModel()) {
			private static final long serialVersionUID = -5164013129028550098L;

			@Override
			public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias) {
				// Returning null switches off JTree's built-in first-letter row navigation. Typing
				// is then handled only by the searchable installed below and by the quick-filter
				// field.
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
		// The tree starts fully expanded.
		TreeUtils.expandAll(tree, true);

		// The keys are the icon names stored on nodes, including names built by getStatusIcon and
		// getDeactivatedIcon. Some keys share one image file, such as "taskevents" and
		// "taskevent".
		tree.putClientProperty("JTree.icons", makeIcons());
		tree.setCellRenderer(new IconNodeRenderer());

		tree.setEditable(false);
		// Single selection is required, because every selection helper here reads only
		// getSelectionPath().
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);

		tree.setRowHeight(17);
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		getChanges().addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		getChanges().removePropertyChangeListener(l);
	}

	/**
	 * Erzeuge Baum-Icons und liefere diese in einem
	 * <code>Hashtable</code> an <code>JTree</code> zur Darstellung zurück.
	 */
	private Hashtable<String, ImageIcon> makeIcons() {
		Hashtable<String, ImageIcon> icons = new Hashtable<>();

		icons.put("client", SesamIconsFactory.getImageIcon("/images/client.gif"));
		icons.put("client_off", SesamIconsFactory.getImageIcon("/images/client_off.gif"));
		icons.put("client_sesam_rds", SesamIconsFactory.getImageIcon("/images/sesam_rds.gif"));
		icons.put("client_sesam_rds_off", SesamIconsFactory.getImageIcon("/images/sesam_rds_off.png"));
		icons.put("client_sesam_srv", SesamIconsFactory.getImageIcon("/images/sesam_srv.gif"));
		icons.put("client_sesam_srv_off", SesamIconsFactory.getImageIcon("/images/sesam_srv_off.png"));
		icons.put("commandevent", SesamIconsFactory.getImageIcon("/images/commandevent.gif"));
		icons.put("commandevent_off", SesamIconsFactory.getImageIcon("/images/commandevent_off.gif"));

		icons.put("drive", SesamIconsFactory.getImageIcon("/images/drive.gif"));
		icons.put("drivegroup", SesamIconsFactory.getImageIcon("/images/drivegroup.gif"));
		icons.put("dsevent", SesamIconsFactory.getImageIcon("/images/mediaevent.gif"));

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
		icons.put("mediaevent_off", SesamIconsFactory.getImageIcon("/images/mediaevent_off.gif"));
		icons.put("mediapool", SesamIconsFactory.getImageIcon("/images/mediapool.gif"));
		icons.put("mediapool_datastore", SesamIconsFactory.getImageIcon("/images/mediapool_datastore.gif"));
		icons.put("mediapool_datastore_off", SesamIconsFactory.getImageIcon("/images/mediapool_off.gif"));
		icons.put("mediapool_off", SesamIconsFactory.getImageIcon("/images/mediapool_off.gif"));

		icons.put("migration_off", SesamIconsFactory.getImageIcon("/images/migration_off.gif"));
		icons.put("migrationevent", SesamIconsFactory.getImageIcon("/images/migrationevent.gif"));
		icons.put("migrationevent_active", SesamIconsFactory.getImageIcon("/images/migrationevent_active.gif"));
		icons.put("migrationevent_bad", SesamIconsFactory.getImageIcon("/images/migrationevent_bad.gif"));
		icons.put("migrationevent_cancelled",
				SesamIconsFactory.getImageIcon("/images/migrationevent_cancelled.gif"));

		icons.put("migrationevent_info", SesamIconsFactory.getImageIcon("/images/migrationevent_info.gif"));
		icons.put("migrationevent_off", SesamIconsFactory.getImageIcon("/images/migrationevent_off.gif"));
		icons.put("migrationevent_off", SesamIconsFactory.getImageIcon("/images/migrationevent_off.gif"));
		icons.put("migrationevent_ok", SesamIconsFactory.getImageIcon("/images/migrationevent_ok.gif"));
		icons.put("migrationevent_unknown",
				SesamIconsFactory.getImageIcon("/images/migrationevent_unknown.gif"));

		icons.put("migrationevents", SesamIconsFactory.getImageIcon("/images/migrationevent.gif"));
		icons.put("migrationtask", SesamIconsFactory.getImageIcon("/images/migrationtask.gif"));

		icons.put("newdayevent", SesamIconsFactory.getImageIcon("/images/newdayevent.gif"));
		icons.put("newdayevent_off", SesamIconsFactory.getImageIcon("/images/newdayevent_off.gif"));

		icons.put("psapdb", SesamIconsFactory.getImageIcon("/images/psapdb.gif"));

		icons.put("replicationtask", SesamIconsFactory.getImageIcon("/images/replicationtask.gif"));

		icons.put("restoreevent", SesamIconsFactory.getImageIcon("/images/restoreevent.gif"));
		icons.put("restoreevent_off", SesamIconsFactory.getImageIcon("/images/restoreevent_off.gif"));
		icons.put("restoretask", SesamIconsFactory.getImageIcon("/images/restoretask.gif"));

		icons.put("schedule", SesamIconsFactory.getImageIcon("/images/schedule.gif"));
		icons.put("schedule_never", SesamIconsFactory.getImageIcon("/images/schedule_never.gif"));
		icons.put("schedule_off", SesamIconsFactory.getImageIcon("/images/schedule_off.gif"));
		icons.put("schedule_without", SesamIconsFactory.getImageIcon("/images/schedule_without.gif"));

		icons.put("server", SesamIconsFactory.getImageIcon("/images/server.gif"));

		icons.put("slr", SesamIconsFactory.getImageIcon("/images/slr.gif"));
		icons.put("slrdb", SesamIconsFactory.getImageIcon("/images/slrdb.gif"));

		icons.put("ssapdb", SesamIconsFactory.getImageIcon("/images/ssapdb.gif"));

		icons.put("task", SesamIconsFactory.getImageIcon("/images/task.gif"));
		icons.put("task_active", SesamIconsFactory.getImageIcon("/images/task_active.gif"));
		icons.put("task_bad", SesamIconsFactory.getImageIcon("/images/task_bad.gif"));
		icons.put("task_cancelled", SesamIconsFactory.getImageIcon("/images/task_cancelled.gif"));
		icons.put("task_info", SesamIconsFactory.getImageIcon("/images/task_info.gif"));
		icons.put("task_off", SesamIconsFactory.getImageIcon("/images/task_off.gif"));
		icons.put("task_ok", SesamIconsFactory.getImageIcon("/images/task_ok.gif"));
		icons.put("task_unknown", SesamIconsFactory.getImageIcon("/images/task_unknown.gif"));

		icons.put("taskevent", SesamIconsFactory.getImageIcon("/images/taskevent.gif"));
		icons.put("taskevent_off", SesamIconsFactory.getImageIcon("/images/taskevent_off.gif"));
		icons.put("taskevents", SesamIconsFactory.getImageIcon("/images/taskevent.gif"));

		icons.put("taskgroupevent", SesamIconsFactory.getImageIcon("/images/taskgroupevent.gif"));
		icons.put("taskgroupevent_off", SesamIconsFactory.getImageIcon("/images/taskgroupevent_off.gif"));
		icons.put("taskgroupevents", SesamIconsFactory.getImageIcon("/images/taskgroupevent.gif"));

		icons.put("tskgroup", SesamIconsFactory.getImageIcon("/images/tskgroup.gif"));
		icons.put("tskgroup_active", SesamIconsFactory.getImageIcon("/images/tskgroup_active.gif"));
		icons.put("tskgroup_bad", SesamIconsFactory.getImageIcon("/images/tskgroup_bad.gif"));
		icons.put("tskgroup_cancelled", SesamIconsFactory.getImageIcon("/images/tskgroup_cancelled.gif"));
		icons.put("tskgroup_info", SesamIconsFactory.getImageIcon("/images/tskgroup_info.gif"));
		icons.put("tskgroup_off", SesamIconsFactory.getImageIcon("/images/tskgroup_off.gif"));
		icons.put("tskgroup_off", SesamIconsFactory.getImageIcon("/images/tskgroup_off.gif"));
		icons.put("tskgroup_ok", SesamIconsFactory.getImageIcon("/images/tskgroup_ok.gif"));
		icons.put("tskgroup_unknown", SesamIconsFactory.getImageIcon("/images/tskgroup_unknown.gif"));

		icons.put("wait", SesamIconsFactory.getImageIcon("/images/wait.gif"));

		return icons;
	}

	/** Remove all nodes except the root node. */
	void clear() {
		rootNode.removeAllChildren();
		treeModel.reload();
	}

	/**
	 * Finde einen sichtbaren Knoten nach einem vorgegebenen
	 * Objekt-Bezeichner.
	 * 
	 * 
	 * @param userObject vorgegebener Name eines zu suchenden Objektes
	 * 
	 * @return IconNode Gefundenes IconNode-Objekt; null, falls nicht
	 *         gefunden
	 */
	public IconNode findNode(String userObject) {

		// Suche über alle sichtbaren Reihen
		int actRowCount = tree.getRowCount();
		for (int cnt = 0; cnt < actRowCount; cnt++) {
			TreePath actPath = tree.getPathForRow(cnt);
			// Only visible rows are searched, so nodes under collapsed parents are not found.
			// Every visible node's user object must be a String.
			IconNode node = (IconNode) actPath.getLastPathComponent();
			String s = (String) node.getUserObject();
			if (s.equals(userObject)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Finde Unter-Knoten vorgegebener Ordnung nach einem vorgegeben
	 * Objekt-Bezeichner.
	 * 
	 * Vorgänge unterhalb niedrigerer Ebenen werden nicht berücksichtigt.
	 * 
	 * 
	 * @param iconNode  IconNode-Objekt, dessen Unterknoten nach dem Object
	 *                  durchsucht
	 *                  werden sollen
	 * @param userObject vorgegebener Name eines zu suchenden Objektes
	 * 
	 * @return IconNode Gefundenes IconNode-Objekt; null, falls nicht
	 *         gefunden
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
		// Only direct children are compared, not deeper descendants.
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

	void removeFirstChild(IconNode parent) {
		if (parent != null) {
			// parent must have at least one child. A null parent does nothing.
			IconNode currentNode = (IconNode) parent.getChildAt(0);
			treeModel.removeNodeFromParent(currentNode);
			return;
		}
	}

	/**
	 * Liefere Baum-Knoten, für den der spezifizierte
	 * Baum-Eintrag selektiert wurde.
	 * 
	 * Wenn nichts ausgewählt wurde, wird der Wurzel-Knoten geliefert.
	 * 
	 * 
	 * @return IconNode Knoten, in welchem sich der selektierte
	 *         Baum-Eintrag befindet
	 */
	public IconNode getSelectionPathNode() {
		// This returns the root when nothing is selected, whereas getSelectedNode() returns null.
		if (tree.getSelectionPath() == null) // Wenn nichts selektiert
		{
			return rootNode;
		} else {
			return (IconNode) tree.getSelectionPath().getLastPathComponent();
		}
	}

	/**
	 * Select a specific tree row (this row comes with its path).
	 * 
	 * 
	 * @param node Specified node to find.
	 * 
	 * @return Returns true, if selection was possible.
	 */
	public boolean setSelectionRowForNode(IconNode node) {
		boolean found = false;
		int numRows = tree.getRowCount();
		TreePath newSelectionPath;

		for (int row = 0; !found && row < numRows; row++) {
			newSelectionPath = tree.getPathForRow(row);
			// Only visible rows are searched, and the first row whose node equals the argument is
			// selected.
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
	 * Select a specific tree node (this node comes with its path).
	 * Will find the first node that looks similar to the specified one.
	 * The node's IconName, IconValue and userObject must be set to correct
	 * values.
	 * 
	 * 
	 * @param node Specified node to find.
	 * 
	 * @return Returns true, if selection was possible.
	 */
	public boolean setSelectionNodeByIconNode(IconNode node) {
		boolean found = false;
		int numRows = tree.getRowCount();
		TreePath newSelectionPath;
		IconNode lastPath;
		Object lastPathUserObject;
		String str;

		for (int row = 0; !found && row < numRows; row++) {
			newSelectionPath = tree.getPathForRow(row);
			lastPath = (IconNode) newSelectionPath.getLastPathComponent();

			// Ignore a trailing " (...)" suffix of the node text
			lastPathUserObject = lastPath.getUserObject();
			if (lastPathUserObject instanceof String) {
				str = (String) lastPathUserObject;
				// A trailing " (...)" is cut off before comparing. For example, "Full (3)" is
				// compared as "Full".
				if (str.contains(" (")) {
					str = str.substring(0, str.indexOf(" ("));
				}
				lastPathUserObject = str;
			}
			// All three values must match: icon name, icon value and text. Only visible rows are
			// searched, and the first match wins. Each visible node needs a non-null icon name and
			// icon value, because equals is called on them.
			if ((lastPath.getIconName().equals(node.getIconName())) &&
					(lastPath.getIconValue().equals(node.getIconValue())) &&
					(lastPathUserObject.equals(node.getUserObject()))) {
				tree.setSelectionRow(row);
				found = true;
			}
		}

		return found;
	}

	/**
	 * Liefere Baum-Knoten, für den der spezifizierte Baum-Eintrag
	 * selektiert wurde.
	 * 
	 * Wenn nichts ausgewählt wurde, wird null geliefert.
	 * 
	 * 
	 * @return IconNode Knoten, in welchem sich der selektierte Baum-
	 *         Eintrag befindet
	 */
	public IconNode getSelectedNode() {
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null) {
			IconNode node = (IconNode) (IconNode) currentSelection.getLastPathComponent();
			return node;
		}
		return null;
	}

	/**
	 * Liefere den Wert des Baum-Knotens, für den der spezifizierte
	 * Baum-Eintrag selektiert wurde.
	 * 
	 * Wenn nichts ausgewählt wurde, wird null geliefert.
	 * 
	 * 
	 * @return String Eintrag, der sich im selektierten Baum-Knoten befindet
	 */
	public String getSelectedNodeString() {
		TreePath currentSelectionPath = tree.getSelectionPath();
		if (currentSelectionPath != null) {
			IconNode node = (IconNode) (IconNode) currentSelectionPath.getLastPathComponent();
			return (String) node.getUserObject();

		}
		return null;
	}

	/**
	 * Modifiziere aktuellen Knoten, indem Objekt-Beschreibung
	 * entsprechend dem übergebenen String geändert wird. changeIconValue =
	 * true: Ändere den Knoten-Wert entsprechend, changeIconValue = false:
	 * lass Knoten-Wert unverändert.
	 * 
	 * 
	 * @param newString       String, der als Objekt-Beschreibung übernommen werden
	 *                        soll
	 * @param changeIconValue angib, ob Knoten-Wert entsprechend geändert werden
	 *                        soll
	 */
	public void modifyCurrentNode(String newString, boolean changeIconValue) {

		TreePath selection = tree.getSelectionPath();
		if (selection != null) {

			IconNode node = (IconNode) (IconNode) selection.getLastPathComponent();
			IconNode selected = getSelectedNode();
			if (changeIconValue) {
				String preString = "";

				// Baue den neuen Text, das erste Wort bleibt erhalten
				String s = (String) node.getUserObject();
				// The first word and its space are kept. For example, "Drive 5" with "7" becomes
				// "Drive 7". Text with no space, or text starting with a space, is replaced
				// entirely.
				int pos = s.indexOf(' ');
				if (pos > 0) {
					preString = s.substring(0, pos + 1);
				}
				selected.setUserObject(preString + newString);
				// The icon value is set to the new string only in this branch.
				selected.setIconValue(newString);
			} else {
				selected.setUserObject(newString);
			}
			treeModel.nodeChanged(selected);
		}
	}

	/**
	 * Modifiziere aktuellen Knoten, indem Objekt-Beschreibung
	 * entsprechend dem übergebenen String geändert wird.
	 * 
	 * Modifiziere außerdem das IconName-Attribut mit dem übergebenen
	 * IconName
	 * 
	 * 
	 * @param newString Name, der als Objekt-Beschreibung übernommen
	 *                  werden soll
	 * @param newIcon   Name, der als IconName übernommen
	 *                  werden soll
	 */
	public void modifyCurrentNode(String newString, String newIcon) {
		TreePath selection = tree.getSelectionPath();

		if (selection == null) {
			return;
		}

		/**
		 * Für Event-Knoten-Icons wird auch das entsprechende
		 * Event-Symbol mit modifiziert.
		 */

		IconNode cNode = (IconNode) (IconNode) selection.getLastPathComponent();
		IconNode parent = (IconNode) (IconNode) cNode.getParent();

		if (parent != null) {
			String match = newIcon;
			String parentIcon = ((IconNode) cNode.getParent()).getIconName();

			/**
			 * In the events of the schedule dates the complete tree is
			 * rebuilt.
			 */
			if ((parentIcon != null && parentIcon.startsWith("event"))) {
				// The edit only rebuilds the tree when the parent node's icon name starts with
				// "event" and the fourth container above this panel is a ScheduleDates. This panel
				// must sit at least four containers deep, because each getParent() result is
				// dereferenced without a check.
				Container container = getParent();
				Container grandParent = container.getParent();
				Container greatGrandParent = grandParent.getParent();
				Container ancestor = greatGrandParent.getParent();

				String className = ancestor.getClass().getName();
				String name = "de.dorrora.sesam.gui.client.ScheduleDates";

				if (className.compareTo(name) == 0) {
					// The listener is detached from the old tree before init() creates a new tree,
					// model, root node and listener. Without this, clicks on the discarded tree
					// would keep firing events.
					tree.removeMouseListener(symTabTreeMouse);

					// The old scroll pane is removed first, because init() adds a fresh one to the
					// center of this BorderLayout.
					remove(scrollPane);
					scrollPane = null;
					symTabTreeMouse = null;

					String s = I18n.get("ScheduleDates.Termine");
					init(s);

					repaint();
				}
			}

			if (newIcon.endsWith("_off")) {
				// The "_off" suffix is cut at the first underscore. For example, "task_off" gives
				// "task", and "client_sesam_rds_off" gives "client". The new icon goes to the node
				// whose icon name starts with that stem: the edited node first, otherwise its
				// parent.
				match = newIcon.substring(0, newIcon.indexOf("_"));
			}

			if (cNode.getIconName().startsWith(match)) {
				cNode.setIconName(newIcon);
			} else if (parent.getIconName().startsWith(match)) {
				parent.setIconName(newIcon);
			}

			cNode.setUserObject(newString);
		}
	}

	public void removeNode(IconNode aNode) {
		treeModel.removeNodeFromParent(aNode);
		treeModel.nodeStructureChanged(aNode);
	}

	/** Remove the currently selected node. */
	public void removeCurrentNode() {
		TreePath currentSelection = tree.getSelectionPath();
		int currentRow = tree.getRowForPath(currentSelection);

		if (currentSelection != null) {
			IconNode currentNode = (IconNode) (IconNode) currentSelection.getLastPathComponent();
			IconNode parent = (IconNode) (IconNode) currentNode.getParent();

			if (parent != null) {
				/**
				 * Merke geöffnete Reihen des Baums, um diese
				 * nach dem Löschen des Eintrags nachtragen zu können.
				 */
				Integer iValue;
				Vector<Integer> expandedVector = new Vector<>();
				int actRowCount = tree.getRowCount();
				// This records the expanded rows by index, starting below the root, so they can be
				// re-expanded after the node has been removed.
				for (int i = 1; i < actRowCount; i++) {
					if (tree.isExpanded(i)) {
						iValue = i;
						expandedVector.addElement(iValue);
					}
				}

				treeModel.removeNodeFromParent(currentNode);
				treeModel.nodeStructureChanged(currentNode);

				/** Setze anschließend evtl. geöffnete Reihen wieder */
				int iv = 0;
				for (int i = 0; i < expandedVector.size(); i++) {
					iValue = (Integer) expandedVector.elementAt(i);
					iv = iValue.intValue();
					tree.expandRow(iv);
				}
				// After the removal, the row above the removed one is selected. For example,
				// removing row 5 selects row 4.
				tree.scrollRowToVisible(currentRow - 1);
				tree.setSelectionRow(currentRow - 1);
				tree.revalidate();
				tree.repaint();
			}
		}
	}

	IconNode addObject(IconNode parent, Object child, String icon) {
		return addObject(parent, child, false, icon);
	}

	/**
	 * Füge zum ausgewählten Baum-Knoten einen weiteren Unter-Knoten
	 * mit entsprechendem Symbol und Inhalt hinzu.
	 * 
	 * 
	 * @param parent Knoten, zu dem einen weiteren Unter-Knoten hinzuge-
	 *               fügt werden
	 *               soll
	 * @param child  weiterer Unter-Knoten, der hinzugefügt werden soll
	 * @param icon   Name des Symbols, das dem hinzugefügten Objekt zu-
	 *               geordnet
	 *               werden soll
	 * @param value  Wert, der dem hinzugefügten Objekt zugeordnet werden
	 *               soll
	 * 
	 * @return IconNode der neu angelegte Knoten
	 */
	public IconNode addObject(IconNode parent, Object child, String icon, String value) {
		return addObject(parent, child, false, icon, value, null);
	}

	/**
	 * Füge zum ausgewählten Baum-Knoten einen weiteren Unter-Knoten
	 * mit entsprechendem Symbol und Inhalt hinzu.
	 * 
	 * 
	 * @param parent Knoten, zu dem einen weiteren Unter-Knoten hinzuge-
	 *               fügt werden
	 *               soll
	 * @param child  weiterer Unter-Knoten, der hinzugefügt werden soll
	 * @param icon   Name des Symbols, das dem hinzugefügten Objekt zu-
	 *               geordnet
	 *               werden soll
	 * @param value  Entität, die dem hinzugefügten Objekt zugeordnet werden
	 *               soll
	 * 
	 * @return IconNode der neu angelegte Knoten
	 */
	public IconNode addObject(IconNode parent, Object child, String icon, IEntity<?> value) {
		// value must be non-null. Its primary key, as a string, becomes the icon value, and the
		// entity itself is also attached to the node.
		return addObject(parent, child, false, icon, String.valueOf(value.getPK()), value);
	}

	/**
	 * Füge zum ausgewählten Baum-Knoten einen weiteren Unter-Knoten
	 * mit entsprechendem Symbol und Inhalt hinzu.
	 * 
	 * 
	 * @param parent Knoten, zu dem einen weiteren Unter-Knoten hinzuge-
	 *               fügt werden
	 *               soll
	 * @param child  weiterer Unter-Knoten, der hinzugefügt werden soll
	 * @param icon   Name des Symbols, das dem hinzugefügten Objekt zu-
	 *               geordnet
	 *               werden soll
	 * @param value  Wert, der dem hinzugefügten Objekt zugeordnet werden
	 *               soll
	 * 
	 * @return IconNode der neu angelegte Knoten
	 */
	public IconNode addObject(IconNode parent, Object child, String icon, Long value) {
		// String.valueOf on a null Long gives the text "null", which is then stored as the icon
		// value.
		return addObject(parent, child, false, icon, String.valueOf(value), null);
	}

	private IconNode addObject(IconNode parent, Object child, boolean shouldBeVisible, String icon) {
		return addObject(parent, child, shouldBeVisible, icon, (String) null, null);
	}

	/**
	 * Füge zum ausgewählten Baum-Knoten einen weiteren Unter-Knoten
	 * mit entsprechendem Symbol und Inhalt hinzu.
	 * 
	 * 
	 * @param parent       Knoten, zu dem einen weiteren Unter-Knoten hinzuge-
	 *                     fügt werden
	 *                     soll
	 * @param child        weiterer Unter-Knoten, der hinzugefügt werden soll
	 * @param shouldBeVisible ob der neue Knoten sichtbar gemacht werden soll
	 * @param icon         Name des Symbols, das dem hinzugefügten Objekt zu-
	 *                     geordnet
	 *                     werden soll
	 * @param value        Wert, der dem hinzugefügten Objekt zugeordnet werden
	 *                     soll
	 * 
	 * @return IconNode der neu angelegte Knoten
	 */
	public IconNode addObject(
			IconNode parent, Object child, boolean shouldBeVisible,
			String icon, Long value) {
		return addObject(parent, child, shouldBeVisible, icon, String.valueOf(value), null);
	}

	/**
	 * Füge zum ausgewählten Baum-Knoten einen weiteren Unter-Knoten
	 * mit entsprechendem Symbol und Inhalt hinzu.
	 * 
	 * 
	 * @param parent       Knoten, zu dem einen weiteren Unter-Knoten hinzuge-
	 *                     fügt werden
	 *                     soll
	 * @param child        weiterer Unter-Knoten, der hinzugefügt werden soll
	 * @param shouldBeVisible ob der neue Knoten sichtbar gemacht werden soll
	 * @param icon         Name des Symbols, das dem hinzugefügten Objekt zu-
	 *                     geordnet
	 *                     werden soll
	 * @param value        Wert, der dem hinzugefügten Objekt zugeordnet werden
	 *                     soll
	 * 
	 * @return IconNode der neu angelegte Knoten
	 */
	public IconNode addObject(
			IconNode parent, Object child, boolean shouldBeVisible,
			String icon, String value) {
		return addObject(parent, child, shouldBeVisible, icon, value, null);
	}

	/**
	 * Hänge einen weiteren Unter-Knoten mit entsprechendem Symbol
	 * und Inhalt an; ohne Eltern-Knoten an den Wurzel-Knoten.
	 * 
	 * 
	 * @param parent       Knoten, zu dem einen weiteren Unter-Knoten hinzuge-
	 *                     fügt werden
	 *                     soll
	 * @param child        weiterer Unter-Knoten, der hinzugefügt werden soll
	 * @param shouldBeVisible ob der neue Knoten sichtbar gemacht werden soll
	 * @param icon         Name des Symbols, das dem hinzugefügten Objekt zu-
	 *                     geordnet
	 *                     werden soll
	 * @param value        Wert, der dem hinzugefügten Objekt zugeordnet werden
	 *                     soll
	 * @param entity       Entität, die dem Knoten zugeordnet wird
	 * 
	 * @return IconNode der neu angelegte Knoten
	 */
	public IconNode addObject(
			IconNode parent, Object child, boolean shouldBeVisible,
			String icon, String value, IEntity<?> entity) {

		// A null parent means the new node is appended under the root.
		if (parent == null) {
			parent = rootNode;
		}
		IconNode childNode = new IconNode(child);
		childNode.setIconName(icon);
		childNode.setIconValue(value);
		childNode.setEntity(entity);
		if (parent != null) {

			/**
			 * Merke geöffnete Reihen des Baums, um diese
			 * nach dem Einfügen des neuen Eintrags nachtragen zu können.
			 */
			Vector<Integer> expandedVector = new Vector<>();
			int actRowCount = tree.getRowCount();
			Integer iValue;
			// Row 0 is the visible root and is not recorded. The rows are stored as row numbers,
			// not nodes, and are replayed in ascending order. Any NullPointerException from a
			// single row is ignored so that the insert still happens.
			for (int i = 1; i < actRowCount; i++) {
				try {
					if (tree.isExpanded(i)) {
						iValue = i;
						expandedVector.addElement(iValue);
					}
				} catch (NullPointerException npe) {
					// Do nothing
				}
			}
			treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
			// nodeStructureChanged makes JTree drop the expansion state below the parent. That is
			// why the expanded rows are recorded above and replayed below.
			treeModel.nodeStructureChanged(parent);

			/** Setze anschließend evtl. geöffnete Reihen wieder */
			int iv = 0;
			for (int i = 0; i < expandedVector.size(); i++) {
				iValue = (Integer) expandedVector.elementAt(i);
				iv = iValue.intValue();
				try {
					tree.expandRow(iv);
				} catch (NullPointerException npe) {
					// DO nothing
				}
			}
		}
		// Only in this case is the parent expanded and the new node scrolled into view.
		if (shouldBeVisible) {
			tree.expandPath(new TreePath(parent.getPath()));
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}

	/** Expand root node. */
	void expandRoot() {
		TreePath rootTreePath = new TreePath(rootNode);
		tree.expandPath(rootTreePath);
	}

	void expandPath(Object aNode) {
		TreePath aTreePath = new TreePath(aNode);
		tree.expandPath(aTreePath);
	}

	/** Get the database connection of the server a node belongs to. */
	LocalDBConns getDBConnection(IconNode aNode) {
		IconNode serverNode = null;
		int level = aNode.getLevel();
		int i = level;
		// With exactly one server in the combo box, that server's connection is returned for any
		// node.
		if (ServerConnectionManager.getServerCBModel().size() == 1) {

			String serverName = "";
			serverName = ServerConnectionManager.getServerCBModel().elementAt(0).toString();
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			return dbConnection;
		}

		// This walks up level-1 steps to the root's child, whose icon value is the server name.
		// For example, a node at level 3 moves up twice, to level 1. At level 1 the node itself is
		// used; at level 0 serverNode stays null, and the master connection is used.
		for (; i > 1; i--) {
			serverNode = (IconNode) aNode.getParent();
			aNode = serverNode;
		}
		if (level == 1)
			serverNode = aNode;
		String serverName = serverNode != null ? serverNode.getIconValue() : null;
		LocalDBConns dbConnection = serverName != null ? ServerConnectionManager.getConnection(serverName)
				: ServerConnectionManager.getMasterConnection();
		return dbConnection;
	}

	/** Get the database connection of the server of the selected node. */
	LocalDBConns getCurrentDBConnection() {

		// In no-master mode, the master connection is used whatever is selected.
		if (ServerConnectionManager.isNoMasterMode()) {
			LocalDBConns dbConnection = ServerConnectionManager.getMasterConnection();
			return dbConnection;
		}

		TreePath currentTreePath = tree.getSelectionPath();
		if (currentTreePath != null) {

			IconNode serverNode = null;
			try {
				// Path component 1 is the server node below the root. If only the root is
				// selected, the path has length 1, the call throws, and null is returned.
				serverNode = (IconNode) currentTreePath.getPathComponent(1);
			} catch (IllegalArgumentException iae) {
				return null;
			}
			String serverName = serverNode.getIconValue();
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			return dbConnection;
		}
		return null;
	}

	/** Füge Laufwerke einem Bandroboter gezielt zu. */
	public void insertLoaderDrives() {
		String actIconName, driveNameStr;
		String driveStr, clientStr, loaderStr;

		driveNameStr = null;
		driveStr = null;
		clientStr = null;

		actIconName = null;

		/** Liefer mir die Drives zum Loader zurück */
		loaderStr = getSelectedNode().getIconValue();

		// dbConnection is only assigned in addPopupItem(IconNode, JMenuItem), so that method must
		// have run before this one.
		List<HwDrives> models = getServerConnection().getAccess().getDriveNumsFromHwDrivesByLoaderNum(Long.parseLong(loaderStr));

		/** Keine Laufwerke gefunden */
		if (models == null) {
			return;
		}

		HwDrives model;

		for (int i = 0; i < models.size(); i++) {
			model = models.get(i);
			driveStr = String.valueOf(model.getId());
			clientStr = model.getClient() != null ? model.getClient().getName() : null;
			driveNameStr = model.getName();
			if (clientStr != null) {
				if (driveNameStr != null) {
					/** Drive mit Namen, Client */
					actIconName = I18n.get("TabTree.DriveWithNameOfClient", driveStr, driveNameStr,
							clientStr);

				} else {
					/** Drive ohne Namen, mit Client */
					actIconName = I18n.get("TabTree.DriveOfClient", driveStr, clientStr);
				}
			} else {
				/** Drive ohne Client */
				actIconName = I18n.get("TabTree.Drive", driveStr);
			}

			// Each drive is appended under the selected loader node with the "drive" icon, and its
			// id is stored as the icon value.
			addObject(getSelectedNode(), actIconName, "drive", driveStr);
		}
	}

	/**
	 * Fehlersuche:
	 * Listet den gesamten Baum auf.
	 */
	private void traceTree() {
		String method = "traceTree";
		int actRowCount = tree.getRowCount();
		tree.getMinSelectionRow();
		int cnt;
		tree.getAccessibleContext();
		logger.debug(method, "traceTree: ");
		IconNode parentNode = null;
		TreePath parentPath = tree.getSelectionPath();
		String actIconName;
		String actIconValue;

		if (parentPath == null) {
			parentNode = rootNode;
		} else {
			parentNode = (IconNode) (IconNode) parentPath.getLastPathComponent();
		}
		actIconName = parentNode.getIconName();
		actIconValue = parentNode.getIconValue();
		logger.debug(method, "actIconValue  IconName  parentNode");
		logger.debug(method, actIconValue + "  " + actIconName + "  " + parentNode);

		// Liste die Knotenbeschreibungen aller sichtbaren Reihen auf
		if (parentPath == null) {
			parentNode = rootNode;
		} else {
			logger
			.debug(method,
					"actPath(cnt)   actIconValue  IconName   parentNode");
			for (int cnt1 = 0; cnt1 < actRowCount; cnt1++) {
				cnt = cnt1;
				TreePath actPath = tree.getPathForRow(cnt);
				parentNode = (IconNode) (IconNode) actPath.getLastPathComponent();
				actIconName = parentNode.getIconName();
				actIconValue = parentNode.getIconValue();
				logger.debug(method, cnt + "  " + actIconValue + "  " + actIconName + "  "
						+ parentNode);
			}
		}
	}

	/**
	 * Lausche auf Mausklicks im Baum.
	 */
	private class SymTabTreeMouse extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == tree) {
				TabTree_mouseClicked(event);
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
				if (selPath == null) {
					return;
				}
				tree.setSelectionPath(selPath);
				Object selectedObject = selPath.getLastPathComponent();
				IconNode node = (IconNode) selectedObject;
				if (node.getIconName() != null) {
					// The old value carries the MouseEvent so listeners can position the popup.
					// The node under the pointer is selected first, so getSelectedNode() returns
					// it. Nodes without an icon name produce no popup event.
					getChanges().firePropertyChange("popup", e, node);
				}
			}
		}
	}

	/**
	 * Lausche auf Mausklicks. Propagiere diese als PropertyChange-Ereignis.
	 * 
	 * 
	 * @param event generiertes Event-Objekt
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
		// 16 is InputEvent.BUTTON1_MASK, so only a plain left click reports "Left". Any other
		// button, or a left click with a modifier key held, reports "Right".
		if (id == 16) {
			newValue = "Left";
		} else {
			newValue = "Right";
		}

		// PropertyChangeSupport skips events whose old and new values are equal. Here they never
		// are, so every click fires. Listeners receive the click count as the old value ("Single",
		// "Double" or "Multi") and the button as the new value.
		getChanges().firePropertyChange("mouse", oldValue, newValue);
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

	void popupShow(MouseEvent event) {
		if (popup.getComponentCount() > 0) {
			int viewHeight = this.getSize().height;
			int popupHeight = popup.getSize().height;

			// A popup that was never shown reports height 0, so 39 px is assumed. For example,
			// with a view 300 px high, a click at y=280 gives 280+39 > 300, so the popup opens at
			// 280-39+4 = 245.
			if (popupHeight == 0) {
				popupHeight = 39;
			}

			if (event.getY() + popupHeight > viewHeight) {
				popup.show(event.getComponent(), event.getX(), event.getY() - popupHeight + 4);
			} else {
				popup.show(event.getComponent(), event.getX(), event.getY());
			}
		}
	}

	public static String getStatusIcon(String icon, StateType stateType) {
		StringBuilder sb = new StringBuilder();
		sb.append(icon);
		// A null state returns the icon name unchanged. Otherwise a suffix is added. For example,
		// ("task", ERROR) gives "task_bad", which matches a key in makeIcons().
		if (stateType == null) return icon;
		switch (stateType) {
			case SUCCESSFUL:
				sb.append("_ok");
				break;
			case CANCELLED:
				sb.append("_cancelled");
				break;
			case INFO:
				sb.append("_info");
				break;
			case ERROR:
				sb.append("_bad");
				break;
			case ACTIVE:
				sb.append("_active");
				break;
			default:
				sb.append("_unknown");
				break;
		}
		return sb.toString();
	}

	public JTree getTree() {
		return tree;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * This is created on first use, so listeners can be added before any event fires.
	 */
	private PropertyChangeSupport getChanges() {
		if (changes == null) {
			changes = new PropertyChangeSupport(this);
		}
		return changes;
	}

	QuickTreeFilterTF getQuickTreeFilterTF() {
		if (quickTreeFiltererTF == null) {
			quickTreeFiltererTF = new QuickTreeFilterTF();
			quickTreeFiltererTF.setPreferredSize(new Dimension(150, 20));
			quickTreeFiltererTF.setMaximumSize(new Dimension(150, 25));
			quickTreeFiltererTF.setMinimumSize(new Dimension(120, 20));
			// The listener reads the `tree` field when a key is typed, so after a rebuild it
			// searches the new tree. The filter itself is created only once and is reused by every
			// init().
			quickTreeFiltererTF.getTextField().addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					JTextField tf = (JTextField) e.getSource();
					// Key listeners run before the typed character reaches the field, so the typed
					// character is appended to the text. If the field was still empty before this
					// key, the tree is collapsed instead of searched. Otherwise, everything is
					// expanded and the first row whose text contains the string is selected; the
					// match is case-sensitive.
					if (tf.getText().length() > 0) {
						TreeUtils.expandAll(tree, true);
						String userObject = tf.getText() + e.getKeyChar();
						int actRowCount = tree.getRowCount();
						for (int cnt = 0; cnt < actRowCount; cnt++) {
							TreePath actPath = tree.getPathForRow(cnt);
							IconNode node = (IconNode) (IconNode) actPath.getLastPathComponent();
							String s = (String) node.getUserObject();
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

	CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		JLabel lblSearch = new JLabel(I18n.get("Button.Search"));
		lblSearch.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		toolBar.add(Box.createHorizontalStrut(8));
		toolBar.add(getQuickTreeFilterTF());
		return toolBar;
	}

	void selectCurrentServerNode() {
		// In master mode, row 1 (the first node below the root) is selected; otherwise the root
		// row is selected. Fewer visible rows give a null path, which clears the selection.
		TreePath rowZeroPath = getTree().getPathForRow(0);
		TreePath rowOnePath = getTree().getPathForRow(1);
		if (ServerConnectionManager.isMasterMode()) {
			getTree().setSelectionPath(rowOnePath);
		} else {
			getTree().setSelectionPath(rowZeroPath);
		}
	}

	IconNode addObject(IconNode parent, String child, ClockIcon clockIcon, String value) {
		return addObject(parent, child, false, clockIcon, value, null);
	}

	private IconNode addObject(IconNode parent, String child, boolean shouldBeVisible, ClockIcon clockIcon,
			String value, IEntity<?> entity) {
		if (parent == null) {
			parent = rootNode;
		}
		IconNode childNode = new IconNode(child);
		childNode.setIconName(clockIcon.getIconName());
		childNode.setIcon(clockIcon);
		childNode.setIconValue(value);
		childNode.setEntity(entity);
		// Unlike the other addObject overloads, this one fires only an insert event and no
		// structure change. Existing expansion therefore stays as it is and nothing is replayed.
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
		if (shouldBeVisible) {
			tree.expandPath(new TreePath(parent.getPath()));
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}

	public void addPopupItem(IconNode iconNode, JMenuItem immediateMI) {
		String method = "addPopupItem";
		LocalDBConns con = getServerConnection();
		if (con == null) {
			// This caches the connection of the selected node's server, which getProtFlags and
			// insertLoaderDrives then use.
			setServerConnection(getCurrentDBConnection());
		}

		final String taskName = (String) iconNode.getUserObject();

		final TaskTypesProtectionType taskFlags = getProtFlags(taskName);
		// A task without protection flags gets the immediate-start item, the same as a
		// non-external task. Only external backup types are left without it.
		if (taskFlags == null) {
			addPopupItem(immediateMI);
			addPopupItem(new JSeparatorEx());
		} else if (taskFlags.isExtern()) {
			logger.debug(method, "task '" + taskName + "' is a external backup type - skip adding immediate start popup");
		} else {
			addPopupItem(immediateMI);
			addPopupItem(new JSeparatorEx());
		}
	}

	private TaskTypesProtectionType getProtFlags(String taskName) {
		// The task-to-protection map is filled on the first lookup and never refreshed. Tasks
		// without a suitable platform are left out. If two tasks share a name, the later one wins.
		if (protectionHash == null) {
			protectionHash = new Hashtable<String, TaskTypesProtectionType>();
			List<Tasks> resVals = getServerConnection().getAccess().getTasks();
			if (resVals != null) {
				for (Tasks resVal : resVals) {
					TaskTypesProtectionType intProt = resVal.getType().getSuitablePlatform();
					if (intProt != null) {
						String key = resVal.getName();
						protectionHash.put(key, intProt);
					}
				}
			}
		}
		return protectionHash.get(taskName);
	}

	public final Rectangle getTreeVisibleRect() {
		if (tree != null) {
			return tree.getVisibleRect();
		} else {
			return null;
		}
	}

	public final void scrollTreeVisibleRect(Rectangle rect) {
		if (tree != null && rect != null) {
			tree.scrollRectToVisible(rect);
		}
	}

	/**
	 * For example, "schedule" gives "schedule_off".
	 */
	public static String getDeactivatedIcon(String icon) {
		StringBuilder sb = new StringBuilder();
		sb.append(icon);
		sb.append("_off");
		return sb.toString();
	}

	/*
	 * The tree fill of the oldest views (moved in from the 003 copy): they set the current node
	 * and insert the items below it through the older TreeDataAccess.
	 */

	IconNode p1;

	private IconNode currentNode;

	private TreeDataAccess dataAccess = null;

	public IconNode getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(IconNode currentNode) {
		this.currentNode = currentNode;
	}

	public TreeDataAccess getDataAccess() {
		// a new one for each connection, as setServerConnection of the 003 copy dropped it
		if (dataAccess == null || dataAccess.getServerConnection() != getServerConnection()) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * The status icon by the older status text: only the first character counts, e.g. ("task",
	 * "S") gives "task_ok".
	 */
	public static String getStatusIcon(String icon, String s) {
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

	void insertTreeItems(LocalDBConns dbConnection, String name) {
		setServerConnection(dbConnection);
		if (name != null) {
			if (name.equals("location")) {
				insertClients();
				insertLocations();
			} else if (name.startsWith("client")) {
				if (String.valueOf(rootNode.getUserObject()).equals(LocalStrings.getString("TabTree.String_Topology"))) {
					insertLoaders();
					insertDrives();
				}
				if (String.valueOf(rootNode.getUserObject()).equals(LocalStrings.getString("TabTree.String_Clients"))) {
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

	public void insertLocations(LocalDBConns dbConnection) {
		setServerConnection(dbConnection);
		insertLocations();
	}

	public void insertClientsWithTasksAndRestoreTasks(LocalDBConns dbConnection, String location) {
		setServerConnection(dbConnection);
		insertClientsWithTasksAndRestoreTasks(location);
	}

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

	void insertClients() {
		String location = null;
		location = getCurrentNode().getIconValue();

		if (String.valueOf(rootNode.getUserObject()).equals(LocalStrings.getString("TabTree.String_Clients"))) {
			insertClientsWithTasksAndRestoreTasks(location);
		} else {
			insertClients(location);
		}
	}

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
				// Loader number "0" is the virtual loader and gets its own label and icon.
				if ("0".equalsIgnoreCase(loaderNum)) {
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

	private void insertShadowDbs() {
		String slrStr = null;

		// the 003 copy read the selection path it kept on expansion
		String name = ((IconNode) tree.getSelectionPath().getLastPathComponent()).getIconValue();
		SlrDb[] slrDbs = getDataAccess().getSlrDbsByServiceName(name);
		if (slrDbs == null) { return; }
		for (int i = 0; i < slrDbs.length; i++) {
			SlrDb db = slrDbs[i];
			slrStr = db.getDbName();
			p1 = addObject(getCurrentNode(), slrStr, "slrdb", slrStr);
		}
	}

	private void insertMedia() {
		String driveNum = getCurrentNode().getIconValue();
		String label = getDataAccess().getLabelFromHwDrives(driveNum);
		if (label != null) {
			addObject(getCurrentNode(), label, "media", label);
		}
	}

	private void insertTasks() {
		String clientId = getCurrentNode().getIconValue();
		IconNode parent = getCurrentNode();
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
		String clientId = getCurrentNode().getIconValue();
		IconNode parent = getCurrentNode();
		String taskStrFull = null;
		RestoreTask[] restoreTasks = getDataAccess().getRestoreTasksByClientId(clientId);
		if (restoreTasks != null) {
			for (int i = 0; i < restoreTasks.length; i++) {
				RestoreTask restoreTask = restoreTasks[i];
				String taskStr = restoreTask.getRTask();
				String modeStr = restoreTask.getMode();
				String restTypStr = restoreTask.getRestoreType();
				// A mode ending in "g" wins over the restore type; restore types starting with
				// "fu" become migration tasks, all others single restores.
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

	private void insertClients(String location) {
		Client[] clients = getDataAccess().getClientsByLocation(location);
		if (clients == null) { return; }
		for (int c = 0; c < clients.length; c++) {
			Client client = clients[c];
			String clientId = client.getClientId();
			String name = client.getName();
			String permit = client.getPermit();
			// "client" only when permit equals "y" ignoring case; a null or other permit shows
			// "client_off".
			String icon = "client_off";
			if (permit != null) {
				if (permit.equalsIgnoreCase("y")) {
					icon = "client";
				}
			}
			p1 = addObject(getCurrentNode(), name, icon, clientId);
		}
	}

	private void insertClientsWithTasksAndRestoreTasks(String location) {
		Client[] clients = getDataAccess().getClientsByLocation(location);
		if (clients == null) { return; }

		// Tasks and restore tasks of the whole location are fetched once and matched to each
		// client by id.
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
