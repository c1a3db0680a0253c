/*
 * Turns an incoming HTTP request into a client notification. handle reads the notification type
 * and value from either query parameters or path segments and passes them to notifyClients.
 * notifyClients builds a NotificationInfo tagged with the local host name, fills it according to
 * the type, and queues it with NotificationHandler. The HTTP reply is an empty plain-text body in
 * every case.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.remote.notification.NotificationHandler;
import de.dorrora.sesam.gui.server.LocalStrings;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.tools.EncodingGuess;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.Form;
import org.restlet.data.MediaType;
import org.restlet.data.Parameter;

public class NotificationRestlet extends Restlet {
   
    
    @Override
    public void handle(Request request, Response response) {
        // The query parameters are read only when the path has three segments.
        Form form = request.getResourceRef().getQueryAsForm();
        List<String> segments = request.getResourceRef().getSegments();
        String object = null;
        String action = null;
        String value = null;

        // The request body is read as text; if it is null, "post" is used instead.
        action = request.getEntityAsText(); // POST Inhalt wird als Actionparameter erkannt

        if (action == null) {
            action = "post";
        }
        // With three segments the value comes from the query. Each parameter named message, msg,
        // id or url overwrites the previous one, so the last match wins. For example,
        // ?msg=hi&id=100 yields "100".
        if (segments.size() == 3) {
            // altes Format der Parameter
            // z.B.
            // ?message=...
            // ?msg=...&id=100
            for (Parameter parameter : form) {
                String param = parameter.getName();
                String arg = parameter.getValue();
                if (param.matches("message|msg|id|url")) {
                    value = arg;
                }
            }
            // In the three-segment form, the notification type is the last path segment.
            object = request.getResourceRef().getLastSegment();
        } else if (segments.size() == 4) {
            // .../notification/post/<msg|url>/id
            object = segments.get(2);
            // In the four-segment form, the third segment is the type and the fourth is the value.
            // Any other segment count leaves both null.
            value = segments.get(3);
        }
        // No notification ID is available from the request, so null is passed; a CONFIRM type
        // therefore looks up a null ID.
        notifyClients(object, value, null);

        String ret = "";
        // An empty text/plain body is sent whatever the notification outcome.
        response.setEntity(ret, MediaType.TEXT_PLAIN);

    }

    /**
     * Every branch of the switch creates exactly one NotificationInfo and adds it to
     * NotificationHandler.
     */
    public void notifyClients(String obj, String val, Long notificationID) {

        String serverName = getServerName();
        NotificationsType type = NotificationsType.fromString(obj);

        NotificationInfo noteInfo = null;
        switch (type) {
        case NEWDAY:
                // The localized template is formatted with the host name as its argument.
                String mess = LocalStrings.getString("NotificationRestlet.Message_Server_notifies_a_newday_event"); //$NON-NLS-1$
                String message = String.format(mess, serverName);
                noteInfo = new NotificationInfo(serverName, NotificationsType.NEWDAY, null);
                noteInfo.setMessage(message);
                NotificationHandler.add(noteInfo);

                // A NEWDAY event also rolls the log file appender over to a new file.
                SesamLogger.getInstance().rollOverFileAppender();
            break;
        case DIALOG:
        case POPUP:
        case TICKER:
        case BROWSE:
            noteInfo = new NotificationInfo(serverName, type, null);
            try {
                // null -> Benachrichtigung ohne Message
                if (val == null) {
                    noteInfo.setMessage(null);
                } else {
                    // val.getBytes() uses the platform default charset. The guessed charset is
                    // then used to decode those same bytes again.
                    InputStream is = new ByteArrayInputStream(val.getBytes());
                    boolean showMsg = true;
                    String charsetName = null;

                    try {
                        charsetName = EncodingGuess.guessEncoding(is, showMsg);
                        SesamLogger.getInstance().debug("CliNotification.addNotificationToDB: charsetName='" + charsetName + "'");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String utf8Message = new String(val.getBytes(), charsetName);
                    noteInfo.setMessage(utf8Message);
                }
            } catch (UnsupportedEncodingException e) {
                noteInfo.setMessage(val);
            }
            NotificationHandler.add(noteInfo);
            break;
        case CONFIRM:
            noteInfo = new NotificationInfo(serverName, NotificationsType.CONFIRM, null);
            try {
                // The notification attached to a CONFIRM is fetched by ID through RemoteData. If a
                // ServiceException occurs, the info is still queued without it.
                noteInfo.setNotification(getNotification(notificationID));
            } catch (ServiceException e) {
                e.printStackTrace();
            }
            NotificationHandler.add(noteInfo);
            break;
        case UNDEFINED:
        default:
            // Unrecognised types are sent as UNDEFINED and carry the raw value.
            noteInfo = new NotificationInfo(serverName, NotificationsType.UNDEFINED, null);
            noteInfo.setMessage(val);
            NotificationHandler.add(noteInfo);
            break;
        }

    }

    /**
     * A new RemoteData is created for each lookup.
     */
    private Notifications getNotification(Long id) throws ServiceException {
        RemoteData remoteData = new RemoteData();
        return remoteData.getNotification(id);
    }

    private String getServerName() {
        String hostName = null;
        try {
            InetAddress addr = InetAddress.getLocalHost();
            // Get IP Address
            addr.getAddress();
            // Get hostname
            hostName = addr.getHostName();
        } catch (UnknownHostException e) {
            // If the local host cannot be resolved, the name "unknown" is used.
            hostName = "unknown";
        }
        return hostName;
    }
}
