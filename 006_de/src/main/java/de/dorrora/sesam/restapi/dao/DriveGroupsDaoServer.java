/*
 * Server-side, cache-capable drive groups DAO with ACL support. It adds a filtered count,
 * access-mode validation, doCreate and doUpdate alongside the inherited create and update, a
 * lookup by name or id, and interface renaming.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public interface DriveGroupsDaoServer extends DriveGroupsDao, IAclEnabledDao, IServerDao<DriveGroups, Long>, ICachableServerDao<DriveGroups> {

	/**
	 * Filtered count, next to the parameterless getDriveGroupCount it inherits.
	 */
	Integer count(final AbstractFilter filter) throws ServiceException;

	/**
	 * Redeclared without an annotation, so this interface lists no permission for persist.
	 */
	@Override
	DriveGroups persist(final DriveGroups driveGroup) throws ServiceException;

	/**
	 * Returns nothing, so an invalid access mode can surface only as a ServiceException.
	 */
	void validateDriveAccessMode(final DriveGroups driveGroup) throws ServiceException;

	/**
	 * These two sit beside the inherited create and update and share their signatures.
	 */
	DriveGroups doCreate(final DriveGroups driveGroup) throws ServiceException;

	DriveGroups doUpdate(final DriveGroups driveGroup) throws ServiceException;

	/**
	 * The only method here that declares no checked exception.
	 */
	DriveGroups getByNameOrId(final String nameOrId);

	/**
	 * Same signature as updateInterface in ClientsDaoServer, taking an old and a new name.
	 */
	void updateInterface(final String oldName, final String newName) throws ServiceException;
}
