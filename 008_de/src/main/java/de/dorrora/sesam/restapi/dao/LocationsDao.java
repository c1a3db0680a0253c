/*
 * Publishes Locations, keyed by Long, as the locations service. It adds name and parent lookups,
 * reference reporting, and three delete paths, all of which need COMMON_DELETE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.sesam.restapi.core.filter.LocationsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "locations")
public interface LocationsDao extends IGenericDao<Locations, Long> {

  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  List<Locations> getByName(String name) throws ServiceException;

  /**
   * Takes a String name, not a Long id. forceRemoveData is a boxed Boolean and so may arrive null.
   */
  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  Long removeByNameOrId(String name, Boolean forceRemoveData) throws ServiceException;

  @Override
  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  Long remove(Long id) throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  Long forceRemove(Long id, Boolean forceRemoveData) throws ServiceException;

  /**
   * An overload, not an override, of the inherited filter(AbstractFilter); the compiler picks it
   * by the argument's static type.
   */
  @RestMethod(permissions = { "COMMON_READ" })
  List<Locations> filter(LocationsFilter filter) throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  LocationReferenceDto getReferences(Long id) throws ServiceException;
  
  @RestMethod(isGet = true, permissions = { "COMMON_READ" })
  List<Locations> getByParent(Long parentId) throws ServiceException;

}
