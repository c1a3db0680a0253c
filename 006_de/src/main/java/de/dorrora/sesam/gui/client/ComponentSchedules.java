/*
 * Shows the backup schedules of one or more servers as a tree, with each schedule's events beneath
 * it, and drives creating, editing, deleting and immediately starting them. doFillTreePanel builds
 * the server and schedule nodes and calls populateTreeWithEvents for each schedule. That method's
 * six loaders fetch one event kind each from the connection once per fill, then filter the list by
 * schedule name. Tree notifications arrive in onTreePropertyChanged. updateToolbarButtons picks
 * the toolbar set from the node's icon-name prefix and rebuilds the popup. Every button and popup
 * item reports to one SymAction, which routes by source to the handlers.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.DockableBarDockableHolderPanel;

import de.dorrora.sesam.common.core.SEPUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.TreeDockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandResultDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationResultDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreResultDto;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.restapi.core.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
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
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang3.StringUtils;

/**
 * The component showing the schedules and their events in a tree.
 */
public class ComponentSchedules extends TreeDockableCenterPanel<ComponentSchedulesToolBar, JPanel> {
    private static final long serialVersionUID = -8338507597688798313L;

    /**
     * Holds the last schedule node created by doFillTreePanel. It is overwritten for each
     * schedule, and nothing else in this class reads it.
     */
    private IconNode parentNode;

    /**
     * Per-fill cache of each event kind fetched from the server. Each list is paired with an init
     * flag below. The flag, not a null list, records that the fetch already ran, so a null result
     * is not fetched again until clearTempData resets both.
     */
    private List<CommandEvents> allCommandEvents = null;
    private List<MediapoolsEvents> allMediaEvents = null;
    private List<MigrationEvents> allMigrationEvents = null;
    private List<NewdayEvents> allNewdayEvents = null;
    private List<RestoreEvents> allRestoreEvents = null;
    private List<TaskEvents> allTaskEvents = null;
    /**
     * Set by the matching populateTreeWith loader after its first fetch. While it is true, later
     * schedules in the same fill reuse the cached list instead of querying the server again.
     */
    private boolean initCommandEvents = false;
    private boolean initMediaEvents = false;
    private boolean initMigrationEvents = false;
    private boolean initNewDayEvents = false;
    private boolean initRestoreEvents = false;
    private boolean initTaskEvents = false;

    /**
     * Icons are loaded once per instance from the shared image registry. Every event icon is the
     * same "event_raw" base image with one overlay descriptor marking the event kind.
     */
    private final ImageIcon collapseAllIcon = ImageRegistry.getInstance().getImageIcon("collapse_all");
    private final ImageIcon commandEventIcon = ImageRegistry.getInstance()
            .getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.START });
    private final ImageIcon copyIcon = ImageRegistry.getInstance().getImageIcon("copy");
    private final ImageIcon deleteIcon = ImageRegistry.getInstance().getImageIcon("delete");
    private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
    private final ImageIcon expandAllIcon = ImageRegistry.getInstance().getImageIcon("expand_all");
    private final ImageIcon helpIcon = ImageRegistry.getInstance().getImageIcon("help");
    private final ImageIcon immediateIcon = ImageRegistry.getInstance().getImageIcon("start");

    private final ImageIcon mediaEventIcon = ImageRegistry.getInstance()
            .getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MEDIA });
    private final ImageIcon migrationEventIcon = ImageRegistry.getInstance()
            .getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.MIGRATION });
    private final ImageIcon replicationEventIcon = ImageRegistry.getInstance()
            .getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.REPLICATION });

    /**
     * The two new-task items share the task image and differ only by a backup or restore overlay.
     */
    private final ImageIcon newBackupIcon = ImageRegistry.getInstance().getOverlayImageIcon("task",
            new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUP });
    private final ImageIcon newRestoreIcon = ImageRegistry.getInstance().getOverlayImageIcon("task",
            new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.RESTORE });
    private final ImageIcon newdayEventIcon = ImageRegistry.getInstance()
            .getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.NEWDAY });
    private final ImageIcon restoreEventIcon = ImageRegistry.getInstance()
            .getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.RESTORETASK });
    private final ImageIcon scheduleIcon = ImageRegistry.getInstance().getImageIcon("schedule");
    private final ImageIcon taskEventIcon = ImageRegistry.getInstance()
            .getOverlayImageIcon("event_raw", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUPTASK });

    /**
     * Menu items are created once and reused. fillPopupMenuWithEvents re-adds a subset of them to
     * the tree popup on every toolbar update, and SymAction tells them apart by object identity.
     */
    private final JMenuItem collapseAllMI = UIFactory.createJMenuItem();
    private final JMenuItem deleteMI = UIFactory.createJMenuItem();
    private final JMenuItem expandAllMI = UIFactory.createJMenuItem();
    private final JMenuItem helpMI = UIFactory.createJMenuItem();
    private final JMenuItem immediateMI = UIFactory.createJMenuItem();
    private final JMenuItem miCopy = UIFactory.createJMenuItem();
    private final JMenuItem miNewBackupTask = UIFactory.createJMenuItem();
    private final JMenuItem miNewCommandEvent = UIFactory.createJMenuItem();
    private final JMenuItem miNewMediaEvent = UIFactory.createJMenuItem();
    private final JMenuItem miNewMigrationEvent = UIFactory.createJMenuItem();
    private final JMenuItem miNewReplicationEvent = UIFactory.createJMenuItem();
    private final JMenuItem miNewNewdayEvent = UIFactory.createJMenuItem();
    private final JMenuItem miNewRestoreEvent = UIFactory.createJMenuItem();
    private final JMenuItem miNewRestoreTask = UIFactory.createJMenuItem();
    private final JMenuItem miNewSchedule = UIFactory.createJMenuItem();
    private final JMenuItem miNewTaskEvent = UIFactory.createJMenuItem();
    private final JMenuItem propertiesMI = UIFactory.createJMenuItem();
    private final JMenuItem propertiesTaskGroupMI = UIFactory.createJMenuItem();
    private final JMenuItem propertiesTaskMI = UIFactory.createJMenuItem();

    /**
     * Localised title. It is used as the component name and as the title of the error dialogs
     * shown by the new-event handlers.
     */
    private final String sTitle = I18n.get("Label.Schedules");
    /**
     * Dismiss delay of the shared tooltip manager, captured in doOpenActions and restored in
     * doCloseActions. It stays 0 until an open has happened.
     */
    private int originalToolTipDismissDelay;

    /**
     * Assigns text and icon to every menu item once; expand and collapse also get their localised
     * label as action command. Every toolbar button and menu item is then registered with a single
     * SymAction, so a new item needs both a registration here and a branch in
     * SymAction.actionPerformed. The toolbar starts in its root state.
     */
    public ComponentSchedules(Window owner) {
        super(owner);
        setLayout(new BorderLayout(0, 0));
        propertiesMI.setIcon(detailIcon);
        propertiesMI.setText(I18n.get("Label.Properties"));
        propertiesTaskMI.setIcon(detailIcon);
        propertiesTaskMI.setText(I18n.get("Button.TaskProperties"));
        propertiesTaskGroupMI.setIcon(detailIcon);
        propertiesTaskGroupMI.setText(I18n.get("TimeTable.ItemTaskgroupProperties"));
        helpMI.setIcon(helpIcon);
        helpMI.setText(I18n.get("Button.Help"));
        miCopy.setIcon(copyIcon);
        miCopy.setText(I18n.get("Button.Copy"));
        miNewBackupTask.setIcon(newBackupIcon);
        miNewBackupTask.setText(I18n.get("Button.NewBackupTask"));
        miNewRestoreTask.setIcon(newRestoreIcon);
        miNewRestoreTask.setText(I18n.get("Button.NewRestoreTask"));
        deleteMI.setIcon(deleteIcon);
        deleteMI.setText(I18n.get("Button.Delete"));
        expandAllMI.setIcon(expandAllIcon);
        expandAllMI.setText(I18n.get("Button.ExpandAll"));
        expandAllMI.setActionCommand(I18n.get("Button.ExpandAll"));
        collapseAllMI.setIcon(collapseAllIcon);
        collapseAllMI.setText(I18n.get("Button.CollapseAll"));
        collapseAllMI.setActionCommand(I18n.get("Button.CollapseAll"));
        immediateMI.setIcon(immediateIcon);
        immediateMI.setText(I18n.get("Label.ImmediateStart"));
        miNewSchedule.setIcon(scheduleIcon);
        miNewSchedule.setText(I18n.get("TimeTable.Button.NewSchedule"));
        miNewTaskEvent.setIcon(taskEventIcon);
        miNewTaskEvent.setText(I18n.get("TimeTable.Button.NewBackupEvent"));
        miNewRestoreEvent.setIcon(restoreEventIcon);
        miNewRestoreEvent.setText(I18n.get("TimeTable.Button.NewRestoreEvent"));
        miNewMigrationEvent.setIcon(migrationEventIcon);
        miNewMigrationEvent.setText(I18n.get("TimeTable.Button.NewMigrationEvent"));
        miNewReplicationEvent.setIcon(replicationEventIcon);
        miNewReplicationEvent.setText(I18n.get("TimeTable.Button.NewReplicationEvent"));
        miNewMediaEvent.setIcon(mediaEventIcon);
        miNewMediaEvent.setText(I18n.get("TimeTable.Button.NewMediaEvent"));
        miNewCommandEvent.setIcon(commandEventIcon);
        miNewCommandEvent.setText(I18n.get("TimeTable.Button.NewCommandEvent"));
        miNewNewdayEvent.setIcon(newdayEventIcon);
        miNewNewdayEvent.setText(I18n.get("TimeTable.Button.NewNewdayEvent"));

        setName(sTitle);

        // Register event handling
        SymAction lSymAction = new SymAction();
        getToolBar().getRefresh().addActionListener(lSymAction);
        getToolBar().getProperties().addActionListener(lSymAction);
        getToolBar().getNewSchedule().addActionListener(lSymAction);
        getToolBar().getNewTaskEvent().addActionListener(lSymAction);
        getToolBar().getNewRestoreEvent().addActionListener(lSymAction);
        getToolBar().getNewMigrationEvent().addActionListener(lSymAction);
        getToolBar().getNewReplicationEvent().addActionListener(lSymAction);
        getToolBar().getNewMediaEvent().addActionListener(lSymAction);
        getToolBar().getPrint().addActionListener(lSymAction);
        getToolBar().getHelp().addActionListener(lSymAction);
        getToolBar().getNewCommandEvent().addActionListener(lSymAction);
        getToolBar().getNewNewdayEvent().addActionListener(lSymAction);
        propertiesMI.addActionListener(lSymAction);
        propertiesTaskMI.addActionListener(lSymAction);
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
        miNewReplicationEvent.addActionListener(lSymAction);
        miNewMediaEvent.addActionListener(lSymAction);
        miNewCommandEvent.addActionListener(lSymAction);
        miNewNewdayEvent.addActionListener(lSymAction);

        getToolBar().showRootButtons();
    }

    @Override
    protected String getComponentTitleKey() {
        // Returns the resource key of the title, whereas getTreePanelRootName returns the already
        // translated text of the same key.
        return "Label.Schedules";
    }

    @Override
    protected String getTreePanelRootName() {
        return I18n.get("Label.Schedules");
    }

    @Override
    public void doOpenActions(DockableBarDockableHolderPanel component) {
        super.doOpenActions(component);
        originalToolTipDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
        ToolTipManager.sharedInstance().setDismissDelay(12000);
    }

    @Override
    public void doCloseActions(DockableBarDockableHolderPanel component) {
        super.doCloseActions(component);
        ToolTipManager.sharedInstance().setDismissDelay(originalToolTipDismissDelay);
    }

    @Override
    protected void updateToolbarButtons(String nodeType) {
        super.updateToolbarButtons(nodeType);
        if (StringUtils.startsWith(nodeType, "root")) {
            getToolBar().showRootButtons();
        } else if (StringUtils.startsWith(nodeType, "server")) {
            getToolBar().showServerButtons();
        } else if (StringUtils.startsWith(nodeType, "schedule")) {
            getToolBar().showScheduleButtons();
        } else if (StringUtils.startsWith(nodeType, "task")) {
            getToolBar().showTaskButtons();
        } else if (StringUtils.startsWith(nodeType, "restore")) {
            getToolBar().showRestoreButtons();
        } else if (StringUtils.startsWith(nodeType, "migration")) {
            getToolBar().showMigrationButtons();
        } else if (StringUtils.startsWith(nodeType, "media")) {
            getToolBar().showMediaButtons();
        } else if (StringUtils.startsWith(nodeType, "command")) {
            getToolBar().showCommandButtons();
        } else if (StringUtils.startsWith(nodeType, "newday")) {
            getToolBar().showNewdayButtons();
        }
        // Rebuilding the popup here keeps the context menu in step with each toolbar change, since
        // the handlers call updateToolbarButtons after their dialogs return.
        fillPopupMenuWithEvents();
    }

    @Override
    protected void updateToolbarButtonsEnablement(boolean enabled) {
        super.updateToolbarButtonsEnablement(enabled);
        if (!enabled)
            return;
        if (getTreePanel().getSelectedNode() != null) {
            getToolBar().getProperties()
                    .setEnabled(!"schedule_without".equals(getTreePanel().getSelectedNode().getIconName()));
        }

    }

    /**
     * On selected item fill all child nodes.
     */
    private void fillChilds() {
        final String method = "fillChilds";
        logger().start(method);

        getTreePanel().getTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String iconName = null;
        String itemName = null;
        iconName = getTreePanel().getSelectionPathNode().getIconName();
        itemName = getTreePanel().getSelectedNodeString();
        if (iconName != null && StringUtils.startsWith(iconName, "schedule")) {
            IconNode actNode = getTreePanel().getSelectionPathNode();
            if (!actNode.isLeaf()) {
                IconNode firstChild = (IconNode) actNode.getFirstChild();
                String childItem = (String) firstChild.getUserObject();
                if (childItem.equals("")) {
                    this.populateTreeWithEvents(actNode, itemName);
                    getTreePanel().removeFirstChild(actNode);
                }
            }
        }
        getTreePanel().getTree().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        logger().success(method);
    }

    /**
     * Adds every event kind for one schedule under the given node, newday events first.
     * containsNewdayEvent inspects only the first child for a newday event. A null itemName
     * matches only events whose schedule name is also null, because StringUtils.equals treats two
     * nulls as equal.
     */
    private void populateTreeWithEvents(IconNode actNode, String itemName) {
        String method = "populateTreeWithEvents";
        logger().start(method, itemName);

        this.populateTreeWithNewdayEvents(actNode, itemName);
        this.populateTreeWithTaskEvents(actNode, itemName);
        this.populateTreeWithRestoreEvents(actNode, itemName);
        this.populateTreeWithMigrationEvents(actNode, itemName);
        this.populateTreeWithMediaEvents(actNode, itemName);
        this.populateTreeWithCommandEvents(actNode, itemName);

        logger().success(method);
    }

    @Override
    protected void doFillTreePanel(LocalDBConns connection, TreePanel treePanel) {
        super.doFillTreePanel(connection, treePanel);
        final String method = "populateTree";
        logger().start(method, connection.getServerName());
        // Tree-Objekte hinzufuegen
        IconNode rootNode = getTreePanel().getRootNode();
        assert rootNode != null;
        IconNode serverNode;
        if (ServerConnectionManager.isNoMasterMode()) {
            serverNode = rootNode;
        } else {
            // Generate Server-node
            serverNode = getTreePanel().addObject(rootNode, connection.getServerName(), "server",
                    connection.getServerName(), connection);
        }
        // Allow Events without Schedule
        IconNode withoutScheduleNode = null;
        if (DefaultsAccess.getEventsWithoutScheduleMode(connection)) {
            withoutScheduleNode = getTreePanel().findChildNode(serverNode,
                    I18n.get("Label.WithoutSchedule"), null);
            if (withoutScheduleNode == null) {
                withoutScheduleNode = getTreePanel().addObject(serverNode, I18n.get("Label.WithoutSchedule"),
                        "schedule_without", "", new GroupNode("schedule_without"));
                withoutScheduleNode.setToolTipText(I18n.get("Label.WithoutSchedule.ToolTip"));
                withoutScheduleNode.setNotMovable(true);
            }
        }
        // Schedules/Events
        clearTempData();
        List<Schedules> schedules = connection.getAccess().getSchedules();
        if (schedules != null) {
            for (Schedules schedule : schedules) {
                String scheduleName = schedule.getName();
                String icon;
                // Icon choice, traced: an exec flag that is not TRUE (false or null) gives
                // schedule_off. Exec TRUE with no next execution, or with a next execution whose
                // milliseconds equal HumanDate's invalid date, gives schedule_never. Any other
                // case gives schedule.
                if (!Boolean.TRUE.equals(schedule.getExec())) {
                    icon = "schedule_off";
                } else {
                    if (schedule.getNextExec() == null
                            || schedule.getNextExec().getTime() == HumanDate.getInvalidDate().getTime()) {
                        icon = "schedule_never";
                    } else {
                        icon = "schedule";
                    }
                }
                parentNode = getTreePanel().addObject(serverNode, scheduleName, icon, "", schedule);
                populateTreeWithEvents(parentNode, scheduleName);
            }
        }
        // The without-schedule node is filled last and passes a null schedule name, so it collects
        // exactly the events whose schedule name is null.
        if (withoutScheduleNode != null) {
            populateTreeWithEvents(withoutScheduleNode, null);
        }

        logger().success(method);
    }

    /**
     * Forgets all six cached event lists and their init flags, so the next loader call for each
     * kind fetches fresh data from the server.
     */
    private void clearTempData() {
        allNewdayEvents = null;
        allTaskEvents = null;
        allRestoreEvents = null;
        allMigrationEvents = null;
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
     * Adds the command events of one schedule. The connection comes from the parent node and
     * becomes the component's server connection; without a connection or access object nothing is
     * added. Each event whose schedule name equals scheduleName becomes a node labelled from
     * priority and command name. A blank command name shows as "unknown", and the event id, as a
     * string, is the icon value.
     */
    private void populateTreeWithCommandEvents(IconNode parentIconNode, String scheduleName) {
        String method = "populateTreeWithCommandEvents";
        logger().start(method, scheduleName);

        // eigene Daten zuweisen
        LocalDBConns dbConnection = getTreePanel().getConnection(parentIconNode);
        if (dbConnection == null || dbConnection.getAccess() == null)
            return;
        setServerConnection(dbConnection);

        if (!initCommandEvents) {
            allCommandEvents = dbConnection.getAccess().getCommandEvents();
            initCommandEvents = true;
        }
        if (allCommandEvents == null)
            return;
        for (CommandEvents event : allCommandEvents) {
            if (StringUtils.equals(scheduleName, event.getScheduleName())) {
                Long prio = event.getPriority();
                String command = StringUtils.isNotBlank(event.getCommandName()) ? event.getCommandName() : "unknown";
                Long id = event.getId();
                String icon = "commandevent";
                // An event gets the deactivated icon when any of three holds. Its own exec flag is
                // FALSE; or both its schedule name and the requested name are blank, as for events
                // under the without-schedule node; or its schedule exists and that schedule's exec
                // is FALSE. Example: an active event in an inactive schedule passes the third
                // test. A null exec flag does not deactivate. Every loader repeats this test.
                if (Boolean.FALSE.equals(event.getExec()) || (StringUtils.isBlank(event.getScheduleName())
                        && StringUtils.isBlank(scheduleName)) || ((dbConnection.getAccess()
                                .getSchedule(event.getScheduleName()) != null)
                                && Boolean.FALSE.equals(dbConnection.getAccess()
                                        .getSchedule(event.getScheduleName()).getExec()))) {
                    icon = TreePanel.getDeactivatedIcon(icon);
                }
                // The label key receives the priority, the integer 0, an empty string and the
                // command name. The media and task loaders pass 1 and an extra text instead of 0
                // and the empty string.
                getTreePanel().addObject(parentIconNode,
                        I18n.get("Label.PrioAndName", prio, Integer.valueOf(0), "", command), icon, String.valueOf(id), event);
            }
        }

        logger().success(method);
    }

    /**
     * Same flow as the command loader, for media pool events. The node label uses the pool name,
     * or "unknown" when it is blank, plus the text of the event's action. The event id is passed
     * as icon value unconverted.
     */
    private void populateTreeWithMediaEvents(IconNode parentIconNode, String scheduleName) {
        String method = "populateTreeWithMediaEvents";
        logger().start(method, scheduleName);

        // eigene Daten zuweisen
        LocalDBConns dbConnection = getTreePanel().getConnection(parentIconNode);
        if (dbConnection == null || dbConnection.getAccess() == null)
            return;
        setServerConnection(dbConnection);

        if (!initMediaEvents) {
            allMediaEvents = dbConnection.getAccess().getMediapoolsEvents();
            initMediaEvents = true;
        }
        if (allMediaEvents == null)
            return;
        for (MediapoolsEvents event : allMediaEvents) {
            if (StringUtils.equals(scheduleName, event.getScheduleName())) {
                String str = StringUtils.isNotBlank(event.getPoolName()) ? event.getPoolName() : "unknown";
                String icon = "mediaevent";
                if (Boolean.FALSE.equals(event.getExec()) || (StringUtils.isBlank(event.getScheduleName())
                        && StringUtils.isBlank(scheduleName)) || ((dbConnection.getAccess()
                                .getSchedule(event.getScheduleName()) != null)
                                && Boolean.FALSE.equals(dbConnection.getAccess()
                                        .getSchedule(event.getScheduleName()).getExec()))) {
                    icon = TreePanel.getDeactivatedIcon(icon);
                }
                getTreePanel().addObject(parentIconNode,
                        I18n.get("Label.PrioAndName", event.getPriority(), Integer.valueOf(1), event.getAction().toString(), str), icon, event.getId(), event);
            }
        }

        logger().success(method);
    }

    /**
     * Restore events are listed only when they name a restore task; one without a task is skipped
     * even if its schedule matches. The restore task name becomes the node label.
     */
    private void populateTreeWithRestoreEvents(IconNode parentIconNode, String scheduleName) {
        String method = "populateTreeWithRestoreEvents";
        logger().start(method, scheduleName);

        // eigene Daten zuweisen
        LocalDBConns dbConnection = getTreePanel().getConnection(parentIconNode);
        if (dbConnection == null || dbConnection.getAccess() == null)
            return;
        setServerConnection(dbConnection);

        if (!initRestoreEvents) {
            allRestoreEvents = dbConnection.getAccess().getRestoreEvents();
            initRestoreEvents = true;
        }
        if (allRestoreEvents == null)
            return;
        for (RestoreEvents event : allRestoreEvents) {
            if (event.getRestoreTask() != null && StringUtils.equals(scheduleName, event.getScheduleName())) {
                String str = event.getRestoreTask();
                String icon = "restoreevent";
                if (Boolean.FALSE.equals(event.getExec()) || (StringUtils.isBlank(event.getScheduleName())
                        && StringUtils.isBlank(scheduleName)) || ((dbConnection.getAccess()
                                .getSchedule(event.getScheduleName()) != null)
                                && Boolean.FALSE.equals(dbConnection.getAccess()
                                        .getSchedule(event.getScheduleName()).getExec()))) {
                    icon = TreePanel.getDeactivatedIcon(icon);
                }
                getTreePanel().addObject(parentIconNode,
                        I18n.get("Label.PrioAndName", event.getPriority(), Integer.valueOf(0), "", str), icon, event.getId(), event);
            }
        }

        logger().success(method);
    }

    /**
     * Migration events are listed only when they name a migration task. That task is looked up on
     * the server for each event, to choose the icon and to build the pool text.
     */
    private void populateTreeWithMigrationEvents(IconNode parentIconNode, String scheduleName) {
        String method = "populateTreeWithMigrationEvents";
        logger().start(method, scheduleName);

        // eigene Daten zuweisen
        LocalDBConns dbConnection = getTreePanel().getConnection(parentIconNode);
        if (dbConnection == null || dbConnection.getAccess() == null)
            return;
        setServerConnection(dbConnection);

        if (!initMigrationEvents) {
            allMigrationEvents = dbConnection.getAccess().getMigrationEvents();
            initMigrationEvents = true;
        }
        if (allMigrationEvents == null)
            return;
        for (MigrationEvents event : allMigrationEvents) {
            if (event.getMigrationTask() != null && StringUtils.equals(scheduleName, event.getScheduleName())) {
                String str = event.getMigrationTask();
                MigrationTasks migrationTask = dbConnection.getAccess().getMigrationTask(event.getMigrationTask());
                // Migration tasks of any replication type are shown with the replication icon.
                String icon = (migrationTask != null && migrationTask.getReplicationType() != null
                        && migrationTask.getReplicationType().isAnyReplication()
                        ? "replicationevent"
                        : "migrationevent");
                if (Boolean.FALSE.equals(event.getExec()) || (StringUtils.isBlank(event.getScheduleName())
                        && StringUtils.isBlank(scheduleName)) || ((dbConnection.getAccess()
                                .getSchedule(event.getScheduleName()) != null)
                                && Boolean.FALSE.equals(dbConnection.getAccess()
                                        .getSchedule(event.getScheduleName()).getExec()))) {
                    icon = TreePanel.getDeactivatedIcon(icon);
                }
                // Pool text, traced: task M with source pool A and target pool B gives "M (A ->
                // B)". Without a source pool it gives "M (B)". The event's own target pool
                // replaces the task's. With no target pool anywhere, the label is just "M".
                String sourcePool = migrationTask != null ? migrationTask.getSourcePool() : null;
                String targetPool = event.getTargetPool() != null ? event.getTargetPool()
                        : migrationTask != null ? migrationTask.getTargetPool() : null;
                if (targetPool != null) {
                    str += " (" + ((sourcePool != null ? (sourcePool + " -> ") : "") + targetPool)
                            + ")";
                }
                getTreePanel().addObject(parentIconNode,
                        I18n.get("Label.PrioAndName", event.getPriority(), Integer.valueOf(0), "", str), icon, event.getId(), event);
            }
        }

        logger().success(method);
    }

    /**
     * Lists backup events in two passes. First it sorts the matching events into single-task and
     * task-group lists. Then it adds all single-task nodes before any task-group node, whatever
     * order the server returned them in.
     */
    private void populateTreeWithTaskEvents(IconNode parentIconNode, String scheduleName) {
        String method = "populateTreeWithTaskEvents";
        logger().start(method, scheduleName);

        // eigene Daten zuweisen
        LocalDBConns dbConnection = getTreePanel().getConnection(parentIconNode);
        if (dbConnection == null || dbConnection.getAccess() == null)
            return;
        setServerConnection(dbConnection);

        if (!initTaskEvents) {
            allTaskEvents = dbConnection.getAccess().getTaskEvents();
            initTaskEvents = true;
        }
        if (allTaskEvents == null)
            return;
        List<TaskEvents> vTaskEvents = new Vector<>();
        List<TaskEvents> vTaskGroupEvents = new Vector<>();
        for (TaskEvents event : allTaskEvents) {
            if (StringUtils.equals(scheduleName, event.getScheduleName())) {
                // An event that names a task group counts as a group event even if it also names a
                // task. An event naming neither is skipped.
                if (event.getTaskGroup() != null) {
                    vTaskGroupEvents.add(event);
                } else if (event.getTask() != null) {
                    vTaskEvents.add(event);
                }
            }
        }

        if (vTaskEvents.size() > 0) {
            for (TaskEvents event : vTaskEvents) {
                String icon = "taskevent";
                if (Boolean.FALSE.equals(event.getExec()) || (StringUtils.isBlank(event.getScheduleName())
                        && StringUtils.isBlank(scheduleName)) || ((dbConnection.getAccess()
                                .getSchedule(event.getScheduleName()) != null)
                                && Boolean.FALSE.equals(dbConnection.getAccess()
                                        .getSchedule(event.getScheduleName()).getExec()))) {
                    icon = TreePanel.getDeactivatedIcon(icon);
                }
                // The label parts are the priority, the value 1, the text of the event's fdi type
                // and the task label from ModelUtils.
                String str = ModelUtils.getLabel(event.getTask());
                getTreePanel().addObject(parentIconNode,
                        I18n.get("Label.PrioAndName", event.getPriority(), Integer.valueOf(1), event.getFdiType().getCfdi().toString(), str), icon, event.getId(), event);
            }
        }
        if (vTaskGroupEvents.size() > 0) {
            for (TaskEvents event : vTaskGroupEvents) {
                String icon = "taskgroupevent";
                if (Boolean.FALSE.equals(event.getExec()) || (StringUtils.isBlank(event.getScheduleName())
                        && StringUtils.isBlank(scheduleName)) || ((dbConnection.getAccess()
                                .getSchedule(event.getScheduleName()) != null)
                                && Boolean.FALSE.equals(dbConnection.getAccess()
                                        .getSchedule(event.getScheduleName()).getExec()))) {
                    icon = TreePanel.getDeactivatedIcon(icon);
                }
                String str = ModelUtils.getLabel(event.getTaskGroup());
                IconNode taskNode = getTreePanel().addObject(parentIconNode,
                        I18n.get("Label.PrioAndName", event.getPriority(), Integer.valueOf(1), event.getFdiType().getCfdi().toString(), str), icon, event.getId(),
                        event);
                // Member tasks are added beneath the group event node.
                // addTasksToTaskGroupTreePanel reads getServerConnection(), which points at this
                // server only because setServerConnection ran earlier in this method with the
                // parent node's connection.
                addTasksToTaskGroupTreePanel(str, taskNode);
            }
        }

        logger().success(method);
    }

    /*
     * Task Nodes in taskgroup Nodes eintragen
     */
    public void addTasksToTaskGroupTreePanel(String taskGroup, IconNode taskGroupNode) {
        final String method = "addTasksToTaskGroupTreePanel";
        logger().start(method, taskGroup);

        TaskGroups g = getServerConnection().getAccess().getTaskGroup(taskGroup);
        if (g != null && g.getTasks() != null) {
            for (String taskName : g.getTasks()) {
                Tasks task = getServerConnection().getAccess().getTask(taskName);
                if (task == null) {
                    continue;
                }
                StateType taskResultSts = task.getResultsSts();
                String icon = TreePanel.getStatusIcon("task", taskResultSts);
                if (!task.getExec()) {
                    icon = TreePanel.getDeactivatedIcon(icon);
                }
                getTreePanel().addObject(taskGroupNode, task.getName(), icon, task.getName(), task);
            }
        }

        logger().success(method);
    }

    /**
     * Same flow as the other loaders. The label comes from the name in the event's fixed
     * parameters, with the 0 and empty-string pair in the label arguments.
     */
    private void populateTreeWithNewdayEvents(IconNode parentIconNode, String scheduleName) {
        String method = "populateTreeWithNewdayEvents";
        logger().start(method, scheduleName);

        // eigene Daten zuweisen
        LocalDBConns dbConnection = getTreePanel().getConnection(parentIconNode);
        if (dbConnection == null || dbConnection.getAccess() == null)
            return;
        setServerConnection(dbConnection);

        if (!initNewDayEvents) {
            allNewdayEvents = dbConnection.getAccess().getNewdayEvents();
            initNewDayEvents = true;
        }
        if (allNewdayEvents == null)
            return;
        for (NewdayEvents event : allNewdayEvents) {
            if (StringUtils.equals(scheduleName, event.getScheduleName())) {
                String str = event.getParamsFix().getName();
                String icon = "newdayevent";
                if (Boolean.FALSE.equals(event.getExec()) || (StringUtils.isBlank(event.getScheduleName())
                        && StringUtils.isBlank(scheduleName)) || ((dbConnection.getAccess()
                                .getSchedule(event.getScheduleName()) != null)
                                && Boolean.FALSE.equals(dbConnection.getAccess()
                                        .getSchedule(event.getScheduleName()).getExec()))) {
                    icon = TreePanel.getDeactivatedIcon(icon);
                }
                getTreePanel().addObject(parentIconNode,
                        I18n.get("Label.PrioAndName", event.getPriority(), Integer.valueOf(0), "", str), icon, event.getId(), event);
            }
        }

        logger().success(method);
    }

    /**
     * Keeps task-type and media pool events in separate schedules. For an event value starting
     * with "task" it looks for one media pool event of the schedule; for "media" it looks for one
     * task event. Any hit returns false. For the name schedule_without, or any other event value,
     * no query runs and the result is true. Example: a schedule with two media events gives false
     * for "task" and true for "media".
     */
    boolean isAllowedReference(LocalDBConns dbConnection, String event, String scheduleName) {
        String method = "isAllowedReference";
        logger().start(method, event);

        int count = 0;
        if (!"schedule_without".equals(scheduleName)) {
            if (event.equals("media")) {
                TaskEventsFilter filter = new TaskEventsFilter();
                // One result suffices, because only whether a matching event exists matters.
                filter.maxResults = 1;
                filter.setSchedule(scheduleName);
                count = getServerConnection().getAccess().getTaskEventsFiltered(filter).size();
            } else if (event.startsWith("task")) {
                MediapoolsEventsFilter filter = new MediapoolsEventsFilter();
                filter.maxResults = 1;
                filter.setSchedule(scheduleName);
                count = getServerConnection().getAccess().filterMediapoolsEvents(filter).size();
            }
        }
        if (count > 0) {
            return false;
        }

        logger().success(method);

        return true;
    }

    // Event handling and callback
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == getToolBar().getRefresh()) {
                refillTree();
            } else if (object == getToolBar().getProperties()) {
                Properties_actionPerformed(event);
            } else if ((object == getToolBar().getNewSchedule()) || (object == miNewSchedule)) {
                NewSchedule_actionPerformed(event);
            } else if ((object == getToolBar().getNewTaskEvent()) || (object == miNewTaskEvent)) {
                NewTaskEvent_actionPerformed(event);
            } else if ((object == getToolBar().getNewRestoreEvent()) || (object == miNewRestoreEvent)) {
                NewRestoreEvent_actionPerformed(event);
            } else if ((object == getToolBar().getNewMigrationEvent()) || (object == miNewMigrationEvent)) {
                NewMigrationEvent_actionPerformed(event);
            } else if ((object == getToolBar().getNewReplicationEvent()) || (object == miNewReplicationEvent)) {
                NewReplicationEvent_actionPerformed(event);
            } else if ((object == getToolBar().getNewMediaEvent()) || (object == miNewMediaEvent)) {
                NewMediaEvent_actionPerformed(event);
            } else if (object == getToolBar().getPrint()) {
                Print_actionPerformed(event);
            } else if (object == getToolBar().getHelp()) {
                Help_actionPerformed(event);
            } else if ((object == getToolBar().getNewCommandEvent()) || (object == miNewCommandEvent)) {
                NewCommandEvent_actionPerformed(event);
            } else if ((object == getToolBar().getNewNewdayEvent()) || (object == miNewNewdayEvent)) {
                NewNewdayEvent_actionPerformed(event);
            } else if (object == propertiesMI) {
                Properties_actionPerformed(event);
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

    /**
     * Opens the clone dialog modally for the selected node's label on the current server
     * connection, but only when the dialog reports it can be shown.
     */
    public void copyActionPerformed() {
        String taskName = getTreePanel().getSelectedNodeString();
        CloneTaskDialog dialog = new CloneTaskDialog(getParentFrame(), taskName, getServerConnection());
        if (dialog.canShow()) {
            dialog.setModal(true);
            dialog.setVisible(true);
        }
    }

    /**
     * The toolbar stays disabled while the restore wizard is constructed; the wizard instance is
     * not kept.
     */
    public void newRestoreTaskactionPerformed() {
        updateToolbarButtonsEnablement(false);
        new RestoreWizard(getParentFrame(), false);
        updateToolbarButtonsEnablement(true);
    }

    /**
     * Opens an empty task dialog for a new backup task, prefilled with the client of the selected
     * task. It returns quietly when the selected label names no task on the server.
     */
    public void newTaskActionPerformed() {
        String task = getTreePanel().getSelectedNodeString();
        Tasks taskObj = getServerConnection().getAccess().getTask(task);
        if (taskObj == null)
            return;
        Clients client = taskObj.getClient();
        TaskDialog dialog = new TaskDialog(getParentFrame(), "", getServerConnection(), "", client.getName());
        if (dialog.canShow()) {
            dialog.setModal(true);
            dialog.setVisible(true);
        }
    }

    private void ExpandAll_actionPerformed(ActionEvent event) {
        expandTreePath(true);
    }

    private void CollapseAll_actionPerformed(ActionEvent event) {
        expandTreePath(false);
    }

    /**
     * Routes by the selected icon name. Schedule nodes, including the off, never and without
     * variants, go to doDelete_Schedule, and all others go to doDelete_Event. Afterwards the tree
     * is reloaded even when the user declined or a guard returned early, so the view matches the
     * server.
     */
    void Delete_actionPerformed(ActionEvent event) {
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        if (iconName == null)
            return;
        if (StringUtils.startsWith(iconName, "schedule")) {
            this.doDelete_Schedule(iconName);
        } else {
            this.doDelete_Event(iconName);
        }
        refillTree();
    }

    /**
     * Starts the selected item now. Task nodes (icon "task" or starting with "task_") open the
     * run-backup dialog. Everything else first shows the priority dialog, whose result holds an
     * option and a priority. Option 2 cancels, option 1 sends a null priority, and any other
     * option sends the entered one. A schedule starts all its events by name; an event node parses
     * its id from the icon value and calls the endpoint for its kind.
     */
    public void immediateStart_actionPerformed(ActionEvent e) {
        final String method = "immediateStart_actionPerformed";
        String iconName = getTreePanel().getSelectedNode().getIconName();
        String eventName = getTreePanel().getSelectedNodeString();
        if (!StringUtils.equals(iconName, "task") && !StringUtils.startsWith(iconName, "task_")) {
            ImmediateStartDialog startEventDialog = new ImmediateStartDialog();
            int[] retVal = startEventDialog.showDialog();
            int option = retVal[0];
            // Example: a dialog result of {0, 5} starts with priority 5, while {1, 5} discards the
            // 5 and sends null.
            Long prio = (long) retVal[1];
            if (option == 2) {
                logger().info(method, "Cancel immediate start of event action");
                return;
            } else if (option == 1) {
                logger().info(method, "Use default priority for immediate start of event action");
                prio = null;
            }
            try {
                if (StringUtils.startsWith(iconName, "schedule")) {
                    startScheduleEvents(eventName, prio);
                } else if (StringUtils.startsWith(iconName, "taskevent")
                        || StringUtils.startsWith(iconName, "taskgroupevent")) {
                    // Task and task-group events share one start endpoint. The id comes from the
                    // node's icon value, which the loaders set to the event id.
                    long id = SEPUtils.toLong(getTreePanel().getSelectedNode().getIconValue());
                    StartBackupResultDto result = getServerConnection().getAccess().startOfTaskEvent(id, null, null, prio);
                    if (result != null) {
                        logger().info(method,
                                "Immediate Start for taskevent: '" + id + "' with priority '" + prio + "'");
                    }
                } else if (StringUtils.startsWith(iconName, "mediaevent")) {
                    long id = SEPUtils.toLong(getTreePanel().getSelectedNode().getIconValue());
                    MediapoolsEvents event = getServerConnection().getAccess().startOfMediaEvent(id, true, null, null, prio);
                    if (event != null) {
                        logger().info(method, "Immediate Start for mediaevent: '" + event.getPoolName()
                                + "' with priority '" + event.getPriority() + "'");
                    }
                } else if (StringUtils.startsWith(iconName, "commandevent")) {
                    long id = SEPUtils.toLong(getTreePanel().getSelectedNode().getIconValue());
                    StartCommandResultDto result = getServerConnection().getAccess().startOfCommandEvent(id, null, null, prio);
                    if (result != null) {
                        logger().info(method, "Immediate Start for commandevent: '" + id
                                + "' with priority '" + prio + "'");
                    }
                } else if (StringUtils.startsWith(iconName, "restoreevent")) {
                    long id = SEPUtils.toLong(getTreePanel().getSelectedNode().getIconValue());
                    List<StartRestoreResultDto> result = getServerConnection().getAccess().startOfRestoreEvent(id, null, null, prio);
                    if (result != null) {
                        logger().info(method, "Immediate Start for restoreevent: '" + id
                                + "' with priority '" + prio + "'");
                    }
                } else if (StringUtils.startsWith(iconName, "migrationevent")
                        || StringUtils.startsWith(iconName, "replicationevent")) {
                    long id = SEPUtils.toLong(getTreePanel().getSelectedNode().getIconValue());
                    List<StartMigrationResultDto> result = getServerConnection().getAccess().startOfMigrationEvent(id, null, null, prio);
                    if (result != null) {
                        logger().info(method, "Immediate Start for migrationevent: '" + id
                                + "' with priority '" + prio + "'");
                    }
                }
            } catch (ObjectNotFoundException ex) {
                // The event is gone on the server.
                logger().error(method, ex);
            }
        } else {
            logger().info(method, "Immediate Start for task: '" + eventName + "'");
            this.immediatelyStartForTask(eventName);
        }
    }

    /**
     * Asks the server to start every event of the named schedule. The second argument is passed as
     * true, and the priority may be null.
     */
    private void startScheduleEvents(String scheduleName, Long priority) {
        getServerConnection().getAccess().startScheduleEvents(scheduleName, true, null, priority);
    }

    /**
     * Opens the task-group dialog for the selected label after removeIndex has stripped its
     * parenthesised parts.
     */
    public void Properties_TaskGroup_actionPerformed(ActionEvent event) {
        String taskgroup = getTreePanel().getSelectedNodeString();
        taskgroup = removeIndex(taskgroup);

        TaskGroupDialog dlg = new TaskGroupDialog(this, taskgroup, getTreePanel(), getServerConnection());
        dlg.setVisible(true);
    }

    /**
     * Reached from Properties for plain task nodes under a task-group event. The task name is the
     * node label, and the group name is the parent's text with parenthesised parts removed, so the
     * dialog opens in that group's context.
     */
    public void Properties_Task_In_Group_actionPerformed() {
        String sTask = getTreePanel().getSelectedNodeString();
        String taskgroup = getTreePanel().getSelectedNode().getParent().toString();
        taskgroup = removeIndex(taskgroup);
        Tasks task = getServerConnection().getAccess().getTask(sTask);
        Clients client = task.getClient();
        String sClient = client.getName();
        TaskDialog dlg = new TaskDialog(getParentFrame(), sTask, getServerConnection(), taskgroup, sClient);
        if (dlg.canShow()) {
            dlg.setVisible(true);
        }
    }

    /**
     * Opens the task dialog without group context for the task named by the selected label, after
     * removeIndex has stripped its parenthesised parts.
     */
    public void Properties_Task_actionPerformed(ActionEvent event) {
        String sTask = getTreePanel().getSelectedNodeString();
        sTask = removeIndex(sTask);
        Tasks task = getServerConnection().getAccess().getTask(sTask);
        Clients client = task.getClient();
        String sClient = client.getName();
        TaskDialog dlg = new TaskDialog(getParentFrame(), sTask, getServerConnection(), "", sClient);
        if (dlg.canShow()) {
            dlg.setVisible(true);
        }
    }

    /**
     * Removes every parenthesised group that is followed by a space, anywhere in the string.
     * Example: "(10) (F) Daily" becomes "Daily", while "Daily (x)" stays unchanged because no
     * space follows its group.
     */
    private String removeIndex(String str) {
        return str.replaceAll("\\([^\\)]*\\) ", "");
    }

    /**
     * Deletes the selected event after a confirmation, using the node's icon value as the event
     * id. The selected node's connection first becomes the component's connection. The
     * confirmation defaults to No and uses a different message for events under the
     * without-schedule node.
     */
    private void doDelete_Event(String iconName) {
        String iconValue = getTreePanel().getSelectionPathNode().getIconValue();
        String itemName = getTreePanel().getSelectedNodeString();
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection == null)
            return;
        setServerConnection(dbConnection);

        // A newday event is refused with an error when the server holds exactly one newday event
        // in total, whatever its schedule. The count is fetched fresh from the server, not taken
        // from the tree cache.
        if (StringUtils.startsWith(iconName, "newdayevent")) {
            // the last newday event must not be deleted
            List<NewdayEvents> events = dbConnection.getAccess().getNewdayEvents();
            if ((events != null) && (events.size() == 1)) {
                JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.DeleteLastNewdayEvent"),
                        I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        String confirmMessage = I18n.get("TimeTable.Dialog.DeleteEvent", itemName);
        TreeNode parent = getTreePanel().getSelectedNode().getParent();
        if (parent instanceof IconNode && "schedule_without".equals(((IconNode) parent).getIconName())) {
            confirmMessage = I18n.get("TimeTable.Dialog.DeleteEventWithoutSchedule");
        }
        String string1 = I18n.get("Label.Yes");
        String string2 = I18n.get("Label.No");
        Object[] options = { string1, string2 };
        int reply = JXOptionPane.showOptionDialog(this, confirmMessage, I18n.get("Common.Title.Delete"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);
        // The toolbar stays disabled while the server delete runs. The node is then removed
        // locally, and toolbar and popup are rebuilt for the deleted node's icon name.
        if (reply == JOptionPane.YES_OPTION) {
            updateToolbarButtonsEnablement(false);
            if (StringUtils.startsWith(iconName, "taskevent") || StringUtils.startsWith(iconName, "taskgroupevent")) {
                dbConnection.getAccess().deleteTaskEvent(new TaskEvents(SEPUtils.toLong(iconValue)));
            } else if (StringUtils.startsWith(iconName, "mediaevent")) {
                dbConnection.getAccess().deleteMediapoolsEvent(new MediapoolsEvents(SEPUtils.toLong(iconValue)));
            } else if (StringUtils.startsWith(iconName, "commandevent")) {
                dbConnection.getAccess().deleteCommandEvent(new CommandEvents(SEPUtils.toLong(iconValue)));
            } else if (StringUtils.startsWith(iconName, "restoreevent")) {
                dbConnection.getAccess().deleteRestoreEvent(new RestoreEvents(SEPUtils.toLong(iconValue)));
            } else if (StringUtils.startsWith(iconName, "migrationevent")
                    || StringUtils.startsWith(iconName, "replicationevent")) {
                dbConnection.getAccess().deleteMigrationEvent(new MigrationEvents(SEPUtils.toLong(iconValue)));
            } else if (StringUtils.startsWith(iconName, "newdayevent")) {
                // different rule for deleting newday events
                if ((iconValue != null) && !iconValue.equals("0")) {
                    // ID "0" cannot be deleted
                    dbConnection.getAccess().deleteNewdayEvent(new NewdayEvents(SEPUtils.toLong(iconValue)));
                }
            } else if (StringUtils.startsWith(iconName, "schedule")) {
                dbConnection.getAccess().deleteSchedules(itemName);
                dbConnection.getAccess().deleteUserScheds(itemName);
            }
            getTreePanel().removeCurrentNode();
            updateToolbarButtons(iconName);
            updateToolbarButtonsEnablement(true);
        }
    }

    /**
     * Asks the server which objects reference the schedule named by the selected node, and returns
     * null when that node has no connection. The popup builder uses the same answer to decide
     * whether to offer Delete.
     */
    private ScheduleReferenceDto scheduleInUse() {
        String itemName = getTreePanel().getSelectedNodeString();
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection == null)
            return null;
        setServerConnection(dbConnection);

        return dbConnection.getAccess().getScheduleReferences(itemName);
    }

    /**
     * A referenced schedule is not deleted here; ScheduleDelDialog is shown with its references
     * instead. An unreferenced one is deleted by name after a Yes/No confirmation that defaults to
     * No, followed by deleteUserScheds for the same name.
     */
    private void doDelete_Schedule(String iconName) {
        String iconValue = getTreePanel().getSelectionPathNode().getIconValue();
        String itemName = getTreePanel().getSelectedNodeString();
        ScheduleReferenceDto references = scheduleInUse();
        if (references != null && references.isReferenced()) {
            ScheduleDelDialog scheduleDelDlg = new ScheduleDelDialog(getParentFrame(), itemName, references,
                    getServerConnection());
            scheduleDelDlg.setVisible(true);
        } else {
            String string1 = I18n.get("Label.Yes");
            String string2 = I18n.get("Label.No");
            Object[] options = { string1, string2 };
            int reply = JOptionPane.showOptionDialog(this, I18n.get("TimeTable.Dialog.DeleteSchedule", itemName),
                    I18n.get("Common.Title.Delete"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    options, string2);
            if (reply == JOptionPane.YES_OPTION) {
                updateToolbarButtonsEnablement(false);
                if (StringUtils.startsWith(iconName, "taskevent")) {
                    getServerConnection().getAccess().deleteTaskEvent(new TaskEvents(SEPUtils.toLong(iconValue)));
                } else if (StringUtils.startsWith(iconName, "mediaevent")) {
                    getServerConnection().getAccess()
                            .deleteMediapoolsEvent(new MediapoolsEvents(SEPUtils.toLong(iconValue)));
                } else if (StringUtils.startsWith(iconName, "commandevent")) {
                    getServerConnection().getAccess().deleteCommandEvent(new CommandEvents(SEPUtils.toLong(iconValue)));
                } else if (StringUtils.startsWith(iconName, "restoreevent")) {
                    getServerConnection().getAccess().deleteRestoreEvent(new RestoreEvents(SEPUtils.toLong(iconValue)));
                } else if (StringUtils.startsWith(iconName, "migrationevent")
                        || StringUtils.startsWith(iconName, "replicationevent")) {
                    getServerConnection().getAccess()
                            .deleteMigrationEvent(new MigrationEvents(SEPUtils.toLong(iconValue)));
                } else if (StringUtils.startsWith(iconName, "schedule")) {
                    getServerConnection().getAccess().deleteSchedules(itemName);
                    getServerConnection().getAccess().deleteUserScheds(itemName);
                }
                getTreePanel().removeCurrentNode();
                updateToolbarButtons(iconName);
                updateToolbarButtonsEnablement(true);
            }
        }
    }

    /**
     * Opens the property dialog that matches the selected node's icon name; a root or null icon
     * name does nothing. The prefix tests catch "taskevent" and "taskgroupevent" before the
     * general "task" test, which then receives only plain task nodes. After the dialog call
     * returns, the wait cursor and the toolbar enablement are restored.
     */
    void Properties_actionPerformed(ActionEvent event) {
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        if ((iconName == null) || StringUtils.equals(iconName, "root"))
            return;
        String sIconValue = getTreePanel().getSelectionPathNode().getIconValue();
        String itemName = getTreePanel().getSelectedNodeString();
        // The parent's text is passed to the event dialogs as the name of the schedule the event
        // belongs to.
        String parentItem = getTreePanel().getSelectionPathNode().getParent().toString();
        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateToolbarButtonsEnablement(false);
        if (StringUtils.equals(iconName, "server")) {
            PropertiesServer_actionPerformed(itemName);
        } else if (StringUtils.startsWith(iconName, "schedule")) {
            PropertiesSchedule_actionPerformed(itemName, iconName);
        } else if (StringUtils.startsWith(iconName, "taskevent")) {
            PropertiesTaskEvent_actionPerformed(itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
        } else if (StringUtils.startsWith(iconName, "taskgroupevent")) {
            PropertiesTaskGroupEvent_actionPerformed(itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
        } else if (StringUtils.startsWith(iconName, "restoreevent")) {
            PropertiesRestoreEvent_actionPerformed(itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
        } else if (StringUtils.startsWith(iconName, "migrationevent")) {
            PropertiesMigrationEvent_actionPerformed(itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
        } else if (StringUtils.startsWith(iconName, "replicationevent")) {
            PropertiesReplicationEvent_actionPerformed(itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
        } else if (StringUtils.startsWith(iconName, "mediaevent")) {
            PropertiesMediaEvent_actionPerformed(itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
        } else if (StringUtils.startsWith(iconName, "newdayevent")) {
            PropertiesNewdayEvent_actionPerformed(itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
        } else if (StringUtils.startsWith(iconName, "commandevent")) {
            PropertiesCommandEvent_actionPerformed(itemName, iconName, parentItem, SEPUtils.toLong(sIconValue));
        } else if (StringUtils.startsWith(iconName, "task")) {
            Properties_Task_In_Group_actionPerformed();
        }
        // After any dialog, the component's connection is reset to the selected node's connection
        // and the property panel is refilled from it.
        setServerConnection(getTreePanel().getCurrentDBConnection());
        if (getTreePanel().getSelectedNode() != null) {
            fillPropertyPanelByIconName(getTreePanel().getSelectedNode(),
                    getServerConnection() != null ? getServerConnection() : null);
        }

        getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        updateToolbarButtonsEnablement(true);
    }

    /**
     * Each event property handler follows the same pattern. The selected node's connection is
     * required, and a modal ScheduleDialog opens with the type constant for the event kind, the
     * event id and the schedule name.
     */
    private void PropertiesCommandEvent_actionPerformed(String itemName, String iconName, String parentItem,
            Long iconValue) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                    I18n.get("TimeTable.Dialog.EventForCommandInSchedule", itemName, parentItem),
                    ScheduleDialogTypes.COMMAND_PROP, iconName, parentItem, iconValue, getTreePanel(), dbConnection);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    private void PropertiesNewdayEvent_actionPerformed(String itemName, String iconName, String parentItem,
            Long iconValue) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                    I18n.get("TimeTable.Dialog.EventForNewdayExecInSchedule", itemName, parentItem),
                    ScheduleDialogTypes.NEWDAY_PROP, iconName, parentItem, iconValue, getTreePanel(), dbConnection);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    private void PropertiesMediaEvent_actionPerformed(String itemName, String iconName, String parentItem,
            Long iconValue) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                    I18n.get("TimeTable.Dialog.EventForMediapoolInSchedule", itemName, parentItem),
                    ScheduleDialogTypes.MEDIAPOOLS_PROP, iconName, parentItem, iconValue, getTreePanel(), dbConnection);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    private void PropertiesTaskEvent_actionPerformed(String itemName, String iconName, String parentItem,
            Long iconValue) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                    I18n.get("TimeTable.Dialog.EventForTaskInSchedule", itemName, parentItem),
                    ScheduleDialogTypes.TASK_PROP, iconName, parentItem, iconValue, getTreePanel(), dbConnection);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    /**
     * Shares the TASK_PROP type with single-task events; only the title key differs.
     */
    private void PropertiesTaskGroupEvent_actionPerformed(String itemName, String iconName, String parentItem,
            Long iconValue) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                    I18n.get("TimeTable.Dialog.EventForTaskGroupInSchedule", itemName, parentItem),
                    ScheduleDialogTypes.TASK_PROP, iconName, parentItem, iconValue, getTreePanel(), dbConnection);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    private void PropertiesRestoreEvent_actionPerformed(String itemName, String iconName, String parentItem,
            Long iconValue) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                    I18n.get("TimeTable.Dialog.EventForRestoreInSchedule", itemName, parentItem),
                    ScheduleDialogTypes.RESTORE_PROP, iconName, parentItem, iconValue, getTreePanel(), dbConnection);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    private void PropertiesMigrationEvent_actionPerformed(String itemName, String iconName, String parentItem,
            Long iconValue) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                    I18n.get("TimeTable.Dialog.EventForMigrationInSchedule", itemName, parentItem),
                    ScheduleDialogTypes.MIGRATION_PROP, iconName, parentItem, iconValue, getTreePanel(), dbConnection);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    /**
     * Replication events get their own title and the REPLICATION_PROP type, although the loader
     * reads them from the migration event list.
     */
    private void PropertiesReplicationEvent_actionPerformed(String itemName, String iconName, String parentItem,
            Long iconValue) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                    I18n.get("TimeTable.Dialog.EventForReplicationInSchedule", itemName, parentItem),
                    ScheduleDialogTypes.REPLICATION_PROP, iconName, parentItem, iconValue, getTreePanel(), dbConnection);
            dlg.setModal(true);
            dlg.setVisible(true);
        }
    }

    /**
     * Schedule properties pass the schedule name as the parent item and no event id; unlike the
     * event dialogs, modality is not set here.
     */
    private void PropertiesSchedule_actionPerformed(String itemName, String iconName) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            ScheduleDialog dlg = new ScheduleDialog(getParentFrame(), I18n.get("TimeTable.Dialog_Schedule", itemName),
                    ScheduleDialogTypes.SCHEDULE_PROP, iconName, itemName, null, getTreePanel(), dbConnection);
            dlg.setVisible(true);
        }
    }

    /**
     * Opens the remote-server dialog for the server node's label, with no parent dialog.
     */
    private void PropertiesServer_actionPerformed(String itemName) {
        SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog((RemoteServerDialog) null, itemName);
        rsDlg.setVisible(true);
    }

    /**
     * Finds the server for the new schedule by walking the selection upwards. An event node climbs
     * to its schedule, and every schedule climbs one more level to its server, so from an event
     * the selection moves up two levels. With no selection, the current server node is selected
     * first. With exactly one server in the list, a node labelled with the schedules title counts
     * as the server.
     */
    void NewSchedule_actionPerformed(ActionEvent event) {
        if (getTreePanel().getSelectedNode() == null) {
            getTreePanel().selectCurrentServerNode();
        }
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        String itemName = getTreePanel().getSelectedNodeString();
        if ((ServerConnectionManager.getServerCBModel().size() == 1)) {
            if ((itemName != null) && itemName.equals(I18n.get("Label.Schedules"))) {
                iconName = "server";
            }
        }
        if (iconName == null)
            return;
        getToolBar().getNewSchedule().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateToolbarButtonsEnablement(false);
        if (StringUtils.equals(iconName, "root")) {
            iconName = "schedule";
            itemName = (String) getTreePanel().getSelectionPathNode().getUserObject();
        }
        if (iconName.endsWith("event")) {
            getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
            iconName = "schedule";
            itemName = (String) getTreePanel().getSelectionPathNode().getUserObject();
        }
        if (StringUtils.startsWith(iconName, "schedule")) {
            getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
            iconName = "server";
            itemName = (String) getTreePanel().getSelectionPathNode().getUserObject();
        }
        // The new-schedule dialog opens only when the walk ends at a server node, with the server
        // label as the parent item.
        if (StringUtils.equals(iconName, "server")) { // Create a new Schedule
            LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
            if (dbConnection != null) {
                setServerConnection(dbConnection);
                ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                        I18n.get("TimeTable.Dialog.NewSchedule"), ScheduleDialogTypes.SCHEDULE_NEW, iconName,
                        itemName, null, getTreePanel(), dbConnection);
                dlg.setModal(true);
                dlg.setVisible(true);
            }
        }
        getToolBar().getNewSchedule().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        updateToolbarButtons(iconName);
        updateToolbarButtonsEnablement(true);
    }

    /**
     * The new-event handlers share one shape. A root or null selection shows an error and stops. A
     * server selection shows the same error but still resets the cursor and toolbar. An event node
     * moves the selection to its parent schedule. From a schedule the dialog opens, unless
     * containsNewdayEvent finds a newday event and shows its own alert.
     */
    void NewRestoreEvent_actionPerformed(ActionEvent event) {
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        if ((iconName == null) || StringUtils.equals(iconName, "root")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        getToolBar().getNewRestoreEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateToolbarButtonsEnablement(false);
        if (StringUtils.equals(iconName, "server")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
        } else if (iconName.endsWith("event")) {
            getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
            iconName = "schedule";
        }

        if (StringUtils.startsWith(iconName, "schedule")) {
            String itemName = getTreePanel().getSelectedNodeString();
            // A schedule that shows a newday event gets no new event from any of these handlers,
            // and the alert explains why.
            boolean blocked = containsNewdayEvent(true);
            if (!blocked) {
                LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                            I18n.get("TimeTable.Dialog_New_restore_event_in_schedule", itemName),
                            ScheduleDialogTypes.RESTORE_NEW, iconName, itemName, null, getTreePanel(), dbConnection);
                    dlg.setModal(true);
                    dlg.setVisible(true);
                }
            }
        }
        getToolBar().getNewRestoreEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        updateToolbarButtons(iconName);
        updateToolbarButtonsEnablement(true);
    }

    void NewMigrationEvent_actionPerformed(ActionEvent event) {
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        if ((iconName == null) || StringUtils.equals(iconName, "root")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        getToolBar().getNewMigrationEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateToolbarButtonsEnablement(false);
        if (StringUtils.equals(iconName, "server")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
        } else if (iconName.endsWith("event")) {
            getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
            iconName = "schedule";
        }
        if (StringUtils.startsWith(iconName, "schedule")) {
            String itemName = getTreePanel().getSelectedNodeString();
            boolean blocked = containsNewdayEvent(true);
            if (!blocked) {
                LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                            I18n.get("TimeTable.Dialog_New_migration_event_in_schedule", itemName),
                            ScheduleDialogTypes.MIGRATION_NEW, iconName, itemName, null, getTreePanel(), dbConnection);
                    dlg.setModal(true);
                    dlg.setVisible(true);
                }
            }
        }
        getToolBar().getNewMigrationEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        updateToolbarButtons(iconName);
        updateToolbarButtonsEnablement(true);
    }

    /**
     * Same flow as the migration handler, opening the dialog with the REPLICATION_NEW type.
     */
    void NewReplicationEvent_actionPerformed(ActionEvent event) {
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        if ((iconName == null) || StringUtils.equals(iconName, "root")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        getToolBar().getNewReplicationEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateToolbarButtonsEnablement(false);
        if (StringUtils.equals(iconName, "server")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
        } else if (iconName.endsWith("event")) {
            getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
            iconName = "schedule";
        }
        if (StringUtils.startsWith(iconName, "schedule")) {
            String itemName = getTreePanel().getSelectedNodeString();
            boolean blocked = containsNewdayEvent(true);
            if (!blocked) {
                LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                            I18n.get("TimeTable.Dialog_New_replication_event_in_schedule", itemName),
                            ScheduleDialogTypes.REPLICATION_NEW, iconName, itemName, null, getTreePanel(), dbConnection);
                    dlg.setModal(true);
                    dlg.setVisible(true);
                }
            }
        }
        getToolBar().getNewReplicationEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        updateToolbarButtons(iconName);
        updateToolbarButtonsEnablement(true);
    }

    void NewTaskEvent_actionPerformed(ActionEvent event) {
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        if ((iconName == null) || StringUtils.equals(iconName, "root")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        getToolBar().getNewTaskEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateToolbarButtonsEnablement(false);
        if (StringUtils.equals(iconName, "server")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
        } else if (iconName.endsWith("event")) {
            getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
            iconName = "schedule";
        }
        if (StringUtils.startsWith(iconName, "schedule")) {
            String itemName = getTreePanel().getSelectedNodeString();
            boolean blocked = containsNewdayEvent(true);
            if (!blocked) {
                LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                            I18n.get("TimeTable.Dialog_New_backup_event_in_schedule", itemName),
                            ScheduleDialogTypes.TASK_NEW, iconName, itemName, null, getTreePanel(), dbConnection);
                    dlg.setModal(true);
                    dlg.setVisible(true);
                }
            }
        }
        getToolBar().getNewTaskEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        updateToolbarButtons(iconName);
        updateToolbarButtonsEnablement(true);
    }

    /**
     * Checks only the first child of the selected node for the exact icon name newdayevent.
     * populateTreeWithEvents adds newday events before all others, so a newday event would sit
     * there. A leaf selection returns false. The alert is shown only on request, so the popup
     * builder can call this silently.
     */
    private boolean containsNewdayEvent(boolean showErrorDialog) {
        if (!getTreePanel().getSelectedNode().isLeaf()) {
            IconNode child = (IconNode) getTreePanel().getSelectedNode().getChildAt(0);
            if (child.getIconName().equals("newdayevent")) {
                if (showErrorDialog) {
                    JXOptionPane.showMessageDialog(this, I18n.get("NewDayEventAlert"), sTitle,
                            JOptionPane.ERROR_MESSAGE);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same flow as the other new-event handlers, opening the dialog with the MEDIAPOOLS_NEW type.
     */
    void NewMediaEvent_actionPerformed(ActionEvent event) {
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        if ((iconName == null) || StringUtils.equals(iconName, "root")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        getToolBar().getNewMediaEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateToolbarButtonsEnablement(false);
        if (StringUtils.equals(iconName, "server")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
        } else if (iconName.endsWith("event")) {
            getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
            iconName = "schedule";
        }
        if ((iconName != null) && StringUtils.startsWith(iconName, "schedule")) {
            String itemName = getTreePanel().getSelectedNodeString();
            boolean blocked = containsNewdayEvent(true);
            if (!blocked) {
                LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                            I18n.get("TimeTable.Dialog_New_media_event_in_schedule", itemName),
                            ScheduleDialogTypes.MEDIAPOOLS_NEW, iconName, itemName, null, getTreePanel(), dbConnection);
                    dlg.setModal(true);
                    dlg.setVisible(true);
                }
            }
        }
        getToolBar().getNewMediaEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        updateToolbarButtons(iconName);
        updateToolbarButtonsEnablement(true);
    }

    /**
     * Besides event nodes, this handler accepts task nodes under a task-group event. The selection
     * first climbs from the task to its group event, then from that event to the schedule.
     */
    void NewCommandEvent_actionPerformed(ActionEvent event) {
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        if ((iconName == null) || StringUtils.equals(iconName, "root")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        getToolBar().getNewCommandEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateToolbarButtonsEnablement(false);
        if (StringUtils.equals(iconName, "server")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
        } else {
            if (StringUtils.equals(iconName, "task") || StringUtils.startsWith(iconName, "task_")) {
                getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
                iconName = "taskevent";
            }
            if (iconName.endsWith("event")) {
                getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
                iconName = "schedule";
            }
        }
        if ((iconName != null) && StringUtils.startsWith(iconName, "schedule")) {
            String itemName = getTreePanel().getSelectedNodeString();
            boolean blocked = containsNewdayEvent(true);
            if (!blocked) {
                LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                            I18n.get("TimeTable.Dialog_New_command_event_in_schedule", itemName),
                            ScheduleDialogTypes.COMMAND_NEW, iconName, itemName, null, getTreePanel(), dbConnection);
                    dlg.setModal(true);
                    dlg.setVisible(true);
                }
            }
        }
        getToolBar().getNewCommandEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        updateToolbarButtons(iconName);
        updateToolbarButtonsEnablement(true);
    }

    /**
     * Same flow. A schedule whose first child is already a newday event gets the alert instead of
     * a second newday event.
     */
    void NewNewdayEvent_actionPerformed(ActionEvent event) {
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        if ((iconName == null) || StringUtils.equals(iconName, "root")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        getToolBar().getNewNewdayEvent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        updateToolbarButtonsEnablement(false);
        if (StringUtils.equals(iconName, "server")) {
            JXOptionPane.showMessageDialog(this, I18n.get("TimeTable.Dialog.PleaseChooseATimeTask"), sTitle,
                    JOptionPane.ERROR_MESSAGE);
        } else if (iconName.endsWith("event")) {
            getTreePanel().setSelectionRowForNode((IconNode) getTreePanel().getSelectionPathNode().getParent());
            iconName = "schedule";
        }
        if ((iconName != null) && StringUtils.startsWith(iconName, "schedule")) {
            String itemName = getTreePanel().getSelectedNodeString();
            boolean blocked = containsNewdayEvent(true);
            if (!blocked) {
                LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
                if (dbConnection != null) {
                    setServerConnection(dbConnection);
                    ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
                            I18n.get("TimeTable.Dialog_New_newday_event_in_schedule", itemName),
                            ScheduleDialogTypes.NEWDAY_NEW, iconName, itemName, null, getTreePanel(), dbConnection);
                    dlg.setModal(true);
                    dlg.setVisible(true);
                }
            }
        }
        getToolBar().getNewNewdayEvent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        updateToolbarButtons(iconName);
        updateToolbarButtonsEnablement(true);
    }

    /**
     * Prints this component, titled with its name and the current server's name.
     */
    void Print_actionPerformed(ActionEvent event) {
        PrintUtils.print(this, getName(), getServerConnection().getServerName());
    }

    /**
     * Opens the help page for this class in the external browser panel.
     */
    void Help_actionPerformed(ActionEvent event) {
        DockablePanelFactory.createComponentExternalBrowser(getParentFrame(), null,
                ProgramExecuter.getHelpTagUrl(getClass()), (String[]) null);
    }

    @Override
    protected void onTreePropertyChanged(final PropertyChangeEvent event) {
        super.onTreePropertyChanged(event);
        if (event.getPropertyName() == "value") {
            fillChilds();
        } else if (event.getPropertyName() == "mouse") {
            onTreeSelectionChanged(null);
            if (event.getOldValue() == "Double") {
                getToolBar().getProperties().doClick();
            }
        } else if (event.getPropertyName() == "popup") {
            getTreePanel().popupShow((MouseEvent) event.getOldValue());
        }
    }

    /**
     * Rebuilds the tree's context menu for the selected node and adjusts toolbar visibility in
     * some cases. Branch order matters. The regex catches six event icons, with or without "_off",
     * before the server and schedule tests. schedule_without is excluded from the schedule branch
     * and handled on its own. Other icon names ending in "event", such as replicationevent, fall
     * to the generic event branch.
     */
    private void fillPopupMenuWithEvents() {
        IconNode node = getTreePanel().getSelectedNode();
        String userObject = (String) node.getUserObject();
        // Without a connection for the selected node, the method returns before clearing, so the
        // previous popup items stay in place.
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection == null) {
            return;
        }
        setServerConnection(dbConnection);

        getToolBar().getProperties().setEnabled(true);
        getTreePanel().removeAllPopupItems();

        if (node.getIconName().startsWith("root")) {
            getTreePanel().addPopupItem(expandAllMI);
            getTreePanel().addPopupItem(collapseAllMI);
            if (ServerConnectionManager.isNoMasterMode()) {
                getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
                getTreePanel().addPopupItem(miNewSchedule);
            }
        } else if (node.getIconName().startsWith("event")) {
            // no entries for these nodes
        } else if (node.getIconName().matches("(taskevent|taskgroupevent|restoreevent|migrationevent|commandevent|mediaevent)(_off)?")) {
            fillEventOptions(node, node.getParent(), (String) ((IconNode) node.getParent()).getUserObject());
        } else if (node.getIconName().startsWith("server")) {
            getTreePanel().addPopupItem(propertiesMI);
            getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
            getTreePanel().addPopupItem(miNewSchedule);
        } else if (node.getIconName().startsWith("newdayevent")) {
            getTreePanel().addPopupItem(propertiesMI);
            // Delete is withheld when the icon value's first character is '0'. This includes the
            // id "0", which doDelete_Event does not send to the server.
            if (node.getIconValue().charAt(0) != '0') {
                getTreePanel().addPopupItem(deleteMI);
            }
        } else if (node.getIconName().startsWith("schedule") && !"schedule_without".equals(node.getIconName())) {
            // Schedule Events are available
            if ((node.getChildCount() > 0) && !StringUtils.endsWith(node.getIconName(), "_off")) {
                getTreePanel().addPopupItem(immediateMI);
                getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
            }
            getTreePanel().addPopupItem(miNewSchedule);
            getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
            getTreePanel().addPopupItem(propertiesMI);
            ScheduleReferenceDto b = scheduleInUse();
            if (b == null || !b.isReferenced()) {
                getTreePanel().addPopupItem(deleteMI);
            }
            getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
            fillDynamicEvents(userObject);
        } else if ("schedule_without".equals(node.getIconName())) {
            // The without-schedule node offers only New Schedule and New Task Event. The toolbar
            // is trimmed to those two plus Properties, which stays disabled.
            getToolBar().getProperties().setEnabled(false);
            getTreePanel().addPopupItem(miNewSchedule);
            getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
            getTreePanel().addPopupItem(miNewTaskEvent);
            getToolBar().hideAllEventButtons();
            getToolBar().getProperties().setVisible(true);
            getToolBar().getNewSchedule().setVisible(true);
            getToolBar().getNewTaskEvent().setVisible(true);
        } else if (node.getIconName().endsWith("event")) {
            fillEventOptions(node, node.getParent(), (String) ((IconNode) node.getParent()).getUserObject());
        } else if (node.getIconName().startsWith("task")) {
            // Plain task nodes get Properties, whose handler opens the task in its group's
            // context. The separate task-properties item is added only when the parent's icon name
            // is not exactly taskgroupevent.
            getTreePanel().addPopupItem(propertiesMI);
            if (node.getParent() instanceof IconNode) {
                String parentIconName = ((IconNode) node.getParent()).getIconName();
                if (!"taskgroupevent".equals(parentIconName)) {
                    getTreePanel().addPopupItem(propertiesTaskMI);
                }
            }
            getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
            getTreePanel().addPopupItem(immediateMI);
            getTreePanel().addPopupItem(miNewBackupTask);
            getTreePanel().addPopupItem(miNewRestoreTask);
            getTreePanel().addPopupItem(miCopy);
        } else {
            // Any other icon: a childless node gets the full creation menu; otherwise it gets the
            // event options, with its own user object as the schedule name.
            if (node.getChildCount() == 0) {
                getTreePanel().addPopupItem(miNewSchedule);
                getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
                getTreePanel().addPopupItem(propertiesMI);
                getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
                getTreePanel().addPopupItem(miNewBackupTask);
                getTreePanel().addPopupItem(miNewRestoreEvent);
                getTreePanel().addPopupItem(miNewMigrationEvent);
                getTreePanel().addPopupItem(miNewReplicationEvent);
                getTreePanel().addPopupItem(miNewMediaEvent);
                getTreePanel().addPopupItem(miNewCommandEvent);
                getTreePanel().addPopupItem(miNewNewdayEvent);
            } else {
                fillEventOptions(node, node.getParent(), userObject);
            }
        }
        // Non-root nodes with children get per-node Expand and Collapse entries. The shared items
        // are relabelled each time, and in every other case they are set back to the expand-all
        // texts, so the root menu keeps its wording.
        if ((node.getChildCount() > 0 && node.getLevel() > 0)) {
            expandAllMI.setText(I18n.get("Label.Expand"));
            collapseAllMI.setText(I18n.get("Label.Collapse"));
            getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
            getTreePanel().addPopupItem(expandAllMI);
            getTreePanel().addPopupItem(collapseAllMI);
        } else {
            expandAllMI.setText(I18n.get("Button.ExpandAll"));
            collapseAllMI.setText(I18n.get("Button.CollapseAll"));
        }
    }

    /**
     * Builds the event-node menu: start, new schedule, properties, the task or task-group item for
     * those exact icon names, and delete. Under the without-schedule node, only New Task Event is
     * added and the toolbar shrinks to Properties, New Schedule and New Task Event. Elsewhere
     * fillDynamicEvents adds the event kinds the parent schedule still accepts, using the parent's
     * user object as the schedule name.
     */
    private void fillEventOptions(IconNode node, TreeNode parent, String userObject) {
        assert node != null;
        getTreePanel().addPopupItem(immediateMI);
        getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
        getTreePanel().addPopupItem(miNewSchedule);
        getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
        getTreePanel().addPopupItem(propertiesMI);
        if ("taskevent".equals(node.getIconName())) {
            getTreePanel().addPopupItem(propertiesTaskMI);
        } else if ("taskgroupevent".equals(node.getIconName())) {
            getTreePanel().addPopupItem(propertiesTaskGroupMI);
        }
        getTreePanel().addPopupItem(deleteMI);
        getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
        boolean withoutSchedule = parent instanceof IconNode
                && "schedule_without".equals(((IconNode) parent).getIconName());
        if (withoutSchedule) {
            getTreePanel().addPopupItem(miNewTaskEvent);
            getToolBar().hideAllEventButtons();
            getToolBar().getProperties().setVisible(true);
            getToolBar().getNewSchedule().setVisible(true);
            getToolBar().getNewTaskEvent().setVisible(true);
        } else {
            fillDynamicEvents(userObject);
        }
    }

    /**
     * Adds the new-event items a schedule may take and sets toolbar visibility to match. With a
     * newday event as first child, every kind except newday is offered. Otherwise
     * isAllowedReference splits the kinds. Without media events, the task family, command and
     * newday are offered; without task events, media and command are offered. An empty schedule
     * passes both; if neither passes, all event buttons are hidden.
     */
    private void fillDynamicEvents(String userObject) {
        boolean setAllButtons = false;
        if (!containsNewdayEvent(false)) {
            boolean addNewdayEvent = false;
            if (isAllowedReference(getServerConnection(), "task", userObject)) {
                getTreePanel().addPopupItem(miNewTaskEvent);
                getTreePanel().addPopupItem(miNewRestoreEvent);
                getTreePanel().addPopupItem(miNewMigrationEvent);
                getTreePanel().addPopupItem(miNewReplicationEvent);
                getTreePanel().addPopupItem(miNewCommandEvent);
                getToolBar().getNewTaskEvent().setVisible(true);
                getToolBar().getNewRestoreEvent().setVisible(true);
                getToolBar().getNewMigrationEvent().setVisible(true);
                getToolBar().getNewReplicationEvent().setVisible(true);
                getToolBar().getNewCommandEvent().setVisible(true);
                getToolBar().getNewMediaEvent().setVisible(false);
                addNewdayEvent = true;
                setAllButtons = true;
            }
            // Example: a schedule holding only media pool events fails the task check, since one
            // media event is found, and passes the media check, since no task events exist. The
            // popup therefore gets the media and command items, and the toolbar hides the task,
            // migration, replication, restore and newday buttons.
            if (isAllowedReference(getServerConnection(), "media", userObject)) {
                getTreePanel().addPopupItem(miNewMediaEvent);
                getTreePanel().addPopupItem(miNewCommandEvent);
                if (!setAllButtons) {
                    getToolBar().getNewTaskEvent().setVisible(false);
                    getToolBar().getNewMigrationEvent().setVisible(false);
                    getToolBar().getNewReplicationEvent().setVisible(false);
                    getToolBar().getNewMediaEvent().setVisible(false);
                    getToolBar().getNewRestoreEvent().setVisible(false);
                    getToolBar().getNewNewdayEvent().setVisible(false);
                }
                getToolBar().getNewMediaEvent().setVisible(true);
                getToolBar().getNewCommandEvent().setVisible(true);
                setAllButtons = true;
            }
            // Newday is offered only together with the task family, that is, only when the
            // schedule has no media pool events.
            if (addNewdayEvent) {
                getTreePanel().addPopupItem(miNewNewdayEvent);
                getToolBar().getNewNewdayEvent().setVisible(true);
            }
        } else {
            getToolBar().getNewTaskEvent().setVisible(true);
            getToolBar().getNewRestoreEvent().setVisible(true);
            getToolBar().getNewMigrationEvent().setVisible(true);
            getToolBar().getNewReplicationEvent().setVisible(true);
            getToolBar().getNewCommandEvent().setVisible(true);
            getToolBar().getNewNewdayEvent().setVisible(false);
            getToolBar().getNewMediaEvent().setVisible(true);
            getTreePanel().addPopupItem(miNewTaskEvent);
            getTreePanel().addPopupItem(miNewRestoreEvent);
            getTreePanel().addPopupItem(miNewMigrationEvent);
            getTreePanel().addPopupItem(miNewReplicationEvent);
            getTreePanel().addPopupItem(miNewMediaEvent);
            getTreePanel().addPopupItem(miNewCommandEvent);
            setAllButtons = true;
        }
        if (!setAllButtons) {
            getToolBar().hideAllEventButtons();
        }
    }

    @Override
    protected ComponentSchedulesToolBar doCreateToolbar() {
        return new ComponentSchedulesToolBar();
    }

    /**
     * Opens the run-backup dialog modally for the named task on the selected node's connection,
     * and only when the dialog allows being shown.
     */
    void immediatelyStartForTask(String taskname) {
        LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
        if (dbConnection != null) {
            RunBackupDialog dlg = new RunBackupDialog(getParentFrame(), taskname, dbConnection);
            if (dlg.canShow()) {
                dlg.setModal(true);
                dlg.setVisible(true);
            }
        }

    }

    /**
     * The sixteen cache types this component reports to the base class through getCacheTypes. The
     * same static array is returned on every call, so callers must not change it.
     */
    private static final DiffCacheType[] CACHE_TYPES = { DiffCacheType.ACLS, DiffCacheType.TASKS,
            DiffCacheType.TASKGROUPS, DiffCacheType.TASKEVENTS, DiffCacheType.RESTORETASKS, DiffCacheType.RESTOREEVENTS,
            DiffCacheType.MIGRATIONTASKS, DiffCacheType.MIGRATIONEVENTS, DiffCacheType.CALENDARS,
            DiffCacheType.CALENDAREVENTS, DiffCacheType.SCHEDULES, DiffCacheType.TERMS, DiffCacheType.MEDIAEVENTS,
            DiffCacheType.MEDIAPOOLSEVENTS, DiffCacheType.COMMANDEVENTS, DiffCacheType.NEWDAYEVENTS };

    @Override
    protected DiffCacheType[] getCacheTypes() {
        return CACHE_TYPES;
    }
}
