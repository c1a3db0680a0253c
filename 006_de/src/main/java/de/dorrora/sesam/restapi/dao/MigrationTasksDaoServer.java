package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Server-side extension keyed by String, with ACL and cache contracts.
 */
public interface MigrationTasksDaoServer extends MigrationTasksDao, IAclEnabledDao, IServerDao<MigrationTasks, String>,
		ICachableServerDao<MigrationTasks> {

	/**
	 * count accepts any AbstractFilter, not a type specific to migration tasks.
	 */
	Integer count(final AbstractFilter filter) throws ServiceException;

	/**
	 * Replaces every reference to oldInterface with newInterface.
	 */
	void updateInterface(String oldInterface, String newInterface) throws ServiceException;

	/**
	 * Returns a list of MigrationTasks for the given MediaPools-ID
	 *
	 * @param mediaPool
	 *            the MediaPools object
	 * @return a list of MigrationTasks or an empty list
	 * @throws ServiceException
	 *             if a service error occurs
	 */
	List<MigrationTasks> getMigrationTaskForMediaPool(final MediaPools mediaPool)
			throws ServiceException;

	/**
	 * Returns the user friendly updated migration object.
	 *
	 * @param migration
	 *            the original and new object.
	 * @param oldName
	 *            the old migration name.
	 * @return {@link MigrationTasks Migration return} - the complete migration
	 * @throws ServiceException
	 *             if a service error occurs
	 */
	MigrationTasks updateRename(MigrationTasks migration, String oldName) throws ServiceException;
	
}
