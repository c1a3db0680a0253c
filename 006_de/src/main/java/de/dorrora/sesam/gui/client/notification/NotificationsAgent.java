/*
 * Routes notifications received by the GUI client to the matching presentation: a ticker, popup,
 * dialog, tray message, external browser, new-day observers or an acceptance handler. It also
 * keeps the status bar's notification button showing the current count. processNotification
 * filters on acknowledged state, resubmission date, close action and applicability, then switches
 * on the notification type; confirm and silent types pass to a private overload that chooses a
 * handler by object type. Other static helpers build table models from every connection's
 * acknowledged and unacknowledged lists and forward updates to the data access. A static Document,
 * set through setDocument, receives the text that handleLog appends.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.status.ButtonStatusBarItem;

import de.dorrora.sesam.client.rest.impl.NotificationsDaoRestImpl;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.ticker.EulaControl;
import de.dorrora.sesam.gui.client.ticker.TickerControl;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsAction;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

/**
 * All members are static and the constructor is private, so the class is used only through its
 * static methods and the one shared document field.
 */
public class NotificationsAgent {

	private static ContextLogger logger = new ContextLogger(NotificationsAgent.class);

	/**
	 * Shared target for handleLog; it stays null until setDocument is called, and while it is null
	 * any log text is dropped.
	 */
	private static Document document = null;

	private NotificationsAgent() {
		// private constructor
	}

	/**
	 * The confirm and silent notifications that NotificationSubscriber hands over.
	 */
	static void handleNotification(final NotificationInfo noteInfo) {
		// Passes the message already held by the info object, so this path does no translation,
		// unlike processNotification, which translates before dispatching.
		handleNotification(noteInfo.getNotification(), noteInfo.getMessage());
	}

	static void handleLog(String log) {
		if (document != null && log != null) {
			try {
				// The current length is used as the offset, so each log string is appended after
				// the previous one; if the insert throws BadLocationException, that text is simply
				// lost.
				document.insertString(document.getLength(), log, null);
			} catch (BadLocationException e) {
				// ignore
			}
		}
	}

	/**
	 * Replaces the target for every later handleLog call; passing null turns appending off again.
	 */
	public static void setDocument(Document document) {
		NotificationsAgent.document = document;
	}

	public static void processNotification(final Notifications notification) {

		assert notification != null;

		// The title resource gets 1 when the host is non-blank and 0 otherwise, followed by the
		// host itself, so the text can be chosen with or without a host name.
		String subject = I18n.get("DefaultNotificationDialog.Title", StringUtils.isNotBlank(notification.getHost()) ? 1 : 0, notification.getHost());
		String message = I18n.translate("Notifications", notification.getMessage(), (Object[]) null);

		// A POPUP whose translated message has 65 or more characters becomes TRAY. The change is
		// made on the caller's notification object, so the caller sees it too. StringUtils.length
		// treats null as 0, so a null message stays POPUP.
		if (NotificationsType.POPUP.equals(notification.getType()) && StringUtils.length(message) > 64) {
			// long messages are shown in the tray instead of a popup
			notification.setType(NotificationsType.TRAY);
		}

		// Only OPEN and LATER continue; every other acknowledged state, and null, returns here
		// because equals is called on the constant.
		if (!(NotificationsAcknowledged.OPEN.equals(notification.getAcknowledged()) || NotificationsAcknowledged.LATER.equals(notification.getAcknowledged()))) {
			return;
		}

		// postponed notifications should not be shown before the resubmission date
		if (NotificationsAcknowledged.LATER.equals(notification.getAcknowledged())) {
			// get the current date and time
			Date now = new Date();
			// if the resubmission date is set
			Date resubmissionDate = notification.getResubmissionDate();
			// The resubmission date must be strictly after now to skip the notification; a null
			// date, or one equal to or before now, lets it through. For example, with a date one
			// minute in the future it is skipped, and once that minute has passed it is shown.
			if (resubmissionDate != null && resubmissionDate.after(now)) {
				// do not process this one
				return;
			}
		}

		if (NotificationsAction.CLOSE.equals(notification.getAction())) {
			return;
		}

		NotificationsType type = notification.getType();
		// Null is mapped to UNDEFINED so the enum switch below does not throw; UNDEFINED has no
		// case and ends in default, which does nothing.
		if (type == null) {
			type = NotificationsType.UNDEFINED;
		}

		// A EULA dialog whose translated message is blank would be an empty dialog, so it is
		// dropped here.
		if (NotificationsModule.LICENSE_EULA.equals(notification.getModule())
				&& NotificationsType.DIALOG.equals(type) && StringUtils.isBlank(message)) {
			return;
		}
		// skip notifications that are not applicable
		if (!NotificationsDaoRestImpl.isApplicable(notification)) {
			return;
		}
		switch (type)
		{
		case NEWDAY:
			// notify observers for 'newday' message types
			NewdayObservable newdayObservable = NewdayObservable.getInstance();
			// setChanged has to come first, because an Observable only notifies its observers when
			// its changed flag is set.
			newdayObservable.setChanged();
			newdayObservable.notifyObservers(notification);
			break;
		case TICKER:
		{
			TickerControl tickerControl = TickerControl.getInstance();
			tickerControl.startNotificationTicker(subject, message, null);
			break;
		}
		case POPUP:
		{
			AlertPopups popups = AlertPopups.getInstance();
			popups.showAlert(LocalGuiSettings.get().getMainFrame(), message, subject);
			break;
		}
		case DIALOG:
			JOptionPane.showMessageDialog(LocalGuiSettings.get().getMainFrame(),
					message, subject, JOptionPane.INFORMATION_MESSAGE);
			break;
		case CONFIRM:
		case SILENT:
			// Uses the translated message and then dispatches by object type rather than by
			// notification type.
			handleNotification(notification, message); break;
		case BROWSE:
			DockablePanelFactory.createComponentExternalBrowser(LocalGuiSettings.get().getMainFrame(), null, message, null, (String[]) null);
			break;
		case TRAY:
		{
			final String text = message;
			// The tray message is shown on a new thread, so processNotification returns without
			// waiting for it.
			Thread thread = new Thread(() -> {
				TrayMessage.showMessage(LocalGuiSettings.get().getMainFrame(), text, subject, 1);
			});
			thread.start();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Chooses a handler from the object type, after getAcceptance has possibly remapped it; the
	 * acknowledged state then decides whether that handler runs.
	 */
	private static void handleNotification(final Notifications notification, final String message) {
		if (notification == null) {
			return;
		}
		NotificationsObjectType objectType = getAcceptance(notification.getObjectType(), notification.getObject());
		NotificationsAcknowledged acknowledged = notification.getAcknowledged();
		if (objectType == null) {
			// Without an object type, a SILENT notification is treated as ACCEPT_KERNEL_INFO,
			// which only refreshes the status bar count; any other type becomes UNDEFINED and ends
			// in the default dialog.
			objectType = NotificationsType.SILENT.equals(notification.getType()) ? NotificationsObjectType.ACCEPT_KERNEL_INFO : NotificationsObjectType.UNDEFINED;
		}
		assert objectType != null;
		switch (objectType) {
		case ACCEPT_TERMS:
			handleMustAcceptTerms(LocalGuiSettings.get().getMainFrame(), notification);
			break;
		case LICENSE_EXCEEDED:
			// Only OPEN shows the license-exceeded dialog, so a LATER notification of this kind
			// produces nothing.
			if (NotificationsAcknowledged.OPEN.equals(acknowledged)) {
				handleLicenseExceeded(notification);
			}
			break;
		case ACCEPT_EULA:
			// Both OPEN and LATER ask for the EULA agreement again, so a postponed EULA
			// notification is asked for again on each pass.
			switch (acknowledged) {
			case OPEN:
			case LATER:
				handleMustAcceptLicense(LocalGuiSettings.get().getMainFrame());
				break;
			default:
				break;
			}
			break;
		case ACCEPT_KERNEL_INFO:
			if (NotificationsAcknowledged.OPEN.equals(acknowledged)) {
				handleKernelInfo(notification);
			}
			break;
		default:
			handleNotificationInDialog(LocalGuiSettings.get().getMainFrame(), notification, objectType); break;
		}
	}

	/**
	 * Only ACCEPT_IMMEDIATE combined with an object value equal to "disaster_restore", ignoring
	 * case, becomes ACCEPT_DISASTER_RESTORE. For example, (ACCEPT_IMMEDIATE, "Disaster_Restore")
	 * maps, while (ACCEPT_IMMEDIATE, "x") comes back unchanged. Every other input, including null,
	 * is returned as given.
	 */
	private static NotificationsObjectType getAcceptance(final NotificationsObjectType notificationsObjectType, final String objectValue) {
		if (NotificationsObjectType.ACCEPT_IMMEDIATE.equals(notificationsObjectType)) {
			if (objectValue != null && "disaster_restore".equalsIgnoreCase(objectValue)) {
				return NotificationsObjectType.ACCEPT_DISASTER_RESTORE;
			}
		}
		return notificationsObjectType;
	}

	private static void handleMustAcceptTerms(final Window owner, final Notifications notification) {
		assert notification != null;
		// A blank raw message or a user without ADMIN permission returns without asking, so the
		// notification stays unacknowledged and can come back on a later pass.
		if (StringUtils.isBlank(notification.getMessage())) {
			return;
		}
		if (!LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
			return;
		}
		String title = I18n.translate("Notifications", notification.getSubject(), (Object[]) null);
		String message = I18n.translate("Notifications", notification.getMessage(), (Object[]) null);
		// When the translated subject is blank, the generic confirm title is used instead.
		int answer = JXOptionPane.showConfirmDialog(owner, message,
				StringUtils.isNotBlank(title) ? title : I18n.get("Common.Title.Confirm"), JOptionPane.YES_NO_OPTION);
		// Any answer outside these three leaves the notification as it is on the server.
		if (answer == JOptionPane.YES_OPTION || answer == JOptionPane.NO_OPTION || answer == JOptionPane.CLOSED_OPTION) {
			// yes resolves the notification, no or closing the dialog dismisses it
			acknowledgeNotification(notification.getId(),
					answer == JOptionPane.YES_OPTION ? NotificationsAcknowledged.RESOLVED : NotificationsAcknowledged.DISMISSED,
							LocalGuiSettings.get().getUser(), null);
		}
	}

	// asks for the EULA agreement and logs a fatal error if it was not accepted
	private static void handleMustAcceptLicense(final Window owner) {
		String method = "handleMustAcceptLicense";
		LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
		// Checks the agreement against the master connection and its server name; only a refusal
		// is logged, as fatal.
		boolean eulaAccepted = EulaControl.proveEulaAgreed(owner, localDBConns, localDBConns.getServerName());
		if (!eulaAccepted) {
			logger.fatal(method, ErrorMessages.EXCEPTION);
		}
	}

	private static void handleLicenseExceeded(final Notifications notification) {
		assert notification != null;
		DefaultNotificationDialog dialog = new DefaultNotificationDialog(notification);
		dialog.setVisible(true);
	}

	private static void handleNotificationInDialog(final Window owner, final Notifications notification, final NotificationsObjectType objectType) {
		assert notification != null;
		if (NotificationsObjectType.ACCEPT_FEATURE_INFO.equals(objectType)) {

			I18n.translate("Notifications", notification.getSubject(), (Object[]) null);
			String message = I18n.translate("Notifications", notification.getMessage(), (Object[]) null);

			assert StringUtils.isNotBlank(message);
			// replaceMessage is expected to return the message panel first and the "do not show
			// again" check box second, as the asserts below require; the panel is shown and the
			// box is read afterwards.
			Component[] components = JXOptionPane.replaceMessage(message, false, JXOptionPane.isHtmlTextMessage(message), new String[] {I18n.get("Label.DoNotShowAgain")});
			assert components != null;
			assert components.length == 2;
			assert components[0] instanceof JPanel;
			assert components[1] instanceof AbstractButton;
			// The dialog uses the generic information title, not the translated subject.
			JXOptionPane.showMessageDialog(owner, components[0], I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
			// The check box state is read once the dialog call has returned.
			boolean doNotShowAgain = ((AbstractButton) components[1]).isSelected();
			if (doNotShowAgain) {
				LocalDBConns connection = ServerConnectionManager.getMasterConnection();
				if (connection != null && connection.getAccess() != null) {
					// Reloads the stored copy by id, so a notification already dismissed or
					// resolved on the server is not acknowledged a second time.
					Notifications stored = connection.getAccess().getNotification(notification.getId());
					if (!NotificationsAcknowledged.DISMISSED.equals(stored.getAcknowledged()) &&
							!NotificationsAcknowledged.RESOLVED.equals(stored.getAcknowledged())) {
						// The server is updated first and the reloaded copy after it.
						// manageRssInfos then reloads the lists from the server and refreshes the
						// button count.
						connection.getAccess().acknowledgeNotification(notification.getId(), NotificationsAcknowledged.RESOLVED, LocalGuiSettings.get().getUser(), null);
						stored.setAcknowledged(NotificationsAcknowledged.RESOLVED);
						stored.setAction(NotificationsAction.CLOSE);
						manageRssInfos(connection);
					}
				}
			}
		} else {
			// Every object type other than ACCEPT_FEATURE_INFO that reaches this method is shown
			// in the default notification dialog.
			DefaultNotificationDialog dialog = new DefaultNotificationDialog(notification);
			dialog.setVisible(true);
		}
	}

	/**
	 * Counts the master connection's unacknowledged list directly. For example, OPEN "a", ACCEPTED
	 * with a null message and LATER "b" give a count of 1. The test here is a non-null message,
	 * whereas manageRssInfos requires a non-blank one.
	 */
	private static void handleKernelInfo(final Notifications notification) {
		int openCnt = 0;
		RMIDataAccess dataAccess = ServerConnectionManager.getMasterConnection().getAccess();
		List<Notifications> notAcknowledgedNotifications = dataAccess.getNotAcknowledged();
		if (notAcknowledgedNotifications != null) {
			for (Notifications candidate : notAcknowledgedNotifications) {
				switch (candidate.getAcknowledged()) {
				case OPEN:
				case ACCEPTED:
					if (candidate.getMessage() != null) {
						openCnt++;
					}
					break;
				default:
					break;
				}
			}
		}
		updateRssInfoButton(openCnt);
	}

	// Collects the open or accepted notifications with a message, marks postponed
	// ones as ACCEPT_LATER and updates the status bar button.
	public static List<Notifications> manageRssInfos(final LocalDBConns connection) {
		assert connection != null;
		// A lost connection returns null rather than an empty list, and the button is left
		// unchanged.
		if (connection.isConnectionLost()) {
			return null;
		}
		List<Notifications> notifications = new ArrayList<Notifications>();
		Date now = HumanDate.getDate(new Date());
		List<Notifications> notAcknowledgedNotifications = connection.getAccess().getNotAcknowledged();
		if (notAcknowledgedNotifications != null) {
			for (Notifications notification : notAcknowledgedNotifications) {
				// LATER notifications are never added to the result; those whose date is still in
				// the future are only marked ACCEPT_LATER on the loaded objects.
				if (NotificationsAcknowledged.LATER.equals(notification.getAcknowledged())) {
					Date resubmissionDate = notification.getResubmissionDate();
					if (resubmissionDate != null && resubmissionDate.after(now)) {
						// do not process this one
						notification.setObjectType(NotificationsObjectType.ACCEPT_LATER);
					}
				} else {
					if (NotificationsAcknowledged.OPEN.equals(notification.getAcknowledged())
							|| NotificationsAcknowledged.ACCEPTED.equals(notification.getAcknowledged())) {
						if (StringUtils.isNotBlank(notification.getMessage())) {
							notifications.add(notification);
						}
					}
				}
			}
		}
		// For example, OPEN "x", ACCEPTED "y", a future LATER "z" and an OPEN with a blank message
		// give two entries, so the button shows the plural text with 2.
		updateRssInfoButton(notifications.size());
		return notifications;
	}

	/**
	 * 0 gives the plain icon and a fixed title; 1 gives the singular text; any other value,
	 * including negative ones, gives the count-formatted text. In both non-zero cases the button
	 * text copies the tooltip.
	 */
	private static void updateRssInfoButton(final int openCnt) {
		ButtonStatusBarItem button = LocalGuiSettings.get().getMainFrame().getRssInfosButton();
		switch (openCnt)
		{
		case 0:
			button.setToolTipText(I18n.get("NotificationsAgent.NoImportantMessages"));
			button.setIcon(ImageRegistry.getInstance().getImageIcon("notification"));
			button.setText(I18n.get("ConfirmRssNotificationsFrame.Title.ImportantMessages"));
			break;
		case 1:
			button.setToolTipText(I18n.get("NotificationsAgent.OneImportantMessage"));
			button.setIcon(ImageRegistry.getInstance().getImageIcon("notification_filled", "notificationAvailable"));
			button.setText(button.getToolTipText());
			break;
		default:
			button.setToolTipText(I18n.get("NotificationsAgent.ImportantMessages", openCnt));
			button.setIcon(ImageRegistry.getInstance().getImageIcon("notification_filled", "notificationAvailable"));
			button.setText(button.getToolTipText());
			break;
		}
	}

	public static NotificationTableModel[] getNotificationsModels() {
		Vector<Vector<Object>> vUnconfirmedNotifications = new Vector<Vector<Object>>();
		Vector<Vector<Object>> vAcknowledgedNotifications = new Vector<Vector<Object>>();
		// Every connection adds its rows. Connections with a null acknowledged list add only
		// unconfirmed rows.
		for (LocalDBConns localDBConns : ServerConnectionManager.getConnections()) {
			// Rows from all connections are collected into the same two vectors, in connection
			// order; only notifications with a non-blank raw message become rows.
			List<Notifications> unconfirmedNotifications = localDBConns.getAccess().getNotAcknowledged();
			if (unconfirmedNotifications != null) {
				for (Notifications notification : unconfirmedNotifications) {
					if (StringUtils.isNotBlank(notification.getMessage())) {
						Vector<Object> vRow = fillVRow(localDBConns, notification);
						vUnconfirmedNotifications.add(vRow);
					}
				}
			}
			List<Notifications> acknowledgedNotifications = localDBConns.getAccess().getAcknowledged();
			if (acknowledgedNotifications == null) {
				continue;
			}
			for (Notifications notification : acknowledgedNotifications) {
				if (StringUtils.isNotBlank(notification.getMessage())) {
					Vector<Object> vRow = fillVRow(localDBConns, notification);
					vAcknowledgedNotifications.add(vRow);
				}
			}
		}
		// The same 18 column names are used for every model, and their positions match the value
		// positions in fillVRow.
		Vector<String> columnIdentifiers = getRssNotificationsColumnNames();
		// The server icon comes from the master connection's operating system for all three
		// models, even for rows from other connections.
		String serverOs = ServerConnectionManager.getMasterConnection().getInfo().getServerOs();
		NotificationTableModel unconfirmedTableModel = new NotificationTableModel();
		unconfirmedTableModel.setDataVector(vUnconfirmedNotifications, columnIdentifiers);
		unconfirmedTableModel.setServerIcon(serverOs);
		NotificationTableModel acknowledgedTableModel = new NotificationTableModel();
		acknowledgedTableModel.setDataVector(vAcknowledgedNotifications, columnIdentifiers);
		acknowledgedTableModel.setServerIcon(serverOs);
		// The third model has columns but no rows.
		NotificationTableModel changeTableModel = new NotificationTableModel();
		changeTableModel.setColumnIdentifiers(columnIdentifiers);
		changeTableModel.setServerIcon(serverOs);
		// Callers have to rely on this order: unconfirmed first, then acknowledged, then the empty
		// change model.
		NotificationTableModel[] models = { unconfirmedTableModel, acknowledgedTableModel, changeTableModel };
		return models;
	}

	/**
	 * Builds one row whose value positions match getRssNotificationsColumnNames, 18 in all. The
	 * translated subject sits under the message-id column and the host under the first server
	 * column. Position 8 always starts as false.
	 */
	private static Vector<Object> fillVRow(final LocalDBConns localDBConns, final Notifications notification) {
		Vector<Object> vRow = new Vector<Object>();
		vRow.add(notification.getAcknowledged());
		vRow.add(notification.getModule());
		vRow.add(notification.getSeverity());
		vRow.add(I18n.translate("Notifications", notification.getSubject(), (Object[])null));
		String msg = I18n.translate("Notifications", notification.getMessage(), (Object[]) null);
		vRow.add(msg); // message
		vRow.add(notification.getTimestamp());
		vRow.add(notification.getAckBy());
		vRow.add(notification.getAckDate());
		vRow.add(false); // mustUpdate
		vRow.add(notification.getObject());
		vRow.add(notification.getResubmissionDate());
		vRow.add(notification.getHost());
		vRow.add(notification.getId());
		vRow.add(notification.getType());
		vRow.add(notification.getAckUsercomment());
		vRow.add(notification.getResolvedBy());
		vRow.add(notification.getResolvedDate());
		vRow.add(localDBConns.getServerName());
		return vRow;
	}

	private static Vector<String> getRssNotificationsColumnNames() {
		Vector<String> names = new Vector<String>();
		names.add(I18n.get("Column.State")); // Status
		names.add(I18n.get("NotificationsAgent.Column.Module"));
		names.add(I18n.get("NotificationsAgent.Column.Severity"));
		names.add(I18n.get("NotificationsAgent.Column.MessageId"));
		names.add(I18n.get("Label.Message"));
		names.add(I18n.get("NotificationsAgent.Column.Timestamp"));
		names.add(I18n.get("NotificationsAgent.Column.AckBy"));
		names.add(I18n.get("NotificationsAgent.Column.AckDate"));
		names.add(I18n.get("NotificationsAgent.Column.MustUpdateRow"));
		names.add(I18n.get("NotificationsAgent.Column.Object")); // ObjectTyp
		names.add(I18n.get("NotificationsAgent.Column.ResubmissionDate")); // Erneut anzeigen nach
		names.add(I18n.get("Label.Server"));
		names.add(I18n.get("Label.Id")); // Id
		names.add(I18n.get("Label.Type"));
		names.add(I18n.get("NotificationsAgent.Column.AckComment")); // Ack comment
		names.add(I18n.get("NotificationsAgent.Column.ResolveBy")); // Resolved by
		names.add(I18n.get("NotificationsAgent.Column.ResolveDate")); // Resolved date ...
		// This second server column holds the connection's server name, which fillVRow adds last.
		names.add(I18n.get("Label.Server")); // Servername !!!
		return names;
	}

	public static boolean updateNotifications(final List<Notifications> infos, LocalDBConns localDBConns) {
		// A null connection falls back to the master connection; the result is whatever the data
		// access reports.
		if (localDBConns == null) {
			localDBConns = ServerConnectionManager.getMasterConnection();
		}
		return localDBConns.getAccess().updateNotifications(infos);
	}

	public static List<Notifications> getAllNotification() {
		LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
		// Always reads from the master connection only.
		List<Notifications> notification = localDBConns.getAccess().getAllNotifications();
		return notification;
	}

	public static boolean updateNotificationWithActionCloseToResolved() {
		LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
		// Delegates to the master connection and returns its result unchanged.
		boolean updated = localDBConns.getAccess().updateNotificationWithActionCloseToResolved();
		return updated;
	}

	public static boolean updateNotificationSetAcknowledgedToResolved(final List<Long> notificationIDs, final String user) {
		LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
		boolean updated = localDBConns.getAccess().updateNotificationSetAcknowledgedToResolved(notificationIDs, user);
		return updated;
	}

	public static boolean updateNotificationAckComment(final String id, final String ackComment, LocalDBConns localDBConns) {
		if (localDBConns == null) {
			localDBConns = ServerConnectionManager.getMasterConnection();
		}
		// Counts as updated whenever the access call returns any non-null value.
		boolean updated = localDBConns.getAccess().updateNotificationAckComment(id, ackComment) != null;
		return updated;
	}

	private static Boolean acknowledgeNotification(final String id, final NotificationsAcknowledged acknowledged, final String user, final Date laterDate) {
		LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
		// Always goes to the master connection; laterDate is passed through, and the only caller
		// in this class passes null.
		return localDBConns.getAccess().acknowledgeNotification(id, acknowledged, user, laterDate);
	}
}
