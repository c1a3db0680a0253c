package de.dorrora.sesam.restapi.v2.migrations;

import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

/**
 * This interface is used for the migration and replication service. These
 * methods operate only on the server.
 *
 */
public interface MigrationsServiceServer extends MigrationsService {

	/**
	 * Server-side overload that adds a Boolean argument. The one-argument form above is the one
	 * carrying REST annotations.
	 */
	List<DependenciesDto> getTaskDependencies(final String name, final Boolean flag) throws ServiceException;

}
