package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.util.ModelUtils;
import de.dorrora.swing.JSeparatorEx;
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
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Diese Klasse erzeugt das GUI Panel für die Darstellung der Schedules inklusive Ihrer Events
 *   Erst beim ersten Gebrauch werden die Für die Darstellung notwendigen Daten gelesen.
 *   Das GUI Panel kann auch für andere Server Connectionen wieder verwendet werden.
 */
public class TimeTable extends DockableCenterPanel implements Printable {
	private static final long serialVersionUID = -8338507597688798313L;
	/**
	 * Schedule node most recently added by the two-argument populateTree; it serves only as the
	 * parent for that schedule's placeholder or event children inside the loop.
	 */
	private IconNode parentNode;
	/**
	 * Localized title, used as the component name (and so as the print job name and the key for
	 * saved tree state) and as the title of the confirmation dialogs.
	 */
	private final String sTitle = LocalStrings.getString("TimeTable.Title_Schedules");
	/**
	 * Owner frame passed to every dialog this panel opens; it stays null when the no-argument
	 * constructor is used alone.
	 */
	public Frame parent;
	/**
	 * When true, populateTree adds one empty "wait" placeholder under each schedule instead of its
	 * events, and fillChilds swaps in the real events on first expansion; when false (the
	 * default), events load eagerly.
	 */
	protected boolean twoTiered = false;
	/**
	 * Set to null by each setServerConnection call; getDataAccess takes the access object from the
	 * current connection rather than from this field.
	 */
	private RMIDataAccess dataAccess = null;
	/**
	 * Server connection that every getDataAccess call goes through; handlers switch it to the
	 * selected node's server before talking to the server, so it changes often during one tree
	 * build or click.
	 */
	private LocalDBConns dbConnection = null;
	/**
	 * Created lazily by getToolBar; the constructor calls getToolBar before wiring listeners, so
	 * the toolbar exists by then.
	 */
	private TimeTableToolBar toolBar;
	/**
	 * Popup menu items, formatted in the constructor and wired to the shared SymAction, which
	 * tells them apart by object identity, so each needs its own instance.
	 */
	private final JMenuItem propertiesMI = new JMenuItem();
	private final JMenuItem propertiesTaskMI = new JMenuItem();
	/**
	 * Same text as propertiesTaskMI, but SymAction sends it to
	 * Properties_Task_In_Group_actionPerformed, which reads the group name from the parent node.
	 */
	private final JMenuItem propertiesTaskInTaskGroupMI = new JMenuItem();
	private final JMenuItem propertiesTaskGroupMI = new JMenuItem();
	private final JMenuItem helpMI = new JMenuItem();
	private final JMenuItem miNewBackupTask = new JMenuItem()  ;
	private final JMenuItem miNewRestoreTask = new JMenuItem();
	private final JMenuItem miCopy = new JMenuItem();
	private final JMenuItem deleteMI = new JMenuItem();
	/**
	 * Its text switches between the "all" and "selected" wording in fillPopupMenuWithEvents; in
	 * both cases it expands only below the selected node (see expandAllTreeNodes).
	 */
	JMenuItem expandAllMI = new JMenuItem();
	JMenuItem collapseAllMI = new JMenuItem();
	/**
	 * Routed to immediateStart_actionPerformed, which chooses between a task run, a schedule start
	 * and an event start by the selected node's icon name.
	 */
	JMenuItem immediateMI = new JMenuItem();
	private final JMenuItem miNewSchedule = new JMenuItem();
	private final JMenuItem miNewTaskEvent = new JMenuItem();
	private final JMenuItem miNewRestoreEvent = new JMenuItem();
	private final JMenuItem miNewMigrationEvent = new JMenuItem();
	private final JMenuItem miNewMediaEvent = new JMenuItem();
	private final JMenuItem miNewCommandEvent = new JMenuItem();
	private final JMenuItem miNewNewdayEvent = new JMenuItem();
	/**
	 * Icons are loaded once per panel instance from classpath resources.
	 */
	private final ImageIcon scheduleIcon = SesamIconsFactory.getImageIcon("/images/schedule.gif");
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon helpIcon = SesamIconsFactory.getImageIcon("/images/help.gif");
	private final ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private final ImageIcon expandAllIcon = SesamIconsFactory.getImageIcon("/images/expand_all.gif");
	private final ImageIcon collapseAllIcon = SesamIconsFactory.getImageIcon("/images/collapse_all.gif");
	private final ImageIcon immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
	private ImageIcon copyIcon = SesamIconsFactory.getImageIcon("/images/copy.gif");
	private ImageIcon newBackupIcon =SesamIconsFactory.getImageIcon("/images/task.gif");
	private ImageIcon newRestoreIcon = SesamIconsFactory.getImageIcon("/images/restoretask.gif");

	/**
	 * Icons for the "new event" popup items, one per event kind.
	 */
	private final ImageIcon taskEventIcon = SesamIconsFactory.getImageIcon("/images/taskevent.gif");
	private final ImageIcon restoreEventIcon = SesamIconsFactory.getImageIcon("/images/restoreevent.gif");
	private final ImageIcon migrationEventIcon = SesamIconsFactory.getImageIcon("/images/migrationevent.gif");
	private final ImageIcon mediaEventIcon = SesamIconsFactory.getImageIcon("/images/mediaevent.gif");
	private final ImageIcon commandEventIcon = SesamIconsFactory.getImageIcon("/images/commandevent.gif");
	private final ImageIcon newdayEventIcon = SesamIconsFactory.getImageIcon("/images/newdayevent.gif");
	/**
	 * Per-server caches of each event kind, filled on first use by the matching populateTreeWith*
	 * method and shared by all schedules of that server, so a kind is fetched once per server
	 * rather than once per schedule.
	 */
	private List<NewdayEvents> allNewdayEvents = null;
	private List<MigrationEvents> akkMigrationEvents = null;
	private List<RestoreEvents> allRestoreEvents = null;
	private List<TaskEvents> allTaskEvents = null;
	private List<MediapoolsEvents> allMediaEvents = null;
	private List<CommandEvents> allCommandEvents = null;
	/**
	 * Flags marking that the matching cache was fetched; they are separate from null checks
	 * because a fetch may return null, and that must not cause a refetch for every schedule.
	 * clearTempData resets all six.
	 */
	private boolean initRestoreEvents = false;
	private boolean initNewDayEvents = false;
	private boolean initTaskEvents = false;
	private boolean initMigrationEvents = false;
	private boolean initMediaEvents = false;
	private boolean initCommandEvents = false;
    private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);
	/**
	 * Task-to-group links, loaded together with the task events and read by
	 * getTaskGroupRelationByTaskGrpName to list the tasks under a task group event node; they are
	 * reloaded whenever initTaskEvents is false.
	 */
	private List<TaskGroupRelations> taskGroupRelations;
	/**
	 * Schedule list from the server most recently populated; a null fetch leaves it null and stops
	 * that server's build.
	 */
	private List<Schedules> schedules;

	/**
	 * Listener instances are kept as fields so the very same objects can be removed and re-added
	 * around bulk tree work in expandAllTreeNodes and updateTreeContent.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

    /**
     * Builds the tree panel, formats the menu items and wires all actions; no server data is read
     * here, because loading happens later in updateTreeContent.
     */
    public TimeTable() {
     	setLayout(new BorderLayout(0,0));

     	setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

     	// The tree panel must exist before getQuickFilterField is used below, since the filter
     	// field is taken from it.
     	treePanel = new TabTree(LocalStrings.getString("TimeTable.Panel_Schedules"));
     	// Nothing is selected yet, so the toolbar starts in its root-node layout.
     	getToolBar().showRootButtons();

		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("TimeTable.Item_Properties"));
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		propertiesTaskMI.setIcon(detailIcon);
		propertiesTaskMI.setText(LocalStrings.getString("TimeTable.Item_Task_Properties"));
		propertiesTaskMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		propertiesTaskInTaskGroupMI.setIcon(detailIcon);
		propertiesTaskInTaskGroupMI.setText(LocalStrings.getString("TimeTable.Item_Task_Properties"));
		propertiesTaskInTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		propertiesTaskGroupMI.setIcon(detailIcon);
		propertiesTaskGroupMI.setText(LocalStrings.getString("TimeTable.Item_Taskgroup_Properties"));
		propertiesTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("TimeTable.Item_Help"));
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		miCopy.setIcon(copyIcon);
		miCopy.setText(LocalStrings.getString("TaskByClient.Item_Copy"));
		miCopy.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		miNewBackupTask.setIcon(newBackupIcon);
		miNewBackupTask.setText(LocalStrings.getString("TaskByClient.Item_New_backup_task"));
		miNewBackupTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		miNewRestoreTask.setIcon(newRestoreIcon);
		miNewRestoreTask.setText(LocalStrings.getString("TaskByClient.Item_New_restore_task"));
		miNewRestoreTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("TimeTable.Item_Delete"));
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		immediateMI.setIcon(immediateIcon);
		immediateMI.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start"));
		immediateMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		miNewSchedule.setIcon(scheduleIcon);
		miNewSchedule.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewSchedule.setText(LocalStrings.getString("TimeTable.Button_New_schedule"));

		miNewTaskEvent.setIcon(taskEventIcon);
		miNewTaskEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewTaskEvent.setText(LocalStrings.getString("TimeTable.Button_New_backup_event"));

		miNewRestoreEvent.setIcon(restoreEventIcon);
		miNewRestoreEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewRestoreEvent.setText(LocalStrings.getString("TimeTable.Button_New_restore_event"));

		miNewMigrationEvent.setIcon(migrationEventIcon);
		miNewMigrationEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewMigrationEvent.setText(LocalStrings.getString("TimeTable.Button_New_migration_event"));

		miNewMediaEvent.setIcon(mediaEventIcon);
		miNewMediaEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewMediaEvent.setText(LocalStrings.getString("TimeTable.Button_New_media_event"));

		miNewCommandEvent.setIcon(commandEventIcon);
		miNewCommandEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewCommandEvent.setText(LocalStrings.getString("TimeTable.Button_New_command_event"));

		miNewNewdayEvent.setIcon(newdayEventIcon);
		miNewNewdayEvent.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		miNewNewdayEvent.setText(LocalStrings.getString("TimeTable.Button_New_newday_event"));

		// The name doubles as the print job name and as the key under which saveTreeContent stores
		// expansion and selection.
		setName(sTitle);
		// One dispatcher serves every button and item; it identifies the pressed control by
		// reference, not by action command.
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

		// Set Background Color for Tree if text was inserted/deleted in Filter-Field
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
    			// The cast holds because this listener is only attached to the filter's text
    			// field.
    			final OverlayTextField otf = (OverlayTextField)e.getSource();
    			final int len = otf.getText().length();
    			if (len == 0) {
    				treePanel.getTree().setBackground(treeColor);
    			} else {
    				treePanel.getTree().setBackground(treeColorDarker);
    			}
			}
		});

		// Add a listener to the filter-cancel-Button in the FilterField
		AbstractAction abstractAction =new AbstractAction(){

			private static final long serialVersionUID = -5129026668409383120L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Set Background color to standard-Color
				treePanel.getTree().setBackground(treeColor);
				// collapse the tree below the selected node
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);
		getToolBar().showRootButtons();
    }

    /**
     * Creates the panel for the given parent frame.
     *
     * @param parentFrame
     *            Frame
     */
    public TimeTable(Frame parentFrame) {
        // Delegating to the no-argument constructor first builds all components; only the owner
        // frame is added here.
        this();
        setName( sTitle );
        this.parent = parentFrame;
    }

    @Override
	public void setVisible(boolean b) {
        super.setVisible(b);
    }

	/**
	 * Attaches the tree panel and its listeners when the panel is opened, with a wait cursor and
	 * disabled buttons during setup that are restored at the end.
	 */
	@Override
	public void doOpenActions() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		JideLabel lblSearch = new JideLabel(LocalStrings.getString("ComponentLocation.Label_search"));
		lblSearch.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE))	;
		// Listeners are attached here rather than in the constructor, so tree events reach this
		// panel only after it is opened.
		treePanel.addPropertyChangeListener(lSymPropertyChange);

			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

		add("Center", treePanel);

		// Restores the per-panel choice of showing button text, keyed by the class's simple name,
		// then applies the global icon-only preference on top.
		initShowToolbarButtonText(getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		setButtons(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
     * Erzeugt den TabTree für die verschiedenen Server mit den verschiedenen Schedules und ihren Events
     */
    private void populateTree() {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		if (anz == 1) {
			String serverName = (String) serverNameCBModel.elementAt(0);
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
		} else {
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel);
			}
		}
    }
    /**
     * SymTreeSelectionListener
     */
    class SymTreeSelectionListener implements TreeSelectionListener {
        @Override
		public void valueChanged(TreeSelectionEvent e) {
            if ( getQuickFilterField().getTextField().hasFocus() )
            	return;
        	valueChanged_actionPerformed();
        	clip_valueChanged(e);
        }
    }

    /**
     * Last node handled by valueChanged_actionPerformed; both the selection listener and the
     * "mouse" property event call that method, so remembering the node keeps one click from being
     * processed twice.
     */
    private IconNode lastNode = null;
    /**
     * on select from tree panel.
     */
    private void valueChanged_actionPerformed() {
    	IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();

    	if ( node == null ) return;

    	// don't process the selection again when the same node is selected
    	if ( node == lastNode )
    		return;
    	lastNode = node;

		// The connection must be switched first, because the property panel fill and the popup
		// rebuild both call the server through getDataAccess.
		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getDataAccess());
		String typ = node.getIconName();
		setToolbarButtons(typ);
    }

	/**
	 * Picks a toolbar layout by icon-name prefix, in a fixed order. "schedule_off" counts as
	 * schedule, and "taskevent", "taskgroupevent" and "task_ok" all match "task" before any later
	 * test. "migrationevent" reaches showMigrationButtons. An unknown prefix leaves the toolbar as
	 * it was, but the popup is still rebuilt.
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

		// The popup is rebuilt on every selection, so a right-click always offers the items for
		// the current node.
		fillPopupMenuWithEvents();
	}

    /**
     * Lazily loads a schedule's events when the tree was built two-tiered; it runs on the tree's
     * "value" property event. A first child with an empty label marks an unloaded schedule, so
     * leaf schedules and schedules that already hold events are left untouched.
     */
    private void fillChilds() {
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String iconName = null;
		String itemName = null;

		iconName = treePanel.getSelectionPathNode().getIconName();
		itemName = treePanel.getSelectedNodeString();
		if ((iconName != null) && iconName.startsWith("schedule")) {
			IconNode actNode = treePanel.getSelectionPathNode();
			if (!actNode.isLeaf()) {
				IconNode firstChild = (IconNode) actNode.getFirstChild();
				String childItem = (String) firstChild.getUserObject();
				if (childItem.equals("")) {
					// Events are added after the placeholder, so it is still the first child and
					// the removal on the next line drops only the placeholder.
					populateTreeWithEvents(actNode, itemName);
					treePanel.removeFirstChild(actNode);
				}
			}
		}
		treePanel.tree.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    }

    /**
     * The call order fixes the child order under a schedule: newday events first, then task,
     * restore, migration, media and command events. containsNewdayEvent depends on newday events
     * coming first, because it inspects only child 0.
     */
    private void populateTreeWithEvents(IconNode actNode, String itemName) {
		populateTreeWithNewdayEvents(actNode, itemName);
		populateTreeWithTaskEvents(actNode, itemName);
		populateTreeWithRestoreEvents(actNode, itemName);
		populateTreeWithMigrationEvents(actNode, itemName);
		populateTreeWithMediaEvents(actNode, itemName);
		populateTreeWithCommandEvents(actNode, itemName);
    }

	/**
     * Erzeugt den TabTree für einen Server mit seinen Schedules und ihren Events
     *
     * @param dbConnection LocalDBConns
     */
    private void populateTree(LocalDBConns dbConnection, TabTree treePanel) {
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();
		IconNode serverNode;
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			// für "Einzel-Server" wird "den Server-Knoten nicht mehr angezeigt"
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server", dbConnection.serverName);
		}
		String icon = "schedule";
		String scheduleName = null;
		schedules = getDataAccess().getSchedules();
         // A null schedule list ends the build for this server before the caches are touched; the
         // server node, if created, stays empty.
         if (schedules == null) return;
         // The event caches are shared across schedules but must not carry over from the previous
         // server, so they are cleared once per server before its schedules are processed.
         clearTempData();
         for (Schedules schedule : schedules) {
			scheduleName = schedule.getName();
			if (!schedule.getExec()) {
				icon = "schedule_off";
			} else {
				icon = "schedule";
			}
			// Schedule nodes carry an empty icon value; deletion and the property dialogs identify
			// a schedule by its label instead.
			parentNode = treePanel.addObject(serverNode, scheduleName, icon, "");
			treePanel.expandRoot();
			if (twoTiered) {
				treePanel.addObject(parentNode, "", "wait");
			} else {
				populateTreeWithEvents(parentNode, scheduleName);
			}
        }
    }

	/**
	 * Scans the cached relations linearly and collects the task of each relation whose group name
	 * equals grpName. A null grpName gives an empty list, and duplicates are kept. For example,
	 * relations (G1,T1), (G2,T2), (G1,T3) with "G1" give [T1, T3]. The relations must have been
	 * loaded by populateTreeWithTaskEvents beforehand.
	 */
	private List<Tasks> getTaskGroupRelationByTaskGrpName(String grpName) {
		final String method = "getTaskGroupRelationByTaskGrpName";
		Vector<Tasks> v = new Vector<Tasks>();
		if (grpName == null)
			return v;
		for (TaskGroupRelations taskGroupRelation : taskGroupRelations) {
			// A null entry is skipped. Before that, the relations are fetched again only to log
			// whether the server itself sent null entries.
			if (taskGroupRelation == null) {
				log.info(method, "taskGroupRelation is null");
				List<TaskGroupRelations> rel = getDataAccess().getAllTaskGroupRelations();
				for (TaskGroupRelations check : rel) {
					if (check == null) {
						log.info(method, "got null from server!!!");
					}
				}
				continue;
			}
			if ((taskGroupRelation.getTask() != null) && (taskGroupRelation.getGroup() != null)) {
				if ((taskGroupRelation.getGroup() != null) && grpName.equals(taskGroupRelation.getGroup().getName())) {
					v.addElement(taskGroupRelation.getTask());
				}
			}
		}
		return v;
	}

    /**
     * Drops all six event caches and their flags, so the next populateTreeWith* call for each kind
     * fetches from the current connection again.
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
     * Adds the command events of one schedule under its node, using the connection of the server
     * the node belongs to. The label is the localized priority prefix, then the priority, ") " and
     * the command name, for example priority 5 with command "cleanup" gives prefix + "5) cleanup".
     * The icon value is the event id as text. A null schedule name adds nothing, although the
     * cache is still filled.
     */
    private void populateTreeWithCommandEvents(IconNode parentIconNode, String scheduleName) {
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);

		if (!initCommandEvents) {
			allCommandEvents = getDataAccess().getCommandEvents();
			initCommandEvents = true;
		}
		if ((allCommandEvents == null) || (scheduleName == null)) return;
		for (CommandEvents event : allCommandEvents) {
			// An event without a schedule cannot be placed; a stack trace is printed for it and
			// the loop moves on.
			if (event.getSchedule() == null) {
				new NullPointerException("Command Event " + event.getDisplayLabel() + "(" + event.getId() + ") does not have a valid schedule!").printStackTrace();
				continue;
			}
			if (scheduleName.equals(event.getSchedule().getName())) {
				Long prio = event.getPriority();
				String command = event.getCommandTask()!=null ? event.getCommandTask().getName() : "unknown";
				Long id = event.getId();
				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_") + prio + ") " + command, "commandevent", String.valueOf(id) );
            }
        }
    }

    /**
     * Adds the media pool events of one schedule, labelled with the priority and the pool name, or
     * "unknown" when the pool or its name is missing. Comparing from the event side means a null
     * scheduleName matches nothing.
     */
    private void populateTreeWithMediaEvents(IconNode parentIconNode, String scheduleName) {
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);
		if (!initMediaEvents) {
			allMediaEvents = getDataAccess().getMediaPoolEvents();
			initMediaEvents = true;
		}
         if (allMediaEvents == null) return;
         for (MediapoolsEvents event : allMediaEvents) {
         	if (event.getSchedule() == null) {
         		new NullPointerException("Mediapool Event " + event.getDisplayLabel() + "(" + event.getId() + ") does not have a valid schedule!").printStackTrace();
         		continue;
         	}
			if (event.getSchedule().getName().equals(scheduleName)) {
				Long priority = event.getPriority();
	            String label = "unknown";
	            if (event.getPool()!=null) {
	            	label = event.getPool().getName()!=null?event.getPool().getName():"unknown";
	            }
				Long id = event.getId();
				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_") + priority + ") " + label, "mediaevent", id );
           }
        }
    }

    /**
     * Adds the restore events of one schedule. Events without a restore task are skipped, and a
     * missing task name is shown as "unknown".
     */
    private void populateTreeWithRestoreEvents(IconNode parentIconNode, String scheduleName) {
    	LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);
		if (!initRestoreEvents) {
			allRestoreEvents = getDataAccess().getRestoreEvents();
			initRestoreEvents = true;
		}
		if ( allRestoreEvents == null || scheduleName == null )	return;
		for (RestoreEvents event : allRestoreEvents) {
			if (event.getRestoreTask() == null) continue;
			if (!scheduleName.equals(event.getSchedule().getName())) continue;
            Long priority = event.getPriority();
            String label = (event.getRestoreTask().getName()!=null)? event.getRestoreTask().getName() : "unknown";
			Long id = event.getId();
            treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_") + priority + ") " + label, "restoreevent", id );
        }
    }

    /**
     * Adds the migration events of one schedule; events missing a schedule or a migration task are
     * skipped by the single combined test.
     */
    private void populateTreeWithMigrationEvents(IconNode parentIconNode, String scheduleName) {
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);

		if (!initMigrationEvents) {
			akkMigrationEvents = getDataAccess().getMigrationEvents();
			initMigrationEvents = true;
		}
        if (akkMigrationEvents == null) return;
        for (MigrationEvents event : akkMigrationEvents) {
			if ((event.getSchedule() != null) && (event.getMigrationTask() != null) && event.getSchedule().getName().equals(scheduleName)) {
				Long priority = event.getPriority();
				String label = (event.getMigrationTask().getName()!=null)?event.getMigrationTask().getName():"unknown";
				Long id = event.getId();
				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_") + priority + ") "+label, "migrationevent", id );
            }
        }
    }

    /**
     * Adds one schedule's task events in two groups. Plain task events come first, then task group
     * events, each with the tasks of its group beneath it. The grpFlag decides the group. For
     * example, A (not a group, priority 1) and B (a group, priority 2) give the nodes "…1) A" and
     * "…2) B", with B's tasks below B.
     */
    private void populateTreeWithTaskEvents(IconNode parentIconNode, String scheduleName) {
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection( dbConnection );

		// Task group relations are loaded together with the task events, so they are always
		// present when group events are expanded below.
		if ( !initTaskEvents ) {
			allTaskEvents = getDataAccess().getAllTaskEvents();
			taskGroupRelations = getDataAccess().getAllTaskGroupRelations();
			initTaskEvents = true;
		}
		if ( allTaskEvents == null ) return;
		List<TaskEvents> vTaskEvents = new Vector<TaskEvents>();
		List<TaskEvents> vTaskGroupEvents = new Vector<TaskEvents>();

		for (TaskEvents event : allTaskEvents) {
        	// Events whose schedule has no name are skipped before the comparison.
        	if (event.getSchedule().getName()==null) continue;
        	if (event.getSchedule().getName().equals(scheduleName)) {
            	if (event.getGrpFlag())
					vTaskGroupEvents.add(event);
				else
					vTaskEvents.add(event);
            }
        }
	String icon = "taskevent";
		if (vTaskEvents.size()>0) {
			for (TaskEvents event : vTaskEvents) {
				final Long priority = event.getPriority();
				final String label = ModelUtils.getLabel(event.getTask());
				final Long id = event.getId();
				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_") + priority + ") " + label, icon, id);
			}
		}

	icon = "taskgroupevent";
		if (vTaskGroupEvents.size()>0) {
			for (TaskEvents event : vTaskGroupEvents) {
				Long priority = event.getPriority();
				String label = ModelUtils.getLabel(event.getTaskGroup());
				Long id = event.getId();
				IconNode taskNode = treePanel.addObject(parentIconNode,
						LocalStrings.getString("TimeTable._Prio_")
								+ priority + ") " + label, icon, id);
				// The relation lookup matches this display label against group names, so the
				// group's tasks are found only when the label equals the plain group name.
				addTasksToTaskGroupTreePanel(label, taskNode);
			}
		}
    }

	/**
	 * @param taskGroup
	 * @param taskGroupNode
	 */
	public void addTasksToTaskGroupTreePanel(String taskGroup, IconNode taskGroupNode) {
		final List<Tasks> taskNames  = getTaskGroupRelationByTaskGrpName(taskGroup);
		if (taskNames != null) {
			for (Tasks task : taskNames) {
				if (task != null) {
					String icon = "task";
					StateType taskResultSts = task.getResultsSts();
					icon = TabTree.getStatusIcon("task", taskResultSts);
					treePanel.addObject(taskGroupNode, task.getName(), icon, task.getName());
				}
         	}
        }
	}

    /**
     * Adds one schedule's newday events, labelled with the priority and the name of the event's
     * fixed parameters, with the event id as icon value.
     */
    private void populateTreeWithNewdayEvents(IconNode parentIconNode, String scheduleName) {
		LocalDBConns dbConnection = treePanel.getDBConnection(parentIconNode);
		setServerConnection(dbConnection);
		if (!initNewDayEvents) {
			allNewdayEvents = getDataAccess().getNewdayEvents();
			initNewDayEvents = true;
		}
         if (allNewdayEvents == null) return;
         for (NewdayEvents event : allNewdayEvents) {
			if (event.getSchedule() == null) {
         		new NullPointerException("NewDay Event " + event.getDisplayLabel() + "(" + event.getId() + ") does not have a valid schedule!").printStackTrace();
         		continue;
         	}
            if (event.getSchedule().getName().equals(scheduleName)) {
            	Long priority = event.getPriority();
            	String label = event.getParamsFix().getName();
            	Long id = event.getId();
				treePanel.addObject(parentIconNode, LocalStrings.getString("TimeTable._Prio_") + priority + ") "+label, "newdayevent", id );
            }
        }
    }
    /**
     *  Enable buttons, when unblocked changes occurs
     *
     */
    void setButtons(boolean b){
    	getToolBar().setButtons(b);
    }

     /**
      * Bei Data Referenz (media) dürfen keine Task-Events hinzugefügt werden
      * Bei Task Referenz dürfen keine Media-Events hinzugefügt werden
      *
      * @param event String
      * @param scheduleName String
      * @return boolean
      */
    boolean isAllowedReference(@SuppressWarnings("unused") LocalDBConns dbConnection,String event,String scheduleName){
    	int count=0;
    	if (event.equals("media")){
    		TaskEventsFilter filter=new TaskEventsFilter();
    		// Only existence matters, so the server is asked for at most one match.
    		filter.maxResults=1;
    		filter.setSchedule(scheduleName);
    		count=getDataAccess().getTaskEventsFiltered(filter).size();
    	}else if (event.startsWith("task")){
    		MediapoolsEventsFilter filter=new MediapoolsEventsFilter();
    		filter.maxResults=1;
    		filter.setSchedule(scheduleName);
    		count=getDataAccess().filterMediapoolsEvents(filter).size();
    	}
    	if (count>0){
    		return false;
    	}
    	return true;
    }

    /**
     * Sends each action to its handler by comparing the source against known controls; the toolbar
     * button and the popup item for the same action share one handler. Unknown sources are
     * ignored.
     */
    class SymAction implements java.awt.event.ActionListener {
        @Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == getToolBar().getProperties()) {
                Properties_actionPerformed(event);
            } else if ( object == getToolBar().getNewSchedule() ||  object == miNewSchedule) {
                NewSchedule_actionPerformed(event);
            } else if ( object == getToolBar().getNewTaskEvent() ||  object == miNewTaskEvent) {
				NewTaskEvent_actionPerformed(event);
            } else if ( object == getToolBar().getNewRestoreEvent() ||  object == miNewRestoreEvent) {
                NewRestoreEvent_actionPerformed(event);
            } else if ( object == getToolBar().getNewMigrationEvent() || object == miNewMigrationEvent) {
                NewMigrationEvent_actionPerformed(event);
           } else if ( object == getToolBar().getNewMediaEvent() || object == miNewMediaEvent) {
                NewMediaEvent_actionPerformed(event);
            } else if ( object == getToolBar().getPrint() ) {
                Print_actionPerformed(event);
            } else if ( object == getToolBar().getHelp() ) {
                Help_actionPerformed(event);
            } else if ( object == getToolBar().getNewCommandEvent() || object == miNewCommandEvent) {
                NewCommandEvent_actionPerformed(event);
            } else if ( object == getToolBar().getNewNewdayEvent() || object == miNewNewdayEvent) {
                NewNewdayEvent_actionPerformed(event);
            } else if ( object == propertiesMI) {
                Properties_actionPerformed(event);
            } else if ( object == propertiesTaskInTaskGroupMI) {
                Properties_Task_In_Group_actionPerformed();
            } else if ( object == propertiesTaskMI) {
                Properties_Task_actionPerformed(event);
            } else if ( object == propertiesTaskGroupMI) {
				Properties_TaskGroup_actionPerformed(event);
			} else if ( object == helpMI) {
                Help_actionPerformed(event);
            } else if ( object == deleteMI ) {
                Delete_actionPerformed(event);
            } else if ( object == expandAllMI){
            	ExpandAll_actionPerformed(event);
            } else if ( object == collapseAllMI){
             	CollapseAll_actionPerformed(event);
            } else if ( object == immediateMI){
                immediateStart_actionPerformed(event);
            } else if ( object == miNewBackupTask){
            	newTaskActionPerformed();
            } else if ( object == miNewRestoreTask){
				newRestoreTaskactionPerformed();
            } else if ( object == miCopy){
            	copyActionPerformed();
            }
        }
    }
    /**
     * Kopiert einen Task
     */
    public void copyActionPerformed(){
    	String taskName = treePanel.getSelectedNodeString();
    	CloneTaskDialog dialog = new CloneTaskDialog(parent, taskName,treePanel,dbConnection);
    	dialog.setModal(true);
    	dialog.setVisible(true);
    }

    /**
     * Buttons are disabled while the restore wizard is built and re-enabled as soon as its
     * constructor returns.
     */
    public void newRestoreTaskactionPerformed() {
    	setButtons(false);
    	new RestoreWizard(parent, false);
    	setButtons(true);
    }


    /**
     * Looks up the selected task only to learn its client, then opens an empty modal task dialog
     * preset to that client; an unknown task name does nothing.
     */
    public void newTaskActionPerformed(){
    	String task=treePanel.getSelectedNodeString();
    	Tasks taskObj=getDataAccess().getTask(task);
    	if (taskObj==null){
    		return;
    	}
		Clients client=taskObj.getClient();
		TaskDialog dialog = new TaskDialog(parent,"", treePanel, dbConnection,"",client.getName());
		dialog.setModal(true);
		dialog.setVisible(true);
    }

    private void ExpandAll_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
	    expandAllTreeNodes(true);
    }

    private void CollapseAll_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
	    expandAllTreeNodes(false);
    }

	/**
	 * Expands or collapses everything below the selected node; with no selection nothing changes.
	 * The panel's own listeners are detached during the operation so that the many expansion and
	 * selection events don't each trigger server calls, and they are re-attached afterwards. The
	 * detach and re-attach happen only when some listener is already registered, so before
	 * doOpenActions no listeners are added by accident.
	 */
	public void expandAllTreeNodes(boolean expand) {
		boolean removeListenerTemporary = false;
		if ((treePanel.getPropertyChangeListeners().length>0)||(treePanel.getTree().getTreeSelectionListeners().length>0)){
			removeListenerTemporary =true;
		}
	    if (removeListenerTemporary){
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
	    }
		if (treePanel != null && treePanel.getSelectedNode() != null){
			TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
			TreeUtils.expandAll(treePanel.tree, path, expand);
		}
	    if (removeListenerTemporary){
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
	    }
	}

    /**
     * Routes deletion by node type: names starting with "schedule" go through the reference check
     * in doDelete_Schedule, and all others go to doDelete_Event.
     */
    void Delete_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
        String iconName = treePanel.getSelectionPathNode().getIconName();
        if (iconName == null)
            return;

        if (iconName.startsWith("schedule")) {
            doDelete_Schedule(iconName);
        } else {
            doDelete_Event(iconName);
        }
    }

/**
 * Starts the selected item right away. Task nodes with any of the four task icons open the run
 * dialog, and nothing else is asked. All other nodes ask for a priority first. Option 2 cancels,
 * option 1 sends null so the server uses the default priority, and any other option keeps the
 * priority from retVal[1]. For example, a custom priority of 50 is passed as 50. Schedules start
 * all their events by name. Icon names not listed, such as newday events, start nothing.
 */
public void immediateStart_actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
		String method = "immediateStart_actionPerformed";
		String iconName = treePanel.getSelectedNode().getIconName();
		String eventName = treePanel.getSelectedNodeString();

		if (iconName.equals("task") || iconName.equals("task_ok") || iconName.equals("task_bad") || iconName.equals("task_info")) {
			log.info(method, "Immediate Start for task: '"+eventName+"'");
			immediatelyStartForTask(eventName);
			return;
		} else {
			ImmediateStartDialog startEventDialog = new ImmediateStartDialog( );
			int retVal[] = startEventDialog.showDialog();
			int option = retVal[0];
			// retVal[1] is read even when it goes unused, because option 1 replaces it with null
			// just below.
			Long prio = (long)retVal[1];
			// option 2: cancel, option 1: use the default priority
			if ( option == 2 ) {
				log.info(method, "Cancel immediate start of event action");
				return;
			} else if ( option == 1 ) {
				log.info(method, "Use default priority for immediate start of event action");
				prio=null;
			}
			if (iconName.equals("schedule") || iconName.equals("schedule_off")) {
				startScheduleEvents(eventName, prio);
			} else if (iconName.equals("taskevent") || iconName.equals("taskgroupevent")) {
				// Event nodes store their database id as text in the icon value, which is parsed
				// back to a number here.
				long id = SEPUtils.toLong(treePanel.getSelectedNode().getIconValue());
				TaskEvents event = getDataAccess().startOfTaskEvent(id, null, null, prio);
				String name = "";
				if (event.getTask()!=null) {
					name = event.getTask().getName();
				} else if (event.getTaskGroup()!=null){
					name = event.getTaskGroup().getName();
				}
				// The log shows the priority of the event the server returned, not necessarily the
				// value that was sent.
				log.info(method, "Immediate Start for taskevent: '"+name+"' with priority '"+String.valueOf(event.getPriority())+"'");
			} else if (iconName.equals("mediaevent")) {
				long id = SEPUtils.toLong(treePanel.getSelectedNode().getIconValue());
				MediapoolsEvents event = getDataAccess().startOfMediaEvent(id, null, null, prio);
				log.info(method, "Immediate Start for mediaevent: '"+event.getPool().getName()+"' with priority '"+String.valueOf(event.getPriority())+"'");
			} else if (iconName.equals("commandevent")) {
				long id = SEPUtils.toLong(treePanel.getSelectedNode().getIconValue());
				CommandEvents event = getDataAccess().startOfCommandEvent(id, null, null, prio);
				log.info(method, "Immediate Start for commandevent: '"+event.getCommandTask().getName()+"' with priority '"+String.valueOf(event.getPriority())+"'");
			} else if (iconName.equals("restoreevent")) {
				long id = SEPUtils.toLong(treePanel.getSelectedNode().getIconValue());
				RestoreEvents event = getDataAccess().startOfRestoreEvent(id, null, null, prio);
				log.info(method, "Immediate Start for restoreevent: '"+event.getRestoreTask().getName()+"' with priority '"+String.valueOf(event.getPriority())+"'");
			} else if (iconName.equals("migrationevent")) {
				long id = SEPUtils.toLong(treePanel.getSelectedNode().getIconValue());
				MigrationEvents event = getDataAccess().startOfMigrationEvent(id, null, null, prio);
				log.info(method, "Immediate Start for migrationevent: '"+event.getMigrationTask().getName()+"' with priority '"+String.valueOf(event.getPriority())+"'");
			}
		}
	}

	/**
	 * Asks the server on the current connection to start every event of the named schedule with
	 * the given priority, or the default when it is null.
	 */
	private void startScheduleEvents(String scheduleName, Long priority) {
		getDataAccess().startScheduleEvents(scheduleName, priority);
	}

	/**
     * Opens the properties of the selected task group.
     *
     * @param event ActionEvent
     */
    public void Properties_TaskGroup_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
       	String taskgroup = treePanel.getSelectedNodeString();
		taskgroup=removeIndex(taskgroup);
     	TaskGroupDialog dlg = new TaskGroupDialog(this, taskgroup, treePanel, dbConnection);
    	dlg.setVisible(true);
   }

    /**
     * Opens the properties of the selected task within its task group.
     */
    public void Properties_Task_In_Group_actionPerformed() {
       	String sTask = treePanel.getSelectedNodeString();
		String taskgroup = treePanel.getSelectedNode().getParent().toString();
		taskgroup=removeIndex(taskgroup);
		Tasks task = getDataAccess().getTask(sTask);
        Clients client = task.getClient();
        String sClient = client.getName();
        TaskDialog taskDialog = new TaskDialog(parent,sTask,treePanel,getServerConnection(), taskgroup,sClient);
        taskDialog.setVisible(true);
   }
    /**
     * Opens the properties of the selected task.
     *
     * @param event ActionEvent
     */
    public void Properties_Task_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
       	String sTask = treePanel.getSelectedNodeString();
		sTask=removeIndex(sTask);
		Tasks task = getDataAccess().getTask(sTask);
        Clients client = task.getClient();
        String sClient = client.getName();
        TaskDialog taskDialog = new TaskDialog(parent,sTask,treePanel,getServerConnection(),"",sClient);
        taskDialog.setVisible(true);
   }

    /**
     * Removes the "(...) " prefix from a node label.
     *
     * @param str String
     */
    private String removeIndex(String str){
    	return str.replaceAll("\\([^\\)]*\\) ","");
   }

    /**
     * Deletes one event after a Yes/No confirmation whose default is No. The icon value supplies
     * the event id, and the matching server delete is chosen by icon name; for example "taskevent"
     * with value "42" calls deleteTaskEvent for id 42. The node is then removed locally instead of
     * rebuilding the tree.
     */
    private void doDelete_Event(String iconName) {
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null) return;
		setServerConnection(dbConnection);
		String string1 = LocalStrings.getString("TimeTable._Yes");
		String string2 = LocalStrings.getString("TimeTable._No");
		Object[] options = { string1, string2 };
		final int reply = JXOptionPane.showOptionDialog( this,
														 LocalStrings.getString("TimeTable.Dialog_Delete_Event") + itemName + LocalStrings.getString("TimeTable.Dialog_Are_you_sure"),
														 sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
														 null, options, string2);
		if ( reply == JOptionPane.YES_OPTION ) {
			// Buttons are disabled only once the user has confirmed; a No leaves the panel
			// unchanged.
			setButtons(false);
			if (iconName.equals("taskevent") || iconName.equals("taskgroupevent")) {
				getDataAccess().deleteTaskEvent(new TaskEvents(SEPUtils.toLong(iconValue).longValue()));
			} else if (iconName.equals("mediaevent")) {
				getDataAccess().deleteMediapoolsEvent(new MediapoolsEvents(SEPUtils.toLong(iconValue).longValue()));
			} else if (iconName.equals("commandevent")) {
				getDataAccess().deleteCommandEvent(new CommandEvents(SEPUtils.toLong(iconValue).longValue()));
			} else if (iconName.equals("restoreevent")) {
				getDataAccess().deleteRestoreEvent(new RestoreEvents(SEPUtils.toLong(iconValue).longValue()));
			} else if (iconName.equals("migrationevent")) {
				getDataAccess().deleteMigrationEvent(new MigrationEvents(SEPUtils.toLong(iconValue).longValue()));
			} else if (iconName.equals("newdayevent")) {
				// For a newday node whose value is null or "0" no server call is made, yet the
				// node is still removed from the tree below.
				if (iconValue!=null && !iconValue.equals("0")) {
					getDataAccess().deleteNewdayEvent(new NewdayEvents(SEPUtils.toLong(iconValue)));
				}
			} else if (iconName.startsWith("schedule")) {
				getDataAccess().deleteSchedule(itemName);
				getDataAccess().deleteUserScheds(itemName);
			}
			treePanel.removeCurrentNode();
			setButtons(true);
        }
    }

	/**
	 * Prueft ob Schedule noch verwendet wird
	 *
	 * @return the references of the selected schedule or null
	 */
	private ScheduleReferenceDto scheduleInUse() {
		String itemName = treePanel.getSelectedNodeString();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection == null)
			return null;
		setServerConnection(dbConnection);
		return getDataAccess().getScheduleReferences(itemName);
	}

    /**
     * For an unreferenced schedule it confirms and then deletes the schedule and its user schedule
     * entries by name; a referenced schedule instead opens a dialog that lists the references.
     */
    private void doDelete_Schedule(String iconName) {
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        String itemName = treePanel.getSelectedNodeString();
		ScheduleReferenceDto references = scheduleInUse();
		if (references == null || !references.isReferenced()) {
			String string1 = LocalStrings.getString("TimeTable._Yes");
			String string2 = LocalStrings.getString("TimeTable._No");
	        Object[] options = { string1, string2 };
	        final int reply = JOptionPane
	            .showOptionDialog(this,
	                LocalStrings.getString("TimeTable.Dialog_Delete_schedule") +
	                    itemName + LocalStrings.getString("TimeTable.Dialog_Delete_schedule_Delete") + LocalStrings.getString("TimeTable.Dialog_Are_you_sure"),
	                sTitle, JOptionPane.YES_NO_OPTION,
	                JOptionPane.QUESTION_MESSAGE, null, options, string2);
	        if (reply == JOptionPane.YES_OPTION) {
	        	setButtons(false);
	            if( iconName.equals("taskevent") ) {
					getDataAccess().deleteTaskEvent( new TaskEvents(SEPUtils.toLong(iconValue).longValue()));
	            } else if (iconName.equals("mediaevent")) {
					getDataAccess().deleteMediapoolsEvent(new MediapoolsEvents(SEPUtils.toLong(iconValue).longValue()));
	            } else if (iconName.equals("commandevent")) {
					getDataAccess().deleteCommandEvent(new CommandEvents(SEPUtils.toLong(iconValue).longValue()));
	            } else if (iconName.equals("restoreevent")) {
					getDataAccess().deleteRestoreEvent(new RestoreEvents(SEPUtils.toLong(iconValue).longValue()));
	            } else if (iconName.equals("migrationevent")) {
					getDataAccess().deleteMigrationEvent(new  MigrationEvents(SEPUtils.toLong(iconValue).longValue()));
				} else if (iconName.startsWith("schedule")) {
					getDataAccess().deleteSchedule(itemName);
					getDataAccess().deleteUserScheds(itemName);
		        }
	        	treePanel.removeCurrentNode();
				setButtons(true);
	        }
		} else {
				// The connection field was set to the selected node's server by scheduleInUse just
				// above.
				ScheduleDelDialog scheduleDelDlg = new ScheduleDelDialog(parent, itemName, references, dbConnection);
				scheduleDelDlg.setVisible(true);
		}
	}

    /**
     *  Properties_actionPerformed
     */
    void Properties_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
        String iconName = treePanel.getSelectionPathNode().getIconName();
        if (iconName == null || iconName.equals( "root" ))
            return;
        String sIconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		// The parent's label, which is the schedule name for event nodes, is used in dialog titles
		// and, for some kinds, as the schedule argument.
		String parentItem = treePanel.getSelectionPathNode().getParent().toString();
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if ( iconName.equals( "server" ) ) {
			PropertiesServer_actionPerformed( itemName );
		} else if ( iconName.startsWith( "schedule" )) {
			PropertiesSchedule_actionPerformed( itemName, iconName );
		} else if ( iconName.equals( "taskevent" ) ) {
			PropertiesTaskEvent_actionPerformed( itemName, iconName, parentItem,SEPUtils.toLong(sIconValue));
		} else if ( iconName.equals( "taskgroupevent" ) ) {
			PropertiesTaskGroupEvent_actionPerformed( itemName, iconName, parentItem,SEPUtils.toLong(sIconValue));
		} else if ( iconName.equals( "restoreevent" ) ) {
			PropertiesRestoreEvent_actionPerformed( itemName, iconName, parentItem,SEPUtils.toLong(sIconValue));
		} else if ( iconName.equals( "migrationevent" ) ) {
			PropertiesMigrationEvent_actionPerformed( itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
		} else if ( iconName.equals( "mediaevent" ) ) {
			PropertiesMediaEvent_actionPerformed( itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
		} else if ( iconName.equals( "newdayevent" ) ) {
			PropertiesNewdayEvent_actionPerformed( itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
		} else if ( iconName.equals( "commandevent" ) ) {
			PropertiesCommandEvent_actionPerformed( itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
		} else if ( iconName.startsWith( "task" ) ) {
			Properties_Task_In_Group_actionPerformed();
		}
		fillPropertyPanelByIconName(treePanel.getSelectedNode(), getDataAccess());
		getToolBar().getProperties().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		setButtons(true);
    }

    /**
     * Each event-properties helper builds its title from localized parts, the event label and the
     * schedule label, passes the event id, and shows the dialog modally; command events pass an
     * empty schedule argument.
     */
    private void PropertiesCommandEvent_actionPerformed( String itemName, String iconName, String parentItem, Long iconValue ) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if ( dbConnection == null ) return;
        	ScheduleDialog dlg = new ScheduleDialog(parent,
        										    LocalStrings.getString("TimeTable.Dialog_Event_for_command_execution") + itemName +
        										    LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem + "'",
        									        ScheduleDialogTypes.COMMAND_PROP, iconName, "", iconValue, treePanel, dbConnection);
        	dlg.setModal(true);
        	dlg.setVisible(true);
       }

    /**
     * Newday event properties, also passed an empty schedule argument.
     */
    private void PropertiesNewdayEvent_actionPerformed( String itemName, String iconName, String parentItem, Long iconValue ) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if ( dbConnection == null ) return;
        	ScheduleDialog dlg = new ScheduleDialog(parent,
        										    LocalStrings.getString("TimeTable.Dialog_Event_for_newday_execution") + itemName +
        										    LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem + "'",
        									        ScheduleDialogTypes.NEWDAY_PROP, iconName, "", iconValue, treePanel, dbConnection);
        	dlg.setModal(true);
        	dlg.setVisible(true);
     }

    /**
     * Media event properties, also passed an empty schedule argument.
     */
    private void PropertiesMediaEvent_actionPerformed( String itemName, String iconName, String parentItem, Long iconValue ) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if ( dbConnection == null ) return;
         	ScheduleDialog dlg = new ScheduleDialog(parent,
         										    LocalStrings.getString("TimeTable.Dialog_Event_for_mediapool") + itemName +
         										    LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem + "'",
         									        ScheduleDialogTypes.MEDIAPOOLS_PROP, iconName, "", iconValue, treePanel, dbConnection);
        	dlg.setModal(true);
        	dlg.setVisible(true);
        }

    /**
     * Task event properties; the parent schedule label is passed as the schedule argument.
     */
    private void PropertiesTaskEvent_actionPerformed( String itemName, String iconName, String parentItem, Long iconValue ) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if ( dbConnection == null ) return;
         	ScheduleDialog dlg = new ScheduleDialog(parent,
         										    LocalStrings.getString("TimeTable.Dialog_Event_for_task") + itemName +
         										    LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem + "'",
         									        ScheduleDialogTypes.TASK_PROP, iconName, parentItem, iconValue, treePanel, dbConnection);
        	dlg.setModal(true);
        	dlg.setVisible(true);
        }

    /**
     * Task group events share the task-properties dialog type and differ only in the localized
     * title.
     */
    private void PropertiesTaskGroupEvent_actionPerformed( String itemName, String iconName, String parentItem, Long iconValue ) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if ( dbConnection == null ) return;
         	ScheduleDialog dlg = new ScheduleDialog(parent,
         										    LocalStrings.getString("TimeTable.Dialog_Event_for_taskgroup") + itemName +
         										    LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem + "'",
         									        ScheduleDialogTypes.TASK_PROP, iconName, parentItem, iconValue, treePanel, dbConnection);
        	dlg.setModal(true);
        	dlg.setVisible(true);
        }

    /**
     * Restore event properties with the parent schedule label as the schedule argument.
     */
    private void PropertiesRestoreEvent_actionPerformed( String itemName, String iconName, String parentItem, Long iconValue ) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if ( dbConnection == null ) return;
         	ScheduleDialog dlg = new ScheduleDialog(parent,
         										    LocalStrings.getString("TimeTable.Dialog_Event_for_restore") + itemName +
         										    LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem + "'",
         									        ScheduleDialogTypes.RESTORE_PROP, iconName, parentItem, iconValue, treePanel, dbConnection);
        	dlg.setModal(true);
        	dlg.setVisible(true);
        }

    /**
     * Migration event properties with the parent schedule label as the schedule argument.
     */
    private void PropertiesMigrationEvent_actionPerformed( String itemName, String iconName, String parentItem, Long iconValue ) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if ( dbConnection == null ) return;
        	ScheduleDialog dlg = new ScheduleDialog(parent,
        											LocalStrings.getString("TimeTable.Dialog_Event_for_migration") + itemName +
        										    LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem + "'",
        									        ScheduleDialogTypes.MIGRATION_PROP, iconName, parentItem, iconValue, treePanel, dbConnection);
        	dlg.setModal(true);
        	dlg.setVisible(true);
        }

    /**
     * Schedule properties, where the schedule's own label is passed as the schedule argument and
     * no event id is given.
     */
    private void PropertiesSchedule_actionPerformed( String itemName, String iconName ) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if ( dbConnection == null ) return;
			ScheduleDialog dlg = new ScheduleDialog(parent,
													LocalStrings.getString("TimeTable.Dialog_Schedule") + itemName + "'",
													ScheduleDialogTypes.SCHEDULE_PROP, iconName, itemName, null, treePanel, dbConnection);
			dlg.setVisible(true);
        	}

    /**
     * Opens the remote-server dialog for the selected server label.
     */
    private void PropertiesServer_actionPerformed( String itemName ) {
		SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog( parent, null, itemName );
		rsDlg.setVisible( true );
	}

    /**
     * Climbs from the selection to its server node before opening the new-schedule dialog. Each
     * test uses the updated name, so a "taskevent" node first selects its schedule, then that
     * schedule's server, and ends with iconName "server". With nothing selected, the current
     * server node is selected first. The dialog opens only when a connection is found, and buttons
     * are restored on every path after the disable.
     */
    void NewSchedule_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
        if(treePanel.getSelectedNode() == null) {
        	treePanel.selectCurrentServerNode();
        }

        String iconName = treePanel.getSelectionPathNode().getIconName();
        String itemName = treePanel.getSelectedNodeString();

        // In the single-server layout, the node labelled with the localized "Schedules" text
        // stands in for the server.
        if ( (ServerConnectionManager.getServerCBModel().size() == 1)
        		&& (itemName != null)
        		&& itemName.equals( LocalStrings.getString("TimeTable._Schedules")) ) {
			iconName = "server";
		}
        if (iconName == null) return;

        getToolBar().getNewSchedule().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("root")) {
			iconName = "schedule";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}

        if ( iconName.endsWith( "event" ) ) {
			treePanel.setSelectionRowForNode( (IconNode) treePanel.getSelectionPathNode().getParent() );
			iconName = "schedule";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}
        if ( iconName.startsWith( "schedule" )) {
			treePanel.setSelectionRowForNode( (IconNode) treePanel.getSelectionPathNode().getParent() );
			iconName = "server";
			itemName = (String) treePanel.getSelectionPathNode().getUserObject();
		}

        if ( iconName.equals( "server" )) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if ( dbConnection != null ) {
				setServerConnection(dbConnection);
	            ScheduleDialog dlg = new ScheduleDialog( parent, LocalStrings.getString("TimeTable.Dialog_New_schedule"),
	            									     ScheduleDialogTypes.SCHEDULE_NEW, iconName, itemName, null, treePanel, dbConnection);
	            dlg.setModal(true);
	            dlg.setVisible(true);
			}
        }
        getToolBar().getNewSchedule().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
      }

    /**
     * Creates a restore event in the selected schedule, or in the schedule of a selected event.
     * Root or unnamed nodes show a hint and return before the buttons are disabled. A server node
     * shows the hint and then falls through with nothing else to do. Schedules whose first child
     * is a newday event are blocked, and the "task" reference check refuses schedules that already
     * hold media events.
     */
    void NewRestoreEvent_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
			return;
		}

		getToolBar().getNewRestoreEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
		}
		// An event node is replaced by its parent schedule, so the new event lands beside the
		// selected one.
		if (iconName.endsWith( "event" ) ) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "schedule";
		}
		if (iconName.startsWith( "schedule" ) ) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked){
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if ( dbConnection != null ) {
					setServerConnection(dbConnection);
					if (isAllowedReference(dbConnection, "task", itemName)){

						ScheduleDialog dlg = new ScheduleDialog(parent,
							LocalStrings.getString("TimeTable.Dialog_New_restore_event_in_schedule") + itemName + "'", ScheduleDialogTypes.RESTORE_NEW, iconName, itemName, null, treePanel, dbConnection);
						dlg.setModal(true);
						dlg.setVisible(true);
					}else{
						// The refusal message is assembled from localized pieces naming the
						// schedule and the task/media conflict.
						StringBuffer sb=new StringBuffer();
						sb.append( LocalStrings.getString("TimeTable._Schedule"));
						sb.append(itemName);
						sb.append(LocalStrings.getString("TimeTable.Dialog_Cant_add_"));
						sb.append(LocalStrings.getString("TimeTable._Task_events"));
						sb.append(LocalStrings.getString("TimeTable._Is_already_used_for"));
						sb.append(LocalStrings.getString("TimeTable._Media_events"));
						sb.append(LocalStrings.getString("TimeTable._Will_be_used"));
						sb.append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
						JXOptionPane.showMessageDialog(this,sb.toString(),sTitle,JOptionPane.OK_OPTION);
					}
				}
			}
		}
		getToolBar().getNewRestoreEvent().setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		setButtons(true);
	}

    /**
     * Creates a migration event, following the same selection climb, newday block and "task"
     * reference check as the restore case.
     */
    void NewMigrationEvent_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
			return;
		}
		getToolBar().getNewMigrationEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
		}
		if (iconName.endsWith( "event" ) ) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "schedule";
		}
		if (iconName.startsWith( "schedule" ) ) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked){
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if ( dbConnection != null ) {
					setServerConnection(dbConnection);
					if (isAllowedReference(dbConnection, "task", itemName)){

						ScheduleDialog dlg = new ScheduleDialog(parent,
							LocalStrings.getString("TimeTable.Dialog_New_migration_event_in_schedule") + itemName + "'", ScheduleDialogTypes.MIGRATION_NEW, iconName, itemName, null, treePanel, dbConnection);
						dlg.setModal(true);
						dlg.setVisible(true);
					}else{
						StringBuffer sb=new StringBuffer();
						sb.append( LocalStrings.getString("TimeTable._Schedule"));
						sb.append(itemName);
						sb.append(LocalStrings.getString("TimeTable.Dialog_Cant_add_"));
						sb.append(LocalStrings.getString("TimeTable._Task_events"));
						sb.append(LocalStrings.getString("TimeTable._Is_already_used_for"));
						sb.append(LocalStrings.getString("TimeTable._Media_events"));
						sb.append(LocalStrings.getString("TimeTable._Will_be_used"));
						sb.append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
						JXOptionPane.showMessageDialog(this,sb.toString(),sTitle,JOptionPane.OK_OPTION);
					}
				}
			}
		}
		getToolBar().getNewMigrationEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

    /**
     * Creates a task event, following the same selection climb, newday block and "task" reference
     * check as the restore case.
     */
    void NewTaskEvent_actionPerformed( @SuppressWarnings("unused") ActionEvent event ) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("root")) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
			return;
		}
		getToolBar().getNewTaskEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);
		if (iconName.equals("server")) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
		}
		if ( iconName.endsWith( "event" ) ) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "schedule";
		}
		if (iconName.startsWith("schedule")) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked){
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if ( dbConnection != null ) {
					setServerConnection(dbConnection);

					if (isAllowedReference(dbConnection, "task", itemName)){
						ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("TimeTable.Dialog_New_backup_event_in_schedule") + itemName + "'",
															    ScheduleDialogTypes.TASK_NEW, iconName, itemName, null, treePanel, dbConnection);
						dlg.setModal(true);
						dlg.setVisible(true);
					}else{
						StringBuffer sb=new StringBuffer();
						sb.append( LocalStrings.getString("TimeTable._Schedule"));
						sb.append(itemName);
						sb.append(LocalStrings.getString("TimeTable.Dialog_Cant_add_"));
						sb.append(LocalStrings.getString("TimeTable._Task_events"));
						sb.append(LocalStrings.getString("TimeTable._Is_already_used_for"));
						sb.append(LocalStrings.getString("TimeTable._Media_events"));
						sb.append(LocalStrings.getString("TimeTable._Will_be_used"));
						sb.append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
						JXOptionPane.showMessageDialog(this,sb.toString(),sTitle,JOptionPane.OK_OPTION);
					}
				}
			}
		}
		getToolBar().getNewTaskEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}
    /**
     * Reports whether the selected schedule already holds a newday event by looking only at its
     * first child, which works because newday events are always populated first. A schedule with
     * no children gives false. For example, children [newdayevent, taskevent] give true. The error
     * dialog is shown only when asked for.
     */
    private boolean containsNewdayEvent(boolean showErrorDialog){
		if (!treePanel.getSelectedNode().isLeaf()) {
			IconNode child=(IconNode)treePanel.getSelectedNode().getChildAt(0);
			if (child.getIconName().equals( "newdayevent")) {
				StringBuffer sb=new StringBuffer();
				sb.append(LocalStrings.getString("TimeTable._The_selected_schedule_contains_a_newday_event"));
				sb.append(LocalStrings.getString("TimeTable._No_further_events_may_be_registered"));
				sb.append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
				if (showErrorDialog) {
					JXOptionPane.showMessageDialog(this, sb.toString(), sTitle, JOptionPane.ERROR_MESSAGE);
				}
				return true;
			}
		}
		return false;
    }

    /**
     * Creates a media event. Its "media" reference check refuses schedules that already hold task
     * events, and the message names the two kinds in the opposite order to the task-side handlers.
     */
    void NewMediaEvent_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if ((iconName == null) || iconName.equals( "root" ) ) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
			return;
		}

		getToolBar().getNewMediaEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals( "server" ) ) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
		}
		if (iconName.endsWith( "event" ) ) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "schedule";
		}
		if ((iconName != null) && iconName.startsWith( "schedule" ) ) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked){
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if ( dbConnection != null ) {
					setServerConnection( dbConnection );
					if (isAllowedReference(dbConnection, "media", itemName)){
						ScheduleDialog dlg = new ScheduleDialog(parent,
																LocalStrings.getString("TimeTable.Dialog_New_media_event_in_schedule") + itemName + "'",
	        								                            ScheduleDialogTypes.MEDIAPOOLS_NEW, iconName, itemName, null, treePanel, dbConnection);
						dlg.setModal(true);
						dlg.setVisible(true);
					}else{
						StringBuffer sb=new StringBuffer();
						sb.append(LocalStrings.getString("TimeTable._Schedule"));
						sb.append(itemName);
						sb.append(LocalStrings.getString("TimeTable.Dialog_Cant_add_"));
						sb.append(LocalStrings.getString("TimeTable._Media_events"));
						sb.append(LocalStrings.getString("TimeTable._Is_already_used_for"));
						sb.append(LocalStrings.getString("TimeTable._Task_events"));
						sb.append(LocalStrings.getString("TimeTable._Will_be_used"));
						sb.append(LocalStrings.getString("TimeTable._Please_select_an_other_schedule"));
						JXOptionPane.showMessageDialog(this,sb.toString(),sTitle,JOptionPane.OK_OPTION);
					}
				}
			}
		}
		getToolBar().getNewMediaEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

    /**
     * Creates a command event. No reference check applies, so command events fit next to either
     * kind. A task node below a group event climbs twice, first to the group event and then to its
     * schedule; for example, "task_ok" turns into "taskevent" and then "schedule".
     */
    void NewCommandEvent_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		if ((iconName == null) || iconName.equals( "root" ) ) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
			return;
		}

		getToolBar().getNewCommandEvent()
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if ( iconName.equals( "server" )) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
		} else {
			if ( iconName.startsWith( "task" ) && !iconName.endsWith( "event" ) ) {
				treePanel.setSelectionRowForNode( (IconNode) treePanel.getSelectionPathNode().getParent() );
				iconName = "taskevent";
			}
			if ( iconName.endsWith( "event" ) ) {
				treePanel.setSelectionRowForNode( (IconNode) treePanel.getSelectionPathNode().getParent() );
				iconName = "schedule";
			}
		}
		if ((iconName != null) && iconName.startsWith("schedule")) {
			String itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked) {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					setServerConnection(dbConnection);
					ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("TimeTable.Dialog_New_command_event_in_schedule")
							+ itemName + "'", ScheduleDialogTypes.COMMAND_NEW, iconName, itemName, null, treePanel, dbConnection);
					dlg.setModal(true);
					dlg.setVisible(true);
				}
			}
		}
        getToolBar().getNewCommandEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

    /**
     * Creates a newday event in the selected schedule or in an event's schedule; it is refused
     * only when the schedule already starts with a newday event.
     */
    void NewNewdayEvent_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String itemName;
		if ((iconName == null) || iconName.equals( "root" ) ) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
			return;
		}

		getToolBar().getNewNewdayEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if ( iconName.equals( "server" )) {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("TimeTable.Dialog_Please_choose_a_time_task"), sTitle, JOptionPane.OK_OPTION);
		} else if ( iconName.endsWith( "event" ) ) {
			treePanel.setSelectionRowForNode((IconNode) treePanel.getSelectionPathNode().getParent());
			iconName = "schedule";
		}
		if ((iconName != null) && iconName.startsWith( "schedule" ) ) {
			itemName = treePanel.getSelectedNodeString();
			boolean blocked = containsNewdayEvent(true);
			if (!blocked){
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if ( dbConnection != null ) {
					setServerConnection( dbConnection );
					ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("TimeTable.Dialog_New_newday_event_in_schedule") + itemName + "'",
															ScheduleDialogTypes.NEWDAY_NEW, iconName, itemName, null, treePanel, dbConnection);
					dlg.setModal(true);
					dlg.setVisible(true);
				}
			}
		}
		getToolBar().getNewNewdayEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

    /**
     * Print_actionPerformed
     */
    void Print_actionPerformed(@SuppressWarnings("unused") ActionEvent  event) {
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
            }
        }
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     *  Help_actionPerformed
     */
    void Help_actionPerformed(@SuppressWarnings("unused") ActionEvent event) {
		ProgramExecuter.startBrowser(getClass());
    }

    /**
     * SymPropertyChange
     */
    class SymPropertyChange implements java.beans.PropertyChangeListener {
        @Override
		public void propertyChange(java.beans.PropertyChangeEvent event) {
            Object object = event.getSource();
            if (object == treePanel)
                treePanel_propertyChange(event);
        }
    }

    /**
     * Reacts to the custom properties the tree panel fires. "value" triggers lazy loading of
     * schedule events, and "mouse" triggers selection handling. A double-click, marked by "Double"
     * as the old value, also presses the properties button. "popup" carries the mouse event as its
     * old value and shows the menu at that position.
     */
    void treePanel_propertyChange(java.beans.PropertyChangeEvent event) {
        if ( event.getPropertyName() == "value" ) {
            fillChilds();
        } else if (event.getPropertyName() == "mouse" ){
        	valueChanged_actionPerformed();
	        if ( event.getOldValue() == "Double" ) {
	        	getToolBar().getProperties().doClick();
	        }
        } else if (event.getPropertyName() == "popup" ){
	            treePanel.popupShow( (MouseEvent) event.getOldValue() );
    	}
    }

    /**
     * Rebuilds the popup for the selected node, tested in a fixed order: root, then the exact
     * names "task", "taskevent" and "taskgroupevent", then prefixes. A plain "task" node gets no
     * restore-task item, while other task-prefixed nodes do. Names starting with "event" get no
     * type-specific items. Finally the expand/collapse pair is added with "selected" wording for
     * non-root nodes that have children, and otherwise only the texts are reset to "all".
     */
    private void fillPopupMenuWithEvents() {
    	// Zuerst Menyeintrag ermitteln
    	IconNode node = treePanel.getSelectedNode();
		// The node's label serves as the schedule name when fillDynamicEvents checks which event
		// kinds are allowed.
		String userObject=(String)node.getUserObject();
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
	   	if (dbConnection == null)
	   		return;
	
		setServerConnection(dbConnection);
		treePanel.removeAllPopupItems();
		if (node.getIconName().startsWith("root")) {
			treePanel.addPopupItem(expandAllMI);
			treePanel.addPopupItem(collapseAllMI);
			if (ServerConnectionManager.isNoMasterMode()) {
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miNewSchedule);
			}
		} else if (!node.getIconName().startsWith("event")) {
			if (node.getIconName().equals("task")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(immediateMI);	
				treePanel.addPopupItem(miNewBackupTask);
				treePanel.addPopupItem(miCopy);
			} else if (node.getIconName().equals("taskevent")) {
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(propertiesTaskMI);
				treePanel.addPopupItem(deleteMI);
			} else if (node.getIconName().equals("taskgroupevent")) {
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(propertiesTaskGroupMI);
				treePanel.addPopupItem(deleteMI);
			} else if (node.getIconName().startsWith("server")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miNewSchedule);
			} else if (node.getIconName().startsWith("newdayevent")) {
				treePanel.addPopupItem(propertiesMI);
				// Newday nodes whose id starts with '0' get no delete item; for example, "0"
				// offers only properties, while "17" also offers delete.
				if (node.getIconValue().charAt(0) != '0') {
					treePanel.addPopupItem(deleteMI);
				}
			} else if (node.getIconName().startsWith("schedule")) {
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(propertiesMI);
				// Delete is offered only when the server reports no references, or when there is
				// no connection to ask.
				final ScheduleReferenceDto b = scheduleInUse();
				if (b == null || !b.isReferenced()) {
					treePanel.addPopupItem(deleteMI);
				}
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(miNewSchedule);
				// Untermenü für neues Event
				treePanel.addPopupItem(new JSeparatorEx());
				fillDynamicEvents(userObject);
			} else if (node.getIconName().startsWith("task")) {
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(new JSeparatorEx());	
				treePanel.addPopupItem(immediateMI);	
				treePanel.addPopupItem(miNewBackupTask);
				treePanel.addPopupItem(miNewRestoreTask);
				treePanel.addPopupItem(miCopy);
			} else {
				treePanel.addPopupItem(immediateMI);
				treePanel.addPopupItem(propertiesMI);
				treePanel.addPopupItem(deleteMI);
			}
		}
		// Untermenü für Expand / Collapse all
		if ((node.getChildCount() > 0) && (node.getLevel() > 0)) {
			expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected"));
	        collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected"));
			treePanel.addPopupItem(new JSeparatorEx());
			treePanel.addPopupItem(expandAllMI);
			treePanel.addPopupItem(collapseAllMI);
		} else {
			expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all"));
	        collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all"));
		}
     }

	/**
	 * @param userObject
	 */
	private void fillDynamicEvents(String userObject) {
		boolean setAllButtons = false;
		if (isAllowedReference(dbConnection, "task", userObject) && !containsNewdayEvent(false)) {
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
		if (isAllowedReference(dbConnection, "media", userObject) && !containsNewdayEvent(false)) {
			treePanel.addPopupItem(miNewMediaEvent);
			treePanel.addPopupItem(miNewCommandEvent);
			if (!setAllButtons) {
				getToolBar().getNewTaskEvent().setVisible(false);
				getToolBar().getNewMigrationEvent().setVisible(false) ;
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
			getToolBar().getNewMigrationEvent().setVisible(true) ;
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
		if (!setAllButtons) getToolBar().hideAllEventButtons();
	}

    /**
     * Prints the schedule tree.
     * @param g Graphics
     * @param pageFormat PageFormat
     * @param pageIndex int
     * @return int
     * @exception java.awt.print.PrinterException
     */
    @Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        TreePrinter treePrinter = new TreePrinter( treePanel.getTree(), getName() );
        return treePrinter.print(g, pageFormat, pageIndex);
    }

	/**
	 * Always follows the connection last set by setServerConnection, so callers must switch the
	 * connection before asking.
	 */
	public RMIDataAccess getDataAccess() {
		return getServerConnection().getAccess();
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

	@Override
	public TimeTableToolBar getToolBar() {
		if (toolBar==null) {
			toolBar = new TimeTableToolBar();
		}
		return toolBar;
	}

	/**
	 * @param dataAccess The dataAccess to set.
	 */
	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Opens a modal run dialog for the named task on the selected node's server, and does nothing
	 * without a connection. Exceptions from building or showing the dialog end the call quietly;
	 * the outer catch only passes other throwables on.
	 */
	void immediatelyStartForTask(String taskname) {
		try {
				try {
					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if ( dbConnection == null ) return;
					RunBackupDialog dlg = new RunBackupDialog(parent, taskname,dbConnection);
					dlg.setModal(true);
					dlg.setVisible(true);
				} catch (Exception e) {
					return;
				}
		} catch (Throwable e) {
			throw e;
		}
	}

	@Override
	public void updateTreeContent() {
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
	}

	@Override
	public void saveTreeContent() {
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
	 * Remembers the selected task per server in the GUI settings. It acts only on newly added
	 * paths whose icon name looks like a task, including task events. It walks up the ancestors
	 * until it reaches a server node. For example, task "T1" under a group event, a schedule and
	 * server "srv" is stored as ("srv", its icon name, "T1").
	 */
	private void clip_valueChanged(TreeSelectionEvent event) {
		final String method = "clip_valueChanged";
		if (!event.isAddedPath()) {
			return;
		}
		IconNode currentNode = (IconNode) event.getPath().getLastPathComponent();
		String sSelectedNode = (String) currentNode.getUserObject();
		String iconName = currentNode.getIconName();
		if (iconName!=null && (iconName.startsWith("task")
				|| iconName.startsWith("tsk") || iconName.endsWith("restoretask")
				|| iconName.endsWith("migrationtask")
				|| iconName.endsWith("replicationtask"))) {
			String currentServer = null;
			IconNode serverParent = (IconNode) currentNode.getParent();
			if (serverParent != null) {
				while (currentServer == null) {
						String s = serverParent.getIconName();
						// In single-server mode the root stands in for the server, and its user
						// object is overwritten with the first server name from the combo model so
						// the next line reads it as the server name.
						if (s==null || s.equals("root")) { // Einzelserver -> root nicht anzeigen sondern server
							s="server";
							serverParent.setUserObject(ServerConnectionManager.getServerCBModel().elementAt(0));
						}
						
					if (s.equals("server")) {
						currentServer = (String) serverParent.getUserObject();
						LocalGuiSettings.setSelectedTask(currentServer, iconName, sSelectedNode);
					}
					log.debug(method,"treeSelection_valueChanged() serverParent="+serverParent);
					serverParent = (IconNode) serverParent.getParent();
					log.debug(method,"treeSelection_valueChanged() new serverParent="+serverParent);
				}
			}
		}
	}
}
