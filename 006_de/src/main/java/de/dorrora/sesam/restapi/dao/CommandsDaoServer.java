package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CommandsFilter;

import java.util.List;

/**
 * Server-side commands DAO. The filter and client lookups are declared here, not on the
 * REST-facing CommandsDao.
 */
public interface CommandsDaoServer extends CommandsDao, IAclEnabledDao, IServerDao<Commands, String>, ICachableServerDao<Commands> {

	/**
	 * Retrieves a filtered list of Commands based on the given filter.
	 *
	 * @param filter The filter to apply to the commands.
	 * @return A list of Commands matching the given filter criteria
	 * @throws ServiceException if an error occurs during the retrieval process
	 */
	List<Commands> filter(final CommandsFilter filter) throws ServiceException;

	/**
	 * Retrieves a list of Commands associated with a specific client.
	 *
	 * @param client The client for which to retrieve commands.
	 * @return A list of Commands associated with the specified client
	 * @throws ServiceException if an error occurs during the retrieval process
	 */
	List<Commands> getByClient(final Clients client) throws ServiceException;

}
