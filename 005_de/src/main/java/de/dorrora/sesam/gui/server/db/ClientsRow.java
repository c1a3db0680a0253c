/*
 * Turns one Client held in memory into an INSERT or UPDATE statement on the clients table and runs
 * it through the inherited doExecute. The result is a DataInfo that carries the client, the SQL
 * text and doExecute's result as its flag. Every text value first goes through escape, which
 * doubles single quotes so the value can sit inside a quoted SQL literal. The literal text "null"
 * is written as SQL NULL rather than as a string. The Client is shared state: set it with setInfo
 * before calling insertInfo or updateInfo, because both read it when they build the statement.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Client;

import java.sql.SQLException;

/**
 * Class to combine the information from the database to one entry from the clients table.
 *
 *
 */
public class ClientsRow extends ServerSideRow {

	/**
	 * Passed to the superclass in the constructor and also spliced straight into the INSERT and
	 * UPDATE statements.
	 */
	private static final String TABLE_NAME = "clients";
	/**
	 * Starts as a new empty Client; setInfo replaces this reference with the caller's own object.
	 */
	private Client info = new Client();

	public ClientsRow() {
		super();
		setTableName(TABLE_NAME);
	}

	/**
	 * Double single quotes so the value can be placed inside an SQL string literal.
	 */
	private static String escape(Object value) {
		// Null passes through as null so callers can still test for an absent value. Anything else
		// is turned into text first, so getters that do not return strings work too. Example:
		// O'Brien becomes O''Brien.
		return value == null ? null : value.toString().replace("'", "''");
	}

	/**
	 * Create an INSERT query to add client to database.
	 *
	 * @return a <code>DataInfo</code> object
	 * @throws SQLException
	 */
	public DataInfo insertInfo() throws SQLException {
		// Only columns that have a value are listed, so the rest are left to the database. Column
		// names and values grow in step, so the nth name always matches the nth value.
		String sql = "INSERT INTO "+TABLE_NAME+" ";
		String column = "(";
		String values = "(";

		Object data = escape(info.getName());
		// A field is left out when it is null or its hash code is zero. The text "null" adds the
		// column with SQL NULL, and any other value is quoted. Example: a location of Lab 2
		// appends "location, " to the columns and "'Lab 2'," to the values.
		if ((data != null && data.hashCode() != 0)) {
			column += "name, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getLocation());
		if ((data != null && data.hashCode() != 0)) {
			column += "location, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getOs());
		if ((data != null && data.hashCode() != 0)) {
			column += "os, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getNetProt());
		if ((data != null && data.hashCode() != 0)) {
			column += "net_prot, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getMacAddress());
		if ((data != null && data.hashCode() != 0)) {
			column += "mac_address, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getAccessmode());
		if ((data != null && data.hashCode() != 0)) {
			column += "accessmode, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getComment());
		if ((data != null && data.hashCode() != 0)) {
			column += "comment, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getUserComment());
		if ((data != null && data.hashCode() != 0)) {
			column += "user_comment, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getPermit());
		if ((data != null && data.hashCode() != 0)) {
			column += "permit, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getWolFlag());
		if ((data != null && data.hashCode() != 0)) {
			column += "wol_flag, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getUserName());
		if ((data != null && data.hashCode() != 0)) {
			column += "user_name, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getPassword());
		if ((data != null && data.hashCode() != 0)) {
			column += "password, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getAccessOptions());
		if ((data != null && data.hashCode() != 0)) {
			column += "access_options, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getStpdOptions());
		if ((data != null && data.hashCode() != 0)) {
			column += "stpd_options, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getStpdPort());
		if ((data != null && data.hashCode() != 0)) {
			column += "stpd_port, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getSbcVersion());
		if ((data != null && data.hashCode() != 0)) {
			column += "sbc_version, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getSesamVersion());
		if ((data != null && data.hashCode() != 0)) {
			column += "sesam_version, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getDataMover());
		if ((data != null && data.hashCode() != 0)) {
			column += "data_mover, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getVmHost());
		if ((data != null && data.hashCode() != 0)) {
			column += "vm_host, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getVmName());
		if ((data != null && data.hashCode() != 0)) {
			column += "vm_name, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getVmServerType());
		if ((data != null && data.hashCode() != 0)) {
			column += "vm_server_type, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		data = escape(info.getSesamPasswd());
		if ((data != null && data.hashCode() != 0)) {
			column += "sesam_passwd, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'"+data.toString()+"',";
			}
		}

		// client_id is handled last because it closes both lists with a parenthesis instead of a
		// comma.
		data = escape(info.getClientId());
		if ((data != null && data.hashCode() != 0)) {
			column += "client_id) ";
			if (data.equals("null")) {
				values += "null)";
			} else {
				values += "'"+data.toString()+"')";
			}
		} else {
			// Without a client id, the trailing comma is cut off and both lists are closed here
			// instead. Example: "(name, os, " becomes "(name, os) " and "('a','b'," becomes
			// "('a','b')".
			column = column.substring(0, column.lastIndexOf(",")) + ") ";
			values = values.substring(0, values.lastIndexOf(",")) + ")";
		}

		// Gives, for example, INSERT INTO clients (name, client_id)  VALUES ('a','7').
		sql += column + " VALUES " + values;

		String sqlQuery = sql.toString();

		// The DataInfo keeps the client and the exact SQL, so the caller can see what ran. The
		// flag is whatever doExecute returns for this statement, the caller and the user.
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));

		return dataInfo;
	}

	/**
	 * Build a query for setting the given parameters in the clients table.
	 *
	 * @return an SQL query string
	 */
	private String getUpdateString() {
		// Each column adds a ", col=value" piece, and the leading ", " is cut off at the end, so
		// every listed column is written even if it is unchanged. Example: ", client_id='7',
		// name='a'" is returned as "client_id='7', name='a'".
		String u = "";
		// String that holds client information (will be set to database)
		String data = escape(info.getClientId());
		// client_id, name and os are always quoted as given, with no mapping to SQL NULL, unlike
		// the columns after them.
		u += ", client_id='" + data.toString() + "'";

		data = escape(info.getName());
		u += ", name='" + data.toString() + "'";

		data = escape(info.getLocation());
		// For the remaining columns, a null value and the text "null" both become SQL NULL, which
		// clears the column.
		if (data == null || data.equals("null")) {
			u += ", location=null";
		} else {
			u += ", location='" + data.toString() + "'";
		}

		data = escape(info.getOs());
		u += ", os='" + data.toString() + "'";

		data = escape(info.getNetProt());
		if (data == null || data.equals("null")) {
			u += ", net_prot=null";
		} else {
			u += ", net_prot='" + data.toString() + "'";
		}

		data = escape(info.getAccessmode());
		if (data == null || data.equals("null")) {
			u += ", accessmode=null";
		} else {
			u += ", accessmode='" + data.toString() + "'";
		}

		data = escape(info.getComment());
		if (data == null || data.equals("null")) {
			u += ", comment=null";
		} else {
			u += ", comment='" + data.toString() + "'";
		}

		data = escape(info.getUserComment());
		if (data == null || data.equals("null")) {
			u += ", user_comment=null";
		} else {
			u += ", user_comment='" + data.toString() + "'";
		}

		data = escape(info.getPermit());
		if (data == null || data.equals("null")) {
			u += ", permit=null";
		} else {
			u += ", permit='" + data.toString() + "'";
		}

		data = escape(info.getUserName());
		if (data == null || data.equals("null")) {
			u += ", user_name=null";
		} else {
			u += ", user_name='" + data.toString() + "'";
		}

		data = escape(info.getPassword());
		if (data == null || data.equals("null")) {
			u += ", password=null";
		} else {
			u += ", password='" + data.toString() + "'";
		}

		data = escape(info.getAccessOptions());
		if (data == null || data.equals("null")) {
			u += ", access_options=null";
		} else {
			u += ", access_options='" + data.toString() + "'";
		}

		data = escape(info.getStpdOptions());
		if (data == null || data.equals("null")) {
			u += ", stpd_options=null";
		} else {
			u += ", stpd_options='" + data.toString() + "'";
		}

		data = escape(info.getStpdPort());
		if (data == null || data.equals("null")) {
			u += ", stpd_port=null";
		} else {
			u += ", stpd_port='" + data.toString() + "'";
		}

		data = escape(info.getSbcVersion());
		if (data == null || data.equals("null")) {
			u += ", sbc_version=null";
		} else {
			u += ", sbc_version='" + data.toString() + "'";
		}

		data = escape(info.getSesamVersion());
		if (data == null || data.equals("null")) {
			u += ", sesam_version=null";
		} else {
			u += ", sesam_version='" + data.toString() + "'";
		}

		data = escape(info.getSesamPasswd());
		if (data == null || data.equals("null")) {
			u += ", sesam_passwd=null";
		} else {
			u += ", sesam_passwd='" + data.toString() + "'";
		}

		data = escape(info.getWolFlag());
		if (data == null || data.equals("null")) {
			u += ", wol_flag=null";
		} else {
			u += ", wol_flag='" + data.toString() + "'";
		}

		data = escape(info.getMacAddress());
		if (data == null || data.equals("null")) {
			u += ", mac_address=null";
		} else {
			u += ", mac_address='" + data.toString() + "'";
		}

		data = escape(info.getDataMover());
		// A missing value is first turned into the text "null", which the next check maps to SQL
		// NULL.
		if(data == null){
			data="null";
		}
		if (data == null || data.equals("null")) {
			u += ", data_mover=null";
		} else {
			u += ", data_mover='" + data.toString() + "'";
		}

		data = escape(info.getVmHost());
		if(data == null){
			data="null";
		}
		if (data == null || data.equals("null")) {
			u += ", vm_host=null";
		} else {
			u += ", vm_host='" + data.toString() + "'";
		}

		data = escape(info.getVmName());
		if(data == null){
			data="null";
		}
		if (data == null || data.equals("null")) {
			u += ", vm_name=null";
		} else {
			u += ", vm_name='" + data.toString() + "'";
		}

		data = escape(info.getVmServerType());
		if(data == null){
			data="null";
		}
		if (data == null || data.equals("null")) {
			u += ", vm_server_type=null";
		} else {
			u += ", vm_server_type='" + data.toString() + "'";
		}
		return u.substring(2);
	}

	/**
	 * Create an UPDATE query to change the Info in the database.
	 *
	 * @return a <code>DataInfo</code> object
	 * @throws SQLException
	 */
	public DataInfo updateInfo() throws SQLException {
		// SET writes the new client_id while WHERE matches the original one, so a single call can
		// change a client's id along with its other columns.
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE client_id='");
		// The original id goes through escape too, so a quote in it stays part of the compared
		// text.
		sql.append(escape(info.getOriginalClientId()));
		sql.append("'");

		String sqlQuery = sql.toString();

		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		// Executes straight away; the returned DataInfo holds the client, this query and
		// doExecute's result.
		dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));

		return dataInfo;
	}

	public Client getInfo() {
		return info;
	}

	/**
	 * Stores the reference it is given, so later changes to that Client show up in the next
	 * statement built.
	 */
	public void setInfo(Client paramInfo) {
		info = paramInfo;
	}

	@Override
	public String toString() {
		return info.toString();
	}

}
