/*
 * Maps one RestoreTask object onto a row of the restore_tasks table by building the SQL text by
 * hand. insertInfo and updateInfo each read the getters of the held RestoreTask. Each skips values
 * that are null or whose hashCode is zero, turns the value "null" into SQL NULL and quotes
 * everything else through sqlLiteral. The finished statement then goes to doExecute from
 * ServerSideRow. The held RestoreTask is the only state the two statements share, and updates find
 * the row by the task's original r_task value rather than its current one.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

/**
 * Relies on ServerSideRow for setTableName, initRow and doExecute, and only supplies the SQL text
 * for this table.
 */
public class RestoreTasksRow extends ServerSideRow {
	/**
	 * Used as the target of both the INSERT and the UPDATE statement, and handed to the base class
	 * in the constructor.
	 */
	private static final String TABLE_NAME = "restore_tasks";
	/**
	 * Source of every column value; it starts as an empty RestoreTask and can be swapped by
	 * setInfo, so each statement reflects whatever object is held at the moment it is built.
	 */
	private RestoreTask info;

	/**
	 * Erzeugt eine Zeile der Tabelle <b>restore_tasks</b>.
	 * 
	 * @param dbConnection ServerDBConnection
	 */
	public RestoreTasksRow(ServersDBConnection dbConnection) {
		// A fresh RestoreTask is created so getInfo does not return null right after construction.
		this.info = new RestoreTask();
		// The table name is passed to the base class before initRow is called.
		setTableName(TABLE_NAME);
		initRow();
	}

	@Override
	public boolean insertInfo() throws SQLException {
		// Two strings grow side by side: column collects the column names and values the matching
		// literals, both opened with "(" here.
		String sql = "INSERT INTO "+TABLE_NAME+" ", column = "(", values = "(";

		// Every block below follows the same rule: a null value, or one whose hashCode is zero, is
		// left out of both lists. The String "null" becomes an unquoted SQL NULL, and anything
		// else is rendered through sqlLiteral inside single quotes. Because equals is called on
		// the value itself, only a String "null" maps to NULL here, not another type whose text
		// reads null.
		Object data = info.getSaveset();
		if (data != null && data.hashCode() != 0) {
			column += "saveset, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getTask();
		if (data != null && data.hashCode() != 0) {
			column += "task, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getDatum();
		if (data != null && data.hashCode() != 0) {
			column += "datum, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getCnt();
		if (data != null && data.hashCode() != 0) {
			column += "cnt, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getRestTyp();
		if (data != null && data.hashCode() != 0) {
			column += "rest_typ, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getGenmode();
		if (data != null && data.hashCode() != 0) {
			column += "genmode, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getListmode();
		if (data != null && data.hashCode() != 0) {
			column += "listmode, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getTreeTyp();
		if (data != null && data.hashCode() != 0) {
			column += "tree_typ, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getMode();
		if (data != null && data.hashCode() != 0) {
			column += "mode, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getRecover();
		if (data != null && data.hashCode() != 0) {
			column += "recover, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getOnlinemode();
		if (data != null && data.hashCode() != 0) {
			column += "onlinemode, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			column += "client_id, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getClient();
		if (data != null && data.hashCode() != 0) {
			column += "client, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getTarget();
		if (data != null && data.hashCode() != 0) {
			column += "target, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getUserName();
		if (data != null && data.hashCode() != 0) {
			column += "user_name, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getSubtaskFlag();
		if (data != null && data.hashCode() != 0) {
			column += "subtask_flag, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getParentTask();
		if (data != null && data.hashCode() != 0) {
			column += "parent_task, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getLocation();
		if (data != null && data.hashCode() != 0) {
			column += "location, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getDriveNum();
		if (data != null && data.hashCode() != 0) {
			column += "drive_num, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getIName();
		if (data != null && data.hashCode() != 0) {
			column += "i_name, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getFilter();
		if (data != null && data.hashCode() != 0) {
			column += "filter, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getRelocSource();
		if (data != null && data.hashCode() != 0) {
			column += "reloc_source, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getRPrepost();
		if (data != null && data.hashCode() != 0) {
			column += "r_prepost, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getMakeStamp();
		if (data != null && data.hashCode() != 0) {
			column += "make_stamp, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getEol();
		if (data != null && data.hashCode() != 0) {
			column += "eol, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getRestoreCmd();
		if (data != null && data.hashCode() != 0) {
			column += "restore_cmd, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getOptions();
		if (data != null && data.hashCode() != 0) {
			column += "options, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		data = info.getKomment();
		if (data != null && data.hashCode() != 0) {
			column += "komment, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ",";
			}
		}

		// r_task comes last because its branch closes both lists with ")" instead of adding a
		// trailing comma. Example: with saveset a'b and r_task 7 set, column ends as "(saveset,
		// r_task) " and values as "('a''b','7')".
		data = info.getRTask();
		if (data != null && data.hashCode() != 0) {
			column += "r_task) ";
			if (data.equals("null")) {
				values += "null)";
			} else {
				values += "'" + sqlLiteral(data) + "'" + ")";
			}
		}

		// For that example the result is INSERT INTO restore_tasks (saveset, r_task)  VALUES
		// ('a''b','7'); the double space comes from the trailing blank in column plus the one
		// before VALUES.
		sql += column + " VALUES " + values;

		// Running the statement and the meaning of the boolean result are left to doExecute in the
		// base class.
		return doExecute(sql);	
	}

	/**
	 * Turns any value into SQL string-literal text by doubling each single quote, so it's becomes
	 * it''s and the quote stays inside the literal. The surrounding quotes are not added here;
	 * callers add them. String.valueOf turns a null argument into the text null.
	 */
	private static String sqlLiteral(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * Builds the SET clause for updateInfo from the same getters as insertInfo. Each column that
	 * is present adds a piece that begins with ", ", and the leading separator is cut off at the
	 * end.
	 */
	private String getUpdateString() {
		String u = "";
		// r_task is written first here, so a changed task number is stored along with the other
		// columns, while updateInfo still matches the row by the original value.
		Object data = info.getRTask();
		if (data != null && data.hashCode() != 0) {
			// Unlike insertInfo, this test uses toString, so any value whose text is null, not
			// only a String, becomes SQL NULL.
			if (data.toString().equals("null")) {
				u += ", r_task=null";
			} else {
				u += ", r_task='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getSaveset();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", saveset=null";
			} else {
				u += ", saveset='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getTask();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", task=null";
			} else {
				u += ", task='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getDatum();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", datum=null";
			} else {
				u += ", datum='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getCnt();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", cnt=null";
			} else {
				u += ", cnt='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getRestTyp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", rest_typ=null";
			} else {
				u += ", rest_typ='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getGenmode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", genmode=null";
			} else {
				u += ", genmode='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getListmode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", listmode=null";
			} else {
				u += ", listmode='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getTreeTyp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", tree_typ=null";
			} else {
				u += ", tree_typ='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getMode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", mode=null";
			} else {
				u += ", mode='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getRecover();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", recover=null";
			} else {
				u += ", recover='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getOnlinemode();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", onlinemode=null";
			} else {
				u += ", onlinemode='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getClientId();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", client_id=null";
			} else {
				u += ", client_id='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getClient();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", client=null";
			} else {
				u += ", client='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getTarget();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", target=null";
			} else {
				u += ", target='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getUserName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", user_name=null";
			} else {
				u += ", user_name='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getSubtaskFlag();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", subtask_flag=null";
			} else {
				u += ", subtask_flag='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getParentTask();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", parent_task=null";
			} else {
				u += ", parent_task='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getLocation();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", location=null";
			} else {
				u += ", location='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getDriveNum();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", drive_num=null";
			} else {
				u += ", drive_num='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getIName();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", i_name=null";
			} else {
				u += ", i_name='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getFilter();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", filter=null";
			} else {
				u += ", filter='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getRelocSource();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", reloc_source=null";
			} else {
				u += ", reloc_source='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getRPrepost();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", r_prepost=null";
			} else {
				u += ", r_prepost='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getMakeStamp();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", make_stamp=null";
			} else {
				u += ", make_stamp='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getEol();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", eol=null";
			} else {
				u += ", eol='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getRestoreCmd();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", restore_cmd=null";
			} else {
				u += ", restore_cmd='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getOptions();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", options=null";
			} else {
				u += ", options='" + sqlLiteral(data) + "'";
			}
		}
		data = info.getKomment();
		if (data != null && data.hashCode() != 0) {
			if (data.toString().equals("null")) {
				u += ", komment=null";
			} else {
				u += ", komment='" + sqlLiteral(data) + "'";
			}
		}

		// Drops the ", " in front of the first piece. Example: with only r_task 7 and cnt 3 set, u
		// is ", r_task='7', cnt='3'" and "r_task='7', cnt='3'" is returned. When no field is set,
		// u is empty and substring(2) throws StringIndexOutOfBoundsException, so at least one
		// value must be present before updateInfo is called.
		return u.substring(2);
	}

	@Override
	public boolean updateInfo() throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		// The row is matched by getOriginalRTask rather than getRTask, so an update that renumbers
		// the task still finds the stored row. With original 7 and new 8 the statement reads
		// UPDATE restore_tasks SET r_task='8', ... WHERE r_task = '7'.
		sql.append(" WHERE r_task = '");
		sql.append(sqlLiteral(info.getOriginalRTask()));
		sql.append("'");

		return doExecute(sql.toString());
	}

	/**
	 * Returns the held object itself, not a copy, so changes made through it appear in the next
	 * insert or update.
	 */
	public RestoreTask getInfo() {
		return info;
	}

	/**
	 * Replaces the held task, and later insertInfo and updateInfo calls read from the new object.
	 */
	public void setInfo(RestoreTask info) {
		this.info = info;
	}
	
	/**
	 * Delegates to the held RestoreTask, so the text comes entirely from that class.
	 */
	public String toString(){
		return info.toString();
	}
}
