/*
 * Reports DataStoresDaoServer as the data access class for the String-keyed DataStores cache
 * handler; the returned class must implement IServerDao<DataStores, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.IServerDao;

public class DataStoresCacheHandler extends BaseCacheHandler<String, DataStores> {
    @Override
    protected Class<? extends IServerDao<DataStores, String>> getDaoClass() {
        return DataStoresDaoServer.class;
    }
}
