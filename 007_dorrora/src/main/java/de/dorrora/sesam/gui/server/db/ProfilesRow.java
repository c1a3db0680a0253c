package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Profile;

import java.sql.SQLException;

/**
 * This class is used to execute SQL insert/update/delete statements for rows
 * from/of the profiles table.
 */
public class ProfilesRow extends ServerSideRow
{

	private static final String TABLE_NAME = "profiles";
	private Profile info = new Profile();

	public ProfilesRow()
	{
		setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * Doubles single quotes so the value can be used inside an SQL string
	 * literal.
	 * 
	 * @param value
	 * @return the escaped value, or null if the value is null
	 */
	private static String quote(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Inserts info to the profiles table.
	 * 
	 * @return method result (true if successful, false otherwise).
	 * @throws SQLException
	 */
	public DataInfo insertInfo() throws SQLException
	{
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		String data;

		data = info.getName();
		if (data == null || data.toString().length() == 0)
			data = "default";
		if (data != null && data.hashCode() != 0)
		{
			column += "name, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data.toString()) + "',";
		}
		data = info.getNode();
		if (data != null && data.hashCode() != 0)
		{
			column += "node, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data.toString()) + "',";
		}
		data = info.getUserName();
		if (data != null && data.hashCode() != 0)
		{
			column += "user_name, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data.toString()) + "',";
		}
		data = info.getKey();
		if (data != null && data.hashCode() != 0)
		{
			column += "key, ";
			if (data.equals("null"))
				values += "null,";
			else
				values += "'" + quote(data.toString()) + "',";
		}
		data = info.getValue();
		if (data != null)
		{
			column += "value)";
			if (data.equals("null"))
				values += "null)";
			else
				values += "'" + quote(data.toString()) + "')";
		}
		else
		{
			column = column.substring(0, column.length() - 2) + ")";
			values = values.substring(0, values.length() - 1) + ")";
		}
		sql += column + " VALUES " + values;
		return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()),
				sql);
	}

	/**
	 * @return String part of the update statement.
	 */
	private String getUpdateString()
	{
		String u = "";
		String data;

		data = info.getName();
		if (data == null)
			data = "default";
		u += ", name='" + quote(data.toString()) + "'";
		data = info.getNode();
		u += ", node='" + quote(data.toString()) + "'";
		data = info.getUserName();
		u += ", user_name='" + quote(data.toString()) + "'";
		data = info.getKey();
		u += ", _key='" + quote(data.toString()) + "'";
		data = info.getValue();
		u += ", _value='" + quote(data) + "'";
		return u.substring(2);
	}

	/**
	 * Updates info to the profiles table.
	 * 
	 * @return method result (true if successful, false otherwise).
	 * @throws SQLException
	 */
	public DataInfo updateInfo() throws SQLException
	{
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE _node = '");
		sql.append(quote(info.getOriginalNode()));
		sql.append("' AND _user = '");
		sql.append(quote(info.getOriginalUser()));
		sql.append("' AND _key = '");
		sql.append(quote(info.getOriginalKey()));
		sql.append("'");
		return new DataInfo(doExecute(sql.toString(), info.getCaller(),
				info.getUser()), sql.toString());
	}

	/**
	 * Returns the info.
	 * 
	 * @return
	 */
	public Profile getInfo()
	{
		return info;
	}

	/**
	 * Sets the info for update or insert.
	 * 
	 * @param info
	 */
	public void setInfo(Profile info)
	{
		this.info = info;
	}

	@Override
	public String toString()
	{
		return info.toString();
	}
}
