package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

/**
 * Server-side alerts DAO that adds ACL support, String-keyed server access and caching to the
 * REST-facing AlertsDao.
 */
public interface AlertsDaoServer extends AlertsDao, IAclEnabledDao, IServerDao<Alerts, String>, ICachableServerDao<Alerts> {

	/**
     * Count the number of records based on a filter.
     *
     * @param filter The filter to apply.
     * @return The number of records matching the filter.
     * @throws ServiceException If there is an error during the operation.
     */
    Integer count(final AbstractFilter filter) throws ServiceException;
}
