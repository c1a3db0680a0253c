/*
 * Gives client-side access to external group relations, keyed by Long ids under the
 * "externalGroupRelations" resource. Reads come from the cache. create, update, persist and remove
 * send the entry or id to the server by operation name and hand the server's reply to cachePut or
 * cacheRemove, so the cache takes the server's version rather than the caller's argument. fill
 * links each relation to its Groups object through the groups DAO of the shared parent.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ExternalGroupRelationsDao;

import java.util.Collections;
import java.util.List;

public class ExternalGroupRelationsDaoRestImpl extends AbstractCacheableLongDaoRestClient<ExternalGroupRelations> implements ExternalGroupRelationsDao {

	/**
	 * Entry point to the other DAOs; fill uses it to reach the groups DAO.
	 */
	private final RMIDataAccess parent;

	public ExternalGroupRelationsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cuh) {
		super("externalGroupRelations", session, ExternalGroupRelations.class, DiffCacheType.EXTERNALGROUPRELATIONS, cuh);
		this.parent = parent;
	}

	@Override
	protected List<ExternalGroupRelations> sort(List<ExternalGroupRelations> list) {
		if (list != null) Collections.sort(list, ExternalGroupRelations.sorter());
		return list;
	}

	/**
	 * Looks up the group by the relation's group id through the groups DAO's own get, stores it on
	 * the entity and returns the same instance. It expects a non-null entity.
	 */
	@Override
	protected ExternalGroupRelations fill(ExternalGroupRelations entity) throws ServiceException {
		entity.setGroup(parent.getGroupsDao().get(entity.getGroupId()));
		return entity;
	}

	@Override
	public List<ExternalGroupRelations> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public ExternalGroupRelations get(Long key) throws ServiceException {
		return cacheGet(key);
	}

	@Override
	public ExternalGroupRelations create(ExternalGroupRelations entry) throws ServiceException {
		return cachePut(callRestService("create", ExternalGroupRelations.class, entry));
	}

	@Override
	public ExternalGroupRelations update(ExternalGroupRelations entry) throws ServiceException {
		return cachePut(callRestService("update", ExternalGroupRelations.class, entry));
	}

	@Override
	public ExternalGroupRelations persist(ExternalGroupRelations entry) throws ServiceException {
		return cachePut(callRestService("persist", ExternalGroupRelations.class, entry));
	}

	/**
	 * The id returned by the server, not the argument, is what gets removed from the cache.
	 */
	@Override
	public Long remove(final Long id) throws ServiceException {
		return cacheRemove(callRestService("remove", Long.class, id));
	}
}
