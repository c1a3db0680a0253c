/*
 * Spring DAO service that stores migration events, checks the objects they reference, and fills
 * gaps from the migration task they name. Creation runs initMigrationEventsWithMigrationTaskData,
 * then validate, then the superclass create; when the event names a schedule, a term is generated
 * and the remote daily schedule is run. generateMigrationEvent builds immediate or scheduled runs:
 * it clones immediate events, sets the priority, copies task data, validates, persists, and
 * generates the term. startMigrate turns a MigrateDto into an immediate event, creating a
 * temporary "MIG-" migration task first when no stored task is named. The static block registers
 * the entity cache and fixes the event name limit once for all instances.
 */
package de.dorrora.sesam.restapi.dao.impl;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static org.apache.commons.lang3.Strings.CS;

import de.dorrora.sesam.acl.IAclEnabledDao.ParentObject;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.dto.TermMigrationEventDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.ReferenceType;
import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDao;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.MigrationEventsMapper;
import de.dorrora.sesam.restapi.v2.backups.BackupsServiceServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Registered as the Spring bean "migrationEventsDao"; the storage, caching, term and schedule
 * handling come from AbstractEventsDaoImpl, and this class adds the migration-specific rules.
 */
@Service("migrationEventsDao")
public class MigrationEventsDaoImpl
    extends AbstractEventsDaoImpl<MigrationEvents, MigrationEventsMapper>
    implements MigrationEventsDaoServer {
    /**
     * Logger
     */
    private static final ContextLogger logger = new ContextLogger(MigrationEventsDao.class);

    /**
     * Maximum length of migrationEvents names
     */
    public static final int MAX_EVENT_NAME_LENGTH;
    static {
        // Runs at class load, so the cache entry for the "migration_events" table is in the
        // CacheFactory before any instance is used.
        CacheFactory.add(MigrationEvents.class, new EntityCache(MigrationEventsDaoServer.class, "migration_events"));

        // 255 is kept only when reflection throws NoSuchFieldException or SecurityException for
        // the name field.
        int length = 255;
        try {
            Field f = MigrationEvents.class.getDeclaredField("name");
            Length l = f.getAnnotation(Length.class);
            // The limit comes from the max attribute of the OVal Length annotation on
            // MigrationEvents.name, so changing that annotation changes getMaxEventNameLength.
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) { // NOSONAR
        }
        // A static final field must be assigned exactly once, so the value is set after the try
        // block instead of inside it.
        MAX_EVENT_NAME_LENGTH = length;
    }

    /**
     * Returns null for anything that is not a MigrationEvents. Otherwise it returns one
     * ParentObject for each parent reference the event holds: migration task, concrete target
     * pool, schedule and client. Each entry pairs the reference with the simple name of the DAO
     * interface that owns that kind of object.
     */
    @Override
    public <U extends IEntity<?>> List<ParentObject> getParentObjects(final U entity) throws ServiceException {
        if (!(entity instanceof MigrationEvents event)) {
            return null;
        }
        List<ParentObject> parents = new ArrayList<>();
        if (event != null) {
            if (StringUtils.isNotBlank(event.getMigrationTask())) {
                parents.add(new ParentObject(event.getMigrationTask(), MigrationTasksDao.class.getSimpleName()));
            }
            // A target pool of "*" is a wildcard and is not reported as a parent pool.
            if (StringUtils.isNotBlank(event.getTargetPool()) && !CS.equals(event.getTargetPool(), "*")) {
                parents.add(new ParentObject(event.getTargetPool(), MediaPoolsDao.class.getSimpleName()));
            }
            if (StringUtils.isNotBlank(event.getScheduleName())) {
                parents.add(new ParentObject(event.getScheduleName(), SchedulesDao.class.getSimpleName()));
            }
            if (event.getClientId() != null) {
                // The numeric client id is passed as a string because ParentObject is built from a
                // string reference here.
                parents.add(new ParentObject(event.getClientId().toString(), ClientsDao.class.getSimpleName()));
            }
        }
        // An event with no references gives null, not an empty list, so callers must check for
        // null; a non-empty result cannot be modified.
        return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
    }

    @Override
    public List<String> getParentOrigins() {
        // Arrays.asList gives a fixed-size list of these five origin names; callers cannot add or
        // remove entries.
        return Arrays.asList(
            "MediaPools",
            "Schedules",
            "Tasks",
            "Clients",
            "Locations"
        );
    }

    /**
     * Fills defaults, then checks that every named or numbered reference exists, with "*" skipping
     * the lookup for task, task group, target pool and interface. It then checks that drive and
     * pool match and that source and target pools differ, clears values equal to the task's, and
     * calls super.validate. A missing reference throws ObjectNotFoundException keyed by the field,
     * e.g. "migrationEvent.targetPool".
     */
    @Override
    protected void validate(final MigrationEvents entry) throws ServiceException {
        assert entry != null;

        // set default values
        if (entry.getImmediateFlag() == null) {
            entry.setImmediateFlag(FALSE);
        }
        if (entry.getPriority() == null) {
            // Immediate events default to priority 0 and all others to 1; the immediate flag was
            // defaulted to FALSE just above, so a bare entry gets 1.
            entry.setPriority(Boolean.TRUE.equals(entry.getImmediateFlag()) ? 0L : 1L);
        }
        if (entry.getSuppress() == null) {
            entry.setSuppress(FALSE);
        }
        if (entry.getExec() == null) {
            entry.setExec(TRUE);
        }
        // Suppressed events are raised to priority 2 at least: suppress TRUE with priority 0 or 1
        // becomes 2, and priority 5 stays 5.
        if (Boolean.TRUE.equals(entry.getSuppress()) && entry.getPriority() != null && entry.getPriority() < 2) {
            entry.setPriority(2L);
        }
        // The loaded task is kept for the pool and date comparisons further down; it stays null
        // when no task name is set.
        MigrationTasks migrationTask = null;
        if (StringUtils.isNotBlank(entry.getMigrationTask())) {
            migrationTask = getDaos().getService(MigrationTasksDaoServer.class).get(entry.getMigrationTask());
            if (migrationTask == null) {
                throw new ObjectNotFoundException("migrationEvent.migrationTask", entry.getMigrationTask());
            }
        }

        if (StringUtils.isNotBlank(entry.getTask())) {
            String taskName = entry.getTask();
            // "*" matches any task, so no lookup is made for it.
            if (!CS.equals(taskName, "*")) {
                Tasks task = getDaos().getService(TasksDaoServer.class).get(taskName);
                if (task == null) {
                    throw new ObjectNotFoundException("migrationEvent.task", taskName);
                }
            }
        }

        if (StringUtils.isNotBlank(entry.getTaskGroup())) {
            String taskGroupName = entry.getTaskGroup();
            if (!CS.equals(taskGroupName, "*")) {
                TaskGroups taskGroup = getDaos().getService(TaskGroupsDaoServer.class).get(taskGroupName);
                if (taskGroup == null) {
                    throw new ObjectNotFoundException("migrationEvent.taskGroup", taskGroupName);
                }
            }
        }

        // Drive id 0 means no specific drive. Any other id must exist and be writable:
        // validateDriveHasAnyAccessMode accepts WRITE or READWRITE.
        if (entry.getTargetDrive() != null && !Long.valueOf(0L).equals(entry.getTargetDrive())) {
            HwDrives targetDrive = getDaos().getService(HwDrivesDaoServer.class).get(entry.getTargetDrive());
            if (targetDrive == null) {
                throw new ObjectNotFoundException("migrationEvent.targetDrive", entry.getTargetDrive());
            }
            getDaos().getService(HwDrivesDaoServer.class).validateDriveHasAnyAccessMode(targetDrive, HwDriveAccessMode.WRITE,
                HwDriveAccessMode.READWRITE);
        }
        if (StringUtils.isNotBlank(entry.getTargetPool()) && !CS.equals(entry.getTargetPool(), "*")) {
            MediaPools targetPool = getDaos().getService(MediaPoolsDaoServer.class).get(entry.getTargetPool());
            if (targetPool == null) {
                throw new ObjectNotFoundException("migrationEvent.targetPool", entry.getTargetPool());
            }
        }
        if (StringUtils.isNotBlank(entry.getIfaceName())) {
            String iName = entry.getIfaceName();
            if (!CS.equals(iName, "*")) {
                Interfaces iface = getDaos().getService(InterfacesDaoServer.class).get(iName);
                if (iface == null) {
                    throw new ObjectNotFoundException("migrationEvent.ifaceName", iName);
                }
            }
        }
        if (entry.getClientId() != null) {
            Clients client = getDaos().getService(ClientsDaoServer.class).get(entry.getClientId());
            if (client == null) {
                throw new ObjectNotFoundException("migrationEvent.client", entry.getClientId());
            }
        }

        // A concrete drive and a concrete pool together must share a drive group. For example,
        // drive group 3 with pool group 3 passes; pool group 4 fails, and so does a drive whose
        // group id is null, since the null check comes first.
        if (entry.getTargetDrive() != null && !Long.valueOf(0L).equals(entry.getTargetDrive())
            && StringUtils.isNotBlank(entry.getTargetPool()) && !CS.equals(entry.getTargetPool(), "*")) {
            HwDrives targetDrive = getDaos().getService(HwDrivesDaoServer.class).get(entry.getTargetDrive());
            MediaPools targetPool = getDaos().getService(MediaPoolsDaoServer.class).get(entry.getTargetPool());

            Long targetDriveGroupId = targetDrive != null ? targetDrive.getDriveGroupId() : null;
            Long targetPoolGroupId = targetPool != null ? targetPool.getDriveGroupId() : null;

            if (targetDriveGroupId == null || !targetDriveGroupId.equals(targetPoolGroupId)) {
                throw new InvalidValueException(
                        String.format("Drive %s cannot be used by media pool %s.", entry.getTargetDrive(), entry.getTargetPool()));
            }
        }

        // Uses a case-sensitive comparison, so "Pool1" and "pool1" count as different pools here.
        if (migrationTask != null && StringUtils.isNotBlank(migrationTask.getSourcePool())
            &&
            StringUtils.isNotBlank(entry.getTargetPool())
            &&
            CS.equals(migrationTask.getSourcePool(), entry.getTargetPool())) {
            throw new InvalidValueException("source pool and target pool have to be different");
        }

        // Values equal to the task's are set to null, so a stored event keeps only the flags and
        // dates that differ from its task. In create, a date that init copied from the task is
        // therefore cleared again here.
        if (migrationTask != null && entry.getAbsoluteFlag() != null && entry.getAbsoluteFlag().equals(migrationTask.getAbsoluteFlag())) {
            entry.setAbsoluteFlag(null);
        }
        if (migrationTask != null && entry.getDateStart() != null && entry.getDateStart().equals(migrationTask.getDateStart())) {
            entry.setDateStart(null);
        }
        if (migrationTask != null && entry.getDateEnd() != null && entry.getDateEnd().equals(migrationTask.getDateEnd())) {
            entry.setDateEnd(null);
        }

        // The superclass check runs last, so it sees the defaults and the cleared fields.
        super.validate(entry);
    }

    @Override
    public MigrationEvents create(MigrationEvents entry) throws ServiceException {

        assert entry != null;
        // Must run before validate: it fills the target pool, drive and dates that validate then
        // checks, and it assigns the id when missing.
        initMigrationEventsWithMigrationTaskData(entry);
        validate(entry);
        // The entity returned by the superclass replaces the argument, and the term below is
        // generated from its id.
        entry = super.create(entry);

        if (StringUtils.isNotBlank(entry.getScheduleName())) {
            EventType eventType = getTermsEventType();
            assert eventType != null;
            // The term is keyed by the event id, and the immediate flag is passed so an immediate
            // event gets its term at once.
            getDaos().getService(TermsDaoServer.class).generateTerm(entry.getId(), entry.getScheduleName(), eventType,
                TRUE.equals(entry.getImmediateFlag()));

            // create session manager schedule immediately
            getDaos().getRemoteAccess().executeSMDailySchedule(false, entry.getScheduleName(), null);
        }
        return entry;
    }

    /**
     * Does nothing when the task name is blank or the task is not found, leaving validate to
     * report the missing task. Otherwise, unset event fields are filled from the task, and a start
     * date is required.
     */
    private void initMigrationEventsWithMigrationTaskData(final MigrationEvents migrationEvents) throws ServiceException {
        assert migrationEvents != null;
        if (StringUtils.isNotBlank(migrationEvents.getMigrationTask())) {
            MigrationTasks migrationTask = getDaos().getService(MigrationTasksDaoServer.class).get(migrationEvents.getMigrationTask());
            if (migrationTask == null) {
                // ObjectNotFoundException will be thrown in validation
                return;
            }

            if (migrationEvents.getSavesetCnt() == null) {
                migrationEvents.setSavesetCnt(migrationTask.getSavesetCnt());
            }

            if (migrationEvents.getTargetDrive() == null) {
                migrationEvents.setTargetDrive(migrationTask.getTargetDrive());
            }

            if (StringUtils.isBlank(migrationEvents.getTargetPool())) {
                migrationEvents.setTargetPool(migrationTask.getTargetPool());
            }
            // The event's own flag wins, then the task's, then TRUE. For example, event null and
            // task FALSE gives FALSE; both null gives TRUE.
            if (migrationEvents.getAbsoluteFlag() == null && migrationTask.getAbsoluteFlag() != null) {
                migrationEvents.setAbsoluteFlag(migrationTask.getAbsoluteFlag());
            } else {
                migrationEvents.setAbsoluteFlag(migrationEvents.getAbsoluteFlag() != null ? migrationEvents.getAbsoluteFlag() : TRUE);
            }
            if (migrationEvents.getDateStart() == null) {
                migrationEvents.setDateStart(migrationTask.getDateStart());
            }
            // Second fallback for the start date: the start date of the event's schedule, wrapped
            // as a RelativeDate.
            if (migrationEvents.getDateStart() == null) {
                // get schedule start date
                Schedules schedule = getDaos().getService(SchedulesDaoServer.class).get(migrationEvents.getScheduleName());
                if (schedule != null) {
                    migrationEvents.setDateStart(new RelativeDate(schedule.getStartDate()));
                }
            }
            if (migrationEvents.getDateEnd() == null) {
                migrationEvents.setDateEnd(migrationTask.getDateEnd());
            }
            // Reached only on the task path. If neither the event, the task nor the schedule gives
            // a start date, creation fails here before validate runs.
            if (migrationEvents.getDateStart() == null) {
                throw new InvalidValueException("start date");
            }

            if (migrationEvents.getCfdiType() == null) {
                migrationEvents.setCfdiType(migrationTask.getCfdiType());
            }

            if (migrationEvents.getState() == null) {
                // The task's backup state is used unless it is null or NONE; in both those cases
                // the event gets INFO.
                if (migrationTask.getBackupState() != null && !StateType.NONE.equals(migrationTask.getBackupState())) {
                    migrationEvents.setState(migrationTask.getBackupState());

                } else {
                    migrationEvents.setState(StateType.INFO);
                }
            }

            if (migrationEvents.getSubmitFlag() == null) {
                migrationEvents.setSubmitFlag(migrationTask.getSubmitFlag());
            }

            // An id is assigned only on this path, so an event without a migration task reaches
            // validate and create with whatever id it already had.
            if (migrationEvents.getId() == null) {
                migrationEvents.setId(DateUtils.getUniqueId());
            }
        }
    }

    /**
     * Finds the stored event by id, or by name when the id is null, taking the first match. It
     * copies the supplied properties onto it, validates and updates it. Unlike create, it does not
     * fill data from the task again. No match throws ObjectNotFoundException.
     */
    @Override
    public MigrationEvents modify(final MigrationEvents entity) throws ServiceException {
        assert entity != null;
        MigrationEvents event = null;
        if (entity.getId() != null) {
            // When an id is given, no name lookup is tried; if get yields null, the call fails
            // even if the name would match.
            event = get(entity.getId());
        } else if (StringUtils.isNotBlank(entity.getName())) {
            List<MigrationEvents> events = getByName(entity.getName());
            if (!CollectionUtils.isEmpty(events)) {
                event = events.get(0);
            }
        }
        if (event != null) {
            ModelUtils.updateProperties(event, entity);
            validate(event);
            return super.update(event);
        } else {
            throw new ObjectNotFoundException("migrationEvents", null);
        }
    }

    @Override
    public MigrationEvents createStart(final MigrationEvents event) throws ServiceException {
        assert event != null;
        // Events started through this path are immediate unless the caller set the flag
        // explicitly.
        if (event.getImmediateFlag() == null) {
            event.setImmediateFlag(true);
        }

        if (StringUtils.isNotBlank(event.getMigrationTask())) {
            MigrationTasks task = getDaos().getService(MigrationTasksDaoServer.class).get(event.getMigrationTask());
            if (task == null) {
                throw new ObjectNotFoundException("MigrationEvent.task", event.getMigrationTask());
            }
            // Only the submit flag is taken from the task here; the other task data is copied
            // later inside generateMigrationEvent.
            if (event.getSubmitFlag() == null) {
                event.setSubmitFlag(task.getSubmitFlag());
            }
        }

        // The schedule parameters are derived from the event before generation and checked there
        // by checkScheduleOnGenerateEvent.
        EventsScheduleParamDto dto = getScheduleParams(event);
        assert dto != null;
        MigrationEvents retVal = generateMigrationEvent(event, dto, null);

        if (StringUtils.isNotBlank(event.getScheduleName())) {
            // Uses the event passed in, not retVal; for immediate events these are separate
            // objects after the clone.
            getDaos().getRemoteAccess().executeSMDailySchedule(false, event.getScheduleName(), null);
        }
        return retVal;
    }

    /**
     * Builds and stores a runnable event. A non-null prio overrides the event priority, suppress
     * is always cleared, and task data is copied unless the event's overwrite flag is FALSE.
     * Immediate events get a new reference id unless the reference type is RESTART. After
     * validation the event is persisted and a term is generated for its schedule.
     */
    @Override
    public MigrationEvents generateMigrationEvent(final MigrationEvents migrationEvent, final EventsScheduleParamDto dto,
        final Long prio) throws ServiceException {

        assert migrationEvent != null;

        String method = "generateMigrationEvent";
        logger.start(method, migrationEvent, dto, prio);
        MigrationEvents event = migrationEvent;
        // detach migration event
        if (Boolean.TRUE.equals(event.getImmediateFlag())) {
            event = JsonUtil.cloneModel(event);
            assert event != null;
        }

        MigrationTasks migrationTask = null;
        if (StringUtils.isNotBlank(event.getMigrationTask())) {
            migrationTask = getDaos().getService(MigrationTasksDaoServer.class).get(event.getMigrationTask());
            if (migrationTask == null) {
                throw new ObjectNotFoundException("migrationTask", event.getMigrationTask());
            }
        }

        if (event.getTargetPool() != null && StringUtils.isNotBlank(event.getTargetPool()) && !CS.equals(event.getTargetPool(), "*")) {
            MediaPools targetPool = getDaos().getService(MediaPoolsDaoServer.class).get(event.getTargetPool());
            if (targetPool == null) {
                throw new ObjectNotFoundException("mediaPool", event.getTargetPool());
            }
        }

        if (event.getExec() == null) {
            event.setExec(true);
        }

        // Recorded before the schedule check and the data copying, and then passed to
        // persistEvent.
        boolean eventIdSet = event.getId() != null;
        // check schedule consistence
        checkScheduleOnGenerateEvent(event, dto);

        // For example, prio 5 sets priority 5 whatever the event held. Prio null with no priority
        // gives 0 for immediate events and 1 otherwise.
        if (prio == null) {
            if (event.getPriority() == null) {
                event.setPriority(Boolean.TRUE.equals(event.getImmediateFlag()) ? 0L : 1L);
            }
        } else {
            event.setPriority(prio);
        }

        // Because suppress is forced to FALSE, validate's rule that raises suppressed events to
        // priority 2 never applies to generated events.
        event.setSuppress(FALSE);

        // vorbelegen bestimmter Felder mit Daten des Migration Tasks
        if (migrationTask != null && !FALSE.equals(event.getOverwriteWithMigrationTask())) {
            overwriteMigrationEventWithMigrationTaskData(event, migrationTask);
        }

        // RESTART events keep their existing reference id; every other immediate event gets a
        // fresh unique id from the remote access layer.
        if (Boolean.TRUE.equals(event.getImmediateFlag()) && !ReferenceType.RESTART.equals(event.getReferenceType())) {
            event.setReferenceId(String.valueOf(getDaos().getRemoteAccess().getUniqueId()));
        }

        try {
            validate(event);
        } catch (ServiceException e) {
            // When validation fails for an immediate event, its schedule is removed if it still
            // exists. The original exception is then rethrown unchanged.
            if (StringUtils.isNotBlank(event.getScheduleName()) && Boolean.TRUE.equals(event.getImmediateFlag())
                && getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName()) != null) {
                getDaos().getService(SchedulesDaoServer.class).remove(event.getScheduleName());
            }
            throw e;
        }

        persistEvent(event, eventIdSet);

        // terms
        if (StringUtils.isNotBlank(event.getScheduleName())) {
            EventType eventType = getTermsEventType();
            assert eventType != null;
            // The term is keyed by the persisted event id, and its id is logged at debug level.
            Terms term = getDaos().getService(TermsDaoServer.class).generateTerm(event.getId(), event.getScheduleName(), eventType,
                TRUE.equals(event.getImmediateFlag()));

            logger.debug(method, LogGroup.TRANSFER, "generated execute term " + term.getId());
        }
        logger.success(method);
        return event;
    }

    @Override
    protected EventType getTermsEventType() {
        return EventType.MIGRATION;
    }

    /**
     * Chooses the base for the event name in this order: task group (when grpflag is TRUE and a
     * group is set), then task, then "ReplicationEvent" for tasks of a replication type, else
     * null. For example, a replication task with task "T1" gives "T1".
     */
    @Override
    protected String getBaseNameForEvent(final MigrationEvents event) throws ServiceException {
        assert event != null;
        String baseName = null;
        MigrationTasks task = getDaos().getService(MigrationTasksDaoServer.class).get(event.getMigrationTask());
        if (task != null) {
            ReplicationTypes repType = task.getReplicationType();
            if (repType != null) {
                baseName = repType.isAnyReplication() ? "ReplicationEvent" : null;
            }
        }

        if (TRUE.equals(event.getGrpflag()) && StringUtils.isNotBlank(event.getTaskGroup())) {
            baseName = event.getTaskGroup();
        } else if (StringUtils.isNotBlank(event.getTask())) {
            baseName = event.getTask();
        }
        return baseName;
    }

    @Override
    protected int getMaxEventNameLength() {
        // Gives the superclass the limit read from the Length annotation in the static block.
        return MAX_EVENT_NAME_LENGTH;
    }

    @Override
    public List<MigrationEvents> getByName(final String name) throws ServiceException {

        List<MigrationEvents> events = null;
        // A blank name makes no query and yields an empty list; otherwise it selects rows whose
        // "name" column equals the given name exactly.
        if (StringUtils.isNotBlank(name)) {
            DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
            assert provider != null;
            provider.getWhereClause().andEqualTo("name", name);
            events = selectDynamic(provider);
        }
        return events != null ? events : Collections.<MigrationEvents> emptyList();
    }

    /**
     * Loads every event and keeps those whose object label equals a task name, compared
     * case-sensitively. An event is added once for each matching task in the list, so duplicate
     * task names give duplicate entries.
     */
    @Override
    public List<MigrationEvents> getMigrationEventsForMigrationTasks(final List<MigrationTasks> migrationTasks)
        throws ServiceException {
        assert migrationTasks != null;
        ArrayList<MigrationEvents> tmp = new ArrayList<>();
        List<MigrationEvents> migrationEvents = getAll();
        if (CollectionUtils.isNotEmpty(migrationEvents)) {
            for (MigrationEvents migrationEvent : migrationEvents) {
                for (MigrationTasks migrationTask : migrationTasks) {
                    if (CS.equals(migrationTask.getName(), migrationEvent.getObjectLabel())) {
                        tmp.add(migrationEvent);
                    }
                }
            }
        }
        return tmp;
    }

    @Override
    public List<MigrationEvents> getBySchedule(final Schedules schedule) throws ServiceException {
        assert schedule != null;
        // Filters every event in memory; toList returns an unmodifiable list. A schedule with a
        // null name matches events whose schedule name is null, because CS.equals treats two nulls
        // as equal.
        return getAll().stream()
            .filter(migrationEvents -> CS.equals(migrationEvents.getScheduleName(), schedule.getName()))
            .toList();
    }

    /**
     * Fills only the event fields that are still blank or null, using the task's values or fixed
     * defaults.
     */
    private void overwriteMigrationEventWithMigrationTaskData(final MigrationEvents event, final MigrationTasks migrationTasks) {

        if (migrationTasks != null) {

            if (StringUtils.isBlank(event.getSaveset())) {
                event.setSaveset(migrationTasks.getSaveset());
            }
            if (event.getGrpflag() == null) {
                event.setGrpflag(migrationTasks.getGrpflag());
            }
            if (event.getSavesetCnt() == null) {
                // A task without a saveset count gives the event 0.
                if (migrationTasks.getSavesetCnt() == null) {
                    event.setSavesetCnt(0L);
                } else {
                    event.setSavesetCnt(migrationTasks.getSavesetCnt());
                }
            }
            if (StringUtils.isBlank(event.getTargetPool())) {
                event.setTargetPool(migrationTasks.getTargetPool());
            }
            if (event.getTargetDrive() == null && migrationTasks.getTargetDrive() != null) {
                // The task's drive is copied only when the event uses the task's pool. For
                // example, task pool "A" with drive 7 and event pool "B" gives drive 0, meaning no
                // specific drive.
                if (CS.equals(event.getTargetPool(), migrationTasks.getTargetPool())) {
                    event.setTargetDrive(migrationTasks.getTargetDrive());
                } else {
                    event.setTargetDrive(0L);
                }
            }
            if (StringUtils.isBlank(event.getIfaceName())) {
                event.setIfaceName(migrationTasks.getIfaceName());
            }
            if (event.getPriority() == null) {
                event.setPriority(0L);
            }
            if (event.getGrpflag() == null) {
                event.setGrpflag(migrationTasks.getGrpflag());
            }
            if (event.getState() == null) {
                event.setState(migrationTasks.getBackupState());
            }
            if (event.getCfdiType() == null) {
                event.setCfdiType(migrationTasks.getCfdiType());
            }
            if (event.getDateEnd() == null) {
                if (migrationTasks.getDateEnd() == null) {
                    // An event with no end date from itself or the task gets a RelativeDate of 0.
                    event.setDateEnd(new RelativeDate(Long.valueOf(0L)));
                } else {
                    event.setDateEnd(migrationTasks.getDateEnd());
                }
            }
            if (event.getDateStart() == null) {
                event.setDateStart(migrationTasks.getDateStart());
            }
            if (event.getAbsoluteFlag() == null) {
                // The task's absolute flag is used when it has one; otherwise the event gets TRUE.
                if (migrationTasks.getAbsoluteFlag() != null) {
                    event.setAbsoluteFlag(migrationTasks.getAbsoluteFlag());
                } else {
                    event.setAbsoluteFlag(TRUE);
                }
            }
        }
    }

    @Override
    public Boolean removeBySchedule(final String name) throws ServiceException {

        // Rejects null, the empty string and the literal text "null"; a blank string such as " "
        // passes, because isEmpty is used rather than isBlank.
        if (StringUtils.isEmpty(name) || "null".equals(name)) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
        }

        // Terms for the schedule are removed before the events that use it.
        getDaos().getService(TermsDaoServer.class).removeBySchedule(name);
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andEqualTo("schedule", name);
        // Returns TRUE whenever removeDynamic reports a count of zero or more, so a schedule with
        // no events still gives TRUE.
        return removeDynamic(provider).intValue() >= 0;
    }

    @Override
    public List<TermMigrationEventDto> getByTerm(final Date nextExec) throws ServiceException {

        // Each term's id is used as an event id. Terms whose event no longer exists are skipped,
        // so the result can be shorter than the term list.
        List<Terms> terms = getDaos().getService(TermsDaoServer.class).getByNextExec(nextExec);
        List<TermMigrationEventDto> results = new ArrayList<>();

        for (Terms term : terms) {
            MigrationEvents event = get(term.getId());
            if (event == null) {
                continue;
            }

            TermMigrationEventDto dto = new TermMigrationEventDto();
            dto.setObject(event);
            dto.setTerm(term);
            results.add(dto);
        }

        return results;
    }

    /**
     * Starts a one-off migration. It takes the DTO's task or builds one from the DTO, checks the
     * saveset and normalises the pool names, creates a temporary task when none is stored under
     * the name, and builds an immediate event. The data mover is resolved if one is given, and
     * generateMigrationEvent runs with the DTO's priority.
     */
    @Override
    public MigrationEvents startMigrate(final MigrateDto dto) throws ServiceException {
        MigrationTasks migrationTasks = null;
        if (dto.getMigrationTask() != null) {
            migrationTasks = dto.getMigrationTask();
        } else {
            migrationTasks = dto.toMigrationTask();
        }

        if (migrationTasks == null || !StringUtils.isNotBlank(migrationTasks.getName())) {
            // normal migration task -> needed information
            if (StringUtils.isBlank(dto.getSourcePool()) && StringUtils.isBlank(dto.getSaveset())) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "saveset");
            }
            if (StringUtils.isBlank(dto.getTargetPool())) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "targetPool");
            }
        }

        if (StringUtils.isNotBlank(dto.getSaveset())) {
            String originalName = dto.getSaveset();
            // The saveset must resolve directly or through its backup labels. When the task's
            // saveset is blank or differs from the DTO's, it is replaced by the resolved result's
            // name.
            Results result = resolveResultsFromSaveset(originalName);
            if (result == null) {
                throw new ObjectNotFoundException("Saveset", originalName);
            } else if (StringUtils.isBlank(migrationTasks.getSaveset()) || !CS.equals(migrationTasks.getSaveset(), dto.getSaveset())) {
                migrationTasks.setSaveset(result.getName());
            }
        }
        if (StringUtils.isNotBlank(migrationTasks.getSourcePool())) {
            // The pool name is replaced by the name of the pool that MediaPoolsDaoServer.getByName
            // finds; the field label is passed along for its error reporting.
            migrationTasks.setSourcePool(getDaos().getService(MediaPoolsDaoServer.class)
                .getByName(new MediaPools(migrationTasks.getSourcePool()), "sourcePool").getName());
        }

        if (StringUtils.isNotBlank(migrationTasks.getTargetPool())) {
            migrationTasks.setTargetPool(getDaos().getService(MediaPoolsDaoServer.class)
                .getByName(new MediaPools(migrationTasks.getTargetPool()), "targetPool").getName());
        }

        if (!StringUtils.isNotBlank(migrationTasks.getName())
            ||
            getDaos().getService(MigrationTasksDaoServer.class).get(migrationTasks.getName()) == null) {
            // temp. migration task -> set some default values
            String uniqueId = getDaos().getRemoteAccess().getUniqueId().replace("@", "_");
            migrationTasks.setName("MIG-" + uniqueId);
            migrationTasks.setDateStart(new RelativeDate("-99999"));
            migrationTasks.setEol(-1L);
            migrationTasks.setBackupState(StateType.INFO);
            migrationTasks.setMakeStamp(new Date());
            if (StringUtils.isNotBlank(migrationTasks.getSaveset())) {
                Results r = resolveResultsFromSaveset(migrationTasks.getSaveset());
                if (r != null && StringUtils.isNotBlank(r.getName())) {
                    migrationTasks.setSaveset(r.getName());
                }
            }
            // Also stores the temporary task through MigrationTasksDaoServer.create, so the event
            // set up below refers to a persisted task.
            migrationTasks = fillMigratonTaskFromResults(migrationTasks);
        }
        MigrationEvents migrationEvent = dto.toMigrationEvent();
        EventsScheduleParamDto eventDto = getScheduleParams(migrationEvent);
        assert eventDto != null;
        migrationEvent.setMigrationTask(migrationTasks.getName());
        migrationEvent.setImmediateFlag(TRUE);
        // The client is looked up by id first and by name only when that gives null; the client
        // found supplies both the id and the name written back to the event.
        if (migrationEvent.getDataMoverId() != null || StringUtils.isNotBlank(migrationEvent.getDataMover())) {
            Clients c = getDaos().getService(ClientsDaoServer.class).get(migrationEvent.getDataMoverId());
            if (c == null) {
                c = getDaos().getService(ClientsDaoServer.class).getByName(migrationEvent.getDataMover());
            }
            if (c == null) {
                // The error reports the data mover name when one was given, otherwise its id.
                throw new ObjectNotFoundException("Datamover",
                    StringUtils.isNotBlank(migrationEvent.getDataMover()) ? migrationEvent.getDataMover()
                        : migrationEvent.getDataMoverId());
            } else {
                migrationEvent.setDataMoverId(c.getId());
                migrationEvent.setDataMover(c.getName());
            }
        }
        // A non-null DTO priority overrides the event's priority inside generateMigrationEvent.
        return generateMigrationEvent(migrationEvent, eventDto, dto.getPriority());
    }

    /**
     * Resolves the result of a saveset, falling back to the saveset labels of the backup.
     */
    @Override
    public Results resolveResultsFromSaveset(final String saveset) {
        // Returns null for a blank saveset. A ServiceException from either lookup is swallowed and
        // treated as not found.
        Results result = null;
        if (StringUtils.isNotBlank(saveset)) {
            try {
                result = getDaos().getService(ResultsDaoServer.class).get(saveset);
            } catch (ServiceException e) { //NOSONAR
            }
            if (result == null) {
                List<ResultLbls> labels = null;
                try {
                    labels = getDaos().getService(BackupsServiceServer.class).getAllSavesetsForBackup(saveset, null);
                } catch (ServiceException e) { //NOSONAR
                }
                if (CollectionUtils.isNotEmpty(labels)) {
                    // Only the first label with a non-blank name is looked at. A result is built
                    // from its backup id and pool only when that pool is non-blank; this result is
                    // not stored.
                    Optional<ResultLbls> label = labels.stream()
                        .filter(l -> StringUtils.isNotBlank(l.getName()))
                        .findFirst();
                    if (label.isPresent()) {
                        ResultLbls l = label.get();
                        if (StringUtils.isNotBlank(l.getPool())) {
                            result = new Results(l.getBackupId());
                            result.setMediaPool(l.getPool());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Takes the source pool from the resolved result when the task has none, and sets grpflag from
     * the group mode of the result's type. It then checks source and target drives, and always
     * persists the task via create, even when the saveset does not resolve.
     */
    @Override
    public MigrationTasks fillMigratonTaskFromResults(MigrationTasks migrationTasks) throws ServiceException {
        assert migrationTasks != null;
        Results results = resolveResultsFromSaveset(migrationTasks.getSaveset());
        if (results != null) {
            if (StringUtils.isBlank(migrationTasks.getSourcePool())) {
                migrationTasks.setSourcePool(results.getMediaPool());
            }
            // The flag is always set to a non-null Boolean here, so the unboxing on the next line
            // cannot fail.
            migrationTasks.setGrpflag(results.getFdiType() != null && GroupMode.ENABLED == results.getFdiType().getGroupMode());
            if (migrationTasks.getGrpflag()) {
                if (results.getDriveNumSet() != null) {
                    // In group mode, a source drive equal to the target drive is replaced by the
                    // first drive in the filter result for the source drive's group. For example,
                    // target 4 with a group listed as [5, 4] gives source 5; listed as [4, 5], it
                    // throws "sourceDrive".
                    if (migrationTasks.getSourceDrive() != null && migrationTasks.getTargetDrive() != null
                        &&
                        migrationTasks.getSourceDrive().equals(migrationTasks.getTargetDrive())) {
                        HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(migrationTasks.getSourceDrive());
                        if (drive != null) {
                            HwDrivesFilter filter = new HwDrivesFilter();
                            filter.setGroup(drive.getDriveGroupId());
                            List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).filter(filter);
                            // only the first drive of the group is considered
                            for (HwDrives item : drives) {
                                Long driveNum = item.getId();
                                if (driveNum.equals(migrationTasks.getTargetDrive())) {
                                    throw new InvalidValueException("sourceDrive");
                                } else {
                                    migrationTasks.setSourceDrive(driveNum);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (migrationTasks.getSourceDrive() != null
                && migrationTasks.getTargetDrive() != null
                && migrationTasks.getSourceDrive().equals(migrationTasks.getTargetDrive())) {
                // Without group mode, the same drive cannot serve as both source and target.
                throw new InvalidValueException("driveNum");
            }
        }

        migrationTasks = getDaos().getService(MigrationTasksDaoServer.class).create(migrationTasks);
        return migrationTasks;
    }

    @Override
    public Boolean resetInterfaceByClient(final Long clientId) {
        // Delegates entirely to the mapper and returns TRUE without checking how many rows
        // changed.
        getMapper().resetInterfaceByClient(clientId);
        return TRUE;
    }

    @Override
    public void resetDataMover(final String name) throws ServiceException {
        assert name != null;
        // Delegates the reset for this data mover name to the mapper.
        getMapper().resetDataMover(name);
    }

    @Override
    public void updateDataMover(final String oldName, final String newName) throws ServiceException {
        assert oldName != null;
        assert newName != null;
        // Passes both names to the mapper, which updates stored events from the old data mover
        // name to the new one.
        getMapper().updateDataMover(oldName, newName);
    }

    @Override
    public List<MigrationEvents> getByDataMover(final Clients client) throws ServiceException {
        // Returns null, not an empty list, for a null client or a blank name. Otherwise it scans
        // all events for an exact, case-sensitive data mover name match.
        if (client == null || StringUtils.isBlank(client.getName())) {
            return null;
        }
        List<MigrationEvents> list = new ArrayList<>();
        for (MigrationEvents candidate : getAll()) {
            if (CS.equals(candidate.getDataMover(), client.getName())) {
                list.add(candidate);
            }
        }
        return list;
    }

    @Override
    public Boolean resetDriveReferences(final Long id) {
        // Calls three mapper resets with the same id, then returns TRUE whatever they changed.
        getMapper().resetInterfaceByDrive(id);
        getMapper().resetInterfaceByInterface(id);
        getMapper().resetTargetDrive(id);
        return TRUE;
    }

    @Override
    public List<MigrationEvents> filter(final MigrationEventsFilter filter) throws ServiceException {
        // Both overloads hand the filter to the shared superclass filter; the migration-specific
        // conditions are added in postProcessFilterQuery.
        return super.filter(filter);
    }

    @Override
    public List<MigrationEvents> filter(final EventsFilter filter) throws ServiceException {
        return super.filter(filter);
    }

    @Override
    protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
        assert provider != null;
        // The superclass conditions go in first, and the replication type condition is appended to
        // them with AND.
        super.postProcessFilterQuery(filter, provider);
        if (filter instanceof MigrationEventsFilter) {
            MigrationEventsFilter cfilter = (MigrationEventsFilter) filter;
            // A replication type of "migration" keeps events whose object is a migration task with
            // the literal replication type in the subquery; "replication" keeps all others. Any
            // other value, or null, adds no condition, and the match is case-sensitive.
            if (CS.equals("migration", cfilter.getReplicationType())) {
                provider.getWhereClause().andCondition(
                    "object IN (SELECT DISTINCT name FROM migration_tasks WHERE replication_type = 'SEP Migration')");
            } else if (CS.equals("replication", cfilter.getReplicationType())) {
                provider.getWhereClause().andCondition(
                    "object NOT IN (SELECT DISTINCT name FROM migration_tasks WHERE replication_type = 'SEP Migration')");
            }
        }
    }

    @Override
    public void updateInterface(final String oldName, final String newName) throws ServiceException {
        assert StringUtils.isNotBlank(oldName);
        assert StringUtils.isNotBlank(newName);
        // Both interface columns are renamed through the mapper, and flushCache then runs after
        // these bulk updates.
        getMapper().updateInterface(oldName, newName);
        getMapper().updateSrvInterface(oldName, newName);
        flushCache();
    }
}
