package de.dorrora.sesam.restapi.v2.schedules;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

/**
 * Describes the business functionality of the schedules service.
 */
public interface SchedulesServiceServer extends SchedulesService {

    /**
     * Server-side overload whose resolveDependencies flag the REST method does not expose.
     */
    List<DependenciesDto> getDependencies(String name, Boolean resolveDependencies) throws ServiceException;

}
