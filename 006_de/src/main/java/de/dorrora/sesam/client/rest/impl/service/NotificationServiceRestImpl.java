/*
 * Wraps the server's "notificationService" REST endpoint so the client can subscribe to
 * notifications and fetch NotificationInfo entries. The plain subscribe and retrieve calls carry
 * no arguments, while the V4 variants take a session ID, and in two cases a transaction ID, to
 * narrow what is subscribed to or fetched. Each method forwards its operation name, result type
 * and arguments to the inherited REST helpers.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Client of the server's v1 notificationService (restapi.service.NotificationService, a service class, not an interface).
 */
public class NotificationServiceRestImpl extends AbstractRestClient {

	public NotificationServiceRestImpl(RMIDataAccess parent ,RestSession session) {
		super("notificationService", session);
	}
	
	public Boolean subscribeV4(String sessionID) throws ServiceException {
		return callRestService("subscribeV4", Boolean.class, sessionID);
	}

	public Boolean subscribeLogsV4(String sessionId, String txId, Boolean enable) throws ServiceException {
		return callRestService("subscribeLogsV4", Boolean.class, sessionId, txId, enable);
	}

	public Boolean subscribe() throws ServiceException {
		return callRestService("subscribe", Boolean.class);
	}

	public List<NotificationInfo> retrieve() throws ServiceException {
		return callListRestService("retrieve", NotificationInfo.class);
	}

	
	public List<NotificationInfo> retrieveV4(String sessionId) throws ServiceException {
		// Unlike its siblings, this call uses the helper overload that takes an extra boolean
		// flag, so the session ID is handed over in an explicit Object array.
		return callListRestService("retrieveV4",true,NotificationInfo.class,new Object[]{sessionId});
	}

	public List<NotificationInfo> retrieveV4WithTxId(String sessionId, String txId) throws ServiceException {
		return callListRestService("retrieveV4WithTxId", NotificationInfo.class, sessionId, txId);
	}
}
