/*
 * Builds SQL INSERT and UPDATE statements for the notifications table from the fields of one held
 * Notification and runs them through the inherited doExecute. A caller first hands over the
 * Notification with setInfo, which doubles lone single quotes in its message, then calls
 * insertInfo or updateInfo. Both builders walk the fields in the same fixed order and leave out
 * values that are null or hash to zero. Both write the text "null" as SQL NULL and quote every
 * other value. Each returns a DataInfo holding the execution result together with the SQL text
 * that was run.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Notification;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Row wrapper for the notifications table; the constructor passes the table name to the base
 * class, and every statement is sent to the database through doExecute.
 */
public class NotificationsRow extends ServerSideRow {

	private final static String TABLE_NAME = "notifications";
	/**
	 * Starts as an empty Notification so the builders have an object to read before setInfo is
	 * called. setInfo stores the caller's object itself, and getInfo returns that same object.
	 */
	private Notification info = new Notification();

	public NotificationsRow() {
		setTableName(TABLE_NAME);
	}

	/** Inserts a row into the table of the inserted data of the <code>Info</code>.
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		// The statement takes the form "INSERT INTO notifications (cols) VALUES (vals)". c
		// collects column names and v the matching literals in the same order, so each block below
		// must add to both or to neither.
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String c = new String("(");
		String v = new String("(");
		Object data;
		data = info.getModule();
		// A field is included only when it is non-null and its hashCode is nonzero. The text
		// "null" becomes an unquoted SQL NULL, and any other value goes through quote.
		if ((data != null) && (data.hashCode() != 0)) {
			c += "module, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getSesamDate();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "sesam_date, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getTimestamp();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "timestamp, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getSeverity();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "severity, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getObjectType();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "object_type, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getObject();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "object, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getAction();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "action, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getState();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "state, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getAcknowledged();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "acknowledged, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getAckBy();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "ack_by, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getAckDate();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "ack_date, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getPid();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "pid, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getMessageId();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "message_id, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getMessage();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "message, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getResubmissionDate();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "resubmission_date, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getHost();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "host, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getType();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "type, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getAckComment();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "ack_comment, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getResolvedDate();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "resolved_date, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		data = info.getResolvedBy();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "resolved_by, ";
			if (data.equals("null")) {
				v += "null,";
			} else {
				v += quote(data) + ",";
			}
		}
		// id is always handled last, so it closes both lists itself; it has no "null" branch and
		// is always quoted.
		data = info.getId();
		if ((data != null) && (data.hashCode() != 0)) {
			c += "id)";
			v += quote(data) + ")";
		} else {
			// Without an id, the trailing separators are stripped instead. For example, with only
			// module "a" set, c goes from "(module, " to "(module)" and v from "('a'," to "('a')".
			c = c.replaceAll(", $", "") + ")";
			v = v.replaceAll(",$", "") + ")";
		}
		sql = sql + c + " VALUES " + v;
		// A null transaction uses the doExecute overload that takes no connection; otherwise the
		// statement runs on the given connection.
		if (transaction == null) {
			return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
		}
		return new DataInfo(doExecute(sql, info.getCaller(), info.getUser(), transaction), sql);
	}

	/**
	 * Builds the SET clause as ", col=value" pairs, with the same field order and skip checks as
	 * insertInfo. Here the "null" test is made on toString(), so any value whose text is "null"
	 * becomes NULL. id is included as well, which lets an update change the key.
	 */
	private String getUpdateString() {
		String u = new String();
		Object data;
		data = info.getModule();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", module=null";
			} else {
				u += ", module=" + quote(data);
			}
		}
		data = info.getSesamDate();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", sesam_date=null";
			} else {
				u += ", sesam_date=" + quote(data);
			}
		}
		data = info.getTimestamp();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", timestamp=null";
			} else {
				u += ", timestamp=" + quote(data);
			}
		}
		data = info.getSeverity();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", severity=null";
			} else {
				u += ", severity=" + quote(data);
			}
		}
		data = info.getObjectType();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", object_type=null";
			} else {
				u += ", object_type=" + quote(data);
			}
		}
		data = info.getObject();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", object=null";
			} else {
				u += ", object=" + quote(data);
			}
		}
		data = info.getAction();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", action=null";
			} else {
				u += ", action=" + quote(data);
			}
		}
		data = info.getState();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", state=null";
			} else {
				u += ", state=" + quote(data);
			}
		}
		data = info.getAcknowledged();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", acknowledged=null";
			} else {
				u += ", acknowledged=" + quote(data);
			}
		}
		data = info.getAckBy();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", ack_by=null";
			} else {
				u += ", ack_by=" + quote(data);
			}
		}
		data = info.getAckDate();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", ack_date=null";
			} else {
				u += ", ack_date=" + quote(data);
			}
		}
		data = info.getPid();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", pid=null";
			} else {
				u += ", pid=" + quote(data);
			}
		}
		data = info.getMessageId();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", message_id=null";
			} else {
				u += ", message_id=" + quote(data);
			}
		}
		data = info.getMessage();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", message=null";
			} else {
				u += ", message=" + quote(data);
			}
		}
		data = info.getResubmissionDate();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", resubmission_date=null";
			} else {
				u += ", resubmission_date=" + quote(data);
			}
		}
		data = info.getHost();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", host=null";
			} else {
				u += ", host=" + quote(data);
			}
		}
		data = info.getType();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", type=null";
			} else {
				u += ", type=" + quote(data);
			}
		}
		data = info.getAckComment();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", ack_comment=null";
			} else {
				u += ", ack_comment=" + quote(data);
			}
		}
		data = info.getResolvedDate();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", resolved_date=null";
			} else {
				u += ", resolved_date=" + quote(data);
			}
		}
		data = info.getResolvedBy();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", resolved_by=null";
			} else {
				u += ", resolved_by=" + quote(data);
			}
		}
		data = info.getId();
		if ((data != null) && (data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", id=null";
			} else {
				u += ", id=" + quote(data);
			}
		}
		// Drops the leading ", " of the first pair, so ", severity='2', state='x'" becomes
		// "severity='2', state='x'". At least one field must pass the checks, because substring(2)
		// needs that leading separator to exist.
		return u.substring(2);
	}

	/** Updates the row with the original id in the table <code>TABLE_NAME</code>.
	 * @param transaction - The transaction of this method.
	 * @return the result flag of the update together with the executed query.
	 * @exception SQLException if an error occurred.
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE id");
		sql.append(" = ");
		// The row is matched on the original id, not the current one, so an id changed in the SET
		// clause still finds the old row.
		sql.append(quote(info.getOriginalId()));
		if (transaction == null) {
			return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString());
		}
		return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser(), transaction), sql.toString());
	}

	public Notification getInfo() {
		return info;
	}

	public void setInfo(Notification info) {
		this.info = info;
		// Runs right after the assignment, so the message of the caller's own Notification is
		// rewritten in place.
		checkInfoContent();
	}

	@Override
	public String toString() {
		// Delegates to the held Notification, so the row prints exactly as its data object does.
		return info.toString();
	}

	/** Returns the value as an SQL string literal; quotes that are not yet doubled are doubled.
	 */
	private static String quote(Object data) {
		// The alternation tries "''" before "'", so an already doubled pair stays a single pair.
		// For example, "it's" and "it''s" both become 'it''s'. String.valueOf turns a null value
		// into the text "null" before quoting.
		return "'" + String.valueOf(data).replaceAll("''|'", "''") + "'";
	}

	private void checkInfoContent() {
		String message = info.getMessage();
		// Doubles quotes only when the message has a single quote and no doubled pair yet, so
		// "don't" becomes "don''t". A message that already contains "''" is left as it is. Either
		// way, quote later keeps the doubled pairs intact instead of doubling them again.
		if (message != null && message.contains("'") && ! message.contains("''")) {
			message = message.replaceAll("'", "''");
		}
		// The message is written back even when it was unchanged or null.
		info.setMessage(message);
	}
}
