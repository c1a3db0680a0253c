/*
 * Handles OperSystems columns in MyBatis mappings by their String key, resolving stored keys
 * through OperSystemsDaoServer.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.OperSystemsDaoServer;

public class OperSystemsCacheHandler extends BaseCacheHandler<String, OperSystems> {

	@Override
	protected Class<? extends IServerDao<OperSystems, String>> getDaoClass() {
		return OperSystemsDaoServer.class;
	}

}
