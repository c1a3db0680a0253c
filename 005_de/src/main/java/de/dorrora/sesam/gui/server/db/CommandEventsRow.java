/*
 * Builds INSERT and UPDATE statements for one CommandEvent on the command_events table and runs
 * them through doExecute. A statement runs either on its own or on a Connection passed in by the
 * caller. Values are quoted after escapeSql doubles their single quotes. The type and command
 * columns are only ever written as '-', never with the event's own text. Set the event with
 * setInfo first; both builders read it and return a DataInfo holding the SQL and doExecute's
 * result.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.CommandEvent;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Class to combine the information from the database to one entry from the command_events table.
 *
 *
 */
public class CommandEventsRow extends ServerSideRow {

	private static final String TABLE_NAME = "command_events";
	private CommandEvent info = new CommandEvent();

	public CommandEventsRow() {
		super();
		setTableName(TABLE_NAME);
	}

	/**
	 * String.valueOf turns null into the text null, but every caller checks for null before
	 * calling this.
	 */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Create an INSERT query to add a command event to database.
	 *
	 * @return a <code>DataInfo</code> object
	 * @throws SQLException
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		String sql = "INSERT INTO "+TABLE_NAME+" ";
		String column = "(";
		String values = "(";

		// object and schedule accept the text "null" as SQL NULL, while the optional columns after
		// them are always quoted. Each field is skipped when it is null or its hash code is zero.
		Object data = info.getObject();
		if ((data != null && data.hashCode() != 0)) {
			column += "object, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeSql(data)+"',";
			}
		}

		data = info.getSchedule();
		if ((data != null && data.hashCode() != 0)) {
			column += "schedule, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+escapeSql(data)+"',";
			}
		}

		data = info.getPriority();
		if ((data != null && data.hashCode() != 0)) {
			column += "priority,";
			values += "'"+escapeSql(data)+"',";
		}

		data = info.getSuppress();
		if ((data != null && data.hashCode() != 0)) {
			column += "suppress,";
			values += "'"+escapeSql(data)+"',";
		}

		data = info.getOwner();
		if ((data != null && data.hashCode() != 0)) {
			column += "owner,";
			values += "'"+escapeSql(data)+"',";
		}

		// type and command always get '-', whatever the event holds.
		data = "-";
		column += "type,";
		values += "'"+data.toString()+"',";

		data = info.getHost();
		if ((data != null && data.hashCode() != 0)) {
			column += "host,";
			values += "'"+escapeSql(data)+"',";
		}

		data = info.getUserName();
		if ((data != null && data.hashCode() != 0)) {
			column += "user_name,";
			values += "'"+escapeSql(data)+"',";
		}

		data = "-";
		column += "command,";
		values += "'"+data.toString()+"',";

		data = info.getFollowUp();
		if ((data != null && data.hashCode() != 0)) {
			column += "follow_up,";
			values += "'"+escapeSql(data)+"',";
		}

		// id comes last and is the only step that closes both lists with a parenthesis, so an
		// insert needs an id that passes this check.
		data = info.getId();
		if ((data != null && data.hashCode() != 0)) {
			column += "id) ";
			if (data.equals("null")) {
				values += "null)";
			} else {
				values += "'"+escapeSql(data)+"')";
			}
		}

		sql += column + " VALUES " + values;

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sql.toString());
		// Without a connection, doExecute is called on its own; with one, the connection is passed
		// on to doExecute.
		if(transaction == null)
			dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
		else
			dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser(), transaction));

		return dataInfo;
	}

	/**
	 * Build a query for setting the given parameters in the command_events table.
	 *
	 * @return an SQL query string
	 */
	private String getUpdateString() {
		// Only fields that are set are written, so an update leaves the other columns as they are.
		// The text "null" clears a column to SQL NULL.
		String u = "";

		Object data = info.getId();
		if ((data != null && data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", id=null";
			} else {
				u += ", id='" + escapeSql(data) + "'";
			}

		}

		data = info.getObject();
		if ((data != null && data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", object=null";
			} else {
				u += ", object='" + escapeSql(data) + "'";
			}
		}

		data = info.getSchedule();
		if ((data != null && data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", schedule=null";
			} else {
				u += ", schedule='" + escapeSql(data) + "'";
			}
		}

		data = info.getPriority();
		if ((data != null && data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", priority=null";
			} else {
				u += ", priority='" + escapeSql(data) + "'";
			}
		}

		data = info.getSuppress();
		if ((data != null && data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", suppress=null";
			} else {
				u += ", suppress='" + escapeSql(data) + "'";
			}
		}

		data = info.getOwner();
		if ((data != null && data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", owner=null";
			} else {
				u += ", owner='" + escapeSql(data) + "'";
			}
		}

		data = info.getHost();
		if ((data != null && data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", host=null";
			} else {
				u += ", host='" + escapeSql(data) + "'";
			}
		}

		data = info.getUserName();
		if ((data != null && data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", user_name=null";
			} else {
				u += ", user_name='" + escapeSql(data) + "'";
			}
		}

		data = info.getFollowUp();
		if ((data != null && data.hashCode() != 0)) {
			if (data.toString().equals("null")) {
				u += ", follow_up=null";
			} else {
				u += ", follow_up='" + escapeSql(data) + "'";
			}
		}

		// command is never set from the event's text: a value other than "null" writes '-', and
		// "null" writes nothing.
		data = info.getCommand();
		if ((data != null && data.hashCode() != 0)) {
			if (!(data.toString().equals("null"))) {
				u += ", command='-'";
			}
		}

		// Guarded so that an event with no set fields returns an empty string instead of failing
		// on substring.
		if (!u.isEmpty()) {
			u = u.substring(2);
		}
		return u;
	}

	/**
	 * Create an UPDATE query to change the Info in the database.
	 *
	 * @return a <code>DataInfo</code> object
	 * @throws SQLException
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The original schedule takes precedence over the original id as the row key. Example: an
		// original schedule of daily gives WHERE schedule = 'daily'; with no schedule and an id of
		// 12 it gives WHERE id = '12'.
		if (info.getOriginalSchedule() != null
				&& !info.getOriginalSchedule().isEmpty()) {
			sql.append(" WHERE schedule = '");
			sql.append(escapeSql(info.getOriginalSchedule()));

		} else if (info.getOriginalId() != null
				&& !info.getOriginalId().isEmpty()) {
			sql.append(" WHERE id = '");
			sql.append(escapeSql(info.getOriginalId()));
		}
		// Closes the quote opened by whichever WHERE branch was taken.
		sql.append("'");

		String query = sql.toString();
		// Runs the query at once, on the given connection if there is one.
		if(transaction == null)
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser()), query);
		else
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser(), transaction), query);
	}

	public CommandEvent getInfo() {
		return info;
	}

	public void setInfo(CommandEvent paramInfo) {
		info = paramInfo;
	}

	@Override
	public String toString() {
		return info.toString();
	}

}
