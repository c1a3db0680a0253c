/*
 * Gives the client access to task groups, keyed by name, through the "taskGroups" REST service
 * with a client-side cache. Create, update and persist send the entry to the server and cache what
 * comes back, while filter and getReferences return server results directly. getByTask joins the
 * cached group-to-task relations from the parent's relations DAO with this DAO's own lookups to
 * find the groups that contain a task. Bulk adding or removing of tasks is refused on this client
 * with a FORBIDDEN error.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskGroupsFilter;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TaskGroupsDaoRestImpl extends AbstractCacheableStringDaoRestClient<TaskGroups> implements TaskGroupsDao {

	/**
	 * The core
	 */
	private final RMIDataAccess parent;

	public TaskGroupsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("taskGroups", session, TaskGroups.class, DiffCacheType.TASKGROUPS, handler);
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<TaskGroups> sort(List<TaskGroups> list) {
		// Null and empty lists are returned untouched; otherwise the list is sorted in place and
		// the same list is returned.
		if (CollectionUtils.isNotEmpty(list)) list.sort(TaskGroups.sorter());
		return list;
	}

	/**
	 * @see TaskGroupsDao#getAll()
	 */
	@Override
	public List<TaskGroups> getAll() throws ServiceException {
		return cacheGetAll();
	}

	/**
	 * @see TaskGroupsDao#get(String)
	 */
	@Override
	public TaskGroups get(String id) throws ServiceException {
		return cacheGet(id);
	}

	/**
	 * @see TaskGroupsDao#create(TaskGroups)
	 */
	@Override
	public TaskGroups create(TaskGroups entry) throws ServiceException {
		return cachePut(callRestService("create", TaskGroups.class, entry));
	}

	/**
	 * @see TaskGroupsDao#update(TaskGroups)
	 */
	@Override
	public TaskGroups update(TaskGroups entry) throws ServiceException {
		return cachePut(callRestService("update", TaskGroups.class, entry));
	}

	/**
	 * @see TaskGroupsDao#persist(TaskGroups)
	 */
	@Override
	public TaskGroups persist(TaskGroups entry) throws ServiceException {
		return cachePut(callRestService("persist", TaskGroups.class, entry));
	}

	/**
	 * @see FilterDao#filter(Serializable)
	 */
	@Override
	public List<TaskGroups> filter(TaskGroupsFilter filter) throws ServiceException {
		return callListRestService("filter", TaskGroups.class, filter);
	}

	/**
	 * @see TaskGroupsDao#remove(String)
	 */
	@Override
	public String remove(String name) throws ServiceException {
		// The name the server returns, not the argument, is evicted from the cache.
		return cacheRemove(callRestServiceGet("remove", String.class, name));
	}

	public List<TaskGroups> getByTask(String task) throws ServiceException {
		List<TaskGroups> result = new ArrayList<>();
		// A blank task gives an empty list, never null.
		if (StringUtils.isNotBlank(task)) {
			// A null result from the relations DAO also leads to an empty list.
			List<TaskGroupRelations> rels = parent.getTaskGroupRelationsDao().getAll();
			if (rels != null) {
				for (TaskGroupRelations rel : rels) {
					// Task names are compared case-sensitively, so "Backup" and "backup" are
					// different tasks.
					if (!Strings.CS.equals(task, rel.getTask())) continue;
					TaskGroups group = get(rel.getGroup());
					// Groups that cannot be found are skipped, and contains keeps each group once
					// in order of first appearance; a task listed twice in group G yields G a
					// single time.
					if (group != null && !result.contains(group)) {
						result.add(group);
					}
				}
			}
		}
		return result;
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.TaskGroupsDao#getReferences(java.lang.String)
	 */
	@Override
	public TaskGroupReferenceDto getReferences(String name) throws ServiceException {
		// Answered by the server alone, without reading or writing the cache.
		return callRestServiceGet("getReferences", TaskGroupReferenceDto.class, name);
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.TaskGroupsDao#addTasks(java.lang.String, java.lang.String[], java.lang.Long)
	 */
	@Override
	public Boolean addTasks(String group, String[] tasks, Long startOrder) throws ServiceException {
		// Always throws, whatever the arguments, so callers must add tasks one relation at a time.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.FORBIDDEN, "addTasks");
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.TaskGroupsDao#removeTasks(java.lang.String, java.lang.String[])
	 */
	@Override
	public Boolean removeTasks(String group, String[] tasks) throws ServiceException {
		// Always throws as well; single relations can be removed through the relations DAO
		// instead.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.FORBIDDEN, "removeTasks");
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.TaskGroupsDao#forceRemove(java.lang.String)
	 */
	@Override
	public String forceRemove(String groupName) throws ServiceException {
		// As with remove, the cache evicts the name the server returns.
		return cacheRemove(callRestServiceGet("forceRemove", String.class, groupName));
	}
}
