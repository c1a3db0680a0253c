/*
 * Publishes MediaResults, keyed by String, as the mediaResults service. It extends
 * IReadableRestService instead of IGenericDao, so it inherits no remove or filter(AbstractFilter)
 * from IGenericDao.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.restapi.dao.filter.MediaResultsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;

import java.util.Date;
import java.util.List;

@RestService(name = "mediaResults")
public interface MediaResultsDao extends IReadableRestService<MediaResults, String> {

  /**
   * Implicitly public static final. It holds two column names in one comma-separated String.
   */
  public final static String PK_COLUMNS = "id, mtime";

  /**
   * Uses allowGet instead of the isGet attribute set on other methods, and returns a boxed
   * Integer.
   */
  @RestMethod(allowGet = true, permissions = { "COMMON_READ" })
  public Integer count(MediaResultsFilter filter) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  public List<MediaResults> filter(MediaResultsFilter filter) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  public List<Date> getSesamDate() throws ServiceException;

}
