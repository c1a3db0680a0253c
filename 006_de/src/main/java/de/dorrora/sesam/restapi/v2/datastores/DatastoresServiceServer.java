/*
 * Extends the datastores REST contract with two server-side calls: reading a data store's first
 * drive by its id, and a dependency lookup that takes an extra force flag.
 */
package de.dorrora.sesam.restapi.v2.datastores;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface DatastoresServiceServer extends DatastoresService {
    @RestMethod(permissions = { "COMMON_READ" })
    HwDrives getFirstDrive(String datastoreId) throws ServiceException;

    /**
     * Overloads getDependencies(name) with a force flag, and carries no RestMethod annotation of
     * its own.
     */
    List<DependenciesDto> getDependencies(final String name, final Boolean force) throws ServiceException;
}
