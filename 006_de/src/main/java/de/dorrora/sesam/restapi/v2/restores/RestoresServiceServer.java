/*
 * Extends the restore contract with an overload of getTaskDependencies that adds an onlyActive
 * flag and carries no REST or Swagger annotations.
 */
package de.dorrora.sesam.restapi.v2.restores;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface RestoresServiceServer extends RestoresService {

	List<DependenciesDto> getTaskDependencies(final String name, final Boolean onlyActive) throws ServiceException;
}
