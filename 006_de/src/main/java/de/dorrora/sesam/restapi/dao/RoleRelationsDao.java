/*
 * Data-access interface for RoleRelations records keyed by Long, with generic operations inherited
 * from IGenericDao and REST exposure described by annotations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.RoleRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

/**
 * Sets read, create and update permissions; delete has none here and is set on remove below.
 */
@RestDao(
		alias = "roleRelations", 
		description = "Manage all role relations",
		permissionsRead = "COMMON_READ",
		permissionsCreate = "COMMON_CREATE",
		permissionsUpdate = "COMMON_UPDATE"
)
public interface RoleRelationsDao extends IGenericDao<RoleRelations, Long> {

	/**
	 * Redeclared only to attach REST metadata, requiring COMMON_DELETE to remove a relation by id.
	 */
	@Override
	@RestMethod(description="remove role relation", permissions = "COMMON_DELETE")
	Long remove(Long id) throws ServiceException;


}
