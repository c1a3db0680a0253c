/*
 * Read-only client access to data store types through the "DataStoreTypes" REST service, with
 * getAll and get delegated to the inherited string-keyed cache. Every write operation is refused
 * on the client. create, update, persist and remove throw OperationNotPossibleException with
 * INVALID_REQUEST, the operation name and the entry name or id, so no write request is sent.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DataStoreTypesDao;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DataStoreTypesDaoRestImpl extends AbstractCacheableStringDaoRestClient<DataStoreTypes> implements DataStoreTypesDao
{

	/**
	 * The parent access object is accepted for a uniform constructor shape but not stored; no
	 * method here uses it.
	 */
	public DataStoreTypesDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler)
	{
		super("DataStoreTypes", session, DataStoreTypes.class, DiffCacheType.DATASTORETYPES, handler);
	}

	/**
	 * Sorts in place with DataStoreTypes.sorter() and returns the same list; null stays null.
	 */
	@Override
	protected List<DataStoreTypes> sort(List<DataStoreTypes> list)
	{
		if(list != null) {
			Collections.sort(list, DataStoreTypes.sorter());
		}
		return list;
	}

	@Override
	public List<DataStoreTypes> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public DataStoreTypes get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public DataStoreTypes create(DataStoreTypes entry) throws ServiceException {
		// The assert runs only with assertions enabled; without them a null entry fails with a
		// NullPointerException at getName() before the exception is built.
		assert entry != null;
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "create", entry.getName());
	}

	@Override
	public DataStoreTypes update(DataStoreTypes entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "update", entry.getName());
	}

	@Override
	public DataStoreTypes persist(DataStoreTypes entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "persist", entry.getName());
	}

	@Override
	public String remove(String id) throws ServiceException {
		// isNotBlank rejects null, empty and whitespace-only ids, again only when assertions are
		// enabled.
		assert StringUtils.isNotBlank(id);
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "remove", id);
	}
}
