package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.User;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

/** 
 * Die Klasse users_row verwaltet die user Instanz und bindet die Server-Datenbank ein 
 *
 */

public class UsersRow extends ServerSideRow {
	
	private static final String TABLE_NAME = "users";
	/**
	 * info vom Type User aus dem common.info.
	 */
	private User info = new User();
	private final String PWPREFIX = "{MD5}";   

	/**
	 * Konstruktor der user Instanz
	 */
	public UsersRow(ServersDBConnection dbConnection){

		super.setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * Diese Methode fuegt ein Benutzer der Datenbank hinzu.
	 * 
	 * @return dataInfo - Information <b>DataInfo</b>, die die Query und den Status der AUusfuehrung enthaelt
	 */

	public DataInfo insertInfo() throws SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		
		Object data = null;
		
		//user_name
		data = info.getUsername();
		if (data != null && data.hashCode() != 0) {
			column += "user_name, ";
			if (data.equals("null")) {
				values += "null" + ",";
			} else {
				values += sqlLiteral(data) + ",";
			}
		}
		
		//credential
		data = PWPREFIX + info.getCredential();
		
		if (data != null && data.hashCode() != 0) {
 			column += "credential, ";
			if (data.equals("null")) {
				values += "null" + ",";
			} else {
				values += sqlLiteral(data) + ",";
			}
		}
		
		//client
		data = info.getClient();
		if (data != null && data.hashCode() != 0) {
			column += "client, ";
			if (data.equals("null")) {
				values += "null" + ",";
			} else {
				values += sqlLiteral(data) + ","; 
			}
		}
		
		//active
		data = info.getActive();
		if (data != null && data.hashCode() != 0) {
			column += "active, ";
			if (data.equals("null")) {
				values += "null" + ",";
			} else {
				values += sqlLiteral(data) + ",";
			}
		}
		
		//alias
		data = info.getAlias();
		if (data != null && data.hashCode() != 0) {
			column += "alias, ";
			if (data.equals("null")) {
				values += "null" + ",";
			} else {
				values += sqlLiteral(data) + ",";
			}
		}
	
		//permission
		data = info.getPermission();
		if (data != null && data.hashCode() != 0) {
			column += "permission)";
			if (data.equals("null")) {
				values += "null" + ")";
			} else {
				values += sqlLiteral(data) + ")";
			}
		}

		if (!column.endsWith(")")) {
			column = column.substring(0, column.length() - 2) + ")";
			values = values.substring(0, values.length() - 1) + ")";
		}

		sql += column + " VALUES " + values;
		return new DataInfo(doExecute(sql), sql);
	}
	
	/**
	 * selektiert die Attribute aus der User Instanz und erzeugt ein String von SET-Anfrage
	 * @return u - String
	 */
	private String getUpdateString() {
		String u = "";
		Object data = null;

		//user_name
		data = info.getUsername();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", user_name=null";
			} else {
				u += ", user_name=" + sqlLiteral(data);
			}
		}
		
		//credential
		data = info.getCredential();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", credential=null";
			} else {
				u += ", credential=" + sqlLiteral(PWPREFIX + data.toString());
			}
		}
		
		//client
		data = info.getClient();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", client=null";
			} else {
				u += ", client=" + sqlLiteral(data);
			}
		}
		
		//active
		data = info.getActive();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", active=null";
			} else {
				u += ", active=" + sqlLiteral(data);
			}
		}
		
		//permissions
		data = info.getPermission();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", permission=null";
			} else {
				u += ", permission=" + sqlLiteral(data);
			}
		}
		
		//alias
		data = info.getAlias();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", alias=null";
			} else {
				u += ", alias=" + sqlLiteral(data);
			}
		}
		
		return u.substring(2);
	}
	
	/**
	 * Diese Methode aktualisiert eine Row des Benutzers
	 * @return dataInfo - Information <b>DataInfo</b>, die die Query und den Status der AUusfuehrung enthaelt 
	 */
	public DataInfo updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE user_name = ");
		sql.append(sqlLiteral(info.getOriginalUsername()));

		return new DataInfo(doExecute(sql.toString()), sql.toString());
	}

	/**
	 * Getter des Benutzers
	 * @return info - Instanz vom Benutzer 
	 */
	public User getInfo() {
		return info;
	}

	/** 
	 * Setter des Benutzers
	 * @param info - neue Instanz von Typ User wird gesetzt 
	 */
	public void setInfo(User info) {
		this.info = info;
	}
	
	@Override
	public String toString() {
		return info.toString();
	}

	private static String sqlLiteral(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
