package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Server;

import java.sql.SQLException;

/**
 * Class for representing the table 'servers'
 */
public class ServersRow extends ServerSideRow {

    private static final String TABLE_NAME = "servers";

    private Server info;

    public ServersRow() {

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

        String sql = "INSERT INTO servers ";
        String column = "(";
        String values = "(";

        // Insert only nonempty and modified info
        Object data = info.getOs();
        if (data != null && data.hashCode() != 0) {

            column += "os, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getIpAddress();
        if (data != null && data.hashCode() != 0) {

            column += "ip_address, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getRmiPort();
        if (data != null && data.hashCode() != 0) {

            column += "rmi_port, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getCtrlPort();
        if (data != null && data.hashCode() != 0) {

            column += "ctrl_port, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getDbPort();
        if (data != null && data.hashCode() != 0) {

            column += "db_port, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getDbName();
        if (data != null && data.hashCode() != 0) {

            column += "db_name, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getDbAlias();
        if (data != null && data.hashCode() != 0) {

            column += "db_alias, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getDbType();
        if (data != null && data.hashCode() != 0) {

            column += "db_type, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getConnect();
        if (data != null && data.hashCode() != 0) {

            column += "connect, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getComment();
        if (data != null && data.hashCode() != 0) {

            column += "comment, ";
            if (data.equals("null")) {

                values += "null,";
            } else {

                values = values + "'" + data.toString() + "',";
            }
        }

        data = info.getName();
        if (data != null && data.hashCode() != 0) {

            column += "name)";
            values = values + "'" + data.toString() + "')";
        }
        // Build sql clause
        sql += column + " VALUES " + values;
        return new DataInfo(doExecute(sql, info.getCaller(), info.getUser()), sql);
    }

    /**
     * Build the clause of the UPDATE statement
     * 
     * @return String
     */
    private String getUpdateString() {

        String u = "";

        // Update only nonempty and modified info
        Object data = info.getName();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", name=null";
            } else {

                u = u + ", name='" + data.toString() + "'";
            }
        }

        data = info.getOs();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", os=null";
            } else {

                u = u + ", os='" + data.toString() + "'";
            }
        }

        data = info.getIpAddress();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", ip_address=null";
            } else {

                u = u + ", ip_address='" + data.toString() + "'";
            }
        }

        data = info.getRmiPort();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", rmi_port=null";
            } else {

                u = u + ", rmi_port='" + data.toString() + "'";
            }
        }

        data = info.getCtrlPort();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", ctrl_port=null";
            } else {

                u = u + ", ctrl_port='" + data.toString() + "'";
            }
        }

        data = info.getDbPort();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", db_port=null";
            } else {

                u = u + ", db_port='" + data.toString() + "'";
            }
        }

        data = info.getDbName();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", db_name=null";
            } else {

                u = u + ", db_name='" + data.toString() + "'";
            }
        }

        data = info.getDbAlias();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", db_alias=null";
            } else {

                u = u + ", db_alias='" + data.toString() + "'";
            }
        }

        data = info.getDbType();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", db_type=null";
            } else {

                u = u + ", db_type='" + data.toString() + "'";
            }
        }

        data = info.getConnect();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", connect=null";
            } else {

                u = u + ", connect='" + data.toString() + "'";
            }
        }

        data = info.getComment();
        if (data != null && data.hashCode() != 0) {

            if (data.toString().equals("null")) {

                u += ", comment=null";
            } else {

                u = u + ", comment='" + data.toString() + "'";
            }
        }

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
        sql.append(" WHERE name = '");
        sql.append(info.getOriginalName());
        sql.append("'");
        return new DataInfo(doExecute(sql.toString(), info.getCaller(), info.getUser()), sql.toString());
    }

    /**
     * Return the memberclass of this class
     * 
     * @return Server
     */
    public Server getInfo() {

        return info;
    }

    /**
     * Set the memberclass of this class
     * 
     * @param info
     */
    public void setInfo(
            Server info) {

        this.info = info;
    }

    /**
     * Return in a string the member variables of this servers row
     */
    @Override
    public String toString() {

        return info.toString();
    }
}
