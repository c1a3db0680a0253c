package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Server-side extension keyed by String, with ACL and cache contracts.
 */
public interface RestoreTasksDaoServer extends RestoreTasksDao, IAclEnabledDao, IServerDao<RestoreTasks, String>,
		ICachableServerDao<RestoreTasks> {

	public Integer count(final AbstractFilter filter) throws ServiceException;

	@Override
	RestoreTasks persist(RestoreTasks restoreTask) throws ServiceException;

	/**
	 * Selection files are addressed by file name. createSelFile reports its outcome as a primitive
	 * boolean.
	 */
	public boolean createSelFile(final String filename, final String filecontent) throws ServiceException;

	public String readSelFile(final String filename) throws ServiceException;

	void resetDataMover(String dataMover) throws ServiceException;

	void updateDataMover(String oldDataMover, String newDataMover) throws ServiceException;

	/**
	 * Declares no checked exception, unlike the other mutators here.
	 */
	void renameTask(String name, String newName);

	/**
	 * Despite the parameter name, this takes a Clients object, not an id.
	 */
	List<RestoreTasks> getByDataMover(Clients dataMoverId) throws ServiceException;

	void updateInterface(String oldInterface, String newInterface) throws ServiceException;

	/**
	 * Returns a list of RestoreTasks for the given MediaPools-ID
	 *
	 * @param mediaPool
	 *            the MediaPools object
	 * @return a list of RestoreTasks for the given MediaPool-ID or an empty list
	 * @throws ServiceException
	 *             if a service error occurs
	 */
	List<RestoreTasks> getRestoreTasksForMediaPool(final MediaPools mediaPool) throws ServiceException;

	/**
	 * Returns the RestoreTask by it's name
	 *
	 * @param restoreName
	 *            the name of the task
	 * @return a RestoreTasks object or <code>null</code>
	 * @throws ServiceException
	 *             if a service error occurs
	 */
	RestoreTasks getRestoreTaskByName(String restoreName) throws ServiceException;

	/**
	 * Attaches the task's schedules and events, as get does (the form of restapi.service.impl.MountServiceImpl).
	 */
	void fill(RestoreTasks restoreTask) throws ServiceException;

}
