/*
 * Gives read-only, cached access to ReplicationTypes keyed by name through the "ReplicationTypes"
 * service. Lists from the cache pass through the sort override, which orders them with
 * ReplicationTypes.sorter(). Every write operation shown (create, update, persist, remove) throws
 * OperationNotPossibleException with INVALID_REQUEST, naming the operation and the entry's name or
 * id, and never contacts the server.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ReplicationTypesDao;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ReplicationTypesDaoRestImpl extends AbstractCacheableStringDaoRestClient<ReplicationTypes> implements ReplicationTypesDao {

	public ReplicationTypesDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("ReplicationTypes", session, ReplicationTypes.class, DiffCacheType.REPLICATIONTYPES, handler);
	}

	@Override
	protected List<ReplicationTypes> sort(List<ReplicationTypes> list) {
		// A null list is returned unchanged instead of being sorted. The given list is sorted in
		// place and is the same object returned.
		if (list != null) {
			Collections.sort(list, ReplicationTypes.sorter());
		}
		return list;
	}

	@Override
	public List<ReplicationTypes> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public ReplicationTypes get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public ReplicationTypes create(ReplicationTypes entry) throws ServiceException {
		// The assert runs only when assertions are enabled; without them a null entry reaches
		// getName() and fails there with a NullPointerException instead.
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "create", entry.getName());
	}

	@Override
	public ReplicationTypes update(ReplicationTypes entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "update", entry.getName());
	}

	@Override
	public ReplicationTypes persist(ReplicationTypes entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "persist", entry.getName());
	}

	@Override
	public String remove(String id) throws ServiceException {
		// A blank id only trips the assert when assertions are enabled. In every case the call
		// ends in the exception below.
		assert StringUtils.isNotBlank(id);
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", id);
	}
}
