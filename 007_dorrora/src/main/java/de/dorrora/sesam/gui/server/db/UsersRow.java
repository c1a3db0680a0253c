/*
 * Builds INSERT and UPDATE statements for the users table from the fields of the held User and
 * runs them through the inherited doExecute, returning the result paired with the SQL text. A
 * field is written only when it is non-null and its hashCode is nonzero. The literal text "null"
 * becomes SQL NULL, and any other value is quoted after escape. Callers set the User with setInfo
 * before calling insertInfo or updateInfo.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.User;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class UsersRow extends ServerSideRow{

	private static final String TABLE_NAME = "users";
	private User info = new User();
	/**
	 * Put in front of the credential value on both insert and update.
	 */
	private final String PWPREFIX = "{MD5}";

	public UsersRow(ServersDBConnection dbConnection) {			
		setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * Verdoppelt einfache Anfuehrungszeichen, damit der Wert sicher in einem
	 * SQL-Stringliteral steht.
	 */
	private static String escape(String value) {
		// Null passes through unchanged; O'Brien becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

	public DataInfo insertInfo() throws SQLException {
		
		String sql = "INSERT INTO " + TABLE_NAME + " ";

		String column = "(";
		String	values = "(";

		Object data = info.getUsername();
		// Each column name and its value are appended in the same step, each followed by a
		// separator, so the two lists stay aligned.
		if (data != null	&& data.hashCode() != 0) {
			column = column + "user_name, ";
			if (data.equals("null")) {					
				values = values + "null,";
			} else
				values = values + "'" + escape(data.toString()) + "',";
		}
		
		// The prefix is added before the checks, so data is never null here; a credential abc is
		// stored as '{MD5}abc'.
		data = PWPREFIX + info.getCredential();
		if (data != null	&& data.hashCode() != 0) {
			column = column + "credential, ";
			if (data.equals("null")) {					
			values = values + "null,";
			} else
				values = values + "'" + escape(data.toString()) + "',";
		}

		data = info.getClient();
		if (data != null	&& data.hashCode() != 0) {
			column = column + "client, ";
			if (data.equals("null")) {					
				values = values + "null,";
			} else
				values = values + "'" + escape(data.toString()) + "',";
		}

		
		data = info.getActive();
		if (data != null	&& data.hashCode() != 0) {
			column = column + "active, ";
			if (data.equals("null")) {					
				values = values + "null,";
			} else
				values = values + "'" + escape(data.toString()) + "',";
		}

		data = info.getAlias();
		if (data != null	&& data.hashCode() != 0) {
			column = column + "alias, ";
			if (data.equals("null")) {					
				values = values + "null,";
			} else
				values = values + "'" + escape(data.toString()) + "',";
		}

		data = info.getPermission();
		if (data != null	&& data.hashCode() != 0) {
			// Permission is the last column, so it closes both lists with a parenthesis instead of
			// a separator.
			column = column + "permission)";
			if (data.equals("null")) {					
			values = values + "null)";
			} else
				values = values + "'" + escape(data.toString()) + "')";
		}

		// When permission was skipped, the lists still end in separators. With only user_name bob,
		// "(user_name, " and "('bob'," lose two and one characters to become "(user_name)" and
		// "('bob')".
		if (!column.endsWith(")")) {
			column = column.substring(0, column.length() - 2) + ")";
			values = values.substring(0, values.length() - 1) + ")";
		}

		sql = sql + column + " VALUES " + values ;
		
		return new DataInfo(doExecute(sql,info.getCaller(),info.getUser()),sql);
	}
	
	/**
	 * Prefixes each present field with a comma and space, then drops the first two characters;
	 * client x and active y give "client='x', active='y'". At least one field must be present,
	 * because substring(2) on an empty u throws StringIndexOutOfBoundsException.
	 */
	private String getUpdateString() {
		String u = "";
		Object data = info.getUsername();
		if (data != null	&& data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", user_name=null";
			} else
				u = u + ", user_name='" + escape(data.toString()) + "'";
		}
		
		data = info.getCredential();
		if (data != null	&& data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", credential=null";
			} else
				u = u + ", credential='" + PWPREFIX + escape(data.toString()) + "'";
		}
		
		data = info.getClient();
		if (data != null	&& data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", client=null";
			} else
				u = u + ", client='" + escape(data.toString()) + "'";
		}
		
		data = info.getActive();
		if (data != null	&& data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", active=null";
			} else
				u = u + ", active='" + escape(data.toString()) + "'";
		}
		
		data = info.getPermission();
		if (data != null	&& data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", permission=null";
			} else
				u = u + ", permission='" + escape(data.toString()) + "'";
		}
		
		data = info.getAlias();
		if (data != null	&& data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u = u + ", alias=null";
			} else
				u = u + ", alias='" + escape(data.toString()) + "'";
		}
		return u.substring(2);
	}

	public DataInfo updateInfo() throws SQLException {		
		
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The row is found by its original name, so a new user_name in the SET list renames it.
		sql.append(" WHERE user_name = '");
		sql.append(escape(info.getOriginalUsername()));
		sql.append("'");
		

		return new DataInfo(doExecute(sql.toString(),info.getCaller(),info.getUser()),sql.toString());
	}
	

	public User getInfo() {
		return info;
	}

	public void setInfo(User info) {
		this.info = info;
	}

	public String toString(){
		return info.toString();
	}

}
