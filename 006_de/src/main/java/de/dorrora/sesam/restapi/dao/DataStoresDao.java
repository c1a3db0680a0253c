/*
 * REST service contract for data stores keyed by a String name. It covers create, update, persist,
 * plain and forced removal, reference lookup, filtering and a path check. Mutating and removing
 * methods carry ADMIN_ permissions, and read and check methods carry COMMON_READ.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.DataStoreReferenceDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.DatastoresFilter;

import java.util.List;

@RestService(name="dataStores")
public interface DataStoresDao  extends IGenericDao<DataStores, String> {

    /**
     * The overrides of create and update only attach ADMIN_CREATE and ADMIN_UPDATE respectively.
     */
    @Override
    @RestMethod(permissions = { "ADMIN_CREATE" })
    DataStores create(DataStores entity) throws ServiceException;

    @Override
    @RestMethod(permissions = { "ADMIN_UPDATE" })
    DataStores update(DataStores entity) throws ServiceException;

    /**
     * Lists both permissions because persist covers both creating and updating.
     */
    @Override
    @RestMethod(permissions = { "ADMIN_CREATE", "ADMIN_UPDATE" })
    DataStores persist(DataStores entity) throws ServiceException;

    /**
     * Flagged isGet and returns a String, as do both forceRemove overloads.
     */
    @Override
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    String remove(String name) throws ServiceException;

    @RestMethod(isGet = true, permissions = { "COMMON_READ" })
    DataStoreReferenceDto getReferences(String name) throws ServiceException;

    /**
     * The one-argument overload. The next one also takes a ForcedDeletableDto, and both carry
     * ADMIN_DELETE.
     */
    @SuppressWarnings("javadoc")
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    String forceRemove(String name) throws ServiceException;

    @SuppressWarnings("javadoc")
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    String forceRemove(String name, ForcedDeletableDto forcedDeletableDto) throws ServiceException;

    /**
     * Not flagged isGet, unlike getReferences, which also carries only COMMON_READ.
     */
    @SuppressWarnings("javadoc")
    @RestMethod(permissions = {"COMMON_READ"})
    List<DataStores> filter(DatastoresFilter filter) throws ServiceException;

    /**
     * Returns nothing, so a caller learns the outcome only from whether a ServiceException is
     * thrown.
     */
    @RestMethod(permissions = {"COMMON_READ"})
    void checkPath(String dataStoreName, String path, String pathFieldName) throws ServiceException;
}
