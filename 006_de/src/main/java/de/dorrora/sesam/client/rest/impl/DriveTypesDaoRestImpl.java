/*
 * Serves drive types from a string-keyed cache under the "DriveTypes" resource and refuses every
 * write. Reads go through cacheGetAll and cacheGet, and sort orders lists with
 * DriveTypes.sorter(). create, update, persist and remove each throw OperationNotPossibleException
 * and never call the server.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DriveTypesDao;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DriveTypesDaoRestImpl extends AbstractCacheableStringDaoRestClient<DriveTypes> implements DriveTypesDao {

	public DriveTypesDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cuh) {
		super("DriveTypes", session, DriveTypes.class, DiffCacheType.DRIVETYPES, cuh);
	}

	/**
	 * Sorts the given list in place and returns the same instance; a null list is passed back
	 * unchanged.
	 */
	@Override
	protected List<DriveTypes> sort(List<DriveTypes> list) {
		if (list != null) Collections.sort(list, DriveTypes.sorter());
		return list;
	}

	@Override
	public List<DriveTypes> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public DriveTypes get(String key) throws ServiceException {
		return cacheGet(key);
	}

	/**
	 * With assertions enabled, a null entry fails with AssertionError. Without them,
	 * entry.getName() throws NullPointerException before the exception is built. The message
	 * carries the operation name and the entry's name, the same pattern that update and persist
	 * follow.
	 */
	@Override
	public DriveTypes create(DriveTypes entry) throws ServiceException {
		assert(entry != null);
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "create", entry.getName());
	}

	@Override
	public DriveTypes update(DriveTypes entry) throws ServiceException {
		assert(entry != null);
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "update", entry.getName());
	}

	@Override
	public DriveTypes persist(DriveTypes entry) throws ServiceException {
		assert(entry != null);
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "persist", entry.getName());
	}

	/**
	 * A blank id trips the assertion only when assertions are enabled; otherwise the id, possibly
	 * null or blank, goes into the message.
	 */
	@Override
	public String remove(final String id) throws ServiceException {
		assert(StringUtils.isNotBlank(id));
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", id);
	}

}
