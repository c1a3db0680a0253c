/*
 * Declares the REST service permissions over the generic DAO keyed by Long, and re-declares only
 * remove.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

/**
 * Permissions persistence interface
 *
 * 
 *
 */
@RestService(name = "permissions")
public interface PermissionsDao extends IGenericDao<Permissions, Long> {

	/**
	 * Re-declared to tie deletion to COMMON_DELETE; it returns a Long, the key type.
	 */
	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	Long remove(Long pk) throws ServiceException;
}
