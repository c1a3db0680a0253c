/*
 * Builds INSERT and UPDATE statements for the user_scheds table from the UserSched held in this
 * row, runs them through doExecute with the info's caller and user, and returns a DataInfo that
 * wraps the execution result together with the SQL text. Each column is written only when its
 * value is non-null and its hashCode is nonzero. The text "null" becomes an SQL NULL, and any
 * other value is quoted with its single quotes doubled. The info starts as an empty UserSched, so
 * setInfo must supply real values before insertInfo or updateInfo is called.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.UserSched;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.SQLException;

public class UserSchedsRow extends ServerSideRow{
    private static final String TABLE_NAME = "user_scheds";

    public UserSchedsRow(ServersDB dbConnection) {
        // The base row is told which table it works on; the passed connection is not stored here.
        setTableName(TABLE_NAME);
    }

    /** Columns of table user_scheds */
    private UserSched info = new UserSched();

    /**
     * Insert user_scheds info into SESAM database.
     *
     * @see de.dorrora.sesam.gui.server.db.ServerSideRow#insertInfo()
     */
    public DataInfo insertInfo() throws SQLException {
        // The column list and the value list are built side by side, and name is appended last so
        // that it closes both parentheses. For example, notices "hi" and name "a" give INSERT INTO
        // user_scheds (notices, name) VALUES ('hi','a').
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        String column = "(";
        String values = "(";
        Object data;

        data = info.getNotices();
        // A null value, or one whose hashCode is zero, leaves both the column and its value out of
        // the statement.
        if (data != null && data.hashCode() != 0) {
            column = column + "notices, ";
            // The exact text "null" is written as an unquoted SQL NULL rather than as a string
            // literal.
            if (data.equals("null")){
                values = values + "null,";
            }else{
                values = values + "'" + escapeQuotes(data) + "',";
            }
        }

        data = info.getNextExec();
        if (data != null && data.hashCode() != 0) {
            column = column + "nextExec, ";
            if (data.equals("null")){
                values = values + "null,";
            }else{
                values = values + "'" + escapeQuotes(data) + "',";
            }
        }

        data = info.getDatePattern();
        if (data != null && data.hashCode() != 0) {
            column = column + "datePattern, ";
            if (data.equals("null")){
                values = values + "null,";
            }else{
                values = values + "'" + escapeQuotes(data) + "',";
            }
        }

        data = info.getDateName();
        if (data != null && data.hashCode() != 0) {
            column = column + "dateName, ";
            if (data.equals("null")){
                values = values + "null,";
            }else{
                values = values + "'" + escapeQuotes(data) + "',";
            }
        }

        data = info.getName();
        if (data != null && data.hashCode() != 0) {
            // Name is the last column, so it carries the closing parentheses for both lists
            // instead of a trailing comma.
            column = column + "name)";
            values = values + "'" + escapeQuotes(data) + "')";
        }

        sql = sql + column + " VALUES " + values;

        return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
    }

    /**
     * Each single quote is doubled so the value stays inside its SQL literal, e.g. it's becomes
     * it''s.
     */
    private static String escapeQuotes(Object data) {
        return String.valueOf(data).replace("'", "''");
    }

    /**
     * Each qualifying field adds ", col=value", and substring(2) strips the leading ", ". For
     * example, nextExec "x" and name "s" give "nextExec='x', name='s'". At least one field must
     * qualify, because substring(2) on an empty string throws StringIndexOutOfBoundsException.
     */
    private String getUpdateString() {
        String u = "";
        Object data;

        data = info.getNotices();
        if (data != null && data.hashCode() != 0) {
            // A value whose toString is "null" sets the column to SQL NULL.
            if (data.toString().equals("null")){
                u = u + ", notices=null";
            }else{
                u = u + ", notices='" + escapeQuotes(data) + "'";
            }
        }

        data = info.getNextExec();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")){
                u = u + ", nextExec=null";
            }else{
                u = u + ", nextExec='" + escapeQuotes(data) + "'";
            }
        }

        data = info.getDatePattern();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")){
                u = u + ", datePattern=null";
            }else{
                u = u + ", datePattern='" + escapeQuotes(data) + "'";
            }
        }

        data = info.getDateName();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")){
                u = u + ", dateName=null";
            }else{
                u = u + ", dateName='" + escapeQuotes(data) + "'";
            }
        }

        data = info.getName();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")){
                u = u + ", name=null";
            }else{
                u = u + ", name='" + escapeQuotes(data) + "'";
            }
        }

        // Lose the first comma
        return u.substring(2);
    }

    /**
     * Update user_scheds info in the SESAM database.
     *
     * @see de.dorrora.sesam.gui.server.db.ServerSideRow#updateInfo()
     */
    public DataInfo updateInfo() throws SQLException {
        // The SET clause carries the new values, including a changed name, while WHERE finds the
        // row by getOriginalName, so a row can be renamed in one statement.
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        sql.append(" WHERE name = '");
        sql.append(escapeQuotes(info.getOriginalName()));
        sql.append("'");
        return new DataInfo(doExecute(sql.toString(), info.getCaller(),info.getUser()), sql.toString());
    }

    /**
     * --------------------- Accessors ---------------------
     */
    public UserSched getInfo() {
        return info;
    }

    public void setInfo(UserSched info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
