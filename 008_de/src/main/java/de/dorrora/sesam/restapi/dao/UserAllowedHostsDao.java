package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.UserAllowedHosts;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

@RestService(name = "userAllowedHosts")
public interface UserAllowedHostsDao extends IGenericDao<UserAllowedHosts, Long> {

	/**
	 * Redeclared only to attach COMMON_DELETE to the inherited remove.
	 */
	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	Long remove(Long id) throws ServiceException;
}
