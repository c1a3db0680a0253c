/*
 * Gives read-only client access to task types through the "TaskTypes" REST service, with lookups
 * served from a cache keyed by TaskTypesKey. Reads come from the cache, and filter goes to the
 * server. Every write operation, including create, update, persist, remove and deleteByEntity,
 * throws an invalid-request error instead of contacting the server. getAllDistinct reduces the
 * cached list to one entry per name with a stateful predicate.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskTypesFilter;
import de.dorrora.sesam.restapi.dao.TaskTypesDao;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class TaskTypesDaoRestImpl extends AbstractCacheableDaoRestClient<TaskTypes, TaskTypesKey> implements TaskTypesDao {

	/**
	 * The access object is not kept; only the service prefix, session, model class, cache type and
	 * handler are passed to the base class.
	 */
	public TaskTypesDaoRestImpl(@SuppressWarnings("unused") RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("TaskTypes", session, TaskTypes.class, DiffCacheType.TASKTYPES, handler);
	}

	@Override
	protected List<TaskTypes> sort(List<TaskTypes> list) {
		// Sorts in place with the model's comparator; a null list is returned as is.
		if (list != null) Collections.sort(list, TaskTypes.sorter());
		return list;
	}

	/**
	 * @see TaskTypesDao#getAll()
	 */
	@Override
	public List<TaskTypes> getAll() throws ServiceException {
		return cacheGetAll();
	}
	
	/**
	 * Keeps the first entry for each name in cache order, so entries after it with the same name
	 * are dropped; for names A, A and B, the first A and B remain.
	 */
	public List<TaskTypes> getAllDistinct() throws ServiceException {
		/*
		 * Avoid duplicate entries.
		 */
		return cacheGetAll().stream().filter(distinctBy(TaskTypes::getName)).collect(Collectors.toList());
	}

	/**
	 * Filter collection by given property
	 * @param <T> The object class type whom invoke on.
	 * @param func The selector function on client-side.
	 * @return The {@link Predicate} to filter.
	 */
	private static <T> Predicate<T> distinctBy(Function<? super T, ?> func) {
		// A new map is made on each call, so every getAllDistinct call starts with nothing seen.
		Map<Object, Boolean> seen = new ConcurrentHashMap<>();
		// putIfAbsent returns null only the first time a key is stored, so only that first element
		// passes.
		return t -> seen.putIfAbsent(func.apply(t), Boolean.TRUE) == null;
	}
	
	/**
	 * @see TaskTypesDao#get(TaskTypesKey)
	 */
	@Override
	public TaskTypes get(TaskTypesKey id) throws ServiceException {
		return cacheGet(id);
	}

	/**
     * @see FilterDao#filter(Serializable)
     */
	@Override
	public List<TaskTypes> filter(final TaskTypesFilter filter) throws ServiceException {
		// Filtering is done by the server, and the result does not pass through the cache.
		return callListRestService("filter", TaskTypes.class, filter);
	}
	/**
	 * @see TaskTypesDao#create(TaskTypes)
	 */
	@Override
	public TaskTypes create(TaskTypes entry) throws ServiceException {
		// The assertion only runs with assertions enabled; without it, a null entry fails at
		// getName instead of raising the intended exception.
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "create", entry.getName());
	}

	/**
	 * @see TaskTypesDao#update(TaskTypes)
	 */
	@Override
	public TaskTypes update(TaskTypes entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "update", entry.getName());
	}

	/**
	 * @see TaskTypesDao#persist(TaskTypes)
	 */
	@Override
	public TaskTypes persist(TaskTypes entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "persist", entry.getName());
	}

	/**
	 * @see TaskTypesDao#remove(TaskTypesKey)
	 */
	@Override
	public TaskTypesKey remove(TaskTypesKey id) throws ServiceException {
		assert id != null;
		// Like the other writes, this never contacts the server; the key's name is carried in the
		// error message.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", id.getName());
	}

	@Override
	public TaskTypesKey deleteByEntity(
			final TaskTypes entity) throws ServiceException {
		assert entity != null;
		// This message takes its name from the entity's backup type instead of the entity's own
		// name.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", entity.getBackupType().getTypeName());
	}

}
