/*
 * Maps a Client to the clients table: insertInfo builds an INSERT from the fields that are set,
 * and updateInfo builds an UPDATE that rewrites every column of the row matched by the client's
 * original id. Both build the SQL text by concatenation and pass each value through the inherited
 * escapeSql. They hand the finished statement to the inherited doExecute and return its boolean.
 * The Client is held in info and is replaced through setInfo before either call; the constructor
 * only names the table and calls initRow.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.server.ServersDBConnection;

public class ClientsRow extends ServerSideRow {
	private static final String TABLE_NAME = "clients";
	
	/** the client containing the data for the row in clients table */
	private Client info = new Client();
	
	public ClientsRow (ServersDBConnection connection) {
		setTableName(TABLE_NAME);
		initRow();
	}
	
	/**
	 * Each field adds its column and its value in the same order, so the two lists line up. A
	 * field is skipped when it is null or its hashCode is zero. The literal text "null" is written
	 * as SQL NULL rather than as a quoted string. For example, a location of "Lab 2" adds
	 * "location, " and "'Lab 2',", while a location of "null" adds "location, " and "null,".
	 */
	public boolean insertInfo () throws java.sql.SQLException {
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String values = "(";
		// insert name, if any
		Object data = info.getName();
		if (data != null && data.hashCode() != 0) {
			column += "name, ";
			// The string "null" marks an explicit SQL NULL, and the same convention repeats for
			// every column below.
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getLocation();
		if (data != null && data.hashCode() != 0) {
			column += "location, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getOs();
		if (data != null && data.hashCode() != 0) {
			column += "os, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getNetProt();
		if (data != null && data.hashCode() != 0) {
			column += "net_prot, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getAccessmode();
		if (data != null && data.hashCode() != 0) {
			column += "accessmode, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getKomment();
		if (data != null && data.hashCode() != 0) {
			column += "komment, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getUserComment();
		if (data != null && data.hashCode() != 0) {
			column += "user_comment, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getPermit();
		if (data != null && data.hashCode() != 0) {
			column += "permit, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getUserName();
		if (data != null && data.hashCode() != 0) {
			column += "user_name, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getPassword();
		if (data != null && data.hashCode() != 0) {
			column += "password, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getAccessOptions();
		if (data != null && data.hashCode() != 0) {
			column += "access_options, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getStpdOptions();
		if (data != null && data.hashCode() != 0) {
			column += "stpd_options, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getStpdPort();
		if (data != null && data.hashCode() != 0) {
			column += "stpd_port, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getSbcVersion();
		if (data != null && data.hashCode() != 0) {
			column += "sbc_version, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getDataMover();
		if (data != null && data.hashCode() != 0) {
			column += "data_mover, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeSql(data.toString()) + "',";
			}
		}
		// finally, insert client_id
		data = info.getClientId();
		// client_id is handled last because its branch closes both parenthesised lists with ")".
		if (data != null && data.hashCode() != 0) {
			column += "client_id) ";
			if (data.equals("null")) {
				values += "null)";
			} else {
				values += "'" + escapeSql(data.toString()) + "')";
			}
		}
		// For name "a", os "b" and client_id "c", the result is INSERT INTO clients (name, os,
		// client_id)  VALUES ('a','b','c').
		sql += column + " VALUES " + values;
		
		return doExecute(sql);
	}
	
	/**
	 * Builds the SET list for updateInfo, one assignment per column, each prefixed by ", " so the
	 * leading separator can be cut once at the end. Unlike insertInfo, no column is skipped.
	 * client_id, name and os are always written quoted and must be non-null, because toString on
	 * null throws NullPointerException. The remaining columns become SQL NULL when the value is
	 * null or the text "null".
	 */
	private String getUpdateString () {
		String u = "";
		Object data = info.getClientId();
		u += ", client_id='" + escapeSql(data.toString()) + "'";
		data = info.getName();
		u += ", name='" + escapeSql(data.toString()) + "'";
		data = info.getLocation();
		if (data != null && !data.equals("null")) {
			u += ", location='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", location=null";
		}
		data = info.getOs();
		u += ", os='" + escapeSql(data.toString()) + "'";
		data = info.getNetProt();
		if (data != null && !data.equals("null")) {
			u += ", net_prot='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", net_prot=null";
		}
		data = info.getAccessmode();
		if (data != null && !data.equals("null")) {
			u += ", accessmode='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", accessmode=null";
		}
		data = info.getKomment();
		if (data != null && !data.equals("null")) {
			u += ", komment='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", komment=null";
		}
		data = info.getUserComment();
		if (data != null && !data.equals("null")) {
			u += ", user_comment='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", user_comment=null";
		}
		data = info.getPermit();
		if (data != null && !data.equals("null")) {
			u += ", permit='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", permit=null";
		}
		data = info.getUserName();
		if (data != null && !data.equals("null")) {
			u += ", user_name='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", user_name=null";
		}
		data = info.getPassword();
		if (data != null && !data.equals("null")) {
			u += ", password='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", password=null";
		}
		data = info.getAccessOptions();
		if (data != null && !data.equals("null")) {
			u += ", access_options='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", access_options=null";
		}
		data = info.getStpdOptions();
		if (data != null && !data.equals("null")) {
			u += ", stpd_options='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", stpd_options=null";
		}
		data = info.getStpdPort();
		if (data != null && !data.equals("null")) {
			u += ", stpd_port='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", stpd_port=null";
		}
		data = info.getSbcVersion();
		if (data != null && !data.equals("null")) {
			u += ", sbc_version='" + escapeSql(data.toString()) + "'";
		} else {
			u += ", sbc_version=null";
		}
		data = info.getDataMover();
		// A missing data mover is first turned into "null", so it takes the SQL NULL branch below.
		if (data == null) data = "null";
		if (data != null && !data.equals("null")) {
			u += ", data_mover='" + escapeSql(data.toString()) + "'";
		} else {
			u +=", data_mover=null";
		} 		
				
		// Drops the ", " before the first assignment, so ", client_id='x', name='y'" becomes
		// "client_id='x', name='y'".
		return u.substring(2);
	}
	
	/**
	 * The row is matched by the original client id rather than the current one, so the SET list
	 * can also rename client_id itself; every other column is overwritten from info.
	 */
	public boolean updateInfo () throws java.sql.SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE client_id = '");
		sql.append(escapeSql(info.getOriginalClientId()));
		sql.append("'");
		
		return doExecute(sql.toString());
	}

	/**
	 * Returns the held instance itself, so changes made through it show up in the next insertInfo
	 * or updateInfo.
	 */
	public Client getInfo () {
		return info;
	}
	/**
	 * Must be called before insertInfo or updateInfo; otherwise they work on the default Client
	 * created with this row.
	 */
	public void setInfo (Client client) {
		info = client;
	}
	
	public String toString () {
		return info.toString();
	}
}
