/*
 * Maps one CommandEvent to the command_events table, building INSERT and UPDATE statements by
 * string concatenation and running them through the inherited doExecute. Values are quoted by the
 * local escape helper rather than by an inherited one. The event to write is held in info and set
 * by the caller through setInfo. CommandEventsHandler creates one row per event, adds a where
 * condition on id, and then calls insertInfo, updateInfo or deleteRow.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

public class CommandEventsRow extends ServerSideRow {
	private static final String TABLE_NAME = "command_events";
	
	/** the event containing the data for the row in command_events table */
	private CommandEvent info = new CommandEvent();
	
	public CommandEventsRow (ServersDBConnection connection) {
		setTableName(TABLE_NAME);
		initRow();
	}
	
	/**
	 * String.valueOf turns null into the text null before single quotes are doubled, e.g. it's
	 * becomes it''s.
	 */
	private static String escape (Object data) {
		return String.valueOf(data).replace("'", "''");
	}
	
	/**
	 * Only object, schedule and id map the text "null" to SQL NULL. The other columns are always
	 * quoted, so "null" in owner, for instance, is stored as a four-letter string. id is handled
	 * last because its branch closes both lists.
	 */
	public boolean insertInfo () throws java.sql.SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		// insert object, if any
		Object data = info.getObject();
		if (data != null && data.hashCode() != 0) {
			column += "object, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escape(data) + "',";
			}
		}
		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			column += "schedule, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escape(data) + "',";
			}
		}
		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			column += "priority,";
			values += "'" + escape(data) + "',";
		}
		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			column += "suppress,";
			values += "'" + escape(data) + "',";
		}
		data = info.getOwner();
		if (data != null && data.hashCode() != 0) {
			column += "owner,";
			values += "'" + escape(data) + "',";
		}
		data = info.getType();
		if (data != null && data.hashCode() != 0) {
			column += "type,";
			values += "'" + escape(data) + "',";
		}
		data = info.getHost();
		if (data != null && data.hashCode() != 0) {
			column += "host,";
			values += "'" + escape(data) + "',";
		}
		data = info.getUserName();
		if (data != null && data.hashCode() != 0) {
			column += "user_name,";
			values +=  "'" + escape(data) + "',";
		}
		data = info.getCommand();
		if (data != null && data.hashCode() != 0) {
			column += "command,";
			values += "'" + escape(data) + "',";
		}
		data = info.getId();
		if (data != null && data.hashCode() != 0) {
			column += "id) ";
			if (data.equals("null")) {
				values += "null)";
			} else {
				values += "'" + escape(data) + "')";
			}
		}
		sql += column + " VALUES " + values;
		
		return doExecute(sql);
	}
	
	/**
	 * Adds an assignment only for fields that are non-null with a non-zero hashCode, so the other
	 * columns keep their stored values; ClientsRow, by contrast, writes every column. The text
	 * "null" becomes SQL NULL. If no field qualifies, u has fewer than two characters and
	 * substring(2) throws StringIndexOutOfBoundsException.
	 */
	private String getUpdateString () {
		String u = "";
		Object data = info.getId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", id=null";
			} else {
				u += ", id='" + escape(data) + "'";
			}
		}
		data = info.getObject();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", object=null";
			} else {
				u += ", object='" + escape(data) + "'";
			}
		}
		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", schedule=null";
			} else {
				u += ", schedule='" + escape(data) + "'";
			}
		}
		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", priority=null";
			} else {
				u += ", priority='" + escape(data) + "'";
			}
		}
		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", suppress=null";
			} else {
				u += ", suppress='" + escape(data) + "'";
			}
		}
		data = info.getOwner();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", owner=null";
			} else {
				u += ", owner='" + escape(data) + "'";
			}
		}
		data = info.getType();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", type=null";
			} else {
				u += ", type='" + escape(data) + "'";
			}
		}
		data = info.getHost();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", host=null";
			} else {
				u += ", host='" + escape(data) + "'";
			}
		}	
		data = info.getUserName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", user_name=null";
			} else {
				u += ", user_name='" + escape(data) + "'";
			}
		}	
		data = info.getCommand();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", command=null";
			} else {
				u += ", command='" + escape(data) + "'";
			}
		}
				
		return u.substring(2);
	}
	
	/**
	 * The row is located by originalId, so an edited id in the SET list renames the row instead of
	 * missing it.
	 */
	public boolean updateInfo () throws java.sql.SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE id = '");
		sql.append(escape(info.getOriginalId()));
		sql.append("'");
		
		return doExecute(sql.toString());
	}

	public CommandEvent getInfo () {
		return info;
	}
	/**
	 * Must be called before insertInfo or updateInfo; otherwise they use the default CommandEvent
	 * created with this row.
	 */
	public void setInfo (CommandEvent command) {
		info = command;
	}
	
	public String toString () {
		return info.toString();
	}
}
