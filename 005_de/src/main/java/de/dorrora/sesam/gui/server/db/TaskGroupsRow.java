/*
 * Builds the INSERT and UPDATE statements for one task_groups row from the TaskGroup it holds, and
 * runs them through the inherited doExecute with no transaction argument. Callers set the group
 * with setInfo before they insert or update. Each value has its single quotes doubled, the literal
 * string "null" is written as SQL NULL, and a value that is null or has a zero hash code is left
 * out. Each statement returns a DataInfo built from the doExecute result and the SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.SQLException;

/**
 * <p>Title: TaskGroupsRow </p>
 * <p>Description: Creates interface for task groups handling with database</p>
 *
 */
public class TaskGroupsRow extends ServerSideRow{

	private static final String TABLE_NAME = "task_groups";

    /**
     * Starts as a blank group until setInfo replaces it.
     */
    private TaskGroup info = new TaskGroup();

    public TaskGroupsRow(ServersDB dbConnection){
        super();
        setTableName(TABLE_NAME);
    }

    public TaskGroupsRow() {
		super();
        setTableName(TABLE_NAME);
	}

    // Doubles single quotes so that the value can be embedded in an SQL string literal
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

	/**
	 * Columns are added in the order text, results_sts, prepost, prepost_switch, grp_name, and
	 * grp_name comes last because its branch closes both parenthesised lists. Example: text
	 * "Daily" and group "G", with the other fields null, give INSERT INTO task_groups (text,
	 * grp_name)  VALUES ('Daily','G').
	 */
	public DataInfo insertInfo() throws SQLException{
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        String column = "(";
        String values = "(";
        Object data = info.getTeXt();
        if (data != null && data.hashCode() != 0) {
            column += "text, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getResultsSts();
        if (data != null && data.hashCode() != 0) {
            column += "results_sts, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getPrepost();
        if (data != null && data.hashCode() != 0) {
            column += "prepost, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getPrepostSwitch();
        if (data != null && data.hashCode() != 0) {
            column += "prepost_switch, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getGrpName();
        if (data != null && data.hashCode() != 0) {
            column += "grp_name) ";
            if (data.equals("null")) {
                values += "null)";
            } else {
                values += "'" + escape(data.toString()) + "')";
            }
        }
        sql += column + " VALUES " + values;
        return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
    }

    /**
     * Adds grp_name, text, results_sts, prepost and prepost_switch in that order, each with a
     * leading ", " that substring(2) removes from the start. Example: group "G" and text "Daily"
     * give grp_name='G', text='Daily'. At least one field must contribute, or substring(2) throws
     * StringIndexOutOfBoundsException.
     */
    private String getUpdateString() {
        String u = "";
        Object data = info.getGrpName();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", grp_name=null";
            } else {
                u += ", grp_name='" + escape(data.toString()) + "'";
            }
        }
        data = info.getTeXt();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", text=null";
            } else {
                u += ", text='" + escape(data.toString()) + "'";
            }
        }
        data = info.getResultsSts();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", results_sts=null";
            } else {
                u += ", results_sts='" + escape(data.toString()) + "'";
            }
        }
        data = info.getPrepost();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", prepost=null";
            } else {
                u += ", prepost='" + escape(data.toString()) + "'";
            }
        }
        data = info.getPrepostSwitch();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", prepost_switch=null";
            } else {
                u += ", prepost_switch='" + escape(data.toString()) + "'";
            }
        }
        return u.substring(2);
    }

    /**
     * The WHERE clause matches only on the original group name, so setting a new grp_name while
     * the original keeps the old one renames the group. Unlike the relations row, this update has
     * no fallback condition and no transaction parameter.
     */
    public DataInfo updateInfo() throws SQLException{
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        sql.append(" WHERE grp_name = '");
        sql.append(escape(info.getOriginalGrpName()));
        sql.append("'");
        return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString());
    }

    public TaskGroup getInfo() {
        return info;
    }

    public void setInfo(TaskGroup info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
