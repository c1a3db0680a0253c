package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Task groups keyed by their String name, with ACL and caching.
 */
public interface TaskGroupsDaoServer extends TaskGroupsDao, IAclEnabledDao, IServerDao<TaskGroups, String>, ICachableServerDao<TaskGroups> {


    /**
     * Get all task groups that contain a task specified via task name
     *
     * @param name name of the task
     *
     * @return List of task groups
     *
     */
    List<TaskGroups> getByTask(String name) throws ServiceException;
    
    Boolean removeAllTasks(String taskGroupName) throws ServiceException;

    /**
     * Counts groups that match any AbstractFilter, the same contract as the count methods of the
     * schedule and task DAOs.
     */
    Integer count(final AbstractFilter filter) throws ServiceException;
}
