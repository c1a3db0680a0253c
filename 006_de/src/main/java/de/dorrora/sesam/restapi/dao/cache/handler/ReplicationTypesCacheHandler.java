/*
 * Handles ReplicationTypes columns in MyBatis mappings by their String key, turning each stored
 * key back into an entity through ReplicationTypesDaoServer.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.ReplicationTypesDaoServer;

public class ReplicationTypesCacheHandler extends BaseCacheHandler<String, ReplicationTypes> {

	@Override
	protected Class<? extends IServerDao<ReplicationTypes, String>> getDaoClass() {
		return ReplicationTypesDaoServer.class;
	}

}
