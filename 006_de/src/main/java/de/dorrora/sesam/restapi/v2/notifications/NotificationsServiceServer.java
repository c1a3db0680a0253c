/*
 * Adds two lookups to the notifications REST contract, one for acknowledged notifications and one
 * for those not yet acknowledged.
 */
package de.dorrora.sesam.restapi.v2.notifications;

import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface NotificationsServiceServer extends NotificationsService {
    List<Notifications> getAcknowledged() throws ServiceException;
    List<Notifications> getNotAcknowledged() throws ServiceException;
}
