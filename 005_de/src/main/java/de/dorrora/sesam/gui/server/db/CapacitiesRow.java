/*
 * Builds SQL INSERT and UPDATE statements for the capacities table from the Capacity held in info
 * and executes them with the caller and user taken from it. Each method returns a DataInfo with
 * the flag and the SQL text. Rows are identified by the pair of drive type and media type. The
 * insert also closes its lists itself when the final protection column was skipped.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Capacity;

public class CapacitiesRow extends ServerSideRow {
	private static final String TABLE_NAME="capacities";

	private Capacity info = new Capacity();
	
	public CapacitiesRow()
	{
		setTableName(TABLE_NAME);
	}
	
	/**
	 * Doubles single quotes in the String form of the value so it can sit inside a quoted literal;
	 * null yields the text null.
	 */
	private static String escapeSql(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Adds drive_type, media_type, size and protection when each is non-null with a non-zero
	 * hashCode. The string null becomes NULL.
	 */
	public DataInfo insertInfo() throws java.sql.SQLException
	{
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		Object data = info.getDriveType();
		if(data != null && data.hashCode() != 0)
		{
			column += "drive_type, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data) + "',";
		}
		data = info.getMediaType();
		if(data != null && data.hashCode() != 0)
		{
			column += "media_type, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data) + "',";
		}
		data = info.getSize();
		if(data != null && data.hashCode() != 0)
		{
			column += "size, ";
			if(data.equals("null"))
				values += "null,";
			else
				values += "'" + escapeSql(data) + "',";
		}
		data = info.getProtection();
		if(data != null && data.hashCode() != 0)
		{
			column += "protection) ";
			if(data.equals("null"))
				values += "null)";
			else
				values += "'" + escapeSql(data) + "')";
		}
		// When protection was skipped, both lists are still open. This trims the ", " from the
		// columns and the trailing comma from the values, then closes each. Example: (drive_type,
		// size, and ('A','5', become (drive_type, size) and ('A','5').
		if(column.endsWith(", "))
		{
			column = column.substring(0, column.length() - 2) + ") ";
			values = values.substring(0, values.length() - 1) + ")";
		}
		sql += column + " VALUES " + values;
		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
		dataInfo.addQuery(sql.toString());
		return dataInfo;
	}
	/**
	 * Requires at least one qualifying field; otherwise substring(2) on the empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getUpdateString()
	{
		String u = "";
		Object data = info.getDriveType();
		if(data != null && data.hashCode() != 0)		
			if(data.toString().equals("null"))
			u += ", drive_type=null";
			else
				u += ", drive_type='" + escapeSql(data) + "'";
		data = info.getMediaType();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", media_type=null";
			else
				u += ", media_type='" + escapeSql(data) + "'";
		data = info.getSize();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", size=null";
			else
				u += ", size='" + escapeSql(data) + "'";
		data = info.getProtection();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
			u += ", protection=null";
			else
				u += ", protection='" + escapeSql(data) + "'";
		return u.substring(2);
	}

	/**
	 * The WHERE uses both original key parts, so the SET list can change drive_type or media_type
	 * and still hit the old row.
	 */
	public DataInfo updateInfo() throws java.sql.SQLException
	{
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE drive_type = '");
		sql.append(escapeSql(info.getOriginalDriveType()));
		sql.append("' AND media_type = '");
		sql.append(escapeSql(info.getOriginalMediaType()));
		sql.append("'");

		DataInfo dataInfo = new DataInfo();
		dataInfo.setFlag(doExecute(sql.toString(), info.getCaller(), info.getUser()));
		dataInfo.addQuery(sql.toString());
		return dataInfo;
	}

	/**
	 * @return the info
	 */
	public Capacity getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(Capacity info) {
		this.info = info;
	}

	@Override
	public String toString()
	{
		return info.toString();
	}
}
