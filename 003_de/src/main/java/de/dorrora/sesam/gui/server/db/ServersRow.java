/*
 * Turns one Server object into SQL text for the servers table and runs it through the inherited
 * doExecute. insertInfo lists only the fields that hold a value and ends with the name. updateInfo
 * writes the same fields, name included, into a SET clause and finds the row by the original name.
 * setInfo supplies the Server before either call, and its values are read at the moment the SQL is
 * built.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class ServersRow extends ServerSideRow {

	private static final String TABLE_NAME = "servers";

	/**
	 * Container der in die Datenbank einzuf&uuml;genden Daten. Sie dient dazu,
	 * Spaltennamen und ihre Inhalte den Elementen der GUI zu entnehmen
	 */
	private Server info;

	public ServersRow(ServersDBConnection dbConnection) {
		// Starts with an empty Server so getters work before setInfo. The table name must be set
		// before initRow, because initRow names its Table after it.
		info = new Server();
		setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * Generiert eine INSERT Statement, die in dem Container eingetragene Daten
	 * in die Datenbank eintr&auml;gt.
	 */
	public boolean insertInfo() throws SQLException{
		String sql = "INSERT INTO " + TABLE_NAME + " ";
		String column = "(";
		String value = "(";
		// nicht eingefuellte Spalten bleiben zu "null"
		Object data = null;

		// A field is included only when it is non-null and its hash is non-zero. An empty string
		// has hash 0, so it is left out and the column keeps its database default. The literal
		// text null is written as SQL NULL, not as a quoted string.
		data = info.getOs();
		if (data != null && data.hashCode() != 0) {
			column += "os, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getIpAddress();
		if (data != null && data.hashCode() != 0) {
			column += "ip_address, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}		
		data = info.getRmiPort();
		if (data != null && data.hashCode() != 0) {
			column += "rmi_port, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getCtrlPort();
		if (data != null && data.hashCode() != 0) {
			column += "ctrl_port, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getDbPort();
		if (data != null && data.hashCode() != 0) {
			column += "db_port, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getDbName();
		if (data != null && data.hashCode() != 0) {
			column += "db_name, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getDbAlias();
		if (data != null && data.hashCode() != 0) {
			column += "db_alias, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getDbType();
		if (data != null && data.hashCode() != 0) {
			column += "db_type, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getConnect();
		if (data != null && data.hashCode() != 0) {
			column += "connect, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}
		data = info.getKomment();
		if (data != null && data.hashCode() != 0) {
			column += "komment, ";
			if (data.equals("null")) {
				value += "null,";
			} else {
				value += "'" + escapeSql(data.toString()) + "',";
			}
		}
		// The name goes last and closes both lists, which absorbs the trailing comma of the fields
		// before it. Example: os linux and name srv1 give INSERT INTO servers (os, name) VALUES
		// ('linux','srv1').
		data = info.getName();
		if (data != null && data.hashCode() != 0) {
			column += "name)";
			value += "'" + escapeSql(data.toString()) + "')";
		}
		sql = sql + column + " VALUES " + value;
		// doExecute returns false when the statement affects zero rows. While the database reports
		// it is locked, it retries with growing sleeps.
		return doExecute(sql);
	}

	/**
	 * Erstellt die String f&uuml;r das Update der Tabelle mit den Daten, die im
	 * Container hinterlegt sind.
	 */
	private String getUpdateString() {
		// Every present field is appended with a leading comma and space, and the final substring
		// drops the first one. Example: name srv1 and os null give name='srv1', os=null.
		String u = "";
		Object data = null;

		// The name is part of the SET list, so a changed name in the container renames the row
		// found by the original name.
		data = info.getName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", name=null";
			} else {
				u += ", name='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getOs();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", os=null";
			} else {
				u += ", os='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getIpAddress();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", ip_address=null";
			} else {
				u += ", ip_address='" + escapeSql(data.toString()) + "'";
			}
		}		
		data = info.getRmiPort();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", rmi_port=null";
			} else {
				u += ", rmi_port='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getCtrlPort();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", ctrl_port=null";
			} else {
				u += ", ctrl_port='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getDbPort();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", db_port=null";
			} else {
				u += ", db_port='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getDbName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", db_name=null";
			} else {
				u += ", db_name='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getDbAlias();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", db_alias=null";
			} else {
				u += ", db_alias='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getDbType();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", db_type=null";
			} else {
				u += ", db_type='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getConnect();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", connect=null";
			} else {
				u += ", connect='" + escapeSql(data.toString()) + "'";
			}
		}
		data = info.getKomment();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", komment=null";
			} else {
				u += ", komment='" + escapeSql(data.toString()) + "'";
			}
		}

		return u.substring(2);
	}

	/**
	 * Generiert und f&uuml;hrt eine UPDATE-Operation der Tabelle. Es wird
	 * verwendet String, den getUpdateString() zur&uuml;ck gibt.
	 */
	public boolean updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE name = '");
		// The original name, not the current one, selects the row; if no row has it, doExecute
		// returns false.
		sql.append(escapeSql(info.getOriginalName()));
		sql.append("'");
		return doExecute(sql.toString());
	}

	/**
	 * @return Returns the info.
	 */
	public Server getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            The info to set.
	 */
	public void setInfo(Server info) {
		// Stores the caller's object itself, so changes made to it afterwards are seen by
		// insertInfo and updateInfo.
		this.info = info;
	}

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The text form is that of the Server container.
        return info.toString();
    }

}
