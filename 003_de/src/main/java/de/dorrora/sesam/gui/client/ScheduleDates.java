/*
 * Shows upcoming schedule runs in an internal frame as a tree grouped by server, by execution time
 * and by event, and lets the user view, delete and print its entries. A background thread started
 * from the frame constructor fills the tree: populateTree reads the active schedules and adds time
 * nodes, then event nodes read from the table that matches each schedule type. Data access is
 * bound to one server connection at a time, so setServerConnection must be called before
 * getDataAccess whenever the target server changes. Toolbar buttons, popup items and tree property
 * events all lead to the same handlers, and each handler branches on the icon name of the selected
 * node.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.DateUtils;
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
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

/**
 * Internal frame that runs its own tree loading (Runnable) and prints that tree (Printable); the
 * selected node's icon name gives its kind, and its icon value is the key used for database calls.
 */
public class ScheduleDates extends BaseInternalFrame implements Runnable, Printable {
    private static final long serialVersionUID = -7865607973910605297L;
    /**
     * Most recent time node added by populateTree; addMigrationObject attaches its entries to this
     * node, so it must run right after the matching time node is created.
     */
    IconNode lastTimeNode;
    String sTitle = LocalStrings.getString("ScheduleDates.Termine_Next_Run");
    /**
     * Owner of every dialog opened from this frame; it stays null when the no-argument constructor
     * is used.
     */
    Frame parent;
    /**
     * Background thread that runs run(); start() creates it only while this is null.
     */
    Thread runner;
    // if set, the events of a time node are only loaded when the node is selected
    protected boolean twoTiered = false;
    /**
     * Configured by populateTree before the schedules are read.
     */
    WaitWatcher waitTime = new WaitWatcher();
    /**
     * Built lazily by getDataAccess for the current connection and reset to null on every
     * connection change.
     */
    private TreeDataAccess dataAccess = null;
    private LocalDBConns dbConnection = null;
    /**
     * Created on first use by getToolBar, so the constructor can use it before any assignment.
     */
    ScheduleDatesToolBar toolBar;

    /**
     * Builds the frame chrome and menu items and wires every toolbar button and popup item to one
     * SymAction; the tree is added to the layout later, by run().
     */
    public ScheduleDates() {
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
        setSize(620, 280);
        // The toolbar sits in the North region; run() later places the tree in the Center region.
        getToolBar().setFloatable(false);
        getContentPane().add("North", getToolBar());

        if (Globals.gbOnlyIconViewOnButtons) {
            getToolBar().showButtonText(false);
        }
        propertiesMI.setIcon(detailIcon);
        propertiesMI.setText(LocalStrings.getString("ScheduleDates.Eigenschaften"));
        propertiesMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
        helpMI.setIcon(helpIcon);
        helpMI.setText(LocalStrings.getString("ScheduleDates.Hilfe"));
        helpMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
        deleteMI.setIcon(cancelIcon);
        deleteMI.setText(LocalStrings.getString("ScheduleDates.Delete"));
        deleteMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
        setFrameIcon(eventIcon);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setClosable(true);
        setTitle(sTitle);
        // One listener serves all six sources and dispatches on the event source.
        SymAction lSymAction = new SymAction();
        getToolBar().getProperties().addActionListener(lSymAction);
        getToolBar().getPrint().addActionListener(lSymAction);
        getToolBar().getHelp().addActionListener(lSymAction);
        propertiesMI.addActionListener(lSymAction);
        helpMI.addActionListener(lSymAction);
        deleteMI.addActionListener(lSymAction);
    }

    /**
     * Sets the dialog owner and starts loading the tree on a background thread; any exception from
     * starting it is ignored.
     */
    public ScheduleDates(Frame frame) {
        this();
        setTitle(sTitle);
        parent = frame;
        try {
            start();
        } catch (Exception ex) {
            /* do some error handling here */
        }
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    public static void main(String args[]) {
        (new ScheduleDates()).setVisible(true);
    }

    /**
     * Enlarges the frame so that the insets, the menu bar and the preferred heights of all
     * non-root-pane children fit around the size it had before the peer was created.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        // The flag starts true, so the adjustment below runs only if something sets it false
        // first; this keeps repeated calls, such as the one at the end of run(), from growing the
        // frame each time.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets and menu bar
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null) {
            menuBarHeight = menuBar.getPreferredSize().height;
        }

        int offset = 0;

        Component[] comp = getComponents();

        for (int i = 0; i < comp.length; i++) {
            // The root pane already holds the content, so only the other direct children add their
            // preferred height.
            if (!(comp[i] instanceof JRootPane)) {
                offset += comp[i].getPreferredSize().height;
            }
        }

        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight
                + offset);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = true;

    JMenuItem propertiesMI = new JMenuItem();

    JMenuItem helpMI = new JMenuItem();

    JMenuItem deleteMI = new JMenuItem();

    ImageIcons imageIcons = ImageIcons.getInstance();

    ImageIcon eventIcon = new ImageIcon(imageIcons.getImage("event"));

    ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));

    ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

    ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));

    ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));

    TabTree treePanel = new TabTree(LocalStrings.getString("ScheduleDates.Termine"));

    /**
     * Starts tree loading at most once per thread reference; a second call while runner is set
     * does nothing.
     */
    public void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    /**
     * Clears only the reference, so a later start() creates a new thread; the thread that is
     * running is not interrupted.
     */
    public void stop() {
        if (runner != null) {
            runner = null;
        }
    }

    /**
     * Runs on the background thread: it disables the buttons, adds the schedules of each
     * configured server to the tree, then attaches the selection listener, puts the tree in the
     * Center region and enables the buttons again.
     */
    public void run() {
        setButtons(false);

        // is another server configured?
        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
        int anz = serverNameCBModel.size();
        String serverName;
        LocalDBConns dbConnection;
        // With several servers, each one gets its own connection and its own subtree; the
        // connection is set first so that getDataAccess queries that server.
        if (anz != 1) {
            for (int i = 0; i < anz; i++) {
                serverName = (String) serverNameCBModel.elementAt(i);
                dbConnection = ServerConnectionManager.getConnection(serverName);
                setServerConnection(dbConnection);
                populateTree(dbConnection, treePanel);
            }
        } else {
            // With exactly one server, only its first entry is used.
            serverName = (String) serverNameCBModel.elementAt(0);
            dbConnection = ServerConnectionManager.getConnection(serverName);
            setServerConnection(dbConnection);
            populateTree(dbConnection, treePanel);
        }

        // Listen for changes in the selection
        SymPropertyChange lSymPropertyChange = new SymPropertyChange();
        treePanel.addPropertyChangeListener(lSymPropertyChange);
        getContentPane().add("Center", treePanel);

        setButtons(true);
        // Calling addNotify again re-checks the frame size now that the tree has been added.
        addNotify();
    }

    /**
     * build the childs if an event is selected in the tree
     */
    public void fillChilds() {
        // Loads the events of a time node on demand; only a node whose first child still has an
        // empty user object, the placeholder added in two-tiered mode, is filled.
        treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        String iconName = treePanel.getSelectionPathNode().getIconName();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        // Only time nodes have icon names that start with "event" (for example "event09"); event
        // entries use names such as "taskevent" and are skipped here.
        if (iconName != null && iconName.startsWith("event")) {
            IconNode actNode = treePanel.getSelectionPathNode();

            if (!actNode.isLeaf()) {
                IconNode firstChild = (IconNode) actNode.getFirstChild();
                String childItem = (String) firstChild.getUserObject();
                // An empty first child is the placeholder; it is removed before loading, so a
                // second selection finds real children and loads nothing.
                if (childItem.equals("")) {
                    treePanel.removeFirstChild(treePanel.getSelectionPathNode());
                    // populate specific events
                    // we need information from several other tables
                    String table = null;
                    String icon = null;

                    // All five event tables are queried, because in this mode the schedule type of
                    // the time node is not known.
                    table = "task_events";
                    icon = "taskevent";
                    populateTreeWithEvents(actNode, iconValue, table, icon);

                    table = "mediapools_events";
                    icon = "mediaevent";
                    populateTreeWithEvents(actNode, iconValue, table, icon);

                    table = "newday_events";
                    icon = "newdayevent";
                    populateTreeWithEvents(actNode, iconValue, table, icon);

                    table = "restore_events";
                    icon = "restoreevent";
                    populateTreeWithEvents(actNode, iconValue, table, icon);

                    table = "command_events";
                    icon = "commandevent";
                    populateTreeWithEvents(actNode, iconValue, table, icon);

                    treePanel.revalidate();
                    treePanel.repaint();
                }
            }
        }

        treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Adds one child per row that getEventTerms returns for the given table and time value; each
     * row is read as priority, name, info and term id, and the id becomes the child's icon value.
     */
    private void populateTreeWithEvents(IconNode actNode, String iconValue, String table, String icon) {
        // Switches data access to the server that owns this node, so events load from the right
        // database when several servers are shown.
        LocalDBConns dbConnection = treePanel.getDBConnection(actNode);
        setServerConnection(dbConnection);
        String prio = "";
        String name = "";
        String info = "";
        String idStr = "";
        Vector events = getDataAccess().getEventTerms(table, iconValue);
        if (events == null) {
            return;
        }
        for (int j = 0; j < events.size(); j++) {
            String[] row = (String[]) events.elementAt(j);
            prio = row[0];
            name = row[1];
            info = row[2];
            idStr = row[3];
            // The label has the form localized prefix + prio + ") name (info) ", the same layout
            // populateTree uses, so both loading paths produce identical node text.
            treePanel.addObject(actNode, LocalStrings.getString("ScheduleDates.(Prio_") + prio + ") " + name + " ("
                    + info + ") ", icon, idStr);
        }
    }

    /**
     * Adds one server subtree, using the data access already bound by the caller; consecutive
     * schedule rows with the same next-execution time share one time node, and in one-tier mode
     * each row's events are added under that node.
     */
    public void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
        IconNode serverNode;
        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
        int iServerCount = serverNameCBModel.size();
        // When there is a single server in no-master mode, time nodes go straight under the root;
        // otherwise a "server" node labelled and keyed by the server name is inserted first.
        if ((iServerCount == 1) && ServerConnectionManager.isNoMasterMode()) {
            serverNode = treePanel.rootNode;
        } else {
            serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server",
                    dbConnection.getServerName());
        }
        String next_execStr = "";
        String typeStr = "";
        String idStr = "";
        String dateStr = "";
        String prio = "";
        String name = "";
        String lastNext_execStr = "";
        String table = null;
        String icon = null;
        waitTime.setInterval(3);
        waitTime.setTimeStamp(true);

        Vector schedules = getDataAccess().getActiveSchedules();
        // If no schedule list is returned, the server node stays empty.
        if (schedules == null) {
            return;
        }
        for (int i = 0; i < schedules.size(); i++) {
            String[] row = (String[]) schedules.elementAt(i);
            next_execStr = row[0];
            typeStr = row[1];
            idStr = row[2];
            // A null time becomes "", which equals the initial lastNext_execStr, so such a row
            // adds no new time node and its events go under the previous lastTimeNode.
            if (next_execStr == null) {
                next_execStr = "";
            }
            // A new time node is created only when the time differs from the previous row's, so
            // grouping works only for rows that arrive ordered by time.
            if (next_execStr.compareTo(lastNext_execStr) != 0) {
                Date date = DateUtils.timeStampStrToDate(next_execStr);
                dateStr = DateUtils.dateToDateTimeStr(date, 2);
                // 12 hour icon of the time node
                StringBuffer hourText = new StringBuffer();
                // Converts the hour to the 12-hour clock to choose the icon: 0 becomes "12", 13
                // becomes "01", 9 becomes "09" and 12 stays "12", giving icon names such as
                // "event01".
                int hours = date.getHours();
                // change hour '0' to '12'
                if (hours == 0) {
                    hourText.append("12");
                } else {
                    // change hour bigger '12' to hour - 12
                    if (hours > 12) {
                        hours -= 12;
                    }
                    // hour has 2 digits - set first digit to '0'
                    if (hours < 10) {
                        hourText.append("0");
                    }
                    hourText.append(hours);
                }
                icon = new StringBuffer().append("event").append(hourText.toString()).toString();
                // The node keeps the raw time string as its icon value; fillChilds later passes
                // that value to getEventTerms.
                lastTimeNode = treePanel.addObject(serverNode, dateStr, icon, next_execStr);
                lastNext_execStr = next_execStr;
                treePanel.expandRoot();
                if (twoTiered) {
                    // In two-tiered mode an empty placeholder child is added, so the node can be
                    // expanded and fillChilds knows it still has to load.
                    treePanel.addObject(lastTimeNode, "", "wait");
                }
            }
            if (!twoTiered) {
                // populate specific events
                // we need information from several other tables
                if (typeStr.compareTo("B") == 0) {
                    table = "task_events";
                    icon = "taskevent";
                } else if (typeStr.compareTo("M") == 0) {
                    table = "mediapools_events";
                    icon = "mediaevent";
                } else if (typeStr.compareTo("N") == 0) {
                    table = "newday_events";
                    icon = "newdayevent";
                } else if (typeStr.compareTo("R") == 0) {
                    table = "restore_events";
                    icon = "restoreevent";
                } else {
                    table = "command_events";
                    icon = "commandevent";
                }
                // Event rows are looked up by the schedule's id, and that id becomes each child's
                // icon value, which Delete and Properties use later.
                Vector eventVector = getDataAccess().getEventByTable(table, idStr);
                if (eventVector != null) {
                    for (int j = 0; j < eventVector.size(); j++) {
                        String[] eventModel = (String[]) eventVector.elementAt(j);
                        prio = eventModel[0];
                        name = eventModel[1];
                        String info = eventModel[2];
                        treePanel.addObject(lastTimeNode, new StringBuffer().append(
                                LocalStrings.getString("ScheduleDates.(Prio_")).append(prio).append(") ").append(name)
                                .append(" (").append(info).append(") ").toString(), icon, idStr);
                    }
                }
                // Rows of the command table also get any restore events with the same id, shown as
                // migration entries.
                if ("command_events".equals(table)) {
                    addMigrationObject(idStr);
                }
            }
        }
    }

    /**
     * Migrationstools in ScheduleDates anzeigen
     *
     */
    private void addMigrationObject(String idStr) {
        String table = "restore_events";
        String icon = "migrationevent";
        String prio = "";
        String name = "";

        Vector eventVector = getDataAccess().getEventByTable(table, idStr);

        if (eventVector == null) {
            return;
        }
        String info = "";
        for (int j = 0; j < eventVector.size(); j++) {
            String[] eventModel = (String[]) eventVector.elementAt(j);
            prio = eventModel[0];
            name = eventModel[1];
            info = eventModel[2];
            treePanel.addObject(lastTimeNode, new StringBuffer().append(
                    LocalStrings.getString("ScheduleDates.(Prio_")).append(prio).append(") ").append(name)
                    .append(" (").append(info).append(") ").toString(), icon, idStr);
        }
    }

    /**
     * Enables or disables all toolbar buttons together; handlers disable them while they work and
     * enable them again afterwards.
     */
    void setButtons(boolean enable) {
        getToolBar().setButtons(enable);
    }

    /**
     * Sends toolbar buttons and popup items with the same meaning to the same handler; the print
     * button has no popup counterpart, and delete has no toolbar button.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == getToolBar().getProperties()) {
                Properties_actionPerformed(event);
            } else if (object == getToolBar().getHelp()) {
                Help_actionPerformed(event);
            } else if (object == getToolBar().getPrint()) {
                Print_actionPerformed(event);
            } else if (object == propertiesMI) {
                Properties_actionPerformed(event);
            } else if (object == helpMI) {
                Help_actionPerformed(event);
            } else if (object == deleteMI) {
                Delete_actionPerformed(event);
            }
        }
    }

  /**
     * delete the selected tree node item.
     * @parm ActionEvent event: the selected event.
     *
     */
    void Delete_actionPerformed(ActionEvent event) {

        String iconName = treePanel.getSelectionPathNode().getIconName();
        // Nodes without an icon name cannot be deleted, so the method returns before any dialog is
        // shown.
        if (iconName == null) {
            return;
        }
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        String itemName = treePanel.getSelectedNodeString();

        String string1 = LocalStrings.getString("ScheduleDates.Ja");
        String string2 = LocalStrings.getString("ScheduleDates.Nein");
        Object[] options = { string1, string2 };
        int reply = JXOptionPane.showOptionDialog(this, LocalStrings.getString("ScheduleDates._nTermin_") + itemName
                + LocalStrings.getString("ScheduleDates._loeschen")
                + LocalStrings.getString("ScheduleDates._Sind_Sie_sicher"), sTitle, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, string2);
        if (reply == JOptionPane.YES_OPTION) {
            setButtons(false);
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            // Without a connection for the selected node, the buttons are enabled again and
            // nothing is deleted.
            if (dbConnection == null) {
                setButtons(true);
                return;
            }
            // Rebinds data access to the node's server before any delete call.
            setServerConnection(dbConnection);
            boolean deleteInCalSheets = false;
            if (iconName.equals("taskevent")) {
                getDataAccess().deleteTaskEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            } else if (iconName.equals("mediaevent")) {
                getDataAccess().deleteMediapoolsEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            } else if (iconName.equals("commandevent")) {
                getDataAccess().deleteCommandEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            } else if (iconName.equals("restoreevent")) {
                getDataAccess().deleteRestoreEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            } else if (iconName.equals("migrationevent")) {
                getDataAccess().deleteRestoreEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            }
            // For any other icon name no data call is made, and the node is still removed from the
            // tree below.
            if (deleteInCalSheets) {
                TimeService fdate;
                // The current date comes from the server's clock, not the local one, so only
                // calendar sheets from the server's present onward are passed to deleteCalSheets.
                fdate = new CajoTimeAccess(dbConnection);
                try {
                    // If the server time cannot be parsed, the calendar sheets are left and the
                    // tree node is still removed.
                    Date d = DateUtils.varStrToDate(fdate.currentDateTime());
                    String current = DateUtils.dateToTableFormat(d);
                    getDataAccess().deleteCalSheets(iconValue, current);
                } catch (ParseException lParseException) {
                }
            }

            treePanel.removeCurrentNode();

            setButtons(true);
        }
    }

    /**
     * open the properties window /dialog for the selected tree node item.
     * @param ActionEvent event: the selected event.
     *
     */
   void Properties_actionPerformed(ActionEvent event) {

        String iconName = treePanel.getSelectionPathNode().getIconName();
        if (iconName == null) {
            return;
        }
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        String itemName = treePanel.getSelectedNodeString();
        // The parent's text is the schedule or time label shown in the dialog titles and passed as
        // the schedule name to most dialogs.
        String parentItem = treePanel.getSelectionPathNode().getParent().toString();
        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);
        if (iconName.equals("server")) {
            SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
            rsDlg.show();
        } else if (iconName.equals("schedule")) {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings
                        .getString("ScheduleDates.Zeitplan_")
                        + itemName + "'", "scheduleProp", iconName, itemName, "", treePanel, dbConnection);
                dlg.show();
            }
        } else if (iconName.startsWith("event")) {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                setServerConnection(dbConnection);
                int count = getDataAccess().getTermsCount(iconValue);
                if (count > 0) {
                    String verb = null;
                    String noun = null;
                    if (count == 1) {
                        verb = LocalStrings.getString("ScheduleDates._ist_");
                        noun = LocalStrings.getString("ScheduleDates._Eintrag_");
                    } else {
                        verb = LocalStrings.getString("ScheduleDates._sind_");
                        noun = LocalStrings.getString("ScheduleDates._Eintraege_");
                    }
                    JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDates.Diesem_Termin_") + verb
                            + count + noun + LocalStrings.getString("ScheduleDates._zugeordnet."), LocalStrings
                            .getString("ScheduleDates.Termin_")
                            + itemName + "'", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this, LocalStrings
                            .getString("ScheduleDates.Diesem_Termin_sind_keine_Eintraege_zugeordnet."), sTitle,
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } else if (iconName.equals("taskevent")) {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings
                        .getString("ScheduleDates.Termin_fuer_Auftrag")
                        + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem + "'",
                        "taskProp", iconName, parentItem, iconValue, treePanel, dbConnection);
                dlg.show();
            }
        } else if (iconName.equals("mediaevent")) {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings
                        .getString("ScheduleDates.Termin_fuer_Medienpool")
                        + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem + "'",
                        "mediapoolsProp", iconName, "", iconValue, treePanel, dbConnection);
                dlg.show();
            }
        } else if (iconName.equals("newdayevent")) {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                setServerConnection(dbConnection);
                String sNextExec = null;
                String sObject = null;
                // Newday rows are loaded for the term id; when the lookup fails the cursor and
                // buttons are restored here, because this return skips the common restore at the
                // end.
                Vector newdayEvents = getDataAccess().getNewdayEventByTermsId(iconValue);
                if (newdayEvents == null) {
                    getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    setButtons(true);
                    return;
                }
                // Only the last row's values remain after the loop; a non-null object name is what
                // allows the newday dialog to open.
                for (int j = 0; j < newdayEvents.size(); j++) {
                    String[] eventModel = (String[]) newdayEvents.elementAt(j);
                    sNextExec = eventModel[0];
                    sObject = eventModel[1];
                }
                if (sObject != null) {
                    PropertiesNewdayEvent_actionPerformed(itemName, iconName, parentItem, iconValue);
                } else {
                    JOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDates.Tageswechsel:")
                            + LocalStrings.getString("ScheduleDates.keine_weitere_Information_vorhanden.") + "\n\n",
                            sTitle, JOptionPane.INFORMATION_MESSAGE);
                }
            }
        } else if (iconName.equals("commandevent")) {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings
                        .getString("ScheduleDates.Termin_fuer_Befehl")
                        + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem + "'",
                        "commandProp", iconName, parentItem, iconValue, treePanel, dbConnection);
                dlg.show();
            }
        } else if (iconName.equals("restoreevent")) {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings
                        .getString("ScheduleDates.Termin_fuer_Ruecksicherung")
                        + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem + "'",
                        "restoreProp", iconName, parentItem, iconValue, treePanel, dbConnection);
                dlg.show();
            }
        } else if (iconName.equals("migrationevent")) {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection != null) {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings
                        .getString("ScheduleDates.Termin_fuer_Migration")
                        + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem + "'",
                        "migrationProp", iconName, parentItem, iconValue, treePanel, dbConnection);
                dlg.show();
            }
        } else {
            JXOptionPane.showMessageDialog(this, LocalStrings
                    .getString("ScheduleDates.Eigenschaften_an_dieser_Position_nicht_moeglich."), sTitle,
                    JOptionPane.ERROR_MESSAGE);
        }
        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

   /**
     * show the help text.
     * @parm ActionEvent event: the selected event.
     *
     */
   void Help_actionPerformed(ActionEvent event) {
        ProgramExecuter.startBrowser("scheduledates");
    }

    /**
     * Forwards property changes only when they come from the tree panel.
     */
    class SymPropertyChange implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            Object object = event.getSource();
            if (object == treePanel)
                treePanel_propertyChange(event);
        }
    }

   /**
     * react on property changes in the scheduletree
     */
   void treePanel_propertyChange(PropertyChangeEvent event) {
        // Handles three tree properties: "value" (selection) loads children, "mouse" with old
        // value "Double" reuses the properties button through doClick, and "popup" rebuilds the
        // context menu for the node under the mouse.
        if (event.getPropertyName() == "value") {
            fillChilds();
            // open dialog
        } else if (event.getPropertyName() == "mouse") {
            if (event.getOldValue() == "Double") {
                getToolBar().getProperties().doClick();
            }
            // popupmenu
        } else if (event.getPropertyName() == "popup") {
            IconNode node = (IconNode) event.getNewValue();
            treePanel.removeAllPopupItems();
            // Time nodes and server nodes offer only Properties, newday entries offer only Help,
            // and every other node offers Properties and Delete.
            if (node.getIconName().startsWith("event")) {
                treePanel.addPopupItem(propertiesMI);
            } else if (node.getIconName().startsWith("server")) {
                treePanel.addPopupItem(propertiesMI);
            } else if (node.getIconName().startsWith("newdayevent")) {
                treePanel.addPopupItem(helpMI);
            } else {
                treePanel.addPopupItem(propertiesMI);
                treePanel.addPopupItem(deleteMI);
            }
            // The mouse event that opened the popup arrives as the old value of the property event
            // and gives the popup's position.
            treePanel.popupShow((MouseEvent) event.getOldValue());
        }
    }

    /**
     * Opens the newday dialog as modal, so this method returns only once the dialog is closed.
     */
    private void PropertiesNewdayEvent_actionPerformed(String itemName, String iconName, String parentItem,
            String iconValue) {
        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings
                    .getString("TimeTable.Dialog_Event_for_newday_execution")
                    + itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem + "'",
                    "newdayProp", iconName, "", iconValue, treePanel, dbConnection);
            dlg.setModal(true);
            dlg.show();
        }
    }

    // printing section
    void Print_actionPerformed(ActionEvent event) {
        // Prints the tree with this frame as the Printable and the frame title as the job name; if
        // the user cancels the print dialog nothing is printed, and a print failure is ignored.
        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        String jobName = getTitle();
        job.setJobName(jobName);
        boolean ok = job.printDialog();
        if (ok) {
            try {
                job.print();
            } catch (PrinterException ex) {
                /* The job did not successfully complete */
            }
        }
        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * print the tree.
     * @parm java.awt.Graphic g: the Graphics of the printer.
     * @parm java.awt.print.PageFormat pageFormat: information about the page format of the document to be printed.
     * @parm int pageIndex: the index of the page to print.
     * @return int: the result of the tree printer for this page.
     * @exception PrinterException
     *
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getTitle());
        return treePrinter.print(g, pageFormat, pageIndex);
    }

    /**
     * Returns a fixed revision identifier string.
     */
    String getCVSId() {
        return "$Id: ScheduleDates.java,v 1.47 2008/12/10 15:20:54 dev Exp $";
    }

    /**
     * @return Returns the dataAccess.
     */
    public TreeDataAccess getDataAccess() {
        if (dataAccess == null)
            dataAccess = new TreeDataAccess(getServerConnection());
        return dataAccess;
    }

    /**
     * @return Returns the dbConnection.
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * @param dbConnection The dbConnection to set.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    /**
     * @return Returns the toolBar.
     */
    public ScheduleDatesToolBar getToolBar() {
        if (toolBar == null)
            toolBar = new ScheduleDatesToolBar();
        return toolBar;
    }

    /**
     * @param dataAccess The dataAccess to set.
     */
    public void setDataAccess(TreeDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }
}
