/*
 * Publishes role-relation records as the "roleRelations" service on the Long-keyed generic DAO,
 * redeclaring only remove so that it can carry the COMMON_DELETE permission.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.RoleRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "roleRelations")
public interface RoleRelationsDao extends IGenericDao<RoleRelations, Long> {

	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	Long remove(Long roleMappingId) throws ServiceException;
}
