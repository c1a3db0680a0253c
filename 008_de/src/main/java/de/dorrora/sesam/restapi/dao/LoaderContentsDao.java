/*
 * Publishes LoaderContents, keyed by the composite LoaderContentsKey, as the loaderContents
 * service using the v2 annotations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderContentsKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.List;

@RestService(name = "loaderContents")
public interface LoaderContentsDao
    extends IGenericDao<LoaderContents, LoaderContentsKey> {
  /**
   * get and remove are redeclared with the composite key type to attach COMMON_READ and
   * COMMON_DELETE.
   */
  @Override
  @RestMethod(permissions = { "COMMON_READ" })
  LoaderContents get(LoaderContentsKey id) 
      throws ServiceException;
  
  @Override
  @RestMethod(permissions = { "COMMON_DELETE" })
  LoaderContentsKey remove(LoaderContentsKey id) 
      throws ServiceException;
  
  /**
   * The per-loader lookup and the bulk removal take a plain Long loader id instead of a full
   * LoaderContentsKey.
   */
  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  List<LoaderContents> getByLoader(Long loaderId)
      throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  Boolean removeByLoader(Long loaderId) throws ServiceException;

}
