/*
 * Builds INSERT and UPDATE statements for one task_group_relations row from the TaskGroupRelation
 * set through setInfo. It uses the same rules as TaskEventsRow: fields that are null or hash to
 * zero are left out, the text null becomes SQL NULL, and other values are quoted with their single
 * quotes doubled.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class TaskGroupRelationsRow extends ServerSideRow {

    private static final String TABLE_NAME = "task_group_relations";
	private TaskGroupRelation info = new TaskGroupRelation();

    public TaskGroupRelationsRow(ServersDBConnection dbConnection) {
        
        setTableName(TABLE_NAME);
        initRow();
    }

    /**
     * Emits task_order, task and grp_name in that order, and grp_name closes both lists, so the
     * statement is complete only when the group name is set. Example: order 2, task t and group g
     * give (task_order, task, grp_name) VALUES ('2','t','g').
     */
    public boolean insertInfo() throws SQLException{
		String sql =  "INSERT INTO "+TABLE_NAME+" ";
		String column = "(";
		String values = "(";
		Object data;
		
		data = info.getTaskOrder();
		if (data != null && data.hashCode() != 0) {
			column += "task_order, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
		}
		data = info.getTask();
		if (data != null && data.hashCode() != 0) {
			column += "task, ";
			if (data.equals("null")) {
				values += "null,";
			} else {
				values += "'" + escapeLiteral(data) + "',";
			}
		}
		data = info.getGrpName();
		if (data != null && data.hashCode() != 0) {
			column += "grp_name) ";
			if (data.equals("null")) {
				values += "null)";
			} else {
				values += "'" + escapeLiteral(data) + "')";
			}
		}

		sql = sql + column + " VALUES " + values;
		return doExecute (sql);
    }
	/**
	 * Prefixes each entry with a comma and a space, and substring(2) removes the prefix from the
	 * first. With no qualifying field, u is empty and substring(2) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getUpdateString() {
	    String u = "";
	    Object data;
	    
	    data = info.getGrpName();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", grp_name=null";
	        } else {
	            u += ", grp_name='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getTask();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", task=null";
	        } else {
	            u += ", task='" + escapeLiteral(data) + "'";
	        }
	    }
	    data = info.getTaskOrder();
	    if (data != null && data.hashCode() != 0) {
	        if (data.toString().equals("null")) {
	            u += ", task_order=null";
	        } else {
	            u += ", task_order='" + escapeLiteral(data) + "'";
	        }
	    }
	    return u.substring(2);
	}
	/**
	 * Finds the row by original group name and current task. An edit can therefore move a task to
	 * another group, but a changed task name is looked up under its new value.
	 */
	public boolean updateInfo() throws SQLException{
	    StringBuffer sql = new StringBuffer();		
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE grp_name = '");
		sql.append(escapeLiteral(String.valueOf(info.getOriginalGrpName())));
		sql.append("' AND task = '");
		sql.append(escapeLiteral(String.valueOf(info.getTask())));
		sql.append("'");
		return doExecute(sql.toString());
	}
	private static String escapeLiteral(Object data) {
	    return data.toString().replaceAll("'", "''");
	}
	public TaskGroupRelation getInfo() {
	    return info;
	}
	public void setInfo(TaskGroupRelation info) {
	    this.info = info;
	}
    public String toString() {
        return info.toString();
    }
}
