/*
 * Declares the REST service profiles over the generic DAO with the composite ProfilesKey. It
 * re-declares get, remove and persist and adds a filter query.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.restapi.core.filter.ProfilesFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "profiles")
public interface ProfilesDao extends IGenericDao<Profiles, ProfilesKey> {

	@Override
	@RestMethod(permissions = "COMMON_READ")
	Profiles get(ProfilesKey pk) throws ServiceException;

	/**
	 * As in PreferencesDao, remove and persist are tied to COMMON_READ, like get.
	 */
	@Override
	@RestMethod(permissions = "COMMON_READ")
	ProfilesKey remove(ProfilesKey pk) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_READ")
	Profiles persist(Profiles obj) throws ServiceException;

	/**
	 * Filters with a ProfilesFilter and returns the matching objects as a list.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<Profiles> filter(ProfilesFilter filter) throws ServiceException;

}
