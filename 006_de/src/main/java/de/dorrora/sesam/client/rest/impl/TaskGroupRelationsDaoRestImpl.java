/*
 * Manages the relations that place a task in a task group, keyed by a composite of group and task,
 * through the "taskGroupRelations" REST service with a client-side cache. Each write goes to the
 * server, and the relation or key that comes back is handed to the cache, so the cache reflects
 * the server's reply rather than the caller's argument. addTask and removeTask build a relation or
 * key from plain names and route it through persist and remove.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.TaskGroupRelationsDao;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class TaskGroupRelationsDaoRestImpl
		extends AbstractCacheableDaoRestClient<TaskGroupRelations, TaskGroupRelationsKey>
		implements TaskGroupRelationsDao {

	/**
	 * The access object is accepted so the signature matches the other DAO constructors, but it is
	 * not kept.
	 */
	public TaskGroupRelationsDaoRestImpl(@SuppressWarnings("unused") final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
		super("taskGroupRelations", session, TaskGroupRelations.class, DiffCacheType.TASKGROUPRELATIONS, handler);
	}

	@Override
	protected List<TaskGroupRelations> sort(final List<TaskGroupRelations> list) {
		// isNotEmpty skips both null and empty lists; the sort happens in place and the same list
		// is returned.
		if (CollectionUtils.isNotEmpty(list)) {
			list.sort(TaskGroupRelations.sorter());
		}
		return list;
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.FilterDao#getAll()
	 */
	@Override
	public List<TaskGroupRelations> getAll() throws ServiceException {
		return cacheGetAll();
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.NameDao#get(java.lang.Object)
	 */
	@Override
	public TaskGroupRelations get(final TaskGroupRelationsKey id) throws ServiceException {
		return cacheGet(id);
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.CacheableDao#create(java.io.Serializable)
	 */
	@Override
	public TaskGroupRelations create(final TaskGroupRelations entry) throws ServiceException {
		return cachePut(callRestService("create", TaskGroupRelations.class, entry));
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.CacheableDao#update(java.io.Serializable)
	 */
	@Override
	public TaskGroupRelations update(final TaskGroupRelations entry) throws ServiceException {
		return cachePut(callRestService("update", TaskGroupRelations.class, entry));
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.CacheableDao#persist(java.io.Serializable)
	 */
	@Override
	public TaskGroupRelations persist(final TaskGroupRelations entry) throws ServiceException {
		return cachePut(callRestService("persist", TaskGroupRelations.class, entry));
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.FilterDao#remove(java.lang.Object)
	 */
	@Override
	public TaskGroupRelationsKey remove(final TaskGroupRelationsKey id) throws ServiceException {
		// The composite key goes through callRestService instead of the callRestServiceGet used
		// for scalar ids, and the key the server returns is the one the cache drops.
		return cacheRemove(callRestService("remove", TaskGroupRelationsKey.class, id));
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.FilterDao#deleteByEntity(java.io.Serializable)
	 */
	@Override
	public TaskGroupRelationsKey deleteByEntity(final TaskGroupRelations entity) throws ServiceException {
		// The whole relation is sent, and the server answers with its key, which is then removed
		// from the cache.
		return cacheRemove(callRestService("deleteByEntity", TaskGroupRelationsKey.class, entity));
	}

	public TaskGroupRelations addTask(final String groupName, final String task, final long taskOrder) throws ServiceException {
		// A blank group or task returns null without any server call.
		if (StringUtils.isBlank(groupName) || StringUtils.isBlank(task)) {
			return null;
		}
		final TaskGroupRelations relation = new TaskGroupRelations();
		relation.setGroup(groupName);
		relation.setTask(task);
		// A negative order leaves the task order unset on the new relation; for example, -1 sends
		// it without an order value set here.
		if (taskOrder >= 0) {
			relation.setTaskOrder(taskOrder);
		}
		return persist(relation);
	}

	public TaskGroupRelationsKey removeTask(final String groupName, final String task) throws ServiceException {
		if (StringUtils.isBlank(groupName) || StringUtils.isBlank(task)) {
			return null;
		}
		final TaskGroupRelationsKey key = new TaskGroupRelationsKey();
		key.setGroup(groupName);
		key.setTask(task);
		// Going through remove means the cache is updated from the key the server returns.
		return remove(key);
	}

}
