/*
 * Server-side, cache-capable DAO for external group relations keyed by Long, with ACL support. It
 * adds removal by group and by external group and a lookup by external group.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface ExternalGroupRelationsDaoServer extends ExternalGroupRelationsDao, IAclEnabledDao, IServerDao<ExternalGroupRelations, Long>, ICachableServerDao<ExternalGroupRelations> {

	/**
	 * Redeclares persist without an annotation.
	 */
	@Override
	ExternalGroupRelations persist(final ExternalGroupRelations relation) throws ServiceException;

	/**
	 * Both removals take a Long id and, unlike getByExternalGroup, declare no checked exception.
	 */
	void removeByGroup(final Long id);

	void removeByExternalGroup(final Long id);

	List<ExternalGroupRelations> getByExternalGroup(Long id) throws ServiceException;
}
