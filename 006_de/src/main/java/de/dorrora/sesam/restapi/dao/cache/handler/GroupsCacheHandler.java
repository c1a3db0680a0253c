/*
 * Supplies GroupsDaoServer as the DAO class for a BaseCacheHandler of Groups keyed by Long.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.IServerDao;

public class GroupsCacheHandler extends BaseCacheHandler<Long, Groups> {

	@Override
	protected Class<? extends IServerDao<Groups, Long>> getDaoClass() {
		return GroupsDaoServer.class;
	}

}
