/*
 * Spring service that serves the profiles REST operations by passing each call straight to the
 * injected ProfilesDao, adding no checks or transformation of its own. The DAO is its only state,
 * set once through the constructor, and getEntityClass returns Profiles.class to match the type
 * parameters given to AbstractWritableRestServiceImpl.
 */
package de.dorrora.sesam.restapi.v2.persistence.impl;

import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ProfilesFilter;
import de.dorrora.sesam.restapi.dao.ProfilesDao;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.persistence.PersistenceServiceServer;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public final class PersistenceServiceImpl extends AbstractWritableRestServiceImpl<Profiles, ProfilesKey> implements PersistenceServiceServer {

	private final ProfilesDao profilesDao;
	
	/**
	 * Single constructor, so Spring injects the ProfilesDao bean through it.
	 */
	public PersistenceServiceImpl(ProfilesDao profilesDao) {
		this.profilesDao = profilesDao;
	}

	@Override
	public ProfilesKey pkFromString(String id) throws ServiceException {
		// Key parsing is left to the DAO, so the accepted id format and any failure come from
		// there.
		return profilesDao.pkFromString(id);
	}

	@Override
	public Profiles get(ProfilesKey profilesKey) throws ServiceException {
		return profilesDao.get(profilesKey);
	}

	@Override
	public List<Profiles> getAll() throws ServiceException {
		return profilesDao.getAll();
	}

	@Override
	public Profiles create(Profiles entry) throws ServiceException {
		return profilesDao.create(entry);
	}

	@Override
	public Profiles update(Profiles entry) throws ServiceException {
		return profilesDao.update(entry);
	}

	@Override
	public Class<Profiles> getEntityClass() {
		return Profiles.class;
	}

	@Override
	public List<Profiles> find(ProfilesFilter filter) throws ServiceException {
		// The filter is handed to the DAO's filter method unchanged.
		return profilesDao.filter(filter);
	}

	@Override
	public ProfilesKey delete(ProfilesKey profilesKey) throws ServiceException {
		return profilesDao.remove(profilesKey);
	}

	
}
