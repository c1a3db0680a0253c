/*
 * Base panel for center-area views. It shows the properties of a selected tree node in a shared
 * property panel and remembers tree expansion and selection state. fillPropertyPanelByIconName
 * picks a TreeDataAccess lookup from the node's icon name and pushes the found object's property
 * list into the panel, so setPropertyPanel must run first. Expansion and selection state live in
 * static maps keyed by a string and shared by every instance. expandSavedTreePaths reads the entry
 * stored under the panel's own name, so saveTreeContent must have used that same key. getPaths
 * walks the tree model recursively and feeds expandSavedTreePaths.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.PropertyTable;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.swing.PropertyPanelObj;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class DockableCenterPanel extends JPanel implements ICenterArea {

    private PropertyPanelObj propertyPanel = null;
    /**
     * Static, so state saved by one panel instance outlives it and is visible to every panel. The
     * stored value is an Enumeration, which is read forward once; a second read of the same entry
     * starts where the first stopped.
     */
    private static Map<String, Enumeration<TreePath>> expansionStateContainer = new HashMap<String, Enumeration<TreePath>>();
    /**
     * Holds selected paths under the same kind of string key and is shared across instances in the
     * same way as the expansion map.
     */
    private static Map<String, TreePath[]> selectedItemContainer = new HashMap<String, TreePath[]>();

    protected final Color treeColor = Color.white;
    protected final Color treeColorDarker = new Color(235, 235, 255);

    /**
     * The title is kept as the component name, and expandSavedTreePaths uses that name as its
     * lookup key.
     */
    public void setTitle(String title) {
        setName(title);
    }

    public String getTitle() {
        return getName();
    }

    /**
     * A no-op; the frame icon is ignored by this base class.
     */
    public void setFrameIcon(Icon icon) {
    }

    /**
     * Shows the properties for a {@link IconNode} in the corresponding
     * PropertyPanel. The parameter <tt>iconName</tt> determines which object
     * is shown. The function has to call the corresponding functions from the
     * <tt>dbConnection</tt> to get the object data and has to make sure
     * that the object is not <tt>null</tt>. The properties of the object are set
     * via {@link PropertyPanelObj#updatePropertyTable(ArrayList)}.
     * @param node
     *            Must be the {@link IconNode} of the selected element.
     * @param dbConnection
     *            The connection to the database.
     */
    protected void fillPropertyPanelByIconName(IconNode node, TreeDataAccess dbConnection) {
        // Any NullPointerException inside the block clears the table, for example from a lookup
        // that returns null or a node without an icon name. Clearing still needs propertyPanel to
        // be set.
        try {
            String iconName = node.getIconName();
            String iconValue = node.getIconValue();
            // The cast needs a String user object. The task, media, schedule and server branches
            // look objects up by this text instead of by the icon value.
            String userObject =  (String) node.getUserObject();

            // These exact names are tested before the prefix checks because "taskevents" would
            // otherwise match the "taskevent" prefix. Returning early leaves the panel showing
            // whatever it showed before.
            if ("taskevents".equals(iconName)) {
                return;
            } else if ("taskgroupevents".equals(iconName)) {
                return;
            } else if ("migrationevents".equals(iconName)) {
                return;
            } else if (iconName.startsWith("client")) {
                Client client = dbConnection.getClient(iconValue);
                ArrayList l = client.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("location")) {
                Location location = dbConnection.getLocation(iconValue);
                ArrayList l = location.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("drivegroup")) {
                DriveGroup drivegrp = dbConnection.getDriveGroupByGrpId(iconValue);
                ArrayList l = drivegrp.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("drive")) {
                HwDrive drive = dbConnection.getHwDrive(iconValue);
                ArrayList l = drive.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("loader")) {
                HwLoader loader = dbConnection.getHwLoader(iconValue);
                ArrayList l = loader.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("tskgroup")) {
                TaskGroup taskGroup = dbConnection.getTaskGroup(iconValue);
                ArrayList l = taskGroup.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("taskevent") || iconName.startsWith("taskgroupevent")) {
                TaskEvent taskevent = dbConnection.getTaskEvent(iconValue);
                ArrayList l = taskevent.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("task")) {
                Task task = null;
                task = dbConnection.getTask(userObject);
                ArrayList l = task.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("restoretask")) {
                RestoreTask restoreTask = dbConnection.getRestoreTask(iconValue);
                ArrayList l = restoreTask.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("mediapool")) {
                MediaPool mediaPool = dbConnection.getMediaPool(iconValue);
                ArrayList l = mediaPool.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("mediaevent")) {
                MediapoolsEvent mediaPoolsEvent = dbConnection.getMediapoolsEvent(iconValue);
                ArrayList l = mediaPoolsEvent.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("media")) {
                Media media = dbConnection.getMedia(userObject);
                ArrayList l = media.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("schedule")) {
                Schedule schedule = dbConnection.getSchedule(userObject);
                ArrayList l = schedule.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("migrationtask")) {
                MigrationTask migrationTask = dbConnection.getMigrationTask(iconValue);
                ArrayList l = migrationTask.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("migrationevent")) {
                MigrationEvent migrationEvent = dbConnection.getMigrationEvent(iconValue);
                ArrayList l = migrationEvent.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("commandevent")) {
                CommandEvent command = dbConnection.getCommandEvent(iconValue);
                ArrayList l = command.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else if (iconName.startsWith("server")) {
                // The server branch ignores the dbConnection argument. It builds its own
                // TreeDataAccess over the connection Globals holds for the master server given to
                // SepFrame.
                Globals.getParent();
                LocalDBConns localDBConns = Globals.getConnection(SepFrame.getArgMasterServer());
                TreeDataAccess dbLocalConnection = new TreeDataAccess(localDBConns);
                Server server = dbLocalConnection.getServer(userObject);
                ArrayList l = server.getPropertyList();
                propertyPanel.updatePropertyTable(l);
            } else {
                // An icon name that matches no branch empties the table.
                propertyPanel.clearPropertyTable();
            }
        }
        catch(NullPointerException e) {
            propertyPanel.clearPropertyTable();
        }

    }

    /**
     * Sets the {@link PropertyPanelObj}. This is used to display the properies
     * of objects.
     * @param propertyPanel
     *            The PropertyPanel
     */
    public void setPropertyPanel(PropertyPanelObj propertyPanel) {
        // Each call adds a new mouse listener to the table, so calling this twice on the same
        // panel attaches two listeners.
        this.propertyPanel = propertyPanel;
        propertyPanel.getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The description pane is shown only when the clicked row is a MapBasedProperty
                // with a non-empty description; every other case hides it.
                PropertyTable table = (PropertyTable) e.getSource();
                table.getSelectedColumn();
                int iRow = table.getSelectedRow();
                MapBasedProperty property = null;
                try {
                    // A row of another property type throws here, which hides the pane. property
                    // then stays null, so the check below returns.
                    property = (MapBasedProperty) table.getRowAt(iRow);
                } catch (ClassCastException e1) {
                    getPropertyPanel().setShowPropertyPane(false);
                }

                if (property == null) {
                    getPropertyPanel().setShowPropertyPane(false);
                    return;
                }

                String desc = property.getDescription();

                if (desc ==  null || desc.length() == 0) {
                    getPropertyPanel().setShowPropertyPane(false);
                }
                else {
                    getPropertyPanel().setShowPropertyPane(true);
                }

            }
        });
    }

    /**
     * By default no property name is supplied.
     */
    protected String getPropertyName() {
        return null;
    }

    public PropertyPanelObj getPropertyPanel() {
        return propertyPanel;
    }

    /**
     * Implement functionality to update the whole content of the class. This
     * can be used to reload all data or symbols.
     */
    @Override
    public void updateTreeContent() {
        // to be implemented.
    }

    public void saveTreeContent(String s,
            Enumeration<TreePath> saveExpansionStateByTreePath) {
        // Overwrites any earlier entry saved under the same key.
        expansionStateContainer.put(s, saveExpansionStateByTreePath);
    }

    public Enumeration<TreePath> getExpansionState(String s) {
        // Returns null when nothing was saved under the key; expandSavedTreePaths then does
        // nothing.
        return expansionStateContainer.get(s);
    }

    public void saveSelectedItem(String s, 
            TreePath[] saveExpansionStateByTreePath) {
        selectedItemContainer.put(s, saveExpansionStateByTreePath);
    }

    public TreePath[] getSelectedItem(String s) {
        // Returns null when no selection was saved under the key.
        return selectedItemContainer.get(s);
    }

    /**
     * Collects the paths of the nodes of a {@link JTree}.
     * @param tree
     *            The tree whose paths should be collected.
     * @param expanded
     *            If set to <tt>true</tt> only the expanded paths will be
     *            collected. If set to <tt>false</tt> the complete paths of the
     *            tree will be collected no matter if the paths are expanded or
     *            not.
     * @return a {@link TreePath} array containing the collected tree paths.
     */
    public TreePath[] getPaths(JTree tree, boolean expanded) {
        // Creates an array of all of the tree paths
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // The raw list is filled in depth-first pre-order, root first, and that order carries into
        // the returned array.
        List list = new ArrayList();
        getPaths(tree, new TreePath(root), expanded, list);
        return (TreePath[]) (TreePath[]) list.toArray(new TreePath[list.size()]);
    }

    /**
     * Auxiliary method to recursivley add all tree paths to a list.
     */
    public void getPaths(JTree tree, TreePath parent, boolean expanded, List list) {
        // In expanded mode a path that is not visible is skipped together with its whole subtree.
        // Example: root expanded, child A collapsed with child A1; expanded mode gives [root, A],
        // full mode gives [root, A, A1].
        if (!expanded || (expanded && tree.isVisible(parent))) {
            list.add(parent);
        } else {
            return;
        }

        TreeNode node = (TreeNode) parent.getLastPathComponent();

        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                // Each child path extends its parent path, so the recursion builds complete paths
                // from the root.
                TreePath path = parent.pathByAddingChild(n);
                getPaths(tree, path, expanded, list);
            }
        }
    }

    /**
     * Expands the paths of the tree whose last components match the saved
     * expansion state of this panel.
     * @param tree
     *            the tree whose paths should be expanded
     */
    public void expandSavedTreePaths(JTree tree) {
        // Creates an array of all of the tree paths
        TreePath[] allTreePaths = getPaths(tree, false);
        // The key is the component name, which is the same value getTitle returns.
        Enumeration<TreePath> paramEnumeration = getExpansionState(this.getName());

        if (paramEnumeration != null) {
            while (paramEnumeration.hasMoreElements()) {
                TreePath p = (TreePath) paramEnumeration.nextElement();
                for (TreePath treePath : allTreePaths) {
                    // Only the text of the last path component is compared. A saved path ending in
                    // "Jobs" expands every node whose text is "Jobs", wherever it sits. expandPath
                    // also makes the node's ancestors expanded.
                    if (treePath.getLastPathComponent().toString()
                            .equals(p.getLastPathComponent().toString())) {
                        tree.expandPath(treePath);
                    }
                }
            }
        }
    }

    /**
     * Returns null, meaning no search bar is added.
     */
    public CommandBar addSearchbarToToolbar(CommandBar toolbarTable) {
        return null;
    }

    /**
     * Empty hook for subclasses, called on open.
     */
    protected void doOpenActions() {
    }

    /**
     * Empty hook for subclasses, called on close.
     */
    protected void doCloseActions() {
    }
  

}
