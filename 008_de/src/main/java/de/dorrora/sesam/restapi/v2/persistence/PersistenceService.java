/*
 * Declares the REST service named "persistence" for Profiles records keyed by ProfilesKey. find
 * searches with a ProfilesFilter, while create, update and delete write records. Each inherited
 * method is redeclared here to carry its own RestMethod permission: COMMON_READ for reading, and a
 * separate COMMON_ permission for each kind of write.
 */
package de.dorrora.sesam.restapi.v2.persistence;

import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.restapi.dao.filter.ProfilesFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.base.IWritableRestService;

import java.util.List;

@RestService(name = "persistence")
public interface PersistenceService extends IWritableRestService<Profiles, ProfilesKey>,
		ISearchableRestService<Profiles, ProfilesKey, ProfilesFilter> {

	@Override
	@RestMethod(permissions = "COMMON_READ")
	List<Profiles> find(ProfilesFilter filter) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_CREATE")
	Profiles create(Profiles entity) throws ServiceException;

	/**
	 * delete takes a key and returns a ProfilesKey, not the removed Profiles entity.
	 */
	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	ProfilesKey delete(ProfilesKey key) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_UPDATE")
	public Profiles update(Profiles profiles) throws ServiceException;

}
