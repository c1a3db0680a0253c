/*
 * Shows a server's active schedule terms as a tree grouped by next run time. Each distinct next
 * execution time becomes a clock node under a server node, or directly under the root in no-master
 * mode, and each event tied to a term becomes a child of that clock node. doFillTreePanel builds
 * the tree from the active schedules and loads each per-type event list on first need; fillChilds
 * later fills a clock node that still holds a blank placeholder. One SymAction listener routes
 * toolbar and popup-menu clicks to handlers that branch on the selected node's icon name to open
 * property dialogs, delete events, or start backups and restores.
 */
package de.dorrora.sesam.gui.client.events;

import de.dorrora.sesam.common.core.SEPUtils;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SingleRemoteServerDialog;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.sesam.gui.client.TreePanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.TreeDockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.TermCommandEventDto;
import de.dorrora.sesam.model.dto.TermMediapoolEventDto;
import de.dorrora.sesam.model.dto.TermNewdayEventDto;
import de.dorrora.sesam.model.dto.TermRestoreEventDto;
import de.dorrora.sesam.model.dto.TermTaskEventDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.ui.images.icons.ClockIcon;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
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
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

/**
 * Tree panel whose node icon names ("server", "eventHH", "taskevent", "task" and so on) decide the
 * toolbar buttons, the popup items and which dialog Properties opens.
 */
public class ComponentEvents extends TreeDockableCenterPanel<EventsToolBar, JPanel> {

	private static final long serialVersionUID = -7865607973910605297L;
	/**
	 * Used only to log failures when the restore wizard is started from Immediate_actionPerformed.
	 */
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);

	/**
	 * Clock node most recently added by doFillTreePanel; each event node is attached under it. A
	 * new clock node starts whenever a term's next_exec differs from the previous term's, so terms
	 * with equal times share one node only when they are adjacent in the schedule list.
	 */
	private IconNode parentIconNode;

	private ImageIcon collapseAllIcon;
    private ImageIcon deleteIcon;
    private ImageIcon detailIcon;
    private ImageIcon expandAllIcon;
    private ImageIcon helpIcon;
    private ImageIcon immediateIcon;

    private JMenuItem collapseAllMI;
    private JMenuItem deleteMI;
    private JMenuItem expandAllMI;
    private JMenuItem helpMI;
    private JMenuItem immediateMI;
    private JMenuItem propertiesMI;
    private JMenuItem propertiesTaskGroupMI;
    private JMenuItem propertiesTaskInTaskGroupMI;
    private JMenuItem propertiesTaskMI;

    /**
     * Per-type event caches for one fill. Null means not loaded yet: doFillTreePanel loads a list
     * when the first term of that type appears, and clearEventData resets all six.
     */
    private List<CommandEvents> commandEventsList;
    private List<MediapoolsEvents > mediaPoolEventsList;
    private List<MigrationEvents > migrationEventsList;
    private List<NewdayEvents > newdayEventsList;
    private List<RestoreEvents > restoreEventsList;
    private List<TaskEvents > taskEventsList;

    /**
     * Dialog title shared by the confirmation, information and error boxes of this panel; it uses
     * the same key that getComponentTitleKey returns.
     */
    private String sTitle;


	/**
	 * Builds icons and menu items first, then sets their localized texts, then attaches one
	 * SymAction to every toolbar button and menu item. The items must exist before the listener is
	 * added, because SymAction matches the event source against these fields by identity.
	 */
	public ComponentEvents(Window parent) {
		super(parent);
    	collapseAllIcon = ImageRegistry.getInstance().getImageIcon("collapse_all");
    	collapseAllMI = UIFactory.createJMenuItem();
    	deleteIcon = ImageRegistry.getInstance().getImageIcon("delete");
    	deleteMI = UIFactory.createJMenuItem();
    	detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
    	expandAllIcon = ImageRegistry.getInstance().getImageIcon("expand_all");
    	expandAllMI = UIFactory.createJMenuItem();
    	helpIcon = ImageRegistry.getInstance().getImageIcon("help");
    	helpMI = UIFactory.createJMenuItem();
    	immediateIcon = ImageRegistry.getInstance().getImageIcon("start");
    	immediateMI = UIFactory.createJMenuItem();
    	propertiesMI = UIFactory.createJMenuItem();
    	propertiesTaskGroupMI = UIFactory.createJMenuItem();
    	propertiesTaskInTaskGroupMI = UIFactory.createJMenuItem();
    	propertiesTaskMI = UIFactory.createJMenuItem();
    	commandEventsList = null;
    	mediaPoolEventsList = null;
    	migrationEventsList = null;
    	newdayEventsList = null;
    	restoreEventsList = null;
    	taskEventsList = null;
    	sTitle = I18n.get("ComponentEvents.TermineNextRun");

        setLayout(new BorderLayout(0, 0));
        propertiesMI.setIcon(detailIcon);
        propertiesMI.setText(I18n.get("ComponentEvents.Eigenschaften"));
        propertiesTaskMI.setIcon(detailIcon);
        propertiesTaskMI.setText(I18n.get("Button.TaskProperties"));
        propertiesTaskGroupMI.setIcon(detailIcon);
        propertiesTaskGroupMI.setText(I18n.get("TimeTable.ItemTaskgroupProperties"));
        propertiesTaskInTaskGroupMI.setIcon(detailIcon);
        propertiesTaskInTaskGroupMI.setText(I18n.get("Button.TaskProperties"));
        helpMI.setIcon(helpIcon);
        helpMI.setText(I18n.get("ComponentEvents.Hilfe"));
        deleteMI.setIcon(deleteIcon);
        deleteMI.setText(I18n.get("ComponentEvents.Delete"));
        expandAllMI.setIcon(expandAllIcon);
        expandAllMI.setText(I18n.get("Button.ExpandAll"));
        // The action command of expandAllMI and collapseAllMI is the localized label, not a fixed
        // key.
        expandAllMI.setActionCommand(I18n.get("Button.ExpandAll"));
        collapseAllMI.setIcon(collapseAllIcon);
        collapseAllMI.setText(I18n.get("Button.CollapseAll"));
        collapseAllMI.setActionCommand(I18n.get("Button.CollapseAll"));
        immediateMI.setIcon(immediateIcon);
        immediateMI.setText(I18n.get("Label.ImmediateStart"));
        // A single listener instance serves all sources; actionPerformed tells them apart only by
        // comparing event.getSource() with each field.
        SymAction lSymAction = new SymAction();
        getToolBar().getRefresh().addActionListener(lSymAction);
        getToolBar().getProperties().addActionListener(lSymAction);
        getToolBar().getPrint().addActionListener(lSymAction);
        getToolBar().getHelp().addActionListener(lSymAction);
        propertiesMI.addActionListener(lSymAction);
        propertiesTaskMI.addActionListener(lSymAction);
        propertiesTaskInTaskGroupMI.addActionListener(lSymAction);
        propertiesTaskGroupMI.addActionListener(lSymAction);
        immediateMI.addActionListener(lSymAction);
        helpMI.addActionListener(lSymAction);
        deleteMI.addActionListener(lSymAction);
        expandAllMI.addActionListener(lSymAction);
        collapseAllMI.addActionListener(lSymAction);
        // No node is selected at construction, so the toolbar starts with the root button set.
        getToolBar().showRootButtons();
	}

	/**
	 * Key of the panel title; the constructor resolves the same key for sTitle.
	 */
	@Override
	protected String getComponentTitleKey() {
		return "ComponentEvents.TermineNextRun";
	}

	/**
	 * Localized label of the tree's root node.
	 */
	@Override
	protected String getTreePanelRootName() {
		return I18n.get("ComponentEvents.Termine");
	}

	@Override
	protected void updateToolbarButtons(String nodeType) {
		super.updateToolbarButtons(nodeType);
		if (StringUtils.startsWith(nodeType, "root")) {
			getToolBar().showRootButtons();
		} else if (StringUtils.startsWith(nodeType, "server")) {
			getToolBar().showServerButtons();
		} else {
			getToolBar().showPropertyButton();
		}

	}

	@Override
	protected void doFillTreePanel(LocalDBConns connection, TreePanel treePanel) {
		super.doFillTreePanel(connection, treePanel);
		// Resetting the caches first makes each fill read event lists from this connection instead
		// of reusing lists from an earlier fill or another server.
		clearEventData();

        IconNode rootNode = getTreePanel().getRootNode();
        assert(rootNode != null);
        IconNode serverNode = null;
        // In no-master mode no server node is made, so clock nodes hang directly under the root.
        if (ServerConnectionManager.isNoMasterMode()) {
        	serverNode = rootNode;
        } else {
        	serverNode = getTreePanel().addObject(rootNode, connection.getServerName(), "server", connection.getServerName(), connection);
        }
        final String icon_root = "event";

        String priorityStr = "";
        String objectStr = "";
        String scheduleStr = "";
        String execStr = "";
        String fdiType = "";
        Date lastNext_exec = null;
    	String table = null;
        String icon = null;

        // A null schedule list ends the fill with only the root or server node; an empty list
        // gives the same tree.
        List<Terms> termsList = connection.getAccess().getActiveSchedules();
        if (termsList == null) return;

        for (Terms term : termsList) {

            Date next_exec = term.getNextExec();
            EventType eventType = term.getEventType();
            Long id = term.getId();

            // A term with a null next_exec is skipped only while no clock node exists yet. Once
            // lastNext_exec is set, the condition is false for a null next_exec, so that term's
            // events go under the previous clock node.
            if (lastNext_exec == null || (next_exec != null && next_exec.compareTo(lastNext_exec) != 0)) {
                if (next_exec == null) continue;
                Date d = next_exec;
                priorityStr = DateUtils.dateToDateTimeStr(d, SimpleDateFormat.MEDIUM);
                StringBuilder sb = new StringBuilder();
                // Turns the hour into a two-digit 12-hour clock value for the icon name. Example:
                // hour 0 gives "12", 15 gives "03", 12 stays "12" because only hours above 12 are
                // reduced, and 9 gives "09"; the icon name becomes "event03" for 15:xx.
                int hours = d.getHours();
                if (hours == 0) {
                    sb.append("12");
                } else {
                    if (hours > 12) {
                        hours -= 12;
                    }
                    if (hours < 10) {
                        sb.append("0");
                    }
                    sb.append(hours);
                }
                icon = icon_root + sb.toString();
                // The icon name starts with "event", which fillChilds, Properties_actionPerformed
                // and the popup code test to recognise clock nodes.
                ClockIcon clockIcon = new ClockIcon(d);
                clockIcon.setIconName(icon);
                // The label is the medium date-time text, while the icon value is the table-format
                // date string that fillChilds turns back into a Date with HumanDate.toDate.
                parentIconNode = getTreePanel().addObject(serverNode, priorityStr, clockIcon,
                		DateUtils.dateToTableFormatStr(next_exec), new GroupNode(icon));
                lastNext_exec = next_exec;
                // Records the connection so that getTaskEventByScheduleAndObject and
                // addTasksToTaskGroupTreePanel, which use getServerConnection, talk to the server
                // being filled.
                setServerConnection(connection);
            }

            // Only now we know the object associated with the schedule-event
            // Therefore we select the correct query - depending on the eventType
            switch (eventType) {
            // Each case loads its list only once per fill (or again after getEventByTable has
            // cleared the caches), sets the table name that picks the list to search, and sets the
            // default icon. An unknown type gets an empty table, so getEventByTable returns no
            // rows and no node is added.
            case BACKUP:
                if (taskEventsList==null) {
                    taskEventsList = connection.getAccess().getTaskEvents();
                }
                table = "task_events";
                icon = "taskevent";
                break;
            case MEDIA:
                if (mediaPoolEventsList==null) {
                    mediaPoolEventsList = connection.getAccess().getMediapoolsEvents();
                }
                table = "mediapools_events";
                icon = "mediaevent";
                break;
            case NEWDAY:
                if (newdayEventsList==null) {
                    newdayEventsList = connection.getAccess().getNewdayEvents();
                }
                table = "newday_events";
                icon = "newdayevent";
                break;
            case RESTORE:
                if (restoreEventsList==null) {
                    restoreEventsList = connection.getAccess().getRestoreEvents();
                }
                table = "restore_events";
                icon = "restoreevent";
                break;
            case EXECUTE:
                if (commandEventsList==null) {
                    commandEventsList = connection.getAccess().getCommandEvents();
                }
                table = "command_events";
                icon = "commandevent";
                break;
            case MIGRATION:
                if (migrationEventsList==null) {
                    migrationEventsList = connection.getAccess().getMigrationEvents();
                }
                table = "migration_events";
                icon = "migrationevent";
                break;
            default:
                table = "";
                icon = "taskevent";
            }


            // Returns at most one row: the first cached event whose id equals the term id.
            Vector<Object[]> eventVector = getEventByTable(table, id);

            if (eventVector != null) {
                for (int j = 0; j < eventVector.size(); j++) {
                    boolean taskgroup = false;
                    Object[] eventModel = eventVector.elementAt(j);
                    // Row layout from getEventRow: priority, object label, schedule name, exec as
                    // "true"/"false", type text (CFDI or media action, else null), and the event
                    // entity.
                    assert(eventModel.length == 6);
                    priorityStr = (String)eventModel[0];
                    objectStr = (String)eventModel[1];
                    scheduleStr = (String)eventModel[2];
                    execStr = (String)eventModel[3];
                    fdiType = (String)eventModel[4];
                    IEntity<?> entity = (IEntity<?>) eventModel[5];
                    // For task events the icon comes from the TaskEvents found by schedule name
                    // and object label, not from the row entity. A group flag gives
                    // "taskgroupevent" and marks the node for task children, and an exec of FALSE
                    // switches to the deactivated icon. If no event matches, the icon stays
                    // "taskevent".
                    if (table.equals("task_events")) {
                        TaskEvents event = getTaskEventByScheduleAndObject(scheduleStr, objectStr);
                        if(event != null) {
                            if(event.getGrpFlag()) {
                                icon = "taskgroupevent";
                                taskgroup = true;
                            } else {
                                icon = "taskevent";
                            }
                            if(Boolean.FALSE.equals(event.getExec())) {
                                icon = TreePanel.getDeactivatedIcon(icon);
                            }
                        }
                    } else {
                    	// A migration event whose migration task has any replication type is shown
                    	// with "replicationevent". This costs one server lookup per migration
                    	// event.
                    	if(entity instanceof MigrationEvents) {
                    		MigrationEvents event = (MigrationEvents) entity;
                    		MigrationTasks migrationTask = event.getMigrationTask() != null ? connection.getAccess().getMigrationTask(event.getMigrationTask()) : null;
                    		if (migrationTask != null && migrationTask.getReplicationType() != null && migrationTask.getReplicationType().isAnyReplication()) {
                    			icon = "replicationevent";
                    		}
                    	}
                    	// execStr is never "null" here, because getEventRow turns a null exec into
                    	// TRUE before converting it, so only events explicitly set to FALSE get
                    	// the deactivated icon.
                    	if(Boolean.FALSE.equals(SEPUtils.toBool(execStr))) {
                            icon = TreePanel.getDeactivatedIcon(icon);
                        }
                    }
                    // The label pattern receives 0 when the type text is blank and 1 otherwise,
                    // next to the type text itself, so the pattern can show the type part only
                    // when one is present.
                    int withFdiType = StringUtils.isBlank(fdiType) ? 0 : 1;
                    // The term id is stored as the icon value; Delete_actionPerformed and
                    // Properties_actionPerformed later parse it back as a long.
                    IconNode node = getTreePanel().addObject(parentIconNode, I18n.get("ComponentEvents.PrioInBracketsArg1Arg2InBrackets", priorityStr, withFdiType,
                            fdiType, objectStr, scheduleStr), icon,id, entity);
                    if(taskgroup) {
                        addTasksToTaskGroupTreePanel(objectStr, node);
                    }
                }
            }
        }
	}

	/**
	 * Fill childs on demand
	 */
	public void fillChilds() {
		getTreePanel().getTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String iconName = getTreePanel().getSelectionPathNode().getIconName();
        // Parses the table-format date that doFillTreePanel stored as the clock node's icon value.
        Date nextExec = HumanDate.toDate(getTreePanel().getSelectionPathNode().getIconValue());
        if (iconName != null && iconName.startsWith("event")) // is "event..."
        {
            IconNode actNode = getTreePanel().getSelectionPathNode();
            if (!actNode.isLeaf()) {
                IconNode firstChild = (IconNode) actNode.getFirstChild();
                String childItem = (String) firstChild.getUserObject();
                // Any first child with a non-empty label means the node was filled already, so
                // nothing is queried again.
                if (childItem.equals("")) // add children
                {
                	LocalDBConns dbConnection = getTreePanel().getConnection(actNode);
                	// The node's own connection becomes the current one before querying, so the
                	// queries go to the server that owns this clock node.
                	setServerConnection(dbConnection);
                	// The placeholder is removed before the new nodes are added, so it does not
                	// remain as the first child.
                	getTreePanel().removeFirstChild(getTreePanel().getSelectionPathNode());

                	this.populateTreeWithTaskEvents(actNode, dbConnection.getAccess().getTaskEventTerms(nextExec));
                	this.populateTreeWithMediapoolEvents(actNode, dbConnection.getAccess().getMediapoolEventTerms(nextExec));
                	this.populateTreeWithNewdayEvents(actNode, dbConnection.getAccess().getNewdayEventTerms(nextExec));
                	this.populateTreeWithRestoreEvents(actNode, dbConnection.getAccess().getRestoreEventTerms(nextExec));
                	this.populateTreeWithCommandEvents(actNode, dbConnection.getAccess().getCommandEventTerms(nextExec));

                	getTreePanel().revalidate();
                	getTreePanel().repaint();
                }
            }
        }
		getTreePanel().getTree().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Adds one "taskevent" node per term, with the CFDI type flag set to 1 and the term id as the
	 * icon value. Group flag and exec state are not checked here, unlike in doFillTreePanel. A
	 * null list adds nothing.
	 */
	private void populateTreeWithTaskEvents(IconNode actNode, List<TermTaskEventDto> eventTerms) {
		if (eventTerms == null) {
			return;
		}
		for (TermTaskEventDto model : eventTerms) {
			getTreePanel().addObject(actNode, I18n.get("ComponentEvents.PrioInBracketsArg1Arg2InBrackets", model.getObject().getPriority(), Integer.valueOf(1),
					model.getObject().getFdiType().getCfdi().toString() ,model.getObject().getDisplayLabel(), model.getTerm().getSchedule()), "taskevent", String.valueOf(model.getTerm().getId()), model.getObject());
		}
	}

	/**
	 * Like the task variant, but the type text is the media pool action and the icon is
	 * "mediaevent".
	 */
	private void populateTreeWithMediapoolEvents(IconNode actNode, List<TermMediapoolEventDto> eventTerms) {
		if (eventTerms == null) {
			return;
		}
		for (TermMediapoolEventDto model : eventTerms) {
			getTreePanel().addObject(actNode,
					I18n.get("ComponentEvents.PrioInBracketsArg1Arg2InBrackets", model.getObject().getPriority(), Integer.valueOf(1),
							model.getObject().getAction().toString() ,model.getObject().getDisplayLabel(), model.getTerm().getSchedule()), "mediaevent",
					String.valueOf(model.getTerm().getId()), model.getObject());
		}
	}

	/**
	 * Newday, restore and command nodes pass flag 0 and an empty type, so their labels show no
	 * type part.
	 */
	private void populateTreeWithNewdayEvents(IconNode actNode, List<TermNewdayEventDto> eventTerms) {
		if (eventTerms == null) {
			return;
		}
		for (TermNewdayEventDto model : eventTerms) {
			getTreePanel().addObject(actNode, I18n.get("ComponentEvents.PrioInBracketsArg1Arg2InBrackets", model.getObject().getPriority(), Integer.valueOf(0),
					"" ,model.getObject().getDisplayLabel(), model.getTerm().getSchedule()), "newdayevent", String.valueOf(model.getTerm().getId()), model.getObject());
		}
	}

	private void populateTreeWithRestoreEvents(IconNode actNode, List<TermRestoreEventDto> eventTerms) {
		if (eventTerms == null) {
			return;
		}
		for (TermRestoreEventDto model : eventTerms) {
			getTreePanel().addObject(actNode, I18n.get("ComponentEvents.PrioInBracketsArg1Arg2InBrackets", model.getObject().getPriority(), Integer.valueOf(0),
					"" ,model.getObject().getDisplayLabel(), model.getTerm().getSchedule()), "restoreevent", String.valueOf(model.getTerm().getId()), model.getObject());
		}
	}

	private void populateTreeWithCommandEvents(IconNode actNode, List<TermCommandEventDto> eventTerms) {
		if (eventTerms == null) {
			return;
		}
		for (TermCommandEventDto model : eventTerms) {
			getTreePanel().addObject(actNode, I18n.get("ComponentEvents.PrioInBracketsArg1Arg2InBrackets", model.getObject().getPriority(), Integer.valueOf(0),
					"" ,model.getObject().getDisplayLabel(), model.getTerm().getSchedule()), "commandevent", String.valueOf(model.getTerm().getId()), model.getObject());
		}
	}

	/**
	 * Removes every "(...)" part and trims the ends. Example: "(3) backup_grp" becomes
	 * "backup_grp". Nesting is not handled: in "a (b (c) d)" the match "(b (c)" ends at the first
	 * ')', leaving "a  d)".
	 */
	private String removeIndex(String str) {
		return str.replaceAll ("\\([^\\)]*\\)", "").trim();
	}

	/**
	 * Searches only the cache selected by table, in list order. A null or empty table returns an
	 * empty vector right away and leaves the caches alone. When nothing matches, including when
	 * the matching cache is still null, all six caches are cleared, so the next term of any type
	 * reloads its list from the server.
	 */
	private Vector<Object[]> getEventByTable(String table, Long id) {
		Vector<Object[]> v = new Vector<>();
		if (table == null || table.length() == 0) return v;
		if (table.equals("task_events") && taskEventsList != null) {
			for (TaskEvents event : taskEventsList) {
				if (event.getId().equals(id)) {
					v.addElement(getEventRow(event));
					return v;
				}
			}
		}
		if (table.equals("mediapools_events") && mediaPoolEventsList != null) {
			for (MediapoolsEvents event : mediaPoolEventsList) {
				if (event.getId().equals(id)) {
					v.addElement(getEventRow(event));
					return v;
				}
			}
		}
		if (table.equals("newday_events") && newdayEventsList != null) {
			for (NewdayEvents event : newdayEventsList) {
				if (event.getId().equals(id)) {
					v.addElement(getEventRow(event));
					return v;
				}
			}
		}
		if (table.equals("restore_events") && restoreEventsList != null) {
			for (RestoreEvents event : restoreEventsList) {
				if (event.getId().equals(id)) {
					v.addElement(getEventRow(event));
					return v;
				}
			}
		}
		if (table.equals("command_events") && commandEventsList != null) {
			for (CommandEvents event : commandEventsList) {
				if (event.getId().equals(id)) {
					v.addElement(getEventRow(event));
					return v;
				}
			}
		}
		if (table.equals("migration_events") && migrationEventsList != null) {
			for (MigrationEvents event : migrationEventsList) {
				if (event.getId().equals(id)) {
					v.addElement(getEventRow(event));
					return v;
				}
			}
		}
		clearEventData();
        return v;
	}

	/**
	 * Builds the six-slot row for one event. Priority, object label and schedule name stay null
	 * when missing or blank. A null exec is set to TRUE on the cached entity itself, so later
	 * reads of that entity also see TRUE.
	 */
	private Object[] getEventRow(IEventsEntity event) {
		assert(event != null);
		Object[] values = new Object[6];
		if (event.getPriority() != null) {
			values[0] = String.valueOf(event.getPriority());
		}
		if (StringUtils.isNotBlank(event.getObjectLabel())) {
			values[1] = event.getObjectLabel();
		}
		if (StringUtils.isNotBlank(event.getScheduleName())) {
			values[2] = event.getScheduleName();
		}
		if (event.getExec() == null) {
			event.setExec(Boolean.TRUE);
		}
		values[3] = String.valueOf(event.getExec());
		values[4] = null;
		// Slot 4 holds the CFDI type for task events and the action for media pool events; for
		// other event types it stays null.
		if (event instanceof TaskEvents) {
			TaskEvents te = (TaskEvents) event;
			values[4] = te.getFdiType().getCfdi().toString();
		}
		if (event instanceof MediapoolsEvents) {
			MediapoolsEvents me = (MediapoolsEvents) event;
			values[4] = me.getAction().toString();
		}
		values[5] = event;
		return values;
	}

    /**
     * Returns the first cached task event whose schedule name equals schedule and whose task name,
     * or else task-group name, equals object; null if none matches. Loads the task event list
     * through the current server connection when it is not cached. A blank schedule name never
     * matches.
     */
    TaskEvents getTaskEventByScheduleAndObject(String schedule, String object) {
        if (taskEventsList==null) {
            taskEventsList = getServerConnection().getAccess().getTaskEvents();
        }
        for (TaskEvents event : taskEventsList) {
            if (StringUtils.isNotBlank(event.getScheduleName()) && event.getScheduleName().equals(schedule)) {
                if (event.getTask() != null && event.getTask().getName().equals(object))
                return event;
                else if (event.getTaskGroup() != null && event.getTaskGroup().getName().equals(object)) {
                    return event;
                }
            }
        }
        return null;
    }

	/**
	 * Routes each click by source identity. The toolbar Properties button and propertiesMI share
	 * one handler, as do the Help button and helpMI. A source matching no field is ignored.
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getRefresh()) {
				refillTree();
			} else if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == propertiesTaskMI) {
				Properties_Task_actionPerformed(event);
			} else if (object == propertiesTaskGroupMI) {
				Properties_TaskGroup_actionPerformed(event);
			} else if (object == propertiesTaskInTaskGroupMI) {
				Properties_Task_In_Group_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			} else if (object == deleteMI) {
				Delete_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == immediateMI) {
				Immediate_actionPerformed(event);
			}
		}
	}

	/**
	 * Expand and Collapse both delegate to expandTreePath, which acts on the tree path of this
	 * panel.
	 */
	private void ExpandAll_actionPerformed(java.awt.event.ActionEvent event) {
		expandTreePath(true);
	}

	private void CollapseAll_actionPerformed(java.awt.event.ActionEvent event) {
		expandTreePath(false);
	}

	/**
	 * Asks for confirmation with localized Yes/No buttons, No being the default. On Yes it
	 * disables the toolbar, sends the delete call that matches the icon name (active or
	 * deactivated form), using the icon value parsed as the term id, then removes the node and
	 * enables the toolbar again.
	 */
	private void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		String iconName = getTreePanel().getSelectionPathNode().getIconName();
		if (iconName == null) return;
		String iconValue = getTreePanel().getSelectionPathNode().getIconValue();
		String itemName = getTreePanel().getSelectedNodeString();
		String string1 = I18n.get("ComponentEvents.Ja");
		String string2 = I18n.get("ComponentEvents.Nein");
		Object[] options = { string1, string2 };
		int reply = JXOptionPane.showOptionDialog(this, I18n.get("ComponentEvents.DeleteEventAreYouSure", itemName), sTitle,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, string2);
		if (reply == JOptionPane.YES_OPTION) {
			updateToolbarButtonsEnablement(false);
            LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
            if (dbConnection == null) {
                return;
            }
            setServerConnection(dbConnection);
            // Task and task-group events share one delete call; migration and replication events
            // share another.
            if (isEventIcon(iconName, "taskevent") || isEventIcon(iconName, "taskgroupevent")) {
                dbConnection.getAccess().deleteTaskEvent(new TaskEvents(Long.valueOf(Long.parseLong(iconValue))));
            }
            else if (isEventIcon(iconName, "mediaevent")) {
            	dbConnection.getAccess().deleteMediapoolsEvent(new MediapoolsEvents(Long.valueOf(Long.parseLong(iconValue))));
            }
            else if (isEventIcon(iconName, "commandevent")) {
            	dbConnection.getAccess().deleteCommandEvent(new CommandEvents(Long.valueOf(Long.parseLong(iconValue))));
            }
            else if (isEventIcon(iconName, "restoreevent")) {
            	dbConnection.getAccess().deleteRestoreEvent(new RestoreEvents(Long.valueOf(Long.parseLong(iconValue))));
            }
            else if (isEventIcon(iconName, "migrationevent") || isEventIcon(iconName, "replicationevent")) {
            	dbConnection.getAccess().deleteMigrationEvent(new MigrationEvents(Long.valueOf(Long.parseLong(iconValue))));
            }

			// Runs even when the icon name matched no branch; such a node leaves the tree without
			// any server call.
			getTreePanel().removeCurrentNode();

			updateToolbarButtonsEnablement(true);
		}
	}

	/**
	 * True when iconName is the event icon or its deactivated form as given by
	 * TreePanel.getDeactivatedIcon.
	 */
	private boolean isEventIcon(String iconName, String eventIcon) {
		return iconName.equals(eventIcon) || iconName.equals(TreePanel.getDeactivatedIcon(eventIcon));
	}

	/**
	 * Rebuilds the selected task-group node's children from the server, using the node label with
	 * its parenthesized parts removed as the group name.
	 */
	public void updateTaskGroup() {
		String taskgroup = getTreePanel().getSelectedNodeString();
		IconNode taskGroupNode = getTreePanel().getSelectedNode();
		taskgroup = removeIndex(taskgroup);
		taskGroupNode.removeAllChildren();
		addTasksToTaskGroupTreePanel(taskgroup, taskGroupNode);
		getTreePanel().validate();
	}

	/**
	 * One server lookup per group. An unknown group or a null task list adds nothing. Task nodes
	 * get the icon "task" and their task name as icon value.
	 */
	public void addTasksToTaskGroupTreePanel(String taskGroup, IconNode taskGroupNode) {
		TaskGroups g = getServerConnection().getAccess().getTaskGroup(taskGroup);
		if(g!=null && g.getTasks() != null) {
			String icon = "task";
			for(String taskName : g.getTasks()) {
				Tasks task = getServerConnection().getAccess().getTask(taskName);
				if (task != null) {
					getTreePanel().addObject(taskGroupNode,task.getDisplayLabel(),icon,taskName, task);
				}
			}
		}
	}

	/**
	 * The task name is the selected label as shown; only the parent group label is stripped of its
	 * parenthesized parts.
	 */
	private void Properties_Task_In_Group_actionPerformed(ActionEvent event) {
		String task = getTreePanel().getSelectedNodeString();
		String taskgroup = getTreePanel().getSelectedNode().getParent().toString();
		taskgroup = removeIndex(taskgroup);
		TaskDialog dlg = new TaskDialog(getParentFrame(), task, getServerConnection(), taskgroup, "");
		if (dlg.canShow()) {
			dlg.setVisible(true);
		}
	}

	/**
	 * Opens the task dialog with no group, using the selected label without its parenthesized
	 * parts as the task name.
	 */
	private void Properties_Task_actionPerformed(java.awt.event.ActionEvent event) {
		String task = getTreePanel().getSelectedNodeString();
		task = removeIndex(task);
		TaskDialog dlg = new TaskDialog(getParentFrame(), task, getServerConnection(), "", "");
		if (dlg.canShow()) {
			dlg.setVisible(true);
		}
	}

	/**
	 * Opens the task-group dialog for the selected label without parentheses; unlike the
	 * Properties branch for "taskgroup", it does not rebuild the children afterwards.
	 */
	public void Properties_TaskGroup_actionPerformed(java.awt.event.ActionEvent event) {
		String taskgroup = getTreePanel().getSelectedNodeString();
		taskgroup = removeIndex(taskgroup);
		TaskGroupDialog taskGroupDialog = new TaskGroupDialog(this, taskgroup, getTreePanel(), getServerConnection());
		taskGroupDialog.setVisible(true);
	}

	/**
	 * Opens the property view that matches the selected node's icon name. Nothing happens for no
	 * icon or the root. The Properties button shows a wait cursor and the toolbar is disabled
	 * while the dialog runs; both are restored at the end. Icon names matching no branch get an
	 * error box.
	 */
	protected void Properties_actionPerformed(java.awt.event.ActionEvent event) {
		 String iconName = getTreePanel().getSelectionPathNode().getIconName();
		if (iconName == null || iconName.equals("root")) return;
		String iconValue = getTreePanel().getSelectionPathNode().getIconValue();
		// Event and schedule names are cut out of the label that the "PrioInBrackets" pattern
		// built, by the positions of its brackets.
		String itemName = extractEventName(getTreePanel().getSelectedNodeString());
		String scheduleName = extractScheduleName(getTreePanel().getSelectedNodeString());
		String parentItem = getTreePanel().getSelectionPathNode().getParent().toString();
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		updateToolbarButtonsEnablement(false);
		if (iconName.equals("server")) {
			// call dialog RemoteServer
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog((de.dorrora.sesam.gui.client.RemoteServerDialog) null, itemName);
			rsDlg.setVisible(true);
		} else if (iconName.equals("schedule")) {
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
						I18n.get("ComponentEvents.Schedule", itemName), ScheduleDialogTypes.SCHEDULE_PROP,
						iconName, itemName, null, getTreePanel(), dbConnection);
				dlg.setVisible(true);
			}
		} else if (iconName.startsWith("event")) { // icon is event
			// Only reports how many events the clock node holds: one uses the singular text, more
			// uses the plural with the count, none gives a separate message.
			List<?> children = Collections.list(getTreePanel().getSelectionPathNode().children());
			int count = children.size();
			if(count == 1) {
				JXOptionPane.showMessageDialog(this, I18n.get("ComponentEvents.EventConnectedWithSingular"),
					I18n.get("ComponentEvents.Termin", itemName),
					JOptionPane.INFORMATION_MESSAGE);
			} else if (count>1) {
				JXOptionPane.showMessageDialog(this, I18n.get("ComponentEvents.EventConnectedWithPlural", count) ,
					I18n.get("ComponentEvents.Termin", itemName),
					JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, I18n.get("ComponentEvents.EventConnectedWithNone"),
					sTitle, JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (iconName.equals("taskevent")) { // icon is a task event
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
						I18n.get("TimeTable.Dialog.EventForTaskInSchedule",
								itemName, scheduleName), ScheduleDialogTypes.TASK_PROP,
						iconName, parentItem, SEPUtils.toLong(iconValue),
						getTreePanel(), dbConnection);
				dlg.setVisible(true);
			}
		} else if (iconName.equals("taskgroupevent")) { // icon is a task event, but of a task group
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
						I18n.get("TimeTable.Dialog.EventForTaskGroupInSchedule", itemName, scheduleName),
						ScheduleDialogTypes.TASK_PROP, iconName,
						parentItem, SEPUtils.toLong(iconValue),
						getTreePanel(), dbConnection);
				dlg.setModal(true);
				dlg.setVisible(true);
			}
		} else if (iconName.equals("mediaevent")) { // icon is a mediapool event
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
						I18n.get("TimeTable.Dialog.EventForMediapoolInSchedule",
								itemName, scheduleName),
						ScheduleDialogTypes.MEDIAPOOLS_PROP, iconName,
						"", SEPUtils.toLong(iconValue),
						getTreePanel(), dbConnection);
				dlg.setVisible(true);
			}
		} else if (iconName.equals("newdayevent")) { // icon is a newday event
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);
				// Term and newday event are both read with the same id from the icon value; the
				// dialog opens only when the event has fixed parameters, otherwise an information
				// box appears.
				Terms term = dbConnection.getAccess().getTerm(Long.parseLong(iconValue));
				NewdayEvents newdayevent = dbConnection.getAccess().getNewdayEvent(Long.parseLong(iconValue));
				if (newdayevent == null || term == null) {
					return;
				}
				if (newdayevent.getParamsFix() != null) {
					PropertiesNewdayEvent_actionPerformed(itemName, iconName, parentItem, iconValue);
				} else {
					JOptionPane.showMessageDialog(this, I18n.get("ComponentEvents.DayChangeNoFurtherInformation"),
						sTitle, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} else if (iconName.equals("commandevent")) { // icon is a command event
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
						I18n.get("TimeTable.Dialog.EventForCommandInSchedule",
								itemName, scheduleName),
						ScheduleDialogTypes.COMMAND_PROP,
						iconName, parentItem, SEPUtils.toLong(iconValue),
						getTreePanel(), dbConnection);
				dlg.setVisible(true);
			}
		} else if (iconName.equals("restoreevent")) { // icon is a restore event
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
						I18n.get("TimeTable.Dialog.EventForRestoreInSchedule",
								itemName, scheduleName),
						ScheduleDialogTypes.RESTORE_PROP, iconName,
						parentItem, SEPUtils.toLong(iconValue),
						getTreePanel(), dbConnection);
				dlg.setVisible(true);
			}
		} else if (iconName.equals("migrationevent")) { // icon is a migration event
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
						I18n.get("TimeTable.Dialog.EventForMigrationInSchedule",
								itemName, scheduleName),
						ScheduleDialogTypes.MIGRATION_PROP,
						iconName, parentItem, SEPUtils.toLong(iconValue),
						getTreePanel(), dbConnection);
				dlg.setVisible(true);
			}
		} else if (iconName.equals("replicationevent")) { // icon is a replication event
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
						I18n.get("TimeTable.Dialog.EventForReplicationInSchedule",
								itemName, scheduleName),
								ScheduleDialogTypes.REPLICATION_PROP,
						iconName, parentItem, SEPUtils.toLong(iconValue),
						getTreePanel(), dbConnection);
				dlg.setVisible(true);
			}
		} else if (iconName.equals("task") || iconName.startsWith("task_")) { // icon is a task with task icon or any subicon
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				// Makes the node's connection current first, because TaskDialog receives
				// getServerConnection().
				setServerConnection(dbConnection);
				String task = getTreePanel().getSelectedNodeString();
				String taskgroup = getTreePanel().getSelectedNode().getParent().toString();
				taskgroup = removeIndex(taskgroup);
				TaskDialog dlg = new TaskDialog(getParentFrame(), task, getServerConnection(), taskgroup, "");
				if (dlg.canShow()) {
					dlg.setVisible(true);
				}
			}
		} else if (iconName.equals("taskgroup")) { // icon is a taskGroup
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				String taskgroup = getTreePanel().getSelectedNodeString();
				taskgroup = removeIndex(taskgroup);
				TaskGroupDialog dlg = new TaskGroupDialog(this, taskgroup, getTreePanel(), dbConnection);
				dlg.setVisible(true);
				// Runs after setVisible returns and reloads the group's tasks so the tree reflects
				// changes made in the dialog.
				updateTaskGroup();
			}
		} else {
			JXOptionPane.showMessageDialog(this,
					I18n.get("ComponentEvents.EigenschaftenAnDieserPositionNichtMoeglich"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		}
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		updateToolbarButtonsEnablement(true);
	}

	private String extractEventName(String itemName) {
		// The event name is the text between the first ')' and the last '(', untrimmed. The
		// schedule name is the text between the last '(' and the last ')'. For example, "(5)
		// nightly (weekdays)" gives " nightly " and "weekdays". A label without a '(' after its
		// first ')' is returned whole, and its schedule name is empty.
		int beginIndex = itemName.indexOf(")") + 1;
		int endIndex = itemName.lastIndexOf("(");
		if (endIndex < beginIndex) return itemName;
		return itemName.substring(beginIndex, endIndex);
	}

	/**
	 * Takes the text between the last '(' and the last ')'. Example: for "(5) nightly" the last
	 * '(' is at 0 and the last ')' at 2, giving "5". The result is empty when the last ')' comes
	 * before the text after the last '(', as in "x (y" where ')' is missing.
	 */
	private String extractScheduleName(String itemName) {
		int beginIndex = itemName.lastIndexOf("(") + 1;
		int endIndex = itemName.lastIndexOf(")");
		if (endIndex < beginIndex) return "";
		return itemName.substring(beginIndex, endIndex);
	}

	private void Help_actionPerformed(java.awt.event.ActionEvent event) {
		// Opens this panel's help page in an external browser, using the help tag URL resolved for
		// this class.
		DockablePanelFactory.createComponentExternalBrowser(getParentFrame(), null, ProgramExecuter.getHelpTagUrl(getClass()), (String[]) null);
	}

	@Override
	protected void onTreePropertyChanged(PropertyChangeEvent event) {
		super.onTreePropertyChanged(event);
		if (event.getPropertyName() == "value") {
        	fillChilds();
		} else if (event.getPropertyName() == "mouse") {
			// A "mouse" change refreshes the selection state; an old value of "Double" marks a
			// double click, which presses the Properties button.
			onTreeSelectionChanged(null);
			if(event.getOldValue() == "Double") {
				getToolBar().getProperties().doClick();
			}
		} else if (event.getPropertyName() == "popup") {
    		// A "popup" change rebuilds the popup from scratch for the node in the new value. The
    		// branches are tried in order, so a name that starts with "event" or "server" never
    		// reaches the exact-name checks below. Any icon not matched gets Properties and
    		// Delete.
    		IconNode node = (IconNode) event.getNewValue();
    		getTreePanel().removeAllPopupItems();
        	if (node.getIconName().startsWith("root")) {
        		getTreePanel().addPopupItem(expandAllMI);
        		getTreePanel().addPopupItem(collapseAllMI);
        	} else {
        		if (node.getIconName().startsWith("event")) {
        			getTreePanel().addPopupItem(propertiesMI);
        		} else if (node.getIconName().startsWith("server")) {
        			getTreePanel().addPopupItem(propertiesMI);
        		} else if (node.getIconName().startsWith("newdayevent")) {
        			getTreePanel().addPopupItem(helpMI);
        		} else if (node.getIconName().equals("task")) {
        			getTreePanel().addPopupItem(node, immediateMI);
        			getTreePanel().addPopupItem(propertiesTaskInTaskGroupMI);
        		} else if (node.getIconName().equals("taskevent")) {
        			getTreePanel().addPopupItem(propertiesMI);
        			getTreePanel().addPopupItem(propertiesTaskMI);
        			getTreePanel().addPopupItem(deleteMI);
        		} else if (node.getIconName().equals("taskgroupevent")) {
        			getTreePanel().addPopupItem(propertiesMI);
        			getTreePanel().addPopupItem(propertiesTaskGroupMI);
        			getTreePanel().addPopupItem(deleteMI);
        		} else if (node.getIconName().matches("(taskgroup|task_[a-z]+)")) {
        			getTreePanel().addPopupItem(propertiesMI);
        		} else if (node.getIconName().equals("restore")) {
        			getTreePanel().addPopupItem(immediateMI);
        		} else {
        			getTreePanel().addPopupItem(propertiesMI);
        			getTreePanel().addPopupItem(deleteMI);
        		}
        	}
        	// The same two menu items are reused for every popup. Non-root nodes with children get
        	// them after a separator with the single-node labels; otherwise the labels are set
        	// back to the "all" forms, so the root popup always shows "Expand all" and "Collapse
        	// all".
        	if (node.getChildCount() > 0 && node.getLevel() > 0) {
        		expandAllMI.setText(I18n.get("Label.Expand"));
        		collapseAllMI.setText(I18n.get("Label.Collapse"));
        		getTreePanel().addPopupItem(UIFactory.createJSeparatorEx());
        		getTreePanel().addPopupItem(expandAllMI);
        		getTreePanel().addPopupItem(collapseAllMI);
        	} else {
        		expandAllMI.setText(I18n.get("Button.ExpandAll"));
        		collapseAllMI.setText(I18n.get("Button.CollapseAll"));
        	}
        	// The mouse event travels in the old value and sets where the popup appears.
        	getTreePanel().popupShow((MouseEvent) event.getOldValue());
		}
	}

	/**
	 * Modal newday dialog whose title uses the parent node label instead of the schedule name.
	 */
	private void PropertiesNewdayEvent_actionPerformed(String itemName, String iconName, String parentItem, String iconValue) {
		LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
		if (dbConnection != null) {
			ScheduleDialog dlg = new ScheduleDialog(getParentFrame(),
					I18n.get("TimeTable.Dialog.EventForNewdayExecInSchedule",
							itemName, parentItem), ScheduleDialogTypes.NEWDAY_PROP,
					iconName, "", SEPUtils.toLong(iconValue),
					getTreePanel(), dbConnection);
			dlg.setModal(true);
			dlg.setVisible(true);
		}
	}

	private void Print_actionPerformed(java.awt.event.ActionEvent event) {
		// Prints this panel under its component name and the server name of the connection last
		// set with setServerConnection.
		PrintUtils.print(this, getName(), getServerConnection().getServerName());
	}

	@Override
	protected EventsToolBar doCreateToolbar() {
		return new EventsToolBar();
	}

	/**
	 * Starts work for the selected node. Icon names starting with "task" open the backup dialog
	 * with the icon value as the task name, which addTasksToTaskGroupTreePanel stores for task
	 * nodes. Names starting with "restoretask" open the restore wizard; its exceptions are logged,
	 * not shown. Any other icon does nothing.
	 */
	private void Immediate_actionPerformed(java.awt.event.ActionEvent event) {
		String method = "Immediate_actionPerformed";
		String iconName = getTreePanel().getSelectionPathNode().getIconName();
		String iconValue = getTreePanel().getSelectionPathNode().getIconValue();
		if (iconName.startsWith("task")) { // start backup dialog
			LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
			if (dbConnection != null) {
				RunBackupDialog dlg = new RunBackupDialog(getParentFrame(), iconValue, dbConnection);
				if (dlg.canShow()) {
					dlg.setModal(true);
					dlg.setVisible(true);
				}
			}
		} else if(iconName.startsWith("restoretask")) { // start restore wizard
			try {
				LocalDBConns dbConnection = getTreePanel().getCurrentDBConnection();
				if (dbConnection != null) {
					RestoreWizard dlg = new RestoreWizard(getParentFrame(),true);
					dlg.initializeWithGivenTask(iconValue, dbConnection);
				}
			} catch (Exception ex) {
				log.error(method, ex);
			}
		}
	}

	/**
	 * Clear cached event data.
	 */
	private void clearEventData() {
        migrationEventsList = null;
        commandEventsList = null;
        restoreEventsList = null;
        newdayEventsList = null;
        mediaPoolEventsList  = null;
        taskEventsList = null;
	}

	/**
	 * Cache types that getCacheTypes returns to the base panel. The same array instance is
	 * returned every time, so changing it would affect every ComponentEvents.
	 */
	private static final DiffCacheType[] CACHE_TYPES = {
		DiffCacheType.ACLS,
		DiffCacheType.SCHEDULES,
		DiffCacheType.USERSCHEDS,
		DiffCacheType.CALENDAREVENTS,
		DiffCacheType.COMMANDEVENTS,
		DiffCacheType.MEDIAEVENTS,
		DiffCacheType.MEDIAPOOLSEVENTS,
		DiffCacheType.MIGRATIONEVENTS,
		DiffCacheType.NEWDAYEVENTS,
		DiffCacheType.RESTOREEVENTS,
		DiffCacheType.TASKEVENTS
	};

	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}
}
