package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Relations between tasks and task groups, keyed by TaskGroupRelationsKey. They are cachable but
 * not ACL-enabled.
 */
public interface TaskGroupRelationsDaoServer extends TaskGroupRelationsDao, IServerDao<TaskGroupRelations, TaskGroupRelationsKey>, ICachableServerDao<TaskGroupRelations> {
    /**
     * Select the highest index of the ordered group, or zero when count is 0.
     */
    Long selectMaxTaskOrder(String groupName);

    /**
     * All relations of one task group. selectMaxTaskOrder gives the highest order index among
     * them, or zero when the group has none.
     */
    List<TaskGroupRelations> selectTasksByTaskGroup(String groupName) throws ServiceException;

    /**
     * The reverse lookup: all group relations of one task.
     */
    List<TaskGroupRelations> selectTasksGroupsByTask(String taskName) throws ServiceException;

    /**
     * Remove all relations from tasks to task group
     * 
     * @param groupName the "groupname" value for the relationship table to delete
     * @return true for success
     * @throws ServiceException
     */
	Boolean removeByGroup(String groupName) throws ServiceException;

	/**
	 * Remove all relations of the given task to task groups.
	 */
	Boolean removeByTask(String taskName);

	/**
     * rename all occurrence of the task
     * 
     * @param oldName old task name
     * @param newName new task name
     * @throws ServiceException
     */
    void renameTask(String oldName, String newName) throws ServiceException;
}
