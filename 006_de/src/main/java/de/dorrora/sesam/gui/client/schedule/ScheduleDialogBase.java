/*
 * Turns the schedule dialog's widget state into stored schedules and events, and deletes them
 * again. changeBase checks write permission on the schedule, then putValuesToTables copies the
 * widgets into the dialog's Schedules object (through fillScheduleFromGui) and into the event
 * object of the visible event tab. After an optional rename and a shift of calendar event dates,
 * the schedule is persisted according to the dialog type, and that event is created, updated or
 * started through its DAO. All shared state lives in the ScheduleDialog passed in: its showing…Tab
 * flags pick the event kind, mustTableUpdate picks update over create, and getDialogType picks
 * naming and persistence rules. deleteBase removes the visible tab's event, or the whole schedule
 * when no event tab is shown, and then the schedule's calendar sheets.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.MediaCommonMethods;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.CommandType;
import de.dorrora.sesam.model.type.DayOfWeek;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.MigrationCfdiType;
import de.dorrora.sesam.model.type.MinMax;
import de.dorrora.sesam.model.type.OnlineFlag;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.ScheduleType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.dao.CommandEventsDao;
import de.dorrora.sesam.restapi.dao.MediapoolsEventsDao;
import de.dorrora.sesam.restapi.dao.MigrationEventsDao;
import de.dorrora.sesam.restapi.dao.NewdayEventsDao;
import de.dorrora.sesam.restapi.dao.RestoreEventsDao;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.TaskEventsDao;
import de.dorrora.swing.JXOptionPane;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds no state besides the logger; every method reads and writes the ScheduleDialog it is given.
 */
public class ScheduleDialogBase {
    private static final ContextLogger logger = new ContextLogger(ScheduleDialogBase.class);

    /**
     * Saves the dialog and returns false in two cases: the command tab has no user name, or the
     * server reports a duplicate name. It returns true otherwise, including after an access-denied
     * message and after any other ServiceException, which handleException receives. The schedule,
     * panels and current event are dereferenced without null checks, so the dialog must be fully
     * set up for its dialog type before the call.
     */
    protected static boolean changeBase(final ScheduleDialog scheduleDialog) {
        assert scheduleDialog != null;
        String method = "changeBase";
        logger.start(method, scheduleDialog.mustScheduleTableUpdate, scheduleDialog.mustTableUpdate);
        boolean success = true;
        // Name held before this save; it is compared below with the schedule's name after the
        // widgets have been copied in, to detect a rename.
        String original = scheduleDialog.getOriginalSchedule();
        Schedules schedule = scheduleDialog.getSchedule();
        boolean canWrite = true;
        try {
            // The DAO's simple class name serves as the ACL object kind; every event branch below
            // repeats this check with its own DAO class.
            canWrite = scheduleDialog.getDataAccess().getAclsDao().canWrite(schedule, SchedulesDao.class.getSimpleName());
        } catch (ServiceException e) {
        }
        if (!canWrite) {
            // When writing is denied, an information message is shown and the method leaves before
            // any widget is copied or anything is written.
            JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Acl.Text.AccessDenied",
                    I18n.get("Acl.Action.Persist"), I18n.get("Acl.Object.Schedule"), schedule.getName()),
                    I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
            return success;
        }
        // Copies every widget value into the schedule and the current event before any check or
        // write below reads them. For SCHEDULE_NEW and the start and migrate types, this step also
        // fixes the schedule name.
        putValuesToTables(scheduleDialog);
        // putValuesToCommandEventsTable has already shown an error for a blank user name; here the
        // save stops with false, so nothing is persisted.
        if (scheduleDialog.showingCommandEventTab
                && StringUtils.isBlank(scheduleDialog.getCommandPanel().getTfUserName().getText())) {
            return false;
        }
        // Rename path, taken only when an original name exists, differs from gNewSchedule and from
        // the new name, and the server rename returns non-null. The whole save then runs again
        // with the new name as current, its result is returned, and the rest of this call is
        // skipped.
        if (original != null
                && !original.equals(scheduleDialog.gNewSchedule)
                && !schedule.getName().equals(original)
                && scheduleDialog.getDataAccess().renameSchedule(original, schedule.getName()) != null) {
            if (success) {
                scheduleDialog.setCurrentScheduleName(schedule.getName());
                success = changeBase(scheduleDialog);
            }
            return success;
        }
        // Verschiebung der Kalender-Events bei Änderung des Schedules
        if (schedule != null
                && scheduleDialog.getBaseTabbedPane().getUserDefPanel()
                        .equals(scheduleDialog.getBaseTabbedPane().getSelectedComponent())
                && scheduleDialog.getSelectedUserCalendar() != null
                && Boolean.TRUE.equals(scheduleDialog.getSelectedUserCalendar().getActive())) {
            // Reached only while the user-defined tab is showing and its selected calendar is
            // active. Each event of that calendar that has a start date is realigned to the
            // schedule's start date and time.
            Calendars calendar = scheduleDialog.getSelectedUserCalendar();
            CalendarEventsFilter filter = new CalendarEventsFilter();
            filter.setCalendar((calendar).getUuid());
            // Stays null if the lookup throws, and CollectionUtils.isNotEmpty treats null like an
            // empty list, so no event is moved in that case.
            List<CalendarEvents> events = null;
            try {
                events = scheduleDialog.getDataAccess().getCalendarsDao().events(filter);
            } catch (ServiceException e) {
            }
            if (CollectionUtils.isNotEmpty(events)) {
                // Joins the schedule's start date and start time into one Date, which is the
                // reference for each event's new start.
                Date scheduledStartTime = HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime());
                // set new date for all events
                for (CalendarEvents event : events) {
                    Date start = event.getDateStart();
                    if (start != null) {
                        // CalendarDialog.setDateStart gets the scheduled start and the old start.
                        // The event is sent back only when its start no longer equals the old
                        // value, so unchanged events cause no server call.
                        CalendarDialog.setDateStart(event, scheduledStartTime, start);
                        if (!start.equals(event.getDateStart())) {
                            try {
                                scheduleDialog.getDataAccess().getCalendarsDao()
                                        .changeEvent((calendar).getUuid(), event);
                            } catch (ServiceException e) {
                            }
                        }
                    }
                }
            }
        }
        // Schedules
        if (!scheduleDialog.LBL_WITHOUT_SCHEDULE.equals(schedule.getName())) {
            // MIGRATION_START and SCHEDULE_NEW persist a new copy of the edited schedule.
            // COMMAND_NEW, REPLICATION_START, the migrate types, MIGRATION_NEW and REPLICATION_NEW
            // persist nothing here, because the empty statements fall through to break. Every
            // other type persists the edited object itself.
            switch (scheduleDialog.getDialogType()) {
            case MIGRATION_START:
            case SCHEDULE_NEW:
                // A new object receives the edited properties, so the dialog's own Schedules
                // instance is not the object handed to persistSchedule.
                Schedules newSchedule = new Schedules();
                if (schedule != null) {
                    ModelUtils.copyProperties(newSchedule, schedule);
                }
                schedule = scheduleDialog.getDataAccess().persistSchedule(newSchedule);
                break;
            case COMMAND_NEW:
            case REPLICATION_START:
            case MIGRATE_SAVESET:
            case MIGRATE_SAVESET_GROUP:
                ;
            case MIGRATION_NEW:
            case REPLICATION_NEW:
            case MIGRATE_MEDIA:
                ;
                break;
            default:
                schedule = scheduleDialog.getDataAccess().persistSchedule(schedule);
                break;
            }
            // If persistSchedule returned null, the dialog's schedule is used instead, so the
            // events below still receive its name.
            if (schedule == null) {
                schedule = scheduleDialog.getSchedule();
            }
        } else {
            schedule = null;
        }
        // At most one event branch runs: the first showing flag that is set, in this order. With
        // no flag set, only the schedule step above has taken effect.
        try {
            if (scheduleDialog.showingTaskEventTab) {
                TaskEvents event = scheduleDialog.getTaskEvent();
                // Each non-migration event gets the stored schedule's name and is marked as not
                // immediate. If it ends up with no schedule name, exec is set to false.
                event.setScheduleName(schedule != null ? schedule.getName() : null);
                event.setImmediateFlag(false);
                if (StringUtils.isBlank(event.getScheduleName())) {
                    event.setExec(Boolean.FALSE);
                }
                canWrite = true;
                try {
                    canWrite = scheduleDialog.getDataAccess().getAclsDao().canWrite(event,
                            TaskEventsDao.class.getSimpleName());
                } catch (ServiceException e) {
                }
                if (canWrite) {
                    // mustTableUpdate means the event already exists and is updated; otherwise it
                    // is created with the dialog's follow-up value.
                    if (scheduleDialog.mustTableUpdate) {
                        scheduleDialog.getDataAccess().getTaskEventsDao().update(event);
                    } else {
                        event.setFollowUp(scheduleDialog.getFollowUp());
                        scheduleDialog.getDataAccess().getTaskEventsDao().create(event);
                    }
                } else {
                    // A denied event write only shows an information message, and the method still
                    // returns true.
                    JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Acl.Text.AccessDenied",
                            I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.TaskEvent"),
                            StringUtils.isNotBlank(event.getName()) ? event.getName() : ""),
                            I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
                }
            } else if (scheduleDialog.showingRestoreEventTab) {
                RestoreEvents event = scheduleDialog.getRestoreEvent();
                event.setScheduleName(schedule != null ? schedule.getName() : null);
                event.setImmediateFlag(false);
                if (StringUtils.isBlank(event.getScheduleName())) {
                    event.setExec(Boolean.FALSE);
                }
                canWrite = true;
                try {
                    canWrite = scheduleDialog.getDataAccess().getAclsDao().canWrite(event,
                            RestoreEventsDao.class.getSimpleName());
                } catch (ServiceException e) {
                }
                if (canWrite) {
                    if (scheduleDialog.mustTableUpdate) {
                        // For an update, the drive id and interface name are read again from the
                        // restore panel's combos, null when nothing is selected. The term is
                        // tagged with EventType.RESTORE before the update call.
                        event.setDriveNum(scheduleDialog.getRestoreTaskEventPanel().getCbDrive().getSelected() != null ? ((HwDrives) scheduleDialog
                                .getRestoreTaskEventPanel().getCbDrive().getSelected()).getId() : null);
                        event.setIfaceName(scheduleDialog.getRestoreTaskEventPanel().getCbInterface().getSelected() != null ? ((Interfaces) scheduleDialog
                                .getRestoreTaskEventPanel().getCbInterface().getSelected()).getName() : null);
                        scheduleDialog.getTerm().setEventType(EventType.RESTORE);
                        scheduleDialog.getDataAccess().getRestoreEventsDao().update(event);
                    } else {
                        scheduleDialog.getDataAccess().getRestoreEventsDao().create(event);
                    }
                } else {
                    JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Acl.Text.AccessDenied",
                            I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.RestoreEvent"),
                            StringUtils.isNotBlank(event.getName()) ? event.getName() : ""),
                            I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
                }
            } else if (scheduleDialog.showingMediaEventTab) {
                MediapoolsEvents event = scheduleDialog.getMediapoolsEvent();
                event.setScheduleName(schedule != null ? schedule.getName() : null);
                event.setImmediateFlag(false);
                if (StringUtils.isBlank(event.getScheduleName())) {
                    event.setExec(Boolean.FALSE);
                }
                canWrite = true;
                try {
                    canWrite = scheduleDialog.getDataAccess().getAclsDao().canWrite(event,
                            MediapoolsEventsDao.class.getSimpleName());
                } catch (ServiceException e) {
                }
                if (canWrite) {
                    if (scheduleDialog.mustTableUpdate) {
                        scheduleDialog.getDataAccess().getMediapoolsEventsDao().update(event);
                    } else {
                        // The id is cleared before create, so the new record is not sent with the
                        // id the dialog's event object held.
                        event.setId(null);
                        scheduleDialog.getDataAccess().getMediapoolsEventsDao().create(event);
                    }
                } else {
                    JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Acl.Text.AccessDenied",
                            I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.MediapoolsEvent"),
                            StringUtils.isNotBlank(event.getName()) ? event.getName() : ""),
                            I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
                }
            } else if (scheduleDialog.showingCommandEventTab) {
                CommandEvents event = scheduleDialog.getCommandEvent();
                event.setScheduleName(schedule != null ? schedule.getName() : null);
                event.setImmediateFlag(false);
                // Command events take the follow-up value in every case, before the ACL check.
                event.setFollowUp(scheduleDialog.getFollowUp());
                if (StringUtils.isBlank(event.getScheduleName())) {
                    event.setExec(Boolean.FALSE);
                }
                canWrite = true;
                try {
                    canWrite = scheduleDialog.getDataAccess().getAclsDao().canWrite(event, CommandEventsDao.class.getSimpleName());
                } catch (ServiceException e) {
                }
                if (canWrite) {
                    // A single persist call is used whatever mustTableUpdate says.
                    scheduleDialog.getDataAccess().getCommandEventsDao().persist(event);
                } else {
                    JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Acl.Text.AccessDenied",
                            I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.CommandEvent"),
                            StringUtils.isNotBlank(event.getName()) ? event.getName() : ""),
                            I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
                }
            } else if (scheduleDialog.showingMigrationEventTabs) {
                // Migration events come from the migration event data, not from a getter on the
                // dialog, and are routed by dialog type below.
                MigrationEvents event = scheduleDialog.getMigrationEventData().getCurrentEvent();
                event.setImmediateFlag(false);
                // Exec rule that applies only to events that had no schedule before: gaining a
                // schedule sets exec TRUE, and having none sets it FALSE. An event that already
                // had a schedule keeps its exec value. Example: previous null and new 'daily'
                // gives TRUE; previous null and new null gives FALSE; previous 'daily' leaves exec
                // unchanged.
                String prevSchedule = event.getScheduleName();
                // set Exec-flag iff schedule is defined
                if (StringUtils.isBlank(prevSchedule) && StringUtils.isNotBlank(schedule != null ? schedule.getName() : null)
                        && !Boolean.TRUE.equals(event.getExec())) {
                    event.setExec(Boolean.TRUE);
                } else if (StringUtils.isBlank(prevSchedule) && (schedule == null || StringUtils.isBlank(schedule.getName()))) {
                    event.setExec(Boolean.FALSE);
                }
                if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.MIGRATION_START)
                        || scheduleDialog.getDialogType().equals(ScheduleDialogTypes.REPLICATION_START)) {
                    // START
                    event.setScheduleName(null);
                    // Start types run the event immediately and without a schedule, even when a
                    // schedule was stored above.
                    event.setImmediateFlag(true);
                    MigrationTasks chosenMigrationTask = scheduleDialog.getMigrationEventData().getChosenMigrationTask();
                    assert chosenMigrationTask != null;
                    // A chosen task without a replication type receives one. It is the default
                    // migration name, or, for REPLICATION_START, a replication name derived from
                    // the source pool's data store type.
                    if (chosenMigrationTask.getReplicationType()== null) {
                        String replicationType = "SEP Migration";
                        // try to determine store type in case of replication
                        if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.REPLICATION_START)) {
                            // The pool is looked up by the task's source pool. A missing pool, or
                            // a pool without a drive group id, keeps the default name.
                            MediaPools pool = scheduleDialog.getDataAccess().getMediaPool(
                                    chosenMigrationTask.getSourcePool());
                            if (pool != null && pool.getDriveGroupId() != null) {
                                DataStoreTypes dsType = null;
                                try {
                                    dsType = scheduleDialog.getDataAccess().getDataStoresDao()
                                            .getDataStoreType(pool.getDriveGroupId());
                                } catch (ServiceException e) {
                                }
                                // Of the three store kinds tested, the first selects one
                                // replication name and the other two share the second. Any other
                                // type, or a failed lookup (dsType null), keeps the default.
                                if (dsType != null && (dsType.isSepSI3() || dsType.isHPEStore() || dsType.isHPECloudBankStore())) {
                                    replicationType = dsType.isSepSI3() ? "SEP Si3 Replication" : "Catalyst Replication";
                                }
                            }
                        }
                        // The type is stored on the task object; the event refers to the task only
                        // by its name.
                        chosenMigrationTask.setReplicationType(new ReplicationTypes(replicationType));
                    }
                    event.setMigrationTask(chosenMigrationTask.getName());
                    canWrite = true;
                    try {
                        canWrite = scheduleDialog.getDataAccess().getAclsDao()
                                .canWrite(event, MigrationEventsDao.class.getSimpleName());
                    } catch (ServiceException e) {
                    }
                    if (canWrite) {
                        scheduleDialog.getDataAccess().getMigrationEventsDao().createStart(event);
                    } else {
                        JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Acl.Text.AccessDenied",
                                I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.MigrationEvent"),
                                StringUtils.isNotBlank(event.getName()) ? event.getName() : ""),
                                I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
                    }
                } else if ((scheduleDialog.getDialogType() == ScheduleDialogTypes.MIGRATE_SAVESET)
                        || (scheduleDialog.getDialogType() == ScheduleDialogTypes.MIGRATE_SAVESET_GROUP)) {
                    // Savesets umlagern
                    MigrationTasks migrationTask = scheduleDialog.getMigrationEventData().getChosenMigrationTask();
                    // Saveset migration always sets the task's replication type to the default
                    // migration name, overwriting any earlier value. One MigrateDto is then filled
                    // from the event, the task and the schedule, in that order, and started;
                    // schedule is null here when the without-schedule label was chosen.
                    MigrateDto migrateDto = new MigrateDto();
                    migrationTask.setReplicationType(new ReplicationTypes("SEP Migration"));
                    migrateDto.fillFromMigrationEvent(event);
                    migrateDto.fillFromMigrationTask(migrationTask);
                    migrateDto.fillFromSchedule(schedule);
                    scheduleDialog.getDataAccess().getMigrationEventsDao().startMigrate(migrateDto);
                } else if (scheduleDialog.getDialogType() == ScheduleDialogTypes.MIGRATE_MEDIA) {
                    // Medien umlagern
                    MigrationTasks migrationTask = scheduleDialog
                            .getMigrationEventData().getChosenMigrationTask();
                    // Media migration fills the DTO from the task first and the event second, the
                    // reverse of the saveset branch, and leaves the task's replication type as it
                    // is.
                    MigrateDto migrateDto = new MigrateDto();
                    migrateDto.fillFromMigrationTask(migrationTask);
                    migrateDto.fillFromMigrationEvent(event);
                    migrateDto.fillFromSchedule(schedule);
                    scheduleDialog.getDataAccess().getMigrationEventsDao().startMigrate(migrateDto);
                } else if (scheduleDialog.getDialogType() == ScheduleDialogTypes.MIGRATION_NEW
                        || scheduleDialog.getDialogType() == ScheduleDialogTypes.REPLICATION_NEW) {
                    // new Migrationsevent
                    MigrationTasks migrationTask = scheduleDialog
                            .getMigrationEventData().getChosenMigrationTask();
                    assert migrationTask != null;
                    // New migration and replication events keep the stored schedule name, point to
                    // the chosen task by name, and are flagged not to be overwritten with the
                    // task. They are created with createStart, like the start types.
                    event.setScheduleName(schedule != null ? schedule.getName() : null);
                    event.setMigrationTask(migrationTask.getName());
                    event.setOverwriteWithMigrationTask(false);
                    canWrite = true;
                    try {
                        canWrite = scheduleDialog.getDataAccess().getAclsDao()
                                .canWrite(event, MigrationEventsDao.class.getSimpleName());
                    } catch (ServiceException e) {
                    }
                    if (canWrite) {
                        scheduleDialog.getDataAccess().getMigrationEventsDao().createStart(event);
                    } else {
                        JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Acl.Text.AccessDenied",
                                I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.MigrationEvent"),
                                StringUtils.isNotBlank(event.getName()) ? event.getName() : ""),
                                I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
                    }
                } else {
                    // Any other dialog type edits the migration task and its event: the task is
                    // written first through updateMigrationTaskTable, then the event is checked
                    // and saved.
                    MigrationTasks migrationTask = scheduleDialog
                            .getMigrationTaskData().getCurrentTask();
                    updateMigrationTaskTable(scheduleDialog, migrationTask);
                    canWrite = true;
                    try {
                        canWrite = scheduleDialog.getDataAccess().getAclsDao()
                                .canWrite(event, MigrationEventsDao.class.getSimpleName());
                    } catch (ServiceException e) {
                    }
                    if (canWrite) {
                        // An update keeps the event id. A create clears the id and takes the
                        // immediate flag from the dialog, replacing the false set at the start of
                        // this branch.
                        if (scheduleDialog.mustTableUpdate) {
                            event.setScheduleName(schedule != null ? schedule.getName() : null);
                            scheduleDialog.getDataAccess().getMigrationEventsDao().update(event);
                        } else {
                            event.setScheduleName(schedule != null ? schedule.getName() : null);
                            event.setId(null);
                            event.setImmediateFlag(scheduleDialog.isImmediateStart());
                            scheduleDialog.getDataAccess().getMigrationEventsDao().create(event);
                        }
                    } else {
                        JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Acl.Text.AccessDenied",
                                I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.MigrationEvent"),
                                StringUtils.isNotBlank(event.getName()) ? event.getName() : ""),
                                I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
                    }
                }
            } else if (scheduleDialog.showingNewdayEventTab) {
                // Same pattern as task events, except that create first clears the id.
                NewdayEvents event = scheduleDialog.getNewdayEvent();
                event.setScheduleName(schedule != null ? schedule.getName() : null);
                event.setImmediateFlag(false);
                if (StringUtils.isBlank(event.getScheduleName())) {
                    event.setExec(Boolean.FALSE);
                }
                canWrite = true;
                try {
                    canWrite = scheduleDialog.getDataAccess().getAclsDao().canWrite(event,
                            NewdayEventsDao.class.getSimpleName());
                } catch (ServiceException e) {
                }
                if (canWrite) {
                    if (scheduleDialog.mustTableUpdate) {
                        scheduleDialog.getDataAccess().getNewdayEventsDao().update(event);
                    } else {
                        event.setId(null);
                        scheduleDialog.getDataAccess().getNewdayEventsDao().create(event);
                    }
                } else {
                    JXOptionPane.showMessageDialog(scheduleDialog, I18n.get("Acl.Text.AccessDenied",
                            I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.NewdayEvent"),
                            StringUtils.isNotBlank(event.getName()) ? event.getName() : ""),
                            I18n.get("Acl.Title.PermissionDenied"), JXOptionPane.INFORMATION_MESSAGE);
                }
            }
        } catch (ServiceException e) {
            // A duplicate-name OperationNotPossibleException is reported with the second exception
            // parameter as the name that is not unique, and makes the method return false. Any
            // other ServiceException goes to handleException, and the result stays true.
            if (e instanceof OperationNotPossibleException
                    && OperationNotPossibleException.ONPMessage.DUPLICATE_NAME.key().equals(e.getKey())) {
                assert e.getParameter() != null;
                assert e.getParameter().length >= 2;
                JXOptionPane.showMessageDialog(scheduleDialog,
                        I18n.get("ScheduleDialog.Message.NameNotUnique", e.getParameter()[1]),
                        I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
                success = false;
            } else {
                scheduleDialog.getDataAccess().handleException(e);
            }
        }
        // success is true here unless the duplicate-name case set it to false.
        return success;
    }

    /**
     * Sets the schedule name for the dialog type, fills the dialog's Schedules from the widgets,
     * then fills the event of the visible tab, and finally sets the term's schedule. changeBase
     * does the persisting afterwards, using the objects filled here.
     */
    private static void putValuesToTables(final ScheduleDialog scheduleDialog) {
        String method = "putValuesToTables";
        logger.start(method, scheduleDialog.getCurrentScheduleName());
        // A new schedule takes its name from the text field after
        // StringControl.standardStringFilter.
        if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.SCHEDULE_NEW)) {
            String scheduleName = StringControl.standardStringFilter(scheduleDialog.getSchedulePanel()
                    .getScheduleTextField().getText());
            scheduleDialog.setCurrentScheduleName(scheduleName);
        }
        // Generated names start from the migration event panel's task text by default; the migrate
        // types read the migration task panel instead.
        String name = scheduleDialog.getMigrationEventPanel().getTextFieldMigrationTask().getText();
        switch (scheduleDialog.getDialogType()) {
        case MIGRATE_SAVESET:
        case MIGRATE_SAVESET_GROUP:
        case MIGRATE_MEDIA:
            // The migrate types also clear mustScheduleTableUpdate and then fall through into
            // start-name generation, because there is no break.
            name = scheduleDialog.getMigrationTaskPanel().getTextFieldMigrationTask().getText();
            scheduleDialog.mustScheduleTableUpdate = false;
        case REPLICATION_START:
        case MIGRATION_START:
            // Startname generieren
            String termId = String.valueOf(scheduleDialog.getDataAccess().getMaxIdFromTerms());
            String fullName = name + termId;
            final int MAX_SCHEDULE_NAME_LENGTH = 30;
            // zu langen Namen kuerzen (max. allowed name length: 30)
            if (fullName.length() > MAX_SCHEDULE_NAME_LENGTH) {
                // Example: a 28-character name and term id '1234' give 32 characters, so dif is 2,
                // the name is cut to 26 characters, and the result has exactly 30.
                int dif = fullName.length() - MAX_SCHEDULE_NAME_LENGTH;
                name = name.substring(0, name.length() - dif);
                fullName = name + termId;
            }
            // The generated name goes to the current name, the selected item name and the text
            // field, so all three agree.
            scheduleDialog.setCurrentScheduleName(fullName);
            scheduleDialog.setSelectedItemName(fullName);
            scheduleDialog.getSchedulePanel().getScheduleTextField().setText(fullName);
            break;
        default:
            break;
        }
        Schedules schedule = scheduleDialog.getSchedule();
        // The schedule always gets the current name first. SCHEDULE_PROP then replaces it with the
        // filtered text-field value, so renaming an existing schedule takes effect through the
        // field.
        schedule.setName(scheduleDialog.getCurrentScheduleName());
        if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.SCHEDULE_PROP)) {
            String scheduleName = StringControl.standardStringFilter(scheduleDialog.getSchedulePanel()
                    .getScheduleTextField().getText());
            schedule.setName(scheduleName);
        }

        // Must run after the name is set, because fillScheduleFromGui does nothing when the name
        // is the without-schedule label.
        fillScheduleFromGui(scheduleDialog, schedule);
        // The tab flags are tested in the same order as in changeBase, except that newday comes
        // before migration here; the difference only matters if both flags were set.
        if (scheduleDialog.showingTaskEventTab) {
            putValuesToTaskEventsTable(scheduleDialog, schedule);
        } else if (scheduleDialog.showingRestoreEventTab) {
            putValuesToRestoreEventsTable(scheduleDialog, schedule);
        } else if (scheduleDialog.showingMediaEventTab) {
            putValuesToMediapoolsEventsTable(scheduleDialog, schedule);

        } else if (scheduleDialog.showingCommandEventTab) {
            putValuesToCommandEventsTable(scheduleDialog, schedule);

        } else if (scheduleDialog.showingNewdayEventTab) {
            putValuesToNewdayEventsTable(scheduleDialog, schedule);
        } else if (scheduleDialog.showingMigrationEventTabs) {
            // For saveset migration, the delete-flag choice on the task panel is copied onto the
            // event panel by its label.
            if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.MIGRATE_SAVESET)) {
                String deleteFlagLabel = scheduleDialog.getMigrationTaskPanel().getComboBoxDeleteFlag()
                        .getSelectedLabel();
                scheduleDialog.getMigrationEventPanel().getComboBoxDeleteFlag().setSelectedLabel(deleteFlagLabel);
            }
        }
        // Schedule des Terms setzen
        scheduleDialog.getTerm().setSchedule(
                !(scheduleDialog.LBL_WITHOUT_SCHEDULE.equals(schedule.getName())) ? schedule.getPK() : null);

    }

    /**
     * Methode aktualisiert die MigrationTaskTable
     *
     */
    private static boolean updateMigrationTaskTable(final ScheduleDialog scheduleDialog, final MigrationTasks migrationTask) {
        // Writes the task only when the task data reports a change; success means the update
        // returned non-null, and an unchanged task counts as success. The changed flag is cleared
        // only on success, so after a failed write the next call tries again.
        boolean success = true;
        if (scheduleDialog.getMigrationTaskData().isChanged()) {
            success = scheduleDialog.getDataAccess().updateMigrationTask(migrationTask) != null;
        }
        if (success) {
            scheduleDialog.getMigrationTaskData().setChanged(false);
        }
        return success;
    }

    /**
     * Die Methode befuellt das Schedule nach den Angaben der GUI
     */
    public static void fillScheduleFromGui(final ScheduleDialog scheduleDialog, final Schedules schedule) {
        // Fills the schedule from the recurrence tabs and from the time, date and comment widgets,
        // and persists nothing. The name must already be set, because the without-schedule label
        // makes the method return at once.
        assert scheduleDialog != null;
        assert schedule != null;
        if (scheduleDialog.LBL_WITHOUT_SCHEDULE.equals(schedule.getName())) {
            return;
        }
        // Passed to switchMonthly and switchYearly: widgets may be enabled only when the schedule
        // is not locked and the dialog is editable.
        boolean enabled = !scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected() && scheduleDialog.isEditable();

        // Fields that only some tabs set are cleared first. cycFlag is true for every tab except
        // the once tab, and pBase stays ONCE unless a tab branch below changes it.
        schedule.setWeeklyFlags(false);
        schedule.setDayOffset(null);
        schedule.setCycFlag(scheduleDialog.getBaseTabbedPane().getSelectedComponent() != scheduleDialog.getBaseTabbedPane()
                .getOncePanel());
        // reset fuer flexibler Wechsel von Schedules
        schedule.setpBase(ScheduleType.ONCE);
        schedule.setEndDate(null);
        schedule.setCalendarUuid(null);
        // Daily tab: one of three radio buttons chooses days, hours or minutes, and its adjuster
        // value becomes pCount. If none is selected, pBase stays ONCE. Values are read through
        // toString and Long.parseLong, so the adjusters must hold whole numbers.
        if (scheduleDialog.getBaseTabbedPane().getSelectedComponent() == scheduleDialog.getBaseTabbedPane().getDailyPanel()) {
            schedule.setWeeklyFlags(true);
            if (scheduleDialog.getBaseTabbedPane().getDailyPanel().getDailyDaysRB().isSelected()) {
                schedule.setpBase(ScheduleType.DAILY);
                String count = scheduleDialog.getBaseTabbedPane().getDailyPanel().getDailyDaysAdjuster().getValue()
                        .toString();
                schedule.setpCount(Long.parseLong(count));
            } else if (scheduleDialog.getBaseTabbedPane().getDailyPanel().getDailyHoursRB().isSelected()) {
                schedule.setpBase(ScheduleType.HOURLY);
                String count = scheduleDialog.getBaseTabbedPane().getDailyPanel().getDailyHoursAdjuster().getValue()
                        .toString();
                schedule.setpCount(Long.parseLong(count));
            } else if (scheduleDialog.getBaseTabbedPane().getDailyPanel().getDailyMinutesRB().isSelected()) {
                schedule.setpBase(ScheduleType.MINS);
                String count = scheduleDialog.getBaseTabbedPane().getDailyPanel().getDailyMinutesAdjuster().getValue()
                        .toString();
                schedule.setpCount(Long.parseLong(count));
            }
        } else if (scheduleDialog.getBaseTabbedPane().getSelectedComponent() == scheduleDialog.getBaseTabbedPane()
                .getWeeklyPanel()) {
            // Weekly tab: pCount is the week interval, and each of the seven day flags is taken
            // directly from its checkbox.
            schedule.setpBase(ScheduleType.WEEKLY);
            String count = scheduleDialog.getBaseTabbedPane().getWeeklyPanel().getWeeklyAdjuster().getValue()
                    .toString();
            schedule.setpCount(Long.parseLong(count));
            schedule.setMo(scheduleDialog.getBaseTabbedPane().getWeeklyPanel().getWeeklyMoCB().isSelected());
            schedule.setTu(scheduleDialog.getBaseTabbedPane().getWeeklyPanel().getWeeklyDiCB().isSelected());
            schedule.setWe(scheduleDialog.getBaseTabbedPane().getWeeklyPanel().getWeeklyMiCB().isSelected());
            schedule.setTh(scheduleDialog.getBaseTabbedPane().getWeeklyPanel().getWeeklyDoCB().isSelected());
            schedule.setFr(scheduleDialog.getBaseTabbedPane().getWeeklyPanel().getWeeklyFrCB().isSelected());
            schedule.setSa(scheduleDialog.getBaseTabbedPane().getWeeklyPanel().getWeeklySaCB().isSelected());
            schedule.setSu(scheduleDialog.getBaseTabbedPane().getWeeklyPanel().getWeeklySoCB().isSelected());
        } else if (scheduleDialog.getBaseTabbedPane().getSelectedComponent() == scheduleDialog.getBaseTabbedPane()
                .getMonthlyPanel()) {
            schedule.setpBase(ScheduleType.MONTHLY);
            // Absolute monthly: a fixed day of the month, every pCount months.
            if (scheduleDialog.getBaseTabbedPane().getMonthlyPanel().getMonthlyTagRB().isSelected()) {

                schedule.setAbsFlag(true);
                String dayOfMonth = scheduleDialog.getBaseTabbedPane().getMonthlyPanel().getMonthlyTagAdjuster()
                        .getValue().toString();
                schedule.setDayOfMth(Long.parseLong(dayOfMonth));
                String monthCount = scheduleDialog.getBaseTabbedPane().getMonthlyPanel().getMonthlyMonateAdjuster()
                        .getValue().toString();
                schedule.setpCount(Long.parseLong(monthCount));
                // Anpassen des GUI
                scheduleDialog.getBaseTabbedPane().switchMonthly(true, enabled, scheduleDialog.isDayOffset());

            } else if (scheduleDialog.getBaseTabbedPane().getMonthlyPanel().getMonthlyMonatRB().isSelected()) {
                // Relative monthly: combo index 0 to 3 becomes week 1 to 4, and index 4 becomes
                // -1. Example: index 2 stores 3, and index 4 stores -1.
                int i = scheduleDialog.getBaseTabbedPane().getMonthlyPanel().getMonthlyAmErstenZweitenCB()
                        .getSelectedIndex();
                if (i == 4) {
                    i = -1;
                } else {
                    i++;
                }
                schedule.setWkOfMth((long) i);

                schedule.setAbsFlag(false);

                // The weekday label selected in the combo is converted to a DayOfWeek by
                // ScheduleMethods.convertDay.
                DayOfWeek sDayOfWeek = ScheduleMethods.convertDay((String) scheduleDialog.getBaseTabbedPane()
                        .getMonthlyPanel().getMonthlyAmWochentagCB().getSelectedItem());
                schedule.setDayOfWk(sDayOfWeek);
                String monthCount = scheduleDialog.getBaseTabbedPane().getMonthlyPanel()
                        .getMonthlyAmMonateAdjuster().getValue().toString();
                schedule.setpCount(Long.parseLong(monthCount));
                // The day offset is stored only when the dialog uses day offsets; otherwise it
                // stays null from the reset.
                if (scheduleDialog.isDayOffset()) {
                    String offset = scheduleDialog.getBaseTabbedPane().getMonthlyPanel().getMonthlyRelOffsetAdjuster()
                            .getValue().toString();
                    schedule.setDayOffset(Long.parseLong(offset));
                }
                // Anpassen des GUI
                scheduleDialog.getBaseTabbedPane().switchMonthly(false, enabled, scheduleDialog.isDayOffset());
            }
        } else if (scheduleDialog.getBaseTabbedPane().getSelectedComponent() == scheduleDialog.getBaseTabbedPane()
                .getYearlyPanel()) {
            schedule.setpBase(ScheduleType.YEARLY);
            // Absolute yearly: day of month, month as the combo index plus 1 (index 0 gives 1,
            // index 11 gives 12), and the year interval as pCount.
            if (scheduleDialog.getBaseTabbedPane().getYearlyPanel().getYearlyAbsRB().isSelected()) {
                schedule.setAbsFlag(true);
                String dayOfMonth = scheduleDialog.getBaseTabbedPane().getYearlyPanel()
                        .getYearlyAbsErstenZweitenAdjuster().getValue().toString();
                schedule.setDayOfMth(Long.parseLong(dayOfMonth));
                schedule.setMthOfYea(scheduleDialog.getBaseTabbedPane().getYearlyPanel().getYearlyAbsMonatCB()
                        .getSelectedIndex() + 1L);
                String yearCount = scheduleDialog.getBaseTabbedPane().getYearlyPanel().getYearlyAbsJahreAdjuster()
                        .getValue().toString();
                schedule.setpCount(Long.parseLong(yearCount));
                // Anpassen des GUI
                scheduleDialog.getBaseTabbedPane().switchYearly(true, enabled, scheduleDialog.isDayOffset());
            } else {
                // Relative yearly uses the same week mapping as relative monthly: index 0 to 3
                // gives 1 to 4, and index 4 gives -1.
                int i = scheduleDialog.getBaseTabbedPane().getYearlyPanel().getYearlyRelErstenZweitenCB()
                        .getSelectedIndex();
                if (i == 4) {
                    i = -1;
                } else {
                    i++;
                }
                schedule.setAbsFlag(false);
                schedule.setWkOfMth((long) i);
                String dayOfWeek = (String) scheduleDialog.getBaseTabbedPane().getYearlyPanel()
                        .getYearlyRelWochentagCB().getSelectedItem();
                schedule.setDayOfWk(ScheduleMethods.convertDay(dayOfWeek));
                schedule.setMthOfYea((long) (scheduleDialog.getBaseTabbedPane().getYearlyPanel().getYearlyRelMonatCB()
                        .getSelectedIndex() + 1));
                String yearCount = scheduleDialog.getBaseTabbedPane().getYearlyPanel().getYearlyRelJahreAdjuster()
                        .getValue().toString();
                schedule.setpCount(Long.parseLong(yearCount));
                if (scheduleDialog.isDayOffset()) {
                    String offset = scheduleDialog.getBaseTabbedPane().getYearlyPanel().getYearlyRelOffsetAdjuster()
                            .getValue().toString();
                    schedule.setDayOffset(Long.parseLong(offset));
                }
                // Anpassen des GUI
                scheduleDialog.getBaseTabbedPane().switchYearly(false, enabled, scheduleDialog.isDayOffset());
            }
        } else if (scheduleDialog.getBaseTabbedPane().getSelectedComponent() == scheduleDialog.getBaseTabbedPane()
                .getUserDefPanel()) {
            // User-defined tab: the recurrence is the selected calendar's UUID, null when none is
            // selected, and pCount is fixed at 1.
            Calendars calendar = (Calendars) scheduleDialog.getBaseTabbedPane().getUserDefPanel()
                    .getCbCalendars().getSelected();
            schedule.setCalendarUuid(calendar != null ? calendar.getUuid() : null);
            schedule.setpBase(ScheduleType.USER);
            schedule.setpCount(1L);

        }
        // Life time is stored only when its adjuster is visible and its checkbox is ticked. Hours
        // and minutes are read from the spinner's Date and joined without padding: 2 h 5 min
        // becomes the string '2:5' for HumanDate.timeNoSecondsStrToMinutes.
        if (scheduleDialog.getSchedulePanel().getLifeTimeAdjuster().isVisible() && scheduleDialog.getSchedulePanel().getUseLifeTimeCheckBox().isSelected()) {
            int lifeTimeHours = ScheduleCalculator.getSpinnerHours((Date)scheduleDialog.getSchedulePanel().getLifeTimeAdjuster().getValue());
            int lifeTimeMinutes = ScheduleCalculator.getSpinnerMinutes((Date)scheduleDialog.getSchedulePanel().getLifeTimeAdjuster().getValue());
            String sLifeTime = String.valueOf(lifeTimeHours) + ":" + String.valueOf(lifeTimeMinutes);
            schedule.setLifeTime(HumanDate.timeNoSecondsStrToMinutes(sLifeTime));
        } else {
            schedule.setLifeTime(null);
        }

        // Start-Uhrzeit
        Date startTime = (Date)scheduleDialog.getSchedulePanel().getStartTimeAdjuster().getValue();
        // The start time is taken whichever recurrence tab is active.
        schedule.setStartTime(HumanDate.getTime(startTime));

        // Innerer Kreis
        if (scheduleDialog.getSchedulePanel().getEndTimeAdjuster().isVisible()) {
            // The inner cycle is evaluated only while its end-time adjuster is visible. When it is
            // hidden, the end time and sub-cycle fields keep their earlier values.
            boolean useInnerCycle = scheduleDialog.getSchedulePanel().getCbActivateCycle().isSelected();
            if (useInnerCycle) {
                // The sub base is cleared first, so when neither sub radio button is selected,
                // only the end time is stored.
                schedule.setpSubBase(null);
                if (scheduleDialog.getSchedulePanel().getSubHoursRB().isSelected()) {
                    schedule.setpSubBase(ScheduleType.HOURLY);
                    String subCount = scheduleDialog.getSchedulePanel().getSubHoursAdjuster().getValue()
                            .toString();
                    schedule.setpSubCount(Long.parseLong(subCount));

                } else if (scheduleDialog.getSchedulePanel().getSubMinutesRB().isSelected()) {
                    schedule.setpSubBase(ScheduleType.MINS);
                    String sSubMinutes = scheduleDialog.getSchedulePanel().getSubMinutesAdjuster().getValue()
                            .toString();
                    schedule.setpSubCount(Long.parseLong(sSubMinutes));
                }
                int durationHours = ScheduleCalculator.getSpinnerHours((Date)scheduleDialog.getSchedulePanel().getEndTimeAdjuster().getValue());
                int durationMinutes = ScheduleCalculator.getSpinnerMinutes((Date)scheduleDialog.getSchedulePanel().getEndTimeAdjuster().getValue());
                String sEndTime = String.valueOf(durationHours) + ":" + String.valueOf(durationMinutes);
                schedule.setEndTime(HumanDate.timeNoSecondsStrToMinutes(sEndTime));
            } else {
                // Without the inner cycle, all three cycle fields are cleared and the cycle
                // controls are disabled.
                schedule.setEndTime(null);
                schedule.setpSubCount(null);
                schedule.setpSubBase(null);
                // Anpassung des GUI
                scheduleDialog.getSchedulePanel().setCycleEnabled(false);
            }
        }
        // Duration is kept only when its checkbox is visible and selected, and is null otherwise;
        // it follows the same unpadded 'h:m' string path as the life time.
        if (scheduleDialog.getSchedulePanel().getCBActivateDuration().isVisible() && scheduleDialog.getSchedulePanel().getCBActivateDuration().isSelected()) {
            int durationHours = ScheduleCalculator.getSpinnerHours((Date)scheduleDialog.getSchedulePanel().getDurationAdjuster().getValue());
            int durationMinutes = ScheduleCalculator.getSpinnerMinutes((Date)scheduleDialog.getSchedulePanel().getDurationAdjuster().getValue());
            String sDuration = String.valueOf(durationHours) + ":" + String.valueOf(durationMinutes);
            schedule.setDuration(HumanDate.timeNoSecondsStrToMinutes(sDuration));
        } else {
            schedule.setDuration(null);
        }
        // exec is the inverse of the locked checkbox.
        schedule.setExec(!scheduleDialog.getSchedulePanel().getChckbxLocked().isSelected());

        Date startDate = scheduleDialog.getSchedulePanel().getBeginDateComboBox().getDate();
        // With no start date, the method returns here. Start date, next execution and user comment
        // keep their earlier values, and the end date stays null from the reset.
        if (startDate == null) {
            return;
        }
        schedule.setStartDate(HumanDate.getDate(startDate));

        if (scheduleDialog.getSchedulePanel().getUseEndCheckBox().isSelected()) {
            // The end date is stored as the combo's Date directly, while the start date goes
            // through HumanDate.getDate.
            schedule.setEndDate(scheduleDialog.getSchedulePanel().getEndDateComboBox().getDate());
        } else {
            schedule.setEndDate(null);
        }
        // The next execution is parsed from the next-exec panel's text by HumanDate.toDate.
        schedule.setNextExec(HumanDate.toDate(scheduleDialog.getNextExecPanel().getNextExecDate().getText()));
        schedule.setUsercomment(scheduleDialog.getSchedulePanel().getTaUserComment().getText());
    }

    /**
     * Befuellt das TaskEvent nach den Angaben der GUI
     *
     */
    private static void putValuesToTaskEventsTable(final ScheduleDialog scheduleDialog, final Schedules currSchedule) {
        // Copies the task event panel into the dialog's TaskEvents object. Combos with no
        // selection leave fdi type, online flag, media label and media pool as they were; the pool
        // first falls back to the model's first element. Most text fields become null when blank.
        String method = "putValuesToTaskEventsTable";
        logger.start(method, currSchedule != null ? currSchedule.getName() : "");
        // Basislevel Elemente fuellen
        String name = scheduleDialog.getTaskEventPanel().getNameField().getText();
        // A blank name becomes null; any other name is trimmed.
        scheduleDialog.getTaskEvent().setName(StringUtils.isNotBlank(name) ? name.trim() : null);
        // The previous schedule name is kept for the exec rule: an event that had no schedule and
        // now gets one is switched on. This method never sets exec to false.
        String prevSchedule = scheduleDialog.getTaskEvent().getScheduleName();
        scheduleDialog.getTaskEvent().setScheduleName(currSchedule != null ? currSchedule.getName() : null);
        scheduleDialog.getTaskEvent().setPriority(SEPUtils.toLong(scheduleDialog.getTaskEventPanel().getTaskLevelAdjuster().getValue().toString()));
        // set Exec-flag iff schedule is defined
        if ((StringUtils.isBlank(prevSchedule))
                && StringUtils.isNotBlank(scheduleDialog.getTaskEvent().getScheduleName())
                && !Boolean.TRUE.equals(scheduleDialog.getTaskEvent().getExec())) {
            scheduleDialog.getTaskEvent().setExec(Boolean.TRUE);
        }
        // Suppress is copied only when the dialog uses the suppress column.
        if (scheduleDialog.isUsingSuppressColumn()) {
            scheduleDialog.getTaskEvent().setSuppress(scheduleDialog.getSuppress());
        }
        scheduleDialog.getTaskEvent().setOwner(LocalGuiSettings.get().getUser());

        if (scheduleDialog.getTaskEventPanel().getTaskFdicCB().getSelected() != null) {
            CfdiType fdiTyp = new CfdiType();
            fdiTyp.setCfdi((Cfdi) scheduleDialog.getTaskEventPanel().getTaskFdicCB().getSelected());
            scheduleDialog.getTaskEvent().setFdiType(fdiTyp);
        }
        if (scheduleDialog.getTaskEventPanel().getOnoffCB().getSelected() != null) {
            OnlineFlag onoff = (OnlineFlag) scheduleDialog.getTaskEventPanel().getOnoffCB().getSelected();
            // The online flag is true only for HOT; any other selected OnlineFlag gives false.
            scheduleDialog.getTaskEvent().setOnlineFlag(OnlineFlag.HOT.equals(onoff));
        }
        // With no selection, the combo model's first element is used, and the pool name is set
        // only when that yields a pool.
        MediaPools mediaPool = (MediaPools) scheduleDialog.getTaskEventPanel().getTaskMedienPoolCB().getSelected();
        if (mediaPool == null) {
            mediaPool = (MediaPools) scheduleDialog.getTaskEventPanel().getTaskMedienPoolCB().model().getElementAt(0);
        }
        if (mediaPool != null) {
            scheduleDialog.getTaskEvent().setMediaPool(mediaPool.getName());
        }
        MigrationTasks migrationTask = (MigrationTasks) scheduleDialog.getTaskEventPanel().getMigrationTaskCB().getSelected();
        scheduleDialog.getTaskEvent().setMigrationTask(migrationTask != null ? migrationTask.getName() : null);
        String failoverBackupEvent = scheduleDialog.getTaskEventPanel().getFailoverBackupEventsCB().getSelectedLabel();
        // A non-blank failover selection sets reference type FAILOVER and uses the label as the
        // reference ssid; a blank selection clears both.
        scheduleDialog.getTaskEvent().setReferenceType(StringUtils.isNotBlank(failoverBackupEvent) ? ReferenceType.FAILOVER : null);
        scheduleDialog.getTaskEvent().setReferenceSsid(StringUtils.isNotBlank(failoverBackupEvent) ? failoverBackupEvent : null);
        // The spinner value is cast to Integer, so its model must hold Integer values.
        // maxSinceFull is that value as a string (7 gives '7'), set only when the enforce-full
        // checkbox is enabled and ticked.
        int enforceFull = (Integer)scheduleDialog.getTaskEventPanel().getSpinnerEnforceFull().getValue();
        String strEnforceFull = String.valueOf(enforceFull);
        if (scheduleDialog.getTaskEventPanel().getCbEnforceFull().isEnabled() && scheduleDialog.getTaskEventPanel().getCbEnforceFull().isSelected()) {
            scheduleDialog.getTaskEvent().setMaxSinceFull(strEnforceFull);
        } else {
            scheduleDialog.getTaskEvent().setMaxSinceFull(null);
        }
        // enforceFull is null while its checkbox is disabled, so a disabled box is stored
        // differently from an unticked one.
        if (scheduleDialog.getTaskEventPanel().getCbEnforceFullWhenFailed().isEnabled()) {
            scheduleDialog.getTaskEvent().setEnforceFull(scheduleDialog.getTaskEventPanel().getCbEnforceFullWhenFailed().isSelected());
        } else {
            scheduleDialog.getTaskEvent().setEnforceFull(null);
        }
        // The media label is set only when a Media item is selected; otherwise the earlier label
        // stays.
        Media label = (Media) scheduleDialog.getTaskEventPanel().getLabelCBModel().getSelectedItem();
        if(label!=null){
            scheduleDialog.getTaskEvent().setMediaLabel(label.getName());
        }
        // Drive id and interface name come from the dialog, and are null when none is chosen.
        scheduleDialog.getTaskEvent().setDriveNum(scheduleDialog.getDrive()!=null ? scheduleDialog.getDrive().getId() : null);
        scheduleDialog.getTaskEvent().setIfaceName(scheduleDialog.getInterface()!=null ? scheduleDialog.getInterface().getName() : null);
        String followUp = scheduleDialog.getFollowUp();
        scheduleDialog.getTaskEvent().setFollowUp(StringUtils.isNotBlank(followUp) ? followUp : null);

        // Data store type of the pool's drive group, read over the connection. The SSDD flag is
        // kept only for the first two store kinds tested and is null otherwise, including when
        // there is no pool.
        DataStoreTypes dsType = mediaPool == null ? null : scheduleDialog.getConnection().getAccess().getDataStoreType(mediaPool.getDriveGroupId());
        if (dsType != null && (dsType.isSepSI3() || dsType.isHPEStore())) {
            scheduleDialog.getTaskEvent().setSsddFlag(scheduleDialog.getSSDDFlag());
        } else {
            scheduleDialog.getTaskEvent().setSsddFlag(null);
        }

        // TASK_NEW_AUFTRAG targets the item the dialog was opened on. An icon name starting with
        // 'task' means a single task and 'tskgroup' means a task group; any other icon leaves
        // object and group flag unchanged.
        if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.TASK_NEW_AUFTRAG)) {
            if (scheduleDialog.getSelectedIconName().startsWith("task")) {
                scheduleDialog.getTaskEvent().setGrpFlag(false);
                scheduleDialog.getTaskEvent().setObject(scheduleDialog.getSelectedItemName());
            } else if (scheduleDialog.getSelectedIconName().startsWith("tskgroup")) {
                scheduleDialog.getTaskEvent().setGrpFlag(true);
                scheduleDialog.getTaskEvent().setObject(scheduleDialog.getSelectedItemName());
            }
        } else if (scheduleDialog.getDialogType().equals(ScheduleDialogTypes.TASK_NEW)) {
            // TASK_NEW reads the panel: the single-task combo when its radio button is selected
            // and it has a selection, otherwise the group combo if it has one. With neither,
            // object and group flag stay unchanged.
            if (scheduleDialog.getTaskEventPanel().getTaskAuftragRB().isSelected()
                    && scheduleDialog.getTaskEventPanel().getTaskAuftragCB().getSelected() != null) {
                scheduleDialog.getTaskEvent().setGrpFlag(false);
                scheduleDialog.getTaskEvent().setObject(
                        ((Tasks) scheduleDialog.getTaskEventPanel().getTaskAuftragCB().getSelected())
                                .getName());
            } else {
                if (scheduleDialog.getTaskEventPanel().getTaskAuftragsgruppeCB().getSelected() != null) {
                    scheduleDialog.getTaskEvent().setGrpFlag(true);
                    scheduleDialog.getTaskEvent().setObject(
                            ((TaskGroups) scheduleDialog.getTaskEventPanel().getTaskAuftragsgruppeCB()
                                    .getSelected()).getName());
                }
            }
        }
        // Options and note are stored untrimmed when non-blank and as null when blank.
        scheduleDialog.getTaskEvent().setOptions(StringUtils.isNotBlank(scheduleDialog.getTaskEventPanel().getOptionsTextField().getText()) ?
                        scheduleDialog.getTaskEventPanel().getOptionsTextField().getText() : null);
        scheduleDialog.getTaskEvent().setUsercomment(StringUtils.isNotBlank(scheduleDialog.getTaskEventPanel().getNoteTextArea().getText()) ?
                        scheduleDialog.getTaskEventPanel().getNoteTextArea().getText() : null);
        logger.success(method);
    }

    /**
     * Befuellt das RestoreEvent nach den Angaben der GUI
     *
     */
    private static void putValuesToRestoreEventsTable(final ScheduleDialog scheduleDialog, final Schedules currSchedule) {
        // Fills the dialog's RestoreEvents from the restore panel p. The restore task name is
        // taken from the panel only while the event has none, so an existing event keeps its task.
        RestoreTaskEventPanel p = scheduleDialog.getRestoreTaskEventPanel();
        if (StringUtils.isBlank(scheduleDialog.getRestoreEvent().getRestoreTask())) {
            scheduleDialog.getRestoreEvent().setRestoreTask(p.getRestoreTaskname());
        }
        String prevSchedule = scheduleDialog.getRestoreEvent().getScheduleName();
        scheduleDialog.getRestoreEvent().setScheduleName(currSchedule != null ? currSchedule.getName() : null);
        scheduleDialog.getRestoreEvent().setPriority(SEPUtils.toLong(scheduleDialog.getRestoreTaskEventPanel().getPrioritySpinner().getValue().toString()));
        scheduleDialog.getRestoreEvent().setOwner(LocalGuiSettings.get().getUser());
        scheduleDialog.getRestoreEvent().setSuppress(scheduleDialog.getRestoreTaskEventPanel().getCbSuppress().isSelected());
        // Drive id and interface name are null when the combo has no selection; changeBase reads
        // them again before an update.
        scheduleDialog.getRestoreEvent().setDriveNum(scheduleDialog.getRestoreTaskEventPanel().getCbDrive().getSelected() != null ? ((HwDrives) scheduleDialog
                .getRestoreTaskEventPanel().getCbDrive().getSelected())
                .getId() : null);
        scheduleDialog.getRestoreEvent().setIfaceName(scheduleDialog.getRestoreTaskEventPanel().getCbInterface().getSelected() != null ? ((Interfaces) scheduleDialog
                .getRestoreTaskEventPanel().getCbInterface().getSelected())
                .getName() : null);
        // List mode is always set to an empty string.
        scheduleDialog.getRestoreEvent().setListmode(new String(""));
        scheduleDialog.getRestoreEvent().setAbsoluteFlag(p.getAbsoluteFlag());
        // Same exec rule as for task events: only an event that had no schedule and now gets one
        // is switched on.
        if ((StringUtils.isBlank(prevSchedule))
                && StringUtils.isNotBlank(scheduleDialog.getRestoreEvent().getScheduleName())
                && !Boolean.TRUE.equals(scheduleDialog.getRestoreEvent().getExec())) {
            scheduleDialog.getRestoreEvent().setExec(Boolean.TRUE);
        }
        // Min/max, start and end relative dates, state and cfdi types come from the panel's
        // getters. The pool name is null when the panel has no pool.
        scheduleDialog.getRestoreEvent().setMinMax(MinMax.fromString(p.getMinMax()));
        scheduleDialog.getRestoreEvent().setDateStart(new RelativeDate(p.getSichtagStart()));
        scheduleDialog.getRestoreEvent().setDateEnd(new RelativeDate(p.getSichtagEnd()));
        scheduleDialog.getRestoreEvent().setState(p.getStatus());
        scheduleDialog.getRestoreEvent().setCfdiType(new MigrationCfdiType(p.getCFDITypes()));
        scheduleDialog.getRestoreEvent().setMediaPool(p.getPools() != null ? p.getPools().getName() : null);
        scheduleDialog.getRestoreEvent().setUsercomment(StringUtils.isNotBlank(scheduleDialog.getRestoreTaskEventPanel().getNoteTextArea().getText()) ?
                        scheduleDialog.getRestoreTaskEventPanel().getNoteTextArea().getText() : null);
    }

    private static void putValuesToMediapoolsEventsTable(final ScheduleDialog scheduleDialog, final Schedules currSchedule) {
        // Collects every value the shared MediaCommonMethods needs and lets it fill the dialog's
        // MediapoolsEvent. The schedule name is null without a schedule, and the second argument
        // is always null.
        long currPriority = SEPUtils.toLong(scheduleDialog.getMediaEventPanel().getPriority().getValue().toString());
        boolean usingSuppressColumn = scheduleDialog.isUsingSuppressColumn();
        ScheduleDialogTypes dialogType = scheduleDialog.getDialogType();
        Long mCount = SEPUtils.toLong(scheduleDialog.getMediaEventPanel().getAnzahlAdjuster().getValue().toString());
        MediaEventPanel mediaEventPanel= scheduleDialog.getMediaEventPanel();
        Media media = (Media) scheduleDialog.getBandLabelCB().getSelected();
        MediaCommonMethods mediaCommonMethods = new MediaCommonMethods(scheduleDialog.getMediapoolsEvent());
        // Archive adjustment passes pool, slots, loader, init flags and check flag, plus the media
        // type only when auto-init is ticked. The other path passes the dialog's selected item
        // name instead.
        if (scheduleDialog.getMediaEventPanel().getRbArchivAdjustment().isSelected()) {
            MediaPools selectedPool = (MediaPools) scheduleDialog.getMediaEventPanel()
                    .getCbMediaPool().getSelected();
            String slots = scheduleDialog.getMediaEventPanel().getSlots();
            HwLoaders loader = (HwLoaders) scheduleDialog.getMediaEventPanel().getCbLoader().getSelected();
            String initFlags = scheduleDialog.getMediaEventPanel().getInitFlag();
            MediaTypes mediaTyp = null;
            if (scheduleDialog.getMediaEventPanel().getCbAutoIni().isSelected()) {
                mediaTyp = (MediaTypes) scheduleDialog.getMediaEventPanel().getCbMediaType()
                        .getSelected();
            }
            CheckFlagType checkFlag = scheduleDialog.getMediaEventPanel().getCheckFlag();
            mediaCommonMethods.putArchivAdjustValuesToMediapoolsEventsTable(
                    currSchedule != null ? currSchedule.getName() : null,
                    null,
                    currPriority, usingSuppressColumn, dialogType, mCount,
                    selectedPool, mediaEventPanel, media,
                    slots, loader, initFlags, mediaTyp, checkFlag);
        } else {
            String currItemName = scheduleDialog.getSelectedItemName();
            mediaCommonMethods.putValuesToMediapoolsEventsTable(
                    currSchedule != null ? currSchedule.getName() : null, null,
                    currPriority, usingSuppressColumn, dialogType, mCount,
                    currItemName, mediaEventPanel, media);
        }
        // Anmerkung
        scheduleDialog.getMediapoolsEvent().setUsercomment(StringUtils.isNotBlank(scheduleDialog.getMediaEventPanel().getNoteTextArea().getText()) ?
                        scheduleDialog.getMediaEventPanel().getNoteTextArea().getText() : null);
    }

    private static void putValuesToCommandEventsTable(final ScheduleDialog scheduleDialog, final Schedules currSchedule) {
        // Fills the dialog's CommandEvents. The asserts state the preconditions: a command label,
        // a client, a user name, a command and an event must be present.
        assert scheduleDialog != null;

        String name = scheduleDialog.getCommandPanel().getCommandCB().getSelectedLabel();
        assert StringUtils.isNotBlank(name);

        Clients client = (Clients) scheduleDialog.getCommandPanel().getClientCB().getSelected();
        assert client != null;
        String userName = StringUtils.trim(scheduleDialog.getCommandPanel().getTfUserName().getText());
        assert StringUtils.isNotBlank(userName);
        // A blank user name returns focus to the field and shows an error, and nothing in the
        // event is changed; changeBase then finds the blank field and returns false.
        if (StringUtils.isBlank(userName)) {
            scheduleDialog.getCommandPanel().getTfUserName().requestFocus();
            String message = I18n.get("CommandDialog.Dialog.ErrorUsernameEmpty");
            JXOptionPane.showMessageDialog(
                    scheduleDialog, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
            return;
        }

        Commands command = (Commands) scheduleDialog.getCommandPanel().getCommandCB().getSelected();
        assert command != null;
        CommandEvents commandEvent = scheduleDialog.getCommandEvent();
        assert commandEvent != null;
        // Command name, user, client id and trimmed options are copied from the command panel.
        commandEvent.setCommandName(command.getName());
        commandEvent.setUserName(userName);
        commandEvent.setClientId(client.getId());
        commandEvent.setOptions(StringUtils.trim(scheduleDialog.getCommandPanel().getTaOptions().getText()));

        // Exec rule as for the other events: an event without a previous schedule is switched on
        // once it gets one.
        String prevSchedule = commandEvent.getScheduleName();
        commandEvent.setScheduleName(currSchedule != null ? currSchedule.getName() : null);
        // set Exec-flag iff schedule is defined
        if ((StringUtils.isBlank(prevSchedule))
                && StringUtils.isNotBlank(commandEvent.getScheduleName())
                && !Boolean.TRUE.equals(commandEvent.getExec())) {
            commandEvent.setExec(Boolean.TRUE);
        }
        // Each command event is saved as EXECUTE, owned by the entered user, with priority,
        // suppress and eol taken from the panel.
        commandEvent.setType(CommandType.EXECUTE);
        commandEvent.setOwner(StringUtils.isNotBlank(userName) ? userName : LocalGuiSettings.get().getUser());
        commandEvent.setPriority(SEPUtils.toLong(scheduleDialog.getCommandPanel().getLevelAdjuster().getValue().toString()));
        commandEvent.setSuppress(scheduleDialog.getCommandPanel().getSuppressCB().isSelected());
        commandEvent.setEol(SEPUtils.toLong(scheduleDialog.getCommandPanel().getSpinnerEol().getValue().toString()));
        String followUp = scheduleDialog.getFollowUp();
        commandEvent.setFollowUp(StringUtils.isNotBlank(followUp) ? followUp : null);
        commandEvent.setUsercomment(StringUtils.isNotBlank(scheduleDialog.getCommandPanel().getNoteTextArea().getText()) ?
                                    scheduleDialog.getCommandPanel().getNoteTextArea().getText() : null);
    }

    private static void putValuesToNewdayEventsTable(final ScheduleDialog scheduleDialog, final Schedules currSchedule) {
        // Fills the dialog's NewdayEvents with the same exec rule as the other events; the object
        // is a fixed string constant.
        String prevSchedule = scheduleDialog.getNewdayEvent().getScheduleName();
        scheduleDialog.getNewdayEvent().setScheduleName(currSchedule != null ? currSchedule.getName() : null);
        // set Exec-flag iff schedule is defined
        if ((StringUtils.isBlank(prevSchedule))
                && StringUtils.isNotBlank(scheduleDialog.getNewdayEvent().getScheduleName())
                && !Boolean.TRUE.equals(scheduleDialog.getNewdayEvent().getExec())) {
            scheduleDialog.getNewdayEvent().setExec(Boolean.TRUE);
        }
        scheduleDialog.getNewdayEvent().setObject("SEP-SESAM");
        scheduleDialog.getNewdayEvent().setPriority(SEPUtils.toLong(scheduleDialog.getNewdayEventPanel().getNewdayLevelAdjuster().getValue().toString()));
        scheduleDialog.getNewdayEvent().setOptions(StringUtils.isNotBlank(scheduleDialog.getNewdayEventPanel().getTfOptions().getText()) ?
                scheduleDialog.getNewdayEventPanel().getTfOptions().getText() : null);

        // With the suppress column in use, the selected flags go either to suppressFlags (suppress
        // ticked, stopFlags cleared) or to stopFlags (suppress unticked, suppressFlags cleared).
        // Without the column, all three fields keep their values.
        if (scheduleDialog.isUsingSuppressColumn()) {
            if (scheduleDialog.getNewdayEventPanel().getNewdaySuppressCB().isSelected()) {
                scheduleDialog.getNewdayEvent().setSuppress(true);
                scheduleDialog.getNewdayEvent().setSuppressFlags(scheduleDialog.getNewdayEventPanel().getSelectedSuppressFlags());
                scheduleDialog.getNewdayEvent().setStopFlags(null);
            } else {
                scheduleDialog.getNewdayEvent().setSuppress(false);
                scheduleDialog.getNewdayEvent().setSuppressFlags(null);
                scheduleDialog.getNewdayEvent().setStopFlags(scheduleDialog.getNewdayEventPanel().getSelectedSuppressFlags());
            }
        }
        scheduleDialog.getNewdayEvent().setOwner(LocalGuiSettings.get().getUser());
        scheduleDialog.getNewdayEvent().setUsercomment(StringUtils.isNotBlank(scheduleDialog.getNewdayEventPanel().getNoteTextArea().getText()) ?
                scheduleDialog.getNewdayEventPanel().getNoteTextArea().getText() : null);
    }

    /**
     * Deletes the event of the visible tab, or, with no event tab, the named schedule with its
     * events, and then the calendar sheets. Returns true only when every delete call reports
     * success.
     */
    public static boolean deleteBase(final ScheduleDialog scheduleDialog, final String scheduleName) {
        String method = "deleteBase";
        logger.start(method);
        boolean deleteInCalSheets = false;
        boolean result = false;
        Long idValue = null;
        // Same tab order as in changeBase; each event delete also sets deleteInCalSheets, so
        // calendar-sheet entries are removed next.
        if (scheduleDialog.showingTaskEventTab) {
            result = scheduleDialog.getDataAccess().deleteTaskEvent(scheduleDialog.getTaskEvent());
            deleteInCalSheets = true;
        } else if (scheduleDialog.showingRestoreEventTab) {
            result = scheduleDialog.getDataAccess().deleteRestoreEvent(scheduleDialog.getRestoreEvent());
            deleteInCalSheets = true;
        } else if (scheduleDialog.showingMigrationEventTabs) {
            result = scheduleDialog.getDataAccess().deleteMigrationEvent(scheduleDialog.getMigrationEventData().getCurrentEvent());
            deleteInCalSheets = true;
        } else if (scheduleDialog.showingMediaEventTab) {
            result = scheduleDialog.getDataAccess().deleteMediapoolsEvent(scheduleDialog.getMediapoolsEvent());
            deleteInCalSheets = true;
        } else if (scheduleDialog.showingCommandEventTab) {
            result = scheduleDialog.getDataAccess().deleteCommandEvent(scheduleDialog.getCommandEvent());
            deleteInCalSheets = true;
        } else if (scheduleDialog.showingNewdayEventTab) {
            result = scheduleDialog.getDataAccess().deleteNewdayEvent(scheduleDialog.getNewdayEvent());
            deleteInCalSheets = true;
        } else {
            result = scheduleDialog.getDataAccess().deleteScheduleWithEvents(scheduleName);
        }
        // The results are combined with AND, so one failed step makes the whole result false.
        if (deleteInCalSheets) {
            boolean res = scheduleDialog.getDataAccess().deleteFromCalSheets(SEPUtils.toLong(idValue));
            result = result && res;
        }
        // Calendar sheets for the schedule name are removed in every case, and a null return
        // counts as failure.
        boolean res = scheduleDialog.getDataAccess().removeCalSheetsBySchedule(scheduleName) != null;
        result = result && res;
        return result;
    }
}
