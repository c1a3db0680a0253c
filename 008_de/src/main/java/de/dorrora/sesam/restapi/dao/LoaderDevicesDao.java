/*
 * Publishes LoaderDevices, keyed by the composite LoaderDevicesKey, as the loaderDevices service.
 * Unlike LoaderContentsDao, it uses the model annotations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "loaderDevices")
public interface LoaderDevicesDao
    extends IGenericDao<LoaderDevices, LoaderDevicesKey> {
  /**
   * Redeclared so the composite-key get carries COMMON_READ; remove below does the same for
   * COMMON_DELETE.
   */
  @Override
  @RestMethod(permissions = { "COMMON_READ" })
  LoaderDevices get(LoaderDevicesKey id) 
      throws ServiceException;

  @Override
  @RestMethod(permissions = { "COMMON_DELETE" })
  LoaderDevicesKey remove(LoaderDevicesKey id) 
      throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  List<LoaderDevices> getByLoader(Long loaderId) throws ServiceException;
  
  /**
   * Takes a whole list of entries and answers with one Boolean, not with the stored entities.
   */
  @RestMethod(permissions = { "COMMON_UPDATE" })
  Boolean set(List<LoaderDevices> entries) throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  Boolean removeByLoader(Long loaderId) throws ServiceException;

}
