/*
 * Writes a UserSched to the user_scheds table by building INSERT and UPDATE statement text and
 * handing it to the inherited doExecute. The insert and update builders read the same five getters
 * and skip any field that is null or has a zero hash code. updateInfo limits the update to the row
 * whose name equals the object's original name. Text values go through escapeSql before being
 * quoted.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.UserSched;
import de.dorrora.sesam.gui.server.ServersDBConnection;

public class UserSchedsRow extends ServerSideRow {

	private static final String TABLE_NAME = "user_scheds";

	/**
	 * The UserSched whose values are written; getInfo returns it and setInfo replaces it.
	 */
	private UserSched info;

	public UserSchedsRow(ServersDBConnection dbConnection) {
		info = new UserSched();
		setTableName(TABLE_NAME);
		initRow();
	}

	/**
	 * Columns are appended in the order notices, nextExec, datePattern, dateName, name; the text
	 * "null" becomes SQL NULL for the first four, while name is always quoted. With notices "n",
	 * name "Daily" and nothing else the result is INSERT INTO user_scheds (notices, name) VALUES
	 * ('n','Daily').
	 */
	public boolean insertInfo() throws java.sql.SQLException {
		Object data;
		String sql = "INSERT INTO user_scheds ", tmpcols = "(", tmpvals = "(";

		data = info.getNotices();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "notices, ";
				if (data.equals("null")) {
					tmpvals = tmpvals + "null,";
				} else {
					tmpvals = tmpvals + "'" + escapeSql(data) + "',";
				}
			}
		}
		data = info.getNextExec();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "nextExec, ";
				if (data.equals("null")) {
					tmpvals = tmpvals + "null,";
				} else {
					tmpvals = tmpvals + "'" + escapeSql(data) + "',";
				}
			}
		}
		data = info.getDatePattern();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "datePattern, ";
				if (data.equals("null")) {
					tmpvals = tmpvals + "null,";
				} else {
					tmpvals = tmpvals + "'" + escapeSql(data) + "',";
				}
			}
		}
		data = info.getDateName();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "dateName, ";
				if (data.equals("null")) {
					tmpvals = tmpvals + "null,";
				} else {
					tmpvals = tmpvals + "'" + escapeSql(data) + "',";
				}
			}
		}
		// The name branch appends both closing parentheses, so it must remain the final column.
		data = info.getName();
		if (data != null) {
			if (data.hashCode() != 0) {
				tmpcols = tmpcols + "name)";
				tmpvals = tmpvals + "'" + escapeSql(data) + "')";
			}
		}

		sql = sql + tmpcols + " VALUES " + tmpvals;

		return doExecute(sql);
	}

	/**
	 * replaceAll reads "'" as a regular expression, but a quote has no special meaning there and
	 * "''" holds no $ or backslash, so each quote is just doubled: "Bob's" becomes "Bob''s".
	 */
	private static String escapeSql(Object data) {
		return String.valueOf(data).replaceAll("'", "''");
	}

	/**
	 * Builds the SET list from ", col=value" pieces and strips the leading ", " at the end; unlike
	 * the insert, a name of "null" is written as name=null. With no field set, substring(2) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getUpdateString() {
		String u = "";
		Object data;
		data = info.getNotices();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", notices=null";
				} else {
					u = u + ", notices='" + escapeSql(data) + "'";
				}
			}
		}
		data = info.getNextExec();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", nextExec=null";
				} else {
					u = u + ", nextExec='" + escapeSql(data) + "'";
				}
			}
		}
		data = info.getDatePattern();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", datePattern=null";
				} else {
					u = u + ", datePattern='" + escapeSql(data) + "'";
				}
			}
		}
		data = info.getDateName();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", dateName=null";
				} else {
					u = u + ", dateName='" + escapeSql(data) + "'";
				}
			}
		}
		data = info.getName();
		if (data != null) {
			if (data.hashCode() != 0) {
				if (data.toString().equals("null")) {
					u = u + ", name=null";
				} else {
					u = u + ", name='" + escapeSql(data) + "'";
				}
			}
		}
		u = u.substring(2);
		return u;
	}

	public boolean updateInfo() throws java.sql.SQLException {
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// Matching on the original name lets an update rename the row, as in SET name='New' WHERE
		// name = 'Old'.
		sql.append(" WHERE name = '");
		sql.append(escapeSql(info.getOriginalName()));
		sql.append("'");

		return doExecute(sql.toString());
	}

	/**
	 * gets the current Info-object of the row
	 * 
	 * @return the info-object
	 */

	public UserSched getInfo() {
		return info;
	}

	/**
	 * Sets the current Info-object of the row
	 * 
	 * @param info
	 *            the new info-object
	 */

	public void setInfo(UserSched info) {
		this.info = info;
	}

	public String toString() {
		return info.toString();
	}

}
