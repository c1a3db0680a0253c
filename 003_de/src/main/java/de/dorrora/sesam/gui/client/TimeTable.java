/*
 * Shows the schedules of every known server in an internal frame: a tree of server, schedule and
 * event nodes, with a vertical toolbar and a popup menu for creating, editing, deleting and
 * printing them. Building it with a parent frame starts a background thread whose run loads each
 * server's schedules through TreeDataAccess and then places the tree in the frame. Events load
 * either at once or, in two-tier mode, behind a placeholder child that fillChilds replaces when
 * the selection changes. All buttons and menu items go through SymAction to handlers that read the
 * selected node's icon name to decide what kind of node it is. Each data call is preceded by
 * setServerConnection, which drops the cached TreeDataAccess so the next getDataAccess builds one
 * for that server.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.DefaultEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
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

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

/**
 * Runnable supplies the loader thread's body, and Printable lets a print job draw the tree page by
 * page through TreePrinter.
 */
public class TimeTable extends BaseInternalFrame
			            implements Runnable, Printable {

    private static final long serialVersionUID = -8338507597688798313L;

	/**
	 * Node of the schedule most recently added by populateTree; it is reassigned for each
	 * schedule, so after loading it refers only to the last one.
	 */
	IconNode parentNode;

	/**
	 * Localized window title, also used as the title of every confirmation and error dialog in
	 * this class.
	 */
	String sTitle = LocalStrings.getString("TimeTable.Title_Schedules");

    /**
     * Owner frame handed to every dialog opened from this window; it stays null when the
     * no-argument constructor is used alone.
     */
    Frame parent;

    /**
     * Loader thread; start creates it only while it is null, so one frame runs its load at most
     * once.
     */
    Thread runner;
    
    /**
     * When true, populateTree adds only an empty "wait" child under each schedule and fillChilds
     * loads the events on first selection; when false, the default, all events load up front.
     */
    protected boolean twoTiered = false;

    /**
     * Cached access object bound to dbConnection; setServerConnection clears it and getDataAccess
     * rebuilds it on demand.
     */
    private TreeDataAccess dataAccess = null;
    
    /**
     * Connection of the server currently being read or changed; the locals of the same name in run
     * and in the handlers shadow it and reach it only through setServerConnection.
     */
    private LocalDBConns dbConnection = null;

    /**
     * Created on the first getToolBar call, so every call in the constructor reaches the same
     * instance.
     */
    TimeTableToolBar toolBar;
    
	/**
	 * Builds the fixed parts: the toolbar on the east side, the three popup items, the frame
	 * decorations and one SymAction shared by all sources. The tree is not added here; run adds it
	 * to the center once loading is done.
	 */
	public TimeTable() {
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
		setSize(620, 280);
		getToolBar().setFloatable(false);
		getToolBar().setOrientation(javax.swing.SwingConstants.VERTICAL);
		getContentPane().add("East", getToolBar());
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("TimeTable.Item_Properties"));
		propertiesMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("TimeTable.Item_Help"));
		helpMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("TimeTable.Item_Delete"));
		deleteMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
		// A global setting switches the toolbar buttons to icons without text.
		if (Globals.gbOnlyIconViewOnButtons) 
			getToolBar().switchToIconView();

		setFrameIcon(scheduleIcon);
        
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setClosable(true);
		setTitle(sTitle);
		// One listener serves every button and menu item; SymAction tells them apart by the
		// identity of the event source.
		SymAction lSymAction = new SymAction();
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewSchedule().addActionListener(lSymAction);
		getToolBar().getNewTaskEvent().addActionListener(lSymAction);
		getToolBar().getNewRestoreEvent().addActionListener(lSymAction);
		getToolBar().getNewMigrationEvent().addActionListener(lSymAction);
		getToolBar().getNewMediaEvent().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		getToolBar().getNewCommandEvent().addActionListener(lSymAction);
		getToolBar().getNewNewdayEvent().addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
	}

	/**
	 * Chains to the no-argument constructor and then starts loading on a separate thread, so it
	 * returns before the tree is filled. Any exception thrown by start is discarded.
	 */
	public TimeTable(Frame parent) {
		this();
		setTitle(sTitle);
		this.parent = parent;
		try {
			start();
		} catch (Exception e) {
			;
		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

    /**
     * Adjusts the size after the peer is created. It adds the insets, the menu bar height and the
     * preferred heights of all children other than the root pane to the size saved before
     * super.addNotify. For example, 620x280 with insets of top 30 and 4 on the other sides, no
     * menu bar and no other children becomes 628x314.
     */
    public void addNotify() {
        // Size read before super.addNotify, as the base that the adjustment adds to.
        Dimension size = getSize();
        super.addNotify();
        // Once the flag is set the method only forwards to super, so repeated calls, such as the
        // one at the end of run, leave the size unchanged.
        if (frameSizeAdjusted)
    		return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null) 
    		menuBarHeight = menuBar.getPreferredSize().height;
        int offset = 0;
        Component[] comp = getComponents();
        for (int i = 0; i < comp.length; i++) {
    		// The root pane holds the content whose height is already in size, so it is skipped.
    		if (comp[i] instanceof JRootPane)
    		    continue;
    		offset += comp[i].getPreferredSize().height;
        }
        setSize(insets.left + insets.right + size.width, insets.top
        					+ insets.bottom + size.height + menuBarHeight + offset);
    }

	/**
	 * Starts as true, so addNotify skips its sizing step unless the flag is set false first.
	 */
	boolean frameSizeAdjusted = true;

    /**
     * Popup items for the tree; treePanel_propertyChange chooses which of them to show for the
     * clicked node.
     */
    JMenuItem propertiesMI = new javax.swing.JMenuItem();
	JMenuItem helpMI = new javax.swing.JMenuItem();
	JMenuItem deleteMI = new javax.swing.JMenuItem();

    /**
     * Declared before the icon fields because field initializers run in textual order and each
     * icon reads its image from this instance.
     */
    ImageIcons imageIcons = ImageIcons.getInstance();
    private ImageIcon scheduleIcon = new ImageIcon(imageIcons.getImage("schedule"));

    private ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));

    private ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));

    private ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));

    /**
     * Tree panel created together with the frame; run fills it and then places it in the center.
     */
    TabTree treePanel = new TabTree(LocalStrings.getString("TimeTable.Panel_Schedules"));

	private void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}  
	}
	
	/**
	 * Thread body. It shows the wait cursor and disables the toolbar, loads each server's
	 * schedules into treePanel, and only then registers the property listener and adds the tree to
	 * the content pane. Because the listener is attached after loading, selection changes made
	 * while filling do not trigger fillChilds.
	 */
	public void run() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
        
        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
        int anz = serverNameCBModel.size();
        String serverName;
        LocalDBConns dbConnection;
        
        // With exactly one server its single entry is read directly. Otherwise every entry is
        // visited; with zero servers the loop body never runs and the tree stays empty.
        if (anz != 1) {
            for (int i = 0; i < anz; i++) {
                serverName = (String) serverNameCBModel.elementAt(i);
                dbConnection = ServerConnectionManager.getConnection(serverName);
                // Must come before populateTree, whose getDataAccess builds its access object from
                // this connection.
                setServerConnection(dbConnection);
                populateTree(dbConnection, treePanel);
            }
        }else{
            serverName = (String) serverNameCBModel.elementAt(0);
            dbConnection = ServerConnectionManager.getConnection(serverName);
            setServerConnection(dbConnection);
            populateTree(dbConnection, treePanel);
        }
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		getContentPane().add("Center", treePanel);
		setButtons(true);
		
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Runs the size adjustment again now that the tree sits in the content pane.
        addNotify();
	}

	/**
	 * Loads the events of a schedule that still has the placeholder child added in two-tier mode.
	 * Only nodes whose icon starts with "schedule" and whose first child's user object is the
	 * empty string are filled. Event kinds are added in the same order as in populateTree, and
	 * then the placeholder, still the first child, is removed. Schedules that are already loaded
	 * stay as they are.
	 */
	private void fillChilds() {
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String iconName  		= null;
		String iconValue 		= null;
		String itemName 		= null;
		iconName 		= treePanel.getSelectionPathNode().getIconName();
		iconValue		= treePanel.getSelectionPathNode().getIconValue();
        itemName 		= treePanel.getSelectedNodeString();
		if (iconName != null && iconName.startsWith("schedule")) {
			IconNode actNode = treePanel.getSelectionPathNode();
			if (!actNode.isLeaf()) {
				IconNode firstChild = (IconNode) actNode.getFirstChild();
		        // The cast requires each child's user object to be a String, which holds for all
		        // nodes added through addObject in this class.
		        String dummyNode = (String) firstChild.getUserObject();
				
			    // an empty first child is the placeholder of a not yet loaded schedule
			    if (dummyNode.equals("") ){
					populateTreeWithNewdayEvents(actNode, itemName);
					populateTreeWithTaskEvents(actNode, itemName);
				    populateTreeWithRestoreEvents(actNode, itemName);
					populateTreeWithMigrationEvents(actNode, itemName);
					populateTreeWithMediaEvents(actNode, itemName);
					populateTreeWithCommandEvents(actNode, itemName);
					treePanel.removeFirstChild(actNode);
			    }
			}
		}
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Adds one server node, or uses the root directly when only one server is known and
	 * ServerConnectionManager reports no-master mode, then one child per schedule. Schedules are
	 * read through the current data access, so the caller must set the connection first; the
	 * dbConnection parameter only supplies the server node's label and value. A null schedule list
	 * stops after the server node is added.
	 */
	private void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
        StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
        int iServerCount = serverNameCBModel.size();
        IconNode serverNode;
        
        if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode())
            serverNode = treePanel.rootNode;
        else
            serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server", dbConnection.getServerName());
		
		String executeStr = "";
		String icon = "schedule";
		String scheduleName = null;
		
		Schedule[] schedules = getDataAccess().getSchedules();
		if(schedules == null) return;
		
		for(int i=0;i<schedules.length;i++){
			Schedule schedule = (Schedule) schedules[i];
			scheduleName = schedule.getName();
			executeStr  = schedule.getExec();
			// An exec value of "0" gives the off icon; any other value, null included, gives the
			// normal schedule icon.
			if ("0".equals(executeStr))
				icon = "schedule_off";
			else
				icon = "schedule";
			// The schedule node's icon value is the empty string, so later handlers identify a
			// schedule by its displayed name.
			parentNode = treePanel.addObject(serverNode, scheduleName, icon, "");
			treePanel.expandRoot();
			// The placeholder child has an empty label, which is exactly what fillChilds tests
			// for.
			if (twoTiered)
				treePanel.addObject(parentNode, "", "wait");
			else {
				// Newday events are added first, and containsNewdayEvent relies on that when it
				// checks only the first child.
				populateTreeWithNewdayEvents(parentNode, scheduleName);
				populateTreeWithTaskEvents(parentNode, scheduleName);
				populateTreeWithRestoreEvents(parentNode, scheduleName);
				populateTreeWithMigrationEvents(parentNode, scheduleName);
				populateTreeWithMediaEvents(parentNode, scheduleName);
				populateTreeWithCommandEvents(parentNode, scheduleName);
			}
		}
	}

	/**
	 * Each event loader takes the connection of the server above parentIconNode, makes it current,
	 * reads one kind of event for the schedule name and adds one child per event, using the event
	 * id as the icon value. A null result adds nothing.
	 */
	private void populateTreeWithCommandEvents(IconNode parentIconNode,
											   String scheduleName) {
		String priority;
		String object;
		String id;
		String text;
		
		// The connection comes from the tree node, not from the field, so fillChilds can load a
		// schedule of any server after another server was read last.
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);
		String tableName = "command_events";
		DefaultEvent[] events = getDataAccess().getEventsByTableAndScheduleName(tableName, scheduleName);
		if(events == null) return;
		
		for(int i=0;i<events.length;i++){
			DefaultEvent event = (DefaultEvent) events[i];
			
			priority = event.getPriority();
			object  = event.getObject();
			id = event.getId();
			
			// Label is the localized priority prefix, then the priority, a closing parenthesis and
			// the object; priority "2" with object "daily" gives the prefix followed by "2)
			// daily".
			text = LocalStrings.getString("TimeTable._Prio") + priority + ") " + object;
			treePanel.addObject(parentIconNode, text, "commandevent", id);
		}
	}

	/**
	 * Same steps as the command loader, reading table mediapools_events and tagging the nodes
	 * "mediaevent".
	 */
	private void populateTreeWithMediaEvents(IconNode parentIconNode,
											 String scheduleName) {
		String priority;
		String object;
		String id;
		String text;
		
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);
		String tableName = "mediapools_events";
		DefaultEvent[] events = getDataAccess().getEventsByTableAndScheduleName(tableName, scheduleName);
		if(events == null) return;
		
		for(int i=0;i<events.length;i++){
			DefaultEvent event = (DefaultEvent) events[i];
			
			priority = event.getPriority();
			object  = event.getObject();
			id = event.getId();
			
			text = LocalStrings.getString("TimeTable._Prio") + priority + ") " + object;
			treePanel.addObject(parentIconNode, text, "mediaevent", id);
		}
	}

	/**
	 * Reads restore_events with the flag false; the migration loader reads the same table with the
	 * flag true, so the flag alone separates restore events from migration events.
	 */
	private void populateTreeWithRestoreEvents(IconNode parentIconNode,
			String scheduleName) {
		String priority;
		String object;
		String id;
		String text;
		
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);
		String tableName = "restore_events";
		boolean restTyp = false;
		DefaultEvent[] events = getDataAccess().getEventsByTableAndScheduleName(tableName, scheduleName, restTyp);
		if(events == null) return;
		
		for(int i=0;i<events.length;i++){
			DefaultEvent event = (DefaultEvent) events[i];
			
			priority = event.getPriority();
			object  = event.getObject();
			id = event.getId();
			
			text = LocalStrings.getString("TimeTable._Prio") + priority + ") " + object;
			treePanel.addObject(parentIconNode, text, "restoreevent", id);
		}
	}

	/**
	 * Same table as the restore loader, selected with the flag true; the "migrationevent" icon is
	 * what Delete and Properties map back to restore_events and to the migration dialog.
	 */
	private void populateTreeWithMigrationEvents(IconNode parentIconNode,
			String scheduleName) {
		String priority;
		String object;
		String id;
		String text;
		
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);
		String tableName = "restore_events";
		boolean restTyp = true;
		DefaultEvent[] events = getDataAccess().getEventsByTableAndScheduleName(tableName, scheduleName, restTyp);
		if(events == null) return;
		
		for(int i=0;i<events.length;i++){
			DefaultEvent event = (DefaultEvent) events[i];
			
			priority = event.getPriority();
			object  = event.getObject();
			id = event.getId();
			
			text = LocalStrings.getString("TimeTable._Prio") + priority + ") " + object;
			treePanel.addObject(parentIconNode, text, "migrationevent", id);
		}
	}

	/**
	 * Task events use their own query because their group flag decides the icon.
	 */
	private void populateTreeWithTaskEvents(IconNode parentIconNode,
											String scheduleName) {
		String priority;
		String object;
		String id;
		String text;
		
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);
		TaskEvent[] events = getDataAccess().getTaskEventsByScheduleName(scheduleName);
		if(events == null) return;
		
		for(int i=0;i<events.length;i++){
			TaskEvent event = (TaskEvent) events[i];
			
			priority = event.getPriority();
			object  = event.getObject();
			id = event.getId();
			String icon = "taskevent";
			// Only the first character of the group flag counts: '1' marks a task group event,
			// anything else a plain task event.
			if(event.getGrpFlag().charAt(0)=='1')
				icon = "taskgroupevent";
			
			text = LocalStrings.getString("TimeTable._Prio") + priority + ") " + object;
			treePanel.addObject(parentIconNode, text, icon, id);
		}
	}

	/**
	 * Same steps for newday_events; populateTree and fillChilds call this loader before the other
	 * kinds.
	 */
	private void populateTreeWithNewdayEvents(IconNode parentIconNode,
											  String scheduleName) {
		String priority;
		String object;
		String id;
		String text;
		
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);
		String tableName = "newday_events";
		DefaultEvent[] events = getDataAccess().getEventsByTableAndScheduleName(tableName, scheduleName);
		if(events == null) return;
		
		for(int i=0;i<events.length;i++){
			DefaultEvent event = (DefaultEvent) events[i];
			
			priority = event.getPriority();
			object  = event.getObject();
			id = event.getId();
			
			text = LocalStrings.getString("TimeTable._Prio") + priority + ") " + object;
			treePanel.addObject(parentIconNode, text, "newdayevent", id);
		}
	}

	/**
	 * Switches all toolbar buttons at once; the handlers disable them while a dialog or a deletion
	 * runs and enable them again afterwards.
	 */
	void setButtons(boolean enable) {
	    getToolBar().setButtons(enable);
	}

	/**
	 * Keeps a schedule from holding both media events and task-type events. A "media" request is
	 * refused when the schedule already has task events, and a "task" request when it has
	 * mediapool events; any other string leaves count at 0 and is allowed. It uses the access
	 * object of the connection set last. Example: a restore event, checked as "task", for a
	 * schedule with 2 mediapool events returns false.
	 */
	boolean isAllowedReference(LocalDBConns dbConnection, String event, String scheduleName) {
        int count = 0;
        
        if (event.equals("media"))
            count = getDataAccess().getTaskEventsCountBySchedule(scheduleName);
        else if (event.equals("task"))
            count = getDataAccess().getMediapoolsEventsCountBySchedule(scheduleName);
        if (count > 0)
            return false;
        else
            return true;
    }

	/**
	 * Routes each action by comparing its source with the toolbar buttons and the menu items by
	 * identity; the Properties button and menu item share one handler, and so do the two Help
	 * sources.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getProperties())
				Properties_actionPerformed(event);
			else if (object == getToolBar().getNewSchedule())
				NewSchedule_actionPerformed(event);
			else if (object == getToolBar().getNewTaskEvent())
				NewTaskEvent_actionPerformed(event);
			else if (object == getToolBar().getNewRestoreEvent())
				NewRestoreEvent_actionPerformed(event);
			else if (object == getToolBar().getNewMigrationEvent())
				NewMigrationEvent_actionPerformed(event);
			else if (object == getToolBar().getNewMediaEvent())
				NewMediaEvent_actionPerformed(event);
			else if (object == getToolBar().getPrint())
				Print_actionPerformed(event);
			else if (object == getToolBar().getHelp())
				Help_actionPerformed(event);
			else if (object == getToolBar().getNewCommandEvent())
				NewCommandEvent_actionPerformed(event);
			else if (object == getToolBar().getNewNewdayEvent())
				NewNewdayEvent_actionPerformed(event);
			else if (object == propertiesMI)
				Properties_actionPerformed(event);
			else if (object == helpMI)
				Help_actionPerformed(event);
			else if (object == deleteMI)
				Delete_actionPerformed(event);
		}
	}

	/**
	 * Maps the selected node's icon to the table that holds that kind of event and deletes it
	 * after confirmation; schedules go to doDelete_Schedule instead. Restore and migration nodes
	 * both map to restore_events. The icon names are distinct, so at most one branch runs, and
	 * server nodes or unknown icons do nothing.
	 */
	void Delete_actionPerformed(ActionEvent event) {
		String iconName  = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null)
			return;
		if (iconName.startsWith("schedule"))
			doDelete_Schedule(iconName);
		if (iconName.equals("taskevent") || iconName.equals("taskgroupevent"))
			doDelete_Event("task_events");
		if (iconName.equals("mediaevent"))
			doDelete_Event("mediapools_events");
		if (iconName.equals("restoreevent"))
			doDelete_Event("restore_events");
		if (iconName.equals("migrationevent"))
			doDelete_Event("restore_events");
		if (iconName.equals("commandevent"))
			doDelete_Event("command_events");
		if (iconName.equals("newdayevent"))
			doDelete_Event("newday_events");
	}

	/**
	 * Asks with No as the default answer. On yes it deletes the event row by its id, which is the
	 * node's icon value, then its term and the calendar sheets tied to that id, passing the
	 * current time read through CajoTimeAccess on the same connection, formatted for the tables.
	 * Without a connection for the selection it returns before asking.
	 */
	private void doDelete_Event(String baseTable) {
		String iconValue 		= treePanel.getSelectionPathNode().getIconValue();
		String itemName 		= treePanel.getSelectedNodeString();
        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection == null ) { return; }
        setServerConnection(dbConnection);
		String string1 = LocalStrings.getString("TimeTable._Yes");
		String string2 = LocalStrings.getString("TimeTable._No");
		Object[] options = { string1, string2 };
		int reply = JXOptionPane.showOptionDialog(this, LocalStrings.getString("TimeTable.Dialog_Delete_Event")
							+ itemName + LocalStrings.getString("TimeTable.Dialog_Are_you_sure"), sTitle,
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);
        // showOptionDialog returns the index of the chosen option, so picking the first, the
        // localized yes, returns 0, which equals YES_OPTION.
        if (reply == JOptionPane.YES_OPTION) {
            setButtons(false);
			getDataAccess().deleteEvent(baseTable,iconValue);
			getDataAccess().deleteTerm(iconValue);
			TimeService fdate = new CajoTimeAccess(dbConnection);
			Date d;
			// If the date fails to parse, only the stack trace is printed; the event row and term
			// are already gone and the node is still removed.
			try {
				d = DateUtils.varStrToDate(fdate.currentDateTime());
			    String current = DateUtils.dateToTableFormat(d);
				getDataAccess().deleteCalSheets(iconValue,current);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			treePanel.removeCurrentNode();
            setButtons(true);
		}
	}

	/**
	 * Refuses a direct delete while the schedule still has task, mediapool, command or newday
	 * events, checking in that order and stopping at the first non-zero count, and opens
	 * ScheduleDelDialog for it instead. Otherwise it asks for confirmation and deletes the
	 * schedule, its term and its user schedule rows, all by name.
	 */
	private void doDelete_Schedule(String iconName) {
		String iconValue 	 		= treePanel.getSelectionPathNode().getIconValue();
		String itemName 	 		= treePanel.getSelectedNodeString();
		treePanel.getSelectionPathNode().getParent().toString();
		boolean references			= false;
		int count 					= 0;
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection == null ) { return; }
        setServerConnection(dbConnection);
        count = getDataAccess().getTaskEventsCountBySchedule(itemName);
		if (count > 0)
			references = true;
		if (!references) {
			count = getDataAccess().getMediapoolsEventsCountBySchedule(itemName);
			if (count > 0)
				references = true;
		}
		if (!references) {
			count = getDataAccess().getCommandEventsCountBySchedule(itemName);
			if (count > 0)
				references = true;
		}
		if (!references) {
			count = getDataAccess().getNewdayEventsCountBySchedule(itemName);
			if (count > 0)
				references = true;
		}
		if (references) {
		    ScheduleDelDialog scheduleDelDlg = new ScheduleDelDialog(parent, itemName, dbConnection);
		    // The dialog takes over from here; this method removes no tree node in this case.
		    scheduleDelDlg.show();
		}
		else {
			String string1 = LocalStrings.getString("TimeTable._Yes");
			String string2 = LocalStrings.getString("TimeTable._No");
			Object[] options = { string1, string2 };
			int reply = JOptionPane.showOptionDialog(this, LocalStrings.getString("TimeTable.Dialog_Delete_schedule")
								+ itemName + LocalStrings.getString("TimeTable.Dialog_Delete_schedule_Delete")
								+ LocalStrings.getString("TimeTable.Dialog_Are_you_sure"), sTitle, JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options, string2);
			if (reply == JOptionPane.YES_OPTION) {
                setButtons(false);
				// Only the event branches set this, so the schedule branch removes rows by name
				// and leaves calendar sheets alone.
				boolean deleteInCalSheets = false;
				if(iconName.equals("taskevent")) {
					getDataAccess().deleteTaskEvent(iconValue);
					getDataAccess().deleteTerm(iconValue);
					deleteInCalSheets = true;
				} else if(iconName.equals("mediaevent")) {
					getDataAccess().deleteMediapoolsEvent(iconValue);
					getDataAccess().deleteTerm(iconValue);
					deleteInCalSheets = true;
				} else if(iconName.equals("commandevent")) {
					getDataAccess().deleteCommandEvent(iconValue);
					getDataAccess().deleteTerm(iconValue);
					deleteInCalSheets = true;
				} else if(iconName.startsWith("schedule")) {
					// Schedules are keyed by their displayed name, since their icon value is
					// empty.
					getDataAccess().deleteSchedule(itemName);
					getDataAccess().deleteTerm(itemName);
					getDataAccess().deleteUserScheds(itemName);
				}
				if(deleteInCalSheets) {
					TimeService fdate = new CajoTimeAccess(dbConnection);
					Date d;
					// A parse failure skips only the calendar sheet deletion; the node is still
					// removed below.
					try {
						d = DateUtils.varStrToDate(fdate.currentDateTime());
					    String current = DateUtils.dateToTableFormat(d);
						getDataAccess().deleteCalSheets(iconValue, current);
					} catch (ParseException pe) {
						;
					}
				}
				treePanel.removeCurrentNode();
                setButtons(true);
			}
		}
	}

	/**
	 * Opens the properties dialog that matches the selected node's icon, with the toolbar disabled
	 * and a wait cursor on the Properties button meanwhile. The parent node's label is passed
	 * along so event dialogs can name their schedule. A double click in the tree also ends up
	 * here, through doClick.
	 */
	void Properties_actionPerformed(ActionEvent event) {
		String iconName  	 = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null)
			return;
		String iconValue	 = treePanel.getSelectionPathNode().getIconValue();
		String itemName 	 = treePanel.getSelectedNodeString();
		String parentItem	 = treePanel.getSelectionPathNode().getParent().toString();
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);
		if (iconName.equals("server"))
			PropertiesServer_actionPerformed(itemName);
		else if (iconName.startsWith("schedule"))
			PropertiesSchedule_actionPerformed(itemName, iconName);
		else if (iconName.equals("taskevent"))
			PropertiesTaskEvent_actionPerformed(itemName, iconName, parentItem,
											    iconValue);
		else if (iconName.equals("taskgroupevent"))
			PropertiesTaskGroupEvent_actionPerformed(itemName, iconName, parentItem,
												     iconValue);
		else if (iconName.equals("restoreevent"))
			PropertiesRestoreEvent_actionPerformed(itemName, iconName, parentItem,
												   iconValue);
		else if (iconName.equals("migrationevent"))
			PropertiesMigrationEvent_actionPerformed(itemName, iconName, parentItem,
												     iconValue);
		else if (iconName.equals("mediaevent"))
			PropertiesMediaEvent_actionPerformed(itemName, iconName, parentItem,
												 iconValue);
		else if (iconName.equals("newdayevent"))
			PropertiesNewdayEvent_actionPerformed(itemName, iconName, parentItem,
												  iconValue);
		else if (iconName.equals("commandevent"))
			PropertiesCommandEvent_actionPerformed(itemName, iconName, parentItem,
												   iconValue);
		
        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
	}

	/**
	 * Each event properties handler opens a modal ScheduleDialog with a mode string such as
	 * "commandProp" and the event id as the value; if the selection has no connection, nothing
	 * opens. The command, newday and media variants pass an empty schedule argument, while the
	 * task, task group, restore and migration variants pass the parent schedule name.
	 */
	private void PropertiesCommandEvent_actionPerformed(String itemName,
														String iconName,
														String parentItem,
														String iconValue) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
		    ScheduleDialog dlg = new ScheduleDialog(parent, 
			        LocalStrings.getString("TimeTable.Dialog_Event_for_command_execution")
			        + itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
			        + parentItem + "'", "commandProp", iconName, "", iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	private void PropertiesNewdayEvent_actionPerformed(String itemName,
													   String iconName,
													   String parentItem,
													   String iconValue) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection != null ) {
		    ScheduleDialog dlg = new ScheduleDialog(parent, 
			        LocalStrings.getString("TimeTable.Dialog_Event_for_newday_execution")
			        + itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
			        + parentItem + "'", "newdayProp", iconName, "", iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	private void PropertiesMediaEvent_actionPerformed(String itemName,
													  String iconName,
													  String parentItem,
													  String iconValue) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection != null ) {
		ScheduleDialog dlg = new ScheduleDialog(parent, 
						LocalStrings.getString("TimeTable.Dialog_Event_for_mediapool")
						+ itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
						+ parentItem + "'", "mediapoolsProp", iconName, "", iconValue, treePanel, dbConnection);
		dlg.setModal(true);
		dlg.show();
        }
	}

	private void PropertiesTaskEvent_actionPerformed(String itemName,
			String iconName, String parentItem, String iconValue) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection != null ) {
		    ScheduleDialog dlg = new ScheduleDialog(parent, 
			        LocalStrings.getString("TimeTable.Dialog_Event_for_task")
			        + itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
			        + parentItem + "'", "taskProp", iconName, parentItem, iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	/**
	 * Shares the "taskProp" mode with plain task events; the two differ only in the title text and
	 * the icon name passed.
	 */
	private void PropertiesTaskGroupEvent_actionPerformed(String itemName, String iconName, String parentItem, String iconValue) {
        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection != null ) {
		    ScheduleDialog dlg = new ScheduleDialog(parent, 
			        LocalStrings.getString("TimeTable.Dialog_Event_for_taskgroup")
			        + itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
			        + parentItem + "'", "taskProp", iconName, parentItem, iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	/**
	 * Restore and migration dialogs get different modes although both kinds of event are stored in
	 * restore_events.
	 */
	private void PropertiesRestoreEvent_actionPerformed(String itemName, String iconName, String parentItem, String iconValue) {
        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection != null ) {
		    ScheduleDialog dlg = new ScheduleDialog(parent, 
			        LocalStrings.getString("TimeTable.Dialog_Event_for_restore")
			        + itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
			        + parentItem + "'", "restoreProp", iconName, parentItem, iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	private void PropertiesMigrationEvent_actionPerformed(String itemName, String iconName, String parentItem, String iconValue) {
        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection != null ) {
		    ScheduleDialog dlg = new ScheduleDialog(parent, 
			        LocalStrings.getString("TimeTable.Dialog_Event_for_migration")
			        + itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
			        + parentItem + "'", "migrationProp", iconName, parentItem, iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	/**
	 * The schedule name serves as both the schedule argument and the title suffix, and the value
	 * is empty because schedule nodes carry no id. Unlike the event dialogs, setModal is not
	 * called here.
	 */
	private void PropertiesSchedule_actionPerformed(String itemName, String iconName) {
        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if ( dbConnection != null ) {
		    ScheduleDialog dlg = new ScheduleDialog(parent, 
			        LocalStrings.getString("TimeTable.Dialog_Schedule")
			        + itemName + "'", "scheduleProp", iconName, itemName, "", treePanel, dbConnection);
			dlg.show();
		}
	}

	/**
	 * Opens the remote server dialog with a null second argument and the server name; no data
	 * access takes place here.
	 */
	private void PropertiesServer_actionPerformed(String itemName) {
		SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
		rsDlg.show();
	}

	/**
	 * Climbs from the selection to its server node, where a new schedule belongs: an event moves
	 * up to its schedule, and a schedule moves up to its server, so an event climbs two levels.
	 * Example: selecting a task event under "Weekly" on server "srv1" reselects "Weekly", then
	 * "srv1", and opens the dialog in "scheduleNew" mode for "srv1".
	 */
	void NewSchedule_actionPerformed(ActionEvent event) {
		String iconName  	 = treePanel.getSelectionPathNode().getIconName();
		String itemName 	 = treePanel.getSelectedNodeString(); 
        // With a single server the root carries the localized schedules title instead of a server
        // icon, so that label is treated as the server.
        if ((ServerConnectionManager.getServerCBModel().size() == 1) && 
            (itemName != null) && 
            (itemName.equals(LocalStrings.getString("TimeTable._Schedules")))) {
            iconName = "server";
        }
		if (iconName == null)
			return;
		getToolBar().getNewSchedule().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);
		if (iconName.endsWith("event")) {
		    // setSelectionRowForNode changes the tree selection, so the getSelectionPathNode call
		    // that follows reads the parent.
		    treePanel.setSelectionRowForNode((IconNode)(treePanel.getSelectionPathNode().getParent()));
		    iconName = "schedule";
		    itemName = (String)treePanel.getSelectionPathNode().getUserObject();
		}
		if (iconName.startsWith("schedule")) {
		    treePanel.setSelectionRowForNode((IconNode)(treePanel.getSelectionPathNode().getParent()));
		    iconName = "server"; 
		    itemName = (String)treePanel.getSelectionPathNode().getUserObject();
		}
		if (iconName.equals("server")) {
		    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
            if ( dbConnection != null ) {
                setServerConnection(dbConnection);
				ScheduleDialog dlg = new ScheduleDialog(parent,
								LocalStrings.getString("TimeTable.Dialog_New_schedule"),
								"scheduleNew", iconName, itemName, "", treePanel, dbConnection);
				dlg.setModal(true);
				dlg.show();
            }
		}
        getToolBar().getNewSchedule().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setButtons(true);
	}

	/**
	 * Pattern shared by the new-event handlers. No selection or a server selection gets an error
	 * message, and an event selection moves up to its schedule. A schedule that holds a newday
	 * event is refused, and restore, migration and task events are also refused where
	 * isAllowedReference finds mediapool events. Only then does the dialog open in the matching
	 * "...New" mode.
	 */
	void NewRestoreEvent_actionPerformed(ActionEvent event) {
		String iconName  	 = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
        getToolBar().getNewRestoreEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server"))
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		else if (iconName.endsWith("event")) {
		    treePanel.setSelectionRowForNode((IconNode)(treePanel.getSelectionPathNode().getParent()));
		    iconName = "schedule";
		}
		if (iconName.startsWith("schedule")) {
		    String itemName = treePanel.getSelectedNodeString();
			// When containsNewdayEvent returns true it has already shown its own message.
			boolean blocked = containsNewdayEvent();
			if (blocked == false) {
			    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if ( dbConnection != null ) {
                    setServerConnection(dbConnection);
                    // Checked as the "task" kind, so restore events are counted with task events
                    // against mediapool events.
                    if (isAllowedReference(dbConnection, "task", itemName)) {
					    ScheduleDialog dlg = new ScheduleDialog(parent,
									LocalStrings.getString("TimeTable.Dialog_New_restore_event_in_schedule")
									+ itemName + "'", "restoreNew", iconName, itemName, "", treePanel, dbConnection);
					    dlg.setModal(true);
					    dlg.show();
                    }
                    else {
                        // The message is built from localized parts that name task events as
                        // blocked and media events as already in use.
                        StringBuffer sb = new StringBuffer();
                        sb.append(LocalStrings.getString("TimeTable._Schedule")).append(itemName)
                          .append(LocalStrings.getString("TimeTable.Dialog_Cant_add")).append(LocalStrings.getString("TimeTable._Task_events"))
                          .append(LocalStrings.getString("TimeTable._Is_already_used_for")).append(LocalStrings.getString("TimeTable._Media_events"))
                          .append(LocalStrings.getString("TimeTable._Will_be_used")).append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
                	    JXOptionPane.showMessageDialog(this, sb.toString(),
	                          sTitle, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
		}
        getToolBar().getNewRestoreEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Same steps as the restore handler, opening the dialog in "migrationNew" mode.
	 */
	void NewMigrationEvent_actionPerformed(ActionEvent event) {
		String iconName  = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
		    JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
		            sTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
        getToolBar().getNewMigrationEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server"))
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		else if (iconName.endsWith("event")) {
		    treePanel.setSelectionRowForNode((IconNode)(treePanel.getSelectionPathNode().getParent()));
		    iconName = "schedule";
		}
		if (iconName.startsWith("schedule")) {
		    String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent();
			if (blocked == false) {
			    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if ( dbConnection != null ) {
                    setServerConnection(dbConnection);
                    if (isAllowedReference(dbConnection, "task", itemName)) {
					    ScheduleDialog dlg = new ScheduleDialog(parent,
									LocalStrings.getString("TimeTable.Dialog_New_migration_event_in_schedule")
									+ itemName + "'", "migrationNew", iconName, itemName, "", treePanel, dbConnection);
					    dlg.setModal(true);
					    dlg.show();
                    }
                    else {
                        StringBuffer sb = new StringBuffer();
                        sb.append(LocalStrings.getString("TimeTable._Schedule")).append(itemName)
                          .append(LocalStrings.getString("TimeTable.Dialog_Cant_add")).append(LocalStrings.getString("TimeTable._Task_events"))
                          .append(LocalStrings.getString("TimeTable._Is_already_used_for")).append(LocalStrings.getString("TimeTable._Media_events"))
                          .append(LocalStrings.getString("TimeTable._Will_be_used")).append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
                	    JXOptionPane.showMessageDialog(this, sb.toString(),
	                          sTitle, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
		}
        getToolBar().getNewMigrationEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Same steps again, opening the dialog in "taskNew" mode.
	 */
	void NewTaskEvent_actionPerformed(ActionEvent event) {
		String iconName  	 = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
		    JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
	                  sTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
        getToolBar().getNewTaskEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server"))
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		else if (iconName.endsWith("event")) {
		    treePanel.setSelectionRowForNode((IconNode)(treePanel.getSelectionPathNode().getParent()));
		    iconName = "schedule";
		}
		if (iconName.startsWith("schedule")) {
		    String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent();
			if (blocked == false) {
			    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if ( dbConnection != null ) {
                    setServerConnection(dbConnection);
                    if (isAllowedReference(dbConnection, "task", itemName)) {
					    ScheduleDialog dlg = new ScheduleDialog(parent, 
									LocalStrings.getString("TimeTable.Dialog_New_backup_event_in_schedule")
									+ itemName + "'", "taskNew", iconName, itemName, "", treePanel, dbConnection);
					    dlg.setModal(true);
					    dlg.show();
                    }
                    else {
                        StringBuffer sb = new StringBuffer();
                        sb.append(LocalStrings.getString("TimeTable._Schedule")).append(itemName)
                          .append(LocalStrings.getString("TimeTable.Dialog_Cant_add")).append(LocalStrings.getString("TimeTable._Task_events"))
                          .append(LocalStrings.getString("TimeTable._Is_already_used_for")).append(LocalStrings.getString("TimeTable._Media_events"))
                          .append(LocalStrings.getString("TimeTable._Will_be_used")).append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
                	    JXOptionPane.showMessageDialog(this, sb.toString(),
	                          sTitle, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
		}
        getToolBar().getNewTaskEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}
	
	/**
	 * Reports whether the selected schedule's first child is a newday event, and if so shows why
	 * no more events may be added. Only the first child is checked, which relies on the loaders
	 * adding newday events before every other kind; a schedule without children is never blocked.
	 */
	private boolean containsNewdayEvent() {
    	boolean blocked = false;
    	if(!treePanel.getSelectedNode().isLeaf()) {
    	    IconNode child = (IconNode)treePanel.getSelectedNode().getChildAt(0);
    	    if(child.getIconName().equals("newdayevent")) {
                StringBuffer sb = new StringBuffer();
                sb.append(LocalStrings.getString("TimeTable._The_selected_schedule_contains_a_newday_event"));
                sb.append(LocalStrings.getString("TimeTable._No_further_events_may_be_registered"));
                sb.append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
        	    JXOptionPane.showMessageDialog(this, sb.toString(),
                          sTitle, JOptionPane.ERROR_MESSAGE);
    	        blocked = true;
    	    }
    	}
		return blocked;
	}

	/**
	 * Mirror of the task handler: checked as "media", so it is refused while task events exist,
	 * and the message names media events as blocked and task events as in use.
	 */
	void NewMediaEvent_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
		    JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
	                  sTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
        getToolBar().getNewMediaEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server"))
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		else if (iconName.endsWith("event")) {
		    treePanel.setSelectionRowForNode((IconNode)(treePanel.getSelectionPathNode().getParent()));
		    iconName = "schedule";
		}
		if (iconName != null && iconName.startsWith("schedule")) {
		    String itemName = treePanel.getSelectedNodeString();
		    boolean blocked = containsNewdayEvent();
			if (blocked == false) {
			    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if ( dbConnection != null ) {
                    setServerConnection(dbConnection);
                    if (isAllowedReference(dbConnection, "media", itemName)) {
					    ScheduleDialog dlg = new ScheduleDialog(parent, 
									LocalStrings.getString("TimeTable.Dialog_New_media_event_in_schedule") 
									+ itemName + "'", "mediapoolsNew", iconName, itemName, "", treePanel, dbConnection);
					    dlg.setModal(true);
					    dlg.show();
                    }
                    else {
                        StringBuffer sb = new StringBuffer();
                        sb.append(LocalStrings.getString("TimeTable._Schedule")).append(itemName)
                          .append(LocalStrings.getString("TimeTable.Dialog_Cant_add")).append(LocalStrings.getString("TimeTable._Media_events"))
                          .append(LocalStrings.getString("TimeTable._Is_already_used_for")).append(LocalStrings.getString("TimeTable._Task_events"))
                          .append(LocalStrings.getString("TimeTable._Will_be_used")).append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
                	    JXOptionPane.showMessageDialog(this, sb.toString(),
	                          sTitle, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
		}
        getToolBar().getNewMediaEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Command events are blocked only by a newday event; no isAllowedReference check applies to
	 * them.
	 */
	void NewCommandEvent_actionPerformed(ActionEvent event) {
		String iconName  = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
		    JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
	                sTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
        getToolBar().getNewCommandEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server"))
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		else if (iconName.endsWith("event")) {
		    treePanel.setSelectionRowForNode((IconNode)(treePanel.getSelectionPathNode().getParent()));
		    iconName = "schedule";
		}
		if (iconName != null && iconName.startsWith("schedule")) {
		    String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent();
			if (blocked == false) {
			    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if ( dbConnection != null ) {
                    setServerConnection(dbConnection);
				    ScheduleDialog dlg = new ScheduleDialog(parent, 
								LocalStrings.getString("TimeTable.Dialog_New_task_event_in_schedule")
								+ itemName + "'", "commandNew", iconName, itemName, "", treePanel, dbConnection);
				    dlg.setModal(true);
				    dlg.show();
                }
            }
		}
        getToolBar().getNewCommandEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Newday events also skip the reference check, but a schedule that already shows one as its
	 * first child cannot get another.
	 */
	void NewNewdayEvent_actionPerformed(ActionEvent event) {
		String iconName  	 = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
		                sTitle, JOptionPane.ERROR_MESSAGE);
			return;
		}
        getToolBar().getNewNewdayEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server"))
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		else if (iconName.endsWith("event")) {
		    treePanel.setSelectionRowForNode((IconNode)(treePanel.getSelectionPathNode().getParent()));
		    iconName = "schedule";
		}
		if (iconName != null && iconName.startsWith("schedule")) {
		    String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent();
			if (blocked == false) {
			    LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
                if ( dbConnection != null ) {
                    setServerConnection(dbConnection);
                    ScheduleDialog dlg = new ScheduleDialog(parent, 
					        LocalStrings.getString("TimeTable.Dialog_New_newday_event_in_schedule")
						    + itemName + "'", "newdayNew", iconName, itemName, "", treePanel, dbConnection);
					dlg.setModal(true);
					dlg.show();
                }
            }
		}
        getToolBar().getNewNewdayEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Prints the tree through this object's print method once the user confirms the platform print
	 * dialog. Cancelling prints nothing, and a PrinterException is dropped. The job is named after
	 * the frame title.
	 */
	void Print_actionPerformed(ActionEvent event) {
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
	 * Opens the browser help page registered under "timetable".
	 */
	void Help_actionPerformed(ActionEvent event){
		ProgramExecuter.startBrowser("timetable");
	}
	
	
	/**
	 * Only events whose source is treePanel are handled; others are ignored.
	 */
	class SymPropertyChange implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	/**
	 * Handles three notifications from the tree: "value" after a selection change fills
	 * placeholder children, "mouse" with old value "Double" acts like the Properties button, and
	 * "popup" rebuilds and shows the context menu. The names are compared with ==, which matches
	 * only when the tree fires with string constants, since the JVM interns equal literals.
	 */
	void treePanel_propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName() == "value") {
			fillChilds();
		} else if (event.getPropertyName() == "mouse") {
			if (event.getOldValue() == "Double") {
			    getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();
			// Nodes whose icon name starts with "event" get an empty menu and servers get only
			// Properties. Newday events get Delete only when their icon value does not begin with
			// '0', and every other node gets both items.
			if (!node.getIconName().startsWith("event")) {
				if (node.getIconName().startsWith("server"))
					treePanel.addPopupItem(propertiesMI);
				else
				if (node.getIconName().startsWith("newdayevent")) {
					treePanel.addPopupItem(propertiesMI);
					if(node.getIconValue().charAt(0)!='0')
						treePanel.addPopupItem(deleteMI);
				} else {
					treePanel.addPopupItem(propertiesMI);
					treePanel.addPopupItem(deleteMI);
				}
			}
			// The old value carries the mouse event that positions the menu, and the new value
			// carries the clicked node.
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}
	
	/**
	 * The print job calls this for each page index; every call builds a new TreePrinter, which
	 * decides from pageIndex whether that page exists.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		
		TreePrinter tp = new TreePrinter(treePanel.getTree(), getTitle());
		return tp.print(g, pageFormat, pageIndex);
	}

	String getCVSId() {
		return "$Id: TimeTable.java,v 1.68.6.1 2009/07/03 14:52:10 cg Exp $";
	}

	/**
	 * @return the dataAccess
	 */
	public TreeDataAccess getDataAccess() {
		// Builds the access object on demand from the current connection, so after
		// setServerConnection the next call binds to the new server; if no connection was ever
		// set, it is built with null.
		if(dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached access object here is what makes every later getDataAccess use this
		// connection, which is why the handlers call this before any data call.
		setDataAccess(null);
	}

	/**
	 * @return the toolBar
	 */
	public TimeTableToolBar getToolBar() {
		// Lazy creation lets the constructor and field initializers that run in any order all
		// reach one toolbar.
		if(toolBar == null) {
			toolBar = new TimeTableToolBar();
		}
		return toolBar;
	}

	/**
	 * Passing null, as setServerConnection does, forces getDataAccess to rebuild on its next call.
	 */
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

} // end of class TimeTable
