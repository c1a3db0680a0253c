/*
 * Builds INSERT and UPDATE statements for the task_events table from one TaskEvent object. It runs
 * them through the inherited doExecute, either on its own or together with a Connection the caller
 * supplies. Both builders read the same getters in the same order. A value that is null or hashes
 * to 0 is skipped, the string "null" becomes SQL NULL, and anything else is quoted with doubled
 * single quotes. updateInfo picks the row from the first non-empty original key among schedule,
 * object and id. It returns the TaskEvent itself alongside the SQL and the success flag.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Class for representing the table 'task_events'
 */
public class TaskEventsRow extends ServerSideRow {

    /**
     * Handed to ServerSideRow in the constructor and used as the UPDATE target; insertInfo spells
     * the name out in its own literal.
     */
    private static final String TABLE_NAME = "task_events";

    /**
     * Holds the column values plus the caller, user and original keys; getInfo exposes it and
     * setInfo replaces it.
     */
    private TaskEvent info;

    public TaskEventsRow() {

        // Starts with an empty TaskEvent so getInfo returns a usable object before setInfo, then
        // registers the table name with the superclass.
        info = new TaskEvent();
        super.setTableName(TABLE_NAME);
    }

    /**
     * Doubles each single quote so the text stays inside its SQL literal, for example a'b becomes
     * a''b. It calls toString directly, so it needs a non-null argument, which each caller checks
     * first.
     */
    private static String escape(Object data) {

        return data.toString().replace("'", "''");
    }

    /**
     * Build the expression of the INSERT statement
     * 
     * @return DataInfo
     * @throws SQLException
     */
    public DataInfo insertInfo(Connection transaction)
            throws SQLException {

        // The column and value lists grow side by side in the same field order. Each accepted
        // field adds "col, " to the column list and a value followed by "," to the value list.
        String sql = "INSERT INTO task_events ";
        String column = "(";
        String values = "(";

        // Insert only nonempty and modified info
        Object data = info.getObject();
        // An empty String hashes to 0, so empty fields are dropped along with nulls.
        if (data != null && data.hashCode() != 0) {

            column += "object, ";
            // A value equal to the string "null" is written as SQL NULL rather than as quoted
            // text.
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getSchedule();
        if (data != null && data.hashCode() != 0) {

            column += "schedule, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getGrpFlag();
        if (data != null && data.hashCode() != 0) {

            column += "grp_flag, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getPriority();
        if (data != null && data.hashCode() != 0) {

            column += "priority, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getSuppress();
        if (data != null && data.hashCode() != 0) {

            column += "suppress, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getOwner();
        if (data != null && data.hashCode() != 0) {

            column += "owner, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getFdiType();
        if (data != null && data.hashCode() != 0) {

            column += "fdi_type, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getMediaPool();
        if (data != null && data.hashCode() != 0) {

            column += "media_pool, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getDriveNum();
        if (data != null && data.hashCode() != 0) {

            column += "drive_num, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getIName();
        if (data != null && data.hashCode() != 0) {

            column += "i_name, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getDataMover();
        if (data != null && data.hashCode() != 0) {

            column += "data_mover, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getLabel();
        if (data != null && data.hashCode() != 0) {

            column += "label, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getReferenceType();
        if (data != null && data.hashCode() != 0) {

            column += "reference_type, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getReferenceSSId();
        if (data != null && data.hashCode() != 0) {

            column += "reference_ssid, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getMaxSinceFull();
        if (data != null && data.hashCode() != 0) {

            column += "max_since_full, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getFollowUp();
        if (data != null && data.hashCode() != 0) {

            column += "follow_up, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        // id comes last because, when present, it closes both lists with ")".
        data = info.getId();
        if (data != null && data.hashCode() != 0) {

            column += "id)";
            values += "'" + escape(data) + "')";
        } else {

            // Without an id, the last field left "col, " and "val," behind, so two characters are
            // cut from the column list and one from the value list. Example: object "o1" and
            // schedule "s1" leave "(object, schedule, " and "('o1','s1',", which become "(object,
            // schedule)" and "('o1','s1')". With no field accepted only "(" remains, and
            // substring(0, -1) throws StringIndexOutOfBoundsException.
            column = column.substring(0, column.length() - 2) + ")";
            values = values.substring(0, values.length() - 1) + ")";
        }

        sql += column + " VALUES " + values;
        // A null connection selects the three-argument doExecute. Otherwise the statement goes to
        // the overload that also receives the caller's Connection.
        if (transaction == null) {
            return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
        }

        return new DataInfo(doExecute(sql, info.getCaller(), info.getUser(), transaction), sql);
    }

    /**
     * Build the clause of the UPDATE statement
     * 
     * @return String
     */
    private String getUpdateString() {

        // Each accepted field adds ", col=..." so the string begins with a separator that is
        // removed at the end.
        String u = "";

        // Update only nonempty and modified info
        Object data = info.getObject();
        if (data != null && data.hashCode() != 0) {

            // The test goes through toString, so only a value whose text is exactly "null" becomes
            // SQL NULL.
            if (data.toString().equals("null")) {

                u += ", object=null";
            } else {

                u = u + ", object='" + escape(data) + "'";
            }
        }

        data = info.getSchedule();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", schedule=null";
            } else {

                u = u + ", schedule='" + escape(data) + "'";
            }
        }

        data = info.getGrpFlag();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", grp_flag=null";
            } else {

                u = u + ", grp_flag='" + escape(data) + "'";
            }
        }

        data = info.getPriority();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", priority=null";
            } else {

                u = u + ", priority='" + escape(data) + "'";
            }
        }

        data = info.getSuppress();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", suppress=null";
            } else {

                u = u + ", suppress='" + escape(data) + "'";
            }
        }

        data = info.getOwner();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", owner=null";
            } else {

                u = u + ", owner='" + escape(data) + "'";
            }
        }

        data = info.getFdiType();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", fdi_type=null";
            } else {

                u = u + ", fdi_type='" + escape(data) + "'";
            }
        }

        data = info.getMediaPool();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", media_pool=null";
            } else {

                u = u + ", media_pool='" + escape(data) + "'";
            }
        }

        data = info.getDriveNum();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", drive_num=null";
            } else {

                u = u + ", drive_num='" + escape(data) + "'";
            }
        }

        data = info.getIName();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", i_name=null";
            } else {

                u = u + ", i_name='" + escape(data) + "'";
            }
        }

        data = info.getDataMover();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", data_mover=null";
            } else {

                u = u + ", data_mover='" + escape(data) + "'";
            }
        }

        data = info.getLabel();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", label=null";
            } else {

                u = u + ", label='" + escape(data) + "'";
            }
        }

        data = info.getReferenceType();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", reference_type=null";
            } else {

                u = u + ", reference_type='" + escape(data) + "'";
            }
        }

        data = info.getReferenceSSId();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", reference_ssid=null";
            } else {

                u = u + ", reference_ssid='" + escape(data) + "'";
            }
        }

        data = info.getMaxSinceFull();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", max_since_full=null";
            } else {

                u = u + ", max_since_full='" + escape(data) + "'";
            }
        }

        data = info.getFollowUp();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", follow_up=null";
            } else {

                u = u + ", follow_up='" + escape(data) + "'";
            }
        }

        // id is set like any other field, so an update can change a task event's id; the WHERE
        // clause relies on the original keys, not on this value.
        data = info.getId();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", id=null";
            } else {

                u = u + ", id='" + escape(data) + "'";
            }
        }
        // Cuts the leading ", ". Example: priority "5" and label "L1" give ", priority='5',
        // label='L1'", returned as "priority='5', label='L1'". If no field was accepted, u is
        // empty and substring(2) throws StringIndexOutOfBoundsException.
        return u.substring(2);
    }

    /**
     * Build the UPDATE statement
     * 
     * @return DataInfo
     * @throws SQLException
     */
    public DataInfo updateInfo(Connection transaction)
            throws SQLException {

        StringBuffer sql = new StringBuffer();

        // Update only nonempty and modified info
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());

        // The row is matched on the first original key that is non-null and non-empty, in the
        // order schedule, object, id. Each branch opens the quoted literal that the append after
        // the chain closes. Example: an empty original schedule and an original object "o1" give
        // WHERE object = 'o1'.
        if (info.getOriginalSchedule() != null && !info.getOriginalSchedule().isEmpty()) {
            sql.append(" WHERE schedule = '");
            sql.append(escape(info.getOriginalSchedule()));
        } else if (info.getOriginalObject() != null && !info.getOriginalObject().isEmpty()) {
            sql.append(" WHERE object = '");
            sql.append(escape(info.getOriginalObject()));
        } else if (info.getOriginalId() != null && !info.getOriginalId().isEmpty()) {
            sql.append(" WHERE id = '");
            sql.append(escape(info.getOriginalId()));
        }
        sql.append("'");
        // Unlike insertInfo, the result holds the TaskEvent itself as data, with the SQL added as
        // a query and doExecute's boolean stored as the flag.
        DataInfo dataInfo = new DataInfo();
        dataInfo.setData(info);
        dataInfo.addQuery(sql.toString());
        // The given Connection goes to the four-argument overload in every case.
        boolean returnState = doExecute(sql.toString(), info.getCaller(), info.getUser(), transaction);
        dataInfo.setFlag(returnState);
        return dataInfo;
    }

    /**
     * Return the memberclass of this class
     * 
     * @return TaskEvent
     */
    public TaskEvent getInfo() {

        // Returns the held object itself, so a caller can fill it before insertInfo or updateInfo.
        return info;
    }

    /**
     * Set the memberclass of this class
     * 
     * @param info
     */
    public void setInfo(TaskEvent info) {

        // The reference is stored as given and supplies the values for later statements.
        this.info = info;
    }

    /**
     * Return in a string the member variables of this task event row
     */
    @Override
    public String toString() {

        // Delegates so the row prints as its TaskEvent values.
        return info.toString();
    }
}
