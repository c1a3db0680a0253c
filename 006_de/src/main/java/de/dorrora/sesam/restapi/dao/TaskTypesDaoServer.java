package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Cachable but not ACL-enabled. Besides TaskTypesKey, a task type can also be looked up by its
 * BackupType.
 */
public interface TaskTypesDaoServer extends TaskTypesDao, IServerDao<TaskTypes, TaskTypesKey>, ICachableServerDao<TaskTypes> {
	/**
	 * Get task type by the corresponding backup type
	 * 
	 * @param backupType the backup type of the task_type
	 * @return the requested task type
	 * @throws ServiceException
	 */
    TaskTypes get(final BackupType backupType) throws ServiceException;

    /**
     * A distinct variant of the full task type list.
     */
    List<TaskTypes> getAllDistinct() throws ServiceException;
}
