/*
 * Builds the INSERT and UPDATE statements for one task_group_relations row from the
 * TaskGroupRelation it holds, and runs them through the inherited doExecute with the caller's
 * transaction connection. Callers set the relation with setInfo before they insert or update;
 * TaskGroupRelationsHandler also uses the inherited where conditions, row count and delete on
 * instances of this class. Each value has its single quotes doubled, the literal string "null" is
 * written as SQL NULL, and a value that is null or has a zero hash code is left out of the
 * statement.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * <p>Title: TaskGroupRelationsRow </p>
 * <p>Description: Creates interface for task group relations handling with database</p>
 *
 */
public class TaskGroupRelationsRow extends ServerSideRow {

	private static final String TABLE_NAME = "task_group_relations";

	/**
	 * Starts as a blank relation until setInfo replaces it.
	 */
	private TaskGroupRelation info = new TaskGroupRelation();

    public TaskGroupRelationsRow(){
        super();
        setTableName(TABLE_NAME);
    }

    // Doubles single quotes so that the value can be embedded in an SQL string literal
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Columns are added in the order task_order, task, grp_name, and grp_name comes last because
     * its branch closes both parenthesised lists. Example: order "3", task "t1" and group "G" give
     * INSERT INTO task_group_relations (task_order, task, grp_name)  VALUES ('3','t1','G'), with a
     * name such as O'Hara written as 'O''Hara'.
     */
    public DataInfo insertInfo(Connection transaction) throws SQLException {
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        String column = "(";
        String values = "(";
        Object data = info.getTaskOrder();
        if (data != null && data.hashCode() != 0) {
            column += "task_order, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getTask();
        if (data != null && data.hashCode() != 0) {
            column += "task, ";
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
        DataInfo dataInfo = new DataInfo();
        // The flag is the result of doExecute, and the DataInfo also records the SQL that was run.
        dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser(), transaction));
        dataInfo.addQuery(sql.toString());
        return dataInfo;
    }

    /**
     * Each part starts with ", ", and substring(2) removes the leading separator. Example: group
     * "G", task "t1" and a null order give grp_name='G', task='t1'. At least one field must
     * contribute, since substring(2) of an empty string throws StringIndexOutOfBoundsException.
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
        data = info.getTask();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", task=null";
            } else {
                u += ", task='" + escape(data.toString()) + "'";
            }
        }
        data = info.getTaskOrder();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", task_order=null";
            } else {
                u += ", task_order='" + escape(data.toString()) + "'";
            }
        }
        return u.substring(2);
    }

    /**
     * The SET clause uses the current values and the WHERE clause uses the original ones, so
     * changing grp_name or task while the originals keep the old values moves the row to a new
     * key. The relation itself is returned as the DataInfo's data.
     */
    public DataInfo updateInfo(Connection transaction) throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append("task_group_relations");
        sql.append(" SET ");
        sql.append(getUpdateString());
        // The original group name takes priority; an original task narrows it to that one row. One
        // of them must be non-empty, because the closing quote is appended after either branch.
        if (info.getOriginalGrpName() != null && !info.getOriginalGrpName().isEmpty()){
            sql.append(" WHERE grp_name = '");
            sql.append(escape(info.getOriginalGrpName()));
            if (info.getOriginalTask() != null && !info.getOriginalTask().isEmpty()){
                sql.append("' AND task = '");
                sql.append(escape(info.getOriginalTask()));
            }
        } else if (info.getOriginalTask() != null && !info.getOriginalTask().isEmpty()){
            sql.append(" WHERE task = '");
            sql.append(escape(info.getOriginalTask()));
        }
        sql.append("'");
        DataInfo dataInfo = new DataInfo();
        dataInfo.setData(info);
        dataInfo.addQuery(sql.toString());
        // Like insertInfo, this passes the caller's transaction on to doExecute.
        boolean returnState = doExecute(sql.toString(), info.getCaller(), info.getUser(), transaction);
        dataInfo.setFlag(returnState);
        return dataInfo;
    }

    public TaskGroupRelation getInfo() {
        return info;
    }

    public void setInfo(TaskGroupRelation info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
