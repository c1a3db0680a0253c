/*
 * Builds and runs SQL INSERT and UPDATE statements for the mediapools_events table from the
 * MediapoolsEvent that the row holds. Both statements are put together as text, field by field: a
 * field that is null or whose hashCode is 0 is left out, the text "null" becomes SQL NULL in most
 * columns, and other values are quoted, with single quotes doubled by escapeLiteral. Both public
 * methods take a Connection that may be null. With null the statement runs through the plain
 * doExecute, and otherwise through the overload that also gets that connection. Each method
 * returns a DataInfo holding the SQL and the execution result.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;

import java.sql.Connection;
import java.sql.SQLException;

public class MediapoolsEventsRow extends ServerSideRow {

	private static final String TABLE_NAME = "mediapools_events";
	/**
	 * Starts as an empty MediapoolsEvent, so a new row can be filled through getInfo without a
	 * call to setInfo.
	 */
	private MediapoolsEvent info = new MediapoolsEvent();

	public MediapoolsEventsRow() {
		super();
		setTableName(TABLE_NAME);
	}

	/**
	 * The column list and the value list grow in step, one branch per field. id is handled last
	 * because its branch closes both lists with ")".
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Object data;

		// a value of "null" is written as SQL NULL
		data = info.getObject();
		if (!(data == null || data.hashCode() == 0)) {
			column += "object, ";
			// Here equals is called on the object itself, while getUpdateString compares
			// data.toString() with "null".
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getDrive();
		if (!(data == null || data.hashCode() == 0)) {
			column += "drive,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getSchedule();
		if (!(data == null || data.hashCode() == 0)) {
			column += "schedule, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getAction();
		if (!(data == null || data.hashCode() == 0)) {
			column += "action, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		// Priority, owner, grp_flag and m_count have no "null" branch here. A value whose text is
		// null is therefore written as the quoted string 'null', not as SQL NULL.
		data = info.getPriority();
		if (!(data == null || data.hashCode() == 0)) {
			column += "priority,";
			values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getSuppress();
		if (!(data == null || data.hashCode() == 0)) {
			column += "suppress,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getOwner();
		if (!(data == null || data.hashCode() == 0)) {
			column += "owner,";
			values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getGrpFlag();
		if (!(data == null || data.hashCode() == 0)) {
			column += "grp_flag,";
			values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getMCount();
		if (!(data == null || data.hashCode() == 0)) {
			column += "m_count,";
			values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getLabel();
		if (!(data == null || data.hashCode() == 0)) {
			column += "label,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getSlotRange();
		if (!(data == null || data.hashCode() == 0)) {
			column += "slot_range,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getLoader();
		if (!(data == null || data.hashCode() == 0)) {
			column += "loader,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getInitFlags();
		if (!(data == null || data.hashCode() == 0)) {
			column += "init_flags,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getMediaType();
		if (!(data == null || data.hashCode() == 0)) {
			column += "media_type,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getCheckFlag();
		if (!(data == null || data.hashCode() == 0)) {
			column += "check_flag,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getEmergency();
		if (!(data == null || data.hashCode() == 0)) {
			column += "emergency,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		data = info.getFollowUp();
		if (!(data == null || data.hashCode() == 0)) {
			column += "follow_up,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeLiteral(data) + "',";
		}
		
		// Closing branch of both lists. With object o and id 7 set, column ends as "(object, id) "
		// and values as "('o','7')".
		data = info.getId();
		if (!(data == null || data.hashCode() == 0)) {
			column += "id) ";
			if (data.equals("null"))
				values += "null)";
			else
				values += "'" + escapeLiteral(data) + "')";
		}
		
		// Continuing that example, the statement reads INSERT INTO mediapools_events (object, id)
		// VALUES ('o','7'), with two spaces before VALUES, because of the space after "id)".
		sql += column + " VALUES " + values;
		// The SQL is recorded before execution. If doExecute throws SQLException, the exception
		// propagates and no DataInfo is returned.
		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(sql.toString());
		// A null transaction runs the statement through the plain doExecute. Any other connection
		// is handed to the four-argument overload.
		if (transaction == null)
			dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
		else
			dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser(), transaction));
		
		return dataInfo;
	}
	
	// builds the SET part; the leading ", " is cut off at the end
	private String getUpdateString() {
		// id is written first and can be changed like any other column, because updateInfo finds
		// the row by the original schedule or original id rather than by these new values.
		String u = "";
		Object data;

		data = info.getId();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", id=null";
			else
				u += ", id='" + escapeLiteral(data) + "'";
		}
		
		data = info.getObject();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", object=null";
			else
				u += ", object='" + escapeLiteral(data) + "'";
		}
		
		data = info.getDrive();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", drive=null";
			else
				u += ", drive='" + escapeLiteral(data) + "'";
		}
		
		data = info.getSchedule();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", schedule=null";
			else
				u += ", schedule='" + escapeLiteral(data) + "'";
		}
		
		data = info.getAction();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", action=null";
			else
				u += ", action='" + escapeLiteral(data) + "'";
		}
		
		data = info.getPriority();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", priority=null";
			else
				u += ", priority='" + escapeLiteral(data) + "'";
		}
		
		data = info.getSuppress();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", suppress=null";
			else
				u += ", suppress='" + escapeLiteral(data) + "'";
		}
		
		data = info.getOwner();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", owner=null";
			else
				u += ", owner='" + escapeLiteral(data) + "'";
		}
		
		data = info.getGrpFlag();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", grp_flag=null";
			else
				u += ", grp_flag='" + escapeLiteral(data) + "'";
		}
		
		data = info.getMCount();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", m_count=null";
			else
				u += ", m_count='" + escapeLiteral(data) + "'";
		}
		
		data = info.getLabel();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", label=null";
			else
				u += ", label='" + escapeLiteral(data) + "'";
		}
		
		data = info.getSlotRange();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", slot_range=null";
			else
				u += ", slot_range='" + escapeLiteral(data) + "'";
		}
		
		data = info.getLoader();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", loader=null";
			else
				u += ", loader='" + escapeLiteral(data) + "'";
		}
		
		data = info.getInitFlags();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", init_flags=null";
			else
				u += ", init_flags='" + escapeLiteral(data) + "'";
		}
		
		data = info.getMediaType();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", media_type=null";
			else
				u += ", media_type='" + escapeLiteral(data) + "'";
		}
		
		data = info.getCheckFlag();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", check_flag=null";
			else
				u += ", check_flag='" + escapeLiteral(data) + "'";
		}
		
		data = info.getEmergency();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", emergency=null";
			else
				u += ", emergency='" + escapeLiteral(data) + "'";
		}
		
		data = info.getFollowUp();
		if (!(data == null || data.hashCode() == 0)) {
			if (data.toString().equals("null"))
				u += ", follow_up=null";
			else
				u += ", follow_up='" + escapeLiteral(data) + "'";
		}
		
		// Example: with id 7 and label "null" set, u is ", id='7', label=null" and the result is
		// id='7', label=null. At least one field must be set, because substring(2) throws
		// StringIndexOutOfBoundsException on a string shorter than two characters.
		return u.substring(2);
	}
	
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ").append(TABLE_NAME).append(" SET ").append(getUpdateString());
		
		// A non-empty original schedule selects the row. Only when it is null or empty is the
		// original id used. Example: with original schedule s1 the clause reads WHERE schedule =
		// 's1'.
		if (info.getOriginalSchedule() != null && !info.getOriginalSchedule().isEmpty())
			sql.append(" WHERE schedule = '").append(escapeLiteral(info.getOriginalSchedule()));
		else if (info.getOriginalId() != null && !info.getOriginalId().isEmpty())
			sql.append(" WHERE id = '").append(escapeLiteral(info.getOriginalId()));
		
		// Closes the WHERE literal opened by the selected branch.
		sql.append("'");
		String query = sql.toString();
		// Same choice as in insertInfo: the connection is used only when it is not null.
		if (transaction == null)
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser()), query);
		else
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser(), transaction), query);
	}

	private static String escapeLiteral(Object data) {
		// Doubles each single quote so the value stays inside its SQL literal, for example it's
		// becomes it''s. String.valueOf turns a null into the text null.
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * Returns the held object itself, so changes made through it go into the next insertInfo or
	 * updateInfo.
	 */
	public MediapoolsEvent getInfo() {
		return info;
	}

	public void setInfo(MediapoolsEvent info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return info.toString();
	}
}
