package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.cli.CLIGuiAccess;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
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
import java.awt.event.MouseEvent;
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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements Printable so that a printer job can render the tree page by page through print().
 */
public class TimeTable extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = -8338507597688798313L;
	/**
	 * Last schedule node added to the tree
	 */
	private IconNode parentNode;

	private final String sTitle = LocalStrings
			.getString("TimeTable.Title_Schedules");
	/**
	 * Owner frame passed to the dialogs opened from here; only the Frame constructor sets it, so
	 * after the no-argument constructor it stays null.
	 */
	public Frame parent;
	Thread runner;
	/**
	 * When false, which is the default and is never changed here, populateTree adds every
	 * schedule's events at once; when true it adds a single empty 'wait' placeholder under each
	 * schedule, and fillChilds replaces it the first time the tree panel fires its 'value'
	 * property.
	 */
	protected boolean twoTiered = false;
	/** Act dataAccess */
	private TreeDataAccess dataAccess = null;

	/** Last db connection */
	private LocalDBConns dbConnection = null;

	/**
	 * Zusaetzlicher ToolBar fuer Zeitplan
	 */
	private TimeTableToolBar toolBar;

	private final boolean frameSizeAdjusted = true;
	private final JMenuItem propertiesMI = new JMenuItem();
	private final JMenuItem propertiesTaskMI = new JMenuItem();
	private final JMenuItem propertiesTaskInTaskGroupMI = new JMenuItem();
	private final JMenuItem propertiesTaskGroupMI = new JMenuItem();
	private final JMenuItem helpMI = new JMenuItem();
	private final JMenuItem miNewBackupTask = new JMenuItem();
	private final JMenuItem miNewRestoreTask = new JMenuItem();
	private final JMenuItem miCopy = new JMenuItem();
	private final JMenuItem deleteMI = new JMenuItem();
	JMenuItem expandAllMI = new JMenuItem();
	JMenuItem collapseAllMI = new JMenuItem();
	JMenuItem immediateMI = new JMenuItem();
	private final JMenuItem miNewSchedule = new JMenuItem();
	private final JMenuItem miNewTaskEvent = new JMenuItem();
	private final JMenuItem miNewRestoreEvent = new JMenuItem();
	private final JMenuItem miNewMigrationEvent = new JMenuItem();
	private final JMenuItem miNewMediaEvent = new JMenuItem();
	private final JMenuItem miNewCommandEvent = new JMenuItem();
	private final JMenuItem miNewNewdayEvent = new JMenuItem();
	private final ImageIcon scheduleIcon = SesamIconsFactory
			.getImageIcon("/images/schedule.gif");
	private final ImageIcon detailIcon = SesamIconsFactory
			.getImageIcon("/images/detail.gif");
	private final ImageIcon helpIcon = SesamIconsFactory
			.getImageIcon("/images/help.gif");
	private final ImageIcon cancelIcon = SesamIconsFactory
			.getImageIcon("/images/cancel.gif");
	private final ImageIcon expandAllIcon = SesamIconsFactory
			.getImageIcon("/images/expand_all.gif");
	private final ImageIcon collapseAllIcon = SesamIconsFactory
			.getImageIcon("/images/collapse_all.gif");
	private final ImageIcon immediateIcon = SesamIconsFactory
			.getImageIcon("/images/start.gif");
	private ImageIcon copyIcon = SesamIconsFactory
			.getImageIcon("/images/copy.gif");
	private ImageIcon newBackupIcon = SesamIconsFactory
			.getImageIcon("/images/task.gif");
	private ImageIcon newRestoreIcon = SesamIconsFactory
			.getImageIcon("/images/restoretask.gif");
	private final ImageIcon taskEventIcon = SesamIconsFactory
			.getImageIcon("/images/taskevent.gif");
	private final ImageIcon restoreEventIcon = SesamIconsFactory
			.getImageIcon("/images/restoreevent.gif");
	private final ImageIcon migrationEventIcon = SesamIconsFactory
			.getImageIcon("/images/migrationevent.gif");
	private final ImageIcon mediaEventIcon = SesamIconsFactory
			.getImageIcon("/images/mediaevent.gif");
	private final ImageIcon commandEventIcon = SesamIconsFactory
			.getImageIcon("/images/commandevent.gif");
	private final ImageIcon newdayEventIcon = SesamIconsFactory
			.getImageIcon("/images/newdayevent.gif");
	/**
	 * Per-server caches holding every event of one kind, loaded on first use by the matching
	 * populateTreeWith...Events method and filtered by schedule name there, so one query per kind
	 * serves all schedules of a server; clearTempData nulls them again.
	 */
	private NewdayEvent[] allNewdayEvents = null;
	private MigrationEvent[] akkMigrationEvents = null;
	private RestoreEvent[] allRestoreEvents = null;
	private TaskEvent[] allTaskEvents = null;
	private MediapoolsEvent[] allMediaEvents = null;
	private CommandEvent[] allCommandEvents = null;
	private Task[] allTasks = null;
	/**
	 * Record whether the matching cache has been fetched; kept apart from the arrays because a
	 * fetch may return null, and a null result must not cause a new query for every following
	 * schedule.
	 */
	private boolean initRestoreEvents = false;
	private boolean initNewDayEvents = false;
	private boolean initTaskEvents = false;
	private boolean initMigrationEvents = false;
	private boolean initMediaEvents = false;
	private boolean initCommandEvents = false;

	/* Logging */
	SesamLogger sesamLogger = SesamLogger.getInstance();

	private final JPanel pnlEast = null;
	private final JPanel pnlNorth = null;
	private final JPanel pnlSearchBar = null;
	/**
	 * Relations between task groups and their tasks, loaded together with the task events;
	 * getTaskGroupRelationByTaskGrpName scans this array, so it must be loaded before task group
	 * nodes are filled or refreshed.
	 */
	private TaskGroupRelation[] _taskGroupRelations;

	/**
	 * Schedules of the server populated most recently; each populateTree call for a server
	 * replaces it.
	 */
	private Schedule[] _schedules;

	/**
	 * Single listener instances kept in fields so that expandAllTreeNodes and updateTreeContent
	 * can detach and reattach exactly these objects.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 * Builds every menu item with icon, localized text and a small font, and wires all toolbar
	 * buttons and menu items to one SymAction, which dispatches on the event source. The tree
	 * panel's own listeners are attached later, in doOpenActions.
	 */
	public TimeTable() {
		super();
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		treePanel = new TabTree(LocalStrings.getString("TimeTable.Panel_Schedules"));
		getToolBar().showRootButtons();
		propertiesMI.setIcon(detailIcon);
				propertiesMI.setText(LocalStrings
						.getString("TimeTable.Item_Properties"));
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		propertiesTaskMI.setIcon(detailIcon);
				propertiesTaskMI.setText(LocalStrings
						.getString("TimeTable.Item_Task_Properties"));
		propertiesTaskMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		propertiesTaskInTaskGroupMI.setIcon(detailIcon);
				propertiesTaskInTaskGroupMI.setText(LocalStrings
						.getString("TimeTable.Item_Task_Properties"));
		propertiesTaskInTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		propertiesTaskGroupMI.setIcon(detailIcon);
				propertiesTaskGroupMI.setText(LocalStrings
						.getString("TimeTable.Item_Taskgroup_Properties"));
		propertiesTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		helpMI.setIcon(helpIcon);
				helpMI.setText(LocalStrings.getString("TimeTable.Item_Help"));
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miCopy.setIcon(copyIcon);
				miCopy.setText(LocalStrings
						.getString("TaskByClient.Item_Copy"));
		miCopy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewBackupTask.setIcon(newBackupIcon);
		miNewBackupTask.setText(LocalStrings
				.getString("TaskByClient.Item_New_backup_task"));
		miNewBackupTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewRestoreTask.setIcon(newRestoreIcon);
		miNewRestoreTask.setText(LocalStrings
				.getString("TaskByClient.Item_New_restore_task"));
		miNewRestoreTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		deleteMI.setIcon(cancelIcon);
				deleteMI.setText(LocalStrings
						.getString("TimeTable.Item_Delete"));
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		//Menüeintrag zum Erweitern aller Knoten
		expandAllMI.setIcon(expandAllIcon);
				expandAllMI.setText(LocalStrings
						.getString("ComponentLocation.JItem_Expand_all"));
		// The action command copies the initial text; fillPopupMenuWithEvents later switches only
		// the visible text between the 'all' and 'selected' wordings.
		expandAllMI.setActionCommand(LocalStrings
				.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		//Menüeintrag zum Kollabieren aller Knoten
		collapseAllMI.setIcon(collapseAllIcon);
				collapseAllMI.setText(LocalStrings
						.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings
				.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		//Menüeintrag zum sofortigen Start
		immediateMI.setIcon(immediateIcon);
				immediateMI.setText(LocalStrings
						.getString("TaskByClient.Item_Immediate_start"));
		immediateMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		// Erzeuge Menüeinträge zum Anlegen neuer Tasks und Events
		miNewSchedule.setIcon(scheduleIcon);
		miNewSchedule.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
				miNewSchedule.setText(LocalStrings
						.getString("TimeTable.Button_New_schedule"));
		miNewTaskEvent.setIcon(taskEventIcon);
		miNewTaskEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
				miNewTaskEvent.setText(LocalStrings
						.getString("TimeTable.Button_New_backup_event"));
		miNewRestoreEvent.setIcon(restoreEventIcon);
		miNewRestoreEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
				miNewRestoreEvent.setText(LocalStrings
						.getString("TimeTable.Button_New_restore_event"));
		miNewMigrationEvent.setIcon(migrationEventIcon);
		miNewMigrationEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
				miNewMigrationEvent.setText(LocalStrings
						.getString("TimeTable.Button_New_migration_event"));
		miNewMediaEvent.setIcon(mediaEventIcon);
		miNewMediaEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
				miNewMediaEvent.setText(LocalStrings
						.getString("TimeTable.Button_New_media_event"));
		miNewCommandEvent.setIcon(commandEventIcon);
		miNewCommandEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
				miNewCommandEvent.setText(LocalStrings
						.getString("TimeTable.Button_New_command_event"));
		miNewNewdayEvent.setIcon(newdayEventIcon);
		miNewNewdayEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
				miNewNewdayEvent.setText(LocalStrings
						.getString("TimeTable.Button_New_newday_event"));
		setName(sTitle);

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
		propertiesTaskMI.addActionListener(lSymAction);
		propertiesTaskInTaskGroupMI.addActionListener(lSymAction);
		propertiesTaskGroupMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);
		immediateMI.addActionListener(lSymAction);
		miCopy.addActionListener(lSymAction);
		miNewBackupTask.addActionListener(lSymAction);
		miNewRestoreTask.addActionListener(lSymAction);
		miNewSchedule.addActionListener(lSymAction);
		miNewTaskEvent.addActionListener(lSymAction);
		miNewRestoreEvent.addActionListener(lSymAction);
		miNewMigrationEvent.addActionListener(lSymAction);
		miNewMediaEvent.addActionListener(lSymAction);
		miNewCommandEvent.addActionListener(lSymAction);
		miNewNewdayEvent.addActionListener(lSymAction);
		// Tints the tree darker while the quick filter field holds any text and restores the
		// normal color as soon as the field is empty, so a filtered view is visibly marked.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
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
		// The filter field's button resets the tint and collapses the subtree below the current
		// selection; expandAllTreeNodes does nothing when no node is selected.
		AbstractAction abstractAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);
		getToolBar().showRootButtons();
	}

	/**
	 * Konstruktor
	 *
	 * @param frame
	 *            Frame
	 */
	public TimeTable(Frame frame) {

		// Chains to the default constructor, so all menu and toolbar wiring is done before the
		// owner frame is stored.
		this();
		setName(sTitle);
		parent = frame;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Attaches the tree panel's listeners and places the panel in the center; toolbar buttons stay
	 * disabled and a wait cursor is shown while this runs.
	 */
	@Override
	public void doOpenActions()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		JideLabel lblSearch = new JideLabel(
				LocalStrings.getString("ComponentLocation.Label_search"));
		lblSearch.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// The listeners are registered only here, so selection and property changes before the
		// panel is opened do not reach the handlers.
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		this.add("Center", treePanel);
		this.initShowToolbarButtonText(this.getClass().getSimpleName());
		// Button captions are shown unless the global icon-only setting is on.
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		setButtons(true);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// Populate Tree Panel with Server and Schedule Data
	private void populateTree() {
		// Iterates the server names in the connection manager's combo model, binds the data access
		// to each server in turn and appends that server's subtree; the single-server branch does
		// the same as one pass of the loop. With no servers nothing is added.
		LocalDBConns dbConnection;
		StringComboBoxModel serverNameCBModel = ServerConnectionManager
				.getServerCBModel();

		int anz = serverNameCBModel.size();

		// Fill trees for each
		if(anz == 1){
			String serverName = (String) serverNameCBModel.elementAt(0);
			dbConnection = ServerConnectionManager.getConnection(serverName);

			setServerConnection(dbConnection);

			populateTree(dbConnection, treePanel);
		}
		else{
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				dbConnection = ServerConnectionManager.getConnection(serverName);


				setServerConnection(dbConnection);

				populateTree(dbConnection, treePanel);
			}
		}
	}

	/**
	 * Reacts to selection changes by updating toolbar, popup and property panel, then recording
	 * task names for the clip handler. Changes made while the quick filter's text field has focus
	 * are ignored, so typing a filter does not start database reads for every node the filter
	 * selects.
	 */
	class SymTreeSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			if (getQuickFilterField().getTextField().hasFocus()) {
				return;
			}
			valueChanged_actionPerformed();
			clip_valueChanged(e);
		}
	}

	/**
	 * Node handled by the last valueChanged_actionPerformed call; the selection listener and the
	 * 'mouse' property change both call that method, and this guard makes the second call for the
	 * same node return at once.
	 */
	private IconNode lastNode = null;

	/**
	 * Rebinds the data access to the server of the current tree node, refills the property panel
	 * for the node and adapts toolbar buttons and popup menu to its icon name. Returns without
	 * work when nothing is selected or the node equals the one handled last.
	 */
	private void valueChanged_actionPerformed() {
		IconNode node = (IconNode) treePanel.getTree()
				.getLastSelectedPathComponent();

		if (node == null) {
			return;
		}
		if (node == lastNode) {
			return;
		}
		lastNode = node;

		setServerConnection(treePanel.getCurrentDBConnection());

		fillPropertyPanelByIconName(node, getDataAccess());

		String typ = node.getIconName();

		setToolbarButtons(typ);
	}

	/**
	 * Chooses the toolbar button set by the icon name's prefix, tested in this order; 'taskevent'
	 * and 'taskgroupevent' match the 'task' prefix. An unknown prefix leaves the toolbar as it
	 * was, but the popup menu is rebuilt in every case.
	 */
	private void setToolbarButtons(String typ) {
		if (typ.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) {
			getToolBar().showServerButtons();
		} else if (typ.startsWith("schedule")) {
			getToolBar().showScheduleButtons();
		} else if (typ.startsWith("task")) {
			getToolBar().showTaskButtons();
		} else if (typ.startsWith("restore")) {
			getToolBar().showRestoreButtons();
		} else if (typ.startsWith("migration")) {
			getToolBar().showMigrationButtons();
		} else if (typ.startsWith("media")) {
			getToolBar().showMediaButtons();
		} else if (typ.startsWith("command")) {
			getToolBar().showCommandButtons();
		} else if (typ.startsWith("newday")) {
			getToolBar().showNewdayButtons();

		}

		fillPopupMenuWithEvents();
	}

	/* Fill Child Nodes */
	private void fillChilds() {
		// Lazy expansion for the twoTiered layout: a schedule node whose first child has an empty
		// user object still carries the 'wait' placeholder.
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String iconName = null;
		String iconValue = null;
		String itemName = null;

		iconName = treePanel.getSelectionPathNode().getIconName();

		iconValue = treePanel.getSelectionPathNode().getIconValue();

		itemName = treePanel.getSelectedNodeString();

		if (iconName != null && iconName.startsWith("schedule")) {
			// Get first child
			IconNode actNode = treePanel.getSelectionPathNode();
			if (!actNode.isLeaf()) {
				IconNode firstChild = (IconNode) actNode.getFirstChild();
				String childItem = (String) firstChild.getUserObject();
				// Events are appended after the placeholder, so it is still the first child and
				// can be removed afterwards; any other first child means the schedule was already
				// filled and nothing happens.
				if (childItem.equals("")) {
					// if child is dummy node, remove dummy and expand
					populateTreeWithEvents(actNode, itemName);
					treePanel.removeFirstChild(actNode);
				}
			}
		}
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Fill Tree Panel with Events
	 */
	private void populateTreeWithEvents(IconNode actNode,
			String itemName) {
		// Newday events are added first, so when a schedule has one it becomes the first child,
		// which containsNewdayEvent relies on.
		populateTreeWithNewdayEvents(actNode, itemName);
		populateTreeWithTaskEvents(actNode, itemName);
		populateTreeWithRestoreEvents(actNode, itemName);
		populateTreeWithMigrationEvents(actNode, itemName);
		populateTreeWithMediaEvents(actNode, itemName);
		populateTreeWithCommandEvents(actNode, itemName);
	}

	// Populate TimeTree with Schedule Data
	private void populateTree(LocalDBConns dbConnection, TabTree treePanel) {

		// Adds one server's schedules under a new server node, or directly under the root when
		// there is exactly one server and no-master mode is on.
		StringComboBoxModel serverNameCBModel = ServerConnectionManager
				.getServerCBModel();
		IconNode serverNode;

		int iServerCount = serverNameCBModel.size();

		if((iServerCount == 1) && ServerConnectionManager.isNoMasterMode()) {
			serverNode =  (IconNode) treePanel.rootNode;
		}
		else {
			serverNode = treePanel.addObject(treePanel.rootNode,
					dbConnection.getServerName(), "server", dbConnection.getServerName());
		}

		String executeStr = "";
		String icon = "schedule";
		String scheduleName = null;

		// A null schedule list leaves the server node empty and also keeps the previous server's
		// event caches, because clearTempData runs only after this check.
		_schedules = getDataAccess().getSchedules();
		if (_schedules == null) {
			return;
		}
		// Resets the event caches so that the first schedule of this server triggers fresh queries
		// against the connection just set.
		clearTempData();
		// Fill First Level
		for (Schedule schedule : _schedules) {
			// Each schedule node's label is the schedule name and its icon value is empty; the
			// event populate methods filter events by exactly this name.
			scheduleName = schedule.getName();
			executeStr = schedule.getExec();

			// An exec value of "0" selects the 'schedule_off' icon and any other value, null
			// included, selects 'schedule'; both start with 'schedule', which the handlers test
			// for.
			if ("0".equals(executeStr)) {
				icon = "schedule_off";
			} else {
				icon = "schedule";
			}

			// add maintask (schedule) as child of rootNode
			parentNode = (IconNode) treePanel.addObject(serverNode, scheduleName,
					icon, "");
			// expand first level
			treePanel.expandRoot();

			// add dummy childs
			if (twoTiered) {
				treePanel.addObject(parentNode, "", "wait");
			} else {
				// expand next level
				populateTreeWithEvents(parentNode, scheduleName);
			}
		}
	}

	/**
	 * Collects the task names related to a group in relation order; duplicates are kept, and an
	 * unknown group yields an empty array rather than null.
	 */
	private String[] getTaskGroupRelationByTaskGrpName(String grpName) {
		Vector<String> v = new Vector<String>();

		for (TaskGroupRelation taskGroupRelation : _taskGroupRelations) {
			if (taskGroupRelation.getGrpName().equals(grpName)) {
				v.addElement(taskGroupRelation.getTask());
			}
		}

		return v.toArray(new String[v.size()]);
	}

	/**
	 * Forgets every cached event array and clears all init flags, so the next populate call for
	 * each kind queries the current server again. allTasks and the group relations are not cleared
	 * here; they are replaced when task events are next loaded.
	 */
	private void clearTempData() {
		allNewdayEvents = null;
		allTaskEvents = null;
		allRestoreEvents = null;
		akkMigrationEvents = null;
		allMediaEvents = null;
		allCommandEvents = null;
		initRestoreEvents = false;
		initNewDayEvents = false;
		initTaskEvents = false;
		initMigrationEvents = false;
		initMediaEvents = false;
		initCommandEvents = false;
	}

	/**
	 * Search all command_events for scheduleName and insert into treePanel
	 */
	private void populateTreeWithCommandEvents(IconNode parentIconNode,
			String scheduleName) {
		// Appends one child per command event whose schedule equals the given name. Each label is
		// the localized priority prefix, the priority, ") " and the event object; the icon value
		// is the event id, which delete, properties and immediate start use to address the event.
		String priority;
		String object;
		String icon;
		String id;

		// The connection is taken from the server above the given node, so events are read from
		// the server the schedule was loaded from.
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);

		// Global parameter transfer
		setServerConnection(dbConnection);

		// Queried once per server; later schedules of the same server filter the same array.
		if (!initCommandEvents) {
			allCommandEvents = getDataAccess().getCommandEvents();
			initCommandEvents = true;
		}

		if(allCommandEvents == null){
			return;
		}

		for (CommandEvent event : allCommandEvents) {
			if (event.getSchedule().equals(scheduleName)) {
				priority = event.getPriority();
				object = event.getObject();
				id = event.getId();

				icon = "commandevent";

				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_")
						+ priority + ") " + object, icon, id);
			}
		}
	}

	/**
	 * Search all mediapools_events for scheduleName and insert into treePanel
	 */
	private void populateTreeWithMediaEvents(IconNode parentIconNode,
			String scheduleName) {
		// Same scheme as the command events: one query per server guarded by initMediaEvents, then
		// a linear scan for the schedule name.
		String priority;
		String object;
		String icon;
		String id;

		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);

		// Global parameter transfer
		setServerConnection(dbConnection);

		if (!initMediaEvents) {
			allMediaEvents = getDataAccess().getMediaPoolEvents();
			initMediaEvents = true;
		}

		if(allMediaEvents == null){
			return;
		}

		for (MediapoolsEvent event : allMediaEvents) {
			if (event.getSchedule().equals(scheduleName)) {
				priority = event.getPriority();
				object = event.getObject();
				id = event.getId();

				icon = "mediaevent";

				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_")
						+ priority + ") " + object, icon, id);
			}
		}
	}

	/**
	 * Search all restore_events for scheduleName and insert into treePanel
	 */
	private void populateTreeWithRestoreEvents(IconNode parentIconNode,
			String scheduleName) {
		// Same scheme for restore events: one cached query per server, then one child per event of
		// the given schedule.
		String priority;
		String object;
		String icon;
		String id;

		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);

		// Global parameter transfer
		setServerConnection(dbConnection);

		if (!initRestoreEvents) {
			allRestoreEvents = getDataAccess().getRestoreEvents();
			initRestoreEvents = true;
		}

		if(allRestoreEvents == null){
			return;
		}

		for (RestoreEvent event : allRestoreEvents) {
			if (event.getSchedule().equals(scheduleName)) {
				priority = event.getPriority();
				object = event.getObject();
				id = event.getId();

				icon = "restoreevent";

				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_")
						+ priority + ") " + object, icon, id);
			}
		}
	}

	/**
	 * Search all migration_events for scheduleName and insert into treePanel
	 */
	private void populateTreeWithMigrationEvents(IconNode parentIconNode,
			String scheduleName) {
		// Same caching as the other kinds, read from the server above the given node.
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		// Global parameter transfer
		setServerConnection(dbConnection);

		if (!initMigrationEvents) {
			akkMigrationEvents = getDataAccess().getMigrationEvents();
			initMigrationEvents = true;
		}

		if(akkMigrationEvents == null){
			return;
		}

		// Events without a schedule are skipped; any exception while adding nodes ends the loop
		// quietly, keeping the nodes added so far.
		try {
			for (MigrationEvent event : akkMigrationEvents) {
				if (event.getSchedule() == null) {
					continue;
				}
				if (event.getSchedule().equals(scheduleName)) {
					String priority = event.getPriority();
					String object = event.getObject();
					String id = event.getId();

					String icon = "migrationevent";

					treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_")
							+ priority + ") " + object, icon, id);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Search all task_events for scheduleName and insert into treePanel
	 */
	private void populateTreeWithTaskEvents(IconNode parentIconNode, String scheduleName) {
		// Loads task events together with all tasks and all task group relations, since the
		// children of group events need both.
		String priority;
		String object;
		String icon;
		String id;
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		// Global parameter transfer
		setServerConnection(dbConnection);
		if (!initTaskEvents) {
			allTaskEvents = getDataAccess().getAllTaskEvents();
			allTasks = getDataAccess().getAllTasks();
			_taskGroupRelations = getDataAccess().getAllTaskGroupRelations();
			initTaskEvents = true;
		}
		if(allTaskEvents == null){
			return;
		}
		// Splits matching events by group flag: "0" marks a single task and "1" a task group, and
		// events with any other flag are not shown. Single tasks are added before groups, each
		// list keeping the server's order.
		Vector<TaskEvent> vTaskEvents = new Vector<TaskEvent>();
		Vector<TaskEvent> vTaskGroupEvents = new Vector<TaskEvent>();
		for (TaskEvent taskEvent : allTaskEvents) {
			if (taskEvent.getSchedule() == null) {
				continue;
			}
			if (taskEvent.getSchedule().equals(scheduleName)) {
				if (taskEvent.getGrpFlag().equals("0")) {
					vTaskEvents.add(taskEvent);
				} else if (taskEvent.getGrpFlag().equals("1")) {
					vTaskGroupEvents.add(taskEvent);
				}
			}
		}
		//Aufgaben
		if (vTaskEvents.size() > 0) {
			icon = "taskevent";
			for (TaskEvent event : vTaskEvents) {
				priority = event.getPriority();
				object = event.getObject();
				id = event.getId();
				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_")
						+ priority + ") " + object, icon, id);
			}
		}
		//Aufgabengruppen
		if ( vTaskGroupEvents.size() > 0) {
			icon = "taskgroupevent";
			for (TaskEvent event : vTaskGroupEvents) {
				priority = event.getPriority();
				object = event.getObject();
				id = event.getId();
				// A group event node receives the group's tasks as children right away, so groups
				// are shown expanded into their tasks.
				IconNode taskNode = treePanel.addObject(parentIconNode, LocalStrings.getString(
						"TimeTable._Prio_")
						+ priority + ") " + object, icon, id);
				addTasksToTaskGroupTreePanel(object, taskNode);
			}
		}


	}

	/**
	 * Adds one child per task related to the group. The icon starts as 'task' and, when the task
	 * is found in allTasks, is replaced by the status icon for its result state; if a name occurs
	 * more than once in allTasks the last match wins, and a task missing there keeps the plain
	 * icon. Relies on the task events having been loaded, which fills allTasks and the relations.
	 */
	public void addTasksToTaskGroupTreePanel(String taskGroup,
			IconNode taskGroupNode) {
		String taskResultSts = null;

		// Teste ob Taskgruppe Aufgaben enthält
		String[] taskNames = getTaskGroupRelationByTaskGrpName(taskGroup);

		// Wenn Aufgabengruppe Aufgaben enthält diese Aufgaben
		// in den Treepanel laden als Unterpunkt einhängen
		if (taskNames != null) {
			for (String taskName : taskNames) {
				String icon = "task";
				for (Task task : allTasks) {
					if (task.getTask().equals(taskName)) {
						taskResultSts = task.getResultsSts();
						icon = TabTree.getStatusIcon("task", taskResultSts);
					}
				}
				treePanel.addObject(taskGroupNode, taskName,
						icon, taskName);
			}
		}

	}

	/**
	 * Search all newday_events for scheduleName and insert into treePanel
	 */
	private void populateTreeWithNewdayEvents(IconNode parentIconNode,
			String scheduleName) {
		// Same caching and filtering as the other event kinds; populateTreeWithEvents calls this
		// one first.
		String priority;
		String object;
		String icon;
		String id;
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		// Global parameter transfer
		setServerConnection(dbConnection);
		if (!initNewDayEvents) {
			allNewdayEvents = getDataAccess().getNewdayEvents();
			initNewDayEvents = true;
		}
		if(allNewdayEvents == null){
			return;
		}
		for (NewdayEvent event : allNewdayEvents) {
			if (event.getSchedule().equals(scheduleName)) {
				priority = event.getPriority();
				object = event.getObject();
				id = event.getId();
				icon = "newdayevent";
				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_")
						+ priority + ") " + object, icon, id);
			}
		}
	}

	/**
	 * Enables or disables the toolbar buttons as a group; handlers disable them while a dialog or
	 * deletion runs and enable them again at the end.
	 */
	void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Test ob der angegebene Zeitpunkt bereits mit einer anderen Sorte verwendet wird
	 * @param dbConnection
	 * @param event
	 * @param scheduleName
	 * @return true, wenn der Zeitplan für diese Sorte verwendet werden darf
	 */
	boolean isAllowedReference(LocalDBConns dbConnection, String event,
			String scheduleName) {
		// A schedule may hold task-type events or media events, but not both: for "media" this
		// counts the schedule's task events, for any name starting with "task" it counts its media
		// events, and any positive count forbids the new kind. Other names count nothing and are
		// allowed. Example: a schedule with 2 media events gives a count of 2 for "task", so the
		// result is false.
		int count = 0;
		if (event.equals("media")) {
			count = getDataAccess().getTaskEventsCountBySchedule(scheduleName);
		} else if (event.startsWith("task")) {
			count = getDataAccess().getMediapoolsEventsCountBySchedule(scheduleName);
		}

		return count > 0 ? false : true;
	}

	/**
	 * Dispatches by comparing the event source with each toolbar button and menu item; toolbar
	 * button and popup item of the same action share one handler. Properties is reached both from
	 * the toolbar button and from propertiesMI.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getNewSchedule()
					|| object == miNewSchedule) {
				NewSchedule_actionPerformed(event);
			} else if (object == getToolBar().getNewTaskEvent()
					|| object == miNewTaskEvent) {
				NewTaskEvent_actionPerformed(event);
			} else if (object == getToolBar().getNewRestoreEvent()
					|| object == miNewRestoreEvent) {
				NewRestoreEvent_actionPerformed(event);
			} else if (object == getToolBar().getNewMigrationEvent()
					|| object == miNewMigrationEvent) {
				NewMigrationEvent_actionPerformed(event);
			} else if (object == getToolBar().getNewMediaEvent()
					|| object == miNewMediaEvent) {
				NewMediaEvent_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == getToolBar().getNewCommandEvent()
					|| object == miNewCommandEvent) {
				NewCommandEvent_actionPerformed(event);
			} else if (object == getToolBar().getNewNewdayEvent()
					|| object == miNewNewdayEvent) {
				NewNewdayEvent_actionPerformed(event);
			} else if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == propertiesTaskInTaskGroupMI) {
				Properties_Task_In_Group_actionPerformed();
			} else if (object == propertiesTaskMI) {
				Properties_Task_actionPerformed(event);
			} else if (object == propertiesTaskGroupMI) {
				Properties_TaskGroup_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			} else if (object == deleteMI) {
				Delete_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == immediateMI) {
				immediateStart_actionPerformed(event);
			} else if (object == miNewBackupTask) {
				newTaskActionPerformed();
			} else if (object == miNewRestoreTask) {
				newRestoreTaskactionPerformed();
			} else if (object == miCopy) {
				copyActionPerformed();
			}

		}
	}

	// Öffnet Dialog zum Kopieren des gewählten Tasks
	public void copyActionPerformed() {
		// Uses the selected node's label as the task name and the connection stored by the last
		// setServerConnection call; the modal dialog blocks until it is closed.
		String taskName = treePanel.getSelectedNodeString();

		CloneTaskDialog dialog = new CloneTaskDialog(parent, taskName, treePanel, dbConnection);
		dialog.setModal(true);
		dialog.setVisible(true);

	}

	// Startet Gui Wizard zum Anlegen eines neuen Restore Tasks
	public void newRestoreTaskactionPerformed() {
		// Toolbar buttons are disabled only while the wizard object is constructed; what the
		// wizard shows and returns is not tracked here.
		setButtons(false);

		RestoreWizard wizard = new RestoreWizard(parent, false);
		setButtons(true);
	}

	// Öffnet TaskDialog um neuen Task für den Client des gewählten Tasks anzulegen
	public void newTaskActionPerformed() {
		// Treats the selected label as a task name and returns quietly when no such task exists.
		// The dialog for the new task gets an empty task name and an empty group and is preset
		// with the client of the selected task.
		String taskgroup;
		String task = treePanel.getSelectedNodeString();
		Task taskObj = getDataAccess().getTask(task);
		if(taskObj == null) {
			return;
		}

		String clientId = taskObj.getClientId();
		Client client = getDataAccess().getClient(clientId);

		taskgroup = "";
		TaskDialog dialog = new TaskDialog(parent, "", treePanel,
				dbConnection, taskgroup, client.getName());
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}

	/**
	 * Expands or collapses the whole subtree below the selected node. Both listeners are detached
	 * meanwhile, because expansion can fire property changes such as 'value', which would run
	 * fillChilds and its database queries for each node; they are reattached afterwards. Without a
	 * selection nothing happens.
	 */
	public void expandAllTreeNodes(boolean expand) {
		boolean removeListenerTemporary = false;

		if (treePanel.getSelectedNode() == null) {
			return;
		}

		// Detaching happens as soon as either the property change listeners or the selection
		// listeners of the tree panel are non-empty.
		if ((treePanel.getPropertyChangeListeners().length > 0)
				|| (treePanel.getTree().getTreeSelectionListeners().length > 0)) {

			removeListenerTemporary = true;
		}

		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(
					lSymTreeSelectionListener);
		}
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
		TreeUtils.expandAll(treePanel.tree, path, expand);

		if (removeListenerTemporary) {
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(
					lSymTreeSelectionListener);
		}
	}

	/**
	 * Löscht nach Rückfrage ein bestehendes Event aus der Oberfläche und der Datenbank
	 */
	void Delete_actionPerformed(ActionEvent event) {
		// Routes deletion by icon name: schedule nodes go through doDelete_Schedule and its
		// reference check, and each event icon names the database table holding its rows. Task and
		// task group events share the task_events table. Other nodes, such as tasks or servers,
		// are ignored.
		String iconName = treePanel.getSelectionPathNode()
				.getIconName();
		if (iconName == null) {
			return;
		}

		if (iconName.startsWith("schedule")) {
			doDelete_Schedule(iconName);
		}

		if (iconName.equals("taskevent")) {
			doDelete_Event("task_events");
		}
		if (iconName.equals("taskgroupevent")) {
			doDelete_Event("task_events");
		}
		if (iconName.equals("mediaevent")) {
			doDelete_Event("mediapools_events");
		}
		if (iconName.equals("restoreevent")) {
			doDelete_Event("restore_events");
		}
		if (iconName.equals("migrationevent")) {
			doDelete_Event("migration_events");
		}
		if (iconName.equals("commandevent")) {
			doDelete_Event("command_events");
		}
		if (iconName.equals("newdayevent")) {
			doDelete_Event("newday_events");
		}
	}

	/**
	 * Startet den jeweiligen Event ohne Rücksicht auf die definierte Planung
	 */
	public void immediateStart_actionPerformed(ActionEvent e) {
		// Starts the selected item now, regardless of its schedule. A plain task opens the run
		// backup dialog. For any other node the user first picks a priority: cancel aborts, 'no'
		// keeps each event's stored priority because prio becomes null, and otherwise the chosen
		// number replaces it before the start is sent through CLIGuiAccess for the current server.
		CLIGuiAccess access = CLIGuiAccess.getInstance(treePanel
				.getCurrentDBConnection());

		String iconName = treePanel.getSelectedNode().getIconName();
		String eventName = treePanel.getSelectedNodeString();
		String id = treePanel.getSelectedNode().getIconValue();

		if (iconName.equals("task")) {
			// This event is built only to log the task name with priority "0"; the actual start
			// goes through the dialog.
			TaskEvent event = createTaskEvent(eventName, false);

			sesamLogger.info("Immediate Start for task: '" + event.getObject()
					+ "' with priority '" + event.getPriority() + "'");

			immediatelyStartForTask(eventName);

		} else {
			// Ask for priority and default use when no priority defined
			ImmediateStartDialog startEventDialog = new ImmediateStartDialog();

			// retVal[0] holds the chosen option and retVal[1] the priority; the priority string is
			// built before the option is examined and is dropped again on 'no'.
			int[] retVal = startEventDialog.showDialog();
			int option = retVal[0];
			String prio = String.valueOf(retVal[1]);
			if (option == JOptionPane.CANCEL_OPTION) {
				sesamLogger.info("Cancel immediate start of event action");
				// user canceled the operation
				return;
			} else if (option == JOptionPane.NO_OPTION) {
				sesamLogger
						.info("Use default priority for immediate start of event action");
				prio = null;
			}
			// if user choose a priority then insert prio into event before starting the event.
			// Exception: if default prio (option 1) is choosen.

			if(iconName.equals("schedule") || iconName.equals("schedule_off")) {
				// A schedule node starts every event of that schedule in one pass.
				startScheduleEvents(eventName, prio);
			}
			else if (iconName.equals("taskevent") || iconName.equals("taskgroupevent") ) {
				// The event branches load the single event by the id stored as the node's icon
				// value; icon names without a branch here, such as 'newdayevent', start nothing
				// after the priority dialog.
				TaskEvent event = getDataAccess().getTaskEvent(id);
				if (prio != null) {
					event.setPriority(prio);
				}
				sesamLogger
						.info("Immediate Start for taskevent: '" + event.getObject()
								+ "' with priority '" + event.getPriority() + "'");

				access.immediateStartOfTaskEvent(event);
			} else if (iconName.equals("mediaevent")) {
				MediapoolsEvent event = getDataAccess().getMediapoolsEvent(id);
				if (prio != null) {
					event.setPriority(prio);
				}
				sesamLogger
						.info("Immediate Start for mediaevent: '" + event.getObject()
								+ "' with priority '" + event.getPriority() + "'");
				access.immediateStartOfMediaEvent(event);

			} else if (iconName.equals("commandevent")) {
				CommandEvent event = getDataAccess().getCommandEvent(id);
				if (prio != null) {
					event.setPriority(prio);
				}
				sesamLogger
						.info("Immediate Start for commandevent: '" + event.getObject()
								+ "' with priority '" + event.getPriority() + "'");
				access.immediateStartOfCommandEvent(event);

			} else if (iconName.equals("restoreevent")) {
				RestoreEvent event = getDataAccess().getRestoreEvent(id);
				if (prio != null) {
					event.setPriority(prio);
				}
				sesamLogger
						.info("Immediate Start for restoreevent: '" + event.getObject()
								+ "' with priority '" + event.getPriority() + "'");
				access.immediateStartOfRestoreEvent(event);

			} else if (iconName.equals("migrationevent")) {
				MigrationEvent event = getDataAccess().getMigrationEvent(id);
				if (prio != null) {
					event.setPriority(prio);
				}
				sesamLogger
						.info("Immediate Start for migrationevent: '"
								+ event.getObject() + "' with priority '"
								+ event.getPriority() + "'");
				access.immediateStartOfMigrationEvent(event);
			}
		}

	}

	/**
	 * Builds a transient task event for the given object with priority "0", the JVM's user name as
	 * owner and group flag "1" or "0"; nothing is stored by this method.
	 */
	private TaskEvent createTaskEvent(String eventName, boolean grp) {
		TaskEvent result = new TaskEvent();
		result.setPriority("0");
		result.setObject(eventName);
		result.setOwner(System.getProperty("user.name"));
		if (grp) {
			result.setGrpFlag("1");
		} else {
			result.setGrpFlag("0");
		}
		return result;
	}

	/**
	 * Führt alle Events eines Zeitplans sofort aus
	 * @param scheduleName
	 * @param priority
	 */
	private void startScheduleEvents(String scheduleName, String priority) {
		// Loads the schedule's task, restore, migration, command and media events and starts each
		// through CLIGuiAccess, kind by kind in that order. A non-null priority overrides every
		// event's stored priority before its start; newday events are not loaded here.
		CLIGuiAccess access = CLIGuiAccess.getInstance(treePanel.getCurrentDBConnection());

		TaskEvent[] taskEvents = getDataAccess().getTaskEventsByScheduleName(scheduleName);
		RestoreEvent[] restoreEvents = getDataAccess().getRestoreEventsByScheduleName(scheduleName);
		MigrationEvent[] migrationEvents = getDataAccess().getMigrationEventsByScheduleName(scheduleName);
		CommandEvent[] commandEvents = getDataAccess().getCommandEventsByScheduleName(scheduleName);
		MediapoolsEvent[] mediaEvents = getDataAccess().getMediaPoolsEventsByScheduleName(scheduleName);

		for (TaskEvent event : taskEvents) {
			if(priority != null) {
				event.setPriority(priority);
			}
			// The group flag only changes the log text; single tasks and task groups are started
			// by the same call.
			if(event.getGrpFlag().equals("0")) {
				sesamLogger
						.info("Immediate Start for taskevent: '" + event.getObject()
							+ "' with priority '" + event.getPriority() + "'");
			}else {
				sesamLogger
				.info("Immediate Start for taskgroupevent: '" + event.getObject()
					+ "' with priority '" + event.getPriority() + "'");
			}

			access.immediateStartOfTaskEvent(event);
		}

		for (RestoreEvent event : restoreEvents) {
			if(priority != null) {
				event.setPriority(priority);
			}
			sesamLogger
					.info("Immediate Start for restoretaskevent: '" + event.getObject()
						+ "' with priority '" + event.getPriority() + "'");
			access.immediateStartOfRestoreEvent(event);
		}

		for (MigrationEvent event : migrationEvents) {
			if(priority != null) {
				event.setPriority(priority);
			}
			sesamLogger
			.info("Immediate Start for migrationevent: '" + event.getObject()
				+ "' with priority '" + event.getPriority() + "'");

			access.immediateStartOfMigrationEvent(event);
		}

		for (CommandEvent event : commandEvents) {
			if(priority != null) {
				event.setPriority(priority);
			}
			sesamLogger
					.info("Immediate Start for commandevent: '" + event.getObject()
						+ "' with priority '" + event.getPriority() + "'");
			access.immediateStartOfCommandEvent(event);
		}

		for (MediapoolsEvent event : mediaEvents) {
			if(priority != null) {
				event.setPriority(priority);
			}
			sesamLogger
					.info("Immediate Start for mediaevent: '" + event.getObject()
						+ "' with priority '" + event.getPriority() + "'");
			access.immediateStartOfMediaEvent(event);
		}

	}

	/**
	 * Öffnet Dialog für Eigenschaften der gewählten TaskGruppe
	 * @param event
	 */
	public void Properties_TaskGroup_actionPerformed(ActionEvent event) {
		// The selected label of a task group event carries a parenthesised prefix, which
		// removeIndex strips to get the group name, for example "(5) nightly" becomes "nightly".
		String taskgroup;
		taskgroup = treePanel.getSelectedNodeString();
		taskgroup = removeIndex(taskgroup);

		TaskGroupDialog dlg = new TaskGroupDialog(this, taskgroup, treePanel,
				dbConnection);
		dlg.setVisible(true);
	}

	/**
	 * Aktualisiert TaskGroup Node Childs
	 */
	public void updateTaskGroup() {
		// Appends the group's tasks under the current node again, using the relations and task
		// list cached by the last task event load; existing children are not removed first.
		String taskgroup;
		taskgroup = treePanel.getSelectedNodeString();
		taskgroup = removeIndex(taskgroup);

		addTasksToTaskGroupTreePanel(taskgroup, treePanel.getCurrentNode());
	}

	/**
	 * Öffnet Dialog für Eigenschaften des selektierten Tasks
	 * Compatibel nur für Tasks die indirekt über Gruppen hinzugefügt werden
	 */
	public void Properties_Task_In_Group_actionPerformed() {
		// For a task shown under a task group event: the group name comes from the parent node's
		// label with its prefix removed, and the task's client is looked up so the dialog opens
		// with task, group and client name.
		String taskgroup;
		String sTask = treePanel.getSelectedNodeString();

		taskgroup = treePanel.getSelectedNode().getParent().toString();

		taskgroup = removeIndex(taskgroup);
		Task task = getDataAccess().getTask(sTask);
		String clientId = task.getClientId();
		Client client = getDataAccess().getClient(clientId);
		String sClient = client.getName();

		TaskDialog taskDialog = null;
		taskDialog = new TaskDialog(parent, sTask, treePanel,
				getServerConnection(), taskgroup, sClient);
		taskDialog.setVisible(true);
	}

	/**
	 * Öffnet Dialog für Eigenschaften des selektierten Tasks
	 * @param event
	 */
	public void Properties_Task_actionPerformed(ActionEvent event) {
		// Strips the prefix from the selected label to get the task name, then resolves its client
		// through the task's client id before opening the dialog without a group.
		String sTask = treePanel.getSelectedNodeString();
		sTask = removeIndex(sTask);
		Task task = getDataAccess().getTask(sTask);
		String clientId = task.getClientId();
		Client client = getDataAccess().getClient(clientId);

		String sClient = client.getName();

		TaskDialog taskDialog = null;
		taskDialog = new TaskDialog(parent, sTask, treePanel,
				getServerConnection(), "", sClient);
		taskDialog.setVisible(true);
	}

	/**
	 * Entfernt Index aus dem übergebenen Parameter
	 * @param text
	 * @return Text ohne Index
	 */
	private String removeIndex(String text) {
		// Deletes every parenthesised segment that is followed by one space. Example: "(5) daily"
		// becomes "daily", and "(a) (b) x" becomes "x". A label without such a segment is returned
		// unchanged; the pattern ends at the first closing parenthesis.
		return text.replaceAll("\\([^\\)]*\\) ", "");
	}

	/**
	 * Leitet das Löschen eines Eintrags aus einer Tabelle ein. Vorher wird der Anwender nach der Bestätigung gefragt
	 * @param baseTable
	 */
	private void doDelete_Event(String baseTable) {

		// Deletes the selected event after a yes/no question whose default answer is no. The
		// node's icon value is the event id used for the table row, its term and its calendar
		// sheets.
		String iconValue = treePanel.getSelectionPathNode()
				.getIconValue();
		String itemName = treePanel.getSelectedNodeString();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) {
			return;
		}

		setServerConnection(dbConnection);

		String string1 = LocalStrings.getString("TimeTable._Yes");
		String string2 = LocalStrings.getString("TimeTable._No");
		Object[] options = { string1, string2 };
		// The options array puts yes first, so reply 0 means yes; closing the dialog returns -1
		// and deletes nothing.
		int reply = JXOptionPane.showOptionDialog(this, LocalStrings.getString(
				"TimeTable.Dialog_Delete_Event") + itemName + LocalStrings.getString(
				"TimeTable.Dialog_Are_you_sure"), sTitle, JOptionPane.YES_NO_OPTION,
				JXOptionPane.QUESTION_MESSAGE, null, options, string2);
		// User clicked Yes
		if (reply == 0) {

			// Disable buttons during deletion
			setButtons(false);

			// The event row is removed first, then its term under the same id.
			getDataAccess().deleteEvent(baseTable, iconValue);
			getDataAccess().deleteTerm(iconValue);

			// Calendar sheets are removed from the server's current time on, read through the time
			// service and reformatted for the table; if that time cannot be parsed, the sheets
			// stay but the node is still removed.
			TimeService fdate = new CajoTimeAccess(dbConnection);
			try {

				Date d = DateUtils.varStrToDate(fdate.currentDateTime());
				String current = DateUtils.dateToTableFormat(d);
				getDataAccess().deleteCalSheets(iconValue, current);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			treePanel.removeCurrentNode();
			setButtons(true);
		}
	}

	/**
	 * True when any event of any kind refers to the selected schedule. The six event tables are
	 * checked in turn, and the remaining queries are skipped after the first positive count.
	 * Without a connection the schedule is reported as unused.
	 */
	private boolean scheduleInUse() {
		treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		treePanel.getSelectionPathNode().getParent().toString();
		boolean references = false;
		int count = 0;

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) {
			return false;
		}

		setServerConnection(dbConnection);

		// Datenbankabfragen
		count = getDataAccess().getTaskEventsCountBySchedule(itemName);
		if (count > 0) {
			references = true;
		}

		if (!references) {
			count = getDataAccess().getMediapoolsEventsCountBySchedule(itemName);
			if (count > 0) {
				references = true;
			}
		}

		if (!references) {
			count = getDataAccess().getCommandEventsCountBySchedule(itemName);
			if (count > 0) {
				references = true;
			}
		}

		if (!references) {
			count = getDataAccess().getNewdayEventsCountBySchedule(itemName);
			if (count > 0) {
				references = true;
			}
		}

		if (!references) {
			count = getDataAccess().getCount("restore_events", "schedule", itemName);
			references = (count > 0);
		}

		if (!references) {
			count = getDataAccess().getCount("migration_events", "schedule", itemName);
			references = (count > 0);
		}
		return references;
	}

	/**
	 * Leitet das Löschen eines Schedule Eintrags aus der Datenbank ein. Die Referenzen für diesen Schedule Eintrag werden noch dazu geprüft
	 * @param iconName
	 */
	private void doDelete_Schedule(String iconName) {
		// A schedule still referenced by events opens ScheduleDelDialog with the schedule name and
		// the connection field. An unreferenced one is deleted after confirmation, together with
		// its user schedule entries, and its node is removed from the tree.
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		treePanel.getSelectionPathNode().getParent().toString();
		boolean references = false;
		int count = 0;

		references = scheduleInUse();

		if (references) {
			ScheduleDelDialog scheduleDelDlg = new ScheduleDelDialog(parent,
					itemName, dbConnection);
			scheduleDelDlg.show();

		} else {

			String string1 = LocalStrings.getString("TimeTable._Yes");
			String string2 = LocalStrings.getString("TimeTable._No");
			Object[] options = { string1, string2 };
			int reply = JOptionPane.showOptionDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Delete_schedule")
							+ itemName
							+ LocalStrings.getString("TimeTable.Dialog_Delete_schedule_Delete")
							+ LocalStrings.getString("TimeTable.Dialog_Are_you_sure"),
					sTitle, JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, string2);

			// User clicked Yes
			if (reply == 0) {
				// Disable buttons during deletion
				setButtons(false);

				// Calendar sheets are cleaned up only for the event branches; deleting a schedule
				// removes just the schedule and its user schedule rows.
				boolean deleteInCalSheets = false;
				// Datenbankabfragen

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
					getDataAccess().deleteMigrationEvent(iconValue);
					getDataAccess().deleteTerm(iconValue);
					deleteInCalSheets = true;
				} else if (iconName.startsWith("schedule")) {
					getDataAccess().deleteSchedule(itemName);
					getDataAccess().deleteUserScheds(itemName);
				}

				if (deleteInCalSheets) {
					TimeService fdate = new CajoTimeAccess(dbConnection);
					try {

						Date d = DateUtils.varStrToDate(fdate.currentDateTime());
						String current = DateUtils.dateToTableFormat(d);
						getDataAccess().deleteCalSheets(iconValue, current);
					} catch (ParseException e) {
					}
				}
				treePanel.removeCurrentNode();
				setButtons(true);
			}
		}
	}

	/**
	 * Öffnet Eigenschaftsfenster für den selektierten Eintrag
	 * @param event
	 */
	void Properties_actionPerformed(ActionEvent event) {
		// Opens the properties dialog matching the selected node's icon name; root and nameless
		// nodes are ignored. The exact event names are tested before the final 'task' prefix test,
		// since 'taskevent' and 'taskgroupevent' also begin with 'task'. Afterwards the property
		// panel is refilled from the current node so changes show at once.
		String iconValue;
		String iconName = treePanel.getSelectionPathNode()
				.getIconName();

		if ((iconName == null) || iconName.equals("root")) {
			return;
		}

		iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		// The parent label names the schedule in the titles of the event dialogs and is passed on
		// as the schedule name to some of them.
		String parentItem = treePanel.getSelectionPathNode().getParent()
				.toString();

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) {
			PropertiesServer_actionPerformed(itemName);
		} else if (iconName.startsWith("schedule")) {
			PropertiesSchedule_actionPerformed(itemName, iconName);
		} else if (iconName.equals("taskevent")) {
			PropertiesTaskEvent_actionPerformed(itemName, iconName,
					parentItem, iconValue);
		} else if (iconName.equals("taskgroupevent")) {
			PropertiesTaskGroupEvent_actionPerformed(itemName,
					iconName, parentItem, iconValue);
		}else if (iconName.equals("restoreevent")) {
			PropertiesRestoreEvent_actionPerformed(itemName, iconName,
					parentItem, iconValue);
		} else if (iconName.equals("migrationevent")) {
			PropertiesMigrationEvent_actionPerformed(itemName,
					iconName, parentItem, iconValue);
		} else if (iconName.equals("mediaevent")) {
			PropertiesMediaEvent_actionPerformed(itemName, iconName, parentItem, iconValue);
		} else if (iconName.equals("newdayevent")) {
			PropertiesNewdayEvent_actionPerformed(itemName, iconName,
					parentItem, iconValue);
		} else if (iconName.equals("commandevent")) {
			PropertiesCommandEvent_actionPerformed(itemName,
					iconName, parentItem, iconValue);
		} else if (iconName.startsWith("task")) {
			Properties_Task_In_Group_actionPerformed();
		}

		fillPropertyPanelByIconName(treePanel.getCurrentNode(), getDataAccess());

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Öffnet Eigenschaftsdialog für Command Event
	 * @param itemName
	 * @param iconName
	 * @param parentItem
	 * @param iconValue
	 */
	private void PropertiesCommandEvent_actionPerformed(String itemName,
			String iconName, String parentItem, String iconValue) {
		// Each event dialog gets a title built from localized text, the event label and the
		// schedule label, a mode string ending in 'Prop', the icon name and the event id; nothing
		// opens without a connection for the current node.
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {

			ScheduleDialog dlg = new ScheduleDialog(parent,
					LocalStrings.getString("TimeTable.Dialog_Event_for_command_execution")
							+ itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
							+ parentItem + "'", "commandProp", iconName,"", iconValue,
					treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	/**
	 * Öffnet Eigenschaftsdialog für Newday Event
	 * @param itemName
	 * @param iconName
	 * @param parentItem
	 * @param iconValue
	 */
	private void PropertiesNewdayEvent_actionPerformed(String itemName,
			String iconName, String parentItem, String iconValue) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

		if (dbConnection != null) {
			ScheduleDialog dlg = new ScheduleDialog(
					parent,
					LocalStrings
							.getString("TimeTable.Dialog_Event_for_newday_execution")
							+ itemName
							+ LocalStrings.getString("TimeTable.Dialog_In_schedule")
							+ parentItem + "'", "newdayProp", iconName, "",
					iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	/**
	 * Öffnet Eigenschaftsdialog für Media Event
	 * @param itemName
	 * @param iconName
	 * @param parentItem
	 * @param iconValue
	 */
	private void PropertiesMediaEvent_actionPerformed(String itemName,
			String iconName, String parentItem, String iconValue) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			ScheduleDialog dlg = new ScheduleDialog(parent,
					LocalStrings.getString("TimeTable.Dialog_Event_for_mediapool")
							+ itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
							+ parentItem + "'", "mediapoolsProp", iconName,
					"", iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	/**
	 * Öffnet Eigenschaftsdialog für Task Event
	 * @param itemName
	 * @param iconName
	 * @param parentItem
	 * @param iconValue
	 */
	private void PropertiesTaskEvent_actionPerformed(String itemName,
			String iconName, String parentItem, String iconValue) {
		// Task and task group events share the 'taskProp' mode and differ only in their title and
		// icon name; both also receive the schedule name.
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			ScheduleDialog dlg = new ScheduleDialog(parent,
					LocalStrings.getString("TimeTable.Dialog_Event_for_task")
							+ itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
							+ parentItem + "'", "taskProp", iconName,
					parentItem, iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	/**
	 * Öffnet Eigenschaftsdialog für Task Gruppen Event
	 * @param itemName
	 * @param iconName
	 * @param parentItem
	 * @param iconValue
	 */
	private void PropertiesTaskGroupEvent_actionPerformed(String itemName,
			String iconName, String parentItem, String iconValue) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			ScheduleDialog dlg = new ScheduleDialog(parent,
					LocalStrings.getString("TimeTable.Dialog_Event_for_taskgroup")
							+ itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
							+ parentItem + "'", "taskProp", iconName,
							parentItem, iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	/**
	 * Öffnet Eigenschaftsdialog für Restore Event
	 * @param itemName
	 * @param iconName
	 * @param parentItem
	 * @param iconValue
	 */
	private void PropertiesRestoreEvent_actionPerformed(String itemName,
			String iconName, String parentItem, String iconValue) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			ScheduleDialog dlg = new ScheduleDialog(parent,
					LocalStrings.getString("TimeTable.Dialog_Event_for_restore")
							+ itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
							+ parentItem + "'", "restoreProp", iconName,
					parentItem, iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.show();
		}
	}

	/**
	 * Öffnet Eigenschaftsdialog für Migration Event
	 * @param itemName
	 * @param iconName
	 * @param parentItem
	 * @param iconValue
	 */
	private void PropertiesMigrationEvent_actionPerformed(String itemName,
			String iconName, String parentItem, String iconValue) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			ScheduleDialog dlg = new ScheduleDialog(parent,
					LocalStrings.getString("TimeTable.Dialog_Event_for_migration")
							+ itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule")
							+ parentItem + "'", "migrationProp", iconName,
					parentItem, iconValue, treePanel, dbConnection);
			dlg.setModal(true);
			dlg.setVisible(true);
		}
	}

	/**
	 * Öffnet Eigenschaftsdialog für Schedule Eintrag
	 * @param itemName
	 * @param iconName
	 */
	private void PropertiesSchedule_actionPerformed(String itemName,
			String iconName) {
		// A schedule's dialog gets the schedule name and an empty event id.
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {

			ScheduleDialog dlg = new ScheduleDialog(parent,
					LocalStrings.getString("TimeTable.Dialog_Schedule")
							+ itemName + "'", "scheduleProp", iconName, itemName,
					"", treePanel, dbConnection);
			dlg.show();
		}
	}

	/**
	 * Öffnet Eigenschaftsdialog für Server Eintrag
	 * @param itemName
	 */
	private void PropertiesServer_actionPerformed(String itemName) {
		// The server dialog is opened with the server name taken from the node label.
		SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
		rsDlg.show();
	}

	/**
	 * Erzeugt einen neuen Zeitplan Eintrag
	 * @param event
	 */
	void NewSchedule_actionPerformed(ActionEvent event) {
		// A new schedule belongs to a server, so the selection is lifted until a server node is
		// selected: an event moves to its schedule and a schedule to its server, with iconName and
		// itemName updated at each step. Example: with a command event selected, the first step
		// selects its schedule, the second the server, and the dialog opens for that server.
		// Without any selection the current server node is selected first.
		if(treePanel.getSelectedNode() == null){
			treePanel.selectCurrentServerNode();
		}

		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName = treePanel.getSelectedNodeString();

		// With a single server, the node labeled with the localized schedules title stands for
		// that server.
		if(ServerConnectionManager.getServerCBModel().size() == 1){
			if((itemName != null) && (itemName.equals(LocalStrings.getString("TimeTable._Schedules")))) {
					iconName = "server";
			}
		}

		if (iconName == null) {
			return;
		}

		// Buttons are disabled and a wait cursor shown from here on, and both are restored at the
		// end on every path past the initial checks.
		getToolBar().getNewSchedule().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("root")) {
			iconName = "schedule";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}

		if (iconName.endsWith("event")) {
			treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel
					.getSelectionPathNode().getParent());
			iconName = "schedule";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}

		if (iconName.startsWith("schedule")) {
			treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel
					.getSelectionPathNode().getParent());
			iconName = "server";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}

		if (iconName.equals("server")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();

			if (dbConnection != null) {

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
	 * Erzeugt einen neuen Restore Event Eintrag
	 * @param event
	 */
	void NewRestoreEvent_actionPerformed(ActionEvent event)
	{
		// Adds a restore event to the selected schedule, or to the schedule of a selected event.
		// Root, server and nameless nodes get an error message. The schedule must hold no newday
		// event, for which containsNewdayEvent shows its own message, and no media events, because
		// restore events are checked as task-type events.
		String iconName;

		iconName = treePanel.getSelectionPathNode().getIconName();
		if ((iconName == null) || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);

			return;
		}

		getToolBar().getNewRestoreEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		// A server node is refused with a message and then falls through to the cursor and button
		// reset below, since only the schedule branch opens a dialog.
		if (iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		} else if (iconName.endsWith("event")) {
			treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel
					.getSelectionPathNode().getParent());
			iconName = "schedule";
		}

		if (iconName.startsWith("schedule")) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {

					setServerConnection(dbConnection);

					// The error text is assembled from localized pieces: the schedule name, that
					// task events cannot be added, that the schedule is already used for media
					// events, and a request to choose another schedule.
					if (!isAllowedReference(dbConnection, "task", itemName)) {
						StringBuffer sb = new StringBuffer();

						// Schedule
						sb.append(LocalStrings.getString("TimeTable._Schedule"));
						sb.append(itemName);
						// can't add
						sb.append(LocalStrings.getString("TimeTable.Dialog_Cant_add_"));
						// Task events
						sb.append(LocalStrings.getString("TimeTable._Task_events"));
						// is already used for
						sb.append(LocalStrings.getString("TimeTable._Is_already_used_for"));
						// Media events
						sb.append(LocalStrings.getString("TimeTable._Media_events"));
						sb.append(LocalStrings.getString("TimeTable._Will_be_used"));
						// Please select an other schedule
						sb.append(LocalStrings
								.getString("TimeTable._Please_select_an_other_schedule"));

						JXOptionPane.showMessageDialog(this, sb.toString(),
								sTitle, JOptionPane.ERROR_MESSAGE);
					} else {
						ScheduleDialog dlg = new ScheduleDialog(parent,
								LocalStrings.getString(
										"TimeTable.Dialog_New_restore_event_in_schedule")
										+ itemName + "'", "restoreNew", iconName,
								itemName, "", treePanel, dbConnection);
						dlg.setModal(true);
						dlg.show();
					}
				}
			}
		}
		getToolBar().getNewRestoreEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Erzeugt einen neuen Migration Event Eintrag
	 * @param event
	 */
	void NewMigrationEvent_actionPerformed(ActionEvent event)
	{
		// Same flow as the restore event handler: lift an event selection to its schedule, refuse
		// servers, a newday event or existing media events, then open the dialog in 'migrationNew'
		// mode.
		String iconName;

		iconName = treePanel.getSelectionPathNode().getIconName();
		if ((iconName == null) || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);

			return;
		}

		getToolBar().getNewMigrationEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		} else if (iconName.endsWith("event")) {
			treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel
					.getSelectionPathNode().getParent());
			iconName = "schedule";
		}

		if (iconName.startsWith("schedule")) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {

					setServerConnection(dbConnection);

					if (!isAllowedReference(dbConnection, "task", itemName)) {
						StringBuffer sb = new StringBuffer();

						// Schedule
						sb.append(LocalStrings.getString("TimeTable._Schedule"));
						sb.append(itemName);
						// can't add
						sb.append(LocalStrings.getString("TimeTable.Dialog_Cant_add_"));
						// Task events
						sb.append(LocalStrings.getString("TimeTable._Task_events"));
						// is already used for
						sb.append(LocalStrings.getString("TimeTable._Is_already_used_for"));
						// Media events
						sb.append(LocalStrings.getString("TimeTable._Media_events"));
						sb.append(LocalStrings.getString("TimeTable._Will_be_used"));
						// Please select an other schedule
						sb.append(LocalStrings
								.getString("TimeTable._Please_select_an_other_schedule"));

						JXOptionPane.showMessageDialog(this, sb.toString(),
								sTitle, JOptionPane.ERROR_MESSAGE);
					} else {
						ScheduleDialog dlg = new ScheduleDialog(parent,
								LocalStrings.getString(
										"TimeTable.Dialog_New_migration_event_in_schedule")
										+ itemName + "'", "migrationNew", iconName,
								itemName, "", treePanel, dbConnection);
						dlg.setModal(true);
						dlg.setVisible(true);
					}
				}
			}
		}
		getToolBar().getNewMigrationEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Erzeugt einen neuen Task Event Eintrag
	 * @param event
	 */
	void NewTaskEvent_actionPerformed(ActionEvent event)
	{
		// Same flow in 'taskNew' mode; lifting an event selection to its schedule changes the
		// tree's selection even when the dialog is then refused.
		String iconName;

		iconName = treePanel.getSelectionPathNode().getIconName();
		if ((iconName == null) || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);

			return;
		}

		getToolBar().getNewTaskEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		} else if (iconName.endsWith("event")) {
			treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel
					.getSelectionPathNode().getParent());
			iconName = "schedule";
		}

		if (iconName.startsWith("schedule")) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {

					setServerConnection(dbConnection);

					if (!isAllowedReference(dbConnection, "task", itemName)) {
						StringBuffer sb = new StringBuffer();

						// Schedule
						sb.append(LocalStrings.getString("TimeTable._Schedule"));
						sb.append(itemName);
						// can't add
						sb.append(LocalStrings.getString("TimeTable.Dialog_Cant_add_"));
						// Task events
						sb.append(LocalStrings.getString("TimeTable._Task_events"));
						// is already used for
						sb.append(LocalStrings.getString("TimeTable._Is_already_used_for"));
						// Media events
						sb.append(LocalStrings.getString("TimeTable._Media_events"));
						sb.append(LocalStrings.getString("TimeTable._Will_be_used"));
						// Please select an other schedule
						sb.append(LocalStrings
								.getString("TimeTable._Please_select_an_other_schedule"));

						JXOptionPane.showMessageDialog(this, sb.toString(),
								sTitle, JOptionPane.ERROR_MESSAGE);
					} else {
						ScheduleDialog dlg = new ScheduleDialog(parent,
								LocalStrings.getString(
										"TimeTable.Dialog_New_backup_event_in_schedule")
										+ itemName + "'", "taskNew", iconName, itemName,
								"", treePanel, dbConnection);
						dlg.setModal(true);
						dlg.show();
					}
				}
			}
		}
		getToolBar().getNewTaskEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Testet ob ein Zeitplan mit Eintrag bereits mit einem Newday Event belegt ist.
	 * @param showErrorDialog
	 * @return true, wenn der Zeitplan ein Newday Event enthält
	 */
	private boolean containsNewdayEvent(boolean showErrorDialog) {
		// Looks only at the first child of the selected node, which holds the newday event when
		// the schedule has one, because populateTreeWithEvents adds those first. A leaf, such as
		// an empty schedule, never blocks. The message is shown only on request, so toolbar and
		// popup code can ask silently.
		if (!treePanel.getSelectedNode().isLeaf()) {
			IconNode child = (IconNode) treePanel.getSelectedNode().getChildAt(0);
			if (child.getIconName().equals("newdayevent")) {
				StringBuffer sb = new StringBuffer();

				sb.append(LocalStrings
						.getString("TimeTable._The_selected_schedule_contains_a_newday_event"));
				sb.append(LocalStrings.getString("TimeTable._No_further_events_may_be_registered"));
				sb.append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));

				if (showErrorDialog) {
					JXOptionPane.showMessageDialog(this, sb.toString(), sTitle,
							JOptionPane.ERROR_MESSAGE);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Erzeugt einen neuen Media Event Eintrag
	 * @param event
	 */
	void NewMediaEvent_actionPerformed(ActionEvent event)
	{
		// Adds a media event to the selected schedule or to the schedule of a selected event. The
		// same newday check applies, and the schedule must hold no task events; the error message
		// names the two kinds in the opposite order to the task-type handlers.
		String iconName;

		iconName = treePanel.getSelectionPathNode().getIconName();
		if ((iconName == null) || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);

			return;
		}

		getToolBar().getNewMediaEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		} else if (iconName.endsWith("event")) {
			treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel
					.getSelectionPathNode().getParent());
			iconName = "schedule";
		}

		if (iconName != null && iconName.startsWith("schedule")) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {

					setServerConnection(dbConnection);

					if (!isAllowedReference(dbConnection, "media", itemName)) {
						StringBuffer sb = new StringBuffer();

						// Schedule
						sb.append(LocalStrings.getString("TimeTable._Schedule"));
						sb.append(itemName);
						// can't add
						sb.append(LocalStrings.getString("TimeTable.Dialog_Cant_add_"));
						// Media events
						sb.append(LocalStrings.getString("TimeTable._Media_events"));
						// is already used for
						sb.append(LocalStrings.getString("TimeTable._Is_already_used_for"));
						// Task events
						sb.append(LocalStrings.getString("TimeTable._Task_events"));
						sb.append(LocalStrings.getString("TimeTable._Will_be_used"));
						// Please select an other schedule
						sb.append(LocalStrings
								.getString("TimeTable._Please_select_an_other_schedule"));

						JXOptionPane.showMessageDialog(this, sb.toString(),
								sTitle, JOptionPane.ERROR_MESSAGE);
					} else {

						ScheduleDialog dlg = new ScheduleDialog(parent,
								LocalStrings.getString(
										"TimeTable.Dialog_New_media_event_in_schedule")
										+ itemName + "'", "mediapoolsNew", iconName,
								itemName, "", treePanel, dbConnection);
						dlg.setModal(true);
						dlg.show();
					}
				}
			}
		}

		getToolBar().getNewMediaEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Erzeugt einen neuen Command Event Eintrag
	 * @param event
	 */
	void NewCommandEvent_actionPerformed(ActionEvent event)
	{
		// Command events skip the task/media check, so they may be added to any schedule that
		// holds no newday event.
		String iconName;

		iconName = treePanel.getSelectionPathNode().getIconName();
		if ((iconName == null) || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);

			return;
		}

		getToolBar().getNewCommandEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		} else {
			// A task node is lifted twice: a task under a task group event first selects the group
			// event, then its schedule. Example: selecting task X under group event G in schedule
			// S ends with S selected and the dialog titled for S.
			if (iconName.startsWith("task") && !iconName.endsWith("event")) {
				treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel
						.getSelectionPathNode().getParent());
				iconName = "taskevent";
			}
			if (iconName.endsWith("event")) {
				treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel
						.getSelectionPathNode().getParent());
				iconName = "schedule";
			}
		}
		if (iconName != null && iconName.startsWith("schedule")) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {

					setServerConnection(dbConnection);

					ScheduleDialog dlg = new ScheduleDialog(parent,
							LocalStrings.getString(
									"TimeTable.Dialog_New_task_event_in_schedule")
									+ itemName + "'", "commandNew", iconName,
							itemName, "", treePanel, dbConnection);
					dlg.setModal(true);
					dlg.show();
				}
			}
		}

		getToolBar().getNewCommandEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Erzeugt einen neuen Newday Event Eintrag
	 * @param event
	 */
	void NewNewdayEvent_actionPerformed(ActionEvent event)
	{
		// Newday events are not restricted by isAllowedReference either; only an existing newday
		// event blocks adding another one.
		String iconName;

		iconName = treePanel.getSelectionPathNode().getIconName();
		if ((iconName == null) || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);

			return;
		}

		getToolBar().getNewNewdayEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		} else if (iconName.endsWith("event")) {
			treePanel.setSelectionRowForNode((IconNode)(IconNode)treePanel
					.getSelectionPathNode().getParent());
			iconName = "schedule";
		}

		if (iconName != null && iconName.startsWith("schedule")) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {

					setServerConnection(dbConnection);

					ScheduleDialog dlg = new ScheduleDialog(parent,
							LocalStrings.getString(
									"TimeTable.Dialog_New_newday_event_in_schedule")
									+ itemName + "'", "newdayNew", iconName,
							itemName, "", treePanel, dbConnection);
					dlg.setModal(true);
					dlg.show();
				}
			}
		}

		getToolBar().getNewNewdayEvent().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	/**
	 * Druckt den Inhalt des Overview TreePanels
	 * @param event
	 */
	void Print_actionPerformed(ActionEvent event) {
		// Asks the user for printer settings and prints through this panel's print method; a
		// cancelled dialog prints nothing, and a printer error is dropped before the cursor is
		// reset.
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = this.getName();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (PrinterException ex) {
			}
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Ruft die Online Hilfe auf.
	 * @param event
	 */
	void Help_actionPerformed(ActionEvent event) {
		// Opens the help page for this class in the browser.
		ProgramExecuter.startBrowser(this.getClass());
	}

	/**
	 * Forwards property changes only when they come from the tree panel.
	 */
	class SymPropertyChange implements java.beans.PropertyChangeListener {
		@Override
		public void propertyChange(java.beans.PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel) {
				treePanel_propertyChange(event);
			}
		}
	}

	/**
	 * 'value' fills lazily loaded schedule children; 'mouse' updates the selection state and, when
	 * the old value marks a double click, clicks the toolbar's properties button; 'popup' shows
	 * the context menu at the MouseEvent carried as old value.
	 */
	void treePanel_propertyChange(java.beans.PropertyChangeEvent event) {
		if (event.getPropertyName() == "value") {
			fillChilds();
		} else if (event.getPropertyName() == "mouse") {
			valueChanged_actionPerformed();
			if (event.getOldValue() == "Double") {

				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {
			treePanel.popupShow((MouseEvent) event.getOldValue());
		}
	}

	// Welche Menüeinträge sollen beim jeweiligen Knotenaufruf via RMT dargestellt werden ?
	private void fillPopupMenuWithEvents() {
		// Rebuilds the context menu for the selected node. Tests run in order and the first match
		// wins: root, names starting with 'event', exact 'task', 'taskevent', 'taskgroupevent',
		// server, newday, schedule, other names starting with 'task', then a default set. Without
		// a connection for the node the previous items stay.
		IconNode actNode = (IconNode) treePanel.getSelectedNode();
		String itemName = (String) actNode.getUserObject();

		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {

			setServerConnection(dbConnection);

			treePanel.removeAllPopupItems();

			if (actNode.getIconName().startsWith("root")) {
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
				if(ServerConnectionManager.isNoMasterMode()){
					treePanel.addPopupItem(new javax.swing.JSeparator());
					treePanel.addPopupItem(miNewSchedule);
				}
			} else if (actNode.getIconName().startsWith("event")) {
				// no popup entries for these nodes
			} else if (actNode.getIconName().equals("task")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new javax.swing.JSeparator());
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(miNewBackupTask);
				treePanel.addPopupItem(miCopy);
			} else if (actNode.getIconName().equals("taskevent")) {
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(propertiesTaskMI);
				treePanel.addPopupItem(deleteMI);
			} else if (actNode.getIconName().equals("taskgroupevent")){
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(propertiesTaskGroupMI);
				treePanel.addPopupItem(deleteMI);
			}else if (actNode.getIconName().startsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new javax.swing.JSeparator());
				treePanel.addPopupItem(miNewSchedule);
			} else if (actNode.getIconName().startsWith("newdayevent")) {
				treePanel.addPopupItem(propertiesMI);
				// Delete is offered for a newday event only when its id does not begin with the
				// character '0'.
				if (actNode.getIconValue().charAt(0) != '0') {
					treePanel.addPopupItem(deleteMI);
				}
			} else if (actNode.getIconName().startsWith("schedule")) {
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(propertiesMI);
				// Delete is offered only for schedules that no event refers to, the same reference
				// check doDelete_Schedule performs.
				boolean b = scheduleInUse();
				if (!b) {
					treePanel.addPopupItem(deleteMI);
				}
				treePanel.addPopupItem(new javax.swing.JSeparator());
				treePanel.addPopupItem(miNewSchedule);
				treePanel.addPopupItem(new javax.swing.JSeparator());

				// Events in Abhängigkeit vom Zeitplan hinzufügen
				fillDynamicEvents(itemName);
			} else if (actNode.getIconName().startsWith("task")) {
				IconNode parentIconNode = null;
				TreeNode parentTreeNode = actNode.getParent();
				parentIconNode = (IconNode) parentTreeNode;
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new javax.swing.JSeparator());
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(miNewBackupTask);
				treePanel.addPopupItem(miNewRestoreTask);
				treePanel.addPopupItem(miCopy);
			} else {
				// other easy entries
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(deleteMI);
			}
			// expandable node below the root ?
			if ((actNode.getChildCount() > 0) && (actNode.getLevel() > 0)) {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected"));
				treePanel.addPopupItem(new javax.swing.JSeparator());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
			}

		}
	}

	/**
	 * Shows all six new-event toolbar buttons and appends the six matching popup items, without
	 * any reference or newday check.
	 */
	private void fillAllEvents() {
		//Alle Ereignisse zulassen
		getToolBar().getNewTaskEvent().setVisible(true);
		getToolBar().getNewRestoreEvent().setVisible(true);
		getToolBar().getNewMigrationEvent().setVisible(true);
		getToolBar().getNewCommandEvent().setVisible(true);
		getToolBar().getNewNewdayEvent().setVisible(true);
		getToolBar().getNewMediaEvent().setVisible(true);

		treePanel.addPopupItem(miNewTaskEvent);
		treePanel.addPopupItem(miNewRestoreEvent);
		treePanel.addPopupItem(miNewMigrationEvent);
		treePanel.addPopupItem(miNewMediaEvent);
		treePanel.addPopupItem(miNewCommandEvent);
		treePanel.addPopupItem(miNewNewdayEvent);
	}

	/**
	 * Adds new-event items for a schedule and sets the toolbar to match. Task-type items come when
	 * the schedule has no media events and no newday event; media and command items when it has no
	 * task events and no newday event. Example: an empty schedule passes both tests, so all
	 * toolbar buttons end up visible. A schedule with media events passes only the second, which
	 * hides five buttons and keeps media and command. When the media test fails, all six buttons
	 * are shown and all six items added.
	 */
	private void fillDynamicEvents(String userObject) {

		boolean setAllButtons = false;

		// Ereignis anlegen Zulassen?
		if (isAllowedReference(dbConnection, "task", userObject)) {
			if (!containsNewdayEvent(false)) {
				treePanel.addPopupItem(miNewTaskEvent);
				treePanel.addPopupItem(miNewRestoreEvent);
				treePanel.addPopupItem(miNewMigrationEvent);
				treePanel.addPopupItem(miNewCommandEvent);
				treePanel.addPopupItem(miNewNewdayEvent);

				getToolBar().getNewTaskEvent().setVisible(true);
				getToolBar().getNewRestoreEvent().setVisible(true);
				getToolBar().getNewMigrationEvent().setVisible(true);
				getToolBar().getNewCommandEvent().setVisible(true);
				getToolBar().getNewNewdayEvent().setVisible(true);
				getToolBar().getNewMediaEvent().setVisible(false);

				setAllButtons = true;
			}
		}

		// Ereignis anlegen Zulassen?
		if (isAllowedReference(dbConnection, "media", userObject) && !containsNewdayEvent(false)) {
			treePanel.addPopupItem(miNewMediaEvent);
			treePanel.addPopupItem(miNewCommandEvent);

			if (!setAllButtons) {
				getToolBar().getNewTaskEvent().setVisible(false);
				getToolBar().getNewMigrationEvent().setVisible(false);
				getToolBar().getNewMediaEvent().setVisible(false);
				getToolBar().getNewNewdayEvent().setVisible(false);
				getToolBar().getNewRestoreEvent().setVisible(false);
			}

			getToolBar().getNewMediaEvent().setVisible(true);
			getToolBar().getNewCommandEvent().setVisible(true);

			setAllButtons = true;
		} else {
			getToolBar().getNewTaskEvent().setVisible(true);
			getToolBar().getNewRestoreEvent().setVisible(true);
			getToolBar().getNewMigrationEvent().setVisible(true);
			getToolBar().getNewCommandEvent().setVisible(true);
			getToolBar().getNewNewdayEvent().setVisible(true);
			getToolBar().getNewMediaEvent().setVisible(true);

			treePanel.addPopupItem(miNewTaskEvent);
			treePanel.addPopupItem(miNewRestoreEvent);
			treePanel.addPopupItem(miNewMigrationEvent);
			treePanel.addPopupItem(miNewMediaEvent);
			treePanel.addPopupItem(miNewCommandEvent);
			treePanel.addPopupItem(miNewNewdayEvent);
		}
		// Keinerlei Anlage erlaubt
		if (!setAllButtons) {
			getToolBar().hideAllEventButtons();
		}

	}

	/**
	 * Toolbar-only counterpart of fillDynamicEvents: task-type buttons for a schedule without
	 * media events, media and command buttons for one without task events, and all event buttons
	 * hidden when neither applies or a newday event is present.
	 */
	private void fillToolBarWithEvents() {
		IconNode actNode = (IconNode) treePanel.getSelectedNode();
		String userObject = (String) actNode.getUserObject();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {

			setServerConnection(dbConnection);

			boolean setAllButtons = false;
			// Ereignis anlegen Zulassen?
			if (isAllowedReference(dbConnection, "task", userObject)) {
				if (!containsNewdayEvent(false)) {
					getToolBar().getNewTaskEvent().setVisible(true);
					getToolBar().getNewRestoreEvent().setVisible(true);
					getToolBar().getNewMigrationEvent().setVisible(true);
					getToolBar().getNewCommandEvent().setVisible(true);
					getToolBar().getNewMediaEvent().setVisible(false);

					setAllButtons = true;
				}
			}

			// Ereignis anlegen Zulassen?
			if (isAllowedReference(dbConnection, "media", userObject)) {
				if (!containsNewdayEvent(false)) {
					if (!setAllButtons) {
						getToolBar().getNewTaskEvent().setVisible(false);
						getToolBar().getNewMigrationEvent().setVisible(false);
						getToolBar().getNewMediaEvent().setVisible(false);
						getToolBar().getNewNewdayEvent().setVisible(false);
						getToolBar().getNewRestoreEvent().setVisible(false);
					}
					getToolBar().getNewMediaEvent().setVisible(true);
					getToolBar().getNewCommandEvent().setVisible(true);

					setAllButtons = true;
				}
			}
			// Keinerlei Anlage erlaubt
			if (!setAllButtons) {
				getToolBar().hideAllEventButtons();
			}
		}
	}

	/**
	 * Druckt vom selektierten Knoten die Struktur aus
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// Builds a TreePrinter over the tree with this panel's name for each page request and
		// returns its page status, as the Printable contract expects.
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(),
				this.getName());
		return treePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Gibt den CVS Versionsstring dieser Klasse zurück
	 *
	 * @return String
	 */
	String getCVSId() {
		return "$Id: TimeTable.java,v 1.152 2013/02/11 17:19:48 dev Exp $";
	}

	/**
	 * Gibt ein DataAccess Objekt zurück
	 *
	 * @return TreeDataAccess
	 */
	public TreeDataAccess getDataAccess() {
		// Created lazily for the connection current at that moment; setServerConnection clears it,
		// so the first call after switching servers binds to the new one.
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * Gibt die zu verwendende DBConnection zurück
	 * @return LocalDBConns
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Setzt die zu verwendende LocalDBConns
	 * @param dbConnection
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// Dropping the data access makes the switch take effect, which is why handlers set the
		// connection first and call getDataAccess afterwards.
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	@Override
	public TimeTableToolBar getToolBar() {
		// Created on first request. The field has no initializer, so a toolbar created by a call
		// that happens before this object's field initializers run is kept rather than reset.
		if (toolBar == null) {
			toolBar = new TimeTableToolBar();
		}
		return toolBar;
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	void immediatelyStartForTask(String taskname) {

		// open the runBackup dlg
		RunBackupDialog dlg = null;

		try {
			// Opens the modal run backup dialog for the task on the current node's server; without
			// a connection nothing is shown.
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				dlg = new RunBackupDialog(parent, taskname, dbConnection);
				dlg.setModal(true);
				dlg.setVisible(true);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void updateTreeContent() {
		// Rebuilds the tree from the database. The listeners are removed first so that clearing,
		// filling and restoring the saved expansion do not trigger selection handling or lazy
		// loading for each node.
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		treePanel.clear();
		populateTree();
		expandSavedTreePaths(treePanel.getTree());

		// Reattached through invokeLater so the events queued by the rebuild are dispatched first,
		// while no listener is registered.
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
		// Stores expansion state and selected rows under the panel's name, from which the saved
		// expansion is restored after the next rebuild.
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

	/**
	 * Records the name of a newly selected task-like node in ClipHandler under a key made of a
	 * type prefix and the owning server's name. Only additions to the selection count;
	 * deselections return at once. Task group nodes produce an empty key and are not recorded.
	 */
	private void clip_valueChanged(TreeSelectionEvent event) {
		int patternIndex = 0;
		if (!event.isAddedPath()) {
			return;
		}

		IconNode currentNode = (IconNode) event.getPath()
				.getLastPathComponent();

		String sSelectedNode = (String) currentNode.getUserObject();

		String iconName = currentNode.getIconName();
		if (iconName != null) {

			if (iconName.startsWith("task") || iconName.startsWith("tsk")
					|| iconName.endsWith("restoretask")
					|| iconName.endsWith("migrationtask")) {
				// try to get the task's or taskGroup's parent server

				String currentServer = null;
				IconNode serverParent = (IconNode) currentNode.getParent();

				if (serverParent != null) {
					// Walks up the ancestors until a server node is reached; a root or nameless
					// node is treated as the server, and its label is replaced by the first server
					// name from the combo model, which covers the layout where schedules hang
					// directly under the root.
					while (currentServer == null) {
						String s = serverParent.getIconName();
						if ((s == null) || s.equals("root")) {
							s = "server";
							serverParent.setUserObject(ServerConnectionManager.getServerCBModel().elementAt(0));
						}

						if (s.equals("server")) {
							currentServer = (String) serverParent
									.getUserObject();
							String key = "";
							String removeKey = null;

							if (iconName.startsWith("taskgroup")) {
								// currently do nothing here
							} else if (iconName.startsWith("task")) {
								// Single task and group keys exclude each other per server:
								// recording one removes the other.
								key = "clippedBTask_" + currentServer;
								removeKey = "clippedGTask_" + currentServer;
								if (sSelectedNode.startsWith("(")) {
									// Skips the parenthesised prefix: for "(3) nightly",
									// lastIndexOf(")") is 2, so patternIndex is 4 and the stored
									// value is "nightly".
									patternIndex = sSelectedNode.lastIndexOf(")") + 2; // skip index prefix
								}
							} else if (iconName.startsWith("tsk")) {
								key = "clippedGTask_" + currentServer;
								removeKey = "clippedBTask_" + currentServer;
							} else if (iconName.startsWith("restoretask")) {
								key = "clippedRTask_" + currentServer;
								if (sSelectedNode.startsWith(LocalStrings.getString("TabTree._Restore_"))) {
									// Restore and migration labels may start with a localized
									// prefix, which is cut off by its length when present.
									patternIndex = LocalStrings.getString("TabTree._Restore_").length();
								}
							} else if (iconName.startsWith("migrationtask")) {
								key = "clippedMigrationTask_" + currentServer;
								if (sSelectedNode.startsWith(LocalStrings.getString("TabTree._Migration_task_"))) {
									patternIndex = LocalStrings.getString("TabTree._Migration_task_").length();
								}
							}
							if ((key != null) && (key.length() > 0)) {
								String value = sSelectedNode
										.substring(patternIndex);
								ClipHandler.clip(key, value);
								sesamLogger.debug("TabTree clip(" + key + " , "
										+ ClipHandler.getClipped(key) + ")");
								if (removeKey != null) {
									ClipHandler.removeClipped(removeKey);
									sesamLogger.debug("TabTree removeClipped("
											+ removeKey + ")");
								}
							}
						}
						sesamLogger
						.debug("treeSelection_valueChanged() serverParent="
								+ serverParent);
						serverParent = (IconNode) serverParent.getParent();
						sesamLogger
						.debug("treeSelection_valueChanged() new serverParent="
								+ serverParent);
					}
				}
			}
		}
	}

}
