/*
 * Reports ParamsFixDaoServer as the data access class for a String-keyed ParamsFix cache handler;
 * the returned class must implement IServerDao<ParamsFix, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.ParamsFixDaoServer;

public class ParamsFixCacheHandler extends BaseCacheHandler<String, ParamsFix> {
    @Override
    protected Class<? extends IServerDao<ParamsFix, String>> getDaoClass() {
        return ParamsFixDaoServer.class;
    }
}
