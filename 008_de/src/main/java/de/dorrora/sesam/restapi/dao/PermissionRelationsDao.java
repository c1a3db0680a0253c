/*
 * Declares the REST service permissionRelations over the generic DAO keyed by Long, and
 * re-declares only remove to tie it to COMMON_DELETE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.PermissionRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

/**
 * PermissionRelations persistence interface
 *
 * 
 *
 */
@RestService(name = "permissionRelations")
public interface PermissionRelationsDao extends IGenericDao<PermissionRelations, Long> {

	/**
	 * Has no isGet flag, unlike the remove methods of the event and task interfaces.
	 */
	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	Long remove(Long pk) throws ServiceException;
}
