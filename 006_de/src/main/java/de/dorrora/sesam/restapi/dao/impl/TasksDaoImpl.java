/*
 * Manages backup task records: creating, validating, renaming, filtering and removing them, and
 * generating many tasks at once from browse results or JSON or text input. Create and update pass
 * through validateTaskType, which resolves the client and picks the task type, and then through
 * the inherited validate. Read paths run fill on every task to attach its group names, schedules,
 * events and resolved type. Name generation in doCreate runs under a lock, and generateName reuses
 * doCreate as a dry run. Related rows such as group relations, events, clients and locations are
 * kept in step through the other DAOs that getDaos() returns.
 */
package de.dorrora.sesam.restapi.dao.impl;

import com.fasterxml.jackson.databind.JsonMappingException;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.browser.dto.BrowseDto;
import de.dorrora.sesam.model.browser.dto.FileDto;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.GranularityType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TaskSts;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.IFlushableCacheDao;
import de.dorrora.sesam.restapi.dao.OperSystemsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskTypesDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.dao.sql.WhereClause;
import de.dorrora.sesam.restapi.mapper.TasksMapper;
import de.dorrora.sesam.restapi.v2.backupgroups.BackupGroupsServiceServer;
import de.dorrora.sesam.restapi.v2.backupgroups.dto.ModifyTaskGroupDto;
import de.dorrora.sesam.restapi.v2.browser.BrowserServiceServer;
import de.dorrora.sesam.restapi.v2.locations.LocationsServiceServer;
import de.dorrora.sesam.restapi.v2.renderer.impl.RendererServiceImpl;
import de.dorrora.sesam.restapi.v2.vms.VirtualMachinesService;
import de.dorrora.sesam.restapi.v2.vms.VirtualMachinesServiceServer;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.utils.VirtualMachinesServiceUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service for task records, keyed by task name through GenericStringDao. Most work on
 * related data is delegated to other DAOs looked up through getDaos(), so this class holds almost
 * no state of its own beyond the name lock and the shared cache.
 */
@Service("tasksDao")
@Slf4j
public class TasksDaoImpl extends GenericStringDao<Tasks, TasksMapper> implements TasksDaoServer {

    /**
     * Held in doCreate from the first name probe until the row is inserted, so that two concurrent
     * creates in this instance cannot both see the same name as free and then both insert it.
     */
    private final ReentrantLock generateTaskLock = new ReentrantLock();

    /**
     * Marker put into dry-run names where the counter would go. generateName swaps it for a real
     * count, and insert turns it into a SQL LIKE wildcard.
     */
    private static final String COUNT = "--COUNT--";

    static {
        // Registers the entity cache under the "tasks" key once, when the class loads, so later
        // cache() and flushCache() calls have an entry to act on.
        CacheFactory.add(Tasks.class, new EntityCache(TasksDaoServer.class, "tasks"));
    }

    /**
     * Returns null for anything that is not a Tasks or has no client id, and otherwise one parent
     * entry. For a task of a virtual backup type, the parent is the client whose vmHost equals the
     * task client's name and whose vmName equals the task source, when such a client exists. In
     * every other case the parent is the task's own client.
     */
    @Override
    public <U extends IEntity<?>> List<ParentObject> getParentObjects(U entity) throws ServiceException {
        if (!(entity instanceof Tasks)) {
            return null;
        }

        Tasks task = (Tasks) entity;
        List<ParentObject> parents = new ArrayList<>();

        if (task != null && task.getClient() != null && task.getClient().getId() != null) {
            Clients taskClient = null;
            Clients vmClient = null;
            if (task.getType() != null && task.getType().getBackupType() != null
                    && task.getType().getBackupType().isVirtual()) {
                ClientsDaoServer clientsDao = getDaos().getService(ClientsDaoServer.class);
                assert clientsDao instanceof IAclEnabledDao;
                // The old bypass flag is restored in finally, so a failing lookup cannot leave ACL
                // checks switched off on the shared clients DAO.
                boolean bypassAcl = ((IAclEnabledDao) clientsDao).getBypassAcl();
                try {
                    ((IAclEnabledDao) clientsDao).setBypassAcl(true);
                    taskClient = clientsDao.get(task.getClient().getId());
                } finally {
                    assert clientsDao instanceof IAclEnabledDao;
                    ((IAclEnabledDao) clientsDao).setBypassAcl(bypassAcl);
                }
                // Loaded after the bypass flag is restored, so this list follows the caller's
                // normal ACL setting, unlike the single lookup above.
                List<Clients> clients = getDaos().getService(ClientsDaoServer.class).getAll();

                if (CollectionUtils.isNotEmpty(clients))
                    clients.sort((o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            if (o1.getVmServerType() != null && o2.getVmServerType() == null) {
                                return 1;
                            }
                            if (o1.getVmServerType() == null && o2.getVmServerType() != null) {
                                return -1;
                            }
                        }
                        return Clients.sorter().compare(o1, o2);
                    });
                if (taskClient != null && StringUtils.isNotEmpty(taskClient.getName())
                        && CollectionUtils.isNotEmpty(clients)) {
                    String taskClientName = taskClient.getName();
                    Optional<Clients> candidate = clients.stream()
                            .filter(c -> Strings.CS.equals(c.getVmHost(), taskClientName))
                            .filter(c -> Strings.CS.equals(c.getVmName(), task.getSource()))
                            .findFirst();
                    if (candidate.isPresent()) {
                        vmClient = candidate.get();
                    }
                }
            }
            if (vmClient != null && vmClient.getId() != null) {
                parents.add(new ParentObject(vmClient.getId().toString(), ClientsDao.class.getSimpleName()));
            } else {
                parents.add(new ParentObject(task.getClient().getId().toString(), ClientsDao.class.getSimpleName()));
            }
        }
        // An empty result is returned as null, not as an empty list.
        return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
    }

    @Override
    public List<String> getParentOrigins() {
        return Arrays.asList(Clients.class.getSimpleName(), Locations.class.getSimpleName());
    }

    /**
     * Renames a task together with its group relations, events and restore tasks. A placeholder
     * row named "TEMP" plus the current millis is created first. Dependants are moved onto it, the
     * row is renamed, and the dependants are moved onto the new name. Dependent rows therefore
     * always point at an existing task row while the key changes. The placeholder is then
     * force-removed and all affected caches are flushed.
     */
    @Override
    @Transactional
    public RenameResponseDto rename(String original, String newName) throws ServiceException {
        assert StringUtils.isNotBlank(original);
        assert StringUtils.isNotBlank(newName);

        Tasks orig = get(original);
        if (orig == null) {
            throw new ObjectNotFoundException("tasks", original);
        }

        RenameResponseDto dto = new RenameResponseDto();

        // Runs before the ACL check and before any write, so a failing check leaves the data
        // untouched.
        checkDuplicate(newName);

        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            if (!manager.canWrite(getSession(), orig, origin)) {
                throw new OperationNotPossibleException(ONPMessage.NOT_WRITEABLE, orig.getPK(), "DB:tasks");
            }
        }

        // The cached entry under the old name is dropped before any write, so later reads inside
        // this call go to the database.
        cache().remove(original);

        Tasks tempTask = new Tasks();

        String tempName = "TEMP" + System.currentTimeMillis();
        tempTask.setClient(orig.getClient());
        tempTask.setSource(orig.getSource());
        tempTask.setName(tempName);
        create(tempTask);
        getDaos().getService(TaskGroupRelationsDaoServer.class).renameTask(original, tempName);
        getDaos().getService(TaskEventsDaoServer.class).renameTask(original, tempName);
        getDaos().getService(RestoreTasksDaoServer.class).renameTask(original, tempName);

        getMapper().rename(original, newName);
        getDaos().getService(TaskGroupRelationsDaoServer.class).renameTask(tempName, newName);
        getDaos().getService(TaskEventsDaoServer.class).renameTask(tempName, newName);
        getDaos().getService(RestoreTasksDaoServer.class).renameTask(tempName, newName);
        // The placeholder goes through the full forceRemove path, including its ACL and
        // self-backup checks, but with no saveset removal.
        forceRemove(tempName, null);
        flushCache();
        flushForeignCache(TaskGroupRelations.class.getSimpleName());
        flushForeignCache(TaskEvents.class.getSimpleName());
        flushForeignCache(RestoreTasks.class.getSimpleName());
        dto.setState(StateType.SUCCESSFUL);
        dto.setMsg(newName);
        // The result is downgraded to INFO when the type's missing-Cfdi string lacks either "i" or
        // "d". For example, a value of "fd" lacks "i" and gives INFO. The message text itself
        // includes literal double quotes.
        TaskTypes taskType = getDaos().getService(TaskTypesDaoServer.class).get(orig.getBackupType());
        if (taskType != null && (!Strings.CS.contains(taskType.getMissingCfdi().toString(), "i")
                || !Strings.CS.contains(taskType.getMissingCfdi().toString(), "d"))) {
            dto.setState(StateType.INFO);
            dto.setMsg("\"The task name has been changed, so the next backup will run as FULL backup.\"");
        }
        return dto;
    }

    /**
     * Same as the two-argument form with virtual tasks included.
     */
    @Override
    public List<Tasks> getByClient(Long clientId) throws ServiceException {
        return getByClient(clientId, true);
    }

    /**
     * Returns null for a null or unknown client id. It scans every task from getAll, and each of
     * those is already filled with groups, events and type. A task matches when its client id
     * equals clientId. With includeVirtual it also matches when its source equals the client's
     * vmName and its client name equals the client's vmHost; for example, a client with vmHost
     * "hv1" and vmName "vm7" picks up tasks on client "hv1" whose source is "vm7".
     */
    @Override
    public List<Tasks> getByClient(Long clientId, boolean includeVirtual) throws ServiceException {
        Clients client = clientId != null
                ? getDaos().getService(ClientsDaoServer.class).get(clientId)
                : null;

        if (client == null) {
            return null;
        }

        List<Tasks> tasks = new ArrayList<>();
        for (Tasks candidate : getAll()) {
            if (candidate.getClient() != null &&
                    (clientId.equals(candidate.getClient().getId())
                            || (includeVirtual && Strings.CS.equals(client.getVmName(), candidate.getSource()) && Strings.CS.equals(
                            client.getVmHost(), candidate.getClient().getName())))) {
                tasks.add(candidate);
            }
        }
        return tasks;
    }

    /**
     * Gathers the groups holding the task and up to 15 of its events. Returns null when there is
     * no reference at all. remove relies on this null to tell a free task from one in use.
     */
    @Override
    public TaskReferenceDto getReferences(String name) throws ServiceException {
        TaskReferenceDto dto = new TaskReferenceDto();
        dto.setTaskGroups(getDaos().getService(TaskGroupsDaoServer.class).getByTask(name));
        TaskEventsFilter tefilter = new TaskEventsFilter();
        tefilter.setTaskName(name);
        tefilter.maxResults = 15;
        dto.setTaskEvents(getDaos().getService(TaskEventsDaoServer.class).filter(tefilter));
        if (!dto.isReferenced()) {
            return null;
        }
        return dto;
    }

    /**
     * Runs the remote granularity command only when the type is null or one of the two Exchange
     * types and the requested granularity is set and not NONE. Every other case returns true at
     * once. A null result or an exit code of -99 is reported as "command not found", and any other
     * non-zero code as an external process failure.
     */
    private boolean executeSMSho(Tasks task, GranularityType change) throws ServiceException {
        assert task != null;
        TaskTypes type = task.getType();
        if (type == null || type.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010
                || type.getBackupType() == BackupType.EXCHANGE_SERVER_DAG) {
            if (change != null && !change.equals(GranularityType.NONE)) {
                if (!isBypassAcl()) {
                    String origin = getOrigin();
                    assert origin != null;
                    AclManager manager = AclManager.getInstance();
                    if (!manager.canExecute(getSession(), task, origin)) {
                        throw new OperationNotPossibleException(ONPMessage.NOT_EXECUTABLE, task.getPK(), "DB:tasks");
                    }
                }
                ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMSho(true, "dir", task.getName(), null,
                        type.getName(), "granularity=" + change.getType(), null, task.getClient().getName(), null, null,
                        null, task.getCredentialId(), null);
                if (exeInfo != null && exeInfo.getExitCode() != -99) {
                    if (exeInfo.getExitCode() != 0) {
                        throw new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, "granularity",
                                exeInfo.getRetVal(), exeInfo.getErrorMessage());
                    }
                    return true;
                } else {
                    throw new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
                }
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Persists through the same path that generateName uses for its dry run, with dryRun off.
     */
    @Override
    public Tasks create(Tasks entry) throws ServiceException {
        return doCreate(entry, false);
    }

    /**
     * Normalises and validates the task, then finds a free name by rendering the name template
     * with growing counters, and inserts the task. With dryRun it only computes the final name,
     * and a counter slot appears as COUNT. The order matters: the self-backup defaults must be in
     * place before the name, client and source checks, and the type must be resolved before the
     * type-specific flag rules and the length limit.
     */
    private Tasks doCreate(Tasks entry, boolean dryRun) throws ServiceException {
        assert entry != null;
        Tasks task = entry;
        validateSesamBackup(task);

        // A blank name falls back to the task type's template, or to the user or global default
        // template. If both are blank, the task is rejected.
        if (StringUtils.isBlank(task.getName())) {
            String template = getTaskNameTemplate(task.getType());
            if (StringUtils.isNotBlank(template)) {
                task.setName(template);
            }
            if (StringUtils.isBlank(task.getName())) {
                throw new IllegalParameterException(IPEMessage.INVALID_VALUE, "task.name");
            }
        }

        if (task.getClient() == null) {
            throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "task.client");
        }

        if (StringUtils.isBlank(task.getSource())) {
            throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "task.source");
        }

        // Replaces the given client reference with the stored client, so the later rules read its
        // operating system, platform and VM server type.
        task.setClient(getDaos().getService(ClientsDaoServer.class).find(task.getClient(), "task"));

        if (task.getClient() == null) {
            throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "task.client");
        }

        validateTaskType(task, false);

        assert task.getType() != null;

        // Hyper-V tasks default to the RCT subtype. A client that has no VM server type, or NONE,
        // is marked as a Hyper-V server and saved right away, even in a dry run.
        if (BackupType.HYPERV.equals(task.getType().getBackupType())) {
            if (task.getSubType() == null) {
                task.setSubType(TasksSubType.RCT);
            }
            Clients c = task.getClient();
            if (c != null) {
                VmServerType serverType = task.getClient().getVmServerType();
                if (serverType == null || VmServerType.NONE.equals(serverType)) {
                    c.setVmServerType(VmServerType.HYPER_V_SERVER);
                    getDaos().getService(ClientsDaoServer.class).update(c);
                }
            }
        }

        // On Mac clients the LVM snapshot flag becomes TM. Self-backup tasks get VSS on a "WNT"
        // platform and no flag anywhere else. VSS then survives only for PATH tasks.
        if (OperatingSystemType.MAC.equals(task.getClient().getOperatingSystemType())
                && TasksSnapshotFlags.LVM.equals(task.getSnapshotFlags())) {
            task.setSnapshotFlags(TasksSnapshotFlags.TM);
        }

        if (TasksSubType.SES.equals(task.getSubType()) && task.getClient().getOperSystem() != null) {
            task.setSnapshotFlags(Strings.CS.equals(task.getClient().getOperSystem().getPlatform(), "WNT")
                    ? TasksSnapshotFlags.VSS
                    : null);
        }

        if (TasksSnapshotFlags.VSS.equals(task.getSnapshotFlags())
                && !BackupType.PATH.equals(task.getType().getBackupType())) {
            task.setSnapshotFlags(null);
        }

        // Names may be 50 characters long, or 31 for NDMP. The 31 limit matches the one that
        // validate enforces.
        int maxLength = 50;
        if (task.getType() != null && BackupType.NDMP.equals(task.getType().getBackupType())) {
            maxLength = 31;
        }
        boolean haveDuplicate = false;
        int maxCount = 1;
        boolean countOptional = false;
        String countName = null;
        // For an optional counter, the template is first tried with that block removed. Example:
        // "bk_{{-count_optional}}" is first tried as "bk_", and countName becomes "bk_{{-count}}"
        // for the retries. Up to 10000 attempts are then allowed.
        if (task.getName().contains("count_optional}}")) {
            countOptional = true;
            countName = task.getName().replaceAll("count_optional\\}\\}", "count}}");
            task.setName(task.getName().replaceAll("\\{\\{[^\\{\\}]*count_optional\\}\\}", ""));
            maxCount = 10000;
        }
        // Any {{...count...}} block allows up to 10000 attempts. A name without one gets a single
        // attempt, so a clash fails at once.
        if (task.getName().matches(".*[\\{]{2}.*count.*[\\}]{2}.*")) {
            maxCount = 10000;
        }

        RendererServiceImpl renderer = getDaos().getService(RendererServiceImpl.class);
        assert renderer != null;
        String template;
        try {
            // Underscores and hyphens outside quotes and braces are swapped for look-alike
            // characters before the template is parsed, and swapped back at the lines that follow
            // generateName. This keeps them from being read as template syntax. A template that
            // fails to parse is reported as invalid name content.
            String n = TextUtils.replaceCharNotInQuotesOrBraces(task.getName(), '_', '‗');
            n = TextUtils.replaceCharNotInQuotesOrBraces(n, '-', '➖');
            template = renderer.getTemplate(n);
        } catch (Exception e) {
            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "name", task.getName());
        }

        GranularityType gran = task.getGranularity();

        // The lock is released in finally, so every exit path, including the duplicate exception
        // and a failing insert, frees it.
        try {
            generateTaskLock.lock();
            int count = 0;
            // Each pass renders a candidate, probes the table for it and either stops or raises
            // the counter. With an optional counter, the first pass renders without one and
            // decrements count to -1, so a clash moves it back to 0. The next pass then uses the
            // counter template. Without it, counters simply run 0, 1, 2 and so on.
            while (count < maxCount) {
                String name = null;
                if (countOptional && count < 1) {
                    countOptional = false;
                    name = renderer.generateName(template, task, null, maxLength);
                    count--;
                } else {
                    if (StringUtils.isNotBlank(countName)) {
                        task.setName(countName);
                        try {
                            template = renderer.getTemplate(countName);
                        } catch (Exception e) {
                            throw new IllegalParameterException(IPEMessage.INVALID_CONTENT, "name", task.getName());
                        }
                    }
                    name = renderer.generateName(template, task, maxCount > 1 ? String.valueOf(count) : null,
                            maxLength);
                }
                name = Strings.CS.replace(name, "‗", "_");
                name = Strings.CS.replace(name, "➖", "-");
                DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
                assert provider != null;
                provider.getWhereClause().andEqualTo("task", name);
                // A clash stores the tried name on the task, so the duplicate error below reports
                // the last name attempted.
                if (countDynamic(provider) != 0) {
                    task.setName(name);
                    haveDuplicate = true;
                    count++;
                    continue;
                }
                // A dry run with a counter renders again, using as many no-break spaces as the
                // counter has digits, and then turns that run into COUNT. Example: a free name at
                // count 12 is rendered with two no-break spaces and becomes "bk_--COUNT--".
                if (dryRun && maxCount > 1) {
                    String placeholder = StringUtils.repeat('\u00A0', StringUtils.length(String.valueOf(count)));
                    String n = renderer.generateName(template, task, placeholder, maxLength);
                    n = Strings.CS.replace(n, "‗", "_");
                    n = Strings.CS.replace(n, "➖", "-");
                    name = Strings.CS.replace(n, placeholder, COUNT);
                }
                task.setName(name);
                haveDuplicate = false;
                break;
            }
            // Reached with haveDuplicate set only when every allowed attempt clashed. A dry run
            // returns the clashing name instead of throwing.
            if (haveDuplicate && !dryRun) {
                throw new OperationNotPossibleException(ONPMessage.DUPLICATE_ENTRY, task.getClass().getSimpleName(),
                        task.getName());
            }

            // The length is measured with COUNT counted as one character, and cut to 50 on that
            // basis. Example: 49 plain characters plus COUNT count as 50 and are kept whole, while
            // 60 plain characters are cut to 50.
            if (StringUtils.length(Strings.CS.replace(task.getName(), COUNT, "\u00A0")) > 50) {
                task.setName(Strings.CS.replace(Strings.CS.replace(task.getName(), COUNT, "\u00A0").substring(0, 50),
                        "\u00A0", COUNT));
            }

            // The insert and the group links happen inside the lock, so the free-name probe and
            // the insert act as one step for other creators in this instance.
            if (!dryRun) {
                task = super.create(task);
                updateTaskGroups(task.getName(), task.getTaskGroups());
            }
        } finally {
            generateTaskLock.unlock();
        }
        // The granularity command runs after the lock is released and only for real creates. A
        // failure here is thrown after the task row already exists.
        if (gran != null && !dryRun) {
            executeSMSho(task, gran);
        }
        return task;

    }

    /**
     * Bulk-generates tasks from a template task. It can first clear a group, then either only
     * remove tasks and return, or collect candidate tasks from a browse of the client, from JSON
     * or text input, or from the template alone. Existing sources are then filtered out and
     * missing ones optionally removed, the rest is inserted through insert, and extra groups are
     * linked. Counts and trace lines are gathered in the returned DTO.
     */
    @Override
    public VMGroupRetvalDto generate(TaskGenDto taskGenDto) throws ServiceException {
        assert taskGenDto != null;
        VMGroupRetvalDto retVal = new VMGroupRetvalDto();
        if (taskGenDto.getVerbosity() != null) {
            retVal.setVerbosity(taskGenDto.getVerbosity());
        }

        Tasks entry = taskGenDto.getTask();

        assert entry != null;

        String rootPath = null;

        // Resolves the client and type of the template before the root path is taken from the type
        // name.
        validateTaskType(entry, false);

        assert entry.getType() != null;

        // For non-PATH types the browse root is the type name with a trailing colon, such as "X:"
        // for a type named "X".
        if (!BackupType.PATH.equals(entry.getType().getBackupType())) {
            rootPath = entry.getType().getName();
            if (!Strings.CS.endsWith(rootPath, ":")) {
                rootPath += ":";
            }
        }
        int removedTasks = 0;
        ((IFlushableCacheDao) getDaos().getService(TaskGroupRelationsDaoServer.class)).flushCache();
        ((IFlushableCacheDao) getDaos().getService(TasksDaoServer.class)).flushCache();

        // removeAll empties the named group first. The removed count goes into the final result,
        // unless the removeOnly branch returns its own figure.
        if (Boolean.TRUE.equals(taskGenDto.getRemoveAll()) && StringUtils.isNotBlank(taskGenDto.getTaskGroup())) {
            TaskGroups taskGroup = getDaos().getService(TaskGroupsDaoServer.class).get(taskGenDto.getTaskGroup());
            if (taskGroup != null) {
                List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getByGroup(taskGroup.getName());
                if (CollectionUtils.isNotEmpty(tasks)) {
                    removedTasks = tasks.size();

                    getDaos().getService(TaskGroupsDaoServer.class).removeAllTasks(taskGroup.getName());
                    if (retVal.getVerbosity() > 0)
                        tasks.stream().map(Tasks::getName).forEach(name -> retVal.trace("Removed backup task  : " + name));
                }
            }
        }

        // removeOnly returns early. With an existing group it drops that group's VM tasks whose VM
        // no longer exists and reports how many tasks remain in it. Otherwise it force-removes
        // every task named in the parsed input's VM entries.
        if (Boolean.TRUE.equals(taskGenDto.getRemoveOnly())) {
            List<Tasks> lRemovedTasks = new ArrayList<>();
            int tasksInGroup = 0;
            TaskGroups taskGroup = StringUtils.isNotBlank(taskGenDto.getTaskGroup())
                    ? getDaos().getService(TaskGroupsDaoServer.class).get(taskGenDto.getTaskGroup())
                    : null;
            if (taskGroup != null) {
                lRemovedTasks.addAll(cleanVMTask(taskGenDto.getTaskGroup(), entry.getType().getBackupType(), true, false));
                List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getByGroup(taskGroup.getName());
                tasksInGroup += tasks != null ? tasks.size() : 0;

                if (retVal.getVerbosity() > 0 && CollectionUtils.isNotEmpty(lRemovedTasks)) {
                    lRemovedTasks.stream().map(Tasks::getName).forEach(name -> retVal.trace("Removed backup task  : " + name));
                }
            } else if (StringUtils.isNotBlank(taskGenDto.getInput())) {
                List<FileDto> lFileDtos = createTasks(taskGenDto.getInput());
                for (FileDto fileDto : lFileDtos) {
                    if (!(fileDto.getRawObject() instanceof VMDto)) {
                        continue;
                    }
                    List<String> tasks = ((VMDto) fileDto.getRawObject()).getTasks();
                    if (CollectionUtils.isNotEmpty(tasks)) {
                        for (String task : tasks) {
                            if (StringUtils.isBlank(task)) {
                                continue;
                            }
                            getDaos().getService(TasksDaoServer.class).forceRemove(task, null);
                            removedTasks += 1;
                            retVal.trace("Removed backup task  : " + task);
                        }
                    }
                }
            }
            // The removed count adds the input-based removals, and any removeAll count, to the
            // cleaned VM tasks.
            retVal.setTaskInGrp(tasksInGroup);
            retVal.setGrpName(taskGenDto.getTaskGroup());
            retVal.setAdded(0);
            retVal.setRemoved(removedTasks + lRemovedTasks.size());
            return retVal;
        }

        List<Tasks> lTasks = new ArrayList<>();
        Set<String> sourceExists = new HashSet<>();
        // The browse branch runs only when the type gives a root path and there is neither inline
        // input nor a stdin flag. The path is "/" plus the client name plus "/" plus the root, for
        // example "/host1/X:".
        if (StringUtils.isNotBlank(rootPath) && StringUtils.isBlank(taskGenDto.getInput())
                && !Boolean.TRUE.equals(taskGenDto.getInputIsStdin())) {
            StringBuilder sb = new StringBuilder();
            sb.append("/");
            if (entry.getClient() == null) {
                throw new OperationNotPossibleException(ONPMessage.MISSING_PARAMETER, "client");
            }
            sb.append(entry.getClient().getName());
            sb.append("/");
            sb.append(rootPath);

            BrowserFilter filter = BrowserFilter.builder()
                    .withPath(sb.toString())
                    .withPrefixWithClient(Boolean.TRUE)
                    .withForceRemoteBuffer(entry.getType() != null
                            && BackupType.VM_WARE_VSPHERE.equals(entry.getType().getBackupType()))
                    .withIncludeVirtualMachinesOnly(Boolean.TRUE)
                    .build();
            List<LisInfo> items = getDaos().getService(BrowserServiceServer.class).browse(filter);
            // A browse that returned only an error entry aborts here with the error text, before
            // any source is extracted.
            checkForErrorResponseOnly(items);
            sourceExists = extractSource(items);
            // lTasks is still empty at this point, so every browsed item is turned into a
            // candidate task. Items flagged as not saveable or not selectable come back null and
            // are skipped.
            if (lTasks == null || lTasks.isEmpty()) {
                for (LisInfo item : items) {
                    BrowseDto dto = BrowseDto.fromLisInfo(item, false);
                    Tasks task = generateTask(entry, dto.getFileDto());
                    if (task != null) {
                        lTasks.add(task);
                    }
                }
            }

        } else if (StringUtils.isNotBlank(taskGenDto.getInput())) {
            // The template name is restored before each item and after the loop, so a name set
            // while generating one item does not carry into the next or into the later insert.
            List<FileDto> lFileDtos = createTasks(taskGenDto.getInput());
            String org = entry.getName();
            for (FileDto file : lFileDtos) {
                entry.setName(org);
                Tasks task = generateTask(entry, file);
                if (task != null) {
                    sourceExists.add(task.getSource());
                    lTasks.add(task);
                }
            }
            entry.setName(org);
        } else {
            // With the stdin flag but no input data there is nothing to generate, so the call
            // fails. Otherwise the template task itself is the only candidate.
            if (StringUtils.isBlank(taskGenDto.getInput()) && Boolean.TRUE.equals(taskGenDto.getInputIsStdin())) {
                throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH,
                        "Failed to generate backup tasks from STDIN, because could not get any data from STDIN.");
            }
            lTasks.add(entry);
        }

        Set<String> sTaskSources = new HashSet<>();
        List<Tasks> lFilteredTasks = new ArrayList<>();
        // With sourceNotFound, sources of existing tasks of the same type and client, and of the
        // group when one is given, are collected so matching candidates are not added again.
        if (Boolean.TRUE.equals(taskGenDto.getSourceNotFound())) {
            TasksFilter filter = new TasksFilter();
            filter.setBackupTypes(entry.getType() == null ? null : BackupType.fromString(entry.getType().getName()));
            filter.setClientNames(entry.getClient() == null ? null : new String[]{entry.getClient().getName()});
            if (StringUtils.isNotBlank(taskGenDto.getTaskGroup())) {
                filter.setTaskGroup(taskGenDto.getTaskGroup());
            }
            List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).filter(filter);
            for (Tasks task : tasks) {
                sTaskSources.add(task.getSource());
            }
        }

        for (Tasks task : lTasks) {
            if (task == null) {
                continue;
            }
            // A candidate whose source already exists is not inserted, but with sourceNotFound its
            // virtual client may still be created or updated.
            if (!sTaskSources.contains(task.getSource())) {
                lFilteredTasks.add(task);
            } else {
                if (Boolean.TRUE.equals(taskGenDto.getSourceNotFound())) {
                    createVMTaskWithClient(task, retVal);
                }
            }
        }

        // With removeNonExisting, group tasks whose source was not seen in this run are
        // force-removed. When neither browse nor input filled sourceExists, the set is empty and
        // every task of the group counts as not seen.
        if (Boolean.TRUE.equals(taskGenDto.getRemoveNonExisting()) && StringUtils.isNotBlank(taskGenDto.getTaskGroup())) {
            TaskGroups taskGroup = getDaos().getService(TaskGroupsDaoServer.class).get(taskGenDto.getTaskGroup());
            if (taskGroup != null) {
                List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getByGroup(taskGroup.getName());
                if (tasks != null) {
                    for (Tasks task : tasks) {
                        if (!sourceExists.contains(task.getSource())) {
                            getDaos().getService(TasksDaoServer.class).forceRemove(task.getName(), null);
                            removedTasks += 1;
                            retVal.trace("Removed backup task  : " + task.getName());
                        }
                    }
                }
            }
        }

        int added = 0;
        Tasks[] newTasks = lFilteredTasks.toArray(new Tasks[0]);
        // insert also runs with no candidates when there is no group but the template has a
        // source, so a single ungrouped task can be made from the template alone.
        if (ArrayUtils.isNotEmpty(newTasks)
                || (StringUtils.isBlank(taskGenDto.getTaskGroup()) && StringUtils.isNotBlank(entry.getSource()))) {
            added = insert(entry, newTasks, null, taskGenDto.getTaskGroup(), true,
                    Boolean.TRUE.equals(taskGenDto.getSourceNotFound()), true, retVal);
        }
        // The group task count is left unset when the group is missing or empty.
        if (StringUtils.isNotBlank(taskGenDto.getTaskGroup())) {
            TaskGroups tg = getDaos().getService(TaskGroupsDaoServer.class).get(taskGenDto.getTaskGroup());
            retVal.setGrpName(taskGenDto.getTaskGroup());
            if (tg != null) {
                List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getByGroup(tg.getName());
                if (tasks != null && !tasks.isEmpty()) {
                    retVal.setTaskInGrp(tasks.size());
                }
            }
        }

        String groupName = null;

        if (StringUtils.isNotBlank(taskGenDto.getTaskGroup())) {
            groupName = taskGenDto.getTaskGroup();
        } else if (taskGenDto.getTask().getClient() != null) {
            groupName = "vm_group_" + taskGenDto.getTask().getClient().getName();
        }

        if (taskGenDto.getTaskGroups() != null && !taskGenDto.getTaskGroups().isEmpty()) {
            List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getByGroup(groupName);

            List<String> taskNames = tasks != null ? tasks.stream().map(Tasks::getName).toList() : null;
            String[] tasksToAdd = taskNames != null ? taskNames.toArray(new String[0]) : null;

            for (String tg : taskGenDto.getTaskGroups()) {
                TaskGroups taskGroup = getDaos().getService(TaskGroupsDaoServer.class).get(tg);
                if (taskGroup == null) {
                    taskGroup = new TaskGroups(tg);
                    taskGroup.setAutoGenerated(1L);
                    taskGroup = getDaos().getService(TaskGroupsDaoServer.class).persist(taskGroup);

                    if (retVal != null) {
                        retVal.trace("Added backup group : " + tg);
                    }
                }
                if (taskGroup != null && tasksToAdd != null) {
                    getDaos().getService(TaskGroupsDaoServer.class).addTasks(tg, tasksToAdd, null);
                }
            }
        }

        retVal.setAdded(added);
        retVal.setRemoved(removedTasks);
        return retVal;
    }


    /**
     * Scans browse entries of type "dE" or "fE" for an error text, with a leading comma and then
     * "msg=" stripped. The first such entry sets the text, a later "fE" entry replaces it, and the
     * scan stops at the first "fE" once a text is set. Example: "dE" with ",msg=a" then "fE" with
     * ",msg=b" throws with "b".
     */
    private void checkForErrorResponseOnly(List<LisInfo> items) throws ServiceException {
        String error = null;
        if (CollectionUtils.isNotEmpty(items)) {
            for (LisInfo item : items) {
                String description = Strings.CS.removeStart(item.getInfoData(), ",");
                if (Strings.CS.equalsAny(item.getType(), "dE", "fE") && StringUtils.isBlank(error)
                        && StringUtils.isNotBlank(description)) {
                    error = Strings.CS.removeStart(description, "msg=");
                } else if (Strings.CS.equalsAny(item.getType(), "fE") && StringUtils.isNotBlank(error)
                        && StringUtils.isNotBlank(description)) {
                    error = Strings.CS.removeStart(description, "msg=");
                }
                if (Strings.CS.equalsAny(item.getType(), "fE") && StringUtils.isNotBlank(error)) {
                    break;
                }
            }
        }
        if (StringUtils.isNotBlank(error)) {
            throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH,
                    "Failed to generate backup tasks. Cause: " + StringUtils.trim(error));
        }
    }

    /**
     * Removes the group's tasks of the given type whose VM no longer exists, with force choosing
     * forceRemove or the checked remove. Group relations are removed for each such task as well.
     * The removed tasks are returned. An optional refresh of the remote VM cache runs first.
     */
    private List<Tasks> cleanVMTask(String taskGroup, BackupType type, Boolean force, Boolean refreshVMCache)
            throws ServiceException {
        assert type != null;
        final String method = "cleanVMTask";
        if (Boolean.TRUE.equals(refreshVMCache)) {
            getDaos().getService(VirtualMachinesServiceServer.class).refreshRemoteServer(null, Boolean.TRUE);
        }

        TasksFilter filter = new TasksFilter();
        filter.setTaskGroup(taskGroup);
        filter.setBackupTypes(type);
        List<Tasks> invalidTasks = filterVMTasksWithoutExistingVM(filter);
        List<String> invalidTaskNames = new ArrayList<>();

        for (Tasks task : invalidTasks) {
            invalidTaskNames.add(task.getName());
            if (force) {
                getDaos().getService(TasksDaoServer.class).forceRemove(task.getName(), null);
            } else {
                getDaos().getService(TasksDaoServer.class).remove(task.getName());
            }
            getDaos().getService(TaskGroupRelationsDaoServer.class).removeByTask(task.getName());
        }
        getLogger().debug(method, "Remove VM tasks: " + invalidTaskNames + " (" + invalidTasks.size() + ")");
        return invalidTasks;
    }

    /**
     * Maps the filter's first backup type to a VM server type, lists all VMs of that server type
     * and returns the filtered tasks whose VM is not among them. Types without a mapping give an
     * empty list. The filter must carry at least one backup type.
     */
    private List<Tasks> filterVMTasksWithoutExistingVM(TasksFilter filter) throws ServiceException {
        assert filter != null;
        List<Tasks> retVal = new ArrayList<>();
        assert ArrayUtils.isNotEmpty(filter.getBackupTypes());
        BackupType type = BackupType.fromString(filter.getBackupTypes()[0].getTypeName());
        if (type != null && !BackupType.NONE.equals(type)) {
            VmServerType serverType = null;
            switch (type) {
                case AZURE_VM:
                    serverType = VmServerType.AZURE;
                    break;
                case CITRIX_XEN_SERVER:
                    serverType = VmServerType.CITRIX_HYPERVISOR;
                    break;
                case HYPERV:
                    serverType = VmServerType.HYPER_V_SERVER;
                    break;
                case KVM_QEMU:
                    serverType = VmServerType.KVM_SERVER;
                    break;
                case NUTANIX:
                    serverType = VmServerType.NUTANIX;
                    break;
                case OPEN_NEBULA:
                    serverType = VmServerType.OPENNEBULA_SERVER;
                    break;
                case ORACLE_VM:
                    serverType = VmServerType.ORACLE_VM_SERVER;
                    break;
                case PROXMOX:
                    serverType = VmServerType.PROXMOX;
                    break;
                case RHEV:
                    serverType = VmServerType.RHV;
                    break;
                case VIRTUOZZO:
                    serverType = VmServerType.VIRTUOZZO;
                    break;
                case VM_WARE_VSPHERE:
                    serverType = VmServerType.V_CENTER;
                    break;
                default:
                    break;

            }
            if (serverType != null) {
                List<IBufferVirtualMachineSummaryObject> vms = VirtualMachinesServiceUtils.listAllVirtualMachines(
                        getDaos().getService(VirtualMachinesServiceServer.class), serverType, null);
                Set<String> vmSet = new HashSet<>();
                List<Tasks> vmTasks = getDaos().getService(TasksDaoServer.class).filter(filter);

                // VMs lacking a server or a name are skipped. Each of the others is keyed as
                // "server/name".
                for (IBufferVirtualMachineSummaryObject vm : vms) {
                    if (StringUtils.isBlank(vm.getServer()) || StringUtils.isBlank(vm.getName()))
                        continue;

                    vmSet.add(vm.getServer() + "/" + vm.getName());
                }

                // A source containing "/" is checked as the client name plus its last segment.
                // Example: client "vc1", source "dc1/web01" is looked up as "vc1/web01". A source
                // without "/" always counts as missing.
                for (Tasks task : vmTasks) {
                    String source = task.getSource();
                    if (source.matches(".*/.*")) {
                        String vm = source.substring(source.lastIndexOf('/') + 1);
                        StringBuilder sb = new StringBuilder();
                        sb.append(task.getClient().getName());
                        sb.append("/");
                        sb.append(vm);
                        if (!vmSet.contains(sb.toString())) {
                            retVal.add(task);
                        }
                    } else {
                        retVal.add(task);
                    }
                }
            }
        }
        return retVal;
    }


    /**
     * Parses input into FileDto entries. The input is first read as a JSON list of maps, and again
     * with newlines inside quotes masked if the mapping fails. Several maps are handled one by
     * one. A single map is read as VM data when the raw text contains "\"vmDto\":", and as file
     * entries otherwise. Input that cannot be read as JSON at all falls back to line parsing in
     * the IOException branch.
     */
    private List<FileDto> createTasks(String sInput) {
        List<FileDto> retVal = new ArrayList<>();

        if (StringUtils.isNotBlank(sInput)) {
            try {
                List<Map> mInput = null;
                try {
                    mInput = JsonUtil.readList(sInput, Map.class);
                } catch (JsonMappingException e1) {
                    // JsonMappingException is itself an IOException, so a failure on this second
                    // attempt also lands in the line-parsing branch below.
                    mInput = JsonUtil.readList(TextUtils.maskNewlinesInQuotes(sInput), Map.class);
                }
                if (CollectionUtils.isNotEmpty(mInput)) {
                    if (mInput.size() > 1) {
                        processCombined(mInput, retVal);
                    } else {
                        for (Map i : mInput) {
                            if (sInput.contains("\"vmDto\":")) {
                                for (Object j : i.values()) {
                                    fillVmDto(j, retVal);
                                }
                            } else {
                                for (Object j : i.values()) {
                                    fillFileDto(j, retVal);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Each line that parseLine accepts becomes one entry. The client comes from
                // "vCenter=" or, failing that, "server=", and the value must be followed by a
                // comma. Example: a line containing "server=esx1, x" gives client "esx1".
                for (String line : sInput.split(System.getProperty("line.separator"))) {
                    String source = parseLine(line);
                    String client = null;
                    if (source != null) {
                        FileDto fileDto = new FileDto();
                        fileDto.setName(source);
                        String key = null;

                        if (line.contains("vCenter")) {
                            key = "vCenter";
                        } else if (line.contains("server")) {
                            key = "server";
                        }
                        if (key != null) {
                            Pattern pattern = Pattern.compile(".*" + key + "=([^,]*),.*");
                            Matcher matcher = pattern.matcher(line);
                            if (matcher.find()) {
                                client = matcher.group(1);
                            }
                        }
                        fileDto.setClientName(client);
                        retVal.add(fileDto);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Unlike the single-map path, each map decides by its own "vmDto" key whether its values are
     * VM data or file entries.
     */
    private void processCombined(List<Map> mInput, List<FileDto> retVal) throws IOException {
        for (Map map : mInput) {
            if (map.containsKey("vmDto")) {
                for (Object value : map.values()) {
                    fillVmDto(value, retVal);
                }
            } else {
                for (Object value : map.values()) {
                    fillFileDto(value, retVal);
                }
            }
        }
    }


    /**
     * Each value is written back to JSON and read as a VMDto. The entry name is "datacenter/name",
     * or just the name when no datacenter is set, and the server name becomes the client name.
     */
    private void fillVmDto(Object input, List<FileDto> resultList) throws IOException {
        String s = JsonUtil.writeString(input);
        VMDto v = JsonUtil.read(s, VMDto.class);
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(v.getDataCenter())) {
            sb.append(v.getDataCenter());
            sb.append("/");
        }
        sb.append(v.getName());
        FileDto fileDto = new FileDto();
        fileDto.setName(sb.toString());
        fileDto.setClientName(v.getServerName());
        fileDto.setAdditionalInformation(v.getAdditionalInfo());
        fileDto.setRawObject(v);
        fileDto.setBackupType(v.getBackupType());
        resultList.add(fileDto);
    }

    /**
     * Values that fail the type check are dropped. Kept entries carry a VMDto built from the
     * FileDto as their raw object.
     */
    private void fillFileDto(Object input, List<FileDto> resultList) throws IOException {
        String s = JsonUtil.writeString(input);
        FileDto v = JsonUtil.read(s, FileDto.class);
        if (isValidType(v)) {
            v.setRawObject(VMDto.fromFileDto(v));
            resultList.add(v);
        }
    }

    /**
     * For virtual backup types only "fv" and "dv" are accepted. For any other type, including the
     * PATH default used when the entry has no type, "fb", "db", "dm", "d_" and "dt" are accepted.
     * A blank type is never valid.
     */
    private boolean isValidType(FileDto fileDto) {
        boolean valid = false;
        if (fileDto != null && StringUtils.isNotBlank(fileDto.getType())) {
            String type = fileDto.getType();
            BackupType backupType = fileDto.getTaskType() != null && fileDto.getTaskType().getBackupType() != null
                    ? fileDto.getTaskType().getBackupType()
                    : BackupType.PATH;
            if (backupType != null && backupType.isVirtual()) {
                valid = type.matches("[fd]v");
            } else {
                valid = type.matches("[fd]b|d[m_t]");
            }
        }

        return valid;
    }

    /**
     * Takes what follows the last colon that is itself followed, after at most one slash, by a
     * quote later on the line, up to the last quote. Example: the line "TYPE:/dc1/vm1", server=h,
     * gives "dc1/vm1". Lines without a colon and a quote give null.
     */
    private String parseLine(String line) {
        String retVal = null;
        String patternStr = ".*:/{0,1}(.*)\".*";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
            retVal = matcher.group(1);
        }
        return retVal;
    }

    /**
     * Names of non-error browse entries, with the path used when the name is blank. Null or empty
     * input gives an empty set, never null.
     */
    private Set<String> extractSource(List<LisInfo> items) {
        Set<String> sources = null;
        if (CollectionUtils.isNotEmpty(items)) {
            sources = items.stream().filter(i -> !Strings.CS.equalsAny(i.getType(), "dE", "fE")).map(i -> {
                String name = i.getName();
                if (StringUtils.isBlank(name)) {
                    name = i.getPath();
                }
                return name;
            }).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        }
        return CollectionUtils.isNotEmpty(sources) ? sources : Collections.emptySet();
    }

    /**
     * Builds one unsaved task from the template and a file entry, or returns null for entries
     * whose info has a not_saveable or not_selectable key. Template properties are copied first.
     * The client falls back to one named after the entry's client name, and SYSTEM_STATE is turned
     * into SYSTEM_RECOVERY. Type lookup errors are ignored, so the type may stay null, in which
     * case no prefix rules apply.
     */
    private Tasks generateTask(Tasks rootTask, FileDto fileDto) {
        assert rootTask != null;
        assert fileDto != null;

        if (fileDto.getInfo() != null
                && (fileDto.getInfo().containsKey("not_saveable") || fileDto.getInfo().containsKey("not_selectable"))) {
            return null;
        }
        String datacenter = fileDto.getAdditionalInformation("datacenter");
        if (StringUtils.isBlank(datacenter)) {
            datacenter = fileDto.getAdditionalInformation("Datacenter");
        }
        Tasks task = new Tasks();
        task.setAutoGenerated(1L);
        ModelUtils.updateProperties(task, rootTask);
        task.setClient(rootTask.getClient() != null ? rootTask.getClient() : new Clients(fileDto.getClientName()));
        if (fileDto.getBackupType() != null) {
            task.setBackupType(fileDto.getBackupType());
        } else {
            task.setBackupType(rootTask.getBackupType() != null ? rootTask.getBackupType() : null);
        }
        if (BackupType.SYSTEM_STATE.equals(task.getBackupType())) {
            task.setBackupType(BackupType.SYSTEM_RECOVERY);
        }

        if (task.getBackupType() != null) {
            try {
                validateTaskType(task, false);
            } catch (ServiceException e) {
            }
        }
        // PATH tasks take their name from the entry's path. MS SQL Server and Azure VM tasks take
        // their source from the path, and a System State entry under System Recovery gets the
        // fixed source "System State".
        String name = fileDto.getName();
        String source = null;
        if (task.getType() != null) {
            if (BackupType.PATH.equals(task.getType().getBackupType())) {
                name = fileDto.getPath();
            }
            if (BackupType.MS_SQL_SERVER.equals(task.getType().getBackupType())
                    || BackupType.AZURE_VM.equals(task.getType().getBackupType())) {
                source = fileDto.getPath();
            }
            if (BackupType.SYSTEM_RECOVERY.equals(task.getType().getBackupType())
                    && BackupType.SYSTEM_STATE.equals(fileDto.getBackupType())) {
                source = "System State";
            }
            // Without a subtype, vSphere and Nutanix tasks get CBT and Hyper-V tasks get RCT.
            if (task.getSubType() == null || TasksSubType.NONE.equals(task.getSubType())) {
                if (BackupType.VM_WARE_VSPHERE.equals(task.getType().getBackupType())
                        || BackupType.NUTANIX.equals(task.getType().getBackupType())) {
                    task.setSubType(TasksSubType.CBT);
                } else if (BackupType.HYPERV.equals(task.getType().getBackupType())) {
                    task.setSubType(TasksSubType.RCT);
                }
            }

            // Type-specific prefixes are tried before the generic "TypeName:" forms, each with and
            // without a leading slash. Only the first matching prefix is stripped. Example:
            // "/KVM:vm1" under a type with short name "kvm" becomes "vm1".
            List<String> prefixes = new ArrayList<>();
            assert prefixes != null;

            if (BackupType.KVM_QEMU.equals(task.getType().getBackupType())
                    || BackupType.OPEN_NEBULA.equals(task.getType().getBackupType())) {
                prefixes.add(StringUtils.upperCase(task.getType().getShortName()) + ":");
                prefixes.add("/" + StringUtils.upperCase(task.getType().getShortName()) + ":");
            } else if (BackupType.AZURE_VM.equals(task.getType().getBackupType())) {
                prefixes.add("AZURE:");
                prefixes.add("/AZURE:");
            } else if (BackupType.SYSTEM_RECOVERY.equals(task.getType().getBackupType())) {
                prefixes.add("System State:");
                prefixes.add("/System State:");
            }
            prefixes.add(task.getType().getName() + ":");
            prefixes.add("/" + task.getType().getName() + ":");
            for (String prefix : prefixes) {
                if (Strings.CS.startsWith(name, prefix)) {
                    name = Strings.CS.removeStart(name, prefix);
                    break;
                }

            }
            if (StringUtils.isNotBlank(source)) {
                for (String prefix : prefixes) {
                    if (Strings.CS.startsWith(source, prefix)) {
                        source = Strings.CS.removeStart(source, prefix);
                        break;
                    }
                }
            }
            // The stripped name is written back into the file entry, which is later attached to
            // the task.
            if (!Strings.CS.equals(fileDto.getName(), name)) {
                fileDto.setName(name);
            }
        }
        // Without a source, a name containing "/" is used as it is. Otherwise the source is
        // datacenter plus "/" plus name, for example "dc1/vm1", or just the name without a
        // datacenter.
        if (StringUtils.isBlank(source)) {
            if (StringUtils.isNotBlank(name) && name.matches(".*/.*")) {
                source = name;
            } else {

                StringBuilder sb = new StringBuilder();
                if (StringUtils.isNotBlank(datacenter)) {
                    sb.append(datacenter);
                    sb.append("/");
                }
                if (StringUtils.isNotBlank(name)) {
                    sb.append(name);
                }
                source = sb.toString();
            }
        }
        // Non-virtual types and Azure VM keep a leading slash. Other virtual types have it
        // removed. A null type also takes the removing branch.
        if (task.getType() != null && (BackupType.AZURE_VM.equals(task.getType().getBackupType())
                || (task.getType().getBackupType() != null && !task.getType().getBackupType().isVirtual()))) {
            task.setSource(source);
        } else {
            task.setSource(Strings.CS.removeStart(source, "/"));
        }
        // A VMDto raw object is renamed to the final name, takes the template's client, location
        // and OS settings, and becomes the task's VMDto for later client creation.
        VMDto vmDto = task.getVmDto();
        task.setFileDto(fileDto);
        if (fileDto.getRawObject() instanceof VMDto) {
            VMDto v = (VMDto) fileDto.getRawObject();
            assert v != null;
            if (StringUtils.isNotBlank(name)) {
                v.setName(name);
            }
            if (vmDto != null) {
                v.setTaskGenClientName(vmDto.getTaskGenClientName());
                v.setTaskGenLocationName(vmDto.getTaskGenLocationName());
                v.setTaskGenOperSystemName(vmDto.getTaskGenOperSystemName());
            }
            task.setVmDto(v);
        }
        return task;
    }

    /**
     * Inserts generated tasks and returns how many were created. Template checks come first, then
     * virtual clients are created, then each task is either created directly or first checked for
     * an existing match by name pattern, source, client and type. New tasks are linked to the
     * group. When preExistingTasks is given, group tasks matching none of the kept or added tasks
     * are pruned afterwards.
     */
    @Override
    public int insert(Tasks entry, Tasks[] newTasks, Tasks[] preExistingTasks, String taskGroup, Boolean checkExisting,
                      boolean sourceNotFound, boolean addCountToDuplicateTask, VMGroupRetvalDto resultDto) throws ServiceException {

        if (entry != null) {
            // Sets the skip-license-check flag on the template. A blank name takes the template
            // name, and is rejected if that is blank too.
            entry.setSkipLicenseCheck(Boolean.TRUE);
            if (StringUtils.isBlank(entry.getName())) {
                String template = getTaskNameTemplate(entry.getType());
                if (StringUtils.isNotBlank(template)) {
                    entry.setName(template);
                }
            }

            if (StringUtils.isBlank(entry.getName())) {
                throw new IllegalParameterException(IPEMessage.INVALID_VALUE, "task.name");
            }
        }
        // Types marked restore_extern may not be put into a group, whether they come from the
        // template or from any new task.
        if (StringUtils.isNotBlank(taskGroup)) {
            if (entry != null && entry.getType() != null && Boolean.TRUE.equals(entry.getType().getRestoreExtern())) {
                throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "tasks.type.restore_extern",
                        entry.getType().getRestoreExtern());
            }

            if (ArrayUtils.isNotEmpty(newTasks)) {
                for (Tasks task : newTasks) {
                    if (task != null && task.getType() != null
                            && Boolean.TRUE.equals(task.getType().getRestoreExtern())) {
                        throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST,
                                "tasks.type.restore_extern", task.getType().getRestoreExtern());
                    }
                }
            }
        }
        checkExisting = Boolean.TRUE.equals(checkExisting);
        // For a virtual template that has a VMDto, each new task, or the template itself when
        // there are none, gets its virtual client created or updated before any task is stored.
        if (ArrayUtils.isNotEmpty(newTasks) && entry != null && entry.getVmDto() != null) {
            for (int i = 0; i < newTasks.length; i++) {
                Tasks tasks = newTasks[i];
                if (entry != null && entry.getType() != null && entry.getType().getBackupType().isVirtual()) {
                    createVMTaskWithClient(tasks, resultDto);
                }
            }
        } else if (entry != null && entry.getVmDto() != null && entry.getType() != null
                && entry.getType().getBackupType().isVirtual()) {
            createVMTaskWithClient(entry, resultDto);
        }

        // With no new tasks and neither check flag, the template is created and linked to the
        // group when no relation exists yet. With a flag set, the template becomes the only task
        // and goes through the checks below.
        if (ArrayUtils.isEmpty(newTasks)) {
            if (!checkExisting && !sourceNotFound) {
                entry = create(entry);
                if (taskGroup != null) {
                    DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
                    assert provider != null;

                    provider.getWhereClause().andEqualTo("task", entry.getName());
                    List<TaskGroupRelations> lTaskGroupRelations = getDaos()
                            .getService(TaskGroupRelationsDaoServer.class).selectDynamic(provider);

                    if (lTaskGroupRelations.isEmpty()) {
                        TaskGroupRelations taskGroupRelations = new TaskGroupRelations();
                        taskGroupRelations.setGroup(taskGroup);
                        taskGroupRelations.setTask(entry.getName());

                        getDaos().getService(TaskGroupRelationsDaoServer.class).create(taskGroupRelations);
                    }
                }
                return entry != null ? 1 : 0;
            }
            newTasks = new Tasks[]{entry};
        }
        // allTasks exists only when preExistingTasks was passed. It collects tasks to keep for the
        // pruning step at the end.
        List<Tasks> allTasks = null;
        if (preExistingTasks != null) {
            allTasks = new ArrayList<>();
            allTasks.addAll(Arrays.asList(preExistingTasks));
        }

        int added = 0;
        List<String> existingSources = new ArrayList<>();
        TasksFilter filter = new TasksFilter();
        if (entry != null && entry.getType() != null) {
            filter.setBackupTypes(BackupType.fromString(entry.getType().getName()));
        }
        filter.setClientNames(entry != null && entry.getClient() != null ? new String[]{entry.getClient().getName()}
                : null);
        filter.setTaskGroup(StringUtils.isNotBlank(taskGroup) ? taskGroup : null);
        if (sourceNotFound) {
            List<Tasks> tasksByType = getDaos().getService(TasksDaoServer.class).filter(filter);
            for (Tasks t : tasksByType) {
                if (!existingSources.contains(t.getSource())) {
                    existingSources.add(t.getSource());
                }
            }
        }

        // With sourceNotFound, a source already present, or seen earlier in this batch, is
        // skipped. Without it and without checkExisting, the task is created directly, with no
        // duplicate probe and no group link.
        for (Tasks newTask : newTasks) {
            if (sourceNotFound) {
                if (existingSources.contains(newTask.getSource())) {
                    continue;
                } else {
                    existingSources.add(newTask.getSource());
                }
            } else if (!checkExisting) {
                if (create(newTask) != null) {
                    added++;
                }
                continue;
            }
            assert newTask != null;

            // A dry-run name is turned into a LIKE pattern. The counter marker and one optional
            // preceding "-", "." or "_" become "%". Example: "vm1_--COUNT--" becomes "vm1%", so
            // "vm1_0" and "vm1_7" both match.
            String name = generateName(newTask, null);

            assert name != null;
            name = name.replaceAll("[-._]?--COUNT--", "%");
            boolean ignoreCheck = false;
            DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
            assert provider != null;

            provider.getWhereClause().andLike("task", name);

            if (StringUtils.isNotBlank(newTask.getSource())) {
                provider.getWhereClause().andEqualTo("source", newTask.getSource());
            }

            if (newTask.getClient() != null) {
                if (newTask.getClient().getId() != null) {
                    provider.getWhereClause().andEqualTo("client_id", newTask.getClient().getId());
                } else if (StringUtils.isNotBlank(newTask.getClient().getName())) {
                    Clients c = getDaos().getService(ClientsDaoServer.class).getByName(newTask.getClient().getName());
                    if (c != null) {
                        provider.getWhereClause().andEqualTo("client_id", c.getId());
                    }
                }
            }
            // Resolves the client and type of the new task, possibly changing its backup type,
            // before that type is used in the probe.
            validateTaskType(newTask, false);
            if (newTask.getBackupType() != null && StringUtils.isNotBlank(newTask.getBackupType().getTypeName())) {
                provider.getWhereClause().andEqualTo("backup_type", newTask.getBackupType().getTypeName());
            }

            // With a group, the probe is limited to the group's tasks. A missing or empty group
            // skips the probe, so every task is created.
            if (taskGroup != null) {
                TaskGroups group = getDaos().getService(TaskGroupsDaoServer.class).get(taskGroup);
                List<Tasks> tasks = group != null
                        ? getDaos().getService(TasksDaoServer.class).getByGroup(group.getName())
                        : null;
                if (group == null || tasks == null || tasks.isEmpty()) {
                    ignoreCheck = true;
                } else {
                    List<String> taskGroupRelationsNames = new ArrayList<>();
                    for (Tasks t : tasks) {
                        if (t != null && StringUtils.isNotBlank(t.getName())) {
                            taskGroupRelationsNames.add(t.getName());
                        }
                    }
                    if (taskGroupRelationsNames != null && !taskGroupRelationsNames.isEmpty()) {
                        provider.getWhereClause().andIn("task", taskGroupRelationsNames);
                    }
                }
            }

            // When a match exists, the first match stands in for the new task in the prune list
            // and nothing is created.
            if (!ignoreCheck) {
                List<Tasks> duplicates = ((TasksMapper) getMapper()).selectDynamic(provider);
                if (CollectionUtils.isNotEmpty(duplicates)) {
                    Tasks t = duplicates.get(0);
                    if (allTasks != null && t != null) {
                        allTasks.add(t);
                    }
                    continue;
                }
            }

            // When create refuses the task and addCountToDuplicateTask is set, the name gets
            // "_{{count}}" appended and is created again, so the renderer's counter loop finds a
            // free variant. Example: "vm1" is retried as "vm1_{{count}}".
            try {
                newTask = create(newTask);
            } catch (OperationNotPossibleException e) {
                if (!addCountToDuplicateTask) {
                    throw e;
                }
                newTask.setName(newTask.getName() + "_{{count}}");
                newTask = create(newTask);
            }
            if (allTasks != null) {
                allTasks.add(newTask);
            }
            if (resultDto != null) {
                resultDto.trace("Added backup task    : " + newTask.getName());
            }

            if (StringUtils.isNotBlank(taskGroup)) {
                TaskGroups taskGroups = null;
                if ((taskGroups = getDaos().getService(TaskGroupsDaoServer.class).get(taskGroup)) == null) {
                    taskGroups = new TaskGroups(taskGroup);
                    taskGroups.setAutoGenerated(1L);
                    getDaos().getService(TaskGroupsDaoServer.class).create(taskGroups);
                    if (resultDto != null) {
                        resultDto.trace("Added backup group : " + taskGroup);
                    }
                }
                TaskGroupRelationsKey key = new TaskGroupRelationsKey();
                key.setGroup(taskGroups.getName());
                key.setTask(newTask.getName());
                TaskGroupRelations ref = getDaos().getService(TaskGroupRelationsDaoServer.class).get(key);
                if (ref == null) {
                    TaskGroupRelations tgr = new TaskGroupRelations();
                    tgr.setGroup(taskGroups.getName());
                    tgr.setTask(newTask.getName());
                    getDaos().getService(TaskGroupRelationsDaoServer.class).create(tgr);
                    if (resultDto != null) {
                        resultDto.trace("Added to backup group: " + taskGroup + " += " + newTask.getName());
                    }
                }
            }

            added += (newTask != null) ? 1 : 0;
        }
        // Pruning needs a group name. Each group task is kept only when some kept task has the
        // same client name, source and type name. All others are force-removed.
        if (allTasks != null) {
            if (taskGroup == null) {
                throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "taskGroup");
            }
            TaskGroups group = getDaos().getService(TaskGroupsDaoServer.class).get(taskGroup);
            if (group != null) {
                List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getByGroup(group.getName());
                if (tasks != null) {
                    for (Tasks t : tasks) {
                        boolean haveMatch = false;
                        for (Tasks t2 : allTasks) {
                            if (t2.getClient().getName().equals(t.getClient().getName())
                                    && t2.getSource().equals(t.getSource())
                                    && t2.getType().getName().equals(t.getType().getName())) {
                                haveMatch = true;
                                break;
                            }
                        }
                        if (!haveMatch) {
                            forceRemove(t.getName(), null);
                            if (resultDto != null) {
                                resultDto.trace("Removed backup task  : " + t.getName());
                            }
                        }
                    }
                }
            }
        }
        return added;
    }

    /**
     * Template precedence: the stored type's own template, then the "gui.template.task_name"
     * default of the current session user, then the same default of user "sesam". Null is returned
     * when none is set.
     */
    @Override
    public String getTaskNameTemplate(TaskTypes type) throws ServiceException {
        TaskTypes t = type;
        if (t != null && StringUtils.isNotBlank(t.getName())) {
            TaskTypes candidate = getDaos().getService(TaskTypesDaoServer.class).get(new TaskTypesKey(t.getName()));
            if (candidate != null) {
                t = candidate;
            }
        }
        String template = t != null ? t.getTaskNameTemplate() : null;

        if (StringUtils.isBlank(template)) {
            SessionContext ses = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
            DefaultsKey key = new DefaultsKey("gui.template.task_name",
                    ses != null && ses.getUser() != null ? ses.getUser().getName() : null);
            if (StringUtils.isNotBlank(key.getUserName())) {
                Defaults entry = getDaos().getService(DefaultsDaoServer.class).get(key);
                if (entry != null) {
                    template = entry.getValue();
                }
            }
            if (StringUtils.isBlank(template)) {
                key.setUserName("sesam");
                Defaults entry = getDaos().getService(DefaultsDaoServer.class).get(key);
                if (entry != null) {
                    template = entry.getValue();
                }
            }
        }
        return template;
    }

    /**
     * Computes the name that create would assign, through a dry-run doCreate on a clone, so the
     * given task keeps its fields apart from a blank name being filled with the template. A
     * non-blank count replaces the COUNT marker. Example: "bk_--COUNT--" with count "3" gives
     * "bk_3".
     */
    @Override
    public String generateName(Tasks task, String count) throws ServiceException {
        assert task != null;
        if (StringUtils.isBlank(task.getName())) {
            task.setName(getTaskNameTemplate(task.getType()));
        }

        Tasks t = doCreate(JsonUtil.cloneModel(task), true);
        assert t != null;
        return StringUtils.isNotBlank(count) ? Strings.CS.replace(t.getName(), "--COUNT--", count) : t.getName();
    }

    /**
     * Only tasks whose VMDto names a client template lead to a client being built.
     */
    private void createVMTaskWithClient(Tasks entry, VMGroupRetvalDto resultDto) throws ServiceException {
        assert entry != null;
        VMDto vmDto = entry.getVmDto();
        if (vmDto != null && StringUtils.isNotBlank(vmDto.getTaskGenClientName())) {
            buildVMClient(entry, resultDto);
        }
    }

    /**
     * Builds or updates the virtual client for a VM task and returns it, or null without a client
     * template or source. Name placeholders: "_AUTO_" plus an optional suffix uses the VM host,
     * "_IP_" the IP address, and "_AUTO-DNS_" the host name resolved from the IP. Any other value
     * is rendered as a name template. New clients get VIRTUAL access mode, a location and an OS.
     * Every client gets its VM host and VM name set from the task.
     */
    private Clients buildVMClient(Tasks entry, VMGroupRetvalDto resultDto) throws ServiceException {
        assert entry != null;
        VMDto vmDto = entry.getVmDto();
        assert vmDto != null;
        if (!StringUtils.isBlank(vmDto.getTaskGenClientName()) && entry.getSource() != null) {
            RendererServiceImpl renderer = getDaos().getService(RendererServiceImpl.class);
            assert renderer != null;

            Clients client = new Clients(vmDto.getTaskGenClientName());
            assert client != null;
            String vmClient = vmDto.getTaskGenClientName();

            if (StringUtils.isNotBlank(vmClient) && vmClient.matches("_AUTO_.*")) {
                if (vmDto != null) {

                    String postString = null;
                    // The text after "_AUTO_" is a suffix added to the VM host unless the host
                    // already ends with it. Example: "_AUTO_.lan" with host "web01" gives
                    // "web01.lan".
                    if (!Strings.CS.equals(vmClient, "_AUTO_") && Strings.CS.startsWith(vmClient, "_AUTO_")) {
                        postString = Strings.CS.removeStart(vmClient, "_AUTO_");
                    }

                    String vmHost = vmDto.getVmHost();
                    if (StringUtils.isNotBlank(vmHost)) {
                        if (!StringUtils.isBlank(postString) && !Strings.CS.endsWith(vmHost, postString))
                            client.setName(vmHost + postString);
                        else
                            client.setName(vmHost);
                    } else if (StringUtils.isNotBlank(vmDto.getName())) {
                        String name = renderer.generateName(new Tasks(vmDto.getName()), "", -1);
                        if (StringUtils.isNotBlank(name)) {
                            client.setName(name);
                        }
                    } else {
                        throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH,
                                "Failed to auto create virtual machine client using name placeholder '_AUTO_'. "
                                        + "When using this placeholder, the virtual machine host name has to be present "
                                        + "in the meta-data, but is missing.");
                    }
                }
            } else if (Strings.CS.equals(vmClient, "_IP_")) {
                if (StringUtils.isNotBlank(vmDto.getIpAddress())) {
                    client.setName(vmDto.getIpAddress());
                } else {
                    throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH,
                            "Failed to auto create virtual machine client using name placeholder '_IP_'. "
                                    + "When using this placeholder, the virtual machine IP address has to be present "
                                    + "in the meta-data, but is missing.");
                }
            } else if (Strings.CS.equals(vmClient, "_AUTO-DNS_")) {
                if (StringUtils.isNotBlank(vmDto.getIpAddress())) {
                    try {
                        InetAddress ia = InetAddress.getByName(vmDto.getIpAddress());
                        // When the IP cannot be resolved, the client name stays "_AUTO-DNS_".
                        client.setName(ia.getCanonicalHostName());
                    } catch (UnknownHostException e) {
                    }
                } else {
                    throw new OperationNotPossibleException(ONPMessage.PASS_THROUGH,
                            "Failed to auto create virtual machine client using name placeholder '_AUTO-DNS_'. "
                                    + "When using this placeholder, the virtual machine IP address has to be present "
                                    + "in the meta-data, but is missing.");
                }
            } else if (StringUtils.isNotBlank(client.getName())) {
                Tasks t = JsonUtil.cloneModel(entry);
                assert t != null;
                t.setName(client.getName());
                String name = renderer.generateName(t, null, -1);
                if (StringUtils.isNotBlank(name) && !Strings.CS.equals(name, client.getName())) {
                    client.setName(name);

                }
            }

            boolean added = false;
            boolean persist = false;
            // An existing client with the computed name is reused and only its VM fields may
            // change. Otherwise a new client is prepared and counted as added.
            Clients candidate = getDaos().getService(ClientsDaoServer.class).getByName(client.getName());
            if (candidate != null) {
                client = candidate;
            } else {
                persist = true;
                added = true;
                client.setAccessmode(AccessMode.VIRTUAL);
                if (StringUtils.isNotBlank(vmDto.getTaskGenLocationName())) {
                    String locationName = vmDto.getTaskGenLocationName();
                    Tasks t = JsonUtil.cloneModel(entry);
                    assert t != null;
                    // Each path segment of the location is rendered on its own and rejoined with
                    // "/". A segment is dropped when its rendering is blank or equals the whole
                    // location name. If no segment is kept, the original name is used.
                    String[] segments = StringUtils.split(locationName, "/");
                    StringBuilder path = new StringBuilder();
                    if (ArrayUtils.isNotEmpty(segments)) {
                        for (String segment : segments) {
                            t.setName(segment);
                            String name = renderer.generateName(t, null, -1);
                            if (StringUtils.isNotBlank(name) && !Strings.CS.equals(locationName, name)) {
                                if (path.length() > 0) {
                                    path.append("/");
                                }
                                path.append(name);
                            }
                        }
                        if (StringUtils.isNotBlank(path.toString())) {
                            locationName = StringUtils.trim(path.toString());
                        }
                    }
                    // An unknown location is created from the path. If creation fails, the client
                    // is saved without a location.
                    Long locationId = getDaos().getService(LocationsServiceServer.class)
                            .resolveLocationToId(locationName);
                    if (locationId != null) {
                        client.setLocation(getDaos().getService(LocationsServiceServer.class).get(locationId));
                    } else {
                        try {
                            Locations location = getDaos().getService(LocationsServiceServer.class)
                                    .createFromPath(locationName);
                            client.setLocation(location);
                            resultDto.trace("Created location: " + locationName);
                        } catch (ServiceException e) {
                        }
                    }
                }

                OperSystems os = null;

                // An explicit OS name is looked up. A blank name or "_AUTO_" derives the OS from
                // the VM's guest full name.
                if (!StringUtils.isBlank(vmDto.getTaskGenOperSystemName())
                        && !Strings.CS.equals(vmDto.getTaskGenOperSystemName(), "_AUTO_")) {
                    if (StringUtils.isNotBlank(vmDto.getTaskGenOperSystemName())) {
                        os = getDaos().getService(OperSystemsDaoServer.class).get(vmDto.getTaskGenOperSystemName());
                    }
                } else {
                    os = generateOperatingSystemFromVM(vmDto);
                }

                if (os != null) {
                    client.setOperSystem(os);
                }
            }
            assert client != null;
            Clients server = null;
            try {
                // The task's own client acts as the VM host. A host that cannot be found leaves
                // the host fields unchanged.
                server = getDaos().getService(ClientsDaoServer.class).find(entry.getClient(), "task");
            } catch (ObjectNotFoundException e) {
            }

            if (server != null && !Strings.CS.equals(client.getVmHost(), server.getName())) {
                persist = true;
                client.setVmHost(server.getName());
                client.setVmHostType(server.getVmHostType());
            }

            String vmName = null;

            // The VM name is prefixed with the datacenter unless it already starts with it.
            // Example: datacenter "dc1" and name "vm1" give "dc1/vm1", and "dc1/vm1" stays as it
            // is. Without a datacenter, the plain name is used only for hosts whose server type is
            // set and is neither NONE nor vCenter.
            if (StringUtils.isNotBlank(vmDto.getDataCenter()) && StringUtils.isNotBlank(vmDto.getName())) {
                vmName = (Strings.CS.startsWith(vmDto.getName(), vmDto.getDataCenter() + "/") ? "" : vmDto.getDataCenter() + "/");
                vmName += vmDto.getName();
            } else if (server != null && server.getVmServerType() != null
                    && !VmServerType.NONE.equals(server.getVmServerType())
                    && !VmServerType.V_CENTER.equals(server.getVmServerType())
                    && !VmServerType.ESX_SERVER.equals(client.getVmServerType())
                    && StringUtils.isNotBlank(vmDto.getName())) {
                vmName = vmDto.getName();
            }

            if (!Strings.CS.equals(client.getVmName(), vmName)) {
                persist = true;
                client.setVmName(vmName);
            }
            // A client with neither id nor name is never saved. A save failure is ignored, and the
            // unsaved object is still returned and traced.
            persist &= client.getId() != null || StringUtils.isNotBlank(client.getName());

            if (persist) {
                try {
                    client = getDaos().getService(ClientsDaoServer.class).persist(client);
                } catch (ServiceException e) {
                }
            }

            if (persist && added) {
                resultDto.setClientsAdded(resultDto.getClientsAdded() + 1);
            }

            if (added) {
                resultDto.trace("Created virtual client: " + client.getName());
            } else {
                if (persist) {
                    resultDto.trace("Updated virtual client: " + client.getName());
                }
            }

            return client;
        }
        return null;
    }

    private OperSystems generateOperatingSystemFromVM(VMDto vmDto) throws ServiceException {
        assert vmDto != null;
        // The OS is derived only from the guest full name reported for the VM.
        return OperSystems.fromOsName(vmDto.getGuestFullName());
    }

    /**
     * Checked delete: refuses to delete the last self-backup task, and refuses a task still
     * referenced by groups or events, reporting the referencing entities.
     */
    @Override
    public String remove(String name) throws ServiceException {
        assert name != null;
        Tasks tasks = get(name);
        if (tasks == null) {
            throw new ObjectNotFoundException("task", name);
        }
        if (tasks.getName() == null) {
            throw new IllegalParameterException(IPEMessage.OBJECT_IS_NULL, "tasks.name");
        }
        checkSesamBackups(name);
        TaskReferenceDto ref = getReferences(tasks.getName());
        if (ref != null) {
            throw new ObjectInUseException(Tasks.class, name, ref.getEntities());
        }
        return super.remove(name);
    }

    @Override
    public String removeByName(String name, Boolean forceRemoveData) throws ServiceException {
        checkSesamBackups(name);
        // With forceRemoveData, savesets of the task are removed remotely before the database
        // record. A later refusal in remove does not undo that remote call.
        if (Boolean.TRUE.equals(forceRemoveData) && name != null) {
            getDaos().getRemoteAccess().executeSmSesam(false, "remove_saveset", null, null, null, null, null, null, null,
                    null, name, false, null, false);
        }
        return remove(name);
    }

    /**
     * Deletes a task after the self-backup and write-permission checks. Group relations and events
     * whose object is the task go first, then optionally remote saveset data, then the row, all in
     * one transaction.
     */
    @Override
    @Transactional
    public String forceRemove(String name, Boolean deleteAllRelatedData) throws ServiceException {
        if (name == null) {
            throw new IllegalParameterException(IPEMessage.OBJECT_IS_NULL, "name");
        }
        Tasks tasks = get(name);
        if (tasks == null) {
            throw new ObjectNotFoundException("tasks", name);
        }
        checkSesamBackups(tasks.getName());

        if (!isBypassAcl()) {
            String origin = getOrigin();
            assert origin != null;
            AclManager manager = AclManager.getInstance();
            if (!manager.canWrite(getSession(), tasks, origin)) {
                throw new OperationNotPossibleException(ONPMessage.NOT_WRITEABLE, tasks.getPK(), "DB:tasks");
            }
        }
        List<TaskGroupRelations> taskGroupRelationsList = getDaos().getService(TaskGroupRelationsDaoServer.class)
                .selectTasksGroupsByTask(tasks.getName());
        for (TaskGroupRelations taskGroupRelations : taskGroupRelationsList) {
            getDaos().getService(TaskGroupRelationsDaoServer.class).removeByObject(taskGroupRelations);
        }
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andEqualTo("object", tasks.getName());
        List<TaskEvents> taskEventsList = getDaos().getService(TaskEventsDaoServer.class).selectDynamic(provider);
        for (TaskEvents taskEvents : taskEventsList) {
            getDaos().getService(TaskEventsDaoServer.class).removeByObject(taskEvents);
        }
        if (Boolean.TRUE.equals(deleteAllRelatedData)) {
            deleteAllRelatedData(name);
        }
        return super.remove(tasks.getName());
    }

    @Override
    public void deleteAllRelatedData(String name) throws ServiceException {
        assert StringUtils.isNotBlank(name);
        // Removes the task's savesets through the remote command; the database records are not
        // touched.
        getDaos().getRemoteAccess().executeSmSesam(false, "remove_saveset", null, null, null, null, null, null, null,
                null, name, false, null, false);
    }

    /**
     * Returns null for a missing or unnamed client. Otherwise it lists tasks whose data mover
     * equals the client name, scanning all filled tasks.
     */
    @Override
    public List<Tasks> getByDataMover(Clients client) throws ServiceException {
        if (client != null && !StringUtils.isBlank(client.getName())) {
            List<Tasks> list = new ArrayList<>();
            for (Tasks candidate : getAll()) {
                if (StringUtils.isNotBlank(candidate.getDataMover())
                        && Strings.CS.equals(client.getName(), candidate.getDataMover())) {
                    list.add(candidate);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Paging is taken off the filter and applied after the in-memory steps, so offset and limit
     * count the final list rather than the raw query. Client names are resolved to ids, and
     * unknown names are dropped. Ordering by "task_order" is removed from the query and served by
     * the group relation order.
     */
    @Override
    public List<Tasks> filter(TasksFilter filter) throws ServiceException {
        if (filter != null && ArrayUtils.isNotEmpty(filter.getClientNames())) {
            List<Long> ids = new ArrayList<>();
            for (String nameOrId : filter.getClientNames()) {
                Clients client = getDaos().getService(ClientsDaoServer.class).getByName(nameOrId);
                if (client != null) {
                    ids.add(client.getId());
                }
            }
            filter.setClients(ids.toArray(new Long[0]));
        }
        boolean taskOrder = false;
        int maxResults = -1;
        int offset = -1;
        if (filter != null) {
            maxResults = filter.maxResults;
            filter.maxResults = -1;
            offset = filter.offset;
            filter.offset = -1;
        }
        if (filter != null && Strings.CS.equals("task_order", filter.orderBy)) {
            taskOrder = true;
            filter.orderBy = null;
        }

        List<Tasks> results = super.filter(filter);
        if (CollectionUtils.isNotEmpty(results)) {
            List<TaskEvents> taskEvents = getDaos().getService(TaskEventsDaoServer.class).getAll();
            for (Tasks task : results) {
                if (task != null) {
                    fill(task, taskEvents);
                }
            }
        }

        // With groups in the filter and no other ordering, or with task_order, the group's own
        // task list, in relation order, replaces the query results. With another ordering, the
        // query results are kept only when they belong to the groups.
        if (filter != null && (StringUtils.isNotBlank(filter.getTaskGroup())
                || ArrayUtils.isNotEmpty(filter.getTaskGroups()))) {
            List<Tasks> tasksOfGroup = new ArrayList<>();
            if (StringUtils.isNotBlank(filter.getTaskGroup())) {
                tasksOfGroup.addAll(getByGroup(filter.getTaskGroup()));
            }
            if (ArrayUtils.isNotEmpty(filter.getTaskGroups())) {
                for (String s : filter.getTaskGroups()) {
                    for (Tasks t : getByGroup(s)) {
                        if (!tasksOfGroup.contains(t)) {
                            tasksOfGroup.add(t);
                        }
                    }
                }
            }

            if (StringUtils.isBlank(filter.orderBy) || taskOrder) {
                results = tasksOfGroup;
            } else {
                List<Tasks> filtered = results.stream().filter(task -> tasksOfGroup.contains(task))
                        .collect(Collectors.toList());
                results = filtered;
            }
        }

        if (filter != null && StringUtils.isNotBlank(filter.getOptions())
                && Strings.CI.contains(filter.getOptions(), "source_not_found")) {
            List<Tasks> vmTasks = new ArrayList<>();
            for (Tasks task : results) {
                // keep only virtual machine tasks whose VM no longer exists
                if (task.getType() != null && task.getType().getBackupType() != null
                        && task.getType().getBackupType().isVirtual()) {
                    // A source of two segments is read as datacenter and VM name, for example
                    // "dc1/vm1". Any other source uses its first segment as the name pattern. The
                    // task's client name is the server to search.
                    String[] patterns = StringUtils.split(task.getSource(), '/');
                    VirtualMachineFilter vmFilter = new VirtualMachineFilter();

                    if (patterns.length == 2) {
                        vmFilter.setDatacenterNames(new ArrayList<>(Arrays.asList(patterns[0])));
                        vmFilter.setNamePatterns(new ArrayList<>(Arrays.asList(patterns[1])));
                    } else {
                        vmFilter.setNamePatterns(new ArrayList<>(Arrays.asList(patterns[0])));
                    }
                    vmFilter.setServer(task.getClient().getName());
                    Boolean exists = getVirtualMachinesService().checkMachineExists(vmFilter);
                    if (!Boolean.TRUE.equals(exists)) {
                        vmTasks.add(task);
                    }
                }
                results = vmTasks;
            }
        }

        // An offset past the end gives an empty list. A maxResults past the end stops at the last
        // element. Example: 10 results, offset 4, max 3 gives elements 4 to 6.
        final int min = offset > -1 ? Math.min(offset, results.size()) : 0;
        final int max = maxResults > -1 && results.size() >= min + maxResults ? min + maxResults : results.size();
        return results.subList(min, max);
    }

    /**
     * Names of every group that contains the task.
     */
    private String[] getTaskGroupNamesByTask(String taskName) throws ServiceException {
        return getDaos().getService(TaskGroupsDaoServer.class).getByTask(taskName).stream().map(TaskGroups::getName)
                .toArray(String[]::new);
    }

    /**
     * Attaches the events whose object is the task or one of its groups, each once, and the
     * schedules those events name, each once. Both lists are sorted. An empty list is stored as
     * null, and nothing is changed when the task has no name or there are no events.
     */
    private void getSchedulesByTask(Tasks task, List<String> taskGroups, List<TaskEvents> taskEvents) throws ServiceException {
        if (task == null || StringUtils.isBlank(task.getName()) || CollectionUtils.isEmpty(taskEvents)) {
            return;
        }
        assert task != null;

        String taskName = task.getName();
        assert StringUtils.isNotBlank(taskName);

        List<Schedules> schedules = new ArrayList<>();
        List<TaskEvents> events = new ArrayList<>();

        for (TaskEvents event : taskEvents) {
            if (Strings.CS.equals(event.getObject(), taskName)
                    || CollectionUtils.containsAny(taskGroups, event.getObject())) {
                if (!events.contains(event)) {
                    events.add(event);
                }
                if (StringUtils.isNotEmpty(event.getScheduleName())) {
                    Schedules schedule = getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName());
                    if (schedule != null && !schedules.contains(schedule)) {
                        schedules.add(schedule);
                    }
                }
            }
        }

        schedules.sort(Schedules.sorter());
        events.sort(TaskEvents.sorter());
        task.setSchedules(CollectionUtils.isNotEmpty(schedules) ? schedules : null);
        task.setEvents(CollectionUtils.isNotEmpty(events) ? events : null);
    }

    @Override
    public Tasks get(String name) throws ServiceException {
        // Every single read also loads all task events in order to fill in schedules and events.
        Tasks task = super.get(name);
        if (task != null) {
            fill(task, getDaos().getService(TaskEventsDaoServer.class).getAll());
        }
        return task;
    }

    @Override
    public List<Tasks> getAll() throws ServiceException {
        // One fetch of all events is shared by every task in the list.
        List<Tasks> tasks = super.getAll();
        if (CollectionUtils.isNotEmpty(tasks)) {
            List<TaskEvents> taskEvents = getDaos().getService(TaskEventsDaoServer.class).getAll();
            for (Tasks task : tasks) {
                if (task != null) {
                    fill(task, taskEvents);
                }
            }
        }
        return tasks;
    }

    /**
     * Fills group names first, because the schedule and event lookup also matches events whose
     * object is one of those groups.
     */
    private void fill(Tasks task, List<TaskEvents> taskEvents) throws ServiceException {
        assert task != null;
        task.setTaskGroups(getTaskGroupNamesByTask(task.getName()));
        getSchedulesByTask(task,
                List.of(ArrayUtils.isNotEmpty(task.getTaskGroups()) ? task.getTaskGroups() : new String[0]), taskEvents);
        fillTaskType(task);
    }

    /**
     * Picks the task type for the backup type. Candidates are sorted by minimum version. When the
     * client has a version number, only types with a minimum version at or below it are kept, so a
     * client at version 5 drops types whose minimum is 6. The first remaining candidate is used.
     * When none remain, the current type is left as it is.
     */
    private void fillTaskType(Tasks task) throws ServiceException {
        assert task != null;
        if (task.getBackupType() != null) {
            assert StringUtils.isNotBlank(task.getBackupType().getTypeName());

            List<TaskTypes> taskTypes = getDaos().getService(TaskTypesDaoServer.class).getAll();
            if (CollectionUtils.isNotEmpty(taskTypes)) {
                List<TaskTypes> candidates = taskTypes.stream()
                        .filter(t -> Objects.nonNull(t) && Objects.nonNull(t.getBackupType()))
                        .filter(t -> Strings.CS.equals(t.getBackupType().getTypeName(), task.getBackupType().getTypeName()))
                        .sorted(TaskTypes.sorterMinVersion()).collect(Collectors.toList());

                if (CollectionUtils.isNotEmpty(candidates) && task.getClient() != null && (task
                        .getClient().getId() != null
                        || StringUtils.isNotBlank(task
                        .getClient().getName()))) {
                    Clients c = task.getClient().getId() != null
                            ? getDaos().getService(ClientsDaoServer.class).get(task.getClient().getId())
                            : getDaos().getService(ClientsDaoServer.class).getByName(task.getClient().getName());
                    if (c != null && c.getVersionNumber() != null) {
                        candidates = candidates.stream().filter(t -> t.getMinVersion() != null)
                                .filter(t -> t.getMinVersion() <= c.getVersionNumber()).collect(Collectors.toList());
                    }
                }
                if (CollectionUtils.isNotEmpty(candidates)) {
                    task.setType(candidates.get(0));
                }
            }
        }
    }

    public VirtualMachinesService getVirtualMachinesService() {
        return getDaos().getService(VirtualMachinesServiceServer.class);
    }

    @Override
    protected String doGetTableNameForFilter() {
        // Alias that the inherited filter query uses for this table.
        return "t";
    }

    @Override
    protected List<String> getColumnNamesForRegexSearch() {
        // Columns that a regex search in the inherited filter matches against.
        return List.of("task", "backup_type", "source", "data_mover", "comment", "last_full_backup", "last_diff_backup",
                "last_incr_backup", "last_fdi_backup", "last_copy_backup");
    }

    /**
     * Adds task-specific SQL after the inherited filter setup. An extern filter clears every
     * condition built so far and replaces them with a backup_type IN list: types whose platform
     * extern flag or backup-extern value matches, minus any excluded types. An unstarted filter
     * adds an outer condition on last_exec_time. A not-scheduled filter excludes tasks named,
     * directly or as non-group objects, by events of the listed types with next_exec below a fixed
     * cutoff.
     */
    @Override
    protected void postProcessFilterQuery(AbstractFilter filter, DynamicSqlPropertiesProvider provider) {
        assert provider != null;
        super.postProcessFilterQuery(filter, provider);
        if (filter instanceof TasksFilter) {
            TasksFilter cfilter = (TasksFilter) filter;
            List<String> notInTaskTypes = null;
            if (ArrayUtils.isNotEmpty(cfilter.getBackupTypesNotIn())) {
                notInTaskTypes = Arrays.asList(cfilter.getBackupTypesNotIn());
                cfilter.setBackupTypesNotIn((String[]) null);
            }
            if (cfilter.getExtern() != null) {
                provider.getWhereClause().getConditions().clear();
                List<String> types = new ArrayList<>();
                try {
                    for (TaskTypes type : getDaos().getService(TaskTypesDaoServer.class).getAllDistinct()) {
                        if (type.getSuitablePlatform().isExtern() == cfilter.getExtern()
                                || cfilter.getExtern().equals(type.getBackupExtern())) {

                            if (notInTaskTypes == null) {
                                types.add(type.getName());
                            } else if (!notInTaskTypes.contains(type.getName())) {
                                types.add(type.getName());
                            }
                        }
                    }
                } catch (ServiceException e) {
                }
                // If loading the types fails, the IN list is empty.
                provider.getWhereClause().andIn("backup_type", types);
            }
            if (Boolean.TRUE.equals(cfilter.getUnstarted())) {
                if (provider.getOuterWhereClause() == null) {
                    provider.setOuterWhereClause(new WhereClause());
                }
                assert provider.getOuterWhereClause() != null;
                provider.getOuterWhereClause().andCondition("last_exec_time IS NULL");
            }
            if (Boolean.TRUE.equals(cfilter.getNotScheduled())) {
                StringBuilder sb = new StringBuilder(doPrefixColumn("task"));
                sb.append(" NOT IN (");
                sb.append("SELECT DISTINCT task FROM all_events");
                sb.append(" WHERE task IS NOT NULL AND task <> ''");
                sb.append(" AND type IN ('C','F','D','I') AND next_exec < '3000-12-31 00:00:00'");
                sb.append(" UNION ALL SELECT DISTINCT object AS task from all_events WHERE (task IS NULL OR task = '') and grp_flag = '0'");
                sb.append(" AND type IN ('C','F','D','I') AND next_exec < '3000-12-31 00:00:00'");
                sb.append(")");
                provider.getWhereClause().andCondition(sb.toString());

            }
        }
    }

    /**
     * Runs before every insert and update. It resolves the type, handles the stored passwords
     * through checkEncryptPassword, and fills defaults from the type: CBT for Nutanix, plus backup
     * and restore options. It then checks the data mover, the proxy self-mover case, the NDMP name
     * length and the credential type, and finally the inherited validation.
     */
    @Override
    protected void validate(Tasks entry) throws ServiceException {
        assert entry != null;
        validateTaskType(entry, false);
        assert entry.getType() != null;
        entry.setCryptKey(checkEncryptPassword(entry.getCryptKey()));
        entry.setPassword(checkEncryptPassword(entry.getPassword()));
        if (BackupType.NUTANIX.equals(entry.getType().getBackupType())
                && (entry.getSubType() == null || TasksSubType.NONE.equals(entry.getSubType()))) {
            entry.setSubType(TasksSubType.CBT);
        }
        if (StringUtils.isBlank(entry.getBackupOptions()) && StringUtils.isNotBlank(entry.getType().getBackupOptions())) {
            entry.setBackupOptions(entry.getType().getBackupOptions());
        }
        if (StringUtils.isBlank(entry.getRestoreOptions())
                && StringUtils.isNotBlank(entry.getType().getRestoreOptions())) {
            entry.setRestoreOptions(entry.getType().getRestoreOptions());
        }

        Clients datamover = null;
        // "_RDS_" and "_LOCAL_" are accepted as data movers without a client lookup. Any other
        // name must be a known client.
        if (StringUtils.isNotBlank(entry.getDataMover())
                && !Strings.CS.equalsAny(entry.getDataMover(), "_RDS_", "_LOCAL_")) {
            datamover = getDaos().getService(ClientsDaoServer.class).getByName(entry.getDataMover());
            if (datamover == null) {
                throw new ObjectNotFoundException("task.dataMover", entry.getDataMover());
            }
        }
        // Missing pre/post settings, save-key flag and exec flag get fixed defaults.
        if (entry.getPrepost() == null) {
            entry.setPrepost(new PrePost("nnnn"));
        }
        if (entry.getrPrepost() == null) {
            entry.setrPrepost(new PrePost("nnnn"));
        }
        if (entry.getCryptSavekeyFlag() == null) {
            entry.setCryptSavekeyFlag(Boolean.TRUE);
        }
        if (entry.getExec() == null) {
            entry.setExec(Boolean.TRUE);
        }

        Clients dm = null;
        if (entry.getClient() != null && StringUtils.isNotBlank(entry.getClient().getDataMover())) {
            dm = getDaos().getService(ClientsDaoServer.class).retrieveByName(entry.getClient().getDataMover());
        }
        // A client in PROXY access mode may not be its own data mover, whether the mover is named
        // on the task or on the client.
        if ((entry.getClient() != null && datamover != null && entry.getClient().getId() != null
                && entry.getClient().getId().equals(datamover.getId()))
                || (dm != null && entry.getClient().getId() != null && entry.getClient().getId().equals(dm.getId()))) {
            if (AccessMode.PROXY.equals(entry.getClient().getAccessmode())) {
                throw new InvalidValueException("Client used as own datamover for mode access mode 'PROXY'");
            }
        }
        if (entry.getType() != null && entry.getType().getBackupType() == BackupType.NDMP
                && entry.getName().length() > 31) {
            throw new InvalidValueException(String.format("Tasks.name length (%s>%s)", entry.getName().length(), 31));
        }

        if (entry.getCredentialId() != null) {
            Credentials credentials = getDaos().getService(CredentialsDaoServer.class).get(entry.getCredentialId());
            if (credentials == null) {
                throw new ObjectNotFoundException("Credentials", entry.getCredentialId());
            }
            // SAP HANA tasks require credentials of type "SAP HANA". Every other task requires
            // "Generic".
            String expected = entry.getType() != null && BackupType.SAP_HANA.equals(entry.getType().getBackupType())
                    ? "SAP HANA"
                    : "Generic";

            if (!Strings.CS.equalsAny(credentials.getType(), expected)) {
                throw new InvalidValueException("credentials type");
            }
        }

        super.validate(entry);
    }

    /**
     * Defaults the backup type to PATH, rejects NONE, resolves the client and sets the type
     * through fillTaskType. A missing type is an error. A self-backup subtype then forces the PATH
     * backup type, while the type already looked up stays in place. The license part runs only
     * with checkLicense, and every call in this class passes false.
     */
    private void validateTaskType(Tasks entry, boolean checkLicense) throws ServiceException {
        assert entry != null;
        if (entry.getBackupType() == null) {
            entry.setBackupType(BackupType.PATH);
        }
        assert entry.getBackupType() != null;
        if (BackupType.NONE.equals(entry.getBackupType())) {
            throw new InvalidValueException("task.backupType");
        }
        if (entry.getClient() != null) {
            entry.setClient(getDaos().getService(ClientsDaoServer.class).find(entry.getClient(), "task"));
        }

        fillTaskType(entry);

        if (entry.getType() == null) {
            throw new ObjectNotFoundException("task.backupType", entry.getBackupType());
        }

        if (!BackupType.PATH.equals(entry.getBackupType()) && TasksSubType.SES.equals(entry.getSubType())) {
            entry.setBackupType(BackupType.PATH);
        }

        if (!checkLicense) {
            return;
        }

        if (!Boolean.getBoolean("unitTestMode")) {
            String licenseKey = entry.getBackupType().getLicenseKey();
            if (StringUtils.isNotBlank(licenseKey) && !Strings.CS.equals(licenseKey, "free")) {
                String licensed = getDaos().getService(DefaultsDaoServer.class).getSystemDefault(licenseKey);
                String used = getDaos().getService(DefaultsDaoServer.class).getSystemDefault(licenseKey, "_used");
                if (StringUtils.isBlank(licensed) || StringUtils.isBlank(used)) {
                    throw new OperationNotPossibleException(ONPMessage.LICENSE_MISSING, entry.getBackupType());
                }
                // Counts that cannot be parsed count as zero. A licensed count of zero means no
                // license. The used count is checked only when the licensed count is above zero
                // and below 9999. Example: licensed 5 and used 5 fails as invalid, while licensed
                // 5 and used 4 passes.
                long nLicensed = 0;
                long nUsed = 0;
                try {
                    nLicensed = Long.parseLong(licensed);
                } catch (NumberFormatException e) {
                }
                try {
                    nUsed = Long.parseLong(used);
                } catch (NumberFormatException e) {
                }
                if (nLicensed == 0) {
                    throw new OperationNotPossibleException(ONPMessage.LICENSE_MISSING, entry.getBackupType());
                }
                if (nLicensed > 0 && nLicensed < 9999 && nUsed >= nLicensed) {
                    throw new OperationNotPossibleException(ONPMessage.LICENSE_INVALID, entry.getBackupType(),
                            nLicensed, nUsed);
                }
            }
        }
    }

    /**
     * Only for the self-backup subtype, and only when a self-backup source is configured. It
     * forces the PATH type and fills a missing client with a client of id 0, a missing source with
     * the configured one, and default pre/post, filesystem and exec settings.
     */
    private void validateSesamBackup(Tasks task) throws ServiceException {
        if (task == null || !TasksSubType.SES.equals(task.getSubType())) {
            return;
        }
        String source = getDaos().getService(DefaultsDaoServer.class)
                .getSystemDefault("sm_conf_sesam_backup_source");
        if (StringUtils.isBlank(source)) {
            return;
        }

        if (!BackupType.PATH.equals(task.getBackupType())) {
            task.setBackupType(BackupType.PATH);
        }

        if (task.getClient() == null) {
            task.setClient(new Clients(0L));
        }
        if (StringUtils.isBlank(task.getSource())) {
            task.setSource(source);
        }
        if (task.getPrepost() == null) {
            task.setPrepost(new PrePost("nnnn"));
        }
        if (task.getrPrepost() == null) {
            task.setrPrepost(new PrePost("nnnn"));
        }
        if (!Boolean.TRUE.equals(task.getFilesystem())) {
            task.setFilesystem(Boolean.TRUE);
        }
        if (task.getExec() == null) {
            task.setExec(Boolean.TRUE);
        }
    }

    /**
     * Refuses removal of a self-backup task when no other self-backup task exists. Other tasks,
     * blank names and unknown names pass through.
     */
    private void checkSesamBackups(String taskName) throws ServiceException {
        if (StringUtils.isBlank(taskName)) {
            return;
        }
        Tasks task = get(taskName);
        if (task == null || !TasksSubType.SES.equals(task.getSubType())) {
            return;
        }

        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        // quotes in the task name are doubled to keep the SQL literal intact
        provider.getWhereClause().andCondition("task <> '" + Strings.CS.replace(taskName, "'", "''") + "'");
        provider.getWhereClause().andEqualTo("sub_type", TasksSubType.SES.toString());
        // Counts self-backup tasks other than the one being removed. A result of zero means this
        // is the last one.
        int count = countDynamic(provider);

        if (count < 1) {
            throw new OperationNotPossibleException(ONPMessage.DELETE_LAST_SESAM_BACKUP,
                    "Deleting the default backup task '" + taskName
                            + "' is not allowed. At least one Sesam self backup task must exist.");
        }
    }

    @Override
    public void resetDataMover(String name) throws ServiceException {
        assert name != null;
        // Clears the data mover value through the mapper. The name's meaning is defined by the
        // mapper statement.
        getMapper().resetDataMover(name);
    }

    @Override
    public void updateDataMover(String oldName, String newName) throws ServiceException {
        assert oldName != null;
        assert newName != null;
        // Changes the data mover value from oldName to newName through the mapper.
        getMapper().updateDataMover(oldName, newName);
    }

    /**
     * Updates a stored task. The requested granularity is held back and the stored one kept on the
     * record. The command for the requested granularity runs after the update. Groups are synced
     * before the update. A vSphere subtype change sets the task status to FULL, and the same
     * snapshot-flag rules as in create apply.
     */
    @Override
    public Tasks update(Tasks entry) throws ServiceException {
        assert entry != null;
        Tasks task = entry;
        validateSesamBackup(task);
        GranularityType gran = task.getGranularity();
        Tasks original = get(task.getName());
        task.setGranularity(original.getGranularity());
        updateTaskGroups(task.getName(), task.getTaskGroups());

        if (task.getType() != null && BackupType.VM_WARE_VSPHERE.equals(task.getType().getBackupType())
                && ((task.getSubType() == null && original.getSubType() != null)
                || (task.getSubType() != null && !task.getSubType().equals(original.getSubType())))) {
            task.setTaskSts(TaskSts.FULL);
        }

        if (task.getClient() != null && OperatingSystemType.MAC.equals(task.getClient().getOperatingSystemType())
                && TasksSnapshotFlags.LVM.equals(task.getSnapshotFlags())) {
            task.setSnapshotFlags(TasksSnapshotFlags.TM);
        }
        if (TasksSnapshotFlags.VSS.equals(task.getSnapshotFlags())
                && !BackupType.PATH.equals(task.getType().getBackupType())) {
            task.setSnapshotFlags(null);
        }

        task = super.update(task);

        if (gran != null) {
            executeSMSho(task, gran);
        }
        return task;
    }

    /**
     * Removes the task from groups not in newGroups, or from every group when newGroups is empty,
     * and adds it to the listed groups it was not in. Always returns TRUE.
     */
    @Override
    public Boolean updateTaskGroups(String taskName, String[] newGroups) throws ServiceException {
        String[] oldGroups = getTaskGroupNamesByTask(taskName);
        for (String group : oldGroups) {
            if (!ArrayUtils.contains(newGroups, group) || ArrayUtils.isEmpty(newGroups)) {
                getDaos().getService(BackupGroupsServiceServer.class).removeTasks(group, ModifyTaskGroupDto.builder()
                        .withTaskNames(new String[]{taskName}).build());
            }
        }
        if (ArrayUtils.isNotEmpty(newGroups)) {
            for (String group : newGroups) {
                if (!ArrayUtils.contains(oldGroups, group)) {
                    ModifyTaskGroupDto modifyTaskGroupDto = ModifyTaskGroupDto.builder()
                            .withTaskNames(new String[]{taskName}).build();
                    getDaos().getService(BackupGroupsServiceServer.class).addTasks(group, modifyTaskGroupDto);
                }
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Returns the group's tasks in relation order, each with its task order set. Tasks that no
     * longer exist are skipped, and any lookup failure yields an empty list.
     */
    @Override
    public List<Tasks> getByGroup(String groupName) {
        assert StringUtils.isNotBlank(groupName);
        List<Tasks> result = null;
        try {
            List<TaskGroupRelations> relations = getDaos().getService(TaskGroupRelationsDaoServer.class)
                    .selectTasksByTaskGroup(groupName);
            if (CollectionUtils.isNotEmpty(relations)) {
                relations.sort(TaskGroupRelations.sorterTaskOrder());
                result = new ArrayList<>();
                for (TaskGroupRelations rel : relations) {
                    Tasks task = get(rel.getTask());
                    if (task != null) {
                        task.setTaskOrder(rel.getTaskOrder());
                        result.add(task);
                    }
                }
            }
        } catch (ServiceException e) {
        }
        return result != null ? result : Collections.emptyList();
    }

    /**
     * Like getByGroup but returns only names, each once, without loading the tasks.
     */
    @Override
    public List<String> getTaskNamesByGroup(String groupName) throws ServiceException {
        assert StringUtils.isNotBlank(groupName);
        List<String> result = null;
        try {
            List<TaskGroupRelations> relations = getDaos().getService(TaskGroupRelationsDaoServer.class)
                    .selectTasksByTaskGroup(groupName);
            if (CollectionUtils.isNotEmpty(relations)) {
                relations.sort(TaskGroupRelations.sorterTaskOrder());
                result = new ArrayList<>();
                for (TaskGroupRelations rel : relations) {
                    if (StringUtils.isNotBlank(rel.getTask()) && !result.contains(rel.getTask())) {
                        result.add(rel.getTask());

                    }
                }
            }
        } catch (ServiceException e) {
        }
        return result != null ? result : Collections.emptyList();
    }

    /**
     * Clears status and last-backup fields, saves the task under its old name, renames it and
     * returns the record as read back under the new name.
     */
    @Override
    public Tasks updateRename(Tasks entry, String newName) throws ServiceException {
        assert entry != null;
        assert StringUtils.isNotBlank(entry.getName());
        assert StringUtils.isNotBlank(newName);
        entry.setTaskSts(null);
        entry.setResultsSts(null);
        entry.setLastCopyBackup(null);
        entry.setLastFullBackup(null);
        entry.setLastDiffBackup(null);
        entry.setLastIncrBackup(null);
        entry.setLastFdiBackup(null);
        update(entry);
        rename(entry.getName(), newName);
        return get(newName);
    }
}
