/*
 * Publishes HwLoaders, keyed by Long, as the hwLoaders service using the v2 annotations. The load,
 * unload, importer, export and start actions share one HwLoadersExActionDto parameter type,
 * require COMMON_EXECUTE and return a HwLoaders. slotCount and getNextId return plain numbers.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.List;

@RestService(name = "hwLoaders")
public interface HwLoadersDao extends IGenericDao<HwLoaders, Long> {
  @RestMethod(permissions = { "COMMON_READ" })
  public List<HwLoaders> getByClient(Long clientId) throws ServiceException;

  @Override
  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  Long remove(Long id) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  Integer slotCount() throws ServiceException;

  /**
   * All five actions use the same HwLoadersExActionDto type, so the action that runs depends on
   * the method called, not on the DTO type.
   */
  @RestMethod(permissions = { "COMMON_EXECUTE" })
  HwLoaders load(HwLoadersExActionDto exec) throws ServiceException;

  @RestMethod(permissions = { "COMMON_EXECUTE" })
  HwLoaders unload(HwLoadersExActionDto exec) throws ServiceException;

  @RestMethod(permissions = { "COMMON_EXECUTE" })
  HwLoaders importer(HwLoadersExActionDto exec) throws ServiceException;

  @RestMethod(permissions = { "COMMON_EXECUTE" })
  HwLoaders export(HwLoadersExActionDto exec) throws ServiceException;

  /**
   * Flagged isGet, unlike slotCount, though both require only COMMON_READ.
   */
  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  Long getNextId() throws ServiceException;

  @RestMethod(permissions = { "COMMON_EXECUTE" })
  HwLoaders start(HwLoadersExActionDto exec) throws ServiceException;

}
