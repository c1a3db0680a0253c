/*
 * Handles Clients columns in MyBatis mappings by their Long key, resolving stored keys through
 * ClientsDaoServer.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.IServerDao;

public class ClientsCacheHandler extends BaseCacheHandler<Long, Clients> {

	@Override
	protected Class<? extends IServerDao<Clients, Long>> getDaoClass() {
		return ClientsDaoServer.class;
	}

}
