/*
 * Shows a tree of servers, task groups and the tasks related to each group, and opens dialogs,
 * runs, result views, printing and deletion from toolbar buttons and popup menu items.
 * populateTree walks the servers in the global server combo model, points the panel at each
 * server's connection, then reads groups, tasks and group-task relations through TreeDataAccess
 * and adds one node per group and one per related task. A selection listener switches the shared
 * connection to the selected node's server and picks the toolbar layout, while a property-change
 * listener handles double clicks and builds context menus. The connection and the lazily built
 * data access are shared state: setServerConnection drops the cached data access, so the next
 * getDataAccess call reads from the new server. doOpenActions puts the tree on screen, and
 * updateTreeContent rebuilds it with both listeners detached.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Implements Printable so that Print_actionPerformed can hand this panel to a PrinterJob, which
 * then calls print(...) for each page.
 */
public class ComponentTaskGroups
	extends DockableCenterPanel
	implements Printable
{

	private static final long serialVersionUID = 2698562606151052945L;
	/**
	 * Holds the group node added last in populateTree; the inner loop hangs that group's task
	 * nodes under it.
	 */
	IconNode taskGroupNode;
	protected IconNode currentNode;
	/**
	 * Holds the task node added last; nothing in this class reads it back.
	 */
	IconNode taskNode;
	String sTitle;
	/**
	 * Owner window passed to every dialog; it stays null when only the no-argument constructor
	 * runs.
	 */
	Frame parent;
	Thread runner;
	/**
	 * Cached data access for dbConnection; setServerConnection sets it back to null so
	 * getDataAccess builds a new one for the new connection.
	 */
	private TreeDataAccess dataAccess = null;
	/**
	 * Connection shared by getDataAccess; tree selection, populateTree, Results, Immediate and
	 * both delete methods overwrite it before reading data.
	 */
	private LocalDBConns dbConnection = null;

	boolean frameSizeAdjusted = true;	
	ComponentTaskGroupsToolBar toolBar;
	
	private ImageIcon tskgroupIcon			= SesamIconsFactory.getImageIcon("/images/tskgroup.gif");
	private ImageIcon taskIcon					= SesamIconsFactory.getImageIcon("/images/task.gif"); 
	private ImageIcon detailIcon				= SesamIconsFactory.getImageIcon("/images/detail.gif"); 
	private ImageIcon printIcon					= SesamIconsFactory.getImageIcon("/images/print.gif"); 
	private ImageIcon helpIcon					= SesamIconsFactory.getImageIcon("/images/help.gif"); 
	private ImageIcon deleteIcon				= SesamIconsFactory.getImageIcon("/images/cancel.gif"); 
	private ImageIcon resultsIcon 				= SesamIconsFactory.getImageIcon("/images/list.gif");
	private ImageIcon immediateIcon				= SesamIconsFactory.getImageIcon("/images/start.gif"); 
	private ImageIcon expandAllIcon				= SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private ImageIcon collapseAllIcon				= SesamIconsFactory.getImageIcon("/images/collapse_all.gif");


	JMenuItem propertiesMI = new JMenuItem();
	JMenuItem immediateMI = new JMenuItem();
	JMenuItem helpMI = new JMenuItem();
	JMenuItem deleteMI = new JMenuItem();
	JMenuItem resultsMI = new JMenuItem();
	JMenuItem expandAllMI = new JMenuItem();
	JMenuItem collapseAllMI = new JMenuItem();
	JMenuItem newTaskGroupMI = new JMenuItem();
	JMenuItem newTaskMI = new JMenuItem();
	JMenuItem removeTaskFromTaskGroupMI = new JMenuItem();

	/**
	 * One tree holds the nodes of all servers; getCurrentDBConnection resolves which server the
	 * selected node belongs to.
	 */
	TabTree treePanel = new TabTree(LocalStrings.getString("TaskGroups.Tree_Task_groups"));

	/**
	 * The three snapshot arrays are refilled by each populateTree call, so after a multi-server
	 * load they hold only the last server's data.
	 */
	private TaskGroup[] _taskGroups;
	private Task[] _tasks;
	private TaskGroupRelation[] _taskGroupRelations;
	
/**
 * Kept as fields so the same listener instances can be removed and added again around bulk tree
 * changes.
 */
SymPropertyChange lSymPropertyChange = new SymPropertyChange();
SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

/**
 * Builds the toolbar and menu items and wires them to one SymAction; the tree itself is added to
 * the panel only by doOpenActions.
 */
public ComponentTaskGroups()
{
	super();
	setLayout(new BorderLayout(0,0));
	setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	setSize(620,280);
	getToolBar().setFloatable(false);
	// Starts with the root button set because no node is selected yet.
	getToolBar().showRootButtons();
	
	if (Globals.gbOnlyIconViewOnButtons) {
		getToolBar().switchToIconView();
	}	

	propertiesMI.setIcon(detailIcon);
	propertiesMI.setText(LocalStrings.getString("TaskGroups.Item_Properties"));
	// Action commands are set, but SymAction dispatches by comparing the event source, so these
	// strings do not affect which handler runs.
	propertiesMI.setActionCommand("Eigenschaften");
	propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	immediateMI.setIcon(immediateIcon);
	immediateMI.setText(LocalStrings.getString("TaskGroups.Item_Immediate_start"));
	immediateMI.setActionCommand("Sofortstart");
	immediateMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	helpMI.setIcon(helpIcon);
	helpMI.setText(LocalStrings.getString("TaskGroups.Item_Help"));
	helpMI.setActionCommand("Hilfe");
	helpMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	deleteMI.setIcon(deleteIcon);
	deleteMI.setText(LocalStrings.getString("TaskGroups.Item_Delete"));
	deleteMI.setActionCommand("Loeschen");
	deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	resultsMI.setIcon(resultsIcon);
	resultsMI.setText(LocalStrings.getString("TaskGroups.Item_Results"));
	resultsMI.setActionCommand("Ergebnisse");
	resultsMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	expandAllMI.setIcon(expandAllIcon);
	expandAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
	expandAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
	expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	collapseAllMI.setIcon(collapseAllIcon);
	collapseAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
	collapseAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
	collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	newTaskGroupMI.setIcon(tskgroupIcon);
	newTaskGroupMI.setText(LocalStrings.getString("TaskGroups.Button_New_task_group"));
	newTaskGroupMI.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_task_group"));
	newTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	newTaskMI.setIcon(taskIcon);
	newTaskMI.setText(LocalStrings.getString("TaskGroups.Button_New_task"));
	newTaskMI.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_task"));
	newTaskMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	removeTaskFromTaskGroupMI.setIcon(deleteIcon);
	removeTaskFromTaskGroupMI.setText(LocalStrings.getString("TaskGroups.Item_Remove_task_from_taskgroup"));
	removeTaskFromTaskGroupMI.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_task"));
	removeTaskFromTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

	sTitle = LocalStrings.getString("TaskGroups.Title_Tasks_by_groups");
	setName(sTitle);

	// One listener serves all five toolbar buttons and all ten menu items; Print is reached only
	// from the toolbar.
	SymAction lSymAction = new SymAction();
	getToolBar().getProperties().addActionListener(lSymAction);
	getToolBar().getNewTask().addActionListener(lSymAction);
	getToolBar().getPrint().addActionListener(lSymAction);
	getToolBar().getHelp().addActionListener(lSymAction);
	getToolBar().getNewTaskGroup().addActionListener(lSymAction);

	propertiesMI.addActionListener(lSymAction);
	immediateMI.addActionListener(lSymAction);
	helpMI.addActionListener(lSymAction);
	deleteMI.addActionListener(lSymAction);
	resultsMI.addActionListener(lSymAction);
	expandAllMI.addActionListener(lSymAction);
	collapseAllMI.addActionListener(lSymAction);
	newTaskGroupMI.addActionListener(lSymAction);
	newTaskMI.addActionListener(lSymAction);
	removeTaskFromTaskGroupMI.addActionListener(lSymAction);

	// Darkens the tree background while the quick filter field holds text, so a filtered tree
	// looks different; empty text brings back treeColor.
	getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent e) {
        	OverlayTextField otf = (OverlayTextField) e.getSource();
        	int len = otf.getText().length();
        	if (len == 0) {
        		treePanel.getTree().setBackground(treeColor);
        	} else {        	
        		treePanel.getTree().setBackground(treeColorDarker);
        	}
        }
      });
   	// The filter field's button also resets the background to treeColor.
   	AbstractAction abstractAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
		    treePanel.getTree().setBackground(treeColor);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);
	
}

/**
 * Runs the full setup first and then records the owner window that the dialogs use.
 */
public ComponentTaskGroups(Frame p) {
	this();
	parent = p;
	return;
}

public void setVisible(boolean b)
{
	super.setVisible(b);
}

/**
 * Creates an instance and makes it visible; it is not placed in any window here.
 */
public static void main(String[] args)
{
	(new ComponentTaskGroups()).setVisible(true);
}

/**
 * Buttons stay disabled while the listeners are attached and the tree is added.
 */
public void doOpenActions() {
	getToolBar().setButtons(false);
	treePanel.addPropertyChangeListener(lSymPropertyChange);
	// invokeLater registers the selection listener only after the events already queued on the
	// event thread are handled, so those events do not reach it.
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	});
	add("Center", treePanel);
	getToolBar().setButtons(true);

}

/**
 * Loads every configured server in order, setting its connection first because populateTree reads
 * through getDataAccess. Both branches do the same work per server. With servers A and B, A's
 * nodes are added, then B's, and the panel ends up connected to B. With zero servers nothing is
 * added.
 */
private void populateTree() {
	boolean eval = true;
	StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
	int anz = serverNameCBModel.size();
	if (anz == 1) {
		String serverName = (String)serverNameCBModel.elementAt(0);
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		setServerConnection(dbConnection);
		populateTree(dbConnection, treePanel, eval);
	} else {
		for (int i = 0; i < anz; i++) {
			String serverName = (String)serverNameCBModel.elementAt(i);
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel, eval);
		}
	}
}

/**
 * Reacts to tree selection by making the selected node's server current, filling the property
 * panel and choosing toolbar buttons.
 */
class SymTreeSelectionListener
implements TreeSelectionListener {
public void valueChanged(TreeSelectionEvent e) {
	IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
	// The selected node is null when the selection is cleared; nothing changes then.
	if (node == null) return;
	// Must come before getDataAccess, because setting the connection clears the cached data access
	// and the property panel then reads from the right server.
	setServerConnection(treePanel.getCurrentDBConnection());
	fillPropertyPanelByIconName(node, getDataAccess());
	String typ = node.getIconName();
	setToolbarButtons(typ);
}
}

/**
 * Matches by prefix, so status-decorated icon names still work; a name such as "tskgroup" plus a
 * suffix gets the task group buttons. A name that matches no prefix leaves the toolbar unchanged.
 */
private void setToolbarButtons(String typ) {
	if (typ.startsWith("root")) {
		getToolBar().showRootButtons();
	} else if (typ.startsWith("server")) {
		getToolBar().showServerButtons();
	}	else if (typ.startsWith("tskgroup")) {
		getToolBar().showTaskGroupButtons();
	}	else if (typ.startsWith("task")) {
		getToolBar().showTaskButtons();
	}
	
}

/**
 * Adds one server's groups and tasks under the root. The data comes from getDataAccess, not from
 * the dbConnection argument, so the caller must first make that connection current with
 * setServerConnection.
 */
public void populateTree(LocalDBConns dbConnection, TabTree treePanel, boolean eval) {
	IconNode serverNode;
	StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
	int iServerCount = serverNameCBModel.size();
	// When only one server is configured and the masterMode check holds, groups hang directly off
	// the root, with no server node.
	if (iServerCount == 1 && Globals.getClipped("masterMode") == "0") {
		serverNode = treePanel.rootNode;
	} else {
		// The server name is used both as the node label and as its value.
		serverNode = treePanel.addObject(treePanel.rootNode,  dbConnection.serverName, "server", dbConnection.serverName);
	}
	String task = "";
	String icon = "task"; 
	_taskGroups = getDataAccess().getTaskGroups();
	_tasks = getDataAccess().getAllTasks();
	_taskGroupRelations = getDataAccess().getAllTaskGroupRelations();
	// With no groups the server node stays empty, though the task and relation arrays have already
	// been replaced.
	if (_taskGroups == null) return;
	String grpName = null;
	String resultsSts = null;
	for (int i = 0; i < _taskGroups.length; i++) {
		TaskGroup taskGroup = (TaskGroup)_taskGroups[i];
		grpName = taskGroup.getGrpName();
		resultsSts = taskGroup.getResultsSts();
		// The group's icon name is derived from its result status.
		String taskGroupIcon = treePanel.getStatusIcon("tskgroup", resultsSts);
		String child = grpName;
		// The group name is also stored as the node value; Properties and New Task later read it
		// back with getIconValue.
		taskGroupNode = treePanel.addObject(serverNode, child, taskGroupIcon, grpName.toString());
		treePanel.expandRoot();
		// ======== TASKS sub-branches ===========
		Vector v = getTasksAndResultStsFromTaskGroupRelations(grpName);
		for (int j = 0; j < v.size(); j++) {
			String[] model = (String[])(String[])v.elementAt(j);
			icon = "task"; 
			task = model[0];
			// When eval is false, tasks keep the plain "task" icon; the no-argument populateTree
			// always passes true.
			if (eval == true) {
				String taskResultsSts = model[1]; 
				icon = treePanel.getStatusIcon("task", taskResultsSts);
			}
 			// Task nodes get no separate value; handlers find the group through the parent node.
 			taskNode = treePanel.addObject(taskGroupNode, task, icon);
		}
	}
}

/**
 * Scans every relation and keeps those whose group name equals grpName exactly. Relations that
 * point to a task missing from _tasks are dropped: if group G1 relates to tasks a and b but only a
 * is loaded, the result holds one pair.
 */
private Vector getTasksAndResultStsFromTaskGroupRelations(String grpName) {
	Vector<String[]> v = new Vector<String[]>();
	for (TaskGroupRelation taskGroupRelation : _taskGroupRelations) {
		if (taskGroupRelation.getGrpName().equals(grpName)) {
			Task task = getTask(taskGroupRelation.getTask()); 
			if (task == null) continue;
			v.addElement(new String[] {taskGroupRelation.getTask(), task.getResultsSts()});
		}
	}
	return v;
}

/**
 * Linear search that returns the first task with an equal name, or null when there is none.
 */
private Task getTask(String taskname) {
	for (Task task : _tasks) {
		if (task.getTask().equals(taskname)) {
			return task;
		}
	}
	return null;
}

/**
 * Dispatches by object identity; toolbar Properties and the Properties menu item reach the same
 * handler, and so do New Task and New Task Group from both places.
 */
class SymAction
implements ActionListener
{
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == getToolBar().getProperties())
			Properties_actionPerformed(event);
		else if (object == getToolBar().getNewTask())
			newTask_actionPerformed(event);
		else if (object == getToolBar().getHelp())
			Help_actionPerformed(event);
		else if (object == getToolBar().getPrint())
			Print_actionPerformed(event);
		else if (object == getToolBar().getNewTaskGroup()) 
			newTaskGroup_actionPerformed(event);
		else if (object == propertiesMI)
			Properties_actionPerformed(event);
		else if (object == helpMI)
			Help_actionPerformed(event);
		else if (object == deleteMI)
			Delete_actionPerformed(event);
		else if (object == resultsMI)
			Results_actionPerformed(event);
		else if (object == immediateMI)
			Immediate_actionPerformed(event);
		else if (object == expandAllMI)
			ExpandAll_actionPerformed(event);
		else if (object == collapseAllMI)
			CollapseAll_actionPerformed(event);
		else if (object == newTaskGroupMI)
			newTaskGroup_actionPerformed(event);
		else if (object == newTaskMI)
			newTask_actionPerformed(event);
		else if (object == removeTaskFromTaskGroupMI)
			removeTaskFromTaskGroup_actionPerformed(event);
	}
}

/**
 * Detaches both listeners so that expanding every row fires no property or selection handling,
 * then attaches them again right away on the same thread.
 */
private void ExpandAll_actionPerformed(ActionEvent event) {
  treePanel.removePropertyChangeListener(lSymPropertyChange);
  treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
  TreeUtils.expandAll(treePanel.tree, true);
  treePanel.addPropertyChangeListener(lSymPropertyChange);
  treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
 }

/**
 * Deletes only the link between the selected task and its parent group, identified by the two node
 * labels, then removes the node; the task itself remains.
 */
private void removeTaskFromTaskGroup_actionPerformed(ActionEvent event) {
	String task = treePanel.getCurrentNode().toString();
	String grpName = (treePanel.getCurrentNode().getParent()).toString();
	TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
	taskGroupRelation.setTask(task);
	taskGroupRelation.setGrpName(grpName);
	getDataAccess().removeTaskGroupRelation(taskGroupRelation);
	treePanel.removeCurrentNode();
}

/**
 * Same detach, collapse and reattach sequence as ExpandAll, with expandAll(false).
 */
private void CollapseAll_actionPerformed(ActionEvent event) {
  treePanel.removePropertyChangeListener(lSymPropertyChange);
	treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
	TreeUtils.expandAll(treePanel.tree, false);
	treePanel.addPropertyChangeListener(lSymPropertyChange);
	treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
}

/**
 * Opens the dialog that fits the selected node's kind. It returns before touching the toolbar when
 * the node has no icon name, so there is nothing to restore.
 */
void Properties_actionPerformed(ActionEvent event) {
	String iconName = treePanel.getSelectionPathNode().getIconName();		
	String itemName = treePanel.getSelectedNodeString();
	if (iconName == null)  return;
	// Buttons stay disabled and the cursor busy until the dialog's show() returns; they are
	// restored on every path through the branches.
	getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	getToolBar().setButtons(false);

	if (iconName.equals("server")) {
		SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
		rsDlg.show();
	}
	else if (iconName.startsWith("tskgroup")) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		// With no connection for the node no dialog opens, but the toolbar is still re-enabled
		// below.
		if (dbConnection != null) {
			TaskGroupDialog Dlg = new TaskGroupDialog( parent, itemName, treePanel, dbConnection );
			Dlg.show();
		}	
	} else if (iconName.startsWith("task")) {
		// A task's group name is the value of its parent group node.
		IconNode parentNode = (IconNode) (IconNode)treePanel.getSelectionPathNode().getParent();
		String grpName = parentNode.getIconValue();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			TaskDialog Dlg = new TaskDialog( parent, itemName, treePanel, dbConnection, grpName, "" );
			Dlg.show();
		}
	}
	getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	getToolBar().setButtons(true);
	
}

/**
 * Opens an empty TaskDialog for the selected group; a null or server selection shows an error
 * instead.
 */
void newTask_actionPerformed(ActionEvent event) {
	getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	getToolBar().setButtons(false);
	String iconName = treePanel.getSelectionPathNode().getIconName();
	if ( iconName != null && !iconName.equals("server")) {
		if ( iconName.startsWith("task")) {
			// Moves the selection from a task to its parent group, so the next
			// getSelectionPathNode call returns the group and getIconValue yields its name.
			treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode().getParent());
		}
		String grpName = treePanel.getSelectionPathNode().getIconValue();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			TaskDialog T_Dlg = new TaskDialog( parent, "", treePanel, dbConnection, grpName, "" );
			T_Dlg.show();	
		}	
	} else {
		JXOptionPane.showMessageDialog( this,
		LocalStrings.getString("TaskGroups.Dialog_Please_select_a_task_group"), sTitle, JXOptionPane.ERROR_MESSAGE );
	}
	getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	getToolBar().setButtons(true);
	
}

/**
 * Sends task nodes to deleteTask and group nodes to deleteTaskgroup; other non-server kinds fall
 * through and nothing happens.
 */
void Delete_actionPerformed(ActionEvent event) {
	String iconName = treePanel.getSelectionPathNode().getIconName();
	if ( iconName != null && !iconName.equals("server")) {
		if ( iconName.startsWith("task"))
			deleteTask();
		else if (iconName.startsWith("tskgroup"))
			deleteTaskgroup();
	} else {
		JXOptionPane.showMessageDialog( this,
		LocalStrings.getString("TaskGroups.Dialog_Please_select_a_task_or_a_task_group"), sTitle, JXOptionPane.ERROR_MESSAGE );
	}

}

/**
 * Opens the task-by-status view only when the results lookup for the item returns entries;
 * otherwise a timed error is shown. The Properties button's cursor marks the busy state.
 */
void Results_actionPerformed(ActionEvent event) {
	String iconName = treePanel.getSelectionPathNode().getIconName();
	String itemName = treePanel.getSelectedNodeString();
	if (iconName == null)  return;
	getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	getToolBar().setButtons(false);

	LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
	// The connection is switched first so that the results query goes to the selected node's
	// server.
	setServerConnection(dbConnection);
	Vector v = getDataAccess().getStartTimAndCntFromResults(itemName);
	if (!v.isEmpty()) {
		// Points the global server selection at this node's server before the view is created.
		Globals.getServerCBModel().setSelectedItem(dbConnection.getServerName());
		DockablePanelFactory.createComponentTaskByStatusAsPropertyView(parent, itemName);
	}
	else {
		informNotAvailable(itemName);
	}
	getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	getToolBar().setButtons(true);
	return ;
}

/**
 * Builds the message from two localized fragments around the item name and passes 3 as the timeout
 * argument of the timed dialog.
 */
private void informNotAvailable(String name) {
	StringBuffer sb = new StringBuffer();
	sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_1"));
	sb.append(name);
	sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_2"));
	String message = sb.toString();
	Component parentComponent = this;
	String title = getName();
	int optionType = JOptionPane.DEFAULT_OPTION;
	int messageType = JOptionPane.ERROR_MESSAGE;
	Object[] options = null;
	Object initialValue = null;
	TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options, initialValue, 3);
}

/**
 * Opens the run dialog in task mode (false) for task nodes or in group mode (true) for group
 * nodes, for the selected node's connection.
 */
void Immediate_actionPerformed(ActionEvent event) {

	String iconName = treePanel.getSelectionPathNode().getIconName();
	dbConnection = treePanel.getCurrentDBConnection();
	if (iconName.startsWith("task")) {
		try {
			RunBackupDialog dlg = new RunBackupDialog(parent, false, dbConnection);
			dlg.setModal(true);	
			dlg.show();
		} catch (Exception e) {
		}
	}
	if (iconName.startsWith("tskgroup")) {
		try {
			RunBackupDialog dlg = new RunBackupDialog(parent, true, dbConnection);
			dlg.setModal(true);	
			dlg.show();
		} catch (Exception e) {
		}
	}
}

/**
 * Prints only when the user confirms the print dialog; the pages come from this panel's print
 * method.
 */
void Print_actionPerformed(ActionEvent event) {
	getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	PrinterJob job = PrinterJob.getPrinterJob();
	job.setPrintable(this);
	String jobName = getName();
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
 * Opens the browser with the localized help tag for task groups.
 */
void Help_actionPerformed(ActionEvent event) {
	ProgramExecuter.startBrowser(LocalStrings.getString("HelpTag.taskgroups"));
	
}

/**
 * New groups may be created from a server node or the root; group and task selections show an
 * error.
 */
void newTaskGroup_actionPerformed(ActionEvent event) {
	getToolBar().getNewTaskGroup().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	getToolBar().setButtons(false);

	String iconName = treePanel.getSelectionPathNode().getIconName();
	treePanel.getSelectedNodeString();
	// With a single server the groups sit directly under the root, so a null icon name is treated
	// as a server selection.
	if (iconName == null && Globals.getServerCBModel().size() == 1) {
		iconName = "server";
	}
	if (iconName == null || iconName.startsWith("tskgroup") || iconName.startsWith("task")) {
		JOptionPane.showMessageDialog( this,
			LocalStrings.getString("TaskGroups.Dialog_Please_select_a_server_or_the_task_group_root_item_to_create_a_new_task_group"), sTitle, JOptionPane.ERROR_MESSAGE );
	}  else {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			TaskGroupDialog TG_Dlg = new TaskGroupDialog( parent, "", treePanel, dbConnection);
			TG_Dlg.setVisible(true);	
		}	

	}
	getToolBar().getNewTaskGroup().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	getToolBar().setButtons(true);

	
}

/**
 * Forwards only events whose source is treePanel.
 */
class SymPropertyChange
implements PropertyChangeListener
{
    public void propertyChange(PropertyChangeEvent event)
    {
        Object object = event.getSource();
        if (object == treePanel)
        	treePanel_propertyChange(event);
    }
}

/**
 * A "mouse" event whose old value is "Double" clicks the Properties button, so it runs through
 * SymAction. A "popup" event carries the node as its new value and the mouse event as its old
 * value.
 */
void treePanel_propertyChange(PropertyChangeEvent event) {
	if (event.getPropertyName() == "mouse") {
		if ( event.getOldValue() == "Double") {
			getToolBar().getProperties().doClick();
		}
	} else if (event.getPropertyName() == "popup") {
		IconNode node = (IconNode)event.getNewValue();
		// The menu is rebuilt on each popup so it shows only the items for this node's kind.
		treePanel.removeAllPopupItems();
		if (node.getIconName().startsWith("root")) {
			treePanel.addPopupItem(expandAllMI);
			treePanel.addPopupItem(collapseAllMI);
		}
		else if (node.getIconName().startsWith("tskgroup")) {
			treePanel.addPopupItem(propertiesMI);
			treePanel.addPopupItem(new JSeparator());		
			treePanel.addPopupItem(newTaskMI);
			treePanel.addPopupItem(resultsMI);
			treePanel.addPopupItem(immediateMI);
			treePanel.addPopupItem(new JSeparator());
			treePanel.addPopupItem(deleteMI);
		}
		else if (node.getIconName().startsWith("task")) {
			treePanel.addPopupItem(propertiesMI);
			treePanel.addPopupItem(new JSeparator());		
			treePanel.addPopupItem(newTaskMI);
			// Results is offered only for icon names starting with "task_", so the plain "task"
			// icon gets no results entry.
			if (node.getIconName().startsWith("task_")) {
				treePanel.addPopupItem(resultsMI);
			}
			treePanel.addPopupItem(immediateMI);
			treePanel.addPopupItem(new JSeparator());		
			treePanel.addPopupItem(removeTaskFromTaskGroupMI);
		}
		else if (node.getIconName().startsWith("server")) {
			treePanel.addPopupItem(propertiesMI);
			treePanel.addPopupItem(new JSeparator());		
			treePanel.addPopupItem(newTaskGroupMI);
		}
	// The popup opens at the mouse event's position even when the node kind matched no branch.
	treePanel.popupShow((MouseEvent)event.getOldValue());
	}
}

/**
 * Checks references in order (group relations, restore users, task events) and stops at the first
 * nonzero count. For example, relations 0 and restore users 2 skip the events query and open
 * TaskDelDialog. With no references the user confirms first, and No is the default button.
 */
public void deleteTask()
{
	String itemName = treePanel.getSelectedNodeString();

	
  boolean references = false;
  int count=0;

	LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
	if (dbConnection == null) return;
	setServerConnection(dbConnection);
  count = getDataAccess().getTaskGroupRelationsCount(itemName);
  if ( count > 0 ) references = true;
  if ( !references ) {
    count = getDataAccess().getRestoreUsersCount( itemName );
    if ( count > 0 ) references = true;
  }

  if (!references) {
    count = getDataAccess().getTaskEventsCount(itemName); 
    if ( count > 0 ) references = true;
  }
  
  if ( references ) {
  	TaskDelDialog taskDelDlg = new TaskDelDialog(parent, itemName, dbConnection);
  	taskDelDlg.show();
	} else {	                 
	    String string1 = LocalStrings.getString("TaskGroups._Yes");
	    String string2 = LocalStrings.getString("TaskGroups._No");
	    Object[] options = {string1, string2}; 
			int n = JOptionPane.showOptionDialog(parent,
			LocalStrings.getString("TaskGroups.Dialog_Do_you_really_want_to_delete_this_task"),
			LocalStrings.getString("TaskGroups.Dialog_Delete_task"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			options,
			string2);
	    // showOptionDialog returns the index of the chosen option, and index 0, the Yes string,
	    // equals YES_OPTION.
	    if (n == JOptionPane.YES_OPTION) {
	    	getDataAccess().deleteTask(itemName);
	    	treePanel.removeCurrentNode();
	    }
	}
}

/**
 * Queries both counts every time; the second assignment replaces count, but references stays true
 * once set. Relations 3 and events 0 still open GroupDelDialog.
 */
public void deleteTaskgroup()
{
	String itemName = treePanel.getSelectedNodeString();

  boolean references = false;
  int count=0;

	LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
	if (dbConnection == null) return;
	setServerConnection(dbConnection);
  count = getDataAccess().getTaskGroupRelationsCount(itemName);
  if ( count > 0 ) references = true;
  count = getDataAccess().getTaskEventsCount(itemName);
  if ( count > 0 ) references = true;

  if ( references ) {
  	GroupDelDialog groupDelDlg = new GroupDelDialog(parent, itemName, dbConnection);
   	groupDelDlg.show();
	} else {	                 
	    String string1 = LocalStrings.getString("TaskGroups._Yes");
	    String string2 = LocalStrings.getString("TaskGroups._No");
	    Object[] options = {string1, string2};
			int n = JOptionPane.showOptionDialog(parent,
			LocalStrings.getString("TaskGroups.Dialog_Do_you_really_want_to_delete_this_task_group"),
			LocalStrings.getString("TaskGroups.Dialog_Task_group_") + itemName + LocalStrings.getString("TaskGroups.Dialog_Delete"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			options,
			string2);
			if (n == JOptionPane.YES_OPTION) {
				getDataAccess().deleteTaskGroups( itemName );	
				treePanel.removeCurrentNode();
			}
	}
}

/**
 * Builds a new TreePrinter for each page request and returns its page status to the print job.
 */
public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
	TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
	return treePrinter.print(g, pageFormat, pageIndex);

}

String getCVSId() {
	return ("$Id: ComponentTaskGroups.java,v 1.13 2011/01/12 11:46:24 dev Exp $");
}

/**
 * Creates the data access lazily for the current connection; setServerConnection clearing it keeps
 * the two in step.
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

/**
 * Any connection change, even to the same object, forces a new data access on the next read.
 */
public void setServerConnection(LocalDBConns dbConnection) {
	this.dbConnection = dbConnection;
	setDataAccess(null);
}

public void setDataAccess(TreeDataAccess dataAccess) {
	this.dataAccess = dataAccess;
}

/**
 * Created on first use, which is the constructor's first getToolBar call.
 */
public ComponentTaskGroupsToolBar getToolBar() {
	if (toolBar == null) {
		toolBar = new ComponentTaskGroupsToolBar();
	}
	return toolBar;
}

public void updateTreeContent() {
	treePanel.removePropertyChangeListener(lSymPropertyChange);
	treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
	// Removes all nodes and reloads every server, which also leaves the last server's connection
	// current.
	treePanel.clear();
	populateTree();
	expandSavedTreePaths(treePanel.getTree());

	// Use SwingUtilities.invokeLater() so that the listeners are
	// registered again only after the saved tree paths have been expanded
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	});
	
}

/**
 * Stores expansion state and selection under the panel's name, which the constructor sets to the
 * localized title.
 */
public void saveTreeContent() {
	saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
	saveSelectedItem(getName(), TreeUtils.saveSelection(treePanel.getTree()));
}

public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
	return treePanel.addSearchbarToToolbar(toolBar);
}

/**
 * The filter field belongs to the tree panel; the constructor attaches the background-tint
 * listeners to it.
 */
public QuickFilterField getQuickFilterField() {
	return treePanel.getQuickTreeFilterTF();
}

}
