/*
 * Publishes MediaEvents, keyed by Long, as the mediaEvents service, with only the generic
 * operations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "mediaEvents")
public interface MediaEventsDao extends IGenericDao<MediaEvents, Long> {

  /**
   * Redeclared to flag remove isGet, with COMMON_DELETE.
   */
  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  @Override
  public Long remove(Long id) throws ServiceException;

}
