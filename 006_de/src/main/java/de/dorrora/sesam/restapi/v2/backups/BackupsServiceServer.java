package de.dorrora.sesam.restapi.v2.backups;

import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;

import java.util.List;

public interface BackupsServiceServer extends BackupsService {

	/**
	 * Get subtasks of a backup
	 *
	 * @param name to fetch information for
	 * @return subtask results
	 * @throws ServiceException service exception
	 */
	List<Results> getSubtasks(final String name) throws ServiceException;
	
	/**
	 * Task counterpart of the backup group dependency lookup, returning DependenciesDto entries;
	 * isRoot flags the top-level call.
	 */
	List<DependenciesDto> getTaskDependencies(final String taskName, final Boolean isRoot) throws ServiceException;

}
