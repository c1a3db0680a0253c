/*
 * Supplies UsersDaoServer as the DAO class for a BaseCacheHandler of Users keyed by Long.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;

public class UsersCacheHandler extends BaseCacheHandler<Long, Users> {

	@Override
	protected Class<? extends IServerDao<Users, Long>> getDaoClass() {
		return UsersDaoServer.class;
	}

}
