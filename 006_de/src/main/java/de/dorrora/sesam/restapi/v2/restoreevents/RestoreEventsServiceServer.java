package de.dorrora.sesam.restapi.v2.restoreevents;

import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

/**
 * Extends the restore event REST contract with two server-side methods: a dependency lookup that
 * takes an extra full flag, and a lookup of the restore events linked to a given backup task.
 */
public interface RestoreEventsServiceServer extends RestoreEventsService {
	List<DependenciesDto> getDependencies(final Long id, final Boolean full) throws ServiceException;
	List<RestoreEvents> getRestoreEventsForBackupTask(final Tasks backupTask) throws ServiceException;
}
