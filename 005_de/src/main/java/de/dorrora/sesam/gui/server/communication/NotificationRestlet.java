/*
 * Receives server events over HTTP and forwards them to connected GUI clients through
 * RemoteNotificationServer. handle takes the event kind from the segment after sesam_notify, and
 * the event text from a message, msg, id or url query parameter or from the next path segment,
 * then calls notifyClients. notifyClients maps the kind to a numeric destination with
 * NotificationConverter and builds a NotificationInfo that carries the local host name. That info
 * holds a new-day notice that also rolls the log file over, a message re-decoded with a guessed
 * charset, or a stored notification fetched by id. The HTTP reply is an empty plain-text body.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.client.notification.NotificationConverter;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.sesam.gui.remote.notification.NotificationInfo;
import de.dorrora.sesam.gui.server.LocalStrings;
import de.dorrora.sesam.gui.server.RemoteData;
import de.dorrora.sesam.gui.server.notification.RemoteNotificationServer;
import de.dorrora.sesam.gui.tools.EncodingGuess;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.List;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.Form;
import org.restlet.data.MediaType;
import org.restlet.data.Parameter;

public class NotificationRestlet extends Restlet {

	public NotificationRestlet() {
	}

	public void handle(Request request, Response response) {

		// get parameters
		Form form = request.getResourceRef().getQueryAsForm();
		List<String> segments = request.getResourceRef().getSegments();

		String object = null;
		String action = null;
		String value = null;

		action = request.getEntityAsText();
		if (action == null)
			action = "post";

		// Three segments carry the kind as the last segment and the text as a query parameter; if
		// several matching parameters are given, the last one wins.
		if (segments.size() == 3) {
			// example: http://192.168.2.2:8888/sep/sesam_notify/00/message=
			for (Parameter parameter : form) {
				String param = parameter.getName();
				String arg = parameter.getValue();

				if (param.matches("message|msg|id|url"))
					value = arg;
			}

			object = request.getResourceRef().getLastSegment();
		} else if (segments.size() == 4) {
			// example: http://192.168.2.2:8888/sep/sesam_notify/00/string
			object = segments.get(2);
			// Four segments carry both the kind and the text in the path, as in
			// /sep/sesam_notify/00/hello.
			value = segments.get(3);
		}

		// The same value serves as the message and as the notification id; the destination decides
		// which of the two is used.
		notifyClients(object, value, value);

		String ret = "";

		response.setEntity(ret, MediaType.TEXT_PLAIN);

	}

	/**
	 * notify all connected clients about the given event
	 * 
	 * @param obj
	 * @param val
	 * @param notificationID
	 */
	public void notifyClients(String obj, String val, String notificationID) {
		String serverName = getServerName();
		Notification notification;
		// Destinations 1, 2, 3 and 5 carry text, 4 carries a stored notification and 0 a new-day
		// notice. Any other value is sent as type -1 with the raw text.
		int type = NotificationConverter.getDestination(obj);

		NotificationInfo noteInfo;

		switch (type) {
		case 0:
			String mess = LocalStrings.getString("NotificationRestlet.Message_Server_notifies_a_newday_event");
			// The localized template receives the server name as its only argument.
			String message = String.format(mess, serverName);
			noteInfo = new NotificationInfo(serverName, 0, null);
			noteInfo.setMessage(message);
			RemoteNotificationServer.notify(noteInfo);

			// Inform the server to use a new logfile for logging. If it became
			// a new day, the old log file will become a code name like
			// recommended by lo4j.
			SesamLogger.getInstance().rollOverFileAppender();
			break;
		case 1:
		case 2:
		case 3:
		case 5:
			noteInfo = new NotificationInfo(serverName, type, null);
			try {
				if (val == null) {
					noteInfo.setMessage(null);
				} else {
					// val.getBytes uses the platform default charset, and the guessed charset then
					// decodes those same bytes again.
					InputStream inputStream = new ByteArrayInputStream(val.getBytes());
					boolean showMsg = true;
					String charsetName = null;
					try {
						charsetName = EncodingGuess.guessEncoding(inputStream, showMsg);
						SesamLogger.getInstance().debug("CliNotification.addNotificationToDB: charsetName='" + charsetName + "'");
					} catch (IOException e) {
						e.printStackTrace();
					}
					String utf8Message = new String(val.getBytes(), charsetName);
					noteInfo.setMessage(utf8Message);
				}
			} catch (UnsupportedEncodingException e) {
				// An unsupported guessed charset sends the text unchanged.
				noteInfo.setMessage(val);
			}

			RemoteNotificationServer.notify(noteInfo);
			break;
		case 4:
			noteInfo = new NotificationInfo(serverName, 4, null);
			try {
				// The notification is read by id through RemoteData; on an SQLException the info
				// is sent without one.
				notification = getNotification(notificationID);
				noteInfo.setNotification(notification);
			} catch (SQLException e) {
				e.printStackTrace();
			}

			RemoteNotificationServer.notify(noteInfo);
			break;
		default:
			noteInfo = new NotificationInfo(serverName, -1, null);
			noteInfo.setMessage(val);
			RemoteNotificationServer.notify(noteInfo);
			break;
		}

	}

	/**
	 * Creates a new RemoteData on each call and casts the data of its result to Notification.
	 */
	private Notification getNotification(String id) throws SQLException {
		RemoteData remoteData = new RemoteData();
		Notification notification = (Notification) remoteData.getNotification(id).getData();

		return notification;
	}

	/**
	 * Returns the local host name, or unknown when the local host cannot be resolved.
	 */
	private String getServerName() {
		// gather server name
		InetAddress addr;
		String hostName = null;
		try {
			addr = InetAddress.getLocalHost();
			addr.getAddress();
			hostName = addr.getHostName();
		} catch (UnknownHostException e) {
			hostName = "unknown";
		}

		return hostName;
	}
}
