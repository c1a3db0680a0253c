/*
 * Shows task groups and their member tasks as a tree, with one subtree per connected server, and
 * sends toolbar buttons, popup menu items, mouse and selection events to dialogs that view,
 * create, start, delete or print them. updateTreeContent clears the tree and rebuilds it. It does
 * this by installing each server connection in turn and loading that server's groups, tasks and
 * relations through a lazily cached TreeDataAccess. That cache is shared state:
 * setServerConnection drops it, so every action that reads data sets the connection first. The
 * tree listeners are attached only in doOpenActions, and expandAllTreeNodes detaches them while it
 * expands or collapses.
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
import de.dorrora.sesam.gui.common.SesamLogger;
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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Implements Printable so a PrinterJob can call back into print(), which hands each page to a
 * TreePrinter built over the tree.
 */
public class ComponentTaskGroups extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = 2698562606151052945L;
	/**
	 * Most recent group node added by populateTree; task nodes created in the same loop pass are
	 * attached under it.
	 */
	IconNode tskGroupNode;
	/**
	 * Not assigned anywhere in this class; clip_valueChanged uses a local variable of the same
	 * name instead.
	 */
	protected IconNode currentNode;
	/**
	 * Holds the most recently added task node from populateTree.
	 */
	IconNode taskNode;
	String sTitle;
	/**
	 * Owner frame passed to every dialog; it stays null when the no-argument constructor is used
	 * alone.
	 */
	Frame parent;
	Thread runner;
    /**
     * Created on first use by getTreeDataAccess and bound to whatever dbConnection held at that
     * moment; setServerConnection resets it to null.
     */
    private TreeDataAccess dataAccess = null;
    /**
     * Server whose data the next reads use; populateTree, selection handling and several actions
     * overwrite it.
     */
    private LocalDBConns dbConnection = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();


	boolean frameSizeAdjusted = true;
	
	/**
	 * Created lazily by getToolBar, so the constructor's first getToolBar call builds it before
	 * any listener is attached.
	 */
	ComponentTaskGroupsToolBar toolBar;
	
	private ImageIcon tskgroupIcon = SesamIconsFactory.getImageIcon("/images/tskgroup.gif");
	private ImageIcon taskIcon = SesamIconsFactory.getImageIcon("/images/task.gif");
	private ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
	private ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private ImageIcon deleteIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private ImageIcon resultsIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
	private ImageIcon immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
	private ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");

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
	 * Snapshot of one server's data, loaded by populateTree and overwritten for each server, so
	 * getTask and the relation lookup only see the server currently being built.
	 */
	private TaskGroup[] _taskGroups;
	private Task[] _tasks;
	private TaskGroupRelation[] _taskGroupRelations;
	
	/********************************************************
	 * 
	 * Constructor
	 * 
	 ********************************************************/
	public ComponentTaskGroups()
	{
		setLayout(new BorderLayout(0,0));		
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620,280);

		// The toolbar starts with the root-level button set, which matches the state before any
		// node is selected.
		getToolBar().setFloatable(false);
		getToolBar().showRootButtons();

		// The tree panel is created here, before doOpenActions registers the property-change and
		// selection listeners on it.
		treePanel = new TabTree(LocalStrings.getString("TaskGroups.Tree_Task_groups")); //$NON-NLS-1$
		
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("TaskGroups.Item_Properties")); //$NON-NLS-1$
		// Action commands are not used for dispatch; SymAction identifies each item by comparing
		// event sources.
		propertiesMI.setActionCommand("Eigenschaften"); //$NON-NLS-1$
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		immediateMI.setIcon(immediateIcon);
		immediateMI.setText(LocalStrings.getString("TaskGroups.Item_Immediate_start")); //$NON-NLS-1$
		immediateMI.setActionCommand("Sofortstart"); //$NON-NLS-1$
		immediateMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("TaskGroups.Item_Help")); //$NON-NLS-1$
		helpMI.setActionCommand("Hilfe"); //$NON-NLS-1$
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		deleteMI.setIcon(deleteIcon);
		deleteMI.setText(LocalStrings.getString("TaskGroups.Item_Delete")); //$NON-NLS-1$
		deleteMI.setActionCommand("Loeschen"); //$NON-NLS-1$
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		resultsMI.setIcon(resultsIcon);
		resultsMI.setText(LocalStrings.getString("TaskGroups.Item_Results")); //$NON-NLS-1$
		resultsMI.setActionCommand("Ergebnisse"); //$NON-NLS-1$
		resultsMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));//$NON-NLS-1$
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));//$NON-NLS-1$
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));//$NON-NLS-1$
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));//$NON-NLS-1$
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		newTaskGroupMI.setIcon(tskgroupIcon);
		newTaskGroupMI.setText(LocalStrings.getString("TaskGroups.Button_New_task_group"));//$NON-NLS-1$
		newTaskGroupMI.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_task_group"));//$NON-NLS-1$
		newTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		newTaskMI.setIcon(taskIcon);
		newTaskMI.setText(LocalStrings.getString("TaskGroups.Button_New_task"));//$NON-NLS-1$
		newTaskMI.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_task"));//$NON-NLS-1$
		newTaskMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		removeTaskFromTaskGroupMI.setIcon(deleteIcon);
		removeTaskFromTaskGroupMI.setText(LocalStrings.getString("TaskGroups.Item_Remove_task_from_taskgroup"));//$NON-NLS-1$
		removeTaskFromTaskGroupMI.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_task"));//$NON-NLS-1$
		removeTaskFromTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		sTitle=LocalStrings.getString("TaskGroups.Title_Tasks_by_groups"); //$NON-NLS-1$
		setName(sTitle);

		
		// A single SymAction instance serves every button and menu item and routes each event by
		// its source object.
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
		
		// Tints the tree while filter text is present: typing "a" gives length 1 and the darker
		// colour, and deleting back to length 0 restores the normal colour.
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
		// The filter field's button restores the normal background and collapses everything below
		// the selected node.
		AbstractAction abstractAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);

		getToolBar().showRootButtons();
	}

	/**
	 * Stores the frame after the full setup in the no-argument constructor, so dialogs opened
	 * later have an owner.
	 */
	public ComponentTaskGroups(Frame frame)
	{
		this();
		this.parent=frame;
	}

	/**
	 * Buttons are disabled while the listeners and the tree panel are attached, then enabled
	 * again; events raised before this call reach no handler in this class.
	 */
	public void doOpenActions() {
		getToolBar().setButtons(false);
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		add("Center", treePanel); //$NON-NLS-1$

		
		// The simple class name is the key for this component's saved button-text setting.
		String compAlias = this.getClass().getSimpleName();
		initShowToolbarButtonText(compAlias);
		// Button labels are shown unless the global icon-only flag is set.
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		getToolBar().setButtons(true);		
	}

	/**
	 * Each server's connection is installed before its subtree is built, because populateTree
	 * reads everything through getTreeDataAccess(), which is bound to the current connection. The
	 * single-server branch does the same as one pass of the loop.
	 */
	private void populateTree() {
		// With eval true, task icons reflect each task's result status instead of the plain task
		// icon.
		boolean eval = true; //evaluate the results
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		if (anz==1) {
			String serverName = (String)serverNameCBModel.elementAt(0);
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel, eval);
		} else {
			for (int i = 0; i <anz; i++) {
				String serverName = (String)serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel, eval);
			}
		}
	}

	class SymTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			if (getQuickFilterField().getTextField().hasFocus()) return;
			valueChanged_actionPerformed();
			clip_valueChanged(e);
		}
	}
	
	private IconNode	lastNode		= null;

	private void valueChanged_actionPerformed() {
		IconNode node = (IconNode)treePanel.getTree().getLastSelectedPathComponent();
		if (node == null)
			return;		
		if (node == lastNode)
			return;
		lastNode = node;
		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getServerConnection());
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	private void setToolbarButtons(String typ)
	{
		if (typ.startsWith("root"))
		{
			getToolBar().showRootButtons();
		}
		
		else if (typ.startsWith("server"))
		{
			getToolBar().showServerButtons();
		}
		
		else if (typ.startsWith("tskgroup"))
		{
			getToolBar().showTaskGroupButtons();
		}
		
		else if (typ.startsWith("task"))
		{
			getToolBar().showTaskButtons();
		}
		
	}

	/**
	 * The dbConnection parameter only supplies the server node's name; the data reads go through
	 * getTreeDataAccess, so the caller must have set the same connection beforehand. The treePanel
	 * parameter hides the field of the same name inside this method.
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel, boolean eval) {
		
		
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		IconNode serverNode;
		// With exactly one server in no-master mode, groups hang directly under the root.
		// Otherwise each connection gets its own server node, whose icon value is the server name.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = (IconNode)treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server", dbConnection.getServerName()); //$NON-NLS-1$
		}

		String task = "", icon = "task"; //$NON-NLS-1$ //$NON-NLS-2$
		// All three arrays come from the same cached accessor, so they describe the same server.
		_taskGroups = getTreeDataAccess().getTaskGroups();
		_tasks = getTreeDataAccess().getAllTasks();
		_taskGroupRelations = getTreeDataAccess().getAllTaskGroupRelations();
		
		// When no groups are returned, the server node has already been added and stays empty.
		if (_taskGroups == null)
			return;
		String grpName=null, resultsSts=null;
		for (TaskGroup taskGroup : _taskGroups) {
			grpName = taskGroup.getGrpName();
			resultsSts = taskGroup.getResultsSts();
			// The group icon name is derived from the group's result status.
			String taskGroupIcon = TabTree.getStatusIcon("tskgroup", resultsSts);
			String child = grpName;
			tskGroupNode = (IconNode)treePanel.addObject(serverNode, child, taskGroupIcon, grpName.toString());
			treePanel.expandRoot();
			// add tasks to the group node
			Vector v = getTasksAndResultStsFromTaskGroupRelations(grpName);
			for (int j = 0; j < v.size(); j++) {
				String[] model=(String[])v.elementAt(j);
				icon = "task";
				task = model[0];
				// When eval is false the icon stays the plain "task".
				if (eval) {
					String taskResultsSts = model[1];
					icon = TabTree.getStatusIcon("task", taskResultsSts);
				}
				taskNode = (IconNode)treePanel.addObject(tskGroupNode, task, icon);
			}
		}
	}

	/**
	 * Scans all relations for the group and looks up each task by name, so the cost grows with
	 * relations times tasks. For relations (G1,A), (G2,B), (G1,C) and grpName G1, the result is
	 * [A, statusA] then [C, statusC], in relation order. Relations whose task is not in _tasks are
	 * skipped. A null result status is still added.
	 */
	private Vector getTasksAndResultStsFromTaskGroupRelations(String grpName)
	{
		Vector<String[]> v = new Vector<String[]>();
		for (TaskGroupRelation taskGroupRelation : _taskGroupRelations)
		{
			if (taskGroupRelation.getGrpName().equals(grpName))
			{
				Task task = getTask(taskGroupRelation.getTask()); 
				// The relation names a task that the loaded task list does not contain; it is only
				// logged and left out of the tree.
				if (task == null)
					sesamLogger.nolog("ComponentTaskGroups.getTasksAndResultStsFromTaskGroupRelations: taskGroupRelation '"+taskGroupRelation.getGrpName()+"' has no buffered task.");
				else
				{
					String sTask = taskGroupRelation.getTask();
					String sResultSts = task.getResultsSts();
					if (sTask == null)
						sesamLogger.debug("ComponentTaskGroups.getTasksAndResultStsFromTaskGroupRelations: taskGroupRelation '"+taskGroupRelation.getGrpName()+"' has no task.");
					if (sResultSts == null)
						sesamLogger.nolog("ComponentTaskGroups.getTasksAndResultStsFromTaskGroupRelations: Task '"+task.getTask()+"' has no resultSts.");
											
					// Only a null task name excludes the entry; a null status passes through to
					// getStatusIcon.
					if (sTask != null)
						v.addElement(new String[] { taskGroupRelation.getTask(), task.getResultsSts() });
				}
			}
		}
		return v;
	}

	/**
	 * Returns the first task whose name equals taskname, or null when none matches; with duplicate
	 * names the earlier one wins.
	 */
	private Task getTask(String taskname)
	{
		for (Task task : _tasks)
		{	
			if (task.getTask().equals(taskname))
				return task;
		}
		return null;
	}


    /**
     * Every branch falls through to the property panel refresh at the end, so even help and print
     * refresh the panel for the current node.
     */
    class SymAction implements ActionListener {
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
            // Re-reads the current node after the handler ran, so the panel reflects any change a
            // dialog made.
            fillPropertyPanelByIconName(treePanel.getCurrentNode(), getServerConnection());
        }
    }	
    
	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}
	
	/**
	 * The group name is the text of the selected task's parent node. The relation is removed in
	 * the data store first, and then the node is removed from the tree.
	 */
	private void removeTaskFromTaskGroup_actionPerformed(ActionEvent event)
	{
		String task = treePanel.getSelectedNodeString();
		String grpName =treePanel.getSelectedNode().getParent().toString();
		
		TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
		taskGroupRelation.setTask(task);
		taskGroupRelation.setGrpName(grpName);
		
		getTreeDataAccess().removeTaskGroupRelation(taskGroupRelation);
		treePanel.removeCurrentNode();
	}


	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}
	
	/**
	 * Starts at the selected node, so a node must be selected; expand=false collapses below it.
	 * Both listeners are removed before the call and re-added only if at least one listener of
	 * either kind was registered.
	 */
	public void expandAllTreeNodes(boolean expand) {
        boolean removeListenerTemporary = false;
        if (treePanel.getPropertyChangeListeners().length > 0
                || treePanel.getTree().getTreeSelectionListeners().length > 0) {
            removeListenerTemporary = true;
        }
        if (removeListenerTemporary) {
            treePanel.removePropertyChangeListener(lSymPropertyChange);
            treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
        }
        // The path is built from the selected node's ancestor chain, so TreeUtils acts on that
        // subtree only.
        TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
        TreeUtils.expandAll(treePanel.tree, path, expand);
        if (removeListenerTemporary) {
            treePanel.addPropertyChangeListener(lSymPropertyChange);
            treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
        }
    }
    
	/**
	 * Picks a dialog from the icon type. The wait cursor and disabled buttons surround the modal
	 * dialog and are restored on every path after the null check, including the early return for
	 * an unknown task.
	 */
	void Properties_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = treePanel.getSelectedNodeString();
		if (iconName == null)
			return;
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolBar().setButtons(false);
		// Server icons are matched exactly, while group and task icons are matched by prefix
		// because their names can carry status variants.
		if (iconName.equals("server")) { //$NON-NLS-1$
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
			rsDlg.show();
		} else if (iconName.startsWith("tskgroup")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection(); //DBConnection from tree
			if (dbConnection != null) {
				TaskGroupDialog Dlg = new TaskGroupDialog(parent, itemName, treePanel, dbConnection);
				Dlg.show();
			}
		} else if (iconName.startsWith("task")) { //$NON-NLS-1$
			// The group name is the icon value of the parent node, which populateTree set to the
			// group name.
			IconNode groupNode = (IconNode)(IconNode)treePanel.getSelectionPathNode().getParent();
			String grpName = (String)groupNode.getIconValue();
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection(); //DBConnection from tree
			if (dbConnection != null) {
				String taskName = (String) treePanel.getSelectedNode().getUserObject();
				Task task = getTreeDataAccess().getTask(taskName);
				if (task == null) {
					getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					getToolBar().setButtons(true);
					return;
				}
				// The task's client id is resolved to a client name for display in the dialog.
				String clientName="";
				if (task != null) {
					String clientId = task.getClientId();
					clientName = getTreeDataAccess().getNameFromClient(clientId);
				}
				TaskDialog Dlg = new TaskDialog(parent, itemName, treePanel, dbConnection, grpName, clientName);
				Dlg.show();
			}
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getToolBar().setButtons(true);
	}

	/**
	 * A task must be created inside a group. When a task is selected, the selection first moves to
	 * its parent group so the group name can be read from that node.
	 */
	void newTask_actionPerformed(ActionEvent event) {
		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolBar().setButtons(false);
		String iconName = treePanel.getSelectionPathNode().getIconName();
		// Server nodes and nodes without an icon name get an error message instead of a dialog.
		if (iconName==null || iconName.equals("server")) { //$NON-NLS-1$
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TaskGroups.Dialog_Please_select_a_task_group"), sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}else{
			if (iconName.startsWith("task")) { //$NON-NLS-1$
				treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel.getSelectionPathNode().getParent());
			}
			// After the selection adjustment, the selected node is a group and its icon value is
			// the group name.
			String grpName = (String)treePanel.getSelectionPathNode().getIconValue();
			
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection(); //DBConnection from tree
			if (dbConnection != null) {
				TaskDialog T_Dlg = new TaskDialog(parent,  "", treePanel, dbConnection, grpName, ""); //$NON-NLS-1$
				T_Dlg.show();
			}
		}
		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getToolBar().setButtons(true);
	}

	/**
	 * Routes the deletion by node type; server and unnamed nodes only produce an error message.
	 */
	void Delete_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName==null || iconName.equals("server")) { //$NON-NLS-1$
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TaskGroups.Dialog_Please_select_a_task_or_a_task_group"), sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}else{
			if (iconName.startsWith("task")) { //$NON-NLS-1$
				deleteTask();
			} else if (iconName.startsWith("tskgroup")) { //$NON-NLS-1$
				deleteTaskgroup();
			}
		}
	}

	/**
	 * Sets the connection before querying result history for the item. When results exist, the
	 * server is selected in the shared combo box before the filtered task view opens. With no
	 * results, the user is told nothing is available.
	 */
	void Results_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = treePanel.getSelectedNodeString();
		if (iconName==null)
			return;
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolBar().setButtons(false);
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection(); //Current DBConnection from tree
		setServerConnection(dbConnection);
		Vector v = getTreeDataAccess().getStartTimAndCntFromResults(itemName);
		if (!v.isEmpty()) {
			ServerConnectionManager.getServerCBModel().setSelectedItem(dbConnection.getServerName());
			DockablePanelFactory.createComponentTaskByStatusFilterByTaskView(parent, itemName, true);
		} else {
			informNotAvailable(itemName);
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getToolBar().setButtons(true);
	}
	
	/**
	 * Builds the message from two localized parts around the item name, e.g. part1 + "Backup1" +
	 * part2, and shows it through TimedJOptionPane.
	 */
	private void informNotAvailable(String name) {
		StringBuffer sb = new StringBuffer();
		// no results found for the given item
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_1")); //$NON-NLS-1$
		sb.append(name);
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_2")); //$NON-NLS-1$

		String message = sb.toString();
		Component parentComponent = this;
		String title = getName();
		int optionType = JOptionPane.DEFAULT_OPTION;		
		int messageType = JOptionPane.ERROR_MESSAGE;
		Object[] options = null;
		Object initialValue=null;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message, title, optionType, messageType, options, initialValue, 3);
	}
	
	/**
	 * Opens the start dialog for the selected node. The boolean argument is false for a task and
	 * true for a task group.
	 */
	void Immediate_actionPerformed(ActionEvent event) {
		
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String selectedName = (String) treePanel.getSelectionPathNode().getUserObject();
		dbConnection = treePanel.getCurrentDBConnection(); //DBConnection from tree
		// Only task and task group nodes open a dialog; other node types fall through both checks
		// and nothing happens.
		if (iconName.startsWith("task")) {
			try {
				RunBackupDialog dlg = new RunBackupDialog(parent, false, selectedName, dbConnection);
				dlg.setModal(true);
				dlg.show();
			} catch (Exception e) {}
		}
		if (iconName.startsWith("tskgroup")) {
			try {
				RunBackupDialog dlg = new RunBackupDialog(parent, true, selectedName, dbConnection);
				dlg.setModal(true);
				dlg.show();
			} catch (Exception e) {}
		}
	}

	/**
	 * When the print dialog is cancelled nothing is printed; otherwise the job calls print() for
	 * each page index.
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
			} catch (PrinterException ex) {/* The job did not successfully complete */ }
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
	}

	/**
	 * A new group can be created from a server or the root node. When nothing is selected and
	 * exactly one server is connected, "server" is assumed. For example, an empty selection with
	 * one server opens the dialog, provided the tree supplies a connection.
	 */
	void newTaskGroup_actionPerformed(ActionEvent event) {
		getToolBar().getNewTaskGroup().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolBar().setButtons(false);
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = treePanel.getSelectedNodeString();
		// if no server was selected select if possible server if only 1 attach
		if (iconName == null && ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "server";
		}
		// The root icon name passes this check, so the root behaves like a server here.
		if (iconName==null || iconName.startsWith("tskgroup") || iconName.startsWith("task")) {
			JOptionPane.showMessageDialog(this, LocalStrings.getString("TaskGroups.Dialog_Please_select_a_server_or_the_task_group_root_item_to_create_a_new_task_group"), sTitle, JOptionPane.ERROR_MESSAGE);
		}else{
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection(); //DBConnection from tree
			if (dbConnection != null) {
				TaskGroupDialog TG_Dlg = new TaskGroupDialog(parent, "", treePanel, dbConnection);
				TG_Dlg.setVisible(true);
			}
		}
		getToolBar().getNewTaskGroup().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getToolBar().setButtons(true);
	}
	
	/**
	 * Reacts only to events raised by the tree panel itself.
	 */
	class SymPropertyChange implements java.beans.PropertyChangeListener {
		public void propertyChange(java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}
	
	/**
	 * Kept in fields so expandAllTreeNodes can remove and re-add the exact same listener
	 * instances.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();
	
	/**
	 * A "mouse" event is handled like a selection change, and an old value of "Double" also clicks
	 * the properties button. A "popup" event rebuilds the context menu for the node in the new
	 * value.
	 */
	void treePanel_propertyChange(java.beans.PropertyChangeEvent event) {
		if (event.getPropertyName() == "mouse") { //$NON-NLS-1$
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") { //$NON-NLS-1$
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") { //$NON-NLS-1$
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();

			// The menu items are shared objects, so the popup is emptied and filled again on every
			// request.
			if (node.getIconName().startsWith("root"))
			{
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			}
			
			else if (node.getIconName().startsWith("tskgroup"))
			{
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newTaskMI);
				treePanel.addPopupItem(resultsMI);
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(deleteMI);
			}
			else if (node.getIconName().startsWith("task"))
			{
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newTaskMI);
				// The results item is offered only for task icons that start with "task_".
				if (node.getIconName().startsWith("task_")) 
				{
				treePanel.addPopupItem(resultsMI);
				}
				treePanel.addPopupItem(node,immediateMI);
				treePanel.addPopupItem(removeTaskFromTaskGroupMI);
			}
			
			else if (node.getIconName().startsWith("server"))
			{
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(newTaskGroupMI);
			}
			
			// A node below the root that has children gets "selected" labels and the expand and
			// collapse items appended. Otherwise the labels are reset to "all", which the root's
			// own menu already uses. For example, a level-1 group with three tasks gets "Expand
			// selected".
			if ((node.getChildCount() > 0) && (node.getLevel() > 0)) {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected")); //$NON-NLS-1$
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$
			}

			// The old value carries the original MouseEvent, which is used to place the popup.
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}
	
    /**
     * Reference checks run in this order: group relations, restore users, task events, and they
     * stop at the first positive count. A referenced task opens TaskDelDialog. Otherwise a Yes/No
     * prompt with No as the default appears, and since Yes is option index 0 it equals YES_OPTION.
     */
    public void deleteTask() {
        String itemName = treePanel.getSelectedNodeString();
        boolean references = false;
        int count = 0;
        LocalDBConns dbConnection = treePanel.getCurrentDBConnection(); // Current
        // DBConnection
        // from
        // tree
        if (dbConnection == null) {
            return;
        }
        // The connection must be set before counting, or the counts come from the previous server.
        setServerConnection(dbConnection);
        count = getTreeDataAccess().getTaskGroupRelationsCount(itemName);
        if (count > 0) {
            references = true;
        }
        if (!references) {
            count = getTreeDataAccess().getRestoreUsersCount(itemName);
            if (count > 0) {
                references = true;
            }
        }
        if (!references) {
            count = getTreeDataAccess().getTaskEventsCount(itemName);
            if (count > 0) {
                references = true;
            }
        }
        if (references) {
            TaskDelDialog taskDelDlg = new TaskDelDialog(parent, itemName, dbConnection);
            taskDelDlg.show();
        } else {
            String string1 = LocalStrings.getString("TaskGroups._Yes"); //$NON-NLS-1$
            String string2 = LocalStrings.getString("TaskGroups._No"); //$NON-NLS-1$
            Object[] options = { string1, string2 };
            int n = JOptionPane.showOptionDialog(parent, LocalStrings.getString("TaskGroups.Dialog_Do_you_really_want_to_delete_this_task"), LocalStrings.getString("TaskGroups.Dialog_Delete_task"), //$NON-NLS-1$ //$NON-NLS-2$
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);
            if (n == JOptionPane.YES_OPTION) {
                getTreeDataAccess().deleteTask(itemName);
                treePanel.removeCurrentNode();
            }
        }
    }
    
    /**
     * Unlike deleteTask, both counts are always queried, and a positive result from either one
     * routes to GroupDelDialog.
     */
    public void deleteTaskgroup() {
	String itemName = treePanel.getSelectedNodeString();
	boolean references = false;
	int count = 0;
	LocalDBConns dbConnection = treePanel.getCurrentDBConnection(); //Current DBConnection from tree
	if (dbConnection == null)
		return;
	setServerConnection(dbConnection);
	count = getTreeDataAccess().getTaskGroupRelationsCount(itemName);
	if (count > 0) {
		references = true;
	}
	count =  getTreeDataAccess().getTaskGroupEventsCount(itemName);
	if (count > 0) {
		references = true;
	}
	if (references) {
		GroupDelDialog groupDelDlg = new GroupDelDialog(parent, itemName, dbConnection);
		groupDelDlg.show();
	} else {
		String string1 = LocalStrings.getString("TaskGroups._Yes"); //$NON-NLS-1$
		String string2 = LocalStrings.getString("TaskGroups._No"); //$NON-NLS-1$
		Object[] options = {string1, string2};
		// The returned option index is compared with YES_OPTION, which is 0 and matches the first
		// option, "Yes".
		int n = JOptionPane.showOptionDialog(
					parent,
					LocalStrings.getString("TaskGroups.Dialog_Do_you_really_want_to_delete_this_task_group"),  //$NON-NLS-1$
					LocalStrings.getString("TaskGroups.Dialog_Task_group_")+itemName+LocalStrings.getString("TaskGroups.Dialog_Delete"),  //$NON-NLS-1$ //$NON-NLS-2$
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					string2);
		if (n == JOptionPane.YES_OPTION) {
			getTreeDataAccess().deleteTaskGroups(itemName);
			treePanel.removeCurrentNode();
		}
	}
    }
	
    
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// A new TreePrinter is built for every page callback, using the current tree and the
		// component name.
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return treePrinter.print(g, pageFormat, pageIndex); 
	}


	String getCVSId() {
		return "$Id: ComponentTaskGroups.java,v 1.40 2013/03/26 13:34:06 devuser Exp $"; //$NON-NLS-1$
	}

	/**
	 * Returns the cached accessor if it exists; otherwise it builds one for the current
	 * connection, which may be null if no connection was set yet.
	 */
	public TreeDataAccess getTreeDataAccess() {
		if (dataAccess == null)
		{
			dataAccess = new TreeDataAccess(getServerConnection());
		}

		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	/**
	 * Clears the cached TreeDataAccess so the next getTreeDataAccess() builds one for this connection.
	 * Every caller must set the connection before it fetches data, or the reads go to the previous
	 * server.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/********************************************************
	 * 
	 * @return the toolBar
	 ********************************************************/
	@Override
	public ComponentTaskGroupsToolBar getToolBar() {
		if (toolBar == null)
		{
			toolBar = new ComponentTaskGroupsToolBar();
		}
		return toolBar;
	}

	/**
	 * Clears the tree, rebuilds every server's subtree, and then restores the saved expansion
	 * state.
	 */
	@Override
	public void updateTreeContent() {
		treePanel.clear();
		populateTree();
		expandSavedTreePaths(treePanel.getTree());
	}

	/**
	 * Expansion state and selected rows are stored under the component name, which is the
	 * localized title.
	 */
	@Override
	public void saveTreeContent() {
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}
	
	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return treePanel.addSearchbarToToolbar(toolBar);
	}
	public QuickFilterField getQuickFilterField()
	{
		return treePanel.getQuickTreeFilterTF();
	}

	/**
	 * Runs only when a path is added. It finds the nearest server or root ancestor and writes the
	 * selected item's name to a per-server clip entry. A task entry removes that server's group
	 * entry, and a group entry removes the task entry.
	 */
	private void clip_valueChanged(TreeSelectionEvent event) {
		if (!event.isAddedPath()) {
			return;
		}
		final IconNode currentNode = (IconNode) event.getPath().getLastPathComponent();
		String sSelectedNode = (String)currentNode.getUserObject();
		String iconName = currentNode.getIconName();
		if (iconName != null) {
			int idx = 0;
			String currentServer = null;
			IconNode serverParent = getServerNode(currentNode);
			if (serverParent != null) {
				// On the first pass the node is a server, or a root treated as a server, so
				// currentServer is set unless the user object is null. The parent step at the end
				// of the loop still runs once.
				while (currentServer == null) {
					String s = serverParent.getIconName();
					// In the root-only layout the root's user object is replaced with the first
					// server name so it can serve as the server.
					if (s == null || s.equals("root")) {
						s = "server";
						serverParent.setUserObject(ServerConnectionManager
								.getServerCBModel().elementAt(0));
					}
					if (s.equals("server")) {
						currentServer = (String) serverParent.getUserObject();
						String key = "";
						String removeKey = null;
						// "task" is tested first, then "tskgroup" and then any other name starting
						// with "tsk"; the later branches only see names not caught earlier.
						if (iconName.startsWith("task")) {
							key = "clippedBTask_" + currentServer;
							removeKey = "clippedGTask_" + currentServer;
						} else if (iconName.startsWith("tskgroup")) {
							key = "clippedGTask_" + currentServer;
							removeKey = "clippedBTask_" + currentServer;
							// A leading parenthesized part and the character after it are dropped:
							// for "(x) Name", lastIndexOf(")") is 2, so idx is 4 and the clipped
							// value is "Name".
							if (sSelectedNode.startsWith("(")) {
								idx = sSelectedNode.lastIndexOf(")") + 2;
							}
						} else if (iconName.startsWith("tsk")) {
							key = "clippedGTask_" + currentServer;
							removeKey = "clippedBTask_" + currentServer;
						} else if (iconName.startsWith("restoretask")) {
							key = "clippedRTask_" + currentServer;
							if (sSelectedNode.startsWith(LocalStrings.getString("TabTree._Restore_"))) {
								idx = LocalStrings.getString("TabTree._Restore_").length();
							}
						} else if (iconName.startsWith("migrationtask")) {
							key = "clippedMigrationTask_" + currentServer;
							if (sSelectedNode.startsWith(LocalStrings.getString("TabTree._Migration_task_"))) {
								idx = LocalStrings.getString("TabTree._Migration_task_").length();
							}
						}
						// Icon types with no matching branch leave key empty, so nothing is
						// clipped. Restore and migration entries have no removeKey.
						if (key != null && key.length() > 0) {
							String value = sSelectedNode.substring(idx);
							ClipHandler.clip(key, value);
							sesamLogger.debug("TabTree clip(" + key + " , " + ClipHandler.getClipped(key) + ")");
							if (removeKey != null) {
								ClipHandler.removeClipped(removeKey);
								sesamLogger.debug("TabTree removeClipped(" + removeKey + ")");
							}
						}
					}
					sesamLogger.debug("treeSelection_valueChanged() serverParent=" + serverParent);
					serverParent = (IconNode) serverParent.getParent();
					sesamLogger.debug("treeSelection_valueChanged() new serverParent=" + serverParent);
				}
			}
		}
	}

	/**
	 * Walks up through the parents until the icon name is exactly "server" or "root", since
	 * matches tests the whole string. It returns null when no ancestor qualifies.
	 */
	private IconNode getServerNode(IconNode currentNode) {
		while (currentNode!=null && !currentNode.getIconName().matches("server|root")){
			currentNode = (IconNode)currentNode.getParent();
		}
		return currentNode;
	}

}
