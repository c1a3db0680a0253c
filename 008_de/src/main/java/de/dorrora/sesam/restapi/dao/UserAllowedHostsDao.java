/*
 * Publishes allowed-host entries as the "userAllowedHosts" service on the Long-keyed generic DAO,
 * redeclaring remove only to attach COMMON_DELETE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.UserAllowedHosts;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "userAllowedHosts")
public interface UserAllowedHostsDao extends IGenericDao<UserAllowedHosts, Long> {

	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	Long remove(Long id) throws ServiceException;
}
