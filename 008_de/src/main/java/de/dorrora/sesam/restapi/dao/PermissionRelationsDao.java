package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.PermissionRelations;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

/**
 * PermissionRelations persistence interface
 *
 * 
 *
 */
@RestService(name = "permissionRelations")
public interface PermissionRelationsDao extends IGenericDao<PermissionRelations, Long> {

	/**
	 * Redeclared to attach delete permission; unlike several other services, remove is not marked
	 * as a GET call.
	 */
	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	Long remove(Long pk) throws ServiceException;
}
