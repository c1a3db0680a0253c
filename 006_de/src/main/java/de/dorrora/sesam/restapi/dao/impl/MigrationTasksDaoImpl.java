/*
 * Data-access service for migration and replication tasks, keyed by task name and built on
 * GenericStringDao. Before a write, validate fills default flags and replaces pool names with the
 * names the pools DAO returns. It also checks that the pools' data stores allow replication and
 * that every referenced drive, task, group, client and interface exists. Create and update first
 * run targetPoolAndSourcePoolCorrelate, which reads the context field. Reads attach the matching
 * migration events and schedules to each task. Mapper queries that skip the generic path are
 * ACL-filtered here, and removal either refuses referenced tasks or, in forceRemove, deletes their
 * migration events first.
 */
package de.dorrora.sesam.restapi.dao.impl;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Collections.unmodifiableList;
import static org.apache.commons.lang3.StringUtils.isBlank;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;
import static org.apache.commons.lang3.Strings.CS;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.acl.IAclEnabledDao.ParentObject;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.AclsDaoServer;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.dao.sql.WhereClause;
import de.dorrora.sesam.restapi.mapper.MigrationEventsMapper;
import de.dorrora.sesam.restapi.mapper.MigrationTasksMapper;
import de.dorrora.sesam.restapi.v2.renderer.RendererServiceServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("migrationTasksDao")
@Getter
public class MigrationTasksDaoImpl extends GenericStringDao<MigrationTasks, MigrationTasksMapper> implements MigrationTasksDaoServer {

    /**
     * When this holds "new" or "copy", the correlation check also tests write access to the target
     * pool; any other value, null included, skips that test.
     */
    private String context;

    static {
        // Runs once when the class loads and registers an EntityCache for MigrationTasks with the
        // factory under the name migration_tasks.
        CacheFactory.add(MigrationTasks.class, new EntityCache(MigrationTasksDaoServer.class, "migration_tasks"));
    }

    /**
     * Builds the ACL parents of a task: its task name as a Tasks parent, its client's numeric id
     * as a Clients parent, and its source and target pool names as MediaPools parents. Blank
     * fields add nothing. Returns null for an entity that is not a MigrationTasks, or when no
     * parent was found. Example: a task with only sourcePool "P1" gives a one-element list.
     */
    @Override
    @SuppressWarnings("boxing")
    public <U extends IEntity<?>> List<ParentObject> getParentObjects(final U entity) throws ServiceException {
        if (!(entity instanceof MigrationTasks task)) {
            return null;
        }

        List<ParentObject> parents = new ArrayList<>();

        if (task != null) {
            if (isNotBlank(task.getTask())) {
                parents.add(new ParentObject(task.getTask(), TasksDao.class.getSimpleName()));
            }
            if (isNotBlank(task.getClient())) {
                ClientsDaoServer clientsDao = getDaos().getService(ClientsDaoServer.class);
                assert (clientsDao instanceof IAclEnabledDao);
                Clients taskClient = null;
                // The caller's bypass flag is saved and ACL is lifted for the lookup, so a client
                // the session cannot see still counts as a parent; the finally block restores the
                // flag even when getByName throws.
                boolean bypassAcl = clientsDao.getBypassAcl();
                try {
                    clientsDao.setBypassAcl(true);
                    taskClient = clientsDao.getByName(task.getClient());
                } finally {
                    assert (clientsDao instanceof IAclEnabledDao);
                    clientsDao.setBypassAcl(bypassAcl);
                }
                // Clients are keyed by id, unlike tasks and pools, which are keyed by name; a
                // client that is missing or has no id is left out.
                if (taskClient != null && taskClient.getId() != null) {
                    parents.add(new ParentObject(taskClient.getId().toString(), ClientsDao.class.getSimpleName()));
                }
            }
            if (isNotBlank(task.getSourcePool())) {
                parents.add(new ParentObject(task.getSourcePool(), MediaPoolsDao.class.getSimpleName()));
            }
            if (isNotBlank(task.getTargetPool())) {
                parents.add(new ParentObject(task.getTargetPool(), MediaPoolsDao.class.getSimpleName()));
            }
        }
        // The list is returned as a read-only view, and an empty list becomes null.
        return !parents.isEmpty() ? unmodifiableList(parents) : null;
    }

    @Override
    public List<String> getParentOrigins() {
        // Fixed list of parent origin names. It includes Locations, which getParentObjects itself
        // never adds.
        return Arrays.asList("MediaPools", "Tasks", "Clients", "Locations");
    }

    /**
     * Fills default flags and resolves pool names, then checks replication compatibility, drive
     * access modes and the existence of every named reference, and calls super.validate last, so
     * the base checks see the filled and normalized entry.
     */
    @Override
    protected void validate(final MigrationTasks entry) throws ServiceException {

        assert entry != null;

        // Only null flags get the TRUE default; an explicit FALSE is kept.
        if (entry.getAbsoluteFlag() == null) {
            entry.setAbsoluteFlag(TRUE);
        }
        if (entry.getSubmitFlag() == null) {
            entry.setSubmitFlag(TRUE);
        }

        // The name the pools DAO returns replaces the given one, so the entry stores the pool's
        // stored name; the second argument names the field for that lookup.
        if (isNotBlank(entry.getSourcePool())) {
            entry.setSourcePool(getDaos().getService(MediaPoolsDaoServer.class).getByName(new MediaPools(entry.getSourcePool()), "sourcePool").getName());
        }

        if (isNotBlank(entry.getTargetPool())) {
            entry.setTargetPool(getDaos().getService(MediaPoolsDaoServer.class).getByName(new MediaPools(entry.getTargetPool()), "targetPool").getName());
        }

        // The source pool is looked up even when its name is blank; a null result skips every
        // check below that needs the pool.
        MediaPools sourcePool = getDaos().getService(MediaPoolsDaoServer.class).get(entry.getSourcePool());
        if (entry.getReplicationType() != null && entry.getReplicationType().isAnyReplication()) {
            if (sourcePool != null && sourcePool.getDriveGroupId() != null) {
                DataStoreTypes dsType = getDaos().getService(DataStoresDaoServer.class).getDataStoreType(sourcePool.getDriveGroupId());
                // A missing or non-numeric setting counts as 0. Values of 2 or more skip the
                // data-store type restrictions below, but the Catalyst rename further down still
                // applies.
                Integer replicationFeatures = DefaultsUtil.toInt(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.enable.data_store_replication_features"), 0);

                if (replicationFeatures < 2) {
                    // For an SI3 or HPE source, a target on another store type is only accepted
                    // for SI3 to SI3, or HPEStore paired with HPECloudBankStore in either
                    // direction. A null target type is rejected. Example: setting 0, source
                    // HPEStore, target HPECloudBankStore passes; a target of SI3 throws. A target
                    // pool with no drive group skips this check.
                    if (dsType != null && (dsType.isSepSI3() || dsType.isHPEStore() || dsType.isHPECloudBankStore())) {
                        MediaPools targetPool = getDaos().getService(MediaPoolsDaoServer.class).get(entry.getTargetPool());
                        if (targetPool != null && targetPool.getDriveGroupId() != null) {
                            DataStoreTypes dsType2 = getDaos().getService(DataStoresDaoServer.class).getDataStoreType(targetPool.getDriveGroupId());
                            if (dsType2 == null || (!dsType.equals(dsType2) && !(dsType.isSepSI3() && dsType2.isSepSI3())
                                    && !(dsType.isHPEStore() && dsType2.isHPECloudBankStore()) && !(dsType.isHPECloudBankStore() && dsType2.isHPEStore()))) {
                                throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "source or target pool",
                                        "Source and target media pool has to be associated with data stores of the same type.");
                            }
                        }
                    }
                    // Below level 2, replication may only start from HPECloudBankStore, HPEStore,
                    // SepSI3 or SepSI3NG stores.
                    if (dsType != null && !(dsType.isHPECloudBankStore() || dsType.isHPEStore() || dsType.isSepSI3() || dsType.isSepSI3NG())) {
                        throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "source media pool",
                                "replication from data store type " + dsType.getDisplayLabel() + " not possible");
                    }
                }
                // An HPE source always has its replication type replaced by a new object named
                // "Catalyst Replication", whatever the client sent.
                if (dsType != null && (dsType.isHPECloudBankStore() || dsType.isHPEStore())) {
                    ReplicationTypes repType = new ReplicationTypes();
                    repType.setName("Catalyst Replication");
                    entry.setReplicationType(repType);
                }
            }
        } else if (entry.getReplicationType() != null && sourcePool != null && MediaPoolType.READ.equals(sourcePool.getType())) {
            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "'source pool'",
                    "The media pool '" + entry.getSourcePool() + "' is of type 'read' and cannot be "
                            + "used as source pool for a migration. Please choose a different media pool.");
        }

        // A source drive must allow reading (READ or READWRITE), and a target drive writing (WRITE
        // or READWRITE); an unknown drive id throws ObjectNotFoundException with that id.
        if (entry.getSourceDrive() != null) {
            Long sourceDriveId = entry.getSourceDrive();
            HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(sourceDriveId);
            if (drive != null) {
                getDaos().getService(HwDrivesDaoServer.class).validateDriveHasAnyAccessMode(drive, HwDriveAccessMode.READ, HwDriveAccessMode.READWRITE);
            } else {
                throw new ObjectNotFoundException("sourceDrive", sourceDriveId);
            }
        }

        if (entry.getTargetDrive() != null) {
            Long targetDriveId = entry.getTargetDrive();
            HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(targetDriveId);
            if (drive != null) {
                getDaos().getService(HwDrivesDaoServer.class).validateDriveHasAnyAccessMode(drive, HwDriveAccessMode.WRITE, HwDriveAccessMode.READWRITE);
            } else {
                throw new ObjectNotFoundException("targetDrive", targetDriveId);
            }
        }

        // Each reference below is optional: a blank name skips its check, and a name the DAO
        // cannot find throws ObjectNotFoundException naming the field.
        if (isNotBlank(entry.getTask())) {
            Tasks task = getDaos().getService(TasksDaoServer.class).get(entry.getTask());
            if (task == null) {
                throw new ObjectNotFoundException("task", entry.getTask());
            }
        }

        if (isNotBlank(entry.getTaskGroup())) {
            TaskGroups group = getDaos().getService(TaskGroupsDaoServer.class).get(entry.getTaskGroup());
            if (group == null) {
                throw new ObjectNotFoundException("taskGroup", entry.getTaskGroup());
            }
        }

        if (isNotBlank(entry.getClient())) {
            Clients c = getDaos().getService(ClientsDaoServer.class).getByName(entry.getClient());
            if (c == null) {
                throw new ObjectNotFoundException("client", entry.getClient());
            }
        }

        if (isNotBlank(entry.getIfaceName())) {
            Interfaces iface = getDaos().getService(InterfacesDaoServer.class).get(entry.getIfaceName());
            if (iface == null) {
                throw new ObjectNotFoundException("ifaceName", entry.getIfaceName());
            }
        }

        if (isNotBlank(entry.getSourceIfaceName())) {
            Interfaces srcIface = getDaos().getService(InterfacesDaoServer.class).get(entry.getSourceIfaceName());
            if (srcIface == null) {
                throw new ObjectNotFoundException("sourceIfaceName", entry.getSourceIfaceName());
            }
        }

        super.validate(entry);
    }

    /**
     * This mapper query goes past the generic filtered path, so the ACL filter is applied here
     * unless bypass is set. The tasks are returned without events or schedules filled.
     */
    @Override
    public List<MigrationTasks> selectBySourceDriveOrTargetDrive(final Long driveNum) throws ServiceException {
        List<MigrationTasks> list = getMapper().selectBySourceDriveOrTargetDrive(driveNum);
        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            list = manager.filter(getSession(), list, origin);
        }
        return list;
    }

    @Override
    public MigrationTasks get(final String id) throws ServiceException {
        // Each single get loads all migration events and then picks the matching ones in
        // getSchedulesByTask.
        MigrationTasks task = super.get(id);
        if (task != null) {
            fill(task, getDaos().getService(MigrationEventsDaoServer.class).getAll());
        }
        return task;
    }

    @Override
    public List<MigrationTasks> getAll() throws ServiceException {
        // Events are loaded once and shared across all tasks; an empty or null result skips that
        // load.
        List<MigrationTasks> tasks = super.getAll();
        if (CollectionUtils.isNotEmpty(tasks)) {
            List<MigrationEvents> migrationEvents = getDaos().getService(MigrationEventsDaoServer.class).getAll();
            for (MigrationTasks task : tasks) {
                if (task != null) {
                    fill(task, migrationEvents);
                }
            }
        }
        return tasks;
    }

    private void fill(final MigrationTasks task, final List<MigrationEvents> migrationEvents) throws ServiceException {

        assert task != null;

        // At present filling sets only schedules and events.
        getSchedulesByTask(task, migrationEvents);
    }

    /**
     * Matches events to the task by exact, case-sensitive task name, collecting distinct events
     * and the distinct schedules those events name, with one schedule lookup per matching event.
     * Both lists are sorted, and an empty list is stored as null. Example: two events naming
     * schedule "Daily" add "Daily" once. On early return, a blank name or no events, the task's
     * existing fields are left untouched.
     */
    private void getSchedulesByTask(final MigrationTasks task, final List<MigrationEvents> migrationEvents) throws ServiceException {
        if (task == null || isBlank(task.getName()) || CollectionUtils.isEmpty(migrationEvents)) {
            return;
        }

        assert task != null;
        String taskName = task.getName();
        assert isNotBlank(taskName);

        List<Schedules> schedules = new ArrayList<>();
        List<MigrationEvents> events = new ArrayList<>();
        for (MigrationEvents event : migrationEvents) {
            if (CS.equals(event.getMigrationTask(), taskName)) {
                if (!events.contains(event)) {
                    events.add(event);
                }
                if (isNotEmpty(event.getScheduleName())) {
                    Schedules schedule = getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName());
                    if (schedule != null && !schedules.contains(schedule)) {
                        schedules.add(schedule);
                    }
                }
            }
        }
        schedules.sort(Schedules.sorter());
        events.sort(MigrationEvents.sorter());

        task.setSchedules(CollectionUtils.isNotEmpty(schedules) ? schedules : null);
        task.setEvents(CollectionUtils.isNotEmpty(events) ? events : null);
    }

    @Override
    public List<MigrationTasks> filter(final MigrationTaskFilter filter) throws ServiceException {
        // paging is applied here after the query, so it is taken off the filter first
        int maxResults = -1;
        int offset = -1;
        if (filter != null) {
            maxResults = filter.maxResults;
            filter.maxResults = -1;
            offset = filter.offset;
            filter.offset = -1;
        }
        // Ordering by task_order is dropped, so the base query uses its default order. The filter
        // object is changed in place, and the caller sees paging reset to -1 afterwards.
        if (filter != null && CS.equals("task_order", filter.orderBy)) {
            filter.orderBy = null;
        }

        List<MigrationTasks> tasks = super.filter(filter);
        if (CollectionUtils.isNotEmpty(tasks)) {
            List<MigrationEvents> migrationEvents = getDaos().getService(MigrationEventsDaoServer.class).getAll();
            for (MigrationTasks task : tasks) {
                if (task != null) {
                    fill(task, migrationEvents);
                }
            }
        }

        // Paging runs here, on the filled result. Example: with 10 tasks, offset 3 and maxResults
        // 5 give subList(3, 8). An offset greater than the size gives an empty list. When min +
        // maxResults passes the size, the list runs to the end.
        int min = offset > -1 ? Math.min(offset, tasks.size()) : 0;
        // A maxResults of 0 gives max equal to min and an empty list, and any negative offset
        // starts at 0. The returned subList is a view backed by the filled list.
        int max = maxResults > -1 && tasks.size() >= min + maxResults ? min + maxResults : tasks.size();
        return tasks.subList(min, max);
    }

    @Override
    protected String doGetTableNameForFilter() {
        // Table alias returned for the filter query.
        return "r";
    }

    @Override
    protected List<String> getColumnNamesForRegexSearch() {
        // Columns matched by the regex search, each passed through doPrefixColumn.
        return List.of(doPrefixColumn("name"), doPrefixColumn("replication_type"), doPrefixColumn("task"), doPrefixColumn("comment"),
                doPrefixColumn("saveset"), doPrefixColumn("user_comment"), doPrefixColumn("source_pool"), doPrefixColumn("target_pool"),
                doPrefixColumn("options"), doPrefixColumn("i_name"), doPrefixColumn("source_i_name"), doPrefixColumn("client"),
                doPrefixColumn("task_group"));
    }

    @Override
    protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
        assert provider != null;
        super.postProcessFilterQuery(filter, provider);
        // Runs after the base processing. An unstarted flag of TRUE restricts results to tasks
        // with no last execution time, creating the outer where clause if none exists; null or
        // FALSE adds nothing.
        if (filter instanceof MigrationTaskFilter cfilter && Boolean.TRUE.equals(cfilter.getUnstarted())) {
            if (provider.getOuterWhereClause() == null) {
                provider.setOuterWhereClause(new WhereClause());
            }
            assert provider.getOuterWhereClause() != null;
            provider.getOuterWhereClause().andCondition("last_exec_time IS NULL");
        }
    }

    @Override
    public List<MigrationTasks> selectBySourceMediaPoolOrTargetMediaPool(final String name) throws ServiceException {
        // Same ACL pattern as the drive query: mapper rows are filtered for the session unless
        // bypass is set.
        List<MigrationTasks> list = getMapper().selectBySourcePoolOrTargetPool(name);
        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            list = manager.filter(getSession(), list, origin);
        }
        return list;
    }

    @Override
    public Boolean rename(final String original, final String name) throws ServiceException {
        assert isNotBlank(original);
        assert isNotBlank(name);

        // The task must exist and the new name must pass checkDuplicate before write access is
        // checked. The mapper renames directly, so the cache is flushed afterwards. TRUE is
        // returned whenever no exception is thrown.
        MigrationTasks task = get(original);
        if (task == null) {
            throw new ObjectNotFoundException("migration_tasks", original);
        }
        checkDuplicate(name);

        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            if (!manager.canWrite(getSession(), task, origin)) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, task.getPK(), "DB:migration_tasks");
            }
        }
        getMapper().rename(original, name);
        flushCache();
        return TRUE;
    }

    @Override
    public TaskReferenceDto getReferences(final String name) throws ServiceException {
        // Collects up to 15 migration events and all task events that name the task. Returns null
        // when dto reports no reference, which remove uses as its test for deletion.
        TaskReferenceDto dto = new TaskReferenceDto();

        MigrationEventsFilter mefilter = new MigrationEventsFilter();
        mefilter.setMigrationTaskName(name);
        mefilter.maxResults = 15;
        dto.setMigrationEvents(getDaos().getService(MigrationEventsDaoServer.class).filter(mefilter));

        TaskEventsFilter teFilter = new TaskEventsFilter();
        teFilter.setMigrationTaskName(name);
        dto.setTaskEvents(getDaos().getService(TaskEventsDaoServer.class).filter(teFilter));

        if (!dto.isReferenced()) {
            return null;
        }

        return dto;
    }

    @Override
    public void resetDriveReferences(final Long id) {
        // Clears the drive id from both the source and the target drive column of tasks that use
        // it.
        getMapper().resetSourceDriveReference(id);
        getMapper().resetTargetDriveReference(id);
    }

    @Override
    public String remove(final String name) throws ServiceException {

        // Blank names are rejected and unknown tasks throw. A task with any reference is never
        // deleted here; the in-use error says replication or migration according to the task's
        // replication type.
        if (isBlank(name)) {
            throw new InvalidValueException("name");
        }

        MigrationTasks task = get(name);
        if (task == null) {
            throw new ObjectNotFoundException("migration or replication task", name);
        }
        TaskReferenceDto references = getReferences(name);
        if (references == null) {
            return super.remove(name);
        }

        if (task.getReplicationType() != null && task.getReplicationType().isAnyReplication()) {
            throw new ObjectInUseException("replication task", name);
        }

        throw new ObjectInUseException("migration task", name);
    }

    @Override
    @Transactional
    public String forceRemove(final String name) throws ServiceException {

        if (isBlank(name)) {
            throw new InvalidValueException("name");
        }

        MigrationTasks task = get(name);
        if (task == null) {
            throw new ObjectNotFoundException("migration or replication task", name);
        }

        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andEqualTo("object", name);
        MigrationEventsMapper migrationEventsMapper = SpringUtils.getBean(MigrationEventsMapper.class);
        assert migrationEventsMapper != null;
        List<MigrationEvents> migrationEventsList = migrationEventsMapper.selectDynamic(provider);

        for (MigrationEvents migrationEvents : migrationEventsList) {
            getDaos().getService(MigrationEventsDaoServer.class).remove(migrationEvents.getId());
        }

        return super.remove(name);
    }

    @Override
    public String generateName(final MigrationTasks task, final String count) throws ServiceException {
        assert task != null;
        assert getDaos().getService(RendererServiceServer.class) != null;

        // A blank name is replaced by the user's template default: the replication template for
        // replication types, the migration one otherwise. The renderer then builds the name from
        // it, the count and the fixed value 49.
        if (isBlank(task.getName())) {
            task.setName(getDaos().getService(DefaultsDaoServer.class).getUserDefault(
                    task.getReplicationType() != null && task.getReplicationType().isAnyReplication() ? "gui.template.repl_task_name" : "gui.template.mig_task_name"));
        }

        return getDaos().getService(RendererServiceServer.class).generateName(task, count, 49);
    }

    @Override
    public void updateInterface(final String oldName, final String newName) throws ServiceException {
        assert isNotBlank(oldName);
        assert isNotBlank(newName);
        // Both the interface column and the source interface column are rewritten from the old to
        // the new name, then the cache is flushed.
        getMapper().updateInterface(oldName, newName);
        getMapper().updateSourceInterface(oldName, newName);
        flushCache();
    }

    @Override
    public List<MigrationTasks> getMigrationTaskForMediaPool(final MediaPools mediaPool) throws ServiceException {
        assert mediaPool != null;

        // Goes through getAll, so every task is filled with events first, then keeps tasks whose
        // source or target pool name equals the pool's name exactly.
        return getAll().stream().filter(migrationtask -> CS.equals(migrationtask.getSourcePool(), mediaPool.getName()) || CS.equals(migrationtask.getTargetPool(), mediaPool.getName()))
                .collect(Collectors.toList());
    }

    /**
     * Updates an existing migration task after checking that its source and target pool may be combined.
     */
    @Override
    public MigrationTasks update(final MigrationTasks task) throws ServiceException {
        assert task != null;

        // FALSE as the sourcePool flag means a read-type target always passes, and so does an
        // HPECloudBankStore target for a non-replication task.
        if (!targetPoolAndSourcePoolCorrelate(task, FALSE)) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.SOURCE_POOL_CORRELATES_WITH_TARGET_POOL, task);
        }

        return super.update(task);
    }

    @Override
    public MigrationTasks updateRename(final MigrationTasks entry, final String newName) throws ServiceException {
        assert entry != null;
        assert isNotBlank(entry.getName());
        assert isNotBlank(newName);

        // The update is stored under the old name, then renamed. The task is reloaded under the
        // new name so the result carries the filled schedules and events.
        update(entry);
        rename(entry.getName(), newName);

        return get(newName);
    }

    /**
     * Creates a new migration task after checking that its source and target pool may be combined.
     */
    @Override
    public MigrationTasks create(final MigrationTasks task) throws ServiceException {
        assert task != null;

        if (!targetPoolAndSourcePoolCorrelate(task, FALSE)) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.SOURCE_POOL_CORRELATES_WITH_TARGET_POOL, task);
        }

        return super.create(task);
    }

    /**
     * Returns FALSE in only two cases: the source and target are the same pool by id, or a
     * replication crosses data-store types that are not allowed while the features setting is
     * exactly 1. Every other path returns TRUE, though lookup exceptions from the pools DAO and
     * the first target-type lookup propagate.
     */
    private Boolean targetPoolAndSourcePoolCorrelate(final MigrationTasks task, final Boolean sourcePool) throws ServiceException {
        assert task != null;

        MediaPools pool = getDaos().getService(MediaPoolsDaoServer.class).get(task.getTargetPool());

        // A missing target pool or an "SEP Si3 Consolidation" task passes before any other check.
        if (pool == null || (task.getReplicationType() != null && "SEP Si3 Consolidation".equals(task.getReplicationType().getName()))) {
            return TRUE;
        }

        MediaPools omittedPool = getDaos().getService(MediaPoolsDaoServer.class).get(task.getSourcePool());
        Boolean isReplication = FALSE;
        // A missing or non-numeric setting counts as 0.
        // This happens before any type check.
        Long datastoreReplicationFeatures = Long
                .valueOf(DefaultsUtil.toInt(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.enable.data_store_replication_features"), 0));
        // Only these two names count as replication here; isAnyReplication is not consulted.
        if (task.getReplicationType() != null && isNotBlank(task.getReplicationType().getName()) && ("Catalyst Replication".equals(task.getReplicationType().getName())
                || "SEP Si3 Replication".equals(task.getReplicationType().getName()))) {
            isReplication = TRUE;
        }

        boolean filterReadOnly = "new".equals(getContext()) || "copy".equals(getContext());

        DataStoreTypes dsType = null;

        // A failed lookup of the source store type is swallowed; a null dsType then skips the
        // store comparison further down.
        if (omittedPool != null && omittedPool.getDriveGroupId() != null) {
            try {
                dsType = getDaos().getService(DataStoresDaoServer.class).getDataStoreType(omittedPool.getDriveGroupId());
            } catch (ServiceException e) {
                // data store type stays unknown
            }
        }

        // Since && binds tighter than ||, clone, NetApp snapshot and SPARE_ pools pass
        // unconditionally, and a read pool passes unless this is a replication with sourcePool
        // TRUE.
        if (MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.SNAP_NETAPP.equals(pool.getType()) || pool.getName().startsWith("SPARE_")
                || MediaPoolType.READ.equals(pool.getType()) && (!isReplication || !sourcePool)) {
            return TRUE;
        }

        // Unlike the later lookups, an exception from this one is not caught and ends the check.
        DataStoreTypes t = getDaos().getService(DataStoresDaoServer.class).getDataStoreType(pool.getDriveGroupId());
        if (!isReplication && !sourcePool && t != null && t.isHPECloudBankStore()) {
            return TRUE;
        }

        // A target pool the session cannot write is treated as correlating; a failing permission
        // check is ignored and the checks continue.
        if (filterReadOnly) {
            try {
                boolean canWrite = getDaos().getService(AclsDaoServer.class).canWrite(pool, MediaPoolsDao.class.getSimpleName());
                if (!canWrite) {
                    return TRUE;
                }
            } catch (ServiceException e) {
                // write permission check failed, ignored
            }
        }

        // Example: source and target both resolve to pool id 7, so FALSE, and create or update
        // throws SOURCE_POOL_CORRELATES_WITH_TARGET_POOL.
        if (omittedPool != null && isNotBlank(omittedPool.getName()) && pool.getId() != null && pool.getId().equals(omittedPool.getId())) {
            return FALSE;
        }

        if (dsType != null && pool.getDriveGroupId() != null) {
            // The target type is fetched again, this time with failures swallowed, so a failed
            // fetch leaves t null and the pair is accepted.
            t = null;
            try {
                t = getDaos().getService(DataStoresDaoServer.class).getDataStoreType(pool.getDriveGroupId());
            } catch (ServiceException e) {
                // data store type stays unknown
            }

            // Together, the two setting tests require exactly 1; with 0 this rule never fires.
            // Example: Catalyst Replication, source HPEStore, target SepSI3, setting 1 gives
            // FALSE, while HPEStore to HPECloudBankStore gives TRUE.
            if (isReplication && !dsType.equals(t) && datastoreReplicationFeatures < 2 && t != null && datastoreReplicationFeatures == 1L
                    && !(dsType.isSepSI3() && t.isSepSI3()) && !(dsType.isHPEStore() && t.isHPECloudBankStore())
                    && !(dsType.isHPECloudBankStore() && t.isHPEStore())) {
                return FALSE;
            }
        }

        return TRUE;
    }
}
