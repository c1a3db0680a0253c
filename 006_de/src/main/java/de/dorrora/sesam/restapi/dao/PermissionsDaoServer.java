/*
 * Server-side permissions DAO keyed by Long, with ACL and caching; besides persisting, it resolves
 * permissions from a role object or from a group.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface PermissionsDaoServer extends PermissionsDao, IAclEnabledDao, IServerDao<Permissions, Long>,
		ICachableServerDao<Permissions> {

	@Override
	Permissions persist(final Permissions permission) throws ServiceException;

	/**
	 * Takes a Roles object and, unlike getPermissionsByGroup, declares no ServiceException.
	 */
	List<Permissions> getByRole(final Roles role);

	/**
	 * The permissions of the group's roles (restapi.authentication.ActiveDirectoryAuthoritiesMapper).
	 */
	List<Permissions> getPermissionsByGroup(final Groups group) throws ServiceException;
}
