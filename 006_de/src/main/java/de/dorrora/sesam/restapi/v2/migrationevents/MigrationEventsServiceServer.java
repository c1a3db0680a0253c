/*
 * Extends the public migration event contract with two server-side methods that carry no REST
 * annotations. One builds dependencies with an optional root flag, the other finds the events
 * linked to a backup task.
 */
package de.dorrora.sesam.restapi.v2.migrationevents;

import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface MigrationEventsServiceServer extends MigrationEventsService {

	List<DependenciesDto> getDependencies(final Long id, final Boolean isRoot) throws ServiceException;

	List<MigrationEvents> getMigrationEventForBackupTask(final Tasks task) throws ServiceException;

}
