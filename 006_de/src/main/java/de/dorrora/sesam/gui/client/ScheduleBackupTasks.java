/*
 * Shows, for each server connection, a tree of backup tasks, task groups and migration tasks, each
 * with its scheduled events beneath it, and opens property or new-event dialogs for the selected
 * node. populateTree loads the lists for one connection into fields. It then builds three category
 * nodes and fills them through the add*ToTree methods, which share the field eventNode as the
 * parent that new event rows are attached to. The TabTree's "value", "mouse" and "popup" property
 * changes and tree selection events drive lazy child loading, toolbar button sets and popup menus.
 * Toolbar buttons and popup items all go through one SymAction dispatcher. doOpenActions attaches
 * these listeners and registers with every connection, doCloseActions unregisters, and
 * updateTreeContent detaches the listeners while it rebuilds.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.cache.EventReceiver;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.SessionDiffCacheDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.restapi.util.ModelUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Printable lets the panel print its tree through a TreePrinter. EventReceiver lets server
 * connections push change notifications, which handle turns into a tree refill.
 */
public class ScheduleBackupTasks extends DockableCenterPanel implements Printable, EventReceiver {

	private static final long serialVersionUID = 1959849652849372368L;
	/**
	 * The tree widget; every node is created, found and inspected through it.
	 */
	private TabTree treePanel;
	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);
	/**
	 * Owner frame handed to every dialog; it stays null when the no-arg constructor is used.
	 */
	private FrameImpl parent;
	/**
	 * Parent node for the next event rows. The add*ToTree methods and fillChilds set it to the
	 * task, group or migration node first, then call the matching add*EventsToTree method, which
	 * attaches its rows here.
	 */
	private IconNode eventNode;
	/**
	 * Category nodes for task groups, migrations and tasks. populateTree replaces them for every
	 * server it builds, and each is used right away, so each server's items land under that
	 * server's own categories.
	 */
	private IconNode groupRootNode;
	/**
	 * Last node handled by the selection logic, so selecting the same node again does not refill
	 * the property panel.
	 */
	private IconNode lastNode = null;
	private IconNode migrationRootNode;
	private IconNode taskRootNode;
	private JMenuItem collapseAllMI = new JMenuItem();
	private JMenuItem expandAllMI = new JMenuItem();
	private JMenuItem helpMI = new JMenuItem();
	private JMenuItem newEventMI = new JMenuItem();
	private JMenuItem propertiesMI = new JMenuItem();
	/**
	 * These five lists are overwritten by each populateTree(conn, tree) call, so after a
	 * multi-server build they hold the last server's data. fillChilds and the filter checks read
	 * them.
	 */
	private List<MigrationEvents> _migrationEvents;
	private List<MigrationTasks> migrationTasks;
	private List<TaskEvents> _taskEvents;
	private List<TaskGroups> taskGroups;
	private List<Tasks> tasks;
	/**
	 * Current connection shared by tree building, selection handling and the action handlers; many
	 * paths overwrite it through setServerConnection.
	 */
	private LocalDBConns dbConnection = null;
	private ScheduleBackupTasksToolBar toolBar;
	private String sTitle = I18n.get("ScheduleBackupTasks.SicherungsplU00E4ne1");
	private SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	private SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();
	/**
	 * Filter flag toggled by the toolbar checkbox. When true, tasks and groups without any task
	 * event, and migrations without any migration event, are left out of the tree.
	 */
	private boolean showOnlyEventsWithSchedule = false;
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/new/help.gif");
	private final ImageIcon taskEventIcon = SesamIconsFactory.getImageIcon("/images/taskevent.gif");

	/**
	 * Builds the popup menu items and wires all toolbar buttons and popup items to one SymAction.
	 * The tree is not added to the panel here; doOpenActions does that.
	 */
	public ScheduleBackupTasks() {
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		// getToolBar creates the toolbar lazily, so it is safe to call before any other setup.
		getToolBar().setFloatable(false);
		treePanel = new TabTree(I18n.get("ScheduleBackupTasks.SicherungsplU00E4ne34"));
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(I18n.get("Label.Properties"));
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		helpMI.setIcon(helpIcon);
		helpMI.setText(I18n.get("Button.Help"));
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(I18n.get("ComponentLocation.JItemExpandAll"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(I18n.get("ComponentLocation.JItemCollapseAll"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		newEventMI.setIcon(taskEventIcon);
		newEventMI.setText(I18n.get("ScheduleBackupTasks.NeuerSicherungstermin17"));
		// The action command is the same localized text as the label.
		newEventMI.setActionCommand(I18n.get("ScheduleBackupTasks.NeuerSicherungstermin17"));
		newEventMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		setName(sTitle);
		// TOOLBAR
		// SYMACTION
		SymAction lSymAction = new SymAction();
		getToolBar().getRefresh().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewEvent().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);

		// POPUP Actions
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		newEventMI.addActionListener(lSymAction);

		// Filter
		getToolBar().getFilterScheduleEvents().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					treePanel.clear();
					// The flag must be set before populateTree, because the add*ToTree methods
					// read it while building.
					showOnlyEventsWithSchedule = true;
					populateTree();
					expandFirstLevel();
				} else {
					treePanel.clear();
					showOnlyEventsWithSchedule = false;
					populateTree();
					System.out.println(treePanel.getSelectionPathNode());
					expandFirstLevel();
				}
			}
		});
		/**
		 * Darker tree background while a filter text is entered, standard color when
		 * the filter text is empty
		 */
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				JTextField otf = (JTextField) e.getSource();
				// The length is checked on key release, when the field already holds the edited
				// text, so deleting the last character returns the normal background.
				int len = otf.getText().length();
				if (len == 0)
					treePanel.getTree().setBackground(treeColor);
				else
					treePanel.getTree().setBackground(treeColorDarker);
			}
		});

		/**
		 * On clearing the search, restore the standard background color and collapse
		 * the selected node
		 */
		AbstractAction abstractAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				// Collapses only the subtree of the selected node; with nothing selected it does
				// nothing.
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);

		// Nothing is selected yet, so the root button set is shown.
		getToolBar().showRootButtons();
	}

	public ScheduleBackupTasks(FrameImpl frame) {
		this();
		// parent is set only after this() returns, so nothing in the no-arg constructor can use
		// it.
		parent = frame;
	}

	public static void main(String[] args) {
		// Shows the bare panel; doOpenActions is not called, so no tree is attached.
		new ScheduleBackupTasks().setVisible(true);
	}

	@Override
	public void doOpenActions() {
		// Buttons stay disabled while listeners are attached and the tree is added.
		setButtons(false);
		// Listeners are attached here and not in the constructor, so tree events before opening
		// are not handled.
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

		add("Center", treePanel);
		initShowToolbarButtonText(getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		setButtons(true);
		// Registers only with the connections known at this moment.
		for (LocalDBConns conn : ServerConnectionManager.getConnections()) {
			conn.addEventReceiver(this);
		}
	}

	@Override
	protected void doCloseActions() {
		super.doCloseActions();
		// Mirrors the registration in doOpenActions, so closed panels no longer receive change
		// events.
		for (LocalDBConns conn : ServerConnectionManager.getConnections()) {
			conn.removeEventReceiver(this);
		}
	}

	/**
	 * Expands each direct child of the model root. With several servers these are server nodes; in
	 * single-server no-master mode they are the category nodes.
	 */
	public void expandFirstLevel() {
		Enumeration<?> topLevelNodes = ((DefaultMutableTreeNode) treePanel.getTree().getModel().getRoot())
				.children();

		while (topLevelNodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) topLevelNodes.nextElement();

			treePanel.getTree().expandPath(new TreePath(node.getPath()));
		}
	}

	/**
	 * Builds one subtree per server name in the shared combo model. Each step first makes that
	 * server the current connection, so afterwards the current connection is the last server's.
	 * With zero entries, nothing is built.
	 */
	private void populateTree() {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		if (anz == 1) {
			String serverName = (String) serverNameCBModel.elementAt(0);
			setServerConnection(ServerConnectionManager.getConnection(serverName));
			populateTree(getServerConnection(), treePanel);
		} else {
			for (int i = 0; i < anz; i++) {
				final String serverName = (String) serverNameCBModel.elementAt(i);
				setServerConnection(ServerConnectionManager.getConnection(serverName));
				populateTree(getServerConnection(), treePanel);
			}
		}

	}

	/**
	 * Event handler for tree selection
	 */
	private class SymTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			if (getQuickFilterField().getTextField().hasFocus())
				return;
			valueChanged_actionPerformed();
		}
	}

	/**
	 * Resolves the selected node's connection and fills the property panel, passing null access
	 * when no connection is found. It then picks the toolbar button set from the node's icon name.
	 */
	private void valueChanged_actionPerformed() {
		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		if (node == null)
			return;
		if (node == lastNode)
			return;
		lastNode = node;

		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getServerConnection() != null ? getServerConnection().getAccess()
				: null);
		String typ = node.getIconName();

		setToolbarButtons(typ);
	}

	/**
	 * Order matters. "taskevents" ends with "events" and is checked before the "task" prefix, so
	 * category nodes get event buttons. A "taskevent" row does not end with "events" and falls to
	 * task buttons. "migrationtask" does not start with "task". A name that matches no branch
	 * leaves the buttons unchanged.
	 */
	private void setToolbarButtons(String typ) {
		if (typ.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) {
			getToolBar().showServerButtons();
		} else if (typ.endsWith("events")) {
			getToolBar().showEventButtons();
		} else if (typ.startsWith("task")) {
			getToolBar().showTaskButtons();
		} else if (typ.startsWith("tskgroup")) {
			getToolBar().showTaskGroupButtons();
		} else if (typ.startsWith("migrationtask") || typ.startsWith("replicationtask")) {
			getToolBar().showMigrationButtons();
		}
	}

	/**
	 * Lazy loading. A task, group or migration node whose first child has an empty string as its
	 * user object holds a placeholder. The placeholder is removed and the real event rows are
	 * added from the cached lists. Only the names "task", "tskgroup", "migrationtask" and
	 * "replicationtask" are handled.
	 */
	public void fillChilds() {
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue;
		iconValue = treePanel.getSelectionPathNode().getIconValue();

		if (iconName != null && iconName != "server") {
			// Selected node becomes the parent for the event rows added below, and its connection
			// becomes current.
			eventNode = treePanel.getSelectionPathNode();
			LocalDBConns dbConnection = treePanel.getDBConnection(eventNode);
			setServerConnection(dbConnection);
			if (iconName.equals("task")) {
				if (!eventNode.isLeaf()) {
					IconNode firstChild = (IconNode) eventNode.getFirstChild();
					// The first child's user object is expected to be a String; the cast fails
					// otherwise.
					String childItem = ((String) firstChild.getUserObject()).toString();

					// An empty label marks the placeholder; a node that already has real children
					// is left alone.
					if (childItem.equals("")) {
						treePanel.removeFirstChild(treePanel.getSelectionPathNode());
						String taskName = iconValue;

						addTaskEventsToTree(taskName);

						// Repaint so the replaced children show at once.
						treePanel.revalidate();
						treePanel.repaint();
					}
				}
			} else {
				if (iconName.equals("tskgroup")) {
					if (!eventNode.isLeaf()) {
						IconNode firstChild = (IconNode) eventNode.getFirstChild();
						String childItem = ((String) firstChild.getUserObject()).toString();

						if (childItem.equals("")) {
							treePanel.removeFirstChild(treePanel.getSelectionPathNode());
							String taskGroupName = iconValue;
							addTaskGroupEventsToTree(taskGroupName);
						}
					}
				} else {
					if (iconName.equals("migrationtask") || iconName.equals("replicationtask")) {

						if (!eventNode.isLeaf()) {
							IconNode firstChild = (IconNode) eventNode.getFirstChild();
							String childItem = ((String) firstChild.getUserObject()).toString();

							if (childItem.equals("")) {
								treePanel.removeFirstChild(treePanel.getSelectionPathNode());
								String migrationName = iconValue;

								// Filters the cached migration events by matching their migration
								// task label against this node's value.
								List<MigrationEvents> migrationEvents = getMigrationEventsByName(migrationName);

								addMigrationEventsToTree(migrationName, migrationEvents);
							}
						}
					}
				}
			}
		}
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Loads tasks, groups, migration tasks, all task events and migration events from the
	 * connection's access object into the shared fields. It then builds this server's subtree.
	 */
	private void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();

		tasks = dbConnection.getAccess().getTasks();
		taskGroups = dbConnection.getAccess().getTaskGroups();
		migrationTasks = dbConnection.getAccess().getMigrationTasks();
		_taskEvents = dbConnection.getAccess().getAllTaskEvents(); // erst mal alle holen
		_migrationEvents = dbConnection.getAccess().getMigrationEvents();

		IconNode serverNode;
		// With exactly one server in no-master mode the categories hang directly under the root;
		// otherwise a "server" node is added first.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server",
					dbConnection.getServerName());
		}
		// An empty icon value marks category nodes; Properties_actionPerformed returns early for
		// them.
		taskRootNode = treePanel.addObject(serverNode, I18n.get("Label.Tasks"), "taskevents", "");
		groupRootNode = treePanel.addObject(serverNode,
				I18n.get("ScheduleBackupTasks.Auftragsgruppen76"), "taskgroupevents", "");
		migrationRootNode = treePanel.addObject(serverNode, I18n.get("ScheduleBackupTasks.Migrations"),
				"migrationevents", "");

		treePanel.expandRoot();

		// Order follows the category nodes just created; each add method appends under its own
		// category.
		addTasksToTree(treePanel);
		addTaskGroupsToTree(treePanel);
		addMigrationsToTree(treePanel);

		treePanel.expandRoot();

	}

	/**
	 * Each shown task gets a status icon, or the deactivated icon when exec is false. It is made
	 * eventNode before its events are added, so the event rows land under that task.
	 */
	private void addTasksToTree(TabTree treePanel) {

		if (tasks != null) {
			for (Tasks task : tasks) {
				boolean show = true;
				if (showOnlyEventsWithSchedule) {
					show = existTaskEventsWithTask(task.getName());
				}
				if (show) {
					String icon = TabTree.getStatusIcon("task", task.getResultsSts());
					if (!task.getExec()) {
						icon = TabTree.getDeactivatedIcon("task");
					}
					eventNode = treePanel.addObject(taskRootNode, task.getName(), false, icon, task.getName());
					addTaskEventsToTree(task.getName());
				}
			}
		}
	}

	/**
	 * Linear scan of the cached task events, matching by task name and returning on the first hit.
	 * It expects _taskEvents to have been loaded by populateTree.
	 */
	private boolean existTaskEventsWithTask(String task) {
		for (TaskEvents taskevent : _taskEvents) {
			if (taskevent.getTask() != null && taskevent.getTask().getName().equals(task)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan as existTaskEventsWithTask, but matching the event's task group name.
	 */
	private boolean existTaskEventsWithTaskGroup(String task) {
		for (TaskEvents taskevent : _taskEvents) {
			if (taskevent.getTaskGroup() != null && taskevent.getTaskGroup().getName().equals(task)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds one "taskevent" row under eventNode for each event whose task name matches. The label
	 * combines priority and schedule label, and the node value is the event id.
	 * Properties_actionPerformed later turns that id back into a Long.
	 */
	private void addTaskEventsToTree(String taskName) {
		for (TaskEvents event : _taskEvents) {
			if (event.getTask() != null && event.getTask().getName() != null
					&& event.getTask().getName().equals(taskName)) {
				Long prioStr = event.getPriority();
				String scheduleStr = ModelUtils.getLabel(event.getSchedule());
				Long idStr = event.getId();
				treePanel.addObject(eventNode,
						I18n.get("ScheduleBackupTasks.Prio", prioStr, scheduleStr), false, "taskevent",
						idStr);
			}
		}
	}

	/**
	 * Same pattern as addTasksToTree for task groups, with "tskgroup" icons under groupRootNode.
	 */
	private void addTaskGroupsToTree(TabTree treePanel) {

		if (taskGroups != null) {
			for (TaskGroups taskGroup : taskGroups) {
				boolean show = true;
				if (showOnlyEventsWithSchedule) {
					show = existTaskEventsWithTaskGroup(taskGroup.getName());
				}
				if (show) {
					String icon = TabTree.getStatusIcon("tskgroup", taskGroup.getResultsSts());
					if (!taskGroup.getExec()) {
						icon = TabTree.getDeactivatedIcon("tskgroup");
					}
					if (!taskGroup.getExec()) {
						icon = TabTree.getDeactivatedIcon("tskgroup");
					}
					eventNode = treePanel.addObject(groupRootNode, taskGroup.getName(), false, icon,
							taskGroup.getName());
					addTaskGroupEventsToTree(taskGroup.getName());
				}
			}
		}
	}

	/**
	 * Like addTaskEventsToTree, but matching the event's task group and using the "taskgroupevent"
	 * icon. A null event list adds nothing.
	 */
	private void addTaskGroupEventsToTree(String taskGroupName) {
		if (_taskEvents != null) {
			for (TaskEvents event : _taskEvents) {
				if (event.getTaskGroup() != null && event.getTaskGroup().getName().equals(taskGroupName)) {
					Long prioStr = event.getPriority();
					String scheduleStr = ModelUtils.getLabel(event.getSchedule());
					Long idStr = event.getId();
					treePanel.addObject(eventNode,
							I18n.get("ScheduleBackupTasks.Prio", prioStr, scheduleStr), false,
							"taskgroupevent", idStr);
				}
			}
		}
	}

	/**
	 * Looks up each migration's events first, so the filter can skip migrations with no events.
	 * Every node added here uses the "migrationtask" icon name.
	 */
	private void addMigrationsToTree(TabTree treePanel) {

		if (migrationTasks != null) {
			for (MigrationTasks migrationTask : migrationTasks) {
				List<MigrationEvents> migrationEvents = getMigrationEventsByName(migrationTask.getName());
				if (showOnlyEventsWithSchedule) {
					if (CollectionUtils.isNotEmpty(migrationEvents)) {
						eventNode = treePanel.addObject(migrationRootNode, migrationTask.getName(), false,
								"migrationtask", migrationTask.getName());
						addMigrationEventsToTree(migrationTask.getName(), migrationEvents);
					}
				} else {
					eventNode = treePanel.addObject(migrationRootNode, migrationTask.getName(), false,
							"migrationtask", migrationTask.getName());

					addMigrationEventsToTree(migrationTask.getName(), migrationEvents);
				}
			}
		}
	}

	/**
	 * The schedule part of the label is empty when an event has no schedule. The icon comes from
	 * the event state, or the deactivated icon when exec is false. A null list adds nothing.
	 */
	private void addMigrationEventsToTree(String migrationName, List<MigrationEvents> migrationEvents) {

		if (migrationEvents != null) {
			for (MigrationEvents migrationEvent : migrationEvents) {
				Long prioStr = migrationEvent.getPriority();
				String scheduleStr = "";
				if (migrationEvent.getSchedule() != null) {
					scheduleStr = migrationEvent.getSchedule().getName();
				}
				Long idStr = migrationEvent.getId();
				String icon = TabTree.getStatusIcon("migrationevent", migrationEvent.getState());
				if (!migrationEvent.getExec()) {
					icon = TabTree.getDeactivatedIcon("migrationevent");
				}
				treePanel.addObject(eventNode,
						I18n.get("ScheduleBackupTasks.Prio", prioStr, scheduleStr), false, icon, idStr);
			}
		}
	}

	/**
	 * Matches by comparing the name with ModelUtils.getLabel of each event's migration task. It
	 * returns an empty list, never null, when nothing is cached or the name is null.
	 */
	private List<MigrationEvents> getMigrationEventsByName(String migrationname) {
		List<MigrationEvents> result = new ArrayList<MigrationEvents>();

		if (_migrationEvents != null && migrationname != null) {
			for (MigrationEvents migrationEvent : _migrationEvents) {
				if (migrationname.equals(ModelUtils.getLabel(migrationEvent.getMigrationTask()))) {
					result.add(migrationEvent);
				}
			}
		}
		return result;
	}

	private void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Dispatches by event source identity. After any action it recomputes the current connection
	 * and refills the property panel for the selected node, so the panel reflects edits made in
	 * the dialogs.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getRefresh())
				showActionPerformed(event);
			else if (object == getToolBar().getProperties())
				Properties_actionPerformed(event);
			else if (object == getToolBar().getNewEvent())
				NewEvent_actionPerformed(event);
			else if (object == getToolBar().getPrint())
				Print_actionPerformed(event);
			else if (object == getToolBar().getHelp())
				Help_actionPerformed(event);
			else if (object == propertiesMI)
				Properties_actionPerformed(event);
			else if (object == helpMI)
				Help_actionPerformed(event);
			else if (object == expandAllMI)
				ExpandAll_actionPerformed(event);
			else if (object == collapseAllMI)
				CollapseAll_actionPerformed(event);
			else if (object == newEventMI)
				NewEvent_actionPerformed(event);

			setServerConnection(treePanel.getCurrentDBConnection());
			fillPropertyPanelByIconName(treePanel.getSelectedNode(),
					getServerConnection() != null ? getServerConnection().getAccess() : null);
		}
	}

	private void showActionPerformed(ActionEvent event) {
		getToolBar().getRefresh().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		refillTree();

		try {
			// Keeps the wait cursor visible for at least a quarter second; an interrupt is only
			// printed.
			Thread.sleep(250);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		getToolBar().getRefresh().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * Expands or collapses the selected node while the tree listeners are
	 * temporarily removed.
	 */
	public void expandAllTreeNodes(boolean expand) {
		// Expands or collapses only the selected node's subtree, using JIDE TreeUtils. If either
		// listener list is non-empty, this panel's two listeners are removed first and added back
		// afterwards, so expansion does not fire lazy loading or selection handling.
		assert treePanel != null;
		boolean removeListenerTemporary = false;
		if (treePanel.getPropertyChangeListeners().length > 0
				|| treePanel.getTree().getTreeSelectionListeners().length > 0) {
			removeListenerTemporary = true;
		}
		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}
		if (treePanel.getSelectedNode() != null) {
			TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
			TreeUtils.expandAll(treePanel.tree, path, expand);
		}
		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}
	}

	/**
	 * Opens the dialog that matches the selected node's icon name. Exact
	 * "taskevent"/"taskgroupevent" is tested before the "task" prefix, so event rows open a
	 * ScheduleDialog while task nodes open a TaskDialog. Root or null nodes return before the
	 * cursor or buttons change.
	 */
	private void Properties_actionPerformed(ActionEvent event) {
		String itemName;
		String iconName, iconValue;
		String parentItem;
		iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("root")) {
			return;
		} else {
			iconValue = treePanel.getSelectionPathNode().getIconValue();
			itemName = treePanel.getSelectedNodeString();
			// The parent node's label goes into the schedule dialog title.
			parentItem = treePanel.getSelectionPathNode().getParent().toString();
			// some data are not available when an event type is selected, skip those types
			if (iconName.equals("taskevents") && StringUtils.isEmpty(iconValue)) {
				return;
			} else if (iconName.equals("taskgroupevents") && StringUtils.isEmpty(iconValue)) {
				return;
			} else if (iconName.equals("migrationevents") && StringUtils.isEmpty(iconValue)) {
				return;
			}
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setButtons(false);
			if (iconName.equals("server")) {
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
				rsDlg.setVisible(true);
			} else if (iconName.equals("taskevent") || iconName.equals("taskgroupevent")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					ScheduleDialog dlg = new ScheduleDialog(parent,
							I18n.get("ScheduleBackupTasks.TaskGroupEvent", itemName, parentItem),
							ScheduleDialogTypes.TASK_PROP_AUFTRAG, iconName, itemName,
							SEPUtils.toLong(iconValue), treePanel, dbConnection);
					dlg.setVisible(true);
				}
			} else if (iconName.startsWith("task")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					TaskDialog dlg = new TaskDialog(parent, itemName, treePanel, dbConnection, "",
							"");
					// The TaskDialog is shown only when canShow allows it.
					if (dlg.canShow())
						dlg.setVisible(true);
				}
			} else if (iconName.startsWith("tskgroup")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					TaskGroupDialog Dlg = new TaskGroupDialog(parent, itemName, treePanel, dbConnection);
					Dlg.setVisible(true);
				}
			} else if (iconName.startsWith("migrationevent")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				String eventType = null;
				if (treePanel.getSelectionPathNode() != null
						&& treePanel.getSelectionPathNode().getParent() != null
						&& treePanel.getSelectionPathNode().getParent().getParent() != null) {
					// For a migration event row, the grandparent is the category node, whose label
					// decides whether the migration or the task schedule dialog type is used.
					eventType = treePanel.getSelectionPathNode().getParent().getParent().toString();
				}
				if (dbConnection != null) {
					ScheduleDialog dlg;
					if (I18n.get("ScheduleBackupTasks.Migrations").equals(eventType)) {
						dlg = new ScheduleDialog(parent, I18n.get("ScheduleBackupTasks.TaskGroupEvent", itemName, parentItem), ScheduleDialogTypes.MIGRATION_PROP, iconName, itemName, SEPUtils.toLong(iconValue), treePanel, dbConnection);
					} else {
						dlg = new ScheduleDialog(parent,
														I18n.get("ScheduleBackupTasks.TaskGroupEvent", itemName, parentItem), ScheduleDialogTypes.TASK_PROP_AUFTRAG,
														iconName, itemName, SEPUtils.toLong(iconValue),
														treePanel, dbConnection);
					}
					dlg.setVisible(true);
				}
			} else if (iconName.equals("migrationtask") || iconName.equals("replicationtask")) {
				setServerConnection(dbConnection);
				String migrationName = iconValue;
				String context = "edit";
				MigrationTaskDialog dialog = new MigrationTaskDialog(parent, migrationName, treePanel,
						dbConnection, context, "SEP Migration");
				// Forced modal, so the cursor and buttons below are restored only after the dialog
				// closes.
				dialog.setModal(true);
				dialog.setVisible(true);
			}
			// Cursor and buttons are restored whichever branch ran.
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			setButtons(true);
		}
	}

	/**
	 * Opens a new-schedule dialog for the selected task, group or migration. Null, empty, server
	 * and root nodes get an error message instead. Buttons are disabled for the duration and
	 * re-enabled on every path.
	 */
	private void NewEvent_actionPerformed(ActionEvent event) {
		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String itemName;
		String iconName;
		iconName = treePanel.getSelectionPathNode().getIconName();
		setButtons(false);
		boolean doShow = true;
		if (iconName == null || iconName.equals("") || iconName.equals("server") || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("ScheduleBackupTasks.BitteZeitplanAuswU00E4hlen130"), sTitle,
					JOptionPane.ERROR_MESSAGE);
			doShow = false;
		} else if (iconName.endsWith("event")) {
			IconNode parentNode = (IconNode) treePanel.getSelectionPathNode().getParent();
			treePanel.setSelectionRowForNode(parentNode);
			iconName = parentNode.getIconName();
		}
		if (doShow) {
			// Read after the possible selection change, so it names the owning node.
			itemName = treePanel.getSelectedNodeString();
			if (iconName.startsWith("task")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					ScheduleDialog dlg = new ScheduleDialog(parent,
							I18n.get("ScheduleBackupTasks.BackupEvent", itemName),
							ScheduleDialogTypes.TASK_NEW_AUFTRAG, iconName, itemName, null, treePanel,
							dbConnection);
					dlg.setVisible(true);
				}
			} else if (iconName.startsWith("tskgroup")) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					ScheduleDialog dlg = new ScheduleDialog(parent,
							I18n.get("ScheduleBackupTasks.NewEvent", itemName),
							ScheduleDialogTypes.TASK_NEW_AUFTRAG, iconName, itemName, null, treePanel,
							dbConnection);
					dlg.setVisible(true);
				}
			} else if (iconName.startsWith("migrationtask") || iconName.startsWith("replicationtask")) {
				ScheduleDialog dlg = new ScheduleDialog(parent,
						I18n.get("ScheduleBackupTasks.NewEvent", itemName),
						ScheduleDialogTypes.TASK_NEW_AUFTRAG, iconName, itemName, null, treePanel,
						dbConnection);
				dlg.setVisible(true);
			}
		}
		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	private void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The panel itself is the Printable, so printing calls print below for each page.
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);

		String jobName = getName();
		job.setJobName(jobName);

		// Printing happens only when the user confirms the print dialog.
		boolean ok = job.printDialog();

		if (ok) {
			try {
				job.print();
			} catch (PrinterException exception) {
				// TODO Handle PrintException
			}
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void Help_actionPerformed(ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
	}

	private class SymPropertyChange implements PropertyChangeListener {
		/**
		 * Only events from this panel's treePanel are handled.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel)
				treePanel_propertyChange(event);
		}
	}

	/**
	 * "value" triggers lazy child loading. "mouse" runs the selection logic, and a double click
	 * (old value "Double") clicks the Properties button, which goes through SymAction. "popup"
	 * carries the node as the new value and the MouseEvent as the old value.
	 */
	private void treePanel_propertyChange(PropertyChangeEvent event) {
		String method = "treePanel_propertyChange";

		if (event.getPropertyName() == "value") {
			fillChilds();
		} else if (event.getPropertyName() == "mouse") {
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") {
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {
			IconNode node = (IconNode) event.getNewValue();
			// The menu is rebuilt from scratch for every popup.
			treePanel.removeAllPopupItems();
			logger.debug(method,
					"ScheduleBackupTasks.treePanel_propertyChange: iconName=" + node.getIconName());
			if (node.getIconName().startsWith("root")) {
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(newEventMI);
			} else if (node.getIconName().equals("migrationtask")
					|| node.getIconName().equals("replicationtask")) {
				treePanel.addPopupItem(propertiesMI);
			} else if (node.getIconName().startsWith("event")) {
				treePanel.addPopupItem(propertiesMI);
			}
			// Leaves and nodes at level 2 or deeper get Properties, except migration and
			// replication nodes. With several servers, level 1 is a server, 2 a category and 3 a
			// task. In single-server no-master mode, a task is at level 2.
			if ((node.getChildCount() <= 0 || node.getLevel() >= 2) && !node.getIconName().equals("migrationtask")
					&& !node.getIconName().equals("replicationtask")) {
				treePanel.addPopupItem(propertiesMI);
			}
			// Non-root nodes with children get a separator plus expand and collapse items. Their
			// text is switched to the single-node wording, and switched back for other nodes.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText((I18n.get("Label.Expand")));
				collapseAllMI.setText(I18n.get("Label.Collapse"));
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText((I18n.get("ComponentLocation.JItemExpandAll")));
				collapseAllMI.setText(I18n.get("ComponentLocation.JItemCollapseAll"));
			}
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Shared current connection, read and written by tree building, selection handling and
	 * actions.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	@Override
	public ScheduleBackupTasksToolBar getToolBar() {
		if (toolBar == null) {
			toolBar = new ScheduleBackupTasksToolBar();
		}
		return toolBar;
	}

	/**
	 * Suppress the propertychange after the update
	 */
	@Override
	public void updateTreeContent() {
		// Saves the scroll position, detaches both listeners, rebuilds every server's subtree and
		// restores saved expansion. The listeners are re-attached through invokeLater, so tree
		// events already queued by the rebuild run before handling resumes. The saved scroll
		// position is then restored.
		Rectangle rect = treePanel.getTreeVisibleRect();
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		treePanel.clear();
		populateTree();
		expandSavedTreePaths(treePanel.getTree());
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				treePanel.addPropertyChangeListener(lSymPropertyChange);
				treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
			}
		});
		treePanel.scrollTreeVisibleRect(rect);
	}

	@Override
	public void saveTreeContent() {
		// Stores expansion state by tree path and the selected rows, both keyed by the panel name.
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		return treePanel.addSearchbarToToolbar(toolBar);
	}

	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();
	}

	@Override
	public void handle(LocalDBConns localdbconn, HashMap<DiffCacheType, SessionDiffCacheDto> events) {
		if (events.containsKey(DiffCacheType.TASKS) || events.containsKey(DiffCacheType.TASKGROUPS)
				|| events.containsKey(DiffCacheType.RESTORETASKS)
				|| events.containsKey(DiffCacheType.SCHEDULES)) {
			refillTree();
		}
	}
}
