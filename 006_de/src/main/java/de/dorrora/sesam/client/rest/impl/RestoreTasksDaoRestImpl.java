/*
 * Gives cached access to RestoreTasks keyed by task name through the "restoreTasks" service. Reads
 * use the cache, sorted by RestoreTasks.sorter(). Writes and the immediate or insert operations
 * send data to the server and cache the RestoreTasks it returns. The filter and ordered listing
 * pass the server's list through fill before returning it. getByClient combines cached tasks with
 * the clients and tasks DAOs reached through parent, and rename keeps the cache in step by
 * swapping the old entry for the new one after the server confirms.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ImmediateRestoreDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.Strings;

public class RestoreTasksDaoRestImpl extends AbstractCacheableStringDaoRestClient<RestoreTasks> implements RestoreTasksDao {

	/**
	 * Needed by getByClient to resolve a client and each candidate's task.
	 */
	private final RMIDataAccess parent;

	public RestoreTasksDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("restoreTasks", session, RestoreTasks.class, DiffCacheType.RESTORETASKS, handler);
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<RestoreTasks> sort(List<RestoreTasks> list) {
		if (list != null) {
			Collections.sort(list, RestoreTasks.sorter());
		}
		return list;
	}

	@Override
	public List<RestoreTasks> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public RestoreTasks get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public RestoreTasks create(RestoreTasks entry) throws ServiceException {
		return cachePut(callRestService("create", RestoreTasks.class, entry));
	}

	@Override
	public RestoreTasks update(RestoreTasks entry) throws ServiceException {
		return cachePut(callRestService("update", RestoreTasks.class, entry));
	}

	@Override
	public RestoreTasks persist(RestoreTasks entry) throws ServiceException {
		return cachePut(callRestService("persist", RestoreTasks.class, entry));
	}

	@Override
	public String remove(String name) throws ServiceException {
		// Both remove and forceRemove evict the name that the server returns.
		return cacheRemove(callRestServiceGet("remove", String.class, name));
	}

	@Override
	public String forceRemove(String name) throws ServiceException {
		return cacheRemove(callRestServiceGet("forceRemove", String.class, name));
	}

	@Override
	public List<RestoreTasks> filter(RestoreTasksFilter filter) throws ServiceException {
		// The server's list is passed through fill before being returned, and nothing is put into
		// the cache here.
		return fill(callListRestService("filter", RestoreTasks.class, filter));
	}

	@Override
	public List<String> filterNames(RestoreTasksFilter filter) throws ServiceException {
		// Only names come back, so no entity passes through fill or the cache.
		return callListRestService("filterNames", String.class, filter);
	}

	@Override
	public RestoreTasks persistWithSelFile(RestoreTasks restoreTask, String selectedFiles) throws ServiceException {
		return cachePut(callRestService("persistWithSelFile", RestoreTasks.class, restoreTask, selectedFiles));
	}

	@Override
	public RestoreTasks persistAndExec(RestoreTasks restoreTask, String selectedFiles, Date start) throws ServiceException {
		return cachePut(callRestService("persistAndExec", RestoreTasks.class, restoreTask, selectedFiles, start));
	}

	@Override
	public RestoreTasks generate(String resultName) throws ServiceException {
		return cachePut(callRestService("generate", RestoreTasks.class, resultName));
	}

	@Override
	public List<RestoreTasks> getAllOrderedByRTask() throws ServiceException {
		return fill(callListRestService("getAllOrderedByRTask", RestoreTasks.class));
	}

	@Override
	public Boolean rename(String original, String newName) throws ServiceException {
		Boolean success = callRestService("rename", Boolean.class, original, newName);
		// The cache is changed only when the server returns TRUE; a FALSE or null reply is handed
		// back with the cache untouched.
		if (Boolean.TRUE.equals(success)) {
			// The old name is evicted first, so the cache no longer holds the task under its
			// previous key. Whatever get(newName) yields is then stored.
			cacheRemove(original);
			cachePut(get(newName));
		}
		return success;
	}

	@Override
	public RestoreTasks immediateStart(ImmediateRestoreDto event) throws ServiceException {
		return cachePut(callRestService("immediateStart", RestoreTasks.class, event));
	}

	@Override
	public RestoreTasks insertRestoreTaskWithResults(ImmediateRestoreDto event) throws ServiceException {
		return cachePut(callRestService("insertRestoreTaskWithResults", RestoreTasks.class, event));
	}

	@Override
	public RestoreTasks insertRestoreTask(ImmediateRestoreDto event) throws ServiceException {
		return cachePut(callRestService("insertRestoreTask", RestoreTasks.class, event));
	}

	@Override
	public RestoreEvents createImmediate(RestoreTasks restoreTasks) throws ServiceException {
		// The result is a RestoreEvents, and this DAO caches only RestoreTasks, so nothing is
		// cached here.
		return callRestService("createImmediate", RestoreEvents.class, restoreTasks);
	}

	@Override
	public Boolean checkSelectionFile(String name) throws ServiceException {
		return callRestService("checkSelectionFile", Boolean.class, name);
	}

	@Override
	public TaskReferenceDto getReferences(String name) throws ServiceException {
		return callRestService("getReferences", TaskReferenceDto.class, name);
	}

	@Override
	public List<RestoreTasks> getByClient(Long id) throws ServiceException {
		// A null id or an id unknown to the clients DAO gives null, while a known client with no
		// matching tasks gives an empty list.
		Clients client = id != null ? parent.getClientsDao().get(id) : null;
		if (client == null) {
			return null;
		}
		List<RestoreTasks> list = new ArrayList<>();
		for (RestoreTasks candidate : this.getAll()) {
			// The task is looked up for every candidate that has a result, even when the client id
			// alone would already match.
			Tasks task = candidate.getResult() != null ? parent.getTasksDao().get(candidate.getResult().getTask()) : null;
			// A candidate with a client matches either by client id, or, for a VM client, when its
			// result's task has the client's VM name as its source and its own client is the
			// client's VM host. For example, client 7 with vmName "vm1" and vmHost "esx1" also
			// picks up a task run on client "esx1" whose task source is "vm1". Both name
			// comparisons are case-sensitive.
			if (candidate.getClient() != null && (id.equals(candidate.getClient().getId())
					|| (task != null
							&& Strings.CS.equals(client.getVmName(), task.getSource())
							&& Strings.CS.equals(client.getVmHost(), candidate.getClient().getName())))) {
				list.add(candidate);
			}
		}
		return list;
	}
}
