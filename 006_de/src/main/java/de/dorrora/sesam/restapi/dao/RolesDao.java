/*
 * Declares the data-access contract for roles on top of the generic Long-keyed DAO and marks it
 * for exposure as a REST resource under the alias roles. The type-level annotation names
 * getDetails and persistRole as the detail and persist operations and sets the read, create and
 * update permission names. Each method annotation adds its own description and required
 * permission, and RestParam names bind request parameters to arguments.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.dto.RolesDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.List;

@RestDao(detailMethod = "getDetails",persistMethod = "persistRole",alias = "roles", description = "",permissionsRead = "COMMON_READ", permissionsCreate = "COMMON_CREATE", permissionsUpdate = "COMMON_UPDATE")
public interface RolesDao extends IGenericDao<Roles, Long> {

	@RestMethod(description = "get role of given group", permissions = "COMMON_READ")
	List<Roles> getByGroup(@RestParam("group") Groups group) throws ServiceException;

	/**
	 * Deletion requires COMMON_DELETE, a permission the type-level annotation does not set.
	 */
	@RestMethod(description = "delete role",permissions = "COMMON_DELETE")
	Long remove(@RestParam("id") Long id) throws ServiceException;

	@RestMethod(description = "get role by name", permissions = "COMMON_READ")
	Roles getByName(@RestParam("name") String name) throws ServiceException;
	
	@RestMethod(description = "Assign a number of roles to a group.", permissions = "COMMON_UPDATE")
	List<Roles> assignToGroup(Long groupId, Roles[] roles) throws ServiceException;

	@RestMethod(description = "Set the permissions for a role.", permissions = "COMMON_UPDATE")
	Boolean setPermissions(Roles role, Long[] permissionIds) throws ServiceException;

	/**
	 * Returns the DTO form rather than the Roles entity; the type-level annotation registers this
	 * as the detail method.
	 */
	@RestMethod(description = "get the details of a single role including its assigned users", permissions = "COMMON_READ")
	RolesDto getDetails(@RestParam("id") Long id)throws ServiceException;

	/**
	 * Lists both COMMON_CREATE and COMMON_UPDATE, the same create and update names the type-level
	 * annotation sets for its persist method.
	 */
	@RestMethod(description = "persist a role with all relations like user and perimission", permissions = {"COMMON_CREATE", "COMMON_UPDATE"})
	RolesDto persistRole(@RestParam("role") RolesDto roleDto)throws ServiceException;

}
