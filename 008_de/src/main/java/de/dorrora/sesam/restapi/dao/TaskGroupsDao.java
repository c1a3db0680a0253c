/*
 * Declares task-group operations as the "taskGroups" service with String keys. It covers lookup by
 * task, reference queries, filtering, membership edits and two delete variants. The single-name
 * methods getByTask, getReferences, remove and forceRemove are marked isGet, and every write uses
 * a BACKUP_ permission.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
import de.dorrora.sesam.restapi.core.filter.TaskGroupsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "taskGroups")
public interface TaskGroupsDao extends IGenericDao<TaskGroups, String> {

	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<TaskGroups> getByTask(String taskName) throws ServiceException;
	
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	TaskGroupReferenceDto getReferences(String taskgroupName) throws ServiceException;
	
	@Override
	@RestMethod(isGet = true, permissions = "BACKUP_DELETE")
	String remove(final String taskGroupName) throws ServiceException;

	/**
	 * Has the same parameter, return type, isGet flag and BACKUP_DELETE permission as remove
	 * above.
	 */
	@RestMethod(isGet = true, permissions = "BACKUP_DELETE")
	String forceRemove(final String taskGroupName) throws ServiceException;
	
	@RestMethod(permissions = "COMMON_READ")
	List<TaskGroups> filter(TaskGroupsFilter filter) throws ServiceException;
	
	@RestMethod(permissions = "BACKUP_DELETE")
	Boolean removeTasks(final String group, final String[] tasks) throws ServiceException;
	
	/**
	 * Takes the group name, the task names and a Long order. removeTasks takes the same first two
	 * arguments without the order.
	 */
	@RestMethod(permissions = "BACKUP_UPDATE")
	Boolean addTasks(String group, String[] tasks, Long order) throws ServiceException;
	
}
