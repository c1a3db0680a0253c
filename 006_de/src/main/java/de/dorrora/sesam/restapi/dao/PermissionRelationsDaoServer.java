/*
 * Server-side access to permission relations keyed by Long, with ACL, caching and IGenericLongDao;
 * relations can be read or removed either by role id or by permission id.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.PermissionRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface PermissionRelationsDaoServer extends PermissionRelationsDao, IAclEnabledDao, IServerDao<PermissionRelations, Long>,
		ICachableServerDao<PermissionRelations>, IGenericLongDao {

	@Override
	PermissionRelations persist(final PermissionRelations permissionRelation) throws ServiceException;

	/**
	 * Both removal methods declare no checked exception, unlike the getters below; the annotation
	 * only silences an IDE inspection.
	 */
	@SuppressWarnings("SameParameterValue")
	void removeByRole(final Long roleId);

	@SuppressWarnings("SameParameterValue")
	void removeByPermission(final Long permissionId);

	List<PermissionRelations> getByRole(final Long roleId) throws ServiceException;

	List<PermissionRelations> getByPermission(final Long permissionId) throws ServiceException;
}
