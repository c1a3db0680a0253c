/*
 * Maps a RestoreEvent onto a row of the restore_events table by building literal SQL INSERT and
 * UPDATE text from the event's fields. insertInfo and updateInfo both read the held info object
 * and render each set field as a single-quoted literal through escape. They hand the finished text
 * to doExecute from ServerSideRow, with or without a caller-supplied connection, and return the
 * result together with the SQL in a DataInfo. The event must be placed with setInfo, or changed
 * through getInfo, before either statement method is called.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.RestoreEvent;

import java.sql.Connection;
import java.sql.SQLException;

public class RestoreEventsRow extends ServerSideRow {

	/**
	 * One name is used for both the base-class table registration and every statement built here,
	 * so they cannot drift apart.
	 */
	private static final String TABLE_NAME = "restore_events";

	/**
	 * Starts as an empty event rather than null, so the statement builders can call its getters
	 * before setInfo is ever used.
	 */
	private RestoreEvent info = new RestoreEvent();

	public RestoreEventsRow() {
		// Registers the table with the ServerSideRow base; the SQL built below uses TABLE_NAME
		// directly instead of reading it back.
		setTableName(TABLE_NAME);
	}

	/**
	 * Builds the column list and the VALUES list side by side, one block per field in a fixed
	 * order, so the nth column always lines up with the nth value. A field is left out entirely
	 * when its value is null or its hashCode() is 0, which lets the database apply its own default
	 * for that column.
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";

		// object
		Object data = info.getObject();
		// Both lists get the column only after this check, so a skipped field leaves no gap or
		// stray comma in either list.
		if (data != null && data.hashCode() != 0) {
			column += "object, ";
			// A value equal to the string "null" is written as the bare SQL keyword, storing NULL.
			// Only object, schedule, drive_num, i_name, cfdi_type and id get this check on insert.
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escape(data) + "',";
		}

		// schedule
		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			column += "schedule, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escape(data) + "',";
		}

		// priority
		data = info.getPriority();
		// With no "null" check here, a priority of "null" is stored as the quoted text 'null', not
		// as SQL NULL.
		if (data != null && data.hashCode() != 0) {
			column += "priority,";
			values += "'" + escape(data) + "',";
		}

		// suppress
		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			column += "suppress,";
			values += "'" + escape(data) + "',";
		}

		// owner
		data = info.getOwner();
		if (data != null && data.hashCode() != 0) {
			column += "owner,";
			values += "'" + escape(data) + "',";
		}

		// drive_num
		data = info.getDriveNum();
		if (data != null && data.hashCode() != 0) {
			column += "drive_num,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escape(data) + "',";
		}

		// i_name
		data = info.getIName();
		if (data != null && data.hashCode() != 0) {
			column += "i_name,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escape(data) + "',";
		}

		// listmode
		data = info.getListmode();
		if (data != null && data.hashCode() != 0) {
			column += "listmode,";
			values += "'" + escape(data) + "',";
		}

		// absolute_flag
		data = info.getAbsoluteFlag();
		if (data != null && data.hashCode() != 0) {
			column += "absolute_flag,";
			values += "'" + escape(data) + "',";
		}

		// saveset_start
		data = info.getSavesetStart();
		if (data != null && data.hashCode() != 0) {
			column += "saveset_start,";
			values += "'" + escape(data) + "',";
		}

		// saveset_end
		data = info.getSavesetEnd();
		if (data != null && data.hashCode() != 0) {
			column += "saveset_end,";
			values += "'" + escape(data) + "',";
		}

		// min_max
		data = info.getMinMax();
		if (data != null && data.hashCode() != 0) {
			column += "min_max,";
			values += "'" + escape(data) + "',";
		}

		// date_start
		data = info.getDateStart();
		if (data != null && data.hashCode() != 0) {
			column += "date_start,";
			values += "'" + escape(data) + "',";
		}

		// date_end
		data = info.getDateEnd();
		if (data != null && data.hashCode() != 0) {
			column += "date_end,";
			values += "'" + escape(data) + "',";
		}

		// state
		data = info.getState();
		if (data != null && data.hashCode() != 0) {
			column += "state,";
			values += "'" + escape(data) + "',";
		}

		// cfdiType
		data = info.getCfdiType();
		if (data != null && data.hashCode() != 0) {
			column += "cfdi_type,";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + escape(data) + "',";
		}

		// media_pools
		data = info.getMediaPools();
		if (data != null && data.hashCode() != 0) {
			column += "media_pools,";
			values += "'" + escape(data) + "',";
		}

		// media_tolerance
		data = info.getMediaTolerance();
		if (data != null && data.hashCode() != 0) {
			column += "media_tolerance,";
			values += "'" + escape(data) + "',";
		}

		// media_preference
		data = info.getMediaPreference();
		if (data != null && data.hashCode() != 0) {
			column += "media_preference,";
			values += "'" + escape(data) + "',";
		}

		// data_mover
		data = info.getDataMover();
		if (data != null && data.hashCode() != 0) {
			column += "data_mover,";
			values += "'" + escape(data) + "',";
		}

		// use_saveset
		data = info.getUseSaveset();
		if (data != null && data.hashCode() != 0) {
			column += "use_saveset,";
			values += "'" + escape(data) + "',";
		}

		// restore_cmd
		data = info.getRestoreCmd();
		if (data != null && data.hashCode() != 0) {
			column += "restore_cmd,";
			values += "'" + escape(data) + "',";
		}

		// options
		data = info.getOptions();
		if (data != null && data.hashCode() != 0) {
			column += "options,";
			values += "'" + escape(data) + "',";
		}

		// reference_type
		data = info.getReferenceType();
		if (data != null && data.hashCode() != 0) {
			column += "reference_type,";
			values += "'" + escape(data) + "',";
		}

		// reference_id
		data = info.getReferenceId();
		if (data != null && data.hashCode() != 0) {
			column += "reference_id,";
			values += "'" + escape(data) + "',";
		}

		// follow_up
		data = info.getFollowUp();
		if (data != null && data.hashCode() != 0) {
			column += "follow_up,";
			values += "'" + escape(data) + "',";
		}

		// id
		data = info.getId();
		if (data != null && data.hashCode() != 0) {
			// The id step is the only one that writes the closing parentheses of both lists, so
			// insertInfo relies on id being set to finish the statement.
			column += "id) ";
			if (data.equals("null"))
				values += "null)";
			else
				values += "'" + escape(data) + "')";
		}

		// Example: with only object "x" and id "7" set, this yields INSERT INTO restore_events
		// (object, id)  VALUES ('x','7').
		sql += column + " VALUES " + values;

		// A null transaction uses the doExecute overload without a connection. Otherwise the
		// caller's connection is passed along, so the statement can share that caller's
		// transaction.
		if (transaction == null)
			return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
		else
			return new DataInfo(doExecute(sql, info.getCaller(), info.getUser(), transaction), sql);
	}

	private static String escape(Object value) {
		// Doubles every single quote so the value stays inside its surrounding quotes, for example
		// it's becomes it''s. Any non-null value is accepted, since it goes through toString().
		return value.toString().replace("'", "''");
	}

	/**
	 * Builds the SET clause, one ", column=value" fragment per set field, skipping null values and
	 * values whose hashCode() is 0, as insertInfo does. Unlike the insert, id comes first and is
	 * included like any other column, so an update can change the row's id.
	 */
	private String getUpdateString() {
		String u = "";
		Object data;

		// id
		data = info.getId();
		if (data != null && data.hashCode() != 0) {
			// Every column here compares toString() with "null", so any field, not only the few
			// handled on insert, can be set to SQL NULL. Concatenating the null literal yields the
			// text "null", for example ", state=null".
			if (data.toString().equals("null"))
				u += ", id=" + null;
			else
				u += ", id='" + escape(data) + "'";
		}

		// object
		data = info.getObject();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", object=" + null;
			else
				u += ", object='" + escape(data) + "'";
		}

		// schedule
		data = info.getSchedule();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", schedule=" + null;
			else
				u += ", schedule='" + escape(data) + "'";
		}

		// priority
		data = info.getPriority();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", priority=" + null;
			else
				u += ", priority='" + escape(data) + "'";
		}

		// suppress
		data = info.getSuppress();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", suppress=" + null;
			else
				u += ", suppress='" + escape(data) + "'";
		}

		// owner
		data = info.getOwner();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", owner=" + null;
			else
				u += ", owner='" + escape(data) + "'";
		}

		// drive_num
		data = info.getDriveNum();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", drive_num=" + null;
			else
				u += ", drive_num='" + escape(data) + "'";
		}

		// i_name
		data = info.getIName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", i_name=" + null;
			else
				u += ", i_name='" + escape(data) + "'";
		}

		// listmode
		data = info.getListmode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", listmode=" + null;
			else
				u += ", listmode='" + escape(data) + "'";
		}

		// absolute_flag
		data = info.getAbsoluteFlag();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", absolute_flag=" + null;
			else
				u += ", absolute_flag='" + escape(data) + "'";
		}

		// saveset_start
		data = info.getSavesetStart();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", saveset_start=" + null;
			else
				u += ", saveset_start='" + escape(data) + "'";
		}

		// saveset_end
		data = info.getSavesetEnd();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", saveset_end=" + null;
			else
				u += ", saveset_end='" + escape(data) + "'";
		}

		// min_max
		data = info.getMinMax();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", min_max=" + null;
			else
				u += ", min_max='" + escape(data) + "'";
		}

		// date_start
		data = info.getDateStart();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", date_start=" + null;
			else
				u += ", date_start='" + escape(data) + "'";
		}

		// date_end
		data = info.getDateEnd();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", date_end=" + null;
			else
				u += ", date_end='" + escape(data) + "'";
		}

		// state
		data = info.getState();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", state=" + null;
			else
				u += ", state='" + escape(data) + "'";
		}

		// cfdiType
		data = info.getCfdiType();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", cfdi_type=" + null;
			else
				u += ", cfdi_type='" + escape(data) + "'";
		}

		// media_pools
		data = info.getMediaPools();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", media_pools=" + null;
			else
				u += ", media_pools='" + escape(data) + "'";
		}

		// media_tolerance
		data = info.getMediaTolerance();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", media_tolerance=" + null;
			else
				u += ", media_tolerance='" + escape(data) + "'";
		}

		// media_preference
		data = info.getMediaPreference();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", media_preference=" + null;
			else
				u += ", media_preference='" + escape(data) + "'";
		}

		// data_mover
		data = info.getDataMover();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", data_mover=" + null;
			else
				u += ", data_mover='" + escape(data) + "'";
		}

		// use_saveset
		data = info.getUseSaveset();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", use_saveset=" + null;
			else
				u += ", use_saveset='" + escape(data) + "'";
		}

		// restore_cmd
		data = info.getRestoreCmd();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", restore_cmd=" + null;
			else
				u += ", restore_cmd='" + escape(data) + "'";
		}

		// options
		data = info.getOptions();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", options=" + null;
			else
				u += ", options='" + escape(data) + "'";
		}

		// reference_type
		data = info.getReferenceType();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", reference_type=" + null;
			else
				u += ", reference_type='" + escape(data) + "'";
		}

		// reference_id
		data = info.getReferenceId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", reference_id=" + null;
			else
				u += ", reference_id='" + escape(data) + "'";
		}

		// follow_up
		data = info.getFollowUp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null"))
				u += ", follow_up=" + null;
			else
				u += ", follow_up='" + escape(data) + "'";
		}

		// Drops the leading ", " of the first fragment. At least one field must be set, because
		// substring(2) on an empty string throws StringIndexOutOfBoundsException.
		return u.substring(2); // remove first 2 chars (', ')
	}

	/**
	 * Example: with schedule "nightly", state "null" and original schedule "old", this produces
	 * UPDATE restore_events SET schedule='nightly', state=null WHERE schedule = 'old'.
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());

		// WHERE
		if (info.getOriginalSchedule() != null && !info.getOriginalSchedule().isEmpty()) {
			sql.append(" WHERE schedule = '");
			sql.append(escape(info.getOriginalSchedule()));
		} else {
			if (info.getOriginalId() != null && !info.getOriginalId().isEmpty()) {
				sql.append(" WHERE id = '");
				sql.append(escape(info.getOriginalId()));
			}
		}
		// Closes the quoted literal opened by whichever WHERE branch ran above.
		sql.append("'");

		String query = sql.toString();

		// Connection handling matches insertInfo: a null transaction uses the overload without a
		// connection, otherwise the statement runs with the given one.
		if (transaction == null)
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser()), query);
		else
			return new DataInfo(doExecute(query, info.getCaller(), info.getUser(), transaction), query);
	}

	/**
	 * @return the info
	 */
	public RestoreEvent getInfo() {
		// Returns the live event, not a copy, so changes made through it reach the next insertInfo
		// or updateInfo call.
		return info;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public void setInfo(RestoreEvent info) {
		// Replaces the event that later statements are built from; both builders read this field
		// each time they run.
		this.info = info;
	}

	@Override
	public String toString() {
		// Delegates to the event, so the row prints exactly as its RestoreEvent does.
		return info.toString();
	}
}
