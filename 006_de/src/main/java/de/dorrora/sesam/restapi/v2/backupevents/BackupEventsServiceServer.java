/*
 * Extends the backup event contract with server-side calls that carry no API annotations: a
 * dependency lookup with a root flag, and the events of one task.
 */
package de.dorrora.sesam.restapi.v2.backupevents;

import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface BackupEventsServiceServer extends BackupEventsService {

	List<DependenciesDto> getDependencies(final Long id, final Boolean isRoot) throws ServiceException;

	List<TaskEvents> getBackupEventsForBackupTask(final Tasks task) throws ServiceException;

}
