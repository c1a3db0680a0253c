/*
 * Routes notifications from the server to dialogs and records how the user acknowledged them,
 * keeps the status bar notification button's tooltip and icon in step with the number of open
 * notifications, and builds the table models that list notifications. handleNotification picks a
 * handler from the acceptance type that NotificationConverter derives from the object type and
 * object string. Each dialog handler ends in handleDialog, which shows the dialog and writes the
 * user's answer back through LicenseDataAccess. Most other public methods open a data access
 * object on the master connection and pass the call through, while getNotificationsModels reads
 * through getConnectionFromServerCB instead. The static document, once set, receives any text
 * passed to handleLog.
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
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsAction;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.commons.lang.time.DateUtils;

public class NotificationsAgent {

    private static SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

    /**
     * Target for handleLog; it stays null until setDocument is called, and while it is null
     * handleLog drops its text.
     */
    private static Document document = null;

    /**
     * Only main creates an instance; every other member is static and needs no instance.
     */
    private NotificationsAgent() {
        sesamLogger.debug("NotificationsAgent.getInstance(): new instance of NotificationsAgent");
    }

    /**
     * A null notification is ignored. ACCEPT_EULA re-checks the license agreement when OPEN or
     * LATER, LICENSE_EXCEEDED and ACCEPT_DISASTER_RESTORE show a dialog only when OPEN, SILENT
     * does nothing, and any other type shows the default dialog whatever its acknowledged state.
     * For example, a LICENSE_EXCEEDED notification that is already acknowledged is skipped.
     */
    protected static void handleNotification(NotificationInfo noteInfo) {
        Notifications notification = noteInfo.getNotification();
        if (notification == null) {
            return;
        }

        // The branch is chosen by the derived acceptance type, not by the raw object type, and the
        // derivation uses both the object type and the object string.
        NotificationsObjectType objectType = NotificationConverter.getAcceptance(
                notification.getObjectType(),
                notification.getObject());
        NotificationsAcknowledged acknowledged = notification.getAcknowledged();

        switch (objectType) {
        case ACCEPT_EULA:
            switch (acknowledged) {
            case OPEN:
                handleMustAcceptLicense();
                break;
            case LATER:
                handleMustAcceptLicense();
                break;
            default:
                break;
            }

            break;
        case LICENSE_EXCEEDED:
            switch (acknowledged) {
            case OPEN:
                handleLicenseExceeded(noteInfo);
                break;

            default:
                break;
            }
            break;
        case ACCEPT_DISASTER_RESTORE:
            switch (acknowledged) {
            case OPEN:
                handleDisasterRestore(noteInfo);
                break;

            default:
                break;
            }
            break;
        case SILENT:
            switch (acknowledged) {
            default:
                break;
            }
            break;
        default:
            handleDefaultNotification(noteInfo);
            break;
        }
    }

    /**
     * Asks EulaControl whether the license agreement has been accepted, using a CajoInfoAccess on
     * the same master connection; a refusal is only logged as fatal, and nothing else happens
     * here.
     */
    private static void handleMustAcceptLicense() {
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
        boolean eulaAccepted;
        InfoService info = new CajoInfoAccess(localDBConns);
        eulaAccepted = EulaControl.proveLicenseAgreed(localDBConns, info);
        if (!eulaAccepted) {
            sesamLogger.fatal("EULA not accepted");
        }
    }

    /**
     * Shows the notification's comment text in a DefaultNotificationDialog over the main frame and
     * lets handleDialog record the answer.
     */
    private static void handleLicenseExceeded(NotificationInfo noteInfo) {
        String message = noteInfo.getNotification().getSepcomment();
        DefaultNotificationDialog dialog = new DefaultNotificationDialog(
                DockingController.getFrame(), message);
        handleDialog(noteInfo, dialog);
    }

    /**
     * Uses the same dialog as handleLicenseExceeded; it serves every acceptance type that
     * handleNotification does not single out, and the confirm notifications found by
     * manageRssInfos.
     */
    private static void handleDefaultNotification(NotificationInfo noteInfo) {
        String message = noteInfo.getNotification().getSepcomment();
        DefaultNotificationDialog dialog = new DefaultNotificationDialog(
                DockingController.getFrame(), message);
        handleDialog(noteInfo, dialog);
    }

    /**
     * Uses DisasterRestoreNotificationDialog, whose answer handleDialog records in the same way as
     * the other dialogs.
     */
    private static void handleDisasterRestore(NotificationInfo noteInfo) {
        String message = noteInfo.getNotification().getSepcomment();
        DisasterRestoreNotificationDialog dialog = new DisasterRestoreNotificationDialog(
                DockingController.getFrame(), message);
        handleDialog(noteInfo, dialog);
    }

    /**
     * The dialog must also implement INotificationDialog, or the casts throw ClassCastException.
     * setVisible comes first because, for a modal dialog, it blocks until the dialog closes, so
     * the values read afterwards are the user's choice. The acknowledgement is written only when
     * the dialog asks for a read receipt, and the user recorded is the local OS user from the
     * user.name system property.
     */
    private static void handleDialog(NotificationInfo noteInfo, JDialog dialog) {
        dialog.setVisible(true);
        dialog.toFront();
        if (((INotificationDialog) dialog).mustNoteReadReceipt()) {
            // The dialog's numeric acceptance value is mapped back to the acknowledged state via
            // fromNum, and its resubmission date is converted with HumanDate.toDate.
            NotificationsAcknowledged key = NotificationsAcknowledged.fromNum(
                    ((INotificationDialog) dialog).getAcceptanceValue());
            Notifications notification = noteInfo.getNotification();
            acknowledgeNotification(notification.getId(), key,
                    System.getProperty("user.name"),
                    HumanDate.toDate(((INotificationDialog) dialog).getResubmissionDate()));

        }
    }

    /**
     * Writes the chosen state, user and resubmission date for one notification id through
     * LicenseDataAccess on the master connection; the Boolean it returns is not used by
     * handleDialog.
     */
    private static Boolean acknowledgeNotification(Long id, NotificationsAcknowledged acknowledged,
            String user, Date laterDate) {
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
        LicenseDataAccess dataAccess = new LicenseDataAccess(localDBConns);
        Boolean result = dataAccess.acknowledgeNotification(id, acknowledged, user, laterDate);
        return result;
    }

    /**
     * Creates one instance on the Swing event thread; the constructor only writes a debug message.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                NotificationsAgent notAgent = new NotificationsAgent();
                notAgent.toString();
            }
        });
    }

    /**
     * Scans every not-acknowledged notification on the master connection, shows dialogs for open
     * confirm notifications that need immediate acceptance, and then sets the status bar button
     * from the count of open notifications that carry a message. The button is reached through
     * DockingController.getFrame(), so the frame must already exist.
     */
    public static void manageRssInfos() {
        String methodName = "NotificationsAgent.manageRssInfos()";
        sesamLogger.debug(methodName + " - Start.");

        sesamLogger.debug(methodName + ": getMasterConnection()");
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();

        sesamLogger.debug(methodName + ": new NotificationDataAccess(.)");
        NotificationDataAccess dataAccess = new NotificationDataAccess(localDBConns);

        sesamLogger.debug(methodName + ": getAllNotAcknowledgedNotifications()");
        List<Notifications> notifications = dataAccess.getAllNotAcknowledgedNotifications();
        // Today's date cut to midnight, so a resubmission date later today, such as 15:00, still
        // counts as after now.
        Date now = DateUtils.truncate(new Date(), Calendar.DATE);
        int openCnt = 0;
        int notificationCnt = 0;
        if (notifications != null) {
            for (Notifications notification : notifications) {
                notificationCnt++;
                sesamLogger.nolog(methodName + ": check acknowledged state of notification " +
                        String.valueOf(notificationCnt));
                switch (notification.getAcknowledged()) {
                // Only OPEN notifications with a comment are counted; a null comment neither
                // counts nor opens a dialog.
                case OPEN:
                    if (notification.getSepcomment() != null) {
                        openCnt++;
                        List<NotificationsObjectType> statesToAccept = Arrays.<NotificationsObjectType> asList(
                                NotificationsObjectType.ACCEPT_IMMEDIATE);
                        NotificationsObjectType acceptance = NotificationConverter.getAcceptance(
                                notification.getObjectType(),
                                notification.getObject());
                        // A counted notification opens a dialog only if its acceptance type is
                        // ACCEPT_IMMEDIATE, its action is not CLOSE and its type is CONFIRM; it
                        // counts toward openCnt either way.
                        boolean accept = statesToAccept.contains(acceptance);
                        if (accept) {
                            if (notification.getAction() != NotificationsAction.CLOSE) {
                                if (notification.getType() != null && notification.getType() == NotificationsType.CONFIRM) {
                                    // Attaches the master connection's server name so the dialog
                                    // handlers receive a complete NotificationInfo.
                                    NotificationInfo noteInfo = new NotificationInfo(localDBConns.getServerName(), NotificationsType.CONFIRM, notification);
                                    handleDefaultNotification(noteInfo);
                                }
                            }
                        }
                    }
                    break;
                case LATER:
                    // A LATER notification whose resubmission date lies after today's midnight is
                    // marked ACCEPT_LATER on this in-memory object only, since this method does
                    // not save it. LATER notifications never add to openCnt.
                    Date resubmissionDate = notification.getResubmissionDate();
                    if (resubmissionDate != null &&
                            resubmissionDate.after(now)) {

                        notification.setObjectType(NotificationsObjectType.ACCEPT_LATER);
                    }
                    break;
                default:
                    break;
                }
            }
        }
        sesamLogger.debug(methodName + ": set the tooltip of the RssInfosButton");
        Frame f = DockingController.getFrame();
        ButtonStatusBarItem b = f.getRssInfosButton();
        // A count of 0 gives the plain icon and 1 gives the singular text with the warning icon. A
        // higher count is put in front of the plural text, so 3 gives "3 " followed by the
        // localized string.
        switch (openCnt) {
        case 0:
            b.setToolTipText(LocalStrings.getString("NotificationsAgent.No_important_messages"));
            b.setIcon(SesamIconsFactory.getImageIcon("/images/rss.png"));
            break;
        case 1:
            b.setToolTipText(LocalStrings.getString("NotificationsAgent.One_important_message"));
            b.setIcon(SesamIconsFactory.getImageIcon("/images/rss_warn.gif"));
            break;
        default:
            b.setToolTipText(String.valueOf(openCnt) + " " +
                    LocalStrings.getString("NotificationsAgent._important_messages"));
            b.setIcon(SesamIconsFactory.getImageIcon("/images/rss_warn.gif"));
            break;
        }

        sesamLogger.debug(methodName + " - Done.");
    }

    /**
     * Builds three table models that share the same 17 localized column names: unconfirmed
     * notifications, acknowledged ones, and a model with no rows that has only its columns and
     * server icon set. In the first two, rows keep the order returned by getAllRssNotifications.
     */
    public static NotificationTableModel[] getNotificationsModels() {
        Vector<Vector<Object>> vUnconfirmedNotifications = new Vector<Vector<Object>>();
        Vector<Vector<Object>> vAcknowledgedNotifications = new Vector<Vector<Object>>();
        LocalDBConns localDBConns = ServerConnectionManager.getConnectionFromServerCB();
        NotificationDataAccess dataAccess = new NotificationDataAccess(localDBConns);
        List<Notifications> notifications = dataAccess.getAllRssNotifications();

        // Identify for each object the highest id notification
        Hashtable<String, Long> hash = new Hashtable<String, Long>();
        // First pass: for each non-empty object string, this keeps the highest id among the
        // notifications that have an action. For example, ids 4, 9 and 7 for one object leave 9 in
        // the map.
        for (Notifications notification : notifications) {
            if (notification.getAction() != null) {
                String key = notification.getObject();
                if (key == null || key.isEmpty()) {
                    continue;
                }

                Long storedId = hash.get(key);
                if (storedId == null) {
                    storedId = new Long(0);
                }

                // Get current id
                String sId = String.valueOf(notification.getId());
                // An id that fails to parse stays 0, so it never replaces a stored id, which is
                // never below 0.
                Long id = new Long(0);
                try {
                    id = Long.parseLong(sId);
                } catch (NumberFormatException e) {
                }

                // Compare and map accordingly
                if (id > storedId) {
                  hash.put(notification.getObject(), id);
                }
            }
        }

        // Second pass: notifications without a comment are left out of both tables. Each remaining
        // row has 17 cells, whose order must match getRssNotificationsColumnNames.
        for (Notifications notification : notifications) {
            if (notification.getSepcomment() == null) {
                continue;
            }
            Vector<Object> vRow = new Vector<Object>();

            vRow.add(notification.getAcknowledged());               //  0
            vRow.add(notification.getModule());                     //  1
            vRow.add(notification.getSepcommentId());               //  2
            vRow.add(notification.getSepcomment());                 //  3
            vRow.add(notification.getTimestamp());                  //  4
            vRow.add(notification.getAckBy());                      //  5
            vRow.add(notification.getAckDate());                    //  6
            vRow.add(new Boolean(false));                           //  7 dummy entry for updates
            vRow.add(notification.getObject());                     //  8
            vRow.add(notification.getResubmissionDate());           //  9
            vRow.add(notification.getHost());                       // 10
            vRow.add(String.valueOf(notification.getId()));         // 11
            // The split uses the map from the first pass, so among OPEN-action notifications only
            // the newest one for each object goes to the unconfirmed table.
            boolean isUnconfirmed = isUnconfirmed(notification, hash);
            vRow.add(notification.getType());                       // 12
            vRow.add(notification.getAckUsercomment());             // 13
            vRow.add(notification.getResolvedBy());                 // 14
            vRow.add(notification.getResolvedDate());               // 15
            vRow.add(notification.getSeverity());                   // 16
            if (isUnconfirmed) {
                vUnconfirmedNotifications.addElement(vRow);
            } else {
                vAcknowledgedNotifications.addElement(vRow);
            }
        }

        Vector<String> columnIdentifiers = getRssNotificationsColumnNames();
        // The server OS read from the SERVER section of the ini file sets the icon for all three
        // models.
        String serverOs = SmIniHandler.readInit("SERVER", "os");
        NotificationTableModel unconfirmedTableModel = new NotificationTableModel();
        unconfirmedTableModel.setDataVector(vUnconfirmedNotifications, columnIdentifiers);
        unconfirmedTableModel.setServerIcon(serverOs);

        NotificationTableModel acknowledgedTableModel = new NotificationTableModel();
        acknowledgedTableModel.setDataVector(vAcknowledgedNotifications, columnIdentifiers);
        acknowledgedTableModel.setServerIcon(serverOs);

        NotificationTableModel changeTableModel = new NotificationTableModel();
        changeTableModel.setColumnIdentifiers(columnIdentifiers);
        changeTableModel.setServerIcon(serverOs);

        NotificationTableModel[] models = { unconfirmedTableModel, acknowledgedTableModel, changeTableModel };

        return models;
    }

    /**
     * A null acknowledged state counts as unconfirmed, and any state other than OPEN, LATER or
     * ACCEPTED counts as confirmed. A missing action is then set to UNDEFINED on the passed object
     * itself. CLOSE means confirmed, and any action other than CLOSE or OPEN means unconfirmed.
     * OPEN means unconfirmed only when the object is empty, has no map entry, or this notification
     * holds the object's highest id. Example: OPEN-action notifications 5 and 8 for one object put
     * 8 in the unconfirmed table and 5 in the acknowledged one.
     */
    private static boolean isUnconfirmed(Notifications notification, Hashtable<String, Long> hash) {
        List<NotificationsAcknowledged> acknowledgedStates =
                Arrays.<NotificationsAcknowledged> asList(
                        NotificationsAcknowledged.OPEN,
                        NotificationsAcknowledged.LATER,
                        NotificationsAcknowledged.ACCEPTED);
        NotificationsAcknowledged acknowledged = notification.getAcknowledged();
        if (acknowledged == null) {
            return true;
        }
        if (!acknowledgedStates.contains(acknowledged)) {
            return false;
        }
        if (notification.getAction() == null) {
            notification.setAction(NotificationsAction.UNDEFINED);
        }
        switch (notification.getAction()) {
        case CLOSE:
            return false;
        case OPEN:
            String sObject = notification.getObject();
            if (sObject == null || sObject.isEmpty()) {
                return true;
            }
            Long recentId = hash.get(sObject);
            return recentId == null || recentId.equals(notification.getId());
        default:
            return true;
        }
    }

    /**
     * The headers follow the same order as the row cells built in getNotificationsModels, so
     * adding or moving a column needs the same change there.
     */
    private static Vector<String> getRssNotificationsColumnNames() {
        Vector<String> names = new Vector<String>();
        names.add(LocalStrings.getString("NotificationsAgent.Column_Acknowledged"));      //  0
        names.add(LocalStrings.getString("NotificationsAgent.Column_Module"));            //  1
        names.add(LocalStrings.getString("NotificationsAgent.Column_MessageId"));         //  2
        names.add(LocalStrings.getString("NotificationsAgent.Column_Message"));           //  3
        names.add(LocalStrings.getString("NotificationsAgent.Column_Timestamp"));         //  4
        names.add(LocalStrings.getString("NotificationsAgent.Column_AckBy"));             //  5
        names.add(LocalStrings.getString("NotificationsAgent.Column_AckDate"));           //  6
        names.add(LocalStrings.getString("NotificationsAgent.Column_MustUpdateRow"));     //  7
        names.add(LocalStrings.getString("NotificationsAgent.Column_Object"));            //  8
        names.add(LocalStrings.getString("NotificationsAgent.Column_ResubmissionDate"));  //  9
        names.add(LocalStrings.getString("NotificationsAgent.Column_Host"));              // 10
        names.add(LocalStrings.getString("NotificationsAgent.Column_Id"));                // 11
        names.add(LocalStrings.getString("NotificationsAgent.Column_Type"));              // 12
        names.add(LocalStrings.getString("NotificationsAgent.Column_AckComment"));        // 13
        names.add(LocalStrings.getString("NotificationsAgent.Column_ResolveBy"));         // 14
        names.add(LocalStrings.getString("NotificationsAgent.Column_ResolveDate"));       // 15
        names.add(LocalStrings.getString("NotificationsAgent.Column_Severity"));          // 16
        return names;
    }

    /**
     * Passes the edited notifications to NotificationDataAccess on the master connection and
     * returns its success flag.
     */
    public static boolean updateRssNotifications(Notifications[] infos) {
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
        NotificationDataAccess dataAccess = new NotificationDataAccess(localDBConns);
        boolean b = dataAccess.updateRssNotifications(infos);
        return b;
    }

    /**
     * Reads every notification through the master connection, unlike getNotificationsModels, which
     * uses getConnectionFromServerCB.
     */
    public static List<Notifications> getAllRssNotification() {
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
        NotificationDataAccess dataAccess = new NotificationDataAccess(localDBConns);
        List<Notifications> notification = dataAccess.getAllRssNotifications();
        return notification;
    }

    /**
     * Delegates to the data access call of the same name on the master connection and returns its
     * result.
     */
    public static boolean updateNotificationWithActionCloseToResolved() {
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
        NotificationDataAccess dataAccess = new NotificationDataAccess(localDBConns);
        boolean b = dataAccess.updateNotificationWithActionCloseToResolved();
        return b;
    }

    /**
     * Forwards the ids, given as strings, and the user name to the data access on the master
     * connection.
     */
    public static boolean updateNotificationSetAcknowledgedToResolved(String[] notificationIDs,
            String username) {
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
        NotificationDataAccess dataAccess = new NotificationDataAccess(localDBConns);
        boolean b = dataAccess.updateNotificationSetAcknowledgedToResolved(notificationIDs, username);
        return b;
    }

    /**
     * Stores a user comment for the notification with the given id through the master connection.
     */
    public static boolean updateNotificationAckComment(String id, String ackComment) {
        LocalDBConns localDBConns = ServerConnectionManager.getMasterConnection();
        NotificationDataAccess dataAccess = new NotificationDataAccess(localDBConns);
        boolean b = dataAccess.updateNotificationAckComment(id, ackComment);
        return b;

    }

    /**
     * Appends the text after whatever the document set by setDocument already holds; it does
     * nothing while no document is set or when the text is null.
     */
    static void handleLog(String log) {
        if (document != null && log != null) {
            try {
                document.insertString(document.getLength(), log, null);
            } catch (BadLocationException e) {
                // ignore
            }
        }
    }

    /**
     * Replaces the shared target of handleLog; passing null stops the output.
     */
    public static void setDocument(Document document) {
        NotificationsAgent.document = document;
    }

}
