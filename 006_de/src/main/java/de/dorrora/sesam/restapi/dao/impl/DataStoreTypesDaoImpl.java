/*
 * Data access for data-store types keyed by string; all behaviour comes from the generic string
 * DAO, and the only addition is the cache registration below.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.restapi.dao.DataStoreTypesDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.DataStoreTypesMapper;

import org.springframework.stereotype.Service;

@Service("dataStoreTypeDao")
public class DataStoreTypesDaoImpl extends GenericStringDao<DataStoreTypes, DataStoreTypesMapper> implements DataStoreTypesDaoServer {

    static {
        // This runs once when the class loads and registers a DataStoreTypes cache under the name
        // data_store_types.
        CacheFactory.add(DataStoreTypes.class, new EntityCache(DataStoreTypesDaoServer.class, "data_store_types"));
    }

}
