/*
 * Builds INSERT and UPDATE statements for the mediapools_events table from the MediapoolsEvent
 * held in info, and executes them via doExecute from ServerSideRow. A column is written only when
 * its value is non-null with a non-zero hashCode. For most columns the literal text "null" is
 * stored as SQL NULL, and esc doubles the quotes in each value. updateInfo identifies the row by
 * the original id, so the id itself can be changed through the SET list.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class MediapoolsEventsRow extends ServerSideRow {

	private static final String TABLE_NAME = "mediapools_events";

	/**
	 * MediapoolsEventsHandler replaces this through setInfo right after constructing the row,
	 * before insertInfo or updateInfo runs.
	 */
	private MediapoolsEvent info = new MediapoolsEvent();

	public MediapoolsEventsRow(ServersDBConnection dbConnection) {
		setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * Columns are appended in a fixed order, and id comes last because it closes both the column
	 * list and the value list with ")".
	 */
	public boolean insertInfo() throws SQLException {
		String sql = "INSERT INTO mediapools_events ";
		String column = "(";
		String values = "(";

		Object data = null;

		data = info.getObject();
		if (data != null && data.hashCode() != 0) {
			column += "object, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += '\'';
				values += esc(data);
				values += "',";
			}
		}

		data = info.getDrive();
		if (data != null && data.hashCode() != 0) {
			column += "drive,";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += '\'';
				values += esc(data);
				values += "',";
			}
		}

		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			column += "schedule, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += '\'';
				values += esc(data);
				values += "',";
			}
		}

		// priority, owner, grp_flag and m_count have no "null" branch, so for these columns the
		// text null is inserted as the quoted string 'null'.
		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			column += "priority,";
			values += '\'';
			values += esc(data);
			values += "',";
		}

		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			column += "suppress,";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += '\'';
				values += esc(data);
				values += "',";
			}
		}

		data = info.getOwner();
		if (data != null && data.hashCode() != 0) {
			column += "owner,";
			values += '\'';
			values += esc(data);
			values += "',";
		}

		data = info.getGrpFlag();
		if (data != null && data.hashCode() != 0) {
			column += "grp_flag,";
			values += '\'';
			values += esc(data);
			values += "',";
		}

		data = info.getMCount();
		if (data != null && data.hashCode() != 0) {
			column += "m_count,";
			values += '\'';
			values += esc(data);
			values += "',";
		}

		data = info.getLabel();
		if (data != null && data.hashCode() != 0) {
			column += "label,";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += '\'';
				values += esc(data);
				values += "',";
			}
		}

		data = info.getEmergency();
		if (data != null && data.hashCode() != 0) {
			column += "emergency,";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += '\'';
				values += esc(data);
				values += "',";
			}
		}

		data = info.getId();
		if (data != null && data.hashCode() != 0) {
			column += "id) ";
			if (data.equals("null")) {
				values += "null)";
			} else {
				values += '\'';
				values += esc(data);
				values += "')";
			}
		}

		// For example, with object "p1", priority "5" and id "e7" set, this yields INSERT INTO
		// mediapools_events (object, priority,id)  VALUES ('p1','5','e7').
		sql = sql + column + " VALUES " + values;
		return doExecute(sql);
	}

	/**
	 * Includes id as well, so an update can move the row to a new id while updateInfo's WHERE
	 * clause still uses the original id.
	 */
	private String getUpdateString() {
		String u = "";
		Object data = null;

		data = info.getId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", id=null";
			} else {
				u += ", id='" + esc(data) + "'";
			}
		}

		data = info.getObject();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", object=null";
			} else {
				u += ", object='" + esc(data) + "'";
			}
		}

		data = info.getDrive();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", drive=null";
			} else {
				u += ", drive='" + esc(data) + "'";
			}
		}

		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", schedule=null";
			} else {
				u += ", schedule='" + esc(data) + "'";
			}
		}

		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", priority=null";
			} else {
				u += ", priority='" + esc(data) + "'";
			}
		}

		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", suppress=null";
			} else {
				u += ", suppress='" + esc(data) + "'";
			}
		}

		data = info.getOwner();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", owner=null";
			} else {
				u += ", owner='" + esc(data) + "'";
			}
		}

		data = info.getGrpFlag();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", grp_flag=null";
			} else {
				u += ", grp_flag='" + esc(data) + "'";
			}
		}

		data = info.getMCount();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", m_count=null";
			} else {
				u += ", m_count='" + esc(data) + "'";
			}
		}

		data = info.getLabel();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", label=null";
			} else {
				u += ", label='" + esc(data) + "'";
			}
		}

		data = info.getEmergency();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", emergency=null";
			} else {
				u += ", emergency='" + esc(data) + "'";
			}
		}
		// Drops the leading ", ". With no qualifying field, u is empty and substring(2) throws
		// StringIndexOutOfBoundsException.
		return u.substring(2);
	}

	public boolean updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE id = '");
		// getOriginalId is set to the loaded id by MediapoolsEventsHandler.retrieve, so the row is
		// found even after info's id was changed.
		sql.append(esc(info.getOriginalId()));
		sql.append('\'');
		return doExecute(sql.toString());
	}

	/**
	 * Doubles single quotes like the handler's quote, but a null value becomes the text null
	 * instead of staying null.
	 */
	private static String esc(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	public MediapoolsEvent getInfo() {
		return info;
	}

	public void setInfo(MediapoolsEvent info) {
		this.info = info;
	}

	public String toString() {
		return info.toString();
	}
}
