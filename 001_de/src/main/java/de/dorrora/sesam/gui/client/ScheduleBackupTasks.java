/*
 * Builds a dockable panel that shows backup schedules as a tree. For each server connection it
 * adds three group nodes (tasks, task groups, migrations), then one node per item, then that
 * item's schedule events. Each populate pass loads names and events from a TreeDataAccess into the
 * underscore-prefixed array fields, and the add helpers append nodes under the shared eventNode
 * field. Tree selection and the TabTree property changes "value", "mouse" and "popup" drive the
 * toolbar button sets, the lazy filling of placeholder children, the popup menus and the property
 * or new-schedule dialogs. Setting a server connection discards the data access, so the next
 * getDataAccess call builds one for the new connection.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.migration.MigrationTaskDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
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

public class ScheduleBackupTasks extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = 1959849652849372368L;

	/**
	 * Group nodes of the most recently populated server; each populate pass overwrites them, so
	 * with several servers they point at the last one added.
	 */
	IconNode taskRootNode;
	IconNode groupRootNode;
	IconNode migrationRootNode;
	/**
	 * Current parent for event nodes: the add helpers set it to the item node just added, and the
	 * event helpers append under it, so it must be set before any add*EventsToTree call.
	 */
	IconNode eventNode;

	String sTitle = LocalStrings.getString("ScheduleBackupTasks.Sicherungspl_u00E4ne_1"); //$NON-NLS-1$
	Frame parent;
	Thread runner;
	WaitWatcher waitTime = new WaitWatcher();
	/**
	 * Created lazily by getDataAccess and reset to null by setServerConnection, so it always
	 * belongs to the connection that was current when it was created.
	 */
	private TreeDataAccess dataAccess = null;
	private LocalDBConns dbConnection = null;

	ScheduleBackupTasksToolBar toolBar;

	IconNode selectedNode;

	boolean frameSizeAdjusted = true;

	JMenuItem propertiesMI = new JMenuItem();
	JMenuItem helpMI = new JMenuItem();
	JMenuItem expandAllMI = new JMenuItem();
	JMenuItem collapseAllMI = new JMenuItem();
	JMenuItem newEventMI = new JMenuItem();
	private final ImageIcon taskEventIcon = SesamIconsFactory.getImageIcon("/images/taskevent.gif");
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private final ImageIcon printIcon = SesamIconsFactory.getImageIcon("/images/print.gif");
	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");

	/**
	 * These caches are refilled at the start of every populateTree(connection, panel) call, so
	 * they hold only the data of the server populated last, which fillChilds also reads.
	 */
	private String[] _taskGroupNames;
	private String[] _migrationNames;
	private String[] _taskNames;
	private TaskEvent[] _taskEvents;
	private MigrationEvent[] _migrationEvents;

	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Toggled by the toolbar filter check box; when true, items without any schedule event are
	 * left out of the tree.
	 */
	private boolean showOnlyEventsWithSchedule = false;

	/**
	 * Kept as fields so that exactly these listener instances can be removed and re-added around
	 * bulk tree changes.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/*
	 * Constructors
	 */
	public ScheduleBackupTasks() {
		this.setLayout(new BorderLayout(0, 0));
		this.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
		this.setSize(620, 280);

		// getToolBar creates the toolbar on first use; the direct use of the toolBar field at the
		// end of the constructor relies on this call having happened.
		getToolBar().setFloatable(false);

		// Every later tree operation in this class goes through this TabTree.
		this.treePanel = new TabTree(LocalStrings.getString("ScheduleBackupTasks.Sicherungspl_u00E4ne_34"));

		/*
		 * PROPERTIES MI
		 */
		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("ScheduleBackupTasks.Eigenschaften_20"));
		propertiesMI.setActionCommand("Eigenschaften");
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.SIZE_9));

		/*
		 * HELP MI
		 */
		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ScheduleBackupTasks.Hilfe_23"));
		helpMI.setActionCommand("Hilfe");
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.SIZE_9));

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		// The action command is just the localized text; SymAction dispatches on the event source,
		// not on this command.
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.SIZE_9));

		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.SIZE_9));

		newEventMI.setIcon(taskEventIcon);
		// NEW EVENT MI
		newEventMI.setText(LocalStrings.getString("ScheduleBackupTasks.neuer_Sicherungstermin_17"));
		newEventMI.setActionCommand(LocalStrings.getString("ScheduleBackupTasks.neuer_Sicherungstermin_17"));
		newEventMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,SepFont.SIZE_9));

		setName(sTitle);
		SymAction lSymAction = new SymAction();
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getNewEvent().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		// Both branches clear the tree and rebuild it from all servers; only the value of
		// showOnlyEventsWithSchedule differs.
		this.getToolBar().getFilterScheduleEvents().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					treePanel.clear();
					showOnlyEventsWithSchedule = true;
					populateTree();
				} else {
					treePanel.clear();
					showOnlyEventsWithSchedule = false;
					populateTree();
				}
			}
		});

		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		newEventMI.addActionListener(lSymAction);

		// Tints the tree darker while the quick filter holds text, for example after typing one
		// character (length 1), and restores the normal color when the text is empty again.
		this.getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {
				final OverlayTextField otf = (OverlayTextField) e.getSource();
				final int len = otf.getText().length();
				if ((len) == 0) {
					treePanel.getTree().setBackground(treeColor);
				} else {
					treePanel.getTree().setBackground(treeColorDarker);
				}
			}
		});
		// The filter field's button resets the tree color and collapses the tree below the
		// selected node.
		final AbstractAction abstractAction = new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			};
		};
		this.getQuickFilterField().getButton().addActionListener(abstractAction);

		// No node is selected yet, so the root button set is shown.
		toolBar.showRootButtons();
	}

	/**
	 * The frame passed here becomes the owner of every dialog this panel opens.
	 */
	public ScheduleBackupTasks(final Frame parentFrame) {
		this();
		this.parent = parentFrame;
	}

	/**
	 * main method.
	 *
	 * @param args the arguments
	 */
	public static void main(final String args[]) {
		// Builds the panel without an owner frame; doOpenActions is not called, so the tree and
		// its listeners are never attached.
		final ScheduleBackupTasks mainView = new ScheduleBackupTasks();

		mainView.setVisible(true);
	}

	/**
	 * DoActions which will be executed on opening a panel
	 */
	@Override
	public void doOpenActions() {
		// Buttons stay disabled while the listeners and the tree are attached, and are enabled
		// again at the end.
		setButtons(false);

		/*
		 * Tree PropertyChange listener
		 */
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

		// The tree panel is added only here, not in the constructor.
		add("Center", treePanel);
		initShowToolbarButtonText(this.getClass().getSimpleName());
		// Button labels are shown unless the global icon-only setting is on.
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		setButtons(true);
	}

	/**
	 * Populates the tree once per server in the shared server combo model. Each pass first
	 * switches the connection, which also drops the cached data access; for example, three servers
	 * give three passes and three server nodes. An empty model adds nothing.
	 */
	private void populateTree() {
		final StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		final int anz = serverNameCBModel.size();
		if (anz == 1) {
			final String serverName = (String) serverNameCBModel.elementAt(0);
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

	/*
	 * TreeSelectionListener
	 */
	class SymTreeSelectionListener implements TreeSelectionListener{

		@Override
		public void valueChanged(final TreeSelectionEvent e) {
			// Selection changes caused by typing in the quick filter are ignored, so filtering
			// does not reload the property panel for each match.
			if (getQuickFilterField().getTextField().hasFocus()) {
				return;
			}
			valueChanged_actionPerformed();
		}

	}
	/**
	 * Remembers the last handled node, so a second notification for the same node (a selection
	 * event followed by a mouse event) does nothing.
	 */
	private IconNode lastNode = null;
	private void valueChanged_actionPerformed() {

		final IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();
		if (node == null) {
			return;
		}
		if (node == lastNode) {
			return;
		}
		lastNode = node;
		// Switches to the connection of the selected node's server; this also drops the data
		// access, so the property panel is filled through a fresh one.
		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getDataAccess());
		final String typ = node.getIconName();

		setToolbarButtons(typ);

	}

	/**
	 * Shows the toolbar buttons matching the selected node type.
	 *
	 * @param typ the icon name of the selected node
	 */
	private void setToolbarButtons(final String typ) {
		// Prefix tests are used for root, server and event names, and exact tests for the rest. An
		// icon name that matches none of them, such as "taskevent", leaves the current button set
		// unchanged.
		if (typ.startsWith("root")) {
			toolBar.showRootButtons();
		} else if (typ.startsWith("server")) {
			toolBar.showServerButtons();
		} else if (typ.startsWith("event")) {
			toolBar.showEventButtons();
		} else if (typ.equals("task")) {
			toolBar.showTaskButtons();
		} else if (typ.equals("tskgroup")) {
			toolBar.showTaskGroupButtons();
		} else if (typ.equals("migrationtask")) {
			toolBar.showMigrationButtons();
		}
	}

	/**
	 * Replaces the placeholder child of a task, task group or migration node with its events. A
	 * placeholder is a first child whose user object is the empty string; nodes that already hold
	 * real children are left alone, so expanding a node again does not add duplicates.
	 */
	public void fillChilds() {
		// The wait cursor is shown for the whole fill and is restored at the end.
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final String iconName = treePanel.getSelectionPathNode().getIconName();
		final String iconValue = treePanel.getSelectionPathNode().getIconValue();
		// only get children for task, task group and migration nodes
		if (iconName != null && iconName != "server") { //$NON-NLS-1$
			// The event helpers append under eventNode, so it is pointed at the node being filled
			// before they run.
			eventNode = treePanel.getSelectionPathNode();
			final LocalDBConns dbConnection = treePanel.getDBConnection(eventNode);
			// Switches to the node's own server connection, so any later data access uses the
			// right server.
			setServerConnection(dbConnection);
			if (iconName.equals("task")) {
				if (eventNode.isLeaf()) {
					// todo: close tree Node
				} else {
					final IconNode firstChild = (IconNode) eventNode.getFirstChild();
					final String childItem = (String) firstChild.getUserObject();
					// An empty user object marks the placeholder; the events are added only after
					// it has been removed.
					if (childItem.equals("")) // {remove empty node}
					{ // remove dummy Node, to get space
						treePanel.removeFirstChild(treePanel.getSelectionPathNode());

						// add the task events after expanding the node
						final String taskName = iconValue;
						addTaskEventsToTree(taskName);

						// Only the task branch forces a revalidate and repaint after adding
						// children.
						treePanel.revalidate();
						treePanel.repaint();

					}
				}
			} else if (iconName.equals("tskgroup")) {
				if (eventNode.isLeaf()) {
					// todo: close tree Node
				} else {
					final IconNode firstChild = (IconNode) eventNode.getFirstChild();
					final String childItem = (String) firstChild.getUserObject();
					if (childItem.equals("")) // {remove empty node}
					{
						treePanel.removeFirstChild(treePanel.getSelectionPathNode());
						final String taskGroupName = iconValue;
						addTaskGroupEventsToTree(taskGroupName);
					}
				}
			} else if (iconName.equals("migrationtask")) // add migrationevents
			// to this migrationtask
			{
				// Migration events are looked up by migration name in the cached _migrationEvents
				// array.
				if (!eventNode.isLeaf()) {
					final IconNode firstChild = (IconNode) eventNode.getFirstChild();
					final String childItem = (String) firstChild.getUserObject();
					if (childItem.equals("")) // {remove empty node}
					{
						treePanel.removeFirstChild(treePanel.getSelectionPathNode());
						final String migrationName = iconValue;
						final MigrationEvent[] migrationEvents = getMigrationEventsByName(migrationName);
						addMigrationEventsToTree(migrationName, migrationEvents);
					}
				}
			}

		}
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Loads every task name, group name, migration name and event for the current connection, then
	 * builds that server's subtree. With one server in no-master mode, the group nodes hang
	 * directly under the root; otherwise they go under a new server node labeled with the server
	 * name. populateTree() passes the field treePanel here, and the event helpers also use that
	 * field.
	 */
	void populateTree(final LocalDBConns dbConnection, final TabTree treePanel) {
		final StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		IconNode serverNode;
		final int iServerCount = serverNameCBModel.size();
		_taskNames = getDataAccess().getTasksFromTasks(); // get all task names
		_taskGroupNames = getDataAccess().getTaskGroupNamesFromTaskGroups(); // get all taskgroup names
		_migrationNames = getDataAccess().getMigrationTaskNames(); // get all migration task names
		_taskEvents = getDataAccess().getAllTaskEvents(); // get all task events
		_migrationEvents = getDataAccess().getMigrationEvents(); // get all migration events

		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode,
					dbConnection.getServerName(), "server", dbConnection.getServerName());
		}

		taskRootNode = treePanel.addObject(
				serverNode,
				LocalStrings.getString("ScheduleBackupTasks.Auftr_u00E4ge_73"),
				"taskevents", "");
		groupRootNode = treePanel.addObject(
				serverNode,
				LocalStrings.getString("ScheduleBackupTasks.Auftragsgruppen_76"),
				"taskgroupevents", "");
		// migration events
		migrationRootNode = treePanel.addObject(serverNode, LocalStrings
				.getString("ScheduleBackupTasks.Migrations"), "migrationevents",
		"");
		// The root is expanded once the three group nodes exist and again after all items have
		// been added.
		treePanel.expandRoot();

		addTasksToTree(treePanel); // fill in tasks
		addTaskGroupsToTree(treePanel); // fill in Taskgroups
		addMigrationsToTree(treePanel);

		treePanel.expandRoot();
	}

	/**
	 * Adds one "task" node per task name, valued with the name, and then its events under it.
	 * Example: with tasks A and B, the filter on, and events only for A, only A is added.
	 */
	private void addTasksToTree(final TabTree treePanel) {
		if (_taskNames != null) {
			for (final String taskName : _taskNames) {
				boolean show = true;
				if (this.showOnlyEventsWithSchedule) {
					show = existTaskEventsWithTask(taskName, "0");
				}
				if (show) {
					this.eventNode = treePanel.addObject(this.taskRootNode,
							taskName, false, "task", taskName);
					addTaskEventsToTree(taskName);

				}
			}
		}
	}

	/**
	 * Checks whether a task event exists for the given task or task group.
	 *
	 * @param task the task or task group name
	 * @param grpFlag "0" for tasks, "1" for task groups
	 * @return true if such an event exists
	 */
	private boolean existTaskEventsWithTask(final String task, final String grpFlag) {
		// Linear scan that matches both the group flag and the object name. It expects _taskEvents
		// to be non-null.
		for (final TaskEvent taskevent : this._taskEvents) {
			if (taskevent.getGrpFlag().equals(grpFlag) && taskevent.getObject().equals(task)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds every event whose object equals the name, whatever its group flag. Each label is the
	 * localized prefix, then the priority, ") " and the schedule text; the icon is "taskevent" and
	 * the value is the event id.
	 */
	private void addTaskEventsToTree(final String taskName) {
		for (final TaskEvent event : _taskEvents) {
			if (event.getObject().equals(taskName)) {
				final String prioStr = event.getPriority();
				final String scheduleStr = event.getSchedule();
				final String idStr = event.getId();
				treePanel.addObject(this.eventNode,
						LocalStrings.getString("ScheduleBackupTasks.(Prio__49") + prioStr
						+ ") " + scheduleStr, false, "taskevent", idStr);
			}
		}
	}

	/**
	 * Same as addTasksToTree but for task groups: flag "1", icon "tskgroup", and the group events
	 * helper.
	 */
	private void addTaskGroupsToTree(final TabTree treePanel) {
		if (_taskGroupNames != null) {
			for (final String taskGroupName : _taskGroupNames) {
				boolean show = true;
				if (this.showOnlyEventsWithSchedule) {
					show = existTaskEventsWithTask(taskGroupName, "1");
				}
				if (show) {
					this.eventNode = treePanel.addObject(this.groupRootNode,
							taskGroupName, false, "tskgroup", taskGroupName);
					addTaskGroupEventsToTree(taskGroupName);
				}
			}
		}
	}

	/**
	 * Group events get the icon "event", not "taskevent", which matters for the prefix and exact
	 * checks on icon names elsewhere.
	 */
	private void addTaskGroupEventsToTree(final String taskGroupName) {
		if (_taskEvents != null) {
			for (final TaskEvent event : _taskEvents) {
				if (event.getObject().equals(taskGroupName)) {
					final String prioStr = event.getPriority();
					final String scheduleStr = event.getSchedule();
					final String idStr = event.getId();
					treePanel.addObject(this.eventNode,
							LocalStrings.getString("ScheduleBackupTasks.(Prio__110") + prioStr
							+ ") " + scheduleStr, false, "event", idStr);
				}
			}
		}
	}

	// Migrations

	private void addMigrationsToTree(final TabTree treePanel) {
		// With the filter on, a migration is added only if it has at least one event; with the
		// filter off, it is added even with none.
		if (_migrationNames != null) {
			for (final String migrationName : _migrationNames) {
				final MigrationEvent[] migrationEvents = getMigrationEventsByName(migrationName);

				if (this.showOnlyEventsWithSchedule) {
					if (migrationEvents != null && migrationEvents.length > 0) {
						this.eventNode = treePanel.addObject(
								this.migrationRootNode, migrationName, false,
								"migrationtask", migrationName);
						addMigrationEventsToTree(migrationName, migrationEvents);
					}
				} else {
					this.eventNode = treePanel.addObject(this.migrationRootNode,
							migrationName, false, "migrationtask", migrationName);
					addMigrationEventsToTree(migrationName, migrationEvents);
				}
			}
		}
	}

	/**
	 * Appends each given event under eventNode with icon "event" and the event id as its value; a
	 * null array adds nothing.
	 */
	private void addMigrationEventsToTree(final String migrationName,
			final MigrationEvent[] migrationEvents) {
		if (migrationEvents != null) {
			for (final MigrationEvent event : migrationEvents) {
				final String prioStr = event.getPriority();
				final String scheduleStr = event.getSchedule();
				final String idStr = event.getId();
				treePanel.addObject(this.eventNode,
						LocalStrings.getString("ScheduleBackupTasks.(Prio__110") + prioStr
						+ ") " + scheduleStr, false, "event", idStr);
			}
		}
	}

	/**
	 * Collects the cached migration events whose object equals the name. It returns an empty
	 * array, not null, when nothing matches or the cache is null.
	 */
	private MigrationEvent[] getMigrationEventsByName(final String migrationname) {
		final Vector<MigrationEvent> v = new Vector<MigrationEvent>();
		if (_migrationEvents != null) {
			for (final MigrationEvent migrationEvent : _migrationEvents) {
				if (migrationEvent.getObject().equals(migrationname)) {
					v.addElement(migrationEvent);
				}
			}
		}
		return v.toArray(new MigrationEvent[v.size()]);
	}

	void setButtons(final boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Dispatches on the identity of the event source, so toolbar buttons and menu items with the
	 * same job share one handler. After any action, even one that opened a modal dialog, the
	 * property panel is refreshed for the current node.
	 */
	class SymAction implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent event) {
			final Object object = event.getSource();
			if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getNewEvent()) {
				NewEvent_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == newEventMI) {
				NewEvent_actionPerformed(event);
			}
			fillPropertyPanelByIconName(treePanel.getCurrentNode(), getDataAccess());
		}
	}

	private void ExpandAll_actionPerformed(final ActionEvent event) {
		expandAllTreeNodes(true);
	}

	private void CollapseAll_actionPerformed(final ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * Expands or collapses the whole subtree under the selected node. If any listeners are
	 * registered, this panel's two listeners are detached first, so the bulk expansion does not
	 * trigger fillChilds or a property reload for every node; they are added back afterwards.
	 */
	public void expandAllTreeNodes(final boolean expand) {
		boolean removeListenerTemporary = false;
		if (this.treePanel.getPropertyChangeListeners().length > 0
				|| this.treePanel.getTree().getTreeSelectionListeners().length > 0) {
			removeListenerTemporary = true;
		}
		if (removeListenerTemporary) {
			this.treePanel.removePropertyChangeListener(this.lSymPropertyChange);
			this.treePanel.getTree().removeTreeSelectionListener(this.lSymTreeSelectionListener);
		}
		// Requires a selected node, because the path is built from it.
		final TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		TreeUtils.expandAll(treePanel.tree, path, expand);
		if (removeListenerTemporary) {
			this.treePanel.addPropertyChangeListener(this.lSymPropertyChange);
			this.treePanel.getTree().addTreeSelectionListener(this.lSymTreeSelectionListener);
		}
	}

	/**
	 * Opens the property dialog that matches the selected node's icon name. Nothing happens for
	 * the root or a node without an icon name. The properties button shows a wait cursor and all
	 * buttons stay disabled until the dialog returns.
	 */
	void Properties_actionPerformed(final ActionEvent event) {
		String itemName;
		String iconName;

		// fetch node name, check the icon name whether it is an event or task
		// and open the corresponding properties
		final String iconName2 = treePanel.getSelectionPathNode().getIconName();
		if (iconName2 == null || iconName2.equals("root")) {
			return;
		}
		iconName = treePanel.getSelectionPathNode().getIconName();
		final String iconValue = treePanel.getSelectionPathNode().getIconValue();

		itemName = treePanel.getSelectedNodeString();
		// The parent node's text is shown in the schedule dialog titles.
		final String parentItem = treePanel.getSelectionPathNode().getParent().toString();

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) {
			final SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
			rsDlg.show();
		} else if (iconName.equals("task")) {
			final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				final TaskDialog Dlg = new TaskDialog(parent, itemName, treePanel,
						dbConnection, "", "");
				Dlg.show();
			}
		} else if (iconName.equals("tskgroup")) // task group
		{

			final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				final TaskGroupDialog Dlg = new TaskGroupDialog(parent,
						itemName, treePanel, dbConnection);
				Dlg.show();
			}
		} else if (iconName.equals("event")) {
			final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

			// The grandparent is the group node, so its label tells migration events apart from
			// task group events. For example, an event under migration M1 under the Migrations
			// node opens in "migrationProp" mode; any other event opens in "taskPropAuftrag" mode.
			final String eventType = treePanel.getSelectionPathNode()
			.getParent().getParent().toString();
			if (dbConnection != null) {
				ScheduleDialog dlg;
				if (eventType
						.equals(LocalStrings
								.getString("ScheduleBackupTasks.Migrations"))) {
					dlg = new ScheduleDialog(
							parent,
							LocalStrings
							.getString("ScheduleBackupTasks.Termin_f_u00FCr_Auftragsgruppe____119")
							+ itemName
							+ LocalStrings
							.getString("ScheduleBackupTasks.___in____120")
							+ parentItem + "'", "migrationProp",
							iconName, itemName, iconValue, treePanel,
							dbConnection);
				} else {
					dlg = new ScheduleDialog(
							parent,
							LocalStrings
							.getString("ScheduleBackupTasks.Termin_f_u00FCr_Auftragsgruppe____119")
							+ itemName
							+ LocalStrings
							.getString("ScheduleBackupTasks.___in____120")
							+ parentItem + "'", "taskPropAuftrag",
							iconName, itemName, iconValue, treePanel,
							dbConnection);
				}
				dlg.show();
			}
		} else if (iconName.equals("taskevent"))
		{
			final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				final ScheduleDialog dlg = new ScheduleDialog(parent,
						LocalStrings.getString("ScheduleBackupTasks.Termin_f_u00FCr_Auftrag____124")
						+ itemName
						+ LocalStrings.getString("ScheduleBackupTasks.___in____125")
						+ parentItem + "'", "taskPropAuftrag", iconName,
						itemName, iconValue, treePanel, dbConnection);
				dlg.show();
			}
		}

		else if (iconName.equals("migrationtask")) // migration task properties
		{
			// Passes the current connection field back through setServerConnection. The connection
			// stays the same, but the cached data access is cleared.
			setServerConnection(dbConnection);
			final String migrationName = iconValue;
			final String context = "edit";
			final MigrationTaskDialog dialog = new MigrationTaskDialog(parent, migrationName, treePanel, dbConnection, context);
			// The dialog is modal, so the cursor reset and button enabling below wait until it is
			// closed.
			dialog.setModal(true);
			dialog.setVisible(true);
		}

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Opens a new-schedule dialog for the selected item. The root, server and unnamed nodes get an
	 * error message instead. If an event node is selected, the selection moves to its parent item.
	 * Example: a taskevent under task A gives iconName "task" and itemName "A".
	 */
	void NewEvent_actionPerformed(final ActionEvent event) {
		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String itemName;
		String iconName;

		setButtons(false);

		boolean doShow = true;
		iconName = treePanel.getSelectionPathNode().getIconName();
		// The error branch clears doShow, so no dialog follows, but the cursor and buttons are
		// still restored at the end.
		if ((iconName == null) || (iconName.equals("")) || (iconName.equals("server")) || (iconName.equals("root"))) {
			doShow = false;
			final String msg = LocalStrings.getString("ScheduleBackupTasks.Bitte_Zeitplan_ausw_u00E4hlen._130");
			JXOptionPane.showMessageDialog(this,
					msg, sTitle, JOptionPane.ERROR_MESSAGE);
		} else if (iconName.endsWith("event")) {
			// get parent Node IconNode
			final IconNode parentNode = (IconNode) treePanel.getSelectionPathNode().getParent();
			// set selection to parent
			treePanel.setSelectionRowForNode(parentNode);
			iconName = parentNode.getIconName();
		}
		if (doShow) {
			itemName = treePanel.getSelectedNodeString();
			final String parentItem = treePanel.getSelectionPathNode().getParent().toString();


			// The prefix test matches "task", and also the group labels "taskevents" and
			// "taskgroupevents"; "tskgroup" does not match and falls through to the next branch.
			if (iconName.startsWith("task")) {
				final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					final ScheduleDialog dlg = new ScheduleDialog(
							parent,
							LocalStrings.getString("ScheduleBackupTasks.neuer_Sicherungstermin_f_u00FCr_Auftrag____134")
							+ itemName + "'", "taskNewAuftrag",
							iconName, itemName, "", treePanel,
							dbConnection);
					dlg.show();
				}
			}

			else if (iconName.equals("tskgroup")) // task group element
			{
				final LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					final ScheduleDialog dlg = new ScheduleDialog(
							parent,
							LocalStrings.getString("ScheduleBackupTasks.neuer_Termin_f_u00FCr_Auftragsgruppe____139")
							+ itemName + "'",
							"taskNewAuftrag", iconName, itemName, "", treePanel,
							dbConnection);
					dlg.show();
				}

			} else if (iconName.equals("migrationtask")) // migration task element
			{
				final ScheduleDialog dlg = new ScheduleDialog(
						parent,
						LocalStrings.getString("ScheduleBackupTasks.neuer_Termin_f_u00FCr_Auftragsgruppe____139")
						+ itemName + "'", "taskNewAuftrag", iconName,
						itemName, "", treePanel, dbConnection);
				dlg.show();
			}
		}
		getToolBar().getNewEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Prints the tree through this panel's print method, using the panel name as the job name.
	 * Nothing is printed if the user cancels the print dialog, and the cursor is restored either
	 * way.
	 */
	void Print_actionPerformed(final ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		final PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		final String jobName = getName();
		job.setJobName(jobName);
		final boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (final PrinterException ex) {
				/* The job did not successfully complete */
			}
		}

		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Opens the help page for this class in a browser.
	 */
	void Help_actionPerformed(final ActionEvent event) {
		// Toolbar help button
		ProgramExecuter.startBrowser(this.getClass());
		return;
	}

	/**
	 * Forwards property changes only when they come from the tree panel itself.
	 */
	class SymPropertyChange implements PropertyChangeListener{

		@Override
		public void propertyChange(final PropertyChangeEvent event) {
			final Object object = event.getSource();
			if (object == treePanel) {
				treePanel_propertyChange(event);
			}
		}
	}

	/**
	 * treePanel property change.
	 *
	 * @param event PropertyChangeEvent
	 */
	void treePanel_propertyChange(final PropertyChangeEvent event) {
		// "value" fills placeholder children. "mouse" handles the selection and, when the old
		// value is "Double", clicks the properties button as a double-click shortcut. "popup"
		// rebuilds the context menu, using the new value as the node and the old value as the
		// mouse event.
		if (event.getPropertyName() == "value") //$NON-NLS-1$
		{
			fillChilds();
		} else if (event.getPropertyName() == "mouse") { //$NON-NLS-1$
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") //$NON-NLS-1$
			{
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") { //$NON-NLS-1$
			final IconNode node = (IconNode) event.getNewValue();
			// The popup is cleared and refilled on every request, because the same menu item
			// objects are shared by all node types.
			this.treePanel.removeAllPopupItems();
			this.sesamLogger.debug("ScheduleBackupTasks.treePanel_propertyChange: iconName=" + node.getIconName()); //$NON-NLS-1$

			if (node.getIconName().startsWith("root")) { //$NON-NLS-1$
				this.treePanel.addPopupItem(expandAllMI);
				this.treePanel.addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("server")) { //$NON-NLS-1$
				this.treePanel.addPopupItem(this.propertiesMI);
				this.treePanel.addPopupItem(newEventMI);
			} else if (node.getIconName().equals("task") //$NON-NLS-1$
					|| node.getIconName().equals("tskgroup")) { //$NON-NLS-1$
				this.treePanel.addPopupItem(propertiesMI);
				this.treePanel.addPopupItem(new JSeparator());
				this.treePanel.addPopupItem(newEventMI);
			} else if (node.getIconName().equals("migrationtask")) { //$NON-NLS-1$
				this.treePanel.addPopupItem(this.propertiesMI);
			} else if (node.getIconName().startsWith("event")) { //$NON-NLS-1$
				this.treePanel.addPopupItem(this.propertiesMI);
			}
			// A node below the root that has children gets the "selected" labels and the expand
			// and collapse items. Otherwise the labels go back to "all", so the root's items read
			// correctly the next time the menu opens.
			if (node.getChildCount() > 0 && node.getLevel() > 0) {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected")); //$NON-NLS-1$
				treePanel.addPopupItem(new JSeparator());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$
			}
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}

	/**
	 * A new TreePrinter is built for each page request, and its result is returned as the page
	 * status.
	 */
	@Override
	public int print(final Graphics g, final PageFormat pageFormat, final int pageIndex)
			throws PrinterException {
		/*
		 * TreePrinter
		 */
		final TreePrinter treePrinter = new TreePrinter(treePanel.getTree(),
				getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Get the tree data access, created on demand for the current server connection.
	 *
	 * @return the tree data access
	 */
	public TreeDataAccess getDataAccess() {
		// Built on first use for whatever connection is current at that moment.
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the data access here ties it to the connection: the next getDataAccess call creates
	 * one for the new server, which the populate and selection code relies on.
	 */
	public void setServerConnection(final LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	@Override
	public ScheduleBackupTasksToolBar getToolBar() {
		// Lazily created so that the constructor and the base class get the same toolbar instance.
		if (toolBar == null) {
			this.toolBar = new ScheduleBackupTasksToolBar();
		}
		return toolBar;
	}

	public void setDataAccess(final TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Detaches the listeners, clears and rebuilds the tree for all servers, and restores the saved
	 * expansion. The listeners are added back through invokeLater, so events already queued on the
	 * event dispatch thread are handled while they are still detached.
	 */
	@Override
	public void updateTreeContent() {
		treePanel.removePropertyChangeListener(this.lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(this.lSymTreeSelectionListener);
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

	}

	@Override
	public void saveTreeContent() {
		// Save expanded nodes
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	/**
	 *
	 * Adds the search elements to the given toolbar.
	 *
	 * @param toolBar the toolbar to extend
	 * @return the resulting CommandBar
	 */
	@Override
	public CommandBar addSearchbarToToolbar(final CommandBar toolBar) {
		// The search bar belongs to the tree panel; this only delegates.
		return treePanel.addSearchbarToToolbar(toolBar);
	}

	/**
	 * @return the quickFilterTextfield
	 */
	public QuickFilterField getQuickFilterField() {
		// Same field that the constructor attaches its key listener and button action to.
		return treePanel.getQuickTreeFilterTF();
	}

}
