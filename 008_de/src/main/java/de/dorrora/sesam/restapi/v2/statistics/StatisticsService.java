/*
 * Declares the REST service named statistics, with one call that turns a StatisticsFilter into a
 * StatisticsResultDto; its RestMethod sets neither a permission nor isGet.
 */
package de.dorrora.sesam.restapi.v2.statistics;

import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IRestService;
import de.dorrora.sesam.restapi.v2.statistics.dto.StatisticsResultDto;
import de.dorrora.sesam.restapi.v2.statistics.filter.StatisticsFilter;

@RestService(name = "statistics")
public interface StatisticsService extends IRestService {

    @RestMethod
    StatisticsResultDto find(StatisticsFilter filter) throws ServiceException;
}
