/*
 * Serves as the data-access bean for ReplicationTypes, keyed by plain strings through
 * GenericStringDao. A cache for the entity is registered at class load, and ACL checks are
 * bypassed for all threads from construction on. Deletion is refused: remove throws on every call.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.rest.exceptions.NotEditableException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.ReplicationTypesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.ReplicationTypesMapper;

import org.springframework.stereotype.Service;

@Service("replicationTypeDao")
public class ReplicationTypesDaoImpl extends GenericStringDao<ReplicationTypes, ReplicationTypesMapper> implements ReplicationTypesDaoServer {

	static {
		CacheFactory.add(ReplicationTypes.class, new EntityCache(ReplicationTypesDaoServer.class, "replication_types"));
	}

	public ReplicationTypesDaoImpl() {
		super();
		// Set once in the constructor, so the bypass applies to every call made through this bean.
		setBypassAclAllThreads(true);
	}

	@Override
	public String remove(String id) throws ServiceException {
		// Thrown for any id, so records cannot be deleted through this DAO.
		throw new NotEditableException(NotEditableException.NEEMessage.TABLE_NOT_EDITABLE, "replicationTypes");
	}

}
