/*
 * Read-only REST contract for media results under the service name mediaResults. It extends
 * IReadableRestService and declares no create, update or remove, offering only a filter count, a
 * filter listing and getSesamDate.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

import java.util.Date;
import java.util.List;

@RestService(name = "mediaResults")
public interface MediaResultsDao extends IReadableRestService<MediaResults, String> {
    /**
     * Names the four columns id, client_id, pool and mtime, comma-separated, while the service's
     * key type is a String.
     */
    String PK_COLUMNS = "id,client_id,pool,mtime";

    /**
     * count sets allowGet = true alongside isGet = false, which filter does not.
     */
    @RestMethod(isGet = false, allowGet = true, permissions = { "COMMON_READ" })
    Integer count(final MediaResultsFilter filter) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<MediaResults> filter(final MediaResultsFilter filter) throws ServiceException;

    @RestMethod(isGet = false, permissions = { "COMMON_READ" })
    List<Date> getSesamDate() throws ServiceException;

}
