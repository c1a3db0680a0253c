/*
 * Receives notifications pushed by a server through the remote Subscriber base and routes each one
 * by its type code to a client-side display. The targets are the new-day observable, the ticker,
 * an alert popup, an information dialog, the notifications agent, a web browser or the agent's log
 * handling. The subject line names the sending server, and unknown types are ignored.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.ticker.TickerControl;
import de.dorrora.sesam.gui.remote.notification.NotificationInfo;
import de.dorrora.sesam.gui.remote.notification.Subscriber;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

public class NotificationSubscriber extends Subscriber {
	private static final long serialVersionUID = -5692574679023777656L;
	private LocalDBConns dbConnection = null;

	public NotificationSubscriber(String host, String service)
			throws RemoteException {
		super(host, service);
	}

	@Override
	public void sendNotify(NotificationInfo noteInfo) throws RemoteException {
		String message = noteInfo.getMessage();
		// Built for every type, although only the ticker, popup and dialog cases use it.
		String subject = LocalStrings
				.getString("NotificationSubscriber.Note_from_server_") + "'" + noteInfo.getServerName() + "'";
		NotificationsAgent agent;

		switch (noteInfo.getType()) {
		// newday
		case 0:
			// The changed flag is set before notifyObservers so that observers receive the
			// NotificationInfo itself.
			final NewdayObservable observable = NewdayObservable.getInstance();
			observable.setChanged();
			observable.notifyObservers(noteInfo);
			break;
		// ticker
		case 1:
			TickerControl tickerControl = TickerControl.getInstance();
			tickerControl.startNotificationTicker(subject, message);
			break;
		// popup
		case 2:
			AlertPopups p = AlertPopups.getInstance();
			p.showAlert(DockingController.getFrame(), message, subject);
			break;
		// info-dialog
		case 3:
			int messageType = JOptionPane.INFORMATION_MESSAGE;
			// The modal dialog blocks this call until the user closes it.
			JOptionPane.showMessageDialog(DockingController.getFrame(),
					message, subject, messageType);
			break;
		// confirm-dialog
		case 4:
			agent = NotificationsAgent.getInstance();
			agent.handleNotification(noteInfo);
			break;
		// browser object
		case 5:
			// For browser notifications the message text is the address to open.
			String url = message;
			ProgramExecuter.startWebPage(url);
			break;
		// log object
		case 6:
			String log = message;
			agent = NotificationsAgent.getInstance();
			agent.handleLog(log);
			break;
		default:
			break;
		}
	}
}
