/*
 * Client-side data access for backup tasks, keyed by task name and built on inherited cache and
 * REST call helpers. getAll and get read through the cache helpers. Writes send the entry to a
 * named remote operation and pass the reply to cachePut, and removals pass the key the server
 * returns to cacheRemove. fill completes a task by swapping in the full client record and, when
 * the type is missing, deriving it from the backup type and client version. getByClient,
 * getByDataMover and getByGroup filter in memory and reach sibling DAOs through the parent
 * accessor.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.dao.TasksDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TasksDaoRestImpl extends AbstractCacheableStringDaoRestClient<Tasks> implements TasksDao {
    /**
     * Accessor for the sibling DAOs (clients, task types, task group relations) that fill and the
     * query helpers use.
     */
    private final RMIDataAccess parent;

    public TasksDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
        super("tasks", session, Tasks.class, DiffCacheType.TASKS, handler);
        assert parent!=null;
        this.parent = parent;
    }
    @Override
    protected List<Tasks> sort (List<Tasks> list) {
        // Sorts the given list in place and returns the same reference; a null or empty list is
        // returned unchanged.
        if (CollectionUtils.isNotEmpty(list)) Collections.sort(list, Tasks.sorter());
        return list;
    }

    @Override
    protected Tasks fill(Tasks task) throws ServiceException {
        // The client is looked up only when the task carries an id or a non-blank name. The id
        // wins when both are present, and the stub is kept if the lookup finds nothing.
        if (task !=null && task.getClient()!=null && (task.getClient().getId()!=null || StringUtils.isNotBlank(task.getClient().getName()))) {
            Clients c = task.getClient().getId()!=null ? parent.getClientsDao().get(task.getClient().getId()) : parent.getClientsDao().getByName(task.getClient().getName());
            if (c!=null) task.setClient(c);
        }
        // Resolve the task type from the backup type, limited by the client version if known
        if (task !=null && task.getBackupType()!=null && task.getType()==null) {
            assert StringUtils.isNotBlank(task.getBackupType().getTypeName());
            List<TaskTypes> taskTypes = parent.getTaskTypesDao().getAll();
            if (CollectionUtils.isNotEmpty(taskTypes)) {
                // Candidates are task types whose backup type name equals the task's, compared
                // case-sensitively. They are ordered by TaskTypes.sorterMinVersion, so the first
                // entry left after filtering is the one chosen.
                List<TaskTypes> candidates = taskTypes.stream()
                        .filter(t->Objects.nonNull(t) && Objects.nonNull(t.getBackupType()))
                        .filter(t->Strings.CS.equals(t.getBackupType().getTypeName(), task.getBackupType().getTypeName()))
                        .sorted(TaskTypes.sorterMinVersion())
                        .collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(candidates)) {
                    // This runs after the client was replaced above, so the version comes from the
                    // resolved client record. With a known version, types without a minimum
                    // version are dropped, as are types whose minimum exceeds it: for version 6
                    // and minimums 3, 5 and 7, only the types with 3 and 5 remain. If that leaves
                    // nothing, the type stays null; without a version the list stays unfiltered.
                    if (task.getClient()!=null && task.getClient().getVersionNumber()!=null) {
                        candidates = candidates.stream().filter(t -> t.getMinVersion() != null)
                                .filter(t->t.getMinVersion()<=task.getClient().getVersionNumber())
                                .collect(Collectors.toList());
                    }
                    if (CollectionUtils.isNotEmpty(candidates)) {
                        task.setType(candidates.get(0));
                    }
                }
            }
        }
        return task;
    }

    @Override
    public List<Tasks> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public Tasks get(String id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public Tasks create(Tasks entry) throws ServiceException {
        // Sends the entry to the remote create operation and hands the returned task to cachePut;
        // update and persist below follow the same pattern.
        return cachePut(super.callRestService("create", Tasks.class, entry));
    }

    @Override
    public Tasks update(Tasks entry) throws ServiceException {
        return cachePut(super.callRestService("update", Tasks.class, entry));
    }

    @Override
    public Tasks persist(Tasks entry) throws ServiceException {
        return cachePut(super.callRestService("persist", Tasks.class, entry));
    }

    @Override
    public String remove(final String name) throws ServiceException {
        // The name returned by the remote remove, not the argument, is what gets passed to
        // cacheRemove.
        return cacheRemove(callRestServiceGet("remove", String.class, name));
    }

    @Override
    public String removeByName(String name, Boolean forceRemoveData) throws ServiceException {
        return cacheRemove(callRestService("removeByName", String.class, name, forceRemoveData));
    }

    @Override
    public String forceRemove(String name, Boolean forceRemoveData) throws ServiceException {
        return cacheRemove(callRestService("forceRemove", String.class, name, forceRemoveData));
    }

    @Override
    public List<Tasks> filter(final TasksFilter filter) throws ServiceException {
        // Filtering goes straight to the server, and its result is neither cached nor sorted here.
        return callListRestService("filter", Tasks.class, filter);
    }

    @Override
    public RenameResponseDto rename(String original, String newName) throws ServiceException {
        final RenameResponseDto success = callRestService("rename", RenameResponseDto.class, original, newName);
        // Only a non-null reply touches the cache. The old name is removed first, then the task
        // under the new name is read through get and passed to cachePut.
        if (success!=null) {
            cacheRemove(original);
            cachePut(get(newName));
        }
        return success;
    }

    @Override
    public List<Tasks> getByClient(Long clientId) throws ServiceException {
        // A null id, or an id the clients DAO does not resolve, yields null rather than an empty
        // list.
        Clients client = clientId!=null ? parent.getClientsDao().get(clientId) : null;
        if (client==null) return null;
        List<Tasks> list = new ArrayList<>();
        for (Tasks task : getAll()) {
            // A task matches when its client id equals clientId. It also matches when its source
            // equals the client's VM name and its client name equals the client's VM host. Tasks
            // without a client never match.
            if (task.getClient()!=null && (clientId.equals(task.getClient().getId())
                    || Strings.CS.equals(client.getVmName(), task.getSource())
                    && Strings.CS.equals(client.getVmHost(), task.getClient().getName()))) {
                list.add(task);
            }
        }
        list = sort(list);
        return list;
    }

    @Override
    public List<Tasks> getByDataMover(Clients client) throws ServiceException {
        // The id must be set even though matching below uses only the client name, compared
        // case-sensitively against each task's data mover.
        if (client==null || client.getId()==null) return null;
        List<Tasks> list = new ArrayList<>();
        for (Tasks task : getAll()) {
            if (StringUtils.isNotBlank(task.getDataMover()) && Strings.CS.equals(client.getName(), task.getDataMover())) {
                list.add(task);
            }
        }
        list = sort(list);
        return list;
    }

    @Override
    public List<Tasks> getByGroup(String groupName) throws ServiceException {
        // A blank group returns null, whereas a group with no matching relations yields an empty
        // list.
        if (StringUtils.isBlank(groupName)) return null;
        List<Tasks> result = new ArrayList<>();
        List<TaskGroupRelations> rels = parent.getTaskGroupRelationsDao().getAll();
        if (CollectionUtils.isNotEmpty(rels)) {
            // Sorting the relations by task order first makes the result follow that order. The
            // contains check below stops a task related to the group twice from appearing twice,
            // and relations whose task get cannot resolve are skipped.
            Collections.sort(rels, TaskGroupRelations.sorterTaskOrder());
            for (TaskGroupRelations rel : rels) {
                if (!Strings.CS.equals(groupName, rel.getGroup())) continue;
                Tasks task = get(rel.getTask());
                if (task!=null && !result.contains(task)) result.add(task);
            }
        }
        return result;
    }

    @Override
    public TaskReferenceDto getReferences(String name) throws ServiceException {
        return callRestService("getReferences", TaskReferenceDto.class, name);
    }

    @Override
    public VMGroupRetvalDto generate(TaskGenDto entry) throws ServiceException {
        return callRestService("generate", VMGroupRetvalDto.class, entry);
    }

    @Override
    public Tasks updateRename(Tasks entry, String newName) throws ServiceException {
        // The original name is read before the call so that, after the renamed task is cached, the
        // entry under the old name can be removed; a blank original name skips that removal.
        assert entry!=null;
        final String original = entry.getName();
        Tasks t = cachePut(super.callRestService("updateRename", Tasks.class, entry, newName));
        if (StringUtils.isNotBlank(original)) cacheRemove(original);
        return t;
    }

    @Override
    public Boolean updateTaskGroups(final String taskName, final String[] groups) throws ServiceException {
        return callRestService("updateTaskGroups", Boolean.class, taskName, groups);
    }

    @Override
    public int insert(Tasks entry, Tasks[] newTasks, Tasks[] preExistingTasks, String taskGroup, Boolean checkExisting, boolean sourceNotFound, boolean addCountToDuplicateTask, VMGroupRetvalDto resultDto) throws ServiceException {
        // Integer.TYPE is passed as the reply type because this method returns a primitive int.
        return callRestService("insert", Integer.TYPE, entry, newTasks, preExistingTasks, taskGroup, checkExisting, sourceNotFound, addCountToDuplicateTask, resultDto);
    }

    @Override
    public String generateName(Tasks task, String count) throws ServiceException {
        return callRestService("generateName", String.class, task, count);
    }
}
