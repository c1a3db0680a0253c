/*
 * Manages the rows that link groups to external groups and registers an entity cache for them
 * under the table name "ui_group_external_group_relations". The two removals delete through mapper
 * calls by group id or external group id, then flush the cache. The lookup filters the relations
 * returned by getAll() in memory.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ExternalGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.ExternalGroupRelationsMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("externalGroupRelationsDao")
public class ExternalGroupRelationsDaoImpl extends GenericLongDao<ExternalGroupRelations, ExternalGroupRelationsMapper> implements ExternalGroupRelationsDaoServer {

	static {
		CacheFactory.add(ExternalGroupRelations.class, new EntityCache(ExternalGroupRelationsDaoServer.class, "ui_group_external_group_relations"));
	}

	public ExternalGroupRelationsDaoImpl() {
		super();
		// Turns on the ACL bypass flag for this DAO, which the constructor sets for every thread.
		super.setBypassAclAllThreads(true);
	}

	@Override
	public void removeByGroup(Long id) {
		getMapper().removeExternalGroupsRelations(id);
		// The delete goes straight through the mapper rather than the generic remove, so the cache
		// is flushed here explicitly.
		flushCache();
	}

	@Override
	public void removeByExternalGroup(Long id) {
		getMapper().removeExternalGroupsRelationsByExternalGroupId(id);
		flushCache();
	}

	@Override
	public List<ExternalGroupRelations> getByExternalGroup(Long id) throws ServiceException {
		List<ExternalGroupRelations> result = new ArrayList<>();
		// A null id skips the scan and yields an empty list, not null.
		if (id != null) {
			for (ExternalGroupRelations egr : getAll()) {
				if (id.equals(egr.getExternalGroupId()))
					result.add(egr);
			}
		}
		return result;
	}
}
