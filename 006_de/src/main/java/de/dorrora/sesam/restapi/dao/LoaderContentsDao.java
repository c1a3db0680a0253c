/*
 * REST contract for loader contents under the service name loaderContents. It is keyed by the
 * composite LoaderContentsKey rather than a single id, and it also offers lookups and deletion by
 * loader id.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderContentsKey;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LoaderContentsFilter;

import java.util.List;

@RestService(name = "loaderContents")
public interface LoaderContentsDao extends IGenericDao<LoaderContents, LoaderContentsKey> {

    /**
     * get and remove take the whole key object and are flagged isGet = false. The by-loader calls
     * take only a Long loader id and are flagged true.
     */
    @Override
    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    LoaderContents get(LoaderContentsKey id) throws ServiceException;

    @Override
    @RestMethod(isGet = false, permissions = { "ADMIN_DELETE" })
    LoaderContentsKey remove(LoaderContentsKey id) throws ServiceException;

    @RestMethod(isGet = true, permissions = { "COMMON_READ" })
    List<LoaderContents> getByLoader(Long loaderId) throws ServiceException;

    /**
     * Deletes everything for a loader id, needs ADMIN_DELETE and reports a Boolean instead of a
     * key.
     */
    @RestMethod(isGet = true, permissions = { "ADMIN_DELETE" })
    Boolean removeByLoader(Long loaderId) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<LoaderContents> filter(LoaderContentsFilter filter) throws ServiceException;

}
