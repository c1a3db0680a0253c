/*
 * Server-side, cache-capable variant of the data store types service with ACL support; it adds no
 * members.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.DataStoreTypes;

public interface DataStoreTypesDaoServer extends DataStoreTypesDao, IAclEnabledDao, IServerDao<DataStoreTypes, String>, ICachableServerDao<DataStoreTypes> {

}
