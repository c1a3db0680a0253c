/*
 * Builds SQL INSERT and UPDATE statements for the cal_sheets table from the CalSheet held in info
 * and runs them through the inherited doExecute. Each method returns a DataInfo with doExecute's
 * result as flag and the SQL text. Fields are included only when non-null with a non-zero
 * hashCode, and values are inlined as quoted, quote-doubled literals. Updates locate the row by
 * its original id.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.CalSheet;

public class CalSheetsRow extends ServerSideRow {
	private static final String TABLE_NAME="cal_sheets";

	/**
	 * Read at call time by insertInfo, getUpdateString and updateInfo; starts as an empty CalSheet
	 * until setInfo replaces it.
	 */
	private CalSheet info = new CalSheet();
	
	public CalSheetsRow()
	{
		setTableName(TABLE_NAME);
	}
	
	/**
	 * Pairs column names and values position by position, skipping fields that are null or hash to
	 * 0, such as an empty String. Only start, schedule, priority, state and object map the string
	 * null to NULL; the other fields are always quoted.
	 */
	public DataInfo insertInfo() throws java.sql.SQLException
	{
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Object data = info.getStart();
		if(data != null && data.hashCode() != 0)
		{
			column += "start, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getEndTime();
		if(data != null && data.hashCode() != 0)
		{
			column += "end_time, ";
			values += "'" + esc(data) + "',";
		}
		data = info.getEvType();
		if(data != null && data.hashCode() != 0)
		{
			column += "ev_type, ";
			values += "'" + esc(data) + "',";
		}
		data = info.getEvId();
		if(data != null && data.hashCode() != 0)
		{
			column += "ev_id, ";
			values += "'" + esc(data) + "',";
		}
		data = info.getSchedule();
		if(data != null && data.hashCode() != 0)
		{
			column += "schedule, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getPriority();
		if(data != null && data.hashCode() != 0)
		{
			column += "priority, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getState();
		if(data != null && data.hashCode() != 0)
		{
			column += "state, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getObject();
		if(data != null && data.hashCode() != 0)
		{
			column += "object, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + esc(data) + "',";
		}
		data = info.getSuppress();
		if(data != null && data.hashCode() != 0)
		{
			column += "suppress,";
			values += "'" + esc(data) + "',";
		}
		data = info.getMsg();
		if(data != null && data.hashCode() != 0)
		{
			column += "msg, ";
			values += "'" + esc(data) + "',";
		}
		// id is placed last because its block is the one that closes both lists with a
		// parenthesis.
		data = info.getId();
		if(data != null && data.hashCode() != 0)
		{
			column += "id)";
			values += "'" + esc(data) + "')";
		}
		sql += column + " VALUES " + values;
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
		dataInfo.addQuery(sql.toString());
		return dataInfo;
	}
	/**
	 * Doubles single quotes in the String form of the value, so it's becomes it''s; a null value
	 * becomes the text null.
	 */
	private static String esc(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Every field, id included, maps the text null to NULL here. The order of the blocks only
	 * affects the order of assignments, since each adds a leading ", " that is trimmed once at the
	 * end.
	 */
	private String getUpdateString()
	{
		String u = "";
		Object data = info.getId();
		if(data != null && data.hashCode() != 0)		
			if(data.toString().equals("null"))
			u += ", id=null";
			else
				u += ", id='" + esc(data) + "'";
		data = info.getStart();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", start=null";
			else
				u += ", start='" + esc(data) + "'";
		data = info.getEndTime();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", end_time=null";
			else
				u += ", end_time='" + esc(data) + "'";
		data = info.getEvType();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", ev_type=null";
			else
				u += ", ev_type='" + esc(data) + "'";
		data = info.getEvId();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", ev_id=null";
			else
				u += ", ev_id='" + esc(data) + "'";
		data = info.getSchedule();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", schedule=null";
			else
				u += ", schedule='" + esc(data) + "'";
		data = info.getPriority();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", priority=null";
			else
				u += ", priority='" + esc(data) + "'";
		data = info.getState();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", state=null";
			else
				u += ", state='" + esc(data) + "'";
		data = info.getObject();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", object=null";
			else
				u += ", object='" + esc(data) + "'";
		data = info.getSuppress();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", suppress=null";
			else
				u += ", suppress='" + esc(data) + "'";
		data = info.getMsg();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", msg=null";
			else
				u += ", msg='" + esc(data) + "'";
		// Needs at least one qualifying field; with none, substring(2) on an empty string throws
		// StringIndexOutOfBoundsException.
		return u.substring(2);
	}

	/**
	 * Matches by the original id, so a new id in the SET list moves the row to that id instead of
	 * targeting it.
	 */
	public DataInfo updateInfo() throws java.sql.SQLException
	{
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE id = '");
		// If the original id is null, esc renders it as the text null, and the WHERE compares
		// against 'null'.
		sql.append(esc(info.getOriginalId()));
		sql.append("'");

		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(doExecute(sql.toString(), info.getCaller(), info.getUser()));
		dataInfo.addQuery(sql.toString());
		return dataInfo;
	}

	/**
	 * @return the info
	 */
	public CalSheet getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(CalSheet info) {
		this.info = info;
	}

	@Override
	public String toString()
	{
		return info.toString();
	}
}
