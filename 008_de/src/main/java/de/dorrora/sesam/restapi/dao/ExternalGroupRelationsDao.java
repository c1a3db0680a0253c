/*
 * Publishes ExternalGroupRelations entities, keyed by Long, as the externalGroupRelations service,
 * with only the generic operations inherited from IGenericDao.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ExternalGroupRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "externalGroupRelations")
public interface ExternalGroupRelationsDao
    extends IGenericDao<ExternalGroupRelations, Long> {
  /**
   * Redeclared only to attach COMMON_DELETE to the inherited remove. Unlike several sibling
   * services, it is not flagged isGet.
   */
  @Override
  @RestMethod(permissions = { "COMMON_DELETE" })
  public Long remove(Long id) throws ServiceException;
}
