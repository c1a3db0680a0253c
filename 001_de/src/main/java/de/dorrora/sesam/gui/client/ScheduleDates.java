/*
 * Builds and drives a dockable tree of upcoming scheduled runs for every server in the connection
 * list. For each server it reads the active schedules, groups consecutive rows that share a next
 * execution time under one clock-icon node, and hangs the matching task, media pool, newday,
 * restore, command and migration events below it, with the member tasks of a task group as further
 * children. Every data call goes through getDataAccess, which builds a TreeDataAccess for whatever
 * connection setServerConnection last stored, so each step that switches servers must store the
 * connection before it queries. Event rows are cached in arrays that clearEventData drops between
 * servers. Selection, mouse, popup and lazy-expansion events reach the class through
 * SymTreeSelectionListener and SymPropertyChange and are routed by the node's icon name to
 * property dialogs, deletion, immediate start, or expand and collapse; updateTreeContent rebuilds
 * everything with these listeners detached.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Implements Printable so the toolbar's print button can hand the panel itself to a PrinterJob;
 * print passes each page on to a TreePrinter over the tree.
 */
public class ScheduleDates extends DockableCenterPanel implements Printable
{
    private static final long serialVersionUID = -7865607973910605297L;

    /**
     * Time node that populateTree is filling at the moment; it is set whenever a new
     * next-execution time starts and is reused for every following row with the same time.
     */
    IconNode eventNode;

    /**
     * Localized title used as the panel name, which also names print jobs and the saved tree
     * state, and as the title of several dialogs.
     */
    String sTitle = LocalStrings.getString("ScheduleDates.Termine_Next_Run");


    /**
     * Owner frame passed to the dialogs opened from this panel; it stays null when the no-argument
     * constructor is used.
     */
    Frame parent;

    Thread runner;

    /**
     * When this is false, the default, populateTree adds all events at once, and fillChilds finds
     * no empty dummy child to replace.
     */
    protected boolean twoTiered = false; // event nodes get a dummy child and are filled on expansion

    WaitWatcher waitTime = new WaitWatcher();

    /**
     * Built lazily by getDataAccess for the connection held in dbConnection; setServerConnection
     * nulls it so the next call rebuilds it for the new server.
     */
    private TreeDataAccess dataAccess = null;
    /**
     * Server that the next data call will reach; many methods change it before querying, so its
     * value depends on the last call made.
     */
    private LocalDBConns   dbConnection = null;
    ScheduleDatesToolBar toolBar;

    boolean frameSizeAdjusted = true;

    /**
     * The popup items are created once and shared: treePanel_propertyChange adds a subset of them
     * to the popup each time, and SymAction tells them apart by identity.
     */
    JMenuItem propertiesMI = new JMenuItem();
    JMenuItem propertiesTaskMI = new JMenuItem();
    JMenuItem propertiesTaskGroupMI = new JMenuItem();
    JMenuItem propertiesTaskInTaskGroupMI = new JMenuItem();
    private final JMenuItem immediateMI = new JMenuItem();
    JMenuItem helpMI = new JMenuItem();
    JMenuItem deleteMI = new JMenuItem();
    JMenuItem expandAllMI = new JMenuItem();
    JMenuItem collapseAllMI = new JMenuItem();

    /**
     * Icons are loaded once per panel and shared by the menu items configured in the constructor.
     */
    private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
    private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
    private final ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
    private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
    private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");
    private final ImageIcon immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif");

    /**
     * Caches of event rows, loaded on first need during populateTree and searched by id in
     * getEventByTable; clearEventData drops them so the next server's rows are loaded afresh
     * rather than reused.
     */
    private MigrationEvent [] _migrationEvents = null;
    private CommandEvent [] _commandEvents = null;
    private RestoreEvent [] _restoreEvents = null;
    private NewdayEvent [] _newdayEvents = null;
    private MediapoolsEvent [] _mediaPoolEvents = null;
    private TaskEvent [] _taskEvents = null;
    private TaskGroupRelation [] _taskGroupRelations = null;

    /**
     * Kept as fields so that the same listener instances can be removed and added again around
     * expansion and tree rebuilds.
     */
    SymPropertyChange lSymPropertyChange = new SymPropertyChange();
    SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

    /**
     * Sets up the layout, the toolbar and the shared popup items; the tree panel is created here
     * but only added to the panel and wired to its listeners in doOpenActions.
     */
    public ScheduleDates()
    {
        super();

        setLayout(new BorderLayout(0, 0));
        setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        setSize(620, 280);

        getToolBar().setFloatable(false);

        treePanel = new TabTree(LocalStrings.getString("ScheduleDates.Termine"));

        propertiesMI.setIcon(detailIcon);
        propertiesMI.setText(LocalStrings.getString("ScheduleDates.Eigenschaften"));
        propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        propertiesTaskMI.setIcon(detailIcon);
        propertiesTaskMI.setText(LocalStrings.getString("TimeTable.Item_Task_Properties"));
        propertiesTaskMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        propertiesTaskGroupMI.setIcon(detailIcon);
        propertiesTaskGroupMI.setText(LocalStrings.getString("TimeTable.Item_Taskgroup_Properties"));
        propertiesTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        propertiesTaskInTaskGroupMI.setIcon(detailIcon);
        propertiesTaskInTaskGroupMI.setText(LocalStrings.getString("TimeTable.Item_Task_Properties"));
        propertiesTaskInTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        helpMI.setIcon(helpIcon);
        helpMI.setText(LocalStrings.getString("ScheduleDates.Hilfe"));
        helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        deleteMI.setIcon(cancelIcon);
        deleteMI.setText(LocalStrings.getString("ScheduleDates.Delete"));
        deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        expandAllMI.setIcon(expandAllIcon);
        expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
        // The action command is set to the label text as well, but SymAction dispatches on the
        // event source, not on this command.
        expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
        expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        collapseAllMI.setIcon(collapseAllIcon);
        collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
        collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
        collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        immediateMI.setIcon(immediateIcon);
        immediateMI.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start"));
        immediateMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

        setName(sTitle);

        // One SymAction serves every toolbar button and menu item and chooses the handler by
        // comparing the event source.
        SymAction lSymAction = new SymAction();
        getToolBar().getProperties().addActionListener(lSymAction);
        getToolBar().getPrint().addActionListener(lSymAction);
        getToolBar().getHelp().addActionListener(lSymAction);
        propertiesMI.addActionListener(lSymAction);
        propertiesTaskMI.addActionListener(lSymAction);
        propertiesTaskInTaskGroupMI.addActionListener(lSymAction);
        propertiesTaskGroupMI.addActionListener(lSymAction);
        immediateMI.addActionListener(lSymAction);
        helpMI.addActionListener(lSymAction);
        deleteMI.addActionListener(lSymAction);
        expandAllMI.addActionListener(lSymAction);
        collapseAllMI.addActionListener(lSymAction);

        // Darkens the tree background while the quick filter holds any text, so a filtered tree
        // looks different from the full one; an empty field brings the normal colour back.
        getQuickFilterField().getTextField().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                OverlayTextField otf = (OverlayTextField)e.getSource();
                int len = otf.getText().length();
                if ( len == 0 )
                    treePanel.getTree().setBackground(treeColor);
                else
                    treePanel.getTree().setBackground(treeColorDarker);
            }
        });

        // Pressing the filter field's button restores the normal background and collapses the tree
        // from the selected node down.
        AbstractAction abstractAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                treePanel.getTree().setBackground(treeColor);
                expandAllTreeNodes( false );
            }
        };

        getQuickFilterField().getButton().addActionListener(abstractAction);

        // Starts with the root button set, the same one setToolbarButtons shows when the root is
        // selected.
        getToolBar().showRootButtons();
    }

    /**
     * Same as the default constructor, but keeps the frame that is used as owner for the dialogs.
     */
    public ScheduleDates(Frame frame)
    {
        this();

        setName(sTitle);

        parent = frame;
    }

    @Override
	public void setVisible(boolean b)
    {
        super.setVisible(b);
    }

    /**
     * Creates a bare panel and shows it; no tree data is loaded, because neither doOpenActions nor
     * updateTreeContent is called.
     */
    public static void main(String args[])
    {
        (new ScheduleDates()).setVisible(true);
    }

    /**
     * Toolbar buttons are disabled while the listeners are registered and the tree panel is placed
     * in the centre, and are enabled again afterwards.
     */
    @Override
	public void doOpenActions()
    {
        setButtons(false);

        treePanel.addPropertyChangeListener(lSymPropertyChange);
        treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

        add("Center", treePanel);

        // Button-text display is keyed by the simple class name and is then switched according to
        // the global icon-only setting.
        initShowToolbarButtonText(getClass().getSimpleName());
        getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);

        setButtons(true);
    }

    /*
     * Fills the tree with the active schedules of every server in the server list.
     */
    private void populateTree()
    {
        // Each server is handled in turn: its connection is stored so getDataAccess queries that
        // server, its nodes are added, and the event caches are cleared so the next server does
        // not look up this server's rows. With a single server the same three steps run once.
        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
        int anz = serverNameCBModel.size();
        if (anz == 1)
        {
            String serverName = (String) serverNameCBModel.elementAt(0);
            LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);

            setServerConnection( dbConnection );
            populateTree(dbConnection, treePanel);
            clearEventData();
        }
        else
        {
            for (int i = 0; i < anz; i++)
            {
                String serverName = (String) serverNameCBModel.elementAt(i);
                LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);

                setServerConnection( dbConnection );
                populateTree(dbConnection, treePanel);
                clearEventData();
            }
        }
    }



    /**
     * Forwards selection changes, except while the quick filter field has focus, so selections
     * caused by typing a filter do not refill the property panel.
     */
    class SymTreeSelectionListener implements TreeSelectionListener
    {
        @Override
		public void valueChanged(TreeSelectionEvent e)
        {
            if ( getQuickFilterField().getTextField().hasFocus() ) return;
            ScheduleDates.this.valueChanged_actionPerformed();
        }
    }

    private IconNode lastNode = null; // last handled selection, see valueChanged_actionPerformed()
    /**
     * Handles each selected node once: a null selection or a repeat of the last node returns
     * early, which matters because both a selection change and a mouse property event call this
     * for the same click.
     */
    private void valueChanged_actionPerformed()
    {
        // ignore a repeated selection of the same node
        final IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
        if(node == null) {
                return;
          }

        if (node == lastNode) {
           return;
        }
        lastNode = node;

        // The connection is taken from the server the node belongs to, so the property panel is
        // filled with that server's data.
        setServerConnection( treePanel.getCurrentDBConnection() );
        fillPropertyPanelByIconName(node, getDataAccess());

         String typ = node.getIconName();
         setToolbarButtons( typ );

    }

    /**
     * Chooses the toolbar button set by icon-name prefix: root, server, or anything else (time
     * nodes, events and tasks), which gets only the property button.
     */
    private void setToolbarButtons( String typ )
    {
        if (typ.startsWith( "root" ))
        {
            getToolBar().showRootButtons();
        }
        else if ( typ.startsWith( "server" ) )
        {
            getToolBar().showServerButtons();
        }
        else
        {
            getToolBar().showPropertyButton();
        }
    }




    /**
     * Loads the children of a time node the first time it is expanded, for the two-tiered layout.
     */
    public void fillChilds()
    {
        // A wait cursor is shown while the database is queried and the default cursor is set again
        // at the end.
        treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String iconName = treePanel.getSelectionPathNode().getIconName();
        String iconValue = (String) treePanel.getSelectionPathNode().getIconValue();

        // Only time nodes, whose icon names start with event followed by the hour, are filled; a
        // non-leaf node whose first child has an empty user object still carries the dummy added
        // by populateTree.
        if ( iconName != null && iconName.startsWith("event") )
        {
            IconNode actNode = treePanel.getSelectionPathNode();
            if( !actNode.isLeaf() )
            {
                IconNode firstChild =(IconNode) (actNode.getFirstChild());
                String childItem = (String) firstChild.getUserObject();
                if ( childItem.equals("") ) // only the dummy child is present yet
                {
                    // The dummy is removed first, so the loaded event nodes become the only
                    // children; a later expansion then finds a real first child and does not
                    // reload.
                    treePanel.removeFirstChild(treePanel.getSelectionPathNode());
                    String table = null;
                    String icon = null;


                    // Five event tables are queried in turn with the node's icon value, which is
                    // the raw next-execution string stored by populateTree, so the events appear
                    // grouped by table under the time node.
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
     * Adds one node per row returned by getEventTerms for the given table and time; each row holds
     * priority, object, schedule and id, and the id becomes the node's icon value that Delete and
     * Properties later use. The connection comes from the server that owns actNode so the query
     * reaches the right server, and a null result adds nothing.
     */
    private void populateTreeWithEvents(IconNode actNode, String iconValue, String table, String icon)
    {
        LocalDBConns dbConnection = treePanel.getDBConnection(actNode);
        setServerConnection( dbConnection );


        String priority = "";
        String object = "";
        String schedule = "";
        String idStr = "";

        Vector v = getDataAccess().getEventTerms(table, iconValue);
        if (v ==null) return;
        for (int j = 0; j < v.size(); j++)
        {
            String[] model = (String[]) (String[]) v.elementAt(j);
            priority = model[0];
            object = model[1];
            schedule = model[2];
            idStr = model[3];
            // A row of 1, fullbackup, daily, 42 gives the localized prefix followed by 1)
            // fullbackup (daily) with a trailing space, and 42 as the icon value.
            treePanel.addObject(actNode, LocalStrings.getString("ScheduleDates.(Prio_") + priority + ") " + object + " (" + schedule + ") ", icon, idStr);
        }
    }


    /**
     * Removes every bracketed group and trims the result, so Weekly (2) becomes Weekly; a name
     * that itself contains brackets loses that part too.
     */
    private String removeIndex(String str)
    {
        // In case of calendar sheets. We add an index to them to the
        // tree path to allow multiple/duplicate schedules in the tree
        // strip the index ( contained in brackets, e.g. (1) ) for dao function
        return str.replaceAll("\\([^\\)]*\\)", "").trim();
    }

    /**
     * Adds the nodes of one server, using the data access of the connection the caller stored with
     * setServerConnection. The treePanel parameter hides the field of the same name, so nodes go
     * to the panel passed in.
     */
    public void populateTree(LocalDBConns dbConnection, TabTree treePanel)
    {
        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();

        int iServerCount = serverNameCBModel.size();

        IconNode serverNode;
        // With a single server and no master mode, the time nodes go straight under the root;
        // otherwise each server gets its own node, whose text and value are both the server name.
        if ( iServerCount == 1  && ServerConnectionManager.isNoMasterMode() )
        {
            serverNode = treePanel.rootNode;
        }
        else
        {
            serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server",
                    dbConnection.getServerName());
        }

        // ----loop over all schedules----------------------------------------------------
        // create a node for each distinct next execution time
        // and add the events below it

        String next_execStr = "";
        String typeStr = "";
        String idStr = "";
        String text = "";

        String object = "";
        String schedule = "";

        String lastNext_execStr = "";

        String table = null;
        String icon = null;

        waitTime.setInterval(3);
        waitTime.setTimeStamp(true);

        // Each row of the active schedules holds the next execution time, a type letter and a term
        // id. Time nodes are merged only for consecutive rows with equal time strings, so the rows
        // are expected in time order.
        Vector v = getDataAccess().getActiveSchedules();
        if (v ==null) return;
        for (int i = 0; i < v.size(); i++)
        {
            String[] model = (String[]) (String[]) v.elementAt(i);

            next_execStr = model[0];
            typeStr = model[1];
            idStr = model[2];

            // A null time becomes empty, which equals the starting value of lastNext_execStr, so
            // such a row opens no time node and its events go under whatever eventNode holds at
            // that point.
            if (next_execStr == null) next_execStr = "";
            if (next_execStr.compareTo(lastNext_execStr) != 0)
            {

                // The node text is the formatted date, while the node value keeps the raw string
                // that fillChilds later passes to getEventTerms.
                Date d = DateUtils.timeStampStrToDate(next_execStr);

                text = DateUtils.dateToDateTimeStr(d, 2);
                // The icon name is designed to allow sorting of it (based on its name)
                // without error (mixed hours and hours with 1 or 2 digits will be misordered)
                StringBuffer sb = new StringBuffer();
                // Hours become a two-digit 12-hour value: 0 gives 12, 9 gives 09, 13 gives 01, and
                // 12 and 23 give 12 and 11, so a run at 14:30 gets the icon name event02.
                int hours = d.getHours();
                if (hours == 0)
                {
                    sb.append("12");
                }
                else
                {
                    if (hours > 12)
                    {
                        hours -= 12;
                    }
                    if (hours < 10)
                    {
                        sb.append("0");
                    }
                    sb.append(hours);
                }
                icon = "event" + sb.toString();
                // The clock icon is drawn from the date and carries the icon name, so the event
                // prefix checks elsewhere recognise time nodes.
                ClockIcon clockIcon = new ClockIcon(d);
                clockIcon.setIconName(icon);
                eventNode = treePanel.addObject(serverNode, text, clockIcon, next_execStr);

                lastNext_execStr = next_execStr;
                // The root is expanded after each new time node so the server level stays open.
                treePanel.expandRoot();

                // Storing the same connection again also drops the cached data access, so the next
                // getDataAccess call builds a fresh one for this server.
                setServerConnection(dbConnection);

                if ( twoTiered )
                {
                    // dummy node item to make empty node expandable
                    treePanel.addObject(eventNode, "", "wait");
                }

            }// if newExec != last

            // In the default flat layout the events of each schedule row are added right away; the
            // type letter picks the cache, the table key and the icon.
            if ( !twoTiered )
            {
                // add all events to event node. id will be added to the text as well to allow later identification
                if (typeStr.compareTo("B") == 0) // backup
                {
                    // Each cache is loaded once per server, on first need, and is reused by later
                    // rows of the same type.
                    if ( _taskEvents == null )
                        _taskEvents = getDataAccess().getAllTaskEvents();

                    table = "task_events";
                    icon = "taskevent";
                }
                else if (typeStr.compareTo("M") == 0) // MediaPool
                {
                    if ( _mediaPoolEvents == null )
                        _mediaPoolEvents = getDataAccess().getMediaPoolEvents();

                    table = "mediapools_events";
                    icon = "mediaevent";
                }
                else if (typeStr.compareTo("N") == 0) // Newday
                {
                    if ( _newdayEvents == null )
                        _newdayEvents = getDataAccess().getNewdayEvents();

                    table = "newday_events";
                    icon = "newdayevent";
                }
                else if (typeStr.compareTo("R") == 0) // Restore
                {
                    if ( _restoreEvents == null )
                        _restoreEvents = getDataAccess().getRestoreEvents();

                    table = "restore_events";
                    icon = "restoreevent";
                }
                else if (typeStr.compareTo("X") == 0) // Command
                {
                    if ( _commandEvents == null )
                        _commandEvents = getDataAccess().getCommandEvents();

                    table = "command_events";
                    icon = "commandevent";
                }

                else if (typeStr.compareTo("C") == 0) // Migration
                {
                    if ( _migrationEvents == null )
                        _migrationEvents = getDataAccess().getMigrationEvents();

                    table = "migration_events";
                    icon = "migrationevent";
                }
                else
                // unknown type
                {
                    // An unknown type leaves the table empty, so getEventByTable returns an empty
                    // vector and no event node is added for that row.
                    table = "";
                    icon = "taskevent";
                }


                // At most one row comes back: the first cached event whose id equals this term id.
                Vector<String []> eventVector = getEventByTable(table, idStr);
                if ( eventVector != null )
                for (int j = 0; j < eventVector.size(); j++)
                {
                    boolean taskgroup = false;

                    String[] eventModel =  eventVector.elementAt(j);

                    text = eventModel[0]; // Priority

                    object = eventModel[1]; // Object
                    schedule = eventModel[2]; // Schedulename

                    // For backups, the matching task event chooses between a plain task icon (flag
                    // 0) and a task group icon (flag 1); with no match or any other flag the icon
                    // stays taskevent.
                    if ( table.equals( "task_events") )
                    {
                        TaskEvent te = getTaskEventByScheduleAndObject(schedule, object);
                        if ( te != null )
                        {
                            String grpFlag = te.getGrpFlag();
                            if ( grpFlag.equals("0") )
                            {
                                icon = "taskevent";
                            }
                            else if ( grpFlag.equals("1") )
                            {
                                icon = "taskgroupevent";
                                taskgroup = true;
                            }
                        }
                    }

                    // The term id becomes the icon value of the event node.
                    IconNode node = treePanel.addObject(
                            eventNode,
                            LocalStrings.getString("ScheduleDates.(Prio_") + text + ") " + object + " (" + schedule + ") ",
                            icon, idStr);

                    // Task group nodes get their member tasks as children, looked up by the object
                    // name.
                    if ( taskgroup )
                    {
                        addTasksToTaskGroupTreePanel( object, node );
                    }
                }
            } // twoTiered
        } // for

    }

    /**
     * Looks up the cached event whose id equals idStr in the array that belongs to the table, and
     * returns it as one row of priority, object and schedule. An empty or null table, an unloaded
     * cache or no match gives an empty vector; the result is never null.
     */
    private Vector<String []> getEventByTable(String table, String idStr)
    {
        Vector<String []> v = new Vector<String []>();

        if (table == null || table.length() == 0 )
            return v;

        if (table.equals("task_events") && _taskEvents != null)
        {
            for (TaskEvent taskEvent : _taskEvents)
            {
                if (taskEvent.getId().equals(idStr))
                {
                    v.addElement( new String [] { taskEvent.getPriority(), taskEvent.getObject(), taskEvent.getSchedule() } );
                    return v;
                }
            }

        }

        if (table.equals("mediapools_events") && _mediaPoolEvents != null)
        {
            for (MediapoolsEvent mediaPoolEvent : _mediaPoolEvents)
            {
                if (mediaPoolEvent.getId().equals(idStr))
                {
                    v.addElement( new String [] { mediaPoolEvent.getPriority(), mediaPoolEvent.getObject(), mediaPoolEvent.getSchedule() } );
                    return v;
                }
            }
        }

        if (table.equals("newday_events") && _newdayEvents != null)
        {
            for (NewdayEvent newdayEvent : _newdayEvents)
            {
                if (newdayEvent.getId().equals(idStr))
                {
                    v.addElement( new String [] { newdayEvent.getPriority(), newdayEvent.getObject(), newdayEvent.getSchedule() } );
                    return v;
                }
            }
        }

        if (table.equals("restore_events") && _restoreEvents != null)
        {
            for (RestoreEvent restoreEvent : _restoreEvents)
            {
                if (restoreEvent.getId().equals(idStr))
                {
                    v.addElement( new String [] { restoreEvent.getPriority(), restoreEvent.getObject(), restoreEvent.getSchedule() } );
                    return v;
                }
            }
        }

        if (table.equals("command_events") && _commandEvents != null)
        {
            for (CommandEvent commandEvent : _commandEvents)
            {
                if (commandEvent.getId().equals(idStr))
                {
                    v.addElement( new String [] { commandEvent.getPriority(), commandEvent.getObject(), commandEvent.getSchedule() } );
                    return v;
                }
            }
        }

        if (table.equals("migration_events") && _migrationEvents != null)
        {
            for (MigrationEvent migrationEvent : _migrationEvents)
            {
                if (migrationEvent.getId().equals(idStr))
                {
                    v.addElement( new String [] { migrationEvent.getPriority(), migrationEvent.getObject(), migrationEvent.getSchedule() } );
                    return v;
                }
            }
        }


        return v;
    }

    /**
     * Finds the first cached task event with both the given object and schedule, loading all task
     * events first if the cache is empty, and returns null when none matches. getDataAccess must
     * already point at the right server before that first load.
     */
    TaskEvent getTaskEventByScheduleAndObject(String schedule, String object)
    {
        if (_taskEvents == null )
            _taskEvents = getDataAccess().getAllTaskEvents();


        for (TaskEvent te : _taskEvents)
        {
            if (te.getObject().equals(object) && te.getSchedule().equals(schedule))
            {
                return te;
            }
        }

        return null;
    }


    /**
     * Enables or disables all toolbar buttons; properties and delete turn them off while they run.
     */
    void setButtons(boolean b)
    {
        getToolBar().setButtons(b);
    }

    /**
     * Routes every registered button and menu item by comparing the event source with each
     * component; the toolbar's properties button and the properties menu item share one handler.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == getToolBar().getProperties()) Properties_actionPerformed(event);
            else if (object == getToolBar().getHelp()) Help_actionPerformed(event);
            else if (object == getToolBar().getPrint()) Print_actionPerformed(event);
            else if (object == propertiesMI) Properties_actionPerformed(event);
            else if (object == propertiesTaskMI) Properties_Task_actionPerformed(event);
            else if (object == propertiesTaskGroupMI) Properties_TaskGroup_actionPerformed(event);
            else if (object == propertiesTaskInTaskGroupMI)Properties_Task_In_Group_actionPerformed( event );
            else if (object == helpMI) Help_actionPerformed(event);
            else if (object == deleteMI) Delete_actionPerformed(event);
            else if (object == expandAllMI) ExpandAll_actionPerformed(event);
            else if (object == collapseAllMI) CollapseAll_actionPerformed(event);
            else if (object == immediateMI) Immediate_actionPerformed(event);
        }
    }


    private void ExpandAll_actionPerformed(java.awt.event.ActionEvent event)
    {
        expandAllTreeNodes(true);
    }

    private void CollapseAll_actionPerformed(java.awt.event.ActionEvent event)
    {
        expandAllTreeNodes(false);
    }

    /**
     * Expands or collapses the subtree under the selected node. The listeners are detached during
     * the run so the many expansion events do not trigger selection handling or child loading for
     * each node, and are attached again afterwards.
     */
    public void expandAllTreeNodes(boolean expand)
    {
        boolean removeListenerTemporary = false;

        // Detaching happens when either listener list is non-empty; afterwards this class's two
        // listeners are added back.
        if ( treePanel.getPropertyChangeListeners().length > 0
                || treePanel.getTree().getTreeSelectionListeners().length > 0 ) removeListenerTemporary = true;

        if (removeListenerTemporary)
        {
            treePanel.removePropertyChangeListener(lSymPropertyChange);
            treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
        }

        // The run starts at the selected node, so selecting the root expands or collapses the
        // whole tree.
        TreePath path = new TreePath( treePanel.getSelectedNode().getPath() );
        TreeUtils.expandAll(treePanel.tree, path, expand);

        if (removeListenerTemporary)
        {
            treePanel.addPropertyChangeListener(lSymPropertyChange);
            treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
        }
    }


    /**
     * Deletes the selected event after a yes/no confirmation whose default answer is no.
     */
    @SuppressWarnings("static-access")
    void Delete_actionPerformed(java.awt.event.ActionEvent event)
    {

        String iconName = treePanel.getSelectionPathNode().getIconName();
        if ( iconName == null ) return;
        String iconValue = (String) treePanel.getSelectionPathNode().getIconValue();

        String itemName = treePanel.getSelectedNodeString();

        String string1 = LocalStrings.getString("ScheduleDates.Ja");
        String string2 = LocalStrings.getString("ScheduleDates.Nein");
        Object[] options =
        { string1, string2 };
        int reply = JXOptionPane.showOptionDialog(this, LocalStrings.getString("ScheduleDates._nTermin_") + itemName
                + LocalStrings.getString("ScheduleDates._loeschen") + LocalStrings.getString("ScheduleDates._Sind_Sie_sicher"),
                sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);

        if (reply == JOptionPane.YES_OPTION)
        {
            setButtons(false);
            // The connection belongs to the server of the selected node, so the delete calls reach
            // that server.
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if (dbConnection == null) return;
            setServerConnection(dbConnection);

            boolean deleteInCalSheets = false;
            // For each event kind, the event row is removed first and then its term, both by the
            // id held in the icon value. Other icon names delete nothing in the database, but the
            // node is still removed from the tree below.
            if (iconName.equals("taskevent") || iconName.equals("taskgroupevent"))
            {
                getDataAccess().deleteTaskEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            }
            else if (iconName.equals("mediaevent"))
            {
                getDataAccess().deleteMediapoolsEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            }
            else if (iconName.equals("commandevent"))
            {
                getDataAccess().deleteCommandEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            }
            else if (iconName.equals("restoreevent"))
            {
                getDataAccess().deleteRestoreEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            }
            else if (iconName.equals("migrationevent"))
            {
                getDataAccess().deleteMigrationEvent(iconValue);
                getDataAccess().deleteTerm(iconValue);
                deleteInCalSheets = true;
            }

            // delete entry in calsheets. icon value contains the terms id.
            if (deleteInCalSheets)
            {
                // The server's current time, converted to table format, is passed along with the
                // term id; if that time cannot be parsed, no calendar sheet entries are deleted.
                TimeService timeService = new CajoTimeAccess(dbConnection);
                try
                {
                    Date d = DateUtils.varStrToDate(timeService.currentDateTime());
                    String current = DateUtils.dateToTableFormat( d );
                    getDataAccess().deleteCalSheets(iconValue, current);
                }
                catch (ParseException e)
                {
                }
            }

            // The node leaves the tree at once instead of the tree being rebuilt.
            treePanel.removeCurrentNode();

            setButtons(true);
        }
    }

    /**
     * Rebuilds the children of the selected task group node from the task group relations. The
     * relation cache is not cleared here, so it reflects the data loaded since the last
     * clearEventData.
     */
    public void updateTaskGroup()
    {
        String taskgroup = treePanel.getSelectedNodeString();
        IconNode taskGroupNode = treePanel.getCurrentNode();

        // Index brackets are stripped so the name matches the group names stored in the relations.
        taskgroup = removeIndex(taskgroup);

        taskGroupNode.removeAllChildren();
        addTasksToTaskGroupTreePanel(taskgroup, taskGroupNode);

        treePanel.validate();
    }

    /**
     * Adds one task node per member task, with an empty icon value; immediate start and the task
     * dialog then use the node text as the task name.
     */
    public void addTasksToTaskGroupTreePanel(String taskGroup, IconNode taskGroupNode)
    {
        String[] tasks = getTasksFromTaskGroupRelations(taskGroup);

        if (tasks != null)
        {
            String icon = "task";
            for (String task : tasks)
            {
                treePanel.addObject(taskGroupNode, task, icon, "");
            }
        }
    }

    /**
     * Filters the cached relations by group name, loading them on first use, and returns the
     * member task names in cache order; a group with no members gives an empty array.
     */
    private String[] getTasksFromTaskGroupRelations(String grpName)
    {
        if ( _taskGroupRelations == null )
            _taskGroupRelations = getDataAccess().getAllTaskGroupRelations();

        Vector<String> v = new Vector<String>();

        for ( TaskGroupRelation taskGroupRelation : _taskGroupRelations )
        {
            if ( taskGroupRelation.getGrpName().equals(grpName) )
            {
                v.addElement( taskGroupRelation.getTask() );
            }
        }

        return v.toArray(new String[v.size()]);

    }


    /**
     * The selected node is a task under a task group node, whose text with index brackets stripped
     * gives the group name for the dialog.
     */
    private void Properties_Task_In_Group_actionPerformed(java.awt.event.ActionEvent event)
    {
        String task = treePanel.getSelectedNodeString();
        String taskgroup = treePanel.getSelectedNode().getParent().toString();

        taskgroup = removeIndex(taskgroup);
        final TaskDialog taskDialog = new TaskDialog(parent, task, treePanel, getServerConnection(), taskgroup, "");
        taskDialog.setVisible(true);
    }

    /**
     * Opens the task dialog for the selected node's text after its bracketed parts are removed,
     * with no task group.
     */
    private void Properties_Task_actionPerformed(java.awt.event.ActionEvent event)
    {
        String task = treePanel.getSelectedNodeString();

        task = removeIndex(task);
        final TaskDialog taskDialog = new TaskDialog(parent, task, treePanel, getServerConnection(), "", "");
        taskDialog.setVisible(true);
    }

    /**
     * Opens the task group dialog with this panel as owner, unlike the task dialogs, which use the
     * parent frame.
     */
    public void Properties_TaskGroup_actionPerformed(java.awt.event.ActionEvent event)
    {
        String taskgroup = treePanel.getSelectedNodeString();

        taskgroup = removeIndex(taskgroup);
        final TaskGroupDialog taskGroupDialog = new TaskGroupDialog(this, taskgroup, treePanel, getServerConnection());
        taskGroupDialog.setVisible(true);
    }

    /**
     * Opens the properties view that fits the selected node's icon name; null and root names
     * return at once. The wait cursor and the disabled toolbar are reset at the end for every
     * branch that reaches it.
     */
    @SuppressWarnings("static-access")
    void Properties_actionPerformed(java.awt.event.ActionEvent event)
    {
        String iconName = treePanel.getSelectionPathNode().getIconName();
        if (iconName == null || iconName.equals("root")) return;

        String iconValue = (String) treePanel.getSelectionPathNode().getIconValue();

        String itemName = treePanel.getSelectedNodeString();
        // Parent node text, used as the schedule name in dialog titles and, for most event kinds,
        // as the schedule argument of ScheduleDialog.
        String parentItem = (String) treePanel.getSelectionPathNode().getParent().toString();

        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);

        if (iconName.equals("server"))
        {
            SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
            rsDlg.show();
        }
        else if (iconName.equals("schedule"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Zeitplan_") + itemName + "'",
                        "scheduleProp", iconName, itemName, "", treePanel, dbConnection);
                dlg.show();
            }
        }
        else if (iconName.startsWith("event"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                setServerConnection(dbConnection);

                int count = getDataAccess().getTermsCount(iconValue);

                if (count > 0)
                {
                    String verb = null;
                    String noun = null;
                    if (count == 1)
                    {
                        verb = LocalStrings.getString("ScheduleDates._ist_");
                        noun = LocalStrings.getString("ScheduleDates._Eintrag_");
                    }
                    else
                    {
                        verb = LocalStrings.getString("ScheduleDates._sind_");
                        noun = LocalStrings.getString("ScheduleDates._Eintraege_");
                    }

                    JXOptionPane.showMessageDialog(this,
                            LocalStrings.getString("ScheduleDates.Diesem_Termin_") + verb + count + noun
                            + LocalStrings.getString("ScheduleDates._zugeordnet."),
                            LocalStrings.getString("ScheduleDates.Termin_") + itemName + "'", JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    JOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDates.Diesem_Termin_sind_keine_Eintraege_zugeordnet."),
                            sTitle, JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        else if (iconName.equals("taskevent"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Termin_fuer_Auftrag") +
                    itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem + "'",
                    "taskProp", iconName, parentItem, iconValue, treePanel, dbConnection);
                dlg.show();
            }
        }

        else if (iconName.equals("taskgroupevent"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("TimeTable.Dialog_Event_for_taskgroup" ) +
                    itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule" ) + parentItem + "'",
                    "taskProp", iconName, parentItem, iconValue, treePanel, dbConnection);
                dlg.setModal(true);
                dlg.show();
            }
        }


        else if (iconName.equals("mediaevent"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                ScheduleDialog dlg = new ScheduleDialog(parent,
                        LocalStrings.getString("ScheduleDates.Termin_fuer_Medienpool") + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_")
                        + parentItem + "'",
                        "mediapoolsProp", iconName, "", iconValue, treePanel, dbConnection);
                dlg.show();
            }
        }


        else if (iconName.equals("newdayevent"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                setServerConnection(dbConnection);

                String sNextExec = null;
                String sObject = null;
                // The loop keeps the last row's object: if it is set, the newday dialog opens;
                // otherwise a message says no further information is available.
                Vector v = getDataAccess().getNewdayEventByTermsId(iconValue);
                if (v ==null) return;
                for (int j = 0; j < v.size(); j++)
                {
                    String[] eventModel = (String[]) (String[]) v.elementAt(j);

                    sNextExec = eventModel[0];
                    sObject = eventModel[1];
                }

                if (sObject != null)
                {
                    PropertiesNewdayEvent_actionPerformed(itemName, iconName, parentItem, iconValue);
                }
                else
                {
                    JOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDates.Tageswechsel:" ) +
                    LocalStrings.getString("ScheduleDates.keine_weitere_Information_vorhanden.") + "\n\n",
                                    sTitle, JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        else if (iconName.equals("commandevent"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Termin_fuer_Befehl") + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem
                        + "'", "commandProp", iconName, parentItem, iconValue, treePanel, dbConnection);
                dlg.show();
            }
        }
        else if (iconName.equals("restoreevent"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                ScheduleDialog dlg = new ScheduleDialog(parent,
                        LocalStrings.getString("ScheduleDates.Termin_fuer_Ruecksicherung") + itemName
                            + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem + "'", "restoreProp", iconName, parentItem, iconValue, treePanel, dbConnection);
                dlg.show();
            }
        }
        else if (iconName.equals("migrationevent"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                ScheduleDialog dlg = new ScheduleDialog(parent,
                        LocalStrings.getString("ScheduleDates.Termin_fuer_Migration") + itemName
                            + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem + "'", "migrationProp", iconName, parentItem, iconValue, treePanel, dbConnection);
                dlg.show();
            }
        }
        else if (iconName.equals("task"))
        {
            // Does the same as the task-in-group menu action, but first stores the connection of
            // the selected node.
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                setServerConnection( dbConnection );

                String task = treePanel.getSelectedNodeString();
                String taskgroup = treePanel.getSelectedNode().getParent().toString();

                taskgroup = removeIndex(taskgroup);
                final TaskDialog taskDialog = new TaskDialog(parent, task, treePanel, getServerConnection(), taskgroup, "");
                taskDialog.setVisible(true);
            }
        }
        else if (iconName.equals("taskgroup"))
        {
            LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null )
            {
                String taskgroup = treePanel.getSelectedNodeString();

                taskgroup = removeIndex(taskgroup);
                final TaskGroupDialog dlg = new TaskGroupDialog(this, taskgroup, treePanel, dbConnection);
                dlg.show();
                // The group's member list is reloaded after show returns, so changes made in the
                // dialog appear in the tree.
                updateTaskGroup();
            }
        }
        else
        {
            // Any icon name with no branch above gets an error message.
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDates.Eigenschaften_an_dieser_Position_nicht_moeglich"),
                    sTitle, JOptionPane.ERROR_MESSAGE);
        }

        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
    }

    /**
     * Opens the help for this class in a browser.
     */
    void Help_actionPerformed(java.awt.event.ActionEvent event)
    {
        ProgramExecuter.startBrowser(getClass());
    }

    /**
     * Passes only events coming from the tree panel on to treePanel_propertyChange.
     */
    class SymPropertyChange implements java.beans.PropertyChangeListener
    {
        @Override
		public void propertyChange(java.beans.PropertyChangeEvent event)
        {
            Object object = event.getSource();
            if (object == treePanel) treePanel_propertyChange(event);
        }
    }


    // handles value, mouse and popup events of the tree panel

    void treePanel_propertyChange(java.beans.PropertyChangeEvent event)
    {
        // A value event loads a time node's lazy children through fillChilds.
        if (event.getPropertyName() == "value")
        {
            fillChilds();
        }
        else if (event.getPropertyName() == "mouse")
        {
            // A mouse event runs the selection handling; when its old value is Double it also
            // clicks the properties button, so a double click opens the properties.
            valueChanged_actionPerformed();
            if (event.getOldValue() == "Double") getToolBar().getProperties().doClick();
        }
        else if (event.getPropertyName() == "popup")
        {
            // For popup events the new value is the node and the old value is the mouse event that
            // positions the menu; the menu is built again from scratch each time.
            IconNode node = (IconNode) event.getNewValue();

            treePanel.removeAllPopupItems();
            // The prefix checks run in this order; newdayevent does not begin with event, so it
            // reaches its own branch.
            if (node.getIconName().startsWith("root"))
            {
                treePanel.addPopupItem(expandAllMI);
                treePanel.addPopupItem(collapseAllMI);
            }
            else if (node.getIconName().startsWith("event"))
            {
                treePanel.addPopupItem(propertiesMI);
            }
            else if (node.getIconName().startsWith("server"))
            {
                treePanel.addPopupItem(propertiesMI);
            }
            else if (node.getIconName().startsWith("newdayevent"))
            {
                // Menu Help
                treePanel.addPopupItem(helpMI);
            }
            else if (node.getIconName().equals("task"))
            {
                // The immediate-start item is added together with the node, unlike the other
                // items.
                treePanel.addPopupItem( node, immediateMI );
                treePanel.addPopupItem( propertiesTaskInTaskGroupMI );
            }
            else if (node.getIconName().equals("taskevent"))
            {
                // Menu Properties, Properties Task, Delete
                treePanel.addPopupItem(propertiesMI);
                treePanel.addPopupItem(propertiesTaskMI);
                treePanel.addPopupItem(deleteMI);
            }
            else if (node.getIconName().equals("taskgroupevent"))
            {
                // Menu Properties, Properties Taskgroup, Delete
                treePanel.addPopupItem(propertiesMI);
                treePanel.addPopupItem(propertiesTaskGroupMI);
                treePanel.addPopupItem(deleteMI);
            }
            else if (node.getIconName().equals("taskgroup"))
            {
                // no menu for task groups
            }
            else
            {
                // A restore node gets only the immediate-start item; the remaining kinds, such as
                // media pool, command, restore and migration events, get properties and delete.
                if ( node.getIconName().equals("restore") )
                {
                    treePanel.addPopupItem(immediateMI);
                }
                else
                {
                    // Menu Properties, Delete
                    treePanel.addPopupItem(propertiesMI);
                    treePanel.addPopupItem(deleteMI);
                }

            }
            // Nodes below the root that have children get expand and collapse after a separator,
            // relabelled to act on the selection; otherwise the shared items get their whole-tree
            // labels back so the root's menu reads correctly. Excluding level 0 keeps the root
            // from getting the items twice.
            if ( node.getChildCount() > 0 && node.getLevel() > 0 )
            {
                expandAllMI.setText( LocalStrings.getString("ComponentLocation.JItem_Expand_selected") );
                collapseAllMI.setText( LocalStrings.getString("ComponentLocation.JItem_Collapse_selected") );

                treePanel.addPopupItem( new JSeparator() );
                treePanel.addPopupItem(expandAllMI);
                treePanel.addPopupItem(collapseAllMI);
            }
            else
            {
                expandAllMI.setText( LocalStrings.getString("ComponentLocation.JItem_Expand_all") );
                collapseAllMI.setText( LocalStrings.getString("ComponentLocation.JItem_Collapse_all") );
            }
            treePanel.popupShow((java.awt.event.MouseEvent) event.getOldValue());
        }
    }


  /**
   * Opens the modal newday schedule dialog, with an empty schedule argument and the term id taken
   * from the icon value.
   */
  private void PropertiesNewdayEvent_actionPerformed(String itemName, String iconName, String parentItem, String iconValue)
    {
        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection == null ) return;

        final ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("TimeTable.Dialog_Event_for_newday_execution" ) +
            itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem + "'",
            "newdayProp", iconName, "", iconValue, treePanel, dbConnection);
        dlg.setModal(true);
        dlg.show();
    }



    /**
     * Prints the tree through the platform print dialog, with the panel name as job name;
     * cancelling the dialog prints nothing, and a printer error ends without a message.
     */
    void Print_actionPerformed(java.awt.event.ActionEvent event)
    {
        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Get a PrinterJob
        PrinterJob job = PrinterJob.getPrinterJob();

        // set Printobject
        job.setPrintable(this);

        // Title
        String jobName = this.getName();
        job.setJobName(jobName);

        boolean ok = job.printDialog();

        if (ok)
        {
            try
            {
                job.print();
            }
            catch (PrinterException ex) // NOSONAR
            {
            }
        }
        getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Called by the print job for each page index; a new TreePrinter lays out the tree, titled
     * with the panel name, and its answer tells the job whether the page exists.
     */
    @Override
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), this.getName());
        return treePrinter.print(g, pageFormat, pageIndex);
    }

    String getCVSId()
    {
        return "$Id: ScheduleDates.java,v 1.92 2013/02/11 17:19:48 dev Exp $";
    }

    /**
     * Creates the data access on demand for the stored connection; callers switch servers with
     * setServerConnection, which discards it.
     */
    public TreeDataAccess getDataAccess()
    {
        if ( dataAccess == null )
            dataAccess = new TreeDataAccess(getServerConnection());

        return dataAccess;
    }

    public LocalDBConns getServerConnection()
    {
        return dbConnection;
    }

    /**
     * Storing a connection always discards the data access, even for the same connection, so the
     * next query uses one built for it.
     */
    public void setServerConnection(LocalDBConns dbConnection)
    {
        this.dbConnection = dbConnection;

        setDataAccess(null);
    }

    /**
     * Created on first request, so every caller, including the constructor, gets the same toolbar.
     */
    @Override
    public ScheduleDatesToolBar getToolBar()
    {
        if ( toolBar == null )
            toolBar = new ScheduleDatesToolBar();

        return toolBar;
    }

    public void setDataAccess(TreeDataAccess dataAccess)
    {
        this.dataAccess = dataAccess;
    }

    /**
     * Starts the selected item now. Names starting with task open the run dialog: a task node
     * passes its node text as the task name, and task and task group events pass their icon value.
     * Names ending in restoretask start the restore wizard for the task in the icon value.
     */
    void Immediate_actionPerformed(java.awt.event.ActionEvent event)
    {
        String iconName = treePanel.getSelectionPathNode().getIconName();
        String iconValue = (String) treePanel.getSelectionPathNode().getIconValue();

        if ( iconName.startsWith("task") )
        {
            try
            {
                try
                {
                    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                    if ( dbConnection == null ) return;

                    String taskName = iconName.equals("task") ? treePanel.getSelectedNodeString() : iconValue;
                    final RunBackupDialog dlg = new RunBackupDialog(parent, taskName, dbConnection);
                    dlg.setModal(true);
                    dlg.setVisible(true);
                }
                catch (Exception e) // NOSONAR Ignore all Exception in this part
                {
                }
            }
            catch ( Throwable e )
            {
                throw e;
            }
        }
        else if ( iconName.endsWith("restoretask") )
        {
            try
            {
                LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if ( dbConnection == null ) return;

                // A clip entry keyed by the server name is set before the wizard is built.
                ClipHandler.clip("clippedBTask" + "_" + dbConnection.getServerName(), "*");
                final RestoreWizard dlg = new RestoreWizard(parent, true);
                dlg.initializeWithGivenTask(iconValue, dbConnection);
            }
            catch ( Exception ex)
            {
                SesamLogger.getInstance().warn( "Exception: " + ex.getMessage() );
            }
        }
    }


    /**
     * The search bar comes from the tree panel, which also owns the quick filter field used in the
     * constructor.
     */
    @Override
    public CommandBar addSearchbarToToolbar( CommandBar toolBar )
    {
        return treePanel.addSearchbarToToolbar( toolBar );
    }

    public QuickFilterField getQuickFilterField()
    {
        return treePanel.getQuickTreeFilterTF();
    }

    /**
     * Rebuilds the whole tree: the listeners are detached, the tree is cleared and refilled, and
     * the saved expanded paths are restored. The listeners are added back through invokeLater, so
     * events already queued during the rebuild run before them and do not trigger selection
     * handling or child loading.
     */
    @Override
    public void updateTreeContent()
    {
        treePanel.removePropertyChangeListener( lSymPropertyChange );
        treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
        treePanel.clear();
        populateTree();
        expandSavedTreePaths(treePanel.getTree());
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run() {
                treePanel.addPropertyChangeListener( lSymPropertyChange );
                treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
            }

        });
    }

    /**
     * Saves the expanded paths and selected rows under the panel name, so that updateTreeContent
     * can restore the expansion.
     */
    @Override
    public void saveTreeContent(){
        saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath( treePanel.getTree() ));
        saveSelectedTreeItem( getName(), treePanel.getTree().getSelectionRows());
    }

    /**
     * Drops all event and relation caches; populateTree calls this after each server so the next
     * server loads its own rows, and the next lookup reloads them through getDataAccess.
     */
    public void clearEventData() {
        _migrationEvents = null;
        _commandEvents = null;
        _restoreEvents = null;
        _newdayEvents = null;
        _mediaPoolEvents = null;
        _taskEvents = null;
        _taskGroupRelations = null;
    }


}
