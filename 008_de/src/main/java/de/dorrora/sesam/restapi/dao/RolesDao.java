/*
 * Exposes roles as the "roles" service with Long keys. It adds lookups by name, by name or id, and
 * by parent group, a DTO-based save and detail read, and a bulk group assignment. get and remove
 * are redeclared from the generic DAO so that each can carry its own permission annotation.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.dto.RolesDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "roles")
public interface RolesDao extends IGenericDao<Roles, Long> {

	@RestMethod(permissions = "COMMON_READ")
	Roles getByName(String name) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	Roles getByNameOrId(String nameOrId) throws ServiceException;

	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	RolesDto persistRole(RolesDto roleDto) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_READ")
	Roles get(final Long id) throws ServiceException;

	/**
	 * Returns the RolesDto form, the same type that persistRole accepts and returns, whereas get
	 * returns the Roles entity.
	 */
	@RestMethod(permissions = "COMMON_READ")
	RolesDto getDetails(final Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Roles> getByGroup(Groups parent) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE")
	Long remove(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	List<Roles> assignToGroup(Long group, Roles[] removeRoles) throws ServiceException;

}
