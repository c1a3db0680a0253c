/*
 * Client-side DAO for MigrationTasks keyed by name, over the "migrationTasks" REST service. get
 * and getAll read through the cache helpers, the selectBy... lookups scan getAll and sort their
 * matches, and writes pass the server's reply to cachePut or cacheRemove. rename is the one method
 * that changes two keys: after the server confirms, it drops the old name and re-reads the task
 * under the new one. filter, getReferences and generateName return server results without touching
 * the cache.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MigrationTasksDaoRestImpl extends AbstractCacheableStringDaoRestClient<MigrationTasks> implements MigrationTasksDao {

	private final RMIDataAccess parent;

	public MigrationTasksDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
		super("migrationTasks",session, MigrationTasks.class, DiffCacheType.MIGRATIONTASKS, handler);
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<MigrationTasks> sort(final List<MigrationTasks> list) {
		if (list != null) {
			// Sorts in place with MigrationTasks.sorter(); both selectBy... methods rely on this
			// for their order.
			Collections.sort(list, MigrationTasks.sorter());
		}
		return list;
	}

	@Override
	public List<MigrationTasks> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public MigrationTasks get(final String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public MigrationTasks create(final MigrationTasks entry) throws ServiceException {
		return cachePut(callRestService("create", MigrationTasks.class, entry));
	}

	@Override
	public MigrationTasks update(final MigrationTasks entry) throws ServiceException {
		return cachePut(callRestService("update", MigrationTasks.class, entry));
	}

	@Override
	public MigrationTasks persist(final MigrationTasks entry) throws ServiceException {
		return cachePut(callRestService("persist", MigrationTasks.class, entry));
	}

	@Override
	public List<MigrationTasks> filter(final MigrationTaskFilter filter) throws ServiceException {
		return callListRestService("filter", MigrationTasks.class, filter);
	}

	@Override
	public String remove(final String name) throws ServiceException {
		return cacheRemove(callRestServiceGet("remove", String.class, name));
	}

	@Override
	public String forceRemove(final String name) throws ServiceException {
		// Works like remove, only through the "forceRemove" operation; the returned name is passed
		// to cacheRemove.
		return cacheRemove(callRestServiceGet("forceRemove", String.class, name));
	}

	@Override
	public List<MigrationTasks> selectBySourceDriveOrTargetDrive(final Long driveNum) throws ServiceException {
		// A null drive number gives null. Otherwise a task matches if either its source or its
		// target drive equals the number, and it is added once even if both do.
		if (driveNum == null) {
			return null;
		}
		List<MigrationTasks> list = new ArrayList<MigrationTasks>();
		for (MigrationTasks entry : getAll()) {
			if (driveNum.equals(entry.getSourceDrive()) || driveNum.equals(entry.getTargetDrive())) {
				list.add(entry);
			}
		}
		return sort(list);
	}

	@Override
	public List<MigrationTasks> selectBySourceMediaPoolOrTargetMediaPool(final String name) throws ServiceException {
		if (name == null) {
			return null;
		}
		List<MigrationTasks> list = new ArrayList<MigrationTasks>();
		for (MigrationTasks entry : getAll()) {
			// Because of the isNotBlank guards, a blank name never matches: with name "" a task
			// whose source pool is "" is not selected. Matching is case-sensitive.
			if ((StringUtils.isNotBlank(entry.getSourcePool()) && Strings.CS.equals(name, entry.getSourcePool()))
					|| (StringUtils.isNotBlank(entry.getTargetPool()) && Strings.CS.equals(name, entry.getTargetPool()))) {
				list.add(entry);
			}
		}
		return sort(list);
	}

	@Override
	public Boolean rename(final String original, final String newName) throws ServiceException {
		// Only a TRUE reply changes the cache: the old name is passed to cacheRemove first, then
		// get(newName) reads the renamed task and cachePut receives it. On FALSE or null nothing
		// local changes, and that value is returned.
		Boolean success = callRestService("rename", Boolean.class, original, newName);
		if (Boolean.TRUE.equals(success)) {
			cacheRemove(original);
			cachePut(get(newName));
		}
		return success;
	}

	@Override
	public TaskReferenceDto getReferences(final String name) throws ServiceException {
		return callRestService("getReferences", TaskReferenceDto.class, name);
	}

	@Override
	public void resetDriveReferences(final Long id) throws ServiceException {
		// The Long reply from the server is discarded.
		callRestServiceGet("resetDriveReferences", Long.class, id);
	}

	@Override
	public String generateName(final MigrationTasks task, final String count) throws ServiceException {
		// The name comes from the server, computed from the task and count; nothing is cached.
		return callRestService("generateName", String.class, task, count);
	}

}
