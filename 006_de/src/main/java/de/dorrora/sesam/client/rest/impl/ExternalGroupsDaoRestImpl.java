/*
 * Gives client-side access to external groups, keyed by Long ids under the "externalGroups"
 * resource and backed by a cache. Writes go to the server, and the returned entity or id updates
 * the cache; getByGroup is answered by the server directly. fill attaches to each group its
 * relations, which it collects from the external group relations DAO via the shared parent.
 * getGroupByName scans the cached list.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ExternalGroupsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExternalGroupsDaoRestImpl extends AbstractCacheableLongDaoRestClient<ExternalGroups> implements ExternalGroupsDao {

	private final RMIDataAccess parent;

	public ExternalGroupsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cuh) {
		super("externalGroups", session, ExternalGroups.class, DiffCacheType.EXTERNALGROUPS, cuh);
		this.parent = parent;
	}

	@Override
	protected List<ExternalGroups> sort(List<ExternalGroups> list) {
		if (list != null) Collections.sort(list, ExternalGroups.sorter());
		return list;
	}

	/**
	 * Scans every relation from the relations DAO's getAll and keeps those whose external group id
	 * equals this group's id. A group with no matches gets an empty list, not null. Example: group
	 * id 4 and relations with external group ids 4, 9, 4 yields the two relations with 4. A null
	 * group, or one without an id, is returned untouched.
	 */
	@Override
	protected ExternalGroups fill(ExternalGroups extGroup) throws ServiceException {
		if (extGroup != null && extGroup.getId() != null) {
			List<ExternalGroupRelations> retList = new ArrayList<>();
			List<ExternalGroupRelations> allRelations = parent.getExternalGroupRelationsDao().getAll();
			for (ExternalGroupRelations relation : allRelations) {
				if (extGroup.getId().equals(relation.getExternalGroupId())) {
					retList.add(relation);
				}
			}
			extGroup.setRelations(retList);
		}
		return extGroup;
	}

	@Override
	public List<ExternalGroups> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public ExternalGroups get(Long key) throws ServiceException {
		return cacheGet(key);
	}

	@Override
	public ExternalGroups create(ExternalGroups entry) throws ServiceException {
		return cachePut(callRestService("create", ExternalGroups.class, entry));
	}

	@Override
	public ExternalGroups update(ExternalGroups entry) throws ServiceException {
		return cachePut(callRestService("update", ExternalGroups.class, entry));
	}

	@Override
	public ExternalGroups persist(ExternalGroups entry) throws ServiceException {
		return cachePut(callRestService("persist", ExternalGroups.class, entry));
	}

	@Override
	public Long remove(final Long id) throws ServiceException {
		return cacheRemove(callRestService("remove", Long.class, id));
	}

	/**
	 * Returns the first group, in getAll order, whose external id or display label equals the name
	 * exactly. A null name or no match gives null.
	 */
	@Override
	public ExternalGroups getGroupByName(final String externalGroupName) throws ServiceException {
		if (externalGroupName == null) return null;
		List<ExternalGroups> list = getAll();
		for (ExternalGroups entry : list) {
			if (externalGroupName.equals(entry.getExternalId()) || externalGroupName.equals(entry.getDisplayLabel())) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Bypasses the cache; a null group id returns null without a server call.
	 */
	@Override
	public List<ExternalGroups> getByGroup(Long groupId) throws ServiceException {
		if (groupId == null) return null;
		return callListRestService("getByGroup", ExternalGroups.class, groupId);
	}

	/**
	 * Sent through callRestServiceGet, unlike remove; the id the server returns is removed from
	 * the cache.
	 */
	@Override
	public Long forceRemove(Long id) throws ServiceException {
		return cacheRemove(callRestServiceGet("forceRemove", Long.class, id));
	}


}
