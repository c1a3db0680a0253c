/*
 * Turns a server notification into a client-side action chosen by its type. processNotification
 * takes the message, falling back to the notification's comment when none is set, and builds a
 * subject from a localized prefix plus the server name. It then passes the text to a ticker,
 * popup, dialog, tray message, web page, log handler, newday observers or the notifications agent.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.ticker.TickerControl;
import de.dorrora.sesam.gui.remote.notification.Subscriber;
import de.dorrora.sesam.model.NotificationInfo;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

public class NotificationSubscriber extends Subscriber {

    private static final long serialVersionUID = -5692574679023777656L;

    /**
     * Subscribes to the notification subject of the host (the cajo subscriber form the older Notifier creates).
     */
    public NotificationSubscriber(String host, String service) throws RemoteException {
        super(host, service);
    }

    public static void processNotification(NotificationInfo noteInfo) {
        // The message comes from the NotificationInfo itself; the notification's sepcomment is
        // used only when that message is null.
        String message = noteInfo.getMessage() == null ?
            noteInfo.getNotification().getSepcomment() :
            noteInfo.getMessage();
        StringBuffer sb = new StringBuffer();
        sb.append(LocalStrings.getString("NotificationSubscriber.Note_from_server_"));
        // A blank or null server name leaves the subject as just the localized prefix.
        if (StringUtils.isNotBlank(noteInfo.getServerName())) {
            sb.append(noteInfo.getServerName());
        }
        String subject = sb.toString();
        switch (noteInfo.getType()) {
        case NEWDAY:
            NewdayObservable observable = NewdayObservable.getInstance();
            // Observers are marked changed before being notified, and they receive the whole
            // NotificationInfo.
            observable.setChanged();
            observable.notifyObservers(noteInfo);
            break;
        case TICKER:
            TickerControl tickerControl = TickerControl.getInstance();
            tickerControl.startNotificationTicker(subject, message);
            break;
        case POPUP:
            AlertPopups p = AlertPopups.getInstance();
            p.showAlert(DockingController.getFrame(), message, subject);
            break;
        case DIALOG:
            int messageType = JOptionPane.INFORMATION_MESSAGE;
            JOptionPane.showMessageDialog(DockingController.getFrame(), message, subject, messageType);
            break;
        case CONFIRM:
            // CONFIRM and SILENT both go to the same agent call with the full NotificationInfo.
            NotificationsAgent.handleNotification(noteInfo);
            break;
        case BROWSE:
            // For BROWSE, the message text itself is opened as the web address.
            String url = message;
            ProgramExecuter.startWebPage(url);
            break;
        case LOG:
            String log = message;
            NotificationsAgent.handleLog(log);
            break;
        case TRAY:
            TrayMessage.showMessage(DockingController.getFrame(), message, subject, 1);
            break;
        case SILENT:
            NotificationsAgent.handleNotification(noteInfo);
            break;
        // Types without a case of their own are ignored.
        default:
            break;
        }
    }
}
