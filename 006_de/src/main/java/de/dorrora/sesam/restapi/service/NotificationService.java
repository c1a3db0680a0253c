/*
 * REST endpoints that let a client session subscribe to notifications or server model events and
 * then fetch what has been queued for it, with all storage kept in the static NotificationHandler
 * and ServerModelEventHandler. The non-deprecated methods take the session id from the
 * authentication in Spring Security's context, cast to SessionContext, and throw
 * AuthenticationException when none is set. The deprecated V4 methods take the session id as a
 * parameter and pass it on without that check. Subscriptions and retrievals are matched by the
 * same session id, so a client must retrieve with the id it subscribed with.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.remote.notification.NotificationHandler;
import de.dorrora.sesam.gui.remote.notification.ServerModelEventHandler;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.ServerModelEvent;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.type.ServerModelType;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestDao;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("notificationService")
@RestDao(alias = "notificationService", description = "Retrieve notifications")
@RestService(name = "notificationService")
public class NotificationService implements ContextLoggable, IRestService {

	/**
	 * Returned by logger() to meet the ContextLoggable contract, tagged as a data access
	 * component.
	 */
	private ContextLogger logger = new ContextLogger(this.getClass(), SesamComponent.DATA_ACCESS);

	@Deprecated
	@RestMethod()
	public Boolean subscribeV4(String sessionID) {
		NotificationHandler.subscribe(sessionID);
		return true;
	}

	@Deprecated
	@RestMethod()
	public Boolean subscribeLogsV4(String sessionID, String txId, Boolean enable) {
		// The enable flag is passed through unchanged, so the same call both turns log delivery
		// for the transaction on and off.
		NotificationHandler.subscribeLogs(sessionID, txId, enable);
		return true;
	}

	@Deprecated
	@RestMethod()
	public Boolean subscribeModelEventsV4(String sessionID, ServerModelType[] types) throws ServiceException {
		ServerModelEventHandler.subscribe(sessionID, types);
		return true;
	}

	@RestMethod()
	public Boolean subscribeModelEvents(ServerModelType[] types) throws ServiceException {
		//login check
		SessionContext session = (SessionContext) org.springframework.security.core.context.SecurityContextHolder.
				getContext().getAuthentication();
		// Only a missing authentication is checked here; an authentication of another type fails
		// earlier, in the cast, with a ClassCastException.
		if(session == null) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}

		// The requested types are registered under this session id, and retrieveModelEvents reads
		// them back with the same id.
		ServerModelEventHandler.subscribe(session.getId(), types);
		return true;
	}

	@RestMethod(isGet=true)
	public List<ServerModelEvent> retrieveModelEvents() throws ServiceException {
		//login check
		SessionContext session = (SessionContext) org.springframework.security.core.context.SecurityContextHolder.
				getContext().getAuthentication();
		if(session == null) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}

		// The handler's list is returned as is, with no null check, unlike retrieve().
		List<ServerModelEvent> results = ServerModelEventHandler.retrieve(session.getId());
		return results;
	}

	@Deprecated
	@RestMethod(isGet=true)
	public List<ServerModelEvent> retrieveModelEventsV4(String sessionID) throws ServiceException {
		List<ServerModelEvent> results = ServerModelEventHandler.retrieve(sessionID);
		return results;
	}

	@RestMethod(isGet=true)
	public Boolean subscribe() throws ServiceException {
		//login check
		SessionContext session = (SessionContext) org.springframework.security.core.context.SecurityContextHolder.
				getContext().getAuthentication();
		if(session == null) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}

		NotificationHandler.subscribe(session.getId());
		return true;
	}

	@RestMethod(isGet=true)
	public List<NotificationInfo> retrieve() throws ServiceException {
		//login check
		SessionContext session = (SessionContext) org.springframework.security.core.context.SecurityContextHolder.
				getContext().getAuthentication();
		if(session == null) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}

		// At most 50 notifications are requested here, while the deprecated retrieveV4 asks for up
		// to 1000.
		List<NotificationInfo> results = NotificationHandler.retrieve(session.getId(), 50);
		if(results == null) {
			// A null list from the handler becomes a not found error that names the session id.
			throw new ObjectNotFoundException("Notification", session.getId());
		}
		return results;
	}

	@Deprecated
	@RestMethod()
	public List<NotificationInfo> retrieveV4(String sessionID) throws ServiceException {
		List<NotificationInfo> results = NotificationHandler.retrieve(sessionID, 1000);
		return results;
	}

	@Deprecated
	// the REST client calls this overload retrieveV4WithTxId (one path name a method)
	@RestMethod(alias = "retrieveV4WithTxId")
	public List<NotificationInfo> retrieveV4(String sessionID, String txId) throws ServiceException {
		// Same limit of 50 as retrieve(), narrowed to one transaction id.
		List<NotificationInfo> results = NotificationHandler.retrieve(sessionID, txId, 50);
		return results;
	}

	public void notifyClients(String argMessageType, String argMessage,
			Long nid) {
	}

	@Override
	public ContextLogger logger() {
		// Gives callers the per-instance logger created in the field above.
		return this.logger;
	}

}
