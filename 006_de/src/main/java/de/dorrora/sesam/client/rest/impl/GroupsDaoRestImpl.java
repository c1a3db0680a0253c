/*
 * Gives client-side access to user groups, keyed by Long ids under the "groups" resource. Basic
 * reads come from the cache, and basic writes update it with the server's reply. The membership
 * queries, getDetails, removeUserGroupRelations, addUsersToGroup and getByNameOrId call the server
 * directly and leave the cache as it is. persistGroup is the one DTO call that also writes to the
 * cache.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GroupsDao;

import java.util.Collections;
import java.util.List;

public class GroupsDaoRestImpl extends AbstractCacheableLongDaoRestClient<Groups> implements GroupsDao {

	public GroupsDaoRestImpl(RMIDataAccess parent, RestSession session,  CacheUpdateHandlerClient cuh) {
		super("groups", session, Groups.class, DiffCacheType.GROUPS, cuh);
	}

	@Override
	protected List<Groups> sort(List<Groups> list) {
		if (list != null) Collections.sort(list, Groups.sorter());
		return list;
	}

	@Override
	public List<Groups> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Groups get(Long key) throws ServiceException {
		return cacheGet(key);
	}

	@Override
	public Groups create(Groups entry) throws ServiceException {
		return cachePut(callRestService("create", Groups.class, entry));
	}

	@Override
	public Groups update(Groups entry) throws ServiceException {
		return cachePut(callRestService("update", Groups.class, entry));
	}

	@Override
	public Groups persist(Groups entry) throws ServiceException {
		return cachePut(callRestService("persist", Groups.class, entry));
	}

	@Override
	public Long remove(final Long id) throws ServiceException {
		return cacheRemove(callRestService("remove", Long.class, id));
	}

	/**
	 * Does a linear scan over the cached, sorted list; the first group whose name or display label
	 * equals the argument wins. A name that equals another group's label can therefore return that
	 * other group if it comes first. Null input returns null.
	 */
	@Override
	public Groups getByName(final String name) throws ServiceException {
		if (name == null) return null;
		List<Groups> list = getAll();
		for (Groups entry : list) {
			if (name.equals(entry.getName()) ||
					name.equals(entry.getDisplayLabel())) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * A null user returns null without contacting the server; otherwise the user object itself is
	 * sent and the server's list is returned. getGroupsByExternalGroup follows the same rule.
	 */
	@Override
	public List<Groups> getGroupsByUser(final Users user) throws ServiceException {
		if (user == null) return null;
		return callListRestService("getGroupsByUser", Groups.class, user);
	}

	@Override
	public List<Groups> getGroupsByExternalGroup(ExternalGroups externalGroup) throws ServiceException {
		if (externalGroup == null) return null;
		return callListRestService("getGroupsByExternalGroup", Groups.class, externalGroup);
	}

	/**
	 * Saves the full DTO on the server. When a non-null DTO comes back, a Groups built from it is
	 * put into the cache so that later get and getAll calls see the change. A null reply leaves
	 * the cache alone and is returned as is.
	 */
	@Override
	public GroupsDto persistGroup(final GroupsDto group) throws ServiceException {
		GroupsDto status = callRestService("persistGroup", GroupsDto.class, group);
		if (status != null) {
			cachePut(new Groups(status));
		}
		return status;
	}

	/**
	 * Reads the DTO straight from the server on every call; nothing is cached.
	 */
	@Override
	public GroupsDto getDetails(final Long id) throws ServiceException {
		return callRestService("getDetails", GroupsDto.class, id);
	}

	/**
	 * Always throws UnsupportedOperationException; no server call is made.
	 */
	@Override
	public GroupsDto modify(final GroupsDto entry) throws ServiceException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Long removeUserGroupRelations(final Groups group) throws ServiceException {
		return callRestService("removeUserGroupRelations", Long.class, group);
	}

	/**
	 * Uses Void.class as the reply type and discards the result.
	 */
	@Override
	public void addUsersToGroup(final Groups groups) throws ServiceException {
		callRestService("addUsersToGroup", Void.class, groups);
	}

	@Override
	public Groups getByNameOrId(String nameOrId) throws ServiceException {
		return callRestService("getByNameOrId", Groups.class, nameOrId);
	}

}
