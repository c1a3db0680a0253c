package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.remote.notification.NotificationHandler;
import de.dorrora.sesam.gui.remote.notification.ServerModelEventHandler;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.ServerModelEvent;
import de.dorrora.sesam.model.type.ServerModelType;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("notificationService")
@RestDao(alias = "notificationService", description = "Retrieve notifications")
public class NotificationService extends ContextLoggable {

	private ContextLogger logger = new ContextLogger(this.getClass(), SesamComponent.DATA_ACCESS);

	@Deprecated
	@RestMethod(description="subscribe to notifications based on the host name of a client")
	public Boolean subscribeV4(String sessionID) {
		NotificationHandler.subscribe(sessionID);
		return true;
	}

	@Deprecated
	@RestMethod(description="subscribe to notifications based on the host name of a client")
	public Boolean subscribeLogsV4(String sessionID, String txId, Boolean enable) {
		NotificationHandler.subscribeLogs(sessionID, txId, enable);
		return true;
	}

	@Deprecated
	@RestMethod(description="subscribe to notifications based on the host name of a client")
	public Boolean subscribeModelEventsV4(String sessionID, ServerModelType[] types) throws ServiceException {
		ServerModelEventHandler.subscribe(sessionID, types);
		return true;
	}

	@RestMethod(description="subscribe to notifications based on the host name of a client")
	public Boolean subscribeModelEvents(ServerModelType[] types) throws ServiceException {
		//login check
		SessionContext session = (SessionContext) org.springframework.security.core.context.SecurityContextHolder.
				getContext().getAuthentication();
		if(session == null) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}

		ServerModelEventHandler.subscribe(session.getId(), types);
		return true;
	}

	@RestMethod(description="Retrieve notifications for a subscribed client", isGet=true)
	public List<ServerModelEvent> retrieveModelEvents() throws ServiceException {
		//login check
		SessionContext session = (SessionContext) org.springframework.security.core.context.SecurityContextHolder.
				getContext().getAuthentication();
		if(session == null) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}

		List<ServerModelEvent> results = ServerModelEventHandler.retrieve(session.getId());
		return results;
	}

	@Deprecated
	@RestMethod(description="Retrieve notifications for a subscribed client", isGet=true)
	public List<ServerModelEvent> retrieveModelEventsV4(String sessionID) throws ServiceException {
		List<ServerModelEvent> results = ServerModelEventHandler.retrieve(sessionID);
		return results;
	}

	@RestMethod(isGet=true, description="subscribe to notifications based on the host name of a client")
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

	@RestMethod(isGet=true, description="Retrieve notifications for a subscribed client")
	public List<NotificationInfo> retrieve() throws ServiceException {
		//login check
		SessionContext session = (SessionContext) org.springframework.security.core.context.SecurityContextHolder.
				getContext().getAuthentication();
		if(session == null) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}

		List<NotificationInfo> results = NotificationHandler.retrieve(session.getId(), 50);
		if(results == null) {
			throw new ObjectNotFoundException("Notification", session.getId());
		}
		return results;
	}

	@Deprecated
	@RestMethod(description="Retrieve notifications for a subscribed client")
	public List<NotificationInfo> retrieveV4(String sessionID) throws ServiceException {
		List<NotificationInfo> results = NotificationHandler.retrieve(sessionID, 1000);
		return results;
	}

	@Deprecated
	@RestMethod(description="Retrieve notifications for a subscribed client")
	public List<NotificationInfo> retrieveV4(String sessionID, String txId) throws ServiceException {
		List<NotificationInfo> results = NotificationHandler.retrieve(sessionID, txId, 50);
		return results;
	}

	public void notifyClients(String argMessageType, String argMessage,
			Long nid) {
	}

	@Override
	public ContextLogger logger() {
		return this.logger;
	}

}
