/*
 * Loads notification records through data-access objects and turns them into dialogs, status-bar
 * state and table models. handleNotification reduces an incoming NotificationInfo to an acceptance
 * code and an acknowledged code, then either runs the EULA check or shows a dialog. After a dialog
 * is shown, handleDialog may write a read receipt back through LicenseDataAccess. manageRssInfos
 * counts open unacknowledged records on the master connection and updates the status-bar button,
 * while getNotificationsModels splits all records into unconfirmed and acknowledged table rows.
 * The shared instance also holds an optional Document that handleLog appends text to.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.status.ButtonStatusBarItem;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.access.LicenseDataAccess;
import de.dorrora.sesam.gui.client.access.NotificationDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.ticker.EulaControl;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.sesam.gui.remote.notification.NotificationInfo;

import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class NotificationsAgent {

	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static NotificationsAgent instance = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	/**
	 * Target of handleLog. It stays null until setDocument is called, and while it is null, log
	 * text is dropped.
	 */
	private Document document;

	public static NotificationsAgent getInstance() {
		if (instance == null) {
			sesamLogger.debug("NotificationsAgent.getInstance(): new instance of NotificationsAgent");
			instance = new NotificationsAgent();
		}
		return instance;
	}

	/**
	 * Returns without action when the info carries no Notification. Codes 100, 200 and 800 act
	 * only for the acknowledged values listed under them, and any other acceptance code shows the
	 * default dialog whatever the acknowledged value is. For example, acceptance 200 with
	 * acknowledged 3 matches no inner case and does nothing, while acceptance 500 with
	 * acknowledged 3 opens the default dialog.
	 */
	protected void handleNotification(NotificationInfo noteInfo) {
	    Notification notification = noteInfo.getNotification();
	    if (notification == null) {
	        return;
	    }
	    int objectType = NotificationConverter.getAcceptance(notification.getObjectType(),
	            notification.getObject());
        int acknowledged = NotificationConverter.getAcknowledged(notification.getAcknowledged());
	    switch (objectType) {
	    case 100:
	        switch (acknowledged) {
	        case 1:
	            handleMustAcceptLicense();
	            break;
	        case 3:
                handleMustAcceptLicense();
	            break;
	        }
	        break;
	    case 200:
	        switch (acknowledged) {
	        case 1:
                handleLicenseExceeded(noteInfo);
	            break;
	        }
	        break;
	    case 800:
	        switch (acknowledged) {
	        case 1:
	            handleDisasterRestore(noteInfo);
	            break;
	        }
	        break;
        default:
            handleDefaultNotification(noteInfo);
            break;
	    }
	}

    /**
     * Runs the EULA check against the master connection through a CajoInfoAccess info service. A
     * refusal is only logged as fatal here and nothing else is done.
     */
    private void handleMustAcceptLicense() {
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
        InfoService info = new CajoInfoAccess(localDBConns);
        boolean eulaAccepted = EulaControl.proveLicenseAgreed(localDBConns, info);
        if (!eulaAccepted) {
            sesamLogger.fatal("EULA not accepted");
        }
    }

    private void handleLicenseExceeded(NotificationInfo noteInfo) {
        String message = noteInfo.getNotification().getMessage();
        // The dialog is owned by the docking frame. handleDialog then shows it and may store the
        // user's answer.
        DefaultNotificationDialog dialog = new DefaultNotificationDialog(DockingController.getFrame(), message);
        handleDialog(noteInfo, dialog);
    }

	private void handleDefaultNotification(NotificationInfo noteInfo) {
	    String message = noteInfo.getNotification().getMessage();
        DefaultNotificationDialog dialog = new DefaultNotificationDialog(DockingController.getFrame(), message);
	    handleDialog(noteInfo, dialog);
    }

	private void handleDisasterRestore(NotificationInfo noteInfo) {
	    String message = noteInfo.getNotification().getMessage();
        // Same flow as the default case, but the DisasterRestoreNotificationDialog supplies the
        // acceptance value that gets stored.
        DisasterRestoreNotificationDialog dialog = new DisasterRestoreNotificationDialog(
                DockingController.getFrame(), message);
	    handleDialog(noteInfo, dialog);
    }

    /**
     * The dialog must also implement INotificationDialog, or the casts below throw
     * ClassCastException. The receipt check and the acceptance value are read right after
     * setVisible and toFront return, so the dialog must hold its answer by then. When a receipt is
     * required, the notification gets the acceptance value as its acknowledged string, the OS user
     * from user.name, and the current time in table format, and is then written back.
     */
    private void handleDialog(NotificationInfo noteInfo, JDialog dialog) {
        dialog.setVisible(true);
        dialog.toFront();
        if (((INotificationDialog) dialog).mustNoteReadReceipt()) {
            int key = ((INotificationDialog) dialog).getAcceptanceValue();
            Date date = new Date();
            Notification notification = noteInfo.getNotification();
            notification.setAcknowledged(NotificationConverter.getAcknowledgedString(key));
            notification.setAckBy(System.getProperty("user.name"));
            notification.setAckDate(DateUtils.dateToTableFormat(date));
            // Only acceptance value 3 also copies the dialog's resubmission date. Other values
            // leave that field as it was.
            if (key == 3) {
                String resubmissionDate =
                        ((INotificationDialog) dialog).getResubmissionDate();
                notification.setResubmissionDate(resubmissionDate);
            }
            updateNotification(notification);
        }
    }

    /**
     * Returns the data-access result unchanged; handleDialog ignores it.
     */
    private Boolean updateNotification(Notification notification) {
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
        LicenseDataAccess dataAccess = new LicenseDataAccess(localDBConns);
        return dataAccess.updateNotification(notification);
    }

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Builds a separate agent instead of using getInstance. toString is the inherited
				// Object version, so nothing beyond construction happens.
				NotificationsAgent agent = new NotificationsAgent();
				agent.toString();
			}
		});
	}

	/**
	 * Check all not acknowledged infos of the rss database. Open a messagebox
	 * if any confirmation is required, count the open infos and show the
	 * result on the rss infos button.
	 */
	public void manageRssInfos() {
		sesamLogger.debug("NotificationsAgent.manageRssInfos() - Start.");
		sesamLogger.debug("NotificationsAgent.manageRssInfos(): getMasterConnection()");
		LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
		sesamLogger.debug("NotificationsAgent.manageRssInfos(): new NotificationDataAccess(.)");
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		sesamLogger
				.debug("NotificationsAgent.manageRssInfos(): getAllNotAcknowledgedNotifications()");
		Notification[] notifications = dataAccess
				.getAllNotAcknowledgedNotifications();

		// Marks the start of today in local time, used to decide whether a resubmission date still
		// lies ahead. Milliseconds are not cleared, so this can be up to a second past midnight.
		Date now = new Date();
		now.setHours(0);
		now.setMinutes(0);
		now.setSeconds(0);
		int openCnt = 0;
		int notificationCnt = 0;
		if (notifications != null) {
			for (Notification notification : notifications) {
				notificationCnt++;
				sesamLogger
						.nolog("NotificationsAgent.manageRssInfos(): check acknowledged state of notification "
								+ String.valueOf(notificationCnt));
				String value = notification.getAcknowledged();
				int acknowledged = NotificationConverter
						.getAcknowledged(value);
				// Acknowledged code 3 first compares its resubmission date with today. A date
				// after it sets the object type to accept_later on this object only, and nothing
				// is written back here. Records with codes other than 1 and 3 are neither counted
				// nor shown.
				switch (acknowledged) {
				case 3:
					String resubmissionDate = notification
							.getResubmissionDate();
					// An unparsable or missing date gives null, which leaves the object type
					// untouched.
					Date d = DateUtils.timeStampStrToDate(resubmissionDate);
					if (d != null) {
						if (d.after(now)) {
							notification.setObjectType("accept_later");
						}
					}
					// falls through: postponed infos are counted as open too
				case 1:
					// Only records with a message count toward openCnt. A dialog opens
					// immediately, inside this loop, when the acceptance code is 300, the action
					// code is not 20 and the type is exactly confirm. Several matching records
					// therefore open one dialog after another before the button is updated.
					if (notification.getMessage() != null) {
						openCnt++;
						List<Integer> statesToAccept = Arrays.asList(new Integer[] {
								300
						});
						int acceptance = NotificationConverter.getAcceptance(notification.getObjectType(),
	                            notification.getObject());
						boolean accept = statesToAccept.contains(acceptance);
						int action = NotificationConverter.getAction(notification.getAction());
						String type = notification.getType();
						if (accept && action != 20 && type != null && type.equals("confirm")) {
							// Wraps the record with the master server name and the fixed value 4,
							// so it takes the same dialog and receipt path as incoming
							// notifications.
							NotificationInfo noteInfo = new NotificationInfo(localDBConns.getServerName(), 4, notification);
							handleDefaultNotification(noteInfo);
						}
					}
					break;
				default:
				}
			}
		}
		sesamLogger
				.debug("NotificationsAgent.manageRssInfos(): set the tooltip of the RssInfosButton");
		Frame f = DockingController.getFrame();
		ButtonStatusBarItem b = f.getRssInfosButton();
		// Zero gives the plain icon and one gives a singular tooltip. Any higher count is prefixed
		// to the plural text; for example, 5 gives "5 " followed by that string.
		switch (openCnt) {
		case 0:
			b.setToolTipText(LocalStrings
					.getString("NotificationsAgent.No_important_messages"));
			b.setIcon(SesamIconsFactory.getImageIcon("/images/rss.png"));
			break;
		case 1:
			b.setToolTipText(LocalStrings
					.getString("NotificationsAgent.One_important_message"));
			b.setIcon(SesamIconsFactory.getImageIcon("/images/rss_warn.gif"));
			break;
		default:
			b.setToolTipText ( String.valueOf ( openCnt )   +
					" " + LocalStrings.getString ( "NotificationsAgent._important_messages" ) );
			b.setIcon(SesamIconsFactory.getImageIcon("/images/rss_warn.gif"));
			break;
		}
		sesamLogger.debug("NotificationsAgent.manageRssInfos() - Done.");
	}

	/**
	 * Get all inforss infos formated in table models. Reads all informations
	 * from the sesam database.
	 * 
	 * @return
	 * 			The infos in three models: 
	 *          [0] - Unconfirmed infos
	 *          [1] - Acknowledged infos
	 *          [2] - Empty model for changed infos
	 */
	public NotificationTableModel[] getNotificationsModels() {

		// Two vectors for the two filled table models
		Vector<Vector<Object>> vUnconfirmedNotifications  = new Vector<Vector<Object>>();
		Vector<Vector<Object>> vAcknowledgedNotifications = new Vector<Vector<Object>>();

		// Uses getConnectionFromServerCB rather than the master connection that the other methods
		// here use.
		LocalDBConns localDBConns = ServerConnectionManager.getConnectionFromServerCB();
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		// The loops below iterate this array without a null check, so the data access must return
		// an array, possibly empty.
		Notification[] notifications = dataAccess.getAllRssNotifications();

		Hashtable<String, Long> hash = new Hashtable<String, Long>();

		// determine the highest id for each object
		for (Notification notification : notifications) {
			// Only records with an action and a non-empty object take part. For each object the
			// largest numeric id is kept, and a null or non-numeric id counts as 0, so it never
			// replaces the starting 0. For example, ids "7", "12" and "x" for object A leave A
			// mapped to 12.
			if (notification.getAction() != null) {
				String key = notification.getObject();
				if ((key != null) && (!key.isEmpty()) ) {
					Long storedId = hash.get(key);
					if (storedId == null) {
						storedId = new Long(0);
					}
					String sId = notification.getId();
					Long id = new Long(0);
					try {
						id = Long.parseLong(sId);
					} catch (NumberFormatException nfe) {
						// no code required, already set to 0
					}
					if (id > storedId) {
						hash.put(notification.getObject(), id);
					}
				}
			}
		}

		// check each inforss info
		for (Notification notification : notifications) {

			// determine whether the rss info shall be shown or not
			if (notification.getMessage() != null) {
				// The cell order must match getRssNotificationsColumnNames one for one, 17 cells
				// in all. The Boolean false fills the must-update-row column, and resolvedDate is
				// parsed early but added after resolvedBy to keep that order.
				Vector<Object> vRow = new Vector<Object>();
				vRow.add(notification.getAcknowledged());
				vRow.add(notification.getModule());
				vRow.add(notification.getMessageId());
				vRow.add(notification.getMessage());
				Date timestampDate = DateUtils.timeStampStrToDate(notification.getTimestamp());
				vRow.add(timestampDate);
				vRow.add(notification.getAckBy());
				Date ackDate = DateUtils.timeStampStrToDate(notification.getAckDate());
				vRow.add(ackDate);
				vRow.add(new Boolean(false));
				vRow.add(notification.getObject());
				Date resubmissionDate = DateUtils.timeStampStrToDate(notification.getResubmissionDate());
				vRow.add(resubmissionDate);
				vRow.add(notification.getHost());
				vRow.add(notification.getId());
				boolean isUnconfirmed = isUnconfirmed(notification, hash);
				vRow.add(notification.getType());
				vRow.add(notification.getAckComment());
				Date resolvedDate = DateUtils.timeStampStrToDate(notification.getResolvedDate());
				vRow.add(notification.getResolvedBy());
				vRow.add(resolvedDate);
				vRow.add(notification.getSeverity());

				if (isUnconfirmed) {
					vUnconfirmedNotifications.addElement(vRow);
				} else {
					vAcknowledgedNotifications.addElement(vRow);
				}
			}
		}

		// create columns names and return array of models ...
		Vector<String> columnIdentifiers = getRssNotificationsColumnNames();
		// The server OS read from the ini file sets the server icon of all three models.
		String serverOs = SmIniHandler.readInit("SERVER", "os");

		NotificationTableModel unconfirmedTableModel = new NotificationTableModel();
		unconfirmedTableModel.setDataVector(vUnconfirmedNotifications, columnIdentifiers);
		unconfirmedTableModel.setServerIcon(serverOs);

		NotificationTableModel acknowledgedTableModel = new NotificationTableModel();
		acknowledgedTableModel.setDataVector(vAcknowledgedNotifications, columnIdentifiers);
		acknowledgedTableModel.setServerIcon(serverOs);

		// The third model gets the same columns but starts with no rows.
		NotificationTableModel changeTableModel = new NotificationTableModel();
		changeTableModel.setColumnIdentifiers(columnIdentifiers);
		changeTableModel.setServerIcon(serverOs);

		NotificationTableModel[] models = new NotificationTableModel[] {
			unconfirmedTableModel, acknowledgedTableModel, changeTableModel
		};
		return models;
	}

	/**
	 * A null or empty acknowledged string counts as unconfirmed, and an acknowledged code outside
	 * 1, 3 and 2 counts as confirmed. With an allowed code, a missing action stays unconfirmed,
	 * action 20 is confirmed, and every other path ends unconfirmed. For example, acknowledged 1
	 * with action 10 returns true whether or not an object is set.
	 */
	private boolean isUnconfirmed(Notification notification, Hashtable<String, Long> hash) {

		List<Integer> actionStates = Arrays.asList(new Integer[] {
				10,
				20
		});

		List<Integer> acknowledgedStates = Arrays.asList(new Integer[] {
				1,
				3,
				2
		});
		boolean isUnconfirmed = true;
		String sAcknowledged = notification.getAcknowledged();
		if (sAcknowledged == null || sAcknowledged.isEmpty()) {
			return isUnconfirmed;
		}
		int acknowledged = NotificationConverter.getAcknowledged(sAcknowledged);
		if (!acknowledgedStates.contains(acknowledged)) {
			return false;
		}
		String sAction = notification.getAction();
		if (sAction == null || sAction.isEmpty()) {
			return isUnconfirmed;
		}
		int action = NotificationConverter.getAction(sAction);
		if (actionStates.contains(action)) {
			if (20 == action) {
				return false;
			}
			String sObject = notification.getObject();
			if (sObject == null || sObject.isEmpty()) {
				return true;
			}
		}
		return isUnconfirmed;
	}

	/**
	 * Localized headers in the exact order in which getNotificationsModels fills each row. Adding
	 * or moving a column means changing both places.
	 */
	private Vector<String> getRssNotificationsColumnNames() {
		Vector<String> names = new Vector<String> ();
		names.add(LocalStrings
				.getString("NotificationsAgent.Column_Acknowledged"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_Module"));
		names.add(LocalStrings
				.getString("NotificationsAgent.Column_MessageId"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_Message"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_Timestamp"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_AckBy"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_AckDate"));
		names.add(LocalStrings
				.getString("NotificationsAgent.Column_MustUpdateRow"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_Object"));
		names.add(LocalStrings
				.getString("NotificationsAgent.Column_ResubmissionDate"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_Host"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_Id"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_Type"));
		names.add(LocalStrings
				.getString("NotificationsAgent.Column_AckComment"));
		names.add(LocalStrings
				.getString("NotificationsAgent.Column_ResolveBy"));
		names.add(LocalStrings
				.getString("NotificationsAgent.Column_ResolveDate"));
		names.add(LocalStrings.getString("NotificationsAgent.Column_Severity"));
		return names;
	}

	/**
	 * Like the accessors below, this opens a new NotificationDataAccess on the master connection
	 * for each call and returns its result unchanged.
	 */
	public Notification getRssNotification(String title, String description) {
		LocalDBConns localDBConns = ServerConnectionManager
				.getMasterConnection();
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		Notification notification = dataAccess.getRssNotification(title,
				description);
		return notification;
	}

	public boolean updateRssNotifications(Notification[] infos) {
		LocalDBConns localDBConns = ServerConnectionManager
				.getMasterConnection();
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		return dataAccess.updateRssNotifications(infos);
	}

	@Deprecated
	public Notification getRssNotification(String title, String description,
			Date publishingDate) {
		LocalDBConns localDBConns = ServerConnectionManager
				.getMasterConnection();
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		Notification notification = dataAccess.getRssNotification(title,
				description, publishingDate);
		return notification;
	}

	public Notification getRssNotification(String id) {
		LocalDBConns localDBConns = ServerConnectionManager
				.getMasterConnection();
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		Notification notification = dataAccess.getRssNotification(id);
		return notification;
	}

	/**
	 * Reads from the master connection, whereas getNotificationsModels reads the same list from
	 * the server chosen through getConnectionFromServerCB.
	 */
	public Notification[] getAllRssNotification() {
		LocalDBConns localDBConns = ServerConnectionManager
				.getMasterConnection();
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		Notification[] notification = dataAccess.getAllRssNotifications();
		return notification;
	}

	public boolean updateNotificationWithActionCloseToResolved() {
		LocalDBConns localDBConns = ServerConnectionManager
				.getMasterConnection();
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		boolean b = dataAccess.updateNotificationWithActionCloseToResolved();
		return b;
	}

	/**
	 * Passes the id array and user name straight to the data access; no check on them is made
	 * here.
	 */
	public boolean updateNotificationSetAcknowledgedToResolved(
			String[] notificationIDs, String user) {
		LocalDBConns localDBConns = ServerConnectionManager
				.getMasterConnection();
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		boolean b = dataAccess.updateNotificationSetAcknowledgedToResolved(
				notificationIDs, user);
		return b;
	}

	public boolean updateNotificationAckComment(String id, String ackComment) {
		LocalDBConns localDBConns = ServerConnectionManager
				.getMasterConnection();
		NotificationDataAccess dataAccess = new NotificationDataAccess(
				localDBConns);
		boolean b = dataAccess.updateNotificationAckComment(id, ackComment);
		return b;
	}
	
    /**
     * Appends at the current end of the document with no attributes. If insertString reports a bad
     * location, the text is dropped without any log entry.
     */
    public void handleLog(String log) {
        if (document == null || log == null) {
            return;
        }
        try {
            document.insertString(document.getLength(), log, null);
        } catch (BadLocationException e) {
        }
    }

    /**
     * Passing null makes handleLog ignore text again.
     */
    public void setDocument(Document document) {
        this.document = document;

    }

}
