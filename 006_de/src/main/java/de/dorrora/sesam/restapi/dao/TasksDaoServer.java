package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;

import java.util.List;

/**
 * Tasks keyed by their String name, with ACL and caching.
 */
public interface TasksDaoServer extends TasksDao, IAclEnabledDao, IServerDao<Tasks, String>, ICachableServerDao<Tasks> {

    /**
     * Count all tasks filtered by a variable filter set
     * 
     * @param filter
     * @return
     */
    Integer count(final AbstractFilter filter) throws ServiceException;

    // Older forms of the 008 interface (caller: restapi.service.impl.VMServiceImpl): forceRemove without deleting
    // the related data, insert without a result, filter by the v1 filter's client, backup type and task group
    default String forceRemove(final String taskName) throws ServiceException {
        return forceRemove(taskName, null);
    }

    default int insert(Tasks entry, Tasks[] newTasks, Tasks[] preExistingTasks, String taskGroup,
            Boolean checkExisting, boolean sourceNotFound, boolean addCountToDuplicateTask) throws ServiceException {
        return insert(entry, newTasks, preExistingTasks, taskGroup, checkExisting, sourceNotFound,
                addCountToDuplicateTask, new VMGroupRetvalDto());
    }

    default List<Tasks> filter(final de.dorrora.sesam.restapi.dao.filter.TasksFilter filter) throws ServiceException {
        final TasksFilter f = new TasksFilter();
        if (filter != null) {
            f.setClients(filter.getClientId() == null ? null : new Long[] { filter.getClientId() });
            f.setClientNames(filter.getClient() == null ? null : new String[] { filter.getClient() });
            f.setBackupTypes(filter.getBackupType() == null ? null
                    : new BackupType[] { BackupType.fromString(filter.getBackupType()) });
            f.setTaskGroup(filter.getTaskGroup());
        }
        return filter(f);
    }

    /**
     * Persist a task with all related data (taskevent, task version, ...)
     * 
     * @param entity
     * @return
     * @throws ServiceException
     */
    @Override
    Tasks persist(Tasks entity) throws ServiceException;

    /**
     * Set the "fails"-counter to default and reset the task state. It is called
     * before a task is edited by the user.
     * 
     * @param taskName global (queue) name of the task
     * 
     * @throws ServiceException
     */
    void resetDataMover(String taskName) throws ServiceException;

    /**
     * Change the data mover name of a specific task. The DM needs to exist.
     * 
     * @param taskName
     * @param dataMover
     * @throws ServiceException
     */
    void updateDataMover(String taskName, String dataMover) throws ServiceException;

    /**
     * An overload of TasksDao.getByClient that adds the includeVMGroup flag and carries no
     * RestMethod annotation.
     */
    List<Tasks> getByClient(Long clientId, boolean includeVMGroup) throws ServiceException;

    /**
     * Takes only the task name and returns nothing. Failures surface as ServiceException.
     */
    void deleteAllRelatedData(String taskName) throws ServiceException;

    String getTaskNameTemplate(TaskTypes tasktype) throws ServiceException;

    /**
     * Returns only names, for callers that do not need full Tasks objects.
     */
    List<String> getTaskNamesByGroup(String groupName) throws ServiceException;

}
