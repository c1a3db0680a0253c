/*
 * Shows the backup task groups of every connected server as a tree, with each group and task given
 * a status icon from its results state, and turns toolbar buttons and popup-menu items into
 * dialogs for properties, creation, deletion, immediate start, results, printing and help.
 * updateTreeContent clears the tree and populateTree walks the server list from
 * ServerConnectionManager, reading each server's task groups from its clients cache. Tree events
 * reach the panel through SymTreeSelectionListener and SymPropertyChange, which doOpenActions
 * attaches. The fields dbConnection and dataAccess are shared state: setServerConnection discards
 * the cached access, so the next getDataAccess call builds it again for the new connection.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.swing.JSeparatorEx;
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
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Panel displaying task groups and tasks within their running results state
 */
public class ComponentTaskGroups extends DockableCenterPanel implements Printable {
	private static final long	serialVersionUID	= 2698562606151052945L;
	/**
	 * Holds the group node most recently added by populateTree, so that the tasks of that group
	 * can be attached under it inside the same loop pass.
	 */
	private IconNode			 taskGroupNode;

	private String				  sTitle;
	private Frame				  parent;

	/**
	 * Cached access object for the current connection. It is reset to null by setServerConnection
	 * and rebuilt on demand by getDataAccess.
	 */
	private RMIDataAccess		  dataAccess		= null;
	/**
	 * The server connection that commands act on. Tree selection, populateTree, Results and the
	 * delete methods set it, so it follows the node last worked with.
	 */
	private LocalDBConns		  dbConnection		= null;

	private SesamLogger			  sesamLogger		= new SesamLogger(this.getClass(), SesamComponent.SWINGUI);

	boolean						  frameSizeAdjusted	= true;

	/**
	 * Created on first use by getToolBar and not in a field initializer, because the constructor
	 * reaches the toolbar only through that getter.
	 */
	ComponentTaskGroupsToolBar	  toolBar;

	private ImageIcon			  tskgroupIcon		= SesamIconsFactory.getImageIcon("/images/tskgroup.gif");
	private ImageIcon			  taskIcon			= SesamIconsFactory.getImageIcon("/images/task.gif");
	private ImageIcon			  detailIcon		= SesamIconsFactory.getImageIcon("/images/detail.gif");
	private ImageIcon			  printIcon			= SesamIconsFactory.getImageIcon("/images/print.gif");
	private ImageIcon			  helpIcon			= SesamIconsFactory.getImageIcon("/images/help.gif");
	private ImageIcon			  deleteIcon		= SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private ImageIcon			  resultsIcon		= SesamIconsFactory.getImageIcon("/images/list.gif");
	private ImageIcon			  immediateIcon		= SesamIconsFactory.getImageIcon("/images/start.gif");
	private ImageIcon			  expandAllIcon		= SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private ImageIcon			  collapseAllIcon	= SesamIconsFactory.getImageIcon("/images/collapse_all.gif");

	/**
	 * The same menu item instances are reused for every popup. treePanel_propertyChange removes
	 * and re-adds them each time a popup opens.
	 */
	JMenuItem					  propertiesMI		= new JMenuItem();
	JMenuItem					  immediateMI		= new JMenuItem();

	JMenuItem					  helpMI			= new JMenuItem();
	JMenuItem					  deleteMI			= new JMenuItem();
	JMenuItem					  resultsMI			= new JMenuItem();
	JMenuItem					  expandAllMI		= new JMenuItem();
	JMenuItem					  collapseAllMI		= new JMenuItem();

	JMenuItem					  newTaskGroupMI	= new JMenuItem();
	JMenuItem					  newTaskMI			= new JMenuItem();
	JMenuItem					  removeTaskFromTaskGroupMI	= new JMenuItem();

	/**
	 * Task groups of the server most recently passed to populateTree. Each call overwrites it.
	 */
	private List<TaskGroups>	  _taskGroups;

	/**
	 * The listeners are kept in fields so that expandAllTreeNodes can detach and reattach these
	 * exact instances.
	 */
	SymPropertyChange			  lSymPropertyChange		= new SymPropertyChange();
	SymTreeSelectionListener      lSymTreeSelectionListener = new SymTreeSelectionListener();


	public ComponentTaskGroups() {
		super();
	    this.setLayout(new BorderLayout(0, 0));
		this.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		this.setSize(620, 280);
		this.getToolBar().setFloatable(false);
		this.getToolBar().showRootButtons();

		/* Tabbed Panel erstellen */
		treePanel = new TabTree(LocalStrings.getString("TaskGroups.Tree_Task_groups"));

		/* Popup-Menüeinträge mit Icon, Text und Font bestücken */
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("TaskGroups.Item_Properties"));
		// SymAction dispatches by the identity of the event source and never by action command, so
		// these command strings do not affect routing.
		propertiesMI.setActionCommand("Eigenschaften");
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		immediateMI.setIcon(immediateIcon);
		immediateMI.setText(LocalStrings.getString("TaskGroups.Item_Immediate_start"));
		immediateMI.setActionCommand("Sofortstart");
		immediateMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("TaskGroups.Item_Help"));
		helpMI.setActionCommand("Hilfe");
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		deleteMI.setIcon(deleteIcon);
		deleteMI.setText(LocalStrings.getString("TaskGroups.Item_Delete"));
		deleteMI.setActionCommand("Loeschen");
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		resultsMI.setIcon(resultsIcon);
		resultsMI.setText(LocalStrings.getString("TaskGroups.Item_Results"));
		resultsMI.setActionCommand("Ergebnisse");
		resultsMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		// Expand and collapse items use their localized text as the command.
		// treePanel_propertyChange later swaps the text between the "all" and "selected" variants.
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		newTaskGroupMI.setIcon(tskgroupIcon);
		newTaskGroupMI.setText(LocalStrings.getString("TaskGroups.Button_New_task_group"));
		newTaskGroupMI.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_task_group"));
		newTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		newTaskMI.setIcon(taskIcon);
		newTaskMI.setText(LocalStrings.getString("TaskGroups.Button_New_task"));
		newTaskMI.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_task"));
		newTaskMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		removeTaskFromTaskGroupMI.setIcon(deleteIcon);
		removeTaskFromTaskGroupMI.setText(LocalStrings.getString("TaskGroups.Item_Remove_task_from_taskgroup"));
		removeTaskFromTaskGroupMI.setActionCommand(LocalStrings.getString("TaskGroups.Button_New_task"));
		removeTaskFromTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));


		// The title doubles as the component name, which serves as the print job name, the title
		// of the not-available dialog and the key for saved tree state.
		sTitle = LocalStrings.getString("TaskGroups.Title_Tasks_by_groups");
		setName(sTitle);

		/* Listeners setzen */
		SymAction lSymAction = new SymAction();
		// A single SymAction instance serves all toolbar buttons and menu items registered below.
		this.getToolBar().getProperties().addActionListener(lSymAction);
		this.getToolBar().getNewTask().addActionListener(lSymAction);
		this.getToolBar().getPrint().addActionListener(lSymAction);
		this.getToolBar().getHelp().addActionListener(lSymAction);
		this.getToolBar().getNewTaskGroup().addActionListener(lSymAction);

		this.propertiesMI.addActionListener(lSymAction);
		this.immediateMI.addActionListener(lSymAction);

		this.helpMI.addActionListener(lSymAction);
		this.deleteMI.addActionListener(lSymAction);
		this.resultsMI.addActionListener(lSymAction);
		this.expandAllMI.addActionListener(lSymAction);
		this.collapseAllMI.addActionListener(lSymAction);
		this.newTaskGroupMI.addActionListener(lSymAction);
		this.newTaskMI.addActionListener(lSymAction);
		this.removeTaskFromTaskGroupMI.addActionListener(lSymAction);
		// Tints the tree while filter text is present. Typing "a" gives length 1 and the darker
		// colour. Deleting back to an empty field gives length 0 and restores treeColor.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				OverlayTextField otf = (OverlayTextField) e.getSource();
				int len = otf.getText().length();
				if (len == 0) treePanel.getTree().setBackground(treeColor);
				else treePanel.getTree().setBackground(treeColorDarker);
			}
		});
		// The filter field's button restores the normal background and collapses the subtree under
		// the current selection.
		AbstractAction abstractAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);
		this.getToolBar().showRootButtons();
	}

	/**
	 * The frame becomes the owner of every dialog opened from this panel. The no-argument
	 * constructor leaves parent null.
	 */
	public ComponentTaskGroups(Frame frame) {
		this();
		parent = frame;
	}

	/**
	 * Buttons stay disabled while the listeners are wired and the tree is placed in the centre.
	 * The button-text mode then follows the global icon-only flag before the buttons are enabled
	 * again.
	 */
	@Override
	public void doOpenActions() {
		getToolBar().setButtons(false);
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

		this.add("Center", treePanel);

		initShowToolbarButtonText(getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		getToolBar().setButtons(true);
	}

	/**
	 * Adds one branch per configured server. Each server is made the current connection before its
	 * branch is built, so afterwards dbConnection refers to the last server. With no servers
	 * nothing is added. eval is true here, so tasks get status icons.
	 */
	private void populateTree() {
		boolean eval = true;
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();

		// The single-server case performs the same steps as one pass of the loop below.
		if (anz == 1) {
			String serverName = (String) serverNameCBModel.elementAt(0);
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel, eval);
		} else
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel, eval);
			}
	}

	/**
	 * Does nothing while the quick-filter field has focus, so selection changes caused by
	 * filtering do not reload the property panel or the saved selection.
	 */
	class SymTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent event) {
			// Gar nichts tun, wenn der Filter aktiv ist
			if (getQuickFilterField().getTextField().hasFocus()) return;

			valueChanged_actionPerformed();
			clip_valueChanged(event);
		}
	}

	/**
	 * Node whose properties were last shown. It lets a repeated notification for the same node,
	 * for example a mouse event followed by a selection event, skip the rebuild.
	 */
	private IconNode lastNode = null;

	private void valueChanged_actionPerformed() {

		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		// no node is selected
		if (node == null) {
			return;
		}

		// bei gleichem Knoten kein Neuaufbau
		if (node == lastNode) {
			return;
		}

		lastNode = node;

		// dbConnections holen und setzen
		setServerConnection(treePanel.getCurrentDBConnection());

		fillPropertyPanelByIconName(node, getDataAccess());

		String typ = ((IconNode) node).getIconName();
		setToolbarButtons(typ);
	}

	/**
	 * Chooses the toolbar layout from the icon-name prefix. A status-decorated name such as one
	 * starting "task_" still matches "task". "tskgroup" does not start with "task", so the two
	 * tests cannot overlap. A name with none of these prefixes leaves the toolbar as it is.
	 */
	private void setToolbarButtons(String typ) {
		if (typ.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) {
			getToolBar().showServerButtons();
		} else if (typ.startsWith("tskgroup")) {
			getToolBar().showTaskGroupButtons();
		} else if (typ.startsWith("task")) {
			getToolBar().showTaskButtons();
		}
	}

	/**
	 * In standalone mode with a single server the groups hang directly under the root. Otherwise a
	 * server node named after the connection is added first. A null group list from the cache
	 * returns early and leaves the server node without children. Null tasks are skipped.
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel, boolean eval) {
		int iServerCount = ServerConnectionManager.getServerCBModel().size();
		IconNode serverNode;
		// falls es nur einen Server gibt und es eine Standalone ist soll Root direkt Server sein
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server", dbConnection.serverName);
		}

		String taskName = "";
		String icon = "task";

		_taskGroups = dbConnection.getClientsCache().getTaskGroups();
		// if task groups are null just return early;
		if (_taskGroups == null) {
			return;
		}
		String grpName = null;
		StateType resultsSts = null;
		for (TaskGroups taskGroup : _taskGroups) {
			grpName = taskGroup.getName();
			resultsSts = taskGroup.getResultsSts();
			// Group icons always carry the group's results state. Task icons carry theirs only
			// when eval is true and otherwise stay the plain "task" icon.
			String taskGroupIcon = TabTree.getStatusIcon("tskgroup", resultsSts);
			String child = grpName;
			taskGroupNode = treePanel.addObject(serverNode, child, taskGroupIcon, grpName.toString());

			treePanel.expandRoot();

			if (taskGroup.getTasks() != null) {
				for (Tasks task : taskGroup.getTasks()) {
					// Reset on each pass so that every task starts from the plain icon before its
					// own status is applied.
					icon = "task";
					if (task == null) {
						continue;
					}

					taskName = task.getName();
					if (eval) {
						icon = TabTree.getStatusIcon("task", task.getResultsSts());
					}

					treePanel.addObject(taskGroupNode, taskName, icon);
				}
			}
		}	//for taskgroups
	}

	// An object to handle event listener management
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// Do the action identified by this object
			Object object = event.getSource();
			if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getNewTask()) {
				newTask_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == getToolBar().getNewTaskGroup()) {
				newTaskGroup_actionPerformed(event);
			} else if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			} else if (object == deleteMI) {
				Delete_actionPerformed(event);
			} else if (object == resultsMI) {
				Results_actionPerformed(event);
			} else if (object == immediateMI) {
				Immediate_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == newTaskGroupMI) {
				newTaskGroup_actionPerformed(event);
			} else if (object == newTaskMI) {
				newTask_actionPerformed(event);
			} else if (object == removeTaskFromTaskGroupMI) {
				removeTaskFromTaskGroup_actionPerformed(event);
			}
			fillPropertyPanelByIconName((IconNode)treePanel.getSelectedNode(), getDataAccess());
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}

	/**
	 * Builds the group relation from the selected task's text and its parent group's text, and
	 * removes it on the server through the current connection's access. It then reloads the
	 * clients cache and drops only this node from the tree instead of rebuilding the tree.
	 */
	private void removeTaskFromTaskGroup_actionPerformed(ActionEvent event) {
		String task = treePanel.getSelectedNodeString();
		String grpName = treePanel.getSelectedNode().getParent().toString();
		TaskGroupRelations taskGroupRelation = new TaskGroupRelations();
		taskGroupRelation.setTask(new Tasks(task));
		taskGroupRelation.setGroup(new TaskGroups(grpName));
		getDataAccess().removeTaskGroupRelation(taskGroupRelation);
		getServerConnection().getClientsCache().reload();
		treePanel.removeCurrentNode();
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * Expands or collapses only the subtree under the selected node, and does nothing when no node
	 * is selected. The panel's listeners are removed during the operation so that expansion does
	 * not reload the property panel. If any listener is registered on either source, both of this
	 * panel's listeners are added back afterwards.
	 */
	public void expandAllTreeNodes(boolean expand) {
		boolean removeListenerTemporary = false;
		if (treePanel.getPropertyChangeListeners().length > 0 || treePanel.getTree().getTreeSelectionListeners().length > 0) {
			removeListenerTemporary = true;
		}
		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}
		IconNode sel = treePanel.getSelectedNode();
		if (sel != null) {
			TreePath path = new TreePath(sel.getPath());
			TreeUtils.expandAll(treePanel.tree, path, expand);
		}
		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}

	/**
	 * Opens the properties dialog that fits the node type, showing a wait cursor with the toolbar
	 * disabled meanwhile. Every path out after the null check must restore the cursor and the
	 * buttons, which is why the early return for a missing task repeats both steps.
	 */
	void Properties_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = treePanel.getSelectedNodeString();
		if (iconName == null) return;
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolBar().setButtons(false);

		// The server test is exact, while group and task names are matched by prefix because their
		// icons come from TabTree.getStatusIcon with the results state.
		if (iconName.equals("server")) {
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
			rsDlg.setVisible(true);
		} else if (iconName.startsWith("tskgroup")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
			    TaskGroupDialog Dlg = new TaskGroupDialog(parent, itemName, treePanel, dbConnection);
			    Dlg.setVisible(true);
			}
		} else if (iconName.startsWith("task")) {
			// For a task, the group name comes from the parent node's icon value and the client
			// name from the task loaded from the server by the node's user object.
			IconNode parentNode = (IconNode) treePanel.getSelectionPathNode().getParent();
			String grpName = (String) parentNode.getIconValue();
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
			    String taskName = (String) ((IconNode)treePanel.getSelectedNode()).getUserObject();
			    Tasks task = getDataAccess().getTask(taskName);
			    if (task == null) {
			        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			        getToolBar().setButtons(true);
			        return;
			    }
			    String clientName = "";
			    if (task != null) clientName = task.getClient().getName();
			    TaskDialog Dlg = new TaskDialog(parent,
					itemName,
					treePanel,
					dbConnection,
					grpName,
					clientName);
			    Dlg.setVisible(true);
			}
		}

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getToolBar().setButtons(true);
	}

	/**
	 * Refuses a server node or a node without an icon name. When a task is selected, the selection
	 * moves to its parent group first, so that grpName is read from the group node and the new
	 * task is created in that group.
	 */
	void newTask_actionPerformed(ActionEvent event) {
		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolBar().setButtons(false);

		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("TaskGroups.Dialog_Please_select_a_task_group"), sTitle,
					JOptionPane.ERROR_MESSAGE);
		} else {
			if (iconName.startsWith("task")) {
				treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			}

			String grpName = treePanel.getSelectionPathNode().getIconValue();
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
			    TaskDialog T_Dlg = new TaskDialog(parent,
					"", // taskName
					treePanel,
					dbConnection, grpName, "");
			    T_Dlg.setVisible(true);
			}
		}
		getToolBar().getNewTask().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getToolBar().setButtons(true);
	}

	/**
	 * Deletes a task or a task group according to the selected node. The clients cache of the
	 * current connection is reloaded afterwards on every path, including after the error message.
	 */
	void Delete_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TaskGroups.Dialog_Please_select_a_task_or_a_task_group"), sTitle,
					JOptionPane.ERROR_MESSAGE);
		} else if (iconName.startsWith("task")) {
				deleteTask();
		} else if (iconName.startsWith("tskgroup")) {
			deleteTaskgroup();
		}
		// Clientscache reload
		getServerConnection().getClientsCache().reload();
	}

	/**
	 * Looks up results whose task name equals the selected node's text. A non-empty list opens a
	 * results view, and an empty list shows a timed error message. The toolbar is disabled and the
	 * properties button shows a wait cursor while the query runs.
	 */
	void Results_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = treePanel.getSelectedNodeString();
		if (iconName == null) return;
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolBar().setButtons(false);

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		setServerConnection(dbConnection);
		List<Results> results;
		ResultsFilter filter = new ResultsFilter();
		filter.setTaskName(itemName);
		filter.maxResults = -1;
		results = getDataAccess().getResultsFiltered(filter);
		if (!results.isEmpty()) {
			DockablePanelFactory.createComponentTaskByStatusAsPropertyView(parent, itemName, results);
		} else {
			informNotAvailable(itemName);
		}

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getToolBar().setButtons(true);
	}

	/**
	 * Composes the message from two localized fragments around the name, then shows it as a timed
	 * error dialog titled with the panel name, with 3 passed as the timeout argument.
	 */
	private void informNotAvailable(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_1"));
		sb.append(name);
		sb.append(LocalStrings.getString("TaskByClient.Dialog_Not_available_2"));
		String message = sb.toString();
		Component parentComponent = this;
		String title = this.getName();
		int optionType = JOptionPane.DEFAULT_OPTION;
		int messageType = JOptionPane.ERROR_MESSAGE;
		Object[] options = null;
		Object initialValue = null;
		TimedJOptionPane.showTimeoutDialog(parentComponent, message,
				title, optionType, messageType, options, initialValue, 3);
	}

	/**
	 * Opens RunBackupDialog modally for the selected node. The boolean argument is false for a
	 * task and true for a task group, and for other node types no dialog opens. Exceptions thrown
	 * while building or showing the dialog end the method without any message.
	 */
	void Immediate_actionPerformed(ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();

		String selectedName = (String) ((IconNode)treePanel.getSelectionPathNode()).getUserObject();
		dbConnection = treePanel.getCurrentDBConnection();
		if (iconName.startsWith("task")) {
			try {
				RunBackupDialog dlg = new RunBackupDialog(parent, false, selectedName, dbConnection);
				dlg.setModal(true);
				dlg.setVisible(true);
			} catch (java.lang.Exception e) {
			}
		}

		if (iconName.startsWith("tskgroup")) {
			try {

				RunBackupDialog dlg = new RunBackupDialog(parent, true, selectedName, dbConnection);
				dlg.setModal(true);
				dlg.setVisible(true);
			} catch (java.lang.Exception e) {
			}
		}
	}

	/**
	 * Prints the panel through the print method below once the user confirms the print dialog. A
	 * PrinterException is ignored, and the wait cursor on the print button is reset either way.
	 */
	void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = this.getName();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) { /* The job did not successfully complete */
			}
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
	}

	/**
	 * A missing icon name counts as the server when exactly one server exists. For example, with
	 * two servers and nothing selected the error is shown, and with one server the group dialog
	 * opens. Group and task nodes are rejected, while server and root nodes go on to the dialog.
	 */
	void newTaskGroup_actionPerformed(ActionEvent event) {
		getToolBar().getNewTaskGroup().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getToolBar().setButtons(false);

		String iconName = treePanel.getSelectionPathNode().getIconName();
		treePanel.getSelectedNodeString();
		// Wenn icon name null ist und es nur einen Server gibt, soll das new task group klappen ohne das auf einen Server geschaut wird
		if (iconName == null && ServerConnectionManager.getServerCBModel().size() == 1) {
			iconName = "server";
		}
		if (iconName == null || iconName.startsWith("tskgroup") || iconName.startsWith("task")) {
			JOptionPane.showMessageDialog(this,
					LocalStrings.getString("TaskGroups.Dialog_Please_select_a_server_or_the_task_group_root_item_to_create_a_new_task_group"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		} else {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				TaskGroupDialog TG_Dlg = new TaskGroupDialog(parent, "", treePanel, dbConnection);
				TG_Dlg.setVisible(true);
			}
		}
		getToolBar().getNewTaskGroup().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getToolBar().setButtons(true);
	}

	/**
	 * Only events whose source is treePanel are passed on. Other sources are ignored.
	 */
	class SymPropertyChange implements PropertyChangeListener {
		@Override
		public void propertyChange(java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel) treePanel_propertyChange(event);
		}
	}

	/**
	 * A "mouse" event refreshes the panel for the selection, and a double click also presses the
	 * properties button. A "popup" event rebuilds the menu for the node's type and shows it at the
	 * mouse event carried in the old value.
	 */
	void treePanel_propertyChange(PropertyChangeEvent event) {

		if (event.getPropertyName() == "mouse") {
			valueChanged_actionPerformed();

			if (event.getOldValue() == "Double") {
				getToolBar().getProperties().doClick();
			}

		} else if (event.getPropertyName() == "popup") {
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();

			if (node.getIconName().startsWith("root")) {
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("tskgroup")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(newTaskMI);
				treePanel.addPopupItem(resultsMI);
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(deleteMI);
			} else if (node.getIconName().startsWith("task")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(newTaskMI);
				// Results are offered only for tasks whose icon name has a status suffix after
				// "task_". A plain "task" icon gets no results item.
				if (node.getIconName().startsWith("task_")) {
					treePanel.addPopupItem(resultsMI);
				}
				treePanel.addPopupItem(node, immediateMI);
			    treePanel.addPopupItem(removeTaskFromTaskGroupMI);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(newTaskGroupMI);
			}
			// Nodes below the root that have children get expand and collapse items relabelled to
			// "selected". For example, a group at level 1 with three tasks shows "Expand
			// selected". A leaf task, or the root at level 0, only has its labels reset to the
			// "all" texts.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected"));
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(expandAllMI);
                treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
			}
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}

	/**
	 * Loads the selected task through the connection's own access and hands the confirmation and
	 * deletion to TaskDelDialog. Without a connection nothing happens.
	 */
	public void deleteTask() {
		String itemName = treePanel.getSelectedNodeString();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) return;
		setServerConnection(dbConnection);
        TaskDelDialog.doDeleteAction(this, parent, treePanel, dbConnection, dbConnection.getAccess().getTask(itemName));
	}

	/**
	 * A group that the server reports as referenced goes to GroupDelDialog. Otherwise a yes/no
	 * prompt appears with "No" preselected, and the node leaves the tree only after the server
	 * confirms the deletion.
	 */
	public void deleteTaskgroup() {
		String itemName = treePanel.getSelectedNodeString();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) return;
		setServerConnection(dbConnection);
		TaskGroupReferenceDto references = getDataAccess().getTaskGroupReferences(itemName);
		if (references != null && references.isReferenced()) {
			GroupDelDialog groupDelDlg = new GroupDelDialog(parent, itemName, references, dbConnection);
			groupDelDlg.setVisible(true);
		} else {
			String string1 = LocalStrings.getString("TaskGroups._Yes");
			String string2 = LocalStrings.getString("TaskGroups._No");

			Object[] options = { string1, string2 };
			int choice = JOptionPane.showOptionDialog(parent,
					LocalStrings.getString("TaskGroups.Dialog_Do_you_really_want_to_delete_this_task_group"),
					LocalStrings.getString("TaskGroups.Dialog_Task_group_") + itemName
					+ LocalStrings.getString("TaskGroups.Dialog_Delete"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, string2);
			if (choice == JOptionPane.YES_OPTION) {
				boolean success = getDataAccess().deleteTaskGroups(itemName);
				if (success) {
					treePanel.removeCurrentNode();
				}
			}
		}
	}

	/**
	 * A new TreePrinter for the tree is built on every page request, and its page result,
	 * including the end-of-document signal, is passed straight to the printer job.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), this.getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Created lazily for whatever connection is current at that moment. Because
	 * setServerConnection nulls the cache, a connection change always leads to fresh access here.
	 */
	public RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the access is required so that later getDataAccess calls do not keep talking to the
	 * previous server.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	@Override
	public ComponentTaskGroupsToolBar getToolBar() {
		if (toolBar == null) {
			toolBar = new ComponentTaskGroupsToolBar();
		}
		return toolBar;
	}

	/**
	 * Rebuilds the whole tree from the clients caches and then restores the expansion state saved
	 * earlier. Selection state is not restored here.
	 */
	@Override
	public void updateTreeContent() {
		treePanel.clear();
		populateTree();
        expandSavedTreePaths(treePanel.getTree());
	}

	@Override
	public void saveTreeContent() {
		// Expansion paths and selected rows are saved under the panel name, the same key that
		// updateTreeContent uses to restore the expansion.
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(this.treePanel.getTree()));
		saveSelectedTreeItem(this.getName(), this.treePanel.getTree().getSelectionRows());
	}

	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return treePanel.addSearchbarToToolbar(toolBar);
	}

	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}

	/**
	 * Records the newly selected node per server in the GUI settings. Deselection events are
	 * ignored. The loop climbs from the nearest server-or-root ancestor until a server node is
	 * found. For a task under server node "srvA", the first pass already stores "srvA" together
	 * with the task's icon name and text.
	 */
	private void clip_valueChanged(TreeSelectionEvent event) {
		if (!event.isAddedPath()) {
			return;
		}

		IconNode currentNode = (IconNode) event.getPath().getLastPathComponent();
		String sSelectedNode = (String) currentNode.getUserObject();
		String iconName = currentNode.getIconName();
		if (iconName != null) {
			String currentServer = null;
			IconNode serverParent = getServerNode(currentNode);
			if (serverParent != null) {
				while (currentServer == null) {
					String s = serverParent.getIconName();
					// In standalone mode the root serves as the server node, so its user object is
					// replaced with the first server name and the root is treated as a server.
					if (s == null || s.equals("root")) {
						s = "server";
						serverParent.setUserObject(ServerConnectionManager.getServerCBModel().elementAt(0));
					}
					if (s.equals("server")) {
						currentServer = (String) serverParent.getUserObject();
						LocalGuiSettings.setSelectedTask(currentServer, iconName, sSelectedNode);
					}
					sesamLogger.debug("treeSelection_valueChanged() serverParent=" + serverParent);
					serverParent = (IconNode) serverParent.getParent();
					sesamLogger.debug("treeSelection_valueChanged() new serverParent=" + serverParent);
				}
			}
		}
	}

	// Hilfsmethode: Geht von gegebenem Knoten nach oben, bis Server oder Root erreicht
	private IconNode getServerNode(IconNode currentNode) {
		// Returns the node itself or its nearest ancestor whose icon name is exactly "server" or
		// "root", since matches tests the whole string. It returns null if no such node exists on
		// the way up.
		while (currentNode != null && !currentNode.getIconName().matches("server|root")) {
			currentNode = (IconNode) currentNode.getParent();
		}
		return currentNode;
	}
}
