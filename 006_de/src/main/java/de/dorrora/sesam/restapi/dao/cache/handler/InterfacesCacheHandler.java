/*
 * Reports InterfacesDaoServer as the data access class for a String-keyed Interfaces cache
 * handler; the returned class must implement IServerDao<Interfaces, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;

public class InterfacesCacheHandler extends BaseCacheHandler<String, Interfaces> {
    @Override
    protected Class<? extends IServerDao<Interfaces, String>> getDaoClass() {
        return InterfacesDaoServer.class;
    }
}
