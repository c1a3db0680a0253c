/*
 * Reads and writes rows of the notifications table through ServersDB connections. It maps each
 * result row column by column onto a Notification, and wraps results, the SQL text and a success
 * flag in a DataInfo. Parameterised queries go through retrieve or execute, which bind every value
 * as Types.OTHER and return the connection in a finally block, while single-row inserts, updates
 * and deletes are handed to NotificationsRow. storeNotifications dispatches each Notification by
 * its delete, insert or update flag, and the public wrappers set those flags before calling it or
 * the do* helpers. Other methods record and check EULA acceptance per host and work out which
 * notifications still await acknowledgement.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.sesam.gui.server.ServersDB;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsAction;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

@Deprecated
public class NotificationsHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();

	private static final String TABLE_NAME = "notifications";

	/**
	 * Delegates with an empty parameter array, so bindParameters binds nothing and the query must
	 * contain no placeholders.
	 */
	private Vector<Notification> retrieve(String query) throws SQLException {
		return retrieve(query, new String[0]);
	}

	/**
	 * Runs a prepared query and turns every row into a new Notification, in result order. A
	 * SQLException is logged, printed and rethrown as SQLQueryException carrying the query text.
	 * The finally block hands rs, st and conn back to ServersDB even when preparing the statement
	 * failed, in which case rs and st are still null.
	 */
	private Vector<Notification> retrieve(String query, String... params) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = null;
		Vector v = new Vector();
		Notification notification = null;
		ResultSet rs = null;
		try {
			st = conn.prepareStatement(query);
			bindParameters(st, params);
			rs = st.executeQuery();
			while(rs.next()){
				notification = new Notification();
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
				// originalId is copied from the id just read, so a freshly loaded notification
				// starts with both equal.
				notification.setOriginalId(notification.getId());
				v.add(notification);
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in NotificationsHandler.retrieve: "+ ex.getMessage());
			ex.printStackTrace();
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	/**
	 * Returns true whenever executeUpdate reports zero or more rows, so a statement that changes
	 * nothing still counts as success. Database errors surface as SQLQueryException rather than as
	 * false.
	 */
	private boolean execute(String query, String... params) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		PreparedStatement st = null;
		try {
			st = conn.prepareStatement(query);
			bindParameters(st, params);
			return st.executeUpdate() >= 0;
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in NotificationsHandler.execute: "+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(null, st, conn, query, false);
		}
	}

	/**
	 * JDBC indices are 1-based, so params[0] binds to the first '?'. Types.OTHER passes each
	 * string without declaring it a text type, leaving the conversion to the driver and database.
	 */
	private static void bindParameters(PreparedStatement st, String... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			st.setObject(i + 1, params[i], Types.OTHER);
		}
	}

	/**
	 * Each notification runs only the first matching operation in the order delete, insert,
	 * update. One with none of these flags adds no query, and its default DataInfo flag decides
	 * whether it counts as a failure. Processing does not stop on a failed item, every executed
	 * query is collected, and the overall flag is false if any item failed. An empty array yields
	 * a true flag.
	 */
	public DataInfo storeNotifications(Notification[] infos) throws SQLException{
		DataInfo success;
		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		for (Notification info : infos) {
			success = new DataInfo();
			if (info.isDelete()) {
				success = doDelete(info);
				result.addQuery(success.getQuery());
			} else if (info.isInsert()) {
				success = doInsert(info);
				result.addQuery(success.getQuery());
			} else if (info.isUpdate()) {
				success = doUpdate(info);
				result.addQuery(success.getQuery());
			}
			if (!success.getFlag()) {
				allSuccessful = false;
			}
		}
		result.setFlag(allSuccessful);
		return result;
	}

	/**
	 * Builds a row keyed only by the notification's id and deletes it; no other field of info is
	 * used.
	 */
	private DataInfo doDelete(Notification info) throws SQLException {
		
		NotificationsRow row = new NotificationsRow();

		row.addWhereCondition("id", info.getId());
		
		return row.deleteRow(null);

	}

	/**
	 * Fills the row from every field of info and keys it by id before inserting; it ignores the
	 * insert/update/delete flags.
	 */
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
	 * The DataInfo carries the first row whose id matches, or null when none does, together with
	 * the query text.
	 */
	public DataInfo getNotification(String id) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id=?";
		Vector v = retrieve(query, id);
		Notification info = new Notification();
		// firstElement throws NoSuchElementException on an empty Vector; that case is turned into
		// null data.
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
	 * Runs the same id lookup as getNotification and returns the same shape of result.
	 */
	public DataInfo getRssNotification(String id) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE id=?";
		Vector v = retrieve(query, id);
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
	 * Matches only RSS-info or license-info notifications. The title is compared to message_id,
	 * the description to message, and the publishing date, formatted with dateToTableFormat, to
	 * timestamp. The enum object types are concatenated into the SQL, while the caller's values
	 * are bound as parameters.
	 */
	public DataInfo getRssNotification(String title, String description, Date publishingDate) throws SQLException {
		String message_id = title;
		String message = description;
		String timestamp = DateUtils.dateToTableFormat(publishingDate);
		String query = "SELECT * FROM " + TABLE_NAME + "" +
				" WHERE (object_type='" + NotificationsObjectType.ACCEPT_RSS_INFO + "' OR object_type='" + NotificationsObjectType.ACCEPT_LICENSE_INFO + "')" +
				" AND message_id=?" +
				" AND message=?" +
				" AND timestamp=?";
		String[] params = { message_id, message, timestamp };
		// With a null or empty title the message_id condition is dropped, so only message and
		// timestamp must match; params shrinks to two values to keep them aligned with the
		// placeholders.
		if (message_id == null || message_id.isEmpty()) {
			query = "SELECT * FROM " + TABLE_NAME + "" +
					" WHERE (object_type='" + NotificationsObjectType.ACCEPT_RSS_INFO + "' OR object_type='" + NotificationsObjectType.ACCEPT_LICENSE_INFO + "')" +
					" AND message=?" +
					" AND timestamp=?";
			params = new String[] { message, timestamp };
		}
		Vector v = retrieve(query, params);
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
	 * The notification's own flags decide which operation runs; with none set, nothing is
	 * executed.
	 */
	public DataInfo storeNotification(Notification notification) throws SQLException {
		Notification[] infos = { notification };
		DataInfo retVal = storeNotifications(infos);
		return retVal;
	}

	/**
	 * Uses a plain Statement with no parameter binding, so the query must be complete SQL text; it
	 * collects the first column of every row as strings.
	 */
	private Vector getStringValues(String query) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector infos = new Vector();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while(rs.next()){
				infos.add(rs.getString(1));
			}
		} catch (SQLException ex) {
			sesamLogger.warn("DB SQL Exception in NotificationsHandler.getStringValues: "+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return infos;
	}

	/**
	 * Inserts unconditionally, whatever the notification's flags say.
	 */
	public DataInfo insertNotification(Notification notification) throws SQLException {
		return doInsert(notification);
	}

	/**
	 * The notification carries only the id; doDelete does not read the delete flag, so setting it
	 * has no effect on this path.
	 */
	public DataInfo removeNotification(String id) throws SQLException {
		Notification result = new Notification();
		result.setId(id);
		result.setDelete(true);
		return doDelete(result);
	}

	/**
	 * Makes originalId equal to the current id and marks the notification as an update before
	 * handing it to NotificationsRow.
	 */
	public DataInfo updateNotification(Notification notification) throws SQLException {
		notification.setOriginalId(notification.getId());
		notification.setUpdate(true);
		return doUpdate(notification);
	}

	/**
	 * Records a EULA acceptance for serverName by userName. All date fields and the id come from
	 * the same current Date, the acknowledged value is the ACCEPTED title and pid is "0". The row
	 * is inserted directly through doInsert.
	 */
	public DataInfo saveLicenseAgreedForServer(String serverName, String userName) throws SQLException {
		Date date = new Date();

		//id,
		Notification notification = new Notification();
		notification.setId(DateUtils.dateToStampStr(date));

		//module, 
		notification.setModule(NotificationsModule.LICENSE_EULA.toString());

		//sesam_date, 
		notification.setSesamDate(DateUtils.dateToSepDateFormat(date) + " 00:00:00");

		//timestamp, 
		notification.setTimestamp(DateUtils.dateToTableFormat(date));

		//severity, 
		notification.setSeverity(String.valueOf(NotificationSeverity.SESAM_INFO.toNum()));

		//object_type, 
		notification.setObjectType(NotificationsObjectType.ACCEPT_EULA.toString());

		//host, 
		notification.setHost(serverName);

		//action, 
		notification.setAction(null);

		//state, 
		notification.setState(null);

		//acknowledged,
		notification.setAcknowledged(NotificationsAcknowledged.ACCEPTED.getTitle());

		//ack_by, 
		notification.setAckBy(userName);

		//ack_date, 
		notification.setAckDate(DateUtils.dateToTableFormat(date));

		//pid, 
		notification.setPid("0");

		//message_id, 
		notification.setMessageId(null);

		//message
		notification.setMessage(null);

		//type
		notification.setType(NotificationsType.DIALOG.getTitle());

		DataInfo dataInfo = insertNotification(notification);
		return dataInfo;
	}

	/**
	 * The flag becomes true when at least one row for the host has module LICENSE_EULA, object
	 * type ACCEPT_EULA and acknowledged equal to the ACCEPTED title. The loop also requires that
	 * value to parse back to ACCEPTED. An empty result leaves the flag false.
	 */
	public DataInfo checkLicenseAgreedForServer(String serverName) throws SQLException {
		boolean flag = false;
		String query = "SELECT * FROM " + TABLE_NAME + "" +
				" WHERE module='" + NotificationsModule.LICENSE_EULA.toString() + "'" +
				" AND object_type='" + NotificationsObjectType.ACCEPT_EULA + "'" +
				" AND acknowledged='" + NotificationsAcknowledged.ACCEPTED.getTitle() + "'" +
				" AND host=?";
		Vector v = retrieve(query, serverName);
		Notification[] infos = (Notification[]) v.toArray(new Notification[v.size()]);
		for (Notification info : infos) {
			NotificationsAcknowledged accepted = NotificationsAcknowledged.fromString(info.getAcknowledged()); 
			if (NotificationsAcknowledged.ACCEPTED == accepted) {
				flag = true;
			}
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setFlag(flag);
		return dataInfo;
	}

	/**
	 * Returns every notification as an array, ordered by id descending.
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

	/**
	 * Runs the same query and returns the same shape of result as getAllNotifications.
	 */
	public DataInfo getAllRssNotifications() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " order by id desc";
		Vector v = retrieve(query);
		Notification[] infos = (Notification[]) v.toArray(new Notification[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Unlike the three-argument overload, this one filters on module RSS_INFO and object type
	 * ACCEPT_RSS_INFO and ignores the timestamp.
	 */
	public DataInfo getRssNotification(String title, String description) throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE module='" + NotificationsModule.RSS_INFO + "'" +
				" AND object_type='" + NotificationsObjectType.ACCEPT_RSS_INFO + "'" +
				" AND message_id=?" +
				" AND message=?";
		Vector v = retrieve(query, title, description);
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
	 * Forces every notification into update mode and clears insert and delete, so
	 * storeNotifications runs doUpdate for each one.
	 */
	public DataInfo updateNotifications(Notification[] infos) throws SQLException {
		for (Notification info : infos) {
			info.setInsert(false);
			info.setUpdate(true);
			info.setDelete(false);
		}
		return storeNotifications(infos);
	}

	/**
	 * Loads the whole table and filters it in Java in two passes. The first pass maps each
	 * non-empty object, over rows with a non-null action, to its highest numeric id. The second
	 * pass keeps rows with a non-null message that isUnconfirmed accepts. Example: rows for object
	 * "X" with ids 5 and 9, both having an action, give X→9.
	 */
	public DataInfo getAllNotAcknowledgedNotifications() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME;
		Vector<Notification> vAll = retrieve(query);
		Notification[] notifications = vAll.toArray(new Notification[vAll.size()]);
		Vector<Notification> v = new Vector<Notification>();
		// highest notification id per object, over notifications with an action
		Hashtable<String, Long> hash = new Hashtable<>();
		for (Notification notification : notifications) {
			if (notification.getAction() == null) {
				continue;
			}
			String key = notification.getObject();
			if (key == null || key.isEmpty()) {
				continue;
			}
			Long storedId = hash.get(key);
			if (storedId == null) {
				// Entries start from 0, so only positive parsed ids are stored; an id that fails
				// to parse counts as 0 and is never stored.
				storedId = new Long(0);
			}
			String sId = notification.getId();
			Long id = new Long(0);
			try {
				id = Long.parseLong(sId);
			} catch (NumberFormatException e) {
				//ignore
			}
			// The comparison is strict, so an equal id does not overwrite the stored one.
			if (id > storedId) {
				hash.put(notification.getObject(), id);
			}
		}
		for (Notification notification : notifications) {
			if (notification.getMessage() == null) {
				continue;
			}
			boolean isUnconfirmed = isUnconfirmed(notification, hash);
			if (isUnconfirmed) {
				v.addElement(notification);
			}
		}
		Notification[] infos = v.toArray(new Notification[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * A notification is unconfirmed when acknowledged is null or empty. Otherwise acknowledged
	 * must parse to OPEN or LATER, and the action then decides: CLOSE gives false. OPEN gives true
	 * when there is no object; otherwise it gives false only if the map holds a different id for
	 * that object. Any other action gives true. Example: with X→9, an OPEN notification with id 5
	 * gives false, and one with id 9 gives true.
	 */
	private boolean isUnconfirmed(Notification notification, Hashtable<String, Long> hash) {
		List<NotificationsAcknowledged> acknowledgedStates = Arrays.asList(NotificationsAcknowledged.OPEN, NotificationsAcknowledged.LATER);  
		//check acknowledged
		String sAcknowledged = notification.getAcknowledged();
		if (sAcknowledged == null || sAcknowledged.isEmpty()) {
			return true;
		}
		NotificationsAcknowledged acknowledged = NotificationsAcknowledged.fromString(sAcknowledged);
		if (!acknowledgedStates.contains(acknowledged)) {
			//if not OPEN or LATER
			return false;
		}
		//check action
		NotificationsAction action = NotificationsAction.fromString(notification.getAction());
		switch (action) {
		case CLOSE:
			return false;
		case OPEN:
			String sObject = notification.getObject();
			if (sObject == null || sObject.isEmpty()) {
				return true;
			}
			// -1 stays when the id does not parse. Stored ids are always positive, so such a
			// notification returns false whenever its object has an entry.
			long notificationId = -1;
			try {
				notificationId = Long.parseLong(notification.getId());
			} catch (NumberFormatException e) {
				//ignore
			}
			Long storedId = hash.get(sObject);
			if ((storedId != null) && (notificationId != storedId.longValue())) {
				return false;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Filters only on acknowledged being 'open' or 'later', in SQL, without the action and object
	 * logic of getAllNotAcknowledgedNotifications.
	 */
	public DataInfo getAllNotAcknowledgedNotifications_() throws SQLException {
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE acknowledged IN ('open', 'later')";
		Vector<Notification> v = retrieve(query);
		Notification[] infos = v.toArray(new Notification[v.size()]);
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Marks rows as resolved, stamped with the current time. It touches every row whose object
	 * appears among open rows with action 'close', provided its id is at most the highest id among
	 * those open 'close' rows. The date is concatenated into the SQL, and the same query text is
	 * added to info twice.
	 */
	public DataInfo updateNotificationWithActionCloseToResolved() throws SQLException {
		DataInfo info = new DataInfo();
		Date date = new Date();
		String dateString = DateUtils.dateToTableFormat(date);
		String query = "UPDATE " + TABLE_NAME + " SET acknowledged='resolved', resolved_date='" + dateString + "' " +
				"WHERE object IN (SELECT DISTINCT object from " + TABLE_NAME + " WHERE action='close' AND acknowledged='open') " +
				"AND id <= (SELECT DISTINCT id from " + TABLE_NAME + " WHERE action='close' AND acknowledged='open' order by id desc limit 1)";
		info.addQuery(query);
		ServerSideRow serverSideRow = new ServerSideRow();
		info.addQuery(query);
		info.setFlag(serverSideRow.doExecute(query, "", ""));
		return info ;
	}

	/**
	 * Builds one '?' per element, separated by commas; for example, 3 elements give "?,?,?". A
	 * null or empty array gives null.
	 */
	private String createArraySQL(String[] fdiTyp){
		StringBuffer sb = new StringBuffer();
		if( (fdiTyp == null) || (fdiTyp.length == 0) ){
			return null;
		}
		for(int i=0; i<fdiTyp.length; i++){
			sb.append("?");
			if( i != fdiTyp.length -1){
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Resolves ids in batches of 1000, each with its own IN list of placeholders; the parameters
	 * are user, the date, then the batch's ids. Example: 2500 ids run as [0,1000), [1000,2000) and
	 * [2000,2500). Every batch shares the same date. A SQL error throws from execute, so later
	 * batches are not run. An empty array runs nothing and returns a true flag.
	 */
	public DataInfo updateNotificationSetAcknowledgedToResolved(String[] notificationIDs, String user) throws SQLException {
		int packageSize = 1000;
		String currentDate = DateUtils.dateToTableFormat(new Date());
		DataInfo info = new DataInfo();
		boolean success = true;
		for (int i = 0; i < notificationIDs.length; i+=packageSize) {
			int from = i;
			int to = i + packageSize;
			// Clamps the last batch to the end of the array.
			if (to >= notificationIDs.length) {
				to = notificationIDs.length;
			}
			String[] data = Arrays.copyOfRange(notificationIDs, from, to);
			String elems = createArraySQL(data);
			String query = "UPDATE " + TABLE_NAME + " SET acknowledged='resolved', ack_by=?," +
					"ack_date=? WHERE id IN (" + elems + ")";
			String[] params = new String[data.length + 2];
			params[0] = user;
			params[1] = currentDate;
			System.arraycopy(data, 0, params, 2, data.length);
			info.addQuery(query);
			success &= execute(query, params);
		}
		info.setFlag(success);
		return info;
	}

	/**
	 * The comment is bound first and the id second, matching the placeholder order in the query.
	 */
	public DataInfo updateNotificationAckComment(String id, String comment) throws SQLException {
		String query = "UPDATE " + TABLE_NAME + " SET ack_comment=? WHERE id=?";
		DataInfo info = new DataInfo();
		info.addQuery(query);
		info.setFlag(execute(query, comment, id));
		return info;
	}

}
