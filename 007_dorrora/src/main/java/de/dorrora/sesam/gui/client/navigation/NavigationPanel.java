/*
 * Builds the navigation tree in a JIDE TreeTable and turns clicks, typed control keys and observer
 * updates into opened dockable views or into added and removed profile rows. The model is filled
 * the first time it is requested. That happens inside the constructor through initialize, so
 * building the panel already asks the profiles manager, and its database connection, for backup,
 * restore, migration and media profile names. showComponent(int) turns a chosen row into up to
 * three names (parent, item, profile). The String overload then dispatches on the parent name to a
 * setActive_ helper, which asks DockablePanelFactory to open a view for the owning frame. update
 * keeps profile rows under the four job-state nodes in step with views being added or removed, and
 * reduceTopPanel and showTopPanel rebuild the tree from the restricted or the full set of roots.
 */
package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.status.ProfilesManager;
import de.dorrora.sesam.gui.client.status.ViewDataObserverContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * As an Observer it expects every update argument to be a ViewDataObserverContainer.
 */
public class NavigationPanel extends JPanel implements Observer {
    private static final long serialVersionUID = 1L;
    private TableScrollPane tableScrollPane = null;
    private TreeTable navigationTreeTable = null;

    private final Frame parent;

    /**
     * One renderer instance, created with the class, draws column 0 for every NavigationPanel; the
     * values in that column are the NavigationRow objects themselves.
     */
    static final TableCellRenderer NAVIGATION_ROW_RENDERER = new NavigationRowCellRenderer();

    private final MouseListener mouseListener = new MouseListener();

    private final KeyListener keyListener = new KeyListener();

    /**
     * Created and filled lazily by getNavigationTableModel; reduceTopPanel and showTopPanel clear
     * and refill this same instance rather than replacing it.
     */
    private NavigationTableModel _navigationTableModel = null;

    /**
     * Built on first use by getExpander over this table and model, and used to read and restore
     * which rows are expanded.
     */
    NavigationTableExpander expander = null;

    /**
     * Created on first use by getProfilesManager.
     */
    private ProfilesManager profilesManager = null;

    public NavigationPanel(final Frame parent) {
        this.parent = parent;
        // initialize must run before customInit: it creates the scroll pane, which creates the
        // table, which creates and fills the model, so customInit configures a table that already
        // holds its rows.
        initialize();

        customInit();
    }

    private void customInit() {
        TreeTable table = getTreeTable();

        // Column 0 holds the NavigationRow itself (see NavigationRow.getValueAt), so this renderer
        // draws each cell from the row's name and icon.
        table.getColumnModel().getColumn(0).setCellRenderer(NAVIGATION_ROW_RENDERER);

        table.setSortable(true);

        table.setRowHeight(20);
        table.setFont(new Font(
                SepFont.DEFAULT_NAME,
                Font.PLAIN,
                13));
        table.setShowTreeLines(true);
        table.setShowGrid(false);
        table.setIntercellSpacing(
                new Dimension(0, 0));
        // With this off, toggling a node does not select its row; the mouse handler also clears
        // the selection after each left click.
        table.setSelectRowWhenToggling(false);

        table.getColumnModel().getColumn(0).setPreferredWidth(300);

        // With the header removed, only the rows of the single tree column are shown.
        table.setTableHeader(null);

        registerMouseListener();
        registerKeyListener();
        registerPanelMouseListener();
    }

    private void registerMouseListener() {
        getTreeTable().addMouseListener(mouseListener);
    }

    private void registerPanelMouseListener() {
        // The listener object is not stored in any field here; it is given this panel in its
        // constructor.
        new ExpandAllListener(this);
    }

    private void registerKeyListener() {
        getTreeTable().addKeyListener(keyListener);

    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        this.setSize(200, 300);
        this.setLayout(new BorderLayout());
        // BorderLayout.CENTER lets the scroll pane take all space the panel gets.
        this.add(getTableScrollPane(), BorderLayout.CENTER);
    }

    /**
     * This method initializes tableScrollPane
     *
     * @return com.jidesoft.grid.TableScrollPane
     */
    TableScrollPane getTableScrollPane() {
        // Built once; later calls return the same scroll pane wrapping the same table.
        if (tableScrollPane == null) {
            tableScrollPane = new TableScrollPane();
            tableScrollPane.setBackground(Color.white);
            tableScrollPane.setViewportView(getTreeTable());
        }
        return tableScrollPane;
    }

    /**
     * This method initializes navigationTreeTable
     *
     * @return com.jidesoft.grid.TreeTable
     */
    TreeTable getTreeTable() {
        if (navigationTreeTable == null) {
            // Creating the table calls getNavigationTableModel, so the first call here also builds
            // and fills the model.
            navigationTreeTable = new TreeTable(getNavigationTableModel());
            // Single selection matters for the key and simulated-click handlers, which work from
            // one selected row index.
            navigationTreeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        return navigationTreeTable;
    }

    private void populateNavigationTableModel() {
        // Full set of top-level nodes, used at construction and by showTopPanel.
        IconNode[] navigationNodesRoots = NavigationNodes.roots;
        populateNavigationTableModel(navigationNodesRoots);
    }

    private void populateRestrictedNavigationTableModel() {
        // Restricted set of top-level nodes, used only by reduceTopPanel.
        IconNode[] navigationNodesRoots = NavigationNodes.restrictedRoots;
        populateNavigationTableModel(navigationNodesRoots);
    }

    /**
     * Appends one top-level row per root and hangs that root's static children below it. Four
     * kinds of child get one extra row per profile name, and the interface-log child gets the
     * alarm, disaster and notify rows. Nothing is removed first, so a rebuild must clear the model
     * beforehand.
     */
    private void populateNavigationTableModel(IconNode[] navigationNodesRoots) {
        // Each profile list is read once per call, before the loop, and reused for every root.
        String[] profiles = getProfilesManager().getBackupProfiles();
        List<String> backupList = Arrays.asList(profiles);
        profiles = getProfilesManager().getRestoreProfiles();
        List<String> restoreList = Arrays.asList(profiles);
        profiles = getProfilesManager().getMigrationProfiles();
        List<String> migrationList = Arrays.asList(profiles);
        profiles = getProfilesManager().getMediaProfiles();
        List<String> mediaList = Arrays.asList(profiles);


        List<NavigationRow> rows = new ArrayList<NavigationRow>();

        for (IconNode root : navigationNodesRoots) {
            NavigationRow rootRow = new NavigationRow(root);
            // Only root rows are added to the model directly; every deeper row is attached through
            // addChild on its parent row.
            getNavigationTableModel().addRow(rootRow);

            // A null result means the root has no static children and gets nothing below it.
            IconNode[] nodes = NavigationNodes.getStaticChildren(root);

            List<NavigationRow> nodeRows = new ArrayList<NavigationRow>();
            List<NavigationRow> leafRows = new ArrayList<NavigationRow>();

            if (nodes != null) {
                for (IconNode node : nodes) {

                    NavigationRow nodeRow = new NavigationRow(node);

                    rootRow.addChild(nodeRow);

                    // The is*Node tests compare against the shared NavigationNodes instances by
                    // identity, so only the category node itself matches, never one of its profile
                    // copies.
                    if (nodeRow.isBackupNode()) {
                        for (String profile : backupList) {
                            // Each profile row is a clone of the category node with a link icon
                            // and the profile name wrapped in angle brackets. For a profile Daily
                            // the row is named <Daily>, and showComponent(int) later strips the
                            // brackets to recover the profile.
                            IconNode newNode = (IconNode) node.clone();
                            newNode.setIcon(SesamIconsFactory.getImageIcon("/images/backup_lnk.gif"));
                            newNode.setIconName("<" + profile + ">");
                            NavigationRow newRow = new NavigationRow(newNode);
                            newRow.setParent(nodeRow);
                            nodeRow.addChild(newRow);
                        }
                    }
                    else if (nodeRow.isRestoreNode()) {
                        for (String profile : restoreList) {
                            IconNode newNode = (IconNode) node.clone();
                            newNode.setIcon(SesamIconsFactory.getImageIcon("/images/restore_lnk.gif"));
                            newNode.setIconName("<" + profile + ">");
                            NavigationRow newRow = new NavigationRow(newNode);
                            newRow.setParent(nodeRow);
                            nodeRow.addChild(newRow);
                        }
                    }
                    else if (nodeRow.isMigrationNode()) {
                        for (String profile : migrationList) {
                            IconNode newNode = (IconNode) node.clone();
                            newNode.setIcon(SesamIconsFactory.getImageIcon("/images/migration_lnk.gif"));
                            newNode.setIconName("<" + profile + ">");
                            NavigationRow newRow = new NavigationRow(newNode);
                            newRow.setParent(nodeRow);
                            nodeRow.addChild(newRow);
                        }
                    }
                    else if (nodeRow.isMediaActionsNode()) {
                        for (String profile : mediaList) {
                            IconNode newNode = (IconNode) node.clone();
                            newNode.setIcon(SesamIconsFactory.getImageIcon("/images/media_actions_lnk.gif"));
                            newNode.setIconName("<" + profile + ">");
                            NavigationRow newRow = new NavigationRow(newNode);
                            newRow.setParent(nodeRow);
                            nodeRow.addChild(newRow);
                        }
                    }
                    else if (nodeRow.isInterfaceLogNode()) {
                        // These three fixed rows use the shared NavigationNodes objects directly,
                        // not clones.
                        NavigationRow newRow = new NavigationRow(NavigationNodes.alarm);
                        nodeRow.addChild(newRow);
                        newRow = new NavigationRow(NavigationNodes.disaster);
                        nodeRow.addChild(newRow);
                        newRow = new NavigationRow(NavigationNodes.notify);
                        nodeRow.addChild(newRow);
                    }
                }
            }
        }
    }


    /**
     * This method initializes navigationTableModel
     *
     * @return de.dorrora.sesam.gui.client.navigation.NavigationTableModel
     */
    private NavigationTableModel getNavigationTableModel() {
        if (_navigationTableModel == null) {
            // The field is assigned before populateNavigationTableModel runs, because populate
            // calls back into this getter to add rows; assigning afterwards would recurse without
            // end.
            _navigationTableModel = new NavigationTableModel();
            populateNavigationTableModel();
        }
        return _navigationTableModel;
    }

    private class MouseListener extends MouseAdapter {
        @Override
        public void mouseClicked(final MouseEvent e) {
            // Only the left button acts, and the selection is cleared after every left click
            // whether or not a view opened.
            if (SwingUtilities.isLeftMouseButton(e)) {
                if (e.getClickCount() > 0) {
                    Point p = e.getPoint();
                    int rowNumber = getTreeTable().rowAtPoint(p);
                    // The row under the pointer is read back from the table by its row index.
                    NavigationRow row = (NavigationRow) getTreeTable().getRowAt(rowNumber);

                    // A row with children opens a view only on a double click (click count above
                    // 1); a leaf opens on any click, so a single click is enough.
                    if (row.hasChildren()) {
                        if (e.getClickCount() > 1)
                            showComponent(rowNumber);
                    } else {
                        showComponent(rowNumber);
                    }
                }
                getTreeTable().clearSelection();
            }
        }
    }

    private class KeyListener extends KeyAdapter {
        @Override
        public void keyTyped(final KeyEvent event) {
            Object object = event.getSource();
            if (object == getTreeTable())
                treeTable_keyTyped(event);
        }
    }

    private void treeTable_keyTyped(final KeyEvent event) {
        // Character.CONTROL matches control characters, such as the newline that Enter types;
        // printable keys are ignored.
        if (Character.getType(event.getKeyChar()) == Character.CONTROL) {
            // The row used is the one above the current selection. With row 4 selected, row 3
            // opens; with row 0 or no selection (-1) the value is not above -1 and nothing opens.
            int rowNumber = getTreeTable().getSelectedRow() - 1;

            if (rowNumber > -1) {
                showComponent(rowNumber);
                getTreeTable().clearSelection();
            }
        }
    }

    public void showComponent(final String selectedParentItem, final String selectedItem, final String selectedProfile) {
        // Either name null or empty means there is nothing to open.
        if (selectedParentItem == null || selectedParentItem.length() == 0 ||
                selectedItem == null || selectedItem.length() == 0)
            return;

        // The parent name is matched against localized top-panel strings, or the literal Beta
        // Test. An unmatched parent opens nothing, and only the job-state and logging targets
        // receive selectedProfile, which may be null.
        if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Components")) == 0) {
            setActive_Component_TabView(selectedItem);
        } else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Tasks")) == 0) {
            setActive_Task_TabView(selectedItem);
        } else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Scheduling")) == 0) {
            setActive_Schedule_TabView(selectedItem);
        } else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.JobState")) == 0) {
            setActive_JobStatus_TabView(selectedItem, selectedProfile);
        } else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Monitoring")) == 0) {
            setActive_Monitoring_TabView(selectedItem);
        } else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Logging")) == 0) {
            setActive_Protocol_TabView(selectedItem, selectedProfile);
        } else if (selectedParentItem.compareTo("Beta Test") == 0) {
            setActive_Alpha_TabView(selectedItem);
        }
    }


    /**
     * Opens the view for the first matching label constant; an unknown label opens nothing.
     */
    private void setActive_Component_TabView(final String label) {
        if (label.compareTo(NavigationNodeLabels.TOPOLOGY) == 0) {
            DockablePanelFactory.createComponentClient(parent);
        } else if (label.compareTo(NavigationNodeLabels.LOADERS) == 0) {
            DockablePanelFactory.createComponentLoader(parent);
        } else if (label.compareTo(NavigationNodeLabels.DRIVES) == 0) {
            DockablePanelFactory.createComponentDriveGroups(parent);
        } else if (label.compareTo(NavigationNodeLabels.MEDIA_POOLS) == 0) {
            DockablePanelFactory.createComponentMediaDates(parent);
        } else if (label.compareTo(NavigationNodeLabels.MEDIA) == 0) {
            DockablePanelFactory.createComponentMedia(parent);
        }
    }

    private void setActive_Task_TabView(final String label) {
        if (label.compareTo(NavigationNodeLabels.TASK_BY_CLIENTS) == 0) {
            DockablePanelFactory.createComponentTask(parent);
        } else if (label.compareTo(NavigationNodeLabels.TASK_BY_GROUPS) == 0) {
            DockablePanelFactory.createComponentTaskGroup(parent);
        } else if (label.compareTo(NavigationNodeLabels.BACKUP_PLANS) == 0) {
            DockablePanelFactory.createComponentBackupTasks(parent);
        } else if (label.compareTo(NavigationNodeLabels.MIGRATION_TASKS) == 0) {
            DockablePanelFactory.createComponentMigrationTask(parent);
        }
    }

    private void setActive_Schedule_TabView(final String label) {
        if (label.compareTo(NavigationNodeLabels.SCHEDULES) == 0) {
            DockablePanelFactory.createComponentTimeTable(parent);
        } else if (label.compareTo(NavigationNodeLabels.EVENTS) == 0) {
            DockablePanelFactory.createComponentScheduleDates(parent);
        } else if (label.compareTo(NavigationNodeLabels.CALENDAR_SHEET) == 0) {
            DockablePanelFactory.createComponentCalenderSheet(parent);
        }
    }

    /**
     * Opens the calendar sheet directly, without going through the tree.
     */
    public void showCalendarSheet() {
        DockablePanelFactory.createComponentCalenderSheet(parent);
    }

    private void setActive_JobStatus_TabView(final String label, final String selectedView) {
        // Unlike the other helpers these are separate if statements, each one checked.
        // selectedView is the profile name from a profile row, or null when the status node itself
        // was chosen.
        if (label.compareTo(NavigationNodeLabels.BACKUPS) == 0)
            DockablePanelFactory.createComponentTaskByStatus(parent, selectedView);

        if (label.compareTo(NavigationNodeLabels.RESTORE) == 0)
            DockablePanelFactory.createComponentRestoreByStatus(parent, selectedView);

        if (label.compareTo(NavigationNodeLabels.MIGRATION) == 0)
            DockablePanelFactory.createComponentMigrationByStatus(parent, selectedView);

        if (label.compareTo(NavigationNodeLabels.MEDIA_ACTIONS) == 0)
            DockablePanelFactory.createComponentMediaByStatus(parent, selectedView);
    }

    /**
     * Opens the backup status view with no profile, the same as choosing the backups status node
     * itself.
     */
    public void showTaskByStatus() {
        DockablePanelFactory.createComponentTaskByStatus(parent, null);
    }

    private void setActive_Monitoring_TabView(final String label) {
        // Opens the monitoring view for the first matching label; an unknown label opens nothing.
        if (label.compareTo(NavigationNodeLabels.LAST_BACKUP_STATE) == 0)
            DockablePanelFactory.createComponentMonitoringLastDoneJobs(parent);
        else if (label.compareTo(NavigationNodeLabels.PROCESSES) == 0) {
            DockablePanelFactory.createComponentMonitoringProcess(parent);
        } else if (label.compareTo(NavigationNodeLabels.MONITORING_DRIVES) == 0) {
            DockablePanelFactory.createComponentMonitoringDrives(parent);
        }
    }

    /**
     * A label outside these four is an interface-log node. In that case selectedChild holds the
     * chosen log name, or is null when the interface-log node itself was chosen, which opens nothing.
     */
    private void setActive_Protocol_TabView(final String label, final String selectedChild) {
        if (label.compareTo(NavigationNodeLabels.STATE) == 0) {
            DockablePanelFactory.createComponentProtocolState(parent);
        } else if (label.compareTo(NavigationNodeLabels.DAY_LOG) == 0) {
            DockablePanelFactory.createComponentProtocolSesam(parent);
        } else if (label.compareTo(NavigationNodeLabels.ERROR_LOG) == 0) {
            DockablePanelFactory.createComponentProtocolError(parent);
        } else if (label.compareTo(NavigationNodeLabels.PROTOCOL_RESTORE) == 0) {
            DockablePanelFactory.createComponentProtocolRestore(parent);
        }
        else if (selectedChild != null) {
            setActive_Interface_TabView(selectedChild);
        }
    }

    private void setActive_Interface_TabView(final String label) {
        // Reached only from setActive_Protocol_TabView, with the name of the chosen interface-log
        // child.
        if (label.compareTo(NavigationNodeLabels.PROTOCOL_DISASTER) == 0) {
            DockablePanelFactory.createComponentProtocolDisaster(parent);
        } else if (label.compareTo(NavigationNodeLabels.PROTOCOL_NOTIFY) == 0) {
            DockablePanelFactory.createComponentProtocolNotify(parent);
        } else if (label.compareTo(NavigationNodeLabels.PROTOCOL_ALARM) == 0) {
            DockablePanelFactory.createComponentProtocolAlarm(parent);
        }
    }

    private void setActive_Alpha_TabView(final String label) {
        // Matched against a localized string rather than a label constant.
        if (label.compareTo(LocalStrings.getString("TopPanel.Media")) == 0) {
            DockablePanelFactory.createComponentMedia(parent);
        }
    }

    /**
     * Works out parent, item and profile names from the row's position in the tree and hands them
     * to the String overload.
     */
    private void showComponent(final int rowNumber) {
        NavigationRow row = (NavigationRow) getTreeTable().getRowAt(rowNumber);
        IconNode node = row.getNode();

        String selectedItem = null;
        String selectedParentItem = null;

        String selectedProfile = null;

        selectedItem = node.getIconValue();
        // Names come from getIconName, which is what the label constants and localized strings are
        // compared with.
        selectedItem = node.getIconName();

        // A row whose parent is not a NavigationRow, such as a top-level row, opens nothing.
        if (row.getParent() instanceof NavigationRow) {
            NavigationRow parentRow = (NavigationRow) row.getParent();

            IconNode parentNode = parentRow.getNode();

            selectedParentItem = parentNode.getIconValue();
            selectedParentItem = parentNode.getIconName();

            // For a third-level row the names shift one level up: its own name becomes the
            // profile, the parent's name the item, and the grandparent's name the parent. For
            // example, <Daily> under the backups node under the job-state root gives profile
            // <Daily>, item the backups label and parent the job-state label.
            try {
                // For a second-level row the grandparent is not a NavigationRow, so this cast
                // throws; the catch then leaves the parent and item names set above unchanged,
                // with no profile.
                NavigationRow parent2Row = (NavigationRow) parentRow.getParent();
                IconNode parentOfParentNode = parent2Row.getNode();
                String selectedParentItem2 = parentOfParentNode.getIconName();

                selectedProfile = selectedItem;
                selectedItem = selectedParentItem;
                selectedParentItem = selectedParentItem2;
                // Brackets are stripped only when both characters occur: <Daily> has length 7, so
                // substring(1, 6) gives Daily. Names without them, such as the interface-log
                // children, pass through unchanged and reach setActive_Interface_TabView through
                // the protocol dispatcher.
                if (selectedProfile.contains("<") && selectedProfile.contains(">"))
                    selectedProfile = selectedProfile.substring(1, selectedProfile.length()-1);
            } catch (ClassCastException cce) {
            }

            // Reached with a null profile when the row is second-level.
            showComponent(selectedParentItem, selectedItem, selectedProfile);
        }
    }

    public void reduceTopPanel() {
        // Both clear and setList(null) run before the refill, and then the center area closes
        // every open view. showTopPanel does the same rebuild from the full roots but leaves open
        // views in place.
        getNavigationTableModel().clear();
        getNavigationTableModel().setList(null);
        populateRestrictedNavigationTableModel();
        CenterArea.getInstance().closeAll();
    }

    public void showTopPanel() {
        getNavigationTableModel().clear();
        getNavigationTableModel().setList(null);
        populateNavigationTableModel();
    }


    public void simulate_mouseClicked() {
        // Follows the same rule as the typed-key handler: the row above the selection opens, so
        // the selection must be at row 1 or below.
        int rowNumber = getTreeTable().getSelectedRow() - 1;

        if (rowNumber > -1) {
            showComponent(rowNumber);
            getTreeTable().clearSelection();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any argument that is not a ViewDataObserverContainer throws ClassCastException here.
        ViewDataObserverContainer viewDataObject = (ViewDataObserverContainer)arg;
        int tableType = viewDataObject.getTableType();
        int action = viewDataObject.getAction();
        String viewName = viewDataObject.getViewName();

        NavigationRow row = null;
        String iconString = null;
        // Table types 0 to 3 pick the backups, restore, migration or media-actions node and its
        // link icon; any other type leaves row null, and the update is ignored.
        switch (tableType) {
          case 0:
              // getRowByIconName scans the table rows, so nothing changes unless the category row
              // is found in that scan.
              row = getRowByIconName(NavigationNodeLabels.BACKUPS);
              iconString = "/images/backup_lnk.gif";
              break;

          case 1:
              row = getRowByIconName(NavigationNodeLabels.RESTORE);
              iconString = "/images/restore_lnk.gif";
              break;

          case 2:
              row = getRowByIconName(NavigationNodeLabels.MIGRATION);
              iconString = "/images/migration_lnk.gif";
            break;

          case 3:
              row = getRowByIconName(NavigationNodeLabels.MEDIA_ACTIONS);
              iconString = "/images/media_actions_lnk.gif";
            break;

          default:
            break;
        }

        if (row != null) {
            IconNode node = row.getNode();
            IconNode newNode = (IconNode)node.clone();
            newNode.setIcon(SesamIconsFactory.getImageIcon(iconString));
            // Built the same way as the profile rows in populateNavigationTableModel, so the name
            // <view> matches rows made there.
            newNode.setIconName("<" + viewName + ">");

            // action 1 adds a view, any other action removes it
            if (action == 1) {
                // A new row is skipped only when a row with the same name already sits directly
                // under this category row.
                if (!nodeExists(row, newNode)) {
                    NavigationRow newRow = new NavigationRow(newNode);
                    getNavigationTableModel().addRow(row, newRow);
                    // Raised after the model change so the table redraws with the new row.
                    getNavigationTableModel().fireTableDataChanged();
                }
            }
            else {
                // Removal takes the first row named <viewName> found by the scan, whatever its
                // parent, not necessarily the one under row.
                NavigationRow removeRow = getRowByIconName("<" + viewName + ">");
                getNavigationTableModel().removeRow(removeRow);
                getNavigationTableModel().fireTableDataChanged();
            }
        }
    }

    private boolean nodeExists(final NavigationRow parentRow, final IconNode node) {
        // Collects every scanned row with the node's name and reports true as soon as one has
        // parentRow as its parent.
        NavigationRow[] rows = getRowsByIconName(node.getIconName());

        for (NavigationRow row : rows)
            if (row.getParent().equals(parentRow))
                return true;

        return false;
    }

    private NavigationRow[] getRowsByIconName(final String iconName) {

        List<NavigationRow> list = new ArrayList<NavigationRow>();

        // Rows are read through the table by index, from 0 up to the model's row count.
        for (int i=0; i<getNavigationTableModel().getRowCount(); i++) {
            NavigationRow row = (NavigationRow)getTreeTable().getRowAt(i);
            String name = row.getNode().getIconName();
            if (name.equals(iconName))
                list.add(row);
        }

        NavigationRow[] rows = list.toArray(new NavigationRow[list.size()]);

        return rows;
    }

    private NavigationRow getRowByIconName(final String iconName) {
        // Returns the first row in scan order whose name equals iconName exactly, or null when
        // none does.
        for (int i=0; i<getNavigationTableModel().getRowCount(); i++) {
            NavigationRow row = (NavigationRow)getTreeTable().getRowAt(i);
            String name = row.getNode().getIconName();
            if (name.equals(iconName))
                return row;
        }
        return null;
    }

    public ProfilesManager getProfilesManager() {
        if (profilesManager == null) {
            // Opened against the master server taken from SepFrame; the first fill of the model,
            // during construction, is what triggers it.
            LocalDBConns dbConnection = Globals.getConnection(SepFrame.getArgMasterServer());
            profilesManager = new ProfilesManager(dbConnection);
        }
        return profilesManager;
    }

    public String getTreeTableExpandState() {
        // initExpandStates refreshes the expander's record before toString turns it into the
        // returned string; setTreeTableExpandState passes a string to the same expander.
        getExpander().initExpandStates();
        return getExpander().toString();
    }

    public void setTreeTableExpandState(String state) {
        getExpander().fillStateOfTreeTable(state);
    }

    private NavigationTableExpander getExpander() {
        if (expander == null) {
            // Created once over this table and model, so later rebuilds of the model keep the same
            // expander.
            expander = new NavigationTableExpander(getTreeTable(), getNavigationTableModel());
        }
        return expander;
    }
}
