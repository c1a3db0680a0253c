/*
 * Builds and runs INSERT and UPDATE statements for one row of the commands table from a held
 * Command, on top of the row support in ServerSideRow. Values are spliced into the SQL text as
 * quoted literals after escape doubles their single quotes, and fields that are null or have a
 * zero hash code are left out. updateInfo locates the row by the Command's original name, so a
 * rename is written in place.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class CommandsRow extends ServerSideRow
{
	private static final String TABLE_NAME = "commands";

	/**
	 * The Command whose fields are written; replaced through setInfo before insertInfo or
	 * updateInfo is called.
	 */
	private Command info;

	public CommandsRow(ServersDBConnection dbConnection)
	{
		info = new Command();
		setTableName(TABLE_NAME);
		initRow();
	}

	public boolean insertInfo() throws SQLException
	{
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";


		// Columns and values are gathered in two parallel lists, each entry ending with a comma;
		// name comes last and closes both parentheses.
		Object data = info.getOwner();
		if(data != null && data.hashCode() != 0)
		{
			column = column + "owner,";
			values = values + ("'" + escape(data) + "',");
		}
		data = info.getType();
		if(data != null && data.hashCode() != 0)
		{
			column = column + "type,";
			values = values + ("'" + escape(data) + "',");
		}
		data = info.getHost();
		if(data != null && data.hashCode() != 0)
		{
			column = column + "host,";
			values = values + ("'" + escape(data) + "',");
		}
		data = info.getUserName();
		if(data != null && data.hashCode() != 0)
		{
			column = column + "user_name,";
			values = values + ("'" + escape(data) + "',");
		}
		data = info.getCommand();
		if(data != null && data.hashCode() != 0)
		{
			column = column + "command,";
			values = values + ("'" + escape(data) + "',");
		}
		data = info.getName();
		if(data != null && data.hashCode() != 0)
		{
			column = column + "name) ";
			values = values + ("'" + escape(data) + "')");
		}
		sql = sql + column + " VALUES " + values;
		return doExecute(sql);
	}

	private static String escape(Object data)
	{
		// Doubles each single quote, e.g. O'Neil becomes O''Neil, so the value stays inside its
		// quoted literal.
		return data.toString().replace("'", "''");
	}

	private String getUpdateString()
	{
		// Each assignment is prefixed with ", " and substring(2) below removes the first prefix,
		// e.g. ", name='a', host='b'" becomes "name='a', host='b'".
		String u = "";
		Object data = info.getName();
		if(data != null && data.hashCode() != 0)
			u = u + (", name='" + escape(data) + "'");
		data = info.getOwner();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
				u = u + ", owner=null";
			else
				u = u + (", owner='" + escape(data) + "'");
		data = info.getType();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
				u = u + ", type=null";
			else
				u = u + (", type='" + escape(data) + "'");
		data = info.getHost();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
				u = u + ", host=null";
			else
				u = u + (", host='" + escape(data) + "'");
		data = info.getUserName();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
				u = u + ", user_name=null";
			else
				u = u + (", user_name='" + escape(data) + "'");
		data = info.getCommand();
		if(data != null && data.hashCode() != 0)
			if(data.toString().equals("null"))
				u = u + ", command=null";
			else
				u = u + (", command='" + escape(data) + "'");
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
		sql.append(" WHERE name = '");
		// The original name selects the row, so a changed name is applied to the row that still
		// holds the old one.
		sql.append(escape(String.valueOf(info.getOriginalName())));
		sql.append("'");
		return doExecute(sql.toString());
	}

	public Command getInfo()
	{
		return info;
	}

	public void setInfo(Command info)
	{
		this.info = info;
	}

	public String toString()
	{
		return info.toString();
	}

}
