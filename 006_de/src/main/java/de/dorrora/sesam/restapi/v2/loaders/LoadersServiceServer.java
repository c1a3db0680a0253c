/*
 * Extends the loaders contract with a getDependencies overload whose Boolean recursive flag is
 * absent from the REST-facing interface.
 */
package de.dorrora.sesam.restapi.v2.loaders;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface LoadersServiceServer extends LoadersService {

	List<DependenciesDto> getDependencies(Long id, Boolean recursive) throws ServiceException;
}
