/*
 * Shows a single-selection tree of nodes under a named root, and turns mouse activity on it into
 * property-change events that listeners use to fill and show a shared popup menu. Changes go into
 * a tree model that can mute its events; the tree itself displays the quick filter field's display
 * model built on that model. addObject adds a child or updates one in place, matching by label,
 * entity class and primary key and keeping siblings sorted. invalidateTreeNodes and
 * removeObsoleteTreeNodes wrap a refresh as mark and sweep: everything is marked, addObject
 * unmarks what is re-added, and the sweep drops the rest. A static cache maps icon keys, with
 * status and "_off" suffixes, to images, and connections are looked up from the level-1 ancestor
 * of a node.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.stream.StreamUtils;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TaskTypesProtectionType;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.icons.ClockIcon;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.interfaces.IAdjustableModel;
import de.dorrora.swing.tree.QuickTreeFilterField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Everything is built in the constructor, so once it returns the model, the tree, the scroll pane,
 * the popup and the mouse listener all exist.
 */
public class TreePanel extends JPanel {

    private static final long serialVersionUID = -8042102055044951800L;

    private ContextLogger logger = new ContextLogger(this.getClass(), SesamComponent.CLIENT);

    /**
     * Displayroot node
     */
    public IconNode rootNode;

    /**
     * Treemodell für den Tree
     */
    private DefaultTreeModel treeModel;

    /**
     * Created lazily by getChanges on the first listener registration or the first event, so
     * always reach it through that getter and not through the field.
     */
    private PropertyChangeSupport changes;

    /**
     * TreeNode context menu
     */
    private JidePopupMenu popup = null;

    private JTree tree;

    private QuickTreeFilterField quickTreeFilterField;

    /**
     * Maps task name to protection flags; getProtFlags fills it once, on first use, and keeps it
     * for the life of the panel.
     */
    private Hashtable<String, TaskTypesProtectionType> protectionHash = null;


    private JScrollPane scrollPane;
    private SymTabTreeMouse symTabTreeMouse;

    /**
     * Label of the root node; the constructor asserts it is not blank.
     */
    private final String rootName;

    /**
     * Connection used only for protection lookups; addPopupItem sets it from the current selection
     * while it is still null, and nothing shown replaces it afterwards.
     */
    private LocalDBConns dbConnection;

    /**
     * While the adjusting flag is set, all four event kinds are dropped: nodes still change, but
     * the filter field and the tree hear nothing. refreshTree's structure event is dropped too, so
     * clear the flag before resyncing the views.
     */
    private static class DefaultAdjustableTreeModel extends DefaultTreeModel implements IAdjustableModel {

        private static final long serialVersionUID = 4538374732555355556L;

        private boolean adjusting;

        public DefaultAdjustableTreeModel(TreeNode root) {
            super(root);
        }

        @Override
        public final void setAdjusting(boolean adjusting) {
            this.adjusting = adjusting;
        }

        @Override
        public final boolean isAdjusting() {
            return adjusting;
        }

        @Override
        protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
            // The same guard is in each fire method: an event raised while adjusting is discarded,
            // not queued, so it is never delivered later.
            if (!adjusting) {
                super.fireTreeNodesChanged(source, path, childIndices, children);
            }
        }

        @Override
        protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
            if (!adjusting) {
                super.fireTreeNodesInserted(source, path, childIndices, children);
            }
        }

        @Override
        protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
            if (!adjusting) {
                super.fireTreeNodesRemoved(source, path, childIndices, children);
            }
        }

        @Override
        protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
            if (!adjusting) {
                super.fireTreeStructureChanged(source, path, childIndices, children);
            }
        }
    }

    /**
     * Constructor
     */
    public TreePanel(String rootName) {
        super();
        // The assert runs only with assertions enabled; otherwise a blank root name is accepted.
        assert StringUtils.isNotBlank(rootName);
        this.rootName = rootName;
        init();
    }

    /**
     * Order matters: the root must exist before the model, the model before initTreeModel, and
     * initTreeModel creates the tree that the scroll pane and the mouse listener need. Reordering
     * these steps would hand them a null tree.
     */
    private void init() {
        rootNode = createRootNode();
        treeModel = new DefaultAdjustableTreeModel(rootNode);
        initTreeModel();
        scrollPane = UIFactory.createJScrollPane(tree);
        this.setLayout(new BorderLayout());
        this.add(BorderLayout.CENTER, scrollPane);
        popup = UIFactory.createJidePopupMenu();
        symTabTreeMouse = new SymTabTreeMouse();
        tree.addMouseListener(symTabTreeMouse);
    }

    private IconNode createRootNode() {
        IconNode node = new IconNode(rootName);
        // The root gets icon name "root" and value "0"; getInsertIndex never compares against the
        // root, because it is nobody's child.
        node.setIconName("root");
        node.setIconValue("0");
        return node;
    }

    public final IconNode getRootNode() {
        return rootNode;
    }

    private void initTreeModel() {
        // The filter field gets the source model and the tree below displays the field's display
        // model, so edits made through treeModel reach the tree by way of the field.
        getQuickTreeFilterField().setTreeModel(treeModel);

        this.tree = UIFactory.createJTree(getQuickTreeFilterField().getDisplayTreeModel());
        this.tree.setRootVisible(true);

        getQuickTreeFilterField().setTree(this.tree);

        // Adds type-to-find on the tree itself, separate from the filter field's key listener.
        SearchableUtils.installSearchable(this.tree);

        this.tree.setCellRenderer(new IconNodeRenderer());
        this.tree.setEditable(false);
        // Single selection is assumed throughout, since every getter reads only getSelectionPath.
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.tree.setShowsRootHandles(true);
        this.tree.setLargeModel(true);
        // With a toggle click count of zero, clicks never expand or collapse a node, so a double
        // click only reaches listeners as a "Double" mouse event.
        this.tree.setToggleClickCount(0);

        TreePath rootTreePath = new TreePath(rootNode);
        // Expands the root so its first level is visible when the panel first appears.
        this.tree.expandPath(rootTreePath);

        // Without this registration the tree shows no tooltips from its renderer.
        ToolTipManager.sharedInstance().registerComponent(tree);

    }

    /**
     * Listeners receive the "mouse" events from TabTree_mouseClicked and the "popup" events from
     * maybeShowPopup.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        this.getChanges().addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.getChanges().removePropertyChangeListener(l);
    }


    // *** Static methods and attributes **************************************************************************************************** //

    /**
     * an image icon cache
     */
    private static final Hashtable<String, ImageIcon> iconsCache = new Hashtable<>();


    /**
     * Returns the cached icon for the given name, filling the cache on first use.
     */
    public static synchronized ImageIcon getImageIcon(String name) {
        // A blank name returns null without touching the cache, so the cache is first filled on
        // the first non-blank lookup.
        if (StringUtils.isBlank(name)) {
            return null;
        }
        // An empty cache marks the first use; because the method is synchronized, a single caller
        // fills the static cache while others wait, and every panel shares it afterwards.
        if (iconsCache.isEmpty()) {
            loadIconsToCache(iconsCache);
        }
        // An unknown key gives null, e.g. getStatusIcon("migrationtask", ERROR) yields
        // "migrationtask_bad", which has no entry here.
        return iconsCache.get(name);
    }

    /**
     * Keys take the forms base, base_off and base_<state>, matching the suffixes that
     * getDeactivatedIcon and getStatusIcon build, but not every base has every variant. Hashtable
     * rejects null values, so each registry lookup here must return an icon or the fill stops with
     * a NullPointerException.
     */
    private static void loadIconsToCache(Hashtable<String, ImageIcon> icons) {

        assert icons != null;

        icons.put("client", ImageRegistry.getInstance().getImageIcon("client"));
        icons.put("client_off", ImageRegistry.getInstance().getDisabledImageIcon("client"));
        icons.put("client_sesam_rds", ImageRegistry.getInstance().getOverlayImageIcon("rds"));
        icons.put("client_sesam_rds_off", ImageRegistry.getInstance().getDisabledImageIcon("rds"));
        icons.put("client_sesam_srv", ImageRegistry.getInstance().getOverlayImageIcon("server"));
        icons.put("client_sesam_srv_off", ImageRegistry.getInstance().getDisabledImageIcon("server"));
        icons.put("commandevent", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.START));
        icons.put("commandevent_off", ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.START));
        icons.put("drive", ImageRegistry.getInstance().getImageIcon("drive"));
        icons.put("drivegroup", ImageRegistry.getInstance().getImageIcon("drivegroup"));
        icons.put("dsevent", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MEDIA));
        icons.put("event", ImageRegistry.getInstance().getImageIcon("event"));

        icons.put("loader", ImageRegistry.getInstance().getOverlayImageIcon("loader", DefaultOverlayImageDescriptors.MEDIA));
        // The look-and-feel color is read once, during the fill, so a later change of look and
        // feel does not alter this cached icon.
        icons.put("loader_virtual", ImageRegistry.getInstance().getOverlayImageIcon("loader", UIManager.getColor("Sesam.Color.Blue"), DefaultOverlayImageDescriptors.MEDIA_BLUE));

        icons.put("location", ImageRegistry.getInstance().getImageIcon("location"));
        icons.put("media", ImageRegistry.getInstance().getImageIcon("media"));
        icons.put("media_datastore", ImageRegistry.getInstance().getOverlayImageIcon("drive", DefaultOverlayImageDescriptors.MEDIA));
        icons.put("mediaevent", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MEDIA));
        icons.put("mediaevent_off", ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.MEDIA));

        icons.put("mediapool", ImageRegistry.getInstance().getImageIcon("mediapool"));
        icons.put("mediapool_datastore", ImageRegistry.getInstance().getOverlayImageIcon("datastore", DefaultOverlayImageDescriptors.MEDIA));
        icons.put("mediapool_datastore_off", ImageRegistry.getInstance().getDisabledImageIcon("mediapool"));
        icons.put("mediapool_off", ImageRegistry.getInstance().getDisabledImageIcon("mediapool"));

        icons.put("migration_off", ImageRegistry.getInstance().getDisabledImageIcon("migration"));
        icons.put("migrationevent", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION));
        icons.put("migrationevent_active", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION_LEFT, DefaultOverlayImageDescriptors.STATE_ACTIVE));
        icons.put("migrationevent_bad", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION_LEFT, DefaultOverlayImageDescriptors.STATE_BAD));
        icons.put("migrationevent_cancelled", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION_LEFT, DefaultOverlayImageDescriptors.STATE_CANCELLED));
        icons.put("migrationevent_info", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION_LEFT, DefaultOverlayImageDescriptors.STATE_WARNING));
        icons.put("migrationevent_off", ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION));
        icons.put("migrationevent_ok", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION_LEFT, DefaultOverlayImageDescriptors.STATE_OK));
        icons.put("migrationevent_unknown", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION_LEFT, DefaultOverlayImageDescriptors.STATE_UNKNOWN));
        icons.put("migrationevents", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.MIGRATION));
        icons.put("migrationtask", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.MIGRATION_CENTER));

        icons.put("newdayevent", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.NEWDAY));
        icons.put("newdayevent_off", ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.NEWDAY));

        icons.put("replicationevent", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION));
        icons.put("replicationevent_active", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION_LEFT, DefaultOverlayImageDescriptors.STATE_ACTIVE));
        icons.put("replicationevent_bad", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION_LEFT, DefaultOverlayImageDescriptors.STATE_BAD));
        icons.put("replicationevent_cancelled", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION_LEFT, DefaultOverlayImageDescriptors.STATE_CANCELLED));
        icons.put("replicationevent_info", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION_LEFT, DefaultOverlayImageDescriptors.STATE_WARNING));
        icons.put("replicationevent_off", ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION));
        icons.put("replicationevent_ok", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION_LEFT, DefaultOverlayImageDescriptors.STATE_OK));
        icons.put("replicationevent_unknown", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION_LEFT, DefaultOverlayImageDescriptors.STATE_UNKNOWN));
        icons.put("replicationevents", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.REPLICATION));
        icons.put("replicationtask", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.REPLICATION_CENTER));

        icons.put("restoreevent", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.RESTORETASK));
        icons.put("restoreevent_off", ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.RESTORETASK));
        icons.put("restoretask", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.RESTORE));
        icons.put("restoretask_active", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.RESTORE, DefaultOverlayImageDescriptors.STATE_ACTIVE));
        icons.put("restoretask_bad", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.RESTORE, DefaultOverlayImageDescriptors.STATE_BAD));
        icons.put("restoretask_cancelled", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.RESTORE, DefaultOverlayImageDescriptors.STATE_CANCELLED));
        icons.put("restoretask_info", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.RESTORE, DefaultOverlayImageDescriptors.STATE_WARNING));
        icons.put("restoretask_ok", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.RESTORE, DefaultOverlayImageDescriptors.STATE_OK));
        icons.put("restoretask_unknown", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.RESTORE, DefaultOverlayImageDescriptors.STATE_UNKNOWN));

        // A cache key need not equal the registry name: key "schedule" loads the "schedule_with"
        // image.
        icons.put("schedule", ImageRegistry.getInstance().getImageIcon("schedule_with"));
        icons.put("schedule_never", ImageRegistry.getInstance().getImageIcon("schedule_never"));
        icons.put("schedule_off", ImageRegistry.getInstance().getDisabledImageIcon("schedule"));
        icons.put("schedule_without", ImageRegistry.getInstance().getImageIcon("schedule_without"));
        icons.put("server", ImageRegistry.getInstance().getImageIcon("server"));

        icons.put("task", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.BACKUP));
        icons.put("task_active", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.BACKUP, DefaultOverlayImageDescriptors.STATE_ACTIVE));
        icons.put("task_bad", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.BACKUP, DefaultOverlayImageDescriptors.STATE_BAD));
        icons.put("task_cancelled", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.BACKUP, DefaultOverlayImageDescriptors.STATE_CANCELLED));
        icons.put("task_info", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.BACKUP, DefaultOverlayImageDescriptors.STATE_WARNING));
        icons.put("task_off", ImageRegistry.getInstance().getDisabledImageIcon("task", DefaultOverlayImageDescriptors.BACKUP));
        icons.put("task_ok", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.BACKUP, DefaultOverlayImageDescriptors.STATE_OK));
        icons.put("task_unknown", ImageRegistry.getInstance().getOverlayImageIcon("task", DefaultOverlayImageDescriptors.BACKUP, DefaultOverlayImageDescriptors.STATE_UNKNOWN));

        icons.put("taskevent", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.BACKUPTASK));
        icons.put("taskevent_off", ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.BACKUPTASK));
        icons.put("taskevents", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.BACKUPTASK));

        icons.put("taskgroupevent", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.TASKGROUP));
        icons.put("taskgroupevent_off", ImageRegistry.getInstance().getDisabledImageIcon("event_raw", DefaultOverlayImageDescriptors.TASKGROUP));
        icons.put("taskgroupevents", ImageRegistry.getInstance().getOverlayImageIcon("event_raw", DefaultOverlayImageDescriptors.TASKGROUP));
        icons.put("tskgroup", ImageRegistry.getInstance().getImageIcon("tskgroup"));
        icons.put("tskgroup_active", ImageRegistry.getInstance().getOverlayImageIcon("tskgroup", DefaultOverlayImageDescriptors.STATE_ACTIVE));
        icons.put("tskgroup_bad", ImageRegistry.getInstance().getOverlayImageIcon("tskgroup", DefaultOverlayImageDescriptors.STATE_BAD));
        icons.put("tskgroup_cancelled", ImageRegistry.getInstance().getOverlayImageIcon("tskgroup", DefaultOverlayImageDescriptors.STATE_CANCELLED));
        icons.put("tskgroup_info", ImageRegistry.getInstance().getOverlayImageIcon("tskgroup", DefaultOverlayImageDescriptors.STATE_WARNING));
        icons.put("tskgroup_off", ImageRegistry.getInstance().getDisabledImageIcon("tskgroup"));
        icons.put("tskgroup_ok", ImageRegistry.getInstance().getOverlayImageIcon("tskgroup", DefaultOverlayImageDescriptors.STATE_OK));
        icons.put("tskgroup_unknown", ImageRegistry.getInstance().getOverlayImageIcon("tskgroup", DefaultOverlayImageDescriptors.STATE_UNKNOWN));
        icons.put("wait", ImageRegistry.getInstance().getImageIcon("wait"));

    }

    /**
     * Removes index 0 through the model so that views are notified; a null parent is ignored, but
     * a non-null parent must have at least one child.
     */
    public void removeFirstChild(IconNode parent) {
        if (parent != null) {
            IconNode currentNode = (IconNode) parent.getChildAt(0);
            treeModel.removeNodeFromParent(currentNode);
        }
    }

    /**
     * @return the selected node, or the root node if nothing is selected
     */
    public IconNode getSelectionPathNode() {
        // Unlike getSelectedNode this never returns null, so callers that act on the current node
        // fall back to the root.
        if (tree.getSelectionPath() == null) {
            return rootNode;
        } else {
            return (IconNode) tree.getSelectionPath().getLastPathComponent();
        }
    }

    /**
     * Scans only visible rows, so a node under a collapsed ancestor is not found and false is
     * returned. The match uses equals on the node itself, and the first match ends the scan.
     */
    public boolean setSelectionRowForNode(IconNode node) {
        boolean found = false;
        int numRows = tree.getRowCount();
        int row = 0;
        while (!found && (row < numRows)) {
            TreePath newSelectionPath = tree.getPathForRow(row);
            if (newSelectionPath.getLastPathComponent().equals(node)) {
                tree.setSelectionRow(row);
                tree.revalidate();
                tree.repaint();
                found = true;
            }
            row++;
        }
        return found;
    }

    /**
     * Matches by content, not identity: icon name, icon value and user object must all be equal,
     * so an equivalent node can be reselected after nodes are rebuilt. Like
     * setSelectionRowForNode, it searches visible rows only.
     */
    public boolean setSelectionNodeByIconNode(IconNode node) {
        boolean found = false;
        int numRows = tree.getRowCount();
        Object lastPathUserObject;
        int row = 0;
        while (!found && (row < numRows)) {
            TreePath newSelectionPath = tree.getPathForRow(row);
            IconNode lastPath = (IconNode) newSelectionPath.getLastPathComponent();
            lastPathUserObject = lastPath.getUserObject();
            if (lastPathUserObject instanceof String) {
                String str = (String) lastPathUserObject;
                // A label suffix starting at " (" is cut off before comparing, e.g. "server1 (3)"
                // becomes "server1", so the given node should carry the plain label.
                if (str.contains(" (")) {
                    str = str.substring(0, str.indexOf(" ("));
                }
                lastPathUserObject = str;
            }
            if ((lastPath.getIconName().equals(node.getIconName())) && (lastPath.getIconValue().equals(node.getIconValue())) && (lastPathUserObject.equals(node.getUserObject()))) {
                tree.setSelectionRow(row);
                found = true;
            }
            row++;
        }
        return found;
    }

    /**
     * Returns null when nothing is selected; use getSelectionPathNode for a root fallback.
     */
    public IconNode getSelectedNode() {
        TreePath currentSelection = tree.getSelectionPath();
        if (currentSelection != null) {
            IconNode node = (IconNode) currentSelection.getLastPathComponent();
            return node;
        }
        return null;
    }

    /**
     * @return the user object of the selected node, or null if nothing is selected
     */
    public String getSelectedNodeString() {
        TreePath currentSelectionPath = tree.getSelectionPath();
        if (currentSelectionPath != null) {
            IconNode node = (IconNode) currentSelectionPath.getLastPathComponent();
            return (String) node.getUserObject();
        }
        return null;
    }

    /**
     * node and selected are the same object, since both come from the current selection path; with
     * no selection nothing happens.
     */
    public void modifyCurrentNode(String newString, boolean changeIconValue) {
        TreePath selection = tree.getSelectionPath();
        if (selection != null) {
            IconNode node = (IconNode) selection.getLastPathComponent();
            IconNode selected = getSelectedNode();

            // With changeIconValue the old label's first word and its space are kept: "12 Old"
            // plus newString "Nightly" gives label "12 Nightly" and icon value "Nightly". A label
            // without a space, or with its space at index 0, gets no prefix.
            if (changeIconValue) {
                String preString = "";
                String s = (String) node.getUserObject();
                int pos = s.indexOf(' ');
                if (pos > 0) {
                    preString = s.substring(0, pos + 1);
                }
                selected.setUserObject(preString + newString);
                selected.setIconValue(newString);
            } else {
                selected.setUserObject(newString);
            }
            // Only a change event is fired, so the node keeps its position even if its icon value
            // now sorts differently.
            treeModel.nodeChanged(selected);

        }
    }

    /**
     * Removes through the model, then fires a structure change for the removed node; unlike
     * removeCurrentNode it does not restore expansion or selection.
     */
    public void removeNode(IconNode aNode) {
        treeModel.removeNodeFromParent(aNode);
        treeModel.nodeStructureChanged(aNode);
    }

    public void removeCurrentNode() {
        IconNode currentNode;
        TreePath currentSelection = tree.getSelectionPath();
        // With no selection the path is null and the row is -1, but the row is only used inside
        // the null check below.
        int currentRow = tree.getRowForPath(currentSelection);
        if (currentSelection != null) {
            currentNode = (IconNode) currentSelection.getLastPathComponent();
            IconNode parent = (IconNode) currentNode.getParent();
            // The root has no parent, so selecting the root removes nothing.
            if (parent != null) {
                /**
                 * removing the node collapses the tree. We remember every row
                 * which was expanded and expand these rows again afterwards.
                 */

                Vector<Integer> expandedVector = new Vector<>();
                int actRowCount = tree.getRowCount();
                // Starts at row 1 to skip the root row and records the indices of expanded rows
                // before the removal.
                for (int i = 1; i < actRowCount; i++) {
                    if (tree.isExpanded(i)) {
                        Integer iValue = Integer.valueOf(i);
                        expandedVector.addElement(iValue);
                    }
                }
                treeModel.removeNodeFromParent(currentNode);
                treeModel.nodeStructureChanged(currentNode);

                /**
                 * delete is done - we read the vector and expand the rows
                 * again
                 */

                Integer iValue;
                int i, iv = 0;
                // Re-expands the recorded row indices in the new layout; expanding a row that no
                // longer exists has no effect.
                for (i = 0; i < expandedVector.size(); i++) {
                    iValue = expandedVector.elementAt(i);
                    iv = iValue.intValue();
                    tree.expandRow(iv);
                }
                // Selection moves to the row above the removed one, e.g. removing row 5 selects
                // row 4, and removing row 1 selects the root at row 0.
                tree.scrollRowToVisible(currentRow - 1);
                tree.setSelectionRow(currentRow - 1);
                tree.revalidate();
                tree.repaint();
            }
        }
    }

    /**
     * Adds or updates the node under the clock icon's name, then sets the icon object itself on
     * the node, which the name alone does not carry.
     */
    public IconNode addObject(IconNode parent, String userObject, ClockIcon clockIcon, String value, IEntity<?> entity) {
        assert clockIcon != null;
        IconNode node = addObject(parent, userObject, clockIcon.getIconName(), value, entity);
        if (node != null) {
            node.setIcon(clockIcon);
        }
        return node;
    }

    public IconNode addObject(IconNode parent, Object userObject, String icon, IEntity<?> entity) {
        // The icon value is the entity's primary key as a string, or null when there is no entity.
        return addObject(parent, userObject, icon, (entity != null ? String.valueOf(entity.getPK()) : null), entity);
    }

    public IconNode addObject(IconNode parent, Object userObject, String icon, Long value, IEntity<?> entity) {
        // A null Long becomes a null icon value; otherwise its decimal string is used, e.g. 42
        // becomes "42".
        return addObject(parent, userObject, icon, (value != null ? String.valueOf(value) : null), entity);
    }

    /**
     * Adds a child, or refreshes the child findChildNode matches; either way icon, value and
     * entity are overwritten. A null parent means the root.
     */
    public IconNode addObject(IconNode parent, Object userObject, String icon, String value, IEntity<?> entity) {
        assert entity != null;
        if (parent == null) {
            parent = rootNode;
        }
        assert parent != null;

        boolean insert = false;
        IconNode childNode = findChildNode(parent, userObject, entity);
        if (childNode == null) {
            childNode = new IconNode(userObject);
            insert = true;
        }

        childNode.setIconName(icon);
        childNode.setIconValue(value);
        childNode.setEntity(entity);
        // Clearing the mark keeps the node through the next removeObsoleteTreeNodes after
        // invalidateTreeNodes.
        childNode.setAboutToBeDeleted(false);

        if (insert) {
            TreePath path = new TreePath(parent.getPath());
            // The structure event below may collapse the parent, so its expansion is read first
            // and restored afterwards.
            boolean expanded = getTree().isExpanded(path);
            // The position comes from getInsertIndex, which keeps movable siblings sorted.
            treeModel.insertNodeInto(childNode, parent, getInsertIndex(parent, childNode));
            treeModel.nodeStructureChanged(parent);
            if (expanded) {
                getTree().expandPath(path);
            }
        } else {
            // An existing node gets only a change event, so its sibling position is not
            // recomputed.
            treeModel.nodeChanged(childNode);
        }

        return childNode;
    }

    /**
     * Returns the first IconNode child whose user object, entity class and entity primary key all
     * match; children of other types are skipped, and null is returned if none matches.
     */
    public IconNode findChildNode(IconNode parent, Object userObject, IEntity<?> entity) {
        assert parent != null;
        IconNode n = null;
        Enumeration<?> children = parent.children();
        while (children.hasMoreElements()) {
            Object candidate = children.nextElement();
            if (!(candidate instanceof IconNode)) {
                continue;
            }
            IconNode node = (IconNode) candidate;
            // Two nulls count as equal here and in the checks below, while null against a value
            // counts as different.
            if ((userObject != null || node.getUserObject() != null) && (userObject == null || !userObject.equals(node.getUserObject()))) {
                continue;
            }
            IEntity<?> e = node.getEntity();
            // The entity classes must be exactly equal, so a subclass instance does not match its
            // superclass.
            if ((entity != null || e != null) && (entity == null || e == null || !entity.getClass().equals(e.getClass()))) {
                continue;
            }
            Object entityPk = entity != null ? entity.getPK() : null;
            Object nodePk = e != null ? e.getPK() : null;
            if ((entityPk != null || nodePk != null) && (entityPk == null || !entityPk.equals(nodePk))) {
                continue;
            }
            n = node;
            break;
        }
        return n;
    }

    /**
     * Finds the first movable sibling that sorts after the new node and inserts before it; with
     * none, the node is appended.
     */
    private int getInsertIndex(IconNode parent, IconNode childNode) {
        assert parent != null;
        assert childNode != null;
        int idx = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            TreeNode child = parent.getChildAt(i);
            if (child instanceof IconNode) {
                IconNode candidate = (IconNode) child;
                // Nodes that are not movable are never chosen as the insertion point, so the new
                // node is never placed directly in front of one of them by comparison.
                if (candidate.isNotMovable()) {
                    continue;
                }
                // Icon values are compared first, as strings: with siblings "a" and "c", a new "b"
                // goes to index 1. The order is lexicographic, so "10" sorts before "9".
                if (StringUtils.isNotBlank(candidate.getIconValue()) && StringUtils.isNotBlank(childNode.getIconValue())) {
                    if (StringUtils.compare(candidate.getIconValue(), childNode.getIconValue()) > 0) {
                        idx = i;
                        break;
                    }
                } else if (candidate.getUserObject() instanceof String && StringUtils.isNotBlank((String)candidate.getUserObject()) && childNode.getUserObject() instanceof String && StringUtils.isNotBlank((String)childNode.getUserObject())) {
                    if (StringUtils.compare((String)candidate.getUserObject(), (String)childNode.getUserObject()) > 0) {
                        idx = i;
                        break;
                    }
                }
            }
        }
        // With no sibling sorting after the node, the child count is returned, which appends it at
        // the end.
        return idx != -1 ? idx : parent.getChildCount();
    }

    /**
     * First half of the mark and sweep: marks every node except the root and fires no events. Call
     * it, re-add the live nodes with addObject, then call removeObsoleteTreeNodes.
     */
    public void invalidateTreeNodes() {
        IconNode node = getRootNode();
        assert node != null;
        StreamUtils.forEach(node.breadthFirstEnumeration(), n -> {
            if (node.equals(n)) {
                return;
            }
            if (n instanceof IconNode) {
                ((IconNode)n).setAboutToBeDeleted(true);
            }
        });
    }

    /**
     * Removes the nodes still marked after a refresh cycle, through the model so that views are
     * notified.
     */
    public void removeObsoleteTreeNodes() {
        IconNode node = getRootNode();
        assert node != null;
        List<IconNode> nodes = new ArrayList<>();
        StreamUtils.forEach(node.breadthFirstEnumeration(), n -> {
            if (node.equals(n)) {
                return;
            }
            if (n instanceof IconNode) {
                IconNode candidate = (IconNode)n;
                if (candidate.isAboutToBeDeleted()) {
                    TreeNode p = candidate.getParent();
                    // Only the topmost marked node of a marked branch is collected, since a marked
                    // child of a marked parent is skipped. Removing that node takes its
                    // descendants with it, e.g. marked A with marked children B and C collects
                    // only A.
                    if (p instanceof IconNode && !((IconNode)p).isAboutToBeDeleted()) {
                        nodes.add(candidate);
                    }
                }
            }
        });
        if (!nodes.isEmpty()) {
            // Removal happens after the walk, so the breadth-first enumeration is not changed
            // while it runs.
            nodes.stream().forEach(n -> treeModel.removeNodeFromParent(n));
        }
    }

    /**
     * Finds the node's level-1 ancestor, whose icon value names the server, and returns that
     * server's connection; a null node gives null.
     */
    public final LocalDBConns getConnection(IconNode node) {

        if (node == null) {
            return null;
        }

        int level = node.getLevel();
        int i = level;
        IconNode serverNode = (level >= 1 ? node : null);

        // With exactly one known server, its connection is returned whatever node is passed.
        if (ServerConnectionManager.getServerCBModel().size() == 1) {
            String serverName = "";
            serverName = ServerConnectionManager.getServerCBModel().elementAt(0).toString();
            LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
            return dbConnection;
        }
        // Climbs to level 1, e.g. a node at level 3 steps to its parent twice; a level-1 node is
        // used as it is.
        while (i > 1) {
            serverNode = (IconNode) node.getParent();
            node = serverNode;
            i--;
        }

        String serverName = (serverNode != null ? serverNode.getIconValue() : null);

        // A node at level 0, the root, has no server node, so the master connection is returned.
        LocalDBConns connection = (serverName != null ? ServerConnectionManager.getConnection(serverName) : ServerConnectionManager.getMasterConnection());

        return connection;
    }

    public LocalDBConns getCurrentDBConnection() {

        // In no-master mode the selection is not consulted at all.
        if (ServerConnectionManager.isNoMasterMode()) {
            LocalDBConns dbConnection = ServerConnectionManager.getMasterConnection();
            return dbConnection;
        }

        TreePath currentTreePath = tree.getSelectionPath();
        if (currentTreePath != null) {
            IconNode serverNode = null;
            try {
                // Path component 1 is the level-1 server node; when only the root is selected the
                // path has one element and TreePath throws IllegalArgumentException, which yields
                // null.
                serverNode = (IconNode) currentTreePath.getPathComponent(1);
            } catch (IllegalArgumentException e) {
                return null;
            }

            String serverName = serverNode.getIconValue();
            LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
            return dbConnection;
        } else {
            return null;
        }
    }


    /**
     * Mouse adapter
     */
    private class SymTabTreeMouse extends MouseAdapter {
        public void mouseClicked(MouseEvent event) {
            Object object = event.getSource();
            // Only clicks on this tree are forwarded; the listener is not registered on any other
            // component.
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
                // The row under the cursor is selected first, so listeners reading the selection
                // see the node that was right-clicked.
                tree.setSelectionPath(selPath);

                Object selectedObject = selPath.getLastPathComponent();
                IconNode node = (IconNode) selectedObject;
                if (node.getIconName() != null) {
                    // The old value is the mouse event and the new value is the node, so a
                    // listener can position the menu with popupShow(event). Nodes with a null icon
                    // name raise no popup event.
                    getChanges().firePropertyChange("popup", e, node);
                }
            }
        }
    }


    /**
     * Fires a "mouse" property change with the click count and the button.
     */
    private void TabTree_mouseClicked(MouseEvent event) {
        String oldValue = "info1";

        String newValue = "info2";

        // One click gives "Single", two give "Double", and any other count gives "Multi".
        int clickCount = event.getClickCount();
        if (clickCount == 1) {
            oldValue = "Single";
        } else if (clickCount == 2) {
            oldValue = "Double";
        } else {
            oldValue = "Multi";
        }

        int id = event.getModifiers();
        // The modifiers must equal 0x10 exactly to give "Left"; any other value, including 0x10
        // combined with a held key, gives "Right".
        if (id == 0x10) {
            newValue = "Left";
        } else {
            newValue = "Right";
        }
        // PropertyChangeSupport skips events whose old and new values are equal, but the two
        // strings here always differ, so every click is delivered.
        getChanges().firePropertyChange("mouse", oldValue, newValue);
    }

    public void removeAllPopupItems() {
        // The popup menu is reused: its items stay until this is called, so callers clear it
        // before building a new menu.
        popup.removeAll();
    }

    public void addPopupItem(JMenuItem newItem) {
        popup.add(newItem);
    }

    public void addPopupItem(Component c) {
        popup.add(c);
    }


    /**
     * Shows the shared popup only when it has items, shifting it up when it would pass the panel's
     * bottom edge.
     */
    public void popupShow(MouseEvent event) {
        if (popup.getComponentCount() > 0) {
            int viewHeight = getSize().height;
            int popupHeight = popup.getSize().height;
            // A popup that reports zero height, such as one never shown, uses a fixed fallback
            // height.
            if (popupHeight == 0) {
                popupHeight = 39;
            }
            // E.g. panel height 300, click at y 280 and popup height 60: 340 exceeds 300, so the
            // popup opens at y 224.
            if ((event.getY() + popupHeight) > viewHeight) {
                popup.show(event.getComponent(), event.getX(), event.getY() - popupHeight + 4);
            } else {
                popup.show(event.getComponent(), event.getX(), event.getY());
            }
        }
    }

    /**
     * Appends the status suffix that matches the cache keys, e.g. "task" with ERROR gives
     * "task_bad" and with SUCCESSFUL gives "task_ok".
     */
    public static String getStatusIcon(String icon, StateType stateType) {

        StringBuilder sb = new StringBuilder();
        sb.append(icon);

        // A null state returns the icon name unchanged, e.g. "task".
        if (stateType == null) {
            return icon;
        }

        switch (stateType) {
            case CANCELLED:
                sb.append("_cancelled");
                break;
            case ERROR:
                sb.append("_bad");
                break;
            case SUCCESSFUL:
                sb.append("_ok");
                break;
            case INFO:
                sb.append("_info");
                break;
            case ACTIVE:
                sb.append("_active");
                break;
            // Every other StateType value maps to "_unknown".
            default:
                sb.append("_unknown");
                break;
        }

        return sb.toString();
    }

    /**
     * The returned tree displays the filter field's display model, not treeModel.
     */
    public JTree getTree() {
        return tree;
    }


    private LocalDBConns getServerConnection() {
        return this.dbConnection;
    }

    private void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * @return the changes
     */
    private PropertyChangeSupport getChanges() {
        // Created on first use, so listeners may register before any event has been fired.
        if (null == changes)
            changes = new PropertyChangeSupport(this);
        return changes;
    }


    /**
     * @return Returns the quickTreeFilterField.
     */
    public QuickTreeFilterField getQuickTreeFilterField() {
        // First called from initTreeModel before the tree field is assigned; the listener reads
        // the tree only when a key is typed, by which time it exists.
        if (quickTreeFilterField == null) {
            quickTreeFilterField = UIFactory.createQuickTreeFilterField();
            quickTreeFilterField.getTextField().addKeyListener(new KeyAdapter() {

                @Override
                public void keyTyped(KeyEvent e) {

                    JTextField tf = (JTextField) e.getSource();
                    // The text is read before the typed key is added to it, so the first key typed
                    // into an empty field collapses the tree, and searching starts with the second
                    // key.
                    if (tf.getText().length() > 0) {
                        TreeUtils.expandAll(tree, true);

                        // put the complete string together
                        String userObject = tf.getText() + e.getKeyChar();

                        // search in all rows - is the string found somewhere
                        int actRowCount = tree.getRowCount();
                        // All rows are expanded first, so the scan sees every node; the first row
                        // whose label contains the text is selected, case-sensitively.
                        for (int cnt = 0; cnt < actRowCount; cnt++) {
                            // get the path of the row
                            TreePath actPath = tree.getPathForRow(cnt);
                            // get the user object of the last component of the
                            // node
                            IconNode node = (IconNode) actPath.getLastPathComponent();
                            String s = (String) node.getUserObject();

                            // contains the search string the user object of
                            // this node?
                            if (s.contains(userObject)) {
                                // yes! - set the selection on that node
                                getTree().setSelectionPath(actPath);
                                // Returning here keeps the first match and skips all later rows.
                                return;
                            }
                        }
                    } else {
                        // An empty field collapses the whole tree.
                        TreeUtils.expandAll(tree, false);
                    }
                }
            });
        }
        return quickTreeFilterField;
    }

    void selectCurrentServerNode() {
        // Row 1 is the first row under the root; with fewer than two rows its path is null, and
        // selecting null clears the selection.
        TreePath rootPath = tree.getPathForRow(0);
        TreePath serverPath = tree.getPathForRow(1);

        // Master mode selects the first server row, otherwise the root is selected.
        if (ServerConnectionManager.isMasterMode()) {
            tree.setSelectionPath(serverPath);
        } else {
            tree.setSelectionPath(rootPath);
        }
    }




    /**
     * Adds the immediate start item and a separator to the popup menu, unless
     * the task is an external backup type
     */
    public void addPopupItem(IconNode node, JMenuItem immediateMI) {
        String method = "addPopupItem";

        // The connection is taken from the current selection only when none is cached yet, and
        // getProtFlags relies on it when it builds its map.
        LocalDBConns con = getServerConnection();
        if (con == null) {
            setServerConnection(getCurrentDBConnection());
        }
        // look up the protection flags of the task
        String taskName = (String) node.getUserObject();
        // The node's label is used as the task name for the lookup.
        TaskTypesProtectionType taskFlags = getProtFlags(taskName);
        // A task without protection flags still gets the immediate start item and a separator.
        if (taskFlags == null) {
            addPopupItem(immediateMI);
            addPopupItem(UIFactory.createJSeparatorEx());
        } else {
            // External backup types get no item and no separator.
            if (taskFlags.isExtern()) {
                logger.debug(method, "task '" + taskName + "' is a external backup type - skip adding immediate start popup");
                return;
            } else {
                addPopupItem(immediateMI);
                addPopupItem(UIFactory.createJSeparatorEx());
            }
        }
    }

    private TaskTypesProtectionType getProtFlags(String taskName) {
        if (protectionHash == null) {
            protectionHash = new Hashtable<String, TaskTypesProtectionType>();
            // Requires a non-null server connection at the first call; the map is built once from
            // its task list.
            List<Tasks> resVals = getServerConnection().getAccess().getTasks();
            if (resVals != null) {
                for (Tasks resVal : resVals) {
                    // Tasks whose platform flags are null are left out, so a lookup of them gives
                    // null and addPopupItem treats them as not external. With duplicate names the
                    // last task read wins.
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

    /**
     * Paired with scrollTreeVisibleRect, so a caller can save the visible area before changes and
     * scroll back to it afterwards; gives null when there is no tree.
     */
    public final Rectangle getTreeVisibleRect() {
        if (tree != null) {
            return tree.getVisibleRect();
        }
        return null;
    }

    public final void scrollTreeVisibleRect(Rectangle rect) {
        // A null rectangle is ignored, so a failed getTreeVisibleRect can be passed straight back
        // in.
        if (tree != null && rect != null) {
            tree.scrollRectToVisible(rect);
        }
    }

    public final void refreshTree() {
        if (tree != null && treeModel != null) {
            // Fires a structure change from the root so the views rebuild from the model; the
            // event is dropped while the model is adjusting.
            treeModel.nodeStructureChanged(rootNode);
        }
    }

    /**
     * get the icon for the inactive status
     *
     * @param icon
     * @return String
     */
    public static String getDeactivatedIcon(String icon) {
        // Appends "_off" to form the disabled key, e.g. "task" gives "task_off".
        StringBuilder sb = new StringBuilder();
        sb.append(icon);
        sb.append("_off");
        return sb.toString();
    }


}
