/*
 * Builds and runs INSERT and UPDATE statements for one task_events row from the TaskEvent held in
 * info. Callers replace that TaskEvent through setInfo before they call insertInfo or updateInfo.
 * Both statements take only fields whose value is non-null with a non-zero hashCode. The exact
 * text null is written as SQL NULL, and every other value is put in single quotes after
 * escapeLiteral doubles its quotes. The finished SQL text goes to the inherited doExecute, and
 * each method returns that call's result.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class TaskEventsRow extends ServerSideRow {

    private static final String TABLE_NAME = "task_events";
	/**
	 * Both statement builders read every field from this object at call time, so setInfo has to
	 * come before insertInfo or updateInfo. Until then it is an empty TaskEvent.
	 */
	private TaskEvent info = new TaskEvent();

    public TaskEventsRow(ServersDBConnection dbConnection) {
        
        // The table name is set before initRow, so the inherited row setup already works on
        // task_events.
        setTableName(TABLE_NAME);
        initRow();
    }

    /**
     * Adds a column name and a matching value for each qualifying field in a fixed order. id is
     * added last and closes both lists with their parentheses, so the statement is complete only
     * when id qualifies. Example: object a'b and id 7, with all else null, give INSERT INTO
     * task_events (object, id) VALUES ('a''b','7').
     */
    public boolean insertInfo() throws SQLException{
	    String sql =  "INSERT INTO "+TABLE_NAME+" ";
	    String column = "(";
	    String values = "(";
	    Object data;
	    data = info.getObject();
	    // The hashCode test leaves out the empty string as well as null, because the empty
	    // string's hash is zero. An empty field is therefore omitted rather than written as ''.
	    if (data != null && data.hashCode() != 0) {
	        column = column + "object, ";
	        // The exact text null is sent as SQL NULL instead of the quoted string 'null'.
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getSchedule();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "schedule, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getGrpFlag();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "grp_flag, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getPriority();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "priority, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getSuppress();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "suppress, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getOwner();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "owner, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getFdiTyp();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "fdi_typ, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getMediaPool();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "media_pool, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getDriveNum();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "drive_num, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getIName();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "i_name, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getDataMover();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "data_mover, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }
	    data = info.getLabel();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "label, ";
	        if (data.equals("null")) {
	            values = values + "null,";
	        } else {
	            values = values + "'" + escapeLiteral(data) + "',";
	        }
	    }

	    data = info.getId();
	    if (data != null && data.hashCode() != 0) {
	        column = column + "id)";
	        values = values + "'"+escapeLiteral(data)+"')";
	    }
	    sql = sql + column + " VALUES " + values;
	    return doExecute (sql);
	}
	/**
	 * Builds the SET list with the same inclusion rules as insertInfo. Each entry is prefixed by a
	 * comma and a space, and substring(2) strips that prefix from the first one. If no field
	 * qualifies, u is empty and substring(2) throws StringIndexOutOfBoundsException. Example:
	 * owner x and id 5 give owner='x', id='5'.
	 */
	private String getUpdateString() {
	    String u = "";
	    Object data;
	    data = info.getObject();
	    if (data != null && data.hashCode() != 0) {
	        // Unlike insertInfo, this compares toString(), so any value whose text is null becomes
	        // SQL NULL, not only a String.
	        if (data.toString().equals("null")) {
	            u += ", object=null";
	        } else {
	            u += ", object='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getSchedule();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", schedule=null";
	        } else {
	            u += ", schedule='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getGrpFlag();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", grp_flag=null";
	        } else {
	            u += ", grp_flag='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getPriority();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", priority=null";
	        } else {
	            u += ", priority='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getSuppress();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", suppress=null";
	        } else {
	            u += ", suppress='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getOwner();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", owner=null";
	        } else {
	            u += ", owner='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getFdiTyp();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", fdi_typ=null";
	        } else {
	            u += ", fdi_typ='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getMediaPool();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", media_pool=null";
	        } else {
	            u += ", media_pool='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getDriveNum();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", drive_num=null";
	        } else {
	            u += ", drive_num='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getIName();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", i_name=null";
	        } else {
	            u += ", i_name='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getDataMover();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", data_mover=null";
	        } else {
	            u += ", data_mover='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getLabel();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", label=null";
	        } else {
	            u += ", label='" + escapeLiteral(data) + "'";
	        }
	    }
	    // id is part of the SET list, so updateInfo can change a row's key while its WHERE clause
	    // still finds the row by the original id.
	    data = info.getId();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", id=null";
	        } else {
	            u += ", id='" + escapeLiteral(data) + "'";
	        }
	    }
	    return u.substring(2);
	}
	/**
	 * Locates the row by getOriginalId rather than getId, which lets the id itself be changed in
	 * the same statement.
	 */
	public boolean updateInfo() throws SQLException{
	    StringBuffer sql = new StringBuffer();		
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE id = '");
		sql.append(escapeLiteral(String.valueOf(info.getOriginalId())));
		sql.append("'");
		return doExecute(sql.toString());
	}
	/**
	 * Doubles each single quote so the value stays inside its quoted SQL literal; for example,
	 * it's becomes it''s. toString is called on data, so data must be non-null.
	 */
	private static String escapeLiteral(Object data) {
	    return data.toString().replaceAll("'", "''");
	}
	public TaskEvent getInfo() {
	    return info;
	}
	public void setInfo(TaskEvent info) {
	    this.info = info;
	}
    /**
     * Delegates to the held TaskEvent, so the row prints as its data.
     */
    public String toString() {
        return info.toString();
    }
}
