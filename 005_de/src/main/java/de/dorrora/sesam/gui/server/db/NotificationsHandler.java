package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.client.notification.NotificationConverter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Datenbank Zugriff für Agenten Nachrichten.
 *
 */
public class NotificationsHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "notifications";

	/**
	 * Doubles single quotes so a value can be used inside an SQL string literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Runs the query and maps each result row to a notification.
	 */
	private Vector<Notification> retrieve(String query) throws SQLException
	{
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector<Notification> v = new Vector<Notification>();
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while ( rs.next() ) {
				Notification notification = new Notification();
				notification.setId(rs.getString("id"));
				notification.setModule(rs.getString("module"));
				notification.setSesamDate(rs.getString("sesam_date"));
				notification.setTimestamp(rs.getString("timestamp"));
				notification.setSeverity(rs.getString("severity"));
				notification.setObjectType(rs.getString("object_type"));
				notification.setObject(rs.getString("object"));
				notification.setAction(rs.getString("action"));
				notification.setState(rs.getString("state"));
				notification.setAcknowledged(rs.getString("acknowledged"));
				notification.setAckBy(rs.getString("ack_by"));
				notification.setAckDate(rs.getString("ack_date"));
				notification.setPid(rs.getString("pid"));
				notification.setMessageId(rs.getString("message_id"));
				notification.setMessage(rs.getString("message"));
				notification.setResubmissionDate(rs.getString("resubmission_date"));
				notification.setHost(rs.getString("host"));
				notification.setType(rs.getString("type"));
				notification.setAckComment(rs.getString("ack_comment"));
				notification.setResolvedDate(rs.getString("resolved_date"));
				notification.setResolvedBy(rs.getString("resolved_by"));

				notification.setOriginalId(notification.getId());
				v.add(notification);
			}	// end while
		} catch(SQLException ex) {
			sesamLogger.warn("DB SQL Exception in NotificationsHandler.retrieve: " + ex.getMessage());
			ex.printStackTrace();
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	} // end retrieve

	/**
	 * Daten in die Tabelle schreiben.
	 *
	 * @param infos
	 *            Array mit Daten
	 * @return DataInfo mit Flag true wenn die Daten eingetragen sind, false
	 *         falls nicht
	 */
	public DataInfo storeNotifications(Notification[] infos) throws SQLException {
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);

		for ( Notification info : infos ) {
			DataInfo success = new DataInfo();
			if ( info.isDelete() ) {
				success = doDelete(info);
				result.addQuery(success.getQuery());
			} else if ( info.isInsert() ) {
				success = doInsert(info);
				result.addQuery(success.getQuery());
			} else if ( info.isUpdate() ) {
				success = doUpdate(info);
				result.addQuery(success.getQuery());
			}

			if (!success.getFlag())
				allSuccessful = false;
		}
		result.setFlag(allSuccessful);
		return result;
	}

	private DataInfo doDelete(Notification info) throws SQLException {
		NotificationsRow row = new NotificationsRow();
		row.addWhereCondition("id", info.getId());
		return row.deleteRow(null);
	}

	private DataInfo doInsert(Notification info) throws SQLException {
		NotificationsRow row = new NotificationsRow();
		row.setInfo(info);
		row.addWhereCondition("id", info.getId());
		return row.insertInfo(null);
	}

	private DataInfo doUpdate(Notification info) throws SQLException {
		NotificationsRow row = new NotificationsRow();
		row.setInfo(info);
		return row.updateInfo(null);
	}

	/**
	 * Daten liefern von einer bestimmten Notifikation
	 * @throws SQLException
	 *
	 */
	public DataInfo getNotification(String id) throws SQLException
	{
		String query = "SELECT * FROM "+TABLE_NAME+" WHERE id='"+escapeSql(id)+"'";
		Vector v = retrieve(query);
		Notification info = new Notification();
		try {
			info = (Notification) v.firstElement();
		}catch(NoSuchElementException e){
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}

	/**
	 * Daten liefern von einer bestimmten RSS Notifikation
	 * @throws SQLException
	 *
	 */
	public DataInfo getRssNotification(String id) throws SQLException
	{
		String query = "SELECT * FROM "+TABLE_NAME+" WHERE id='"+escapeSql(id)+"'";
		Vector v = retrieve(query);
		Notification info = new Notification();
		try {
			info = (Notification) v.firstElement();
		}catch(NoSuchElementException e){
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
	}


	/**
	 * Get rss information as agent notification by rss title, desctiption (notification message) and date
	 * This method does not delete rss infos, but only checks if the rss candidate already saved in db.
	 * @param title
	 * @param description
	 * @param publishingDate
	 * @return
	 * @throws SQLException
	 */
    public DataInfo getRssNotification(String title, String description, Date publishingDate) throws SQLException {
        String message_id = escapeSql(title);
        String message = description;
        String timestamp = DateUtils.dateToTableFormat(publishingDate);
        message = message.replaceAll("'", "''");

		String query = "SELECT * FROM " + TABLE_NAME
				+ " WHERE (object_type='accept_rss_info' OR object_type='accept_license_info') AND message_id='"
				+ message_id + "'" + " AND message='" + message + "'"
				+ " AND timestamp='" + timestamp + "'";

        if ((message_id == null) || (message_id.isEmpty())) {
			query = "SELECT * FROM " + TABLE_NAME
					+ " WHERE (object_type='accept_rss_info' OR object_type='accept_license_info') AND message='"
					+ message + "'" + " AND timestamp='" + timestamp + "'";
        }

		Vector v = retrieve(query);
		Notification info = new Notification();
		try {
			info = (Notification) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
    }

	/**
	 * Add a notification into the notifications table
	 * @throws SQLException
	 */
	public DataInfo storeNotification(Notification notification) throws SQLException {
		Notification[] infos = { notification };
		DataInfo retVal = storeNotifications(infos);
		return retVal;
	}

	/**
     * Returns the first column of every result row as string
     * @param query
     * @return
     * @throws SQLException
     */
    private Vector getStringValues(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector infos = new Vector();
		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				infos.add(rs.getString(1));
			} // end while
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in " + "NotificationsHandler"
					+ ".getStringValues: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance()
					.closeConnection(rs, st, conn, query, false);
		}
		return infos;
	}

	public DataInfo insertNotification(Notification notification) throws SQLException {
		return doInsert(notification);
	}

	public DataInfo removeNotification(String id) throws SQLException {
		Notification result = new Notification();
		result.setId(id);
		result.setDelete(true);
		return doDelete(result);
	}

	public DataInfo updateNotification(Notification notification) throws SQLException {
		notification.setOriginalId(notification.getId());
		notification.setUpdate(true);
		return doUpdate(notification);
	}

    public DataInfo saveLicenseAgreedForServer(String serverName, String userName) throws SQLException {
		Date date = new Date();

		Notification notification = new Notification();
		notification.setId(DateUtils.dateToStampStr(date));
		notification.setModule("LICENSE_EULA");
		notification.setSesamDate(DateUtils.dateToSepDateFormat(date) + " 00:00:00");
		notification.setTimestamp(DateUtils.dateToTableFormat(date));
        String severity = "" + 600;
        notification.setSeverity(severity);
		notification.setObjectType("accept_eula");
		notification.setHost(serverName);

		notification.setAction(null);
		notification.setState(null);
		notification.setAcknowledged("accepted");
		notification.setAckBy(userName);
		notification.setAckDate(DateUtils.dateToTableFormat(date));
		notification.setPid("0");
		notification.setMessageId(null);
		notification.setMessage(null);
		notification.setType("dialog");

		DataInfo dataInfo = insertNotification(notification);

		return dataInfo;
	}

	public DataInfo checkLicenseAgreedForServer(final String serverName) throws SQLException {

		boolean flag = false;

		String query = "SELECT * FROM notifications WHERE module='LICENSE_EULA' AND object_type='accept_eula' AND acknowledged='accepted' AND host='" + escapeSql(serverName) + "'";
		Vector v = retrieve(query);
		Notification[] infos = (Notification[]) v.toArray(new Notification[v.size()]);

        for (Notification info : infos) {
            int accepted = NotificationConverter.getAcknowledged("accepted");
            if (2 == accepted)
            {
                flag = true;
            }
        }
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setFlag(flag);
		return dataInfo;
	}

	/**
     * Get all notifications from notification table
     * @return Notification[]
     * @throws SQLException
     */
    public DataInfo getAllNotifications() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " order by id desc";
		Vector<Notification> v = retrieve(query);
		Notification[] infos = v.toArray(new Notification[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	public DataInfo getAllRssNotifications() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " order by id desc";
        Vector v = retrieve(query);
		Notification[] infos = (Notification[]) v
				.toArray(new Notification[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

    /**
     * Notifications that comes from rss feeds
     * @param title
     * @param description
     * @return
     */
	public DataInfo getRssNotification(String title, String description)
			throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME
				+ " WHERE module='RSS_INFO'"
				+ " AND object_type='accept_rss_info'" + " AND message_id='"
				+ escapeSql(title) + "'" + " AND message='" + escapeSql(description) + "'";
		Vector v = retrieve(query);
		Notification info = new Notification();
		try {
			info = (Notification) v.firstElement();
		} catch (NoSuchElementException e) {
			info = null;
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);
		return dataInfo;
    }

    /**
	 * update mehrere Notifications, alle werden als Update gespeichert
	 * @param infos
	 * @return
	 * @throws SQLException
	 */
	public DataInfo updateNotifications(Notification[] infos) throws SQLException {
		for( Notification info : infos ) {
			info.setInsert(false);
			info.setUpdate(true);
			info.setDelete(false);;
		}
		return storeNotifications(infos);
	}

	/**
     * Get all unacknowledged notifications from notification table
     * Do not get unacknowledged notifications "already" seen by start/stop or resubmission(e.g., reptr.jar)
     * @return Notification[]
     * @throws SQLException
     */
    public DataInfo getAllNotAcknowledgedNotifications() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME;
		Vector<Notification> vAll = retrieve(query);
        Notification[] notifications = vAll.toArray(new Notification[vAll
				.size()]);

        Vector<Notification> v = new Vector<Notification>();

		/*
         * Create hash for key/value (object/id-last start/stop)
         */
        Hashtable<String, Long> hash = new Hashtable<String, Long>();
        for( Notification notification : notifications ) {
            if (notification.getAction() != null) {
                // init hashtable
                String key = notification.getObject();
                if (key != null && !key.isEmpty()) {
                    Long storedId = hash.get(key);
                    if (storedId == null)
                        storedId = new Long(0);
                    String sId = notification.getId();
					Long id = new Long(0);
					try {
						id = Long.parseLong(sId);
					} catch (NumberFormatException e) {
						//ignored NumberFormatException
					} // end try .. catch
                    // check, if the id actually is greater then the stored one
                    if (id > storedId) {
                        hash.put(notification.getObject(), id);
                    }
                }
            }
        }

        // check, if refers only to last object
        for( Notification notification : notifications ) {
            if (notification.getMessage() != null) {
                boolean isUnconfirmed = isUnconfirmed(notification, hash);
                if (isUnconfirmed)
				{
                    v.addElement(notification);
                } // end if

            } // end if
        } // end foreach

		Notification[] infos = v.toArray(new Notification[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

    /**
     * check if notification is unconfirmed
     *
     * @param notification
     * @param hash
     * @return true: unconfirmed; false. else
     */
    private boolean isUnconfirmed(Notification notification, Hashtable<String, Long> hash) {
        final List<Integer> actionStates = Arrays.asList(10, 20);
        final List<Integer> acknowledgedStates = Arrays.asList(1, 3);

        // check, if acknowledged is open, later - else skip and get the next notification
        String sAcknowledged = notification.getAcknowledged();
		/*
		 * regard only open or later this way we don't need to distinguish
		 * e.g. between open, empty ("") and null for resubmissin notifications
		 */
        if (sAcknowledged == null || sAcknowledged.isEmpty()) {
            // acknowledged == null -> unconfirmed
            return true;
        }

		int acknowledged = NotificationConverter.getAcknowledged(sAcknowledged);
		if (!acknowledgedStates.contains(acknowledged)) {
			// uninteresting acknowledged state found, skip
			return false;
		}

        // get action and get only resubmission
        String sAction = notification.getAction();
        if (sAction == null || sAction.isEmpty()) {
            // acknowledged is open or later && action is null -> unconfirmed
            return true;
        }

        int action = NotificationConverter.getAction(sAction);
        if (actionStates.contains(action)) {		// default case

            // resubmission_count (20) is skipped, it's not unconfirmed
            if (20 == action) {
                return false;
            }
            // it is not resubmission_count, proceed to check
            // id of notification is equal to hashid
            String sObject = notification.getObject();
            if (sObject == null || sObject.isEmpty()) {
                // no object found but acknowledged is open or later -> unconfirmed
                return true;
            }

            String sId = notification.getId();
            Long notificationId = new Long(0);
            try {
                notificationId = Long.parseLong(sId);
            } catch (NumberFormatException e) {
                /* ignored NumberFormatException */
            }

            // get the object id for notification
            Long storedId = hash.get(sObject);

            if (notificationId.longValue() != storedId.longValue()) {
                // id has probably changed, skip this notification, not interesting anymore
                return false;
            }

        } else {
			/*
			 * acknowledged is open or later && action is another one -> unconfirmed
			 */
            return true;
        }

        // acknowledged is open or later, id is the same -> unconfirmed
        return true;
    }

    /**
	 * Get all unacknowledged notifications from notification table, which have
	 * the acknowledged state "open" or "later"
	 *
	 * sorting must be done manually! default sort may be new on top
	 *
	 * @return Notification[]
	 * @throws SQLException
	 */
	public DataInfo getAllNotAcknowledgedNotifications_() throws SQLException

	{
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE acknowledged IN ('open', 'later')";
		Vector<Notification> v = retrieve(query);
		Notification[] infos = v.toArray(new Notification[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Update notification with object and action: objects -> open, action
	 * -> close. All open notification entries of an object that has an open
	 * notification with action=close are set to acknowledged=resolved, up to
	 * the id of the newest such close notification.
	 *
	 * @return DataInfo
	 * @throws SQLException
	 */
	public DataInfo updateNotificationWithActionCloseToResolved() throws SQLException

	{
		DataInfo info = new DataInfo();
		Date date = new Date();
		String dateString = DateUtils.dateToTableFormat(date);
		String query = "UPDATE "
				+ TABLE_NAME
				+ " SET acknowledged='resolved', resolved_date='"
				+ dateString
				+ "' WHERE object IN (SELECT DISTINCT object from "
				+ TABLE_NAME
				+ " WHERE action='close' AND acknowledged='open')"
				+ " AND id <= (SELECT DISTINCT id from "
				+ TABLE_NAME
				+ " WHERE action='close' AND acknowledged='open' order by id desc limit 1)";
		info.addQuery(query);
		ServerSideRow serverSideRow = new ServerSideRow();
		info.addQuery(query);
		info.setFlag(serverSideRow.doExecute(query, "", ""));
		return info;
	}

	private String createArraySQL(String[] fdiTyp) {
		StringBuffer sb = new StringBuffer();
		if (fdiTyp != null && fdiTyp.length != 0) {
			for (int i = 0; i < fdiTyp.length; i++) {
				sb.append("'" + escapeSql(fdiTyp[i]) + "'");
				if (i != fdiTyp.length - 1)
					sb.append(",");
			} // end for
		} else
			return null;
		return sb.toString();
	}

	/**
	 * Update mehrere Einträge (nach deren ID) der acknowledged-Feld auf
	 * 'resolved' setzen
	 *
	 * @param notificationIDs
	 * @param user
	 * @return
	 */
	public DataInfo updateNotificationSetAcknowledgedToResolved(String[] notificationIDs, final String user)
			throws SQLException {
		int packageSize = 1000;
		int from = 0;
		int to = 0;
		String[] data;
		final String currentDate = DateUtils.dateToTableFormat(new Date());
		DataInfo info = new DataInfo();
		boolean success = true;

		for (int i = 0; i < notificationIDs.length; i += packageSize) {
			from = i;
			to = i + packageSize;
			if (to >= notificationIDs.length)
				to = notificationIDs.length;

			data = Arrays.copyOfRange(notificationIDs, from, to);
			String elems = createArraySQL(data);
			String query = "UPDATE " + TABLE_NAME
					+ " SET acknowledged='resolved', ack_by='" + escapeSql(user)
					+ "',ack_date='"+ currentDate + "' WHERE id IN (" + elems + ")";
			ServerSideRow serverSideRow = new ServerSideRow();
			info.addQuery(query);
			success = serverSideRow.doExecute(query, "", "");
		}
		info.setFlag(success);
		return info;
	}

	/**
	 * Update notification setting acknowledge comment
	 *
	 * @param id
	 *            notification id
	 * @param comment
	 *            acknowledge comment
	 * @return DataInfo
	 */
	public DataInfo updateNotificationAckComment(String id, String comment)
			throws SQLException
    {
		String query = "UPDATE " + TABLE_NAME + " SET ack_comment='" + escapeSql(comment) + "' WHERE id='" + escapeSql(id) + "'";
		DataInfo info = new DataInfo();
		info.addQuery(query);
		ServerSideRow serverSideRow = new ServerSideRow();
		info.setFlag(serverSideRow.doExecute(query, "", ""));
		return info;
	}
} // end NotificationsHandler
