/*
 * Turns the field values held in one Server object into INSERT and UPDATE statements for the
 * servers table. It runs them through the inherited doExecute together with the object's caller
 * and user. Both builders read the same getters and skip a value that is null or hashes to 0. A
 * value equal to the string "null" becomes SQL NULL, and anything else is quoted through escape.
 * Callers fill the Server through getInfo or setInfo before calling insertInfo or updateInfo. The
 * returned DataInfo pairs the execution result with the SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Server;

import java.sql.SQLException;

/**
 * Class for representing the table 'servers'
 */
public class ServersRow extends ServerSideRow {

    /**
     * Handed to the superclass by the constructor and used as the UPDATE target; insertInfo writes
     * the table name in its own literal.
     */
    private static final String TABLE_NAME = "servers";

    /**
     * Supplies every column value plus the caller, user and original name used when a statement
     * runs.
     */
    private Server info;

    public ServersRow() {

        // Starts with an empty Server so getInfo returns a usable object right after construction,
        // then registers the table name with ServerSideRow.
        info = new Server();
        super.setTableName(TABLE_NAME);

    }

    /**
     * Build the expression of the INSERT statement
     * 
     * @return DataInfo
     * @throws SQLException
     */
    public DataInfo insertInfo()
            throws SQLException {

        // The statement is built from two parallel lists kept in the same field order so each
        // column lines up with its value. Each accepted field adds "col, " to the column list and
        // a quoted value plus "," to the value list.
        String sql = "INSERT INTO servers ";
        String column = "(";
        String values = "(";

        // Insert only nonempty and modified info
        Object data = info.getOs();
        // An empty String hashes to 0, so this test leaves out empty fields along with nulls. The
        // string "null" marks a column to be written as SQL NULL instead of a quoted literal.
        if (data != null && data.hashCode() != 0) {

            column += "os, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getIpAddress();
        if (data != null && data.hashCode() != 0) {

            column += "ip_address, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getRmiPort();
        if (data != null && data.hashCode() != 0) {

            column += "rmi_port, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getCtrlPort();
        if (data != null && data.hashCode() != 0) {

            column += "ctrl_port, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getDbPort();
        if (data != null && data.hashCode() != 0) {

            column += "db_port, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getDbName();
        if (data != null && data.hashCode() != 0) {

            column += "db_name, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getDbAlias();
        if (data != null && data.hashCode() != 0) {

            column += "db_alias, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getDbType();
        if (data != null && data.hashCode() != 0) {

            column += "db_type, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getConnect();
        if (data != null && data.hashCode() != 0) {

            column += "connect, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        data = info.getComment();
        if (data != null && data.hashCode() != 0) {

            column += "comment, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + escape(data) + "',";
            }
        }

        // name comes last because it is the entry that closes both lists with ")". Example: os
        // "Linux" and name "srv1" give INSERT INTO servers (os, name) VALUES ('Linux','srv1').
        data = info.getName();
        if (data != null && data.hashCode() != 0) {

            column += "name)";
            values = values + "'" + escape(data) + "')";
        }
        // Build sql clause
        sql += column + " VALUES " + values;
        // The DataInfo carries doExecute's result together with the SQL text that was run.
        return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
    }

    /**
     * Build the clause of the UPDATE statement
     * 
     * @return String
     */
    private String getUpdateString() {

        // Each accepted field adds ", col=..." so the string starts with a separator that the
        // return line cuts off.
        String u = "";

        // Update only nonempty and modified info
        Object data = info.getName();
        if (data != null && data.hashCode() != 0) {

            // The test here goes through toString, while insertInfo calls equals on the raw value;
            // for String values both give the same answer.
            if (data.toString().equals("null")) {

                u += ", name=null";
            } else {

                u = u + ", name='" + escape(data) + "'";
            }
        }

        data = info.getOs();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", os=null";
            } else {

                u = u + ", os='" + escape(data) + "'";
            }
        }

        data = info.getIpAddress();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", ip_address=null";
            } else {

                u = u + ", ip_address='" + escape(data) + "'";
            }
        }

        data = info.getRmiPort();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", rmi_port=null";
            } else {

                u = u + ", rmi_port='" + escape(data) + "'";
            }
        }

        data = info.getCtrlPort();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", ctrl_port=null";
            } else {

                u = u + ", ctrl_port='" + escape(data) + "'";
            }
        }

        data = info.getDbPort();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", db_port=null";
            } else {

                u = u + ", db_port='" + escape(data) + "'";
            }
        }

        data = info.getDbName();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", db_name=null";
            } else {

                u = u + ", db_name='" + escape(data) + "'";
            }
        }

        data = info.getDbAlias();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", db_alias=null";
            } else {

                u = u + ", db_alias='" + escape(data) + "'";
            }
        }

        data = info.getDbType();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", db_type=null";
            } else {

                u = u + ", db_type='" + escape(data) + "'";
            }
        }

        data = info.getConnect();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", connect=null";
            } else {

                u = u + ", connect='" + escape(data) + "'";
            }
        }

        data = info.getComment();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", comment=null";
            } else {

                u = u + ", comment='" + escape(data) + "'";
            }
        }

        // Strips the leading ", ". Example: only os "Linux" and rmi_port "7000" set give ",
        // os='Linux', rmi_port='7000'", returned as "os='Linux', rmi_port='7000'". With no field
        // accepted, u is empty and substring(2) throws StringIndexOutOfBoundsException, so at
        // least one field must be set.
        return u.substring(2);
    }

    /**
     * Build the UPDATE statement
     * 
     * @return DataInfo
     * @throws SQLException
     */
    public DataInfo updateInfo()
            throws SQLException {

        StringBuffer sql = new StringBuffer();

        // Update only nonempty and modified info
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        // The row is found by getOriginalName rather than getName. A rename therefore becomes SET
        // name='new' ... WHERE name='old' and still reaches its row.
        sql.append(" WHERE name = '");
        sql.append(escape(info.getOriginalName()));
        sql.append("'");
        return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString());
    }

    /**
     * Return the memberclass of this class
     * 
     * @return Server
     */
    public Server getInfo() {

        // Returns the held object itself, so changes made to it show up in the next insertInfo or
        // updateInfo.
        return info;
    }

    /**
     * Set the memberclass of this class
     * 
     * @param info
     */
    public void setInfo(
            Server info) {

        // The reference is stored as given and becomes the value source for later statements.
        this.info = info;
    }

    /**
     * Double single quotes so the value stays inside its SQL string literal
     */
    private static String escape(Object value) {

        // String.valueOf turns any value into text first, so numbers are quoted the same way as
        // strings; a'b becomes a''b.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Return in a string the member variables of this servers row
     */
    @Override
    public String toString() {

        // Delegates so the row prints as its Server values.
        return info.toString();
    }
}
