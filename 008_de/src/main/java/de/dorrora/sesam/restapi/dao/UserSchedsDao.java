/*
 * Publishes user-schedule entries as the "userScheds" service, keyed by the composite
 * UserSchedsKey. get and remove are redeclared to attach permissions, and removeByName adds a
 * variant that takes a plain String name instead of the full key.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.UserScheds;
import de.dorrora.sesam.model.UserSchedsKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "userScheds")
public interface UserSchedsDao extends IGenericDao<UserScheds, UserSchedsKey> {

	@Override
	@RestMethod(permissions = "COMMON_READ")
	UserScheds get(UserSchedsKey entityKey) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	UserSchedsKey remove(UserSchedsKey entityKey) throws ServiceException;

	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	Boolean removeByName(String name) throws ServiceException;

}
