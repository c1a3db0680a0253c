/*
 * Shared base for actions that add an event to a schedule shown in a tree of schedules and events.
 * onSelectionChanged decides visibility from four things: the user role, the classes of the
 * selected rows, the schedule each row belongs to, and the kinds of events already under that
 * schedule, keyed on the subclass's getActionID. The contains helpers inspect a row's direct
 * children for those event kinds. actionPerformed resolves the connection and target schedule from
 * the selection, then queues doCreateScheduleDialog, which takes its type and title from the
 * subclass.
 */
package de.dorrora.sesam.gui.client.actions.schedules;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponent;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.swing.nodes.GroupNode;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractNewEventAction extends AbstractEntityAction {

    private static final long serialVersionUID = 8853803865569796318L;

    public AbstractNewEventAction(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
        boolean visible = true;
        boolean enabled = true;

        if (!isAdminUser() && !isBackupUser()) {
            visible = false;
            enabled = false;
        }
        // Backup users lose the action in subclasses whose isVisisbleForBackupUser returns false,
        // even when they also pass the admin check.
        if (visible && (isBackupUser() && !isVisisbleForBackupUser())) {
            visible = false;
            enabled = false;
        }

        if (visible && enabled) {
            Class<?> entityType = null;
            for (Object o : selected) {
                IEntity<?> entity = getEntityForObject(o);
                // A row whose entity is null or of any other type hides the action. A group node
                // counts only when it is the localized group of rows without a schedule, and it is
                // then treated as a schedule of that name.
                if (!(entity instanceof Schedules || entity instanceof IEventsEntity || entity instanceof GroupNode)) {
                    visible = false;
                    enabled = false;
                    break;
                } else if (entity instanceof GroupNode) {
                    if (!Strings.CS.equals(I18n.get("Label.WithoutSchedule"), ((GroupNode) entity).getName())) {
                        visible = false;
                        enabled = false;
                        break;
                    } else {
                        entity = new Schedules(((GroupNode) entity).getName());
                    }
                }
                // Every selected row must resolve to the same class, so a schedule selected
                // together with an event hides the action.
                if (entityType == null) {
                    entityType = entity.getClass();
                } else {
                    if (!entityType.equals(entity.getClass())) {
                        visible = false;
                        enabled = false;
                        break;
                    }
                }

                Schedules schedule = entity instanceof Schedules ? (Schedules) entity : null;
                // Event rows are walked up through their Expandable parents until a schedule is
                // found. o is reassigned on the way, so the contains checks below look at that
                // schedule's children rather than the event's.
                while (schedule == null && o instanceof Expandable) {
                    o = ((Expandable) o).getParent();
                    entity = getEntityForObject(o);
                    schedule = entity instanceof Schedules ? (Schedules) entity : null;
                }
                if (schedule == null) {
                    visible = false;
                    enabled = false;
                    break;
                } else {
                    // For the group without a schedule only the newday action is hidden. The break
                    // ends the loop, so later rows and the event checks below are skipped.
                    if(Strings.CS.equals(I18n.get("Label.WithoutSchedule"), schedule.getName())) {
                        if(Strings.CS.equalsAny(getActionID(), "action.schedules.new.newday.event")) {
                            visible = false;
                            enabled = false;
                        }
                        break;
                    }
                }

                // A schedule that already holds a newday event takes no new event of any kind, and
                // a newday event may only be added to a schedule with no other children. For a
                // schedule holding just one backup event, containsAnyNonNewdayEvent is true, so
                // the newday action is hidden.
                if (containsNewdayEvent(o)) {
                    visible = false;
                    enabled = false;
                    break;
                } else if (containsAnyNonNewdayEvent(o) && ("action.schedules.new.newday.event".equals(getActionID()))) {
                    visible = false;
                    enabled = false;
                    break;
                }

                // A schedule holding a media event takes only media or command events. The media
                // action is hidden once the schedule has any child that is not a media event. For
                // the backup-only schedule above, the media action is hidden, while the backup,
                // command and migration actions stay available.
                if (containsMediaEvent(o) && !("action.schedules.new.media.event".equals(getActionID()) || "action.schedules.new.command.event".equals(getActionID()))) {
                    visible = false;
                    enabled = false;
                    break;
                } else if (containsAnyNonMediaEvent(o) && "action.schedules.new.media.event".equals(getActionID())) {
                    visible = false;
                    enabled = false;
                    break;
                }
            }
        }

        setVisible(visible);
        setEnabled(enabled);
    }

    /**
     * By default backup users can see the action; subclasses return false to hide it from them.
     */
    protected boolean isVisisbleForBackupUser() {
        return true;
    }

    /**
     * True when o is Expandable and at least one direct child maps to a newday event. A
     * non-Expandable object, null children or an empty child list all give false.
     */
    protected boolean containsNewdayEvent(final Object o) {
        boolean result = false;

        if (o instanceof Expandable) {
            List<?> children = ((Expandable) o).getChildren();
            if (children != null && !children.isEmpty()) {
                for (Object child : children) {
                    IEntity<?> entity = getEntityForObject(child);
                    if (entity instanceof NewdayEvents) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * True when any direct child is not a newday event, including children whose entity lookup
     * returns null. An empty schedule gives false, so it accepts a newday event.
     */
    protected boolean containsAnyNonNewdayEvent(final Object o) {
        boolean result = false;

        if (o instanceof Expandable) {
            List<?> children = ((Expandable) o).getChildren();
            if (children != null && !children.isEmpty()) {
                for (Object child : children) {
                    IEntity<?> entity = getEntityForObject(child);
                    if (!(entity instanceof NewdayEvents)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same child scan as containsNewdayEvent, but matching media pool events.
     */
    protected boolean containsMediaEvent(final Object o) {
        boolean result = false;

        if (o instanceof Expandable) {
            List<?> children = ((Expandable) o).getChildren();
            if (children != null && !children.isEmpty()) {
                for (Object child : children) {
                    IEntity<?> entity = getEntityForObject(child);
                    if (entity instanceof MediapoolsEvents) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * True when any direct child is not a media pool event. A schedule with no children gives
     * false.
     */
    protected boolean containsAnyNonMediaEvent(final Object o) {
        boolean result = false;

        if (o instanceof Expandable) {
            List<?> children = ((Expandable) o).getChildren();
            if (children != null && !children.isEmpty()) {
                for (Object child : children) {
                    IEntity<?> entity = getEntityForObject(child);
                    if (!(entity instanceof MediapoolsEvents)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        DockableCenterPanel<?, ?> owner = getOwner();
        assert owner != null;
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            LocalDBConns connection = null;
            Schedules schedule = null;
            // Holds the last row visited, including a skipped group node, taken before any walk to
            // the parent schedule. It is passed to the dialog unchanged.
            Object object = null;
            Object[] selected = getSelectedObjects();

            if (selected != null && selected.length > 0) {
                for (Object o : selected) {
                    object = o;
                    // The connection comes from the first row that yields one and is kept for the
                    // rest of the loop.
                    if (connection == null) {
                        connection = getConnectionForObject(o);
                    }
                    IEntity<?> entity = getEntityForObject(o);
                    if (entity instanceof GroupNode) {
                        if (!Strings.CS.equals(I18n.get("Label.WithoutSchedule"), ((GroupNode) entity).getName())) {
                            continue;
                        } else {
                            entity = new Schedules(((GroupNode) entity).getName());
                        }
                    }
                    // For a command row, the first schedule listed in the connection's access data
                    // becomes the target. With an empty list the entity stays a command, and the
                    // parent walk below decides.
                    if (entity instanceof Commands && connection != null) {
                        if (CollectionUtils.isNotEmpty(connection.getAccess().getSchedules())) {
                            entity = connection.getAccess().getSchedules().get(0);
                        }
                    }
                    // schedule is reassigned for every row that is not skipped, so after the loop
                    // it reflects the row that ended the loop, or the last row processed.
                    schedule = entity instanceof Schedules ? (Schedules) entity : null;
                    while (schedule == null && o instanceof Expandable) {
                        o = ((Expandable) o).getParent();
                        entity = getEntityForObject(o);
                        schedule = entity instanceof Schedules ? (Schedules) entity : null;
                    }
                    // Stops at the first row that yields both a connection and a schedule, so any
                    // later rows are ignored.
                    if (connection != null && schedule != null) {
                        break;
                    }
                }
            }
            if (connection == null) {
                connection = owner.getServerConnection();
            }
            assert connection != null;
            assert schedule != null;
            assert StringUtils.isNotBlank(getScheduleDialogTitle(schedule));
            assert getScheduleDialogType() != null;
            // Final copies are needed because the lambda below can capture only effectively final
            // locals.
            final LocalDBConns finConnection = connection;
            final Schedules finSchedule = schedule;
            final Object finObject = object;
            // The dialog is only queued on the event thread, so the finally block restores the
            // default cursor before the dialog is even built.
            SwingUtilities.invokeLater(() -> {
                ScheduleDialog dlg = doCreateScheduleDialog(owner, finConnection, finSchedule, finObject);
                dlg.setVisible(true);
            });
        } finally {
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Subclasses may override this to build a different dialog. The last argument is true when the
     * owner is a commands component.
     */
    protected ScheduleDialog doCreateScheduleDialog(final DockableCenterPanel<?, ?> owner, final LocalDBConns connection, final Schedules schedule,
            final Object object) {
        return new ScheduleDialog(owner.getParentFrame(), getScheduleDialogTitle(schedule), getScheduleDialogType(), object, "", schedule.getName(), null,
                null, connection, false, owner instanceof AbstractCommandsComponent);
    }

    protected abstract ScheduleDialogTypes getScheduleDialogType();

    protected abstract String getScheduleDialogTitle(final Schedules schedule);

}
