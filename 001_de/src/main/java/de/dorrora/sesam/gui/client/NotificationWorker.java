/*
 * Subscribes a session to notifications off the event thread, then polls for them without end.
 * doInBackground only logs a failed subscription, so done() runs either way. It starts a thread
 * that fetches the session's notifications, calls NotificationsAgent.manageRssInfos and passes
 * each notification to NotificationSubscriber.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.notification.NotificationSubscriber;
import de.dorrora.sesam.gui.client.notification.NotificationsAgent;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.util.List;

import javax.swing.SwingWorker;

import org.springframework.util.CollectionUtils;

public class NotificationWorker extends SwingWorker<String, Void>
{

	private ContextLogger sesamLogger = new ContextLogger(this.getClass(), SesamComponent.SWINGUI);
	private LocalDBConns localDbConns;
	private String sessionId; // Fuer alle Datenbankabfragen
	private CajoDataAccess infoAccess;

	public NotificationWorker(LocalDBConns connection, String sessionId)
	{
		this.localDbConns = connection;
		this.sessionId = sessionId;
		this.infoAccess = new CajoDataAccess(connection);
	}

	@Override
	protected String doInBackground() throws Exception
	{
		String method = "doInBackground";
		sesamLogger.start(method);
		try {
			infoAccess.subscribe(sessionId);
			sesamLogger.success(method);
		} catch (Exception e1) {
			sesamLogger.error(method, LogGroup.ABORT, ErrorMessages.EXCEPTION, e1);
		}
		return null;
	}

	@Override
	public void done()
	{
		// done() runs on the event dispatch thread, so the endless poll loop gets its own thread
		// rather than blocking the UI.
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				while (true)
				{
					List<NotificationInfo> notifications = null;
					try
					{
						notifications = infoAccess.retrieveNotifications(sessionId);
						NotificationsAgent.manageRssInfos();
					} catch (ServiceException e1)
					{
						e1.printStackTrace();
					}
					// A failed fetch leaves notifications null, which counts as empty and waits 60
					// seconds; manageRssInfos is skipped then because it follows the fetch in the
					// same try.
					if (CollectionUtils.isEmpty(notifications))
					{
						try
						{
							sleep(1000 * 60);
						} catch (InterruptedException e)
						{
						}
						continue;
					}
					for (NotificationInfo notification : notifications)
					{
						NotificationSubscriber.processNotification(notification);
					}
					try
					{
						// After a non-empty batch the next poll follows in 10 seconds; interrupts
						// are ignored and the loop has no exit.
						sleep(10000);
					} catch (InterruptedException e)
					{
					}

				}
			}
		};

		thread.start();
	}
}
