/*
 * Implements the defaults REST service as a Spring bean that hands each call unchanged to the
 * injected DefaultsDaoServer and returns its result. The calls map one to one, except that find
 * maps to filter and delete maps to remove. The class is final and does not declare persist or
 * deleteByEntity, so those come from the inherited base class or interface defaults.
 */
package de.dorrora.sesam.restapi.v2.defaults.impl;

import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.DefaultsFilter;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.defaults.DefaultsServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public final class DefaultsServiceImpl extends AbstractWritableRestServiceImpl<Defaults, DefaultsKey> implements DefaultsServiceServer {

	/**
	 * The only collaborator, set once in the constructor. Spring injects it through that
	 * constructor because it is the sole one.
	 */
	private final DefaultsDaoServer defaultsDao;

	public DefaultsServiceImpl(final DefaultsDaoServer defaultsDao) {
		this.defaultsDao = defaultsDao;
	}


	@Override
	public DefaultsKey pkFromString(final String id) throws ServiceException {
		return defaultsDao.pkFromString(id);
	}

	@Override
	public Defaults get(final DefaultsKey defaultsKey) throws ServiceException {
		return defaultsDao.get(defaultsKey);
	}

	@Override
	public List<Defaults> getAll() throws ServiceException {
		return defaultsDao.getAll();
	}

	@Override
	public Defaults create(final Defaults entry) throws ServiceException {
		return defaultsDao.create(entry);
	}

	@Override
    public Class<Defaults> getEntityClass() { return Defaults.class; }

	/**
	 * Returns whatever remove reports; the contract documents this as the deleted key, or null
	 * when nothing matched.
	 */
	@Override
	public DefaultsKey delete(final DefaultsKey profiles) throws ServiceException {
		return defaultsDao.remove(profiles);
	}

	@Override
	public Defaults update(final Defaults entry) throws ServiceException {
		return defaultsDao.update(entry);
	}

	@Override
	public List<Defaults> find(final DefaultsFilter filter) throws ServiceException {
		return defaultsDao.filter(filter);
	}

	@Override
	public Integer count(final DefaultsFilter filter) throws ServiceException {
		return defaultsDao.count(filter);
	}
}
