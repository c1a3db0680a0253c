/*
 * Builds a dockable tree of scheduled events per server connection for backup tasks, task groups,
 * migrations and replications, and opens the dialog that matches the selected node.
 * doFillTreePanel loads every list from the connection into fields. It splits migration tasks and
 * events by whether their replication type is any replication, then adds four group nodes and lets
 * the add*ToTree helpers hang each task and its events below them. The helpers share the eventNode
 * field as the current parent, so a task node must be added before its events. Toolbar buttons and
 * popup items all go through one SymAction listener.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.core.SEPUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.TreeDockableCenterPanel;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.print.PrintUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;

/**
 * Tree nodes are told apart by icon name strings such as "root", "server", "taskevents",
 * "taskevent", "tskgroup" and "migrationtask"; these strings pick the toolbar buttons, the popup
 * items and the dialog for a node.
 */
public class ComponentBackupTasks extends TreeDockableCenterPanel<ComponentBackupTasksToolBar, JPanel> {

	private static final long serialVersionUID = 1959849652849372368L;
	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);
	/**
	 * Current parent for the add*EventsToTree helpers. Each task, group, migration or replication
	 * node assigns it when added, and fillChilds sets it to the selected node, so event nodes
	 * always land under the most recently set node.
	 */
	private IconNode eventNode;
	/**
	 * Group nodes created anew on each doFillTreePanel call; the add*ToTree helpers attach their
	 * task nodes beneath them.
	 */
	private IconNode groupRootNode;
	private IconNode migrationRootNode;
	private IconNode replicationRootNode;
	private IconNode taskRootNode;
	private JMenuItem collapseAllMI = UIFactory.createJMenuItem();
	private JMenuItem expandAllMI = UIFactory.createJMenuItem();
	private JMenuItem helpMI = UIFactory.createJMenuItem();
	private JMenuItem newEventMI = UIFactory.createJMenuItem();
	private JMenuItem propertiesMI = UIFactory.createJMenuItem();
	/**
	 * Caches filled by doFillTreePanel. If the connection returns null for migration tasks or
	 * events, the split lists keep their values from the previous fill.
	 */
	private List<MigrationEvents> _migrationEvents;
	private List<MigrationEvents> _replicationEvents;
	private List<MigrationTasks> migrationTasks;
	private List<MigrationTasks> replicationTasks;
	private List<TaskEvents> _taskEvents;
	private List<TaskGroups> taskGroups;
	private List<Tasks> tasks;
	/**
	 * Toggled by the schedule filter checkbox; when true, tasks, groups, migrations and
	 * replications without any event are left out of the tree.
	 */
	private boolean showOnlyEventsWithSchedule = false;

	private final ImageIcon collapseAllIcon = ImageRegistry.getInstance().getImageIcon("collapse_all");
	private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
	private final ImageIcon expandAllIcon = ImageRegistry.getInstance().getImageIcon("expand_all");
	private final ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
	/**
	 * New-event icon: the raw event image with the backup task overlay drawn on top.
	 */
	private final ImageIcon taskEventIcon = ImageRegistry.getInstance().getOverlayImageIcon("event_raw",
			new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUPTASK });

	/**
	 * Creates the backup tasks component.
	 */
	public ComponentBackupTasks(Window owner) {
		super(owner);
		setLayout(new BorderLayout(0, 0));

		// Localization
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(I18n.get("Label.Properties"));
		helpMI.setIcon(helpIcon);
		helpMI.setText(I18n.get("Button.Help"));
		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(I18n.get("Button.ExpandAll"));
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(I18n.get("Button.CollapseAll"));
		newEventMI.setIcon(taskEventIcon);
		newEventMI.setText(I18n.get("ScheduleBackupTasks.NeuerSicherungstermin17"));
		// The localized text doubles as the action command, so the command changes with the
		// locale.
		newEventMI.setActionCommand(I18n.get("ScheduleBackupTasks.NeuerSicherungstermin17"));

		// One listener instance serves every button and menu item; SymAction tells them apart by
		// event source identity.
		SymAction lSymAction = new SymAction();
		// Register Event-Listers
		getToolBar().getRefresh().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewEvent().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		newEventMI.addActionListener(lSymAction);

		getToolBar().getFilterScheduleEvents().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// A state change of 1 is ItemEvent.SELECTED, i.e. the filter was switched on; both
				// branches rebuild the tree with the new flag and then expand the first level.
				if (e.getStateChange() == 1) {
					showOnlyEventsWithSchedule = true;
					updateTreeContent();
					expandFirstLevel();

				} else {
					showOnlyEventsWithSchedule = false;
					updateTreeContent();
					System.out.println(getTreePanel().getSelectionPathNode());
					expandFirstLevel();
				}
			}
		});

		// Nothing is selected yet, so the toolbar starts in its root-node layout.
		getToolBar().showRootButtons();
	}

	@Override
	protected String getComponentTitleKey() {
		// Returns a resource key rather than text; NewEvent_actionPerformed passes it through
		// I18n.get for its message title.
		return "ScheduleBackupTasks.SicherungsplU00E4ne1";
	}

	@Override
	protected String getTreePanelRootName() {
		return I18n.get("ScheduleBackupTasks.SicherungsplU00E4ne34");
	}

	/**
	 * Expands each direct child of the model root. Without master mode these are the four group
	 * nodes; otherwise they are server nodes, whose group nodes then become visible.
	 */
	private void expandFirstLevel() {
		DefaultMutableTreeNode rootChild;
		Enumeration<?> eventC;

		eventC = ((DefaultMutableTreeNode) getTreePanel().getTree().getModel().getRoot()).children();
		while (eventC.hasMoreElements()) {
			rootChild = (DefaultMutableTreeNode) eventC.nextElement();
			getTreePanel().getTree().expandPath(new TreePath(rootChild.getPath()));
		}

	}

	@Override
	protected void updateToolbarButtons(String nodeType) {
		super.updateToolbarButtons(nodeType);
		// Order matters because the tests overlap. "taskevents" and "taskgroupevents" end with
		// "events" and are caught before the "task" prefix test. "taskevent" (singular) does not
		// end with "events" and so gets task buttons. "migrationevents" also stops at the events
		// branch.
		if (StringUtils.startsWith(nodeType, "root")) {
			getToolBar().showRootButtons();
		} else if (StringUtils.startsWith(nodeType, "server")) {
			getToolBar().showServerButtons();
		} else if (StringUtils.endsWith(nodeType, "events")) {
			getToolBar().showEventButtons();
		} else if (StringUtils.startsWith(nodeType, "task")) {
			getToolBar().showTaskButtons();
		} else if (StringUtils.startsWith(nodeType, "tskgroup")) {
			getToolBar().showTaskGroupButtons();
		} else if (StringUtils.startsWith(nodeType, "migrationtask")
				|| StringUtils.startsWith(nodeType, "replicationtask")) {
			getToolBar().showMigrationButtons();
		}
	}

	/**
	 * Lazy loading for the selected node. A first child whose user object is an empty string marks
	 * children not yet loaded; that child is removed and the real event nodes are added. Runs on
	 * the tree's "value" property change.
	 */
	public void fillChilds() {
		String taskName;
		String taskGroupName;
		String migrationName;
		IconNode firstChild;
		String childItem;
		String iconName;
		String iconValue;

		// Wait cursor for the whole fill; the last line restores the default cursor.
		getTreePanel().getTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		iconName = getTreePanel().getSelectionPathNode().getIconName();
		iconValue = getTreePanel().getSelectionPathNode().getIconValue();
		if (iconName != null && iconName != "server") {
			// The add*EventsToTree helpers append to eventNode, so it must point at the selected
			// node before they run.
			eventNode = getTreePanel().getSelectionPathNode();
			LocalDBConns dbConnection = getTreePanel().getConnection(eventNode);
			// Keeps the component's server connection in step with the server that owns the
			// selected node.
			setServerConnection(dbConnection);
			if (iconName.startsWith("task")) {
				if (!eventNode.isLeaf()) {
					firstChild = (IconNode) eventNode.getFirstChild();
					childItem = (String)firstChild.getUserObject();
					// Only the empty-string placeholder triggers loading, so a node whose events
					// are already present is not filled twice.
					if (childItem.equals("")) {
						getTreePanel().removeFirstChild(getTreePanel().getSelectionPathNode());
						taskName = iconValue;
						addTaskEventsToTree(taskName);
						getTreePanel().revalidate();
						getTreePanel().repaint();
					}
				}
			} else if (iconName.startsWith("tskgroup")) {
				if (!eventNode.isLeaf()) {
					firstChild = (IconNode) eventNode.getFirstChild();
					childItem = (String) firstChild.getUserObject();
					if (childItem.equals("")) {
						getTreePanel().removeFirstChild(getTreePanel().getSelectionPathNode());
						taskGroupName = iconValue;
						addTaskGroupEventsToTree(taskGroupName);
					}
				}
			} else if (iconName.equals("migrationtask") || iconName.equals("replicationtask")) {
				if (!eventNode.isLeaf()) {
					firstChild = (IconNode) eventNode.getFirstChild();
					childItem = (String) firstChild.getUserObject();
					if (childItem.equals("")) {
						getTreePanel().removeFirstChild(getTreePanel().getSelectionPathNode());
						migrationName = iconValue;
						// Events are picked by name from the cached migration event list built in
						// doFillTreePanel.
						List<MigrationEvents> migrationEvents = getMigrationEventsByName(migrationName);
						addMigrationEventsToTree(migrationName, migrationEvents);
					}
				}
			}
		}
		getTreePanel().getTree().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	protected void doFillTreePanel(LocalDBConns connection, TreePanel treePanel) {
		super.doFillTreePanel(connection, treePanel);
		IconNode serverNode;
		IconNode rootNode = getTreePanel().getRootNode();
		assert rootNode != null;

		// In no-master mode there is no server level, and the group nodes hang directly under the
		// root.
		if (ServerConnectionManager.isNoMasterMode()) {
			serverNode = rootNode;
		} else {
			serverNode = getTreePanel().addObject(rootNode, connection.getServerName(),
					"server", connection.getServerName(), connection);
		}

		// Tasks
		tasks = connection.getAccess().getTasks();
		// TaskGroups
		taskGroups = connection.getAccess().getTaskGroups();
		// TaskEvents
		_taskEvents = connection.getAccess().getTaskEvents();
		List<MigrationTasks> mTasks = connection.getAccess().getMigrationTasks();
		// Migration tasks are split by replication type: non-replication types go to
		// migrationTasks and replication types to replicationTasks. Tasks with a null type end up
		// in neither list.
		if (mTasks != null) {
			this.migrationTasks = mTasks.stream().filter(m -> m.getReplicationType() != null && !m.getReplicationType().isAnyReplication())
					.collect(Collectors.toList());
			this.replicationTasks = mTasks.stream().filter(m -> m.getReplicationType() != null &&
					m.getReplicationType().isAnyReplication()).collect(Collectors.toList());
		}
		List<MigrationEvents> mEvents = connection.getAccess().getMigrationEvents();
		if (mEvents != null) {
			// Each event is classified through getReplicationType, which looks up its migration
			// task on the connection; events whose task or type cannot be found are dropped from
			// both lists.
			_migrationEvents = mEvents.stream()
					.filter(e -> getReplicationType(connection, e) != null
							&& !getReplicationType(connection, e).isAnyReplication())
					.collect(Collectors.toList());
			_replicationEvents = mEvents.stream()
					.filter(e -> getReplicationType(connection, e) != null
							&& getReplicationType(connection, e).isAnyReplication())
					.collect(Collectors.toList());
		}
		// Group nodes get an empty icon value, which is what makes Properties_actionPerformed
		// return early for them.
		taskRootNode = getTreePanel().addObject(serverNode,
				I18n.get("Label.Tasks"), "taskevents", "", new GroupNode("taskevents"));
		groupRootNode = getTreePanel().addObject(serverNode, I18n.get("ScheduleBackupTasks.TaskGroups"),
				"taskgroupevents", "", new GroupNode("taskgroupevents"));
		migrationRootNode = getTreePanel().addObject(serverNode, I18n.get("ScheduleBackupTasks.Migrations"),
				"migrationevents", "", new GroupNode("migrationevents"));

		replicationRootNode = getTreePanel().addObject(serverNode, I18n.get("ScheduleBackupTasks.Replications"),
				"replicationevents", "", new GroupNode("replicationevents"));
		// Task nodes are added only after all four group nodes exist, since each helper attaches
		// below one of the group node fields.
		addTasksToTree(getTreePanel());
		addTaskGroupsToTree(getTreePanel());
		addMigrationsToTree(getTreePanel());
		addReplicationsToTree(getTreePanel());
	}

	private void addTasksToTree(TreePanel treePanel) {
		boolean show;

		if (tasks != null) {
			for (Tasks task : tasks) {
				show = true;
				if (showOnlyEventsWithSchedule) {
					show = existTaskEventsWithTask(task.getName());
				}
				if (show) {
					// The icon reflects the task's last result status, and a task with exec turned
					// off gets the deactivated icon instead.
					String icon = TreePanel.getStatusIcon("task", task.getResultsSts());
					if (!task.getExec())
						icon = TreePanel.getDeactivatedIcon("task");
					// eventNode must be set to the new task node before addTaskEventsToTree, which
					// adds the task's events beneath it.
					eventNode = getTreePanel().addObject(taskRootNode, task.getName(),
							icon, task.getName(), task);
					this.addTaskEventsToTree(task.getName());
				}
			}
		}
	}

	/**
	 * Linear scan over all task events, returning true on the first event whose task has the given
	 * name; events without a task are skipped.
	 */
	private boolean existTaskEventsWithTask(String task) {
		for (TaskEvents taskevent : _taskEvents) {
			if (taskevent.getTask() != null)
				if (taskevent.getTask().getName().equals(task))
					return true;
		}
		return false;
	}

	/**
	 * Same scan as existTaskEventsWithTask, but matching the event's task group name.
	 */
	private boolean existTaskEventsWithTaskGroup(String task) {
		for (TaskEvents taskevent : _taskEvents) {
			if (taskevent.getTaskGroup() != null)
				if (taskevent.getTaskGroup().getName().equals(task))
					return true;
		}
		return false;
	}

	/**
	 * Adds one "taskevent" node under eventNode for each task event whose task name equals
	 * taskName. The label comes from the "ScheduleBackupTasks.Prio" message, filled with the
	 * priority, the literal 1, the event's Cfdi type as text and the schedule name.
	 */
	private void addTaskEventsToTree(String taskName) {
		// TaskEvents
		for (TaskEvents event : _taskEvents) {
			if (event.getTask() != null && event.getTask().getName() != null)
				if (event.getTask().getName().equals(taskName)) {
					Long prioStr = event.getPriority();
					String scheduleStr = event.getScheduleName();
					String fdiType = event.getFdiType().getCfdi().toString();
					getTreePanel().addObject(eventNode, I18n.get("ScheduleBackupTasks.Prio", prioStr, 1,
							fdiType, scheduleStr), "taskevent",
							event);
				}
		}
	}

	/**
	 * Same pattern as addTasksToTree, for the task group root; with the filter on, a group appears
	 * only if some task event refers to it by name.
	 */
	private void addTaskGroupsToTree(TreePanel treePanel) {
		boolean show;

		if (taskGroups != null) {
			for (TaskGroups taskGroup : taskGroups) {
				show = true;
				if (showOnlyEventsWithSchedule) {
					show = existTaskEventsWithTaskGroup(taskGroup.getName());
				}
				if (show) {
					// Status icon from the group's last results, replaced by the deactivated icon
					// when exec is off.
					String icon = TreePanel.getStatusIcon("tskgroup", taskGroup.getResultsSts());
					if (!taskGroup.getExec())
						icon = TreePanel.getDeactivatedIcon("tskgroup");
					if (!taskGroup.getExec())
						icon =
								TreePanel.getDeactivatedIcon("tskgroup");
					eventNode = getTreePanel().addObject(groupRootNode, taskGroup.getName(),
							icon, taskGroup.getName(), taskGroup);
					// Relies on eventNode having just been set to this group's node.
					addTaskGroupEventsToTree(taskGroup.getName());
				}
			}
		}
	}

	/**
	 * Adds a "taskgroupevent" node under eventNode for each task event whose task group name
	 * equals taskGroupName, labelled like task events.
	 */
	private void addTaskGroupEventsToTree(String taskGroupName) {
		// TaskEvents
		if (_taskEvents != null) {
			for (TaskEvents event : _taskEvents) {
				if (event.getTaskGroup() != null
						&& event.getTaskGroup().getName().equals(taskGroupName)) {
					Long prioStr = event.getPriority();
					String scheduleStr = event.getScheduleName();
					String fdiType = event.getFdiType().getCfdi().toString();
					getTreePanel().addObject(eventNode, I18n.get("ScheduleBackupTasks.Prio", prioStr, 1,
							fdiType, scheduleStr), "taskgroupevent",
							event);
				}

			}
		}
	}

	/**
	 * Adds one "replicationtask" node per replication task and its events below it. With the
	 * filter on, a task with no events is skipped; otherwise every task is added, even with an
	 * empty event list.
	 */
	private void addReplicationsToTree(TreePanel treePanel) {
		List<MigrationEvents> replicationEvents;
		if (replicationTasks != null) {
			for (MigrationTasks replicationTask : replicationTasks) {
				replicationEvents = getReplicationEventsByName(replicationTask.getName());
				if (showOnlyEventsWithSchedule) {
					if (replicationEvents != null && !replicationEvents.isEmpty()) {
						eventNode = getTreePanel().addObject(replicationRootNode, replicationTask.getName(),
								"replicationtask", replicationTask.getName(), replicationTask);
						addReplicationEventsToTree(replicationTask.getName(), replicationEvents);
					}
				} else {
					eventNode = getTreePanel().addObject(replicationRootNode, replicationTask.getName(),
							"replicationtask", replicationTask.getName(), replicationTask);
					addReplicationEventsToTree(replicationTask.getName(), replicationEvents);
				}
			}
		}
	}

	/**
	 * Replication events use the same priority label but pass 0 and an empty type string where
	 * task events pass 1 and the Cfdi type.
	 */
	private void addReplicationEventsToTree(String replicationName, List<MigrationEvents> replicationEvents) {
		if (replicationEvents != null) {
			for (MigrationEvents replicationEvent : replicationEvents) {
				Long prioStr = replicationEvent.getPriority();
				String scheduleStr = "";
				// A blank or null schedule name is shown as an empty string rather than passed
				// through.
				if (StringUtils.isNotBlank(replicationEvent.getScheduleName())) {
					scheduleStr = replicationEvent.getScheduleName();
				}
				// Status icon from the event's state; an event with exec off shows the deactivated
				// icon.
				String icon = TreePanel.getStatusIcon("replicationevent", replicationEvent.getState());
				if (!replicationEvent.getExec())
					icon = TreePanel.getDeactivatedIcon("replicationevent");
				getTreePanel().addObject(eventNode, I18n.get("ScheduleBackupTasks.Prio", prioStr, 0, "", scheduleStr),
						icon, replicationEvent);
			}
		}

	}

	/**
	 * Mirrors addReplicationsToTree for the migration root, using "migrationtask" nodes and the
	 * migration event cache.
	 */
	private void addMigrationsToTree(TreePanel treePanel) {
		List<MigrationEvents> migrEvents;

		if (migrationTasks != null) {
			for (MigrationTasks migrationTask : migrationTasks) {
				migrEvents = getMigrationEventsByName(migrationTask.getName());
				if (showOnlyEventsWithSchedule) {
					if (migrEvents != null && !migrEvents.isEmpty()) {
						eventNode = getTreePanel().addObject(migrationRootNode, migrationTask.getName(),
								"migrationtask", migrationTask.getName(), migrationTask);
						addMigrationEventsToTree(migrationTask.getName(), migrEvents);
					}
				} else {
					eventNode = getTreePanel().addObject(migrationRootNode, migrationTask.getName(),
							"migrationtask", migrationTask.getName(), migrationTask);
					addMigrationEventsToTree(migrationTask.getName(), migrEvents);
				}
			}
		}
	}

	/**
	 * Adds one node per given migration event under eventNode, labelled and iconed the same way as
	 * replication events.
	 */
	private void addMigrationEventsToTree(String migrationName, List<MigrationEvents> migrEvents) {
		if (migrEvents != null) {
			for (MigrationEvents migrationEvent : migrEvents) {
				Long prioStr = migrationEvent.getPriority();
				String scheduleStr = "";
				if (StringUtils.isNotBlank(migrationEvent.getScheduleName())) {
					scheduleStr = migrationEvent.getScheduleName();
				}
				String icon = TreePanel.getStatusIcon("migrationevent", migrationEvent.getState());
				if (!migrationEvent.getExec())
					icon = TreePanel.getDeactivatedIcon("migrationevent");
				getTreePanel().addObject(eventNode, I18n.get("ScheduleBackupTasks.Prio", prioStr, 0, "", scheduleStr),
						icon, migrationEvent);
			}
		}
	}

	/**
	 * Returns a new list that is empty, never null, when the cache or the name is null. Matching
	 * compares the name with the event's migration task name, e.g. name "M1" collects every cached
	 * event whose getMigrationTask() equals "M1".
	 */
	private List<MigrationEvents> getMigrationEventsByName(String migrationname) {
		List<MigrationEvents> events = new ArrayList<>();

		if (_migrationEvents != null && migrationname != null) {
			for (MigrationEvents migrationEvent : _migrationEvents) {
				if (migrationname.equals(migrationEvent.getMigrationTask())) {
					events.add(migrationEvent);
				}
			}
		}
		return events;
	}

	/**
	 * The replication type of the event's migration task, looked up by its name; null without
	 * one.
	 */
	private static ReplicationTypes getReplicationType(LocalDBConns connection, MigrationEvents event) {
		// Looks the task up on the connection only when the event names one.
		MigrationTasks task = event.getMigrationTask() != null ? connection.getAccess().getMigrationTask(event.getMigrationTask()) : null;
		return task != null ? task.getReplicationType() : null;
	}

	/**
	 * Same as getMigrationEventsByName, but searching the replication event cache.
	 */
	private List<MigrationEvents> getReplicationEventsByName(String replicationname) {
		List<MigrationEvents> events = new ArrayList<>();

		if (_replicationEvents != null && replicationname != null) {
			for (MigrationEvents replicationEvent : _replicationEvents) {
				if (replicationname.equals(replicationEvent.getMigrationTask())) {
					events.add(replicationEvent);
				}
			}
		}
		return events;
	}

	/**
	 * Dispatches by comparing the event source with each button and menu item by identity. After
	 * any action it re-reads the current connection and refreshes the property panel for the
	 * selected node.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getRefresh())
				refillTree();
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

			// Runs after every dispatched action, including refresh, so the property panel
			// reflects the tree as it is now.
			setServerConnection(getTreePanel().getCurrentDBConnection());
			if (getTreePanel().getSelectedNode() != null) {
				fillPropertyPanelByIconName(getTreePanel().getSelectedNode(), getServerConnection() != null ?
						getServerConnection() : null);
			}
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandTreePath(true);
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandTreePath(false);
	}

	/**
	 * Opens the properties dialog that fits the selected node's icon name. Root and unnamed group
	 * nodes do nothing; other nodes disable the toolbar while the dialog is shown.
	 */
	private void Properties_actionPerformed(ActionEvent event) {
		String iconName;
		String iconValue;
		String itemName;
		String parentItem;

		iconName = getTreePanel().getSelectionPathNode().getIconName();
		if (iconName != null && !iconName.equals("root")) {
			iconValue = getTreePanel().getSelectionPathNode().getIconValue();
			itemName = getTreePanel().getSelectedNodeString();
			parentItem = getTreePanel().getSelectionPathNode().getParent().toString();

			// Group nodes carry an empty icon value, so these returns skip them before the cursor
			// and buttons are touched.
			if (iconName.equals("taskevents") && StringUtils.isEmpty(iconValue)) {
				return;
			} else if (iconName.equals("taskgroupevents") && StringUtils.isEmpty(iconValue)) {
				return;
			} else if (iconName.equals("migrationevents") && StringUtils.isEmpty(iconValue)) {
				return;
			} else if (iconName.equals("replicationevents") && StringUtils.isEmpty(iconValue)) {
				return;
			}
			// Wait cursor and disabled buttons are undone at the end of the method once the dialog
			// branch has finished.
			getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			updateToolbarButtonsEnablement(false);

			if (iconName.equals("server")) {
				SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog((RemoteServerDialog) null, itemName);
				rsDlg.setVisible(true);
			} else if (iconName.equals("taskevent") || iconName.equals("taskgroupevent")) {
				LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
				if (dbConnection != null) {
					String schedule = itemName;
					// strip the "(Prio ...)" prefix from the node label
					if (schedule.matches("\\(Prio [^\\)]+\\).*")) {
						schedule = schedule.substring(schedule.lastIndexOf(") ") + 1).trim();
					}
					ScheduleDialog dlg;
					if (iconName.equals("taskgroupevent")) {
						dlg = new ScheduleDialog(
								getParentFrame(),
								I18n.get(
										"TimeTable.Dialog.EventForTaskGroupInSchedule",
										parentItem, schedule),
								ScheduleDialogTypes.TASK_PROP_AUFTRAG,
								iconName, itemName, SEPUtils.toLong(iconValue), getTreePanel(), dbConnection);
					} else {
						dlg = new ScheduleDialog(
								getParentFrame(),
								I18n.get("TimeTable.Dialog.EventForTaskInSchedule", parentItem,
										schedule), ScheduleDialogTypes.TASK_PROP_AUFTRAG,
										iconName, itemName, SEPUtils.toLong(iconValue), getTreePanel(), dbConnection);
					}
					dlg.setVisible(true);
				}
			} else if (iconName.startsWith("task")) {
				LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
				if (dbConnection != null) {
					TaskDialog dlg = new TaskDialog(getParentFrame(), itemName, dbConnection, "", "");
					// The task dialog is shown only when canShow() allows it.
					if (dlg.canShow())
						dlg.setVisible(true);
				}
			} else if (iconName.startsWith("tskgroup")) {
				LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
				if (dbConnection != null) {
					TaskGroupDialog dlg = new TaskGroupDialog(getParentFrame(), itemName, getTreePanel(),
							dbConnection);
					dlg.setVisible(true);
				}
			} else if (iconName.startsWith("migrationevent") || iconName.startsWith("replicationevent")) {
				LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
				if (dbConnection != null) {
					String schedule = itemName;
					// strip the "(Prio ...)" prefix from the node label
					if (schedule.matches("\\(Prio [^\\)]+\\).*")) {
						schedule = schedule.substring(schedule.lastIndexOf(") ") + 1).trim();
					}
					ScheduleDialog dlg;
					if (iconName.startsWith("migrationevent")) {
						dlg = new ScheduleDialog(
								getParentFrame(),
								I18n.get("TimeTable.Dialog.EventForMigrationInSchedule", parentItem, schedule),
								ScheduleDialogTypes.MIGRATION_PROP, iconName, itemName, SEPUtils.toLong(iconValue), getTreePanel(),
								dbConnection);
					} else {
						dlg = new ScheduleDialog(
								getParentFrame(),
								I18n.get("TimeTable.Dialog.EventForReplicationInSchedule", parentItem,
										schedule), ScheduleDialogTypes.REPLICATION_PROP,
								iconName, itemName, SEPUtils.toLong(iconValue), getTreePanel(),
								dbConnection);
					}
					dlg.setVisible(true);
				}
			} else if (iconName.equals("migrationtask") || iconName.equals("replicationtask")) {
				LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
				String migrationName = iconValue;
				String context = "edit";

				// Opened in "edit" context, and the final argument is chosen by whether the node
				// is a replication or a migration task.
				MigrationTaskDialog dialog = new MigrationTaskDialog(
						getParentFrame(),
						migrationName,
						getTreePanel(),
						dbConnection,
						context,
						iconName.equals("replicationtask")
						? "SEP Si3 Replication"
								: "SEP Migration");

				dialog.setModal(true);
				dialog.setVisible(true);

			}
		} else {
			return;
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		updateToolbarButtonsEnablement(true);
	}

	/**
	 * Opens a new-event ScheduleDialog for the selected task, task group, migration or
	 * replication. If an event node is selected, its parent task is used; root, server and unnamed
	 * selections get a message instead.
	 */
	private void NewEvent_actionPerformed(ActionEvent event) {
		boolean doShow;

		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String iconName = getTreePanel().getSelectionPathNode().getIconName();
		updateToolbarButtonsEnablement(false);
		doShow = true;
		// Null, empty, server and root icon names have no task to schedule for, so a message is
		// shown and no dialog is opened.
		if (iconName == null || iconName.equals("") || iconName.equals("server") ||
				iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this, I18n.get("ScheduleBackupTasks.BitteZeitplanAuswU00E4hlen130"),
					I18n.get(getComponentTitleKey()), 0);
			doShow = false;
		} else if (iconName.endsWith("event")) {
			getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
			iconName = getTreePanel().getSelectionPathNode().getIconName();
		}
		if (doShow) {
			String itemName = getTreePanel().getSelectedNodeString();
			// Excludes the "taskevents" group node, which also starts with "task"; group nodes
			// such as "migrationevents" match no branch and open nothing.
			if (iconName.startsWith("task") && !iconName.endsWith("events")) {
				LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
				if (dbConnection != null) {
					ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
							I18n.get("ScheduleBackupTasks.BackupEvent", itemName),
							ScheduleDialogTypes.TASK_NEW_AUFTRAG, iconName, itemName, null, getTreePanel(),
							dbConnection);
					dlg.setVisible(true);
				}
			} else if (iconName.startsWith("tskgroup")) {
				LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
				if (dbConnection != null) {
					ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
							I18n.get("ScheduleBackupTasks.NewEvent", itemName),
							ScheduleDialogTypes.TASK_NEW_AUFTRAG, iconName, itemName, null, getTreePanel(),
							dbConnection);
					dlg.setVisible(true);
				}
			} else if (iconName.startsWith("migrationtask") || iconName.startsWith("replicationtask")) {
				LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
				if (dbConnection != null) {
					ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
							I18n.get("ScheduleBackupTasks.NewEvent", itemName),
							ScheduleDialogTypes.TASK_NEW_AUFTRAG, iconName, itemName, null, getTreePanel(),
							dbConnection);
					dlg.setVisible(true);
				}
			}
		}
		// Restored on every path, including when the message was shown instead of a dialog.
		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		updateToolbarButtonsEnablement(true);
	}

	private void Print_actionPerformed(ActionEvent event) {
		// Prints this component, using its name and the current server name.
		PrintUtils.print(this, this.getName(), getServerConnection().getServerName());
	}

	private void Help_actionPerformed(ActionEvent event) {
		// Opens the help page for this class in an external browser panel.
		DockablePanelFactory.createComponentExternalBrowser(getParentFrame(), null, ProgramExecuter.getHelpTagUrl(getClass()), (String[])null);
	}

	@Override
	protected void onTreePropertyChanged(PropertyChangeEvent event)	{
		super.onTreePropertyChanged(event);
		IconNode node;
		String method = "getTreePanel()_propertyChange";

		if (event.getPropertyName() == "value") {
			fillChilds();
		} else if (event.getPropertyName() == "mouse") {
			onTreeSelectionChanged(null);
			// double click
			if (event.getOldValue() == "Double") {
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {
			node = (IconNode) event.getNewValue();
			// Popup items are shared menu item instances, so the menu is cleared first and rebuilt
			// for each node.
			getTreePanel().removeAllPopupItems();
			logger.debug(method,"ScheduleBackupTasks." + method + ": iconName=" + node.getIconName());
			if (node.getIconName().startsWith("root")) {
				//
				// Nodes "Zeitplaene"
				//
				getTreePanel().addPopupItem(expandAllMI);
				getTreePanel().addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("server")) {
				//
				// Nodes "Servername"
				//
				getTreePanel().addPopupItem(propertiesMI);
				getTreePanel().addPopupItem(newEventMI);
			} else if (node.getIconName().equals("migrationtask") || node.getIconName().equals("replicationtask")) {
				getTreePanel().addPopupItem(propertiesMI);
			} else if (node.getIconName().startsWith("event")) {
				//
				// Nodes "Event"
				//
				getTreePanel().addPopupItem(propertiesMI);
			}
			// Leaf nodes and nodes at level 2 or deeper get a Properties item. Migration and
			// replication task nodes are excluded here because the branch above already added it
			// for them.
			if ((node.getChildCount() <= 0 || node.getLevel() >= 2) && !node.getIconName().equals("migrationtask") && !node.getIconName().equals("replicationtask")) {
				getTreePanel().addPopupItem(propertiesMI);
			}
			// Inner nodes below the root get the shorter Expand/Collapse texts. The else branch
			// puts back the "all" texts, because the same menu items are reused for the next
			// popup.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(I18n.get("Label.Expand"));
				collapseAllMI.setText(I18n.get("Label.Collapse"));
				getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
				getTreePanel().addPopupItem(expandAllMI);
				getTreePanel().addPopupItem(collapseAllMI);
			} else {
				// Expand All
				expandAllMI.setText(I18n.get("Button.ExpandAll"));
				collapseAllMI.setText(I18n.get("Button.CollapseAll"));
			}
			// For popup events the old value carries the triggering MouseEvent, which gives the
			// menu its position.
			getTreePanel().popupShow((MouseEvent) event.getOldValue());
		}
	}

	@Override
	protected ComponentBackupTasksToolBar doCreateToolbar()	{
		return new ComponentBackupTasksToolBar();
	}

	/**
	 * Diff cache types this component reports through getCacheTypes.
	 */
	private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] {
			DiffCacheType.ACLS,
			DiffCacheType.TASKS,
			DiffCacheType.TASKGROUPS,
			DiffCacheType.RESTORETASKS,
			DiffCacheType.SCHEDULES
	};

	@Override
	protected DiffCacheType[] getCacheTypes()	{
		return CACHE_TYPES;
	}
}
