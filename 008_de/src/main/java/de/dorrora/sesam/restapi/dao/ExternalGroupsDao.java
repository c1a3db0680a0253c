/*
 * Publishes ExternalGroups, keyed by Long, as the externalGroups service. It adds name and group
 * lookups and two delete paths to the generic operations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "externalGroups")
public interface ExternalGroupsDao extends IGenericDao<ExternalGroups, Long> {

  @RestMethod(permissions = { "COMMON_READ" })
  public ExternalGroups getGroupByName(String name) throws ServiceException;
  
  /**
   * remove and forceRemove both require COMMON_DELETE, but only forceRemove is flagged isGet.
   */
  @Override
  @RestMethod(permissions = { "COMMON_DELETE" })
  public Long remove(Long id) throws ServiceException;

  /**
   * Returns a List rather than one entity, so callers must handle zero or many matches.
   */
  @RestMethod(permissions = { "COMMON_READ" })
  public List<ExternalGroups> getByGroup(Long extId) throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  public Long forceRemove(Long id) throws ServiceException;

}
