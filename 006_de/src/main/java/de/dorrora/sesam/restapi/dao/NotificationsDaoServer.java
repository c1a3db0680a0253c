/*
 * Server-side notifications DAO keyed by String, with ACL and caching.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public interface NotificationsDaoServer extends NotificationsDao, IAclEnabledDao,IServerDao<Notifications, String>,
 				ICachableServerDao<Notifications> {
	
	/**
	 * Takes the AbstractFilter base type, so any filter subclass can be passed.
	 */
	Integer count(final AbstractFilter filter) throws ServiceException;

}
