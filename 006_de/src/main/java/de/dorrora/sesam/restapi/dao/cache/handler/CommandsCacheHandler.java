/*
 * Supplies CommandsDaoServer as the DAO class for a BaseCacheHandler of Commands keyed by String.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.restapi.dao.CommandsDaoServer;
import de.dorrora.sesam.restapi.dao.IServerDao;

public class CommandsCacheHandler extends BaseCacheHandler<String, Commands> {

	@Override
	protected Class<? extends IServerDao<Commands, String>> getDaoClass() {
		return CommandsDaoServer.class;
	}

}
