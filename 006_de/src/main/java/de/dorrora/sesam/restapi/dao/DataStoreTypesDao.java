/*
 * Read-only REST service for data store types keyed by String; it extends IReadableRestService
 * rather than IGenericDao.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

@RestService(name="dataStoreTypes")
public interface DataStoreTypesDao extends IReadableRestService<DataStoreTypes, String> {

}
