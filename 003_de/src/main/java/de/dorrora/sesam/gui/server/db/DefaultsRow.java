/*
 * Builds and runs INSERT and UPDATE statements for one row of the defaults table from a held
 * Default, using the row support in ServerSideRow. Values are written as quoted literals with
 * single quotes doubled, and fields that are null or have a zero hash code are skipped. Updates
 * find the row by the Default's original key.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class DefaultsRow extends ServerSideRow
{
	private static final String TABLE_NAME = "defaults";

	/**
	 * The Default written by insertInfo and updateInfo; set through setInfo before either call.
	 */
	private Default info;

	public DefaultsRow(ServersDBConnection dbConnection)
	{
		info = new Default();
		setTableName(TABLE_NAME);
		initRow();
	}

	public boolean insertInfo() throws SQLException
	{
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		// The user_name and value entries end in a comma; key comes last and closes both lists,
		// e.g. (user_name, value, key) VALUES ('u','v','k').
		Object data = info.getUserName();
		if(data != null && data.hashCode() != 0)
		{
			column = column + "user_name, ";
			values = values + ("'" + escape(data.toString()) + "',");
		}
		data = info.getValue();
		if(data != null && data.hashCode() != 0)
		{
			column = column + "value, ";
			values = values + ("'" + escape(data.toString()) + "',");
		}
		data = info.getKey();
		if(data != null && data.hashCode() != 0)
		{
			column = column + "key) ";
			values = values + ("'" + escape(data.toString()) + "')");
		}
		sql = sql + column + " VALUES " + values;
		return doExecute(sql);
	}

	private String getUpdateString()
	{
		String u = "";
		Object data = info.getKey();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
				u = u + ", key=null";
			else
				u = u + (", key='" + escape(data.toString()) + "'");
		data = info.getUserName();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
				u = u + ", user_name=null";
			else
				u = u + (", user_name='" + escape(data.toString()) + "'");
		data = info.getValue();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
				u = u + ", value=null";
			else
				u = u + (", value='" + escape(data.toString()) + "'");
		// Drops the leading ", " of the first assignment.
		u = u.substring(2);
		return u;
	}

	public boolean updateInfo() throws SQLException
	{
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The WHERE clause matches on the original key only, so a renamed key still finds its row.
		sql.append(" WHERE key = '");
		sql.append(escape(String.valueOf(info.getOriginalKey())));
		sql.append("'");
		return doExecute(sql.toString());
	}

	public Default getInfo()
	{
		return info;
	}

	public void setInfo(Default info)
	{
		this.info = info;
	}

	public String toString()
	{
		return info.toString();
	}

	private static String escape(String s)
	{
		return s.replace("'", "''");
	}

}
