/*
 * Exposes PermissionRelations records, keyed by Long, as a REST resource under the alias
 * permissionRelations, with generic operations gated by named permissions.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.PermissionRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

@RestDao(alias = "permissionRelations", description = "Manage all permission relations",
		permissionsRead = "COMMON_READ",
		permissionsCreate = "COMMON_CREATE",
		permissionsUpdate = "COMMON_UPDATE")
public interface PermissionRelationsDao extends IGenericDao<PermissionRelations, Long> {
	/**
	 * remove is redeclared so it can require COMMON_DELETE, which the type-level annotation does
	 * not set.
	 */
	@Override
	@RestMethod(description = "remove permission relation", permissions = "COMMON_DELETE")
	public Long remove(Long id) throws ServiceException;
}
