/*
 * Extends DrivesService with a lookup of the largest drive id and a dependency query that takes an
 * extra flag.
 */
package de.dorrora.sesam.restapi.v2.drives;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface DrivesServiceServer extends DrivesService {

    Long getMaxDriveId() throws ServiceException;

    /**
     * Overloads getDependencies(String) with an includeDetails switch.
     */
    List<DependenciesDto> getDependencies(final String driveName, final Boolean includeDetails) throws ServiceException;
}
